/*
 * Shows a dialog for editing one incident address of a given kind (shelter, medical, property
 * damage or site), along with a name field, a checkbox, a description and, for sites, a
 * primary-site checkbox. The caller sets the context flag, builds the custom panel with
 * setupCustomPanel, then passes displayInformation a vector whose slots fill the controls. OK runs
 * save, which rewrites that same vector in place. Cancel or a window close disposes the dialog,
 * after a confirmation when edits exist. Change tracking combines the modified flags of four
 * panels, and ValueChangedListener instances on the inputs disable the main frame's Save Copy menu
 * item and toolbar button once the user edits in edit mode.
 */
package org.drarimex.client.app.tie;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.IncidentInfo;

public class TIEAddressDialog extends JDialog
{
  /**
   * Context flag values. displayInformation maps each one to the permission id it checks with role
   * 3, and SITE_ADDR (3) also adds the primary-site checkbox.
   */
  public static final int SHELTER_ADDR = 0;
  public static final int MEDICAL_ADDR = 1;
  public static final int PROPERTY_DAMAGE_ADDR = 2;
  public static final int SITE_ADDR = 3;

	/**
	 * Set true whenever the dialog is disposed through Cancel or a confirmed close; answering No
	 * in closeDialog sets it back to false.
	 */
	protected boolean bCanceled = false;
	/**
	 * Holds the isModified snapshot taken by save, or the value the Cancel handler sets: true when
	 * the prompt path is taken, false otherwise.
	 */
	protected boolean mbModified = false;
	/**
	 * Only the five-argument constructor sets this. While it is false, displayInformation disables
	 * the inputs, Cancel closes without asking and ValueChangedListener does nothing.
	 */
	protected boolean mbEditMode = false;

	/**
	 * Static, so the last value set by any dialog applies to every instance; the initial -1
	 * matches none of the constants, which leaves permissionId at 0.
	 */
	public static int contextFlag = -1;
	private CMISDesktopJFrame cmisDesktopJFrame;
	TIEJPanel mainPanel = new TIEJPanel();
	AddressPanel ap = new AddressPanel();
	AddressLatLongPanel latlong = new AddressLatLongPanel();
	/**
	 * Set by setupCustomPanel; when true, the custom panel takes grid row 0 and the address panels
	 * move down one row.
	 */
	boolean topPanel = false;
	TIEJPanel customizedPanel = new TIEJPanel();
	JPanel checkBoxPanel = new JPanel();
	String checkBoxLabel = "";
	JCheckBox checkBox; //use to check isPrinted
	JCheckBox jckboxPrimarySite;
	JTextField panelTxtFd;
	JTextArea descriptionTxtArea;
	private JLabel usedForAccessibility = new JLabel();

	JButton jBtnOK = new JButton();
	JButton jBtnCancel = new JButton();

	IncidentInfo incident=null;

	Vector vStateCodes = new Vector();
	/**
	 * The caller's vector given to displayInformation; save clears and refills this same object,
	 * so the caller sees the edited values without a return value.
	 */
	Vector dataVector = null;

	/**
	 * Copy of the shown address made with addrClone before the address panel is filled.
	 */
	Address origAddress = null;
  /**
   * Address from slot 3 at display time; save copies its id onto the edited address.
   */
  Address curAddress = null;

	GridBagLayout mainlay = new GridBagLayout();

	long addressId = -1;
	String addressHeader = "";
  boolean bPlotOnMap = false;

	/**
	 * This constructor is used for the edit of address
	 * @param frame    Frame
	 * @param title    String
	 * @param modal    boolean
	 */
  public TIEAddressDialog(IncidentInfo incident, Frame frame, String title, boolean modal)
  {
    super (frame, title, modal);
		this.incident = incident;
	  // The frame must be a CMISDesktopJFrame, since this cast throws otherwise; the frame later
	  // supplies the operator, the file menu and the toolbar.
	  cmisDesktopJFrame = (CMISDesktopJFrame)frame;
		mainPanel.setLayout(mainlay);
    init();

    System.out.println("The size of the dialog is " + this.getSize());

    pack();
  }


	/**
	 * This constructor is derived from the above one, additionally handling the ediMode
	 * @param frame    Frame
	 * @param title    String
	 * @param modal    boolean
   * @param mbEditMode true if editing is allowed
	 */
  public TIEAddressDialog(IncidentInfo incident, Frame frame, String title, boolean modal, boolean mbEditMode)
  {
    super (frame, title, modal);
		this.incident = incident;

		// Stored before init so it holds for the dialog's whole life; the four-argument
		// constructor leaves it false, so controls end up disabled.
		this.mbEditMode = mbEditMode;
	  cmisDesktopJFrame = (CMISDesktopJFrame)frame;
		mainPanel.setLayout(mainlay);
    init();
    pack();

  }

  public void init()
  {
    new MenuItemHierarchy();
		// Closing by the title bar or by Escape goes through closeDialog, which may keep the
		// dialog open.
		addWindowListener(new WindowAdapter() {
  	   public void windowClosing(WindowEvent e) {
  		    closeDialog();
  	   }
    });

    addKeyListener(new KeyAdapter(){
       public void keyReleased(KeyEvent e) {
          if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
              closeDialog();
          }
       }

    });
		// Enter in the dialog presses OK, which runs save.
		this.getRootPane().setDefaultButton(jBtnOK);
		// When called from a constructor these components are still null because setupCustomPanel
		// creates them later, so the blocks are skipped; setupCustomPanel applies the same
		// settings once they exist.
		if(checkBox != null){
			checkBox.getAccessibleContext().setAccessibleName("");
			checkBox.getAccessibleContext().setAccessibleDescription("");
		}

		if(jckboxPrimarySite != null && contextFlag == 3){
			jckboxPrimarySite.getAccessibleContext().setAccessibleName("");
			jckboxPrimarySite.getAccessibleContext().setAccessibleDescription("");
		}

		if(panelTxtFd != null){
			panelTxtFd.getAccessibleContext().setAccessibleName("panel field");
			panelTxtFd.getAccessibleContext().setAccessibleDescription("panel field");
		}

    if(descriptionTxtArea != null){
      descriptionTxtArea.getAccessibleContext().setAccessibleName("description field");
      descriptionTxtArea.getAccessibleContext().setAccessibleDescription("description field");
    }
		jBtnOK.getAccessibleContext().setAccessibleName("OK button");
		jBtnOK.getAccessibleContext().setAccessibleDescription("OK button");
		jBtnCancel.getAccessibleContext().setAccessibleName("Cancel button");
		jBtnCancel.getAccessibleContext().setAccessibleDescription("Cancel button");
  }

  /**
   * Asks for confirmation before closing when the checkboxes, text fields or address were changed
   */
  private void closeDialog()
  {
  	System.out.println("Customized Panel in TIEAddress DIALOG  in Window closing" + customizedPanel.isModified());
  	// When isModified is true but neither checkbox, text field nor address differs from the stored
  	// values, no prompt is shown and the dialog stays open.
  	if(isModified())
  	{

  		// Slot 1 holds the stored checkbox value, compared below with the current selection; the
  		// name and description are compared with slots 0 and 2.
  		boolean booleanPrinted = ((Boolean)dataVector.get(1)).booleanValue();

  		boolean booleanPrimarysite = false;
      // Only a five-slot vector carries the primary-site flag; with four slots the stored value
      // counts as false.
      if (dataVector.size() == 5) booleanPrimarysite = ((Boolean)dataVector.get(4)).booleanValue();

  		//check primary site or not
        if ((checkBox.isSelected() != booleanPrinted) ||
            ((contextFlag == 3) && (jckboxPrimarySite.isSelected() != booleanPrimarysite)) ||
            ap.isModified() || latlong.isModified() ||
            !panelTxtFd.getText().equals(dataVector.get(0)) ||
            !descriptionTxtArea.getText().equals(dataVector.get(2)))
        {
            // Confirmation before discarding; the answer decides both disposal and the close
            // operation below.
            int option = JOptionPane.showConfirmDialog(this,
	                                 "Are you sure you want to cancel, " +
	                                 "you will lose any changes to address information?",
	                                 "Address",
	                                 JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

	        if (option == JOptionPane.YES_OPTION)
	        {
	  	      bCanceled = true; //sign for taking out
	  		  dispose();
         	  // Window listeners run before JDialog applies its default close operation, so this
         	  // setting governs how the current closing event ends.
         	  setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	        }
	        else
	        {
	  		    bCanceled = false;
	          // Keeps JDialog from hiding the window after this listener returns, so answering No
	          // leaves the dialog open with its edits.
	          setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	        }
         }
      }
  	else
  	{
  	   // Nothing changed, so the dialog closes without asking.
  	   bCanceled = true; //sign for taking out

  		 dispose();
         setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
  	}
  }

	/**
	 * Need to set the flag (have different contextFlag for each tpye of address)
	 * @param  context int
	 */
	public void setContextFlag(int context)
	{
		 // Must be called before setupCustomPanel, which reads the flag to decide whether to build
		 // the primary-site checkbox, and before displayInformation, which reads it to pick the
		 // permission id.
		 contextFlag = context;
	}

	/**
	 * used to set the Address's db Id
	 * @param  id long
	 */
	public void setAddressId(long id)
	{
		addressId = id;
	}

	public void setIncident( IncidentInfo incident )
	{
		this.incident=incident;
	}

	/**
	 * used to set the Address's name
	 * @param  name String
	 */
	public void setAddressHeader(String name)
	{
			addressHeader = name;
	}

	/**
	 * used to set the text field in our "customized " panel
	 * @param  sString String
	 */
		public void setTextField1(String sString)
		{
	   	// panelTxtFd exists only after setupCustomPanel has run.
	   	panelTxtFd.setText(sString);
		}

	/**
	 * used to set the checkBox
	 * @param  selected boolean
	 */
		public void setCheckBox(boolean selected)
		{
	   	 	// checkBox exists only after setupCustomPanel has run.
	   	 	checkBox.setSelected(selected);
		}

   /**
	 * used to set the primary site checkBox
	 * @param  selected boolean
	 */
		public void setPrimaryCheckBox(boolean selected)
		{
			// jckboxPrimarySite is created only when setupCustomPanel ran with contextFlag 3;
			// otherwise it is null here.
			jckboxPrimarySite.setSelected(selected);
		}

	/**
	 * used to set the text area in our "customized " panel
	 * @param  sString String
	 */
		public void setTextArea(String sString)
		{
	   	 	descriptionTxtArea.setText(sString);
		}

	/**
	 * used to get the text field in our "customized " panel
	 * @return  returnStr String
	 */
		public String getTextField1()
		{
			return panelTxtFd.getText();
		}

	/**
	 * used to get the text area in our "customized " panel
	 * @return  returnStr String
	 */
		public String getTextArea()
		{
			return descriptionTxtArea.getText();
		}

	/**
	 * Our customized panel's data vector holds:
	 * 0) text field 1) checkbox 2) description 3) Address OBJECT (containing all the address panel information)
	 * 4) primary site flag (site addresses only)
	 * The dialog is filled from these values and the controls are enabled according to the operator's permission.
	 *
	 * @param vPanel DataVector which have our customized panel information
	 */
	public void displayInformation(Vector vPanel) {


      // Edit mode is off while the controls are filled, so any ValueChangedListener fired
      // meanwhile, for example a combo box action event, leaves the Save Copy controls alone. It
      // is restored before the permission checks.
      boolean bCurrentEditMode = mbEditMode;
      mbEditMode = false;
		//put textField into panel -> textField uses gridbagconstraints
		dataVector = vPanel;
		// Slot 3 must hold an Address; addr and curAddress refer to the same object.
		Address addr = (Address)vPanel.get(3);
		curAddress = (Address)vPanel.get(3);

	  // With a custom panel at row 0, the address panel goes to row 1 and latitude/longitude to
	  // row 2; without one they take rows 0 and 1. The button row is row 6 either way.
	  if (topPanel)
	  {
	      mainPanel.add(ap,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
	                new Insets(5, 15, 0, 4), 0, 0));

	      mainPanel.add(latlong, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
	                new Insets(5, 32, 0, 2), 0, 0));
	  }
	  else
	  {
     	mainPanel.add(ap,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
	                new Insets(5, 15, 0, 4), 8, 0));

	    mainPanel.add(latlong, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
	                new Insets(5, 32, 0, 2), 0, 0));

	  }
		if( addr != null )
        {
			origAddress=addr.addrClone();
        }

		ap.setAddress(addr);

    latlong.setLatitude(addr.getLatitudeCoordinate());
    // Only a nonzero latitude is also shown as degrees, minutes and seconds. 0 counts as no value,
    // matching save, which rebuilds the decimal from the DMS fields when it reads 0.
    if(addr.getLatitudeCoordinate() != 0)
    {
      latlong.convertLatitudetoDMS();
    }

    latlong.setLongitude(addr.getLongitudeCoordinate());
    if(addr.getLongitudeCoordinate() != 0)
    {
      latlong.convertLongitudetoDMS();
    }

		// Slots 0 and 2 must be Strings and slot 1 a Boolean; a different type throws
		// ClassCastException.
		panelTxtFd.setText( (String)vPanel.get(0) );
		checkBox.setSelected( ((Boolean)vPanel.get(1)).booleanValue() );

      // The primary-site slot is read only when the vector has five slots and the dialog is a site
      // dialog, the only case where jckboxPrimarySite exists.
      if(vPanel.size() == 5)
      {
      	if(contextFlag == 3)
      	jckboxPrimarySite.setSelected( ((Boolean)vPanel.get(4)).booleanValue() );
      }

		descriptionTxtArea.setText((String)vPanel.get(2));

		// Buttons and their listeners are created here, so displayInformation is meant to run once
		// per dialog; each call adds another listener to each button.
		JPanel btnpnl = new JPanel();
		// Create JPanel that will hold the buttons
		btnpnl.setLayout(new FlowLayout(FlowLayout.CENTER, 22, 0));
		jBtnOK.setMnemonic(13);
		jBtnOK.setSelected(true);
		jBtnOK.setText("OK");
		jBtnOK.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
		    jBtnOK_actionPerformed(e);
			}
		});
		jBtnCancel.setMnemonic(KeyEvent.VK_ESCAPE);
		jBtnCancel.setText("Cancel");
		jBtnCancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
		    jBtnCancel_actionPerformed(e);
			}
		});
		btnpnl.add(jBtnOK);
		btnpnl.add(jBtnCancel);

		//add buttons to main panel
		mainPanel.add(btnpnl,new GridBagConstraints(0, 6, 1, 1, 0.0, 0.1, GridBagConstraints.CENTER,
	                                               GridBagConstraints.NONE, new Insets(3, 2, 0, 0), 0, 0));

		//put the panel into the viewport of the scropane
		JScrollPane scrollPane = new javax.swing.JScrollPane();
		// mainPanel sits in a scroll pane so a layout taller than the dialog can scroll.
		scrollPane.getViewport().add(mainPanel);
		this.getContentPane().add(scrollPane);

    //create the operators for mainPanel and customizedPanel
    int permissionId = 0;
    if(contextFlag == SHELTER_ADDR)
    {
       permissionId = 208;
    }
    else if (contextFlag == MEDICAL_ADDR)
    {
       permissionId = 209;
    }
    else if (contextFlag == PROPERTY_DAMAGE_ADDR)
    {
       permissionId = 205;
    }
    else if (contextFlag == SITE_ADDR)
    {

       permissionId = 202;
    }
		// Both panels get role 3 and the chosen permission, the same pair checked with
		// hasPermission below.
		mainPanel.setOperatorRole(3);
		mainPanel.setOperatorPermission(permissionId);
		mainPanel.setCMISOperator(cmisDesktopJFrame.getCMISOperator());

    customizedPanel.setOperatorRole(3);
    customizedPanel.setOperatorPermission(permissionId);
    customizedPanel.setCMISOperator(cmisDesktopJFrame.getCMISOperator());

     // Restores the edit mode saved at the start now that the controls are filled.
     mbEditMode = bCurrentEditMode;
     // Without the permission every control is disabled and the modified flags are not reset. With
     // it, the controls follow edit mode.
     if(cmisDesktopJFrame.getCMISOperator().hasPermission(3, permissionId) == false)
     {
 		    mainPanel.disableControls(mainPanel);
        customizedPanel.disableControls(customizedPanel);
     }
     else
     {
       if (mbEditMode == true) {
         mainPanel.setDisplay();
         customizedPanel.setDisplay();
       }
       else {
        mainPanel.disableControls(mainPanel);
        customizedPanel.disableControls(customizedPanel);
       }
       //reset the modification flags of all panels
       mainPanel.setIsModified(false);
       ap.setIsModified(false);
       customizedPanel.setIsModified(false);
       latlong.setIsModified(false);
     }


    // An incident with a version number above 0 is shown disabled, whatever the permission or edit
    // mode.
    if(incident.getVersionNumber() > 0)
    {
		    mainPanel.disableControls(mainPanel);
       customizedPanel.disableControls(customizedPanel);
    }
	   // Re-enables Cancel after the disableControls calls, which were given mainPanel, the panel
	   // holding the button row, so the dialog can still be left.
	   jBtnCancel.setEnabled(true);

		//register the handler
 		customizedPanel.addTIEFocusListener(customizedPanel);
 		usedForAccessibility.setText(" ");
 	usedForAccessibility.setLabelFor(descriptionTxtArea);
	usedForAccessibility.setText(" ");
	    usedForAccessibility.setLabelFor(panelTxtFd);

	}

	/**
	 * Reports only the custom panel's flag; isModified also covers the main, address and
	 * coordinate panels.
	 */
	public boolean customPanelModified(){

		return customizedPanel.isModified();
	}

	/**
	 * When Ok is pressed, writes the dialog's values back into the data vector
	 */

	public void save()
	{
      // Taken before the OK handler clears mainPanel's flag, so callers can read whether anything
      // changed when OK was pressed.
      mbModified = isModified();

				Address address = ap.getAddress();

        // A decimal latitude of 0 is read as not entered, so the DMS fields are converted into it
        // first; longitude follows the same rule below.
        if ( latlong.getLatitude() == 0)
        {
           latlong.convertDMStoLatitude();
        }
           address.setLatitudeCoordinate(latlong.getLatitude());

        if(latlong.getLongitude() == 0)
        {
         latlong.convertDMStoLongitude();
        }
          address.setLongitudeCoordinate(latlong.getLongitude());

            // Copies the id of the address passed in slot 3 onto the address returned by the
            // panel.
            address.setId(curAddress.getId());

            // The caller's vector is refilled in the order it was read: name, checkbox,
            // description and address, plus the primary-site flag for site dialogs, giving 5 slots
            // instead of 4.
            dataVector.removeAllElements();
 				    dataVector.add( panelTxtFd.getText() );
 				    dataVector.add( new Boolean(checkBox.isSelected()) );
 				    dataVector.add( descriptionTxtArea.getText());
 				    dataVector.add( address );
      //Extra added for Primary Site Selection
      if (contextFlag == 3)
      	dataVector.add( new Boolean(jckboxPrimarySite.isSelected()) );

	}

	//sets up the customized panel
	//need to pass in label's name for our panel
	public void setupCustomPanel(String panelLabel, String checkBoxLabelValue, String txtfdLabel)
	{
		// Marks the custom panel as occupying row 0, which makes displayInformation put the
		// address panels on rows 1 and 2.
		topPanel = true;
	  GridBagLayout layout = new GridBagLayout();
	  customizedPanel.setLayout(layout);
    customizedPanel.setMaximumSize(new Dimension(394, 131));

		checkBoxPanel.setLayout(layout);
		checkBoxLabel = checkBoxLabelValue;
		checkBoxPanel.setMaximumSize(new Dimension(264, 60));
		checkBoxPanel.setMinimumSize(new Dimension(262, 60));
		checkBoxPanel.setPreferredSize(new Dimension(262, 60));
	  //put components into the panel

	  checkBox = new JCheckBox(checkBoxLabelValue);
	  checkBox.setHorizontalTextPosition(SwingConstants.LEFT);
		checkBox.setMinimumSize(new Dimension(96, 25));
	  checkBox.setMaximumSize(new Dimension(96, 25));
	  checkBox.setPreferredSize(new Dimension(96, 25));
	  checkBox.setForeground(new JLabel().getForeground());
	  // A mouse click on the checkbox counts as a user edit for ValueChangedListener.
	  checkBox.addMouseListener(new TIEAddressDialog.ValueChangedListener());

	  checkBoxPanel.add(checkBox, new GridBagConstraints(0, 0, 1, 1, 0.2, 0.1, GridBagConstraints.WEST,
	                                                     GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 20, 0));

    //add another line that can be used to represent the primary or not of site
    if (contextFlag == 3)
    {
        jckboxPrimarySite = new JCheckBox("Primary Site: ");
    		jckboxPrimarySite.setHorizontalTextPosition(SwingConstants.LEFT);
    		jckboxPrimarySite.setMinimumSize(new Dimension(96, 25));
    	  jckboxPrimarySite.setMaximumSize(new Dimension(96, 25));
    	  jckboxPrimarySite.setPreferredSize(new Dimension(96, 25));
    	  jckboxPrimarySite.addMouseListener(new TIEAddressDialog.ValueChangedListener());

      	jckboxPrimarySite.setForeground((new JLabel()).getForeground());
    	  checkBoxPanel.add(jckboxPrimarySite, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.1, GridBagConstraints.WEST,
                                                         GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 20, 0));
    }
	  customizedPanel.add(checkBoxPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
	                                                         GridBagConstraints.NONE, new Insets(0, 32, 0, 0), 0, 0));


		JLabel nameLabel = new JLabel(panelLabel);
		nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		nameLabel.setMinimumSize(new Dimension(79, 17));
		nameLabel.setMaximumSize(new Dimension(79, 17));
		nameLabel.setPreferredSize(new Dimension(79, 17));
	  customizedPanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
	                                                         GridBagConstraints.NONE, new Insets(3, 10, 0, 0), 25, 0));

      panelTxtFd = new JTextField();
      // Create document for the components here.
      if ( panelLabel.equals("Shelter Name:"))
      {
          panelTxtFd.setDocument( new BoundDocument( 120 ));
      }
      else if ( panelLabel.equals("Facility Name:"))
      {
          panelTxtFd.setDocument( new BoundDocument( 120 ));
      }
      else if ( panelLabel.equals("Site Name:"))
      {
          panelTxtFd.setDocument( new BoundDocument( 200 ));
      }
      else
      {
          panelTxtFd.setDocument( new BoundDocument( 120 ));
      }
	    panelTxtFd.addKeyListener(new TIEAddressDialog.ValueChangedListener());
	    customizedPanel.add(panelTxtFd, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
	  	                                                         GridBagConstraints.WEST,
	                        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 200, 0));

		JLabel descriptionLabel = new JLabel(txtfdLabel);
		descriptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		descriptionLabel.setVerticalAlignment(SwingConstants.TOP);
		descriptionLabel.setMinimumSize(new Dimension(66, 17));
		descriptionLabel.setMaximumSize(new Dimension(66, 17));
		descriptionLabel.setPreferredSize(new Dimension(66, 17));
	    customizedPanel.add(descriptionLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
	                                                          GridBagConstraints.NONE, new Insets(3, 10, 0, 0), 25, 0));

		descriptionTxtArea = new JTextArea();
		descriptionTxtArea.setLineWrap(true);
		descriptionTxtArea.setTabSize(5);
		descriptionTxtArea.setWrapStyleWord(true);
  	descriptionTxtArea.addKeyListener(new TIEAddressDialog.ValueChangedListener());

    // Limit input to 2000 chars in description text area
    //add a bound scrollpanel to allow users to enter multilines
    descriptionTxtArea.setDocument( new BoundDocument( 2000 ));

		JScrollPane scrpnl = new JScrollPane(descriptionTxtArea);
		scrpnl.setMinimumSize(new Dimension(50, 55));
		scrpnl.setPreferredSize(new Dimension(50, 55));
		scrpnl.setMaximumSize(new Dimension(100, 55));

	  customizedPanel.add(scrpnl,
	  new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
	  GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 200, 0));

      // Reset so that building the controls does not count as a change.
      customizedPanel.setIsModified(false);

	  // The custom panel takes row 0 of mainPanel, above the rows displayInformation uses for the
	  // address panels.
	  mainPanel.add(customizedPanel,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
	                                                         GridBagConstraints.WEST,
	                        GridBagConstraints.BOTH, new Insets(15, 15, 0, 15), 0, 0));

	  // Attaches change listeners to the inputs inside the address and coordinate panels, so user
	  // edits there also disable Save Copy.
	  addActionListeners(ap);
	  addActionListeners(latlong);

		// Same accessibility settings as init, applied now that the components exist.
		checkBox.getAccessibleContext().setAccessibleName("");
		checkBox.getAccessibleContext().setAccessibleDescription("");

		if(contextFlag == 3){
			jckboxPrimarySite.getAccessibleContext().setAccessibleName("");
			jckboxPrimarySite.getAccessibleContext().setAccessibleDescription("");
    }

		panelTxtFd.getAccessibleContext().setAccessibleName("panel field");
		panelTxtFd.getAccessibleContext().setAccessibleDescription("panel field");

		descriptionTxtArea.getAccessibleContext().setAccessibleName("description field");
		descriptionTxtArea.getAccessibleContext().setAccessibleDescription("description field");

	}

	void jBtnOK_actionPerformed(ActionEvent e)
	{
		// save runs before dispose so the caller's vector holds the edits once the dialog closes.
		save();
        mainPanel.setIsModified(false);
		dispose();
	}

	void jBtnCancel_actionPerformed(ActionEvent e)
	{

    // Asks only when something changed and editing is allowed. Answering No leaves the dialog open
    // and bCanceled unchanged.
    if (isModified() && mbEditMode)
    {

	    // Set before the prompt, so it stays true whichever answer is given.
	    mbModified = true;
        int option = JOptionPane.showConfirmDialog(this,
                                 "Are you sure you want to cancel, " +
                                 "you will lose any changes to address information?",
                                 "Address",
                                 JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);


        if (option == JOptionPane.YES_OPTION)
        {
	        bCanceled = true; //sign for taking out
          dispose();
        }
     }
     else
     {
	    	// Read-only or unchanged dialogs close at once and report no modification.
	    	mbModified = false;
        bCanceled = true;
        dispose();
     }

	}


	public boolean isModified()
	{
		// Combines the flags of the main, address, custom and coordinate panels;
		// displayInformation clears all four after loading when permission allows.
		if(mainPanel.isModified() ||
       ap.isModified() ||
       customizedPanel.isModified() ||
       latlong.isModified())
			return true;

		return false;
	}

	 /*
	  * Go thru all components and add a change listener to text fields, text areas,
	  * check boxes and combo boxes; panels and scroll panes are searched recursively
	  */
	 public void addActionListeners(JComponent component)
	  {
			// Walks only the direct children of the component; nested inputs are reached through
			// the recursion below.
			Component components[] = component.getComponents();
		  for (int i = 0; i < components.length; i++)
	    {
	        if (components[i] instanceof JTextField || components[i] instanceof JTextArea)
	        {
	            components[i].addKeyListener(new TIEAddressDialog.ValueChangedListener());
	        }
          // Checkboxes report a change by mouse click.
          if (components[i] instanceof JCheckBox){
             ((JCheckBox)components[i]).addMouseListener(new ValueChangedListener());
          }

	        // Combo boxes report through action events, which also fire on programmatic selection.
	        if (components[i] instanceof JComboBox)
	        {
	            ((JComboBox)components[i]).addActionListener(new TIEAddressDialog.ValueChangedListener());
	        }

	        // Panels and scroll panes are searched recursively; other container types are not
	        // entered.
	        if (components[i] instanceof JPanel || components[i] instanceof JScrollPane)
	        {
	            addActionListeners((JComponent)components[i]);
	        }
	    }
	}

	/**
	 * Serves key, mouse and action events alike; keyPressed, mouseClicked and actionPerformed each
	 * call action, and the other mouse callbacks do nothing.
	 */
	class ValueChangedListener extends KeyAdapter implements MouseListener, ActionListener
  {
    	public void keyPressed(KeyEvent e)
	    {
        action();
	    }

			public void mouseClicked(MouseEvent e)
	    {
        action();
	    }

	    public void mouseEntered(MouseEvent e) {}
      public void mouseExited(MouseEvent e) {}

	    public void mousePressed(MouseEvent e) {}
			public void mouseReleased(MouseEvent e) {}

	    public void actionPerformed(ActionEvent evt){
       action();
      }
      private void action(){
        //disable the save copy menu item and toolbar button

        if (mbEditMode)
        {
          FileDesktopMenu fduiList = cmisDesktopJFrame.getFileDesktopMenu();
          for( int i = 0; i < fduiList.getJMenu().getItemCount(); i++)
          {
           // JMenu.getItem returns null for entries that are not menu items, such as separators,
           // so they are skipped.
           if(fduiList.getJMenu().getItem(i)!=null)
           {
            if (fduiList.getJMenu().getItem(i).getText().equals("Save Copy..."))
            {
              fduiList.getJMenu().getItem(i).setEnabled(false);
            }
           }
          }
          for (int i=0; i<cmisDesktopJFrame.getmainJToolBar().getComponentCount(); i++)
          {
            JButton jbutt = (JButton)cmisDesktopJFrame.getmainJToolBar().getComponentAtIndex(i);
            // Buttons without a tooltip are skipped; a match needs the exact tooltip text.
            if (jbutt.getToolTipText() != null)
            {
              if (jbutt.getToolTipText().equals("Save Copy..."))
              {
                cmisDesktopJFrame.getmainJToolBar().getComponentAtIndex(i).setEnabled(false);
              }
            }
          } 
         
        }
       }
	}
}
