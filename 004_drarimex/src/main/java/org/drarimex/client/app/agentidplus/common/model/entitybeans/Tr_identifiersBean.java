/*
 * Maps one row of AGENT1.TR_IDENTIFIERS onto an object holding the agent record, the value, a
 * primary flag and a type description. The row is keyed by an agent record's id plus an identifier
 * type name. The id is always read from the held Tr_agent_recordsLocal, so create, store, remove
 * and getTr_identifiersPK all need that link set. ejbCreate and ejbFindByPrimaryKey fill the
 * fields, ejbStore writes the value and flag back, and ejbRemove deletes the row. The description
 * is never written to or read from this table and lives only in the field.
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

public class Tr_identifiersBean implements Tr_identifiersLocal {
    /**
     * Link to the owning agent record; its getNagentrec_id supplies the id half of the key in
     * every statement.
     */
    private Tr_agent_recordsLocal tr_agent_recordsLocal;
    private String cident_value;
    private String cident_priflag;
    private String cidenttype_name;
    /**
     * Held only in memory; no statement in this class stores or loads it.
     */
    private String cidenttype_desc;
    private EntityContext context;

    public Tr_identifiersBean() {
    }

    /////////////////////////////////////////////////////////
    // Entity Business Methods
    /////////////////////////////////////////////////////////
    public Tr_identifiersPK ejbCreate(Tr_agent_recordsLocal tr_agent_recordsLocal, String cidenttype_name,
                        String cidenttype_desc, String cident_value, String cident_priflag) throws CreateException {
        // The description is kept on the object even though the insert below leaves it out.
        this.tr_agent_recordsLocal = tr_agent_recordsLocal;
        this.cidenttype_name = cidenttype_name;
        this.cidenttype_desc = cidenttype_desc;
        this.cident_value = cident_value;
        this.cident_priflag = cident_priflag;
        Connection con = null;
        PreparedStatement pstmt = null;
        AgentIdDAO dao = null;
        try {
            dao = dao.getInstance();
            con = dao.getConnection();
            // Only four columns are written; the description is read from
            // AGENT1.TR_IDENTIFIER_TYPES by the home's per-agent search instead.
            pstmt = con.prepareStatement("insert into AGENT1.TR_IDENTIFIERS (nagentrec_id, cidenttype_name, cident_value, cident_priflag) values (?,?,?,?)");
            pstmt.setLong(1, tr_agent_recordsLocal.getNagentrec_id());
            pstmt.setString(2, cidenttype_name);
            pstmt.setString(3, cident_value);
            pstmt.setString(4, cident_priflag);
            if (pstmt.executeUpdate() != 1) {
                throw new CreateException("Failed to add into AGENT1.TR_IDENTIFIERS");
            }
            // The returned key is built id first, then type name, matching the Tr_identifiersPK
            // constructor.
            return new Tr_identifiersPK(tr_agent_recordsLocal.getNagentrec_id(), cidenttype_name);
        } catch (SQLException sqe) {
            throw new CreateException(sqe.toString());
        } finally {
            try {
                if (pstmt != null) dao.closeStatement(pstmt, "");
                if (con != null) dao.closeConnection(con);
            } catch (Exception ce) {
                ce.printStackTrace();
            }
        }
    }

    public void ejbPostCreate(Tr_agent_recordsLocal tr_agent_recordsLocal, String cidenttype_name, 
                String cidenttype_desc, String cident_value, String cident_priflag) {
    }

    /////////////////////////////////////////////////////////
    // Home Methods
    /////////////////////////////////////////////////////////
    public Tr_identifiersPK ejbFindByPrimaryKey(Tr_identifiersPK pk) throws FinderException {
        // The agent record is resolved first through the home registered under "Tr_agent_records",
        // so a missing agent record raises FinderException before the identifier table is queried.
        Tr_agent_recordsLocalHome ar_localHome = (Tr_agent_recordsLocalHome)
                    JndiUtil.getEJBLocalHome("Tr_agent_records");
        tr_agent_recordsLocal = ar_localHome.findByPrimaryKey(pk.nagentrec_id);
        Connection con = null;
        PreparedStatement pstmt = null;
        AgentIdDAO dao = null;
        ResultSet rs = null;
        try {
            dao = dao.getInstance();
            con = dao.getConnection();
            // Both key parts are bound, and only the first matching row is read.
            pstmt = con.prepareStatement("select cident_value, cident_priflag from AGENT1.TR_IDENTIFIERS where nagentrec_id=? and cidenttype_name=?");
            pstmt.setLong(1, pk.nagentrec_id);
            pstmt.setString(2, pk.cidenttype_name);
            rs = pstmt.executeQuery();
            if (!rs.next()) {
                throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_IDENTIFIERS");
            }
            this.cident_value = rs.getString("cident_value");
            this.cident_priflag = rs.getString("cident_priflag");
            // The type name comes from the key; cidenttype_desc is not loaded and keeps its prior
            // value, which is null on a fresh bean.
            this.cidenttype_name = pk.cidenttype_name;
            return pk;
        } catch (SQLException sqe) {
            throw new FinderException(sqe.toString());
        } finally {
            try {
                if (rs != null) rs.close();
                if (pstmt != null) dao.closeStatement(pstmt, "");
                if (con != null) dao.closeConnection(con);
            } catch (Exception ce) {
                ce.printStackTrace();
            }
        }
    }

    /////////////////////////////////////////////////////////
    // Javax.ejb.EJBObject Methods
    /////////////////////////////////////////////////////////
    public void remove() {
        // Deletes the row at once by delegating to ejbRemove.
        ejbRemove();
    }

    /////////////////////////////////////////////////////////
    // Javax.ejb.EntityBean Methods
    /////////////////////////////////////////////////////////
    public void ejbActivate() {
    }

    /**
     * Does not reread the row; the fields keep whatever create, find or the setters put there.
     */
    public void ejbLoad() {
    }

    public void ejbPassivate() {
    }

    public void ejbRemove() {
        Connection con = null;
        PreparedStatement pstmt = null;
        AgentIdDAO dao = null;
        try {
            dao = dao.getInstance();
            con = dao.getConnection();
            pstmt = con.prepareStatement("delete from AGENT1.TR_IDENTIFIERS where nagentrec_id=? and cidenttype_name=?");
            // Needs tr_agent_recordsLocal set, because the id is read from it and not stored on
            // its own.
            pstmt.setLong(1, tr_agent_recordsLocal.getNagentrec_id());
            pstmt.setString(2, cidenttype_name);
            // Any count other than one, such as zero when the row is already gone, ends in
            // EJBException.
            if (pstmt.executeUpdate() != 1) {
                throw new EJBException("ejbRemove");
            }
            // Every field, the agent link included, is cleared only after the delete succeeds.
            this.tr_agent_recordsLocal = null;
            this.cidenttype_name = null;
            this.cidenttype_desc = null;
            this.cident_value = null;
            this.cident_priflag = null;
        } catch (SQLException sqe) {
            throw new EJBException(sqe.toString());
        } finally {
            try {
                if (pstmt != null) dao.closeStatement(pstmt, "");
                if (con != null) dao.closeConnection(con);
            } catch (Exception ce) {
                ce.printStackTrace();
            }
        }
    }

    public void ejbStore() {
        Connection con = null;
        PreparedStatement pstmt = null;
        AgentIdDAO dao = null;
        try {
            dao = dao.getInstance();
            con = dao.getConnection();
            // Only the value and flag change; the two key columns pick the row, and the
            // description is not written.
            pstmt = con.prepareStatement("update AGENT1.TR_IDENTIFIERS set cident_value=?, cident_priflag=? where nagentrec_id=? and cidenttype_name=?");
            pstmt.setString(1, cident_value);
            pstmt.setString(2, cident_priflag);
            // As in ejbRemove, the agent link must be set, or the id cannot be read.
            pstmt.setLong(3, tr_agent_recordsLocal.getNagentrec_id());
            pstmt.setString(4, cidenttype_name);
            if (pstmt.executeUpdate() != 1) {
                throw new EJBException("ejbStore");
            }
        } catch (SQLException sqe) {
            throw new EJBException(sqe.toString());
        } finally {
            try {
                if (pstmt != null) dao.closeStatement(pstmt, "");
                if (con != null) dao.closeConnection(con);
            } catch (Exception ce) {
                ce.printStackTrace();
            }
        }
    }

    public void setEntityContext(EntityContext ctx) {
        this.context = ctx;
    }

    public void unsetEntityContext() {
        context = null;
    }

    /////////////////////////////////////////////////////////
    // getters and setters of the business interface
    /////////////////////////////////////////////////////////
    public Tr_agent_recordsLocal getTr_agent_recordsLocal() {
	return tr_agent_recordsLocal;
    }

    /**
     * Changing the agent link or the type name changes which row ejbStore and ejbRemove address;
     * it does not move the stored row.
     */
    public void setTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordsLocal) {
	this.tr_agent_recordsLocal = tr_agent_recordsLocal;
    }    

    public String getCidenttype_name() {
        return cidenttype_name;
    }

    public void setCidenttype_name(String cidenttype_name) {
        this.cidenttype_name = cidenttype_name;
    }

    public Tr_identifiersPK getTr_identifiersPK() {
	// Builds a new key object on each call from the current agent link and type name.
	return new Tr_identifiersPK(tr_agent_recordsLocal.getNagentrec_id(), cidenttype_name);
    }

    public String getCidenttype_desc() {
	return cidenttype_desc;
    }

    public void setCidenttype_desc(String cidenttype_desc) {
        this.cidenttype_desc = cidenttype_desc;
    }

    public String getCident_value() {
        return cident_value;
    }

    public void setCident_value(String cident_value) {
        this.cident_value = cident_value;
    }

    public String getCident_priflag() {
	return cident_priflag;
    }

    public void setCident_priflag(String cident_priflag) {
        this.cident_priflag = cident_priflag;
    }
}
