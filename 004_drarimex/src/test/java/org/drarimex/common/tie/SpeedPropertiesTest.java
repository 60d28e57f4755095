/*
 * Checks that speed values convert by unit id through WeatherConversionAndValidation, both in one
 * step and when chained through a third unit.
 */
package org.drarimex.common.tie;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Speed conversions as the weather display asks for them by unit ids. */
public class SpeedPropertiesTest
{
	/**
	 * Hands the value over as a single String argument and names SpeedProperties as the class that
	 * does the conversion.
	 */
	private static double convert(long from, long to, String value)
	{
		return WeatherConversionAndValidation.doConversion(from, to, new Object[] {value},
				new Class[] {String.class}, SpeedProperties.class.getName());
	}

	@Test
	public void directConversionFromUnit9To10AgreesWithGoingThroughUnit8()
	{
		// Converts 10 from unit 9 to unit 8, then converts that result on to unit 10. The direct
		// conversion from 9 to 10 must agree with it within 0.05, which leaves room for rounding
		// in the middle step.
		double viaUnit8 = convert(8, 10, String.valueOf(convert(9, 8, "10")));
		assertEquals(viaUnit8, convert(9, 10, "10"), 0.05);
	}

	@Test
	public void milesPerHourConvertToMoreKilometresPerHour()
	{
		// Unit 8 to unit 9 multiplies by about 1.609, so 10 becomes 16.09. The reverse conversion
		// brings 16.09 back to 10.
		assertEquals(16.09, convert(8, 9, "10"), 0.01);
		assertEquals(10, convert(9, 8, "16.09"), 0.01);
	}
}
