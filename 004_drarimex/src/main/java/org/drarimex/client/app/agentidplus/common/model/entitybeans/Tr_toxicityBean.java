/*
 * Maps one row of AGENT1.TR_TOXICITY to a bean identified by the agent record id together with all
 * five text columns. ejbCreate inserts a row, and ejbFindByPrimaryKey confirms that one exists,
 * taking every value from the key. ejbRemove deletes by matching all six columns. Because every
 * field belongs to the key and ejbStore writes nothing, setter changes are never saved; they only
 * change which row a later ejbRemove targets. Connections come from AgentIdDAO and are handed back
 * in finally blocks that print and swallow close errors.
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

public class Tr_toxicityBean implements Tr_toxicityLocal {

    /**
     * Parent record whose id supplies the first of the six key columns; it must be set before
     * create or remove.
     */
    private Tr_agent_recordsLocal tr_agent_recordsLocal;
    private String ctox_dose_type;
    private String ctox_dose_value;
    private String ctox_route;
    private String ctox_model;
    private String ctox_remarks;

    /**
     * Stores all arguments in the fields first, then inserts them as one row. An update count
     * other than 1, or an SQLException, becomes CreateException.
     */
    public Tr_toxicityPK ejbCreate(Tr_agent_recordsLocal tr_agent_recordsLocal,
    																					String ctox_dose_type, String ctox_dose_value,
    																					String ctox_route, String ctox_model,
    																					String ctox_remarks) throws CreateException
    {

 			this.tr_agent_recordsLocal = tr_agent_recordsLocal;
 			this.ctox_dose_type        = ctox_dose_type;
 			this.ctox_dose_value       = ctox_dose_value;
 			this.ctox_route            = ctox_route;
 			this.ctox_model            = ctox_model;
 			this.ctox_remarks          = ctox_remarks;

        Connection con                 = null;
        PreparedStatement stmt         = null;
        AgentIdDAO m_ldb               = null;

        try
        {
    		m_ldb = AgentIdDAO.getInstance();
    		con = m_ldb.getConnection();
    		stmt = con.prepareStatement("insert into AGENT1.TR_TOXICITY "+
    													"(nagentrec_id, ctox_dose_type, ctox_dose_value, ctox_route, ctox_model, ctox_remarks) "+
    													"values (?,?,?,?,?,?)");
    		stmt.setLong(1, this.tr_agent_recordsLocal.getNagentrec_id());
    		stmt.setString(2, this.ctox_dose_type);
    		stmt.setString(3, this.ctox_dose_value);
    		stmt.setString(4, this.ctox_route);
    		stmt.setString(5, this.ctox_model);
    		stmt.setString(6, this.ctox_remarks);

    		if(stmt.executeUpdate()!=1)
    				throw new CreateException("Failed to add into AGENT1.TR_TOXICITY");
				
    		// Key arguments run in the order id, dose type, dose value, route, model, remarks,
    		// matching the insert's column order.
    		return new Tr_toxicityPK(tr_agent_recordsLocal.getNagentrec_id(), ctox_dose_type, ctox_dose_value, ctox_route, ctox_model, ctox_remarks);
        }
        catch(SQLException se)
        {
        		throw new CreateException(se.toString());
        }
        finally
        {
      		try{
        	if(stmt != null) m_ldb.closeStatement(stmt,"");
        	if(con != null) m_ldb.closeConnection(con);
      		}
      		catch(Exception ex){ex.printStackTrace();}
        }

    }

    public void ejbPostCreate(Tr_agent_recordsLocal tr_agent_recordsLocal,
    																					String ctox_dose_type, String ctox_dose_value,
    																					String ctox_route, String ctox_model, String remarks) {
    }

    public Tr_toxicityPK ejbFindByPrimaryKey(Tr_toxicityPK tr_toxicityPK) throws javax.ejb.FinderException {

			// Every text column appears in the WHERE clause, so two entries that differ only in
			// ctox_remarks count as different rows.
			String sql = "select * from AGENT1.TR_TOXICITY "+
										"where nagentrec_id=? and ctox_dose_type=? and ctox_dose_value=? and "+
										"ctox_route=? and ctox_model=? and ctox_remarks=?";
        Connection con         = null;
        PreparedStatement stmt = null;
        AgentIdDAO m_ldb       = null;
        ResultSet rs           = null;

        Tr_agent_recordsLocalHome m_tr_agent_recordsLocalHome = null;
        m_tr_agent_recordsLocalHome = (Tr_agent_recordsLocalHome)JndiUtil.getEJBLocalHome("Tr_agent_records");
        // The agent record is resolved through the Tr_agent_records JNDI home and the five text
        // values are copied from the key before querying, so the bean holds the key's values. The
        // query's columns are not read; it only proves that a matching row exists. If none does,
        // ObjectNotFoundException propagates past the SQLException handler.
        tr_agent_recordsLocal=m_tr_agent_recordsLocalHome.findByPrimaryKey(tr_toxicityPK.nagentrec_id);

        ctox_dose_type  = tr_toxicityPK.ctox_dose_type;
        ctox_dose_value = tr_toxicityPK.ctox_dose_value;
        ctox_route      = tr_toxicityPK.ctox_route;
        ctox_model      = tr_toxicityPK.ctox_model;
        ctox_remarks    = tr_toxicityPK.ctox_remarks;

        try{
          m_ldb = AgentIdDAO.getInstance();
          con   = m_ldb.getConnection();
          stmt  = con.prepareStatement(sql);
          stmt.setLong(1,   tr_toxicityPK.nagentrec_id);
          stmt.setString(2, tr_toxicityPK.ctox_dose_type);
          stmt.setString(3, tr_toxicityPK.ctox_dose_value);
          stmt.setString(4, tr_toxicityPK.ctox_route);
          stmt.setString(5, tr_toxicityPK.ctox_model);
          stmt.setString(6, tr_toxicityPK.ctox_remarks);

          rs = stmt.executeQuery();
          if (!rs.next())
              throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_TOXICITY");

          return tr_toxicityPK;
        }
        catch(SQLException ex)
        {
        	throw new FinderException(ex.toString());
        }
        finally
        {
          	try{
          	   if(rs!=null) rs.close();
          	   if(stmt != null) m_ldb.closeStatement(stmt,"");
          	   if(con != null) m_ldb.closeConnection(con);
        	}
        	catch(Exception ex){ex.printStackTrace();}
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
     * Matches on all six values and requires exactly one matching row. If two rows share every
     * value the delete count is 2, if none match it is 0, and either raises EJBException. The
     * fields are cleared only on success.
     */
    public void ejbRemove() {

        Connection con         = null;
        PreparedStatement stmt = null;
        AgentIdDAO m_ldb       = null;

        try{
            m_ldb = AgentIdDAO.getInstance();
            con   = m_ldb.getConnection();
            stmt  = con.prepareStatement("delete from AGENT1.TR_TOXICITY where "+
                                               "nagentrec_id=? and ctox_dose_type=? and ctox_dose_value=? and "+
                                               "ctox_route=? and ctox_model=? and ctox_remarks=?");
            stmt.setLong(1,   tr_agent_recordsLocal.getNagentrec_id());
            stmt.setString(2, ctox_dose_type);
            stmt.setString(3, ctox_dose_value);
            stmt.setString(4, ctox_route);
            stmt.setString(5, ctox_model);
            stmt.setString(6, ctox_remarks);

            if(stmt.executeUpdate()!=1)
                  throw new EJBException("ejbRemove");
            else
            {
              tr_agent_recordsLocal = null ;
              ctox_dose_type        = null ;
              ctox_dose_value       = null ;
              ctox_route            = null ;
              ctox_model            = null ;
              ctox_remarks          = null ;
            }
        }
        catch(SQLException se)
        {
          throw new EJBException(se.toString());
        }
        finally
        {
          try{
              if (stmt!= null) m_ldb.closeStatement(stmt,"");
              if (con!=null) m_ldb.closeConnection(con);
          }
          catch (Exception ex){ex.printStackTrace(); }
        }

    }
    
    /**
     * Writes nothing, so values changed through the setters stay only in memory.
     */
    public void ejbStore()
    { }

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

    public void setTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordsLocal) {
    	this.tr_agent_recordsLocal = tr_agent_recordsLocal;
    }

    /**
     * Get accessor for persistent field ctox_dose_type
     */
    public String getCtox_dose_type() {
        return ctox_dose_type;
    }

    /**
     * Set accessor for persistent field ctox_dose_type
     */
    public void setCtox_dose_type(String ctox_dose_type) {
        // Like every setter here, this changes a key value, so a later ejbRemove looks for a
        // different row.
        this.ctox_dose_type = ctox_dose_type;
    }

    /**
     * Get accessor for persistent field ctox_dose_value
     */
    public String getCtox_dose_value() {
        return ctox_dose_value;
    }

		public void setCtox_dose_value(String ctox_dose_value) {
        this.ctox_dose_value = ctox_dose_value;
    }

	public String getCtox_route() {
        return ctox_route;
	}

	public void setCtox_route(String ctox_route) {
		this.ctox_route = ctox_route;
	}

	public String getCtox_model() {
        return ctox_model;
	}

	public void setCtox_model(String ctox_model) {
		this.ctox_model = ctox_model;
	}

    public String getCtox_remarks() {
		return ctox_remarks;
	}

	public void setCtox_remarks(String ctox_remarks) {
		this.ctox_remarks = ctox_remarks;
	}

}	//Tr_toxicityBean Ends
