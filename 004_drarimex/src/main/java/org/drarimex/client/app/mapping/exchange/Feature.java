package org.drarimex.client.app.mapping.exchange;

/**
 * Provides a container to hold geo-spatial information as well as
 * information related to that geo-spatial information.
 *
 * @see FeatureCollection
 */
public interface Feature {
  /** A final int field indicating this feature has no geometry. */
  static final int NO_GEOMETRY = -1;
  /** A final int field indicating this feature has point geometry. */
  static final int POINT_GEOMETRY = 0;
  /** A final int field indicating this feature has line string geometry. */
  static final int LINESTRING_GEOMETRY = 1;
  /** A final int field indicating this feature has polygon geometry. */
  static final int POLYGON_GEOMETRY = 2;

  /**
   * Sets the attribute names of the feature.
   * @param attrNames an array of strings containing the attribute names.
   */
  public abstract void setAttributeNames(String[] attrNames);

  /**
   * Gets the attribute names of the feature.
   * @return a string array of the attribute names.
   */
  public abstract String[] getAttributeNames();

  /**
   * Adds an attribute to the feature.  At a minimum, there should
   * be two passes of addAttributeValue, one for the attribute name and another
   * for the value of the attribute.  Any attribute after that should be
   * pairs of attribute names and values to make an attribute table.
   *
   * For example: groupId, ACTIVE_01
   *              attrA, 1
   *              attrB, null
   *
   * @param att1 the first object value.
   * @param att2 the second object value.
   */
  public abstract void addAttriubteValue(Object att1, Object att2);

  /**
   * Gets the attribute name of the feature given the index
   * @param index the index of the attribute name to retrieve
   * @return the attribute name of the feature at the given index
   */
  public abstract String getAttributeName(int index);

  /**
   * Gets the attribute value of the feature given the index
   * @param index the index of the attribute name to retrieve
   * @return the attribute value of the feature at the given index
   */
  public abstract Object getAttributeValue(int index);

  /**
   * Accesses the stored attribute/data table.
   * @return a matrix representing the attribute/data table.
   */
  public abstract Object[][] getFeatureDescription();

  /**
   * Sets the feature description.
   * @param desc the feature description table.
   */
  public abstract void setDescription(Object[][] desc);

  /**
   * Accesses the feature's unique identifier.
   * @return the unique identifier.
   */
  public abstract long getFeatureID();

  /**
   * Sets the feature's unique identifier.
   * @param identifier the unique identifier.
   */
  public abstract void setFeatureID(long identifier);

  /**
   * Access the graphics object associated with this feature.
   * @return the graphical representation of this feature.
   */
  public abstract Object getGeometry();

  /**
   * Sets the graphics object associated with this feature.
   * @param graphic the graphical representation of this feature.
   */
  public abstract void setGeometry(Object graphic);

  /**
   * Gets the dimension of this features geometry.
   * @return the approximate dimension as defined by the class constants
   * NO_GEOMETRY, POINT_GEOMETRY, LINESTRING_GEOMETRY, POLYGON_GEOMETRY
   */
  public abstract int getDimension();

  /**
   * Sets the dimension of this feature's geometry
   * @param dim the approximate dimension.
   */
  public abstract void setDimension(int dim);
}
