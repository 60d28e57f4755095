package org.drarimex.client.app.weather;

import org.drarimex.client.app.weather.event.WeatherNewForecastEvent;
import org.drarimex.common.weather.WeatherConversionObject;
import org.drarimex.common.weather.WeatherException;

/** 
 * <h2>DESCRIPTION</h2>
 * The Weather Renderer provides methods for the display of various data screens appropriate to the state of the
 * application.
 * 
 */

public class WeatherRenderer {
 
    // calling class
    private WeatherIntegrationPanel  weatherIntegrationPanel  = null;
    
    // weather document parser
    private WeatherXMLParser weatherXMLParser    = null;
    
    // weather controller
    WeatherController weatherController = null;

    
    /**
     * The XML parser is built once from the panel's file manipulator, so the panel must supply it
     * at construction.
     */
    public WeatherRenderer(WeatherIntegrationPanel  weatherIntegrationPanel, WeatherController weatherController) {

        this.weatherIntegrationPanel = weatherIntegrationPanel;
        
        this.weatherXMLParser = new WeatherXMLParser(this.weatherIntegrationPanel.getWeatherFileManipulator());
        
        this.weatherController = weatherController;
    }

   /**
    * This method displays the retreiving forecast screen and sets the wait cursor
    * @param zipCode zip code request file name configuration
    */
    public void displayForecastRetreiving(String zipCode) {
        
        // This also switches to the wait cursor; nothing in this class restores it.
        String tempFilePath = this.weatherIntegrationPanel.getWeatherFileManipulator().configureFileName(zipCode, "htmlretreiveforecast");

        this.weatherIntegrationPanel.getWeatherDisplayDataPanel().setDispalyPanel(tempFilePath);
        
        this.weatherIntegrationPanel.setWeatherCursor(java.awt.Cursor.WAIT_CURSOR);
    }

   /**
    * Requests and retreives the zip request panel from file and display to the screen
    */
    public void displayRequestZip() {
        
        // The zip request page is not tied to a zip, so an empty zip is passed.
        String tempFilePath = this.weatherIntegrationPanel.getWeatherFileManipulator().configureFileName("", "htmlrequestzip");

        this.weatherIntegrationPanel.getWeatherDisplayDataPanel().setDispalyPanel(tempFilePath);
        
    }
    
   /**
    * Retrieves and displays the forecast panel
    * @param zipCode zip code request file name configuration
    */    
    public void displayForecastData(String zipCode) {
        
        // display the zip panel
        displayRequestZip();
        
        // This is set after the zip request page, and the data-current flag then follows the
        // forecast state.
        String tempFilePath = this.weatherIntegrationPanel.getWeatherFileManipulator().configureFileName(zipCode, "htmlforecast");
        
        this.weatherIntegrationPanel.getWeatherDisplayDataPanel().setDispalyPanel(tempFilePath);
        
        this.weatherIntegrationPanel.setDataIsCurrent(this.weatherIntegrationPanel.getIsForecastCurrent());
}
    
   /**
    * Retrieves the XML forecast document, tranforms it to an HTML document and displays the results 
    * to the user.
    * @param zipCode zip code request file name configuration
    * @return whether or not the refresh operation was completed successfully
    */
    public boolean refreshForecastData(String zipCode) {
        
        // A fresh library is used for each refresh and handed to the parser with the zip.
        WeatherTreeNodeLibrary newLibrary = new WeatherTreeNodeLibrary();

        //assume success
        boolean isSuccess = true;
        
        //hold the forecast data
        WeatherConversionObject conversionObject = null;

        // The steps run in order: parse nodes and conversion data, update the convert panel if
        // present, fire the tree event, transform to HTML, set the URL, then display. A
        // WeatherException at any step skips the rest, and earlier steps are not undone.
        try
        {        
            // extract tree nodes from document
            conversionObject = weatherXMLParser.extractAndInitTreeNodes(newLibrary, zipCode);
            
            //now set the weather conversion object!
            if (this.weatherIntegrationPanel.getWeatherDisplayConvertPanel() != null)
            {
                this.weatherIntegrationPanel.getWeatherDisplayConvertPanel().setWeatherConversionObject(conversionObject);
            }
    
            //add the nodes from the xml doc
            this.weatherIntegrationPanel.getWeatherDisaplayTreePanel().fireAddForecastNodeEvent();
    
            // transform doc to html
            String documentPathName = weatherXMLParser.transformXMLDocument(zipCode);
            
            // set the document name
            this.weatherIntegrationPanel.getWeatherDisplayDataPanel().setCurrentURL(documentPathName);
            
            // display the document name
            displayForecastData(zipCode);
        }
        catch (WeatherException we)
        {
            // The failure reaches listeners through the controller with the zip and a false flag,
            // and the method then returns false. Exceptions other than WeatherException are not
            // caught here.
            WeatherNewForecastEvent fcastEvent = new WeatherNewForecastEvent(zipCode, false);

            fcastEvent.setErrorMsg("Forecast request failed! bad data, unable to parse");

            this.weatherController.fireNewForecastData(fcastEvent);
            
            isSuccess = false;
        }
        
        return isSuccess;
    }

   /**
    * Fires the event that adds the alert node to the weather tree
    * @param zipCode zip code request file name configuration
    */
    public void refreshAlertData(String zipCode) {
    	this.weatherIntegrationPanel.getWeatherDisaplayTreePanel().fireAddAlertNodeEvent();
    }

    public void refreshRadarData(String zipCode) {
    	this.weatherIntegrationPanel.getWeatherDisaplayTreePanel().fireAddRadarNodeEvent();
    }

   /**
    * Retrieves and displays the Alert page
    * @param zipCode zip code request file name configuration
    */
    public void displayAlertData(String zipCode) {
        // The alert and radar pages take the data-current flag from their own state, as the
        // forecast page does.
        String tempFilePath = this.weatherIntegrationPanel.getWeatherFileManipulator().configureFileName(zipCode, "htmlalert");
        this.weatherIntegrationPanel.getWeatherDisplayDataPanel().setDispalyPanel(tempFilePath);
        
        // set the data as current
        this.weatherIntegrationPanel.setDataIsCurrent(this.weatherIntegrationPanel.getIsAlertCurrent());
    }
    
   /**
    * Retrieves and displays the Radar page
    * @param zipCode zip code request file name configuration
    */
    public void displayRadarData(String zipCode) {
        String tempFilePath = this.weatherIntegrationPanel.getWeatherFileManipulator().configureFileName(zipCode, "htmlradar");
        this.weatherIntegrationPanel.getWeatherDisplayDataPanel().setDispalyPanel(tempFilePath);
        
        // set the data as current
        this.weatherIntegrationPanel.setDataIsCurrent(this.weatherIntegrationPanel.getIsRadarCurrent());
    }

   /**
    * This method displays the retreiving alert screen 
    * @param zipCode zip code request file name configuration
    */
    public void displayAlertRetreiving(String zipCode) {
        
        String tempFilePath = this.weatherIntegrationPanel.getWeatherFileManipulator().configureFileName(zipCode, "htmlretreivealert");
        this.weatherIntegrationPanel.getWeatherDisplayDataPanel().setDispalyPanel(tempFilePath);
    }
    
   /**
    * This method displays the retreiving radar screen 
    */
    public void displayRadarRetreiving(String zipCode) {
        
        String tempFilePath = this.weatherIntegrationPanel.getWeatherFileManipulator().configureFileName(zipCode, "htmlretreiveradar");
        this.weatherIntegrationPanel.getWeatherDisplayDataPanel().setDispalyPanel(tempFilePath);
    }

   /**
    * This method displays the no data currently available screen 
    */
    public void displayNoForecastDataScreen() {
        // The no-data pages are shared across zips, hence the empty zip.
        String tempFilePath = this.weatherIntegrationPanel.getWeatherFileManipulator().configureFileName("", "htmlforecastnodata");
        this.weatherIntegrationPanel.getWeatherDisplayDataPanel().setDispalyPanel(tempFilePath);
    }
    
   /**
    * This method displays the no data currently available screen 
    */
    public void displayNoAlertDataScreen() {
        String tempFilePath = this.weatherIntegrationPanel.getWeatherFileManipulator().configureFileName("", "htmlalertnodata");
        this.weatherIntegrationPanel.getWeatherDisplayDataPanel().setDispalyPanel(tempFilePath);
    }
    
   /**
    * This method displays the no data currently available screen 
    */
    public void displayNoRadarDataScreen() {
        String tempFilePath = this.weatherIntegrationPanel.getWeatherFileManipulator().configureFileName("", "htmlradarnodata");
        this.weatherIntegrationPanel.getWeatherDisplayDataPanel().setDispalyPanel(tempFilePath);
    }
    

}
