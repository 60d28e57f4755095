package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.missionfolder.targetfolder.control.common.ModelUpdateListener;
import org.drarimex.client.app.missionfolder.targetfolder.control.common.ModelUpdateNotifier;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventPostRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventRetrieveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.model.EventListModel;
import org.drarimex.client.app.missionfolder.targetfolder.view.common.ListIFrame;
import org.drarimex.client.app.missionfolder.targetfolder.view.common.ListPanel;
import org.drarimex.client.app.missionfolder.targetfolder.view.common.Searchable;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.common.timesync.TimeSyncManager;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Table of events. It is rebuilt from the EventListModel kept in the session whenever that model
 * is updated, and it can be searched by name or category.
 */
public class EventListPanel extends ListPanel implements ModelUpdateListener, Searchable 
{
	// Row number in table for site characteristics
	public static int SITE_ROW = 1;
	
    /**
     * Row vectors are laid out as 0 icon, 1 EventCharacteristics object, 2 version, 3 name, 4
     * alias, 5 category. This must match the add order in performUpdate and ColumnNames. SITE_ROW
     * (1) is the index of the object.
     */
    private static final int NAME_COLUMN = 3;
    private static final int ALIAS_COLUMN = 4;
    private static final int CATEGORY_COLUMN = 5;
    private static final int VERSION_COLUMN = 2;

	/**
	 * There is one heading per row-vector slot. The first two are blank for the icon and object
	 * slots.
	 */
	static String[] ColumnNames = 
	{
		"", "", "Version", "Name                   ", "Alias                  ", "Category               "
	};

	public EventListPanel(HttpSession session, DefaultAppIFrame parent) 
	{
		super(session, parent, 2, ColumnNames);

		// If setup or listener registration throws, construction still completes, and the panel
		// then gets no model updates.
		try 
		{
			jbInit();
			addViewAsListener();
		}
		catch(Exception e) 
		{}

		// set the table data model from the table (this is the easiest way to get a handle to the table model)
		vData = cmpList.getDataModel().getDataVector();
	}

	public void jbInit() 
	{
		add(cmpList, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, -5, 0, 5), 0, 0));
    }

	/**
	* Adds this view as a listener on the HTTP session so that it will be notified
	* when its associated model has been updated. 
	*/
	public void addViewAsListener() {
		((ModelUpdateNotifier) session.getAttribute("ModelUpdateNotifier")).addListener("Event_List", this);
	}

	// Abstract method in ListPanel
	public TransportMsg prepareTransportMsg() {
	
		// This asks for all events for the operator's COG. "Event_List" is the same key getModel()
		// reads and the listener is registered under.
		EventRetrieveRequestMsg msg = new EventRetrieveRequestMsg();	
    	msg.setContent("GetAll");
		msg.setLongProperty("CogId", ((CMISOperator) session.getAttribute("CmisOperator")).getCOGID());

		Vector vNeeded = new Vector();
		vNeeded.add("Event_List");
                
		msg.setObjectProperty("Request_Model_List", vNeeded);
		return msg;
	}


	public EventListModel getModel()
    {
        return (EventListModel) session.getAttribute("Event_List");
    }

	public EventCharacteristics linkEventToTargetFolder() 
	{
		
		// getSelectedRow() returns -1 when no row is selected, so callers need a selected row.
		int row = cmpList.getTable().getSelectedRow();
		return (EventCharacteristics) cmpList.getValueAt(row, 1);
	}
		
	public void doOpen(DefaultAppIFrame parent) 
	{
		int row = cmpList.getTable().getSelectedRow();
		EventCharacteristics characteristics = (EventCharacteristics) cmpList.getValueAt(row, SITE_ROW);

		EntryIFrame iframe = new EntryIFrame(characteristics.getName(), cmisDesktopJFrame, session, characteristics);
			
        // maximize window size; if that fails, size it just under the screen size instead
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

        try 
        {
            iframe.setMaximum(true);
        }
        catch (Exception exp) {
            // This keeps the frame 40 px narrower and 80 px shorter than the screen, e.g.
            // 1280x1024 gives 1240x944.
            iframe.setSize(new Dimension(d.width-40, d.height-80));
        }

        //determine how to manage the entry panel in the browser structured window
        if (parent instanceof ListIFrame) 
			iframe.addToDesktopPane();
		else 
        {
			// Any parent that is not a ListIFrame is cast to TargetFolderBrowserWindow, and any
			// other type throws ClassCastException.
			TargetFolderBrowserWindow tfb = (TargetFolderBrowserWindow) parent;
            // remove the displayed panel with the new entry panel
			tfb.tbp.changedPanel(iframe.getEntryPanel());
		}
	}

	public void doNew() 
	{
		EntryIFrame iframe = new EntryIFrame("New Event", cmisDesktopJFrame, session, new EventCharacteristics());
		iframe.addToDesktopPane();

        // maximize window size; if that fails, size it just under the screen size instead
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

        try 
        {
            iframe.setMaximum(true);
        }
        catch (Exception exp) {
            iframe.setSize(new Dimension(d.width-40, d.height-80));
        }
	}

	
	public void doPost()
	{	
		// Posting needs a live connection
		if (!cmisServicesProxy.getIsConnectionAlive()) {
			JOptionPane.showMessageDialog(this, "Post is not available in offline mode.", "Post", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// The wait cursor covers dialog construction and is reset before the dialog is shown.
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		TIESimpleCOG[] iaSelectedValues = null;
		Vector vData = new Vector();
		getCogs();

        TargetFolderPostDialog d = new TargetFolderPostDialog(cmisDesktopJFrame, "Post", true, cmisServicesProxy, cmisOperator);
		//Dimensions for screen to center dialog
        Dimension d2 = Toolkit.getDefaultToolkit().getScreenSize();
		// This centres the dialog. On a 1280-wide screen a 400-wide dialog gets x = 640 - 200 =
		// 440.
		d.setLocation((int)(d2.getWidth()/2) - d.getWidth()/2,(int)(d2.getHeight()/2)-d.getHeight()/2);
		this.setCursor(Cursor.getDefaultCursor());
        d.show();
		
		// Both flags are always sent as true, and the user is never asked.
		boolean sensitiveAccess = true;	//No pop-up
        boolean releaseAuthority = true; //No pop-up
        
		if (d.bCanceled == false) {
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			//get the choosen values
			iaSelectedValues = d.getSelectedValues();
			// When no COG was chosen, nothing is sent.
			if (iaSelectedValues.length == 0) {  // check to see if we have valid selected values
				d.dispose();
				this.setCursor(Cursor.getDefaultCursor());
				return;
			}
			String comments = d.jtxtarComments.getText();
           // build a vector of the COGs that were selected
			for (int i = 0; i < iaSelectedValues.length; i++) {
				vData.addElement(iaSelectedValues[i]);
			}
			//send message to the server for post
			int tableRow = cmpList.getTable().getSelectedRow();
			long eventID = ((EventCharacteristics)cmpList.getValueAt(tableRow, SITE_ROW)).getId();
			EventPostRequestMsg msg = new EventPostRequestMsg();
			msg.setDestinationID("SERVER=CENTRAL");
			msg.setLongProperty("EventId", eventID);
			msg.setObjectProperty("cogIds", vData);
			msg.setBooleanProperty("sensitiveAccess", sensitiveAccess);
			msg.setBooleanProperty("releaseAuthority", releaseAuthority);
			msg.setStringProperty("comments", comments);
			msg.setLongProperty("operatorId", ((CMISOperator) session.getAttribute("CmisOperator")).getCOGID());

			//Use TimeSyncManager to normalize time, note postTime needs to be "outgoing" - to GMT
			msg.setObjectProperty("postTime", TimeSyncManager.normalize(TimeSyncManager.getTimestamp(TimeZone.getTimeZone(cmisDesktopJFrame.getSettings().getTimeZoneID())),
    				TimeZone.getTimeZone(cmisDesktopJFrame.getSettings().getTimeZoneID()),TimeZone.getTimeZone("GMT")));

			boolean post = false;
			try {
				// Send a message to the server.
	            CorrelatedReplyMsg reply = cmisServicesProxy.sendMessageAndWait(msg, TIEConstants.MESSAGE_TIMEOUT);
	            // A null reply counts as a failed post.
	            if (reply == null)
	            	throw new Exception("No reply to post request");
				// Any exception here, including a missing "Post" property, counts as a failed
				// post.
				post = ((Boolean) reply.getBooleanProperty("Post")).booleanValue();
			} catch (Exception  e) {
				Logger.getAnonymousLogger().severe("Error posting site for " + eventID + " as follows: " + e.toString());
				post = false;
			}

			// Read the return message to see if the post succeeded
			if (post) {

            // display a pop up saying post succeeded
				JOptionPane.showMessageDialog(this, "Post operation succeeded!");

			} else {

				StringBuffer errMessage = new StringBuffer();

				if (!post) errMessage.append("\n" + "Event post failed.");

				JOptionPane.showMessageDialog(this, "Post operation failed:  " + errMessage.toString());
			}

		} else // the dialog was canceled
		{
			JOptionPane.showMessageDialog(this, "Post operation failed!");
		}

		d.dispose();
		this.setCursor(Cursor.getDefaultCursor());
		return;	
	}

	// Interface implementations
	public Vector getSearchFields() 
	{

		// The order matters. search() reads the first button in the group as Name and the second
		// as Category.
		Vector vReturn = new Vector();
        JRadioButton jrb1 = new JRadioButton("Name");
        JRadioButton jrb2 = new JRadioButton("Category");
        vReturn.add(jrb1);
        vReturn.add(jrb2);
         // Adding accessibility 
        jrb1.getAccessibleContext().setAccessibleName("button for name");            
        jrb1.getAccessibleContext().setAccessibleDescription("button for name");
        jrb2.getAccessibleContext().setAccessibleName("button for category");            
        jrb2.getAccessibleContext().setAccessibleDescription("button for category");

		return vReturn;
	}

	public void search(ButtonGroup bg, JTextField f) 
	{
        String rowValue2 = "";
		boolean nameSearch = true;
        boolean categorySearch = true;

        // get the filter options
		Enumeration e = bg.getElements();
		// This expects the group to hold at least two buttons, in the order getSearchFields()
		// returns them.
		nameSearch = bg.isSelected(((JRadioButton) e.nextElement()).getModel());
		categorySearch = bg.isSelected(((JRadioButton) e.nextElement()).getModel());
		// The search is a case-insensitive prefix match on the trimmed text, and blank text
		// restores every row.
		String filter = f.getText().toLowerCase().trim();

		// filter the data
		Vector vSearchData;

		// Do the search by building a new vector of the matching rows
        if (filter.length() != 0)
        {
            vSearchData = new Vector();
            Enumeration rows = vData.elements();
            while (rows.hasMoreElements())
            {
                Vector v = (Vector) rows.nextElement();
                if (v == null) continue;
                String name;
                String category;
                try
                {
                    // These indexes come straight from the row layout (3 and 5). The filter panel
                    // reaches the same category cell as its constant plus one.
                    name = v.get(NAME_COLUMN).toString();
                    category = v.get(CATEGORY_COLUMN).toString();
                }
                catch (NullPointerException npe)
                {
                    System.out.println("Null pointer on filter!" + npe.toString() + " at row " + v);
                    continue;
                }
                // Name takes precedence. When it is selected, the category is never tested.
                if (nameSearch)
                {
                    if (name.toLowerCase().startsWith(filter) || name.equalsIgnoreCase(filter)
                            || rowValue2.toLowerCase().startsWith(filter) || rowValue2.equalsIgnoreCase(filter))
                        vSearchData.addElement(v);
                }
                else if (categorySearch && (category.toLowerCase().startsWith(filter) || category.equalsIgnoreCase(filter)))
                    vSearchData.addElement(v);
            }
        }
        else
            vSearchData = vData;

        // Setting the vector contents to the table data model
        ((ListIFrame)parentWindow).listPanel.cmpList.getDataModel().setDataVector(vSearchData);
        ((ListIFrame)parentWindow).listPanel.cmpList.getDataModel().fireTableDataChanged();
	}

	// Implementation of abstract method from ModelUpdateListener
	public void performUpdate(int messageType) 
	{
		System.out.println("EventListPanel, performUpdate() called");
		// Get the model and the contents (characteristics)
		EventListModel listModel = getModel();
		Iterator it = listModel.getList().iterator();

		// Model updates always go to the full row vector, not to a filtered one
		cmpList.getDataModel().setDataVector(vData);

		// Clear list if updating entire model (not just adding a characteristic)
		if (!listModel.getStatusNew())
		{
			// Rows are removed from last to first so that removing one does not shift the indexes
			// still to be removed.
			for(int i=cmpList.getDataModel().getRowCount()-1;i>=0;i--)
				cmpList.getDataModel().removeRow(i);
				cmpList.getDataModel().fireTableDataChanged();
		}

		// When the model is marked new, existing rows stay and the model's list is appended.
		while (it.hasNext()) {
			Vector v = new Vector();
        	EventCharacteristics c = (EventCharacteristics) it.next();
			//Ensure IconLibrary has been instantiated
			if (!TIEConstants.isInitialized)
				TIEConstants.TIEConstants();

			// The icon is chosen in this order: posted with attachments, attachments only, posted
			// only, then current.
			if (c.isPosted()&c.hasAttachments())
				v.add(TIEConstants.oImgIconPostedAttached);
			else if (c.hasAttachments())
				v.add(TIEConstants.oImgIconCurrentAttached);
			else if (c.isPosted())
				v.add(TIEConstants.oImgIconPosted);
			else
				v.add(TIEConstants.oImgIconCurrent);
				
			v.add(c); // Give the entire object in row #1 of the vector for later reference
			// Then add data vectors for table display
			v.add(String.valueOf(c.getVersion())); 
			v.add(c.getName());
			v.add(c.getAlias());
			v.add(c.getCategory());
			
			cmpList.addRow(v);
		}
        try{
		  // This refreshes the filter panel's categories. Any exception, including a parent that
		  // is not a ListIFrame, is ignored.
		  if (((ListIFrame)parentWindow).filterPanel != null)
		    ((ListIFrame)parentWindow).filterPanel.update();
        }
        catch (Exception e){
            
        }
        // The next update reloads the whole table unless the model is marked new again.
        listModel.setStatusNew(false);
		cmisDesktopJFrame.clearStatusText();
	}

}
