package org.drarimex.common.tie;

import java.util.Vector;

/**
 * Class for validating temperature (F & C)
 */
public class TemperatureProperties extends WeatherUnitProperty {

  /**
   * This checks only that the text parses as a double; "NaN" and "Infinity" also pass. messages is
   * never written. A failure surfaces as NumberFormatException, which arrives wrapped in
   * InvocationTargetException when validate is called through reflection.
   */
  public void validate(String data, Vector messages)throws NumberFormatException {
    // without exception, the format is valid
    double f = Double.parseDouble(data);
  }

  /**
   * utility function that takes a string value of the temperature,
   * and returns the string representing the name of the file containing the temperature image.
   */
  public String getImageFileName(TIEWeatherProperty prop, String value, String units) {
    String img = "";
    double input = Double.parseDouble(value);
    // The cast truncates toward zero, so 72.9 gives "72.gif" and -0.5 gives 0, which makes the
    // file "m0.gif".
    int temp = Math.abs((int) input);
    if (units.equalsIgnoreCase("Deg.F")) {
      // The accepted Fahrenheit range is -130 to 140 inclusive. Any units other than "Deg.F" use
      // the Celsius bounds below.
      if (input > 140 || input < -130) {
        img = "OutOfRangeTemp.gif";
      } else if (value.startsWith("-")) {
        img = "m" + temp + ".gif";
      } else {
        img = temp + ".gif";
      }

    } else {
      if (input > 60 || input < -46) {
        img = "OutOfRangeTemp.gif";
      } else if (value.startsWith("-")) {
        img = "cm" + temp + ".gif";
      } else {
        img = "c" + temp + ".gif";
      }
    }
    return img;
  }

  /**
   * Standard conversion function. This function should be invoked by
   * its string name through reflection.
   *
   */
  public static double convert_2_1(String indata) {
    double temp = Double.parseDouble(indata);
    // By this formula, standard 2 is Fahrenheit and standard 1 Celsius. Example: 212 gives 100.
    temp = 5.0 * (temp - 32.0) / 9.0;
    // Math.round rounds half up, so -0.5 becomes 0.
    return Math.round(temp); // round to no decimal places

  }

  public static double convert_1_2(String indata) {
    double temp = Double.parseDouble(indata);
    // Example: 37 gives 98.6, which rounds to 99.
    temp = temp * 9.0 / 5.0 + 32.0;
    return Math.round(temp); // round to no decimal places


  }
}
