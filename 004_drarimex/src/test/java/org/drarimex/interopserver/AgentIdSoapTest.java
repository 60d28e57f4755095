package org.drarimex.interopserver;

import static org.junit.Assert.assertEquals;

import org.drarimex.client.app.agentidplus.common.control.MVCConfigImpl;
import org.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;
import org.drarimex.interopserver.services.agentId.AgentIdSoapBindingStub;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Agent ID SOAP service in front of the app server: quick find by a name fragment, then the agent's record. */
public class AgentIdSoapTest {

	@BeforeClass
	public static void start() throws Exception {
		InteropServerTest.start();
		// the interop server reads its own MVC settings (web dispatch); tests before may have read the desktop's in this JVM
		MVCConfigImpl.config = null;
	}

	@AfterClass
	public static void stop() throws Exception {
		InteropServerTest.stop();
	}

	@Test
	public void quickFindThenTheAgentsRecord() throws Exception {
		AgentIdSoapBindingStub agentId = InteropServerTest.login(
				new AgentIdSoapBindingStub(InteropServerTest.service("AgentId"), null), "1000/admin", "admin");
		SoapAgentNomenclatures[] found = agentId.quickFindSoapAgentNomenclatureList("cyan", null, null, null, null, null);
		assertEquals(1, found.length);
		assertEquals("Hydrogen cyanide", found[0].getCagentrec_common_name());
		SoapAgentRecord record = agentId.getSoapAgentRecordById(String.valueOf(found[0].getNagentrec_id()));
		assertEquals("6.1", record.getSoapAgentHazards()[0].getChazdiv_name());
		assertEquals("APR", record.getSoapAgentResponses()[0].getSoapAgentProtectEquip().getCprotequip_name());
	}
}
