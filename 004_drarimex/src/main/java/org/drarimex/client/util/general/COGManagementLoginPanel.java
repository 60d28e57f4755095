/*
 * Lays out the login form with absolute pixel bounds: a red, read-only notice across the top, with
 * labelled user ID and password fields below it. The owning dialog reads and focuses these fields
 * directly through their package-private references.
 */
package org.drarimex.client.util.general;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
* LoginPanel, the panel for the LoginDialog.
*
* @see COGManagementLoginDialog
*/

public class COGManagementLoginPanel extends JPanel {
  /**
   * Package-private so COGManagementLoginDialog can read its text and manage focus.
   */
  JTextField jTextFieldUserID = new JTextField();
  JLabel jLabelUserID = new JLabel();
  JPasswordField jPasswordFieldPassword = new JPasswordField();
  JLabel jLabelPassword = new JLabel();
  JTextArea jTextAreaNotice = new JTextArea();


  /**
  * Constructor
  */
  public COGManagementLoginPanel()
  {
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
  * An initialization method for the components.
  *
  * @throws Exception
  */

  private void jbInit() throws Exception{

    // With no layout manager, every component needs explicit bounds, and positions stay fixed when
    // the container is resized.
    this.setLayout(null);
    // Tab from the user ID moves straight to the password field.
    jTextFieldUserID.setNextFocusableComponent(jPasswordFieldPassword);
    jTextFieldUserID.setBounds(new Rectangle(165, 96, 250, 27));
    jLabelUserID.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabelUserID.setText("User ID:");
    jLabelUserID.setBounds(new Rectangle(17, 100, 140, 17));
    jPasswordFieldPassword.setBounds(new Rectangle(166, 127, 249, 27));
    jLabelPassword.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabelPassword.setText("Password:");
    jLabelPassword.setBounds(new Rectangle(17, 129, 140, 17));
    // The button background, no border and no editing make the text area look like a wrapped label
    // rather than an input.
    jTextAreaNotice.setBackground(UIManager.getColor("Button.background"));
    jTextAreaNotice.setFont(new Font("Arial", Font.PLAIN, 18));
    jTextAreaNotice.setForeground(Color.red);
    jTextAreaNotice.setBorder(null);
    jTextAreaNotice.setEditable(false);
    jTextAreaNotice.setText("You must be a member of the DMIS Project Team in order to use this functionality.  "
      + "All other attempts will be recorded and denied.");
    jTextAreaNotice.setLineWrap(true);
    jTextAreaNotice.setWrapStyleWord(true);
    jTextAreaNotice.setBounds(new Rectangle(13, 9, 440, 63));
    this.setNextFocusableComponent(jTextFieldUserID);
    this.add(jLabelUserID);
    this.add(jTextAreaNotice);
    this.add(jTextFieldUserID);
    this.add(jPasswordFieldPassword);
    this.add(jLabelPassword);
  }
}
