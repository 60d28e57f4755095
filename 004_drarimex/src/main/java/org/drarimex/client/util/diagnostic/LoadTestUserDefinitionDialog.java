/*
 * A Swing dialog that edits one simulated user base in place: its name, its user count, and the
 * list of simulated actions shown in a table. The constructor builds the layout with jbInit, wraps
 * su.activityList in a table model, and fills the text fields from su. Add, Edit, Delete and a
 * double-click on the table change su.activityList directly and then refresh the model; Add and
 * Edit first open a modal LoadTestActionDefinitionDialog and read its cancelPressed. Save writes
 * the name and the count back into su and clears this dialog's own cancelPressed. Cancel does not
 * undo list edits that were already made.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class LoadTestUserDefinitionDialog extends JDialog
{

  /**
   * Supplies the main frame that owns the nested action dialogs opened by Add and Edit; the no-arg
   * constructor leaves it null.
   */
  private DiagnosticContext diagContext = null;
  /**
   * Public result flag, true from construction. Only a Save whose count parses sets it false, so
   * closing with Cancel or the window frame leaves it true.
   */
  public boolean cancelPressed = true;
  /**
   * The user being edited in place: Save and the three list buttons write straight into this
   * object rather than into a copy held here.
   */
  private LoadTestPanel.SimulatedUser su;
  /**
   * Table model over su.activityList, so a row index in the table is also an index into that list;
   * it is built only when su is non-null.
   */
  private LoadTestSimActionTableModel simActionModel;

  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JButton saveButton = new JButton();
  JButton cancelButton = new JButton();
  JPanel jPanel2 = new JPanel();
  Border border1;
  TitledBorder titledBorder1;
  JLabel userCountLabel = new JLabel();
  JTextField userCountTextField = new JTextField();
  Border border2;
  JPanel jPanel4 = new JPanel();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  JLabel simActivitiesLabel = new JLabel();
  JButton addSimUserButton = new JButton();
  JTable simActionsTable = new JTable();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JPanel jPanel7 = new JPanel();
  JPanel jPanel5 = new JPanel();
  JButton deleteSimUserButton = new JButton();
  JButton editSimUserButton = new JButton();
  JScrollPane jScrollPane2 = new JScrollPane();
  BorderLayout borderLayout2 = new BorderLayout();
  JLabel nameLabel = new JLabel();
  JTextField nameTextField = new JTextField();
  JPanel jPanel6 = new JPanel();
  GridBagLayout gridBagLayout4 = new GridBagLayout();
  Border border3 = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, UIManager.getColor("Button.background"), new Color(115, 114, 105), UIManager.getColor("Button.background"));
  JPanel jPanel3 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout borderLayout4 = new BorderLayout();
  JPanel jPanel8 = new JPanel();
  BorderLayout borderLayout5 = new BorderLayout();
  Border border4 = BorderFactory.createEmptyBorder();
  Border border5 = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, UIManager.getColor("Button.background"), new Color(115, 114, 105), UIManager.getColor("Button.background"));

  /* Creates a new instance of LoadTestUserDefinitionDialog */
  public LoadTestUserDefinitionDialog(Frame f, String title, boolean modal, LoadTestPanel.SimulatedUser su, DiagnosticContext diagContext)
  {
    super(f, title, modal);
    this.diagContext = diagContext;
    try
    {
      // jbInit calls setTitle, so the title passed to super is replaced by "Simulated User Base";
      // pack then sizes the dialog from the preferred sizes set there, mainly panel1's 450x250.
      jbInit();
      pack();
    }
    catch (Exception e)
    {
      // Layout errors are only printed, so construction carries on and the caller still gets a
      // dialog.
      e.printStackTrace();
    }

    // With a null su the table keeps its default empty model and both text fields keep the
    // "jTextField1" text set in jbInit.
    if (su != null)
    {
    // set up table model of Actions for Simulated User
    simActionModel = new LoadTestSimActionTableModel(su.activityList);

    // set up actions table
    simActionsTable.setModel(simActionModel);
    simActionsTable.setDoubleBuffered(true);
    // Column 0 asks for 150 of the scroll pane's 250 preferred pixels; the remaining columns share
    // what is left.
    simActionsTable.getColumnModel().getColumn(0).setPreferredWidth(150);
    }

    // store Simulated User
    this.su = su;

    // initialize component fields
    if (su !=null)
    {
      // This runs after jbInit so it overwrites the placeholder text there. The count goes through
      // String.valueOf, so 25 shows as "25", which Save parses back.
      nameTextField.setText(su.userBaseName);
      userCountTextField.setText(String.valueOf(su.userCount));
    }

  }

  /**
   * Delegates with no owner frame, an empty title, modal false, and both the user and the context
   * null.
   */
  public LoadTestUserDefinitionDialog()
  {
    this(null, "", false, null, null);
  }

  /**
   * Builds the component tree. panel1 holds the Save/Cancel row to the south and the titled
   * jPanel2 in the center. jPanel2 holds the name/count grid (jPanel6 inside jPanel8 inside
   * jPanel3) to the north and the activity area (jPanel5 inside jPanel4) in the center.
   */
  private void jbInit() throws Exception
  {
    border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
    titledBorder1 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), " [ User Base Definition ] ");
    border2 = BorderFactory.createEmptyBorder();
    panel1.setLayout(borderLayout1);
    setTitle("Simulated User Base");
    saveButton.setText("Save");
    // Each listener is a small adapter class that forwards the event to the matching handler
    // method on this dialog.
    saveButton.addActionListener(new LoadTestUserDefinitionDialog_saveButton_actionAdapter(this));
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new LoadTestUserDefinitionDialog_cancelButton_actionAdapter(this));
    jPanel2.setLayout(borderLayout3);
    jPanel2.setBorder(titledBorder1);
    userCountLabel.setText("User Count:");
    userCountLabel.setLabelFor(userCountTextField);
    userCountTextField.setMinimumSize(new Dimension(100, 20));
    userCountTextField.setPreferredSize(new Dimension(100, 20));
    userCountTextField.setText("jTextField1");
    panel1.setMinimumSize(new Dimension(450, 250));
    panel1.setPreferredSize(new Dimension(450, 250));
    jPanel4.setLayout(borderLayout2);
    simActivitiesLabel.setRequestFocusEnabled(true);
    simActivitiesLabel.setText("Simulated Activities:");
    addSimUserButton.setMaximumSize(new Dimension(49, 16));
    addSimUserButton.setMinimumSize(new Dimension(49, 16));
    addSimUserButton.setPreferredSize(new Dimension(49, 16));
    addSimUserButton.setMargin(new Insets(2, 3, 2, 3));
    addSimUserButton.setText("Add...");
    addSimUserButton.addActionListener(new LoadTestUserDefinitionDialog_addSimUserButton_actionAdapter(this));
    jPanel7.setMinimumSize(new Dimension(64, 96));
    jPanel7.setOpaque(true);
    jPanel7.setPreferredSize(new Dimension(64, 96));
    jPanel7.setLayout(gridBagLayout3);
    jPanel5.setLayout(gridBagLayout2);
    deleteSimUserButton.setMaximumSize(new Dimension(49, 16));
    deleteSimUserButton.setMinimumSize(new Dimension(49, 16));
    deleteSimUserButton.setPreferredSize(new Dimension(49, 16));
    deleteSimUserButton.setMargin(new Insets(2, 3, 2, 3));
    deleteSimUserButton.setText("Delete");
    deleteSimUserButton.addActionListener(new LoadTestUserDefinitionDialog_deleteSimUserButton_actionAdapter(this));
    editSimUserButton.setMaximumSize(new Dimension(49, 16));
    editSimUserButton.setMinimumSize(new Dimension(49, 16));
    editSimUserButton.setPreferredSize(new Dimension(49, 16));
    editSimUserButton.setMargin(new Insets(2, 3, 2, 3));
    editSimUserButton.setText("Edit...");
    editSimUserButton.addActionListener(new LoadTestUserDefinitionDialog_editSimUserButton_actionAdapter(this));
    jScrollPane2.setMaximumSize(new Dimension(32767, 32767));
    jScrollPane2.setMinimumSize(new Dimension(250, 48));
    jScrollPane2.setPreferredSize(new Dimension(250, 48));
    jPanel5.setBorder(null);
    jPanel5.setPreferredSize(new Dimension(314, 125));
    // Clicks on the table reach simActionsTable_mouseClicked, where a double-click opens the
    // editor for the selected row.
    simActionsTable.addMouseListener(new LoadTestUserDefinitionDialog_simActionsTable_mouseAdapter(this));
    nameLabel.setText("User Base Name:");
    nameLabel.setLabelFor(nameTextField);
    nameTextField.setMinimumSize(new Dimension(120, 20));
    nameTextField.setPreferredSize(new Dimension(150, 20));
    nameTextField.setText("jTextField1");
    jPanel6.setLayout(gridBagLayout4);
    jPanel6.setBorder(border4);
    jPanel6.setPreferredSize(new Dimension(250, 75));
    jPanel3.setLayout(borderLayout4);
    jPanel8.setLayout(borderLayout5);
    jPanel8.setBorder(border5);
    getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.SOUTH);
jPanel1.add(saveButton, null);
    jPanel1.add(cancelButton, null);
  panel1.add(jPanel2, BorderLayout.CENTER);

    jPanel4.add(jPanel5, BorderLayout.CENTER);
    // jPanel5 grid: the label spans columns 0–1 on row 0. The scroll pane at (0,1) has weight 1.0
    // and fill BOTH, so it takes all extra space. The button column sits at (2,1) at its preferred
    // size; column 1 holds nothing of its own.
    jPanel5.add(simActivitiesLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                                                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel5.add(jScrollPane2, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                                     , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    jPanel5.add(jPanel7, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                                                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // Adding the table to the viewport is what makes it scroll and show its column header.
    jScrollPane2.getViewport().add(simActionsTable, null);
    // The three buttons stack in rows 0–2 of jPanel7, each after the first with a 3-pixel top
    // inset.
    jPanel7.add(addSimUserButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                         , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel7.add(editSimUserButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                          , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
    jPanel7.add(deleteSimUserButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                                            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));

    // Labels take column 0 with 5 pixels left and 10 right; the fields take column 1 at their
    // preferred sizes.
    jPanel6.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 0, 0));
    jPanel6.add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                                      , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel6.add(userCountLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 0, 0));
    jPanel6.add(userCountTextField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                                           , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel2.add(jPanel4, BorderLayout.CENTER);
    jPanel2.add(jPanel3, BorderLayout.NORTH);
    jPanel3.add(jPanel8, BorderLayout.CENTER);
    // WEST keeps the name/count grid at its preferred width instead of stretching it across the
    // dialog.
    jPanel8.add(jPanel6, BorderLayout.WEST);

    // Accessible names and descriptions for assistive technologies.
    userCountTextField.getAccessibleContext().setAccessibleName("userCount field");
    userCountTextField.getAccessibleContext().setAccessibleDescription("userCount field");
    saveButton.getAccessibleContext().setAccessibleName("button for save");
    saveButton.getAccessibleContext().setAccessibleDescription("button for save");
    cancelButton.getAccessibleContext().setAccessibleName("button for cancel");
    cancelButton.getAccessibleContext().setAccessibleDescription("button for cancel");
    addSimUserButton.getAccessibleContext().setAccessibleName("button for addSimUser");
    addSimUserButton.getAccessibleContext().setAccessibleDescription("button for addSimUser");
    editSimUserButton.getAccessibleContext().setAccessibleDescription("button for editSimUser");
    deleteSimUserButton.getAccessibleContext().setAccessibleName("button for deleteSimUser");
    deleteSimUserButton.getAccessibleContext().setAccessibleDescription("button for deleteSimUser");
    deleteSimUserButton.getAccessibleContext().setAccessibleName("button for deleteSimUser");
    deleteSimUserButton.getAccessibleContext().setAccessibleDescription("button for deleteSimUser");
    nameTextField.getAccessibleContext().setAccessibleName("name field");
    nameTextField.getAccessibleContext().setAccessibleDescription("name field");
  }

  /**
   * Writes the fields back into su. The count is parsed before anything is stored. If the count
   * text is not an integer, nothing changes, the dialog stays open, and cancelPressed stays true.
   */
  void saveButton_actionPerformed(ActionEvent e)
  {
    int count;
    try
    {
      // parseInt does not trim and takes an optional sign. So "-3" is stored as -3, while "", "
      // 12", "12a" and values outside the int range such as "3000000000" throw and are caught.
      count = Integer.parseInt(userCountTextField.getText());
    }
    catch (NumberFormatException ex)
    {
      return;
    }
    // The name is stored exactly as typed, and an empty string is accepted.
    su.userBaseName=nameTextField.getText();
    su.userCount=count;
    cancelPressed = false;
    // Because cancelPressed was set false before this, a caller blocked on setVisible of a modal
    // instance sees a successful save once dispose returns control.
    this.dispose();
  }

  void cancelButton_actionPerformed(ActionEvent e)
  {
    // Name and count are left as they were and cancelPressed stays true; activities already added,
    // edited or deleted remain in su.activityList.
    this.dispose();
  }

  void addActionButton_actionPerformed(ActionEvent e)
  {
  }

  /**
   * Creates a blank SimulatedAction and lets the nested dialog fill it; the action joins the list
   * only if that dialog was saved.
   */
  void addSimUserButton_actionPerformed(ActionEvent e)
  {
    // create new simulated activity
    LoadTestPanel.SimulatedAction sa = new LoadTestPanel.SimulatedAction();
    LoadTestActionDefinitionDialog dlg = new LoadTestActionDefinitionDialog(diagContext.getMainFrame(), "Define Action", true, sa);
    dlg.setSize(570,375);
    dlg.setLocationRelativeTo(this);
    // The nested dialog is created modal, so setVisible blocks here until it is disposed, and
    // cancelPressed is read only after the user has finished.
    dlg.setVisible(true);
    // add to action table if user selected Save
    if (!dlg.cancelPressed)
    {
      // Appended at the end, so it becomes the last table row. fireTableDataChanged makes the
      // table re-read every row from the list.
      su.activityList.add(sa);
      simActionModel.fireTableDataChanged();
    }
  }

  void editSimUserButton_actionPerformed(ActionEvent e)
  {
    // edit selected action
    int row = simActionsTable.getSelectedRow();
    // getSelectedRow returns -1 when nothing is selected, which ends the edit without opening a
    // dialog.
    if (row < 0)
      return;
    // No row sorter is set on the table here, so the view row is used directly as the list index.
    LoadTestPanel.SimulatedAction sa = (LoadTestPanel.SimulatedAction)su.activityList.get(row);
    LoadTestActionDefinitionDialog ed = new LoadTestActionDefinitionDialog(diagContext.getMainFrame(), "Edit Activity", true, sa);
    ed.setSize(570,375);
    ed.setLocationRelativeTo(this);
    ed.setVisible(true);
    // refresh table if user selected Save
    if (!ed.cancelPressed)
      simActionModel.fireTableDataChanged();
  }
  void simActionsTable_mouseClicked(MouseEvent e)
  {
    // Any click with a count above one, such as the second click of a double-click, reuses the
    // edit handler with a null event; that handler never reads its event.
    if (e.getClickCount() > 1)
      editSimUserButton_actionPerformed(null);

  }

  void deleteSimUserButton_actionPerformed(ActionEvent e)
  {
    // With no selection this returns -1 and nothing is removed.
    int row = simActionsTable.getSelectedRow();
    if (row < 0)
      return;
    // Removal has no confirmation, and later entries shift up: deleting row 1 of three moves the
    // old row 2 to row 1.
    su.activityList.remove(row);
    simActionModel.fireTableDataChanged();

  }
}
