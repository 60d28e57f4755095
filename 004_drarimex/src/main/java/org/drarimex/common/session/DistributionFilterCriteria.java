/*
 * A single filter term made of a category, a comparison operator and an object value; equality
 * uses all three fields.
 */
package org.drarimex.common.session;

import java.io.Serializable;

public class DistributionFilterCriteria implements Serializable
{
	public static final int CATEGORY_OPERATOR = 1;
	public static final int CATEGORY_COG = 2;
	public static final int EQUALS = 3;
	public static final int NOTEQUALS = 4;

	private int category;
	private int op;
	private Object obj;

	public DistributionFilterCriteria()
	{
		// Each no-arg instance gets its own Object, which equals only itself, so two such criteria
		// never compare equal.
		obj = new Object();
	}

	public DistributionFilterCriteria(int category, int op, Object obj)
	{
		this.category = category;
		this.op = op;
		this.obj = obj;
	}

	public boolean equals(Object o)
	{
		if(o instanceof DistributionFilterCriteria)
		{
			DistributionFilterCriteria dfc = (DistributionFilterCriteria)o;
			if(category == dfc.getCategory() && op == dfc.getOp()
				&& (obj == null ? dfc.getObj() == null : obj.equals(dfc.getObj())))
				return true;
		}
		return false;
	}

	public int hashCode()
	{
		int hash = 37;

		if(obj != null)
			hash += obj.hashCode();

		// Sums 37, the object's hash and both ints: a null object with EQUALS (3) and
		// CATEGORY_OPERATOR (1) gives 41.
		return hash + op + category;
	}

	public int getCategory() {return category;}
	public int getOp() {return op;}
	public Object getObj() {return obj;}
	public void setCategroy(int category) {this.category = category;}
	public void setOp(int op) {this.op = op;}
	public void setObj(Object obj) {this.obj = obj;}
}
