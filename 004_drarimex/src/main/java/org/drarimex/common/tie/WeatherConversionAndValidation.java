package org.drarimex.common.tie;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Vector;

/**
 * A set of utility methods that are meant to handle the conversion
 * and validation of data coming from the Weather Client.
 *
 */
public class WeatherConversionAndValidation {

    private static final boolean DEBUG = false;

    /**
     * Method to call all of the validations as a use case for calling validations
     * with reflection.
     * @param rawWeatherData Vector of TIEWO_DataObjects containing the raw data
     * @param messages Vector containing the messages that are created from validations
     */
    public static void doValidations(Vector rawWeatherData, Vector messages) {
        // do some validations...
        checkGeneralObservationInfo(rawWeatherData, messages);

        // Every check adds to the same messages vector and none stops early, so one pass reports
        // every problem.
        checkForDuplicateData(rawWeatherData, messages);
        // For each wedather observation
        for (int i = 0; i < rawWeatherData.size(); i++) {
            TIEWO_DataObject weatherObs =
                    (TIEWO_DataObject) rawWeatherData.elementAt(i);

            // For each weather property for this weather observation, evaluate the units and find an appropriate
            // Validation class
            // if certain units don't require validation, don't make this part call the validation routines for
            // that class

            for (int j = 0; j < weatherObs.getWeatherPropertiesVector().size(); j++) {
                TIEWeatherProperty prop = (TIEWeatherProperty) weatherObs.getWeatherPropertiesVector().elementAt(j);
                String value = prop.getValue();
                String units = prop.getUnits();
                long propTypeId = prop.getWeatherObsPropTypeId();
                // A NullPointerException anywhere in one property's handling skips that property
                // without adding a message.
                try {
                    // getWeatherUnitsValidationClass never returns null, so only null or empty
                    // units skip validation.
                    if (units == null || units.equals("") || prop.getWeatherUnitsValidationClass() == null) {
                        // Don't validate and go to the next interation of the loop
                    } else if (units.equalsIgnoreCase("Compass")) {
                        DirectionProperties dp = new DirectionProperties();
                        dp.validateCompass(value, messages);
                    } else {
                        try {
                            // The validation class must itself declare validate(String, Vector).
                            // getDeclaredMethod does not find inherited methods.
                            Class[] argumentTypes = new Class[2];
                            argumentTypes[0] = Class.forName("java.lang.String");
                            argumentTypes[1] = Class.forName("java.util.Vector");
                            Object[] arguments = new Object[2];
                            arguments[0] = value;
                            arguments[1] = messages;
                            Class methodClass = null;
                            String validationClassName = prop.getWeatherUnitsValidationClass();
                            if (validationClassName != null && validationClassName.length() > 0) {
                                // A name that cannot be loaded is printed and the default is used.
                                try {
                                    methodClass = Class.forName(validationClassName);
                                } catch (ClassNotFoundException cnfe) {
                                    System.out.println(validationClassName);
                                    cnfe.printStackTrace();
                                }
                            }
                            if (methodClass == null) {
                                // default to a dummy validation class
                                methodClass = NoUnitValidation.class;
                            }

                            // The class needs an accessible no-argument constructor. Otherwise the
                            // failure is only printed and no message is added.
                            Object x1 = methodClass.newInstance();
                            Method theMethod = methodClass.getDeclaredMethod("validate", argumentTypes);
                            theMethod.invoke(x1, arguments);
                        } catch (ClassNotFoundException cnfe) {
                            System.out.println(prop.getWeatherUnitsValidationClass());
                            cnfe.printStackTrace();
                        } catch (NoSuchMethodException nsme) {
                            nsme.printStackTrace();
                        } catch (InvocationTargetException ite) {
                            // An exception thrown inside validate, such as NumberFormatException
                            // from parsing, arrives here wrapped. This is the path that reports
                            // invalid values to the user.
                            messages.addElement("Validation Failed for: " + value + " " + units + "\n" +
                                    " Value entered is an invalid value: correct and try again.");
                        } catch (IllegalAccessException iae) {
                            iae.printStackTrace();
                        } catch (InstantiationException ie) {
                            ie.printStackTrace();
                        } catch (NumberFormatException ne) {
                            System.out.println("Validation Failed for: " + value + " " + units);
                            messages.addElement("Validation Failed for: " + value + " " + units + "\n" +
                                    " Value entered is an invalid value: correct and try again.");
                        }
                    }
                } catch (NullPointerException npe) {
                    // Missing data, don't validate
                }
            }// end for each property
        }// end for each weather observation
    }// end doValidations

    /**
     * Method to handle the instantiation of a property class and call the
     * specified conversion method with reflection.  The conversion
     * methods should be named using convert_xx_yy convention where xx is the 'from'
     * standard and yy is the 'to' standard.
     *
     * @param fromStandard The original standard
     * @param toStandard The resulting (converted) standard
     * @param values The actual values that will be passed to the conversion
     * routine.
     * @param argumentTypes Array of Class objects holding objects of the
     * type for each argument passed in the values parameter.
     * @param propertyClassName Class name which contains the conversion
     * methods for a certain property
     * @return double containing the returned value of the conversion
     * @throws IllegalStateException if the conversion could not be performed
     */
    public static double doConversion(long fromStandard, long toStandard,
            Object[] values, Class[] argumentTypes,
            String propertyClassName) {
        double ret = 0;
        Class methodClass = null;
        Object method = null;
        Method theMethod = null;

        // Try to create the class and the method
        try {
            // An instance is created even when the conversion method is static; invoke ignores the
            // instance for static methods.
            methodClass = Class.forName(propertyClassName);
            method = methodClass.newInstance();

            // Example: fromStandard 2 and toStandard 1 give "convert_2_1".
            String methodName = "convert_" + fromStandard + "_" + toStandard;

            theMethod = methodClass.getDeclaredMethod(methodName,
                    argumentTypes);

            // The method must return double, which invoke boxes as Double.
            ret = ((Double) theMethod.invoke(method, values)).doubleValue();

            // Manage exceptions and errors
        } catch (Exception e) {
            throw new IllegalStateException("Conversion from " + fromStandard + " to " + toStandard + " failed", e);
        } // end try/catch

        return ret;
    }

    /**
     * Rounds to one decimal and prints each step. Example: 2.345 becomes 23.45, rounds to 23 and
     * returns 2.3. Also -0.05 becomes -0.5, rounds to 0 and returns 0.0.
     */
    public static double precisionRounding(double f) {
        System.out.println("Input: " + f);
        f = f * 10.0;
        System.out.println("Shifted: " + f);
        long rounded = Math.round(f);
        System.out.println("Rounded: " + rounded);
        double r = ((double) rounded) / 10.0;
        System.out.println("Returning: " + r);
        return r;
    }

    /**
     * Method to check some basic information for a weather observation
     * such as zip code, lat and long, or city state and information
     * about facility name and observation date time.
     *
     * If there are any items that are missing, an element is entered into
     * the messages Vector.
     *
     * @param rawWeatherData Vector of weather observations, in the form of
     * TIEWO_DataObject objects.
     * @param messages Vector that will be populated with error messages
     */
    public static void checkGeneralObservationInfo(Vector rawWeatherData,
            Vector messages) {
        // Hashset for storing facility name strings in
        // to provide duplicate checking on the
        // facility name field
        HashSet set = new HashSet();

        // Each observation is checked on its own, so the same message can appear once per
        // observation.
        for (int i = 0; i < rawWeatherData.size(); i++) {
            TIEWO_DataObject weatherObs =
                    (TIEWO_DataObject) rawWeatherData.elementAt(i);

            /** Check for facility name */
            // Check for existence of any facility name
            if (weatherObs.getFacilityName() == null) {
                messages.add("You must enter a Name for a Weather Observation Site");
            } else if (weatherObs.getFacilityName().length() == 0) {
                messages.add("You must enter a Name for a Weather Observation Site");
            }

            /** Check for Date Time Observed */
            // Check for existence of any observation date
            if (weatherObs.getDateString() == null) {
                // A missing facility name prints as "null" in this prefix.
                messages.add(weatherObs.getFacilityName() + ": " +
                        "You must enter a Date/Time of Observation");
            } else if (weatherObs.getDateString().length() == 0) {
                messages.add(weatherObs.getFacilityName() + ": " +
                        "You must enter a Date/Time of Observation");
            }

            /** Check for a zip code, lat/long, or city, state */
            // If zip, lat and long, or city and state do not exist - tack on a note
            // to the error message string
            if (weatherObs.getAddress().getZip() == null || weatherObs.getAddress().getZip().length() == 0) {
                String additionalInfo = "";
                if (weatherObs.getAddress().getCity() == null ||
                        weatherObs.getAddress().getStateCode().getCode() == null ||
                        weatherObs.getAddress().getCity().length() == 0 ||
                        weatherObs.getAddress().getStateCode().getCode().length() == 0) {

                    // City and State missing, try lat/long
                    if (weatherObs.getAddress().getLatitudeCoordinate() == 0.0 ||
                            weatherObs.getAddress().getLongitudeCoordinate() == 0.0) {
                        // Lat and long missing, or something was 0
                        messages.add(weatherObs.getFacilityName() + ": " +
                                "You must provide either a zip code, city and state or \n latitude and longitude coordinates for a site");
                    }
                }
            }

            /** Collect unique facility names */
            // If the facility name doesn't already exist, add it
            if (set.contains(weatherObs.getFacilityName()) == false) {
                set.add(weatherObs.getFacilityName());
            }

        }// end for each weather observation
    }// end checkGeneralObservationInfo(Vector, Vector)

    public static void checkForDuplicateData(Vector RawWeatherData, Vector messages) {
        // found holds only the current observation's properties and is cleared after each one, so
        // the same type in different observations is not reported.
        Vector found = new Vector();
        // This shallow copy fixes the list of observations being walked, but the observation
        // objects are still shared.
        RawWeatherData = (Vector) RawWeatherData.clone();
        String pre = "Error: Weather Property ";
        String post = " already exists, you may only enter a weather property once.";

        for (int i = 0; i < RawWeatherData.size(); i++) {
            TIEWO_DataObject weatherObs = (TIEWO_DataObject) RawWeatherData.elementAt(i);
            Vector props = (Vector) weatherObs.getWeatherPropertiesVector().clone();

            // for each property in this weather observation
            for (int j = 0; j < props.size(); j++) {
                TIEWeatherProperty newProp = (TIEWeatherProperty) props.elementAt(j);

                // Compare against the properties already seen in this observation
                for (int m = 0; m < found.size(); m++) {
                    TIEWeatherProperty prop = (TIEWeatherProperty) found.elementAt(m);
                    // Properties match by type id, so two properties with an unset -1 id are also
                    // reported. Each repeat reports once per earlier match, so three of one type
                    // give 1 + 2 = 3 messages.
                    if (newProp.getWeatherObsPropTypeId() == prop.getWeatherObsPropTypeId()) {
                        messages.add(weatherObs.getFacilityName() + ": " + newProp.getName() + post);
                    }
                }

                // Remember this weather property
                found.add(newProp);
            }
            // Done looking for duplicates
            found.removeAllElements();
        }// end for each weather observation
    }
}// End for WeatherConversionAndValidation class.
