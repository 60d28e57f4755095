/*
 * Builds a Swing panel showing an agent's primary name, two secondary names, several caption
 * labels, a scaled safety-card image and an AgentNFPA704Panel, all placed in a six-column
 * GridBagLayout. Both constructors run jbInit, which sets every label's text, font and size and
 * then adds each component with explicit grid constraints. The optional parent frame is shared by
 * the parts: it is passed to the AgentNFPA704Panel, becomes the owner of the enlarged-image
 * dialog, and has its cursor changed while the mouse is over the image. Clicking the image opens a
 * modal dialog holding a 220-pixel copy of the same file.
 */
package org.drarimex.client.app.agentidplus.viewdetail.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import org.drarimex.client.app.agentidplus.common.view.AgentNFPA704Panel;

public class AgentDetailsPrimaryInfoPanel2 extends JPanel {

    /**
     * Public and read again each time a mouse event fires, so replacing it after construction
     * changes which frame gets the cursor and owns the dialog, but not the frame already handed to
     * the AgentNFPA704Panel.
     */
    public JFrame parent = null;
    private JLabel AgentPNameLabel = new JLabel();
    private JLabel AgentSNamesLabel1 = new JLabel();
    private JLabel AgentSNamesLabel2 = new JLabel();
    private JLabel safetyCardCaptionLabel = new JLabel();
    private JLabel symbolCaptionLabel = new JLabel();
    private JLabel nfpa704CaptionLabel = new JLabel();
    private JLabel signalCaptionLabel = new JLabel();
    private JLabel formulaCaptionLabel = new JLabel();
    private JLabel identifierCaptionLabel = new JLabel();
    private AgentNFPA704Panel nfpa704;
    private Icon safetyCardSymbol;
    private JLabel safetyCardSymbolLabel;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Leaves parent null, so the hover cursor never changes and the dialog is created with no
     * owner frame.
     */
    public AgentDetailsPrimaryInfoPanel2() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AgentDetailsPrimaryInfoPanel2(JFrame parent) {
        try {
            // Must be set before jbInit, because jbInit passes parent to the AgentNFPA704Panel
            // constructor and registers the listener that uses it.
            this.parent = parent;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The components are added with grid columns 0 to 5 and rows 0 to 3. The name label is the
     * only one with a nonzero weightx, so extra width goes to the columns it spans.
     */
    void jbInit() throws Exception {
        this.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white,
                new Color(103, 101, 98), new Color(148, 145, 140)));

        this.setLayout(gridBagLayout1);
        formulaCaptionLabel.setFont(new Font("Serif", Font.BOLD, 16));
        formulaCaptionLabel.setMaximumSize(new Dimension(122, 22));
        formulaCaptionLabel.setMinimumSize(new Dimension(122, 22));
        formulaCaptionLabel.setPreferredSize(new Dimension(122, 22));
        formulaCaptionLabel.setText("Chemical Formula");
        AgentPNameLabel.setFont(new Font("Serif", Font.BOLD, 24));
        AgentPNameLabel.setMaximumSize(new Dimension(700, 33));
        AgentPNameLabel.setMinimumSize(new Dimension(300, 33));
        AgentPNameLabel.setPreferredSize(new Dimension(400, 33));
        AgentPNameLabel.setText("TOLUENE");
        AgentSNamesLabel1.setFont(new Font("Serif", Font.PLAIN, 16));
        AgentSNamesLabel1.setMaximumSize(new Dimension(600, 22));
        AgentSNamesLabel1.setMinimumSize(new Dimension(200, 22));
        AgentSNamesLabel1.setPreferredSize(new Dimension(350, 22));
        AgentSNamesLabel1.setText("Methyl Toluol");
        AgentSNamesLabel2.setFont(new Font("Serif", Font.PLAIN, 16));
        AgentSNamesLabel2.setMaximumSize(new Dimension(600, 22));
        AgentSNamesLabel2.setMinimumSize(new Dimension(200, 22));
        AgentSNamesLabel2.setPreferredSize(new Dimension(350, 22));
        AgentSNamesLabel2.setText("Phenyl Methane");
        identifierCaptionLabel.setFont(new Font("Serif", Font.BOLD, 16));
        identifierCaptionLabel.setMaximumSize(new Dimension(66, 22));
        identifierCaptionLabel.setMinimumSize(new Dimension(66, 22));
        identifierCaptionLabel.setPreferredSize(new Dimension(66, 22));
        identifierCaptionLabel.setText("Identifier");
        safetyCardCaptionLabel.setFont(new Font("Serif", Font.BOLD, 16));
        safetyCardCaptionLabel.setText("Safety Card");
        symbolCaptionLabel.setFont(new Font("Serif", Font.BOLD, 16));
        symbolCaptionLabel.setText("Symbol");
        nfpa704CaptionLabel.setFont(new Font("Serif", Font.BOLD, 16));
        nfpa704CaptionLabel.setText("NFPA 704");
        signalCaptionLabel.setFont(new Font("Serif", Font.BOLD, 16));
        signalCaptionLabel.setText("Signal");
        nfpa704 = new AgentNFPA704Panel(parent);
        // Width 90 matches the 90-pixel scaling of the safety-card image, and the panel's current
        // background is passed so the component blends in with this panel.
        nfpa704.init(90, new String[]{"3", "5", "0", "Nothing"}, this.getBackground());
        // The relative path is resolved against the process working directory, and the file
        // separator is read from the system so the path works on any platform.
        Image image01 = Toolkit.getDefaultToolkit().getImage("images" +
                System.getProperty("file.separator") + "agentid" +
                System.getProperty("file.separator") + "43.gif");

        // Scales to a 90 x 90 square whatever the file's own shape, so a non-square image is
        // stretched.
        safetyCardSymbol = new ImageIcon(image01.getScaledInstance(90, 90, java.awt.Image.SCALE_AREA_AVERAGING));
        safetyCardSymbolLabel = new JLabel(safetyCardSymbol);

        // Clicking the symbol opens a modal dialog with a larger version of it
        safetyCardSymbolLabel.addMouseListener(new MouseAdapter() {
            // Holds the most recently opened dialog so the closing listener can dispose it; each
            // click overwrites it with a new dialog.
            JDialog dialog;

            public void mouseEntered(final MouseEvent event) {
                if (parent != null) {
                    parent.setCursor(new Cursor(Cursor.HAND_CURSOR));
                }
            }

            public void mouseExited(final MouseEvent event) {
                if (parent != null) {
                    parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }

            public void mouseClicked(final MouseEvent event) {
                // Modal, so setVisible(true) further down blocks this event handler until the
                // dialog is disposed.
                dialog = new JDialog(parent, "Safety Card Symbol", true);
                dialog.setSize(228, 248);
                dialog.setResizable(false);
                Dimension screenSize1 = Toolkit.getDefaultToolkit().getScreenSize();
                // Centres on the whole screen rather than on parent; on a 1920 x 1080 screen the
                // corner lands at ((1920-228)/2, (1080-248)/2) = (846, 416).
                dialog.setLocation((screenSize1.width - 228) / 2, (screenSize1.height - 248) / 2);
                // With the default close action turned off, the windowClosing listener below is
                // the only thing that disposes the dialog when the user closes it.
                dialog.setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
                dialog.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent event) {
                        dialog.dispose();
                    }
                });
                try {
                    // The image is loaded and scaled again on every click instead of reusing the
                    // 90-pixel icon, so the dialog gets a 220 x 220 copy made straight from the
                    // file.
                    Image image01 = Toolkit.getDefaultToolkit().getImage("images" +
                            System.getProperty("file.separator") + "agentid" +
                            System.getProperty("file.separator") + "43.gif");
                    Icon safetyCardSymbolFullSize = new ImageIcon(image01.getScaledInstance(220, 220, java.awt.Image.SCALE_AREA_AVERAGING));
                    JLabel fullSizeSymbolLabel = new JLabel(safetyCardSymbolFullSize);
                    dialog.getContentPane().add(fullSizeSymbolLabel, BorderLayout.CENTER);
                    dialog.setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // These sizes are one or two pixels larger than the 90 x 90 icon, leaving a thin margin
        // around it.
        safetyCardSymbolLabel.setMaximumSize(new Dimension(92, 92));
        safetyCardSymbolLabel.setMinimumSize(new Dimension(90, 90));
        safetyCardSymbolLabel.setPreferredSize(new Dimension(91, 91));
        nfpa704.setMaximumSize(new Dimension(92, 92));
        nfpa704.setMinimumSize(new Dimension(91, 91));
        nfpa704.setPreferredSize(new Dimension(91, 91));
        this.add(safetyCardCaptionLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(5, 21, 0, 0), 0, 0));
        // Spans rows 0 to 3. Its 101-pixel top and 102-pixel bottom insets plus the 91-pixel
        // preferred height make those rows at least 294 pixels tall in total, and that sets the
        // panel's preferred height.
        this.add(safetyCardSymbolLabel, new GridBagConstraints(3, 0, 1, 4, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(101, 7, 102, 0), 0, 0));
        this.add(nfpa704CaptionLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(5, 12, 0, 0), 0, 0));
        // Spans columns 0 to 1 and rows 0 to 1, so the formula and identifier captions in column 0
        // and the secondary names in column 1 all sit under it.
        this.add(AgentPNameLabel, new GridBagConstraints(0, 0, 2, 2, 0.1, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 24, 0, 10), 0, 0));
        // Also spans rows 0 to 3, to the right of the NFPA 704 caption in column 4 and beside the
        // image in column 3.
        this.add(nfpa704, new GridBagConstraints(5, 0, 1, 4, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
        this.add(identifierCaptionLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(0, 95, 5, 0), 0, 0));
        this.add(formulaCaptionLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(0, 39, 0, 0), 0, 0));
        this.add(AgentSNamesLabel1, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
        this.add(AgentSNamesLabel2, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 10, 5, 0), 0, 0));
        // Uses fill NONE with a left inset, so the caption keeps its own size and is pushed to the
        // right within column 4.
        this.add(signalCaptionLabel, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 40, 0, 0), 0, 0));
        this.add(symbolCaptionLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 52, 0, 0), 0, 0));
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Without this minimum, a parent layout could shrink the panel below this size.
        this.setMinimumSize(new Dimension(200, 100));
        this.setVisible(true);
    }
}
