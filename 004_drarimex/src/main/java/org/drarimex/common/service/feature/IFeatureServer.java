/*
 * Declares the operations a feature server offers to FeatureService: configure once from a URL and
 * a server name, then look up feature types, build records from source content, and query, insert,
 * update, delete or save them.
 */
package org.drarimex.common.service.feature;

import java.net.URL;
import java.util.Collection;
import java.util.Map;

import org.drarimex.common.gis.feature.FeatureTypeConfig;

public interface IFeatureServer
{
    public FeatureTypeConfig createFeatureType(String featureType);
    public void configure(URL anURL, String serverName);
    public Collection createFeature(FeatureTypeConfig config, Object aSourceContent);
    public boolean saveFeature(String aFeatureType, Object aSourceContent);
    public Collection getFeature(String aFeatureType, Map aComparisonConstraint);
    public boolean deleteFeature(String aFeatureType, Map aComparisonConstraint);
    public boolean insertFeature(FeatureTypeConfig config, Collection records);
    public boolean updateFeature(FeatureTypeConfig config, Collection records);
}
