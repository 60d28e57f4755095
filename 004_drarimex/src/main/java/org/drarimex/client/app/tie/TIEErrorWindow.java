/*
 * Shows a list of validation messages in an internal frame, under a prompt asking the user to
 * correct them. The constructor stores the given vector and builds a scrolling list directly from
 * it. setErrorList can later swap in a new set of messages.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.desktop.CMISDesktopJFrame;

/**
 * <p>Description:
 * This class provides a simple interface to allow error
 * information to be communictated to the UI.</p>
 */

public class TIEErrorWindow extends DefaultAppIFrame {
  JScrollPane jpErrorPane = null;
  JList jErrorList;
  Vector mvErrorList = new Vector();

  JPanel jpErrors = new JPanel();
  JButton jbtnClose = new JButton("Close");

  private JLabel usedForAccessibility = new JLabel();

  /**
   * The title gets " Errors!" appended, so a title of "Save" becomes "Save Errors!". Failures
   * while building the layout are printed to standard output, and the frame is still constructed.
   */
  public TIEErrorWindow(String title, CMISDesktopJFrame cmisDesktopJFrame, Vector errorList) {
    super(new StringBuffer().append(title).append(" Errors!").toString(), cmisDesktopJFrame);
    this.mvErrorList = errorList;
    try {
      jbInit();
    } catch(Exception ex) {
      System.out.println(new StringBuffer().append("Exception displaying errors:  ").append(ex.toString()).toString());
    }
  }

  public void jbInit() throws Exception {
    jpErrors.setLayout(new BorderLayout());

    // The list is built from the vector passed to the constructor, so it must be created after
    // mvErrorList is assigned.
    jErrorList = new JList(mvErrorList);
    jpErrorPane = new JScrollPane(jErrorList);

    jpErrors.add(new JLabel("Please correct the following errors before proceeding: "), BorderLayout.NORTH);
    jpErrors.add(jpErrorPane, BorderLayout.CENTER);

    this.getContentPane().add(jpErrors);
    usedForAccessibility.setText(" ");
    usedForAccessibility.setLabelFor(jErrorList);
    // Changes for accessibility.
    jErrorList.getAccessibleContext().setAccessibleName("errors list");
    jErrorList.getAccessibleContext().setAccessibleDescription("errors list");
    jbtnClose.getAccessibleContext().setAccessibleName("close button");
    jbtnClose.getAccessibleContext().setAccessibleDescription("close button");

  }

  /**
   * Replaces the displayed messages. jbInit must have succeeded first, because the list this
   * method updates is created there.
   */
  public void setErrorList(Vector vErrs) {
    jErrorList.setListData(vErrs);
  }
}
