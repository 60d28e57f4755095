/*
 * Collects a user ID and password in a modal dialog built around COGManagementLoginPanel. Pressing
 * Login, or releasing Enter in the password field, copies both fields into private strings and
 * disposes the dialog. Cancel sets the canceled flag and disposes it, and the window listener then
 * ends the process with status -1. Callers show the dialog, which blocks until it is disposed, and
 * then read the three getters. The same instance can be shown again and keeps its typed text.
 */
package org.drarimex.client.util.general;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
* LoginDialog, shown at initialization of application so users can login.
*/

public class COGManagementLoginDialog extends JDialog {

  JPanel buttonPanel = new JPanel(new FlowLayout());
  COGManagementLoginPanel loginPanel = new COGManagementLoginPanel();
  JButton jbtnOK = new JButton("Login");
  JButton jbtnCancel = new JButton("Cancel");
  private String userid;
  private String password;
  /**
   * Set only by doCancel and cleared by doOK. The windowClosed handler reads it after dispose, so
   * its value at that moment decides whether the process exits.
   */
  private boolean mbCanceled = false;


  /**
  * Constructor.
  *
  * @param frame  Parent frame.
  * @param strTitle  Title of dialog.
  * @param bModal  Is modal?
  */
  public COGManagementLoginDialog(Frame frame, String strTitle, boolean bModal)
  {
    super(frame, strTitle, bModal);
    try
    {
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      jbInit();
      pack();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
  * Constructor.
  */
  public COGManagementLoginDialog()
  {
    // The hidden Frame serves only as owner. The false modal flag has no effect because jbInit
    // forces the dialog modal.
    this(new Frame(), "COGManagementLoginDialog", false);
  }

  /**
  * An initializaton method for the components.
  *
  * @throws Exception
  */
  private void jbInit() throws Exception {
    // Forces modality whatever the constructor was given, so show() returns only after doOK or
    // doCancel disposes the dialog, and the getters are then current.
    this.setModal(true);
    this.setResizable(false);
    this.setTitle("COG Management Login");
    this.setVisible(false);
    getContentPane().setLayout(borderLayout1);

    buttonPanel.add(jbtnOK);
    buttonPanel.add(jbtnCancel);
    this.getContentPane().add(loginPanel, BorderLayout.CENTER);
    this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    loginPanel.jTextFieldUserID.grabFocus();

    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);


    jbtnOK.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        boolean bConnected = false;

        if(bConnected)
        {
          userid = "testuser";
          password = "PASSWORD_PLACEHOLDER";
        }
        doOK();
      }
    });

    jbtnCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        doCancel();
      }
    });

    this.addWindowListener(new WindowAdapter() {
        public void windowOpened(WindowEvent we){
        }
      public void windowIconified(WindowEvent we){
      }
        public void windowDeiconified(WindowEvent we){
        }
        public void windowActivated(WindowEvent we){
        }
        public void windowClosed(WindowEvent we){
          // dispose() fires windowClosed, so Cancel always ends here with exit status -1. Closing
          // from the title bar disposes without touching the flag, which leaves it false and does
          // not exit.
          if(mbCanceled)
          {
            System.exit(-1);
          }
        }
        public void windowDeactivated(WindowEvent we){
        }
        public void windowClosing(WindowEvent we){
        }
    });

    // Keep focus on the user ID field
    loginPanel.setFocusable(false);
    loginPanel.jTextFieldUserID.setFocusable(true);
    loginPanel.jTextAreaNotice.setFocusable(false);
    loginPanel.jTextFieldUserID.grabFocus();
    loginPanel.jTextFieldUserID.setCaretPosition(0);

    // Because only this field has the listener, Enter in the user ID field does not submit.
    loginPanel.jPasswordFieldPassword.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        switch (e.getKeyCode())  {
          case KeyEvent.VK_ENTER:
            doOK();
            break;
        }
     }
     public void keyPressed(KeyEvent e) {
     }
     public void keyTyped(KeyEvent e) {
     }
    });
  }

  /**
  * OK was pressed.
  */
  private void doOK()
  {
    mbCanceled = false;
    // Both values are captured before dispose, so they can still be read after show() returns.
    // Until the first OK both getters return null.
    userid = loginPanel.jTextFieldUserID.getText();
    password = loginPanel.jPasswordFieldPassword.getText();
    this.dispose();
  }

  /**
  * Cancel was pressed.
  */
  private void doCancel()
  {
    mbCanceled = true;
    this.dispose();
  }

  /**
  * Get method for userid.
  *
  * @return  The login's userid.
  */
  public String getUserId()
  {
    return userid;
  }

  /**
  * Get method for password.
  *
  * @return  The login's password.
  */
  public String getPassword()
  {
    return password;
  }

  /**
  * Get method for if user canceled.
  *
  * @return  True if the user canceled the login, otherwise false.
  */
  public boolean getIsCanceled()
  {
    return mbCanceled;
  }
  /**
   * Although it is declared after the methods, an instance field initializer runs before the
   * constructor body, so it is set when jbInit uses it.
   */
  BorderLayout borderLayout1 = new BorderLayout();

}
