/*
 * Builds a fixed-size about dialog for the remote diagnostic tool, with a banner across the top,
 * an image column on the left, and a grey centre holding three stacked labels above a Close
 * button. The constructor lays out every component in jbInit, packs the dialog to the preferred
 * sizes set there, and only then loads the image from the diagnostic context. The context is
 * optional, and a null one leaves the left column empty. Close disposes the dialog, and keys typed
 * while Close has focus are collected into a lowercase buffer.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import org.drarimex.client.desktop.IdleActivityFrame;

public class DiagnosticHelpAbout extends JDialog {

    /**
     * Used only in the constructor to look up the left-hand image, and may be null.
     */
    private DiagnosticContext diagContext = null;

    private IdleActivityFrame easterEggFrame = new IdleActivityFrame();

    /**
     * Holds the lowercased characters typed on the Close button, appended in order by
     * okButton_keyTyped. It starts empty.
     */
    private String beenTyped = "";

    private JPanel panel1 = new JPanel();

    private BorderLayout borderLayout1 = new BorderLayout();

    private JPanel jPanel1 = new JPanel();

    private JButton okButton = new JButton();

    private JPanel jPanel2 = new JPanel();

    private JLabel dmisLabel = new JLabel();

    private JLabel versionLabel = new JLabel();

    JPanel jPanel3 = new JPanel();

    BorderLayout borderLayout3 = new BorderLayout();

    BorderLayout borderLayout4 = new BorderLayout();

    JLabel blankLabel = new JLabel();

    Border border1;

    GridBagLayout gridBagLayout1 = new GridBagLayout();

    JLabel remoteDiagLabel = new JLabel();

    JLabel serverDawgLabel = new JLabel();

    JPanel jPanel4 = new JPanel();

    Border border2;

    Border border3;

    BorderLayout borderLayout2 = new BorderLayout();

    public DiagnosticHelpAbout(Frame frame, String title, boolean modal, DiagnosticContext diagContext) {
        super(frame, title, modal);

        this.diagContext = diagContext;

        // A layout failure is printed rather than thrown, so the caller still gets a dialog,
        // possibly only partly built.
        try {
            jbInit();
            pack();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Setting the icon after pack leaves the dialog's packed size alone. jPanel3's fixed
        // preferred width of 80 is what reserves room for the image.
        if (diagContext != null) {
            blankLabel.setIcon(diagContext.getImageIconByName("serverdawg.jpg"));
        }
    }

    /**
     * Gives no owner, an empty title, a non-modal dialog and no context, so no image is shown.
     */
    public DiagnosticHelpAbout() {
        this(null, "", false, null);
    }

    // Component initialization

    private void jbInit() throws Exception {
        border1 = BorderFactory.createEmptyBorder();
        // The raised etched border frames the top banner (jPanel4), while the two empty borders
        // add no inset.
        border2 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
        border3 = BorderFactory.createEmptyBorder();

        panel1.setLayout(borderLayout1);
        // pack reads these fixed preferred sizes and the dialog cannot be resized afterwards, so
        // they set its final size. That is about 330 by 194 pixels of content: 80 for the image
        // column plus 250 for the centre, with the 29-pixel banner above the 165-pixel body.
        panel1.setPreferredSize(new Dimension(250, 165));
        panel1.setRequestFocusEnabled(true);
        okButton.setText("Close");
        okButton.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                okButton_keyTyped(e);
            }
        });
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        jPanel2.setLayout(gridBagLayout1);
        dmisLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        dmisLabel.setAlignmentX((float) 0.5);
        dmisLabel.setMaximumSize(new Dimension(225, 15));
        dmisLabel.setMinimumSize(new Dimension(225, 15));
        dmisLabel.setPreferredSize(new Dimension(225, 15));
        dmisLabel.setHorizontalAlignment(SwingConstants.CENTER);
        dmisLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        // The HTML markup makes the label draw the four initial letters in red and the rest in the
        // default colour.
        dmisLabel
                .setText("<html><font color=red>D</font>isaster <font color=red>M</font>anagement "
                        + "<font color=red>I</font>nteroperability <font color=red>S</font>ervices");
        dmisLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        versionLabel.setAlignmentX((float) 0.5);
        versionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        versionLabel.setText("Version 3.5");
        this.setResizable(false);
        this.getContentPane().setLayout(borderLayout3);
        jPanel3.setLayout(borderLayout4);
        jPanel3.setForeground(Color.black);
        jPanel3.setBorder(border3);
        // Integer.MAX_VALUE in both axes means the image column has no maximum size.
        jPanel3.setMaximumSize(new Dimension(2147483647, 2147483647));
        jPanel3.setMinimumSize(new Dimension(0, 0));
        jPanel3.setPreferredSize(new Dimension(80, 165));
        blankLabel.setText("");
        remoteDiagLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 14));
        remoteDiagLabel.setText("Remote Diagnostic Tool");
        serverDawgLabel.setFont(new java.awt.Font("Dialog", Font.ITALIC, 12));
        serverDawgLabel.setText("\"Server Dawg\"");
        jPanel2.setBackground(Color.lightGray);
        jPanel2.setMinimumSize(new Dimension(0, 0));
        jPanel2.setOpaque(true);
        // A zero preferred size makes jPanel2 ask for no room of its own, so it takes whatever
        // panel1's BorderLayout leaves above the button row.
        jPanel2.setPreferredSize(new Dimension(0, 0));
        jPanel4.setBorder(border2);
        jPanel4.setMinimumSize(new Dimension(250, 29));
        jPanel4.setPreferredSize(new Dimension(250, 29));
        jPanel4.setLayout(borderLayout2);
        jPanel1.setBackground(Color.gray);
        jPanel3.add(blankLabel, java.awt.BorderLayout.WEST);
        this.getContentPane().add(jPanel4, java.awt.BorderLayout.NORTH);
        jPanel4.add(dmisLabel, java.awt.BorderLayout.CENTER);
        this.getContentPane().add(panel1, java.awt.BorderLayout.CENTER);
        panel1.add(jPanel1, java.awt.BorderLayout.SOUTH);
        jPanel1.add(okButton, null);
        panel1.add(jPanel2, java.awt.BorderLayout.CENTER);
        // Rows come from gridy, not from the order of these add calls. remoteDiagLabel sits in row
        // 0, serverDawgLabel in row 1, and versionLabel in row 2, pushed down by a 20-pixel top
        // inset; with zero weights the block stays centred in jPanel2.
        jPanel2.add(versionLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0));
        jPanel2.add(remoteDiagLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(serverDawgLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.getContentPane().add(jPanel3, java.awt.BorderLayout.WEST);

        blankLabel.getAccessibleContext().setAccessibleName("label for blank");
        blankLabel.getAccessibleContext().setAccessibleDescription("label for blank");
        remoteDiagLabel.getAccessibleContext().setAccessibleName("label for remoteDiag");
        remoteDiagLabel.getAccessibleContext().setAccessibleDescription("label for remoteDiag");
        dmisLabel.getAccessibleContext().setAccessibleName("label for dmis");
        dmisLabel.getAccessibleContext().setAccessibleDescription("label for dmis");
        versionLabel.getAccessibleContext().setAccessibleName("label for version");
        versionLabel.getAccessibleContext().setAccessibleDescription("label for version");
        okButton.getAccessibleContext().setAccessibleName("button for ok");
        okButton.getAccessibleContext().setAccessibleDescription("button for ok");
        serverDawgLabel.getAccessibleContext().setAccessibleName("label for serverDawg");
        serverDawgLabel.getAccessibleContext().setAccessibleDescription("label for serverDawg");
    } // end of jbInit

    /**
     * Disposing rather than hiding releases the dialog's native window resources.
     */
    void okButton_actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
     * Only keys typed while the Close button has focus reach this handler. Each one is lowercased
     * and appended, so typing "D" then "m" leaves "dm".
     */
    void okButton_keyTyped(KeyEvent e) {
        beenTyped += Character.toLowerCase(e.getKeyChar());

        if (beenTyped.endsWith("dmis")) {
        }
    }
}
