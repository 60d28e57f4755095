package org.drarimex.client.app.mapping;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.drarimex.client.app.mapping.exceptions.GISException;
import org.drarimex.client.app.mapping.exceptions.MapServerException;
import org.drarimex.client.app.mapping.exchange.ExchangeChooser;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.desktop.CMISDesktopJFrame;

/**
 * The CMIS DMI-S Map Panel.  Handles the loading of configurations
 * and sets up the map panel with its import button.
 */
public class MapViewPanel extends JPanel
{
	/* Global Variables */
	private MapPanel mapPanel;
	private CMISDesktopJFrame desktop;
	private URL configFile;
	private String mapServerName;
	private String mapServerDirectory;
	private int mapServerPort;
	private String mapServerPassword;
	private String dataCoverageName;
	private String mapStyleName;
	private boolean useCovSwitch;
	private int mapImageWidth;
	private int mapImageHeight;
	private int scale;
	private Coordinate centerPoint;
	private int verboseMode;
	private ExchangeChooser exchange;
	
	/**
	 * Constructor
	 *
	 * @param parent  The parent desktop frame contain the map panel
	 * @param config  The configuration file for the map panel
	 */
	public MapViewPanel(CMISDesktopJFrame parent, URL config)
	{
		super();
		
		/* get values and draw map */
		desktop = parent;
		configFile = config;
		try
		{
			// A GISException is dropped here, so the panel is still built. getMapPanel can then
			// return null, or a panel that was never added.
			initializeComponents();
		}
		catch (GISException e)
		{
		}
	}
	
	/**
	 * Constructor
	 *
	 * @param parent  The parent desktop frame contain the map panel
	 */
	public MapViewPanel(CMISDesktopJFrame parent)
	{
		super();
		
		/* get values and draw map */
		desktop = parent;
		try
		{
			initializeComponents();
		}
		catch (GISException e)
		{
		}
	}
	
	/**
	 * Does the actual drawing of the map including adding to it.
	 *
	 * @param params	The set of parameters passed down from map panel
	 */
	public void draw(Vector params)
	{
		System.out.println("Not Implemented Yet");
	}
	
	/**
	 * Processes and renders the figures on the container defined as a map
	 * panel.
	 */
	private void initializeComponents() throws GISException
	{
		/* Initialize method variables */
		setLayout(new BorderLayout());
		
		/* -------------------------------------------------------------- *
		 * Load server configuration data
		 * -------------------------------------------------------------- */
		try
		{
			/* Load from the default configuration File */
			MapSeverConfiguration config = new MapSeverConfiguration();
			
			/* Load the parameters from the server if valid */
			if (config.isValidConfiguration() == true)
			{
				// These fields are set only for a valid configuration. Otherwise initialization
				// stops.
				mapServerName =  config.getMapServerName();
				mapServerDirectory = config.getMapServerDirectory();
				mapServerPort =  config.getMapServerPort();
				mapServerPassword = config.getMapServerPassword();
				dataCoverageName = config.getDataCoverageName();
				mapStyleName = config.getMapStyleName();
				useCovSwitch = config.useAutoCoverageSwitch();
			}
			else
			{
				throw new GISException("Invalid map server configuration");
			}
		}
		catch (Exception e)
		{
			// Any exception from loading or validating, such as a non-numeric port, shows this
			// dialog and stops initialization.
			JOptionPane.showMessageDialog(null,
					"Unable to load map server configuration file.  " +
					"Can not continue",
					"Error", JOptionPane.ERROR_MESSAGE);
			throw new GISException(e.getMessage());
		}
		
		/* -------------------------------------------------------------- *
		 * Load map preferences
		 * -------------------------------------------------------------- */
		try
		{
			MapPreferences preferences = new MapPreferences();
			preferences.loadMapPreferences();
			mapImageHeight = preferences.getDefaultMapImageHeight();
			mapImageWidth = preferences.getDefaultMapImageWidth();
			scale = preferences.getDefaultMapScale();
			centerPoint = preferences.getDefaultCenterPoint();
			verboseMode = preferences.getVerboseMode();
		}
		catch(Exception e)
		{
			/* Ask the operator if they want to use the map defaults */
			if (this.handleMapPreferenceException() == JOptionPane.NO_OPTION)
			{
				throw new GISException(e.getMessage());
			}
			else
			{
				/* Set the default parameters */
				dataCoverageName = "gdt";
				mapStyleName = "style";
				useCovSwitch = true;
				mapImageHeight = 640;
				mapImageWidth = 480;
				scale = 20000000;
				centerPoint = new Coordinate(39.2, -96.7);
				verboseMode=0;
			}
		}
		
		/* ------------------------------------------------------------- *
		 * Connect to the map server and render the map
		 * ------------------------------------------------------------- */
		try
		{
			mapPanel = new MapPanel(320, 200, desktop);
			
			/* Connect to the server */
			mapPanel.connectToMapQuestServer(mapServerName, mapServerDirectory,
											 mapServerPort, mapServerPassword);
			
			/* Draw the map */
			mapPanel.mapInit(dataCoverageName,mapStyleName,useCovSwitch,mapImageHeight,
							 mapImageWidth,scale,centerPoint,verboseMode);
			mapPanel.addToolbar();
			mapPanel.addLegend();
			mapPanel.addLayerList();
			mapPanel.addDrawingbar();
			
			/* Add the mapPanel to desktop Frame */
			add(mapPanel);
			
			/* Add Map button onto the toolbar */
			exchange = new ExchangeChooser("Marplot Import", 
					                       desktop.getCMISServicesProxy(), this);
			// The chooser gets this panel, so imported data goes to this map.
			exchange.setMap(this.mapPanel);
			
			/* Create the Button */
			CMISImageIcon image =
				new CMISImageIcon("images/tie/Import16.gif");
			JButton button = new JButton();
			button.getAccessibleContext().setAccessibleDescription("import button");
			button.getAccessibleContext().setAccessibleName("import button");
			
			if(image != null)
			{
				button.setIcon(image);
			}
			
			
			button.addActionListener(new ActionListener()
									 {
										 @Override
										 public void actionPerformed(ActionEvent event) 
										 {
											 // The exchange field is read when the button is
											 // clicked, not when the listener is created.
											 exchange.showOpenDialog(MapViewPanel.this);
										 }
									 });
			button.getAccessibleContext().setAccessibleName("import button");
			button.getAccessibleContext().setAccessibleDescription("import button");
			
			
			this.mapPanel.addButton(button, "Marplot Import");
		}
		catch (MapServerException e)
		{
			// Connection and drawing failures are shown but not rethrown, so construction still
			// completes.
			JOptionPane.showMessageDialog(null,
					e.getMessage(), "Map Exception",
					JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Handles the UI associated with map preference exceptions.
	 *
	 * @return		The operator response code; closing the dialog counts
	 * 				as "no"
	 */
	public int handleMapPreferenceException()
	{
		Object response = null;
		JOptionPane optionPane = null;
		JDialog dialog = null;
		
		/* Get operator response */
		optionPane = new JOptionPane("Unable to load operator map preferences.  Use default values?",
									 JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
		
		/* Create the option panel */
		dialog = optionPane.createDialog(null, "GIS");
		dialog.getAccessibleContext().setAccessibleName("GIS dialog");
		dialog.getAccessibleContext().setAccessibleDescription("GIS dialog");
		// createDialog returns a modal dialog, so show() blocks until the operator answers or
		// closes it.
		dialog.show();
		
		/* Analyze the operator response */
		response = optionPane.getValue();
		// getValue is null when the dialog is closed without a choice; that case is treated as No.
		if (response == null)
		{
			return JOptionPane.NO_OPTION;
		}
		else
		{
			// With YES_NO_OPTION, a chosen value is an Integer such as YES_OPTION or NO_OPTION.
			return ((Integer)response).intValue();
		}
	}
	
	/**
	 * Getter method to retrieve the <code>MapPanel</code> of this 
	 * <code>MapViewPanel</code>
	 * @return the <code>MapPanel</code> of this <code>MapViewPanel</code> 
	 * object
	 */
	public MapPanel getMapPanel()
	{
		return mapPanel;
	}
}
