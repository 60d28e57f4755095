package org.drarimex.common.tie;

import java.io.Serializable;

/**
 * This object is a small class that stores the data relating to a weather unit.
 */
public class TIEWeatherUnit implements Serializable {
  private String screenLabel = "";
  private long   id = -1;
  /**
   * Stays null until setValidationClass is called, since the constructor does not set it.
   */
  private String validationClass = null;

  /**
   * This is the only constructor, so every unit must have a label and an id.
   */
  public TIEWeatherUnit(String screenLabel, long id) {
    this.screenLabel = screenLabel;
    this.id = id;
  }

  public String getScreenLabel() {
    return screenLabel;
  }

  public long getId() {
    return id;
  }

  public void setScreenLabel(String s) {
    screenLabel = s;
  }

  public void setId(long id) {
    this.id = id;
  }

  // set a corresponding validation class
  public void setValidationClass(String s) {
    this.validationClass = s;
  }

  // Return a validation class
  public String getValidationClass() {
    return validationClass;
  }
}
