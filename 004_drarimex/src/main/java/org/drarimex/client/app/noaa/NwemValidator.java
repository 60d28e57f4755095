package org.drarimex.client.app.noaa;

import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.alerts.model.AlertTypeBean;

/**
 * Utility class used to determine if a particular CAP alert message is a NWEM or not.
 */
public class NwemValidator {
	
	/**
	 * Despite the throws clause, every failure, including a null alert, is caught and reported as
	 * false.
	 */
	public boolean isNwem(AlertBean alert) throws Exception {
		
		try {
    		// Undefined alert type
    		if (alert == null || !(alert instanceof AlertBean)) {
    			throw new Exception("NwemValidator.isNwem(), AlertBean is null or not AlertBean");
    	    }
    	
    		AlertTypeBean atb = alert.getMsgType();
    		
    		if (atb != null) {
    			// A type with a null name throws here and so yields false.
    			if (atb.getName().equals(NwemModel.HAZCOLLECT_NWEM)) {
    				return true;
    			}
    			else
    				return false;
    			
    		}
    		else
    			return false;
    						
		}
		catch(Exception e) {
			System.out.println("NwemValidator.isNwem(): " + e);
			return false;
		}
	}
	
	
}
