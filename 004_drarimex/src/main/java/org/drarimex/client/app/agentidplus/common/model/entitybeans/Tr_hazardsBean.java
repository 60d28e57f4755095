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
 * Maps one AGENT1.TR_HAZARDS row keyed by agent id, class name and division name. This bean never
 * reads or writes the two descriptions.
 */
public class Tr_hazardsBean implements Tr_hazardsLocal {

    private Tr_agent_recordsLocal tr_agent_recordsLocal;
    private String chazclass_name, chazclass_desc, chazdiv_name, chazdiv_desc;

    private EntityContext context;

    public Tr_hazardsBean() {
    }

    /**
     * ejbCreate
     */
    public Tr_hazardsPK ejbCreate(Tr_agent_recordsLocal tr_agent_recordsLocal, String chazclass_name, String chazdiv_name)
            throws CreateException {
        // Fields are set before the insert, so after a failed create the bean still holds the
        // supplied values.
        this.tr_agent_recordsLocal = tr_agent_recordsLocal;
        this.chazclass_name = chazclass_name;
        this.chazdiv_name = chazdiv_name;

        Connection con = null;
        PreparedStatement pstmt = null;
        AgentIdDAO dao = null;

        try {
            dao = AgentIdDAO.getInstance();
            con = dao.getConnection();

            StringBuffer sb = new StringBuffer();
            sb.append("insert into AGENT1.TR_HAZARDS (");
            sb.append("nagentrec_id, ");// 1
            sb.append("chazclass_name, ");// 2
            sb.append("chazdiv_name");// 3

            sb.append(") values (?,?,?)");

            pstmt = con.prepareStatement(sb.toString());
            // A null parent, or a parent with a null id, throws NullPointerException here rather
            // than CreateException.
            pstmt.setLong(1, this.tr_agent_recordsLocal.getNagentrec_id().longValue());
            pstmt.setString(2, this.chazclass_name);
            pstmt.setString(3, this.chazdiv_name);
            int rows = pstmt.executeUpdate();
            // Anything other than exactly one inserted row counts as a failure.
            if (rows != 1) {
                throw new CreateException("Failed to add into AGENT1.TR_HAZARDS");
            }
        } catch (SQLException sqle) {
            // Only the SQLException text is kept; the cause is not attached.
            throw new CreateException(sqle.toString());
        } finally {
            try {
                if (pstmt != null) {
                    dao.closeStatement(pstmt, "");
                }// end if
                if (con != null) {
                    dao.closeConnection(con);
                }// end if
            } catch (Exception ex) {
                ex.printStackTrace();
            }// end try
        }// end try

        // The key is rebuilt from the stored fields, the same way getTr_hazardsPK builds it.
        return new Tr_hazardsPK(this.tr_agent_recordsLocal.getNagentrec_id(), this.chazclass_name,
                this.chazdiv_name);
    }

    /**
     * 
     * @param tr_agent_recordsLocal
     * @param chazclass_name
     * @param chazdiv_name
     */
    public void ejbPostCreate(Tr_agent_recordsLocal tr_agent_recordsLocal, String chazclass_name, String chazdiv_name) {
    }

    /**
     * 
     * @param key
     * @return the key, if the record exists
     * @throws javax.ejb.FinderException
     */
    public Tr_hazardsPK ejbFindByPrimaryKey(Tr_hazardsPK key) throws javax.ejb.FinderException {
        // The parent is resolved first, so an unknown agent id fails with that home's
        // FinderException before TR_HAZARDS is queried. The key fields are copied in even when no
        // row is found.
        Tr_agent_recordsLocalHome home = (Tr_agent_recordsLocalHome) JndiUtil.getEJBLocalHome("Tr_agent_records");
        tr_agent_recordsLocal = home.findByPrimaryKey(key.nagentrec_id);
        chazclass_name = key.chazclass_name;
        chazdiv_name = key.chazdiv_name;

        Connection con = null;
        PreparedStatement pstmt = null;
        org.drarimex.client.app.agentidplus.common.model.entitybeans.AgentIdDAO dao = null;

        ResultSet rs = null;

        try {
            dao = org.drarimex.client.app.agentidplus.common.model.entitybeans.AgentIdDAO.getInstance();
            con = dao.getConnection();

            pstmt = con
                    .prepareStatement("select * from AGENT1.TR_HAZARDS where nagentrec_id=? and chazclass_name=? and chazdiv_name=?");
            pstmt.setLong(1, key.nagentrec_id.longValue());
            pstmt.setString(2, key.chazclass_name);
            pstmt.setString(3, key.chazdiv_name);

            rs = pstmt.executeQuery();

            if (rs.next()) {
                // The key comes back unchanged, and both descriptions stay null.
                return key;
            } else {
                throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_HAZARDS");
            }// end if

        } catch (SQLException sqle) {
            // SQL errors become a plain FinderException carrying only the message.
            throw new FinderException(sqle.toString());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    dao.closeStatement(pstmt, "");
                }// end if
                if (con != null) {
                    dao.closeConnection(con);
                }// end if
            } catch (Exception ex) {
                ex.printStackTrace();
            }// end try
        }// end try
    }

    /**
     * remove
     */
    public void remove() {

        // Deletes the row at once; nothing runs between this call and the delete.
        ejbRemove();

    }

    /**
     * Deletes this record from AGENT1.TR_HAZARDS and clears the fields.
     */
    public void ejbRemove() {
        Connection con = null;
        PreparedStatement pstmt = null;
        AgentIdDAO dao = null;

        try {
            dao = AgentIdDAO.getInstance();
            con = dao.getConnection();
            pstmt = con
                    .prepareStatement("delete from AGENT1.TR_HAZARDS where nagentrec_id=? and chazclass_name=? and chazdiv_name=?");
            // The Long id is unboxed here, so a null id throws NullPointerException.
            pstmt.setLong(1, tr_agent_recordsLocal.getNagentrec_id());
            pstmt.setString(2, chazclass_name);
            pstmt.setString(3, chazdiv_name);

            int rows = pstmt.executeUpdate();

            // Zero or several deleted rows both throw EJBException, and fields are cleared only
            // after exactly one row goes. Once they are cleared, getTr_hazardsPK throws
            // NullPointerException because the parent is null.
            if (rows != 1) {
                throw new EJBException("ejbRemove");
            } else {
                tr_agent_recordsLocal = null;
                chazclass_name = null;
                chazdiv_name = null;
                chazclass_desc = null;
                chazdiv_desc = null;
            }

        } catch (SQLException sqle) {
            throw new EJBException(sqle.toString());
        } finally {
            try {
                if (pstmt != null) {
                    dao.closeStatement(pstmt, "");
                }// end if
                if (con != null) {
                    dao.closeConnection(con);
                }// end if
            } catch (Exception ex) {
                ex.printStackTrace();
            }// end try
        }// end try
    }

    /**
     * This method is used to set the EntityContext instance holding the context of EntityBean in the EJB
     * container.
     * 
     * @param ec
     *            The Entity Context
     */
    public void setEntityContext(EntityContext ec) {
        this.context = ec;
    }// end method setEntityContext!

    /**
     * This method is used to unset the EntityContext instance holding the context of EntityBean in the EJB
     * container.
     */
    public void unsetEntityContext() {
        this.context = null;
    }// end method unsetEntityContext!

    /**
     * Does nothing.
     */
    public void ejbLoad() {

    }// end method ejbLoad

    /**
     * Does nothing.
     */
    public void ejbStore() {

    }// end method ejbStore()

    /**
     * Does nothing.
     */
    public void ejbActivate() {

    }// end method ejbActivate

    /**
     * Does nothing.
     */
    public void ejbPassivate() {

    }// end method

    /**
     * Gets the parent object tr_agent_recordsLocal for Tr_hazardsLocal.
     * 
     * @return Tr_agent_recordsLocal
     */
    public Tr_agent_recordsLocal getTr_agent_recordsLocal() {
        return tr_agent_recordsLocal;
    }

    /**
     * Sets the parent object tr_agent_recordsLocal for Tr_hazardsLocal.
     * 
     * @param inval
     *            Tr_agent_records with the key value set.
     */
    public void setTr_agent_recordsLocal(Tr_agent_recordsLocal inval) {
        tr_agent_recordsLocal = inval;
    }

    /**
     * Gets the value of the chazclass_name column attribute.
     * 
     * @return String
     */
    public String getChazclass_name() {
        return chazclass_name;
    }

    /**
     * Sets the value of the chazclass_name column attribute.
     * 
     * @param inval
     *            String
     */
    public void setChazclass_name(String inval) {
        // Changing a key field changes only this object. ejbStore writes nothing, and a later
        // ejbRemove deletes by the new values.
        chazclass_name = inval;
    }

    /**
     * Gets the value of the chazclass_desc column attribute.
     * 
     * @return String
     */
    public String getChazclass_desc() {
        return chazclass_desc;
    }

    /**
     * Sets the value of the chazclass_desc column attribute.
     * 
     * @param inval
     *            String
     */
    public void setChazclass_desc(String inval) {
        // Descriptions live only in memory; they are filled by the home's finders.
        chazclass_desc = inval;
    }

    /**
     * Gets the value of the chazdiv_name column attribute.
     * 
     * @return String
     */
    public String getChazdiv_name() {
        return chazdiv_name;
    }

    /**
     * Sets the value of the chazdiv_name column attribute.
     * 
     * @param inval
     *            String
     */
    public void setChazdiv_name(String inval) {
        chazdiv_name = inval;
    }

    /**
     * Gets the value of the chazdiv_desc column attribute.
     * 
     * @return String
     */
    public String getChazdiv_desc() {
        return chazdiv_desc;
    }

    /**
     * Sets the value of the chazdiv_desc column attribute.
     * 
     * @param inval
     *            String
     */
    public void setChazdiv_desc(String inval) {
        chazdiv_desc = inval;
    }

    /**
     * Gets the entire primarykey.
     * 
     * @return Tr_hazardsPK
     */
    public Tr_hazardsPK getTr_hazardsPK() {
        // Built fresh on each call from the current fields; a null parent throws
        // NullPointerException.
        return new Tr_hazardsPK(this.tr_agent_recordsLocal.getNagentrec_id(), this.chazclass_name,
                this.chazdiv_name);
    }

}
