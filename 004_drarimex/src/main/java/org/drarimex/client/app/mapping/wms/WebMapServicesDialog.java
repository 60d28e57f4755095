/*
 * Builds a dialog that lets the user pick map layers from web map service providers listed in
 * WebMapServices.xml. At startup getProviders loads the provider sub-configurations into the
 * providers field, and getProviderNames turns them into the provider list. Selecting a provider
 * fills the layer list with that provider's layers. Add turns the selected rows into Layer objects
 * in selectedLayers, while Close sets that field to null. Both hide the dialog, and a caller then
 * reads getSelectedLayers: null means Close was pressed, and a list, possibly empty, means Add was
 * pressed.
 */
package org.drarimex.client.app.mapping.wms;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.drarimex.client.app.mapping.Layer;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;

public class WebMapServicesDialog extends JDialog {

    private JButton addButton = new JButton();
    private JButton closeButton = new JButton();
    private JPanel jPanel1 = new JPanel();
    private JList providerList = new JList();
    private JList layerList = new JList();
    private JLabel providerLabel = new JLabel();
    private JLabel descriptionLabel = new JLabel();
    private JButton advanceButton = new JButton();
    private JCheckBox serviceCheckBox = new JCheckBox();
    private List providers;
    private ArrayList selectedLayers;
    private Component component;
    private final String WEB_MAP_SERVICES_FILENAME = "WebMapServices.xml";
    private JScrollPane layerScrollPane = new JScrollPane();
    private JScrollPane providerScrollPane = new JScrollPane();



    public WebMapServicesDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
        }
        catch(Exception ex) {
        }
    }

    private void jbInit() throws Exception {
        this.setBounds(300,400,400,475);
        this.setResizable(false);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 400x475 dialog on the screen, so setBounds only fixes its size. On a
        // 1920x1080 screen this gives x = (1920-400)/2 = 760 and y = (1080-475)/2 = 302.
        this.setLocation((int)(screenSize.getWidth() - getWidth())/2,
                         (int)(screenSize.getHeight() - getHeight())/2);
        jPanel1.setBorder(BorderFactory.createRaisedBevelBorder());
        jPanel1.setBounds(new Rectangle(17, 15, 361, 374));
        // With a null layout, components sit exactly at their setBounds rectangles. The minimum,
        // preferred and maximum size hints play no part in placing them.
        jPanel1.setLayout(null);
        closeButton.setBounds(new Rectangle(277, 407, 100, 25));
        closeButton.setMaximumSize(new Dimension(100, 25));
        closeButton.setMinimumSize(new Dimension(100, 25));
        closeButton.setPreferredSize(new Dimension(100, 25));
        closeButton.setText("Close");
        addButton.setBounds(new Rectangle(19, 406, 100, 25));
        addButton.setMaximumSize(new Dimension(100, 25));
        addButton.setMinimumSize(new Dimension(100, 25));
        addButton.setPreferredSize(new Dimension(100, 25));
        addButton.setText("Add");
        this.getContentPane().setLayout(null);
        // Multiple-interval selection is the default here, and setMulipleSelect can change it
        // later.
        layerList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        providerLabel.setLabelFor(providerList);
        providerLabel.setBounds(new Rectangle(15, 4, 58, 21));
        // Single selection means getSelectedIndex names at most one provider, and that index is
        // what both handlers use to look up providers.
        providerList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        descriptionLabel.setText("Layer Name - Description");
        descriptionLabel.setLabelFor(layerList);
        descriptionLabel.setBounds(new Rectangle(15, 185, 170, 23));
        advanceButton.setText("Advanced");
        advanceButton.setPreferredSize(new Dimension(100, 25));
        advanceButton.setMinimumSize(new Dimension(100, 25));
        advanceButton.setMaximumSize(new Dimension(100, 25));
        advanceButton.setBounds(new Rectangle(13, 334, 100, 25));
        advanceButton.setEnabled(false);
        setTitle("Web Map Services");
        serviceCheckBox.setEnabled(false);
        serviceCheckBox.setText("Set as base map");
        serviceCheckBox.setBounds(new Rectangle(179, 335, 120, 22));
        layerScrollPane.setBounds(new Rectangle(15, 206, 337, 120));
        providerScrollPane.setBounds(new Rectangle(15, 22, 186, 150));
        this.getContentPane().add(jPanel1, null);
        jPanel1.add(serviceCheckBox, null);
        jPanel1.add(providerLabel, null);
        jPanel1.add(layerScrollPane, null);
        jPanel1.add(advanceButton, null);
        jPanel1.add(providerScrollPane, null);
        jPanel1.add(descriptionLabel, null);
        // The lists go into the scroll panes' viewports so that long provider or layer lists
        // scroll inside their fixed bounds.
        providerScrollPane.getViewport().add(providerList, null);
        layerScrollPane.getViewport().add(layerList, null);
        this.getContentPane().add(addButton, null);
        this.getContentPane().add(closeButton, null);
        // The providers field must be filled before getProviderNames runs, because the names are
        // read from that field.
        providers = getProviders();
        providerList.setListData(getProviderNames());

        //set accessibility info
        addButton.getAccessibleContext().setAccessibleName("button for add");
        addButton.getAccessibleContext().
            setAccessibleDescription("button for add");

        closeButton.getAccessibleContext().setAccessibleName("button for close");
        closeButton.getAccessibleContext().
            setAccessibleDescription("button for close");

        providerLabel.getAccessibleContext().
            setAccessibleName("label for provider");
        providerLabel.getAccessibleContext().
            setAccessibleDescription("label for provider");

        descriptionLabel.getAccessibleContext().
            setAccessibleName("label for description");
        descriptionLabel.getAccessibleContext().
            setAccessibleDescription("label for description");

        advanceButton.getAccessibleContext().
            setAccessibleName("button for advance");
        advanceButton.getAccessibleContext().
            setAccessibleDescription("button for advance");

        serviceCheckBox.getAccessibleContext().
            setAccessibleName("service checkbox");
        serviceCheckBox.getAccessibleContext().
            setAccessibleDescription("service checkbox");

        providerList.getAccessibleContext().setAccessibleDescription("list of providers");

        layerList.getAccessibleContext().setAccessibleDescription("list of layer names and descriptions");

        //add some action listeners
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addButton_actionPerformed(e);
            }
        });


        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeButton_actionPerformed(e);
            }
        });

        // valueChanged can fire more than once for one mouse gesture. Each call rebuilds the layer
        // list from scratch, so repeated calls give the same contents.
        providerList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                providerList_actionPerformed(e);
            }
        });
    }

  /**
   * When false, SINGLE_INTERVAL_SELECTION still allows one contiguous range, for example rows 2 to
   * 4, so Add can still create several layers.
   */
  public void setMulipleSelect(boolean multiple){
    if (multiple)
        this.layerList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    else
        this.layerList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
  }

  /**
   * Returns the field itself, not a copy. It is null before any button is pressed and after Close.
   * Each Add replaces it with a new list, so a list returned earlier is not changed by a later
   * Add.
   */
  public ArrayList getSelectedLayers(){

      return selectedLayers;

  }


    /**
     * Names keep the order of providers, so index i in providerList is providers.get(i). On a
     * ConfigurationException, only the names read so far are returned. Without providers (the
     * file could not be read) the list is empty.
     */
    private Vector getProviderNames() {
        Configuration config = null;
        Vector dataLayerNames = new Vector();
        int size;
        try {
            size = (providers == null) ? 0 : providers.size();
            for (int i=0; i < size; i++) {
                config = (Configuration)providers.get(i);
                dataLayerNames.add(config.getString("name"));
            }
        }
        catch(ConfigurationException e) {

        }
        return dataLayerNames;
    }

    private List getProviders() {
        List layerInfos = null;
        try {
            // Each "provider" sub-configuration becomes one entry of the returned list. On a
            // ConfigurationException the method returns null, and getProviderNames treats null as
            // an empty list.
            layerInfos =
                ConfigurationManager.getConfiguration(WEB_MAP_SERVICES_FILENAME, true).
                getSubConfigurations("provider");
        }
        catch(ConfigurationException e) {
        }
        return layerInfos;
    }

    private List getProviderLayers(Configuration providerConfig) {
        List layers = null;
        try {
            // Any exception from reading the "layer" entries is caught, and the method then
            // returns null.
            layers = providerConfig.getSubConfigurations("layer");
        }
        catch(Exception e) {
        }
        return layers;
    }

    /**
     * Runs on every selection change in the provider list. It rebuilds layerList from that provider's
     * layers, in the same order getProviderLayers returns them.
     */
    void providerList_actionPerformed(ListSelectionEvent e) {
        Configuration config = null;
        Configuration provider = null;
        int index = providerList.getSelectedIndex();
        provider = (Configuration)providers.get(index);
        List layers = getProviderLayers(provider);
        // From here on, index holds the number of layers rather than the selected provider index.
        index = layers.size();
        Vector defaultListData = new Vector();
        try {
            for (int i=0; i < index; i++) {
                config = (Configuration)layers.get(i);
                String layerName = config.getString("name");
                String layerDescription = config.getString("description");
                // A layer with name "roads" and description "Road network" is shown as "roads -
                // Road network".
                defaultListData.add(layerName + " - " + layerDescription);
                layerList.setListData(defaultListData);
                // Selecting row 0 means that pressing Add right away adds the provider's first
                // layer.
                layerList.setSelectedIndex(0);
            }
        }
        catch(ConfigurationException ex) {

        }
    }

    void closeButton_actionPerformed(ActionEvent e) {
        // A null value tells the caller that the dialog was closed without choosing layers.
        selectedLayers = null;
        this.setVisible(false);
    }

    void addButton_actionPerformed(ActionEvent e) {
      // The list is created before the provider check, so Add with no provider selected still
      // leaves an empty list rather than null.
      selectedLayers = new ArrayList();
        Configuration config = null;
        Configuration provider = null;
        int index = providerList.getSelectedIndex();
        // With no provider selected no layer is listed, so the list stays empty.
        if (index < 0) {
            this.setVisible(false);
            return;
        }
        provider = (Configuration)providers.get(index);
        List layers = getProviderLayers(provider);
        index = layers.size();
        Vector defaultListData = new Vector();
        try {
            // getSelectedIndices returns indices in ascending order, so layers are added in the
            // order they appear in the list.
            int[] layerIndexes = layerList.getSelectedIndices();

            for (int i=0; i < layerIndexes.length; i++) {
                // layerList indices match layers because both come from getProviderLayers for the
                // same provider, in the same order.
                config = (Configuration)layers.get(layerIndexes[i]);
                String wms_url = config.getString("url");
                String layerName = config.getString("name");
                // Each Layer carries the layer's name and the provider layer's "url" entry as its
                // WMS URL, and nothing else from the configuration.
                Layer layer = new Layer(layerName);
                layer.setWMS_URL(wms_url);
                selectedLayers.add(layer);
            }
        }
        catch(ConfigurationException ex) {

        }
        // On a modal dialog, hiding it here ends the caller's blocking setVisible(true), after
        // which the caller can read getSelectedLayers.
        this.setVisible(false);
    }
}
