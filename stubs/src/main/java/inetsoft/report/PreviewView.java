/*
 * Stand-in for the preview view type of the InetSoft Style Report library, which no registry
 * serves: shows a report sheet and prints it.
 */
package inetsoft.report;

public interface PreviewView
{
	/** Lays the sheet out for showing and printing. */
	void print(ReportSheet report);

	/** Asks for a printer and prints the sheet last given to print(ReportSheet). */
	void printAction();
}
