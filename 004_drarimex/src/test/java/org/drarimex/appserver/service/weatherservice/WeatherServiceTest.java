/*
 * Runs WeatherService inside ServiceTestSupport against a central H2 database, with WeatherConfig
 * copied into a temporary folder and its server and local paths moved inside that folder. Requests
 * go through server.ask, and the database tables are counted afterwards to see whether the service
 * fetched again or wrote rows. The local configuration path is swapped in before the service is
 * built and put back after all tests. Two tests build client classes, the controller and the tree
 * panel, directly and without a server.
 */
package org.drarimex.appserver.service.weatherservice;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.JScrollPane;
import javax.swing.JTree;

import org.drarimex.appserver.service.weatherservice.msg.WeatherConversionReplyMsg;
import org.drarimex.appserver.service.weatherservice.msg.WeatherReplyMsg;
import org.drarimex.client.app.weather.WeatherController;
import org.drarimex.client.app.weather.WeatherDisplayTreePanel;
import org.drarimex.client.app.weather.WeatherIntegrationPanel;
import org.drarimex.client.app.weather.msg.WeatherConversionMsg;
import org.drarimex.client.app.weather.msg.WeatherRequestMsg;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.ServiceTestSupport;
import org.drarimex.common.weather.WeatherConversionObject;
import org.drarimex.common.weather.WeatherForecastObject;
import org.drarimex.common.weather.WeatherRadarObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Forecasts, radar and conversions of the weather tool, from the local feed in weather/feed. */
public class WeatherServiceTest
{
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();
    private static URL localConfig;
    private static ServiceTestSupport server;

    @BeforeClass
    public static void start() throws Exception
    {
        File config = dir.newFolder("config");
        // Reads the project's WeatherConfig with the platform's default charset.
        String weatherConfig = new String(Files.readAllBytes(new File("config/WeatherConfig.xml").toPath()));
        // Moves the server and local folders under the temporary root, sets the alert expiry to 0
        // and the radar expiry to 86400000 ms, one day, so a radar result stays fresh for the
        // whole run.
        Files.writeString(new File(config, "WeatherConfig.xml").toPath(),
            weatherConfig.replace("weather/server/", dir.getRoot() + "/server/").replace("weather/local/", dir.getRoot() + "/local/")
                .replace("<alertexpiretime>900000<", "<alertexpiretime>0<").replace("<radarexpiretime>900000<", "<radarexpiretime>86400000<"));
        // Saved so that stop can restore the global local configuration path for other tests in
        // this JVM.
        localConfig = ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_LOCAL);
        // Set before the service is created, so it is built on the patched configuration.
        ConfigurationManager.setConfigPath(config.toURI().toURL(), ConfigurationManager.CONFIG_LOCAL);
        ServiceTestSupport.openCentralDB("weather");
        server = new ServiceTestSupport(new CMISService[] {new WeatherService()});
    }

    @AfterClass
    public static void stop()
    {
        ConfigurationManager.setConfigPath(localConfig, ConfigurationManager.CONFIG_LOCAL);
    }

    private static Object ask(WeatherRequestMsg request) throws Exception
    {
        // Every reply is cast to WeatherReplyMsg; a reply of another class throws
        // ClassCastException here.
        return ((WeatherReplyMsg) server.ask(request)).getReturnObject();
    }

    private static int count(String sql) throws Exception
    {
        Connection c = DatabaseManager.getConnection();
        ResultSet rs = c.createStatement().executeQuery(sql);
        rs.next();
        int n = rs.getInt(1);
        DatabaseManager.closeConnection(c);
        return n;
    }

    @Test
    public void forecastAndRadarForAZipComeFromTheFeedAndAnUnknownZipIsRefused() throws Exception
    {
        WeatherForecastObject forecast = (WeatherForecastObject) ask(new WeatherRequestMsg("22030", "forecast"));
        assertTrue(forecast.getIsDataValid());
        String xml = new String(forecast.getForecastFile());
        assertTrue(xml, xml.startsWith("<?xml version=\"1.0\"?>\n<Weather>") && xml.contains("<CITY>Fairfax</CITY>") && xml.contains("<HOUR value=\"23\">"));
        assertTrue("an hour keeps its sky icon", xml.contains("<CLOUD_COVER>20</CLOUD_COVER>\n        <SKY_ICON>2</SKY_ICON>"));
        // A repeated request; the counter query that follows shows whether it caused a second
        // fetch.
        ask(new WeatherRequestMsg("22030", "forecast"));
        assertEquals("the second request is served from the server's store", 1, count("SELECT COUNT(*) FROM weatherhitcounter"));

        WeatherRadarObject radar = (WeatherRadarObject) ask(new WeatherRequestMsg("22030", "radar"));
        assertTrue(radar.getIsValidData());
        assertEquals("Fairfax, VA", radar.getCity());
        assertArrayEquals(Files.readAllBytes(new File("weather/feed/radar_22030.gif").toPath()), radar.getRadarFile());
        ask(new WeatherRequestMsg("22030", "radar"));
        // Counts only rows of hittypeid 3, so the forecast row already counted is left out.
        assertEquals("radar keeps for its own time, not the alerts'", 1, count("SELECT COUNT(*) FROM weatherhitcounter WHERE hittypeid = 3"));

        // 99999 is a zip code the feed has no data for.
        WeatherForecastObject unknown = (WeatherForecastObject) ask(new WeatherRequestMsg("99999", "forecast"));
        assertFalse(unknown.getIsDataValid());
        assertEquals("Error retrieving forecast data from server!", unknown.getErrorMsg());
    }

    @Test
    public void forecastHourIsConvertedIntoAnIncidentWeatherObservation() throws Exception
    {
        WeatherConversionObject hour = new WeatherConversionObject();
        hour.setCogID(1000);
        hour.setIncidentID(77);
        hour.setWeatherObsID(5150);
        hour.setConversionLocation(1);
        hour.setAddressID(6160);
        hour.setObservationName("Fairfax station");
        hour.setCity("Fairfax");
        hour.setState("VA");
        hour.setZipCode("22030");
        hour.setTemp("61");
        hour.setWindSpeed("9");
        hour.setLastModified(System.currentTimeMillis());
        hour.setTimeZone("America/New_York");
        WeatherRequestMsg unique = new WeatherRequestMsg("facilityverification");
        unique.setFacilityName("Fairfax station");
        // Before the conversion no facility carries the name, so the check answers TRUE; after it,
        // the same check answers FALSE.
        assertEquals(Boolean.TRUE, ask(unique));

        // One conversion call, then each of the four tables it fills is checked.
        assertTrue(((WeatherConversionReplyMsg) server.ask(new WeatherConversionMsg(hour))).getConversionWorked());
        assertEquals(1, count("SELECT COUNT(*) FROM weatherobservation WHERE id = 5150 AND cogid = 1000"));
        // Property type 1 must hold '61', the temperature set on the hour above.
        assertEquals(1, count("SELECT COUNT(*) FROM weatherobservationproperty WHERE weatherobsid = 5150 AND weatherobsproptypeid = 1 AND propertyvalue = '61'"));
        assertEquals(1, count("SELECT COUNT(*) FROM facility f, incidentfacility i, weatherobservationfacility w WHERE f.name = 'Fairfax station'"
            + " AND i.facilityid = f.id AND i.incidentid = 77 AND w.facilityid = f.id AND w.weatherobsid = 5150"));
        assertEquals(1, count("SELECT COUNT(*) FROM address a, facilityaddress fa WHERE a.id = 6160 AND a.zip = '22030' AND fa.addressid = a.id"));
        assertEquals(Boolean.FALSE, ask(unique));
    }

    @Test
    public void aRadarDocumentThatBeginsWithACommentIsRead() throws Exception
    {
        String xml = "<?xml version=\"1.0\"?>\n<!-- radar for 22030 -->\n<RadarData>\n  <Locale>Fairfax, VA</Locale>\n</RadarData>\n";
        // Parses with a null constructor argument and reads the city from the returned map by its
        // key.
        assertEquals("Fairfax, VA", new WeatherServerXMLParser(null).getRadarData(xml.getBytes()).get(WeatherServerXMLParser.RADAR_KEY_CITY));
    }

    /** Backing up new forecast data where the backup folder can't be made leaves the tool going on, with no backup. */
    @Test
    public void aForecastWhoseBackupCannotBeWrittenIsLeftWithoutOne() throws Exception
    {
        WeatherController controller = new WeatherController(null, null, null);
        String forecast = controller.getWeatherFileManipulator().configureFileName("20001", "forecast");
        Files.writeString(new File(forecast).toPath(), "<forecast/>");
        // A plain file named backup sits where the backup folder would be created, so the folder
        // cannot be made.
        Files.writeString(new File(dir.getRoot(), "local/20001/backup").toPath(), "");
        controller.backupData("20001", "forecast");
        // backupData must return without throwing, and no backup is then reported.
        assertFalse(controller.haveBackup("20001", "forecast"));
    }

    /** The tool's tree tells its panel which page is on view, so that new radar data is shown there. */
    @Test
    public void theSelectedRadarNodeIsTheToolsPageOnView() throws Exception
    {
        WeatherDisplayTreePanel tree = new WeatherDisplayTreePanel(new WeatherController(null, null, null), new WeatherIntegrationPanel());
        tree.fireAddRadarNodeEvent();
        // Reaches the JTree through the panel's first component, a scroll pane, and its viewport.
        JTree jtree = (JTree) ((JScrollPane) tree.getComponent(0)).getViewport().getView();
        // Row 0 is the tree's top row, so row 1 is the one below it, here the radar node just
        // added.
        jtree.setSelectionRow(1);
        assertEquals("radar", tree.getSelectedNode());
    }
}
