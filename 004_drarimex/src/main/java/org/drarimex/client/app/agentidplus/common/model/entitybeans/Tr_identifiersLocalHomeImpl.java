/*
 * Serves identifier rows by building Tr_identifiersBean objects directly. Single-key lookups and
 * creates go through the bean's own ejbFindByPrimaryKey and ejbCreate. The two searches by agent
 * record run their own queries and fill fresh beans through setters. Creating from a key first
 * resolves the agent record through the home registered under "Tr_agent_records". remove goes
 * through the home registered under "Tr_identifiers" and then the bean's delete. Every returned
 * object is a new bean of its own.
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

public class Tr_identifiersLocalHomeImpl implements Tr_identifiersLocalHome {
    public Tr_identifiersLocalHomeImpl() { }

    public synchronized Tr_identifiersLocal findByPrimaryKey(Tr_identifiersPK primaryKey)
	throws FinderException {
	Tr_identifiersBean bean = new Tr_identifiersBean();
	bean.ejbFindByPrimaryKey(primaryKey);
	return (Tr_identifiersLocal) bean;
    }

    /**
     * Returns every identifier row for the agent record, joined with its type to pick up the
     * description and ordered by type name; the collection is empty when there are none. Rows
     * whose type name has no match in AGENT1.TR_IDENTIFIER_TYPES are dropped by the join.
     */
    public Collection findByTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordsLocal) {
	Collection aidp = new ArrayList();
        Connection con = null;
        Statement stmt = null;
        AgentIdDAO dao = null;
        ResultSet rs = null;
        try {
            dao = dao.getInstance();
            con = dao.getConnection();
            stmt = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
                        ResultSet.CONCUR_READ_ONLY);
            String sql = "select AGENT1.TR_IDENTIFIERS.cidenttype_name, "
		+ "AGENT1.TR_IDENTIFIER_TYPES.cidenttype_desc, "
		+ "AGENT1.TR_IDENTIFIERS.cident_value, "
		+ "AGENT1.TR_IDENTIFIERS.cident_priflag"
		+ " from AGENT1.TR_IDENTIFIERS, AGENT1.TR_IDENTIFIER_TYPES where"
		+ " nagentrec_id=" + tr_agent_recordsLocal.getNagentrec_id().longValue()
		+ " and AGENT1.TR_IDENTIFIERS.cidenttype_name=AGENT1.TR_IDENTIFIER_TYPES.cidenttype_name"
		+ " order by AGENT1.TR_IDENTIFIERS.cidenttype_name";
	    rs = stmt.executeQuery(sql);
            
            while (rs.next()) {
		// The beans are filled through setters, so no per-row find or further database call
		// follows.
		Tr_identifiersBean tib = new Tr_identifiersBean();
		tib.setTr_agent_recordsLocal(tr_agent_recordsLocal);
		tib.setCidenttype_name(rs.getString(1));
		tib.setCidenttype_desc(rs.getString(2));
		tib.setCident_value(rs.getString(3));
		tib.setCident_priflag(rs.getString(4));
		aidp.add(tib);
            }
	} catch (SQLException sqe) {
            // SQL failures come out unchecked as EJBException wrapping the original exception,
            // because the method declares no checked exceptions.
            throw new EJBException(sqe);
        } finally {
            try {
                if (rs != null) rs.close();
                if (stmt != null) dao.closeStatement(stmt, "");
                if (con != null) dao.closeConnection(con);
            } catch (Exception ce) {
                ce.printStackTrace();
            }
        }
	return aidp;
    }
    
    /**
     * Runs the same query as the bean's ejbFindByPrimaryKey, but takes the agent record object
     * directly, so no agent-record lookup by id takes place.
     */
    public Tr_identifiersLocal findByPrimaryKeyRef(Tr_agent_recordsLocal tr_agent_recordsLocal, String cidenttype_name)
        throws FinderException {
        Connection con = null;
        PreparedStatement pstmt = null;
        AgentIdDAO dao = null;
        ResultSet rs = null;
        try {
            dao = dao.getInstance();
            con = dao.getConnection();
            pstmt = con.prepareStatement("select cident_value, cident_priflag from AGENT1.TR_IDENTIFIERS where nagentrec_id=? and cidenttype_name=?");
            pstmt.setLong(1, tr_agent_recordsLocal.getNagentrec_id());
            pstmt.setString(2, cidenttype_name);
            rs = pstmt.executeQuery();
            if (!rs.next()) {
                // A missing row is ObjectNotFoundException, which is a FinderException; SQL
                // failures come out as EJBException instead.
                throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_IDENTIFIERS");
            }
            Tr_identifiersBean bean = new Tr_identifiersBean();
            bean.setTr_agent_recordsLocal(tr_agent_recordsLocal);
            bean.setCidenttype_name(cidenttype_name);
            // The description is not read from the database; it is filled with a two-space string.
            bean.setCidenttype_desc("  ");
            bean.setCident_value(rs.getString("cident_value"));
            bean.setCident_priflag(rs.getString("cident_priflag"));
            return (Tr_identifiersLocal) bean;
        } catch (SQLException sqe) {
            throw new EJBException(sqe);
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
    
    public synchronized Tr_identifiersLocal create(Tr_agent_recordsLocal tr_agent_recordsLocal, String cidenttype_name,
				String cidenttype_desc, String cident_value, String cident_priflag)
        throws CreateException {
        Tr_identifiersBean bean = new Tr_identifiersBean();
        // Post-create runs only when the insert succeeded; the bean comes back holding the
        // description only in memory.
        bean.ejbCreate(tr_agent_recordsLocal, cidenttype_name, cidenttype_desc, cident_value, cident_priflag);
        bean.ejbPostCreate(tr_agent_recordsLocal, cidenttype_name, cidenttype_desc, cident_value, cident_priflag);
        return (Tr_identifiersLocal) bean;
    }

    public synchronized Tr_identifiersLocal create(Tr_identifiersPK primaryKey,
                String cidenttype_desc, String cident_value, String cident_priflag) throws CreateException {
	Tr_identifiersBean bean = new Tr_identifiersBean();
	try {
            Tr_agent_recordsLocalHome ar_localHome = (Tr_agent_recordsLocalHome)
                JndiUtil.getEJBLocalHome("Tr_agent_records");
            // A missing agent record turns into CreateException carrying the finder's message
            // text.
            Tr_agent_recordsLocal tr_agent_recordsLocal =
                ar_localHome.findByPrimaryKey(primaryKey.nagentrec_id);
            // Both the type name and the id come from the key; ejbCreate re-reads the id from the
            // agent record found here.
            bean.ejbCreate(tr_agent_recordsLocal, primaryKey.cidenttype_name,
                cidenttype_desc, cident_value, cident_priflag);
            bean.ejbPostCreate(tr_agent_recordsLocal, primaryKey.cidenttype_name,
                cidenttype_desc, cident_value, cident_priflag);
	    return (Tr_identifiersLocal) bean;
	} catch (FinderException fe) {
            throw new CreateException(fe.toString());
        }
    }
    
    public synchronized void remove(Object primaryKey)
        throws RemoveException, EJBException {
        try {
            Tr_identifiersLocalHome home =
                (Tr_identifiersLocalHome) JndiUtil.getEJBLocalHome("Tr_identifiers");
            Tr_identifiersLocal local =
                home.findByPrimaryKey(
                (Tr_identifiersPK) primaryKey);
            local.remove();
        } catch (FinderException exc) {
            throw new RemoveException ("Remove(), can't locate the record"
                        + " in AGENT1.TR_IDENTIFIERS. " + exc.toString());
        }
    }
}
