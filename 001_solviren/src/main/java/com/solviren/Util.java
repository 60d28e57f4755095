/*
 * Turns an MQObject into its saved string form, class type included.
 */
package com.solviren;

public class Util
{	
	public static String SaveObject(MQObject obj) throws Exception
	{
	    MQStringBuffer sb = new MQStringBuffer();
	    obj.SaveMe(sb, true);
	    return sb.toString();
	}
}
