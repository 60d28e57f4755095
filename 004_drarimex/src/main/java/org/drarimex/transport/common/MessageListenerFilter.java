package org.drarimex.transport.common;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.drarimex.transport.msg.OperationRequestMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Used by classes implementing the MessageListener interface to
 * reference which messages it is interested in being notified of
 * and are also used by the caller code when supplying messages to
 * the MessageListener.
 */
public class MessageListenerFilter {

    /*
     * PRIVATE INSTANCE FIELDS
     */

    private Vector mvCriteriaSet = new Vector();

    /*
     * PUBLIC INSTANCE METHODS
     */

    /**
     * Adds the supplied criteria object to the collection of criteria
     * stored by this filter object.
     * @return the supplied instance of MessageListenerFilterCriteria
     */
    public MessageListenerFilterCriteria addCriteria(MessageListenerFilterCriteria oListenerFilterCriteria) {

        // Duplicates are allowed: the same criteria instance can be added twice, and
        // removeCriteria then removes only one occurrence.
        mvCriteriaSet.add(oListenerFilterCriteria);
        return oListenerFilterCriteria;
    }

    /**
     * Creates a new instance of MessageListenerFilterCriteria and
     * adds it to the collection of criteria contained in this
     * message listener.
     * @return instance of MessageListenerFilterCriteria with default values
     */
    public MessageListenerFilterCriteria addCriteria() {

        MessageListenerFilterCriteria oFilterCriteria = new MessageListenerFilterCriteria();
        mvCriteriaSet.add( oFilterCriteria );
        return oFilterCriteria;
    }

    /**
     * Removes all criteria from this MessageListener's criteria set.
     */
    public void clearCriteria() {
        mvCriteriaSet.clear();
    }

    /**
     * Returns an enumeration of all criteria 
     */
    public Enumeration getCriteria() {
        // The enumeration reads the live vector rather than a copy, so criteria added or removed
        // during iteration are visible to it.
        return mvCriteriaSet.elements();
    }

    /**
     * Removes the supplied MessageListenerFilterCriteria from
     * the collection of MessageListenerFilterCriteria contained
     * in this object.
     * @return true if supplied criteria was in the collection and was removed, otherwise false
     */
    public boolean removeCriteria(MessageListenerFilterCriteria oCriteria) {

        return mvCriteriaSet.remove(oCriteria);
    }

    /**
     * Returns true if the supplied message is matched by any of the
     * criteria in the criteria map.
     * @param msg TransportMsg to test
     * @return true if message matches one or more criteria, otherwise false
     */
    public boolean doesMessageMatch( TransportMsg msg ) {

        MessageListenerFilterCriteria oFilterCriteria;
        boolean bMatch;
        Hashtable htMessageProperties;
        String strPropertyName;
        Enumeration enPropertySet;


        // Vector's own methods lock the same vector, so add, remove and clear from other threads
        // wait until this scan finishes.
        synchronized( mvCriteriaSet ) {
            for( int i=0; i<mvCriteriaSet.size(); i++ ) {
                oFilterCriteria = (MessageListenerFilterCriteria)mvCriteriaSet.elementAt(i);
                bMatch = true;

                // If a message class is specified, make sure it is the right type.
                bMatch = oFilterCriteria.getMessageClass() == null || oFilterCriteria.getMessageClass().equals( msg.getClass() );

                // If an ID was specified, make sure it matches
                if( bMatch ) {
                    // The operation ID is tested only for OperationRequestMsg. If it is tested,
                    // the properties are skipped. For any other message type the ID is ignored and
                    // the properties are tested instead.
                    if( oFilterCriteria.getOperationID() != MessageListenerFilterCriteria.OPERATIONID_ANY && msg instanceof OperationRequestMsg ) {
                        bMatch = oFilterCriteria.getOperationID() == ((OperationRequestMsg)msg).getOperationID();
                    } else if( oFilterCriteria.getProperties().size() > 0 ) {

                        // If properties were specified, then they must match
                        htMessageProperties = new Hashtable();
                        // Build a Hashtable of this message's properties
                        enPropertySet = msg.getPropertyNames();
                        while( enPropertySet.hasMoreElements() ) {

                            strPropertyName = (String)enPropertySet.nextElement();
                            htMessageProperties.put( strPropertyName, msg.getObjectProperty(strPropertyName) );
                        }
                        // Hashtable.equals needs identical key sets. Criteria {client=7} does not
                        // match a message with {client=7, seq=3}.
                        bMatch = oFilterCriteria.getProperties().equals( htMessageProperties );
                    }
                }

                // One matching criterion is enough. An empty criteria set matches nothing and
                // returns false.
                if( bMatch ) {
                    return true;
                }
            }

            return false;
        }
    }

}
