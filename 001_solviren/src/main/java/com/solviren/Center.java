package com.solviren;

/**
 * Sets the center of the screen.</P>
 * To center the map display, this sets a location / point on the map. This will be used as the 
 * center point of the map image for the next MAP or IMAGE request. Image may be zoomed and cropped
 *  to meet the size specifications.
 * 
 *
 */
public class Center extends MapCommand
{
  Point m_ptCenter; 

  public Center() {
    init();
  }
  /**
 * Center copy constructor
 * @param copy The other center object
 */
  public Center(Center copy) {
    m_ptCenter.setXY(copy.getCenter().getX(),copy.getCenter().getY());
  }
  /**
 * Inialize the center object
 * 
 */
  public void init() {
    // Each init replaces the point with a fresh one rather than resetting the old one, so points
    // handed out earlier are left as they were.
    m_ptCenter = new Point();
    m_ptCenter.init();
  }
/**
 * Get the center of the center object
 * @return The point.
 */
  public Point getCenter()
  {
    // Returns the stored point itself, so changes made by the caller alter this command.
    return m_ptCenter;
  }
  /**
 * Sets the center of the center object
 * @param c The point.
 */
  public void setCenter(Point c)
  {
    m_ptCenter = new Point(c);
  }
    /**
     * Load an object from a buffer stream
     * @param parser will return values for this object
     * @param bLoadClassType either to load the class type or not
     */
  protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
  {
    ClassType ct = null;
    if(bLoadClassType)
      ct = parser.nextAsClassType();
    // The whole point is read with one call, matching the single append of the point in SaveMe.
    m_ptCenter = parser.nextAsPoint();

  }
    /**
     * Write an object to a buffer stream
     * @param sb input string buffer will get values of this object
     * @param bsaveClassType either to save the class type or not
     */
  protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
  {
    if(bsaveClassType)
      sb.append(getClassType());
    sb.append(m_ptCenter);
  }
}
