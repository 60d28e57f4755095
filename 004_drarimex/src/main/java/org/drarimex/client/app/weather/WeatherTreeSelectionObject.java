package org.drarimex.client.app.weather;

/** 
 * <h2>DESCRIPTION</h2>
 * This class holds the object that stores the information when a node in the tree is selected
 * 
 */
//simple class to hold the weather tree nodes
public class WeatherTreeSelectionObject  {

    // the weather tree's node
    private String weatherType = "";
    
    public WeatherTreeSelectionObject(String weatherType) {
        this.weatherType = weatherType;
    }
    
    public String getWeatherType() {
        String returnString = null;
        
        // The default empty type is reported as null, and a null type also returns null.
        if (!"".equals(this.weatherType))
        {
            returnString = this.weatherType;
        }
        
        return returnString;
    }
    
}
