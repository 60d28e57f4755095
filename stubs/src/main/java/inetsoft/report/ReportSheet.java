/*
 * Stand-in for the report sheet of the InetSoft Style Report library, which no registry serves.
 * A sheet is the list of elements read from a report template (see inetsoft.report.io.Builder);
 * the program fills the named ones with data (table lenses, images) before it is shown or
 * exported.
 */
package inetsoft.report;

import inetsoft.report.internal.BaseElement;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

public class ReportSheet
{
	private List elements = new ArrayList();
	private Image background;
	private int backgroundLayout;
	private boolean landscape;

	public ReportElement getElement(String id)
	{
		for (int i = 0; i < elements.size(); i++)
		{
			ReportElement element = (ReportElement)elements.get(i);
			if (id.equals(element.getID()))
			{
				return element;
			}
		}
		return null;
	}

	/** Gives the named element its content: a TableLens, an Image or a text. */
	public void setElement(String id, Object value)
	{
		ReportElement element = getElement(id);
		if (element != null)
		{
			((BaseElement)element).setValue(value);
		}
	}

	public void setBackground(Image background)
	{
		this.background = background;
	}

	/** 1 stretches the background over the page; any other value draws it at its own size. */
	public void setBackgroundLayout(int layout)
	{
		this.backgroundLayout = layout;
	}

	public Image getBackground()
	{
		return background;
	}

	public int getBackgroundLayout()
	{
		return backgroundLayout;
	}

	public void addElement(ReportElement element)
	{
		elements.add(element);
	}

	public List getElements()
	{
		return elements;
	}

	public boolean isLandscape()
	{
		return landscape;
	}

	public void setLandscape(boolean landscape)
	{
		this.landscape = landscape;
	}
}
