/*
 * Part of the stand-in for the InetSoft Style Report library, which no registry serves: an element
 * that shows a paragraph of text.
 */
package inetsoft.report.internal;

public class TextXElement extends BaseElement
{
	public TextXElement(String id, Object value, float fontSize, boolean bold)
	{
		super(id, value, fontSize, bold);
	}
}
