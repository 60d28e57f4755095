/*
 * Stand-in for the Swing preview pane of the InetSoft Style Report library, which no registry
 * serves: shows the pages of a report sheet one under another and prints them.
 */
package inetsoft.report.j2d;

import inetsoft.report.PreviewView;
import inetsoft.report.ReportSheet;
import inetsoft.report.internal.PageLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class JPreviewPane extends JScrollPane implements PreviewView
{
	private static final int GAP = 12;
	private List pages = new ArrayList();

	private JPanel view = new JPanel()
	{
		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			int top = GAP;
			for (int i = 0; i < pages.size(); i++)
			{
				PageLayout.Page page = (PageLayout.Page)pages.get(i);
				Graphics2D pg = (Graphics2D)g.create((getWidth() - (int)page.width) / 2, top, (int)page.width, (int)page.height);
				PageLayout.paint(pg, page);
				pg.dispose();
				top += (int)page.height + GAP;
			}
		}
	};

	public JPreviewPane()
	{
		view.setBackground(Color.gray);
		setViewportView(view);
		getVerticalScrollBar().setUnitIncrement(16);
	}

	public void print(ReportSheet report)
	{
		pages = PageLayout.layout(report);
		int width = 0, height = GAP;
		for (int i = 0; i < pages.size(); i++)
		{
			PageLayout.Page page = (PageLayout.Page)pages.get(i);
			width = Math.max(width, (int)page.width + 2 * GAP);
			height += (int)page.height + GAP;
		}
		view.setPreferredSize(new Dimension(width, height));
		view.revalidate();
		view.repaint();
	}

	public void printAction()
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(new Printable()
		{
			public int print(Graphics g, PageFormat format, int index)
			{
				if (index >= pages.size())
				{
					return NO_SUCH_PAGE;
				}
				PageLayout.Page page = (PageLayout.Page)pages.get(index);
				Graphics2D g2 = (Graphics2D)g;
				g2.translate(format.getImageableX(), format.getImageableY());
				double scale = Math.min(format.getImageableWidth() / page.width, format.getImageableHeight() / page.height);
				g2.scale(scale, scale);
				PageLayout.paint(g2, page);
				return PAGE_EXISTS;
			}
		});
		try
		{
			if (job.printDialog())
			{
				job.print();
			}
		}
		catch (PrinterException e)
		{
			Logger.getLogger("CMIS").warning("Printing the report failed: " + e);
		}
	}
}
