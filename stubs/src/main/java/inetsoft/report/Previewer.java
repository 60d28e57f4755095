/*
 * Stand-in for the previewer factory of the InetSoft Style Report library, which no registry
 * serves.
 */
package inetsoft.report;

import inetsoft.report.j2d.JPreviewPane;

public class Previewer
{
	public static PreviewView createPreviewer()
	{
		return new JPreviewPane();
	}
}
