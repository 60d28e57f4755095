/*
 * Runs a modal "Post Site" dialog in which the user picks COGs in a COGSelectionPanel, can type
 * comments and can tick the restricted-viewing box. The constructors store the services proxy and
 * operator, and jbInit then builds the COG panel from them and lays out the components. Pressing
 * OK copies the panel's selection into vSelectedCogs and asks for confirmation. Only a confirmed
 * OK clears bCanceled before the dialog is disposed. After the dialog closes, callers read
 * getBCanceled, getSelectedValues and the check box and comment accessors to learn what was
 * chosen.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.COGSelectionPanel;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.tie.TIESimpleCOG;

/**
 * <p>
 * Title: CMIS Client Application Project
 * </p>
 * <p>
 * Description: CMIS Client Application
 * </p>
 * 
 */
public class TargetFolderPostDialog extends JDialog
{
  JPanel panel1 = new JPanel();
  JList jlstCogs = new JList();
  JLabel selectionLabel = new JLabel();
  COGSelectionPanel mCOGPanel = null;
  JScrollPane jspCogs = new JScrollPane();
  JButton jBtnOK = new JButton();
  JButton jBtnCancel = new JButton();
  JButton helpButton = new JButton();
  JCheckBox jckbxReleaseAuthority = new JCheckBox();
  JCheckBox jckbxRestrictedViewing = new JCheckBox();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  public Vector vSelectedCogs = new Vector();
  JScrollPane jspComments = new JScrollPane();
  JTextArea jtxtarComments = new JTextArea();
  JLabel commentsLabel = new JLabel();
  protected boolean bCanceled = true;
  private CMISServicesProxy cmisServicesProxy = null;
  private CMISOperator cmisOperator = null;

  public TargetFolderPostDialog(Frame owner, String title, boolean modal,
      CMISServicesProxy cmisServicesProxy, CMISOperator cmisOperator)
  {
    super(owner, title, modal);
    this.cmisServicesProxy = cmisServicesProxy;
    this.cmisOperator = cmisOperator;
    // Any exception from jbInit or pack is printed and swallowed, so the constructor can return a
    // partly built dialog.
    try
    {
      // The fields must be assigned before this call because jbInit passes them to the
      // COGSelectionPanel constructor.
      jbInit();
      pack();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public TargetFolderPostDialog(Frame owner, String title, boolean modal)
  {
    super(owner, title, modal);
    try
    {
      // The proxy and operator fields are still null here, so the COG panel is built with nulls.
      jbInit();
      pack();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public TargetFolderPostDialog()
  {
    // The modal=false and empty title passed here have no lasting effect, because jbInit later
    // forces modality on and sets the title to "Post Site".
    this(null, "", false, null, null);
  }

  void jbInit() throws Exception
  {
    // Created here rather than at the field declaration because the proxy and operator it needs
    // only exist once the constructor has stored them.
    mCOGPanel = new COGSelectionPanel(cmisServicesProxy, cmisOperator);
    panel1.setLayout(gridBagLayout1);
    selectionLabel.setText("Select one or more COGs:");

    jBtnOK.setMnemonic(13);
    jBtnOK.setSelected(true);
    jBtnOK.setText("OK");
    jBtnOK.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jBtnOK_actionPerformed(e);
      }
    });
    jBtnCancel.setMnemonic(KeyEvent.VK_ESCAPE);
    jBtnCancel.setText("Cancel");
    jBtnCancel.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jBtnCancel_actionPerformed(e);
      }
    });
    helpButton.setMnemonic('H');
    helpButton.setText("Help");
    helpButton.setEnabled(false);
    helpButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        helpButton_actionPerformed(e);
      }
    });
    jckbxReleaseAuthority.setText("Release Authority");
    jckbxReleaseAuthority.setEnabled(false);
    jckbxRestrictedViewing.setText("Restricted Viewing");
    this
        .setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    // Modality and title are set here for every constructor, overriding the values passed to
    // super.
    this.setModal(true);
    this.setResizable(false);
    this.setTitle("Post Site");
    jtxtarComments.setLineWrap(true);
    jtxtarComments.setTabSize(5);
    jtxtarComments.setWrapStyleWord(true);
    jtxtarComments.setDocument(new BoundDocument(2000));
    jspCogs.setPreferredSize(new Dimension(240, 78));
    jspComments.setPreferredSize(new Dimension(354, 75));
    commentsLabel.setText("Comments:");

    // Makes Enter in the dialog trigger OK, which still goes through the confirmation prompt.
    this.getRootPane().setDefaultButton(jBtnOK);
    jspComments.getViewport().add(jtxtarComments, null);
    jspCogs = new JScrollPane(jlstCogs);
    panel1.setPreferredSize(new Dimension(424, 442));
    // Panel rows: 2 is the COG panel, 3 the comments label, 4 the comments area, 5 the check boxes
    // and 6 the buttons. Only this row has weight 1.0, so it takes any extra space, and the ipad
    // of 450 by 300 enlarges its minimum size.
    panel1.add(mCOGPanel, new GridBagConstraints(0, 2, 6, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 12,
            0, 13), 450, 300));
    panel1.add(jBtnOK, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 68, 21,
            0), 28, 0));
    panel1.add(jspComments, new GridBagConstraints(0, 4, 6, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,
            12, 0, 13), 370, 60));
    // The negative left inset pulls the check box left into the neighbouring column, next to the
    // restricted-viewing box.
    panel1.add(jckbxReleaseAuthority, new GridBagConstraints(3, 5, 2, 1, 0.0,
        0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
            -50, 0, 0), 50, 0));
    panel1.add(jckbxRestrictedViewing, new GridBagConstraints(2, 5, 1, 1, 0.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
            -60, 0, 44), 14, 0));
    panel1.add(jBtnCancel, new GridBagConstraints(2, 6, 2, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 25, 21,
            20), 6, 0));
    panel1.add(helpButton, new GridBagConstraints(4, 6, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 5, 20,
            66), 25, 0));
    panel1.add(commentsLabel, new GridBagConstraints(0, 3, 5, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 12, 0,
            0), 0, 0));
    // pack sizes the dialog around this panel, whose preferred size is 424 by 442.
    getContentPane().add(panel1, BorderLayout.SOUTH);

    commentsLabel.getAccessibleContext().setAccessibleName(
        "label for comments");
    commentsLabel.getAccessibleContext().setAccessibleDescription(
        "label for comments");
    jtxtarComments.getAccessibleContext()
        .setAccessibleName("comments field");
    jtxtarComments.getAccessibleContext().setAccessibleDescription(
        "comments field");
    jckbxRestrictedViewing.getAccessibleContext().setAccessibleName(
        "restrictioned viewing field");
    jckbxRestrictedViewing.getAccessibleContext().setAccessibleDescription(
        "restrictioned viewing field");
    jckbxReleaseAuthority.getAccessibleContext().setAccessibleName(
        "release authority feild");
    jckbxReleaseAuthority.getAccessibleContext().setAccessibleDescription(
        "release authority feild");
    helpButton.getAccessibleContext().setAccessibleName("button for help");
    helpButton.getAccessibleContext().setAccessibleDescription(
        "button for help");
    jBtnCancel.getAccessibleContext().setAccessibleName("tnCancel button");
    jBtnCancel.getAccessibleContext().setAccessibleDescription(
        "tnCancel button");
    jBtnOK.getAccessibleContext().setAccessibleName("tnOK button");
    jBtnOK.getAccessibleContext().setAccessibleDescription("tnOK button");
    selectionLabel.getAccessibleContext().setAccessibleName(
        "label for selection");
    selectionLabel.getAccessibleContext().setAccessibleDescription(
        "label for selection");
  }

  /**
   * Rebuilds vSelectedCogs on every press, so pressing OK again after a declined confirmation
   * leaves no duplicates. Example: if COGs A and B are selected with comment x, the prompt reads
   * "Posting to:\nA\nB\n\n\nCOMMENTS: x". An empty selection still reaches the prompt, showing
   * only the comments.
   */
  void jBtnOK_actionPerformed(ActionEvent e)
  {
    String strComments = jtxtarComments.getText();
    StringBuffer buffer = new StringBuffer();
    Object[] oArray = new Object[mCOGPanel.getSelectedValues().length];
    vSelectedCogs.removeAllElements();
    TIESimpleCOG[] oSelectedValues = mCOGPanel.getSelectedValues();
    for (int i = 0; i < oSelectedValues.length; i++)
    {
      vSelectedCogs.addElement(oSelectedValues[i]);
      buffer.append(oSelectedValues[i].getName() + "\n");
    }
    buffer.append("\n\nCOMMENTS: " + strComments);
    int nValue = JOptionPane
        .showConfirmDialog(this, "Posting to:\n" + buffer, "Posting",
            JOptionPane.OK_CANCEL_OPTION);
    // Any answer other than OK, including closing the prompt, keeps the dialog open with bCanceled
    // true, so the user can change the selection.
    if (nValue == JOptionPane.OK_OPTION)
    {
      bCanceled = false;
      dispose();
    } else
      bCanceled = true;
  }

  void jBtnCancel_actionPerformed(ActionEvent e)
  {
    // Only YES disposes the dialog; NO returns the user to it with bCanceled unchanged.
    int nSelectedVal = JOptionPane.showConfirmDialog(this,
        "Are you sure you want to cancel the post operation?", "Post",
        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    if (nSelectedVal == JOptionPane.YES_OPTION)
    {
      bCanceled = true;
      dispose();
    }
  }

  void helpButton_actionPerformed(ActionEvent e)
  {
  }

  /**
   * Sorts the caller's vector in place, so its elements must be mutually Comparable. The new list
   * goes into jspCogs's viewport; getSelectedValues reads the COG panel, not this list.
   */
  public void setCogs(Vector vCogsList)
  {
    Collections.sort(vCogsList);
    panel1.remove(jlstCogs);
    jlstCogs.removeAll();
    jlstCogs = new JList(vCogsList);
    // JViewport.add replaces the viewport's single view, so the new list takes the place of the
    // old one.
    jspCogs.getViewport().add(jlstCogs, null);
    jspCogs.revalidate();
    jspCogs.repaint();
    panel1.revalidate();
    panel1.repaint();
  }

  public TIESimpleCOG[] getSelectedValues()
  {
    // Reads the panel's current selection live, which can differ from the vSelectedCogs snapshot
    // if the selection changed after OK was pressed.
    return mCOGPanel.getSelectedValues();
  }

  public boolean getBCanceled()
  {
    // Starts true and becomes false only on a confirmed OK, so closing the window with its frame
    // control also reports a cancel.
    return bCanceled;
  }

  public JCheckBox getJckbxReleaseAuthority()
  {
    return jckbxReleaseAuthority;
  }

  public JCheckBox getJckbxSensitiveAccess()
  {
    // Despite the name, returns the restricted-viewing check box.
    return jckbxRestrictedViewing;
  }

  public JTextArea getJtxtarComments()
  {
    return jtxtarComments;
  }
}
