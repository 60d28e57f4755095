/*
 * Round trips of the wire format. MQStringBuffer ends every field with a comma and URL-escapes it,
 * URLStringTokenizer reads the fields back in order, and a saved ZoomToRectLatLng loads into the
 * same corners.
 */
package com.solviren;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WireFormatTest
{
	@Test
	public void arcDistanceInMilesAndKilometers() throws Exception
	{
		LatLng a = new LatLng(0, 0), b = new LatLng(0, 1);
		// One degree of longitude on the equator is about 69.17 miles, the factor
		// DistanceApproximation also uses.
		assertEquals(69.17, a.arcDistance(b), 0.01);
		// 69.17 miles is about 111.32 km; the wider tolerance allows for the error growing with
		// the factor.
		assertEquals(69.17 * 1.609344, a.arcDistance(b, DistanceUnits.KiloMeters), 0.02);
		assertEquals(0.0, a.arcDistance(new LatLng(0, 0)), 0.0);
	}

	@Test
	public void stringsAreEscapedAndReadBack()
	{
		MQStringBuffer sb = new MQStringBuffer();
		sb.append("1 Main St, Apt #2");
		sb.append("a+b:c%");
		sb.append("");
		sb.append(5);
		// A space becomes '+', while ',', '#', '+', ':' and '%' become %2C, %23, %2B, %3A and %25;
		// the empty string still takes an empty field and its comma.
		assertEquals("1+Main+St%2C+Apt+%232,a%2Bb%3Ac%25,,5,", sb.toString());
		URLStringTokenizer parser = new URLStringTokenizer(sb.toString());
		assertEquals("1 Main St, Apt #2", parser.nextToken());
		assertEquals("a+b:c%", parser.nextToken());
		assertEquals("", parser.nextToken());
		assertEquals(5, parser.nextAsInt());
	}

	@Test
	public void aCommaOrColonFieldIsReadBack()
	{
		MQStringBuffer sb = new MQStringBuffer();
		// A field holding only a separator character must come back whole and must not split the
		// stream.
		sb.append(",");
		sb.append(":");
		sb.append(7);
		URLStringTokenizer parser = new URLStringTokenizer(sb.toString());
		assertEquals(",", parser.nextToken());
		assertEquals(":", parser.nextToken());
		assertEquals(7, parser.nextAsInt());
	}

	@Test
	public void aZoomRectangleIsReadBackIntoTheCallersCorners()
	{
		ZoomToRectLatLng zoom = new ZoomToRectLatLng();
		// The upper left corner is given first, and the text "lat,lng lat,lng" shows both come
		// back unswapped.
		zoom.setRect(new LatLng(38.9, -77.4), new LatLng(38.8, -77.2));
		MQStringBuffer sb = new MQStringBuffer();
		zoom.SaveMe(sb, false);
		ZoomToRectLatLng read = new ZoomToRectLatLng();
		read.LoadMe(new URLStringTokenizer(sb.toString()), false);
		LatLng ul = new LatLng(), lr = new LatLng();
		read.getRect(ul, lr);
		assertEquals("38.9,-77.4 38.8,-77.2", ul + " " + lr);
	}
}
