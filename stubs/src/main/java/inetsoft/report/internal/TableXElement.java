/*
 * Part of the stand-in for the InetSoft Style Report library, which no registry serves: an element
 * that shows a table; its content is a TableLens.
 */
package inetsoft.report.internal;

public class TableXElement extends BaseElement
{
	public TableXElement(String id, Object value, float fontSize, boolean bold)
	{
		super(id, value, fontSize, bold);
	}
}
