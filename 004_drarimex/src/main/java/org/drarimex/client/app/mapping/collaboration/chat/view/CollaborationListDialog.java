/*
 * Shows, in a non-modal dialog, a three-column table of collaborating operators and lets the user
 * start a chat with some of them. Callers reset it with clearRows and fill it with addMember, or
 * drop one operator with removeMember. addMember appends to the table and to an operator list in
 * the same order, and marks non-chatable rows on the custom selection model. Changes in that model
 * turn the Launch Messenger button on only when a selected row is accepted by it. Clicking the
 * button runs the messenger check, opens a new chat session, invites the operators at the selected
 * row indices and hides the dialog.
 */
package org.drarimex.client.app.mapping.collaboration.chat.view;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.drarimex.client.app.im.IMCentral;
import org.drarimex.client.app.im.IMChat;
import org.drarimex.client.app.im.IMComm;
import org.drarimex.client.app.mapping.collaboration.chat.model.CollaborationListSelectionModel;
import org.drarimex.client.app.mapping.collaboration.chat.model.CollaborationListTableModel;
import org.drarimex.client.app.mapping.collaboration.view.Utilities;
import org.drarimex.client.service.registration.CMISOperator;

/**
 * The view implementation for this Model/View pair.
 *
 *
 */
public class CollaborationListDialog extends JDialog
{
  JLabel jTitleLable = new JLabel();
  JScrollPane jMembersScrollPane = new JScrollPane();
  JTable jMembersTable;
  DefaultTableModel model;
  CollaborationListSelectionModel listModel;
  JButton jLaunchIMButton = new JButton();
  ListSelectionListener listSelectionListener;

  /**
   * Holds the CMISOperator for each table row, in row order; the launch handler looks operators up
   * by selected row index, so this list must stay aligned with the table model.
   */
  List lstOperators = new ArrayList();
  
  /**
   * The local operator, who owns any chat started here and sends the invitations.
   */
  CMISOperator opSelf;
  long lSessionId;

  public CollaborationListDialog(JFrame parent,
                                 long lSessionId,
                                 CMISOperator opSelf)
  {
    // Non-modal, so the parent frame stays usable while the list is open.
    super(parent, false);
    this.lSessionId = lSessionId;
    this.opSelf = opSelf;

    jMembersTable = new JTable();
    // Starts with zero rows and three columns; jbInit gives the columns their names.
    model = new CollaborationListTableModel(0, 3);
    listModel = new CollaborationListSelectionModel();
    jMembersTable.setModel(model);
    // The custom selection model must replace the table's default before jbInit registers the
    // listener that consults it.
    jMembersTable.setSelectionModel(listModel);

    model = (DefaultTableModel) jMembersTable.getModel();

    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Builds the dialog layout and wires up its listeners.
   */
  void jbInit() throws Exception
  {
    titledBorder1 = new TitledBorder("");


    //to handle force close of window
    setDefaultCloseOperation(HIDE_ON_CLOSE);


		model.setColumnIdentifiers(new String[]{"Operator Name", "COG Name", "Available For Chat"});

    getContentPane().setSize(new Dimension(416, 327));
    setSize(new Dimension(519, 253));
    addWindowListener(new CollaborationListDialog_this_windowAdapter(this));
    // With no layout manager, each component is placed by the fixed setBounds rectangles that
    // follow.
    getContentPane().setLayout(null);
    jTitleLable.setFont(new Font("SansSerif", Font.BOLD, 12));
    jTitleLable.setDoubleBuffered(false);
    jTitleLable.setHorizontalAlignment(SwingConstants.CENTER);
    jTitleLable.setHorizontalTextPosition(SwingConstants.CENTER);
    jTitleLable.setText("Current Collaborators");
    jTitleLable.setBounds(new Rectangle(58, 0, 402, 40));
    setFont(new Font("Dialog", Font.PLAIN, 12));
    setTitle("Map Collaborators Dialog");
    jMembersScrollPane.setBounds(new Rectangle(22, 43, 474, 139));
    jLaunchIMButton.setBounds(new Rectangle(171, 195, 176, 27));
    jLaunchIMButton.setText("Launch Messenger");
    jLaunchIMButton.addMouseListener(new CollaborationListDialog_jLaunchIMButton_mouseAdapter(this));
    jMembersTable.setBorder(null);
    jMembersTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    getContentPane().add(jTitleLable, null);
    getContentPane().add(jMembersScrollPane, null);
    getContentPane().add(jLaunchIMButton, null);
    jMembersScrollPane.getViewport().add(jMembersTable, null);

    //center dialog on screen
    Utilities.center(this);

    // Stays disabled until the selection listener finds a selected row that listModel accepts.
    jLaunchIMButton.setEnabled(false); //disabled by default

    listSelectionListener = new ListSelectionListener(){
      public void valueChanged(ListSelectionEvent e)
      {
        boolean enable = false;
        // Stops at the first accepted row: with rows 0 and 2 selected and only row 2 accepted, the
        // loop breaks at i = 1 and the button is enabled.
        for(int i=0; i<jMembersTable.getSelectedRows().length; i++)
        {
          int selectedIndex = jMembersTable.getSelectedRows()[i];

          //only enable launch button if any of the selected rows is
          //accepted by the selection model
          if(listModel.isSelectedIndex(selectedIndex))
          {
            enable = true;
            break;
          }
        }

        if(!enable){
          jLaunchIMButton.setEnabled(false);
        }else{
          jLaunchIMButton.setEnabled(true);
        }
      }
    };

    //close the dialog on Escape
    this.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        int keyCode = e.getKeyCode();
        if (keyCode == KeyEvent.VK_ESCAPE) {
          // Escape disposes the dialog, whereas the close box only hides it.
          dispose();
        }
      }
    });

    getRootPane().setDefaultButton(jLaunchIMButton);

    jTitleLable.getAccessibleContext().setAccessibleName("");
    jTitleLable.getAccessibleContext().setAccessibleDescription("");
    jLaunchIMButton.getAccessibleContext().setAccessibleName("button for LaunchIM");
    jLaunchIMButton.getAccessibleContext().setAccessibleDescription("button for LaunchIM");
    // Registered on listModel rather than on the table, so enablement follows changes in the
    // custom selection model.
    listModel.addListSelectionListener(listSelectionListener);

  }



  public void clearRows(){
    // Empties the table, the skipped-row marks and the operator list together, so row indices
    // start from zero again in all three.
    model.setRowCount(0);
    listModel.clearSkippedRows();
    lstOperators.clear();
  }

  public void addMember(CMISOperator opToAdd,
                        String cogName,
                        boolean chatable){
    lstOperators.add(opToAdd);
    String isAvailable = null;
    if(chatable){
      isAvailable = "YES";
    }else{
      isAvailable = "NO";
      // Marks the row before it is added, so the mark uses the new row's index: with two rows
      // present, a non-chatable member is marked at index 2 and appended at index 2.
      listModel.addSkippedRow(model.getRowCount());
    }
    model.addRow(new Object[]{opToAdd.getName(), cogName, isAvailable});
  }

  /**
  @return int
   */
  public int getMemberCount()
  {
    return jMembersTable.getModel().getRowCount();
  }

 /**
  * Searches for member to remove by matching user names and COG ID.
  * @return True if rows was removed.
  */
  public boolean removeMember(CMISOperator opToRemove){
    // Removes the operator by equality, independently of the row search below.
    lstOperators.remove(opToRemove);
    //iterate through members, check for name and cogID match
    for(int i=0; i < model.getRowCount(); i++){
      // Column 0 is matched against the name and column 1 against the COG ID rendered as a string;
      // only the first matching row is removed before returning.
      if( model.getValueAt(i, 0).equals(opToRemove.getName()) &&
          model.getValueAt(i, 1).equals( String.valueOf(opToRemove.getCOGID()) ) ){
        model.removeRow(i);
        // Tells the selection model which row index was removed.
        listModel.removeSkippedRow(i);
        return true;
      }
    }



    return false;
  }


  TitledBorder titledBorder1;

  /**
   * Starts a new chat session and invites the selected operators to join it.
   */
  void jLaunchIMButton_mouseClicked(MouseEvent e)
  {
    // Clicks arrive through a mouse listener, so the enabled state is checked again here.
    if(jLaunchIMButton.isEnabled()){
      IMVerifier imVerifier = new IMVerifier();
      // Offers to start the messenger if none is running; the result is ignored, and the null
      // check on IMCentral below decides whether to go on.
      imVerifier.graphicallyVerifyIM(this);

      IMCentral imCentral = IMCentral.getInstance();

      if (imCentral != null) {
        IMComm imComm = imCentral.getIMComm();

        //start a new chat session
        long lChatId = org.drarimex.common.Utilities.genUniqueID();
        // The chat is registered in the chat window list under its ID and joined by the local
        // operator before anyone is invited.
        IMChat imChat = new IMChat(imCentral, lChatId, opSelf);
        imCentral.getChatWindowList().put(new Long(lChatId), imChat);
        imCentral.joinExistingSessionNew(lChatId, opSelf);

        //build list of userIDs
        Vector vstrRoutingIDs = new Vector();
        // Each selected index is looked up in lstOperators, which relies on that list matching the
        // table's row order.
        int[] selectedIndices = jMembersTable.getSelectedRows();
        for (int i = 0; i < selectedIndices.length; i++) {
          int iRow = selectedIndices[i];
          CMISOperator op = (CMISOperator) lstOperators.get(iRow);
          // Each invitee is addressed by a routing ID built from its COG ID and login ID.
          String strRoutingID = org.drarimex.transport.common.Utilities.genRoutingID(op.getCOGID(), op.getLoginID());
          vstrRoutingIDs.add(strRoutingID);
        }

        imComm.inviteUsersToJoin(lChatId, vstrRoutingIDs, opSelf);
        // Hides rather than disposes, so the same dialog can be shown again.
        hide();
      }
    }
  }

  /**
   * Called when the user closes the window; hiding is done by the
   * default close operation.
   * @param e WindowEvent
   */
  void this_windowClosing(WindowEvent e)
  {
  }



}
