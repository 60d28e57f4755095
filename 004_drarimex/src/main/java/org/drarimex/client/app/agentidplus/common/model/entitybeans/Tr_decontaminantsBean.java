/*
 * Maps one row of AGENT1.TR_DECONTAMINANTS onto a bean that also serves as its own local view. The
 * row is keyed by agent record id, response condition id and decontaminant name. ejbCreate inserts
 * the row, ejbFindByPrimaryKey reads it, ejbStore updates the procedure and preferred order, and
 * ejbRemove deletes it. Each of these opens its own connection through AgentIdDAO and closes it in
 * a finally block. The agent record id is not held as a field but read from the linked
 * Tr_agent_recordsLocal, so that reference must be set before any SQL method or key getter runs.
 * The seven crespcond fields are filled only through setters.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

/**
 * Entity bean for a row of AGENT1.TR_DECONTAMINANTS, with the response
 * condition columns joined from AGENT1.TR_RESPONSE_CONDITIONS.
 */

public class Tr_decontaminantsBean implements Tr_decontaminantsLocal {

    /**
     * Linked agent record, the source of nagentrec_id for every SQL statement here and for the
     * key.
     */
    private
        Tr_agent_recordsLocal
            tr_agent_recordsLocal;
    /**
     * Second part of the key, bound directly into the where clauses.
     */
    private
        Long
            nrespcond_id;
    /**
     * Response condition values that come from AGENT1.TR_RESPONSE_CONDITIONS. No SQL in this class
     * reads or writes them, so they hold only what the setters put in.
     */
    private
        String
            crespcond_time_of_day;
    private
        String
            crespcond_temp;
    private
        String
            crespcond_wind_speed;
    private
        String
            crespcond_amt_spilled;
    private
        String
            crespcond_spill_potential;
    private
        String
            crespcond_leak_location;
    private
        String
            crespcond_cloud_condition;
    /**
     * Third part of the key. With the agent record id and nrespcond_id it selects exactly one row
     * in every statement here.
     */
    private
        String
            cdecon_name;
    /**
     * Together with ndecon_preferred_order, one of the only two columns that ejbStore writes back.
     */
    private
        String
            cdecon_procedure;
    private
        Long
            ndecon_preferred_order;
    /**
     * Stored by setEntityContext and cleared by unsetEntityContext; no other method here reads it.
     */
    private
        EntityContext
            context;
    public Tr_decontaminantsBean() {
    }

    /**
     * Inserts a new row and returns its key. Only the three key parts, the procedure and the
     * preferred order reach the table; the crespcond arguments are not used in this method.
     */
    public Tr_decontaminantsPK ejbCreate(Tr_agent_recordsLocal tr_agent_recordsLocal, String cdecon_name, Long nrespcond_id, String crespcond_time_of_day, String crespcond_temp, String crespcond_wind_speed, String crespcond_amt_spilled, String crespcond_spill_potential, String crespcond_leak_location, String crespcond_cloud_condition, String cdecon_procedure, Long ndecon_preferred_order ) throws CreateException {
        this.tr_agent_recordsLocal = tr_agent_recordsLocal;
        this.nrespcond_id = nrespcond_id;
        this.cdecon_name = cdecon_name;
        this.cdecon_procedure = cdecon_procedure;
        this.ndecon_preferred_order = ndecon_preferred_order;

        Connection con = null;
        PreparedStatement pStmt = null;
        AgentIdDAO agentIdDAO = null;

        try{
            agentIdDAO = AgentIdDAO.getInstance();
            con = agentIdDAO.getConnection();
            pStmt = con.prepareStatement("insert into AGENT1.TR_DECONTAMINANTS " +
                                         "(nagentrec_id, nrespcond_id, cdecon_name, cdecon_procedure, ndecon_preferred_order) " +
                                         "values (?,?,?,?,?)" );
            // The agent id comes from the linked record, so a null tr_agent_recordsLocal fails
            // here with a NullPointerException rather than a SQLException.
            pStmt.setLong(1,tr_agent_recordsLocal.getNagentrec_id().longValue());
            pStmt.setLong(2,nrespcond_id.longValue());
            pStmt.setString(3,cdecon_name);
            pStmt.setString(4,cdecon_procedure );
            pStmt.setLong(5,ndecon_preferred_order.longValue());

            // Any count other than exactly one inserted row is treated as failure.
            if ( pStmt.executeUpdate() != 1 ) {
                throw new CreateException("Failed to add into AGENT1.TR_DECONTAMINANTS");
            }
            // The key is built in constructor order (name, agent id, response condition id), which
            // differs from the column order of the insert.
            return new Tr_decontaminantsPK(cdecon_name,tr_agent_recordsLocal.getNagentrec_id(),nrespcond_id);
        } catch (  SQLException ex ) {
            // SQL errors reach the caller as CreateException carrying only the message text.
            throw new CreateException (ex.toString());
        } finally {
          // Close errors are printed and swallowed so they never replace the return value or an
          // exception already thrown. pStmt and con become non-null only after agentIdDAO is set,
          // so these checks also keep a failed getInstance from reaching a null DAO.
          try {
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
     * No post-create work is done; the home calls this right after ejbCreate.
     */
    public void ejbPostCreate(Tr_agent_recordsLocal tr_agent_recordsLocal, String cdecon_name, Long nrespcond_id, String crespcond_time_of_day, String crespcond_temp, String crespcond_wind_speed, String crespcond_amt_spilled, String crespcond_spill_potential, String crespcond_leak_location, String crespcond_cloud_condition, String cdecon_procedure, Long ndecon_preferred_order ) {
    }

    /**
     * Loads the row named by pk into this bean and returns the same key. The linked agent record
     * is found first through the Tr_agent_records home, so a missing agent record fails with that
     * home's FinderException before any SQL runs.
     */
    public Tr_decontaminantsPK ejbFindByPrimaryKey ( Tr_decontaminantsPK pk ) throws FinderException {
        Connection con = null;
        PreparedStatement pStmt = null;
        AgentIdDAO agentIdDAO = null;
        ResultSet rs = null;

        tr_agent_recordsLocal = ((Tr_agent_recordsLocalHome)JndiUtil.getEJBLocalHome("Tr_agent_records")).findByPrimaryKey(pk.nagentrec_id);
        nrespcond_id = pk.nrespcond_id;
        cdecon_name = pk.cdecon_name;

        try{
            agentIdDAO = AgentIdDAO.getInstance();
            con = agentIdDAO.getConnection();
            pStmt = con.prepareStatement("select cdecon_procedure, ndecon_preferred_order from AGENT1.TR_DECONTAMINANTS where nagentrec_id=? and nrespcond_id=? and cdecon_name=?");
            pStmt.setLong(1, pk.nagentrec_id.longValue());
            pStmt.setLong(2, pk.nrespcond_id.longValue());
            pStmt.setString(3, pk.cdecon_name);
            rs = pStmt.executeQuery();
            // ObjectNotFoundException is a FinderException, not a SQLException, so it passes the
            // catch below unchanged.
            if ( !rs.next() ) {
                throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_DECONTAMINANTS");
            }
            cdecon_procedure = rs.getString("cdecon_procedure");
            // getLong returns 0 for SQL NULL, so a NULL preferred order loads as 0.
            Long tmp = new Long(rs.getLong("ndecon_preferred_order"));
            ndecon_preferred_order = tmp;
            return pk;
        } catch (  SQLException ex ) {
            throw new FinderException (ex.toString());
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
     * Deletes the row at once through ejbRemove.
     */
    public void remove() {
        ejbRemove();
    }

    public void ejbActivate() {
    }

    public void ejbLoad() {
    }

    public void ejbPassivate() {
    }

    /**
     * Deletes the row matching the current key and clears the key and data fields only if the
     * delete succeeds. Afterwards, getTr_decontaminantsPK and getNagentrec_id on this instance
     * throw NullPointerException.
     */
    public void ejbRemove() {
        Connection con = null;
        PreparedStatement pStmt = null;
        AgentIdDAO agentIdDAO = null;

        try{
            agentIdDAO = AgentIdDAO.getInstance();
            con = agentIdDAO.getConnection();
            pStmt = con.prepareStatement("delete from AGENT1.TR_DECONTAMINANTS where nagentrec_id=? and nrespcond_id=? and cdecon_name=?");
            pStmt.setLong(1, this.tr_agent_recordsLocal.getNagentrec_id().longValue());
            pStmt.setLong(2, this.nrespcond_id.longValue());
            pStmt.setString(3, this.cdecon_name);
            // Zero deleted rows, for example when the row is already gone, raises EJBException
            // just as more than one would.
            if ( pStmt.executeUpdate() != 1 ) {
                throw new EJBException("ejbRemove");
            }
            tr_agent_recordsLocal = null;
            nrespcond_id = null;
            cdecon_name = null;
            cdecon_procedure = null;
            ndecon_preferred_order = null;
        } catch (  SQLException ex ) {
            throw new EJBException (ex.toString());
        } finally {
          try {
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
     * Writes cdecon_procedure and ndecon_preferred_order to the row named by the key. The key
     * columns are never updated, so changing cdecon_name or nrespcond_id through setters aims the
     * update at a different row.
     */
    public void ejbStore() {
        Connection con = null;
        PreparedStatement pStmt = null;
        AgentIdDAO agentIdDAO = null;

        try{
            agentIdDAO = AgentIdDAO.getInstance();
            con = agentIdDAO.getConnection();
            pStmt = con.prepareStatement("update AGENT1.TR_DECONTAMINANTS set cdecon_procedure=?, ndecon_preferred_order=? where nagentrec_id=? and nrespcond_id=? and cdecon_name=?");
            pStmt.setString(1, this.cdecon_procedure);
            pStmt.setLong(2, this.ndecon_preferred_order.longValue());
            pStmt.setLong(3, tr_agent_recordsLocal.getNagentrec_id().longValue());
            pStmt.setLong(4, this.nrespcond_id.longValue());
            pStmt.setString(5, this.cdecon_name);
            // A missing row makes the update count 0 and raises EJBException.
            if ( pStmt.executeUpdate() != 1 ) {
                throw new EJBException("ejbStore");
            }
        } catch (  SQLException ex ) {
            throw new EJBException (ex.toString());
        } finally {
          try {
            if (pStmt != null)
              agentIdDAO.closeStatement(pStmt, "");
            if (con != null)
              agentIdDAO.closeConnection(con);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
    }

    public void setEntityContext( EntityContext context ) {
       this.context = context;
    }

    public void unsetEntityContext() {
        context = null;
    }

    /**
     * Builds a fresh key from the current fields on each call.
     */
    public Tr_decontaminantsPK getTr_decontaminantsPK() {
        return new Tr_decontaminantsPK(this.cdecon_name, this.tr_agent_recordsLocal.getNagentrec_id(), this.nrespcond_id);
    }

    public Tr_agent_recordsLocal getTr_agent_recordsLocal() {
        return this.tr_agent_recordsLocal;
    }

    public void setTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordsLocal) {
        this.tr_agent_recordsLocal = tr_agent_recordsLocal;
    }

    /**
     * Not stored in this bean; always read from the linked agent record.
     */
    public Long getNagentrec_id() {
        return this.tr_agent_recordsLocal.getNagentrec_id();
    }
    public Long getNrespcond_id() {
        return this.nrespcond_id;
    }
    public void setNrespcond_id(Long nrespcond_id) {
        this.nrespcond_id = nrespcond_id;
    }
    public String getCrespcond_time_of_day() {
        return this.crespcond_time_of_day;
    }
    public void setCrespcond_time_of_day(String crespcond_time_of_day) {
        this.crespcond_time_of_day = crespcond_time_of_day;
    }
    public String getCrespcond_temp() {
        return this.crespcond_temp;
    }
    public void setCrespcond_temp(String crespcond_temp) {
        this.crespcond_temp = crespcond_temp;
    }
    public String getCrespcond_wind_speed() {
        return this.crespcond_wind_speed;
    }
    public void setCrespcond_wind_speed(String crespcond_wind_speed) {
        this.crespcond_wind_speed = crespcond_wind_speed;
    }
    public String getCrespcond_amt_spilled() {
        return this.crespcond_amt_spilled;
    }
    public void setCrespcond_amt_spilled(String crespcond_amt_spilled) {
        this.crespcond_amt_spilled = crespcond_amt_spilled;
    }
    public String getCrespcond_spill_potential() {
        return this.crespcond_spill_potential;
    }
    public void setCrespcond_spill_potential(String crespcond_spill_potential) {
        this.crespcond_spill_potential = crespcond_spill_potential;
    }
    public String getCrespcond_leak_location() {
        return this.crespcond_leak_location;
    }
    public void setCrespcond_leak_location(String crespcond_leak_location) {
        this.crespcond_leak_location = crespcond_leak_location;
    }
    public String getCrespcond_cloud_condition() {
        return this.crespcond_cloud_condition;
    }
    public void setCrespcond_cloud_condition(String crespcond_cloud_condition) {
        this.crespcond_cloud_condition = crespcond_cloud_condition;
    }
    public String getCdecon_name() {
        return this.cdecon_name;
    }
    /**
     * Changes the key field that ejbStore and ejbRemove use; the local interface does not expose
     * this setter.
     */
    public void setCdecon_name(String cdecon_name) {
        this.cdecon_name = cdecon_name;
    }
    public String getCdecon_procedure() {
        return this.cdecon_procedure;
    }
    public void setCdecon_procedure(String cdecon_procedure) {
        this.cdecon_procedure = cdecon_procedure;
    }
    public Long getNdecon_preferred_order() {
        return this.ndecon_preferred_order;
    }
    public void setNdecon_preferred_order(Long ndecon_preferred_order) {
        this.ndecon_preferred_order = ndecon_preferred_order;
    }
}
