/* Stand-in for the Oracle Spatial utility class (not served by any registry): only the members the project calls. */
package oracle.spatial.util;

/** Helpers for ordinate lists. */
public class Util {
    /** The numbers of a list separated by commas and/or white space, e.g. "38.5,-120.2 39,-121". */
    public static double[] convert(String ordinates) {
        String[] parts = ordinates.trim().split("[,\\s]+");
        double[] result = new double[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Double.parseDouble(parts[i]);
        }
        return result;
    }
}
