/*
 * Part of the stand-in for the InetSoft Style Report library, which no registry serves: lays the
 * elements of a report sheet out on pages (letter size, portrait or landscape) as positioned
 * texts, lines and images, which the preview, the printer and the PDF writer all draw.
 */
package inetsoft.report.internal;

import inetsoft.report.CompositeSheet;
import inetsoft.report.ReportSheet;
import inetsoft.report.TableLens;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class PageLayout
{
	public static final int TEXT = 0, LINE = 1, IMAGE = 2;
	public static final float MARGIN = 36;
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	/** A text (x, y is its baseline), a line from x, y to x + w, y + h, or an image. */
	public static class Item
	{
		public int kind;
		public float x, y, w, h, size;
		public boolean bold;
		public String text;
		public Image image;
	}

	public static class Page
	{
		public float width, height;
		public Image background;
		public int backgroundLayout;
		public List items = new ArrayList();
	}

	private ReportSheet sheet;
	private List pages;
	private Page page;
	private float y;

	private PageLayout(ReportSheet sheet, List pages)
	{
		this.sheet = sheet;
		this.pages = pages;
	}

	/** The pages of the sheet, or of each sheet of a composite one, each numbered at its foot. */
	public static List layout(ReportSheet sheet)
	{
		List pages = new ArrayList();
		add(sheet, pages);
		for (int i = 0; i < pages.size(); i++)
		{
			Page p = (Page)pages.get(i);
			String footer = "Page " + (i + 1) + " of " + pages.size();
			text(p, footer, (p.width - width(footer, 8, false)) / 2, p.height - MARGIN / 2, 8, false);
		}
		return pages;
	}

	private static void add(ReportSheet sheet, List pages)
	{
		if (sheet instanceof CompositeSheet)
		{
			ReportSheet[] sheets = ((CompositeSheet)sheet).getSheets();
			for (int i = 0; i < sheets.length; i++)
			{
				if (sheets[i] != null)
				{
					add(sheets[i], pages);
				}
			}
			return;
		}
		new PageLayout(sheet, pages).run();
	}

	private void run()
	{
		newPage();
		List elements = sheet.getElements();
		for (int i = 0; i < elements.size(); i++)
		{
			BaseElement element = (BaseElement)elements.get(i);
			Object value = element.getValue();
			if (value instanceof TableLens)
			{
				table((TableLens)value, element.getFontSize());
			}
			else if (value instanceof Image)
			{
				image((Image)value);
			}
			else if (value != null)
			{
				paragraph(value.toString(), element.getFontSize(), element.isBold());
			}
			y += 8;
		}
	}

	private void newPage()
	{
		page = new Page();
		page.width = sheet.isLandscape() ? 792 : 612;
		page.height = sheet.isLandscape() ? 612 : 792;
		page.background = sheet.getBackground();
		page.backgroundLayout = sheet.getBackgroundLayout();
		pages.add(page);
		y = MARGIN;
	}

	private float bottom()
	{
		return page.height - MARGIN;
	}

	private float available()
	{
		return page.width - 2 * MARGIN;
	}

	private void paragraph(String text, float size, boolean bold)
	{
		List lines = wrap(text, available(), size, bold);
		for (int i = 0; i < lines.size(); i++)
		{
			if (y + size * 1.3f > bottom() && y > MARGIN)
			{
				newPage();
			}
			text(page, (String)lines.get(i), MARGIN, y + size, size, bold);
			y += size * 1.3f;
		}
	}

	private void image(Image image)
	{
		ImageIcon icon = new ImageIcon(image);
		float w = icon.getIconWidth(), h = icon.getIconHeight();
		if (w <= 0 || h <= 0)
		{
			return;
		}
		float scale = Math.min(1, available() / w);
		if (y + h * scale > bottom() && y > MARGIN)
		{
			newPage();
		}
		scale = Math.min(scale, (bottom() - y) / h);
		Item item = new Item();
		item.kind = IMAGE;
		item.image = icon.getImage();
		item.x = MARGIN;
		item.y = y;
		item.w = w * scale;
		item.h = h * scale;
		page.items.add(item);
		y += item.h;
	}

	private void table(TableLens table, float size)
	{
		int rows = table.getRowCount(), cols = table.getColCount();
		if (cols <= 0)
		{
			return;
		}
		int headerRows = Math.max(0, Math.min(table.getHeaderRowCount(), rows));
		float[] widths = columnWidths(table, size, headerRows);
		for (int r = 0; r < rows; r++)
		{
			boolean header = r < headerRows;
			List[] cells = cells(table, r, widths, size, header);
			float height = rowHeight(cells, size);
			if (y + height > bottom() && y > MARGIN)
			{
				newPage();
				for (int h = 0; !header && h < headerRows; h++)
				{
					List[] headerCells = cells(table, h, widths, size, true);
					row(headerCells, widths, size, true, h == headerRows - 1);
				}
			}
			row(cells, widths, size, header, r == headerRows - 1 || r == rows - 1);
		}
	}

	/** Columns keep their natural width where all fit; otherwise the wide ones share what is left. */
	private float[] columnWidths(TableLens table, float size, int headerRows)
	{
		int cols = table.getColCount();
		float[] widths = new float[cols];
		float total = 0;
		for (int c = 0; c < cols; c++)
		{
			for (int r = 0; r < table.getRowCount(); r++)
			{
				widths[c] = Math.max(widths[c], width(string(table.getObject(r, c)), size, r < headerRows) + 6);
			}
			total += widths[c];
		}
		float available = available();
		if (total > available)
		{
			float share = available / cols, narrow = 0, wide = 0;
			for (int c = 0; c < cols; c++)
			{
				if (widths[c] <= share)
				{
					narrow += widths[c];
				}
				else
				{
					wide += widths[c];
				}
			}
			for (int c = 0; c < cols; c++)
			{
				if (widths[c] > share)
				{
					widths[c] = widths[c] * (available - narrow) / wide;
				}
			}
		}
		return widths;
	}

	private List[] cells(TableLens table, int r, float[] widths, float size, boolean bold)
	{
		List[] cells = new List[widths.length];
		for (int c = 0; c < widths.length; c++)
		{
			cells[c] = wrap(string(table.getObject(r, c)), widths[c] - 6, size, bold);
		}
		return cells;
	}

	private float rowHeight(List[] cells, float size)
	{
		int lines = 1;
		for (int c = 0; c < cells.length; c++)
		{
			lines = Math.max(lines, cells[c].size());
		}
		return lines * size * 1.25f + 3;
	}

	private void row(List[] cells, float[] widths, float size, boolean bold, boolean ruled)
	{
		float x = MARGIN;
		for (int c = 0; c < cells.length; c++)
		{
			for (int i = 0; i < cells[c].size(); i++)
			{
				text(page, (String)cells[c].get(i), x + 3, y + size + i * size * 1.25f, size, bold);
			}
			x += widths[c];
		}
		y += rowHeight(cells, size);
		if (ruled)
		{
			Item line = new Item();
			line.kind = LINE;
			line.x = MARGIN;
			line.y = y - 1;
			line.w = x - MARGIN;
			page.items.add(line);
		}
	}

	private static void text(Page page, String text, float x, float y, float size, boolean bold)
	{
		Item item = new Item();
		item.kind = TEXT;
		item.text = text;
		item.x = x;
		item.y = y;
		item.size = size;
		item.bold = bold;
		page.items.add(item);
	}

	public static String string(Object value)
	{
		return value == null ? "" : value.toString();
	}

	public static Font font(float size, boolean bold)
	{
		return new Font("SansSerif", bold ? Font.BOLD : Font.PLAIN, 1).deriveFont(size);
	}

	public static float width(String text, float size, boolean bold)
	{
		return (float)font(size, bold).getStringBounds(text, FRC).getWidth();
	}

	/** The text broken into lines no wider than width, at spaces where it can and inside words where it must. */
	public static List wrap(String text, float width, float size, boolean bold)
	{
		List lines = new ArrayList();
		String[] paragraphs = text.split("\r?\n", -1);
		for (int p = 0; p < paragraphs.length; p++)
		{
			String line = "";
			String[] words = paragraphs[p].split(" ", -1);
			for (int w = 0; w < words.length; w++)
			{
				String candidate = w == 0 ? words[w] : line + " " + words[w];
				if (width(candidate, size, bold) <= width || (w == 0 && words[w].length() == 0))
				{
					line = candidate;
					continue;
				}
				if (w > 0)
				{
					lines.add(line);
				}
				line = words[w];
				while (line.length() > 1 && width(line, size, bold) > width)
				{
					int cut = line.length() - 1;
					while (cut > 1 && width(line.substring(0, cut), size, bold) > width)
					{
						cut--;
					}
					lines.add(line.substring(0, cut));
					line = line.substring(cut);
				}
			}
			lines.add(line);
		}
		return lines;
	}

	/** Draws a page with its top left corner at 0, 0, one unit a point. */
	public static void paint(Graphics2D g, Page page)
	{
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(Color.white);
		g.fill(new java.awt.geom.Rectangle2D.Float(0, 0, page.width, page.height));
		if (page.background != null)
		{
			if (page.backgroundLayout == 1)
			{
				g.drawImage(page.background, 0, 0, (int)page.width, (int)page.height, null);
			}
			else
			{
				g.drawImage(page.background, 0, 0, null);
			}
		}
		g.setColor(Color.black);
		for (int i = 0; i < page.items.size(); i++)
		{
			Item item = (Item)page.items.get(i);
			if (item.kind == TEXT)
			{
				g.setFont(font(item.size, item.bold));
				g.drawString(item.text, item.x, item.y);
			}
			else if (item.kind == LINE)
			{
				g.draw(new Line2D.Float(item.x, item.y, item.x + item.w, item.y + item.h));
			}
			else
			{
				g.drawImage(item.image, (int)item.x, (int)item.y, (int)item.w, (int)item.h, null);
			}
		}
	}
}
