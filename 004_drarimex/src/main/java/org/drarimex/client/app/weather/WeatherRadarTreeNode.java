package org.drarimex.client.app.weather;

/** 
 * <h2>DESCRIPTION</h2>
 * This concrete class is the radar node for the weather tree.
 *  
 */

public class WeatherRadarTreeNode extends WeatherTreeNode {
    
    //constructor
    public WeatherRadarTreeNode() {
        // Uses the shared RADAR_NODE constant as its type so library type lookups find it.
        super(WeatherTreeNodeLibrary.RADAR_NODE);
    }
    
}
