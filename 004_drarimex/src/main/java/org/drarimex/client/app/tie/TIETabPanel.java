/*
 * Builds a panel split vertically, with a scrolling IncidentInformationPanel above and a scrolling
 * tabbed pane below. The tabs come from "uipoc.properties" in the user's home directory, read in
 * order as controlN.class / controlN.label pairs. jbInit sets sysProps before it calls createTabs,
 * which needs the home path and separator from it. For each entry, changePanel creates a CMISPanel
 * by class name through reflection and adds it to tabbedPane.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.component.common.CMISPanel;

public class TIETabPanel extends TIEPanel {
    JScrollPane tabScroller = new JScrollPane();
    JSplitPane jSplitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    JScrollPane jPanel1 = new JScrollPane();
    JTabbedPane tabbedPane = new JTabbedPane();//Tabs to hold panels
    final String PROPERTIES_FILE = "uipoc.properties";
    Properties sysProps = new Properties();

    public TIETabPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // This must run before createTabs, because the file path is built from "user.home" and
        // "file.separator"; on the empty default Properties both lookups return null.
        sysProps = System.getProperties();
        // This replaces the HORIZONTAL_SPLIT passed to the constructor, so the information panel
        // sits on top and the tabs below.
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setPreferredSize(new Dimension(100, 100));
        jSplitPane1.setToolTipText("");
        jSplitPane1.setDividerLocation(100);
        jSplitPane1.setDividerSize(11);
        jSplitPane1.setOneTouchExpandable(true);
        Dimension d = new Dimension(100, 50);
        tabScroller.setMinimumSize(d);
        jPanel1.setMinimumSize(d);
        tabScroller.setPreferredSize(new Dimension(400, 300));
        tabScroller.setBounds(new Rectangle(242, 0, 400, 300));
        setLayout(new BorderLayout());
        jPanel1.setToolTipText("");
        jPanel1.setBounds(new Rectangle(0, 0, 181, 422));
        createTabs();
        JScrollPane infoScroller = new JScrollPane(new IncidentInformationPanel());
        infoScroller.setBounds(new Rectangle(7, 4, 187, 280));
        infoScroller.setMinimumSize(d);
        jSplitPane1.setTopComponent(infoScroller);
        jSplitPane1.setBottomComponent(tabScroller);
        add(jSplitPane1, BorderLayout.CENTER);
        // The tabbed pane becomes the view of tabScroller, the bottom half of the split.
        tabScroller.getViewport().add(tabbedPane, null);
    }//jbInit

    private void createTabs() {
        Properties guiProperties = new Properties();
        CMISImageIcon icon = null;
        icon = new CMISImageIcon("images/middle.gif");

        CMISPanel currentPanel = null;

        try {
            // Tabs are read from controlN.class / controlN.label entries until one is missing
            try (FileInputStream in = new FileInputStream(new File(sysProps.getProperty("user.home") +
                sysProps.getProperty("file.separator") + PROPERTIES_FILE))) {
                guiProperties.load(in);
            }
            String className = "";
            String label = "";
            int propIndex = 1;
            // className starts as "" so the loop runs at least once, and it stops at the first
            // missing controlN.class; with control1, control2 and control4 present, only two tabs
            // are made.
            while (className != null) {
                className = guiProperties.getProperty("control" + propIndex + ".class");
                label = guiProperties.getProperty("control" + propIndex + ".label");
                // The index is raised before the tooltip text is built, so control1's tab gets the
                // tooltip "Tab 2".
                propIndex++;

                if (className != null) {
                    changePanel(className, label, icon, makeTextPanel(label), "Tab " + propIndex);
                    if (tabbedPane.getTabCount() > 0) {
                        // Each new tab is selected, so once loading ends the last tab read is the
                        // one shown.
                        tabbedPane.setSelectedIndex(tabbedPane.getTabCount() - 1);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            System.out.println("File not found: " + e.toString());
        } catch (java.io.IOException e) {
            System.out.println("IO Exception: " + e.toString());
        }
    }//createTabs

    /**
     * A 1x1 GridLayout makes the centred label fill the panel; JPanel(false) turns off double
     * buffering.
     */
    protected Component makeTextPanel(String text) {
        JPanel panel = new JPanel(false);
        JLabel filler = new JLabel(text);
        filler.setHorizontalAlignment(JLabel.CENTER);
        panel.setLayout(new GridLayout(1, 1));
        panel.add(filler);
        return panel;
    }//makeTextPanel

    private void changePanel(String className, String compName, ImageIcon icon,
                             Component comp, String toolTip) {
        CMISPanel tabPanel = null;
        // The class is created through its public no-argument constructor and cast to CMISPanel;
        // if it is not found, "uipoc.PanelLoadError" is tried in its place.
        if (className != null) {
            try {
                tabPanel = (CMISPanel) Class.forName(className).newInstance();
            } catch (ClassNotFoundException e) {
                System.out.println("Class not found: " + e.toString());
                try {
                    tabPanel = (CMISPanel) Class.forName("uipoc.PanelLoadError").newInstance();
                } catch (ClassNotFoundException ee) {
                    System.out.println("Critical error loading class and stub...");
                } catch (IllegalAccessException ee) {
                    System.out.println("Illegal Access Exception: " + ee.toString());
                } catch (InstantiationException ee) {
                    System.out.println("Instantiation Exception: " + ee.toString());
                }
            } catch (IllegalAccessException e2) {
                System.out.println("Illegal Access Exception: " + e2.toString());
            } catch (InstantiationException e3) {
                System.out.println("Instantiation Exception: " + e3.toString());
            } catch (ClassCastException e4) {
                System.out.println("Class Cast Exception: " + e4.toString());
            }
        }
        // Any other failure, or a failed fallback, leaves tabPanel null, and no tab is added for
        // that entry.
        if (tabPanel != null) {
            // compName is the label from the file and is used as the tab title; the tab has no
            // icon.
            tabbedPane.addTab(compName, null, tabPanel, toolTip);
            (tabPanel).repaint();
            tabbedPane.repaint();
            jSplitPane1.repaint();
            this.repaint();
        }
    }//changePanel

    public void setInformation(Object information) {
        // The object is only stored in panelData, and updateInformation does nothing with it here.
        panelData = information;
    }//setInformation

    public void updateInformation() {}

    public void destroy() {}

}
