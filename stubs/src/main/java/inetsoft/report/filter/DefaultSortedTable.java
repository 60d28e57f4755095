/*
 * Stand-in for the sorting table filter of the InetSoft Style Report library, which no registry
 * serves: the rows of a table below its header rows, ordered by the given columns in turn (as
 * numbers where both values are numbers, else as text).
 */
package inetsoft.report.filter;

import inetsoft.report.TableLens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DefaultSortedTable implements TableLens
{
	private TableLens table;
	private int[] columns;
	private List order = new ArrayList();

	public DefaultSortedTable(TableLens table, final int[] columns)
	{
		this.table = table;
		this.columns = columns;
		int headerRows = Math.min(table.getHeaderRowCount(), table.getRowCount());
		for (int r = headerRows; r < table.getRowCount(); r++)
		{
			order.add(Integer.valueOf(r));
		}
		Collections.sort(order, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				for (int i = 0; i < columns.length; i++)
				{
					int result = compareValues(DefaultSortedTable.this.table.getObject(((Integer)a).intValue(), columns[i]),
						DefaultSortedTable.this.table.getObject(((Integer)b).intValue(), columns[i]));
					if (result != 0)
					{
						return result;
					}
				}
				return 0;
			}
		});
		for (int r = headerRows - 1; r >= 0; r--)
		{
			order.add(0, Integer.valueOf(r));
		}
	}

	static int compareValues(Object a, Object b)
	{
		String sa = a == null ? "" : a.toString(), sb = b == null ? "" : b.toString();
		try
		{
			return Double.compare(Double.parseDouble(sa), Double.parseDouble(sb));
		}
		catch (NumberFormatException e)
		{
			return sa.compareTo(sb);
		}
	}

	public int[] getSortColumns()
	{
		return columns;
	}

	public int getRowCount()
	{
		return order.size();
	}

	public int getColCount()
	{
		return table.getColCount();
	}

	public Object getObject(int row, int col)
	{
		return table.getObject(((Integer)order.get(row)).intValue(), col);
	}

	public int getHeaderRowCount()
	{
		return table.getHeaderRowCount();
	}
}
