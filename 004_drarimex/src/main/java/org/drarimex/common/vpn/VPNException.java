/*
 * Unchecked root of the VPN failures; a given cause is only appended to the message text, not
 * chained.
 */
package org.drarimex.common.vpn;

public class VPNException extends RuntimeException{
		public VPNException(){
			super();
		}
		
		public VPNException(String s)
		{
			super(s);
		}
		
		public VPNException(String s, Exception e)
		{
			super(s + "--> " + e.toString());
		}
}
