/*
 * Stand-in for the table lens base of the InetSoft Style Report library, which no registry serves:
 * a subclass gives the rows and columns; it has no header rows unless it says so.
 */
package inetsoft.report.lens;

import inetsoft.report.TableLens;

public abstract class AbstractTableLens implements TableLens
{
	public abstract int getRowCount();

	public abstract int getColCount();

	public abstract Object getObject(int row, int col);

	public int getHeaderRowCount()
	{
		return 0;
	}
}
