package com.solviren;

import java.util.Vector;

/**
 * Collection of Feature-based objects (e.g., <code>LineFeature</code>).
 */
public class FeatureCollection extends MQObject
{
	Vector m_features = new Vector();

	/**
	 * Reads an optional class type, an item count, then that many features. Each feature's class
	 * is picked from the next token's text, and that feature's own LoadMe is called with true so
	 * it reads the token itself.
	 */
	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
	{
		Feature tmp = null;
		ClassType ct = null;
		if (bLoadClassType)
			ct = parser.nextAsClassType();
		int items = parser.nextAsInt();
		for (int i = 0; i < items; i++)
		{
			// The token text is cut at the first dot, so "LineFeature.1" is matched as
			// "LineFeature".
			String classToParse = parser.peekAhead();
			if (classToParse.indexOf(".") != -1)
				classToParse = classToParse.substring(0, classToParse.indexOf("."));
			if (classToParse.equals("PointFeature"))
				tmp = new PointFeature();
			else if (classToParse.equals("LineFeature"))
				tmp = new LineFeature();
			else if (classToParse.equals("PolygonFeature"))
				tmp = new PolygonFeature();
			else
				break;
			// A failure while loading one feature is printed, and the loop stops, since the
			// remaining tokens can no longer be read in step.
			try
			{
				tmp.LoadMe(parser, true);
				add(tmp);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				break;
			}		
		}
	}

	/**
	 * Adds a <code>Feature</code> to the collection. <code>Feature</code> is a
	 * generic object that represents a single object on the map, such as a
	 * <code>LineFeature</code>.
	 *
	 * @param ft
	 *            the new Feature
	 */
	public void add(Feature ft) 
	{
		m_features.addElement(ft);
	}

	/**
	 * Adds all of the <code>Feature</code> objects in the specified
	 * <code>FeatureCollection</code> to the current collection.
	 *
	 * @param fc
	 *             the new FeatureCollection
	 * @throws Exception
	 *             if the <code>FeatureCollection</code> is invalid
	 */
	public void append(FeatureCollection fc) throws Exception
	{
		// A null or empty argument leaves this collection unchanged. The same Feature references
		// are added, so both collections then share them.
		if (fc != null && fc.getSize() > 0)
		{
			int i = 0;
			int nSize = fc.getSize();
			while (i < nSize)
			{
				try
				{
					add(fc.getAt(i));
					i++ ;
				}
				catch (Exception e)
				{
					throw e;
				}
			}
		}
	}

	/**
	 * Returns the specified <code>Feature</code> object.
	 *
	 * @param nIndex
	 *             the index of the <code>Feature</code> to return
	 * @return the <code>Feature</code> at the specified index
	 * @throws Exception
	 *             if the index is out of range
	 */
	public Feature getAt(int nIndex) throws Exception
	{
		if (nIndex < 0 || nIndex >= m_features.size())
			throw new Exception("Array Index Out Of Bounds");
		else
		{
			return (Feature)m_features.elementAt(nIndex);
		}
	}

	/** 
	 * Deletes the indicated geometry object.
	 *
	 * @param i
	 *           the index of the <code>Feature</code> to remove
	 */
	public void removeAt(int i)
	{
		try
		{
			// Vector throws for an index out of range. That exception is printed and swallowed
			// here, so a bad index leaves the list as it was.
			m_features.removeElementAt(i);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Deletes all of the elements from the list.
	 */
	public void removeAll()
	{
		m_features.removeAllElements();
	}

	/**
	 * Returns the number of items in the list.
	 *
	 * @return the size of the list
	 */
	public int getSize()
	{
		return m_features.size();
	}

	/**
	 * Writes the class type if asked, then the count, then each feature with its own class type.
	 * This is the layout LoadMe reads back.
	 */
	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
	{
		if (bsaveClassType)
			sb.append(getClassType());
		sb.append(m_features.size());
		for (int i = 0; i < m_features.size(); i++) 
		{
			try
			{
				getAt(i).SaveMe(sb, true);
			}
			catch (Exception e)
			{}
		}
	}
};
