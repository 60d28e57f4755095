/*
 * Builds a walk-through 3D view of a floor plan drawn as a map image. On the first window
 * activation the image is loaded and every vertex pixel is scanned for straight colored lines.
 * Each line becomes one or two Surface records, each registered in every grid Sector it crosses.
 * Two background threads then run: one moves the user from the held key and button flags and moves
 * every AnimatedPerson, the other asks both panels to repaint. The 3D panel casts one ray per
 * strip of screen columns, queues the surfaces and people each ray hits, paints them farthest
 * first and overlays any phrase being spoken. Position, heading, surfaces and people are shared
 * between the motion thread and the Swing painting code.
 */
package org.drarimex.client.desktop;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import org.drarimex.client.util.diagnostic.ShadedBorder;
import org.drarimex.common.ExpirationVector;

/**
 * Simple ray-cast 3D view of an office floor built from a map image, with a
 * top-down navigation map and people who wander around and speak phrases.
 *
 * <p>The map image is scanned for vertex pixels; straight lines of a single
 * color leading off a vertex become walls, doors, windows and the like,
 * depending on the color of the line.</p>
 */
public class IdleActivityFrame extends JFrame {
    /**
     * Colors are compared with Color.equals against colors built from image pixels by new
     * Color(int), which keeps only red, green and blue at full alpha, so map pixels must match
     * these RGB values exactly. A non-black pixel of any other color is still followed and blacked
     * out by the line scanner, but processVertex defines no surface for it.
     */
    public static final Color
        // Empty map pixel
        MAP_COLOR_BLACK = new Color(0, 0, 0),
        // Vertex from which lines are scanned
        MAP_COLOR_VERTEX = new Color(255, 0, 0),
        // Full-height wall
        MAP_COLOR_WALL_HIGH = new Color(255, 255, 255),
        // Cubicle partition
        MAP_COLOR_WALL_CUBICAL = new Color(0, 255, 0),
        // Interior door
        MAP_COLOR_DOOR = new Color(0, 0, 255),
        // Entry
        MAP_COLOR_ENTRY = new Color(255, 255, 0),
        // Tall window
        MAP_COLOR_WINDOW_TALL = new Color(0, 255, 255),
        // Regular sized window
        MAP_COLOR_WINDOW_NORMAL = new Color(255, 0, 255),
        // Kitchen window
        MAP_COLOR_WINDOW_KITCHEN = new Color(128, 128, 0),
        // Building's outer shape
        MAP_COLOR_EXTERNAL = new Color(128, 128, 128),
        // Large exit
        MAP_COLOR_EXIT = new Color(128, 0, 0);
    /**
     * Constant size (applied to horizontal and vertical) for integer-based 
     * sector computation.  Measured in pixels.
     */
    public static final int SECTOR_GRID_SIZE = 64;
    /**
     * The map image, read as a file relative to the working directory.
     */
    private static final String mapFilename =
            "images/misc/staffordarena.gif";
    /** 
     * The loaded map image; null until the window is first activated.
     */
    BufferedImage arenaMapBuffered = null;
    /**
     * Every Surface defined from the map, in scan order. defineSolidSurface and
     * defineTexturedSurface append here. actorHitsWall and the nav map walk this whole list, while
     * ray casting reaches surfaces through the sectors instead.
     */
    private Vector allSurfaces = new Vector();
    /**
     * Grid squares built by establishMapParameters. The grid must be filled before the first
     * surface is defined, because a surface joins only the sectors that getRelevantSectors finds
     * in this list at that moment.
     */
    private Vector allSectors = new Vector();
    /**
     * User position in map coordinates, that is map-image pixels multiplied by mapScale; written
     * by the motion thread and read by both painters.
     */
    private double userPosX;
    private double userPosY;
    /**
     * Angle 0 faces toward decreasing Y, and larger angles turn counterclockwise on screen. The
     * motion thread steps forward by (-sin, -cos), so at π/2 forward is toward decreasing X and at
     * 3π/2 toward increasing X.
     */
    private double userOrientation; // In radians
    /**
     * Total horizontal angle covered by the rays of the 3D view: π/3, that is 30 degrees either
     * side of the heading.
     */
    private double fieldOfView = Math.PI / 3.0;
    private Color ceilingColor = new Color(180, 164, 164);
    private Color floorColor = new Color(0, 64, 128);
    /**
     * Multiplier from map-image pixels to map coordinates, applied when scanned lines become
     * surfaces. establishMapParameters sets it to 0.15 before parsing, so a wall drawn 100 pixels
     * long becomes 15 units long.
     */
    private double mapScale = 1.0;
    /**
     * Lines of the phrase being spoken. paintAnimationPanel prints whatever it holds, and moveGuy
     * lets a person start speaking only while it is empty, so one phrase is shown at a time.
     */
    private ExpirationVector currentlySpoken = new ExpirationVector();
    /**
     * Person whose name and title are printed under the spoken lines; moveGuy sets it just before
     * adding that person's lines.
     */
    private AnimatedPerson personSpeaking = null;
    /**
     * Map units moved per motion tick while a move key or button is held; at one tick every 50 ms
     * that is 5 units per second.
     */
    private double movementSpeed = 0.25;
    /**
     * Radians turned per motion tick: π/32, so a full turn takes 64 ticks, about 3.2 seconds at 50
     * ms a tick.
     */
    private double turnStep = Math.PI / 32.0;
    /**
     * Besides scaling the projected ceiling, this value marks full-height surfaces in
     * performIntersectionRayTrace. A surface whose height equals it hides everything behind it
     * along the ray; walls defined with height 10.0 compare equal to this int.
     */
    private int ceilingHeightInFeet = 10;
    /**
     * Scale used to project heights in feet onto the screen.
     */
    private double screenPixelsPerFoot = 125;
    /**
     * Width in pixels of each vertical scan strip across the view.
     * Smaller values give more detail at the cost of more computation.
     */
    private int granularity = 4;
    /** Nav map horizontal scale:  Screen pixels for each X map coordinates. */
    private double navMapScaleX = 128.0 / 32.0;
    /** Nav map vertical scale:  Screen pixels for each Y map coordinates. */
    private double navMapScaleY = 128.0 / 32.0;
    // These four boolean variables control user movement.
    private boolean movingForward = false;
    /**
     * The motion thread polls all four flags on every tick, so holding both forward and backward
     * applies both steps in the same tick, and holding both turns leaves the heading where it was.
     */
    private boolean movingBackward = false;
    private boolean turningLeft = false;
    private boolean turningRight = false;
    // Update periods in milliseconds
    private long screenUpdateFrequency = 66;
    /**
     * Period of the motion thread in milliseconds. moveGuy also uses this value as a count: a
     * person reconsiders pausing or wandering on every 50th move, about every 2.5 seconds.
     */
    private long motionUpdateFrequency = 50;
    /**
     * Both threads are created in the constructor but started only by this_windowActivated after
     * the map is parsed, because moving and painting read the surfaces and sectors built from the
     * map.
     */
    private Thread animationUpdateThread = null;
    private Thread motionUpdateThread = null;
    // Id counters
    long nextSectorId = 1;
    /**
     * Read by the field initializers of Sector and Surface, so each new instance takes the next
     * number. The temporary ray surface built for every cast in performIntersectionRayTrace also
     * takes one.
     */
    long nextSurfaceId = 1;
    // This is where our people are stored
    Vector definedPeople = new Vector();
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Panel whose paintComponent draws the 3D view through paintAnimationPanel; it fills the
     * center of mapPanel.
     */
    CustomAnimationPanel animationPanel = new CustomAnimationPanel();
    JPanel topPanel = new JPanel();
    JPanel bottomPanel = new JPanel();
    JButton forwardButton = new JButton();
    JButton backwardButton = new JButton();
    JButton turnleftButton = new JButton();
    JButton turnrightButton = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    Border border1;
    JPanel mapPanel = new JPanel();
    JPanel controlPanel = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel navMapPanel = new JPanel();
    Border border2;
    BorderLayout borderLayout3 = new BorderLayout();
    /**
     * Panel whose paintComponent draws the top-down map through paintNavMapPanel; it sits in the
     * center of navMapPanel above the zoom buttons.
     */
    CustomNavMapPanel navMapLabel = new CustomNavMapPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel zoomButtonPanel = new JPanel();
    JButton zoomInButton = new JButton();
    JButton zoomOutButton = new JButton();
    JButton moreDetailsButton = new JButton();
    JButton lessDetailsButton = new JButton();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JCheckBox debugCheckBox = new JCheckBox();
    JLabel usageLabel = new JLabel();
    ShadedBorder shadedBorder1 = new ShadedBorder(new Color(128, 128, 128),
            Color.white, 2, 0, 2, 2);
    ShadedBorder shadedBorder2 = new ShadedBorder(new Color(128, 128, 128),
            Color.white, 2, 2, 2, 2);
    ShadedBorder shadedBorder3 = new ShadedBorder(new Color(128, 128, 128),
            Color.white, 2, 2, 2, 2);


    /**
     * A 3D representation of the environment around you,
     * and a top-down view of your location in the environment.
     */
    public IdleActivityFrame() {
        // jbInit builds the components and listeners. An exception there is printed and the
        // constructor carries on, so the two threads below are still created.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Periodically repaints both panels on the event queue.
        animationUpdateThread = new Thread() {
				public void run() {
					while ( !isInterrupted() ) {
						try {
							// The sleep sets the pace: one repaint request for each panel roughly
							// every 66 ms, about 15 frames per second.
							Thread.sleep( screenUpdateFrequency );
						} catch ( InterruptedException ie ) {
						}
						// The repaint calls are queued on the Swing event thread with invokeLater,
						// and both panels are asked to repaint together in each period.
						SwingUtilities.invokeLater( new Runnable() {
							public void run() {
								animationPanel.repaint();
								navMapLabel.repaint();
							}
						} );
		            }
	            }
            };

        // Periodically moves the user and the people.
        motionUpdateThread = new Thread() {
				public void run() {
					while ( !isInterrupted() ) {
						try {
							Thread.sleep( motionUpdateFrequency );
						} catch ( InterruptedException ie ) {
						}
						// Forward is the vector (-sin, -cos) times the speed. At the starting
						// heading 3π/2, sin is -1 and cos is about 0, so one step moves X by +0.25
						// and leaves Y unchanged.
						if ( movingForward ) {
							double nextX = userPosX - ( Math.sin( userOrientation ) * movementSpeed );
							double nextY = userPosY - ( Math.cos( userOrientation ) * movementSpeed );
							// The step is taken only if a 0.25-unit square centred on the new
							// point touches no surface shown on the nav map. A blocked step is
							// dropped whole, with no sliding along the wall.
							if ( !actorHitsWall( nextX, nextY, 0.25 ) ) {
								userPosX = nextX;
								userPosY = nextY;
							}
						}
						// Backward is the exact opposite of the forward vector and is checked
						// against walls in the same way.
						if ( movingBackward ) {
							double nextX = userPosX + ( Math.sin( userOrientation ) * movementSpeed );
							double nextY = userPosY + ( Math.cos( userOrientation ) * movementSpeed );
							if ( !actorHitsWall( nextX, nextY, 0.25 ) ) {
								userPosX = nextX;
								userPosY = nextY;
							}
						}
						if ( turningLeft ) {
							userOrientation += turnStep;
							// Keeps the heading in [0, 2π); for example 63π/32 plus π/32 reaches
							// 2π and becomes 0.
							if ( userOrientation >= ( Math.PI * 2.0 ) ) {
								userOrientation -= Math.PI * 2.0;
							}
						}
						if ( turningRight ) {
							userOrientation -= turnStep;
							// A heading that drops below zero wraps to just under 2π, so the range
							// stays [0, 2π).
							if ( userOrientation < 0.0 ) {
								userOrientation += Math.PI * 2.0;
							}
						}
						// People move after the user in the same tick, so the distance test in
						// moveGuy uses the user's new position.
						for ( int i = 0; i < definedPeople.size(); i++ ) {
							AnimatedPerson  guy = ( ( AnimatedPerson ) definedPeople.get( i ) );
							guy.moveGuy();
						}
		            }
	            }
            };


    }

    /**
     * Extract the color of a single pixel from the provided buffered image
     * @param image descriptor as pulled from the map image
     * @param x the distance from the left edge of the bitmap
     * @param y the distance from the top edge of the bitmap
     * @return the color of interest, or black when outside the image
     */
    private Color getPixelColor( BufferedImage image, int x, int y ) {
        // Reads outside the image return black, which the line scanner treats as empty, so a line
        // running into the image border ends at the last pixel inside it.
        if ( ( x < 0 ) || ( x >= image.getWidth() ) ) {
            return MAP_COLOR_BLACK;
        } else if ( ( y < 0 ) || ( y >= image.getHeight() ) ) {
            return MAP_COLOR_BLACK;
        }
        // getRGB returns packed ARGB; new Color(int) keeps the red, green and blue parts with full
        // alpha, so comparisons with the MAP_COLOR constants depend on RGB alone.
        int pixelRGB = image.getRGB( x, y );
        return new Color( pixelRGB );
    }

    /**
     * This is called when the map is initialized, so that the map itself will
     * then serve as the basis for our virtual environment.
     */
    private void parseArenaMap( BufferedImage image ) {
        // Rows are scanned top to bottom, each from left to right.
        for ( int y = 0; y < image.getHeight(); y++ ) {
            // Vertices are processed in row order. Each line is blacked out as it is followed, so
            // a line joining two vertices is consumed from the first vertex reached and is not
            // found again from the second.
            for ( int x = 0; x < image.getWidth(); x++ ) {
                int rgb = image.getRGB( x, y );
                Color clr = new Color( rgb );
                if ( clr.equals( MAP_COLOR_VERTEX ) ) {
                    processVertex( image, x, y );
                }
            }
        }
    }

    /**
     * Turns every line leading off the given vertex into surfaces, according
     * to the color of the line.
     *
     * @param image is the current map file in memory
     * @param x the column for the starting vertex
     * @param y the row for the starting vertex
     */
    void processVertex( BufferedImage image, int x, int y ) {
        // Each call to scanForLineOffVertex consumes one line by blacking out its pixels, so the
        // next call's findLine moves on to the next remaining neighbour. The loop stops when no
        // occupied neighbour remains, or as soon as the first neighbour found is itself a vertex.
        ScannedArenaMapLine nextLine;
        // Continue to create lines until there are no more to scan.
        while ( ( nextLine = scanForLineOffVertex( image, x, y ) ) != null ) {
            double startX = nextLine.startingPoint.getX();
            double startY = nextLine.startingPoint.getY();
            double endX = nextLine.endingPoint.getX();
            double endY = nextLine.endingPoint.getY();
            Color clrWallType = nextLine.clrWallType;
            Color frontFaceColor = new Color( 220, 220, 220 );
            Color sideFaceColor = new Color( 128, 128, 128 );
            Color cubicalColor = new Color( 128, 164, 128 );
            // Vertical lines shade by vertex column and horizontal lines by vertex row, so
            // neighbouring walls differ slightly. A vertex in column 37 gives 37 % 16 = 5: front
            // (225,225,225), side (133,133,133), cubicle (138,174,138). The largest offset, 15,
            // keeps every channel at or below 255. Diagonal lines keep the unshaded defaults.
            if ( startX == endX ) {
                // Make all of the wall colors a slight gradient,
                // based on the column of the vertex.
                int gradientFloat = x % 16;
                frontFaceColor = new Color( 220 + gradientFloat, 220 + gradientFloat, 220 + gradientFloat );
                sideFaceColor = new Color( 128 + gradientFloat, 128 + gradientFloat, 128 + gradientFloat );
                cubicalColor = new Color( 128 + gradientFloat * 2, 164 + gradientFloat * 2, 128 + gradientFloat * 2 );
            } else if ( startY == endY ) {
                // Horizontal lines get a slightly lighter gradient,
                // based on the row of the vertex.
                int gradientFloat = y % 16;
                frontFaceColor = new Color( 240 + gradientFloat, 240 + gradientFloat, 240 + gradientFloat );
                sideFaceColor = new Color( 128 + gradientFloat, 128 + gradientFloat, 128 + gradientFloat );
                cubicalColor = new Color( 128 + gradientFloat * 2, 164 + gradientFloat * 2, 128 + gradientFloat * 2 );
            }
            // Scale the pixel coordinates to map coordinates.
            int sX = ( int ) Math.round( startX * mapScale );
            // Scaling then rounding maps nearby pixels to the same coordinate: at 0.15, pixel 180
            // becomes 27.0 and pixel 183 becomes 27.45, which rounds to 27.
            int sY = ( int ) Math.round( startY * mapScale );
            int eX = ( int ) Math.round( endX * mapScale );
            int eY = ( int ) Math.round( endY * mapScale );
            // A line color matches at most one of these constants, so at most one branch runs.
            // Window types define two surfaces along the same line, one from the floor and one
            // from the ceiling.
            if ( clrWallType.equals( MAP_COLOR_WALL_HIGH ) ) {
                // Full-height wall: 10 feet, equal to ceilingHeightInFeet, so it hides what lies
                // behind it in the 3D view. It appears on the nav map and therefore blocks
                // movement.
                defineSolidSurface( sX, sY, eX, eY, frontFaceColor, sideFaceColor,
                        10.0, Surface.WALL_ANCHOR_FLOOR, 0.0, true );
            }
            if ( clrWallType.equals( MAP_COLOR_WALL_CUBICAL ) ) {
                // Cubicle partition, 5 feet from the floor. Passing null for the banding makes
                // defineSolidSurface reuse the cubicle color as the baseboard color.
                defineSolidSurface( sX, sY, eX, eY, cubicalColor, null,
                        5.0, Surface.WALL_ANCHOR_FLOOR, 0.0, true );
            }
            if ( clrWallType.equals( MAP_COLOR_DOOR ) ) {
                // Door: a 2-foot header hanging from the ceiling. It is left off the nav map, so
                // actorHitsWall ignores it and the user and people can walk through.
                defineSolidSurface( sX, sY, eX, eY, frontFaceColor, new Color( 192, 192, 164 ),
                        2.0, Surface.WALL_ANCHOR_CEILING, 0.0, false );
            }
            if ( clrWallType.equals( MAP_COLOR_ENTRY ) ) {
                // Entry: a 1-foot header from the ceiling, also left off the nav map and therefore
                // walkable.
                defineSolidSurface( sX, sY, eX, eY, frontFaceColor, sideFaceColor,
                        1.0, Surface.WALL_ANCHOR_CEILING, 0.0, false );
            }
            if ( clrWallType.equals( MAP_COLOR_WINDOW_TALL ) ) {
                // Tall window: a half-foot sill and a half-foot header, both on the nav map, so
                // the opening is visible but blocks movement.
                defineSolidSurface( sX, sY, eX, eY, frontFaceColor, sideFaceColor,
                        0.5, Surface.WALL_ANCHOR_FLOOR, 0.0, true );
                defineSolidSurface( sX, sY, eX, eY, frontFaceColor, sideFaceColor,
                        0.5, Surface.WALL_ANCHOR_CEILING, 0.0, true );
            }
            if ( clrWallType.equals( MAP_COLOR_WINDOW_NORMAL ) ) {
                // Normal window: 4 feet of wall from the floor and 2 feet from the ceiling,
                // leaving a 4-foot opening in a 10-foot room.
                defineSolidSurface( sX, sY, eX, eY, frontFaceColor, sideFaceColor,
                        4.0, Surface.WALL_ANCHOR_FLOOR, 0.0, true );
                defineSolidSurface( sX, sY, eX, eY, frontFaceColor, sideFaceColor,
                        2.0, Surface.WALL_ANCHOR_CEILING, 0.0, true );
            }
            if ( clrWallType.equals( MAP_COLOR_EXTERNAL ) ) {
                // Building outline: full height with luminosity 1.0, so paintAnimationPanel draws
                // it at full brightness whatever its distance. It is left off the nav map, so it
                // does not block movement.
                defineSolidSurface( sX, sY, eX, eY, new Color(165, 210, 255), null,
                        10.0, Surface.WALL_ANCHOR_FLOOR, 1.0, false );
            }
            if ( clrWallType.equals( MAP_COLOR_WINDOW_KITCHEN ) ) {
                // Kitchen window: 1.5 feet from the floor and 1.5 feet from the ceiling, left off
                // the nav map and therefore walkable.
                defineSolidSurface( sX, sY, eX, eY, frontFaceColor, sideFaceColor,
                        1.5, Surface.WALL_ANCHOR_FLOOR, 0.0, false );
                defineSolidSurface( sX, sY, eX, eY, frontFaceColor, sideFaceColor,
                        1.5, Surface.WALL_ANCHOR_CEILING, 0.0, false );
            }
            if ( clrWallType.equals( MAP_COLOR_EXIT ) ) {
                // Exit: a textured surface with no texture. defineTexturedSurface sets no color,
                // so the Surface default white is drawn. It is a 1.5-foot header shown on the nav
                // map, so it blocks movement.
                defineTexturedSurface( sX, sY, eX, eY, null,
                        1.5, Surface.WALL_ANCHOR_CEILING, 0.0, true );
            }
        }
    }

    /**
     * Follows a straight line of a single color off the vertex, blacking out
     * its pixels so that it is not scanned again.
     * @return ScannedArenaMapLine initialized appropriately, or null if there
     * are no other pixels to scan to (as at least two pixels are required to
     * create a surface).
     */
    private ScannedArenaMapLine scanForLineOffVertex( BufferedImage image, int x, int y ) {
        // The vertex is the start point. endX and endY move along as matching pixels are found, so
        // they end at the last matching pixel.
        int startX = x;
        int startY = y;
        int endX = startX;
        int endY = startY;

        // First thing, locate an occupied neighbouring pixel.
        MyPoint pixelRef;
        // The neighbour found first (see findLine for the order) fixes both the color and the
        // direction of the line.
        if ( ( pixelRef = findLine( image, x, y ) ) == null ) {
            return null;
        } else {
            x = ( int ) pixelRef.getX();
            y = ( int ) pixelRef.getY();
        }

        // The color of that pixel is the color of the line.
        Color clrWallType = getPixelColor( image, x, y );

        // Two adjacent vertices do not make a line.
        if ( clrWallType.equals( MAP_COLOR_VERTEX ) ) {
            // Returning null here also ends processVertex's loop for this vertex, whatever other
            // lines leave it.
            return null;
        }

        // Step direction of the line
        int dx = x - startX;
        // A neighbour is an adjacent pixel, so dx and dy are each -1, 0 or 1. The walk follows a
        // straight horizontal, vertical or 45-degree run, and a bend ends the line at the last
        // pixel before it.
        int dy = y - startY;

        // Keep looping as long as the color matches,
        // stepping over any vertex along the way.
        while ( ( getPixelColor( image, x, y ).equals( clrWallType ) ) ||
                ( getPixelColor( image, x, y ).equals( MAP_COLOR_VERTEX ) ) ) {
            // Trace: vertex at (10,5), white pixels from (11,5) to (20,5), black at (21,5).
            // findLine finds (11,5), so dx = 1 and dy = 0. The loop visits x = 11 to 20 and stops
            // on black, giving a line from (10,5) to (20,5).
            endX = x;
            endY = y;
            // Blackout this pixel (unless it was a vertex!),
            // lest we forget where we've been...
            if ( !getPixelColor( image, x, y ).equals( MAP_COLOR_VERTEX ) ) {
                // Once blacked out, the pixel counts as empty for isPixelOccupied, so findLine
                // cannot pick this line again. Vertex pixels stay red, so parseArenaMap still
                // reaches them, and the loop walks through a vertex on the way and continues the
                // same-colored run beyond it.
                image.setRGB( x, y, MAP_COLOR_BLACK.getRGB() );
            }
            x += dx;
            y += dy;
        }

        if ( ( startX == endX ) && ( startY == endY ) ) {
            return null;
        }

        double dStartX = startX;
        double dStartY = startY;
        double dEndX = endX;
        double dEndY = endY;

        // The endpoints are in image pixels; processVertex scales them by mapScale.
        ScannedArenaMapLine result = new ScannedArenaMapLine();
        result.startingPoint = new MyPoint( dStartX, dStartY );
        result.endingPoint = new MyPoint( dEndX, dEndY );
        result.clrWallType = clrWallType;
        return result;
    }

    /**
     * Any pixel that is not exactly black counts as occupied, including vertices and colors that
     * have no surface type. Positions outside the image count as empty, which keeps findLine
     * inside the borders.
     */
    private boolean isPixelOccupied( BufferedImage image, int x, int y ) {
        if ( ( x < 0 ) || ( x >= image.getWidth() ) ) {
            return false;
        }
        if ( ( y < 0 ) || ( y >= image.getHeight() ) ) {
            return false;
        }
        int rgbOfInterest = image.getRGB( x, y );
        return !( rgbOfInterest == MAP_COLOR_BLACK.getRGB() );
    }

    private MyPoint findLine( BufferedImage image, int x, int y ) {
        // Neighbours are tried below, above, right, left, then the four diagonals, and the first
        // occupied one wins. At a vertex with lines going down and right, the downward line is
        // scanned first.
        if ( isPixelOccupied( image, x, y + 1 ) ) {
            return new MyPoint( x, y + 1 );
        }
        if ( isPixelOccupied( image, x, y - 1 ) ) {
            return new MyPoint( x, y - 1 );
        }
        if ( isPixelOccupied( image, x + 1, y ) ) {
            return new MyPoint( x + 1, y );
        }
        if ( isPixelOccupied( image, x - 1, y ) ) {
            return new MyPoint( x - 1, y );
        }
        // Try the diagonal points, too.
        if ( isPixelOccupied( image, x + 1, y + 1 ) ) {
            return new MyPoint( x + 1, y + 1 );
        }
        if ( isPixelOccupied( image, x + 1, y - 1 ) ) {
            return new MyPoint( x + 1, y - 1 );
        }
        if ( isPixelOccupied( image, x - 1, y + 1 ) ) {
            return new MyPoint( x - 1, y + 1 );
        }
        if ( isPixelOccupied( image, x - 1, y - 1 ) ) {
            return new MyPoint( x - 1, y - 1 );
        }
        return null;
    }

    private boolean actorHitsWall( double x, double y, double width ) {
        // The box has side width and is centred on the point: width 0.25 at (27,65) spans 26.875
        // to 27.125 on both axes.
        Rectangle2D hitBox = new Rectangle2D.Double(
                x - width / 2.0, y - width / 2.0, width, width );
        for ( int i = 0; i < allSurfaces.size(); i++ ) {
            Surface wall = ( Surface ) allSurfaces.get( i );
            // Every surface is tested on every call, without using sectors. The motion thread
            // calls this for the user's step and for each of a wandering person's tries.
            if (
                    ( wall.showsUpInNavMap ) // Surfaces left off the nav map can be walked through
                    && ( hitBox.intersectsLine( wall.javaLine ) ) ) {
                return true;
            }
        }
        return false;
    }

     /**
     * Sets the starting position, loads and parses the map image and
     * defines the people of the virtual office.
     */
    private void establishMapParameters() throws Exception {
        // The start position is in map coordinates, and the heading 3π/2 faces increasing X under
        // the motion thread's forward vector.
        userPosX = 27.0;
        userPosY = 65.0;
        userOrientation = Math.PI * 3.0 / 2.0;
        // mapScale must be set before parseArenaMap, which multiplies every scanned endpoint by
        // it.
        mapScale = 0.15;

        // The path is resolved against the working directory. If reading throws, arenaMapBuffered
        // stays null, this_windowActivated prints the exception without starting the threads, and
        // the next activation tries again.
        arenaMapBuffered = ImageIO.read(
                new File( mapFilename ) );

        // Initialize the sectors (to help in collision detection)
        for ( int x = 0; x <= arenaMapBuffered.getWidth(); x += SECTOR_GRID_SIZE ) {
            // The grid starts at the origin in steps of 64 and includes the width and height
            // themselves. For a 640 by 480 image, x takes 11 values from 0 to 640 and y takes 8
            // from 0 to 448, giving 88 sectors. The grid must exist before parseArenaMap defines
            // surfaces.
            for ( int y = 0; y <= arenaMapBuffered.getHeight(); y += SECTOR_GRID_SIZE ) {
                Sector mySector = new Sector();
                mySector.rect = new Rectangle(
                        x, y, SECTOR_GRID_SIZE, SECTOR_GRID_SIZE );
                allSectors.add( mySector );
            }
        }

        // Parsing blacks out line pixels in arenaMapBuffered itself, so after this call the loaded
        // image no longer holds the full map.
        parseArenaMap( arenaMapBuffered );

        // Each person is appended to definedPeople and then configured through the same variable.
        // Any field not set keeps the AnimatedPerson default, such as the default title, a 3-foot
        // width or a 10-unit wander distance.
        AnimatedPerson guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Vic N";
        guy.title = "Middleware Guy";
        guy.phrases.add( "ServerDiag has all the answers!" );
        guy.phrases.add( "Can you send me the log file?" );
        guy.phrases.add( "Hmmn. It worked on my machine..." );
        guy.phrases.add( "Check out my new Rush bobblehead dolls." );
        guy.phrases.add( "Don't worry about that error." );
        guy.heightInFeet = 6.0;
        guy.shirtColor = Color.darkGray;
        guy.pantColor = new Color( 245, 240, 140 );
        // Starting point in map coordinates; moveGuy records it as the home point on the first
        // move and limits wandering to maxWanderDistance from it.
        guy.mapPosX = 30.0;
        guy.mapPosY = 74.0;
        guy.maxWanderDistance = 5.0;

        guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Hal R";
        guy.title = "Development Team Lead";
        guy.phrases.add( "Do I have your status report?" );
        guy.phrases.add( "Get Kip on the phone!" );
        guy.phrases.add( "I took a sick day to get some coding done." );
        guy.phrases.add( "I think it's the load balancers again." );
        guy.phrases.add( "I heard that!" );
        guy.heightInFeet = 6.15;
        guy.shirtColor = Color.orange;
        guy.pantColor = Color.black;
        guy.mapPosX = 43.0;
        guy.mapPosY = 73.0;
        guy.maxWanderDistance = 15.0;

        guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Ora D";
        guy.title = "Technical Director";
        guy.phrases.add( "VPN went down right before the demo." );
        guy.phrases.add( "Some people think I am actually an android." );
        guy.phrases.add( "Don't worry - I'll look into it." );
        guy.heightInFeet = 5.8;
        guy.shirtColor = Color.lightGray;
        guy.pantColor = Color.gray;
        guy.mapPosX = 52.0;
        guy.mapPosY = 72.0;
        guy.maxWanderDistance = 10.0;
        
        guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Lou F";
        guy.title = "Head Honcho";
        guy.phrases.add( "We have an IPR this week." );
        guy.phrases.add( "The big check is on the way." );
        guy.phrases.add( "The money has already been spent by Kip." );
        guy.heightInFeet = 6.25;
        // A 5-foot width gives a 625-pixel-wide base image at 125 pixels per foot, before distance
        // scaling.
        guy.widthInFeet = 5.0;
        guy.maxWanderDistance = 5.0;
        guy.shirtColor = Color.darkGray;
        guy.pantColor = new Color( 200, 228, 228 );
        guy.mapPosX = 91.0;
        guy.mapPosY = 75.0;

        guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Ned J";
        guy.title = "Process Guy";
        guy.phrases.add( "Rose still chokes on the Java code." );
        guy.phrases.add( "I love documentation tasks and other odd jobs." );
        guy.phrases.add( "There really is a process, on paper anyway." );
        guy.heightInFeet = 6.15;
        guy.widthInFeet = 3.0;
        // A wander distance of 100 lets this person roam far from the starting point, where most
        // others stay within a few units.
        guy.maxWanderDistance = 100.0;
        guy.shirtColor = Color.red;
        guy.pantColor = new Color( 112, 212, 145 );
        guy.mapPosX = 5.0;
        guy.mapPosY = 54.0;

        guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Kip V";
        guy.title = "Infrastructure Team Lead";
        guy.phrases.add( "Sounds like an application issue." );
        guy.phrases.add( "The AppServer needs the database to be UP?!?." );
        guy.phrases.add( "VPN tested fine from our desktop machines." );
        guy.phrases.add( "A power cable came loose all by itself." );
        guy.phrases.add( "Don't worry - it was only a minor change." );
        guy.phrases.add( "I think we're gonna need more than $35 Million." );
        guy.phrases.add( "Did you fill out the proper form?" );
        guy.phrases.add( "Did you receive your body cavity search?" );
        guy.phrases.add( "Welcome to Kip's house of pain." );
        guy.phrases.add( "It wasn't really an 'outage' since one part worked." );
        guy.heightInFeet = 6.0;
        guy.widthInFeet = 3.5;
        // Overrides the default face color; drawGuy dims whichever face color is set by the
        // brightness of each frame.
        guy.faceColor = new Color( 185, 135, 0 );
        guy.shirtColor = new Color( 245, 240, 140 );
        guy.pantColor = Color.gray;
        guy.mapPosX = 56.0;
        guy.mapPosY = 50.0;

        guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Ivo L";
        guy.title = "Build Manager";
        guy.phrases.add( "I'm getting a compile error." );
        guy.phrases.add( "Don't forget to deliver those JARs." );
        guy.phrases.add( "Obfuscation is the key to contentment." );
        guy.phrases.add( "I'm doing a build now." );
        guy.phrases.add( "I'll unlock the stream if you promise to be good." );
        guy.heightInFeet = 6.15;
        guy.widthInFeet = 2.5;
        guy.faceColor = new Color( 185, 135, 0 );
        guy.shirtColor = new Color( 245, 128, 140 );
        guy.pantColor = Color.gray;
        guy.mapPosX = 23.0;
        guy.mapPosY = 72.0;

        guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Tess G";
        // No title is set, so the default title is shown in parentheses when this person speaks.
        guy.phrases.add( "Let's cover Hal's door in Saran wrap." );
        guy.phrases.add( "Can't wait to decorate Hal's office for April Fool's day." );
        guy.phrases.add( "I have the most colorful cube in this whole place." );
        guy.heightInFeet = 6.15;
        guy.widthInFeet = 2.25;
        guy.maxWanderDistance = 2.0;
        guy.shirtColor = Color.yellow;
        guy.pantColor = new Color( 228, 240, 140 );
        guy.mapPosX = 27.0;
        guy.mapPosY = 54.0;

        guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Una (Bo) Z";
        guy.phrases.add( "Hey mon." );
        guy.phrases.add( "We don't need referential integrity." );
        guy.phrases.add( "Feelin' iree mon.  Here, smoke this." );
        guy.heightInFeet = 6.15;
        guy.widthInFeet = 2.25;
        guy.maxWanderDistance = 2.0;
        guy.faceColor = new Color( 175, 125, 0 );
        guy.shirtColor = Color.blue;
        guy.pantColor = new Color( 240, 228, 140 );
        guy.mapPosX = 32.0;
        guy.mapPosY = 55.0;

        guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Rod E";
        guy.phrases.add( "I am making progress on AgentID." );
        guy.phrases.add( "We should use the MVC pattern." );
        guy.phrases.add( "I suppose I could always wash dishes." );
        guy.heightInFeet = 5.0;
        guy.widthInFeet = 2.25;
        guy.maxWanderDistance = 2.0;
        guy.shirtColor = new Color( 145, 228, 228 );
        guy.pantColor = new Color( 145, 200, 128 );
        guy.mapPosX = 20.0;
        guy.mapPosY = 62.0;

        guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Gus A";
        guy.title = "Test Team Leader";
        guy.phrases.add( "Two hours is not enough time to test!" );
        guy.phrases.add( "VPN is down again." );
        guy.phrases.add( "We appear to be dead in the water." );
        guy.phrases.add( "They're hiding in the server room again." );
        guy.phrases.add( "My OperatorLiveConnection record is gone." );
        guy.phrases.add( "Who keeps messing with the test machines?" );
        guy.heightInFeet = 5.8;
        guy.widthInFeet = 3.5;
        guy.maxWanderDistance = 4.0;
        guy.shirtColor = new Color( 112, 122, 211 );
        guy.pantColor = new Color( 145, 228, 92 );
        guy.mapPosX = 4.0;
        guy.mapPosY = 40.0;

        guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Fay O";
        guy.title = "Test Team Member";
        guy.phrases.add( "It's broken." );
        guy.phrases.add( "I tried that and it didn't work." );
        guy.phrases.add( "The server is down again." );
        guy.phrases.add( "Nina is getting bigger." );
        guy.heightInFeet = 4.5;
        guy.widthInFeet = 3.0;
        guy.maxWanderDistance = 2.0;
        guy.shirtColor = Color.blue;
        guy.pantColor = new Color( 112, 248, 128 );
        guy.mapPosX = 5.0;
        guy.mapPosY = 48.0;

        guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Cal Y";
        guy.title = "Test Team Member";
        guy.phrases.add( "I'll write up a defect for that." );
        guy.phrases.add( "I hope he brings donuts!" );
        guy.phrases.add( "I'm gonna Pass today." );
        guy.heightInFeet = 6.0;
        guy.widthInFeet = 3.0;
        guy.maxWanderDistance = 4.0;
        guy.faceColor = new Color( 185, 135, 0 );
        guy.shirtColor = new Color( 145, 228, 92 );
        guy.pantColor = new Color( 92, 228, 148 );
        guy.mapPosX = 17.0;
        guy.mapPosY = 54.0;

        guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Eli U";
        guy.phrases.add( "I got another speeding ticket on the way." );
        guy.phrases.add( "I can't wait to visit Buffalo again." );
        guy.phrases.add( "Dude, it worked a few seconds ago!" );
        guy.phrases.add( "No, I am not the beltway sniper" );
        guy.phrases.add( "Is everyone nuts around here?" );
        guy.phrases.add( "It's not me....  Everyone else is nuts!" );
        guy.phrases.add( "I'd kill him in a programming contest." );
        guy.phrases.add( "We're doomed!" );
        guy.phrases.add( "Why do people change my code without telling me?" );
        guy.phrases.add( "Please tell me you are just trying to annoy me!" );
        guy.heightInFeet = 5.75;
        guy.widthInFeet = 3.0;
        guy.maxWanderDistance = 4.0;
        guy.shirtColor = new Color( 145, 228, 92 );
        guy.pantColor = Color.yellow;
        guy.mapPosX = 57.0;
        guy.mapPosY = 74.0;

        guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Max I";
        guy.phrases.add( "I think that would be a quick win." );
        guy.phrases.add( "The stakeholders are key to this thing." );
        guy.heightInFeet = 6.0;
        guy.widthInFeet = 3.0;
        guy.maxWanderDistance = 4.0;
        guy.shirtColor = Color.darkGray;
        guy.pantColor = new Color( 145, 228, 92 );
        guy.mapPosX = 78.0;
        guy.mapPosY = 74.0;

        guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Ben X";
        guy.phrases.add( "Windows does not have a kernel-level firewall." );
        guy.phrases.add( "The WSDL is available for all the world to see." );
        guy.phrases.add( "All SOAP servers are intrinsically clean." );
        guy.phrases.add( "Dax was probed by aliens in Georgia." );
        guy.heightInFeet = 6.0;
        guy.widthInFeet = 3.0;
        guy.maxWanderDistance = 4.0;
        guy.shirtColor = new Color( 145, 212, 92 );
        guy.pantColor = Color.darkGray;
        guy.mapPosX = 38.0;
        guy.mapPosY = 63.0;

        guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Ray C";
        guy.phrases.add( "The GIS consortium agrees." );
        guy.phrases.add( "I need a smoke break." );
        guy.heightInFeet = 6.0;
        guy.widthInFeet = 3.0;
        guy.maxWanderDistance = 4.0;
        guy.shirtColor = Color.blue;
        guy.pantColor = Color.darkGray;
        guy.mapPosX = 4.0;
        guy.mapPosY = 60.0;

        guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Tom W";
        guy.phrases.add( "The interop API is done." );
        guy.phrases.add( "JBoss stays crunchy even in milk!" );
        guy.phrases.add( "Yeah, it all works." );
        guy.heightInFeet = 6.0;
        guy.widthInFeet = 3.0;
        guy.maxWanderDistance = 4.0;
        guy.shirtColor = Color.blue;
        guy.pantColor = Color.darkGray;
        guy.mapPosX = 36.0;
        guy.mapPosY = 74.0;

        guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Abe S";
        guy.phrases.add( "It's finished... except for ..." );
        guy.phrases.add( "Life is better in DC, man." );
        guy.phrases.add( "Hey man." );
        guy.heightInFeet = 6.25;
        guy.widthInFeet = 3.5;
        guy.maxWanderDistance = 100.0;
        guy.shirtColor = Color.blue;
        guy.pantColor = Color.darkGray;
        guy.mapPosX = 12.0;
        guy.mapPosY = 58.0;

        guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Zoe H";
        guy.phrases.add( "Pass." );
        guy.heightInFeet = 6.0;
        guy.widthInFeet = 3.0;
        guy.maxWanderDistance = 100.0;
        guy.faceColor = new Color( 175, 125, 0 );
        guy.shirtColor = Color.blue;
        guy.pantColor = Color.darkGray;
        guy.mapPosX = 13.0;
        guy.mapPosY = 43.0;

        guy = new AnimatedPerson();
        definedPeople.add( guy );
        guy.name = "Amy B";
        guy.title = "Office Manager";
        guy.phrases.add( "I'm accepting candy bowl donations!" );
        guy.phrases.add( "Press down on the corner of the fax machine." );
        guy.heightInFeet = 5.8;
        guy.widthInFeet = 3.0;
        guy.maxWanderDistance = 4.0;
        guy.shirtColor = Color.blue;
        guy.pantColor = Color.darkGray;
        guy.mapPosX = 51.0;
        guy.mapPosY = 57.0;

    }

    /**
     * Loads an image either from the classpath or from a file.
     *
     * @param path the path of the image.
     * @param isResource indicates whether the path should be considered "inside the
     *  jar" or a loose file.
     * @return the ImageIcon.
     */
    private ImageIcon loadImage( String path, boolean isResource ) throws Exception {
        getClass().getResourceAsStream( path );

        // Read the bytes into a buffered output stream for ImageIcon
        InputStream ins;
        // With isResource true the path is looked up through this class's resources, relative to
        // its package unless it starts with a slash; otherwise it is a file path relative to the
        // working directory.
        if ( isResource ) {
            ins = getClass().getResourceAsStream( path );
        } else {
            ins = new FileInputStream( path );
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int read;
        // Copies the stream in 1024-byte chunks until read reports end of stream with -1.
        while ( ( read = ins.read( buf ) ) >= 0 ) {
            bos.write( buf, 0, read );
        }
        // ImageIcon decodes the collected bytes as one image.
        return new ImageIcon( bos.toByteArray() );
    }

    /**
     * Paints the top-down navigation map, centered on the user's position.
     */
    void paintNavMapPanel( Graphics2D g ) {
        // The map is drawn without rotation. Each point is shifted by the user's position and
        // multiplied by navMapScaleX and navMapScaleY about the panel centre; only the arrow shows
        // the heading.
        Dimension frameSize = navMapLabel.getSize();
        Rectangle frameRect = new Rectangle( 0, 0,
                ( int ) frameSize.getWidth(), ( int ) frameSize.getHeight() );
        // Compute the centerpoint
        int centerX = ( ( int ) frameSize.getWidth() ) / 2;
        int centerY = ( ( int ) frameSize.getHeight() ) / 2;
        // Draw the surfaces that show up in the nav map.
        for ( int i = 0; i < allSurfaces.size(); i++ ) {
            Surface surface = ( Surface ) allSurfaces.get( i );
            if ( !surface.showsUpInNavMap ) {
                continue;
            }
            double startX = surface.leftX - userPosX;
            double startY = surface.leftY - userPosY;
            double endX = surface.rightX - userPosX;
            double endY = surface.rightY - userPosY;
            // Scale the locations relative to the center point.
            double startXScaled = centerX + ( navMapScaleX * startX );
            // With the starting scale of 4, a wall endpoint 5 units right of and 2 units above the
            // user is drawn 20 pixels right of and 8 pixels above the centre.
            double startYScaled = centerY + ( navMapScaleY * startY );
            double endXScaled = centerX + ( navMapScaleX * endX );
            double endYScaled = centerY + ( navMapScaleY * endY );
            // Lines that miss the panel rectangle entirely are skipped; lines that cross it are
            // drawn and clipped by the Graphics object.
            if ( frameRect.intersectsLine( startXScaled, startYScaled,
                    endXScaled, endYScaled ) ) {
                g.setColor( surface.color );
                g.drawLine( ( int ) startXScaled, ( int ) startYScaled,
                        ( int ) endXScaled, ( int ) endYScaled );
            }
        }
        // Draw the people as yellow dots.
        for ( int i = 0; i < definedPeople.size(); i++ ) {
            // People are 3 by 3 yellow squares whose top-left corner is at their scaled position;
            // they are drawn whether or not they fall inside the panel.
            AnimatedPerson guy = ( ( AnimatedPerson ) definedPeople.get( i ) );
            double startX = guy.mapPosX - userPosX;
            double startY = guy.mapPosY - userPosY;
            double startXScaled = centerX + ( navMapScaleX * startX );
            double startYScaled = centerY + ( navMapScaleY * startY );
            g.setColor( Color.yellow );
            g.fillRect( ( int ) startXScaled, ( int ) startYScaled, 3, 3 );
        }
        // Draw an arrow for the user's orientation and a red dot for the user.
        int yellowNubLengthX = centerX - ( int ) ( Math.round(
                Math.sin( userOrientation ) * ( ( 4.0 * 2.0 ) ) ) );
        // The arrow tip lies 8 pixels from the centre along the forward vector, and two 3-pixel
        // barbs point back at ±135 degrees. At heading 3π/2 the tip is 8 pixels right of centre
        // and the barbs end at (-2,+2) and (-2,-2) from the tip.
        int yellowNubLengthY = centerY - ( int ) ( Math.round(
                Math.cos( userOrientation ) * ( ( 4.0 * 2.0 ) ) ) );
        int leftProjectionLengthX = yellowNubLengthX - ( int ) ( Math.round(
                Math.sin( userOrientation - ( 0.75 * Math.PI ) ) * ( ( 3.0 * 1.0 ) ) ) );
        int leftProjectionLengthY = yellowNubLengthY - ( int ) ( Math.round(
                Math.cos( userOrientation - ( 0.75 * Math.PI ) ) * ( ( 3.0 * 1.0 ) ) ) );
        int rightProjectionLengthX = yellowNubLengthX - ( int ) ( Math.round(
                Math.sin( userOrientation + ( 0.75 * Math.PI ) ) * ( ( 3.0 * 1.0 ) ) ) );
        int rightProjectionLengthY = yellowNubLengthY - ( int ) ( Math.round(
                Math.cos( userOrientation + ( 0.75 * Math.PI ) ) * ( ( 3.0 * 1.0 ) ) ) );
        g.setColor( Color.yellow );
        g.drawLine( centerX, centerY, yellowNubLengthX, yellowNubLengthY );
        g.drawLine( yellowNubLengthX, yellowNubLengthY, leftProjectionLengthX, leftProjectionLengthY );
        g.drawLine( yellowNubLengthX, yellowNubLengthY, rightProjectionLengthX, rightProjectionLengthY );
        // The red 3 by 3 square marks the user, offset by one pixel so it sits on the centre
        // point.
        g.setColor( Color.red );
        g.drawRect( centerX - 1, centerY - 1, 3, 3 );
        g.fillRect( centerX - 1, centerY - 1, 3, 3 );
    }

    /**
     * Paints the 3D view: ceiling and floor, then the surfaces and people hit
     * by rays cast across the field of view, farthest first, and finally the
     * spoken text and the user's position.
     *
     * @param g the java Graphics object bundled with the current animation frame
     */
    void paintAnimationPanel( Graphics2D g ) {
        // Painting reads the user position and the surface and people lists that the motion thread
        // keeps changing, so one frame may mix positions from different ticks.
        int w = animationPanel.getWidth();
        int h = animationPanel.getHeight();

        // Eye level
        int halfH = animationPanel.getHeight() / 2;

        // The ceiling fills the top half and the floor the bottom half. Walls and people are
        // painted over both, so any area no surface reaches shows them.
        g.setColor( ceilingColor );
        g.fillRect( 0, 0, w, h / 2 );
        g.setColor( floorColor );
        g.fillRect( 0, h / 2, w, h / 2 );

        // Radians per screen pixel
        double degreesPerPixel = fieldOfView / w;

        // Everything to draw, sorted by distance before painting.
        ArrayList rectList =
                new ArrayList();
        // People already cut into strips this frame. A person is queued once per frame, from the
        // first ray that hits them.
        ArrayList drawnGuys = new ArrayList();

        // The last wall rectangle added, so that neighbouring strips
        // of the same color and extent can be merged into it.
        Rectangle currentRectangle = null;
        // The shaded color of currentRectangle, compared with each new wall strip to decide
        // whether they merge.
        Color currentRectangleExitColor = null;

        g.setColor( Color.white );
        g.setFont( g.getFont().deriveFont( 8.0f ) );

        // For each strip of granularity across the screen, get the angle.
        double dirOfInterest = userOrientation - ( fieldOfView / 2.0 );

        // Strips run from the right edge leftward. With a width of 400 and granularity 4, the
        // columns are 399, 395 and so on down to 3: 100 rays. The first strip starts at column 399
        // and extends 3 pixels past the edge. Rays start at orientation minus half the field of
        // view, so the rightmost column looks to the right of the heading.
        for ( int pixelWidthStep = w - 1; pixelWidthStep >= 0; pixelWidthStep -= granularity ) {
            // Distance from screen center out of half the width
            double sectionOffset =
                    ( ( double ) Math.abs( ( w / 2 ) - pixelWidthStep ) / ( w / 2 ) );

            // Correction factor from ray distance to distance from the view plane
            double preciseCosineValue = Math.cos( Math.abs( userOrientation - dirOfInterest ) );

            // People hit by this ray are cut into strips and queued.
            Vector allHits = findActorHits( userPosX, userPosY, dirOfInterest );
            // The hits are ordered nearest first, but each person's strips carry that person's own
            // distance, and the final depth sort decides what covers what.
            for ( int i = 0; i < allHits.size(); i++ ) {
                AnimatedPerson thisGuy = ( ( AnimatedPerson ) allHits.get( i ) );
                // The person is drawn whole, starting at the first (rightmost) strip whose ray hit
                // them; later rays in this frame that hit the same person add nothing.
                if ( !drawnGuys.contains( thisGuy ) ) {
                    double hitDistance = thisGuy.hitDistance;
                    // Correction for eye-level...
                    double distance = preciseCosineValue * hitDistance;

                    // Brightness falls linearly with the uncorrected distance: 1.0 at 0, 0.75 at
                    // 50, and 0 from 200 on.
                    double brightness = Math.min( 1.0, Math.max( 0.0, 1.0 -
                            hitDistance / 200.0 ) );
                    thisGuy.ensureSizeComputed();
                    // This ratio simplifies to 1 / distance. At distance 4 the scale is 0.25, so a
                    // 750-pixel base figure becomes about 188 pixels tall. The cap keeps it no
                    // taller than the panel: for h = 400 and 750 pixels, the cap of 0.533 takes
                    // over below a distance of about 1.875.
                    double guyHeightScale = ( thisGuy.heightInPixels / distance ) /
                            thisGuy.heightInPixels;
                    // A person very close to the user is drawn no taller than the panel.
                    guyHeightScale = Math.min( guyHeightScale, ( double ) h / thisGuy.heightInPixels );
                    int yOffset = ( int ) Math.round( halfH -
                            ( ( thisGuy.totalHeight ) * guyHeightScale ) / 2.0 );
                    // The figure's left edge is set at the middle of the strip whose ray first hit
                    // it, and the figure extends rightward from there.
                    int xOffset = pixelWidthStep + ( granularity / 2 );

                    // Draw the whole person into a transparent image first.
                    int trueWidth = ( int ) Math.round(
                            thisGuy.widthInPixels * guyHeightScale );
                    int trueHeight = ( int ) Math.round(
                            thisGuy.heightInPixels * guyHeightScale );
                    BufferedImage img = new BufferedImage( trueWidth, trueHeight,
                            BufferedImage.TYPE_INT_ARGB );
                    Graphics2D bg = img.createGraphics();
                    // The image is first cleared to fully transparent, so only the figure's own
                    // pixels cover the walls behind it when the strips are drawn.
                    bg.setComposite( AlphaComposite.getInstance( AlphaComposite.CLEAR, 0.0f ) );
                    bg.fill( new Rectangle2D.Double( 0, 0, trueWidth, trueHeight ) );
                    bg.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 1.0f ) );
                    thisGuy.drawGuy( bg, 0, 0, guyHeightScale, brightness );

                    // Cut the image into strips of the current granularity.
                    for ( int fragmentationCounter = 0;
                            fragmentationCounter < trueWidth; fragmentationCounter += granularity ) {
                        // Each strip of the figure becomes its own queued item, so walls at other
                        // distances can be sorted in between its slices.
                        int thisVerticalSliceWidth = granularity;

                        // The last strip may be narrower.
                        if ( ( fragmentationCounter + granularity ) >= trueWidth ) {
                            // The last strip may be narrower. With a width of 10 and granularity
                            // 4, the strips start at 0, 4 and 8, and the last is 4 - (12 - 10) = 2
                            // pixels wide.
                            thisVerticalSliceWidth = granularity -
                                    ( ( fragmentationCounter + granularity ) - trueWidth );
                        }
                        BufferedImage subImage = img.getSubimage( fragmentationCounter, 0,
                                thisVerticalSliceWidth, trueHeight );
                        // Every strip carries the person's hit distance as its sort key and its
                        // screen position in left and top.
                        Object guy = new DrawnObject();
                        ( ( DrawnObject ) guy ).distance = hitDistance;

                        ( ( DrawnObject ) guy ).obj = thisGuy;
                        ( ( DrawnObject ) guy ).personImage = subImage;
                        ( ( DrawnObject ) guy ).color = Color.white;
                        ( ( DrawnObject ) guy ).left = xOffset + fragmentationCounter;
                        ( ( DrawnObject ) guy ).sourceImageLeft = fragmentationCounter;
                        ( ( DrawnObject ) guy ).top = yOffset;
                        ( ( DrawnObject ) guy ).size = guyHeightScale;
                        ( ( DrawnObject ) guy ).luminosity = brightness;
                        rectList.add( ( DrawnObject ) guy );
                    }
                    // moveGuy reads guyIsFrontAndCenter: a person may speak only if the centre
                    // two-thirds of the view (sectionOffset below 0.66) showed them in a frame
                    // painted since their last move, because moveGuy clears the flag every time.
                    thisGuy.guyIsCompletelyVisible = true;
                    thisGuy.guyIsFrontAndCenter = ( sectionOffset < 0.66 );
                    drawnGuys.add( thisGuy );
                }
            }

            // Surfaces hit by this ray, farthest first.
            Vector allSurfaces = performIntersectionRayTrace( userPosX, userPosY, dirOfInterest );
            // The collisions come back nearest first; walking them backward feeds the rectangle
            // merging from far to near within each strip.
            for ( int i = allSurfaces.size() - 1; i >= 0; i-- ) {
                SurfaceCollision s = ( SurfaceCollision ) allSurfaces.get( i );
                boolean isNearestRectangle = ( i == 0 );
                double localDistance = s.distance;
                // Correction for eye-level...
                double distance = preciseCosineValue * localDistance;

                // Projected ceiling and surface heights in pixels
                double ceilingHeight = ( ceilingHeightInFeet *
                        screenPixelsPerFoot ) / distance;
                // Projected heights are feet times 125 divided by the corrected distance. At
                // distance 10 the ceiling is 125 pixels tall, so with halfH = 200 the floor line
                // is at 262 and the ceiling line at 138. A 10-foot wall spans 137 to 262, and a
                // 2-foot ceiling header spans 138 to 163.
                double surfaceHeight =
                        ( s.surface.height * screenPixelsPerFoot ) / distance;
                // The shift halves the truncated ceiling height, centring the room on eye level.
                int floorRebound =
                        halfH + ( ( int ) ( ceilingHeight ) >> 1 );
                int ceilingRebound =
                        halfH - ( ( int ) ( ceilingHeight ) >> 1 );
                int top;
                int bot;
                double ceilingSnapHeight;
                // Floor-anchored surfaces rise from the floor line,
                // ceiling-anchored ones hang from the ceiling line.
                if ( s.surface.anchor == Surface.WALL_ANCHOR_FLOOR ) {
                    // Floor-anchored surfaces grow upward from the floor line; ceiling-anchored
                    // ones hang down from the ceiling line by their projected height.
                    bot = floorRebound;
                    top = bot - ( int ) surfaceHeight;
                    ceilingSnapHeight = ceilingHeightInFeet - s.surface.height;
                } else {
                    top = ceilingRebound;
                    bot = top + ( int ) surfaceHeight;
                    ceilingSnapHeight = 0;
                }
                // Clamps the strip to the panel, so surfaces very close to the user do not produce
                // rectangles far outside it.
                top = Math.max( top, halfH - ( h / 2 ) );
                bot = Math.min( bot, halfH + ( h / 2 ) );
                double visibleHeight = ( bot - top ) / surfaceHeight * s.surface.height;

                // Surfaces with their own luminosity ignore distance.
                double brightness;
                // A positive luminosity replaces distance falloff, so the building outline
                // (luminosity 1.0) stays at full color at any range.
                if ( s.surface.luminosity > 0.0 ) {
                    brightness = s.surface.luminosity;
                } else {
                    brightness = Math.min(1.0, Math.max( 0.0, 1.0 -
                            localDistance / 200.0 ) );
                }

                Color c = s.surface.color;
                // Each channel is scaled by the brightness: a white surface at brightness 0.75
                // becomes (191,191,191).
                Color exitColor = new Color( ( int ) ( c.getRed() * brightness ),
                        ( int ) ( c.getGreen() * brightness ),
                        ( int ) ( c.getBlue() * brightness ) );
                Rectangle rect = new Rectangle( pixelWidthStep,
                        top, granularity, bot - top );

                // If the color and vertical extent match the last rectangle,
                // extend that one instead of adding another.
                if ( ( currentRectangle != null ) &&
                        ( currentRectangleExitColor.equals( exitColor ) ) &&
                        ( currentRectangle.getY() == rect.getY() ) &&
                        ( currentRectangle.getHeight() == rect.getHeight() ) ) {
                    // Strips are produced right to left, so a matching strip extends the last
                    // rectangle leftward. A rectangle at x 399 with width 4, followed by a match
                    // at x 395, becomes x 395 with width 8. The merged rectangle keeps the
                    // distance of its first strip as its sort key.
                    currentRectangle.setLocation( ( int ) rect.getX(), ( int ) currentRectangle.getY() );
                    currentRectangle.setSize( ( int ) ( currentRectangle.getWidth() + granularity ),
                            ( int ) currentRectangle.getHeight() );
                } else {
                    Object o = new DrawnObject();
                    rectList.add( ( DrawnObject ) o );
                    ( ( DrawnObject ) o ).distance = s.distance;
                    ( ( DrawnObject ) o ).color = exitColor;

                    ( ( DrawnObject ) o ).obj = rect;
                    currentRectangle = ( Rectangle ) ( ( DrawnObject ) o ).obj;
                    currentRectangleExitColor = exitColor;
                }
            }
            // The ray angle grows by one strip's worth of radians: with a width of 400 and
            // granularity 4, that is 4 × π/3 / 400, about 0.0105.
            dirOfInterest += ( degreesPerPixel * granularity );
        }
        // Paint the farthest objects first.
        Collections.sort( rectList,
                new Comparator() {
                    // Sorting by descending distance paints the farthest items first, so nearer
                    // walls and person strips cover them. Collections.sort is stable, so items at
                    // equal distance keep their queue order.
                    public int compare( Object o1, Object o2 ) {
                        DrawnObject left = ( ( DrawnObject ) o1 );
                        DrawnObject right = ( ( DrawnObject ) o2 );
                        return Double.compare( right.distance, left.distance );
                    }
                } );

        // Each queued item is drawn according to the type of obj: wall rectangles are filled in
        // their shaded color, and person strips are drawn as images.
        for ( int guyCount = 0; guyCount < rectList.size(); guyCount++ ) {
            DrawnObject g1 = ( ( DrawnObject ) rectList.get( guyCount ) );
            g.setColor( g1.color );
            if ( ( g1.obj ) instanceof Line2D ) {
                Line2D l = ( Line2D ) g1.obj;
                g.drawLine( ( int ) l.getX1(), ( int ) l.getY1(),
                        ( int ) l.getX2(), ( int ) l.getY2() );
            } else if ( ( g1.obj ) instanceof Rectangle ) {
                Rectangle r = ( Rectangle ) g1.obj;
                g.fillRect( ( int ) r.getX(), ( int ) r.getY(),
                        ( int ) r.getWidth(), ( int ) r.getHeight() );
            } else if ( ( g1.obj ) instanceof AnimatedPerson ) {
                AnimatedPerson p = ( AnimatedPerson ) g1.obj;
                // Each strip image is drawn at its own size at the left and top computed when it
                // was queued.
                g.drawImage( g1.personImage, g1.left, g1.top,
                        g1.personImage.getWidth(), g1.personImage.getHeight(), null );
            }
        }

        g.setFont( new Font( "Arial", Font.BOLD, 16 ) );
        g.setColor( Color.yellow );
        g.setBackground( Color.black );
        // In XOR mode each drawn pixel becomes the existing pixel XOR yellow XOR black, that is
        // the existing pixel XOR yellow, so the text color depends on what lies behind it.
        g.setXORMode( Color.black );

        // Draw the spoken lines from the bottom up.
        int rollUpY = h - ( 26 * 2 );
        // Lines are drawn last first, starting 52 pixels above the bottom and moving up 16 pixels
        // each, so the first line of the phrase ends up on top; each line is centred horizontally.
        for ( int i = currentlySpoken.size() - 1; i >= 0; i-- ) {
            String phrase = ( String ) currentlySpoken.get( i );
            FontMetrics metrics = g.getFontMetrics();
            g.drawString( phrase,
                    ( ( w / 2 ) - ( metrics.stringWidth( phrase ) / 2 ) ), rollUpY );
            rollUpY -= 16;
        }
        // White XOR blue is yellow, so the name and title below change the background the same way
        // the phrase lines do.
        g.setXORMode( Color.blue );
        // moveGuy sets personSpeaking before it adds any line, so a speaker is known whenever
        // lines are present.
        if ( currentlySpoken.size() > 0 ) {

            // The speaker's title, then the speaker's name above it.
            g.setColor( Color.white );
            // The title goes at 12 pixels above the bottom and the name at 24, both centred, below
            // the phrase lines.
            g.setFont( new Font( "Arial", Font.ITALIC, 12 ) );

            FontMetrics metrics = g.getFontMetrics();
            String thisPersonality = "(" + personSpeaking.title + ")";
            g.drawString( thisPersonality,
                    ( ( w / 2 ) - ( metrics.stringWidth( thisPersonality ) / 2 ) ), h - 12 );

            g.setColor( Color.white );
            g.setFont( new Font( "Arial", Font.BOLD | Font.ITALIC, 14 ) );
            FontMetrics metrics2 = g.getFontMetrics();
            int width = metrics2.stringWidth( personSpeaking.name );
            int pbrY = h - 24;
            int pbrX = ( w / 2 ) - (  width / 2  );
            int jPadX = pbrX;
            int jPadY = pbrY;
            g.drawString( personSpeaking.name, jPadX, jPadY );
        }
        g.setFont( new Font( "Arial", Font.BOLD, 10 ) );
        g.setColor( Color.white );
        g.setXORMode( Color.black );
        // The user's position is shown rounded to whole map units in the lower-left corner, with
        // the background inverted under the text.
        g.drawString( "pos: " + Math.round( userPosX ) + ", " +
                Math.round( userPosY ), 3, h - 8 );
    }

    /**
     * Find all AnimatedPerson objects which intersect the
     * ray cast from the given point at the given angle,
     * and return them in a Vector, nearest first.
     */
    private Vector findActorHits( double startX, double startY, double direction ) {
        // The ray is a 10000-unit segment along the forward vector, standing in for an infinite
        // ray. A person behind the user does not lie on it.
        Vector rv = new Vector();
        double endX = startX - ( Math.sin( direction ) * 10000 );
        double endY = startY - ( Math.cos( direction ) * 10000 );
        for ( int i = 0; i < definedPeople.size(); i++ ) {
            AnimatedPerson guy = ( ( AnimatedPerson ) definedPeople.get( i ) );
            // Each person is a 1 by 1 unit square for this test, whatever their drawn width.
            double pixelSize = 1.0;
            Rectangle2D hitBox = new Rectangle2D.Double(
                    guy.mapPosX - ( pixelSize / 2.0 ),
                    guy.mapPosY - ( pixelSize / 2.0 ),
                    pixelSize, pixelSize );
            if ( hitBox.intersectsLine( startX, startY, endX, endY ) ) {
                // The distance is measured to the person's position truncated to integers: a
                // person at (30.7, 74.2) is measured at (30, 74).
                guy.hitDistance = computeDistance( startX, startY,
                        ( int ) guy.mapPosX, ( int ) guy.mapPosY );
                rv.add( guy );
            }
        }
        // Ensure that they are sorted lowest-distance first.
        Collections.sort( rv, new Comparator() {

            // hitDistance is stored on the person and overwritten by each ray, so the sort uses
            // the value from this ray.
            public int compare( Object o1, Object o2 ) {
                AnimatedPerson personA = ( ( AnimatedPerson ) o1 );
                AnimatedPerson personB = ( ( AnimatedPerson ) o2 );
                return Double.compare( personA.hitDistance, personB.hitDistance );
            }
        } );
        return rv;
    }

    /**
     * Compute the intersection points between the ray cast at the given angle
     * and the surfaces in the sectors it passes through.
     *
     * @return a java.util.Vector containing instances of SurfaceCollision,
     * nearest first, cut off after the nearest full-height surface.
     */
    private Vector performIntersectionRayTrace( double startX, double startY, double direction ) {
        // Returns SurfaceCollision records for one ray, nearest first; paintAnimationPanel turns
        // each into a wall strip.
        Vector allPoints = new Vector();
        ArrayList processedSurfaces = new ArrayList();
        // The ray is built as a Surface so that computeSlope and findIntersection can handle it
        // like a wall. It is not added to allSurfaces or any sector.
        Surface ray = new Surface();
        ray.leftX = startX;
        ray.leftY = startY;
        ray.rightX = startX - ( Math.sin( direction ) * 10000.0 );
        ray.rightY = startY - ( Math.cos( direction ) * 10000.0 );
        ray.computeSlope();

        if ( ray.deltaX == 0.0 ) {
            ray.deltaX = 0.0001;
        }
        if ( ray.deltaY == 0.0 ) {
            ray.deltaY = 0.0001;
        }

        // Only the surfaces registered in sectors that the ray segment crosses are tested, instead
        // of every surface.
        Vector sectorsOfInterest = getRelevantSectors(
                ray.leftX, ray.leftY, ray.rightX, ray.rightY );
        // Collect the surfaces of those sectors.
        Vector nearbies = new Vector();
        for ( int i = 0; i < sectorsOfInterest.size(); i++ ) {
            // A surface spanning several sectors appears once per sector here, so
            // processedSurfaces keeps it from being counted twice.
            nearbies.addAll( ( ( Sector ) sectorsOfInterest.get( i ) ).members );
        }
        // The nearest surface that reaches the ceiling
        SurfaceCollision roofline = null;
        for ( int i = 0; i < nearbies.size(); i++ ) {
            Surface nearby = ( Surface ) nearbies.get( i );
            MyPoint p;
            // The wall is passed as the first line, so a vertical wall takes findIntersection's
            // vertical branch. Because the ray is a segment that starts at the user, walls behind
            // the user fall outside its range and are not hit.
            if ( ( p = findIntersection( nearby, ray ) ) == null ) {
                // No intersection with this surface
            } else if ( !processedSurfaces.contains( nearby ) ) {
                SurfaceCollision hit = new SurfaceCollision();
                hit.surface = nearby;
                hit.collisionPoint = new MyPoint( p.getX(), p.getY() );
                // The distance is the straight-line length from the user to the hit point, before
                // the cosine correction applied by the caller.
                hit.distance = computeDistance( startX, startY, p.getX(), p.getY() );
                allPoints.insertElementAt( hit, 0 );
                processedSurfaces.add( nearby );
                // Both the 10-foot walls and the building outline match ceilingHeightInFeet; the
                // nearest of them becomes the cut-off point.
                if ( nearby.height == ceilingHeightInFeet ) {
                    if ( roofline == null ) {
                        roofline = hit;
                    } else if ( hit.distance < roofline.distance ) {
                        roofline = hit;
                    }
                }
            }
        }
        Collections.sort( allPoints,
                new Comparator() {
                    public int compare( Object o1, Object o2 ) {
                        SurfaceCollision left = ( ( SurfaceCollision ) o1 );
                        SurfaceCollision right = ( ( SurfaceCollision ) o2 );
                        return Double.compare( left.distance, right.distance );
                    }
                } );
        // Nothing behind the nearest full-height surface can be seen.
        int roofCut = allPoints.indexOf( roofline );
        // Everything after the nearest full-height hit is dropped. Hits at 3, 7, 12 and 20 with a
        // full-height wall at 12 keep 3, 7 and 12. With no full-height hit, indexOf(null) returns
        // -1 and the list is kept whole.
        if ( roofCut >= 0 ) {
            while ( ( roofCut + 1 ) < allPoints.size() ) {
                allPoints.remove( allPoints.lastElement() );
            }
        }
        return allPoints;
    }

    /**
     * Shows a 400 by 400 frame; the map is loaded and the threads started only when the window is
     * first activated.
     */
    public static void main( String[] args ) {
        IdleActivityFrame puke = new IdleActivityFrame();
        puke.setSize( 400, 400 );
        puke.setVisible( true );
    }

    /**
     * Returns the point where the segments of the two surfaces cross,
     * or null if they do not.
     */
    private MyPoint findIntersection( Surface line1, Surface line2 ) {
        // line1 is vertical, so y is taken from line2's slope at line1's x. A wall at x = 10
        // spanning y 0 to 20, crossed by a ray from (0,5) with slope 0.5, gives dx = 10 and y =
        // 10; the hit (10,10) lies within both Y ranges.
        if ( line1.deltaX == 0.0 ) {
            // line1 is vertical.
            double x = line1.leftX;
            double dx = line1.leftX - line2.leftX;
            double y = line2.leftY + ( line2.slope * dx );
            if ( !isBetween( y, line1.lowerY, line1.higherY ) ||
                    !isBetween( y, line2.lowerY, line2.higherY ) ) {
                return null;
            } else {
                return new MyPoint( x, y );
            }
        } else if ( line1.slope == line2.slope ) {
            // Parallel
            return null;
        } else {
            // Solving m1·x + b1 = m2·x + b2 gives x = (b1 − b2) / (m2 − m1). For y = x and y = −x
            // + 4 that is x = (0 − 4) / (−1 − 1) = 2 and y = 2.
            double ix = ( line1.yIntercept - line2.yIntercept ) /
                    ( line2.slope - line1.slope );
            double iy = ( line1.slope * ix ) + line1.yIntercept;
            // Only the X ranges are checked. A point on both lines within both X ranges lies on
            // both segments, because computeSlope gives horizontal lines a tiny slope rather than
            // zero.
            if ( !isBetween( ix, line1.lowerX, line1.higherX ) ||
                    !isBetween( ix, line2.lowerX, line2.higherX ) ) {
                return null;
            }
            return new MyPoint( ix, iy );
        }
    }

    /**
     * Intersection point of the two infinite lines through the given points.
     */
    private MyPoint intersectLines( double line1stPointX, double line1stPointY,
            double line1endPointX, double line1endPointY, double line2stPointX,
            double line2stPointY, double line2endPointX, double line2endPointY ) {
        double yDiffLine1 = 0;
        double yDiffLine2 = 0;

        if ( line1endPointX - line1stPointX != 0 ) {
            yDiffLine1 = ( line1endPointY - line1stPointY ) /
                    ( line1endPointX - line1stPointX );
        } else {
            yDiffLine1 = 10000000000.0;
        }

        if ( line2endPointX - line2stPointX != 0 ) {
            yDiffLine2 = ( line2endPointY - line2stPointY ) /
                    ( line2endPointX - line2stPointX );
        } else {
            yDiffLine2 = 10000000000.0;
        }

        double a1, a2, b1, b2, c1, c2;

        a1 = yDiffLine1;
        a2 = yDiffLine2;
        b1 = -1;
        b2 = -1;
        c1 = ( line1stPointY - yDiffLine1 * line1stPointX );
        c2 = ( line2stPointY - yDiffLine2 * line2stPointX );

        double det;
        det = 1 / ( a1 * b2 - a2 * b1 );

        return new MyPoint( det * ( b1 * c2 - b2 * c1 ), det * ( -a1 * c2 + a2 * c1 ) );
    }

    /**
     * Both bounds are inclusive, so a hit exactly on a segment's end counts.
     */
    private boolean isBetween( double mid, double low, double high ) {
        if ( mid < low ) {
            return false;
        } else if ( mid > high ) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Euclidean distance: from (0,0) to (3,4) it is 5.
     */
    private double computeDistance( double x1, double y1, double x2, double y2 ) {
        return Math.sqrt( Math.pow( x2 - x1, 2.0 ) + Math.pow( y2 - y1, 2.0 ) );
    }

    /**
     * Defines a surface like defineSolidSurface but stores a texture instead of colors, so color
     * stays the Surface default white. The surface is registered in each sector its segment
     * crosses and then appended to allSurfaces.
     */
    void defineTexturedSurface( double x1, double y1, double x2, double y2, ImageIcon texture,
            double height, int ceilingOrFloor, double luminousIntensity, boolean showsUpInNavMap ) {
        Surface mySurface = new Surface();
        mySurface.leftX = x1;
        mySurface.leftY = y1;
        mySurface.rightX = x2;
        mySurface.rightY = y2;
        mySurface.javaLine = new Line2D.Double( x1, y1, x2, y2 );
        mySurface.height = height;
        mySurface.anchor = ceilingOrFloor;
        mySurface.luminosity = luminousIntensity;
        mySurface.texture = texture;
        mySurface.showsUpInNavMap = showsUpInNavMap;
        mySurface.computeSlope();
        mySurface.sectorList = getRelevantSectors( x1, y1, x2, y2 );
        // Notify the relevant sectors that there is a surface in it...
        // A surface crossing several sectors is a member of each of them.
        for ( int i = 0; i < mySurface.sectorList.size(); i++ ) {
            ( ( Sector ) mySurface.sectorList.get( i ) ).members.add( mySurface );
        }
        allSurfaces.add( mySurface );
    }

    /**
     * Builds a wall Surface from map coordinates. computeSlope must run after the endpoints are
     * set, and the sector lookup needs allSectors already filled; each crossed sector records the
     * surface so the ray cast can find it.
     */
    void defineSolidSurface( double x1, double y1, double x2, double y2, Color color,
            Color banding, double height, int ceilingOrFloor, double luminousIntensity,
            boolean showsUpInNavMap ) {
        Surface mySurface = new Surface();
        mySurface.leftX = x1;
        mySurface.leftY = y1;
        mySurface.rightX = x2;
        mySurface.rightY = y2;
        mySurface.javaLine = new Line2D.Double( x1, y1, x2, y2 );
        mySurface.height = height;
        mySurface.anchor = ceilingOrFloor;
        mySurface.luminosity = luminousIntensity;
        // A null color falls back to white; a null banding falls back to the color argument as
        // passed.
        if ( color != null ) {
            mySurface.color = color;
        } else {
            mySurface.color = Color.white;
        }
        if ( banding != null ) {
            mySurface.wallBoard = banding;
        } else {
            mySurface.wallBoard = color;
        }
        mySurface.showsUpInNavMap = showsUpInNavMap;
        mySurface.computeSlope();
        mySurface.sectorList = getRelevantSectors( x1, y1, x2, y2 );
        // Notify the relevant sectors that there is a surface in it...
        // A surface crossing several sectors is a member of each of them.
        for ( int i = 0; i < mySurface.sectorList.size(); i++ ) {
            ( ( Sector ) mySurface.sectorList.get( i ) ).members.add( mySurface );
        }
        allSurfaces.add( mySurface );
    }

    /**
     * Go through all known sectors and return the ones that contain any part
     * of the line connecting the two provided points.
     * @return a java.util.Vector of all Sectors that the surface intersects
     */
    private Vector getRelevantSectors( double x1, double y1, double x2, double y2 ) {
        Vector rv = new Vector();
        for ( int i = 0; i < allSectors.size(); i++ ) {
            Sector thisOne = ( ( Sector ) allSectors.get( i ) );
            if ( thisOne.rect.intersectsLine( x1, y1, x2, y2 ) ) {
                rv.add( thisOne );
            }
        }
        return rv;
    }

    /**
     * Lays out the frame: the 3D view in the centre, and a control strip at the bottom holding the
     * nav map with zoom buttons on the left and the movement buttons on the right.
     */
    private void jbInit() throws Exception {
        border1 = new EtchedBorder( EtchedBorder.RAISED, Color.white, new Color( 148, 145, 140 ) );
        border2 = new EtchedBorder( EtchedBorder.RAISED, Color.white, new Color( 148, 145, 140 ) );
        navMapLabel.setBackground( Color.DARK_GRAY );
        getContentPane().setLayout( borderLayout1 );
        forwardButton.setMinimumSize( new Dimension( 48, 24 ) );
        forwardButton.setPreferredSize( new Dimension( 60, 24 ) );
        forwardButton.setMargin( new Insets( 2, 2, 2, 2 ) );
        forwardButton.setText( "forward" );
        forwardButton.addKeyListener( new IdleActivityFrame_forwardButton_keyAdapter( this ) );
        forwardButton.addMouseListener( new IdleActivityFrame_forwardButton_mouseAdapter( this ) );
        forwardButton.addActionListener( new IdleActivityFrame_forwardButton_actionAdapter( this ) );
        backwardButton.setPreferredSize( new Dimension( 60, 24 ) );
        backwardButton.setActionCommand( "backward" );
        backwardButton.setMargin( new Insets( 2, 2, 2, 2 ) );
        backwardButton.setText( "backward" );
        backwardButton.addKeyListener( new IdleActivityFrame_backwardButton_keyAdapter( this ) );
        backwardButton.addMouseListener( new IdleActivityFrame_backwardButton_mouseAdapter( this ) );
        backwardButton.addActionListener( new IdleActivityFrame_backwardButton_actionAdapter( this ) );
        turnleftButton.setMargin( new Insets( 2, 2, 2, 2 ) );
        turnleftButton.setText( "left" );
        turnleftButton.addKeyListener( new IdleActivityFrame_turnleftButton_keyAdapter( this ) );
        turnleftButton.addMouseListener( new IdleActivityFrame_turnleftButton_mouseAdapter( this ) );
        turnleftButton.addActionListener( new IdleActivityFrame_turnleftButton_actionAdapter( this ) );
        turnrightButton.setMargin( new Insets( 2, 2, 2, 2 ) );
        turnrightButton.setText( "right" );
        turnrightButton.addKeyListener( new IdleActivityFrame_turnrightButton_keyAdapter( this ) );
        turnrightButton.addMouseListener( new IdleActivityFrame_turnrightButton_mouseAdapter( this ) );
        turnrightButton.addActionListener( new IdleActivityFrame_turnrightButton_actionAdapter( this ) );
        bottomPanel.setLayout( gridBagLayout1 );
        bottomPanel.setBorder( shadedBorder2 );
        bottomPanel.setMinimumSize( new Dimension( 50, 76 ) );
        bottomPanel.setPreferredSize( new Dimension( 60, 76 ) );
        addMouseListener( new IdleActivityFrame_this_mouseAdapter( this ) );
        // Closing the window exits the JVM, which also ends the two update threads.
        setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        setResizable( false );
        setTitle( "DMIS Virtual Office Tour" );
        addKeyListener( new IdleActivityFrame_this_keyAdapter( this ) );
        addWindowListener( new IdleActivityFrame_this_windowAdapter( this ) );
        controlPanel.setLayout( borderLayout2 );
        navMapPanel.setBorder( shadedBorder1 );
        navMapPanel.setPreferredSize( new Dimension( 250, 140 ) );
        navMapPanel.setLayout( borderLayout4 );
        mapPanel.setBorder( shadedBorder3 );
        mapPanel.setLayout( borderLayout3 );
        zoomInButton.setMargin( new Insets( 2, 2, 2, 2 ) );
        zoomInButton.setText( "Zoom In" );
        zoomInButton.addKeyListener( new IdleActivityFrame_zoomInButton_keyAdapter( this ) );
        zoomInButton.addActionListener( new IdleActivityFrame_zoomInButton_actionAdapter( this ) );
        zoomOutButton.setMargin( new Insets( 2, 2, 2, 2 ) );
        zoomOutButton.setText( "Zoom Out" );
        zoomOutButton.addKeyListener( new IdleActivityFrame_zoomOutButton_keyAdapter( this ) );
        zoomOutButton.addActionListener( new IdleActivityFrame_zoomOutButton_actionAdapter( this ) );
        moreDetailsButton.setText( "Detail +" );
        moreDetailsButton.addKeyListener( new IdleActivityFrame_moreDetailsButton_keyAdapter( this ) );
        moreDetailsButton.addActionListener( new IdleActivityFrame_moreDetailsButton_actionAdapter( this ) );
        lessDetailsButton.setText( "Detail -" );
        lessDetailsButton.addKeyListener( new IdleActivityFrame_lessDetailsButton_keyAdapter( this ) );
        lessDetailsButton.addActionListener( new IdleActivityFrame_lessDetailsButton_actionAdapter( this ) );
        debugCheckBox.setText( "Debug" );
        debugCheckBox.addKeyListener( new IdleActivityFrame_debugCheckBox_keyAdapter( this ) );
        usageLabel.setFont( new Font( "Dialog", Font.ITALIC, 11 ) );
        usageLabel.setText( "(or use arrow keys)" );
        controlPanel.setPreferredSize( new Dimension( 310, 160 ) );
        mapPanel.add( animationPanel, BorderLayout.CENTER );
        getContentPane().add( topPanel, BorderLayout.NORTH );
        // The movement buttons form a cross in the grid: forward at (1,0), left at (0,1), right at
        // (2,1), backward at (1,2), with the usage label across all three columns in row 3.
        bottomPanel.add( turnrightButton,
                new GridBagConstraints( 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        bottomPanel.add( forwardButton,
                new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        bottomPanel.add( turnleftButton,
                new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        bottomPanel.add( backwardButton,
                new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        bottomPanel.add( usageLabel,
                new GridBagConstraints( 0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.NONE, new Insets( 12, 0, 0, 0 ), 0, 0 ) );
        // The nav map panel sits west in the control panel, and the zoom buttons below the map
        // inside it.
        controlPanel.add( navMapPanel, BorderLayout.WEST );
        navMapPanel.add( zoomButtonPanel, BorderLayout.SOUTH );
        zoomButtonPanel.add( zoomInButton, null );
        zoomButtonPanel.add( zoomOutButton, null );
        navMapPanel.add( navMapLabel, BorderLayout.CENTER );
        getContentPane().add( controlPanel, BorderLayout.SOUTH );
        controlPanel.add( bottomPanel, BorderLayout.CENTER );
        getContentPane().add( mapPanel, BorderLayout.CENTER );
        forwardButton.getAccessibleContext().setAccessibleName( "button for forward" );
        forwardButton.getAccessibleContext().setAccessibleDescription( "button for forward" );
        backwardButton.getAccessibleContext().setAccessibleName( "button for backward" );
        backwardButton.getAccessibleContext().setAccessibleDescription( "button for backward" );
        turnleftButton.getAccessibleContext().setAccessibleName( "button for turnleft" );
        turnleftButton.getAccessibleContext().setAccessibleDescription( "button for turnleft" );
        turnrightButton.getAccessibleContext().setAccessibleName( "button for turnright" );
        turnrightButton.getAccessibleContext().setAccessibleDescription( "button for turnright" );
        zoomInButton.getAccessibleContext().setAccessibleName( "button for zoomIn" );
        zoomInButton.getAccessibleContext().setAccessibleDescription( "button for zoomIn" );
        zoomOutButton.getAccessibleContext().setAccessibleName( "button for zoomOut" );
        zoomOutButton.getAccessibleContext().setAccessibleDescription( "button for zoomOut" );
        moreDetailsButton.getAccessibleContext().setAccessibleName( "button for moreDetails" );
        moreDetailsButton.getAccessibleContext().setAccessibleDescription( "button for moreDetails" );
        lessDetailsButton.getAccessibleContext().setAccessibleName( "button for lessDetails" );
        lessDetailsButton.getAccessibleContext().setAccessibleDescription( "button for lessDetails" );
        usageLabel.getAccessibleContext().setAccessibleName( "label for usage" );
        usageLabel.getAccessibleContext().setAccessibleDescription( "label for usage" );
    }

    void forwardButton_actionPerformed( ActionEvent event ) {
    }

    void backwardButton_actionPerformed( ActionEvent event ) {
    }

    void turnleftButton_actionPerformed( ActionEvent event ) {
    }

    void turnrightButton_actionPerformed( ActionEvent event ) {
    }

    void forwardButton_mousePressed( MouseEvent event ) {
        // Pressing the button starts continuous motion; the motion thread keeps moving forward
        // until a release handler clears the flag.
        movingForward = true;
    }

    void this_mouseReleased( MouseEvent event ) {
        movingForward = false;
    }

    void turnleftButton_mousePressed( MouseEvent event ) {
        turningLeft = true;
    }

    void turnleftButton_mouseReleased( MouseEvent event ) {
        turningLeft = false;
    }

    void turnrightButton_mousePressed( MouseEvent event ) {
        turningRight = true;
    }

    void turnrightButton_mouseReleased( MouseEvent event ) {
        turningRight = false;
    }

    void backwardButton_mousePressed( MouseEvent event ) {
        movingBackward = true;
    }

    void backwardButton_mouseReleased( MouseEvent event ) {
        movingBackward = false;
    }

    void forwardButton_mouseReleased( MouseEvent event ) {
        movingForward = false;
    }

    /**
     * Loads the map and starts the update threads the first time the window
     * is activated.
     */
    void this_windowActivated( WindowEvent event ) {
        // The null check makes the map load and the thread start happen on the first activation
        // only; later activations do nothing once the image is loaded.
        if ( arenaMapBuffered == null ) {
            try {
                establishMapParameters();
                animationUpdateThread.start();
                motionUpdateThread.start();
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Arrow keys set the same flags as the buttons. Key auto-repeat only sets the flag again, so
     * the speed is set by the motion thread's ticks and not by the key repeat rate.
     */
    void this_keyPressed( KeyEvent event ) {
        if ( event.getKeyCode() == KeyEvent.VK_UP ) {
            movingForward = true;
        } else if ( event.getKeyCode() == KeyEvent.VK_DOWN ) {
            movingBackward = true;
        } else if ( event.getKeyCode() == KeyEvent.VK_LEFT ) {
            turningLeft = true;
        } else if ( event.getKeyCode() == KeyEvent.VK_RIGHT ) {
            turningRight = true;
        }
    }

    /**
     * Each key release clears only its own flag, so other keys held at the same time keep working.
     */
    void this_keyReleased( KeyEvent event ) {
        if ( event.getKeyCode() == KeyEvent.VK_UP ) {
            movingForward = false;
        } else if ( event.getKeyCode() == KeyEvent.VK_DOWN ) {
            movingBackward = false;
        } else if ( event.getKeyCode() == KeyEvent.VK_LEFT ) {
            turningLeft = false;
        } else if ( event.getKeyCode() == KeyEvent.VK_RIGHT ) {
            turningRight = false;
        }
    }

    void forwardButton_keyPressed( KeyEvent event ) {
        // Keys reaching a focused button are sent to the frame's handler, so the arrow keys still
        // steer after a button has been clicked.
        this_keyPressed( event );
    }

    void turnleftButton_keyPressed( KeyEvent event ) {
        this_keyPressed( event );
    }

    void backwardButton_keyPressed( KeyEvent event ) {
        this_keyPressed( event );
    }

    void turnrightButton_keyPressed( KeyEvent event ) {
        this_keyPressed( event );
    }

    void forwardButton_keyReleased( KeyEvent event ) {
        this_keyReleased( event );
    }

    void turnleftButton_keyReleased( KeyEvent event ) {
        this_keyReleased( event );
    }

    void backwardButton_keyReleased( KeyEvent event ) {
        this_keyReleased( event );
    }

    void turnrightButton_keyReleased( KeyEvent event ) {
        this_keyReleased( event );
    }

    void zoomInButton_actionPerformed( ActionEvent event ) {
        // Zoom in adds one screen pixel per map unit, up to 32; from the starting scale of 4 it
        // goes to 5.
        navMapScaleX = Math.min( navMapScaleX + 1.0, 32.0 );
        navMapScaleY = Math.min( navMapScaleY + 1.0, 32.0 );
    }

    void zoomOutButton_actionPerformed( ActionEvent event ) {
        // Zoom out removes one pixel per map unit, down to 1, where a map unit is one screen
        // pixel.
        navMapScaleX = Math.max( navMapScaleX - 1.0, 1.0 );
        navMapScaleY = Math.max( navMapScaleY - 1.0, 1.0 );
    }

    void zoomInButton_keyPressed( KeyEvent event ) {
        this_keyPressed( event );
    }

    void zoomInButton_keyReleased( KeyEvent event ) {
        this_keyReleased( event );
    }

    void zoomOutButton_keyPressed( KeyEvent event ) {
        this_keyPressed( event );
    }

    void zoomOutButton_keyReleased( KeyEvent event ) {
        this_keyReleased( event );
    }

    void moreDetailsButton_actionPerformed( ActionEvent event ) {
        // Narrower strips mean more rays per frame: from 4 to 2, then 1; at 1 it stays at 1.
        granularity = Math.max( granularity - 2, 1 );
    }

    void lessDetailsButton_actionPerformed( ActionEvent event ) {
        // Wider strips mean fewer rays: 4 becomes 6, 8 and so on, up to 256.
        granularity = Math.min( granularity + 2, 256 );
    }

    void moreDetailsButton_keyPressed( KeyEvent event ) {
        this_keyPressed( event );
    }

    void moreDetailsButton_keyReleased( KeyEvent event ) {
        this_keyReleased( event );
    }

    void lessDetailsButton_keyPressed( KeyEvent event ) {
        this_keyPressed( event );
    }

    void lessDetailsButton_keyReleased( KeyEvent event ) {
        this_keyReleased( event );
    }

    void debugCheckBox_keyPressed( KeyEvent event ) {
        this_keyPressed( event );
    }

    void debugCheckBox_keyReleased( KeyEvent event ) {
        this_keyReleased( event );
    }

    /**
     * Splits a phrase into lines at spaces, starting a new line whenever the
     * next word would bring the line to maxLength characters or more.
     */
    static List splitPhraseIntoLines( String phrase, int maxLength ) {
        // Trace with maxLength 10 on "aaaa bbbb cccc": the first line becomes "aaaa", then 4 + 4 <
        // 10 gives "aaaa bbbb", then 9 + 4 ≥ 10 starts a new line "cccc". The test leaves out the
        // joining space, and a word is never split.
        List lines = new ArrayList();
        String[] words = ( phrase + " " ).split( "[ ]" );
        for ( int i = 0; i < words.length; i++ ) {
            String line;
            if ( i == 0 ) {
                line = "";
                lines.add( line );
            } else {
                line = ( String ) lines.get( lines.size() - 1 );
            }
            if ( line.length() + words[i].length() >= maxLength ) {
                line = "";
                lines.add( line );
            }
            String extended = ( line + " " + words[i] ).trim();
            // Strings cannot be changed in place, so the last line is replaced by its extended
            // copy.
            lines.remove( lines.size() - 1 );
            lines.add( extended );
        }
        return lines;
    }

    private class CustomAnimationPanel extends JPanel {

		public void paintComponent( Graphics g ) {
			// The superclass call clears the panel before the frame is drawn over it.
			super.paintComponent( g );
			paintAnimationPanel( ( Graphics2D ) g );
		}
	}

    private class CustomNavMapPanel extends JPanel {

		public void paintComponent( Graphics g ) {
			super.paintComponent( g );
			paintNavMapPanel( ( Graphics2D ) g );
		}
	}

    /**
     * An item queued for painting in the 3D view: either a wall rectangle
     * or a vertical strip of a person's image.
     */
    class DrawnObject {

        /**
         * Shaded fill color for wall rectangles; strips of people are drawn from their image
         * instead.
         */
        Color color;
        /**
         * Sort key for painter's order: the hit distance before the cosine correction.
         */
        double distance;
        /**
         * Either a Rectangle for a wall strip or the AnimatedPerson a strip belongs to; the paint
         * loop picks the drawing method from its type.
         */
        Object obj;
        /**
         * One vertical slice of the person's full image, taken with getSubimage.
         */
        BufferedImage personImage;
        double size;
        double luminosity;
        int left;
        int top;
        int sourceImageLeft;
    }

    /**
     * A person who wanders near a starting point and speaks phrases when
     * the user stands close in front of them.
     */
    class AnimatedPerson {
        /**
         * A person wanders until the periodic check in moveGuy pauses them. Speaking also stops
         * movement until a later check chooses a new direction.
         */
        private final int MODE_WANDERING = 1;
        private final int MODE_PAUSED = 2;
        private final int MODE_SPEAKING = 3;
        String name = "Person";
        String title = "DMIS Team Member";
        double mapPosX;
        double mapPosY;
        /**
         * Largest distance, in map units, a step may take the person from the position they held
         * on their first move.
         */
        double maxWanderDistance = 10.0;
        /**
         * Each direction component is -1, 0 or 1 and is multiplied by speed in every step. The
         * default (1,1) moves diagonally.
         */
        int directionX = 1;
        int directionY = 1;
        double speed = 0.2;
        Vector phrases = new Vector();
        /**
         * Minimum milliseconds between two phrases from the same person.
         */
        long speechMinInterval = 5000;
        /**
         * Side of the square used for this person's wall tests when wandering.
         */
        double birthSize = 3.0;
        int currentMode = MODE_WANDERING;
        double heightInFeet = 6.0;
        double widthInFeet = 3.0;
        int heightInPixels = 0;
        int widthInPixels = 0;
        /**
         * Phrases already said. They move back into phrases once every phrase has been used, so
         * each phrase is said once before any repeats.
         */
        private Vector phrasesSpoken = new Vector();
        double initialMapPosX;
        double initialMapPosY;
        Color faceColor = Color.orange;
        Color shirtColor = Color.yellow;
        Color pantColor = Color.blue;
        // Body part sizes as percentages of the full height or width
        double headHeightPct = 19.2;
        /**
         * The head, torso and arm widths are percentages of widthInPixels; the heights are
         * percentages of heightInPixels.
         */
        double headWidthPct = 38.46;
        double torsoWidthPct = 38.46;
        double torsoHeightPct = 37.5;
        double leftArmLengthPct = 30.77;
        double rightArmLengthPct = 30.77;
        double armHeightPct = 9.375;
        double legWidthPct = 15.38;
        double leftLegHeightPct = 31.25;
        double rightLegHeightPct = 31.25;
        private int headWidth;
        private int headHeight;
        private int torsoWidth;
        private int torsoHeight;
        private int leftArmLength;
        private int rightArmLength;
        private int armHeight;
        private int legWidth;
        private int leftLegHeight;
        private int rightLegHeight;
        private int fullLegHeight;
        private int strideLegHeight;
        private int totalHeight = torsoWidth + torsoHeight + leftLegHeight;
        private boolean absoluteSizesComputed = false;
        private boolean stuck = false;
        private boolean leftLegExtending = true;
        private int movementNumber = 0;
        private int nextMovementPeriod = 0;
        private long lastSpokeTime = 0;
        public boolean guyIsCompletelyVisible = false;
        public boolean guyIsFrontAndCenter = false;
        /**
         * Distance from the user along the current ray, written by findActorHits and read by the
         * paint code and its sort.
         */
        private double hitDistance;

        /**
         * Computes the pixel sizes of the body parts, once.
         */
        public synchronized void ensureSizeComputed() {
            // Runs only once, so later changes to heightInFeet or screenPixelsPerFoot do not
            // resize the person. At 6 feet by 3 feet: 750 by 375 pixels, head height 144, torso
            // height 281, legs 234, stride 269. The method is synchronized, so the motion and
            // paint threads cannot run it at the same moment.
            if ( !absoluteSizesComputed ) {
                absoluteSizesComputed = true;
                heightInPixels = ( int ) Math.round( screenPixelsPerFoot * heightInFeet );
                widthInPixels = ( int ) Math.round( screenPixelsPerFoot * widthInFeet );
                headWidth = ( int ) Math.round( widthInPixels * headWidthPct / 100.0 );
                headHeight = ( int ) Math.round( heightInPixels * headHeightPct / 100.0 );
                torsoWidth = ( int ) Math.round( widthInPixels * torsoWidthPct / 100.0 );
                torsoHeight = ( int ) Math.round( heightInPixels * torsoHeightPct / 100.0 );
                leftArmLength = ( int ) Math.round( widthInPixels * leftArmLengthPct / 100.0 );
                rightArmLength = ( int ) Math.round( widthInPixels * rightArmLengthPct / 100.0 );
                armHeight = ( int ) Math.round( heightInPixels * armHeightPct / 100.0 );
                legWidth = ( int ) Math.round( widthInPixels * legWidthPct / 100.0 );
                leftLegHeight = ( int ) Math.round( heightInPixels * leftLegHeightPct / 100.0 );
                rightLegHeight = ( int ) Math.round( heightInPixels * rightLegHeightPct / 100.0 );
                fullLegHeight = rightLegHeight;
                strideLegHeight = ( int ) Math.round( rightLegHeight * 1.15 );
            }
        }

        /**
         * @return -1, 0 or 1
         */
        private int getRandomDirectionVector() {
            // Math.random() * 2 rounds to 0, 1 or 2 with chances of 25, 50 and 25 percent, so the
            // result is 1, 0 or -1 with those chances.
            return 1 - ( int ) Math.round( Math.random() * 2.0 );
        }

        private void chooseNewDirection() {
            // Only one component changes per try, and the loop repeats until the person is not
            // standing still.
            do {
                if ( Math.random() < 0.5 ) {
                    directionX = getRandomDirectionVector();
                } else {
                    directionY = getRandomDirectionVector();
                }
            } while ( ( directionX == 0 ) && ( directionY == 0 ) );
            // The new speed is uniform in [0, 0.667) map units per step.
            speed = Math.random() / 1.5;
        }

        /**
         * Places the person at a random free spot on a circle around the
         * center of the map.
         */
        private void chooseRandomPosition() {
            int centerX = arenaMapBuffered.getWidth() / 2;
            int centerY = arenaMapBuffered.getHeight() / 2;
            double radius = Math.min( centerX, centerY ) * 0.75;
            double x;
            double y;
            do {
                double angle = Math.random() * Math.PI * 2.0;
                x = centerX + Math.sin( angle ) * radius;
                y = centerY + Math.cos( angle ) * radius;
            } while ( actorHitsWall( x, y, birthSize ) );
            mapPosX = x;
            mapPosY = y;
        }

        /**
         * Called by the motion thread once per tick for each person. It decides speaking, pausing
         * and wandering, moves the person, animates the legs, and finally clears the visibility
         * flags set by painting.
         */
        private void moveGuy() {
            // Remember where we started, to limit wandering.
            if ( movementNumber == 0 ) {
                // The first move records the home point for the wander limit, after
                // establishMapParameters has set the starting position.
                initialMapPosX = mapPosX;
                initialMapPosY = mapPosY;
            }
            movementNumber++;
            ensureSizeComputed();
            long sinceLastSpoke = System.currentTimeMillis() - lastSpokeTime;
            // A person speaks only when within 4 map units of the user, more than 5 seconds after
            // their last phrase, with at least one phrase, shown near the centre of the last
            // painted frame, and when no one else's lines are on screen.
            if ( ( computeDistance( mapPosX, mapPosY, userPosX, userPosY ) < 4.0 )
                    && ( sinceLastSpoke > speechMinInterval )
                    && ( phrases.size() + phrasesSpoken.size() > 0 )
                    && guyIsFrontAndCenter
                    && ( currentlySpoken.size() == 0 ) ) {
                currentMode = MODE_SPEAKING;
                lastSpokeTime = System.currentTimeMillis();
                // Once every phrase has been said, start over.
                if ( phrases.size() == 0 ) {
                    // When every phrase has been spoken, the spoken list is moved back so the
                    // cycle starts over.
                    phrases.addAll( phrasesSpoken );
                    phrasesSpoken.clear();
                }
                // Rounding makes the two end indices half as likely as the others: with 3 phrases,
                // indices 0, 1 and 2 come up 25, 50 and 25 percent of the time.
                int index = ( int ) Math.round( Math.random() * ( phrases.size() - 1 ) );
                String phrase = ( String ) phrases.get( index );
                List lines = splitPhraseIntoLines( phrase, 48 );
                personSpeaking = this;
                for ( int i = 0; i < lines.size(); i++ ) {
                    // Each line is added with 4000L as its second argument; paintAnimationPanel
                    // prints whatever currentlySpoken holds.
                    currentlySpoken.add( ( String ) lines.get( i ), 4000L );
                }
                // The phrase is removed by value, so it cannot be chosen again until the list is
                // refilled.
                phrases.remove( phrase );
                phrasesSpoken.add( phrase );
            } else if ( movementNumber % motionUpdateFrequency == 0 ) {
                if ( ( int ) Math.round( Math.random() * 100.0 ) < 5 ) {
                    currentMode = MODE_PAUSED;
                    leftLegHeight = fullLegHeight;
                    rightLegHeight = fullLegHeight;
                } else if ( ( currentMode != MODE_WANDERING ) && !stuck ) {
                    chooseNewDirection();
                    currentMode = MODE_WANDERING;
                }
            }
            if ( currentMode == MODE_WANDERING ) {
                // Positions change only on even moves, every 100 ms, while the legs animate on
                // every move.
                if ( movementNumber % 2 == 0 ) {
                    int attempts = 0;
                    while ( attempts < 24 ) {
                        double nextX = mapPosX + directionX * speed;
                        double nextY = mapPosY + directionY * speed;
                        // A step is accepted only if it stays within maxWanderDistance of home and
                        // the person's square clears every nav-map surface. With home (30,74) and
                        // a limit of 5, a step to (35.1,74) is rejected.
                        if ( !( computeDistance( nextX, nextY, initialMapPosX, initialMapPosY ) > maxWanderDistance )
                                && !actorHitsWall( nextX, nextY, birthSize ) ) {
                            mapPosX = nextX;
                            mapPosY = nextY;
                            break;
                        }
                        // After 17 failed tries the person picks a new direction and stays put for
                        // this move.
                        if ( ++attempts > 16 ) {
                            double homeX = initialMapPosX;
                            double homeY = initialMapPosY;
                            chooseNewDirection();
                            break;
                        }
                        chooseNewDirection();
                    }
                }
                // Swing the legs while walking.
                int legStep = Math.max( ( int ) Math.round( speed * 15.0 ), 3 );
                // The legs alternate between full and stride length, changing by at least 3 pixels
                // per move; a speed of 0.5 gives steps of round(7.5) = 8. The lengths are in
                // unscaled base pixels, and drawGuy scales them.
                if ( leftLegExtending ) {
                    leftLegHeight += legStep;
                    rightLegHeight -= legStep;
                    if ( leftLegHeight >= strideLegHeight ) {
                        leftLegExtending = false;
                    }
                } else {
                    leftLegHeight -= legStep;
                    rightLegHeight += legStep;
                    if ( rightLegHeight > strideLegHeight ) {
                        leftLegExtending = true;
                    }
                }
            } else {
                // A person who is not wandering stands with both legs at full length.
                leftLegHeight = fullLegHeight;
                rightLegHeight = fullLegHeight;
            }
            // Clearing both flags here means painting must see the person again before moveGuy can
            // let them speak.
            guyIsCompletelyVisible = false;
            guyIsFrontAndCenter = false;
        }

        /**
         * Draws the person at the given position, scaled and dimmed.
         */
        private void drawGuy( Graphics2D g, int x, int y, double scale, double brightness ) {
            // Draws the figure into the graphics at the given scale, with the arms on either side
            // of the torso and the head above the torso, offset right by the scaled left-arm
            // length.
            ensureSizeComputed();
            Color faceColor = this.faceColor;
            Color shadedFace = new Color( ( int ) ( faceColor.getRed() * brightness ),
                    ( int ) ( faceColor.getGreen() * brightness ),
                    ( int ) ( faceColor.getBlue() * brightness ) );
            int headW = ( int ) Math.round( headWidth * scale );
            int headH = ( int ) Math.round( headWidth * scale );
            g.setColor( shadedFace );
            // The head is filled in the dimmed face color and outlined in black.
            g.fillOval( ( int ) Math.round( leftArmLength * scale ) + x, y, headW, headH );
            g.setColor( Color.black );
            g.drawOval( ( int ) Math.round( leftArmLength * scale ) + x, y, headW, headH );
            // Torso
            drawFilledRect( g, Color.black, shirtColor, ( int ) Math.round( leftArmLength * scale ) + x,
                    y + ( int ) Math.round( torsoWidth * scale ), ( int ) Math.round( torsoWidth * scale ),
                    ( int ) Math.round( torsoHeight * scale ), brightness );
            // Left leg
            drawFilledRect( g, Color.darkGray, pantColor, ( int ) Math.round( leftArmLength * scale ) + x,
                    y + ( int ) Math.round( torsoWidth * scale ) + ( int ) Math.round( torsoHeight * scale ),
                    ( int ) Math.round( legWidth * scale ), ( int ) Math.round( leftLegHeight * scale ), brightness );
            // Right leg
            drawFilledRect( g, Color.darkGray, pantColor,
                    x + ( int ) Math.round( leftArmLength * scale ) + ( int ) Math.round( torsoWidth * scale )
                    - ( int ) Math.round( legWidth * scale ),
                    y + ( int ) Math.round( torsoWidth * scale ) + ( int ) Math.round( torsoHeight * scale ),
                    ( int ) Math.round( legWidth * scale ), ( int ) Math.round( rightLegHeight * scale ), brightness );
            // Left arm
            drawFilledRect( g, Color.darkGray, shirtColor, x, y + ( int ) Math.round( torsoWidth * scale ),
                    ( int ) Math.round( leftArmLength * scale ), ( int ) Math.round( armHeight * scale ), brightness );
            // Right arm
            drawFilledRect( g, Color.darkGray, shirtColor,
                    x + ( int ) Math.round( leftArmLength * scale ) + ( int ) Math.round( torsoWidth * scale ),
                    y + ( int ) Math.round( torsoWidth * scale ), ( int ) Math.round( rightArmLength * scale ),
                    ( int ) Math.round( armHeight * scale ), brightness );
        }

        private void drawFilledRect( Graphics2D g, Color borderColor, Color fillColor, int x, int y,
                int width, int height, double brightness ) {
            // Both colors are dimmed channel by channel: at brightness 0.5, a fill of
            // (245,240,140) becomes (122,120,70).
            Color shadedBorder = new Color( ( int ) ( borderColor.getRed() * brightness ),
                    ( int ) ( borderColor.getGreen() * brightness ),
                    ( int ) ( borderColor.getBlue() * brightness ) );
            g.setColor( new Color( ( int ) ( fillColor.getRed() * brightness ),
                    ( int ) ( fillColor.getGreen() * brightness ),
                    ( int ) ( fillColor.getBlue() * brightness ) ) );
            g.fillRect( x, y, width, height );
            g.setColor( shadedBorder );
            g.drawRect( x, y, width, height );
        }
    }

    /**
     * A simple double-precision point.
     */
    class MyPoint {
        double x;
        double y;
        public MyPoint( double x, double y ) {
            this.x = x;
            this.y = y;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }

    class RelativePixel {
        MyPoint endingPoint;
        Color clr;
    }

    /**
     * A line found while scanning the map image.
     */
    class ScannedArenaMapLine {
        /**
         * The start is the vertex pixel and the end is the last pixel of the same color reached in
         * a straight line; both are in image pixels until processVertex scales them.
         */
        MyPoint startingPoint;
        MyPoint endingPoint;
        Color clrWallType;
    }

    /**
     * A wall segment of the map, with its height, anchor, color and
     * precomputed line data for intersection tests.
     */
    class Surface {
        /**
         * The anchor decides whether paintAnimationPanel raises the surface from the floor line or
         * hangs it from the ceiling line.
         */
        public static final int WALL_ANCHOR_FLOOR = 1;
        public static final int WALL_ANCHOR_CEILING = 2;
        /**
         * Taken from the frame's counter at construction, so ids rise in creation order.
         */
        long id = nextSurfaceId++;

        // Plane data
        double leftX;
        /**
         * The endpoints are in map coordinates; left and right only name the two ends and do not
         * imply any order.
         */
        double leftY;
        double rightX;
        double rightY;

        /**
         * Used by actorHitsWall through Rectangle2D.intersectsLine.
         */
        Line2D javaLine = null;

        /**
         * Compared with ceilingHeightInFeet to find full-height surfaces that stop a ray.
         */
        double height; // Feet
        int anchor = WALL_ANCHOR_FLOOR;
        /**
         * Any value above 0 is used as a fixed brightness instead of the distance falloff.
         */
        double luminosity;
        /**
         * Decides whether the surface is drawn on the nav map and whether it blocks movement in
         * actorHitsWall.
         */
        boolean showsUpInNavMap = true;

        // The sectors this surface crosses
        Vector sectorList = new Vector();

        // Wall data
        Color color = Color.white;

        // Baseboard color
        Color wallBoard = color;

        ImageIcon texture = null;

        // Preparsed values for our bounding box
        double lowerX;
        /**
         * Bounding box of the segment, used by findIntersection's range checks.
         */
        double lowerY;
        double higherX;
        double higherY;

        // Line equation data
        double deltaX;
        /**
         * Line form y = slope·x + yIntercept, filled by computeSlope.
         */
        double deltaY;
        double slope;
        double yIntercept;

        /**
         * Must run after the endpoints are set and before the surface takes part in intersection
         * tests.
         */
        public void computeSlope() {
            lowerX = Math.min( leftX, rightX );
            lowerY = Math.min( leftY, rightY );
            higherX = Math.max( leftX, rightX );
            higherY = Math.max( leftY, rightY );

            deltaX = rightX - leftX;
            deltaY = rightY - leftY;
            // A horizontal line gets a tiny slope instead of zero: a wall from (0,5) to (20,5)
            // gets a slope of 0.000005 and an intercept of 5.
            if ( deltaY == 0 ) {
                deltaY = 0.0001;
            }
            // For a vertical line slope and yIntercept are left as they were; findIntersection
            // handles a vertical first line through deltaX instead.
            if ( deltaX != 0 ) {
                slope = deltaY / deltaX;
                yIntercept = ( -slope ) * leftX + leftY;
            }
        }
    }

    /**
     * A surface hit by a ray, with the point and distance of the hit.
     */
    class SurfaceCollision {
        /**
         * One ray hit: the surface, the crossing point, and the straight-line distance from the
         * ray's start.
         */
        Surface surface;
        MyPoint collisionPoint;
        double distance;
    }

    /**
     * A square region of the map holding the surfaces that cross it, used to
     * limit the surfaces tested against each ray.
     */
    class Sector {

        /**
         * Numbered from the frame's counter in creation order.
         */
        long id = nextSectorId++;

        /**
         * A 64 by 64 square of the grid; surfaces whose segment crosses it are listed in members.
         */
        Rectangle rect;

        // Surfaces that cross this sector
        Vector members = new Vector();
    }
}
