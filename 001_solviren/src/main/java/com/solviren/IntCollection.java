package com.solviren;

import java.util.Vector;

/**
 * Collection of int objects.
 */

public class IntCollection extends MQObject
{
	Vector m_ints = new Vector();

	public void init()
	{
		removeAll();
	}
	/**
	 * Clears first, so a load replaces the contents. The other collections here append to what
	 * they already hold.
	 */
	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
	{
		init();
		ClassType ct = null;
		if (bLoadClassType)		
			ct = parser.nextAsClassType();
		// Each item is a bare int with no class type token, unlike the object collections.
		int items = parser.nextAsInt();
		for (int i = 0; i < items; i++)
		{
			add(parser.nextAsInt());
		}
	}

	/**
	 * Adds an integer to the list.
	 *
	 * @param nNewInt the <code>integer</code> to add
	 */
	public void add(Integer nNewInt)
	{
		m_ints.addElement(nNewInt);
	}

	/**
	 * Adds an integer to the list.
	 *
	 * @param nNewInt the integer value to add
	 */
	public void add(int nNewInt)
	{
		m_ints.addElement(new Integer(nNewInt));
	}
	
	/**
	 * Adds an <code>IntCollection </code> to the list.
	 * @param ic		the <code>IntCollection</code> to append
	 * @throws Exception
	 */
	public void append( IntCollection ic ) throws Exception
	{
		// A null or empty argument changes nothing. The Integer objects are added as they are.
		if (ic != null && ic.getSize() > 0)
		{
			int i = 0;
			int nSize = ic.getSize();
			while (i < nSize)
			{
				try
				{
					add(ic.item(i));
					i ++;
				}
				catch (Exception e)
				{
					throw e;
				}
			}
		}
	}

	/** 
	 * Gets an integer from the list.
	 * 
	 * @param n the index of the integer to return
	 * @throws Exception
	 * @return the specified <code>integer</code>
	 */
	public Integer item(int n) throws Exception
	{
		Integer nReturnValue;
		if (n < 0 || n >= m_ints.size())
			throw new Exception("IntCollection:ArrayIndexOutOfBoundsException");
		else
		{
			nReturnValue = (Integer)m_ints.elementAt(n);
			return nReturnValue;
		}
	}

	/**
	 * Deletes an integer from the list.
	 *
	 * @param n the index of the integer to remove
	 * @throws Exception
	 */
	public void removeAt( int n ) throws Exception
	{
		// The original exception is printed, and a new plain Exception with a fixed message is
		// thrown instead.
		try
		{
			m_ints.removeElementAt(n);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new Exception("IntCollection: ArrayIndexOutOfBoundsException");
		}
	}

	/**
	 * Deletes all of the elements in the list.
	 */
	public void removeAll()
	{
		m_ints.removeAllElements();
	}

	/**
	 * Gets the number of items in the list.
	 *
	 * @return the size of the list
	 */
	public int getSize()
	{
		return m_ints.size();
	}
	/**
	 * Writes the count, then the plain int values, matching the layout LoadMe reads.
	 */
	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
	{
		if (bsaveClassType)
			sb.append(getClassType());
		sb.append(getSize());
		for (int i = 0; i < m_ints.size(); i++)
		{
			try
			{
				sb.append(item(i).intValue());
			}
			catch (Exception e)
			{}
		}
	}
};
