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
  JTextField jTextFieldUserID = new JTextField();
  JLabel jLabelUserID = new JLabel();
  JPasswordField jPasswordField1 = new JPasswordField();
  JLabel jLabel1 = new JLabel();
  JTextArea jTextArea1 = new JTextArea();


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

    // With a null layout every child needs explicit bounds and the panel reports no useful
    // preferred size, so the dialog's pack() does not size it; main sets 480x250.
    this.setLayout(null);
    jTextFieldUserID.setNextFocusableComponent(jPasswordField1);
    jTextFieldUserID.setBounds(new Rectangle(165, 96, 250, 27));
    jLabelUserID.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabelUserID.setText("User ID:");
    // Labels span x 17 to 157 and are right-aligned, leaving 8 px before the fields at 165.
    jLabelUserID.setBounds(new Rectangle(17, 100, 140, 17));
    // Starts at 166 with width 249, so it ends at 415 like the user ID field (165 + 250).
    jPasswordField1.setBounds(new Rectangle(166, 127, 249, 27));
    jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel1.setText("Password:");
    jLabel1.setBounds(new Rectangle(17, 129, 140, 17));
    jTextArea1.setBackground(UIManager.getColor("Button.background"));
    jTextArea1.setFont(new Font("Arial", 0, 18));
    jTextArea1.setForeground(Color.red);
    jTextArea1.setBorder(null);
    jTextArea1.setEditable(false);
    jTextArea1.setText("You must be a member of the DMIS Project Team in order to use this functionality.  "
      + "All other attempts will be recorded and denied.");
    jTextArea1.setLineWrap(true);
    jTextArea1.setWrapStyleWord(true);
    // The notice wraps by word within 440 px and gets 63 px of height above the fields.
    jTextArea1.setBounds(new Rectangle(13, 9, 440, 63));
    this.setNextFocusableComponent(jTextFieldUserID);
    this.add(jLabelUserID);
    this.add(jTextArea1);
    this.add(jTextFieldUserID);
    this.add(jPasswordField1);
    this.add(jLabel1);
  }
}
