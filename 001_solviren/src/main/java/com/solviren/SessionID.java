package com.solviren;

/**
 *  Objects of this type hold a server session id.
 */
public class SessionID extends MQObject
{
  String m_strSessionId;

  /**
   *  Constructs an instance.
   */
  public SessionID()
  {
    init();
  }
  /**
   *  Constructs an instance.
   */
  public SessionID( SessionID copy)
  {
    // Does not call init. Strings are immutable, so sharing the reference is enough.
    m_strSessionId = copy.getSessionID();
  }
  /**
   *  Initializes this instance.
   */
  public void init()
  {
    // Empty until a session id is set or loaded.
    m_strSessionId = "";
  }


  protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
  {
    ClassType ct = null;
    if(bLoadClassType) {
      ct = parser.nextAsClassType();
    }
    // The id is a single token, the only field after the optional class type.
    m_strSessionId = parser.nextToken();
  }

  /**
   *  The SessionID associated with this object.
   *
   *@param  sessid  The session id.
   */
  public void setSessionID(String sessid)
  {
    m_strSessionId = sessid;
  }


  /**
   *  The current session id associated with this object.
   *
   *@return          The current session id string.
   */
  public String getSessionID()
  {
    return m_strSessionId;
  }

  protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
  {
    if(bsaveClassType) {
      sb.append(getClassType());
    }
    sb.append(m_strSessionId);
  }
}
