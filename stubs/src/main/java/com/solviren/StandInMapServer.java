/*
 * Serves the map protocol over HTTP from local data. handle splits the raw query into a command
 * and a payload, and decrypts the payload when the query starts with e=1. It then either draws a
 * map image or has answer write the reply into an MQStringBuffer, which is encrypted again if the
 * request was. Any exception becomes a plain-text reply: status 501 for
 * UnsupportedOperationException, 400 otherwise. Sessions live in m_sessions under ids from a
 * counter, so CreateSession must precede commands that read a SessionID. Pixel and lat/lng
 * conversions in update and drawMap all go through degreesPerPixel, which depends on the scale,
 * the center latitude and the dpi.
 */
package com.solviren;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.Vector;
import javax.imageio.ImageIO;

/**
 * Stand-in for the map / geocode / route server that Exec talks to (the server itself can't be
 * had). A small HTTP server on this machine that reads Exec's requests
 * (GET .../mqserver.dll?e=0&Cmd=payload) in the same wire format and computes each answer from
 * the request: geocoding, reverse geocoding and search over the street segments of
 * gazetteer.txt (StandInGazetteer); map sessions, zoom/pan/center and pixel/lat-lng conversion by
 * arithmetic on the MapState; map images drawn from the gazetteer; straight-line routes.
 * The map is a plane around its center: scale 1:N at the DisplayState's dpi (72 by default).
 * It also answers WMS GetMap requests under /wms with a latitude/longitude grid image.
 * Start: java com.solviren.StandInMapServer [port] (default 8095).
 */
public class StandInMapServer implements HttpHandler
{
	static final double INCHES_PER_MILE = 63360.0;
	/** the speed of a straight-line route, for its maneuver times */
	static final double ROUTE_MPH = 30.0;

	HttpServer m_server;
	StandInGazetteer m_gazetteer;
	Hashtable m_sessions = new Hashtable();
	int m_nLastSessionId = 0;

	public static void main(String[] args) throws Exception
	{
		StandInMapServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8095);
		System.out.println("Stand-in map server at http://localhost:" + s.getPort() + "/mq/mqserver.dll");
	}

	/** Starts a server on the loopback interface; port 0 takes a free one. */
	public static StandInMapServer start(int nPort) throws IOException
	{
		StandInMapServer s = new StandInMapServer();
		s.m_gazetteer = new StandInGazetteer();
		s.m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), nPort), 0);
		s.m_server.createContext("/", s);
		s.m_server.createContext("/wms", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException { handleWms(ex); }
		});
		s.m_server.start();
		return s;
	}

	public int getPort() { return m_server.getAddress().getPort(); }

	public void stop() { m_server.stop(0); }

	public void handle(HttpExchange ex) throws IOException
	{
		byte[] reply;
		String strType = "text/plain";
		int nStatus = 200;
		try
		{
			// The raw query: decoding it would turn escaped separators into real ones.
			String strQuery = ex.getRequestURI().getRawQuery();
			int nAmp = strQuery.indexOf('&');
			int nEq = strQuery.indexOf('=', nAmp);
			boolean bEncrypted = strQuery.startsWith("e=1");
			String strCmd = strQuery.substring(nAmp + 1, nEq);
			String strPayload = strQuery.substring(nEq + 1);
			if (bEncrypted)
				strPayload = MQRandomShuffleEncryptor.decrypt(strPayload);
			URLStringTokenizer parser = new URLStringTokenizer(strPayload);
			if (strCmd.equals("GetMapFromSession.1") || strCmd.equals("GetMapDirect.1"))
			{
				Session ses = strCmd.equals("GetMapDirect.1") ? (Session) load(new Session(), parser) : session(parser);
				DisplayState ds = (DisplayState) load(new DisplayState(), parser);
				String strFormat = ds.m_ContentType.equals(ContentType.ContentTypePNG) ? "png"
					: ds.m_ContentType.equals(ContentType.ContentTypeGIF) ? "gif" : null;
				if (strFormat == null)
					throw new UnsupportedOperationException("Content type " + ds.m_ContentType + " is not supported by the stand-in server");
				strType = "image/" + strFormat;
				reply = drawMap((MapState) ses.getObject("MapState"), ds.m_nDPI, strFormat);
			}
			else
			{
				MQStringBuffer sb = new MQStringBuffer();
				answer(strCmd, parser, sb);
				String strReply = sb.toString();
				reply = (bEncrypted ? MQRandomShuffleEncryptor.encrypt(strReply) : strReply).getBytes("US-ASCII");
			}
		}
		catch (Exception e)
		{
			nStatus = e instanceof UnsupportedOperationException ? 501 : 400;
			reply = String.valueOf(e).getBytes("US-ASCII");
		}
		ex.getResponseHeaders().set("Content-Type", strType);
		ex.sendResponseHeaders(nStatus, reply.length == 0 ? -1 : reply.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply);
		out.close();
	}

	/**
	 * A WMS GetMap answer for the map's web map layers (config/WebMapServices.xml): a PNG of WIDTH x
	 * HEIGHT pixels on white (which the map makes transparent) with the latitude/longitude lines
	 * that cross the BBOX (minx,miny,maxx,maxy in degrees), each labelled with its value.
	 */
	static void handleWms(HttpExchange ex) throws IOException
	{
		Hashtable params = new Hashtable();
		String[] pairs = ex.getRequestURI().getQuery().split("&");
		for (int i = 0; i < pairs.length; i++)
		{
			int nEq = pairs[i].indexOf('=');
			if (nEq > 0)
				params.put(pairs[i].substring(0, nEq).toUpperCase(), pairs[i].substring(nEq + 1));
		}
		String[] bbox = ((String) params.get("BBOX")).split(",");
		double minx = Double.parseDouble(bbox[0]), miny = Double.parseDouble(bbox[1]);
		double maxx = Double.parseDouble(bbox[2]), maxy = Double.parseDouble(bbox[3]);
		int w = Integer.parseInt((String) params.get("WIDTH")), h = Integer.parseInt((String) params.get("HEIGHT"));
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setColor(new Color(200, 40, 40));
		double dStep = Math.pow(10, Math.floor(Math.log10(Math.max(maxx - minx, maxy - miny)))) / 2;
		for (double dLng = Math.ceil(minx / dStep) * dStep; dLng <= maxx; dLng += dStep)
		{
			int x = (int) Math.round((dLng - minx) / (maxx - minx) * w);
			g.drawLine(x, 0, x, h);
			g.drawString(String.valueOf((float) dLng), x + 2, 12);
		}
		for (double dLat = Math.ceil(miny / dStep) * dStep; dLat <= maxy; dLat += dStep)
		{
			int y = (int) Math.round((maxy - dLat) / (maxy - miny) * h);
			g.drawLine(0, y, w, y);
			g.drawString(String.valueOf((float) dLat), 2, y - 2);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		ex.getResponseHeaders().set("Content-Type", "image/png");
		ex.sendResponseHeaders(200, out.size());
		ex.getResponseBody().write(out.toByteArray());
		ex.getResponseBody().close();
	}

	static MQObject load(MQObject obj, URLStringTokenizer parser)
	{
		obj.LoadMe(parser, true);
		return obj;
	}

	/** Reads a SessionID and returns the stored session. */
	Session session(URLStringTokenizer parser) throws Exception
	{
		String strId = ((SessionID) load(new SessionID(), parser)).getSessionID();
		Session ses = (Session) m_sessions.get(strId);
		if (ses == null)
			throw new Exception("Unknown session " + strId);
		return ses;
	}

	void answer(String strCmd, URLStringTokenizer parser, MQStringBuffer sb) throws Exception
	{
		if (strCmd.equals("Geocode.1"))
		{
			Address a = parser.peekClassType().getClassName().equals("GeoAddress") ? new GeoAddress() : new Address();
			a.LoadMe(parser, true);
			locations(m_gazetteer.geocode(a)).SaveMe(sb, true);
		}
		else if (strCmd.equals("ReverseGeocode"))
		{
			Vector v = new Vector();
			GeoAddress ga = m_gazetteer.reverseGeocode(parser.nextAsLatLng());
			if (ga != null)
				v.add(ga);
			locations(v).SaveMe(sb, true);
		}
		else if (strCmd.equals("CreateSession"))
		{
			Session ses = (Session) load(new Session(), parser);
			if (ses.getObject("MapState") == null)
				ses.addOne(new MapState());
			String strId;
			synchronized (this)
			{
				strId = Integer.toString(++m_nLastSessionId);
				m_sessions.put(strId, ses);
			}
			SessionID id = new SessionID();
			id.setSessionID(strId);
			id.SaveMe(sb, true);
			ses.getObject("MapState").SaveMe(sb, true);
		}
		else if (strCmd.equals("GetSession.1"))
			session(parser).SaveMe(sb, true);
		else if (strCmd.equals("UpdateSession"))
		{
			Session ses = session(parser);
			update(ses, (Session) load(new Session(), parser), 72);
			ses.getObject("MapState").SaveMe(sb, true);
		}
		else if (strCmd.equals("UpdateSessionDirect.1"))
		{
			Session ses = new Session();
			Session in = (Session) load(new Session(), parser);
			update(ses, in, ((DisplayState) load(new DisplayState(), parser)).m_nDPI);
			ses.SaveMe(sb, true);
		}
		else if (strCmd.equals("DeleteSession"))
			m_sessions.remove(((SessionID) load(new SessionID(), parser)).getSessionID());
		else if (strCmd.equals("PixToLL") || strCmd.equals("LLToPix"))
		{
			boolean bToLL = strCmd.equals("PixToLL");
			MQObject in = load(bToLL ? (MQObject) new PointCollection() : new LatLngCollection(), parser);
			MapState ms = (MapState) load(new MapState(), parser);
			int nDPI = ((DisplayState) load(new DisplayState(), parser)).m_nDPI;
			PointCollection pts = bToLL ? (PointCollection) in : new PointCollection();
			LatLngCollection lls = bToLL ? new LatLngCollection() : (LatLngCollection) in;
			for (int i = 0; i < (bToLL ? pts.getSize() : lls.getSize()); i++)
				if (bToLL)
					lls.add(pixToLL(ms, nDPI, pts.getAt(i).getX(), pts.getAt(i).getY()));
				else
					pts.add(llToPix(ms, nDPI, lls.getAt(i)));
			(bToLL ? (MQObject) lls : pts).SaveMe(sb, true);
		}
		else if (strCmd.equals("GetServerInfo"))
			sb.m_sb.append(serverInfo(parser.nextAsLong()));
		else if (strCmd.equals("DoRoute.2"))
			route((LocationCollection) load(new LocationCollection(), parser),
				(RouteOptions) load(new RouteOptions(), parser)).SaveMe(sb, true);
		else if (strCmd.equals("Search"))
		{
			String strCriteria = parser.peekClassType().getClassName();
			Vector found;
			if (strCriteria.equals("RadiusSearchCriteria"))
			{
				RadiusSearchCriteria rc = (RadiusSearchCriteria) load(new RadiusSearchCriteria(), parser);
				found = m_gazetteer.searchRadius(rc.getCenter(), rc.getRadius(), rc.getMaxMatches());
			}
			else if (strCriteria.equals("RectSearchCriteria"))
			{
				RectSearchCriteria rc = (RectSearchCriteria) load(new RectSearchCriteria(), parser);
				found = m_gazetteer.searchRect(rc.getUpperLeft(), rc.getLowerRight(), rc.getMaxMatches());
			}
			else
				throw new UnsupportedOperationException(strCriteria + " is not supported by the stand-in server");
			FeatureCollection fc = new FeatureCollection();
			for (int i = 0; i < found.size(); i++)
				fc.add((Feature) found.get(i));
			fc.SaveMe(sb, true);
		}
		else
			throw new UnsupportedOperationException(strCmd + " is not supported by the stand-in server");
	}

	static LocationCollection locations(Vector v)
	{
		LocationCollection lc = new LocationCollection();
		for (int i = 0; i < v.size(); i++)
			lc.add((Location) v.get(i));
		return lc;
	}

	/**
	 * Puts the state objects of the update into the session, then applies its map command to the
	 * session's MapState.
	 */
	static void update(Session ses, Session upd, int nDPI) throws Exception
	{
		MapCommand cmd = null;
		for (int i = 0; i < upd.getSize(); i++)
			if (upd.getAt(i) instanceof MapCommand)
				cmd = (MapCommand) upd.getAt(i);
			else
				ses.addOne(upd.getAt(i));
		MapState ms = (MapState) ses.getObject("MapState");
		if (ms == null)
			ses.addOne(ms = new MapState());
		int w = ms.getWidthPixels(nDPI), h = ms.getHeightPixels(nDPI);
		if (cmd instanceof ZoomIn || cmd instanceof ZoomOut)
		{
			Point pt = cmd instanceof ZoomIn ? ((ZoomIn) cmd).getCenter() : ((ZoomOut) cmd).getCenter();
			if (pt.valid())
				ms.setCenter(pixToLL(ms, nDPI, pt.getX(), pt.getY()));
			ms.setMapScale(cmd instanceof ZoomIn ? Math.max(1, ms.getMapScale() / 2) : ms.getMapScale() * 2);
		}
		else if (cmd instanceof Center)
			ms.setCenter(pixToLL(ms, nDPI, ((Center) cmd).getCenter().getX(), ((Center) cmd).getCenter().getY()));
		else if (cmd instanceof CenterLatLng)
			ms.setCenter(((CenterLatLng) cmd).getCenterLL());
		else if (cmd instanceof Pan)
			ms.setCenter(pixToLL(ms, nDPI, w / 2.0 + ((Pan) cmd).m_ptDeltaXY.getX(), h / 2.0 + ((Pan) cmd).m_ptDeltaXY.getY()));
		else if (cmd instanceof ZoomToRect)
		{
			Point ul = ((ZoomToRect) cmd).m_ULpix, lr = ((ZoomToRect) cmd).m_LRpix;
			double dFactor = Math.max(Math.abs(lr.getX() - ul.getX()) / (double) w, Math.abs(lr.getY() - ul.getY()) / (double) h);
			ms.setCenter(pixToLL(ms, nDPI, (ul.getX() + lr.getX()) / 2.0, (ul.getY() + lr.getY()) / 2.0));
			ms.setMapScale(Math.max(1, (int) Math.round(ms.getMapScale() * dFactor)));
		}
		else if (cmd instanceof ZoomToRectLatLng)
		{
			LatLngCollection lls = new LatLngCollection();
			lls.add(((ZoomToRectLatLng) cmd).m_UL);
			lls.add(((ZoomToRectLatLng) cmd).m_LR);
			fit(ms, nDPI, lls, 1.0, false);
		}
		else if (cmd instanceof BestFitLL)
			fit(ms, nDPI, ((BestFitLL) cmd).getLatLngs(), ((BestFitLL) cmd).getScaleAdjustmentFactor(), ((BestFitLL) cmd).getKeepCenter());
		else if (cmd instanceof BestFit)
		{
			// fits the session's features
			LatLngCollection lls = new LatLngCollection();
			FeatureCollection fc = (FeatureCollection) ses.getObject("FeatureCollection");
			for (int i = 0; fc != null && i < fc.getSize(); i++)
			{
				Feature f = fc.getAt(i);
				if (f instanceof PointFeature)
					lls.add(((PointFeature) f).getCenterLatLng());
				else
					lls.append(f instanceof LineFeature ? ((LineFeature) f).getLatLngs() : ((PolygonFeature) f).getLatLngs());
			}
			fit(ms, nDPI, lls, ((BestFit) cmd).getScaleAdjustmentFactor(), ((BestFit) cmd).getKeepCenter());
		}
	}

	/** Centers the map on the points (unless bKeepCenter) at the scale that shows them all. */
	static void fit(MapState ms, int nDPI, LatLngCollection lls, double dFactor, boolean bKeepCenter) throws Exception
	{
		if (lls.getSize() == 0)
			return;
		double dMinLat = 90, dMaxLat = -90, dMinLng = 180, dMaxLng = -180;
		for (int i = 0; i < lls.getSize(); i++)
		{
			LatLng ll = lls.getAt(i);
			dMinLat = Math.min(dMinLat, ll.getLatitude());
			dMaxLat = Math.max(dMaxLat, ll.getLatitude());
			dMinLng = Math.min(dMinLng, ll.getLongitude());
			dMaxLng = Math.max(dMaxLng, ll.getLongitude());
		}
		if (bKeepCenter)
		{
			LatLng c = ms.getCenter();
			double dLat = Math.max(Math.abs(dMaxLat - c.getLatitude()), Math.abs(dMinLat - c.getLatitude()));
			double dLng = Math.max(Math.abs(dMaxLng - c.getLongitude()), Math.abs(dMinLng - c.getLongitude()));
			dMinLat = c.getLatitude() - dLat;
			dMaxLat = c.getLatitude() + dLat;
			dMinLng = c.getLongitude() - dLng;
			dMaxLng = c.getLongitude() + dLng;
		}
		ms.setCenter(new LatLng((dMinLat + dMaxLat) / 2, (dMinLng + dMaxLng) / 2));
		double dMilesPerLng = new DistanceApproximation().getMilesPerLngDeg(ms.getCenter().getLatitude());
		double dScale = Math.max((dMaxLat - dMinLat) * StandInGazetteer.MILES_PER_LAT_DEG / ms.getHeightInches(),
			(dMaxLng - dMinLng) * dMilesPerLng / ms.getWidthInches()) * INCHES_PER_MILE * dFactor;
		if (dScale >= 1)
			ms.setMapScale((int) Math.round(dScale));
	}

	/** Degrees of latitude [0] and longitude [1] in one pixel. */
	static double[] degreesPerPixel(MapState ms, int nDPI)
	{
		double dMilesPerPixel = ms.getMapScale() / (nDPI * INCHES_PER_MILE);
		return new double[] { dMilesPerPixel / StandInGazetteer.MILES_PER_LAT_DEG,
			dMilesPerPixel / new DistanceApproximation().getMilesPerLngDeg(ms.getCenter().getLatitude()) };
	}

	static LatLng pixToLL(MapState ms, int nDPI, double x, double y)
	{
		double[] d = degreesPerPixel(ms, nDPI);
		return new LatLng(ms.getCenter().getLatitude() - (y - ms.getHeightPixels(nDPI) / 2.0) * d[0],
			ms.getCenter().getLongitude() + (x - ms.getWidthPixels(nDPI) / 2.0) * d[1]);
	}

	static Point llToPix(MapState ms, int nDPI, LatLng ll)
	{
		double[] d = degreesPerPixel(ms, nDPI);
		return new Point((int) Math.round(ms.getWidthPixels(nDPI) / 2.0 + (ll.getLongitude() - ms.getCenter().getLongitude()) / d[1]),
			(int) Math.round(ms.getHeightPixels(nDPI) / 2.0 - (ll.getLatitude() - ms.getCenter().getLatitude()) / d[0]));
	}

	/** 0: the coverages, 1: the map data sector, both as XML computed from the gazetteer. */
	String serverInfo(long lType)
	{
		Vector segs = m_gazetteer.m_segments;
		if (lType == 0)
			return "<coverages><coverage name=\"" + StandInGazetteer.COVERAGE + "\" segments=\"" + segs.size() + "\"/></coverages>";
		double dMinLat = 90, dMaxLat = -90, dMinLng = 180, dMaxLng = -180;
		for (int i = 0; i < segs.size(); i++)
		{
			StandInGazetteer.Segment s = (StandInGazetteer.Segment) segs.get(i);
			dMinLat = Math.min(dMinLat, Math.min(s.m_ll1.getLatitude(), s.m_ll2.getLatitude()));
			dMaxLat = Math.max(dMaxLat, Math.max(s.m_ll1.getLatitude(), s.m_ll2.getLatitude()));
			dMinLng = Math.min(dMinLng, Math.min(s.m_ll1.getLongitude(), s.m_ll2.getLongitude()));
			dMaxLng = Math.max(dMaxLng, Math.max(s.m_ll1.getLongitude(), s.m_ll2.getLongitude()));
		}
		return "<sectors><sector coverage=\"" + StandInGazetteer.COVERAGE + "\" minlat=\"" + dMinLat + "\" minlng=\"" + dMinLng
			+ "\" maxlat=\"" + dMaxLat + "\" maxlng=\"" + dMaxLng + "\"/></sectors>";
	}

	/**
	 * A straight-line route: one TrekRoute a leg between consecutive locations, each with one
	 * maneuver heading from one to the next. Locations without a lat/lng are geocoded first.
	 */
	RouteResults route(LocationCollection lc, RouteOptions ro) throws Exception
	{
		RouteResults rr = new RouteResults();
		DistanceUnits du = ro.getNarrativeDistanceUnitType();
		String strUnits = du == DistanceUnits.KiloMeters ? "kilometers" : "miles";
		rr.setCoverageName(StandInGazetteer.COVERAGE);
		for (int i = 0; i < lc.getSize(); i++)
		{
			Location loc = lc.getAt(i);
			if (!(loc instanceof GeoAddress) || !((GeoAddress) loc).getLatLng().valid())
			{
				Vector v = loc instanceof Address ? m_gazetteer.geocode((Address) loc) : new Vector();
				if (v.size() == 0)
				{
					rr.setResultCode(RouteResultsCode.InvalidLocation);
					rr.getResultMessages().add("Location " + (i + 1) + " could not be geocoded.");
					return rr;
				}
				loc = (Location) v.get(0);
			}
			rr.getLocations().add(loc);
		}
		String[] headings = { "North", "Northeast", "East", "Southeast", "South", "Southwest", "West", "Northwest" };
		int[] codes = { Maneuver.NORTH_HEADING, Maneuver.NORTH_EAST_HEADING, Maneuver.EAST_HEADING, Maneuver.SOUTH_EAST_HEADING,
			Maneuver.SOUTH_HEADING, Maneuver.SOUTH_WEST_HEADING, Maneuver.WEST_HEADING, Maneuver.NORTH_WEST_HEADING };
		for (int i = 0; i + 1 < lc.getSize(); i++)
		{
			GeoAddress from = (GeoAddress) rr.getLocations().getAt(i), to = (GeoAddress) rr.getLocations().getAt(i + 1);
			LatLng llFrom = from.getLatLng(), llTo = to.getLatLng();
			double dMiles = llFrom.arcDistance(llTo);
			double dBearing = Math.toDegrees(Math.atan2(
				(llTo.getLongitude() - llFrom.getLongitude()) * new DistanceApproximation().getMilesPerLngDeg(llFrom.getLatitude()),
				(llTo.getLatitude() - llFrom.getLatitude()) * StandInGazetteer.MILES_PER_LAT_DEG));
			int nHeading = (int) Math.round((dBearing + 360) / 45) % 8;
			String strTo = to.getStreet().length() > 0 ? to.getStreet() : to.getCity();
			Maneuver m = new Maneuver();
			m.setTurnType(Maneuver.TURN_TYPE_STRAIGHT);
			m.setDirection(codes[nHeading]);
			m.setDistance((float) llFrom.arcDistance(llTo, du));
			m.setTime((int) Math.round(dMiles / ROUTE_MPH * 3600));
			m.setNarrative("Go " + headings[nHeading] + " " + Math.round(m.getDistance() * 100) / 100.0 + " " + strUnits + " to " + strTo + ".");
			m.getStreets().add(strTo);
			m.getShapePoints().add(llFrom);
			m.getShapePoints().add(llTo);
			TrekRoute tr = new TrekRoute();
			tr.getManeuvers().add(m);
			rr.getTrekRoutes().add(tr);
		}
		rr.setResultCode(RouteResultsCode.Success);
		return rr;
	}

	/** The map: the gazetteer's streets with their names on a plain ground, with a 0.01 degree grid. */
	byte[] drawMap(MapState ms, int nDPI, String strFormat) throws IOException
	{
		int w = ms.getWidthPixels(nDPI), h = ms.getHeightPixels(nDPI);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(242, 239, 233));
		g.fillRect(0, 0, w, h);
		LatLng ul = pixToLL(ms, nDPI, 0, 0), lr = pixToLL(ms, nDPI, w, h);
		g.setColor(new Color(210, 210, 225));
		for (double dLat = Math.ceil(lr.getLatitude() * 100) / 100; dLat <= ul.getLatitude() && (ul.getLatitude() - lr.getLatitude()) < 5; dLat += 0.01)
		{
			int y = llToPix(ms, nDPI, new LatLng(dLat, ul.getLongitude())).getY();
			g.drawLine(0, y, w, y);
		}
		for (double dLng = Math.ceil(ul.getLongitude() * 100) / 100; dLng <= lr.getLongitude() && (lr.getLongitude() - ul.getLongitude()) < 5; dLng += 0.01)
		{
			int x = llToPix(ms, nDPI, new LatLng(ul.getLatitude(), dLng)).getX();
			g.drawLine(x, 0, x, h);
		}
		g.setStroke(new BasicStroke(3));
		Vector segs = m_gazetteer.m_segments;
		for (int i = 0; i < segs.size(); i++)
		{
			StandInGazetteer.Segment s = (StandInGazetteer.Segment) segs.get(i);
			Point p1 = llToPix(ms, nDPI, s.m_ll1), p2 = llToPix(ms, nDPI, s.m_ll2);
			g.setColor(Color.GRAY);
			g.drawLine(p1.getX(), p1.getY(), p2.getX(), p2.getY());
			g.setColor(Color.DARK_GRAY);
			g.drawString(s.m_strStreet, (p1.getX() + p2.getX()) / 2 + 4, (p1.getY() + p2.getY()) / 2 - 4);
		}
		g.drawString("1:" + ms.getMapScale(), 4, h - 4);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, strFormat, out);
		return out.toByteArray();
	}
}
