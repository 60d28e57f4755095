/*
 * Shows a modal Swing dialog that collects who an SNR request is delivered to: a person, a role, a
 * site address with coordinates, a site name, a description, a plot flag and an "attention to"
 * organization. The full constructor stores its arguments and then runs jbInit. jbInit fills the
 * organization list from the server, or offline with only the operator's own COG, fetches contact
 * roles, adds extra rows to a ContactPanel and preloads the fields from the given contact and
 * site. OK copies the fields back into toContact and toSite, creating either if it is missing,
 * records the chosen COG, clears mbCanceled and disposes. Callers then read getIsCanceled,
 * getContact and getAttentionToCOG.
 */
package org.drarimex.client.app.tie.snr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.drarimex.client.app.tie.AddressLatLongPanel;
import org.drarimex.client.app.tie.ContactPanel;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.ComboString;
import org.drarimex.client.component.common.JComboList;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.ContactEntry;
import org.drarimex.common.tie.ContactRole;
import org.drarimex.common.tie.ContactType;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.IncidentLookupBase;
import org.drarimex.common.tie.IncidentSite;
import org.drarimex.common.tie.Organization;
import org.drarimex.common.tie.Person;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

public class SNRDeliverToDialog extends JDialog 
{
  //=========================== 
  //Swing Controls
  //=========================== 
  private SNRequestPanel panel1 = new SNRequestPanel();
  private BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Hosts the person name fields and the address panel (ap); jbInit removes its contacts table and
   * contact types table and adds the role, coordinate, site name, description and plot rows.
   */
  private ContactPanel cp = new ContactPanel();
  private JPanel jBtnPanel = new JPanel();
  private JButton jBtnOK = new JButton("OK");
  private JButton jBtnCancel = new JButton("Cancel");

  private JPanel jpOrgPanel = new JPanel(); // ATTN_TO Org. Name
  /**
   * Built in jbInit from the sorted COG list, with a blank placeholder of id -1 at index 0.
   */
  private JComboList jclOrgNames = null; // Combo of configured job orgs
  private JLabel jlblOrgName = new JLabel(); // ATTN_TO COG Label
  private JLabel jlblSiteDesc = new JLabel(); // "Site Description" Label
  private AddressLatLongPanel latLongPanel = new AddressLatLongPanel();
  private JTextArea jtaDescription = new JTextArea(5, 35); // Site
  // Description/Notes field
  private JScrollPane jspDescription = new JScrollPane(jtaDescription); // ScrollPane
  // jtaDescription
  private JLabel jlblSiteName = new JLabel(); // Site Name Label
  private JTextField jtfSiteName = new JTextField(); // Site Name text box
  private JLabel jlblPlotOnMap = new JLabel(); // "plot on map" label
  private JCheckBox jcbPlotOnMap = new JCheckBox(); // checkbox for
  // "plot on map"

  JComboBox jcblRole;
  
  /**
   * When non-null, getContactRoles returns it as is and skips the server request.
   */
  Vector moContactRoles = null;
  //=========================== 
  //Non-Swing Variables
  //=========================== 
  CMISServicesProxy proxy = null;
  /**
   * The operator's COG id; it is stamped on any Contact or Person created on OK and is used for
   * the single offline organization entry.
   */
  long cogId;
  CMISOperator cmisOperator = null;
  private IncidentInfo incident = null;
  private Contact toContact = null;
  private Organization organization = null;
  private IncidentSite toSite = null;

  /**
   * Starts true, so Cancel or closing the window reports a cancel; only the OK handler sets it to
   * false.
   */
  private boolean mbCanceled = true;
  private Vector moData = null;
  /**
   * Created in the constructor with only an id and an empty name; jbInit uses it to load the
   * organization list and to preselect by id, and OK replaces it with the selected entry.
   */
  private TIESimpleCOG moAttentionToCOG = null;
  
  /**
   * A value of 1 or 2 makes panel1 read-only in jbInit, whatever the incident's state.
   */
  private int snRequestType = 0;
  private String mstrOperatorCogName;

  //=============================================
  //Constructors
  //=============================================
  public SNRDeliverToDialog(Frame parent, String title, boolean modal) 
  {
    // Creates the dialog without the proxy, operator or incident that jbInit reads, so only the
    // full constructor sets up those fields.
    super(parent, title, modal);
    try 
    {
      jbInit();
      pack();
    }
    catch (Exception e) 
    {
      e.printStackTrace();
    }
  }

  public SNRDeliverToDialog() 
  {
    // Passes a null owner, an empty title and modal true to the Frame constructor.
    this(null, "", true);
  }

  /**
   * Every field must be assigned before jbInit runs, because jbInit reads proxy, cogId, incident,
   * toContact, toSite, cmisOperator and moAttentionToCOG while it builds and fills the controls.
   */
  public SNRDeliverToDialog(
    JDialog parent,
    CMISServicesProxy proxy,
    CMISOperator cmisOperator,
    IncidentInfo incident,
    Contact toContact,
    IncidentSite toSite,
    long cogId,
    String operCogName,
    long attnCogId,
    int requestType) {
    super(parent);
    this.cogId = cogId;
    this.proxy = proxy;
    this.cmisOperator = cmisOperator;
    this.incident = incident;
    this.toContact = toContact;
    this.toSite = toSite;
    snRequestType = requestType;
    mstrOperatorCogName = operCogName;
    // Replaces the default panel with one bound to the proxy and operator before jbInit adds it to
    // the content pane.
    panel1 = new SNRequestPanel(proxy, cmisOperator);
    // Only the id matters here: jbInit selects the list entry whose id matches it, and that entry
    // carries the name.
    moAttentionToCOG = new TIESimpleCOG(attnCogId, "");

    try 
    {
      jbInit();
      pack();
    }
    catch (Exception e) 
    {
      e.printStackTrace();
    }
  }

  //--------------------------------------------------------------------------
  // Component initialization
  //--------------------------------------------------------------------------
  private void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    jBtnPanel.setLayout(new FlowLayout());

    jBtnOK.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        jBtnOK_actionPerformed(e);
      }
    });

    jBtnCancel.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        jBtnCancel_actionPerformed(e);
      }
    });

    // Closing through the window frame disposes without running the OK handler, so mbCanceled
    // stays true.
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    this.setModal(true);
    this.setTitle("SNR Deliver/Attention To");

    // Setup organizations names combo box
    Vector jobOrgs = null;
    
    // When the connection is up, the choices come from the server through getAllItems; otherwise
    // the only choice is the operator's own COG under the name given to the constructor.
    if(proxy.getIsConnectionAlive()) 
    {
      jobOrgs = new Vector(this.moAttentionToCOG.getAllItems(proxy));
    }
    else
    {
      jobOrgs = new Vector();
      jobOrgs.insertElementAt(new TIESimpleCOG(cogId, mstrOperatorCogName), 0);
    }
    
    // Ensure list is alphabetized...
    Collections.sort(jobOrgs);
    // The placeholder is inserted after sorting so it stays first; both selectMatchedItem methods
    // fall back to index 0, so an unmatched id or name shows this blank entry.
    jobOrgs.add(0, new TIESimpleCOG(-1l, " "));
    jclOrgNames = new JComboList(jobOrgs);

    jlblOrgName.setText("Attention To Organization: ");
    jlblOrgName.setLabelFor(jclOrgNames);
    jclOrgNames.setEditable(false);
    jclOrgNames.setPreferredSize(new Dimension(350, 25));
    jclOrgNames.setMinimumSize(new Dimension(300, 21));
    jlblSiteDesc.setText("Description: ");
    jlblSiteDesc.setLabelFor(jtaDescription);

    // "Site Name" label and text box
    jlblSiteName.setText("Site Name: ");
    jlblSiteName.setLabelFor(jtfSiteName);

    // Plot on map? label and checkbox
    jlblPlotOnMap.setText("Plot on Map:");
    jlblPlotOnMap.setLabelFor(jcbPlotOnMap);

    jlblOrgName.setHorizontalAlignment(SwingConstants.RIGHT);

    // Configure OK / Cancel buttons
    jBtnPanel.add(jBtnOK);
    jBtnPanel.add(jBtnCancel);

    getContentPane().add(panel1);

    // Removes the contacts table so the panel shows just the person and address fields.
    cp.remove(cp.getContactsTable());
    
    // Fetches the roles with a COG id of 0, not this.cogId; on any failure an empty Vector comes
    // back and the role combo starts empty.
    Vector retVal = getContactRoles(0);
    
    jcblRole = new JComboBox(retVal);
    jcblRole.setEditable(false);
    jcblRole.setFont(new Font("Arial", 0, 12));
    jcblRole.setBorder( new LineBorder(Color.black));
    
    JLabel lblRole = new JLabel("Role:");
    lblRole.setHorizontalAlignment(SwingConstants.RIGHT);
    
    // The GridBag rows used are: role at 1, the coordinate panel at 3, site name at 4, description
    // at 5 and plot flag at 6; only the coordinate panel spans six columns and takes extra space.
    cp.jPanel1.add(lblRole, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(8, 0, 0, 5), 5, 0));
    cp.jPanel1.add(jcblRole, new GridBagConstraints(1, 1, 5, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 5), 5, 0));    
    
    cp.jPanel1.add(jlblSiteName, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
      GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(8, 0, 0, 5),
      5, 0));
    cp.jPanel1.add(jtfSiteName, new GridBagConstraints(1, 4, 5, 1, 0.0, 0.0,
      GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(8, 0, 0, 5),
      5, 0));

    // Add site description field
    cp.jPanel1.add(jlblSiteDesc, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
      GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(8, 0, 0, 5),
      5, 0));
    cp.jPanel1.add(jspDescription, new GridBagConstraints(1, 5, 5, 1, 0.0, 0.0,
      GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(8, 0, 0, 5),
      5, 0));

    // Add "Plot on map" label and checkbox
    cp.jPanel1.add(jlblPlotOnMap, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
      GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(8, 0, 0, 5),
      5, 0));
    cp.jPanel1.add(jcbPlotOnMap, new GridBagConstraints(1, 6, 5, 1, 0.0, 0.0,
      GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(8, 0, 0, 5),
      5, 0));

    cp.jPanel1.add(latLongPanel, new GridBagConstraints(0, 3, 6, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 2, 7), 0, 0));

    // Puts the contact panel into edit mode before setDisplay, so the preloaded fields below can
    // be edited.
    cp.addTIEFocusListener(cp);
    cp.setOperatorRole(3);
    cp.setOperatorPermission(301);
    cp.setCMISOperator(cmisOperator);

    ( (TitledBorder) cp.getBorder()).setTitle("Site Information");
    cp.ap.setEditMode(true);
    cp.setEditMode(true);
    cp.setEnabled(true);
    cp.setDisplay();
    
    // Removes the contact types table from view; updateContactTypes still reads the rows through
    // cp.getContactTypes().
    cp.jPanel1.remove(cp.getContactTypes());

    jpOrgPanel.setLayout(new FlowLayout());
    jpOrgPanel.add(jlblOrgName);
    jpOrgPanel.add(jclOrgNames);

    //--------------Put the entire dialog together:
    // Title label
    panel1.add(jpOrgPanel, BorderLayout.NORTH);
    // And the Site SubPanel with scroll-bar
    panel1.add(new JScrollPane(cp), BorderLayout.CENTER);
    // And OK and cancel button
    panel1.add(jBtnPanel, BorderLayout.SOUTH);

    System.out.println("Selecting COG id of " + moAttentionToCOG.getId());
    
    // Selects the entry whose id equals the attention COG id, or the blank placeholder when no
    // entry matches.
    this.selectMatchedItem(this.jclOrgNames, moAttentionToCOG.getId());

    //-----------------Setup fields in our panel:
    
    if(toContact != null)
    {
      // The name fields are filled only when the contact has a person; otherwise they keep the
      // panel's defaults.
      if (toContact.getPerson() != null) 
      {
        cp.jtxtfdPrefix.setText(toContact.getPerson().getPrefixName());
        cp.jtfName.setText(toContact.getPerson().getFirstName());
        cp.jtxtfdMiddleName.setText(toContact.getPerson().getMiddleName());
        cp.jtxtfdLastName.setText(toContact.getPerson().getLastName());
        cp.jtxtfdSuffix.setText(toContact.getPerson().getSuffixName());
      }
      if (toContact.getContactRole() != null)
      {
        // Matches the role's name against each combo item's toString, ignoring case; with no match
        // the first role is selected.
        this.selectMatchedItem(this.jcblRole, toContact.getContactRole().getName());
      }
    }
    
    // The site name, description and plot flag are loaded inside this block too, so a site without
    // an address leaves all of them blank.
    if (toSite != null && toSite.getAddress() != null) 
    {
      cp.ap.jtxtfdAddressLine1.setText(toSite.getAddress().getAddressLine1());
      cp.ap.jtxtfdAddressLine2.setText(toSite.getAddress().getAddressLine2());
      cp.ap.jtxtfdCity.setText(toSite.getAddress().getCity());
      cp.ap.jtxtfdZip.setText(toSite.getAddress().getZip());
      cp.ap.jtxtaCrossStreets.setText(toSite.getAddress().getCrossStreets());

      this.latLongPanel.setLatitude(toSite.getAddress().getLatitudeCoordinate());
      this.latLongPanel
          .setLongitude(toSite.getAddress().getLongitudeCoordinate());

      // A coordinate of 0.0 counts as unset: for latitude 0.0 the degree, minute and second fields
      // are not filled from it, while a value such as 12.5 is converted.
      if (toSite.getAddress().getLatitudeCoordinate() != 0.0)
      {
        this.latLongPanel.convertLatitudetoDMS();
      }
      if (toSite.getAddress().getLongitudeCoordinate() != 0.0)
      {
        this.latLongPanel.convertLongitudetoDMS();
      }

      // The country is matched by its string form and the state by its code, both ignoring case,
      // each falling back to the first combo entry.
      this.selectMatchedItem(cp.ap.countryComboBox, toSite.getAddress().getCountry().toString());
      this.selectMatchedItem(cp.ap.stateComboBox, toSite.getAddress().getStateCode().getCode());

      // SITE INFORMATION / ADDRESS PANEL UI UPDATES
      jtaDescription.setDocument(new BoundDocument(2000));
      jtaDescription.setText(toSite.getDescription());
      jtfSiteName.setDocument(new BoundDocument(200));
      jtfSiteName.setText(toSite.getName());
      jcbPlotOnMap.setSelected(toSite.isPlottableOnMap());
    }

    // Request types 1 and 2 are always read-only; any other type is editable only for an active
    // incident whose version number is 0.
    if ( (snRequestType == 1) ||
        (snRequestType == 2))
    {
      panel1.setEditMode(false);
    }
    else if(!incident.isActive() || incident.getVersionNumber() != 0)
    {
      // Incident is either inactive or this is not the initial version
      // So, this is a read-only panel that can't be changed
      panel1.setEditMode(false); 
    }
    
    else
    {
      // Editable panel, so set final flags and current property values.
      panel1.setOperatorRole(3);
      panel1.setOperatorPermission(301);
    }    
    
    // Runs after the edit mode and operator flags are set so the display reflects them.
    panel1.setDisplay();
    
    if (cmisOperator.hasPermission(4, 300))
    {
      // Operators holding role 4 without role 3 get disabled controls
      if (!cmisOperator.hasPermission(3, 300))
      {
        panel1.disableControls(panel1);
      }
    }
    // Cancel stays enabled even when disableControls has greyed out the panel, so the dialog can
    // still be closed.
    jBtnCancel.setEnabled(true);
    
    //
    // Set accessible context
    //
    jBtnOK.getAccessibleContext().setAccessibleName("OK button");
    jBtnOK.getAccessibleContext().setAccessibleDescription("OK button");
    jBtnCancel.getAccessibleContext().setAccessibleName("Cancel button");
    jBtnCancel.getAccessibleContext().setAccessibleDescription("Cancel button");
    jlblOrgName.getAccessibleContext().setAccessibleName("OrgName label");
    jlblOrgName.getAccessibleContext().setAccessibleDescription("OrgName label");
    jlblSiteDesc.getAccessibleContext().setAccessibleName("SiteDesc label");
    jlblSiteDesc.getAccessibleContext().setAccessibleDescription("SiteDesc label");
    jtaDescription.getAccessibleContext().setAccessibleName("description field");
    jtaDescription.getAccessibleContext().setAccessibleDescription("description field");
    jlblSiteName.getAccessibleContext().setAccessibleName("SiteName label");
    jlblSiteName.getAccessibleContext().setAccessibleDescription("SiteName label");
    jtfSiteName.getAccessibleContext().setAccessibleName("site name fieldd");
    jtfSiteName.getAccessibleContext().setAccessibleDescription("site name fieldd");
    jlblPlotOnMap.getAccessibleContext().setAccessibleName("PlotOnMap label");
    jlblPlotOnMap.getAccessibleContext().setAccessibleDescription("PlotOnMap label");
    jcbPlotOnMap.getAccessibleContext().setAccessibleName("plot combo box");
    jcbPlotOnMap.getAccessibleContext().setAccessibleDescription("plot combo box");
    jcblRole.getAccessibleContext().setAccessibleName("role combo box");
    jcblRole.getAccessibleContext().setAccessibleDescription("role combo box");
  }

  //========================================================================
  // Event Handlers
  //========================================================================
  void jBtnOK_actionPerformed(ActionEvent e) 
  {
    // Cleared first, so pressing OK counts as accepted even if a later step fails.
    mbCanceled = false;
      
    // A contact created here gets a fresh unique id and the operator's COG id.
    if(toContact == null)
    {
      toContact = new Contact();
      toContact.setId(Utilities.genUniqueID());
      toContact.setCogId(this.cogId);
    }
    
    // **************************************************************************
    if(toContact.getPerson() == null)
      toContact.setPerson(new Person());
    // These placeholders make every getter chain below non-null, so the copy steps need no further
    // null checks.
    if(toSite == null)
      toSite = new IncidentSite();
    if(toSite.getAddress() == null)
      toSite.setAddress(new Address());
    if(toContact.getContactRole() == null)
      toContact.setContactRole(new ContactRole());
    // **************************************************************************
    
    // Assign a unique id to a person that has none yet
    if(toContact.getPerson().getId() == 0)
    {
      toContact.getPerson().setId(Utilities.genUniqueID());
      toContact.getPerson().setCogId(this.cogId);
    }
    
    // Copies each text field as is; an empty field overwrites the stored name.
    toContact.getPerson().setFirstName(cp.jtfName.getText());
    toContact.getPerson().setMiddleName(cp.jtxtfdMiddleName.getText());
    toContact.getPerson().setLastName(cp.jtxtfdLastName.getText());
    toContact.getPerson().setPrefixName(cp.jtxtfdPrefix.getText());
    toContact.getPerson().setSuffixName(cp.jtxtfdSuffix.getText());
    // Copies the address panel's values field by field into the existing Address, so the
    // coordinates stored on it are not touched until the steps below.
    toSite.getAddress().setAddressLine1(cp.ap.getAddress().getAddressLine1());
    toSite.getAddress().setAddressLine2(cp.ap.getAddress().getAddressLine2());
    toSite.getAddress().setCity(cp.ap.getAddress().getCity());
    toSite.getAddress().setStateCode(cp.ap.getAddress().getStateCode());
    toSite.getAddress().setZip(cp.ap.getAddress().getZip());
    toSite.getAddress().setCountry(cp.ap.getAddress().getCountry());
    toSite.getAddress().setCrossStreets(cp.ap.getAddress().getCrossStreets());

    // The degree, minute and second fields are parsed only when the decimal latitude is 0.0. For
    // example, with latitude 0.0 and degrees "45", the latitude is converted from DMS; with 12.5
    // the DMS text is never parsed.
    try 
    {
      // A decimal latitude of 0.0 is treated as unset. It is rebuilt from the degree, minute and
      // second fields when any of the three parses as non-zero.
      if(latLongPanel.getLatitude() == 0.0 && 
          (Double.valueOf(latLongPanel.getDegreeLatitude()).doubleValue() != 0.0 || 
          Double.valueOf(latLongPanel.getMinutesLatitude()).doubleValue() != 0.0 || 
          Double.valueOf(latLongPanel.getSecondsLatitude()).doubleValue() != 0.0))
      {
        latLongPanel.convertDMStoLatitude();
      }

      toSite.getAddress().setLatitudeCoordinate(latLongPanel.getLatitude());
    }
    catch(NumberFormatException ne)
    {
      // Text such as "abc" in a DMS field makes Double.valueOf throw, and the decimal latitude is
      // then stored unchanged, including 0.0.
      toSite.getAddress().setLatitudeCoordinate(latLongPanel.getLatitude());
    }
    
    try 
    {
      // This uses the same rule as latitude: conversion happens only when the decimal longitude is
      // 0.0 and any of the degree, minute and second fields is non-zero.
      if(latLongPanel.getLongitude() == 0.0 && 
          (Double.valueOf(latLongPanel.getDegreeLongitude()).doubleValue() != 0.0 || 
          Double.valueOf(latLongPanel.getMinutesLongitude()).doubleValue() != 0.0 || 
          Double.valueOf(latLongPanel.getSecondsLongitude()).doubleValue() != 0.0))
      {
        latLongPanel.convertDMStoLongitude();
      }

      toSite.getAddress().setLongitudeCoordinate(latLongPanel.getLongitude());
    }
    catch(NumberFormatException ne)
    {
      // On unparsable DMS text the decimal longitude is stored as it is.
      toSite.getAddress().setLongitudeCoordinate(latLongPanel.getLongitude());
    }

    // Site description
    toSite.setDescription(jtaDescription.getText());
    // Site name
    toSite.setName(jtfSiteName.getText());
    // Site name and description are copied as typed; the plot flag follows the checkbox.
    toSite.setPlottableOnMap(jcbPlotOnMap.isSelected());
  
    // SET CONTACT ROLE FROM TEAM ROLES COMBOBOX
    toContact.setContactRole((ContactRole)jcblRole.getSelectedItem());
    
    // SET "ATTENTION TO" COG FROM ORGS COMBOBOX
    try 
    {  
      // Choosing the blank placeholder yields a COG with id -1.
      this.moAttentionToCOG = (TIESimpleCOG)jclOrgNames.getSelectedItem();
    }
    catch(ClassCastException ce2)
    {
      System.out.println("Class cast exception: " + ce2.toString());
      System.out.println("Class found: " + jclOrgNames.getSelectedItem().getClass().getName());

      try
      {
        // Retries by treating the selection as a name; selectMatchedItem returns null and selects
        // index 0 when nothing matches, and if this cast also fails the earlier COG is kept.
        this.moAttentionToCOG = (TIESimpleCOG)this.selectMatchedItem(this.jclOrgNames, (String)this.jclOrgNames.getSelectedItem());
      }
      catch(ClassCastException ce)
      {
        System.out.println("Unable to get selected COG from available list using name lookup!");
      }
      System.out.println("Indexed class found: " + jclOrgNames.getItemAt(1).getClass().getName());
    }
    
    // Disposing ends the modal wait in the caller, which then reads the results through the
    // getters.
    dispose();
  }

  void jBtnCancel_actionPerformed(ActionEvent e) 
  {
    // Leaves mbCanceled true and discards the field values.
    dispose();
  }

  /**
   * Returns the cached list when one is set. Otherwise it sends a "lookup contactroles" request
   * carrying cogId and waits up to TIEConstants.MESSAGE_TIMEOUT. It returns an empty Vector when
   * there is no proxy, when the transport fails or when no reply arrives, and the reply's
   * "ContactRoles" property otherwise. The result is not stored in moContactRoles here.
   */
  public Vector getContactRoles(long cogId)
  {
    if ( moContactRoles != null )
    {
       return moContactRoles;
    }

    String strProps = "lookup contactroles";

    if(proxy == null)
    {
      System.out.println("NULL PROXY PROVIDED -- NO DATA TO RETRIEVE");
      return new Vector();
    }

    CorrelatedReplyMsg reply = null;
    TIEOperationRequestMsg request = new TIEOperationRequestMsg();
    
    
    request.setContent(strProps);
    request.setLongProperty("cogId", cogId);
    
    try
    {
      reply = this.proxy.sendMessageAndWait(request,
                                      TIEConstants.MESSAGE_TIMEOUT);
    }
    catch (TransportException ce)
    {
      System.out.println("Transport Exception: " + ce.toString());
    }

    if(reply == null)
    {
      return new Vector();
    }
    return (Vector) reply.getObjectProperty("ContactRoles");
  }


  
  //================================
  // PROXY ROUTINES
  //================================

  /**
   * sets the proxy to use for communications with the server
   *
   * @param newProxy CMISServicesProxy reference to proxy to use for communicating with server
   */
  public void setProxy(CMISServicesProxy newProxy)
  {
    // Affects only later server calls such as getContactRoles, since jbInit already used the proxy
    // in the constructor.
    this.proxy = newProxy;
  }


  //================================
  // CONTACT ROUTINES
  //================================
  public Contact getContact() 
  {
    // After OK, returns the contact filled from the fields, possibly newly created; after a
    // cancel, returns whatever was passed in or set.
    return toContact;
  }

  //================================
  // ORG ROUTINES
  //================================
  public Organization getOrganization() 
  {
    // Returns only what setOrganization stored; no field in the dialog reads or writes it.
    return organization;
  }

  public TIESimpleCOG getAttentionToCOG()
  {
    // Before OK this is the id-only COG from the constructor; after OK it is the selected list
    // entry.
    return this.moAttentionToCOG;
  }

 public void setAttentionToCOG(TIESimpleCOG mAttentionToCOG)
  {
    // Does not change the combo selection, which jbInit already made.
    this.moAttentionToCOG = mAttentionToCOG;
  }
  
  public void setContact(Contact c) 
  {
    toContact = c;
  }

  public void setOrganization(Organization o) 
  {
    organization = o;
  }
  
  public boolean getIsCanceled()
  {
    // Stays true until the OK handler runs.
    return mbCanceled;
  }

  /**
   * Rebuilds the contact's entries from the contact types table. Each row with a type in column 0
   * gets the negative id -(i+2), which is also written into column 2: row 0 gets -2 and row 3 gets
   * -5. Rows without a type are skipped, and a row that throws is logged and left out. toContact
   * must be non-null, so this is called after OK or after setContact.
   */
  public void updateContactTypes() {
    Vector ceVec = new Vector();
    ComboString selVal = null;
    ContactEntry ce = null;

    cp.getContactTypes().acceptInput();
    for (int i = 0; i < cp.getContactTypes().getRowCount(); i++) 
    {
      ce = new ContactEntry();
      try 
      {
        if ( (ComboString) cp.getContactTypes().getCMISTableModel().getValueAt(
          i, 0) != null) 
        {
          ContactType ct = new ContactType();

          // Negative ids start at -2 so they never equal the placeholder id -1 used elsewhere in
          // this dialog.
          ce.setId( -1 * (i + 2));
          cp.getContactTypes().getCMISTableModel().setValueAt(
            new Long(-1 * (i + 2)), i, 2);

          // Retrieve selected contact type's description from combobox
          selVal = (ComboString) cp.getContactTypes().getCMISTableModel().
              getValueAt(i, 0);
          ct.setId(selVal.getId());
          ct.setScreenLabel(selVal.getName());
          ce.setContactType(ct);
          ce.setValue( (String) cp.getContactTypes().getCMISTableModel().
                      getValueAt(i, 1));

          if (ceVec == null)
            ceVec = new Vector();
          ceVec.addElement(ce);

        }

      }
      catch (Exception exc) {
        System.out.println("ERROR UPDATING CONTACT TYPES TO CONTACT TABLE ROW!");
      }
    }
    toContact.setContactEntries(ceVec);
  }
  
  /**
   * Selects and returns the first item whose toString equals value ignoring case. If nothing
   * matches, including when value is null, it selects index 0 and returns null, so the combo needs
   * at least one item.
   */
  public Object selectMatchedItem(JComboBox comboBox, String value) {
    int i = 0;
    boolean found = false;
    Object retObj = null;

    for (i = 0; i < comboBox.getItemCount(); i++) {
      if (comboBox.getItemAt(i).toString().equalsIgnoreCase(value)) {
        comboBox.setSelectedIndex(i);
        retObj = comboBox.getItemAt(i);
        found = true;
        break;
      }
    }
    if (!found) {
      comboBox.setSelectedIndex(0);
    }
    return retObj;
  }

  /**
   * Compares ids only for items that are IncidentLookupBase; other items are logged and skipped.
   * With no match, index 0 is selected.
   */
  public void selectMatchedItem(JComboBox comboBox, long id) {
    int i = 0;
    boolean found = false;
    IncidentLookupBase tmpBase = null;

    for (i = 0; i < comboBox.getItemCount(); i++) {
      if (comboBox.getItemAt(i) instanceof IncidentLookupBase) {
        tmpBase = (IncidentLookupBase) comboBox.getItemAt(i);
        if (tmpBase.getId() == id) {
          comboBox.setSelectedIndex(i);
          found = true;
          break;
        }

      }
      else {
        System.out.println("Element in combolist is not of expected type.");
      }
    }
    if (!found) {
      comboBox.setSelectedIndex(0);
    }
  }
}
