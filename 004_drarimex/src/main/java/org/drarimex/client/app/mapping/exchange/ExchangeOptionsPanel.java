/*
 * Builds the options accessory that ExchangeChooser hangs beside its file list and reads while an
 * import runs. The constructor lays out a TableLayout grid, loads fifteen legend icons into a
 * symbol list and creates the action radio group, format combo box and notify checkbox. The
 * getters read the live state of those widgets on each call, with nothing cached. ExchangeChooser
 * stamps every imported point with getSymbolNumber and getSymbolImage and hands sendToCOG to the
 * map panel, so those getters run once per feature drawn.
 */
package org.drarimex.client.app.mapping.exchange;

import java.awt.Font;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.drarimex.client.app.mapping.gui.LegendImageIcon;
import org.drarimex.client.common.imageloader.GISImageLoader;
import org.drarimex.client.common.imageloader.ImageLoadException;
import org.drarimex.client.component.common.TableLayout;
import org.drarimex.client.component.common.TableLayoutConstraints;

/**
 * A special component that allows users to select options for importing and exporting
 * files into the geospatial mapping tool.
 *
 * @see ExchangeChooser
 * @see org.drarimex.client.app.mapping.exchange.FeatureSource
 * @see org.drarimex.client.app.mapping.exchange.FeatureSourceFactory
 */
public class ExchangeOptionsPanel
    extends JPanel {
  /**
   * These strings are the radio buttons' action commands; ExchangeChooser compares
   * getExchangeAction against IMPORT_FEATURES, sending action 1 on a match and action 2 otherwise.
   */
  public static final String IMPORT_FEATURES = "Import";
  public static final String EXPORT_FEATURES = "Export";

  //Variable declarations
  private ButtonGroup tools;
  private JCheckBox notifyCheckBox;
  private JComboBox formatChoice;
  private boolean notifyStatus;
  private JList symbolList;

  /**
   * Constructs a new options panel, initializes its components.
   * @see #intitializeComponents()
   */
  public ExchangeOptionsPanel() {
    // Any exception other than ImageLoadException aborts the build part way and is only printed,
    // so fields assigned later stay null and the getters that use them would throw
    // NullPointerException.
    try {
      intitializeComponents();
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  /**
   * Initializes all necessary graphical components.
   * @throws Exception
   */
  private void intitializeComponents() throws Exception {
    //Variables to hold & build the UI positions
    double margin = 5.0;
    // preferred size
    double space = -2.0;
    // fill remaining space
    double FILL = -1.0;

    setBorder(BorderFactory.createEtchedBorder());
    setDoubleBuffered(false);

    // The first inner array sizes the five columns and the second the seven rows, using the
    // margin, preferred (-2) and fill (-1) values above; the fill column and row absorb extra
    // space when the chooser grows.
    double size[][] = {
        {
        margin, space, space, FILL, margin}
        , {
        margin, space, space, space, FILL, space, margin}
    };
    setLayout(new TableLayout(size));
    // Starts empty so the list still has data if an image fails to load below.
    LegendImageIcon[] symbolLabelIcons = new LegendImageIcon[0];

    try {
      // Each icon is loaded by a numeric image id and tagged with the same digits as a string,
      // which getSymbolNumber later parses back into the int symbol ID.
      LegendImageIcon point1 = new LegendImageIcon(GISImageLoader.loadImage(3201L));
      point1.setIdentifier("3201");

      LegendImageIcon point2 = new LegendImageIcon(GISImageLoader.loadImage(3202L));
      point2.setIdentifier("3202");

      LegendImageIcon point3 = new LegendImageIcon(GISImageLoader.loadImage(3102L));
      point3.setIdentifier("3102");

      LegendImageIcon point4 = new LegendImageIcon(GISImageLoader.loadImage(3103L));
      point4.setIdentifier("3103");

      LegendImageIcon point5 = new LegendImageIcon(GISImageLoader.loadImage(3001L));
      point5.setIdentifier("3001");

      LegendImageIcon point6 = new LegendImageIcon(GISImageLoader.loadImage(3002L));
      point6.setIdentifier("3002");

      LegendImageIcon point7 = new LegendImageIcon(GISImageLoader.loadImage(3015L));
      point7.setIdentifier("3015");

      LegendImageIcon point8 = new LegendImageIcon(GISImageLoader.loadImage(3026L));
      point8.setIdentifier("3026");

      LegendImageIcon point9 = new LegendImageIcon(GISImageLoader.loadImage(3203L));
      point9.setIdentifier("3203");

      LegendImageIcon point10 = new LegendImageIcon(GISImageLoader.loadImage(3205L));
      point10.setIdentifier("3205");

      LegendImageIcon point11 = new LegendImageIcon(GISImageLoader.loadImage(3303L));
      point11.setIdentifier("3303");

      LegendImageIcon point12 = new LegendImageIcon(GISImageLoader.loadImage(3402L));
      point12.setIdentifier("3402");

      LegendImageIcon point13 = new LegendImageIcon(GISImageLoader.loadImage(3401L));
      point13.setIdentifier("3401");

      LegendImageIcon point14 = new LegendImageIcon(GISImageLoader.loadImage(3403L));
      point14.setIdentifier("3403");

      LegendImageIcon point15 = new LegendImageIcon(GISImageLoader.loadImage(3407L));
      point15.setIdentifier("3407");

      // Array order is list order, so point1 with identifier "3201" is the default symbol chosen
      // by setSelectedIndex(0).
      symbolLabelIcons = new LegendImageIcon[]{point1, point2, point3,
          point4, point5, point6,
          point7, point8, point9,
          point10, point11, point12,
          point13, point14, point15};

    }
    catch (ImageLoadException e) {
      // A single failed load skips this assignment, leaving the list with no icons at all rather
      // than the ones that did load.
      e.printStackTrace();
    }

    JLabel workingOnTitle = new javax.swing.JLabel("Option: ");
    JLabel workingOnTextLabel = new javax.swing.JLabel("Format: ");
    JLabel statusLabel = new javax.swing.JLabel();
    // notifyStatus is assigned only here and sets the checkbox's initial state; sendToCOG reads the
    // checkbox.
    notifyStatus = true;

    // Style 1 is Font.BOLD, used for all three labels.
    workingOnTitle.setFont(new java.awt.Font("Dialog", 1, 12));
    workingOnTitle.setHorizontalAlignment(SwingConstants.LEFT);

    workingOnTitle.setText("Option ");

    JRadioButton importButton = new JRadioButton();
    importButton.setEnabled(true);
    importButton.setText("Import");
    importButton.setActionCommand(ExchangeOptionsPanel.
                                  IMPORT_FEATURES);
    importButton.setSelected(true);
    JRadioButton exportButton = new JRadioButton();
    exportButton.setText("Export");
    exportButton.setActionCommand(ExchangeOptionsPanel.
                                  EXPORT_FEATURES);
    exportButton.setSelected(false);

    // A ButtonGroup keeps at most one button selected; with import preselected, getSelection
    // starts non-null.
    tools = new ButtonGroup();
    tools.add(importButton);
    tools.add(exportButton);

    workingOnTextLabel.setFont(new java.awt.Font("Dialog", 1, 12));

    workingOnTextLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    workingOnTextLabel.setText("Format ");

    // The only entry matches the name ExchangeChooser passes to
    // FeatureSourceFactory.createFeatureSource for .txt imports, so getSourceFormat currently
    // always returns it.
    String[] formatList = {
        "Simple Point Format"};
    formatChoice = new JComboBox(formatList);
    workingOnTextLabel.setLabelFor(formatChoice);
    formatChoice.setToolTipText(
        "Select the file format containing the features to be imported or exported");

    statusLabel.setFont(new java.awt.Font("Dialog", 1, 12));

    statusLabel.setText("Symbol ");

    // centered horizontally and vertically
    this.add(statusLabel, new TableLayoutConstraints(2, 2, 3, 2,
        1,
        1));

    symbolList = new JList();
    statusLabel.setLabelFor(symbolList);
    symbolList.setListData(symbolLabelIcons);
    // On an empty list JList ignores this index, leaving no selection.
    symbolList.setSelectedIndex(0);
    this.add(new JScrollPane(symbolList),
             new TableLayoutConstraints(2, 3, 3, 4,
                                        1,
        1));

    notifyCheckBox = new javax.swing.JCheckBox();
    notifyCheckBox.setText("Send to COG Members?");
    // notifyStatus is true, so peers are notified unless the user clears the box.
    notifyCheckBox.setSelected(notifyStatus);
    this.add(notifyCheckBox, new TableLayoutConstraints(2, 5, 3, 5, 0, 1));

    //Set Accessibility descriptions
    notifyCheckBox.getAccessibleContext().setAccessibleName("notify checkbox");
    notifyCheckBox.getAccessibleContext().setAccessibleDescription("notify checkbox");
    formatChoice.getAccessibleContext().setAccessibleName("format combination box");
    formatChoice.getAccessibleContext().setAccessibleDescription(
        "format combination box");
    workingOnTitle.getAccessibleContext().setAccessibleName("label for option");
    workingOnTitle.getAccessibleContext().setAccessibleDescription(
        "label for option");
    workingOnTextLabel.getAccessibleContext().setAccessibleName("label for format");
    workingOnTextLabel.getAccessibleContext().setAccessibleDescription(
        "label for format");
    statusLabel.getAccessibleContext().setAccessibleName("label for symbol");
    statusLabel.getAccessibleContext().setAccessibleDescription("label for symbol");
    exportButton.getAccessibleContext().setAccessibleName("button for export");
    exportButton.getAccessibleContext().setAccessibleDescription("button for export");
    importButton.getAccessibleContext().setAccessibleName("button for import");
    importButton.getAccessibleContext().setAccessibleDescription("button for import");
    symbolList.getAccessibleContext().setAccessibleDescription("list of symbols");
    symbolList.getAccessibleContext().setAccessibleName("list of symbols");
  }

  /**
   * Returns whether import or export features is selected.
   * @return the string representing what action was selected.
   */
  public String getExchangeAction() {
    // Returns the model's action command, which is one of the two constants because each button
    // was given one.
    return tools.getSelection().getActionCommand();
  }

  /**
   * Returns the selected file format.
   * @return the string representing the type of file selected
   */
  public String getSourceFormat() {
    // The combo box is not editable here, so the result is one of formatList's entries;
    // ExchangeChooser sends it as the FORMAT property.
    return (String) formatChoice.getSelectedItem();
  }

  /**
   * Indicates whether user wants peers to be notified.
   * @return boolean indicating if users wants to send to COG
   */
  public boolean sendToCOG() {
    // Read when the layer is added: ExchangeChooser passes it as the second argument of
    // addLayerToSelectedLayer.
    return notifyCheckBox.isSelected();
  }

  /**
   * Returns the symbol ID for the feature being imported.
   * @return the symbol ID number.
   */
  public int getSymbolNumber() {
    // Parses the selected icon's identifier, so "3201" yields 3201. With no selection
    // getSelectedValue returns null and this throws NullPointerException; an identifier that is
    // not digits would throw NumberFormatException.
    return Integer.parseInt( ( (LegendImageIcon) symbolList.getSelectedValue()).
                            getIdentifier());
  }

  /**
   * Returns the symbol for the feature being imported.
   * @return the symbol image.
   */
  public Image getSymbolImage() {
    // Same selection as getSymbolNumber, so the image and ID always describe the same icon as long
    // as the selection does not change between the two calls.
    return ( (LegendImageIcon) symbolList.getSelectedValue()).getImage();
  }
}
