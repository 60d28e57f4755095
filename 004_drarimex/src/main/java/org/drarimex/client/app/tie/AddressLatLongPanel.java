/*
 * Shows a location as decimal latitude and longitude fields, each paired with degree, minute and
 * second fields, and converts between the two forms when a Convert button is pressed. Each axis
 * has its own button handler, which picks a direction from which fields are filled. Decimal
 * becomes DMS when the decimal value is non-zero and all three DMS fields are blank. DMS becomes
 * decimal when all three DMS fields are filled and the decimal field is blank or reads as zero.
 * Values live only as text in the Swing fields; the conversions read and write that text through
 * the public getters and setters. The destroy methods walk nested panels to detach listeners held
 * by TIEPanel children.
 */
package org.drarimex.client.app.tie;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.drarimex.client.component.common.BoundDocument;

/**
 * Rows 0 to 2 of the grid hold the latitude controls and rows 3 to 5 the longitude controls, laid
 * out in jbInit; destroy reads the fl and ml members and getProxy inherited from TIEPanel.
 */
public class AddressLatLongPanel extends TIEPanel  {
  JLabel jlblLatitude = new JLabel();
  JLabel jlblLongitude = new JLabel();
  /**
   * Hold decimal degrees as free text; getLatitude and getLongitude parse them and read empty or
   * unparsable text as 0.
   */
  JTextField jtxtfdLatitude = new JTextField();
  JTextField jtxtfdLongitude = new JTextField();
  JLabel jlblDegreesLat = new JLabel();
  JLabel jlblMinutesLat = new JLabel();
  JLabel jlblSecondsLat = new JLabel();
  JLabel jlblDegreesLong = new JLabel();
  JLabel jlblMinutesLong = new JLabel();
  JLabel jlblSecondsLong = new JLabel();
  /**
   * DMS fields, three per axis, written by the toDMS conversions as whole-number text and read by
   * the DMS-to-decimal conversions, which accept any text Double.parseDouble takes.
   */
  JTextField jtxtfdDegreesLat = new JTextField();
  JTextField jtxtfdMinutesLat = new JTextField();
  JTextField jtxtfdSecondsLat = new JTextField();
  JTextField jtxtfdDegreesLong = new JTextField();
  JTextField jtxtfdMinutesLong = new JTextField();
  JTextField jtxtfdSecondsLong = new JTextField();
  JButton jbConvertLong = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  private TitledBorder titledBorder1;
  private Border border1;
  private JButton jbConvertLat = new JButton();

  /**
   * Any exception from building the layout is printed and swallowed, so construction always
   * returns a panel, possibly only partly configured.
   */
  public AddressLatLongPanel() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Configures sizes, fonts, listeners, grid placement and accessible names for the children
   * created by the field initializers, so it relies on those fields being non-null when it runs.
   */
  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder("");
    border1 = BorderFactory.createLineBorder(Color.gray,2);
    jlblLatitude.setHorizontalAlignment(SwingConstants.RIGHT);
    jlblLatitude.setText("Latitude:");
    // setLabelFor ties each label to its field, so assistive tools announce the label together
    // with the field.
    jlblLatitude.setLabelFor(jtxtfdLatitude);
    this.setLayout(gridBagLayout1);
    jlblLongitude.setMaximumSize(new Dimension(47, 17));
    jlblLongitude.setMinimumSize(new Dimension(47, 17));
    jlblLongitude.setPreferredSize(new Dimension(47, 17));
    jlblLongitude.setHorizontalAlignment(SwingConstants.RIGHT);
    jlblLongitude.setText("Longitude:");
    jlblLongitude.setLabelFor(jtxtfdLongitude);
    jlblDegreesLat.setFont(new java.awt.Font("Dialog", 0, 10));
    jlblDegreesLat.setHorizontalAlignment(SwingConstants.LEFT);
    jlblDegreesLat.setText("Degrees");
    jlblDegreesLat.setLabelFor(jtxtfdDegreesLat);
    jlblMinutesLat.setFont(new java.awt.Font("Dialog", 0, 10));
    jlblMinutesLat.setHorizontalAlignment(SwingConstants.LEFT);
    jlblMinutesLat.setText("Minutes");
    jlblMinutesLat.setLabelFor(jtxtfdMinutesLat);
    jlblSecondsLat.setFont(new java.awt.Font("Dialog", 0, 10));
    jlblSecondsLat.setHorizontalAlignment(SwingConstants.LEFT);
    jlblSecondsLat.setText("Seconds");
    jlblSecondsLat.setLabelFor(jtxtfdSecondsLat);
    jlblDegreesLong.setFont(new java.awt.Font("Dialog", 0, 10));
    jlblDegreesLong.setHorizontalAlignment(SwingConstants.LEFT);
    jlblDegreesLong.setText("Degrees");
    jlblDegreesLong.setLabelFor(jtxtfdDegreesLong);
    jlblMinutesLong.setFont(new java.awt.Font("Dialog", 0, 10));
    jlblMinutesLong.setHorizontalAlignment(SwingConstants.LEFT);
    jlblMinutesLong.setText("Minutes");
    jlblMinutesLong.setLabelFor(jtxtfdMinutesLong);
    jlblSecondsLong.setFont(new java.awt.Font("Dialog", 0, 10));
    jlblSecondsLong.setHorizontalAlignment(SwingConstants.LEFT);
    jlblSecondsLong.setText("Seconds");
    jlblSecondsLong.setLabelFor(jtxtfdSecondsLong);
    jtxtfdLatitude.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jtxtfdLatitude_actionPerformed(e);
      }
    });
    // The two Convert buttons are the only triggers for conversion in this class, and each handler
    // touches only its own axis.
    jbConvertLat.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbConvertLat_actionPerformed(e);
      }
    });
    jbConvertLong.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbConvertLong_actionPerformed(e);
      }
    });
    jbConvertLong.setMaximumSize(new Dimension(50, 25));
    jbConvertLong.setMinimumSize(new Dimension(45, 25));
    jbConvertLong.setPreferredSize(new Dimension(50, 25));
    jbConvertLong.setToolTipText("Converts Longitude to DMS and DMS to Longitude");
    jbConvertLong.setText("Convert");
    this.setBorder(border1);
    this.setMinimumSize(new Dimension(400, 100));
    this.setPreferredSize(new Dimension(400, 150));
    this.setMaximumSize(new Dimension(500, 150));
    jbConvertLat.setMaximumSize(new Dimension(50, 25));
    jbConvertLat.setMinimumSize(new Dimension(45, 25));
    jbConvertLat.setPreferredSize(new Dimension(50, 25));
    jbConvertLat.setToolTipText("Converts Latitude to DMS and DMS to Latitude");
    jbConvertLat.setText("Convert");
    jtxtfdLatitude.setMaximumSize(new Dimension(5, 21));
    jtxtfdLatitude.setMinimumSize(new Dimension(4, 20));
    jtxtfdLatitude.setPreferredSize(new Dimension(4, 20));
    jtxtfdLatitude.setDocument(new BoundDocument(22));
    jtxtfdLongitude.setMaximumSize(new Dimension(5, 21));
    jtxtfdLongitude.setMinimumSize(new Dimension(4, 20));
    jtxtfdLongitude.setPreferredSize(new Dimension(4, 20));
    jtxtfdLongitude.setDocument(new BoundDocument(22));
    jtxtfdDegreesLat.setMaximumSize(new Dimension(5, 21));
    jtxtfdDegreesLat.setMinimumSize(new Dimension(4, 20));
    jtxtfdDegreesLat.setPreferredSize(new Dimension(4, 20));
    jtxtfdMinutesLat.setMaximumSize(new Dimension(5, 21));
    jtxtfdMinutesLat.setMinimumSize(new Dimension(4, 20));
    jtxtfdMinutesLat.setPreferredSize(new Dimension(4, 20));
    jtxtfdSecondsLat.setMaximumSize(new Dimension(5, 21));
    jtxtfdSecondsLat.setMinimumSize(new Dimension(4, 20));
    jtxtfdSecondsLat.setPreferredSize(new Dimension(4, 20));
    jtxtfdDegreesLong.setMaximumSize(new Dimension(5, 21));
    jtxtfdDegreesLong.setMinimumSize(new Dimension(4, 20));
    jtxtfdDegreesLong.setPreferredSize(new Dimension(4, 20));
    jtxtfdMinutesLong.setMaximumSize(new Dimension(5, 21));
    jtxtfdMinutesLong.setMinimumSize(new Dimension(4, 20));
    jtxtfdMinutesLong.setPreferredSize(new Dimension(4, 20));
    jtxtfdSecondsLong.setMaximumSize(new Dimension(5, 21));
    jtxtfdSecondsLong.setMinimumSize(new Dimension(4, 20));
    jtxtfdSecondsLong.setPreferredSize(new Dimension(4, 20));
    // Grid plan: the latitude label, field and Convert button sit in row 0, DMS captions in row 1
    // and DMS fields in row 2; longitude repeats this in rows 3, 4 and 5. Decimal fields span
    // columns 1 to 5 so the Convert button lands in column 6, while degrees, minutes and seconds
    // take column 1, column 2 and columns 3 to 5. Every weight is 0, so the grid keeps its
    // preferred size and is centered in the panel.
    this.add(jlblLatitude,
             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                                    GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 25, 0));
    // The field's tiny preferred width of 4 plus internal padding of 175 sets its visible width;
    // changing either one resizes the field.
    this.add(jtxtfdLatitude, new GridBagConstraints(1, 0, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 3, 5, 0), 175, 0));
    this.add(jlblLongitude, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                                                   GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 25, 0));
    this.add(jtxtfdLongitude, new GridBagConstraints(1, 3, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 3, 5, 0), 175, 0));
    this.add(jtxtfdDegreesLat, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 13), 35, 0));
    this.add(jlblDegreesLat, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0),
        15, 0));
    this.add(jlblMinutesLat, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 4, 0, 0),
        15, 0));
    this.add(jtxtfdMinutesLat, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 16), 20, 0));
    this.add(jlblSecondsLat, new GridBagConstraints(3, 1, 3, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,0, 0), 15, 0));
    this.add(jtxtfdSecondsLat, new GridBagConstraints(3, 2, 3, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 20, 0));
    this.add(jlblDegreesLong, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0),
        15, 0));
    this.add(jtxtfdDegreesLong, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 13), 35, 0));
    this.add(jlblMinutesLong, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 4, 0, 0),
        15, 0));
    this.add(jtxtfdMinutesLong, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 16), 20, 0));
    this.add(jlblSecondsLong, new GridBagConstraints(3, 4, 3, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,0, 0), 15, 0));
    this.add(jtxtfdSecondsLong, new GridBagConstraints(3, 5, 3, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 20, 0));
    this.add(jbConvertLat, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0,
    		GridBagConstraints.WEST, GridBagConstraints.NONE,
    		new Insets(4, 12, 4, 5), 33, 0));

    this.add(jbConvertLong, new GridBagConstraints(6, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(4, 12, 4, 5), 33, 0));
    this.addTIEFocusListener(this);
    //accessiblity
    jlblLongitude.getAccessibleContext().setAccessibleName("Longitude label");
    jlblLongitude.getAccessibleContext().setAccessibleDescription("Longitude label");
    jlblLatitude.getAccessibleContext().setAccessibleName("Latitude label");
    jlblLatitude.getAccessibleContext().setAccessibleDescription("Latitude label");
    jtxtfdLatitude.getAccessibleContext().setAccessibleName("latitude field");
    jtxtfdLatitude.getAccessibleContext().setAccessibleDescription("latitude field");
    jtxtfdLongitude.getAccessibleContext().setAccessibleName("longtitude field");
    jtxtfdLongitude.getAccessibleContext().setAccessibleDescription("longtitude field");
    jlblDegreesLat.getAccessibleContext().setAccessibleName("DegreesLat label");
    jlblDegreesLat.getAccessibleContext().setAccessibleDescription("DegreesLat label");
    jlblMinutesLat.getAccessibleContext().setAccessibleName("MinutesLat label");
    jlblMinutesLat.getAccessibleContext().setAccessibleDescription("MinutesLat label");
    jlblSecondsLat.getAccessibleContext().setAccessibleName("SecondsLat label");
    jlblSecondsLat.getAccessibleContext().setAccessibleDescription("SecondsLat label");
    jlblDegreesLong.getAccessibleContext().setAccessibleName("DegreesLong label");
    jlblDegreesLong.getAccessibleContext().setAccessibleDescription("DegreesLong label");
    jlblMinutesLong.getAccessibleContext().setAccessibleName("MinutesLong label");
    jlblMinutesLong.getAccessibleContext().setAccessibleDescription("MinutesLong label");
    jlblSecondsLong.getAccessibleContext().setAccessibleName("SecondsLong label");
    jlblSecondsLong.getAccessibleContext().setAccessibleDescription("SecondsLong label");
    jtxtfdDegreesLat.getAccessibleContext().setAccessibleName("latitude degree field");
    jtxtfdDegreesLat.getAccessibleContext().setAccessibleDescription("latitude degree field");
    jtxtfdMinutesLat.getAccessibleContext().setAccessibleName("latitude minute field");
    jtxtfdMinutesLat.getAccessibleContext().setAccessibleDescription("latitude minute field");
    jtxtfdSecondsLat.getAccessibleContext().setAccessibleName("latitude seconds field");
    jtxtfdSecondsLat.getAccessibleContext().setAccessibleDescription("latitude seconds field");
    jtxtfdDegreesLong.getAccessibleContext().setAccessibleName("longtitude degree field");
    jtxtfdDegreesLong.getAccessibleContext().setAccessibleDescription("longtitude degree field");
    jtxtfdMinutesLong.getAccessibleContext().setAccessibleName("longtitude minute field");
    jtxtfdMinutesLong.getAccessibleContext().setAccessibleDescription("longtitude minute field");
    jtxtfdSecondsLong.getAccessibleContext().setAccessibleName("longtitude second field");
    jtxtfdSecondsLong.getAccessibleContext().setAccessibleDescription("longtitude second field");
    jbConvertLong.getAccessibleContext().setAccessibleName("ConvertLong button");
    jbConvertLong.getAccessibleContext().setAccessibleDescription("ConvertLong button");
    jbConvertLat.getAccessibleContext().setAccessibleName("ConvertLat button");
    jbConvertLat.getAccessibleContext().setAccessibleDescription("ConvertLat button");

  }

  /**
   * Gets the latitude specified in the latitude field in the panel
   * @return  the latitude in decimal degrees
   */
  public double getLatitude(){
    try {
      // Empty or non-numeric text throws NumberFormatException, caught below, so 0 doubles as no
      // value; the latitude handler relies on this and treats exactly 0 as absent.
      return Double.parseDouble(jtxtfdLatitude.getText());
    }
    catch (java.lang.NumberFormatException e) {
      return 0;
    }
  }
  /**
   * Sets the latitude field to the specified value
   * @param latitude  specified latitude degrees
   */
  public void setLatitude(double latitude) {
    // Double.toString switches to exponent form for magnitudes below 10^-3 or at least 10^7, e.g.
    // 0.0005 becomes "5.0E-4". The DMS split reads the value as plain decimal text instead.
    jtxtfdLatitude.setText(Double.toString(latitude));
  }

  /**
   * Gets the longitude specified in the longitude field in the panel
   * @return  the longitude in degrees
   */
  public double getLongitude(){
    try {
      return Double.parseDouble(jtxtfdLongitude.getText());
    }
    catch (java.lang.NumberFormatException e) {
      return 0;
    }
  }
  /**
   * Sets the longitude field to the specified value
   * @param longitude  specified longitude degrees
   */
  public void setLongitude(double longitude) {
    jtxtfdLongitude.setText(Double.toString(longitude));
  }

  public void setInformation(Object information) {
  }
  public void updateInformation() {

  }

  /**
   * Detaches listeners from nested TIEPanels, then calls System.gc, which is only a request to the
   * JVM.
   */
  public void destroy(){
    destroy(this);
    System.gc();
  }

  /**
   * Recursive walk over the children of component, not component itself. A TIEPanel child loses
   * its focus listener fl, which is then set to null, and its message listener ml is removed from
   * its proxy when both exist. The walk descends into JPanel, JScrollPane and JViewport children,
   * which reaches panels placed inside a scroll pane's viewport; a TIEPanel child is descended
   * into only if it is also one of those types.
   */
  public void destroy(JComponent component){
    java.awt.Component[] components = component.getComponents();
      for(int i = 0; i < components.length; i++) {
        if(components[i] instanceof TIEPanel){
          try{
            // Setting fl to null after removal means a later destroy call skips this child's focus
            // listener.
            if(((TIEPanel)components[i]).fl != null){
              ((TIEPanel)components[i]).removeFocusListener(((TIEPanel)components[i]).fl);
              ((TIEPanel)components[i]).fl = null;
            }
            // ml is removed from the proxy but the field keeps its value, so a later call runs
            // these checks and the removal again.
            if (((TIEPanel)components[i]).getProxy() != null){
              if (((TIEPanel)components[i]).ml != null){
                ((TIEPanel)components[i]).getProxy().removeMsgListener(((TIEPanel)components[i]).ml);
              }
            }
          }
          catch(Exception ex){
            // A failure on one child is printed and the loop carries on with the remaining
            // children.
            ex.printStackTrace();
          }
        }
        if (components[i] instanceof JPanel || components[i] instanceof JScrollPane
            || components[i] instanceof javax.swing.JViewport) {
          destroy((JComponent)components[i]);
        }
      }
  }
  void jtxtfdLatitude_actionPerformed(ActionEvent e) {

  }
  /**
   * actionPerformed handler for the convert button on the longitude side.
   *@param e ActionEvent reference
   */
  private void jbConvertLong_actionPerformed(ActionEvent e) {

    // Decimal-to-DMS step: runs only when the longitude text is non-empty and parses to a non-zero
    // value and all three DMS fields are blank, so it never overwrites DMS text already present. A
    // value of 0 or unparsable text skips this step.
    if (!jtxtfdLongitude.getText().equals("") && getLongitude() != 0){
      if (jtxtfdDegreesLong.getText().equals("") && jtxtfdMinutesLong.getText().equals("") && jtxtfdSecondsLong.getText().equals("")){
        convertLongitudetoDMS();
      }
    }
    // DMS-to-decimal step: needs all three DMS fields filled and the decimal field blank or
    // reading as 0. Once the first step has filled the DMS fields the decimal value is non-zero,
    // so the same click does not convert back. When both sides hold values, such as 12.5 and 12,
    // 30, 0, a click changes nothing until one side is cleared.
    if (!jtxtfdDegreesLong.getText().equals("") && !jtxtfdMinutesLong.getText().equals("") && !jtxtfdSecondsLong.getText().equals("")){
      if (jtxtfdLongitude.getText().equals("")){
        convertDMStoLongitude();
        }
      else if (getLongitude() == 0){
        convertDMStoLongitude();
        }
      }
    }

  /**
   * actionPerformed handler for the convert button on the latitude side.
   *@param e ActionEvent reference
   */
  private void jbConvertLat_actionPerformed(ActionEvent e) {
    // Same two-step choice as the longitude handler, applied to the latitude fields.
    if (!jtxtfdLatitude.getText().equals("") && getLatitude() != 0){
      if (jtxtfdDegreesLat.getText().equals("") && jtxtfdMinutesLat.getText().equals("") && jtxtfdSecondsLat.getText().equals("")){
        convertLatitudetoDMS();
      }
    }
    // Example: with the decimal field blank and DMS 45, 30, 36, a click writes about 45.51; a
    // second click sees both sides filled and does nothing.
    if (!jtxtfdDegreesLat.getText().equals("") && !jtxtfdMinutesLat.getText().equals("") && !jtxtfdSecondsLat.getText().equals("")){
      if (jtxtfdLatitude.getText().equals("")){
        convertDMStoLatitude();
        }
      else if (getLatitude() == 0){
        convertDMStoLatitude();
        }
      }
  }

  /**
   * Reads the three latitude DMS texts and writes degrees + (minutes + seconds / 60) / 60 to the
   * latitude field. A leading minus on the degree text is removed before the sum and applied to
   * the whole result, so minutes and seconds add to the magnitude. Nothing happens when any of the
   * three fields is empty.
   */
  public void convertDMStoLatitude(){
    // Any text that Double.parseDouble rejects throws NumberFormatException, which the empty catch
    // swallows, leaving the latitude field unchanged with no message.
    try {
      double latitude = 0;
      double degree = 0;
      String degreeString = "";
      String degreeLatitude = getDegreeLatitude();
      String minutesLatitude = getMinutesLatitude();
      String secondsLatitude = getSecondsLatitude();
      if (!degreeLatitude.equals("") && !minutesLatitude.equals("") && !secondsLatitude.equals("")){
        // The check above proves the degree text is non-empty, so substring(0,1) always has a
        // character to take. Text that is only a minus sign leaves degreeString empty, and parsing
        // it below then throws and is swallowed.
        if (degreeLatitude.substring(0,1).equals("-")){
          degreeString = degreeLatitude.substring(1, degreeLatitude.length());
        }
        // An empty degreeString means no leading minus was found, so the degree text is parsed as
        // typed, including a leading plus sign.
        if (degreeString.equals("")){
          degree = Double.parseDouble(getDegreeLatitude());
        }
        else{
          degree = Double.parseDouble(degreeString);
        }
        // Worked example: degrees 45, minutes 30 and seconds 36 give 45 + (30 + 36/60)/60 = 45 +
        // 30.6/60, about 45.51.
        double degreeLat = degree + ((Double.parseDouble(getMinutesLatitude())) + ((Double.parseDouble(getSecondsLatitude())) / 60))/60;
        // The sign goes back on by prefixing a minus to the result text and parsing again: degree
        // text -45 with 30 and 0 gives 45.5, then the text -45.5, then the value -45.5.
        String latitudeDMS = (new Double(degreeLat)).toString();
        if (!degreeString.equals("")){
          latitude = Double.parseDouble("-" + latitudeDMS);
        }
        else{
          latitude = degreeLat;
        }
        // Written through setLatitude, so the field shows the Double.toString form of the result.
        setLatitude(latitude);
      }
    }
    catch(NumberFormatException ex){
     }
    }
  /**
   * Mirrors convertDMStoLatitude on the longitude fields, with the same sign rule and the same
   * silent handling of unparsable text.
   */
  public void convertDMStoLongitude(){
    try {
      double longitude = 0;
      double degree = 0;
      String degreeString = "";
      String degreeLongitude = getDegreeLongitude();
      String minutesLongitude = getMinutesLongitude();
      String secondsLongitude = getSecondsLongitude();
      if (!degreeLongitude.equals("") && !minutesLongitude.equals("") && !secondsLongitude.equals("")){
        // Example: degree text -122 with 15 minutes and 0 seconds sums to 122.25 and is then
        // negated to -122.25.
        if (degreeLongitude.substring(0,1).equals("-")){
          degreeString = degreeLongitude.substring(1, degreeLongitude.length());
        }
        if (degreeString.equals("")){
          degree = Double.parseDouble(getDegreeLongitude());
        }
        else{
          degree = Double.parseDouble(degreeString);
        }
        // Minutes and seconds are not range-checked, so 90 minutes adds 1.5 degrees and a negative
        // minutes value subtracts.
        double degreeLong = degree + ((Double.parseDouble(getMinutesLongitude())) + ((Double.parseDouble(getSecondsLongitude())) / 60))/60;
        String longitudeDMS = (new Double(degreeLong)).toString();
        if (!degreeString.equals("")){
          longitude = Double.parseDouble("-" + longitudeDMS);
        }
        else{
          longitude = degreeLong;
        }
        setLongitude(longitude);
      }
    }
    catch(java.lang.NumberFormatException ex){
    }


  }
  /**
   * Breaks the latitude into whole degrees, whole minutes and whole seconds by repeatedly taking
   * the fraction, multiplying it by 60 and splitting again. The value comes through getLatitude,
   * so empty or unparsable text converts as 0 and yields 0, 0, 0.
   */
  public void convertLatitudetoDMS(){
    // BigDecimal.valueOf takes the double's Double.toString digits, and toPlainString writes them
    // without an exponent, so 5.0E-4 becomes 0.00050 before the split.
    String latitude = BigDecimal.valueOf(getLatitude()).toPlainString();
    // Splits the plain decimal text at the decimal point. The integer part keeps the sign and
    // becomes degrees, and the fraction times 60 becomes minutes. For example, -45.5 gives "-45",
    // then .5 * 60 = 30.0, and 0.0005 gives "0", then .0005 * 60 = 0.03. This relies on the text
    // holding a '.', which it does for magnitudes below 10^7.
    StringTokenizer st = new StringTokenizer(latitude, ".");
    setDegreeLatitude(st.nextToken());
    double min = Double.parseDouble("." + st.nextToken()) * 60;
    // Minutes get the same split: 10.25 gives 0.25 * 60 = 15.0 minutes, plain text 15.0, so the
    // minutes field gets 15 and the fraction 0 leads to 0 seconds.
    StringTokenizer latMinutes = new StringTokenizer(BigDecimal.valueOf(min).toPlainString(), ".");
    setMinutesLatitude(latMinutes.nextToken());
    // The minus sign stays on the degree token, so the fraction tokens are digits only and minutes
    // and seconds come out non-negative.
    double seconds = Double.parseDouble("." + latMinutes.nextToken()) * 60;
    StringTokenizer latSeconds = new StringTokenizer(BigDecimal.valueOf(seconds).toPlainString(), ".");
    // Only the integer token of the seconds is written, so 12.5 seconds shows as 12, and
    // converting back can come out short by up to one second.
    setSecondsLatitude(latSeconds.nextToken());
    }
  /**
   * Same split as convertLatitudetoDMS on the longitude field; -122.25 gives degrees -122, minutes
   * 15 and seconds 0, which convertDMStoLongitude turns back into -122.25.
   */
  public void convertLongitudetoDMS(){
    String longitude = BigDecimal.valueOf(getLongitude()).toPlainString();
    StringTokenizer st = new StringTokenizer(longitude, ".");
    setDegreeLongitude(st.nextToken());
    // The prefixed dot turns the fraction digits into a value below 1 before multiplying by 60;
    // for -122.25 the token 25 becomes 0.25 and then 15.0.
    double min = Double.parseDouble("." + st.nextToken()) * 60;
    StringTokenizer longMinutes = new StringTokenizer(BigDecimal.valueOf(min).toPlainString(), ".");
    setMinutesLongitude(longMinutes.nextToken());
    double seconds = Double.parseDouble("." + longMinutes.nextToken()) * 60;
    StringTokenizer longSeconds = new StringTokenizer(BigDecimal.valueOf(seconds).toPlainString(), ".");
    setSecondsLongitude(longSeconds.nextToken());
  }
  /**
   * Sets the latitude degree field to the specified text
   * @param text The text to be set in the latitude degree field.
   */
  public void setDegreeLatitude(String text) {
    // Stores the text exactly as given; convertLatitudetoDMS passes whole-number tokens, possibly
    // with a leading minus.
    jtxtfdDegreesLat.setText(text);
  }
  /**
   * Gets the text present in the latitude degree field
   * @return The text in the latitude degree field.
   */
  public String getDegreeLatitude() {
    // Returns the raw text unparsed and untrimmed. Callers treat only the empty string as blank,
    // so a field holding spaces counts as filled; Double.parseDouble then trims it to nothing and
    // throws, and the conversion swallows that.
    return jtxtfdDegreesLat.getText();
  }
  /**
   * Sets the latitude minutes field to the specified text
   * @param text The text to be set in the latitude minutes field.
   */
  public void setMinutesLatitude(String text) {
    jtxtfdMinutesLat.setText(text);
  }
  /**
   * Gets the text present in the latitude minutes field
   * @return The text in the latitude minutes field.
   */
  public String getMinutesLatitude() {
    // Read twice in convertDMStoLatitude, once for the blank check and once for parsing, so both
    // see the same field text.
    return jtxtfdMinutesLat.getText();
  }
  /**
   * Sets the latitude seconds field to the specified text
   * @param text The text to be set in the latitude seconds field.
   */
  public void setSecondsLatitude(String text) {
    jtxtfdSecondsLat.setText(text);
  }
  /**
   * Gets the text present in the latitude seconds field
   * @return The text in the latitude seconds field.
   */
  public String getSecondsLatitude() {
    // Seconds may hold a fraction here, such as 36.5, even though convertLatitudetoDMS only ever
    // writes whole seconds.
    return jtxtfdSecondsLat.getText();
  }
  /**
   * Sets the longitude degree field to the specified text
   * @param text The text to be set in the longitude degree field.
   */
  public void setDegreeLongitude(String text) {
    jtxtfdDegreesLong.setText(text);
  }
  /**
   * Gets the text present in the longitude degree field
   * @return The text in the longitude degree field.
   */
  public String getDegreeLongitude() {
    // Returns the raw degree text, whose leading minus decides the sign of the whole longitude in
    // convertDMStoLongitude.
    return jtxtfdDegreesLong.getText();
  }
  /**
   * Sets the longitude minutes field to the specified text
   * @param text The text to be set in the longitude minutes field.
   */
  public void setMinutesLongitude(String text) {
    jtxtfdMinutesLong.setText(text);
  }
  /**
   * Gets the text present in the longitude minutes field
   * @return The text in the longitude minutes field.
   */
  public String getMinutesLongitude() {
    return jtxtfdMinutesLong.getText();
  }
  /**
   * Sets the longitude seconds field to the specified text
   * @param text The text to be set in the longitude seconds field.
   */
  public void setSecondsLongitude(String text) {
    jtxtfdSecondsLong.setText(text);
  }
  /**
   * Gets the text present in the longitude seconds field
   * @return The text in the longitude seconds field.
   */
  public String getSecondsLongitude() {
    // Read by convertDMStoLongitude and by the blank checks in the longitude Convert handler.
    return jtxtfdSecondsLong.getText();
  }


}
