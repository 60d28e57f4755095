/*
 * Lists archived incidents by reusing the incident-list frame with the archived flag set and a
 * retrieval message picked from a global retrieve-all switch.
 */
package org.drarimex.client.app.tie;

import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.common.tie.TIEConstants;

public class ArchivedIncidentListIFrame extends IncidentListIFrame
{
    /**
     * Creates a new <code>ArchivedIncidentListIFrame</code> instance.
     */
    public ArchivedIncidentListIFrame(String strUser, CMISDesktopJFrame cmisDesktopJFrame)
    {
        super(strUser, cmisDesktopJFrame);
        // When mbRetrieveAll is set the message is "retrieveall"; otherwise "retrieveallbatch" is
        // used.
        if ( TIEConstants.mbRetrieveAll )
            this.mstrMessageContent = "retrieveall";
        else
            this.mstrMessageContent = "retrieveallbatch";
        this.mbArchivedIncidents = true;
    }
    
    public String getHelpId()
    {
        return "ArchivedIncidentList";
    }  
}
