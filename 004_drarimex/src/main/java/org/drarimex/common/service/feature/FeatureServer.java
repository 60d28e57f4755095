/*
 * Loads the feature-type definitions for one named server from an XML configuration and carries
 * out save, get, insert, update and delete requests for those feature types. configure must run
 * first: it fills the featureTypes map and creates the geometry cache that createFeature hands to
 * every builder. Get and delete calls turn a feature name into its FeatureTypeConfig through
 * createFeatureType and delegate to GetFeature or DeleteFeature, while insert and update take the
 * config directly and delegate to InsertFeature or UpdateFeature. saveFeature chains these calls
 * into an upsert keyed on the record identifier read from the content object.
 */
package org.drarimex.common.service.feature;

import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.common.gis.feature.DefaultGeometryCache;
import org.drarimex.common.gis.feature.FeatureParser;
import org.drarimex.common.gis.feature.FeaturePropertyConfig;
import org.drarimex.common.gis.feature.FeatureTypeConfig;
import org.drarimex.common.gis.feature.IFeatureBuilder;
import org.drarimex.common.gis.feature.IGeometryCache;
import org.drarimex.common.tie.IncidentInfo;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class FeatureServer implements IFeatureServer
{
    private Logger log = Logger.getLogger("CMIS");
    /**
     * Maps each feature name, exactly as written in the configuration, to its FeatureTypeConfig,
     * in the document order of the FeatureType elements.
     */
    private LinkedHashMap featureTypes;
    /**
     * One cache shared by every builder that createFeature creates; each configure call replaces
     * it.
     */
    private IGeometryCache geometryCache;

    public void configure(URL anURL, String serverName)
    {
        try
        {
            FeatureTypeConfig featureConfig;
            // Both fields are rebuilt on each call, so configuring again drops the earlier feature
            // types instead of merging with them.
            featureTypes = new LinkedHashMap();
            geometryCache = new DefaultGeometryCache();

            SAXBuilder builder = new SAXBuilder();
            Document doc = builder.build(anURL);
            Element root = doc.getRootElement();

            List handlers = root.getChildren("Handlers");

            for (Element handlerElem : (List<Element>)handlers)
            {
                String configServerName = handlerElem.getChildText("ServerName");
                // Only Handlers whose ServerName matches the given name, ignoring case, are read;
                // a Handlers element without ServerName gives null here and is skipped, while a
                // null serverName throws and ends in the catch.
                if (serverName.equalsIgnoreCase(configServerName))
                {
                    List featureTypeList = handlerElem.getChildren("FeatureType");
                    for (Iterator j = featureTypeList.iterator(); j.hasNext();)
                    {
                        featureConfig = new FeatureTypeConfig();
                        Element featureElem = (Element)j.next();
                        final String featureName = featureElem.getChildText("FeatureName");
                        final String defaultSrs = featureElem.getChildText("DefaultSRS");
                        final String tableName = featureElem.getChildText("Table");

                        final String builderClassName = featureElem.getChildText("BuilderClass");
                        final String beanClassName = featureElem.getChildText("BeanClass");
                        final String constrain = featureElem.getChildText("Constraint");

                        // Builder and bean classes are loaded by name; an unknown class name
                        // throws and stops configuration, keeping the feature types already put in
                        // the map.
                        final Class builderClass = Class.forName(builderClassName);
                        final Class beanClass = Class.forName(beanClassName);

                        featureConfig.setFeatureName(featureName);
                        featureConfig.setSrs(defaultSrs);

                        // The builder class needs a public no-argument constructor and must
                        // implement IFeatureBuilder, or the exception ends the whole configure
                        // run.
                        IFeatureBuilder featureBuilder = (IFeatureBuilder)builderClass.newInstance();
                        featureConfig.setBuilder(featureBuilder);
                        featureConfig.setBean(beanClass);
                        featureConfig.setConstraint(constrain);
                        featureConfig.setTableName(tableName);

                        List propertys = featureElem.getChildren("Property");
                        Collection propertyConfigs = featureConfig.getProperties();
                        for (Iterator k = propertys.iterator(); k.hasNext();)
                        {
                            FeaturePropertyConfig propertyConfig = new FeaturePropertyConfig();
                            Element propertyElem = (Element)k.next();
                            final String name = propertyElem.getChildText("Name");
                            final String primaryKeyStr = propertyElem.getChildText("PrimaryKey");
                            final String type = propertyElem.getChildText("Type");

                            propertyConfig.setName(name);
                            // The alias is set to the column name itself, so GetFeature keys each
                            // result row by the configured column name.
                            propertyConfig.setAlais(name);
                            // Boolean.valueOf gives true only for "true" in any letter case; a
                            // missing PrimaryKey element yields null and so false.
                            propertyConfig.setPrimaryKey(Boolean.valueOf(primaryKeyStr));
                            propertyConfig.setType(type);
                            propertyConfigs.add(propertyConfig);
                        }

                        // A later FeatureType with the same FeatureName replaces the earlier one.
                        featureTypes.put(featureName, featureConfig);
                    }//end of feature configuration

                }//end of servers
            }

        }
        catch (Exception e)
        {
            // Only the server name is logged and the exception is not rethrown, so the caller
            // returns normally whether or not configuration finished.
            log.severe("Error in congfiguring access to feature server " + serverName);
        }
    }

    /**
     * Builds feature records from a source object: a fresh builder from the config gets the
     * content and the shared geometry cache, FeatureParser drives it, and the records the builder
     * collected are returned.
     */
    public Collection createFeature(FeatureTypeConfig config, Object aSourceContent)
    {
        boolean flag = false;
        IFeatureBuilder builder = config.createNewFeatureBuilder();
        builder.setSourceContent(aSourceContent);
        builder.setGeometryCache(geometryCache);
        FeatureParser parser = new FeatureParser(builder);

        parser.constructFeatures();
        return builder.getRecords();
    }

    public FeatureTypeConfig createFeatureType(String aFeatureType)
    {
        // Returns null for an unknown name; the lookup is case-sensitive, so the name must match
        // the configuration exactly.
        FeatureTypeConfig config = null;
        if (featureTypes.containsKey(aFeatureType))
            config = (FeatureTypeConfig)featureTypes.get(aFeatureType);

        return config;
    }

    public boolean deleteFeature(String aFeatureType, Map aComparisonConstraint)
    {
        FeatureTypeConfig config = createFeatureType(aFeatureType);
        // The config is null when the feature name is not configured and is passed on as it is.
        return (new DeleteFeature()).deleteFeature(config, aComparisonConstraint);
    }

    public Collection getFeature(String aFeatureType, Map aComparisonConstraint)
    {
        FeatureTypeConfig config = createFeatureType(aFeatureType);
        return (new GetFeature()).getFeature(config, aComparisonConstraint);
    }

    public boolean insertFeature(FeatureTypeConfig config, Collection records)
    {
        boolean insertSuccess = false;
        String featureType = config.getFeatureName();
        // Returns true only when InsertFeature reports success, and only then logs how many
        // records were given.
        if ((new InsertFeature()).insertFeatures(records, config))
        {
            log.info("Inserted " + records.size() + " new records for feature "
                + featureType);
            insertSuccess = true;
        }
        return insertSuccess;
    }

    /**
     * Upserts one content object. Example: an AlertBean with id 42 gives the constraint
     * recordId=42; if the builder yields records and a row with recordId 42 exists they are
     * updated, and if the update changes no rows the old row is deleted and the records inserted;
     * if no such row exists they are inserted.
     */
    public boolean saveFeature(String featureType, Object content)
    {
        log.fine("Saving feature ");
        boolean isOk = false;

        HashMap comparisonConstraint = new HashMap();
        // Content that is neither IncidentInfo nor AlertBean gives recordId 0.
        comparisonConstraint.put("recordId", new Long(lookupRecordIdentier(content)));

        try
        {
            FeatureTypeConfig config = createFeatureType(featureType);

            Collection fc = createFeature(config, content);

            if (fc != null && fc.size() > 0)
            {
                log.fine("Checking for record existance ");
                // GetFeature rejects constraint keys that are not configured property names and
                // then returns an empty collection, so a feature type without a recordId property
                // always takes the insert branch.
                Collection records = getFeature(featureType, comparisonConstraint);
                if (records.size() > 0)
                {
                    log.fine("Record exists");

                    isOk = updateFeature(config, fc);
                    // An update that changes no rows counts as a failure and leads to delete
                    // followed by insert.
                    if (!isOk)
                    {
                        log.fine("update failed so delete old record");
                        isOk = deleteFeature(featureType, comparisonConstraint);
                        if (isOk)
                        {
                            log.fine("inserting new record");
                            isOk = insertFeature(config, fc);
                        }
                    }
                }
                else
                {
                    log.fine("record does not exist so add it");
                    isOk = insertFeature(config, fc);
                }
            }
            else
            {
                // Reached when the builder produced no records; the existing row is deleted and
                // that empty or null result is then passed to insertFeature.
                log.fine("deleting old record");
                isOk = deleteFeature(featureType, comparisonConstraint);
                if (isOk)
                {
                    log.fine("inserting new record");
                    isOk = insertFeature(config, fc);
                }
            }
        }
        catch (Exception e)
        {
            log.severe("Not able to save feature data for " + featureType + " " + e.getMessage());
        }
        finally
        {
            // Returning from finally makes every path, including an exception in the try block,
            // end with the current isOk value.
            return isOk;
        }
    }

    public boolean updateFeature(FeatureTypeConfig config, Collection records)
    {
        boolean updateSuccess = false;
        String featureType = config.getFeatureName();
        // Success means UpdateFeature reported at least one changed row; a count of 0 returns
        // false.
        int setCount = (new UpdateFeature()).updateFeature(records, config);
        if (setCount > 0)
        {
            updateSuccess = true;
            log.finest("Updated " + setCount + " records for feature " + featureType);
        }
        return updateSuccess;
    }

    /**
     * Reads the id from the two supported content types and returns 0 for any other type, for
     * null, or when getId throws.
     */
    private long lookupRecordIdentier(Object content)
    {
        long id = 0;
        {
            try
            {
                if (content instanceof IncidentInfo)
                    id = ((IncidentInfo)content).getId();
                else if (content instanceof AlertBean)
                    id = ((AlertBean)content).getId();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return id;
    }
}
