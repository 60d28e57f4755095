/*
 * Part of the stand-in for the InetSoft Style Report library, which no registry serves: an element
 * that shows an image; its content is a java.awt.Image.
 */
package inetsoft.report.internal;

public class ImageXElement extends BaseElement
{
	public ImageXElement(String id, Object value, float fontSize, boolean bold)
	{
		super(id, value, fontSize, bold);
	}
}
