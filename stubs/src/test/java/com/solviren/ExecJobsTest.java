/*
 * Runs the jobs of one shared Exec against a StandInMapServer that is started once before all
 * tests and stopped after them, with Exec given the port the server reports; it covers geocoding,
 * reverse geocoding, zoom and pan within a 400 by 300 session map, map images by URL and as bytes,
 * routing, and radius and rectangle searches, and checks each result against fixed expected
 * values.
 */
package com.solviren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URL;
import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Each job of Exec against the stand-in map server. */
public class ExecJobsTest
{
	static StandInMapServer server;
	static Exec exec;

	@BeforeClass
	public static void startServer() throws Exception
	{
		server = StandInMapServer.start(0);
		exec = new Exec("localhost", "mq", server.getPort());
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop();
	}

	static Address address(String strStreet, String strCity, String strState)
	{
		Address a = new Address();
		a.setStreet(strStreet);
		a.setCity(strCity);
		a.setState(strState);
		return a;
	}

	static String newSession(MapState ms) throws Exception
	{
		ms.setWidthPixels(400);
		ms.setHeightPixels(300);
		ms.setCenter(new LatLng(38.8462, -77.3027));
		ms.setMapScale(24000);
		Session ses = new Session();
		ses.addOne(ms);
		return exec.createSessionEx(ses);
	}

	@Test
	public void geocode() throws Exception
	{
		LocationCollection found = new LocationCollection();
		exec.geocode(address("50 Main St, Apt #2", "Fairfax", "VA"), found);
		GeoAddress g = (GeoAddress) found.getAt(0);
		assertEquals("50 MAIN ST", g.getStreet());
		assertEquals("22030", g.getPostalCode());
		assertEquals(-77.3027, g.getLatLng().getLongitude(), 0.0001);
		assertEquals("L1AAX", g.getResultCode());
	}

	@Test
	public void reverseGeocode() throws Exception
	{
		LocationCollection found = new LocationCollection();
		exec.reverseGeocode(new LatLng(38.8465, -77.2953), found, "gazetteer", "gazetteer");
		GeoAddress g = (GeoAddress) found.getAt(0);
		assertEquals("150 MAIN ST", g.getStreet());
		assertEquals("FAIRFAX", g.getCity());
	}

	@Test
	public void sessionZoomAndPan() throws Exception
	{
		MapState ms = new MapState();
		String id = newSession(ms);
		exec.zoomIn(id, ms, ms);
		assertEquals(12000, ms.getMapScale());
		LatLng east = new LatLng();
		exec.pixToLL(new Point(300, 150), east, ms, new DisplayState());
		exec.pan(id, 100, 0, ms, ms);
		MapState stored = new MapState();
		exec.getSession(id, stored);
		assertEquals(east.getLongitude(), stored.getCenter().getLongitude(), 2e-6);
		assertEquals(38.8462, stored.getCenter().getLatitude(), 1e-9);
	}

	@Test
	public void mapImage() throws Exception
	{
		String id = newSession(new MapState());
		BufferedImage img = ImageIO.read(new URL(exec.getMapFromSessionURL(id)));
		assertEquals(400, img.getWidth());
		assertEquals(300, img.getHeight());
		img = ImageIO.read(new ByteArrayInputStream(exec.getMapImageFromSession(id)));
		assertEquals(400, img.getWidth());
	}

	@Test
	public void route() throws Exception
	{
		LocationCollection lc = new LocationCollection();
		lc.add(address("50 Main St", "Fairfax", "VA"));
		lc.add(address("1400 Pennsylvania Ave NW", "Washington", "DC"));
		RouteResults rr = new RouteResults();
		exec.doRoute(lc, new RouteOptions(), rr, "");
		assertEquals(RouteResultsCode.Success.intValue(), rr.getResultCode().intValue());
		LatLng from = ((GeoAddress) rr.getLocations().getAt(0)).getLatLng();
		LatLng to = ((GeoAddress) rr.getLocations().getAt(1)).getLatLng();
		assertEquals(from.arcDistance(to), rr.getDistance(), 0.01);
		Maneuver m = rr.getTrekRoutes().item(0).getManeuvers().item(0);
		assertEquals(Maneuver.EAST_HEADING, m.getDirection());
		assertEquals(2, m.getShapePoints().getSize());
	}

	@Test
	public void search() throws Exception
	{
		RadiusSearchCriteria rc = new RadiusSearchCriteria();
		rc.setCenter(new LatLng(38.8462, -77.3027));
		rc.setRadius(0.3);
		rc.setMaxMatches(2);
		FeatureCollection fc = new FeatureCollection();
		exec.search(rc, fc, "gazetteer", null, null, null);
		assertEquals(2, fc.getSize());
		assertEquals(1, fc.getAt(0).getGEFID());
		RectSearchCriteria rect = new RectSearchCriteria();
		rect.setUpperLeft(new LatLng(38.91, -77.04));
		rect.setLowerRight(new LatLng(38.89, -77.02));
		rect.setMaxMatches(10);
		fc = new FeatureCollection();
		exec.search(rect, fc, "gazetteer", null, null, null);
		assertEquals(4, fc.getSize());
		assertTrue(fc.getAt(0) instanceof LineFeature);
	}
}
