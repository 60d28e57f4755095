/*
 * Decides whether an incident may appear on map layers; both checks return false on every path,
 * including when reading the category throws.
 */
package org.drarimex.common.gis.feature;

import org.drarimex.common.tie.IncidentInfo;

public class IncidentFeatureValidator
{
    public boolean acceptForMyMap(IncidentInfo oIncident)
    {
        return false;
    }
    public boolean acceptForNationalMap(IncidentInfo oIncident)
    {
        boolean bAccept = false;
        
        int ival=0;
        int status_level=0;
        try {
            // A null category throws here, and the catch keeps the result false.
            oIncident.getCategory().getName();
            return bAccept;
        } catch(Exception ex) { bAccept = false;}
        catch(Throwable t) { }
        return bAccept;      
     
    }
}
