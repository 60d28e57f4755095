/*
 * Tests for the alerts jobs of AlertsService, on a central database opened once, with a second COG
 * 2000 inserted beside COG 1000. Each request is an AlertsOperationRequestMsg or an
 * AlertsRemoteOperationRequestMsg. It carries an "operationType" name plus name/value properties,
 * and ask returns the reply's content. newAlert builds and saves an alert from lookup beans chosen
 * by pick. post sends an alert to one COG, and list reads one of the alert lists a COG sees. The
 * tests combine these helpers for saving, fetching, posting, deactivating, deleting, expiry,
 * versions, duplicate identifiers and CAP posting. Every alert gets fresh ids from
 * Utilities.genUniqueID, and list checks use contains rather than counts, so alerts left by other
 * tests do not upset them.
 */
package org.drarimex.common.service.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Vector;

import org.drarimex.client.app.alerts.model.AlertAreaBean;
import org.drarimex.client.app.alerts.model.AlertAreaPolygonBean;
import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.alerts.model.AlertCertaintyBean;
import org.drarimex.client.app.alerts.model.AlertInfoBean;
import org.drarimex.client.app.alerts.model.AlertResourceBean;
import org.drarimex.client.app.alerts.model.AlertScopeBean;
import org.drarimex.client.app.alerts.model.AlertSeverityBean;
import org.drarimex.client.app.alerts.model.AlertStatusBean;
import org.drarimex.client.app.alerts.model.AlertTypeBean;
import org.drarimex.client.app.alerts.model.AlertUrgencyBean;
import org.drarimex.common.CloneableVector;
import org.drarimex.common.Utilities;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.logging.CMISLoggerFunctions;
import org.drarimex.common.serialization.SerializationManager;
import org.drarimex.common.service.ServiceTestSupport;
import org.drarimex.common.service.alerts.msg.AlertsOperationRequestMsg;
import org.drarimex.common.service.alerts.msg.AlertsRemoteOperationRequestMsg;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.interopserver.services.cap.CAPAlert;
import org.drarimex.transport.msg.TransportMsg;
import org.junit.BeforeClass;
import org.junit.Test;

/** The alerts jobs through AlertsService on the central server, on the central schema with a second COG. */
public class AlertsServiceTest
{
	/**
	 * COG 1000 is the seeded COG that fetchCogName names "Demo County". SECOND_COG only exists
	 * once setUp inserts it.
	 */
	static final long COG = 1000, SECOND_COG = 2000;
	static ServiceTestSupport server;

	@BeforeClass
	public static void setUp() throws Exception
	{
		ServiceTestSupport.openCentralDB("alerts");
		// The CMIS logger is established before the service is built and used.
		CMISLoggerFunctions.establishCMISLogger();
		server = new ServiceTestSupport(new CMISService[] {new AlertsService()});
		Connection conn = DatabaseManager.getConnection();
		Statement st = conn.createStatement();
		// Adds COG 2000 with category 1 under the name "Second County". Posting tests target it,
		// and fetchPostedToCogs later reports it by this name.
		st.execute("INSERT INTO CmisOperationsGroup (id, cogCatCogSourceId, cogCategoryId, name, description, onlyGeneralCategories)"
			+ " VALUES (2000, 0, 1, 'Second County', 'second', 0)");
		st.close();
		DatabaseManager.closeConnection(conn);
	}

	/**
	 * Reads props as alternating name/value pairs starting at index 0, with each name cast to
	 * String. An odd count fails on props[i + 1]. The result is null both when there is no reply
	 * and when the reply has null content, and the refusal and deletion checks rely on this.
	 */
	static Object ask(TransportMsg msg, Object... props) throws Exception
	{
		for (int i = 0; i < props.length; i += 2)
			msg.setObjectProperty((String)props[i], props[i + 1]);
		TransportMsg reply = server.ask(msg);
		return reply == null ? null : reply.getContent();
	}

	/**
	 * Used when the first argument is not a TransportMsg. It sends a plain
	 * AlertsOperationRequestMsg, whereas calls that start with an AlertsRemoteOperationRequestMsg
	 * go to the other overload.
	 */
	static Object ask(Object... props) throws Exception
	{
		return ask(new AlertsOperationRequestMsg(), props);
	}

	/**
	 * Fetches a lookup list for COG 1000 and returns the entry whose toString equals the name. For
	 * example, pick("fetchAlertStatuses", "Actual") returns the Actual status bean. A missing name
	 * throws AssertionError naming the operation, so the test fails at the lookup rather than
	 * later.
	 */
	static Object pick(String op, String name) throws Exception
	{
		Vector v = (Vector)ask("operationType", op, "cogId", new Long(COG));
		for (int i = 0; i < v.size(); i++)
			if (v.get(i).toString().equals(name))
				return v.get(i);
		throw new AssertionError(name + " not in " + op);
	}

	/** A new alert as the detail window builds it: one info block with a polygon area and a resource. */
	static AlertBean newAlert(String event, String status, String scope, long expiresIn) throws Exception
	{
		AlertBean a = new AlertBean();
		// The identifier is "DM" plus this unique id, so every alert built here has a distinct
		// identifier unless a test overwrites it.
		a.setId(Utilities.genUniqueID());
		a.setCogId(COG);
		a.setIdentifier("DM" + a.getId());
		a.setSender("Demo_County");
		a.setStatus((AlertStatusBean)pick("fetchAlertStatuses", status));
		a.setScope((AlertScopeBean)pick("fetchAlertScopes", scope));
		a.setMsgType((AlertTypeBean)pick("fetchAlertTypes", "Alert"));
		AlertInfoBean info = new AlertInfoBean();
		info.setId(Utilities.genUniqueID());
		a.addAlertInfo(info);
		info.setEvent(event);
		info.setUrgency((AlertUrgencyBean)pick("fetchAlertUrgencies", "Immediate"));
		info.setSeverity((AlertSeverityBean)pick("fetchAlertSeverities", "Severe"));
		info.setCertainty((AlertCertaintyBean)pick("fetchAlertCertainties", "Observed"));
		// expiresIn is a millisecond offset from now. 86400000 is one day ahead, and -86400000
		// gives an alert that expired a day ago.
		info.setExpiresDate(new Timestamp(System.currentTimeMillis() + expiresIn));
		AlertAreaBean area = new AlertAreaBean();
		area.setDescription("river bank");
		CloneableVector polygons = new CloneableVector();
		// The polygon's first and last points are equal, which closes the ring.
		polygons.add(new AlertAreaPolygonBean(0, "38.65,-120.19 40.35,-100.95 38.65,-120.19"));
		area.setPolygons(polygons);
		info.addArea(area);
		AlertResourceBean res = new AlertResourceBean();
		res.setDescription("map");
		res.setURI("http://localhost/map.png");
		info.addResource(res);
		// Returns the alert as saveAlert sends it back, not the bean built here, so callers hold
		// the server's copy.
		return (AlertBean)ask("operationType", "saveAlert", "alert", a);
	}

	/**
	 * fetchAlertsList returns a Vector of lists, and which picks one. The tests use 0 for the
	 * COG's working list, 1 for the alerts it posted, and 2 for the alerts it received. expired
	 * decides whether expired alerts are included.
	 */
	static Vector list(long cog, int which, boolean expired) throws Exception
	{
		return (Vector)((Vector)ask("operationType", "fetchAlertsList", "cogId", new Long(cog),
			"getExpired", Boolean.valueOf(expired))).get(which);
	}

	/**
	 * Sets the active post flag on the caller's bean before sending. Unlike elsewhere, cogId here
	 * is a Vector of target ids, with operator 1 and empty comments.
	 */
	static AlertBean post(AlertBean a, long toCog) throws Exception
	{
		Vector cogs = new Vector();
		cogs.add(new Long(toCog));
		a.setActivePostFlag((short)1);
		return (AlertBean)ask(new AlertsRemoteOperationRequestMsg(), "operationType", "postAlert", "alert", a,
			"cogId", cogs, "comments", "", "operatorId", new Long(1));
	}

	@Test
	public void savedAlertShowsInWorkingListAndOpensWithItsAreaAndResource() throws Exception
	{
		AlertBean saved = newAlert("Flood", "Actual", "Public", 86400000L);
		assertTrue(list(COG, 0, false).contains(saved));
		AlertBean a = (AlertBean)ask("operationType", "fetchAlert", "id", new Long(saved.getId()),
			"cogId", new Long(COG), "versionNum", new Long(0));
		AlertInfoBean info = (AlertInfoBean)a.getAlertInfoList().get(0);
		assertEquals("Flood", info.getEvent());
		assertEquals("38.65,-120.19 40.35,-100.95 38.65,-120.19",
			((AlertAreaPolygonBean)((AlertAreaBean)info.getAreas().get(0)).getPolygons().get(0)).getPolygon());
		assertEquals("http://localhost/map.png", ((AlertResourceBean)info.getResources().get(0)).getURI());
		assertEquals("Demo County", ask("operationType", "fetchCogName", "cogId", new Long(COG)));
	}

	/**
	 * Posting returns version 1. That version shows in the sender's posted list and the receiver's
	 * received list, and fetchPostedToCogs names Second County. Setting activation level 0 comes
	 * back with the flag cleared.
	 */
	@Test
	public void postedAlertIsReceivedByTheSecondCogAndCanBeDeactivated() throws Exception
	{
		AlertBean posted = post(newAlert("Fire", "Actual", "Public", 86400000L), SECOND_COG);
		assertEquals(1, posted.getVersionNum());
		assertTrue(list(SECOND_COG, 2, false).contains(posted));
		assertTrue(list(COG, 1, false).contains(posted));
		assertEquals("Second County", ((Vector)ask("operationType", "fetchPostedToCogs", "id", new Long(posted.getId()),
			"cogId", new Long(COG), "versionNum", new Long(1))).get(0));
		AlertBean off = (AlertBean)ask(new AlertsRemoteOperationRequestMsg(), "operationType", "setPostedAlertActivation",
			"alert", posted, "activationLevel", new Short((short)0));
		assertEquals(0, off.getActivePostFlag());
		assertEquals(new Integer(0), ask("operationType", "fetchAttachInfo", "alert", posted));
	}

	/**
	 * Deleting the only info block leaves the alert with an empty info list. Deleting the alert
	 * removes it from the working list, and fetching it then gives null.
	 */
	@Test
	public void deletedInfoAndAlertLeaveTheWorkingList() throws Exception
	{
		AlertBean a = newAlert("Storm", "Actual", "Public", 86400000L);
		ask(new AlertsRemoteOperationRequestMsg(), "operationType", "deleteAlertInfo", "alertInfo", a.getAlertInfoList().get(0));
		AlertBean read = (AlertBean)ask("operationType", "fetchAlert", "id", new Long(a.getId()), "cogId", new Long(COG),
			"versionNum", new Long(0));
		assertTrue(read.getAlertInfoList().isEmpty());
		ask(new AlertsRemoteOperationRequestMsg(), "operationType", "deleteAlert", "alert", a);
		assertFalse(list(COG, 0, false).contains(a));
		assertNull(ask("operationType", "fetchAlert", "id", new Long(a.getId()), "cogId", new Long(COG), "versionNum", new Long(0)));
	}

	@Test
	public void expiredAlertIsListedOnlyWhenExpiredOnesAreAsked() throws Exception
	{
		// An alert that expired a day ago is left out of the working list unless expired alerts
		// are asked for.
		AlertBean a = newAlert("Old", "Actual", "Public", -86400000L);
		assertFalse(list(COG, 0, false).contains(a));
		assertTrue(list(COG, 0, true).contains(a));
	}

	/**
	 * After posting, the test resets the version to 0 and saves with other status and scope
	 * values. Version 1 keeps Exercise/Restricted while version 0 now has Test/Private, so the
	 * edit touched only the working copy.
	 */
	@Test
	public void postedVersionKeepsTheStatusAndScopeItWasPostedWith() throws Exception
	{
		AlertBean a = post(newAlert("Drill", "Exercise", "Restricted", 86400000L), SECOND_COG);
		a.setVersionNum(0);
		a.setStatus((AlertStatusBean)pick("fetchAlertStatuses", "Test"));
		a.setScope((AlertScopeBean)pick("fetchAlertScopes", "Private"));
		ask("operationType", "saveAlert", "alert", a);
		AlertBean v1 = (AlertBean)ask("operationType", "fetchAlert", "id", new Long(a.getId()), "cogId", new Long(COG), "versionNum", new Long(1));
		assertEquals("Exercise", v1.getStatus().getName());
		assertEquals("Restricted", v1.getScope().getName());
		AlertBean v0 = (AlertBean)ask("operationType", "fetchAlert", "id", new Long(a.getId()), "cogId", new Long(COG), "versionNum", new Long(0));
		assertEquals("Test", v0.getStatus().getName());
		assertEquals("Private", v0.getScope().getName());
	}

	/**
	 * A second alert reusing a posted identifier is flagged as a duplicate and stays at version 0,
	 * so it was not posted.
	 */
	@Test
	public void identifierAlreadyPostedByAnotherAlertIsRefused() throws Exception
	{
		AlertBean first = post(newAlert("One", "Actual", "Public", 86400000L), SECOND_COG);
		AlertBean other = newAlert("Two", "Actual", "Public", 86400000L);
		other.setIdentifier(first.getIdentifier());
		AlertBean refused = post(other, SECOND_COG);
		assertTrue(refused.hasDuplicateIdentifier());
		assertEquals(0, refused.getVersionNum());
	}

	/** The CAP identifiers of alerts. */
	static Vector identifiers(Object[] alerts)
	{
		Vector ids = new Vector();
		for (int i = 0; i < alerts.length; i++)
			ids.add(alerts[i] instanceof CAPAlert ? ((CAPAlert)alerts[i]).getIdentifier() : ((AlertBean)alerts[i]).getIdentifier());
		return ids;
	}

	@Test
	public void capAlertPostedByTheInteropServerIsReceivedByTheCogsOfItsMailList() throws Exception
	{
		// A CAP 1.1 alert with identifier SPILL-1. Its message id is the sender and identifier
		// joined by a colon, and its mail list holds only the second COG.
		String xml = "<alert><identifier>SPILL-1</identifier><sender>ops@demo</sender><sent>2024-08-01T10:00:00-07:00</sent>"
			+ "<status>Actual</status><msgType>Alert</msgType><scope>Public</scope><info><category>Safety</category>"
			+ "<event>Chemical spill</event><urgency>Immediate</urgency><severity>Severe</severity><certainty>Observed</certainty>"
			+ "<area><areaDesc>Route 9</areaDesc></area></info></alert>";
		Vector mail = new Vector();
		mail.add(new TIESimpleCOG(SECOND_COG, "Second County"));
		Object[] post = { "operationType", "postCap1_1", "capAlert", xml, "capMessageID", "ops@demo:SPILL-1",
			"capMailList", mail, "cogId", new Long(COG), "operatorId", new Long(COG) };
		// One minute before the post, used as capSinceDate so the date query covers this alert.
		long since = System.currentTimeMillis() - 60000;
		// The Object[] is passed as the whole varargs array of the one-argument ask. A Long reply
		// marks an accepted post.
		assertTrue(ask(post) instanceof Long);
		// the received list as the desktop reads it off the wire
		Vector received = (Vector)SerializationManager.decodeObject(SerializationManager.encodeObject(list(SECOND_COG, 2, false)));
		assertTrue(identifiers(received.toArray()).contains("SPILL-1"));
		// COGtype is the last element, so the assignment below swaps only that criterion. Under
		// "postedToCogId" the second COG finds SPILL-1, and under "postrecordCogId" it does not.
		Object[] byDate = { "operationType", "fetchCapByDate1_1", "capSinceDate", new Long(since), "cogId", new Long(SECOND_COG),
			"dateType", "postedDate", "COGtype", "postedToCogId" };
		CAPAlert[] caps = (CAPAlert[])ask(byDate);
		assertTrue(identifiers(caps).contains("SPILL-1"));
		assertEquals("Chemical spill", caps[identifiers(caps).indexOf("SPILL-1")].getInfo()[0].getEvent());
		byDate[byDate.length - 1] = "postrecordCogId";
		assertFalse(identifiers((CAPAlert[])ask(byDate)).contains("SPILL-1"));
		// Resends the same array, and so the same capMessageID.
		assertNull("a message id already posted is refused", ask(post));
	}
}
