/*
 * Builds one reusable form: nine label and field rows stacked in a grid at the top of a
 * border-layout panel, with a wrapping text area in a scroll pane below it. The fields are public,
 * so callers fill and read them directly, and getEdxPanel hands out the container to place in a
 * window. The polygon row exists from the start, but callers must make its label and field visible
 * themselves.
 */
package org.drarimex.client.app.edx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.drarimex.client.desktop.CMISDesktopJFrame;

/**
 * Form of one EDXL message: the header fields, the polygon of the target area (shown only when a
 * new message is composed) and the message body.
 */
public class EdxPanel
{
    public JLabel lblPolygon = new JLabel("Polygon");
    public JTextField txtPolygon = new JTextField(30);
    public JTextField txtMessageID = new JTextField(30);
    public JTextField txtSenderID = new JTextField(30);
    public JTextField txtSenderType = new JTextField(30);
    public JTextField txtDateTimeSent = new JTextField(30);
    public JTextField txtMessageStatus = new JTextField(30);
    public JTextField txtMessageType = new JTextField(30);
    public JTextField txtMessageFormat = new JTextField(30);
    public JTextField txtEventType = new JTextField(30);
    public JTextArea txtAreaMsgToPost = new JTextArea(8, 30);

    private JPanel edxPanel = new JPanel(new BorderLayout());

    public EdxPanel(CMISDesktopJFrame cmisDesktopJFrame)
    {
        JPanel fields = new JPanel(new GridBagLayout());
        addRow(fields, 0, new JLabel("Message ID"), txtMessageID);
        addRow(fields, 1, new JLabel("Sender ID"), txtSenderID);
        addRow(fields, 2, new JLabel("Sender Type"), txtSenderType);
        addRow(fields, 3, new JLabel("Date/Time Sent"), txtDateTimeSent);
        addRow(fields, 4, new JLabel("Message Status"), txtMessageStatus);
        addRow(fields, 5, new JLabel("Message Type"), txtMessageType);
        addRow(fields, 6, new JLabel("Message Format"), txtMessageFormat);
        addRow(fields, 7, new JLabel("Event Type"), txtEventType);
        addRow(fields, 8, lblPolygon, txtPolygon);
        // The label and the field are hidden together, so showing the row needs setVisible(true)
        // on both.
        lblPolygon.setVisible(false);
        txtPolygon.setVisible(false);
        // Wrapping lines at the area's width means long message text never needs horizontal
        // scrolling.
        txtAreaMsgToPost.setLineWrap(true);
        JScrollPane body = new JScrollPane(txtAreaMsgToPost);
        body.setPreferredSize(new Dimension(400, 150));
        // In the north slot the fields keep their preferred height, while the centre slot gives
        // the body all the space left when the window grows.
        edxPanel.add(fields, BorderLayout.NORTH);
        edxPanel.add(body, BorderLayout.CENTER);
    }

    private void addRow(JPanel panel, int row, JLabel label, JTextField field)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(2, 4, 2, 4);
        c.anchor = GridBagConstraints.WEST;
        panel.add(label, c);
        // Reusing the constraints object is safe because adding a component stores a copy of them,
        // so these column-1 settings leave the label's cell as it was.
        c.gridx = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(field, c);
    }

    public Component getEdxPanel()
    {
        return edxPanel;
    }
}
