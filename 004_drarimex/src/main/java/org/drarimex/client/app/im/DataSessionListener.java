/*
 * Keeps the online operator list held by IMCentral up to date as session members join or leave,
 * and maps (name, cogid) table rows back to online operator objects. Each join or leave reads the
 * list from IMCentral, changes it, then writes it back with setAllOnlineUsers.
 */
package org.drarimex.client.app.im;

import java.util.List;
import java.util.Vector;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.session.CMISSessionListener;

public class DataSessionListener implements CMISSessionListener{
	IMCentral imCentral = null;

    public DataSessionListener(IMCentral imCentral) {
		this.imCentral = imCentral;
    }

    /**
     * @param keysToOperatorsOnTable rows of (name, cogid) identifying operators on the table
     */
    public Vector getOperatorsToRemove(Vector keysToOperatorsOnTable) {
        //go to the online list and construct list of operators
        Vector operators = new Vector();
        List onlineOpertors = imCentral.retrieveAllOnlineUsers();
        String name = null;
        long cogid = -1;
        // Each row must hold a String name at index 0 and a Long cogid at index 1. Rows that match
        // no online operator are skipped, so the result can be shorter than the input; it keeps
        // the input order.
        for(int i = 0; i < keysToOperatorsOnTable.size(); i++) {
            Vector key = (Vector) keysToOperatorsOnTable.get(i);
            name = (String)key.get(0); //name
            cogid = ((Long)key.get(1)).longValue(); //cogid
            for(int j = 0; j < onlineOpertors.size(); j++) {
                CMISOperator op = (CMISOperator) onlineOpertors.get(j);
                String keyName = op.getName();
                long keyCogid = op.getCOGID();
                // Both name and cogid must match, and the break keeps only the first such operator
                // for each row.
                if (name.equals(keyName) && cogid == keyCogid) {
                    operators.add(op);
                    break;
                }
            }
        }
        return operators;
    }

	public void onMemberLeave(CMISOperator op) {
        List onlineOperators = imCentral.retrieveAllOnlineUsers();
        if (!onlineOperators.equals(null)) { 
            int location = -1;
            CMISOperator temp = null;
            for(int i = 0; i < onlineOperators.size(); i++) {
                temp = (CMISOperator) onlineOperators.get(i);
                // Only the first operator equal to op is removed, by its index; if none matches,
                // the list is written back unchanged.
                if( op.equals(temp) ) {
                    location = i;
                    break;
                }
            }
            if( location != -1 )
                onlineOperators.remove(location);
            imCentral.setAllOnlineUsers(onlineOperators); //persist the operation	
        }
	}

    public void onMemberJoin(CMISOperator op) {
        List onlineOperators = imCentral.retrieveAllOnlineUsers();
        if (!onlineOperators.equals(null)) { 
            // The contains check keeps a repeated join from listing the same operator twice.
            if(!onlineOperators.contains(op)) 
                onlineOperators.add(op);
            imCentral.setAllOnlineUsers(onlineOperators); //persist the operation	
        }
    }
}
