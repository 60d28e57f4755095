package org.drarimex.common.tie;

import java.util.Vector;

/**
 * Validator for values that carry no unit. validate never throws, so every string passes,
 * including empty ones.
 */
public class NoUnitValidation extends WeatherUnitProperty
{
	public NoUnitValidation()
	{
	}

	// Values without a unit are accepted as they are
	public void validate(String value, Vector unitIds) throws NumberFormatException
	{

	}

	/*
	 * Not implemented; always returns null.
	 */
	public String getImageFileName(TIEWeatherProperty p, String unit, String value)
	{
		return null;
	}


}
