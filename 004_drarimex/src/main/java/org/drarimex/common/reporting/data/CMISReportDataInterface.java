package org.drarimex.common.reporting.data;

import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

/**
 * <p><b>Class:</b> CMISReportDataInterface</p>
 * All report data objects should be derived from this interface.
 * Doing so makes it much easier to implement adapter methods.
 */

public interface CMISReportDataInterface
{
	/**
	 * Values for the database field. The adapter treats 0 as unset, so neither constant may be 0.
	 * Interface fields are implicitly public static final.
	 */
	static final int DB_REMOTE_ONLY = 1;
	static final int DB_REMOTE_AND_LOCAL= 2;
	
	/**
	 * This method's sole purpose is to build the header and data vectors.
	 * <p> Parameters that go into the build method should be passed in via the context map parameter.
	 * @param Map context
	 * @return boolean if successful and built, then "true" will be returned otherwise "false" 
	 */
	 public boolean build( Map context )
	 throws Exception;
	 
	/**
	 * Merges the header vector into the data as its first row.
	 * @return boolean "true" if the header has been handled
	 */
	 public boolean mergeHeader();
	
	/**
	 * This method is used to return the Vector that is the header vector.
	 * @return Vector of the headers for the columns
	 */
	public Vector  getHeader();
	
	/**
	 * This method's sole purpose is to return the Vector that contains all the data.
	 * @return Vector of data the data in the report
	 */
	public Vector  getData();
	
	/**
	 * This method returns the number of header rows in the data object
	 * @return int header rows in the data set
	 */
	public int     getHeaderRowCount();
	
	/**
	 * This method returns the number of rows in the data object
	 * @return int rows in the data set
	 */
	public int     getRowCount();
	
	/**
	 * This method returns the number of columns in the data set
	 * @return int columns in the data set
	 */
	public int     getColCount();
	
	/**
	 * Returns the name of the report to the caller
	 * @return String return the report name
	 */
	public String  getName();
	
	/**
	 * Returns the owner of the report to the caller
	 * @return String return the report owner
	 */
	public String  getOwner();
	
	/**
	 * Returns the time zone that owns the report to the caller
	 * @return TimeZone return the report time zone
	 */
	public TimeZone    getTimeZone();
	
	/**
	 * Returns the what DB type the the repot is considered from
	 * @return int return the report DB type
	 */
	public int    getDatabase();
	
	/**
	 * Determine if the data object is common to all users/operators/signers
	 * @return boolean true if the report is common
	 */
	public boolean    isCommon();
	
	/**
	 * Sets the header for this data set.
	 * @param Vector header data
	 * @return boolean based on success
	 */
	public boolean setHeader( Vector header );
	
	/**
	 * Sets the name of the report. Don't use the file extension!
	 * @return boolean determines if the operation was successful.
	 */
	public boolean setName( String name );
	
	/**
	 * Sets the owner of the report
	 * @return boolean determines if the operation was successful.
	 */
	public boolean setOwner( String owner );
	
	/**
	 * Sets the time zone that owns the report
	 * @return boolean determines if the operation was successful.
	 */
	public boolean setTimeZone( TimeZone timeZone );
	
	/**
	 * Determine if the data object is common to all users/operators/signers.  The default
	 * is "false".  However, there are some "support" build/data objects that could then
	 * be added to a "Common" set of reports.
	 * @param isCommon determines if the data object is to be used for all users
	 * @return boolean determines if the operation was successful.
	 */
	public boolean setCommon( boolean isCommon );
	
	/**
	 * Determines if the report is for names tied to a local or remote dbname
	 * @return boolean determines if the operation was successful.
	 */
	public boolean setDatabase( int database );
	
	/**
	 * Determine if the data is complete and the header is been handled even if the header is null.
	 * @return boolean represents the data complete and the header handled
	 */
	public boolean isBuilt();
}
