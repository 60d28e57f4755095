/*
 * Shows a block of description text in a scrolling text area with a single Close button. Every
 * constructor passes its owner, title, modality or graphics configuration to JDialog, then runs
 * the same jbInit. jbInit places the components at fixed pixel positions, sizes the dialog to 405
 * by 320 and centres it. Setup exceptions are printed, not thrown. Callers fill the text with
 * setDescriptionText. Close only hides the dialog, so whoever shows it decides when to dispose it.
 */
package org.drarimex.client.app.noaa;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class EventDescriptionDialog  extends JDialog
{
  JScrollPane descriptionScrollPane = new JScrollPane();
  JTextArea mDescriptionTxtArea = new JTextArea();
  JPanel buttonPanel = new JPanel();
  JButton CloseBtn = new JButton();

  /**
   * Ownerless variant; all component setup is left to jbInit, as in the other constructors.
   */
  public EventDescriptionDialog() throws HeadlessException
  {
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

  }


  public EventDescriptionDialog(Dialog owner) throws HeadlessException
  {
    super(owner);
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
 }


  public EventDescriptionDialog(Dialog owner, boolean modal) throws
      HeadlessException
  {
    super(owner, modal);
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  public EventDescriptionDialog(Frame owner) throws HeadlessException
  {
    super(owner);
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

  }


  public EventDescriptionDialog(Frame owner, boolean modal) throws
      HeadlessException
  {
    super(owner, modal);
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

  }


  public EventDescriptionDialog(Dialog owner, String title) throws
      HeadlessException
  {
    super(owner, title);
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

  }


  public EventDescriptionDialog(Dialog owner, String title, boolean modal) throws
      HeadlessException
  {
    super(owner, title, modal);
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

  }


  public EventDescriptionDialog(Frame owner, String title) throws
      HeadlessException
  {
    super(owner, title);
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

  }


  public EventDescriptionDialog(Frame owner, String title, boolean modal) throws
      HeadlessException
  {
    super(owner, title, modal);
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

  }


  public EventDescriptionDialog(Dialog owner, String title, boolean modal,
                                GraphicsConfiguration gc) throws HeadlessException
  {
    super(owner, title, modal, gc);
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

  }


  public EventDescriptionDialog(Frame owner, String title, boolean modal,
                                GraphicsConfiguration gc)
  {
    super(owner, title, modal, gc);
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

  }
  /**
   * Shows a modal demo instance. show() blocks until Close hides it, after which dispose releases
   * it.
   */
  public static void main(String[] args)
  {
    EventDescriptionDialog ref = new EventDescriptionDialog();
    ref.setModal(true);
    ref.setDescriptionText("This is some description text");
    ref.show();
    ref.dispose();
  }


  /**
   * The content pane has a null layout, so each child needs explicit bounds. The scroll pane spans
   * x 8 to 391, and the button panel sits below it at y 255.
   */
  private void jbInit() throws Exception
  {
    this.getContentPane().setLayout(null);
    descriptionScrollPane.getViewport().setBackground(Color.white);
    descriptionScrollPane.setBounds(new Rectangle(8, 10, 383, 238));
    CloseBtn.setMnemonic('C');
    // Clicks reach CloseBtn_actionPerformed through a separate adapter object instead of through
    // this class.
    CloseBtn.addActionListener(new EventDescriptionDialog_CloseBtn_actionAdapter(this));
    this.setResizable(false);
    this.getContentPane().add(descriptionScrollPane);
    CloseBtn.setText("Close");
    this.getContentPane().add(buttonPanel);
    buttonPanel.add(CloseBtn);
    buttonPanel.setBounds(new Rectangle(9, 255, 382, 38));
    // The text area becomes the viewport's view, so long descriptions scroll.
    descriptionScrollPane.getViewport().add(mDescriptionTxtArea);
    mDescriptionTxtArea.setText("");
    // The size must be set before setPositionOnScreen, because centring reads getWidth and
    // getHeight.
    this.setSize(405, 320);
    setPositionOnScreen();
    this.setTitle( "NWEM Event Description");



  }

  /**
   * Only hides the dialog; it can be shown again with new text until it is disposed.
   */
  public void CloseBtn_actionPerformed(ActionEvent e)
  {
    setVisible(false);
  }

  public void setDescriptionText(String descriptionText)
  {
    mDescriptionTxtArea.setText(descriptionText);
  }

  /**
   * Centres using the current size. On a 1920 by 1080 screen, a 405 by 320 dialog lands at (758,
   * 380). On an exception, the trace is printed and the location stays as it was.
   */
  protected void setPositionOnScreen()
  {
    try
    {
      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      setLocation(dim.width / 2 - getWidth()/ 2, dim.height / 2 - getHeight() / 2);

    }
    catch (Exception e)
    {
      System.out.println("Exception - CallToActionDialog.setPositionOnScreen():  " +
                         e);
      e.printStackTrace();
    }
  }
}
