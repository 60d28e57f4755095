/*
 * Stand-in for the grouping table filter of the InetSoft Style Report library, which no registry
 * serves: over a table sorted by its group columns, a group column's value is shown only on the
 * first row of its group, so that the rows read as grouped.
 */
package inetsoft.report.filter;

import inetsoft.report.TableLens;

public class GroupFilter implements TableLens
{
	private TableLens table;
	private int[] groups;

	public GroupFilter(TableLens table)
	{
		this.table = table;
		this.groups = table instanceof DefaultSortedTable ? ((DefaultSortedTable)table).getSortColumns() : new int[0];
	}

	public int getRowCount()
	{
		return table.getRowCount();
	}

	public int getColCount()
	{
		return table.getColCount();
	}

	public Object getObject(int row, int col)
	{
		Object value = table.getObject(row, col);
		if (row <= table.getHeaderRowCount())
		{
			return value;
		}
		for (int i = 0; i < groups.length; i++)
		{
			if (DefaultSortedTable.compareValues(table.getObject(row, groups[i]), table.getObject(row - 1, groups[i])) != 0)
			{
				return value;
			}
			if (groups[i] == col)
			{
				return "";
			}
		}
		return value;
	}

	public int getHeaderRowCount()
	{
		return table.getHeaderRowCount();
	}
}
