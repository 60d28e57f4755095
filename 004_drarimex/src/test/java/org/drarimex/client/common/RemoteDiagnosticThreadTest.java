/*
 * Starts a diagnostic thread on a free port with a listener that answers "ok " plus the command,
 * or throws for chosen commands, and sends commands through ServerStatus.execServerDiag. Each test
 * sends a failing command first and a heartbeat second. The second answer therefore shows whether
 * the failure left anything unread on the channel. The second test repeats this with a non-ASCII
 * command whose text comes back inside the error.
 */
package org.drarimex.client.common;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.drarimex.transport.common.ServerStatus;
import org.junit.Test;

/** The local diagnostic channel that ClientDiag, ClientDump and ProblemReport talk to. */
public class RemoteDiagnosticThreadTest
{
	@Test(timeout = 20000)
	public void failingCommandAnswersWithItsErrorAndTheChannelStaysInStep() throws Exception
	{
		int port;
		// The port is found by binding port 0 and closing the socket at once, so it is only
		// likely, not certain, to stay free.
		try (ServerSocket free = new ServerSocket(0)) { port = free.getLocalPort(); }
		RemoteDiagnosticThread thread = new RemoteDiagnosticThread(port, new RemoteDiagnosticListener() {
			public String onDiagnosticRequested(String cmd) throws Exception
			{
				if ("query bad".equals(cmd))
					throw new IllegalArgumentException("no such table");
				return "ok " + cmd;
			}
		});
		thread.setDaemon(true);
		thread.start();
		// Probes every 50 ms, for up to 100 tries, until the thread accepts connections.
		for (int i = 0; i < 100; i++)
			try { new Socket("127.0.0.1", port).close(); break; } catch (IOException notYet) { Thread.sleep(50); }

		// A failing command answers with the exception's toString: the class name, a colon and the
		// message.
		assertEquals("java.lang.IllegalArgumentException: no such table", ServerStatus.execServerDiag("127.0.0.1", port, "query bad", 4711));
		assertEquals("ok hb", ServerStatus.execServerDiag("127.0.0.1", port, "hb", 4711));
	}

	@Test(timeout = 20000)
	public void nonAsciiCommandAndItsErrorKeepTheChannelInStep() throws Exception
	{
		int port;
		try (ServerSocket free = new ServerSocket(0)) { port = free.getLocalPort(); }
		RemoteDiagnosticThread thread = new RemoteDiagnosticThread(port, new RemoteDiagnosticListener() {
			public String onDiagnosticRequested(String cmd) throws Exception
			{
				if (cmd.startsWith("qi "))
					throw new IllegalArgumentException("no such queue " + cmd.substring(3));
				return "ok " + cmd;
			}
		});
		thread.setDaemon(true);
		thread.start();
		for (int i = 0; i < 100; i++)
			try { new Socket("127.0.0.1", port).close(); break; } catch (IOException notYet) { Thread.sleep(50); }

		assertEquals("java.lang.IllegalArgumentException: no such queue Gr\u00f6\u00dfe", ServerStatus.execServerDiag("127.0.0.1", port, "qi Gr\u00f6\u00dfe", 4712));
		assertEquals("ok hb", ServerStatus.execServerDiag("127.0.0.1", port, "hb", 4712));
	}
}
