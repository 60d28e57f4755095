/*
 * Keeps an ordered Vector of Sign objects with bounds-checked access, and saves it as a count
 * followed by each sign with its class type. LoadMe reads the count, then checks that each next
 * token names Sign before letting Sign.LoadMe consume it.
 */
package com.solviren;

import java.util.Vector;

public class SignCollection extends MQObject
{
  Vector m_signs;

  public SignCollection()
  {
    m_signs = new Vector();
  }

  public void add( Sign sign)
  {
    m_signs.addElement(sign);
  }

  public void append(SignCollection sc) throws Exception
  {
    if( sc != null )
    {
      if( sc.getSize() > 0 )
      {
        // n is fixed before the loop, so appending a collection with 2 signs to itself adds
        // exactly 2 more, giving 4.
        for (int i=0, n=sc.getSize(); i<n; i++)
        {
          try
          {
            add( sc.item(i));
          }
          catch (Exception e)
          {
            throw e;
          }
        }
      }
    }
  }

  /**
   * Negative or too-large indexes throw rather than return null.
   */
  public Sign item( int nIndex) throws Exception
  {
    if(nIndex >= 0 && nIndex < m_signs.size())
    {
      return (Sign)(m_signs.elementAt(nIndex));
    }
    else
       throw new Exception( "Array Index Out Of Bounds");

  }

  public void removeAt( int nIndex) throws Exception
  {
    try
    {
      m_signs.removeElementAt(nIndex);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw e;
    }
  }

  public void removeAll()
  {
    m_signs.removeAllElements();
  }

  public int getSize()
  {
    return m_signs.size();
  }

  protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
  {
    if(bsaveClassType) {
      sb.append(getClassType());
    }
    sb.append( getSize());
    for(int i =0;i< getSize();i++)
    {
      try
      {
        item(i).SaveMe( sb, true);
      }
      catch(Exception e) { }
    }
  }


  protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
  {
    ClassType ct = null;
    String classToParse;
    Sign tmp = null;

    if( bLoadClassType )
      ct = parser.nextAsClassType();

    int items = parser.nextAsInt();

    for(int i=0;i<items;i++)
    {
      // Peeking leaves the token in place for Sign.LoadMe; only the part before the first dot is
      // compared with Sign.
      classToParse = parser.peekAhead();
      if( classToParse.indexOf(".") != -1 )
        classToParse = classToParse.substring( 0, classToParse.indexOf( "." ));

      if( classToParse.equals( "Sign" ) )
      {
        tmp = new Sign();
      } else {
        System.out.println("Invalid Object in Sign Collection.");
        // Loading stops at the first unknown name, and the remaining items are left unread.
        break;
      }

      try
      {
        tmp.LoadMe(parser, true);
        add(tmp);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

}
