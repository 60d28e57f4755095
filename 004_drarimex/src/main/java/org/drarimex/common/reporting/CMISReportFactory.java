package org.drarimex.common.reporting;

import inetsoft.report.CompositeSheet;
import inetsoft.report.ReportElement;
import inetsoft.report.ReportSheet;
import inetsoft.report.TableLens;
import inetsoft.report.filter.DefaultSortedTable;
import inetsoft.report.filter.GroupFilter;
import inetsoft.report.internal.ImageXElement;
import inetsoft.report.internal.SectionXElement;
import inetsoft.report.internal.TableXElement;
import inetsoft.report.io.Builder;

import java.awt.Image;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.drarimex.client.common.imageloader.ImageLoadException;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.common.reporting.data.CMISReportDataInterface;
import org.drarimex.common.reporting.util.VectorTableLens;

public class CMISReportFactory
{
	private static CMISReportFactory INSTANCE = null;

	protected CMISReportFactory()
	{
		//prevent instantiation
	}

	public static CMISReportFactory getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new CMISReportFactory();
		}
		return INSTANCE;
	}

	public ReportSheet createReport(Vector subReports) throws Exception
	{
		//common element to be passed to the report specification loading util class for all elements
		InputStream inputStream = null;

		//a list to hold the report parameters
		HashMap reportParams = null;

		//an array to hold each sub-report
		ReportSheet[] subReport = new ReportSheet[subReports.size()];

		for (int i = 0; i < subReport.length; i++)
		{
			reportParams = (HashMap)subReports.elementAt(i);
			inputStream =
				new FileInputStream((String)reportParams.get("fileName"));
			try
			{
				subReport[i] =
					Builder
						.getBuilder(1, inputStream)
						.read(".");
			}
			finally
			{
				inputStream.close();
			}
			if (subReport[i] == null)
			{
				throw new Exception(
					"Report specification not found: "
						+ (String)reportParams.get("fileName"));
			}
			reportParams.remove("fileName");

			processBackground(subReport[i], reportParams);

			populateElements(reportParams, subReport[i]);
		}
		return new CompositeSheet(subReport);
	}

	/*
	 *	Places the data objects and images into the matching elements of the report
	 */
	private void populateElements(HashMap temp, ReportSheet report)
		throws Exception
	{
		ReportElement tmp = null;
		Iterator elements = temp.keySet().iterator();
		String currName = null;
		Object tmpElement = null;
		while (elements.hasNext())
		{
			currName = (String)elements.next();
			tmp = report.getElement(currName);
			if (tmp == null)
			{
				continue;
			}
			tmpElement = temp.get(currName);

			//check to see if the element is a table
			if (tmp instanceof TableXElement)
			{
				report.setElement(
					currName,
					new VectorTableLens(
						((CMISReportDataInterface)tmpElement).getData(),
                        ((CMISReportDataInterface)tmpElement).getHeaderRowCount()));
			}
			else if (tmp instanceof ImageXElement && tmpElement instanceof Image)
			{
					report.setElement(currName, (Image)tmpElement);
			}
			//check here to see if the element is a "SectionXElement"
			else if (tmp instanceof SectionXElement)
			{
				// set up a table lens based on the table data object
				// for use as a DefaultSortedTable specification
				// get the table data
				Object table = new VectorTableLens(
					((CMISReportDataInterface)tmpElement).getData(),
					((CMISReportDataInterface)tmpElement).getHeaderRowCount());
				DefaultSortedTable ssList = null;

				// check to see if there is a sort specification
				if(temp.containsKey(currName + "_sortColumns"))	{
					// the sort specification determines the grouping order of the table
					// get the sort columns
					Vector sortColumnsArr = (Vector)temp.get(currName + "_sortColumns");
		 			int columns[] = new int[sortColumnsArr.size()];
					// convert the column column numbers from string => int
					for(int i=0;i<columns.length;i++) {
			 			columns[i] = Integer.parseInt((String)sortColumnsArr.elementAt(i));
					}
					//create the sortable table lens, passing in the sort columns as spec
					ssList = new DefaultSortedTable((TableLens)table, columns);
					// a group filter generates a GroupedTable
					GroupFilter gf = new GroupFilter(ssList);
					// assign the table
					table = gf;
				}

				// set the table lens
				report.setElement(currName, table);
			}
		}
	}

	private void processBackground(ReportSheet report, HashMap temp)
	{
		Image bkIm = null;
		String currImName =
			(String)temp.get("backgroundFileSource");
		if (currImName == null)
		{
			String checkDataField =
				(String)temp.get("checkDataField");
			CMISReportDataInterface rdo =
				(CMISReportDataInterface)temp.get(checkDataField);
			if (rdo != null && rdo.getData().size() > rdo.getHeaderRowCount())
			{
				Vector result = rdo.getData();
				Vector resultRow = (Vector)result.elementAt(rdo.getHeaderRowCount());
				StringBuffer buff =
					new StringBuffer((String)resultRow.elementAt(0));
				for (int i = 0; i < buff.length(); i++)
				{
					if (Character.isWhitespace(buff.charAt(i)))
					{
						buff.deleteCharAt(i);
						i--;
					}
				}
				currImName = new String(buff.toString() + ".jpg");
			}
		}

		if (currImName != null)
		{
			try
			{
				bkIm =
					ImageLoader.loadImage("reporting//" + currImName);
				if (bkIm != null)
				{
					report.setBackground(bkIm);
					report.setBackgroundLayout(1);
				}
			}
			catch (ImageLoadException ile)
			{
			}
			temp.remove("backgroundFileSource");
		}
	}
}
