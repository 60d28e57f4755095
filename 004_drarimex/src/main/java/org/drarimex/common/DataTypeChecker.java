package org.drarimex.common;

public class DataTypeChecker {

	/**
	 * Return a string as a Integer (i.e. "1" returns new Integer(1);
	 *
	 * @param text The value to convert to an Integer.
	 * @return The passed in value as an Integer, or null if conversion could not
	 *          be performed.
	 */
	public static Integer isInteger(String text) {

		if (text != null) {
			try {
				// Parses decimal text only. Values outside the int range return null, like any
				// other unparsable text.
				return new Integer(text);
			} catch (NumberFormatException nfe) {
				return null;
			}
		} else {
			return null;
		}
	}


	/**
	 * Return a string as a short (i.e. "1" returns new Short(1);
	 *
	 * @param text The value to convert to a short.
	 * @return The passed in value as a Short, or null if conversion could not
	 *          be performed.
	 */
	public static Short isShort(String text) {

		if (text != null) {
			try {
				// Text outside -32768..32767 returns null.
				return new Short(text);
			} catch (NumberFormatException nfe) {
				return null;
			}
		} else {
			return null;
		}
	}


	/**
	 * Return a string as a Long (i.e. "1" returns new Long(1);
	 *
	 * @param text The value to convert to a Long.
	 * @return The passed in value as a Long, or null if conversion could not
	 *          be performed.
	 */
	public static Long isLong(String text) {

		if (text != null) {
			try {
				return new Long(text);
			} catch (NumberFormatException nfe) {
				return null;
			}
		} else {
			return null;
		}
	}


	/**
	 * Return a string as a Float (i.e. "1.5" returns new Float(1.5);
	 *
	 * @param text The value to convert to a Float.
	 * @return The passed in value as a Float, or null if conversion could not
	 *          be performed.
	 */
	public static Float isFloat(String text) {

		if (text != null) {
			try {
				return new Float(text);
			} catch (NumberFormatException nfe) {
				return null;
			}
		} else {
			return null;
		}
	}


	/**
	 * Return a string as a Double (i.e. "1.5" returns new Double(1.5);
	 *
	 * @param text The value to convert to a Double.
	 * @return The passed in value as a Double, or null if conversion could not
	 *          be performed.
	 */
	public static Double isDouble(String text) {

		if (text != null) {
			try {
				return new Double(text);
			} catch (NumberFormatException nfe) {
				return null;
			}
		} else {
			return null;
		}
	}


	/**
	 * If the value is not a number, return it with newlines replaced by spaces and
	 * trimmed.
	 *
	 * @param text The value to save as a String.
	 * @return The passed in value as a String, or null if it is null or a number.
	 */
	public static String isString(String text) {

		String returnStr = null;
		// Any text that parses as a number returns null. This includes forms Float and Double
		// accept, such as "NaN", "Infinity", "1.5f" and numbers with surrounding blanks.
		if (text != null) {
			// First check if the value is number
			if (isInteger(text) != null)
				return null;
			else if (isShort(text) != null)
				return null;
			else if (isLong(text) != null)
				return null;
			else if (isFloat(text) != null)
				return null;
			else if (isDouble(text) != null)
				return null;
			else {
				// Only newlines become spaces. A carriage return inside the text stays; trim
				// removes it only at the ends.
				returnStr = text.replace('\n', ' ');
				return returnStr.trim();
			}
		} else {
			return null;
		}
	}


	public static void main(String argv[]) {

		String a = new String("23456");
		System.out.println(isInteger(a).intValue());
		a = null;
		a = new String("57");
		System.out.println(isShort(a).shortValue());
		a = null;
		a = new String("987654321");
		System.out.println(isLong(a).longValue());
		a = null;
		a = new String("456.768");
		System.out.println(isFloat(a).floatValue());
		a = null;
		a = new String("12345.67890");
		System.out.println(isDouble(a).doubleValue());
		a = null;
		a = new String("S57");
		System.out.println(isString(a));
	}

}
