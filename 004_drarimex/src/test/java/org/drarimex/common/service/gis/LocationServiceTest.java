/*
 * Starts a StandInMapServer on port 8095 once for the class. The test then sends the
 * LocationService a geocoding request for an address and checks the coordinates in the Address the
 * service sends back through TestCentralDb. If the port is already bound, the test goes on with
 * whatever server holds it, and stopMapServer stops only a server this class started.
 */
package org.drarimex.common.service.gis;

import static org.junit.Assert.*;

import java.net.BindException;
import java.util.logging.Logger;

import org.drarimex.common.gis.TestCentralDb;
import org.drarimex.common.service.gis.msg.LocationRequestMsg;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.StateCode;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.solviren.StandInMapServer;

/** Find address: the location service geocodes through the map server the settings name (the stand-in on port 8095). */
public class LocationServiceTest {
    static StandInMapServer mapServer;

    @BeforeClass
    public static void startMapServer() throws Exception {
        try {
            mapServer = StandInMapServer.start(8095);
        } catch (BindException alreadyRunning) {
            mapServer = null;
        }
    }

    @AfterClass
    public static void stopMapServer() {
        if (mapServer != null)
            mapServer.stop();
    }

    @Test
    public void findAddressGivesItsCoordinates() throws Exception {
        TestCentralDb sh = new TestCentralDb(true);
        LocationService service = new LocationService();
        service.start(sh, Logger.getLogger("CMIS"));
        Address address = new Address();
        address.setAddressLine1("50 Main St");
        address.setCity("Fairfax");
        address.setStateCode(new StateCode("VA", "Virginia"));
        address.setZip("22030");
        // The request gets 2 as its constructor argument and carries the Address as its content.
        // The reply's content is an Address with latitude and longitude filled in.
        LocationRequestMsg request = new LocationRequestMsg(2);
        request.setContent(address);
        service.onMessageReceived(request);
        Address found = (Address) sh.last().getContent();
        // A tolerance of 0.001 degrees allows about 111 metres of latitude.
        assertEquals(38.8462, found.getLatitudeCoordinate(), 0.001);
        assertEquals(-77.3027, found.getLongitudeCoordinate(), 0.001);
    }
}
