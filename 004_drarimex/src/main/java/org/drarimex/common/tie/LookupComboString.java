/*
 * A ComboString that also carries a long id, so a combo entry holds both its display text and its
 * lookup id.
 */
package org.drarimex.common.tie;

import org.drarimex.client.component.common.ComboString;

public class LookupComboString extends ComboString
{
	/////////////////////////////////////////////////
	//		Fields
	/////////////////////////////////////////////////
	long id = 0;
	

	/////////////////////////////////////////////////
	//		Constructors
	/////////////////////////////////////////////////
	public LookupComboString()
	{
		super();
	}

	public LookupComboString(String s)
	{
		super(s);
	}

	/**
	 * The superclass no-arg constructor runs first, then the text is set through setString. The
	 * other constructors leave the id at 0.
	 */
	public LookupComboString(long l, String s)
	{
		id = l;
		setString(s);
	}

	/////////////////////////////////////////////////////
	//		Set an ID number for this instance
	/////////////////////////////////////////////////////
	public void setId(long l)
	{
		id = l;
	}
	

	/////////////////////////////////////////////////////
	//		Get the ID number for this instance
	/////////////////////////////////////////////////////
	public long getId()
	{
		return id;
	}

}
