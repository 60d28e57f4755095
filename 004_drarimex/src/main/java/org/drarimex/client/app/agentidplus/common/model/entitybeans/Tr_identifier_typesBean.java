/*
 * Maps one row of AGENT1.TR_IDENTIFIER_TYPES onto an object that holds the row's name and
 * description, with cidenttype_name as the key. ejbCreate inserts the row, and ejbFindByPrimaryKey
 * reads the description for a given name. Both fill the fields that ejbStore later writes back and
 * that ejbRemove deletes by. Each JDBC method takes its connection from AgentIdDAO, runs one
 * statement, and hands the statement and connection back in a finally block. ejbLoad does nothing,
 * so the fields hold whatever the last create, find or setter left in them.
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

public class Tr_identifier_typesBean implements Tr_identifier_typesLocal {
    /**
     * Row key, set by ejbCreate or ejbFindByPrimaryKey and bound as the WHERE value in ejbStore
     * and ejbRemove.
     */
    private String cidenttype_name;
    private String cidenttype_desc;
    private EntityContext context;

    public Tr_identifier_typesBean() {
    }

    /////////////////////////////////////////////////////////
    // Entity Business Methods
    /////////////////////////////////////////////////////////
    public String ejbCreate(String cidenttype_name, String cidenttype_desc)
            throws CreateException {
        // The fields are set before the insert, so they already hold the new values even when the
        // insert then fails with CreateException.
        this.cidenttype_name = cidenttype_name;
        this.cidenttype_desc = cidenttype_desc;
        Connection con = null;
        PreparedStatement pstmt = null;
        AgentIdDAO dao = null;
        try {
            dao = dao.getInstance();
            con = dao.getConnection();
            pstmt = con.prepareStatement("insert into AGENT1.TR_IDENTIFIER_TYPES (cidenttype_name, cidenttype_desc) values (?,?)");
            pstmt.setString(1, cidenttype_name);
            pstmt.setString(2, cidenttype_desc);
            // Any row count other than one is treated as a failed insert.
            if (pstmt.executeUpdate() != 1) {
                throw new CreateException("Failed to add into AGENT1.TR_IDENTIFIER_TYPES");
            }
            // The name is also the primary key handed back to the caller.
            return cidenttype_name;
        } catch (SQLException sqe) {
            // SQL failures come out as CreateException carrying only the exception's string form,
            // not the exception itself.
            throw new CreateException(sqe.toString());
        } finally {
            // Close failures are printed and swallowed, so they never replace the returned key or
            // an exception already being thrown.
            try {
                if (pstmt != null) dao.closeStatement(pstmt, "");
                if (con != null) dao.closeConnection(con);
            } catch (Exception ce) {
                ce.printStackTrace();
            }
        }
    }

    /**
     * Does nothing; the home calls it right after a successful ejbCreate.
     */
    public void ejbPostCreate(String cidenttype_name, String cidenttype_desc) {
    }

    /////////////////////////////////////////////////////////
    // Home Methods
    /////////////////////////////////////////////////////////
    public String ejbFindByPrimaryKey(String pk) throws FinderException {
        // The key is stored first, so the query binds it and the bean keeps it once the row is
        // found.
        this.cidenttype_name = pk;
        Connection con = null;
        PreparedStatement pstmt = null;
        AgentIdDAO dao = null; 
        ResultSet rs = null;
        try {
            dao = dao.getInstance(); 
            con = dao.getConnection();
            pstmt = con.prepareStatement("select cidenttype_desc from AGENT1.TR_IDENTIFIER_TYPES where cidenttype_name=?");
            pstmt.setString(1, this.cidenttype_name);
            rs = pstmt.executeQuery();
            if (!rs.next()) {
                // ObjectNotFoundException is a FinderException, so callers that catch
                // FinderException also see a missing name.
                throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_IDENTIFIER_TYPES");
            }
            // Only the description is read; the name comes from the key passed in.
            this.cidenttype_desc = rs.getString("cidenttype_desc");
            return cidenttype_name;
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
     * Does not reread the row, so the fields are never refreshed from the database.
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
            pstmt = con.prepareStatement("delete from AGENT1.TR_IDENTIFIER_TYPES where cidenttype_name=?");
            pstmt.setString(1, cidenttype_name);
            // Zero rows means the name is no longer in the table; that count, or any count other
            // than one, ends in EJBException.
            if (pstmt.executeUpdate() != 1) {
                throw new EJBException("ejbRemove");
            }
            // The fields are cleared only after the delete succeeds.
            cidenttype_name = null;
            cidenttype_desc = null;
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

    /**
     * Writes the in-memory description back to the row for the current name; only this method
     * changes the table after create.
     */
    public void ejbStore() {
        Connection con = null;
        PreparedStatement pstmt = null;
        AgentIdDAO dao = null;
        try {
            dao = dao.getInstance(); 
            con = dao.getConnection();
            pstmt = con.prepareStatement("update AGENT1.TR_IDENTIFIER_TYPES set cidenttype_desc=? where cidenttype_name=?");
            pstmt.setString(1, cidenttype_desc);
            pstmt.setString(2, cidenttype_name);
            // Any count other than one, such as zero for a missing name, ends in EJBException.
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
    public String getCidenttype_name() {
        return cidenttype_name;
    }

    /**
     * Ignores its argument and returns, so the name stays as ejbCreate or ejbFindByPrimaryKey set
     * it.
     */
    public void setCidenttype_name(String cidenttype_name) {
        return;
    }

    public String getCidenttype_desc() {
        return cidenttype_desc;
    }

    /**
     * Changes only the field; the row is updated when ejbStore runs.
     */
    public void setCidenttype_desc(String cidenttype_desc) {
        this.cidenttype_desc = cidenttype_desc;
    }
}
