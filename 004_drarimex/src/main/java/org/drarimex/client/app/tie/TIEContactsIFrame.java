/*
 * An internal desktop frame for viewing and editing the contacts of one site, medical or shelter
 * record of an incident, each contact being a person, an address, a role and a list of typed
 * contact entries. displayInformation fetches the contacts from the server and flattens each
 * Contact into one 19-value row of the contacts table, whose layout the column constants define.
 * Selecting a row copies its cells into the form fields and its entries into the contact-type
 * table, and ContactInputVerifier copies form edits back into the selected row. save rebuilds
 * Contact objects from the rows, sends them and then any deleted rows, and reloads the table from
 * the reply. Callers set the context and lookup id before displayInformation, and most server
 * calls need a non-null incident.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.JTextComponent;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.imageloader.ImageLoadException;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.client.common.quickpick.ContactQuickPickDialog;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISDefaultCellEditor;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.component.common.ComboString;
import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.client.component.common.JComboList;
import org.drarimex.client.component.common.JCountryComboBox;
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
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.Person;
import org.drarimex.common.tie.StateCode;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

public class TIEContactsIFrame extends DefaultAppIFrame
{
	/**
	 * Panel that holds the contacts table, the contact-type (entry) table and the name and address
	 * fields; every method reads and writes contact data through it.
	 */
	ContactPanel cp = new ContactPanel();
  ArrayList    incidentSiteContacts = new ArrayList();
	/**
	 * Left null by the two-argument constructor, yet getSiteContacts, getContactTypes,
	 * getContactEntries, configureFileDesktopMenu, save and doQuickPick all read its ids and
	 * version, so they need one of the other constructors.
	 */
	IncidentInfo incident             = null;
	Vector       vStateCodes          = new Vector();
	Vector       vContactTypes        = new Vector();
	/**
	 * The first constructor adds this label straight to the content pane; displayInformation puts
	 * it inside headerPanel at the top instead.
	 */
	JLabel       jlblContactHeader    = new JLabel("Unspecified Contact Type Information.");
	JPanel       headerPanel          = new JPanel();
	/**
	 * Role chooser built in init from getContactRoles; every selection is written into the
	 * selected row's role column through the verifier.
	 */
	JComboList   jcblRole             = null;
	Component    focusComponent       = null;
	/**
	 * Parent panel refreshed after a successful save; it is cast by context to IncidentSitePanel,
	 * TIEMedicalInfoPanel or DesignatedSheltersPanel, so its real type must match the context set
	 * on this frame.
	 */
	TIEPanel     panel                = null;
/**
 * Built in init and wired to the file menu's item 3, so that item goes through
 * doDefaultCloseAction and the closing listener's save prompt.
 */
ActionListener   alClose              = null;
	/**
	 * getContactRoles returns this vector instead of asking the server whenever it is non-null.
	 */
	private Vector    moContactRoles 	  = null;
	
	/**
	 * The four contact contexts; setContactsContext accepts only these values, and ALL_CONTACTS
	 * makes save refuse to run.
	 */
	public final int ALL_CONTACTS = 0;
	public final int    SITE_CONTACTS     = 1;
	public final int    MEDICAL_CONTACTS  = 2;
	public final int    SHELTER_CONTACTS  = 3;
	/**
	 * Chooses which permission code displayInformation checks, which parent panel type is
	 * refreshed, and the contactContext value sent with every fetch, save and delete request.
	 */
	private int contactsContext=ALL_CONTACTS;
	/**
	 * Id of the site, medical or shelter record; it is sent as "siteId" and passed to the parent
	 * panel's updateContactInfo.
	 */
	private long lookupId = 0;
	/**
	 * Gates the three toolbar actions, save, the closing prompt and whether the form controls are
	 * enabled.
	 */
	private boolean mbEditMode = false;

	private CMISImageIcon addIcon = null;
	private CMISImageIcon deleteIcon = null;
	private ImageIcon quickPickIcon = null;

  /**
   * Column layout of a contacts-table row. displayInformation and save build rows in exactly this
   * order and the verifier writes by these indices, so all three must change together. Column 0
   * holds the contact id, the same value as CONTACTID_COLUMN, and is hidden from view.
   */
  private final int TYPE_COLUMN         = 0;
  private final int NAME_COLUMN         = 1;
  private final int ADDRESSLINE1_COLUMN = 2;
  private final int ADDRESSLINE2_COLUMN = 3;
  private final int CITY_COLUMN         = 4;
  private final int STATE_COLUMN        = 5;
  private final int ZIP_COLUMN          = 6;
  private final int COUNTRY_COLUMN      = 7;
  private final int PREFIX_COLUMN       = 8;
  private final int FIRSTNAME_COLUMN    = 9;
  private final int MIDDLENAME_COLUMN   = 10;
  private final int LASTNAME_COLUMN     = 11;
  private final int SUFFIX_COLUMN       = 12;
  private final int CONTACTID_COLUMN    = 13;
  private final int PERSONID_COLUMN     = 14;
  private final int CONTACTENTRY_COLUMN = 15;
  private final int CONTACTROLE_COLUMN  = 16;
  private final int ADDRESSID_COLUMN = 17;
  private final int CROSSSTREETS_COLUMN = 18;
  
  
  private Vector moContacts = null;

	/**
	 * Filled by init only when editing is permitted; empty otherwise, so the desktop then shows
	 * neither the toolbar actions nor the Actions menu.
	 */
	ArrayList toolbarDesktopActions = new ArrayList();
	ArrayList     desktopMenus = new ArrayList();


	/**
	 * Adds the header and panel itself and leaves incident null, so init loads roles for the
	 * operator's own cog id.
	 */
	public TIEContactsIFrame(String sTitle, CMISDesktopJFrame desktopFrame)
	{
    super(sTitle,desktopFrame);
		this.getContentPane().setLayout(new BorderLayout());
    getContentPane().add(jlblContactHeader,BorderLayout.NORTH);
    getContentPane().add(cp,BorderLayout.CENTER);
		init();
	}

	/**
	 * Does not add the header or panel; displayInformation places them later.
	 */
	public TIEContactsIFrame(String sTitle, CMISDesktopJFrame desktopFrame, IncidentInfo incident)
	{
    super(sTitle,desktopFrame);
		this.incident = incident;
		this.getContentPane().setLayout(new BorderLayout());
		init() ;
	}

	public TIEContactsIFrame(String sTitle, CMISDesktopJFrame desktopFrame, IncidentInfo incident, boolean mbEditMode)
	{
    super(sTitle,desktopFrame);
		this.incident = incident;
		this.mbEditMode = mbEditMode;
		this.getContentPane().setLayout(new BorderLayout());
		init() ;
	}

	/**
	 * Keeps the parent panel so a successful save can refresh its contact summary for lookupId.
	 */
	public TIEContactsIFrame(String sTitle, CMISDesktopJFrame desktopFrame, TIEPanel panel, IncidentInfo incident, boolean mbEditMode)
	{
    super(sTitle,desktopFrame);
		this.incident = incident;
		this.panel = panel;
		this.mbEditMode = mbEditMode;
		this.getContentPane().setLayout(new BorderLayout());
		init() ;
	}	

	/**
	 * Builds the actions, the role combo, the closing handler and the field verifiers. Needs the
	 * desktop frame's operator and proxy; the incident may still be null here.
	 */
	public void init()
	{
		// Alt+A, Alt+D and Alt+Q are the accelerators for add row, delete row and quick pick.
		final int NEW_KEYCODE    = KeyEvent.VK_A;
		final String NEW_TOOLTIP = "Add new row";

		final int DELETE_KEYCODE = KeyEvent.VK_D;
		final String DELETE_TOOLTIP = "Delete current row";
		
		final int QUICK_PICK_KEYCODE = KeyEvent.VK_Q;
		final String QUICK_PICK_TOOLTIP = "Pick an existing entry";
		
		MenuItemHierarchy actionsHierarchy = new MenuItemHierarchy();

		// The operator and proxy are copied into the panel first, because hasUpdatePermission
		// reads the operator back from the panel.
		cp.setCMISOperator(cmisDesktopJFrame.getCMISOperator()) ;
		cp.setProxy(cmisDesktopJFrame.getCMISServicesProxy()) ;

		// One verifier is shared by all text fields; the combo boxes below call verify themselves
		// on each selection, since an InputVerifier otherwise runs only when focus leaves a
		// component.
		ContactInputVerifier civ=new ContactInputVerifier();
		
		// Load toolbar icons
		try
		{
			// The three images load in order inside one try, so a failure leaves this icon and the
			// ones after it null; the actions are then built with null icons and the error is only
			// printed.
			addIcon    = new CMISImageIcon (ImageLoader.loadImage ("images/tie/RowInsertAfter16.gif"));
			deleteIcon = new CMISImageIcon (ImageLoader.loadImage ("images/tie/RowDelete16.gif"));
			quickPickIcon = new ImageIcon(ImageLoader.loadImage("images/desktop/quickpickicon.gif"));
		}
		catch (ImageLoadException ile)
		{
			System.out.println ("Error in contacts frame loading editing button graphic resources!");
		}

		// Each action below does nothing unless the frame is in edit mode.
		DesktopAction actcQuickPick = new DesktopAction (
				"Quick Pick", quickPickIcon,
				KeyStroke.getKeyStroke (QUICK_PICK_KEYCODE, KeyEvent.ALT_MASK), QUICK_PICK_KEYCODE, QUICK_PICK_TOOLTIP)
			{
				public void actionPerformed (ActionEvent aevt)
				{
				  if (mbEditMode) {
					    doQuickPick();
								}
				}
			};

		DesktopAction actcNewRow = new DesktopAction (
				"Add Row", addIcon,
				KeyStroke.getKeyStroke (NEW_KEYCODE, KeyEvent.ALT_MASK), NEW_KEYCODE, NEW_TOOLTIP)
		{
			public void actionPerformed (ActionEvent aevt)
			{
				if (mbEditMode) cp.addRow();
			}
		};
	
		DesktopAction actcDeleteRow = new DesktopAction (
				"Delete Row", deleteIcon,
				KeyStroke.getKeyStroke (DELETE_KEYCODE, KeyEvent.ALT_MASK), DELETE_KEYCODE, DELETE_TOOLTIP)
		{
			public void actionPerformed (ActionEvent aevt)
			{
				if (mbEditMode) cp.deleteRow();
			}
		};
		
		final int ACTIONS_KEYCODE = KeyEvent.VK_I;
		// The Actions menu and toolbar actions are registered only for a non-null incident at
		// version 0 when the operator holds permission (3, 202); otherwise both lists stay empty.
		if ((incident != null) && (incident.getVersionNumber() == 0) && (cmisOperator.hasPermission(3, 202)))
			{
			actionsHierarchy.addTopLevelMenuItem (actcNewRow);
			actionsHierarchy.addTopLevelMenuItem (actcDeleteRow);
			
			// Quick pick appears on the toolbar only, while add and delete appear in both the menu
			// and the toolbar.
			DesktopMenu mnuActions = new DesktopMenu ("Actions", ACTIONS_KEYCODE, actionsHierarchy);
			desktopMenus.add (mnuActions);

      toolbarDesktopActions.add(actcQuickPick);
			toolbarDesktopActions.add (actcNewRow);
			toolbarDesktopActions.add (actcDeleteRow);
		}
		
		// Uses the incident's cog id when an incident is given and falls back to the operator's
		// cog id otherwise; an empty vector from a failed request leaves the combo empty.
		Vector roles      = getContactRoles((incident != null) ? incident.getCogId() : cmisOperator.getCOGID());
        jcblRole            = new JComboList();

		for (int i = 0; i < roles.size(); i++)
		{
        jcblRole.addItem((ContactRole) roles.get(i));
		}

		jcblRole.allowAdds(false);
        jcblRole.setEditable(false);
        jcblRole.setPromptForAdds(false);
        jcblRole.setFont(new Font("Arial",Font.PLAIN,12));
		jcblRole.setBorder(new LineBorder(Color.black));

        // Each selection change, including programmatic ones made when a row is selected, writes
        // the chosen role into the selected row at once.
        jcblRole.addActionListener(new
            ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    ContactInputVerifier civ=new ContactInputVerifier();
                    civ.verify(jcblRole);
                }

            });
        
        
		JLabel jlblRole = new JLabel("Role:") ;
		jlblRole.setHorizontalAlignment(javax.swing.JTextField.RIGHT) ;

		// Role label and combo go in row 1 of the panel's GridBag layout, the combo spanning four
		// columns.
		cp.jPanel1.add(jlblRole, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			   ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(8, 0, 0, 5), 5, 0));
		cp.jPanel1.add(jcblRole, new GridBagConstraints(1, 1, 4, 1, 0.0, 0.0
			   ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 5), 5, 0));

    cp.addTIEFocusListener(cp);

		//Add an internalframelistener to listen for when contacts need to be saved.
		this.addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameClosing(InternalFrameEvent event)
			{
				if  ((cp.isModified())&&(mbEditMode))
				{
					// Prompts only when the panel reports edits and the frame is in edit mode;
					// view-only frames close without asking.
					int selectedOption = JOptionPane.showConfirmDialog(TIEContactsIFrame.this,
							"Changes have not been saved.  Do you want to save changes before closing this contact?",
							"Save changes?",JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);

					if (selectedOption == JOptionPane.YES_OPTION)
					{
						if (!save())
						{
							// A failed save keeps the frame open so the edits are not lost.
							setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
							return;
						}else
						{
							//update contact table on parent IFrame before closing.
							if (panel!=null)
							{
								// The literals 1, 2 and 3 are the SITE, MEDICAL and SHELTER
								// context values.
								if (getContactsContext()==1)
								  ((IncidentSitePanel)panel).updateContactInfo(lookupId);
								if (getContactsContext()==2)
								  ((TIEMedicalInfoPanel)panel).updateContactInfo(lookupId);
                                if (getContactsContext()==3)
                                    ((DesignatedSheltersPanel)panel).updateContactInfo(lookupId);
							}
							setDefaultCloseOperation(DISPOSE_ON_CLOSE);

						}
					}
					// Cancel keeps the frame open and returns before the final dispose setting
					// below.
					if (selectedOption == JOptionPane.CANCEL_OPTION)
					{
						setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
						return;
					}
					if (selectedOption == JOptionPane.NO_OPTION)
						setDefaultCloseOperation(DISPOSE_ON_CLOSE);
				}
				// Reached for unmodified or view-only frames, for No, and after a successful Yes,
				// so in all those cases the frame is disposed.
				setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			}
		});
	
		// Routes a menu close through the normal close path so the listener above can intercept
		// unsaved edits.
		alClose = new ActionListener ()
		{
			public void actionPerformed (ActionEvent aeDefaultClose)
			{
				doDefaultCloseAction();
			}
		};
      
        // Each field copies its text into the selected row when it loses focus; verify always
        // returns true, so focus is never held.
        cp.jtfName.setInputVerifier(civ);
        cp.jtxtfdLastName.setInputVerifier(civ);
        cp.jtxtfdMiddleName.setInputVerifier(civ);
        cp.jtxtfdPrefix.setInputVerifier(civ);
        cp.jtxtfdSuffix.setInputVerifier(civ);
        cp.ap.jtxtfdAddressLine1.setInputVerifier(civ);
        cp.ap.jtxtfdAddressLine2.setInputVerifier(civ);
        cp.ap.jtxtfdCity.setInputVerifier(civ);
        cp.ap.jtxtfdZip.setInputVerifier(civ);
        cp.ap.jtxtaCrossStreets.setInputVerifier(civ);

         // The state and country combos write their selection into the row on every change instead
         // of waiting for a focus change.
         cp.ap.stateComboBox.addActionListener(new
                    ActionListener()
                    {
                        public void actionPerformed(ActionEvent ae)
                        {
							ContactInputVerifier civ=new ContactInputVerifier();
                            civ.verify(cp.ap.stateComboBox);
                        }

                    });


        cp.ap.countryComboBox.addActionListener(new
                    ActionListener()
                    {
                        public void actionPerformed(ActionEvent ae)
                        {
                            ContactInputVerifier civ=new ContactInputVerifier();
                            civ.verify(cp.ap.countryComboBox);

                        }

                    });


	}

	// Refreshes the contacts from the server rather than from data passed by the caller.
	public void displayInformation()
	{
		// Must run after setContactsContext and setLookupId, since both decide which contacts are
		// fetched; it also places the header and panel in the content pane.
		headerPanel.add(jlblContactHeader);
		getContentPane().add(headerPanel, BorderLayout.NORTH);
		getContentPane().add(cp, BorderLayout.CENTER);

        // The contact-type column edits through a combo of ComboString(id, label) items from
        // getContactTypes.
        JComboList jcbl = new JComboList (getContactTypes());
        jcbl.allowAdds(true);

		cp.getContactsTable().setAllowPopup(true);
		cp.getContactsTable().allowAdds(true);        
		// The contacts grid itself is read-only; rows change only through the form fields and
		// their verifiers.
		cp.getContactsTable().getDataModel().setEditable(false);
		
		cp.getContactTypes().setDefaultEditor(ComboString.class,new CMISDefaultCellEditor(jcbl));
		cp.getContactTypes().getTable().setDefaultRenderer(ComboString.class,new DefaultTableCellRenderer());
		
		JTextField jtxtDesc = new JTextField();
		   jtxtDesc.setDocument(new BoundDocument(40));
		cp.getContactTypes().setColumnEditor(1,new DefaultCellEditor(jtxtDesc));
		cp.getContactTypes().getDataModel().setEditable(true);
		cp.getContactTypes().setAllowPopup(true);
		cp.getContactTypes().allowAdds(true);

		Vector vContacts         = new Vector();
		incident = incident;

		// Site, medical and shelter contexts all go through getSiteContacts, which sends the
		// context so the server can tell them apart; ALL_CONTACTS fetches nothing and shows only
		// the blank row.
		if(getContactsContext() == SITE_CONTACTS)
		{
			vContacts = getSiteContacts(lookupId);
		}
		if(getContactsContext() == MEDICAL_CONTACTS)
		{
			vContacts = getSiteContacts(lookupId);
		}
		if(getContactsContext() == SHELTER_CONTACTS)
		{
			vContacts = getSiteContacts(lookupId);
		}

        cmisDesktopJFrame.setStatusText ("Updating display...");

		// Each Contact becomes one row in column-constant order, with the contact id in both
		// column 0 and column 13 and the person's full name in column 1; the entries are copied
		// into a new Vector for the row.
		for(int i =0; i<vContacts.size();i++)
		{
                Vector vData = new Vector();
                vData.add(new Long(((Contact)vContacts.get(i)).getId()));
                vData.add(((Contact)vContacts.get(i)).getPerson().getName());
                vData.add(((Contact)vContacts.get(i)).getAddress().getAddressLine1());
                vData.add(((Contact)vContacts.get(i)).getAddress().getAddressLine2());
                vData.add(((Contact)vContacts.get(i)).getAddress().getCity());
				vData.add(((Contact)vContacts.get(i)).getAddress().getStateCode());
                vData.add(((Contact)vContacts.get(i)).getAddress().getZip());
                vData.add(((Contact)vContacts.get(i)).getAddress().getCountry());
                vData.add(((Contact)vContacts.get(i)).getPerson().getPrefixName());
                vData.add(((Contact)vContacts.get(i)).getPerson().getFirstName());
                vData.add(((Contact)vContacts.get(i)).getPerson().getMiddleName());
                vData.add(((Contact)vContacts.get(i)).getPerson().getLastName());
                vData.add(((Contact)vContacts.get(i)).getPerson().getSuffixName());
                vData.add(new Long(((Contact)vContacts.get(i)).getId()));
                vData.add(new Long(((Contact)vContacts.get(i)).getPerson().getId()));
                vData.add(new Vector(((Contact)vContacts.get(i)).getContactEntries()));
                vData.add(((Contact)vContacts.get(i)).getContactRole());
                vData.add(new Long(((Contact)vContacts.get(i)).getAddress().getId()));
                vData.add(((Contact)vContacts.get(i)).getAddress().getCrossStreets());
                 
                cp.getContactsTable().addRow(vData);
		}
		// With no contacts one blank row with zero ids is added, so row 0 always exists for the
		// initial selection and the verifiers always have a row to write to.
		if((vContacts.size()==0))
		{
			 Vector vData = new Vector();
                
			 vData.add(new Long("0"));
			 vData.add("");
			 vData.add("");
			 vData.add("");
			 vData.add("");
			 vData.add(new StateCode("", ""));
			 vData.add("");
			 vData.add(new CountryRecord(""));
			 vData.add("");
			 vData.add("");
			 vData.add("");
			 vData.add("");
			 vData.add("");
			 vData.add(new Long(0));
			 vData.add(new Long(0));
			 vData.add(new Vector());
			 vData.add(new ContactRole());
		     vData.add(new Long(0));
		     vData.add("");
			
			 cp.getContactsTable().addRow(vData);
		}

        // Single selection, because the form shows one row at a time.
        cp.getContactsTable().getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		cp.getContactsTable().getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			// Row whose entries are currently shown in the contact-type table; the listener needs
			// it to put new entries back before the table is refilled.
			int iLastRowSelected = -1;
			int selection        = -1;
			public void valueChanged(ListSelectionEvent event)
      {
				Vector vContactEntries = null;
				ListSelectionModel     lsm = (ListSelectionModel)event.getSource();
				selection     = lsm.getMinSelectionIndex();

				// On a change of row, new entry rows are first copied from the entry table into
				// the previously selected row, because the entry table is cleared and refilled for
				// the new row below. Only entry rows with an id of 0 and a chosen type (type id
				// above 0) are copied. Each one gets a temporary negative id, so it is not copied again.
				// Example: entry rows 0 and 1 get ids -2 and -3.
				if(!lsm.isSelectionEmpty() & iLastRowSelected != selection)
				{
					// Takes the previous row's existing entry vector, so new entries are appended
					// to it rather than replacing it.
					vContactEntries = (Vector)cp.getContactsTable().getCMISTableModel().getValueAt(iLastRowSelected,CONTACTENTRY_COLUMN);
					for(int i = 0;i<cp.getContactTypes().getRowCount();i++)
					{
						ContactEntry ce = new ContactEntry();
                        try
                        {
                            ComboString cs = (ComboString)cp.getContactTypes().getCMISTableModel().getValueAt(i,0);
                            if(cs != null)
                            {
                                if( (cs.getId() > 0))
                                {
								  if (((Long)cp.getContactTypes().getCMISTableModel().getValueAt(i,2)).longValue() == 0)
								  {
                                    ContactType ct = new ContactType();                               
									ce.setId(-1*(i+2));
								    cp.getContactTypes().getCMISTableModel().setValueAt(new Long(-1*(i+2)),i,2);

                                    ComboString csId = (ComboString)cp.getContactTypes().getCMISTableModel().getValueAt(i,0);
                                    ct.setId(csId.getId());
                                    ct.setScreenLabel(csId.getName());
                                    ce.setContactType(ct);
                                    ce.setValue((String)cp.getContactTypes().getCMISTableModel().getValueAt(i,1));

									if (vContactEntries == null)
									    vContactEntries = new Vector();

									vContactEntries.addElement(ce);
								  }
                                }
                            }
                        }catch(NullPointerException npe)
                        {
                            System.out.println("Null pointer exception saving contact " +
                                               "type data: "+npe.toString());
                        }
                    }
					// The previous row's cell is overwritten only when there is at least one entry
					// to store.
					if (vContactEntries!=null)
					if (vContactEntries.size()>0)
					    cp.getContactsTable().getCMISTableModel().setValueAt(vContactEntries,
					    iLastRowSelected,CONTACTENTRY_COLUMN);

					// From here on, the new row owns the contact-type table.
					iLastRowSelected = selection;
				}

        if (!lsm.isSelectionEmpty())
        {
        		selection = lsm.getMinSelectionIndex();
        		long contactId = -1;

            // The entry table is emptied before it is refilled for the new row; the copy-back
            // above must run first or new entries would be lost.
            cp.getContactTypes().getCMISTableModel().setDataVector(new Vector());

                contactId = ((Long)cp.getContactsTable().getCMISTableModel().getValueAt(selection,CONTACTID_COLUMN)).intValue();

            try
            {
            	// setText does not trigger the input verifiers, so filling the form does not write
            	// back into the row.
            	String s = (String)cp.getContactsTable().getCMISTableModel().getValueAt(selection,PREFIX_COLUMN);
                cp.jtxtfdPrefix.setText(s);

            	s = (String)cp.getContactsTable().getCMISTableModel().getValueAt(selection,FIRSTNAME_COLUMN);
                cp.jtfName.setText(s);

            	s = (String)cp.getContactsTable().getCMISTableModel().getValueAt(selection,MIDDLENAME_COLUMN);
                cp.jtxtfdMiddleName.setText(s);

            	s = (String)cp.getContactsTable().getCMISTableModel().getValueAt(selection,LASTNAME_COLUMN);
                cp.jtxtfdLastName.setText(s);

            	s = (String)cp.getContactsTable().getCMISTableModel().getValueAt(selection,SUFFIX_COLUMN);
                cp.jtxtfdSuffix.setText(s);

            	s = (String)cp.getContactsTable().getCMISTableModel().getValueAt(selection,ADDRESSLINE1_COLUMN);
								cp.ap.jtxtfdAddressLine1.setText(s);
            	s = (String)cp.getContactsTable().getCMISTableModel().getValueAt(selection,ADDRESSLINE2_COLUMN);
								
								cp.ap.jtxtfdAddressLine2.setText(s);

            	s = (String)cp.getContactsTable().getCMISTableModel().getValueAt(selection,CITY_COLUMN);
								cp.ap.jtxtfdCity.setText(s);

            	s = (String)cp.getContactsTable().getCMISTableModel().getValueAt(selection,CROSSSTREETS_COLUMN);
								cp.ap.jtxtaCrossStreets.setText(s);

            	// A null state or country becomes a blank record so toString gives a value the
            	// combos can select.
            	StateCode sc = (StateCode)cp.getContactsTable().getCMISTableModel().getValueAt(selection,STATE_COLUMN);
                if (sc==null)
                    sc = new StateCode("","");
                

                CountryRecord cr = (CountryRecord)cp.getContactsTable().getCMISTableModel().getValueAt(selection,COUNTRY_COLUMN);
                
                if (cr==null)
                    cr = new CountryRecord("");
               cp.ap.countryComboBox.setSelectedItem(cr.toString());
               // The state is set after the country, because the country change blanks the row's state.
               cp.ap.stateComboBox.setSelectedItem(sc.toString());
               
               // Only the zip field is filled after the combos, which may write to the row through
               // their listeners.
               s = (String)cp.getContactsTable().getCMISTableModel().getValueAt(selection,ZIP_COLUMN);
								cp.ap.jtxtfdZip.setText(s);
            	Long iPersonId = (Long)cp.getContactsTable().getCMISTableModel().getValueAt(selection,PERSONID_COLUMN);
            	Long iContactId = (Long)cp.getContactsTable().getCMISTableModel().getValueAt(selection,CONTACTID_COLUMN);
				vContactEntries = (Vector)cp.getContactsTable().getCMISTableModel().getValueAt(selection,CONTACTENTRY_COLUMN);
				ContactRole cRole = (ContactRole)cp.getContactsTable().getCMISTableModel().getValueAt(selection,CONTACTROLE_COLUMN);

				// Matches by name, case-insensitively, or falls back to item 0; the selection can
				// fire the role combo's listener, which writes the matched role back into the row.
				selectMatchedItem(jcblRole, cRole.getName());

		}catch (ArrayIndexOutOfBoundsException aioobe)
          {
              // Should never happen
              System.out.println("Array index out of bounds while populating contacts form from table... should not happen.");
          }


				// Entries are shown as rows of (type ComboString, value, entry id); a row with no
				// entries gets one blank entry row with id 0 so the user has a row to type into.
				if(vContactEntries != null)
				{
				if(vContactEntries.size() > 0)
				{
					for(int i = 0 ;i < vContactEntries.size();i++)
					{
						Vector vRowData = new Vector();

                        vRowData.addElement(new ComboString(((ContactEntry)vContactEntries.get(i)).getContactType().
                                                          getId(),((ContactEntry)vContactEntries.get(i)).getContactType().getScreenLabel()));
						vRowData.addElement(((ContactEntry)vContactEntries.get(i)).getValue());
						vRowData.addElement(new Long(((ContactEntry)vContactEntries.get(i)).getId()));

						cp.getContactTypes().addRow(vRowData);
            cp.getContactTypes().setColumnSize(1,200);
					}

				}else
				{
            		cp.getContactTypes().getCMISTableModel().setDataVector(new Vector());

					Vector vRowData = new Vector();

					vRowData.addElement(new ComboString(""));
					vRowData.addElement(new String(""));
					vRowData.addElement(new Long(0));

					cp.getContactTypes().addRow(vRowData);
                    cp.getContactTypes().setColumnSize(1,200);
				}
			}else
			{
          		cp.getContactTypes().getCMISTableModel().setDataVector(new Vector());

				Vector vRowData = new Vector();

				vRowData.addElement(new ComboString(""));
				vRowData.addElement(new String(""));
				vRowData.addElement(new Long(0));

				cp.getContactTypes().addRow(vRowData);
                cp.getContactTypes().setColumnSize(1,200);
			}
     	}
		}
		});
		// Selecting row 0 fires the listener above, which fills the form for the first contact.
		cp.getContactsTable().getTable().setRowSelectionInterval(0, 0);
		// Only the display drops these columns; the model keeps them, so the column constants
		// still index the model correctly.
		cp.getContactsTable().removeColumnFromDisplay(ADDRESSID_COLUMN);
		cp.getContactsTable().removeColumnFromDisplay(CONTACTENTRY_COLUMN);
		cp.getContactsTable().removeColumnFromDisplay(PERSONID_COLUMN);
		cp.getContactsTable().removeColumnFromDisplay(CONTACTID_COLUMN);
		cp.getContactsTable().removeColumnFromDisplay(TYPE_COLUMN);

		// Maps the context to the permission code checked below; ALL_CONTACTS leaves it at 0.
		int iOperator=0;
		if (getContactsContext()==SHELTER_CONTACTS)
					iOperator=208;
		if (getContactsContext()==MEDICAL_CONTACTS)
		            iOperator=209;
		if (getContactsContext()==SITE_CONTACTS)
		            iOperator=202;
		cp.setOperatorRole(3);
		cp.setOperatorPermission(iOperator);

		if (!mbEditMode)
		{
			cp.disableControls(this);
			jcblRole.setEnabled(false);
		}else
		{
			cp.setDisplay();
			jcblRole.setEnabled(true);
		}
		// With update permission the tables follow edit mode; without it the tables and the role
		// combo are disabled even in edit mode.
		if (hasUpdatePermission(iOperator))
		{
		   cp.getContactsTable().setEnabled(mbEditMode);
		   cp.getContactTypes().setEnabled(mbEditMode);
		}else
		{
		   cp.getContactsTable().setEnabled(false);
		   cp.getContactTypes().setEnabled(false);
		   jcblRole.setEnabled(false);
		}
		// Cleared last, after all rows are loaded, so the closing prompt reflects only edits made
		// after the display was built.
		cp.getContactsTable().setIsModified(false);
		cp.getContactTypes().setIsModified(false);
		cp.setIsModified(false);
	}

	/**
	 * Prints each contact-type row's id, label and value, then returns a new empty Vector
	 * regardless of the rows.
	 */
	private Vector getContactTypeDetail()
	{
		Vector vData      = new Vector();
		Vector vRowValues = new Vector(); //For each row.. capture its column contents here.
		ContactType ct    = new ContactType();

		vData = cp.getContactTypes().getCMISTableModel().getDataVector();
		for(int i = 0 ; i< vData.size();i++)
		{
            vRowValues = (Vector) vData.get(i);
            ComboString cs = (ComboString)vRowValues.get(0);
            String sTypeValue = (String)vRowValues.get(1);

            ct = new ContactType(cs.getId(),cs.toString());
            System.out.println("Contact type retrieved: "+ct.getId() +" / " +cs.toString()+" with value of: "+sTypeValue);
		}
		return new Vector();

	}

	/**
	 * Sends "IncidentSiteContacts" with the incident id, cog id, site id, version and context and
	 * returns the reply property of the same name. Returns an empty vector when there is no proxy,
	 * the transport throws or no reply arrives.
	 */
	public Vector getSiteContacts(long siteId)
	{
    CMISServicesProxy  ccop          = cmisDesktopJFrame.getCMISServicesProxy();
    String             sHandler      = "IncidentSiteContacts";

		if (TIEConstants.DEBUG) System.out.println ("****  Sending message:  ");

    if (ccop == null)
    {
      System.out.println ("NULL PROXY PROVIDED -- NO DATA TO RETRIEVE");
      return new Vector();
    }

    TIEOperationRequestMsg trmOutbound = new TIEOperationRequestMsg();
    CorrelatedReplyMsg     crmInbound  = null;
    trmOutbound.setContent (sHandler);
    trmOutbound.setLongProperty("incidentId", incident.getId());
		System.out.println("INCIDENT IS POSTED TO: "+incident.isPostedTo());
		// For a posted incident with a version above 0 the owning cog id is sent; otherwise the
		// incident's own cog id is used. For example, version 2 and posted sends getOwningCogId,
		// while version 0 sends getCogId.
		if ((incident.getVersionNumber()>0)&&(incident.isPostedTo())) 
			trmOutbound.setLongProperty("cogId",    incident.getOwningCogId());
			else
			trmOutbound.setLongProperty("cogId",    incident.getCogId());
		
		trmOutbound.setLongProperty("siteId", siteId);
		trmOutbound.setLongProperty("versionNumber", incident.getVersionNumber());
		trmOutbound.setIntProperty("contactContext",getContactsContext());
		
    /*** Ask the server for data. ***************************************************************/
    try
    {
      crmInbound = ccop.sendMessageAndWait (trmOutbound, TIEConstants.MESSAGE_TIMEOUT);
    }
    catch (TransportException te)
    {
        System.out.println ("Transport Exception: " + te.toString());
    }

    if(crmInbound == null) return new Vector();
      return (Vector)crmInbound.getObjectProperty(sHandler);
	}

/**
 * Returns the server's state codes with a blank StateCode inserted at index 0 so the list starts
 * with an empty choice; returns an empty vector when the proxy or the reply is missing.
 */
public Vector getStateCodes()
{
	CMISServicesProxy ccop         = cmisDesktopJFrame.getCMISServicesProxy();
	String          sHandler = "lookup statecodes";
	if(ccop == null)
	{
		System.out.println("NULL PROXY PROVIDED -- NO DATA TO RETRIEVE");
		return new Vector();
	}

	TIEOperationRequestMsg trmOutbound = new TIEOperationRequestMsg();
	CorrelatedReplyMsg     crmInbound  = null;
	trmOutbound.setContent(sHandler);
      	
	/*** Ask the server for data. ***************************************************************/
	try
	{
		crmInbound = ccop.sendMessageAndWait(trmOutbound, TIEConstants.MESSAGE_TIMEOUT);
  	}
	catch(TransportException te)
	{
		System.out.println("Transport Exception: "+te.toString());
	}

		  //Read the objects returned by the server.
		if(crmInbound == null) return new Vector();
		  Vector vResults = (Vector)crmInbound.getObjectProperty("StateCodes");
		  vResults.insertElementAt(new StateCode("",""),0);  
		
		return vResults;
}


/**
 * Converts each ContactType into a ComboString(id, screen label) for the type combo; the selection
 * listener and updateContactTypes turn the id and name back into a ContactType.
 */
public Vector getContactTypes()
{
	CMISServicesProxy ccop         = cmisDesktopJFrame.getCMISServicesProxy();
	String          sHandler = "lookup contacttypes";
	if(ccop == null)
	{
		System.out.println("NULL PROXY PROVIDED -- NO DATA TO RETRIEVE");
		return new Vector();
	}

	TIEOperationRequestMsg trmOutbound = new TIEOperationRequestMsg();
	CorrelatedReplyMsg     crmInbound  = null;
	trmOutbound.setContent(sHandler);
	// Needs a non-null incident, since the request carries the incident's cog id.
	trmOutbound.setLongProperty("cogId", incident.getCogId());
      	
	/*** Ask the server for data. ***************************************************************/
	try
	{
		crmInbound = ccop.sendMessageAndWait(trmOutbound, TIEConstants.MESSAGE_TIMEOUT);
	}
	catch(TransportException te)
	{
		System.out.println("Transport Exception: "+te.toString());
	}
  
	//Read the objects returned by the server.
	if(crmInbound == null) return new Vector();
	Vector vResults     = (Vector)crmInbound.getObjectProperty("ContactTypes");
        Vector vFinal = new Vector();
        for(int i = 0 ; i < vResults.size(); i++)
        {
		    vFinal.addElement(new ComboString(((ContactType)vResults.get(i)).getId(),
                                      ((ContactType)vResults.get(i)).getScreenLabel()));
        }

	return vFinal;
}

/**
 * Returns the "ContactEntries" reply for one contact, scoped by cog id, incident id and version;
 * empty when the proxy or the reply is missing.
 */
public Vector getContactEntries(long contactId, long cogId)
{
	CMISServicesProxy ccop         = cmisDesktopJFrame.getCMISServicesProxy();
	String          sHandler = "ContactEntries";
	if(ccop == null)
	{
		System.out.println("NULL PROXY PROVIDED -- NO DATA TO RETRIEVE");
		return new Vector();
	}

	TIEOperationRequestMsg trmOutbound = new TIEOperationRequestMsg();
	CorrelatedReplyMsg     crmInbound  = null;
	trmOutbound.setContent(sHandler);
	trmOutbound.setLongProperty("contactId",contactId);
	trmOutbound.setLongProperty("cogId",cogId);
	trmOutbound.setLongProperty("incidentId",incident.getId());
	trmOutbound.setLongProperty("versionNumber",incident.getVersionNumber());
	      	
	/*** Ask the server for data. ***************************************************************/
	try
	{
		crmInbound = ccop.sendMessageAndWait(trmOutbound, TIEConstants.MESSAGE_TIMEOUT);
	}
	catch(TransportException te)
	{
		System.out.println("Transport Exception: "+te.toString());
	}

	//Read the objects returned by the server.
	if(crmInbound == null) return new Vector();
	return (Vector)crmInbound.getObjectProperty("ContactEntries");
}

		/**
		 * Returns the cached roles when present; otherwise asks the server for the roles of the
		 * given cog id, and returns an empty vector when the proxy or the reply is missing.
		 */
		public Vector getContactRoles(long cogId)
		{
			if (moContactRoles!=null) return moContactRoles;
			
			CMISServicesProxy ccop         = cmisDesktopJFrame.getCMISServicesProxy();
			String          sHandler = "lookup contactroles";
			if(ccop == null)
			{
				System.out.println("NULL PROXY PROVIDED -- NO DATA TO RETRIEVE");
				return new Vector();
			}

			TIEOperationRequestMsg trmOutbound = new TIEOperationRequestMsg();
			CorrelatedReplyMsg     crmInbound  = null;
			trmOutbound.setContent(sHandler);
            trmOutbound.setLongProperty("cogId",cogId);
      	
			/*** Ask the server for data. ***************************************************************/
			try
			{
				crmInbound = ccop.sendMessageAndWait(trmOutbound, TIEConstants.MESSAGE_TIMEOUT);
			}
			catch(TransportException te)
			{
				System.out.println("Transport Exception: "+te.toString());
			}

				//Read the objects returned by the server.
			if(crmInbound == null) return new Vector();
			return (Vector)crmInbound.getObjectProperty("ContactRoles");
		}
		/**
		 * Save (item 4) is shown and wired only for an active incident at version 0, while Close
		 * (item 3) is always shown and routed through alClose.
		 */
		public void configureFileDesktopMenu(FileDesktopMenu fdm)
		{
			ActionListener alSave = new ActionListener ()
			{
                public void actionPerformed (ActionEvent aeSave)
				{
					save();
				}
			};

      if (incident.isActive())
       if (incident.getVersionNumber()==0) {
			  fdm.setAvailableOnToolBar (4, true);
			  fdm.setMenuItemVisible (4, true);
			  fdm.setMenuItemActionListener (4, alSave);
			  }

			fdm.setMenuItemVisible (3, true);
			fdm.setMenuItemActionListener (3, alClose);
		}

		
		/**
		* Copies the contact type rows into the contact entries of the selected contact row.
		* Called from save().
		**/
		public void updateContactTypes()
		{
				   Vector contactEntries = new Vector();
                   cp.getContactTypes().acceptInput();

                   for(int i = 0 ; i < cp.getContactTypes().getRowCount(); i++)
                   {
                        ContactEntry ce = new ContactEntry();

                        try
                        {
                            ComboString cs = (ComboString)cp.getContactTypes().getCMISTableModel().getValueAt(i,0);
                            if((cs != null) && (cs.getId() > 0))
                            {
                                ContactType ct = new ContactType();

								// Temporary negative contact entry id.
								ce.setId(-1 * (i+2));
								cp.getContactTypes().getCMISTableModel().setValueAt(new Long(-1*(i+2)),i,2);

                                ComboString csId = (ComboString)cp.getContactTypes().getCMISTableModel().getValueAt(i,0);
                                ct.setId(csId.getId());
                                ct.setScreenLabel(csId.getName());
                                ce.setContactType(ct);
                                ce.setValue((String)cp.getContactTypes().getCMISTableModel().getValueAt(i,1));

                                if(contactEntries == null) contactEntries = new Vector();

                                contactEntries.addElement(ce);
                                // The same vector is stored on each qualifying row, so after the
                                // loop the selected contact's entry column holds every collected
                                // entry.
                                cp.getContactsTable().getCMISTableModel().setValueAt(contactEntries,cp.getContactsTable().getTable().getSelectedRow(),CONTACTENTRY_COLUMN);
                            }
                        }catch(Exception e)
                        {
                            System.out.println("ERROR UPDATING CONTACT TYPES TO CONTACT TABLE ROW!");
                        }
                   }
			
		}
		/**
		 * Save contacts.
		 * @return true if successful; false if unsuccessful
		 */
		public boolean save()
		{
        if(getContactsContext() == ALL_CONTACTS)
        {
			JOptionPane.showMessageDialog(this,
					"Contacts edited within this context are not editable.  Please edit contacts " +
										  "through the form for which they are associated.",
					"Read Only",JOptionPane.INFORMATION_MESSAGE);
			return false;
        }

        if (!mbEditMode)
        {
			JOptionPane.showMessageDialog(this,
					"Edit mode is not enabled.  Information is not saved.",
					"Contacts",JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
        
        setCursor (new Cursor(Cursor.WAIT_CURSOR));
        cmisDesktopJFrame.setStatusText ("Saving contact information...");

        // Form input and entries are gathered into the selected row first, so the rows read below
        // include the latest edits.
        cp.acceptInput(cp);
		updateContactTypes();

      if(focusComponent != null) focusComponent.transferFocus();
      CMISServicesProxy ccop         = cmisDesktopJFrame.getCMISServicesProxy();
      // Rows removed from the table are taken from the model's deleted-data list and sent in a
      // separate delete request after the save succeeds.
      Vector            vDeleteData  = cp.getContactsTable().getCMISTableModel().getDeletedData();
      Vector            vRecData     = new Vector();
      String            sHandler     = "";
      boolean           bOperationOK = false;
      Vector            vNew         = new Vector();
      Vector vData = new Vector();
      vData = cp.getContactsTable().getDataModel().getDataVector();

			sHandler = "save SiteContacts";
			// Drop rows without any entered data.
			for (int i=0;i<vData.size();i++) {
				Vector vRow=(Vector)vData.get(i);
				if (isEmpty(vRow)) {
					vData.remove(i);
					i--;
				}

			}
			// Ids come from the hidden columns and every address, person and contact gets the
			// operator's cog id.
			for(int i =0;i<vData.size(); i++) {
					Vector vVector       =  (Vector)vData.get(i);
					Contact contact          = new Contact();
					Person p          = new Person();
					Address a         = new Address();
					Vector contactEntries = new Vector();
					ContactRole cRole = new ContactRole();
			
					a.setId( (Long)vVector.get(ADDRESSID_COLUMN));	
					a.setAddressLine1((String) vVector.get(ADDRESSLINE1_COLUMN));
					a.setAddressLine2((String) vVector.get(ADDRESSLINE2_COLUMN));
					a.setCity                        ((String)     vVector.get(CITY_COLUMN));
					a.setZip                         ((String)vVector.get(ZIP_COLUMN));
					a.setStateCode              ((StateCode)vVector.get(STATE_COLUMN)); 
					a.setCountry                 ((CountryRecord)vVector.get(COUNTRY_COLUMN));
                    a.setCogId(cmisOperator.getCOGID());
					a.setCrossStreets((String)vVector.get(CROSSSTREETS_COLUMN));
		
					p.setId                                  ((Long)vVector.get(PERSONID_COLUMN));
					p.setPrefixName ((String)vVector.get(PREFIX_COLUMN));
					p.setFirstName((String)vVector.get(FIRSTNAME_COLUMN));
					p.setMiddleName ((String)vVector.get(MIDDLENAME_COLUMN));
					p.setLastName((String)vVector.get(LASTNAME_COLUMN));
                    p.setCogId(cmisOperator.getCOGID());
					p.setSuffixName ((String)vVector.get(SUFFIX_COLUMN));
		
					String sRole="";

					// A role cell normally holds a ContactRole; when it holds a String, the role
					// is found by name, case-insensitively, in the role list, and its id stays -1
					// when no name matches.
					try
					{
						cRole = (ContactRole)vVector.get(CONTACTROLE_COLUMN);
					}catch(ClassCastException cce)
					{
						sRole = (String)vVector.get(CONTACTROLE_COLUMN);
						cRole.setName(sRole);
						Vector vContactRoles = getContactRoles(cmisOperator.getCOGID());
	
							// Find the id of the contact role matching the name selected in the combobox.
	
						long lId = -1;
	
						for (int iIdx=0; iIdx < vContactRoles.size(); iIdx++)
						{
							if
							(((ContactRole)vContactRoles.get(iIdx)).getName().equalsIgnoreCase(sRole))
							{
								lId = ((ContactRole)vContactRoles.get(iIdx)).getId();
								break;
							}
						}
	
					cRole.setId(lId); 
		
					}
			
                // Every role sent has its cog source id set to 0.
                cRole.setCogSourceId(0L);
	
					contactEntries = (Vector)vVector.get(CONTACTENTRY_COLUMN);
		
					contact.setId                     (((Long)vVector.get(CONTACTID_COLUMN)));
                    contact.setCogId(cmisOperator.getCOGID());
					contact.setAddress     (a);
					contact.setPerson       (p);
					contact.setContactRole(cRole);

					contact.setContactEntries(contactEntries);

					vRecData.add(contact);
 			}
            
			// The request carries the whole incident, its cog id, the site id, the rebuilt
			// contacts and the context.
			TIEOperationRequestMsg trmOutbound = new TIEOperationRequestMsg();
			CorrelatedReplyMsg     crmInbound  = null;
			trmOutbound.setContent(sHandler);
			trmOutbound.setObjectProperty("IncidentInfo",  incident);
			trmOutbound.setLongProperty("cogId", incident.getCogId());
			trmOutbound.setLongProperty( "siteId",    lookupId);
			trmOutbound.setObjectProperty("SiteContacts",vRecData);
			trmOutbound.setIntProperty( "contactContext",    getContactsContext());
		
      /*** Ask the server for data. ***************************************************************/
			cmisDesktopJFrame.setStatusText ("Saving contact information... sending message...");
      try
      {
        crmInbound = ccop.sendMessageAndWait(trmOutbound, TIEConstants.MESSAGE_TIMEOUT);
      }
      catch(TransportException te)
      {
        System.out.println("Transport Exception: "+te.toString());
      }

	  // With no reply the cursor is reset and false is returned without a dialog, leaving the
	  // table and the modified flag as they were.
	  if (crmInbound==null)
	  {
	  	setCursor (Cursor.getDefaultCursor());
	  	return false;
	  }
      
    // The server reports success as a boolean under the handler name.
    bOperationOK = crmInbound.getBooleanProperty(sHandler);
    if(bOperationOK)
    {
			Vector vRows = (Vector)crmInbound.getObjectProperty("SiteContacts");
			cmisDesktopJFrame.setStatusText ("Updating display...");
            // Rebuilds rows from the saved contacts in the same column order as
            // displayInformation, so new contacts get their server-assigned ids; an empty result
            // again yields one blank row.
            for(int i =0; i<vRows.size();i++)
            {
                    Vector vData1 = new Vector();
                    vData1.add(new Long(((Contact)vRows.get(i)).getId()));
                    vData1.add(((Contact)vRows.get(i)).getPerson().getName());
                    vData1.add(((Contact)vRows.get(i)).getAddress().getAddressLine1());
                    vData1.add(((Contact)vRows.get(i)).getAddress().getAddressLine2());
                    vData1.add(((Contact)vRows.get(i)).getAddress().getCity());
                    vData1.add(((Contact)vRows.get(i)).getAddress().getStateCode());
                    vData1.add(((Contact)vRows.get(i)).getAddress().getZip());
                    vData1.add(((Contact)vRows.get(i)).getAddress().getCountry());
                    vData1.add(((Contact)vRows.get(i)).getPerson().getPrefixName());
                    vData1.add(((Contact)vRows.get(i)).getPerson().getFirstName());
                    vData1.add(((Contact)vRows.get(i)).getPerson().getMiddleName());
                    vData1.add(((Contact)vRows.get(i)).getPerson().getLastName());
                    vData1.add(((Contact)vRows.get(i)).getPerson().getSuffixName());
                    vData1.add(new Long(((Contact)vRows.get(i)).getId()));
                    vData1.add(new Long(((Contact)vRows.get(i)).getPerson().getId()));
                    vData1.add(new Vector(((Contact)vRows.get(i)).getContactEntries()));
                    vData1.add(((Contact)vRows.get(i)).getContactRole());
                    vData1.add(new Long(((Contact)vRows.get(i)).getAddress().getId()));
                
										vData1.add(((Contact)vRows.get(i)).getAddress().getCrossStreets());

                    vNew.addElement(vData1);
            }
            if(vNew.size() ==0)
            {
                  Vector vData1 = new Vector();

                  vData1.add(new Long("0"));
                  vData1.add("");
                  vData1.add("");
                  vData1.add("");
                  vData1.add("");
                  vData1.add(new StateCode("", ""));
                  vData1.add("");
                  vData1.add(new CountryRecord(""));
                  vData1.add("");
                  vData1.add("");
                  vData1.add("");
                  vData1.add("");
                  vData1.add("");
                  vData1.add(new Long(0));
                  vData1.add(new Long(0));
                  vData1.add(new Vector());
                  vData1.add(new ContactRole());
                  vData1.add(new Long(0));
                  vData1.add("");
                  vNew.addElement(vData1);
            }
                                             // Delete removed contacts
            System.out.println("Deleted records: " + vDeleteData.size());
            // The delete request runs only after a successful save and only when rows were
            // removed; its result then decides the overall outcome.
            if(vDeleteData.size() > 0)
            {
            cmisDesktopJFrame.setStatusText ("Deleting selected contact information...");
 		           String _sDHandler    = "delete SiteContacts";
			   System.out.println("vDeleteData = "+vDeleteData.get(0).toString());

		           TIEOperationRequestMsg _trmOutbound     = new TIEOperationRequestMsg();
		           CorrelatedReplyMsg     _crmInbound      = null;
		           _trmOutbound.setContent(_sDHandler);
		           _trmOutbound.setObjectProperty("IncidentInfo", incident);
			   _trmOutbound.setLongProperty("cogId", incident.getCogId());
			   _trmOutbound.setLongProperty( "siteId",    lookupId);
			   _trmOutbound.setObjectProperty("SiteContacts",vDeleteData);
			   _trmOutbound.setLongProperty("versionNumber", incident.getVersionNumber());
			   _trmOutbound.setIntProperty( "contactContext",    getContactsContext());

               cmisDesktopJFrame.setStatusText ("Deleting selected contact information... sending message...");
               /*** Ask the server for data. ***************************************************************/
		           try
		           {
			     _crmInbound = ccop.sendMessageAndWait(_trmOutbound, TIEConstants.MESSAGE_TIMEOUT);
			  }
		          catch(TransportException te)
		          {
			    System.out.println("Transport Exception: "+te.toString());
			  }				

                  // A missing delete reply returns false before the table is reloaded from the
                  // saved rows.
                  if (_crmInbound==null)
                  {
                    setCursor (Cursor.getDefaultCursor());
                    return false;
                  }
                    bOperationOK = _crmInbound.getBooleanProperty (_sDHandler);
                    cmisDesktopJFrame.setStatusText ("Updating display after delete...");
                    
            }
    }

            if(bOperationOK)
            {
            	 // The table is replaced only on success; on failure the user's rows stay in place
            	 // for another try.
            	 cp.getContactsTable().getCMISTableModel().setDataVector(vNew);
                 cp.getContactsTable().getCMISTableModel().fireTableDataChanged();
                 bOperationOK = true;
                 JOptionPane.showMessageDialog(this,"Contact information was saved successfully.");
             }
             else
             {
                 JOptionPane.showMessageDialog(this,"There was an error saving contact information.");
             }

    setCursor (Cursor.getDefaultCursor());

	// The context picks the parent panel type. For shelters the panel is the
	// DesignatedSheltersPanel of the incident's population actions.
	if (bOperationOK) {
       // Clears the flag so closing the frame after a successful save does not prompt again.
       cp.setIsModified(false);

       //handle updating parent IFrame's panel based on the provided contact context
       if (panel!=null)
       {
           if (getContactsContext()==SITE_CONTACTS)
                ((IncidentSitePanel)panel).updateContactInfo(lookupId);

           if (getContactsContext()==MEDICAL_CONTACTS)
               ((TIEMedicalInfoPanel)panel).updateContactInfo(lookupId);

           if (getContactsContext()==SHELTER_CONTACTS)
               ((DesignatedSheltersPanel)panel).updateContactInfo(lookupId);
       
       
       }
    }
		return bOperationOK;
	}

    /**		
		 * @param contactsContext The contactsContext to set.
		 */
		public void setContactsContext(int contactsContext) { 
			// Any other value falls back to ALL_CONTACTS, which makes the frame read-only for
			// saving; for example 7 stores 0.
			if (contactsContext==ALL_CONTACTS
					|| contactsContext==SITE_CONTACTS 
					|| contactsContext==MEDICAL_CONTACTS
                    || contactsContext==SHELTER_CONTACTS)
				this.contactsContext=contactsContext; 
				else this.contactsContext=ALL_CONTACTS;
		}
	
		/**
		 * @return Returns the contactsContext.
		 */
		public int getContactsContext() {
			return contactsContext;
		}


		/**
		 * @param lookupId The lookupId to set.
		 */
		public void setLookupId(long lookupId) {
			// Must be set before displayInformation, which fetches contacts for this id.
			this.lookupId = lookupId;
		}

		/**
		 * @param text The contact header text to set.
		 */
		public void setContactHeader(String text) {
			jlblContactHeader.setText(text);
		}
        
          public DesktopAction getToolBarDesktopAction (int nActionNumber)
          {
              // Reads the list directly, so an index outside 0 to size-1 throws
              // IndexOutOfBoundsException; the list holds three actions or none, depending on
              // init.
              return (DesktopAction) toolbarDesktopActions.get (nActionNumber);
          }
        
          public int getNumToolBarDesktopActions ()
          {
              return toolbarDesktopActions.size();
          }
    
          public int getNumDesktopMenus ()
          {
              return desktopMenus.size();
          }
    

          public DesktopMenu getDesktopMenu (int nMenuIndex)
          {
              // Out-of-range indices return null instead of throwing.
              DesktopMenu dmToReturn = null;
    
              if ((nMenuIndex >= 0) && (nMenuIndex < getNumDesktopMenus()))
                  dmToReturn = (DesktopMenu) desktopMenus.get (nMenuIndex);
    
              return dmToReturn;
          }
          
          /**
           * Only reports which component has focus; the toolbar Delete action calls the panel's
           * deleteRow instead.
           */
          public void deleteRow()
          {
  			   Component comp = cp.getFocusComponent();
  			   if (comp!=null) {
  				   System.out.println("COMPONENT "+comp+" HAS FOCUS!!!");
  			   }else
              System.out.println("Unable to determine who has focus!");			  
          }

          public long getSelectedId()
          {
              // Reads the contact id column of the selected row from the model by the view's
              // selected row index.
              return ((Long)cp.getContactsTable().getTable().getModel().getValueAt
                          (cp.getContactsTable().getTable().getSelectedRow(), CONTACTID_COLUMN)).longValue();
          }
    
          public String getSelectedName()
          {
              return ((String)cp.getContactsTable().getTable().getModel().getValueAt
                          (cp.getContactsTable().getTable().getSelectedRow(), NAME_COLUMN));
          }

		/**
		 * Compares each item's toString case-insensitively and selects the first match, so "abc"
		 * selects an item shown as "ABC"; with no match, item 0 is selected.
		 */
		public void selectMatchedItem(JComboBox combo, String selectedItems) 
        {
			boolean blnMatchFound=false;
			for (int i=0; i<combo.getItemCount(); i++) {
				String s=combo.getItemAt(i).toString();
				if (s.equalsIgnoreCase(selectedItems)) {
					combo.setSelectedIndex(i);
					blnMatchFound=true;
					break;
				}
			}

			if (!blnMatchFound) combo.setSelectedIndex(0);
		}
		
		/**
		 * A row counts as empty only when all ten text cells are null or whitespace; state,
		 * country, role and entries are ignored, so save drops a row that has only a role or
		 * entries.
		 */
		private boolean isEmpty(Vector vVector) {
		 String line1= (String) vVector.get(ADDRESSLINE1_COLUMN);
		 String line2=(String) vVector.get(ADDRESSLINE2_COLUMN);
		 String city = (String)vVector.get(CITY_COLUMN);
		 String zip = (String)vVector.get(ZIP_COLUMN);
		 String prefix =(String) vVector.get(PREFIX_COLUMN);
		 String firstName=(String) vVector.get(FIRSTNAME_COLUMN);
		 String middleName=(String) vVector.get(MIDDLENAME_COLUMN);
		 String lastName=(String) vVector.get(LASTNAME_COLUMN);
		 String suffix=(String) vVector.get(SUFFIX_COLUMN);
		 String crossStreets=(String)vVector.get(CROSSSTREETS_COLUMN);

		 if (((line1==null)||(line1.trim().length()<=0))
		  &&((line2==null)||(line2.trim().length()<=0))
		  &&((crossStreets==null)||(crossStreets.trim().length()<=0))
		  &&((city==null)||(city.trim().length()<=0))
		  &&((zip==null)||(zip.trim().length()<=0))
		  &&((prefix==null)||(prefix.trim().length()<=0))
		  &&((firstName==null)||(firstName.trim().length()<=0))
		  &&((middleName==null)||(middleName.trim().length()<=0))
		  &&((lastName==null)||(lastName.trim().length()<=0))
		  &&((suffix==null)||(suffix.trim().length()<=0))) 
		  return true;
		  else
		  return false;
		}

		public void doQuickPick()
        {
			ContactQuickPickDialog quickPickDialog = null;
            
            // Quick pick runs against the incident's cog id, with 0 for both optional lookup ids.
            quickPickDialog =
                 new ContactQuickPickDialog(cmisDesktopJFrame,             // Display relative to the desktop
                                            "QuickPick Data Tool",         // Dialog title
                                            cmisDesktopJFrame.getCMISServicesProxy(),             // Communications proxy
                                            incident.getCogId(),          // Operating COG
                                            3,
                                            0L,                              // (OPT) Default incident ID to look up
                                            0L);                             // (OPT) Default COG ID for this lookup 

             // Sizes the dialog to three quarters of the screen and centers it; on a 1600 by 1200
             // screen it becomes 1200 by 900 at (200, 150).
             Dimension sizeDiag   = Toolkit.getDefaultToolkit().getScreenSize();   // Arrange size and location
             quickPickDialog.setSize (new Dimension (sizeDiag.width * 3 / 4, sizeDiag.height * 3 / 4));
             quickPickDialog.setLocation ((sizeDiag.width / 2) - (quickPickDialog.getWidth()  / 2),
                                          (sizeDiag.height / 2) - (quickPickDialog.getHeight() / 2));
    
             quickPickDialog.show();

             /*** Check result -- if user cancelled, do nothing. ************************************/
             if (quickPickDialog.isCanceled())
                 return;

            Vector vData = quickPickDialog.getSelectedData();
            cp.addQuickPickData(vData);

			// Selecting row 0 and then the last row makes the selection listener store the current
			// entry table and fill the form from the newest row.
			cp.getContactsTable().getTable().getSelectionModel().setSelectionInterval(0, 0);
			cp.getContactsTable().getTable().getSelectionModel().setSelectionInterval(
			cp.getContactsTable().getRowCount()-1, cp.getContactsTable().getRowCount()-1);
		}
		
		public boolean hasUpdatePermission(int permission)
		{
			// True when the operator's level for the given permission code is 2 or 3.
			if ((cp.getCMISOperator().getPermission(permission)==3) ||
			(cp.getCMISOperator().getPermission(permission)==2)) return true;
			return false;
		}


	/**
	 * Maps each form component to its contacts-table column and writes the component's value into
	 * the selected row. verify always returns true, so it never blocks focus; it serves only to
	 * copy edits back into the row.
	 */
	class ContactInputVerifier extends InputVerifier
	{
		public boolean verify(JComponent input)
		{
			String strText;
			int columnPos=-1;
			// With no selected row (-1) nothing is written, but the table is still repainted.
			int rownum=TIEContactsIFrame.this.cp.getContactsTable().getTable().getSelectedRow();
			
			if (input == cp.jtxtfdPrefix)         columnPos = PREFIX_COLUMN;
			if (input == cp.jtfName)              columnPos = FIRSTNAME_COLUMN;
			if (input == cp.jtxtfdMiddleName)     columnPos = MIDDLENAME_COLUMN;
			if (input == cp.jtxtfdLastName)       columnPos = LASTNAME_COLUMN;
			if (input == cp.jtxtfdSuffix)         columnPos = SUFFIX_COLUMN;
			if (input == cp.ap.jtxtfdAddressLine1)   columnPos = ADDRESSLINE1_COLUMN;
			if (input == cp.ap.jtxtfdAddressLine2)   columnPos = ADDRESSLINE2_COLUMN;
			if (input == cp.ap.jtxtfdCity)           columnPos = CITY_COLUMN;
			if (input == cp.ap.stateComboBox)   columnPos = STATE_COLUMN; 
			if (input == cp.ap.jtxtfdZip)        columnPos = ZIP_COLUMN;
			if (input == cp.ap.countryComboBox) columnPos = COUNTRY_COLUMN;
			if (input == cp.ap.jtxtaCrossStreets)columnPos = CROSSSTREETS_COLUMN;
						
	 		if (input == jcblRole)                columnPos = CONTACTROLE_COLUMN;

			if ((columnPos>=0) && (rownum>-1)) {

				if (input instanceof JTextComponent) {
						strText = ((JTextComponent)input).getText();
						if (strText == null) strText = "";
							System.out.println("CONTACTS IFRAME strText = " + strText); 
						TIEContactsIFrame.this.cp.getContactsTable().getCMISTableModel().setValueAt(strText, rownum, columnPos);
				       // Any edit to a name part rebuilds the display name in column 1 from the
				       // five parts as prefix, first, middle, last, then ", suffix". For example
				       // prefix "Dr", first "Jo", last "Roe" and suffix "Jr" give "Dr Jo Roe, Jr";
				       // without a prefix the result begins with a space, " Jo Roe".
				       if (columnPos==PREFIX_COLUMN || columnPos==FIRSTNAME_COLUMN || 
						   columnPos==MIDDLENAME_COLUMN || columnPos==LASTNAME_COLUMN || 
						   columnPos==SUFFIX_COLUMN) 
						{
							String name="";
							String prefix=(String) TIEContactsIFrame.this.
							cp.getContactsTable().getTable().getModel().
											getValueAt(rownum, PREFIX_COLUMN);
							String firstName=(String) TIEContactsIFrame.this.
							cp.getContactsTable().getTable().getModel().
											getValueAt(rownum, FIRSTNAME_COLUMN);
							String middleName=(String) TIEContactsIFrame.this.
							cp.getContactsTable().getTable().getModel().
						    getValueAt(rownum, MIDDLENAME_COLUMN);
							String lastName=(String) TIEContactsIFrame.this.
							cp.getContactsTable().getTable().getModel().
						    getValueAt(rownum, LASTNAME_COLUMN);
							String suffix=(String) TIEContactsIFrame.this.
							cp.getContactsTable().getTable().getModel().
						    getValueAt(rownum, SUFFIX_COLUMN);
			 
							if (prefix!=null) {
								if (prefix.length()>0) {
									name+=prefix;
								}
							}
 							if (firstName!=null) {
								if (firstName.length()>0) {
									name+=" "+firstName;
								}
							}
			 
 							if (middleName!=null) {
								if (middleName.length()>0) {
									name+=" "+middleName;
								}
							}
			 
							if (lastName!=null) {
								if (lastName.length()>0) {
									name+=" "+lastName;
								}
							}
			 
							if (suffix!=null) {
								if (suffix.length()>0) {
									name+=", "+suffix;
								}
							}
							TIEContactsIFrame.this.cp.getContactsTable().getTable().getModel().
							    setValueAt(name, rownum, NAME_COLUMN);
						}
                }
				
                // The state combo may hold a StateCode or a plain String; a String is wrapped in a
                // StateCode with an empty second field.
                if (input instanceof JStateCodeComboBox) {
                        try {
                            TIEContactsIFrame.this.
                            cp.getContactsTable().getTable().getModel().
                                      setValueAt((StateCode) ((JStateCodeComboBox) input).getSelectedItem(), rownum,
                                                 columnPos);
                        }catch (ClassCastException ce) {
                            TIEContactsIFrame.this.cp.getContactsTable().getTable().getModel().
                               setValueAt(new StateCode((String)((JStateCodeComboBox) input).getSelectedItem(),""),
                                                 rownum, columnPos);
                        }
				}

                // Like the state combo, the country may be a CountryRecord or a String; a country
                // change also blanks the row's state, which is why row selection sets the country
                // before the state.
                if (input instanceof JCountryComboBox) {
                    try {
                        try {
                            TIEContactsIFrame.this.cp.getContactsTable().getTable().getModel().
                                      setValueAt((CountryRecord) ((JCountryComboBox)input).getSelectedItem(),
                                                 rownum, columnPos);
                        }catch (ClassCastException cce) {
                            TIEContactsIFrame.this.cp.getContactsTable().getTable().getModel().
                                      setValueAt(new CountryRecord((String) ((JCountryComboBox)input).getSelectedItem()),
                                                 rownum, columnPos);
                        }
                        try {
                            TIEContactsIFrame.this.cp.getContactsTable().getTable().getModel().
                                      setValueAt(new StateCode("",""), rownum, STATE_COLUMN);
                        }catch (ClassCastException cce) {
                            TIEContactsIFrame.this.cp.getContactsTable().getTable().getModel().
                                      setValueAt(new StateCode("",""), rownum, STATE_COLUMN);
                        }
                    }catch (NullPointerException npe) {
                        // ignored
                    }
                }
				
				// JComboList for ContactRoles
				if (input instanceof JComboList) {
					// No role selected leaves the row unchanged.
					if (((JComboList) input).getSelectedIndex() == -1) return true;
						TIEContactsIFrame.this.cp.getContactsTable().getTable().getModel().
								setValueAt((ContactRole) ((JComboList) input).
								getSelectedItem(), rownum, columnPos);
                }

			}
			
			// Repainted so the rebuilt name and the other changed cells show at once.
			TIEContactsIFrame.this.cp.getContactsTable().repaint();
			return true;
		}
		
	}
}
