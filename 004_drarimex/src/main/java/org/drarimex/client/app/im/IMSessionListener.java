package org.drarimex.client.app.im;

import java.util.Vector;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.session.CMISSessionListener;

/**
 * The initial purpose of this class is to monitor session states and respond
 * accordingly.
 *
 */
public class IMSessionListener implements CMISSessionListener
{
    IMCentral imCentral = null;

    /**
     * One listener serves exactly one session, the one identified by this ID.
     */
    long instanceID;
    
    
    public IMSessionListener(IMCentral imParent, long instanceID)
    {
        this.imCentral     = imParent;
        this.instanceID = instanceID;
    }

    /**
     * Used to automatically notify sessions when a member has left
     */
    public void onMemberLeave(CMISOperator currentOperator)
    {
        String operatorName = currentOperator.getName();
        long currentOperatorCOGID = currentOperator.getCOGID();

        // Synchronous server round trip; yields an empty name if the lookup fails.
        String cogName = imCentral.getIMComm().getCogName(currentOperatorCOGID);
        // Entries are, in order: operator name, COG ID as Long, COG name.
        Vector currentOperatorInfo = new Vector();
        currentOperatorInfo.add(operatorName);
        currentOperatorInfo.add(new Long(currentOperatorCOGID));
        currentOperatorInfo.add(cogName);

        // Refresh the table with current user data
        if(!currentOperator.equals(imCentral.getCMISFrame().getCMISOperator()))
        {
            imCentral.getChatWindow(instanceID).refreshActiveUserTable(currentOperatorInfo);
        }
    }

    /**
     * Used to automatically notify sessions when a member has joined
     */
    public void onMemberJoin(CMISOperator currentOperator)
    {
        IMChat imChat = imCentral.getChatWindow(instanceID);

        // Refresh the table with current user data
        if(!currentOperator.equals(imCentral.getCMISFrame().getCMISOperator()))
        {
            Vector currentOperatorInfo = new Vector();
            String operatorName = currentOperator.getName();
            long currentOperatorCOGID = currentOperator.getCOGID();

            String cogName = imCentral.getIMComm().getCogName(currentOperatorCOGID);
            currentOperatorInfo.add(operatorName);
            currentOperatorInfo.add(new Long(currentOperatorCOGID));
            currentOperatorInfo.add(cogName);

            // Add this operator to the active user table
            imChat.addActiveUser(currentOperatorInfo);
        }
    }
}
