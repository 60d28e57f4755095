/*
 * Holds one sign's type, text, extra text and direction, and writes or reads them as tokens in the
 * fixed order type, text, extra text, direction. SaveMe and LoadMe must keep that order in step. A
 * new instance goes through init to clear, which zeroes the numbers and empties the strings.
 */
package com.solviren;

public class Sign extends MQObject
{
  private long m_type;
  private String m_text;
  private String m_extraText;
  private long m_direction;

  public Sign()
  {
    init();
  }

  public void setType( long type)
  {
    m_type = type;
  }

  public long getType()
  {
    return m_type;
  }

  public void setText( String text)
  {
    m_text = text;
  }

  public String getText()
  {
    return m_text;
  }

  public void setExtraText( String extraText)
  {
    m_extraText = extraText;
  }

  public String getExtraText()
  {
    return m_extraText;
  }

  public void setDirection( long direction)
  {
    m_direction = direction;
  }

  public long getDirection()
  {
    return m_direction;
  }

  public int clear()
  {
    m_type = 0;
    m_text = new String("");
    m_extraText = new String("");
    m_direction = 0;

    return 1;
  }

  public void init()
  {
    clear();
  }

  protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
  {
    if(bsaveClassType) {
      sb.append(getClassType());
    }

    sb.append( m_type);
    sb.append( m_text);
    sb.append( m_extraText);
    sb.append( m_direction);
  }


  protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
  {
    ClassType ct = null;

    if( bLoadClassType ) {
      // The class type token is read only to step past it; its value is not used.
      ct = parser.nextAsClassType();
    }

    m_type = parser.nextAsLong();
    m_text = parser.nextToken();
    m_extraText = parser.nextToken();
    m_direction = parser.nextAsLong();
  }
}
