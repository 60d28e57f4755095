/*
 * Serializable holder for the state of a map view: its extent, scale, display size and origin,
 * current and selected positions, world-to-screen transform and dataset name. The constructor
 * calls restoreDefaults, which sets a whole-world box, a 600x600 display and a coordinate of 0,0.
 * The double-based overloads build geometry through GeometryFactory's static methods and then
 * delegate to the object setters. No setter updates any other field. In particular, the transform
 * is not rebuilt when the box or size changes, so callers must call setTransformation themselves.
 */
package org.drarimex.common.tie;

import java.io.Serializable;

import org.deegree.model.geometry.GM_Envelope;
import org.deegree.model.geometry.GM_Position;
import org.deegree_impl.graphics.transformation.WorldToScreenTransform;
import org.deegree_impl.model.geometry.GeometryFactory;

public class TIEIncidentSummaryMapDisplayProperties implements Serializable
{
  /**
   * restoreDefaults never sets minDisplayX, minDisplayY, x or y, so each starts at 0.
   */
  private int minDisplayX, minDisplayY, x, y, dx, dy, currentScale;
  private GM_Envelope boundingBox;
  private GM_Position currentCoordinate;
  private GM_Position selectedCoordinate;
  private WorldToScreenTransform transformation;
  private String dataset;

  public TIEIncidentSummaryMapDisplayProperties()
  {
    restoreDefaults();
  }

  /**
   * Resets all properties to their default values.
   */
  public void restoreDefaults()
  {
    // Whole-world extent: -180 to 180 longitude, -90 to 90 latitude
    setBoundingBox( -180, -90, 180, 90 );
    // 1000000000 still fits in an int, whose maximum is about 2.1 billion.
    setCurrentScale( 1000000000 );
    setDx( 600 );
    setDy( 600 );
    setCurrentCoordinate( 0, 0 );
    // Both fields now refer to the same GM_Position object. A later setCurrentCoordinate replaces
    // only the current reference and leaves the selected one as it was.
    setSelectedCoordinate( getCurrentCoordinate() );
    // Uses the no-argument transform, which is not derived from the box or the 600x600 size set
    // above.
    setTransformation( new WorldToScreenTransform() );
    setDataset( "" );
  }

  public GM_Envelope getBoundingBox()
  {
    return boundingBox;
  }

  public void setBoundingBox( double minX, double minY, double maxX, double maxY )
  {
    // This instance is discarded; the next line calls a static method.
    new GeometryFactory();
    setBoundingBox( GeometryFactory.createGM_Envelope( minX, minY, maxX, maxY ) );
  }

  public void setBoundingBox( GM_Envelope boundingBox )
  {
    this.boundingBox = boundingBox;
  }

  public int getCurrentScale()
  {
    return currentScale;
  }

  public void setCurrentScale( int currentScale )
  {
    this.currentScale = currentScale;
  }

  public int getDx()
  {
    return dx;
  }

  public void setDx( int dx )
  {
    this.dx = dx;
  }

  public int getDy()
  {
    return dy;
  }

  public void setDy( int dy )
  {
    this.dy = dy;
  }

  public int getMinDisplayX()
  {
    return minDisplayX;
  }

  public void setMinDisplayX( int minDisplayX )
  {
    this.minDisplayX = minDisplayX;
  }

  public int getMinDisplayY()
  {
    return minDisplayY;
  }

  public void setMinDisplayY( int minDisplayY )
  {
    this.minDisplayY = minDisplayY;
  }

  public int getX()
  {
    return x;
  }

  public void setX( int x )
  {
    this.x = x;
  }

  public int getY()
  {
    return y;
  }

  public void setY( int y )
  {
    this.y = y;
  }

  public GM_Position getCurrentCoordinate()
  {
    return currentCoordinate;
  }

  public void setCurrentCoordinate( double x, double y )
  {
    new GeometryFactory();
    setCurrentCoordinate( GeometryFactory.createGM_Position( x, y ) );
  }

  public void setCurrentCoordinate( GM_Position currentCoordinate )
  {
    this.currentCoordinate = currentCoordinate;
  }

  public GM_Position getSelectedCoordinate()
  {
    return selectedCoordinate;
  }

  public void setSelectedCoordinate( GM_Position selectedCoordinate )
  {
    this.selectedCoordinate = selectedCoordinate;
  }

  public WorldToScreenTransform getTransformation()
  {
    return transformation;
  }

  /**
   * The arguments come as the x range, then the y range, then size and origin. That order differs
   * from setBoundingBox, which takes minX, minY, maxX, maxY.
   */
  public void setTransformation( double dMinX, double dMaxX, double dMinY, double dMaxY, double dDx, double dDy, double dMinDisplayX, double dMinDisplayY )
  {
    transformation = new WorldToScreenTransform( dMinX, dMaxX, dMinY, dMaxY, dDx, dDy, dMinDisplayX, dMinDisplayY );
  }

  public void setTransformation( WorldToScreenTransform transformation )
  {
    this.transformation = transformation;
  }

  public String getDataset()
  {
    return dataset;
  }

  public void setDataset( String dataset )
  {
    this.dataset = dataset;
  }
}
