package org.drarimex.client.app.tie;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.IncidentInfo;

/**
 * TIEAddressIFrame is an internal frame used to edit an address together with a name field,
 * a check box and a description text area (and a primary-site check box for sites).
 */

public class TIEAddressIFrame extends JInternalFrame{

	public static final int SHELTER_ADDR = 0;
    public static final int MEDICAL_ADDR = 1;
    public static final int PROPERTY_DAMAGE_ADDR = 2;
    public static final int SITE_ADDR = 3;

    protected boolean bCanceled = false;
    protected boolean mbModified = false;
    protected boolean mbEditMode = false;
    /**
     * Static, so setContextFlag on any frame changes it for every frame. It must be set before
     * setupCustomPanel, because that is where the primary-site check box is created or skipped.
     */
    public static int  contextFlag = -1;

    private CMISDesktopJFrame cmisDesktopJFrame;

    TIEJPanel mainPanel  = new TIEJPanel(); //added to allow us to get modified state for whole dialog
    AddressPanel ap = new AddressPanel();
    AddressLatLongPanel latlong = new AddressLatLongPanel();
    boolean topPanel = false; //true once setupCustomPanel has added the top panel
    TIEJPanel customizedPanel = new TIEJPanel();
    JPanel checkBoxPanel = new JPanel();
    String checkBoxLabel = "";
    JCheckBox checkBox;
    JCheckBox jckboxPrimarySite;

    //text field of the name field
    JTextField panelTxtFd;
    //description text area
    JTextArea descriptionTxtArea;

    JButton jBtnOK = new JButton();
    JButton jBtnCancel = new JButton();
    IncidentInfo incident = null;

    Vector vStateCodes = new Vector();
    Vector dataVector = null;

    Address origAddress = null;
    Address curAddress = null;

    GridBagLayout mainlay = new GridBagLayout();
    long addressId = -1;
    String addressHeader = "";
    boolean bPlotOnMap = false;

    /**
     * Constructor for the TIEAddressIFrame.
     *
     * @param inc the incident the address belongs to
     * @param cmisFrame parent window frame
     * @param title title of the frame
     * @param modal true if the frame should be resizable
     */
    public TIEAddressIFrame(IncidentInfo inc,Frame cmisFrame, String title, boolean modal) {

      // JInternalFrame takes title, resizable and closable. "modal" is passed as resizable, and
      // closable is always true so the closing listener can run.
      super(title,modal,true);
      incident = inc;
      cmisDesktopJFrame = (CMISDesktopJFrame)cmisFrame;

      mainPanel.setLayout(mainlay);

      init();
      System.out.println("The size of the dialog is "+this.getSize());
      this.pack();
    }

    /**
     * Constructor for the TIEAddressIFrame.
     *
     * @param inc the incident the address belongs to
     * @param cmisFrame parent window frame
     * @param title title of the frame
     * @param modal true if the frame should be resizable
     * @param bEditMode the mode (edit or not edit) of the panel. True means edit, false means not edit.
     */
     public TIEAddressIFrame(IncidentInfo inc,Frame cmisFrame, String title, boolean modal, boolean bEditMode) {
      super(title,modal,true);
      incident = inc;
      mbEditMode = bEditMode;
      cmisDesktopJFrame = (CMISDesktopJFrame)cmisFrame;

      mainPanel.setLayout(mainlay);

      init();
      this.pack();
    }
    /**
    * Initialize - registers the handlers for closing and deiconifying the frame
    */
    public void init(){
      MenuItemHierarchy mntm = new MenuItemHierarchy();

      // Closing through the frame's title bar follows the same confirmation rule as the Cancel
      // button.
      this.addInternalFrameListener(new InternalFrameAdapter() {

            public void internalFrameClosing(InternalFrameEvent e){

              if (isModified()) {
                  int response = JOptionPane.showConfirmDialog(TIEAddressIFrame.this, "Are you sure you want to cancel, you will lose any changes to address information?", "Address", javax.swing.JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

                  if (response == JOptionPane.YES_OPTION){
                      bCanceled = true;
                      dispose();
                      // Set so that the next close request also disposes instead of being ignored
                      // by an earlier DO_NOTHING_ON_CLOSE.
                      setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
                  } else {
                      bCanceled = false;
                      // The default close operation is read after the closing listeners return.
                      // Switching it here keeps this close from disposing the frame when the user
                      // answers No.
                      setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
                  }
              } else {
                  bCanceled = true;
                  dispose();
                  setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
              }
            }
            // Deiconifying maximizes the frame. If that is vetoed, a size is computed from the
            // screen instead.
            public void internalFrameDeiconified(InternalFrameEvent e){
                  try { 
                          setMaximum(true);
                  } catch (PropertyVetoException pve) {
                          // The size is zeroed first so the sum below depends only on the screen.
                          // For example, a 1920x1080 screen gives 960 by 640 (540 + 100).
                          setSize(new Dimension());
                          Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
                          setSize(new Dimension(d.width/2-getWidth()/2,d.height/2-getHeight()/2 + 100));
                  }
            }
      });


    }

    /**
     * setupCustomPanel - sets up the panel contents that are unique to each of the Site/Facility/Shelter
     * screens.  In this method the GUI components are created.
     */
    public void setupCustomPanel(String panelTxtFdLabel,
                                   String checkBoxLabel,
                                   String descriptionLabel) {

        // Tells displayInformation to place the address panels below this custom panel.
        topPanel = true;
        // bag layout used in this panel from the start
        // we're going to add fields one by one
        GridBagLayout baglayout = new GridBagLayout();
        customizedPanel.setLayout(baglayout);
        customizedPanel.setMaximumSize(new Dimension(394, 131));
        checkBoxPanel.setLayout(baglayout);

        this.checkBoxLabel = checkBoxLabel;
        checkBoxPanel.setMaximumSize(new Dimension(114, 50));
        checkBoxPanel.setMinimumSize(new Dimension(112, 50));
        checkBoxPanel.setPreferredSize(new Dimension(112, 50));

        checkBox = new JCheckBox(checkBoxLabel);
        checkBox.setHorizontalTextPosition(JCheckBox.LEFT);
        checkBox.setMinimumSize(new Dimension(96, 25));
        checkBox.setMaximumSize(new Dimension(96, 25));
        checkBox.setPreferredSize(new Dimension(96, 25));
        checkBox.setForeground((new JLabel()).getForeground());
        checkBoxPanel.add(checkBox, new GridBagConstraints(0, 0, 1, 1, 0.2, 0.1
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
            new Insets(0, 5, 0, 0), 20, 0));
        // The primary-site box is created only here, so later uses depend on contextFlag having
        // been SITE_ADDR at this call.
        if (contextFlag == TIEAddressIFrame.SITE_ADDR) {
          jckboxPrimarySite = new JCheckBox("Primary Site: ");
          jckboxPrimarySite.setHorizontalTextPosition(JCheckBox.LEFT);
          jckboxPrimarySite.setMinimumSize(new Dimension(96, 25));
          jckboxPrimarySite.setMaximumSize(new Dimension(96, 25));
          jckboxPrimarySite.setPreferredSize(new Dimension(96, 25));
          jckboxPrimarySite.setForeground((new JLabel()).getForeground());
          checkBoxPanel.add(jckboxPrimarySite, new GridBagConstraints(0, 1, 2, 1, 0.2, 0.1
              ,GridBagConstraints.EAST, GridBagConstraints.NONE,
              new Insets(0, 5, 0, 0), 20, 0));
        }

        // The check box panel spans both columns of row 0. The name and description rows below use
        // column 0 for labels and column 1 for the fields.
        customizedPanel.add(checkBoxPanel,  new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
                               ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                               new Insets(0, 32, 0, 0), 0, 0));

        // create name label
        JLabel facilityNameLabel = new JLabel();
        facilityNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        facilityNameLabel.setMinimumSize(new Dimension(79, 17));
        facilityNameLabel.setMaximumSize(new Dimension(79, 17));
        facilityNameLabel.setPreferredSize(new Dimension(79, 17));
        facilityNameLabel.setText(panelTxtFdLabel);
        customizedPanel.add(facilityNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
              ,GridBagConstraints.EAST, GridBagConstraints.NONE,
              new Insets(3, 10, 0, 0), 25, 0));

        //set properties of text field
        panelTxtFd = new JTextField();
        facilityNameLabel.setLabelFor(panelTxtFd);

        // The label text chooses the bound, so changing a label string changes it. "Site Name:"
        // gets 200, and every other label gets 120.
        if(panelTxtFdLabel.equals("Shelter Name:")){
          panelTxtFd.setDocument(new BoundDocument(120));

        }
        else if(panelTxtFdLabel.equals("Facility Name:")){
          panelTxtFd.setDocument(new BoundDocument(120));

        }
        else if(panelTxtFdLabel.equals("Site Name:")){
          panelTxtFd.setDocument(new BoundDocument(200));

        }else{
                panelTxtFd.setDocument(new BoundDocument(120));
        }

        //add text field
        customizedPanel.add(panelTxtFd,
                               new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                               ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                               new Insets(5, 5, 5, 10), 200, 0));


        //do same thing to create the description label and associate the text area
        JLabel descriptionLabel2 = new JLabel();
        descriptionLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        descriptionLabel2.setMinimumSize(new Dimension(66, 17));
        descriptionLabel2.setMaximumSize(new Dimension(66, 17));
        descriptionLabel2.setPreferredSize(new Dimension(66, 17));
        descriptionLabel2.setText(descriptionLabel);
        customizedPanel.add(descriptionLabel2,
                  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                  ,GridBagConstraints.EAST, GridBagConstraints.NONE,
                  new Insets(3, 10, 0, 0), 25, 0));

        //create the description text area and the scroll pane
        descriptionTxtArea = new JTextArea();
        descriptionLabel2.setLabelFor(descriptionTxtArea);
        descriptionTxtArea.setLineWrap(true);
        descriptionTxtArea.setTabSize(5);
        descriptionTxtArea.setWrapStyleWord(true);
        // The description is bounded at 2000 for every kind of address.
        descriptionTxtArea.setDocument(new BoundDocument(2000));
        JScrollPane servicesProvidedScrollPane = new JScrollPane(
                descriptionTxtArea);
        servicesProvidedScrollPane.setMinimumSize(new Dimension(50, 55));
        servicesProvidedScrollPane.setPreferredSize(new Dimension(50, 55));
        servicesProvidedScrollPane.setMaximumSize(new Dimension(100, 55));
        customizedPanel.add(servicesProvidedScrollPane,
                    new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                               ,GridBagConstraints.WEST, GridBagConstraints.BOTH,
                               new Insets(0, 5, 0, 10), 200, 0));

        mainPanel.add(customizedPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0
              ,GridBagConstraints.WEST, GridBagConstraints.BOTH,
              new Insets(15, 15, 0, 15), 0, 0));

        facilityNameLabel.getAccessibleContext().setAccessibleName("panel label");
        facilityNameLabel.getAccessibleContext().setAccessibleDescription("panel label");
        descriptionLabel2.getAccessibleContext().setAccessibleName("text area label");
        descriptionLabel2.getAccessibleContext().setAccessibleDescription("text area label");
        descriptionTxtArea.getAccessibleContext().setAccessibleName("panel text area");
        descriptionTxtArea.getAccessibleContext().setAccessibleDescription("panel text area");
        servicesProvidedScrollPane.getAccessibleContext().setAccessibleName("scroll panel");
        servicesProvidedScrollPane.getAccessibleContext().setAccessibleDescription("scroll panel");
        checkBox.getAccessibleContext().setAccessibleName("check box");
        checkBox.getAccessibleContext().setAccessibleDescription("check box");
        // the primary-site check box only exists for sites
        if (jckboxPrimarySite != null) {
          jckboxPrimarySite.getAccessibleContext().setAccessibleName("Primary Site check box");
          jckboxPrimarySite.getAccessibleContext().setAccessibleDescription("Primary Site check box");
        }
        jBtnOK.getAccessibleContext().setAccessibleName("OK button");
        jBtnOK.getAccessibleContext().setAccessibleDescription("OK button");
        jBtnCancel.getAccessibleContext().setAccessibleName("Cancel button");
        jBtnCancel.getAccessibleContext().setAccessibleDescription("Cancel button");
        panelTxtFd.getAccessibleContext().setAccessibleDescription("panel field");
    }

    /**
     * Description is to display the information given to it, this is accomplished
     * by setting the textfields with the information in the vector parm.
     *
     * This method adds the panels to the gridbag layout.
     *
     * These <code>set</code> methods must be called before
     * the <code>displayInformation()</code> method.
     *
     * @param value name, check box state, description, address and, for sites, the primary-site flag
     */
    public void displayInformation(Vector value) {

        dataVector = value;
        // Both locals refer to the same Address. origAddress below is a clone taken before any
        // editing.
        Address address = (Address) value.get(3);
        curAddress = (Address) value.get(3);

        // With the custom panel in row 0, the address and lat/long panels move down to rows 1 and
        // 2. Otherwise they take rows 0 and 1.
        if (topPanel) {
            mainPanel.add(ap, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                               new Insets(5, 15, 0, 4), 0, 0));
            mainPanel.add(latlong, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                               new Insets(5, 32, 0, 2), 0, 0));
        } else {
            mainPanel.add(ap, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                               new Insets(5, 15, 0, 4), 8, 0));
            mainPanel.add(latlong, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                               new Insets(5, 32, 0, 2), 0, 0));
        }
        if (address != null) {
            origAddress = address.addrClone();
          }
        ap.setAddress(address);
        // Without an address the fields stay empty and save() builds a new address from them.
        if (address != null) {
        latlong.setLatitude(address.getLatitudeCoordinate());
        // A coordinate of exactly 0.0 is treated as unset and the DMS fields are not filled.
        // save() applies the same rule the other way round.
        if (address.getLatitudeCoordinate() != 0.0 )
          latlong.convertLatitudetoDMS();
        latlong.setLongitude(address.getLongitudeCoordinate());
        if (address.getLongitudeCoordinate() != 0.0 )
          latlong.convertLongitudetoDMS();
          }
        panelTxtFd.setText((String)value.get(0));
        checkBox.setSelected(((Boolean)value.get(1)).booleanValue());
        // A five-element vector is only valid after setupCustomPanel ran with contextFlag equal to
        // SITE_ADDR. Only then does jckboxPrimarySite exist.
        if(value.size()==5)   // for the site panel
          jckboxPrimarySite.setSelected(((Boolean)value.get(4)).booleanValue());
        descriptionTxtArea.setText((String)value.get(2));
        // add OK and cancel buttons
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 22, 0));
        jBtnOK.setMnemonic(13);
        jBtnOK.setSelected(true);
        jBtnOK.setText("OK");
        jBtnOK.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                jBtnOK_actionPerformed(e);
            }
        });
        jBtnCancel.setMnemonic(KeyEvent.VK_ESCAPE);
        jBtnCancel.setText("Cancel");
        jBtnCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                jBtnCancel_actionPerformed(e);
            }
        });

        buttonPanel.add(jBtnOK);
        buttonPanel.add(jBtnCancel);
        // Row 6 is only an ordering value. GridBagLayout gives empty rows no height.
        mainPanel.add(buttonPanel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                               GridBagConstraints.CENTER, GridBagConstraints.NONE,
                               new Insets(10, 2, 0, 0), 0, 0));

        JScrollPane sp = new JScrollPane();
        sp.getViewport().add(mainPanel);
        getContentPane().add(sp);
        jBtnOK.getAccessibleContext().setAccessibleName("ok button");
        jBtnOK.getAccessibleContext().setAccessibleDescription("ok button");

        sp.getAccessibleContext().setAccessibleName("scroll panel");
        sp.getAccessibleContext().setAccessibleDescription("scroll panel");

        descriptionTxtArea.getAccessibleContext().setAccessibleName("text area");
        descriptionTxtArea.getAccessibleContext().setAccessibleDescription("text area");

       // permission id depends on which kind of address is edited
       int panelPermission = 0;

       if (contextFlag == TIEAddressIFrame.SHELTER_ADDR)
          panelPermission = 208;
       else if(contextFlag == TIEAddressIFrame.MEDICAL_ADDR)
          panelPermission = 209;
       else if (contextFlag == TIEAddressIFrame.PROPERTY_DAMAGE_ADDR)
          panelPermission = 205;
       else if (contextFlag == TIEAddressIFrame.SITE_ADDR)
          panelPermission = 202;

      // Both panels get the same role and permission that hasPermission is checked against below.
      mainPanel.setOperatorRole(3);
      mainPanel.setOperatorPermission(panelPermission);
      mainPanel.setCMISOperator(cmisDesktopJFrame.getCMISOperator());

      customizedPanel.setOperatorRole(3);
      customizedPanel.setOperatorPermission(panelPermission);
      customizedPanel.setCMISOperator(cmisDesktopJFrame.getCMISOperator());

	  // Without the permission, the controls are disabled and the modified flags are left as they
	  // are. With it, the flags are cleared after the fields were filled, so isModified() starts
	  // out false.
	  if (! cmisDesktopJFrame.getCMISOperator().hasPermission(3,panelPermission))
	  {
      mainPanel.disableControls(mainPanel);
		  customizedPanel.disableControls(customizedPanel);
	  }
      else
      {
        if (mbEditMode){
          mainPanel.setDisplay();
          customizedPanel.setDisplay();
        }
        else {
          mainPanel.disableControls(mainPanel);
		  customizedPanel.disableControls(customizedPanel);
        }
        mainPanel.setIsModified(false);
        ap.setIsModified(false);
        customizedPanel.setIsModified(false);
        latlong.setIsModified(false);
      }

      // Any incident version above zero makes the frame read-only, whatever the permission or edit
      // mode.
      if (incident.getVersionNumber()>0) {
        mainPanel.disableControls(mainPanel);
		customizedPanel.disableControls(customizedPanel);
      }
      // Re-enabled after the disableControls calls above so the user can always leave a read-only
      // frame.
      jBtnCancel.setEnabled(true);

      // Registered last, after the controls were enabled or disabled above.
      customizedPanel.addTIEFocusListener(customizedPanel);

    }

    /**
    * Description is to get the information presented to attributes of the class.
    */
    public void save() {

       mbModified = isModified();
       Address address = ap.getAddress();
       // A decimal value of exactly 0.0 means the DMS fields are converted instead. A real zero
       // latitude or longitude therefore always goes through the DMS fields.
       if (latlong.getLatitude() == 0.0 )
         latlong.convertDMStoLatitude();
       address.setLatitudeCoordinate(latlong.getLatitude());
       if (latlong.getLongitude() == 0.0 )
          latlong.convertDMStoLongitude();
       address.setLongitudeCoordinate(latlong.getLongitude());
       // Keeps the id of the address passed to displayInformation, if one was passed. The panel's
       // own address may not carry it.
       if (curAddress != null)
         address.setId(curAddress.getId());

       // The caller's vector is rewritten in place in the same order displayInformation reads it.
       // Index 0 is the name, 1 the check box, 2 the description, 3 the address, and 4 (sites
       // only) the primary flag.
       dataVector.removeAllElements();

       dataVector.add(panelTxtFd.getText());
       dataVector.add(new Boolean(checkBox.isSelected()));
       dataVector.add(descriptionTxtArea.getText());
       dataVector.add(address);
       // Index 4 is added only when this frame has the primary-site check box, so the incoming vector size must agree.
       if (jckboxPrimarySite != null)
         dataVector.add(new Boolean(jckboxPrimarySite.isSelected()));
    }

    /**
     * OK button action performed logic added to it.
     */
    void jBtnOK_actionPerformed(ActionEvent e) {

       // No confirmation is asked on OK. The values are always written back before the frame
       // closes.
       save();

       this.dispose();
    }



    /**
     * Cancel button action performed logic added to it.
     */
    void jBtnCancel_actionPerformed(ActionEvent e) {

        // If the user answers No, the frame stays open, bCanceled keeps its value, and mbModified
        // is still true.
        if (isModified()){
           mbModified = true;
           int response = JOptionPane.showConfirmDialog(TIEAddressIFrame.this, "Are you sure you want to cancel, you will lose any changes to address information?", "Address", javax.swing.JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

           if (response == JOptionPane.YES_OPTION){
            bCanceled = true;
            this.dispose();
          }
        }
        else
        {
            // Nothing changed, so the frame closes at once and is marked canceled.
            mbModified = false;
            bCanceled = true;
            this.dispose();
        }
    }

    public void setContextFlag(int flag){
        this.contextFlag = flag;
    }

    public void setAddressId(long id){
        addressId = id;
    }

    public void setIncident(IncidentInfo inc){
        incident = inc;
    }

    public void setAddressHeader(String header){
          addressHeader = header;
    }

    public void setTextField1(String value1){
        panelTxtFd.setText(value1);
    }

    public void setCheckBox(boolean value){
        checkBox.setSelected(value);
    }
    public void setPrimaryCheckBox(boolean value){
        jckboxPrimarySite.setSelected(value);
    }

    public void setTextArea(String value){
     descriptionTxtArea.setText(value);
    }

    public String getTextField1(){
     return panelTxtFd.getText();
    }

    public String getTextArea(){
     return descriptionTxtArea.getText();
    }

    /**
     * check the status of the panels
     *
     * @return boolean true if any of the panels have been modified
     */
    public boolean isModified() {

        // Any one of the four panels reporting a change counts as a change to the whole frame.
        if(mainPanel.isModified() || ap.isModified()|| customizedPanel.isModified() || latlong.isModified()) {
         return true;
        }

        return false;
    }



}
