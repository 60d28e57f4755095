/*
 * Internal desktop frame for viewing and editing operator accounts. An operator with admin
 * permission gets a filterable list of the COG's operators beside the detail panels, while any
 * other operator sees only their own record. Selecting a list entry fetches that operator's full
 * details from the server and loads the name, login, address, contact, flag and permission-tree
 * panels. getCMISOperator reads the panels back into an operator object, and save sends a create
 * request when its ID is -1 and an update request otherwise. Each panel keeps initial values, and
 * unsavedDataExists combines them with permissionsDifferFromInitialValues to decide when to prompt
 * on selection change, New or close.
 */
package org.drarimex.client.app.admin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.drarimex.client.app.admin.component.CMISOperatorsListCellRenderer;
import org.drarimex.client.app.admin.component.COGPOCActivatedJPanel;
import org.drarimex.client.app.admin.component.GroupPermissionsNode;
import org.drarimex.client.app.admin.component.OperatorIDPasswordJPanel;
import org.drarimex.client.app.admin.component.OperatorNameOrgTitleJPanel;
import org.drarimex.client.app.admin.component.OperatorRolesJPanel;
import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.reporting.CMISReportsInterface;
import org.drarimex.client.component.common.AddressJPanel;
import org.drarimex.client.component.common.AppGroupElement;
import org.drarimex.client.component.common.ComboString;
import org.drarimex.client.component.common.ContactInfoJPanel;
import org.drarimex.client.component.common.ContactTypesModel;
import org.drarimex.client.component.common.DataAccess;
import org.drarimex.client.component.common.GPModel;
import org.drarimex.client.component.common.GPNode;
import org.drarimex.client.component.common.Role;
import org.drarimex.client.component.common.SortedListModel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.CMISDesktopMessage;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.desktop.systemProperties.DMISSystemProperties;
import org.drarimex.client.service.common.Address;
import org.drarimex.client.service.common.ContactInfo;
import org.drarimex.client.service.common.Person;
import org.drarimex.client.service.registration.AppGroup;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.client.service.registration.OperatorRole;
import org.drarimex.common.OperatorUtils;
import org.drarimex.common.authentication.VerifyPassword;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.service.admin.AppGroupRolePermissions;
import org.drarimex.common.service.admin.msg.RequestCreateOperatorMsg;
import org.drarimex.common.service.admin.msg.RequestRetrieveOperatorsMsg;
import org.drarimex.common.service.admin.msg.RequestUpdateOperatorMsg;
import org.drarimex.common.service.admin.msg.RequestUpdatePasswordMsg;
import org.drarimex.common.service.admin.msg.ResponseCreateOperatorMsg;
import org.drarimex.common.service.admin.msg.ResponseRetrieveOperatorsMsg;
import org.drarimex.common.service.admin.msg.ResponseUpdateOperatorMsg;
import org.drarimex.common.service.admin.msg.ResponseUpdatePasswordMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;

/**
Operator Profile internal frame.
**/
public class OperatorProfileIFrame extends DefaultAppIFrame implements PropertyChangeListener, CMISReportsInterface
{    
	    /**
	     * Root of the permission tree; initializeRoles replaces it on every call with a blank
	     * element whose children are the top-level group nodes.
	     */
	    GPNode rootNode;
    public static final String OPERATOR_PROFILE_TITLE = "Operator Profile";
    private static final String ADMIN_CONFIG_FILENAME = "AdminAppConfig.xml";
    private final String LOG_PREFIX = "Admin->Operator Profile: ";
    private final String INVALID_FIELD = "Invalid Field";
    private final String SPECIAL_CHARACTERS = ",";
    private final String EMPTY_FIELD = "First Name, Last Name, Operator (Login) ID, and Password\nmust contain a value.";
    /**
     * Evaluated once, when this frame's fields are initialized, so the limit quoted here is
     * whatever getOperatorIdLength returned at that moment; save reads the limit again on each
     * call.
     */
    private final String INVALID_LENGTH = "Operator (Login) ID must be less than or equal to " + getOperatorIdLength() + " characters.";
    private final String INVALID_CHARACTERS = "Login ID and password must not contain certain special characters (,).";
    
    private final String INVALID_IDPWD_FIELD = "Operator (Login) ID, and Password must contain \nletters, digits, period (.) and undercore (_) only.";   
    
    private final String CONFIRM_AUTO_CHANGE = "Confirm Automatic Change";
    /**
     * Shown by propertyChange when a group's newly chosen role ranks below a role somewhere in its
     * subtree; answering yes calls demoteChildren, answering no restores the old role.
     */
    private final String AUTO_CHANGE_CHILD =
        "The privilege selected for this group is lesser than one or more \n" +
        "of its sub-groups. In order to apply the new privilege, \n" +
        "any sub-group that contains a higher privilege will automatically \n" +
        "be set to equal the new privilege. Do you wish to apply the new \n" +
        "privilege?";
    private final String CONFIRM_OPERATOR_SELECTION = "Save Changes";
    private final String SELECT_OPERATOR =
        "Changes have not been saved.\n" +
        "Do you want to save changes before continuing?";    
    private final String CONFIRM_OPERATOR_CREATION = "Save Changes";
    private final String CREATE_OPERATOR =
        "Changes have not been saved.\n" +
        "Do you want to save changes before continuing?";
    private final String PASSWORD_SAVE_FAILED_TITLE = "Password Save Failed";
    private final String PASSWORD_SAVE_FAILED_TEXT = "The Operator's Password was not Saved. \n";
    private final String SAVE_FAILED_TITLE = "Save Failed";
    private final String SAVE_FAILED_TEXT = "The Operator information was not Saved. \n" +
    		"It is possible that the Operator Login ID was not unique \n" +
    		"or Operator Login ID length is greater than " + getOperatorIdLength() + ".\n" +
    		"Please try a different Login ID.";    
    private final String DELETE_FAILED_TITLE = "Delete Failed";
    private final String DELETE_FAILED_TEXT = "Unable to Delete Operator.";
    
    private final String NO_SERVER_CONNECTIVITY = "No Server Connectivity.";
    
    private final String SORT_OPERATORS_ASCENDING = "Sort - Ascending";
    private final String SORT_OPERATORS_DESCENDING = "Sort - Descending";
    /**
     * Set to 1 by the constructor only when the operator has admin permission and the server
     * connection is alive, otherwise to 2; initComponents passes it on as the OperatorRolesJPanel
     * constructor argument.
     */
    private int mode = 0;
    
    /**
     * The model shown in operatorsJList and narrowed by the filter, while operatorsList keeps
     * every operator from the server reply plus any created here, so doRefresh can rebuild the
     * model for any filter choice.
     */
    SortedListModel operatorsListModel;
    ArrayList operatorsList = new ArrayList();
    
    private OperatorNameOrgTitleJPanel operatorNameOrgTitleJPanel;
    private OperatorIDPasswordJPanel operatorIDPasswordJPanel;
    private AddressJPanel addressJPanel;
    private ContactInfoJPanel contactInfoJPanel;
    private COGPOCActivatedJPanel cogPOCActivatedJPanel;
    private OperatorRolesJPanel operatorRolesJPanel;
    /**
    True if the current operator has admin for his/her COG; false
    otherwise.
    **/
    private boolean hasAdminForCOG = false;
    /**
     * Set by the node listeners registered in initializeRoles and addSubGroupNodes whenever a
     * permission node changes; cleared when the tree is rebuilt or the current values become the
     * baseline.
     */
    private boolean permissionsDifferFromInitialValues = false;
    /**
     * One-shot guard: set just before the code re-selects a list entry itself, so
     * operatorsJListValueChanged swallows the resulting event instead of prompting again. It is
     * static, so every instance of this frame shares it.
     */
    private static boolean selectingPreviousOperator;
    private VerifyPassword verifypassword = new VerifyPassword();
    /**
     * Field initializers run after the superclass constructor, so this starts out as the logged-in
     * operator taken from the inherited field.
     */
    CMISOperator previouslySelectedOperator = cmisOperator;
    /**
     * Set only on the non-admin path. When nothing is selected, the save paths copy its operator,
     * contact and org IDs into the operator built from the panels, so the update targets this
     * operator's record.
     */
    CMISOperator opetatorWithNoAdminPermission;
    /**
     * operatorPrompt is switched off while a Cancel re-selects the previous entry; bCanceled stays
     * true after a Cancel so the next selection prompts again even when no panel reports a change.
     */
    boolean operatorPrompt = true;
    boolean bCanceled = false;
    /**
     * Panel snapshot of a new, not yet saved operator, taken when the user moves to a list entry;
     * it is put back into the panels when the user cancels or declines, so the typed values are
     * not lost.
     */
    CMISOperator tempOperatorData;
    /**
     * Kept as fields because the constructor creates them but configureFileDesktopMenu attaches
     * them to the Close and delete menu items.
     */
    ActionListener alClose;
    ActionListener alDelete;

    Logger logger = Logger.getLogger("CMIS");

    /**
     * Title and text for the validation dialog in save; save resets the text to EMPTY_FIELD before
     * each check, and isInfoValid may overwrite it with INVALID_CHARACTERS.
     */
    private String mstrErrorTitle = INVALID_FIELD;
    private String mstrErrorMsg = SAVE_FAILED_TEXT;   
    
	    
	    private javax.swing.JSplitPane operatorJSplitPane;
	    private javax.swing.JPanel listOperatorsJPanel;
	    private javax.swing.JPanel filterOperatorJPanel;
	    private javax.swing.JPanel filterOptionsJPanel;
	    private javax.swing.JPanel refreshJPanel;

		    private javax.swing.ButtonGroup filterOptionsButtonGroup;
		    private javax.swing.JRadioButton allJRadioButton;
		    private javax.swing.JRadioButton inactiveJRadioButton;
		    private javax.swing.JRadioButton activeJRadioButton;
		    private javax.swing.JButton refreshJButton;
			
		    /**
		     * Values of filterOperatorOption. The radio buttons only record the choice, and the
		     * list changes only when doRefresh runs.
		     */
		    private final int ACTIVE_OPTION = 0;
	    private final int INACTIVE_OPTION = 1;
	    private final int ALL_OPTION = 2;
	    private int filterOperatorOption;		
	    
	    private javax.swing.JPanel setOperatorJPanel;
	    private javax.swing.JSplitPane infoRolesJSplitPane;
	    private javax.swing.JButton sortOperatorsJButton;
	    private javax.swing.JScrollPane operatorsJScrollPane;
	    private javax.swing.JList operatorsJList;
	    private javax.swing.JScrollPane operatorInfoJScrollPane;
	    private javax.swing.JPanel operatorInfoJPanel;
	    private javax.swing.JPanel idPasswordAddressJPanel;
	    private javax.swing.JScrollPane operatorRolesJScrollPane;
		
	    /**
	     * When this initializer runs the referenced components are still null, so initComponents
	     * rebuilds the array after creating them. The three arrays are parallel, and
	     * setAccessibility pairs their entries by index.
	     */
	    JComponent[] component_array = {operatorJSplitPane, listOperatorsJPanel,setOperatorJPanel, infoRolesJSplitPane, sortOperatorsJButton, operatorsJScrollPane, operatorsJList, operatorInfoJScrollPane, operatorInfoJPanel, idPasswordAddressJPanel, operatorRolesJScrollPane};    
	    String[] accessible_names = {"operatorJSplitPane", "listOperatorsJPanel","setOperatorJPanel", "infoRolesJSplitPane", "sortOperatorsJButton", "operatorsJScrollPane", "operatorsJList", "operatorInfoJScrollPane", "operatorInfoJPanel", "idPasswordAddressJPanel", "operatorRolesJScrollPane"};
	    String[] accessible_descriptions = {"Split Pane for Operator Information", "Panel for List of Operators","Panel to set Operators", "SplitPane for Roles Info", "Sort Operators Button", "ScrollPane for OperatorView", "List of Operators", "ScrollPane for Operator Info", "Panel for Operator Info", "Panel to display ID,Password,Address", "ScrollPane for OperatorRoles"};


    /**
    Constructs an OperatorProfileIFrame.
    @param f The application's desktop frame.
    **/
    public OperatorProfileIFrame(CMISDesktopJFrame f) {
        super(OPERATOR_PROFILE_TITLE, f);

        // These panels exist before initComponents lays them out; the ID/password, contact and
        // roles panels are created inside initComponents because their variant depends on
        // hasAdminForCOG and mode.
        cogPOCActivatedJPanel = new COGPOCActivatedJPanel();
        operatorsListModel = new SortedListModel();
        operatorNameOrgTitleJPanel = new OperatorNameOrgTitleJPanel();
        addressJPanel = new AddressJPanel();
        selectingPreviousOperator = false;

        // Keeps the current x position but moves the frame to the top edge of the desktop.
        setLocation(getLocation().x, 0);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The preferred size is 80% by 70% of the screen; on a 1920x1080 screen that gives
        // 1536x756 after the int casts.
        setPreferredSize(new Dimension((int)(screenSize.width * 0.8), (int)(screenSize.height * 0.7)));
        
        // This result fixes the admin or own-profile layout for the life of the frame, and
        // initComponents reads it, so it must be set before that call.
        hasAdminForCOG = cmisOperator.hasPermission(1, 100);        

        if (hasAdminForCOG == true) {
        		
        		//Check if connection of server is alive
        		
        		if (cmisServicesProxy.getIsConnectionAlive()){
        			
        			mode = 1;
        		}else{
        			
        			mode = 2;
        		}

        } else {
            mode = 2;
        }
        
        // initComponents needs hasAdminForCOG and mode already set, since it picks the panel
        // variants and the layout from them.
        initComponents();                        
        pack();
        
        if (hasAdminForCOG) {
            //Check if connection of server is alive
    		
    		if (cmisServicesProxy.getIsConnectionAlive()){
    			
    			// Admin and connected: the list is loaded and the panels rebaselined, then the
    			// logged-in operator is selected. That selection fires operatorsJListValueChanged,
    			// which fetches the details and fills the panels.
    			setViewOnly(false);
                initializeOperators();
                setInitialValuesToCurrentValues();
                int posCurrentOperator = operatorsListModel.indexOf(cmisOperator);
                operatorsJList.setSelectedIndex(posCurrentOperator);
                                     
    		}else{
    			
    			setViewOnly(true);
                // A divider at 0 collapses the operator list, which stays empty without a
                // connection, so only the detail side shows.
                operatorJSplitPane.setDividerLocation(0);               
                initializeInfo(cmisOperator);
                

                // Queued on the event dispatch thread, so the permission tree is built later
                // rather than inside this constructor.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {   
                        initializeRoles(cmisOperator);
                    }                                        
                });
                f.setStatusText(NO_SERVER_CONNECTIVITY +
                " Unable to display list of Operators.", Color.red);
    		}         
    		
        } else {
            setViewOnly(true);               
            opetatorWithNoAdminPermission = cmisOperator;
            // Non-admin: a fresh copy is fetched from the server. When that returns null, after a
            // transport failure or an unexpected reply, the logged-in object is shown instead.
            CMISOperator operatorTmp = retrieveOperatorFromDB(cmisOperator.getOperatorID(), cmisOperator.getCOGID());
            if (operatorTmp == null) {
                operatorTmp = cmisOperator;
            }
            initializeInfo(operatorTmp);
            
            // Replaces the inherited field, so later reads such as the change-password handler and
            // getReportData use the fetched copy; the original object stays in
            // opetatorWithNoAdminPermission.
            cmisOperator = operatorTmp;

            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {                            
                    initializeRoles(cmisOperator);
                }                
            });
            //Check if connection of server is alive
    		
    		if (cmisServicesProxy.getIsConnectionAlive()){
    			
    			// The own-profile panels become editable only while the server is reachable.
    			setViewOnly(false);    			
    		}else{
    			setViewOnly(true);
    			f.setStatusText(NO_SERVER_CONNECTIVITY +
                    " Unable to modify Operator.", Color.red);
    		}
        }
        infoRolesJSplitPane.setDividerLocation(400);
    
        // JInternalFrame fires the closing event before acting on its default close operation, so
        // setting DO_NOTHING_ON_CLOSE or DISPOSE_ON_CLOSE in this listener decides whether the
        // close goes ahead.
        this.addInternalFrameListener(new InternalFrameAdapter() {            
            public void internalFrameClosing(InternalFrameEvent e) {                
                
            	boolean bCreatedOrSelected = false;
            	if (unsavedDataExists()) {
                	int sel =
	                    JOptionPane.showConfirmDialog(
	                        OperatorProfileIFrame.this,
	                        "Changes have not been saved. \n" + "Do you want to save changes before continuing?",
	                        "Unsaved Changes",
	                        JOptionPane.YES_NO_CANCEL_OPTION,
	                        JOptionPane.QUESTION_MESSAGE);

	                // Only Yes leads to a save. Cancel keeps the frame open, while No, or a dialog
	                // closed without a choice, falls through to DISPOSE_ON_CLOSE.
	                bCreatedOrSelected = (sel == JOptionPane.YES_OPTION);
	                if (sel == JOptionPane.CANCEL_OPTION) {
	                    OperatorProfileIFrame.this.setDefaultCloseOperation(
	                        JInternalFrame.DO_NOTHING_ON_CLOSE);
	                    return;
	                } else if (sel == JOptionPane.NO_OPTION) {
	                    OperatorProfileIFrame.this.setDefaultCloseOperation(
	                        JInternalFrame.DISPOSE_ON_CLOSE);
	                }
            	}
            	
            	if(bCreatedOrSelected){
            		CMISOperator cmisOperatorTmp = null;
            		
            		// With a selection, the panel values are written into that list entry. With
            		// none, a new operator is built, which save creates for admins (ID -1), or
            		// which receives the own record's IDs for non-admins.
            		if(operatorsJList.getSelectedValue() != null){
            			cmisOperatorTmp = getCMISOperator((CMISOperator)operatorsJList.getSelectedValue());
            		}else{
            			
            			
            			cmisOperatorTmp = getCMISOperator(null);
            			
            			if(opetatorWithNoAdminPermission != null){
            				
            				cmisOperatorTmp.setOperatorID(opetatorWithNoAdminPermission.getOperatorID());
            				cmisOperatorTmp.setContactID(opetatorWithNoAdminPermission.getContactID());
            				cmisOperatorTmp.setOrgID(opetatorWithNoAdminPermission.getOrgID());
            			}
            		}
                						
                	// A failed save keeps the frame open so the edits are not lost.
                	if (!save(cmisOperatorTmp)) {
                    OperatorProfileIFrame.this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
                    return;
                	}
                	OperatorProfileIFrame.this.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
                }else{
                	OperatorProfileIFrame.this.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
                }
                // Clears the desktop status line on every close attempt that reaches this point.
                cmisDesktopJFrame.setStatusText("");
            }
        });
        
        alClose = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// doDefaultCloseAction fires the closing event handled above, so Close from the
				// menu goes through the same unsaved-changes prompt.
				doDefaultCloseAction();		
			}
		};

		alDelete = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// Guards against a missing selection before the panel values are read into it.
				if((operatorsJList.getSelectedIndex() > operatorsListModel.size()) || operatorsJList.getSelectedValue() == null){
					JOptionPane.showMessageDialog(OperatorProfileIFrame.this, "No operator selected. Please select a operator.");
				}else{
					// Writes the current panel values into the selected list entry before the
					// request, so any unsaved edits are sent with it.
					CMISOperator operatorDel = getCMISOperator((CMISOperator)operatorsJList.getSelectedValue());
					
					// Only active operators can be deleted, because deleting here means sending an
					// update with the activated flag cleared.
					if(! operatorDel.isActivated()){
						JOptionPane.showMessageDialog(OperatorProfileIFrame.this, "Operator " + operatorDel.getName() + " is inactive.\n" + "Please select an active operator to delete.");
					}else{
						int retValue = JOptionPane.showConfirmDialog(null,  "Delete operator " + operatorDel.getName() + " ?", "Confirm Dialog", JOptionPane.YES_NO_OPTION);
						
						if(retValue == JOptionPane.YES_OPTION)										  
						{	
							// The flag is cleared on the list entry itself; it is set back when
							// the reply reports failure, when a TransportException is thrown, or
							// when the reply is of another type.
							operatorDel.setActivated(false);
							boolean bDeleted = false;
															
							try
							{
								RequestUpdateOperatorMsg requestUpdateOperatorMsg = new RequestUpdateOperatorMsg();
								requestUpdateOperatorMsg.setObjectProperty("CMISOperator", operatorDel);
								
								CorrelatedReplyMsg replyMsg =
								cmisServicesProxy.sendMessageAndWait(requestUpdateOperatorMsg, -2L);
								
								if (replyMsg instanceof ResponseUpdateOperatorMsg)
								{
									if (!replyMsg.getBooleanProperty("Success"))
									{
										CMISDesktopMessage.getInstance().showMessage(
										cmisDesktopJFrame.getMainJDesktopPane(), DELETE_FAILED_TEXT, DELETE_FAILED_TITLE);
									}else{										
										JOptionPane.showMessageDialog(OperatorProfileIFrame.this,
										"Operator was deleted successfully.");
										bDeleted = true;
										setInitialValuesToCurrentValues();
									}
								}
							} 
							catch (TransportException te)
							{
								logWarning("Unable to delete Operator " + operatorDel.getName() + ". - " + te);
							}
							
							if (!bDeleted) {
								operatorDel.setActivated(true);
							}
							// doRefresh rebuilds the model from operatorsList and the current
							// filter. An entry shared with operatorsList carries the cleared flag,
							// so under the Active filter it drops out. The panels then show
							// whatever stays selected, or are cleared when nothing is, since
							// initializeInfo and initializeRoles accept null.
							doRefresh();
							previouslySelectedOperator = (CMISOperator)operatorsJList.getSelectedValue();                    
	                    if (previouslySelectedOperator != null) ensureOperatorDetailsFetched(previouslySelectedOperator);
	                    initializeInfo(previouslySelectedOperator);
	                    initializeRoles(previouslySelectedOperator);
	                    
	                    // An existing operator shows the reset-password button instead of password
	                    // fields; getCMISOperator then leaves the stored password untouched.
	                    operatorIDPasswordJPanel.setUseResetJButton(true);
						}
					}
				}
			}
		};
    
        // Rebaselines every panel after construction, so values loaded above do not count as
        // unsaved edits.
        setInitialValuesToCurrentValues();
    }

    /**
     * Builds the Swing tree. Admins get the operator list on the left of a split pane and the
     * details on the right; everyone else gets only the details panel as content. The ID/password
     * and roles panel variants depend on hasAdminForCOG and mode, so both must be set before this
     * runs.
     */
    private void initComponents() 
    {
        operatorJSplitPane = new javax.swing.JSplitPane();
        listOperatorsJPanel = new javax.swing.JPanel();
        setOperatorJPanel = new javax.swing.JPanel();
        infoRolesJSplitPane = new javax.swing.JSplitPane();
        sortOperatorsJButton = new javax.swing.JButton();
        operatorsJScrollPane = new javax.swing.JScrollPane();
        operatorsJList = new javax.swing.JList();
        operatorInfoJScrollPane = new javax.swing.JScrollPane();
        operatorInfoJPanel = new javax.swing.JPanel();
        idPasswordAddressJPanel = new javax.swing.JPanel();
        operatorRolesJScrollPane = new javax.swing.JScrollPane();
        
        // The Active radio button is created selected to match this default, and
        // initializeOperators applies the same active-only rule to the first load.
        filterOperatorOption = ACTIVE_OPTION;        
        filterOperatorJPanel = new javax.swing.JPanel();
        filterOptionsButtonGroup = new javax.swing.ButtonGroup();
        allJRadioButton  = new javax.swing.JRadioButton("  All  ");
        allJRadioButton.setMnemonic('a');
        inactiveJRadioButton  = new javax.swing.JRadioButton("  Inactive  ");
        inactiveJRadioButton.setMnemonic('i');
        activeJRadioButton  = new javax.swing.JRadioButton ("  Active  ", true);
        activeJRadioButton.setMnemonic('c');        
                
        
        filterOptionsJPanel= new javax.swing.JPanel();
        refreshJButton = new javax.swing.JButton("Refresh"); 
        refreshJButton.setMnemonic('r');
        refreshJPanel= new javax.swing.JPanel();
        
        // These listeners only store the chosen filter; nothing is refiltered until Refresh calls
        // doRefresh.
        allJRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				filterOperatorOption = ALL_OPTION;
			}
		}
		);            		
		
		inactiveJRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				filterOperatorOption = INACTIVE_OPTION;
			}
		}
		);
		
		activeJRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				filterOperatorOption = ACTIVE_OPTION;
			}
		}
		);
		
		refreshJButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRefresh();
			}
		}
		);                 		

        operatorJSplitPane.setOneTouchExpandable(true);

        listOperatorsJPanel.setLayout(new java.awt.BorderLayout());

        sortOperatorsJButton.setText(SORT_OPERATORS_DESCENDING);
        sortOperatorsJButton.addActionListener(
        new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                sortOperatorsJButtonActionPerformed(evt);
            }
        });

        // Selection events drive the loading and the unsaved-changes prompt in
        // operatorsJListValueChanged. Single selection keeps getSelectedValue unambiguous for
        // save, delete and reports.
        operatorsJList.setModel(operatorsListModel);
        operatorsJList.setCellRenderer(new CMISOperatorsListCellRenderer());
        operatorsJList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        operatorsJList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt)
            {
                operatorsJListValueChanged(evt);
            }
        });

        filterOptionsButtonGroup.add(allJRadioButton);
		filterOptionsButtonGroup.add(inactiveJRadioButton);
		filterOptionsButtonGroup.add(activeJRadioButton);   
		
		TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Filter Options");         
         
		filterOptionsJPanel.setBorder(titledBorder);                        
         
		filterOptionsJPanel.setLayout(new java.awt.GridLayout(3,1));
		filterOptionsJPanel.add(allJRadioButton);
		filterOptionsJPanel.add(inactiveJRadioButton);
		filterOptionsJPanel.add(activeJRadioButton);
		                        
		refreshJPanel.add(refreshJButton, java.awt.BorderLayout.CENTER);  
		     
		filterOperatorJPanel.setLayout(new java.awt.FlowLayout());
		filterOperatorJPanel.add(filterOptionsJPanel);
		filterOperatorJPanel.add(refreshJPanel);

    	listOperatorsJPanel.add(filterOperatorJPanel, java.awt.BorderLayout.NORTH);
        operatorsJScrollPane.setViewportView(operatorsJList);        
        listOperatorsJPanel.add(operatorsJScrollPane, java.awt.BorderLayout.CENTER);
        operatorsJScrollPane.getAccessibleContext().setAccessibleParent(listOperatorsJPanel);
        
        setOperatorJPanel.setLayout(new javax.swing.BoxLayout(setOperatorJPanel, javax.swing.BoxLayout.Y_AXIS));        
        
        infoRolesJSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        infoRolesJSplitPane.setOneTouchExpandable(true);

        operatorInfoJPanel.setLayout(new javax.swing.BoxLayout(operatorInfoJPanel, javax.swing.BoxLayout.Y_AXIS));
        operatorInfoJPanel.setBorder(new javax.swing.border.TitledBorder("Operator General Information"));
        operatorInfoJPanel.add(operatorNameOrgTitleJPanel, 0);        
        operatorNameOrgTitleJPanel.getAccessibleContext().setAccessibleParent(operatorInfoJPanel);

        idPasswordAddressJPanel.setLayout(new java.awt.FlowLayout());
        // Admins get the reset-password variant, which acts on the selected operator; everyone
        // else gets the change-password variant, which acts on their own account.
        if (hasAdminForCOG) {
            operatorIDPasswordJPanel = new OperatorIDPasswordJPanel(1);
            operatorIDPasswordJPanel.addResetPasswordActionListener(
            new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    resetPasswordJButtonActionPerformed(evt);
                }
            });
        } else {
            operatorIDPasswordJPanel = new OperatorIDPasswordJPanel(2);
            operatorIDPasswordJPanel.addChangePasswordActionListener(
            new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    changePasswordJButtonActionPerformed(evt);
                }
            });
        }
        idPasswordAddressJPanel.add(operatorIDPasswordJPanel);        
        operatorIDPasswordJPanel.getAccessibleContext().setAccessibleParent(idPasswordAddressJPanel);
        idPasswordAddressJPanel.add(addressJPanel);
        addressJPanel.getAccessibleContext().setAccessibleParent(idPasswordAddressJPanel);
        operatorInfoJPanel.add(idPasswordAddressJPanel);
        idPasswordAddressJPanel.getAccessibleContext().setAccessibleParent(operatorInfoJPanel);
        logger.log(Level.WARNING,"accessparentsethard="+idPasswordAddressJPanel.getAccessibleContext().getAccessibleParent());
        // The contact type choices come from ContactTypesModel through the service proxy.
        contactInfoJPanel = new ContactInfoJPanel(ContactTypesModel.getInstance(cmisServicesProxy));
        operatorInfoJPanel.add(contactInfoJPanel);        
        contactInfoJPanel.getAccessibleContext().setAccessibleParent(operatorInfoJPanel);
        
        // Only admins see the COG POC and activated panel, although initializeInfo,
        // getCMISOperator and unsavedDataExists use it for every operator.
        if (hasAdminForCOG) {
            operatorInfoJPanel.add(cogPOCActivatedJPanel);            
        	cogPOCActivatedJPanel.getAccessibleContext().setAccessibleParent(operatorInfoJPanel);
        }

        operatorInfoJScrollPane.setViewportView(operatorInfoJPanel);
        infoRolesJSplitPane.setTopComponent(operatorInfoJScrollPane);

        // Admins with a live connection get roles panel variant 1; everyone else gets variant 2,
        // the same split as the mode chosen in the constructor.
        if (hasAdminForCOG) 
        {
	        if(mode == 1) 
	        {
	            operatorRolesJPanel = new OperatorRolesJPanel(1);
	        } else {
	            operatorRolesJPanel = new OperatorRolesJPanel(2);
	        }
        }else{
        	operatorRolesJPanel = new OperatorRolesJPanel(2);
        }        
        operatorRolesJScrollPane.setViewportView(operatorRolesJPanel.getViewportViewTable());
        infoRolesJSplitPane.setBottomComponent(operatorRolesJScrollPane);
        
        setOperatorJPanel.add(infoRolesJSplitPane);
        infoRolesJSplitPane.getAccessibleContext().setAccessibleParent(setOperatorJPanel);
        
        // Non-admins never get the split pane or the operator list in the content pane; the list
        // component still exists and stays empty.
        if (hasAdminForCOG) {
        operatorJSplitPane.setLeftComponent(listOperatorsJPanel);
        listOperatorsJPanel.getAccessibleContext().setAccessibleParent(operatorJSplitPane);
        
        operatorJSplitPane.setRightComponent(setOperatorJPanel);
        setOperatorJPanel.getAccessibleContext().setAccessibleParent(operatorJSplitPane);
        
        getContentPane().add(operatorJSplitPane);
        operatorJSplitPane.getAccessibleContext().setAccessibleParent(this);
        } else {
            getContentPane().add(setOperatorJPanel);
            setOperatorJPanel.getAccessibleContext().setAccessibleParent(this);
        }     
        
        //Add accessible description
        component_array = new JComponent[] {operatorJSplitPane, listOperatorsJPanel, setOperatorJPanel, infoRolesJSplitPane, sortOperatorsJButton, operatorsJScrollPane, operatorsJList, operatorInfoJScrollPane, operatorInfoJPanel, idPasswordAddressJPanel, operatorRolesJScrollPane};
        // Must run after component_array is rebuilt on the line above, so that each entry refers
        // to a created component.
        setAccessibility();
        allJRadioButton.getAccessibleContext().setAccessibleName("all options");
        allJRadioButton.getAccessibleContext().setAccessibleDescription("all options");
        inactiveJRadioButton.getAccessibleContext().setAccessibleName("inactive option");
        inactiveJRadioButton.getAccessibleContext().setAccessibleDescription("inactive option");
        activeJRadioButton.getAccessibleContext().setAccessibleName("active option");
        activeJRadioButton.getAccessibleContext().setAccessibleDescription("active option");
        refreshJButton.getAccessibleContext().setAccessibleName("refeshe button");
        refreshJButton.getAccessibleContext().setAccessibleDescription("refeshe button");
        sortOperatorsJButton.getAccessibleContext().setAccessibleName("button for sortOperators");
        sortOperatorsJButton.getAccessibleContext().setAccessibleDescription("button for sortOperators");
        operatorsJList.getAccessibleContext().setAccessibleName("list of operators");
        operatorsJList.getAccessibleContext().setAccessibleDescription("list of operators");
    }


    /**
     * Reads the caption from the event source; the descending caption switches to ascending and
     * back, and any other text leaves the button unchanged.
     */
    private void sortOperatorsJButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        JButton jb = (JButton)evt.getSource();
        String button_text = jb.getText();

        if (button_text.equals(SORT_OPERATORS_DESCENDING))
        {
            sortOperatorsJButton.setText(SORT_OPERATORS_ASCENDING);
        }
        else if (button_text.equals(SORT_OPERATORS_ASCENDING))
        {
            sortOperatorsJButton.setText(SORT_OPERATORS_DESCENDING);
        }
    }

    /**
     * Handles a selection move. Adjusting events and empty selections are ignored, which keeps the
     * clearSelection calls below from re-entering here. An event caused by the code's own
     * re-selection is swallowed once through selectingPreviousOperator.
     */
    private void operatorsJListValueChanged(javax.swing.event.ListSelectionEvent evt)
    {   
        if (!evt.getValueIsAdjusting() && !(operatorsJList.isSelectionEmpty()))
        {       
            if (selectingPreviousOperator) {                            
                selectingPreviousOperator = false;
            } else {       
                boolean createSelectedOperator = true;
                boolean saveSelectedOperator = false;
                // The prompt appears when a panel differs from its baseline, or when an earlier
                // Cancel left edits in place, unless a Cancel is in the middle of re-selecting the
                // previous entry.
                if ((unsavedDataExists() && operatorPrompt == true) || (bCanceled == true && operatorPrompt == true))
                {
                	// A new operator has no list entry to hold its values, so the panels are
                	// captured into tempOperatorData before the dialog opens; later captures reuse
                	// the same object.
                	if(previouslySelectedOperator == null){	//new operator
                		tempOperatorData = getCMISOperator(tempOperatorData);
                	}
                    int sel =
                    JOptionPane.showConfirmDialog(
                    this,
                    SELECT_OPERATOR,
                    CONFIRM_OPERATOR_SELECTION,
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);

                    // No discards the previous operator's edits and loads the newly selected one.
                    if (sel == JOptionPane.NO_OPTION)
                    {   
                        createSelectedOperator = true;
                        
                        // After an earlier Cancel, the previous list entry already holds the
                        // abandoned edits, because Cancel wrote the panels into it, so it is
                        // swapped for a fresh server copy. A new operator has no entry: the
                        // selection is cleared and its captured values are put back instead.
                        if (bCanceled == true){	//Cancel was clicked previously
                        	//previous operator still exist in list 
                        	if(previouslySelectedOperator != null){
                        		int indexSel = operatorsListModel.indexOf(previouslySelectedOperator);
                        		
                        		CMISOperator op = (CMISOperator)operatorsListModel.getElementAt(indexSel);                        	
                        		operatorsListModel.removeElement(previouslySelectedOperator);
                        	
                        		CMISOperator tmpOperator = retrieveOperatorFromDB(previouslySelectedOperator.getOperatorID(), previouslySelectedOperator.getCOGID());	                        	                           	
                        		operatorsListModel.addElement(tmpOperator);
                        	
                        		previouslySelectedOperator = tmpOperator;
                        	}else{//new unsaved operator                        		
                        		operatorsJList.clearSelection();                        	
                           		initializeInfo(tempOperatorData);
                           		initializeRoles(tempOperatorData);
                           		createSelectedOperator = false;
                        	}
                        }
                        bCanceled = false;
                        
                    }
                    else if (sel == JOptionPane.YES_OPTION)
                    {
                        // Yes saves the previous operator with the current panel values; the new
                        // selection is dealt with only after that.
                        saveSelectedOperator = true;
                        createSelectedOperator = false;
                        bCanceled = false;
                    }    
                    else
                    {
                        // Cancel re-selects the previous entry with the guard flag set, so that
                        // event is swallowed, and bCanceled makes the next move prompt again. For
                        // a new operator the selection is cleared and its captured values
                        // restored.
                        operatorPrompt = false;
                        bCanceled = true;
                        //Select previously selected operator
                        if (previouslySelectedOperator != null)
                        {   
                            // getCMISOperator writes the panel values into the previous entry and
                            // returns that same object, so the edits remain when it is
                            // re-selected.
                            CMISOperator tmp = getCMISOperator(previouslySelectedOperator);
                            selectingPreviousOperator = true;
                            operatorsJList.setSelectedValue(tmp, true);
                            operatorPrompt = true;
                            return;
                        } 
                        else	//new operator created
                        {
                        	operatorsJList.clearSelection();
                        	createSelectedOperator = false;
                           	initializeInfo(tempOperatorData);
                       		initializeRoles(tempOperatorData);
                        }
                        operatorPrompt = true;                                                  
                    }
                   
                }

                // The list was loaded without address, contact or permission data, so the details
                // are fetched into the entry before the panels are filled.
                if (createSelectedOperator)
                {
                    previouslySelectedOperator = (CMISOperator) operatorsJList.getSelectedValue();                    
                    ensureOperatorDetailsFetched(previouslySelectedOperator);
                    initializeInfo(previouslySelectedOperator);
                    initializeRoles(previouslySelectedOperator);
                    
                    operatorIDPasswordJPanel.setUseResetJButton(true);
                }
                else if (saveSelectedOperator)
                {
                    // Saves the previous operator with the panel values. On failure the panels are
                    // refilled from that entry, which now holds the edits, and are marked modified
                    // so the next move prompts again.
                    CMISOperator tmpOperator = getCMISOperator(previouslySelectedOperator);
                    boolean success = save(tmpOperator);
                    
                    if (success)
                    {
                        previouslySelectedOperator = (CMISOperator)operatorsJList.getSelectedValue();
                        previouslySelectedOperator.setPermissionData(
                        tmpOperator.getPermissionData());
                    }
                    // When a new operator fails to save, the selection is cleared and the captured
                    // values return, with password fields instead of the reset button.
                    if (previouslySelectedOperator == null && !success)
                    {
                    	
                        operatorsJList.clearSelection();
                        initializeInfo(tempOperatorData);
                        initializeRoles(tempOperatorData);
                                            
                    operatorIDPasswordJPanel.setUseResetJButton(false);
                    } else {
                    initializeInfo(previouslySelectedOperator);
                    initializeRoles(previouslySelectedOperator);
                    operatorIDPasswordJPanel.setUseResetJButton(true);
                    }
                    if (!success)
                    {
                        setUnsavedDataExists(true);
                    }
                }
                else
                {   
                    // Neither loading nor saving was chosen: the selection goes back to the
                    // previous entry with the guard set, or is cleared when the panels hold a new
                    // operator.
                    if (previouslySelectedOperator != null)
                    {   
                        selectingPreviousOperator = true;
                        operatorsJList.setSelectedValue(previouslySelectedOperator, true);
                    }
                    else
                    {   

                        operatorsJList.clearSelection();

                    }
                }
            }        
        }
        
    }

    /**
     * Admin reset of the selected operator's password. The dialog must return OK, the two entries
     * must match, and checkPasswordValid must return null, since otherwise it returns the message
     * that is shown. The connection is checked both before the dialog opens and after it closes.
     */
    private void resetPasswordJButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        ResetPasswordJDialog resetPasswordJD = null;
        if (cmisServicesProxy.getIsConnectionAlive())
        {
            resetPasswordJD =
            new ResetPasswordJDialog(
            cmisDesktopJFrame,
            "Reset Password");

            if ((resetPasswordJD.getSelectedBtn()) == JOptionPane.OK_OPTION)
            {
                // validate input
                boolean bPasswordsMatch = resetPasswordJD.validateMatchingPasswords();
                if(bPasswordsMatch){			                	
                	String validationMsg = verifypassword.checkPasswordValid(resetPasswordJD.getNewReadablePassword());
                	if (validationMsg == null) {
		                if (cmisServicesProxy.getIsConnectionAlive())
		                {
	                    	// With no selection, nothing is sent and no message is shown.
	                    	if (!operatorsJList.isSelectionEmpty())
	                    	{	                    		
	                        	CMISOperator selectedOperator = (CMISOperator)operatorsJList.getSelectedValue();
	                        	String oldPassword = selectedOperator.getPassword();
	                        	// The hashed and readable values are set on the list entry before
	                        	// sending; on a failed reply, a TransportExceptionMsg reply or a
	                        	// thrown TransportException, the old hashed password is put back.
	                        	selectedOperator.setPassword(resetPasswordJD.getNewPassword());
	                        	selectedOperator.setReadablePassword(resetPasswordJD.getNewReadablePassword());
	                        	try
	                        	{
		                            RequestUpdatePasswordMsg reqMsg = new RequestUpdatePasswordMsg();
		                            reqMsg.setObjectProperty("CMISOperator", selectedOperator);
		                            CorrelatedReplyMsg replyMsg =
		                            cmisServicesProxy.sendMessageAndWait(reqMsg, -2L);
		                            if (replyMsg instanceof ResponseUpdatePasswordMsg)
		                            {
		                                if(!replyMsg.getBooleanProperty("Success"))
		                                {
		                                    CMISDesktopMessage.getInstance().showMessage(
		                                    cmisDesktopJFrame.getMainJDesktopPane(), PASSWORD_SAVE_FAILED_TEXT,
		                                    PASSWORD_SAVE_FAILED_TITLE);
		                                    selectedOperator.setPassword(oldPassword);
		                                } else {
		                                    JOptionPane.showMessageDialog(OperatorProfileIFrame.this,
		                                    "Password changed successfully.");	                                    
		                                }
		                            } else if (replyMsg instanceof TransportExceptionMsg) {
		                                TransportExceptionMsg replyMsg1 = (TransportExceptionMsg)replyMsg;
		                                logWarning("Unable to reset Password for " + selectedOperator.getName() +
		                                ". - " + (replyMsg1).getException());
		                                selectedOperator.setPassword(oldPassword);
		                            }
	                        	} 
	                        	catch (TransportException te)
	                        	{
	                            	logWarning("Unable to reset Password for " + selectedOperator.getName() +
	                            	". - " + te);
	                            	selectedOperator.setPassword(oldPassword);
	                        	}
                        	}
		                }
		                else
		                {
		                    cmisDesktopJFrame.setStatusText(
		                    "No Server Connectivity. Unable to Reset Password.",
		                    Color.red);
		                }
	            	} else {
	            		JOptionPane.showMessageDialog(OperatorProfileIFrame.this, validationMsg);	            		
	            	}
                }else{
                	JOptionPane.showMessageDialog(OperatorProfileIFrame.this, "Passwords do not match.\n Please try again.");	
                }
            }    
        }
        else
        {
            cmisDesktopJFrame.setStatusText(
            "No Server Connectivity. Unable to Reset Password.", Color.red);
        }
    }

    /**
     * Changes the logged-in operator's own password. PasswordJDialog receives the login ID and the
     * current stored password, and its isInfoValid must accept the old password and the
     * confirmation; the new readable password must then pass checkPasswordValid.
     */
    private void changePasswordJButtonActionPerformed(java.awt.event.ActionEvent evt)
    {   
        PasswordJDialog passwordJD = null;
        if (cmisServicesProxy.getIsConnectionAlive())
        {
            passwordJD =
            new PasswordJDialog(
            cmisDesktopJFrame,
            "Change Password",
            cmisOperator.getLoginID(),
            cmisOperator.getPassword());

            if ((passwordJD.getSelectedBtn() == JOptionPane.OK_OPTION))
            {   
                if (cmisServicesProxy.getIsConnectionAlive())
                {
                	// Kept so the hashed password can be restored after any of the three failure
                	// outcomes handled below.
                	String oldPassword = cmisOperator.getPassword();
                    if (passwordJD.isInfoValid())
                    {
		            	String validationMsg = verifypassword.checkPasswordValid(passwordJD.getNewReadablePassword());
		            	if (validationMsg == null) {
		                    // Changes cmisOperator, which for a non-admin is the copy fetched in
		                    // the constructor.
		                    cmisOperator.setPassword(passwordJD.getNewPassword());
		                    cmisOperator.setReadablePassword(passwordJD.getNewReadablePassword());                    
                        	try
                        	{
	                            RequestUpdatePasswordMsg reqMsg = new RequestUpdatePasswordMsg();
	                            reqMsg.setObjectProperty("CMISOperator", cmisOperator);                            
	                            CorrelatedReplyMsg replyMsg =
	                            cmisServicesProxy.sendMessageAndWait(reqMsg, -2L);
	                            
	                            if (replyMsg instanceof ResponseUpdatePasswordMsg)
	                            {
	                                if(!replyMsg.getBooleanProperty("Success"))
	                                {
	                                    CMISDesktopMessage.getInstance().showMessage(
	                                    cmisDesktopJFrame.getMainJDesktopPane(), PASSWORD_SAVE_FAILED_TEXT,
	                                    PASSWORD_SAVE_FAILED_TITLE);
	                                    cmisOperator.setPassword(oldPassword);
                         }else{
                        	 
                                JOptionPane.showMessageDialog(OperatorProfileIFrame.this,
                                "Save was successful.");
	                                }
                        	   } else if (replyMsg instanceof TransportExceptionMsg) {
	                                TransportExceptionMsg replyMsg1 = (TransportExceptionMsg)replyMsg;
	                                logWarning("Unable to update Password for " + cmisOperator.getName() +
	                                ". - " + (replyMsg1).getException());
	                                cmisOperator.setPassword(oldPassword);
	                            }
                        	} 
                        	catch (TransportException te)
                        	{
                        		logWarning("Unable to update Password for " + cmisOperator.getName() +    ". - " + te);
                        		cmisOperator.setPassword(oldPassword);
                        	}
           		            } else {
	            		JOptionPane.showMessageDialog(OperatorProfileIFrame.this, validationMsg);            		
	            	}                    
                    }else{
                        	JOptionPane.showMessageDialog(OperatorProfileIFrame.this,	"Either the Old Password entred is wrong or New password doesn't match the confirmed password.");
                    }
                }
                else
                {
                    cmisDesktopJFrame.setStatusText("No Server Connectivity. Unable to Save Password.", Color.red);
                }
            }

        }
        else
        {
           cmisDesktopJFrame.setStatusText("No Server Connectivity. Unable to Change Password.", Color.red);
        }
    }
    
    /**
    Loads the operators of the current COG into the list, keeping only active ones.
    **/
    private void initializeOperators() {
        
        long cogID = cmisOperator.getCOGID();
        try {                       
            RequestRetrieveOperatorsMsg reqMsg = new RequestRetrieveOperatorsMsg();
            // Requests every operator of the logged-in operator's COG without address, contact or
            // permission data; ensureOperatorDetailsFetched fills those in for one operator when
            // it is selected.
            reqMsg.setBooleanProperty("Single Operator Retrieve", false);
            reqMsg.setLongProperty("COGID", cogID);
            reqMsg.setBooleanProperty("FetchAddressData", false);
            reqMsg.setBooleanProperty("FetchContactInfo", false);
            reqMsg.setBooleanProperty("FetchPermissionData", false);
            CorrelatedReplyMsg replyMsg =
                cmisServicesProxy.sendMessageAndWait(reqMsg, -2L);

            if (replyMsg instanceof ResponseRetrieveOperatorsMsg) {
                // operatorsList keeps the full reply, inactive entries included, so doRefresh can
                // show them under the Inactive and All filters.
                operatorsList = (ArrayList)((ResponseRetrieveOperatorsMsg)replyMsg).getContent();

                int numOperators = operatorsList.size();
                for (int i=0; i < numOperators; ++i) {
                    operatorsListModel.addElement(
                        (CMISOperator)operatorsList.get(i));
                }
                //keep only active operators
                for(int iPos=0;iPos < operatorsListModel.size(); ++iPos){
                	CMISOperator opUser = (CMISOperator)operatorsListModel.getElementAt(iPos);
                	
                	if(!opUser.isActivated()){
                		operatorsListModel.removeElement(opUser);
                		--iPos;
                	}
                }
            } else if (replyMsg instanceof TransportExceptionMsg) {
                // A TransportExceptionMsg reply or a thrown TransportException only logs a
                // warning, and the list stays as it was.
                TransportExceptionMsg tmpMsg = (TransportExceptionMsg)replyMsg;
                logWarning("Unable to retrieve All Operators for " +
                    cogID + ". - " + tmpMsg.getException());
            }
        } catch (TransportException te) {
            logWarning("Unable to retrieve All Operators for " +
                cogID + ". - " + te);
        }
    }
    
    /**
     * if this operator's detailed information (e.g., address) has not been fetched, 
     * fetch it now and be done with it.
     */
    private void ensureOperatorDetailsFetched(CMISOperator operator)
    {
		// An operator ID of 0 is skipped, so no request is made for it.
		if (operator.getOperatorID() == 0) return;

        long cogID = cmisOperator.getCOGID();

		try {			
			RequestRetrieveOperatorsMsg reqMsg = new RequestRetrieveOperatorsMsg();
			reqMsg.setBooleanProperty("Single Operator Retrieve", true);
			reqMsg.setLongProperty("operatorId", operator.getOperatorID());
			// The request uses the operator's own COG ID; the logged-in operator's COG ID read
			// above appears only in the warning text.
			reqMsg.setLongProperty("COGID", operator.getCOGID());
			
			// The reply's operator is handed to copyFrom on the passed object, which is the list
			// entry itself, instead of replacing that entry in the model.
			operator.copyFrom((CMISOperator) cmisServicesProxy.sendMessageAndWaitEx(reqMsg, -2L)
				.getObjectProperty("operator"));
			
		} catch (Exception e){
			logWarning("Unable to retrieve details for " +cogID + "." + operator.getLoginID() + ": " + e.toString());
		}
    }

    /**
     * Single-operator fetch, used by the non-admin constructor path and by the No-after-Cancel
     * branch. It returns null after a TransportException or when the reply is anything other than
     * ResponseRetrieveOperatorsMsg, so null means no data was obtained.
     */
    public CMISOperator retrieveOperatorFromDB(long operatorId, long cogID) {                
        CMISOperator cmisOperator = null;
        try {                
            RequestRetrieveOperatorsMsg reqMsg = new RequestRetrieveOperatorsMsg();
            reqMsg.setBooleanProperty("Single Operator Retrieve", true);
            reqMsg.setLongProperty("COGID", cogID);
            reqMsg.setLongProperty("operatorId", operatorId);

            CorrelatedReplyMsg replyMsg =
                cmisServicesProxy.sendMessageAndWait(reqMsg, -2L);

            // The single-operator reply carries its result in the operator property, while the
            // list reply in initializeOperators uses getContent.
            if (replyMsg instanceof ResponseRetrieveOperatorsMsg) {
                cmisOperator = (CMISOperator)
                replyMsg.getObjectProperty("operator");                
            } else if (replyMsg instanceof TransportExceptionMsg) {
                TransportExceptionMsg tmpMsg = (TransportExceptionMsg)replyMsg;
                logWarning("Unable to retrieve All Operators for " +
                    cogID + ". - " + tmpMsg.getException());
            }
        } catch (TransportException te) {
            logWarning("Unable to retrieve All Operators for " +
                cogID + ". - " + te);
        }
        return cmisOperator;
    }
    
    /**
    Initializes the Info panel with the selected operator's data
    @param operator The operator to show; when null, the panel is cleared.
    **/
    private void initializeInfo(CMISOperator operator) {

        // Contact rows are removed first in both branches, so rows from the previously shown
        // operator never carry over.
        contactInfoJPanel.removeAllContactInfo();
        if (operator == null) {
            operatorNameOrgTitleJPanel.setInitialValues(null,
                null, null, null, null, null, null);

            operatorIDPasswordJPanel.setInitialValues(null);
            
            addressJPanel.setInitialValues(null, null, null, null, null, null);
            
			// The contact table gets one blank row, an empty type choice and an empty value, so
			// there is always a row to edit; an operator with no contact entries gets the same
			// seed row below.
			contactInfoJPanel.getContactInfoTable().reset();
			Vector vInitContactInfo = new Vector();
			vInitContactInfo.add(new ComboString());
			vInitContactInfo.add(new String(""));
			contactInfoJPanel.getContactInfoTable().addRow(vInitContactInfo);
			
			cogPOCActivatedJPanel.setInitialValues(false, true);
			
			// Reset after filling, so that loading values does not count as an edit in
			// unsavedDataExists.
			contactInfoJPanel.setInfoDiffersFromInitialValues(false);
			contactInfoJPanel.getContactInfoTable().setIsModified(false);
			// clearSelection fires a selection event, but operatorsJListValueChanged ignores it
			// because the selection is then empty.
			operatorsJList.clearSelection();
        } else {
            // A non-null operator must have a non-null person and address, since both are
            // dereferenced directly.
            Person tmpPerson = operator.getPerson();
            operatorNameOrgTitleJPanel.setInitialValues(
                tmpPerson.getPrefix(),
                tmpPerson.getFirstName(),
                tmpPerson.getMiddleName(),
                tmpPerson.getLastName(),
                tmpPerson.getSuffix(),
                operator.getOrg(),
                operator.getTitle());

            operatorIDPasswordJPanel.setInitialValues(operator.getLoginID());

            Address tmpAddress = operator.getAddress();
            addressJPanel.setInitialValues(
                tmpAddress.getStreetAddress1(),
                tmpAddress.getStreetAddress2(),
                tmpAddress.getCity(),
                tmpAddress.getState(),
                tmpAddress.getZipCode(),
                tmpAddress.getCountry());
            // Contact entries are read by index up to getNumContactInfo; with zero entries the
            // loop adds nothing and the seed row above is all that shows.
            int count = operator.getNumContactInfo();
			
			if (count == 0) {	
				Vector v = new Vector();
				v.add(new ComboString());
				v.add(new String(""));			
				contactInfoJPanel.getContactInfoTable().addRow(v);
			}
			
			for (int i = 0; i < count; i++) {
				ContactInfo ci = operator.getContactInfo(i);				
				contactInfoJPanel.addContactInfo(ci);
			}
			
			contactInfoJPanel.setInfoDiffersFromInitialValues(false);
			contactInfoJPanel.getContactInfoTable().setIsModified(false);
			
			cogPOCActivatedJPanel.setInitialValues(operator.isCOGPOC(), operator.isActivated());
			
			// The same permission check the constructor uses for hasAdminForCOG, here applied to
			// the operator being shown.
			boolean canMakeActivated = operator.hasPermission(1, 100);
			
			// The activated box is locked only when the shown operator equals the logged-in one
			// and holds that permission, so such an operator cannot change their own activated
			// flag here.
			if(cmisDesktopJFrame.getCMISOperator().equals(operator) && canMakeActivated){
				
				cogPOCActivatedJPanel.setActivatedBoxViewOnly(true);
			}else{
				cogPOCActivatedJPanel.setActivatedBoxViewOnly(false);
			}
        }
    }

    /**
    Initializes the groups of permission panel
    @param operator The operator to initialize permissions for;
        when null, creates a new operator.
    **/
    private void initializeRoles(CMISOperator operator)
    {
    	  // A placeholder element with group 0, an empty name, an empty role and no data access;
    	  // it only serves as the parent of the top-level group nodes.
    	  Role role = new Role("", new Vector());
          DataAccess groupAccess = new DataAccess(false, false);
          AppGroupElement appGroupElement = new AppGroupElement(0, "", role, groupAccess);      
          rootNode = new GPNode(appGroupElement);
    	
        if (operator != null) {
        	// Before the tree is built, setPermissions is called and then each
        	// AppGroupRolePermissions record in permissionData is applied as a role and a
        	// sensitive-data flag for its app group, so the lookups below read those values.
        	operator.setPermissions();

            ArrayList permissionData = operator.getPermissionData();
            for (int i=0; i < permissionData.size(); ++i) {
                AppGroupRolePermissions appGroupRolePermissions = (AppGroupRolePermissions)permissionData.get(i);
                operator.setPermission(
                    appGroupRolePermissions.getAppGroupId(),
                    appGroupRolePermissions.getRoleId());

                operator.setSensitiveDataAccess(
                    appGroupRolePermissions.getAppGroupId(),
                    appGroupRolePermissions.getSensitiveDataAccess());
            }
        }        
        
        // Any tree from the previous operator is removed before the new model is set.
        operatorRolesJPanel.removeAllTopLevelGroupPermissionsNodes();
        AppGroup appGroup = AppGroup.getInstance();
        OperatorRole operatorRole = OperatorRole.getInstance();        
        int numTopAppGroups = appGroup.getNumTopLevelAppGroups();        
        AppGroupElement[] appGroupElements= new AppGroupElement[numTopAppGroups];
        GPNode[] appGroupNodes= new GPNode[numTopAppGroups];
        
        // One node per top-level app group, in AppGroup order; appGroupNodes becomes the root's
        // children after the loop.
        for (int i=0; i < numTopAppGroups; ++i) {
            int groupType = appGroup.getTopLevelAppGroupType(i);
            String groupName = appGroup.getName(groupType);
            Vector operRoles = appGroup.getOperatorRoleNames(groupType);
            // With no operator, as for a new one, every group starts at its default role name and
            // without sensitive-data access.
            String operRoleName = appGroup.getDefaultOperatorRoleName(groupType);
            boolean hasSensitiveDataAccess = false;            
            Role groupRole;
            DataAccess groupAccess1;
                       
            if (operator != null) {
                operRoleName = operatorRole.getName(
                                operator.getPermission(groupType));
                hasSensitiveDataAccess = operator.hasSensitiveDataAccess(groupType);             
            }
            
            // Both branches build the same Role; they differ only in the first DataAccess
            // argument, which is true only for groups that maintain a sensitive permission.
            if (appGroup.maintainsSensitivePermission(groupType)) {
                groupRole = new Role(
                        operRoleName, operRoles);
                groupAccess1 = new DataAccess(true, hasSensitiveDataAccess);
            } else {
                groupRole = new Role(operRoleName, operRoles);
                groupAccess1 = new DataAccess(false,hasSensitiveDataAccess);
            }
            
            appGroupElements[i] = new AppGroupElement(groupType, groupName, groupRole, groupAccess1);      
            GPNode appNode = new GPNode(appGroupElements[i]);            
            appGroupNodes[i] = appNode;            
            // Any value change on a top-level node marks the permissions as unsaved; role changes
            // also reach propertyChange through the listener registered on the next line.
            appNode.addNodeValueChangeListener
            (
              new PropertyChangeListener()
              {
                  public void propertyChange(PropertyChangeEvent evt)
                  { 
                      permissionsDifferFromInitialValues = true;
                  }
              }
            );
            appNode.addOperatorRoleValueChangeListener(this);
            // Recursion adds every level of subgroups below this node.
            addSubGroupNodes(appNode, operator);
            appGroupElement.setChildren(appGroupElements);
        }  
        rootNode.setChildren(appGroupNodes);
        GPModel gpModel = new GPModel(rootNode);

        operatorRolesJPanel.setModel(gpModel);
        operatorRolesJPanel.expandRoles();
        // Cleared last, so the freshly built tree is the baseline for unsavedDataExists.
        permissionsDifferFromInitialValues = false;
    }

    /**
     * Adds one tree level below parentGroupNode, then recurses into subgroups that have subgroups
     * of their own. Each child's role choices come from operatorRole.getOperatorRoleNames applied
     * to a parent role name and the child group's own role names. The child's current role comes
     * from the operator, or from the group default when operator is null.
     */
    private void addSubGroupNodes(GPNode parentGroupNode, CMISOperator operator)
    {
        AppGroupElement[] appGroupElements;
        GPNode[] appGroupNodes;
        GPNode nodeToAdd = null;

        AppGroup appGroup = AppGroup.getInstance();
        OperatorRole operatorRole = OperatorRole.getInstance();
        int parentGroupType = parentGroupNode.getGroupType();
        int numSubGroups = appGroup.getNumSubGroups(parentGroupType);
        appGroupElements = new AppGroupElement[numSubGroups];
        appGroupNodes = new GPNode[numSubGroups];
        for (int i=0 ; i < numSubGroups; ++i) {
            int currentGroupType = appGroup.getSubGroupType(parentGroupType,i);
            String currentGroupName = appGroup.getName(currentGroupType);
            Vector parentGroupOperRoleNames =
            operatorRole.getOperatorRoleNames(
            appGroup.getDefaultOperatorRoleName(parentGroupType),
            appGroup.getOperatorRoleNames(currentGroupType));
            
            String currentGroupOperRoleName =
            appGroup.getDefaultOperatorRoleName(currentGroupType);

            boolean hasSensitiveDataAccess = false;
            if (operator != null) {
                // For an existing operator, the choices follow the role the operator actually
                // holds in the parent group, not the parent's default role used above.
                parentGroupOperRoleNames = operatorRole.getOperatorRoleNames(
                    operatorRole.getName(operator.getPermission(parentGroupType)),
                    appGroup.getOperatorRoleNames(currentGroupType));

                currentGroupOperRoleName =
                    operatorRole.getName(operator.getPermission(currentGroupType));

                hasSensitiveDataAccess = operator.hasSensitiveDataAccess(currentGroupType);
            }
            GroupPermissionsNode currentGroupNode;
            // Only groups that maintain a sensitive permission carry the operator's sensitive-data
            // flag in their element; the others get DataAccess(false, false).
            if (appGroup.maintainsSensitivePermission(currentGroupType))
            {
                currentGroupNode = new GroupPermissionsNode(
                currentGroupType,
                currentGroupName,
                parentGroupOperRoleNames,
                currentGroupOperRoleName,
                hasSensitiveDataAccess);

                appGroupElements[i] = new AppGroupElement(currentGroupType, currentGroupName, new Role(
                        currentGroupOperRoleName, parentGroupOperRoleNames), new DataAccess(true,hasSensitiveDataAccess)); 
            } else {
                currentGroupNode = new GroupPermissionsNode(
                currentGroupType,
                    currentGroupName,
                    parentGroupOperRoleNames,
                    currentGroupOperRoleName);
                    
                 appGroupElements[i] = new AppGroupElement(currentGroupType, currentGroupName, new Role(
                        currentGroupOperRoleName, parentGroupOperRoleNames), new DataAccess(false,false));  
            }    
            
            appGroupNodes[i] = new GPNode(appGroupElements[i]); 
            nodeToAdd = appGroupNodes[i];            
            // The node is added to the parent here, and after the loop the full array is also set
            // as the parent's children.
            parentGroupNode.add(nodeToAdd);
            
            currentGroupNode.addNodeValueChangeListener
            (
               new PropertyChangeListener()
               {
                   public void propertyChange(PropertyChangeEvent evt)
                   {                   	
                       permissionsDifferFromInitialValues = true;
                       
                   }                                         
               }
            );
            
            // Each subgroup node marks the permissions unsaved on any change, and the next line
            // routes its events to propertyChange, which acts only on the operatorRole property.
            nodeToAdd.addNodeValueChangeListener
            (
              new PropertyChangeListener()
              {
                  public void propertyChange(PropertyChangeEvent evt)
                  { 
                      permissionsDifferFromInitialValues = true;
                  }
              }
            );

            nodeToAdd.addNodeValueChangeListener(this);

            // Recursion stops at groups with no subgroups, so the depth follows the AppGroup
            // hierarchy.
            int numSubSubGroups = appGroup.getNumSubGroups(currentGroupType);
            if (numSubSubGroups > 0)
            {	
            	addSubGroupNodes(appGroupNodes[i], operator);
            	
            }
        }
        parentGroupNode.setChildren(appGroupNodes);
    }
    
    /**
    Retrieves all the operator data from the different panels
    and stores them in a CMISOperator object.

    @param  operator The operator to fill in; when null, a new one is created.
    @return The CMISOperator object holding the operator data
    **/

    public CMISOperator getCMISOperator(CMISOperator operator) 
    {
    	
    	// A new operator gets the logged-in operator's COG ID, so every operator created here
    	// belongs to that COG.
    	long cogID = cmisOperator.getCOGID();    
        
        if(operator == null)
        {
            // A new operator gets ID -1, which save checks to choose the create request over the
            // update request.
            operator = new CMISOperator(
                -1, cogID, null, null, null, false, true);

            operator.setPermissions();
        }

        // Writes into the passed object, not a copy, so a list entry passed in holds the panel
        // values afterwards even when a later save fails.
        operator.setLoginID(operatorIDPasswordJPanel.getLoginID());
        
        operator.setPerson(
            new Person(
                operatorNameOrgTitleJPanel.getPrefix(),
                operatorNameOrgTitleJPanel.getFirstName(),
                operatorNameOrgTitleJPanel.getMiddleName(),
                operatorNameOrgTitleJPanel.getLastName(),
                operatorNameOrgTitleJPanel.getSuffix()));
        operator.setOrg(operatorNameOrgTitleJPanel.getOrg());
        operator.setTitle(operatorNameOrgTitleJPanel.getOperatorsTitle());
        // The password is read only for admins, and only while the panel shows password fields
        // instead of the reset button, as it does for a new operator. It is stored hashed with
        // OperatorUtils.hash1 alongside the readable text that save validates; otherwise the
        // stored password is kept.
        if (hasAdminForCOG && !operatorIDPasswordJPanel.useResetJButton()) {
            String password = operatorIDPasswordJPanel.getPassword();
            
            operator.setPassword(OperatorUtils.hash1(password));
            operator.setReadablePassword(password);
        }
        
        operator.setAddress(
            new Address(
                addressJPanel.getStreetAddress1(),
                addressJPanel.getStreetAddress2(),
                addressJPanel.getCity(),
                addressJPanel.getState(),
                addressJPanel.getZipCode(),
                addressJPanel.getCountry()));
        operator.setContactInfoList(contactInfoJPanel.getContactInfoItems());
        operator.setCOGPOC(cogPOCActivatedJPanel.isCOGPOC());
        operator.setActivated(cogPOCActivatedJPanel.isActivated());
        
        OperatorRole operatorRole = OperatorRole.getInstance();
        // Each top-level node's role name is turned back into a role type with
        // operatorRole.getType, and setSubGroupPermissions does the same for every descendant. The
        // local rootNode below is a top-level node of the roles panel, not the field.
        int numRootNodes = operatorRolesJPanel.getNumTopLevelGPNodes();
        for (int ndx = 0; ndx < numRootNodes; ++ndx)
        {
            GPNode rootNode = operatorRolesJPanel.getTopLevelGPNode(ndx);
            
            int groupType = rootNode.getGroupType();
            String operatorRoleName = rootNode.getOperatorRole();
            boolean hasSensitiveDataAccess = rootNode.hasSensitiveDataAccess();
            operator.setPermission(
                groupType,
                operatorRole.getType(operatorRoleName));

            operator.setSensitiveDataAccess(groupType, hasSensitiveDataAccess);
            setSubGroupPermissions(rootNode, operator);
        }                
		
        return operator;
    }
    
    /**
     * Depth-first walk that copies each descendant node's role type and sensitive-data flag into
     * the operator; under a top node it handles the first child, that child's whole subtree, then
     * the next child.
     */
    private void setSubGroupPermissions(GPNode groupNode, CMISOperator operator)
    {
    	OperatorRole operatorRole = OperatorRole.getInstance();
        int numSubGroupNodes = groupNode.getChildCount();
        for (int ndx = 0; ndx < numSubGroupNodes; ++ndx)
        {
            GPNode tmpNode = (GPNode)groupNode.getChildAt(ndx);
            int groupType = tmpNode.getGroupType();
            String operatorRoleName = tmpNode.getOperatorRole();
            boolean hasSensitiveDataAccess = tmpNode.hasSensitiveDataAccess();
            operator.setPermission(
                groupType,
                operatorRole.getType(operatorRoleName));

            operator.setSensitiveDataAccess(groupType, hasSensitiveDataAccess);
            setSubGroupPermissions(tmpNode, operator);
        }
    }

    /**
     * Checks if the operator has all the required information.
     *
     * @return whether the operator has all the required information
     */
    private boolean isInfoValid(CMISOperator operator)
    {
        boolean isValid = false;

        // Admins must supply a non-null, non-empty password besides first name, last name and
        // login; for others the two names are enough. First name, last name and login must be
        // non-null, since their lengths are read.
        if (hasAdminForCOG == true) {
            String password = operator.getPassword();
            if ((password != null) &&
                (operator.getPerson().getFirstName().length() > 0) &&
                (operator.getPerson().getLastName().length() > 0) &&
                (operator.getLoginID().length() > 0) &&
                (password.length() > 0)) {
                    isValid = true;
            }                     
        } else if ((operator.getPerson().getFirstName().length() > 0) &&
            (operator.getPerson().getLastName().length() > 0)) {
            isValid = true;
        }
        // A comma in the login fails the check in both cases and switches the message that save
        // shows: for login "ab,c" the dialog reads INVALID_CHARACTERS instead of EMPTY_FIELD.
        if ((operator.getLoginID().length() > 0) &&
            ((operator.getLoginID().indexOf(",")) >= 0)) {                          
            mstrErrorMsg = INVALID_CHARACTERS;
            isValid = false;
        }

        return isValid;
    }
    
    /**
     * Rebaselines all panels and clears the permissions flag; it runs after loading and after each
     * successful save.
     */
    private void setInitialValuesToCurrentValues() {        
        operatorNameOrgTitleJPanel.setInitialValuesToCurrentValues();
        operatorIDPasswordJPanel.setInitialValuesToCurrentValues();
        addressJPanel.setInitialValuesToCurrentValues();
        contactInfoJPanel.setInfoDiffersFromInitialValues(false);
        contactInfoJPanel.getContactInfoTable().setIsModified(false);
        cogPOCActivatedJPanel.setInitialValuesToCurrentValues();
        permissionsDifferFromInitialValues = false;
        
    }
    
    /**
     * Inform client that data has been modified.
     */
    private void setUnsavedDataExists(boolean bUnsavedDataExists) {
		// Only the contact table has a settable modified flag here, so true marks that table;
		// false rebaselines every panel through setInitialValuesToCurrentValues.
		if (bUnsavedDataExists) {
			contactInfoJPanel.getContactInfoTable().setIsModified(true);
		} else {
			setInitialValuesToCurrentValues();
		}
	}

    /**
     * Sets the operator's data to be viewable or editable.
     *
     * @param viewOnly whether to make the data viewable only
     */
    private void setViewOnly(boolean viewOnly) 
    {
        // Applies to all six panels, the roles tree included.
        operatorNameOrgTitleJPanel.setViewOnly(viewOnly);
        operatorIDPasswordJPanel.setViewOnly(viewOnly);
        addressJPanel.setViewOnly(viewOnly);
        contactInfoJPanel.setViewOnly(viewOnly);
        cogPOCActivatedJPanel.setViewOnly(viewOnly);
        operatorRolesJPanel.setViewOnly(viewOnly);
    }

    private void logWarning(String message)
    {
        logger.warning(LOG_PREFIX +  message);
    }

    /**
     * Debug dump of an operator to standard output; permissions are printed by walking AppGroup
     * from its top-level groups through printSubGroupPermissions.
     */
    private void printCMISOperator(CMISOperator cmisOperator)
    {
        AppGroup appGroup = AppGroup.getInstance();
        
        Person person = cmisOperator.getPerson();
        System.out.println("NAME:");
        System.out.println(person.getPrefix() + " " +
            person.getFirstName() + " " +
            person.getMiddleName() + " " +
            person.getLastName() + " " +
            person.getSuffix());

        String org = cmisOperator.getOrg();
        String title = cmisOperator.getTitle();
        System.out.println("ORG = " + org + " - TITLE = " + title);
        String loginID = cmisOperator.getLoginID();
        String password = cmisOperator.getPassword();
        System.out.println("OPERATORj ID = " + loginID +
            " -  PASSWORD = " + password);

        Address address = cmisOperator.getAddress();
        System.out.println("ADDRESS:");
        System.out.println(address.getStreetAddress1());
        System.out.println(address.getStreetAddress2());
        System.out.println(address.getCity() + ", " +
            address.getState() + " " + address.getZipCode());
        System.out.println("CONTACT INFORMATION:");
        int numContactInfos = cmisOperator.getNumContactInfo();
        for (int ndx=0; ndx < numContactInfos; ++ndx) {
            ContactInfo contactInfo = cmisOperator.getContactInfo(ndx);
            String type = contactInfo.getType();
            String value = contactInfo.getValue();
            System.out.println("   CONTACT TYPE = " + type + " - CONTACT VALUE = " + value);
        }
        System.out.println("COG POC: " + cmisOperator.isCOGPOC());
        System.out.println("ACTIVATED: " + cmisOperator.isActivated());

        OperatorRole operatorRole = OperatorRole.getInstance();
        int numTopAppGroups = appGroup.getNumTopLevelAppGroups();
        for (int topNdx=0; topNdx < numTopAppGroups; ++topNdx) {
            int topGroupType = appGroup.getTopLevelAppGroupType(topNdx);
            System.out.println(appGroup.getName(topGroupType) + " - " +
                operatorRole.getName(cmisOperator.getPermission(topGroupType)) + " - " +
                cmisOperator.hasSensitiveDataAccess(topGroupType));
            printSubGroupPermissions(topGroupType, cmisOperator, "  ");

        }
    }

    private void printSubGroupPermissions(int groupType, CMISOperator cmisOperator, String tab)
    {
        AppGroup appGroup = AppGroup.getInstance();
        OperatorRole operatorRole = OperatorRole.getInstance();
        
        int numSubAppGroups = appGroup.getNumSubGroups(groupType);
        for (int subGroupNdx=0; subGroupNdx < numSubAppGroups; ++subGroupNdx) {
            int subGroupType = appGroup.getSubGroupType(groupType, subGroupNdx);
            System.out.println(tab + appGroup.getName(subGroupType) + " - " +
                operatorRole.getName(cmisOperator.getPermission(subGroupType)) + " - " +
                cmisOperator.hasSensitiveDataAccess(subGroupType));

                    // Each level adds two spaces of indentation: top-level groups print flush,
                    // their subgroups with two spaces, and the next level with four.
                    printSubGroupPermissions(subGroupType, cmisOperator, tab + "  ");
        }
    }

    /**
     * Wires this frame's actions into the desktop File menu and toolbar by item number: the New
     * item (admins only), Save, Close, and item 53, which gets the delete listener built in the
     * constructor.
     */
    public void configureFileDesktopMenu(FileDesktopMenu fileDesktopMenu) {        
        
        if (hasAdminForCOG) 
        {   
                //menu & tools item NEW
                final OperatorProfileIFrame thisIFrame = this;
            // Item 1 becomes visible and goes onto the toolbar only for admins; other operators
            // get no New action from this frame.
            fileDesktopMenu.setMenuItemVisible(
                1, true);

                fileDesktopMenu.setMenuItemActionListener(
                1,
                new ActionListener()  {
                    public void actionPerformed(ActionEvent e)
                   {
                   	boolean bSelConfirmed = true;
                   	
                   	// With unsaved edits, No discards them, Yes starts the new operator only if
                   	// the save succeeds, and closing the dialog answers neither, so nothing
                   	// happens.
                   	if (unsavedDataExists()) {
                   		int sel = JOptionPane.showInternalConfirmDialog(
                   				thisIFrame,
                   				CREATE_OPERATOR,
                   				CONFIRM_OPERATOR_CREATION,
                   				JOptionPane.YES_NO_OPTION,
                   				JOptionPane.QUESTION_MESSAGE);
                   		
                   		bSelConfirmed = (sel == JOptionPane.NO_OPTION ? true : false);  
                   		if (sel == JOptionPane.YES_OPTION) {
                   			// With no selection, getCMISOperator builds a new operator, so a
                   			// pending new operator is created before the panels are cleared.
                   			bSelConfirmed = save(getCMISOperator((CMISOperator)operatorsJList.getSelectedValue()));
                   		}
                   	} 
                   
                   	if (bSelConfirmed) {
                   	   		
                        // A null previouslySelectedOperator marks the panels as holding a new
                        // operator, which operatorsJListValueChanged checks before prompting;
                        // setUseResetJButton(false) shows password fields so getCMISOperator reads
                        // the password.
                        previouslySelectedOperator = null;
                        initializeInfo(null);
                        initializeRoles(null);
                        operatorIDPasswordJPanel.setUseResetJButton(false);
                    }                    
                }
            });
            
            fileDesktopMenu.setAvailableOnToolBar(
                1, true);
		}
        	
        //File and Tools --> Save menu item
		
		
			fileDesktopMenu.setMenuItemVisible(
				4, true);
			fileDesktopMenu.setMenuItemActionListener(
				4,
				new ActionListener()  {
					public void actionPerformed(ActionEvent e) {                					
						CMISOperator cmisOperatorTmp = null;
												
						// Save with a selection updates that entry; without one, a new operator is
						// built from the panels, which a non-admin turns into their own record by
						// copying its IDs.
						if(operatorsJList.getSelectedValue() != null){
							cmisOperatorTmp = getCMISOperator((CMISOperator)operatorsJList.getSelectedValue());
							save(cmisOperatorTmp);
						}else{
							cmisOperatorTmp = getCMISOperator(null);							
							
							if(opetatorWithNoAdminPermission != null){
								cmisOperatorTmp.setOperatorID(opetatorWithNoAdminPermission.getOperatorID());
								cmisOperatorTmp.setContactID(opetatorWithNoAdminPermission.getContactID());	
								cmisOperatorTmp.setOrgID(opetatorWithNoAdminPermission.getOrgID());							
							}
							save(cmisOperatorTmp);
						}
					}
				} 
			);
			//Add save option to button bar
			fileDesktopMenu.setAvailableOnToolBar(
				4, true);
                      
        // close
        fileDesktopMenu.setMenuItemVisible(
            3, true);
        // Close uses alClose, which goes through doDefaultCloseAction and the closing listener's
        // prompt.
        fileDesktopMenu.setMenuItemActionListener(
            3,
			alClose);
        
        fileDesktopMenu.setMenuItemVisible(
        		53, true);
        
        // Item 53 runs alDelete, which deactivates the selected operator after confirmation.
        fileDesktopMenu.setMenuItemActionListener(
        		53, alDelete);
        
        fileDesktopMenu.setAvailableOnToolBar(53, true);

    }

    /**
     * Loads the admin configuration and reads the help ID under a key chosen by hasAdminForCOG; a
     * ConfigurationException logs a warning and the method returns null.
     */
    public String getHelpID() {
        String helpID = null;

        try {
            Configuration config = ConfigurationManager.getConfiguration(ADMIN_CONFIG_FILENAME);

            if(hasAdminForCOG) 
                helpID = config.getString("adminoperatorprofileiframe" + "/helpid");               
            else
                helpID = config.getString("operatorprofileiframe" + "/helpid");
            
        } catch (ConfigurationException ce) {
            logWarning("Unable to retrieve OperatorProfileIFrame's Help ID. - " + ce);
        }

        return helpID;
    }

   /**
    * Determine if any unsaved changes have been made.
    *
    * @return whether any unsaved changes have been made
    */
    public boolean unsavedDataExists() {
        // True when any panel differs from its baseline or the permission tree changed; the COG
        // POC and activated panel counts even for non-admins, where it is not in the layout.
        return (operatorNameOrgTitleJPanel.infoDiffersFromInitialValues() ||
            operatorIDPasswordJPanel.infoDiffersFromInitialValues() ||
            addressJPanel.infoDiffersFromInitialValues() ||
            contactInfoJPanel.infoDiffersFromInitialValues() ||
            cogPOCActivatedJPanel.infoDiffersFromInitialValues() ||
            permissionsDifferFromInitialValues);
    }
    
        
    
    /**
     * Reacts only to operatorRole changes coming from tree nodes. If the new role leaves a
     * descendant ranked above it, the user confirms: Yes demotes those descendants, No restores
     * the old role. The role choices of the whole subtree are then recomputed from the node's
     * current role and the roles panel is refreshed.
     */
    public void propertyChange(
        java.beans.PropertyChangeEvent evt)
    {    	    	
        Object source = evt.getSource();
        if (source instanceof GPNode)
        {
            GPNode GPNode = (GPNode)source;
            String propName = evt.getPropertyName();
            if (propName.equals("operatorRole"))
            {
                // The old value is kept so that a declined change can be undone with
                // resetOperatorRole.
                String oldOperatorRoleName = evt.getOldValue().toString();
                if (aChildNodeHasHigherRank(GPNode))
                {
                    if (JOptionPane.showInternalConfirmDialog(
                        this,
                        AUTO_CHANGE_CHILD,
                        CONFIRM_AUTO_CHANGE,
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
                    {
                        demoteChildren(GPNode);
                    }
                    else
                    {   
                        GPNode.resetOperatorRole(oldOperatorRoleName);
                    }
                }         
                updateChildrenOperatorRoleNames(GPNode);
                operatorRolesJPanel.refreshRoles();
            }
        }
        
    }
    
    /**
     * True when any node below parentNode has a role ranked above parentNode's role; the loop
     * stops at the first hit.
     */
    private boolean aChildNodeHasHigherRank(GPNode parentNode)
    {
        boolean nodeHasHigherRank = false;
        OperatorRole operatorRole = OperatorRole.getInstance();
        String parentOperatorRole = parentNode.getOperatorRole();
        int numChildNodes = parentNode.getChildCount();
        for (int ndx = 0; ndx < numChildNodes && !nodeHasHigherRank; ++ndx)
        {
            GPNode childNode = (GPNode)parentNode.getChildAt(ndx);
            nodeHasHigherRank =
                operatorRole.hasHigherRank(childNode.getOperatorRole(), parentOperatorRole);

            if (!nodeHasHigherRank)
            {   
                // Deeper levels are compared with the same starting role through the two-argument
                // overload, not with their own parent: if a child equals the parent's new role but
                // a grandchild outranks it, the result is still true.
                nodeHasHigherRank =
                    aChildNodeHasHigherRank(childNode, parentOperatorRole);
            }
        }
        return nodeHasHigherRank;
    }

    /**
     * Helper for the check above: compares every node below parentNode with the fixed
     * operatorRoleName and stops at the first that ranks higher.
     */
    private boolean aChildNodeHasHigherRank(GPNode parentNode, String operatorRoleName)
    {
        boolean nodeHasHigherRank = false;
        OperatorRole operatorRole = OperatorRole.getInstance();
        int numChildNodes = parentNode.getChildCount();
        for (int ndx = 0; ndx < numChildNodes && !nodeHasHigherRank; ++ndx)
        {
            GPNode childNode = (GPNode)parentNode.getChildAt(ndx);
            nodeHasHigherRank =
                operatorRole.hasHigherRank(childNode.getOperatorRole(), operatorRoleName);

            if (!nodeHasHigherRank)
            {   
                nodeHasHigherRank =
                    aChildNodeHasHigherRank(childNode, operatorRoleName);
            }
        }
        return nodeHasHigherRank;
    }

    /**
     * Visits every descendant. A child ranked above its parent's role takes that role, and its own
     * children are then compared with the child's role, lowered or not. Example: with the parent
     * set to X and both child and grandchild above X, the child becomes X first, then the
     * grandchild is compared with X and lowered too.
     */
    private void demoteChildren(GPNode parentNode)
    {
        OperatorRole operatorRole = OperatorRole.getInstance();
        String parentOperatorRole = parentNode.getOperatorRole();
        int numChildNodes = parentNode.getChildCount();
        for (int ndx = 0; ndx < numChildNodes; ++ndx)
        {
            GPNode childNode = (GPNode)parentNode.getChildAt(ndx);
            if (operatorRole.hasHigherRank(
                childNode.getOperatorRole(), parentOperatorRole))
            {   
                childNode.setOperatorRole(parentOperatorRole);
            }
            demoteChildren(childNode);
        }
    }

    /**
     * Top-down walk that recomputes each descendant's allowed role names from its parent's current
     * role, so a child's list is set before that child's role is used for its own children.
     */
    private void updateChildrenOperatorRoleNames(GPNode parentNode)
    {   
        AppGroup appGroup = AppGroup.getInstance();
        OperatorRole operatorRole = OperatorRole.getInstance();
        String parentOperatorRole = parentNode.getOperatorRole();
        int numChildNodes = parentNode.getChildCount();
        for (int ndx = 0; ndx < numChildNodes; ++ndx)
        {
            GPNode childNode = (GPNode)parentNode.getChildAt(ndx);
            childNode.setOperatorRoleNames(
                operatorRole.getOperatorRoleNames(
                    parentOperatorRole,
                    appGroup.getOperatorRoleNames(childNode.getGroupType())));

            updateChildrenOperatorRoleNames(childNode);
        }
    }
    /**
     * @see org.drarimex.client.app.reporting.CMISReportsInterface#getReportGroups()
     */
    public Collection getReportGroups() {
        // Offers exactly one report group, the value 100.
        Collection reportGroups = new Vector();
        reportGroups.add(new Integer(100));
        return reportGroups;
    }

    /**
     * @see org.drarimex.client.app.reporting.CMISReportsInterface#getReportData(int)
     */
    public Map getReportData(int reportGroupType) {
        // The map always holds operatorCogId and operatorId as strings. For admins, operatorId is
        // the selected entry's ID, or stays -1 with no selection, for example while a new operator
        // is being entered; for others it is their own ID.
        Map reportData = new Hashtable();
        
        // Put the current operator's COG ID
        reportData.put("operatorCogId", String.valueOf(cmisOperator.getCOGID()));
        
        // Put a default so there is always an operatorId key
        // in the report data.
        reportData.put("operatorId", String.valueOf(-1L));

        if (hasAdminForCOG) {        	 
        	
        	if (!operatorsJList.isSelectionEmpty()) {
	            CMISOperator operator = 
	                (CMISOperator)operatorsJList.getSelectedValue();

	            if (operator != null) {
	                reportData.put("operatorId", String.valueOf(operator.getOperatorID()));
	            }
        	}
            
        } else { // Just send the current operator then
            reportData.put("operatorId", String.valueOf(cmisOperator.getOperatorID()));
        }
        return reportData;
    }
    
    /**
     * Validates the operator, then creates or updates it on the server and reports the outcome in
     * a dialog; it returns true only on a successful reply. A failed validation or pre-check shows
     * a message, re-selects the operator in the list and returns false.
     */
    public boolean save(CMISOperator operator){
    	
    	boolean bSuccess = false;
    	
    	//Check if connection of server is alive
      		
      	if (cmisServicesProxy.getIsConnectionAlive()){
      		
      		// Default message for an isInfoValid failure; isInfoValid replaces it when the login
      		// contains a comma.
      		mstrErrorMsg = EMPTY_FIELD;
            
            if (isInfoValid(operator))
            {             	
                // The login length limit applies only to new operators (ID -1): with the default
                // limit of 15, a 16-character login is rejected before any request, while existing
                // operators skip this check.
                if(operator.getLoginID().length() > getOperatorIdLength() &&
                		operator.getOperatorID() == -1){
			            
			            CMISDesktopMessage.getInstance().showMessage(
	                    cmisDesktopJFrame.getMainJDesktopPane(),
	                    INVALID_LENGTH, INVALID_FIELD);
	                    bSuccess = false;
	                    operatorsJList.setSelectedValue(operator, true);
	                    return bSuccess;
                }
                          
                String validationMsg = null;
                // The readable password is checked only when one is set on the operator, as
                // getCMISOperator does for an admin entering a password.
                if (operator.getReadablePassword() != null) {
                	validationMsg = verifypassword.checkPasswordValid(operator.getReadablePassword());
                }
		            if (validationMsg == null) {
                    
                    if (hasAdminForCOG) 
                    {                    	                        
                        // Admins create when the ID is -1 and update otherwise; non-admins always
                        // send an update.
                        if (operator.getOperatorID() == -1) 
                        {	                            	
                        	
                            // new operator 
                        	                            	
                            // validate input
                            boolean bPasswordsMatch = operatorIDPasswordJPanel.validateMatchingPasswords();
                            // A new operator also needs the password and its confirmation in the
                            // panel to match.
                            if(bPasswordsMatch)
                            {
                            	try
                            	{  
  	                              RequestCreateOperatorMsg reqMsg = new RequestCreateOperatorMsg();
  	                              reqMsg.setObjectProperty("CMISOperator", operator);
  	                              CorrelatedReplyMsg replyMsg = cmisServicesProxy.sendMessageAndWait(reqMsg, -2L);
  	                                
  	                              if (replyMsg instanceof ResponseCreateOperatorMsg) 
  	                              {
  	                            	  
  	                            	ResponseCreateOperatorMsg replyCreMsg = (ResponseCreateOperatorMsg) replyMsg;
  	                            	  
  	                                if (!replyMsg.getBooleanProperty("Success"))
  	                                {	
  	                                    CMISDesktopMessage.getInstance().showMessage(
  	                                    cmisDesktopJFrame.getMainJDesktopPane(),
  	                                    SAVE_FAILED_TEXT,
  	                                    SAVE_FAILED_TITLE);
  	                                    bSuccess = false;
  	                                } else 
  	                                {  	                                	  	                                	                                    
  	                                    JOptionPane.showMessageDialog(OperatorProfileIFrame.this,
  	                                    "Save was successful. \n" + "If operator is not active after 10 minutes,\n" + "please call the DMIS Help Desk");
  	                                    setInitialValuesToCurrentValues();  	                                    
  	                                   
  	                                    // The reply content is the new operator ID, replacing -1
  	                                    // so that later saves of this entry go through the update
  	                                    // request. The entry is also added to operatorsList so
  	                                    // doRefresh keeps it.
  	                                    operator.setOperatorID((Long)replyCreMsg.getContent());        
  	                                    operatorsListModel.addElement(operator);
  	                                    operatorsList.add(operator);
  	                                    
  	                                    // Keeps an existing selection, or selects the newly added
  	                                    // entry when nothing is selected.
  	                                    if(operatorsJList.getSelectedIndex() >= 0){                                    	
  	                                    	operatorsJList.setSelectedIndex(operatorsJList.getSelectedIndex());                                    	
  	                                    }else{                                    	                                    	
  	                                    	int indexSel = operatorsListModel.indexOf(operator);
  	                                    	operatorsJList.setSelectedIndex(indexSel);  	                                    	
  	                                    }  	                                    
  	                                    bSuccess = true;
  	                                }
  	                              } else if (replyMsg instanceof TransportExceptionMsg) {
  	                                TransportExceptionMsg replyMsg1 = (TransportExceptionMsg)replyMsg;
  	                                logWarning("Unable to create Operator "
  	                                	+ operator.getName() + ". - " + (replyMsg1).getException());
  	                                bSuccess = false;
  	                              }
                            	} 
                            	catch (TransportException te)
                            	{
                            		logWarning("Unable to create Operator "
                                		+ operator.getName() + ". - " + te);
                            		bSuccess = false;
                            	}  
                            	
                            } else {
                            	JOptionPane.showMessageDialog(OperatorProfileIFrame.this, "Passwords do not match.\n Please try again.");
                            	bSuccess = false;
                            }                            
                            
                        } else {  
                            // old operator
                        	
                        	try
                        	{
  	                            RequestUpdateOperatorMsg reqMsg = new RequestUpdateOperatorMsg();
  	                            reqMsg.setObjectProperty("CMISOperator", operator);                    
  	                            CorrelatedReplyMsg replyMsg =
  	                            cmisServicesProxy.sendMessageAndWait(reqMsg, -2L);
  	                            
  	                            if (replyMsg instanceof ResponseUpdateOperatorMsg)
  	                            {
  	                                if(!replyMsg.getBooleanProperty("Success"))
  	                                {
  	                                    CMISDesktopMessage.getInstance().showMessage(
  	                                    cmisDesktopJFrame.getMainJDesktopPane(), SAVE_FAILED_TEXT,
  	                                    SAVE_FAILED_TITLE);
  	                                    bSuccess = false;
  	                                }else{
  	                            	  
  	                                    JOptionPane.showMessageDialog(OperatorProfileIFrame.this,
  	                                     "Save was successful. \n" + "Operator Permissions will not take effect until the application is restarted.");
  	                                    setInitialValuesToCurrentValues();
  	                                    
  	                                    //refresh
  	                                    int operatorListSize = operatorsListModel.size();
  	                                    
	                                        // After a successful update the model is copied into
	                                        // an array, cleared and refilled from that array, so
	                                        // every entry, the edited one included, is added to
	                                        // the model again.
	                                        CMISOperator[] operatorArray = new CMISOperator[operatorListSize];
	
  	                                    for(int iPos=0;iPos < operatorListSize; ++iPos){
  	                                        			operatorArray[iPos] = (CMISOperator)operatorsListModel.get(iPos);
  	                                    }
  	                                    
  	                                    operatorsListModel.clear();
  	                                    operatorsListModel.addAll(operatorArray);
  	                                    
  	                                    bSuccess = true; 	                                    
  	                                }
  	                              } else if (replyMsg instanceof TransportExceptionMsg) {
  	                                TransportExceptionMsg replyMsg1 = (TransportExceptionMsg)replyMsg;
  	                                logWarning("Unable to update Operator "
  	                                	+ operator.getName() + ". - " + (replyMsg1).getException());
  	                                bSuccess = false;
  	                              }
                        	} 
                        	catch (TransportException te)
                        	{
                        		logWarning("Unable to update Operator " + operator.getName() + ". - " + te);
                        		bSuccess = false;
                        	}
                        }
                    } 
                    else 
                    {
                    	try
                    	{                               
                            RequestUpdateOperatorMsg reqMsg = new RequestUpdateOperatorMsg();
                            reqMsg.setObjectProperty(
                                "CMISOperator", operator);
                    
                            CorrelatedReplyMsg replyMsg =
                            cmisServicesProxy.sendMessageAndWait(reqMsg, -2L);
                            
                            if (replyMsg instanceof ResponseUpdateOperatorMsg)
                            {
                                if(!replyMsg.getBooleanProperty("Success"))
                                {
                                    CMISDesktopMessage.getInstance().showMessage(
                                    cmisDesktopJFrame.getMainJDesktopPane(), SAVE_FAILED_TEXT,
                                    SAVE_FAILED_TITLE);
                                    bSuccess = false;
                                } else {
                            	  
                                    JOptionPane.showMessageDialog(OperatorProfileIFrame.this,
                                    "Save was successful.");
                                    setInitialValuesToCurrentValues();
                                    bSuccess = true;
                                }
                            } else if (replyMsg instanceof TransportExceptionMsg) {
                                TransportExceptionMsg replyMsg1 = (TransportExceptionMsg)replyMsg;
                                logWarning("Unable to update Operator "
                                	+ operator.getName() + ". - " + (replyMsg1).getException());
                                bSuccess = false;
                            }
                    	} 
                    	catch (TransportException te)
                    	{
                    		logWarning("Unable to update Operator " + operator.getName() + ". - " + te);
                    		bSuccess = false;
                    	}
                    }
                } else {
                    // A failed password check shows the validator's own message under the
                    // INVALID_FIELD title.
                    CMISDesktopMessage.getInstance().showMessage(
                    cmisDesktopJFrame.getMainJDesktopPane(),
                    validationMsg,
                    INVALID_FIELD);
                    operatorsJList.setSelectedValue(operator, true);
                    bSuccess = false;
                    
                }
            } else {
                CMISDesktopMessage.getInstance().showMessage(
                cmisDesktopJFrame.getMainJDesktopPane(), mstrErrorMsg,
                mstrErrorTitle);
                operatorsJList.setSelectedValue(operator, true);
                bSuccess = false;
            }

		} else {
            cmisDesktopJFrame.setStatusText(
            "No Server Connectivity. Unable to Save Operator Information.",
            Color.red);
            bSuccess = false;
        }		
      	
      	return bSuccess;
    }
    
    
    
    /**
     * Runs the same prompt as the closing listener for callers that need a yes or no before
     * exiting. Cancel returns false, No rebaselines the panels and returns true, and Yes returns
     * the save result and sets the close operation to match. Closing the dialog without a choice
     * returns true and leaves the close operation unchanged.
     */
    public boolean continueExiting(){
    	
    	boolean bContinueExiting = true;
    	boolean bSaveOper = false;
    	
    	if (unsavedDataExists()) {
    		
            int sel =
	        JOptionPane.showConfirmDialog(
            OperatorProfileIFrame.this,
            "Changes have not been saved. \n" + "Do you want to save changes before continuing?",
            "Unsaved Changes",
            JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE);

                bSaveOper = (sel == JOptionPane.YES_OPTION ? true : false);
                
                if (sel == JOptionPane.CANCEL_OPTION) {
                    OperatorProfileIFrame.this.setDefaultCloseOperation(
                    JInternalFrame.DO_NOTHING_ON_CLOSE);
                    bContinueExiting = false;
                }
                
                // Rebaselining on No keeps a later unsavedDataExists check from prompting about
                // the same edits again.
                if (sel == JOptionPane.NO_OPTION) {
                    OperatorProfileIFrame.this.setDefaultCloseOperation(
                    JInternalFrame.DISPOSE_ON_CLOSE);
                    bContinueExiting = true;
                    setInitialValuesToCurrentValues();
                }                
    	}
    	
    	if(bSaveOper){
    		
    		CMISOperator cmisOperatorTmp = null;
    		
    		if(operatorsJList.getSelectedValue() != null){
    			cmisOperatorTmp = getCMISOperator((CMISOperator)operatorsJList.getSelectedValue());
    		}else{
    			
    			cmisOperatorTmp = getCMISOperator(null);
    			
    			if(opetatorWithNoAdminPermission != null){
    				
    				cmisOperatorTmp.setOperatorID(opetatorWithNoAdminPermission.getOperatorID());
    				cmisOperatorTmp.setContactID(opetatorWithNoAdminPermission.getContactID());
    				cmisOperatorTmp.setOrgID(opetatorWithNoAdminPermission.getOrgID());
    			}
    		}    		
    		
    		bContinueExiting = save(cmisOperatorTmp);    		
    	
	    	if (bContinueExiting) {
	    	    OperatorProfileIFrame.this.setDefaultCloseOperation(
	    	    JInternalFrame.DISPOSE_ON_CLOSE);
	    	    bContinueExiting = true;
	    	}else {
	    		OperatorProfileIFrame.this.setDefaultCloseOperation(
	    		    JInternalFrame.DO_NOTHING_ON_CLOSE);
	    		bContinueExiting = false;
	    	}    	
    	}
    	
    	return bContinueExiting;
    }
    /**
     * Rebuilds the model from operatorsList using the current filter, then re-selects the earlier
     * selection if it survived the filter, with the guard set so no prompt appears; if it was
     * filtered out, nothing is re-selected.
     */
    public void doRefresh(){    	
    
    	int operatorListSize = operatorsList.size();
    	
		//add all operators, keeping the selected one selected
		Object selected = operatorsJList.getSelectedValue();
		// The selection is read before clear(), because every entry is about to be removed from
		// the model.
		operatorsListModel.clear();
		for(int iPos=0; iPos < operatorListSize; ++iPos){					
			operatorsListModel.addElement((CMISOperator)operatorsList.get(iPos));
		}
		
		switch(filterOperatorOption){			
		
		case ACTIVE_OPTION:
			
			// Same remove-and-step-back loop as initializeOperators: for [A inactive, B inactive,
			// C active] it removes A at 0, steps back to -1, advances to 0, removes B there, and
			// keeps C.
			for(int iPos=0;iPos < operatorsListModel.size(); ++iPos){
	        	CMISOperator cmisOpUser = (CMISOperator)operatorsListModel.getElementAt(iPos);
	        	
	        	if(! cmisOpUser.isActivated()){
	        		
	        		operatorsListModel.removeElement(cmisOpUser);
	        		--iPos;
	        	}
	        }									
			break;
				
		case INACTIVE_OPTION:

			for(int iPos=0;iPos < operatorsListModel.size(); ++iPos){
	        	CMISOperator cmisOpUser = (CMISOperator)operatorsListModel.getElementAt(iPos);
	        	
	        	// The opposite test keeps only inactive operators.
	        	if(cmisOpUser.isActivated()){
	        		
	        		operatorsListModel.removeElement(cmisOpUser);
	        		--iPos;
	        	}
	        }
			break;

		// All leaves the rebuilt model unfiltered.
		case ALL_OPTION:			
			break;
		default:
			System.out.println("error refresh button");            			                		
			break;			
		}
		if (selected != null && operatorsListModel.indexOf(selected) >= 0) {
			selectingPreviousOperator = true;
			operatorsJList.setSelectedValue(selected, true);
		}
    }

    /**
     * Applies the names and descriptions to component_array by index. Any exception, such as one
     * from a null component, ends the loop silently, so the later components keep no name.
     */
    public void setAccessibility()
    {
        try
        {
            for (int iPos=0; iPos < component_array.length; iPos++)
            {
                AccessibleContext ac = component_array[iPos].getAccessibleContext();
                ac.setAccessibleDescription(accessible_descriptions[iPos]);
                ac.setAccessibleName(accessible_names[iPos]);
            }    
        }
        catch (Exception e){}
    }
    
    /**
     * Reads the maximum login length from the operatorIdLength system property, falling back to
     * 15. A TransportException logs a warning and keeps 15, and a NullPointerException during the
     * lookup, for example from a null value, also yields 15.
     */
    private int getOperatorIdLength(){
    	
    	String operatorIdLength = null;
    	int operatorIdLengthChar = 15; //default value 
    	 
    	try {		
    		DMISSystemProperties dmisSystemProperties = DMISSystemProperties.getInstance(1, cmisServicesProxy);

    		operatorIdLength = dmisSystemProperties.get("operatorIdLength").toString();    	    
    		// parseInt turns the property text into the limit; a value of "20" gives a limit of
    		// 20.
    		operatorIdLengthChar = Integer.parseInt(operatorIdLength);    	    
    	} 
    	catch (TransportException te)
		{
			Logger.getLogger("CMIS").warning(LOG_PREFIX + "Error getOperatorIdLength() - OperatorProfileIFrame  " + te);
		}
    	catch (NullPointerException npe)
		{
    		operatorIdLengthChar = 15;	//set default value
		}
    	    
    	return operatorIdLengthChar;
    }
}
