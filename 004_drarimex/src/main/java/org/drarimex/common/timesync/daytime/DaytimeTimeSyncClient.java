/*
 * Fetches the remote clock for the low-resolution poller by opening a TCP connection to port 13 of
 * the resolved host, reading its text reply and parsing the start of it as a US long-style date.
 */
package org.drarimex.common.timesync.daytime;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import org.drarimex.common.timesync.LowRes.LowResTimeSyncClient;

/**
 * TimeSync client for the RFC 867 Daytime protocol.
 */
public class DaytimeTimeSyncClient
	extends LowResTimeSyncClient
{
	public long getRemoteTime() throws IOException
	{
		byte[] buffer=new byte[40];
		int offset=0,length=buffer.length;
		Socket s=new Socket(addr,13);
		try
		{
			InputStream in=s.getInputStream();
			// The loop reads until the server closes the stream or 40 bytes have arrived; offset
			// counts the bytes received and length the room left.
			do
			{
				int count=in.read(buffer,offset,length);
				if (count==-1)
					break;
				offset+=count;
				length=buffer.length-offset;
			} while (length>0);
		}
		finally
		{
			s.close();
		}
		// From here, length is the byte count received, so the parsed string leaves out the unused
		// tail of the buffer.
		length=offset;
		offset=0;

		DateFormat df=DateFormat.getDateInstance(DateFormat.LONG, Locale.US);
		Date date=null;
		try
		{
			date=df.parse(new String(buffer,offset,length));
		}
		catch (ParseException e)
		{
			throw new IOException("Unparseable daytime reply: "+e.getMessage());
		}
		return date.getTime();
	}
}
