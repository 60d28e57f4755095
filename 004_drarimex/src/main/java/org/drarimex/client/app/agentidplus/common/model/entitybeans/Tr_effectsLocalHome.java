/*
 * Contract for making, finding and removing TR_EFFECTS rows. One create takes the agent record and
 * all nine strings, the other a ready key plus the five data values. The finders search by full
 * key, by agent record for all of its effects, or by agent record plus the four key strings.
 * remove takes a key object.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * Declares no container supertype, so any class implementing these methods can serve as the home.
 */
public interface Tr_effectsLocalHome
{

    public abstract Tr_effectsLocal create(Tr_agent_recordsLocal tr_agent_recordsLocal, String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8)
        throws CreateException;

    public abstract Tr_effectsLocal create(Tr_effectsPK _pk, String s, String s1, String s2, String s3, String s4)
        throws CreateException;

    public abstract Tr_effectsLocal findByPrimaryKey(Tr_effectsPK tr_effectspk)
        throws FinderException;

    public abstract Collection findByTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordslocal);

    public abstract Tr_effectsLocal findByPrimaryKeyRef(Tr_agent_recordsLocal tr_agent_recordsLocal, String s, String s1, String s2, String s3)
        throws FinderException;

    public abstract void remove(Object obj)
        throws RemoveException, EJBException;
}
