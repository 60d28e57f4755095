package org.drarimex.common.weather;

/**
 * Raised when weather data cannot be fetched, parsed or converted.
 */
public class WeatherException extends Exception
{
	public WeatherException()
	{
		super();
	}

	public WeatherException(String s)
	{
		super(s);
	}
}
