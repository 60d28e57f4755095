/*
 * Builds the header block of the agent detail view. It shows the agent's common name, its
 * molecular formula with digits in a smaller font, its primary identifier and an NFPA 704 panel
 * with a fixed-size blank cell beside it. The no-argument constructor derives preferredWidth and
 * fontChange from the screen width. The two-argument constructor then stores the record and parent
 * and runs jbInit, which scales fonts, sizes and insets by those values. onScreenShot renders the
 * NFPA 704 panel into an image.
 */
package org.drarimex.client.app.agentidplus.viewdetail.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import org.drarimex.client.app.agentidplus.common.view.AgentNFPA704Panel;
import org.drarimex.interopserver.beans.agendId.SoapAgentHazardLabel;
import org.drarimex.interopserver.beans.agendId.SoapAgentIdentifier;
import org.drarimex.interopserver.beans.agendId.SoapAgentProperty;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;

class AgentDetailsPrimaryInfoPanel extends JPanel
{
    public SoapAgentRecord agentRecord;
    public AgentDetailsTopPanel parentPanel = null;

    private JLabel agentPNameLabel      = new JLabel();
    private JLabel agentFormulaLabel    = new JLabel();
    private JLabel agentIdentifierLabel = new JLabel();
    private JLabel jLabel1 = new JLabel();
    private JLabel jLabel2 = new JLabel();
    private JLabel nfpa704CaptionLabel = new JLabel();
    private JLabel signalCaptionLabel = new JLabel();
    private JLabel formulaCaptionLabel = new JLabel();
    private JLabel identifierCaptionLabel = new JLabel();
    private AgentNFPA704Panel nfpa704;
    private Icon safetyCardSymbol;
    private JLabel jLabel7;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * These defaults stay in place when the screen size cannot be read; fontChange is added to
     * every font size and to several sizes and insets in jbInit.
     */
    private int screenWidth = 800;
    private int preferredWidth = 300;
    private int fontChange = 0;
    
    public AgentDetailsPrimaryInfoPanel() {
        super();
        try {
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            screenWidth = dim.width;
            // Wider screens get a wider name column and full-size fonts: 1600 gives 950 and
            // fontChange 0, 1280 gives 690, 1024 gives 462 and fontChange -2 (captions drop from
            // 17 to 15), and anything up to 1000 keeps the width of 300 with fontChange -5.
            if (screenWidth > 1400)
                preferredWidth = screenWidth / 2 + 150;
            else if (screenWidth > 1200)
                preferredWidth = screenWidth / 2 + 50;
            else if (screenWidth > 1100)
                preferredWidth = screenWidth / 2;
            else if (screenWidth > 1000) {
                preferredWidth = screenWidth / 2 - 50;
                fontChange = -2;
            }
            else
            	fontChange = -5;
        }
        catch(Exception e) {
            // If the screen size cannot be read, for example when the toolkit is headless,
            // screenWidth stays 800 and fontChange stays 0 rather than taking the narrow-screen
            // value.
            e.printStackTrace();
        }
    }

    public AgentDetailsPrimaryInfoPanel(
        AgentDetailsTopPanel parentPanel,
        SoapAgentRecord agentRecord
        )
    {
        // The delegated constructor must run first so that preferredWidth and fontChange are ready
        // before jbInit uses them.
        this();
        this.parentPanel = parentPanel;
        this.agentRecord = agentRecord;
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
               // Any failure in jbInit, including a null array from the record, is only printed,
               // which leaves the panel partly built.
               e.printStackTrace();
        }
    }
    
    //Component initialization
    void jbInit() throws Exception  {
        setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140)));
        this.setLayout(gridBagLayout1);
        // All font sizes shift with fontChange.
        formulaCaptionLabel.setFont(new java.awt.Font("Serif", Font.BOLD, 17+fontChange));
        formulaCaptionLabel.setMaximumSize(new Dimension(140, 20));
        formulaCaptionLabel.setMinimumSize(new Dimension(140+3*fontChange, 17));
        formulaCaptionLabel.setPreferredSize(new Dimension(140, 20+fontChange));
        formulaCaptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        formulaCaptionLabel.setText("Chemical Formula");

        agentPNameLabel.setFont(new java.awt.Font("Serif", Font.BOLD, 24+fontChange));
        agentPNameLabel.setMaximumSize(new Dimension(900, 28));
        agentPNameLabel.setMinimumSize(new Dimension(255, 26+fontChange));
        agentPNameLabel.setPreferredSize(new Dimension(preferredWidth-50, 28+fontChange));
        agentPNameLabel.setText(agentRecord.getCagentrec_common_name());
        agentPNameLabel.setToolTipText("Chemical Agent Primary Name");
        // Render the formula digits in a smaller font and drop blanks and dashes
        agentFormulaLabel.setFont(new java.awt.Font("Serif", Font.PLAIN, 17+fontChange));
        agentFormulaLabel.setMaximumSize(new Dimension(800, 20));
        agentFormulaLabel.setMinimumSize(new Dimension(155, 17));
        agentFormulaLabel.setPreferredSize(new Dimension(preferredWidth-100, 20+fontChange));

        // Only the first property whose name matches "Molecular Formula" in any case is used; if
        // none matches, the formula label stays empty.
        SoapAgentProperty[] prop = agentRecord.getSoapAgentProperties();
        for (int i = 0; i < prop.length; i++) {
            if (prop[i].getCpropname_name().equalsIgnoreCase("Molecular Formula")) {
                char[] notation = prop[i].getCproperty_value().toCharArray();
                StringBuffer mfnotation = new StringBuffer();
                mfnotation.append("<html>");
                for (int j = 0; j < notation.length; j++) {
                    // Characters '0' to '9' are each wrapped in their own font tag, so "C6H12O6"
                    // becomes C<font size=2>6</font>H<font size=2>1</font><font
                    // size=2>2</font>O<font size=2>6</font> inside html tags.
                    if (notation[j] >= 48 && notation[j] <= 57) {
                        mfnotation.append("<font size=2>"); mfnotation.append(notation[j]); mfnotation.append("</font>");
                    }
                    else 
	                    if (notation[j] != ' ' && notation[j] != '-')
	                    	mfnotation.append(notation[j]);
                }
                mfnotation.append("</html>");
                agentFormulaLabel.setText(mfnotation.toString());
                break;
            }
        }

        // Get the preferred primary ID type from the list
        agentIdentifierLabel.setFont(new java.awt.Font("Serif", Font.PLAIN, 17+fontChange));
        agentIdentifierLabel.setMaximumSize(new Dimension(800, 20));
        agentIdentifierLabel.setMinimumSize(new Dimension(155, 17));
        agentIdentifierLabel.setPreferredSize(new Dimension(preferredWidth-100, 20+fontChange));
        SoapAgentIdentifier[] identifiers = agentRecord.getSoapAgentIdentifiers();
        for (int j = 0; j < identifiers.length; j++) {
            // The first identifier flagged "Y" in any case wins; the type name and value are
            // separated by a non-breaking space, and with no flagged identifier the label stays
            // empty.
            if (identifiers[j].getCident_priflag().equalsIgnoreCase("Y")) {
                agentIdentifierLabel.setText("<html>"+identifiers[j].getCidenttype_name()+" &nbsp; "
                                                     +identifiers[j].getCident_value()+"</html>");
                break;
            }
        }

        identifierCaptionLabel.setFont(new java.awt.Font("Serif", Font.BOLD, 17+fontChange));
        identifierCaptionLabel.setMaximumSize(new Dimension(70, 20));
        identifierCaptionLabel.setMinimumSize(new Dimension(70, 17));
        identifierCaptionLabel.setPreferredSize(new Dimension(70, 20+fontChange));
        identifierCaptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        identifierCaptionLabel.setText("Identifier");

        // jLabel1 and jLabel2 receive no text here; they only hold the caption rows of column 2 in
        // the grid.
        jLabel1.setFont(new java.awt.Font("Serif", Font.BOLD, 16+fontChange));
        jLabel1.setMaximumSize(new Dimension(80, 22));
        jLabel1.setMinimumSize(new Dimension(80, 17));
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setFont(new java.awt.Font("Serif", Font.BOLD, 16+fontChange));
        jLabel2.setMaximumSize(new Dimension(80, 22));
        jLabel2.setMinimumSize(new Dimension(49, 17));
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        nfpa704CaptionLabel.setFont(new java.awt.Font("Serif", Font.BOLD, 16+fontChange));
        nfpa704CaptionLabel.setMaximumSize(new Dimension(80, 22));
        nfpa704CaptionLabel.setMinimumSize(new Dimension(69, 17));
        nfpa704CaptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nfpa704CaptionLabel.setText("NFPA 704");

        signalCaptionLabel.setFont(new java.awt.Font("Serif", Font.BOLD, 16+fontChange));
        signalCaptionLabel.setMaximumSize(new Dimension(69, 22));
        signalCaptionLabel.setMinimumSize(new Dimension(41, 17));
        signalCaptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        signalCaptionLabel.setText("Signal");
        // This reaches the desktop through the top panel's parentPanel and that panel's
        // parentFrame, so parentPanel must be set before jbInit runs, as the two-argument
        // constructor ensures.
        nfpa704 = new AgentNFPA704Panel(this.parentPanel.parentPanel.parentFrame.desktop);
        //  Setup the NFPA label panel;
        // parse and get each NFPA type strings
        String[] nfpa704string = {"", "", "", ""};
        // Slots 0 to 3 hold Flammability, Health, Reactivity and Special Notice, in that order; a
        // rating with no matching label stays an empty string.
        String[] nfpa704desc = {"", "", "", ""};
        SoapAgentHazardLabel[] label = agentRecord.getSoapAgentHazardLabels();
        for (int i = 0; i < label.length; i++) {
            // The label type and rating type are compared case-sensitively, unlike the formula and
            // identifier checks, and a later label of the same rating type overwrites an earlier
            // one.
            if (label[i].getChazlabel_type().equals("NFPA704")) {
                if (label[i].getChazlabtype_rating_type().equals("Flammability")) {
                    nfpa704string[0] = label[i].getChazlabtype_rating_code();
                    nfpa704desc[0] = label[i].getChazlabtype_rating_desc();
                } else if (label[i].getChazlabtype_rating_type().equals("Health")) {
                    nfpa704string[1] = label[i].getChazlabtype_rating_code();
                    nfpa704desc[1] = label[i].getChazlabtype_rating_desc();
                } else if (label[i].getChazlabtype_rating_type().equals("Reactivity")) {
                    nfpa704string[2] = label[i].getChazlabtype_rating_code();
                    nfpa704desc[2] = label[i].getChazlabtype_rating_desc();
                } else if (label[i].getChazlabtype_rating_type().equals("Special Notice")) {
                    nfpa704string[3] = label[i].getChazlabtype_rating_code();
                    nfpa704desc[3] = label[i].getChazlabtype_rating_desc();
                }
            }
        }
        // The diamond is drawn at 90 plus four times fontChange, so 82 when fontChange is -2 and
        // 70 when it is -5, while its minimum cell size is gap (84 and 72 in those cases).
        nfpa704.init(90+fontChange*4,nfpa704string,nfpa704desc,getBackground());
        int gap = 92+fontChange*4;
        jLabel7 = new JLabel();
        jLabel7.setMaximumSize(new Dimension(92, 92));
        jLabel7.setMinimumSize(new Dimension(gap,gap));
        jLabel7.setPreferredSize(new Dimension(92, 92));
        jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel7.setVerticalAlignment(SwingConstants.TOP);
        nfpa704.setMaximumSize(new Dimension(92, 92));
        nfpa704.setMinimumSize(new Dimension(gap,gap));
        nfpa704.setPreferredSize(new Dimension(92, 92));

        // Columns 2 and 4 hold right-aligned captions in rows 0 and 1; the blank cell in column 3
        // and the NFPA panel in column 5 each span four rows.
        this.add(jLabel1, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
           ,GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(1, 10, 0, 5), 0, 0));
        this.add(nfpa704CaptionLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(1, 10, 0, 5), 0, 0));
        this.add(jLabel2, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 5), 0, 0));
        this.add(signalCaptionLabel, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 5), 0, 0));
        this.add(jLabel7, new GridBagConstraints(3, 0, 1, 4, 0.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
        this.add(nfpa704, new GridBagConstraints(5, 0, 1, 4, 0.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(1, 1, 1, 15+fontChange), 0, 0));

        // The name spans two columns and two rows and takes the only horizontal weight, so extra
        // width goes to the name column; the formula and identifier rows sit below it.
        this.add(agentPNameLabel, new GridBagConstraints(0, 0, 2, 2, 0.1, 0.2
           ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 15+fontChange, 0, 20), 0, 0));
        this.add(formulaCaptionLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
           ,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 30+fontChange, 3, 5), 0, 0));
        this.add(agentFormulaLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 3, 10), 0, 0));
        this.add(identifierCaptionLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 30+fontChange, 5+fontChange, 5), 0, 0));
        this.add(agentIdentifierLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 5+fontChange, 10), 0, 0));
        this.setVisible(true);
    } // jbInit

    public Image onScreenShot() {
        Image img;
    	try {
    		// The image matches the NFPA panel's current size, so calling this before the panel
    		// has been laid out or built throws inside the try and returns null.
    		img = new BufferedImage(nfpa704.getWidth(),nfpa704.getHeight(), BufferedImage.TYPE_INT_RGB);
    		Graphics graphics = ((BufferedImage)img).createGraphics();
    		// A TYPE_INT_RGB image starts black, so it is filled white first; any area the panel
    		// leaves unpainted then shows as white.
    		graphics.setColor(Color.WHITE);
    		graphics.fillRect(0,0,nfpa704.getWidth(),nfpa704.getHeight());
			graphics.setClip(0,0,nfpa704.getWidth(),nfpa704.getHeight());
    		nfpa704.paint(graphics);
    		graphics.dispose();
    	} catch (Exception ex) {
    		ex.printStackTrace();
    		img = null;
    	}
    	return img;
    }

}
