package org.drarimex.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

public class DynamicObjectLoader {

	/**
	 * Creat a vector containing all the data retrieved from populating some class with data
	 * using reflection.
	 *
	 * @param className The name of the class to instantiate.
	 * @param colLst The columns to map the record values to.
	 * @param recordLst All the records being mapped to instances of the specified class.
	 * @return A vector of the object
	 */
	public Vector loadObjectVector(String className, Vector colLst, Vector recordLst) {

		// Constants
		final short SHORT_PRIMITIVE = 0;
		// These values are also the order of attempts. dataType++ relies on them running from
		// narrowest to widest with no gaps.
		final short INTEGER_PRIMITIVE = 1;
		final short LONG_PRIMITIVE = 2;
		final short FLOAT_PRIMITIVE = 3;
		final short DOUBLE_PRIMITIVE = 4;

		// Declarations
		Class cls = null;
		Object clsObj = null;
		Vector objVector = null;
		Vector rec = null;
		Method setMethods[] = null;
		Method setMth = null;
		String setMethodName = null;
		Object[] setMethodValLst = new Object[1];
		String colName = null;
		String colValStr = null;
		Short colValSht = null;
		Integer colValInt = null;
		Long colValLng = null;
		Float colValFlt = null;
		Double colValDbl = null;

		// Store all data into a vector
		objVector = new Vector();
		int i = 0;
		int j = 0;
		try {

			// Obtain the class for the specified obj
			cls = Class.forName(className);
			// Each record yields one new object, built by the no-argument constructor. Value j of
			// a record goes through the setter named "set" plus colLst entry j.
			for (i = 0; i < recordLst.size(); i++) {

				// Create a new object to populate using reflection
				clsObj = cls.newInstance();

				// Determine the current row values
				rec = (Vector)recordLst.elementAt(i);

				// Obtain the set* methods of the class
				setMethods = cls.getDeclaredMethods();

				// Go through all method names and determine which methods match
				// the method being searched for. If it exists, store it for
				// later use
				for (j = 0; j < rec.size(); j++) {

					// Determine method matches
					setMth = null;
					setMethodName = "set" + ((String)colLst.elementAt(j)).toString();
					// Only methods declared by the class itself are matched, first by name.
					// getMethod then also requires that setter to be public.
					for (int q = 0; q < setMethods.length; q++) {
						if (setMethods[q].getName().equals(setMethodName)) {

							Class[] setMethodClass = setMethods[q].getParameterTypes();
							try {
								setMth = cls.getMethod(setMethods[q].getName(), setMethodClass);

							} catch (NoSuchMethodException nmthe) {
								System.err.println("NoSuchMethodException");
								nmthe.toString();
							}
							break;
						}
					}

					if (setMth == null) continue;
					// Convert the record value and invoke the method
					// NOTE: The order of where these values are checked
					// is important. The most restrictive data types should
					// be checked first to avoid false conversions
					boolean continueChk = true;
					int dataType = SHORT_PRIMITIVE;
					// Each value is offered as a Short first. An IllegalArgumentException from
					// invoke moves dataType to the next wider type. Example: "42" for a String
					// setter is rejected as Short, Integer, Long, Float and Double before being
					// set as text.
					while (continueChk && dataType >= 0) {
						continueChk = false;
						try {
							colValStr = (String)rec.elementAt(j);
							if ((colValSht = DataTypeChecker.isShort(colValStr)) != null
											&& dataType == SHORT_PRIMITIVE) {
								setMethodValLst[0] = colValSht;
								setMth.invoke(clsObj, setMethodValLst);
								// Leaving with continueChk false ends the retry loop after a
								// successful call.
								continue;

							} else
								if ((colValInt = DataTypeChecker.isInteger(colValStr)) != null
												&& dataType <= INTEGER_PRIMITIVE) {
									setMethodValLst[0] = colValInt;
									setMth.invoke(clsObj, setMethodValLst);
									continue;

								} else
									if ((colValLng = DataTypeChecker.isLong(colValStr)) != null
													&& dataType <= LONG_PRIMITIVE) {
										setMethodValLst[0] = colValLng;
										setMth.invoke(clsObj, setMethodValLst);
										continue;

									} else
										if ((colValFlt = DataTypeChecker.isFloat(colValStr)) != null
														&& dataType <= FLOAT_PRIMITIVE) {
											setMethodValLst[0] = colValFlt;
											setMth.invoke(clsObj, setMethodValLst);
											continue;

										} else
											if ((colValDbl = DataTypeChecker.isDouble(colValStr)) != null
															&& dataType <= DOUBLE_PRIMITIVE) {
												setMethodValLst[0] = colValDbl;
												setMth.invoke(clsObj, setMethodValLst);
												continue;

											} else {
												// Fall back to the String value; a failure here ends the checks
												setMethodValLst[0] = colValStr;
												// Set before invoke so that, if the String call also
												// throws IllegalArgumentException, dataType++ yields
												// -1 and the loop stops.
												dataType = -2;
												setMth.invoke(clsObj, setMethodValLst);
											}
						} catch (IllegalArgumentException iae) {
							continueChk = true;
							dataType++;
						} catch (IllegalAccessException iace) {
							// Other invoke failures are reported and end the checks for this
							// value; the object is still added.
							System.err.println("IllegalAccessException");
							iace.toString();
						} catch (InvocationTargetException ite) {
							System.err.println("InvocationTargetException");
							ite.toString();
						}
					}
				}

				objVector.add(clsObj);
			}
		} catch (ClassNotFoundException cnfe) {
			System.err.println("ClassNotFoundException");
			cnfe.toString();
		} catch (InstantiationException ie) {
			System.err.println("InstantiationException");
			ie.toString();
		} catch (IllegalAccessException iace) {
			System.err.println("IllegalAccessException");
			iace.toString();
		}

		return objVector;
	}

}
