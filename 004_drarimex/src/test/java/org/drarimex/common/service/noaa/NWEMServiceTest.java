/*
 * Starts one NWEMService over a central database named nwem and talks to it through
 * NwemOperationRequestMsg, where KeyOperation selects the operation and the content carries its
 * argument. ask puts the same operator, password, time zone and COG 1000 into every request and
 * returns the reply's content. postNwem builds an alert bean and sends its CAP form. The last test
 * needs no service and checks only how CAPAlertTranslator turns an info parameter into a CAP
 * parameter.
 */
package org.drarimex.common.service.noaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gov.noaa.nws.hazcollect.support.view.CogGeoFipsCodeImpl;
import gov.noaa.nws.hazcollect.support.view.ErrorMsgImpl;
import gov.noaa.nws.hazcollect.support.view.NWEMAuxDataImpl;

import java.sql.Timestamp;
import java.util.Vector;

import org.drarimex.client.app.alerts.model.AlertAreaBean;
import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.alerts.model.AlertCertaintyBean;
import org.drarimex.client.app.alerts.model.AlertInfoBean;
import org.drarimex.client.app.alerts.model.AlertInfoParameterBean;
import org.drarimex.client.app.alerts.model.AlertScopeBean;
import org.drarimex.client.app.alerts.model.AlertSeverityBean;
import org.drarimex.client.app.alerts.model.AlertStatusBean;
import org.drarimex.client.app.alerts.model.AlertTypeBean;
import org.drarimex.client.app.alerts.model.AlertUrgencyBean;
import org.drarimex.common.noaa.CallToActionBean;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.logging.CMISLoggerFunctions;
import org.drarimex.common.service.ServiceTestSupport;
import org.drarimex.common.service.noaa.msg.NwemOperationRequestMsg;
import org.drarimex.interopserver.services.cap.CAPAlertTranslator;
import org.drarimex.transport.msg.TransportMsg;
import org.junit.BeforeClass;
import org.junit.Test;

/** The NWEM jobs through NWEMService on the central server, with the HazCollect stand-in behind it. */
public class NWEMServiceTest
{
	static ServiceTestSupport server;

	@BeforeClass
	public static void setUp() throws Exception
	{
		ServiceTestSupport.openCentralDB("nwem");
		CMISLoggerFunctions.establishCMISLogger();
		server = new ServiceTestSupport(new CMISService[] {new NWEMService()});
	}

	static Object ask(int operation, Object content) throws Exception
	{
		NwemOperationRequestMsg msg = new NwemOperationRequestMsg();
		msg.setObjectProperty("KeyOperation", new Integer(operation));
		msg.setObjectProperty("KeyOperatorId", "1000/admin");
		msg.setObjectProperty("KeyOperatorPass", "admin");
		msg.setObjectProperty("KeyTimeZone", "UTC");
		msg.setObjectProperty("CogId", "1000");
		msg.setContent(content);
		TransportMsg reply = server.ask(msg);
		// When no reply comes back, ask returns null instead of throwing, so the calling test
		// fails on its assertion.
		return reply == null ? null : reply.getContent();
	}

	/** An NWEM as the NWEM window posts it: the CAP form the translator makes of the alert bean. */
	static Object postNwem(String eventCode) throws Exception
	{
		// Only the fields set here are filled. The id 1 and the identifier DM1 are the same on
		// every call, so the two posts in the first test differ only in the event code.
		AlertBean a = new AlertBean();
		a.setId(1);
		a.setCogId(1000);
		a.setIdentifier("DM1");
		a.setSender("Demo County");
		a.setSentDate(new Timestamp(System.currentTimeMillis()));
		a.setStatus(new AlertStatusBean(4, "Test"));
		a.setScope(new AlertScopeBean(1, "Public"));
		a.setMsgType(new AlertTypeBean(6, "HazCollect NWEM"));
		AlertInfoBean info = new AlertInfoBean();
		a.addAlertInfo(info);
		info.setEvent("Child Abduction Emergency");
		info.setEventCode(eventCode);
		info.setUrgency(new AlertUrgencyBean(1, "Immediate"));
		info.setSeverity(new AlertSeverityBean(2, "Severe"));
		info.setCertainty(new AlertCertaintyBean(1, "Observed"));
		AlertAreaBean area = new AlertAreaBean();
		area.setDescription("Alamance");
		area.setGeocode("037001");
		info.addArea(area);
		// The alert is sent as the CAP object the translator builds, not as the bean.
		return ask(1, new CAPAlertTranslator().alertBeanToCAPAlert(a));
	}

	@Test
	public void nwemPostedToHazCollectIsAcceptedOrAnsweredWithItsErrors() throws Exception
	{
		// An accepted NWEM answers with an empty Vector. An unknown SAME code answers with one
		// ErrorMsgImpl whose text quotes the code exactly as it was sent.
		assertEquals(new Vector(), postNwem("same=CAE"));
		Vector errors = (Vector)postNwem("same=XYZ");
		assertEquals(1, errors.size());
		assertEquals("Unknown SAME event code: same=XYZ", ((ErrorMsgImpl)errors.get(0)).getError());
	}

	@Test
	public void callToActionIsAddedListedUpdatedAndDeleted() throws Exception
	{
		// Every change answers Boolean.TRUE. All three calls use id 7 of COG 1000, so the listing
		// after the second call shows the second text first, and after the last call the COG's
		// list is empty. The last bean carries only its id and COG, with a null name.
		assertEquals(Boolean.TRUE, ask(3, new CallToActionBean(7, 1000, "Stay indoors")));
		assertEquals(Boolean.TRUE, ask(4, new CallToActionBean(7, 1000, "Stay indoors and listen")));
		Vector list = (Vector)ask(2, new Long(1000));
		assertEquals("Stay indoors and listen", ((CallToActionBean)list.get(0)).getName());
		assertEquals(Boolean.TRUE, ask(5, new CallToActionBean(7, 1000, null)));
		assertTrue(((Vector)ask(2, new Long(1000))).isEmpty());
	}

	@Test
	public void hazCollectDataOfTheCog() throws Exception
	{
		// The COG's auxiliary data holds its county FIPS entries. The first entry is Alamance, the
		// same county the posted alert area names.
		NWEMAuxDataImpl aux = (NWEMAuxDataImpl)ask(7, new Long(1000));
		assertEquals("Alamance", ((CogGeoFipsCodeImpl)aux.getCountyFipsObj().get(0)).getCountyName());
		assertEquals(new Long(1000), ask(9, null));
		assertEquals("Test", ask(10, null));
		assertEquals(Boolean.TRUE, ask(11, null));
	}

	@Test
	public void parameterListingStationsStaysOneParameterOfTheNwem() throws Exception
	{
		AlertInfoBean info = new AlertInfoBean();
		// A single parameter whose value contains a comma must come out as one name=value string,
		// not split at the comma into two.
		info.getParameters().add(new AlertInfoParameterBean(0, 1, 1, 1000, "stations", "KEC61,WXK59"));
		String[] parameters = new CAPAlertTranslator().alertInfoBeanToCapAlertInfo(info).getParameter();
		assertEquals(1, parameters.length);
		assertEquals("stations=KEC61,WXK59", parameters[0]);
	}
}
