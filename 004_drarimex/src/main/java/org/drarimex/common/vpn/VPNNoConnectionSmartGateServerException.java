/*
 * Unchecked VPN failure that VPNManager throws when the native launcher returns 1; a given cause
 * only goes into the message text.
 */
package org.drarimex.common.vpn;

public class VPNNoConnectionSmartGateServerException extends VPNException{
		public VPNNoConnectionSmartGateServerException(){
			super();
		}
		
		public VPNNoConnectionSmartGateServerException(String s)
		{
			super(s);
		}
		
		public VPNNoConnectionSmartGateServerException(String s, Exception sgEx)
		{
			super(s + "--> " + sgEx.toString());
		}
}
