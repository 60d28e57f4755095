/*
 * Holds one row of AGENT1.TR_EFFECTS in memory and reads and writes it through JDBC. The row is
 * identified by the agent record's nagentrec_id together with the effect, state, exposure and
 * route strings; onset time, impact, the two duration values and remarks are plain data. ejbCreate
 * inserts, ejbFindByPrimaryKey selects, ejbStore updates and ejbRemove deletes. Each of these
 * takes a connection from the AgentIdDAO singleton and hands the statement and connection back to
 * it in a finally block. The agent record and the four key strings must be set, by ejbCreate,
 * ejbFindByPrimaryKey or the setters, before ejbStore, ejbRemove or getTr_effectsPK run, since all
 * three read them.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

public class Tr_effectsBean
    implements Tr_effectsLocal
{

    public Tr_effectsBean()
    {
    }

    /**
     * Copies all ten arguments into the fields, then inserts them as one row, with the agent
     * record's id in the first column. It returns a key built from that id and the four key
     * strings. The agent record and its id must be non-null, because the id is unboxed for the
     * insert.
     */
    public Tr_effectsPK ejbCreate(Tr_agent_recordsLocal _tr_agent_recordsLocal, String _ceffect_effect, String _ceffect_state, String _ceffect_exposure, String _ceffect_route, String _ceffect_onset_time, String _ceffect_impact, String _ceffect_durtime_mild, String _ceffect_durtime_severe, String _ceffect_remarks)
        throws CreateException
    {
        // The fields are assigned before the insert, so they keep these values even when the
        // insert then fails.
        tr_agent_recordsLocal = _tr_agent_recordsLocal;
        ceffect_effect = _ceffect_effect;
        ceffect_state = _ceffect_state;
        ceffect_exposure = _ceffect_exposure;
        ceffect_route = _ceffect_route;
        ceffect_onset_time = _ceffect_onset_time;
        ceffect_impact = _ceffect_impact;
        ceffect_durtime_mild = _ceffect_durtime_mild;
        ceffect_durtime_severe = _ceffect_durtime_severe;
        ceffect_remarks = _ceffect_remarks;
        java.sql.Connection conn = null;
        java.sql.PreparedStatement ps = null;
        AgentIdDAO dao = null;
        try
        {
            dao = AgentIdDAO.getInstance();
            conn = dao.getConnection();
            String stmt = "insert into AGENT1.TR_EFFECTS (nagentrec_id, ceffect_effect, ceffect_state, ceffect_exposure, ceffect_route, ceffect_onset_time, ceffect_impact, ceffect_durtime_mild, ceffect_durtime_severe, ceffect_remarks) values (?,?,?,?,?,?,?,?,?,?)";
            ps = conn.prepareStatement(stmt);
            // getNagentrec_id yields a Long, which is unboxed here to bind the numeric key column.
            ps.setLong(1, tr_agent_recordsLocal.getNagentrec_id().longValue());
            ps.setString(2, ceffect_effect);
            ps.setString(3, ceffect_state);
            ps.setString(4, ceffect_exposure);
            ps.setString(5, ceffect_route);
            ps.setString(6, ceffect_onset_time);
            ps.setString(7, ceffect_impact);
            ps.setString(8, ceffect_durtime_mild);
            ps.setString(9, ceffect_durtime_severe);
            ps.setString(10, ceffect_remarks);
            // executeUpdate returns the affected row count; anything but exactly one is reported
            // as a failed create.
            if(ps.executeUpdate() != 1)
                throw new CreateException("Failed to add into AGENT1.TR_EFFECTS");
        }
        catch(java.sql.SQLException ex)
        {
            // SQL errors reach the caller as a CreateException carrying only the original
            // exception's text.
            throw new CreateException(ex.toString());
        }
        finally
        {
            // Errors while closing are printed and swallowed, so they never replace the method's
            // result or the exception already being thrown.
            try
            {
                // ps and conn are only non-null once dao has been obtained, so dao is never
                // dereferenced here after an earlier step failed.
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
        // Only the id and the four key strings form the key; the five data values are left out of
        // it.
        return new Tr_effectsPK(tr_agent_recordsLocal.getNagentrec_id(), ceffect_effect, ceffect_state, ceffect_exposure, ceffect_route);
    }

    /**
     * Empty; the home calls it right after ejbCreate, by which point the row has already been
     * inserted.
     */
    public void ejbPostCreate(Tr_agent_recordsLocal _tr_agent_recordsLocal, String _ceffect_effect, String _ceffect_state, String _ceffect_exposure, String _ceffect_route, String _ceffect_onset_time, String _ceffect_impact, String _ceffect_durtime_mild, String _ceffect_durtime_severe, String _ceffect_remarks)
    {
    }

    /**
     * First resolves the agent record through the JNDI home "Tr_agent_records", so a
     * FinderException from that lookup propagates before any SQL runs. It then copies the key
     * strings from pk and selects the five data columns. On a match it fills them and returns pk
     * itself.
     */
    public Tr_effectsPK ejbFindByPrimaryKey(Tr_effectsPK pk)
        throws FinderException
    {
        tr_agent_recordsLocal = ((Tr_agent_recordsLocalHome)JndiUtil.getEJBLocalHome("Tr_agent_records")).findByPrimaryKey(pk.nagentrec_id);
        ceffect_effect = pk.ceffect_effect;
        ceffect_state = pk.ceffect_state;
        ceffect_exposure = pk.ceffect_exposure;
        ceffect_route = pk.ceffect_route;
        java.sql.Connection conn = null;
        java.sql.PreparedStatement ps = null;
        AgentIdDAO dao = null;
        java.sql.ResultSet rs = null;
        try
        {
            dao = AgentIdDAO.getInstance();
            conn = dao.getConnection();
            String stmt = "select ceffect_onset_time, ceffect_impact, ceffect_durtime_mild, ceffect_durtime_severe, ceffect_remarks from AGENT1.TR_EFFECTS where nagentrec_id=? and ceffect_effect=? and ceffect_state=? and ceffect_exposure=? and ceffect_route=?";
            ps = conn.prepareStatement(stmt);
            ps.setLong(1, pk.nagentrec_id.longValue());
            ps.setString(2, pk.ceffect_effect);
            ps.setString(3, pk.ceffect_state);
            ps.setString(4, pk.ceffect_exposure);
            ps.setString(5, pk.ceffect_route);
            rs = ps.executeQuery();
            // Only the first matching row is read.
            if(rs.next())
            {
                ceffect_onset_time = rs.getString("ceffect_onset_time");
                ceffect_impact = rs.getString("ceffect_impact");
                ceffect_durtime_mild = rs.getString("ceffect_durtime_mild");
                ceffect_durtime_severe = rs.getString("ceffect_durtime_severe");
                ceffect_remarks = rs.getString("ceffect_remarks");
                return pk;
            }
            // ObjectNotFoundException is a FinderException, not an SQLException, so it passes the
            // catch below unchanged while finally still closes everything.
            throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_EFFECTS");
        }
        catch(java.sql.SQLException _ex)
        {
            throw new FinderException(_ex.toString());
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
     * Deletes the database row immediately by delegating to ejbRemove.
     */
    public void remove()
    {
        ejbRemove();
    }

    public void ejbActivate()
    {
    }

    /**
     * The data fields are filled only by ejbFindByPrimaryKey or by the setters the home finders
     * call.
     */
    public void ejbLoad()
    {
    }

    public void ejbPassivate()
    {
    }

    /**
     * Deletes the row matching the five key values held in the fields. Anything other than exactly
     * one deleted row raises EJBException.
     */
    public void ejbRemove()
    {
        java.sql.Connection conn = null;
        java.sql.PreparedStatement ps = null;
        AgentIdDAO dao = null;
        try
        {
            dao = AgentIdDAO.getInstance();
            conn = dao.getConnection();
            String stmt = "delete from AGENT1.TR_EFFECTS where nagentrec_id=? and ceffect_effect=? and ceffect_state=? and ceffect_exposure=? and ceffect_route=?";
            ps = conn.prepareStatement(stmt);
            ps.setLong(1, tr_agent_recordsLocal.getNagentrec_id().longValue());
            ps.setString(2, ceffect_effect);
            ps.setString(3, ceffect_state);
            ps.setString(4, ceffect_exposure);
            ps.setString(5, ceffect_route);
            if(ps.executeUpdate() != 1)
                throw new EJBException("ejbRemove");
            // The fields are cleared only after the delete is confirmed, so a failed removal
            // leaves the bean still describing its row.
            tr_agent_recordsLocal = null;
            ceffect_effect = null;
            ceffect_state = null;
            ceffect_exposure = null;
            ceffect_route = null;
            ceffect_onset_time = null;
            ceffect_impact = null;
            ceffect_durtime_mild = null;
            ceffect_durtime_severe = null;
            ceffect_remarks = null;
        }
        catch(java.sql.SQLException ex)
        {
            throw new EJBException(ex.toString());
        }
        finally
        {
            try
            {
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
     * Writes the five data fields back to the row chosen by the key fields. If a key field has
     * been changed through a setter, this targets a different row, and zero matches raises
     * EJBException.
     */
    public void ejbStore()
    {
        java.sql.Connection conn = null;
        java.sql.PreparedStatement ps = null;
        AgentIdDAO dao = null;
        try
        {
            dao = AgentIdDAO.getInstance();
            conn = dao.getConnection();
            String stmt = "update AGENT1.TR_EFFECTS set ceffect_onset_time=?, ceffect_impact=?, ceffect_durtime_mild=?, ceffect_durtime_severe=?, ceffect_remarks=? where nagentrec_id=? and ceffect_effect=? and ceffect_state=? and ceffect_exposure=? and ceffect_route=?";
            ps = conn.prepareStatement(stmt);
            // Parameters 1 to 5 are the new values and 6 to 10 are the where-clause key, following
            // the order of the SQL text.
            ps.setString(1, ceffect_onset_time);
            ps.setString(2, ceffect_impact);
            ps.setString(3, ceffect_durtime_mild);
            ps.setString(4, ceffect_durtime_severe);
            ps.setString(5, ceffect_remarks);
            ps.setLong(6, tr_agent_recordsLocal.getNagentrec_id().longValue());
            ps.setString(7, ceffect_effect);
            ps.setString(8, ceffect_state);
            ps.setString(9, ceffect_exposure);
            ps.setString(10, ceffect_route);
            if(ps.executeUpdate() != 1)
                throw new EJBException("ejbStore");
        }
        catch(java.sql.SQLException ex)
        {
            throw new EJBException(ex.toString());
        }
        finally
        {
            try
            {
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
     * Keeps the context until unsetEntityContext sets it back to null.
     */
    public void setEntityContext(EntityContext ctx)
    {
        context = ctx;
    }

    public void unsetEntityContext()
    {
        context = null;
    }

    /**
     * Builds a new key object on each call from the current fields.
     */
    public Tr_effectsPK getTr_effectsPK()
    {
        return new Tr_effectsPK(tr_agent_recordsLocal.getNagentrec_id(), ceffect_effect, ceffect_state, ceffect_exposure, ceffect_route);
    }

    public Tr_agent_recordsLocal getTr_agent_recordsLocal()
    {
        return tr_agent_recordsLocal;
    }

    /**
     * This setter and the setters for the four key strings are absent from Tr_effectsLocal. Only
     * code holding the bean class itself, such as the home finders, can change the key parts.
     */
    public void setTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordsLocal)
    {
        this.tr_agent_recordsLocal = tr_agent_recordsLocal;
    }

    public String getCeffect_effect()
    {
        return ceffect_effect;
    }

    public void setCeffect_effect(String ceffect_effect)
    {
        this.ceffect_effect = ceffect_effect;
    }

    public String getCeffect_state()
    {
        return ceffect_state;
    }

    public void setCeffect_state(String ceffect_state)
    {
        this.ceffect_state = ceffect_state;
    }

    public String getCeffect_exposure()
    {
        return ceffect_exposure;
    }

    public void setCeffect_exposure(String ceffect_exposure)
    {
        this.ceffect_exposure = ceffect_exposure;
    }

    public String getCeffect_route()
    {
        return ceffect_route;
    }

    public void setCeffect_route(String ceffect_route)
    {
        this.ceffect_route = ceffect_route;
    }

    public String getCeffect_onset_time()
    {
        return ceffect_onset_time;
    }

    public void setCeffect_onset_time(String ceffect_onset_time)
    {
        this.ceffect_onset_time = ceffect_onset_time;
    }

    public String getCeffect_impact()
    {
        return ceffect_impact;
    }

    public void setCeffect_impact(String ceffect_impact)
    {
        this.ceffect_impact = ceffect_impact;
    }

    public String getCeffect_durtime_mild()
    {
        return ceffect_durtime_mild;
    }

    public void setCeffect_durtime_mild(String ceffect_durtime_mild)
    {
        this.ceffect_durtime_mild = ceffect_durtime_mild;
    }

    public String getCeffect_durtime_severe()
    {
        return ceffect_durtime_severe;
    }

    public void setCeffect_durtime_severe(String ceffect_durtime_severe)
    {
        this.ceffect_durtime_severe = ceffect_durtime_severe;
    }

    public String getCeffect_remarks()
    {
        return ceffect_remarks;
    }

    public void setCeffect_remarks(String ceffect_remarks)
    {
        this.ceffect_remarks = ceffect_remarks;
    }

    /**
     * Supplies the nagentrec_id half of the key; the four strings below complete it.
     */
    private Tr_agent_recordsLocal tr_agent_recordsLocal;
    private String ceffect_effect;
    private String ceffect_state;
    private String ceffect_exposure;
    private String ceffect_route;
    /**
     * These five columns are the only ones ejbStore updates.
     */
    private String ceffect_onset_time;
    private String ceffect_impact;
    private String ceffect_durtime_mild;
    private String ceffect_durtime_severe;
    private String ceffect_remarks;
    private EntityContext context;
}
