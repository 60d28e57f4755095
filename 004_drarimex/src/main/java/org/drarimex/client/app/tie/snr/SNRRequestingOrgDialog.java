/*
 * Builds a modal form for the person, address, role and organization making an SNR request, then
 * turns the form back into a `Contact` and an `Organization` when OK is pressed. The constructor
 * stores the proxy, operator, incident and existing contact before `jbInit` runs, because `jbInit`
 * reads them to fill the form and choose edit mode. Prefill comes from the passed contact or, when
 * none is given, from the logged-in operator. Role and contact-type lists are fetched as
 * request/reply messages through `CMISServicesProxy`. After the modal dialog closes, callers read
 * `getIsCanceled`, `getContact` and `getOrganization`.
 */
package org.drarimex.client.app.tie.snr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.drarimex.client.app.tie.ContactPanel;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.ComboString;
import org.drarimex.client.component.common.JComboList;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.ContactEntry;
import org.drarimex.common.tie.ContactRole;
import org.drarimex.common.tie.ContactType;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.Organization;
import org.drarimex.common.tie.Person;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

public class SNRRequestingOrgDialog extends JDialog
{
  /**
   * This default instance is used only by the `Frame` constructors; the full constructor replaces
   * it with one built from the proxy and operator.
   */
  private SNRequestPanel panel1 = new SNRequestPanel();
  private BorderLayout borderLayout1 = new BorderLayout();
  private ContactPanel cp = new ContactPanel();
  private JPanel jBtnPanel = new JPanel();
  private JButton jBtnOK = new JButton("OK");
  private JButton jBtnCancel = new JButton("Cancel");
  private JPanel jpOrgPanel = new JPanel();
  private JTextField jtfOrgName = new JTextField();
  private JComboList jclOrgNames = null;
  private JLabel jlblOrgName = new JLabel("Organization: ");
  private JLabel jlblRole = new JLabel();
  JComboBox jcblRole;
  /**
   * When non-null, `getContactRoles` returns this vector without sending a message.
   */
  Vector moContactRoles = null;
  CMISServicesProxy proxy = null;
  /**
   * Stamped onto the `Contact`, `Person` and `Address` objects that the OK handler creates or
   * first gives an id.
   */
  long cogId;

  CMISOperator cmisOperator = null;
  private IncidentInfo incident = null;
  private Contact fromContact = null;
  private Organization organization = null;
  /**
   * Starts true, and only the OK handler clears it, so Cancel or closing the window both report a
   * cancel.
   */
  private boolean mbCanceled = true;
  private Vector moData = null;
  private TIESimpleCOG moRequestingCOG = null;
  /**
   * Values 1 and 2 make `panel1` read-only; any other value leaves the choice to the incident's
   * state in `jbInit`.
   */
  private int snRequestType = 0;

  public SNRRequestingOrgDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    // A failure while building the layout is only printed, so the constructor still returns a
    // dialog.
    try
    {
      jbInit();
      pack();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  public SNRRequestingOrgDialog()
  {
    this(null, "", true);
  }

  /**
   * Prefill happens once, inside this constructor, so a contact passed later through `setContact`
   * is not shown in the fields.
   */
  public SNRRequestingOrgDialog(JDialog dialog, CMISServicesProxy proxy, CMISOperator loggedOperator, IncidentInfo incident, Contact currReqCon, long cogId, int snRequestType)
  {
    // Modality is not set here; `jbInit` sets it, so both constructors produce a modal dialog.
    super(dialog);
    panel1 = new SNRequestPanel(proxy, loggedOperator);
    this.cogId = cogId;
    this.proxy = proxy;
    this.cmisOperator = loggedOperator;
    this.incident = incident;
    this.fromContact = currReqCon;
    this.snRequestType = snRequestType;

    try
    {
      jbInit();
      pack();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
  private void jbInit() throws Exception
  {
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
    // With `DISPOSE_ON_CLOSE`, closing the window skips the OK handler, and `mbCanceled` stays
    // true.
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    this.setModal(true);
    this.setTitle("SNR Request From");
    Vector oContactRoles = null;
    moRequestingCOG = new TIESimpleCOG();

    jBtnPanel.add(jBtnOK);
    jBtnPanel.add(jBtnCancel);
    this.getContentPane().add(panel1);
    // only the contact detail fields are shown; hide the contacts and contact types tables
    cp.remove(cp.getContactsTable());
    cp.getContactTypes().setVisible(false);
    cp.remove(cp.getContactTypes());
    cp.repaint();

    // The role list comes from the server. It is empty when there is no proxy or no reply.
    oContactRoles = getContactRoles(0);
    jcblRole = new JComboBox(oContactRoles);
    jlblRole.setText("Role:");
    jlblRole.setLabelFor(jcblRole);
    jlblRole.setHorizontalAlignment(SwingConstants.RIGHT);
    jcblRole.setEditable(false);
    jcblRole.setFont(new Font("Arial", Font.PLAIN, 12));
    jcblRole.setBorder(new LineBorder(Color.black));
    // The role label and combo go into row 1 of the contact panel's grid, and the combo spans four
    // columns.
    cp.jPanel1.add(jlblRole,
                   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                          , GridBagConstraints.EAST,
                                          GridBagConstraints.NONE
                                          , new Insets(8, 0, 0, 5), 5, 0));
    cp.jPanel1.add(jcblRole,
                   new GridBagConstraints(1, 1, 4, 1, 0.0, 0.0
                                          , GridBagConstraints.SOUTHWEST,
                                          GridBagConstraints.HORIZONTAL
                                          , new Insets(8, 0, 0, 5), 5
                                          , 0));

    cp.addTIEFocusListener(cp);

    // These values are applied again to `panel1` below, but only for an active incident at version
    // 0.
    cp.setOperatorRole(3);
    cp.setOperatorPermission(301);

    cp.setCMISOperator(cmisOperator);

    cp.ap.setEditMode(true);
    cp.setEditMode(true);
    cp.setEnabled(true);
    cp.setDisplay();

    jlblOrgName.setText("Organization: ");
    jlblOrgName.setLabelFor(jtfOrgName);

    // Both prefill branches start with the operator's organization; the OK handler copies whatever
    // this field then holds into `organization`.
    jtfOrgName.setText(cmisOperator.getOrg());

    jpOrgPanel.add(jlblOrgName);
    jpOrgPanel.add(jtfOrgName);
    panel1.add(jpOrgPanel, BorderLayout.NORTH);
    panel1.add(cp, BorderLayout.CENTER);
    panel1.add(jBtnPanel, BorderLayout.SOUTH);

    // With no existing contact, the operator's name and address are copied in and cross streets
    // are cleared. Country and state are matched by text, so an unknown value selects the first
    // entry.
    if (fromContact == null)
    {
      cp.jtfName.setText(cmisOperator.getPerson().getFirstName());
      cp.jtxtfdLastName.setText(cmisOperator.getPerson().getLastName());
      cp.jtxtfdMiddleName.setText(cmisOperator.getPerson().getMiddleName());
      cp.jtxtfdSuffix.setText(cmisOperator.getPerson().getSuffix());
      cp.jtxtfdPrefix.setText(cmisOperator.getPerson().getPrefix());
      cp.ap.jtxtfdAddressLine1.setText(cmisOperator.getAddress().getStreetAddress1());
      cp.ap.jtxtfdAddressLine2.setText(cmisOperator.getAddress().getStreetAddress2());
      cp.ap.jtxtfdCity.setText(cmisOperator.getAddress().getCity());
      cp.ap.jtxtfdZip.setText(cmisOperator.getAddress().getZipCode());
      cp.ap.jtxtaCrossStreets.setText("");
      selectMatchedItem(cp.ap.countryComboBox, cmisOperator.getAddress().getCountry().toString());
      selectMatchedItem(cp.ap.stateComboBox, cmisOperator.getAddress().getState());
      if (jclOrgNames != null)
      {
        selectMatchedItem(jclOrgNames, cmisOperator.getOrg());
      }
    }
    else
    {
      // Each part is copied only if the contact has it, so missing parts leave the fields blank.
      if(fromContact.getPerson()!= null)
      {
        cp.jtxtfdPrefix.setText(fromContact.getPerson().getPrefixName());
        cp.jtfName.setText(fromContact.getPerson().getFirstName());
        cp.jtxtfdMiddleName.setText(fromContact.getPerson().getMiddleName());
        cp.jtxtfdLastName.setText(fromContact.getPerson().getLastName());
        cp.jtxtfdSuffix.setText(fromContact.getPerson().getSuffixName());
      }
      if(fromContact.getAddress() != null)
      {
        cp.ap.jtxtfdAddressLine1.setText(fromContact.getAddress().
                                         getAddressLine1());
        cp.ap.jtxtfdAddressLine2.setText(fromContact.getAddress().
                                         getAddressLine2());
        cp.ap.jtxtfdCity.setText(fromContact.getAddress().getCity());
        cp.ap.jtxtfdZip.setText(fromContact.getAddress().getZip());
        selectMatchedItem(cp.ap.countryComboBox, fromContact.getAddress().getCountry().toString());
        selectMatchedItem(cp.ap.stateComboBox, fromContact.getAddress().getStateCode().getCode());
        cp.ap.jtxtaCrossStreets.setText(fromContact.getAddress().getCrossStreets());
      }
      if(fromContact.getContactRole() != null)
      {
        selectMatchedItem(jcblRole, fromContact.getContactRole().getName());
      }
      // Rows are loaded into the contact-types table even though it was removed from view.
      // `updateContactTypes` reads them back on OK, so the entries are carried through unchanged.
      populateContactTypes();
    }

    // request types 1 and 2 are shown read-only
    if( ( snRequestType == 1 ) || ( snRequestType == 2 ) )
    {
       panel1.setEditMode(false);
    }
    else if( ( incident.isActive() ) && ( incident.getVersionNumber() == 0L ) )
    {
      panel1.setOperatorRole( 3 );
      panel1.setOperatorPermission( 301 );
    }
    else
    {
      panel1.setEditMode(false);
    }
    panel1.setDisplay();
    // This runs after the edit-mode choice, so an operator with permission (4, 300) but not (3,
    // 300) ends up with disabled controls even in the editable case.
    if( ( cmisOperator.hasPermission( 4, 300 ) ) &&
        ( !cmisOperator.hasPermission( 3, 300 ) ) )
    {
        panel1.disableControls( panel1 );
    }

    jBtnCancel.setEnabled(true);

    jBtnOK.getAccessibleContext().setAccessibleName("OK button");
    jBtnOK.getAccessibleContext().setAccessibleDescription("OK button");

    jBtnCancel.getAccessibleContext().setAccessibleName("Cancel button");
    jBtnCancel.getAccessibleContext().setAccessibleDescription("Cancel button");

    jtfOrgName.getAccessibleContext().setAccessibleName("org name field");
    jtfOrgName.getAccessibleContext().setAccessibleDescription("org name field");

    jlblOrgName.getAccessibleContext().setAccessibleName("OrgName label");
    jlblOrgName.getAccessibleContext().
        setAccessibleDescription("OrgName label");

    jcblRole.getAccessibleContext().setAccessibleName("role options");
    jcblRole.getAccessibleContext().
        setAccessibleDescription("role options");

  }

  /**
   * `mbCanceled` is cleared first, then the contact is built or updated in place. Missing person,
   * address and role objects are created. Any part whose id is 0 gets a new unique id and this
   * `cogId`, while nonzero ids are kept, so an edited contact keeps its identity.
   */
  void jBtnOK_actionPerformed(ActionEvent e)
  {
    mbCanceled = false;
    if (fromContact == null) {
          fromContact = new Contact();
          fromContact.setId(Utilities.genUniqueID());
          fromContact.setCogId(cogId);
        }
        if (fromContact.getPerson() == null) {
            fromContact.setPerson(new Person());
        }
        if (fromContact.getAddress() == null) {
            fromContact.setAddress(new org.drarimex.common.tie.Address());
        }
        if (fromContact.getContactRole() == null) {
            fromContact.setContactRole(new org.drarimex.common.tie.ContactRole());
        }
        if (fromContact.getPerson().getId() == 0) {
            fromContact.getPerson().setId(Utilities.genUniqueID());
            fromContact.getPerson().setCogId(cogId);

        }
        fromContact.getPerson().setFirstName(cp.jtfName.getText());
        fromContact.getPerson().setMiddleName(cp.jtxtfdMiddleName.getText());
        fromContact.getPerson().setLastName(cp.jtxtfdLastName.getText());
        fromContact.getPerson().setPrefixName(cp.jtxtfdPrefix.getText());
        fromContact.getPerson().setSuffixName(cp.jtxtfdSuffix.getText());
        if (fromContact.getAddress().getId() == 0) {
            fromContact.getAddress().setId(Utilities.genUniqueID());
            fromContact.getAddress().setCogId(cogId);
        }
        // The address values come from the `Address` that `cp.ap.getAddress()` returns, not
        // straight from the individual text fields.
        fromContact.getAddress().
            setAddressLine1(cp.ap.getAddress().getAddressLine1());
        fromContact.getAddress().
            setAddressLine2(cp.ap.getAddress().getAddressLine2());
        fromContact.getAddress().setCity(cp.ap.getAddress().getCity());

        fromContact.getAddress().setStateCode(cp.ap.getAddress().getStateCode());
        fromContact.getAddress().setZip(cp.ap.getAddress().getZip());

        fromContact.getAddress().setCountry(cp.ap.getAddress().getCountry());

        fromContact.getAddress().
            setCrossStreets(cp.ap.getAddress().getCrossStreets());

        fromContact.setContactRole( (ContactRole)jcblRole.getSelectedItem());
        // If the caller did not set an organization, one is created here; only its name is filled.
        if (organization == null) {
          organization = new Organization();
        }
        organization.setName(jtfOrgName.getText());
        // This replaces the contact's entries with the valid rows of the contact-types table.
        updateContactTypes();
        ContactRole oContactRole = new ContactRole();
        oContactRole = (ContactRole)jcblRole.getSelectedItem();
        fromContact.setContactRole(oContactRole);
        // Disposing ends the modal wait in the caller, which can then read the updated contact and
        // organization.
        dispose();
  }

  void jBtnCancel_actionPerformed(ActionEvent e)
  {
    dispose();
  }

  /**
   * This uses the same request/reply pattern as the other lookups. A missing proxy, a transport
   * failure or a timeout each yield an empty vector; otherwise the reply's `ContactRoles` property
   * is returned as is.
   */
  public Vector getContactRoles(long cogId)
  {
    if(moContactRoles != null){
      return moContactRoles;
    }
    String msgContent = "lookup contactroles";

    if (proxy == null)
    {
      System.out.println(
          "NULL PROXY PROVIDED -- NO DATA TO RETRIEVE");
      return new Vector();
    }

    CorrelatedReplyMsg msgReply = null;
    TIEOperationRequestMsg msgQueueForUpdate = new TIEOperationRequestMsg();

    msgQueueForUpdate.setContent(msgContent);
    // The `cogId` argument is sent, not the field of the same name.
    msgQueueForUpdate.setLongProperty("cogId", cogId);

    try {
      msgReply = proxy.sendMessageAndWait(msgQueueForUpdate,
                                          TIEConstants.MESSAGE_TIMEOUT);
    }
    catch (TransportException e) {
      System.out.println(
          "Transport Exception: "
          + e.toString());
    }

    if(msgReply == null){
      return new Vector();
    }
    return (Vector) msgReply.getObjectProperty("ContactRoles");
  }

  public void setProxy(CMISServicesProxy p){
    proxy = p;
  }

  /**
   * Besides the contact and cog ids, the incident's id and version are sent, so `incident` must be
   * non-null here.
   */
  public Vector getContactEntries(long contactId, long cogId) {
    String msgContent = "ContactEntries";

    if (proxy == null) {
      System.out.println(
          "NULL PROXY PROVIDED -- NO DATA TO RETRIEVE");
      return new Vector();
    }

    CorrelatedReplyMsg msgReply = null;
    TIEOperationRequestMsg msgQueueForUpdate = new TIEOperationRequestMsg();

    msgQueueForUpdate.setContent(msgContent);
    msgQueueForUpdate.setLongProperty("contactId", contactId);
    msgQueueForUpdate.setLongProperty("cogId", cogId);
    msgQueueForUpdate.setLongProperty("incidentId", incident.getId());
    msgQueueForUpdate.setLongProperty("versionNumber", incident.getVersionNumber());
    try {
      msgReply = proxy.sendMessageAndWait(msgQueueForUpdate,
                                          TIEConstants.MESSAGE_TIMEOUT);
    }
    catch (TransportException e) {
      System.out.println(
          "Transport Exception: "
          + e.toString());
    }

    if (msgReply == null) {
      return new Vector();
    }
    return (Vector) msgReply.getObjectProperty("ContactEntries");
  }

  /**
   * The cog id sent comes from the incident, not from a parameter.
   */
  public Vector getContactTypes() {
    String msgContent = "lookup contacttypes";
    if (proxy == null) {
      System.out.println(
          "NULL PROXY PROVIDED -- NO DATA TO RETRIEVE");
      return new Vector();
    }

    CorrelatedReplyMsg msgReply = null;
    TIEOperationRequestMsg msgQueueForUpdate = new TIEOperationRequestMsg();

    msgQueueForUpdate.setContent(msgContent);
    msgQueueForUpdate.setLongProperty("cogId", incident.getCogId());

    try {
      msgReply = proxy.sendMessageAndWait(msgQueueForUpdate,
                                          TIEConstants.MESSAGE_TIMEOUT);
    }
    catch (TransportException e) {
      System.out.println(
          "Transport Exception: "
          + e.toString());
    }

    if (msgReply == null) {
      return new Vector();
    }
    //return the contact types as combo entries
    Vector oData = (Vector) msgReply.getObjectProperty("ContactTypes");
    Vector oFormattedData = new Vector();


    // Each `ContactType` becomes a `ComboString` of its id and screen label, keeping the server's
    // order.
    for(int i = 0; i < oData.size();i++){
       oFormattedData.addElement(new ComboString(((ContactType)oData.get(i)).getId(),((ContactType)oData.get(i)).getScreenLabel()));
     }
     return oFormattedData;
  }

  /**
   * This returns the object passed in, or the one the OK handler created. After a cancel, it is
   * the original contact unchanged, or null if none was given.
   */
  public Contact getContact(){
    return fromContact;
  }

  public Organization getOrganization()
  {
    return organization;
  }
  public void setContact(Contact contact){
    fromContact = contact;
  }
  public void setOrganization(Organization organization)
  {
    this.organization = organization;
   }

  /**
   * The value is true unless OK was pressed.
   */
  public boolean getIsCanceled()
  {
    return mbCanceled;
  }

  public void updateContactTypes(){

     Vector vTemp = new Vector();
     // Committing any open cell edit first makes sure the value being typed is included.
     cp.getContactTypes().acceptInput();
     for(int i = 0;i<cp.getContactTypes().getRowCount();i++){
       ContactEntry oContactType = new ContactEntry();
       try {
       // Rows whose type cell is empty or has an id of 0 or less are skipped, so an unchosen
       // starter row adds no entry.
       if(((ComboString) cp.getContactTypes().getCMISTableModel().
           getValueAt(i, 0)) != null && ((ComboString) cp.getContactTypes().getCMISTableModel().
           getValueAt(i, 0)).getId() > 0)
       {
         ContactType oType = new ContactType();
         // Each kept entry gets the negative id -(i+2): row 0 gives -2 and row 3 gives -5. The
         // same id is written to column 2, replacing any id the row had.
         oContactType.setId((long)(-1*(i+2)));
         cp.getContactTypes().getCMISTableModel().setValueAt(new Long((long)(-1*(i+2))),i,2);
         ComboString oTemp = (ComboString)(cp.getContactTypes().getCMISTableModel().
                                    getValueAt(i, 0));
         oType.setId(oTemp.getId());
         oType.setScreenLabel(oTemp.getName());
         oContactType.setContactType(oType);
         oContactType.setValue( (String) cp.getContactTypes().
                               getCMISTableModel().getValueAt(i, 1));


         if (vTemp == null) {
           vTemp = new Vector();
         }
         vTemp.addElement(oContactType);
       }
       }
       catch (Exception e) {
         System.out.println("ERROR UPDATING CONTACT TYPES TO CONTACT TABLE ROW!");
       }

     }
     // The entries are replaced even when no row qualifies, which leaves an empty vector.
     // `fromContact` must be non-null; the OK handler makes sure of that.
     fromContact.setContactEntries(vTemp);
  }
  /**
   * Rows use the column layout that `updateContactTypes` reads back: 0 holds the type as a
   * `ComboString`, 1 the value and 2 the entry id as a `Long`.
   */
  private void populateContactTypes() {
      Vector vTemp = null;
      vTemp = fromContact.getContactEntries();
      if (vTemp != null && vTemp.size() > 0) {
        for (int i = 0; i < vTemp.size(); i++) {
          Vector vRow = new Vector();
          vRow.addElement(new ComboString( ( (ContactEntry) vTemp.get(i)).getContactType().
                                          getId(),
                                          ( (ContactEntry) vTemp.get(i)).getContactType().
                                          getScreenLabel()));
          vRow.addElement( ( (ContactEntry) vTemp.get(i)).getValue());
          vRow.addElement(new Long( ( (ContactEntry) vTemp.get(i)).getId()));
          cp.getContactTypes().addRow(vRow);
          cp.getContactTypes().setColumnSize(1, 200);
        }
      }
      //otherwise start with a single empty row
      else {
        // With no entries, the table is cleared and given one blank row with id 0, so there is
        // always a row to edit.
        cp.getContactTypes().getCMISTableModel().setDataVector(new Vector());
        Vector vRow = new Vector();
        vRow.addElement(new ComboString(""));
        vRow.addElement(new String(""));
        vRow.addElement(new Long(0));
        cp.getContactTypes().addRow(vRow);
        cp.getContactTypes().setColumnSize(1, 200);
      }
    }
  /**
   * Items are compared by `toString` without regard to case, and the first match wins.
   */
  public void selectMatchedItem(JComboBox combo, String matcher)
  {
    boolean bselected = false;
    for (int iCtr = 0; iCtr < combo.getItemCount(); iCtr++)
    {
      if (combo.getItemAt(iCtr).toString().equalsIgnoreCase(matcher))
      {
        combo.setSelectedIndex(iCtr);
        bselected = true;
        break;
      }
    }
    // No match, including a null matcher, selects index 0. An empty combo is left
    // unselected.
    if (!bselected && combo.getItemCount() > 0)
    {
      combo.setSelectedIndex(0);
    }
  }
}
