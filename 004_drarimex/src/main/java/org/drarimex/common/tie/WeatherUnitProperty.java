package org.drarimex.common.tie;

import java.util.Vector;

/**
 *<p>Title: Weather Unit Property Abstract Class</p>
 *
 *<p>Description: The class that Weather Property Objects can extend</p>
 */
public abstract class WeatherUnitProperty {
	/**
	 * A bad value is reported by throwing NumberFormatException.
	 */
	public abstract void validate(String value, Vector validationData) throws NumberFormatException;
	/**
	 * Signature must match the reflective lookup in WeatherDataHandler.getImageFileName.
	 */
	public abstract String getImageFileName(TIEWeatherProperty prop, String value, String descriptor);
}
