/*
 * Saves, sends and retrieves specific-needs requests through SNRService, alongside TIEServer, on
 * an in-memory central database. Each test builds its own Central with both services and assigns
 * it to TIEServerTest.server, so the TIEServerTest helpers save and post the incident through it.
 * A request is saved for COG 1000 and then sent using the version that post returned. Retrieval is
 * done both as the owner and as OTHER_COG at that version. The retrieve helper builds the
 * retrieval message that both tests send.
 */
package org.drarimex.common.service.tie.snr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Date;
import java.util.Vector;

import org.drarimex.common.Utilities;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.tie.TIEServer;
import org.drarimex.common.service.tie.TIEServerTest;
import org.drarimex.common.service.tie.snr.msg.TIESNRRequestMsg;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.Person;
import org.drarimex.common.tie.PersonType;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.common.tie.UnitOfMeasure;
import org.drarimex.common.tie.snr.CapabilityType;
import org.drarimex.common.tie.snr.ResourceType;
import org.drarimex.common.tie.snr.SNRequest;
import org.drarimex.common.tie.snr.SNRequestLineItem;
import org.drarimex.common.tie.snr.SnrPriority;
import org.drarimex.common.tie.snr.SnrStatus;
import org.drarimex.transport.msg.TransportMsg;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A specific-needs request with two line items saved, sent and retrieved through SNRService as
 * the central server runs it, for an incident posted through TIEServer.
 */
public class SNRServiceTest
{
	/**
	 * Every request, line item and incident here belongs to this COG.
	 */
	static final long COG = TIEServerTest.COG;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Only the database is shared between the tests; each test starts its own services.
		TIEServerTest.openCentralDB("snr");
	}

	/**
	 * Each line item gets a fresh unique id and COG 1000, with fixed unit, status, priority,
	 * resource and capability values.
	 */
	static SNRequestLineItem lineItem(String strNumber, String strItem, float fQuantity)
	{
		SNRequestLineItem li = new SNRequestLineItem();
		li.setId(Utilities.genUniqueID());
		li.setCogId(COG);
		li.setLineItemNumber(strNumber);
		li.setItemName(strItem);
		li.setQuantity(fQuantity);
		li.setUnitsOfMeasure(new UnitOfMeasure(1, "Each"));
		li.setSnrStatus(new SnrStatus(1, "Open"));
		li.setSnrPriority(new SnrPriority(1, "High"));
		li.setResourceType(new ResourceType(2, "Equipment"));
		li.setCapabilityType(new CapabilityType(3, "Sheltering"));
		li.setDateTimeNeeded(new Date(System.currentTimeMillis()));
		return li;
	}

	@Test
	public void requestWithTwoLineItemsIsSavedSentAndRetrieved() throws Exception
	{
		// Assigning the static field makes the TIEServerTest helpers use this Central with both
		// services.
		TIEServerTest.Central server = new TIEServerTest.Central(new CMISService[] { new TIEServer(), new SNRService() });
		TIEServerTest.server = server;
		IncidentInfo ii = TIEServerTest.retrieve(TIEServerTest.save(TIEServerTest.newIncident("Shelter need")).getId(), COG, 0);
		// The version returned by the post is used later to send the request and to retrieve as
		// the receiver.
		long lVersion = TIEServerTest.post(ii, TIEServerTest.OTHER_COG, false);

		SNRequest request = new SNRequest();
		request.setId(Utilities.genUniqueID());
		request.setIncidentId(ii.getId());
		request.setCogId(COG);
		request.setsnrNumber("R-1");
		request.setsnrpriority(new SnrPriority(1, "High"));
		request.setsnrstatus(new SnrStatus(1, "Open"));
		request.setcreateDate(new Date(System.currentTimeMillis()));
		request.setlastUpdateDate(new Date(System.currentTimeMillis()));
		request.setspecialInstructions("Deliver to the north gate");
		request.setCOG(new TIESimpleCOG(COG, "Demo County"));
		request.setDeliverToCOG(new TIESimpleCOG(TIEServerTest.OTHER_COG, "Neighbor County"));
		Vector items = new Vector();
		items.add(lineItem("1", "Cots", 40));
		items.add(lineItem("2", "Blankets", 80));
		request.setRequestLineItems(items);

		// Saves requests rather than replies, with no deletions and localOnly false, on behalf of
		// COG 1000.
		TIESNRRequestMsg save = new TIESNRRequestMsg();
		save.setContent("save");
		save.setStringProperty("type", "requests");
		save.setObjectProperty("incident", ii);
		Vector requests = new Vector();
		requests.add(request);
		save.setObjectProperty("SNRequests", requests);
		save.setObjectProperty("deletedRequests", new Vector());
		save.setObjectProperty("deletedRequestLineItems", new Vector());
		save.setObjectProperty("deletedReplyLineItems", new Vector());
		save.setBooleanProperty("localOnly", false);
		save.setLongProperty("operatorCogId", COG);
		assertTrue(server.ask(save).getBooleanProperty("save"));

		TIESNRRequestMsg send = new TIESNRRequestMsg();
		send.setContent("send");
		send.setLongProperty("incidentId", ii.getId());
		send.setLongProperty("cogId", COG);
		send.setObjectProperty("snr", request);
		send.setBooleanProperty("requests", true);
		// The version comes from the post above, so the send refers to the posted copy of the
		// incident.
		send.setLongProperty("versionNum", lVersion);
		send.setLongProperty("operatorCogId", COG);
		send.setObjectProperty("dateTimeSent", new Date(System.currentTimeMillis()));
		assertTrue(server.ask(send).getBooleanProperty("send"));

		TransportMsg reply = server.ask(retrieve(ii.getId(), COG, 0));
		// As the test reads it, the reply's SNRequests holds two vectors. Index 0 holds the asking
		// COG's own requests, and index 1 holds incoming ones.
		Vector all = (Vector) ((Vector) reply.getObjectProperty("SNRequests")).get(0);
		assertEquals(1, all.size());
		SNRequest saved = (SNRequest) all.get(0);
		assertEquals("R-1", saved.getsnrNumber());
		assertEquals(2, saved.getRequestLineItems().size());

		// the receiving COG gets the sent request among its incoming ones
		reply = server.ask(retrieve(ii.getId(), TIEServerTest.OTHER_COG, lVersion));
		// OTHER_COG, reading at the posted version, finds the sent request with both line items
		// among its incoming requests.
		Vector incoming = (Vector) ((Vector) reply.getObjectProperty("SNRequests")).get(1);
		assertEquals(1, incoming.size());
		assertEquals(2, ((SNRequest) incoming.get(0)).getRequestLineItems().size());
	}

	@Test
	public void receivingCogGetsTheRequestorsPersonTypeAndPublishedFlag() throws Exception
	{
		TIEServerTest.Central server = new TIEServerTest.Central(new CMISService[] { new TIEServer(), new SNRService() });
		TIEServerTest.server = server;
		IncidentInfo ii = TIEServerTest.retrieve(TIEServerTest.save(TIEServerTest.newIncident("Water need")).getId(), COG, 0);
		long lVersion = TIEServerTest.post(ii, TIEServerTest.OTHER_COG, false);

		PersonType type = new PersonType();
		type.setId(2);
		type.setName("Responder");
		Person person = new Person();
		person.setId(Utilities.genUniqueID());
		person.setCogId(COG);
		person.setLastName("Ortiz");
		person.setPersonType(type);
		// The contact and person get fresh ids. The requestor's person id is set to the contact's
		// id, which ties the request to this contact.
		Contact from = new Contact(Utilities.genUniqueID(), COG);
		from.setPerson(person);
		from.setAddress(new Address());
		SNRequest request = new SNRequest();
		request.setId(Utilities.genUniqueID());
		request.setIncidentId(ii.getId());
		request.setCogId(COG);
		request.setsnrNumber("R-2");
		request.setsnrpriority(new SnrPriority(1, "High"));
		request.setsnrstatus(new SnrStatus(1, "Open"));
		request.setcreateDate(new Date(System.currentTimeMillis()));
		request.setlastUpdateDate(new Date(System.currentTimeMillis()));
		request.setCOG(new TIESimpleCOG(COG, "Demo County"));
		request.setDeliverToCOG(new TIESimpleCOG(TIEServerTest.OTHER_COG, "Neighbor County"));
		request.setFromContact(from);
		request.setrequestPersonId(from.getId());
		Vector items = new Vector();
		items.add(lineItem("1", "Water", 100));
		request.setRequestLineItems(items);

		TIESNRRequestMsg save = new TIESNRRequestMsg();
		save.setContent("save");
		save.setStringProperty("type", "requests");
		save.setObjectProperty("incident", ii);
		Vector requests = new Vector();
		requests.add(request);
		save.setObjectProperty("SNRequests", requests);
		save.setObjectProperty("deletedRequests", new Vector());
		save.setObjectProperty("deletedRequestLineItems", new Vector());
		save.setObjectProperty("deletedReplyLineItems", new Vector());
		save.setBooleanProperty("localOnly", false);
		save.setLongProperty("operatorCogId", COG);
		assertTrue(server.ask(save).getBooleanProperty("save"));
		TIESNRRequestMsg send = new TIESNRRequestMsg();
		send.setContent("send");
		send.setLongProperty("incidentId", ii.getId());
		send.setLongProperty("cogId", COG);
		send.setObjectProperty("snr", request);
		send.setBooleanProperty("requests", true);
		send.setLongProperty("versionNum", lVersion);
		send.setLongProperty("operatorCogId", COG);
		send.setObjectProperty("dateTimeSent", new Date(System.currentTimeMillis()));
		assertTrue(server.ask(send).getBooleanProperty("send"));

		TransportMsg reply = server.ask(retrieve(ii.getId(), TIEServerTest.OTHER_COG, lVersion));
		SNRequest incoming = (SNRequest) ((Vector) ((Vector) reply.getObjectProperty("SNRequests")).get(1)).get(0);
		Person requestor = incoming.getFromContact().getPerson();
		assertEquals("Ortiz", requestor.getLastName());
		assertEquals("Responder", requestor.getPersonType().getName());
		// The requestor reaches the receiving COG with its person type name, and is marked
		// published.
		assertTrue(requestor.isPublished());
	}

	/**
	 * cogId is always COG 1000, the incident's owner. retrievalCogId and operatorCogId are the COG
	 * doing the asking, and lVersion is 0 for the owner or the posted version for a receiver.
	 */
	static TIESNRRequestMsg retrieve(long lIncidentId, long lCogId, long lVersion)
	{
		TIESNRRequestMsg msg = new TIESNRRequestMsg();
		msg.setContent("retrieve");
		msg.setLongProperty("incidentId", lIncidentId);
		msg.setLongProperty("cogId", COG);
		msg.setLongProperty("retrievalCogId", lCogId);
		msg.setLongProperty("versionNum", lVersion);
		msg.setLongProperty("operatorCogId", lCogId);
		msg.setBooleanProperty("incidentIsActive", true);
		return msg;
	}
}
