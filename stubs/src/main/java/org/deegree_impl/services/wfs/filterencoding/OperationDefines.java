/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.services.wfs.filterencoding;

/**
 * The names of the filter operations by their ids: the spatial operations from 0 (9 is the
 * bounding box), the comparison operations from 100 (100 is property-is-equal-to).
 */
public class OperationDefines {
    private static final String[] NAMES = { "Equals", "Disjoint", "Touches", "Within", "Overlaps", "Crosses",
        "Intersects", "Contains", "DWithin", "BBOX", "Beyond" };
    private static final String[] COMPARISONS = { "PropertyIsEqualTo", "PropertyIsLessThan", "PropertyIsGreaterThan",
        "PropertyIsLessThanOrEqualTo", "PropertyIsGreaterThanOrEqualTo", "PropertyIsLike", "PropertyIsNull", "PropertyIsBetween" };

    public static String getNameById(int id) {
        if (id >= 100 && id - 100 < COMPARISONS.length) return COMPARISONS[id - 100];
        return (id >= 0 && id < NAMES.length) ? NAMES[id] : null;
    }
}
