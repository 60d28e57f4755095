package org.drarimex.client.app.mapping;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** A polyline whose coordinates are replaced, as when a loaded shape takes the points of its GML. */
public class CMIS_PolylineTest {

    @Test
    public void aLongerCoordinateListIsDrawnWhole() {
        CMIS_Polyline line = new CMIS_Polyline(new ArrayList(Arrays.asList(new Coordinate(-77.32, 38.86),
                new Coordinate(-77.28, 38.86))));
        line.setCoordinates(new ArrayList(Arrays.asList(new Coordinate(-77.32, 38.86), new Coordinate(-77.28, 38.86),
                new Coordinate(-77.28, 38.82))));
        line.transForm(new ImagePanel(100, 100));
        assertEquals(3, line.npoints);
    }
}
