package org.drarimex.common.reporting.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import org.drarimex.common.database.DatabaseManager;

/**
 * The CMISReportDataObject builds its report data from the results of an SQL query.
 */
public class CMISReportDataObject extends CMISReportDataAdapter
{
	/// The SQL String that will be used to execute the query
	protected String sqlString = null;
	/// The values bound in order to the ? markers of sqlString, or null when it has none
	protected Vector params = null;
	
	
	/**
	 * The constructor
	 * @param String the sqlString to be used in the build method.
	 */
	public CMISReportDataObject( String sqlString )
	{
		// build executes this string exactly as given. The no-argument constructor leaves it null.
		this.sqlString = sqlString;
	}
	
	/**
	 * The constructor
	 * @param String the sqlString to be used in the build method.
	 * @param Vector params the values bound in order to the ? markers of sqlString.
	 */
	public CMISReportDataObject( String sqlString, Vector params )
	{
		this.sqlString = sqlString;
		this.params = params;
	}
	
	public CMISReportDataObject()
	{
		
	}
	
	
	/**
	 * This appends the rows of a result set to the data and therefore merges them.
	 * However, for this to work properly, both must contain the exact
	 * same columns.
	 * @param ResultSet adjoiningRS the result set that is to be added to the data
	 */
	private void mergeRows( ResultSet adjoiningRS )
	{
		try
		{
			int    count   =  0;
			int    rows    =  0;
			int    cols    =  0;
			
			// buildHelper always returns at least one row, so reading row 0 below cannot fail on
			// an empty result.
			Vector tempData_original = buildHelper( adjoiningRS );
			rows = tempData_original.size();
			cols = ((Vector)tempData_original.elementAt(0)).size();
			
			// The first result set becomes data. A later set is appended only if its width matches
			// row 0 of data, and is dropped otherwise. A set with no rows still adds its one row
			// of empty strings.
			if( data == null )
			{
				data = tempData_original;
			}else
			// make sure that header size matches.
			if( cols == super.getColCount() )
			{
				Vector rowData = null;
				
		    	for(int rowIndex = 0; rowIndex < rows; rowIndex++ )
		    	{
		    		rowData = (Vector)tempData_original.elementAt(rowIndex);
		   			data.addElement(rowData);
		    	}
			}
	 	    
		}catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * This method extracts the columns headers and inserts them into a vector
	 * @param ResultSetMetaData metaData the MetaData from the result set
	 * @return Vector the vector of column headers.
	 */
	public Vector makeHeadersVector( ResultSetMetaData metaData )
	{
		Vector headers = new Vector();
		
		try
		{
			int    cols    =  metaData.getColumnCount();

	    	for( int colIndex = 0; colIndex < cols; colIndex++ )
	    	{
	    		// JDBC columns are numbered from 1.
	    		headers.addElement(metaData.getColumnLabel(colIndex+1));
	    	}
	 	    
		}catch( Exception e )
		{
			e.printStackTrace();
		}
		
		return headers;
	}
	
	/**
	 * This method does all the work of building the rows and columns from sql
	 */
	protected Vector buildHelper( ResultSet rs )
	{
		ResultSetMetaData metaData   = null;
		Object    curValue     = null;
		int       rowCount     = 0;
	 	int       colCount     = 0;
		int       columnType   = 0;
		Vector    rowData      = new Vector();
		Vector    reportData   = new Vector();
		
		try
		{
			// extract column information
			metaData = rs.getMetaData();
			colCount = metaData.getColumnCount();
		
			// for all the rows run through this loop and fill 'er up
	    	while( rs.next() )
	    	{
	    		for( int colIndex = 0; colIndex < colCount; colIndex++ )
	    		{
	    			// SQL NULL is stored as an empty string.
	    			curValue = rs.getObject(colIndex+1);
	    			if( curValue == null )
	    			{
	    				rowData.addElement("");
	    			}else
	    			{
		    			columnType = metaData.getColumnType(colIndex+1);
		    			
		    			// normalize date time strings
		    			if(( columnType == Types.TIME )
		    			||( columnType == Types.TIMESTAMP )
		    			||( columnType == Types.DATE )
		    			)
		    			{
		    				// Date, time and timestamp values become formatted strings, which
		    				// requires timeZone to be set. java.sql.Time, Date and Timestamp all
		    				// extend java.util.Date, so the cast holds.
		    				rowData.addElement(normalizeDate((Date)curValue));
		    			}else
		    			{	
		    				rowData.addElement(curValue);
		    			}
	    			}
	    		}
				if( rowData.size() != colCount )
				{
	    			throw new Exception("Error building data object: Vector size does not match result set size");
				}
	    		// rowData is reused for every row, so a copy is stored before clearing it.
	    		reportData.addElement(new Vector(rowData));
	    		rowData.clear();
	    	}
	    
		}catch( Exception errorBuilding )
		{
			/*
			 * Don't worry about the data vector that has been built so far since it's
			 * definitely screwed up. So clear it.  Also, log the failure so we
			 * know what's going on in our system.
			 */
			reportData.clear();
			errorBuilding.printStackTrace();
			throw new RuntimeException(errorBuilding);
		}finally
		{
			// ensure there is at least one (empty) row even if we have no data
			if( reportData.size() == 0 )
			{
				rowData.clear();
				for( int colIndex = 0; colIndex < colCount; colIndex++ )
				{
					rowData.addElement("");
				}
				reportData.addElement(rowData);
			}
		}
		
		return reportData;
	}
	
	/**
	 * Builds the data vector by executing the SQL string of this object with its values bound.
	 * @param Map context
	 */
	public boolean build( Map context )
	throws Exception
	{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet  rs	= null;
		
		try
		{
        	// con is always null here, so every build fetches a connection from DatabaseManager.
        	if((con == null)||(con.isClosed()))
        	{
        		con = DatabaseManager.getConnection();
        	}
        	
            stmt =con.prepareStatement(sqlString,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            for( int i = 0; params != null && i < params.size(); i++ )
            {
            	stmt.setObject(i+1, params.elementAt(i));
            }
            rs = stmt.executeQuery();
			
			// Now that we have the resultset. Just, convert to a Vector
			if( rs != null )
			{
				// This replaces any existing data. No header is taken from the result set
				// metadata.
				data = buildHelper( rs );
			}
		}catch( Exception errorBuilding )
		{
			throw errorBuilding;
		}finally
		{	
			if( rs != null )
				rs.close();
			if( stmt != null )
				stmt.close();
			DatabaseManager.closeConnection( con );
		}
	
		// true is returned whenever no exception escapes, even if only the empty placeholder row
		// was built.
		return true;
	}
}
