/*
 * Tests system properties from a SystemPropertiesService on a central database called
 * "properties". With no configName, the request returns every property as a Hashtable under
 * "propertyValues". With a configName, it returns that one value as the string "configValue", or
 * null for an unknown name.
 */
package org.drarimex.common.service.desktopConfigService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;

import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.ServiceTestSupport;
import org.drarimex.common.service.desktopConfigService.msg.SystemPropertiesRequestMsg;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * System properties through the system properties service of the central server, as the desktop
 * and the admin service load them.
 */
public class SystemPropertiesServiceTest
{
    private static ServiceTestSupport server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        ServiceTestSupport.openCentralDB("properties");
        server = new ServiceTestSupport(new CMISService[] {new SystemPropertiesService()});
    }

    @Test
    public void systemPropertiesAreServed() throws Exception
    {
        Hashtable values = (Hashtable)server.ask(new SystemPropertiesRequestMsg()).getObjectProperty("propertyValues");
        // Values are strings, so the id length comes back as "15" rather than a number.
        assertEquals("15", values.get("operatorIdLength"));

        SystemPropertiesRequestMsg one = new SystemPropertiesRequestMsg();
        one.setStringProperty("configName", "operatorIdLength");
        assertEquals("15", server.ask(one).getStringProperty("configValue"));
        // Reuses the same message with only configName changed.
        one.setStringProperty("configName", "noSuchProperty");
        assertNull(server.ask(one).getStringProperty("configValue"));
    }
}
