/*
 * Opens an internal frame that sends one "doNothing" operation request through the inherited
 * services proxy as soon as it is built, then reports the reply in the desktop status bar. The
 * constructor registers an inner listener, sends the request, and hooks frame closing to
 * unregister that same listener, so the listener field ties the send and the cleanup together. A
 * reply is recognised by its type and by content equal to "doNothing". The element count comes
 * from the list stored under the "IncidentList" property.
 */
package org.drarimex.client.app.tie;

import java.util.ArrayList;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.service.tie.msg.TIEOperationResponseMsg;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.TransportMsg;

/**
 *  This is a test program to demonstrate the use of the programming model
 *  in a simple internal application.
 */
public class TestAppIFrame extends DefaultAppIFrame {

    /**
     * Kept in a field so the closing handler removes the very instance that was added.
     */
    TIEMessageListener tml = null;

    public TestAppIFrame(String title, CMISDesktopJFrame parentFrame) {
        super(title, parentFrame);

        TIEOperationRequestMsg msg = null;
        
        msg = new TIEOperationRequestMsg();
        
        // Registered before the request goes out, so the listener is already in place when the
        // reply arrives.
        tml = new TIEMessageListener();  
        
        cmisServicesProxy.addMsgListener(tml);
        
        msg.setContent("doNothing");
        
        try {
            cmisServicesProxy.sendMessage(msg);
            parentFrame.setStatusText("Waiting for response");
        }  catch (TransportException te)  {
            parentFrame.setStatusText("Sending request failed: " + te.getMessage());
        }

        addInternalFrameListener(
                new InternalFrameAdapter() {
                    public void internalFrameClosing(InternalFrameEvent e) {
                        cmisDesktopJFrame.setStatusText("Removing message listener!");
                        cmisServicesProxy.removeMsgListener(tml);
                    }
                });
    }
    
    class TIEMessageListener implements MessageListener {
        /**
         * Responses with null or other content pass silently; only messages that are not operation
         * responses are reported as unhandled, both in the status bar and on standard output.
         */
        public void onMessageReceived(TransportMsg theMsg) {
            TransportMsg rspMsg = theMsg;
            
            if(rspMsg instanceof TIEOperationResponseMsg)  {
                if (rspMsg.getContent() != null) {
                    if (rspMsg.getContent().equals("doNothing")) {
                        ArrayList theList = (ArrayList) rspMsg.getObjectProperty("IncidentList");
                        
                        cmisDesktopJFrame.setStatusText("Retrieved " + theList.size() + " elements!");
                    }
                }
            }
            else {
                cmisDesktopJFrame.setStatusText("Unhandled message");
                System.out.println("Unhandled message");
            }
        }
    }
}
