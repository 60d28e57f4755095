/*
 * Part of the stand-in for the InetSoft Style Report library, which no registry serves: an element
 * of a report sheet with its id, its font and its content.
 */
package inetsoft.report.internal;

import inetsoft.report.ReportElement;

public class BaseElement implements ReportElement
{
	private String id;
	private Object value;
	private float fontSize;
	private boolean bold;

	public BaseElement(String id, Object value, float fontSize, boolean bold)
	{
		this.id = id;
		this.value = value;
		this.fontSize = fontSize;
		this.bold = bold;
	}

	public String getID()
	{
		return id;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public float getFontSize()
	{
		return fontSize;
	}

	public boolean isBold()
	{
		return bold;
	}
}
