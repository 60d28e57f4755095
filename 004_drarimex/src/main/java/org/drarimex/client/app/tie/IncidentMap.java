/*
 * Shows an incident's locations on a map above a table of its addresses, inside the TIE browser.
 * The three-argument constructor reads the map share interval, loads map server settings and map
 * preferences and builds the MapPanel, then tracks the user's split-pane divider. setInformation,
 * given an IncidentInfo, lays out the split pane, connects and sizes the map, installs a shape
 * import button and a MapCollaborator, asks the central server for the incident's map addresses
 * and plots them through updateMapAddresses. It then starts mapLoadThread, which re-initializes
 * the map at the image panel's real size and loads the shared map data. Table rows and map layers
 * are shown according to the operator's permissions 202, 205, 208, 209 and 301.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.drarimex.client.app.mapping.CMIS_Point;
import org.drarimex.client.app.mapping.Coordinate;
import org.drarimex.client.app.mapping.DrawableAttributes;
import org.drarimex.client.app.mapping.Layer;
import org.drarimex.client.app.mapping.MapPanel;
import org.drarimex.client.app.mapping.MapPreferences;
import org.drarimex.client.app.mapping.MapSeverConfiguration;
import org.drarimex.client.app.mapping.PostalAddress;
import org.drarimex.client.app.mapping.collaboration.MapCollaborator;
import org.drarimex.client.app.mapping.exceptions.GISException;
import org.drarimex.client.app.mapping.exceptions.MapServerException;
import org.drarimex.client.app.mapping.exchange.ExchangeChooser;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.ProxyManager;
import org.drarimex.client.common.imageloader.ImageLoadException;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.StatusProgressBarListener;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.StateCode;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

/**
 * Incident location map panel under the TIE browser window.
 */
public class IncidentMap extends TIEPanel implements StatusProgressBarListener {
    /**
     * Configuration file read through ConfigurationManager for the Share_Interval value.
     */
    private static final String CONFIG_FILE_NAME = "TieConfig.xml";
    private JScrollPane mapScrollPane;
    private JScrollPane addressTableScrollPane;
    /**
     * Map scroll pane goes on top and the address table scroll pane below; several methods swap
     * the top component and restore the divider afterwards.
     */
    private JSplitPane jSplitPane1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    private Vector PostalAddresss = new Vector();
    /**
     * Address table, built anew by setInformation, filled by updateMapAddresses and read back by
     * updateMap; its model column 0 is the PLOT flag, hidden from display.
     */
    private CMISMultiPanel cmp;
    private String columns[];
    /**
     * Holds the last server row read by updateMapAddresses; rows go into the table only as clones.
     */
    private Vector vRow = new Vector();
    private JPanel addressTablePanel = new JPanel();
    private JButton jBtnUpdate = new JButton("Update Map");
    private MapPanel mapPanel;
    private MapCollaborator mapCollaborator;
    private ExchangeChooser exchange;
    private URL configFile;
    private String mapServerName;
    private String mapServerDirectory;
    private int mapServerPort;
    private String mapServerPassword;
    private String mapServerClientId;
    private String dataCoverageName;
    private String mapStyleName;
    private boolean useCovSwitch;
    private int mapImageWidth;
    private int mapImageHeight;
    private int scale;
    private Coordinate centerPoint;
    private int verboseMode;
    private Logger logger;
    /**
     * Starts at 5000 and is replaced by Share_Interval when the configuration can be read; it is
     * handed to each new MapCollaborator.
     */
    private long mapShareInterval = 5000;
    private long mapMaxWaitInterval = 5000;
    /**
     * False until the first updateMapAddresses call adds the layers to the map; after that the
     * same Layer objects are cleared, refilled and updated in place.
     */
    private boolean mbLayersCreated = false;
    /**
     * While true, setInformation returns at once. The constructor holds it true during component
     * setup, and setInformation ends by storing whether the map initialized, so a successful load
     * runs once and a failed one is redone on the next call.
     */
    private boolean mbIsInitialized = false;
    /**
     * Divider position in pixels, 360 by default, kept in step with user drags by the split pane
     * listener and reapplied after every rebuild.
     */
    private int miSplitPaneLocation = 360;
    /**
     * Incident-related layers; the five category layers take incidentLayer's ID as their parent
     * ID.
     */
    private Layer siteLayer = null;
    private Layer propertyDamageLayer = null;
    private Layer shelterLayer = null;
    private Layer medicalFacilityLayer = null;
    private Layer incidentLayer = null;
    private Layer snrLayer = null;
    /**
     * Last vector given to updateMapAddresses; each element is a Vector whose index 0 is the type
     * string and index 1 the address row.
     */
    private Vector mvMapAddresses;
    /**
     * Incident shown by setInformation and read later by the loader thread for its ID, version and
     * active state.
     */
    private IncidentInfo incidentInfo;

    /**
     * Leaves mapPanel null, so setInformation returns at once for an instance built this way.
     */
    public IncidentMap() {
    }

    /**
     * Reads only the share interval and creates no map panel, so setInformation returns at once
     * unless mapPanel is set some other way.
     */
    public IncidentMap(CMISServicesProxy proxy, CMISOperator cmisOperator) {
        super(proxy, cmisOperator);
        setProxy(proxy);
        setCMISOperator(cmisOperator);
        logger = Logger.getLogger("CMIS");

        String value = null;

        try {
            // getLongDef falls back to 5000 when the key is absent; any exception is printed and
            // the field keeps its 5000 default.
            mapShareInterval = ConfigurationManager.getConfiguration(CONFIG_FILE_NAME).getLongDef("Share_Interval", 5000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Full constructor: settings, map panel creation and the divider listener.
     */
    public IncidentMap(CMISServicesProxy proxy, CMISOperator cmisOperator, Boolean b) {
        super(proxy, cmisOperator, b);
        setProxy(proxy);
        setCMISOperator(cmisOperator);
        logger = Logger.getLogger("CMIS");
        String value = null;

        try {
            mapShareInterval = ConfigurationManager.getConfiguration(CONFIG_FILE_NAME).getLongDef("Share_Interval", 5000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // setInformation checks this flag first, so any call made while components are being
            // built does nothing; the flag is cleared again once setup finishes.
            mbIsInitialized = true;
            initializeComponents();
            mbIsInitialized = false;
        } catch (GISException gex) {
            System.out.println("**** ERROR initializing map components in IncidentMap constructor.");
            gex.printStackTrace();
        }

        // Copies each new divider location into miSplitPaneLocation, so the rebuilds in
        // setInformation, updateMap and updateMapAddresses put the divider back where the user
        // left it.
        this.jSplitPane1.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                try {
                    String property = evt.getPropertyName();

                    if (property.equalsIgnoreCase("dividerLocation")) {
                        // The new value is cast to Integer; any exception here is swallowed and
                        // the saved location stays unchanged.
                        int dividerLocation = ((Integer) evt.getNewValue()).intValue();

                        setSplitPaneLocation(dividerLocation);
                        System.out.println("Property change MADE = " + evt.getPropertyName());
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Runs from the Update Map button listener. Each table row whose first cell is Boolean true
     * becomes a PostalAddress, and the same mapPanel is then wrapped in a fresh scroll pane placed
     * on top of the split pane.
     */
    private void updateMap() {
        Vector v = new Vector();

        for (int x = 0; x < cmp.getDataModel().getDataVector().size(); x++) {
            String strAdd1 = "";
            double strLatitude = 0.0;
            double strLongitude = 0.0;

            try {
                // Rows whose first cell is not a Boolean, or is false, are skipped.
                if (cmp.getValueAt(x, 0) instanceof Boolean) {
                    if (((Boolean) (cmp.getValueAt(x, 0))).booleanValue()) {
                        String strType = (String) (cmp.getValueAt(x, 1));
                        PostalAddress address = new PostalAddress();

                        // Latitude/longitude rows keep the empty address.
                        if (!strType.substring(0, 3).equalsIgnoreCase("LAT")) {
                            address = new PostalAddress((String) (cmp.getValueAt(x, 1)),
                                                        "",
                                                        (String) (cmp.getValueAt(x, 2)),
                                                        (String) (cmp.getValueAt(x, 3)),
                                                        (String) (cmp.getValueAt(x, 4)));
                        }

                        v.addElement(address);
                    }
                }
            } catch (ArrayIndexOutOfBoundsException aioobe) {
                System.out.println("oops... array out of bounds: " + x);
            }
        }

        try {
            mapScrollPane = new JScrollPane(mapPanel);
            this.jSplitPane1.setTopComponent(mapScrollPane);
            // The saved divider position is reapplied after the top component is swapped, then
            // both panes repaint.
            this.jSplitPane1.setDividerLocation(miSplitPaneLocation);
            mapScrollPane.repaint();
            this.jSplitPane1.repaint();
        } catch (Exception e) {
            // Any failure while rewrapping the map shows an error panel in the center instead.
            add(new PanelLoadError("Map server unavailable"), BorderLayout.CENTER);
        }
    }

    public void updateInformation() {
    }

    /**
     * Main load step for a new incident; obj must be an IncidentInfo, since it is cast without a
     * check. The steps run in order: layout, map connect and size, import button, collaborator,
     * server address request, plotting, then the background loader.
     */
    public void setInformation(Object obj) {
        boolean mapInitialized = true;

        // Returns at once after a successful load, during constructor setup, or when no map panel
        // was created.
        if (mbIsInitialized || (mapPanel == null)) {
            return;
        }

        logger.info("*** Start Incident Map Set Information ***");
        panelData = obj;
        mapPanel.loadMessageOn();
        getTIEBrowserWindow().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        incidentInfo = (IncidentInfo) obj;

        Vector v = new Vector();

        this.jSplitPane1.setForeground(Color.lightGray);
        this.jSplitPane1.setPreferredSize(new Dimension(100, 100));
        this.jSplitPane1.setToolTipText("");
        this.jSplitPane1.setDividerLocation(miSplitPaneLocation);
        this.jSplitPane1.setDividerSize(11);
        this.jSplitPane1.setOneTouchExpandable(true);
        addressTablePanel.setLayout(new BorderLayout());
        // Eleven columns whose order matches the rows built in updateMapAddresses, with type at 1,
        // name at 2, address fields at 3 to 8 and latitude and longitude at 9 and 10; the same
        // array serves as names and keys.
        columns = new String[11];
        columns[0] = "PLOT";
        columns[1] = "Type";
        columns[2] = "Name";
        columns[3] = "Address Line 1";
        columns[4] = "Address Line 2";
        columns[5] = "City";
        columns[6] = "State";
        columns[7] = "Postal";
        columns[8] = "Country";
        columns[9] = "Latitude";
        columns[10] = "Longitude";

        cmp = new CMISMultiPanel("table", columns, columns, false);
        cmp.setPreferredSize(new Dimension(500, 80));
        // Hides the PLOT column from view while its values stay in the model for updateMap.
        cmp.removeColumnFromDisplay(0);

        addressTablePanel.add(cmp, BorderLayout.CENTER);

        mapScrollPane = new JScrollPane(mapPanel);
        addressTableScrollPane = new JScrollPane(addressTablePanel);

        this.jSplitPane1.setTopComponent(mapScrollPane);
        this.jSplitPane1.setBottomComponent(addressTableScrollPane);

        add(this.jSplitPane1, BorderLayout.CENTER);

        try {
            this.repaint();
            // A GISException from connecting or initializing only marks the map as not
            // initialized; the remaining steps still run, and the flag is stored at the end.
            mapPanel.connectToServer(mapServerName, mapServerDirectory, mapServerPort, mapServerPassword,
                                     mapServerClientId);

            // Example: with currentPanelView 800 high and the divider at 360, the height is 800 - 360 - 126
            // = 314. A width of 1000 gives 750. Small panels give zero or negative sizes; the
            // loader later calls mapInit again with the image panel's real size.
            int newHeight = this.getTIEBrowserPanel().currentPanelView.getHeight() - miSplitPaneLocation - 126;
            // Leaves 250 pixels of the browser view's width for other content; with a
            // 1000-pixel-wide view the map gets 750.
            int newWidth = this.getTIEBrowserPanel().currentPanelView.getWidth() - 250;

            System.out.println("Map panel (check valid/invalid and size): " + mapPanel);
            System.out.println("calculated height and width: " + newHeight + " / " + newWidth);
            // Gives the map the real desktop frame, since initializeComponents built the MapPanel
            // with a null one.
            mapPanel.setDesktop(getTIEBrowserWindow().getDesktopFrame());
            mapPanel.mapInit(dataCoverageName, mapStyleName, useCovSwitch, newWidth, newHeight, scale, centerPoint,
                             verboseMode);
        } catch (GISException gex) {
            mapInitialized = false;
            gex.printStackTrace();
        }

        Image image = null;

        try {
            // A failed icon load is ignored and the button is built with a null image.
            image = ImageLoader.loadImage("images/tie/Import16.gif");
        } catch (ImageLoadException ex) {
        }

        // On a repeated run (possible only after a failed initialization) the previous chooser is
        // destroyed before a new one replaces it.
        if (exchange != null) {
            exchange.destroy();
        }

        exchange = new ExchangeChooser("Import Shape", getProxy(), this);
        exchange.setMap(mapPanel);

        JButton button = new JButton();

        button.setIcon(new CMISImageIcon(image));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exchange.showOpenDialog(IncidentMap.this);
            }
        });

        mapPanel.addButton(button, "Import Shape");
        // The previous collaborator is likewise destroyed before a new one is made, so only one
        // shares this map.
        if (mapCollaborator != null) {
            mapCollaborator.destroy();
        }

        mapCollaborator = new MapCollaborator(mapPanel, this.getProxy(), true, mapShareInterval,
                                              this.getCMISOperator(), this.getProxy().getSuggestedSendAndWaitTimeout());

        // For active incidents, any existing layer 123 is deleted and recreated under the current
        // operator's name and marked personal.
        if (incidentInfo.isActive()) {
            // 123 is the operator's personal layer
            mapPanel.deleteLayer(mapPanel.getLayer(123L), false);
            Layer personalLayer =
                new Layer(123L,
                          getTIEBrowserWindow().getDesktopFrame().getCMISOperator().getName());
            personalLayer.setPersonal(true);
            mapPanel.addLayer(personalLayer, false);
        }

        // Starts the collaborator without waiting; the full load of this incident's map data is
        // done later by mapLoadThread through load().
        mapCollaborator.initializeWithoutWait(incidentInfo.getId(), incidentInfo.getVersionNumber());
        this.jSplitPane1.setDividerLocation(miSplitPaneLocation);

        Vector vMapAddress = null;

        //get the map Addresses from the server
        TIEOperationRequestMsg req = new TIEOperationRequestMsg();

        // Asks the central server for the incident's map addresses, sending the whole IncidentInfo
        // as a property.
        req.setContent("mapAddresses");
        req.setObjectProperty("IncidentInfo", incidentInfo);
        req.setDestinationID("SERVER=CENTRAL");

        try {
            CorrelatedReplyMsg msg = getProxy().sendMessageAndWait(req,
                                                                                        TIEConstants.MESSAGE_TIMEOUT);

            // A null reply or a TransportException leaves the incident's existing map addresses in
            // place; either way the next step plots whatever incidentInfo holds.
            if (msg != null) {
                vMapAddress = (Vector) msg.getObjectProperty("mapAddresses");
                incidentInfo.setMapAddresses(vMapAddress);
                setData(incidentInfo);
            }
        } catch (TransportException tex) {
            tex.printStackTrace();
        }

        updateMapAddresses(incidentInfo.getMapAddresses());
        // The listener is added on each run of this method, so each run adds one more listener to
        // the button.
        jBtnUpdate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateMap();
            }
        });
        jBtnUpdate.getAccessibleContext().setAccessibleName("update button");
        jBtnUpdate.getAccessibleContext().setAccessibleDescription("update button");
        // Run the map loader on its own thread.
        new Thread(mapLoadThread).start();
        // This load message is switched off right away; the loader thread shows its own message on
        // the image panel until it finishes.
        mapPanel.loadMessageOff();
        getTIEBrowserWindow().setCursor(Cursor.getDefaultCursor());

        if (!mapInitialized) {
            logger.info(
                "Map component failed to initialize due to server network connection or map server session loss.");
        }

        // True makes later calls return at once; false lets the next call rebuild the layout, map
        // and collaborator.
        mbIsInitialized = mapInitialized;
        logger.info("*** End Incident Map Set Information ***");
    }

    /**
     * Expects setInformation to have created both the collaborator and the chooser; until then
     * both fields are null.
     */
    public void destroy() {
        mapCollaborator.destroy();
        exchange.destroy();
    }

    public void draw(Vector v) {
        System.out.println("Not Implemented Yet");
    }

    /**
     * Fills the map server fields, then the preference fields, then creates the MapPanel with its
     * toolbar, legend, layer list and drawing bar.
     */
    private void initializeComponents() throws GISException {
        // ----- Map Server Configuration
        try {
            MapSeverConfiguration mapsc = new MapSeverConfiguration();

            // An invalid configuration raises no error; the server fields keep their defaults of
            // null, zero and false.
            if (mapsc.isValidConfiguration()) {
                mapServerName = mapsc.getMapServerName();
                mapServerDirectory = mapsc.getMapServerDirectory();
                mapServerPort = mapsc.getMapServerPort();
                mapServerPassword = mapsc.getMapServerPassword();
                mapServerClientId = mapsc.getMapServerClientId();
                dataCoverageName = mapsc.getDataCoverageName();
                mapStyleName = mapsc.getMapStyleName();
                useCovSwitch = mapsc.useAutoCoverageSwitch();
            }
        } catch (Exception ex) {
            // Any failure reading the server configuration shows an error dialog and is rethrown
            // as GISException, which the constructor catches and prints.
            JOptionPane.showMessageDialog(null, "Unable to load map server configuration file.  Can not continue",
                                          "Error", JOptionPane.ERROR_MESSAGE);
            throw new GISException(ex.getMessage());
        }

        // ----- Map Preference Configuration
        try {
            MapPreferences mpp = new MapPreferences();

            mpp.loadMapPreferences();
            mapImageHeight = mpp.getDefaultMapImageHeight();
            mapImageWidth = mpp.getDefaultMapImageWidth();
            scale = mpp.getDefaultMapScale();
            centerPoint = mpp.getDefaultCenterPoint();
            verboseMode = mpp.getVerboseMode();
        } catch (Exception mpex) {
            // Answering No or closing the dialog aborts with GISException; Yes applies the
            // defaults below, which also replace the coverage, style and coverage-switch values
            // taken from the server configuration.
            if (handleMapPreferenceException() == JOptionPane.NO_OPTION) {
                throw new GISException(mpex.getMessage());
            }

            dataCoverageName = "navtech";
            mapStyleName = "style";
            useCovSwitch = true;
            mapImageHeight = 640;
            mapImageWidth = 480;
            scale = 20000000;
            // Coordinate takes longitude first, as in updateMapAddresses, so the default center is
            // longitude -96.7, latitude 39.2.
            centerPoint = new Coordinate(-96.7, 39.2);
            verboseMode = 0;
        }

        // ----- Create a Map Panel instance.
        try {
            ProxyManager proxy = new ProxyManager();
            CMISDesktopJFrame desktopFrame = null;

            System.out.println("Creating MAP Panel with width = " + this.getWidth() + " and height = " + this.getHeight());
            // Sized from this panel's size at construction time with no desktop frame; the real
            // size comes from the mapInit calls in setInformation and the loader thread, and the
            // frame from setDesktop.
            this.mapPanel =
                new MapPanel(getWidth(),
                             getHeight(), desktopFrame);
            this.mapPanel.addToolbar();
            this.mapPanel.addLegend();
            this.mapPanel.addLayerList();
            this.mapPanel.addDrawingbar();
        } catch (ConfigurationException cexp) {
            System.out.println(cexp);
        }
    }

    private void setSplitPaneLocation(int dividerLocation) {
        this.miSplitPaneLocation = dividerLocation;
    }

    /**
     * Shows a blocking Yes/No dialog and returns YES_OPTION or NO_OPTION; closing the dialog
     * leaves the value null, which counts as No.
     */
    public int handleMapPreferenceException() {
        int retValue = JOptionPane.CANCEL_OPTION;
        JOptionPane optionPane =
            new JOptionPane("Unable to load operator map preferences.  Use default values?", JOptionPane.QUESTION_MESSAGE,
                            JOptionPane.YES_NO_OPTION);
        JDialog dialog = optionPane.createDialog(null, "GIS");

        dialog.show();

        Object selectedValue = optionPane.getValue();

        if (selectedValue == null) {
            retValue = JOptionPane.NO_OPTION;
        } else {
            retValue = ((Integer) selectedValue).intValue();
        }

        return (retValue);
    }

    public MapPanel getMapPanel() {
        return mapPanel;
    }

    public MapCollaborator getMapCollaborator() {
        return mapCollaborator;
    }

    public void setMapShareBroker(MapCollaborator mapCollaborator) {
        this.mapCollaborator = mapCollaborator;
    }

    /**
     * Fills the address table and the five category layers from the server's map addresses and
     * returns true when at least one address was plottable. The first call creates the layers and
     * adds them to the map; later calls clear, refill and update them.
     */
    public boolean updateMapAddresses(Vector v) {
        boolean addressWasPlotted = false;

        mvMapAddresses = v;

        if (!this.mbLayersCreated) {
            // The incident layer is created first so its ID can serve as parent ID for the five
            // category layers.
            incidentLayer = new Layer("Plotted Locations");
        }

        long incidentID = incidentLayer.getID();

        if (!this.mbLayersCreated) {
            this.siteLayer = new Layer("Sites");
            this.propertyDamageLayer = new Layer("Property Damage");
            this.shelterLayer = new Layer("Shelters");
            this.medicalFacilityLayer = new Layer("Medical Facilities");
            this.snrLayer = new Layer("Specific Needs Requests");

            this.siteLayer.setParentID(incidentID);

            Image img = TIEConstants.oImgIconIncidentSite.getImage();

            siteLayer.setIcon(img);

            this.propertyDamageLayer.setParentID(incidentID);
            img = TIEConstants.oImgIconDamagedProperty.getImage();
            propertyDamageLayer.setIcon(img);

            this.shelterLayer.setParentID(incidentID);
            img = TIEConstants.oImgIconShelters.getImage();
            shelterLayer.setIcon(img);

            this.medicalFacilityLayer.setParentID(incidentID);
            img = TIEConstants.oImgIconHospitals.getImage();
            medicalFacilityLayer.setIcon(img);

            this.snrLayer.setParentID(incidentID);
            img = TIEConstants.oImgIconSNRList.getImage();
            snrLayer.setIcon(img);

            incidentLayer.setEditable(false);
            siteLayer.setEditable(false);
            propertyDamageLayer.setEditable(false);
            shelterLayer.setEditable(false);
            medicalFacilityLayer.setEditable(false);
            snrLayer.setEditable(false);
        }

        // A null or empty vector leaves the table and layer points as they were; layers are still
        // added or updated below, and since nothing was plotted a hidden center point is added.
        if ((mvMapAddresses != null) && (mvMapAddresses.size() > 0)) {
            Vector vSites = new Vector();

            cmp.reset();

            // On later calls every category layer is emptied and the emptied layers are pushed to
            // the map before new points are added.
            if (mbLayersCreated) {
                siteLayer.getPointFeatures().clear();
                medicalFacilityLayer.getPointFeatures().clear();
                shelterLayer.getPointFeatures().clear();
                propertyDamageLayer.getPointFeatures().clear();
                snrLayer.getPointFeatures().clear();
                mapPanel.updateLayer(siteLayer, false);
                mapPanel.updateLayer(medicalFacilityLayer, false);
                mapPanel.updateLayer(shelterLayer, false);
                mapPanel.updateLayer(propertyDamageLayer, false);
                mapPanel.updateLayer(snrLayer, false);
            }

            for (int x = 0; x < mvMapAddresses.size(); x++) {
                Vector v2 = (Vector) mvMapAddresses.get(x);
                String type = (String) v2.get(0);

                vRow = (Vector) v2.get(1);

                // Vector.clone is a shallow copy, so inserting the type changes only the copy and
                // not the server's row. Example: a row [flag, name, line1, line2, city, state,
                // postal, country, lat, lon] becomes [flag, type, name, line1, ..., lat, lon],
                // which matches the eleven table columns.
                Vector copy = (Vector) vRow.clone();

                copy.insertElementAt(type, 1);

                // Permission ids: 202 sites, 205 property damage, 208 shelter, 209 medical, 301 specific needs
                if (type.equalsIgnoreCase("sites")) {
                    if (this.getCMISOperator().getPermission(202) != 0) {
                        //if permission to view, show
                        cmp.addRow(copy);
                    }
                } else if (type.equalsIgnoreCase("property damage")) {
                    if (this.getCMISOperator().getPermission(205) != 0) {
                        //if permission to view, show
                        cmp.addRow(copy);
                    }
                } else if (type.equalsIgnoreCase("shelter")) {
                    if (this.getCMISOperator().getPermission(208) != 0) {
                        //if permission to view, show
                        cmp.addRow(copy);
                    }
                } else if (type.equalsIgnoreCase("medical")) {
                    if (this.getCMISOperator().getPermission(209) != 0) {
                        //if permission to view, show
                        cmp.addRow(copy);
                    }
                } else if (type.equalsIgnoreCase("snr")) {
                    if (this.getCMISOperator().getPermission(301) != 0) {
                        //if permission to view, show
                        cmp.addRow(copy);
                    }
                }

                // Points are built for every type regardless of the view permission; permission
                // only decides whether a table row is shown and whether the layer is added to the
                // map.
                String name = (String) copy.get(2);
                String streetAddress1 = (String) copy.get(3);
                String streetAddress2 = (String) copy.get(4);
                String city = (String) copy.get(5);
                String state = (String) copy.get(6);
                String postal = (String) copy.get(7);
                String country = (String) copy.get(8);
                // Latitude and longitude must be Double objects in the row; other types fail the
                // cast.
                double latitude = ((Double) copy.get(9)).doubleValue();
                double longitude = ((Double) copy.get(10)).doubleValue();
                Coordinate c = null;

                // A coordinate is built only when both values are nonzero; for example latitude 0
                // with longitude 10 passes a null coordinate, so the point is created from the
                // address alone.
                if ((latitude != 0) && (longitude != 0)) {
                    c = new Coordinate(longitude, latitude);
                }

                if (Address.isPlottable(streetAddress1, streetAddress2, city, state, postal, country, latitude,
                                        longitude)) {
                    StateCode stateCode = new StateCode(state, "");
                    CountryRecord countryRecord = new CountryRecord(country);
                    Address address = new Address();

                    address.setAddressLine1(streetAddress1);
                    address.setAddressLine2(streetAddress2);
                    address.setCity(city);
                    address.setStateCode(stateCode);
                    address.setZip(postal);
                    address.setCountry(countryRecord);
                    address.setLongitudeCoordinate(longitude);
                    address.setLatitudeCoordinate(latitude);
                    // Counts as plotted once the address is plottable, even if createCMIS_Point
                    // then returns null.
                    addressWasPlotted = true;

                    // Enforce valid location object with valid type property value.
                    long pointTypeID = 3201L;
                    CMIS_Point point = null;

                    // Point type IDs: sites 3201, medical 3102, property damage 3304, shelter
                    // 3303, specific needs 3309.
                    if (type.equalsIgnoreCase("sites")) {
                        pointTypeID = 3201L;
                    } else if (type.equalsIgnoreCase("medical")) {
                        pointTypeID = 3102L;
                    } else if (type.equalsIgnoreCase("property damage")) {
                        pointTypeID = 3304L;
                    } else if (type.equalsIgnoreCase("shelter")) {
                        pointTypeID = 3303L;
                    } else if (type.equalsIgnoreCase("snr")) {
                        pointTypeID = 3309L;
                    }

                    point = mapPanel.createCMIS_Point(c, address, pointTypeID, null);
                    // A null point is skipped, so that address appears in the table but not on the
                    // map.
                    if (point != null) {
                        DrawableAttributes attributes = new DrawableAttributes();

                        attributes.setEditable(false);
                        point.setDrawableAttributes(attributes);
                        if (type.equalsIgnoreCase("sites")) {
                            this.siteLayer.addPointFeature(point);
                        } else if (type.equalsIgnoreCase("medical")) {
                            this.medicalFacilityLayer.addPointFeature(point);
                        } else if (type.equalsIgnoreCase("shelter")) {
                            this.shelterLayer.addPointFeature(point);
                        } else if (type.equalsIgnoreCase("property damage")) {
                            this.propertyDamageLayer.addPointFeature(point);
                        } else if (type.equalsIgnoreCase("snr")) {
                            this.snrLayer.addPointFeature(point);
                        }
                    }
                }
            } //for all MapAddress in Vector

            // Marks the freshly loaded table as unmodified.
            cmp.setIsModified(false);
        }

        // The incident layer is always added on the first call; each category layer is added only
        // when the operator's permission for it is nonzero.
        if (!this.mbLayersCreated) {
            this.mapPanel.addLayer(incidentLayer, false);

            if (this.getCMISOperator().getPermission(202) != 0) {
                this.mapPanel.addLayer(this.siteLayer, false);
            }

            if (this.getCMISOperator().getPermission(208) != 0) {
                this.mapPanel.addLayer(shelterLayer, false);
            }

            if (this.getCMISOperator().getPermission(209) != 0) {
                this.mapPanel.addLayer(medicalFacilityLayer, false);
            }

            if (this.getCMISOperator().getPermission(301) != 0) {
                this.mapPanel.addLayer(snrLayer, false);
            }

            if (this.getCMISOperator().getPermission(205) != 0) {
                this.mapPanel.addLayer(propertyDamageLayer, false);
            }

            this.mbLayersCreated = true;
        } else {
            if (this.getCMISOperator().getPermission(202) != 0) {
                this.mapPanel.updateLayer(siteLayer, false);
            }

            if (this.getCMISOperator().getPermission(209) != 0) {
                this.mapPanel.updateLayer(medicalFacilityLayer, false);
            }

            if (this.getCMISOperator().getPermission(208) != 0) {
                this.mapPanel.updateLayer(shelterLayer, false);
            }

            if (this.getCMISOperator().getPermission(301) != 0) {
                this.mapPanel.updateLayer(snrLayer, false);
            }

            if (this.getCMISOperator().getPermission(205) != 0) {
                this.mapPanel.updateLayer(propertyDamageLayer, false);
            }
        }

        // Restores the saved divider position and repaints the map and the split pane after the
        // layer changes.
        this.jSplitPane1.setDividerLocation(miSplitPaneLocation);
        this.mapScrollPane.repaint();
        this.jSplitPane1.repaint();

        if (!addressWasPlotted) {
            CMIS_Point point = new CMIS_Point(centerPoint);

            point.getDrawableAttributes().setVisible(false);
            this.mapPanel.getWorkingLayer()
                .addPointFeature(point); //to make sure the map comes up with the proper center point
        }

        return addressWasPlotted;
    }

    /**
     * Progress callback with p from 0 to 100: the status bar is shown if absent and set to p; at
     * 100 or more it is reset to 0 and hidden. For example, p = 40 shows 40, and p = 100 sets 100,
     * then 0, then hides the bar.
     */
    public void onFileRecordRead(int p) {
        CMISDesktopJFrame desktopFrame = getTIEBrowserWindow().getDesktopFrame();

        if (desktopFrame.getProgressBar() == null) {
            desktopFrame.showStatusProgressBar(0, 100, 0);
        }

        desktopFrame.setStatusProgressBarValue(p);
        System.out.println("1: p value " + p);

        if (p >= 100) {
            System.out.println("2: p value " + p);
            desktopFrame.setStatusProgressBarValue(0);
            desktopFrame.hideStatusProgressBar();
        }
    }

    /**
     * Allows updates only when site permission 202 is exactly 2 or 3; any other value, 0 and 1
     * included, returns false.
     */
    public boolean hasUpdatePermission() {
        // site permission must be 3 or 2 to allow updates
        if ((this.getCMISOperator().getPermission(202)) != 3 &&
            (this.getCMISOperator().getPermission(202)) != 2) {
            return false;
        }

        return true;
    }

    //thread for loading incident map data
    Thread mapLoadThread = new Thread() {
        public void run() {
            //Incident Map Loading Thread Start
            setName("Incident Map Loader");
            logger.info("*** Start Incident Map Loader ***");

            // p stays nonzero until one load pass runs or the attempt limit is passed; procIdx
            // counts attempts against procLimit.
            int p = 1;
            int procIdx = 0;
            int procLimit = 10;
            // getGraphics returns null until the image panel is displayable, so each null result
            // means another wait.
            Graphics2D gr = (Graphics2D) mapPanel.getImagePanel().getGraphics();

            getTIEBrowserWindow().setCursor(new Cursor(Cursor.WAIT_CURSOR));
            mapPanel.getImagePanel().loadMessageOn();
            while (p != 0) {
                if (gr != null) {
                    // p is cleared before the work, so errors later in this pass still end the
                    // loop after it.
                    p = 0;

                    int newHeight = mapPanel.getImagePanel().getHeight();
                    int newWidth = mapPanel.getImagePanel().getWidth();

                    System.out.println("Map panel (check valid/invalid and size): " + mapPanel);
                    System.out.println("calculated height and width: " + newHeight + " / " + newWidth);
                    // mapInit is redone only when the image panel has a positive size; otherwise
                    // the map keeps the size computed in setInformation.
                    if (newHeight > 0 && newWidth > 0) {
                            try {
                                mapPanel.mapInit(dataCoverageName, mapStyleName, useCovSwitch, newWidth, newHeight,
                                                 scale, centerPoint, verboseMode);
                            } catch (MapServerException mseex) {
                                mseex.printStackTrace();
                            }
                    }

                    try {
                        // Any load error is logged with its stack trace; the steps after it still
                        // run.
                        mapCollaborator.load(incidentInfo.getId(), incidentInfo.getVersionNumber());
                    } catch (java.sql.SQLException sqlEx) {
                        logger.severe("IncidentMap: Error occured during the loading of map data. Error=" +
                                      Utilities.getStackTrace(sqlEx));
                    } catch (Exception ex) {
                        logger.severe("IncidentMap: Error occured during the loading of map data. Error=" +
                                      Utilities.getStackTrace(ex));
                    }

                    // For an incident that is not active, all layers and shapes are disabled after
                    // loading.
                    if (incidentInfo.isActive() != true) {
                        mapPanel.disableAllLayersAndShapes();
                    }

                    try {
                        // Sets the area of interest from all of the map's layers; a failure is
                        // logged and the repaints still run.
                        mapPanel.setAreaOfInterest(mapPanel.getLayers());
                    } catch (Exception ex) {
                        logger.severe("Exception setting map area of interest: " + ex.toString());
                    }

                    mapPanel.getImagePanel().repaint();
                    mapPanel.repaint();
                    repaint();
                }

                try {
                    logger.info("Sleeping for 1/4 second until graphics is not null.");
                    // Sleeps 250 ms on every pass, the last one included, then disposes the old
                    // Graphics and fetches a new one for the next check.
                    Thread.sleep(250);
                    if (gr != null) {
                        gr.dispose();
                    }
                    gr = (Graphics2D) mapPanel.getImagePanel().getGraphics();
                } catch (InterruptedException iEx) {
                }

                //give up once the attempt limit is exceeded
                if (procIdx++ > procLimit) {
                    p = 0;
                    logger.info("Incident map data loading thread terminated because attempts exceeded maximum.");
                }
            }

            // Disposes the last Graphics, clears the load message and restores the cursor whether
            // or not a load pass ran.
            if (gr != null) {
                gr.dispose();
            }

            mapPanel.getImagePanel().loadMessageOff();
            getTIEBrowserWindow().setCursor(Cursor.getDefaultCursor());
            logger.info("*** End Incident Map Loader ***");
        }
    };
}
