package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.UncheckedIOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.mapping.CMIS_Point;
import org.drarimex.client.app.mapping.Coordinate;
import org.drarimex.client.app.mapping.DrawableAttributes;
import org.drarimex.client.app.mapping.ImagePanel;
import org.drarimex.client.app.mapping.Layer;
import org.drarimex.client.app.mapping.MapSeverConfiguration;
import org.drarimex.client.app.mapping.gui.ImageFileFilter;
import org.drarimex.client.app.mapping.gui.ImageUtility;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIEIncidentSummaryMapDisplayProperties;
import org.drarimex.common.tie.TIEIncidentSummaryMapPreferences;
import org.drarimex.common.timesync.TimeSyncManager;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.deegree_impl.model.pt.AngleFormat;
import org.deegree_impl.model.pt.Latitude;
import org.deegree_impl.model.pt.Longitude;

/**
 *
 * <p>
 * Presents geographic visual display of all core incident records that contain a primary incident site.
 * <p>
 *
 */
public class TIEIncidentSummaryMapIFrame extends DefaultAppIFrame {
	// PRIVATE CLASSS CONSTANTS AND ATTRIBUTES

	/**
	 * Action id used for the Zoom to box navigation task
	 */
	private static final int ZOOM_TO_A_BOX = 0;

	/**
	 * Action id used for the Zoom in navigation task
	 */
	private static final int ZOOM_IN = 1;

	/**
	 * Action id used for the Zoom out navigation task
	 */
	private static final int ZOOM_OUT = 2;

	/**
	 * Action id used for the Pan right navigation task
	 */
	private static final int PAN_RIGHT = 3;

	/**
	 * Action id used for the Pan left navigation task
	 */
	private static final int PAN_LEFT = 4;

	/**
	 * Action id used for the Pan up navigation task
	 */
	private static final int PAN_UP = 5;

	/**
	 * Action id used for the Pan down navigation task
	 */
	private static final int PAN_DOWN = 6;

	/**
	 * Action id used for the Zoom full navigation task
	 */
	private static final int ZOOM_FULL = 7;

	/**
	 * Action id used for the Select shape on the map navigation task
	 */
	private static final int SELECT = 8;

	/*========================
	 *                       *
	 * IFrame local attributes
	 *                        *
	 ========================*/

	/**
	 * Array containing headings and data for additonal information
	 */
	private String[] cols = { 
			"Originating COG", 
			"Incident Number", 
			"Incident Name",
			"Incident Type",
			"Incident Date/Time", 
			"Incident Description",
			"Address", 
			"City",
			"State",
			"Postal",
			"Latitude", 
			"Longtitude",
			"ID" };
	
	private String[] controls = {};

	/**
	 * Array of default colum sizes for table component
	 */
	private int[] sizes = { 75, 150, 150, 100, 100, 200, 175, 150, 50, 50, 75, 75, 150 };

	/**
	 * Object to represent the current state of the map display
	 */
	private TIEIncidentSummaryMapDisplayProperties moDisplayProperties;

	/**
	 * Map image panel
	 */
	private ImagePanel moMapImage;

	/**
	 * Data dersistency proxy used to update and modify business data requests.
	 */
	private CMISServicesProxy moProxy;

	/**
	 * Application desktop frame.
	 */
	private CMISDesktopJFrame moFrame;

	/**
	 * Table component used to display meta data.
	 */
	private CMISMultiPanel moData;

	/**
	 * File browser location for saving map images.
	 */
	private File moCurrentDirectory;
	
	/**
	 * Timer for the service request that refreshes the incident data
	 */
	private Timer moRefreshTimer;

	/**
	 * TImerTask for the service request that refreshes the incident data
	 */
	private TimerTask moRefreshTimerTask;

	/**
	 * Estimated time it takes to make an toTie service request
	 */
	private int moElapsedTime = 0;	

	/**
	 * Flag that identifies when toTie data refresh is running
	 */
	private boolean mbIsRunning = false;

	/**
	 * Map preferences used track user setting with other user or application session.
	 */
	private TIEIncidentSummaryMapPreferences moPreferences;

	/**
	 * logger object for recording debug information for this class
	 */
	private Logger moLog = Logger.getLogger("CMIS");

	/**
	 * Flag to flag that indicates whether or not the application is being displayed.
	 */
	private boolean mbActivated;
	
	/**
	 * list of desktop menu actions to return to the desktop frame
	 */
	private ArrayList moToolbarDesktopActions;
	
	private boolean loading = true;
    ActionListener alClose = null;
	
	// / PUBLIC METHODS ////////////////////////////////////////////////////////
	/**
	 * TIEIncidentSummaryMapIFrame constructor
	 */
	public TIEIncidentSummaryMapIFrame(String sTitle, CMISDesktopJFrame frame) {
		super(sTitle, frame);

		try {
			moToolbarDesktopActions = new ArrayList();
			moPreferences = new TIEIncidentSummaryMapPreferences();
			
			//create map server configuration object. Used to manage all configuration items between and server instance
			MapSeverConfiguration msc = new MapSeverConfiguration();

			moData = new CMISMultiPanel("TABLE", cols, cols, false);

			// Resize events are passed on to the panel, which may fetch a new map, only while
			// isLoading() is false. The loading flag starts true and changes only through
			// setLoading.
			moMapImage = new ImagePanel(this.getWidth(), this.getHeight()) {
				/* Method to ensure that a new map is not displayed while the application is reloading. */
				public void componentResized(ComponentEvent e) {
					if (isMaximum()) {
					}
					if (isLoading()) {
						moLog.finest("Blocking resize event from gettin a new map because application is loading .... " + e.toString());
					} else {
						moLog.finest("Allowing resize event to get a new map ... " + e.toString());
						super.componentResized(e);
					}
				}
			};

			moDisplayProperties = new TIEIncidentSummaryMapDisplayProperties();

			//loads map perferences from apropriate configuration sources
			moPreferences.load();
			// Must follow moPreferences.load(), since the configuration comes from the loaded
			// preferences.
			msc.loadConfiguration(moPreferences.getConfig()); 
			
			//set map style and coverage configuration parmaters
			moMapImage.setAutoCovTextStyle(msc.getAutoCoverageStyle());
			moMapImage.setAutoMapCovSwitch(msc.getAutoCoverageConfig());		
			moCurrentDirectory = new File(moPreferences.getExportPath());

			// set misc application variables
			moFrame = frame;
			moProxy = frame.getCMISServicesProxy();

			//create and populate toolbars and toolbar actions.
			this.getContentPane().setLayout(new BorderLayout());

			// Set before getData and mapDisplayRefresh can run, because both do nothing while the
			// frame is not activated.
			setActivated(true);

			/***********************************************************************************************
			 * Set up the Drawing incident site information panel.
			 ***********************************************************************************************/
			moData.hideColumn(12);
			// Column 12 is the hidden ID column and serves as the unique key for rows.
			moData.setUniqueColumn(12);
			moData.initColumnSizes();
			moData.setSortEnabled(true);
			moData.setAllowPopup(false);
			moData.setEditable(false);
			moData.allowAdds(false);
			moData.setUpdateDisplay(false);
			// *********************************************************************
			// *
			// configure juggleraut display properteis - used for mouse navagation.*
			// *
			// *********************************************************************
			moDisplayProperties.setBoundingBox(moPreferences.getMinLon(), moPreferences.getMinLat(), moPreferences.getMaxLon(),moPreferences.getMaxLat());
			moDisplayProperties.setMinDisplayX(0);
			moDisplayProperties.setMinDisplayY(0);
			moDisplayProperties.setDx(moPreferences.getWidth());
			moDisplayProperties.setDy(moPreferences.getHeight());
			
			// Maps the bounding box in longitude/latitude onto display pixels from (0, 0) to (Dx,
			// Dy). Both the box and the size must be set before this call.
			moDisplayProperties.setTransformation(moDisplayProperties.getBoundingBox().getMin().getX(),moDisplayProperties.getBoundingBox().getMin().getY(),
							moDisplayProperties.getBoundingBox().getMax().getX(),moDisplayProperties.getBoundingBox().getMax().getY(),
							moDisplayProperties.getMinDisplayX(),moDisplayProperties.getMinDisplayY(),moDisplayProperties.getDx(),moDisplayProperties.getDy());

			// Without a live connection the map server is never connected or initialised. getData
			// also reports offline mode in that case.
			if (moProxy.getIsConnectionAlivePrecise()) {
				//connect to values on preference file and immediatte generate map display.
				moMapImage.connectToServer(msc.getMapServerName(), msc.getMapServerDirectory(),
					msc.getMapServerPort(), msc.getMapServerPassword(),
					msc.getMapServerClientId());
		
				//Use the desktop frame size as the map size.
				moPreferences.setWidth(frame.getWidth());
				// The transformation above was already built from the saved size. This frame size
				// only feeds mapInit below.
				moPreferences.setHeight(frame.getHeight());
		
				//Init some basic cmis_map configuration items
				moMapImage.mapInit(msc.getDataCoverageName(), msc.getMapStyleName(),
						msc.useAutoCoverageSwitch(), moPreferences.getWidth(),moPreferences.getHeight(),moPreferences.getScale(),
						moPreferences.getCentroid(), moPreferences.getVerboseMode());
		
				// Upper-left corner is (min lon, max lat) and lower-right is (max lon, min lat),
				// since screen y grows downward while latitude grows northward.
				moMapImage.setAreaOfInterest(new Coordinate(moDisplayProperties.getBoundingBox().getMin().getX(),
										moDisplayProperties.getBoundingBox().getMax().getY()),
										new Coordinate(moDisplayProperties.getBoundingBox().getMax().getX(),
										moDisplayProperties.getBoundingBox().getMin().getY()));
				frame.setStatusText("Initializing National Incident Map application ...");
			} else {
				frame.setStatusText("National Incident Map is not available in offline mode. ");
			}

			int mnemonic = KeyEvent.VK_L;
			String desc = "Select National Incident";

			// create toolbar button
			CMISImageIcon icon = new CMISImageIcon(ImageLoader
			.loadImage("images/desktop/select.gif"));
			ThreadedDesktopActionWrapper action =
			new ThreadedDesktopActionWrapper(new DesktopAction("Select", icon, 
			KeyStroke.getKeyStroke(mnemonic, ActionEvent.CTRL_MASK),
			mnemonic, desc) {
			public void actionPerformed(ActionEvent e) {
				select();
			}
			});
			moToolbarDesktopActions.add(action);

			mnemonic = KeyEvent.VK_R;
			desc = "Refresh incident and site information";

			// create toolbar button
			icon = new CMISImageIcon(ImageLoader.loadImage("images/desktop/Refresh16.gif"));
			action = new ThreadedDesktopActionWrapper(
			new DesktopAction("Refresh", icon,
			KeyStroke.getKeyStroke(mnemonic, ActionEvent.CTRL_MASK), mnemonic,
			desc) {
			public void actionPerformed(ActionEvent e) {
				getData();
				// Data is fetched before the map is redrawn, so the redraw shows the new sites.
				mapDisplayRefresh();
			}
			});
			moToolbarDesktopActions.add(action);
			
			mnemonic = KeyEvent.VK_A;
			desc = "Save map as an image to a file";

			// create toolbar button
			icon = new CMISImageIcon(ImageLoader.loadImage("images/desktop/saveicon.gif"));
			action = new ThreadedDesktopActionWrapper(
			new DesktopAction("Save Map ...", icon,
			KeyStroke.getKeyStroke(mnemonic, ActionEvent.CTRL_MASK),
			mnemonic, desc) {
			public void actionPerformed(ActionEvent e) {
				saveMap();
			}
			});
			moToolbarDesktopActions.add(action);

			mnemonic = KeyEvent.VK_P;
			desc = "Save map display settings";

			// create toolbar button
			icon = new CMISImageIcon(ImageLoader.loadImage("images/desktop/Properties16.gif"));
			action = new ThreadedDesktopActionWrapper(
			new DesktopAction("Save Settings", icon,            
			KeyStroke.getKeyStroke(mnemonic, ActionEvent.CTRL_MASK), mnemonic,
			desc) {
			public void actionPerformed(ActionEvent e) {
				savePerferences();
			}
			});
			moToolbarDesktopActions.add(action);

			mnemonic = KeyEvent.VK_M;
			desc = "Restores map to saved settings";

			// create toolbar button
			icon = new CMISImageIcon(ImageLoader.loadImage("images/desktop/WebComponent16.gif"));
			action = new ThreadedDesktopActionWrapper(
			new DesktopAction("Home", icon, 
			KeyStroke.getKeyStroke(mnemonic, ActionEvent.CTRL_MASK), mnemonic,
			desc) {
			public void actionPerformed(ActionEvent e) {
				// Home returns to the bounding box in the saved preferences.
				onNavigate(ZOOM_FULL);
			}
			});
			moToolbarDesktopActions.add(action);


			mnemonic = KeyEvent.VK_I;
			desc = "Zooms map to an area of interest";

			// create toolbar button
			icon = new CMISImageIcon(ImageLoader.loadImage("images/desktop/ZoomIn16.gif"));
			action = new ThreadedDesktopActionWrapper(
			new DesktopAction("Zoom In", icon, 
			KeyStroke.getKeyStroke(mnemonic, ActionEvent.CTRL_MASK), mnemonic,
			desc) {
			public void actionPerformed(ActionEvent e) {
				// The Zoom In button uses box zoom. ZOOM_IN has no toolbar button here.
				onNavigate(ZOOM_TO_A_BOX);
			}
			});
			moToolbarDesktopActions.add(action);

			mnemonic = KeyEvent.VK_O;
			desc = "Zooms out";

			// create toolbar button
			icon = new CMISImageIcon(ImageLoader.loadImage("images/desktop/ZoomOut16.gif"));
			action = new ThreadedDesktopActionWrapper(
			new DesktopAction("Zoom Out", icon, 
			KeyStroke.getKeyStroke(mnemonic, ActionEvent.CTRL_MASK), mnemonic,
			desc) {
			public void actionPerformed(ActionEvent e) {
				onNavigate(ZOOM_OUT);
			}
			});
			moToolbarDesktopActions.add(action);

			mnemonic = KeyEvent.VK_T;
			desc = "Pans map to the West";

			// create toolbar button
			icon = new CMISImageIcon(ImageLoader.loadImage("images/desktop/Back16.gif"));
			action = new ThreadedDesktopActionWrapper(
			new DesktopAction("West", icon,
			KeyStroke.getKeyStroke(mnemonic, ActionEvent.CTRL_MASK), mnemonic,
			desc) {
			public void actionPerformed(ActionEvent e) {
				onNavigate(PAN_LEFT);
			}
			});
			moToolbarDesktopActions.add(action);

			mnemonic = KeyEvent.VK_E;
			desc = "Pans map to the East";

			// create toolbar button
			icon = new CMISImageIcon(ImageLoader.loadImage("images/desktop/Forward16.gif"));
			action = new ThreadedDesktopActionWrapper(
			new DesktopAction("East", icon,
			KeyStroke.getKeyStroke(mnemonic, ActionEvent.CTRL_MASK), mnemonic,
			desc) {
			public void actionPerformed(ActionEvent e) {
				onNavigate(PAN_RIGHT);
			}
			});
			moToolbarDesktopActions.add(action);

			mnemonic = KeyEvent.VK_N;
			desc = "Pans map to the North";

			// create toolbar button
			icon = new CMISImageIcon(ImageLoader.loadImage("images/desktop/Up16.gif"));
			action = new ThreadedDesktopActionWrapper(
			new DesktopAction("North", icon,
			KeyStroke.getKeyStroke(mnemonic, ActionEvent.CTRL_MASK), mnemonic,
			desc) {
			public void actionPerformed(ActionEvent e) {
				onNavigate(PAN_UP);
			}
			});
			moToolbarDesktopActions.add(action);

			mnemonic = KeyEvent.VK_S;
			desc = "Pans map to the South";

			// create toolbar button
			icon = new CMISImageIcon(ImageLoader.loadImage("images/desktop/Down16.gif"));
			action = new ThreadedDesktopActionWrapper(
			new DesktopAction("South", icon,
			KeyStroke.getKeyStroke(mnemonic, ActionEvent.CTRL_MASK), mnemonic,
			desc) {
			public void actionPerformed(ActionEvent e) {
				onNavigate(PAN_DOWN);
			}
			});
			moToolbarDesktopActions.add(action);

			mnemonic = KeyEvent.VK_D;
			desc = "Displays detail incident information";

			// create toolbar button
			icon = new CMISImageIcon(ImageLoader.loadImage("images/desktop/abouticon.gif"));
			action = new ThreadedDesktopActionWrapper(
			new DesktopAction("Details ...", icon,
			KeyStroke.getKeyStroke(mnemonic, ActionEvent.CTRL_MASK), mnemonic,
			desc) {
			public void actionPerformed(ActionEvent e) {
				identify();
			}
			});
			moToolbarDesktopActions.add(action);

			/***********************************************************************************************
			 * Set up split pane with map and incident table.
			 ***********************************************************************************************/

			 JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			 split.setOneTouchExpandable(true);
			 split.add(moMapImage);
			 split.add(moData);
	
			 // Gives the map the top 400 pixels of the 700-pixel preferred height. The table gets
			 // the rest.
			 split.setDividerLocation(400);
			 split.setPreferredSize(new Dimension(775, 700));
			 split.resetToPreferredSizes();

			/***********************************************************************************************
			 * Set up main content pane .
			 ***********************************************************************************************/

			 getContentPane().add(new JPanel(), BorderLayout.NORTH);
			 getContentPane().add(new JPanel(), BorderLayout.EAST);
			 getContentPane().add(new JPanel(), BorderLayout.WEST);
			 getContentPane().add(new JPanel(), BorderLayout.SOUTH);
			 getContentPane().add(split, BorderLayout.CENTER);
			 // Runs last because refreshDisplay needs the table, the map panel and the preferences
			 // created above.
			 getData();
			 resetDataRefeshTimer();

		} catch (Exception e) {
			//log details of the error.
			handleException(e);
			//stop timers and release resources
			this.onExit();
		}
		
		// Created after the try block, so it exists even when construction failed.
		// configureFileDesktopMenu wires it into the menu.
		alClose = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	TIEIncidentSummaryMapIFrame.this.doDefaultCloseAction();
            }
        };
        
        this.addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameOpened(InternalFrameEvent e) {
            }
            @Override
            public void internalFrameClosing(InternalFrameEvent e)
            {
            	try {
            		// Cancels the task and then the timer. Nulling both fields makes the later
            		// onExit check skip them.
            		if(moRefreshTimerTask != null) {
                		moRefreshTimerTask.cancel();
                		moRefreshTimerTask = null;
                	}
                	if(moRefreshTimer != null) {
                		moRefreshTimer.cancel();
                		moRefreshTimer = null;
                	}
            	}catch(Exception ex) {}
            }
        });
	}
	
	/**
	 * Configures the default file menu for this frame
	 * NOTE: This should always be called at the END of the
	 * constructor since it accesses items created in the
	 * constructor!!
	 */
	public void configureFileDesktopMenu(FileDesktopMenu fileMenu) {
		fileMenu.setMenuItemVisible(3, true);
		// alClose must already exist when this is called, or item 3 gets no listener.
		fileMenu.setMenuItemActionListener(3, alClose);
	}

	// PUBLIC METHODS //////////////////////////////////////////////////////////
	/**
	 * Map display navigatioal methods that are called from within the toolBar.
	 */
	public synchronized void onNavigate(int id) {
		try {
			switch (id) {
			case ZOOM_TO_A_BOX:
				moFrame.setStatusText("Zooming to selected area of interest...");
				moMapImage.setMode(200);
				break;
			case ZOOM_IN:
				moFrame.setStatusText("Zooming in...");
				moMapImage.setMode(203);
				moMapImage.zoomIn();
				break;
			case ZOOM_OUT:
				moFrame.setStatusText("Zooming out...");
				moMapImage.setMode(203);
				moMapImage.zoomOut();
				break;
			case PAN_RIGHT:
				moFrame.setStatusText("Panning to the East...");
				moMapImage.setMode(203);
				moMapImage.panRight();
				break;
			case PAN_LEFT:
				moFrame.setStatusText("Panning to the West...");
				moMapImage.setMode(203);
				moMapImage.panLeft();
				break;
			case PAN_UP:
				moFrame.setStatusText("Panning to the north North...");
				moMapImage.setMode(203);
				moMapImage.panUp();
				break;
			case PAN_DOWN:
				moFrame.setStatusText("Panning to the South...");
				moMapImage.setMode(203);
				moMapImage.panDown();
				break;
			case ZOOM_FULL:
				moFrame.setStatusText("Restoring map to saved map settings...");
				moMapImage.setMode(203);
				zoomOutFull();
				break;
			default:
				break;
			}

			// Runs for every id, including unknown ones, so the display properties follow the
			// panel after any navigation.
			updateDisplayProperties();

		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * Calles the underlying map reiressh method.
	 */
	public synchronized void mapDisplayRefresh() {
		if (isActivated()) {
			moFrame.setStatusText("Refreshing map display ...");
			moMapImage.refreshMap();
		}
	}

	/**
	 * Restores applicaion location and display properties to default settings.
	 */
	public void restoreDefaults() {
		moFrame.setStatusText("Restoring default map display settings ...");
		// Replaces the preferences object entirely. The calls below stop a running timer and
		// then start one under the default settings.
		moPreferences = new TIEIncidentSummaryMapPreferences();
		moPreferences.restoreDefaults();
		if (moRefreshTimer != null) {
			resetDataRefeshTimer();
		}
		resetDataRefeshTimer();
	}

	/**
	 * Saves the current map image to a file chosen by the user.
	 */
	public void saveMap() {
		moFrame.setStatusText("Loading save map interface ...");

		JFileChooser fileChooser = new JFileChooser(moCurrentDirectory);
		ImageFileFilter ff = new ImageFileFilter();
		fileChooser.addChoosableFileFilter(ff);
		fileChooser.setFileFilter(ff);

		if (fileChooser.showSaveDialog(moFrame) == JFileChooser.APPROVE_OPTION) {
			// Holds the chosen file itself, not its folder. savePerferences stores its absolute
			// path as the export path.
			moCurrentDirectory = fileChooser.getSelectedFile();
			moFrame.setStatusText("Saving map image to "
					+ moCurrentDirectory.getAbsolutePath());
			try {
				ImageUtility.writeOutAsJPEG(moMapImage.getMapImage(), moCurrentDirectory);
			}
			catch (UncheckedIOException e) {
				JOptionPane.showMessageDialog(moMapImage, "Map image has not been saved", "National Incident Summary Map", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Saves the current map view and display properties to the preferences.
	 */
	public void savePerferences() {
		try {
			updateDisplayProperties();
			
			//map_server_configurator tool, that synchronizes properties between 
			//mapImage and application server configuration.
			MapSeverConfiguration msc = new MapSeverConfiguration();

			//load actual map configuration that will get updated
			msc.loadConfiguration(moPreferences.getConfig()); 

			//update map server configuration
			msc.setDataCoverageName(moDisplayProperties.getDataset());
			// The map server configuration is written before the view preferences are saved.
			msc.writeMapServerConfig(moPreferences.getConfig());

			//Record view location and resolution display properties. 
			moPreferences.setMinLat(moMapImage.getLowerRightLatitude());
			// Minimum latitude comes from the lower-right corner, minimum longitude from the
			// upper-left, and the maxima from the opposite corners.
			moPreferences.setMinLon(moMapImage.getUpperLeftLongitude());
			moPreferences.setMaxLat(moMapImage.getUpperLeftLatitude());
			moPreferences.setMaxLon(moMapImage.getLowerRightLongitude());
			moPreferences.setCentroid(new Coordinate(moMapImage.getCenterLongitude(),
					moMapImage.getCenterLatitude()));
			moPreferences.setScale(moDisplayProperties.getCurrentScale());
			moPreferences.setHeight(moDisplayProperties.getDy());
			moPreferences.setWidth(moDisplayProperties.getDx());
			
			moPreferences.setExportPath(moCurrentDirectory.getAbsolutePath());
			
			//save to config file.
			moPreferences.save();

			moFrame.setStatusText("Saving map display preferences to "
					+ moPreferences.getPath());
			
			JOptionPane.showMessageDialog(moMapImage, "Map preferences have been saved", "National Incident Summary Map", JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			handleException(e);
			
			JOptionPane.showMessageDialog(moMapImage, "Map preferences have not been saved", "National Incident Summary Map", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Restores the map view to the saved bounding box.
	 */
	public void zoomOutFull() {
		try {
			TIEIncidentSummaryMapPreferences p1 = new TIEIncidentSummaryMapPreferences();

			//load actual map configuration that will get updated
			MapSeverConfiguration msc = new MapSeverConfiguration();
			
			p1.load();
			msc.loadConfiguration(moPreferences.getConfig()); 

			// Uses the bounding box from the saved preferences just loaded.
			moMapImage.setAreaOfInterest(new Coordinate(p1.getMinLon(), p1.getMaxLat()),
				new Coordinate(p1.getMaxLon(), p1.getMinLat()));
		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * Displays information about the currently selected site information
	 */
	public void identify() {
		// get selected shape;
		if (moMapImage != null) {
			// Only CMIS_Point features are added to the site layer, which this cast relies on.
			CMIS_Point point = (CMIS_Point) moMapImage.getSelectedShape();

			if (point != null) {
				DrawableAttributes drawable = point.getDrawableAttributes();
				moFrame.setStatusText("Requesting incident and site details for " + 
					drawable.getName());

				String summary = "Core incident information for " + drawable.getName();

				Vector rowDetails = findSelectedSite(point.getID());
				TIECoreIncidentInformationDialog dlog = new TIECoreIncidentInformationDialog(moFrame,"Core Incident Information Record", true,rowDetails);
				dlog.setResizable(false);

				Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
				// Places the dialog at a quarter of the screen size. On a 1920x1080 screen that is
				// (480, 270).
				dlog.setLocation((int) (dim.getWidth() / 4),(int) (dim.getHeight() / 4));

				// The dialog is modal, so this call returns only after it is closed.
				dlog.show();
			} else {
				showDialog("Please select an incident site on the map before requesting incident and site details","Natoinal Incident Summary Map", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Call map display method to allow the user to start a selecting shapes on the map
	 */
	public void select() {
		moMapImage.setMode(203);
	}

	/**
	 * Rebuilds the incident table and the site layer from the server response.
	 */
	public synchronized void refreshDisplay(Vector incidentMap) {
		Layer incidentLayer = null;
		try {
			moFrame.setStatusText("Found " + incidentMap.size() + " core incident records with primary sites ...");
			moLog.info("Found " + incidentMap.size() + " core incident records with primary sites");
			
			moData.reset();
			// Table updates stay suspended while rows are added and are switched back on when the
			// rebuild ends.
			moData.setUpdateDisplay(false);

			String displayFormat = moPreferences.getAngleFormat();
			AngleFormat formatter = new AngleFormat(displayFormat);

			incidentLayer = moMapImage.getWorkingLayer();
			
			// The site layer is created once. Later refreshes reuse the working layer and clear
			// its features.
			if (incidentLayer == null) {
				incidentLayer = new Layer();
				incidentLayer.setName("Primary Incident Sites");
				moMapImage.addLayer(incidentLayer, false);
			}
								
			// The layer is opened for the rebuild and set read-only again when the rebuild
			// ends.
			incidentLayer.setEditable(true);
			incidentLayer.setVisible(true);
			incidentLayer.clearFeatures();
			
			moMapImage.setSelectedLayer(incidentLayer);
			
			// On an empty list the table and layer are left cleared. The update-display and
			// read-only steps run in the finally block either way.
			if(incidentMap.size() > 0) {
				for (int i = 0; i < incidentMap.size(); i++) {
					HashMap row = (HashMap) incidentMap.get(i);

					// Keys must match the server's response entries exactly, including their
					// spelling.
					Long id = (Long) row.get("ID");
					String originatingCog = (String) row.get("CogName");
					Long incidentVersion = (Long) row.get("Version");
					String incidentNumber = (String) row.get("Incident Number");
					String incidentName = (String) row.get("Name");
					String notifyLevelCode = (String) row.get("IncidentNotifyLevelName");
					String incidentCategoryCode = (String) row.get("IncidentCategoryName");
					String incidentDescription = (String) row.get("Description");
					String incidentType = (String) row.get("IncidentTypeName");
					Timestamp incidentStartDate = (Timestamp) row.get("Date");
					String incidentAddr1 = (String) row.get("Address1");
					String incidentAddr2 = (String) row.get("Address2");
					String incidentCity = (String) row.get("City");
					String incidentState = (String) row.get("State");
					String incidentZip = (String) row.get("Zip");
					// If Latitude or Longtitude is null, an exception is thrown by the
					// doubleValue() calls below at the latest. The outer catch then ends the
					// rebuild, keeping only the rows added so far.
					Double incidentLatitude = (Double) row.get("Latitude");
					Double incidentLongtitude = (Double) row.get("Longtitude");

					// Set up for the display of the incident location.
					String address = incidentAddr1;					
					if(incidentAddr2 != null) {
						address = address + incidentAddr2;
					}
					
					String localTZ = moFrame.getSettings().getTimeZoneID();
					// The stored start time is treated as GMT and shifted into the time zone from
					// the desktop settings before formatting.
					incidentStartDate = TimeSyncManager.normalize(incidentStartDate, 
							TimeZone.getTimeZone("GMT"), TimeZone.getTimeZone(localTZ)); 
					// The 12-hour pattern with an AM/PM marker turns 14:05 on 3 July 2024 into
					// "07/03/2024 02:05 PM".
					SimpleDateFormat  moDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
					String incidentStartLocalDate = moDateFormat.format(incidentStartDate);
					
					Vector dataRow = new Vector();
					dataRow.addElement(originatingCog);
					dataRow.addElement(incidentNumber);
					dataRow.addElement(incidentName);
					dataRow.addElement(incidentType);
					dataRow.addElement(incidentStartLocalDate);
					dataRow.addElement(incidentDescription);
					dataRow.addElement(address);
					dataRow.addElement(incidentCity);
					dataRow.addElement(incidentState);
					dataRow.addElement(incidentZip);
					
					// Get lat and lon text using the correct display format.
					Latitude lat = new Latitude(incidentLatitude);
					Longitude lon = new Longitude(incidentLongtitude);
					dataRow.addElement(formatter.format(lat));
					dataRow.addElement(formatter.format(lon));
					// The ID goes last, in the hidden unique column 12, which the lookups in
					// findSelectedSite and isNewRecord depend on.
					dataRow.addElement(id);
					moData.addRow(dataRow);

					Coordinate coord = new Coordinate(
							incidentLongtitude.doubleValue(),
							incidentLatitude.doubleValue());

					// Rows with a (0, 0) position stay in the table but get no map symbol.
					if (!isValidCoorinate(coord.getX(), coord.getY())) {
						moLog.fine("Invalid coordinate information found for " + 
								" IncidentID = " + incidentNumber + 
								" Version = " + incidentVersion + 
								" xy = " + Double.toString(coord.getX()) + " " +
								Double.toString(coord.getY()));
					} else {
						addSite(id.longValue(), incidentLayer, coord, incidentDescription, 
								incidentName);
					}
				}

			}
		} catch (Exception e) {
			handleException(e);
		} finally {
			moData.setUpdateDisplay(true);
			if (incidentLayer != null) {
				incidentLayer.setEditable(false);
			}
		}
	}
	
	/**
	 * Stops the data refresh timer if it is running; otherwise starts it when
	 * automatic refresh is enabled in the preferences.
	 */
	public void resetDataRefeshTimer() {
		// This acts as a toggle, not a restart. If a timer exists it is only stopped. A new one is
		// started only when none exists, refresh mode is 0, and no refresh pass is running.
		if (moRefreshTimer != null) {
			moRefreshTimerTask.cancel();
			moRefreshTimer.cancel();
			moRefreshTimer = null;
			moRefreshTimerTask = null;
			moLog.fine("Stopping data refresh timmer ");
		} else if (moPreferences.getRefreshMode() == 0) {
			// While a pass is running, no timer is created and nothing schedules a later attempt.
			if (!mbIsRunning) {
				int refreshRate = (int) moPreferences.getDataRefreshRate();
				// A non-daemon timer thread keeps running until it is cancelled. The closing
				// listener and onExit both cancel it.
				moRefreshTimer = new Timer(false);
				
				moRefreshTimerTask = new TimerTask() {
					public void run() {
						moLog.fine("Running map refresh on the timer thread");
						// Runs MapRefreshTimerImpl on the timer thread so the blocking server
						// request does not hold up the event thread.
						MapRefreshTimerImpl.run();
					}
				};
				
				// Delay and period are both at least twice the slowest measured refresh. For
				// example, a rate of 5000 ms and a slowest run of 4000 ms give 8000 ms.
				moRefreshTimer.schedule(moRefreshTimerTask,
						Math.max(moElapsedTime * 2, refreshRate), // delay
						Math.max(moElapsedTime * 2, refreshRate));// perriod
				moLog.fine("Starting auto refresh timer. " +
						"Data refresh rate set to "
						+ Math.max(moElapsedTime * 2, refreshRate)
						+ " milliseconds");
			} else {
				moLog.finest("Map update thread already running. . . " +
						"waiting for thread to finish.");
			}
		} else {
			moLog.fine("Data refresh timer turned off");
		}
	}
	
	public boolean isValidCoorinate(double x, double y) {
		boolean returnVal = true;

		// Only the exact pair (0, 0) is rejected. A point with just one zero coordinate is still
		// plotted.
		if ((x == 0.0) && (y == 0.0)) {
			returnVal = false;		
		}

		return returnVal;
	}
	
	/**
	 * Plots an incident site as a point feature on the given layer.
	 */
	public synchronized void addSite(long id, Layer layer, Coordinate loc, 
			String incidentDescription, String incidentName) {
		try {
			moLog.fine("Plotting site information located at " + loc.getX() 
					+ "," +loc.getY());
				
			//create point feature
			CMIS_Point point = new CMIS_Point();
			point.setLatLon(loc);
			point.setID(id);

			point.setSymbol(moPreferences.getIcon().getImage()); 
			
			DrawableAttributes da = new DrawableAttributes();
			da.setDeleteable(false);
			da.setDescription(incidentDescription);
			da.setName(incidentName);
			da.setEditable(false);
			da.setVisible(true);
			
			point.setDrawableAttributes(da);
			
			layer.addPointFeature(point);
			
		} catch (Exception e) {
			handleException(e);
		}
	}
	
	/**
	 * Requests the summary listing of incidents with primary sites from the server
	 * and refreshes the display with the response.
	 */
		
	public synchronized void getData() {
		try {
			moFrame.setStatusText("Requesting incident and sites information ...");

			TIEOperationRequestMsg msg = new TIEOperationRequestMsg();
			msg.setDestinationID("SERVER=CENTRAL");

			Object obj = null;
			String MSG_REQ = "AllSitesSummaryMap";
			msg.setContent(MSG_REQ);
			// Notify level and incident category from the preferences filter the server's listing.
			msg.setLongProperty("notifyLevel",  moPreferences.getNotifyLevel());
			msg.setLongProperty("categoryId", moPreferences.getIncidentCategory());
			moLog.info("Requesting incidents with notify level code = " + 
					moPreferences.getNotifyLevel() + " and incident category code = " +
					moPreferences.getIncidentCategory());

			//send message to server and wait for the reply
			if (isActivated() && moProxy.getIsConnectionAlivePrecise()) {
				moFrame.setStatusText("Waiting for response from incident data server...");
				// Blocks the caller until the reply arrives or TIEConstants.MESSAGE_TIMEOUT
				// passes. A null reply means the request timed out.
				CorrelatedReplyMsg reply = moProxy.sendMessageAndWait(msg,
						TIEConstants.MESSAGE_TIMEOUT);
				if (reply != null) {
					moFrame.setStatusText("Processing  incident site response list ...");
						
					String KEY = "AllSitesSummaryMapResponse";
					// A missing response entry makes refreshDisplay fail on size(), and its own
					// catch logs the failure.
					refreshDisplay((Vector) reply.getObjectProperty(KEY));
				} else {
					moFrame.setStatusText("Not able to complete request for incident and site information.");
					moLog.info("No response data received due to message time out");
				}

			} else {
				String offlineMsg = "Service to request core incident and site information is not available in offline mode.";
				moLog.info("Request ignored. Application frame is inactive," +
						" or proxy does not have a connection to the application server");
				moFrame.setStatusText(offlineMsg);
			}
		} catch (Exception e) {
			handleException(e);
		}	
	}

	// / PROTECTED METHODS /////////////////////////////////////////////////////
	/**
	 * Locates selected site information 
	 */
	protected Vector findSelectedSite(long id) {
		Vector returnVal = new Vector();

		for (int i = 0; i < moData.getRowCount(); i++) {
			Vector vec = moData.getDataRow(i);
			// Reads the ID from position getColumnCount() - 1. This relies on the ID being the
			// last of the 13 values that refreshDisplay appends to each row.
			Long l = (Long) vec.get(moData.getColumnCount() - 1);
			
			moLog.finest("Looking for " + id + " current id " + l.longValue());
			if (l.longValue() == id) {
				// Returns a new Vector holding the same elements as the table row. When no row has
				// the id, the result is an empty Vector.
				returnVal = new Vector(vec);
				break;
			}
		}
		return returnVal;
	}
	protected boolean isNewRecord(long id) {
		boolean returnVal = true;
		for (int i = 0; i < moData.getRowCount(); i++) {
			Vector vec = moData.getDataRow(i);
			// Same last-position ID lookup as findSelectedSite. The method returns true when no
			// table row carries the id.
			Long l = (Long) vec.get(moData.getColumnCount() - 1);

			if (l.longValue() == id) {
				returnVal = false;
				break;
			}
		}
		return returnVal;
	}
	
	// / PRIVATE METHODS ///////////////////////////////////////////////////////
	/**
	 * Method to display object information
	 */
	public void showDialog(String msg, String title, int status) {
		JOptionPane.showMessageDialog(this, msg, title, status);
	}

	/**
	 * Generic exception handler
	 */
	public void handleException(Exception e) {
		// Only logs at fine level and prints the stack trace. Callers carry on after their catch
		// blocks.
		String msg = "An exeption has occured of type " + e.getClass().getName() + "\n";
		msg = msg + "The application reported the following as a possible cause for the exception: " + e.getMessage() + "\n";
		
		moLog.fine(msg);
		e.printStackTrace();
	}

	/**
	 * Set the latitude and longitude values
	 */
	public void updateCurrentPosition(int x, int y) {
		if (moMapImage != null) {
			Coordinate p = moMapImage.getLatLon(x, y);
			if (p != null) {
				moDisplayProperties.setCurrentCoordinate(p.getX(), p.getY());
				moDisplayProperties.setX(x);
				moDisplayProperties.setY(y);
				moLog.finest("Current Lat/Lon"
						+ moDisplayProperties.getCurrentCoordinate().getX() + ","
						+ moDisplayProperties.getCurrentCoordinate().getY());
			}
		}
	}

	/**
	 * Updates the display properites to match the state of the map panel
	 *  
	 */
	public void updateDisplayProperties() {
		moLog.finer("Updating map display properties");
		// Skipped while the panel returns no coordinate for pixel (0, 0).
		if(moMapImage != null && moMapImage.getLatLon(0,0) != null) {
			String dataset = moMapImage.getMapState().getCoverageName();
			int scale = moMapImage.getMapState().getMapScale();

			moLog.finer("Map scale factor changed from " + moDisplayProperties.getCurrentScale() +
				" to " + scale);
			moDisplayProperties.setCurrentScale(scale);

			moLog.finer("Map image changed from width/height " + moDisplayProperties.getDx() +
					"/" + moDisplayProperties.getDy() + "to width/height " + 
					moMapImage.getWidth() + "/" + moMapImage.getHeight());
			moDisplayProperties.setDataset(dataset);
			moDisplayProperties.setDx(moMapImage.getWidth());
			moDisplayProperties.setDy(moMapImage.getHeight());
		}		
	}

	/**
	 * Return the number of toolbar items in the toolbar
	 */
	public int getNumToolBarDesktopActions() {
		return moToolbarDesktopActions.size();
	}

	public DesktopAction getToolBarDesktopAction(int nIndex) {
		return(DesktopAction)moToolbarDesktopActions.get(nIndex);
	}

	public String getHelpID() {
		return "NatSumMap";
	}

	/**
	 * 
	 * whether or not the iframe can close at this time
	 */
	public boolean continueExiting() {
		return true;
	}

	/**
	 * Called when the interanl frame is about to be closed
	 */
	public void onExit() {
		// be sure all GUI threads are stopped and closes/completed
		// whatever GUI-related cleanup to perform
		if (moRefreshTimer != null) {
			// After this, every field the other methods use is null, so the frame must not be used
			// again once onExit has run.
			moRefreshTimer.cancel();
			moRefreshTimerTask.cancel();
			moLog.finest("Stopping refresh timer");
		}

		//refresh timer must be stopped on module exit.
		moRefreshTimer = null;
		moRefreshTimerTask = null;

		//*******************************************************************************
		//get rid of everythign else that we dont need...
		//If we dont do this there will be a memory leak everytime the user opens and
		//closes this module.
		//*******************************************************************************
		moPreferences = null;
		moDisplayProperties = null;
		moData = null;
		moMapImage = null;
		moCurrentDirectory = null;
		moFrame = null;
		moProxy = null;
		moLog = null;

		//garbige collect any managed resources
		System.gc();
	}

	/**
	 * Flag that identifies whether or not this application is being dispalyed to the
	 * user and that handling map events.
	 *
	 * @return boolean.
	 */

	public boolean isActivated() {
		return mbActivated;
	}
	
	/**
	 * set the value of the flag used to identify that this application is being dispalyed to the
	 * user and that handling map events.
	 *
	 * @param b.
	 */
	public void setActivated(boolean b) {
		mbActivated = b;
	}
	
	/************************************************************************
	 * Location timer implementation method.
	 ***********************************************************************/
	/**
	 * The actual refresh timer method. Used to refresh the data and map on a timer schedule. On completion the method
	 * records the longest run time so far (moElapsedTime), which is used as a lower bound for the refresh delay.
	 */
		final Runnable MapRefreshTimerImpl = new Runnable() {
			// Runs on the timer thread, like the threaded toolbar Refresh action, so the
			// blocking server request stays off the event thread.
			public void run() {
				// Skips a tick while an earlier pass is still marked running, so refreshes do not
				// overlap.
				if (!mbIsRunning) {
					mbIsRunning = true;
					moLog.finest("Starting call for getData() and mapDisplayRefresh()");
					long t1 = (new Date()).getTime();
					//request incident data from the server
					getData();
					mapDisplayRefresh();
					long t2 = (new Date()).getTime();
					// Wall-clock duration of one getData plus mapDisplayRefresh pass, in
					// milliseconds.
					int diff = new Long(t2 - t1).intValue();
					// Only the slowest run so far is kept, and resetDataRefeshTimer reads it only
					// when it creates a new timer. A running schedule keeps its period. For
					// example, runs of 3000 ms and then 1200 ms leave 3000, so the next timer uses
					// at least 6000 ms.
					moElapsedTime = Math.max(moElapsedTime, diff);

					moLog.finest("Ending call for getData() and mapDisplayRefresh(): " + diff + " milliseconds.");
					moLog.finest("Setting default thread delay to " + moElapsedTime + " milliseconds.");
					mbIsRunning = false;
				}
			}
		};

    /**
     * True until setLoading(false) is called. While true, resize events fetch no new map.
     */
    public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

}
