/*
 * Drives TIEServer on an in-memory H2 database in Oracle mode. openCentralDB configures the
 * DatabaseManager, and Central starts the services and collects what they send back. The static
 * helpers build save, retrieve, post and list requests and route them through the static server,
 * and they assert the success flags. TransferOwnershipTest and SNRServiceTest reuse these helpers
 * and replace server with their own Central. All tests in a class share one database, so each test
 * creates its own incidents and works with their ids.
 */
package org.drarimex.common.service.tie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.JDOMConfiguration;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.service.tie.msg.TIERemoteOperationRequestMsg;
import org.drarimex.common.servicecontext.ConnectionContext;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.AgentConfirmationType;
import org.drarimex.common.tie.IncidentAgent;
import org.drarimex.common.tie.IncidentAgentObservation;
import org.drarimex.common.tie.IncidentAgentTesting;
import org.drarimex.common.tie.IncidentCasualty;
import org.drarimex.common.tie.IncidentCasualtyVictimType;
import org.drarimex.common.tie.IncidentCategory;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.IncidentNotificationLevel;
import org.drarimex.common.tie.IncidentPhase;
import org.drarimex.common.tie.IncidentSeverity;
import org.drarimex.common.tie.IncidentSite;
import org.drarimex.common.tie.IncidentStatus;
import org.drarimex.common.tie.IncidentType;
import org.drarimex.common.tie.StateCode;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.transport.msg.TransportMsg;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The incident jobs through TIEServer as the central server runs it, on the central database
 * (H2 in Oracle mode built by db/central.sql): save and retrieve, post to another COG, archive,
 * then the version and change-list rules.
 */
public class TIEServerTest
{
	/**
	 * The owning COG of every incident built by newIncident. OTHER_COG is the receiver that
	 * openCentralDB inserts.
	 */
	public static final long COG = 1000;
	public static final long OTHER_COG = 2000;

	/** The central server as a service sees it: it keeps what the service sends. */
	public static class Central implements CMISServiceHelper
	{
		/**
		 * The messages the services sent during the current ask. The list is cleared at the start
		 * of each ask, so older replies are never returned.
		 */
		Vector sent = new Vector();
		CMISService[] services;

		/**
		 * Starts each service with this helper and a logger, so the services are ready before the
		 * first ask.
		 */
		public Central(CMISService[] services) throws Exception
		{
			this.services = services;
			for (int i = 0; i < services.length; i++)
				services[i].start(this, Logger.getLogger("CMIS"));
		}

		/**
		 * Hands the message to the relevant services and returns the last answer they sent, not
		 * counting requests they passed on to the central server.
		 */
		public TransportMsg ask(TransportMsg msg) throws Exception
		{
			sent.clear();
			// Addresses the message to the same routing id that getRoutingIDForSelf returns.
			msg.setDestinationID("SERVER=CENTRAL");
			// Every service that finds the message relevant handles it, in array order.
			for (int i = 0; i < services.length; i++)
				if (services[i].isMessageRelevant(msg))
					services[i].onMessageReceived(msg);
			// Searches the sent messages from last to first, so the last reply wins. Messages
			// addressed to SERVER=CENTRAL are requests passed on and are skipped. If no reply is
			// found, ask returns null, and callers that read properties from it would fail.
			for (int i = sent.size() - 1; i >= 0; i--)
				if (!"SERVER=CENTRAL".equals(((TransportMsg) sent.get(i)).getDestinationID()))
					return (TransportMsg) sent.get(i);
			return null;
		}

		public void sendMessage(TransportMsg msg) { sent.add(msg); }
		/**
		 * No connected operators, no parent and no connections. The services see a central server
		 * standing alone.
		 */
		public Enumeration getConnectedOperators() { return new Vector().elements(); }
		public String getRoutingIDForSelf() { return "SERVER=CENTRAL"; }
		public String getRoutingIDForParent() { return null; }
		public boolean isLocalServer() { return false; }
		public boolean isCentralServer() { return true; }
		public boolean isConnected(String strRoutingID) { return false; }
		public ConnectionContext getConnectionContext(String strRoutingID) { return null; }
	}

	/**
	 * Public and static so that other test classes can swap in their own Central.
	 */
	public static Central server;

	/** Opens the central database in memory and adds a second COG to post to. */
	public static void openCentralDB(String name) throws Exception
	{
		// The database lives in memory under the given name, so each name gets its own database.
		// DB_CLOSE_DELAY=-1 keeps it alive after the last connection closes. NON_KEYWORDS=VALUE
		// allows VALUE as a column name. INIT runs the schema script when a connection opens.
		String xml = "<config><database><driver>org.h2.Driver</driver><url>jdbc:h2:mem:" + name
				+ ";MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'db/central.sql'</url>"
				+ "<login>cmis</login><password>cmis</password><catalog>null</catalog><schema>null</schema>"
				+ "<preallocate><enabled>false</enabled></preallocate></database></config>";
		// DatabaseManager reads its configuration from this XML, passed in as a UTF-8 stream.
		DatabaseManager.setConfigInstance(new JDOMConfiguration(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
		Connection c = DatabaseManager.getConnection();
		// MERGE with KEY(id) inserts the row or updates it, so opening the same database again
		// does not fail on a duplicate id.
		c.createStatement().execute("MERGE INTO CmisOperationsGroup (id, name, description) KEY (id) VALUES ("
				+ OTHER_COG + ", 'Neighbor County', 'Second COG')");
		// Committed before the connection closes, so later connections see the second COG.
		c.commit();
		DatabaseManager.closeConnection(c);
	}

	@BeforeClass
	public static void startServer() throws Exception
	{
		openCentralDB("tie");
		server = new Central(new CMISService[] { new TIEServer() });
	}

	/** A new incident of COG 1000 with a site (with its address) and a casualty entry. */
	public static IncidentInfo newIncident(String name)
	{
		// Each call returns a new incident of COG 1000 with no id yet; save assigns the id. The
		// values are fixed, so the tests compare against these literals.
		IncidentInfo ii = new IncidentInfo();
		ii.setCogId(COG);
		ii.setNumber("N-" + name);
		ii.setName(name);
		ii.setDescription("Warehouse fire");
		ii.setCategory(new IncidentCategory(1, "Actual"));
		ii.setCategoryId(1);
		ii.setType(new IncidentType(1, "Fire"));
		ii.setPhase(new IncidentPhase(2, "Response"));
		ii.setNotificationLevel(new IncidentNotificationLevel(1, "Local"));
		ii.setStatus(new IncidentStatus(3, "Closed"));
		ii.setSeverity(new IncidentSeverity(2, "Moderate"));
		ii.setDate(new Timestamp(System.currentTimeMillis()));
		ii.setDateType("Actual");
		IncidentSite site = new IncidentSite();
		site.setName("Dock 4");
		site.setPrimarySite(true);
		Address a = new Address();
		a.setAddressLine1("4 Harbor Road");
		a.setCity("Springfield");
		a.setStateCode(new StateCode("VA", "Virginia"));
		a.setZip("22150");
		a.setCountry(new CountryRecord("United States"));
		site.setAddress(a);
		ArrayList sites = new ArrayList();
		sites.add(site);
		ii.setIncidentSites(sites);
		IncidentCasualty ic = new IncidentCasualty();
		IncidentCasualtyVictimType vt = new IncidentCasualtyVictimType();
		vt.setId(2);
		vt.setName("Injured");
		ic.setVictimType(vt);
		ic.setVictimCount("3");
		ic.setConfidenceLevel("Confirmed");
		Vector casualties = new Vector();
		casualties.add(ic);
		ii.setCasualtyInfo(casualties);
		return ii;
	}

	/**
	 * Asserts the save flag in the reply and returns the reply's incident, which carries the id
	 * the server assigned.
	 */
	public static IncidentInfo save(IncidentInfo ii) throws Exception
	{
		TIEOperationRequestMsg msg = new TIEOperationRequestMsg();
		msg.setContent("save");
		msg.setObjectProperty("IncidentInfo", ii);
		TransportMsg reply = server.ask(msg);
		assertTrue(reply.getBooleanProperty("save"));
		return (IncidentInfo) reply.getObjectProperty("IncidentInfo");
	}

	/**
	 * The tests pass version 0 to read an owner's working incident, and a version returned by post
	 * to read a posted copy as another COG sees it.
	 */
	public static IncidentInfo retrieve(long lId, long lCogId, long lVersion) throws Exception
	{
		TIEOperationRequestMsg msg = new TIEOperationRequestMsg();
		msg.setContent("retrieve");
		msg.setLongProperty("incidentId", lId);
		msg.setLongProperty("cogId", lCogId);
		msg.setLongProperty("versionNumber", lVersion);
		msg.setBooleanProperty("archived", false);
		return (IncidentInfo) server.ask(msg).getObjectProperty("IncidentInfo");
	}

	/**
	 * Posts to a single COG, asserts the post flag and returns the version number from the reply.
	 * The first post of an incident returns 1.
	 */
	public static long post(IncidentInfo ii, long lToCogId, boolean bArchive) throws Exception
	{
		TIERemoteOperationRequestMsg msg = new TIERemoteOperationRequestMsg();
		msg.setContent("post");
		msg.setObjectProperty("IncidentInfo", ii);
		Vector cogs = new Vector();
		cogs.add(new TIESimpleCOG(lToCogId, ""));
		msg.setObjectProperty("cogIds", cogs);
		msg.setBooleanProperty("sensitiveAccess", false);
		msg.setBooleanProperty("releaseAuthority", false);
		msg.setStringProperty("comments", "posted by the test");
		msg.setLongProperty("operatorId", 1000);
		msg.setObjectProperty("postTime", new Timestamp(System.currentTimeMillis()));
		msg.setBooleanProperty("isArchived", bArchive);
		TransportMsg reply = server.ask(msg);
		assertTrue(reply.getBooleanProperty("post"));
		return reply.getLongProperty("versionNumber");
	}

	/** The incident list of a COG as the list window asks for it. */
	static ArrayList list(long lCogId, boolean bArchived, boolean bAll) throws Exception
	{
		TIEOperationRequestMsg msg = new TIEOperationRequestMsg();
		msg.setContent(bArchived ? "retrieve latest versions" : "retrieveall");
		msg.setLongProperty("cogId", lCogId);
		msg.setBooleanProperty("archived", bArchived);
		msg.setBooleanProperty("retrieveAllRecords", bAll);
		return (ArrayList) server.ask(msg).getObjectProperty("IncidentList");
	}

	/**
	 * Linear search by id; returns null when the incident is absent.
	 */
	static IncidentInfo find(ArrayList list, long lId)
	{
		for (int i = 0; i < list.size(); i++)
			if (((IncidentInfo) list.get(i)).getId() == lId)
				return (IncidentInfo) list.get(i);
		return null;
	}

	@Test
	public void savedIncidentIsRetrievedWithSiteAndCasualty() throws Exception
	{
		IncidentInfo saved = newIncident("Harbor fire");
		// the site form's Cross Streets takes up to 1000 characters
		String crossStreets = "Harbor Road and Pier Street, ".repeat(15);
		((IncidentSite) saved.getIncidentSites().get(0)).getAddress().setCrossStreets(crossStreets);
		saved = save(saved);
		assertTrue(saved.getId() > 0);
		IncidentInfo ii = retrieve(saved.getId(), COG, 0);
		assertEquals("Harbor fire", ii.getName());
		assertEquals("Actual", ii.getCategory().getName());
		IncidentSite site = (IncidentSite) ii.getIncidentSites().get(0);
		assertEquals("Dock 4", site.getName());
		assertEquals("Springfield", site.getAddress().getCity());
		assertEquals("VA", site.getAddress().getStateCode().getCode());
		// The whole text comes back unchanged, with no truncation.
		assertEquals(crossStreets, site.getAddress().getCrossStreets());
		IncidentCasualty ic = (IncidentCasualty) ii.getCasualtyInfo().get(0);
		assertEquals("Injured", ic.getVictimType().getName());
		assertEquals("3", ic.getVictimCount());
	}

	@Test
	public void savedCopyGetsItsOwnCasualtyAndSite() throws Exception
	{
		IncidentInfo ii = retrieve(save(newIncident("Barn fire")).getId(), COG, 0);
		// A clone of the retrieved incident for the same COG, with an empty name, is saved as a
		// separate incident. It must get its own casualty and site rows, and the original must
		// keep exactly one casualty.
		IncidentInfo copy = retrieve(save(ii.clone(COG, "")).getId(), COG, 0);
		assertEquals(1, copy.getCasualtyInfo().size());
		assertEquals("Dock 4", ((IncidentSite) copy.getIncidentSites().get(0)).getName());
		assertEquals(1, retrieve(ii.getId(), COG, 0).getCasualtyInfo().size());
	}

	@Test
	public void postedIncidentIsInTheReceiversList() throws Exception
	{
		IncidentInfo ii = retrieve(save(newIncident("Rail spill")).getId(), COG, 0);
		// The first post of an incident is version 1.
		assertEquals(1, post(ii, OTHER_COG, false));
		IncidentInfo received = find(list(OTHER_COG, false, true), ii.getId());
		assertNotNull(received);
		// The receiver's list flags the incident as posted to it, and COG 1000 remains the owning
		// COG.
		assertTrue(received.isPostedTo());
		assertEquals(COG, received.getOwningCogId());
		// Reads version 1 as OTHER_COG, with its site and casualty carried over.
		IncidentInfo posted = retrieve(ii.getId(), OTHER_COG, 1);
		assertEquals("Dock 4", ((IncidentSite) posted.getIncidentSites().get(0)).getName());
		assertEquals(1, posted.getCasualtyInfo().size());
	}

	@Test
	public void archivedIncidentMovesToTheArchivedList() throws Exception
	{
		IncidentInfo ii = retrieve(save(newIncident("Old flood")).getId(), COG, 0);
		// A post to the owning COG with isArchived true comes before the archive request.
		post(ii, COG, true);
		TIEOperationRequestMsg msg = new TIEOperationRequestMsg();
		msg.setContent("archiveWorkingIncident");
		msg.setLongProperty("incidentId", ii.getId());
		msg.setLongProperty("cogId", COG);
		msg.setObjectProperty("incident", ii);
		msg.setBooleanProperty("sendToRemote", false);
		assertTrue(server.ask(msg).getBooleanProperty("success"));
		// After archiving, the incident is gone from the working list and present, inactive, in
		// the archived list.
		assertEquals(null, find(list(COG, false, true), ii.getId()));
		IncidentInfo archived = find(list(COG, true, true), ii.getId());
		assertNotNull(archived);
		assertFalse(archived.isActive());
	}

	@Test
	public void versionsCountFromOneAndGrowWithEachPost() throws Exception
	{
		TIEDataServer tds = new TIEDataServer();
		// An id never saved gives 0. After a save, the next version is 1, the first post returns 1
		// and the second returns 2.
		assertEquals(0, tds.getNextVersion(Utilities.genUniqueID(), COG));
		IncidentInfo ii = retrieve(save(newIncident("Storm")).getId(), COG, 0);
		assertEquals(1, tds.getNextVersion(ii.getId(), COG));
		assertEquals(1, post(ii, OTHER_COG, false));
		// The working copy is retrieved again before the second post.
		assertEquals(2, post(retrieve(ii.getId(), COG, 0), OTHER_COG, false));
		assertEquals(Long.valueOf(2), tds.getLatestVersionArc(ii.getId(), COG));
		assertEquals(2, tds.getAllVersionsOfIncident(ii.getId(), COG).size());
		// the receiver sees the last version only
		assertEquals(2, find(list(OTHER_COG, false, true), ii.getId()).getVersionNumber());
	}

	@Test
	public void changeListHoldsOnlyIncidentsChangedSinceTheLastList() throws Exception
	{
		IncidentInfo a = save(newIncident("Quiet"));
		// This list call is the "last list" that the change list is measured from.
		list(COG, false, true);
		// The sleep puts Busy's save after the list time, so Busy counts as changed and Quiet does
		// not.
		Thread.sleep(20);
		IncidentInfo b = retrieve(save(newIncident("Busy")).getId(), COG, 0);
		TIEOperationRequestMsg msg = new TIEOperationRequestMsg();
		msg.setContent("retrieveall");
		msg.setLongProperty("cogId", COG);
		msg.setBooleanProperty("archived", false);
		msg.setBooleanProperty("retrieveAllRecords", false);
		TransportMsg reply = server.ask(msg);
		// With retrieveAllRecords false, the reply marks itself as a diff list.
		assertTrue(reply.getBooleanProperty("diffList"));
		ArrayList changes = (ArrayList) reply.getObjectProperty("IncidentList");
		assertNotNull(find(changes, b.getId()));
		assertEquals(null, find(changes, a.getId()));
	}

	@Test
	public void agentWithUndatedSampleIsRetrievedAndDeletedWithIt() throws Exception
	{
		IncidentInfo ii = newIncident("Powder letter");
		IncidentAgent agent = new IncidentAgent();
		agent.setAgentName("Anthrax");
		agent.setAgentConfirmationType(new AgentConfirmationType(0, "Not Assigned"));
		// A testing entry with no date set.
		IncidentAgentTesting sample = new IncidentAgentTesting();
		sample.setTestEquipment("Field kit");
		Vector samples = new Vector();
		samples.add(sample);
		agent.setTestingInformation(samples);
		Vector agents = new Vector();
		agents.add(agent);
		ii.setAgentInformation(agents);
		ii = retrieve(save(ii).getId(), COG, 0);
		assertEquals(1, ((IncidentAgent) ii.getAgentInformation().get(0)).getTestingInformation().size());
		// the Agent Info panel lists a deleted agent row as "agent", -1 and the agent
		IncidentInfo deleted = new IncidentInfo();
		deleted.setId(ii.getId());
		deleted.setCogId(COG);
		Vector entry = new Vector();
		entry.add("agent");
		entry.add(Long.valueOf(-1));
		// Removing the agent from ii means the saved incident no longer holds it, while the
		// deletion entry carries it.
		entry.add(ii.getAgentInformation().remove(0));
		Vector entries = new Vector();
		entries.add(entry);
		deleted.setAgentInformation(entries);
		TIEOperationRequestMsg msg = new TIEOperationRequestMsg();
		msg.setContent("save");
		msg.setObjectProperty("IncidentInfo", ii);
		msg.setObjectProperty("deletedIncidentInfo", deleted);
		msg.setObjectProperty("deletedProperties", new Vector());
		msg.setObjectProperty("panelStatus", new Hashtable());
		// The reply is not checked here; the retrieve below shows that the agent and its sample
		// were deleted.
		server.ask(msg);
		assertEquals(0, retrieve(ii.getId(), COG, 0).getAgentInformation().size());
	}

	@Test
	public void agentWithUndatedObservationIsRetrieved() throws Exception
	{
		IncidentInfo ii = newIncident("Odour report");
		IncidentAgent agent = new IncidentAgent();
		agent.setAgentName("Chlorine");
		agent.setAgentConfirmationType(new AgentConfirmationType(0, "Not Assigned"));
		// An observation with no date set.
		IncidentAgentObservation seen = new IncidentAgentObservation();
		seen.setAgentObservationValue("Green haze");
		Vector observations = new Vector();
		observations.add(seen);
		agent.setAgentObservations(observations);
		Vector agents = new Vector();
		agents.add(agent);
		ii.setAgentInformation(agents);
		ii = retrieve(save(ii).getId(), COG, 0);
		assertEquals(1, ((IncidentAgent) ii.getAgentInformation().get(0)).getAgentObservations().size());
	}
}
