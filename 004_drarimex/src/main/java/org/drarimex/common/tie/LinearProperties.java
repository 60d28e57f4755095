/*
 * A linear weather unit property whose validation only requires the text to parse as a double. It
 * has no image, and it offers two static conversions that are the inverse of each other.
 */
package org.drarimex.common.tie;

import java.util.Vector;

public class LinearProperties extends WeatherUnitProperty {
      
   /**
    * Bad input throws NumberFormatException; nothing is added to errors.
    */
   public void validate(String testData,Vector errors)
      throws NumberFormatException {
      double value = Double.parseDouble(testData);
   }

   public String getImageFileName(TIEWeatherProperty source,String toDisplay,String units) {
      return null;
   }

   /**
    * Multiplies by 12 × 2.54 / 100 = 0.3048, so "1" gives 0.3048.
    */
   public static double convert_13_14(String toConvert) {
      return ((Double.parseDouble(toConvert) * 12 * 2.54) / 100);
   }

   /**
    * The inverse: it divides by 0.3048, so "0.3048" gives 1.0 up to rounding.
    */
   public static double convert_14_13(String toConvert) {
      return ((Double.parseDouble(toConvert) * 100) / 2.54) / 12;
   }

}
