package org.drarimex.transport.common;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol;
import org.drarimex.transport.msg.TransportExceptionMsg;
import org.drarimex.transport.msg.TransportMsg;
import org.drarimex.transport.queue.MessageQueue;
import org.drarimex.transport.queue.QueueRegistry;

/** Utility routines available to all transport classes */
public class Utilities {

    /** returns a dump of the message properties as a string */
    public static String getMessageDump (TransportMsg m) {
	return m.getMessageProfile();
    }

    /** returns just the class name without package name */
    public static String getUnqualifiedClass (Class c) {
	String s = c.getName();
	// With no package, lastIndexOf gives -1, so the whole name is kept. "a.B$C" yields "B$C".
	return s.substring (s.lastIndexOf (".") + 1);
    }

    /** returns a dump of the message property values as a string */
    public static String getMessagePropertyDump (TransportMsg m) {
	String sDump = "";
	int nCounter = 0;
	for (Enumeration e = m.getPropertyNames(); e.hasMoreElements(); ) {
	    String sName = (String) e.nextElement();
	    Object o = m.getObjectProperty (sName);
	    if (nCounter > 0)
		sDump += ", ";
	    ++nCounter;
	    String oText = getObjectText (o);
	    // Truncates before masking, so a 70-character value shows its first 64 characters plus
	    // "...". Masked names always show "???".
	    if (oText.length() > 64) {
		oText = oText.substring (0, 64) + "...";
	    }
	    // Masking is case-insensitive and covers only these three names.
	    if ("password".equalsIgnoreCase (sName)) {
		oText = "???";
	    } else if ("pw".equalsIgnoreCase (sName)) {
		oText = "???";
	    } else if ("pword".equalsIgnoreCase (sName)) {
		oText = "???";
	    }
	    sDump += sName + "=" + oText;
	}
	return sDump;
    }

    /** returns a text form of an object: quoted strings, plain primitive
     * wrappers, and the class name in braces for anything else */
    public static String getObjectText (Object o) {
	if (o instanceof String) {
	    return "\"" + o.toString() + "\"";
	} else if (o instanceof Boolean
		|| o instanceof Character
		|| o instanceof Byte
		|| o instanceof Short
		|| o instanceof Integer
		|| o instanceof Long
		|| o instanceof Float
		|| o instanceof Double) {
	    return o.toString();
	} else {
	    return "{" + getUnqualifiedClass (o.getClass()) + "}";
	}
    }

    /** parses a routing ID into a hashtable of values */
    public static Hashtable parseRoutingID (String routingID) throws
    TransportException {
	Hashtable result = new Hashtable();
	StringTokenizer tokenizer = new StringTokenizer (routingID, "/");
	while (tokenizer.hasMoreTokens()) {
	    String element = tokenizer.nextToken();
	    int equalsIndex = element.indexOf ("=");
	    // Rejects a segment with no '=' (-1) or an empty key (0). Empty segments from "//" never
	    // reach here. A parse of "" gives an empty table.
	    if (equalsIndex <= 0) {
		throw new TransportException ("Invalid RoutingID: " + element);
	    } else {
		// Keys are uppercased and values kept as given. Splitting at the first '=' lets a value
		// contain '='. For a repeated key the last one wins, so "cog=5/Login=bob/COG=6" gives
		// {COG=6, LOGIN=bob}.
		String token = element.substring (0, equalsIndex).toUpperCase();
		String value = element.substring (equalsIndex + 1);
		result.put (token, value);
	    }
	}
	return result;
    }

    /** returns true if the routing ID parses and contains only known keys */
    public static boolean isValidRoutingID (String routingID) {
	try {
	    Hashtable parsed = parseRoutingID (routingID);
	    Enumeration keys = parsed.keys();
	    while (keys.hasMoreElements()) {
		String key = (String) keys.nextElement();
		if (key.equals ("COG")) {
		    // ok
		} else if (key.equals ("LOGIN")) {
		    // ok
		} else if (key.equals ("SERVER")) {
		    // ok
		} else if (key.equals ("WS")) {
		    // ok
		} else {
		    return false;
		}
	    }
	    return true;
	} catch (TransportException e) {
	    return false;
	}
    }

    /** returns true if the test routing ID template matches the reference routing
     * ID */
    public static boolean doesRoutingIDMatch (String template, String refID,
	    boolean prohibitExtras) {
	try {
	    return doesRoutingIDMatch (parseRoutingID (template), parseRoutingID (refID),
		    prohibitExtras);
	} catch (TransportException e) {
	    return false;
	}
    }

    /** returns true if the test routing ID template matches the reference routing
     * ID */
    public static boolean doesRoutingIDMatch (String template, Hashtable refID,
	    boolean prohibitExtras) {
	try {
	    return doesRoutingIDMatch (parseRoutingID (template), refID,
		    prohibitExtras);
	} catch (TransportException e) {
	    return false;
	}
    }

    /** returns true if the test routing ID template matches the reference routing
     * ID */
    public static boolean doesRoutingIDMatch (Hashtable template, String refID,
	    boolean prohibitExtras) {
	try {
	    return doesRoutingIDMatch (template, parseRoutingID (refID), prohibitExtras);
	} catch (TransportException e) {
	    return false;
	}
    }

    /** returns true if the test routing ID template matches the reference routing
     * ID */
    public static boolean doesRoutingIDMatch (Hashtable template,
	    Hashtable refID, boolean prohibitExtras) {
	if (template != null && refID != null) {
	    // prohibitExtras only compares sizes. Equal sizes plus the per-key check mean the two
	    // tables have the same key set.
	    if (prohibitExtras && (template.size() != refID.size()))
		return false;
	    for (Enumeration e = template.keys(); e.hasMoreElements(); ) {
		String tokenName = (String) e.nextElement();
		String templValue = (String) template.get (tokenName);
		String refIDValue = (String) refID.get (tokenName);
		boolean bMatch = true;
		// A template key that the reference lacks counts as a match, even for "*". {COG=5, WS=*}
		// matches {COG=5}. Present values compare case-insensitively.
		if (templValue.equals ("*") && (refIDValue != null)) {
		    // wildcard matches any present value
		} else if ((refIDValue != null)
			&& (!templValue.equalsIgnoreCase (refIDValue))) {
		    bMatch = false;
		}
		if (!bMatch)
		    return false;
	    }
	    return true;
	} else {
	    return false;
	}
    }

    /** creates a routingID containing COG and LOGIN */
    public static String genRoutingID (long cog, String loginName) {
	return "COG=" + cog + "/" + "LOGIN" + "=" + loginName;
    }

    /** creates a routingID containing LOGIN */
    public static String genRoutingID (String loginName) {
	return "LOGIN" + "=" + loginName;
    }

    /** creates a routingID containing workstation ID */
    public static String genRoutingID (long workstationID) {
	return "WS" + "=" + workstationID;
    }

    /** creates a routingID containing COG, LOGIN and WS */
    public static String genRoutingID (long cog, String loginName,
	    long workstationID) {
	return "COG=" + cog + "/" + "LOGIN" + "=" + loginName + "/" + "WS" + "="
	    + workstationID;
    }

    /** creates a routingID containing COG, LOGIN, WS and SubQueue */
    public static String genRoutingID (long cog, String loginName,
	    long workstationID, String subQueue) {
	return "COG=" + cog + "/" + "LOGIN" + "=" + loginName + "/" + "WS" + "="
	    + workstationID + "/" + "SUBQUEUE" + "=" + subQueue;
    }

    /** returns the COG token issued by a routingID, or 0 if no cog found */
    public static int getCOGIDFromRoutingID (String routingID) {
	Hashtable htms = null;
	try {
	    htms = parseRoutingID (routingID);
	} catch (TransportException e) {
	    // An unparsable ID and a missing COG both give 0. A non-numeric COG value throws
	    // NumberFormatException out of parseInt.
	    return 0;
	}
	String sCOG = (String) htms.get ("COG");
	if (sCOG == null)
	    return 0;
	return Integer.parseInt (sCOG);
    }

    /** returns the LOGIN token issued by a routingID, or null */
    public static String getLoginNameFromRoutingID (String routingID) {
	Hashtable htms = null;
	try {
	    htms = parseRoutingID (routingID);
	} catch (TransportException e) {
	    return null;
	}
	return (String) htms.get ("LOGIN");
    }

    /** returns the workstation ID from a routingID, or 0 */
    public static int getWorkstationIDFromRoutingID (String routingID) {
	Hashtable htms = null;
	try {
	    htms = parseRoutingID (routingID);
	} catch (TransportException e) {
	    return 0;
	}
	String sWorkstationID = (String) htms.get ("WS");
	if (sWorkstationID == null)
	    return 0;
	return Integer.parseInt (sWorkstationID);
    }

    /** returns the named element from the routingID, or null */
    public static String getElementFromRoutingID (String routingID, String element)
    {
	Hashtable htms = null;
	try {
	    htms = parseRoutingID (routingID);
	} catch (TransportException e) {
	    return null;
	}
	return (String) htms.get (element);
    }

    /** generates other routing IDs that should exist in the client */
    public static Vector getMatchingClientSubIDs (String routingID) {
	Vector result = new Vector();
	String serverName = getElementFromRoutingID (routingID, "SERVER");
	// Server routing IDs map only to themselves.
	if (serverName != null) {
	    result.add (routingID);
	} else {
	    int nCOGID = getCOGIDFromRoutingID (routingID);
	    String sLoginName = getLoginNameFromRoutingID (routingID);
	    int nWSID = getWorkstationIDFromRoutingID (routingID);
	    // A missing COG becomes 0, and a missing LOGIN becomes the text "null". WS=7 adds
	    // "COG=5/LOGIN=bob/WS=7", "WS=7" and the same with "/SUBQUEUE=AUTH".
	    result.add (genRoutingID (nCOGID, sLoginName));
	    if (nWSID != 0) {
		result.add (genRoutingID (nCOGID, sLoginName, nWSID));
		result.add (genRoutingID (nWSID));
		result.add (genRoutingID (nCOGID, sLoginName, nWSID, "AUTH"));
	    } else {
		// The SUBQUEUE segment rides in on the login argument. COG=5, LOGIN=bob gives
		// "COG=5/LOGIN=bob/SUBQUEUE=AUTH".
		result.add (genRoutingID (nCOGID, sLoginName + "/" + "SUBQUEUE" + "=" + "AUTH"));
	    }
	}
	return result;
    }

    /** returns true if the server spec in the routingID exactly matches the
     * specified routingID */
    public static boolean doesRoutingIDMatchServer (String routingID) {
	String serverName =
	    Utilities.getElementFromRoutingID (routingID, "SERVER");
	// Without a SERVER element this is always false.
	if (serverName == null)
	    return false;
	return (0 == ("SERVER" + "=" + serverName).compareToIgnoreCase (routingID));
    }

    /** returns true if the host and port seem to have a transport listener */
    public static boolean doesServerSeemAlive (String pstrHost, int pnPort) {
	Socket socket = null;
	String message = "connecting to server";
	try {
	    socket = new Socket (pstrHost, pnPort);
	    message = "writing connection test request";
	    DataInputStream id =
		new DataInputStream (socket.getInputStream());
	    DataOutputStream od =
		new DataOutputStream (socket.getOutputStream());
	    // Writes one 2-byte char and treats any 2-byte reply as alive. No socket timeout is set,
	    // so connect and read wait as long as the platform allows.
	    od.writeChar (84);
	    message = "reading response";
	    id.readChar();
	    return true;
	} catch (IOException e) {
	    return false;
	} finally {
	    if (socket != null) {
		try {
		    socket.close();
		    socket = null;
		} catch (IOException e) {
		    System.out.println
			("doesServerSeemAlive(): " +
			 "Unexpected error closing socket");
		    System.out.println (e.toString());
		}
	    }
	}
    }

    public static long getCurrentServerTime (String pstrHost, int pnPort) {
	Socket socket = null;
	String message = "connecting to server";
	try {
	    socket = new Socket (pstrHost, pnPort);
	    message = "writing connection test request";
	    DataInputStream id =
		new DataInputStream (socket.getInputStream());
	    DataOutputStream od =
		new DataOutputStream (socket.getOutputStream());
	    od.writeChar (MsgIOProtocol.CONNECTION_SERVER_TIME);
	    message = "reading response";
	    // Expects the server to reply with one 8-byte long. Any I/O failure returns 0, so 0 also
	    // means unreachable.
	    return id.readLong();
	} catch (IOException ignore) {
	    return 0;
	} finally {
	    if (socket != null) {
		try {
		    socket.close();
		    socket = null;
		} catch (IOException e) {
		    System.out.println
			("doesServerSeemAlive(): " +
			 "Unexpected error closing socket");
		    System.out.println (e.toString());
		}
	    }
	}
    }

    public static Vector getPendingMessages (Vector queueIDs, Hashtable queues,
	    int nMaxMessages)
	throws Exception {
	Vector msgs = new Vector();
	for (int i = 0; i < queueIDs.size(); ++i) {
	    String queueName = (String) queueIDs.elementAt (i);
	    MessageQueue queue = getQueue (queueName, queues);
	    if (queue != null) {
		if (queue.areMessagesPending()) {
		    // nMaxMessages caps the total across all queues. Once it is reached, later queues are
		    // checked but not pulled.
		    while (msgs.size() < nMaxMessages) {
			TransportMsg msg = queue.pullNextMessage();
			if (msg == null)
			    break;
			else {
			    msgs.add (msg);
			    if (!msg.getDestinationID().equals (queue.getName())
				    && !msg.getSourceID().equals (queue.getName()))
				System.out.println ("Queue name mismatch for queue: " +
					queue.getName());
			}
		    }
		}
	    }
	}
	return msgs;
    }

    public static boolean areMessagesPending (Vector queueIDs, Hashtable queues)
	throws Exception {
	boolean result = false;
	Vector msgs = new Vector();
	for (int i = 0; i < queueIDs.size(); ++i) {
	    String queueName = (String) queueIDs.elementAt (i);
	    MessageQueue queue = getQueue (queueName, queues);
	    if (queue != null) {
		if (queue.areMessagesPending()) {
		    result = true;
		}
	    }
	}
	return result;
    }

    public static MessageQueue getQueue (String queueName, Hashtable queues) {
	MessageQueue queue = null;
	if (queues != null) {
	    queue = (MessageQueue) queues.get (queueName);
	}
	// The local table takes precedence. The registry is consulted only when the name is absent
	// there or the table is null.
	if (queue == null) {
	    return QueueRegistry.getQueue (queueName);
	} else {
	    return queue;
	}
    }

    public static String getOriginalQueueName (String queueName,
	    Hashtable queues) {
	String result = null;
	if (queues != null) {
	    // Reverse lookup from a queue's own name to the key it was stored under. Enumeration order
	    // is unspecified, so if several entries share a name any of their keys may be returned. An
	    // unknown name comes back unchanged.
	    for (Enumeration e = queues.keys(); e.hasMoreElements() && result == null; ) {
		String origName = (String) e.nextElement();
		MessageQueue mq = (MessageQueue) queues.get (origName);
		if (mq.getName().equals (queueName)) {
		    result = origName;
		}
	    }
	}
	if (result == null) {
	    return queueName;
	} else {
	    return result;
	}
    }

    /*
     * Returns an SSLSocket with all supported authenticated and encrypting
     * cipher suites enabled if pbLoginRequired is true, otherwise a plain socket
     */
    public static Socket prepareSocket (String pstrServer, int pnPort,
	    boolean pbLoginRequired, String pstrClass, String pstrContextID)
	throws Exception {
	Socket socket = null;
	if (pbLoginRequired) {
	    SSLSocketFactory factory = (SSLSocketFactory)
		SSLSocketFactory.getDefault ();
	    // The factory connects here, but the TLS handshake waits until first I/O, so the suites
	    // set below still take effect.
	    socket = factory.createSocket (pstrServer, pnPort);
	    SSLSocket  sslSocket = (SSLSocket) socket;
	    String [] ciphers =
		getAuthenticatedCipherSuites (sslSocket.getSupportedCipherSuites ());
	    sslSocket.setEnabledCipherSuites (ciphers);
	} else {
	    socket = new Socket (pstrServer, pnPort);
	}
	return socket;
    }

    /** returns the given cipher suites without anonymous, NULL and export ones */
    private static String [] getAuthenticatedCipherSuites (String [] suites) {
	Vector kept = new Vector();
	for (int i = 0; i < suites.length; ++i) {
	    String s = suites[i];
	    // Filters by suite-name substrings and keeps the input order.
	    if (s.indexOf ("_anon_") < 0 && s.indexOf ("_NULL_") < 0
		    && !s.endsWith ("_NULL") && s.indexOf ("_EXPORT") < 0) {
		kept.add (s);
	    }
	}
	String [] result = new String [kept.size()];
	kept.copyInto (result);
	return result;
    }

    public static boolean bytesAvailable (Socket socket, InputStream stream)
	throws IOException {
	if ( socket == null || stream == null )
	    throw new IOException ("Socket or input stream invalid");
	// Available() on an SSL stream can report 0 while decrypted data is buffered, so this probes
	// with a real one-byte read under a 1 ms timeout. The stream must support mark/reset; reset()
	// puts the probed byte back for the next reader. Locking on the stream keeps other readers
	// from taking the byte mid-probe. A read returning -1 at end of stream also yields true.
	if ( socket instanceof SSLSocket ) { // SSL Socket lies, must use read
	    boolean timedOut = false;
	    boolean bRet = false;
	    synchronized ( stream )
	    {
		stream.mark (1);
		int oldTimeout = socket.getSoTimeout ();
		try
		{
		    socket.setSoTimeout(1);
		    stream.read();
		}
		catch (SocketTimeoutException e)
		{
		    timedOut = true;
		}
		stream.reset();
		// Restores the caller's timeout so later blocking reads keep their original limit.
		socket.setSoTimeout (oldTimeout);
		bRet = !timedOut;
	    }
	    return bRet;
	}
	else  // stream.available can be used on unSSL socket
	    return  ( stream.available () != 0 );
    }

    public static void main (String args[]) {
	TransportExceptionMsg msg =
	    new TransportExceptionMsg (new Exception ("Bad!"));
	System.out.println (msg.getMessageProfile());
    }

}
