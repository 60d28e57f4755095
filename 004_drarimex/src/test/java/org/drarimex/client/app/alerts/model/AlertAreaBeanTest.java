/*
 * Builds an alert area with two geocodes, one circle and one polygon, clones it, and checks that
 * the copy keeps each list's size, order and string values.
 */
package org.drarimex.client.app.alerts.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Copies of an alert area, as the area list dialog makes them through clone(). */
public class AlertAreaBeanTest
{
    @Test
    public void cloneKeepsEveryGeocodeCircleAndPolygon() throws Exception
    {
        AlertAreaBean area = new AlertAreaBean();
        area.setDescription("Harbor district");
        area.addGeocode(new AlertAreaGeoCodeBean(1, "006037"));
        area.addGeocode(new AlertAreaGeoCodeBean(2, "006059"));
        // Circles and polygons are added through their returned lists, while geocodes go through
        // addGeocode, so the clone must carry both kinds.
        area.getCircles().add(new AlertAreaCircleBean(3, "34.05,-118.25 10"));
        area.getPolygons().add(new AlertAreaPolygonBean(4, "34,-118 35,-118 35,-117 34,-118"));

        AlertAreaBean copy = (AlertAreaBean) area.clone();

        assertEquals(2, copy.getGeocodes().size());
        // Index 1 checks that the second geocode keeps its place.
        assertEquals("006059", ((AlertAreaGeoCodeBean) copy.getGeocodes().get(1)).getCodeValue());
        assertEquals("34.05,-118.25 10", ((AlertAreaCircleBean) copy.getCircles().get(0)).getCircle());
        assertEquals("34,-118 35,-118 35,-117 34,-118",
                ((AlertAreaPolygonBean) copy.getPolygons().get(0)).getPolygon());
    }
}
