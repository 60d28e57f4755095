/*
 * Shows a server-rendered map image in a Swing panel and lets the user zoom, pan, draw, select,
 * link and delete vector features on top of it. Navigation methods send a request through the Exec
 * controller, which updates the shared MapState. refreshMap then fetches the new image, recomputes
 * the corner latitudes and longitudes, and re-projects every feature in the layer list; WMS
 * overlays follow on a background pool. MouseHandler records press and current pixels, and the
 * zoom, draw and selection methods read them on release. Feature and layer changes reach
 * registered MapListeners as clones, and a connect method must succeed before mapInit, since only
 * it creates map and exec.
 */
package org.drarimex.client.app.mapping;

import com.solviren.AutoMapCovSwitch;
import com.solviren.DisplayState;
import com.solviren.Exec;
import com.solviren.LatLng;
import com.solviren.MapState;
import com.solviren.Point;
import com.solviren.Session;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import org.drarimex.client.app.mapping.exceptions.MapServerException;
import org.drarimex.client.app.mapping.gui.LegendImageIcon;
import org.drarimex.client.app.mapping.gui.LegendImageIconDataFlavor;
import org.drarimex.common.Utilities;
import org.drarimex.common.gis.GisServiceAuthenticator;
import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;

public class ImagePanel extends JPanel implements Serializable {
	
	/**
	 * Connection parameters are kept so the reconnect method and createSession can reuse them
	 * after a failure.
	 */
	private String mapServerName;
	private String mapServerPath;        // map servers location on whatever system its running on
	private int mapServerPort;
	private String mapServerPassword;
	private String mapServerClientId;
	
	/**
	 * Settings for the optional automatic coverage switch; mapInit copies the two strings into the
	 * switch, so their setters must run before mapInit.
	 */
	private boolean useCovSwitch;
	private String autoMapCovSwitch;
	private String autoCovTextStyle;
	private String dataCoverageName;     // name of data coverage file on map server
	private String mapStyleName;         // name of map style file on map server
	/**
	 * Panel size at the last retrieveNewMap call; reInitMap passes these back to mapInit, and they
	 * stay zero until the first retrieval.
	 */
	private int mapImageWidth;
	private int mapImageHeight;
	private int verboseMode;
	
	/**
	 * View state sent with every server request and overwritten in place by the reply; null until
	 * a connect method succeeds.
	 */
	private MapState map;
    private AutoMapCovSwitch amcs;
	/**
	 * Composed frame buffer the size of the panel: paint copies the base map into it, draws
	 * overlays on top, then copies it to the screen. getLatLon and getPixel read its size.
	 */
	private Image mapImage;
	/**
	 * Latest base map from the server; retrieveNewMap first replaces it with a blank image of the
	 * panel size, then with the downloaded one.
	 */
	private Image offScreenImage;
	private Exec exec;             // controller
	private Session mwSession;     // a session
	/**
	 * Empty until mapInit creates a session; a non-empty value makes mapInit reattach to that
	 * server session instead of creating another.
	 */
	private String sessionID = ""; // for this session

	/**
	 * Top-left corner of the drag outline, recomputed on each paint during a drag.
	 */
	private int beginX;
	private int beginY;

	/**
	 * Set from the constructor, but paintOffscreen overwrites these with the drag outline's width
	 * and height.
	 */
	private int width;
	private int height;

	/**
	 * Pixel where the current press began and where the pointer is now; MouseHandler sets them and
	 * the zoom, pan, draw and selection methods read them on release.
	 */
	private int startX;
	private int startY;
	private int currentX;
	private int currentY;
	/**
	 * True from the first drag event until the release has been handled; it turns on the outline
	 * in paintOffscreen and lets performSelectionOperation commit a moved symbol.
	 */
	private boolean dragMode = false;
	/**
	 * Whether the last press landed on a feature; mouseDragged moves a symbol only when it is set.
	 */
	private boolean shapeFound = false;
	
	/**
	 * Annotation text field being edited; while it is non-null, drawAnnotation opens no second
	 * one.
	 */
	private AnnotationField af;
	
	/**
	 * Interaction mode number that decides what a mouse release does; mouseReleased holds the
	 * dispatch.
	 */
	private int mode;
	/**
	 * Drawing primitive code that drawPrimative and paintOffscreen switch on.
	 */
	private int selectedPrimitive;
	private CMIS_Shape selectedShape;
	/**
	 * Pixel vertices gathered for polygons and polylines; replaced by a new Polygon after each
	 * finished shape.
	 */
	private Polygon poly;
	
	/**
	 * Layer that new features are added to; when it is null, drawing is refused with a message.
	 */
	private Layer selectedLayer;
	/**
	 * Created by the constructor and added to layers first, so the symbol and shape searches visit
	 * it before other layers.
	 */
	private Layer workingLayer;
	
	/**
	 * Paint order follows list order, so layers added later are drawn over earlier ones.
	 */
	private ArrayList layers;            //a collection of Layer objects
	/**
	 * Panel-level lists that clearDrawLayer empties; drawing, searching and painting here use each
	 * Layer's own lists.
	 */
	private ArrayList pointFeatures;
	private ArrayList lineFeatures;
	private ArrayList polygonFeatures;
	private ArrayList selectedFeatures;  //this collection will hold all selected drawable objects
	/**
	 * Most notifications run on mapListenerThread; the delete and double-click notifications run
	 * on the caller's thread.
	 */
	private ArrayList mapListeners;      //this collection holds all currently active MapListeners
	
	/**
	 * Styling applied to features as they are drawn; changing a default affects only features
	 * drawn afterwards.
	 */
	private Color defaultFillColor = new Color(255, 0, 0);
	private Color defaultLineColor = new Color(255, 0, 0);
	private int defaultLineWidth = 2;
	/**
	 * Dash pattern for the outline shown while drawing: 10 units drawn, then 10 skipped.
	 */
	private float[] dash = {10.0f};
 
	/**
	 * Geographic corners of the current map image, refreshed after each retrieval; getLatLon,
	 * getPixel and the WMS bounding box depend on them.
	 */
	private double upperLeftLatitude;
	private double upperLeftLongitude;
	private double lowerRightLatitude;
	private double lowerRightLongitude;
	private double centerLatitude;
	private double centerLongitude;
	/**
	 * Positive height and width of the view in degrees.
	 */
	private double mapHeightInDegrees;
	private double mapWidthInDegrees;
	/**
	 * Scale requested at init and refreshed from the map state after each retrieval.
	 */
	private int scale;
	/**
	 * While true, drawPolygon keeps adding vertices instead of closing the shape.
	 */
	private boolean shiftDown = false;
	private boolean initialOpening = true;

	/**
	 * Lat/lon of the last press point, set in mousePressed.
	 */
	private Coordinate ul;
	private Coordinate lr;
	
	/**
	 * Listener notifications go to one pool and WMS downloads to the other; retrieveWMSMaps calls
	 * terminateHungThreads on the retrieval pool before queueing more work.
	 */
	private ThreadPool mapListenerThread;
	private ThreadPool mapRetrievalThread;
	/**
	 * Text of the status box that paintOffscreen draws in the top-left corner while bMessageOn is
	 * set.
	 */
	private String loadMessage    = "Loading. . .";
	/**
	 * loadMessageOff uses these, plus 10 pixels, to size the area it clears.
	 */
	private int widthOfMessage;
	private int heightOfMessage;
	private boolean bMessageOn;
	private boolean displayTransformChanged;
	protected Logger log = Logger.getLogger("CMIS");
	
	/**
	 * When true, mouse handling, checkOffscreenImage and retrieveNewMap return at once; set
	 * through setInactive.
	 */
	protected boolean mbInactive = false;
	
	/**Constructor for the ImagePanel object
	 *
	 * @param  width  initial panel width
	 * @param  height  initial panel height
	 */
    public ImagePanel(int width, int height) {
    	
        super();
        this.width = width;
        this.height = height;

        // The working layer exists from construction, so the list holds one layer before any
        // server connection.
        workingLayer = new Layer();

        layers = new ArrayList();

        pointFeatures = new ArrayList();
        lineFeatures = new ArrayList();
        polygonFeatures = new ArrayList();
        selectedFeatures = new ArrayList();
        
        mapListeners = new ArrayList();
        poly = new Polygon();
        mode = 203; // selection mode
    
        layers.add(workingLayer);
        
        setVisible(true);

        // One handler object receives both button and motion events, so both kinds share the start
        // and current pixel fields.
        MouseHandler l = new MouseHandler();
        addMouseListener(l);
        addMouseMotionListener(l);
        // componentResized uses map and exec, so a connect method must have run before the panel
        // is first resized.
        addComponentListener(new ComponentHandler());
        
        mapListenerThread = new ThreadPool();
        mapRetrievalThread = new ThreadPool();
        
        // Accepts legend icons dragged onto the map; DropTargetHandler builds a symbol from each
        // drop.
        new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetHandler());
        setFocusable(true);
    }

    /**
     * Connects to a specified map server
     * @param mapServerName Map server name
     * @param mapServerPath Map server path
     * @param mapServerPort Map server port
     * @param mapServerPassword Map server password
     * @param mapServerClientId Map server client id
     * @throws MapServerException
     */
    public void connectToServer(String mapServerName, String mapServerPath, int mapServerPort, String mapServerPassword,
    		String mapServerClientId ) throws MapServerException {
    	
    	this.mapServerName = mapServerName;
    	this.mapServerPath = mapServerPath;
        this.mapServerPort = mapServerPort;
        this.mapServerPassword = mapServerPassword;
        this.mapServerClientId = mapServerClientId;
        
        // A new controller replaces any earlier one, and the password and client id are set before
        // the liveness check.
        exec = new Exec(this.mapServerName, this.mapServerPath, this.mapServerPort);
        
        exec.setPassword(this.mapServerPassword);
        exec.setClientId(this.mapServerClientId);

        // Only a live server gets a fresh MapState and Session; sessionID is kept, so a later
        // mapInit reattaches to the old session instead of creating one.
        if (exec.isAlive()) {
            exec.setPassword(this.mapServerPassword);
            map = new MapState();
            mwSession = new Session();
            // The verbose flag is set on the Session class rather than this instance, so it
            // applies to every session in the JVM.
            Session.setVerboseConsoleOutput(true);
        }
        else {
        	throw new MapServerException("Unable to connect to map server");
        }
    }

    /**
     * Connects directly to the MapQuest servers
     * @param mapServerName Map server name
     * @param mapServerPath Map server path
     * @param mapServerPort Map server port
     * @param mapServerPassword Map server password
     * @throws MapServerException
     */
    public void connectToMapQuestServer(String mapServerName, String mapServerPath, int mapServerPort, 
    		String mapServerPassword ) throws MapServerException {

    	// Same as connectToServer except that the client id is neither stored nor sent, so
    	// mapServerClientId keeps any earlier value, which the reconnect method later passes to
    	// connectToServer.
    	this.mapServerName = mapServerName;
    	this.mapServerPath = mapServerPath;
        this.mapServerPort = mapServerPort;
        this.mapServerPassword = mapServerPassword;
        
        exec = new Exec(this.mapServerName, this.mapServerPath, this.mapServerPort);
        
        if (exec.isAlive()) {
            exec.setPassword(this.mapServerPassword);
            map = new MapState();
            mwSession = new Session();
            Session.setVerboseConsoleOutput(true);
        }
        else {
        	throw new MapServerException("Unable to connect to map server");
        }
    }
    
    /**
     * Initializes the MapState object
     * @param dataCoverageName Name of data coverage
     * @param mapStyleName Name of data style
     * @param useCovSwitch Whether to add an automatic map coverage switch to the session
     * @param pixelWidth Width of image
     * @param pixelHeight Height of image
     * @param scale Map scale
     * @param coordinate LatLon location used as the center of the map
     * @throws MapServerException
     */
    public void mapInit(String dataCoverageName, String mapStyleName, boolean useCovSwitch, int pixelWidth, 
    		int pixelHeight, int scale, Coordinate coordinate, int verbose ) throws MapServerException {
    	
    	// The view parameters are stored first so reInitMap and createSession can rebuild the same
    	// view later; coordinate X is longitude and Y is latitude.
    	this.dataCoverageName = dataCoverageName;
    	this.mapStyleName     = mapStyleName;
    	this.useCovSwitch     = useCovSwitch;
    	this.centerLatitude   = coordinate.getY();
    	this.centerLongitude  = coordinate.getX();
    	this.scale            = scale;
 
        try {
        	// map is null until a connect method succeeds; the resulting exception is caught below
        	// and rethrown as MapServerException.
        	map.init();

            // Positive requested sizes are used as given; otherwise the current panel size is
            // taken.
            if (pixelHeight > 0 && pixelWidth > 0) {
            	map.setWidthPixels(pixelWidth);
            	map.setHeightPixels(pixelHeight);
            } else {
            	map.setWidthPixels(getWidth());
            	map.setHeightPixels(getHeight());
            }
            
            // Any zero dimension forces 600 by 400 even after the panel-size branch: width 0 and
            // height 300 first take the panel size and are then overwritten here, while a negative
            // width keeps the panel size.
            if (pixelWidth == 0 || pixelHeight == 0) {
            	log.severe("Component size is 0,0; unable to create map from these parameters.\n" + toString());
            	map.setWidthPixels(600);
            	map.setHeightPixels(400);
            }
            
            map.setCenter(new LatLng(coordinate.getY(), coordinate.getX()));
            map.setCoverageName(dataCoverageName);
            map.setMapScale(this.scale);
            
        } catch (Exception e ) {
        	log.severe("An attempt to initialize map state encountered the following error" + e.getMessage() );
        	throw new MapServerException("Unable to initialize map"); 
        }
        
        // The switch takes its name and style from the fields set through setAutoMapCovSwitch and
        // setAutoCovTextStyle, and it joins the session before the map state does.
        if (useCovSwitch) {
        	amcs = new AutoMapCovSwitch();
        	amcs.init();
        	amcs.setName(this.autoMapCovSwitch);
        	amcs.setStyle(this.autoCovTextStyle);
        	mwSession.addOne(amcs);
        }

        // An empty ID creates a server session holding the map; otherwise the existing session is
        // loaded into mwSession, which is the path a reconnect followed by reInitMap takes.
        if (sessionID.compareTo("") == 0) {
            try {
            	mwSession.addOne(map);
                sessionID = exec.createSessionEx(mwSession);
            } catch (Throwable t) {
            	log.severe("An attempt to initialize map session encountered the following error" + t.getMessage() );
            	throw new MapServerException("Unable to initialize map"); 
            }
        } else {
            try {
                exec.getSessionEx(sessionID, mwSession);
            } catch (Throwable u) {
            	log.severe("An attempt to use an existing session encountered the following error" + u.getMessage() );
            	throw new MapServerException("Unable to initialize map"); 
            }
        }
    }
    
    /**
     * Reattempts a connection to the map server using stored connection parameters
     * @throws MapServerException
     */
    public void reconnectToMapQuestServer() throws MapServerException {
    	// Reuses the stored parameters through connectToServer, including the stored client id,
    	// whichever connect method was used first.
    	log.config("Reconnecting client map server connection using initial connection parameters");
    	try {
    		this.connectToServer( mapServerName, mapServerPath, mapServerPort, mapServerPassword, mapServerClientId);
    	}
    	// Pass this exception up the chain
    	catch (MapServerException e1) {
    		throw e1; 
    	}
    }
    
    /**
     * Reinitializes the map state using context parameters of the old map state
     */
    public void reInitMap() {
    	log.config("Reinitalizing map server connection using current map context parameters");
        try {
        	 // Rebuilds the view from the stored center, scale and last image size; before any
        	 // retrieval those sizes are zero, so mapInit falls back to 600 by 400. Failures are
        	 // only logged.
        	 Coordinate coordinate = new Coordinate(centerLongitude, centerLatitude);
	    	 mapInit(dataCoverageName, mapStyleName, useCovSwitch, mapImageWidth, mapImageHeight, scale, coordinate, verboseMode);
	     	}
	    catch (MapServerException e) {
	    	Logger.getLogger("CMIS").severe(
	    			"An attempt to reinitialize an existing session encountered the following error" + e.getMessage() );
	    }
    }
    
    /**
     * Create a map server session using current map context parameters
     */
    public void createSession() {
    	
    	// Creates a new server session even when sessionID is already set, then resets the local
    	// map state to the stored view at the current panel size. Failures are only logged.
    	try {
    		log.config("Createing a map server session using current client map context");
        	exec.setPassword(this.mapServerPassword);
        	exec.setClientId(this.mapServerClientId);
            sessionID = exec.createSessionEx(mwSession);
            map.init();
            map.setCoverageName(this.dataCoverageName);
            map.setCenter(new LatLng(this.centerLatitude, this.centerLongitude));
            map.setWidthPixels(this.getWidth());
            map.setHeightPixels(this.getHeight());
            map.setMapScale(this.scale);
    	} catch (Exception e ) {
    		log.severe("An attempt to create a map server session encountered the following error" + e.getMessage() );
    	}
    }

    /**
     * Methods for zooming, panning, and centering action
     *
     * @throws MapServerException
     */
    public void zoomIn() throws MapServerException {

    	// Up to three attempts: attempts++ < 3 passes for 0, 1 and 2, and the loop ends early once
    	// a request and refresh succeed. Each failure runs attemptFaultRecovery, which sleeps
    	// three seconds, so a zoom that fails every time blocks for about nine seconds plus
    	// request time.
    	int attempts = 0;
    	boolean failure = true;
    	
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	
    	while (attempts++ < 3 && failure) {    	
	        try {
	        	// The same MapState is passed as input and output, so the server's reply
	        	// overwrites the view in place.
	        	exec.zoomIn(sessionID, map, map);
	            refreshMap();
	            failure = false;
	        } catch (Exception e) {
	        	failure = true;
	            attemptFaultRecovery(e);
	        }
    	}
    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	
    	// The normal cursor is restored before this exception is thrown.
    	if (failure)
    		throw new MapServerException("Unable to zoom in.");
    }
    
    /**
     * Mirrors zoomIn, with the same three-attempt retry and recovery.
     */
    public void zoomOut() throws MapServerException {
    	
    	int attempts = 0;
    	boolean failure = true;
    	
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	    	
    	while (attempts++ < 3 && failure) {
	        try {
	        	exec.zoomOut(sessionID, map, map);
	            refreshMap();
	            failure = false;
	        } catch (Exception e) {
	        	failure = true;
	            attemptFaultRecovery(e);
	        }
    	}
    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	
    	if (failure)
    		throw new MapServerException("Unable to zoom out.");
    }

    /**
     * Uses the press and current pixels recorded by MouseHandler; the event is checked only for a
     * popup trigger.
     */
    public void zoomByRectangle(MouseEvent e) {
        
    	log.finest("Start map scale " + Integer.toString(map.getMapScale()));
        
        Point p1;
        Point p2;
        Point center;

        p1 = new Point(startX, startY);
        p2 = new Point(currentX, currentY);
        // Midpoint of the box, used when the request zooms out around it.
        center = new Point((p1.getX() + p2.getX()) / 2,
                (p1.getY() + p2.getY()) / 2);
        // A box under 3 pixels in either direction counts as a click and is ignored before the
        // cursor changes; a drag from (10,10) to (40,11) has height 1 and cancels the zoom.
        if (Math.abs(startX - currentX) < 3 || Math.abs(startY - currentY) < 3) {
            return;
        } else {
        	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                // A popup-trigger release zooms out around the box center instead of zooming into
                // the box.
                if (e.isPopupTrigger()) {
                    exec.zoomOut(sessionID, center, map, map);
                } else {
                    exec.zoomToRectangle(sessionID, p1, p2, map, map);
                }
            } catch (Exception ee) {
                log.severe("Unable to execute zoomToRectangle request");
                log.severe(ee.getMessage());
            }

            //-zoom back out when the map scale drops below 6000
            if (map.getMapScale() < 6000) {
                try {
                    // One zoom-out step around the box center is taken, and the scale is not
                    // checked again afterwards.
                    exec.zoomOut(sessionID, center, map, map);
                } catch (Exception eee) {
                    log.severe("Unable to update map session.");
                    log.severe(eee.getMessage());
                }
            }

            log.finest("End map scale " + Integer.toString(map.getMapScale()));
            
            // Unlike zoomIn, failures in this method are logged only, with no retry and no
            // attemptFaultRecovery.
            try {
                refreshMap();
            } catch (Exception eee) {
                log.severe("Unable to retrieve new map after zoom request.");
                log.severe(eee.getMessage());
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Recenters the map on the released pixel with the same three-attempt retry as zoomIn;
     * popup-trigger releases are ignored.
     */
    public void pan(MouseEvent e) throws MapServerException {
        
    	boolean failure = true;
    	int attempts = 0;
        
    	Point p;
        
        if (e.isPopupTrigger()) {
            return;
        }
        
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        while (attempts++ < 3 && failure) {
	        try {
	            p = new Point(e.getX(), e.getY());
	            exec.center(sessionID, p, map, map);
	            refreshMap();
	            failure = false;
	        } catch (Exception ee) {
	            failure = true;
	            attemptFaultRecovery(ee);
	        }
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        if (failure)
        	throw new MapServerException("Unable to pan.");
    }
    
    public void panUp() throws MapServerException {
    	
    	boolean failure = true;
    	int attempts = 0;
    	
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        while (attempts++ < 3 && failure) {
	        try {
	            // Shifts by 45 percent of the map height so part of the old view stays on screen;
	            // a 400-pixel-high map gives an offset of -180.
	            exec.pan(sessionID, 0, (int) (-map.getHeightPixels() * .45), map, map);
	            refreshMap();
	            failure = false;
	        } catch (Exception e) {
	            failure = true;
	            attemptFaultRecovery(e);
	        }
        }
    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	if (failure)
    		throw new MapServerException("Unable to pan up.");
    }
    
    public void panDown() throws MapServerException {
    	
    	boolean failure = true;
    	int attempts = 0;
       
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        while (attempts++ < 3 && failure) {
        	try {
	            // Positive offset of the same size; a 401-pixel height gives 180.45, truncated to
	            // 180 by the cast.
	            exec.pan(sessionID, 0, (int) (map.getHeightPixels() * .45), map, map);
	            refreshMap();
	            failure = false;
	        } catch (Exception e) {
	            failure = true;
	            attemptFaultRecovery(e);
	        }
        }
    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	if (failure)
    		throw new MapServerException("Unable to pan down.");
    }
    
    public void panLeft() throws MapServerException {
    	
    	boolean failure = true;
    	int attempts = 0;
   
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        while (attempts++ < 3 && failure) {
        	try {
	            // Horizontal counterpart of panUp, using 45 percent of the map width as a negative
	            // offset.
	            exec.pan(sessionID, (int) (-map.getWidthPixels() * .45), 0, map, map);
	            refreshMap();
	            failure = false;
	        } catch (Exception e) {
	            failure = true;
	            attemptFaultRecovery(e);
	        }
        }
    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	if (failure)
    		throw new MapServerException("Unable to pan left.");
    }
    
    public void panRight() throws MapServerException {
    	
    	boolean failure = true;
    	int attempts = 0;
    	           	
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        while (attempts++ < 3 && failure) {
        	try {
	            // Positive horizontal offset; an 800-pixel width gives 360.
	            exec.pan(sessionID, (int) (map.getWidthPixels() * .45), 0, map, map);
	            refreshMap();
	            failure = false;
	        } catch (Exception e) {
	            failure = true;
	            attemptFaultRecovery(e);
	        }
        }
    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	if (failure)
    		throw new MapServerException("Unable to pan right.");
    }
    
    /**
     * Centers on a coordinate without changing the cursor; latitude (Y) is passed before longitude
     * (X).
     */
    public void setAreaOfInterest(Coordinate center) throws MapServerException {
    	
    	boolean failure = true;
    	int attempts = 0;
        while (attempts++ < 3 && failure) {
	        try {
	            exec.center(sessionID, center.getY(), center.getX(), map, map);
	            refreshMap();
	            failure = false;
	        } catch (Exception e) {
	            failure = true;
	            attemptFaultRecovery(e);
	        }
        }
    	if (failure)
    		throw new MapServerException("Unable to set area of interest.");
    }
    
    public void setAreaOfInterest(Coordinate upperLeft, Coordinate lowerRight) throws MapServerException {
    	
    	boolean failure = true;
    	int attempts = 0;
    	
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    // A zero in any corner value is treated as unset, so a corner lying exactly on the equator
	    // or the prime meridian is rejected.
	    if (upperLeft.getX() == 0 || upperLeft.getY() == 0 || lowerRight.getX() == 0 || lowerRight.getY() == 0) {
	    	throw new MapServerException("Unable to set area of interest.");
	    }
	    else {   
	    	// Pads the box by 0.01 degree on every side by changing the caller's Coordinate
	    	// objects in place; upper-left (-80, 40) becomes (-80.01, 40.01).
	    	upperLeft.setX(upperLeft.getX() - 0.01);
	    	upperLeft.setY(upperLeft.getY() + 0.01);
	    	lowerRight.setX(lowerRight.getX() + 0.01);
	    	lowerRight.setY(lowerRight.getY() - 0.01);
	        LatLng ul = new LatLng(upperLeft.getY(), upperLeft.getX());
	        LatLng br = new LatLng(lowerRight.getY(), lowerRight.getX());
	        while (attempts++ < 3 && failure) {
		        try {
		            exec.zoomToRectangle(sessionID, ul, br, map, map);
		            refreshMap();
		            failure = false;
		        } catch (Exception e) {
		            failure = true;
		            attemptFaultRecovery(e);
		        }
	        }
	        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	        boolean aborted = failure;
	        if (aborted)
		        throw new MapServerException("Unable to set area of interest.");
	    }
    }
    
    /**
     * Zooms to the padded bounding box of all coordinates of the layer's features and returns
     * true, or returns false without a request when no box can be formed.
     */
    public boolean setAreaOfInterest(Layer layer) throws MapServerException {
    	
    	boolean failure = true;
    	int attempts = 0;
    	
    	Coordinate c;
    	Coordinate ul = new Coordinate();
    	Coordinate lr = new Coordinate();
    	ArrayList coords;
    	
    	ArrayList ptFeatures = layer.getFeatures();
    	
    	// An empty layer without a WMS URL returns here; an empty WMS-only layer goes on but still
    	// returns false below, because no corner gets set.
    	if (ptFeatures.size() == 0 && layer.getWMS_URL() == null) {
    		return false;
    	}
    	
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	
    	for (int i = 0; i < ptFeatures.size(); i++) {
    		coords = (ArrayList) ((CMIS_Shape) ptFeatures.get(i)).getCoordinates();
    		for (int j = 0; j < coords.size(); j++) {
    			c = (Coordinate) coords.get(j);
    			// Corner values of zero count as not yet set, so the first coordinate seeds both
    			// corners; after that upper-left keeps the smallest X and largest Y, and
    			// lower-right the largest X and smallest Y.
    			if (ul.getX() == 0 || ul.getY() == 0) { ul.setX(c.getX()); ul.setY(c.getY()); }
    			
    			if (lr.getX() == 0 || lr.getY() == 0) { lr.setX(c.getX()); lr.setY(c.getY()); }
    			
    			// With points (-80, 40) then (-75, 35), the second point leaves upper-left at
    			// (-80, 40) and moves lower-right to (-75, 35).
    			if (c.getX() < ul.getX()) ul.setX(c.getX());
    			if (c.getY() > ul.getY()) ul.setY(c.getY());
    			
    			if (c.getX() > lr.getX()) lr.setX(c.getX());
    			if (c.getY() < lr.getY()) lr.setY(c.getY());
    		}
    	}
    	// Corners still zero, for example when every coordinate lies on zero latitude or
    	// longitude, mean there is nothing to zoom to.
    	if (ul.getX() == 0 || ul.getY() == 0 || lr.getX() == 0 || lr.getY() == 0) {
    		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		return false;
    	}
    	else {   
	    	ul.setX(ul.getX() - 0.01);
	    	ul.setY(ul.getY() + 0.01);
	    	lr.setX(lr.getX() + 0.01);
	    	lr.setY(lr.getY() - 0.01);
	        LatLng upperLeft = new LatLng(ul.getY(), ul.getX());
	        LatLng lowerRight = new LatLng(lr.getY(), lr.getX());
	        while (attempts++ < 3 && failure) {
		        try {
		            exec.zoomToRectangle(sessionID, upperLeft, lowerRight, map, map);
		            refreshMap();
		            failure = false;
		        } catch (Exception e) {
		            failure = true;
		            attemptFaultRecovery(e);
		        }
	        }
	        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	        boolean aborted = failure;
	        if (aborted)
		        throw new MapServerException("Unable to set area of interest.");
	    }
    	return true;
    }
    
    /**
     * Gives the same padded bounding box as setAreaOfInterest(Layer) as a rectangle in degrees, or
     * null when the layer has no features or no usable corner.
     */
    public Rectangle2D getExtent(Layer layer) {
    	
    	if (!layer.hasFeatures()) return null;
    	
    	Coordinate c;
    	Coordinate ul = new Coordinate();
    	Coordinate lr = new Coordinate();
    	ArrayList coords;
    	
    	ArrayList polyFeatures = layer.getFeatures();
    	
    	for (int i = 0; i < polyFeatures.size(); i++) {
    		coords = (ArrayList) ((CMIS_Shape) polyFeatures.get(i)).getCoordinates();
    		// Trims each feature's coordinate list in place as a side effect.
    		coords.trimToSize();
    		for (int j = 0; j < coords.size(); j++) {
    			c = (Coordinate) coords.get(j);
    			if (ul.getX() == 0 || ul.getY() == 0) { ul.setX(c.getX()); ul.setY(c.getY()); }
    			
    			if (lr.getX() == 0 || lr.getY() == 0) { lr.setX(c.getX()); lr.setY(c.getY()); }
    			
    			if (c.getX() < ul.getX()) ul.setX(c.getX());
    			if (c.getY() > ul.getY()) ul.setY(c.getY());
    			
    			if (c.getX() > lr.getX()) lr.setX(c.getX());
    			if (c.getY() < lr.getY()) lr.setY(c.getY());
    		}
    	}
    	if (ul.getX() == 0 || ul.getY() == 0 || lr.getX() == 0 || lr.getY() == 0) {
    		return null;
    	}
    	else {   
	    	ul.setX(ul.getX() - 0.01);
	    	ul.setY(ul.getY() + 0.01);
	    	lr.setX(lr.getX() + 0.01);
	    	lr.setY(lr.getY() - 0.01);
	        LatLng upperLeft = new LatLng(ul.getY(), ul.getX());
	        LatLng lowerRight = new LatLng(lr.getY(), lr.getX());
	        
	    }
    	// X is the west longitude and Y the south latitude, with sizes in degrees: corners
    	// (-80.01, 40.01) and (-74.99, 34.99) give x -80.01, y 34.99, width 5.02 and height 5.02.
    	return new Rectangle2D.Double(ul.getX(), lr.getY(), lr.getX() - ul.getX(), ul.getY() - lr.getY());
    }
    
    /**
     * Combined bounding box of the features of every given layer; unlike the single-layer version
     * it has no WMS check, and it re-projects drawn features after a successful zoom.
     */
    public boolean setAreaOfInterest(ArrayList layers) throws MapServerException {
    	
    	boolean failure = true;
    	int attempts = 0;
    	
    	Coordinate c;
    	Coordinate ul = new Coordinate();
    	Coordinate lr = new Coordinate();
    	ArrayList coords;
    	ArrayList ptFeatures;
    	
    	for (int k = 0; k < layers.size(); k++) {
    		
    		ptFeatures = ((Layer) layers.get(k)).getFeatures();
    		for (int i = 0; i < ptFeatures.size(); i++) {
    			coords = (ArrayList) ((CMIS_Shape) ptFeatures.get(i)).getCoordinates();
    			for (int j = 0; j < coords.size(); j++) {
    				c = (Coordinate) coords.get(j);
    				if (ul.getX() == 0 || ul.getY() == 0) { ul.setX(c.getX()); ul.setY(c.getY()); }
    			
    				if (lr.getX() == 0 || lr.getY() == 0) { lr.setX(c.getX()); lr.setY(c.getY()); }
    			
    				if (c.getX() < ul.getX()) ul.setX(c.getX());
    				if (c.getY() > ul.getY()) ul.setY(c.getY());
    			
    				if (c.getX() > lr.getX()) lr.setX(c.getX());
    				if (c.getY() < lr.getY()) lr.setY(c.getY());
    			}
    		}
    	}
    	if (ul.getX() == 0 || ul.getY() == 0 || lr.getX() == 0 || lr.getY() == 0) {
    		return false;
    	}
    	else {   
	    	ul.setX(ul.getX() - 0.01);
	    	ul.setY(ul.getY() + 0.01);
	    	lr.setX(lr.getX() + 0.01);
	    	lr.setY(lr.getY() - 0.01);
	        LatLng upperLeft = new LatLng(ul.getY(), ul.getX());
	        LatLng lowerRight = new LatLng(lr.getY(), lr.getX());
	        while (attempts++ < 3 && failure) {
		        try {
		            exec.zoomToRectangle(sessionID, upperLeft, lowerRight, map, map);
		            refreshMap();
		            failure = false;
		            // Re-projects the features of every layer against the view that was just
		            // fetched.
		            updateDrawnFeatures();
		        } catch (Exception e) {
		            failure = true;
		            e.printStackTrace();
		            attemptFaultRecovery(e);
		        }
	        }
	        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	        if (failure)
		        throw new MapServerException("Unable to set area of interest.");
	    }
    	return true;
    }
    
    
    /**
     * Turns the finished drag or click into a feature according to selectedPrimitive; a code with
     * no case, such as 104, adds nothing but still repaints.
     */
    public void drawPrimative(MouseEvent event) {
        
    	switch (selectedPrimitive) {
            case 100:
            	drawRectangle(false);
                break;

            case 101:
            	drawRectangle(true);
                break;

            case 102:
            	drawEllipse(false);
                break;

            case 103:
            	drawEllipse(true);
                break;

            case 105:
            	drawPolygon();
                break;

            case 106:
            	drawLine();
                break;

            case 107:
            	drawPolyLine();
                break;

            case 108:
                // A popup-trigger release with the point primitive returns before the repaint.
                if (event.isPopupTrigger()) {
                    return;
                } else {
                	drawPoint();
                    break;
                }
                
            case 109:
            	drawAnnotation();
            	break;
      }
      repaint();
    }

    
    /**
     * Opens the info popup for whatever selectedShape holds; if it is null, nothing happens.
     */
    public void identifyShape(MouseEvent e) {
        if(selectedShape != null) {
        	displayInfoPopup(e.getX(), e.getY(), (Drawable)selectedShape);
        }
    }
    
    public void drawPoint() {
    	// The point stores both its geographic position and its pixel position at the press point.
    	Coordinate ll = getLatLon(startX, startY);
    	CMIS_Point lonelyPoint = new CMIS_Point(ll);
    	lonelyPoint.setLocation(new Point2D.Double(startX, startY));
    	lonelyPoint.getDrawableAttributes().setFillColor(defaultFillColor);
    	addPoint(lonelyPoint);
    }
    
    public void drawAnnotation() {
       	// Only one annotation field can be open; a press while one is open adds nothing.
       	if(af == null) {
    		af = new AnnotationField(this, startX, startY);
    		af.getAccessibleContext().setAccessibleName("annotation field");
      		af.getAccessibleContext().setAccessibleDescription("annootationfield");
    		this.add(af);
    		// The field is raised 12 pixels so that its 25-pixel height sits around the press
    		// point.
    		af.setBounds(startX, startY - 12, 100, 25);
    		af.setVisible(true);
    		af.requestFocus();
    	}
    }
    
    /**
     * Called with the typed text and the field's pixel position; null or empty text just closes
     * the field.
     */
    public void placeAnnotation(String s, int x, int y) {
        if ((s != null) && (s.length() > 0)) {
           	Font font = new Font("SansSerif", Font.BOLD, 12);
        	Coordinate ll = getLatLon(x, y);
        	CMIS_Annotation annotationPoint = new CMIS_Annotation(ll, s, font);
        	// The baseline moves down by half the font size, 6 pixels for size 12, so the text
        	// lands near where the field was.
        	annotationPoint.setLocation(new Point2D.Double(x, y + (font.getSize() / 2)));
        	annotationPoint.getDrawableAttributes().setFillColor(defaultFillColor);
        	addPoint(annotationPoint);
        	cancelAnnotation();
        	repaint();
        } else {
        cancelAnnotation();
        }
    }
    
    public void cancelAnnotation() {
    	// Removes the editing field and clears the reference so drawAnnotation can open another.
    	remove(af);
    	af = null;
    	repaint();
    }
    
    /**
     * This method in effect creates a rectangle and adds it to the
     * collection of selected polygon features stored in the Layer object
     *
     * @param filled  indicates if the rectangle has a fill styling to it
     */
    public void drawRectangle(boolean filled) {
        // Normalizes the drag so it works from any corner: from (50, 80) to (20, 30) gives x 20, y
        // 30, width 30 and height 50.
        int x = Math.min(startX, currentX);
        int y = Math.min(startY, currentY);
        int width = Math.abs(currentX - startX);
        int height = Math.abs(currentY - startY);
        
        // Drags of 1 pixel or less in either direction add nothing.
        if (width > 1 && height > 1) {
        	Coordinate ul = getLatLon(x, y);
        	Coordinate lr = getLatLon(x + width, y + height);
        	CMIS_Rectangle2D rect = new CMIS_Rectangle2D(ul, lr);
        	rect.setRect(x, y, width, height);
        	rect.getDrawableAttributes().setFillable(filled);
        	rect.getDrawableAttributes().setLineWidth(defaultLineWidth);
        	rect.getDrawableAttributes().setLineColor(defaultLineColor);
        	rect.getDrawableAttributes().setFillColor(defaultFillColor);
        	addPolygon(rect);
        }
    }
    
    
    /**
     * This method in effect creates a line feature and adds it to the
     * collection of selected line features stored in the Layer object.
     */
    public void drawLine() {
    	
    	int width  = Math.abs(currentX - startX);
    	int height = Math.abs(currentY - startY);
    	
    	// A line is dropped only when both extents are under 3 pixels, so a purely horizontal or
    	// vertical line is kept.
    	if (width < 3 && height < 3 ) {
    		return;
    	}
    	else {
  
    		Coordinate first = getLatLon(startX, startY);
    		Coordinate second = getLatLon(currentX, currentY);
    	
    		// The line keeps its geographic end points for re-projection and its pixel end points
    		// for drawing.
    		CMIS_Line2D line = new CMIS_Line2D(first, second);

    		line.setLine(startX, startY, currentX, currentY);
    		line.getDrawableAttributes().setLineWidth(defaultLineWidth);
    		line.getDrawableAttributes().setLineColor(defaultLineColor);
            addLine(line);
    	}
    }
    
    /**
     * This method in effect creates an ellipse and adds it to the
     * collection of selected polygon features stored in the Layer object
     *
     * @param filled  indicates if the ellipse has a fill styling to it
     */
    public void drawEllipse(boolean filled) {
        // Same normalization and 1-pixel threshold as drawRectangle; the ellipse fills the dragged
        // box.
        int x = Math.min(startX, currentX);
        int y = Math.min(startY, currentY);
        int width = Math.abs(currentX - startX);
        int height = Math.abs(currentY - startY);

        if (width > 1 && height > 1) {
            Coordinate ul = getLatLon(x, y);
            Coordinate lr = getLatLon(x + width, y + height);
            
            CMIS_Ellipse2D ellip = new CMIS_Ellipse2D(ul, lr);
            ellip.setFrame(x, y, width, height);
            ellip.getDrawableAttributes().setFillable(filled);
            ellip.getDrawableAttributes().setLineWidth(defaultLineWidth);
            ellip.getDrawableAttributes().setLineColor(defaultLineColor);
            ellip.getDrawableAttributes().setFillColor(defaultFillColor);
            addPolygon(ellip);
            
        }
    }
    
    public void drawPolyLine() {//draw polyline
    	
    	boolean diffY = false;
    	boolean diffX = false;
    	
    	ArrayList points = new ArrayList();
    	CMIS_Polyline multiLine = new CMIS_Polyline();
    	
    	// Checks whether the collected vertices vary in both X and Y; a path that stays on one row
    	// or column becomes a straight line from the press point to the current point instead.
    	for (int i = 0; i < poly.npoints; i++) {
    		if (poly.xpoints[i] != poly.xpoints[0]) diffX = true;
    		if (poly.ypoints[i] != poly.ypoints[0]) diffY = true;
    	}
    	if (!diffX || !diffY) {
    		drawLine();
    	}
    	else {
    		for (int i = 0; i < poly.npoints; i++) {
    			// Pixel vertices drive drawing, and the matching lat/lon points let the shape be
    			// re-projected after a zoom or pan.
    			multiLine.addPoint(poly.xpoints[i], poly.ypoints[i]);
    			points.add(getLatLon(poly.xpoints[i], poly.ypoints[i]));
    		}
    		multiLine.setCoordinates(points);
    		multiLine.getDrawableAttributes().setLineWidth(defaultLineWidth);
    		multiLine.getDrawableAttributes().setLineColor(defaultLineColor);
    		// Polylines are stored with the polygon features, so FindShape, not FindLine, picks
    		// them up.
    		addPolygon(multiLine);
    	}
    	// The vertex buffer is reset in both branches so the next drag starts empty.
    	poly = new Polygon();
    }
    
    
    /**
     * This method in effect creates a polygon and adds it to the 
     * collection of selected polygon features stored in the Layer object.
     */
    public void drawPolygon() {
    	// While shift is held, each release adds the current pixel as a vertex; a release without
    	// shift closes the shape.
    	if (shiftDown) {
    		poly.addPoint(currentX, currentY);
    	} else {
    	    // Fewer than three vertices cannot form a polygon, so they are discarded.
    	    if (poly.npoints < 3) { 
    	        poly = new Polygon();
    	        return;
    	    }
    	    // Repeats the first vertex to close the ring, so a triangle is stored with four
    	    // points.
    	    poly.addPoint(poly.xpoints[0], poly.ypoints[0]);
    	    
    	    ArrayList points = new ArrayList();
    	    CMIS_Polygon polygon = new CMIS_Polygon();
    	    
    	    for (int i = 0; i < poly.npoints; i++) {
    	    	polygon.addPoint(poly.xpoints[i], poly.ypoints[i]);
    	    	points.add(getLatLon(poly.xpoints[i], poly.ypoints[i]));
    	    }
    	    polygon.setCoordinates(points);
    	    polygon.getDrawableAttributes().setLineWidth(defaultLineWidth);
    	    polygon.getDrawableAttributes().setLineColor(defaultLineColor);
    	    polygon.getDrawableAttributes().setFillColor(defaultFillColor);
    	    
    	    addPolygon(polygon);
    	    poly = new Polygon();
    	}
    }
    
    public void displayInfoPopup(int x, int y, Drawable drawable) {
    	
    	InfoJPopupMenu infoMenu = new InfoJPopupMenu(this, drawable);
    	infoMenu.show(this, x, y);
    
    }
    
    /**
     * Method for displaying general information message to the user
     * @param title
     * @param msg
     */
    public void displayInformationMessage(String title, String msg) {
    	
    	JOptionPane.showMessageDialog(null, msg, title, JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Sends a shape built elsewhere to the matching add method: points to the point list, the area
     * and polyline types to the polygon list, and any other type to the line list.
     */
    public void addShape(CMIS_Shape shape) {
    	
    	if (shape instanceof CMIS_Point) {
    		addPoint((CMIS_Point)shape);
    	} else if (shape instanceof CMIS_Ellipse2D || shape instanceof CMIS_Polygon || shape instanceof CMIS_Polyline || shape instanceof CMIS_Rectangle2D) {
    		addPolygon((Shape)shape);
    	} else {
    		addLine((Shape)shape);
    	}
    	// Re-projects every feature so the new shape's pixel position matches the current view.
    	updateDrawnFeatures();
    }
    
    /**
     * Refuses with a message when the selected layer is missing, hidden or read-only; otherwise
     * adds, repaints and queues an onShapeAdded notification.
     */
    public void addPolygon(Shape shape) {
    	
    	if(checkLayerBusinessLogic(selectedLayer) ) return;
    	selectedLayer.addPolygonFeature(shape);
    	repaint();
    	addShape((CMIS_Shape)shape, true);
    }
    
    
    public void addLine(Shape line) {
    	
    	if(checkLayerBusinessLogic(selectedLayer) ) return;
    	selectedLayer.addLineFeature(line);
    	repaint();
    	addShape((CMIS_Shape)line, true);
    }
    
    
    /**
     * Points, annotations included, follow this path with the same layer checks.
     */
    public void addPoint(CMIS_Point point) {
    	
    	if(checkLayerBusinessLogic(selectedLayer) ) return;
    	selectedLayer.addPointFeature(point);
    	repaint();
    	addShape(point, true);
    }
    
    /**
     * Returns true when the add must be blocked, after telling the user why; the checks run null,
     * hidden, then not editable, so only the first problem is shown.
     */
    public boolean checkLayerBusinessLogic(Layer selectedLayer) {
    	
    	if (selectedLayer == null)
    	{
    		displayInformationMessage("Information", "Please select an active layer.");
    		return true;
    	}
    	
    	if (!selectedLayer.isVisible()) 
    	{
    		displayInformationMessage("Information", "The selected layer is not visible.");
    		return true;
    	}
    	
    	if (!selectedLayer.isEditable()) 
    	{
    		displayInformationMessage("Information", "You do not have permission to add to the selected layer");
    		return true;
    	}
    	return false;
    }
    
    
    /**
     * Points and annotations are tried first, then lines, then polygon-list shapes, so a symbol
     * sitting on an area is picked over the area.
     */
    public CMIS_Shape findShape(int mouseX, int mouseY) {
    	
    	CMIS_Point point = FindSymbol(mouseX, mouseY);
    	if (point != null) {
    		return point;
    	}
    	CMIS_Shape line = (CMIS_Shape) FindLine(mouseX, mouseY);
    	if (line != null) {
    		return line;
    	}
    	CMIS_Shape shape = (CMIS_Shape) FindShape(mouseX, mouseY);
    	if (shape != null) {
    		return shape;
    	}
    	return null;
    }
    
    
    public CMIS_Point FindSymbol(int mouseX, int mouseY) {
        
    	Layer layer;
    	CMIS_Point point;
    	CMIS_Shape shape;
    	CMIS_Annotation anno;
    	int xPos;
    	int yPos;
    	
    	// Layers are scanned in list order and the first hit wins, so a point in an earlier layer
    	// beats one in a later layer at the same spot.
    	for (int i = 0; i < layers.size(); i++) {
        	layer = (Layer) layers.get(i);
        	//loops backwards through the features so the most recently added are picked first
	        for (int j = layer.getPointFeatures().size()-1; j > -1; j--) {
	        	shape = (CMIS_Shape) layer.getPointFeatures().get(j);
		        if (shape instanceof CMIS_Annotation) {
		        	anno = (CMIS_Annotation) shape;
		        	//bounding box of the string
		        	if ((new Rectangle((int) anno.getX(), (int) anno.getY() - anno.getHeight(), anno.getWidth(), anno.getHeight())).contains(mouseX, mouseY) && anno.getDrawableAttributes().isVisible()) {
		        		return anno;
		        	}
		        } 
		        else {
		        	point = (CMIS_Point) shape;
		        	// Symbols are centered on their location: a 16-pixel symbol at (100, 100)
		        	// covers pixels 92 to 107 on each axis.
		        	xPos = (int) point.getX() - (point.getWidth() / 2);
		        	yPos = (int) point.getY() - (point.getHeight() / 2);
		        	if ((new Rectangle(xPos, yPos, point.getWidth(), point.getHeight())).contains(mouseX, mouseY) && point.getDrawableAttributes().isVisible()) {
		        		return point;
		        	}
		        }
	        }
      
      }
	  return null;
    }
    
    
    public Shape FindShape(int mouseX, int mouseY) {
        
    	Layer layer;
    	// A 4 by 4 box centered on the pointer gives a two-pixel tolerance, so thin outlines can
    	// still be clicked.
    	Rectangle2D.Double hitBox = new Rectangle2D.Double(mouseX - 2, mouseY - 2, 4, 4);
    	Shape shape;
    	
    	for (int i = 0; i < layers.size(); i++) {
        	layer = (Layer) layers.get(i);
	        for (int j = layer.getPolygonFeatures().size()-1; j > -1; j--) {
	        	shape = (Shape) layer.getPolygonFeatures().get(j);
	        	if (shape.intersects(hitBox) && ((Drawable)shape).getDrawableAttributes().isVisible()) {
	        		return shape;
	        	}
	        }
      }
	  return null;
    }
    
    
    public Shape FindLine(int mouseX, int mouseY) { 
        
    	Layer layer;
    	Rectangle2D.Double hitBox = new Rectangle2D.Double(mouseX - 2, mouseY - 2, 4, 4);
    	Line2D.Double line;
    	
    	for (int i = 0; i < layers.size(); i++) {
        	layer = (Layer) layers.get(i);
        	//loops backwards through the features so the most recently added are picked first
	        for (int j = layer.getLineFeatures().size()-1; j > -1; j--) {
	        	// Entries in a line list are cast to Line2D.Double, so any other type there throws
	        	// ClassCastException.
	        	line = (Line2D.Double) layer.getLineFeatures().get(j);
	        	if ( hitBox.intersectsLine(line) && ((Drawable)line).getDrawableAttributes().isVisible() ) {
	        		return line;
	        	}
	        }
      }
	  return null;
    }
    
    /**
     * Moves only the pixel location while dragging; performSelectionOperation updates the
     * geographic position on release. selectedShape must be a CMIS_Point here.
     */
    public void moveSymbol(int x, int y) {
    	if (((CMIS_Point) selectedShape).getDrawableAttributes().isEditable()) {
	    	((CMIS_Point) selectedShape).setLocation(x, y);
    	}
    }
    
    
    
    /**
     * Unhighlights each selected drawable, skipping nulls, then swaps in a new list, so a list
     * obtained earlier from getSelection keeps its old entries.
     */
    public void clearSelection() {
    	Drawable drawable;
    	
    	if (!selectedFeatures.isEmpty()) {
    		for (int i = 0; i < selectedFeatures.size(); i++) {
        		drawable = (Drawable) selectedFeatures.get(i);
        		if (drawable != null) {
        			drawable.getDrawableAttributes().setHighlighted(false);
        		}
        	}
    	}
    	selectedFeatures = new ArrayList();
    }
    
    
    public void addSelection(CMIS_Shape shape) {
    	
    	// Duplicates are ignored, so a shape appears at most once.
    	if (selectedFeatures.contains(shape)) {
    		return;
    	} else {
    		selectedFeatures.add(shape);
    	}
    }
    
    
    public void removeSelection(CMIS_Shape shape) {
    	
    	if (selectedFeatures.contains(shape)) {
    		selectedFeatures.remove(shape);
    	}
    }
    
    public ArrayList getSelection() {
    	return selectedFeatures;
    }
    
    
    /**
     * A plain left click replaces the selection with the pressed shape, a control-click adds it,
     * and any other click that hit nothing clears the selection.
     */
    public void updateShapeSelection(MouseEvent event) {
    	
        //left mouse selection
        if (SwingUtilities.isLeftMouseButton(event) && !event.isControlDown()) {
        	System.out.println("Creating a new selection...");
        	clearSelection();
   			// selectedShape can be null here when the press hit nothing, so a null entry can be
   			// added; clearSelection skips it.
   			addSelection(selectedShape);
        }
        //selection is a ctrl+left mouse click
        else if (event.isControlDown()) {
        	System.out.println("Adding to an exising selection...");
        	addSelection(selectedShape);
        }
        else if (!shapeFound && !event.isControlDown()) {
        	System.out.println("Clearing existing selection...");
        	clearSelection();
        }
    }
    
    
    public void performSelectionOperation(MouseEvent e) {
    	
    	Coordinate c;
    	
    	// Commits a symbol drag: the released pixel is turned into lat/lon, written into the
    	// point's stored coordinate, and reported through updateShape. Non-point shapes and
    	// read-only symbols are left unchanged.
    	if (dragMode) {
    		c = getLatLon(e.getX(), e.getY());
    		// symbol selected then dragged to new location
    		if (selectedShape instanceof CMIS_Point) {
    			if (((Drawable)selectedShape).getDrawableAttributes().isEditable()) {
    				((CMIS_Point) selectedShape).getLatLon().setX(c.getX());
    				((CMIS_Point) selectedShape).getLatLon().setY(c.getY());
    				updateShape(selectedShape, true);
    			}
    		}	
    	}
    }
    
    
    /**
     * Lets the user attach a link to the selected symbol by typing it or browsing for a file, then
     * queues listener notification when notify is set; nothing happens unless selectedShape is a
     * point.
     */
    public void linkIcon(boolean notify) {
    	
    	String msg = null;
    	Object myChoices[] = {"OK", "Cancel", "Browse"};

    	JPanel myContentPane = new JPanel();
    	myContentPane.setSize(75, 60);
    	JTextField myField = new JTextField();
    	JLabel myFieldLabel = new JLabel("Type the name of a program, folder, document or Internet resource"); 
    	myFieldLabel.setText("Type the name of a program, folder, document or Internet resource");
    	myFieldLabel.setLabelFor(myField);
    	myField.getAccessibleContext().setAccessibleDescription("input for link");
  	    myContentPane.setLayout(new BorderLayout());
  	    myContentPane.add(BorderLayout.NORTH, myFieldLabel);
  	    myContentPane.add(BorderLayout.SOUTH, myField);

    	if (selectedShape instanceof CMIS_Point) {

    		msg = ((CMIS_Point)selectedShape).getDrawableAttributes().getLink();
    		myField.setText(msg);
    		JOptionPane myOptionPane = new JOptionPane(myContentPane, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, null, myChoices, myChoices[0]);
    		JDialog myDialog = myOptionPane.createDialog(this, "Link");
    		myDialog.getAccessibleContext().setAccessibleName("link");
    		myDialog.getAccessibleContext().setAccessibleDescription("link dialog");
    		myDialog.show();
    		Object selectedValue = myOptionPane.getValue();
    		
    		// Closing the dialog yields a null value, handled like Cancel.
    		if ( selectedValue == null || selectedValue.equals("Cancel") ) {
    			return;
    		}
    		else if ( selectedValue.equals("OK") ) {
    			msg= myField.getText();
    		}
    		else if ( selectedValue.equals("Browse") ) {
    			msg = getLink();
    		}
    		
    		// A cancelled Browse leaves msg null and returns before the link changes.
    		if (msg == null) return;
    		((CMIS_Point)selectedShape).getDrawableAttributes().setLink(msg);
    		AsyncAction action = new AsyncAction() {
            	public void onActionInvoked() {
            		// Each listener gets its own clone, made when the action runs on the listener
            		// pool.
            		if (notify) {
            			for(int i=0; i<mapListeners.size(); i++) {
            				((MapListener)mapListeners.get(i)).onSymbolLinkAction((CMIS_Shape) selectedShape.clone());
            			}
            		}
            	}
       
            };
            mapListenerThread.invokeAction(action);
   		}
    }

    public String getLink() {
    	
        String filename = null;
        String directory = null;
        
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Link");
        chooser.setApproveButtonText("Link");
        
        int returnVal = chooser.showOpenDialog(this);
        
        // Writes the chooser's last folder into the user.home system property for this JVM,
        // whether or not a file was chosen.
        System.setProperty("user.home", chooser.getCurrentDirectory().getAbsolutePath());
        
        if (returnVal == JFileChooser.APPROVE_OPTION) {
        	File file = chooser.getSelectedFile();
        	File dir = chooser.getCurrentDirectory();
	        if (file != null) {
	        	filename = file.getName();
	            directory = dir.getAbsolutePath();        
	        }
        }
        if (directory != null && filename != null) {
        	// The folder and file name are joined with a backslash.
        	return (directory + "\\" + filename);
        } else {
        	return null;
        }
    }
    
    
    /**
     * Removes the shape from the first layer whose matching list holds it; if that layer is
     * read-only, a message is shown and the method returns before repaint and notification.
     */
    public void deleteShape(Drawable shape, boolean notify) {
    	
    	Layer layer;
    	
    	for (int i = 0; i < layers.size(); i++) {
        	layer = (Layer) layers.get(i);
        	// The list searched depends on type, points, plain lines, and everything else in the
        	// polygon list, matching where addShape stores them.
        	if (shape instanceof CMIS_Point) {
        		if (layer.getPointFeatures().contains(shape)) {
        			if (!layer.isEditable()) {
        				displayInformationMessage("Information", "The layer this shape belongs to is not editable");
        				return;
        			}
        			layer.getPointFeatures().remove(shape);
        			break;
        		}
        		else continue;
        	}
        	else if (shape instanceof CMIS_Line2D ){
        		if (layer.getLineFeatures().contains(shape)) {
        			if (!layer.isEditable()) {
        				displayInformationMessage("Information", "The layer this shape belongs to is not editable");
        				return;
        			}
        			layer.getLineFeatures().remove(shape);
        			break;
        		}
        		else continue;
        	}
        	else {
        		if (layer.getPolygonFeatures().contains(shape)) {
        			if (!layer.isEditable()) {
        				displayInformationMessage("Information", "The layer this shape belongs to is not editable");
        				return;
        			}
        			layer.getPolygonFeatures().remove(shape);
        			break;
        		}
        		else continue;
        	}
      }
      repaint();
      // Listeners are called directly on this thread, unlike the queued notifications, and are
      // told even when no layer held the shape.
      if (notify) {
          	for (int i = 0; i < mapListeners.size(); i++) {
          		((MapListener)mapListeners.get(i)).onShapeDeleted((CMIS_Shape)((CMIS_Shape)shape).clone());
          	}
      }
    }

    
    public void identify(MouseEvent e) {
		if (e.isPopupTrigger()) {
		}
    }
    
    
    public void identifyFeature(MouseEvent e) {
    	
    }
    
    /**
     * Utility methods for setting the map and container states
     * @param primative the selected drawing primitive
     */
    public void setPrimitive(int primative) {
        selectedPrimitive = primative;
    }

    
    public void setMode(int m) {
        mode = m;
    }
    
    /**
     * The layer need not be in layers; new features go into whatever layer is set here.
     */
    public void setSelectedLayer(Layer selectedLayer) { 
    	this.selectedLayer = selectedLayer;
    }
    
    /**
     * Clears the panel-level lists and the working layer only; features in other layers remain.
     */
    public void clearDrawLayer() {
    	pointFeatures.clear();
    	lineFeatures.clear();
    	polygonFeatures.clear();
    	workingLayer.clearFeatures();
    	repaint();
    }
    
    public void setShiftDown(boolean bShiftDown) {
    	 shiftDown = bShiftDown; 
    }
    
    /**
     * Kept in insertion order with duplicates allowed, so a listener added twice is notified
     * twice.
     */
    public void addMapListener(MapListener mapListener) {
    	mapListeners.add(mapListener);
    }
    
    public void removeMapListener(MapListener mapListener) {
    	mapListeners.remove(mapListener);
    }
    
    /*Map add-ons...not implemented yet*/
    public Coordinate geoCode(PostalAddress address) {
        return null;
    }

    public PostalAddress reverseGeoCode(Coordinate coordinate) {
        return null;
    }
    
    public Image getMapImage() {
    	return mapImage;
    }

    /**
     * Recreates mapImage when it is missing or its size no longer matches the panel, with at least
     * 1 by 1 pixels since an image needs a positive size; the new buffer starts blank.
     */
    public synchronized void checkOffscreenImage() {
        Dimension d = getSize();
        if(mbInactive) return;
        if(mapImage != null) {
            }
        if (mapImage == null || mapImage.getWidth(null) != d.width ||
            mapImage.getHeight(null) != d.height){

        	mapImage = createImage(getWidth()<=0 ? 1 : getWidth(), getHeight()<=0 ? 1 : getHeight()); //must be called after frame is visible.
        }
    }
    
    /**
     * Converts the pixel corners (0,0) and (width,height) to lat/lon through the controller, takes
     * center and scale from the map state, and re-projects every feature. Spans use max minus min,
     * so they stay positive whatever the corner order.
     */
    public void updateSpatialConstraints() {
    	
        DisplayState displayState = new DisplayState();
        displayState.init();
        
        int width = this.getWidth();
        int height = this.getHeight();
        
        Point upperLeft = new Point(0, 0);
        Point lowerRight = new Point(width, height);
        LatLng latLon = new LatLng();
        LatLng latLon2 = new LatLng();
        try {
            exec.pixToLL(upperLeft, latLon, map, displayState);
            exec.pixToLL(lowerRight, latLon2, map, displayState);
            upperLeftLatitude  = latLon.getLatitude();
            upperLeftLongitude = latLon.getLongitude();
            lowerRightLatitude  = latLon2.getLatitude();
            lowerRightLongitude = latLon2.getLongitude();
            centerLatitude = map.getCenter().getLatitude();
            centerLongitude = map.getCenter().getLongitude();
            mapHeightInDegrees = Math.max(upperLeftLatitude, lowerRightLatitude) - Math.min(upperLeftLatitude, lowerRightLatitude);
            mapWidthInDegrees = Math.max(upperLeftLongitude, lowerRightLongitude) - Math.min(upperLeftLongitude, lowerRightLongitude);
            scale = map.getMapScale();
            updateDrawnFeatures();
        }
        
        catch(Exception ex) {
        	log.severe("Attempt to connect to map server failed Exception: " + Utilities.getStackTrace(ex));
        }
        
    }

    /**
     * Calls transForm(this) on every feature of every layer, polygons then lines then points; an
     * exception from one feature stops the rest of the pass and is only printed.
     */
    public void updateDrawnFeatures() {
    	try {
	    	for (int i = 0; i < layers.size(); i++) {
	        	Layer layer = (Layer) layers.get(i);
	  		 	for (int j = 0; j < layer.getPolygonFeatures().size(); j++) {
	  		 		((Drawable)layer.getPolygonFeatures().get(j)).transForm(this);
	  			}
	  			for (int j = 0; j < layer.getLineFeatures().size(); j++) {
	  				((Drawable)layer.getLineFeatures().get(j)).transForm(this);
	  			}
	    		for (int j = 0; j < layer.getPointFeatures().size(); j++) {
	    			((Drawable)layer.getPointFeatures().get(j)).transForm(this);
	    		}
	      }
    	}
    	catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }

    public CMIS_Shape getSelectedShape() {
    	return selectedShape;
    }
    
    /**
     * Linear interpolation inside the current corners, using the size of mapImage: with longitudes
     * -80 to -70 and latitudes 40 to 35 on a 600 by 400 image, (300, 200) gives 60 and 80 pixels
     * per degree and returns (-75, 37.5).
     */
    public Coordinate getLatLon(int xPixels, int yPixels) {
    	
    	Coordinate location = new Coordinate();
    	try {
    		try {
    			Dimension panelSize  = new Dimension(mapImage.getWidth(null), mapImage.getHeight(null));
    			double ulLongitude   = upperLeftLongitude;
    	   		double lrLongitude   = lowerRightLongitude;
    			double ulLatitude    = upperLeftLatitude;
    			double lrLatitude    = lowerRightLatitude;
    			double longitude;
    			double latitude;
	    		
    			// When the view crosses the 180th meridian, the west edge is lowered by 360 so the
    			// span stays positive: west 170 and east -170 become -190 and -170, a span of 20
    			// degrees.
    			if (ulLongitude > lrLongitude) {
		    		ulLongitude -= 360;
		    	}    			
    			double longitudinalSpan   = lrLongitude - ulLongitude;
    			double latitudinalSpan    = ( ulLatitude -  lrLatitude );
    			double pixelsPerLatDegree = panelSize.height / latitudinalSpan;
    			double pixelsPerLonDegree = panelSize.width  / longitudinalSpan;
    			latitude  = ulLatitude  + (( 0.00 - yPixels ) / pixelsPerLatDegree);
    			longitude = ulLongitude + (( xPixels  - 0.00 ) / pixelsPerLonDegree);
    			if (ulLongitude > lrLongitude) {
    				longitude += 360;
    			}
    			location = new Coordinate(longitude, latitude);
    		}
    		catch(Exception ex) {
    			// A missing mapImage or any other error leaves the default-constructed Coordinate
    			// as the result.
    			log.severe("Error in transforming pixel coordinates to Latitude/Longitude location. " + ex.getMessage());
    		}
    	}
    	catch(Throwable t) {
    		// Do nothing
    	}
    	return location;
    }
    
    /**
     * Inverse of getLatLon with the same corners, spans and meridian shift: on that example view
     * (-75, 37.5) maps back to (300, 200). Errors return (0, 0).
     */
    public Point2D.Double getPixel(Coordinate location) {
    	
    	Point2D.Double pixLocation = new Point2D.Double(0,0);
    	
    	try {
    		try {
		    	Dimension panelSize   = new Dimension(mapImage.getWidth(null), mapImage.getHeight(null));
		    	double ulLongitude    = upperLeftLongitude;
		   		double lrLongitude    = lowerRightLongitude;
		   		double ulLatitude     = upperLeftLatitude;
		   		double lrLatitude     = lowerRightLatitude;
		    	double pixelsPerLonDegree;
	    		double pixelsPerLatDegree;
		    	double pixelLatitude;
		    	double pixelLongitude;
		    	double longitudinalSpan;
		    	double latitudinalSpan;
		    	double longitude = location.getX();
		    	double latitude = location.getY();
		    	
		    	if (ulLongitude > lrLongitude) {
		    		ulLongitude -= 360;
		    	}
		    	longitudinalSpan   = ( lrLongitude - ulLongitude );
		    	latitudinalSpan    = ( ulLatitude  - lrLatitude  );
	    		pixelsPerLatDegree = panelSize.height / latitudinalSpan;
	    		pixelsPerLonDegree = panelSize.width  / longitudinalSpan; 
		    	pixelLatitude  = 0.00 + (( ulLatitude  - latitude  ) * pixelsPerLatDegree);
		    	pixelLongitude = 0.00 + (( longitude   - ulLongitude ) * pixelsPerLonDegree);
		    	pixLocation = new Point2D.Double(pixelLongitude, pixelLatitude);
    		}
	    	catch(Exception ex) {
	    		log.severe("Error in transforming Latitude/Longitude location to pixel coordinates " + ex.getMessage());
	    	}
    	}
    	catch(Throwable t) {
    		//Do nothing
    	}
    	return pixLocation;
    }
    
    /**
     * Retrieval failures are logged and swallowed, so the retry loops of the navigation methods
     * repeat only when the server request itself throws.
     */
    public void refreshMap() {
    	
    	try {
    		retrieveNewMap();
    	}
    	catch(Exception ex) {
    		log.severe(Utilities.getStackTrace(ex));
    	}
    }

    public ArrayList getLayers() {
    	return layers;
    }
    
    /**
     * Queues the notification on the listener pool and returns at once; with notify false an empty
     * action is still queued. Each listener receives a separate clone made when the action runs.
     */
    public void addShape(CMIS_Shape shape, boolean notify) {
    	
    	AsyncAction action;
        action = new AsyncAction() {
        	public void onActionInvoked() {
        		if (notify) {
        			for(int i=0; i<mapListeners.size(); i++) {
        				((MapListener)mapListeners.get(i)).onShapeAdded((CMIS_Shape) shape.clone());
        			}
        		}
        	}
       
        };
        mapListenerThread.invokeAction(action);
    }
    
    /**
     * Same queued, clone-per-listener pattern as addShape, reporting onShapeUpdated.
     */
    public void updateShape(CMIS_Shape shape, boolean notify) {	
    	
    	AsyncAction action;
        action = new AsyncAction() {
        	public void onActionInvoked() {
        		if (notify) {
        			for(int i=0; i<mapListeners.size(); i++) {
        				((MapListener)mapListeners.get(i)).onShapeUpdated((CMIS_Shape)shape.clone());
        			}
        		}
        	}
       
        };
        mapListenerThread.invokeAction(action);
    }
    
    /**
     * Makes every non-personal layer read-only, so only personal layers still accept added or
     * deleted features.
     */
    public void disableAllLayersAndShapes() { 
        
        ArrayList layers = getLayers();
        Layer l;
        for(int i=0; i<layers.size(); i++) {
        	l = (Layer)layers.get(i);
        	if(!l.isPersonal()) {
        		l.setEditable(false);
        	}
        }
        repaint();
    }
    
    /**
     * Linear search by ID that returns the first match; l is reset to null after each miss, so
     * finishing the loop yields null.
     */
    public Layer getLayer(long layerID) {

        Layer l = null;
        ArrayList layers = getLayers();
        Iterator iter = layers.iterator();
        
        while(iter.hasNext()) {
            
            l = (Layer)iter.next();	
            
            if(l.getID() == layerID) break;
            l = null;
	        
        }
        
        return l;        
        
    }
    
    /**
     * Appends the layer so it paints above the others, starts a WMS download when it has a
     * non-empty URL and no imagery yet, re-projects features, repaints, then queues onLayerAdded.
     */
    public void addLayer(Layer layer, boolean notify) {
    	layers.add(layer);
    	
   		if(layer.getWMS_URL() != null && !layer.getWMS_URL().equals("") && layer.getImagery() == null ) {
   			retrieveWMSMaps();
    	}
   		
   		updateDrawnFeatures();
   		repaint();
    	AsyncAction action;
        action = new AsyncAction() {
        	public void onActionInvoked() {
        		if (notify) {
        			for(int i=0; i<mapListeners.size(); i++) {
        				((MapListener)mapListeners.get(i)).onLayerAdded((Layer) layer.clone());
        			}
        		}
        	}
       
        };
        mapListenerThread.invokeAction(action);
    }
    
    /**
     * Replaces the list entry equal to the given layer, keeping its position and so its paint
     * order; an unknown layer is ignored and no notification is sent.
     */
    public void updateLayer(Layer layer, boolean notify) {
    	
    	Logger.getLogger("CMIS").finest("Updating layer " + layer.getName() + " owned by " + Long.toString(layer.getOwnerId()));
    	try {
        	int i = layers.indexOf(layer);
        	if (i == -1) return;
        	layers.set(i, layer);
        	// selectedLayer is repointed to the new object so later drawing goes into the updated
        	// layer, not the replaced one.
        	if (selectedLayer != null && selectedLayer.equals(layer)) {
        		selectedLayer = layer;
        	}
        	
        	// A layer arriving with a WMS URL but no imagery triggers a fresh download.
        	if(layer.getWMS_URL() != null && !layer.getWMS_URL().equals("") && layer.getImagery() == null) {
        		retrieveWMSMaps();
        	}
        	
    	} catch (Exception e) {
    		System.out.println(e.getMessage());
    		return;
    	}

        AsyncAction action;
        action = new AsyncAction() {
        	public void onActionInvoked() {
        		if (notify) {
        			for(int i=0; i<mapListeners.size(); i++) {
        				((MapListener)mapListeners.get(i)).onLayerUpdated((Layer) layer.clone());
        			}
        		}
        	}
       
        };
        mapListenerThread.invokeAction(action);
    }
    
    /**
     * Removes the layer, with no error if it is absent, and queues onLayerDeleted; no repaint is
     * requested here.
     */
    public void deleteLayer(Layer layer, boolean notify) {
    	
    	layers.remove(layer);
    	AsyncAction action;
        action = new AsyncAction() {
        	public void onActionInvoked() {
        		if (notify) {
        			for(int i=0; i<mapListeners.size(); i++) {
        				((MapListener)mapListeners.get(i)).onLayerDeleted((Layer) layer.clone());
        			}
        		}
        	}
       
        };
        mapListenerThread.invokeAction(action);
    }
    
	public Color getDefaultFillColor(){
		return defaultFillColor;
	}
	
	/**
	 * Returns the stored scale, refreshed by updateSpatialConstraints, rather than asking the map
	 * state.
	 */
	public int getMapScale() {
		return scale;
	}
	
	public int getMapImageHeight(){
		return mapImageHeight;
	}
	
	public int getMapImageWidth(){
		return mapImageWidth;
	}
	
	public double getCenterLatitude() {
		return centerLatitude;
	}
	
	public Layer getWorkingLayer() { 
		return workingLayer;
	}
	
	public Layer getSelectedLayer() {
		return selectedLayer;
	}
	
	public double getCenterLongitude() {
		return centerLongitude;
	}
  
	public double getUpperLeftLatitude() {
		return upperLeftLatitude;
	}
 
	public double getUpperLeftLongitude() {
		return upperLeftLongitude;
	}

	public double getLowerRightLatitude() {
		return lowerRightLatitude;
	}

	public double getLowerRightLongitude() {
		return lowerRightLongitude;
	}
	
	public void setDefaultLineWidth(int lineWidth) {
		defaultLineWidth = lineWidth;
	}
	
	public void setDefaultFillColor(Color b){
		defaultFillColor = b;
	}
	
	public void setDefaultLineColor(Color b){
		defaultLineColor = b;
	}
	
	/**
	 * Chooses recovery by failure type: a SocketException reconnects, a status message for HTTP
	 * 400 or 500 only creates a new session, and anything else does both. It then sleeps three
	 * seconds on the calling thread before the caller retries.
	 */
	public void attemptFaultRecovery(Exception ee) {
    	
    	final int PAUSE  = 3000; // milliseconds
    	 
    	log.severe("Attempting to recover from map server connection problem " + ee.getMessage() );
    	try	{
    		if (ee instanceof SocketException) {
    			reconnectToMapQuestServer();
    		} 
     		else if(ee.getMessage().startsWith("Status Code: 400 Bad Request") || ee.getMessage().startsWith("Status Code: 500 Internal Error")) {
    			createSession();
     		}
    		else {
    			reconnectToMapQuestServer();
    			createSession();
    		}
    	}
    	catch (Exception eee) {
    		log.severe("An attempt to reconnect to the map server encountered the following error" + eee.toString());
    	}
    	try {
    		// The pause happens even when recovery failed, giving the server time before the next
    		// attempt.
    		Thread.currentThread().sleep(PAUSE);
    	}
    	catch (InterruptedException interupt)
    	{
    		log.severe("Not able to interrupt current thread to allow the map connection to recover. " + interupt.toString());
    	}
    	
    }
    
	/**
	 * Returns true only for HTTP 200, with one retry after installing a JVM-wide default
	 * Authenticator on a 401; other codes are logged with all response headers, and the connection
	 * is disconnected in the finally block.
	 */
	public boolean verifyUrlConnection(URL connectionURL) {

		boolean verified             = false;
		int responseCode             = 0;
		HttpURLConnection connection = null;
		
		log.info("Verifing connection to " + connectionURL.toExternalForm() + " ...");
		
		try {
	   		connection = (HttpURLConnection)connectionURL.openConnection();
	   		connection.connect();
 			responseCode = connection.getResponseCode();
	   		
   			if( responseCode == HttpURLConnection.HTTP_OK ) { 
    			verified = true;    			
    		}
   			else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED ) {
   				log.info("Attempting to authenticate with server");
   				Authenticator.setDefault(new GisServiceAuthenticator()); 
   				connection.disconnect();
   				connection = (HttpURLConnection)connectionURL.openConnection();
   				verified = (connection.getResponseCode() == HttpURLConnection.HTTP_OK);
   			}
    		else {
    			
    			int i = 0;
    			
    			log.warning(connection.getResponseMessage() + " (" + Integer.toString(responseCode) + ")");
    			log.warning("<---Start of response headers--->");
    			// Header index 0 is the status line, whose key is null, so the loop goes on while
    			// either key or value exists and stops past the last header.
    			while( connection.getHeaderFieldKey(i) != null || connection.getHeaderField(i) != null ) {
    				log.warning(connection.getHeaderFieldKey(i) + ": " + connection.getHeaderField(i));
    				i++; 
    			}
    			log.warning("<---End of response headers--->");
    		}
		}
		catch (Exception e) {
			log.severe("An unexpected error occured while verifing connection. " + e.getMessage());
			verified = false;
		}
		finally {
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
			log.info("Connection verfication " + Boolean.toString(verified).toUpperCase() );
		}
		return verified;
	}
	
    /**
     * Fetches the base map for the current session: draws a Loading box straight onto the screen,
     * downloads the session image and waits for it, updates the corner coordinates, clears the
     * box, then starts WMS downloads. Without a Graphics, as before the panel is shown, nothing is
     * fetched.
     */
    public void retrieveNewMap() throws MapServerException {
        
    	if(mbInactive) return;
    	int width = getWidth()<=0 ? 1 : getWidth();
        int height = getHeight()<=0 ? 1 : getHeight();

        // Replaced before the download, so a failed fetch leaves a blank base map rather than the
        // previous view.
        offScreenImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        try {
            MediaTracker tracker = new MediaTracker(this);

            // Records the panel size this image was requested for; reInitMap reuses it.
            mapImageHeight = getHeight();
            mapImageWidth  = getWidth();
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            
            Font f = new Font("SansSerif", Font.BOLD, 14);
            String message = "Loading. . .";
            Graphics2D g = (Graphics2D)getGraphics();

            if(g != null) {
	            g.setFont(f);
	            FontMetrics fm = g.getFontMetrics(f);
	            int messageWidth = fm.stringWidth(message);
	            int messageHeight = fm.getHeight();
	            // Centers the message: on a 600 by 400 panel a string 90 pixels wide and 17 high
	            // starts at (255, 191).
	            int firstY = (mapImageHeight - messageHeight) / 2;
	            int firstX = (mapImageWidth - messageWidth) / 2;
	            
	            g.setColor(new Color(156,154,206));
	            g.fill3DRect(firstX - 5, firstY - messageHeight, messageWidth+10, messageHeight+10, true);
	            g.setColor(new Color(0,0,0));
	            g.drawString(message, firstX, firstY);
	            String m = exec.getMapFromSessionURL(sessionID);
	            URL url = new URL(m);
	            
	            this.offScreenImage = Toolkit.getDefaultToolkit().getImage(url);
	
	            tracker.addImage(offScreenImage, 0);
	            // Blocks this thread until the image has loaded, so the corner update below
	            // matches the new image.
	            tracker.waitForID(0);
	            // Corners are recomputed only once the new image is in, since getLatLon and
	            // getPixel use them right away.
	            updateSpatialConstraints();
	            g.clearRect(firstX - 5, firstY - messageHeight, messageWidth+10, messageHeight+10);
	            g.dispose();
	            this.repaint();
	            this.setCursor(Cursor.getDefaultCursor());
	            // WMS overlays are requested last so they use the corners just computed.
	            retrieveWMSMaps();
            }
            else {
            	log.warning("Graphics2D is null, unable to draw map.");
            }
        } catch (Exception e) {
        	log.severe("Failed to complete background map request " + Utilities.getStackTrace(e));
        }
    }
    
    public void retrieveWMSMaps() {
    	
    	this.mapRetrievalThread.terminateHungThreads(0);
    	
    	// The action walks every layer on the retrieval pool and downloads a WMS image for each
    	// visible layer whose stored bounding box differs from the current view.
    	AsyncAction action = new AsyncAction() {

    		public void onActionInvoked() {
    			URL url = null;
    			
    			BufferedImage image;
    			Layer layer;
    			String wmsURLStr = "";
    			
    			for(int i=0; i<layers.size(); i++) {
    				layer = (Layer)layers.get(i);
    				wmsURLStr = layer.getWMS_URL();
    				
    				try {

    					if(wmsURLStr != null) {
    						
    						// Already showing this cascaded WMS layer for the current extent. Do nothing
    						if(layer.isVisible() &&
    								layer.isLatLonBoundingBoxEqualTo(upperLeftLongitude, lowerRightLatitude, lowerRightLongitude, upperLeftLatitude)) { } 
    						else if(layer.isVisible()) {
    							
    							setCursor(new Cursor(Cursor.WAIT_CURSOR));
    							setLoadMessage("Retrieving WMS. . .");
    							loadMessageOn();
    							repaint();

    							layer.setCascaded(true);
    							log.fine(layer.toString() + " detected as cascaded layer ");
    							
    							// Create a WMS GetMap URL
    							url = new URL( wmsURLStr + "&BBOX=" + upperLeftLongitude + "," + lowerRightLatitude + "," + lowerRightLongitude + "," + upperLeftLatitude + "&" +
    									"WIDTH="  + ImagePanel.this.getWidth() + "&" + 
    									"HEIGHT=" + ImagePanel.this.getHeight());
    							
    							// A failed check marks the layer not alive and leaves its earlier
    							// imagery in place.
    							if(verifyUrlConnection(url)) {
    							
    								image = ImageIO.read(url);
    								layer.setImagery(image);
    								// The filtered copy, with opaque white made transparent,
    								// replaces the raw image so the base map shows through the
    								// overlay's background.
    								layer.setImagery(filterImage(image));
    								layer.setAlive(true);
    								// Storing the extent lets the next pass skip this layer until
    								// the view changes.
    								layer.setLatlonBoundingBox(upperLeftLongitude, lowerRightLatitude, lowerRightLongitude, upperLeftLatitude);
    								ImagePanel.this.repaint();
    							}
    							else {
    								layer.setAlive(false);
    							}

    							//Refresh the layer list
    							((MapPanel)ImagePanel.this.getParent()).getLayerList().repaint();
    						}
    					}
    				} catch (Exception e) {
    					layer.setAlive(false);
    					log.severe("Error testing WMS URL, apparently not available.  Skipping: " + (url != null ? url.toExternalForm() : wmsURLStr) + " " + e.toString());
    				} finally {
    					// Runs for every layer, including those without a URL, hiding the message
    					// and restoring the cursor.
    					loadMessageOff();
    					setCursor(Cursor.getDefaultCursor() );
    					ImagePanel.this.repaint();
    				}
	
    			}
    		}
    	};
    	this.mapRetrievalThread.invokeAction(action);
    }
    
    public void loadMessageOn() {
    	bMessageOn = true;
    }

    /**
     * Clears the message area straight on the screen, then repaints without the status box.
     */
    public void loadMessageOff() {
		
		Graphics2D g = (Graphics2D)getGraphics();
		if(g != null) {
			g.clearRect(0 , 0, widthOfMessage + 10, heightOfMessage + 10);
		}
		
		setCursor(Cursor.getDefaultCursor());
		bMessageOn = false;
		repaint();
    }
    
    public void setLoadMessage(String loadMessage) {
    	this.loadMessage = loadMessage;
    }
    
    
    /**
     * Copies the image into ARGB and makes each pixel that is exactly opaque white fully
     * transparent; near-white pixels such as 254,255,255 are kept.
     */
    public Image filterImage(BufferedImage buffImg) {
    	
		int bgColor = new Color(255,255,255,255).getRGB();
		int newColor = new Color(255,255,255,0).getRGB();
        int w = buffImg.getWidth(null);
        int h = buffImg.getHeight(null);
        BufferedImage Image = new BufferedImage(w,h,BufferedImage.TYPE_INT_ARGB);
        Graphics g = Image.createGraphics();
        g.drawImage(buffImg,0,0,null);
           
        for (int y = 0; y < Image.getHeight(); y++) {
        	for (int x = 0; x < Image.getWidth(); x++) {
        		if (Image.getRGB(x, y) == bgColor)
        			Image.setRGB(x, y, newColor);
        	}
        } 
		return createImage(Image.getSource());
    }
    
    /**
     * Draws overlays onto the composed buffer in this order: WMS imagery with each layer's alpha,
     * the drag outline, visible features as polygons, lines and points, the annotation field, and
     * the status box, so later items cover earlier ones.
     */
    public void paintOffscreen(Graphics g) {
        
    	try {
    		
    		Graphics2D gg = (Graphics2D) g;

    		for (int i = 0; i < layers.size(); i++) {
    			Layer layer = (Layer) layers.get(i);
    			if (layer.isVisible() && layer.getImagery() != null) { 
    			
    				Graphics2D ggg = (Graphics2D) gg.create();
    				// A separate Graphics copy keeps one layer's alpha from affecting later
    				// drawing.
    				ggg.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, layer.getAlpha()));
    				ggg.drawImage(layer.getImagery(), 0, 0, this);
    				ggg.dispose();
    				}
    			}
    		
    	
    		//Draw the outline of the zoom box or the shape being drawn
    		if (dragMode || selectedPrimitive == 105) {
    			beginX = Math.min(startX, currentX);
    			beginY = Math.min(startY, currentY);
    			width  = Math.abs(currentX - startX);
    			height = Math.abs(currentY - startY);

    			// Mode 200 shows the box with crosshairs through its center; mode 201 shows the
    			// primitive being drawn with a dashed stroke.
    			if (mode == 200) {
    				gg.drawRect(beginX, beginY, width, height);
    				gg.drawLine((startX + currentX) / 2, startY, (startX + currentX) / 2, currentY);
    				gg.drawLine(startX, (startY + currentY) / 2, currentX, (startY + currentY) / 2);
    			} else if (mode == 201) {
    				gg.setStroke(new BasicStroke(1.0f, 0, 0, 10, dash, 0));
    				switch (selectedPrimitive) {
    				// The empty case falls through to 101, so both rectangle codes share this
    				// outline; 102 and 103 share the oval the same way.
    				case 100:

    				case 101:
    					gg.drawRect(beginX, beginY, width, height);
    					break;

    				case 102:

    				case 103:
    					gg.drawOval(beginX, beginY, width, height);
    					break;

    				case 105:
    					if (shiftDown) {
    						// The first vertex is seeded from the press point, then a rubber-band
    						// segment runs from the last vertex to the pointer.
    						if (poly.npoints < 1) poly.addPoint(startX, startY);
    						gg.drawPolyline(poly.xpoints, poly.ypoints, poly.npoints);
    						gg.drawLine(poly.xpoints[poly.npoints - 1], poly.ypoints[poly.npoints - 1], currentX, currentY);
    					}
    					break;

    				case 106:
    					gg.drawLine(startX, startY, currentX, currentY);
    					break;

    				case 107:
    					// Each repaint during a polyline drag appends the pointer position, so
    					// poly records the path that drawPolyLine turns into the feature.
    					poly.addPoint(currentX, currentY);
    					gg.drawPolyline(poly.xpoints, poly.ypoints, poly.npoints);
    				}

    			}
    		}

      
    		//Draw all features on current layer to map
    		Rectangle rectangle = new Rectangle(mapImage.getWidth(null)* -1, mapImage.getHeight(null) * -1, mapImage.getWidth(null) * 2, mapImage.getHeight(null) * 2);
    		for (int i = 0; i < layers.size(); i++) {
    			Layer layer = (Layer) layers.get(i);
    			if (layer.isVisible()) {
    				for (int j = 0; j < layer.getPolygonFeatures().size(); j++) {
    					((Drawable)layer.getPolygonFeatures().get(j)).draw(gg);
    				}
    				//-------Lines----------
    				for (int j = 0; j < layer.getLineFeatures().size(); j++) {
    					((Drawable)layer.getLineFeatures().get(j)).draw(gg);
    				}
    				//-------Points--------
    				for (int j = 0; j < layer.getPointFeatures().size(); j++) {
    					// The rectangle starts one image size above and left of the origin and
    					// spans twice the image size, so for 600 by 400 it covers x -600 to 600
    					// and y -400 to 400; points outside are not drawn.
    					if (rectangle.contains(((CMIS_Point)layer.getPointFeatures().get(j)))) {
    						((Drawable)layer.getPointFeatures().get(j)).draw(gg);
    					}
    				}
    			}
    		}
	
    		// The annotation field is a child component, repainted so it stays above the newly
    		// drawn map.
    		if (af != null) {
    			af.repaint();
    		}
      
    		if(bMessageOn) {
    			Font f = new Font("SansSerif", Font.BOLD, 12);
    			String message = loadMessage;
	
    			gg.setFont(f);
    			FontMetrics fm = gg.getFontMetrics(f);
    			int stringWidth = fm.stringWidth(message);
    			int stringHeight = fm.getHeight();
	
    			gg.setColor(new Color(156,154,206));
    			gg.fill3DRect(0, 0, stringWidth+10, stringHeight+10, true);
    			gg.setColor(new Color(0,0,0));
    			// A baseline 18 pixels down places the text inside the padded box at the top-left
    			// corner.
    			gg.drawString(message, 5, 18);
    		}
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Double-buffered paint: once checkOffscreenImage has sized mapImage, the base map is copied
     * into it, overlays are drawn on top, and the whole frame goes to the screen in one drawImage.
     */
    public void paint(Graphics g) {
        try {
            
        	Graphics2D gg = (Graphics2D) g;
            
            checkOffscreenImage();  //check that image is up to date
            
            Graphics cg = mapImage.getGraphics();
            
            //paint base map
            if (offScreenImage != null) cg.drawImage(offScreenImage, 0, 0, this);
            cg.dispose();
            
            //paint imagery, selection boxes, and everything else
            Graphics og = mapImage.getGraphics();
            paintOffscreen(og);
            og.dispose();
            
            //write to panel surface
            gg.drawImage(mapImage, 0, 0, this);
        } 
        
        catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    
    /**
     * Forwards resize events to the outer componentResized.
     */
    class ComponentHandler extends ComponentAdapter {
    	
    	public void componentResized(ComponentEvent e) {
    		ImagePanel.this.componentResized(e);
    	}
    }
    
    /**
     * Sends the new pixel size with the stored scale, asks the server to zoom to the panel
     * rectangle and fetches a new image, with the same three-attempt retry as zoomIn.
     */
    public void componentResized(ComponentEvent e) {
    	
    		Component panel = e.getComponent();
    	
    		map.setHeightPixels(panel.getHeight());
    		map.setWidthPixels(panel.getWidth());
    		map.setMapScale(scale);
    		
    		boolean failure = true;
    		int attempts = 0;
    		
    		while (attempts++ < 3 && failure) {
	            try {
	            	exec.zoomToRectangle(sessionID, 0, 0, panel.getHeight(), panel.getWidth(), map, map);
		            refreshMap();
		            failure = false;
	            }
	            catch (Exception ee) {
	            	log.severe("An error occured while procesing component resize event. Zoom to rectangle operation failed ");
	            	failure = true;
	            	attemptFaultRecovery(ee);	
	            }
    		}
    	}
    

    /**
     * Mouse input dispatched by mode; each handler returns at once while the panel is inactive.
     */
    class MouseHandler extends MouseInputAdapter implements MouseWheelListener {
    	
        public void mousePressed(MouseEvent event) {
        	
        	if(mbInactive) return;
        	
            // Start and current are set equal, so a click without a drag has zero size and falls
            // below the size thresholds of the zoom and draw methods.
            startX = event.getX();
            startY = event.getY();
            
            currentX = startX;
            currentY = startY;
            
            ul = getLatLon(startX, startY);
            
            //cleans up selected symbol
            if (selectedShape instanceof CMIS_Point && !event.isControlDown()) {
            	((CMIS_Point) selectedShape).getDrawableAttributes().setHighlighted(false);
            }

            //find shape or symbol
            if (mode == 205 || mode == 203) {
                 // Only modes 205 and 203 search for a feature; in other modes selectedShape keeps
                 // its previous value, and shapeFound reflects that value.
                 selectedShape = findShape(startX, startY);
            }
              //select shape...!symbol
            if (selectedShape != null) {
            	if (selectedShape instanceof CMIS_Point) {
            		((CMIS_Point) selectedShape).getDrawableAttributes().setHighlighted(true);
            	}
            	shapeFound = true;
            }
            else {
            	shapeFound = false;	
         	}
        }


        /**
         * Dispatches the release by mode; dragMode is cleared only after the mode action runs, so
         * the action can still tell a drag from a click. Errors such as a failed pan go to
         * attemptFaultRecovery.
         */
        public void mouseReleased(MouseEvent event) {
        
        	if(mbInactive) return;
        	
        	try {
	            // The info popup opens for a right-button release that ends no drag.
	            if (event.getButton() == MouseEvent.BUTTON3 && !dragMode) {
	                identifyShape(event);
	                return;
	            } else if (mode == 200) {
	                zoomByRectangle(event);
	            } else if (mode == 206) {
	                pan(event);
	            } else if (mode == 202) {
	            	//Do nothing
	            } else if (mode == 201) {
	                drawPrimative(event);
	            } else if (mode == 205) {
	                performSelectionOperation(event);
	            } else if (mode == 203) {
	            	updateShapeSelection(event);
	            }
	            dragMode = false;
	            repaint();
        	}
	        catch(Exception ee) {
	        	ee.printStackTrace();
	        	attemptFaultRecovery(ee);	
	        }
        }

        /**
         * A double click reports selectedShape, which may be null, to listeners directly on the
         * event thread.
         */
        public void mouseClicked(MouseEvent event) {
        	
        	if(mbInactive) return;
        	
        	if (event.getClickCount() == 2) {

            	for (int i = 0; i < mapListeners.size(); i++) {
            		((MapListener)mapListeners.get(i)).onSymbolDoubleClick(selectedShape);
            	}
            	
            }	
         }

        //in drag mode, the start and end coords are set
        public void mouseDragged(MouseEvent event) {
        	
        	if(mbInactive) return;
        	
            // Each drag event updates only the current pixel and repaints, so the outline follows
            // the pointer; in mode 205 a pressed symbol moves along.
            dragMode = true;
            currentX = event.getX();
            currentY = event.getY();
            
            // move selected symbol in dragMode
            if (mode == 205) {
                if (shapeFound){
                	if (selectedShape instanceof CMIS_Point) {
                		moveSymbol(currentX, currentY);
                	}
                }
            } 
            repaint();
        }

        public void mouseWheelMoved(MouseWheelEvent e) {
        	
        	if(mbInactive) return;
        	
            int notches = e.getScrollAmount();
            int dir = e.getScrollType();
        }
 
    }
    
    
    class DropTargetHandler extends DropTargetAdapter {
    
    	/**
    	 * Switches the panel to mode 205, turns the drop pixel into lat/lon and adds a symbol
    	 * point with the icon's image and IDs to the selected layer; other flavors are rejected.
    	 */
    	public void drop(DropTargetDropEvent event) {
    	
    		try {
    	
    			setMode(205);
    			setCursor(Cursor.getDefaultCursor());
    		
    			DataFlavor flavor = LegendImageIconDataFlavor.legendImageIconDataFlavor;
    			if (event.isDataFlavorSupported(flavor)) {
    				event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
    				Transferable transferable = event.getTransferable();
    				LegendImageIcon image = (LegendImageIcon) transferable.getTransferData(flavor);
    				Coordinate point = getLatLon((int)event.getLocation().getX(),(int)event.getLocation().getY());
    				CMIS_Point cmisPoint = new CMIS_Point(point);
    				cmisPoint.setLocation(event.getLocation().getX(), event.getLocation().getY());
    				cmisPoint.setSymbol(image.getImage());
    				try {
    					// A non-numeric identifier throws here; the point is still added with its
    					// image but without symbol or group IDs.
    					long symbolID      = new Long(image.getIdentifier()).longValue();
    					cmisPoint.setSymbol(image.getImage());
    					cmisPoint.setSymbolID(symbolID);
    					cmisPoint.setSymbolGroupID(image.getIconGroupID());
    					cmisPoint.setSymbolGroupName(image.getIconGroupName());
    				}
    				catch (Exception ex) {	
    					Logger log = Logger.getLogger("CMIS");
    					log.severe("An exception occurred during drop operation");
    					log.severe(new StringBuffer().append("Exception: ").append(ex.toString()).toString());
    				}
    				// The point's attributes are replaced by new ones holding only the icon name,
    				// so the default fill color is not applied to dropped symbols.
    				DrawableAttributes a = new DrawableAttributes();
    				a.setName(image.getName());
    				cmisPoint.setDrawableAttributes(a);
    				// addPoint applies the same layer checks as for drawn points.
    				addPoint(cmisPoint);
    				event.dropComplete(true);
    				repaint();
    			} else {
    				event.rejectDrop();
    			}
    		} catch (IOException e) {
    			log.severe("Unable to read dropped legend icon. " + e.getMessage());
    			event.dropComplete(false);
    		} catch (UnsupportedFlavorException e) {
    		}
    	}
    }
    public String getAutoCovTextStyle() {
		return autoCovTextStyle;
	}

	public void setAutoCovTextStyle(String autoCovTextStyle) {
		this.autoCovTextStyle = autoCovTextStyle;
	}

	public String getAutoMapCovSwitch() {
		return autoMapCovSwitch;
	}

	public void setAutoMapCovSwitch(String autoMapCovSwitch) {
		this.autoMapCovSwitch = autoMapCovSwitch;
	}
	
	public void setDragMode(boolean dragMode) {
		this.dragMode = dragMode;
	}
	
	public void setDisplayTransformChanged(boolean displayTransformChanged) {
		this.displayTransformChanged = displayTransformChanged;
	}
	
	public MapState getMapState() {
		return this.map;
	}
	
	public int getMode() {
		return this.mode;
	}

	public boolean isDragMode() {
		return dragMode;
	}
	
	public boolean isDisplayTransformChanged() {
		return displayTransformChanged;
	}

	public void setInactive(boolean inactive) {
		mbInactive = inactive;
	}
	
	/**
	 * Same size check as checkOffscreenImage, but it ignores mbInactive, so the buffer can be
	 * rebuilt while the panel is inactive.
	 */
	public void preserveMapImage() {
        Dimension d = getSize();
        if (mapImage == null || mapImage.getWidth(null) != d.width ||
            mapImage.getHeight(null) != d.height){

        	mapImage = createImage(getWidth()<=0 ? 1 : getWidth(), getHeight()<=0 ? 1 : getHeight()); //must be called after frame is visible.
        }
    }
    
}
