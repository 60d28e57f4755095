/*
 * Modal, fixed-size dialog for typing or editing one call-to-action text, centred on the screen. A
 * caller builds it, can preload text with setModifyCta, shows it, then reads okPressed and getCta
 * once it hides. OK and Cancel only hide it, so the text and flag remain readable afterwards and
 * disposing it is left to the caller.
 */
package org.drarimex.client.app.noaa;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class NewEditCallToActionDialog extends JDialog implements ActionListener
{
  /**
   * Set only by OK and never cleared, so an instance reused after OK keeps reporting true.
   */
  boolean bOkPressed = false;
  JTextPane tpCta = new JTextPane();
  JPanel pnlButtons = new JPanel();
  JButton btnOk = new JButton();
  JButton btnCancel = new JButton();
  JScrollPane spCta = new JScrollPane();

  /**
   * Each constructor lays out the components in jbInit before init attaches the listeners and sets
   * the final size and position.
   */
  public NewEditCallToActionDialog() throws HeadlessException
  {
    try
    {
      jbInit();
      init();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  public NewEditCallToActionDialog(Dialog owner) throws HeadlessException
  {
    super(owner);
    try
    {
      jbInit();
      init();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  public NewEditCallToActionDialog(Dialog owner, boolean modal) throws HeadlessException
  {
    super(owner, modal);
    try
    {
      jbInit();
      init();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public static void main(String[] args)
  {
    NewEditCallToActionDialog dlg = new NewEditCallToActionDialog();
    // Because the dialog is modal, show blocks until OK or Cancel hides it.
    dlg.show();
    dlg.dispose();
    System.exit(0);
  }

  public void actionPerformed( ActionEvent ev)
  {
    // Compares the action commands set in jbInit, "Ok" and "Cancel", not the button labels.
    if(ev.getActionCommand().equals("Ok"))
    {
      bOkPressed = true;
      this.setVisible(false);
    }
    else if(ev.getActionCommand().equals("Cancel"))
    {
      this.setVisible(false);
    }
  }
  public String getCta()
  {
    return tpCta.getText().trim();
  }
  /**
   * Call after construction, since init sets the "New Call To Action" title.
   */
  public void setModifyCta( String data )
  {
    this.setTitle("Modify Call To Action");
    tpCta.setText(data);
  }
  public boolean okPressed()
  {
    return bOkPressed;
  }
  private void init()
  {
    setPositionOnScreen();
    btnOk.addActionListener(this);
    btnCancel.addActionListener(this);
    this.setTitle("New Call To Action");
  }

  protected void setPositionOnScreen()
  {
    Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
    setSize( 278,150 );
    // Centres the 278x150 dialog; on a 1920x1080 screen it lands at (960-139, 540-75) = (821,
    // 465).
    setLocation( screensize.width / 2 - getWidth()/2,
                 screensize.height / 2 - getHeight()/2 );
  }
  private void jbInit() throws Exception
  {
    // With a null layout every child needs explicit bounds, and these fit inside the 278x150 size
    // set by init.
    this.getContentPane().setLayout(null);
    pnlButtons.setBounds(new Rectangle(10, 82, 251, 37));
    this.setModal(true);
    this.setResizable(false);
    btnOk.setActionCommand("Ok");
    btnOk.setText("OK");
    btnCancel.setToolTipText("");
    btnCancel.setActionCommand("Cancel");
    btnCancel.setText("Cancel");
    spCta.setBounds(new Rectangle(8, 8, 257, 67));
    this.getContentPane().add(pnlButtons);
    pnlButtons.add(btnOk);
    pnlButtons.add(btnCancel);
    this.getContentPane().add(spCta);
    spCta.getViewport().add(tpCta);
  }
}
