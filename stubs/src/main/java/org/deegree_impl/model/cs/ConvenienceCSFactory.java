/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.cs;

/** Knows the geographic system EPSG:4326 (WGS 84 latitude/longitude) only; other codes give null. */
public class ConvenienceCSFactory {
    private static final ConvenienceCSFactory INSTANCE = new ConvenienceCSFactory();

    public static ConvenienceCSFactory getInstance() {
        return INSTANCE;
    }

    public CoordinateSystem getCSByName(String name) {
        return "EPSG:4326".equalsIgnoreCase(name) ? new CoordinateSystem("EPSG:4326") : null;
    }
}
