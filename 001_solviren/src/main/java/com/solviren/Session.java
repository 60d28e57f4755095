package com.solviren;

import java.util.Vector;

/**
 *  A collection of MQObjects used to store map and toolbar state parameters,
 *  and URL commands.
 */
public class Session extends MQObject
{
  /**
   * Holds at most one map command (Center, Pan, Zoom..., BestFit...) and at most one object of
   * each state type. addOne enforces this.
   */
  Vector m_bag;


  public Session()
  {
    m_bag = new Vector( );
    init();
  }

  /**
   *  Initializes this instance.
   */
  public void init()
  {
  m_bag.clear();
  }


  protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
  {
    ClassType ct = null;
    MQObject tmp = null;

    if( bLoadClassType )
      ct = parser.nextAsClassType();

    String classToParse;
    ClassType tmpct;

    // Clears the bag first, so loading replaces the contents instead of adding to them.
    init();

    int items = parser.nextAsInt();
    for(int i=0;i<items;i++)
    {
      tmpct = new ClassType();
      // Peeks without consuming the token, because each object's LoadMe(parser, true) reads its
      // own class type.
      tmpct = parser.peekClassType();
      classToParse = new String( tmpct.getClassName());

      // These are the class names as they appear in the stream. Several "LL" names map to Java
      // classes with different names.
      if( classToParse.equals( "MapState" ) ) {
        tmp = new MapState();
      } else if( classToParse.equals( "CoverageStyle" ) ) {
        tmp = new CoverageStyle();
      } else if( classToParse.equals( "DBLayerQueryCollection" ) ) {
        tmp = new DBLayerQueryCollection();
      } else if( classToParse.equals( "FeatureCollection" ) ) {
        tmp = new FeatureCollection();
      } else if( classToParse.equals( "PrimitiveCollection" ) ) {
        tmp = new PrimitiveCollection();
      } else if( classToParse.equals( "AutoMapCovSwitch" ) ) {
        tmp = new AutoMapCovSwitch();
      } else if( classToParse.equals( "ZoomIn" ) ) {
        tmp = new ZoomIn();
      } else if( classToParse.equals( "ZoomOut" ) ) {
        tmp = new ZoomOut();
      } else if( classToParse.equals( "ZoomToRect" ) ) {
        tmp = new ZoomToRect();
      } else if( classToParse.equals( "ZoomToRectLL" ) ) {
        tmp = new ZoomToRectLatLng();
      } else if( classToParse.equals( "Center" ) ) {
        tmp = new Center();
      } else if( classToParse.equals( "CenterLL" ) ) {
        tmp = new CenterLatLng();
      } else if( classToParse.equals( "Pan" ) ) {
        tmp = new Pan();
      } else if( classToParse.equals( "BestFit" ) ) {
        tmp = new BestFit();
      } else if( classToParse.equals( "BestFitLL" ) ) {
        tmp = new BestFitLL();
      } else {
        // An unknown class ends parsing. Items already read stay in the bag, and the rest of the
        // stream is left unread.
        System.out.println( "Unknown class while parsing " + getTypeName() + ".\n");
        return;
      }

      tmp.LoadMe(parser, true);
      // Goes through addOne's replacement rules. A stream with several map commands keeps only the
      // last one.
      addOne(tmp);
    }
  }


  /**
   *  Gets the number of items in this collection.
   *
   *@return    The size.
   */
  public int getSize()
  {
    return m_bag.size();
  }


  /**
   *  Gets the object at an index within this collection.
   *
   *@param  index               The index from which to retrieve the object.
   *@return                     An object from this collection.
   */
  public MQObject getAt(int index)
  {
    return (MQObject) m_bag.elementAt(index);
  }


  /**
   *  Gets the object having name strTypeName withing this collection.
   *
   *@param  strTypeName         The text string representation of the name of
   *      the object to get.
   *@return                     An object from this collection.
   */
  public MQObject getObject(String strTypeName)
  {
    for(int rat=0;rat < m_bag.size() ;rat++)
    {
      if(((MQObject)m_bag.elementAt(rat)).getTypeName().compareTo(strTypeName) == 0)
        return (MQObject)m_bag.elementAt(rat);
    }

    return null;
  }

  /**
   *  Removes item at nIndex from Collection
   *
   *@param  nIndex  The zero based index to specify the item to remove.
   */
  public void remove( int nIndex)
  {
    // An index out of range is ignored without error.
    if( nIndex >= 0 && nIndex < getSize() ) m_bag.remove( nIndex);
  }


  /**
   *  Removes all items from the collection.
   */
  public void removeAll()
  {
    m_bag.removeAllElements();
  }

  /**
   *  Appends an object to the end of this collection.
   *
   *@param  NewElement          The object to add.
   *@param  ReplacedElement          The object replaced.
   *@return                     The index where the object is inserted.
   */
  public int addOne(
    MQObject NewElement,
    MQObject ReplacedElement)
  {
    // Map commands replace any existing map command. State objects replace an item with the same
    // type name. Any other type is rejected with -1. The new element always goes to the end. The
    // return value is the index where a match was removed, or the old size if nothing matched.
    // Example: adding ZoomIn to [Pan, MapState] removes Pan and returns 0, but ZoomIn ends up at
    // index 1.
    int nIndex = 0;
    String strID = new String(NewElement.getTypeName());

    if( strID.equals("Center") ||
        strID.equals("CenterLL") ||
        strID.equals("ZoomIn") ||
        strID.equals("ZoomOut") ||
        strID.equals("ZoomToRect") ||
        strID.equals("ZoomToRectLL") ||
        strID.equals("Pan") ||
        strID.equals("BestFit") ||
        strID.equals("BestFitLL") )
    {
      boolean bMapCommandObject = false;
      for(nIndex=0;nIndex < m_bag.size();nIndex++)
      {
        String strID2 = new String(((MQObject)m_bag.elementAt(nIndex)).getTypeName());
        if( strID2.equals("Center") ||
            strID2.equals("CenterLL") ||
            strID2.equals("ZoomIn") ||
            strID2.equals("ZoomOut") ||
            strID2.equals("ZoomToRect") ||
            strID2.equals("ZoomToRectLL") ||
            strID2.equals("Pan") ||
            strID2.equals("BestFit") ||
            strID2.equals("BestFitLL") )
        {
          bMapCommandObject=true;
          break;
        }
      }
    }
    else if( strID.equals("DBLayerQueryCollection") ||
             strID.equals("CoverageStyle") ||
             strID.equals("FeatureCollection") ||
             strID.equals("AutoMapCovSwitch") ||
             strID.equals("PrimitiveCollection") ||
             strID.equals("MapState") )
    {
      for(nIndex=0;nIndex < m_bag.size();nIndex++)
      {
        if( new String(((MQObject)m_bag.elementAt(nIndex)).getTypeName()).equals(strID) )
          break;
      }
    }
    else
      return -1;

    // The loops leave nIndex equal to the size when they find no match.
    if(nIndex < m_bag.size())
    {
      //replace here
      m_bag.remove(nIndex);
      m_bag.addElement(NewElement);
    }
    else
    {
      m_bag.addElement(NewElement);
    }

    return nIndex;
  }

  /**
   *  Appends an object to the end of this collection.
   *
   *@param  NewElement          The object to add.
   *@return                     The index where the object is inserted.
   */
  public int addOne(MQObject NewElement)
  {
    return addOne( NewElement, null);
  }

  protected void SaveMe(MQStringBuffer sb, boolean bSaveClassType)
  {
    int i=0;

    if( bSaveClassType )
      sb.append(getClassType());

    // The count comes first. LoadMe reads it to know how many objects follow.
    sb.append( m_bag.size());

    while( i<m_bag.size() )
    {
      getAt(i).SaveMe( sb, true);
      i++;
    }
  }


}
