/*
 * Shows upload progress as a text label above a progress bar, with a Cancel button below. The
 * dialog only displays and signals: other code in the package updates the label and bar fields.
 * Pressing Cancel goes through a separate adapter listener, sets the public cancelPressed flag and
 * disables the button, without closing the dialog. Code running the upload has to read the flag
 * itself to stop.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;

public class FileUploadProgressDialog extends JDialog {

    /**
     * Starts false and nothing here resets it, so once set it stays set for the life of the
     * dialog.
     */
    public boolean cancelPressed = false;

    JPanel panel1 = new JPanel();

    BorderLayout borderLayout1 = new BorderLayout();

    BorderLayout borderLayout2 = new BorderLayout();

    JPanel jPanel1 = new JPanel();

    JPanel jPanel2 = new JPanel();

    JButton cancelButton = new JButton();

    BorderLayout borderLayout3 = new BorderLayout();

    JPanel jPanel3 = new JPanel();

    JPanel jPanel4 = new JPanel();

    JLabel progressLabel = new JLabel();

    JProgressBar progressBar = new JProgressBar();

    FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT);

    Border border1;

    public FileUploadProgressDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        // A layout failure is printed rather than thrown, and the dialog is still constructed.
        try {
            jbInit();
            pack();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public FileUploadProgressDialog() {
        this(null, "", false);
    }

    private void jbInit() throws Exception {
        border1 = BorderFactory.createEmptyBorder();
        panel1.setLayout(borderLayout1);

        getContentPane().setLayout(borderLayout2);
        cancelButton.setMaximumSize(new Dimension(66, 24));
        cancelButton.setMargin(new Insets(2, 2, 2, 2));
        cancelButton.setText("Cancel");
        jPanel2.setLayout(borderLayout3);
        progressLabel.setBackground(Color.lightGray);
        progressLabel.setAlignmentY((float) 0.5);
        progressLabel.setMaximumSize(new Dimension(10, 5));
        progressLabel.setMinimumSize(new Dimension(10, 5));
        // The preferred height of 16 keeps the empty label's row from collapsing before any text
        // is set. jPanel4's FlowLayout sizes the label by this preferred size.
        progressLabel.setPreferredSize(new Dimension(200, 16));
        progressLabel.setText("");
        // No range is set, so the bar keeps JProgressBar's default range of 0 to 100.
        progressBar.setPreferredSize(new Dimension(248, 20));
        jPanel4.setLayout(flowLayout1);
        jPanel3.setBorder(border1);
        getContentPane().add(panel1, java.awt.BorderLayout.CENTER);
        panel1.add(jPanel1, java.awt.BorderLayout.SOUTH);
        jPanel1.add(cancelButton, null);
        panel1.add(jPanel2, java.awt.BorderLayout.CENTER);
        jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);
        jPanel3.add(progressBar, null);
        jPanel2.add(jPanel4, java.awt.BorderLayout.NORTH);
        jPanel4.add(progressLabel, null);

        // The adapter routes each click to cancelButton_actionPerformed.
        this.cancelButton.addActionListener(new FileUploadProgressDialog_cancelButton_actionAdapter(this));

        cancelButton.getAccessibleContext().setAccessibleName("button for cancel");
        cancelButton.getAccessibleContext().setAccessibleDescription("button for cancel");
        progressLabel.getAccessibleContext().setAccessibleName("label for progress");
        progressLabel.getAccessibleContext().setAccessibleDescription("label for progress");
    }

    /**
     * Disabling the button blocks a second press, so the flag is set once and the user sees the
     * cancel was taken.
     */
    void cancelButton_actionPerformed(ActionEvent e) {
        cancelPressed = true;
        cancelButton.setEnabled(false);
    }
} // end of FileUploadProgressDialog class
