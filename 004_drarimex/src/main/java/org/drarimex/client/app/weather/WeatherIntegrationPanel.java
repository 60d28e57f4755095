/*
 * Hosts a weather viewer inside a TIE panel: a zip-code bar, a status line, a tear-off panel and a
 * split pane with a node tree on the left and a data view on the right. Each UI-building
 * constructor, or the first setInformation call, creates one WeatherController and the display,
 * render, HTML and XML helpers that share it. It then lays out the GUI, registers a controller
 * listener, and either starts fetching for the controller's initial zip code or asks the user for
 * one. The listener turns forecast, radar and alert events into redraws, backups of fresh data and
 * restore prompts on failure, and keeps per-kind flags saying whether the shown data is live or
 * cached.
 */
package org.drarimex.client.app.weather;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.drarimex.client.app.common.CMISAppIFrame;
import org.drarimex.client.app.tie.TIEPanel;
import org.drarimex.client.app.weather.event.WeatherConversionCompleteEvent;
import org.drarimex.client.app.weather.event.WeatherNewAlertEvent;
import org.drarimex.client.app.weather.event.WeatherNewForecastEvent;
import org.drarimex.client.app.weather.event.WeatherNewRadarEvent;
import org.drarimex.client.app.weather.event.WeatherUserSelectionEvent;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.weather.WeatherConversionObject;
import org.drarimex.common.weather.WeatherException;
import org.drarimex.common.weather.WeatherFileManipulator;

public class WeatherIntegrationPanel extends TIEPanel
{
	/**
	 * Values meant for the appType constructor argument.
	 */
	public static final int STAND_ALONE_APP = 0;
	public static final int TIE_DEPENDENT_APP = 1;		
	
	/**
	 * Reads stored city names when radar or alert data comes from backup, so the generated HTML
	 * can name the city.
	 */
	private WeatherXMLParser weatherXMLParser = null;
	
	/**
	 * Owner of every dialog this panel shows. It is assigned in the UI-building constructors, or
	 * taken from the TIE browser window in setInformation.
	 */
	CMISDesktopJFrame cmisDesktopJFrame = null;
    private FileDesktopMenu fileDesktopMenu = null;
    
	private WeatherController weatherController = null;
	private WeatherDisplayTreePanel displayTreePanel = null;
	private WeatherDisplayDataPanel displayDataPanel = null;
	private WeatherDisplayZipPanel displayZipPanel = null;	
	private WeatherDisplayStatusPanel displayStatusPanel = null;
	/**
	 * Created only in setInformation, so it stays null in every constructor path and initGUI then
	 * leaves it out of the layout.
	 */
	private WeatherDisplayConvertPanel displayConvertPanel = null;
	
	JSplitPane jspSplitPane = null;
	
	private Logger logger = Logger.getLogger("CMIS");
		
	private WeatherConversionObject weatherConversionObj = null;
	
	private CMISAppIFrame parentFrame = null;
	/**
	 * Stored by the UI-building constructors and left at -1 by all other paths.
	 */
	private int appType = -1;
	
	private CMISOperator cmisOperator = null;
	private CMISServicesProxy cmisServicesProxy = null;
	
	private WeatherRenderer weatherRenderer = null;
	private WeatherHTMLWriter weatherHTMLWriter = null;
	
	/**
	 * Zip code whose data is shown; it starts as the controller's initial zip code and can be
	 * changed through setCurrentZipCode.
	 */
	private String currentZipCode = null;
	
	/**
	 * Stays -1 unless the incident constructor or setInformation supplies an id.
	 */
	private long incidentID = -1;

	/**
	 * Guards setInformation so the whole component tree is built only once.
	 */
	private boolean isConstructed = false;

	/**
	 * True while the shown forecast, radar or alert data is live; false once backup data is shown
	 * or restored. Other classes read these through the getIs...Current getters.
	 */
	private boolean mbIsForecastCurrent = true;
	private boolean mbIsRadarCurrent = true;
	private boolean mbIsAlertCurrent = true;

	//for error display on forecast, radar, and alert screens.
	//used to prevent display of multiple message dialogs when
	//the reload thread is performing multiple requests quickly.
	private static boolean mbDisplayForecastError = true;
	/**
	 * Because these guards are static, one error dialog blocks the repeat dialog across every
	 * instance of this panel, not just this one.
	 */
	private static boolean mbDisplayRadarError = true;
	private static boolean mbDisplayAlertError = true;
			
	/**
	 * Requires a non-null desktop frame, because the operator and services proxy are read from it
	 * at once. The helpers are built before initGUI because initGUI adds them to the layout, and
	 * the listener is registered before any weather request is made.
	 */
	public WeatherIntegrationPanel(CMISDesktopJFrame cmisDesktopJFrame, FileDesktopMenu fileDesktopMenu, 
	int appType, CMISAppIFrame parentFrame)
	{
	    this.cmisDesktopJFrame = cmisDesktopJFrame;
		this.cmisOperator = cmisDesktopJFrame.getCMISOperator();
		this.cmisServicesProxy = cmisDesktopJFrame.getCMISServicesProxy();
		
        this.fileDesktopMenu = fileDesktopMenu;
		this.appType = appType;
		this.parentFrame = parentFrame;
		
		// One controller feeds every helper; the HTML writer and the XML parser also share its
		// file manipulator.
		weatherController = new WeatherController(cmisOperator, cmisServicesProxy, cmisDesktopJFrame);
		displayDataPanel = new WeatherDisplayDataPanel(weatherController);
		displayTreePanel = new WeatherDisplayTreePanel(weatherController, this);
		displayZipPanel = new WeatherDisplayZipPanel(weatherController, this);
		displayStatusPanel = new WeatherDisplayStatusPanel();
		weatherRenderer = new WeatherRenderer(this, weatherController);
		weatherHTMLWriter = new WeatherHTMLWriter(weatherController.getWeatherFileManipulator());
		weatherXMLParser = new WeatherXMLParser(weatherController.getWeatherFileManipulator());
					
		// The internal frame listener is added only when a parent frame is given.
		if(parentFrame != null)
		{
			parentFrame.addInternalFrameListener(new WeatherInternalFrameListener(weatherController, this));
		}
					
		initGUI();
		initControllerListener();
		
		currentZipCode = weatherController.getInitialZipCode();
		
		// A null initial zip code means no request is made, and the user is asked to enter a zip
		// code instead.
		if(currentZipCode != null)
		{
		    startWeatherProcess(currentZipCode);
		}
		else
		{
		   weatherRenderer.displayRequestZip(); 
		}
	}
	
	/**
	 * Leaves every field at its default and builds no UI.
	 */
	public WeatherIntegrationPanel()
	{
	}
	
	/**
	 * Passes the services on to TIEPanel and builds no UI here; setInformation builds it later.
	 */
	public WeatherIntegrationPanel(CMISServicesProxy cmisServicesProxy, CMISOperator cmisOperator)
	{
		super(cmisServicesProxy, cmisOperator);
		this.cmisServicesProxy = cmisServicesProxy;
		this.cmisOperator = cmisOperator;
	}	

	public WeatherIntegrationPanel(CMISServicesProxy cmisServicesProxy, CMISOperator cmisOperator, Boolean initialOffline)
	{
		super(cmisServicesProxy, cmisOperator, initialOffline);
		this.cmisServicesProxy = cmisServicesProxy;
		this.cmisOperator = cmisOperator;
	}

	/**
	 * Same build sequence as the four-argument constructor, but it also records the incident id
	 * and does not register an internal frame listener.
	 */
	public WeatherIntegrationPanel(CMISDesktopJFrame cmisDesktopJFrame, FileDesktopMenu fileDesktopMenu, 
	int appType, CMISAppIFrame parentFrame, long incidentID)
	{
	    this.cmisDesktopJFrame = cmisDesktopJFrame;
		this.cmisOperator = cmisDesktopJFrame.getCMISOperator();
		this.cmisServicesProxy = cmisDesktopJFrame.getCMISServicesProxy();
		
        this.fileDesktopMenu = fileDesktopMenu;
		this.appType = appType;
		this.parentFrame = parentFrame;
		
		weatherController = new WeatherController(cmisOperator, cmisServicesProxy, cmisDesktopJFrame);
		displayDataPanel = new WeatherDisplayDataPanel(weatherController);
		displayTreePanel = new WeatherDisplayTreePanel(weatherController, this);
		displayZipPanel = new WeatherDisplayZipPanel(weatherController, this);
		displayStatusPanel = new WeatherDisplayStatusPanel();
		weatherRenderer = new WeatherRenderer(this, weatherController);
		weatherHTMLWriter = new WeatherHTMLWriter(weatherController.getWeatherFileManipulator());
		weatherXMLParser = new WeatherXMLParser(weatherController.getWeatherFileManipulator());
		
		this.incidentID = incidentID;
					
		initGUI();
		initControllerListener();
		
		currentZipCode = weatherController.getInitialZipCode();
		
		if(currentZipCode != null)
		{
		    startWeatherProcess(currentZipCode);
		}
		else
		{
		   weatherRenderer.displayRequestZip(); 
		}
	}
			
	/**
	 * Shows the retrieving screen and a wait cursor, clears the tree and asks the controller for
	 * data. A WeatherException falls back to the no-forecast screen. The wait cursor is cleared in
	 * newForecastData.
	 */
	public void startWeatherProcess(String zipCode)
	{
		weatherRenderer.displayForecastRetreiving(zipCode);

		setWeatherCursor(Cursor.WAIT_CURSOR);

		try
		{
			displayTreePanel.fireRemoveAllNodesEvent("two");
			weatherController.initWeatherData(zipCode);
		}
		catch(WeatherException ex)
		{
			weatherRenderer.displayNoForecastDataScreen(); 
		}

		// Reload timers are started only when they are not running yet, so a later call with
		// another zip code does not start a second set.
		if(weatherController.getReloadTimerStatus() == false)
		{
			weatherController.startReloadTimers(zipCode);
		}
	}

	/**
	 * Each call adds another listener, so it is called once per component build.
	 */
	private void initControllerListener()
	{
		weatherController.addWeatherControllerListener(new WeatherControllerListener()
		{
			public void newForecastData(WeatherNewForecastEvent forecastEvent)
			{
				// For valid data, the current flag follows the event's backup flag. If
				// refreshForecastData then succeeds, fresh data is copied to backup; backup data
				// is not re-saved over the stored copy.
				if(forecastEvent.getIsValidData() == true)
				{
					if(!forecastEvent.getIsBackupData())
					{
						mbIsForecastCurrent = true;
					}
					else
					{
						mbIsForecastCurrent = false;						
					}					

					//refresh data panel, and automatically store current data to reference.backup storage
					if(weatherRenderer.refreshForecastData(forecastEvent.getZipCode()))
					{
						//do not back up existing reference data if present data is backup
						if(!forecastEvent.getIsBackupData())
						{
							mbIsForecastCurrent = true;
							weatherController.backupData(forecastEvent.getZipCode(), "forecast");
						}
						else
						{
							mbIsForecastCurrent = false;
						}
					}		
				}
				else
				{
					// On failure the forecast node is removed. If a backup exists the user may
					// restore it, which marks the forecast as cached. Without a backup a plain
					// error dialog is shown.
					weatherRenderer.displayNoForecastDataScreen();
					getWeatherDisaplayTreePanel().fireRemoveForecastNodeEvent();
					if(weatherController.haveBackup(forecastEvent.getZipCode(), "forecast"))
					{
						int option = JOptionPane.showOptionDialog(cmisDesktopJFrame,
							"Forecast request failed!\nRestore most current valid forecast data?", "Weather Error",
							JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
						
						if (option == JOptionPane.YES_OPTION) 
						{
						    weatherController.restoreBackupData(forecastEvent.getZipCode(),
							"forecast", "no city");
							mbIsForecastCurrent = false;
						}	
					}
					else
					{
						// The guard is false only while the modal dialog is open, so an event that
						// arrives during that time shows no second dialog.
						if(mbDisplayForecastError){
						    mbDisplayForecastError = false;
							JOptionPane.showMessageDialog(cmisDesktopJFrame, "Forecast request failed!", "Weather Error", JOptionPane.ERROR_MESSAGE);
						    mbDisplayForecastError = true; 
						}					
					}					
				}

				// Runs after every forecast event, valid or not, and replaces the wait cursor set
				// by startWeatherProcess.
				setWeatherCursor(Cursor.DEFAULT_CURSOR);
			}

			public void newRadarData(WeatherNewRadarEvent radarEvent)
			{
				if(radarEvent.getIsValid() == true)
				{
					mbIsRadarCurrent = !radarEvent.getIsBackupData();

					//dont write linked html file if it already exists in HD
					if(radarEvent.getHTMLDataExists() == false)
					{
						if(radarEvent.getIsBackupData())
						{
							mbIsRadarCurrent = false;

							try
							{
								radarEvent.setCity(weatherXMLParser.getCityName("radar",radarEvent.getZipCode()));
							}
							catch(WeatherException e)
							{
								logger.log(Level.CONFIG, "Unable to retrieve city from RADAR.xml" + e.toString());
							}
						}
						else
						{
							mbIsRadarCurrent = true;
						}

						weatherHTMLWriter.writeRadarHTML(radarEvent.getZipCode(), radarEvent.getCity());
					}

					// The radar view is redrawn only if the radar node is selected. Otherwise the
					// data is refreshed without being shown. The selection is read before the
					// refresh, which rebuilds the tree and clears it.
					String selectedTreeNode = getWeatherDisaplayTreePanel().getSelectedNode();
					weatherRenderer.refreshRadarData(radarEvent.getZipCode());

					if(selectedTreeNode != null)
					{
						if(selectedTreeNode.equals("radar"))
						{
							weatherRenderer.displayRadarData(radarEvent.getZipCode());
						}
					}		

					// Only fresh data is backed up, and all three radar kinds are saved together
					// so a later restore brings them back as a set.
					if(radarEvent.getIsBackupData() == false)
					{
						weatherController.backupData(radarEvent.getZipCode(), "radar");
						weatherController.backupData(radarEvent.getZipCode(), "radarmap");
						weatherController.backupData(radarEvent.getZipCode(), "radaralert");
					}				
				}
				else
				{
					// On failure the no-radar screen replaces the view only when the radar node is
					// selected; the node is then removed either way.
					String selectedTreeNode = displayTreePanel.getSelectedNode();
					if(selectedTreeNode != null)
					{
						if(selectedTreeNode.equals("radar"))
						{
							weatherRenderer.displayNoRadarDataScreen(); 
						}
					}
					getWeatherDisaplayTreePanel().fireRemoveRadarNodeEvent();
					if(weatherController.haveBackup(radarEvent.getZipCode(), "radar"))
					{
						int option = JOptionPane.showOptionDialog(cmisDesktopJFrame,
							"Radar request failed!\nRestore most current valid radar data?", "Weather Error",
							JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
						
						if (option == JOptionPane.YES_OPTION) 
						{
						    // All three radar kinds are restored together, matching the set that
						    // was backed up.
						    weatherController.restoreBackupData(radarEvent.getZipCode(),
							"radar", "no city");
						    weatherController.restoreBackupData(radarEvent.getZipCode(),
							"radarmap", "no city");
						    weatherController.restoreBackupData(radarEvent.getZipCode(),
							"radaralert", "no city");
							mbIsRadarCurrent = false;
						}	
					}
					else
					{
						if(mbDisplayRadarError){
						    mbDisplayRadarError = false;
							JOptionPane.showMessageDialog(cmisDesktopJFrame, "Radar request failed!", "Weather Error", JOptionPane.ERROR_MESSAGE);
						    mbDisplayRadarError = true; 
						}					
					}					
				}
			}

			public void newAlertData(WeatherNewAlertEvent alertEvent)
			{
				if(alertEvent.getIsValid() == true)
				{
					// Unlike radar, the stored city is read for any backup alert data, even when
					// its HTML file already exists.
					if(alertEvent.getIsBackupData())
					{
						mbIsAlertCurrent = false;

						try
						{
							alertEvent.setCity(weatherXMLParser.getCityName("alert",alertEvent.getZipCode()));
						}
						catch(WeatherException e)
						{
							logger.log(Level.CONFIG, "Unable to retrieve city from RADAR.xml" + e.toString());
						}
					}
					else
					{
						mbIsAlertCurrent = true;
					}
					
					
					//dont write linked html file if it already exists in HD
					if(alertEvent.getHTMLDataExists() == false)
					{
						weatherHTMLWriter.writeAlertHTML(alertEvent.getZipCode(), alertEvent.getCity());
					}

					// As with radar, the selection is read before the refresh, and the alert view
					// is redrawn only when the "alerts" node is selected.
					String selectedTreeNode = getWeatherDisaplayTreePanel().getSelectedNode();
					weatherRenderer.refreshAlertData(alertEvent.getZipCode());

					if(selectedTreeNode != null)
					{
						if(selectedTreeNode.equals("alerts"))
						{
							weatherRenderer.displayAlertData(alertEvent.getZipCode());
						}
					}		

					// Fresh alert data is backed up as three kinds, which the failure branch
					// restores together.
					if(alertEvent.getIsBackupData() == false)
					{
						weatherController.backupData(alertEvent.getZipCode(), "alert");
						weatherController.backupData(alertEvent.getZipCode(), "alertmap");
						weatherController.backupData(alertEvent.getZipCode(), "alertkey");
					}				
				}
				else
				{
					// Failure handling mirrors radar: the no-alert screen only when the alerts
					// node is selected, node removal, an optional three-kind restore, and one
					// guarded error dialog.
					String selectedTreeNode = displayTreePanel.getSelectedNode();
					if(selectedTreeNode != null)
					{
						if(selectedTreeNode.equals("alerts"))
						{
							weatherRenderer.displayNoAlertDataScreen(); 
						}
					}
					getWeatherDisaplayTreePanel().fireRemoveAlertNodeEvent();
					if(weatherController.haveBackup(alertEvent.getZipCode(), "alert"))
					{
						int option = JOptionPane.showOptionDialog(cmisDesktopJFrame,
							"Alert request failed!\nRestore most current valid alert data?", "Weather Error",
							JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
						
						if (option == JOptionPane.YES_OPTION) 
						{
						    weatherController.restoreBackupData(alertEvent.getZipCode(),
							"alert", "no city");
						    weatherController.restoreBackupData(alertEvent.getZipCode(),
							"alertmap", "no city");
						    weatherController.restoreBackupData(alertEvent.getZipCode(),
							"alertkey", "no city");
							mbIsAlertCurrent = false;
						}	
					}
					else
					{
						if(mbDisplayAlertError){
						    mbDisplayAlertError = false;
							JOptionPane.showMessageDialog(cmisDesktopJFrame, "Alert request failed!", "Weather Error", JOptionPane.ERROR_MESSAGE);
						    mbDisplayAlertError = true; 
						}					
					}					
				}
			}

			// Selection type 0 is forecast, 1 shows only the forecast retrieving screen, 2 is
			// radar and 4 is alerts; any other type is ignored. Stored data is shown while its
			// file has not expired. Otherwise the retrieving screen is shown and a reload is
			// requested, and the result later comes back through the matching new...Data method.
			public void userSelection(WeatherUserSelectionEvent wusEvent)
			{
				if(wusEvent.getSelectionType() == 0)
				{
					if(!getWeatherFileManipulator().hasStoredFileExpired(wusEvent.getZipCode(), "forecast"))
					{
						weatherRenderer.displayForecastData(wusEvent.getZipCode());
					}
					else
					{						
						weatherRenderer.displayForecastRetreiving(wusEvent.getZipCode());
						weatherController.reloadForecastData(wusEvent.getZipCode());
					}
				}
				else if(wusEvent.getSelectionType() == 1)
				{
					weatherRenderer.displayForecastRetreiving(wusEvent.getZipCode());
				}
				else if(wusEvent.getSelectionType() == 2)
				{
					// Radar and alert expiry is judged by their map files, not by the main data
					// file.
					if(!getWeatherFileManipulator().hasStoredFileExpired(wusEvent.getZipCode(), "radarmap"))
					{
						weatherRenderer.displayRadarData(wusEvent.getZipCode());
					}
					else
					{						
						weatherRenderer.displayRadarRetreiving(wusEvent.getZipCode());
						weatherController.reloadRadarData(wusEvent.getZipCode());
					}
				}
				else if(wusEvent.getSelectionType() == 4)
				{
					if(!getWeatherFileManipulator().hasStoredFileExpired(wusEvent.getZipCode(), "alertmap"))
					{
						weatherRenderer.displayAlertData(wusEvent.getZipCode());
					}
					else
					{						
						weatherRenderer.displayAlertRetreiving(wusEvent.getZipCode());
						weatherController.reloadAlertData(wusEvent.getZipCode());
					}
				}
			}
			
			// On success the incident is saved through the TIE browser window with save dialogs
			// turned off, and the caller's dialog setting is put back afterwards. refreshAfterSave
			// is set to true before the save.
			public void conversionComplete(WeatherConversionCompleteEvent weatherConversionCompleteEvent)
			{
				if(weatherConversionCompleteEvent.getConversionComplete())
				{
					JOptionPane.showMessageDialog(cmisDesktopJFrame, "Conversion was completed successfully!");
					setIsModified(false);

					boolean saveDialogPrevious = getTIEBrowserWindow().getShowSaveDialogs();
					getTIEBrowserWindow().setShowSaveDialogs(false);
					getTIEBrowserWindow().setRefreshAfterSave(true);

					getTIEBrowserWindow().save();

					getTIEBrowserWindow().setShowSaveDialogs(saveDialogPrevious);
				}
				else
				{
					JOptionPane.showMessageDialog(null, "Error Converting", "Weather Error", JOptionPane.ERROR_MESSAGE, null);
				}
			}
		});
	}

    /**
     * Every row-0 component shares cell (0,0) and is placed only by its anchor. The zip panel is
     * at the start, the convert panel is 185 px in from the start, the status panel is centred and
     * the tear-off panel is at the end. Row 1 holds the split pane, whose 0.90 weights give it the
     * extra space.
     */
    private void initGUI() 
    {
    	GridBagLayout gbl = new GridBagLayout();
        this.setLayout(gbl);
        JPanel jp = null;
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.fill = GridBagConstraints.VERTICAL;
        gbl.setConstraints(displayZipPanel, gbc);
        this.add(displayZipPanel);
        
        if(displayConvertPanel != null)
        {
	       	gbc = new GridBagConstraints();
	       	gbc.anchor = GridBagConstraints.LINE_START;
	        gbc.gridx = 0;
	        gbc.gridy = 0;
	        gbc.insets = new Insets(0,185,0,0);
	        gbl.setConstraints(displayConvertPanel, gbc);
	        this.add(displayConvertPanel);
        }
        
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.anchor = GridBagConstraints.CENTER;
        gbl.setConstraints(displayStatusPanel, gbc);
        this.add(displayStatusPanel);

        // The tear-off panel is removed and added again so it sits in this layout with these
        // constraints.
        jp = getTearOffPanel();
        this.remove(jp);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.anchor = GridBagConstraints.LINE_END;
        gbl.setConstraints(jp, gbc);
        this.add(jp);

        gbc = new GridBagConstraints();
        jspSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, displayTreePanel, displayDataPanel);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0.90;
        gbc.weighty = 0.90;
        gbc.ipadx = 350;
        gbl.setConstraints(jspSplitPane, gbc);

        this.add(jspSplitPane);
        // Starts the tree side of the split at 150 px wide.
        jspSplitPane.setDividerLocation(150);
    }
	
	public WeatherHTMLWriter getWeatherHTMLWriter()
	{
		return(weatherHTMLWriter);
	}
	
    public WeatherFileManipulator getWeatherFileManipulator()
    {
    return(weatherController.getWeatherFileManipulator());
    }

	public WeatherDisplayTreePanel getWeatherDisaplayTreePanel()
	{
		return(displayTreePanel);
	}

	public WeatherDisplayDataPanel getWeatherDisplayDataPanel()
	{
		return(displayDataPanel);
	}

	public WeatherDisplayZipPanel getWeatherDisplayZipPanel()
	{
		return(displayZipPanel);
	}
	
	public CMISDesktopJFrame getCMISDesktopJFrame()
	{
	    return(cmisDesktopJFrame);
	}

	/**
	 * Works only after setInformation has created the convert panel.
	 */
	public void setWeatherObservationName(String observationName)
	{
		displayConvertPanel.getWeatherConversionObject().setObservationName(observationName);
	}
	
	public WeatherRenderer getWeatherRenderer()
	{
		return(weatherRenderer);
	}
	
	public WeatherConversionObject getConversionObject()
	{
		return(weatherConversionObj);
	}
	
	public void setCurrentZipCode(String currentZipCode)
	{
	    this.currentZipCode = currentZipCode;
	}

	public String getCurrentZipCode()
	{
	    return(currentZipCode);
	}
	
	/**
	 * The cursor is applied to each sub-panel, the split pane and the parent frame's content pane.
	 * It needs initGUI to have run, because the split pane is created there.
	 */
	public void setWeatherCursor(int cursorType)
	{
		Cursor cursor = new Cursor(cursorType);

		displayDataPanel.setCursor(cursor);
		displayTreePanel.setCursor(cursor);
		displayZipPanel.setCursor(cursor);
		jspSplitPane.setCursor(cursor);

		if(parentFrame != null)
		{
			parentFrame.getContentPane().setCursor(cursor);
		}
	}	

	public WeatherDisplayConvertPanel getWeatherDisplayConvertPanel()
	{
		return(displayConvertPanel);
	}	
	
	public CMISOperator getCMISOperator()
	{
		return(cmisOperator);
	}

	public long getIncidentID()
	{
		return(incidentID);
	}
	
	public boolean getIsForecastCurrent()
	{
		return(mbIsForecastCurrent);
	}
	
	public boolean getIsRadarCurrent()
	{
		return(mbIsRadarCurrent);
	}

	public boolean getIsAlertCurrent()
	{
		return(mbIsAlertCurrent);
	}

	//show or clear the cached data notice in the status panel
	public void setDataIsCurrent(boolean isCurrent)
	{
		// An empty message clears the cached-data notice.
		if(isCurrent)
		{
			displayStatusPanel.setCurrentMsg("");
		}
		else
		{
			displayStatusPanel.setCurrentMsg("You are viewing cached data.");
		}
	}	
		
	public void updateInformation()
	{	
	}
	
	/**
	 * Lazy build path for TIE hosting, run only on the first call. getData() must return an
	 * IncidentInfo. The desktop frame and the parent frame both come from the TIE browser window,
	 * and the parent is set before the frame listener is added. This path also creates the convert
	 * panel, which the constructors leave out.
	 */
	public void setInformation(Object data)
	{
		if(isConstructed == false)
		{
			cmisDesktopJFrame = this.getTIEBrowserWindow().getDesktopFrame();
			weatherController = new WeatherController(cmisOperator, cmisServicesProxy, cmisDesktopJFrame);
			displayDataPanel = new WeatherDisplayDataPanel(weatherController);
			displayTreePanel = new WeatherDisplayTreePanel(weatherController, this);
			displayZipPanel = new WeatherDisplayZipPanel(weatherController, this);
			displayStatusPanel = new WeatherDisplayStatusPanel();
			displayConvertPanel = new WeatherDisplayConvertPanel(weatherController, this);
			weatherRenderer = new WeatherRenderer(this, weatherController);
			weatherHTMLWriter = new WeatherHTMLWriter(weatherController.getWeatherFileManipulator());
			weatherXMLParser = new WeatherXMLParser(weatherController.getWeatherFileManipulator());
						
			initGUI();
			initControllerListener();
			
			currentZipCode = weatherController.getInitialZipCode();
			parentFrame = getTIEBrowserWindow();
			incidentID = ((IncidentInfo) getData()).getId();
						
			if(parentFrame != null)
			{
				parentFrame.addInternalFrameListener(new WeatherInternalFrameListener(weatherController, this));
			}
			
			if(currentZipCode != null)
			{
				startWeatherProcess(currentZipCode);
			}
			else
			{
				weatherRenderer.displayRequestZip(); 
			}					
			
			// Passes the fixed role and permission id to TIEPanel; 207 is also the permission id
			// checked by hasUpdatePermission and setEditMode.
			setOperatorRole(3);

			setOperatorPermission(207);

			//set default display
			setDisplay();
			
			// The convert button stays disabled until setEditMode(true) finds a permitted level.
			displayConvertPanel.jbConvertButton.setEnabled(false);
				
			isConstructed = true;
		}
	}
	
	public void setIsModified(boolean isModified)
	{
	}
	
	/**
	 * Stops the controller's reload timers, which would otherwise keep firing after the panel is
	 * gone.
	 */
	public void destroy()
	{
		weatherController.stopReloadTimers();
	}
	
	/**
	 * Returns true only for level 2 or 3 of permission 207; any other level returns false.
	 */
	public boolean hasUpdatePermission()
	{
		//only permission levels 3 and 2 on permission 207 allow updates
		if((getCMISOperator().getPermission(207) == 3) ||
			(getCMISOperator().getPermission(207) == 2))
		{
			return(true);
		}
		else
		{
			return(false);
		}
	}
	
	/**
	 * Enabling checks the same levels as hasUpdatePermission, while disabling always applies. Both
	 * branches need the convert panel that setInformation creates.
	 */
	public void setEditMode(boolean isEditable)
	{
		if(isEditable)
		{
 			if((getCMISOperator().getPermission(207) == 3) ||
 				(getCMISOperator().getPermission(207) == 2))
			{
				displayConvertPanel.jbConvertButton.setEnabled(true);
			}
		}
		else
		{
			displayConvertPanel.jbConvertButton.setEnabled(false);
		}
	}
}
