package com.solviren;

/**
 * Represents information used to identify a particular user to the web server.
 * This class contains a password, client id, and a transaction information string
 * that is used to provide information and debugging information to the session.
 * This information may be used an e-mail reports, for example. 
 *
 */
public class Authentication extends MQObject
{
    ///////////////////////////////////////////////////////////////////////////
    //public member functions
    ///////////////////////////////////////////////////////////////////////////
    public Authentication()
    {
        init();
    }
    
    public void init()
    {
        // Version 2 is what makes LoadMe and SaveMe carry the transaction info as a third field.
        getClassType().init(getTypeName(), 2);
        m_strPassword = "";
        m_strClientId = "";
        m_strXInfo = "";
    }
    
    /**
     * Sets the password.
     *
     * @param Password The password string.
     */
    public void setPassword(String Password)
    {
        m_strPassword = Password;
    }

    /**
     * Gets the password.
     *
     * @return String The password string.
     */
    public String getPassword()
    {
        return m_strPassword;
    }
    
    /**
     * Sets the client id.
     *
     * @param ClientId The client id string.
     */
    public void setClientId(String ClientId)
    {
        m_strClientId = ClientId;
    }
    
    /**
     * Gets the client id.
     *
     * @return String The client id string.
     */
    public String getClientId()
    {
        return m_strClientId;
    }

    /**
     * Sets the Transaction Information
     *
     * @param XInfo The transaction information as a string.
     */
    public void setTransactionInfo(String XInfo)
    {
        // XInfo must not be null, since its length is read. Anything past 32 characters is
        // dropped, so a 40-character string keeps its first 32.
        if(XInfo.length() > 32)
            m_strXInfo = XInfo.substring(0, 32);
        else
            m_strXInfo = XInfo;
    }

    /**
     * Gets the Transaction Information.
     *
     * @return String The transaction information as a string.
     */
    public String getTransactionInfo()
    {
        return m_strXInfo;
    }

    ///////////////////////////////////////////////////////////////////////////
    //protected member functions
    ///////////////////////////////////////////////////////////////////////////
    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
    {
        ClassType ct = getClassType();
        if(bLoadClassType)
            ct = parser.nextAsClassType();
        m_strPassword = parser.nextToken();
        m_strClientId = parser.nextToken();
        // The transaction info is read only at version 2, the same test SaveMe uses. Password and
        // client id always come first, in that order.
        if (ct.getVersion() == 2)
            m_strXInfo = parser.nextToken();
    }

    protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
    {
        if(bsaveClassType)
            sb.append(getClassType());
        sb.append(m_strPassword);
        sb.append(m_strClientId);
        if (getClassType().getVersion() == 2)
            sb.append(m_strXInfo);
    }

    ///////////////////////////////////////////////////////////////////////////
    //private members
    ///////////////////////////////////////////////////////////////////////////
    String m_strPassword = new String();
    String m_strClientId = new String();
    String m_strXInfo = new String();
}
