package org.drarimex.client.app.weather;

/** 
 * <h2>DESCRIPTION</h2>
 * This is the base class for the tree nodes contained in the WeatherTreeNodeLibrary.
 *  
 */
public class WeatherTreeNode {
    
    private String nodeType      = null;
    
    public WeatherTreeNode(String nodeType)
    {
        // The type is fixed here; there is no setter.
        this.nodeType = nodeType;
    }
    
    public String getNodeType()
    {
        return this.nodeType;
    }
}
