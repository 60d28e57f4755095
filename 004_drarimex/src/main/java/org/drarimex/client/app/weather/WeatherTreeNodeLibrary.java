package org.drarimex.client.app.weather;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/** 
 * <h2>DESCRIPTION</h2>
 * WeatherTreeNodeLibrary holds ordered TreeNode objects and can add, find, delete or produce the
 * nodes as required.
 * 
 */

public class WeatherTreeNodeLibrary   {

    // node types
    public static final String RADAR_NODE = "radar";
    public static final String ALERT_NODE = "alert";
    public static final String FORECAST_NODE = "forecast";
    public static final String TITLE_NODE = "title";
    
    // node list
    private Vector nodeList = new java.util.Vector();
    
    // the zip code for this library
    private String zipCode = null;
    
    // constructor for WeatherTreeNodeLibrary
    public WeatherTreeNodeLibrary() {
    }
    
    //Add a node
    public void addNode(WeatherTreeNode weatherTreeNode) {
        // Insertion order is kept and duplicates are stored; lookups return every copy in that
        // order.
        this.nodeList.add(weatherTreeNode);
    }
    
    //Remove all nodes
    public void purgeNodeLibrary() {
        // This clears the nodes only; the zip code is kept.
        this.nodeList.removeAllElements();
    }
    
   /**
    * Get all of the nodes of the specified type
    * @param nodeType the type of tree node to get
    * @return an ArrayList containing the nodes
    */
    public ArrayList getNodesOfType(String nodeType) {
        // Always returns a new list, empty when nothing matches, in insertion order.
        ArrayList returnNodes = new ArrayList();
        Iterator iter = null;
        
        int nodeListSize = this.nodeList.size();
        
        //get all nodes in the node library
        for (int i = 0; i < nodeListSize ; i++)
        {
            WeatherTreeNode node = (WeatherTreeNode)this.nodeList.get(i);
                
            if (nodeType == node.getNodeType())
            {
                returnNodes.add(node);
            }
        }
        
        return returnNodes;
    }
    
   /**
    * Get the forecast nodes corresponding to the requested forecast type.
    * @param forecastType the forecast type to retrieve
    * @return ArrayList of retrieved forecast nodes 
    */
    public ArrayList getForecastNodesOfType(String forecastType) {
        ArrayList returnNodes = new ArrayList();
        
        ArrayList allForecastNodes = getNodesOfType(WeatherTreeNodeLibrary.FORECAST_NODE);
        
        Iterator iter = null;
        
        int libSize = allForecastNodes.size();
        
        //get all forecast nodes of given type
        for (int i = 0; i < libSize; i++)
        {
            // Every node typed FORECAST_NODE must be a WeatherForecastTreeNode, or this cast
            // throws ClassCastException.
            WeatherForecastTreeNode forecastNode = (WeatherForecastTreeNode)allForecastNodes.get(i);

            if (forecastType == null ? forecastNode.getForecastType() == null
                                     : forecastType.equals(forecastNode.getForecastType()))
            {
                returnNodes.add(forecastNode);
            }
        }
        
        return returnNodes;
        
    }

   /**
    * Get the  forecast hourly nodes for given weekday
    * @param weekDay the weekday for which to retrieve nodes
    * @return ArrayList of retrieved forecast nodes 
    */
    public ArrayList getForecastHourNodesForDay(String weekDay) {
        ArrayList returnNodes = new ArrayList();
        
        // Hourly nodes are those whose forecast type is "hour".
        ArrayList allForecastNodes = getForecastNodesOfType("hour");
        
        int libSize = allForecastNodes.size();
        
        Iterator iter = null;

        //get all forecast nodes of given type
        for (int i = 0; i < libSize; i++)
        {
            WeatherForecastTreeNode forecastNode = (WeatherForecastTreeNode)allForecastNodes.get(i);
            
            if (weekDay == null ? forecastNode.getWeekDay() == null
                                : weekDay.equals(forecastNode.getWeekDay()))
            {
                returnNodes.add(forecastNode);
            }
        }
        
        return returnNodes;

    }
 
   /**
    * Return the selected forecast hour node (defined by its day of week and hour).
    * @param weekDay day if the week
    * @param time the selected time
    * @return the selected forecast node
    */
    public WeatherForecastTreeNode getSelectedForecastNode(String weekDay, String time) {
        WeatherForecastTreeNode selectedNode = null;

        // A null weekDay or time yields null. Otherwise the first matching hour node in insertion
        // order is returned, or null if none matches.
        if (weekDay != null)
        {
            ArrayList forecastNodes = getForecastHourNodesForDay(weekDay);
            
            if (time != null)
            {
                int listSize = forecastNodes.size();
                
                Iterator iter = null;
                
                //get all forecast nodes of given type
                for (int i = 0; i < listSize; i++)
                {
                    WeatherForecastTreeNode forecastNode = (WeatherForecastTreeNode)
                                                            forecastNodes.get(i);
                    
                    if(time.equals(forecastNode.getTime()))
                    {
                        return forecastNode;
                    }
                }
            }
        }

        
        return selectedNode;
    }

   /**
    * @return the zip code
    */
    public String getZipCode() {
        return this.zipCode;
    }
    
    public void setZipCode(String zipCode)
    {
        this.zipCode = zipCode;
    }
    
   /**
    * @return the number of nodes in the library
    */
    public int getLibrarySize()
    {
        // Counts nodes of every type.
        return this.nodeList.size();
    }
}
