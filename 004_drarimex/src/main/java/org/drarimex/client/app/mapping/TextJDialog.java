/*
 * Shows a small fixed-size dialog with one text field and OK and CLOSE buttons placed at absolute
 * coordinates. Both buttons share one ComponentAction listener, which sends each click to a
 * handler according to which button fired it. OK only hides the dialog, so the dialog and the text
 * in inputTextField stay intact after it closes. CLOSE and Escape dispose the dialog instead.
 * Enter presses OK because OK is the root pane's default button.
 */
package org.drarimex.client.app.mapping;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class TextJDialog extends JDialog {
  JPanel panel1 = new JPanel();
  JTextField inputTextField = new JTextField();
  JButton okJButton = new JButton();
  JButton closeJButton = new JButton();

  /**
   * Creates new form TextJDialog
   * @param parent : The frame of parent
   * @param title : The title of the dialog
   * @param modal : True if the dialog shall be modal
   */
  public TextJDialog(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    // With a null layout the setBounds calls below fix every position and size, and the preferred,
    // minimum and maximum sizes are not used for placement.
    panel1.setLayout(null);
    inputTextField.setMaximumSize(new Dimension(200, 25));
    inputTextField.setMinimumSize(new Dimension(200, 25));
    inputTextField.setPreferredSize(new Dimension(200, 25));
    inputTextField.setBounds(new Rectangle(26, 30, 210, 25));
    // The dialog is 275 by 150 pixels at screen position 200,200 and cannot be resized, so the
    // absolute child bounds always fit.
    this.setBounds(200, 200, 275, 150);
    this.setResizable(false);
    this.setTitle(title);
    okJButton.setText("OK");
    okJButton.setBounds(new Rectangle(26, 66, 100, 25));
    closeJButton.setBounds(new Rectangle(134, 66, 100, 25));
    closeJButton.setText("CLOSE");
    closeJButton.setPreferredSize(new Dimension(100, 25));
    closeJButton.setActionCommand("CLOSE");
    panel1.add(inputTextField, null);
    panel1.add(closeJButton, null);
    panel1.add(okJButton, null);
    this.getContentPane().add(panel1, BorderLayout.CENTER);
    ComponentAction componentAction = new ComponentAction();
    okJButton.addActionListener(componentAction);
    closeJButton.addActionListener(componentAction);
    // This listener only hears keys while the dialog itself has focus; the root pane binding below
    // also catches Escape while the text field or a button has focus.
    addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
          dispose();
        }
      }
    });
    // Enter in the text field activates OK, which hides the dialog rather than disposing it.
    getRootPane().setDefaultButton(okJButton);
    getRootPane().registerKeyboardAction(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

    //Accessibility
    inputTextField.getAccessibleContext().setAccessibleName("input field");
    inputTextField.getAccessibleContext().setAccessibleDescription("input field");
    okJButton.getAccessibleContext().setAccessibleName("button for ok");
    okJButton.getAccessibleContext().setAccessibleDescription("button for ok");    
    closeJButton.getAccessibleContext().setAccessibleName("button for close");
    closeJButton.getAccessibleContext().setAccessibleDescription("button for close");        
  }


  /**
   * Hides without disposing, so the dialog can be shown again with its field contents kept.
   */
  private void okJButton_actionPerformed(ActionEvent e) {
    this.setVisible(false);
  }

  private void closeJButton_actionPerformed(ActionEvent e) {
    this.dispose();
  }

  /**
   * Compares the event source by identity against the two button fields; events from any other
   * source are ignored.
   */
  class ComponentAction implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      Object object = e.getSource();
      if (object == okJButton) {
        okJButton_actionPerformed(e);
      } else if (object == closeJButton) {
        closeJButton_actionPerformed(e);
      }
    }
  }
}
