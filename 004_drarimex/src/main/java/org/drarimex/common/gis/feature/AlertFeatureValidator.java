/*
 * Decides whether a CAP alert may be shown on two maps: My Map is refused outright, and the
 * national map needs seven flags all true, derived from send age, version number and whether the
 * first area of the first info block has any geocode, circle or polygon.
 */
package org.drarimex.common.gis.feature;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.drarimex.client.app.alerts.model.AlertAreaBean;
import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.alerts.model.AlertInfoBean;

public class AlertFeatureValidator {
 
	/**
	 * Currently no alert is accepted for My Map
	 * @param alert
	 * @return boolean
	 */
	public boolean acceptForMyMap(AlertBean alert){
		return false;
	}
	
	/**
	 * Decides whether an alert is accepted for the national map
	 * @param alert
	 * @return boolean
	 */
	public boolean acceptForNationalMap(AlertBean alert){
		
		boolean isAcceptable = false;
		
		boolean isOfficial = false;
		boolean isPlottable = false;
		boolean hasWeekAgo = false;
		boolean hasLink = false;
		boolean hasArea = false;
		boolean isDangerous = false;
		boolean isAfterVersionZero = false;
		
		try{
			
			GregorianCalendar cDayBfr = new GregorianCalendar();
	        GregorianCalendar cDay = new GregorianCalendar();
	        Date today = new Date();
	        cDayBfr.setTime(new Date(alert.getSentDate().getTime()));
	        cDay.setTime(today);

	        // Milliseconds since sending, divided by one day and rounded; 3.4 days gives 3, 3.6
	        // gives 4.
	        long days = Math.round(((cDay.getTime().getTime() -
	                                 cDayBfr.getTime().getTime()) / (1000.0 * 60 * 60 * 24)));

					// Only alerts sent at most three rounded days ago pass this check.
					if( days <= 3 ){
						hasWeekAgo = true;

					}
					if( alert.getVersionNum() > 0 ){
						isAfterVersionZero = true;
					}
					// get info blocks from CAP alert
					Vector alertInfoList = alert.getAlertInfoList();
					// An alert with no info blocks or no areas throws here; the catch leaves
					// hasArea false.
					AlertInfoBean infoBean = (AlertInfoBean) alertInfoList.get(0);
					Vector areas = infoBean.getAreas();
					AlertAreaBean areaBean =  (AlertAreaBean) areas.get(0);
					if(areaBean.getGeocodes().size() > 0 || areaBean.getCircles().size() > 0 || areaBean.getPolygons().size() > 0 ){
					hasArea = true;
					}
		}catch( Exception ex ){
			isAcceptable = false;
		}finally{
			// Set decision to accept the alert here
		   if( isDangerous && isOfficial && isPlottable &&
			   hasWeekAgo && hasLink
               && hasArea && isAfterVersionZero ){
			   isAcceptable = true;
		   }		
		}
		return isAcceptable;
	}
}
