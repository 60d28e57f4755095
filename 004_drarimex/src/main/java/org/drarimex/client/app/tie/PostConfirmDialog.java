/*
 * Shows a read-only, scrollable block of text in a dialog with OK and Cancel buttons, and records
 * which button closed it. Callers fill the text with setCogList before showing the dialog, then
 * read getIsCanceled or getOption afterwards. Both getters derive from the one flag that the
 * button listeners set just before disposing. Closing through the window's close box disposes
 * without touching that flag, so it still reports cancellation.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PostConfirmDialog
    extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JTextArea jtaCogList = new JTextArea();
    JScrollPane jspCogList = null;
    JPanel jpnlButtonPanel = new JPanel(new FlowLayout());

    /**
     * Starts true, so any close that doesn't go through the OK button counts as canceled.
     */
    private boolean mbCanceled = true;

    public PostConfirmDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public PostConfirmDialog() {
        // The owner is Swing's shared, never-shown Frame. Because the dialog is modal, setVisible
        // blocks until OK or Cancel disposes it.
        this((Frame) null, "Post Confirmation", true);
    }

    public void setCogList(String cogList) {
        this.jtaCogList.setText(cogList);
    }

    public boolean getIsCanceled() {
        return mbCanceled;
    }

    /**
     * Maps the flag onto the JOptionPane constants, so callers can handle this dialog like a
     * standard option dialog.
     */
    public int getOption() {
        return mbCanceled ? JOptionPane.CANCEL_OPTION :
            JOptionPane.OK_OPTION;
    }

    private void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        jtaCogList.setEditable(false);
        jtaCogList.setColumns(60);
        jtaCogList.setRows(25);
        // Matching the dialog background makes the read-only text look like part of the dialog
        // rather than an input field.
        jtaCogList.setBackground(this.getBackground());
        jspCogList = new JScrollPane(jtaCogList);
        panel1.add(jspCogList, BorderLayout.CENTER);
        this.getContentPane().add(panel1);
        JButton ok = new JButton("OK");
        ok.setDefaultCapable(true);
        JButton cancel = new JButton("Cancel");
        ok.setMargin(new Insets(0, 20, 0, 20));
        cancel.setMargin(new Insets(0, 20, 0, 20));
        jpnlButtonPanel.add(ok);
        jpnlButtonPanel.add(cancel);
        // OK clears the flag before dispose, so the owner sees the result as soon as the modal
        // setVisible returns.
        ok.addActionListener( (new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mbCanceled = false;
                dispose();
            }
        }));

        cancel.addActionListener( (new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mbCanceled = true;
                dispose();
            }
        }));

        // The content pane's default BorderLayout puts panel1 in the center, because it was added
        // without a constraint, and places the buttons below it.
        getContentPane().add(jpnlButtonPanel, BorderLayout.SOUTH);

    }
}
