/*
 * Runs a SELECT over a feature type's table and returns each row as an ordered map from property
 * alias to value, turning Oracle spatial objects into JTS geometries. The column list comes from
 * the configured properties and the WHERE clause from the keys of the constraint map, with the
 * values bound as parameters in the same key order. Failures are logged, not thrown, and the rows
 * collected so far are returned; the connection is taken from DatabaseManager and handed back to
 * it.
 */
package org.drarimex.common.service.feature;

import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.io.oracle.OraReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import oracle.sql.STRUCT;

import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.gis.feature.FeaturePropertyConfig;
import org.drarimex.common.gis.feature.FeatureTypeConfig;

public class GetFeature
{
    Logger log = Logger.getLogger("CMIS");

    public Collection getFeature(FeatureTypeConfig config, Map aComparisonConstraint)
    {
        Connection connection = null;
        PreparedStatement pStmt = null;
        ResultSet rset = null;

        Collection records = new ArrayList();

        Object srid = null;
        Object value = null;
        Object columnValue;
        Object primaryKey = null;
        OraReader reader = new OraReader(new GeometryFactory());

        StringBuffer sBuffer = new StringBuffer();
        Collection basicProperties = config.getProperties();

        try
        {
            sBuffer.append("SELECT");
            appendProperties(sBuffer, config);
            sBuffer.append(" FROM " + config.getTableName());

            if (aComparisonConstraint != null)
            {
                for (Iterator i = aComparisonConstraint.keySet().iterator(); i.hasNext();)
                {
                    Object key = i.next();
                    // Keys go straight into the SQL text, so each must be a String equal, ignoring
                    // case, to a configured column name; otherwise the IllegalArgumentException
                    // lands in the catch below and an empty collection is returned.
                    if (!(key instanceof String) || !isPropertyName(config, (String)key))
                        throw new IllegalArgumentException("Unknown constraint column " + key);
                }
                // A non-null but empty map still appends WHERE with nothing after it.
                sBuffer.append(" WHERE ");
                appendConstraints(sBuffer, aComparisonConstraint);
            }

            log.info(sBuffer.toString());
            connection = DatabaseManager.getConnection();

            pStmt = connection.prepareStatement(sBuffer.toString());
            // Binding walks keySet in the same order as appendConstraints, so parameter n matches
            // the n-th condition; the map must not change between the two calls.
            if (aComparisonConstraint != null)
                appendConstraintsValues(pStmt, aComparisonConstraint);

            rset = pStmt.executeQuery();
            LinkedHashMap hPropertys;
            while (rset.next())
            {
                hPropertys = new LinkedHashMap(basicProperties.size());

                for (Iterator iter = basicProperties.iterator(); iter.hasNext();)
                {
                    FeaturePropertyConfig propertyConfig = (FeaturePropertyConfig)iter.next();
                    // Each value is read by its configured column name, which the SELECT list
                    // built from the same property collection contains.
                    columnValue = rset.getObject(propertyConfig.getName());

                    if (columnValue != null && columnValue instanceof STRUCT)
                    {
                        try
                        {
                            // OraReader turns an Oracle geometry STRUCT into a JTS Geometry; a
                            // STRUCT that it rejects is stored as null.
                            columnValue = reader.read((STRUCT)columnValue);
                        }
                        catch (IllegalArgumentException excp)
                        {
                            columnValue = null;
                            log.fine("Cannot convert STRUCT to Geometry because values area null");
                        }
                    }
                    // Keyed by alias, which FeatureServer sets equal to the column name.
                    hPropertys.put(propertyConfig.getAlais(), columnValue);

                }

                records.add(hPropertys);
            }
        }
        catch (Exception e)
        {
            log.severe("Error in selecting feature " + e.toString());
        }
        finally
        {
            try
            {
                if (rset != null)
                    rset.close();
                if (pStmt != null)
                    pStmt.close();

            }
            catch (Exception f)
            {
            }
            DatabaseManager.closeConnection(connection);
            log.info("Selected " + records.size() + " features");
            // Returning from finally makes every path, errors included, end with the records
            // collected so far.
            return records;
        }
    }

    /**
     * JDBC parameter indexes start at 1. Integer values are widened to long, and values of any
     * type other than Integer, Long, String or Timestamp are left unbound.
     */
    private void appendConstraintsValues(PreparedStatement pStmt, Map constraints)
    {
        String key;
        Object value = null;
        try
        {
            int counter = 1;
            for (Iterator i = constraints.keySet().iterator(); i.hasNext(); counter++)
            {
                key = (String)i.next();
                value = constraints.get(key);

                if (value instanceof Integer)
                {
                    pStmt.setLong(counter, (long)((Integer)value).intValue());
                }
                if (value instanceof Long)
                {
                    pStmt.setLong(counter, ((Long)value).longValue());
                }
                else if (value instanceof String)
                {
                    pStmt.setString(counter, (String)value);
                }
                else if (value instanceof Timestamp)
                {
                    pStmt.setTimestamp(counter, (Timestamp)value);
                }
            }
        }
        catch (Exception e)
        {
            log.severe(e.toString());
        }
    }

    private void appendConstraints(StringBuffer sBuffer, Map aComparisonConstraint)
    {
        String name = null;
        String condition = null;
        Object value = null;

        for (Iterator i = aComparisonConstraint.keySet().iterator(); i.hasNext();)
        {
            name = (String)i.next();
            value = aComparisonConstraint.get(name);


            // ExpiresDate, matched ignoring case, becomes a lower bound, so rows expiring on or
            // after the given value are returned; every other key is an equality test.
            if (name.equalsIgnoreCase("ExpiresDate"))
                condition = " >= ";
            else
                condition = " = ";

            // A null value throws here, so a null constraint value ends the query through the
            // outer catch.
            log.info(value.toString());
            // Example: keys recordId then ExpiresDate produce "recordId =  ?  AND ExpiresDate >=
            // ? ".
            sBuffer.append(name + condition + " ? ");
            if (i.hasNext())
                sBuffer.append(" AND ");
        }

    }

    private boolean isPropertyName(FeatureTypeConfig config, String name)
    {
        for (Iterator i = config.getProperties().iterator(); i.hasNext();)
        {
            FeaturePropertyConfig propertyConfig = (FeaturePropertyConfig)i.next();
            if (name.equalsIgnoreCase(propertyConfig.getName()))
                return true;
        }
        return false;
    }

    private void appendProperties(StringBuffer sBuffer, FeatureTypeConfig config)
    {
        for (Iterator i = config.getProperties().iterator(); i.hasNext();)
        {
            FeaturePropertyConfig propertyConfig = (FeaturePropertyConfig)i.next();
            // Example: properties ID and GEOM give " ID , GEOM " after SELECT.
            sBuffer.append(" " + propertyConfig.getName() + " ");

            if (i.hasNext())
                sBuffer.append(",");
        }
    }
}
