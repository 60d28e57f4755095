package org.drarimex.transport.common;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.drarimex.common.FieldFormatter;
import org.drarimex.common.Utilities;
import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;

/**
 * Container for a server status code and a text string describing
 * the result of performing a test of the server. Also provides static
 * methods for querying diagnostic data from a remote server.
 */
public class ServerStatus {

	/*
	 * PUBLIC CLASS STATIC FIELDS
	 */

    //
    // OK Status Codes
    //

	public static final int UNKNOWN =						0;
	/**
	 * Codes 0 and 101 are the non-error results; 102 to 106 are errors.
	 */
	public static final int NO_ERROR =						101;

    //
    // Error Status Codes
    //

	public static final int INVALID_PROTOCOL =				102;
	public static final int INVALID_HANDSHAKE =				103;
	public static final int SOFTWARE_VERSION_MISMATCH =		104;
	public static final int CONNECTION_DROPPED =			105;
	public static final int CONNECTION_REJECTED =			106;

	/*
	 * PUBLIC CONSTANT FIELDS
	 */

	public static final String CMD_SOCKET_ALIVETEST = ":ALIVETEST";
	/**
	 * Sent to a one-shot socket without waiting for a reply, just before it is closed.
	 */
	public static final String CMD_SOCKET_KILL = ":KILL";
	/**
	 * Expected reply to CMD_SOCKET_ALIVETEST; it is compared ignoring case.
	 */
	public static final String RESPONSE_ACK = "ACK";

	/*
	 * PUBLIC INSTANCE FIELDS
	 */

	public int iStatusCode = UNKNOWN;
	public String strStatusText = "";

	/*
	 * PRIVATE CLASS STATIC FIELDS
	 */

	private static ThreadPool tpDiag = new ThreadPool("ServerStatus", 0, 4, 10000L, 5, true);
	private static final long DEFAULT_DIAG_TIMEOUT = 120000;

	/**
	 * Maps an Integer context ID to a CachedSocket. Entries are only replaced here, never removed
	 * for good.
	 */
	private static Hashtable htSockets = new Hashtable();

	/*
	 * PRIVATE INNER CLASSES
	 */

	static class CachedSocket {

		Socket sock;
		String strAppServer;
		int iPort;
		/**
		 * Set and cleared so that only one caller uses a cached socket at a time.
		 */
		boolean inUse = false;
	}

	/**
	 * Connects to a remote server and performs a diagnostic. The command
	 * text should be one of the commands supported by CMISServer.
	 * @param strAppServer server IP or DNS name
	 * @param iPort port to connect to
	 * @param strCmdText diagnostic command to issue
	 * @return <CODE>String</CODE> containing reply from server
	 * @throws Exception if the connection or the exchange with the server fails
	 */
	public static String execServerDiag( String strAppServer,
										 int iPort,
										 String strCmdText )
		throws Exception {

		// Context 0 means a one-shot connection that is closed after the command.
		return execServerDiag( strAppServer, iPort, strCmdText, 0 );
	}

	public static boolean doesServerSeemAlive( String strAppServer,
			 							   int iPort,
			 							   int iContextID ) {

		try {

			// Any failure, including a connect error, counts as not alive.
			return execServerDiag( strAppServer,
								   iPort,
								   CMD_SOCKET_ALIVETEST,
								   iContextID ).equalsIgnoreCase( RESPONSE_ACK );
		} catch( Exception ignored ) {

			return false;
		}
	}

	public static String execServerDiag( String strAppServer,
										 int iPort,
										 String strCmdText,
										 int iContextID )
		throws Exception {

		boolean bReuseConnection, bNewConnection;
		Socket sock;
	    String strResponse = null;
	    CachedSocket cs = null;

	    bReuseConnection = bNewConnection = false;

	    synchronized( htSockets ) {

			// Context 0 bypasses the cache entirely.
			if( iContextID != 0 ) {

				cs = (CachedSocket)htSockets.get( new Integer( iContextID ) );

				if( cs == null ) {

					cs = new CachedSocket();
					cs.strAppServer = strAppServer;
					cs.iPort = iPort;
					cs.sock = null;
					htSockets.put( new Integer( iContextID ), cs );
					// The socket itself is opened later, outside the htSockets lock.
					bReuseConnection = bNewConnection = true;

				} else if( cs.inUse ) {

					// The cached socket is held by another call, so this call opens its own socket
					// below.
					bReuseConnection = false;

				} else if( cs.strAppServer.equalsIgnoreCase( strAppServer ) &&
						   cs.iPort == iPort ) {

					try {

						// This probe is a network round trip made while holding the htSockets
						// lock, so other callers wait for it.
						if( !internalExec( cs.sock, CMD_SOCKET_ALIVETEST, false, true ).equalsIgnoreCase( RESPONSE_ACK ) ) {

							throw new IOException( "Unexpected reply to CMD_SOCKET_ALIVETEST" );
						}

						bReuseConnection = true;

					} catch( Exception dbErr ) {

						// Old connection has been dropped
						try {
							if( cs.sock != null )
								cs.sock.close();
						} catch( IOException ignored ) { }
						cs.sock = new Socket( strAppServer, iPort );
						// The replacement socket counts as new, so it is sent the 'D' prefix
						// first.
						bReuseConnection = bNewConnection = true;
					}
				} else {


					// The same context ID now targets another server or port, so the entry is
					// pointed at the new target and reopened below.
					htSockets.remove( new Integer( iContextID ) );
					// The context ID has been reused; replace old connection
					cs.strAppServer = strAppServer;
					cs.iPort = iPort;
					try {
						if( cs.sock != null )
							cs.sock.close();
					} catch( IOException ignored ) { }
					cs.sock = null;// will be opened below
					htSockets.put( new Integer( iContextID ), cs );
					bReuseConnection = bNewConnection = true;
				}
			}

			// Claimed under the lock, so two callers cannot both reuse the same cached socket.
			if( bReuseConnection )
				cs.inUse = true;

		}

		if( bReuseConnection ) {

			if( cs.sock == null ) {
				try {
					cs.sock = new Socket( strAppServer, iPort );
				} catch( Exception eOpen ) {
					synchronized( htSockets ) {
						cs.inUse = false;
					}
					throw eOpen;
				}
			}

			sock = cs.sock;

		} else {


			sock = new Socket( strAppServer, iPort );
			bNewConnection = true;
		}

		try {

			// For a new connection internalExec writes the 'D' prefix before the command.
			strResponse = internalExec( sock, strCmdText, bNewConnection, true );

	        // For one-shot and private sockets, a KILL is sent without waiting and the socket is closed.
	        // Errors are ignored because the response is already in hand.
	        if( !bReuseConnection ) {

				try {

					internalExec( sock, CMD_SOCKET_KILL, false, false );
			        sock.close();

				} catch( Exception ignored ) { }
	        }

		} finally {

			// Releases the cached socket, or closes a private one, even when the exchange throws.
			if( bReuseConnection ) {
				synchronized( htSockets ) {
					cs.inUse = false;
				}
			} else {
				try {
					sock.close();
				} catch( IOException ignored ) { }
			}
		}

		return strResponse;
	}

	/**
	 * In internal version of execServerDiag called by versions
	 * which can reuse a Socket to execute several consecutive
	 * commands.
	 */
	protected static String internalExec( Socket sock, String strCmdText, boolean bIsNewConnection, boolean bWaitResponse )
		throws Exception {

		DataInputStream dataIn;
		DataOutputStream dataOut;
		boolean bCompressed;
		byte[] bArray, baReponseBuffer;
		int iResponseLength;

		// Request format: an optional 'D' (writeChar, 2 bytes), a 4-byte big-endian length, then
		// the command bytes in the platform charset. The length sent is the byte count.
		dataIn = new DataInputStream( sock.getInputStream() );
		dataOut = new DataOutputStream( sock.getOutputStream() );
	    if( bIsNewConnection )
	    	dataOut.writeChar( 'D' );
	    dataOut.writeInt( strCmdText.getBytes().length );
	    dataOut.write( strCmdText.getBytes() );

	    String strT1 = null;

	    	if( strCmdText.indexOf( "pullfile" ) >= 0 )
	    		strT1 = strCmdText;

	    if( bWaitResponse ) {

		    // Response format: a compressed flag, a 4-byte length, then exactly that many payload
		    // bytes.
		    bCompressed = dataIn.readBoolean();
		    iResponseLength = dataIn.readInt();

		    if( iResponseLength < 0 )
		    	throw new IOException( "Invalid response length: " + iResponseLength );

		    // The initial capacity is capped at 8192, so a large claimed length does not
		    // preallocate memory before any data arrives.
		    ByteArrayOutputStream baosResponse = new ByteArrayOutputStream( Math.min( iResponseLength, 8192 ) );
		    baReponseBuffer = new byte[ 8192 ];

		    // read may return fewer bytes than asked. A length of 20000 takes at least three
		    // reads: 8192, 8192 and 3616.
		    for( int iRemaining = iResponseLength; iRemaining > 0; ) {

		    	int iRead = dataIn.read( baReponseBuffer, 0, Math.min( baReponseBuffer.length, iRemaining ) );

		    	if( iRead < 0 )
		    		throw new EOFException( "Connection closed before full response was received" );

		    	baosResponse.write( baReponseBuffer, 0, iRead );
		    	iRemaining -= iRead;
		    }

		    bArray = baosResponse.toByteArray();

		    byte[] baResponse;

		    if( bCompressed ) {

		    	baResponse = Utilities.inflateByteArray( bArray );
		    } else {

		    	baResponse = bArray;
		    }

		    // Decoded with the platform default charset.
		    return new String( baResponse );

	    } else {

	    	// Null when no reply is awaited; callers must not use the result then.
	    	return null;
	    }
	}

	/**
	 * Connects to a remote server and performs a diagnostic. The command
	 * text should be one of the commands supported by CMISServer. The
	 * results of the diagnostic command are returned with a header
	 * naming the diagnostic.
	 * @param strAppServer server IP or DNS name
	 * @param iPort port to connect to
	 * @param strDiagName name of the diagnostic (for example "Server Heartbeat Info")
	 * @param strCmdText diagnostic command to issue
	 * @param bVerbose True if diagnostic start should be written to System.out
	 * @return <CODE>String</CODE> result of diagnostic, or error string on failure
	 */
	public static String execServerDiag( String strAppServer,
										 int iPort,
										 String strDiagName,
										 String strCmdText,
										 boolean bVerbose ) {

		return execServerDiag( strAppServer, iPort, strDiagName, strCmdText, bVerbose, DEFAULT_DIAG_TIMEOUT );
	}

	/**
	 * Connects to a remote server and performs a diagnostic. The command
	 * text should be one of the commands supported by CMISServer. The
	 * results of the diagnostic command are returned with a header
	 * naming the diagnostic.
	 * @param strAppServer server IP or DNS name
	 * @param iPort port to connect to
	 * @param strDiagName name of the diagnostic (for example "Server Heartbeat Info")
	 * @param strCmdText diagnostic command to issue
	 * @param bVerbose True if diagnostic start should be written to System.out
	 * @param lTimeout milliseconds to wait for response before timing out
	 * @return <CODE>String</CODE> result of diagnostic, or error string on failure
	 */
	public static String execServerDiag( final String strAppServer,
										 final int iPort,
										 final String strDiagName,
										 final String strCmdText,
										 boolean bVerbose,
										 long lTimeout ) {

		String strReturn;
		final Vector vDiagResults = new Vector();
		// A new String instance gives this call a lock object no other code can share, unlike an
		// interned literal.
		final String strSync = new String( "WAIT" );
		// The calling thread's hash becomes the cache key, so repeated calls from one thread reuse
		// one cached connection.
		final int contextID = Thread.currentThread().hashCode();

		if( bVerbose )
			System.out.println( strDiagName + "..." );

		String strHeader =  "------------------------------------------------------------------------------------------------------------------------------" + FieldFormatter.newLine;
		strHeader += strDiagName + " @ " + new Date().toString() + FieldFormatter.newLine;
		strHeader += "------------------------------------------------------------------------------------------------------------------------------" + FieldFormatter.newLine;

		tpDiag.invokeAction ( new AsyncAction() {

			public void onActionInvoked() {

				try {

					vDiagResults.add( execServerDiag( strAppServer, iPort, strCmdText, contextID ) );

				} catch( Exception ignored ) {

					// A failure's text becomes the result, so errors show up in the report instead
					// of being thrown.
					vDiagResults.add( ignored.toString() );
				}

				synchronized( strSync ) {

					strSync.notifyAll();
				}
			}
		});

		// Wait for the result until the timeout has elapsed
		long lDeadline = System.currentTimeMillis() + lTimeout;

		// The vector is rechecked after every wakeup, so spurious wakeups and ignored interrupts
		// do not end the wait early. A timeout of 0 waits with no deadline.
		while( vDiagResults.size() == 0 ) {

			long lRemaining = lDeadline - System.currentTimeMillis();

			if( lTimeout > 0 && lRemaining <= 0 )
				break;

			try {

				synchronized( strSync ) {

					if( vDiagResults.size() == 0 )
						strSync.wait( lTimeout > 0 ? lRemaining : lTimeout );
				}

			} catch( InterruptedException ignored ) { }
		}

		// After a timeout the worker keeps running and its late result is dropped. With the
		// default 120000 ms, this happens after two minutes.
		if( vDiagResults.size() > 0 )
			strReturn = (String)vDiagResults.elementAt(0);
		else
			strReturn = "Diagnostic timed out";

		strHeader += strReturn + FieldFormatter.newLine + FieldFormatter.newLine;

		return strHeader;
	}

	/**
	 * Runs several diagnostic commands on the server specified and returns
	 * the results of each.
	 * @param strAppServer server IP or DNS name
	 * @param iPort port to connect to
	 */
	public static String execRemoteServerDiagSuite( String strAppServer,
							  						int iPort,
							  						boolean bVerbose ) {

		String strAllDiagResults = "";

		// The commands run one after another, each waiting up to the default timeout. All come
		// from one thread, so they share one cached connection.
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Server Environment", "envi", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Server Cluster", "gci", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Heartbeats", "hb", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Running Threads", "threadlist", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Expiration Vector", "evi", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "General Queue Information", "qi", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "SERVER=CENTRAL Queue Details", "qi SERVER=CENTRAL", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "DatabaseManager", "dbi", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "DB Connection Data", "dbc", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Recent SQL Statements", "dbstmt", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Server Intercom", "ici", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Services", "svci", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Queue Type", "queuetype", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Message Queues", "qi", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Main SERVER=CENTRAL Queue Details", "qi server=central", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Operator List", "oplist", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Transport Layer General Info", "tlgi", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Transport Layer Active Clients", "tlci", bVerbose );
        strAllDiagResults += execServerDiag( strAppServer, iPort, "Log Level", "loglevel", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Log Stack Trace", "lst", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Recent Log Entries", "logtext 1024", bVerbose );

		strAllDiagResults += execServerDiag( strAppServer, iPort, "RemoteServiceManagerConfig.xml", "showfile config/RemoteServiceManagerConfig.xml", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "SerializationManagerConfig.xml Contents", "showfile config/SerializationManagerConfig.xml", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "RemoteDatabaseManagerConfig.xml Contents", "showfile config/RemoteDatabaseManagerConfig.xml", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "LoggerConfig.xml Contents", "showfile config/LoggerConfig.xml", bVerbose );

		return strAllDiagResults;
	}

	/**
	 * Runs several diagnostic commands for a local server and returns
	 * the results of each.
	 * @param strAppServer server IP or DNS name
	 * @param iPort port to connect to
	 */
	public static String execLocalServerDiagSuite( String strAppServer,
												   int iPort,
												   boolean bVerbose ) {

		String strAllDiagResults = "";

		strAllDiagResults += execServerDiag( strAppServer, iPort, "Server Environment", "envi", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Heartbeats", "hb", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Running Threads", "threadlist", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Expiration Vector", "evi", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "ServerDump ThreadPool", "activedumps", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "DatabaseManager", "dbi", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "DB Connection Data", "dbc", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Recent SQL Statements", "dbstmt", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Services", "svci", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Message Queues", "qi", bVerbose );
        strAllDiagResults += execServerDiag( strAppServer, iPort, "Message Queue Fine Details", "qi *", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Transport Layer", "tlgi", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Installed Application Listeners", "listeneri", bVerbose );
        strAllDiagResults += execServerDiag( strAppServer, iPort, "Log Level", "loglevel", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Log Stack Trace", "lst", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "Recent Log Entries", "logtext 500", bVerbose );

		strAllDiagResults += execServerDiag( strAppServer, iPort, "CMISServicesProxyConfig.xml Contents", "showfile config/CMISServicesProxyConfig.xml", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "LocalServiceManagerConfig.xml Contents", "showfile config/LocalServiceManagerConfig.xml", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "AuthenticationConfig.xml Contents", "showfile config/AuthenticationConfig.xml", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "COGConfig.xml Contents", "showfile config/COGConfig.xml", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "DatabaseManagerConfig.xml Contents", "showfile config/DatabaseManagerConfig.xml", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "SerializationManagerConfig.xml Contents", "showfile config/SerializationManagerConfig.xml", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "VersionConfig.xml Contents", "showfile config/VersionConfig.xml", bVerbose );
		strAllDiagResults += execServerDiag( strAppServer, iPort, "VPNConfig.xml Contents", "showfile config/VPNConfig.xml", bVerbose );

		return strAllDiagResults;
	}


	/**
	 * Returns a text string describing the meaning of the supplied status code.
	 * @param iStatusCode int to describe
	 * @return <CODE>String</CODE> one-word description of status code
	 */
	public static String getStatusText( int iStatusCode ) {

		String strText = "";

		// Any code not listed here, including the unused range between 1 and 100, yields "Invalid
		// Status Code".
		switch( iStatusCode ) {

			case UNKNOWN:

				strText = "UNKNOWN";
				break;

			case NO_ERROR:

				strText = "NO_ERROR";
				break;

			case INVALID_PROTOCOL:

				strText = "INVALID_PROTOCOL";
				break;

			case INVALID_HANDSHAKE:

				strText = "INVALID_HANDSHAKE";
				break;

			case SOFTWARE_VERSION_MISMATCH:

				strText = "SOFTWARE_VERSION_MISMATCH";
				break;

			case CONNECTION_DROPPED:

				strText = "CONNECTION_DROPPED";
				break;

			case CONNECTION_REJECTED:

				strText = "CONNECTION_REJECTED";
				break;

			default:

				strText = "Invalid Status Code";
		}

		return strText;
	}

}
