package org.drarimex.client.app.mapping.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.awt.Component;

import javax.swing.JCheckBox;

import org.junit.Test;

/** Marplot Import (Desktop Mapping's import button) of a simple point file: one tab-separated point a line. */
public class MarplotImportTest {

    @Test
    public void everyFieldOfALineIsKept() {
        Feature feature = new SimplePointFormatFeatureSource()
                .fromStringToFeature("-77.3027\t38.8462\tCity Hall\tSites\tFairfax\t3201");
        Object[][] description = feature.getFeatureDescription();
        assertEquals(4, description[0].length);
        for (int i = 0; i < description[0].length; i++) {
            if ("ID".equals(description[0][i])) {
                assertEquals("3201", description[1][i]);
            }
        }
    }

    /** The import options show "Send to COG Members?", and clearing it keeps the imported layer from the COG. */
    @Test
    public void theImportOptionsLetTheUserKeepALayerFromTheCOG() {
        ExchangeOptionsPanel options = new ExchangeOptionsPanel();
        for (Component c : options.getComponents()) {
            if (c instanceof JCheckBox && "Send to COG Members?".equals(((JCheckBox) c).getText())) {
                ((JCheckBox) c).doClick();
                assertFalse(options.sendToCOG());
                return;
            }
        }
        fail("the panel shows no notify check box");
    }
}
