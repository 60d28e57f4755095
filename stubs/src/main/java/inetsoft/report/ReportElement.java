/*
 * Stand-in for the report element type of the InetSoft Style Report library, which no registry
 * serves: an element of a report sheet, named by its id in the sheet's template.
 */
package inetsoft.report;

public interface ReportElement
{
	String getID();
}
