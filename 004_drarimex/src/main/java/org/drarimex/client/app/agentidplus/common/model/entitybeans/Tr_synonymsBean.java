/*
 * Maps one row of AGENT1.TR_SYNONYMS, keyed by agent record id plus synonym name, to a bean using
 * hand-written JDBC. ejbCreate inserts a row and ejbFindByPrimaryKey fills the bean from an
 * existing one. After that, ejbStore writes back only the synonym type and ejbRemove deletes the
 * row, both finding it by the agent record's id and the current synonym name. Every database
 * method takes a connection from AgentIdDAO and hands the statement and connection back to it in a
 * finally block, printing and swallowing any error raised while closing.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

public class Tr_synonymsBean implements Tr_synonymsLocal {

    /**
     * Parent agent record whose getNagentrec_id() supplies the first key column of every
     * statement, so it must be set before create, store, remove or getTr_synonymsPK.
     */
    private Tr_agent_recordsLocal tr_agent_recordsLocal;
    private String csynonym_name;
    /**
     * The fields are assigned before the insert, so the bean already holds its state when it is
     * returned. An update count other than 1, or any SQLException, becomes a CreateException
     * carrying the driver's message. The returned key holds only the id and the name, not the
     * type.
     */
    public Tr_synonymsPK ejbCreate(Tr_agent_recordsLocal tr_agent_recordsLocal, String csynonym_name, String csynonym_type) throws javax.ejb.CreateException {
      this.tr_agent_recordsLocal=tr_agent_recordsLocal;
      this.csynonym_name=csynonym_name;
      this.csynonym_type=csynonym_type;

        Connection con = null;
        PreparedStatement stmt = null;
        AgentIdDAO m_ldb = null;

        try{
          m_ldb = AgentIdDAO.getInstance();
          con = m_ldb.getConnection();
          stmt = con.prepareStatement("insert into AGENT1.TR_SYNONYMS (nagentrec_id, csynonym_name, csynonym_type) values (?,?,?)");
          stmt.setLong(1, this.tr_agent_recordsLocal.getNagentrec_id());
          stmt.setString(2, this.csynonym_name);
          stmt.setString(3, this.csynonym_type);
          if(stmt.executeUpdate()!=1)
                throw new CreateException("Failed to add into AGENT1.TR_SYNONYMS");
          return new Tr_synonymsPK(this.tr_agent_recordsLocal.getNagentrec_id(), this.csynonym_name);
        }
        catch(SQLException se)
        {
          throw new CreateException(se.toString());
        }
        finally
        {
            try
            {
                if (stmt != null) m_ldb.closeStatement(stmt,"");
                if (con != null) m_ldb.closeConnection(con);
            }
            catch (Exception ex){ex.printStackTrace(); }
        }

    }

    public void ejbPostCreate(Tr_agent_recordsLocal tr_agent_recordsLocal, String csynonym_name, String csynonym_type) {
    }

    /**
     * Resolves the parent agent record through the JNDI home named Tr_agent_records before any
     * query runs, so an error from that lookup surfaces first. A missing row raises
     * ObjectNotFoundException, which passes the SQLException handler unchanged. A found row loads
     * csynonym_type, and the caller's key object is returned as is.
     */
    public Tr_synonymsPK ejbFindByPrimaryKey(Tr_synonymsPK tr_synonymsPK) throws javax.ejb.FinderException {
      String sql = "select csynonym_type from AGENT1.TR_SYNONYMS where nagentrec_id=? and csynonym_name=?";
        Connection con = null;
        PreparedStatement stmt = null;
        AgentIdDAO m_ldb = null;
        ResultSet rs = null;

        Tr_agent_recordsLocalHome m_tr_agent_recordsLocalHome = null;
        m_tr_agent_recordsLocalHome = (Tr_agent_recordsLocalHome)JndiUtil.getEJBLocalHome("Tr_agent_records");
        tr_agent_recordsLocal=m_tr_agent_recordsLocalHome.findByPrimaryKey(tr_synonymsPK.nagentrec_id);
        csynonym_name = tr_synonymsPK.csynonym_name ;

        try{
          m_ldb = AgentIdDAO.getInstance();
          con = m_ldb.getConnection();
          stmt = con.prepareStatement(sql);
          stmt.setLong(1, tr_synonymsPK.nagentrec_id);
          stmt.setString(2, tr_synonymsPK.csynonym_name);
          rs = stmt.executeQuery();
          if (!rs.next())
              throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_SYNONYMS");
          else{
        	  csynonym_type = rs.getString("csynonym_type");
          }
          return tr_synonymsPK;
        }
        catch(SQLException se)
        {
          throw new FinderException(se.toString());
        }
        finally
        {
            try
            {
          if(rs!=null) rs.close();
          if (stmt != null) m_ldb.closeStatement(stmt,"");
          if (con != null) m_ldb.closeConnection(con);
            }
            catch (Exception ex){ex.printStackTrace(); }
        }
    }

    /**
     * Calling remove on the local view deletes the row at once, since it just runs ejbRemove.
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
     * Succeeds only when exactly one row matches the agent id and the current csynonym_name. The
     * fields are nulled only after that, so a failed delete leaves the bean's state intact.
     */
    public void ejbRemove() {

      Connection con = null;
      PreparedStatement stmt = null;
      AgentIdDAO m_ldb = null;

      try{
        m_ldb = AgentIdDAO.getInstance();
        con = m_ldb.getConnection();
        stmt = con.prepareStatement("delete from AGENT1.TR_SYNONYMS where nagentrec_id=? and csynonym_name=?");
        stmt.setLong(1, tr_agent_recordsLocal.getNagentrec_id());
        stmt.setString(2, csynonym_name);
        if(stmt.executeUpdate()!=1)
        {
              throw new EJBException("ejbRemove");
        }
        else
        {
          tr_agent_recordsLocal = null ;
          csynonym_name = null ;
          csynonym_type = null ;
        }
      }
      catch(SQLException se)
      {
        throw new EJBException(se.toString());
      }
      finally
      {
      try
      {
        if (stmt!= null) m_ldb.closeStatement(stmt,"");
        if (con!=null) m_ldb.closeConnection(con);
      }
      catch (Exception ex){ex.printStackTrace(); }
      }

    }

    /**
     * Writes back only csynonym_type, with the agent id and csynonym_name as the WHERE key.
     * Calling setCsynonym_name first therefore points the update at a different row, and a count
     * other than 1 raises EJBException.
     */
    public void ejbStore() {

      String sql = "update AGENT1.TR_SYNONYMS set csynonym_type=? where nagentrec_id=? and csynonym_name=?";

      Connection con = null;
      PreparedStatement stmt = null;
      AgentIdDAO m_ldb = null;

      try{
        m_ldb = AgentIdDAO.getInstance();
        con = m_ldb.getConnection();
        stmt = con.prepareStatement(sql);
        stmt.setString(1, csynonym_type);
        stmt.setLong(2, tr_agent_recordsLocal.getNagentrec_id());
        stmt.setString(3, csynonym_name);
        if(stmt.executeUpdate()!=1)
            throw new EJBException("ejbStore");
      }
      catch(SQLException se)
      {
          throw new EJBException(se.toString());
      }
      finally
      {
          try
          {
              if(stmt != null) m_ldb.closeStatement(stmt,"");
              if(con != null) m_ldb.closeConnection(con);
          }
          catch(Exception ex){ex.printStackTrace(); }
      }

    }

    private javax.ejb.EntityContext context;

    public void setEntityContext(javax.ejb.EntityContext ctx) {
        context = ctx;
    }

    public void unsetEntityContext() {
        context = null;
    }

    // business methods

    /**
     * Get accessor for persistent field tr_agent_recordsLocal
     */
    public Tr_agent_recordsLocal getTr_agent_recordsLocal() {
        return tr_agent_recordsLocal;
    }

    /**
     * The home's finders use this to attach the caller's agent record to beans they build without
     * ejbFindByPrimaryKey.
     */
    public void setTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordsLocal)
    {
    	this.tr_agent_recordsLocal=tr_agent_recordsLocal;
    }

    /**
     * Get accessor for persistent field csynonym_name
     */
    public String getCsynonym_name() {
        return csynonym_name;
    }

    /**
     * Set accessor for persistent field csynonym_name
     */
    public void setCsynonym_name(String csynonym_name) {
        this.csynonym_name = csynonym_name;
    }

    /**
     * Get Primary Key
    */
    public Tr_synonymsPK getTr_synonymsPK() {
    	// Builds a new key object on each call from the current fields, so a later setter call
    	// changes what the next call returns.
    	return new Tr_synonymsPK(tr_agent_recordsLocal.getNagentrec_id(), csynonym_name);
    }


		/**
		 * Non-key column and the only value ejbStore writes back.
		 */
		private String csynonym_type;

    /**
     * Get accessor for persistent field csynonym_type
     */
    public String getCsynonym_type() {
        return csynonym_type;
    }

    /**
     * Set accessor for persistent field csynonym_type
     */
    public void setCsynonym_type(String csynonym_type) {
        this.csynonym_type = csynonym_type;
    }
}
