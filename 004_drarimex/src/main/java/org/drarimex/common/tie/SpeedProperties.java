package org.drarimex.common.tie;

import java.util.Vector;

public class SpeedProperties extends WeatherUnitProperty
{
	/**
	 * Accepts whatever Double.parseDouble accepts, such as "12.5" or "1e3". unitIds is not used.
	 */
	public void validate(String value, Vector unitIds)
		throws NumberFormatException {
		Double.parseDouble(value);//check to see if its a double, will throw an exception if its not
	}

	/*
	 * Not implemented; always returns null.
	 */
	public String getImageFileName(TIEWeatherProperty p, String unit,
			String value) {
		return null;
	}

	/**
	 * Converters throw NumberFormatException on text that is not a number. Unit 8 is MPH and unit 9
	 * KPH (WeatherDataServer.UNITSID_MPH, table WeatherUnits). Example: "16.09" gives about 10.
	 */
	public static double convert_9_8( String value ) //convert km to miles
	{
		return( Double.parseDouble( value ) * .62137 );
	}
	
	/**
	 * convert_9_10 and convert_10_9 share the factor 1.852, so each undoes the other and agrees with
	 * going through unit 8. The 8/10 pair does the same with 1.152.
	 */
	public static double convert_9_10( String value )
	{
		return( Double.parseDouble( value ) / 1.852 );
	}

	public static double convert_8_9( String value ) //convert miles to km
	{
		// Example: "1.0" gives 1.609344.
		return( Double.parseDouble( value ) * 1.609344 );
	}

	public static double convert_8_10( String value )
	{
		return( Double.parseDouble( value ) / 1.152  );
	}

	public static double convert_10_8( String value )
	{
		return( Double.parseDouble( value ) * 1.152 );
	}
	public static double convert_10_9( String value )
	{
		return( Double.parseDouble( value ) * 1.852 );
	}	
}
