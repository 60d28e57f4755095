/*
 * Shows a read-only summary of one incident in a dialog, built from a Vector of twelve strings in
 * fixed positions. The constructor first lays out label and field pairs in an eight-row grid, then
 * copies the vector's values into the fields, then packs the dialog to fit. A missing description
 * or address part is shown as empty text, the name is combined with the incident id, and street,
 * city, state and postal code are merged into one two-line address. The Close button and the
 * Escape key both hide and dispose the dialog through close().
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * <p>Description:
 * This class is a simple dialog which provides minimal
 * details about an incident summary.</p>
 */

public class TIECoreIncidentInformationDialog extends JDialog {
  /**
   * Grid panel that holds each label in column 0 and its value in column 1, one row per item.
   */
  private JPanel indicdentInfoPanel = new JPanel();
  private JLabel owingCOGLabel = new JLabel();
  private JLabel incidentNameLabel = new JLabel();
  private JLabel incidentTypeLabel = new JLabel();
  private JLabel dateLabel = new JLabel();
  private JLabel incidentDescriptionLabel = new JLabel();
  private BorderLayout borderLayout1 = new BorderLayout();
  private JLabel addressLabel = new JLabel();
  private JLabel latLabel = new JLabel();
  private JLabel lonLabel = new JLabel();
  /**
   * Wraps the description text area so that long descriptions scroll instead of growing the
   * dialog.
   */
  private  JScrollPane descriptionScroller = new JScrollPane();
  private JTextField cogText = new JTextField();
  private JTextField nameText = new JTextField();
  private JTextField typeText = new JTextField();
  private JTextField dateText = new JTextField();
  private JTextArea addressText = new JTextArea();
  private JTextField latText = new JTextField();
  private JTextField longText = new JTextField();
  private JTextArea descriptionText = new JTextArea();
  private JButton clsButton = new JButton();
  private JPanel south = new JPanel();
  private FlowLayout flowLayout1 = new FlowLayout();
  private JScrollPane addressScroller = new JScrollPane();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();

  /**
   * dataFields must hold at least twelve String entries in the order setDataFields reads them. The
   * order of the three steps matters: the fields must exist before their text is set, and pack()
   * sizes the dialog to that text. Any exception, such as an index out of range from a short
   * vector or a cast failure from a non-String entry, is printed and the remaining steps are
   * skipped. The dialog is still returned, but it may be partly filled and unpacked.
   */
  public TIECoreIncidentInformationDialog(Frame owner, String title,
                                          boolean modal, Vector dataFields) {
    super(owner, title, modal);

    try  {
      jbInit();
      setDataFields(dataFields);
      pack();
    }
    catch(Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Hides the dialog and then disposes it, releasing its native window resources; the Close button
   * and the Escape key handler both call it.
   */
  public void close() {
    this.setVisible(false);
    this.dispose();
  }

  /**
   * The positions are 0 COG, 1 incident id, 2 name, 3 type, 4 date/time, 5 description, 6 street,
   * 7 city, 8 state, 9 postal code, 10 latitude, 11 longitude. Only the description and the four
   * address parts are replaced by empty strings when null; the other values go to their fields as
   * they are.
   */
  private void setDataFields(Vector dataFields) {
    // XXX This method is pretty specific/hard-coded
    String cog = (String) dataFields.get(0);
    String incidentId = (String) dataFields.get(1);
    String incidentName = (String) dataFields.get(2);
    String type = (String) dataFields.get(3);
    String dateTime = (String) dataFields.get(4);
    String description = (String) dataFields.get(5);
    String street = (String) dataFields.get(6);
    String state = (String) dataFields.get(8); // 7 == city, dumb but true
    String city = (String) dataFields.get(7);
    String postalCode = (String) dataFields.get(9);
    String latitude = (String) dataFields.get(10);
    String longitude = (String) dataFields.get(11);

    // check for null values
    if(description == null) {
      description = "";
    }

    if(street == null) {
      street = "";
    }

    if(city == null) {
      city = "";
    }

    if(state == null) {
      state = "";
    }

    if(postalCode == null) {
      postalCode = "";
    }

    // set the text for each object
    cogText.setText(cog);
    // The name field shows the name followed by the id in parentheses, so a name of "Flood" with
    // id "42" displays "Flood (42)".
    nameText.setText(incidentName + " (" + incidentId + ")");
    typeText.setText(type);
    dateText.setText(dateTime);
    descriptionText.setText(description);
    // The street goes on the first line. City, state and postal code go on the second, with a
    // comma after the city and two spaces before the code. For example, street "1 Main St", city
    // "Springfield", state "IL" and code "62701" give "1 Main St" and then "Springfield, IL
    // 62701".
    addressText.setText(street + "\n" + city + ", " + state + "  " + postalCode);
    latText.setText(latitude);
    longText.setText(longitude);
  }

  /**
   * Builds the layout once, from the constructor, before any data is set. The content pane uses a
   * BorderLayout: the grid panel sits in the center and the Close button in a flow panel at the
   * south. Empty panels to the east, west and north act as margins.
   */
  private void jbInit() throws Exception {
    this.getContentPane().setLayout(borderLayout1);
    indicdentInfoPanel.setLayout(gridBagLayout1);
    // Borderless, non-editable text fields make the values read like labels while still letting
    // the text be selected and copied.
    cogText.setBorder(null);
    nameText.setBorder(null);
    typeText.setBorder(null);
    dateText.setBorder(null);
    descriptionScroller.setBorder(null);
    addressScroller.setBorder(null);
    addressText.setBorder(null);
    // Two rows fit the two-line address built in setDataFields; word wrapping applies once line
    // wrap is turned on further down.
    addressText.setRows(2);
    addressText.setWrapStyleWord(true);
    latLabel.setBackground(Color.white);
    latText.setBorder(null);
    longText.setBorder(null);
    // Wrapping at word boundaries keeps long descriptions within the column width, so only
    // vertical scrolling is needed.
    descriptionText.setLineWrap(true);
    descriptionText.setWrapStyleWord(true);
    // The address area scrolls in addressScroller; the description area scrolls in descriptionScroller.
    addressScroller.getViewport().add(addressText);
    owingCOGLabel.setText("Originating COG: ");
    // setLabelFor links each label to its field, so assistive technology announces the two
    // together.
    owingCOGLabel.setLabelFor(cogText);
    incidentNameLabel.setText("Name (Incident Id): ");
    incidentNameLabel.setLabelFor(nameText);
    incidentTypeLabel.setText("Type:");
    incidentTypeLabel.setLabelFor(typeText);
    dateLabel.setText("Date/Time: ");
    dateLabel.setLabelFor(dateText);
    incidentDescriptionLabel.setText("Description:");
    incidentDescriptionLabel.setLabelFor(descriptionText);
    addressLabel.setText("Address:");
    addressLabel.setLabelFor(addressText);
    latLabel.setText("Latitude:");
    latLabel.setLabelFor(latText);
    lonLabel.setText("Longtitude:");
    lonLabel.setLabelFor(longText);
    cogText.setMinimumSize(new Dimension(10, 20));
    cogText.setPreferredSize(new Dimension(4, 20));
    cogText.setEditable(false);
    clsButton.setText("Close");
    // The Close button and the Escape handler below both go through close(), so any change to how
    // the dialog is dismissed belongs there.
    clsButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        close();
      }
    });
    longText.setMinimumSize(new Dimension(10, 20));
    longText.setPreferredSize(new Dimension(10, 20));
    longText.setEditable(false);
    latText.setMinimumSize(new Dimension(10, 20));
    latText.setPreferredSize(new Dimension(4, 20));
    latText.setEditable(false);
    addressText.setMinimumSize(new Dimension(10, 20));
    addressText.setPreferredSize(new Dimension(4, 20));
    addressText.setEditable(false);
    addressText.setLineWrap(true);
    descriptionText.setMinimumSize(new Dimension(4, 15));
    // Clearing the preferred size lets the description area compute its own size from its text
    // instead of using a fixed value.
    descriptionText.setPreferredSize(null);
    descriptionText.setEditable(false);
    dateText.setMinimumSize(new Dimension(10, 20));
    dateText.setPreferredSize(new Dimension(4, 20));
    dateText.setEditable(false);
    typeText.setMinimumSize(new Dimension(10, 20));
    typeText.setPreferredSize(new Dimension(4, 20));
    typeText.setEditable(false);
    nameText.setMinimumSize(new Dimension(10, 20));
    nameText.setPreferredSize(new Dimension(4, 20));
    nameText.setEditable(false);
    south.setLayout(flowLayout1);
    this.getContentPane().add(indicdentInfoPanel, BorderLayout.CENTER);
    // The rows are 0 COG, 1 name, 2 type, 3 date, 4 description, 5 address, 6 latitude and 7
    // longitude. Labels sit in column 0 with no weight, and fields sit in column 1 with weightx
    // 1.0, so only the value column widens when the dialog is resized.
    indicdentInfoPanel.add(owingCOGLabel, new GridBagConstraints(0, 0, 1, 1,
        0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,
        -1, 0, 0), 20, 0));
    indicdentInfoPanel.add(cogText, new GridBagConstraints(1, 0, 1, 1, 1.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(1, 22, 0, 9), 0, 0));
    indicdentInfoPanel.add(incidentNameLabel, new GridBagConstraints(0, 1, 1,
        1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(17, -1, 0, 29), 22, 0));
    indicdentInfoPanel.add(nameText, new GridBagConstraints(1, 1, 1, 1, 1.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(15, 22, 0, 9), 0, 0));
    indicdentInfoPanel.add(incidentTypeLabel, new GridBagConstraints(0, 2, 1,
        1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(14, -1, 0, 24), 38, 0));
    indicdentInfoPanel.add(typeText, new GridBagConstraints(1, 2, 1, 1, 1.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(12, 22, 0, 9), 0, 0));
    indicdentInfoPanel.add(dateLabel, new GridBagConstraints(0, 3, 1, 1, 0.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(17, -1, 0, 22), 6, 0));
    indicdentInfoPanel.add(dateText, new GridBagConstraints(1, 3, 1, 1, 1.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(15, 22, 0, 9), 0, 0));
    // The description and address scrollers are the only cells with weighty 1.0 and fill BOTH, so
    // any extra height is split between them. Their 327-pixel internal width padding sets their
    // minimum width and widens the whole value column.
    indicdentInfoPanel.add(descriptionScroller, new GridBagConstraints(1, 4, 1, 1,
        1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(9, 22, 0, 9), 327, 43));
    descriptionScroller.getViewport().add(descriptionText, null);
    // The longitude label is added before the address and latitude rows, but GridBagLayout places
    // cells by gridy, so it still appears in the last row.
    indicdentInfoPanel.add(lonLabel, new GridBagConstraints(0, 7, 1, 1, 0.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(14,
        -1, 17, 0), 30, 0));
    indicdentInfoPanel.add(addressLabel, new GridBagConstraints(0, 5, 1, 1,
        0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, -1, 12, 35), 7, 0));
    indicdentInfoPanel.add(addressScroller, new GridBagConstraints(1, 5, 1, 1, 1.0,
        1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(7, 22, 0, 9), 327, 12));
    indicdentInfoPanel.add(latLabel, new GridBagConstraints(0, 6, 1, 1, 0.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(9, -1, 0, 0), 44, 0));
    indicdentInfoPanel.add(latText, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(7, 22, 0, 9), 0, 0));
    // The bottom inset of 17 here and on the longitude label leaves space beneath the last row.
    indicdentInfoPanel.add(longText, new GridBagConstraints(1, 7, 1, 1, 1.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(12, 22, 17, 9), 0, 0));
    indicdentInfoPanel.add(incidentDescriptionLabel, new GridBagConstraints(0,
        4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(9, -1, 0, 24), 1, 46));
    this.getContentPane().add(south, BorderLayout.SOUTH);
    south.add(clsButton, null);
    getContentPane().add(new JPanel(), BorderLayout.EAST);
    getContentPane().add(new JPanel(), BorderLayout.WEST);
    getContentPane().add(new JPanel(), BorderLayout.NORTH);
    // Closes the dialog when Escape is released. The listener is on the dialog itself, so it
    // receives key events only while the dialog holds keyboard focus.
    addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
          close();
      }
    });
    // Accessibility labels
    owingCOGLabel.getAccessibleContext().setAccessibleName("label for owingCOG");
    // Each label, field and the button get the same text as both accessible name and accessible
    // description.
    owingCOGLabel.getAccessibleContext().setAccessibleDescription("label for owingCOG");
    incidentNameLabel.getAccessibleContext().setAccessibleName("label for incidentName");
    incidentNameLabel.getAccessibleContext().setAccessibleDescription("label for incidentName");
    incidentTypeLabel.getAccessibleContext().setAccessibleName("label for incidentType");
    incidentTypeLabel.getAccessibleContext().setAccessibleDescription("label for incidentType");
    dateLabel.getAccessibleContext().setAccessibleName("label for date");
    dateLabel.getAccessibleContext().setAccessibleDescription("label for date");
    incidentDescriptionLabel.getAccessibleContext().setAccessibleName("label for incidentDescription");
    incidentDescriptionLabel.getAccessibleContext().setAccessibleDescription("label for incidentDescription");
    addressLabel.getAccessibleContext().setAccessibleName("label for address");
    addressLabel.getAccessibleContext().setAccessibleDescription("label for address");
    latLabel.getAccessibleContext().setAccessibleName("label for lat");
    latLabel.getAccessibleContext().setAccessibleDescription("label for lat");
    lonLabel.getAccessibleContext().setAccessibleName("label for lon");
    lonLabel.getAccessibleContext().setAccessibleDescription("label for lon");
    cogText.getAccessibleContext().setAccessibleName("cog field");
    cogText.getAccessibleContext().setAccessibleDescription("cog field");
    nameText.getAccessibleContext().setAccessibleName("name field");
    nameText.getAccessibleContext().setAccessibleDescription("name field");
    typeText.getAccessibleContext().setAccessibleName("type field");
    typeText.getAccessibleContext().setAccessibleDescription("type field");
    dateText.getAccessibleContext().setAccessibleName("date field");
    dateText.getAccessibleContext().setAccessibleDescription("date field");
    addressText.getAccessibleContext().setAccessibleName("address field");
    addressText.getAccessibleContext().setAccessibleDescription("address field");
    latText.getAccessibleContext().setAccessibleName("latitude field");
    latText.getAccessibleContext().setAccessibleDescription("latitude field");
    longText.getAccessibleContext().setAccessibleName("longtitude field");
    longText.getAccessibleContext().setAccessibleDescription("longtitude field");
    descriptionText.getAccessibleContext().setAccessibleName("description field");
    descriptionText.getAccessibleContext().setAccessibleDescription("description field");
    clsButton.getAccessibleContext().setAccessibleName("button for cls");
    clsButton.getAccessibleContext().setAccessibleDescription("button for cls");
  }
}
