package org.drarimex.common;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The expiring vector the app server keeps its recent disconnects, message tracking numbers and
 * SQL history in.
 */
public class ExpirationVectorTest
{
    @Test
    public void removingAnObjectCancelsItsExpiryAfterTheVectorChanged() throws Exception
    {
        ExpirationVector ev = new ExpirationVector();
        ev.add("first", 200);
        ev.add("second", 60000);
        ev.remove("first");
        ev.add("first");
        Thread.sleep(600);
        assertTrue(ev.contains("first"));
    }
}
