/*
 * A lookup item for incident categories. Both constructors set the request keyword "categories"
 * and the reply property "IncidentCategories", which IncidentLookupBase.getAllItems uses to fetch
 * the list.
 */
package org.drarimex.common.tie;

public class IncidentCategory extends IncidentLookupBase
{

	/************************************************************************************************
	*		Constructor
	************************************************************************************************/
	public IncidentCategory()
	{
		super();
		strMsgRequest = "categories";
		strMsgResponse = "IncidentCategories";
	}

	/**
	 * Sets the id and name directly on the inherited fields, then sets the same message names as
	 * the no-arg constructor.
	 */
	public IncidentCategory(long l, String s) 
	{
		super();
		id = l;
		name = s;
		strMsgRequest = "categories";
		strMsgResponse = "IncidentCategories";
	}

	

	/************************************************************************************************
	*		Get an ID number for this piece of data
	************************************************************************************************/
	public long getId()
	{
		return id;	
	}

}
