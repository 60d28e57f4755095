package org.drarimex.transport.common;

import org.drarimex.transport.msg.TransportMsg;

/**
 * Interface which is used by a transport server to signal changes in
 * the state of client connections.
 */
public interface ConnectionListener {
	/**
	 * Called to validate the software version reported by a connecting client.
	 * This method may throw a TransportException to refuse the connection.
	 * @param strVersion version reported by the client
	 * @throws TransportException can be raised to refuse connection
	 */
	public void onValidateVersion(String strVersion) throws TransportException;
	/**
	 * Called when a new connection has been made over the transport layer.
	 * This method may throw a TransportException to refuse the connection.
	 * @param strClientIP IP of the client which initiated connection
	 * @throws TransportException can be raised to refuse connection
	 */
	public void onConnected(String strClientIP) throws TransportException;
	/**
	 * Called when a new connection over the transport layer has been completed.
	 * This method may throw a TransportException to refuse the connection.
	 * @param strClientIP IP of the client which initiated connection
	 * @throws TransportException can be raised to refuse connection
	 */
	public void onConnectionCompleted(String strClientIP) throws TransportException;
	/**
	 * Called if a client connection has been dropped/disconnected.
	 * @param strClientIP IP of the client which disconnected
	 * @param bClient true if client terminated it's connection, false if system terminates the connection
	 */
	public void onDisconnected(String strClientIP, boolean bClient);
	/**
	 * Called when a diagnostic is requested over a non-engine client
	 * for the transport layer.
	 * @param strCmdText command to execute and return results for
	 * @return <CODE>String</CODE> text to return as results
	 * @throws Exception report exception for invalid command
	 */
	public String onDiagnosticRequested(String strCmdText) throws Exception;
	/**
	 * Called when a remote procedure call is received <B>outside of the engine</B>,
	 * for example, from a terminal client.
	 * @param sessionID session of the caller
	 * @param ID identifier of the call
	 * @param strRPCName name of the procedure to invoke
	 * @param oMsg message carrying the call's data
	 * @param bAsync true if the call is asynchronous
	 * @return reply message
	 */
	public TransportMsg onThinRPC(String sessionID, long ID, String strRPCName, TransportMsg oMsg, boolean bAsync) throws Exception;
	/**
	 * Called when an authentication request which originates <B>outside</B>
	 * of the local engine is received.
	 * @param strClientIP IP of the client requesting authentication
	 * @param sessionID session of the client
	 * @param strCreds authentication credentials
	 * @return user ID
	 */
	public Object onThinAuthenticate(String strClientIP, long sessionID, String strCreds) throws Exception;
}
