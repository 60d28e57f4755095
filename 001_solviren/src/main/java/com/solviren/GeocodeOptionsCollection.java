/*
 * Holds GeocodeOptions in a Vector and serializes them as a count followed by each item. SaveMe
 * writes the size, then each item with its class type. LoadMe reads the count and builds that many
 * GeocodeOptions, so the two formats must stay in step.
 */
package com.solviren;

import java.util.Vector;

/** 
* Collection of <code>GeocodeOptions</code> objects.
*/
public class GeocodeOptionsCollection extends MQObject
{
	private Vector m_geoopts = new Vector();

	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
	{
		ClassType ct = null;
		if (bLoadClassType)
			ct = parser.nextAsClassType();
		int items = parser.nextAsInt();
		int i;
		for (i = 0; i < items; i++)
		{
			GeocodeOptions m_geoopt = new GeocodeOptions();
			// Passing true makes each item read the class-type token that SaveMe wrote for it with
			// getClassType.
			m_geoopt.LoadMe(parser, true);
			add(m_geoopt);
		}
	}
	/** 
	* 
	* Adds a set of GeocodeOptions options.
	*
	* @param  nNewGeocodeOptions a <code>GeocodeOptions</code> object that includes
	* options you want to use for a particular
	* geocoding/reverse-geocoding search.
	*/
	public void add(GeocodeOptions nNewGeocodeOptions)
	{
		m_geoopts.addElement(nNewGeocodeOptions);
	}
	/**
	 * A null or empty input adds nothing. Otherwise the size is read once, and the loop runs
	 * exactly that many times.
	 */
	public void append(GeocodeOptionsCollection goc) throws Exception
	{
		if (goc != null && goc.getSize() > 0)
		{
			int i = 0;
			int nSize = goc.getSize();
			while (i < nSize)
			{
				try
				{
					add(goc.elementAt(i));
					i ++;
				}
				catch (Exception e)
				{
					throw e;
				}
			}
		}
	}
	private GeocodeOptions elementAt(int n) throws Exception
	{
		if (n >= 0 && n < m_geoopts.size())
		{
			return (GeocodeOptions)m_geoopts.elementAt(n);
		}
		else
			throw new Exception("GeocodeOptionsCollection:ArrayIndexOutOfBounds");
	}	
	public void removeAt(int n) throws Exception
	{
		try
		{
			m_geoopts.removeElementAt(n);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// The index error is printed, then rethrown as a plain Exception that carries only a
			// message.
			throw new Exception("GeocodeOptionsCollection:ArrayOutOfBoundsException");
		}
	}
	/**
	* Deletes all of the elements in the list.
	*/
	public void removeAll()
	{
		m_geoopts.removeAllElements();
	}
	/** 
	* 
	* @return the number of <code>GeocodeOptions</code> objects contained in the array.
	*/
	public int getSize()
	{
		return m_geoopts.size();
	}

	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
	{
		if (bsaveClassType)
			sb.append(getClassType());
		sb.append(m_geoopts.size());
		for (int i = 0; i < m_geoopts.size(); i++)
		{
			try
			{
				getAt(i).SaveMe(sb, true);
			}
			catch (Exception e)
			{}
		}
	}
	public GeocodeOptions getAt(int n) throws Exception
	{
		GeocodeOptions cll = new GeocodeOptions();
		// For a valid index, the stored object itself is returned, not a copy. An index out of
		// range, such as n equal to getSize(), throws.
		if (n >=0 && n < m_geoopts.size())
		{
			cll = (GeocodeOptions)m_geoopts.elementAt(n);
			return cll;
		}
		else
			throw new Exception("GeocodeOptionsCollection:ArrayIndexOutOfBounds");
	}
};
