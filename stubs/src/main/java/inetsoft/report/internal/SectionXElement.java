/*
 * Part of the stand-in for the InetSoft Style Report library, which no registry serves: an element
 * that shows a section; its content is a TableLens whose rows it repeats.
 */
package inetsoft.report.internal;

public class SectionXElement extends BaseElement
{
	public SectionXElement(String id, Object value, float fontSize, boolean bold)
	{
		super(id, value, fontSize, bold);
	}
}
