/*
 * Acts as the home for TR_EFFECTS rows without a container. Each create or find makes a new
 * Tr_effectsBean and either calls its lifecycle methods in order or fills it through setters from
 * its own query. Every method except findByPrimaryKeyRef is synchronized, so those calls on one
 * home instance run one at a time. Nothing is cached, so two finds for the same key return two
 * separate objects. remove gets its home through JNDI rather than using this instance.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

public class Tr_effectsLocalHomeImpl
    implements Tr_effectsLocalHome
{

    public Tr_effectsLocalHomeImpl()
    {
    }

    /**
     * Looks up the agent record through the JNDI home "Tr_agent_records" using the key's id, then
     * creates as the other overload does. A FinderException from the lookup becomes a
     * CreateException with its text, while a CreateException from ejbCreate passes through
     * unchanged.
     */
    public synchronized Tr_effectsLocal create(Tr_effectsPK _pk, String _original_ceffect_onset_time, String _original_ceffect_impact, String _original_ceffect_durtime_mild, String _original_ceffect_durtime_severe, String _original_ceffect_remarks)
        throws CreateException
    {
        Tr_effectsBean _bean = new Tr_effectsBean();
        try
        {
            Tr_agent_recordsLocal _tr_agent_recordsLocal = ((Tr_agent_recordsLocalHome)JndiUtil.getEJBLocalHome("Tr_agent_records")).findByPrimaryKey(_pk.nagentrec_id);
            // ejbCreate performs the insert, so ejbPostCreate always runs after the row exists. If
            // the insert fails, the exception skips it and no bean is returned.
            _bean.ejbCreate(_tr_agent_recordsLocal, _pk.ceffect_effect, _pk.ceffect_state, _pk.ceffect_exposure, _pk.ceffect_route, _original_ceffect_onset_time, _original_ceffect_impact, _original_ceffect_durtime_mild, _original_ceffect_durtime_severe, _original_ceffect_remarks);
            _bean.ejbPostCreate(_tr_agent_recordsLocal, _pk.ceffect_effect, _pk.ceffect_state, _pk.ceffect_exposure, _pk.ceffect_route, _original_ceffect_onset_time, _original_ceffect_impact, _original_ceffect_durtime_mild, _original_ceffect_durtime_severe, _original_ceffect_remarks);
            return _bean;
        }
        catch(FinderException _ex)
        {
            throw new CreateException(_ex.toString());
        }
    }

    /**
     * Passes the caller's agent record straight to the bean, with no lookup, and returns the bean
     * only after its insert succeeded.
     */
    public synchronized Tr_effectsLocal create(Tr_agent_recordsLocal _tr_agent_recordsLocal, String _original_ceffect_effect, String _original_ceffect_state, String _original_ceffect_exposure, String _original_ceffect_route, String _original_ceffect_onset_time, String _original_ceffect_impact, String _original_ceffect_durtime_mild, String _original_ceffect_durtime_severe, String _original_ceffect_remarks)
        throws CreateException
    {
        Tr_effectsBean _bean = new Tr_effectsBean();
        _bean.ejbCreate(_tr_agent_recordsLocal, _original_ceffect_effect, _original_ceffect_state, _original_ceffect_exposure, _original_ceffect_route, _original_ceffect_onset_time, _original_ceffect_impact, _original_ceffect_durtime_mild, _original_ceffect_durtime_severe, _original_ceffect_remarks);
        _bean.ejbPostCreate(_tr_agent_recordsLocal, _original_ceffect_effect, _original_ceffect_state, _original_ceffect_exposure, _original_ceffect_route, _original_ceffect_onset_time, _original_ceffect_impact, _original_ceffect_durtime_mild, _original_ceffect_durtime_severe, _original_ceffect_remarks);
        return _bean;
    }

    /**
     * The bean loads itself from the key. Its return value, which is the same key, is not needed.
     */
    public synchronized Tr_effectsLocal findByPrimaryKey(Tr_effectsPK _pk)
        throws FinderException
    {
        Tr_effectsBean _bean = new Tr_effectsBean();
        _bean.ejbFindByPrimaryKey(_pk);
        return _bean;
    }

    /**
     * Runs one query for all rows of the given agent record and wraps each in a new bean that
     * shares the caller's agent record object. No rows gives an empty list. SQL errors become the
     * unchecked EJBException, so the method declares no checked exception.
     */
    public synchronized Collection findByTr_agent_recordsLocal(Tr_agent_recordsLocal _tr_agent_recordsLocal)
    {
        Collection _col = new ArrayList();
        java.sql.Connection conn = null;
        java.sql.Statement s = null;
        AgentIdDAO dao = null;
        java.sql.ResultSet rs = null;
        try
        {
            dao = AgentIdDAO.getInstance();
            conn = dao.getConnection();
            // The loop only moves forward and never updates through the result set.
            s = conn.createStatement(java.sql.ResultSet.TYPE_FORWARD_ONLY, java.sql.ResultSet.CONCUR_READ_ONLY);
            // The id is appended as a long, so the SQL holds a plain decimal number; an id of 42
            // gives "... where nagentrec_id=42".
            String stmt = (new StringBuffer("select ceffect_effect, ceffect_state, ceffect_exposure, ceffect_route, ceffect_onset_time, ceffect_impact, ceffect_durtime_mild, ceffect_durtime_severe, ceffect_remarks from AGENT1.TR_EFFECTS where nagentrec_id=")).append(_tr_agent_recordsLocal.getNagentrec_id().longValue()).toString();
            for(rs = s.executeQuery(stmt); rs.next();)
            {
                Tr_effectsBean _bean = new Tr_effectsBean();
                _bean.setTr_agent_recordsLocal(_tr_agent_recordsLocal);
                // Column positions follow the select list, from 1 for effect to 9 for remarks, so
                // reordering that list means renumbering these reads.
                _bean.setCeffect_effect(rs.getString(1));
                _bean.setCeffect_state(rs.getString(2));
                _bean.setCeffect_exposure(rs.getString(3));
                _bean.setCeffect_route(rs.getString(4));
                _bean.setCeffect_onset_time(rs.getString(5));
                _bean.setCeffect_impact(rs.getString(6));
                _bean.setCeffect_durtime_mild(rs.getString(7));
                _bean.setCeffect_durtime_severe(rs.getString(8));
                _bean.setCeffect_remarks(rs.getString(9));
                _col.add(_bean);
            }

            return _col;
        }
        catch(java.sql.SQLException ex)
        {
            throw new EJBException(ex);
        }
        finally
        {
            try
            {
                if(rs != null)
                    rs.close();
                if(s != null)
                    dao.closeStatement(s, "");
                if(conn != null)
                    dao.closeConnection(conn);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Matches on all five key parts, like findByPrimaryKey, but takes the agent record object
     * directly instead of looking it up through JNDI. A missing row raises
     * ObjectNotFoundException, and SQL errors become EJBException. Unlike the other methods, it is
     * not synchronized.
     */
    public Tr_effectsLocal findByPrimaryKeyRef(Tr_agent_recordsLocal _tr_agent_recordsLocal, String _ceffect_effect, String _ceffect_state, String _ceffect_exposure, String _ceffect_route)
        throws FinderException
    {
        java.sql.Connection conn = null;
        java.sql.PreparedStatement ps = null;
        AgentIdDAO dao = null;
        java.sql.ResultSet rs = null;
        try
        {
            dao = AgentIdDAO.getInstance();
            conn = dao.getConnection();
            String stmt = (new StringBuffer("select ceffect_onset_time, ceffect_impact, ceffect_durtime_mild, ceffect_durtime_severe, ceffect_remarks from AGENT1.TR_EFFECTS where nagentrec_id=? and ceffect_effect=? and ceffect_state=? and ceffect_exposure=? and ceffect_route=?")).toString();
            ps = conn.prepareStatement(stmt);
            ps.setLong(1, _tr_agent_recordsLocal.getNagentrec_id().longValue());
            ps.setString(2, _ceffect_effect);
            ps.setString(3, _ceffect_state);
            ps.setString(4, _ceffect_exposure);
            ps.setString(5, _ceffect_route);
            rs = ps.executeQuery();
            if(rs.next())
            {
                Tr_effectsBean _bean = new Tr_effectsBean();
                _bean.setTr_agent_recordsLocal(_tr_agent_recordsLocal);
                // The key fields come from the arguments, so only the five data columns are
                // selected.
                _bean.setCeffect_effect(_ceffect_effect);
                _bean.setCeffect_state(_ceffect_state);
                _bean.setCeffect_exposure(_ceffect_exposure);
                _bean.setCeffect_route(_ceffect_route);
                _bean.setCeffect_onset_time(rs.getString("ceffect_onset_time"));
                _bean.setCeffect_impact(rs.getString("ceffect_impact"));
                _bean.setCeffect_durtime_mild(rs.getString("ceffect_durtime_mild"));
                _bean.setCeffect_durtime_severe(rs.getString("ceffect_durtime_severe"));
                _bean.setCeffect_remarks(rs.getString("ceffect_remarks"));
                return _bean;
            }
            throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_EFFECTS");
        }
        catch(java.sql.SQLException ex)
        {
            throw new EJBException(ex);
        }
        finally
        {
            try
            {
                if(rs != null)
                    rs.close();
                if(ps != null)
                    dao.closeStatement(ps, "");
                if(conn != null)
                    dao.closeConnection(conn);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * pk must be a Tr_effectsPK, or the cast throws ClassCastException. The row is found through
     * the "Tr_effects" JNDI home and deleted by its remove. A failed find is rethrown as
     * RemoveException with the finder's text, while an EJBException from the delete passes
     * through.
     */
    public synchronized void remove(Object pk)
        throws RemoveException, EJBException
    {
        try
        {
            ((Tr_effectsLocalHome)JndiUtil.getEJBLocalHome("Tr_effects")).findByPrimaryKey((Tr_effectsPK)pk).remove();
        }
        catch(FinderException ex)
        {
            throw new RemoveException((new StringBuffer("Remove(), can't locate the record in AGENT1.TR_EFFECTS. ")).append(ex.toString()).toString());
        }
    }
}
