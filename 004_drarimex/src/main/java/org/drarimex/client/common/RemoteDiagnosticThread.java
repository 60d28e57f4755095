package org.drarimex.client.common;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import org.drarimex.common.Utilities;
import org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol;

public class RemoteDiagnosticThread extends Thread {
	private int miListenerPort;
	private RemoteDiagnosticListener mdlListener;

	public RemoteDiagnosticThread(int iListenerPort, RemoteDiagnosticListener rdlListener) {
		miListenerPort = iListenerPort;
		mdlListener = rdlListener;
		setName(Utilities.getUnqualifiedClass(getClass()));
	}

	public void run() {
		ServerSocket srvSrv;
		Socket srvClient;

		try {
			// The no-argument port constructor binds all interfaces. If binding fails, the thread
			// prints the error and ends without retrying.
			srvSrv = new ServerSocket(miListenerPort);
		} catch (IOException e) {
			System.out.println("Unable to open diagnostic channel:");
			e.printStackTrace();
			return;
		}

		// The flag is checked only between accepts. Because accept blocks, an interrupt takes
		// effect after the next connection arrives or accept fails.
		while (!interrupted()) {
			try {
				srvClient = srvSrv.accept();

				// Make sure we only allow locals (and localhost) to snoop into the diagnostic channel.
				// In other words, there is no sense in having this back door open for everyone to see
				// Check against LOCALHOST first because it is physically more likely.
				InetAddress inaClient = srvClient.getInetAddress();

				// The first test matches only the IPv4 loopback text. The second compares the
				// address with the one resolved for the local host.
				if (inaClient.getHostAddress().equals("127.0.0.1") || inaClient.equals(InetAddress.getLocalHost())) {
					  new DiagnosticConnection(srvClient).start();
                } else {
                	srvClient.close();
                }
			} catch (InterruptedIOException iioe) {
			} catch (IOException ioe) {
				System.out.println("Unable to accept inbound request:");
				System.out.println(Utilities.getStackTrace(ioe));
			} catch (SecurityException sne) {
				System.out.println("Unable to accept inbound client:");
				System.out.println(Utilities.getStackTrace(sne));
			}
		}
	}

	class DiagnosticConnection extends Thread {
		Socket clientSock;

		public DiagnosticConnection(Socket clientSock) {
			this.clientSock = clientSock;
		}

		public void run() {
			byte bytDestBuffer[];
			char chrConnType;

			try {
				DataInputStream dinReader = new DataInputStream(clientSock.getInputStream());
				DataOutputStream doutWriter = new DataOutputStream(clientSock.getOutputStream());

	            // The first two bytes of the stream are read as one big-endian char.
	            chrConnType = dinReader.readChar();

	            if (chrConnType == MsgIOProtocol.CONNECTION_SERVER_TIME) {
	            	// This connection will only give you the time. Nothing more
					doutWriter.writeLong(System.currentTimeMillis());
					doutWriter.flush();
					clientSock.close();
                } else if (chrConnType != MsgIOProtocol.CONNECTION_DIAGNOSTIC) {
                	// This is not a diagnostic channel, and it is not "talking" in our language: boot it.
                	clientSock.close();
                	return;
                }

				while (!isInterrupted()) {
					// Each command is an int length followed by that many bytes. The inner loop
					// reads again because a single read may return fewer bytes. End of stream
					// before the full length throws EOFException and ends the session.
					bytDestBuffer = new byte[dinReader.readInt()];
					int iOffset = 0;
					while (iOffset < bytDestBuffer.length) {
						int iRead = dinReader.read(bytDestBuffer, iOffset, bytDestBuffer.length - iOffset);
						if (iRead < 0) {
							throw new EOFException();
						}
						iOffset += iRead;
					}

					String strCommand = new String(bytDestBuffer);
					try {
						String strResult;
						boolean blnCompressed = false;

						if (strCommand.equalsIgnoreCase(":ALIVETEST")) {
							strResult = "ACK";
						} else if (strCommand.equalsIgnoreCase(":KILL")) {
							// :KILL, matched without regard to case, leaves the loop without
							// sending a reply, and the finally block closes the socket.
							break;
						} else {
							strResult = mdlListener.onDiagnosticRequested(strCommand);
							// The threshold counts characters, but it is the encoded bytes that
							// get deflated. A 200-character reply is sent with the flag true and
							// deflated bytes, while one of 128 characters goes out plain.
							blnCompressed = strResult.length() > 128;
						}

						byte[] bytResult;
						if (blnCompressed) {
							bytResult = Utilities.deflateByteArray(strResult.getBytes());
						} else {
							bytResult = strResult.getBytes();
						}
						doutWriter.writeBoolean(blnCompressed);
						doutWriter.writeInt(bytResult.length);
						doutWriter.write(bytResult);
					} catch (Exception e) {
						doutWriter.writeBoolean(false);
						byte[] bytError = e.toString().getBytes();
						doutWriter.writeInt(bytError.length);
						doutWriter.write(bytError);
					}
				}
			} catch (InterruptedIOException iioe) {
				// Every way out sets this thread's interrupt flag. The finally block closes the
				// socket in all cases.
				interrupt();
			} catch (EOFException eofe) {
				// Occurs when the client disconnects
				interrupt();
			} catch (SocketException ste) {
				interrupt();
			} catch (IOException ioe) {
				System.out.println("Unable to accept inbound request:");
				System.out.println(Utilities.getStackTrace(ioe));
				interrupt();
			} catch (SecurityException sne) {
				System.out.println("Unable to accept inbound client:");
				System.out.println(Utilities.getStackTrace(sne));
				interrupt();
			} finally {
				try {
					clientSock.close();
				} catch (IOException ioe) {
				}
			}
		}
	}
}
