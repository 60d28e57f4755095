/*
 * Stand-in for the form lens base of the InetSoft Style Report library, which no registry serves:
 * a subclass gives one record as labelled fields.
 */
package inetsoft.report.lens;

public abstract class AbstractFormLens
{
	public abstract Object getLabel(int i);

	public abstract Object getField(int i);

	public abstract int getFieldCount();
}
