/*
 * Drives an ImagePanel map from features fetched through an RPCClient. featureCache maps theme
 * names to the last FeatureCollection fetched; the constructor seeds it with "Cog" mapped to null.
 * update sends a bounding-box request for the display's current extent and caches the result,
 * updateAll does this for every cached theme, and refresh calls updateAll and then redraws every
 * point geometry into the working layer. The navigation methods change the display and then call
 * refresh, and a resize of the display triggers refresh too. update returns at once until
 * setInitialized(true) is called. identify matches the selected shapes to cached features by
 * numeric id, fetches any missing contacts and opens an IdentifyDialog, while loadSettings,
 * saveSettings and home store and restore a center and a radius.
 */
package org.drarimex.client.app.gis;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.drarimex.client.app.mapping.CMIS_Point;
import org.drarimex.client.app.mapping.CMIS_Shape;
import org.drarimex.client.app.mapping.Coordinate;
import org.drarimex.client.app.mapping.DrawableAttributes;
import org.drarimex.client.app.mapping.ImagePanel;
import org.drarimex.client.app.mapping.Layer;
import org.drarimex.client.app.mapping.MapPreferences;
import org.drarimex.client.common.RPCClient;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.service.feature.msg.GetFeatureRequestMsg;
import org.drarimex.common.service.feature.msg.GetFeatureResponseMsg;
import org.deegree.model.feature.Feature;
import org.deegree.model.feature.FeatureCollection;
import org.deegree.model.geometry.GM_Object;
import org.deegree.model.geometry.GM_Point;
import org.deegree_impl.model.feature.FeatureFactory;
import org.deegree_impl.model.pt.Angle;
import org.deegree_impl.model.pt.Latitude;
import org.deegree_impl.model.pt.Longitude;
import org.deegree_impl.services.wfs.filterencoding.OperationDefines;

public class MapController 
{
  private ImagePanel display;
  /**
   * Values are a FeatureCollection or null; only the keys decide which themes updateAll fetches
   * and refresh draws.
   */
  private Map featureCache;
  private String activeTheme;
  private RPCClient client;
  /**
   * This name is appended directly to the master configuration path string in loadSettings.
   */
  private String configuration = "CogMapSettings.xml";
  /**
   * update returns at once while this is false, so until setInitialized(true) a refresh only
   * redraws what is already cached.
   */
  private boolean initialized = false;

  protected Logger log = Logger.getLogger( "CMIS" );

  public MapController( ImagePanel display, RPCClient client )
  {
    this.display = display;
    // select mode
    this.display.setMode( 203 );
    featureCache = new HashMap();
    this.client = client;
    // The null value puts "Cog" in the key set so the first updateAll fetches it, and refresh
    // skips the null until then.
    this.featureCache.put( "Cog", null );
    
    this.activeTheme = "Cog";
    // Every resize calls refresh, which fetches every cached theme again for the new extent.
    this.display.addComponentListener( new ComponentAdapter()
    {
      public void componentResized( ComponentEvent ce )
      {
        log.info(ce.toString()); 
        MapController.this.refresh();
      }
    });
  }

  /**
   * Removing every key means later refreshes fetch and draw nothing until update adds a theme name
   * again.
   */
  public void clearAll()
  {
    this.featureCache.clear();
    this.refresh();
  }

  /**
   * Unlike clearAll, this does not redraw, so the theme's points stay on screen until the next
   * refresh.
   */
  public void clear( String name )
  {
    this.featureCache.remove( name );
  }

  public void updateAll()
  {
    Set themes = this.featureCache.keySet();
    Iterator itr = themes.iterator();
    while( itr.hasNext() )
    {
      String t = (String)itr.next();
      this.update( t );
    }
    this.display.repaint();
  }

  /**
   * The bounding box is built from the display's corners: min x is the upper-left longitude, min y
   * the lower-right latitude, max x the lower-right longitude and max y the upper-left latitude. A
   * failed request or a null response leaves the cached entry as it was, and the finally block
   * repaints in every case.
   */
  public void update( String themeName )
  {
    if( isInitialized() == false )
      return;
    
    try
    {
      double xmin = this.display.getUpperLeftLongitude();
      double ymin = this.display.getLowerRightLatitude();
      
      double xmax = this.display.getLowerRightLongitude();
      double ymax = this.display.getUpperLeftLatitude();
      
      log.fine( "X min: "+new Longitude( xmin ) );
      log.fine( "Y min: "+new Latitude( ymin ) );
      
      log.fine( "X max: "+new Longitude( xmax ) );
      log.fine( "Y max: "+new Latitude( ymax ) );
      
      Map geometryParams = new HashMap();
      geometryParams.put("xmin", new Double( xmin ));
      geometryParams.put("ymin", new Double( ymin ));
      
      geometryParams.put("xmax", new Double( xmax ));
      geometryParams.put("ymax", new Double( ymax ));
      
      GetFeatureRequestMsg gfrm = new GetFeatureRequestMsg();
      
      // bounding box operation
      gfrm.setOperationID( 9 );
      gfrm.setStringProperty( "FeatureName", themeName );
      gfrm.setStringProperty( "SpatialOperation", OperationDefines.getNameById( 9 ) );
      gfrm.setObjectProperty( "SpatialConstraint", geometryParams );
      
      // The caller blocks until a response arrives; when called from a Swing event, the UI waits
      // with it.
      GetFeatureResponseMsg gfrespm = (GetFeatureResponseMsg)this.client.sendMessageAndWait( gfrm );
      
      if( gfrespm != null )
      {
        FeatureCollection fc = (FeatureCollection)gfrespm.getContent();
        
        this.featureCache.put( themeName, fc );    
      }
    }
    catch( Exception e )
    {
      e.printStackTrace();
    }
    finally
    {
      this.display.repaint();
    }
  }

  /**
   * If the configuration file exists, it is loaded. Otherwise an empty file is created, the
   * defaults from MapSettings.xml are loaded, redirected to the configuration file name and saved.
   * Any exception falls back to the defaults without saving them.
   */
  public MapPreferences loadSettings()
  {
    MapPreferences mp = null;
    try
    {
      String cPath = ConfigurationManager.getConfigPath( ConfigurationManager.CONFIG_MASTER ).getPath();
      
        File f = new File(cPath+this.configuration);
        
        if( f.exists() )
        {
          mp = new MapPreferences( this.configuration );
        }
        else
        {
          log.config( "Creating new settings file "+this.configuration );
          f.createNewFile();
          mp = new MapPreferences( "MapSettings.xml" );
          mp.setMapPreferencesFile( this.configuration );
          mp.saveMapPreferences();
        }
    } 
    catch( Exception e ) 
    {
      log.severe( e.getMessage() );
      
      // load default settings as a backup
      log.warning( "Not able to load map settings from "+this.configuration+
                   ". Using default settings from "+"MapSettings.xml");
      mp = new MapPreferences( "MapSettings.xml" );
    }
    
    return mp;
  }

  /**
   * Loads the current preferences, overwrites the center and radius from the display's view, and
   * saves them. It returns true only if that whole sequence completed without an exception.
   */
  public boolean saveSettings()
  {
    boolean saved = false;
    MapPreferences mp = this.loadSettings();
    
    try
    {
      // The distance is measured from the view center to its lower-right corner.
      double radius = MapUtilities.calculateDistance( this.display.getCenterLatitude(), 
          this.display.getCenterLongitude(), 
          this.display.getLowerRightLatitude(), 
          this.display.getLowerRightLongitude() );
      
      Coordinate center = new Coordinate( this.display.getCenterLongitude(), 
                                          this.display.getCenterLatitude() );
      
      mp.setDefaultCenterPoint( center );
      // Only half of that distance is stored. For example, a corner distance of 10 is stored as a
      // radius of 5.
      mp.setRadius( radius/2.0d );
      
      log.fine( "Center x: "+new Longitude(mp.getCenterX()));
      log.fine( "Center y: "+new Latitude(mp.getCenterY()));
      log.fine( "radius: "+mp.getRadius()/2.0d );
      
      log.fine( "X min: "+new Longitude(display.getUpperLeftLongitude()) );
      log.fine( "Y min: "+new Latitude(display.getLowerRightLatitude()) );
      
      log.fine( "X max: "+new Longitude(display.getLowerRightLongitude()) );
      log.fine( "Y max: "+new Latitude(display.getUpperLeftLatitude()) );
      
      mp.saveMapPreferences();
      
      saved = true;
    }
    catch( Exception e )
    {
      this.log.severe( "Map settings not saved to "+mp.getMapPreferencesFile() );
    }
    
    return saved;
  }

  /**
   * Fetches every theme again and then rebuilds the working layer from nothing. If the display has
   * no working layer, one named after the active theme is created. One CMIS_Point is added for
   * each GM_Point geometry of every cached feature, and geometries of other types are skipped.
   */
  public void refresh()
  {
    this.updateAll();
    // These preferences are separate from loadSettings and are only used here for the point icon.
    MapPreferences mp = new MapPreferences();
    mp.loadMapPreferences();
    
    Layer layer = this.display.getWorkingLayer();
    if( layer == null )
    {
      layer = new Layer();
      layer.setName( this.activeTheme );
      this.display.addLayer( layer, false );
    }
    layer.setEditable( true );
    layer.setVisible( true );
    
    // The layer is cleared first so that repeated refreshes do not stack duplicate points.
    layer.clearFeatures();
    this.display.setSelectedLayer( layer );
    Set themes = this.featureCache.keySet();
    Iterator itr = themes.iterator();
    while( itr.hasNext() )
    {
      String theme = (String)itr.next();
      
      FeatureCollection fc = (FeatureCollection)this.featureCache.get( theme );
      
      if( fc == null )
        continue;
      
      for( int i = 0; i < fc.getSize(); i++ )
      {
        Feature f = fc.getFeature( i );
        try
        {
          GM_Object[] geoms = f.getGeometryProperties();
          for( int j = 0; j < geoms.length; j++ )
          {
            if( geoms[j] instanceof GM_Point )
            {
              GM_Point p = (GM_Point)geoms[j];
              Coordinate c = new Coordinate();
              c.setX( p.getX() );
              c.setY( p.getY() );
              
              CMIS_Point cp = new CMIS_Point();
              
              // The numeric feature id becomes the shape id that identify later matches against. A
              // non-numeric id throws, and the catch below skips the rest of that feature's
              // geometries.
              cp.setID( Long.parseLong( f.getId() ) );
              
              cp.setLatLon( c );
              cp.setSymbol( mp.getIconImage() );
              DrawableAttributes da = new DrawableAttributes();
              da.setDeleteable( false );
              da.setEditable( false );
              da.setVisible( true );
              
              cp.setDrawableAttributes( da );
              layer.addPointFeature( cp );
            }
          }
        }
        catch( Exception e )
        {
          e.printStackTrace();
        }
      }      
    }
    this.display.refreshMap();
    this.display.repaint();
  }

  /**
   * Builds an area-of-interest rectangle from the saved center latitude (Y), longitude (X) and
   * radius. Its corners become the view, with the minimum longitude and maximum latitude as the
   * upper-left corner.
   */
  public void home()
  {
    try
    {
      MapPreferences mp = this.loadSettings();
      
      Rectangle2D aoi = MapUtilities.calculateAreaOfIntrest( mp.getCenterY(), 
          mp.getCenterX(), 
          mp.getRadius() );
      
      this.display.setAreaOfInterest( new Coordinate( aoi.getMinX(), aoi.getMaxY() ),
      new Coordinate( aoi.getMaxX(), aoi.getMinY() ) );
      
      this.display.updateSpatialConstraints();
      
      this.log.fine( "Center x: "+new Angle(aoi.getCenterX()));
      this.log.fine( "Center y: "+new Angle(aoi.getCenterY()));
      this.log.fine( "radius: "+mp.getRadius()+" Statute Miles" );
      
      this.log.fine( "X min: "+new Angle(aoi.getMinX()) );
      this.log.fine( "Y min: "+new Angle(aoi.getMinY()) );
      
      this.log.fine( "X max: "+new Angle(aoi.getMaxX()) );
      this.log.fine( "Y max: "+new Angle(aoi.getMaxY()) );
      
      this.refresh();
    }
    catch( Exception e )
    {
      this.log.warning( "Not able to set set view area of interest using saved " +
                        "map setttings! "+e.getMessage() ); 
    }
  }

  /**
   * Only the cursor and the mode change here; the zoom itself happens inside the display.
   */
  public void zoomBox()
  {
    this.display.setCursor( Cursor.getPredefinedCursor( Cursor.CROSSHAIR_CURSOR ) );
    // zoom box mode
    this.display.setMode( 200 );
  }

  /**
   * Each navigation method moves the view and then calls refresh to fetch features for the new
   * extent. Exceptions are only printed.
   */
  public void zoomIn()
  {
    try
    {
      this.display.zoomIn();
      this.refresh();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void zoomOut()
  {
    try
    {
      this.display.zoomOut();
      this.refresh();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void panNorth()
  {
    try
    {
      this.display.panUp();
      this.refresh();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void panSouth()
  {
    try
    {
      this.display.panDown();
      this.refresh();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void panEast()
  {
    try
    {
      this.display.panRight();
      this.refresh();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void panWest()
  {
    try
    {
      this.display.panLeft();
      this.refresh();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


  

  public void center()
  {
    this.display.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
    // center mode
    this.display.setMode( 206 );
  }

  /**
   * Collects every cached feature of the active theme whose numeric id matches a selected shape.
   * For each match whose contact collection at property 2 is empty, it requests PointOfContact
   * features whose cogid equals property 0 and appends them to that collection in place.
   * IdentifyDialog then shows them, and later calls skip the request.
   */
  public void identify()
  {
   
    FeatureCollection fc = (FeatureCollection)this.featureCache.get( this.activeTheme );
    FeatureCollection cogs = FeatureFactory.createFeatureCollection( "Feature Selection"
                                                                         , 0 );
    
    if( this.display.getSelectedShape() == null || this.display.getSelection().size() == 0 )
    {
      this.showDialog( "Please select shape before requesting additional details", 
                       "COG Location Map", JOptionPane.INFORMATION_MESSAGE );
      
      return;
    }
    ArrayList m = this.display.getSelection();
    // Each selected shape is compared with every feature, so the work grows as selected shapes
    // times features.
    for( int i = 0; i < this.display.getSelection().size(); i++ )
    {
      CMIS_Shape s = (CMIS_Shape)m.get( i );
      if( s != null )
      {
        long id = s.getID();
        for( int j = 0; j < fc.getSize(); j++ )
        {
          Feature f = fc.getFeature( j );
          long fid;
          try
          {
            // Features with non-numeric ids cannot match a shape id and are skipped, just as
            // refresh skips them.
            fid = Long.parseLong( f.getId() );
          }
          catch( NumberFormatException nfe )
          {
            continue;
          }
          if( fid == id )
          {
            cogs.appendFeature( f );
            
            String cogId = (String)f.getProperty( 0 );
            String cogName = (String)f.getProperty( 1 );
            FeatureCollection pocs = (FeatureCollection)f.getProperty( 2 );
            if( pocs == null || pocs.getSize() < 1 )
            {
              this.log.finest( "Requesting poc's for "+cogName+" ("+cogId+")" );
              
              Map geometryParams = new HashMap();
              // Property 0 must hold a numeric string, because this conversion is not inside the
              // try below.
              geometryParams.put( "cogid", new Long( cogId ) );
              
              GetFeatureRequestMsg gfrm = new GetFeatureRequestMsg();
              
              // property-is-equal-to comparison
              gfrm.setOperationID( 100 );
              gfrm.setStringProperty( "FeatureName", "PointOfContact" );
              gfrm.setStringProperty( "ComparisonOperation", OperationDefines.getNameById( 100 ) );
              gfrm.setObjectProperty( "ComparisonConstraint", geometryParams );
              
              try
              {
                GetFeatureResponseMsg gfrespm = (GetFeatureResponseMsg)this.client.sendMessageAndWait( gfrm );
                
                if( gfrespm != null )
                {
                  // The response is appended into the cached feature's own collection, so the
                  // contacts stay cached with that feature.
                  pocs.appendFeatures( (FeatureCollection)gfrespm.getContent() );              
                }
              }
              catch( Exception e )
              {
                e.printStackTrace();
              }
            }
          }
        }
      }
    }
    
    // The dialog is non-modal and fixed at 500 by 300, owned by the display's frame, and placed a
    // quarter of the way into the screen. For example, a 1920 by 1080 screen gives (480, 270).
    if ( cogs.getSize() > 0 )
    {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      
      Frame f = JOptionPane.getFrameForComponent( this.display );
      IdentifyDialog dialog = new IdentifyDialog( f, "Details", false );
      dialog.setSize( 500, 300 );
      dialog.setResizable( false );
      
      // Records are set before the dialog is shown, so the first match is already displayed when
      // it opens.
      dialog.setRecords( cogs );
      dialog.setLocation( ( int )screenSize.getWidth() / 4, ( int )screenSize.getHeight() / 4 );
      dialog.show();
    }
    else
    {
      this.showDialog( "No additional information found for selected location", 
                       "COG Location Map", JOptionPane.INFORMATION_MESSAGE );
    }
    
  }
  
  public void select()
  {
    // select mode
    this.display.setMode( 203 );
  }

  public void showDialog( Object message, String title, int type )
  {
    JOptionPane.showMessageDialog( this.display, message, title, type );
  }

  public ImagePanel getDisplay() {
    return display;
  }

  public boolean isInitialized() {
    return initialized;
  }

  public void setDisplay(ImagePanel display) {
    this.display = display;
  }

  /**
   * Until this is set to true, update and therefore updateAll fetch nothing.
   */
  public void setInitialized(boolean initialized) {
    this.initialized = initialized;
  }
}
