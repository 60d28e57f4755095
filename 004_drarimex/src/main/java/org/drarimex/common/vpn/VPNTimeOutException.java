/*
 * Unchecked VPN failure that VPNManager throws when the native launcher returns 5; causes only
 * extend the message.
 */
package org.drarimex.common.vpn;

public class VPNTimeOutException
	extends VPNException{
		public VPNTimeOutException(){
			super();
		}
		
		public VPNTimeOutException(String s)
		{
			super(s);
		}
		
		public VPNTimeOutException(String s, Exception toEx)
		{
			super(s + "--> " + toEx.toString());
		}
}
