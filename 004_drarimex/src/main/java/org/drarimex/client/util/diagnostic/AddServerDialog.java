/*
 * Dialog that collects a server's host name, diagnostic port and display name. Until the user
 * edits the display name, the host and port handlers keep it set to host:port. Add checks that the
 * port parses as an integer, then sets okPressed and closes; Cancel closes with okPressed left
 * false. Enter pressed in any of the three fields acts like Add. Separate adapter classes route
 * each Swing event to one handler method here.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * okPressed becomes true only when Add accepts the port. displayNameAltered, once true, stops the
 * display name from following the host and port fields.
 */
public class AddServerDialog extends JDialog {
  // public variables
  public boolean okPressed = false;

  // private variables
  private boolean displayNameAltered = false;
  /**
   * Set only by the four-argument constructor; the other constructors leave it null.
   */
  private DiagnosticContext diagContext = null;

  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JButton addButton = new JButton();
  JButton cancelButton = new JButton();
  JPanel jPanel2 = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel dispalyNameLabel = new JLabel();
  JLabel hostMachineLabel = new JLabel();
  JLabel diagPortLabel = new JLabel();
  JTextField displayNameTextField = new JTextField();
  JTextField hostNameTextField = new JTextField();
  JTextField hostPortTextField = new JTextField();
  Border border1;
  TitledBorder titledBorder1;

  /**
   * Builds the widgets and sizes the dialog. If building throws, the trace is printed and the
   * dialog is still created.
   */
  public AddServerDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public AddServerDialog(Frame frame, String title, boolean modal,
                         DiagnosticContext dc) {
    // Runs jbInit first, so the fields already hold their starting text when the check below runs.
    this(frame, title, modal);
    diagContext = dc;

    // initialize the displayNameAltered variable
    if (displayNameTextField.getText().trim().length() == 0) {
      // jbInit leaves the display name empty, so this branch is the one taken and auto-fill starts
      // switched on.
      displayNameAltered = false;
    }
    else displayNameAltered = true;
  }

  /**
   * Creates a dialog with no owner, an empty title and no modality; jbInit then sets the real
   * title.
   */
  public AddServerDialog() {
    this(null, "", false);
  }

  private void jbInit() throws Exception {
    // Raised etched edge used for the titled group around the three fields.
    border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
    titledBorder1 = new TitledBorder(border1," Server Details ");
    panel1.setLayout(borderLayout1);
    addButton.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
    addButton.setText("Add");
    // Each listener is a small adapter class that calls the matching handler method below.
    addButton.addActionListener(new AddServerDialog_addButton_actionAdapter(this));
    cancelButton.setActionCommand("Cancel");
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new AddServerDialog_cancelButton_actionAdapter(this));
    jPanel2.setLayout(gridBagLayout1);
    dispalyNameLabel.setText("Display Name:");

    dispalyNameLabel.setLabelFor(displayNameTextField);
    hostMachineLabel.setText("Host Machine:");

    hostMachineLabel.setLabelFor(hostNameTextField);
    diagPortLabel.setText("Diagnostic Port:");

    diagPortLabel.setLabelFor(hostPortTextField);
    displayNameTextField.setMinimumSize(new Dimension(4, 20));
    displayNameTextField.setPreferredSize(new Dimension(150, 20));
    displayNameTextField.setSelectionStart(11);
    displayNameTextField.setText("");
    displayNameTextField.addKeyListener(new AddServerDialog_displayNameTextField_keyAdapter(this));
    displayNameTextField.addInputMethodListener(new AddServerDialog_displayNameTextField_inputMethodAdapter(this));
    hostNameTextField.setPreferredSize(new Dimension(125, 20));
    hostNameTextField.setText("");
    hostNameTextField.addActionListener(new AddServerDialog_hostNameTextField_actionAdapter(this));
    hostNameTextField.addInputMethodListener(new AddServerDialog_hostNameTextField_inputMethodAdapter(this));
    hostNameTextField.addKeyListener(new AddServerDialog_hostNameTextField_keyAdapter(this));
    hostPortTextField.setPreferredSize(new Dimension(77, 20));
    // The port field starts with this default text, so the first auto-filled display name ends in
    // ":3101".
    hostPortTextField.setText("3101");
    hostPortTextField.addKeyListener(new AddServerDialog_hostPortTextField_keyAdapter(this));
    hostPortTextField.addInputMethodListener(new AddServerDialog_hostPortTextField_inputMethodAdapter(this));
    setTitle("Add DMIS Server");
    jPanel2.setBorder(titledBorder1);
    getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(addButton, null);
    jPanel1.add(cancelButton, null);
    panel1.add(jPanel2, BorderLayout.CENTER);
    // Labels sit right-aligned in column 0 and fields left-aligned in column 1. Host is on row 0,
    // port on row 1 and display name on row 2.
    jPanel2.add(hostMachineLabel,             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    jPanel2.add(diagPortLabel,             new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    jPanel2.add(hostNameTextField,          new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel2.add(hostPortTextField,          new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // The 20-pixel top inset sets the display name row apart from the two address rows.
    jPanel2.add(dispalyNameLabel,            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 0, 0, 5), 0, 0));
    jPanel2.add(displayNameTextField,          new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0));

    // accessibility settings
    addButton.getAccessibleContext().setAccessibleName("button for add");
    addButton.getAccessibleContext().
    setAccessibleDescription("button for add");
    cancelButton.getAccessibleContext().setAccessibleName("button for cancel");
    cancelButton.getAccessibleContext().
    setAccessibleDescription("button for cancel");
    dispalyNameLabel.getAccessibleContext().
    setAccessibleName("label for dispalyName");
    dispalyNameLabel.getAccessibleContext().
    setAccessibleDescription("label for dispalyName");
    hostMachineLabel.getAccessibleContext().
    setAccessibleName("label for hostMachine");
    hostMachineLabel.getAccessibleContext().
    setAccessibleDescription("label for hostMachine");
    diagPortLabel.getAccessibleContext().setAccessibleName("label for diagPort");
    diagPortLabel.getAccessibleContext().
    setAccessibleDescription("label for diagPort");
    displayNameTextField.getAccessibleContext().
    setAccessibleName("displayName field");
    displayNameTextField.getAccessibleContext().
    setAccessibleDescription("displayName field");
    hostNameTextField.getAccessibleContext().setAccessibleName("hostName field");
    hostNameTextField.getAccessibleContext().
    setAccessibleDescription("hostName field");
    hostPortTextField.getAccessibleContext().setAccessibleName("hostPort field");
    hostPortTextField.getAccessibleContext().
    setAccessibleDescription("hostPort field");

  }

  /**
   * Text committed through an input method counts as a user edit, the same as typing.
   */
  void displayNameTextField_inputMethodTextChanged(InputMethodEvent e) {
    displayNameAltered = true;
  }

  /**
   * Any key typed here marks the name as user-set, so later host or port changes no longer
   * overwrite it.
   */
  void displayNameTextField_keyTyped(KeyEvent e) {
    displayNameAltered = true;

    if (e.getKeyCode() == KeyEvent.VK_ENTER)
      addButton_actionPerformed(null);
  }

  /**
   * Enter in the host field submits, passing null because the Add handler never reads its event.
   */
  void hostNameTextField_keyPressed(KeyEvent e) {

    if (e.getKeyCode() == KeyEvent.VK_ENTER)
      addButton_actionPerformed(null);
  }

  /**
   * Copies host:port into the display name only while the user has not edited it. For example,
   * host "alpha" with port "3101" gives "alpha:3101".
   */
  void hostNameTextField_keyTyped(KeyEvent e) {
    if (!displayNameAltered)
      displayNameTextField.setText(hostNameTextField.getText() + ":" +
              hostPortTextField.getText());

    if (e.getKeyCode() == KeyEvent.VK_ENTER)
      addButton_actionPerformed(null);
  }

  /**
   * Input-method text in the host field refreshes the auto-filled name in the same way.
   */
  void hostNameTextField_inputMethodTextChanged(InputMethodEvent e) {
    if (!displayNameAltered)
      displayNameTextField.setText(hostNameTextField.getText() + ":" +
              hostPortTextField.getText());
  }

  /**
   * Same refresh, triggered by input-method text in the port field.
   */
  void hostPortTextField_inputMethodTextChanged(InputMethodEvent e) {
    if (!displayNameAltered)
      displayNameTextField.setText(hostNameTextField.getText() + ":" +
              hostPortTextField.getText());
  }

  /**
   * Port keystrokes refresh the auto-filled name as well.
   */
  void hostPortTextField_keyTyped(KeyEvent e) {
    if (!displayNameAltered)
      displayNameTextField.setText(hostNameTextField.getText() + ":" +
              hostPortTextField.getText());

    if (e.getKeyCode() == KeyEvent.VK_ENTER)
      addButton_actionPerformed(null);
  }

  /**
   * Closes the dialog while okPressed stays false.
   */
  void cancelButton_actionPerformed(ActionEvent e) {
    dispose();
  }

  /**
   * Also reached from Enter in any field, with a null event.
   */
  void addButton_actionPerformed(ActionEvent e) {
    try {
      // The port is parsed only to validate it; the number is discarded and the field text stays
      // as typed. Empty text or text with spaces throws here, and the dialog stays open.
      Integer.parseInt(hostPortTextField.getText());
      // Set before dispose, so the flag is already true when a modal show returns.
      okPressed = true;
      dispose();
    }
    catch (NumberFormatException ne) {
      // The dialog stays open after the message so the user can correct the port.
      JOptionPane.showMessageDialog(this,
                                    "Host port must be numeric.  Please enter\n" +
                                    "the correct port number to continue.",
                                    "Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  void hostNameTextField_actionPerformed(ActionEvent e) {

  }

  /**
   * Key release comes after the typed character is in the field, so this keeps the auto-filled
   * name in step with the final host text.
   */
  void hostNameTextField_keyReleased(KeyEvent e) {
    if (!displayNameAltered)
      displayNameTextField.setText(hostNameTextField.getText() + ":" +
              hostPortTextField.getText());
  }

  /**
   * Does the same as the host field handler, using the port text after the keystroke.
   */
  void hostPortTextField_keyReleased(KeyEvent e) {
    if (!displayNameAltered)
      displayNameTextField.setText(hostNameTextField.getText() + ":" +
              hostPortTextField.getText());

  }

  void displayNameTextField_keyReleased(KeyEvent e) {

  }

  /**
   * Enter in the port field submits.
   */
  void hostPortTextField_keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
      addButton_actionPerformed(null);
  }

  /**
   * Enter in the display name field submits too.
   */
  void displayNameTextField_keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
      addButton_actionPerformed(null);
  }
}
