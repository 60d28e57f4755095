/*
 * Stores GIS map data in working tables and copies it into versioned archive tables when a map is
 * posted. The data covers map bounds, incident links, layers, shapes and coordinates. Every method
 * is static. Most open their own connection from DatabaseManager, then commit and close it; the
 * rest go through DataHelper, where connect must come before query or exec and close or commit
 * ends the work. Save methods choose between update and insert from a mode constant, building on
 * the row-level insert and update methods. Loaders turn rows back into layer and shape objects,
 * taking coordinates from coordinate rows or from a shape's stored GML.
 */
package org.drarimex.common.mapping;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.drarimex.client.app.mapping.CMIS_Annotation;
import org.drarimex.client.app.mapping.CMIS_Ellipse2D;
import org.drarimex.client.app.mapping.CMIS_Line2D;
import org.drarimex.client.app.mapping.CMIS_Point;
import org.drarimex.client.app.mapping.CMIS_Polygon;
import org.drarimex.client.app.mapping.CMIS_Polyline;
import org.drarimex.client.app.mapping.CMIS_Rectangle2D;
import org.drarimex.client.app.mapping.CMIS_Shape;
import org.drarimex.client.app.mapping.Coordinate;
import org.drarimex.client.app.mapping.Drawable;
import org.drarimex.client.app.mapping.DrawableAttributes;
import org.drarimex.client.app.mapping.GISMap;
import org.drarimex.client.app.mapping.Layer;
import org.drarimex.common.NameValuePair;
import org.drarimex.common.SoftHashMap;
import org.drarimex.common.StringEscaper;
import org.drarimex.common.Utilities;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;
import org.deegree.model.feature.FeatureCollection;
import org.deegree.model.geometry.GM_Curve;
import org.deegree.model.geometry.GM_Object;
import org.deegree.model.geometry.GM_Point;
import org.deegree.model.geometry.GM_Position;
import org.deegree.model.geometry.GM_Surface;
import org.deegree_impl.model.feature.GMLFeatureAdapter;

/**
 * Holds no instance state; the only state kept between calls is the three lookup caches and the
 * logger below.
 */
public class MapPersistenceBroker
{
    /**
     * Mode values for the save methods. SUGGEST_UPDATE tries an update first and inserts only when
     * no row changed; the row-level save methods treat any other value as insert first, then
     * update if the insert throws. saveMap and saveIncidentMapRow give ONLY_INSERT and the
     * remaining values their own paths.
     */
    public static final int SUGGEST_UPDATE = 0;
    public static final int SUGGEST_INSERT = 1;
    public static final int SUGGEST_CHECK = 2;
    public static final int ONLY_INSERT = 3;
    
    /**
     * Caches a layer's layerCogId by layer id, Long keys to Long values, and is filled by
     * getLayerCogId. Nothing in this class removes or refreshes entries, so a lookup keeps
     * returning the first value read.
     */
    private static final SoftHashMap layerCogIdCache = new SoftHashMap(50);
    /**
     * Caches ShapeType ids by type name and is filled by getShapeId. Names with no ShapeType row
     * are not cached and are queried again on the next call.
     */
    private static final SoftHashMap shapeIdCache = new SoftHashMap(50);
    /**
     * Caches an incident's cogId by incident id and is filled by getMapCogId. Only ids that were
     * found are stored.
     */
    private static final SoftHashMap mapCogIdCache = new SoftHashMap(50);
    private static Logger log = Logger.getLogger("CMIS"); 
	
	/**
	 * Inserts one Map row holding the map's two bounding corners and commits it in the finally
	 * block. SQL errors are not thrown. A duplicate key is logged as a warning with the row's
	 * values, and any other SQL error is logged and printed, so the method returns normally either
	 * way.
	 */
	public static void insertMapRow( long id, long cogId, double lowerRightXCoord,
		double lowerRightYCoord, double upperLeftXCoord, double upperLeftYCoord )
		throws SQLException
	{
		String sql = "insert into map (id,cogId,lowerRightXCoord,lowerRightYCoord,"
					+ "upperLeftXCoord,upperLeftYCoord)"
					+ " values(?,?,?,?,?,?)";

		Connection con = null;
		PreparedStatement ps = null;
		int rtn = 0;
		try
		{
			con = DatabaseManager.getConnection();
			ps = con.prepareStatement( sql );

			ps.setLong( 1, id );
			ps.setLong( 2, cogId );

			// Parameters 3 to 6 take the lower-right corner before the upper-left one, following
			// the column list; selectMapData later reads these columns back by the same positions.
			ps.setDouble( 3, lowerRightXCoord );
			ps.setDouble( 4, lowerRightYCoord );

			ps.setDouble( 5, upperLeftXCoord );
			ps.setDouble( 6, upperLeftYCoord );

			rtn = ps.executeUpdate();
			ps.close();
		}
		catch ( SQLException se )
		{
		    // A duplicate key is recognised by matching the unique-constraint error text inside
		    // the exception message, not by an error code. rtn is set to 0 so the finally block
		    // commits.
		    if (se.toString().indexOf("ORA-00001: unique constraint") >= 0)
		    {
		        rtn = 0;
		        log.warning ("MapPersistenceBroker.insertMapRow called but row already exists.");
		        log.warning ("Logging for information only.");
		        log.warning ("ID = "+id);
		        log.warning ("COG ID = "+cogId);
		        log.warning ("Coordinates ( upper left ) - ( lower right ): ("
		                +upperLeftXCoord+", "
		                +upperLeftYCoord+") - ("
		                +lowerRightXCoord+", "
		                +lowerRightYCoord+")");
		    }
		    else
		    {
				log.severe ("SQLException in MapPersistenceBroker.insertMapRow(): "+se.toString());
				se.printStackTrace();
		    }
		}
		catch ( ClassNotFoundException ce )
		{
		    log.severe ("ClassNotFoundException in MapPersistenceBroker.insertMapRow():  "
		        +ce.toString());
		}
		finally
		{
			try
			{
				if ( ps != null )
				{
					ps.close();
				}
			}
			catch ( SQLException e )
			{
			}

			if ( rtn >= 0 )
			{
				con.commit();
			}
			else
			{
				con.rollback();
			}

			try
			{
				con.close();
			}
			catch ( SQLException e )
			{
			}
		}
	}

	/**
	 * Rewrites the bounding corners of the Map row matched by both id and cogId, and returns how
	 * many rows changed. It returns 0 both when no row matches and when the statement fails,
	 * because SQL errors are logged rather than thrown. saveMap uses that 0 to decide to insert.
	 */
	public static int updateMapRow( long id, long cogId,
		double lowerRightXCoord, double lowerRightYCoord,
		double upperLeftXCoord, double upperLeftYCoord ) throws SQLException
	{
		String sql = "update Map set lowerRightXCoord=?,"
				+ "lowerRightYCoord=?,"
				+ "upperLeftXCoord=?,upperLeftYCoord=?where id=? AND cogId=?";
		int rowsUpdated = 0;
		Connection con = null;
		PreparedStatement ps = null;
		try
		{
			con = DatabaseManager.getConnection();
			ps = con.prepareStatement( sql );
			// The four coordinates fill the SET list first, and the two ids fill the WHERE clause
			// last, so indexes 5 and 6 are the keys.
			ps.setDouble( 1, lowerRightXCoord );
			ps.setDouble( 2, lowerRightYCoord );
			ps.setDouble( 3, upperLeftXCoord );
			ps.setDouble( 4, upperLeftYCoord );

			ps.setLong( 5, id );
			ps.setLong( 6, cogId );

			rowsUpdated = ps.executeUpdate();

		}
		catch ( SQLException se )
		{
		    log.severe ("SQLException in MapPersistenceBroker.updateMapRow(): "+se.toString());
		}
		catch ( ClassNotFoundException ce )
		{
		    log.severe ("ClassNotFoundException in MapPersistenceBroker.updateMapRow():  "
		        +ce.toString());
		}
		finally
		{
			try
			{
				if ( ps != null )
				{
					ps.close();
				}
			}
			catch ( SQLException e )
			{
			}

			if ( rowsUpdated >= 0 )
			{
				con.commit();
			}
			else
			{
				con.rollback();
			}

			try
			{
				con.close();
			}
			catch ( SQLException e )
			{
			}
		}
		return rowsUpdated;
	}

	/**
	 * Writes a layer row using the mode in dupeCheckLvl. With SUGGEST_UPDATE, an update matched on
	 * id runs first and an insert follows only when it reports 0 rows; a failed update returns -1,
	 * so no insert is tried. Any other mode inserts first and answers a SQLException from the
	 * insert, such as a duplicate id, with an update. The con argument is not used, because each
	 * row method opens its own connection.
	 */
	public static void saveLayerRow( long id, long layerCogId, long mapId,
		long cogId, String layerName, long parentId, int layerLevel, String wms_url, Connection con, int dupeCheckLvl )
		throws SQLException
	{
		if (dupeCheckLvl==MapPersistenceBroker.SUGGEST_UPDATE)
		{
			if (updateLayerRow(id,  layerCogId,
					 mapId, cogId, layerName, parentId, layerLevel, wms_url) == 0) 
			{
				insertLayerRow(id,  layerCogId, mapId, cogId, layerName, parentId, layerLevel, wms_url); 
			}
		} else {
			try 
			{
				insertLayerRow(id,  layerCogId, mapId, cogId, layerName, parentId, layerLevel, wms_url);
			} catch (SQLException e) {
				updateLayerRow(id,  layerCogId,
						 mapId, cogId, layerName, parentId, layerLevel, wms_url);
			}
		}

	}

	/**
	 * Inserts one Layer row and commits it. Unlike most inserts here, it rethrows SQLException
	 * after logging it, and that rethrow is what lets saveLayerRow and saveLayer fall back to an
	 * update. A missing driver class is only logged.
	 */
	public static void insertLayerRow( long id, long layerCogId, long mapId,
        long cogId, String layerName, long parentId, int layerLevel, String wms_url)
		throws SQLException
	{
		String sql = "insert into layer (id,layerCogId,mapId,cogId,name,parentId,layerLevel, wms_url) values(?,?,?,?,?,?,?,?)";
		log.finest ("MAP PERSISTENCE BROKER: insertLayerRow-  layerCogId = "
		        +layerCogId+" mapid = "+mapId+" cogid = "+cogId);
		Connection con = null;
		PreparedStatement ps = null;
		int rowsInserted = 0;
		try
		{
			con = DatabaseManager.getConnection();
			ps = con.prepareStatement( sql );

			ps.setLong( 1, id );
			ps.setLong( 2, layerCogId );
			ps.setLong( 3, mapId );
			ps.setLong( 4, cogId );

			ps.setString( 5, layerName );
			ps.setLong( 6, parentId );
			ps.setInt( 7, layerLevel );
			ps.setString( 8, wms_url );

			rowsInserted = ps.executeUpdate();
		}
		catch ( SQLException se )
		{
			log.severe ("SQLException in MapPersistenceBroker.insertLayerRow(): "+se.toString());
			throw se;
		}
		catch ( ClassNotFoundException ce )
		{
		    log.severe ("ClassNotFoundException in MapPersistenceBroker.insertLayerRow():  "
		        +ce.toString());
		}
		finally
		{
			try
			{
				if ( ps != null )
				{
					ps.close();
				}
			}
			catch ( SQLException e )
			{
			}

			if ( rowsInserted >= 0 )
			{
				con.commit();
			}
			else
			{
				con.rollback();
			}

			try
			{
				con.close();
			}
			catch ( SQLException e )
			{
			}
		}
	}

	/**
	 * Updates every column of the Layer row with the given id, which is the only key. It returns
	 * the row count, or -1 when preparing or running the statement throws; in that case the
	 * finally block rolls back instead of committing. Callers test for 0, so a -1 does not lead
	 * them to insert.
	 */
	public static int updateLayerRow( long id, long layerCogId, long mapId,
		long cogId, String layerName, long parentId, int layerLevel, String wms_url)
			throws SQLException
	{
		String sql = "update Layer set mapId=?,layerCogId=?,cogId=?,name=?,parentId=?, layerLevel=?, wms_url=?"
						+ " where id=?";
		int rowsUpdated = 0;
		Connection con = null;
		PreparedStatement ps = null;
		try
		{
			con = DatabaseManager.getConnection();
			ps = con.prepareStatement( sql );
			ps.setLong( 1, mapId );
			
			ps.setLong( 2, layerCogId);
			ps.setLong( 3, cogId );			
			ps.setString( 4, layerName );
			ps.setLong( 5, parentId );
			ps.setInt( 6, layerLevel );
			ps.setString( 7, wms_url );
			
			// The id is bound last because it sits in the WHERE clause after the seven SET values.
			ps.setLong( 8, id );


			rowsUpdated = ps.executeUpdate();

		}
		catch ( SQLException se )
		{
			rowsUpdated = -1;
		    log.severe ("SQLException in MapPersistenceBroker.updateLayerRow(): "+se.toString());
		}
		catch ( ClassNotFoundException ce )
		{
			rowsUpdated = -1;
		    log.severe ("ClassNotFoundException in MapPersistenceBroker.updateLayerRow():  "
		        +ce.toString());
		}
		finally
		{
			try
			{
				if ( ps != null )
				{
					ps.close();
				}
			}
			catch ( SQLException e )
			{
			}

			if ( rowsUpdated >= 0 )
			{
				con.commit();
			}
			else
			{
				con.rollback();
			}

			try
			{
				con.close();
			}
			catch ( SQLException e )
			{
			}
		}
		return rowsUpdated;


	}

	/**
	 * Writes one coordinate row with the same mode rule as saveLayerRow. The update matches on all
	 * six ids and returns 0 when it fails as well as when no row matches, so under SUGGEST_UPDATE
	 * a failed update is also followed by an insert. Under other modes, the SQLException that
	 * insertCoordRow rethrows triggers the update.
	 */
	public static void saveCoordRow( long id, long shapeId, long layerId,
		long layerCogId, long mapId, long cogId, double xCoord, double yCoord,
		double zCoord, long sequenceNum, int dupeCheckLvl ) throws SQLException
	{
		if (dupeCheckLvl==MapPersistenceBroker.SUGGEST_UPDATE)
		{
			if (updateCoordRow( id, shapeId, layerId,
					layerCogId, mapId, cogId, xCoord, yCoord,
					zCoord, sequenceNum ) == 0) 
			{
				insertCoordRow( id, shapeId, layerId,
					layerCogId, mapId, cogId, xCoord, yCoord,
					zCoord, sequenceNum );
			}
		} else {
			try 
			{
				insertCoordRow( id, shapeId, layerId,
						layerCogId, mapId, cogId, xCoord, yCoord,
						zCoord, sequenceNum );
			} catch (SQLException e) {
				updateCoordRow( id, shapeId, layerId,
						layerCogId, mapId, cogId, xCoord, yCoord,
						zCoord, sequenceNum );
			}
		}
	}

	/**
	 * Exceptions from preparing or running the insert are printed, and SQL errors are rethrown. The
	 * statement is committed either way.
	 */
	public static void insertCoordRow( long id, long shapeId, long layerId,
		long layerCogId, long mapId, long cogId, double xCoord, double yCoord,
		double zCoord, long sequenceNum ) throws SQLException
	{
		// The columns are the six ids, the three coordinates and sequenceNum, bound in that order
		// through the running paramIndex.
		String sql = "insert into coord (id,shapeId,layerId,layerCogId,mapId,cogId,xCoord,yCoord,zCoord,sequenceNum)"
					+ " values(?,?,?,?,?,?,?,?,?,?)";

		Connection con = null;
		PreparedStatement ps = null;
		try
		{

			con = DatabaseManager.getConnection();
			ps = con.prepareStatement( sql );

			int paramIndex = 1;

			ps.setLong( paramIndex++, id );
			ps.setLong( paramIndex++, shapeId );
			ps.setLong( paramIndex++, layerId );
			ps.setLong( paramIndex++, layerCogId );
			ps.setLong( paramIndex++, mapId );
			ps.setLong( paramIndex++, cogId );

			ps.setDouble( paramIndex++, xCoord );
			ps.setDouble( paramIndex++, yCoord );
			ps.setDouble( paramIndex++, zCoord );
			ps.setLong( paramIndex++, sequenceNum );

			ps.executeUpdate();
		}
		catch ( Exception se )
		{
			se.printStackTrace();
			if ( se instanceof SQLException ) throw (SQLException) se;
		}
		finally
		{
			if ( ps != null )
			{
				ps.close();
			}

			// inserts and updates are never rolled back
			con.commit();

			con.close();
		}

	}

	/**
	 * Moves an existing coordinate, matched on id, shapeId, layerId, layerCogId, mapId and cogId
	 * together, to new x, y, z and sequence values. Any exception is printed and swallowed, which
	 * leaves the return value at 0, the same value as an unmatched row. The work is committed in
	 * the finally block.
	 */
	public static int updateCoordRow( long id, long shapeId, long layerId,
		long layerCogId, long mapId, long cogId, double xCoord, double yCoord,
		double zCoord, long sequenceNum ) throws SQLException
	{
		String sql = "update Coord set xcoord=?,ycoord=?,zcoord=?,sequenceNum=? where id=? AND shapeId=? AND layerId=? AND layerCogId=? AND mapId=? AND cogId=?";
		int rowsUpdated = 0;
		Connection con = null;
		PreparedStatement ps = null;
		try
		{
			con = DatabaseManager.getConnection();
			ps = con.prepareStatement( sql );

			int paramIndex = 1;

			// The four SET values come first, and the six key values follow in the order of the
			// WHERE clause.
			ps.setDouble( paramIndex++, xCoord );
			ps.setDouble( paramIndex++, yCoord );
			ps.setDouble( paramIndex++, zCoord );
			ps.setLong( paramIndex++, sequenceNum );

			ps.setLong( paramIndex++, id );
			ps.setLong( paramIndex++, shapeId );
			ps.setLong( paramIndex++, layerId );
			ps.setLong( paramIndex++, layerCogId );
			ps.setLong( paramIndex++, mapId );
			ps.setLong( paramIndex++, cogId );

			rowsUpdated = ps.executeUpdate();

		}
		catch ( Exception se )
		{
			se.printStackTrace();
		}
		finally
		{
			if ( ps != null )
			{
				ps.close();
			}

			// inserts and updates are never rolled back
			con.commit();

			con.close();
		}
		return rowsUpdated;
	}

	/**
	 * Deletes the Coord row by id alone through DataHelper; the other ids are accepted but take no
	 * part in the delete. DataHelper.connect must come before exec, and the commit in finally ends
	 * the DataHelper work whether or not exec throws.
	 */
	public static void deleteCoordRow( long id, long shapeId, long layerId,
		long layerCogId, long mapId, long cogId ) throws SQLException
	{
		String sql = "delete from coord where id=?";
		try
		{
			DataHelper.connect(true);
			DataHelper.exec(sql, new Object [] {
				DataHelper.longParm(id)});
		} finally {
			DataHelper.commit();
		}
	}

	/**
	 * Point counterpart of saveShapeRow, with the same mode rule. It writes through insertPointRow
	 * and updatePointRow, which also store symbolGroupId, symbolGroupName and levelId. Because
	 * updatePointRow swallows errors and returns 0, a failing update under SUGGEST_UPDATE is
	 * followed by an insert attempt. Under other modes, an insert's SQLException leads to an
	 * update.
	 */
	public static void savePointRow( long id, long layerId, long layerCogId,
		long mapId, long cogId, long shapeTypeId, long shapeTypeCogSourceId,
		long imageId, String name, String description, int symbolGroupId,
		String symbolGroupName,
		int levelId,
		int visible,
		int editable, int transparent,
		int fillable, String fontName, int fontStyle, int fontSize,
		String displayText, int fillRed, int fillGreen, int fillBlue,
		int lineRed, int lineGreen, int lineBlue,
		int lineWidth, String link, int mode, String gml)
	throws SQLException
	{
		if ( mode == SUGGEST_UPDATE )
		{
			int numRows = updatePointRow(id, layerId, layerCogId, mapId
				, cogId, shapeTypeId, shapeTypeCogSourceId, imageId, name
				, description, symbolGroupId, symbolGroupName, levelId
				, visible, editable, transparent, fillable
				, fontName, fontStyle, fontSize, displayText, fillRed
				, fillGreen, fillBlue, lineRed, lineGreen, lineBlue
				, lineWidth, link, gml);
			
			if ( numRows == 0 )
				insertPointRow(id, layerId, layerCogId, mapId
					, cogId, shapeTypeId, shapeTypeCogSourceId, imageId, name
					, description, symbolGroupId, symbolGroupName, levelId
					, visible, editable, transparent, fillable
					, fontName, fontStyle, fontSize, displayText, fillRed
					, fillGreen, fillBlue, lineRed, lineGreen, lineBlue
					, lineWidth, link, gml);

		} 
		else {
			try {
				insertPointRow(id, layerId, layerCogId, mapId
						, cogId, shapeTypeId, shapeTypeCogSourceId, imageId, name
						, description, symbolGroupId, symbolGroupName, levelId
						, visible, editable, transparent, fillable
						, fontName, fontStyle, fontSize, displayText, fillRed
						, fillGreen, fillBlue, lineRed, lineGreen, lineBlue
						, lineWidth, link, gml);
			} catch (SQLException e) {
				updatePointRow(id, layerId, layerCogId, mapId
						, cogId, shapeTypeId, shapeTypeCogSourceId, imageId, name
						, description, symbolGroupId, symbolGroupName, levelId
						, visible, editable, transparent, fillable
						, fontName, fontStyle, fontSize, displayText, fillRed
						, fillGreen, fillBlue, lineRed, lineGreen, lineBlue
						, lineWidth, link, gml);
			}
		}
	}

	/**
	 * Writes a Shape row for any type other than a point. Under SUGGEST_UPDATE it updates by id
	 * and inserts when 0 rows changed. Otherwise it inserts and falls back to an update when the
	 * insert throws SQLException, for example on a duplicate id. The gml string goes into the GML
	 * column as bytes.
	 */
	public static void saveShapeRow( long id, long layerId, long layerCogId,
		long mapId, long cogId, long shapeTypeId, long shapeTypeCogSourceId,
		long imageId, String name, String description, int visible,
		int editable, int transparent, int fillable, String fontName,
		int fontStyle, int fontSize, String displayText,
		int fillRed, int fillGreen, int fillBlue,
		int lineRed, int lineGreen, int lineBlue,
		int lineWidth, String link, int mode, String gml) 
		throws SQLException
	{

		if ( mode == SUGGEST_UPDATE )
		{
			int numRows = updateShapeRow(id, layerId, layerCogId, mapId
				, cogId, shapeTypeId, shapeTypeCogSourceId, imageId, name
				, description, visible, editable, transparent, fillable
				, fontName, fontStyle, fontSize, displayText, fillRed, fillGreen
				, fillBlue, lineRed, lineGreen, lineBlue
				, lineWidth, link, gml);
			
			if ( numRows == 0 )
				insertShapeRow(id, layerId, layerCogId, mapId, cogId
					, shapeTypeId, shapeTypeCogSourceId, imageId, name
					, description, visible, editable, transparent
					, fillable, fontName, fontStyle, fontSize
					, displayText, fillRed, fillGreen, fillBlue
					, lineRed, lineGreen, lineBlue, lineWidth, link, gml);
		} else {
			try {
				insertShapeRow(id, layerId, layerCogId, mapId, cogId
						, shapeTypeId, shapeTypeCogSourceId, imageId, name
						, description, visible, editable, transparent
						, fillable, fontName, fontStyle, fontSize
						, displayText, fillRed, fillGreen, fillBlue
						, lineRed, lineGreen, lineBlue, lineWidth, link, gml);
			} catch (SQLException e) {
				updateShapeRow(id, layerId, layerCogId, mapId
						, cogId, shapeTypeId, shapeTypeCogSourceId, imageId, name
						, description, visible, editable, transparent, fillable
						, fontName, fontStyle, fontSize, displayText, fillRed, fillGreen
						, fillBlue, lineRed, lineGreen, lineBlue
						, lineWidth, link, gml);
			}
		}
	}

	/**
	 * Inserts the Shape row for a point, binding all thirty columns in the order of the column
	 * list; unlike insertShapeRow, it includes symbolGroupID, symbolGroupName and levelID.
	 * Exceptions are printed and SQL ones are rethrown, so savePointRow can fall back to an
	 * update. The statement is committed in the finally block either way.
	 */
	public static void insertPointRow
	(
			long id
			, long layerId
			, long layerCogId
			, long mapId
			, long cogId
			, long shapeTypeId
			, long shapeTypeCogSourceId
			, long imageId
			, String name
			, String description
			, int symbolGroupId
			, String symbolGroupName
			, int levelId
			, int visible
			, int editable
			, int transparent
			, int fillable
			, String fontName
			, int fontStyle
			, int fontSize
			, String displayText
			, int fillRed
			, int fillGreen
			, int fillBlue
			, int lineRed
			, int lineGreen
			, int lineBlue
			, int lineWidth
			, String link
			, String gml
	) throws SQLException
	{
		// Thirty columns need thirty placeholders. Adding a column means adding a placeholder and
		// a setter at the same position.
		String sql = "insert into Shape (id,layerId,layerCogId,mapId,cogId,shapeTypeId"
				+ ",shapeTypeCogSourceId,imageId,name,description" 
				+ ",symbolGroupID,symbolGroupName,levelID"
				+ ",visible,editable,transparent,fillable"
				+ ",fontName,fontStyle,fontSize,displayText,fillRed,fillGreen"
				+ ",fillBlue,lineRed,lineGreen,lineBlue"
				+ ",lineWidth,link,GML)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		
		Connection con = null;

		PreparedStatement ps = null;
		try
		{
			con = DatabaseManager.getConnection();
			ps = con.prepareStatement( sql );
			
			// A null gml becomes a zero-length byte array, so the GML column gets an empty stream
			// rather than SQL NULL; the readers treat zero-length GML as no GML. getBytes uses the
			// platform default charset, the same one new String uses when the column is read back.
			byte[] gmlBytes = new byte[0];
			if (gml != null)
				gmlBytes = gml.getBytes();
			ByteArrayInputStream is = new ByteArrayInputStream(gmlBytes);
			BufferedInputStream bis =  new BufferedInputStream(is);
			int paramIndex = 1;

			ps.setLong( paramIndex++, id );
			ps.setLong( paramIndex++, layerId );
			ps.setLong( paramIndex++, layerCogId );
			ps.setLong( paramIndex++, mapId );
			ps.setLong( paramIndex++, cogId );

			ps.setLong( paramIndex++, shapeTypeId );
			ps.setLong( paramIndex++, shapeTypeCogSourceId );

			ps.setLong( paramIndex++, imageId );

			ps.setString( paramIndex++, name );
			ps.setString( paramIndex++, description );
			ps.setInt( paramIndex++, symbolGroupId );
			ps.setString( paramIndex++, symbolGroupName );
			ps.setInt( paramIndex++, levelId );
			ps.setLong( paramIndex++, visible );
			ps.setLong( paramIndex++, editable );
			ps.setLong( paramIndex++, transparent );
			ps.setLong( paramIndex++, fillable );

			ps.setString( paramIndex++, fontName );
			ps.setLong( paramIndex++, fontStyle );
			ps.setLong( paramIndex++, fontSize );

			ps.setString( paramIndex++, displayText );

			ps.setInt( paramIndex++, fillRed );
			ps.setInt( paramIndex++, fillGreen );
			ps.setInt( paramIndex++, fillBlue );

			ps.setInt( paramIndex++, lineRed );
			ps.setInt( paramIndex++, lineGreen );
			ps.setInt( paramIndex++, lineBlue );
			ps.setInt( paramIndex++, lineWidth );

			ps.setString( paramIndex++, link );

			// available() on a stream over a byte array gives the full array length, so the whole
			// text is sent; a null gml gives 0.
			ps.setBinaryStream(paramIndex++,bis,bis.available());
			
			ps.executeUpdate();
		}
		catch ( Exception se )
		{
			se.printStackTrace();
			if ( se instanceof SQLException ) throw (SQLException) se;
		}
		finally
		{
			if ( ps != null )
			{
				ps.close();
			}

			// inserts and updates are never rolled back
			con.commit();

			con.close();
		}
	}
	
	/**
	 * Inserts a Shape row for any type other than a point. It has twenty-seven columns: those of
	 * insertPointRow without the symbol group and level columns, which are left out of the
	 * statement. Errors are handled as in insertPointRow: printed, SQLException rethrown, and the
	 * statement committed in finally.
	 */
	public static void insertShapeRow( long id, long layerId, long layerCogId,
		long mapId, long cogId, long shapeTypeId, long shapeTypeCogSourceId,
		long imageId, String name, String description, int visible,
		int editable, int transparent, int fillable, String fontName,
		int fontStyle, int fontSize, String displayText,
		int fillRed, int fillGreen, int fillBlue,
		int lineRed, int lineGreen, int lineBlue,
		int lineWidth,
		String link, String gml) throws SQLException
	{
		String sql = "insert into Shape (id,layerId,layerCogId,mapId,cogId,shapeTypeId"
				+ ",shapeTypeCogSourceId,imageId,name,description" 
				+ ",visible,editable,transparent,fillable"
				+ ",fontName,fontStyle,fontSize,displayText"
				+ ",fillRed,fillGreen,fillBlue"
				+ ",lineRed,lineGreen,lineBlue"
				+ ",lineWidth,link,GML)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = DatabaseManager.getConnection();
			ps = con.prepareStatement( sql );
						
			// GML is encoded as in insertPointRow, so a null gml becomes an empty stream of length
			// 0.
			byte[] gmlBytes = new byte[0];
			if (gml != null)
				gmlBytes = gml.getBytes();
			ByteArrayInputStream is = new ByteArrayInputStream(gmlBytes);
			BufferedInputStream bis =  new BufferedInputStream(is);
			int paramIndex = 1;

			ps.setLong( paramIndex++, id );
			ps.setLong( paramIndex++, layerId );
			ps.setLong( paramIndex++, layerCogId );
			ps.setLong( paramIndex++, mapId );
			ps.setLong( paramIndex++, cogId );

			ps.setLong( paramIndex++, shapeTypeId );
			ps.setLong( paramIndex++, shapeTypeCogSourceId );

			ps.setLong( paramIndex++, imageId );

			ps.setString( paramIndex++, name );
			ps.setString( paramIndex++, description );
			ps.setLong( paramIndex++, visible );
			ps.setLong( paramIndex++, editable );
			ps.setLong( paramIndex++, transparent );
			ps.setLong( paramIndex++, fillable );

			ps.setString( paramIndex++, fontName );
			ps.setLong( paramIndex++, fontStyle );
			ps.setLong( paramIndex++, fontSize );

			ps.setString( paramIndex++, displayText );

			ps.setInt( paramIndex++, fillRed );
			ps.setInt( paramIndex++, fillGreen );
			ps.setInt( paramIndex++, fillBlue );

			ps.setInt( paramIndex++, lineRed );
			ps.setInt( paramIndex++, lineGreen );
			ps.setInt( paramIndex++, lineBlue );
			ps.setInt( paramIndex++, lineWidth );

			ps.setString( paramIndex++, link );
			
			ps.setBinaryStream(paramIndex++,bis,bis.available());
			
			ps.executeUpdate();
		}
		catch ( Exception se )
		{
			se.printStackTrace();
			if ( se instanceof SQLException ) throw (SQLException) se;
		}
		finally
		{
			if ( ps != null )
			{
				ps.close();
			}

			// inserts and updates are never rolled back
			con.commit();

			con.close();
		}
	}

	/**
	 * Rewrites every column of the point's Shape row, matched on id only, and returns the number
	 * of rows changed. Any exception is printed and swallowed, so 0 means either that no such id
	 * exists or that the statement failed. The finally block commits in both cases.
	 */
	public static int updatePointRow( long id, long layerId, long layerCogId,
		long mapId, long cogId, long shapeTypeId, long shapeTypeCogSourceId,
		long imageId, String name,
		String description, 
		int symbolGroupId,
		String symbolGroupName,
		int levelId,
		int visible,
		int editable,
		int transparent, int fillable, String fontName, int fontStyle,
		int fontSize, String displayText, int fillRed, int fillGreen,
		int fillBlue, int lineRed, int lineGreen, int lineBlue,
		int lineWidth, 
		String link,
		String gml) 
		throws SQLException
	{
		String sql = "update Shape set layerId=?, layerCogId=?"
				+ ", mapId=?, cogId=?,shapeTypeId=?,shapeTypeCogSourceId=?"
				+ ",imageId=?,name=?,description=?"
				+ ",symbolgroupid=?,symbolgroupname=?,levelid=?"
				+ ",visible=?,editable=?,transparent=?,fillable=?"
				+ ",fontName=?,fontStyle=?,fontSize=?,displayText=?,fillRed=?"
				+ ",fillGreen=?,fillBlue=?,lineRed=?,lineGreen=?,lineBlue=?,lineWidth=?,link=?"
				+ ",GML=? where id=?";
		
		int rowsUpdated = 0;
		Connection con = null;
		PreparedStatement ps = null;
		try
		{
			con = DatabaseManager.getConnection();
			ps = con.prepareStatement( sql );
			
			byte[] gmlBytes = new byte[0];
			if (gml != null)
				gmlBytes = gml.getBytes();
			ByteArrayInputStream is = new ByteArrayInputStream(gmlBytes);
			BufferedInputStream bis =  new BufferedInputStream(is);
			int paramIndex = 1;

			ps.setLong( paramIndex++, layerId );
			ps.setLong( paramIndex++, layerCogId );
			ps.setLong( paramIndex++, mapId );

			ps.setLong( paramIndex++, cogId );

			ps.setLong( paramIndex++, shapeTypeId );
			ps.setLong( paramIndex++, shapeTypeCogSourceId );

			ps.setLong( paramIndex++, imageId );

			ps.setString( paramIndex++, name );
			ps.setString( paramIndex++, description );
			ps.setInt(paramIndex++, symbolGroupId);
			ps.setString(paramIndex++, symbolGroupName);
			ps.setInt(paramIndex++, levelId);
			ps.setLong( paramIndex++, visible );
			ps.setLong( paramIndex++, editable );
			ps.setLong( paramIndex++, transparent );
			ps.setLong( paramIndex++, fillable );

			ps.setString( paramIndex++, fontName );
			ps.setLong( paramIndex++, fontStyle );
			ps.setLong( paramIndex++, fontSize );

			ps.setString( paramIndex++, displayText );
			ps.setInt( paramIndex++, fillRed );
			ps.setInt( paramIndex++, fillGreen );
			ps.setInt( paramIndex++, fillBlue );

			ps.setInt( paramIndex++, lineRed );
			ps.setInt( paramIndex++, lineGreen );
			ps.setInt( paramIndex++, lineBlue );
			ps.setInt( paramIndex++, lineWidth );

			ps.setString( paramIndex++, link );
			// GML is the last SET value and id the only WHERE value, which is why these two
			// setters close the list.
			ps.setBinaryStream(paramIndex++, bis, bis.available());
			ps.setLong( paramIndex++, id );

			rowsUpdated = ps.executeUpdate();
		}
		catch ( Exception se )
		{
			se.printStackTrace();
		}
		finally
		{
			if ( ps != null )
			{
				ps.close();
			}

			// inserts and updates are never rolled back
			con.commit();

			con.close();
		}

		return rowsUpdated;
	}	
	/**
	 * Works like updatePointRow but leaves out symbolGroupId, symbolGroupName and levelId, so
	 * those columns keep whatever values the row already has. It matches on id only and returns 0
	 * for a missing id or a swallowed failure.
	 */
	public static int updateShapeRow( long id, long layerId, long layerCogId,
		long mapId, long cogId, long shapeTypeId, long shapeTypeCogSourceId,
		long imageId, String name,
		String description, 
		int visible,
		int editable,
		int transparent, int fillable, String fontName, int fontStyle,
		int fontSize, String displayText, int fillRed, int fillGreen,
		int fillBlue, int lineRed, int lineGreen, int lineBlue,
		int lineWidth, 
		String link,
		String gml) 
		throws SQLException
	{
		String sql = "update Shape set layerId=?, layerCogId=?"
				+ ", mapId=?, cogId=?,shapeTypeId=?,shapeTypeCogSourceId=?"
				+ ",imageId=?,name=?,description=?"
				+ ",visible=?,editable=?,transparent=?,fillable=?"
				+ ",fontName=?,fontStyle=?,fontSize=?,displayText=?,fillRed=?"
				+ ",fillGreen=?,fillBlue=?,lineRed=?,lineGreen=?,lineBlue=?,lineWidth=?,link=?"
				+ ",GML=? where id=?";
		int rowsUpdated = 0;
		Connection con = null;
		PreparedStatement ps = null;
		try
		{
			con = DatabaseManager.getConnection();
			ps = con.prepareStatement( sql );
			
			byte[] gmlBytes = new byte[0];
			if (gml != null)
				gmlBytes = gml.getBytes();
			ByteArrayInputStream is = new ByteArrayInputStream(gmlBytes);
			BufferedInputStream bis =  new BufferedInputStream(is);
			int paramIndex = 1;

			ps.setLong( paramIndex++, layerId );
			ps.setLong( paramIndex++, layerCogId );
			ps.setLong( paramIndex++, mapId );

			ps.setLong( paramIndex++, cogId );

			ps.setLong( paramIndex++, shapeTypeId );
			ps.setLong( paramIndex++, shapeTypeCogSourceId );

			ps.setLong( paramIndex++, imageId );

			ps.setString( paramIndex++, name );
			ps.setString( paramIndex++, description );
			ps.setLong( paramIndex++, visible );
			ps.setLong( paramIndex++, editable );
			ps.setLong( paramIndex++, transparent );
			ps.setLong( paramIndex++, fillable );

			ps.setString( paramIndex++, fontName );
			ps.setLong( paramIndex++, fontStyle );
			ps.setLong( paramIndex++, fontSize );

			ps.setString( paramIndex++, displayText );
			ps.setInt( paramIndex++, fillRed );
			ps.setInt( paramIndex++, fillGreen );
			ps.setInt( paramIndex++, fillBlue );

			ps.setInt( paramIndex++, lineRed );
			ps.setInt( paramIndex++, lineGreen );
			ps.setInt( paramIndex++, lineBlue );
			ps.setInt( paramIndex++, lineWidth );

			ps.setString( paramIndex++, link );
			ps.setBinaryStream(paramIndex++, bis, bis.available());
			ps.setLong( paramIndex++, id );

			rowsUpdated = ps.executeUpdate();
		}
		catch ( Exception se )
		{
			se.printStackTrace();
		}
		finally
		{
			if ( ps != null )
			{
				ps.close();
			}

			// inserts and updates are never rolled back
			con.commit();

			con.close();
		}

		return rowsUpdated;
	}
	
	/**
	 * Deletes the Shape row that matches id, layerId, mapId and cogId together; only those four
	 * values are used. The con argument is overwritten with a new connection from DatabaseManager,
	 * which is committed and closed here. Coordinates are not removed; deleteShape removes both.
	 */
	public static void deleteShapeRow( long id, long layerId, long mapId, long cogId,
		long layerCogId, long mapCogId, long shapeTypeId, String name,
		String description, int visible, int editable, int transparent,
		int fillable, Connection con ) throws SQLException
	{
		String sql = "delete from Shape where id=? AND layerId=? AND mapId=? AND cogId=?";

		int rowsDeleted = 0;
		con = null;
		PreparedStatement ps = null;
		try
		{
			con = DatabaseManager.getConnection();
			ps = con.prepareStatement( sql );
			ps.setLong( 1, id );
			ps.setLong( 2, layerId );
			ps.setLong( 3, mapId );
			ps.setLong( 4, cogId );
			rowsDeleted = ps.executeUpdate();
		}
		catch ( SQLException se )
		{
			log.severe ("SQLException in MapPersistenceBroker.deleteShapeRow(): "+se.toString());
		}
		catch ( ClassNotFoundException ce )
		{
		    log.severe ("ClassNotFoundException in MapPersistenceBroker.deleteShapeRow():  "
		        +ce.toString());
		}
		finally
		{
			try
			{
				if ( ps != null )
				{
					ps.close();
				}
			}
			catch ( SQLException e )
			{
			}

			if ( rowsDeleted >= 0 )
			{
				con.commit();
			}
			else
			{
				con.rollback();
			}

			try
			{
				con.close();
			}
			catch ( SQLException e )
			{
			}
		}

	}

	/**
	 * Links an incident to a map. With ONLY_INSERT the row is inserted without any check. With any
	 * other mode, an existing row with the same incidentId and mapId is left alone and only a
	 * missing one is inserted, so this method does not change the cogId of an existing row.
	 */
	public static void saveIncidentMapRow( long incidentId, long mapId, long cogId, int mode)
	throws SQLException
	{
		if ( mode == ONLY_INSERT )
		{
			insertIncidentMapRow( incidentId, mapId, cogId );
		}
		else
		{
			List qryCols = new ArrayList();
			qryCols.add(new NameValuePair("incidentId",new Long(incidentId)));
			qryCols.add(new NameValuePair("mapId",new Long(mapId)));
			// The existence check leaves cogId out, so a link between the same incident and map
			// under another cog also counts as present.
			if ( !rowExists("IncidentMap", qryCols) )
			{
				insertIncidentMapRow( incidentId, mapId, cogId );
			}
		}

	}

	/**
	 * Inserts an IncidentMap row and commits it. SQL errors and a missing driver class are logged
	 * and not thrown, so a duplicate link is skipped with only a log entry.
	 */
	public static void insertIncidentMapRow( long incidentId, long mapId, long cogId )
	throws SQLException
	{
		String sql = "insert into IncidentMap (incidentId,mapId,cogId) values(?,?,?)";
		log.finest("MAP PERSISTENCE BROKER: insertIncidentMapRow-  layerCogId = "+incidentId+" mapid = "+mapId );
		Connection con = null;
		PreparedStatement ps = null;
		int rowsInserted = 0;
		try
		{
			con = DatabaseManager.getConnection();
			ps = con.prepareStatement( sql );

			ps.setLong( 1, incidentId );
			ps.setLong( 2, mapId );

			ps.setLong( 3, cogId );

			rowsInserted = ps.executeUpdate();
		}
		catch ( SQLException se )
		{
			log.severe ("SQLException in MapPersistenceBroker.insertIncidentMapRow(): "+se.toString());
		}
		catch ( ClassNotFoundException ce )
		{
		    log.severe ("ClassNotFoundException in MapPersistenceBroker.insertIncidentMapRow():  "
		        +ce.toString());
		}
		finally
		{
			try
			{
				if ( ps != null )
				{
					ps.close();
				}
			}
			catch ( SQLException e )
			{
			}

			if ( rowsInserted >= 0 )
			{
				con.commit();
			}
			else
			{
				con.rollback();
			}

			try
			{
				con.close();
			}
			catch ( SQLException e )
			{
			}
		}
	}
	/**
	 * Returns the ShapeType id for a type name such as CMIS_Polygon, checking shapeIdCache before
	 * it queries. An unknown name or a failed query yields 0, and that result is not cached.
	 */
	public static long getShapeId( String shapeTypeName )
		throws SQLException
	{
		Long cachedId = (Long) shapeIdCache.get( shapeTypeName );

		if ( cachedId != null )
		{
			return cachedId.longValue();
		}

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		long shapeTypeId = 0;

		String sql = "select id from ShapeType where name=?";
		try
		{
			con = DatabaseManager.getConnection();
			ps = con.prepareStatement( sql );
			ps.setString( 1, shapeTypeName );

			rs = ps.executeQuery();

			// Only the first matching ShapeType row is used.
			if ( rs.next() )
			{
				shapeTypeId = rs.getInt( 1 );
				shapeIdCache.put( shapeTypeName, new Long( shapeTypeId ) );
			}

		}
		catch ( SQLException se )
		{
		    log.severe ("SQLException in MapPersistenceBroker.getShapeId(): "+se.toString());
		}
		catch ( ClassNotFoundException ce )
		{
		    log.severe ("ClassNotFoundException in MapPersistenceBroker.getShapeId():  "
		        +ce.toString());
		}
		finally
		{
			try
			{
				if ( rs != null )
				{
					rs.close();
				}

				if ( ps != null )
				{
					ps.close();
				}

				if ( con != null )
				{
					con.close();
				}
			}
			catch ( Exception e )
			{
			}
		}

		return shapeTypeId;

	}

	/**
	 * Writes a Layer object with the same mode rule as saveLayerRow, taking the id, name, parent
	 * id, level and WMS URL from the object. Because updateLayerRow returns -1 on failure, only an
	 * update that matched no row leads to an insert under SUGGEST_UPDATE.
	 */
	public static void saveLayer( Layer layer, long mapId, long cogId, int dupeCheckLvl ) throws SQLException
	{
		// Every caller passes the layer's COG id as mapId and the map id as cogId, so the values
		// reach insertLayerRow as layerCogId, mapId and the map owner's cogId.
		long layerCogId = getMapCogId( cogId );

		if (dupeCheckLvl==MapPersistenceBroker.SUGGEST_UPDATE)
		{
			if (updateLayerRow( layer.getID(), mapId, cogId,
					 layerCogId, layer.getName(), layer.getParentID(),
					 layer.getLevel(), layer.getWMS_URL() ) == 0) 
			{
				insertLayerRow( layer.getID(), mapId, cogId,
					layerCogId, layer.getName(), layer.getParentID()
					, layer.getLevel(), layer.getWMS_URL());
			}
		} else {
			try 
			{
				insertLayerRow( layer.getID(), mapId, cogId,
						layerCogId, layer.getName(), layer.getParentID()
						, layer.getLevel(), layer.getWMS_URL());

			} catch (SQLException e) {
				updateLayerRow( layer.getID(), mapId, cogId,
						 layerCogId, layer.getName(), layer.getParentID(),
						 layer.getLevel(), layer.getWMS_URL() );
			}
		}
	}

	/**
	 * Loads the working layers of a map as Layer objects, ordered by layerLevel. The map's owning
	 * cog comes from getMapCogId. A caller whose cogId differs from the owner's does not see the
	 * owner's layers, and any layer whose layerCogId is not the caller's is marked not editable.
	 * SQL errors are logged, and the layers read so far are returned.
	 */
	public static List selectWorkingLayers( long mapId, long cogId )
		throws SQLException
	{
		long layerCogId = getMapCogId( mapId );
		List postedLayers = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			con = DatabaseManager.getConnection();

			String sql = "select id, layerCogId, mapId, cogId, name, parentId, layerLevel, wms_url from Layer where mapId=?";

			if ( cogId != layerCogId )
			{
				// Example: map owner cog 7 and caller cog 9 give a query ending in mapId=? AND
				// layerCogId!=7 order by layerLevel. Cog 9 then sees its own layers and those of
				// other cogs, but not cog 7's.
				sql = sql.concat( " AND layerCogId!=" + layerCogId );
			}
			sql = sql.concat( " order by layerLevel" );
			
			ps = con.prepareStatement( sql );
			ps.setLong( 1, mapId );

			rs = ps.executeQuery();

			while ( rs.next() )
			{
				// Columns by position: 1 is the id, 5 the name, 6 the parentId, 3 the mapId, 7 the
				// layerLevel and 8 the wms_url; column 2, the layerCogId, becomes the owner id
				// below.
				Layer tempLayer = new Layer( rs.getLong( 1 ), rs.getString( 5 ), rs.getLong( 6 ) );
				tempLayer.setMapId( rs.getLong( 3 ) );
				tempLayer.setLevel( rs.getInt( 7 ) );
				
				tempLayer.setWMS_URL( rs.getString( 8 ) );
				// A layer with a WMS URL is treated as cascaded and starts hidden; a layer without
				// one stays local.
				if ( tempLayer.getWMS_URL() == null )
				{
					tempLayer.setCascaded( false );
				}
				else
				{
					tempLayer.setCascaded( true );
					tempLayer.setVisible( false );
				}

				if ( cogId != rs.getLong( 2 ) )
					tempLayer.setEditable( false );
				
				tempLayer.setOwnerId( rs.getLong( 2 ) );

				postedLayers.add( tempLayer );
			}
		}
		catch ( SQLException se )
		{
			log.severe ("SQLException in MapPersistenceBroker.selectWorkingLayers: "+se.toString());
			return postedLayers;
		}
		catch ( ClassNotFoundException ce )
		{
			log.severe ("SQLException in MapPersistenceBroker.selectWorkingLayers: "+ce.toString());
			return postedLayers;
		}
		finally
		{
			if ( rs != null )
			{
				rs.close();
			}

			if ( ps != null )
			{
				ps.close();
			}

			con.close();
		}

		return postedLayers;

	}

	/**
	 * Adds to the given layer the shapes posted for it in one version of a map, read from
	 * layershapearc, all of them read-only. Points, polygons and polylines keep non-empty GML and
	 * take their coordinates from parsing it; the others take theirs from ShapeCoordArc in
	 * sequenceNum order. Any exception is logged, and the layer is returned with the shapes
	 * already added. DataHelper is closed in finally.
	 */
	public static Layer selectPostedShapes( long mapId, long versionNum, Layer layer )
	{
		String shapeQuery = "select shapeId, shapeTypeId, shapeTypeCogSourceId" +
		",shapeTypeName,imageId,fileName,shapeName,shapeDescription" +
		",symbolGroupID,symbolGroupName,levelID" +
		",visible,transparent,fillable" +
		",fontName,fontStyle,fontSize,displayText,fillRed,fillGreen,fillBlue" +
		",lineRed,lineGreen,lineBlue,lineWidth" + 
		",link,GML  from layershapearc where mapId=? and versionNum= ? and layerId= ? ";

		try
		{
			DataHelper.connect(true);


			ResultSet rs = DataHelper.query(shapeQuery, new Object[] {
				DataHelper.longParm(mapId),
				DataHelper.longParm(versionNum),
				DataHelper.longParm(layer.getID())
			});

			while(rs.next()) {
				CMIS_Shape shape = null;

				// shapes without a known type are skipped
				int type = rs.getInt( "shapeTypeId" );
				long shapeId = rs.getLong( "shapeId" );
				if ( type > 0 )
				{
					DrawableAttributes attrs = new DrawableAttributes();
					attrs.setName(rs.getString("ShapeName"));
					attrs.setDescription(rs.getString("ShapeDescription"));

					// Only flags that are not 1 are written. A stored 1 leaves whatever value
					// DrawableAttributes holds by default.
					if ( rs.getInt( "visible" ) != 1 )
					{
						attrs.setVisible( false );
					}

					// posted shapes are never editable
					attrs.setEditable( false );

					if ( rs.getInt( "transparent" ) != 1 )
					{
						attrs.setTransparent( false );
					}

					if ( rs.getInt( "Fillable" ) != 1 )
					{
						attrs.setFillable( false );
					}

					attrs.setFillColor( new Color( rs.getInt( "fillRed" ), rs
						.getInt( "fillGreen" ), rs.getInt( "fillBlue" ) ) );
					attrs.setLineColor( new Color( rs.getInt( "lineRed" ), rs.getInt( "lineGreen" ), rs
						.getInt( "lineBlue" ) ) );
					attrs.setLineWidth( rs.getInt( "LineWidth" ) );
					attrs.setLink( rs.getString( "Link" ) );

					if ( type == 1 ) // CMIS_Annotation
					{
						CMIS_Annotation annotation = new CMIS_Annotation();
						annotation.setDrawableAttributes( attrs );
						annotation.setSymbolID( rs.getLong( "ImageId" ) );
						annotation.setFont( new Font( rs.getString( "FontName" ), rs
							.getInt( "FontStyle" ), rs.getInt( "FontSize" ) ) );
						annotation.setText( rs.getString( "DisplayText" ) );
						shape = annotation;
					}
					else if ( type == 2 ) // CMIS_Ellipse2D
					{
						CMIS_Ellipse2D circle = new CMIS_Ellipse2D();
						circle.setDrawableAttributes( attrs );
						shape = circle;
					}
					else if ( type == 3 ) // CMIS_Line2D
					{
						CMIS_Line2D line = new CMIS_Line2D();
						line.setDrawableAttributes( attrs );
						shape = line;
					}
					else if (type == 4) // CMIS_Point
					{
						CMIS_Point point = new CMIS_Point();
						point.setDrawableAttributes(attrs);
						point.setSymbolID(rs.getLong("ImageId"));
						point.setSymbolGroupID( rs.getInt( "symbolGroupID" ) );
						point.setSymbolGroupName( rs.getString( "symbolGroupName" ) );
						point.setLevelID( rs.getInt( "levelID" ) );
						// Zero-length GML, as stored for a shape saved with a null or empty
						// string, is treated as no GML, so the point falls back to coordinate
						// rows.
						byte[] gmlBytes = rs.getBytes("GML");
						if (gmlBytes != null && gmlBytes.length > 0)
							point.setGML(new String(gmlBytes));
						shape = point;
					} 
					else if ( type == 5 ) // CMIS_Polygon
					{
						CMIS_Polygon polygon = new CMIS_Polygon();
						polygon.setDrawableAttributes( attrs );
						byte[] gmlBytes = rs.getBytes("GML");
						if (gmlBytes != null && gmlBytes.length > 0)
							polygon.setGML(new String(gmlBytes));
						shape = polygon;
					} 
					else if ( type == 6 ) // CMIS_Polyline
					{
						CMIS_Polyline polyline = new CMIS_Polyline();
						polyline.setDrawableAttributes( attrs );
						byte[] gmlBytes = rs.getBytes("GML");
						if (gmlBytes != null && gmlBytes.length > 0)
							polyline.setGML(new String(gmlBytes));
						shape = polyline;
					}
					else if ( type == 7 ) // CMIS_Rectangle2D
					{
						CMIS_Rectangle2D rectangle = new CMIS_Rectangle2D();
						rectangle.setDrawableAttributes( attrs );
						shape = rectangle;
					}

					// Id comes from the archive row, while layer, owner and map come from the
					// layer being filled.
					shape.setID( shapeId );
					shape.setLayerID( layer.getID() );
					shape.setOwnerId( layer.getOwnerId());
					shape.setMapID( layer.getMapId() );
					ArrayList coords = new ArrayList();
					if (shape != null && shape.getGML() == null)
					{
						// Coordinates are matched by map, version and shape id, not by layer, and
						// come back in the order they were saved.
						ResultSet shapeCoords = DataHelper.query("select coordId,shapeId,xCoord,yCoord,zCoord from ShapeCoordArc where mapId=? AND versionNum=? and shapeId=? order by sequenceNum",
								new Object[] {
							DataHelper.longParm(mapId),
							DataHelper.longParm(versionNum),
							DataHelper.longParm(shape.getID())
						});
						while ( shapeCoords.next() )
						{
							Coordinate coord = new Coordinate();
							coord.setID( shapeCoords.getLong( "coordId" ) );
							coord.setX( shapeCoords.getDouble( "xCoord" ) );
							coord.setY( shapeCoords.getDouble( "yCoord" ) );
							coord.setZ( shapeCoords.getDouble( "zCoord" ) );
							coords.add( coord );
						}

						shapeCoords.close();
					} 
					else if (shape != null && shape.getGML() != null) {
						StringReader reader = new StringReader(shape.getGML());
						FeatureCollection collection = GMLFeatureAdapter.wrap(reader);

						// get all geometries of the first feature
						GM_Object[] geo = collection.getFeature(0).getGeometryProperties();
						// Only the first geometry of the first feature is used. A point gives one
						// coordinate, a curve gives the positions of its line string, and a
						// surface gives the exterior ring of its first patch; each coordinate is
						// built from x and y only.
						if (geo != null && geo.length > 0 && geo[0] != null) {
							if (geo[0] instanceof GM_Point)
								coords.add(new Coordinate(((GM_Point) geo[0]).getX(),((GM_Point) geo[0]).getY()));
							else if (geo[0] instanceof GM_Curve) {
								GM_Position[] pos = ((GM_Curve) geo[0]).getAsLineString().getPositions();
								for (int i = 0; i < pos.length; i++) {
									coords.add(new Coordinate(pos[i].getX(), pos[i].getY()));
								}
								
							}
							else if (geo[0] instanceof GM_Surface) {
								GM_Position[] pos = ((GM_Surface) geo[0]).getSurfacePatchAt(0).getExteriorRing();
								for (int i = 0; i < pos.length; i++) {
									coords.add(new Coordinate(pos[i].getX(), pos[i].getY()));
								} 
							}
						}
					}
					shape.setCoordinates( coords );		
					layer.addFeature( shape );
				}
			}
			rs.close();
		} catch(Exception e) {
			log.severe(" An error occured while getting shapes for layer "+layer.toString()+" "+e.toString());
			return layer;
		} finally {
			DataHelper.close();
		}
		return layer;
	}
	
	/**
	 * Rebuilds every layer posted in one version of a map, ordered by layerLevel, and fills each
	 * one with selectPostedShapes. A layer's owner is its posted layerCogId, and its map id is the
	 * argument. Every posted layer is marked not editable, and one with a WMS URL is also marked
	 * cascaded and hidden. An exception is logged, and the layers built so far are returned.
	 */
	public static List selectPostedLayersAndShapes(long mapId, long versionNum) 
		throws SQLException
	{
		List layers = new ArrayList();
		
		//get layer info
		String layerQuery = "select distinct (layerId),layerCogId,cogId,layerName, parentId, layerLevel," +
				"Wms_Url from LayerShapeArc where mapId=? and versionNum= ? order by layerlevel";

		try {
			DataHelper.connect(true);
			// distinct applies to the whole selected row, so the archive's one-row-per-shape data
			// collapses to one row per layer as long as the layer columns agree across its shapes.
			ResultSet rs = DataHelper.query(layerQuery, new Object[] {
					DataHelper.longParm(mapId),
					DataHelper.longParm(versionNum)}); 
			while(rs.next())
			{
				Layer layer = new Layer();
				long layerId = rs.getLong( "LayerId" );
				long layerCogId = rs.getLong( "LayerCogId" );
				long parentId = rs.getLong( "ParentId" );
				String layerName = rs.getString( "LayerName" );
				int layerLevel = rs.getInt( "LayerLevel" );
				String wms_url = rs.getString( "WMS_Url" );

				layer.setID(layerId);
				layer.setOwnerId(layerCogId);
				layer.setLevel(layerLevel);
				layer.setMapId(mapId);
				layer.setParentID(parentId);
				layer.setName(layerName);
				layer.setWMS_URL(wms_url);
				
				// Get the shapes for the layer
				layer = selectPostedShapes(mapId, versionNum, layer);
				if (layer.getWMS_URL() == null)
					layer.setCascaded(false);
				else
				{
					layer.setCascaded(true);
					layer.setVisible(false);
				}
				layer.setEditable(false);
				layers.add(layer);
				log.fine("Loaded posted layer "+layer.toString());
			}
			rs.close();
		} catch(Exception e) {
			log.severe(" An error occured while getting layers for posted map  "+Long.toString(mapId)+" version"+Long.toString(versionNum)+" "+e.toString());
			return layers;
		} finally {
			DataHelper.close();
		}
		return layers;
	}

	/**
	 * Saves a shape and its coordinates to the working tables.
	 */
	public static void saveShape( CMIS_Shape shapeRef, long mapId, long layerId,
		long cogId, int suggestedOperation ) throws SQLException
	{

		// The map owner's cog, from getMapCogId, goes into the cogId slot of the row methods, and
		// the layer's own layerCogId, from getLayerCogId, goes into their layerCogId slot. The
		// cogId argument itself is not used.
		long layerCogId = getMapCogId( mapId );
		long rootCogId = getLayerCogId( layerId );
	
		CMIS_Shape shape = shapeRef;
		DrawableAttributes dAttrs = ((Drawable)shape).getDrawableAttributes();

		// Flags become 0 or 1 for storage. Colours stay 0, 0, 0 when the attribute colour is null.
		int visible = 0
			, editable = 0
			, transparent = 0
			, fillable = 0
			, deletable = 0
			, lineWidth = 0
			, fillR = 0
			, fillG = 0
			, fillB = 0
			, lineR = 0
			, lineG = 0
			, lineB = 0
			, symbolGroupId = 2;
		if ( dAttrs.isVisible() )
		{
			visible = 1;
		}

		if ( dAttrs.isEditable() )
		{
			editable = 1;
		}

		if ( dAttrs.isTransparent() )
		{
			transparent = 1;
		}

		if ( dAttrs.isFillable() )
		{
			fillable = 1;
		}

		if ( dAttrs.isDeleteable() )
		{
			deletable = 1;
		}

		lineWidth = dAttrs.getLineWidth();

		if ( dAttrs.getFillColor() != null )
		{
			fillR = dAttrs.getFillColor().getRed();
			fillG = dAttrs.getFillColor().getGreen();
			fillB = dAttrs.getFillColor().getBlue();
		}
		if ( dAttrs.getLineColor() != null )
		{
			lineR = dAttrs.getLineColor().getRed();
			lineG = dAttrs.getLineColor().getGreen();
			lineB = dAttrs.getLineColor().getBlue();
		}

		// Each branch saves the Shape row first and then its coordinates, with sequence numbers
		// that fix the order in which the loaders read them back.
		if ( shapeRef instanceof CMIS_Annotation )
		{
			CMIS_Annotation annotation = (CMIS_Annotation) shapeRef;
			Font font = annotation.getFont();

			// Annotations need a non-null font, because its name, style and size are read here.
			// The symbol id goes into imageId, and an empty GML string is stored.
			saveShapeRow( annotation.getID(), layerId, rootCogId, mapId,
				layerCogId, getShapeId( "CMIS_Annotation" ), 0
				, annotation.getSymbolID()
				, dAttrs.getName()
				, dAttrs.getDescription() , visible, editable, transparent, fillable
				, font.getName(), font.getStyle(), font.getSize()
				, annotation.getText(), fillR, fillG, fillB, lineR, lineG, lineB
				, lineWidth, dAttrs.getLink(), suggestedOperation, "");

			Coordinate coord = annotation.getLatLon();

			saveCoordRow( coord.getID(), annotation.getID(), layerId,
				rootCogId, mapId, layerCogId, coord.getX(), coord.getY(),
				coord.getZ(), 1, suggestedOperation );
		}
		else if ( shapeRef instanceof CMIS_Ellipse2D )
		{
			CMIS_Ellipse2D circle = (CMIS_Ellipse2D) shapeRef;

			saveShapeRow( circle.getID(), layerId, rootCogId, mapId,
				layerCogId, getShapeId( "CMIS_Ellipse2D" ), 0, 0
				, dAttrs.getName(), dAttrs.getDescription(), visible, editable
				, transparent, fillable, "", 0, 0, ""
				, fillR, fillG, fillB, lineR, lineG, lineB
				, lineWidth
				, dAttrs.getLink(), suggestedOperation, "");

			Coordinate coord = circle.getUpperLeftLatLon();

			// For an ellipse, the upper-left corner is sequence 1 and the lower-right corner is
			// sequence 2.
			saveCoordRow( coord.getID(), circle.getID(), layerId, rootCogId,
				mapId, layerCogId, coord.getX(), coord.getY(), coord.getZ(),
				1, suggestedOperation );

			coord = circle.getLowerRightLatLon();

			saveCoordRow( coord.getID(), circle.getID(), layerId, rootCogId,
				mapId, layerCogId, coord.getX(), coord.getY(), coord.getZ(),
				2, suggestedOperation );
		}
		else if ( shapeRef instanceof CMIS_Line2D )
		{
			CMIS_Line2D line = (CMIS_Line2D) shapeRef;

			saveShapeRow( line.getID(), layerId, rootCogId, mapId, layerCogId,
				getShapeId( "CMIS_Line2D" ), 0, 0
				, dAttrs.getName(), dAttrs.getDescription(), visible, editable
				, transparent, fillable, "", 0, 0, ""
				, fillR, fillG, fillB, lineR, lineG, lineB
				, lineWidth
				, dAttrs.getLink(), suggestedOperation, "");

			Coordinate coord = line.getGeoCoordinate1();

			// For a line, the two end points are sequences 1 and 2.
			saveCoordRow( coord.getID(), line.getID(), layerId, rootCogId,
				mapId, layerCogId, coord.getX(), coord.getY(), coord.getZ(),
				1, suggestedOperation );

			coord = line.getGeoCoordinate2();

			saveCoordRow( coord.getID(), line.getID(), layerId, rootCogId,
				mapId, layerCogId, coord.getX(), coord.getY(), coord.getZ(),
				2, suggestedOperation );
		}
		else if ( shapeRef instanceof CMIS_Point )
		{
			CMIS_Point point = (CMIS_Point) shapeRef;
			// A point passes its GML through. When that GML is null, its single lat/lon coordinate
			// is stored instead, as sequence 1.
			savePointRow( point.getID(), layerId,
				rootCogId, mapId, layerCogId, getShapeId("CMIS_Point"), 0,
				point.getSymbolID(), dAttrs.getName()
				, dAttrs.getDescription()
				, point.getSymbolGroupID()
				, point.getSymbolGroupName()
				, point.getLevelID()
				, visible, editable, transparent,
			fillable, "", 0, 0, "", fillR, fillG, fillB, lineR, lineG, lineB,
			lineWidth, dAttrs.getLink()
			, suggestedOperation
			, point.getGML()
			);
			Coordinate coord = point.getLatLon();
			if (point.getGML() == null)
				{
				saveCoordRow(coord.getID(), point.getID(), layerId,
					rootCogId, mapId, layerCogId, coord.getX(), coord.getY(),
					coord.getZ(), 1, suggestedOperation);
				}
		}
		else if ( shapeRef instanceof CMIS_Polygon )
		{
			CMIS_Polygon polygon = (CMIS_Polygon) shapeRef;
			saveShapeRow( polygon.getID(), layerId,
				rootCogId, mapId, layerCogId, getShapeId("CMIS_Polygon"), 0
				, 0, dAttrs.getName(), dAttrs.getDescription(), visible, editable, transparent,
				fillable, "", 0, 0, "", fillR, fillG, fillB, lineR, lineG, lineB,
				lineWidth, dAttrs.getLink()
				, suggestedOperation
				, polygon.getGML()
				);

			// sequence is incremented before each save, so a polygon with three vertices stores
			// sequences 1, 2 and 3.
			int sequence = 0;
			// When GML is present, no Coord rows are written, and the loaders take the outline
			// from the GML.
			if (polygon.getGML() == null)
			{
				Iterator i = polygon.getCoordinates().iterator();
				while ( i.hasNext() )
				{
					sequence++;
	
					Coordinate coord = (Coordinate) i.next();
	
					saveCoordRow(coord.getID(), polygon.getID(), layerId,
							rootCogId, mapId, layerCogId, coord.getX(), coord.getY(),
							coord.getZ(), sequence, suggestedOperation);
				}
			}
		}
		else if ( shapeRef instanceof CMIS_Polyline )
		{
			CMIS_Polyline polyline = (CMIS_Polyline) shapeRef;
			saveShapeRow( polyline.getID(), layerId,
				rootCogId, mapId, layerCogId, getShapeId("CMIS_Polyline"), 0, 0, dAttrs.getName()
				, dAttrs.getDescription(), visible, editable, transparent,
			fillable, "", 0, 0, "", fillR, fillG, fillB, lineR, lineG, lineB,
			lineWidth, dAttrs.getLink()
			, suggestedOperation
			, polyline.getGML()
			);

			int sequence = 0;
			
			if (polyline.getGML() == null)
			{
				Iterator i = polyline.getCoordinates().iterator();
			
				while ( i.hasNext() )
				{
					sequence++;
	
					Coordinate coord = (Coordinate) i.next();
	
					saveCoordRow(coord.getID(), polyline.getID(), layerId,
						rootCogId, mapId, layerCogId, coord.getX(), coord.getY(),
						coord.getZ(), sequence, suggestedOperation);
				}
			}
		}
		else if (shapeRef instanceof CMIS_Rectangle2D)
		{
			CMIS_Rectangle2D rectangle = (CMIS_Rectangle2D) shapeRef;

			saveShapeRow( rectangle.getID(), layerId, rootCogId, mapId,
				layerCogId, getShapeId( "CMIS_Rectangle2D" ), 0, 0
				, dAttrs.getName(), dAttrs.getDescription(), visible, editable
				, transparent, fillable, "", 0, 0, ""
				, fillR, fillG, fillB, lineR, lineG, lineB
				, lineWidth
				, dAttrs.getLink(), suggestedOperation, "");

			Coordinate coord = rectangle.getLowerRightLatLon();

			// For a rectangle, the lower-right corner is sequence 1 and the upper-left corner is
			// sequence 2, the reverse of the ellipse's order.
			saveCoordRow( coord.getID(), rectangle.getID(), layerId, rootCogId,
				mapId, layerCogId, coord.getX(), coord.getY(), coord.getZ(),
				1, suggestedOperation );

			coord = rectangle.getUpperLeftLatLon();

			saveCoordRow( coord.getID(), rectangle.getID(), layerId, rootCogId,
				mapId, layerCogId, coord.getX(), coord.getY(), coord.getZ(),
				2, suggestedOperation );
		}
	}
	
	/**
	 * Runs the given shape query and builds the shapes with their coordinates.
	 * 
	 * @param mapId
	 * @param cogId
	 * @param sql
	 * @param readOnly
	 * @param parmValues
	 */
	public static List selectWorkingShapes( long mapId, long cogId, String sql
		, boolean readOnly, Object parmValues[])
			throws SQLException
	{
		List shapes = new ArrayList();

		CMIS_Shape tempShape = null;
		// The query runs through DataHelper before the try, so the caller must already have
		// connected DataHelper. The values in parmValues must match the placeholders in sql.
		ResultSet rs = DataHelper.query(sql, parmValues);
		
		try {
			log.info("Starting to process  shape query result set " );
			while(rs.next()) {
				
				// GML is read as bytes, and zero length counts as none, so a shape saved with an
				// empty GML string comes back with null GML.
				byte[] gmlBytes = rs.getBytes("GML");
				String gmlString = null;
				if (gmlBytes != null && gmlBytes.length > 0){
					log.info("*** Shape has gml string");
					gmlString = new String(gmlBytes);
				} else {
					log.info("*** Shape gml string is null");
				}

				DrawableAttributes dAttrs = new DrawableAttributes();
				dAttrs.setName(rs.getString("NAME"));
				dAttrs.setDescription(rs.getString("DESCRIPTION"));

				// Flags are only cleared, never set, so a stored 1 leaves the default. readOnly
				// makes every shape non-editable whatever its EDITABLE column holds.
				if ( rs.getInt( "VISIBLE" ) != 1 )
				{
					dAttrs.setVisible( false );
				}

				if ( (rs.getInt( "EDITABLE" ) != 1) || (readOnly == true) )
				{
					dAttrs.setEditable( false );
				}

				if ( rs.getInt( "TRANSPARENT" ) != 1 )
				{
					dAttrs.setTransparent( false );
				}

				if ( rs.getInt( "FILLABLE" ) != 1 )
				{
					dAttrs.setFillable( false );
				}

				dAttrs.setFillColor( new Color( rs.getInt( "FILLRED" ), rs
					.getInt( "FILLGREEN" ), rs.getInt( "FILLBLUE" ) ) );
				dAttrs.setLineColor( new Color( rs.getInt( "LINERED" ), rs
					.getInt( "LINEGREEN" ), rs.getInt( "LINEBLUE" ) ) );
				dAttrs.setLineWidth( rs.getInt( "LINEWIDTH" ) );
				dAttrs.setLink( rs.getString( "LINK" ) );

				// SHAPETYPEID picks the class: 1 is an annotation, 2 an ellipse, 3 a line, 4 a
				// point, 5 a polygon, 6 a polyline and 7 a rectangle. Only points, polygons and
				// polylines receive the GML string, and every type takes its owner id from
				// LAYERCOGID.
				if ( rs.getInt( "SHAPETYPEID" ) == 1 )
				{
					CMIS_Annotation annotation = new CMIS_Annotation();
					annotation.setDrawableAttributes( dAttrs );
					annotation.setID( rs.getLong( "ID" ) );
					annotation.setLayerID( rs.getLong( "LAYERID" ) );
					annotation.setOwnerId( rs.getLong( "LAYERCOGID" ));
					annotation.setMapID( rs.getLong( "MAPID" ) );
					annotation.setSymbolID( rs.getLong( "IMAGEID" ) );
					annotation.setFont( new Font( rs.getString( "FONTNAME" ), rs
						.getInt( "FONTSTYLE" ), rs.getInt( "FONTSIZE" ) ) );
					annotation.setText( rs.getString( "DISPLAYTEXT" ) );

					tempShape = annotation;
					log.info("*** Processing Shape "+tempShape.getID()+"as annotation");
				}
				else if ( rs.getInt( "SHAPETYPEID" ) == 2 )
				{
					CMIS_Ellipse2D circle = new CMIS_Ellipse2D();
					circle.setDrawableAttributes( dAttrs );
					circle.setID( rs.getLong( "ID" ));
					circle.setLayerID( rs.getLong( "LAYERID" ) );
					circle.setOwnerId( rs.getLong( "LAYERCOGID" ) );
					circle.setMapID( rs.getLong( "MAPID" ) );
					tempShape = circle;
					log.info("*** Processing Shape "+tempShape.getID()+"as circle");
				}
				else if ( rs.getInt( "SHAPETYPEID" ) == 3 )
				{
					CMIS_Line2D line = new CMIS_Line2D();
					line.setDrawableAttributes( dAttrs );
					line.setID( rs.getLong( "ID" ));
					line.setLayerID( rs.getLong( "LAYERID" ) );
					line.setOwnerId( rs.getLong( "LAYERCOGID" ) );
					line.setMapID( rs.getLong( "MAPID" ) );
					tempShape = line;
					log.info("*** Processing Shape "+tempShape.getID()+"as line");
				}
				else if (rs.getInt( "SHAPETYPEID" ) == 4)
				{
					CMIS_Point point = new CMIS_Point();
					point.setDrawableAttributes( dAttrs );

					point.setID( rs.getLong( "ID" ));
					point.setLayerID( rs.getLong( "LAYERID" ) );
					point.setOwnerId( rs.getLong( "LAYERCOGID" ) );
					point.setMapID( rs.getLong( "MAPID" ) );

					point.setSymbolID( rs.getLong( "IMAGEID" ) );

					point.setSymbolGroupID( rs.getInt( "SYMBOLGROUPID" ) );
					point.setSymbolGroupName( rs.getString( "SYMBOLGROUPNAME" ) );
					point.setLevelID( rs.getInt( "LEVELID" ) );
					tempShape = point;
					tempShape.setGML(gmlString);
					log.info("*** Processing Shape "+tempShape.getID()+"as point");
				}
				else if ( rs.getInt( "SHAPETYPEID" ) == 5 )
				{
					CMIS_Polygon polygon = new CMIS_Polygon();
					polygon.setDrawableAttributes( dAttrs );
					polygon.setID( rs.getLong( "ID" ));
					polygon.setLayerID( rs.getLong( "LAYERID" ) );
					polygon.setOwnerId( rs.getLong( "LAYERCOGID" ) );
					polygon.setMapID( rs.getLong( "MAPID" ) );
					tempShape = polygon;
					tempShape.setGML(gmlString);
					log.info("*** Processing Shape "+tempShape.getID()+"as polygon ");
				}
				else if ( rs.getInt( "SHAPETYPEID" ) == 6 )
				{
					CMIS_Polyline polyline = new CMIS_Polyline();
					polyline.setDrawableAttributes( dAttrs );
					polyline.setID( rs.getLong( "ID" ));
					polyline.setLayerID( rs.getLong( "LAYERID" ) );
					polyline.setOwnerId( rs.getLong( "LAYERCOGID" ) );
					polyline.setMapID( rs.getLong( "MAPID" ) );
					tempShape = polyline;
					tempShape.setGML(gmlString);
					log.info("*** Processing Shape "+tempShape.getID()+"as polyline");
				}
				else if (rs.getInt( "SHAPETYPEID" ) == 7)
				{
					CMIS_Rectangle2D rectangle = new CMIS_Rectangle2D();
					rectangle.setDrawableAttributes( dAttrs );

					rectangle.setID( rs.getLong( "ID" ));
					rectangle.setLayerID( rs.getLong( "LAYERID" ) );
					rectangle.setOwnerId( rs.getLong( "LAYERCOGID" ) );
					rectangle.setMapID( rs.getLong( "MAPID" ) );				
					tempShape = rectangle;
					log.info("*** Processing Shape "+tempShape.getID()+"as rectangle");
				}


				log.info("**** Adding new shape to result list ");
				shapes.add( tempShape );
			}
		} catch (Exception e) {
			// An exception stops the reading of rows. It is logged, the result set is still
			// closed, and the shapes built so far go on to the coordinate pass.
			log.severe("*** Error while processing shape  "+e.toString());
		}

		log.info("******** Closing shape query result set ");
		rs.close();
		
		// get coords
		Iterator it = shapes.iterator();
		while ( it.hasNext() )
		{
			tempShape = (CMIS_Shape) it.next();

			// Second pass, run after the shape result set is closed. Shapes without GML load their
			// Coord rows by shape id and map id in sequenceNum order.
			if (tempShape.getGML() == null)
			{
				ResultSet shapeCoords = DataHelper.query("select id,xCoord,yCoord,zCoord from Coord where shapeId=? and mapId=? order by sequenceNum"
					, new Object[] {
					DataHelper.longParm(tempShape.getID()),
					DataHelper.longParm(mapId)
				});
	
				List coords = new ArrayList();
				while (shapeCoords.next())
				{
					Coordinate coord = new Coordinate();
					coord.setID(shapeCoords.getLong("id"));
					coord.setX(shapeCoords.getDouble("xCoord"));
					coord.setY(shapeCoords.getDouble("yCoord"));
					coord.setZ(shapeCoords.getDouble("zCoord"));
		
					coords.add(coord);
				}
				shapeCoords.close();
				
				if ( coords != null )
				{
					tempShape.setCoordinates( (ArrayList) coords );
				}
			}
			// A shape with GML gets its coordinates from the first geometry of the first feature,
			// as in selectPostedShapes. A parse failure is printed and leaves the shape's
			// coordinates untouched.
			if (tempShape.getGML() != null) {
				try {
					StringReader reader = new StringReader(tempShape.getGML());

					FeatureCollection col = GMLFeatureAdapter.wrap(reader);

					ArrayList coords = new ArrayList();
					
					// get all geometries of the first feature
					GM_Object future[] = col.getFeature(0).getGeometryProperties();
					if (future != null && future.length > 0 && future[0] != null) {
						if (future[0] instanceof GM_Point) 
							coords.add(new Coordinate(((GM_Point)future[0]).getX(),((GM_Point)future[0]).getY()));
						else if (future[0] instanceof GM_Curve) {
							GM_Position[] pos = ((GM_Curve)future[0]).getAsLineString().getPositions();
							for (int i = 0; i < pos.length; i++) 
								coords.add(new Coordinate(pos[i].getX(), pos[i].getY()));
						}
						else if (future[0] instanceof GM_Surface) {
							GM_Position[] pos = ((GM_Surface)future[0]).getSurfacePatchAt(0).getExteriorRing();
							for (int i = 0; i < pos.length; i++) 
								coords.add(new Coordinate(pos[i].getX(), pos[i].getY()));
						}
						tempShape.setCoordinates(coords);
					}
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
			}
		}
		
		return shapes;
	}

	/**
	 * Deletes a layer, its whole subtree of child layers found by parentId, and their shapes and
	 * coordinates. Children go first, each through a recursive call with its own connection and
	 * commit, so a failure partway through leaves the children already deleted gone. For each
	 * layer, Coord rows go before Shape rows and Shape rows before the Layer row. Example: root 10
	 * with child 11 and grandchild 12 deletes 12, then 11, then 10. SQL errors are logged, not
	 * thrown.
	 */
	public static void deleteLayerRecursive( long layerId ) throws SQLException
	{
		String sql = "select id from Layer where parentId=?";
		Connection con = null;
		PreparedStatement ps = null;
		PreparedStatement psCoord = null;
		PreparedStatement psShape = null;
		PreparedStatement psLayer = null;
		ResultSet rs = null;
		int numRowsDeleted = 0;
		try
		{
			con = DatabaseManager.getConnection();
			ps = con.prepareStatement( sql );
			ps.setLong( 1, layerId );

			rs = ps.executeQuery();

			while ( rs.next() )
			{
				deleteLayerRecursive( rs.getLong( 1 ) );
			}

			psCoord = con.prepareStatement( "delete from Coord where layerId=?" );
			psCoord.setLong( 1, layerId );
			numRowsDeleted = psCoord.executeUpdate();

			psShape = con.prepareStatement( "delete from Shape where layerId=?" );
			psShape.setLong( 1, layerId );
			numRowsDeleted = psShape.executeUpdate();

			psLayer = con.prepareStatement( "delete from Layer where id=?" );
			psLayer.setLong( 1, layerId );
			numRowsDeleted = psLayer.executeUpdate();
		}
		catch ( SQLException se )
		{
		    log.severe ("SQLException in MapPersistenceBroker.deleteLayerRecursive(): "+se.toString());
		}
		catch ( ClassNotFoundException ce )
		{
		    log.severe ("ClassNotFoundException in MapPersistenceBroker.deleteLayerRecursive():  "
		        +ce.toString());
		}
		finally
		{
			try
			{
				if ( rs != null )
				{
					rs.close();
				}

				if ( ps != null )
				{
					ps.close();
				}

				if ( psCoord != null )
				{
					psCoord.close();
				}

				if ( psShape != null )
				{
					psShape.close();
				}

				if ( psLayer != null )
				{
					psLayer.close();
				}
			}
			catch ( SQLException e )
			{
			}

			if ( numRowsDeleted >= 0 )
			{
				con.commit();
			}
			else
			{
				con.rollback();
			}

			try
			{
				con.close();
			}
			catch ( SQLException e )
			{
			}
		}

	}

	/**
	 * Runs deleteLayerRecursive between DataHelper.connect and DataHelper.commit. The recursive
	 * delete itself works through DatabaseManager connections.
	 */
	public static void deleteLayer( long layerId ) throws SQLException
	{
		try
		{
			DataHelper.connect(true);
			deleteLayerRecursive( layerId );
		} finally {
			DataHelper.commit();
		}
	}

	/**
	 * Deletes a shape and its coordinates.
	 * @param shapeId
	 * @throws SQLException
	 */
	public static void deleteShape( long shapeId ) throws SQLException
	{
		Connection con = null;
		PreparedStatement ps = null;
		PreparedStatement psShape = null;
		int numRowsDeleted = 0;
		try
		{
			con = DatabaseManager.getConnection();
			// Coordinates are deleted before the Shape row, both on one connection, and the
			// finally block commits them.
			ps = con.prepareStatement( "delete from Coord where shapeId=?" );
			ps.setLong( 1, shapeId );
			numRowsDeleted = ps.executeUpdate();

			psShape = con.prepareStatement( "delete from Shape where id=?" );
			psShape.setLong( 1, shapeId );
			numRowsDeleted = psShape.executeUpdate();
		}
		catch ( SQLException se )
		{
		    log.severe ("SQLException in MapPersistenceBroker.deleteShape(): "+se.toString());
		}
		catch ( ClassNotFoundException ce )
		{
		    log.severe ("ClassNotFoundException in MapPersistenceBroker.deleteShape():  "
		        +ce.toString());
		}
		finally
		{
			try
			{

				if ( ps != null )
				{
					ps.close();
				}

				if ( psShape != null )
				{
					psShape.close();
				}
			}
			catch ( SQLException e )
			{
			}

			if ( numRowsDeleted >= 0 )
			{
				con.commit();
			}
			else
			{
				con.rollback();
			}

			try
			{
				con.close();
			}
			catch ( SQLException e )
			{
			}
		}

	}

	// return  0 = db update performed
	// return  1 = db insert performed
	public static int saveMap(GISMap map, long cogId, int mode)
		throws SQLException
		{
			// ONLY_INSERT inserts without any existence check and reports 1 once insertMapRow
			// returns.
			if (mode == ONLY_INSERT)
			{
				try
				{
					insertMapRow(map.getId(), cogId, map.getBottomRight().getX(),
						map.getBottomRight().getY(), map.getTopLeft().getX(), map.getTopLeft().getY());
					return 1;
				} catch (SQLException e) {
					return 0;
				}
			}
			else if (mode == SUGGEST_UPDATE)
			{
				// Under SUGGEST_UPDATE, updateMapRow returns 0 both when no row with this id and
				// cogId exists and when the update fails. Either case leads to an insert.
				int updResult = updateMapRow(map.getId(), cogId, map.getBottomRight().getX(),
					map.getBottomRight().getY(), map.getTopLeft().getX(), map.getTopLeft().getY());
				if (updResult == 0)
				{
					insertMapRow(map.getId(), cogId, map.getBottomRight().getX(),
						map.getBottomRight().getY(), map.getTopLeft().getX(), map.getTopLeft().getY());
					return 1;
				} else {	
					return 0;
				}
			} else {
				try
				{
					// Any other mode checks for a Map row with this id and cogId, then updates it
					// and returns 0, or inserts one and returns 1.
					List qryCols = new ArrayList();
					qryCols.add(new NameValuePair("id", new Long(map.getId())));
					qryCols.add(new NameValuePair("cogId", new Long(cogId)));
					if (rowExists("Map", qryCols))
					{
						updateMapRow(map.getId(), cogId, map.getBottomRight().getX(),
							map.getBottomRight().getY(), map.getTopLeft().getX(), map.getTopLeft().getY());
						return 0;
					}
					insertMapRow(map.getId(), cogId, map.getBottomRight().getX(),
						map.getBottomRight().getY(), map.getTopLeft().getX(), map.getTopLeft().getY());
					return 1;
				}
				catch (SQLException e)
				{
					updateMapRow(map.getId(), cogId, map.getBottomRight().getX(),
							map.getBottomRight().getY(), map.getTopLeft().getX(), map.getTopLeft().getY());
					return 0;
				}
			}
		}

	/**
	* Retrieves the COG name for the given id.
	* 
	* @param id the id of the COG
	* @return the COG's name
	* @throws SQLException on error
	*/
	public static String getCogName( long id ) throws SQLException
	{
		String sql = "select name from CMISOperationsGroup where id=?";
		String rtn = null;
	
		try
		{
			// DataHelper.connect must come before the query, and close in finally releases it even
			// when the query throws. When no row matches, null is returned.
			DataHelper.connect(true);
			ResultSet rs = DataHelper.query( sql, new Object[]
			{DataHelper.longParm(id)} );

			if ( rs.next() )
			{
				rtn = rs.getString( 1 );
			}
			rs.close();
		}
		finally
		{
			DataHelper.close();
		}
	
		return rtn;
	}

	/**
	 * Builds a count query with one equality test per NameValuePair, joined with AND, and returns
	 * true when the count is above zero. Example: table IncidentMap with pairs incidentId and
	 * mapId gives select count(*) from IncidentMap where incidentId=? AND mapId=?. The table and
	 * column names are concatenated into the SQL while the values are bound as parameters. qryCols
	 * must hold at least one pair.
	 */
	private static boolean rowExists( String tblName, List qryCols ) throws SQLException
	{
		boolean rtn = false;
				
		try
		{
			DataHelper.connect(true);
			String sql = "select count(*) from " + tblName + " where ";
			
			Iterator iter = qryCols.iterator();
			while (iter.hasNext())
			{
				NameValuePair pair = (NameValuePair) iter.next();
				sql += pair.getName() + "=?";
				if (iter.hasNext()) sql += " AND ";
			}
			
			Object parms[] = new Object[qryCols.size()];
			for (int i = 0; i < qryCols.size(); i++)
			{
				// Parameter i is the value of pair i, in the same order as the placeholders built
				// above.
				parms[i] = DataHelper.objectParm(((NameValuePair) (qryCols.get(i))).getValue());
			}
			
			ResultSet rs = DataHelper.query( sql, parms );
			if ( (rs.next()) && (rs.getInt( 1 ) > 0) )
				rtn = true;
			
			rs.close();
		}
		finally
		{
			DataHelper.close();
		}
		return rtn;

	}

	/**
	 * Single-column form. It wraps the pair in a list and calls the general rowExists.
	 */
	private static boolean rowExists( String tblName, NameValuePair nvp ) throws SQLException
	{
		List qryCols = new ArrayList();
		qryCols.add(nvp);
		return rowExists(tblName, qryCols);
	}

	// Returns the cogId of the incident, or 0 if the incident isn't found.
	// Results are cached.
	public static long getMapCogId( long incidentId ) throws SQLException
	{
		// Methods in this class call it with a map id and treat that id as an incident id in the
		// Incident table.
		String sql = "select cogId from Incident where id= ? ";
		long cogId = 0;
	
		// check cache for cog id
		Long cachedCogId = (Long) mapCogIdCache.get( new Long(incidentId) );
	
		if ( cachedCogId != null )
		{
			return cachedCogId.longValue();
		}
	
		try
		{
			DataHelper.connect(true);
			ResultSet rs = DataHelper.query( sql, new Object[]
			{DataHelper.longParm(incidentId)} );
			
			if ( rs.next() )
			{
				cogId = rs.getLong( 1 );
				// Only found ids go into the cache, so a lookup that found nothing is repeated on
				// the next call.
				mapCogIdCache.put( new Long(incidentId), new Long(cogId) );
			}
			
			rs.close();
		}
		finally
		{
			DataHelper.close();
		}
	
		return cogId;
	}


	/**
	 * Returns the layerCogId stored on a Layer row, checking layerCogIdCache first. A missing
	 * layer returns 0 and is not cached. DataHelper is connected and closed around the query.
	 */
	public static long getLayerCogId( long layerId ) throws SQLException
	{
		String sql = "select layerCogId from Layer where id=?";
		long cogId = 0;
	
		Long cachedCogId = (Long) layerCogIdCache.get( new Long(layerId) );
	
		if ( cachedCogId != null )
		{
			return cachedCogId.longValue();
		}
	
		try
		{
			DataHelper.connect(true);
			ResultSet rs = DataHelper.query( sql, new Object[]
			{DataHelper.longParm(layerId)} );
			
			if ( rs.next() )
			{
				cogId = rs.getLong( 1 );
				layerCogIdCache.put( new Long(layerId), new Long(cogId) );
				log.finest("MAP PERSISTENCE BROKER: getLayerCogId shapeTypeName = "+Long.toString(layerId)+" CogId "+Long.toString(cogId));
			}
			
			rs.close();
		}
		finally
		{
			DataHelper.close();
		}	
		return cogId;
	}

	/**
	 * Checks whether the given COG has a top level layer on the map.
	 * 
	 * @param mapId the id of the map
	 * @param id the COG id
	 */
	public static boolean hasCogLayer( long mapId,  long id) throws SQLException
	{
		// Top level means layerLevel 1. The count covers only layers of this map owned by the
		// given cog.
		String sql = "select count(id) from Layer where mapId=? AND layerCogId=? AND layerLevel=1";
		boolean rtn = false;
		
		try
		{
			DataHelper.connect(true);
			ResultSet rs = DataHelper.query( sql, new Object[] {
				DataHelper.longParm(mapId),
				DataHelper.longParm(id)} );
			if ( (rs.next()) && (rs.getInt( 1 ) > 0) )
				rtn = true;
			rs.close();
		}
		finally
		{
			DataHelper.close();
		}
		
		return rtn;
	}
	
	/**
	 * This method copies data from the map tables to the posted tables
	 * When a row is saved to a postable table a versionNum and a cogId
	 * is stored with the row.
	 * 
	 * @param mapId (long) the id of the map in the database
	 * @param versionNum (long ) the number of the version of the map;
	 * @param postToCogId (long) the owning cog of the next version of the map.
	 * @throws SQLException
	 */
	public static void post( long mapId, long versionNum, long postToCogId)
	throws SQLException
	{
		Connection con = null;

		Statement statement = null;
		PreparedStatement insertLayerShapePS = null;
		ResultSet pcs = null;
		try {
			// Two connections are in use. DataHelper serves the reads, while a DatabaseManager
			// connection with autocommit off takes the inserts, so every archive row is committed
			// at the single commit below.
			DataHelper.connect(true);
			con = DatabaseManager.getConnection();
			
			con.setAutoCommit(false);
			
			StringEscaper escaper = new StringEscaper(new char[]{'\''}, '\'');
			
			statement = con.createStatement();
			
			// Outer join of IncidentMap to Map, limited to this map id. Only the first row found
			// is archived into IncidentMapArc with the version number, and its values are written
			// into the SQL text.
			String mapQuery = "select IncidentMap.mapId,IncidentMap.cogId,IncidentMap.incidentId"
				+ ",Map.lowerRightXCoord,Map.lowerRightYCoord,Map.upperLeftXCoord,Map.upperLeftYCoord"
				+ " from IncidentMap,Map where IncidentMap.mapId = Map.id(+)"
				+ " AND Map.id=?";
	
			pcs = DataHelper.query(mapQuery, new Object [] {
				DataHelper.longParm(mapId)
			});
			
			if ( pcs.next() )
			{
				String qry = "insert into IncidentMapArc (mapId,cogId,versionNum,incidentId"
					+ ",lowerRightXCoord,lowerRightYCoord,upperLeftXCoord,upperLeftYCoord)"
					+ " values(" + pcs.getLong(1)
					+ "," + pcs.getLong(2)
					+ "," + versionNum
					+ "," + pcs.getLong(3)
					+ "," + pcs.getDouble(4)
					+ "," + pcs.getDouble(5)
					+ "," + pcs.getDouble(6)
					+ "," +  pcs.getDouble(7) + ")";
				
					statement.executeUpdate(qry);
					
			}
			pcs.close();
	
			// Selects every layer of the map owned by postToCogId, outer-joined to its shapes and
			// their ShapeType. A layer with no shapes still yields one row, with null shape
			// columns.
			String layerShapeQuery=
				"select Layer.id as LayerId,Layer.cogId as LayerCogId,Shape.id as ShapeId,Layer.mapId,Shape.cogId as ShapeCogId"
				+ ",Layer.name as LayerName,Layer.parentId,Layer.layerLevel,ShapeType.id as ShapeTypeId,ShapeType.cogSourceId,ShapeType.name as ShapeTypeName"
				+ ",Shape.ImageId,Shape.name as ShapeName,Shape.description,Shape.visible,Shape.transparent,Shape.fillable"
				+ ",Shape.fontName,Shape.fontStyle,Shape.fontSize,Shape.displayText,Shape.fillRed,Shape.fillGreen,Shape.fillBlue"
				+ ",Shape.lineRed,Shape.lineGreen,Shape.lineBlue,Shape.lineWidth,Shape.link,Layer.wms_url"
				+ ",Shape.symbolGroupID,Shape.symbolGroupName,Shape.levelID"
				+ ",Shape.GML"
				+ " from Layer,ShapeType,Shape where Shape.layerId(+)=Layer.id AND Shape.shapeTypeId=ShapeType.id(+)"
				+ " AND Layer.mapId=? AND Layer.layerCogId=?";

			pcs = DataHelper.query(layerShapeQuery, new Object [] {
				DataHelper.longParm(mapId),
				DataHelper.longParm(postToCogId)
			});

			Statement coordStatement = con.createStatement();
										
			String insertSql = "insert into LayerShapeArc (layerId,LayerCogId,shapeId,mapId,cogId,versionNum,"
				+ "layerName,"
				+ "parentId,layerLevel,shapeTypeId,shapeTypeCogSourceId,shapeTypeName,imageId,"
				+ "shapeName,shapeDescription,"
				+ "visible,transparent,fillable,"
				+ "fontName,fontStyle,fontSize,displayText,"
				+ "fillRed,fillGreen,fillBlue,lineRed,lineGreen,lineBlue,lineWidth"
				+ ",link,wms_url,symbolGroupID,symbolGroupName,levelID"
				+ ",GML"
				+ ") values(?,?,?,?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,?,?,?,?,?,"
				+ "?,?,?,?,?)";
			
			// Each layer/shape pair becomes one LayerShapeArc row. The statement is prepared and
			// closed once per row.
			while ( pcs.next() )
			{
				insertLayerShapePS = con.prepareStatement(insertSql);
				int paramIndex = 1;
				// posted layer ids are the working layer ids incremented by one
				
				insertLayerShapePS.setLong( paramIndex++, pcs.getLong("LayerId") + 1L );
				// The layer's cog is kept because a shapeless row uses it as its cog id below.
				long layerCogId = pcs.getLong("LayerCogId");
				insertLayerShapePS.setLong( paramIndex++, layerCogId);
				
				// ShapeId and ShapeCogId are read as strings to detect the nulls of a shapeless
				// layer. In that case the shape id becomes 0 and the shape cog falls back to the
				// layer's cog.
				String sValue = pcs.getString("ShapeId");
				long shapeId = 0;
				if ( sValue != null ) {
					shapeId = Long.parseLong(sValue);
				}
				 
				 insertLayerShapePS.setLong( paramIndex++, shapeId);
				
				insertLayerShapePS.setLong(paramIndex++, pcs.getLong("mapId"));
				
				sValue = pcs.getString("ShapeCogId");
				long cogId = 0;
				if ( sValue != null ) {
					cogId = Long.parseLong(sValue);
				}
				else {
					cogId = layerCogId;
				}
				insertLayerShapePS.setLong( paramIndex++, cogId);
				
				insertLayerShapePS.setLong( paramIndex++, versionNum);
				insertLayerShapePS.setString( paramIndex++, pcs.getString("LayerName"));
	
				// Parent ids follow the same plus-one rule, except 0, which marks a top-level
				// layer and stays 0. Example: working layer 500 under parent 499 is posted as
				// layer 501 under parent 500.
				long parentId = pcs.getLong("parentId");
				if ( parentId != 0 ) {
					parentId = parentId + 1;
				}
				insertLayerShapePS.setLong( paramIndex++, parentId);
				insertLayerShapePS.setLong( paramIndex++, pcs.getLong("layerLevel"));
				insertLayerShapePS.setLong( paramIndex++, pcs.getLong("ShapeTypeId"));
				insertLayerShapePS.setLong( paramIndex++, pcs.getLong("cogSourceId"));
				insertLayerShapePS.setString( paramIndex++, pcs.getString("ShapeTypeName"));
				insertLayerShapePS.setLong( paramIndex++, pcs.getLong("ImageId"));
				insertLayerShapePS.setString( paramIndex++, pcs.getString("ShapeName"));
				insertLayerShapePS.setString( paramIndex++, pcs.getString("description"));
				insertLayerShapePS.setLong( paramIndex++, pcs.getLong("visible"));
				insertLayerShapePS.setLong( paramIndex++, pcs.getLong("transparent"));
				insertLayerShapePS.setLong( paramIndex++, pcs.getLong("fillable"));
		
				insertLayerShapePS.setString( paramIndex++, pcs.getString("fontName"));
				insertLayerShapePS.setLong( paramIndex++, pcs.getLong("fontStyle"));
				insertLayerShapePS.setLong( paramIndex++, pcs.getLong("fontSize"));
				insertLayerShapePS.setString( paramIndex++, pcs.getString("displayText"));
		
				insertLayerShapePS.setLong( paramIndex++, pcs.getLong("fillRed"));
				insertLayerShapePS.setLong( paramIndex++, pcs.getLong("fillGreen"));
				insertLayerShapePS.setLong( paramIndex++, pcs.getLong("fillBlue"));
		
				insertLayerShapePS.setLong( paramIndex++, pcs.getLong("lineRed"));
				insertLayerShapePS.setLong( paramIndex++, pcs.getLong("lineGreen"));
				insertLayerShapePS.setLong( paramIndex++, pcs.getLong("lineBlue"));
				insertLayerShapePS.setLong( paramIndex++, pcs.getLong("lineWidth"));
				insertLayerShapePS.setString( paramIndex++, pcs.getString("link"));
				insertLayerShapePS.setString( paramIndex++, pcs.getString("wms_url"));
				
				insertLayerShapePS.setInt( paramIndex++, pcs.getInt("symbolGroupID"));
				insertLayerShapePS.setString( paramIndex++, pcs.getString("symbolGroupName"));
				insertLayerShapePS.setInt( paramIndex++, pcs.getInt("levelID"));
				
				// GML that is present is streamed as stored, and absent GML is written as SQL NULL
				// rather than as an empty value.
				byte[] gmlBytes = pcs.getBytes("GML");
				if (gmlBytes != null)
				{
					ByteArrayInputStream is = new ByteArrayInputStream(gmlBytes);
					BufferedInputStream bis =  new BufferedInputStream(is);
					
					insertLayerShapePS.setBinaryStream(paramIndex++,bis,bis.available());
				}
				else {
					insertLayerShapePS.setNull(paramIndex++, java.sql.Types.LONGVARBINARY);
				}

				insertLayerShapePS.executeUpdate();
				insertLayerShapePS.close();
				
				// shapes without GML keep their coordinates in the Coord table
				if (gmlBytes == null)
				{
					// Coordinates are selected by map, postToCogId and shape id. Each one becomes
					// an insert carrying the version number and a layer id plus one, matching the
					// posted layer id, and joins a batch.
					ResultSet coordRs = DataHelper.query("SELECT id, shapeid, layerid, layercogid, mapid, cogid, xcoord, ycoord, zcoord, sequencenum FROM coord WHERE mapId=? AND layerCogId=? AND shapeId=?", new Object [] {
							DataHelper.longParm(mapId),
							DataHelper.longParm(postToCogId),
							DataHelper.longParm(shapeId)
					});
					while ( coordRs.next() )
					{
						String qry = "insert into ShapeCoordArc (coordId,shapeId,layerId,layerCogId,mapId"
							+ ",cogId,versionNum,xCoord,yCoord,zCoord,sequenceNum)"
							+ " values("
							+ coordRs.getLong("id") + ","
							+ coordRs.getLong("shapeid") + ","
							+ (coordRs.getLong("layerid") + 1)
							+ "," + coordRs.getLong("layercogid") + "," + coordRs.getLong("mapid") + ","
							+ coordRs.getLong("cogid") + "," + versionNum
							+ "," + coordRs.getDouble("xcoord") + ","
							+ coordRs.getDouble("ycoord") + ","
							+ coordRs.getDouble("zcoord") + ","
							+ coordRs.getLong("sequencenum") + ")";			
						coordStatement.addBatch(qry);
					}
					coordRs.close();
				}
			}
			
			// The batch runs once, after every layer/shape row is inserted. The single commit then
			// covers the IncidentMapArc, LayerShapeArc and ShapeCoordArc rows together.
			coordStatement.executeBatch();
			coordStatement.close();
			pcs.close();
			con.commit();
			con.close();
					
		} catch(Exception e) {
		    // Any exception is logged. SQLExceptions propagate to the caller and others stop here.
		    // The finally block closes the statement and connection and ends the DataHelper
		    // session with a commit.
		    log.severe ("Post opertation not able to complete saving current working map to the database. "+e.toString());
		    if ( e instanceof SQLException ) throw (SQLException) e;
		} finally {
			if ( statement != null ) {
				statement.close();
			}
			if ( !con.isClosed() )  {
				DatabaseManager.closeConnection(con);
			}
			pcs.close();
			
			DataHelper.commit();
		}
	}

	/**
	 * Returns the latest posted version number of the map, or -1 when that
	 * version belongs to the given cog.
	 * 
	 * @param incidentId
	 * @param currentCogId
	 * @throws SQLException
	 */
	public static int getLatestMapVersionNum ( long incidentId, long currentCogId )
		throws SQLException
	{
		int rtn = -1;
		
		try
		{
			DataHelper.connect(true);
			// max(versionNum) returns one row. With no archived versions its value is SQL NULL,
			// which getInt reads as 0.
			ResultSet rs = DataHelper.query("select max(versionNum) from IncidentMapArc"
				+ " where mapId=" + incidentId );
			
			if ( rs.next() )
			{
				rtn = rs.getInt( 1 );
			}
			rs.close();
			
			// Example: versions 1 to 3 are archived, and version 3 is stored with cogId 9. Called
			// with currentCogId 9 the result is -1; called with 4 it is 3.
			rs = DataHelper.query("select cogId from IncidentMapArc"
				+ " where mapId=" + incidentId
				+ " AND versionNum = " + rtn);
			if ( rs.next() )
			{
				if ( rs.getLong( 1 ) == currentCogId ) {
					rtn = -1;
					System.out.println("This posted version is from original cog");
				}
			}
		
			rs.close();
			
		} 
		finally
		{
			DataHelper.close();
		}
		return rtn;
	}
	

	/**
	 * Returns the greatest version number of the map posted to the given cog.
	 * 
	 * @param incidentId
	 * @param cogId
	 * @throws SQLException
	 */
	public static int getGreatestMapVersionNumForCOG ( long incidentId, long cogId )
		throws SQLException
	{
		int rtn = -1;
		
		try
		{
			DataHelper.connect(true);
			// Reads poststatusitem rather than the archive tables. As an aggregate it returns one
			// row, and a NULL maximum, when nothing was posted to this cog, comes back from getInt
			// as 0.
			ResultSet rs = DataHelper.query("select max(postrecordversionnum) from poststatusitem"
				+ " where postrecordid = ?"
				+ " and postedtocogid = ?", new Object [] {
					DataHelper.longParm(incidentId),
					DataHelper.longParm(cogId)
			});
			if ( rs.next() )
			{
				rtn = rs.getInt( 1 );
			}
			
			rs.close();
			
		} 
		finally
		{
			DataHelper.close();
		}
		return rtn;
	}


	/**
	 * Loads a map's working layers and attaches its shapes to them. As in selectWorkingLayers, a
	 * caller whose cogId is not the map owner's gets neither the owner's layers nor the owner's
	 * shapes, and all of its shapes are then read-only. Each shape goes to the first layer whose
	 * id equals its layer id, and a shape whose layer is not in the list is not attached. The
	 * DataHelper session ends with a commit.
	 */
	public static List selectWorkingLayersAndShapes( long mapId, long cogId )
		throws SQLException
	{
		//create sql query to retrieve map shapes
		boolean readOnly = false;
		List rtn = null;
		long layerCogId = getMapCogId( mapId );
		String sql = "select "
			+ "ID,LAYERID,LAYERCOGID,MAPID,COGID,SHAPETYPEID,SHAPETYPECOGSOURCEID,IMAGEID"
			+ ",NAME,DESCRIPTION"
			+ ",VISIBLE,EDITABLE,TRANSPARENT,FILLABLE"
			+ ",FONTNAME,FONTSTYLE,FONTSIZE"
			+ ",DISPLAYTEXT,FILLRED,FILLGREEN,FILLBLUE"
			+ ",LINERED,LINEGREEN,LINEBLUE,LINEWIDTH"
			+ ",LINK" + ",GML"
			+ ",SYMBOLGROUPID,SYMBOLGROUPNAME,LEVELID"
			+ " from Shape where mapId=?";
		
		if ( cogId != layerCogId )
		{
			sql = sql.concat( " AND layerCogId!=" + layerCogId );
			readOnly = true;
		}
	
		// The layers are read first, through their own DatabaseManager connection, before
		// DataHelper is connected for the shape query.
		List layers = selectWorkingLayers( mapId, cogId );
		
		try
		{
			// selectWorkingShapes queries through DataHelper without connecting, so this connect
			// must come first.
			DataHelper.connect();
			System.out.println(sql);
			List shapes = selectWorkingShapes( mapId, cogId, sql, readOnly, new Object[]
			{DataHelper.longParm(mapId)} );
	
	
			Iterator it = shapes.iterator();
	
			Iterator it2;
	
			Layer tempLayer;
			CMIS_Shape tempShape;
	
			while ( it.hasNext() )
			{
				tempShape = (CMIS_Shape) it.next();
	
				it2 = layers.iterator();
	
				while ( it2.hasNext() )
				{
					tempLayer = (Layer) it2.next();
	
					if ( tempLayer.getID() == tempShape.getLayerID() )
					{
						tempLayer.addFeature( tempShape );
						break;
					}
				}
			}
			rtn = layers;
		}
		finally
		{
			DataHelper.commit();
		}
	
		return rtn;
	}

	/**
	 * Deletes all working Coord, Shape and Layer rows of a map, in that order and on one
	 * connection, so child rows go before parent rows, then commits. The map id is written into
	 * the SQL text. SQL errors are logged, not thrown.
	 */
	public static void deleteAllWorkingForMap( long mapId ) throws SQLException
	{
		Connection con = null;
		Statement st1 = null;
	
		Statement st2 = null;
	
		Statement st3 = null;
	
		int numRowsDeleted = 0;
		try
		{
			con = DatabaseManager.getConnection();
	
			st1 = con.createStatement();
			numRowsDeleted = st1
				.executeUpdate( "delete from Coord where mapId=" + mapId );
	
			if ( numRowsDeleted >= 0 )
			{
				st2 = con.createStatement();
				numRowsDeleted = st2
					.executeUpdate( "delete from Shape where mapId=" + mapId );
			}
	
			if ( numRowsDeleted >= 0 )
			{
				st3 = con.createStatement();
				numRowsDeleted = st3
					.executeUpdate( "delete from Layer where mapId=" + mapId );
			}
		}
		catch ( SQLException se )
		{
		    log.severe ("SQLException in MapPersistenceBroker.deleteAllWorkingForMap(): "+se.toString());
		}
		catch ( ClassNotFoundException ce )
		{
		    log.severe ("ClassNotFoundException in MapPersistenceBroker.deleteAllWorkingForMap():  "
		        +ce.toString());
		}
		finally
		{
			try
			{
				if ( st1 != null )
				{
					st1.close();
				}
	
				if ( st2 != null )
				{
					st2.close();
				}
	
				if ( st3 != null )
				{
					st3.close();
				}
			}
			catch ( SQLException e )
			{
			}
	
			if ( numRowsDeleted >= 0 )
			{
				con.commit();
			}
			else
			{
				con.rollback();
			}
	
			try
			{
				con.close();
			}
			catch ( SQLException e )
			{
			}
		}
	
	}
	
	/**
	 * Deletes one posted version of a map: ShapeCoordArc rows first, then LayerShapeArc rows, both
	 * matched on map id and version number. IncidentMapArc rows are left untouched. Errors are
	 * logged, not thrown.
	 */
	public static void deleteAllPostedForMap( long mapId, long versionNum )
	throws SQLException
	{
		Connection con = null;
	
		Statement st1 = null;
	
		Statement st2 = null;
	
		int numRowsDeleted = 0;
	
		try
		{
			con = DatabaseManager.getConnection();
	
			st1 = con.createStatement();
	
			st1.executeUpdate( "delete from ShapeCoordArc where mapId=" + mapId + " AND versionNum=" + versionNum );
	
			if ( numRowsDeleted >= 0 )
			{
				st2 = con.createStatement();
				numRowsDeleted = st2.executeUpdate( "delete from LayerShapeArc where mapId="
					+ mapId + " AND versionNum=" + versionNum );
			}
		}
		catch ( SQLException se )
		{
		    log.severe ("SQLException in MapPersistenceBroker.deleteAllPostedForMap(): "+se.toString());
		}
		catch ( ClassNotFoundException ce )
		{
		    log.severe ("ClassNotFoundException in MapPersistenceBroker.deleteAllPostedForMap():  "
		        +ce.toString());
		}
		finally
		{
			try
			{
				if ( st1 != null )
				{
					st1.close();
				}
	
				if ( st2 != null )
				{
					st2.close();
				}
			}
			catch ( SQLException e )
			{
			}
	
			if ( numRowsDeleted >= 0 )
			{
				con.commit();
			}
			else
			{
				con.rollback();
			}
	
			try
			{
				con.close();
			}
			catch ( SQLException e )
			{
			}
		}
	
	}
	
	/**
	 * Archives every shape of an in-memory layer as a LayerShapeArc row for the given version, and
	 * adds ShapeCoordArc rows for shapes without GML. Each insert's column list and placeholder
	 * list are built side by side. Columns whose value is null or does not apply to the shape type
	 * are left out, so they take whatever the table supplies. Exceptions are printed and logged,
	 * and the finally block commits any inserts already run before it closes the connection.
	 */
	public static void savePostedLayer ( Layer layer, long versionNum, long mapId, long cogId )
		throws SQLException
		{
			StringEscaper escaper = new StringEscaper(new char[]{'\''}, '\'');
			Connection con = null;
	
			try
			{
				con = DatabaseManager.getConnection();
			} catch (ClassNotFoundException ce)
			{
				log.severe ("ClassNotFoundException in MapPersistenceBroker.savePostedLayer():  "+ce.toString());
			}
	
			Statement st = con.createStatement();
			PreparedStatement ps = null;
			try
			{
				// Each feature of the layer is cast to CMIS_Shape, so every feature must be one.
				for (CMIS_Shape shape : (ArrayList<CMIS_Shape>) layer.getFeatures())
				{
					// the column list only contains the values that are set
					String sql = "insert into LayerShapeArc (layerId,LayerCogId,shapeId,mapId,cogId,versionNum,";
					// Every conditional column here has a matching conditional placeholder below
					// and a matching setter further down. All three lists must test the same
					// conditions in the same order, or the parameters shift.
					if ( layer.getName() != null )
					{
						sql = sql.concat( "layerName," );
					}
					sql = sql.concat( "parentId,layerLevel,shapeTypeId,shapeTypeCogSourceId,shapeTypeName,imageId," );
					if ( ((Drawable) shape).getDrawableAttributes().getName() != null )
					{
						sql = sql.concat( "shapeName," );
					}
					if ( ((Drawable) shape).getDrawableAttributes().getDescription() != null )
					{
						sql = sql.concat( "shapeDescription," );
					}
					sql = sql.concat( "visible,editable,transparent,fillable," );
					if ( shape instanceof CMIS_Annotation && ((CMIS_Annotation) shape).getFont() != null )
					{
						sql = sql.concat( "fontName,fontStyle,fontSize," );
					}
					if ( shape instanceof CMIS_Annotation && ((CMIS_Annotation) shape).getText() != null )
					{
						sql = sql.concat( "displayText," );
					}
					sql = sql.concat( "fillRed,fillGreen,fillBlue,lineRed,lineGreen,lineBlue,lineWidth" );
					if ( shape instanceof CMIS_Point )
					{
						sql = sql.concat( ",symbolGroupID" );
						if ( ((CMIS_Point) shape).getSymbolGroupName() != null )
						{
							sql = sql.concat( ",symbolGroupName" );
						}
						sql = sql.concat( ",levelID" );
					}
					if ( shape.getGML() != null )
					{
						sql = sql.concat( ",GML" );
					}
					// Example: a named layer holding a named point with no description, a symbol
					// group name and GML needs 6 + 1 + 2 + 4 + 1 + 4 + 7 + 3 + 1 = 29
					// placeholders.
					sql = sql.concat( ") values(?,?,?,?,?,?," );
					if ( layer.getName() != null )
					{
						sql = sql.concat( "?," );
					}
					sql = sql.concat( "?,?," );

					// The type name feeds both the shapeTypeName column and the by-name lookups of
					// shapeTypeId and cogSourceId.
					String shapeTypeName = null;
					if ( shape instanceof CMIS_Annotation )
					{
						shapeTypeName = "CMIS_Annotation";
					}
					else if ( shape instanceof CMIS_Ellipse2D )
					{
						shapeTypeName = "CMIS_Ellipse2D";
					}
					else if ( shape instanceof CMIS_Line2D )
					{
						shapeTypeName = "CMIS_Line2D";
					}
					else if ( shape instanceof CMIS_Point )
					{
						shapeTypeName = "CMIS_Point";
					}
					else if ( shape instanceof CMIS_Polygon )
					{
						shapeTypeName = "CMIS_Polygon";
					}
					else if ( shape instanceof CMIS_Polyline )
					{
						shapeTypeName = "CMIS_Polyline";
					}
					else if ( shape instanceof CMIS_Rectangle2D )
					{
						shapeTypeName = "CMIS_Rectangle2D";
					}

					sql = sql.concat( "?," ).concat( "?," ).concat( "?," ).concat( "?," );
					if ( ((Drawable) shape).getDrawableAttributes().getName() != null )
					{
						sql = sql.concat( "?," );
					}
					if ( ((Drawable) shape).getDrawableAttributes().getDescription() != null )
					{
						sql = sql.concat( "?," );
					}

					int visible = 0;
					if ( ((Drawable) shape).getDrawableAttributes().isVisible() )
					{
						visible = 1;
					}
					int editable = 0;
					if ( ((Drawable) shape).getDrawableAttributes().isEditable() )
					{
						editable = 1;
					}
					int transparent = 0;
					if ( ((Drawable) shape).getDrawableAttributes().isTransparent() )
					{
						transparent = 1;
					}
					int fillable = 0;
					if ( ((Drawable) shape).getDrawableAttributes().isFillable() )
					{
						fillable = 1;
					}

					sql = sql.concat( "?,?,?,?," );
					if ( shape instanceof CMIS_Annotation && ((CMIS_Annotation) shape).getFont() != null )
					{
						sql = sql.concat( "?,?,?," );
					}
					if ( shape instanceof CMIS_Annotation && ((CMIS_Annotation) shape).getText() != null )
					{
						sql = sql.concat( "?," );
					}
					sql = sql.concat( "?,?,?,?,?,?,?" );
					if ( shape instanceof CMIS_Point )
					{
						sql = sql.concat( ",?" );
						if ( ((CMIS_Point) shape).getSymbolGroupName() != null )
						{
							sql = sql.concat( ",?" );
						}
						sql = sql.concat( ",?" );
					}
					if ( shape.getGML() != null )
					{
						sql = sql.concat( ",?" );
					}

					ps = con.prepareStatement( sql.concat( ")" ) );
					int paramIndex = 1;
					// The layer id is stored as given, without the plus-one shift that post
					// applies, and the layer's owner id goes in as LayerCogId.
					ps.setLong( paramIndex++, layer.getID() );
					ps.setLong( paramIndex++, layer.getOwnerId() );
					ps.setLong( paramIndex++, shape.getID() );
					ps.setLong( paramIndex++, mapId );
					ps.setLong( paramIndex++, cogId );
					ps.setLong( paramIndex++, versionNum );
					if ( layer.getName() != null )
					{
						ps.setString( paramIndex++, layer.getName() );
					}
					ps.setLong( paramIndex++, layer.getParentID() );
					ps.setLong( paramIndex++, layer.getLevel() );
					ps.setLong( paramIndex++, getShapeId( shapeTypeName ) );
					ps.setLong( paramIndex++, getCogSourceIdForShapeType( shapeTypeName ) );
					ps.setString( paramIndex++, shapeTypeName );
					// imageId holds the symbol id only for points. Every other type, annotations
					// included, stores 0.
					if ( shape instanceof CMIS_Point )
					{
						ps.setLong( paramIndex++, ((CMIS_Point) shape).getSymbolID() );
					}
					else
					{
						ps.setLong( paramIndex++, 0L );
					}
					if ( ((Drawable) shape).getDrawableAttributes().getName() != null )
					{
						ps.setString( paramIndex++, ((Drawable) shape).getDrawableAttributes().getName() );
					}
					if ( ((Drawable) shape).getDrawableAttributes().getDescription() != null )
					{
						ps.setString( paramIndex++, ((Drawable) shape).getDrawableAttributes().getDescription() );
					}
					ps.setLong( paramIndex++, visible );
					ps.setLong( paramIndex++, editable );
					ps.setLong( paramIndex++, transparent );
					ps.setLong( paramIndex++, fillable );
					if ( shape instanceof CMIS_Annotation && ((CMIS_Annotation) shape).getFont() != null )
					{
						ps.setString( paramIndex++, ((CMIS_Annotation) shape).getFont().getName() );
						ps.setLong( paramIndex++, ((CMIS_Annotation) shape).getFont().getStyle() );
						ps.setLong( paramIndex++, ((CMIS_Annotation) shape).getFont().getSize() );
					}
					if ( shape instanceof CMIS_Annotation && ((CMIS_Annotation) shape).getText() != null )
					{
						ps.setString( paramIndex++, ((CMIS_Annotation) shape).getText() );
					}
					// Fill and line colours are read without a null check, so every shape archived
					// here needs both.
					ps.setInt( paramIndex++, ((Drawable) shape).getDrawableAttributes().getFillColor().getRed() );
					ps.setInt( paramIndex++, ((Drawable) shape).getDrawableAttributes().getFillColor().getGreen() );
					ps.setInt( paramIndex++, ((Drawable) shape).getDrawableAttributes().getFillColor().getBlue() );
					ps.setInt( paramIndex++, ((Drawable) shape).getDrawableAttributes().getLineColor().getRed() );
					ps.setInt( paramIndex++, ((Drawable) shape).getDrawableAttributes().getLineColor().getGreen() );
					ps.setInt( paramIndex++, ((Drawable) shape).getDrawableAttributes().getLineColor().getBlue() );
					ps.setInt( paramIndex++, ((Drawable) shape).getDrawableAttributes().getLineWidth() );
					if ( shape instanceof CMIS_Point )
					{
						ps.setInt( paramIndex++, ((CMIS_Point) shape).getSymbolGroupID() );
						if ( ((CMIS_Point) shape).getSymbolGroupName() != null )
						{
							ps.setString( paramIndex++, ((CMIS_Point) shape).getSymbolGroupName() );
						}
						ps.setInt( paramIndex++, ((CMIS_Point) shape).getLevelID() );
					}
					if ( shape.getGML() != null )
					{
						byte[] gmlBytes = new byte[0];
						gmlBytes = shape.getGML().getBytes();
						ByteArrayInputStream is = new ByteArrayInputStream(gmlBytes);
						BufferedInputStream bis =  new BufferedInputStream(is);
						ps.setBinaryStream( paramIndex++, bis, bis.available() );
					}
					ps.executeUpdate();
					ps.close();

					if ( shape.getGML() == null )
					{
						// Coordinates are numbered from 1 in list order, and their values are
						// written into the SQL text on the shared Statement.
						int sequence = 1;
						for (Coordinate coord : (List<Coordinate>) shape.getCoordinates())
						{
							st.execute( "insert into ShapeCoordArc (coordId,shapeId,layerId,layerCogId,mapId,cogId,versionNum,xCoord,yCoord,zCoord,sequenceNum) values("
								+ coord.getID() + "," + shape.getID() + ","
								+ layer.getID() + "," + layer.getOwnerId() + ","
								+ mapId + "," + cogId + "," + versionNum + ","
								+ coord.getX() + "," + coord.getY() + ","
								+ coord.getZ() + "," + sequence + ")" );
							sequence++;
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
				log.severe ("ClassNotFoundException in MapPersistenceBroker.savePostedLayer():  "+e.toString());
			} finally {
				try 
				{
					if ( ps != null )
					{
						ps.close();
					}
					if ( st != null )
					{
						st.close();
					}
					if ( con != null )
					{
						// The commit in finally keeps the rows inserted before any exception.
						con.commit();
						con.close();
					}
				}
				catch ( SQLException e )
				{
				}
		}
	}
	
	/**
	 * Returns ShapeType.cogSourceId for a type name, read from the first row of the result, with
	 * DataHelper connected and closed around the query. Unlike getShapeId, the value is not
	 * cached.
	 */
	public static long getCogSourceIdForShapeType(String shapeTypeName) 
		throws SQLException
	{
		
		log.finest ("MAP PERSISTENCE BROKER: getCogSourceIdForShapeType shapeTypeName = "
		    +shapeTypeName);
		String sql ="select cogSourceId from ShapeType where name=?";
		long cogSourceId = 0;
		
		try
		{
			DataHelper.connect(true);
			ResultSet rs = DataHelper.query( sql, new Object[]
			{DataHelper.stringParm(shapeTypeName)} );
			rs.next();
			cogSourceId = rs.getLong(1);
			log.finest ("MAP PERSISTENCE BROKER: getCogSourceIdForShapeType shapeTypeName = "
			    +shapeTypeName);
			
			rs.close();
		}
		finally
		{
			DataHelper.close();
		}
		
		return cogSourceId;
	}
	
	
	/**
	 * Convenience form that takes the layer id from the shape.
	 */
	public static boolean dbContainsOwningLayer(CMIS_Shape shape, long layerCogId, long mapId)
		throws SQLException
	{
		return dbContainsOwningLayer(shape.getLayerID(), layerCogId, mapId);
	}

	
	/**
	 * Returns true when a Layer row exists with this id, layerCogId and map id, and with cogId
	 * equal to the map's owning cog from getMapCogId. The check goes through rowExists.
	 */
	public static boolean dbContainsOwningLayer(long layerId, long layerCogId, long mapId)
		throws SQLException
	{
		long owningCogId = getMapCogId ( mapId );
		boolean rtn = false;
		
		List qryCols = new ArrayList();
		qryCols.add(new NameValuePair("id", new Long(layerId)));
		qryCols.add(new NameValuePair("layerCogId", new Long(layerCogId)));
		qryCols.add(new NameValuePair("mapId", new Long(mapId)));
		qryCols.add(new NameValuePair("cogId", new Long(owningCogId))); 
		rtn = rowExists( "Layer",  qryCols);
		
		return rtn;
	}

	/**
	 * Clears a link from every shape of a map and cog whose link equals the attachment title, and
	 * returns those shapes with their links already set to null. The shapes are read before the
	 * update, because afterwards no row would match link=?. A caller that does not own the map
	 * skips shapes on the owner's layers and gets its shapes read-only. The update itself matches
	 * only map id, cog id and link.
	 */
	public static List deleteLinksForAttachment(long mapId, long cogId, String attachmentTitle) throws SQLException {
		boolean readOnly=false;
		long owningCog=getMapCogId(mapId);
		String sql="select * from Shape where mapId=? AND cogId=? AND link=?";
		if (cogId!=owningCog){
			sql=sql.concat(" AND layerCogId!="+owningCog);
			readOnly=true;
		}
		try {
			// Connecting first is required because selectWorkingShapes queries through DataHelper
			// directly.
			DataHelper.connect();
			List shapes=MapPersistenceBroker.selectWorkingShapes(mapId, cogId, sql, readOnly,
							new Object[] {DataHelper.longParm(mapId), DataHelper.longParm(cogId), DataHelper.stringParm(attachmentTitle)});
			DataHelper.exec("update Shape set link=null where mapId=? AND cogId=? and link=?",
					new Object[] {DataHelper.longParm(mapId),DataHelper.longParm(cogId),DataHelper.stringParm(attachmentTitle)});
			Iterator iter=shapes.iterator();
			while(iter.hasNext()){
				Drawable shape=(Drawable)iter.next();
				shape.getDrawableAttributes().setLink(null);
			}
			return shapes;
		} finally {
			DataHelper.commit();
		}
	}

	/**
	 * Transfers all data from a map. Layers, Shapes, and coordinates.
	 * 
	 * @param sourceId
	 * @param sourceCogId
	 * @param destId
	 * @param destCogId
	 * @param layerName
	 */
	public static void transferAllMapData(long sourceId, long sourceCogId, long destId, long destCogId, String layerName ) throws SQLException {
		
		log.finest("MAP PERSISTENCE BROKER:  transferAllMapData- sourceId = "+sourceId+" sourceCogId = "+sourceCogId+" destId "+destId);
		
		try {
			//copy map meta info
			org.drarimex.client.app.mapping.GISMap map = selectMapData(sourceId, sourceCogId);
			
			// selectMapData reads the source Map row for this id and cog, and the copy keeps the
			// source bounds under the destination id and cog.
			insertMapRow(destId, destCogId, map.getBottomRight().getX(),
					map.getBottomRight().getY(), map.getTopLeft().getX(), map.getTopLeft().getY());
			// The incident link is copied only when the source has one, and the new row uses
			// destId as both incident id and map id.
			if (selectIncidentMapData(sourceId, sourceCogId)) {
				insertIncidentMapRow(destId, destId, destCogId);
			}
			
			//copy layer meta info and shapes
	
			// get layers for source incident
			List layers = selectWorkingLayersAndShapes( sourceId, sourceCogId );

			Layer tempLayer;
			Iterator layerIterator;
			long parentLayerId = 0;
			long rootLayerId = 0;
			boolean parentIdChanged = false;
						
			// Layers arrive ordered by layerLevel with their shapes attached, filtered for
			// sourceCogId as in selectWorkingLayersAndShapes.
			layerIterator = layers.iterator();
			
			while ( layerIterator.hasNext() )
			{
				Iterator iterator = null;
				tempLayer = (org.drarimex.client.app.mapping.Layer) layerIterator.next();
				
				// A top-level layer, one with parentId 0, gets a fresh id and the given layerName,
				// and becomes the root for the layers that follow.
				if (tempLayer.getParentID() == 0) {
					tempLayer.setMapId(destId);
					tempLayer.setOwnerId(destCogId);
					long layerId = Utilities.genUniqueID();
					parentLayerId = layerId;
					rootLayerId = layerId;
					tempLayer.setID(rootLayerId);
					tempLayer.setName(layerName);
					insertLayerRow( tempLayer.getID(), tempLayer.getOwnerId(), tempLayer.getMapId(),
							tempLayer.getOwnerId(), tempLayer.getName(), tempLayer.getParentID()
							,tempLayer.getLevel(),tempLayer.getWMS_URL() );
					parentIdChanged = true;
										
				}
					
				// Once a root has been copied, every child layer gets a fresh id and the latest
				// root as its parent, so deeper nesting becomes one level. Example: root 100 with
				// child 101 and grandchild 102 becomes a new root R with new layers C1 and C2,
				// both under R. A non-root layer met before any root is not inserted.
				if (parentIdChanged && ( tempLayer.getParentID() != 0 ) ) {
						tempLayer.setMapId(destId);
						tempLayer.setOwnerId(destCogId);
						long layerId = Utilities.genUniqueID();
						parentLayerId = layerId;
						tempLayer.setID(layerId);
						tempLayer.setParentID(rootLayerId);
						insertLayerRow( tempLayer.getID(), tempLayer.getOwnerId(), tempLayer.getMapId(),
							tempLayer.getOwnerId(), tempLayer.getName(), tempLayer.getParentID()
							,tempLayer.getLevel(),tempLayer.getWMS_URL() );
				}

				// Each shape gets a fresh id and is saved under the id of the layer just handled,
				// using SUGGEST_INSERT so the insert is tried first. Coordinate ids are kept as
				// they were.
				iterator = tempLayer.getFeatures().iterator();
				
				while ( iterator.hasNext() )
				{
					CMIS_Shape tempShape = null;
					tempShape = (CMIS_Shape)iterator.next();
					tempShape.setID(Utilities.genUniqueID());
					tempShape.setMapID(destId);
					tempShape.setOwnerId(destCogId);
					saveShape(tempShape, destId, parentLayerId, destCogId, MapPersistenceBroker.SUGGEST_INSERT );
				}
		    
			}
		} catch (Exception e) {
			// Any exception, SQL ones included, is printed and swallowed, so the caller is not
			// told about a partial copy.
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a GISMap holding the corners of the Map row with this id and cog. Columns 3 to 6 are
	 * read by position as lower-right x and y, then upper-left x and y, which relies on the Map
	 * table keeping the column order of insertMapRow's list. With several rows the last one wins;
	 * with none the map keeps its default corners. The map's id is not set here.
	 */
	public static org.drarimex.client.app.mapping.GISMap selectMapData(long mapId, long cogId) throws SQLException {
		org.drarimex.client.app.mapping.GISMap map = new org.drarimex.client.app.mapping.GISMap();
		try{
			DataHelper.connect(true);
			
			ResultSet rs = DataHelper.query( "select * from MAP where id =? AND cogId = ?", new Object[]
			{DataHelper.longParm(mapId), DataHelper.longParm(cogId)} );
			
			while (rs.next()) {
				double lowerRightXCoord = rs.getDouble(3) ;
				double lowerRightYCoord = rs.getDouble(4) ;
				double upperLeftXCoord = rs.getDouble(5) ;
				double upperLeftYCoord = rs.getDouble(6) ;

				map.setBottomRight(new Coordinate(lowerRightXCoord, lowerRightYCoord));
				map.setTopLeft(new Coordinate(upperLeftXCoord, upperLeftYCoord));

			}
	
		} finally {
			DataHelper.close();
		}
		return map;
	}
	/**
	 * Returns true when at least one IncidentMap row has this map id and cog id. The row values
	 * themselves are not read.
	 */
	public static boolean selectIncidentMapData(long mapId, long cogId) throws SQLException {
		boolean rtn = false;
		log.finest("MAP PERSISTENCE BROKER: selectIncidentMapData- sourceId = "+mapId+" mapid = "+cogId);
		try{
			DataHelper.connect(true);
			
			ResultSet rs = DataHelper.query( "select * from IncidentMap where mapId =? AND cogId = ?", new Object[]
			{DataHelper.longParm(mapId), DataHelper.longParm(cogId)} );
			
			while (rs.next()) {
				rtn = true;
			}
	
		} finally {
			DataHelper.close();
		}
		return rtn;
	}
	/**
	 *  Returns the COG layer id for the given layerCogId and mapId
	 *
	 *@param layerCogId  the owning cog id
	 *@param mapId       the id of the map to look in
	 *@return            The layer id for the COG layer
	 *@exception SQLException on error
	 */
	public static long selectCogLayerId( long layerCogId, long mapId )
		throws SQLException
	{
		ResultSet rs = null;
		log.finest("MAP PERSISTENCE BROKER: selectCogLayerId- layerCogId = "+layerCogId+" mapid = "+mapId);
		try
		{
			DataHelper.connect(true);
	
			// Top-level layers are those with layerLevel 1. When several match, the first row
			// returned is used; when none does, SQLException is thrown.
			rs = DataHelper.query( "select id from Layer where layerCogId=? AND mapId=? AND layerLevel=1", new Object[]
			{DataHelper.longParm(layerCogId), DataHelper.longParm(mapId)} );
		
			if ( rs.next() )
			{
				return rs.getLong( 1 );
	
			}
			else
			{
				throw new SQLException( "Layer with layerCogId=" + layerCogId
					+ " and " + "mapId=" + mapId + "s not found" );
			}
		}
		finally
		{
			try {
				// rs is closed in its own try, so a failed close does not skip the DataHelper
				// commit.
				rs.close(); 
			} catch (Exception e) {}
			DataHelper.commit();
		}
	
	}

} // MapPersistenceBroker
