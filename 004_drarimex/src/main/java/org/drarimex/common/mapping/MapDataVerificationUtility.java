package org.drarimex.common.mapping;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarimex.client.app.mapping.Layer;
import org.drarimex.common.Utilities;
import org.drarimex.common.database.DatabaseManager;

/**
 * Verifies map data integrity. i.e. makes sure that each layer can trace the
 * mapId it belongs to through parent layers. This utility is used to correct
 * corrupted map data.
 */
public class MapDataVerificationUtility
{
    
    /**
     * Map ids that are available to be verified.
     * */
    private List lstAllMapIds;
    
    /**
     * Layers belonging to a map that are traversable from a layer with 
     * parent id of 0
     * */
    private List lstValidLayers;
    
    /**
     * Layers with invalid parent_id column
     * */
    private List lstLostLayers;
    
    /**
     * All layers for a map
     * */
    private List lstAllLayers;
    
    /**
     * Shape count
     * */
    private int shapeCount;
    
    /**
     * Coord count
     * */
    private int coordCount;
    
    /**
     * Layer count
     * */
    private int layerCount;
    
    /**
     * Counters start at 0, and getResultString reports them as they are when a count query fails
     * or is not run.
     */
    public MapDataVerificationUtility()
    {
        super();
        lstAllMapIds = new ArrayList();
        lstValidLayers = new ArrayList();
        lstLostLayers = new ArrayList();
        lstAllLayers = new ArrayList();
        shapeCount = 0;
        layerCount = 0;
        coordCount = 0;
    }
    
    /**
     * Resets data members
     * */
    public void clear()
    {
        // New lists replace the old ones, so a list already returned by getLostLayers or
        // getAllMapIds keeps its contents after the reset.
        lstAllLayers = new ArrayList();
        lstLostLayers = new ArrayList();
        lstValidLayers = new ArrayList();
        lstAllMapIds = new ArrayList();
        shapeCount = 0;
        layerCount = 0;
        coordCount = 0;
    }
    
    /**
     * Returns layers that have invalid parent ID values.
     * */
    public List getLostLayers(long mapId)
    {
        Connection connection=null;
        try
        {
            connection=DatabaseManager.getConnection();
            Layer parentLayer;
            List tempList;
            
            PreparedStatement statement=connection.prepareStatement( "select id,name,parentId from layer where mapId=?" );
            statement.setLong( 1, mapId );
            ResultSet rSet=statement.executeQuery();
            
            while( rSet.next() )
            {
                // Rows are appended to whatever the lists already hold; without clear() between
                // maps, earlier maps' layers are counted and sorted again.
                lstAllLayers.add(new Layer(rSet.getLong(1),
                                            rSet.getString(2),
                                            rSet.getLong(3)));
            }
            
            rSet.close();
            statement.close();
            // tempList is the same list as lstAllLayers, not a copy. layerCount counts every layer
            // of the map, valid or lost.
            tempList = lstAllLayers;
            layerCount = tempList.size();
            
            // Traverse each layer until the root layer is found.
            // Root layer should have a parent id of zero.
            Iterator it = tempList.iterator();
            while(it.hasNext())
            {
                Layer layer = (Layer) it.next();
                parentLayer = getRoot( layer, tempList );
                // A layer is valid only when the top of its parent chain has parent id 0. Example:
                // layer 5 (parent 3) and layer 3 (parent 0) are both valid; layer 7 whose parent 9
                // is not among this map's layers is its own root with parent 9, so it and every
                // layer under it are lost.
                if(parentLayer.getParentID()==0)
                {
                    lstValidLayers.add(layer);
                }
                else
                {
                    lstLostLayers.add(layer);
                }
            }
            
        }catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }finally{
            try {
                if(connection!=null) connection.close();
            } catch (SQLException ex1) {
            }
        }
        
        // Returns the field itself.
        return lstLostLayers;
    }
    
    /**
     * Finds the root layer for the given layer object. Layer root
     * is determined by traversing the hierarchy until we find a 
     * layer whose parent is not in the given list.
     * 
     * @param layer The layer to find the root layer for.
     * @param data Layer objects to search for the parent layer.
     *              Layer objects in data are assumed to be currently
     *              in the &quot;layer list&quot; hierarchy of layer.
     *              
     * @return The root layer for the passed in layer.
     * */
    private Layer getRoot(Layer layer, List data)
    {
        Layer parent = null;
        Layer root = layer;
        List visited = new ArrayList();
        
        // The walk stops at the first layer whose parent id matches no id in data, or whose parent
        // was already passed. That layer is the root, so a layer with no parent in data is its own root.
        parent = getParent(layer, data);
        while(parent!=null && !visited.contains(parent))
        {
            visited.add(root);
            root = parent;
            parent = getParent(root, data);
        }
        
        return root;
    }
    
    /**
     * Finds the parent layer of the passed in layer.  Returns null
     * if no layer in the list is the parent of the passed in layer.
     *  
     * @param layer The layer to find the parent for.
     * @param data The &quot;layer list&quot; containing the layer heirarchy 
     *              for the passed in layer.
     * 
     * @return The layer object parent for the passed in layer.  May return
     *          null.
     * */
    private Layer getParent (Layer layer, List data)
    {
        Layer parent = null;
        Layer tempLayer = null;
        long parentId;

        // Linear scan where the first match wins; with duplicate ids the earlier entry in data is
        // taken. Parent id 0 matches only if some layer has id 0.
        Iterator it = data.iterator();
        while(it.hasNext())
        {
            tempLayer = (Layer) it.next();
            parentId = tempLayer.getID();
            if( parentId == layer.getParentID() )
            {
                parent = tempLayer;
                break;
            }
        }
        
        return parent;
    }
    
    /**
     * Gets number of shapes associated with a particular mapId
     * */
    public int getShapeCount(long mapId)
    {
        Connection connection=null;
        try {
            connection = DatabaseManager.getConnection();
            
            PreparedStatement statement = connection.prepareStatement("select count(id) from Shape where mapId=?");
            statement.setLong(1, mapId);
            ResultSet rs = statement.executeQuery();
            // If no row is read or the query throws, shapeCount keeps its previous value, 0 after
            // clear().
            if(rs.next())
            {
                shapeCount = rs.getInt(1);
            }
            rs.close();
            statement.close();
            
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            try {
                if(connection!=null) connection.close();
            } catch (SQLException ex1) {
            }
        }
        
        return shapeCount;
    }
    
    /**
     * Gets number of coordinates associated with a particular mapId
     * */
    public int getCoordCount(long mapId)
    {
        Connection connection=null;
        try {
            connection = DatabaseManager.getConnection();
            
            PreparedStatement statement = connection.prepareStatement("select count(id) from Coord where mapId=?");
            statement.setLong(1, mapId);
            ResultSet rs = statement.executeQuery();
            // If no row is read or the query throws, coordCount keeps its previous value, 0 after
            // clear().
            if(rs.next())
            {
                coordCount = rs.getInt(1);
            }
            rs.close();
            statement.close();
            
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            try {
                if(connection!=null) connection.close();
            } catch (SQLException ex1) {
            }
        }
        
        return coordCount;
    }
    
    /**
     * Displays the header for the information returned
     * from getResultString(). Column headers are map ID, layer count,
     * shape count, coordinate count, valid layers and
     * layers with invalid parent ID&apos;s.
     * */
    public void displayHeader()
    {
        // Same padString arguments as getResultString (23 for the map id, 15 for the rest), so the
        // header lines up with each row.
        System.out.print(Utilities.padString("Map ID", 23, 23));
        System.out.print(Utilities.padString("Layer #", 15, 15));
        System.out.print(Utilities.padString("Shape #", 15, 15));
        System.out.print(Utilities.padString("Coord #", 15, 15));
        System.out.print(Utilities.padString("Valid Layer #", 15, 15));
        System.out.print(Utilities.padString("Lost Layer #", 15, 15));
        System.out.println();
    }
    
    /**
     * Returns results of map data query as a formatted String.
     * */
    public String getResultString(long mapId)
    {
        // Reads fields rather than querying. getLostLayers, getShapeCount and getCoordCount must
        // already have run for this mapId, with no clear() since.
        StringBuffer sb = new StringBuffer();
        
        sb.append(Utilities.padString(Long.toString(mapId), 23, 23));
        sb.append(Utilities.padString(Integer.toString(layerCount), 15, 15));
        sb.append(Utilities.padString(Integer.toString(shapeCount), 15, 15));
        sb.append(Utilities.padString(Integer.toString(coordCount), 15, 15));
        sb.append(Utilities.padString(Integer.toString(lstValidLayers.size()), 15, 15));
        sb.append(Utilities.padString(Integer.toString(lstLostLayers.size()), 15, 15));
        sb.append(System.getProperty("line.separator"));
        
        return sb.toString();
    }
    
    // One reader for every prompt, so that lines it has buffered are not lost
    private static final BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));

    /**
     * Reads a line from the console.
     * */
    private static String readLine()
    {
        try {
            return reader.readLine();
        } catch (IOException e) {
            // main's Long.parseLong rejects this empty string, and handleLostLayers treats it as a
            // no.
            return "";
        }
    }
    
    /**
     * Remove layers that have invalid parent id&apos;s, together with
     * their shapes and coordinates.
     * 
     * @param layers List of Layer objects to be removed 
     * @return 1 on success, 0 on failure
     * */
    public int removeLayers(List layers)
    {
        // Stays 1 unless some step throws.
        int status = 1;
        
        Connection connection=null;
        try 
        {
            connection = DatabaseManager.getConnection();
            
            // With auto-commit off, the three deletes are committed together by the single
            // commit() below, which is reached only when all three succeed.
            connection.setAutoCommit(false);
            
            // One OR condition per layer; layers 4 and 9 give "delete from Coord where layerId=4
            // OR layerId=9".
            StringBuffer sb = new StringBuffer();
            sb.append("delete from Coord where ");
            Iterator it = layers.iterator();
            Layer layer;
            while(it.hasNext())
            {
                layer = (Layer) it.next();
                sb.append(new StringBuffer().append("layerId=").append(layer.getID()).toString());
                if(it.hasNext())
                {
                    sb.append(" OR ");
                }
            }
            PreparedStatement statement = connection.prepareStatement(sb.toString());
            statement.executeUpdate();
            
            statement.close();
            
            // Coordinates go first, then shapes, then the layers, so rows naming these layer ids
            // are deleted before the layer rows.
            sb = new StringBuffer();
            sb.append("delete from Shape where ");
            it = layers.iterator();
            while(it.hasNext())
            {
                layer = (Layer) it.next();
                sb.append(new StringBuffer().append("layerId=").append(layer.getID()).toString());
                if(it.hasNext())
                {
                    sb.append(" OR ");
                }
            }
            statement = connection.prepareStatement(sb.toString());
            statement.executeUpdate();
            
            statement.close();
            
            sb = new StringBuffer();
            sb.append("delete from layer where ");
            it = layers.iterator();
            while(it.hasNext())
            {
                layer = (Layer) it.next();
                // Matches the layer's own id column, not layerId.
                sb.append(new StringBuffer().append("id=").append(layer.getID()).toString());
                if(it.hasNext())
                {
                    sb.append(" OR ");
                }
            }
            statement = connection.prepareStatement(sb.toString());
            statement.executeUpdate();
            
            statement.close();
            connection.commit();
            
        } catch (Exception e) {
            e.printStackTrace();
            status = 0;
            try {
                if(connection!=null) connection.rollback();
            } catch (SQLException ex2) {
            }
        }
        finally{
            try {
                if(connection!=null) connection.close();
            } catch (SQLException ex1) {
            }
        }
        
        return status;
    }
    
    /**
     * Gets all map ids from the Map table.
     * 
     * @return A List of Long objects representing each 
     *          map ID in the Map table.
     * */
    public List getAllMapIds()
    {
        Connection connection=null;
        List mapIds = new ArrayList();
        try {
            connection = DatabaseManager.getConnection();
            
            PreparedStatement statement = connection.prepareStatement( "select id from Map");
            ResultSet rSet = statement.executeQuery();
            
            while( rSet.next() )
            {
                // Ids are boxed as Long; main unboxes them with longValue().
                mapIds.add(new Long(rSet.getLong(1)));
            }
            rSet.close();
            statement.close();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            try {
                if(connection!=null) connection.close();
            } catch (SQLException ex1) {
            }
        }
        // Also kept in lstAllMapIds. After a query failure the list is empty or partial.
        lstAllMapIds = mapIds;
        
        return mapIds;
    }
    
    private void handleLostLayers(long mapId)
    {
        System.out.println();
        System.out.println();
        System.out.println("Lost layers for map " + mapId + ":");
        Layer layer;
        Iterator it = lstLostLayers.iterator();
        while(it.hasNext())
        {
            layer = (Layer) it.next();
            // The id and name of every lost layer print on one shared line.
            System.out.print(Utilities.padString(Long.toString(layer.getID()), 15, 15));
            System.out.print(Utilities.padString(layer.getName(), 25, 25));
        }
        System.out.println();
        System.out.println();
        System.out.print("Remove lost layers: ");
        
        String input = readLine();
        // Only Y or YES, in any case, removes the layers; any other answer leaves them in place.
        if("Y".equalsIgnoreCase(input) || 
                "YES".equalsIgnoreCase(input))
        {
            int status = removeLayers(lstLostLayers);
            if(status==1)
            {
                System.out.println("Lost layers removed");
            }
            else
            {
                System.out.println("Could NOT remove lost layers");
            }
        }
    }
    
    public List getInvalidShapes(long mapId)
    {
        // List of Shape objects which have invalid
        // layer ID's
        List invalidShapes = new ArrayList();
        
        try 
        {
            DatabaseManager.getConnection().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return invalidShapes;
    }

    public static void main(String args[])
    {
        // Set before the first connection is requested below.
        DatabaseManager.setConfigFileName("RemoteDatabaseManagerConfig.xml");
        long mapId = 0;
        MapDataVerificationUtility mdvu = null;
        List allMapIds = null;
        List lostLayers = null;
        String input = null;
        try
        {
            System.out.println();
            System.out.println("Map Data Verification Utility");
            System.out.println();
            mdvu = new MapDataVerificationUtility();
            allMapIds = mdvu.getAllMapIds();
            System.out.println("Available map ids:");
            // i starts at 1 so that i%4==0 ends a line after every fourth id: eight ids print as
            // two rows of four.
            for(int i=1;i<=allMapIds.size();i++)
            {
                System.out.print(allMapIds.get(i-1));
                if(i%4==0)
                {
                    System.out.println();
                }
                else
                {
                    System.out.print(" ");
                }
            }

            System.out.println();
            System.out.println();
            System.out.print("Type the id of map to verify (or 0 for all): ");
            input = readLine();
            // Empty or non-numeric input goes to the NumberFormatException handler. 0 keeps the
            // full list; a non-zero id is used even if it was not listed.
            mapId = Long.parseLong(input);

            if(mapId!=0)
            {
               // This is the same list object as lstAllMapIds.
               allMapIds.clear();
               allMapIds.add(new Long(mapId)); 
            }

            StringBuffer result = new StringBuffer();
            System.out.println();
            System.out.println("Verifying map data.  Please wait.");
            System.out.println();

            Iterator it = allMapIds.iterator();
            while(it.hasNext())
            {
                // One star per map shows progress. Rows are buffered and the table prints after
                // the loop, because prompts from handleLostLayers can appear in between.
                System.out.print("*");
                mapId = ((Long)it.next()).longValue();
                lostLayers = mdvu.getLostLayers(mapId);
                mdvu.getShapeCount(mapId);
                mdvu.getCoordCount(mapId);
                // The row is built before any removal, so it shows the counts as found.
                result.append(mdvu.getResultString(mapId));
                // Prompts only when lost layers exist, so removeLayers always gets a non-empty
                // list here.
                if(lostLayers.size()>0)
                {
                    mdvu.handleLostLayers(mapId);
                }
                // Per-map state must be reset; otherwise getLostLayers adds this map's layers to
                // the next map's results.
                mdvu.clear();
            }

            System.out.println();
            System.out.println();
            mdvu.displayHeader();
            System.out.println(result.toString());
            
        }
        catch(NumberFormatException nfe)
        {
            System.out.println("'" + input + "' is not a valid map id");
        }

        // Exits with status 0 whether or not the entered id was valid.
        System.exit(0);
    }
}
