/*
 * Wraps an AlertAreaBean that describes one area by description and geocode. It adds a selection
 * flag kept outside the bean. Each constructor gives its new bean a fresh id from
 * Utilities.genUniqueID. toString returns the description, so list components display it.
 */
package org.drarimex.client.app.noaa;

import org.drarimex.client.app.alerts.model.AlertAreaBean;
import org.drarimex.client.app.alerts.model.AlertAreaGeoCodeBean;
import org.drarimex.common.Utilities;

public class FipsCodeData
{
    private AlertAreaBean areaBean;
    private boolean selected;

    public FipsCodeData()
    {
        areaBean = new AlertAreaBean();
        areaBean.setId(Utilities.genUniqueID());
        selected = false;
    }
    
    public FipsCodeData(String description, String fipscode, boolean selected)
    {
        this.selected = selected;
        areaBean = new AlertAreaBean();
        areaBean.setId(Utilities.genUniqueID());
        areaBean.setDescription(description);
        areaBean.setGeocode(fipscode);
    }
    
    public boolean isSelected() {
        return selected;
    }
    
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    
    public String getDescription() {
        return areaBean.getDescription();
    }
    
    public void setDescription(String description) {
    	areaBean.setDescription(description);
    }
    
    /**
     * Reads only the first geocode entry of the bean, and returns an empty string when that entry
     * is null.
     */
    public String getFipscode() {
    	AlertAreaGeoCodeBean gcb = (AlertAreaGeoCodeBean) areaBean.getGeocodes().elementAt(0);
    	if(gcb != null)
    		return gcb.getCodeValue();
    	else
    		return "";
    }
    
    public void setFipscode(String fipscode) {
    	areaBean.setGeocode(fipscode);
    }
    
    public String toString() {
        return areaBean.getDescription();
    } 
    
	public AlertAreaBean getAreaBean()
	{
		return areaBean;
	}

	/**
	 * Swaps in a different bean, so its id, description and geocodes replace those set by the
	 * constructor; the selection flag is unchanged.
	 */
	public void setAlertAreaBean(AlertAreaBean bean)
	{
		areaBean = bean;
	}

}
