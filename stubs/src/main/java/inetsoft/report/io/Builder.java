/*
 * Stand-in for the template reader and document writer of the InetSoft Style Report library, which
 * no registry serves. Type 1 reads a report template, an XML file of this form:
 *   <report orientation="landscape">            (portrait when left out)
 *     <text size="14" bold="true">A title</text>
 *     <table id="name" size="8"/>                 (filled with a TableLens by setElement)
 *     <section id="name"/>                        (likewise, for grouped tables)
 *     <image id="name"/>                          (filled with an Image)
 *   </report>
 * Type 6 writes a report sheet as an RTF document.
 */
package inetsoft.report.io;

import inetsoft.report.CompositeSheet;
import inetsoft.report.ReportSheet;
import inetsoft.report.TableLens;
import inetsoft.report.internal.BaseElement;
import inetsoft.report.internal.ImageXElement;
import inetsoft.report.internal.PageLayout;
import inetsoft.report.internal.SectionXElement;
import inetsoft.report.internal.TableXElement;
import inetsoft.report.internal.TextXElement;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Builder
{
	public static final int TEMPLATE = 1;
	public static final int RTF = 6;

	private int type;
	private InputStream in;
	private OutputStream out;

	private Builder(int type, InputStream in, OutputStream out)
	{
		this.type = type;
		this.in = in;
		this.out = out;
	}

	public static Builder getBuilder(int type, InputStream in)
	{
		return new Builder(type, in, null);
	}

	public static Builder getBuilder(int type, OutputStream out)
	{
		return new Builder(type, null, out);
	}

	/** Reads the template; dir names the folder the template's own files would be looked up in. */
	public ReportSheet read(String dir) throws IOException
	{
		if (type != TEMPLATE || in == null)
		{
			throw new IOException("Builder type " + type + " reads no templates");
		}
		Element root;
		try
		{
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		}
		catch (Exception e)
		{
			throw new IOException("Unreadable report template: " + e);
		}
		ReportSheet sheet = new ReportSheet();
		sheet.setLandscape("landscape".equals(root.getAttribute("orientation")));
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			if (children.item(i).getNodeType() != Node.ELEMENT_NODE)
			{
				continue;
			}
			Element child = (Element)children.item(i);
			String tag = child.getTagName();
			String id = child.getAttribute("id");
			boolean bold = "true".equals(child.getAttribute("bold"));
			float size = child.getAttribute("size").length() > 0 ? Float.parseFloat(child.getAttribute("size")) : 0;
			if (tag.equals("text"))
			{
				sheet.addElement(new TextXElement(id, child.getTextContent().trim(), size > 0 ? size : 10, bold));
			}
			else if (tag.equals("table"))
			{
				sheet.addElement(new TableXElement(id, null, size > 0 ? size : 8, bold));
			}
			else if (tag.equals("section"))
			{
				sheet.addElement(new SectionXElement(id, null, size > 0 ? size : 8, bold));
			}
			else if (tag.equals("image"))
			{
				sheet.addElement(new ImageXElement(id, null, size, bold));
			}
			else
			{
				throw new IOException("Unknown report template element: " + tag);
			}
		}
		return sheet;
	}

	public void write(ReportSheet sheet) throws IOException
	{
		if (type != RTF || out == null)
		{
			throw new IOException("Builder type " + type + " writes no documents");
		}
		Writer w = new OutputStreamWriter(out, "US-ASCII");
		ReportSheet first = sheet;
		while (first instanceof CompositeSheet && ((CompositeSheet)first).getSheets().length > 0)
		{
			first = ((CompositeSheet)first).getSheets()[0];
		}
		boolean landscape = first != null && first.isLandscape();
		w.write("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0\\fswiss Helvetica;}}\n");
		w.write(landscape ? "\\landscape\\paperw15840\\paperh12240" : "\\paperw12240\\paperh15840");
		w.write("\\margl720\\margr720\\margt720\\margb720\n");
		writeSheet(w, sheet, landscape ? 14400 : 10800, true);
		w.write("}\n");
		w.flush();
	}

	private boolean writeSheet(Writer w, ReportSheet sheet, int width, boolean first) throws IOException
	{
		if (sheet instanceof CompositeSheet)
		{
			ReportSheet[] sheets = ((CompositeSheet)sheet).getSheets();
			for (int i = 0; i < sheets.length; i++)
			{
				if (sheets[i] != null)
				{
					first = writeSheet(w, sheets[i], width, first);
				}
			}
			return first;
		}
		if (!first)
		{
			w.write("\\page\n");
		}
		List elements = sheet.getElements();
		for (int i = 0; i < elements.size(); i++)
		{
			BaseElement element = (BaseElement)elements.get(i);
			Object value = element.getValue();
			if (value instanceof TableLens)
			{
				writeTable(w, (TableLens)value, width, element.getFontSize());
			}
			else if (value instanceof Image)
			{
				writeImage(w, (Image)value);
			}
			else if (value != null)
			{
				w.write("\\pard{\\fs" + Math.round(element.getFontSize() * 2) + (element.isBold() ? "\\b " : " "));
				w.write(escape(value.toString()) + "}\\par\n");
			}
		}
		return false;
	}

	private void writeTable(Writer w, TableLens table, int width, float size) throws IOException
	{
		int cols = table.getColCount();
		if (cols <= 0)
		{
			return;
		}
		int headerRows = table.getHeaderRowCount();
		int[] chars = new int[cols];
		int total = 0;
		for (int c = 0; c < cols; c++)
		{
			chars[c] = 4;
			for (int r = 0; r < table.getRowCount(); r++)
			{
				chars[c] = Math.max(chars[c], Math.min(40, PageLayout.string(table.getObject(r, c)).length()));
			}
			total += chars[c];
		}
		for (int r = 0; r < table.getRowCount(); r++)
		{
			w.write("\\trowd\\trgaph60" + (r < headerRows ? "\\trhdr" : ""));
			int edge = 0;
			for (int c = 0; c < cols; c++)
			{
				edge += width * chars[c] / total;
				w.write("\\cellx" + edge);
			}
			w.write("\n");
			for (int c = 0; c < cols; c++)
			{
				w.write("\\pard\\intbl{\\fs" + Math.round(size * 2) + (r < headerRows ? "\\b " : " "));
				w.write(escape(PageLayout.string(table.getObject(r, c))) + "}\\cell\n");
			}
			w.write("\\row\n");
		}
		w.write("\\pard\\par\n");
	}

	private void writeImage(Writer w, Image image) throws IOException
	{
		ImageIcon icon = new ImageIcon(image);
		int width = icon.getIconWidth(), height = icon.getIconHeight();
		if (width <= 0 || height <= 0)
		{
			return;
		}
		BufferedImage buffered = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		buffered.createGraphics().drawImage(icon.getImage(), 0, 0, java.awt.Color.white, null);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(buffered, "png", png);
		w.write("\\pard{\\pict\\pngblip\\picw" + width + "\\pich" + height + "\\picwgoal" + width * 20 + "\\pichgoal" + height * 20 + "\n");
		byte[] bytes = png.toByteArray();
		for (int i = 0; i < bytes.length; i++)
		{
			w.write(Character.forDigit((bytes[i] >> 4) & 15, 16));
			w.write(Character.forDigit(bytes[i] & 15, 16));
			if (i % 64 == 63)
			{
				w.write("\n");
			}
		}
		w.write("}\\par\n");
	}

	private static String escape(String text)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\\' || c == '{' || c == '}')
			{
				sb.append('\\').append(c);
			}
			else if (c == '\n')
			{
				sb.append("\\line ");
			}
			else if (c > 127)
			{
				sb.append("\\u").append((int)(short)c).append('?');
			}
			else if (c >= 32)
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
