/*
 * Saves map preferences through one MapPreferences object and checks that a second, newly built
 * object reads back the same values, including an import path that contains an ampersand. The test
 * copies the settings file from the config folder into a new temporary folder and points the
 * master configuration path at that folder. Both the save and the read then happen there. A
 * finally block puts back all three configuration paths as they were read at the start.
 */
package org.drarimex.client.app.mapping;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.drarimex.common.configuration.ConfigurationManager;
import org.junit.Test;

/** Save Map Properties (Desktop Mapping) writes the map preferences that the next map loads. */
public class MapPropertiesTest {

    @Test
    public void savedPropertiesLoadBackWithAStoredFolderNamedWithAnAmpersand() throws Exception {
        File folder = Files.createTempDirectory("mapprefs").toFile();
        File settings = new File(folder, MapPreferences.DEFAULT_MAP_SETTINGS);
        // The source file is found relative to the working directory, so the test must run from
        // the project folder.
        Files.copy(new File("config", MapPreferences.DEFAULT_MAP_SETTINGS).toPath(), settings.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        settings.deleteOnExit();
        folder.deleteOnExit();
        // All three paths are read before anything changes so that the finally block can restore
        // them. Only the master path is changed below, but the local and operator paths are
        // restored too.
        URL master = ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_MASTER);
        URL local = ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_LOCAL);
        URL operator = ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_OPERATOR);
        ConfigurationManager.setConfigPath(folder.toURI().toURL(), ConfigurationManager.CONFIG_MASTER);
        try {
            MapPreferences saved = new MapPreferences();
            saved.setDefaultImportPath("/data/R&D maps");
            saved.setDefaultMapScale(25000);
            saved.setCenterX(-77.1);
            saved.setCenterY(38.7);
            saved.saveMapPreferences();
            // The new instance is expected to load from the file that was just written, so these
            // checks test the file rather than the first object's fields.
            MapPreferences read = new MapPreferences();
            assertEquals(25000, read.getDefaultMapScale());
            assertEquals("/data/R&D maps", read.getDefaultImportPath());
            // A delta of 0 requires the doubles to come back exactly equal after the round trip.
            assertEquals(-77.1, read.getCenterX(), 0);
            assertEquals(38.7, read.getCenterY(), 0);
        } finally {
            ConfigurationManager.setConfigPath(master, ConfigurationManager.CONFIG_MASTER);
            ConfigurationManager.setConfigPath(local, ConfigurationManager.CONFIG_LOCAL);
            ConfigurationManager.setConfigPath(operator, ConfigurationManager.CONFIG_OPERATOR);
        }
    }
}
