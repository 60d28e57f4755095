package org.drarimex.common.service.feature;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.oracle.OraWriter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;

import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.database.trackingwrapper.ConnectionTrackingWrapper;
import org.drarimex.common.gis.feature.FeaturePropertyConfig;
import org.drarimex.common.gis.feature.FeatureTypeConfig;

/**
 * The UpdateFeature class contains the SQL needed in order to update a row in a database table.
 *
 */
public class UpdateFeature {
	//Initilize the Logger object used to log messages to the log file
	Logger log = Logger.getLogger("CMIS");

	/**
	 * Updates data from the database.  The data for the update is passed as a collection of parallel
	 * datatypes describing the table structure being updated.  Column and table information is taken
	 * from the FeatureTypeConfig object
	 *
	 * @param data a Collection of collections containing data for the update, each collections datatypes
	 *             are in parallel to the datatypes of the table structure
	 * @param featureTypeConfig an object of type FeatureTypeConfig describing the table structure with
	 *                          which the data is being updated against
	 *
	 * @return int an integer containing the number of rows affected
	 */
	public int updateFeature(Collection data, FeatureTypeConfig featureTypeConfig)
	{
		int rowCount = 0;
		Collection columns_V = featureTypeConfig.getProperties();
		String columnName = null;
		Connection conn = null;

		try
		{
			conn = ((ConnectionTrackingWrapper)DatabaseManager.getRawConnection()).getPC();

			//Set commit to false so commits are not performed automatically, this is done manually
			//once the update is performed
			conn.setAutoCommit(false);

			//Write out each row to the database
			OraWriter geomMover = new OraWriter((OracleConnection)conn);
			ArrayList primaryKeys_V = new ArrayList();
			ArrayList keyIndexes_V = new ArrayList();
			// This is the zero-based position of each property in a row, recorded for key columns
			// so their values can be bound again in the WHERE clause.
			int columnIdx3 = 0;

			StringBuffer stringBuff = new StringBuffer();
			stringBuff.append("UPDATE ");
			stringBuff.append( featureTypeConfig.getTableName() );
			stringBuff.append(" SET ");


			Iterator featureIter = columns_V.iterator();

			while(featureIter.hasNext())
			{
				FeaturePropertyConfig featureConfig = (FeaturePropertyConfig)featureIter.next();
				if( featureConfig.isPrimaryKey() )
				{
					primaryKeys_V.add(featureConfig.getName());
					keyIndexes_V.add(new Integer(columnIdx3));

				}

				// Every property, including key columns, is placed in the SET list. A row
				// therefore binds all its columns first and then the key values a second time.
				stringBuff.append( featureConfig.getName() + " = ? " );
				if(featureIter.hasNext())
					stringBuff.append(",");
				columnIdx3++;
			}
			// At least one property must be marked as a primary key for the WHERE clause to hold a
			// condition.
			stringBuff.append(" WHERE ");

			featureIter = primaryKeys_V.iterator();

			while(featureIter.hasNext())
			{
				String primeName = (String)featureIter.next();
				stringBuff.append( primeName + " = ?");

				if(featureIter.hasNext())
					stringBuff.append(" AND ");
			}

			log.finest(stringBuff.toString());

			PreparedStatement featureStatement = conn.prepareStatement(stringBuff.toString());

			Object innerCollection_O = null;
			Object innerObject = null;
			Iterator values = null;

			Iterator iter = data.iterator();
			while(iter.hasNext())
			{
				int columnIdx = 1;
				innerCollection_O = iter.next();
				Collection innerCollection_V = (Collection)innerCollection_O;
				// The array keeps the row's values before geometry conversion, and the key values
				// for the WHERE clause are read from it.
				Object[] objectArray = innerCollection_V.toArray();
				values = innerCollection_V.iterator();
                                while(values.hasNext())
				{
					innerObject = values.next();

					if(innerObject instanceof Geometry && innerObject != null)
					{
						innerObject = geomMover.write((Geometry)innerObject);
					}
					featureStatement.setObject(columnIdx,innerObject);

					columnIdx++;
				}

				//Bind the primary key values for the WHERE clause
				innerObject = null;
				// Key placeholders follow the SET placeholders. With four columns and the key at
				// position 0, SET binds 1 to 4 and the key binds at 5 using the row's first value.
				for(int keyIdx = 0; keyIdx < keyIndexes_V.size(); keyIdx++)
				{
					Integer kValue = (Integer)keyIndexes_V.get(keyIdx);
					int keyValue = kValue.intValue();
					innerObject = objectArray[keyValue];
					featureStatement.setObject(columnIdx,innerObject);
					columnIdx++;
				}

				// The result is the sum of the rows affected across all executed rows.
				rowCount += featureStatement.executeUpdate();
			}

			try{featureStatement.close();}catch(Exception exception){}
			// The commit is reached only when every row succeeded. On an exception nothing is
			// committed here and the result is reported as 0.
			conn.commit();
		}
		catch(ClassCastException classCast)
		{
			rowCount = 0;
			log.severe("Convertion of geometry to Oracle STRUCT datatype failed. " +
			"STRUCT datatype requires an instance of OracleConnection." + classCast.getMessage());
		}
		catch(Exception exception)
		{
			rowCount = 0;
			log.severe(" Failed to update records for "+ featureTypeConfig .getFeatureName() + " " + exception.getMessage());


		}

		finally
		{

			DatabaseManager.closeConnection(conn);

		}
		return rowCount;
	}
}
