package org.drarimex.client.app.mapping.exchange;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.drarimex.client.app.mapping.CMIS_Point;
import org.drarimex.client.app.mapping.Layer;
import org.drarimex.client.app.mapping.LayerListJTree;
import org.drarimex.client.app.mapping.MapPanel;
import org.drarimex.client.app.mapping.MapPreferences;
import org.drarimex.client.app.mapping.exchange.msg.FeatureExchangeRequestMsg;
import org.drarimex.client.app.mapping.exchange.msg.FeatureExchangeResponseMsg;
import org.drarimex.client.app.tie.IncidentMap;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.desktop.StatusProgressBarListener;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.msg.TransportMsg;

/**
 * A JFileChooser derivative that allows users to select files for the purpose
 * of importing and exporting geospatial data.
 */
public class ExchangeChooser
    extends JFileChooser {
  private ExchangeOptionsPanel options;
  private CMISServicesProxy proxy;
  private MapPanel mapPanel;
  private ExchangeMessageListener exhangeMessageListener;
  private IncidentMap incidentMap = null;
  private MapPreferences mapPrefs = new MapPreferences();
  private FeatureCollection featureCollection = null;
  private FeatureExchangeAction oExchangeAction = null;

  /**
   * Creates new instance of ExchangeChooser.
   * @param diagTitle the dialog's title.
   * @param service the service used to communicate with the GIS Services.
   * @param com the incident map to report import progress to, if any.
   */
  public ExchangeChooser(String diagTitle, CMISServicesProxy service, Object com) {
    super(new File("."));
    setDialogTitle(diagTitle);
    // Replaces the start directory given to super with the saved import path, so the chooser
    // reopens where the user last browsed.
    setCurrentDirectory(new File(mapPrefs.getDefaultImportPath()));
    proxy = service;
    // Must run before anything that uses options or exhangeMessageListener, since both are created
    // there.
    initalizeComponents();

    // Any other object, null included, leaves incidentMap null, and then no progress listener is
    // registered during import.
    if (com instanceof IncidentMap) {
      incidentMap = (IncidentMap) com;
    }

    ExtensionFileFilter filter;
    ArrayList filterList = new ArrayList();

    //TODO: Grab the simple point format description from the factory.
    filter = new ExtensionFileFilter();
    filter.addExtension("txt");
    filter.setDescription("Simple Point Format/Generate File (*.txt)");
    filterList.add(filter);
    
    // The JPEG filter is built but not offered to the user.
    filter = new ExtensionFileFilter();
    filter.addExtension("jpeg");
    filter.addExtension("jpg");
    filter.setDescription("JPEG Image File (*.jpg, *.jpeg)");

    filter = new ExtensionFileFilter();
    filter.addExtension("shp");
    filter.setDescription("Shapefile (*.shp)");
    filterList.add(filter);

    ExtensionFileFilter extensionFilter;
    // setFileFilter is called on every pass, so the last filter added, Shapefile, is the one
    // selected when the dialog opens.
    for (int i = 0; i < filterList.size(); i++) {
      extensionFilter = (ExtensionFileFilter) filterList.get(i);
      addChoosableFileFilter(extensionFilter);
      setFileFilter(extensionFilter);
    }

    String dir = System.getProperty("user.dir");
    setSelectedFile(new File(dir));
  }

  /**
   * Destroys possible circular references.
   */
  public void destroy() {
    // The listener is an inner class holding this chooser, so removing it stops the proxy from
    // keeping the chooser reachable.
    proxy.removeMsgListener(exhangeMessageListener);
  }

  /**
   * Composes a request to the live data service (the ExchangeService)
   * that expresses user intent.
   * @return the request message.
   */
  private TransportMsg composeRequestMessage() {
    FeatureExchangeRequestMsg requestMsg = new FeatureExchangeRequestMsg();

    // ACTION codes 1 for import and 2 for export must match what FeatureExchangeService tests for.
    if (options.getExchangeAction().equals(
        ExchangeOptionsPanel.IMPORT_FEATURES)) {
      // 1 = import
      requestMsg.setIntProperty("ACTION", 1);
    }
    else {
      // 2 = export
      requestMsg.setIntProperty("ACTION", 2);
    }

    String fileLocation = null;
    String fileType = options.getSourceFormat();

    // If no file is selected or the path cannot be turned into a URL, the error is printed and the
    // message is sent with null content.
    try {
      fileLocation = getSelectedFile().toURL().getPath();
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }

    requestMsg.setStringProperty("FORMAT", fileType);
    requestMsg.setContent(fileLocation);

    return (TransportMsg) requestMsg;
  }

  /**
   * Submits a message to LiveDataService that expresses user intent.
   * @param requestMsg the message to be submitted.
   */
  private void submitMessageToService(TransportMsg requestMsg) {
    try {
      proxy.sendMessage(requestMsg);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  /**
   * Processes a FeatureExchangeResponseMsg received from the service
   * concerning the success or failure of a request.
   * @param msg the tranport message object received
   */
  private void processMessageFromService(TransportMsg msg) {
    // The cast relies on the listener passing only FeatureExchangeResponseMsg. A false STATUS does
    // nothing and shows the user nothing.
    FeatureExchangeResponseMsg responseMsg = (FeatureExchangeResponseMsg) msg;

    if (responseMsg.getBooleanProperty("STATUS")) {
      // Content is read as a collection only when STATUS is true; on failure the service sends the
      // string "NO DATA" instead.
      FeatureCollection featCollection = (FeatureCollection) msg.getContent();
      FeatureSource featSource = featCollection.getFeatureSource();
      Hashtable featTable = featCollection.getFeatureCollection();
      Enumeration e = featTable.keys();

      Object featureKey;
      Layer layer = new Layer();

      while (e.hasMoreElements()) {
        featureKey = e.nextElement();
        // Every feature must convert to a CMIS_Point, or the cast throws. All points get the
        // symbol currently selected in the options panel.
        CMIS_Point graphics = (CMIS_Point) featSource.fromFeatureToGraphic((
            Feature)featTable.get(
            featureKey));
        graphics.setSymbolID(options.getSymbolNumber());
        graphics.setSymbol(options.getSymbolImage());

        layer.addFeature(graphics);

      }

      // A response with no features still adds an empty layer.
      updateMapDisplay(layer);

      e = null;
      featSource = null;
      featTable = null;
      featureKey = null;
      layer = null;

    }
  }

  /**
   * Updates the map display by adding a layer
   * @param layer the layer to add to the display
   */
  private void updateMapDisplay(Layer layer) {
    try {
      // Errors from the map panel are printed and not passed on, so the caller cannot tell the
      // layer was not added.
      mapPanel.addLayerToSelectedLayer(layer, options.sendToCOG());
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  /**
   * Handle the import type action.  Allows the
   * user to choose to import files depending on file format.
   */
  private void handleImport() {
    // Assumes a file is selected. Extensions are matched case-insensitively by upper-casing the
    // name, and files with any other extension are ignored without a message.
    File selectedFile = getSelectedFile();
    LayerListJTree layerTree = mapPanel.getLayerPanel().getLayerListJTree();

    if (selectedFile.getName().toUpperCase().endsWith(".JPG") ||
        selectedFile.getName().toUpperCase().endsWith(".JPEG")) {
      // JPEG files are not imported.
    }
    else if (selectedFile.getName().toUpperCase().endsWith(".SHP")) {
      layerTree.loadShapefile(selectedFile.getAbsolutePath());
    }
    else if (selectedFile.getName().toUpperCase().endsWith(".TXT")) {

      try {
        // The name must be one FeatureSourceFactory knows; it is the same string the options panel
        // offers as its format.
        FeatureSource simplePointSource = FeatureSourceFactory.createFeatureSource("Simple Point Format");

        simplePointSource.setFeatureSource(selectedFile.getAbsolutePath());
        oExchangeAction = new FeatureExchangeAction();

        // Must come after oExchangeAction is created, because addStatusProgressBarListener calls
        // through that field.
        if(incidentMap != null)
          this.addStatusProgressBarListener(incidentMap);

        // Reads the whole file on the thread that fired the approve action.
        featureCollection = oExchangeAction.getFeatures(simplePointSource);

        // Zero features means the file did not parse as simple point format, so it is retried as a
        // generate file.
        if (featureCollection.numberOfFeaturesInCollection() > 0) {
          drawFeatures(featureCollection, simplePointSource);
        }
        else{
          // Fall back to the generate file format.
          if(!layerTree.loadGeneratefile(selectedFile)){
            JOptionPane.showMessageDialog(mapPanel, "Unable to import "+selectedFile.getName()+".", "Import Failed", JOptionPane.INFORMATION_MESSAGE);
          }
        }

      }
      catch (Exception e) {
        System.out.println("Unable to import file: " +e.getMessage());
      }
    }

  }

  /**
   * Adds the features of a collection to the map as a layer
   * @param featCollection the featureCollection object containing the features
   * @param featSource the source used to turn features into graphics
   */
  private void drawFeatures(FeatureCollection featCollection, FeatureSource featSource) {
    // Hashtable enumeration order is unspecified, so points are not added to the layer in file
    // order.
    Hashtable featTable = featCollection.getFeatureCollection();
    Enumeration e = featTable.keys();

    Object featureKey;
    Layer layer = new Layer();

    while (e.hasMoreElements()) {
      featureKey = e.nextElement();
      CMIS_Point graphics = (CMIS_Point) featSource.fromFeatureToGraphic((
          Feature)featTable.get(
          featureKey));
      graphics.setSymbolID(options.getSymbolNumber());
      graphics.setSymbol(options.getSymbolImage());

      layer.addFeature(graphics);
    }

    updateMapDisplay(layer);

  }



  /**
   * Initializes necessary components, including the options panel.
   */
  private void initalizeComponents() {
// Create options panel and add to the chooser
    options = new ExchangeOptionsPanel();
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand() == "ApproveSelection") {
          handleImport();
        }
        if (e.getActionCommand() == "CancelSelection") {

        }
        if (e.getActionCommand() == "directoryChanged") {
          // Update the preferences regarding the current directory.
          // Allows for persistence based on user preference between
          // sessions.
          mapPrefs.setDefaultImportPath(getCurrentDirectory().getAbsolutePath().
                                        toString());
          // Preferences are saved on every directory change, not only when the dialog closes.
          mapPrefs.saveMapPreferences();
        }
      }
    });
    setAccessory(options);
// Create listener instance for messages from service
    exhangeMessageListener = new ExchangeMessageListener();
    setPreferredSize(new Dimension(640, 480));

  }

  /**
   * Sets the MapPanel object that is the nexus for the map.
   * @param mp the mapPanel to be associated with this chooser.
   */
  public void setMap(MapPanel mp) {
    mapPanel = mp;
  }

  /**
   * Accepts files by their filename extension and describes them to the user.
   */
  class ExtensionFileFilter
      extends FileFilter {
    private String description;
    private Hashtable filters = null;

    /**
     * Creates a new ExtensionFileFilter object.
     */
    public ExtensionFileFilter() {
      this.filters = new Hashtable();
      this.setDescription("undefined");
    }

    /**
     * Adds a file extension, like "gif", to the set of filters
     */
    public void addExtension(String extension) {
      // Only the key matters, and it is lower-cased, as getExtension also does, so "TXT" and "txt"
      // both match.
      filters.put(extension.toLowerCase(), this);
    }

    /**
     * Returns the file description
     */
    public String getDescription() {
      return this.description;
    }

    /**
     * Sets the descrition for this object
     */
    public void setDescription(String description) {
      this.description = description;
    }

    /**
     * Tests to see if a file is accepted.
     */
    public boolean accept(File f) {
      if (f != null) {
        // Directories are always accepted so the user can still navigate into them.
        if (f.isDirectory()) {
          return true;
        }
        String extension = getExtension(f);
        if ( (extension != null) && (filters.get(extension) != null)) {
          return true;
        }
      }
      return false;
    }

    /**
     * Returns the file extension
     */
    protected String getExtension(File f) {
      if (f != null) {
        String filename = f.getName();
        int i = filename.lastIndexOf('.');
        // For example, "a.TXT" gives "txt", while ".shp" (dot at index 0) and "map." (trailing
        // dot) give null and are rejected.
        if ( (i > 0) && (i < filename.length() - 1)) {
          return filename.substring(i + 1).toLowerCase();
        }
      }
      return null;
    }
  }


  /**
   * Inner class used to listen for messages from the GIS Server.  The main focus for
   * this class is time sensitive results that may come from operations that take a long to execute.
   *
   * When results come from the GIS server, depending on the message type, the GUI
   * is updated.
   */
  public class ExchangeMessageListener
      implements MessageListener {

    /**
     * Any message other than a FeatureExchangeResponseMsg is ignored.
     */
    public void onMessageReceived(TransportMsg msg) {
      TransportMsg resultMsg = null;

      if (msg instanceof FeatureExchangeResponseMsg) {
        processMessageFromService(msg);
        msg = null;
        resultMsg = null;
        System.gc();
      }
    }
  }

    /**
     * Only valid after handleImport has created oExchangeAction; before that the field is null.
     */
    public void addStatusProgressBarListener(StatusProgressBarListener listener){
      oExchangeAction.addStatusProgressBarListener(listener);
    }
}
