package org.drarimex.client.app.missionfolder.targetfolder.service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.drarimex.client.app.missionfolder.targetfolder.view.EventCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.SiteCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.Target;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderType;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.ContactEntry;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIESimpleCOG;

/*
 * Writes address, contact and target records to the archive tables.
 */
public class TargetFolderDataServer
{
	private Connection dbConnection;

	private Logger logger = Logger.getLogger( "CMIS" );

	private boolean mbCommit = false;

    /**
     * post an address of a contact.
     */
    public boolean postAddress( Connection con, TargetFolderType type, int targetFolderType, long versionNum, long cogId,
                                 Contact contact )
    {
        boolean rc = true;
        PreparedStatement stmt = null;

        // Read outside the try, so a null contact throws to the caller instead of returning false.
        Address address = contact.getAddress();

        int rowcount = 0;

        String siteAddressArcStmt = "";

        // 30 = site, 40 = event, anything else = target
        if ( targetFolderType == 30 )
            siteAddressArcStmt = "INSERT INTO MFSiteAddressArc ( siteId, ";
        else if ( targetFolderType == 40 )
            siteAddressArcStmt = "INSERT INTO EventAddressArc ( eventId, ";
        else
            siteAddressArcStmt = "INSERT INTO TFAddressArc ( targetId, ";

        //
        // appending the string with columns and parameter value holders
        //
        siteAddressArcStmt = siteAddressArcStmt + " cogId, "
                              + "versionNum, "
                              + "addressId, "
                              + "addressLine1, "
                              + "addressLine2, "
                              + "city, "
                              + "stateCode, "
                              + "zip, "
                              + "isLocatable, "
                              + "latitudeCoordinate, "
                              + "longitudeCoordinate, "
                              + "crossStreets "
                              + ") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        try
        {
            // create the prepared statement
            stmt = con.prepareStatement( siteAddressArcStmt );

            // Column 1 is the site, event or target id, depending on the table chosen above.
            stmt.setLong( 1, type.getId() );
            stmt.setLong( 2, cogId );
            stmt.setLong( 3, versionNum );

            stmt.setLong( 4, address.getId() );
            stmt.setString( 5, address.getAddressLine1() );
            stmt.setString( 6, address.getAddressLine2() );
            stmt.setString( 7, address.getCity() );
            // A null state code throws here and the method returns false.
            stmt.setString( 8, address.getStateCode().getCode() );
            stmt.setString( 9, address.getZip() );
            // Stored as 1 for locatable and 0 otherwise.
            stmt.setInt( 10, new Integer( ( address.isLocatable() ) ? 1 : 0 ) );
            stmt.setDouble( 11, address.getLatitudeCoordinate() );
            stmt.setDouble( 12, address.getLongitudeCoordinate() );
            stmt.setString( 13, address.getCrossStreets() );

            // Execute the add query
            rowcount = stmt.executeUpdate();

            if ( stmt != null )
                stmt.close();
            // Cleared so the finally block does not close the statement a second time.
            stmt = null;

            // This commits or rolls back the caller's connection, so it also settles any earlier
            // uncommitted work on that connection, not just this insert. Failures here are ignored
            // and do not change the return value.
            try
            {
                // commit or roll back the insert
                if ( rowcount >= 1 )
                    con.commit();
                else
                    con.rollback();
            }
            catch ( Exception e )
            {
            }
        }
        catch ( SQLException e )
        {
            rc = false;
            // a problem occured with the save to the database
            System.out.println( "postAddress() query execution failed. Exception = " + e );
        }
        catch ( Exception e )
        {
            rc = false;
            // a problem occured with the save to the database
            System.out.println( "postAddress() query execution failed. Exception = " + e );
        }
        finally
        {
            if ( stmt != null )
            {
                try
                {
                    stmt.close();
                    stmt = null;
                }
                catch ( SQLException e )
                {
                }
            }
        }

        // False only when an exception was thrown; an insert that touched zero rows is rolled back
        // but still returns true.
        return rc;
    }

    /**
     * post an event contact
     */
    public boolean postEventContact( Connection con, EventCharacteristics eventChar, Contact contact, long versionNum, long cogId )
    {   
    	int rc = 0;
        PreparedStatement stmt = null;

        String contactArcStmt = " INSERT INTO EventContactArc " +
                                " (  eventId, " +
                                "  cogId, " +
                                "  versionNum, " +
                                "  contactId, " +
                                "  contactCogId, " +
                                "  personId, " +
                                "  personCogId, " +
                                "  positionId, " +
                                "  positionCogId, " +
                                "  contactUsageId, " +
                                "  contactUsageCogSourceId, " +
                                "  contactRoleId, " +
                                "  contactRoleCogSourceId, " +
                                "  contactRoleName " +
                                " )       " +
                                " VALUES ( ?, ?, ?, ?, " + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?" + " )  ";

        String contactEntryArcStmt = " INSERT INTO EventContactEntryArc " +
                                     " ( eventId, " +
                                     "  cogId, " +
                                     "  versionNum, " +
                                     "  contactEntryId, " +
                                     "  contactId, " +
                                     "  contactCogId, " +
                                     "  contactTypeId, " +
                                     "  contactTypeCogSourceId, " +
                                     "  contactTypeName, " +
                                     "  contactTypeScreenLabel, " +
                                     "  contactUsageId, " +
                                     "  contactUsageCogSourceId, " +
                                     "  contactUsageName, " +
                                     "  value " +
                                     " )       " +
                                     " VALUES (  " +
                                     " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? " + " )  ";

        try
        {
            stmt = con.prepareStatement( contactArcStmt );

            stmt.setLong( 1, eventChar.getId() );
            stmt.setLong( 2, cogId );
            stmt.setLong( 3, versionNum );
            stmt.setLong( 4, contact.getId() );
            // contactCogId and personCogId are both stored as the posting cogId.
            stmt.setLong( 5, cogId );
            stmt.setLong( 6, contact.getPerson().getId() );
            stmt.setLong( 7, cogId );

            if ( contact.getPosition() != null )
            {
                stmt.setLong( 8, contact.getPosition().getId() );
                stmt.setLong( 9, cogId );
            }
            else
            {
                // A missing position, usage or role is stored as id 0, cog id 0 and an empty name.
                stmt.setLong( 8, 0 );
                stmt.setLong( 9, 0 );
            }

            if ( contact.getContactUsage() != null )
            {
                stmt.setLong( 10, contact.getContactUsage().getId() );
                stmt.setLong( 11, contact.getContactUsage().getCogSourceId() );
            }
            else
            {
                stmt.setLong( 10, 0 );
                stmt.setLong( 11, 0 );
            }

            if ( contact.getContactRole() != null )
            {
                stmt.setLong( 12, contact.getContactRole().getId() );
                stmt.setLong( 13, contact.getContactRole().getCogSourceId() );
                stmt.setString( 14, contact.getContactRole().getName() );
            }
            else
            {
                stmt.setLong( 12, 0 );
                stmt.setLong( 13, 0 );
                stmt.setString( 14, "" );
            }

            // This method never commits or rolls back; the caller's connection decides.
            rc = stmt.executeUpdate();

            stmt.close();
            stmt = null;
            if ( rc > 0 )
            {
                //
					// Make copies of all the ContactEntries in the
					// ContactEntry table.
					//
                Vector contactEntries = contact.getContactEntries();

                ContactEntry contactEntry = null;
                if ( contactEntries != null )
                {
                    for ( int i = 0; i < contactEntries.size(); i++ )
                    {
							//
							// Make copies of the ContactEntry object and place in the ContactEntry table.
							//
                        contactEntry = (ContactEntry)contactEntries.get( i );

                        // A new statement is prepared for each entry and closed at the end of its
                        // pass.
                        stmt = con.prepareStatement( contactEntryArcStmt );
								
								//eventId, cogId, versionNum, 
                        stmt.setLong( 1, eventChar.getId() );
                        stmt.setLong( 2, cogId );
                        stmt.setLong( 3, versionNum );

								//contactEntryId, contactId, contactCogId
                        stmt.setLong( 4, contactEntry.getId() );
                        stmt.setLong( 5, contact.getId() );
                        stmt.setLong( 6, cogId );

								//contactTypeId, contactTypeCogSourceId, contactTypeName, contactTypeScreenLabel
                        stmt.setLong( 7, contactEntry.getContactType().getId() );
                        // contactTypeCogSourceId is always written as 0.
                        stmt.setLong( 8, 0L);

                        stmt.setString( 9, contactEntry.getContactType().getName() );
                        stmt.setString( 10, contactEntry.getContactType().getScreenLabel() );

                        // contactUsage Info
                        if ( contact.getContactUsage() != null )
                        {
                            stmt.setLong( 11, contact.getContactUsage().getId() );
                            stmt.setLong( 12, contact.getContactUsage().getCogSourceId() );
                            stmt.setString( 13, contact.getContactUsage().getName() );
                        }
                        else
                        {
                            stmt.setLong( 11, 0 );
                            stmt.setLong( 12, 0 );
                            stmt.setString( 13, "" );
                        }
								
                        //value
                        stmt.setString( 14, contactEntry.getValue() );

                        rc = stmt.executeUpdate();
                        // stmt is not cleared here, so the finally block closes it again, which
                        // has no effect.
                        stmt.close();

                        // If there is an error, quit out of the ContactEntry code. --
                        if ( rc < 1 )
                            break; // Break out of the loop.
                    } // Continue with the next ContactEntry.
                }
            }
        }
        catch ( Exception se )
        {
            if ( TIEConstants.DEBUG )
                System.out.println( "INSERT QUERY FAILED: " + contactArcStmt );
            // The logged query is always the contact insert, even when an entry insert failed.
            logger.log( Level.SEVERE, "Error updating database!" + se.toString() + "\nQuery = " + contactArcStmt );
        }
        finally
        {
            // Close our statement if there is one.
            if ( stmt != null )
            {
                try
                {
                    stmt.close();
                }
                catch ( SQLException se )
                {
                }
            }
        }

        // rc holds the count of the last insert run: the contact row when there are no entries,
        // otherwise the last entry row. So true means that last insert touched exactly one row,
        // and a break on a zero count returns false.
        return ( rc == 1 );

    }

    /**
     * Sets the commit flag.
     */
    public void setCommit(boolean bCommit)
    {
    	mbCommit = bCommit;
    }

    /**
     * Copies the target record to the target folder arc tables.
     * @return boolean
     */
    public boolean postTarget(long targetId, Vector postingCognizantList, String postingComments, long postingEventId)
	{ 
   
		// Runs outside the try, so an exception from getTarget reaches the caller without a commit
		// or rollback.
		Target target = getTarget( targetId );
        PreparedStatement stmt = null;
		String query = "";
		// Starts at 1 so that a run with no failing insert commits. It is overwritten by the
		// TFEventArc and TFSiteArc inserts and set to -1 on any exception.
		int rowcount = 1;

		int count = 0;
        	try
        	{
                //---------------------------------------------------------
                //--	Update the Target Folder record
                //---------------------------------------------------------

                for ( int i = 0; i < postingCognizantList.size(); i++ )
                {
                    // 50 = target folder
                    long targetNextVersion = getNextVersion( targetId, ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId(), 
                    		                                 50 );

					int targetCnt = 1;

					query = " INSERT INTO TargetFolderArc " +
									 " (  targetid , " +
									 "  cogId, " +
									 "  versionNum, " +
									 "  name,  " +
									 " alias, " +
									 "  threatId, " +
									 "  threatCogId, " +
									 "  threatName, " +
									 "  targetTypeId, " +
									 "  targetTypeCogId, " +
									 "  targetTypeName, " +
									 "  targetNumber, " +
									 "  uri " +
									 " )  " +
									 " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"; 

					// All inserts in postTarget go through the dbConnection field, not a
					// connection parameter.
					stmt = dbConnection.prepareStatement( query );
                stmt.setLong( 1, target.getId() );
                stmt.setLong( 2, ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId() );
                stmt.setLong( 3, targetNextVersion );
                stmt.setString( 4, target.getName() );
                stmt.setString( 5, target.getAlias() );
                stmt.setLong( 6, target.getThreat().getId() );
                // Only the threat and target type ids are stored; their cog ids are always written
                // as 0.
                stmt.setLong( 7, 0 );
                stmt.setString( 8, target.getThreat().getName() );
                stmt.setLong( 9, target.getPrimaryTarget().getId() );
                stmt.setLong( 10, 0 );
                stmt.setString( 11, target.getPrimaryTarget().getName() );
                stmt.setString( 12, target.getRecordNumber() );
                stmt.setString( 13, target.getUri() );

                stmt.executeUpdate();

                // Contacts are looked up with the target's own cog id, not the posting cog, and
                // are fetched again on every pass of the cog loop.
                ArrayList allContacts = getAllTargetContacts( targetId, target.getCogId() );

                //  ---------------------------------------------------------------
                //  -- update TFContact Record
                //  ---------------------------------------------------------------
                // Iterate though the rows returned.
                int ctr = 0;
                for ( ctr = 0; ctr < allContacts.size(); ctr++ )
                {

                    //  ---------------------------------------------------------------
                    //  -- update TFPerson Record get person stmt
                    //  ---------------------------------------------------------------

                    postPerson( 50, dbConnection,target, ( (Contact) allContacts.get( ctr ) ).getPerson(), targetNextVersion,
                            ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId() );

                    //  ---------------------------------------------------------------
                    //  -- update TFContact Arc 
                    //  ---------------------------------------------------------------

                    postContact( 50, dbConnection, target, (Contact)allContacts.get( ctr ),targetNextVersion, 
                    		     ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId() );

                    //  ---------------------------------------------------------------
                    //  -- update TFContactAddress Arc
                    //  ---------------------------------------------------------------

                    postAddress( dbConnection, target, 50, targetNextVersion,
                            ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId(), (Contact)allContacts.get( ctr ) );

                    String query3 = "INSERT INTO TFContactAddressArc " +
                                    " ( targetId, " +
                                    " cogId, " +
                                    " versionNum, " +
                                    " contactId, " +
                                    " contactCogId, " +
                                    " addressId " +
                                    " ) " +
                                    " VALUES (?, ?, ?, ?, ?, ?)";

                    stmt = dbConnection.prepareStatement( query3 );
                    stmt.setLong( 1, target.getId() );
                    stmt.setLong( 2, ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId() );
                    stmt.setLong( 3, targetNextVersion );
                    stmt.setLong( 4, ( (Contact)allContacts.get( ctr ) ).getId() );
                    // contactCogId is the posting cog id, the same value as cogId in column 2.
                    stmt.setLong( 5, ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId() );
                    // Every contact must have an address; a null address ends the pass in the
                    // catch below.
                    stmt.setLong( 6, ( (Contact)allContacts.get( ctr ) ).getAddress().getId() );

                    stmt.executeUpdate();
                }
					//---------------------------------------------------------
					//-- Update the Attribute Values for Target
					//---------------------------------------------------------
					insertPostedAttributeValues( target, 50,
												 ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId(), 
												 targetNextVersion );
					// Closes only the most recently prepared statement.
					stmt.close();

					//---------------------------------------------------------
					//--	Update the Target Events record
					//---------------------------------------------------------
					
					// only the first related event is archived
                EventCharacteristics ec = (EventCharacteristics)target.getEvents().get( 0 );

					// The whole cog list is passed, so postEvent is called once for every pass of
					// the outer cog loop.
					postEvent( ec.getId(), postingCognizantList, "", postingEventId );
                // 40 = event
                long evtNextVersion = getNextVersion( ec.getId(), ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId(), 40 );

                // One is subtracted so the link points at the version before the next one, e.g. a
                // next version of 4 is stored as 3. A result of 0 is kept as 0, so the stored
                // value is never negative.
                if ( evtNextVersion != 0 )
                    evtNextVersion = evtNextVersion - 1;

					query = " INSERT INTO TFEventArc " +
									 " (  targetId , " +
									 "  targetCogId, " +
									 "  targetVersionNum, " +
									 "  eventId,  " +
									 " eventCogId, " +
									 "  eventVersionNum  " +
									 " ) VALUES ( ?, ?, ?, ?, ?, ? )"; 
					stmt = dbConnection.prepareStatement( query );
                stmt.setLong( 1, target.getId() );
                stmt.setLong( 2, ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId() );
                stmt.setLong( 3, targetNextVersion );
                stmt.setLong( 4, ec.getId() );
                stmt.setLong( 5, ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId() );
                stmt.setLong( 6, evtNextVersion );

					// Execute the query --
					rowcount = stmt.executeUpdate();
					stmt.close();

					//---------------------------------------------------------
					//--	Update the Target Sites record
					//---------------------------------------------------------
					Iterator it = target.getSites().iterator();
					while ( it.hasNext() )
					{
						long siteId = ( (SiteCharacteristics)it.next() ).getId();
	                    boolean bResult = postSite( siteId, postingCognizantList, "", postingEventId );

	                    // 30 = site
	                    long siteNextVersion = getNextVersion( siteId, ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId(), 30 );

						if ( siteNextVersion != 0 )
							siteNextVersion = siteNextVersion - 1;

						// The link row is written only when postSite reports success, but the
						// version is read either way.
						if ( bResult )
						{
							query = " INSERT INTO TFSiteArc " +
									" (  targetId , " +
									"  targetCogId, " +
									"  targetVersionNum, " +
									"  siteId,  " +
									" siteCogId, " +
									"  siteVersionNum  " +
									" ) VALUES ( ?, ?, ?, ?, ?, ? )"; 
							stmt = dbConnection.prepareStatement( query );
	                        stmt.setLong( 1, target.getId() );
	                        stmt.setLong( 2, ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId() );
	                        stmt.setLong( 3, targetNextVersion );
	                        stmt.setLong( 4, siteId );
	                        stmt.setLong( 5, ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId() );
	                        stmt.setLong( 6, siteNextVersion );

							// Execute the query --
							rowcount = stmt.executeUpdate();
						}	
						// If no link row was written, this closes the statement from the previous
						// insert again; closing a JDBC statement that is already closed has no
						// effect.
						stmt.close();
					}
                
            	}
		} 
        catch ( SQLException e )
        {
            rowcount = -1;

        	// a problem occured with the save to the database
        		System.out.println("postTarget() query execution failed. Exception = " + e );
        	}
		catch ( Exception e )
		{
			rowcount = -1;
			// a problem occured with the save to the database
			System.out.println("postTarget() query execution failed. Exception = " + e );
		}
    	finally
    	{
	    		if ( stmt != null )
				try
				{
					stmt.close();
				}
				catch ( SQLException e )
				{	}

		}
		try
		{
			// This runs after the finally block, so the statements are already closed; an
			// exception anywhere in the loop leaves rowcount at -1 and leads to a rollback.
			if ( rowcount > 0 )
				dbConnection.commit();
			else
				dbConnection.rollback();
		}
		catch ( Exception e )
		{
        		System.out.println("postTarget() query execution failed. Exception = " + e );
        	}
		
		// True only when the last link insert (TFEventArc, or TFSiteArc when a site was linked)
		// touched exactly one row. With an empty cog list nothing runs, rowcount stays 1, and the
		// result is true.
		return (rowcount==1) ? true : false ;
	} 
}
