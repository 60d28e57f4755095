/*
 * Weather unit property that validates a value only by parsing it as a double, and offers static
 * convert_X_Y methods built from the two factors 33.86 and 2.54. Each convert_X_Y has an inverse
 * convert_Y_X, and the 7/6 pair passes through the 5 step.
 */
package org.drarimex.common.tie;

import java.util.Vector;

public class BarometricPressureProperties extends WeatherUnitProperty {
        
        public BarometricPressureProperties() 
        {
               
                
        }
        
        /**
         * Only parse success matters: an unparsable value throws NumberFormatException, and a null
         * value throws NullPointerException from Double.parseDouble.
         */
        public void validate(String value, Vector messages) throws NumberFormatException 
        {
                Double.parseDouble(value);
        }
        
        public String getImageFileName(TIEWeatherProperty weatherProp, String measurementSystem, String type) 
        {
                return null;
        }
        
        /**
         * Example: "33.86" gives 1.0, and convert_5_7 reverses it, so "1" gives 33.86.
         */
        public static double convert_7_5(String value)
        {
        	return Double.parseDouble(value)/33.86;
        }

	/**
	 * Chains the 7-to-5 division with the 5-to-6 multiplication, so "33.86" becomes 1.0 and then
	 * 2.54.
	 */
	public static double convert_7_6(String value)
        {
                double retVal=Double.parseDouble(value)/33.86;
                return retVal*2.54;
        }

        public static double convert_5_6(String value)
        {
                return Double.parseDouble(value)*2.54;
        }

        public static double convert_5_7(String value)
        {
                return Double.parseDouble(value)*33.86;
        }

	public static double convert_6_5(String value)
        {
                return Double.parseDouble(value)/2.54;
        }

        public static double convert_6_7(String value)
        {
                double retVal=Double.parseDouble(value)/2.54;
                return retVal*33.86;
        }
        
}
