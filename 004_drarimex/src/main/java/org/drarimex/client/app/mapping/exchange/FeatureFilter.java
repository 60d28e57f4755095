package org.drarimex.client.app.mapping.exchange;

/**
 * Implementations decide for each feature whether it passes. applyFilter returns the feature
 * itself on a match and null otherwise, so callers must treat null as "skip this feature". The
 * string tags below name which checks a read applies: none, geometry only, attributes only, or
 * both.
 */
public interface FeatureFilter {

    // ---------------  Static Filter Tags ---------------

    public static final String READ_ALL_FEATURES_FROM_A_SOURCE = "NO_FILTER";
    // When this filter is active all features with in the source will be read.

    public static final String READ_FEATURES_WITH_GEOMETRY_FILTER = "GEOMETRY_FILTER";
    // When this filter is active only those features with in the source that correspond to the
    // geometry filter, will be read from the source.

    public static final String READ_FEATURES_WITH_FEATURE_FILTER = "FEATURE_FILTER";
    // When this filter is active only those features with in the source that correspond to the
    // feature filter, will be read from the source.

    public static final String READ_FEATURES_WITH_FEATURE_AND_GEOMETRY_FILTER = "FILTER_BOTH_GEOMETRY_AND_FEATURES";
    // When this filter is active only those features with in the source that correspond to the
    // feature and geometry filter, will be read from the source.

    // ----------------------------------------------


    /**
     * Applies the given filter to the geometry and feature attributes of the passed feature.
     * If the feature satisfies a fit filter type then the feature will be returned, else it will be returned
     * as null.
     * For example the passed geometry may have the type of FEATURE_FILTER in which case the feature attributes
     * should be checked to see if they meet the passed filter condition, if they do then they should be returned
     * else null will be returned.
     *
     * @param feature The feature object that should be checked agains the filter.
     * @param filter  An object that defines the filter.
     * @return the feature if it satisfies the passed filter, null otherwise.
     */
    public Feature applyFilter(Feature feature, Object[] filter);
}
