/*
 * Wraps InetAddress lookups so that neither method throws. The local address comes back as null on
 * failure, while reverse resolution falls back to the IP string it was given.
 */
package com.zentedor.net;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class HostLookup
{
	public static String getLocalHostAddress()
	{
		String ret = null;	
		
		try	
		{	
			InetAddress localhost = InetAddress.getLocalHost();
			
			if (localhost != null)
			{	
				ret = localhost.getHostAddress();
			}
		}
		catch (UnknownHostException uhe)
		{	
			// Ignore
		}
		
		return ret;
	}
	
	public static String resolveHostName(String ipAddress)
	{
		// Starting from the input means an unresolvable address is returned unchanged.
		String ret = ipAddress;
		
		try
		{
			InetAddress address = InetAddress.getByName(ipAddress);
			
			if (address != null)
			{
				ret = address.getHostName();
			}
		}
		catch (UnknownHostException uhe)
		{
			// Ignore
		}
		
		return ret;
	}
}
