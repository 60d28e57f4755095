/*
 * Shows the contacts of a site, event or target in an internal frame, and lets an operator in edit
 * mode add, change, delete and save them through request messages sent over the services proxy.
 * Each contact is one 17-cell row in the contact panel's table, laid out by the *_COLUMN indexes.
 * The form fields and the role combo mirror the selected row and write back into it through
 * ContactInputVerifier. A selection listener moves each contact's entry list between a hidden cell
 * of its row and the panel's contact-type table. contactsContext and lookupId must be set before
 * displayInformation, which reads them to pick and key its server lookups. save turns every row
 * into a Contact with Person, Address, role and entries, sends it, reloads the table from the
 * reply and then sends any deleted rows; the close listener calls save when unsaved changes
 * remain.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.JTextComponent;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventContactsRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteContactsRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetContactsRequestMsg;
import org.drarimex.client.app.tie.ContactPanel;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.imageloader.ImageLoadException;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.client.component.common.CMISDefaultCellEditor;
import org.drarimex.client.component.common.ComboString;
import org.drarimex.client.component.common.JComboList;
import org.drarimex.client.component.common.JStateCodeComboBox;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.ContactEntry;
import org.drarimex.common.tie.ContactRole;
import org.drarimex.common.tie.ContactType;
import org.drarimex.common.tie.Person;
import org.drarimex.common.tie.StateCode;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

/** Handles display/editing of Contacts information associated with a site, event or target.
 */
public class TargetFolderContactsIFrame extends DefaultAppIFrame {
	
  /**
   * Contact panel holding the name fields, the address sub-panel (ap), the contacts table and the
   * contact-type table; every method in this class reads and writes these components directly.
   */
  ContactPanel cp = new ContactPanel();
  ArrayList<Contact> incidentSiteContacts = new ArrayList<Contact>();
  /**
   * Site, event or target being handled; null when the display-only constructor is used. Its
   * runtime class decides the context in the edit constructor and the cast made in save, and its
   * isPosted flag decides which lookups displayInformation runs and whether the save menu item
   * appears.
   */
  TargetFolderType targetType = null;
  /**
   * Operator's COG id, read from the desktop frame in both constructors and sent with every
   * contact, type and role lookup.
   */
  long cogId;
  Vector vStateCodes = new Vector();
  Vector vContactTypes = new Vector();
  /**
   * Header label; the display constructor puts it straight into the north region, and
   * displayInformation later moves it into headerPanel.
   */
  JLabel jlblContactHeader = new JLabel("Unspecified Contact Type Information.");
  JPanel headerPanel = new JPanel();
  /**
   * Role combo built in init and placed on the contact panel; each selection is copied into
   * CONTACTROLE_COLUMN of the selected row by ContactInputVerifier.
   */
  JComboList jcblRole = null;
  /**
   * When non-null, save calls transferFocus on it before reading the table, so that an edit still
   * in progress in that component gets committed first.
   */
  Component focusComponent = null;
  /**
   * Cache read by getContactRoles: when it is non-null it is returned and no lookup request is
   * sent.
   */
  private Vector moContactRoles = null;
	
  /**
   * Context codes accepted by setContactsContext. contactsContext picks the lookup in
   * displayInformation, the save branch and the permission number handed to the panel.
   */
  public final int ALL_CONTACTS      = 0;
  public final int SITE_CONTACTS   = 1;
  public final int MEDICAL_CONTACTS   = 2;
  public final int SHELTER_CONTACTS   = 3;
  public final int EVENT_CONTACTS = 4;
  public final int TARGET_CONTACTS = 5;
  
  /**
   * Stays SITE_CONTACTS for the display constructor unless setContactsContext changes it; the edit
   * constructor derives it from the class of the target.
   */
  private int contactsContext = SITE_CONTACTS;
  /**
   * Database id passed to the unposted lookups and to the delete requests in save; it stays 0
   * until setLookupId is called.
   */
  private long lookupId = 0;
 
  /**
   * When false, the add and delete row actions do nothing, save refuses to run and
   * displayInformation disables the panel controls.
   */
  private boolean mbEditMode = false;
  
  private ImageIcon addIcon = null;
  private ImageIcon deleteIcon = null;
  
  /* Contact Table Columns */
  private final int TYPE_COLUMN         = 0;
  private final int NAME_COLUMN         = 1;
  private final int ADDRESSLINE1_COLUMN = 2;
  private final int ADDRESSLINE2_COLUMN = 3;
  private final int CITY_COLUMN         = 4;
  private final int STATE_COLUMN        = 5;
  private final int ZIP_COLUMN          = 6;
  private final int PREFIX_COLUMN       = 7;
  private final int FIRSTNAME_COLUMN    = 8;
  private final int MIDDLENAME_COLUMN   = 9;
  private final int LASTNAME_COLUMN     = 10;
  private final int SUFFIX_COLUMN       = 11;
  private final int CONTACTID_COLUMN    = 12;
  private final int PERSONID_COLUMN     = 13;
  private final int CONTACTENTRY_COLUMN = 14;
  private final int CONTACTROLE_COLUMN   = 15;
  private final int ADDRESSID_COLUMN = 16;
  
  private Vector moContacts = null;
  /**
   * Filled in init only when the operator passes the hasPermission check there; otherwise it stays
   * empty and getNumToolBarDesktopActions returns 0.
   */
  ArrayList toolbarDesktopActions = new ArrayList();
  /**
   * Holds the Actions menu under the same permission condition as the toolbar list; read back
   * through getNumDesktopMenus and getDesktopMenu.
   */
  ArrayList desktopMenus = new ArrayList();
  
  /** Constructor for use when displaying Contact information.
   *  @param sTitle    The title to display at the top of the desktop.
   *  @param oFrame    The Desktop frame.
   */
  public TargetFolderContactsIFrame (String sTitle, CMISDesktopJFrame oFrame) {
    super(sTitle, oFrame);
    // Display-only construction: targetType stays null and mbEditMode false, so displayInformation
    // uses the unposted lookups keyed by lookupId and disables the panel's controls.
    cogId = oFrame.getCMISOperator().getCOGID();
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(jlblContactHeader, BorderLayout.NORTH);
    getContentPane().add(cp, BorderLayout.CENTER);
    // init runs last, after the header and panel are placed, and wires the panel's fields, role
    // combo, menus and close handling.
    init();
  }
	
  /** Constructor for use when editing Contact information.
   *  @param sTitle         The title to display at the top of the desktop.
   *  @param oFrame         The Desktop frame.
   *  @param oTargetType    The site, event or target whose contacts are handled; 
   *                        also determines the contacts context.
   *  @param mbEditModeTmp  Whether the contacts may be edited.
   */
  public TargetFolderContactsIFrame (String sTitle, CMISDesktopJFrame oFrame, TargetFolderType oTargetType, boolean mbEditModeTmp) {
    super(sTitle, oFrame);
    targetType = oTargetType;
    cogId = oFrame.getCMISOperator().getCOGID();
    // Overwritten just below: SiteCharacteristics gives SITE_CONTACTS, EventCharacteristics gives
    // EVENT_CONTACTS, and anything else, null included, gives TARGET_CONTACTS.
    contactsContext = TARGET_CONTACTS;
    mbEditMode = mbEditModeTmp;
    // Unlike the display constructor, nothing is placed in the content pane here;
    // displayInformation adds the header panel and the contact panel later.
    getContentPane().setLayout(new BorderLayout());
    
    if (targetType instanceof SiteCharacteristics) {
      contactsContext = SITE_CONTACTS;
    } else if (targetType instanceof EventCharacteristics) {
      contactsContext = EVENT_CONTACTS;
    } else {
      contactsContext = TARGET_CONTACTS;
    }
    
    init();
  }
	
  /** Initialize the frame */ 
  public void init () {
    DesktopAction oAddAction;
    DesktopAction oDeleteAction;
    
    // Actions Menu
    String sText = "Add new row";
    int oMnem = KeyEvent.VK_A;
    String sDeleteText = "Delete current row";
    int oDeleteMnem = KeyEvent.VK_D;
    
    MenuItemHierarchy tmphierarchy = new MenuItemHierarchy();
    // The panel gets the operator and the proxy before any of its fields are wired below.
    cp.setCMISOperator(cmisDesktopJFrame.getCMISOperator()); 
    cp.setProxy(cmisDesktopJFrame.getCMISServicesProxy());
	
    // One verifier instance is shared by every text field; it finds the target column by comparing
    // the component it is handed against the panel's fields.
    ContactInputVerifier oContactInputVerifier = new ContactInputVerifier();
    
    // If either image fails to load, its icon stays null and the actions below are still built,
    // only without a graphic.
    try {
      addIcon = new ImageIcon(ImageLoader.loadImage("images/tie/RowInsertAfter16.gif"));
      deleteIcon = new ImageIcon(ImageLoader.loadImage("images/tie/RowDelete16.gif"));
    } catch (ImageLoadException oEx) {
      System.out.println("Error in contacts frame loading editing button graphic resources!");
    }
    
    // Add Row button
    oAddAction = new DesktopAction("Add Row", addIcon, KeyStroke.getKeyStroke(oMnem, KeyEvent.CTRL_MASK), oMnem, sText) {
      public void actionPerformed(ActionEvent e) {
        if (mbEditMode) {
          cp.addRow();
        }
      }
    };
    
    // Delete Row button
    oDeleteAction = new DesktopAction("Delete Row", deleteIcon, KeyStroke.getKeyStroke(oDeleteMnem, KeyEvent.CTRL_MASK), oDeleteMnem, sDeleteText) {
      public void actionPerformed(ActionEvent e) {
        if (mbEditMode) {
          cp.deleteRow();
        }
      }
    };
    
    // The Actions menu and the two toolbar buttons exist only when this hasPermission check
    // passes; otherwise both lists stay empty and the desktop getters report zero items.
    if (cmisOperator.hasPermission(3, 202)) {
      tmphierarchy.addTopLevelMenuItem(oAddAction);
      tmphierarchy.addTopLevelMenuItem(oDeleteAction);
      DesktopMenu oActionsMenu = new DesktopMenu("Actions", KeyEvent.VK_I, tmphierarchy);
      desktopMenus.add(oActionsMenu);
      // Buttons on the toolbar as well
      toolbarDesktopActions.add(oAddAction);
      toolbarDesktopActions.add(oDeleteAction);
    }
    // Add input verifiers to fields and combos where valid data can be entered.
    cp.jtfName.setInputVerifier(oContactInputVerifier);
    cp.jtxtfdLastName.setInputVerifier(oContactInputVerifier);
    cp.jtxtfdMiddleName.setInputVerifier(oContactInputVerifier);
    cp.jtxtfdPrefix.setInputVerifier(oContactInputVerifier);
    cp.jtxtfdSuffix.setInputVerifier(oContactInputVerifier);
    
    cp.ap.jtxtfdAddressLine1.setInputVerifier(oContactInputVerifier);
    cp.ap.jtxtfdAddressLine2.setInputVerifier(oContactInputVerifier);
    cp.ap.jtxtfdCity.setInputVerifier(oContactInputVerifier);
    cp.ap.jtxtfdZip.setInputVerifier(oContactInputVerifier);
    
    // A blank StateCode goes first so that a contact without a state can be shown. The combo's
    // listener runs the verifier on each selection, so the choice reaches STATE_COLUMN at once
    // instead of waiting for focus to move.
    cp.ap.stateComboBox.insertItemAt(new StateCode("", ""), 0);
    cp.ap.stateComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ContactInputVerifier oVerifier = new ContactInputVerifier();
        oVerifier.verify((JComboBox)cp.ap.stateComboBox);
      }}
    );
    
    // Roles come from getContactRoles. Each element must be a ContactRole or the cast below throws
    // ClassCastException; an empty or failed lookup leaves the combo with no items.
    Vector vContactRoles = new Vector();
    vContactRoles = getContactRoles(cogId);
    jcblRole = new JComboList();
    
    for (int i = 0; i < vContactRoles.size(); i++) {
      jcblRole.addItem((ContactRole)vContactRoles.get(i));
    }
    // Fixed list: the user can pick only among the fetched roles and cannot type a new one.
    jcblRole.allowAdds(false);
    jcblRole.setEditable(false);
    jcblRole.setPromptForAdds(false);
    jcblRole.setFont(new Font("Arial", Font.PLAIN, 12));
    jcblRole.setBorder(new LineBorder(Color.black));
    
    // Every role selection is copied into CONTACTROLE_COLUMN of the selected row straight away; a
    // selection index of -1 is ignored by the verifier.
    jcblRole.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ContactInputVerifier oVerifier = new ContactInputVerifier();
        oVerifier.verify(jcblRole);
      }}
    );
    
    JLabel jlblRole = new JLabel("Role:");
    jlblRole.setHorizontalAlignment(SwingConstants.RIGHT);
    // The label and the combo go into grid row 1 of the panel's inner panel, with the combo
    // spanning four columns and stretching horizontally.
    cp.jPanel1.add(jlblRole,    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                   GridBagConstraints.EAST,   GridBagConstraints.NONE,       new Insets(8, 0, 0, 5), 5, 0));
    cp.jPanel1.add(jcblRole,    new GridBagConstraints(1, 1, 4, 1, 0.0, 0.0,
                   GridBagConstraints.SOUTHWEST,  GridBagConstraints.HORIZONTAL,       new Insets(8, 0, 0, 5), 5, 0));
    
    //Set the frame to listen for focus events on the Contact component - used to determine which component
    //has input focus and to force field changes to be saved when the focus switches away from Contact.
    cp.addTIEFocusListener(cp);
    
    //Add the internal frame listener to query the user when closing the frame if data has changed.
    addInternalFrameListener(new InternalFrameAdapter() {
      // JInternalFrame acts on its default close operation only after the closing listeners run,
      // so the operation set here decides this close: DO_NOTHING keeps the frame open and DISPOSE
      // closes it.
      public void internalFrameClosing(InternalFrameEvent eFrameEvent) {
        //Check to see if data has been changed and not yet saved, and optionally save it here.
        if (cp.isModified() && mbEditMode) {
          // The question is asked only when the panel reports changes and editing is on; in every
          // other case control falls through to the last statement and the frame is disposed.
          int iResponse = JOptionPane.showConfirmDialog(TargetFolderContactsIFrame.this, "Changes have not been saved.  Do you want to save changes before closing this contact?", "Save changes?", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
	  
          if (iResponse == JOptionPane.YES_OPTION) {
            // A failed save keeps the frame open so the unsaved changes are not lost; save has
            // already shown its own error dialog.
            if (!save()) {
              setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
              return;
            } else {
              setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
            }
          }
          
          // Cancel and dismissing the dialog both keep the frame open with its changes.
          if (iResponse == JOptionPane.CANCEL_OPTION || iResponse == JOptionPane.CLOSED_OPTION) {
            setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
            return;
          }
          
          if (iResponse == JOptionPane.NO_OPTION) {
            setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);       
          }
        }
        // Reached after a successful save, after NO, and when nothing needs saving; all of these
        // close the frame.
        setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
      }
    });
  }
	
	
  /** Handle display functions that are specific to this screen. */
  public void displayInformation() {
    // Adding to BorderLayout.NORTH replaces the label that the display constructor put there with
    // the panel that now wraps it.
    headerPanel.add(jlblContactHeader);
    getContentPane().add(headerPanel, BorderLayout.NORTH);
    getContentPane().add(cp, BorderLayout.CENTER);
	
    // The contact-type column is edited through a combo of ComboString types, fetched with one
    // lookup request; the value column is a plain text field.
    JComboList combo = new JComboList(getContactTypes());
    combo.allowAdds(true);
    cp.getContactsTable().setAllowPopup(true);
    cp.getContactsTable().allowAdds(true);
    // The contacts table model is made non-editable, while the contact-type model below is
    // editable with popups and row adds.
    cp.getContactsTable().getDataModel().setEditable(false);
    
    // ComboString cells of the type table use the combo editor and the default renderer, which
    // shows each value's toString.
    cp.getContactTypes().setDefaultEditor(org.drarimex.client.component.common.ComboString.class, new org.drarimex.client.component.common.CMISDefaultCellEditor(combo));
    cp.getContactTypes().getTable().setDefaultRenderer(org.drarimex.client.component.common.ComboString.class, new DefaultTableCellRenderer());
    cp.getContactTypes().setColumnEditor(1, new DefaultCellEditor(new JTextField())); // Make the value field just a text box
    cp.getContactTypes().getDataModel().setEditable(true);
    cp.getContactTypes().setAllowPopup(true);
    cp.getContactTypes().allowAdds(true);
    
    //DISPLAY AND POPULATE THE CONTACTS TABLE...
    ArrayList arrAllContacts = new ArrayList();
	    
    // Posted items are fetched with their version from the central server; unposted ones, and
    // every lookup of a frame built without a target (display-only constructor), by lookupId.
    if (contactsContext == EVENT_CONTACTS) {
      if (targetType != null && targetType.isPosted()) {
        arrAllContacts = getPostedEventContacts(lookupId);        
      } else {
        arrAllContacts = getEventContacts(lookupId);
      }
    } else if (contactsContext == TARGET_CONTACTS) {
      if (targetType != null && targetType.isPosted()) {
        arrAllContacts = getPostedTargetContacts(lookupId);        
      } else {
        arrAllContacts = getTargetContacts(lookupId);
      }
    } else {
      if (targetType != null && targetType.isPosted()) {
        arrAllContacts = getPostedSiteContacts(lookupId);        
      } else {
        arrAllContacts = getSiteContacts(lookupId);
      }

    }
    
    // Status text shown while the fetched contacts are turned into rows.
    cmisDesktopJFrame.setStatusText("Updating display...");
    
    // Each Contact becomes one 17-cell row in *_COLUMN order, with the contact id repeated in the
    // first cell. If getPerson or getAddress returned null for some contact, this loop would throw
    // NullPointerException.
    for (int i = 0; i < arrAllContacts.size(); i++) {
      Vector vTmp = new Vector();
      vTmp.add(new Long(((Contact)arrAllContacts.get(i)).getId()));
      vTmp.add(((Contact)arrAllContacts.get(i)).getPerson().getName());
      vTmp.add(((Contact)arrAllContacts.get(i)).getAddress().getAddressLine1());
      vTmp.add(((Contact)arrAllContacts.get(i)).getAddress().getAddressLine2());
      vTmp.add(((Contact)arrAllContacts.get(i)).getAddress().getCity());
      vTmp.add(((Contact)arrAllContacts.get(i)).getAddress().getStateCode());
      vTmp.add(((Contact)arrAllContacts.get(i)).getAddress().getZip());
      vTmp.add(((Contact)arrAllContacts.get(i)).getPerson().getPrefixName());
      vTmp.add(((Contact)arrAllContacts.get(i)).getPerson().getFirstName());
      vTmp.add(((Contact)arrAllContacts.get(i)).getPerson().getMiddleName());
      vTmp.add(((Contact)arrAllContacts.get(i)).getPerson().getLastName());
      vTmp.add(((Contact)arrAllContacts.get(i)).getPerson().getSuffixName());
      vTmp.add(new Long(((Contact)arrAllContacts.get(i)).getId()));
      vTmp.add(new Long(((Contact)arrAllContacts.get(i)).getPerson().getId()));
      // The entries are copied into a new Vector so each row owns its list, which the selection
      // listener and updateContactTypes later extend or replace.
      vTmp.add(new Vector(((Contact)arrAllContacts.get(i)).getContactEntries()));
      vTmp.add(((Contact)arrAllContacts.get(i)).getContactRole());

      vTmp.add(new Long(((Contact)arrAllContacts.get(i)).getAddress().getId()));
      // Add row of data to table...
      cp.getContactsTable().addRow(vTmp);
    }
    
    // An empty result still gets one blank row, so row 0 always exists for the selection below and
    // the form has a row to write into. Its ids are 0, its state is a blank StateCode and its role
    // an empty ContactRole.
    if (arrAllContacts.size() == 0) {
      Vector vTmp = new Vector();
      vTmp.add(new Long("0"));
      vTmp.add("");
      vTmp.add("");
      vTmp.add("");
      vTmp.add("");
      vTmp.add(new StateCode("", ""));
      vTmp.add("");
      vTmp.add("");
      vTmp.add("");
      vTmp.add("");
      vTmp.add("");
      vTmp.add("");
      vTmp.add(new Long(0));
      vTmp.add(new Long(0));
      vTmp.add(new Vector());
      vTmp.add(new ContactRole());
      vTmp.add(new Long(0));
      
      cp.getContactsTable().addRow(vTmp);
    }
    
    // With single selection, getMinSelectionIndex in the listener is always the one selected row.
    cp.getContactsTable().getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    //Set up the selection manager to receive notifications for selections and automatically update the data 
    // in the table with data from the fields corresponding to the selected row.
    cp.getContactsTable().getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      // State kept across events: the row the form showed before this event and the row selected
      // now, both -1 until the first selection.
      int iLastRowSelected = -1;
      int iCurrentRowSelected = -1;
      
      public void valueChanged(ListSelectionEvent e) {
        Vector vContactEntries = null;
        
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        // When the selection moves to a different row, any new type rows in the contact-type table
        // are first appended to the previous row's entry list, and only then is the form reloaded.
        iCurrentRowSelected = lsm.getMinSelectionIndex();
        
        //Check to see if the previous row needs to be updated with the contact type table data.
        if (!lsm.isSelectionEmpty() & (iLastRowSelected != iCurrentRowSelected)) {
          // vContactEntries is the very Vector stored in the previous row's cell, so addElement
          // below changes that cell in place; on the first selection it stays null.
          if (iLastRowSelected > -1) {
            vContactEntries = (Vector) cp.getContactsTable().getCMISTableModel().getValueAt(iLastRowSelected, CONTACTENTRY_COLUMN);
          }
	
          // Add or Update the contact types
          org.drarimex.common.tie.ContactEntry oContactType = new ContactEntry();
          int ii = 0;
          for (ii = 0; ii < cp.getContactTypes().getRowCount(); ii++) {
            oContactType = new ContactEntry();
            // Only update "new" values and then only if the data has been filled in
            try {
              org.drarimex.client.component.common.ComboString tempValue = (org.drarimex.client.component.common.ComboString) cp.getContactTypes().getCMISTableModel().getValueAt(ii, 0);
              	  
              // Only rows with a chosen type (id above -1) and no entry id yet (0) are taken. Each
              // one gets a temporary id of -(row + 2), which is also written back into the type
              // table so a later pass skips it. The first type row, for example, gets -2.
              if (tempValue != null && tempValue.getId() > -1 && ((Long) cp.getContactTypes().getCMISTableModel().getValueAt(ii, 2)).longValue() == 0) {
                ContactType oType = new ContactType();
                oContactType.setId((-1 * (ii + 2))); // Temporary negative ID for a new contact entry
                cp.getContactTypes().getCMISTableModel().setValueAt(new Long ((-1 * (ii + 2))), ii, 2);
		  
                org.drarimex.client.component.common.ComboString cComboVal = (org.drarimex.client.component.common.ComboString) cp.getContactTypes().getCMISTableModel().getValueAt(ii, 0);
                oType.setId(cComboVal.getId());
                oType.setScreenLabel(cComboVal.getName());
	  
                oContactType.setContactType(oType);
                oContactType.setValue((String) cp.getContactTypes().getCMISTableModel().getValueAt(ii, 1));
                // With no previous row, a Vector created here is never stored, because the
                // write-back below needs a previous row.
                if (vContactEntries == null) vContactEntries = new Vector();
                vContactEntries.addElement(oContactType);
              }   
            }
            catch (java.lang.NullPointerException npe) {
              // A row whose entry-id cell is null throws NullPointerException on unboxing; it is
              // printed and the loop moves on to the next row.
              System.out.println("Null pointer exception saving contact type data: " + npe.toString());
            }
          }
          
          // The list is written back only when there is a previous row and it holds at least one
          // entry.
          if (iLastRowSelected > -1 && vContactEntries != null && vContactEntries.size() > 0) {
            cp.getContactsTable().getCMISTableModel().setValueAt(vContactEntries, iLastRowSelected, CONTACTENTRY_COLUMN);
          }
          iLastRowSelected = iCurrentRowSelected;
        }
        
        // Reload the form fields and the type table from the row that is now selected.
        if (!lsm.isSelectionEmpty()) {
          // Get the selected row.
          iCurrentRowSelected = lsm.getMinSelectionIndex();
          long oldId = -1;
	  
          // Reset the contact type table so it can be reloaded.
          java.util.Vector vContactTypes = new java.util.Vector();
          // Clearing the type table first keeps the old row's entries from showing against the new
          // row.
          cp.getContactTypes().getCMISTableModel().setDataVector(vContactTypes);
	  
          long oContactId = ((Long) cp.getContactsTable().getCMISTableModel().getValueAt(iCurrentRowSelected, CONTACTID_COLUMN)).intValue();
          try {
            // The form fields take the row's stored strings; for the placeholder row they are all
            // empty.
            String sPrefixName = (String)cp.getContactsTable().getCMISTableModel().getValueAt(iCurrentRowSelected, PREFIX_COLUMN);
            cp.jtxtfdPrefix.setText(sPrefixName);
            String sFirstName = (String)cp.getContactsTable().getCMISTableModel().getValueAt(iCurrentRowSelected, FIRSTNAME_COLUMN);
            cp.jtfName.setText(sFirstName);
            String sMidName = (String)cp.getContactsTable().getCMISTableModel().getValueAt(iCurrentRowSelected, MIDDLENAME_COLUMN);
            cp.jtxtfdMiddleName.setText(sMidName);
            String sLastName = (String)cp.getContactsTable().getCMISTableModel().getValueAt(iCurrentRowSelected, LASTNAME_COLUMN);
            cp.jtxtfdLastName.setText(sLastName);
            String sSufxName = (String)cp.getContactsTable().getCMISTableModel().getValueAt(iCurrentRowSelected, SUFFIX_COLUMN);
            cp.jtxtfdSuffix.setText(sSufxName);
            
            String sAddr1 = (String)cp.getContactsTable().getCMISTableModel().getValueAt(iCurrentRowSelected, ADDRESSLINE1_COLUMN);
            cp.ap.jtxtfdAddressLine1.setText(sAddr1);
            String sAddr2 = (String)cp.getContactsTable().getCMISTableModel().getValueAt(iCurrentRowSelected, ADDRESSLINE2_COLUMN);
            cp.ap.jtxtfdAddressLine2.setText(sAddr2);
            String sCity = (String)cp.getContactsTable().getCMISTableModel().getValueAt(iCurrentRowSelected, CITY_COLUMN);
            cp.ap.jtxtfdCity.setText(sCity);
            // A null state becomes a blank StateCode. The combo is given the code's text rather
            // than the StateCode object, and the verifier's String fallback covers a selection
            // held as text.
            StateCode scState = null;
            scState = (StateCode)cp.getContactsTable().getCMISTableModel().getValueAt(iCurrentRowSelected, STATE_COLUMN);
            if (scState == null) {
              scState = new StateCode("", "");
            }
            cp.ap.stateComboBox.setSelectedItem(scState.toString());
            
            String sZip = (String)cp.getContactsTable().getCMISTableModel().getValueAt(iCurrentRowSelected, ZIP_COLUMN);
            cp.ap.jtxtfdZip.setText(sZip);
	    
            Long oPersonId = (Long) cp.getContactsTable().getCMISTableModel().getValueAt(iCurrentRowSelected, PERSONID_COLUMN);
            Long oAddressId = (Long) cp.getContactsTable().getCMISTableModel().getValueAt(iCurrentRowSelected, CONTACTID_COLUMN);
	    
            vContactEntries = (Vector) cp.getContactsTable().getCMISTableModel().getValueAt(iCurrentRowSelected, CONTACTENTRY_COLUMN);
	    
            // The role cell is cast to ContactRole here. selectMatchedItem picks the combo item
            // with the same text, ignoring case, or the first item when nothing matches.
            ContactRole tmpContactRole = (ContactRole) cp.getContactsTable().getCMISTableModel().getValueAt(iCurrentRowSelected, CONTACTROLE_COLUMN);
            selectMatchedItem(jcblRole, tmpContactRole.getName());
            
          } catch (ArrayIndexOutOfBoundsException oIOOBEx) {
            System.out.println("Array index out of bounds while populating contacts form from table... should not happen.");
          }
	  
          // A row with stored entries shows one type row per entry: type, value and entry id.
          // Otherwise a single blank row with an empty ComboString and entry id 0 is offered for
          // the user to fill in.
          if (vContactEntries != null && vContactEntries.size() > 0) {
            for (int ii = 0; ii < vContactEntries.size(); ii++) {
              Vector vTempRow = new Vector();
              org.drarimex.client.component.common.ComboString oComboVal = new org.drarimex.client.component.common.ComboString(((ContactEntry) vContactEntries.get(ii)).getContactType().getId(), ((ContactEntry) vContactEntries.get(ii)).getContactType().getScreenLabel());
              vTempRow.addElement(oComboVal);
              vTempRow.addElement(((ContactEntry) vContactEntries.get(ii)).getValue());
              vTempRow.addElement(new Long(((ContactEntry) vContactEntries.get(ii)).getId()));
              cp.getContactTypes().addRow(vTempRow);
              cp.getContactTypes().setColumnSize(1, 200);
            }
          } else {
            cp.getContactTypes().getCMISTableModel().setDataVector(new Vector());
            org.drarimex.client.component.common.ComboString oComboVal = null;
            Vector vTempRow = new Vector();
            oComboVal = new org.drarimex.client.component.common.ComboString("");
            vTempRow.addElement(oComboVal);
            vTempRow.addElement(new String(""));
            vTempRow.addElement(new Long(0)); /* Contact Entry ID */
            cp.getContactTypes().addRow(vTempRow);
            cp.getContactTypes().setColumnSize(1, 200);
          }
        }
      }
    });
    
    // Select the first row
    cp.getContactsTable().getTable().setRowSelectionInterval(0, 0);
    
    // Row 0 was selected just above, after the listener was installed, so the form already shows
    // the first contact. The id, entry-list and type columns are now hidden from display, while
    // save and the selection listener still read those cells by these model indexes.
    cp.getContactsTable().removeColumnFromDisplay(ADDRESSID_COLUMN);
    cp.getContactsTable().removeColumnFromDisplay(CONTACTENTRY_COLUMN);
    cp.getContactsTable().removeColumnFromDisplay(PERSONID_COLUMN);
    cp.getContactsTable().removeColumnFromDisplay(CONTACTID_COLUMN);
    cp.getContactsTable().removeColumnFromDisplay(TYPE_COLUMN);
    
    // Permission number handed to the panel by context: 209 for medical, 208 for shelter, and 202
    // for site, event and target. ALL_CONTACTS leaves it at 0.
    int iPermission = 0;
    
    if (contactsContext == MEDICAL_CONTACTS) {
      iPermission = 209;
    }
    
    if (contactsContext == SHELTER_CONTACTS) {
      iPermission = 208;
    }
    
    if (contactsContext == SITE_CONTACTS) {
      iPermission = 202;
    }
    
    if (contactsContext == EVENT_CONTACTS) {
      iPermission = 202;
    }
    
    if (contactsContext == TARGET_CONTACTS) {
      iPermission = 202;
    }
    
    cp.setOperatorRole(3);
    cp.setOperatorPermission(iPermission);
    
    // View-only frames get their panel controls and role combo disabled; editable frames let the
    // panel set up its own display and enable the combo.
    if (!mbEditMode) {
      cp.disableControls(this);
      jcblRole.setEnabled(false);
    } else {
      cp.setDisplay();
      jcblRole.setEnabled(true);
    }
    
    cp.getContactsTable().setEnabled(mbEditMode);
    cp.getContactTypes().setEnabled(mbEditMode);
    
    // The modified flags are cleared after all population, so only later user edits count as
    // changes for the close prompt and for save.
    cp.getContactsTable().setIsModified(false);
    cp.getContactTypes().setIsModified(false);
    cp.setIsModified(false);
  }
	
	
  /** Prints the contact types currently entered in the contact type table.
   *  @return An empty Vector.
   */ 
  private Vector getContactTypeDetail() {
    // Each type-table row must hold a ComboString in cell 0 and a String in cell 1. The
    // ContactType built for each row is only printed, and the Vector returned is always empty.
    Vector vContactTypes = new Vector();
    Vector vRow = new Vector();
    org.drarimex.client.component.common.ComboString oComboVal = null;

    String sContactValue = "";
    
    Vector vData = cp.getContactTypes().getCMISTableModel().getDataVector();
    
    for (int ii = 0; ii < vData.size(); ii++) {
      vRow = ((Vector)vData.get(ii));
      oComboVal = ((org.drarimex.client.component.common.ComboString)vRow.get(0));
      sContactValue =  ((String)vRow.get(1));
      org.drarimex.common.tie.ContactType othertype = new org.drarimex.common.tie.ContactType(oComboVal.getId(), oComboVal.toString());
	
      System.out.println("Contact type retrieved: " + othertype.getId() + " / " + oComboVal.toString() + " with value of: " + sContactValue);
    }
    
    vContactTypes = new Vector();
	
    return vContactTypes;
  }
	
  /** Retrieves the posted contact information for the selected event from the DB.
   *  @return an ArrayList containing the current contact data for the event.
   */ 
  public ArrayList getPostedEventContacts(long ID) {
    // Posted lookup: it is sent to the central server and keyed by the target's own id, the COG id
    // and the target's version, not by the ID argument, so it needs a non-null targetType.
    CMISServicesProxy proxy = cmisDesktopJFrame.getCMISServicesProxy();
    if(null == proxy) {
      System.out.println("NULL PROXY PROVIDED -- NO DATA TO RETRIEVE");
      return new ArrayList();
    }
	
    CorrelatedReplyMsg reply = null;
    EventContactsRequestMsg req = new EventContactsRequestMsg();
    req.setDestinationID("SERVER=CENTRAL");
    req.setContent("all PostedEventContacts");
    
    req.setLongProperty("eventid", targetType.getId());
    req.setLongProperty("eventCogId", this.cogId);
    req.setLongProperty("eventVersion", targetType.getVersion());
	
    try {
      // Blocks until a reply arrives or the timeout passes; a transport failure is printed and
      // leaves reply null.
      reply = proxy.sendMessageAndWait(req, TIEConstants.MESSAGE_TIMEOUT);
    } catch (TransportException e) {
      System.out.println("Transport Exception: " + e.toString());
    }
    
    // Without a proxy or a reply the result is an empty list, which displayInformation turns into
    // the single blank row.
    if(null == reply) {
      return new ArrayList();
    }
	
    ArrayList retObj = null; 
    
    // The contacts come back in the reply's allcontacts property as an ArrayList of Contact.
    retObj = (ArrayList)reply.getObjectProperty("allcontacts");
    
    return retObj;
  }
  
  /** Retrieves the posted contact information for the selected target from the DB.
   *  @return an ArrayList containing the current contact data for the target.
   */ 
  public ArrayList getPostedTargetContacts(long ID) {
    // Same request shape as the posted event lookup, using the target message class, target
    // property names and content.
    CMISServicesProxy proxy = cmisDesktopJFrame.getCMISServicesProxy();
    if(null == proxy) {
      System.out.println("NULL PROXY PROVIDED -- NO DATA TO RETRIEVE");
      return new ArrayList();
    }
	
    CorrelatedReplyMsg reply = null;
    TargetContactsRequestMsg req = new TargetContactsRequestMsg();
    req.setDestinationID("SERVER=CENTRAL");
    req.setContent("all PostedTargetContacts");
    
    req.setLongProperty("targetid", targetType.getId());
    req.setLongProperty("targetCogId", this.cogId);
    req.setLongProperty("targetVersion", targetType.getVersion());
	
    try {
      reply = proxy.sendMessageAndWait(req, TIEConstants.MESSAGE_TIMEOUT);
    } catch (TransportException e) {
      System.out.println("Transport Exception: " + e.toString());
    }
    
    if(null == reply) {
      return new ArrayList();
    }
	
    ArrayList retObj = null; 
    
    retObj = (ArrayList)reply.getObjectProperty("allcontacts");
    
    return retObj;
  }  

  /** Retrieves the posted contact information for the selected site from the DB.
   *  @return an ArrayList containing the current contact data for the site.
   */ 
  public ArrayList getPostedSiteContacts(long ID) {
    // Same request shape as the posted event lookup, using the site message class, site property
    // names and content.
    CMISServicesProxy proxy = cmisDesktopJFrame.getCMISServicesProxy();
    if(null == proxy) {
      System.out.println("NULL PROXY PROVIDED -- NO DATA TO RETRIEVE");
      return new ArrayList();
    }
	
    CorrelatedReplyMsg reply = null;
    SiteContactsRequestMsg req = new SiteContactsRequestMsg();
    req.setDestinationID("SERVER=CENTRAL");
    req.setContent("all PostedSiteContacts");

    req.setLongProperty("siteid", targetType.getId());
    req.setLongProperty("siteCogId", this.cogId);
    req.setLongProperty("siteVersion", targetType.getVersion());
	
    try {
      reply = proxy.sendMessageAndWait(req, TIEConstants.MESSAGE_TIMEOUT);
    } catch (TransportException e) {
      System.out.println("Transport Exception: " + e.toString());
    }
    
    if(null == reply) {
      return new ArrayList();
    }
	
    ArrayList retObj = null;
    
    retObj = (ArrayList)reply.getObjectProperty("allcontacts");
    
    return retObj;
  }	

  /** Retrieves the contact information for the selected site from the DB.
   *  @return an ArrayList containing the current contact data for the site.
   */ 
  public ArrayList getSiteContacts(long ID) {
    // Unposted lookup: keyed by the ID argument and the COG id, with no destination and no version
    // set.
    CMISServicesProxy proxy = cmisDesktopJFrame.getCMISServicesProxy();
    if(null == proxy) {
      System.out.println("NULL PROXY PROVIDED -- NO DATA TO RETRIEVE");
      return new ArrayList();
    }
	
    CorrelatedReplyMsg reply = null;
    SiteContactsRequestMsg req = new SiteContactsRequestMsg();
    req.setContent("all SiteContacts");
    
    req.setLongProperty("siteid", ID);
    req.setLongProperty("siteCogId", this.cogId);
	
    try {
      reply = proxy.sendMessageAndWait(req, TIEConstants.MESSAGE_TIMEOUT);
    } catch (TransportException e) {
      System.out.println("Transport Exception: " + e.toString());
    }
    
    if(null == reply) {
      return new ArrayList();
    }
	
    ArrayList retObj = null;
    
    retObj = (ArrayList)reply.getObjectProperty("allcontacts");
    
    return retObj;
  }	

  /** Retrieves the contact information for the selected target from the DB.
   *  @return an ArrayList containing the current contact data for the target.
   */ 
  public ArrayList getTargetContacts(long ID) {
    // Unposted target lookup keyed by the ID argument and the COG id; an empty list comes back
    // when there is no proxy or no reply.
    CMISServicesProxy proxy = cmisDesktopJFrame.getCMISServicesProxy();
    if(null == proxy) {
      System.out.println("NULL PROXY PROVIDED -- NO DATA TO RETRIEVE");
      return new ArrayList();
    }
	
    CorrelatedReplyMsg reply = null;
    TargetContactsRequestMsg req = new TargetContactsRequestMsg();
    req.setContent("all TargetContacts");
    
    req.setLongProperty("targetid", ID);
    req.setLongProperty("targetCogId", this.cogId);
	
    try {
      reply = proxy.sendMessageAndWait(req, TIEConstants.MESSAGE_TIMEOUT);
    } catch (TransportException e) {
      System.out.println("Transport Exception: " + e.toString());
    }
    
    if(null == reply) {
      return new ArrayList();
    }
	
    ArrayList retObj = null;
    
    retObj = (ArrayList)reply.getObjectProperty("allcontacts");
    
    return retObj;
  }	
  
  /** Retrieves the contact information for the selected event from the DB.
   *  @return an ArrayList containing the current contact data for the event.
   */ 
  public ArrayList getEventContacts(long ID) {
    // Unposted event lookup keyed by the ID argument and the COG id; an empty list comes back when
    // there is no proxy or no reply.
    CMISServicesProxy proxy = cmisDesktopJFrame.getCMISServicesProxy();
    if(null == proxy) {
      System.out.println("NULL PROXY PROVIDED -- NO DATA TO RETRIEVE");
      return new ArrayList();
    }
	
    CorrelatedReplyMsg reply = null;
    EventContactsRequestMsg req = new EventContactsRequestMsg();
    req.setContent("all EventContacts");
    
    req.setLongProperty("eventid", ID);
    req.setLongProperty("eventCogId", this.cogId);
	
    try {
      reply = proxy.sendMessageAndWait(req, TIEConstants.MESSAGE_TIMEOUT);
    } catch (TransportException e) {
      System.out.println("Transport Exception: " + e.toString());
    }
    
    if(null == reply) {
      return new ArrayList();
    }
	
    ArrayList retObj = null;
    
    retObj = (ArrayList)reply.getObjectProperty("allcontacts");
    
    return retObj;
  }	
  
  
  /** Retrieves the lookup information for the state codes.
   *  @return a Vector containing all state codes.
   */ 
  public Vector getStateCodes() {
    // Sends a state-code lookup with no COG id. The reply's StateCodes vector gets a blank
    // StateCode put in front so that "no state" can be chosen; without a proxy or a reply an empty
    // Vector comes back.
    CMISServicesProxy oProxy = cmisDesktopJFrame.getCMISServicesProxy();
    String sRequestType = "lookup statecodes";
    
    if(null == oProxy) {
      System.out.println("NULL PROXY PROVIDED -- NO DATA TO RETRIEVE");
      return new Vector();
    }
    
    CorrelatedReplyMsg oReplyMsg = null;
    org.drarimex.common.service.tie.msg.TIEOperationRequestMsg oRequestMsg = new org.drarimex.common.service.tie.msg.TIEOperationRequestMsg();
    
    oRequestMsg.setContent(sRequestType);
	
    try {
      oReplyMsg = oProxy.sendMessageAndWait(oRequestMsg, TIEConstants.MESSAGE_TIMEOUT);
    } catch (TransportException oTE) {
      System.out.println("Transport Exception: " + oTE.toString());
    }
	
    if(null == oReplyMsg) {
      return new Vector();
    }
    
    Vector vStateCodes = null;
    vStateCodes = (Vector)oReplyMsg.getObjectProperty("StateCodes");
	
    //Add an empty state as first item
    vStateCodes.insertElementAt(new StateCode("", ""), 0);
	
    return vStateCodes;
  }
	
	
  /** Retrieves the lookup information for the contact types.
   *  @return a Vector containing all contact types.
   */ 
  public Vector getContactTypes() {
    CMISServicesProxy oProxy = cmisDesktopJFrame.getCMISServicesProxy();
    String sRequestType = "lookup contacttypes";
    
    if(null == oProxy) {
      System.out.println("NULL PROXY PROVIDED -- NO DATA TO RETRIEVE");
      return new Vector();
    }
    
    CorrelatedReplyMsg oReplyMsg = null;
    org.drarimex.common.service.tie.msg.TIEOperationRequestMsg oRequestMsg = new org.drarimex.common.service.tie.msg.TIEOperationRequestMsg();
    
    oRequestMsg.setContent(sRequestType);
    // Contact types are looked up for the operator's COG only.
    oRequestMsg.setLongProperty("cogId", this.cogId);
    
    try {
      oReplyMsg = oProxy.sendMessageAndWait(oRequestMsg, TIEConstants.MESSAGE_TIMEOUT);
    } catch (TransportException oTE) {
      System.out.println("Transport Exception: " + oTE.toString());
    }
    
    if(null == oReplyMsg) {
      return new Vector();
    }
	
    Vector vContactTypes = null;
    vContactTypes = (Vector)oReplyMsg.getObjectProperty("ContactTypes");
	
    // Each ContactType is turned into a ComboString of its id and screen label, the form used by
    // the type-table editor and its cells.
    Vector vTmpTypes = new Vector();
    for (int ii = 0; ii < vContactTypes.size(); ii++) {
      org.drarimex.client.component.common.ComboString oComboVal = new org.drarimex.client.component.common.ComboString(((ContactType) vContactTypes.get(ii)).getId(), ((ContactType) vContactTypes.get(ii)).getScreenLabel());
      vTmpTypes.addElement(oComboVal);
    }
	
    return vTmpTypes;
  }
	
  /** Retrieves the lookup information for the contact roles.
   *  @return a Vector containing all contact roles.
   */ 
  public Vector getContactRoles(long cogId) {
    // The cache is returned when set; otherwise every call sends a fresh COG-scoped lookup, and
    // save may call this once for each contact whose role cell holds a String.
    if (moContactRoles != null) {
      return moContactRoles;
    }
    CMISServicesProxy oProxy = cmisDesktopJFrame.getCMISServicesProxy();
    String sRequestType = "lookup contactroles";
    
    if(null == oProxy) {
      System.out.println("NULL PROXY PROVIDED -- NO DATA TO RETRIEVE");
      return new Vector();
    }
    
    CorrelatedReplyMsg oReplyMsg = null;
    org.drarimex.common.service.tie.msg.TIEOperationRequestMsg oRequestMsg = new org.drarimex.common.service.tie.msg.TIEOperationRequestMsg();
    
    oRequestMsg.setContent(sRequestType);
	
    oRequestMsg.setLongProperty("cogId", cogId);
    
    try {
      oReplyMsg = oProxy.sendMessageAndWait(oRequestMsg, TIEConstants.MESSAGE_TIMEOUT);
    } catch (TransportException oTE) {
      System.out.println("Transport Exception: " + oTE.toString());
    }
    
    if(null == oReplyMsg) {
      return new Vector();
    }
	
    // The reply's ContactRoles vector is returned as it is and is not stored in moContactRoles.
    return (Vector)oReplyMsg.getObjectProperty("ContactRoles");
  }
	
  /** Configure the attributes of the file menu.
   *  @param oFileDesktopMenu The file menu containing the actions displayed in the menu.  
   */ 
  public void configureFileDesktopMenu(FileDesktopMenu oFileDesktopMenu) {
    // File menu item 4 is wired to save. For a posted target it is hidden from the menu and
    // toolbar. Otherwise it is shown only if any of the three permission checks passes, and it is
    // left as the menu had it if none pass.
    ActionListener sActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          save();
        }
      };
	
    if (targetType != null && targetType.isPosted()) {
      oFileDesktopMenu.setMenuItemVisible(4, false);
      oFileDesktopMenu.setAvailableOnToolBar(4, false);
    } else {
      if (cmisOperator.hasPermission(3, 800) || cmisOperator.hasPermission(2, 800) || cmisOperator.hasPermission(1, 800)) {
        oFileDesktopMenu.setMenuItemVisible(4, true);
        oFileDesktopMenu.setAvailableOnToolBar(4, true);
        oFileDesktopMenu.setMenuItemActionListener(4, sActionListener);
      }
    }
  }
	
  /** Writes the contact types to the contact table display.*/
  public void updateContactTypes() {
    Vector vContactTypes = new Vector();
    
    // acceptInput commits a type cell still being edited before its rows are read.
    cp.getContactTypes().acceptInput();
    
    org.drarimex.common.tie.ContactEntry oContactType = new ContactEntry();
    for (int ii = 0; ii < cp.getContactTypes().getRowCount(); ii++) {
      oContactType = new ContactEntry();
      try {
        org.drarimex.client.component.common.ComboString tempValue = (org.drarimex.client.component.common.ComboString) cp.getContactTypes().getCMISTableModel().getValueAt(ii, 0);
        // The blank placeholder row (no type chosen, id 0) gives no entry.
        if (tempValue != null && tempValue.getId() > 0) {
          ContactType oType = new ContactType();
          // A row without an entry id (0) is numbered -(row + 2); the third row, for example,
          // becomes -4. A row that already has an id keeps it. The same Vector is written to the selected
          // contact row after each addition, so the cell ends up holding all entries.
          Object oEntryId = cp.getContactTypes().getCMISTableModel().getValueAt(ii, 2);
          // An entry-id cell that is not a Long, null included, counts as 0 and gets a temporary
          // id.
          long lEntryId = (oEntryId instanceof Long) ? ((Long) oEntryId).longValue() : 0;
          if (lEntryId == 0) {
            lEntryId = (-1 * (ii + 2)); // Temporary negative ID for a new contact entry
            cp.getContactTypes().getCMISTableModel().setValueAt(new Long (lEntryId), ii, 2);
          }
          oContactType.setId(lEntryId);
	  
          org.drarimex.client.component.common.ComboString cComboVal = (org.drarimex.client.component.common.ComboString) cp.getContactTypes().getCMISTableModel().getValueAt(ii, 0);
          oType.setId(cComboVal.getId());
          oType.setScreenLabel(cComboVal.getName());
	  
          oContactType.setContactType(oType);
          oContactType.setValue((String) cp.getContactTypes().getCMISTableModel().getValueAt(ii, 1));
          if (vContactTypes == null) vContactTypes = new Vector();
          vContactTypes.addElement(oContactType);
          // The new Vector replaces the stored list of the contact row selected now, so that row
          // ends up with the typed entries in table order. If no type row qualifies, the row keeps
          // its old list.
          cp.getContactsTable().getCMISTableModel().setValueAt(vContactTypes, cp.getContactsTable().getTable().getSelectedRow(), CONTACTENTRY_COLUMN);
        }   
      } catch (Exception e) {
        // A failure on one row, such as a cell of the wrong type, is printed and the loop goes on
        // with the next row.
        System.out.println("ERROR UPDATING CONTACT TYPES TO CONTACT TABLE ROW!");
      }
    }      
  }
	
  /** Save contact information. */
  public boolean save () {
    // Three branches, one per context, differ only in message class, content strings, property
    // names and the cast of targetType. MEDICAL, SHELTER and ALL contexts fall into the last,
    // target branch.
    if (contactsContext == EVENT_CONTACTS) {
      // A view-only frame explains why nothing is saved and returns false, which keeps the frame
      // open when called from the close listener.
      if (!mbEditMode) {
        JOptionPane.showMessageDialog(this, "Edit mode is not enabled.  Information is not saved.", "Contacts", JOptionPane.INFORMATION_MESSAGE);
        return false;
      }

      setCursor(new Cursor(Cursor.WAIT_CURSOR)); 
      cmisDesktopJFrame.setStatusText("Saving contact information...");
      // Pending field text and type-table edits are pushed into the selected row before the
      // table's data vector is read below.
      cp.acceptInput(cp);
      updateContactTypes();
      
      //Transfer focus to the component having it so that any data changes get accepted.
      if (focusComponent != null) {
        focusComponent.transferFocus();
      }
      
      CMISServicesProxy proxy = cmisDesktopJFrame.getCMISServicesProxy();
      Vector vContactData = new Vector();
      // Rows removed from the table, as kept by its model; they are sent only after the save
      // request succeeds.
      Vector vDeleteData = cp.getContactsTable().getCMISTableModel().getDeletedData();		
      CorrelatedReplyMsg reply = null;
      Vector vSavedData = new Vector();
      // This is the model's own data vector, so rows removed below disappear from the table
      // itself.
      Vector vContactTable = cp.getContactsTable().getDataModel().getDataVector();
      
      String content = "save EventContacts";
      int iTmpNull = 0;
      
      // iTmpNull becomes 1 at the first non-null cell with non-empty text and stays 1 for the rest
      // of the pass; a row is removed only while it is still 0. The blank placeholder row holds
      // Long 0 in its first cell, whose text "0" is non-empty, so that row counts as filled.
      for (int iChk = 0; iChk < vContactTable.size(); iChk++) {
        Vector vContTmp = (Vector)vContactTable.get(iChk);
        for (int ii = 0; ii < vContTmp.size(); ii++) {
          if ((vContTmp.get(ii) != null) && vContTmp.get(ii).toString().length() > 0) {
            iTmpNull = 1;
            break;
          }
        }
        if (iTmpNull == 0) vContactTable.remove(iChk);
      }
      
      Vector vContacts = new Vector();
      Vector oVec;
      Contact oContact;
      Person oPerson;
      Address oAddress;
      Vector vContactEntry = new Vector();
      ContactRole oContactRole;
      
      // Each remaining row becomes a Contact with its own Person and Address, all stamped with the
      // operator's COG id, with ids read from the row's Long cells.
      for (int i = 0; i < vContactTable.size(); i++) {
        // process contacts
        oVec = (Vector)(vContactTable.get(i));
        oContact = new Contact();
        oPerson = new Person();
        oAddress = new Address();
        vContactEntry = new Vector();
        oContactRole = new ContactRole();
	
        // Every id cell must hold a Long; a null id cell throws NullPointerException when it is
        // unboxed.
        oAddress.setId(((Long)(oVec.get(ADDRESSID_COLUMN))).longValue());
        oAddress.setAddressLine1((String)(oVec.get(ADDRESSLINE1_COLUMN)));
        oAddress.setAddressLine2((String)(oVec.get(ADDRESSLINE2_COLUMN)));
        oAddress.setCity((String)(oVec.get(CITY_COLUMN)));
        oAddress.setZip((String)(oVec.get(ZIP_COLUMN)));
        oAddress.setStateCode((org.drarimex.common.tie.StateCode)(oVec.get(STATE_COLUMN)));
        oAddress.setCogId(cmisOperator.getCOGID());

        oPerson.setId(((Long)(oVec.get(PERSONID_COLUMN))).longValue());
        oPerson.setPrefixName((String)(oVec.get(PREFIX_COLUMN)));
        oPerson.setFirstName((String)(oVec.get(FIRSTNAME_COLUMN)));
        oPerson.setMiddleName((String)(oVec.get(MIDDLENAME_COLUMN)));
        oPerson.setLastName((String)(oVec.get(LASTNAME_COLUMN)));
        oPerson.setSuffixName((String)(oVec.get(SUFFIX_COLUMN)));
        oPerson.setCogId(cmisOperator.getCOGID());
        
        String tmpRole = "";		
        // The role cell holds a ContactRole when it was set from the combo or loaded from the
        // server. If it holds a String instead, the role is looked up by case-insensitive name
        // among the fetched roles, with id -1 when nothing matches.
        try {
          oContactRole = (ContactRole) oVec.get(CONTACTROLE_COLUMN);
        } catch (java.lang.ClassCastException cce) {
          tmpRole = (String) oVec.get(CONTACTROLE_COLUMN);	    
          oContactRole.setName(tmpRole);
          Vector roles = getContactRoles(cmisOperator.getCOGID());
          long roleId = -1;
          for (int j = 0; j < roles.size(); j++) {
            if (((ContactRole)roles.get(j)).getName().equalsIgnoreCase(tmpRole)) {
              roleId = ((ContactRole)roles.get(j)).getId();
              break;
            }
          }
          oContactRole.setId(roleId);
        }
        
        // The role object taken from the row is changed in place here, so the row's own role also
        // gets cog source id 0.
        oContactRole.setCogSourceId(0);
        // The entry list is passed along by reference; new entries in it carry their temporary
        // negative ids.
        vContactEntry = (Vector) oVec.get(CONTACTENTRY_COLUMN);
        
        oContact.setId(((Long)(oVec.get(CONTACTID_COLUMN))).longValue());
        oContact.setCogId(cmisOperator.getCOGID());
        oContact.setAddress(oAddress);
        oContact.setPerson(oPerson);
        
        oContact.setContactRole(oContactRole);
        
        oContact.setContactEntries(vContactEntry);
        vContacts.add(oContact);
      }
      
      EventContactsRequestMsg msg = new EventContactsRequestMsg();
      msg.setContent(content);
      // The event itself, its COG id and the contact list go in one request; targetType must be an
      // EventCharacteristics or this cast throws ClassCastException.
      msg.setObjectProperty("EventInfo", (EventCharacteristics) this.targetType);
      msg.setLongProperty("cogId", this.targetType.getCogId());
      msg.setObjectProperty("EventContacts", vContacts);
      cmisDesktopJFrame.setStatusText("Saving contact information... sending message...");
      
      try {
        reply = proxy.sendMessageAndWait(msg, TIEConstants.MESSAGE_TIMEOUT);
      } catch (TransportException e) {
        System.out.println("Transport Exception: " + e.toString());
      }
      
      // A missing reply counts as a failed save, reported below.
      boolean bSaved = false;
      bSaved = reply != null && reply.getBooleanProperty("save EventContacts");
      // On success the reply's EventContacts are rebuilt into rows in the same 17-cell layout that
      // displayInformation uses.
      if (bSaved) {
        vSavedData = (Vector)reply.getObjectProperty("EventContacts");
        Vector vTmp = null;
        for (int w = 0; w < vSavedData.size(); w++) {
          vTmp = new Vector();
          vTmp.add(new Long(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getId()));
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getName());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getAddress().getAddressLine1());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getAddress().getAddressLine2());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getAddress().getCity());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getAddress().getStateCode());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getAddress().getZip());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getPrefixName());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getFirstName());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getMiddleName());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getLastName());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getSuffixName());
          vTmp.add(new Long(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getId()));
          vTmp.add(new Long(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getId()));
          vTmp.add(new Vector(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getContactEntries()));
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getContactRole());
	
          vTmp.add(new Long(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getAddress().getId()));
	
          vContactData.addElement(vTmp);
        }
	
        // Delete Contact if there is one
        System.out.println("Deleted records: " + vDeleteData.size());
        // Deleted rows are sent only after a successful save, and the delete outcome then becomes
        // the result. A failed delete therefore reports the whole save as failed, leaves the table
        // unreloaded and keeps the modified flag, though the contacts were stored.
        if (vDeleteData.size() > 0) {
          System.out.println("vDeleteData = " + vDeleteData.get(0).toString());
          content = "delete EventContacts";
          EventContactsRequestMsg delmsg = new EventContactsRequestMsg();
          CorrelatedReplyMsg reply2 = null;
          delmsg.setContent(content);
          delmsg.setObjectProperty("EventInfo", (EventCharacteristics) this.targetType);
          delmsg.setLongProperty("cogId", this.targetType.getCogId());
          // The delete request is keyed by lookupId.
          delmsg.setLongProperty("eventId", this.lookupId);
          delmsg.setObjectProperty("EventContacts", vDeleteData);
	  
          try {
            reply2 = proxy.sendMessageAndWait(delmsg, TIEConstants.MESSAGE_TIMEOUT);
          } catch (TransportException e) {
            System.out.println("Transport Exception: " + e.toString());
          }
	  
          bSaved = reply2 != null && reply2.getBooleanProperty("delete EventContacts");
        }
      }
      
      // Only full success replaces the table with the server's rows; on failure the table keeps
      // the rows the user entered.
      if (bSaved) {
        cp.getContactsTable().getCMISTableModel().setDataVector(vContactData);
        JOptionPane.showMessageDialog(this, "Contact information was saved successfully.");
      } else {
        JOptionPane.showMessageDialog(this, "There was an error saving contact information.");
      }	

      setCursor(Cursor.getDefaultCursor());
      if (bSaved) { cp.setIsModified(false); }
      return bSaved;
    }
    else if (contactsContext == SITE_CONTACTS) {
      // Site branch: the same steps as the event branch, using SiteContactsRequestMsg and the
      // SiteInfo and SiteContacts properties; targetType must be a SiteCharacteristics.
      if (!mbEditMode) {
        JOptionPane.showMessageDialog(this, "Edit mode is not enabled.  Information is not saved.", "Contacts", JOptionPane.INFORMATION_MESSAGE);
        return false;
      }
      
      setCursor(new Cursor(Cursor.WAIT_CURSOR)); 
      cmisDesktopJFrame.setStatusText("Saving contact information...");
      // Edits are committed into the selected row before the table is read, as in the other
      // branches.
      cp.acceptInput(cp);
      updateContactTypes();
      
      //Transfer focus to the component having it so that any data changes get accepted.
      if (focusComponent != null) {
        focusComponent.transferFocus();
      }
      
      CMISServicesProxy proxy = cmisDesktopJFrame.getCMISServicesProxy();
      Vector vContactData = new Vector();
      Vector vDeleteData = cp.getContactsTable().getCMISTableModel().getDeletedData();		
      CorrelatedReplyMsg reply = null;
      Vector vSavedData = new Vector();
      Vector vContactTable = cp.getContactsTable().getDataModel().getDataVector();
      
      String content = "save SiteContacts";
      int iTmpNull = 0;
      
      // The blank-row pass works as in the event branch, with one flag for the whole pass.
      for (int iChk = 0; iChk < vContactTable.size(); iChk++) {
        Vector vContTmp = (Vector)vContactTable.get(iChk);
        for (int ii = 0; ii < vContTmp.size(); ii++) {
          if ((vContTmp.get(ii) != null) && vContTmp.get(ii).toString().length() > 0) {
            iTmpNull = 1;
            break;
          }
        }
        if (iTmpNull == 0) vContactTable.remove(iChk);
      }
      
      Vector vContacts = new Vector();
      Vector oVec;
      Contact oContact;
      Person oPerson;
      Address oAddress;
      Vector vContactEntry = new Vector();
      ContactRole oContactRole;
      
      for (int i = 0; i < vContactTable.size(); i++) {
        // process contacts
        oVec = (Vector)(vContactTable.get(i));
        oContact = new Contact();
        oPerson = new Person();
        oAddress = new Address();
        vContactEntry = new Vector();
        oContactRole = new ContactRole();
	
        oAddress.setId(((Long)(oVec.get(ADDRESSID_COLUMN))).longValue());
        oAddress.setAddressLine1((String)(oVec.get(ADDRESSLINE1_COLUMN)));
        oAddress.setAddressLine2((String)(oVec.get(ADDRESSLINE2_COLUMN)));
        oAddress.setCity((String)(oVec.get(CITY_COLUMN)));
        oAddress.setZip((String)(oVec.get(ZIP_COLUMN)));
        oAddress.setStateCode((org.drarimex.common.tie.StateCode)(oVec.get(STATE_COLUMN)));
        oAddress.setCogId(cmisOperator.getCOGID());

        oPerson.setId(((Long)(oVec.get(PERSONID_COLUMN))).longValue());
        oPerson.setPrefixName((String)(oVec.get(PREFIX_COLUMN)));
        oPerson.setFirstName((String)(oVec.get(FIRSTNAME_COLUMN)));
        oPerson.setMiddleName((String)(oVec.get(MIDDLENAME_COLUMN)));
        oPerson.setLastName((String)(oVec.get(LASTNAME_COLUMN)));
        oPerson.setSuffixName((String)(oVec.get(SUFFIX_COLUMN)));
        oPerson.setCogId(cmisOperator.getCOGID());
	
        String tmpRole = "";
	
        try {
          // A String role name is resolved against getContactRoles, with id -1 when unmatched.
          oContactRole = (ContactRole) oVec.get(CONTACTROLE_COLUMN);
        } catch (java.lang.ClassCastException cce) {
          tmpRole = (String) oVec.get(CONTACTROLE_COLUMN);	    
          oContactRole.setName(tmpRole);
          Vector roles = getContactRoles(cmisOperator.getCOGID());
          long roleId = -1;
          for (int j = 0; j < roles.size(); j++) {
            if (((ContactRole)roles.get(j)).getName().equalsIgnoreCase(tmpRole)) {
              roleId = ((ContactRole)roles.get(j)).getId();
              break;
            }
          }
          oContactRole.setId(roleId);
        }
	
        oContactRole.setCogSourceId(0);
	
        vContactEntry = (Vector) oVec.get(CONTACTENTRY_COLUMN);
        
        oContact.setId(((Long)(oVec.get(CONTACTID_COLUMN))).longValue());
        oContact.setCogId(cmisOperator.getCOGID());
        oContact.setAddress(oAddress);
        oContact.setPerson(oPerson);
        
        oContact.setContactRole(oContactRole);
        
        oContact.setContactEntries(vContactEntry);
        vContacts.add(oContact);
      }
      
      // Site, COG id and contacts travel together in one request sent to the services proxy.
      SiteContactsRequestMsg req = new SiteContactsRequestMsg();
      req.setContent(content);
      req.setObjectProperty("SiteInfo", (SiteCharacteristics) this.targetType);
      req.setLongProperty("cogId", this.targetType.getCogId());
      req.setObjectProperty("SiteContacts", vContacts);
      cmisDesktopJFrame.setStatusText("Saving contact information... sending message...");
      
      try {
        reply = proxy.sendMessageAndWait(req, TIEConstants.MESSAGE_TIMEOUT);
      } catch (TransportException e) {
        System.out.println("Transport Exception: " + e.toString());
      }
      
      // A missing reply counts as a failed save, reported below.
      boolean bSaved = false;
      bSaved = reply != null && reply.getBooleanProperty("save SiteContacts");
      // The reply's SiteContacts are rebuilt into 17-cell rows; they replace the table only if the
      // optional delete also succeeds.
      if (bSaved) {
        vSavedData = (Vector)reply.getObjectProperty("SiteContacts");
        Vector vTmp = null;
        for (int w = 0; w < vSavedData.size(); w++) {
          vTmp = new Vector();
          vTmp.add(new Long(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getId()));
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getName());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getAddress().getAddressLine1());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getAddress().getAddressLine2());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getAddress().getCity());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getAddress().getStateCode());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getAddress().getZip());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getPrefixName());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getFirstName());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getMiddleName());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getLastName());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getSuffixName());
          vTmp.add(new Long(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getId()));
          vTmp.add(new Long(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getId()));
          vTmp.add(new Vector(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getContactEntries()));
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getContactRole());
	
          vTmp.add(new Long(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getAddress().getId()));
	
          vContactData.addElement(vTmp);
        }
	
        // Delete Contact if there is one
        System.out.println("Deleted records: " + vDeleteData.size());
        if (vDeleteData.size() > 0) {
          System.out.println("vDeleteData = " + vDeleteData.get(0).toString());
          content = "delete SiteContacts";
          SiteContactsRequestMsg delreq = new SiteContactsRequestMsg();
          CorrelatedReplyMsg reply2 = null;
          delreq.setContent(content);
          delreq.setObjectProperty("SiteInfo", (SiteCharacteristics) this.targetType);
          delreq.setLongProperty("cogId", this.targetType.getCogId());
          // siteId carries lookupId, which is 0 unless setLookupId was called.
          delreq.setLongProperty("siteId", this.lookupId);
          delreq.setObjectProperty("SiteContacts", vDeleteData);
	  
          try {
            reply2 = proxy.sendMessageAndWait(delreq, TIEConstants.MESSAGE_TIMEOUT);
          } catch (TransportException e) {
            System.out.println("Transport Exception: " + e.toString());
          }
	  
          bSaved = reply2 != null && reply2.getBooleanProperty("delete SiteContacts");
        }
      }
      
      // Success reloads the table with the server's rows, shows a confirmation and, below, clears
      // the modified flag.
      if (bSaved) {
        cp.getContactsTable().getCMISTableModel().setDataVector(vContactData);
        JOptionPane.showMessageDialog(this, "Contact information was saved successfully.");
      } else {
        JOptionPane.showMessageDialog(this, "There was an error saving contact information.");
      }
      setCursor(Cursor.getDefaultCursor());
      if (bSaved) { cp.setIsModified(false); }
      return bSaved;
    }
    else {
      // Target branch, also taken for MEDICAL, SHELTER and ALL contexts; targetType is cast to
      // Target below, so it must be one in these contexts.
      if (!mbEditMode) {
        JOptionPane.showMessageDialog(this, "Edit mode is not enabled.  Information is not saved.", "Contacts", JOptionPane.INFORMATION_MESSAGE);
        return false;
      }
      setCursor(new Cursor(Cursor.WAIT_CURSOR)); 
      cmisDesktopJFrame.setStatusText("Saving contact information...");
      // Edits are committed into the selected row before the table is read, as in the other
      // branches.
      cp.acceptInput(cp);
      updateContactTypes();
      
      //Transfer focus to the component having it so that any data changes get accepted.
      if (focusComponent != null) {
        focusComponent.transferFocus();
      }
      
      CMISServicesProxy proxy = cmisDesktopJFrame.getCMISServicesProxy();
      Vector vContactData = new Vector();
      Vector vDeleteData = cp.getContactsTable().getCMISTableModel().getDeletedData();		
      CorrelatedReplyMsg reply = null;
      Vector vSavedData = new Vector();
      Vector vContactTable = cp.getContactsTable().getDataModel().getDataVector();
      
      String content = "save TargetContacts";
      int iTmpNull = 0;
      
      // The blank-row pass works as in the event branch, with one flag for the whole pass.
      for (int iChk = 0; iChk < vContactTable.size(); iChk++) {
        Vector vContTmp = (Vector)vContactTable.get(iChk);
        for (int ii = 0; ii < vContTmp.size(); ii++) {
          if ((vContTmp.get(ii) != null) && vContTmp.get(ii).toString().length() > 0) {
            iTmpNull = 1;
            break;
          }
        }
        if (iTmpNull == 0) vContactTable.remove(iChk);
      }
      
      Vector vContacts = new Vector();
      Vector oVec;
      Contact oContact;
      Person oPerson;
      Address oAddress;
      Vector vContactEntry = new Vector();
      ContactRole oContactRole;
      
      for (int i = 0; i < vContactTable.size(); i++) {
        // process contacts
        oVec = (Vector)(vContactTable.get(i));
        oContact = new Contact();
        oPerson = new Person();
        oAddress = new Address();
        vContactEntry = new Vector();
        oContactRole = new ContactRole();
	
        oAddress.setId(((Long)(oVec.get(ADDRESSID_COLUMN))).longValue());
        oAddress.setAddressLine1((String)(oVec.get(ADDRESSLINE1_COLUMN)));
        oAddress.setAddressLine2((String)(oVec.get(ADDRESSLINE2_COLUMN)));
        oAddress.setCity((String)(oVec.get(CITY_COLUMN)));
        oAddress.setZip((String)(oVec.get(ZIP_COLUMN)));
        oAddress.setStateCode((org.drarimex.common.tie.StateCode)(oVec.get(STATE_COLUMN)));
        oAddress.setCogId(cmisOperator.getCOGID());

        oPerson.setId(((Long)(oVec.get(PERSONID_COLUMN))).longValue());
        oPerson.setPrefixName((String)(oVec.get(PREFIX_COLUMN)));
        oPerson.setFirstName((String)(oVec.get(FIRSTNAME_COLUMN)));
        oPerson.setMiddleName((String)(oVec.get(MIDDLENAME_COLUMN)));
        oPerson.setLastName((String)(oVec.get(LASTNAME_COLUMN)));
        oPerson.setSuffixName((String)(oVec.get(SUFFIX_COLUMN)));
        oPerson.setCogId(cmisOperator.getCOGID());
	
        String tmpRole = "";
        
        try {
          // A String role name is resolved against getContactRoles, with id -1 when unmatched.
          oContactRole = (ContactRole) oVec.get(CONTACTROLE_COLUMN);
        } catch (java.lang.ClassCastException cce) {
          tmpRole = (String) oVec.get(CONTACTROLE_COLUMN);	    
          oContactRole.setName(tmpRole);
          Vector roles = getContactRoles(cmisOperator.getCOGID());
          long roleId = -1;
          for (int j = 0; j < roles.size(); j++) {
            if (((ContactRole)roles.get(j)).getName().equalsIgnoreCase(tmpRole)) {
              roleId = ((ContactRole)roles.get(j)).getId();
              break;
            }
          }
          oContactRole.setId(roleId);
        }
        
        oContactRole.setCogSourceId(0);
        vContactEntry = (Vector) oVec.get(CONTACTENTRY_COLUMN);
        
        oContact.setId(((Long)(oVec.get(CONTACTID_COLUMN))).longValue());
        oContact.setCogId(cmisOperator.getCOGID());
        oContact.setAddress(oAddress);
        oContact.setPerson(oPerson);
        
        oContact.setContactRole(oContactRole);
        
        oContact.setContactEntries(vContactEntry);
        vContacts.add(oContact);
      }
      
      TargetContactsRequestMsg req = new TargetContactsRequestMsg();
      req.setContent(content);
      // Target, COG id and contacts travel together in one request.
      req.setObjectProperty("TargetInfo", (Target) this.targetType);
      req.setLongProperty("cogId", this.targetType.getCogId());
      req.setObjectProperty("TargetContacts", vContacts);
      cmisDesktopJFrame.setStatusText("Saving contact information... sending message...");
      
      try {
        reply = proxy.sendMessageAndWait(req, TIEConstants.MESSAGE_TIMEOUT);
      } catch (TransportException e) {
        System.out.println("Transport Exception: " + e.toString());
      }
      
      // A missing reply counts as a failed save, reported below.
      boolean bSaved = false;
      bSaved = reply != null && reply.getBooleanProperty("save TargetContacts");
      // The reply's TargetContacts are rebuilt into 17-cell rows for the table.
      if (bSaved) {
        vSavedData = (Vector)reply.getObjectProperty("TargetContacts");
        Vector vTmp = null;
        for (int w = 0; w < vSavedData.size(); w++) {
          vTmp = new Vector();
          vTmp.add(new Long(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getId()));
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getName());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getAddress().getAddressLine1());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getAddress().getAddressLine2());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getAddress().getCity());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getAddress().getStateCode());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getAddress().getZip());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getPrefixName());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getFirstName());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getMiddleName());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getLastName());
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getSuffixName());
          vTmp.add(new Long(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getId()));
          vTmp.add(new Long(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getPerson().getId()));
          vTmp.add(new Vector(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getContactEntries()));
          vTmp.add(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getContactRole());
	
          vTmp.add(new Long(((org.drarimex.common.tie.Contact)(vSavedData.get(w))).getAddress().getId()));
	
          vContactData.addElement(vTmp);
        }
	
        // Delete Contact if there is one
        System.out.println("Deleted records: " + vDeleteData.size());
        // Deletes follow a successful save, and their outcome becomes the result.
        if (vDeleteData.size() > 0) {
          System.out.println("vDeleteData = " + vDeleteData.get(0).toString());
          content = "delete TargetContacts";
          TargetContactsRequestMsg delreq = new TargetContactsRequestMsg();
          CorrelatedReplyMsg reply2 = null;
          delreq.setContent(content);
          delreq.setObjectProperty("TargetInfo", (Target) this.targetType);
          delreq.setLongProperty("cogId", this.targetType.getCogId());
          // targetId carries lookupId, which is 0 unless setLookupId was called.
          delreq.setLongProperty("targetId", this.lookupId);
          delreq.setObjectProperty("TargetContacts", vDeleteData);
	  
          try {
            reply2 = proxy.sendMessageAndWait(delreq, TIEConstants.MESSAGE_TIMEOUT);
          } catch (TransportException e) {
            System.out.println("Transport Exception: " + e.toString());
          }
	  
          bSaved = reply2 != null && reply2.getBooleanProperty("delete TargetContacts");
        }
      }
      
      // Success reloads the table with the server's rows; failure leaves the user's rows in place.
      if (bSaved) {
        cp.getContactsTable().getCMISTableModel().setDataVector(vContactData);
        JOptionPane.showMessageDialog(this, "Contact information was saved successfully.");
      } else {
        JOptionPane.showMessageDialog(this, "There was an error saving contact information.");
      }
      
      // The cursor is restored on both outcomes; the modified flag is cleared only on success, so
      // the close prompt still appears after a failure.
      setCursor(Cursor.getDefaultCursor());
      if (bSaved) { cp.setIsModified(false); }
      return bSaved;
    }
  }
	
	
  /** Set the type of the contacts being handled in this frame.  Used when displaying the data.
   *  @param nContext The context to determine the type of contacts handled by this frame.
   */ 
  public void setContactsContext(int nContext) {
    // Any value other than the six codes is stored as ALL_CONTACTS. displayInformation fetches
    // site contacts for ALL, MEDICAL and SHELTER, while save sends those through its target
    // branch.
    if (nContext == SITE_CONTACTS || nContext == MEDICAL_CONTACTS || nContext == SHELTER_CONTACTS || nContext == EVENT_CONTACTS || nContext == ALL_CONTACTS || nContext == TARGET_CONTACTS)
      contactsContext = nContext; 
    else
      contactsContext = ALL_CONTACTS;
  }
  
  /** Get the type of the contacts being handled in this frame. 
   * 
   *  @return The type of contacts handled by this frame. 
   */ 
  public int getContactsContext() {
    return contactsContext;
  }
	
  /** Set the lookup Id for the contact that needs to be displayed.  Used for populating data display.
   *  @param nLookupId A unique database ID for the contact being displayed.
   */ 
  public void setLookupId(long nLookupId) {
    // Must be set before displayInformation, which passes it to the unposted lookups; save also
    // puts it in its delete requests.
    this.lookupId = nLookupId;
  } 
	
  /** Set the header at the top of the contact screen 
   *  @param sText The label to display at the contact screen header.
   */ 
  public void setContactHeader(String sText) {
    // Changes the label's text in place, so it works both before and after displayInformation
    // moves the label into headerPanel.
    this.jlblContactHeader.setText(sText);
  }
	
	
  /** Get a desktop action to be executed when the specified option is selected from the toolbar.
   *  @param nIndex The index of the toolbar action to be executed.
   *  @return A DesktopAction object from the toolbarDesktopActions collection.  
   */ 
  public DesktopAction getToolBarDesktopAction (int nIndex) {
    // No bounds check: an index outside 0 to size-1 throws IndexOutOfBoundsException from
    // ArrayList.get, and the list is empty when the permission check in init failed.
    return (DesktopAction)toolbarDesktopActions.get(nIndex);
  }
	
  /** Determine the number of toolbar actions available for this frame.
   *  @return An integer containing the number of toolbar actions stored in the action collection.
   */
  public int getNumToolBarDesktopActions() {
    return toolbarDesktopActions.size();
  }
	
  /** Get the number of menu items associated with this internal frame object.
   *  @return An integer containing the number of menu items stored in the desktopMenus collection.
   */
  public int getNumDesktopMenus() {
    return desktopMenus.size();
  }
	
  /** Get the specified menu item from the desktopMenus collection.
   *  @param nIndex The index of the menu item to be retrieved.
   *  @return The requested desktop menu item instance.
   */
  public DesktopMenu getDesktopMenu(int nIndex) {
    DesktopMenu oMenu = null;
    // An index outside 0 to size-1 gives null instead of throwing.
    if (nIndex >= 0 & nIndex < getNumDesktopMenus()) {
      oMenu = (DesktopMenu)desktopMenus.get(nIndex);
    }
    return oMenu;
  }
  
  /** Reports which component of the contact panel currently has focus. */
  public void deleteRow() {
    // Only prints which panel component has focus; no row is removed here, because the Delete Row
    // action calls cp.deleteRow directly.
    Component oComponent = null;
    oComponent = cp.getFocusComponent();
    if (oComponent != null) {
      System.out.println("COMPONENT " + oComponent + " HAS FOCUS!!!");
    } else {
      System.out.println("Unable to determine who has focus!");
    }
  }
  
  /** Returns the id of the currently selected row in the contacts table. 
   * 
   *  @return The id of the row currently selected in the table. 
   */ 
  public long getSelectedId() {
    // Reads CONTACTID_COLUMN of the selected row through the table's model; getSelectedRow returns
    // -1 when nothing is selected, so a selection is expected.
    return((Long)cp.getContactsTable().getTable().getModel().getValueAt(cp.getContactsTable().getTable().getSelectedRow(), CONTACTID_COLUMN)).longValue();
  }
  
  /** Returns the name of the currently selected row in the contacts table. 
   * 
   *  @return The name of the person in the row currently selected in the table. 
   */ 
  public String getSelectedName() {
    // Returns the composed display name that ContactInputVerifier rebuilds whenever a name part
    // changes.
    return(String)cp.getContactsTable().getTable().getModel().getValueAt(cp.getContactsTable().getTable().getSelectedRow(), NAME_COLUMN);
  }
  
  /** Sets the selected value of a combo box correctly based on the full string value sent to 
    * this method; selects the first item when no match is found.
    * 
    *  @param jcbMe - The combo box to search.
    *  @param sValue - The String value to be selected.
    */ 
  public void selectMatchedItem(JComboBox jcbMe, String sValue) {
    boolean bFound = false;
    // Compares each item's toString with sValue ignoring case and selects the first match; for
    // example, sValue "abc" selects an item whose text is "ABC".
    for (int i = 0; i < jcbMe.getItemCount(); i++) {
      String sCur = "";
      sCur = jcbMe.getItemAt(i).toString();
      if (sCur.equalsIgnoreCase(sValue)) {
        jcbMe.setSelectedIndex(i);
        bFound = true;
        break;
      }
    }
    // With no match index 0 is chosen, and a null sValue never matches. On an empty combo box
    // index 0 is out of range and setSelectedIndex throws IllegalArgumentException.
    if (!bFound) jcbMe.setSelectedIndex(0);
  }
	
  /** The main input verifier used to almost automatically populate the table values when adjustments are made to the
   *  field data within the content area.  Updates data in the row currently selected on inputVerifier call. 
   */ 
  class ContactInputVerifier extends InputVerifier {
    /**
     * Maps the component to its contact-table column by identity and writes its current value into
     * the selected row. It always returns true, so this verifier never holds focus back.
     */
    public boolean verify(JComponent input) {
      int iColumn = -1;
      int iRow = cp.getContactsTable().getTable().getSelectedRow();
      
      if (input == cp.jtxtfdPrefix) iColumn = PREFIX_COLUMN;
      if (input == cp.jtfName) iColumn = FIRSTNAME_COLUMN;
      if (input == cp.jtxtfdMiddleName) iColumn = MIDDLENAME_COLUMN;
      if (input == cp.jtxtfdLastName) iColumn = LASTNAME_COLUMN;
      if (input == cp.jtxtfdSuffix) iColumn = SUFFIX_COLUMN;
      
      if (input == cp.ap.jtxtfdAddressLine1) iColumn = ADDRESSLINE1_COLUMN;
      if (input == cp.ap.jtxtfdAddressLine2) iColumn = ADDRESSLINE2_COLUMN;
      if (input == cp.ap.jtxtfdCity) iColumn = CITY_COLUMN;
      if (input == cp.ap.stateComboBox) iColumn = STATE_COLUMN;
      if (input == cp.ap.jtxtfdZip) iColumn = ZIP_COLUMN;
      
      if (input == jcblRole) iColumn = CONTACTROLE_COLUMN;
      
      // Components that map to no column, or a table with no selected row, only cause a repaint.
      if (iColumn < 0 || iRow <= -1) {
        cp.getContactsTable().repaint();
        return true;
      }
      
      if (input instanceof JTextComponent) {
        String str = ((JTextComponent) input).getText();
        // A null text is stored as an empty string.
        if (str == null) {str = "";}
        System.out.println("CONTACTS IFRAME strText = " + str);
	
        cp.getContactsTable().getCMISTableModel().setValueAt(str, iRow, iColumn);
	
        // A change to any name part rebuilds NAME_COLUMN from the five parts, skipping empty ones:
        // the prefix, then a space before first, middle and last, then ", " before the suffix.
        // Prefix "Dr", first "Ann", last "Lee" and suffix "Jr" give "Dr Ann Lee, Jr"; with no
        // prefix the result starts with a space, " Ann Lee".
        if (iColumn == PREFIX_COLUMN || iColumn == FIRSTNAME_COLUMN || iColumn == MIDDLENAME_COLUMN || iColumn == LASTNAME_COLUMN || iColumn == SUFFIX_COLUMN) {
	  
          String sName = "";
	  
          String sPrefix = "";
          String sFirst = "";
          String sMiddle = "";
          String sLast = "";
          String sSuffix = "";
	  
          sPrefix = (String)(cp.getContactsTable().getTable().getModel().getValueAt(iRow, PREFIX_COLUMN));
          sFirst = (String)(cp.getContactsTable().getTable().getModel().getValueAt(iRow, FIRSTNAME_COLUMN));
          sMiddle = (String)(cp.getContactsTable().getTable().getModel().getValueAt(iRow, MIDDLENAME_COLUMN));
          sLast = (String)(cp.getContactsTable().getTable().getModel().getValueAt(iRow, LASTNAME_COLUMN));
          sSuffix = (String)(cp.getContactsTable().getTable().getModel().getValueAt(iRow, SUFFIX_COLUMN));
          
          if (sPrefix != null && sPrefix.length() > 0) 
            sName = sName + sPrefix;
          if (sFirst != null && sFirst.length() > 0)
            sName = sName + " " + sFirst;
          if (sMiddle != null && sMiddle.length() > 0)
            sName = sName + " " + sMiddle;
          if (sLast != null && sLast.length() > 0)
            sName = sName + " " + sLast;
          if (sSuffix != null && sSuffix.length() > 0)
            sName = sName + ", " + sSuffix;
	  
          cp.getContactsTable().getTable().getModel().setValueAt(sName, iRow, NAME_COLUMN);
        }
      }
      
      // The state combo may hold a StateCode or a String; a String selection is wrapped in a new
      // StateCode with that text as its first argument and an empty second argument.
      if (input instanceof JStateCodeComboBox) {
        try {
          cp.getContactsTable().getTable().getModel().setValueAt((org.drarimex.common.tie.StateCode)((JStateCodeComboBox) input).getSelectedItem(), iRow, iColumn);
        } catch (java.lang.ClassCastException cce) {
          cp.getContactsTable().getTable().getModel().setValueAt((new org.drarimex.common.tie.StateCode((String)((JStateCodeComboBox) input).getSelectedItem(), "")), iRow, iColumn);
        }
      }
      
      // Role combo: with no selection the cell is left unchanged; otherwise the selected
      // ContactRole is stored, which save then uses without a name lookup.
      if (input instanceof JComboList) {
        if (((JComboList) input).getSelectedIndex() == -1) return true;
        cp.getContactsTable().getTable().getModel().setValueAt((ContactRole)((JComboList) input).getSelectedItem(), iRow, iColumn);
      }
      
      // Repaint so that the edited cell, and any rebuilt name, show in the table at once.
      cp.getContactsTable().repaint();
      return true;
    }
  }
}
