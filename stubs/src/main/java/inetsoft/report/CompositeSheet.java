/*
 * Stand-in for the composite sheet of the InetSoft Style Report library, which no registry serves:
 * several report sheets shown, printed and exported one after another, each from a new page.
 */
package inetsoft.report;

public class CompositeSheet extends ReportSheet
{
	private ReportSheet[] sheets;

	public CompositeSheet(ReportSheet[] sheets)
	{
		this.sheets = sheets;
	}

	public ReportSheet[] getSheets()
	{
		return sheets;
	}
}
