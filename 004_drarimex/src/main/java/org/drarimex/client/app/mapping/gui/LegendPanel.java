/*
 * Builds a tabbed legend of map symbols from a configuration file. The path constructor walks
 * symbol groups, then the icon groups inside each, then the icons inside each icon group; each
 * icon group becomes one tab whose scrollable LegendJTable lists the icons that loaded. Icons
 * whose identifier is not a whole number, or whose image fails to load, are skipped with a printed
 * message. A configuration error stops the walk but still shows the tabs built so far. The
 * no-argument constructor only runs jbInit, which has no body, so it builds no tabs.
 */
package org.drarimex.client.app.mapping.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.drarimex.client.common.imageloader.ImageLoadException;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;

public class LegendPanel extends JPanel {

    private BorderLayout panelLayout;
    private JLabel panelTitleLabel;
    private JLabel bottomLabel;
    private JTabbedPane contentPanel;
    private JScrollPane scrollPane;
    private LegendJTable table;


    public LegendPanel() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }


    public LegendPanel(String configurationPath) {
        initalizeComponents(configurationPath);
    }


    private void initalizeComponents(String configurationPath) {

        Vector iconVector = new Vector();
        String documentTitle = "Default";

        panelLayout = new BorderLayout();
        panelTitleLabel = new JLabel();
        bottomLabel = new JLabel();
        contentPanel = new JTabbedPane();

        setLayout(panelLayout);
        try {
            Configuration config = ConfigurationManager.getConfiguration(configurationPath);
            // Sub-configurations and key names are read separately, and the key lists are
            // addressed by position, so the configuration must list its keys in the order used
            // below.
            List subConfigList = config.getSubConfigurations("symbolgroup");
            List symbolGroupNameList = config.getKeys("symbolgroup");
            // Process each symbol group configuration.

            ListIterator subConfigIterator = subConfigList.listIterator();

            while (subConfigIterator.hasNext()) {
                // A new group of symbols for a catagory.
                Configuration subConfig = (Configuration) subConfigIterator.next();
                // The first symbolgroup key names the group.
                String groupName = subConfig.getString((String) symbolGroupNameList.get(0));

                List subIconGroupConfigList = subConfig.getSubConfigurations("icongroup");
                List iconGroupNameList = subConfig.getKeys("icongroup");


                ListIterator subIconGroupConfigIterator = subIconGroupConfigList.listIterator();


                while (subIconGroupConfigIterator.hasNext()) {
                    //Extract the text for the tab name, then the corresponding icons for that tab.
                    Configuration tmpConfig = (Configuration) subIconGroupConfigIterator.next();

                    // Icon group keys by position: key 0 is the tab title, and key 1 is an integer
                    // group ID that is copied to every icon in the group.
                    String iconGroupName = tmpConfig.getString((String) iconGroupNameList.get(0));
                    int iconGroupID = tmpConfig.getInt((String) iconGroupNameList.get(1));

                    List subIconConfigList = tmpConfig.getSubConfigurations("icon");
                    List iconNameList = tmpConfig.getKeys("icon");

                    Vector tmpIconVector = new Vector(subIconConfigList.size());
                    ListIterator subIconConfigIterator = subIconConfigList.listIterator();

                    while (subIconConfigIterator.hasNext()) {

                        Configuration symbolConfig = (Configuration) subIconConfigIterator.next();
                        // Icon keys by position: 0 is the name, 1 the image path and 2 the
                        // identifier.
                        String iconName = symbolConfig.getString((String) iconNameList.get(0));
                        String iconPath = symbolConfig.getString((String) iconNameList.get(1));
                        String iconIdentifier = symbolConfig.getString((String) iconNameList.get(2));

                        try {
                            // make sure we have identifier that we can parse
                            long longIconIdentifier = (new Long(iconIdentifier)).longValue();

                            Image image = ImageLoader.loadImage(iconPath);
                            // A null image is skipped without any message.
                            if (image != null) {

                                LegendImageIcon imageIcon = new LegendImageIcon(image);

                                imageIcon.setName(iconName);
                                imageIcon.setIdentifier(iconIdentifier);
                                imageIcon.setIconGroupID(iconGroupID);
                                imageIcon.setIconGroupName(iconGroupName);
                                tmpIconVector.add(imageIcon);
                            }
                        } catch (ImageLoadException imagexe) {
                            System.out.println(imagexe.getMessage());
                        } catch (NumberFormatException numberexe) {
                            System.out.println(numberexe.getMessage());
                        }


                    } // end of while: each iconPath.

                    // A tab is added even when no icon in the group loaded, which gives an empty
                    // table; the scrollPane field keeps only the last group's pane.
                    scrollPane = createIconPanel(tmpIconVector);
                    contentPanel.add(iconGroupName, scrollPane); //for each icon group we create a tab, and add the icons to that tab.
                }

            }
        }
        catch (ConfigurationException confException) {
            confException.printStackTrace();
        }


        // Added after the walk, so tabs built before a ConfigurationException still appear.
        add(contentPanel, BorderLayout.CENTER);

    }


    private JScrollPane setScrollPaneProperties(JScrollPane scrollPane) {

        scrollPane.setBorder(null);
        scrollPane.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        return scrollPane;
    }

    private LegendJTable setTableProperties(LegendJTable table) {
        table.setBorder(null);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setGridColor(Color.white);
        table.setIntercellSpacing(new Dimension(0, 0));
        table.setSelectionBackground(new Color(230, 230, 255));
        table.setSelectionForeground(Color.red);
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        // Rows are fixed at 64 pixels, and each row holds one icon because the model has a single
        // column.
        table.setRowHeight(64);
        table.setRowMargin(0);
        return table;
    }

    private JScrollPane createIconPanel(Vector imageVector) {

        // A one-column model titled Symbols; LegendJTable adds drag support and name tooltips to
        // its cells.
        LegendTableModel tableModel = new LegendTableModel(imageVector, "Symbols");
        JScrollPane scrollPane = new JScrollPane();
        LegendJTable table = new LegendJTable(tableModel);
        // set various properties of the table
        table = setTableProperties(table);
        // set various properties of the scroll pane.
        scrollPane = setScrollPaneProperties(scrollPane);
        // Adding the table to the viewport makes it the scrolled view.
        scrollPane.getViewport().add(table);
        return scrollPane;
    }


    private void jbInit() throws Exception {

    }

    public void keyTyped(KeyEvent e) {

    }

    public void keyPressed(KeyEvent e) {

    }

    public void keyReleased(KeyEvent e) {

    }


}
