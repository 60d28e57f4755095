package org.drarimex.transport.impl.sockets.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

import org.drarimex.transport.common.ConnectionListener;
import org.drarimex.transport.common.Utilities;

/**
  * Represents a thread that allows extrinsic clients to query the server
  * for miscellaneous status information.
  */
class DiagnoserThread extends Thread
{
	private Socket msClient = null;
	private ConnectionListener mcl = null;
	
	public DiagnoserThread(Socket sClient, ConnectionListener cl)
	{
		msClient = sClient;
		mcl = cl;
		
		setName(Utilities.getUnqualifiedClass(getClass()));
	}

	public void run()
	{
		try
		{
			// Define the stream connections
			DataInputStream dis = new DataInputStream(msClient.getInputStream());
			DataOutputStream dos = new DataOutputStream(msClient.getOutputStream());
		
			// Allow the client up to one minute to make a request
			msClient.setSoTimeout(60000);
			
			while (true)
			{
				// Prepare for the diagnostic request
				int iRequestLen = dis.readInt();
				if (iRequestLen < 0)
					throw new IOException("Invalid request length: " + iRequestLen);
				// Read as the bytes arrive, so a large length allocates no more than is sent
				byte [] baDiagRequestBytes = dis.readNBytes(iRequestLen);
				if (baDiagRequestBytes.length < iRequestLen)
					throw new EOFException();
				String strReq = new String(baDiagRequestBytes);
				
				// Attempt to respond to the client request
				try
				{
					String strResp = null;
	
					boolean bIsCompressed = false;
	
					// See if ALIVE TEST is being requested
					if (strReq.equalsIgnoreCase(":ALIVETEST"))
					{
						strResp = "ACK";
					}
					// See if the diagnostic connection is being told to close
					else if (strReq.equalsIgnoreCase(":KILL"))
					{
						break;
					}
					else
					{
						// Solicit the data from the client's callback
						strResp = mcl.onDiagnosticRequested(strReq);
						bIsCompressed = (strResp.length() > 1024);
					}
					
					// If necessary, compress the one (or more) rows that describe
					// the status of this object.
					byte [] baResp = null;
					if (bIsCompressed)
					{
						baResp = org.drarimex.common.Utilities.deflateByteArray(strResp.getBytes());
					}
					else
					{
						baResp = strResp.getBytes();
					}
						
					// Write the data to the client
					dos.writeBoolean(bIsCompressed);
					dos.writeInt(baResp.length);
					dos.write(baResp);
				}
				catch (Exception e)
				{
					// An exception has occurred - forward the problem to the client, uncompressed
					dos.writeBoolean(false);
					dos.writeInt(e.toString().getBytes().length);
					dos.write(e.toString().getBytes());
				}
			}
		}
		catch (IOException e)
		{
		}
		finally
		{
			// Close the connection
			try
			{
				msClient.close();
			}
			catch (IOException e)
			{
			}
		}
	}
}
