/*
 * Builds a modal, word-wrapping text editor sized from the column width, with OK and Cancel
 * buttons that store the outcome in a field and dispose the dialog. Because the dialog is modal,
 * showDialog blocks inside setVisible until a button or the window's close control ends the
 * dialog, then returns that field.
 */
package org.drarimex.client.component.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A modal dialog that shows a cell's long text in a text area for editing. showDialog returns the
 * edited text on OK, null on Cancel.
 */
public class CMISTextAreaJDialog extends JDialog
{
    private JTextArea textArea = new JTextArea(10, 40);
    private String result = null;

    public CMISTextAreaJDialog(Component owner, String text, String columnName, int columnWidth)
    {
        // Modal on the frame that holds the owner component, with the column name as the title.
        super(JOptionPane.getFrameForComponent(owner), columnName, true);
        textArea.setText(text);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        if (columnWidth > 0)
            textArea.setColumns(Math.max(20, columnWidth / 8));

        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                result = textArea.getText();
                dispose();
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clears any text stored earlier, so Cancel always yields null.
                result = null;
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    public String showDialog()
    {
        // Closing the window from its title bar also returns null, since only OK sets result.
        setVisible(true);
        return result;
    }
}
