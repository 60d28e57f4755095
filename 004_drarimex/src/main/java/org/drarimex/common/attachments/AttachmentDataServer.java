/*
 * Reads and writes attachment bookkeeping rows in the AttachmentPostLog, AttachmentPostLogArc and
 * AttachmentDistribution tables, and also answers a few configuration and operations-group
 * lookups. Nearly every data method has the same shape: openDBConnection stores a DatabaseManager
 * connection in the shared dbConnection field, statements run through getDBConnection, changes are
 * committed, and closeDBConnection releases the connection in a finally block, so overlapping
 * calls on one instance would share and close the same connection. Most failures are caught and
 * logged, and the method then returns an empty vector, false, 0 or null. Sync state lives in the
 * remoteUpdate column: locally written rows carry 0 and are returned by getClientSyncInfo,
 * syncCompleteUpdate sets them to 1, and rows copied in from the server are written with 1. The
 * activePostFlag column holds 0 for posted files, which the listing queries select, and 1 for rows
 * that removeRow takes out.
 */
package org.drarimex.common.attachments;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.DefaultTableModel;

import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.client.app.attachments.AttachmentSyncObject;
import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.database.DatabaseManager;

/**
 * This Class handles all of the calls to execute SQLqueries and insert Sync records into the various databases.  
 * 
 **/
public class AttachmentDataServer {

    /**
     * Name of the configuration resource that getConfigValue reads its keys from through
     * ConfigurationManager.
     */
    private static final String ATTACHMENT_CONFIG_FILE = "attach.xml"; 
    /**
     * Every failure in this class is reported at WARNING through this named logger; the per-column
     * trace in syncRemoteDB is logged at FINE.
     */
    private Logger log = Logger.getLogger("CMIS");
    
    /**
     * Result codes of checkDuplicateFile, holding 0, 1 and 2; checkDuplicateFile always returns
     * one of these three instances, so either == or equals identifies the result.
     */
    public static final Integer NO_DUPLICATES_FOUND = new Integer("0");
    public static final Integer DUPLICATE_NON_ACTIVE = new Integer("1");
    public static final Integer DUPLICATE_ACTIVE = new Integer("2");

	DefaultTableModel dTableModel = null;
    /**
     * Connection shared by all methods of this instance; openDBConnection sets it and
     * closeDBConnection releases it at the end of each call, so it is only meaningful between
     * those two calls.
     */
    Connection dbConnection = null;

	private final static String HOME_DIR = "homedir";
	/**
	 * Mode strings for isSyncObjAlreadyPresent: this value equals the literal that method tests
	 * for, and in that mode an id match also reconciles activePostFlag, while OTHER only checks
	 * presence.
	 */
	private final String REMOTE_DB = "remotedb";
	private final String OTHER = "other";
	
	/**
	 *  Opens a connection to the local database through the DatabaseManager 
	 */
	public void openDBConnection() {

		try {
			// On failure the field keeps its previous value (null on a fresh instance), and the
			// caller's first prepareStatement or createStatement then fails inside the caller's
			// own try block.
			dbConnection = DatabaseManager.getConnection();
			} catch (Exception e) {
				log.log(Level.WARNING, "Unable to open database connection: "+e);
			}
	}
	
	public void openDBConnecton(){
		// Misspelled variant that does nothing
	}
	
	/**
	 * Only meaningful after openDBConnection in the same call; syncRemoteDB takes a connection of
	 * its own and does not use this one.
	 */
	public Connection getDBConnection(){
	    //Returns a reference to the database connection
	    return dbConnection;
	}
	
	/**
	 * Returns the string stored under key in the attachment configuration, or the empty string
	 * when the lookup throws; the exception is logged and not passed on.
	 */
	private String getConfigValue(String key) {
		String value = "";
		try {
			ConfigurationManager manager = new ConfigurationManager();
					 value = ConfigurationManager.getConfiguration(ATTACHMENT_CONFIG_FILE).getString(key);
				}
		catch (Exception e){
			log.log(Level.WARNING, "Unable to get config value for key: "+key+" exception: "+e);
		}
		return value;
	}

   /**
    * Swaps every backslash for a forward slash, so C:\docs\a.txt becomes C:/docs/a.txt; a null
    * argument throws NullPointerException.
    */
   private String dbStringFormatter(String str) {
        String tempStr = "";
		
       return (str.replace('\\','/'));
   }
	
	/**
	 * Data methods call this from a finally block, so the connection opened at the start of a call
	 * is handed back to DatabaseManager whether or not the statements succeeded.
	 */
	public void closeDBConnection(){
		 DatabaseManager.closeConnection(dbConnection);
	}
	
    public void insertAttachmentRecord(AttachmentObject aObj) {

		Date fileDate = aObj.getGMTFileDate();
        
        PreparedStatement s = null;
		try {
	          String strFilename = dbStringFormatter(aObj.getFileName());	            	
  			  
  			  String query = "INSERT INTO AttachmentPostLog (id, parentId, parentVersionNum, cogId, attachedFileName, parentAppId, cogSourceId, postedParentVersionNum, activePostFlag, attachedFileDate, remoteUpdate) VALUES( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  			  
  			  System.out.println("addAttachmentRecord!!!");
  			  System.out.println("id = "+aObj.getIncidentID());
	            System.out.println("file = "+aObj.getFileName());
	     
			openDBConnection();
			
			s = getDBConnection().prepareStatement(query);
			
			// Column values: the cog id fills both cogId and cogSourceId, the version number fills
			// both parentVersionNum and postedParentVersionNum, activePostFlag 0 lists the file as
			// posted, and remoteUpdate 0 leaves the row pending so getClientSyncInfo returns it
			// for the next sync.
			s.setLong(1, Utilities.genUniqueID());	        
            s.setLong(2, aObj.getIncidentID()); 
            s.setLong(3, aObj.getVersionNumber());
            s.setLong(4, aObj.getCogId());
            s.setString(5, aObj.getFileName());
            s.setLong(6, aObj.getParentAppId());
            s.setLong(7, aObj.getCogId());
            s.setLong(8, aObj.getVersionNumber());
            s.setInt(9, 0);
            // The date comes from getGMTFileDate and is stored as a full Timestamp, whereas the
            // duplicate handlers write getFileDate through setDate.
            s.setTimestamp(10, new Timestamp(fileDate.getTime()));
            s.setLong(11, 0);
  			  
            s.executeUpdate();
            
            getDBConnection().commit();
			
		} catch (SQLException exception) {
		    log.log(Level.WARNING, "Unable to insert new record into AttachmentPostLog: "+exception);
		} finally {
		    try {
		        s.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close prepared statement");
            }
		    closeDBConnection();
		}
    }	
    
    /* The Following two methods are used to check a duplicate File Name and return
        a boolean stating if the file was found or not. */
    
    
     public boolean checkForDuplicateActive(String filename, Date fileDate, long id) {
		// Counts rows that have this exact file name and parent id and activePostFlag 0; one or
		// more such rows give true. Matching uses only the name and parent id, and the dates read
		// in the loop do not change the result.
		boolean duplicate=false;
        
        String fileNameStr = filename;
        Date fileDateBegin = fileDate; 
						    		
        String query = "SELECT attachedFileDate FROM AttachmentPostLog WHERE "+
        " attachedFileName = ? and activePostFlag = 0 and "+
        "parentid = ?";
         
        PreparedStatement s = null;
		ResultSet r = null;
		
		int count=0;
		
		try {
		
			openDBConnection();
		    
			s = getDBConnection().prepareStatement(query);
			s.setString(1, fileNameStr);
			s.setLong(2, id);
		
			r = s.executeQuery();

			while (r.next()) {
			    Timestamp checkDate = r.getTimestamp(1);
			    java.util.Date chkDate = new java.util.Date(checkDate.getTime());
			    count++;
			}
			
			if (count > 0) {
			    duplicate = true;
			}

			
		} catch (SQLException exception) {
		    // Only SQLException is caught; on such a failure the method returns false, the same
		    // answer as when no row matches.
		    log.log(Level.WARNING, "Unable to check for duplicate active files: "+exception);
		} finally {
		    try {
		        s.close();
		        r.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close statement");
            }
		    closeDBConnection();
		}
		return duplicate;
        
	}

    /**
     * Same count as checkForDuplicateActive but over rows whose activePostFlag is 1, the value
     * removeRow writes; returns true when at least one such row has this name and parent id.
     */
    public boolean checkForDuplicateNonActive(String filename, Date fileDate, long id) {
		boolean duplicate=false;
        
        String fileNameStr = filename;
        Date fileDateBeg = fileDate;

        String query = "SELECT attachedFileDate FROM AttachmentPostLog WHERE "+
        " attachedFileName = ? and activePostFlag = 1 and "+
        "parentid = ?";
         
        PreparedStatement s = null;
		ResultSet r = null;
		
		int count=0;
		
		try {
			
		    openDBConnection();
	            
			s = getDBConnection().prepareStatement(query);
			s.setString(1, fileNameStr);
			s.setLong(2, id);
		
			r = s.executeQuery();

			while (r.next()) {
				Timestamp checkDate = r.getTimestamp(1);
                java.util.Date chkDate = new java.util.Date(checkDate.getTime());
				count++;
			}
			
			if (count > 0) {
			    duplicate = true;
			}
		
		} catch (SQLException exception) {
		    log.log(Level.WARNING, "Unable to check for duplicate nonActive files: "+exception);
		} finally {
		    try {
		        s.close();
		        r.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close statements");
            }
		    closeDBConnection();
		}
		return duplicate;
	}
    
    //This Method handles a duplicate non-Active File that is already in the localDB.
    //	It updates the entry and clears its activePostFlag in the database.
	public void handleDuplicateNonActiveFile(AttachmentObject aObj) {
        
	    // Every row with this file name and parent id is updated, so a name repeated under one
	    // parent has all its rows changed. Setting activePostFlag back to 0 makes the file appear
	    // again in getFilesToPost and getPrimaryAttachData, and remoteupdate 0 queues the rows for
	    // the next client sync.
	    Date fileDate = aObj.getFileDate();
        String filename = aObj.getFileName();
        PreparedStatement s = null;
        long parentVersion=aObj.getVersionNumber();
		try {
            String query = "update AttachmentPostLog set postedParentVersionNum = ?, "+
            "activePostFlag = ?, remoteupdate = ?, AttachedFileDate = ? where attachedFileName = ? and parentid = ?";
            
            openDBConnection(); 
            
            s = getDBConnection().prepareStatement(query);
            
			s.setLong(1, parentVersion);			
			s.setLong(2, 0);
			s.setLong(3, 0);
			// fileDate comes from getFileDate, not getGMTFileDate as in insertAttachmentRecord,
			// and is bound as a SQL DATE value.
			s.setDate(4,fileDate);
			s.setString(5,filename);
			s.setLong(6, aObj.getIncidentID());
			
			s.executeUpdate();
		    
        	dbConnection.commit();
            
        	// The finally block closes the statement a second time; JDBC defines closing an
        	// already closed statement as having no effect.
        	s.close();
        	
		} catch (SQLException exception) {
		    log.log(Level.WARNING, "Unable to handle duplicate nonActive file: "+exception);
		} finally {
		    try {
                s.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close statement");
            }
		    closeDBConnection();
		}	
	
	}
	
	// As it's name implies, this method handles a file that is a duplicate of an active file
	//	in the local database.  It updates the version number and date of the entry.
	public void handleDuplicateFile(AttachmentObject aObj) {

		// Updates version, date and remoteupdate on every row with this name and parent id while
		// leaving activePostFlag as it is, so a posted file stays posted and is queued for sync
		// again through remoteupdate 0.
		Date fileDate = aObj.getFileDate();
		long parentVersionNum = aObj.getVersionNumber();
		String filename = aObj.getFileName();
		int count = 0; 
		
		PreparedStatement statement = null;
		try {
			String query = "update AttachmentPostLog set postedParentVersionNum = ? , "+
			 "attachedFileDate = ?, remoteupdate = ? where attachedFileName = ? and parentid = ?";
		
			openDBConnection(); 
            
            statement = getDBConnection().prepareStatement(query);
            statement.setLong(1,parentVersionNum);
            statement.setDate(2,fileDate);
            statement.setLong(3,0);
            statement.setString(4,filename);
            statement.setLong(5, aObj.getIncidentID());
            
			statement.executeUpdate();
		    
        	getDBConnection().commit();
            
        	statement.close();
			
		} catch (SQLException exception) {
		    log.log(Level.WARNING, "Unable to handle duplicate active file: "+exception);
		} finally {
		    try {
                statement.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close prepared statement");
            }
		    closeDBConnection();
		}
	}
	
	/**
	 * This Methods uses a timezone offset from GMT to calculate the local time for 
	 * display purposes.  
	 */
	//	This method converts a date to a user readable format
    public String convertDateToStandard(Date d, String timeZoneID){
        // Pattern gives month/day/four-digit year followed by a twelve-hour time and an AM or PM
        // marker.
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy hh:mm a");   
        
        // GMT's raw offset is zero, so this is the zone's standard offset in milliseconds; an
        // unknown zone ID resolves to GMT and gives 0. A zone five hours behind GMT gives
        // -18000000.
        long offSet = TimeZone.getTimeZone(timeZoneID).getRawOffset() - TimeZone.getTimeZone("GMT").getRawOffset();
        
        Date localDate = new Date(d.getTime());
        
        // When the instant falls inside the zone's daylight saving period one hour (3600000 ms) is
        // added, so the zone above gives -18000000 + 3600000 = -14400000, four hours behind GMT.
        if (TimeZone.getTimeZone(timeZoneID).inDaylightTime(localDate)){
            offSet = offSet+3600000;
        }
        
        
        // The instant itself is moved by the offset and then formatted in the formatter's own time
        // zone, the JVM default; with that default set to GMT, 14:30 GMT with an offset of
        // -14400000 prints as 10:30 AM.
        d = new Date (d.getTime() + offSet);
        String theStr = "";
        theStr         = f.format(d);
        return theStr;   
    }
	
	// This method is used as a helper method to set and unset the activePostFlag of a file
	private void setActivePostFlag(String theFile, long parentID, long set) {
        
        // Sets activePostFlag to the given value on every row with this file name and parent id,
        // whatever its cog; every Exception type is caught here, not only SQLException.
        // isSyncObjAlreadyPresent calls it with 0.
        String query = "UPDATE  AttachmentPostLog SET activePostFlag = ? where " +
            "attachedFileName = ? and parentid = ?";
	    
	    PreparedStatement s = null;
	        
        try {
			openDBConnection();
			
			s = getDBConnection().prepareStatement(query);
			s.setLong(1, set);
			s.setString(2, theFile);
			s.setLong(3, parentID);
            
            s.executeUpdate();
            
            getDBConnection().commit();
                
		} catch (Exception e){
		    log.log(Level.WARNING, "Unable to setActivePostFlag: "+e);
		} finally {
		    try {
                s.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close update statement: "+e);
            }
		    closeDBConnection();
		}
	}
	
	// This method updates a Database and deletes a row from the database. 
	// Currently this is done by setting the ActivePostFlag to 1 and unsetting the remoteUpdate column
	public int removeRow(String filename, long parentId, long cogId) {
	    
		// Rows that match name, parent and cog stay in the table: activePostFlag 1 hides them from
		// the listing queries that select flag 0, and remoteupdate 0 makes the change pending for
		// the next sync.
		String fileName = filename;
	
		int count = 0;  

		String query = "UPDATE AttachmentPostLog SET activePostFlag=1, remoteupdate = 0 WHERE attachedFileName = ? AND parentId = ? AND cogId = ?";
		
		PreparedStatement statement = null;
		
		try {
			
			openDBConnection();
			statement = getDBConnection().prepareStatement(query);
			
			statement.setString(1, fileName);
			statement.setLong(2, parentId);
			statement.setLong(3, cogId);
		   
			statement.executeUpdate();
		    
			getDBConnection().commit();
			
			// Set to 1 whenever the update and commit finish, even when no row matched; a
			// SQLException leaves it at 0.
			count=1;
		
		} catch (SQLException exception) {
		    log.log(Level.WARNING, "Unable to remove row from database: "+exception);
		} finally {
		    try {
                statement.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close statement");
            }
		    closeDBConnection();
		}
		return count;
	}


	/**
	 * This Method returns a Vector List of the active files of an Incident that need to be Posted.
	 * Each entry is a Vector holding the file name, the file date, the record id and a size of 0.
	 */
	public Vector getFilesToPost(AttachmentObject aObj) {
	
		// updateRemoteDB reads its fileNames argument in exactly this entry order and casts index
		// 1 to Date and indexes 2 and 3 to Long, so the two shapes must change together.
		Vector fileList = new Vector();
		
		//holds the parentAppId of the incident
		long parentAppId = new Long(aObj.getParentAppId()).longValue();
	 	
	 	//hold the incidentId and cogId that need to become part of the select statements
	 	long incidentId = new Long(aObj.getIncidentID()).longValue();
	    long cogId = new Long(aObj.getCogId()).longValue();
		
		String tmpStr = null;
		String query = null; 
		// parentAppId 1 also takes rows filed under parentAppID 200, while any other value matches
		// only itself. For parentAppId 1, incident 42 and cog 3 the query keeps flag-0 rows with
		// parentAppID 1 or 200, parentid 42 and cogid 3.
		if(parentAppId == 1) {
			query = "select attachedFileName, attachedFileDate, id from AttachmentPostLog "+
			"where activepostflag = 0 and (parentAppID = "+parentAppId+" OR parentAppID = 200) and "+
			"parentid = "+incidentId+" and "+
			"cogid = "+cogId+"";
		} else {
			query = "select attachedFileName, attachedFileDate, id from AttachmentPostLog "+
			"where activepostflag = 0 and parentappid = "+parentAppId+" and "+
			"parentid = "+incidentId+" and "+
			"cogid = "+cogId+"";
		}
	
		Statement s = null;
		ResultSet r = null;
		try {
			openDBConnection();
			
			s = getDBConnection().createStatement();
			
			s.executeQuery(query);
		
			r = s.getResultSet();
			
			java.sql.Timestamp checkDate=null;
			while (r.next()) {
				Vector tempVector = new Vector();
				tmpStr = r.getString(1);
				tempVector.add(tmpStr);
				checkDate = r.getTimestamp(2);
				// The java.sql.Date is built from the full millisecond value, so it still carries
				// the time of day even though its toString shows only the date part.
				Date chkDate = new Date(checkDate.getTime());
				tempVector.add(chkDate);
				tempVector.add(new Long(r.getLong(3)));
				// The size slot is always 0 here; updateRemoteDB writes that value into
				// attachedfilesize.
				tempVector.add(new Long(0));
				
				fileList.add(tempVector);
			}

		} catch (SQLException exception) {
		    log.log(Level.WARNING, "Unable to get files to post from database: "+exception);
		} finally {
		    try {
                r.close();
            } catch (Exception e) {
            }
		    try {
                s.close();
            } catch (Exception e) {
            }
		    closeDBConnection();
		}
		return fileList;
	}
	
	
	//Gets and returns a list of all the files that were attached to an Incident based on the Archive
	//information
	public Vector getAttachmentList(long parentVersionNum, long thecogId) {
      
           
		// Works in two phases: first it collects (parentid, parentcogid) pairs from
		// attachmentdistribution for this receiving cog and version, then for each pair it reads
		// file names from the archive table when the version is above 0 and from the post log
		// otherwise.
		Vector cogNames = new Vector();
        Vector fileNames = new Vector();
        String query   = "select parentid, parentcogid from attachmentdistribution "+
        "where cogid = "+thecogId+" and parentversionnum = "+parentVersionNum+"";
        Vector tmpVect = new Vector();
        Vector finalVector = new Vector();
        Statement statement = null;
        ResultSet result = null;
        
        String tmpID = "";
        String tmpCogId = "";
        
        // Opened before the try and released only by the second finally block, so both phases run
        // on this one connection.
        openDBConnection();
        
        try {
        			
			statement = getDBConnection().createStatement();
			
			statement.executeQuery(query);
		
			result = statement.getResultSet();
			
			while (result.next()) {
			    Vector tmpVect1 = new Vector();
			    
			    tmpVect1.add(result.getString(1));
			    tmpVect1.add(result.getString(2));
			    tmpVect.add(tmpVect1);
			}

        } catch (Exception e) {
            log.log(Level.WARNING, "Unable to get attachment list: "+e);
        } finally {
            try {
                statement.close();
                result.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close statement");
            }
        }
            
        // The first statement is already closed here; the references are reset so the second
        // finally block only touches objects of the second phase.
        query=""; 
        statement = null;
        result = null;
        int count = 0; 
            
        try {
            int vSize = tmpVect.size();
            for(int b=0; b<vSize;b++){
                Vector fileCogList = new Vector();
                
                Vector row = (Vector)tmpVect.get(b);
                
                // The ids are taken as text and pasted into the second query, one query per
                // distribution pair.
                tmpID = row.get(0).toString();
                tmpCogId = row.get(1).toString();
            
                
                if(parentVersionNum > 0) {
                    query = "select attachedfilename from attachmentpostlogarc "+
                    "where parentid = "+tmpID+" and "+
                    "cogId = "+tmpCogId+" and "+
                    "parentversionnum = "+parentVersionNum+"";
                } else {                
                    query = "select attachedfilename from attachmentpostlog "+
                    "where parentid = "+tmpID+" and "+
                    "cogId = "+tmpCogId+" and "+
                    "parentversionnum = "+parentVersionNum+"";
                }
                
                statement = getDBConnection().createStatement();
                statement.executeQuery(query);
                result = statement.getResultSet();

                count = 0;
                while (result.next()) {
                    cogNames.add(tmpCogId);
                    // count stays 0, so column 1 is read for each row, and every file name is
                    // paired by position with the cog id added to cogNames just before it.
                    fileNames.add(result.getString(count+1));
                }
                
                finalVector.add(cogNames);
                finalVector.add(fileNames);

                result.close();
                statement.close();
		    }

        } catch (Exception e) {
            log.log(Level.WARNING, "Unable to get attachment list: "+e);
        } finally {
            try {
                statement.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close statement");
            }
            try {
                result.close();
            } catch (Exception e) {
            }
            closeDBConnection();
        }		
            
        return finalVector;
	}
	
	/*
	*	This method returns a vector holding, for each attachment of a particular Incident,
	*	a Vector with its file name, date and size.
	*/
	public Vector getAttachmentList(long incidentId,long versionNumber,long cogId) {
	    
		// Joins archive rows a with distribution rows b: b picks the entries for this receiving
		// cog, incident and version, and each archive row must share incident and version with b
		// and belong to the cog named in b.parentcogid. UNIQUE drops repeated name, date and size
		// triples that arise when several distribution rows point at the same file.
		String query  = " select unique a.attachedfilename,  TO_CHAR(a.attachedfiledate, 'YYYY-MM-DD HH24:MI:SS'),  a.attachedfilesize "+
							" from attachmentpostlogarc a, attachmentdistribution b "+
							" where  b.cogid = "+cogId+" AND "+
									" b.parentversionnum = "+versionNumber+" AND "+
									" b.parentid = "+incidentId+" AND "+
									" a.parentversionnum = b.parentversionnum AND "+
									" a.parentid = b.parentid AND "+
									" a.cogid = b.parentcogid ";

		Statement statement = null;
		ResultSet result = null;
		Vector returnVector = new Vector();
		try {
			openDBConnection();
			
			statement = getDBConnection().createStatement();
			
			result = statement.executeQuery(query);
		
			while (result.next()) {
			    Vector tmpVect = new Vector();
				tmpVect.add(result.getString(1));
				// Column 2 is the date rendered as text by TO_CHAR and read back through
				// getTimestamp, which leaves the conversion of that text to the driver.
				tmpVect.add(result.getTimestamp(2));
				tmpVect.add(new Long(result.getLong(3)));
				
				System.out.println(result.getString(1));
				
				returnVector.add(tmpVect);
		    }

		} catch (Exception e) {
		    log.log(Level.WARNING, "Unable to get attachment list: "+e);
		} finally {
		    try {
		        result.close();
                statement.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close statement");
            }
		    closeDBConnection();
		}
		return returnVector;
	}
	
	/*
	*	This method returns a vector of all Attchment Objects from a particular Incident.
	*/
	public Vector getAttachmentListAsObjects(long incidentId,long versionNumber,long cogId) {
	    
		// Same query as the three-argument getAttachmentList, but each row becomes an
		// AttachmentObject whose cog id, incident number and version come from the arguments
		// rather than from the row.
		String query  = " select unique a.attachedfilename,  TO_CHAR(a.attachedfiledate, 'YYYY-MM-DD HH24:MI:SS'),  a.attachedfilesize "+
				" from attachmentpostlogarc a, attachmentdistribution b "+
				" where  b.cogid = "+cogId+" AND "+
				" b.parentversionnum = "+versionNumber+" AND "+
				" b.parentid = "+incidentId+" AND "+
				" a.parentversionnum = b.parentversionnum AND "+
				" a.parentid = b.parentid AND "+
				" a.cogid = b.parentcogid ";

		Statement statement = null;
		ResultSet result = null;
		Vector returnVector = new Vector();
		try {
			openDBConnection();
			
			statement = getDBConnection().createStatement();
			
			result = statement.executeQuery(query);
		
			while (result.next()) {
			    AttachmentObject aObj = new AttachmentObject();
			    aObj.setFileName(result.getString(1));
			    // A NULL date gives a null Timestamp and a NullPointerException here; it is caught
			    // below, which ends the loop and returns the objects built so far.
			    aObj.setFileDate(new Date(result.getTimestamp(2).getTime()));
			    aObj.setSize(result.getLong(3));
			    aObj.setCogId(cogId);
			    aObj.setIncidentNumber(incidentId);
			    aObj.setVersionNumber(versionNumber);
				System.out.println(result.getString(1));
				
				returnVector.add(aObj);
		    }

		} catch (Exception e) {
		    log.log(Level.WARNING, "Unable to get attachment list: "+e);
		    e.printStackTrace();
		} finally {
		    try {
		        result.close();
                statement.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close statement");
            }
		    closeDBConnection();
		}
		return returnVector;
	}
	
	/**
	 *  Returns an Vector of acceptable file extensions 
	 */
	public Vector getFileExtension() {
	    
		// Stays null when any step fails, including when either query returns no row and getString
		// is then called after next() returned false.
		Vector temp = null;
		
		String name = "Attachments";
		String Id = "";
		String parentId = "";
		
		String Id1 = null;
		
		// Two-step lookup: the id of the ConfigGroup named Attachments, then the currentValue of
		// the ConfigProperty with that same id; only the first row of each result is read.
		String query = "select id from ConfigGroup "+
			"where name = '"+name+"'";
			
		Statement s = null;
		Statement s1 = null;
		ResultSet r = null;
		ResultSet r1 = null;
		
		try {
			openDBConnection();
			
			s = getDBConnection().createStatement();
			
			s.executeQuery(query);
		
			r = s.getResultSet();
			
			r.next();
			Id = r.getString(1);
	
			query = "select currentValue from ConfigProperty "+
			"where id = "+Id;
		
			s1 = getDBConnection().createStatement();
			
			s1.executeQuery(query);
		
			r1 = s1.getResultSet();
			
			r1.next();
			Id1 = r1.getString(1);
			
			temp = getFileExtensionVector(Id1);
		
        } catch (Exception e) {
            log.log(Level.WARNING, "Unable to get file extension: "+e);
        } finally {
            try {
                s.close();
                r.close();
                s1.close();
                r1.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close statement");
            }
            closeDBConnection();
        }
		return(temp);
	}
	
	//	Helper method used to parse through a filename extension string and 
	//	return a vector of extensions	
	private Vector getFileExtensionVector(String fileExt) {
		
		Vector temp = new Vector();
		
		// StringTokenizer skips empty tokens and keeps spaces, so "doc,,pdf, txt" yields doc, pdf
		// and " txt"; a null string throws NullPointerException, which getFileExtension catches
		// and answers with null.
		StringTokenizer st = new StringTokenizer(fileExt, ",");
		while (st.hasMoreTokens()) {
		    String tmp = st.nextToken().toString();
			temp.add(tmp);
		}
		
		return temp;
	}
	
	
	/*
	*	This method is used to send in sync data to a remote database.
	*/
	public void updateRemoteDB(Vector fileNames, Vector cogNames, AttachmentObject aObj) {
		Date fileDate=null;
		String strFilename = "";
		Statement statement = null;
		PreparedStatement ps = null;
		long fileId =0;
		// fileNames holds entries shaped like getFilesToPost output, and cogNames holds Long cog
		// ids that should receive each file. For every file one archive row is inserted with the
		// same id as its post-log entry, followed by its distribution rows.
		long incId = aObj.getIncidentID();
		long versionNum = aObj.getVersionNumber();
		long cogId = aObj.getCogId();
		long parentAppId = aObj.getParentAppId();
		long newCogId = 0;
		long size = 0;
		fileId = 0;
		
		String query = null;
		try {
		    openDBConnection();
		    for (int x=0;x<fileNames.size();x++) {
				  fileDate = null;
		          Vector dateValues = (Vector)fileNames.get(x);
		          strFilename = dateValues.get(0).toString();
		          Date dValue = (Date)dateValues.get(1);
			      fileDate = dValue;
		          fileId = ((Long)dateValues.get(2)).longValue();
		          size = ((Long)dateValues.get(3)).longValue();
			      
			      query = "insert into attachmentpostlogarc (id, parentid, "+
			      "parentversionnum, cogid, attachedfilename, attachedfiledate, "+
			      "attachedfilerecieved, parentappid, "+
			      " postedparentversionnum, activepostflag, attachedfilesize) "+
			      "values(?,?,?,?,?,?,?,?,?,?,?)";

			      ps = getDBConnection().prepareStatement(query);
			      
			      ps.setLong( 1, fileId); 
			      ps.setLong( 2, incId);
			      ps.setLong( 3, versionNum);
			      ps.setLong( 4, cogId);
			      ps.setString( 5, strFilename);
			      // A null date throws NullPointerException here; the catch below then ends the
			      // loop for all remaining files and skips the final commit.
			      ps.setTimestamp( 6, new Timestamp((fileDate.getTime())));
			      // attachedfilerecieved and activepostflag are bound as the string "0", and the
			      // version number fills both version columns.
			      ps.setString( 7, "0");
			      ps.setLong( 8, parentAppId);
			      ps.setLong( 9, versionNum);
			      ps.setString(10, "0");
			      ps.setLong(11, size);
			      
         	      ps.executeUpdate();
	    	      ps.close();
			      
			      fileDate =null;
			      strFilename = "";
			      
		          // One distribution row is written for each entry in cogNames other than the
		          // posting cog, and the posting cog gets its own row after the loop, so it is
		          // included once whether or not cogNames lists it. Example: cogId 5 and cogNames
		          // [5, 7, 9] give rows with cogid 7, 9 and then 5, each with parentcogid 5; a
		          // repeated id in cogNames gives repeated rows.
		          for (int i=0;i<cogNames.size();i++) {
		          
		              long id2 = ((Long)cogNames.get(i)).longValue();
			          if (id2 != cogId) {
		        	      newCogId = id2;
		            	  query = "insert into AttachmentDistribution (attachedid, parentid,"+
				          " parentversionnum, parentcogid, cogid) values("+
				          fileId+", "+incId+", "+versionNum+", "+cogId+", "+""+newCogId+")";
    					  statement = getDBConnection().createStatement();
    					  statement.executeUpdate(query);
	    				  statement.close();
			          }
			      }
    		      newCogId = cogId;
	     		  query =  "insert into AttachmentDistribution (attachedid, parentid,"+
		  		  " parentversionnum, parentcogid, cogid) values("+
		     	  fileId+", "+incId+", "+versionNum+", "+cogId+", "+""+newCogId+")";
				  statement = getDBConnection().createStatement();
			      statement.executeUpdate(query);
			      statement.close();

		    } 
		    // A single commit after all files, so the inserts for every file in the call are
		    // committed together.
		    getDBConnection().commit();	
		} catch (Exception e) {
		    log.log(Level.WARNING, "Unable to insert record into AttachmentDistribution: "+e);
		    e.printStackTrace();
		} finally {
		    try {
                ps.close();
                statement.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close statement");
            }
		    closeDBConnection();
		}
	}
	/**
	 *  Returns the name and local date of each active archived attachment of an 
	 * 	incident version in the form of a vector list
	 */
	public Vector getPrimaryAttachDataArc(AttachmentObject a) {

		// Reads archived rows with activePostFlag 0 for this incident and version under the given
		// parentAppID or 200; unlike the post-log branch of getPrimaryAttachData there is no cog
		// filter, so rows of every cog match.
		Vector primaryData = new Vector();
		long parentAppId = new Long(a.getParentAppId()).longValue();
	 	long fileId = a.getIncidentID();
	 	long cogId = a.getCogId();
	 	long parentVersionNum = a.getVersionNumber();
		
		String tmpStr = null;
		
		String query =  "SELECT attachedFileName, attachedFileDate, PARENTID, parentAppId, cogid FROM AttachmentPostLogArc "+
			"WHERE activePostFlag = 0 and (parentAppID = "+parentAppId+"" +
			" or parentAppID = 200) and parentid = "+fileId+
			"  and parentversionnum = "+parentVersionNum+"";		
			
		Statement s = null;
		ResultSet r = null;
	    
		try {
			openDBConnection();
			
			s = getDBConnection().createStatement();
		
			s.executeQuery(query);
		
			r = s.getResultSet();

			while (r.next()) {
				Vector tmpVec = new Vector();
				
				tmpStr = r.getString(1);

				tmpVec.add(tmpStr);
				Timestamp checkDate = r.getTimestamp(2);
                
                // Each date is rendered in the object's time zone through convertDateToStandard,
                // so every entry is the file name followed by a display string, not a Date.
                String chkDate = convertDateToStandard(new Date(checkDate.getTime()), a.getTimeZoneID());
                
                tmpVec.add(chkDate);
				primaryData.add(tmpVec);
			}
        } catch (SQLException exception) {
            log.log(Level.WARNING, "Unable to get primary attachment data: "+exception);
        } finally {
            try {
                s.close();
                r.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close statement");
            }
            closeDBConnection();
        }

		return primaryData;
	}

	/**
	 *  Returns the name and local date of each active attachment of an incident in 
	 * 	the form of a vector list
	 */
	public Vector getPrimaryAttachData(AttachmentObject a) {
		Vector primaryData = new Vector();
		long parentAppId = a.getParentAppId();
	 	long fileId = a.getIncidentID();
	 	long cogId = a.getCogId();
	 	long parentVersionNum = a.getVersionNumber();
		
		String tmpStr = null;
		
		String query = null; 
		// Version 0 is read from the post log, later versions from the archive
        if(parentVersionNum ==0){
            
        	// For version 0 the post-log rows are filtered by cog as well as by incident and the
        	// parentAppID-or-200 rule, and each becomes a name and local date string, the same
        	// shape as the archive branch.
        	query =  "SELECT attachedFileName, attachedFileDate, PARENTID, parentAppId, cogid FROM AttachmentPostLog "+
			"WHERE activePostFlag = 0 and (parentAppID = "+parentAppId+" OR parentAppID = 200) and "+
			"parentid = "+fileId+" and "+
			"cogid = "+cogId+"";

            
            Statement s = null;
            ResultSet r = null;
		    
            try {
				openDBConnection();
				
				s = getDBConnection().createStatement();
			
				s.execute(query);
			
				r = s.getResultSet();
				
				while (r.next()) {
					Vector tmpVec = new Vector();
					
					tmpStr = r.getString(1);

					tmpVec.add(tmpStr);
					java.sql.Timestamp checkDate = r.getTimestamp(2);
					
				    String chkDate = convertDateToStandard(new Date(checkDate.getTime()), a.getTimeZoneID());
				    
					tmpVec.add(chkDate);
					primaryData.add(tmpVec);
				}
                
            } catch (SQLException exception) {
                log.log(Level.WARNING, "Unable to get primary attachment data: "+exception);
            } finally {
                try {
                    s.close();
                    r.close();
                } catch (Exception e) {
                    log.log(Level.WARNING, "Unable to close statements");
                }
                closeDBConnection();
            }
		
    	} else {
        	// Later versions are handled entirely by getPrimaryAttachDataArc, which opens and
        	// closes its own connection.
        	primaryData = getPrimaryAttachDataArc(a);
		}	

		return primaryData;
	}
	
	/**
	 *	This method is used to check and see if a particular file is a duplicate.  This check is 
	 *	peformed before copying newly recieved files for attachments, so that duplicates of older 
	 *	versions will not show up when new versions of incidents are recieved.
	 */
	public Integer checkDuplicateFile(String theStr, Date d, AttachmentObject a) {
        
        // Both checks always run, each with its own connection, and the non-active result is
        // applied second so it wins. With rows of flag 0 and flag 1 for this name and incident the
        // result is DUPLICATE_NON_ACTIVE, with only flag-0 rows it is DUPLICATE_ACTIVE, and with
        // none it is NO_DUPLICATES_FOUND.
        long attachId = a.getIncidentID();
        
        Integer status = this.NO_DUPLICATES_FOUND;
        if (checkForDuplicateActive(theStr,d,attachId)) {
			status = DUPLICATE_ACTIVE;
        }
        
        if (checkForDuplicateNonActive(theStr,d,attachId)) {
			status = DUPLICATE_NON_ACTIVE;
	    }
        return status;
	}

	
/**
 *	Returns a table mapping the id of every operations group to its name.
 */
    public Hashtable getCogName(long incidentId) {
    	// Maps each group id, as a Long, to its name over the whole cmisoperationsgroup table.
    	// Hashtable rejects null values, so a group with a NULL name throws at put; that is caught
    	// below and the groups read so far are returned.
    	Hashtable cogLst = new  Hashtable();
        String query = "select id, name from cmisoperationsgroup";
		PreparedStatement statement = null; 
	 	ResultSet results = null;
		try {
			openDBConnection();
			
			statement = getDBConnection().prepareStatement(query);
			results = statement.executeQuery();
			
			String temp = "";
			while (results.next()) {
				long ID = results.getLong(1);
				String name = results.getString(2); 
				cogLst.put(new Long(ID),name);
				
			}
	
		} catch (Exception e) {
		    log.log(Level.WARNING, "Unable to get cogName from database: "+e);
		} finally {
		    try {
                statement.close();
                results.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close statement");
            }
		    closeDBConnection();
		}
        return (cogLst);
    } 
	
    /*
     This method is used for FTP Client posting of attachments.  Before a file is posted to attachmentPostLog, the information 
     is first checked to see if the file has already been posted.  If so, the old record is removed and the file is added again.
     If not, the file will be added to the database.
     */
    public void insertFtpRecord(Vector fileObjs, AttachmentObject aObj) {
    	      
        // fileObjs must hold three parallel vectors indexed alike: numeric id strings at 0, file
        // names at 1 and Dates at 2; a non-numeric id makes new Long throw NumberFormatException
        // out of this method.
        Vector tmpIds = ((Vector)fileObjs.get(0));
        Vector tmpStrs = ((Vector)fileObjs.get(1));
        String fileName = "";
        // The list of existing names is read once before the loop and never refreshed, and it
        // covers every parent, while the delete below is limited to this incident.
        Vector fileIds = this.getAllFilesList();
        
        Vector tmpDates = ((Vector)fileObjs.get(2));
        Date fileDate = null;
        long id =0;

        for(int z=0;z<tmpStrs.size();z++) {
        
            fileName = (String)tmpStrs.get(z);
            fileDate =  (Date) tmpDates.get(z);
            id = (new Long((String)tmpIds.get(z))).longValue();
            // The post-log rows with this name under the same parent are deleted before the new
            // row is written.
            if(this.fileAlreadyExists(fileIds, fileName)) {
                this.removeIncidentRecord(fileName, aObj.getIncidentID());
                this.updateFtp(id, fileName, fileDate, aObj);
            }
            // fileIds does not change inside the loop, so this test is the exact opposite of the
            // one above and each entry is inserted exactly once: after the delete when its name
            // was already known, directly otherwise.
            if(!this.fileAlreadyExists(fileIds, fileName)) {
                this.updateFtp(id, fileName, fileDate, aObj);
            }
        }
    }
        
    //Helper method that returns a Vector List of all file names already in AttachmentPostLog table in DB
	public Vector getAllFilesList() {
        
        Vector names = new Vector();
		PreparedStatement statement = null; 
	 	ResultSet results = null;
	 	
	 	// Only rows with a non-negative id are listed, and names repeat once per row, so a file
	 	// posted under several parents appears several times.
	 	String query = "select attachedfilename from attachmentpostlog where id >= 0";
		
	 	try {
		    openDBConnection();
			
			statement = getDBConnection().prepareStatement(query);
			results = statement.executeQuery();
			
			while (results.next()) {
			    names.add(results.getString(1));
			}
			
	    } catch (Exception e) {
	        log.log(Level.WARNING, "Unable to get file list from database: "+e);
	    } finally{
	        try {
                statement.close();
                results.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close statement");
            }
	    	closeDBConnection();
	    }
		return names;
	}
               
        
	/* Removes a row from the Database Table according to the field passed into 
	    the method.  Currently only used for ftp server client */
	public void removeRecord(String field) {
        
        // Deletes by name under every parent, whereas removeIncidentRecord also matches parentid.
        String query = "delete from attachmentpostlog where attachedfilename  = ?";
        
        PreparedStatement s = null;
		try {
			openDBConnection();
			
			s = getDBConnection().prepareStatement(query);
			s.setString(1, field);
			s.execute();
            
		} catch (Exception e) {
		    log.log(Level.WARNING, "Unable to remove record from database: "+e);
		} finally {
		    try {
                s.close();
            } catch (Exception e) {
            }
		    closeDBConnection();
		}
	}
	
	// Removes the rows with the given file name under one parent only.
	private void removeIncidentRecord(String field, long parentId) {
        // insertFtpRecord calls this just before updateFtp writes the replacement row for the same
        // name and incident.
        String query = "delete from attachmentpostlog where attachedfilename = ? and parentid = ?";
        PreparedStatement s = null;
		try {
			openDBConnection();
			s = getDBConnection().prepareStatement(query);
			s.setString(1, field);
			s.setLong(2, parentId);
			s.execute();
		} catch (Exception e) {
		    log.log(Level.WARNING, "Unable to remove record from database: "+e);
		} finally {
		    try {
                s.close();
            } catch (Exception e) {
            }
		    closeDBConnection();
		}
	}
	
	// Helper method.
	public void updateFtp(long cogSourceId, String fileName, Date filedate, AttachmentObject aObj) {

		PreparedStatement s = null;
		
		// The cogSourceId argument fills both cogid and cogsourceid, and the incident's version
		// fills parentversionnum and postedparentversionnum; remoteupdate is not in the column
		// list, so it gets the column default or NULL.
		String query = "insert into attachmentpostlog (id, parentid, parentversionnum, cogid, attachedfilename, attachedfiledate, attachedfilerecieved, parentappid, cogsourceid, postedparentversionnum, activepostflag) values(?,?,?,?,?,?,?,?,?,?,?)";
		
		try {
			openDBConnection();
			
			s  =getDBConnection().prepareStatement(query);
			
            s.setLong( 1, Utilities.genUniqueID());            	
			s.setLong(2, aObj.getIncidentID()); 
			s.setLong(3, aObj.getVersionNumber());
			s.setLong(4, cogSourceId);
			s.setString(5, fileName);
			s.setTimestamp(6, new Timestamp(filedate.getTime()));
			s.setString(7,"0");
			s.setLong(8, aObj.getParentAppId());
			s.setLong(9, cogSourceId);
            //the main objects version number
			s.setLong(10,aObj.getVersionNumber());
			s.setString(11, "0");
            s.execute();
		    getDBConnection().commit();
		} catch (Exception e) {
		    log.log(Level.WARNING, "Unable to update FTP records in database: "+e);
		} finally {
		     try {
                s.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close statement");
            }
            closeDBConnection();
		 }
	}
	
	/**
	 * True when some entry matches on file name, id, parent id and cog id; the name comparison is
	 * null-aware, so two null names count as equal. The scan always walks the whole list, even
	 * after a match.
	 */
	private boolean fullFileAlreadyExists(Vector localFileVectList, AttachmentSyncObject attObj) {
		int size = localFileVectList.size();
        AttachmentSyncObject localObj = null;
		boolean alreadyExists = false;
		for(int i = 0; i < size; i++) {
            
			localObj = (AttachmentSyncObject)localFileVectList.get(i);
			
			String attName = attObj.getAttachedFileName();
			String localName = localObj.getAttachedFileName();
			if((attName == null ? localName == null : attName.equals(localName)) &&
					attObj.getID() == localObj.getID() &&
					attObj.getParentID() == localObj.getParentID() &&
					attObj.getCogID() == localObj.getCogID()) {
				alreadyExists = true;
			}
		}
		return alreadyExists;
    }
	
	//Do a check to see if a file already exists in database so we don't get replicate
	private boolean fileAlreadyExists(Vector theIds, String theName) {
		// Exact, case-sensitive comparison against every name, so "Report.doc" does not match
		// "report.doc"; each element is cast to String.
		boolean x = false;
		for (int i=0; i<theIds.size(); i++) {
			if(((String)theIds.get(i)).equals(theName)) {
				x = true;
			}
		}
		return x;
	}
	
	public Vector getClientSyncInfo() {
	    Vector ids = new Vector();
	    ResultSet rSet = null;
	    
	    // Pending rows are those with remoteUpdate 0, which insertAttachmentRecord, removeRow and
	    // the duplicate handlers write; syncCompleteUpdate moves them to 1 once they have been
	    // sent.
	    String select = "select id, parentid, parentversionnum, cogid, "+
            			"attachedfilename, attachedfiledate, parentappid, cogsourceid, "+
			            "postedparentversionnum, activepostflag from attachmentpostlog where remoteUpdate = 0";
	    Statement s = null;
	    try{	    
	        openDBConnection();

		    s = getDBConnection().createStatement();
		    rSet = s.executeQuery(select);
            
		    long tmpId = 0;
		    long tmpParId = 0;
		    long tmpParVers = 0;
		    long tmpCogId = 0;
		    String tmpAttfile = "";
		    Timestamp tmpAttfileDateStamp = null;
		    Date tmpAttfileDate = null;
		    long tmpParAppId = 0;
		    long tmpCogSId = 0;
		    long tmpPPNId = 0;
		    long tmpAPFlg = 0;
		    while(rSet.next()){
		        tmpId = rSet.getLong(1);
		        tmpParId = rSet.getLong(2);
		        tmpParVers = rSet.getLong(3);
		        tmpCogId = rSet.getLong(4);
		        tmpAttfile = rSet.getString(5);
		        tmpAttfileDateStamp = rSet.getTimestamp(6);
		        // A NULL attachedfiledate makes this line throw; the catch then ends the loop and
		        // the rows read so far are returned.
		        tmpAttfileDate = new Date(tmpAttfileDateStamp.getTime());
		        tmpParAppId = rSet.getLong(7);
		        tmpCogSId = rSet.getLong(8);
		        tmpPPNId = rSet.getLong(9);
		        tmpAPFlg = rSet.getLong(10);
		        // The values follow the order of the ten-argument AttachmentSyncObject
		        // constructor, which every loader in this class fills in the same order.
		        ids.add(new AttachmentSyncObject(tmpId, tmpParId, tmpParVers , tmpCogId, tmpAttfile, tmpAttfileDate, tmpParAppId, tmpCogSId, tmpPPNId, tmpAPFlg));
		    }
		}
		catch (Exception e){
		    log.log(Level.WARNING, "Error getting sync info from local DB: "+e);
		}
		finally {
		    try {
		        s.close();
                rSet.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close statement");
            }
		    closeDBConnection();
		} 

		return ids;
	}
	
	//Returns the sync records of the client DB not yet sent for the given incident and cogId.
	public Vector getClientSyncInfo(long incId, long cogId) {
	    Vector ids = new Vector();
	    ResultSet rSet = null;
	    // Same pending-row query narrowed to one parent and cog; syncRemoteDB calls it afresh for
	    // each incoming object that is not already pending.
	    String select = "select id, parentid, parentversionnum, cogid, "+
            "attachedfilename, attachedfiledate, parentappid, cogsourceid, "+
	        "postedparentversionnum, activepostflag from "+
	        "attachmentpostlog where remoteUpdate = 0 and parentid = "+Long.toString(incId)+" "+
	        "and cogid = "+Long.toString(cogId)+"";
	    
	    Statement s = null;
	    try{	    
	        openDBConnection();

		    s = getDBConnection().createStatement();
		    rSet = s.executeQuery(select);
            
		    long tmpId = 0;
		    long tmpParId = 0;
		    long tmpParVers = 0;
		    long tmpCogId = 0;
		    String tmpAttfile = "";
		    Timestamp tmpAttfileDateStamp = null;
		    Date tmpAttfileDate = null;
		    long tmpParAppId = 0;
		    long tmpCogSId = 0;
		    long tmpPPNId = 0;
		    long tmpAPFlg = 0;
		    while(rSet.next()){
		        tmpId = rSet.getLong(1);
		        tmpParId = rSet.getLong(2);
		        tmpParVers = rSet.getLong(3);
		        tmpCogId = rSet.getLong(4);
		        tmpAttfile = rSet.getString(5);
		        tmpAttfileDateStamp = rSet.getTimestamp(6);
		        tmpAttfileDate = new Date(tmpAttfileDateStamp.getTime());
		        tmpParAppId = rSet.getLong(7);
		        tmpCogSId = rSet.getLong(8);
		        tmpPPNId = rSet.getLong(9);
		        tmpAPFlg = rSet.getLong(10);
		        ids.add(new AttachmentSyncObject(tmpId, tmpParId, tmpParVers , tmpCogId, tmpAttfile, tmpAttfileDate, tmpParAppId, tmpCogSId, tmpPPNId, tmpAPFlg));
		    }
		}
		catch (Exception e){
		    log.log(Level.WARNING, "Error getting sync info from local DB: "+e);
		}
		finally {
		    try {
		        s.close();
                rSet.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close statement");
            }
		    closeDBConnection();
		} 

		return ids;
	}
	
    private Vector getDeletedIndexes(Vector indexes) {
        // Returns, as Integers, the positions in indexes whose id matches a pending local row; in
        // OTHER mode isSyncObjAlreadyPresent only compares ids and changes nothing. Example:
        // incoming ids 10, 11, 12 against pending ids {11} give [1].
        Vector deletedIndexes = new Vector();
        Vector localVect = getClientSyncInfo();
        AttachmentSyncObject tmpSobj = null;
        for(int i = 0; i < indexes.size(); i++){
            if(isSyncObjAlreadyPresent((AttachmentSyncObject)indexes.get(i), localVect, this.OTHER)){
                deletedIndexes.add(new Integer(i));
            }
        }
        
        return deletedIndexes;
    }
    
    private boolean isDeleteIndex(int index, Vector deleteIndexes) {
        // Linear search of the Integer list; index 1 in [1, 4] gives true and index 2 gives false.
        boolean isDeleteIndex = false;
        Integer tmpNum = null;
        for(int i = 0; i < deleteIndexes.size(); i++){
            tmpNum = (Integer)deleteIndexes.get(i);
            if(index == (tmpNum.intValue())){
                isDeleteIndex = true;
                break;
            }
        }
        return isDeleteIndex;
    }
	
	public boolean syncRemoteDB(Vector newArcInfoObjs) {
	    // Each incoming object takes one of three paths: if its id is already pending locally, the
	    // flag of its rows is set to the incoming value; else, if an identical pending row exists
	    // for its parent and cog, the flag is set to 0; otherwise a full row is inserted. Any
	    // failure makes the result false.
	    boolean completedSuccess = true;
		Vector deleteList = getDeletedIndexes(newArcInfoObjs);
		
		int transferAmt = newArcInfoObjs.size();
		AttachmentSyncObject ts = null;
		Vector tmpClientVect = getCurrentNameList();
		String query = "INSERT  INTO attachmentpostlog (id, "+						   
					   "parentid, "+
					   "parentversionnum, "+
						"cogid, "+
					   "attachedfilename, "+
					   "attachedfiledate,  "+
					   "parentappid, "+
					   "cogsourceid, "+
					   "postedparentversionnum, "+
					   "activepostflag) "+
						"VALUES (?,?,?,?,?,?,?,?,?,?)";
		String queryDeactivate = "UPDATE AttachmentPostLog SET activePostFlag = 0 WHERE attachedFileName = ? and  parentid = ?";

		String queryActivate = "UPDATE AttachmentPostLog SET activePostFlag = 1 WHERE attachedFileName = ? and  parentid = ?";

		// The loop calls helpers such as getClientSyncInfo that open and close the dbConnection
		// field on every call, so this method works on a connection of its own that those calls
		// cannot close.
		Connection con = null;
		try{
	        con = DatabaseManager.getConnection();
		}
		catch(Exception e){
		    // If no connection is obtained, con stays null, every statement in the loop throws and
		    // is caught, and every object is removed from the vector, so the method returns false
		    // with the vector emptied.
		    System.out.println(e);
		}
		for(int i = 0; i < transferAmt; i++){
			PreparedStatement ps = null;
			ts = (AttachmentSyncObject)newArcInfoObjs.get(i);
			if(isDeleteIndex(i, deleteList)){//is already present
			    
				try{
				    // The rows matching this name and parent take the incoming flag: 0 runs
				    // queryDeactivate, which writes 0, and any other value runs queryActivate,
				    // which writes 1.
				    if(ts.getActivePostFlag() == 0) {
	        		    ps = con.prepareStatement(queryDeactivate);
                    	

	        		    ps.setString(1, ts.getAttachedFileName());
	        		    ps.setLong(2, ts.getParentID());
	        		    
		        		ps.execute();
		        		con.commit();
                 		ps.close();
		        	}
		        	else {
            	    	ps = con.prepareStatement(queryActivate);
	                	
	        		    ps.setString(1, ts.getAttachedFileName());
	        		    ps.setLong(2, ts.getParentID());
	        		    
		        		ps.execute();
		        		con.commit();
                 		ps.close();
		        	}
				}
				catch(Exception e){

                    log.log(Level.WARNING, "Error performing sync on Remote DB 1: "+e);
					completedSuccess = false;
				    // The failed object is removed from the caller's vector, and both the end
				    // bound and i are lowered so the loop continues with the element that moved
				    // into this position; the caller's vector ends up holding only objects applied
				    // without error.
				    transferAmt--;
				    newArcInfoObjs.remove(i--);
				}
				finally {
				    try {
                        ps.close();
                    } catch (Exception e) {
                        log.log(Level.WARNING, "Unable to close PreparedStatement");
                    }
				}
			}
			else if(fullFileAlreadyExists(getClientSyncInfo(ts.getParentID(), ts.getCogID()),ts)) {
					try {
        	    		ps = con.prepareStatement(queryDeactivate);
                    	
	        		    ps.setString(1, ts.getAttachedFileName());
	        		    ps.setLong(2, ts.getParentID());
	        		    
		        		ps.execute();
		        		con.commit();
         	    		ps.close();
			        }
					catch(Exception e){
                        log.log(Level.WARNING, "Error performing sync on Remote DB 2: "+e);
						completedSuccess = false;
						transferAmt--;
						newArcInfoObjs.remove(i--);
					}
					finally {
					    try {
                            ps.close();
                        } catch (Exception e) {
                            log.log(Level.WARNING, "Unable to close PreparedStatement");
                        }
					}
			}
			else{//is not present
					try{
						ps = con.prepareStatement(query);
                        // The SQL text and each bound value are logged at FINE, so they only
                        // appear when the CMIS logger is set to FINE or finer.
                        log.log(Level.FINE, "SQL String: "+query);
						
						// The incoming id is kept as the key value, and remoteupdate is absent
						// from the column list.
						ps.setLong(1, ts.getID());
                        log.log(Level.FINE, "1: "+ts.getID());

						ps.setLong(2, ts.getParentID());
                        log.log(Level.FINE, "2: "+ts.getParentID());

						ps.setLong(3, ts.getParentVersionNum());
                        log.log(Level.FINE, "3: "+ts.getParentVersionNum());

						ps.setLong(4, ts.getCogID());
                        log.log(Level.FINE, "4: "+ts.getCogID());

                        ps.setString(5, ts.getAttachedFileName());
                        log.log(Level.FINE, "5: "+ts.getAttachedFileName());

                        ps.setTimestamp(6, new Timestamp(ts.getAttachedFileDate().getTime()));
                        log.log(Level.FINE, "6: "+new Timestamp(ts.getAttachedFileDate().getTime()));

                        ps.setLong(7, ts.getParentAppID());
                        log.log(Level.FINE, "7: "+ts.getParentAppID());

                        ps.setLong(8, ts.getCogSourceID());
                        log.log(Level.FINE, "8: "+ts.getCogSourceID());

                        ps.setLong(9, ts.getPostedParentVersionNum());
                        log.log(Level.FINE, "9: "+ts.getPostedParentVersionNum());

                        ps.setLong(10, ts.getActivePostFlag());
                        log.log(Level.FINE, "10: "+ts.getActivePostFlag());
                        
		        		ps.execute();
		        		con.commit();
		        		ps.close();
        	        }
					catch(Exception e){
                        log.log(Level.WARNING, "Error performing sync on Remote DB 3: "+e);
						completedSuccess = false;
                        transferAmt--;
						newArcInfoObjs.remove(i--);
					}
					finally {
					    try {
                            ps.close();
                        } catch (Exception e) {
                            log.log(Level.WARNING, "Unable to close PreparedStatement");
                        }
					}
			}
		}
		// Closed once after the loop, while each statement is closed in its own finally block.
		DatabaseManager.closeConnection(con);
		return completedSuccess;
	}
    
    private Vector getCurrentNameList(){
        // Names of all pending rows in getClientSyncInfo order, one per row, with duplicates kept.
        Vector fileNameList = new Vector();
        Vector localVect = getClientSyncInfo();
        
        AttachmentSyncObject tmpSobj = null;
        for (int i = 0; i < localVect.size(); i++){
            tmpSobj = (AttachmentSyncObject)localVect.get(i);
            fileNameList.add(tmpSobj.getAttachedFileName());
        }
        return fileNameList;
    }
    
	public void syncCompleteUpdate(Vector idList) {
	    // An empty list returns at once, because the IN clause built below needs at least one
	    // placeholder.
	    if(idList.isEmpty()) {
	        return;
	    }
	    // One placeholder per id: three ids build "... where id IN (?,?,?)", and each element must
	    // be a Long, bound in list order to positions 1, 2 and 3.
	    StringBuffer sBuff = new StringBuffer("update attachmentpostlog set remoteupdate = 1 where id IN (?");
	    for(int i = 1; i < idList.size(); i++){
	        sBuff.append(",?");
	    }
	    sBuff.append(")");
	    
	    PreparedStatement ps = null;
	    try{
		    openDBConnection();

            ps = getDBConnection().prepareStatement(sBuff.toString());

			int idLstSize = idList.size();
	        for(int i = 0; i < idLstSize; i++){

		    	ps.setLong((i+1), ((Long)idList.elementAt(i)).longValue());
			}
			
	        ps.execute();
	        
	        // After the commit these rows have remoteupdate 1, so the next getClientSyncInfo no
	        // longer returns them.
	        getDBConnection().commit();
	    }
		catch(Exception e){
            log.log(Level.WARNING, "Unable to communicate sync complete to database: "+e);
    	}
		finally {
		    try {
                ps.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close PreparedStatement");
            }
		    closeDBConnection();
		}
	}
	
	public Vector syncGetRemoteArcInfo(AttachmentObject aObj) {
	    Vector ids = new Vector();
	    
	    // Archive rows for exactly one incident, cog, version and parentAppId; this query selects
	    // no cogsourceid column, so each object gets 0 in that slot.
	    String query = "select id, parentid, parentversionnum, cogid, attachedfilename, attachedfiledate, parentappid,  postedparentversionnum, activepostflag from attachmentpostlogarc WHERE parentid = ? AND cogid = ? AND parentversionnum = ? AND parentappid = ?";
	    
	    PreparedStatement ps = null;
	    ResultSet rSet = null;
	    try{
		    openDBConnection();

	        ps = getDBConnection().prepareStatement(query);
		    
		    ps.setLong(1, aObj.getIncidentID());
		    ps.setLong(2, aObj.getCogId());
		    ps.setLong(3, aObj.getVersionNumber());
		    ps.setLong(4, aObj.getParentAppId());
		    rSet = ps.executeQuery();

            long tmpId = 0;
		    long tmpParentId = 0;
		    long tmpParentVersionNum = 0;
		    long tmpCogId = 0;
		    String tmpAttachedFileName = "";
		    Timestamp tmpAttachedFileDate = null;
		    Date attFileDate = null;
		    long tmpParentAppId = 0;
		    long tmpCogSourceId = 0;
		    long tmpPostedParentVersionNum = 0;
		    long tmpActivePostFlag = 0;
		    while (rSet.next()) {
		        tmpId = rSet.getLong(1);
		        tmpParentId = rSet.getLong(2);
		        tmpParentVersionNum = rSet.getLong(3);
		        tmpCogId = rSet.getLong(4);
		        tmpAttachedFileName = rSet.getString(5);
		        tmpAttachedFileDate = rSet.getTimestamp(6);
		        attFileDate = new Date(tmpAttachedFileDate.getTime());
		        tmpParentAppId = rSet.getLong(7);
		        tmpCogSourceId = 0;
		        tmpPostedParentVersionNum = rSet.getLong(8);
		        tmpActivePostFlag = rSet.getLong(9);
		        ids.add(new AttachmentSyncObject(tmpId, tmpParentId, tmpParentVersionNum, tmpCogId, tmpAttachedFileName, attFileDate, tmpParentAppId, tmpCogSourceId, tmpPostedParentVersionNum, tmpActivePostFlag));
		    }
		}
	    catch (Exception e) {
                log.log(Level.WARNING, "Unable to retreive remote sync info from remote db: "+e);
	    }
		finally {
		    try {
		        ps.close();
		        rSet.close();
	        }
		    catch (Exception e) {
	        }
		    closeDBConnection();
	 	}
	    return ids;
	}
	
	public Vector syncGetRemoteDBInfo() {
	    // Always returns null; the overload taking an AttachmentObject is the one that runs a
	    // query.
	    return null;
	}
	
	public Vector syncGetRemoteDBInfo(AttachmentObject aObj) {
		Vector ids = new Vector();
	    
		// Post-log rows matching all four keys of the object, with every column, cogsourceid
		// included, copied into the sync object.
		String query = "select id, parentid, parentversionnum, cogid, attachedfilename, attachedfiledate, parentappid, cogsourceid, postedparentversionnum, activepostflag from attachmentpostlog WHERE parentId = ? AND cogId = ? AND parentVersionNum = ? AND parentAppId = ?";
	    
	    PreparedStatement ps = null;
    	ResultSet rSet = null;
    	try{
		    openDBConnection();

		    ps = getDBConnection().prepareStatement(query);
		    
		    ps.setLong(1, aObj.getIncidentID());
		    ps.setLong(2, aObj.getCogId());
		    ps.setLong(3, aObj.getVersionNumber());
		    ps.setLong(4, aObj.getParentAppId());
    	    rSet = ps.executeQuery();
		    
		    long tmpId = 0;
		    long tmpParentId = 0;
		    long tmpParentVersionNum = 0;
		    long tmpCogId = 0;
		    String tmpAttachedFileName = "";
		    Timestamp tmpAttachedFileDate = null;
		    Date attFileDate = null;
		    long tmpParentAppId = 0;
		    long tmpCogSourceId = 0;
		    long tmpPostedParentVersionNum = 0;
		    long tmpActivePostFlag = 0;
		    while (rSet.next()) {
			    tmpId = rSet.getLong(1);
		    	tmpParentId = rSet.getLong(2);
		        tmpParentVersionNum = rSet.getLong(3);
		        tmpCogId = rSet.getLong(4);
		        tmpAttachedFileName = rSet.getString(5);
			    tmpAttachedFileDate = rSet.getTimestamp(6);
		        attFileDate = new Date(tmpAttachedFileDate.getTime());
		        tmpParentAppId = rSet.getLong(7);
		        tmpCogSourceId = rSet.getLong(8);
		        tmpPostedParentVersionNum = rSet.getLong(9);
		        tmpActivePostFlag = rSet.getLong(10);
		        ids.add(new AttachmentSyncObject(tmpId, tmpParentId, tmpParentVersionNum, tmpCogId, tmpAttachedFileName, attFileDate, tmpParentAppId, tmpCogSourceId, tmpPostedParentVersionNum, tmpActivePostFlag));
		    }
	    }
		catch (Exception e) {
		    log.log(Level.WARNING, "Unable to retreive remote sync info from remote db: "+e);
	    }
		finally {
		    try {
	            rSet.close();
	            ps.close();
		    }
		    catch (Exception e) {
		        log.log(Level.WARNING, "Unable to close statements at end of SQL");
	        }
		    closeDBConnection();
	    }
	    return ids;
	}
    public void syncClientWithServerDB(Vector newArcInfoObjs) {
        // The local post-log snapshot is taken once before the loop, so rows inserted during the
        // loop are not in it, and an id repeated in the incoming vector leads to one insert
        // attempt per occurrence.
        Vector localObjs = getLocalSyncObjList();

        AttachmentSyncObject tmpObj = null;
        Vector tmpNewInfoVect = newArcInfoObjs;
        for (int i = 0; i < tmpNewInfoVect.size(); i++) {
            tmpObj = (AttachmentSyncObject)tmpNewInfoVect.get(i);
        	// In REMOTE_DB mode a known id also brings the local activePostFlag into line with the
        	// incoming one before the object is skipped; unknown ids get a new row.
        	if(!isSyncObjAlreadyPresent(tmpObj, localObjs, this.REMOTE_DB)) {
        	    addAttachmentPostLogRow(tmpObj);
    	    }
        }
    }
    
    public void syncClientWithServerArc(Vector newArcInfoObjs) {
        // Archive counterpart: an incoming object is inserted unless a local archive row has the
        // same id, parent, cog and version, and matching rows are left unchanged.
        Vector localObjs = getLocalSyncObjArcList();
        
        AttachmentSyncObject tmpObj = null;
        
        for (int i = 0; i < newArcInfoObjs.size(); i++) {
            tmpObj = (AttachmentSyncObject)newArcInfoObjs.get(i);
            if(!arcSyncObjExists(tmpObj, localObjs)) {
        	    addAttachmentPostLogArcRow(tmpObj);
    	    }
        }
    }

    private boolean arcSyncObjExists(AttachmentSyncObject attObj, Vector localObjs) {
        // Stops at the first entry equal on id, parent id, cog id and parent version; file name
        // and flag take no part in the match.
        boolean alreadyPresent = false;
        AttachmentSyncObject tmpObj = null;
        int tmpLocObjsSize = localObjs.size();
        for(int i = 0; i < tmpLocObjsSize; i++) {
            tmpObj = (AttachmentSyncObject)localObjs.get(i);
            if(	tmpObj.getID() == attObj.getID() &&
            	tmpObj.getParentID() == attObj.getParentID() &&
            	tmpObj.getCogID() == attObj.getCogID() &&
            	tmpObj.getParentVersionNum() == attObj.getParentVersionNum()) {
                	alreadyPresent = true;
                	break;
            	}
        }
        return alreadyPresent;
    }
    
    private void addAttachmentPostLogArcRow(AttachmentSyncObject tmpObj) {
        PreparedStatement ps = null;
        // The archive row is written with remoteupdate 1, and since the table has no cogsourceid
        // column that value of the sync object is not stored.
        String query = "insert into attachmentpostlogarc (id, parentid, parentversionnum, cogid, attachedfilename, attachedfiledate, parentappid, postedparentversionnum, activepostflag, remoteupdate) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        Long onesLong = new Long("1");
	    try{    
	        openDBConnection();
	        
	        ps = getDBConnection().prepareStatement(query);
	        
	        ps.setLong(1, tmpObj.getID());
	        ps.setLong(2, tmpObj.getParentID());
	        ps.setLong(3, tmpObj.getParentVersionNum());
	        ps.setLong(4, tmpObj.getCogID());
	        ps.setString(5, tmpObj.getAttachedFileName());
	        ps.setTimestamp(6, new Timestamp(tmpObj.getAttachedFileDate().getTime()));
	        ps.setLong(7, tmpObj.getParentAppID());
	        ps.setLong(8, tmpObj.getPostedParentVersionNum());
	        ps.setLong(9, tmpObj.getActivePostFlag());
	        ps.setLong(10, onesLong.longValue());
	        
	        ps.execute();
	        
	        getDBConnection().commit();
	    }
	    catch(Exception e){
                log.log(Level.WARNING, "Error inserting new row into attachmentpostlog: "+e);
	    }
        finally {
            try {
                ps.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close prepared statement");
            }
            closeDBConnection();
        }
    }
    
    private void addAttachmentPostLogRow(AttachmentSyncObject tmpObj) {
        PreparedStatement ps = null;
        // Rows copied in from the server get remoteupdate 1, which keeps them out of
        // getClientSyncInfo's pending set so they are not sent back.
        String query = "insert into attachmentpostlog (id, parentid, parentversionnum, cogid, attachedfilename, attachedfiledate, parentappid, cogsourceid, postedparentversionnum, activepostflag, remoteupdate) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        Long onesLong = new Long("1");
	    try{    
	        openDBConnection();
	        
	        ps = getDBConnection().prepareStatement(query);
	        
	        ps.setLong(1, tmpObj.getID());
	        ps.setLong(2, tmpObj.getParentID());
	        ps.setLong(3, tmpObj.getParentVersionNum());
	        ps.setLong(4, tmpObj.getCogID());
	        ps.setString(5, tmpObj.getAttachedFileName());
	        ps.setTimestamp(6, new Timestamp(tmpObj.getAttachedFileDate().getTime()));
	        ps.setLong(7, tmpObj.getParentAppID());
	        ps.setLong(8, tmpObj.getCogSourceID());
	        ps.setLong(9, tmpObj.getPostedParentVersionNum());
	        ps.setLong(10, tmpObj.getActivePostFlag());
	        ps.setLong(11, onesLong.longValue());
	        
	        ps.execute();
	        
	        getDBConnection().commit();
	    }
	    catch(Exception e){
                log.log(Level.WARNING, "Error inserting new row into attachmentpostlog: "+e);
	    }
	    finally {
	        try {
                ps.close();
            } catch (Exception e) {
                log.log(Level.WARNING, "Unable to close prepared statement");
            }
	        closeDBConnection();
	    }
    }
    
    private boolean isSyncObjAlreadyPresent(AttachmentSyncObject tmpObj, Vector localObjs, String dbType) {
        // Finds the first local object with the same id. In "remotedb" mode, the value of
        // REMOTE_DB, a differing activePostFlag is first pushed to the local rows: an incoming 1
        // calls removeRow for its name, parent and cog, and an incoming 0 calls setActivePostFlag
        // with 0 for its name and parent; any id match returns true in every mode.
        boolean alreadyExists = false;
        AttachmentSyncObject tempObj = null;
        int localObjsSize = localObjs.size();
        for(int i = 0; i < localObjsSize; i++) {
            tempObj = (AttachmentSyncObject)localObjs.get(i);
            if(tempObj.getID() != tmpObj.getID()) {
                continue;
            }
            else if(dbType.equals("remotedb") && (tempObj.getActivePostFlag() != tmpObj.getActivePostFlag())) {
                if(tmpObj.getActivePostFlag() == 1) {
                    // removeRow also resets remoteupdate to 0, so this reconciliation makes those
                    // rows pending again for the next upload.
                    removeRow(tmpObj.getAttachedFileName(), tmpObj.getParentID(), tmpObj.getCogID());
                }
                else {
                    setActivePostFlag(tmpObj.getAttachedFileName(), tmpObj.getParentID(), 0);
                }
            }
            alreadyExists = true;
            break;
        }
        return alreadyExists;
    }
    
	private Vector getLocalSyncObjArcList() {
	    Vector ids = new Vector();
	    
	    // Reads the whole archive table; the eighth column, parentappcogsourceid, fills the
	    // cog-source slot of each sync object.
	    String query = "select id, parentid, parentversionnum, cogid, attachedfilename, attachedfiledate, parentappid, parentappcogsourceid, postedparentversionnum, activepostflag from attachmentpostlogarc";
	    
	    Statement statement = null;
	    ResultSet results = null;
	    try {
            openDBConnection();
            statement = getDBConnection().createStatement();
            results = statement.executeQuery(query);
            
		    long tmpID = 0;
		    long tmpParentID = 0;
		    long tmpParentVersionNum = 0;
		    long tmpCogID = 0;
		    String tmpAttachedFileName = "";
		    Timestamp tmpAttachedFileDate = null;
		    Date tmpDate = null;
		    long tmpParentAppID = 0;
		    long tmpParentAppCogSourceID = 0;
		    long tmpPostedParentVersionNum = 0;
		    long tmpActivePostFlag = 0;
            
            while(results.next()) {
		        tmpID = results.getLong(1);
		        tmpParentID = results.getLong(2);
		        tmpParentVersionNum = results.getLong(3);
		        tmpCogID = results.getLong(4);
		        tmpAttachedFileName = results.getString(5);
		        tmpAttachedFileDate = results.getTimestamp(6);
		        tmpDate = new Date(tmpAttachedFileDate.getTime());
		        tmpParentAppID = results.getLong(7);
		        tmpParentAppCogSourceID = results.getLong(8);
		        tmpPostedParentVersionNum = results.getLong(9);
		        tmpActivePostFlag = results.getLong(10);
                ids.add(new AttachmentSyncObject(tmpID, tmpParentID, tmpParentVersionNum, tmpCogID, tmpAttachedFileName, tmpDate, tmpParentAppID, tmpParentAppCogSourceID, tmpPostedParentVersionNum, tmpActivePostFlag));
            }
	    }
	    catch (Exception e) {
		    log.log(Level.WARNING, "Unable to retreive local sync info from db: "+e);
	    }
		finally {
		    try {
		        statement.close();
		        results.close();
	        }
		    catch (Exception e) {
		        log.log(Level.WARNING, "Unable to close statement");
	        }
		    closeDBConnection();
	    }
        return ids;
    }
    
    private Vector getLocalSyncObjList() {
	    Vector ids = new Vector();
	    
	    // Reads every post-log row, pending or already sent, so syncClientWithServerDB compares
	    // incoming ids against all of them.
	    String query = "select id, parentid, parentversionnum, cogid, attachedfilename, attachedfiledate, parentappid, cogsourceid, postedparentversionnum, activepostflag from attachmentpostlog";
	    
	    Statement statement = null;
	    ResultSet rSet = null;
	    try {
	        openDBConnection();
		    statement = getDBConnection().createStatement();
    	    rSet = statement.executeQuery(query);
	        
		    long tmpID = 0;
		    long tmpParentID = 0;
		    long tmpParentVersionNum = 0;
		    long tmpCogID = 0;
		    String tmpAttachedFileName = "";
		    Timestamp tmpAttachedFileDate = null;
		    Date tmpDate = null;
		    long tmpParentAppID = 0;
		    long tmpCogSourceID = 0;
		    long tmpPostedParentVersionNum = 0;
		    long tmpActivePostFlag = 0;
		    while(rSet.next()) {
		        tmpID = rSet.getLong(1);
		        tmpParentID = rSet.getLong(2);
		        tmpParentVersionNum = rSet.getLong(3);
		        tmpCogID = rSet.getLong(4);
		        tmpAttachedFileName = rSet.getString(5);
		        tmpAttachedFileDate = rSet.getTimestamp(6);
		        tmpDate = new Date(tmpAttachedFileDate.getTime());
		        tmpParentAppID = rSet.getLong(7);
		        tmpCogSourceID = rSet.getLong(8);
		        tmpPostedParentVersionNum = rSet.getLong(9);
		        tmpActivePostFlag = rSet.getLong(10);
		        ids.add(new AttachmentSyncObject(tmpID, tmpParentID, tmpParentVersionNum, tmpCogID, tmpAttachedFileName, tmpDate, tmpParentAppID, tmpCogSourceID, tmpPostedParentVersionNum, tmpActivePostFlag));
		    }
	    }
	    catch (Exception e) {
                log.log(Level.WARNING, "Unable to retreive local sync info from db: "+e);
	    }
		finally {
		    try {
	            statement.close();
	            rSet.close();
		    }
	        catch (Exception e) {
	                log.log(Level.WARNING, "Unable to close Statement");
	        }
		    closeDBConnection();
	    }

        return ids;
	}
	
    public long getCogSourceID(String cogGroupName) {
        // When several groups share the name, the last row read wins. With no match, or when the
        // query fails, tmpRetLong stays null and the return line throws NullPointerException to
        // the caller.
        String query = "select id from cmisoperationsgroup where name = ?";
	    Long tmpRetLong = null;
	    
	    PreparedStatement statement = null;
	    ResultSet results = null;
	    try {
		    openDBConnection();
            statement = getDBConnection().prepareStatement(query);
            statement.setString(1, cogGroupName);
            results = statement.executeQuery();
            while(results.next()) {
		        tmpRetLong = new Long(results.getLong(1));
            }
	    }
	    catch (Exception e) {
                log.log(Level.WARNING, "Unable to get cogSourceID: "+e);
	    }
		finally {
		    try {
		        statement.close();
	            results.close();
	        }
		    catch (Exception e) {
	                log.log(Level.WARNING, "Unable to close statement");
	        }
		    closeDBConnection();
	    }
        return tmpRetLong.longValue();
    }
}
