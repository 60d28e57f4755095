package org.drarimex.common.tie;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** The incident's weather observations as the Weather view shows them. */
public class WeatherDataHandlerTest
{
	@Test
	public void unitLinkOnAnUnconvertibleValueKeepsItsStoredUnit()
	{
		TIEWeatherProperty type = new TIEWeatherProperty("Air Temperature", 1);
		type.setName("Air Temperature");
		Vector units = new Vector();
		units.add(new TIEWeatherUnit("F", 2));
		units.add(new TIEWeatherUnit("C", 1));
		type.setAllowedUnits(units);
		Vector types = new Vector();
		types.add(type);
		// a stored property without a validation class, so it can't be converted
		TIEWeatherProperty stored = new TIEWeatherProperty("Air Temperature", 1);
		stored.setName("Air Temperature");
		stored.setValue("46");
		stored.setWeatherUnitsId(2);
		stored.setUnits("F");
		TIEWO_DataObject observation = new TIEWO_DataObject();
		Vector properties = new Vector();
		properties.add(stored);
		observation.setWeatherPropertiesVector(properties);
		Vector observations = new Vector();
		observations.add(observation);
		WeatherDataHandler handler = new WeatherDataHandler(types, types, observations, null);
		// the cell's unit link, clicked once
		handler.updateMatrixAt(0, 0, 1);
		String html = handler.getDisplayHTML(observations);
		assertTrue(html, html.contains("46&nbsp") && html.contains("(F)"));
		assertFalse(html, html.contains("(C)"));
	}
}
