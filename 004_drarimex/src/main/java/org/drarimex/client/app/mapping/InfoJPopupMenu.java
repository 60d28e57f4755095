/*
 * Builds and drives the right-click information menu for one map drawable, choosing its items from
 * the drawable's runtime type, its editable flag, its symbol group and any GML it carries. The
 * constructor wires one shared MenuAction listener to every actionable item and then runs
 * dynamicallyBuildInfoJPopupMenu, which adds the items in display order and renders the line-width
 * and damage-level icons through buildLines and buildDmgOpLevelBorders. Each handler writes the
 * new value into the drawable or its attributes. Most handlers then also update the panel's
 * defaults or call updateShape, and MenuAction finally repaints the imagePanel. The transparency
 * slider skips MenuAction and writes the drawable's alpha directly.
 */
package org.drarimex.client.app.mapping;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.StringReader;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.common.tie.Address;
import org.deegree.model.feature.Feature;
import org.deegree.model.feature.FeatureCollection;
import org.deegree.model.feature.FeatureTypeProperty;
import org.deegree_impl.model.feature.GMLFeatureAdapter;
import org.deegree_impl.model.pt.AngleFormat;
import org.deegree_impl.model.pt.Latitude;
import org.deegree_impl.model.pt.Longitude;

/**
 * This class builds the information popup menu dynamically based
 * on the drawable's content and its drawableAttributes.
 */
public class InfoJPopupMenu extends JPopupMenu {

    //formats decimal degrees into DMS string
    private final static String DMS_ANGLE_FORMAT = "D\u00B0MM'SS.ss\"";

    //menu objects
    private JMenu attributesJMenu = new JMenu("Attributes");
    private JMenu coordinateJMenu = new JMenu("Coordinate");
    private JMenu addressJMenu = new JMenu("Address");
    private JMenu transparentJMenu = new JMenu("Transparent");
    private JMenu lineJMenu = new JMenu("Line");
    private JMenu fillJMenu = new JMenu("Fill");
    /**
     * Scratch item that is replaced by a new JMenuItem for each name, description, coordinate and
     * address line, so after construction it holds only the last one built.
     */
    private JMenuItem item = new JMenuItem();
    private JMenuItem deleteJMenuItem = new JMenuItem("Delete");
    private JMenuItem linkJMenuItem = new JMenuItem("Link");
    private JMenuItem fillColorJMenuItem = new JMenuItem("Color");
    private JMenuItem lineColorJMenuItem = new JMenuItem("Color");
    /**
     * The declared type is JMenuItem, but the object is a JMenu, so the width check boxes added to
     * it appear as a cascading submenu.
     */
    private JMenuItem lineWidthJMenu = new JMenu("Width");
    /**
     * These start as ON selected, but for filled shapes the build step resets both states from the
     * drawable's transparent flag.
     */
    private JCheckBoxMenuItem transparentOnJCheckBoxMenuItem = new JCheckBoxMenuItem("ON", true);
    private JCheckBoxMenuItem transparentOffJCheckBoxMenuItem = new JCheckBoxMenuItem("OFF", false);

    /** 
     * CheckBoxMenuItem's
     */
    private JCheckBoxMenuItem line1JCheckBoxMenuItem = new JCheckBoxMenuItem();
    /**
     * The number in each name is the stroke width in pixels that the item applies (1 to 6), and
     * buildLines draws each icon with that width.
     */
    private JCheckBoxMenuItem line2JCheckBoxMenuItem = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem line3JCheckBoxMenuItem = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem line4JCheckBoxMenuItem = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem line5JCheckBoxMenuItem = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem line6JCheckBoxMenuItem = new JCheckBoxMenuItem();

    /**
     * instance variables
     */
    private ImagePanel imagePanel;
    private Drawable drawable;
    /**
     * Shared by both coordinate items; the pattern prints degrees, two-digit minutes and seconds
     * with two decimals.
     */
    private AngleFormat format = new AngleFormat(DMS_ANGLE_FORMAT);
    private JMenu dmgOpLevelJMenu = new JMenu("Damage/Operational");
    private JMenuItem dmgOpLevel1JMenuItem = new JMenuItem("Level 1");
    private JMenuItem dmgOpLevel2JMenuItem = new JMenuItem("Level 2");
    private JMenuItem dmgOpLevel3JMenuItem = new JMenuItem("Level 3");
    private JMenuItem dmgOpLevel4JMenuItem = new JMenuItem("Level 4");
    /**
     * These fields are shared by buildLines (six line previews) and buildDmgOpLevelBorders (four
     * level icons), and each call overwrites them. Only the menu items' icons keep the rendered
     * images.
     */
    private Image image1;
    private Image image2;
    private Image image3;
    private Image image4;
    private Image image5;
    private Image image6;
    private boolean continousDisplayUpdate;
    private SliderMenu sliderMenu = new SliderMenu("Transparency");
    private TableMenu tableMenu = new TableMenu("Details");
    /**
     * Compared with CMIS_Point.getSymbolGroupID; only these two groups get the damage/operational
     * level submenu.
     */
    private static final int OPERATIONS_GROUP_ID = 2;
    private static final int INFRASTRUCTURE_GROUP_ID = 4;

    /**
     *Constructs the InfoJPopupMenu object and builds itself.
     *@param imagePanel Invoking image panel.
     *@param drawable Drawable DrawableObject invoking the component.
     */
    public InfoJPopupMenu(ImagePanel imagePanel, Drawable drawable) {
        // Title of the popup, as opposed to an item inside it.
        super.setLabel("Information");
        // Runs before imagePanel and drawable are assigned, which works because it only touches
        // the menu components created in the field initializers.
        initAccessibility();

        this.imagePanel = imagePanel;
        this.drawable = drawable;

        // One listener instance serves all sixteen items and dispatches on event source. An item
        // added here but left out of MenuAction's chain would fire, do nothing but repaint, and
        // apply no change.
        MenuAction action = new MenuAction();
        deleteJMenuItem.addActionListener(action);
        linkJMenuItem.addActionListener(action);
        fillColorJMenuItem.addActionListener(action);
        lineColorJMenuItem.addActionListener(action);
        line1JCheckBoxMenuItem.addActionListener(action);
        line2JCheckBoxMenuItem.addActionListener(action);
        line3JCheckBoxMenuItem.addActionListener(action);
        line4JCheckBoxMenuItem.addActionListener(action);
        line5JCheckBoxMenuItem.addActionListener(action);
        line6JCheckBoxMenuItem.addActionListener(action);
        transparentOnJCheckBoxMenuItem.addActionListener(action);
        transparentOffJCheckBoxMenuItem.addActionListener(action);
        dmgOpLevel1JMenuItem.addActionListener(action);
        dmgOpLevel2JMenuItem.addActionListener(action);
        dmgOpLevel3JMenuItem.addActionListener(action);
        dmgOpLevel4JMenuItem.addActionListener(action);

        //dynamically build InfoMenu based off content of drawable
        dynamicallyBuildInfoJPopupMenu();
    }
    
    /**
     * Sets accessible names, descriptions and tool tips of the menu components.
     */
	private void initAccessibility() {
		
		attributesJMenu.getAccessibleContext().setAccessibleName("attributes menu");
		attributesJMenu.getAccessibleContext().setAccessibleDescription("attributes menu");
		
		coordinateJMenu.getAccessibleContext().setAccessibleName("coordinate menu");
		coordinateJMenu.getAccessibleContext().setAccessibleDescription("coordinate menu");

		addressJMenu.getAccessibleContext().setAccessibleName("address menu");
		addressJMenu.getAccessibleContext().setAccessibleDescription("address menu");
		
		transparentJMenu.getAccessibleContext().setAccessibleName("transparent menu");
		transparentJMenu.getAccessibleContext().setAccessibleDescription("transparent menu");
		
		lineJMenu.getAccessibleContext().setAccessibleName("line menu");
		lineJMenu.getAccessibleContext().setAccessibleDescription("line menu");
		
		fillJMenu.getAccessibleContext().setAccessibleName("fill menu");
		fillJMenu.getAccessibleContext().setAccessibleDescription("fill menu");

		deleteJMenuItem.getAccessibleContext().setAccessibleName("menu option delete ");
		deleteJMenuItem.getAccessibleContext().setAccessibleDescription("menu option delete ");

		linkJMenuItem.getAccessibleContext().setAccessibleName("menu option link ");
		linkJMenuItem.getAccessibleContext().setAccessibleDescription("menu option link ");

		fillColorJMenuItem.getAccessibleContext().setAccessibleName("menu option fillColor ");
		fillColorJMenuItem.getAccessibleContext().setAccessibleDescription("menu option fillColor ");

		lineColorJMenuItem.getAccessibleContext().setAccessibleName("menu option lineColor ");
		lineColorJMenuItem.getAccessibleContext().setAccessibleDescription("menu option lineColor ");

		lineWidthJMenu.getAccessibleContext().setAccessibleName("lineWidth menu");
		lineWidthJMenu.getAccessibleContext().setAccessibleDescription("lineWidth menu");
		
		transparentOnJCheckBoxMenuItem.getAccessibleContext().setAccessibleName("menu option CheckBox ");
		transparentOnJCheckBoxMenuItem.getAccessibleContext().setAccessibleDescription("menu option CheckBox ");
		
		transparentOffJCheckBoxMenuItem.getAccessibleContext().setAccessibleName("menu option CheckBox ");
		transparentOffJCheckBoxMenuItem.getAccessibleContext().setAccessibleDescription("menu option CheckBox ");

		line1JCheckBoxMenuItem.getAccessibleContext().setAccessibleName("menu option CheckBox ");
		line1JCheckBoxMenuItem.getAccessibleContext().setAccessibleDescription("menu option CheckBox ");

		line2JCheckBoxMenuItem.getAccessibleContext().setAccessibleName("menu option CheckBox ");
		line2JCheckBoxMenuItem.getAccessibleContext().setAccessibleDescription("menu option CheckBox ");
		
		line3JCheckBoxMenuItem.getAccessibleContext().setAccessibleName("menu option CheckBox ");
		line3JCheckBoxMenuItem.getAccessibleContext().setAccessibleDescription("menu option CheckBox ");

		line4JCheckBoxMenuItem.getAccessibleContext().setAccessibleName("menu option CheckBox ");
		line4JCheckBoxMenuItem.getAccessibleContext().setAccessibleDescription("menu option CheckBox ");

		line5JCheckBoxMenuItem.getAccessibleContext().setAccessibleName("menu option CheckBox ");
		line5JCheckBoxMenuItem.getAccessibleContext().setAccessibleDescription("menu option CheckBox ");

		line6JCheckBoxMenuItem.getAccessibleContext().setAccessibleName("menu option CheckBox ");
		line6JCheckBoxMenuItem.getAccessibleContext().setAccessibleDescription("menu option CheckBox ");

		// These names are lost once the build step assigns a fresh JMenuItem to item.
		item.getAccessibleContext().setAccessibleName("menu option");
		item.getAccessibleContext().setAccessibleDescription("menu option");

		// Only a name is set here; no accessible description is given for this submenu.
		dmgOpLevelJMenu.getAccessibleContext().setAccessibleName("level menu");
		
		dmgOpLevel1JMenuItem.getAccessibleContext().setAccessibleName("menu option level");
		dmgOpLevel1JMenuItem.getAccessibleContext().setAccessibleDescription("menu option level");
		// The four tooltips give the meaning of level IDs 1 to 4, which the matching handlers pass
		// to setLevelID.
		dmgOpLevel1JMenuItem.setToolTipText("Fully operational/open");

		dmgOpLevel2JMenuItem.getAccessibleContext().setAccessibleName("menu option level");
		dmgOpLevel2JMenuItem.getAccessibleContext().setAccessibleDescription("menu option level");
		dmgOpLevel2JMenuItem.setToolTipText("Operational - filled to capacity or otherwise closed");

		dmgOpLevel3JMenuItem.getAccessibleContext().setAccessibleName("menu option level");
		dmgOpLevel3JMenuItem.getAccessibleContext().setAccessibleDescription("menu option level");
		dmgOpLevel3JMenuItem.setToolTipText("Operational - partially damaged or partially incapacitated");

		dmgOpLevel4JMenuItem.getAccessibleContext().setAccessibleName("menu option level");
		dmgOpLevel4JMenuItem.getAccessibleContext().setAccessibleDescription("menu option level");
		dmgOpLevel4JMenuItem.setToolTipText("Destroyed or totally incapacitated");
		
		tableMenu.getAccessibleContext().setAccessibleName("table menu");
		tableMenu.getAccessibleContext().setAccessibleDescription("table menu");
		tableMenu.setToolTipText("Details");

		sliderMenu.getAccessibleContext().setAccessibleName("slider menu");
		sliderMenu.getAccessibleContext().setAccessibleDescription("slider menu");
		sliderMenu.setToolTipText("Adjust to change icon transparency");
	}

    /**
     *Utility method that dynamically builds the popup menu based off
     *drawable content and drawableAttributes.
     */
    private void dynamicallyBuildInfoJPopupMenu() {
        // Non-editable drawables still get these items, but disabled, so the menu layout stays the
        // same and only the editing actions become unusable.
        if (!drawable.getDrawableAttributes().isEditable()) {
            attributesJMenu.setEnabled(false);
            deleteJMenuItem.setEnabled(false);
            linkJMenuItem.setEnabled(false);
        }

        // A null name or description shows an empty value after the label, so the first two rows
        // are always present.
        if (drawable.getDrawableAttributes().getName() != null) {
            item = new JMenuItem("Name: " + drawable.getDrawableAttributes().getName());
            item.getAccessibleContext().setAccessibleName("menu option: name");
            item.getAccessibleContext().setAccessibleDescription("menu option: name");
        }
        else {
            item = new JMenuItem("Name: ");
            item.getAccessibleContext().setAccessibleName("menu option: name");
            item.getAccessibleContext().setAccessibleDescription("menu option: name");
        }
        add(item);

        if (drawable.getDrawableAttributes().getDescription() != null) {
            item = new JMenuItem("Description: " + drawable.getDrawableAttributes().getDescription());
            item.getAccessibleContext().setAccessibleName("menu option: description");
            item.getAccessibleContext().setAccessibleDescription("menu option: description");
        }
        else {
            item = new JMenuItem("Description: ");
            item.getAccessibleContext().setAccessibleName("menu option: description");
            item.getAccessibleContext().setAccessibleDescription("menu option: description");
        }
        add(item);

        // Three kinds of drawable get different attribute menus: points; Line2D or Polyline
        // shapes; and every other drawable, which gets fill and line submenus.
        add(new JSeparator());
        if (drawable instanceof CMIS_Point) {
            //the drawable as a CMIS_Point
            final CMIS_Point point = (CMIS_Point) this.drawable;
            /*
             * A point without a symbol gets the option of changing its fill color;
             * operations and infrastructure symbols get the damaged or operational status.
             */
            if (((CMIS_Point) drawable).getSymbol() == null) {
                // A symbol-less point gets only fill color. A symbol point in any group other than
                // 2 or 4 gets no attributes menu at all.
                attributesJMenu.add(fillColorJMenuItem);
                add(attributesJMenu);
            }
            else if (((CMIS_Point) drawable).getSymbolGroupID() == OPERATIONS_GROUP_ID || 
            		((CMIS_Point) drawable).getSymbolGroupID() == INFRASTRUCTURE_GROUP_ID ) {  // group 4
                // Must run before the submenu is attached because it both renders the four level
                // icons and adds the level items to dmgOpLevelJMenu.
                buildDmgOpLevelBorders();
                attributesJMenu.add(dmgOpLevelJMenu);
                add(attributesJMenu);
            }
            //get latitude and longitude
            double latitude = point.getLatitude();
            double longitude = point.getLongitude();
            Longitude lon = new Longitude(longitude);
            // The Latitude and Longitude wrappers let AngleFormat format each value as an angle.
            // For 38.5 degrees, the degree, minute and second fields are 38, 30 and 0.
            Latitude lat = new Latitude(latitude);

            item = new JMenuItem(format.format(lat));
            item.getAccessibleContext().setAccessibleName("menu option: latitude");
            item.getAccessibleContext().setAccessibleDescription("menu option: latitude");
            coordinateJMenu.add(item);

            item = new JMenuItem(format.format(lon));
            item.getAccessibleContext().setAccessibleName("menu option: longtitde");
            item.getAccessibleContext().setAccessibleDescription("menu option: longtitude");
            coordinateJMenu.add(item);

            add(coordinateJMenu);

            // Without a postal address the Address submenu is never added, so it is absent, not
            // empty.
            if (((CMIS_Point) drawable).getPostalAddress() != null) {
                Address address = ((CMIS_Point) drawable).getPostalAddress();
                item = new JMenuItem(address.getAddressLine1());
                item.getAccessibleContext().setAccessibleName("menu option: street");
                item.getAccessibleContext().setAccessibleDescription("menu option: street");
                addressJMenu.add(item);
                add(addressJMenu);

                //build the "city, state zip" line
                String zip = address.getZip();
                if (zip != null) {
                    // A ZIP longer than five characters is split after the fifth one: "123456789"
                    // becomes "12345-6789". A five-digit ZIP stays as it is, and a null ZIP
                    // becomes an empty string.
                    if (zip.length() > 5) {
                        zip = zip.substring(0, 5) + "-" + zip.substring(5);
                    }
                }
                else zip = "";

                // This writes back into the point's own Address object. The endsWith check stops a
                // later build of the menu from appending a second ", " to the city.
                if (address.getCity() == null) {
                    address.setCity("");
                }
                else if (!address.getCity().endsWith(", ")) address.setCity(address.getCity() + ", ");

                // Assumes getStateCode() is non-null; a null code is stored as "" on the shared
                // Address so the concatenation below never prints "null".
                if (address.getStateCode().getCode() == null) {
                    address.getStateCode().setCode("");
                }

                // With the city "Town", state "ST" and ZIP "123456789", the city line reads "Town,
                // ST 12345-6789". With no city, state or ZIP, it is a single space.
                item = new JMenuItem(address.getCity() + address.getStateCode().getCode() + " " + zip);
                item.getAccessibleContext().setAccessibleName("menu option: city, state, zip");
                item.getAccessibleContext().setAccessibleDescription("menu option: city, state, zip");
                addressJMenu.add(item);
                // Adding a component that is already in this container removes it and appends it
                // again, so the Address submenu appears only once.
                add(addressJMenu);
            }
            // The link item is re-added after the separator further down, which moves it out of
            // this position.
            add(linkJMenuItem);
        }
        else if (drawable instanceof CMIS_Line2D || drawable instanceof CMIS_Polyline) {
            //lines only get line color and width options
            buildLines();
            // buildLines runs first so the width check boxes carry their preview icons when shown.
            attributesJMenu.add(lineColorJMenuItem);
            lineWidthJMenu.add(line1JCheckBoxMenuItem);
            lineWidthJMenu.add(line2JCheckBoxMenuItem);
            lineWidthJMenu.add(line3JCheckBoxMenuItem);
            lineWidthJMenu.add(line4JCheckBoxMenuItem);
            lineWidthJMenu.add(line5JCheckBoxMenuItem);
            lineWidthJMenu.add(line6JCheckBoxMenuItem);
            attributesJMenu.add(lineWidthJMenu);
            add(attributesJMenu);
        }
        else {
            // object is drawn, give user option to change fill and line properties
            fillJMenu.add(fillColorJMenuItem);

            // The two check boxes are not in a ButtonGroup, so their states are set explicitly
            // here to mirror the drawable's transparent flag.
            transparentJMenu.add(transparentOnJCheckBoxMenuItem);
            transparentJMenu.add(transparentOffJCheckBoxMenuItem);
            if (drawable.getDrawableAttributes().isTransparent()) {
                transparentOnJCheckBoxMenuItem.setState(true);
                transparentOffJCheckBoxMenuItem.setState(false);
            }
            else {
                transparentOnJCheckBoxMenuItem.setState(false);
                transparentOffJCheckBoxMenuItem.setState(true);
            }
            fillJMenu.add(transparentJMenu);
            lineJMenu.add(lineColorJMenuItem);
            lineJMenu.add(lineWidthJMenu);
            // Same icon rendering as the line branch, previewing the current line color at each
            // width.
            buildLines();
            lineWidthJMenu.add(line1JCheckBoxMenuItem);
            lineWidthJMenu.add(line2JCheckBoxMenuItem);
            lineWidthJMenu.add(line3JCheckBoxMenuItem);
            lineWidthJMenu.add(line4JCheckBoxMenuItem);
            lineWidthJMenu.add(line5JCheckBoxMenuItem);
            lineWidthJMenu.add(line6JCheckBoxMenuItem);
            lineJMenu.add(lineWidthJMenu);
            attributesJMenu.add(fillJMenu);
            attributesJMenu.add(lineJMenu);
            add(attributesJMenu);
        }

        // Second section: link (points only) and delete, then a separator before details and
        // transparency.
        add(new JSeparator());
        if (drawable instanceof CMIS_Point) {
            // Moves the point's link item from the coordinate section to just above Delete.
            add(linkJMenuItem);
        }

        // Delete is added for every drawable; for non-editable ones it was disabled earlier.
        add(deleteJMenuItem);

        add(new JSeparator());
        //load tableMenu when GML data exists in a drawable shape
        if (drawable instanceof CMIS_Point || drawable instanceof CMIS_Polyline
            || drawable instanceof CMIS_Polygon) {
            //get GML if available
            if (((CMIS_Shape) drawable).getGML() != null && ((CMIS_Shape) drawable).getGML().length() > 0) {
                // Only non-empty GML is parsed; a null or empty string leaves the Details menu
                // disabled.
                String gml = ((CMIS_Shape) drawable).getGML();
                StringReader sr = new StringReader(gml);
                FeatureCollection col = null;
                try {
                    // A parse failure is printed and leaves col null, which falls through to
                    // disabling the Details menu.
                    col = GMLFeatureAdapter.wrap(sr);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                if (col != null) {
                    //assume 1 feature in this collection
                    Feature feature = col.getFeature(0);
                    //assume properties are found in the same sequential order as in the featureTypeProperty
                    Object[] values = feature.getProperties();
                    // Only the first feature of the collection is shown. Each row pairs a property
                    // name from the feature type with the value at the same index in the feature's
                    // property array.
                    FeatureTypeProperty[] featureTypeProperties = feature.getFeatureType().getProperties();
                    // One row per declared property, two columns: the name, then the value.
                    Object[][] rows = new Object[featureTypeProperties.length][2];
                    for (int i = 0; i < featureTypeProperties.length; i++) {
                        rows[i][0] = featureTypeProperties[i].getName();
                        rows[i][1] = values[i];
                    }
                    // Header labels matching the two columns filled above.
                    Object[] columnNames = {"Property", "Value"};
                    //init table menu
                    tableMenu.initialize(rows, columnNames);
                }
                else tableMenu.setEnabled(false);
            }
            else tableMenu.setEnabled(false);
        }
        // Details and the transparency slider are added for every drawable type, below the last
        // separator.
        add(tableMenu);
        add(new JSeparator());
        add(sliderMenu);

        // The slider starts at the drawable's current alpha percentage, which is set before the
        // listener is attached so that this setValue does not fire an update.
        sliderMenu.getSlider().setValue(drawable.getAlphaAsPercent());
        sliderMenu.getSlider().addChangeListener(new ChangeListener() {
            /**
             * Listens for slider value changes. Updates the current icons transparency depending
             * upon the transparency scrollbar movement.
             * 
             * @param event listens for slider value changes.
             */
            public void stateChanged(ChangeEvent event) {
                JSlider slider = (JSlider) event.getSource();
                // In continuous mode every slider move changes the alpha. Otherwise, only the
                // value at release is applied, when getValueIsAdjusting turns false.
                if (sliderMenu.isContinousUpdate()) {
                    updateAlpha(slider.getValue());
                }
                else if (!slider.getValueIsAdjusting()) {
                    updateAlpha(slider.getValue());
                }
            }

            /**
             * Updates the alpha value of the specified drawable icon.
             * 
             * @param value updates existing alpha value.
             */
            private void updateAlpha(int value) {
                // Writes the percentage into the drawable and repaints the panel. This path does
                // not go through MenuAction or updateShape.
                drawable.setAlphaAsPercent(value);
                imagePanel.repaint();
            }
        });

    }

    /**
     * Renders six 25x5 preview images of a horizontal line in the drawable's current line color,
     * at stroke widths 1 to 6, and sets them as the icons of the matching width check boxes.
     */
    public void buildLines() {
        // Component.createImage returns null when the panel is not displayable, so this needs the
        // imagePanel to be shown on screen.
        image1 = imagePanel.createImage(25, 5);
        image2 = imagePanel.createImage(25, 5);
        image3 = imagePanel.createImage(25, 5);
        image4 = imagePanel.createImage(25, 5);
        image5 = imagePanel.createImage(25, 5);
        image6 = imagePanel.createImage(25, 5);

        Graphics2D line1 = (Graphics2D) image1.getGraphics();
        line1.setColor(drawable.getDrawableAttributes().getLineColor());
        line1.setStroke(new BasicStroke(1));
        // The line runs along y=3 across the full width. Its stroke is centered there, so a
        // width-6 stroke would span y 0 to 6 and is clipped at the image's 5-pixel height.
        line1.draw(new Line2D.Double(0, 3, 25, 3));
        line1JCheckBoxMenuItem.setIcon(new CMISImageIcon(image1));

        Graphics2D line2 = (Graphics2D) image2.getGraphics();
        line2.setColor(drawable.getDrawableAttributes().getLineColor());
        line2.setStroke(new BasicStroke(2));
        line2.draw(new Line2D.Double(0, 3, 25, 3));
        line2JCheckBoxMenuItem.setIcon(new CMISImageIcon(image2));

        Graphics2D line3 = (Graphics2D) image3.getGraphics();
        line3.setColor(drawable.getDrawableAttributes().getLineColor());
        line3.setStroke(new BasicStroke(3));
        line3.draw(new Line2D.Double(0, 3, 25, 3));
        line3JCheckBoxMenuItem.setIcon(new CMISImageIcon(image3));

        Graphics2D line4 = (Graphics2D) image4.getGraphics();
        line4.setColor(drawable.getDrawableAttributes().getLineColor());
        line4.setStroke(new BasicStroke(4));
        line4.draw(new Line2D.Double(0, 3, 25, 3));
        line4JCheckBoxMenuItem.setIcon(new CMISImageIcon(image4));

        Graphics2D line5 = (Graphics2D) image5.getGraphics();
        line5.setColor(drawable.getDrawableAttributes().getLineColor());
        line5.setStroke(new BasicStroke(5));
        line5.draw(new Line2D.Double(0, 3, 25, 3));
        line5JCheckBoxMenuItem.setIcon(new CMISImageIcon(image5));

        Graphics2D line6 = (Graphics2D) image6.getGraphics();
        line6.setColor(drawable.getDrawableAttributes().getLineColor());
        line6.setStroke(new BasicStroke(6));
        line6.draw(new Line2D.Double(0, 3, 25, 3));
        line6JCheckBoxMenuItem.setIcon(new CMISImageIcon(image6));

    }

    /**
     * Draws four 24x18 level icons on a 48x36 logical canvas scaled by one half, each a grey tile
     * with a colored border: solid green, double blue, double orange broken by white dashes, and
     * double red broken by finer white dashes. Each item is added to the level submenu after its
     * icon is set.
     */
    public void buildDmgOpLevelBorders() {
        /*
         * Bounding rectangle for each object.
         */
        Rectangle2D.Double bounds = new Rectangle2D.Double(0.0, 0.0, 48.0, 36.0);

        /*
         * Create the "Level 1" image
         */
        image1 = new BufferedImage(24, 18, BufferedImage.TYPE_INT_RGB);

        // BufferedImage.getGraphics returns a Graphics2D, which makes this cast hold.
        Graphics2D dmgOpLevel1Image = (Graphics2D) image1.getGraphics();
        // Halving the scale lets all the drawing use the 48x36 coordinates of bounds while filling
        // the 24x18 pixel image.
        dmgOpLevel1Image.scale(0.5, 0.5);
        dmgOpLevel1Image.setPaint(new Color(204, 204, 204));
        dmgOpLevel1Image.fillRect(0, 0, 48, 36);
        // Drawn in the grey fill color, so this outline blends into the tile.
        dmgOpLevel1Image.draw(bounds);

        // bounds is reused and reshaped throughout the method. The first draw(bounds) of each
        // later image uses whatever frame the previous image left, here the 47x35 frame.
        bounds.setFrame(0.0, 0.0, 47.0, 35.0);
        dmgOpLevel1Image.setPaint(new Color(51, 153, 51));
        // A 6-unit stroke centered on the 47x35 frame puts half of it outside the canvas, leaving
        // a 3-unit green band inside; that is 1.5 pixels after scaling.
        dmgOpLevel1Image.setStroke(new BasicStroke(6.0f));
        dmgOpLevel1Image.draw(bounds);

        dmgOpLevel1JMenuItem.setIcon(new CMISImageIcon(image1));
        dmgOpLevelJMenu.add(dmgOpLevel1JMenuItem);

        /*
         * Create the "Level 2" image
         */
        image2 = new BufferedImage(24, 18, BufferedImage.TYPE_INT_RGB);

        Graphics2D dmgOpLevel2Image = (Graphics2D) image2.getGraphics();
        dmgOpLevel2Image.scale(0.5, 0.5);

        dmgOpLevel2Image.setPaint(new Color(204, 204, 204));
        dmgOpLevel2Image.fillRect(0, 0, 48, 36);
        dmgOpLevel2Image.draw(bounds);

        // The 4-unit white band inset by 2 fills the gap between the outer and inner colored lines
        // drawn next.
        bounds.setFrame(2.0, 2.0, 44.0, 32.0);
        dmgOpLevel2Image.setPaint(Color.white);
        dmgOpLevel2Image.setStroke(new BasicStroke(4.0f));
        dmgOpLevel2Image.draw(bounds);

        // Two thin blue rectangles, one at the edge and one inset by 5, with the white band
        // between them, form a double border.
        bounds.setFrame(0.0, 0.0, 47.0, 35.0);
        dmgOpLevel2Image.setPaint(new Color(0, 51, 153));
        dmgOpLevel2Image.setStroke(new BasicStroke(2.0f));
        dmgOpLevel2Image.draw(bounds);

        bounds.setFrame(5.0, 5.0, 38.0, 26.0);
        dmgOpLevel2Image.draw(bounds);
        dmgOpLevel2JMenuItem.setIcon(new CMISImageIcon(image2));
        dmgOpLevelJMenu.add(dmgOpLevel2JMenuItem);

        /*
         * Create the "Level 3" image
         */
        image3 = new BufferedImage(24, 18, BufferedImage.TYPE_INT_RGB);

        Graphics2D dmgOpLevel3Image = (Graphics2D) image3.getGraphics();
        dmgOpLevel3Image.scale(0.5, 0.5);

        dmgOpLevel3Image.setPaint(new Color(204, 204, 204));
        dmgOpLevel3Image.fillRect(0, 0, 48, 36);
        dmgOpLevel3Image.draw(bounds);

        bounds.setFrame(2.0, 2.0, 44.0, 32.0);
        dmgOpLevel3Image.setPaint(Color.white);
        dmgOpLevel3Image.setStroke(new BasicStroke(4.0f));
        dmgOpLevel3Image.draw(bounds);

        bounds.setFrame(0.0, 0.0, 47.0, 35.0);
        dmgOpLevel3Image.setPaint(new Color(255, 153, 0));
        dmgOpLevel3Image.setStroke(new BasicStroke(2.0f));
        dmgOpLevel3Image.draw(bounds);

        bounds.setFrame(5.0, 5.0, 38.0, 26.0);
        dmgOpLevel3Image.draw(bounds);

        bounds.setFrame(2.0, 2.0, 44.0, 32.0);
        // The inset-2 path has a perimeter of 2*(44+32)=152, and the pattern repeats every
        // 10+28=38 units, so exactly four white dashes break the orange border. A phase of 22 sets
        // where along the path the first dash falls.
        float dashes[] = { 10.0f, 28.0f };
        dmgOpLevel3Image.setStroke(new BasicStroke(5.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f,
            dashes, 22.0f));
        // The 5-unit white dashes, centered on the inset-2 path, reach from just outside the outer
        // line to partly over the inner one, so each dash covers the outer orange line at that
        // point.
        dmgOpLevel3Image.draw(bounds);

        dmgOpLevel3JMenuItem.setIcon(new CMISImageIcon(image3));
        dmgOpLevelJMenu.add(dmgOpLevel3JMenuItem);

        /*
         * Create the "Level 4" image
         */
        image4 = new BufferedImage(24, 18, BufferedImage.TYPE_INT_RGB);

        Graphics2D dmgOpLevel4Image = (Graphics2D) image4.getGraphics();
        dmgOpLevel4Image.scale(0.5, 0.5);

        dmgOpLevel4Image.setPaint(new Color(204, 204, 204));
        dmgOpLevel4Image.fillRect(0, 0, 48, 36);
        dmgOpLevel4Image.draw(bounds);

        bounds.setFrame(2.0, 2.0, 44.0, 32.0);
        dmgOpLevel4Image.setPaint(Color.white);
        dmgOpLevel4Image.setStroke(new BasicStroke(4.0f));
        dmgOpLevel4Image.draw(bounds);

        bounds.setFrame(0.0, 0.0, 47.0, 35.0);
        dmgOpLevel4Image.setPaint(new Color(204, 0, 0));
        dmgOpLevel4Image.setStroke(new BasicStroke(2.0f));
        dmgOpLevel4Image.draw(bounds);

        bounds.setFrame(5.0, 5.0, 38.0, 26.0);
        dmgOpLevel4Image.draw(bounds);

        bounds.setFrame(2.0, 2.0, 44.0, 32.0);
        // A period of 7+7=14 gives about eleven gaps around the same 152-unit path, breaking the
        // red border far more often than the Level 3 dashes.
        float dashes1[] = { 7.0f, 7.0f };
        dmgOpLevel4Image.setStroke(new BasicStroke(5.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f,
            dashes1, 5.0f));
        dmgOpLevel4Image.draw(bounds);

        dmgOpLevel4JMenuItem.setIcon(new CMISImageIcon(image4));
        dmgOpLevelJMenu.add(dmgOpLevel4JMenuItem);
    }

    /**
     * deleteMenu_actionPerformed
     * @param event
     */
    public void deleteMenu_actionPerformed(ActionEvent event) {
        // Only an explicit Yes deletes; No, Cancel or closing the dialog returns without change.
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete shape?", "Delete",
            JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        // The panel removes the shape. The meaning of the true flag is not visible here.
        imagePanel.deleteShape(drawable, true);
    }

    /**
     * linkMenu_actionPerformed
     * @param event
     */
    public void linkMenu_actionPerformed(ActionEvent event) {
        // Hands linking to the panel. The linked target is not chosen in this menu.
        imagePanel.linkIcon(true);
    }

    /**
     * fillColorMenu_actionPerformed
     * @param event
     */
    public void fillColorMenu_actionPerformed(ActionEvent event) {
        // The current fill color preselects the chooser, so cancelling or closing without picking
        // keeps the same color if getColor returns it.
        Color color = drawable.getDrawableAttributes().getFillColor();
        ColorChooser colorChooser = new ColorChooser(new Frame(), "Color Chooser", true);
        colorChooser.setColor(color);
        // getColor is read right after this call, so the code relies on setVisible not returning
        // until the user has closed the chooser.
        colorChooser.setVisible(true);
        colorChooser.getAccessibleContext().setAccessibleName("color chooser");
        colorChooser.getAccessibleContext().setAccessibleDescription("color chooser");
        // Marks the shape as fillable so the chosen color is applied even to a shape that had no
        // fill before.
        drawable.getDrawableAttributes().setFillable(true);
        drawable.getDrawableAttributes().setFillColor(colorChooser.getColor());
        // Also becomes the panel's default fill color, presumably for shapes drawn later.
        imagePanel.setDefaultFillColor(colorChooser.getColor());
        colorChooser.dispose();
        // The owner is the Frame created just for this chooser, so it is disposed along with the
        // dialog.
        colorChooser.getOwner().dispose();
        // The cast means this action is only valid for drawables that are also CMIS_Shape.
        imagePanel.updateShape( (CMIS_Shape) drawable, true);
    }

    /**
     * lineColorMenu_actionPerformed
     * @param event
     */
    public void lineColorMenu_actionPerformed(ActionEvent event) {
        // Get line attributes
        Color color = drawable.getDrawableAttributes().getLineColor();

        // Set line color
        ColorChooser colorChooser = new ColorChooser(new Frame(), "Color Chooser", true);
        colorChooser.getAccessibleContext().setAccessibleName("color chooser");
        colorChooser.getAccessibleContext().setAccessibleDescription("color chooser");

        colorChooser.setColor(color);
        colorChooser.setVisible(true);
        // As with fill color, the choice updates both this drawable and the panel's default line
        // color.
        drawable.getDrawableAttributes().setLineColor(colorChooser.getColor());
        imagePanel.setDefaultLineColor(colorChooser.getColor());
        colorChooser.dispose();
        colorChooser.getOwner().dispose();
        imagePanel.updateShape( (CMIS_Shape) drawable, true);
    }

    /**
     * line1JCheckBoxMenuItem_actionPerformed
     * @param event
     */
    public void line1JCheckBoxMenuItem_actionPerformed(ActionEvent event) {
        // Each width handler sets the width on this drawable, makes it the panel default and calls
        // updateShape; the six handlers differ only in the width value.
        drawable.getDrawableAttributes().setLineWidth(1);
        imagePanel.setDefaultLineWidth(1);
        imagePanel.updateShape( (CMIS_Shape) drawable, true);
    }

    /**
     * line2JCheckBoxMenuItem_actionPerformed
     * @param event
     */
    public void line2JCheckBoxMenuItem_actionPerformed(ActionEvent event) {
        drawable.getDrawableAttributes().setLineWidth(2);
        imagePanel.setDefaultLineWidth(2);
        imagePanel.updateShape( (CMIS_Shape) drawable, true);
    }

    /**
     * line3JCheckBoxMenuItem_actionPerformed
     * @param event
     */
    public void line3JCheckBoxMenuItem_actionPerformed(ActionEvent event) {
        drawable.getDrawableAttributes().setLineWidth(3);
        imagePanel.setDefaultLineWidth(3);
        imagePanel.updateShape( (CMIS_Shape) drawable, true);
    }

    /**
     * line4JCheckBoxMenuItem_actionPerformed
     * @param event
     */
    public void line4JCheckBoxMenuItem_actionPerformed(ActionEvent event) {
        drawable.getDrawableAttributes().setLineWidth(4);
        imagePanel.setDefaultLineWidth(4);
        imagePanel.updateShape( (CMIS_Shape) drawable, true);
    }

    /**
     * line5JCheckBoxMenuItem_actionPerformed
     * @param event
     */
    public void line5JCheckBoxMenuItem_actionPerformed(ActionEvent event) {
        drawable.getDrawableAttributes().setLineWidth(5);
        imagePanel.setDefaultLineWidth(5);
        imagePanel.updateShape( (CMIS_Shape) drawable, true);
    }

    /**
     * line6JCheckBoxMenuItem_actionPerformed
     * @param event
     */
    public void line6JCheckBoxMenuItem_actionPerformed(ActionEvent event) {
        drawable.getDrawableAttributes().setLineWidth(6);
        imagePanel.setDefaultLineWidth(6);
        imagePanel.updateShape((CMIS_Shape) drawable, true);
    }

    /**
     * transparentOnJCheckBoxMenuItem_actionPerformed
     * @param event
     */
    public void transparentOnJCheckBoxMenuItem_actionPerformed(ActionEvent event) {
        // Only the drawable's flag is set here; the check-box states shown in the menu are those
        // Swing gave them on click.
        drawable.getDrawableAttributes().setTransparent(true);
        imagePanel.updateShape( (CMIS_Shape) drawable, true);
    }

    /**
     * transparentOffJCheckBoxMenuItem_actionPerformed
     * @param event
     */
    public void transparentOffJCheckBoxMenuItem_actionPerformed(ActionEvent event) {
        drawable.getDrawableAttributes().setTransparent(false);
        imagePanel.updateShape( (CMIS_Shape) drawable, true);
    }

    /**
     * dmgOpLevel1MenuItem_actionPerformed
     * @param event
     */
    public void dmgOpLevel1MenuItem_actionPerformed(ActionEvent event) {
        ( (CMIS_Point) drawable).setLevelID(1);
        // The level items exist only in the point branch, so this cast to CMIS_Point is only
        // reached for points.
        imagePanel.updateShape( (CMIS_Shape) drawable, true);
    }

    /**
     * dmgOpLevel2MenuItem_actionPerformed
     * @param event
     */
    public void dmgOpLevel2MenuItem_actionPerformed(ActionEvent event) {
        ( (CMIS_Point) drawable).setLevelID(2);
        imagePanel.updateShape( (CMIS_Shape) drawable, true);
    }

    /**
     * dmgOpLevel3MenuItem_actionPerformed
     * @param event
     */
    public void dmgOpLevel3MenuItem_actionPerformed(ActionEvent event) {
        ( (CMIS_Point) drawable).setLevelID(3);
        imagePanel.updateShape( (CMIS_Shape) drawable, true);
    }

    /**
     * dmgOpLevel4MenuItem_actionPerformed
     * @param event
     */
    public void dmgOpLevel4MenuItem_actionPerformed(ActionEvent event) {
        ( (CMIS_Point) drawable).setLevelID(4);
        imagePanel.updateShape( (CMIS_Shape) drawable, true);
    }

    /**
     * Central dispatcher for every item wired in the constructor. It compares the event source by
     * identity with each field and calls the matching handler, then always repaints the panel.
     */
    class MenuAction implements ActionListener {
        /**
         * Listen for menu selections
         * 
         * @param event listens for menu selections.
         */
        public void actionPerformed(ActionEvent event) {
            Object obj = event.getSource();

            // Delete is tested on its own, before the else-if chain that starts with link; since a
            // source matches at most one field, only one handler runs per event.
            if (obj == deleteJMenuItem) deleteMenu_actionPerformed(event);
            if (obj == linkJMenuItem) linkMenu_actionPerformed(event);
            else if (obj == fillColorJMenuItem) fillColorMenu_actionPerformed(event);
            else if (obj == lineColorJMenuItem) lineColorMenu_actionPerformed(event);
            else if (obj == line1JCheckBoxMenuItem) line1JCheckBoxMenuItem_actionPerformed(event);
            else if (obj == line2JCheckBoxMenuItem) line2JCheckBoxMenuItem_actionPerformed(event);
            else if (obj == line3JCheckBoxMenuItem) line3JCheckBoxMenuItem_actionPerformed(event);
            else if (obj == line4JCheckBoxMenuItem) line4JCheckBoxMenuItem_actionPerformed(event);
            else if (obj == line5JCheckBoxMenuItem) line5JCheckBoxMenuItem_actionPerformed(event);
            else if (obj == line6JCheckBoxMenuItem) line6JCheckBoxMenuItem_actionPerformed(event);
            else if (obj == transparentOnJCheckBoxMenuItem) transparentOnJCheckBoxMenuItem_actionPerformed(event);
            else if (obj == transparentOffJCheckBoxMenuItem) transparentOffJCheckBoxMenuItem_actionPerformed(event);
            else if (obj == dmgOpLevel1JMenuItem) dmgOpLevel1MenuItem_actionPerformed(event);
            else if (obj == dmgOpLevel2JMenuItem) dmgOpLevel2MenuItem_actionPerformed(event);
            else if (obj == dmgOpLevel3JMenuItem) dmgOpLevel3MenuItem_actionPerformed(event);
            else if (obj == dmgOpLevel4JMenuItem) dmgOpLevel4MenuItem_actionPerformed(event);

            // Repaint
            imagePanel.repaint();
        }
    }

    /**
     * Returns true if the continuous update flag is on.
     */
    public boolean isContinousDisplayUpdate() {
        // Not read or written elsewhere in this class; the slider listener reads the
        // continuous-update flag from sliderMenu.
        return continousDisplayUpdate;
    }

    /**
     * Sets the continuous update display flag.
     * 
     * @param continousDisplayUpdate Turn continuous display on/off.
     */
    public void setContinousDisplayUpdate(boolean continousDisplayUpdate) {
        // Setting this does not change the slider's behavior, which follows
        // sliderMenu.isContinousUpdate.
        this.continousDisplayUpdate = continousDisplayUpdate;
    }

}
