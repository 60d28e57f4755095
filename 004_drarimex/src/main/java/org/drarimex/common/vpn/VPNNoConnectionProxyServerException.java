/*
 * Unchecked VPN failure that VPNManager throws when the native launcher returns 4; a given cause
 * only goes into the message.
 */
package org.drarimex.common.vpn;

public class VPNNoConnectionProxyServerException
	extends VPNException{
		public VPNNoConnectionProxyServerException(){
			super();
		}
		
		
		public VPNNoConnectionProxyServerException(String s)
		{
			super(s);
		}
		
		public VPNNoConnectionProxyServerException(String s, Exception pEx)
		{
			super(s + "--> " + pEx.toString());
		}
}
