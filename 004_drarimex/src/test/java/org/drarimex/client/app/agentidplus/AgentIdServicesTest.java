/*
 * Exercises the agent find, detail and archive services and two entity-bean paths against the test
 * central database, which is opened once before any test runs. Each service is started with the
 * shared TestCentralDb and logger and then sent a request message through onMessageReceived. Its
 * reply is read back through sh.last() right after that call, from either the content or a named
 * object property. Rows inserted by one test are committed and stay in the database, and the
 * archive test expects to find only its own saved report.
 */
package org.drarimex.client.app.agentidplus;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.drarimex.client.app.agentidplus.archive.control.AgentArchiveRequestMsg;
import org.drarimex.client.app.agentidplus.archive.control.AgentArchiveService;
import org.drarimex.client.app.agentidplus.common.model.AgentRecordValueAssembler;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.JndiUtil;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_agent_recordsLocal;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_agent_recordsLocalHome;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_hazard_labelsLocalHome;
import org.drarimex.client.app.agentidplus.quickfind.control.AgentFindRequestMsg;
import org.drarimex.client.app.agentidplus.quickfind.control.AgentFindService;
import org.drarimex.client.app.agentidplus.viewdetail.control.AgentDetailsRequestMsg;
import org.drarimex.client.app.agentidplus.viewdetail.control.AgentDetailsService;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.gis.TestCentralDb;
import org.drarimex.interopserver.beans.agendId.SoapAgentHazardLabel;
import org.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;
import org.junit.BeforeClass;
import org.junit.Test;

/** Agent ID+ quick find, detail and saved reports through the services, on the seeded agents. */
public class AgentIdServicesTest {
    /**
     * Shared by every test and handed to each service's start; after a request, its last() gives
     * the message the service produced.
     */
    static TestCentralDb sh = new TestCentralDb(true);
    static Logger log = Logger.getLogger("CMIS");

    /**
     * Runs once before any test, so the services, DatabaseManager connections and entity homes
     * used below all find an open database.
     */
    @BeforeClass
    public static void database() throws Exception {
        TestCentralDb.open();
    }

    @Test
    public void quickFindByNameFragmentListsMatchingAgents() throws Exception {
        AgentFindService service = new AgentFindService();
        // start must come before onMessageReceived, since it is what gives the service the shared
        // sink and logger.
        service.start(sh, log);
        AgentFindRequestMsg request = new AgentFindRequestMsg();
        request.setIntProperty("action_type", 21);
        // The lowercase fragment must still find the seeded agent whose common name is Chlorine,
        // and only that one agent.
        Map criteria = new HashMap();
        criteria.put("agent_synonym", "chlor");
        request.setContent(criteria);
        service.onMessageReceived(request);
        SoapAgentNomenclatures[] found = (SoapAgentNomenclatures[]) sh.last().getContent();
        assertEquals(1, found.length);
        assertEquals("Chlorine", found[0].getCagentrec_common_name());
    }

    @Test
    public void detailOfAnAgentWithoutPublicationDateRatingOrParentHasItsHazards() throws Exception {
        // Each row refers to the one inserted before it (reference to source, agent to reference,
        // hazard to agent), so they go in that order; the agent's other columns are left null.
        Connection c = DatabaseManager.getConnection();
        insert(c, "INSERT INTO AGENT1.TR_SOURCES (csource_id) VALUES (?)", new Object[] { "SRC9" });
        insert(c, "INSERT INTO AGENT1.TR_REFERENCES (nref_id, cref_source_id) VALUES (?, ?)", new Object[] { new Long(9), "SRC9" });
        insert(c, "INSERT INTO AGENT1.TR_AGENT_RECORDS (nagentrec_id, cagentrec_common_name, cagenttype_name, nref_id) VALUES (?, ?, ?, ?)",
            new Object[] { new Long(109), "Phosgene", "CHEMICAL", new Long(9) });
        // No column list is given, so the three values are bound in the table's own column order:
        // agent id, then the two hazard values.
        insert(c, "INSERT INTO AGENT1.TR_HAZARDS VALUES (?, ?, ?)", new Object[] { new Long(109), "2", "2.3" });
        // Commits only when auto-commit is off, so the service's own connection can see the new
        // rows.
        if (!c.getAutoCommit()) c.commit();
        DatabaseManager.closeConnection(c);

        AgentDetailsService details = new AgentDetailsService();
        details.start(sh, log);
        AgentDetailsRequestMsg request = new AgentDetailsRequestMsg();
        request.setIntProperty("action_type", 11);
        // The detail request carries only the agent id as its content.
        request.setContent(new Long(109));
        details.onMessageReceived(request);
        SoapAgentRecord record = (SoapAgentRecord) sh.last().getContent();
        assertEquals("Phosgene", record.getCagentrec_common_name());
        assertEquals("2.3", record.getSoapAgentHazards()[0].getChazdiv_name());
    }

    @Test
    public void hazardLabelFinderTakesRatingTypeBeforeRatingCode() throws Exception {
        // Both homes are looked up by their JNDI names; the finder takes the agent bean, the label
        // type, the rating type and then the rating code, in that order.
        Tr_agent_recordsLocalHome agents = (Tr_agent_recordsLocalHome) JndiUtil.getEJBLocalHome("Tr_agent_records");
        Tr_hazard_labelsLocalHome labels = (Tr_hazard_labelsLocalHome) JndiUtil.getEJBLocalHome("Tr_hazard_labels");
        assertEquals("NFPA704", labels.findByPrimaryKeyRef(agents.findByPrimaryKey(new Long(101)), "NFPA704", "Health", "3")
            .getChazlabel_type());
    }

    @Test
    public void recordThatCannotBeMappedWhollyIsNotReturnedPartlyFilled() throws Exception {
        Tr_agent_recordsLocalHome agents = (Tr_agent_recordsLocalHome) JndiUtil.getEJBLocalHome("Tr_agent_records");
        // a record just created has its reference and child sections unloaded, so mapping it fails
        Tr_agent_recordsLocal created = agents.create(new Long(110));
        // The test passes only when mapping throws NullPointerException; a returned object, even a
        // partly filled one, reaches fail.
        try {
            new AgentRecordValueAssembler().beanToSoap(created);
            fail("a partly filled record was returned");
        } catch (NullPointerException expected) {
        }
    }

    /**
     * Binds each value by its 1-based position with setObject, so a Long or String goes to JDBC as
     * it is.
     */
    private static void insert(Connection c, String sql, Object[] values) throws Exception {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ps.executeUpdate();
        ps.close();
    }

    @Test
    public void detailHasHazardsAndNfpaRatingsAndIsSavedAsAReport() throws Exception {
        AgentDetailsService details = new AgentDetailsService();
        details.start(sh, log);
        AgentDetailsRequestMsg request = new AgentDetailsRequestMsg();
        request.setIntProperty("action_type", 11);
        request.setContent(new Long(101));
        details.onMessageReceived(request);
        SoapAgentRecord record = (SoapAgentRecord) sh.last().getContent();
        assertEquals("Chlorine", record.getCagentrec_common_name());
        assertEquals("2.3", record.getSoapAgentHazards()[0].getChazdiv_name());
        // Rating type maps to rating code, so if two labels share a rating type, the later one
        // overwrites the earlier.
        Map nfpa = new HashMap();
        SoapAgentHazardLabel[] labels = record.getSoapAgentHazardLabels();
        for (int i = 0; i < labels.length; i++)
            nfpa.put(labels[i].getChazlabtype_rating_type(), labels[i].getChazlabtype_rating_code());
        assertEquals("3", nfpa.get("Health"));
        assertEquals("OX", nfpa.get("Special Notice"));

        AgentArchiveService archive = new AgentArchiveService();
        archive.start(sh, log);
        AgentArchiveRequestMsg save = new AgentArchiveRequestMsg();
        save.setIntProperty("action_type", 31);
        Map content = new HashMap();
        // The save request carries the record just returned by the detail service under this key.
        content.put("soap_agent_record", record);
        save.setContent(content);
        archive.onMessageReceived(save);
        // The save outcome comes back as an object property rather than as content.
        assertEquals(Boolean.TRUE, sh.last().getObjectProperty("save_soap_agent_record_result"));

        AgentArchiveRequestMsg list = new AgentArchiveRequestMsg();
        // The list request carries no content, only its action type.
        list.setIntProperty("action_type", 33);
        archive.onMessageReceived(list);
        SoapAgentNomenclatures[] saved = (SoapAgentNomenclatures[]) sh.last().getObjectProperty("archived_soap_agent_nomenclatures_list");
        // Holds only while this test's save is the sole archived report.
        assertEquals(1, saved.length);
        assertEquals(101, saved[0].getNagentrec_id());
    }
}
