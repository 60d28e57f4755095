package org.drarimex.client.app.weather;

/** 
* Represents an Alert node.
*/
public class WeatherAlertTreeNode extends WeatherTreeNode
{


	/**
	 * Simple constructor for a weatherAlertTreeNode
	 * The header "alert" is passed to the super constructer as a String
	 */
	public WeatherAlertTreeNode()
	{

		// The superclass receives the fixed header string "alert" for every instance.
		super("alert");

	}

}
