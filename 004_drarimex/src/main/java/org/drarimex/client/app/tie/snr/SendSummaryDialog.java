/*
 * Shows a modal confirmation dialog that lists what is about to be sent and records whether the
 * user accepted it. A caller builds it, fills the message pane with setMessage, shows it, and
 * reads getIsCanceled once it closes. OK clears the cancel flag and Cancel sets it, and each then
 * disposes the dialog. Closing the window leaves the flag at its initial true, so only OK counts
 * as acceptance.
 */
package org.drarimex.client.app.tie.snr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import org.drarimex.client.common.CMISServicesProxy;

public class SendSummaryDialog extends JDialog
{
    private JPanel panel1 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel buttonPanel = new JPanel();
    private JButton jbtnOK = new JButton();
    private JButton jbtnCancel = new JButton();
    private JPanel messagePanel = new JPanel();
    private JScrollPane messageScrollPane = new JScrollPane();
    private JEditorPane jEPMessage = new JEditorPane("text/html", "");
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Starts true so that any way of closing other than OK reads as cancelled.
     */
    private boolean mbIsCanceled = true;
    private JPanel messageLabelPanel = new JPanel();
    private JLabel jLblMessage = new JLabel();

  /**Construct the dialog*/
    public SendSummaryDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try
        {
            jbInit();
            pack();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public SendSummaryDialog(Frame frame, String title, boolean modal, CMISServicesProxy proxy) {
        super(frame, title, modal);
        try
        {
            jbInit();
            pack();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Uses no owner frame, the title Send and modal mode.
     */
    public SendSummaryDialog() {
        this(null, "Send", true);
    }

    //Component initialization
    private void jbInit() throws Exception
    {
        panel1.setLayout(borderLayout1);
        jbtnOK.setPreferredSize(new Dimension(71, 27));
        jbtnOK.setMnemonic('0');
        jbtnOK.setText("OK");
        jbtnCancel.setText("Cancel");
        messagePanel.setLayout(gridBagLayout1);
        // Whatever title and modality the constructor got, these calls leave the dialog modal,
        // titled Send and of fixed size; DISPOSE_ON_CLOSE lets the close box end a modal show
        // without touching the flag.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setModal(true);
        this.setResizable(false);
        this.setTitle("Send");
        jEPMessage.setMinimumSize(new Dimension(300, 200));
        // Disabled so the summary can be read but not edited.
        jEPMessage.setEnabled(false);
        jLblMessage.setMaximumSize(new Dimension(600, 42));
        jLblMessage.setMinimumSize(new Dimension(300, 21));
        jLblMessage.setPreferredSize(new Dimension(400, 21));
        jLblMessage.setToolTipText("");
        jLblMessage.setText("The following information will be sent:");
        jLblMessage.setLabelFor(jLblMessage);
        this.getContentPane().add(panel1);
        panel1.add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.add(jbtnOK, null);
        buttonPanel.add(jbtnCancel, null);
        panel1.add(messagePanel, BorderLayout.CENTER);
        // Row 1 holds the scroll pane with weight 1.0 both ways, so it takes all extra space. The
        // label panel in row 0 has zero weight and gets only its preferred size plus 120 by 35 of
        // internal padding.
        messagePanel.add(messageScrollPane,          new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
        messageScrollPane.getViewport().add(jEPMessage, null);
        messagePanel.add(messageLabelPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 120, 35));
        messageLabelPanel.add(jLblMessage, null);

        jbtnOK.addActionListener(new java.awt.event.ActionListener()
        { public void actionPerformed(ActionEvent e)
          {
            // The flag is set before dispose, so it is final by the time a modal show returns to
            // the caller.
            mbIsCanceled = false;
            dispose();
          }
        });
        jbtnCancel.addActionListener(new java.awt.event.ActionListener()
        { public void actionPerformed(ActionEvent e)
          {
            mbIsCanceled = true;
            dispose();
          }
        });

        // Accessibility names and descriptions
        jEPMessage.getAccessibleContext().setAccessibleName("edit pane");
        jEPMessage.getAccessibleContext().setAccessibleDescription("edit pane");
        jbtnOK.getAccessibleContext().setAccessibleName("OK button");
        jbtnOK.getAccessibleContext().setAccessibleDescription("OK button");
        jbtnCancel.getAccessibleContext().setAccessibleName("tnCancel button");
        jbtnCancel.getAccessibleContext().setAccessibleDescription("tnCancel button");
        jLblMessage.getAccessibleContext().setAccessibleName("Message label");
        jLblMessage.getAccessibleContext().setAccessibleDescription("Message label");
    }

    /**
     * Changing the content type before setting the text decides how the text is parsed: with
     * isHtml false, a bold tag written in the string appears as literal characters rather than as
     * bold text.
     */
    public void setMessage(String message, boolean isHtml)
    {
        if (isHtml)
            jEPMessage.setContentType("text/html");
        else
            jEPMessage.setContentType("text/plain");
        jEPMessage.setText(message);
    }

    public boolean getIsCanceled()
    {
        return this.mbIsCanceled;
    }
}
