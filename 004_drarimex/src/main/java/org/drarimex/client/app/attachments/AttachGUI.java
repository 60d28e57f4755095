package org.drarimex.client.app.attachments;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.common.Utilities;
import org.drarimex.common.attachments.AttachmentDataServer;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.timesync.TimeSyncManager;

public class AttachGUI extends DefaultAppIFrame {
	
		/**
		 * hh is the 12-hour clock (01-12) and a adds the AM/PM marker.
		 */
		private static String dateStringFormat = "MM/dd/yyyy hh:mm a";
		
		//Window name constants;
		private final String WINDOWS_2000 = "windows 2000";
		private final String WINDOWS_NT = "windows nt";
		private final String WINDOWS_98 = "windows 98";
		private final String WINDOWS_ME = "windows me";
		private final String WINDOWS_XP = "windows 2000";
		
		protected Boolean isEditable = null;
		
		/**
		 * true if the attachment table held rows when this window was closed
		 */
		private boolean mHasAttachments = false;
		
		//Communication object used for all attachment data access
		protected AttachmentComm attachComm = null;
		
		//a attachmentObject that keeps information for this GUI session
		protected AttachmentObject attachObj = null;
		
		//Table component listing the attachments
		protected CMISMultiPanel multiPanelAttach = new CMISMultiPanel();
		
		protected String currIncidentName = "";
		protected Integer cmisFileChooserResult = null;
		protected JFileChooser cmisFileChooser = null;
		protected File selectedFile = null;
		
		//Helper class used to transfer files with the server
		protected FtpHelper ftpHelper = null;
		
		//Controls the mouse pointer 
		protected Cursor cursor = Cursor.getDefaultCursor();

		//Config tags
		private static final String ATTACH_CONFIG_FILE = "attach.xml";
		private static final String HOME_DIR = "homedir";
		
		//Static indicators
		static final String ACTIVE_DUPLICATE = "version";
		
		static final String NON_ACTIVE_DUPLICATE = "NonActive version";
		
		/**
		 * Action codes for upDateMultiPanel. They must stay distinct, since each branch is chosen
		 * by equality.
		 */
		static final int UPDATE_DUPLICATE_ACTIVE = 0;
		
		static final int UPDATE_DUPLICATE_NON_ACTIVE = 1;
		
		static final int UPDATE_ADD_ROW = 2;
		
		static final int UPDATE_REMOVE_ROW = 3;
		
		//Buttons
	protected JButton jbView = new JButton();
	protected JButton jbNew = new JButton();
	protected JButton jbClose = new JButton();
	protected JButton jbDelete = new JButton();
	protected GridBagLayout gridBagLayout = new GridBagLayout();
	
	/**
	 * Creates the Attachments window without any attachment data
	 * @param title - sets title of this window
	 * @param desktopJFrame - the desktop frame
	 */
	public AttachGUI(String title, CMISDesktopJFrame desktopJFrame)
	{
		// Use the super's constructor to perform the standard initialization
		// based on input parameters
		super(title, desktopJFrame);
		
	}
		
	public AttachGUI(AttachmentComm attachComm, AttachmentObject attachObj, String title, CMISDesktopJFrame desktopJFrame,
					 boolean isEditable)
	{
		// Use the super's constructor to perform the standard initialization
		// based on input parameters
		super(title, desktopJFrame);
		
		//Assign the attach obj and the comm class to this class
		this.attachComm = attachComm;
		this.attachObj = attachObj;
		
		//Helper class used to transfer files with the server
		this.ftpHelper = new FtpHelper(desktopJFrame.getCMISServicesProxy(), desktopJFrame.getCMISOperator());
		
		//True - editable view, False- read only view
		this.isEditable = new Boolean(isEditable);
		
		//Init the multipanels
		initMultiPanel();
		
		//Fill in the data
		initMultiPanelData();
		
		//Init file chooser 
		initFileChooser();
		
		//Sets up the layout for the gridbaglayout
		try 
		{
			// jbInit needs the panel from initMultiPanel. The cursor helpers used by the buttons
			// need the chooser from initFileChooser, so both must run first.
			jbInit();

			
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		// A failed sync is logged and does not stop the window from being built.
		try
		{
			//Always sync client-> server
			this.attachComm.syncDBClientToServer(this.attachObj.getIncidentID(), this.attachObj.getCogId());
		} catch(AttachmentException ae){
			logger.log(Level.FINE, "Unable to preform sync; client -> server: will retry when server is back online");
		}
	}
	
	
	/**
	 * Just initiate the GridBagLayout, set up the buttons
	 * @throws Exception
	 */
	protected void jbInit() throws Exception 
	{
		this.getContentPane().setLayout(gridBagLayout);
		this.getContentPane().setBackground(Color.lightGray);
		jbDelete.setText("  Delete  ");
		jbDelete.addActionListener(
			new ActionListener() 
			{
			  public void actionPerformed(ActionEvent e) 
			  {
			    jbDelete_actionPerformed(e);
			  }
			});
		
		//Delete button needs to be disabled if no connection is found
		if (cmisDesktopJFrame.getCMISServicesProxy().getIsConnectionAlive() == false)
		{
			this.jbDelete.setEnabled(false);
		} 
		jbView.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					jbView_actionPerformed(e);
				}
		});
		jbView.setText("   View   ");
		jbNew.addActionListener(
		new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				jbNew_actionPerformed(e);
			}
		});
		jbNew.setText("Attach New");
		jbClose.addActionListener(
		new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				jbClose_actionPerformed(e);
			}
		});  
		jbClose.setText("   Close  ");
		
		//Set up gui layout
		initGUILayout();
		
		/**HANDLE EDIT PARAMETER
		 * If the incident is in an uneditable state disable the attachNew and Delete buttons.
		 */
		if (isEditable == false)
		{
			this.jbNew.setEnabled(false);
			this.jbDelete.setEnabled(false);
		}
		
    	// Attach New also needs the server. View and Close stay enabled in every state.
    	boolean isConnectionAlive = isConnected();
		if (isConnectionAlive == false)
		{
			this.jbNew.setEnabled(false);
		}
		
		this.jbView.getAccessibleContext().setAccessibleName("view button");
		this.jbView.getAccessibleContext().setAccessibleDescription("view button");
		this.jbNew.getAccessibleContext().setAccessibleName("new button");
		this.jbNew.getAccessibleContext().setAccessibleDescription("new button");
		this.jbClose.getAccessibleContext().setAccessibleName("close button");
		this.jbClose.getAccessibleContext().setAccessibleDescription("close button");
		this.jbDelete.getAccessibleContext().setAccessibleName("delete button");
		this.jbDelete.getAccessibleContext().setAccessibleDescription("delete button");
	}

	/**
	 * Init GridBag layout
	 */
    private void initGUILayout()
    {
    	//Creates a panel for the buttons and set the layout.
    	JPanel jpButtons = new JPanel();
    	FlowLayout buttonPanelFlowLayout = new FlowLayout();
    	// Sets a 75 pixel horizontal gap between the buttons.
    	buttonPanelFlowLayout.setHgap(75);
    	jpButtons.setLayout(buttonPanelFlowLayout);
    	
    	GridBagConstraints c = null;
    	
    	//Multi panel
    	c = new GridBagConstraints();
		// ipadx and ipady add to the table's minimum size. The 0.9 weights give it most of any
		// extra space, and the button row gets the rest.
		c.ipadx = 920;
		c.ipady = 300;
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = .9;
		c.weighty = .9;
		c.fill = GridBagConstraints.BOTH;
		
		this.gridBagLayout.setConstraints(multiPanelAttach, c);
		this.getContentPane().add(multiPanelAttach);
		
		//Add buttons to the button panel and then set that panel to be added to the contentPane
		this.jbNew.setSize(150,50);
		jpButtons.add(jbNew);
		
		this.jbDelete.setSize(150,50);
		jpButtons.add(jbDelete);
		
		this.jbView.setSize(150,50);
		jpButtons.add(jbView);
		
		jpButtons.add(jbClose);
		
		//Button panel
		c = new GridBagConstraints();
		c.ipadx = 920;
		c.ipady = 25;
		c.weightx = .1;
		c.weighty = .1;
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 1;
		this.gridBagLayout.setConstraints(jpButtons, c);
		this.getContentPane().add(jpButtons);	  
		
    }
    
	protected void initMultiPanel()
	{
		String [] columnNames = new String[6];
		columnNames[0] = "File Name";
		columnNames[1] = "File Date";
		columnNames[2] = "Incident Name";
		columnNames[3] = "Originating COG";
		columnNames[4] = "Incident Version";
		columnNames[5] = "Incident Number";

		// This replaces the panel created in the field initializer. It must run before jbInit,
		// which adds multiPanelAttach to the layout; otherwise the discarded panel would be the
		// one displayed.
		this.multiPanelAttach = new CMISMultiPanel("table", columnNames, columnNames, false);
		int [] columnSizes = {180, 135, 172, 225, 100, 125};
		this.multiPanelAttach.setColumnSizes(columnSizes);
	}

    /**
     * the dialog ask for confirmation and then proceeds to remove that row from the Multipanel
     * @param e - the action event
     */
    protected void jbDelete_actionPerformed(ActionEvent e) 
    {
        //Get the position of the selected row. If there are none, none are selected, and therefore, do nothing.
        int[] selectedRows = this.multiPanelAttach.getTable().getSelectedRows();
    	// With no selection, only the message is shown.
    	if (selectedRows.length == 0)
        {
        	JOptionPane.showMessageDialog(null, "You did not select any rows to delete!");
        }
    	else
        {
    		//Show confirmation dialog box
        	int confirm = JOptionPane.showConfirmDialog(null, "Do you really want to delete?", "Confirm Dialog", JOptionPane.YES_NO_OPTION);
        	//If confirm is true
        	if (confirm == JOptionPane.YES_OPTION)
        	{
        		setCursorToWait();
        		//Read the selected file names before any row is removed, since removing rows shifts the indexes
        		String[] fileNames = new String[selectedRows.length];
        		for (int i = 0; i < selectedRows.length; i++)
        		{
        			fileNames[i] = (String)this.multiPanelAttach.getValueAt(selectedRows[i], 0);
        		}

        		//remove from the DB and update the multi panel
        		for (int i = 0; i < fileNames.length; i++)
        		{
    		       	getAttachComm().removeRow(fileNames[i], this.attachObj.getIncidentID(), this.attachObj.getCogId());
    		       	upDateMultiPanel(new File(fileNames[i]), UPDATE_REMOVE_ROW);
    		       	
    			}
        		
	       		try
	       		{
	       			getAttachComm().syncDBClientToServer(this.attachObj.getIncidentID(), attachObj.getCogId());
	       		}catch (AttachmentException ex)
	       		{
	       			logger.log(Level.FINE, "Unable to sync cient -> server: will retry when server is back online");
	       		}
	       		
			}
      	}
      	// Runs on every path, including when nothing was selected or the user answered No.
      	setCursorToDefault();
    }

    /**
     * Allows the user to view the selected file
     * @param e - action event.
     */
    void jbView_actionPerformed(ActionEvent e) 
    {
        int[] selectedRows = this.multiPanelAttach.getTable().getSelectedRows();
        // Exactly one row is needed. More than one, or none, shows a message and opens nothing.
        if (selectedRows.length > 1)
        {
        	JOptionPane.showMessageDialog(null, "Can not view more than one file!");
        }

        if (selectedRows.length == 0)
        {
	        JOptionPane.showMessageDialog(null, "Must select file to view!");        	
        }
        
        if (selectedRows.length == 1)
        {
        	openFile(selectedRows[0]);
        }
    }

    /**
     * Opens the file chooser dialog box and attaches the chosen file
     * @param e - the action event
     */
    protected void jbNew_actionPerformed(ActionEvent e) 
    {
        // Blocks until the dialog closes. APPROVE_OPTION is returned only when the user accepts a
        // file.
        this.cmisFileChooserResult = new Integer(this.cmisFileChooser.showDialog(null, "Attach"));
		
		if (this.cmisFileChooserResult == this.cmisFileChooser.APPROVE_OPTION)
    	{
    		setCursorToWait();
    		//Get the file the user selected
    		getUserSelectedFile();
    		
    		try{
    			getAttachComm().syncDBClientToServer(this.attachObj.getIncidentID(), attachObj.getCogId());
    		} catch(AttachmentException ae){
    			logger.log(Level.FINE, "Unable to sync, client -> server: will retry when server is back online");
    		}
    	}

    	//Restore the default cursor
    	setCursorToDefault();
    }

    /**
     * Records whether the table holds attachments and closes the window
     * @param e
     */
    void jbClose_actionPerformed(ActionEvent e) 
    {
    	// The row count is captured before the window closes, so getHasAttachments reports the
    	// table as it stood at close.
    	int empty = this.multiPanelAttach.getTable().getRowCount();
    	System.out.println(empty);
    	if (empty > 0)
    	{
    		this.setHasAttachments(true);
    	} else {
    		this.setHasAttachments(false);
    	}

    
    	this.doDefaultCloseAction();
    }
    
    /**Loads data into multipanel on creation of AttachGUI
     */
	protected void initMultiPanelData()
	{
		// The time zone is set on the object before it is passed to getPrimaryAttachData.
		this.getAttachObj().setTimeZoneID(this.cmisDesktopJFrame.getSettings().getTimeZoneID());
		
		//Gets all of the attachments based on the 
		//incidentID indicated in the attachObj
		Vector attachmentData = getAttachComm().getPrimaryAttachData(getAttachObj());

		String fileName = null;
		Date fileDate = null;
		
		//Gets the rows from the attachment data vector
		//and assign each value to a string.
		//To change this table's columns alter the order/or number
		//of items added to newRow
		for (int j = 0; j < attachmentData.size(); j++)
		{
			Vector row = (Vector)attachmentData.get(j);
			Vector newRow = new Vector();
			//Fill the new row from that row
			newRow.add(row.get(0));
			newRow.add(row.get(1));
			newRow.add(row.get(2));
			newRow.add(getAttachComm().getCogName((Long)row.get(4)));
			newRow.add(new Long (this.getAttachObj().getVersionNumber()));
			newRow.add(row.get(3));
			
			this.multiPanelAttach.addRow(newRow);
			
		}	
	
	} 
    
    /**
     * Creates and sets up the file choose dialog window
     */
    protected void initFileChooser()
    {
        this.cmisFileChooser = new JFileChooser();
        //Returns a vector of names of the file extensions held by attach.xml.
        Vector acceptableExtensions = getAttachComm().getFileExtension();
        //create a new string list and adds each item in a vector to 
        //an array. 
        String [] extension = new String[acceptableExtensions.size()];
        Iterator iterator = acceptableExtensions.iterator();
        int i =0;
        //Description of acceptable types of files
        String description = "";
        while(iterator.hasNext()){
			//add to the extension array
			extension[i] = iterator.next().toString();
			
			// Each filter is described by its own single extension. description is overwritten on
			// every pass and is used only for that filter.
			description = " ." + extension[i];
			
			//Creates a custom file filter for this extension. The description is set as the
			//file extension, so the extension list is not shown in the description.
			CmisFileFilter files = new CmisFileFilter(extension[i]);
			files.setDescription(description);
			files.setExtensionListInDescription(false);
			//Add the filter to the chooser.
			this.cmisFileChooser.addChoosableFileFilter(files);
			i++;
		}
		
		// Holds every extension at once. Because the accept-all filter is turned off below, only
		// files matching one of these filters can be picked.
		CmisFileFilter files = new CmisFileFilter(extension);
		files.setDescription("All CMIS Approved Files");
		files.setExtensionListInDescription(false);
		this.cmisFileChooser.addChoosableFileFilter(files);
		this.cmisFileChooser.setAcceptAllFileFilterUsed(false);
		
		//create a new dimension, to change the size of the dialog box
		Dimension points = new Dimension(650, 300);
		this.cmisFileChooser.setPreferredSize(points);

    }

	/**
	 * Gets the selected file, tests to see if it is a duplicate and
	 * decides what kind of duplicate soutiontion must be used.
	 * If not a duplicate, standard info is placed in the 
	 * attachObject that is then used to add that file
	 * into the DB
	 * 
	 */
	private void getUserSelectedFile()
	{
		//get the file the user selected.
		this.selectedFile = this.cmisFileChooser.getSelectedFile();
		Date selectedFileDate = new Date(this.selectedFile.lastModified());
		this.getAttachObj().setFileDate(selectedFileDate);

		//Convert time that will be the after selection
		this.getAttachObj().setGMTFileDate(this.convertTimeZoneToGMT(selectedFileDate));
		//Get the file name of the selected file from the file chooser
		this.getAttachObj().setFileName(this.selectedFile.getName());
		
		//Figure out if the server is reachable
		boolean isConnectionAlive = isConnected();
		// The three status checks are separate ifs. At most one code matches, and any other code
		// leaves the DB and table unchanged.
		if (selectedFile != null)
		{
			int incidentOrActive = 0;
			
			/*Determine if this file has a duplicate, if so what kind, then add it appropriately
			 * to the DB and then move it in the correct dir*/
			Integer fileStatusCode = getAttachComm().checkDuplicateFile(this.selectedFile, this.attachObj);

			//determine if this file has a duplicate
			if (AttachmentDataServer.DUPLICATE_ACTIVE.equals(fileStatusCode))
			{
				//Means you are going to override the existing file
				boolean isActiveDuplicate = true;
				//askUserOverWrite() returns true if the user chose to overwrite
				boolean yesNoNonActive = false;
				
				yesNoNonActive = askUserOverWrite(ACTIVE_DUPLICATE);
					

				if (yesNoNonActive == true) 
				{
					
					
					this.getAttachComm().handleDuplicateFile(this.getAttachObj(), isActiveDuplicate);
					boolean updated = this.upDateMultiPanel(this.selectedFile, UPDATE_DUPLICATE_ACTIVE);
					this.moveFileToDir(this.selectedFile, this.getAttachObj().getIncidentID(),
							   		   this.getAttachObj().getCogId(), this.getAttachObj().getVersionNumber());
				} 
			}
			if (AttachmentDataServer.DUPLICATE_NON_ACTIVE.equals(fileStatusCode))
			{
				//The existing file belongs to a non active version
				boolean isActiveDuplicate = false;
				//askUserOverWrite() returns true if the user chose to overwrite
				boolean yesNoNonActive = false;
				
				yesNoNonActive = askUserOverWrite(NON_ACTIVE_DUPLICATE);

				if (yesNoNonActive == true)
				{
					// The returned incident name must be stored before upDateMultiPanel, because
					// the non-active branch of that method reads currIncidentName for the Incident
					// Name column.
					this.currIncidentName = this.getAttachComm().handleDuplicateFile(this.getAttachObj(), isActiveDuplicate);
					boolean updated = this.upDateMultiPanel(this.selectedFile, UPDATE_DUPLICATE_NON_ACTIVE);
					this.moveFileToDir(this.selectedFile, this.getAttachObj().getIncidentID(),
							   		   this.getAttachObj().getCogId(), this.getAttachObj().getVersionNumber());
					
				}
			}

			if (AttachmentDataServer.NO_DUPLICATES_FOUND.equals(fileStatusCode))
			{
				//populate the AttachObj wit this file info
				this.getAttachObj().setFileName(this.selectedFile.getName().toString());
				Date dateToConvert = new Date(this.selectedFile.lastModified());
				//Set that date in the attachObj
				this.getAttachObj().setFileDate(dateToConvert);
				//Set the same date converted to GMT
				this.getAttachObj().setGMTFileDate(this.convertTimeZoneToGMT(dateToConvert));
			
				
				//Add the attachment object to the local db
				
					getAttachComm().insertAttachmentRecord(this.getAttachObj());
				
				//Copy the file to the specific dir structure for this new file.
				this.moveFileToDir(this.selectedFile, this.getAttachObj().getIncidentID(),
								   this.getAttachObj().getCogId(), this.getAttachObj().getVersionNumber());

				boolean updated = this.upDateMultiPanel(this.selectedFile, UPDATE_ADD_ROW);
				
			}
			
		}
	}

	/**
	 * Sets up and calls the joptionpane.showOptionDialog to ask the user if they
	 * wish to overwite the existing file, that has a similar name
	 * @param duplicateKind - indicates the status of the found duplicate file
	 * @return - true if the user chose "Yes"
	 */
	private boolean askUserOverWrite(String duplicateKind)
	{
		boolean yesNoNonActive = false;
		
		//Creates a dialog box in the middle of the screen that the user
		//has to click yes or no.
		Object[] options = {"Yes", "No"};

		String choice = new String ("File with that name is already attached! \n" +
									" overwrite existing " + duplicateKind +" ?");
		 								

		int yesNo = -1; //Nothing indicates error
		//Create the Option Dialog
		yesNo = JOptionPane.showOptionDialog(null, choice,
		"Warning", JOptionPane.OK_CANCEL_OPTION,
		JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
		
		// showOptionDialog returns the index of the chosen button, so OK_OPTION (0) means "Yes"
		// and NO_OPTION (1) means "No". Closing the dialog returns CLOSED_OPTION (-1), which
		// leaves the answer false.
		if (yesNo == JOptionPane.OK_OPTION)
		{
			yesNoNonActive = true;
		}
		if (yesNo == JOptionPane.NO_OPTION)
		{
			yesNoNonActive = false;

		}
				
		return yesNoNonActive;
	}

	/**
	 *@param date - date to be converted to a string
	 *@return - the date formatted with dateStringFormat
	 */
	public static String convertDateToStandard(Date date)
	{
		String dateString = ""; 
		// A new formatter is made per call because SimpleDateFormat instances are not thread-safe.
		// It formats in the JVM default time zone.
		SimpleDateFormat smp = new SimpleDateFormat(dateStringFormat);
		dateString = smp.format(date);
		return (dateString);
	}

	/**
	 * Accepts the file as a parameter and makes a copy of that file into the
	 * appropriate directory.
	 * @param inFile
	 */
	private void moveFileToDir(File inFile, long incidentID, long cogID, long versionNumber)
	{
		Long incidentId = new Long(incidentID);
		Long cogIdentFier = new Long(cogID);
		Long version = new Long(versionNumber);
		//desired dir structure is as follows:
		//Home dir\cogIdentFier\incidentId\version\
		String lCogIdentFier = cogIdentFier.toString() + "/";
		String lIncidentId = incidentId.toString() + "/";
		String lVersion = version.toString() + "/";
		
		File homeDir   = new File(this.getConfigValue(HOME_DIR));
		if (homeDir.exists() == false)
		{
			//make the homedir
			homeDir.mkdir();
		}
	
		// The config value is joined to the sub paths with no separator, so homedir must end in
		// one. For example homedir "C:/cmis/", cog 12, incident 345 and version 2 give
		// "C:/cmis/12/345/2/". Each level is made in turn because mkdir creates only the last
		// directory.
		File homeCogIdentFier  = new File(this.getConfigValue(HOME_DIR)+
										  lCogIdentFier);
		if (homeCogIdentFier.exists() == false)
		{
			//make the cogDir
			homeCogIdentFier.mkdir();
		}
		
		File homeIncidentId = new File(this.getConfigValue(HOME_DIR)+
									   lCogIdentFier +
									   lIncidentId);
		if (homeIncidentId.exists() == false)
		{
			//make the IncidentIdDir
			homeIncidentId.mkdir();
		}
		
		File homeVersion = new File(this.getConfigValue(HOME_DIR)+
									lCogIdentFier +
									lIncidentId + 
									lVersion);
		if (homeVersion.exists() == false)
		{
			//make the Version dir
			homeVersion.mkdir();
		}
		
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		
		try
		{	//Open the input file
			in = new BufferedInputStream( 
									 new FileInputStream(inFile.getAbsolutePath()));
			//Open the output file			    
			out = new BufferedOutputStream(new FileOutputStream
									   (this.getConfigValue(HOME_DIR)+
									    lCogIdentFier+
										lIncidentId +
										lVersion +
										inFile.getName()));
			int c;
			// Copies one byte at a time. read() returns 0-255 or -1 at end of file, so the cast to
			// char keeps the byte value that write() stores.
			while ((c=in.read()) != -1) 
			{										     
				   out.write((char)c);
			}
			out.flush();
			out.close();
			in.close();
        }catch(FileNotFoundException e)
        {
       		logger.log(Level.CONFIG,
				   	   "Unable to copy attachment file to proper dir: "+ e);
        } catch(IOException e)
        {
        	logger.log(Level.CONFIG,
        			   "Unable to copy attachment file to proper dir: "+ e);
        } finally
        {
        	if (out != null)
        	{
        		try
        		{
        			out.close();
        		} catch(IOException e)
        		{
        			logger.log(Level.CONFIG, "Unable to close attachment copy: "+ e);
        		}
        	}
        	if (in != null)
        	{
        		try
        		{
        			in.close();
        		} catch(IOException e)
        		{
        			logger.log(Level.CONFIG, "Unable to close selected file: "+ e);
        		}
        	}
        }
	}
		
	/**
	 * uses get configuration to retrive the local parameter that matches this string param
	 * @param config - a string that matches the the config tag
	 * @return - value of that config string
	 */
	private String getConfigValue(String config)
	{
		String stringValue = "";
		try
		{
			new ConfigurationManager();
			// On any failure this returns "" and only logs the exception.
			stringValue = ConfigurationManager.getConfiguration(ATTACH_CONFIG_FILE).getString(config);
			
		}catch(Exception e)
		{
			logger.log(Level.FINE, "Unable to get configuration value: "+ e);	
		}
		return stringValue;
	}
	

		
	/**
	 * Does a standard file test to check to see if this file exists 
	 * locally
	 * @param fileName - absolute path to file to be tested
	 * @return true - if the test passes
	 */
	private boolean isFileLocal(String fileName)
	{
		//Remove the quotes from the name
		String fixedFileName = Utilities.replaceSubText(fileName, "\"", "");
		File file = new File(fixedFileName);
		boolean isFileLocal = false;
		// A zero-length file counts as not local, so it is downloaded again when the server is
		// reachable.
		if (file.length()  >= 1 && file.exists() == true)
		{
			isFileLocal = true;
		}
		
		return isFileLocal;
	}
	
	/**
	 * builds the local path of the file in the given row, fetches it from the
	 * server if it is not local, then execs the OS command that opens the file.
	 * @param row - the selected table row.
	 */
	private void openFile(int row)
	{
		//Add in quotes in case the user enters a sentence for a file
		String seperator = System.getProperty("file.separator");
		//Get the cog ident file path
		String cogIdentFierPath = new Long (this.getAttachObj().getCogId()).toString() + seperator;
		String incidentId = new Long(this.getAttachObj().getIncidentID()).toString() + seperator;
		String version = new Long(this.getAttachObj().getVersionNumber()).toString() + seperator;

		String homeDir = this.convertSeperatorsToOsSpecific(this.getConfigDir(HOME_DIR));
		String fileName = (String)this.multiPanelAttach.getValueAt(row, 0);
		File localFile = new File(homeDir + cogIdentFierPath + incidentId +
								  version + fileName);
		
		// The quotes are for the path string only. isFileLocal strips them before testing, and
		// localFile, built without them, is what gets opened.
		fileName = "\"" + fileName + "\"";
		//Puts it all together to form the home path to that file
		String fullPathToFile = homeDir + cogIdentFierPath + incidentId +
								version + fileName;
		
		
		boolean isConnectionAlive = isConnected();
		// The view fails only when the server is down and there is no local copy. Otherwise a
		// missing local file is fetched first.
		if (isConnectionAlive == false && isFileLocal(fullPathToFile) == false)
		{
			JOptionPane.showMessageDialog(null, "Can not view file, No connection to Remote Server and file does not exist locally!");
			
		} else {
			//If the file does not exists locally, then try to download it from the server
			if (isFileLocal(fullPathToFile) == false)
			{
				// Column 3 holds the cog name and column 2 the incident name, as placed by
				// initMultiPanelData and upDateMultiPanel.
				String cogIdentFierName = (String)this.multiPanelAttach.getValueAt(row, 3);
				String incidentName = (String)this.multiPanelAttach.getValueAt(row, 2);
	
				
				AttachmentObject attachObjCopy = new AttachmentObject(-1L,
																	  this.getAttachObj().getIncidentID(),
																	  this.getAttachObj().getVersionNumber(),
																	  this.getAttachObj().getCogId());
				// temp is built from the quoted path, so temp.getName() keeps the quotes around
				// the file name.
				File temp = new File(fullPathToFile);
				
				Vector attachList = new Vector();
				Vector attachIds = new Vector();
				Vector cogIdentFierNames = new Vector();
				cogIdentFierNames.add(new String(temp.getName()));
				
				attachList.add(attachIds);
				attachList.add(cogIdentFierNames);
				boolean gotThirdAttachment = this.ftpHelper.getFileFromServer(temp, attachObjCopy);
				if (gotThirdAttachment == false)
				{
					//There was an error connecting to the FTP server, and there is not a attachement
					//stored locally.
					
					JOptionPane.showMessageDialog(this, "Can not view file, there was an error retrieving" +
							" the file from the file server.");
					return;
					
				}
			}
			//Now that the file is for shue local, now time to try to open it!
			
			//MUST make the file read OnlY
			if (localFile.setReadOnly() == false)
			{
				logger.log(Level.FINER, "Error change attributes of the file: " + localFile);
			}
			
			try
			{
				// Desktop.open needs platform desktop support. Without it the file is not opened
				// and only a log entry is written.
				if (Desktop.isDesktopSupported())
				{
					Desktop.getDesktop().open(localFile);
				} else {
					logger.log(Level.FINER, "Error Opening the file: no desktop support for " + localFile);
				}
			}catch (IOException e)
			{
				logger.log(Level.FINER, "Error Opening the file: " + e);
			}catch (RuntimeException e)
			{
				logger.log(Level.FINER, "Error Opening the file: " + e);
			}

		}
	}
	
	/**
	 * Converts all of the invalid characters in the string to that 
	 * OS specific character
	 * @param path - path to be seperated
	 * @return seperated path string
	 */
	private String convertSeperatorsToOsSpecific(String path)
	{
		//Replace all the "/" with the file.separator of this OS
		return Utilities.replaceSubText(path, "/", System.getProperty("file.separator"));
	}
	
	/**
	 * Takes the OS and returns the correct command for the opening of a file for 
	 * that OS time
	 * @param osType - TYPE of OS
	 * @return - open file commandString
	 */
	private String getOSSpecificCommand(String osType)
	{
		String retVal =  "";

		// The name constants are lower case, so the OS name is lowered before comparing. A null
		// osType throws here.
		osType = osType.toLowerCase();
		//Return correct dos command for type of windows version
		
		if (osType.equals(this.WINDOWS_NT) == true)
		{
			retVal = "cmd /c start ";
		}
		if (osType.equals(this.WINDOWS_98) == true)
		{
			retVal = "start command /c start ";
		}
		
		if (osType.equals(this.WINDOWS_ME) == true)
		{
			retVal = "start command /c start ";
		}

 		
		if (osType.equals(this.WINDOWS_2000) == true)
		{
			retVal = "cmd /c start ";
		}
		
		if (osType.equals(this.WINDOWS_2000) == true)
		{
			//still need XP command
			retVal = "cmd.exe /c start ";
		}
		return retVal;
	}
	
	/**
	 * uses get configuration to retrive the local parameter that matches this string param
	 * @param config - a string that matches the the config tag
	 * @return - value of that config string
	 */
	private String getConfigDir(String config)
	{
		String stringValue = "";
		try
		{
			new ConfigurationManager();
			stringValue = ConfigurationManager.getConfiguration(ATTACH_CONFIG_FILE).getString(config);
			
		}catch(Exception e)
		{
			logger.log(Level.FINE, "Unbable to retreive config value: "+ e);	
		}

		
		return stringValue;
	}
    
    /**
     * Changes the multipanel view to reflect changes made to a certian cell
     * @param file - the file that's attached to the row that needs changing
     * @param action - which kind of update to perform
     * @return - true if updated, false if not
     */
	private boolean upDateMultiPanel(File file, int action)
	{
		boolean updated = false;
		int length = this.multiPanelAttach.getTable().getRowCount();
		// An active duplicate changes only the File Date cell of the first matching row. A
		// non-active duplicate adds a new row instead.
		if (action == UPDATE_DUPLICATE_ACTIVE)
		{
			String tempString = this.convertDateToStandard(new Date(file.lastModified()));
			String fileName = file.getName();
			for (int i = 0; i < length; i++)
			{
				
				if (fileName.equals((String)this.multiPanelAttach.getValueAt(i, 0)))
				{
					this.multiPanelAttach.getCMISTableModel().setValueAt(tempString, i, 1);
					updated = true;
					break;
				}
			}
			//Now save the changes to the multi panel
			this.multiPanelAttach.repaint();
			this.multiPanelAttach.revalidate();
		}

		if (action == UPDATE_DUPLICATE_NON_ACTIVE)
		{
			String updateDate = this.convertDateToStandard(new Date(file.lastModified()));
			String attachName = file.getName();
			Long parentAppId = new Long(this.getAttachObj().getParentAppId());
			Long versionNumber = new Long(this.getAttachObj().getVersionNumber());
			Vector temp = new Vector();

			temp.add(attachName);
			temp.add(updateDate);
			temp.add(this.currIncidentName);
			temp.add(this.getAttachComm().getCogName(new Long(this.getAttachObj().getCogId())));
			temp.add(versionNumber);
			
			temp.add(this.getAttachComm().getIncidentNumber(this.getAttachObj().getIncidentID()));	
		
			this.multiPanelAttach.addRow(temp);
			updated = true;
		}
		if (action == UPDATE_REMOVE_ROW)
		{
			CMISMultiPanel.CMISTableModel tableModel = null;
			for (int i = 0; i < this.multiPanelAttach.getTable().getRowCount(); i++)
			{
				if (file.getName().equals((String)this.multiPanelAttach.getValueAt(i, 0)) == true)
				{
					//get the tablemodel
					tableModel = this.multiPanelAttach.getCMISTableModel();
					// Decrementing i after the removal re-checks the row that has just shifted
					// into position i, so every row with this file name is removed, not only the
					// first one.
					tableModel.removeRow(i--);
					updated = true;
				}
			
			}
		}
		
		if (action == UPDATE_ADD_ROW)
		{	
			Vector temp = new Vector();
			String aliasName 	= file.getName();
			String updateDate 	= this.convertDateToStandard(new Date(file.lastModified()));
			String attachName 	= this.getAttachComm().getIncidentString(this.getAttachObj().getIncidentID());
			Long incidentNumber = new Long(this.getAttachObj().getParentAppId());
			Long version 		= new Long(this.getAttachObj().getVersionNumber());
			
			temp.add(aliasName);
			temp.add(updateDate);
			temp.add(attachName);
			temp.add(this.getAttachComm().getCogName(new Long(this.getAttachObj().getCogId())));
			temp.add(version);
			temp.add(this.getAttachComm().getIncidentNumber(this.getAttachObj().getIncidentID()));	
		
			
			this.multiPanelAttach.addRow(temp);
			updated = true;
		}
		
		return updated;
	}

	private File getSelectedFile()
	{
		return (this.selectedFile);
	}
	
	/**
	 * @return - the attachment object of this window
	 */
	protected AttachmentObject getAttachObj()
	{
		return (this.attachObj);
	}
	
	/**
	 * gets the attcommunication obj that this class has
	 * @return
	 */
	public AttachmentComm getAttachComm()
	{
		return attachComm;
	}
	
	/**
	 * Uses the connection bool from cmis desktop frame to see if the client has full connectivity 
	 * to the federation
	 * @return - value indicating weather the client has full connectivity
	 */
	private boolean isConnected()
	{
		// This reads the current connection flag each time it is called.
		return (this.cmisDesktopJFrame.getCMISServicesProxy().getIsConnectionAlive());
	}

	/**
	 * Sets the mouse pointer to the wait cursor
	 */
	private void setCursorToWait()
	{
		// Revalidating after the cursor change lets it be laid out before the blocking work that
		// follows on the event thread.
		this.cursor = new Cursor(Cursor.WAIT_CURSOR);
		this.cmisFileChooser.setCursor(this.cursor);
		this.cmisDesktopJFrame.setCursor(this.cursor);
		this.cmisFileChooser.setCursor(this.cursor);
		this.setCursor(this.cursor);
		this.repaint();
		this.revalidate();
		this.validate();		
	}

	/**
	 * Set the cursor to normal
	 */
	private void setCursorToDefault()
	{
		// This is also called on paths that never set the wait cursor, where it has no visible
		// effect.
		this.cursor = Cursor.getDefaultCursor();
		this.cmisFileChooser.setCursor(this.cursor);
		this.cmisDesktopJFrame.setCursor(this.cursor);
		this.cmisFileChooser.setCursor(this.cursor);
		this.setCursor(this.cursor);
	}
	
	/**
	 * takes a GMT date and changes it to the user's time zone
	 * @param date - date to be converted
	 * @return - converted date date
	 */
	private Date convertGMTToTimeZone(Date date)
	{

		// The two conversion methods differ only in the order of the zone arguments passed to
		// normalize. TimeZone.getTimeZone returns GMT for an ID it does not recognize.
		java.util.Date tempDate = TimeSyncManager.normalize(date, 
								TimeZone.getTimeZone(this.cmisDesktopJFrame.getSettings().getTimeZoneID()),
								TimeZone.getTimeZone("GMT"));

		return (new Date(tempDate.getTime()));
	}
	
	/**
	 * takes a date and changes it to GMT
	 * @param date - date to be converted
	 * @return - converted date date
	 */
	private Date convertTimeZoneToGMT(Date date)
	{

		java.util.Date tempDate = TimeSyncManager.normalize(date,
									TimeZone.getTimeZone("GMT"), 
									TimeZone.getTimeZone(this.cmisDesktopJFrame.getSettings().getTimeZoneID()));

		return (new Date(tempDate.getTime()));
	}

	public boolean getHasAttachments() {
		return this.mHasAttachments;
	}
	
	public void setHasAttachments(boolean hasAttachments) {
		this.mHasAttachments = hasAttachments;
	}
}
