/*
 * Stand-in for the PDF writer of the InetSoft Style Report library, which no registry serves: draws
 * the laid-out pages of a report sheet into a PDF document through Apache PDFBox.
 */
package inetsoft.report.pdf;

import inetsoft.report.ReportSheet;
import inetsoft.report.internal.PageLayout;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;

public class PDF3Generator
{
	private OutputStream out;

	public PDF3Generator(OutputStream out)
	{
		this.out = out;
	}

	public void generate(ReportSheet report) throws IOException
	{
		List pages = PageLayout.layout(report);
		PDDocument document = new PDDocument();
		try
		{
			for (int i = 0; i < pages.size(); i++)
			{
				PageLayout.Page page = (PageLayout.Page)pages.get(i);
				PDPage pdPage = new PDPage(new PDRectangle(page.width, page.height));
				document.addPage(pdPage);
				PDPageContentStream content = new PDPageContentStream(document, pdPage);
				if (page.background != null)
				{
					float w = page.backgroundLayout == 1 ? page.width : new ImageIcon(page.background).getIconWidth();
					float h = page.backgroundLayout == 1 ? page.height : new ImageIcon(page.background).getIconHeight();
					content.drawImage(LosslessFactory.createFromImage(document, buffered(page.background)), 0, page.height - h, w, h);
				}
				for (int j = 0; j < page.items.size(); j++)
				{
					PageLayout.Item item = (PageLayout.Item)page.items.get(j);
					if (item.kind == PageLayout.TEXT)
					{
						content.beginText();
						content.setFont(item.bold ? PDType1Font.HELVETICA_BOLD : PDType1Font.HELVETICA, item.size);
						content.newLineAtOffset(item.x, page.height - item.y);
						content.showText(winAnsi(item.text));
						content.endText();
					}
					else if (item.kind == PageLayout.LINE)
					{
						content.moveTo(item.x, page.height - item.y);
						content.lineTo(item.x + item.w, page.height - item.y - item.h);
						content.stroke();
					}
					else
					{
						content.drawImage(LosslessFactory.createFromImage(document, buffered(item.image)), item.x, page.height - item.y - item.h, item.w, item.h);
					}
				}
				content.close();
			}
			document.save(out);
		}
		finally
		{
			document.close();
		}
	}

	private static BufferedImage buffered(java.awt.Image image)
	{
		ImageIcon icon = new ImageIcon(image);
		BufferedImage buffered = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()), BufferedImage.TYPE_INT_RGB);
		buffered.createGraphics().drawImage(icon.getImage(), 0, 0, java.awt.Color.white, null);
		return buffered;
	}

	/** The standard PDF fonts hold Latin-1 only; other characters print as '?'. */
	private static String winAnsi(String text)
	{
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			sb.append((c >= 32 && c < 127) || (c >= 160 && c <= 255) ? c : '?');
		}
		return sb.toString();
	}
}
