package org.drarimex.common;

/**
* Handles field justification by either trimming the field or right padding
* the field with blanks.
*/
public class FieldFormatter {
  public static String newLine = System.getProperty("line.separator");

  /**
   * Pads only and never trims. A maxLength of 0 disables trimming.
   */
  public static String pad(String s, int length) {
  	return pad(s, length, 0);
  }

  public static String pad(int s, int length) {
  	return pad(String.valueOf(s), length, 0);
  }

  public static String pad(long s, int length) {
  	return pad(String.valueOf(s), length, 0);
  }

  public static String pad(float s, int length) {
  	return pad(String.valueOf(s), length, 0);
  }

  public static String pad(double s, int length) {
  	return pad(String.valueOf(s), length, 0);
  }

  public static String pad(String s, int minLength, int maxLength) {
  	return pad(s, minLength, maxLength, ' ', false);
  }

  /**
  * Pad the string so that it is at least of a certain length and at most of a
  * certain length.
  */
  public static String pad(String s, int minLength, int maxLength, char charSeed, boolean doBackfill) {
  	String rv = s;
  	if (rv == null) rv = "";

  	if (minLength > 0) {
  		if (doBackfill) {
  			while (rv.length() < minLength)
  				rv = charSeed + rv;
  		} else {
  			while (rv.length() < minLength)
  				rv += charSeed;
  		}
  	}

  	if (maxLength > 0) {
	  	while (rv.length() > maxLength)
	  		rv = rv.substring(0,rv.length()-1); // Remove the last character.
	  }

  	return rv;
  }
}
