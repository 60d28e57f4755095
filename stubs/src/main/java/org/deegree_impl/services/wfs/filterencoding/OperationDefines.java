/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.services.wfs.filterencoding;

/** The names of the filter operations by their ids; 9 is the bounding box operation. */
public class OperationDefines {
    private static final String[] NAMES = { "Equals", "Disjoint", "Touches", "Within", "Overlaps", "Crosses",
        "Intersects", "Contains", "DWithin", "BBOX", "Beyond" };

    public static String getNameById(int id) {
        return (id >= 0 && id < NAMES.length) ? NAMES[id] : null;
    }
}
