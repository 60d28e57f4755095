package org.drarimex.transport.common;

import java.util.Hashtable;

import org.drarimex.transport.msg.TransportMsg;

/**
 * Used by classes implementing the MessageListener interface to
 * reference which messages it is interested in being notified of
 * and are also used by the caller code when supplying messages to
 * the MessageListener.
 *  A listener is matched with a message according to several
 *  criteria in the following order:
 *
 *  (1) The message must be of the same class as specified by getMessageClass().
 <BR>(2) The message's operation ID is tested.
 <BR>(3) The message is tested for its properties.
 <P>
 * For example, a particular listener instance may be interested only in a <BR>
 * particular type of message from a particular client. Its message listener <BR>
 * filter object would need to specify a message class equal to the class of <BR>
 * this message, and identify its properties as including the client's ID.
 * <P>
 * A single listener, however, may choose to receive notification of messages
 * that match <B>any</B> of the criteria which it finds. For example, a given
 * listener has several message listener filters; one in which it is interested
 * in all CMISEvent messages; the other in which it is interested in persistents
 * messages from a specific client; a third in which it is interested only in
 * messages of a specific operation type.
 * <P>
 * There is <B>no limit</B> on the number of criteria in the criteria set
 * collection.
 */
public class MessageListenerFilterCriteria {

    /**
     * Sentinel meaning "any operation"; because of this, a real operation ID of -1 cannot be
     * matched on its own.
     */
    public static final int OPERATIONID_ANY = -1;

    /*
     * PRIVATE INSTANCE FIELDS
     */
    private String mstrNote = null;

    /**
     * By default every operation ID is accepted.
     */
    private int miOperationID = OPERATIONID_ANY;
    /**
     * Null means any class. Otherwise the match needs exact class equality, so subclasses of the
     * given class do not match.
     */
    private Class mcMessageClass = null;
    /**
     * An empty table means message properties are not tested at all.
     */
    private java.util.Hashtable mhtProperties = new java.util.Hashtable();

    /*
     * PUBLIC INSTANCE METHODS
     */
    /**
     * Constructs a new instance of MessageListenerFilterCriteria which
     * matches the supplied operation ID.
     * @param iOperationID operation ID to match
     */
    public MessageListenerFilterCriteria(int iOperationID) {

        miOperationID = iOperationID;
    }

    public MessageListenerFilterCriteria( Class cMessageClass ) {

        mcMessageClass = cMessageClass;
    }
    /**
     * Gets this criteria's note, which can be used to remember the purpose of this criteria.
     * @return <CODE>String </CODE> member mstrNote
     */
    public String getNote() {
        return mstrNote;
    }
    /**
     * Sets this criteria's note which can be used to remember the
     * purpose or significance of this criteria.
     * <P>
     * This is provided as a simple method of allowing keyword
     * searches on criteria objects.
     * <P>
     * @param strNote <CODE>String</CODE> to set.
     */
    public void setNote( String strNote ) {

        mstrNote = strNote;
    }



    /**
     * Gets the operation ID of this MessageListener.
     * @return <CODE>int<CODE> OperationID
     */
    public int getOperationID() {
        return miOperationID;
    }

    /**
     * Sets the operation ID of this message listener.
     * When a message is tested with this filter object, the
     * operation ID will be tested as well. It will match
     * if the message's operation ID matches the operation
     * ID of this filter or this filter's ID is OPERATIONID_ANY.<BR>
     * @param iOperationID ID to set
     */
    public void setOperationID( int iOperationID )  {
        miOperationID = iOperationID;
    }

    /**
     * Gets the properties set of this criteria, if any.
     *
     * @return <CODE>Hashtable</CODE> collection of user properties to match
     */
    public Hashtable getProperties() {
        // Returns the live table, so changes made by the caller change what this criteria matches.
        return mhtProperties;
    }

    /**
     * Adds the supplied property key-value pairs to the set that a message
     * must contain in order to pass the test for getting notified of the message.
     * <P>
     * @param htProperties
     */
    public void setProperties(Hashtable htProperties) {
        // Merges into the existing set rather than replacing it. Hashtable throws
        // NullPointerException for a null table, key or value.
        mhtProperties.putAll( htProperties );
    }

    /**
     * Sets the single property of this filter criteria.
     *
     * @param <CODE>String</CODE> strName name of property
     * @param <CODE>Object</CODE> oValue object property
     */
    public void setProperty( String strName, Object oValue ) {

        // A null name or value throws NullPointerException, since Hashtable rejects nulls.
        mhtProperties.put( strName, oValue );
    }

    public void setMessageClass( Class cMessageClass ) {

        mcMessageClass = cMessageClass;
    }

    public void setMessageClass( TransportMsg msg ) {

        // Stores the runtime class of the supplied message; a null message throws
        // NullPointerException.
        mcMessageClass = msg.getClass();
    }

    public Class getMessageClass() {

        return mcMessageClass;
    }
    /**
     * With the defaults (no class, any operation, no properties), this criteria matches every
     * message.
     */
    public MessageListenerFilterCriteria() {
    }
}
