/*
 * Holds the map's center point, scale, and image width and height as plain mutable values that no
 * setter checks.
 */
package org.drarimex.client.app.mapping;

public class MapDisplayProperties
{
  private Coordinate mapCenterPoint;
  private int mapScale;
  private int mapImageWidth;
  private int mapImageHeight;

  public MapDisplayProperties()
  {
    // Every value starts at zero, so the center is the origin and the scale and size stay zero
    // until set.
    mapCenterPoint = new Coordinate(0.0, 0.0, 0.0);
    mapScale = 0;
    mapImageWidth = 0;
    mapImageHeight = 0;
  }
  
  public Coordinate getMapCenterPoint()
  {
    // Returns the stored Coordinate itself, so changes made through it alter this object's center.
    return(mapCenterPoint);
  }
  
  public void setMapCenterPoint(Coordinate mapCenterPoint)
  {
    this.mapCenterPoint = mapCenterPoint;
  }
  
  public int getMapImageHeight()
  {
    return(mapImageHeight);
  }
  
  public void setMapImageHeight(int height)
  {
    mapImageHeight = height;
  }

  public int getMapImageWidth()
  {
    return(mapImageWidth);
  }
  
  public void setMapImageWidth(int width)
  {
    mapImageWidth = width;
  }

  public int getMapScale()
  {
    return(mapScale);
  }
  
  public void setMapScale(int mapScale)
  {
    this.mapScale = mapScale;
  }
  
}
