package org.drarimex.common.reporting.data;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import org.drarimex.common.timesync.TimeSyncManager;

/**
 * <p><b>Class:</b> CMISReportDataAdapter</p>
 * The super class for all report data objects.  This
 * class also acts as a default template for reports as well.
 * In order to build a report in this fashion, one only needs
 * to use a adapter object instead of an actual data object.
 * A data object must always override the build method.
 */
public class CMISReportDataAdapter implements CMISReportDataInterface,
Serializable
{
	/// All data fields that the reports are made from are gathered into this vector as a single resultSet if able.
	protected  Vector		data				= null;
	/// The data that makes up the columns headers
	protected  Vector		header				= null;
	/// The name of the report without any file extension
	protected  String		name				= null; ///< If it has the extension though you are wrong!
	/// The owner the report.
	protected  String		owner				= null;
	/// The time zone that all report date values are to be normalized to
	protected  TimeZone		timeZone			= null;
	/// Has the header been properly handled?
	protected  boolean		headerHandled		= false;
	/// Is this an common report or a user specific report
	protected  boolean		isCommon			= false;
	/// Is this a local or remote report?
	protected  int			database			= 0;
	/// If a header is more than one row then this variable will get set to the number of rows in the header
	protected  int          headerRowCount      = 0;
	
	//constructors
	/**
	 * The constructor takes no arguements.
	 */
	public CMISReportDataAdapter()
	{
	}
	
	/**
	 * Constructor
	 * @param owner the owner of the report.
	 * @param name the name of the report.
	 * @param timeZone the time zone that report dates are normalized to.
	 */
	public CMISReportDataAdapter( String owner, String name, TimeZone timeZone )
	{
		this.owner = owner;
		this.name  = name;
		this.timeZone = timeZone;
	}

	/**
	 * Normalizes to a known timezone
	 * @return String in the format "MM/dd/yyyy hh:mm a" (e.g. "09/06/2007 02:00 AM")
	 */
	protected String normalizeDate( Date date )
	{
		// A new SimpleDateFormat is made on each call because SimpleDateFormat is not thread-safe,
		// so concurrent calls never share one instance. "hh" is the 12-hour clock with the AM/PM
		// marker, so 14:00 prints as "02:00 PM".
		DateFormat sdf = new SimpleDateFormat( "MM/dd/yyyy hh:mm a" );
		long   hr = 60 * 60 * 1000; // an hour
		Timestamp dbTimeNormalized = null;
		
		// timeZone must be set before any date is normalized, or this throws NullPointerException.
		// When this date falls in daylight time for timeZone, one hour (3,600,000 ms) is added
		// before converting from GMT to timeZone. Otherwise the time is converted unchanged.
		if( timeZone.inDaylightTime(date) )
		{
			dbTimeNormalized = new Timestamp(date.getTime() + hr);
			dbTimeNormalized = TimeSyncManager.normalize(dbTimeNormalized, TimeZone.getTimeZone("GMT"), timeZone);
		}else
		{
			dbTimeNormalized = new Timestamp(date.getTime());
			dbTimeNormalized = TimeSyncManager.normalize(dbTimeNormalized, TimeZone.getTimeZone("GMT"), timeZone);
		}

		// prevent "out of bounds"
		sdf.setLenient(false);
		
		// The formatter has no time zone set, so the normalized instant is printed in the JVM
		// default zone.
		return sdf.format(new Date(dbTimeNormalized.getTime()));
	}
		/* ***********
		 * Utilities *
		 *************
		 */
	/**
	 * This method merges a header vector with the real data making a super vector
	 * where element[0] is the header row and the rest are data rows.<p>
	 * If you want to display the header in a separate row then don't call this method!
	 * @return boolean If successful the method should return "true", otherwise "false" should be returned
	 */
	public boolean mergeHeader()
	{	
		// A missing header counts as handled, so isBuilt can be true with data alone.
		if( header == null )
		{
			headerHandled = true;
		}else
		/* if all of the data sizes is equal to header size then merge.
		 * There is a special case where the header insertion id delayed.  This happens if the header if null and set later.
		 * This is ok because we handle it by checking to see if the header insert needs to be deferred. 
		 */
		{
			// The header is merged only when data exists and is empty or its width equals the width
			// of row 0. Otherwise headerHandled stays false, and a later call can try again. Nothing
			// stops a second call from inserting the header again and incrementing headerRowCount again.
			if( data != null && (data.isEmpty() || header.size() == getColCount()) )
			{
				data.insertElementAt(header, 0);
				headerHandled = true;
				
				// make sure that the header row count reflects the new header row
				headerRowCount+=1;
			}
		}
		
		return headerHandled;
	}
	
	/**
	 * This method's sole purpose is to build the header and data vectors.
	 * <p>Implementation of the build method <b>needs</b> to be specified in the child class.
	 * <p> Parameters that go into the build method should be passed in via the context map parameter.
	 * @param Map context
	 * @return boolean if successful and built, then "true" will be returned otherwise "false" 
	 */
	public boolean build( Map context ) 
	throws Exception
	{		
		// This method builds nothing. It returns false unless data was already set and the header
		// handled.
		return isBuilt();
	}

	/**
	 * This method's sole purpose is to return the Vector that contains all the data.
	 * @return Vector of data the data in the report
	 */
	public Vector getData()
	{
		return data;
	}
	
	/**
	 * This method is used to return the Vector that is the header
	 * @return Vector the header labels 
	 */
	public Vector getHeader()
	{
		return header;
	}
	
	public int getHeaderRowCount()
	{
		return headerRowCount;
	}
	
	/**
	 * Returns the row count to the caller.  This also accounts for the header row
	 * if merged.
	 * @return int representing the rows in the data vector plus the header row
	 */
	public int    getRowCount()
	{
		// After mergeHeader the header is a row of data, so it is counted here.
		int rows = 0;
		if( data != null )
		{
			rows = data.size();
		}
		return rows;
	}
	
	/**
	 * Returns the column count to the caller
	 * @return int representing the columns in the data vector
	 */
	public int getColCount()
	{
		int cols = 0;
		if( data != null && !data.isEmpty() )
		{
			// The width is read from row 0, which is the header once merged. A non-null but empty
			// data vector has no columns.
			cols = ((Vector)data.elementAt(0)).size();
		}
		return cols;
	}
	
	/**
	 * Returns the name of the report to the caller
	 * @return String return the report name
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * Returns the owner of the report to the caller
	 * @return String return the report owner
	 */
	public String getOwner()
	{
		return owner;
	}
	
	/**
	 * Returns the time zone that owns the report to the caller
	 * @return TimeZone return the report time zone
	 */
	public TimeZone getTimeZone()
	{
		return timeZone;
	}
	
	/**
	 * Returns the what DB type the the repot is considered from
	 * @return int return the report DB type
	 */
	public int getDatabase()
	{
		return database;
	}
	
	/**
	 * Determine if the data object is common to all users/operators/signers
	 * @return boolean true if the report is common
	 */
	public boolean isCommon()
	{
		return isCommon;
	}
	
	/**
	 * The setters below are set-once: they assign only while the field is still unset and return
	 * false afterwards. Passing null leaves the field open for a later call.
	 */
	public boolean setHeader(Vector header)
	{
		boolean success = false;
		
		if( this.header == null )
		{
			this.header = header;
			success = true;
		}
		
		return success;
	}
	
	/**
	 * Sets the name of the report. Don't use the file extension!
	 * @return boolean determines if the operation was successful.
	 */
	public boolean setName( String name )
	{
		boolean success = false;
		
		if( this.name == null )
		{
			this.name = name;
			success = true;
		}
		
		return success;
	}
	
	/**
	 * Sets the owner of the report
	 * @return boolean determines if the operation was successful.
	 */
	public boolean setOwner( String owner )
	{
		boolean success = false;
		
		if( this.owner == null )
		{
			this.owner = owner;
			success = true;
		}
		
		return success;
	}
	
	/**
	 * Sets the time zone that owns the report
	 * @return boolean determines if the operation was successful.
	 */
	public boolean setTimeZone( TimeZone timeZone )
	{
		boolean success = false;
		
		if( this.timeZone == null )
		{
			this.timeZone = timeZone;
			success = true;
		}
		
		return success;
	}
	
	/**
	 * Determine if the data object is common to all users/operators/signers.  The default
	 * is "false".  However, there are some "support" build/data objects that could then
	 * be added to a "Common" set of reports.
	 * @param isCommon determines if the data object is to be used for all users
	 * @return boolean always "true"
	 */
	public boolean setCommon( boolean isCommon )
	{
		// Unlike the other setters, this one can change the flag at any time.
		this.isCommon = isCommon;
		return true;
	}
	
	/**
	 * Determines if the report is for names tied to a local or remote dbname
	 * @return boolean determines if the operation was successful.
	 */
	public boolean setDatabase( int database )
	{
		boolean success = false;
		
		// 0 means unset. Once a nonzero value such as DB_REMOTE_ONLY is stored it cannot be
		// changed, while setting 0 keeps it open.
		if( this.database == 0 )
		{
			this.database = database;
			success = true;
		}
		
		return success;
	}
	
	/**
	 * This method returns true, if the data and header are built
	 * or if the data only is built.  This is especially true
	 * in the case where the header hasn't been set in the first
	 * place.
	 * @return boolean determines if report was built and if header 
	 * has been dealt with
	 */
	public boolean isBuilt()
	{
		// Built means data is present and the header is either absent or merged.
		return ( data != null ) && (( header == null ) || ( headerHandled ));
	}
	
	/**
	 * This method is used for debugging purposes only
	 * @return String a string representation of the data object
	 */
	public String toString()
	{
		StringBuffer logMessage = new StringBuffer();
		
		try
		{
			Vector     tempVector = null;
			// Any exception here is caught below, so the returned text may stop partway.
			int 	   rows   = getRowCount();
			int 	   cols   = getColCount();
			
			logMessage.append(getClass().getName()+'@'
							 +Integer.toHexString(hashCode())+
							 "["+rows+", "+cols+"]: \n"
		   		    );
			
			logMessage.append(
							 "Name: "+name+"\n"+
							 "Owner: "+owner+'\n'
		   		    );
			
			if( rows == 0 )
			{
				logMessage.append("Empty Data Object");
			}else
			{
				for( int row=0; row < rows; row++ )
				{
					tempVector = (Vector)data.elementAt(row);
					for( int col=0; col < cols; col++ )
					{
						logMessage.append(
										  "Value("+row+","+col+") = "+tempVector.elementAt(col)+'\n'
										 );
					}
				}
			}
		}catch( Exception donothing )
		{
			donothing.printStackTrace();
		}
		
		return logMessage.toString();
	}
}
