package org.drarimex.common.tie;

import java.io.Serializable;
import java.util.Vector;

/**
 * TIEWeatherProperty is part of a composit java class, interconnecting
 * all of the classes associated with a Weather Observation.
 *
 * Used to store a weather observation property name, value, and type.
 *
 */
public class TIEWeatherProperty implements Serializable {

  /**
   * -1 marks an unset id. hasImage and displayRank use the same default.
   */
  private long id = -1;
  private String name = null;
  private String value = null;
  private String units = null;
  private String screenLabel = "";
  private long weatherObsPropTypeId = -1;
  private long weatherObsPropTypeCogSourceId = -1;
  private long weatherUnitsId = -1;
  private String unitsValidationClass = null;
  private int hasImage = -1;
  private String imagePath = null;
  private int displayRank = -1;

  /**
   * addAllowedUnit stores TIEWeatherUnit objects here, while allowedValues holds Strings.
   */
  private Vector allowedUnits = new Vector();   // Vector of allowed units for this type
  private Vector allowedValues = new Vector();   // Vector of allowed values for this type

  public TIEWeatherProperty() {
  }

  public TIEWeatherProperty(String screenLabel, long weatherObsPropTypeId) {
    this.screenLabel = screenLabel;
    // The screen label doubles as the name until setName is called, and getPropertyValue matches
    // on that name.
    this.name = screenLabel;
    this.weatherObsPropTypeId = weatherObsPropTypeId;
  }
  public long getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public String getUnits() {
    return units;
  }

  public long getWeatherObsPropTypeId() {
    return weatherObsPropTypeId;
  }

  public long getWeatherObsPropTypeCogSourceId() {
    return weatherObsPropTypeCogSourceId;
  }

  public long getWeatherUnitsId() {
    return weatherUnitsId;
  }

  public String getScreenLabel() {
    return screenLabel;
  }

  /**
   * Method returns the allowed units.
   *
   * @return the Vector of allowed units
   */
  public Vector getAllowedUnits() {
    // This returns the live vector, not a copy.
    return allowedUnits;
  }

  /**
   * Method sets the allowed units.
   *
   * @param allowedUnits the Vector of allowed units
   */
  public void setAllowedUnits(Vector allowedUnits) {
    // If this is replaced with null, the next addAllowedUnit throws NullPointerException.
    this.allowedUnits = allowedUnits;
  }

  /**
   * Method adds an allowed unit.
   *
   * @param allowedUnit the allowed unit
   */
  public void addAllowedUnit(TIEWeatherUnit allowedUnit) {
    allowedUnits.addElement(allowedUnit);
  }

  /**
   *
   * @param screenLabel screen label
   */
  public void setScreenLabel(String screenLabel) {
    this.screenLabel = screenLabel;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public void setUnits(String units) {
    this.units = units;
  }

  public void setWeatherObsPropTypeId(long weatherObsPropTypeId) {
    this.weatherObsPropTypeId = weatherObsPropTypeId;
  }

  public void setWeatherObsPropTypeCogSourceId(long weatherObsPropTypeCogSourceId) {
    this.weatherObsPropTypeCogSourceId = weatherObsPropTypeCogSourceId;
  }

  public void setWeatherUnitsId(long weatherUnitsId) {
    this.weatherUnitsId = weatherUnitsId;
  }

  /**
   * Method sets the allowed values.
   *
   * @param allowedValues the Vector of allowed values
   */
  public void setAllowedValues(Vector allowedValues) {
    this.allowedValues = allowedValues;
  }

  /**
   * Method returns the allowed values.
   *
   * @return the Vector of allowed values
   */
  public Vector getAllowedValues() {
    return allowedValues;
  }

  /**
   * Method adds an allowed value.
   *
   * @param value allowed value
   */
  public void addAllowedValue(String value) {
    allowedValues.add(value);
  }

  /**
   *
   * @param validationClass validation class name
   */
  public void setWeatherUnitsValidationClass(String validationClass) {
    this.unitsValidationClass = validationClass;

  }

  /**
   *
   * @return the fully qualified path for the validation class
   */
  public String getWeatherUnitsValidationClass() {
    // The package prefix is always added, so the result is never null, even before a class name is
    // set. Use getWeatherUnitsValidationClassName to test whether one was set.
    return TIEConstants.VALIDATION_PACKAGE + "." +unitsValidationClass;
  }

  /**
   *
   * @return the validation class name
   */
  public String getWeatherUnitsValidationClassName() {
    return unitsValidationClass;
  }

  /**
   * Method returns true if this weather property has an image
   *
   * @return boolean containing the hasImage flag
   */
  public boolean hasImage() {
    boolean ret = false;
    // Only exactly 1 counts as having an image. The default -1, 0 and any other value mean no
    // image.
    if(hasImage == 1 ) {
      ret = true;
    }
    return ret;
  }

  /**
   * Method sets the hasImage flag
   *
   * @param hasImage the hasImage flag
   *
   */
  public void setHasImage(int hasImage) {
    this.hasImage = hasImage;
  }


  /**
   * Method gets the hasImage flag
   *
   * @return int containing the hasImage flag
   *
   */
  public int getHasImage() {
    return hasImage;
  }


  /**
   * Method returns image path
   *
   * @return String containing the image file path
   */
  public String getImagePath() {
    return imagePath;
  }

  /**
   * Method sets image path
   *
   * @param path the image file path
   */
  public void setImagePath(String path) {
    this.imagePath = path; 
  }

  /**
   * Returns -1 until a rank has been set.
   */
  public int getDisplayRank() {
    return displayRank;
  }

  public void setDisplayRank(int displayRank) {
    this.displayRank = displayRank;
  }
}
