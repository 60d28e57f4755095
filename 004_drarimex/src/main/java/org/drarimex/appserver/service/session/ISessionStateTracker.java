/*
 * Declares the contract for tracking operator sessions: creating, checking and deleting sessions,
 * adding and removing operator members, and reading or setting each session's owner. The lifecycle
 * runs init, then start, and later stop; the JGroups implementation calls init and start from its
 * own constructor. All methods but stop and toString declare Exception, so callers must handle
 * failures of the backing store.
 */
package org.drarimex.appserver.service.session;

import java.util.List;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.session.CMISSession;

public interface ISessionStateTracker
{
    /**
     * Built into the JGroups implementation's cluster group name, so trackers with different
     * values form separate groups.
     */
    public static final String VERSION_ID = "v4";

    public void    stop();

    public void    init() throws Exception;

    public void    start() throws Exception;

    public List getSessions() throws Exception;

    public List getSessions(long iSessionTypeID) throws Exception;

    public boolean isSessionEmpty(CMISSession i_oSession) throws Exception;

    public List getMembers() throws Exception;

    public List getMembers(CMISSession i_oSession) throws Exception;

    public void    addOperatorToSession(CMISOperator i_oCMISOperator, CMISSession i_oSession) throws Exception;

    public List deleteOperatorFromRelevantSessions(CMISOperator i_oOperator) throws Exception;

    public void    deleteOperatorFromSession(CMISOperator i_oCMISOperator, CMISSession i_oSession) throws Exception;

    public boolean sessionExists(CMISSession i_oSession) throws Exception;

    public boolean createSession(CMISSession i_oSession) throws Exception;

    public void    deleteSession(CMISSession i_oSession) throws Exception;

    public void    deleteSessionIfEmpty(CMISSession i_oSession) throws Exception;

    public CMISOperator getOwner(CMISSession i_oSession) throws Exception;

    public void    setSessionOwner(CMISOperator i_oCMISOperator, CMISSession i_oSession) throws Exception;

    public String  toString();

    public void clear() throws Exception;

}
