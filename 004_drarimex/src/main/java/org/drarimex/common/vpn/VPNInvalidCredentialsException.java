/*
 * Unchecked VPN failure that VPNManager throws when the native launcher returns 2; a given cause
 * only goes into the message.
 */
package org.drarimex.common.vpn;

public class VPNInvalidCredentialsException extends VPNException{
		
		public VPNInvalidCredentialsException(){
			super();
		}
		public VPNInvalidCredentialsException(String s)
		{
			super(s);
		}
		public VPNInvalidCredentialsException(String s, Exception e)
		{
			super(s + "--> " + e.toString());
		}

}
