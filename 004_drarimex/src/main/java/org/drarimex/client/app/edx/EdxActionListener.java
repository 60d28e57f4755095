/*
 * Handles the edx menu commands: it opens a blank message frame, opens a detail frame for the
 * selected row of a message table, or posts the contents of an open message frame to chosen COGs.
 * Which fields must be set depends on the command. Posting reads the frame given to the
 * two-argument constructor. Opening needs the table and message vector supplied through
 * setSourceObj and setMsg. That vector is shared by reference with the list frame, so its indexes
 * must line up with the table rows.
 */
package org.drarimex.client.app.edx;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

import org.drarimex.client.app.tie.TIEPostDialog;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.interopserver.services.edx.EdxClient;
import org.drarimex.interopserver.services.edx.EdxVO;

public class EdxActionListener extends AbstractAction
{ 
    private CMISDesktopJFrame cmisDesktopJFrame = null;
    private EdxIFrame edxIF = null;
    private CMISMultiPanel cmisMultiPanel = null;  
    private Vector edxMsg = null;
    /**
     * Filled by showCogDialog and read straight after by postEdxMessage, with one id per COG the
     * user selected.
     */
    private long[] cogIds = null;
    
   /**
     * Constructor.
     */
    public EdxActionListener(CMISDesktopJFrame cmisDesktopJFrame)
    {
        this.cmisDesktopJFrame = cmisDesktopJFrame;
    }
    
    public EdxActionListener(CMISDesktopJFrame cmisDesktopJFrame, EdxIFrame edxIF)
    {
        this.cmisDesktopJFrame = cmisDesktopJFrame;
        this.edxIF = edxIF;
    }

    /**
     * called when an action is performed.
     */
    public void actionPerformed(ActionEvent ae)
    {
        // Dispatches on the menu item's action command text; any command other than these three is
        // ignored.
        String process = ae.getActionCommand();
        if (process.equals("New"))
            getNewEdxIFrame();
        else if(process.equals("Post..."))
            postEdxMessage();
        else if(process.equals("Open"))
            openAnEdxIFrame();

    }

    
    public void getNewEdxIFrame()
    {
        // Frames made here get the polygon label and field made visible; the detail frame opened
        // from the list does not set them.
        EdxIFrame edxFrame = new EdxIFrame("New Emergency Data Exchange Message", cmisDesktopJFrame);
        edxFrame.addToDesktopPane();//this adds the window to the Desktop Pane
        edxFrame.getEdxPanel().lblPolygon.setVisible(true);
        edxFrame.getEdxPanel().txtPolygon.setVisible(true);
        edxFrame.pack();
        edxFrame.show();
    }
    
    public void postEdxMessage()
    {
        EdxClient edxClient = new EdxClient();
        EdxVO edxvo = new EdxVO();
        edxvo.setMessageId(this.edxIF.getEdxPanel().txtMessageID.getText());
        edxvo.setSenderId(this.edxIF.getEdxPanel().txtSenderID.getText());
        edxvo.setDateTimeSent(this.edxIF.getEdxPanel().txtDateTimeSent.getText());
        edxvo.setMessageStatus(this.edxIF.getEdxPanel().txtMessageStatus.getText());
        edxvo.setMessageType(this.edxIF.getEdxPanel().txtMessageType.getText());
        edxvo.setMessageFormat(this.edxIF.getEdxPanel().txtMessageFormat.getText());
        edxvo.setSenderType(this.edxIF.getEdxPanel().txtSenderType.getText());
        edxvo.setMessage(this.edxIF.getEdxPanel().txtAreaMsgToPost.getText());
        edxvo.setEventType(this.edxIF.getEdxPanel().txtEventType.getText());
        edxvo.setPolygon(this.edxIF.getEdxPanel().txtPolygon.getText());
        System.out.println("In EdxActionListener.postEdxMessage(), vo assignments made..., posting the message.");
        // The COG dialog must run before setCogIds, since it is what fills cogIds; an empty
        // selection gives a zero-length array.
        showCogDialog();
        edxvo.setCogIds(cogIds);
        String userName = cmisDesktopJFrame.getCMISOperator().getLoginID();
        long cogid = cmisDesktopJFrame.getCMISOperator().getCOGID(); 
        String password = cmisDesktopJFrame.getCMISOperator().getReadablePassword();
        // The user name sent to the service is the COG id, a slash and the login id, e.g. COG 42
        // and login "op1" give "42/op1"; the list frame builds the same form when fetching.
        StringBuffer nameAndPass = new StringBuffer(String.valueOf(cogid));
        nameAndPass.append("/");
        nameAndPass.append(userName);
        edxClient.setUserName(nameAndPass.toString());
        edxClient.setPswd(password);
        String msgBroker = edxClient.postEdxMessage(edxvo);
        // Only the exact reply "failed" counts as failure; any other string is reported as
        // success.
        if(msgBroker.equals("failed"))
            cmisDesktopJFrame.setStatusText("Failed to post the message...");
        else
            cmisDesktopJFrame.setStatusText("Message posted successfully...");
    }
    
    public void openAnEdxIFrame()
    {
        EdxIFrame edxFrame = new EdxIFrame("Emergency Data Exchange Details", cmisDesktopJFrame);
        // Hands over the table and message vector so the new frame can copy the selected row into
        // its fields.
        edxFrame.setSourceObj(cmisMultiPanel);
        edxFrame.setMsg(this.edxMsg);
        edxFrame.openAnEdxIFrame();
    }
    
    public void setSourceObj(CMISMultiPanel cmisMultiPanel)
    {
        this.cmisMultiPanel = cmisMultiPanel; 
    }
    
    
    public void setMsg(Vector edxMsg)
    {
        this.edxMsg = edxMsg;
    }
    
    public void showCogDialog()
    {
        String currCog = "Post To Cog(s)";
        TIEPostDialog gt = new TIEPostDialog(cmisDesktopJFrame, currCog, false, cmisDesktopJFrame.getCMISServicesProxy(), cmisDesktopJFrame.getCMISOperator());
        gt.pack( ); 
        gt.show();
        // The selection is read after show returns, and each chosen COG's id is copied in
        // selection order.
        TIESimpleCOG[] tg = gt.getSelectedValues();
        cogIds = new long[tg.length];
        for(int i=0;i<tg.length;i++)
            cogIds[i] = tg[i].getId();
    }
    public void refreshMsgList()
    {
    }    
}
