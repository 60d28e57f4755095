/*
 * Shows a Swing window that fetches COG ids and names from the install server, lists the names in
 * a one-column table that can be filtered by prefix, and passes the selected names to
 * InstallXMLWriter when Configure is pressed. The constructor's order matters. jbInit builds the
 * components, including multiPanel. The server connection opens next. initCOGData then fills
 * cogDataList, and only if that succeeds does initMultiPanelData load the table and take the
 * originalTableData snapshot that filterTable restores from. Last, the workstation id file is
 * written. main reads isValidData after showing the window, to decide whether to show the error
 * dialog.
 */
package org.drarimex.client.installation;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.common.FieldFormatter;
import org.drarimex.common.configuration.ConfigurationManager;

public class InstallationTool extends JFrame 
{

	// Variables
	private String userName = "nimda";
	private String password = "PASSWORD_PLACEHOLDER"; 
    private String ou = "CMISCogConfig";

	Logger log = Logger.getLogger("CMIS");
	/**
	 * Holds the table model's own data vector with every sorted COG name. filterTable swaps the
	 * model to filtered vectors and puts this one back when the filter is cleared. It stays null
	 * when the COG list could not be loaded, and filtering then does nothing.
	 */
	private Vector originalTableData = null;
	
	// Class instances
	private InstallClientCommunication installComm = null;
	private InstallXMLWriter installXMLWriter = new InstallXMLWriter();
	private InstallXMLReader installXMLReader = new InstallXMLReader();
	
	// Classes variables for progress bar
	private static final int PROGRESS_BAR_MIN = 0;
	/**
	 * The Configure step advances by this full amount, so the bar goes from empty to full in a
	 * single step.
	 */
	private static final int PROGRESS_BAR_MAX = 10;
	private int progressBarCurrentState = PROGRESS_BAR_MIN;
	
	// Class Constants
	private static final String FRAME_TITLE = "Configuration Tool";
	private static final CMISImageIcon cmisiconSolid = new CMISImageIcon("images/desktop/cmisiconSolid.gif");
	
	// Component Declarations 
	private CMISImageIcon dmislogo = new CMISImageIcon("images/desktop/dmislogo.jpg");
	
	// COG ID and name lists
	Vector cogDataList = null;
	/**
	 * Keeps ids and names in server order, aligned by index. initMultiPanelData later sorts
	 * cogDataList's name vector in place, which breaks that alignment in the original.
	 */
	Vector cogDataListCopy = null;
	
	// COG Lookup
	Hashtable cogLookupTable = null;
	
	/**********************************************************************
	 * Component Declarations
	 **********************************************************************/
	private JPanel SearchJPanel = new JPanel();
	private JScrollPane mainJScrollPane = new JScrollPane(SearchJPanel);
	private JPanel ButtonJPanel = new JPanel();
	private JLabel BlankJLabel = new JLabel(" ");
	private JLabel BlankJLabel2 = new JLabel(" ");
	private JLabel DMISLogoJLabel = new JLabel(dmislogo);
	private JLabel SearchJLabel = new JLabel();
	private JLabel COGJLabel = new JLabel();
	private JButton ConfigureJButton = new JButton();
	private JButton CloseJButton = new JButton();
	private JProgressBar StatusJProgressBar = new JProgressBar();
	private JLabel ConfigurationProgressJLabel = new JLabel();
    private CMISMultiPanel multiPanel = null; 
	private JTextField SearchJTextField = new JTextField();
	
	/** Variable to let caller know if data populating the list is valid or not 
	*/
	public boolean isValidData = true;
	
    public InstallationTool()  
    {
    	// A failure while building components is only printed, so construction continues with
    	// whatever parts were built.
    	try  
    	{
            jbInit();
        }
        catch (Exception exception) 
        {
            exception.printStackTrace();
        }
        
        //open communication with install server
        installComm = new InstallClientCommunication();
    		
    	//Populate COG list
    	if (initCOGData())
    	{
    		// The table is filled only when a non-empty list arrived, so originalTableData stays
    		// null otherwise.
    		initMultiPanelData();
    	}
    	//Get and store the WorkStationID
    	initWorkStationID();
    }


	public static void main(String[] args)  
	{
    	InstallationTool installationTool = new InstallationTool();
    	installationTool.setSize(520,490);
    	installationTool.setTitle(FRAME_TITLE);
    	installationTool.setIconImage(cmisiconSolid.getImage());
    	
    	//Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // Centers the window using its own size. On a 1920x1080 screen the 520x490 frame lands at
        // x = 960 - 260 = 700 and y = 540 - 245 = 295.
        installationTool.setLocation((screenSize.width) / 2 - installationTool.getWidth() / 2, 
        								(screenSize.height) / 2 - installationTool.getHeight() / 2);        
        								
		installationTool.show();
		
		installationTool.setFocus();
		
		// This is checked after show(), so the error dialog appears over the visible window.
		if (!installationTool.isValidData) {
			JOptionPane.showMessageDialog(installationTool,
					"Error retrieving COG List. Please contact the DMIS Help Desk for assistance.",
					"Error", JOptionPane.ERROR_MESSAGE);
		}
		
        installationTool.getAccessibleContext().setAccessibleDescription(" ");
	}


	/**
	 * Method to initialize the components
	 * @throws Exception
	 */
	private void jbInit() throws Exception 
	{
	
		// Closing the window ends the whole JVM with status 0, after closing the server socket if
		// it is still open. CloseJButton reaches this same path by dispatching WINDOW_CLOSING.
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent ev)
			{
				if (InstallClientCommunication.isConnectionAlive())
				{
					installComm.closeSocketConnection();
				}
				InstallationTool.this.dispose();
				System.exit(0);
			}
		});
	
		// Filtering runs on every key release, including keys that do not change the text;
		// filterTable then reapplies the same filter.
		this.SearchJTextField.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent ev)
			{
				SearchJTextField_keyReleased(ev);	
			}
		});

		//Set up the intial contentPane of the application.
		SearchJLabel.setText("Search COG List: ");
		SearchJLabel.setLabelFor(SearchJTextField);

		//Set up the multiPanel of the application.		
		initMultiPanel();
		
		//Set up the intial contentPane of the application.
		COGJLabel.setText("Available COGs");
		
		ConfigureJButton.setText("Configure");	
		ConfigureJButton.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				ConfigureJButton_actionPerformed(e);
			}
    	});

		CloseJButton.setText("Close");
		CloseJButton.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				CloseJButton_actionPerfromed(e);
	        }
    	});
		
		ConfigurationProgressJLabel.setText("Configuration Progress");
		ConfigurationProgressJLabel.setLabelFor(StatusJProgressBar);
		
		//Set up the Configure/Cancel/ProgressBar Panel 
		ButtonJPanel.setLayout(new GridBagLayout());
		
        GridBagConstraints c = new GridBagConstraints();
		c.gridy = 0;
		c.gridx = 0;
		ConfigureJButton.setPreferredSize(new Dimension(100, 25));
		ConfigureJButton.setMnemonic('c');
		ConfigureJButton.setToolTipText("Save Configuration");
		
		ButtonJPanel.add(ConfigureJButton, c);
		// From here on each add goes into the next row of column 0, stacking Configure, a blank
		// spacer, Close, a second spacer, the progress label and the bar vertically.
		c.gridy = GridBagConstraints.RELATIVE;
		ButtonJPanel.add(BlankJLabel, c);
		CloseJButton.setPreferredSize(new Dimension(100, 25));
		CloseJButton.setMnemonic('l');
		ButtonJPanel.add(CloseJButton, c);
		ButtonJPanel.add(BlankJLabel2, c);
		c.fill = GridBagConstraints.BOTH;
		// The 10-pixel left inset applies to both the progress label and the bar, because the same
		// constraints object is reused for both.
		c.insets = new Insets(0, 10, 0, 0);
		ButtonJPanel.add(ConfigurationProgressJLabel, c);
		c.anchor=GridBagConstraints.SOUTH;
		StatusJProgressBar.setPreferredSize(new Dimension(120, 10));
		ButtonJPanel.add(StatusJProgressBar, c);
		
		//Set up the overall Panel layout
		GridBagLayout gb = new GridBagLayout();
		c = new GridBagConstraints();
        SearchJPanel.setLayout(gb);
        //DMIS Logo
        c.gridx = 0;
        c.gridy = 0;
		// The logo spans all three grid columns, so it sits above both the table column and the
		// button column.
		c.gridwidth = 3;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
      	DMISLogoJLabel.setMinimumSize(new Dimension(300,200));
		SearchJPanel.add(DMISLogoJLabel, c);
		//Label for Search
		
		c.gridx = 0;
		c.gridy = 1;
        c.gridwidth = 1;
		
        c.fill = GridBagConstraints.NONE;

		SearchJPanel.add(SearchJLabel, c);
		        
		//Text Field for Search
		c.gridy = 2;
		// The search field takes the horizontal slack (weightx 1). The reset to 0 for the COG
		// label keeps that label from claiming width.
		c.weightx = 1.0;
		c.gridwidth = 2;        
        
        c.fill = GridBagConstraints.HORIZONTAL;
        
		SearchJTextField.setPreferredSize(new Dimension(255, 25));
		SearchJTextField.setMinimumSize(new Dimension(275, 25));
		SearchJPanel.add(SearchJTextField, c);


		//Label for COG
		c.gridy = 3;
		c.gridwidth = 1;
        

		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;

		SearchJPanel.add(COGJLabel, c);
		
		//MultiPanel		
		c.gridx = 0;
		c.gridy = 4;
		c.gridwidth = 2;
		c.gridheight = 3;
		c.weightx = 1;
		c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
		
		// multiPanel is created by initMultiPanel earlier in this method. That call must come
		// before this line, or multiPanel is still null here.
		multiPanel.setMinimumSize(new Dimension(275,200));
		SearchJPanel.add(multiPanel, c);

		//Button panel
		c.gridx = 2;
		c.gridwidth = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.SOUTHWEST;
		
		SearchJPanel.add(ButtonJPanel, c);
		
		//Add all the panels to the content pane
		SearchJPanel.setPreferredSize(new Dimension(465,450));
		this.getContentPane().add(mainJScrollPane);
		
		//Initialize the minimum and maximum values for the progress bar
		StatusJProgressBar.setMinimum(PROGRESS_BAR_MIN);
		StatusJProgressBar.setMaximum(PROGRESS_BAR_MAX);
		
		//accessible text
		StatusJProgressBar.getAccessibleContext().setAccessibleDescription(" ");
		BlankJLabel.getAccessibleContext().setAccessibleName("label for Blank");
		BlankJLabel.getAccessibleContext().setAccessibleDescription("label for Blank");
		BlankJLabel2.getAccessibleContext().setAccessibleName("blank label 2");
		BlankJLabel2.getAccessibleContext().setAccessibleDescription("blank label 2");
		DMISLogoJLabel.getAccessibleContext().setAccessibleName("label for DMISLogo");
		DMISLogoJLabel.getAccessibleContext().setAccessibleDescription("label for DMISLogo");
		SearchJLabel.getAccessibleContext().setAccessibleName("label for Search");
		SearchJLabel.getAccessibleContext().setAccessibleDescription("label for Search");
		COGJLabel.getAccessibleContext().setAccessibleName("label for COG");
		COGJLabel.getAccessibleContext().setAccessibleDescription("label for COG");
		ConfigureJButton.getAccessibleContext().setAccessibleName("button for Configure");
		ConfigureJButton.getAccessibleContext().setAccessibleDescription("button for Configure");
		CloseJButton.getAccessibleContext().setAccessibleName("button for Close");
		CloseJButton.getAccessibleContext().setAccessibleDescription("button for Close");
		ConfigurationProgressJLabel.getAccessibleContext().setAccessibleName("label for ConfigurationProgress");
		ConfigurationProgressJLabel.getAccessibleContext().setAccessibleDescription("label for ConfigurationProgress");
		SearchJTextField.getAccessibleContext().setAccessibleName("Search field");
		SearchJTextField.getAccessibleContext().setAccessibleDescription("Search field");
	}
	
	
	/**
	 * Initialize Vector data to hold COG ID and Names
	 */
	private boolean initCOGData()
	{
		// Retries up to installXMLReader.getRetryNumber() times, waiting 2 seconds after each null
		// reply while attempts remain. For example, with 3 retries and only null replies: attempt
		// 1 drops the count to 2 and sleeps, attempt 2 drops it to 1 and sleeps, and attempt 3
		// drops it to 0 and sets isValidData false.
		isValidData = true;
		
		int lnRetry = installXMLReader.getRetryNumber(); 
		
		while (lnRetry > 0)
		{
			//Get Cog list from server
			cogDataList = installComm.getCogList();
			
			lnRetry--;
			
			  if (((cogDataList == null)) && (lnRetry > 0))
			  {
				  try
				  {
					  Thread.currentThread().sleep(2000);
				  }
				  catch (InterruptedException e)
				  {
					  log.log(Level.INFO, e.toString());
					  // An interrupted sleep gives the attempt back, so interruption does not use
					  // up a retry.
					  lnRetry++;
				  }
			  }
			  else if ((cogDataList != null) && (cogDataList.size() != 0)) 
			  {
				  // Forcing the count to 0 ends the loop after the first non-empty list.
				  lnRetry = 0;
				  isValidData = true;
			  
	          	 // The server list is a pair of parallel vectors: index 0 holds id strings and
	          	 // index 1 holds names, matched by position.
	          	 Vector idVec = (Vector)cogDataList.get(0);
	          	 Vector nameVec = (Vector)cogDataList.get(1);
	          	
				//Set up COG data list to send when writing XML file
				cogDataListCopy = new Vector();
				// The copy is taken before initMultiPanelData sorts the name vector in place,
				// which keeps the ids and names in the copy aligned.
				cogDataListCopy.add(vectorCopy((Vector)cogDataList.get(0)));
				cogDataListCopy.add(vectorCopy((Vector)cogDataList.get(1)));
	          	 
	          	 
                 // Set up lookup for later use
        		 cogLookupTable = new Hashtable();
            	 int ii = 0;
            	 int numberOfCogs = idVec.size();
           	       	  
            	 while (ii < numberOfCogs)
            	 {
            		 // Maps each id, parsed as a Long, to its name. Every id string must parse as
            		 // a long, or the Long constructor throws NumberFormatException.
            		 cogLookupTable.put(new Long((String)idVec.get(ii)), (String)nameVec.get(ii));
            		 ii++;
            	 }
			  }
			  else
			  {
				  // Reached for a null reply on the last attempt or for an empty list. An empty
				  // list does not sleep, but it still uses up an attempt, and a later non-empty
				  // reply sets isValidData back to true.
				  isValidData = false;
			  }
		}
		return isValidData;
	}

	
	
	/**
	 * This will populate the MultiPanel with data
	 */
	private void initMultiPanelData()
	{
		//Set the Cog names in the MultiPanel
		Vector tmpVector = (Vector)cogDataList.get(1);
		
		// Sorts the server's name vector in place, so the table shows names alphabetically.
		Collections.sort(tmpVector);
		
		Vector insertVector = null;
		int numRows = tmpVector.size();
		
		for (int i=0; i<numRows; i++)
		{		
			insertVector = new Vector();
			insertVector.add((String)tmpVector.get(i));
			multiPanel.addRow(insertVector);
		}
		
		// Keeps a reference to the model's live row vector, not a copy. It is the full list that
		// filtering reads from and restores.
		originalTableData = multiPanel.getCMISTableModel().getDataVector();
		
		
	}


	private void ConfigureJButton_actionPerformed(ActionEvent e) 
	{
		//Get the Cog names from the MultiPanel
		ArrayList cogNames = getSelectedCogs();
		
		// Configuration runs only when a COG list was loaded and at least one row is selected.
		// getSelectedCogs returns null, after showing its own message, when nothing is selected.
		if (cogDataListCopy != null)
		{
    		if (cogNames != null)
    		{
    			installXMLWriter.initializeCOGConfig(cogDataListCopy, cogNames);
    			advanceStatusBar(PROGRESS_BAR_MAX);
    			ConfigurationProgressJLabel.setText("Configuration Complete");
    			
    			//Display Configuration is complete
    			new JOptionPane();
    			// The message dialog is modal, so the bar shows full until the user dismisses it
    			// and is then reset to empty.
    			JOptionPane.showMessageDialog(this, "Configuration is Complete." , this.getTitle(),
    				JOptionPane.INFORMATION_MESSAGE);
    			StatusJProgressBar.setValue(PROGRESS_BAR_MIN);
    		}
		}
	}


	private void CloseJButton_actionPerfromed(ActionEvent e) 
	{
		if (InstallClientCommunication.isConnectionAlive())
		{
			installComm.closeSocketConnection();
		}
		
		// Disposing alone would leave the JVM running. The WINDOW_CLOSING event below runs the
		// listener from jbInit, which calls System.exit.
		dispose();

      
		// Dispatch window event.  That will cause the listener to be notified.  
		this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
				
	}


	private boolean isConnected()
	{
		return installComm.isConnectionAlive();
	}

	
	public void setFocus()
	{
		// Only hides the search field's caret. It is called from main after the window is shown.
		SearchJTextField.getCaret().setVisible(false);
	}
	

	/**
	 * Makes a shallow copy: the new Vector holds the same element objects in the same order.
	 */
	private Vector vectorCopy(Vector sourceVector)
	{
		Vector tempVector = new Vector();
		
		int numElements = sourceVector.size();
		
		for (int i=0; i<numElements; i++)
		{
			tempVector.add(sourceVector.get(i));
		}
		
		return (tempVector);
		
	}
	

	private void initMultiPanel()
	{
        String[] cogColumns = {"COG Name"};
        String[] cogTrueisEditable = cogColumns;
        
		multiPanel = new CMISMultiPanel("table", cogColumns, cogTrueisEditable, false);
        int[] originalRptColumnSizes = { 361 };
        // Sets the width of the single visible "COG Name" column to 361 pixels.
        multiPanel.setColumnSizes(originalRptColumnSizes);
        
        multiPanel.removeColumnFromDisplay(1);
	}
	

	/**
	* getSelectedCogs() method takes the selected values from the COG table
	* and adds them to the list. Returns null when nothing is selected.
	*/
   	private ArrayList getSelectedCogs()
   	{
		ArrayList selectedCogs = new ArrayList();
		
		// The row indexes come from the table as currently displayed, so with a filter active they
		// refer to the filtered rows.
		int[] selectedRows = multiPanel.getTable().getSelectedRows();
		int numSelectedRows = selectedRows.length;
		
		if (numSelectedRows == 0)
		{
			JOptionPane.showMessageDialog(null,
									"You must select a COG!");
		    return null;				
		}
		         
		if (numSelectedRows > 0)
		{
			for (int i=0;i<numSelectedRows; i++)
			{
				selectedCogs.add((String)multiPanel.getValueAt(selectedRows[i], 0));
			}	
		}
		return selectedCogs;
	}	
  
   
	/**
	* This method is invoked when search field is updated.
	* It sends the filtered list of items to application's multi panel.
	*/
	private void SearchJTextField_keyReleased(KeyEvent e)
    {
		int nCol = 0;
    	// The filter is lower-cased here and again in filterTable, and it always applies to column
    	// 0, the COG name.
    	String sFilter = SearchJTextField.getText().toLowerCase();  
		filterTable(sFilter, nCol);
    }


	private void filterTable(String sFilter, int nCol)
	{
		if (originalTableData == null)
		{
			return;
		}
		String filterStr = sFilter.toLowerCase();
		int filterStrLen = sFilter.length();
		int maxLetterCount = 3;
		
		Vector dataVector = new Vector();
		Vector returnData = null;

	    Vector tmpRow = null;
		
		String regex = "";
		
		// Keeps rows whose name is at least as long as the filter and starts with it, ignoring
		// case. For example, filter "sa" keeps "San Diego" because its first two letters
		// lower-case to "sa", while "S" is dropped as shorter than the filter.
		if (!(filterStr.equals("")))
		{
			for (int rowCount=0; rowCount < originalTableData.size(); rowCount++)
			{
				tmpRow = (Vector)originalTableData.get(rowCount);
				String tmpVal = (String)tmpRow.get(nCol);
				int tmpValLen = tmpVal.length();

				if (((tmpValLen + 1) != filterStrLen) && (tmpValLen >= filterStrLen))
				{
					String tmpStr = tmpVal.substring(0, filterStrLen).toLowerCase();
					if (tmpStr.equals(filterStr))
					{
						if (filterStrLen == (tmpStr.length() + 1))
						{
							returnData = tmpRow;
						}		
						
						// The kept rows are the same Vector objects held in originalTableData, not
						// copies.
						dataVector.add(tmpRow);
					}
				}
				
			}
			
			multiPanel.getCMISTableModel().setDataVector(dataVector);
			multiPanel.getCMISTableModel().fireTableDataChanged();
		}
		else 
		{
			// An empty filter puts the full original row vector back into the model.
			multiPanel.getCMISTableModel().setDataVector(originalTableData);
			multiPanel.getCMISTableModel().fireTableDataChanged();
		}
	}

	/**
	 * This will write destination workstationId
	 * from configuration server to the WorkstationConfig.xml file
	 *
	 */
	private void initWorkStationID() 
	{	
		String nl = FieldFormatter.newLine;
		Long workstationID = new Long(installComm.getWorkStationID());
		String data = "";
		
		try
		{
			// Builds a small XML document holding only the id. For id 42 the body is
			// <workstation>, then <id>42</id>, then </workstation>, each on its own line.
			data += "<?xml version=\"1.0\"?>"+ nl;
			data += "<!-- This file is machine-generated.  Do not modify! -->" + nl;
			data += "<workstation>" + nl;
			data += "  <id>" + workstationID + "</id>" + nl;
			data += "</workstation>" + nl;
			
			//Get file to write
			URL writeToFile = ConfigurationManager.getWriteLocation("WorkstationConfig.xml");
			// Takes the path part of the URL that ConfigurationManager returns and opens it as a
			// local file, replacing any existing content.
			File file = new File(writeToFile.getFile());

			//Open stream to file
			FileOutputStream fos = new FileOutputStream(file);
			try
			{
				// getBytes uses the platform default charset. The finally block closes the stream
				// even if the write throws.
				fos.write(data.getBytes());
			}
			finally
			{
				fos.close();
			}
		}
		catch (IOException io)
		{
			// A write failure is only printed, and construction of the tool continues.
			System.out.println("Unable to write to WorkstationConfig file: " + io);
		}
	}
	
	/**
	 * This will advance the progress bar of the status JProgressBar
	 * 
	 */
	private void advanceStatusBar(int values)
	{
		// The running total is added to, not replaced, and the bar is set to that total.
		progressBarCurrentState += values;
		StatusJProgressBar.setValue(progressBarCurrentState);
	}
}
