/*
 * A Hashtable mapping column names to Vectors of values, read by column and position.
 */
package org.drarimex.client.component.common;

import java.util.Hashtable;
import java.util.Vector;

public class BaseRecord extends Hashtable
{
	public int getVectorSize(String aColumn)
    {
		Vector aVec = null;
		aVec = (Vector) super.get(aColumn);
		return aVec.size();
    }

    public Object getObject(String aColumn, int aPosition)
    {
		Vector aVector = null;
		aVector = (Vector) super.get(aColumn);
		// Positions past the end return null instead of throwing.
		if (aPosition < aVector.size())
        	return aVector.elementAt(aPosition);
		else
			return null;
    }
}
