/*
 * Builds the "Contents" internal window: a fixed-size, non-resizable frame whose content pane uses
 * absolute positioning to place three clickable heading labels, five vertical button panels and a
 * full-size background image label. The constructor calls initComponents to create and place every
 * component, then swaps in HTML heading texts and hides the two sub-menu panels. Clicking a
 * heading label toggles the visibility of its own panel, while the Capabilities Catalog and WMD
 * Library buttons inside the references panel toggle the two sub-menu panels. No other button gets
 * a listener here, so the rest only display.
 */
package org.drarimex.client.desktop;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.component.common.CMISImageIcon;

/**
 * CMISContentsIFrame is the Contents internal frame, a DefaultAppIFrame.
 */
public class CMISContentsIFrame extends DefaultAppIFrame{

    /**
     * Background picture shown by jlblUmbrella. As a field initializer it runs after the super
     * constructor returns but before the constructor body, so it is already set when
     * initComponents hands it to setIcon.
     */
    private CMISImageIcon cmisUmbrella = new CMISImageIcon("images/desktop/umbrella.gif");

	/**
     * Constructs a CMISContentsIFrame.
     * @param mother the parent desktop frame.
     */
	public CMISContentsIFrame(CMISDesktopJFrame mother) {
		// The super call must come first, and initComponents then creates every field the rest of
		// the constructor touches, so moving any setText or setVisible call above the
		// initComponents call would throw a NullPointerException.
		super("Contents", mother);
        initComponents();

        // multi-line, bold HTML texts for the three section labels
        String tie = "<html>\n<p style=\"text-align:center;font-weight:bold;\">\nTactical\nInformation\nExchange\n</p>\n</html>\n";
        String exRef = "<html>\n<p style=\"text-align:center;font-weight:bold;\">\nExpert\nReferences\n</p>\n</html>\n";
        String tools = "<html>\n<p style=\"text-align:center;font-weight:bold\">\nConsequence\nManagement\nTools\n</p>\n</html>\n";
        // These replace the short texts "TIE", "Reference" and "Tools" that initComponents set.
        // The \n characters inside the HTML are only whitespace to the HTML renderer, so they do
        // not force line breaks.
        jlblTIE.setText(tie);
        jlblExRef.setText(exRef);
        jlblTools.setText(tools);
        
        // initially Capabilities Catalog and WMD Library menus should be invisible
        jpnlCapCatalog.setVisible(false);
        // Both panels become visible only through jbtnCapCatalog and jbtnWMDLib, which sit inside
        // jpnlExRef. The TIE, references and tools panels keep the default visible state.
        jpnlWMDLib.setVisible(false);
        
        // The content pane has no layout manager, so nothing recomputes positions on resize. The
        // window is therefore fixed at 635 by 700 pixels and made non-resizable and
        // non-maximizable below.
        setSize(635,700);
        // Shifts the frame 100 pixels right of wherever the super constructor left it and pins it
        // to the top edge. For example, a location of (20, 40) becomes (120, 0).
        setLocation(getLocation().x+100, 0);
        setResizable(false);
        setMaximizable(false);
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jlblTIE = new JLabel();
		jlblExRef = new JLabel();
		jlblTools = new JLabel();
		jpnlTIE = new JPanel();
		jbtnActInc = new JButton();
		jbtnArcInc = new JButton();
		jbtnOnScnImg = new JButton();
		jpnlCapCatalog = new JPanel();
		jbtnEquip = new JButton();
		jbtnSupp = new JButton();
		jbtnTraining = new JButton();
		jbtnHospital = new JButton();
		jbtnUtils = new JButton();
		jpnlWMDLib = new JPanel();
		jbtnYPages = new JButton();
		jbtnFedGrantList = new JButton();
		jpnlExRef = new JPanel();
		jbtnAgentID = new JButton();
		jbtnCapCatalog = new JButton();
		jbtnConsMgmt = new JButton();
		jbtnCont = new JButton();
		jbtnDecont = new JButton();
		jbtnExPlans = new JButton();
		jbtnExSim = new JButton();
		jbtnFirstRes = new JButton();
		jbtnFedRes = new JButton();
		jbtnLesLrn = new JButton();
		jbtnMatSafety = new JButton();
		jbtnCDC = new JButton();
		jbtnOpRef = new JButton();
		jbtnWMDLib = new JButton();
		jpnlTools = new JPanel();
		jbtnDemoModel = new JButton();
		jbtnDisVicInfo = new JButton();
		jbtnDispModel = new JButton();
		jbtnGIS = new JButton();
		jbtnMissionFolder = new JButton();
		jbtnRespReqGen = new JButton();
		jbtnTactModel = new JButton();
		jbtnWMDPlans = new JButton();
		jbtnWeather = new JButton();
		jlblUmbrella = new JLabel();

		// With a null layout each child keeps exactly the bounds given below. A component added
		// without setBounds or setSize stays 0 by 0 and never shows.
		getContentPane().setLayout(null);

		// Sets the font on the frame itself. Every panel and button below still gets its own
		// 10-point plain Dialog font explicitly.
		setFont(new Font("Dialog", Font.PLAIN, 10));
		// Accessible names and descriptions for the labels and buttons. When set, they replace the
		// names assistive tools would otherwise take from the visible text.
		jlblTIE.getAccessibleContext().setAccessibleName("TIE label");
		jlblTIE.getAccessibleContext().setAccessibleDescription("TIE label");
		jlblExRef.getAccessibleContext().setAccessibleName("ExRef label");
		jlblExRef.getAccessibleContext().setAccessibleDescription("ExRef label");
		jlblTools.getAccessibleContext().setAccessibleName("Tools label");
		jlblTools.getAccessibleContext().setAccessibleDescription("Tools label");
		jbtnExSim.getAccessibleContext().setAccessibleDescription("exit button");
		jbtnActInc.getAccessibleContext().setAccessibleName("ActInc button");
		jbtnActInc.getAccessibleContext().setAccessibleDescription("ActInc button");
		jbtnArcInc.getAccessibleContext().setAccessibleName("ArcInc button");
		jbtnArcInc.getAccessibleContext().setAccessibleDescription("ArcInc button");
		jbtnOnScnImg.getAccessibleContext().setAccessibleName("OnScnImg button");
		jbtnOnScnImg.getAccessibleContext().setAccessibleDescription("OnScnImg button");
		jbtnEquip.getAccessibleContext().setAccessibleName("Equip button");
		jbtnEquip.getAccessibleContext().setAccessibleDescription("Equip button");
		jbtnSupp.getAccessibleContext().setAccessibleName("Supp button");
		jbtnSupp.getAccessibleContext().setAccessibleDescription("Supp button");
		jbtnTraining.getAccessibleContext().setAccessibleName("Training button");
		jbtnTraining.getAccessibleContext().setAccessibleDescription("Training button");
		jbtnHospital.getAccessibleContext().setAccessibleName("Hospital button");
		jbtnHospital.getAccessibleContext().setAccessibleDescription("Hospital button");
		jbtnUtils.getAccessibleContext().setAccessibleName("Utils button");
		jbtnUtils.getAccessibleContext().setAccessibleDescription("Utils button");
		jbtnYPages.getAccessibleContext().setAccessibleName("YPages button");
		jbtnYPages.getAccessibleContext().setAccessibleDescription("YPages button");
		jbtnFedGrantList.getAccessibleContext().setAccessibleName("FedGrantList button");
		jbtnFedGrantList.getAccessibleContext().setAccessibleDescription("FedGrantList button");
		jbtnAgentID.getAccessibleContext().setAccessibleName("AgentID button");
		jbtnAgentID.getAccessibleContext().setAccessibleDescription("AgentID button");
		jbtnCapCatalog.getAccessibleContext().setAccessibleName("CapCatalog button");
		jbtnCapCatalog.getAccessibleContext().setAccessibleDescription("CapCatalog button");
		jbtnConsMgmt.getAccessibleContext().setAccessibleName("ConsMgmt button");
		jbtnConsMgmt.getAccessibleContext().setAccessibleDescription("ConsMgmt button");
		jbtnCont.getAccessibleContext().setAccessibleName("Cont button");
		jbtnCont.getAccessibleContext().setAccessibleDescription("Cont button");
		jbtnDecont.getAccessibleContext().setAccessibleName("Decont button");
		jbtnDecont.getAccessibleContext().setAccessibleDescription("Decont button");
		jbtnExPlans.getAccessibleContext().setAccessibleName("ExPlans button");
		jbtnExPlans.getAccessibleContext().setAccessibleDescription("ExPlans button");
		jbtnFirstRes.getAccessibleContext().setAccessibleName("FirstRes button");
		jbtnFirstRes.getAccessibleContext().setAccessibleDescription("FirstRes button");
		jbtnFirstRes.getAccessibleContext().setAccessibleName("FirstRes button");
		jbtnFirstRes.getAccessibleContext().setAccessibleDescription("FirstRes button");
		jbtnFedRes.getAccessibleContext().setAccessibleName("FedRes button");
		jbtnFedRes.getAccessibleContext().setAccessibleDescription("FedRes button");
		jbtnLesLrn.getAccessibleContext().setAccessibleName("LesLrn button");
		jbtnLesLrn.getAccessibleContext().setAccessibleDescription("LesLrn button");
		jbtnMatSafety.getAccessibleContext().setAccessibleName("MatSafety button");
		jbtnMatSafety.getAccessibleContext().setAccessibleDescription("MatSafety button");
		jbtnCDC.getAccessibleContext().setAccessibleName("CDC button");
		jbtnCDC.getAccessibleContext().setAccessibleDescription("CDC button");
		jbtnOpRef.getAccessibleContext().setAccessibleName("OpRef button");
		jbtnOpRef.getAccessibleContext().setAccessibleDescription("OpRef button");
		jbtnWMDLib.getAccessibleContext().setAccessibleName("WMDLib button");
		jbtnWMDLib.getAccessibleContext().setAccessibleDescription("WMDLib button");
		jbtnDemoModel.getAccessibleContext().setAccessibleName("DemoModel button");
		jbtnDemoModel.getAccessibleContext().setAccessibleDescription("DemoModel button");
		jbtnDisVicInfo.getAccessibleContext().setAccessibleName("DisVicInfo button");
		jbtnDisVicInfo.getAccessibleContext().setAccessibleDescription("DisVicInfo button");
		jbtnDispModel.getAccessibleContext().setAccessibleName("DispModel button");
		jbtnDispModel.getAccessibleContext().setAccessibleDescription("DispModel button");
		jbtnGIS.getAccessibleContext().setAccessibleName("GIS button");
		jbtnGIS.getAccessibleContext().setAccessibleDescription("GIS button");
		jbtnMissionFolder.getAccessibleContext().setAccessibleName("MissionFolder button");
		jbtnMissionFolder.getAccessibleContext().setAccessibleDescription("MissionFolder button");
		jbtnRespReqGen.getAccessibleContext().setAccessibleName("RespReqGen button");
		jbtnRespReqGen.getAccessibleContext().setAccessibleDescription("RespReqGen button");
		jbtnTactModel.getAccessibleContext().setAccessibleName("TactModel button");
		jbtnTactModel.getAccessibleContext().setAccessibleDescription("TactModel button");
		jbtnWMDPlans.getAccessibleContext().setAccessibleName("WMDPlans button");
		jbtnWMDPlans.getAccessibleContext().setAccessibleDescription("WMDPlans button");
		jbtnWeather.getAccessibleContext().setAccessibleName("Weather button");
		jbtnWeather.getAccessibleContext().setAccessibleDescription("Weather button");
		jlblUmbrella.getAccessibleContext().setAccessibleName("Umbrella label");
		jlblUmbrella.getAccessibleContext().setAccessibleDescription("Umbrella label");
		// The constructor later replaces this text with an HTML heading, so only the tooltip,
		// colour and listener set here take lasting effect.
		jlblTIE.setText("TIE");
        jlblTIE.setToolTipText("Selection will toggle the visibility of the Tactical Information Exchange menu.");
		jlblTIE.setForeground(Color.black);
		// A MouseAdapter reacts only to mouse clicks, so this heading cannot be toggled from the
		// keyboard. Each click flips jpnlTIE between shown and hidden.
		jlblTIE.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jlblTIEMouseClicked(evt);
			}
		});

		getContentPane().add(jlblTIE);
		// Bounds are absolute pixels in the content pane. At y 150 with height 60, the heading
		// ends at y 210, just above jpnlTIE, whose top is at y 220.
		jlblTIE.setBounds(100, 150, 80, 60);

		jlblExRef.setText("Reference");
        jlblExRef.setToolTipText("Selection will toggle the visibility of the Expert References menu.");
		jlblExRef.setForeground(Color.black);
		jlblExRef.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jlblExRefMouseClicked(evt);
			}
		});

		getContentPane().add(jlblExRef);
		// The references heading sits higher: from y 110 with height 40 it ends at y 150, above
		// jpnlExRef, which starts at y 160.
		jlblExRef.setBounds(270, 110, 90, 40);

		jlblTools.setText("Tools");
        jlblTools.setToolTipText("Selection will toggle the visibility of the Consequence Management Tools menu.");
		jlblTools.setForeground(Color.black);
		jlblTools.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jlblToolsMouseClicked(evt);
			}
		});

		getContentPane().add(jlblTools);
		// Same arrangement as the TIE heading: it spans y 150 to 210, directly above jpnlTools at
		// y 220.
		jlblTools.setBounds(440, 150, 90, 60);

		// BoxLayout along Y_AXIS stacks the buttons top to bottom in the order they are added, so
		// the add calls below define the menu order.
		jpnlTIE.setLayout(new BoxLayout(jpnlTIE, BoxLayout.Y_AXIS));

		jpnlTIE.setFont(new Font("Dialog", Font.PLAIN, 10));
		// The maximum size caps how far BoxLayout may stretch the button. The height of 25 keeps
		// each row at button height.
		jbtnActInc.setMaximumSize(new Dimension(135, 25));
		jbtnActInc.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnActInc.setText("Active Incidents");
		jpnlTIE.add(jbtnActInc);

		jbtnArcInc.setMaximumSize(new Dimension(135, 25));
		jbtnArcInc.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnArcInc.setText("Archive Incidents");
		jpnlTIE.add(jbtnArcInc);

		jbtnOnScnImg.setMaximumSize(new Dimension(135, 25));
		jbtnOnScnImg.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnOnScnImg.setText("On-Scene Imagery");
		jpnlTIE.add(jbtnOnScnImg);

		getContentPane().add(jpnlTIE);
		jpnlTIE.setLocation(50, 220);
		// Sized to its preferred size once all three buttons are in. The size is not recomputed
		// later, so a button added after this call would not enlarge the panel.
		jpnlTIE.setSize(jpnlTIE.getPreferredSize());

		jpnlCapCatalog.setLayout(new BoxLayout(jpnlCapCatalog, BoxLayout.Y_AXIS));

		jpnlCapCatalog.setFont(new Font("Dialog", Font.PLAIN, 10));
		jpnlCapCatalog.setMaximumSize(new Dimension(117, 125));
		jbtnEquip.setMaximumSize(new Dimension(117, 25));
		jbtnEquip.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnEquip.setText("Equip & Sup");
		jpnlCapCatalog.add(jbtnEquip);

		// Unlike its neighbours, jbtnSupp gets no maximum size here, so BoxLayout stretches it
		// only as far as the button's own default maximum.
		jbtnSupp.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnSupp.setText("Supplement Serv");
		jpnlCapCatalog.add(jbtnSupp);

		jbtnTraining.setMaximumSize(new Dimension(117, 25));
		jbtnTraining.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnTraining.setText("Training");
		jpnlCapCatalog.add(jbtnTraining);

		jbtnHospital.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnHospital.setText("Hospital Facilities");
		jpnlCapCatalog.add(jbtnHospital);

		jbtnUtils.setMaximumSize(new Dimension(117, 25));
		jbtnUtils.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnUtils.setText("Utilities");
		jpnlCapCatalog.add(jbtnUtils);

		getContentPane().add(jpnlCapCatalog);
		// jpnlCapCatalog is added to the content pane before jpnlExRef, so Swing paints it above
		// that panel wherever their bounds overlap.
		jpnlCapCatalog.setLocation(350, 185);
		jpnlCapCatalog.setSize(jpnlCapCatalog.getPreferredSize());

		jpnlWMDLib.setLayout(new BoxLayout(jpnlWMDLib, BoxLayout.Y_AXIS));

		jpnlWMDLib.setFont(new Font("Dialog", Font.PLAIN, 10));
		jpnlWMDLib.setMaximumSize(new Dimension(99, 75));
		// Preferred, minimum and maximum sizes are all 133 by 25, pinning the Yellow Pages button
		// to that exact size whatever its text needs.
		jbtnYPages.setPreferredSize(new Dimension(133, 25));
		jbtnYPages.setMaximumSize(new Dimension(133, 25));
		jbtnYPages.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnYPages.setText("Yellow Pages");
		jbtnYPages.setMinimumSize(new Dimension(133, 25));
		jpnlWMDLib.add(jbtnYPages);

		jbtnFedGrantList.setMaximumSize(new Dimension(133, 25));
		jbtnFedGrantList.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnFedGrantList.setText("Federal Grant Listing");
		jpnlWMDLib.add(jbtnFedGrantList);

		getContentPane().add(jpnlWMDLib);
		// Placed at y 485, well below the catalog panel's top at y 185, with the same x of 350, so
		// the two sub-menus stack in one column when both are open.
		jpnlWMDLib.setLocation(350, 485);
		jpnlWMDLib.setSize(jpnlWMDLib.getPreferredSize());

		jpnlExRef.setLayout(new BoxLayout(jpnlExRef, BoxLayout.Y_AXIS));

		jpnlExRef.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnAgentID.setToolTipText("Agent ID provides Agent information from the CBAIC database.");
		jbtnAgentID.setMaximumSize(new Dimension(229, 25));
		jbtnAgentID.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnAgentID.setText("Agent ID");
		jpnlExRef.add(jbtnAgentID);

        // This button and jbtnWMDLib are the only buttons in this panel with listeners. They show
        // or hide sibling panels of the content pane, not anything inside jpnlExRef.
        jbtnCapCatalog.setToolTipText("Selection will toggle the visibility of the Capabilities Catalog menu.");
		jbtnCapCatalog.setMaximumSize(new Dimension(229, 25));
		jbtnCapCatalog.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnCapCatalog.setText("Capabilities Catalog");
		// This toggle listens for action events, so it reacts to a mouse click on the button and
		// to other ways of pressing it.
		jbtnCapCatalog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The handler does not read its MouseEvent parameter, so null is passed. If the
				// handler ever starts using evt, it must handle null on this path.
				jbtnCapCatalogMouseClicked(null);
			}
		});

		jpnlExRef.add(jbtnCapCatalog);

		jbtnConsMgmt.setMaximumSize(new Dimension(229, 25));
		jbtnConsMgmt.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnConsMgmt.setText("Consequence Mgmt Distance Learning");
		jpnlExRef.add(jbtnConsMgmt);

		jbtnCont.setMaximumSize(new Dimension(229, 25));
		jbtnCont.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnCont.setText("Contaminant Storage/Disposal Reference");
		jpnlExRef.add(jbtnCont);

		jbtnDecont.setMaximumSize(new Dimension(229, 25));
		jbtnDecont.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnDecont.setText("Decontamination Standards Online");
		jpnlExRef.add(jbtnDecont);

		jbtnExPlans.setMaximumSize(new Dimension(229, 25));
		jbtnExPlans.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnExPlans.setText("Exercise Plans & Schedules");
		jpnlExRef.add(jbtnExPlans);

		jbtnExSim.setMaximumSize(new Dimension(229, 25));
		jbtnExSim.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnExSim.setText("Exercise & Simulation");
		jpnlExRef.add(jbtnExSim);

		jbtnFirstRes.setMaximumSize(new Dimension(229, 25));
		jbtnFirstRes.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnFirstRes.setText("First Responder Guidelines");
		jpnlExRef.add(jbtnFirstRes);

		jbtnFedRes.setMaximumSize(new Dimension(229, 25));
		jbtnFedRes.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnFedRes.setText("Federal Response Plan");
		jpnlExRef.add(jbtnFedRes);

		jbtnLesLrn.setMaximumSize(new Dimension(229, 25));
		jbtnLesLrn.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnLesLrn.setText("Lessons Learned Repsoitory");
		jpnlExRef.add(jbtnLesLrn);

		jbtnMatSafety.setMaximumSize(new Dimension(229, 25));
		jbtnMatSafety.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnMatSafety.setText("Material Safety Data Sheets");
		jpnlExRef.add(jbtnMatSafety);

		jbtnCDC.setMaximumSize(new Dimension(229, 25));
		jbtnCDC.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnCDC.setText("Online CDC Conference");
		jpnlExRef.add(jbtnCDC);

		jbtnOpRef.setMaximumSize(new Dimension(229, 25));
		jbtnOpRef.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnOpRef.setText("Operator Reference Kit");
		jpnlExRef.add(jbtnOpRef);

        jbtnWMDLib.setToolTipText("Selection will toggle the visibility of the WMD Library menu.");
		jbtnWMDLib.setMaximumSize(new Dimension(229, 25));
		jbtnWMDLib.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnWMDLib.setText("WMD Library");
		jbtnWMDLib.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Same pattern as the catalog toggle: evt arrives as null on this path.
				jbtnWMDLibMouseClicked(null);
			}
		});

		jpnlExRef.add(jbtnWMDLib);

		getContentPane().add(jpnlExRef);
		jpnlExRef.setLocation(185, 160);
		// Hiding this panel hides the two toggle buttons but not jpnlCapCatalog or jpnlWMDLib.
		// Those are separate children of the content pane and keep their current visibility.
		jpnlExRef.setSize(jpnlExRef.getPreferredSize());

		jpnlTools.setLayout(new BoxLayout(jpnlTools, BoxLayout.Y_AXIS));

		jpnlTools.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnDemoModel.setMaximumSize(new Dimension(197, 25));
		jbtnDemoModel.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnDemoModel.setText("Demographics Model");
		jpnlTools.add(jbtnDemoModel);

		// jbtnDisVicInfo and jbtnRespReqGen get no maximum size, so BoxLayout stretches them only
		// up to the button's own default maximum, not to 197.
		jbtnDisVicInfo.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnDisVicInfo.setText("Disaster Victim Information System");
		jpnlTools.add(jbtnDisVicInfo);

		jbtnDispModel.setMaximumSize(new Dimension(197, 25));
		jbtnDispModel.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnDispModel.setText("Dispersion Models");
		jpnlTools.add(jbtnDispModel);

		jbtnGIS.setMaximumSize(new Dimension(197, 25));
		jbtnGIS.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnGIS.setText("GIS Tools");
		jpnlTools.add(jbtnGIS);

		jbtnMissionFolder.setMaximumSize(new Dimension(197, 25));
		jbtnMissionFolder.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnMissionFolder.setText("Mission Folder Templates");
		jpnlTools.add(jbtnMissionFolder);

		jbtnRespReqGen.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnRespReqGen.setText("Response Requirements Generator");
		jpnlTools.add(jbtnRespReqGen);

		jbtnTactModel.setMaximumSize(new Dimension(197, 25));
		jbtnTactModel.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnTactModel.setText("Tactical Models");
		jpnlTools.add(jbtnTactModel);

		jbtnWMDPlans.setMaximumSize(new Dimension(197, 25));
		jbtnWMDPlans.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnWMDPlans.setText("WMD Plans Template");
		jpnlTools.add(jbtnWMDPlans);

		jbtnWeather.setMaximumSize(new Dimension(197, 25));
		jbtnWeather.setFont(new Font("Dialog", Font.PLAIN, 10));
		jbtnWeather.setText("Weather Data Info");
		jpnlTools.add(jbtnWeather);

		getContentPane().add(jpnlTools);
		// The tools panel starts at x 425, to the right of the references column, with its top at
		// y 220, level with jpnlTIE on the left.
		jpnlTools.setLocation(425, 220);
		jpnlTools.setSize(jpnlTools.getPreferredSize());

		// Added last and spanning (0, 0) to 670 by 570. Swing paints a container's children from
		// the highest index down, so this image lies behind every heading and panel. Adding it
		// first would draw it over them.
		jlblUmbrella.setIcon(cmisUmbrella);
		jlblUmbrella.setForeground(Color.black);
		getContentPane().add(jlblUmbrella);
		jlblUmbrella.setBounds(0, 0, 670, 570);

	}

	/**
	 * Flips the catalog panel's current visibility, so two presses restore the original state. The
	 * evt parameter is unused and arrives as null from the action listener.
	 */
	private void jbtnCapCatalogMouseClicked(MouseEvent evt) {
		jpnlCapCatalog.setVisible(!jpnlCapCatalog.isVisible());
	}

	/**
	 * Toggles the WMD Library panel the same way. Its start state is hidden, so the first press
	 * shows it.
	 */
	private void jbtnWMDLibMouseClicked(MouseEvent evt) {
		jpnlWMDLib.setVisible(!jpnlWMDLib.isVisible());
	}

	/**
	 * Toggles jpnlTIE. Because the layout is null, hiding it leaves the other panels where they
	 * are rather than closing the gap.
	 */
	private void jlblTIEMouseClicked(MouseEvent evt) {
		jpnlTIE.setVisible(!jpnlTIE.isVisible());
	}

	/**
	 * Hiding jpnlExRef leaves any open sub-menu panel visible, since only the references panel's
	 * own visibility flips.
	 */
	private void jlblExRefMouseClicked(MouseEvent evt) {
		jpnlExRef.setVisible(!jpnlExRef.isVisible());
	}

	/**
	 * Toggles jpnlTIE's counterpart on the right, the tools panel, which starts visible like the
	 * other heading panels.
	 */
	private void jlblToolsMouseClicked(MouseEvent evt) {
		jpnlTools.setVisible(!jpnlTools.isVisible());
	}
	
	/**
	 * The component fields are assigned only in initComponents and stay null until it runs, which
	 * is why the constructor calls it before touching any of them.
	 */
	private JLabel jlblTIE;
	private JLabel jlblExRef;
	private JLabel jlblTools;
	private JPanel jpnlTIE;
	private JButton jbtnActInc;
	private JButton jbtnArcInc;
	private JButton jbtnOnScnImg;
	private JPanel jpnlCapCatalog;
	private JButton jbtnEquip;
	private JButton jbtnSupp;
	private JButton jbtnTraining;
	private JButton jbtnHospital;
	private JButton jbtnUtils;
	private JPanel jpnlWMDLib;
	private JButton jbtnYPages;
	private JButton jbtnFedGrantList;
	private JPanel jpnlExRef;
	private JButton jbtnAgentID;
	private JButton jbtnCapCatalog;
	private JButton jbtnConsMgmt;
	private JButton jbtnCont;
	private JButton jbtnDecont;
	private JButton jbtnExPlans;
	private JButton jbtnExSim;
	private JButton jbtnFirstRes;
	private JButton jbtnFedRes;
	private JButton jbtnLesLrn;
	private JButton jbtnMatSafety;
	private JButton jbtnCDC;
	private JButton jbtnOpRef;
	private JButton jbtnWMDLib;
	private JPanel jpnlTools;
	private JButton jbtnDemoModel;
	private JButton jbtnDisVicInfo;
	private JButton jbtnDispModel;
	private JButton jbtnGIS;
	private JButton jbtnMissionFolder;
	private JButton jbtnRespReqGen;
	private JButton jbtnTactModel;
	private JButton jbtnWMDPlans;
	private JButton jbtnWeather;
	private JLabel jlblUmbrella;

}
