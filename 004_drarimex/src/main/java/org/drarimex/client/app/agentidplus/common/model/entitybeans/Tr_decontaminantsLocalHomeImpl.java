/*
 * Creates, finds and removes decontaminant records by building a new Tr_decontaminantsBean for
 * each request, calling its lifecycle methods directly and returning the bean itself as the local
 * view. The create methods and findByPrimaryKey leave the SQL to the bean.
 * findByTr_agent_recordsLocal and findByPrimaryKeyRef run their own queries and fill new beans
 * through setters. Only findByTr_agent_recordsLocal fills the response condition fields, by
 * joining AGENT1.TR_RESPONSE_CONDITIONS. create, findByPrimaryKey and remove are synchronized on
 * the home instance; the other two finders are not.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

public class Tr_decontaminantsLocalHomeImpl implements Tr_decontaminantsLocalHome {
    

    /**
     * Inserts through ejbCreate, then runs ejbPostCreate. If the insert throws, the
     * CreateException propagates and no bean is returned.
     */
    synchronized public Tr_decontaminantsLocal create(Tr_agent_recordsLocal tr_agent_recordsLocal, String cdecon_name, Long nrespcond_id, String crespcond_time_of_day, String crespcond_temp, String crespcond_wind_speed, String crespcond_amt_spilled, String crespcond_spill_potential, String crespcond_leak_location, String crespcond_cloud_condition, String cdecon_procedure, Long ndecon_preferred_order ) throws CreateException {
        Tr_decontaminantsBean localImplementor = new Tr_decontaminantsBean();
        localImplementor.ejbCreate(tr_agent_recordsLocal, cdecon_name,  nrespcond_id, crespcond_time_of_day, crespcond_temp, crespcond_wind_speed, crespcond_amt_spilled, crespcond_spill_potential, crespcond_leak_location, crespcond_cloud_condition, cdecon_procedure, ndecon_preferred_order);
        localImplementor.ejbPostCreate(tr_agent_recordsLocal, cdecon_name,  nrespcond_id, crespcond_time_of_day, crespcond_temp, crespcond_wind_speed, crespcond_amt_spilled, crespcond_spill_potential, crespcond_leak_location, crespcond_cloud_condition, cdecon_procedure, ndecon_preferred_order);
        return localImplementor;
    }
    
    /**
     * Resolves the agent record from the key's nagentrec_id, then creates the record as above
     * using the key's name and response condition id.
     */
    synchronized public Tr_decontaminantsLocal create(Tr_decontaminantsPK tr_decontaminantsPK, String crespcond_time_of_day, String crespcond_temp, String crespcond_wind_speed, String crespcond_amt_spilled, String crespcond_spill_potential, String crespcond_leak_location, String crespcond_cloud_condition, String cdecon_procedure, Long ndecon_preferred_order ) throws CreateException {
        Tr_decontaminantsBean localImplementor = new Tr_decontaminantsBean();
        try {
            Tr_agent_recordsLocal tr_agent_recordsLocal = ((Tr_agent_recordsLocalHome)JndiUtil.getEJBLocalHome("Tr_agent_records")).findByPrimaryKey(tr_decontaminantsPK.nagentrec_id);
            localImplementor.ejbCreate(tr_agent_recordsLocal, tr_decontaminantsPK.cdecon_name, tr_decontaminantsPK.nrespcond_id, crespcond_time_of_day, crespcond_temp, crespcond_wind_speed, crespcond_amt_spilled, crespcond_spill_potential, crespcond_leak_location, crespcond_cloud_condition, cdecon_procedure, ndecon_preferred_order);
            localImplementor.ejbPostCreate(tr_agent_recordsLocal, tr_decontaminantsPK.cdecon_name, tr_decontaminantsPK.nrespcond_id, crespcond_time_of_day, crespcond_temp, crespcond_wind_speed, crespcond_amt_spilled, crespcond_spill_potential, crespcond_leak_location, crespcond_cloud_condition, cdecon_procedure, ndecon_preferred_order);
            return localImplementor;
        }
        catch (FinderException fe){
            throw new CreateException(fe.toString());
        }
    }
    /**
     * The bean loads itself. ObjectNotFoundException and any other FinderException from
     * ejbFindByPrimaryKey reach the caller unchanged.
     */
    synchronized public Tr_decontaminantsLocal findByPrimaryKey(Tr_decontaminantsPK aPK) throws FinderException {
        Tr_decontaminantsBean localImplementor = new Tr_decontaminantsBean();
        localImplementor.ejbFindByPrimaryKey(aPK);
        return localImplementor;
    }

    /**
     * Returns all records of one agent, ordered by ndecon_preferred_order, with the response
     * condition columns joined in. An agent with no rows gives an empty list. SQL errors become
     * EJBException rather than a checked exception.
     */
    public Collection findByTr_agent_recordsLocal(Tr_agent_recordsLocal aTr_agent_recordsLocal) {
        Collection v = new ArrayList();
        Connection con = null;
        Statement stmt = null;
        AgentIdDAO agentIdDAO = null;
        ResultSet rs = null;

        try{
            agentIdDAO = AgentIdDAO.getInstance();
            con = agentIdDAO.getConnection();
            stmt = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            StringBuffer strBuff = new StringBuffer();
            // The agent id is appended as a long, so only digits enter the SQL text. The join on
            // nrespcond_id drops any decontaminant row that has no matching response condition
            // row.
            strBuff.append("select crespcond_time_of_day, crespcond_temp, crespcond_wind_speed, crespcond_amt_spilled, crespcond_spill_potential, crespcond_leak_location, ").append("crespcond_cloud_condition, AGENT1.TR_DECONTAMINANTS.nrespcond_id, cdecon_name, cdecon_procedure, ndecon_preferred_order from AGENT1.TR_DECONTAMINANTS, ").append("AGENT1.TR_RESPONSE_CONDITIONS where AGENT1.TR_DECONTAMINANTS.nagentrec_id=").append(aTr_agent_recordsLocal.getNagentrec_id().longValue()).append(" and AGENT1.TR_DECONTAMINANTS.nrespcond_id=AGENT1.TR_RESPONSE_CONDITIONS.nrespcond_id order by ndecon_preferred_order");
            rs = stmt.executeQuery(strBuff.toString());
            // Columns are read by position 1 to 11, so the select list above and these indexes
            // must change together.
            while ( rs.next() ) {
                Tr_decontaminantsBean localImplementor = new Tr_decontaminantsBean();
                // Every bean in the list shares the caller's agent record object.
                Tr_agent_recordsLocal m_tr_agent_recordsLocal = aTr_agent_recordsLocal;
                localImplementor.setTr_agent_recordsLocal(m_tr_agent_recordsLocal);
                String m_crespcond_time_of_day = rs.getString(1);
                localImplementor.setCrespcond_time_of_day(m_crespcond_time_of_day);
                String m_crespcond_temp = rs.getString(2);
                localImplementor.setCrespcond_temp(m_crespcond_temp);
                String m_crespcond_wind_speed = rs.getString(3);
                localImplementor.setCrespcond_wind_speed(m_crespcond_wind_speed);
                String m_crespcond_amt_spilled = rs.getString(4);
                localImplementor.setCrespcond_amt_spilled(m_crespcond_amt_spilled);
                String m_crespcond_spill_potential = rs.getString(5);
                localImplementor.setCrespcond_spill_potential(m_crespcond_spill_potential);
                String m_crespcond_leak_location = rs.getString(6);
                localImplementor.setCrespcond_leak_location(m_crespcond_leak_location);
                String m_crespcond_cloud_condition = rs.getString(7);
                localImplementor.setCrespcond_cloud_condition(m_crespcond_cloud_condition);
                // getLong returns 0 for SQL NULL, so these Long values are never null; a NULL
                // preferred order, for example, becomes 0.
                Long m_nrespcond_id = new Long(rs.getLong(8));
                localImplementor.setNrespcond_id(m_nrespcond_id);
                String m_cdecon_name = rs.getString(9);
                localImplementor.setCdecon_name(m_cdecon_name);
                String m_cdecon_procedure = rs.getString(10);
                localImplementor.setCdecon_procedure(m_cdecon_procedure);
                Long m_ndecon_preferred_order = new Long(rs.getLong(11));
                localImplementor.setNdecon_preferred_order(m_ndecon_preferred_order);
                v.add(localImplementor);
            }
            return v;
        } catch (  SQLException ex ) {
            throw new EJBException(ex);
        } finally {
          try {
            if (rs != null)
              rs.close();
            if (stmt != null)
              agentIdDAO.closeStatement(stmt, "");
            if (con != null)
              agentIdDAO.closeConnection(con);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
    }
    /**
     * Performs the same lookup as findByPrimaryKey, but from key parts and with the caller's agent
     * record reference, so no JNDI lookup of the agent record is made. Only the key, procedure and
     * preferred order are set; the response condition fields stay null.
     */
    public Tr_decontaminantsLocal findByPrimaryKeyRef(Tr_agent_recordsLocal  tr_agent_recordsLocal, Long  nrespcond_id, String  cdecon_name) throws FinderException {
        Connection con = null;
        PreparedStatement pStmt = null;
        AgentIdDAO agentIdDAO = null;
        ResultSet rs = null;

        try{
            agentIdDAO = AgentIdDAO.getInstance();
            con = agentIdDAO.getConnection();
            pStmt = con.prepareStatement("select cdecon_procedure, ndecon_preferred_order from AGENT1.TR_DECONTAMINANTS where nagentrec_id=? and nrespcond_id=? and cdecon_name=?");
            pStmt.setLong(1, tr_agent_recordsLocal.getNagentrec_id().longValue());
            pStmt.setLong(2, nrespcond_id.longValue());
            pStmt.setString(3, cdecon_name);
            rs = pStmt.executeQuery();
            // ObjectNotFoundException is not a SQLException, so it leaves the method as the
            // declared FinderException instead of being wrapped in EJBException.
            if ( !rs.next() ) {
                throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_DECONTAMINANTS");
            }
            Tr_decontaminantsBean localImplementor = new Tr_decontaminantsBean();
            localImplementor.setTr_agent_recordsLocal(tr_agent_recordsLocal);
            localImplementor.setNrespcond_id(nrespcond_id);
            localImplementor.setCdecon_name(cdecon_name);
            String m_cdecon_procedure = rs.getString("cdecon_procedure");
            localImplementor.setCdecon_procedure(m_cdecon_procedure);
            Long m_ndecon_preferred_order = new Long(rs.getLong("ndecon_preferred_order"));
            localImplementor.setNdecon_preferred_order(m_ndecon_preferred_order);
            return localImplementor;
        } catch (  SQLException ex ) {
            throw new EJBException(ex);
        } finally {
          try {
            if (rs != null)
              rs.close();
            if (pStmt != null)
              agentIdDAO.closeStatement(pStmt, "");
            if (con != null)
              agentIdDAO.closeConnection(con);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
    }

    /**
     * Deletes the row for aPK by finding it through the home bound under Tr_decontaminants and
     * calling remove on the result. A key of any other type fails the cast with
     * ClassCastException.
     */
    synchronized public void remove(Object aPK) throws RemoveException, EJBException {
        try {
        Tr_decontaminantsLocalHome home = (Tr_decontaminantsLocalHome)JndiUtil.getEJBLocalHome("Tr_decontaminants");
        Tr_decontaminantsLocal localImplementor = home.findByPrimaryKey((Tr_decontaminantsPK)aPK);
        localImplementor.remove();
        return;
        } catch ( FinderException fEx ) {
        throw new RemoveException("Remove(), can't locate the record in AGENT1.TR_DECONTAMINANTS. " + fEx.toString());
        }
    }
}
