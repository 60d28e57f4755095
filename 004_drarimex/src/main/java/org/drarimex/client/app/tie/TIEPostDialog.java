/*
 * Modal dialog that collects the COGs to post to, plus either comments with release and
 * restricted-viewing options or two plot options, and confirms before closing. The COG choice
 * lives in a COGSelectionPanel built in jbInit. On OK, the handler copies the distinct selected
 * COGs into vSelectedCogs and shows them with the comment in a confirmation dialog. For a "Post
 * Alert" title it then checks the plot boxes against canPlotOnNSM and canPlotOnMyMap. Callers
 * construct the dialog, show it, then read getBCanceled, vSelectedCogs and the check boxes through
 * the getters.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.COGSelectionPanel;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.alerts.AlertsConstants;
import org.drarimex.common.tie.TIESimpleCOG;

public class TIEPostDialog extends JDialog
{
    JPanel panel1 = new JPanel();
    JList cogList = new JList();
    JLabel selectionLabel = new JLabel();  
    COGSelectionPanel mCOGPanel = null;
    JScrollPane jspCogList = new JScrollPane();
    JButton jBtnOK = new JButton();
    JButton jBtnCancel = new JButton();
    JButton helpButton = new JButton();
    JCheckBox jckbxReleaseAuthority = new JCheckBox();
    JCheckBox jckbxRestrictedViewing = new JCheckBox();
    JCheckBox jckbxPlotOnNSM = new JCheckBox();
    JCheckBox jckbxPlotOnMyMap = new JCheckBox();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Public result: filled with the distinct COGs chosen on the last OK press, emptied when the
     * confirmation is not accepted, and left filled when the Post Alert plot check rejects the
     * post.
     */
    public Vector vSelectedCogs = new Vector();
    JScrollPane jspComments = new JScrollPane();
    JTextArea jtxtarComments = new JTextArea();
    JLabel commentsLabel = new JLabel();
    Frame moFrame = null;
    JPanel buttonPanel = new JPanel();
    private JLabel usedForAccessibility = new JLabel();
    /**
     * Starts true, so a dialog closed from the window frame, or never confirmed, reports
     * cancelled; only the OK paths that dispose the dialog set it false.
     */
    protected boolean bCanceled = true;
    private CMISServicesProxy cmisServicesProxy = null;
    private CMISOperator cmisOperator = null;
    /**
     * Copy of the title that the OK handler compares with "Post Alert"; only the constructors
     * taking a proxy set it, so with the first constructor it stays null and the plot checks are
     * skipped.
     */
    private String title = null;

    AlertsConstants alertsConstants = AlertsConstants.getInstance();

    /**
     * Supplied through the seven-argument constructor and false otherwise; when false, ticking the
     * matching box makes a Post Alert OK show a warning instead of closing.
     */
    boolean canPlotOnNSM = false;
    boolean canPlotOnMyMap = false;

    /**
     * Construct the dialog
     * 
     * @param frame
     *            parent frame
     * @param title
     *            dialog title
     * @param modal
     *            dialog modality
     */
    public TIEPostDialog( Frame frame , String title , boolean modal )
    {
        super( frame , title , modal );
        try
        {
            // This constructor leaves the proxy and operator null, so the COG selection panel
            // built in jbInit receives nulls.
            jbInit();
            pack();
        }
        catch ( Exception ex )
        {
            // A failure here is only printed; the constructor still returns a dialog that may be
            // partly built.
            ex.printStackTrace();
        }
    }

    /**
     * Construct the dialog
     * 
     * @param frame
     *            parent frame
     * @param title
     *            dialog title
     * @param modal
     *            dialog modality
     */
    public TIEPostDialog( Frame frame , String title , boolean modal , CMISServicesProxy proxy , CMISOperator op )
    {
        super( frame , title , modal );
        this.title = title;
        moFrame = frame;
        cmisServicesProxy = proxy;
        cmisOperator = op;
        try
        {
            jbInit();
            pack();
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    /**
     * Construct the dialog
     * 
     * @param frame
     *            parent frame
     * @param title
     *            dialog title
     * @param modal
     *            dialog modality
     */
    public TIEPostDialog( Frame frame , String title , boolean modal , CMISServicesProxy proxy , CMISOperator op, boolean canPlotOnNSM, boolean canPlotOnMyMap )
    {
        super( frame , title , modal );
        this.title = title;
        moFrame = frame;
        this.canPlotOnNSM = canPlotOnNSM;
        this.canPlotOnMyMap = canPlotOnMyMap;
        cmisServicesProxy = proxy;
        cmisOperator = op;
        try
        {
            jbInit();
            pack();
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    /**
     * Construct the dialog
     */
    public TIEPostDialog()
    {
        // Delegates with an empty title, so the layout takes the comments branch and the OK
        // handler skips the plot checks.
        this( null , "" , false , null , null );
    }

    // handle component initialization
    void jbInit() throws Exception
    {

        // Built first because it is the component that the OK handler and getSelectedValues read
        // the chosen COGs from; it gets whatever proxy and operator the constructor stored,
        // possibly null.
        mCOGPanel = new COGSelectionPanel( cmisServicesProxy , cmisOperator );

        panel1.setLayout( gridBagLayout1 );

        selectionLabel.setText( "Select one or more COGs:" );
        
        jBtnOK.setMnemonic( 13 );
        jBtnOK.setSelected( true );
        jBtnOK.setText( "OK" );
        jBtnOK.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                jBtnOK_actionPerformed( e );
            }
        } );

        jBtnCancel.setMnemonic( KeyEvent.VK_ESCAPE );
        jBtnCancel.setText( "Cancel" );
        jBtnCancel.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                jBtnCancel_actionPerformed( e );
            }
        } );
        helpButton.setMnemonic( KeyEvent.VK_H );
        helpButton.getAccessibleContext().setAccessibleDescription( "Help button" );
        helpButton.setText( "Help" );
        helpButton.setEnabled( false );
        helpButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                helpButton_actionPerformed( e );
            }
        } );

        jckbxReleaseAuthority.setText( "Release Authority" );
        jckbxReleaseAuthority.setEnabled( false );

        jckbxRestrictedViewing.setText( "Restricted Viewing" );

        setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
        // Runs after super has applied the constructor's modal flag, so every instance is modal
        // whatever modal argument was passed.
        setModal( true );
        setResizable( true );

        commentsLabel.setText( "Comments:" );

        commentsLabel.setLabelFor( jtxtarComments );

        jtxtarComments.setLineWrap( true );
        jtxtarComments.setTabSize( 5 );
        jtxtarComments.setWrapStyleWord( true );

        jtxtarComments.setDocument( new BoundDocument( 2000 ) );
        
        jspCogList.setPreferredSize( new Dimension( 240 , 78 ) );
        jspComments.setPreferredSize( new Dimension( 354 , 75 ) );

        jckbxPlotOnNSM.setText( "Plot on National Summary Map?" );
        jckbxPlotOnMyMap.setText( "Plot on My Map?" );

        // Set default button on pop-up
        getRootPane().setDefaultButton( jBtnOK );

        buttonPanel.setLayout( new FlowLayout() );
        buttonPanel.add( jBtnOK );
        buttonPanel.add( jBtnCancel );
        jspComments.getViewport().add( jtxtarComments , null );

        jspCogList = new JScrollPane( cogList );

        // Grid rows: COG panel on row 2, comments label on 3, comments area on 4, check boxes on 5
        // and buttons on 6; the two branches below fill rows 3 to 5 differently but reuse the same
        // cells on row 5.
        panel1.add( mCOGPanel , new GridBagConstraints( 0 , 2 , 6 , 1 , 1.0 , 1.0 , 
                GridBagConstraints.CENTER , GridBagConstraints.BOTH , new Insets( 0 , 10 , 0 , 10 ) , 0 , 0 ) );
        panel1.add( buttonPanel , new GridBagConstraints( 0 , 6 , 6 , 1 , 0.0 , 0.0 , 
                GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL , new Insets( 0 , 10 , 0 , 10 ) , 0 , 0 ) );

        // Layout follows the title given to super: any other title gets the comments area with the
        // release and restricted-viewing boxes, while "Post Alert" gets only the two plot boxes.
        if ( !super.getTitle().equals( "Post Alert" ) )
        {
            panel1.add( jspComments , new GridBagConstraints( 0 , 4 , 6 , 1 , 1.0 , 0.80 , 
                    GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL , new Insets( 0 , 10 , 0 , 10 ) , 0 , 0 ) );
            panel1.add( jckbxReleaseAuthority , new GridBagConstraints( 3 , 5 , 2 , 1 , 0.0 , 0.0 , 
                    GridBagConstraints.EAST , GridBagConstraints.NONE , new Insets( 0 , 0 , 0 , 0 ) , 0 , 0 ) );
            panel1.add( jckbxRestrictedViewing , new GridBagConstraints( 2 , 5 , 1 , 1 , 0.0 , 0.0 , 
                    GridBagConstraints.WEST , GridBagConstraints.NONE , new Insets( 0 , 0 , 0 , 0 ) , 0 , 0 ) );
            panel1.add( commentsLabel , new GridBagConstraints( 0 , 3 , 5 , 1 , 0.0 , 0.0 , 
                    GridBagConstraints.WEST , GridBagConstraints.NONE , new Insets( 5 , 10 , 0 , 10 ) , 0 , 0 ) );
        }
        else
        {
            panel1.add( jckbxPlotOnMyMap , new GridBagConstraints( 3 , 5 , 2 , 1 , 0.0 , 0.0 , 
                    GridBagConstraints.EAST , GridBagConstraints.NONE , new Insets( 0 , 0 , 0 , 0 ) , 0 , 0 ) );
            panel1.add( jckbxPlotOnNSM , new GridBagConstraints( 2 , 5 , 1 , 1 , 0.0 , 0.0 , 
                    GridBagConstraints.WEST , GridBagConstraints.NONE , new Insets( 0 , 0 , 0 , 0 ) , 0 , 0 ) );
        }
        // Add the pop-up panel to the dialog
        getContentPane().add( panel1 , BorderLayout.CENTER );

        // Escape goes through the same confirming cancel handler as the Cancel button, passing a
        // null event that the handler does not read.
        addKeyListener( new KeyAdapter()
        {
            public void keyReleased( KeyEvent e )
            {
                int key = e.getKeyCode();

                if ( key == KeyEvent.VK_ESCAPE )
                    jBtnCancel_actionPerformed( null );
            }
        } );

        // Set default button on pop-up
        getRootPane().setDefaultButton( jBtnOK );

        usedForAccessibility.setText( " " );
        usedForAccessibility.setLabelFor( cogList );

        selectionLabel.getAccessibleContext().setAccessibleName( "label for selection" );
        selectionLabel.getAccessibleContext().setAccessibleDescription( "label for selection" );

        cogList.getAccessibleContext().setAccessibleName( "list of COGs" );
        cogList.getAccessibleContext().setAccessibleDescription( "list of COGs" );

        jBtnOK.getAccessibleContext().setAccessibleName( "OK button" );
        jBtnOK.getAccessibleContext().setAccessibleDescription( "OK button" );

        jBtnCancel.getAccessibleContext().setAccessibleName( "Cancel button" );
        jBtnCancel.getAccessibleContext().setAccessibleDescription( "Cancel button" );

        helpButton.getAccessibleContext().setAccessibleName( "button for help" );
        helpButton.getAccessibleContext().setAccessibleDescription( "button for help" );

        jckbxReleaseAuthority.getAccessibleContext().setAccessibleName( "" );
        jckbxReleaseAuthority.getAccessibleContext().setAccessibleDescription( "" );

        jtxtarComments.getAccessibleContext().setAccessibleName( "" );
        jtxtarComments.getAccessibleContext().setAccessibleDescription( "" );

        jckbxRestrictedViewing.getAccessibleContext().setAccessibleName( "restricted viewing option" );
        jckbxRestrictedViewing.getAccessibleContext().setAccessibleDescription( "restricted viewing option" );

        commentsLabel.getAccessibleContext().setAccessibleName( "label for comments" );
        commentsLabel.getAccessibleContext().setAccessibleDescription( "label for comments" );
        
        jckbxPlotOnNSM.getAccessibleContext().setAccessibleName("plot on nsm");
        jckbxPlotOnNSM.getAccessibleContext().setAccessibleDescription("plot on nsm");
        
        jckbxPlotOnMyMap.getAccessibleContext().setAccessibleName("plot on my map");
        jckbxPlotOnMyMap.getAccessibleContext().setAccessibleDescription("plot on my map");
    }

    // event handler of ok button
    void jBtnOK_actionPerformed( ActionEvent e )
    {
        // Read for the confirmation text; in the Post Alert layout the comments area is not on
        // screen, so the user cannot edit it there.
        String comment = jtxtarComments.getText();

        PostConfirmDialog popDlg;
        StringBuffer msg = new StringBuffer();

        Object cogsData[] = new Object[mCOGPanel.getSelectedValues().length];

        cogsData = mCOGPanel.getSelectedValues();

        // Cleared first so that pressing OK again after a rejected or declined post does not keep
        // COGs from earlier attempts.
        vSelectedCogs.removeAllElements();
        for ( int i = 0; i < cogsData.length; i++ )
        {
            // vSelectedCogs is rebuilt from the current selection on each OK press.
            // A COG already added in this pass is matched by equals and skipped, so it is
            // neither added again nor named twice in this confirmation.
            if ( !vSelectedCogs.contains( (TIESimpleCOG) cogsData[ i ] ) )
            {
                vSelectedCogs.addElement( (TIESimpleCOG) cogsData[ i ] );
                msg.append( ( (TIESimpleCOG) cogsData[ i ] ).getName() + "\n" );
            }
        }
        // The confirmation text is one COG name per line, then a gap and the comment, for example
        // "Alpha\nBravo\n\n\nCOMMENTS: text".
        msg.append( "\n\nCOMMENTS: " + comment );

        popDlg = new PostConfirmDialog( moFrame , "Post Confirmation" , true );
        popDlg.pack();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the packed confirmation on the screen: on a 1920 by 1080 screen, a 400 by 300
        // dialog is placed at 760, 390.
        popDlg.setLocation( screenSize.width / 2 - popDlg.getWidth() / 2 , screenSize.height / 2 - popDlg.getHeight() / 2 );
        popDlg.setCogList( msg.toString() );
        popDlg.show();

        // Only an OK result from the confirmation can close this dialog; any other choice leaves
        // it open for another try.
        if ( popDlg.getOption() == JOptionPane.OK_OPTION )
        {
            // Tests the stored title field, not the window title used for the layout.
            if ( "Post Alert".equals( title ) )
            {
                // Starts empty, and each unmet plot request appends its explanation; with both
                // boxes ticked and neither allowed, the warning gives the National Summary Map
                // text followed by the My Map text.
                String description = new String();
                if ( jckbxPlotOnNSM.isSelected() && !canPlotOnNSM )
                {                	
                	description = "Unable to post alert with current National Summary Map preference.  \n" +
                				  "One or more of the following conditions have not been met:  \n" +
                				  "1) Alert must have at least one of the following plottable areas: \n" +
                				  "    a) Geocode (ex.statecode=CA or fipscode=51179 or zipcode=10036), \n" +
                				  "    b) All Geocodes must have entries for both the name and value.\n" +
                				  "    c) Circle in latitude,longitude radius format (ex. 42.975,-109.402 3.4), \n" +
                				  "    d) Polygon in latitude,longitude latitude,longitude latitude,longitude format \n" +
                				  "         with a minimum of three coordinates and the first and last coordinates must match \n" +
                				  "         (ex. 38.65,-120.19 40.35,-100.95 38.65,-120.19), \n" +
                				  "2) Status must be Actual, \n" +
                				  "3) Scope must be Public, \n" +
                				  "4) Time of occurence must be no more than 72 hours prior. \n\n";
                }
                
                /* the alert was flagged to plot on my tie map and cannot be plotted
                 * display a message explaining why
                 */
                if(jckbxPlotOnMyMap.isSelected() && !canPlotOnMyMap){
                	description += "Unable to post alert with current My Map preference.  \n" + 
							"Alert must have at least one of the following plottable areas: \n" +
							"a) Geocode (ex.statecode=CA or fipscode=51179 or zipcode=10036), \n" +
							"b) All Geocodes must have entries for both the name and value.\n" +
							"c) Circle in latitude,longitude radius format (ex. 42.975,-109.402 3.4), \n" +
							"d) Polygon in latitude,longitude latitude,longitude latitude,longitude format \n" +
							"     with a minimum of three coordinates and the first and last coordinates must match \n" +
							"     (ex. 38.65,-120.19 40.35,-100.95 38.65,-120.19). \n\n";
				}
                
 
                // Any explanation keeps the dialog open with bCanceled true and vSelectedCogs
                // still filled, so the user can untick a box or cancel; an empty one closes the
                // dialog as a successful post.
                if (description.length() > 0)
                {

                    JOptionPane
                        .showMessageDialog(
                            this,description + "Please make the necessary changes and try again.",
                            "Warning",
                            JOptionPane.WARNING_MESSAGE );
                    
                    bCanceled = true;
                }
                else
                {
                    bCanceled = false;
                    dispose();
                }
            }
            else
            {
                // Other titles have no plot checks, so a confirmed post in this branch closes the
                // dialog.
                bCanceled = false;
                dispose();
            }
        }
        else
        // Whenever this does not return OK, make sure that the selection vector
        // is cleared. Due to the process of the checking, it may have entries,
        // but we still aren't canceling.
        {
            bCanceled = true;
            vSelectedCogs.removeAllElements();
        }
    }

    // event handler to cancel button
    void jBtnCancel_actionPerformed( ActionEvent e )
    {
        // Asks again before closing; answering No leaves the dialog open and every field
        // unchanged.
        if ( JOptionPane.showConfirmDialog( this , "Are you sure you want to cancel the post operation?" , "Post" , JOptionPane.YES_NO_OPTION , JOptionPane.WARNING_MESSAGE ) == JOptionPane.YES_OPTION )
        {
            bCanceled = true;
            dispose();
        }

    }

    void helpButton_actionPerformed( ActionEvent e )
    {
    }

    public void setCogs( Vector v )
    {

        // Sorts the caller's vector in place, so its elements must be mutually comparable or
        // Collections.sort throws ClassCastException.
        Collections.sort( v );

        panel1.remove( cogList );
        cogList.removeAll();

        // A new JList replaces the old one instead of being updated, so the accessibility label
        // and description are applied again to the new instance before it goes into the scroll
        // pane's viewport.
        cogList = new JList( v );
        
        usedForAccessibility.setText( " " );
        usedForAccessibility.setLabelFor( cogList );
        cogList.getAccessibleContext().setAccessibleDescription( "list of COGs" );

        jspCogList.getViewport().add( cogList , null );

        jspCogList.revalidate();
        jspCogList.repaint();
        panel1.revalidate();
        panel1.repaint();

    }

    public TIESimpleCOG[] getSelectedValues()
    {
        // Reads the COG panel's current selection directly, so it can differ from vSelectedCogs,
        // which is the duplicate-free copy taken at the last OK press.
        return mCOGPanel.getSelectedValues();
    }

    /**
     * @return Returns the bCanceled.
     */
    public boolean getBCanceled()
    {
        // True unless the dialog was closed through a confirmed OK that passed any plot checks;
        // callers read it once the dialog has closed.
        return bCanceled;
    }

    /**
     * @return Returns the jckbxReleaseAuthority.
     */
    public JCheckBox getJckbxReleaseAuthority()
    {
        return jckbxReleaseAuthority;
    }
    
    /**
     * @return Returns the jckbxPlotOnNSM.
     */
    public JCheckBox getJckbxPlotOnNSM()
    {
        return jckbxPlotOnNSM;
    }
    
    /**
     * @return Returns the jckbxPlotOnMyMap.
     */
    public JCheckBox getJckbxPlotOnMyMap()
    {
        return jckbxPlotOnMyMap;
    }

    /**
     * @return Returns the jckbxRestrictedViewing.
     */
    public JCheckBox getJckbxSensitiveAccess()
    {
        // Returns the Restricted Viewing box under the sensitive-access name.
        return jckbxRestrictedViewing;
    }

    /**
     * @return Returns the jtxtarComments.
     */
    public JTextArea getJtxtarComments()
    {
        return jtxtarComments;
    }
}
