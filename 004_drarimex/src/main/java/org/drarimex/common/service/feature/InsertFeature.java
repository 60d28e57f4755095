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
 * InsertFeature contains the SQL needed in order to INSERT rows into a table.
 */

public class InsertFeature{
	//Initilize the Logger object used to log messages to the log file
	Logger log = Logger.getLogger("CMIS");

	/**
	 * Inserts a collection of data into a table.  The data for the insert is passed into this method
	 * as collections of collections.  A description of the table structure is passed in while details
	 * about the columns are taken from the featureTypeConfig object
	 *
	 * @param featureType a collection of collections containing data in parallel with those columns
	 *                    described in the featureTypeConfig object
	 * @param featureTypeConfig an object of type FeatureTypeConfig describing the table structure with
	 *                          which the data is being inserted into
	 *
	 * @return boolean true if the rows were successfully inserted into the table; otherwise false
	 */
	public boolean insertFeatures(Collection featureType, FeatureTypeConfig featureTypeConfig)
	{
		boolean insertSucess = false;
		PreparedStatement featureStatement = null;
		Connection conn = null;
		StringBuffer statement = new StringBuffer();
		// The property list drives both the column names and the placeholder count, so each inner
		// collection must hold exactly one value per property, in the same order.
		ArrayList columns_V = (ArrayList)featureTypeConfig.getProperties();

		try
		{
			statement.append("INSERT INTO ");
			statement.append( featureTypeConfig.getTableName() );
			statement.append(" (");
			appendProperties(statement,featureTypeConfig);
			statement.append(")");
			statement.append(" VALUES ");
			statement.append("(");


			//Append a placeholder for each of the columns described in the
			//FeatureTypeConfig object
			int size = columns_V.size();
			// Adds one placeholder per column with commas between them; three columns give
			// "(?,?,?)".
			for(int columnIdx=0; columnIdx<size; columnIdx++)
			{
				statement.append("?");
					if(columnIdx < size-1)
					{
						statement.append(",");
					}
			}

			statement.append(")");

			log.finest(statement.toString());

			//Get a connection to the database from CMIS
			conn = ((ConnectionTrackingWrapper)DatabaseManager.getRawConnection()).getPC();

			//Set commit to false so commits are not performed automatically, the commit is done
			//manually when the statement is cleaned up
			conn.setAutoCommit(false);

			// A single prepared statement is reused for every row, so only the bound values change
			// between executions.
			featureStatement = conn.prepareStatement(statement.toString());

			//Write out each row to the database
			OraWriter geomMover = new OraWriter((OracleConnection)conn);
			Iterator iter = featureType.iterator();
			Object geomObject = null;
			while(iter.hasNext())
			{
				// Parameter indexes are 1-based and restart for every row.
				int idx =1;
				Collection innerCollection_V = (Collection) iter.next();
				Iterator values = innerCollection_V.iterator();
				while(values.hasNext())
				{
					Object inner_O = values.next();

					//Check if the Inner_O object is a Geometry object
					if(inner_O != null && inner_O instanceof Geometry)
					{
						// Geometry values are converted by OraWriter through the Oracle connection
						// before binding, and all other values are bound unchanged. A connection
						// that is not an OracleConnection raises the ClassCastException handled
						// below.
						inner_O = geomMover.write((Geometry)inner_O);
					}
					String wholeThing = inner_O == null ? " is null" : inner_O.toString();
					log.finest("Appending value " + idx + " " + wholeThing);
					featureStatement.setObject(idx,inner_O);


					idx++;
				}
				// Each row is executed on its own. The commit only happens in the finally block,
				// and after an exception the executed rows are rolled back instead.
				featureStatement.execute();
			}



			insertSucess = true;
		}
		catch(ClassCastException classCast)
		{
			insertSucess = false;
			log.severe("Convertion of geometry to Oracle STRUCT datatype failed. " +
			"STRUCT datatype an instance of OracleConnection." + classCast.getMessage());
		}
		catch(Exception exception)
		{
			insertSucess = false;
			log.severe(" Failed to insert new record for "+ featureTypeConfig .getFeatureName() + " " + exception.getMessage());


		}
		finally
		{
			try
			{
				//Clean up connections to the database
				if(featureStatement != null)
					featureStatement.close();
				if(conn != null)
				{
					if(insertSucess)
						conn .commit();
					else
						conn.rollback();
				}
			}
			catch(Exception exception)
			{
				insertSucess = false;
				log.severe(" Failed to complete insert for "+ featureTypeConfig .getFeatureName() + " " + exception.getMessage());
			}

			// The connection is closed after the commit or rollback attempt, and errors from
			// close, commit or rollback make the method return false.
			DatabaseManager.closeConnection(conn);
		}

		// True only when every row was bound, executed and committed without an exception.
		return insertSucess;
	}

	/**
	 * Appends the columns from the FeatureTypeConfig to the StringBuffer append passed to this method.
	 *
	 * @param append a StringBuffer to append the column names to
	 * @param propConfig an object of type FeatureTypeConfig describing the table structure
	 */
	private void appendProperties(StringBuffer append,FeatureTypeConfig propConfig)
	{
		Iterator iter = propConfig.getProperties().iterator();
		while(iter.hasNext())
		{
			FeaturePropertyConfig featureConfig = (FeaturePropertyConfig)iter.next();
			// Each name is padded with spaces and followed by a comma unless it is last, e.g. " A
			// , B ".
			append.append(" " + featureConfig.getName() + " "   );
			if(iter.hasNext())
				append.append(",");
		}
	}



}
