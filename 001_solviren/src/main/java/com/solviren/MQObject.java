package com.solviren;

import java.io.Serializable;

/*******************************************************************************

 This object is the abstract base class for all MapQuest Java objects.  Since
 this class is used by most of the other mapQuest objects, it is wise to ensure 
 that the latest version of MQObject.java is always in your CLASSPATH.  
 Whenever creating new MapQuest objects, make sure that the object inherits 
 from MQObject.  MQObject is a wrapper for serializing the internal structures
 of an object, so that those objects can be sent and received from the 
 MapQuestNavigator server.

******************************************************************************/

public abstract class MQObject implements Cloneable, Serializable {
    /**
     * Base protocol version; changing it will render all older versions of
     * this class useless when talking to the server.  Don't change this unless you know what your
     * doing.
     */
    static final int MQ_PROTOCOL_VERSION = 1;

    static final int MQ_HIGHLIGHTEDICON = -99;

    /**
     * An instance of MQObject represents a  version of the low-level MQ protocol
     * that the object implements.  See above for notes on the base class version.
     */
    int m_nMQProtocolVersion = MQ_PROTOCOL_VERSION;

    /**
     * Identifies the class object by name and encoded version.
     */
    ClassType m_ClassType = new ClassType();

    /**
     * Establishes whether informational output to the console should be displayed or not.
     */
    static boolean VerboseConsoleOutput = false;

        /**
         * Success identifier.
     */
    public static final int MQ_SUCCESS	= 1;
    
	/**
	 * Failure identifier.
	 */
    public static final int MQ_FAILURE = 0;	

    /**
     * Default contructor.
     * This is the recommended method for creating new MQObject instances.
     */
    public MQObject() {
        // getTypeName uses getClass(), so even in this base constructor it yields the subclass's
        // simple name, such as "LatLngCollection".
        m_ClassType.init(getTypeName(), 0);
    }

    /**
     * This function must be implemented in each derived object.
     *
     * @param parser URLStringTokenizer
     * @param bLoadClassType boolean
     */
    protected abstract void LoadMe(URLStringTokenizer parser, boolean bLoadClassType);

    /**
     * This function must be implemented in each derived object.
     *
     * @param sb MQStringBuffer
     * @param bsaveClassType boolean
     */
    protected abstract void SaveMe(MQStringBuffer sb, boolean bsaveClassType);

    /**
    	 * Quasi-internal method for verifying protocol compatibility between
     *  various versions of the MQ client and the MQ server.
     *
     * @return int, protocol version of the MQ client
     */
    public int getMQProtocolVersion() {
        return m_nMQProtocolVersion;
    }


    /**
     * Obtains the simple class name of this object.
     *
     * @return String
     */

    public String getTypeName() {

	String strTypeName = getClass().getName(); // The full "pak.pak.Class" as truly stored in low level
	// "com.solviren.Location" gives "Location". A name without a dot gives -1 here, and
	// substring(0) keeps the whole name.
	int NameStart = strTypeName.lastIndexOf(".");

	//shrink it as java programmers typically call it...
	strTypeName = strTypeName.substring(NameStart+1);

    return (strTypeName);
	}

    /**
     * Establishes whether informational output to the console should be displayed or not.
     */
	public static void setVerboseConsoleOutput(boolean b)
	{
		VerboseConsoleOutput = b;
	}

    public static boolean getVerboseConsoleOutput()
	{
		return VerboseConsoleOutput;
	}
    //----------------------------------------------------------------------------
    //|
    //| Method        :   getClassType
    //|
    //| Description   :   gets the ClassType and Protocol version
    //|
    //| Parameters    :   none
    //|
    //| Returns       :   ClassType object
    //|
    //|---------------------------------------------------------------------------
    public ClassType getClassType() {
        return m_ClassType;
    }



    /**
     * Converts the object to a string format.
     * This method is good for sending objects to a MapQuestServer.
     *
     * @return String
     */
    public String toString() {
        // toString is the wire form, class type included, so overriding it in a subclass changes
        // what gets sent.
        MQStringBuffer sb = new MQStringBuffer();
        SaveMe(sb, true);
        return sb.toString();
    }

    public Object clone() {
        try {
            // Object.clone makes a shallow copy: collections and nested objects are shared with
            // the original. This class implements Cloneable, so the catch should not run, but if
            // it did, null is returned.
            return super.clone();
        }
        catch(CloneNotSupportedException e) {
            if(VerboseConsoleOutput)
                System.out.println("Can't close object.");
            return null;
        }
    }
}
