/*
 * Lists the messages fetched from the edx service for the operator's COG in an eight-column table,
 * and keeps each message body in a vector whose index matches the table row. The constructor
 * fetches and parses the messages. It then shares the table and that vector by reference with a
 * mouse listener, for double-clicks, and an action listener, for File menu item 2. Both open an
 * EdxIFrame for the selected row. The status bar shows a retrieving notice during the fetch and
 * "Ready" afterwards.
 */
package org.drarimex.client.app.edx;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionListener;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.interopserver.services.edx.EdxClient;

public class EdxListIFrame extends DefaultAppIFrame
{
    private DesktopMenu deskTopMenu = null;
    private DesktopAction deskTopAction = null;  
    
    private CMISMultiPanel cmisMultiPanel = null;
    private CMISDesktopJFrame cmisDesktopJFrame = null;
    private EdxMouseListener edxML = null;
    private EdxActionListener edxAL = null;
    /**
     * Initialized here, not in the constructor body, so it already exists when getData, called
     * from the constructor, appends bodies to it.
     */
    private Vector edxMsg = new Vector();
    
    ActionListener alNew;
    ActionListener alOpen = null;
    
    ListSelectionListener lsListener = null;
    InternalFrameListener ifListener = null;
    
   /**
     * Constructor.
     */
    public EdxListIFrame(String title, CMISDesktopJFrame cmisDesktopJFrame)
    {
        super("Emergency Data Exchange", cmisDesktopJFrame);
        this.cmisDesktopJFrame = cmisDesktopJFrame;
        this.cmisDesktopJFrame.setDisplayToolbarText(true);
        this.cmisDesktopJFrame.setStatusText("Retrieving messages for Cog " + this.cmisDesktopJFrame.getCMISOperator().getCOGID() + "...");
        this.cmisMultiPanel = new CMISMultiPanel("table", getColumnNames(), getColumnNames(), false);
        // The service call is made inside the constructor, between the two status bar updates.
        this.cmisMultiPanel.addData(getData());
        edxML = new EdxMouseListener(this.cmisDesktopJFrame);
        edxML.setSourceObj(cmisMultiPanel);
        edxML.setMsg(this.edxMsg);
        edxAL = new EdxActionListener(this.cmisDesktopJFrame);
        edxAL.setSourceObj(cmisMultiPanel);
        edxAL.setMsg(this.edxMsg);
        // Double-clicks on the table open the selected message.
        this.cmisMultiPanel.getTable().addMouseListener(edxML);
        getContentPane().add(this.cmisMultiPanel);
        this.cmisDesktopJFrame.setStatusText("Ready");
    }
    
    private String[] getColumnNames()
    {
        int arrayColumn=0;
        String[] columnNames = new String[8];
        columnNames[arrayColumn]="Message ID";
        arrayColumn++;
        columnNames[arrayColumn]="Sender ID";
        arrayColumn++;
        columnNames[arrayColumn]="Sender Type";
        arrayColumn++;
        columnNames[arrayColumn]="Date/Time Sent";
        arrayColumn++;
        columnNames[arrayColumn]="Message Status";
        arrayColumn++;
        columnNames[arrayColumn]="Message Type";
        arrayColumn++;
        columnNames[arrayColumn]="Message Format";
        arrayColumn++;
        columnNames[arrayColumn]="Event Type";
        return columnNames;
    }
    
    private Vector getData()
    {
        Vector data = new Vector();
        EdxClient edxClient = new EdxClient();
        String userName = cmisDesktopJFrame.getCMISOperator().getLoginID();
        long cogid = cmisDesktopJFrame.getCMISOperator().getCOGID(); 
        String password = cmisDesktopJFrame.getCMISOperator().getReadablePassword();
        // Same "cogid/login" user name form as used when posting.
        StringBuffer nameAndPass = new StringBuffer(String.valueOf(cogid));
        nameAndPass.append("/");
        nameAndPass.append(userName);
        edxClient.setUserName(nameAndPass.toString());
        edxClient.setPswd(password);
        String[] messageList = edxClient.getAllEdxMsgs();
        // A null or empty reply leaves the table with no rows.
        if(messageList != null && messageList.length>0)
        {
            for(int i=0;i<messageList.length;i++)
                data.add(getParsedEdxData(messageList[i]));
        }            
        return data;
    }
    
    public void configureFileDesktopMenu(FileDesktopMenu menu)
    {
        menu.setMenuItemVisible(1,  true);
        menu.setMenuItemVisible(2,      true);
        
        // Item 1 gets a fresh listener holding only the desktop; item 2 uses edxAL, which also
        // holds the table and vector needed to open the selected row.
        menu.setMenuItemActionListener(1, new EdxActionListener(cmisDesktopJFrame));
        menu.setMenuItemActionListener(2, edxAL);
        
        menu.setAvailableOnToolBar(1, true);
        menu.setAvailableOnToolBar(2, true);
       
    }
    
    private Vector getParsedEdxData(String edxString)
    {
        Vector dataVector = new Vector();
        Vector row = new Vector();
        String[] rowSplit = null;
        // Splitting on ">" gives pieces that each hold text followed by the next tag's "<";
        // splitting each piece on "<" puts that text at index 0.
        String[] firstSplit = edxString.split(">");
        String[] secondSplit = null;
        try
        {
            for(int i=0; i < firstSplit.length; i++)
                dataVector.add(firstSplit[i].split("<"));//this splits the tags in between from their text
        
            // Taking pieces 3, 5, 7 and so on keeps the text of alternating elements. For
            // "<a><b><c>X</c><d>Y</d>" the pieces are "<a", "<b", "<c", "X</c", "<d", "Y</d", so
            // the row gets "X" then "Y". The order of the values must match the column names.
            for(int i=3; i < firstSplit.length; i += 2)//this parses just the alternate text between the tags
            {
                secondSplit = (String[]) dataVector.get(i);
                row.add(secondSplit[0]);
                System.out.println(secondSplit[0]);
            }
            // The body is the text after the closing Header tag, whatever prefix the server's SOAP
            // library gave it ("ns1", "soapenv"). Without that tag, index 1 throws and is caught
            // below.
            secondSplit = edxString.split("</\\w+:Header>");
            this.edxMsg.add(secondSplit[1]);
        }
        catch(ArrayIndexOutOfBoundsException aioobe)
        {
            System.out.println("Found in EdxListFrame.getParsedEdxData()...\nThe bad msg is: "+edxString);
            System.out.println(aioobe.getMessage());
            aioobe.printStackTrace();
            // Keep edxMsg aligned with the table rows: the row is still added, so give it the raw
            // text as its body.
            this.edxMsg.add(edxString);
        }
        // After an error the row may hold fewer values than the eight columns, but it is still
        // returned and added to the table.
        return row;
        
    }
}
