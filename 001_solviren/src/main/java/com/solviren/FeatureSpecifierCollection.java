package com.solviren;

import java.util.Vector;

/**
 *	A list of <code>FeatureSpecifier</code> objects that identify objects
 *  included on a map.
 */
public class FeatureSpecifierCollection extends MQObject
{
	Vector m_featspecs = new Vector();

	/**
	 * Constructs a <code>FeatureSpecifierCollection</code> object.
	 */
	public FeatureSpecifierCollection()
	{
	}

	/** 
	 * Adds a FeatureSpecifier to the list.
	 * @param nNewFS	the <code>FeatureSpecifier</code> object
	 */
	public void add(FeatureSpecifier nNewFS)
	{
		m_featspecs.addElement(nNewFS);
	}
	/** 
	 * Adds a <code>FeatureSpecifierCollection</code> to the list.
	 *
	 * @param fsc the <code>FeatureSpecifierCollection</code> object
	 */
	public void append(FeatureSpecifierCollection fsc) throws Exception
	{
		if (fsc != null && fsc.getSize() > 0)
		{
			int i = 0;
			int nSize = fsc.getSize();
			while (i < nSize)
			{
				try
				{
					add(fsc.item(i));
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
	 * Returns the <code>FeatureSpecifier</code> at a position in the list.
	 *
	 * @return 	the <code>FeatureSpecifier</code>
	 * @param n	the index of the <code>FeatureSpecifier</code> to return 
	 * @throws Exception
	 */
	public FeatureSpecifier item(int n) throws Exception
	{
		FeatureSpecifier nReturnValue;
		if (n < 0 || n >= m_featspecs.size())
		{
			throw new Exception("Array Index Out Of Bounds");
		}
		else
		{
			nReturnValue = (FeatureSpecifier)m_featspecs.elementAt(n);
			return nReturnValue;
		}
	}

	/**
	 * Deletes the indicated <code>FeatureSpecifier</code> from the list.
	 *
	 * @param n 	the index of the <code>FeatureSpecifier</code> to remove
	 */
	public void removeAt(int n) throws Exception
	{
		// The exception is printed and then rethrown, so the caller still sees the out-of-range
		// index.
		try
		{
			m_featspecs.removeElementAt(n);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Deletes all of the elements in the list.
	 */
	public void removeAll()
	{
		m_featspecs.removeAllElements();
	}

	/**
	 * Returns the size of the list.
	 * 
	 * @return			the number of items in the list
	 */
	public int getSize()
	{
		return m_featspecs.size();
	}
	
	/**
	 * Writes the class type if asked, then the count, then each specifier with its own class type.
	 */
	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
	{	
		if (bsaveClassType)
			sb.append(getClassType());
		sb.append(getSize());
		for (int i = 0; i < getSize(); i++)
		{
			try
			{
				item(i).SaveMe(sb, true);
			}
			catch(Exception e)
			{}
		}
	}
	
	/**
	 * Only tokens whose text before the first dot is "FeatureSpecifier" pick the item type. The
	 * specifier's LoadMe then reads that class token itself.
	 */
	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
	{
		ClassType ct = null;
		if (bLoadClassType)
			ct = parser.nextAsClassType();
		FeatureSpecifier tmp = null;
		int items = parser.nextAsInt();
		for (int i = 0; i < items; i++)
		{
			String classToParse = parser.peekAhead();
			if (classToParse.indexOf(".") != -1)
				classToParse = classToParse.substring(0, classToParse.indexOf("."));
			if (classToParse.equals("FeatureSpecifier"))
				tmp = new FeatureSpecifier();
			else
				break;
			// A failure on one item is printed, and loading goes on with the next one.
			try
			{
				tmp.LoadMe(parser, true);
				add(tmp);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				continue;
			}
		}
	
	}
	
};
