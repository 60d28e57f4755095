/*
 * Builds the Posted Incident List report end to end from its XML metadata. The tests locate the
 * sub-report and its fields through nested reportsGroup elements, have the report data service
 * fill the COG name from SQL, and build the incident rows locally from a parameter map. The first
 * test exports the result to a text format and to PDF, then checks that the data and the header
 * text appear. The second test builds the same report with no incident rows and expects the header
 * to appear anyway.
 */
package org.drarimex.common.service.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import inetsoft.report.ReportSheet;
import inetsoft.report.io.Builder;
import inetsoft.report.pdf.PDF3Generator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import org.drarimex.common.reporting.CMISReportFactory;
import org.drarimex.common.reporting.data.CMISReportDataObject;
import org.drarimex.common.reporting.data.IncidentListReportDataObject;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.ServiceTestSupport;
import org.drarimex.common.service.reporting.msg.ReportsDataRetrievalMsg;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * Reports: the posted incident list of reporting/CMISReportMetadata.xml, its server data built by
 * the report data service of the central server and its incident rows by the client, laid out
 * from its template and exported.
 */
public class ReportsDataRetrievalServiceTest
{
    /**
     * Returns the first direct child with the given element name whose attribute equals value, or
     * null. Calling value.equals copes with a missing attribute. Chained calls throw
     * NullPointerException if any level is absent.
     */
    private static Element find(Element group, String element, String attribute, String value)
    {
        for (Iterator i = group.getChildren(element).iterator(); i.hasNext();)
        {
            Element child = (Element)i.next();
            if (value.equals(child.getAttributeValue(attribute)))
                return child;
        }
        return null;
    }

    @Test
    public void incidentListReportIsBuiltAndExported() throws Exception
    {
        // With validation on, the metadata file must validate against its declared grammar, or
        // build throws. The empty-list test parses the same file without validating.
        SAXBuilder builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
        builder.setValidation(true);
        Element root = builder.build(new File("reporting/CMISReportMetadata.xml")).getRootElement();
        // Descends through the nested groups 200, then 220, then 222 to reach the group holding
        // the report.
        Element group = find(find(find(root, "reportsGroup", "id", "200"), "reportsGroup", "id", "220"), "reportsGroup", "id", "222");
        Element subReport = find(find(group, "report", "name", "Posted Incident List"), "subReport", "name", "postedIncidentList");
        // This root-level delimiter splits the incidents header. The cogName header is split on
        // the pipe character instead.
        String delimiter = root.getChildText("delimiter");
        Map params = new HashMap();
        params.put("operatorCogId", "1000");
        params.put("timeZone", TimeZone.getTimeZone("GMT"));
        // One incident row of twelve strings. The incident rows go under incidentId as a vector of
        // row vectors, one row per incident.
        Vector row = new Vector();
        String[] values = {"Demo County", "Flood", "12", "2", "01/02/2026 10:00 AM", "River Road flooding", "Flood",
            "Water over the road", "Open", "Response", "Level 2", "Moderate"};
        for (int i = 0; i < values.length; i++)
            row.add(values[i]);
        Vector rows = new Vector();
        rows.add(row);
        params.put("incidentId", rows);

        // the COG name comes from the server, with the parameter bound to '?'
        Element cogName = find(subReport, "field", "name", "cogName");
        String statement = cogName.getChild("sql").getChildText("statement");
        // The field's SQL statement, with operatorCogId "1000" as its only bound parameter.
        CMISReportDataObject serverData = new CMISReportDataObject(statement, new Vector(java.util.Arrays.asList(params.get("operatorCogId"))));
        // Owner and name tie the built value to the postedIncidentList sub-report and its cogName
        // field.
        serverData.setOwner("postedIncidentList");
        serverData.setName("cogName");
        serverData.setTimeZone(TimeZone.getTimeZone("GMT"));
        serverData.setHeader(new Vector(java.util.Arrays.asList(cogName.getChildText("header").split("\\|"))));
        Vector unbuilt = new Vector();
        unbuilt.add(serverData);
        // Each call opens a database named reports. It is opened before the service is
        // constructed.
        ServiceTestSupport.openCentralDB("reports");
        ServiceTestSupport server = new ServiceTestSupport(new CMISService[] {new ReportsDataRetrievalService()});
        // The reply content is a vector of built objects, one for each unbuilt one sent, so one
        // object goes in and one is expected back.
        Vector built = (Vector)server.ask(new ReportsDataRetrievalMsg(unbuilt, params)).getContent();
        assertEquals(1, built.size());

        IncidentListReportDataObject incidents = new IncidentListReportDataObject();
        // The delimiter is prefixed with a backslash so split treats it as a literal character.
        // This requires the delimiter to be a single punctuation character.
        List header = java.util.Arrays.asList(find(subReport, "field", "name", "incidents").getChildText("header").split("\\" + delimiter));
        incidents.setHeader(new Vector(header));
        // The && means mergeHeader runs only if build succeeded. The assertion fails if either
        // step returns false.
        assertTrue(incidents.build(params) && incidents.mergeHeader());

        HashMap reportParams = new HashMap();
        reportParams.put("fileName", "reporting//" + subReport.getAttributeValue("fileName"));
        // The map keys match the field names in the sub-report, so cogName and incidents fill
        // those fields of the template.
        reportParams.put("cogName", built.get(0));
        reportParams.put("incidents", incidents);
        Vector subReports = new Vector();
        subReports.add(reportParams);
        // createReport takes a vector with one parameter map per sub-report.
        ReportSheet report = CMISReportFactory.getInstance().createReport(subReports);

        ByteArrayOutputStream rtf = new ByteArrayOutputStream();
        Builder.getBuilder(6, rtf).write(report);
        // The assertions look for cell text from the row and a header label in the written output.
        assertTrue(rtf.toString().contains("Demo County"));
        assertTrue(rtf.toString().contains("River Road flooding"));
        assertTrue(rtf.toString().contains("Notification Level"));
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        // The bytes are decoded as ISO-8859-1 so each byte maps to exactly one character before
        // the %PDF prefix is checked.
        new PDF3Generator(pdf).generate(report);
        assertTrue(pdf.toString("ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void anEmptyIncidentListIsReportedWithItsHeader() throws Exception
    {
        SAXBuilder builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
        Element root = builder.build(new File("reporting/CMISReportMetadata.xml")).getRootElement();
        Element group = find(find(find(root, "reportsGroup", "id", "200"), "reportsGroup", "id", "220"), "reportsGroup", "id", "222");
        Element subReport = find(find(group, "report", "name", "Posted Incident List"), "subReport", "name", "postedIncidentList");
        String header = find(subReport, "field", "name", "incidents").getChildText("header");
        // the incident list holds working incidents only, so no row is posted
        Map params = new HashMap();
        // An empty vector of rows means no incident rows at all. build and mergeHeader must still
        // succeed, and the header must still be written.
        params.put("incidentId", new Vector());
        IncidentListReportDataObject incidents = new IncidentListReportDataObject();
        incidents.setHeader(new Vector(java.util.Arrays.asList(header.split("\\" + root.getChildText("delimiter")))));
        assertTrue(incidents.build(params) && incidents.mergeHeader());

        HashMap reportParams = new HashMap();
        reportParams.put("fileName", "reporting//" + subReport.getAttributeValue("fileName"));
        reportParams.put("incidents", incidents);
        Vector subReports = new Vector();
        subReports.add(reportParams);
        ByteArrayOutputStream rtf = new ByteArrayOutputStream();
        Builder.getBuilder(6, rtf).write(CMISReportFactory.getInstance().createReport(subReports));
        assertTrue(rtf.toString().contains("Notification Level"));
    }
}
