/*
 * Stand-in for the table lens type of the InetSoft Style Report library, which no registry serves:
 * the rows and columns a table element shows, the first getHeaderRowCount() rows being headers.
 */
package inetsoft.report;

public interface TableLens
{
	int getRowCount();

	int getColCount();

	Object getObject(int row, int col);

	int getHeaderRowCount();
}
