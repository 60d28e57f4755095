/*
 * Runs one list request on its own thread once started: run() gets the RequestProcessor stored in
 * the session and passes it the message built by the ListPanel's prepareTransportMsg. Any
 * exception is printed and the thread ends without rethrowing it.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view.common;

import javax.servlet.http.HttpSession;

import org.drarimex.client.app.missionfolder.targetfolder.control.common.RequestProcessor;

//==========================================================================
// This class implements the Data Control on the Data Layer 
// by creating a seperate thread to fetch lists.
//==========================================================================

public class ListGetter extends Thread
{
    HttpSession session  = null;
    ListPanel listPanel  = null;
    
    public ListGetter( HttpSession session, ListPanel listPanel )
    {
            this.session    = session;
            this.listPanel  = listPanel;
    }

    public void run()
    {
        System.out.println("Current thread = " + Thread.currentThread());
  
        // The session must already hold a RequestProcessor under this key before the thread is
        // started.
        RequestProcessor rp = (RequestProcessor)session.getAttribute( "RequestProcessor" );
       
        try
        {
            rp.processRequest(listPanel.prepareTransportMsg());
        }
        catch( Exception e )
        {
            System.out.println( "Exception caught " + e.toString() );
        }
    } 
    
}
