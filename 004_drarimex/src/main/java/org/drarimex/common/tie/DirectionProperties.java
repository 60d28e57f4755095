/*
 * Checks and converts wind-direction values that come either as degrees or as 16-point compass
 * names. A numeric check throws on bad input, while the compass check adds explanatory lines to a
 * caller's message Vector. Another method maps a compass name to an image file name unless the
 * property's units are degrees. A static helper turns a compass name into degrees in steps of
 * 22.5.
 */
package org.drarimex.common.tie;

import java.util.Vector;

public class DirectionProperties extends WeatherUnitProperty
{
    /**
     * Accepts any number from 0.0 to 360.0 inclusive. Both an unparsable string and an
     * out-of-range value end in NumberFormatException. For example, "360" passes, "361" throws,
     * and "NaN" parses but fails both comparisons, so it throws too.
     */
    public void validate ( String val, Vector messages) throws NumberFormatException {
        double doubleVal = Double.parseDouble ( val );
        if ( !((0.0 <= doubleVal) && (doubleVal <= 360.0)) ) {
            throw new NumberFormatException ();
        }

    }

    /**
     * Compares the value against the 16 compass points, ignoring case, so "nne" and "NNE" both
     * pass. Only a value matching none of them sets invalidValue. A null val throws
     * NullPointerException at the first comparison.
     */
    public void validateCompass ( String val, Vector messages) {
        boolean invalidValue = false;
        if (val.compareToIgnoreCase("N")!=0) {
            if (val.compareToIgnoreCase("NNE")!=0) {
                if (val.compareToIgnoreCase("NE")!=0) {
                    if (val.compareToIgnoreCase("ENE")!=0) {
                        if (val.compareToIgnoreCase("E")!=0) {
                            if (val.compareToIgnoreCase("ESE")!=0) {
                                if (val.compareToIgnoreCase("SE")!=0) {
                                    if (val.compareToIgnoreCase("SSE")!=0) {
                                        if (val.compareToIgnoreCase("S")!=0) {
                                            if (val.compareToIgnoreCase("SSW")!=0) {
                                                if (val.compareToIgnoreCase("SW")!=0) {
                                                    if (val.compareToIgnoreCase("WSW")!=0) {
                                                        if (val.compareToIgnoreCase("W")!=0) {
                                                            if (val.compareToIgnoreCase("WNW")!=0) {
                                                                if (val.compareToIgnoreCase("NW")!=0) {
                                                                    if (val.compareToIgnoreCase("NNW")!=0) {
                                                                        invalidValue = true;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // On failure, it appends six lines to messages: the rejected value followed by the list of
        // accepted formats. A valid value leaves messages untouched.
        if (invalidValue) {
            messages.add( val +" is an invalid value for Wind Direction.");
            messages.add( "    Please enter a value in one of the following Formats:");
            messages.add( "        N, NNE, NE, ENE,");
            messages.add( "        E, ESE, SE, SSE,");
            messages.add( "        S, SSW, SW, WSW,");
            messages.add( "        W, WNW, NW, NNW");
        }

    }

    /**
     * Method to get the name of the Weather Vane compass image
     * which corresponds to the supplied direction.
     *
     * @return String the file name for the gif image of the Weather Vane
     *                pointing in the supplied direction, or null when the
     *                units are degrees or the direction is unknown
     */
    
    public String getImageFileName( TIEWeatherProperty winddir, String valueStr, String size ) {
        String imageFileName = null;
        
        // The units check ignores case, so "degrees" also returns null. Any other units fall
        // through to the compass lookup.
        if (winddir.getUnits().equalsIgnoreCase("Degrees")) {
            imageFileName = null;
            
        } else {
            // Case-insensitive match of the 16 compass names, each to its own lowercase .gif name.
            // For example, "Sw" gives "sw.gif". A name outside the list leaves the result null.
            if (valueStr.compareToIgnoreCase("N") == 0) {
                imageFileName = "n.gif";
            } else if (valueStr.compareToIgnoreCase("NNE") == 0) {
                imageFileName = "nne.gif";
            } else if (valueStr.compareToIgnoreCase("NE") == 0) {
                imageFileName = "ne.gif";
            } else if (valueStr.compareToIgnoreCase("ENE") == 0) {
                imageFileName = "ene.gif";
            } else if (valueStr.compareToIgnoreCase("E") == 0) {
                imageFileName = "e.gif";
            } else if (valueStr.compareToIgnoreCase("ESE") == 0) {
                imageFileName = "ese.gif";
            } else if (valueStr.compareToIgnoreCase("SE") == 0) {
                imageFileName = "se.gif";
            } else if (valueStr.compareToIgnoreCase("SSE") == 0) {
                imageFileName = "sse.gif";
            } else if (valueStr.compareToIgnoreCase("S") == 0) {
                imageFileName = "s.gif";
            } else if (valueStr.compareToIgnoreCase("SSW") == 0) {
                imageFileName = "ssw.gif";
            } else if (valueStr.compareToIgnoreCase("SW") == 0) {
                imageFileName = "sw.gif";
            } else if (valueStr.compareToIgnoreCase("WSW") == 0) {
                imageFileName = "wsw.gif";
            } else if (valueStr.compareToIgnoreCase("W") == 0) {
                imageFileName = "w.gif";
            } else if (valueStr.compareToIgnoreCase("WNW") == 0) {
                imageFileName = "wnw.gif";
            } else if (valueStr.compareToIgnoreCase("NW") == 0) {
                imageFileName = "nw.gif";
            } else if (valueStr.compareToIgnoreCase("NNW") == 0) {
                imageFileName = "nnw.gif";
            }
        }
        return imageFileName;
    }

    /**
     * Every comparison runs, but the 16 names are distinct, so at most one assigns degrees. Points
     * are 22.5 degrees apart, so for example "ESE", the fifth point after north, gives 5 × 22.5 =
     * 112.5. North maps to 360 rather than 0, and any other string stays at -1. A null compass
     * throws NullPointerException.
     */
    public static double convert_11_12( String compass ) {
        double degrees = -1.0d;

/*
 * Converts direction from compass values to degrees;
 * unknown values give -1.
 */
 	
 		
  	           if (compass.compareToIgnoreCase("N") == 0) { degrees = 360.0d; }
  	           if (compass.compareToIgnoreCase("NNE") == 0) { degrees = 22.5d; }
  	           if (compass.compareToIgnoreCase("NE") == 0) { degrees = 45.0d; }
  	           if (compass.compareToIgnoreCase("ENE") == 0) { degrees = 67.5d; }
  	           if (compass.compareToIgnoreCase("E") == 0) { degrees = 90.0d; }
  	           if (compass.compareToIgnoreCase("ESE") == 0) { degrees = 112.5d; }
  	           if (compass.compareToIgnoreCase("SE") == 0) { degrees = 135.0d; }
  	           if (compass.compareToIgnoreCase("SSE") == 0) { degrees = 157.5d; }
  	           if (compass.compareToIgnoreCase("S") == 0) { degrees = 180.0d; }
  	           if (compass.compareToIgnoreCase("SSW") == 0) { degrees = 202.5d; }
  	           if (compass.compareToIgnoreCase("SW") == 0) { degrees = 225.0d; }
  	           if (compass.compareToIgnoreCase("WSW") == 0) { degrees = 247.5d; }
  	           if (compass.compareToIgnoreCase("W") == 0) { degrees = 270.0d; }
  	           if (compass.compareToIgnoreCase("WNW") == 0) { degrees = 292.5d; }
  	           if (compass.compareToIgnoreCase("NW") == 0) { degrees = 315.0d; }
  	           if (compass.compareToIgnoreCase("NNW") == 0) { degrees = 337.5d; }
  	  
  	          // Callers can test for a negative result to detect an unrecognized name, since every
  	          // valid result lies between 22.5 and 360.
  	          return degrees;

  	       }


}
