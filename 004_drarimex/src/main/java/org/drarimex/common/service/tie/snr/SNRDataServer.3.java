package org.drarimex.common.service.tie.snr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.tie.UnitOfMeasure;
import org.drarimex.common.tie.snr.CapabilityType;
import org.drarimex.common.tie.snr.ResourceType;
import org.drarimex.common.tie.snr.SNRequest;
import org.drarimex.common.tie.snr.SNRequestLineItem;
import org.drarimex.common.tie.snr.SnrPriority;
import org.drarimex.common.tie.snr.SnrStatus;

/**
 * Reads request line items and version numbers for specific needs requests from the live
 * REQUESTLINEITEM table and the archive tables. Every method logs and swallows its errors instead
 * of throwing.
 */
public class SNRDataServer {

  private Logger logger = Logger.getLogger( "CMIS" );
  /**
   * Only getNextVersion stores its connection here. Two concurrent calls on one instance would
   * overwrite each other's connection.
   */
  private Connection dbConnection;
  /**
   * Decides whether methods close their connection in finally, including one supplied by the
   * caller. Nothing in this class changes it from true.
   */
  private boolean mbCloseConnection = true;

  /**
   * Returns one more than the highest archived snrVersionNumber for the request. It returns 1 when
   * none exists and -1 on error, so for stored versions 1, 2 and 3 it returns 4.
   */
  public long getNextVersion( long requestId, long incidentId, long cogId, SNRequest pSnr ) {
    StringBuffer sbQuery = new StringBuffer();
    PreparedStatement psPSNR = null;
    ResultSet rsPSNR = null;
    // Stays -1 if anything throws before the query result is read, so callers can tell failure
    // from a real version.
    long nVersion = -1;

    try {
      dbConnection = getConnection();
      sbQuery.append( "SELECT   max( snrVersionNumber )  " );
      sbQuery.append( "FROM SpecificNeedsRequestArc  " );
      sbQuery.append( "WHERE SpecificNeedsRequestArc.incidentId = ? " );
      sbQuery.append( "   AND SpecificNeedsRequestArc.cogId = ? " );
      sbQuery.append( "   AND SpecificNeedsRequestArc.id = ? " );

      psPSNR = dbConnection.prepareStatement( sbQuery.toString() );
      psPSNR.setLong( 1, requestId );
      psPSNR.setLong( 2, incidentId );
      psPSNR.setLong( 3, pSnr.getId() );

      rsPSNR = psPSNR.executeQuery();
      if ( rsPSNR.next() ) {
        // MAX() returns one row even when nothing matches, holding NULL; getLong reads that as 0,
        // so a first version comes out as 1. The else branch is reached only if the driver returns
        // no row at all.
        nVersion = rsPSNR.getLong( 1 );
        nVersion++;
      }
      else {
        nVersion = 1;
      }

    }
    catch (Exception e) {
      StringBuffer sb = new StringBuffer();

      sb.append( "getNextVersion -- General exception in " );
      sb.append( this.getClass().getName() );
      sb.append( ": " );
      sb.append( e.toString() );
      logger.log( Level.SEVERE, sb.toString() );
      e.printStackTrace();
    }
    finally {
      // Close order is result set, statement, then connection. Close failures are ignored, so they
      // cannot replace the value being returned.
      if( rsPSNR != null ) try { rsPSNR.close (); } catch( SQLException ex ) { }
      if( psPSNR != null ) try { psPSNR.close (); } catch( SQLException ex ) { }
      if ( mbCloseConnection )
      {
        DatabaseManager.closeConnection( dbConnection );
      }
    } // end finally

    return nVersion;
  }

  /**
   * Retrieves all of the line items associated with a SPNR
   * @param incidentId Incident Identifier
   * @param cogSourceId Incident COG source identifier
   * @param snrRequestId SNR Identifier
   * @param conn Data Base connection
   * @return the line items found, empty if none or on error
   */
  public Vector getSNRequestLineItems( Connection conn,
                                    long snrRequestId,
                                    long incidentId,
                                    long cogSourceId) {
    ResultSet rsPSNR = null;
    PreparedStatement psPSNR = null;
    StringBuffer sbQuery = new StringBuffer();
    SNRequestLineItem oSNRequestLineItem = null;
    Vector vtSNRequestLineItem = new Vector();

    try {
      // Opens a fresh connection only when none is usable. A caller-supplied open connection is
      // used as is.
      if ( (conn == null) || conn.isClosed() ) {
        conn = getConnection();
      }
      sbQuery.append( "select " );
      sbQuery.append ( " REQUESTLINEITEM.ID, " );
      sbQuery.append ( " REQUESTLINEITEM.COGID, " );
      sbQuery.append ( " LINEITEMNUMBER, " );
      sbQuery.append ( " REQUESTLINEITEM.INCIDENTID, " );
      sbQuery.append ( " REQUESTLINEITEM.SNRREQUESTID, " );
      sbQuery.append ( " ITEMNAME, " );
      sbQuery.append ( " QUANTITY, " );
      sbQuery.append ( " UNITSID, " );
      sbQuery.append ( " UNITSCOGSOURCEID, " );
      sbQuery.append ( " UnitsOfMeasure.name, " );
      sbQuery.append ( " UnitsOfMeasure.description, " );
      sbQuery.append ( " REMARKS, " );
      sbQuery.append ( " SNRPRIORITYID, " );
      sbQuery.append ( " SNRPRIORITYCOGSOURCEID, " );
      sbQuery.append ( " snrPriority.name, " );
      sbQuery.append ( " snrPriority.description, " );
      sbQuery.append ( " SUSTAINMENTINSTRUCTIONS, " );
      sbQuery.append ( " DATETIMENEEDED, " );
      sbQuery.append ( " SNRSTATUSID, " );
      sbQuery.append ( " SNRSTATUSCOGSOURCEID, " );
      sbQuery.append ( " snrStatus.name, " );
      sbQuery.append ( " snrStatus.description, " );
      sbQuery.append ( " LINEITEMVERSIONNUMBER, " );
      sbQuery.append ( " RESOURCETYPEID, " );
      sbQuery.append ( " RESOURCETYPECOGSOURCEID, " );
      sbQuery.append ( " ResourceType.name, " );
      sbQuery.append ( " ResourceType.description, " );
      sbQuery.append ( " CAPABILITYTYPEID, " );
      sbQuery.append ( " CAPABILITYTYPECOGSOURCEID, " );
      sbQuery.append ( " CapabilityType.name, " );
      sbQuery.append ( " CapabilityType.description, " );
      sbQuery.append ( " REQUESTPERSONID, " );
      sbQuery.append ( " DELIVERYPERSONID, " );
      sbQuery.append ( " DELIVERYSITEID, " );
      sbQuery.append ( " ACTIVEPOSTFLAG " );
      sbQuery.append ( " FROM REQUESTLINEITEM, " );
      sbQuery.append ( "      SNRPriority, " );
      sbQuery.append ( "      SNRStatus, " );
      sbQuery.append ( "      UnitsOfMeasure, " );
      sbQuery.append ( "      CapabilityType, " );
      sbQuery.append ( "      ResourceType " );
      sbQuery.append ( " WHERE incidentId = ? " );
      sbQuery.append ( "   AND cogId = ? " );
      // These are inner joins on both id and cogSourceId. A line item whose priority, status,
      // units, resource type or capability type has no matching row in both columns is left out of
      // the result.
      sbQuery.append ( "   AND REQUESTLINEITEM.snrPriorityId = " );
      sbQuery.append ( "       SnrPriority.id " );
      sbQuery.append ( "   AND REQUESTLINEITEM.snrPriorityCogSourceId = " );
      sbQuery.append ( "       SnrPriority.cogSourceId " );
      sbQuery.append ( "   AND REQUESTLINEITEM.snrStatusId = " );
      sbQuery.append ( "       SnrStatus.id " );
      sbQuery.append ( "   AND REQUESTLINEITEM.snrStatusCogSourceId = " );
      sbQuery.append ( "       SnrStatus.cogSourceId " );
      sbQuery.append ( "   AND REQUESTLINEITEM.unitsId = " );
      sbQuery.append ( "       UnitsOfMeasure.id " );
      sbQuery.append ( "   AND REQUESTLINEITEM.UnitsCogSourceId = " );
      sbQuery.append ( "       UnitsOfMeasure.cogSourceId " );
      sbQuery.append ( "   AND REQUESTLINEITEM.resourceTypeId = " );
      sbQuery.append ( "       ResourceType.id " );
      sbQuery.append ( "   AND REQUESTLINEITEM.ResourceTypeCogSourceId = " );
      sbQuery.append ( "       ResourceType.cogSourceId " );
      sbQuery.append ( "   AND REQUESTLINEITEM.capabilityTypeId = " );
      sbQuery.append ( "       CapabilityType.id " );
      sbQuery.append ( "   AND REQUESTLINEITEM.CapabilityTypeCogSourceId = " );
      sbQuery.append ( "       CapabilityType.cogSourceId " );
      sbQuery.append ( "   AND snrRequestId = ? " );
      // The order follows the column's database type. The value is read back as a string.
      sbQuery.append ( " ORDER BY LINEITEMNUMBER ASC " );

      psPSNR = conn.prepareStatement( sbQuery.toString() );
      logger.log( Level.FINE, "Retrieve Line Items Query = " + sbQuery.toString() );
      logger.log( Level.FINER, "incident id = " + incidentId );
      logger.log( Level.FINER, " cog id = " + cogSourceId );
      logger.log( Level.FINER, " request id " + snrRequestId );
      psPSNR.setLong( 1, incidentId );
      psPSNR.setLong( 2, cogSourceId );
      psPSNR.setLong( 3, snrRequestId );
      rsPSNR = psPSNR.executeQuery();
      while ( rsPSNR.next() ) {
        oSNRequestLineItem = new SNRequestLineItem();
        // Columns are read by index and must match the select order above. Columns 2, 4, 14 and 23
        // are selected but not read. SQL NULLs in numeric columns come back as 0 from getLong,
        // getFloat and getInt.
        oSNRequestLineItem.setId( rsPSNR.getLong( 1 ) );
        oSNRequestLineItem.setLineItemNumber( rsPSNR.getString( 3 ) );
        oSNRequestLineItem.setRequestId( rsPSNR.getLong( 5 ) );
        oSNRequestLineItem.setItemName( rsPSNR.getString( 6 ) );
        oSNRequestLineItem.setQuantity( rsPSNR.getFloat( 7 ) );
        UnitOfMeasure uom = new UnitOfMeasure();
        uom.setId( rsPSNR.getLong( 8 ) );
        uom.setCogSourceId( rsPSNR.getLong( 9 ) );
        uom.setName( rsPSNR.getString( 10 ) );
        uom.setDescription( rsPSNR.getString( 11 ) );
        oSNRequestLineItem.setUnitsOfMeasure( uom );
        oSNRequestLineItem.setRemarks( rsPSNR.getString( 12 ) );
        SnrPriority snrpriority = new SnrPriority();
        snrpriority.setId( rsPSNR.getLong( 13 ) );
        snrpriority.setName( rsPSNR.getString( 15 ) );
        snrpriority.setDescription( rsPSNR.getString( 16 ) );
        oSNRequestLineItem.setSnrPriority( snrpriority );
        oSNRequestLineItem.setSustainmentInstructions( rsPSNR.getString( 17 ) );
        // A NULL DATETIMENEEDED makes getTimestamp return null and throw here. The catch below
        // then returns only the items added before this row. The millisecond value is copied
        // whole, so the time of day survives inside the java.sql.Date.
        oSNRequestLineItem.setDateTimeNeeded( new java.sql.Date( rsPSNR.getTimestamp( 18 ).getTime() ) );
        SnrStatus snrstatus = new SnrStatus();
        snrstatus.setId( rsPSNR.getLong( 19 ) );
        snrstatus.setCogSourceId( rsPSNR.getLong( 20 ) );
        snrstatus.setName( rsPSNR.getString( 21 ) );
        snrstatus.setDescription( rsPSNR.getString( 22 ) );
        oSNRequestLineItem.setSnrStatus( snrstatus );
        ResourceType resource = new ResourceType();
        resource.setId( rsPSNR.getLong( 24 ) );
        resource.setCogSourceId( rsPSNR.getLong( 25 ) );
        resource.setName( rsPSNR.getString( 26 ) );
        resource.setDescription( rsPSNR.getString( 27 ) );
        oSNRequestLineItem.setResourceType( resource );
        CapabilityType capability = new CapabilityType();
        capability.setId( rsPSNR.getLong( 28 ) );
        capability.setCogSourceId( rsPSNR.getLong( 29 ) );
        capability.setName( rsPSNR.getString( 30 ) );
        capability.setDescription( rsPSNR.getString( 31 ) );
        oSNRequestLineItem.setCapabilityType( capability );
        // This is the only reader that takes the flag from the row. Column 35 exists only in this
        // query.
        oSNRequestLineItem.setActivePostFlag( rsPSNR.getInt( 35 ) );
        vtSNRequestLineItem.add( oSNRequestLineItem );
      }
    }
    catch (Exception e) {
      StringBuffer sb = new StringBuffer();

      sb.append( "getSNRequestLineItems -- General exception in " );
      sb.append( this.getClass().getName() );
      sb.append( ": " );
      sb.append( e.toString() );
      logger.log( Level.SEVERE, sb.toString() );
      e.printStackTrace();
    }
    finally {
      if( rsPSNR != null ) try { rsPSNR.close (); } catch( SQLException ex ) { }
      if( psPSNR != null ) try { psPSNR.close (); } catch( SQLException ex ) { }
      // When the flag is set, a connection handed in by the caller is closed too. The caller must
      // not reuse it after this call.
      if( mbCloseConnection ) {
        DatabaseManager.closeConnection( conn );
      }
    } // end finally

    logger.log( Level.FINE, "Returning " + vtSNRequestLineItem.size() + " line items for SNR: " + snrRequestId );
    return ( vtSNRequestLineItem );
  }

  /**
   * @param conn Database connection
   * @param requestId SNR Identifier
   * @param incidentId Incident Identifier
   * @param cogId Incident COG source identifier
   * @param versionNum Version number to match, 0 for any
   * @param snrVersionNum SNR version number
   */
  public Vector getSentSNRequestLineItems( Connection conn, long requestId, long incidentId, long cogId, long versionNum, long snrVersionNum ) {
    ResultSet rsPSNR = null;
    PreparedStatement psPSNR = null;
    StringBuffer sbQuery = new StringBuffer();
    SNRequestLineItem oSNRequestLineItem = null;
    Vector vtSNRequestLineItem = new Vector();

    try {
      if ( (conn == null) || conn.isClosed() ) {
        conn = getConnection();
      }
      sbQuery.append( "select " );
      sbQuery.append( " REQUESTLINEITEMARC.ID, " );
      sbQuery.append( " REQUESTLINEITEMARC.COGID, " );
      sbQuery.append( " LINEITEMNUMBER, " );
      sbQuery.append( " REQUESTLINEITEMARC.INCIDENTID, " );
      sbQuery.append( " REQUESTLINEITEMARC.SNRREQUESTID, " );
      sbQuery.append( " ITEMNAME, " );
      sbQuery.append( " QUANTITY, " );
      sbQuery.append( " UNITSID, " );
      sbQuery.append( " UNITSCOGSOURCEID, " );
      sbQuery.append( " UNITSNAME, " );
      sbQuery.append( " UNITSNAME, " );
      sbQuery.append( " REMARKS, " );
      sbQuery.append( " SNRPRIORITYID, " );
      sbQuery.append( " SNRPRIORITYCOGSOURCEID, " );
      sbQuery.append( " snrPriorityname, " );
      sbQuery.append( " snrPriorityname, " );
      sbQuery.append( " SUSTAINMENTINSTRUCTIONS, " );
      sbQuery.append( " DATETIMENEEDED, " );
      sbQuery.append( " SNRSTATUSID, " );
      sbQuery.append( " SNRSTATUSCOGSOURCEID, " );
      sbQuery.append( " snrStatusname, " );
      sbQuery.append( " snrStatusname, " );
      sbQuery.append( " LINEITEMVERSIONNUMBER, " );
      sbQuery.append( " RESOURCETYPEID, " );
      sbQuery.append( " RESOURCETYPECOGSOURCEID, " );
      sbQuery.append( " ResourceTypename, " );
      sbQuery.append( " ResourceTypename, " );
      sbQuery.append( " CAPABILITYTYPEID, " );
      sbQuery.append( " CAPABILITYTYPECOGSOURCEID, " );
      sbQuery.append( " CapabilityTypename, " );
      sbQuery.append( " CapabilityTypename, " );
      sbQuery.append( " REQUESTPERSONID, " );
      sbQuery.append( " DELIVERYPERSONID, " );
      sbQuery.append( " DELIVERYSITEID " );
      sbQuery.append( " FROM REQUESTLINEITEMARC " );
      sbQuery.append( " WHERE incidentId = ? " );
      sbQuery.append( "   AND cogId = ? " );
      sbQuery.append( "   AND snrRequestId = ? " );
      // Values are read by position, so this select repeats UNITSNAME and each lookup name once.
      // That keeps every field at the same index as in getSNRequestLineItems, and the mapping loop
      // below can stay identical. As a result, each description field receives the name again.
      sbQuery.append( "   AND snrVersionNumber = ? " );
      // This check and the one before binding parameter 5 must stay in step. A placeholder with no
      // bound value, or a value bound with no placeholder, makes the statement fail. A versionNum
      // of 0 drops the filter entirely.
      if ( versionNum != 0 ) {
        sbQuery.append( "   AND versionNum = ? " );
      }
      sbQuery.append( "ORDER BY LINEITEMNUMBER ASC " );

      psPSNR = conn.prepareStatement( sbQuery.toString() );
      logger.log( Level.FINE, "Retrieve Sent Line Items Query = " + sbQuery.toString() );
      logger.log( Level.FINER, "incident id = " + incidentId );
      logger.log( Level.FINER, " cog id = " + cogId );
      logger.log( Level.FINER, " request id " + requestId );
      logger.log( Level.FINER, " version Number " + versionNum );
      logger.log( Level.FINER, " snr Version Number " + snrVersionNum );
      psPSNR.setLong( 1, incidentId );
      psPSNR.setLong( 2, cogId );
      psPSNR.setLong( 3, requestId );
      psPSNR.setLong( 4, snrVersionNum );

      if ( versionNum != 0 ) {
        psPSNR.setLong( 5, versionNum );
      }

      rsPSNR = psPSNR.executeQuery();
      while ( rsPSNR.next() ) {
        oSNRequestLineItem = new SNRequestLineItem();
        oSNRequestLineItem.setId( rsPSNR.getLong( 1 ) );
        oSNRequestLineItem.setLineItemNumber( rsPSNR.getString( 3 ) );
        oSNRequestLineItem.setRequestId( rsPSNR.getLong( 5 ) );
        oSNRequestLineItem.setItemName( rsPSNR.getString( 6 ) );
        oSNRequestLineItem.setQuantity( rsPSNR.getFloat( 7 ) );
        UnitOfMeasure uom = new UnitOfMeasure();
        uom.setId( rsPSNR.getLong( 8 ) );
        uom.setCogSourceId( rsPSNR.getLong( 9 ) );
        uom.setName( rsPSNR.getString( 10 ) );
        uom.setDescription( rsPSNR.getString( 11 ) );
        oSNRequestLineItem.setUnitsOfMeasure( uom );
        oSNRequestLineItem.setRemarks( rsPSNR.getString( 12 ) );
        SnrPriority snrpriority = new SnrPriority();
        snrpriority.setId( rsPSNR.getLong( 13 ) );
        snrpriority.setName( rsPSNR.getString( 15 ) );
        snrpriority.setDescription( rsPSNR.getString( 16 ) );
        oSNRequestLineItem.setSnrPriority( snrpriority );
        oSNRequestLineItem.setSustainmentInstructions( rsPSNR.getString( 17 ) );
        oSNRequestLineItem.setDateTimeNeeded( new java.sql.Date( rsPSNR.getTimestamp( 18 ).getTime() ) );
        SnrStatus snrstatus = new SnrStatus();
        snrstatus.setId( rsPSNR.getLong( 19 ) );
        snrstatus.setCogSourceId( rsPSNR.getLong( 20 ) );
        snrstatus.setName( rsPSNR.getString( 21 ) );
        snrstatus.setDescription( rsPSNR.getString( 22 ) );
        oSNRequestLineItem.setSnrStatus( snrstatus );
        ResourceType resource = new ResourceType();
        resource.setId( rsPSNR.getLong( 24 ) );
        resource.setCogSourceId( rsPSNR.getLong( 25 ) );
        resource.setName( rsPSNR.getString( 26 ) );
        resource.setDescription( rsPSNR.getString( 27 ) );
        oSNRequestLineItem.setResourceType( resource );
        CapabilityType capability = new CapabilityType();
        capability.setId( rsPSNR.getLong( 28 ) );
        capability.setCogSourceId( rsPSNR.getLong( 29 ) );
        capability.setName( rsPSNR.getString( 30 ) );
        capability.setDescription( rsPSNR.getString( 31 ) );
        oSNRequestLineItem.setCapabilityType( capability );
        // The archive select has no ACTIVEPOSTFLAG column, so every archived item is marked
        // active. Type 1 tags items from this reader; the incoming reader uses 2.
        oSNRequestLineItem.setActivePostFlag( 1 );
        oSNRequestLineItem.setType( 1 );
        vtSNRequestLineItem.add( oSNRequestLineItem );
      }
    }
    catch (Exception e) {
      StringBuffer sb = new StringBuffer();

      sb.append( "getSentSNRequestLineItems -- General exception in " );
      sb.append( this.getClass().getName() );
      sb.append( ": " );
      sb.append( e.toString() );
      logger.log( Level.SEVERE, sb.toString() );
      e.printStackTrace();
    }
    finally {
      if( rsPSNR != null ) try { rsPSNR.close (); } catch( SQLException ex ) { }
      if( psPSNR != null ) try { psPSNR.close (); } catch( SQLException ex ) { }
      if( mbCloseConnection ) {
        DatabaseManager.closeConnection( conn );
      }
    } // end finally

    logger.log( Level.FINE, "Returning " + vtSNRequestLineItem.size() + " sent line items for SNR: " + requestId );
    return ( vtSNRequestLineItem );
  }

  /**
   * @param conn Database connection
   * @param requestId SNR Identifier
   * @param incidentId Incident Identifier
   * @param cogId Incident COG source identifier
   * @param snrVersionNum SNR version number
   */
  public Vector getIncomingSNRequestLineItems( Connection conn, long requestId, long incidentId, long cogId, long snrVersionNum ) {
    ResultSet rsPSNR = null;
    PreparedStatement psPSNR = null;
    StringBuffer sbQuery = new StringBuffer();
    SNRequestLineItem oSNRequestLineItem = null;
    Vector vtSNRequestLineItem = new Vector();

    try {
      if ( (conn == null) || conn.isClosed() ) {
        conn = getConnection();
      }
      sbQuery.append( "select " );
      sbQuery.append( " REQUESTLINEITEMARC.ID, " );
      sbQuery.append( " REQUESTLINEITEMARC.COGID, " );
      sbQuery.append( " LINEITEMNUMBER, " );
      sbQuery.append( " REQUESTLINEITEMARC.INCIDENTID, " );
      sbQuery.append( " REQUESTLINEITEMARC.SNRREQUESTID, " );
      sbQuery.append( " ITEMNAME, " );
      sbQuery.append( " QUANTITY, " );
      sbQuery.append( " UNITSID, " );
      sbQuery.append( " UNITSCOGSOURCEID, " );
      sbQuery.append( " UNITSNAME, " );
      sbQuery.append( " UNITSNAME, " );
      sbQuery.append( " REMARKS, " );
      sbQuery.append( " SNRPRIORITYID, " );
      sbQuery.append( " SNRPRIORITYCOGSOURCEID, " );
      sbQuery.append( " snrPriorityname, " );
      sbQuery.append( " snrPriorityname, " );
      sbQuery.append( " SUSTAINMENTINSTRUCTIONS, " );
      sbQuery.append( " DATETIMENEEDED, " );
      sbQuery.append( " SNRSTATUSID, " );
      sbQuery.append( " SNRSTATUSCOGSOURCEID, " );
      sbQuery.append( " snrStatusname, " );
      sbQuery.append( " snrStatusname, " );
      sbQuery.append( " LINEITEMVERSIONNUMBER, " );
      sbQuery.append( " RESOURCETYPEID, " );
      sbQuery.append( " RESOURCETYPECOGSOURCEID, " );
      sbQuery.append( " ResourceTypename, " );
      sbQuery.append( " ResourceTypename, " );
      sbQuery.append( " CAPABILITYTYPEID, " );
      sbQuery.append( " CAPABILITYTYPECOGSOURCEID, " );
      sbQuery.append( " CapabilityTypename, " );
      sbQuery.append( " CapabilityTypename, " );
      sbQuery.append( " REQUESTPERSONID, " );
      sbQuery.append( " DELIVERYPERSONID, " );
      sbQuery.append( " DELIVERYSITEID " );
      sbQuery.append( " FROM REQUESTLINEITEMARC " );
      sbQuery.append( " WHERE incidentId = ? " );
      sbQuery.append( "   AND cogId = ? " );
      sbQuery.append( "   AND snrRequestId = ? " );
      sbQuery.append( "   AND snrVersionNumber = ? " );
      // Uses the same duplicated-column layout as the sent reader so the index mapping below stays
      // aligned.
      sbQuery.append( " ORDER BY LINEITEMNUMBER ASC " );

      psPSNR = conn.prepareStatement( sbQuery.toString() );
      logger.log( Level.FINE, "Retrieve Sent Line Items Query = " + sbQuery.toString() );
      logger.log( Level.FINER, "incident id = " + incidentId );
      logger.log( Level.FINER, " cog id = " + cogId );
      logger.log( Level.FINER, " request id " + requestId );
      psPSNR.setLong( 1, incidentId );
      psPSNR.setLong( 2, cogId );
      psPSNR.setLong( 3, requestId );
      psPSNR.setLong( 4, snrVersionNum );

      rsPSNR = psPSNR.executeQuery();
      while ( rsPSNR.next() ) {
        oSNRequestLineItem = new SNRequestLineItem();
        oSNRequestLineItem.setId( rsPSNR.getLong( 1 ) );
        oSNRequestLineItem.setLineItemNumber( rsPSNR.getString( 3 ) );
        oSNRequestLineItem.setRequestId( rsPSNR.getLong( 5 ) );
        oSNRequestLineItem.setItemName( rsPSNR.getString( 6 ) );
        oSNRequestLineItem.setQuantity( rsPSNR.getFloat( 7 ) );
        UnitOfMeasure uom = new UnitOfMeasure();
        uom.setId( rsPSNR.getLong( 8 ) );
        uom.setCogSourceId( rsPSNR.getLong( 9 ) );
        uom.setName( rsPSNR.getString( 10 ) );
        uom.setDescription( rsPSNR.getString( 11 ) );
        oSNRequestLineItem.setUnitsOfMeasure( uom );
        oSNRequestLineItem.setRemarks( rsPSNR.getString( 12 ) );
        SnrPriority snrpriority = new SnrPriority();
        snrpriority.setId( rsPSNR.getLong( 13 ) );
        snrpriority.setName( rsPSNR.getString( 15 ) );
        snrpriority.setDescription( rsPSNR.getString( 16 ) );
        oSNRequestLineItem.setSnrPriority( snrpriority );
        oSNRequestLineItem.setSustainmentInstructions( rsPSNR.getString( 17 ) );
        oSNRequestLineItem.setDateTimeNeeded( new java.sql.Date( rsPSNR.getTimestamp( 18 ).getTime() ) );
        SnrStatus snrstatus = new SnrStatus();
        snrstatus.setId( rsPSNR.getLong( 19 ) );
        snrstatus.setCogSourceId( rsPSNR.getLong( 20 ) );
        snrstatus.setName( rsPSNR.getString( 21 ) );
        snrstatus.setDescription( rsPSNR.getString( 22 ) );
        oSNRequestLineItem.setSnrStatus( snrstatus );
        ResourceType resource = new ResourceType();
        resource.setId( rsPSNR.getLong( 24 ) );
        resource.setCogSourceId( rsPSNR.getLong( 25 ) );
        resource.setName( rsPSNR.getString( 26 ) );
        resource.setDescription( rsPSNR.getString( 27 ) );
        oSNRequestLineItem.setResourceType( resource );
        CapabilityType capability = new CapabilityType();
        capability.setId( rsPSNR.getLong( 28 ) );
        capability.setCogSourceId( rsPSNR.getLong( 29 ) );
        capability.setName( rsPSNR.getString( 30 ) );
        capability.setDescription( rsPSNR.getString( 31 ) );
        oSNRequestLineItem.setCapabilityType( capability );
        // Same fixed values as the sent reader, except that type is 2.
        oSNRequestLineItem.setActivePostFlag( 1 );
        oSNRequestLineItem.setType( 2 );
        vtSNRequestLineItem.add( oSNRequestLineItem );
      }
    }
    catch (Exception e) {
      StringBuffer sb = new StringBuffer();

      sb.append( "getSentSNRequestLineItems -- General exception in " );
      sb.append( this.getClass().getName() );
      sb.append( ": " );
      sb.append( e.toString() );
      logger.log( Level.SEVERE, sb.toString() );
      e.printStackTrace();
    }
    finally {
      if( rsPSNR != null ) try { rsPSNR.close (); } catch( SQLException ex ) { }
      if( psPSNR != null ) try { psPSNR.close (); } catch( SQLException ex ) { }
    } // end finally

    logger.log( Level.FINE, "Returning " + vtSNRequestLineItem.size() + " sent line items for SNR: " + requestId );
    return ( vtSNRequestLineItem );
  }
}
