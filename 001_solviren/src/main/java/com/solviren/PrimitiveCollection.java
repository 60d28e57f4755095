/*
 * An ordered list of drawing primitives. SaveMe writes a count, then each primitive with its class
 * type. LoadMe uses that class type token to pick which concrete primitive to build.
 */
package com.solviren;

import java.util.Vector;

public class PrimitiveCollection
	extends MQObject
{

	public void add(Primitive nNewPrim) { 
		m_prims.addElement(nNewPrim); 
	} 

	/**
	 * Rethrows any exception from getAt, which can happen only if the source shrinks during the
	 * loop, because n is read once.
	 */
	public void append(PrimitiveCollection pc) throws Exception { 
		if(pc != null && pc.getSize() > 0) 
			for(int i=0, n=pc.getSize();i<n;i++) {		
					try {
						add(pc.getAt(i));
					} catch(Exception e) { 
						 throw e;
					}
				}
	}

	public Primitive getAt(int n) throws Exception { 
		if (n >= 0 && n < m_prims.size()) {		
			return (Primitive) m_prims.elementAt(n); 
		} 
		throw new Exception("Array Index Out Of Bounds");
	}

	public void removeAt(int n) throws Exception { 
		try {
			m_prims.removeElementAt(n);
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void removeAll() { m_prims.removeAllElements(); } 
	public int getSize() { return m_prims.size(); } 

	/**
	 * Each primitive is saved with its class type so that LoadMe can choose its subclass.
	 */
	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
	{
		if(bsaveClassType) sb.append(getClassType());
		sb.append(getSize());
		for (int i = 0; i < getSize(); i++) {
			try {
				getAt(i).SaveMe(sb, true);
			} catch (Exception e) { 
			} 
		} 
	} 

	/**
	 * Looks at the next token without consuming it, so the chosen primitive's own LoadMe can read
	 * its class type.
	 */
	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
	{
		ClassType ct = null;
		Primitive tmp = null;
		if(bLoadClassType) ct = parser.nextAsClassType();
 
		int items = parser.nextAsInt();
		for(int i=0; i<items; i++) { 
 
			// the next token names the primitive's class, possibly followed by ".version"
			String classToParse = parser.peekAhead();

			// Keeps the part before the first dot, so "PolygonPrimitive.2" becomes
			// "PolygonPrimitive".
			if(classToParse.indexOf(".") != -1) 
				classToParse = classToParse.substring(0, classToParse.indexOf("."));
			 
			if (classToParse.equals("LinePrimitive")) { 
				tmp = new LinePrimitive(); 
			} else if (classToParse.equals("EllipsePrimitive")) { 
				tmp = new EllipsePrimitive(); 
			} else if (classToParse.equals("PolygonPrimitive")) { 
				tmp = new PolygonPrimitive(); 
			} else if (classToParse.equals("RectanglePrimitive")) { 
				tmp = new RectanglePrimitive(); 
			} else if (classToParse.equals("TextPrimitive")) { 
				tmp = new TextPrimitive(); 
			} else if (classToParse.equals("SymbolPrimitive")) {
				tmp = new SymbolPrimitive();
			} else {
				// An unknown name stops loading: the items left are not read, and the parser stays
				// at that token.
				break;
			}

			// If one primitive fails to load, the error is printed and that primitive is left out,
			// but the loop carries on.
			try { 
				tmp.LoadMe(parser, true);
				add(tmp);
			} catch(Exception e) { 
				e.printStackTrace();
			} 
		} 
	} 

	Vector m_prims = new Vector();

}
