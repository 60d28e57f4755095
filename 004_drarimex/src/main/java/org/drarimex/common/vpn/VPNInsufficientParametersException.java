/*
 * Unchecked VPN failure that VPNManager throws when the native launcher returns 3; a given cause
 * only goes into the message.
 */
package org.drarimex.common.vpn;

public class VPNInsufficientParametersException extends VPNException{
		public VPNInsufficientParametersException(){
			super();
		}
		public VPNInsufficientParametersException(String s)
		{
			super(s);
		}
		public VPNInsufficientParametersException(String s, Exception e)
		{
			super(s + "--> " + e.toString());
		}
}
