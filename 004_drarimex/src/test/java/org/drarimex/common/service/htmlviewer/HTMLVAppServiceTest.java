/*
 * Sends AppRequestRetrieveURLMsg requests to an HTMLVAppService held by ServiceTestSupport and
 * reads the URLs table from each reply. The group name is given both to the constructor and as the
 * content. RL and OSI answer with internal and external URL entries, while retrieveAll answers
 * with one entry per web based tool, keyed by the tool's name.
 */
package org.drarimex.common.service.htmlviewer;

import static org.junit.Assert.*;

import java.util.Hashtable;

import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.ServiceTestSupport;
import org.drarimex.common.service.htmlviewer.msg.AppRequestRetrieveURLMsg;
import org.drarimex.transport.msg.TransportMsg;
import org.junit.Test;

/** The URLs of Reference Links, Open Source Intelligence Reports and Web Based Tools, from the DB. */
public class HTMLVAppServiceTest
{
    private static Hashtable urls(ServiceTestSupport server, String group) throws Exception
    {
        AppRequestRetrieveURLMsg request = new AppRequestRetrieveURLMsg(group);
        request.setContent(group);
        TransportMsg reply = server.ask(request);
        return (Hashtable) reply.getObjectProperty("URLs");
    }

    @Test
    public void groupsAndWebBasedToolsComeFromConfigProperties() throws Exception
    {
        ServiceTestSupport.openCentralDB("htmlv");
        ServiceTestSupport server = new ServiceTestSupport(new CMISService[] {new HTMLVAppService()});
        assertEquals("localhost:8088/references/links.html", urls(server, "RL").get("URL Internal"));
        assertEquals("localhost:8088/osi/index.html", urls(server, "OSI").get("URL External"));
        Hashtable tools = urls(server, "retrieveAll");
        assertEquals(1, tools.size());
        // The ^COG^ marker comes back unchanged, so the service does not fill it in.
        assertEquals("http://localhost:8088/tools/shelters.html?cog=^COG^", tools.get("Shelter Finder"));
    }
}
