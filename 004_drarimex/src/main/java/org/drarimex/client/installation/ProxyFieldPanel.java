/*
 * Builds a four-row form for proxy settings, with host, port, user name and password each shown as
 * a label in column 0 beside its input in column 1 of a GridBagLayout. The constructor calls
 * jbInit once to create the whole layout, and the panel adds no listeners or accessor methods. The
 * input fields are package-private, so code in the same package can reach them directly to read or
 * preset values.
 */
package org.drarimex.client.installation;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.drarimex.client.component.common.BoundDocument;

/**
 *Panel that allows entry of Proxy Server, Port, UserName and Password
 */
public class ProxyFieldPanel extends JPanel {
  /**
   * Each label is tied to its input with setLabelFor in jbInit, so assistive technology and
   * keyboard mnemonics can treat the label as the name of that input.
   */
  JLabel hostLabel = new JLabel();
  JLabel portLabel = new JLabel();
  JLabel userNameLabel = new JLabel();
  JLabel passwordLabel = new JLabel();
  JTextField hostJTextField = new JTextField();
  JTextField portJTextField = new JTextField();
  JTextField userNameJTextField = new JTextField();
  JPasswordField passwordJPasswordField = new JPasswordField();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  /**
   *create a ProxyFieldPanel
   */
  public ProxyFieldPanel() {
    // A failure while building the layout is only printed, so the constructor still returns a
    // panel that may be missing some components.
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }  
  
  /**
   *initialize the ProxyFieldPanel
   */
  void jbInit() throws Exception {
    hostLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    hostLabel.setText("Host:");
    hostLabel.setLabelFor(hostJTextField);
    // The layout must be in place before the add calls below, because a non-GridBag layout such as
    // the default FlowLayout ignores GridBagConstraints objects.
    setLayout(gridBagLayout1);
    portLabel.setText("Port:");
    portLabel.setLabelFor(portJTextField);
    portLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    userNameLabel.setToolTipText("");
    userNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    userNameLabel.setText("User name:");
    userNameLabel.setLabelFor(userNameJTextField);
    passwordLabel.setText("Password:");
    passwordLabel.setLabelFor(passwordJPasswordField);
    passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    hostJTextField.setText(" ");
    hostJTextField.setColumns(32);
    // Each input gets its own BoundDocument instance, built with its own number: 50 for host, 5
    // for port, 32 for user name and 32 for password.
    hostJTextField.setDocument(new BoundDocument(50));
    portJTextField.setColumns(5);
    portJTextField.setDebugGraphicsOptions(0);
    portJTextField.setText(" ");
    portJTextField.setDocument(new BoundDocument(5));
    userNameJTextField.setText(" ");
    userNameJTextField.setColumns(32);
    userNameJTextField.setDocument(new BoundDocument(32));
    passwordJPasswordField.setColumns(32);
    passwordJPasswordField.setText("");
    passwordJPasswordField.setDocument(new BoundDocument(32));
    // Inputs in column 1 have weightx 1.0, so they take all extra width when the panel widens.
    // Host, user name and password also fill horizontally, and their ipadx of -67 takes 67 pixels
    // off the width they request.
    add(hostJTextField,
            new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(2, 17, 0, 46), -67, 0));
    // Labels sit in column 0 with weightx 0 and do not fill, so they keep their own width, widened
    // by ipadx values of 85, 88, 58 and 57. The top insets of 12, 0, 10 and 11, plus a bottom
    // inset of 15 on the last row, set the vertical spacing.
    add(hostLabel,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(12, 25, 0, 0), 85, 0));
    add(portLabel,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 25, 0, 0), 88, 0));
    add(userNameLabel,
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(10, 25, 0, 0), 58, 0));
    add(passwordLabel,
            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(11, 25, 15, 0), 57, 0));
    // The port input does not fill. It keeps its 5-column width plus 67 pixels of ipadx, so it
    // stays short even when the panel grows.
    add(portJTextField,
            new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(4, 17, 6, 46), 67, 0));
    add(userNameJTextField,
            new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(7, 16, 5, 46), -67, 0));
    add(passwordJPasswordField,
            new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(7, 16, 15, 46), -67, 0));
    // Accessible names and descriptions give screen readers a spoken name for each input, in
    // addition to the label links set above.
    hostJTextField.getAccessibleContext().setAccessibleName("host field");
    hostJTextField.getAccessibleContext().setAccessibleDescription("host field");
    portJTextField.getAccessibleContext().setAccessibleName("port field");
    portJTextField.getAccessibleContext().setAccessibleDescription("port field");
    userNameJTextField.getAccessibleContext().setAccessibleName("userName field");
    userNameJTextField.getAccessibleContext().setAccessibleDescription("userName field");
    passwordJPasswordField.getAccessibleContext().setAccessibleName("");
    passwordJPasswordField.getAccessibleContext().setAccessibleDescription("");
  }
}
