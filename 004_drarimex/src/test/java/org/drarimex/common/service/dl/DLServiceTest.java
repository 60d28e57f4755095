/*
 * Tests distribution lists served by a DLService. ask fills a DistributionListOperationRequestMsg
 * with a type, one object property and operator and COG 1000. The first test opens its database
 * and server inside the method, then saves, reopens, expands, edits and deletes one list. The
 * second test needs neither: it only round-trips a message through SerializationManager. Because
 * server is an instance field and JUnit creates a new instance for each test, the server exists
 * only within the first test.
 */
package org.drarimex.common.service.dl;

import static org.junit.Assert.*;

import java.util.Vector;

import org.drarimex.client.app.dl.model.DistributionListBean;
import org.drarimex.client.app.dl.model.DistributionListCogBean;
import org.drarimex.client.component.common.COGFilterSelectionCriteria;
import org.drarimex.common.serialization.SerializationManager;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.ServiceTestSupport;
import org.drarimex.common.service.dl.msg.DistributionListOperationRequestMsg;
import org.drarimex.common.tie.StateCode;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.transport.msg.TransportMsg;
import org.junit.Test;

/** Distribution lists as DistributionListController and COGSelectionPanel ask the server for them. */
public class DLServiceTest
{
    private ServiceTestSupport server;

    /**
     * Requests that need no data pass the key "x" with a null value.
     */
    private TransportMsg ask(String type, String key, Object value) throws Exception
    {
        DistributionListOperationRequestMsg msg = new DistributionListOperationRequestMsg();
        msg.setStringProperty("type", type);
        msg.setObjectProperty(key, value);
        msg.setLongProperty("operatorId", 1000);
        msg.setLongProperty("cogId", 1000);
        return server.ask(msg);
    }

    /**
     * Ends every name with ';'. For example, two COGs named A and B give "A;B;", which lets the
     * tests compare whole membership lists as one string.
     */
    private static String names(Vector cogs)
    {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < cogs.size(); i++)
            s.append(((DistributionListCogBean) cogs.get(i)).getName()).append(';');
        return s.toString();
    }

    @Test
    public void listOfTwoCogsIsSavedReopenedExpandedEditedAndDeleted() throws Exception
    {
        ServiceTestSupport.openCentralDB("dl");
        server = new ServiceTestSupport(new CMISService[] {new DLService()});
        Vector cogs = (Vector) ask("getAllCOGs", "x", null).getObjectProperty("data");
        // The assertion message prints the names when the order differs. setSize(2) then keeps
        // only Neighbor City and State EOC.
        assertTrue(names(cogs), names(cogs).startsWith("Neighbor City;State EOC;"));
        cogs.setSize(2);

        DistributionListBean list = new DistributionListBean(0, 1000, "Region", "neighbors", 1000, true, cogs);
        assertTrue(ask("add", "data", list).getBooleanProperty("success"));
        Vector lists = (Vector) ask("getDistributionList", "x", null).getObjectProperty("data");
        assertEquals(1, lists.size());
        DistributionListBean saved = (DistributionListBean) lists.get(0);
        assertEquals("Region", saved.getName());
        assertEquals("Neighbor City;State EOC;", names(saved.getDLCogs()));

        Vector selected = new Vector();
        // The list is selected by its id under the "DL - Region" label. getCOGs expands it into
        // the two member COGs.
        selected.add(new TIESimpleCOG(saved.getId(), "DL - Region"));
        assertEquals("Neighbor City;State EOC;", names((Vector) ask("getCOGs", "dls", selected).getObjectProperty("data")));

        // Drops Neighbor City and renames the list. After the edit, the stored list holds only
        // State EOC.
        saved.getDLCogs().remove(0);
        saved.setName("Region 2");
        assertTrue(ask("edit", "data", saved).getBooleanProperty("success"));
        DistributionListBean edited = (DistributionListBean) ((Vector) ask("getDistributionList", "x", null).getObjectProperty("data")).get(0);
        assertEquals("Region 2", edited.getName());
        assertEquals("State EOC;", names(edited.getDLCogs()));

        // Deleting the only list leaves getDistributionList empty.
        ask("delete", "data", edited);
        assertEquals(0, ((Vector) ask("getDistributionList", "x", null).getObjectProperty("data")).size());
    }

    @Test
    public void cogFilterOfThePostDialogCrossesTheWire() throws Exception
    {
        DistributionListOperationRequestMsg msg = new DistributionListOperationRequestMsg();
        msg.setObjectProperty("cogCriteria", new COGFilterSelectionCriteria("Neigh", "", new StateCode("VA", ""), ""));
        // Encodes and decodes the message as it would cross the wire, then checks that the name
        // and the state code survive.
        TransportMsg read = (TransportMsg) SerializationManager.decodeObject(SerializationManager.encodeObject(msg));
        COGFilterSelectionCriteria criteria = (COGFilterSelectionCriteria) read.getObjectProperty("cogCriteria");
        assertEquals("Neigh", criteria.getName());
        assertEquals("VA", criteria.getStateCode().getCode());
    }
}
