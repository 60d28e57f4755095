/*
 * Sends requests to a map server over HTTP GET on a raw socket and loads the answers into the
 * caller's map, route, geocode and search objects. Each request method writes its argument objects
 * into an MQStringBuffer, adds authentication data through getAuthentication, stores the text in
 * m_IOMem and calls makeAPICall. makeAPICall builds the URL, encrypts the payload when encryption
 * type 1 is set, sends it directly or through the proxy, and returns the response body. That body
 * is handed to a URLStringTokenizer and read by the target objects' LoadMe methods. Because
 * m_IOMem is one instance field written by every request method and read by makeAPICall, two
 * requests running at once on one instance would share that buffer.
 */
package com.solviren;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.Socket;
import java.net.URL;
import java.util.Date;
import java.util.Random;

import java.util.Base64;

/**
 * Holds the connection settings (server, port, path, proxy, credentials, encryption type, socket
 * timeout) and the payload buffer of the current request. It implements Serializable, so every
 * non-static field, including m_IOMem and the Random, is part of its serialized form.
 */
public class Exec implements Serializable
{
	/**
	 * Resource name that makeAPICall places after the server path in every request URL it sends;
	 * the URL-building methods write the same name out literally instead of reading this field.
	 */
	static String m_strServer = "mqserver.dll";
	static String m_strMETHOD_GET = "GET";
	static String m_strMETHOD_POST = "POST";
	static char m_cGET = 'G';
	static char m_cPOST = 'P';
	String m_strHTTPMapServer;
	String m_strPathToServer;
	int m_nHTTPPort;
	/**
	 * An empty name means no proxy, so makeAPICall connects straight to the map server; any
	 * non-empty name makes it open the socket to this host and m_nHTTPProxyPort instead.
	 */
	String m_strHTTPProxyServer = new String("");
	int m_nHTTPProxyPort = 0;
	String m_strProxyServerUser = new String("");
	String m_strProxyServerPassword = new String("");
	/**
	 * Sent as the e= parameter of every request. Only the value 1 makes the payload go through
	 * MQRandomShuffleEncryptor.encrypt and the response body through decrypt; every other value
	 * sends and reads plain text.
	 */
	long m_lEncryptionType;
	/**
	 * Read timeout in seconds; makeAPICall applies it only when it is positive, so 0 or a negative
	 * value leaves the socket without a read timeout.
	 */
	long m_lSocketTimeout;
	/**
	 * When empty, getAuthentication sends no password at all; when set, it is encrypted before it
	 * goes into the payload.
	 */
	String m_strPassword = "";
	String m_strClientId = "";
	/**
	 * setTransactionInfo keeps this at 32 characters or fewer.
	 */
	String m_strXInfo = "";
	/**
	 * Compared against header text that has already been upper-cased, so it matches whatever
	 * capitalization the server uses for the header name.
	 */
	private String sContentLength = "CONTENT-LENGTH:";
	/**
	 * Payload of the request being built. Each request method replaces it with a new buffer, fills
	 * it, and only then calls makeAPICall, which copies it into the URL. It is null until the
	 * first request, and the URL-building methods never touch it.
	 */
	StringBuffer m_IOMem = null;
	/**
	 * Supplies the random integer that getAuthentication appends after the authentication data of
	 * each payload.
	 */
	Random m_rand;
	
	/**
	 * Defaults: host localhost, port 80, server path mq, no proxy, encryption type 0 and no socket
	 * timeout.
	 */
	public Exec()
	{
		m_nHTTPPort = 80;
		m_strHTTPMapServer = new String("localhost");
		m_strPathToServer = new String("mq");
		m_strHTTPProxyServer = new String("");
		m_nHTTPProxyPort = 0;
		m_strProxyServerUser = new String("");
		m_strProxyServerPassword = new String("");
		m_lEncryptionType = 0;
		m_lSocketTimeout = 0;
		Date dt = new Date();
		// The seed is the current time in milliseconds, so two instances created in the same
		// millisecond draw the same sequence of random integers.
		m_rand = new Random(dt.getTime());
	}
	/**
	 * Same defaults as the no-argument constructor, with only the host replaced; copying through
	 * new String throws NullPointerException for a null name.
	 */
	public Exec(String strMapServerName)
	{
		m_nHTTPPort = 80;
		m_strHTTPMapServer = new String(strMapServerName);
		m_strPathToServer = new String("mq");
		m_strHTTPProxyServer = new String("");
		m_nHTTPProxyPort = 0;
		m_strProxyServerUser = new String("");
		m_strProxyServerPassword = new String("");
		m_lEncryptionType = 0;
		m_lSocketTimeout = 0;
		Date dt = new Date();
		m_rand = new Random(dt.getTime());
	}
	/**
	 * Same defaults as the no-argument constructor, with the host and port taken from the
	 * arguments.
	 */
	public Exec(String strMapServerName, int nPort)
	{
		m_nHTTPPort = nPort;
		m_strHTTPMapServer = new String(strMapServerName);
		m_strPathToServer = new String("mq");
		m_strHTTPProxyServer = new String("");
		m_nHTTPProxyPort = 0;
		m_strProxyServerUser = new String("");
		m_strProxyServerPassword = new String("");
		m_lEncryptionType = 0;
		m_lSocketTimeout = 0;
		Date dt = new Date();
		m_rand = new Random(dt.getTime());
	}
	/**
	 * Keeps port 80 and replaces the host and the server path.
	 */
	public Exec(String strMapServerName, String strPathToServer)
	{
		m_nHTTPPort = 80;
		m_strHTTPMapServer = new String(strMapServerName);
		m_strPathToServer = new String(strPathToServer);
		m_strHTTPProxyServer = new String("");
		m_nHTTPProxyPort = 0;
		m_strProxyServerUser = new String("");
		m_strProxyServerPassword = new String("");
		m_lEncryptionType = 0;
		m_lSocketTimeout = 0;
		Date dt = new Date();
		m_rand = new Random(dt.getTime());
	}
	public Exec(String strMapServerName, String strPathToServer, int nPort)
	{
		m_nHTTPPort = nPort;
		m_strHTTPMapServer = new String(strMapServerName);
		m_strPathToServer = new String(strPathToServer);
		m_strHTTPProxyServer = new String("");
		m_nHTTPProxyPort = 0;
		m_strProxyServerUser = new String("");
		m_strProxyServerPassword = new String("");
		m_lEncryptionType = 0;
		m_lSocketTimeout = 0;
		Date dt = new Date();
		m_rand = new Random(dt.getTime());
	}
	/**
	 * The only constructor that sets the encryption type directly; passing 1 turns on payload
	 * encryption for every request.
	 */
	public Exec(String strMapServerName, String strPathToServer, int nPort, long lEncryptionType)
	{
		m_nHTTPPort = nPort;
		m_strHTTPMapServer = new String(strMapServerName);
		m_strPathToServer = new String(strPathToServer);
		m_strHTTPProxyServer = new String("");
		m_nHTTPProxyPort = 0;
		m_strProxyServerUser = new String("");
		m_strProxyServerPassword = new String("");
		m_lEncryptionType = lEncryptionType;
		m_lSocketTimeout = 0;
		Date dt = new Date();
		m_rand = new Random(dt.getTime());
	}
	/**
	 * Stores the proxy host and port but leaves the proxy user and password empty; they can be set
	 * later through the proxy setters.
	 */
	public Exec(String strMapServerName, String strPathToServer, int nPort, String strProxyServerName, int nProxyPort)
	{
		m_nHTTPPort = nPort;
		m_strHTTPMapServer = new String(strMapServerName);
		m_strPathToServer = new String(strPathToServer);
		m_strHTTPProxyServer = new String(strProxyServerName);
		m_nHTTPProxyPort = nProxyPort;
		m_strProxyServerUser = new String("");
		m_strProxyServerPassword = new String("");
		m_lEncryptionType = 0;
		m_lSocketTimeout = 0;
		Date dt = new Date();
		m_rand = new Random(dt.getTime());
	}
	/**
	 * Copies connection, proxy, encryption, timeout, password, client id and transaction info from
	 * the other instance. m_IOMem is not copied, and a new time-seeded Random is created instead
	 * of sharing the other one.
	 */
	public Exec(Exec copy)
	{
		m_nHTTPPort = copy.getServerPort();
		m_strHTTPMapServer = copy.getServerName();
		m_strPathToServer = copy.getServerPath();
		m_strHTTPProxyServer = copy.getProxyServerName();
		m_nHTTPProxyPort = copy.getProxyServerPort();
		m_strProxyServerUser = copy.getProxyServerUser();
		m_strProxyServerPassword = copy.getProxyServerPassword();
		m_lEncryptionType = copy.m_lEncryptionType;
		m_lSocketTimeout = copy.m_lSocketTimeout;
		m_strPassword = copy.m_strPassword;
		m_strClientId = copy.m_strClientId;
		m_strXInfo = copy.m_strXInfo;
		Date dt = new Date();
		m_rand = new Random(dt.getTime());
	}
	private String absoluteURIbase()
	{
		StringBuffer absURI = new StringBuffer("http://");
		if (0 < m_nHTTPPort)
			absURI.append(new StringBuffer().append(":").append(m_nHTTPPort).toString());
		if (!m_strPathToServer.equals("/"))
			absURI.append("/");
		absURI.append(m_strPathToServer).append(m_strServer);
		return absURI.toString();
	}
	/**
	 * Sends a BestFit map command through updateSession together with the layer queries and
	 * features. The display types are put on the command only when the collection is non-null and
	 * non-empty; otherwise the command goes out without them.
	 */
	public void bestFit(String strSessionUID, DBLayerQueryCollection DBLayers, FeatureCollection Features, DTCollection dispTypes, MapState inMapState, MapState newMapState) throws Exception
	{
		BestFit BestFitMap = new BestFit();
		if (dispTypes != null && dispTypes.getSize() != 0)
			BestFitMap.setDTs(dispTypes);
		updateSession(strSessionUID, BestFitMap, inMapState, newMapState, null, DBLayers, Features);
	}
	/**
	 * Wraps the coordinates in a LatLng and delegates to the LatLng overload, which sends a
	 * CenterLatLng command.
	 */
	public void center(String strSessionUID, double dLat, double dLng, MapState inMapState, MapState newMapState) throws Exception
	{
		LatLng aLatLng = new LatLng(dLat, dLng);
		center(strSessionUID, aLatLng, inMapState, newMapState);
	}
	/**
	 * Wraps the mouse position in a Point and delegates to the Point overload, which sends a
	 * pixel-based Center command.
	 */
	public void center(String strSessionUID, int nMouseX, int nMouseY, MapState inMapState, MapState newMapState) throws Exception
	{
		Point ptMouseClick = new Point(nMouseX, nMouseY);
		center(strSessionUID, ptMouseClick, inMapState, newMapState);
	}
	public void center(String strSessionUID, LatLng aLatLng, MapState inMapState, MapState newMapState) throws Exception
	{
		CenterLatLng aCenterLLMap = new CenterLatLng();
		aCenterLLMap.setCenter(aLatLng);
		updateSession(strSessionUID, aCenterLLMap, inMapState, newMapState, null, null, null);
	}
	public void center(String strSessionUID, Point ptMouseClick, MapState inMapState, MapState newMapState) throws Exception
	{
		Center aCenterMap = new Center();
		aCenterMap.setCenter(ptMouseClick);
		updateSession(strSessionUID, aCenterMap, inMapState, newMapState, null, null, null);
	}
	/**
	 * Puts the instance into a state isAlive reports as dead (port -1, empty host). After that
	 * getMapDirectURL, getMapDirectURLEx and getServerInfo return null until a host and port are
	 * set again.
	 */
	public void clear()
	{
		m_nHTTPPort = -1;
		m_strHTTPMapServer = new String("");
		m_strPathToServer = new String("/");
	}
	/**
	 * Sends the whole session supplied by the caller to CreateSession. The response is read in
	 * order as a session id and then a map state, and that map state is added to ses. If the
	 * response is empty, an empty id is returned and ses gains nothing.
	 */
	public String createSessionEx(com.solviren.Session ses) throws Exception
	{
		String strSessionUID = new String();
		String strTmp = new Long(getEncryptionType()).toString();
		String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&CreateSession=").toString());
		MapState newMapState = new MapState();
		m_IOMem = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		ses.SaveMe(mqsb, true);
		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String sret = makeAPICall(strServerAPI);		
		if (sret.length() != 0)
		{
			com.solviren.SessionID aSessionID = new com.solviren.SessionID();
			URLStringTokenizer parser = new URLStringTokenizer(sret);
			aSessionID.LoadMe(parser, true);
			strSessionUID = new String(aSessionID.getSessionID());
			newMapState.LoadMe(parser, true);
			ses.addOne(newMapState);
		}
		return strSessionUID;
	}
	/**
	 * Builds a session only from the parts that carry data. The coverage style goes in when it has
	 * entries or a non-empty name, and the layer and feature collections go in when non-empty.
	 * Unlike createSessionEx, it parses the response even when the response is empty.
	 */
	public String createSession(MapState inMapState, MapState newMapState, CoverageStyle covStyle, DBLayerQueryCollection dbqs, FeatureCollection features) throws Exception
	{
		com.solviren.Session aSession = new com.solviren.Session();
		String strTmp = new Long(getEncryptionType()).toString();
		String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&CreateSession=").toString());
		m_IOMem = new StringBuffer();
		if (inMapState != null)
			aSession.addOne(inMapState);
		if (covStyle != null && (covStyle.getSize() > 0 || !covStyle.getName().equals("")))
			aSession.addOne(covStyle);
		if (dbqs != null && dbqs.getSize() > 0)
			aSession.addOne(dbqs);
		if (features != null && features.getSize() > 0)
			aSession.addOne(features);

		MQStringBuffer mqsb = new MQStringBuffer();
		aSession.SaveMe(mqsb, true);
		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String sret = makeAPICall(strServerAPI);
		com.solviren.SessionID aSessionID = new com.solviren.SessionID();
		URLStringTokenizer parser = new URLStringTokenizer(sret);
		// The map state follows the session id in the response, so it has to be loaded from the
		// same parser after the id; a null newMapState leaves that part unread.
		aSessionID.LoadMe(parser, true);
		String strSessionUID = new String(aSessionID.getSessionID());
		if (newMapState != null)
			newMapState.LoadMe(parser, true);
		return strSessionUID;
	}
	/**
	 * Sends only the session id to DeleteRoute. The response is printed in verbose mode and
	 * otherwise ignored, so errors show up only as exceptions thrown by makeAPICall.
	 */
	public void deleteRoute(String strSessionUID) throws Exception
	{
		com.solviren.SessionID aSessionID = new com.solviren.SessionID();
		m_IOMem = new StringBuffer();
		String strTmp = new Long(getEncryptionType()).toString();
		String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&DeleteRoute=").toString());
		aSessionID.setSessionID(strSessionUID);

		MQStringBuffer mqsb = new MQStringBuffer();
		aSessionID.SaveMe(mqsb, true);
		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String strResponse = makeAPICallNoReturn(strServerAPI);
		if (MQObject.getVerboseConsoleOutput())
			System.out.println(strResponse);
	}
	public void deleteSession(String strSessionUID) throws Exception
	{
		com.solviren.SessionID aSessionID = new com.solviren.SessionID();
		String strTmp = new Long(getEncryptionType()).toString();
		String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&DeleteSession=").toString());
		aSessionID.setSessionID(strSessionUID);

		m_IOMem = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		aSessionID.SaveMe(mqsb, true);
		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String sret = makeAPICallNoReturn(strServerAPI);
		// The delete counts as successful only when the response text contains none of "http",
		// "HTTP" or "Exception". Otherwise the whole response becomes the message of the thrown
		// exception.
		if (sret.indexOf("http") == -1 && sret.indexOf("HTTP") == -1 && sret.indexOf("Exception") == -1)
			return;
		else
			throw new Exception(sret);
	}
	public void doRoute(LocationCollection lc, com.solviren.RouteOptions ro, com.solviren.RouteResults rr, String strSessionUID) throws Exception
	{
		// rr is reset before the size check, so earlier results are cleared even when no request
		// is made.
		rr.init();
		// With fewer than two locations no request is sent, and rr gets InvalidLocation and the
		// 101 message instead. Otherwise the payload is the locations, the options and then the
		// session id.
		if (lc.getSize() >= 2)
		{
			com.solviren.SessionID aSessionID = new com.solviren.SessionID();
			String strTmp = new Long(getEncryptionType()).toString();
			String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&").append("DoRoute.2=").toString());
			m_IOMem = new StringBuffer();
			MQStringBuffer mqsb = new MQStringBuffer();
			aSessionID.setSessionID(strSessionUID);
			lc.SaveMe(mqsb, true);
			ro.SaveMe(mqsb, true);
			aSessionID.SaveMe(mqsb, true);
			getAuthentication(mqsb);
			m_IOMem.append(mqsb.toString());
			String strResponse = makeAPICall(strServerAPI);
			URLStringTokenizer parser = new URLStringTokenizer(strResponse);
			rr.LoadMe(parser, true);
			if (MQObject.getVerboseConsoleOutput())
				System.out.println(strResponse);
			return;
		} else
		{
			rr.setResultCode(com.solviren.RouteResultsCode.InvalidLocation);
			rr.getResultMessages().add("101 The LocationCollection must contain at least two locations.");
			return;
		}
	}
	/**
	 * Uses the same two-location check as doRoute. The payload carries no session id, and allToAll
	 * is written as 1 or 0 after the options.
	 */
	public void doRouteMatrix(LocationCollection lc, boolean allToAll, com.solviren.RouteOptions ro, com.solviren.RouteMatrixResults rr) throws Exception
	{
		rr.init();
		if (lc.getSize() >= 2)
		{
			String strTmp = new Long(getEncryptionType()).toString();
			String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&").append("DoRouteMatrix=").toString());
			m_IOMem = new StringBuffer();
			MQStringBuffer mqsb = new MQStringBuffer();
			lc.SaveMe(mqsb, true);
			ro.SaveMe(mqsb, true);
			mqsb.append(allToAll ? 1 : 0);
			getAuthentication(mqsb);
			m_IOMem.append(mqsb.toString());
			String strResponse = makeAPICall(strServerAPI);
			URLStringTokenizer parser = new URLStringTokenizer(strResponse);
			rr.LoadMe(parser, true);
			if (MQObject.getVerboseConsoleOutput())
				System.out.println(strResponse);
			return;
		} else
		{
			rr.setResultCode(com.solviren.RouteMatrixResultsCode.InvalidLocation);
			rr.getResultMessages().add("101 The LocationCollection must contain at least two locations.");
			return;
		}
	}
	/**
	 * The payload is the address followed by the options. The response is parsed only when
	 * theLocations is non-null, so a null collection still sends the request but discards the
	 * answer.
	 */
	public void geocode(com.solviren.Address aLocation, LocationCollection theLocations, GeocodeOptionsCollection theOptions) throws Exception
	{
		m_IOMem = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		aLocation.SaveMe(mqsb, true);
		theOptions.SaveMe(mqsb, true);
		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String strTmp = new Long(getEncryptionType()).toString();
		String sret = makeAPICall(new StringBuffer().append("e=").append(strTmp).append("&").append("Geocode.1=").toString());
		URLStringTokenizer parser = new URLStringTokenizer(sret);
		if (theLocations != null)
			theLocations.LoadMe(parser, true);
	}
	/**
	 * Same request as the options-collection overload, with an AutoGeocodeCovSwitch written in the
	 * options position.
	 */
	public void geocode(com.solviren.Address aLocation, LocationCollection theLocations, AutoGeocodeCovSwitch theOptions) throws Exception
	{
		m_IOMem = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		aLocation.SaveMe(mqsb, true);
		theOptions.SaveMe(mqsb, true);
		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String strTmp = new Long(getEncryptionType()).toString();
		String sret = makeAPICall(new StringBuffer().append("e=").append(strTmp).append("&").append("Geocode.1=").toString());
		URLStringTokenizer parser = new URLStringTokenizer(sret);
		if (theLocations != null)
			theLocations.LoadMe(parser, true);
	}
	/**
	 * Sends an empty GeocodeOptionsCollection in the options position, so the payload layout
	 * matches the other overloads.
	 */
	public void geocode(com.solviren.Address aLocation, LocationCollection theLocations) throws Exception
	{
		m_IOMem = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		aLocation.SaveMe(mqsb, true);
		GeocodeOptionsCollection theOptions = new GeocodeOptionsCollection();
		theOptions.SaveMe(mqsb, true);
		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String strTmp = new Long(getEncryptionType()).toString();
		String sret = makeAPICall(new StringBuffer().append("e=").append(strTmp).append("&").append("Geocode.1=").toString());
		URLStringTokenizer parser = new URLStringTokenizer(sret);
		if (theLocations != null)
			theLocations.LoadMe(parser, true);
	}
	/**
	 * Appends an Authentication object to the payload, followed by a random integer. The object
	 * holds the client id, the transaction info and, only when non-empty, the encrypted password.
	 * Returns 1 on success and 0 when an MQException is caught; no caller shown reads the value,
	 * so the request still goes out after a failure.
	 */
	private int getAuthentication(MQStringBuffer mqsb)
	{
		try
		{
			com.solviren.Authentication auth = new com.solviren.Authentication();
			auth.setClientId(m_strClientId);
			String strEPassword = null;
			if (m_strPassword.length() != 0)
			{
				strEPassword = new String(MQRandomShuffleEncryptor.encrypt(m_strPassword, false));
				auth.setPassword(strEPassword);
			}
			auth.setTransactionInfo(m_strXInfo);
			auth.SaveMe(mqsb, true);
			// Because of this random integer, two otherwise identical requests produce different
			// payloads and URLs.
			mqsb.append(m_rand.nextInt());
			return 1;
		}catch(com.solviren.MQException e)
		{
			if(MQObject.getVerboseConsoleOutput())
				System.out.println(e.getMessage());
			return 0;
		}
	}
	/**
	 * Loads the features drawn in the session into drawnFeatures and returns that collection's
	 * size after the load.
	 */
	public int getDrawnFeatures(String sessionUID, FeatureCollection drawnFeatures) throws Exception
	{
		String strTmp = new Long(getEncryptionType()).toString();
		String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&GetDrawnFeatures=").toString());
		com.solviren.SessionID aSessionID = new com.solviren.SessionID();
		aSessionID.setSessionID(sessionUID);
		m_IOMem = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		aSessionID.SaveMe(mqsb, true);
		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String sret = makeAPICall(strServerAPI);
		URLStringTokenizer parser = new URLStringTokenizer(sret);
		drawnFeatures.LoadMe(parser, true);
		return drawnFeatures.getSize();
	}
	/**
	 * Same as the two-argument form with a default DisplayState.
	 */
	public String getMapFromSessionURL(String strSessionUID)
	{
		return getMapFromSessionURL(strSessionUID, null);
	}
	public String getMapFromSessionURL(String strSessionUID, com.solviren.DisplayState pDisplayState)
	{
		StringBuffer sb = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		String strTmp = new Long(getEncryptionType()).toString();
		sb.append("http://").append(m_strHTTPMapServer).append(":").append(m_nHTTPPort);
		sb.append("/").append(m_strPathToServer).append("/mqserver.dll?");
		sb.append(new StringBuffer().append("e=").append(strTmp).append("&").append("GetMapFromSession.1=").toString());
		com.solviren.SessionID sessID = new com.solviren.SessionID();
		sessID.setSessionID(strSessionUID);
		sessID.SaveMe(mqsb, true);
		if (pDisplayState == null)
			pDisplayState = new com.solviren.DisplayState();
		pDisplayState.SaveMe(mqsb, true);
		getAuthentication(mqsb);
		// If encryption throws, the message is printed in verbose mode and the URL is returned
		// with no payload after the command parameter.
		if (m_lEncryptionType == 1)
			try
			{
				sb.append(MQRandomShuffleEncryptor.encrypt(mqsb.toString()));
			}catch(MQException e)
			{
				if (MQObject.getVerboseConsoleOutput())
					System.out.println(e.getMessage());
				
			}
		else
			sb.append(mqsb.toString());
		if (MQObject.getVerboseConsoleOutput())
			System.out.println(sb.toString());
		return sb.toString();
	}
	public String getMapDirectURL(MapState pMapState, CoverageStyle pCoverageStyle, DBLayerQueryCollection pDBLayers, FeatureCollection pFeatures)
	{
		return getMapDirectURL(pMapState, pCoverageStyle, pDBLayers, pFeatures, null);
	}
	/**
	 * Returns null when the instance has been cleared. Otherwise it assembles a session from the
	 * parts that carry data, under the same rules as createSession, and hands it to
	 * getMapDirectURLEx.
	 */
	public String getMapDirectURL(MapState pMapState, CoverageStyle pCoverageStyle, DBLayerQueryCollection pDBLayers, FeatureCollection pFeatures, com.solviren.DisplayState pDisplayState)
	{
		if (!isAlive())
			return null;
		com.solviren.Session aQuerySession = new com.solviren.Session();
		if (pMapState != null)
			aQuerySession.addOne(pMapState);
		if (pCoverageStyle != null && (pCoverageStyle.getSize() > 0 || pCoverageStyle.getName().length() > 0))
			aQuerySession.addOne(pCoverageStyle);
		if (pDBLayers != null && pDBLayers.getSize() > 0)
			aQuerySession.addOne(pDBLayers);
		if (pFeatures != null && pFeatures.getSize() > 0)
			aQuerySession.addOne(pFeatures);
		return getMapDirectURLEx(aQuerySession, pDisplayState);
	}
	/**
	 * Builds, but does not send, a GetMapDirect URL whose payload is the whole session, a display
	 * state (a default one when null) and the authentication data. Encryption follows the same
	 * rules as getMapFromSessionURL.
	 */
	public String getMapDirectURLEx(com.solviren.Session ses, com.solviren.DisplayState pDisplayState)
	{
		if (!isAlive())
			return null;
		StringBuffer sb = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		String strTmp = new Long(getEncryptionType()).toString();
		String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&").append("GetMapDirect.1=").toString());
		sb.append("http://").append(m_strHTTPMapServer).append(":").append(m_nHTTPPort);
		sb.append("/").append(m_strPathToServer).append("/mqserver.dll?");
		sb.append(strServerAPI);
		ses.SaveMe(mqsb, true);
		if (pDisplayState == null)
			pDisplayState = new com.solviren.DisplayState();
		pDisplayState.SaveMe(mqsb, true);
		getAuthentication(mqsb);
		if (m_lEncryptionType == 1)
			try
			{
				sb.append(MQRandomShuffleEncryptor.encrypt(mqsb.toString()));
			}catch(MQException e)
			{
				if (MQObject.getVerboseConsoleOutput())
					System.out.println(e.getMessage());
				
			}
		else
			sb.append(mqsb.toString());
		if (MQObject.getVerboseConsoleOutput())
			System.out.println(sb.toString());
		return sb.toString();
	}
	/**
	 * Same as getServerInfo(0).
	 */
	public String getServerInfo() throws Exception
	{
		return getServerInfo(0);
	}
	/**
	 * Returns null when the instance has been cleared, and a fixed failure text when the server
	 * answers with an empty body. The lType value is the only data sent before the authentication.
	 */
	public String getServerInfo(long lType) throws Exception
	{
		if (!isAlive())
			return null;
		m_IOMem = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		mqsb.append(lType);
		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String strTmp = new Long(getEncryptionType()).toString();
		String sRet = makeAPICall(new StringBuffer().append("e=").append(strTmp).append("&").append("GetServerInfo=").toString());
		if (sRet.length() > 0)
			return sRet;
		else
			return new String("Failed to retrieve Coverage Information.");
	}
	public String getServerInfoURL() throws Exception
	{
		return getServerInfoURL(0);
	}
	/**
	 * Builds, but does not send, a GetServerInfo URL. It always uses e=0 and sends the payload
	 * unencrypted, whatever m_lEncryptionType is, and it does not check isAlive.
	 */
	public String getServerInfoURL(long lType) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		String strEncryptionTag = "e=0";
		String strServerAPI = new String(new StringBuffer().append("&GetServerInfo=").toString());
		sb.append("http://").append(m_strHTTPMapServer).append(":").append(m_nHTTPPort).append("/").append(m_strPathToServer).append("/mqserver.dll?").append(strEncryptionTag).append(strServerAPI);
		mqsb.append(lType);
		getAuthentication(mqsb);
		sb.append(mqsb.toString());
		if (MQObject.getVerboseConsoleOutput())
			System.out.println(sb.toString());
		return sb.toString();
	}
	public String getServerPath()
	{
		return m_strPathToServer;
	}
	public int getServerPort()
	{
		return m_nHTTPPort;
	}
	/**
	 * Uses an empty DTCollection, so the four-argument form fills it with every display type from
	 * 0 to 511.
	 */
	public long getRoadGefIdXY(String sessionUID, int x, int y) throws Exception
	{
		return getRoadGefIdXY(sessionUID, x, y, new DTCollection());
	}
	/**
	 * Looks for at most one feature within a radius of 10 around pixel (x, y) of the session map.
	 * A null collection is replaced, and an empty one is filled in place with the values 0 through
	 * 511, so the caller's empty collection comes back filled.
	 */
	public long getRoadGefIdXY(String sessionUID, int x, int y, DTCollection dtColl) throws Exception
	{
		if (dtColl == null)
			dtColl = new DTCollection();
		if (dtColl.getSize() == 0)
			for (int i = 0; i < 512; i++)
				dtColl.add(new Integer(i));

		FeatureCollection iFCResults = new FeatureCollection();
		com.solviren.IdentifyCriteria iCriteria = new com.solviren.IdentifyCriteria();
		iCriteria.setCenter(new Point(x, y));
		iCriteria.setRadius(10);
		iCriteria.setMaxMatches(1);
		long lGefId = 0;
		identifyFeature(sessionUID, iCriteria, iFCResults, dtColl);
		if (iFCResults.getSize() > 0)
		{
			// The first match is cast to LineFeature, so a match of any other feature type throws
			// ClassCastException. The id is then masked with 0x83FFFFFF, and 0 is returned when
			// nothing matches.
			LineFeature iLF = (LineFeature) iFCResults.getAt(0);
			lGefId = iLF.getGEFID();
			lGefId &= 0x83FFFFFF;
		}
		return lGefId;
	}
	public long getRoadGefIdLL(String szCoverageName, double lat, double lng) throws Exception
	{
		return getRoadGefIdLL(szCoverageName, lat, lng, new DTCollection());
	}
	/**
	 * dtColl must be non-null here, since its size is read before anything else. An empty
	 * collection is filled with 0 through 511 as in the pixel variant. The search runs on the
	 * named coverage with radius 0.5 and at most one match, and the result is masked the same way.
	 */
	public long getRoadGefIdLL(String szCoverageName, double lat, double lng, DTCollection dtColl) throws Exception
	{
		if (dtColl.getSize() == 0)
			for (int i = 0; i < 512; i++)
				dtColl.add(new Integer(i));
		FeatureCollection iFCResults = new FeatureCollection();
		com.solviren.RadiusSearchCriteria iCriteria = new com.solviren.RadiusSearchCriteria();
		iCriteria.setCenter(new LatLng(lat, lng));
		iCriteria.setRadius(0.5);
		iCriteria.setMaxMatches(1);
		long lGefId = 0;
		search(iCriteria, iFCResults, szCoverageName, null, null, dtColl);
		if (iFCResults.getSize() > 0)
		{
			LineFeature iLF = (LineFeature) iFCResults.getAt(0);
			lGefId = iLF.getGEFID();
			lGefId &= 0x83FFFFFF;
		}
		return lGefId;
	}
	public String getServerName()
	{
		return m_strHTTPMapServer;
	}
	/**
	 * The single-target overloads all call the five-argument form with null for the other targets,
	 * which are then skipped.
	 */
	public void getSession(String strSessionUID, CoverageStyle covStyle) throws Exception
	{
		getSession(strSessionUID, null, covStyle, null, null);
	}
	public void getSession(String strSessionUID, DBLayerQueryCollection dblqc) throws Exception
	{
		getSession(strSessionUID, null, null, dblqc, null);
	}
	public void getSession(String strSessionUID, FeatureCollection features) throws Exception
	{
		getSession(strSessionUID, null, null, null, features);
	}
	public void getSession(String strSessionUID, MapState map) throws Exception
	{
		getSession(strSessionUID, map, null, null, null);
	}
	/**
	 * Fetches the stored session and copies each returned object into the matching non-null
	 * target. A MapState is copied over the target, a CoverageStyle sets the name and appends its
	 * entries, and the two collections are appended to. Existing contents of the targets are kept,
	 * and an empty response changes nothing.
	 */
	public void getSession(String strSessionUID, MapState aMapState, CoverageStyle covStyle, DBLayerQueryCollection DBLayers, FeatureCollection features) throws Exception
	{
		String strTmp = new Long(getEncryptionType()).toString();
		String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&").append("GetSession.1=").toString());
		com.solviren.SessionID aSessionID = new com.solviren.SessionID();
		com.solviren.Session aSession = new com.solviren.Session();
		aSessionID.setSessionID(strSessionUID);
		m_IOMem = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		aSessionID.SaveMe(mqsb, true);
		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String sret = makeAPICall(strServerAPI);
		if (MQObject.getVerboseConsoleOutput())
			System.out.println(sret);
		if (sret.length() > 0)
		{
			URLStringTokenizer parser = new URLStringTokenizer(sret);
			aSession.LoadMe(parser, true);
		}
		for(int i=0; i < aSession.getSize(); i++)
		{
			MQObject obj = aSession.getAt(i);
			if(obj.getTypeName().equals("MapState")&& aMapState != null)
				aMapState.copy((MapState)obj);
			if(obj.getTypeName().equals("CoverageStyle")&& covStyle != null)
			{
				covStyle.setName(((CoverageStyle)obj).getName());
				covStyle.append((CoverageStyle)obj);
			}
			if(obj.getTypeName().equals("DBLayerQueryCollection")&&DBLayers != null)
				DBLayers.append((DBLayerQueryCollection)obj);
			if(obj.getTypeName().equals("FeatureCollection")&&features != null)
				features.append((FeatureCollection)obj);
		}
	}
	/**
	 * Loads the stored session straight into ses without clearing it first; an empty response
	 * leaves ses as it was.
	 */
	public void getSessionEx(String strSessionUID, com.solviren.Session ses) throws Exception
	{
		String strTmp = new Long(getEncryptionType()).toString();
		String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&").append("GetSession.1=").toString());
		com.solviren.SessionID aSessionID = new com.solviren.SessionID();
		com.solviren.Session aSession = new com.solviren.Session();
		aSessionID.setSessionID(strSessionUID);
		m_IOMem = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		aSessionID.SaveMe(mqsb, true);
		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String sret = makeAPICall(strServerAPI);
		if (MQObject.getVerboseConsoleOutput())
			System.out.println(sret);
		if (sret.length() > 0)
		{
			URLStringTokenizer parser = new URLStringTokenizer(sret);
			ses.LoadMe(parser, true);
		}
	}
	/**
	 * Sends the session id, the criteria and the display types, replacing null display types with
	 * an empty collection so the payload keeps its layout. The matches are loaded into
	 * identifyResults.
	 */
	public void identifyFeature(String strSessionUID, com.solviren.IdentifyCriteria identifyCriteria, FeatureCollection identifyResults, DTCollection displayTypes) throws Exception
	{
		String strTmp = new Long(getEncryptionType()).toString();
		String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&").append("IdentifyFeature=").toString());
		com.solviren.SessionID aSessionID = new com.solviren.SessionID();
		int nRetVal = 1;
		aSessionID.setSessionID(strSessionUID);

		m_IOMem = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		aSessionID.SaveMe(mqsb, true);
		identifyCriteria.SaveMe(mqsb, true);
		if (displayTypes != null)
			displayTypes.SaveMe(mqsb, true);
		else
		{
			DTCollection NoDTs = new DTCollection();
			NoDTs.SaveMe(mqsb, true);
		}
		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String sret = makeAPICall(strServerAPI);
		if(MQObject.getVerboseConsoleOutput())
			System.out.println(new StringBuffer().append(sret).append("\n").toString());
		URLStringTokenizer parser = new URLStringTokenizer(sret);
		identifyResults.LoadMe(parser, true);
	}
	/**
	 * Reports false only in the state clear() leaves, with port -1 or an empty host. It makes no
	 * network call.
	 */
	public boolean isAlive()
	{
		if (m_nHTTPPort == -1 || m_strHTTPMapServer.equals(""))
			return false;
		else
			return true;
	}
	/**
	 * Converts one coordinate through the collection form. pt is left unchanged when the server
	 * returns no points.
	 */
	public void llToPix(LatLng ll, Point pt, MapState Map, com.solviren.DisplayState ds) throws Exception
	{
		PointCollection Points = new PointCollection();
		LatLngCollection LLs = new LatLngCollection();
		LLs.addLatLng(ll.getLatitude(), ll.getLongitude());
		llToPix(LLs, Points, Map, ds);
		if (Points.getSize() > 0)
			pt.setXY(Points.getAt(0).getX(), Points.getAt(0).getY());
	}
	/**
	 * The payload is the coordinates, the map state and the display state, in that order; none of
	 * these may be null, because SaveMe is called on each.
	 */
	public void llToPix(LatLngCollection lls, PointCollection pnts, MapState Map, com.solviren.DisplayState ds) throws Exception
	{
		String strTmp = new Long(getEncryptionType()).toString();
		String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&").append("LLToPix=").toString());
		m_IOMem = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		lls.SaveMe(mqsb, true);
		Map.SaveMe(mqsb, true);
		ds.SaveMe(mqsb, true);
		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String sret = makeAPICall(strServerAPI);
		if (MQObject.getVerboseConsoleOutput())
			System.out.println(sret);
		URLStringTokenizer parser = new URLStringTokenizer(sret);
		pnts.LoadMe(parser, true);
	}
	/**
	 * Same as extractContent(sb, true), which decrypts the body when encryption type 1 is set.
	 */
	private String extractContent(StringBuffer sb)
	{
		return extractContent(sb, true);
	}
	/**
	 * Expects the text that makeAPICall's text path assembles: upper-cased header lines each
	 * ending in "\n", then a blank line and the body. The header block therefore ends in "\n\n",
	 * and the body starts two characters after that. For "CONTENT-LENGTH: 42\n" the number is read
	 * after the header name and one more character, giving 42. When the body is shorter than that
	 * length, everything after the blank line is kept; without the header the length stays 0.
	 */
	private String extractContent(StringBuffer sb, boolean bGetEncrypted)
	{
		int contentLength = 0;
		String tmpStr = sb.toString();
		int contentLengthPos = tmpStr.indexOf(sContentLength);
		if (contentLengthPos != -1)
		{
			int nextNewLine = tmpStr.indexOf('\n', contentLengthPos);
			contentLength = new Integer(tmpStr.substring(contentLengthPos+
							new String(sContentLength).length()+1, nextNewLine)).intValue();
		}
		int contentStartPos = tmpStr.indexOf("\n\n");
		if (contentStartPos != -1)
		{
			contentStartPos+=1+1;
			if (contentStartPos + contentLength > tmpStr.length())
				tmpStr = tmpStr.substring(contentStartPos);
			else
				tmpStr = tmpStr.substring(contentStartPos, contentStartPos+contentLength);
		}
		// When decryption throws, an empty string is returned, and the callers then parse an empty
		// response.
		if (bGetEncrypted && m_lEncryptionType == 1)
		{
			String extracted = new String();
			try
			{
				extracted = MQRandomShuffleEncryptor.decrypt(tmpStr);
			}catch(MQException e)
			{
				if (MQObject.getVerboseConsoleOutput())
					System.out.println(e.getMessage());
			}
			return extracted;
		} else
			return tmpStr;
	}
	/**
	 * Text-path call: with no byte stream the body comes back as a string.
	 */
	private String makeAPICall(String theCall) throws java.net.MalformedURLException, java.io.IOException, HTTPException, MQException
	{
		return makeAPICall(theCall, null);     
	}
	/**
	 * Identical to makeAPICall(theCall); it exists for calls whose body is printed or only checked
	 * for error text.
	 */
	private String makeAPICallNoReturn(String theCall) throws java.net.MalformedURLException, java.io.IOException, HTTPException, MQException
	{
		return makeAPICall(theCall, null);
	}
	/**
	 * Sends one GET request built from theCall and m_IOMem and reads the response in one of two
	 * ways. With baos == null, headers are read line by line and the body as characters, then
	 * checked and decrypted by extractContent. With a stream, the raw body bytes are written into
	 * baos and "" is returned. Either way the socket is closed before returning, and a status
	 * outside the accepted range becomes an HTTPException.
	 */
	private String makeAPICall(String theCall, ByteArrayOutputStream baos) throws java.net.MalformedURLException, java.io.IOException, HTTPException, MQException
	{
		StringBuffer sbFile = new StringBuffer("http://");
		sbFile.append(m_strHTTPMapServer).append(":");
		sbFile.append(m_nHTTPPort).append("/");
		sbFile.append(m_strPathToServer);
		sbFile.append("/");
		sbFile.append(m_strServer);
		sbFile.append("?");
	        // theCall already has the form "e=<type>&<Command>=", so the payload becomes the value
	        // of that command parameter. For example, "e=0&Search=" is followed directly by the
	        // serialized search text.
	        sbFile.append(theCall);	
		String strEncodedArgs = new String(m_IOMem.toString());
		// If encryption throws, the message is printed in verbose mode and the request goes out
		// with an empty command value.
		if (m_lEncryptionType == 1)
			try
			{
				sbFile.append(MQRandomShuffleEncryptor.encrypt(strEncodedArgs));
			}catch(MQException e)
			{
				if (MQObject.getVerboseConsoleOutput())
					System.out.println(e.getMessage());
			}
		else
			sbFile.append(strEncodedArgs);
		URL url = new URL(sbFile.toString());

		if (MQObject.getVerboseConsoleOutput())
		{
			System.out.println();
			System.out.println(url.toString());
			System.out.println();
		}			
		StringBuffer response = new StringBuffer();
		BufferedReader in;
        Socket		s = null;

		boolean _useProxy = false;
		// Opens the socket to the proxy whenever a proxy host is set. The request line below
		// always carries the absolute URL, so the same text works whether it goes through the
		// proxy or straight to the server.
		if (m_strHTTPProxyServer.length() > 0)
		{
			s = new Socket(m_strHTTPProxyServer, m_nHTTPProxyPort);
			_useProxy = true;
		}
		else
			s = new Socket(m_strHTTPMapServer, m_nHTTPPort);
		if (m_lSocketTimeout > 0)
		{
			// The cast applies before the multiplication, so a timeout of 30 seconds becomes
			// setSoTimeout(30000).
			s.setSoTimeout((int)m_lSocketTimeout * 1000);
		}
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(s.getOutputStream()));
		StringBuffer sb = new StringBuffer("GET ").append(url.toString()).append(" HTTP/1.1\r\n");
        sb.append("User-Agent: Mapquest \r\n");
        // The URL was built with an explicit port, so getPort returns that number rather than -1.
        sb.append(new StringBuffer().append("Host:").append(url.getHost()).append(":").append(Integer.toString(url.getPort())).append("\r\n").toString());
        sb.append("Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2\r\n");
        sb.append("Connection: keep-alive\r\n");
        sb.append("Content-type: application/x-www-form-urlencoded\r\n");

		// request text for the console, without the proxy credentials
		String logStr = sb.toString();
		if(_useProxy)
		{//construct the BASE64 encoded authorization string (username:password)
			// Basic proxy credentials are "user:password" in Base64 of the platform-default bytes;
			// user "u" and password "p" give "u:p" and "dTpw".
			String authorization = new StringBuffer().append(m_strProxyServerUser).append(":").append(m_strProxyServerPassword).toString();
			String encodedAuthorization = Base64.getEncoder().encodeToString(authorization.getBytes());
			sb.append(new StringBuffer().append("Proxy-Authorization: Basic ").append(encodedAuthorization).append("\r\n").toString());
		}
		String sendStr = sb.toString();
		if(MQObject.getVerboseConsoleOutput())
		{
			System.out.println(">>> Exec.makeAPICall() sendStr BEGIN <<<");
			System.out.println(logStr);
			System.out.println(">>> Exec.makeAPICall() sendStr END <<<");
		}
		bw.write(sendStr);
		// The empty line ends the header block; the server does not treat the request as complete
		// until it arrives.
		bw.write("\r\n");
		bw.flush();
		// Binary path: the response is read in blocks of up to 2000 bytes, the headers are found
		// and dropped, and only the body bytes are left in baos.
		if (baos != null)
		{
			byte[] bData = new byte[2000];
			int nbytesRead = 0;
			boolean bCheckForContentStart = true, bCheckStatus = true;
			boolean berrorCondition = false;
			int cLengthRead = 0;
			int nContentLength = 0;

			try 
			{
				while ((nbytesRead = s.getInputStream().read(bData)) != -1)
				{
					String tstr = new String(bData);
					int startofBinaryContent = 0;
					int index = 0;

					// Only the first block is checked for the status. In "HTTP/1.1 404 Not Found"
					// the text between the first and second spaces is 404, which marks an error;
					// this path accepts codes 200 through 399.
					if (bCheckStatus) {
						// Check the error Status.
						if(MQObject.getVerboseConsoleOutput())
						{
							String heads = tstr;
							if (tstr.indexOf("\r\n\r\n") != -1)
								heads = tstr.substring(0, tstr.indexOf("\r\n\r\n"));
							System.out.println(heads);
						}
						int space = -1;

						if ((space = tstr.indexOf(" ")) != -1) 
						{
							space++;
							int spaceAfterNumber = tstr.indexOf(' ', space);
							int statusCode = Integer.parseInt(tstr.substring(space, spaceAfterNumber), 10);

							if (statusCode < 200 || statusCode > 399)
								berrorCondition = true;
						}
						bCheckStatus = false; // don't come here again
					}


					// Searches each block for the blank line until it is found once. If the
					// headers span blocks, the bytes of earlier blocks are written and then
					// discarded by the reset below.
					if (bCheckForContentStart && ((startofBinaryContent = tstr.indexOf("\r\n\r\n")) != -1))					
					{
						String headers = tstr.substring(0, startofBinaryContent);
						String uheaders = headers.toUpperCase();
						String sTransEncoding = "TRANSFER-ENCODING:";
						int cLenPos = uheaders.indexOf(sContentLength);
						int tEncPos = uheaders.indexOf(sTransEncoding);
						int cLenEnd = uheaders.indexOf("\r", cLenPos);
						// A missing Content-Length sets the length to -1, which the byte count
						// never equals, so reading then continues until the server closes the
						// stream.
						if (cLenPos != -1)
							nContentLength = Integer.parseInt(uheaders.substring(cLenPos+sContentLength.length(), cLenEnd != -1 ? cLenEnd : uheaders.length()).trim());
						else
							nContentLength = -1;
						if (tEncPos != -1)
						{
							// A chunked body is rejected before any body bytes are kept: the
							// stream is emptied, the socket closed and an HTTPException thrown.
							if( uheaders.substring(tEncPos+sTransEncoding.length(), uheaders.indexOf("\r", tEncPos)).trim().equals("CHUNKED"))
							{
								// Chunked responses are not currently supported.
								baos.reset();
								s.close();
								throw new HTTPException("", "Chunked responses not supported.");
							}
						}
						baos.reset();
						// The body starts four bytes past the separator. If the separator begins
						// at byte 150 of a 2000-byte first read, 1846 body bytes are written from
						// that block.
						index = startofBinaryContent + 4;
						bCheckForContentStart = false;	 // don't check again after it has been found once.	
					}


					baos.write(bData, index, nbytesRead-index);

					// Bytes are counted only from the block where the headers ended onward, so
					// cLengthRead holds body bytes alone.
					if (!bCheckForContentStart)
						cLengthRead += nbytesRead-index;

					if (MQObject.getVerboseConsoleOutput())
						System.out.println(new StringBuffer().append("Read chunk:").append(Integer.toString(nbytesRead)).append(" CLenRead:").append(Integer.toString(cLengthRead)).toString());

					// Stops as soon as exactly the declared body length has been read, rather than
					// waiting for the end of the stream.
					if (cLengthRead == nContentLength)
						break;
				}
			}
			catch (java.io.InterruptedIOException e) 
			{
				baos.reset();
				s.close();
				if (MQObject.getVerboseConsoleOutput())
					System.out.println("Socket read timeout");
				throw new HTTPException("", "Socket read timeout");
			}
			catch (java.io.IOException e)
			{
				s.close();
				throw e;
			}
			s.close();

			/* If error status detcted - extract and throw an HTTPException */
			if (berrorCondition) 
			{
				String message = new String(baos.toByteArray());
				throw new HTTPException("", message);
			}

			// The data is returned through baos, not through the string result.
			return "";		
		}


		in = new BufferedReader(new InputStreamReader(s.getInputStream()));
		int nContentLength = 0;
		try 
		{					
			String line;
			String slineUpper = null;
			while ( null != (line = in.readLine()))
			{
				slineUpper = line.toUpperCase();
				if (MQObject.getVerboseConsoleOutput())
					System.out.println(slineUpper.toString());
				if (-1 != slineUpper.indexOf(sContentLength))
				{
					// The value is taken after the header name plus one character and trimmed, so
					// "CONTENT-LENGTH: 1234" gives 1234; text that does not parse becomes an
					// HTTPException.
					String strCL = slineUpper.substring(sContentLength.length() + 1).trim();
					try
					{
						nContentLength = Integer.parseInt(strCL, 10);
					}catch(Exception e)
					{
						if(MQObject.getVerboseConsoleOutput())
							System.out.println(e.getMessage());
						throw new HTTPException("", e.getMessage());
					}
				}
				// Header lines are stored upper-cased, each followed by "\n"; the blank line adds
				// the second "\n" that extractContent looks for.
				response.append(slineUpper).append("\n");
				if (line.length() == 0)
					break;
			}
			// The connection closed before any line arrived, so there is no response to parse.
			if (response.length() == 0 && line==null)
			{	//Connection was closed by the server.
					//Close up the socket and throw an exception.
				if(bw != null)
					bw.close();
				if(in != null)		
					in.close();
				if(s != null)
					s.close();
				throw new MQException("No data read");
			}
			boolean bDone = false;
			int nBuffSize = 2000;
			char cData[] = new char[nBuffSize];
			int nCharsRead = 0;
			// Reads exactly the declared body length in blocks of up to 2000 characters: 4500
			// gives reads of 2000, 2000 and 500. With no Content-Length header the count stays 0,
			// so a single zero-length read ends the loop and the body stays empty.
			int nCharsToRead = nContentLength;
			int nRemainingChars = nContentLength;
			while (!bDone)
			{
				if (nRemainingChars > nBuffSize)
					nCharsToRead = nBuffSize;
				else
					nCharsToRead = nRemainingChars;
				nCharsRead = in.read(cData, 0, nCharsToRead);
				nRemainingChars = nRemainingChars - nCharsRead;
				if (nRemainingChars == 0)
					bDone = true;
				try
				{
					// If the stream ends early, read returns -1 and this append throws; the catch
					// below turns that into the end of the loop, and the body read so far is kept.
					response.append(cData, 0, nCharsRead);
				}catch(Exception e)
				{
					if(MQObject.getVerboseConsoleOutput())
					{
						System.out.println(e.getMessage());
						e.printStackTrace();
					}
					bDone = true;
				}
			}
		}catch(InterruptedIOException e)
		{
			s.close();
			if(MQObject.getVerboseConsoleOutput())
				System.out.println("Socket read timeout");
			throw new HTTPException("", "Socket read timeout");
			
		}catch(java.io.IOException e)
		{
			s.close();
			throw e;
		}
		s.close();
		boolean errorCondition = false;
		int space = -1; 

		/* If error status detcted - extract and throw an HTTPException */
		if ((space = response.toString().indexOf(" ")) != -1) 
		{
			space++;
			int spaceAfterNumber = response.toString().indexOf(' ', space);
			int statusCode = new Integer(response.toString().substring(space, spaceAfterNumber)).intValue();

			if (statusCode < 200 || statusCode > 299)
				errorCondition = true;
		}
		try
		{
			if (errorCondition)
			{
				String tmpStr = response.toString();
				// The status text runs from the first space to the first newline, for example "
				// 500 SERVER ERROR". The message is the body taken without decryption.
				throw new HTTPException(tmpStr.substring(tmpStr.indexOf(" "), tmpStr.indexOf('\n')), extractContent(response, false));
			}
			// A successful body is decrypted here when encryption type 1 is set.
			return extractContent(response);
		} catch(HTTPException e)
		{
				throw new HTTPException(e.getStatus(), e.getMessage());
		}	catch(Exception e)
		{
	        		throw new HTTPException("", e.getMessage());
        	}
	}
	/**
	 * Sends a Pan command with the pixel offsets and returns 1 when updateSession completes; any
	 * exception passes to the caller unchanged.
	 */
	public int pan(String strSessionUID, int nDeltaX, int nDeltaY, MapState inMapState, MapState newMapState) throws Exception
	{
		Pan PanMap = new Pan();
		PanMap.setDeltaXY(nDeltaX, nDeltaY);
		try
		{
			updateSession(strSessionUID, PanMap, inMapState, newMapState, null, null, null);
			return 1;
		}catch(Exception e)
		{
			throw e;
		}
	}
	/**
	 * Converts one pixel through the collection form. ll is left unchanged when the server returns
	 * no coordinates.
	 */
	public void pixToLL(Point pt, LatLng ll, MapState Map, com.solviren.DisplayState ds) throws Exception
	{
		PointCollection Points = new PointCollection();
		LatLngCollection LLs = new LatLngCollection();
		Points.addXY(pt.getX(), pt.getY());
		pixToLL(Points, LLs, Map, ds);
		if (LLs.getSize() > 0)
			ll.setLatLng(LLs.getAt(0).getLatitude(), LLs.getAt(0).getLongitude());
	}
	public void pixToLL(PointCollection pnts, LatLngCollection lls, MapState Map, com.solviren.DisplayState ds) throws Exception
	{
		String strTmp = new Long(getEncryptionType()).toString();
		String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&").append("PixToLL=").toString());
		// An empty point collection returns at once without a request, leaving lls unchanged.
		if (pnts.getSize() == 0)
			return;
		m_IOMem = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		pnts.SaveMe(mqsb, true);
		Map.SaveMe(mqsb, true);
		ds.SaveMe(mqsb, true);
		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String sret = makeAPICall(strServerAPI);
		if (MQObject.getVerboseConsoleOutput())
			System.out.println(sret);
		URLStringTokenizer parser = new URLStringTokenizer(sret);
		lls.LoadMe(parser, true);
	}
	/**
	 * The payload is the criteria, the coverage name, the layer queries, the features and the
	 * display types, in that order. Null collections are replaced by empty ones, so the payload
	 * keeps the same sequence of parts.
	 */
	public void search(com.solviren.SearchCriteria searchCriteria, FeatureCollection searchResults, String strCoverageName, DBLayerQueryCollection dbLayers, FeatureCollection features, DTCollection displayTypes) throws Exception
	{
		String strTmp = new Long(getEncryptionType()).toString();
		String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&").append("Search=").toString());
		m_IOMem = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		searchCriteria.SaveMe(mqsb, true);
		mqsb.append(strCoverageName);
		if (dbLayers != null)
			dbLayers.SaveMe(mqsb, true);
		else
		{
			DBLayerQueryCollection NoDBLQs = new DBLayerQueryCollection();
			NoDBLQs.SaveMe(mqsb, true);
		}
		if (features != null)
			features.SaveMe(mqsb, true);
		else
		{
			FeatureCollection NoFeatures = new FeatureCollection();
			NoFeatures.SaveMe(mqsb, true);
		}
		if (displayTypes != null)
			displayTypes.SaveMe(mqsb, true);
		else
		{
			DTCollection NoDTs = new DTCollection();
			NoDTs.SaveMe(mqsb, true);
		}
		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String sret = makeAPICall(strServerAPI);
		if (MQObject.getVerboseConsoleOutput())
			System.out.println(sret);
		URLStringTokenizer parser = new URLStringTokenizer(sret);
		searchResults.LoadMe(parser, true);
	}
	/**
	 * Copying through new String makes a null argument throw NullPointerException; the other
	 * setters that copy this way behave the same.
	 */
	public void setPassword(String strPassword)
	{
		m_strPassword = new String(strPassword);
	}
	public void setServerPath(String strPathToServer)
	{
		m_strPathToServer = new String(strPathToServer);
	}
	public void setServerPort(int nPort)
	{
		m_nHTTPPort = nPort;
	}
	public void setServerName(String strServerName)
	{
		m_strHTTPMapServer = new String(strServerName);
	}     
	public void setProxyServerName(String strServerName)
	{
		m_strHTTPProxyServer = new String(strServerName);
	}
	public String getProxyServerName()
	{
		return m_strHTTPProxyServer;
	}              
	public void setProxyServerPort(int nPort)
	{
		m_nHTTPProxyPort = nPort;
	}
	public int getProxyServerPort()
	{
		return m_nHTTPProxyPort;
	}
	public void setProxyServerUser(String strUser)
	{
		m_strProxyServerUser = new String(strUser);
	}
	public String getProxyServerUser()
	{
		return m_strProxyServerUser;
	}
	public void setProxyServerPassword(String strPassword)
	{
		m_strProxyServerPassword = new String(strPassword);
	}
	public String getProxyServerPassword()
	{
		return m_strProxyServerPassword;
	}
	/**
	 * Stores the reference as given; getAuthentication reads it at the next request.
	 */
	public void setClientId(String ClientId)
	{
		m_strClientId = ClientId;
	}
	public String getClientId()
	{
		return m_strClientId;
	}
	/**
	 * Longer text is cut to its first 32 characters, so a 40-character value keeps characters 0 to
	 * 31; a null argument throws NullPointerException.
	 */
	public void setTransactionInfo(String XInfo)
	{
		if(XInfo.length() > 32)
			m_strXInfo = XInfo.substring(0, 32);
		else
			m_strXInfo = XInfo;
	}
	public String getTransactionInfo()
	{
		return m_strXInfo;
	}
	public void setEncryptionType(com.solviren.EncryptionType encryptionType)
	{
		// Takes the numeric value of the enum-like object; only a result of 1 turns on encryption
		// in makeAPICall and the URL builders.
		m_lEncryptionType = encryptionType.longValue();
	}
	public long getEncryptionType()
	{
		return m_lEncryptionType;
	}
	public void setSocketTimeout(long lSocketTimeout)
	{
		m_lSocketTimeout = lSocketTimeout;
	}
	public long getSocketTimeout()
	{
		// A negative stored timeout is reported as 0, matching makeAPICall, which also ignores
		// values that are not positive.
		if (m_lSocketTimeout > 0)
			return m_lSocketTimeout;
		else
			return 0;
	}
	/**
	 * Builds a session in a fixed order: the map command, the input map state, the coverage style,
	 * the layer queries and the features, each only when non-null. The session id is written ahead
	 * of it. The response is read as the new map state when newMapState is non-null.
	 */
	public void updateSession(String strSessionUID, com.solviren.MapCommand mapCommand, MapState inMapState, MapState newMapState, CoverageStyle covStyle, DBLayerQueryCollection DBLayers, FeatureCollection features) throws Exception
	{
		String strTmp = new Long(getEncryptionType()).toString();
		String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&").append("UpdateSession=").toString());
		com.solviren.Session aSession = new com.solviren.Session();
		com.solviren.SessionID aSessionID = new com.solviren.SessionID();
		m_IOMem = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		aSessionID.setSessionID(strSessionUID);
		if (mapCommand != null)
			aSession.addOne(mapCommand);
		if (inMapState != null)
			aSession.addOne(inMapState);
		if (covStyle != null)
			aSession.addOne(covStyle);
		if (DBLayers!= null)
			aSession.addOne(DBLayers);
		if (features!= null)
			aSession.addOne(features);
		// With nothing to send, it returns without a request and newMapState is left untouched.
		if (!(aSession.getSize() > 0))
			return;
		aSessionID.SaveMe(mqsb, true);
		aSession.SaveMe(mqsb, true);
		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String sret = makeAPICall(strServerAPI);
		if (MQObject.getVerboseConsoleOutput())
			System.out.println(sret);
		URLStringTokenizer parser = new URLStringTokenizer(sret);
		if (newMapState != null)
			newMapState.LoadMe(parser, true);
	}
	/**
	 * Sends the caller's session as it is, then adds the map state returned by the server to ses.
	 * An empty response adds nothing.
	 */
	public void updateSessionEx(String strSessionUID, com.solviren.Session ses) throws Exception
	{
		String strTmp = new Long(getEncryptionType()).toString();
		String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&").append("UpdateSession=").toString());
		com.solviren.SessionID aSessionID = new com.solviren.SessionID();
		MapState newMapState = new MapState();
		m_IOMem = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		aSessionID.setSessionID(strSessionUID);
		aSessionID.SaveMe(mqsb, true);
		ses.SaveMe(mqsb, true);
		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String sret = makeAPICall(strServerAPI);
		if (MQObject.getVerboseConsoleOutput())
			System.out.println(sret);
		if (sret.length() > 0)
		{
			URLStringTokenizer parser = new URLStringTokenizer(sret);
			newMapState.LoadMe(parser, true);
			ses.addOne(newMapState);
		}
	}
	/**
	 * Sends the session with a default DisplayState.
	 */
	public void updateSessionDirect(com.solviren.Session ses) throws Exception
	{
		updateSessionDirect(ses, new com.solviren.DisplayState());
	}	
	/**
	 * A null or empty session returns without a request. The payload is the session followed by a
	 * display state, and the server's answer replaces the contents of ses.
	 */
	public void updateSessionDirect(com.solviren.Session ses, com.solviren.DisplayState ds) throws Exception
	{
		String strTmp = new Long(getEncryptionType()).toString();
		String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&").append("UpdateSessionDirect.1=").toString());
		if (ses == null)
			return;
		if (!(ses.getSize() > 0))
			return;
		m_IOMem = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		ses.SaveMe(mqsb, true);

		boolean localcreate = false;
		if(ds == null)
		{
			ds = new com.solviren.DisplayState();
			localcreate = true;
		}

		ds.SaveMe(mqsb, true);

		// Resetting ds affects only this local variable; the display state has already been
		// written into the payload.
		if (localcreate)
		{
			ds = null;
		}

		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String sret = makeAPICall(strServerAPI);
		if (MQObject.getVerboseConsoleOutput())
			System.out.println(sret);
		if (sret.length() > 0)
		{
			URLStringTokenizer parser = new URLStringTokenizer(sret);
			// The session is emptied only after a non-empty response arrives, so an empty reply
			// leaves the caller's objects in place.
			ses.removeAll();
			ses.LoadMe(parser, true);
		}

	}
	/**
	 * Passes the same MapState as input and output, so the caller's map state is overwritten by
	 * the one the server returns.
	 */
	public void updateSession(String strSessionUID, MapState aMapState, CoverageStyle covStyle, DBLayerQueryCollection DBLayers, FeatureCollection features) throws Exception
	{
		updateSession(strSessionUID, null, aMapState, aMapState, covStyle, DBLayers, features);
	}
	/**
	 * The mouse-position overloads wrap the coordinates in a Point and send a ZoomIn centred
	 * there; the overload without a point sends ZoomIn with no centre.
	 */
	public void zoomIn(String strSessionUID, int nMouseX, int nMouseY, MapState inMapState, MapState newMapState) throws Exception
	{
		Point ptMouseClick = new Point(nMouseX, nMouseY);
		zoomIn(strSessionUID, ptMouseClick, inMapState, newMapState);
	}
	public void zoomIn(String strSessionUID, MapState inMapState, MapState newMapState) throws Exception
	{
		ZoomIn ZoomInMap = new ZoomIn();
		updateSession(strSessionUID, ZoomInMap, inMapState, newMapState, null, null, null);
	}
	public void zoomIn(String strSessionUID, Point ptMouseClick, MapState inMapState, MapState newMapState) throws Exception
	{
		ZoomIn ZoomInMap = new ZoomIn();
		ZoomInMap.setCenter(ptMouseClick);
		updateSession(strSessionUID, ZoomInMap, inMapState, newMapState, null, null, null);
	}
	/**
	 * The zoom-out overloads mirror the zoom-in ones, sending a ZoomOut command instead.
	 */
	public void zoomOut(String strSessionUID, int nMouseX, int nMouseY, MapState inMapState, MapState newMapState) throws Exception
	{
		Point ptMouseClick = new Point(nMouseX, nMouseY);
		zoomOut(strSessionUID, ptMouseClick, inMapState, newMapState);
	}
	public void zoomOut(String strSessionUID, MapState inMapState, MapState newMapState) throws Exception
	{
		ZoomOut ZoomOutMap = new ZoomOut();
		updateSession(strSessionUID, ZoomOutMap, inMapState, newMapState, null, null, null);
	}
	public void zoomOut(String strSessionUID, Point ptMouseClick, MapState inMapState, MapState newMapState) throws Exception
	{
		ZoomOut ZoomOutMap = new ZoomOut();
		ZoomOutMap.setCenter(ptMouseClick);
		updateSession(strSessionUID, ZoomOutMap, inMapState, newMapState, null, null, null);
	}
	/**
	 * Wraps the two corners in LatLng objects and sends a ZoomToRectLatLng command.
	 */
	public void zoomToRectangle(String strSessionUID, double dULLat, double dULLng, double dLRLat, double dLRLng, MapState inMapState, MapState newMapState) throws Exception
	{
		LatLng llUL = new LatLng(dULLat, dULLng);
		LatLng llLR = new LatLng(dLRLat, dLRLng);
		zoomToRectangle(strSessionUID, llUL, llLR, inMapState, newMapState);
	}
	/**
	 * Turns an origin with a signed width and height into upper-left and lower-right pixel
	 * corners. Origin (10,20) with width 30 and height 40 gives (10,60) and (40,20); width -30 and
	 * height -40 give (-20,20) and (10,-20). A zero width or height returns 0 without a request,
	 * and 1 is returned after the command is sent.
	 */
	public int zoomToRectangle(String strSessionUID, int nOriginX, int nOriginY, int nHeightPix, int nWidthPix, MapState inMapState, MapState newMapState) throws Exception
	{
		Point ptULpix = new Point();
		Point ptLRpix = new Point();
		if (nWidthPix == 0 || nHeightPix == 0)
			return 0;
		if (nWidthPix > 0)
		{
			if (nHeightPix > 0)
			{
				ptULpix.setX(nOriginX);
				ptULpix.setY(nOriginY + nHeightPix);
				ptLRpix.setX(nOriginX + nWidthPix);
				ptLRpix.setY(nOriginY);
			} else
			{
				ptULpix.setX(nOriginX);
				ptULpix.setY(nOriginY);
				ptLRpix.setX(nOriginX + nWidthPix);
				ptLRpix.setY(nOriginY + nHeightPix);
			}
		} else
		if (nWidthPix < 0)
		{
			if (nHeightPix > 0)
			{
				ptULpix.setX(nOriginX + nWidthPix);
				ptULpix.setY(nOriginY + nHeightPix);
				ptLRpix.setX(nOriginX);
				ptLRpix.setY(nOriginY);
			} else
			{
				ptULpix.setX(nOriginX + nWidthPix);
				ptULpix.setY(nOriginY);
				ptLRpix.setX(nOriginX);
				ptLRpix.setY(nOriginY + nHeightPix);
			}
		}
		zoomToRectangle(strSessionUID, ptULpix, ptLRpix, inMapState, newMapState);
		return 1;
	}
	public void zoomToRectangle(String strSessionUID, LatLng llUL, LatLng llLR, MapState inMapState, MapState newMapState) throws Exception
	{
		ZoomToRectLatLng ZoomToRectMap = new ZoomToRectLatLng();
		ZoomToRectMap.setRect(llUL, llLR);
		updateSession(strSessionUID, ZoomToRectMap, inMapState, newMapState, null, null, null);
	}
	public void zoomToRectangle(String strSessionUID, Point ptULpix, Point ptLRpix, MapState inMapState, MapState newMapState) throws Exception
	{
		ZoomToRect ZoomToRectMap = new ZoomToRect();
		ZoomToRectMap.setRect(ptULpix, ptLRpix);
		updateSession(strSessionUID, ZoomToRectMap, inMapState, newMapState, null, null, null);
	}
	/**
	 * Uses an empty geocode coverage name.
	 */
	public void reverseGeocode(LatLng ll, LocationCollection lc, String szMapCovName)
	{
		reverseGeocode(ll,lc,szMapCovName,"");
	}
	/**
	 * Any exception, including the one for an empty map coverage name, is caught and the method
	 * simply returns. Callers therefore cannot tell a failure from an empty answer, and lc keeps
	 * its old contents unless loading had already begun.
	 */
	public void reverseGeocode(LatLng ll, LocationCollection lc, String szMapCovName, String strCovName)
	{
		try
		{
			String strMapCovName = szMapCovName;
			if("".equals(strMapCovName))
			{
				throw new Exception("Map coverage name cannot be empty.");
			}
			String strGeocodeCovName = strCovName;
			String strTmp = new Long(getEncryptionType()).toString();
			String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&").append("ReverseGeocode=").toString());
			m_IOMem = new StringBuffer();
			MQStringBuffer mqsb = new MQStringBuffer();
			// The payload is the coordinate, the current locations, the map coverage name and then
			// the geocode coverage name.
			mqsb.append(ll);
			lc.SaveMe(mqsb, true);
			mqsb.append(strMapCovName);
			mqsb.append(strGeocodeCovName);
			getAuthentication(mqsb);
			m_IOMem.append(mqsb.toString());
			String strResponse = makeAPICall(strServerAPI);
			if (MQObject.getVerboseConsoleOutput())
				System.out.println(strResponse);
			URLStringTokenizer parser = new URLStringTokenizer(strResponse);
			// The collection is cleared only when the response is non-empty, so an empty answer
			// leaves the previous locations in lc.
			if (strResponse.length() > 0)
			{
				lc.removeAll();
				lc.LoadMe(parser, true);
			}
		}catch(Exception e)
		{
			return;
		}
	}
	/**
	 * Uses a default DisplayState.
	 */
	public byte[] getMapImageDirect(com.solviren.Session ses) throws Exception
	{
		return getMapImageDirect(ses, null);
	}
	/**
	 * Sends a GetMapDirect request on the binary path and returns the raw body bytes from the
	 * stream. The string result of makeAPICall is always empty here and is not used.
	 */
	public byte[] getMapImageDirect(com.solviren.Session ses, com.solviren.DisplayState ds) throws Exception
	{
		String tmpStr = new String();
		String strTmp = new Long(getEncryptionType()).toString();
		String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&").append("GetMapDirect.1=").toString());
		ByteArrayOutputStream tbaos = new ByteArrayOutputStream();
		m_IOMem = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		ses.SaveMe(mqsb, true);
		if (ds == null)
			ds = new com.solviren.DisplayState();
		ds.SaveMe(mqsb, true);
		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String sret = makeAPICall(strServerAPI, tbaos);
		return tbaos.toByteArray();
	}
	public byte[] getMapImageFromSession(String sesID)throws Exception
	{
		return getMapImageFromSession(sesID, null);
	}
	/**
	 * Same as getMapImageDirect, but the map comes from a stored session named by its id instead
	 * of a session sent in full.
	 */
	public byte[] getMapImageFromSession(String sesID, com.solviren.DisplayState ds) throws Exception
	{
		String strTmp = new Long(getEncryptionType()).toString();
		String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&").append("GetMapFromSession.1=").toString());
		ByteArrayOutputStream tbaos = new ByteArrayOutputStream();
		m_IOMem = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		com.solviren.SessionID sesid = new com.solviren.SessionID();
		sesid.setSessionID(sesID);
		sesid.SaveMe(mqsb, true);
		if (ds == null)
			ds = new com.solviren.DisplayState();
		ds.SaveMe(mqsb, true);
		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String sret = makeAPICall(strServerAPI, tbaos);
		return tbaos.toByteArray();
	}
	/**
	 * The payload is the field names, the layer query and the record ids, in that order. The
	 * records found are loaded into rsResults.
	 */
	public void getRecordInfo(StringCollection scFieldNames, com.solviren.DBLayerQuery dbLayerQuery, RecordSet rsResults, StringCollection scRecIds) throws Exception
	{
		String strTmp = new Long(getEncryptionType()).toString();
		String strServerAPI = new String(new StringBuffer().append("e=").append(strTmp).append("&").append("GetRecordInfo=").toString());
		m_IOMem = new StringBuffer();
		MQStringBuffer mqsb = new MQStringBuffer();
		scFieldNames.SaveMe(mqsb, true);
		dbLayerQuery.SaveMe(mqsb, true);
		scRecIds.SaveMe(mqsb, true);
		getAuthentication(mqsb);
		m_IOMem.append(mqsb.toString());
		String sret = makeAPICall(strServerAPI);
		if (MQObject.getVerboseConsoleOutput())
			System.out.println(sret);
		URLStringTokenizer parser = new URLStringTokenizer(sret);
		rsResults.LoadMe(parser, true);
	}

}
