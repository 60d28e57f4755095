/*
 * Shows a local HTML file read-only, in a non-editable JEditorPane inside a scroll pane. Both
 * constructors build the GUI first and then call setDispalyPanel(null), which loads nothing, so
 * the pane starts empty.
 */
package org.drarimex.client.app.weather;

import java.awt.BorderLayout;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class WeatherDisplayDataPanel extends JPanel {
	
    private JEditorPane jepForecastPane = new JEditorPane();
    private JScrollPane jspScrollPane = new JScrollPane(jepForecastPane);
    private Logger logger = Logger.getLogger("CMIS");
    private WeatherController weatherController = null;
    private String currentURL = null;

    public WeatherDisplayDataPanel(WeatherController controller) {
	super();
	weatherController = controller;
	
	initGUI();
	setDispalyPanel(null);
    }
	
    public WeatherDisplayDataPanel() {
        super();
        
        initGUI();
        setDispalyPanel(null);
    }
    
    /**
     * Turns a file path into a file URL and loads it into the pane. Null leaves the pane
     * unchanged, and any failure is only logged as a warning, so the previous page stays shown.
     */
    public void setDispalyPanel(String URL){
		String urlPage = null;
		try{
			if( URL != null ){
				
				File file = new File(URL);
				String path = file.toURL().getPath();
				
				
				urlPage = "file://" + path;

				jepForecastPane.setPage(urlPage);
			}
		}catch(Exception e){
		    logger.log(Level.WARNING, "Unable to set WeatherDisplayDataPane: " + e );
		}
    }
	
	private void initGUI(){
		this.setLayout(new BorderLayout());
		jepForecastPane.setEditable(false);

		jepForecastPane.setContentType("text/html");    

		this.add(jspScrollPane);
		
		//make the panels accessible
		jepForecastPane.getAccessibleContext().setAccessibleName("");
		jepForecastPane.getAccessibleContext().setAccessibleDescription("");

	}
    /**
     * @return Returns the currentURL.
     */
    public String getCurrentURL() {
        return currentURL;
    }
    /**
     * @param currentURL The currentURL to set.
     */
    public void setCurrentURL(String currentURL) {
        // Only stores the value; setDispalyPanel neither reads nor updates currentURL.
        this.currentURL = currentURL;
    }
}
