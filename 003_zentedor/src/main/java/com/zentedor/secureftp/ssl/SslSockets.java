/*
 * Creates TLS sockets from an SSLContext built on the SunJSSE provider. The chain runs
 * createSslContext, then getSocketFactory or getServerSocketFactory, then a socket method. Each
 * step passes a null along instead of throwing, so a missing protocol or provider ends in a null
 * socket. createClientSocket opens a plain TCP connection first and layers TLS over it through
 * wrapSocket.
 */
package com.zentedor.secureftp.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SslSockets
{
	private static final String TLS_PROTOCOL = "TLS";
	private static final String PROVIDER_NAME = "SunJSSE";

	public static SSLServerSocket createServerSocket(int serverPort, int queueSize, String ipAddress, SSLServerSocketFactory ssf) throws IOException, UnknownHostException
	{
	    ServerSocket ss = null;
		
	    if (ssf != null)
		{
	    	// A null factory returns null without binding anything.
	    	ss = ssf.createServerSocket(serverPort, queueSize, InetAddress.getByName(ipAddress));
		}
		
	    return (SSLServerSocket)ss;
	}
	
	public static SSLSocket wrapSocket(Socket sock, String host, int port, SSLSocketFactory factory) throws IOException
	{
		Socket ret = null;
		
		if (factory != null) {
			// The true flag makes closing the TLS socket also close the wrapped plain socket.
			ret = factory.createSocket(sock, host, port, true);
		}
			
		return (SSLSocket)ret;
	}
	
	public static SSLSocket createClientSocket(String host, int port, SSLSocketFactory factory) throws IOException
	{
	    Socket socket = new Socket(host, port);
		
		SSLSocket ret = null;
		
		try
		{
			ret = wrapSocket(socket, host, port, factory);
		}
		finally
		{
			// If wrapping returned null, such as for a null factory, or threw, the already
			// connected plain socket is closed here.
			if (ret == null)
			{
				try
				{
					socket.close();
				}
				catch (IOException ioe)
				{
					// Ignore
				}
			}
		}
		
		return ret;
	}
	
	public static SSLContext createSslContext(KeyManager[] keyManagers, TrustManager[] trustManagers, SecureRandom secureRandom) throws KeyManagementException
	{
		SSLContext ret = null;
		
		try
		{
			// A missing TLS protocol or SunJSSE provider is swallowed and yields null.
			ret = SSLContext.getInstance(TLS_PROTOCOL, PROVIDER_NAME);
			ret.init(keyManagers, trustManagers, secureRandom);
		}
		catch (NoSuchAlgorithmException nsae)
		{
			// Ignore
		}
		catch (NoSuchProviderException nspe)
		{
			// Ignore
		}
		
		return ret;
	}
	
	public static SSLSocketFactory getSocketFactory(SSLContext ctx)
	{
		SSLSocketFactory ret = null;
		
		if (ctx != null)
		{
			ret = ctx.getSocketFactory();
		}
		
		return ret;
	}
	
	public static SSLServerSocketFactory getServerSocketFactory(SSLContext ctx)
	{
		SSLServerSocketFactory ret = null;
		
		if (ctx != null)
		{
			ret = ctx.getServerSocketFactory();
		}
		
		return ret;
	}
}
