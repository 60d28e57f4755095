/*
 * Turns one diagnostic command string into a text reply.
 */
package org.drarimex.client.common;

public interface RemoteDiagnosticListener {
	public String onDiagnosticRequested(String strCommand) throws Exception;
}
