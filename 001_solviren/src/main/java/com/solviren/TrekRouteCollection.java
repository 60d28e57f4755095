package com.solviren;

import java.util.Vector;

/**
 * Ordered list of TrekRoute objects, kept in insertion order.
 */
public class TrekRouteCollection extends MQObject
{
	Vector m_TrekRoutes = new Vector();
	/**
	 * Adds a trekRoute to the end of the trekRoute array.
	 *
	 * @param nNewMan		the trekRoute to add to the array.
	 */
	public void	add(TrekRoute nNewMan)
	{
		m_TrekRoutes.addElement(nNewMan);
	}

	/**
	 * Adds the list of trekRoutes from the given collection to the
	 * end of this collection.
	 *
	 * @param pc			Collection to add to this one.
	 */
	public void	append(TrekRouteCollection pc) throws Exception
	{
		// A null or empty collection adds nothing.
		if(pc != null && pc.getSize() > 0)
			for(int i = 0; i < pc.getSize(); i++)
				try
				{
					add(pc.item(i));
				}
				catch(Exception e)
				{
					throw e;
				}
	}

	/**
	 * Retrieves a TrekRoute, given an index.  An index of 0 would
	 * get the first item in the collection.
	 *
	 * @param n			the index in the collection that is used.
	 */
	public TrekRoute item(int n) throws Exception
	{
		// An empty collection throws for every index.
		if(n < 0 || n >= m_TrekRoutes.size())
			throw new Exception("Array Index Out Of Bounds");

		return (TrekRoute)m_TrekRoutes.elementAt(n);
	}

	/**
	 * Removes a trekRoute at the given index.  An index of 0 would
	 * remove the first item in the collection.
	 *
	 * @param n			the index in the collection where the item is to be removed.	 */
	public void	removeAt(int n) throws Exception
	{
		try
		{
			// Vector throws ArrayIndexOutOfBoundsException for a bad index. It is printed and then
			// rethrown.
			m_TrekRoutes.removeElementAt(n);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * All trekRoutes in the collection are removed.	 */
	public void	removeAll()
	{
		m_TrekRoutes.removeAllElements();
	}

	/**
	 * Gets the number of items in the collection.	 */
	public int	getSize()
	{
		return m_TrekRoutes.size();
	}

	/**
	 * Converts this TrekRouteCollection to a string, using the MQStringBuffer.
	 * This string will be in a format that can be reconstructed into the
	 * given object by using the LoadMe function.
	 *
	 * @param sb			The buffer into which the string will be placed. The
	 *						number of objects in the collection is stored first,
	 *						followed by each object with its class type.
	 *
	 * @param bsaveClassType if true, then this will put the class type into
	 *							the buffer first
	 */
	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
	{
		if(bsaveClassType == true)
			sb.append(getClassType());
		// The count is written first so LoadMe knows how many items to read.
		sb.append(getSize());
		for(int i = 0; i < getSize(); i++)
			try
			{
				// Each item carries its class type, which LoadMe peeks to choose the object to
				// build.
				this.item(i).SaveMe(sb, true);
			}
			catch(Exception e)
			{
				;
			}

	}

	/**
	 * Loads a string representation of this TrekRouteCollection. The number
	 * of objects in the collection is read first, followed by each object
	 * with its class type.
	 *
	 * @param parser		The buffer from which the string will be parsed.
	 * @param bLoadClassType if true, then this will use the first class type found
	 *							in the buffer.  Otherwise this will assume that there
	 *							is no class type in the buffer.
	 */
	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
	{
		ClassType ct = null;
		TrekRoute tmp = null;

		if(bLoadClassType == true)
			ct = parser.nextAsClassType();

		int items = parser.nextAsInt();
		for(int i = 0; i < items; i++)
		{
			// Peeked, not consumed, because TrekRoute.LoadMe reads the class type itself. The
			// version after the period is dropped, so "TrekRoute.1" gives "TrekRoute".
			String classToParse = parser.peekAhead();
			if(classToParse.indexOf(".") != -1)
				classToParse = classToParse.substring(0, classToParse.indexOf("."));

			if (classToParse.equals("TrekRoute"))
				tmp = new TrekRoute();
			else
			{
				System.out.println("Invalid Object in TrekRoute Collection.");
				break;
			}
			try
			{
				// A failed item is printed and loading moves on to the next one.
				tmp.LoadMe(parser, true);
				add(tmp);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
