/*
 * Checks the transfer-ownership save on the central server. It opens its own database and replaces
 * TIEServerTest.server with a Central whose isConnected always answers true. It then saves an
 * incident of COG 1000 and clones it to OTHER_COG. After saving the clone through
 * saveTransferredIncident, the clone is expected in OTHER_COG's working list at version 0, owned
 * by OTHER_COG.
 */
package org.drarimex.common.service.tie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.tie.IncidentInfo;
import org.junit.Test;

/** Transfer Ownership as the incident list hands it to the central server. */
public class TransferOwnershipTest
{
	@Test
	public void transferredCloneIsTheOtherCogsWorkingIncident() throws Exception
	{
		TIEServerTest.openCentralDB("transfer");
		// The anonymous subclass changes only isConnected; routing and reply collection stay as in
		// Central.
		TIEServerTest.server = new TIEServerTest.Central(new CMISService[] { new TIEServer() }) {
			// the app server answers true for its own routing id
			public boolean isConnected(String strRoutingID) { return true; }
		};
		IncidentInfo ii = TIEServerTest.retrieve(TIEServerTest.save(TIEServerTest.newIncident("Barn fire")).getId(), TIEServerTest.COG, 0);
		// The clone is built for the other COG and named after it.
		IncidentInfo clone = ii.clone(TIEServerTest.OTHER_COG, "Neighbor County");
		TIEOperationRequestMsg msg = new TIEOperationRequestMsg();
		msg.setContent("saveTransferredIncident");
		msg.setObjectProperty("IncidentInfo", clone);
		assertTrue(TIEServerTest.server.ask(msg).getBooleanProperty("saveTransferredIncident"));
		IncidentInfo theirs = TIEServerTest.find(TIEServerTest.list(TIEServerTest.OTHER_COG, false, true), clone.getId());
		// Version 0 marks the receiver's working incident rather than a posted version.
		assertEquals(0, theirs.getVersionNumber());
		assertEquals(TIEServerTest.OTHER_COG, theirs.getOwningCogId());
		assertEquals("Barn fire", theirs.getName());
	}
}
