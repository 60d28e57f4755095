package com.solviren;

import java.util.Vector;

/**
 *  A collection of String objects
 */
public class StringCollection extends MQObject
{
  Vector m_Strings;

  /**
   *  Constructs an instance.
   */
  public StringCollection()
  {
    m_Strings = new Vector();
  };


  /**
   *  appends a string to the StringCollection
   *
   *@param  nNewMan  The string to append.
   */
  public void add( String  nNewMan)
  {
    m_Strings.addElement( nNewMan);
  }


  /**
   *  Add a StringCollection to the current StringCollection.
   *
   *@param  pc                  The StringCollection to append.
   */
  public void append(StringCollection pc) throws java.lang.Exception
  {
    // A null or empty argument does nothing. Strings are appended in their original order.
    if( pc != null )
    {
      if( pc.getSize() > 0 )
      {
        for (int i=0, n=pc.getSize(); i<n; i++)
        {
          try
          {
            add( pc.getAt(i));
          }
          catch (java.lang.Exception e)
          {
            throw e;
          }
        }
      }
    }
  }

  /**
   *  Gets the string at a given index within this collection.
   *
   *@param  n                   The index to retrieve the string from.
   *@return                     The StringCollection item accessed.
   */
  public String getAt( int  n) throws java.lang.Exception
  {
    // Out-of-range indices throw a plain Exception with a fixed message.
    if(n >= 0 && n < m_Strings.size())
    {
      return (String)(m_Strings.elementAt(n));
    }
    else
       throw new Exception( "Array Index Out Of Bounds");
  }


  /**
   *  removes a string from the current collection.
   *
   *@param  n  The index to remove.
   */
  public void removeAt( int  n) throws java.lang.Exception
  {
    try
    {
      // An invalid index makes Vector throw. The exception is printed and then rethrown to the
      // caller.
      m_Strings.removeElementAt(n);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw e;
    }
  }


  /**
   *  removes all strings from the current collection.
   */
  public void removeAll()
  {
    m_Strings.removeAllElements();
  }

  /**
   *  returns the number of items in the current collection.
   *
   *@return    The size value.
   */
  public int getSize()
  {
    return m_Strings.size();
  }

  protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
  {
    if(bsaveClassType) {
      sb.append(getClassType());
    }

    // Writes the count first. LoadMe reads that count and then exactly that many tokens.
    sb.append(getSize());

    for( int i = 0; i < getSize(); i++)
    {
      try
      {
        sb.append(getAt(i));
      }
      catch( Exception e ){}
    }
  }


  protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
  {
    ClassType ct = null;
    String tmp = null;

    if( bLoadClassType )
      ct = parser.nextAsClassType();

    int items = parser.nextAsInt();
    for(int i=0;i<items;i++)
    {
      tmp = parser.nextToken();
      // Stores a new String instance rather than the parser's own token object.
      String tmp2 = new String(tmp);
      add(tmp2);
    }
  }
}
