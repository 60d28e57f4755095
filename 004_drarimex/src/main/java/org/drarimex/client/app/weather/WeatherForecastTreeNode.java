package org.drarimex.client.app.weather;

/**
 *  <p>
 * This class represents a weather forecast node used within the tree view.
 * It maintains information such as the zip, city, state, and forecast period.
 * </p>
 */
public class WeatherForecastTreeNode extends WeatherTreeNode
{
	//constants
	public static final String DAY_NODE = "day";
	public static final String HOUR_NODE = "hour";

	//member variables
	private String forecastDay = "";
	private String forecastHour = "";
	private String zipCode = "";
	private String state = "";
	private String city = "";
	/**
	 * Holds DAY_NODE or HOUR_NODE, depending on which constructor ran.
	 */
	private String forecastType = "";//day or hour

	private String weekDay = null;
	private String time = null;

	/**
	 * Constructs an hour tree node
	 */
	public WeatherForecastTreeNode(String forecastDay, String forecastHour, String state, String city, String zipCode, String weekDay, String time)
	{
		super("forecast");

		this.forecastDay = forecastDay;
		this.forecastHour = forecastHour;
		this.state = state;
		this.city = city;
		this.zipCode = zipCode;
		this.weekDay = weekDay;
		this.time = time;
		// Hour nodes keep every argument.
		forecastType = HOUR_NODE;
	}

	/**
	 * Constructs a day tree node
	 */
	public WeatherForecastTreeNode(String forecastDay, String forecastHour, String state, String city, String weekDay)
	{
		super("forecast");

		this.forecastDay = forecastDay;
		this.weekDay = weekDay;
		// Only forecastDay and weekDay are kept here. Hour, state, city and zip stay "", and time
		// stays null.
		forecastType = DAY_NODE;
	}

	public String getForecastType()
	{
		return forecastType;
	}

	public String getForecastHour()
	{
		return forecastHour;
	}

	public String getForecastDay()
	{
		return forecastDay;
	}

	public String getZipCode()
	{
		return zipCode;
	}

	public String getState()
	{
		return state;
	}

	public String getCity()
	{
		return city;
	}

	public String getTime()
	{
		return time;
	}

	public String getWeekDay()
	{
		return weekDay;
	}

}
