/*
 * Turns an XML description of sub-reports plus a map of user choices into report data and a
 * finished report. generate calls generateReportParams, which builds one map per selected
 * sub-report and one data object per non-image field through getDataObject. Fields marked database
 * "null" are built locally, and the rest go to the server in one message from retrieveData.
 * retrieveDataHelper and processCommonData then place the objects into the maps, which
 * CMISReportFactory.createReport turns into sheets. Failures are logged and reported by putting
 * ERROR_MESSAGE into the user map instead of being thrown.
 */
package org.drarimex.common.reporting;

import inetsoft.report.ReportSheet;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.common.reporting.data.CMISReportDataInterface;
import org.drarimex.common.reporting.data.CMISReportDataObject;
import org.drarimex.common.service.reporting.msg.ReportsDataRetrievalMsg;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;
import org.jdom.Attribute;
import org.jdom.Element;

public class CMISReportComponent
{
	/**
	 * Single shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static CMISReportComponent INSTANCE = null;

	/**
	 * Wait passed to sendMessageAndWait for the server's reply in retrieveData.
	 */
	private final long REQUEST_TIMEOUT = 30 * 1000; //this is 30 seconds

	private Logger log;

	protected CMISReportComponent()
	{
		log = Logger.getLogger("CMIS");
	}

	public static CMISReportComponent getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new CMISReportComponent();
		}
		return INSTANCE;
	}

	/**
	 * Returns null when no sub-report map was produced or when report creation throws; in the
	 * latter case the error text is left in userActions under ERROR_MESSAGE.
	 */
	public ReportSheet generate(
		Map userActions,
		Element subReportOwner,
		CMISServicesProxy proxy)
	{
		ReportSheet report = null;
		Vector reportParams = generateReportParams(
			userActions,
			subReportOwner,
			proxy);
		if (reportParams != null && !reportParams.isEmpty())
		{
			try
			{
				report =
					CMISReportFactory.getInstance().createReport(reportParams);
			}
			catch (Exception e)
			{
				log.log(
					Level.SEVERE,
					"Fatal error generating report: " + e);
				e.printStackTrace();
				userActions.put(
					"ERROR_MESSAGE",
					"There was an error generating this report");
			}
		}
		return report;
	}

	/**
	 * Each returned map holds a sub-report's id, file name, background settings, sort
	 * specifications, images and data objects keyed by field name.
	 */
	public Vector generateReportParams(
		Map userActions,
		Element subReportOwner,
		CMISServicesProxy proxy)
	{

		Object tempObject = null;
		String database = null;

		Vector reportParams = new Vector();

		//list which only contain sub-reports requiring data from the server
		Vector retrieveParams = new Vector();

		//list which only contain sub-reports requiring data from the client application
		Vector clientParams = new Vector();

		//repository for images deemed to be common to other reports
		HashMap commonImages = new HashMap();

		// Scratch map reused for every sub-report: it is cleared at the start of each one and
		// copied when added, so the maps in reportParams stay independent.
		HashMap tmpMap = new HashMap();

		try
		{
			List subReportElements = subReportOwner.getChildren("subReport");
			for (int currSubReport = 0;
				currSubReport < subReportElements.size();
				currSubReport++)
			{
				//alias variable to enhance code readability
				Element currentSubReport =
					(Element)subReportElements.get(currSubReport);

				String currSubReportName =
					currentSubReport.getAttribute("name").getValue();

				// Only sub-reports whose name attribute is also a key in userActions are included.
				if (userActions.containsKey(currSubReportName))
				{
					tmpMap.clear();

					tmpMap.put("id", currSubReportName);

					//determine whether the sub-report shares images with other sub-reports
					boolean commonImageElement = false;
					Attribute ciAttr =
						currentSubReport.getAttribute("common");
					// Only the exact text "true" marks a sub-report as common, meaning its images
					// and data are shared with every other sub-report instead of kept in a map of
					// its own.
					if (ciAttr != null && ciAttr.getValue().equals("true"))
					{
						commonImageElement = true;
					}

					//set the sub-report's file name
					Attribute subReportFileNameAttr =
						currentSubReport.getAttribute("fileName");
					if (subReportFileNameAttr != null)
					{
						tmpMap.put(
							"fileName",
							"reporting//" + subReportFileNameAttr.getValue());
					}

					Element backgroundFileSource =
						currentSubReport.getChild("backgroundFileSource");
					if (backgroundFileSource != null)
					{
						// With child elements, the background image is picked later from the data
						// of the field named in checkDataField, as processBackground in
						// CMISReportFactory does; otherwise the text itself is the image file
						// name.
						if (backgroundFileSource.hasChildren())
						{
							tmpMap.put(
								"checkDataField",
								backgroundFileSource.getChild("checkDataField").getTextTrim());
						}
						else
						{
							tmpMap.put(
								"backgroundFileSource",
								backgroundFileSource.getTextTrim());
						}
					}

					List fieldListEntries =
						currentSubReport.getChildren("field");
					for (int currField = 0;
						currField < fieldListEntries.size();
						currField++)
					{
						Element currentField =
							(Element)fieldListEntries.get(currField);
						String currFieldName =
							currentField.getAttribute("name").getValue();
						Element headerElement =
							currentField.getChild("header");
						Vector headerContents = new Vector();
						if (headerElement != null)
						{
							// Header text is split on the delimiter from userActions, and
							// StringTokenizer skips empty tokens, so with "|" the text
							// "Date||Time" gives just Date and Time.
							StringTokenizer st =
								new StringTokenizer(
									currentField.getChild("header").getText(),
									(String)userActions.get("delimiter"));
							while (st.hasMoreTokens())
							{
								headerContents.addElement(st.nextToken());
							}
						}

						// check to see if there is a sort specification
						// that the client should pick up and use to sort
						Element sortColumnsElement =
							currentField.getChild("sortColumns");
						if (sortColumnsElement != null)
						{
							Vector sortColumnsArr = new Vector();
							StringTokenizer st =
								new StringTokenizer(
									sortColumnsElement.getText(),
									(String)userActions.get("delimiter"));
							while (st.hasMoreTokens())
							{
								sortColumnsArr.addElement(st.nextToken());
							}
							// CMISReportFactory reads this key for section elements and parses
							// each token as a column number.
							tmpMap.put(currFieldName + "_sortColumns", sortColumnsArr);
						}

						//a placeholder for the data object
						CMISReportDataInterface newReportDataObject = null;
						if (currentField
							.getAttribute("type")
							.getValue()
							.equals("image"))
						{
							String currParameter =
								currentField.getChild("parameters").getText();
							if (userActions.containsKey(currParameter))
							{
								tempObject = userActions.get(currParameter);
								if (commonImageElement)
								{
									commonImages.put(currFieldName, tempObject);
								}
								else
								{
									tmpMap.put(currFieldName, tempObject);
								}
							}
							else
							{
								// A missing image does not stop processing; only the error message
								// is set and the field is left out.
								userActions.put(
									"ERROR_MESSAGE",
									"No image was found for the report.");
							}
						}
						else
						{
							newReportDataObject =
								getDataObject(
									currentField,
									userActions,
									currSubReportName,
									currFieldName,
									(TimeZone)userActions.get("timeZone"),
									commonImageElement,
									headerContents);

							if (newReportDataObject != null)
							{
								database =
									currentField
										.getAttribute("database")
										.getValue();
								// The literal text "null" means the data is built here on the
								// client; mergeHeader is only tried after build succeeds, and a
								// false from either drops the object.
								if (database.equals("null"))
								{
									try
									{
										if (!newReportDataObject
											.build(userActions)
											|| !newReportDataObject.mergeHeader())
										{
											throw new Exception(
												"Data build failed");
										}
										clientParams.add(newReportDataObject);
									}
									catch (Exception e)
									{
										log.log(
											Level.SEVERE,
											"Error building report data object for "
												+ newReportDataObject.getName()
												+ ": "
												+ e);
										e.printStackTrace();
										userActions.put(
											"ERROR_MESSAGE",
											"There was an error retrieving data for this report.  " + "Certain elements of the report may be missing.");
									}
								}
								else
								{
									// "remoteAndLocal" selects database 2 and any other value
									// selects 1; these objects are only queued here and fetched in
									// retrieveData.
									if (database.equals("remoteAndLocal"))
									{
										newReportDataObject.setDatabase(2);
									}
									else
									{
										newReportDataObject.setDatabase(1);
									}
									retrieveParams.add(newReportDataObject);
								}
							}
						}
					}
					// A common sub-report gets no map, so CMISReportFactory makes no sheet for it;
					// its items reach the other maps through commonImages.
					if (!commonImageElement)
					{
						reportParams.add(new HashMap(tmpMap));
					}
				}
			}

			retrieveData(
				userActions,
				reportParams,
				retrieveParams,
				clientParams,
				commonImages,
				proxy);

		}
		catch (Exception e)
		{
			// Any exception, such as a sub-report or field lacking its name attribute, ends the
			// walk here, and the maps gathered so far are still returned.
			log.log(
				Level.SEVERE,
				"Fatal error generating data for report: " + e);
			e.printStackTrace();
			userActions.put(
				"ERROR_MESSAGE",
				"There was an error generating this report");
		}

		return reportParams;
	}

	/**
	 * Builds one field's data object from its sql or class child and tags it with owner, name,
	 * time zone, common flag and header; returns null if neither child exists or anything fails.
	 */
	private CMISReportDataInterface getDataObject(
		Element reportElement,
		Map userActions,
		String subReportName,
		String currFieldName,
		TimeZone currTimeZone,
		boolean isCommonData,
		Vector headerContents)
	{
		// An sql child takes precedence; the class child is looked at only when no sql child
		// exists.
		Element elementDataSource = reportElement.getChild("sql");
		Object tempObject = null;
		try
		{
			//determine whether this is a class or sql data source
			if (elementDataSource == null)
			{
				elementDataSource = reportElement.getChild("class");
				if (elementDataSource != null)
				{
					// The named class is created through its no-argument constructor and must
					// implement CMISReportDataInterface.
					tempObject =
						Class.forName(
							elementDataSource.getText()).newInstance();
					if (!(tempObject instanceof CMISReportDataInterface))
					{
						throw new Exception(
							"Designated data class for "
								+ currFieldName
								+ " in sub-report "
								+ subReportName
								+ " not an instance of CMISReportDataInterface.");
					}
				}
			}
			else
			{
				String statement = null;
				Element values = null;
				int currValIndex = 0;
				int lastSubStringIndex = 0;

				List paramList = null;
				Collection tmpParam = null;
				Vector paramValues = new Vector();

				//build the required sql from the statement and parameters
				StringBuffer buff = new StringBuffer();

				statement =
					elementDataSource.getChild("statement").getText();
				values = elementDataSource.getChild("parameters");
				if (values != null)
				{
					// Parameter names are split on the same delimiter; each one is a key into
					// userActions holding the value to bind.
					paramList = new Vector();
					StringTokenizer st =
						new StringTokenizer(
							values.getText(),
							(String)userActions.get("delimiter"));
					while (st.hasMoreTokens())
					{
						paramList.add(st.nextToken());
					}

					//put a ? marker in the sql statement for each value in place of the ? token,
					//the values themselves are bound when the data object is built
					currValIndex = 0;
					lastSubStringIndex = 0;

					//this indexing method relies on the number of values provided
					//in the xml to guarantee the insertion of all values
					int numParams = paramList.size();
					// Each parameter consumes the next '?' of the statement: a single value
					// becomes one '?', and a collection becomes one '?' per element. For "a = ?
					// and b in (?)" with values "5" and [1, 2, 3], the result is "a = ? and b in
					// (?,?,?)" bound to 5, 1, 2, 3.
					for (int currParam = 0;
						currParam < numParams;
						currParam++)
					{
						currValIndex =
							statement.indexOf("?", lastSubStringIndex);
						// When no '?' is left, the rest of the statement is copied and the marker
						// goes at its end.
						if (currValIndex == -1)
						{
							currValIndex = statement.length();
						}

						buff.append(
							statement.substring(
								lastSubStringIndex,
								currValIndex));
						Object paramValue = userActions.get(paramList.get(currParam));

						// A missing value, a value whose text is empty, or an empty collection
						// throws, so the field gets no data object.
						if (paramValue == null)
						{
							throw new Exception(
								"Missing or misnamed parameter for: "
									+ paramList.get(currParam));
						}
						else
						{
							if (!(paramValue instanceof Collection))
							{
								if (paramValue.toString().equals(""))
								{
									throw new Exception(
										"Blank data parameter received from application for: "
											+ paramList.get(currParam));
								}
								else
								{
									buff.append('?');
									paramValues.add(paramValue.toString());
								}
							}
							else
							{
								tmpParam = (Collection)paramValue;
								if (tmpParam.isEmpty())
								{
									throw new Exception(
										"No data parameter received from application for: "
											+ paramList.get(currParam));
								}
								else
								{
									Iterator tmpIter = tmpParam.iterator();
									while (tmpIter.hasNext())
									{
										paramValues.add(tmpIter.next().toString());
										buff.append("?,");
									}
									//now get rid of the trailing ',' character
									buff.deleteCharAt(buff.length() - 1);
								}
							}

						}

						lastSubStringIndex = currValIndex + 1;
					}
					if (lastSubStringIndex < statement.length())
					{
						buff.append(
							statement.substring(
								lastSubStringIndex,
								statement.length()));
					}
					//finally, since all we have so far is a buffer containing the statement with its
					// markers and the needed parameter values, package them as a ReportDataObject
					tempObject = new CMISReportDataObject(buff.toString(), paramValues);
				}
				else
				{
					// Without a parameters element the statement is used unchanged, with nothing
					// to bind.
					tempObject = new CMISReportDataObject(statement);
				}
			}
		}
		catch (Exception e)
		{
			// Every failure in this method ends here: the object is dropped, the failure is logged
			// and the user sees a partial-data message.
			tempObject = null;
			log.log(
				Level.WARNING,
				"Error occurred retrieving data source target for sub-report "
					+ reportElement.getParent().getName()
					+ ": "
					+ e);
			e.printStackTrace();
			userActions.put(
				"ERROR_MESSAGE",
				"There was an error retrieving data for this report.  "
					+ "Certain elements of the report may be missing.");
		}

		// Owner and name are what retrieveDataHelper later uses to place the object into its
		// sub-report's map.
		if (tempObject != null)
		{
			((CMISReportDataInterface)tempObject).setOwner(subReportName);
			((CMISReportDataInterface)tempObject).setName(currFieldName);
			((CMISReportDataInterface)tempObject).setTimeZone(currTimeZone);
			((CMISReportDataInterface)tempObject).setCommon(isCommonData);
			((CMISReportDataInterface)tempObject).setHeader(headerContents);
		}

		return (CMISReportDataInterface)tempObject;
	}

	/**
	 * Client-side objects are placed first, then the server-side ones are fetched in a single
	 * request and placed, and common items are copied into every map last; a server failure is
	 * rethrown to generateReportParams.
	 */
	private void retrieveData(
		Map userActions,
		Vector reportParams,
		Vector dataRetrievalVector,
		Vector clientSideVector,
		Map commonImages,
		CMISServicesProxy proxy)
		throws Exception
	{
		Object tempObject = null; //placeholder for processable objects

		if (!clientSideVector.isEmpty())
		{

			//process the client-side data
			retrieveDataHelper(reportParams, clientSideVector, commonImages);
		}
		//if the retrieval list of data objects is not empty, send the request
		//to the server to retrieve the data for each data object in the list
		if (!dataRetrievalVector.isEmpty())
		{
			// cleanseParams removes entries from userActions itself, so values such as images are
			// gone from the caller's map after this point.
			try
			{
				//remove any unserializable objects from the parameters
				cleanseParams(userActions);

				//Invoke helper for server-side data retrieval

				CorrelatedReplyMsg reply =
					proxy.sendMessageAndWait(
						new ReportsDataRetrievalMsg(
							dataRetrievalVector,
							userActions),
						REQUEST_TIMEOUT);

				// A transport failure arrives as a reply carrying the exception, which is rethrown
				// so the catch below reports it.
				if (reply instanceof TransportExceptionMsg)
				{
					throw ((TransportExceptionMsg)reply)
						.getException()
						.fillInStackTrace();
				}

				// The content must be a vector of data objects in sub-report order, since
				// retrieveDataHelper casts it to Vector and places objects by position.
				tempObject = ((OperationResponseMsg)reply).getContent();
				retrieveDataHelper(reportParams, tempObject, commonImages);

			}
			//report the failure to the caller
			catch (Throwable t)
			{
				// Any Throwable, including a failed cast, becomes an Exception after the user's
				// error message is set.
				userActions.put(
					"ERROR_MESSAGE",
					"An error occurred while retrieving data from the server.");
				throw new Exception(
					"An error occurred while retrieving data from the remote server: "
						+ t);
			}
		}

		processCommonData(reportParams, commonImages);

	}

	//fill the report parameters with the data objects
	private void retrieveDataHelper(
		Vector reportParams,
		Object tmpObject,
		Map commonImages)
		throws Exception
	{
		if (tmpObject != null)
		{
			CMISReportDataInterface cmisrdi;
			HashMap tempMap;
			String currSubReport = null;
			String dataObjectName = null;
			int numParams = reportParams.size();
			// Walks the maps in order and, for each one, removes objects from the front of the
			// vector while they are common or owned by that sub-report. With objects [A.f1, A.f2,
			// B.g1] and maps A then B, A receives f1 and f2 and B receives g1.
			for (int currReport = 0; currReport < numParams; currReport++)
			{
				tempMap = (HashMap)reportParams.elementAt(currReport);
				currSubReport = (String)tempMap.get("id");

				boolean stayHere = true;
				while (((Vector)tmpObject).size() > 0 && stayHere)
				{
					stayHere = true;
					//this expects a vector for the client-server retrieval type
					cmisrdi =
						(CMISReportDataInterface)((Vector)tmpObject)
							.elementAt(
							0);
					if (cmisrdi.isCommon())
					{
						commonImages.put(cmisrdi.getName(), cmisrdi);
						((Vector)tmpObject).remove(0);
						continue;
					}
					else
					{
						if (currSubReport.equals(cmisrdi.getOwner()))
						{
							dataObjectName = cmisrdi.getName();
							// The first object with a given name wins; a later one with the same
							// name is removed without being stored.
							if (!tempMap.containsKey(dataObjectName))
							{
								tempMap.put(dataObjectName, cmisrdi);
							}
							((Vector)tmpObject).remove(0);
							continue;
						}
					}
					// Reached only for an object owned by another sub-report; it stays at the
					// front of the vector for the next map.
					stayHere = false;
				}
			}
		}
	}

	/**
	 * Copies every common entry into every sub-report map, replacing any entry with the same key.
	 */
	private void processCommonData(Vector reportParams, Map commonData)
	{
		Object[] tempArr = commonData.keySet().toArray();
		Object tempObject = null;
		HashMap tempMap = null;
		for (int currParam = 0; currParam < reportParams.size(); currParam++)
		{
			tempMap = (HashMap)reportParams.elementAt(currParam);
			for (int currObject = 0; currObject < tempArr.length; currObject++)
			{
				tempObject = tempArr[currObject];
				tempMap.put(tempObject, commonData.get(tempObject));
			}
		}
	}

	/*
	 * 	Removes parameters that can't be serialized, such as images,
	 * 	before the parameters are sent to the server
	 */
	private void cleanseParams(Map params)
	{
		// Keys are copied to an array first so entries can be removed while looping; null values
		// fail the instanceof test and are removed too.
		Object[] keys = params.keySet().toArray();
		for (int i = 0; i < keys.length; i++)
		{
			Object key = keys[i];
			if (!(params.get(key) instanceof Serializable))
			{
				params.remove(key);
			}
		}
	}

}
