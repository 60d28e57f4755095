/*
 * Adds a street line to the fields inherited from Location. SaveMe writes an optional class-type
 * token, then the Location fields, then the street. LoadMe reads them back in that same order, so
 * both methods must change together or a saved Address will not load field for field.
 */
package com.solviren;

/**
 * Represents an Address. Contains an Address and inherits from Location.
 *
 */
public class Address extends Location
{   

    ///////////////////////////////////////////////////////////////////////////
    //public member functions
    ///////////////////////////////////////////////////////////////////////////
    public Address()
    {
        init();
    }
    
    /**
     * Copy Constructor.
     *
     * @param copy The Address to copy from.
     */
    public Address(Address copy)
    {
        super(copy);
        // The inherited fields come from the Location copy constructor; only the street is copied
        // here.
        m_strStreetLine = copy.getStreet();
    }
    
    public void init()
    {
        // Resets the inherited fields first, then sets the street to an empty string rather than
        // null.
        super.init();
        m_strStreetLine = "";
    }
    
    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
    {
        ClassType ct = null;
        // The class-type token is read only to move the parser past it to the first Location
        // field.
        if(bLoadClassType)
            ct = parser.nextAsClassType();
        // Passing false makes Location read no class-type token of its own, since any such token
        // was read just above.
        super.LoadMe(parser, false);
        m_strStreetLine = parser.nextToken();
    }

    public void setStreet(String strAddress)
    {
        m_strStreetLine = strAddress;
    }
    
    public String getStreet()
    {
        return m_strStreetLine;
    }

    protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
    {
        if(bsaveClassType)
            sb.append(getClassType());
        // Passing false stops Location from writing a second class-type token; the street goes
        // last to match LoadMe.
        super.SaveMe(sb, false);
        sb.append(m_strStreetLine);
    }
    
    ///////////////////////////////////////////////////////////////////////////
    //protected members
    ///////////////////////////////////////////////////////////////////////////
    String m_strStreetLine;
};
