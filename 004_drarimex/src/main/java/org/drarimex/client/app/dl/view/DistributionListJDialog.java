/*
 * Shows a modal dialog that collects a name, a description, a public or private choice and a set
 * of COGs, then passes a new or edited DistributionListBean to the controller. The constructor
 * builds the widgets in init, fills them from the given bean in EDIT mode, and then centers and
 * shows the dialog. Two vectors hold the shared state: allCogsVector starts as every COG from the
 * controller and dlCogsVector holds the list's own COGs. The arrow buttons move selected entries
 * between the two vectors, and refreshCogPanel re-sorts and rebinds both lists. OK checks the
 * input before calling addDistributionList or editDistributionList and disposing the dialog.
 */
package org.drarimex.client.app.dl.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.drarimex.client.app.dl.controller.DistributionListController;
import org.drarimex.client.app.dl.model.DistributionListBean;
import org.drarimex.client.app.dl.model.DistributionListCogBean;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISImageIcon;

/**
 * Dialog for adding or editing a Distribution List.
 */
public class DistributionListJDialog extends JDialog
{    
    /**
     * Supplies the owner frame, the COG and list data and the current operator, and receives the
     * add or edit call when OK is pressed.
     */
    DistributionListController dlController = null;
    /**
     * Compared against ADD and EDIT. It decides whether populateData runs and which controller
     * call OK makes; any value other than ADD takes the edit path when saving.
     */
    int mDialogType = 0;
    /**
     * The bean being edited. It is read only in EDIT mode: populateData copies it into the fields,
     * and OK uses its id both to skip itself in the duplicate-name check and as the id of the
     * saved bean.
     */
    DistributionListBean originalDL = null;
    
    JTextField nameJTextField = new JTextField(20);
    JTextField descriptionJTextField = new JTextField(30);
    JRadioButton publicJRadioButton = new JRadioButton("Public");
    JRadioButton privateJRadioButton = new JRadioButton("Private");
    
    JScrollPane allCogsScrollPane = null;
    JScrollPane dlCogsScrollPane = null;
    
    JList allCogsJList = null;
    JList dlCogsJList = null;
    
    /**
     * Backing data for the left list. init replaces it with the controller's vector, and the move
     * buttons and populateData remove elements from it in place.
     */
    Vector allCogsVector = new Vector();
    /**
     * Backing data for the right list. populateData replaces it with originalDL.getDLCogs(), and
     * OK hands this same vector reference to the new bean.
     */
    Vector dlCogsVector = new Vector();
        
    public static int ADD = 1;
    public static int EDIT = 2;
    
    
    
// ------------------------ CORE METHODS ------------------------
    
	/**
	 * Constructor.
	 */
    public DistributionListJDialog( String title, DistributionListController controller, int dialogType, DistributionListBean dlBean) 
    {
    	// The controller's desktop frame becomes the owner, so the controller must be non-null; a
    	// null one throws here, before the try block.
    	super(controller.getCMISDesktopJFrame(), title);
    	
    	dlController = controller;
        mDialogType = dialogType;
        originalDL = dlBean;
        
        try 
        {
            // init must come before populateData, which writes into the fields and lists created
            // here and removes entries from the allCogsVector filled here.
            init();
            
            if( mDialogType == EDIT)
            	populateData();
            
            // Set before show, so show blocks the caller until OK or Cancel calls dispose.
            setModal( true);
	        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	        // Centers using the size fixed in init (580x400). For example, on a 1920x1080 screen x
	        // = 960 - 290 = 670 and y = 540 - 200 = 340.
	        setLocation( screenSize.width/2 - getWidth()/2, screenSize.height/2 - getHeight()/2);
            show();
        }
        catch( Exception e) 
        {
            // A failure while building or populating is only printed. The constructor still
            // returns normally, and the dialog may never have been shown.
            System.err.println( "Error initializing Distribution List Dialog");
            e.printStackTrace();
        }
    }
    
    
	/**
	 * Creates the Distribution List dialog panel.
	 */
    public void init()
    {    	
    	// Fixed size; the centering in the constructor depends on it.
    	setSize( 580, 400);
    	
    	JPanel parentPanel = new JPanel();
    	parentPanel.setLayout( new GridBagLayout());
    	
    	// Name JPanel
    	JPanel nameJPanel = new JPanel();
    	nameJPanel.setLayout( new BoxLayout( nameJPanel, BoxLayout.X_AXIS));
    	nameJPanel.add( new JLabel( "Name:  "));
    	nameJTextField.setMinimumSize( new Dimension( 230, 20));
    	// Replaces the field's document, so any text must be set after this, as populateData does.
    	nameJTextField.setDocument( new BoundDocument(60));
    	nameJPanel.add( nameJTextField);
    	
    	// Description JPanel
    	JPanel descriptionJPanel = new JPanel();
    	descriptionJPanel.setLayout( new BoxLayout( descriptionJPanel, BoxLayout.X_AXIS));
    	descriptionJPanel.add( new JLabel( "Description:  "));
    	descriptionJTextField.setMinimumSize( new Dimension( 330, 20));
    	descriptionJTextField.setDocument( new BoundDocument(200));
    	descriptionJPanel.add( descriptionJTextField);

    	
    	// Public/Private JPanel
    	JPanel publicJPanel = new JPanel();
    	publicJPanel.setLayout( new BoxLayout( publicJPanel, BoxLayout.X_AXIS));
    	
    	// public jradiobutton
    	publicJRadioButton.setSelected( true);
    	
    	ButtonGroup group = new ButtonGroup();
    	group.add( publicJRadioButton);
    	group.add( privateJRadioButton);
    	
    	publicJPanel.add( publicJRadioButton);
    	publicJPanel.add( privateJRadioButton);
    	
    	// COG Panel
    	JPanel cogJPanel = new JPanel();
    	cogJPanel.setLayout( new BorderLayout());
    	cogJPanel.setBorder( new TitledBorder( "COG List"));
    	
    	// All Cogs
    	allCogsVector = getAvailableCogs();
    	// Collections.sort needs mutually comparable elements. A ClassCastException here would end
    	// up in the constructor's catch block.
    	Collections.sort( allCogsVector);
    	// A JList built from a Vector reads that vector directly but is not notified of later
    	// changes, which is why refreshCogPanel calls setListData after each move.
    	allCogsJList = new JList( allCogsVector );
		allCogsScrollPane = new JScrollPane( allCogsJList );
    	allCogsScrollPane.setMinimumSize( new Dimension( 250, 200));
    	
    	// Move Buttons JPanel
    	JPanel moveButtonsPanel = new JPanel();
    	moveButtonsPanel.setLayout(new BoxLayout( moveButtonsPanel, BoxLayout.Y_AXIS));
    	JButton addButton = new JButton("");
    	addButton.setIcon( new CMISImageIcon("images/desktop/forward16.gif"));
    	addButton.addActionListener( new ActionListener()
	    {
		    public void actionPerformed( ActionEvent e) 
		    {
                // Selected values come back in index order. An empty selection moves nothing, but
                // the refresh still runs.
                Object[] selected = allCogsJList.getSelectedValues();
                
                for( int i=0; i<selected.length; i++)
                {
                    // Vector.remove(Object) drops the first element that is equal to the selected
                    // one; add appends it, and the refresh restores sorted order.
                    allCogsVector.remove( selected[i]);
                    dlCogsVector.add( selected[i]);
                }
                
                // Needed because the vectors were changed directly and the JLists do not see that
                // change.
                refreshCogPanel();
		    }
	    });
    	
    	JButton removeButton = new JButton("");
    	removeButton.setIcon(new CMISImageIcon("images/desktop/back16.gif"));
    	removeButton.addActionListener(new ActionListener()
	    {
		    public void actionPerformed( ActionEvent e) 
		    {
                Object[] selected = dlCogsJList.getSelectedValues();
                
                for( int i=0; i<selected.length; i++)
                {
                    dlCogsVector.remove( selected[i]);
                    allCogsVector.add( selected[i]);
                }
                
                refreshCogPanel();
		    }
	    });    	

    	// add the buttons to the move button JPanel
    	moveButtonsPanel.add( addButton);
    	moveButtonsPanel.add( removeButton);
    	
    	
    	// Starts with no data. Its contents are set only by refreshCogPanel, so in ADD mode it
    	// stays empty until the first move.
    	dlCogsJList = new JList();
    	dlCogsScrollPane = new JScrollPane( dlCogsJList );
    	dlCogsScrollPane.setMinimumSize( new Dimension( 250, 150)); 
    	
    	
    	JPanel moveButtonsJPanel = new JPanel( new FlowLayout());
    	moveButtonsJPanel.add( moveButtonsPanel);
    	
    	
    	cogJPanel.add( moveButtonsJPanel, BorderLayout.CENTER);
    	
    	// Dialog Buttons JPanel
    	JPanel buttonsJPanel = new JPanel( new FlowLayout());
    	
    	JButton okJButton = new JButton("  OK  ");
    	JButton cancelJButton = new JButton("  Cancel  ");
    	
    	okJButton.addActionListener(new ActionListener()
	    {
		    public void actionPerformed( ActionEvent e) 
		    {
		    	// Every existing list is scanned so that a clash on name stops the save before any
		    	// controller call.
		    	Vector allDLs = dlController.getAllDistributionLists();
		    	String tempName = "";
		    	long tempId = 0;
		    	DistributionListBean tempDLBean = null;
		    	
			    for( int i=0; i<allDLs.size(); i++)
			    {
			    	tempDLBean = (DistributionListBean)allDLs.get( i);
			    	tempName = tempDLBean.getName();
			    	tempId = tempDLBean.getId();
			    	
			    	// Names match with exact, case-sensitive equals. In EDIT mode the list being
			    	// edited is skipped: editing id 7 named "Ops" passes when only list 7 is
			    	// "Ops", but fails if list 9 is also "Ops".
			    	if( ( mDialogType == EDIT && tempId != originalDL.getId() && tempName.equals( nameJTextField.getText())) ||
			    		( mDialogType == ADD && tempName.equals( nameJTextField.getText())))
			    	{
			    		JOptionPane.showMessageDialog( 
						        DistributionListJDialog.this, "The Distribution List name you have chosen already exists");
					    
					    return;
			    	}
			    }
			    
			    // Distribution List must contain atleast one COG
			    if( !( dlCogsVector.size() > 0))
			    {
			    	// Checked after the duplicate-name scan, so a name clash is reported first
			    	// even when no COGs are chosen.
			    	JOptionPane.showMessageDialog( 
				         DistributionListJDialog.this, "Distribution List must contain at least one COG");
				    
				    return;
			    }
			    
			    // Distribution List must have a name
			    if( !( nameJTextField.getText().length() > 0))
			    {
			    	// The length check is on the untrimmed text, so a name made only of spaces
			    	// passes.
			    	JOptionPane.showMessageDialog( 
				         DistributionListJDialog.this, "Please enter a name for this Distribution List");
				    
				    return;
			    }
			    
			    if( mDialogType == ADD)
			    {
				    // New lists get id 0, and the creating COG and operator ids come from the
				    // desktop frame's current operator.
				    DistributionListBean dlBean = new DistributionListBean( 0, dlController.getCMISDesktopJFrame().getCMISOperator().getCOGID(),
				    		nameJTextField.getText(), descriptionJTextField.getText(), dlController.getCMISDesktopJFrame().getCMISOperator().getOperatorID(), 
				    		publicJRadioButton.isSelected(), dlCogsVector);
				    
				    dlController.addDistributionList( dlBean);
			    }
			    else
			    {
				    // Same as the add case, but it keeps originalDL's id so the controller can
				    // tell which list is being replaced.
				    DistributionListBean dlBean = new DistributionListBean( originalDL.getId(), dlController.getCMISDesktopJFrame().getCMISOperator().getCOGID(),
				    		nameJTextField.getText(), descriptionJTextField.getText(), dlController.getCMISDesktopJFrame().getCMISOperator().getOperatorID(), 
				    		publicJRadioButton.isSelected(), dlCogsVector);
				    
				    dlController.editDistributionList( dlBean);
			    }
			    	
			    // Close the Dialog
                dispose();
		    }
	    });
    	
    	// Closes the dialog without any controller call, so edits to the fields and vectors are
    	// dropped.
    	cancelJButton.addActionListener(new ActionListener()
	    {
		    public void actionPerformed( ActionEvent e) 
		    {
			    // Close the Dialog
                dispose();
		    }
	    });
    	
    	buttonsJPanel.add( okJButton);
    	buttonsJPanel.add( cancelJButton);
    	
    	
    	// Add Panels to Parent Panel
    	// Combination of the Name, Description, Public/Private Panels
    	JPanel tempParentPanel = new JPanel( new GridLayout( 3, 1));
    	tempParentPanel.add( nameJPanel);
    	tempParentPanel.add( descriptionJPanel);
    	tempParentPanel.add( publicJPanel);
    	// Row 0 spans all three columns for the name, description and visibility fields. Row 1
    	// holds the left list, the move buttons and the right list. Row 2 spans all three columns
    	// for OK and Cancel.
    	parentPanel.add( tempParentPanel, new GridBagConstraints(0, 0, 3, 1, 0.1, 0.1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 2, 2, 0, 0), 0, 0));
    	
    	// Both lists use weight 0.5 and fill BOTH, so they share extra space equally while the
    	// middle column stays at its natural size.
    	parentPanel.add( allCogsScrollPane, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 2, 2, 0, 0), 0, 0));
    	parentPanel.add( moveButtonsJPanel, new GridBagConstraints(1, 1, 1, 1, 0.1, 0.1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 2, 2, 0, 0), 0, 0));
    	parentPanel.add( dlCogsScrollPane, new GridBagConstraints(2, 1, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 2, 2, 0, 0), 0, 0));
    	parentPanel.add( buttonsJPanel, new GridBagConstraints(0, 2, 3, 1, 0.1, 0.1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 2, 2, 0, 0), 0, 0));
    	
    	// Add Parent Panel
    	getContentPane().add( parentPanel);
    	
    	// Add Accessibility Features
    	nameJTextField.getAccessibleContext().setAccessibleName("name field");
    	nameJTextField.getAccessibleContext().setAccessibleDescription("name field");
    	
    	descriptionJTextField.getAccessibleContext().setAccessibleName("description field");
    	descriptionJTextField.getAccessibleContext().setAccessibleDescription("description field");
    	
    	publicJRadioButton.getAccessibleContext().setAccessibleName("public option");
    	publicJRadioButton.getAccessibleContext().setAccessibleDescription("public option");
    	
    	privateJRadioButton.getAccessibleContext().setAccessibleName("private option");
    	privateJRadioButton.getAccessibleContext().setAccessibleDescription("private option");
    	
    	allCogsJList.getAccessibleContext().setAccessibleName("list of all cogs");
    	allCogsJList.getAccessibleContext().setAccessibleDescription("list of all cogs");
    	
    	addButton.getAccessibleContext().setAccessibleName("button for add");
    	addButton.getAccessibleContext().setAccessibleDescription("button for add");
    	
    	removeButton.getAccessibleContext().setAccessibleName("button for remove");
    	removeButton.getAccessibleContext().setAccessibleDescription("button for remove");
    	
    	dlCogsJList.getAccessibleContext().setAccessibleName("dl cogs");
    	dlCogsJList.getAccessibleContext().setAccessibleDescription("dl cogs");
    	
    	okJButton.getAccessibleContext().setAccessibleName("button for ok");
    	okJButton.getAccessibleContext().setAccessibleDescription("button for ok");

    	cancelJButton.getAccessibleContext().setAccessibleName("button for cancel");
    	cancelJButton.getAccessibleContext().setAccessibleDescription("button for cancel");

    }
    
    
    /**
     * Populates the form data if the form was invoked to allow for EDITING
     */
    private void populateData()
    {
        // Runs only in EDIT mode, after init, so the fields, lists and allCogsVector already
        // exist.
        nameJTextField.setText(originalDL.getName());
        descriptionJTextField.setText( originalDL.getDescription());
        
        // init selects Public by default, so only the private case needs changing here.
        if(!originalDL.isPublic())
        {
        	publicJRadioButton.setSelected(false);
        	privateJRadioButton.setSelected(true);
        }
        
        // Setup the DL COGs list
        dlCogsVector = originalDL.getDLCogs();
        
        // Remove any DL COGs from the All COGs list
	    for( int i=0; i<dlCogsVector.size(); i++)
	    {
	    	for( int j=0; j<allCogsVector.size(); j++)
	    	{	    		
	    		// Matches on getCogId rather than equals, and both vectors must hold
	    		// DistributionListCogBean elements. After a removal the inner loop breaks, so at
	    		// most one entry is removed for each list COG. For example, list ids {3,5} against
	    		// all ids {1,3,5,8} leave {1,8}.
	    		if( ((DistributionListCogBean)dlCogsVector.elementAt( i)).getCogId() == ((DistributionListCogBean)allCogsVector.elementAt(j)).getCogId())
	    		{
	    			allCogsVector.removeElementAt(j);
    				break;
	    		}
	    	}
	    }
        
        // Binds the replaced dlCogsVector to the right list; until this call that list still shows
        // no data.
        refreshCogPanel();
    }
    
	/**
	 * Repaint the COGs list to reflect a change to the structure of either list
	 */
    private void refreshCogPanel()
    {
    	// Both vectors are re-sorted on every call, so moved items land in order. setListData
    	// swaps in a new model over the same vector.
    	Collections.sort( allCogsVector);
    	allCogsJList.setListData( allCogsVector);
    	allCogsScrollPane.invalidate();
        allCogsScrollPane.repaint();
        
    	Collections.sort( dlCogsVector);
    	dlCogsJList.setListData( dlCogsVector);
    	dlCogsScrollPane.invalidate();
        dlCogsScrollPane.repaint();
    }
    
    
    /**
     * Gets all available COGs
     */
    private Vector getAvailableCogs()
    {
        // init sorts whatever vector this returns, in place.
        return dlController.getAllCOGs();
    }
    
}
