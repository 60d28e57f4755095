package org.drarimex.client.app.settings;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;

/** The Time Zone tab of the desktop settings. */
public class TimeZoneSettingTest
{
    /** Each entry of the list names a zone the runtime knows, so none falls back to GMT. */
    @Test
    public void everyOfferedTimeZoneIsKnown()
    {
        DMISTimeZone[] zones = DMISTimeZoneUtility.getDMISTimeZones();
        for (int i = 0; i < zones.length; i++) {
            String id = new TimeZoneSettingJPanel(zones[i].getTimeZoneId()).getTimeZoneID();
            assertEquals(zones[i].toString(), id, TimeZone.getTimeZone(id).getID());
        }
    }
}
