/*
 * Entity bean for one row of AGENT1.TR_HAZARD_LABELS, identified by label type, parent agent
 * record id, rating type and rating code. ejbCreate inserts a row from those four values,
 * ejbFindByPrimaryKey checks that a row exists and loads the key into this instance, and ejbRemove
 * deletes the row that matches the current key fields. Each database step takes a connection from
 * the AgentIdDAO singleton and releases the statement and connection through it in a finally
 * block. Rating name and description live only in memory through their setters, since no SQL here
 * reads or writes them.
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

public class Tr_hazard_labelsBean implements Tr_hazard_labelsLocal {
    private String chazlabel_type;
    /**
     * This is the parent record, and its nagentrec_id fills the second key column. It must be set
     * before any insert, find, delete or key building.
     */
    private Tr_agent_recordsLocal tr_agent_recordsLocal;
    private String chazlabtype_rating_code;
    private String chazlabtype_rating_type;
    private String chazlabtype_rating_name;
	private String chazlabtype_rating_desc;

	private EntityContext context;

    /**
     * The parameters take rating code before rating type. The insert binds type at position 3 and
     * code at 4, and the key constructor gets type before code, so keep these orders in step when
     * editing.
     */
    public Tr_hazard_labelsPK ejbCreate(
    	Tr_agent_recordsLocal parameterTr_agent_recordsLocal, 
    	String parameterChazlabel_type, 
    	String parameterChazlabtype_rating_code, 
    	String parameterChazlabtype_rating_type) throws CreateException {
		
		this.chazlabel_type = parameterChazlabel_type;
		this.tr_agent_recordsLocal = parameterTr_agent_recordsLocal;
		this.chazlabtype_rating_code = parameterChazlabtype_rating_code;
		this.chazlabtype_rating_type = parameterChazlabtype_rating_type;
		
		Connection con = null;
		PreparedStatement pstmt = null;
		AgentIdDAO agentId=null;
		
		try {
			agentId = AgentIdDAO.getInstance();
			con = agentId.getConnection(); 
			pstmt = con.prepareStatement("insert into " +
				"AGENT1.TR_HAZARD_LABELS (chazlabel_type, " +
				"nagentrec_id, chazlabtype_rating_type, " +
				"chazlabtype_rating_code) values (?,?,?,?)");
			
			pstmt.setString(1, this.chazlabel_type);
			pstmt.setLong(2, tr_agent_recordsLocal.getNagentrec_id().
				longValue());
			pstmt.setString(3, this.chazlabtype_rating_type);
			pstmt.setString(4, this.chazlabtype_rating_code);
		
			// Any update count other than exactly one row counts as failure.
			if (pstmt.executeUpdate() != 1) {
				throw new CreateException("Failed to add into " +
					"AGENT1.TR_HAZARD_LABELS");
			}
		
			return new Tr_hazard_labelsPK(this.chazlabel_type, 
					tr_agent_recordsLocal.getNagentrec_id(), 
					this.chazlabtype_rating_type, 
					this.chazlabtype_rating_code);
		} catch (SQLException sqlE){
			// The SQL error becomes a CreateException that carries only its message text.
			throw new CreateException(sqlE.toString());
		} finally {
			try {
				if (pstmt != null){
					agentId.closeStatement(pstmt, "");
				}
				if (con != null){
					agentId.closeConnection(con);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

    /**
     * Does nothing, since the row and key are complete once ejbCreate returns.
     */
    public void ejbPostCreate(
    	Tr_agent_recordsLocal parameterTr_agent_recordsLocal, 
    	String parameterChazlabel_type, 
    	String parameterChazlabtype_rating_code, 
    	String parameterChazlabtype_rating_type) 
    {
    
    }
/**
  find by the PK
 */
    public Tr_hazard_labelsPK ejbFindByPrimaryKey(Tr_hazard_labelsPK pk) throws FinderException {
		// The key fields are copied onto this instance before the query runs, so they hold the
		// requested key whether or not the row exists.
		this.chazlabel_type = pk.chazlabel_type;
		// The parent is resolved through the Tr_agent_records home. If that lookup throws
		// FinderException, it passes out before any SQL runs.
		this.tr_agent_recordsLocal = 
			((Tr_agent_recordsLocalHome)JndiUtil.
			 getEJBLocalHome("Tr_agent_records")).
			findByPrimaryKey(pk.nagentrec_id);
		this.chazlabtype_rating_type = pk.chazlabtype_rating_type;
		this.chazlabtype_rating_code = pk.chazlabtype_rating_code;

		Connection con = null;
		PreparedStatement pstmt = null;
		AgentIdDAO agentId = null;
		ResultSet rs = null;
		try {
			agentId = AgentIdDAO.getInstance();
			con = agentId.getConnection();
			pstmt = con.prepareStatement("select * from " + 
				"AGENT1.TR_HAZARD_LABELS " + 
				"where chazlabel_type=? and nagentrec_id=? and " + 
				"chazlabtype_rating_type=? and chazlabtype_rating_code=?");
				
			pstmt.setString(1, this.chazlabel_type);
			pstmt.setLong(2, tr_agent_recordsLocal.getNagentrec_id().
				longValue());
			pstmt.setString(3, this.chazlabtype_rating_type);
			pstmt.setString(4, this.chazlabtype_rating_code);
			
			rs = pstmt.executeQuery();
			// Only the row's existence is checked. No selected column is read, and the caller's
			// own key object is returned.
			if (rs.next()) {
				return pk;
			} else {
				throw new ObjectNotFoundException("Can't find the record " +
					"from AGENT1.TR_HAZARD_LABELS");
			}
		} catch (SQLException sqlE) {
			// SQL errors become a FinderException that carries only the message text.
			throw new FinderException(sqlE.toString());
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null){
					agentId.closeStatement(pstmt, "");
				}
				if (con != null){
					agentId.closeConnection(con);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * remove from the local interface deletes the row directly through ejbRemove.
	 */
	public void remove(){
		ejbRemove();
	}
	public void ejbActivate(){
	}
	/**
	 * ejbLoad is empty, and so is ejbStore. Nothing is refreshed from the table or written back to
	 * it after creation.
	 */
	public void ejbLoad(){
	}
	public  void ejbPassivate(){
	}
	/**
	 * Deletes by the current four key fields, so calling the key setters first changes which row
	 * is removed.
	 */
	public void ejbRemove() {
		Connection con = null;
		PreparedStatement pstmt = null;
		AgentIdDAO agentId = null;
		try {
			agentId = AgentIdDAO.getInstance();
			con = agentId.getConnection();
			pstmt = con.prepareStatement("delete from " + 
				"AGENT1.TR_HAZARD_LABELS " + 
				"where chazlabel_type=? and nagentrec_id=? and " + 
				"chazlabtype_rating_type=? and chazlabtype_rating_code=?");
			pstmt.setString(1, this.chazlabel_type);
			pstmt.setLong(2, tr_agent_recordsLocal.getNagentrec_id().
				longValue());
			pstmt.setString(3, this.chazlabtype_rating_type);
			pstmt.setString(4, this.chazlabtype_rating_code);
				
			// Deleting zero rows or several rows both raise EJBException. The fields are cleared
			// only after exactly one row is gone.
			if (pstmt.executeUpdate() != 1){
				throw new EJBException("ejbRemove");
			}
			this.chazlabel_type = null;
			this.tr_agent_recordsLocal = null;
			this.chazlabtype_rating_type = null;
			this.chazlabtype_rating_code = null;
			this.chazlabtype_rating_name = null;
			this.chazlabtype_rating_desc = null;
		} catch (SQLException sqlE) {
			throw new EJBException(sqlE.toString());
		} finally {
			try {
				if (pstmt != null) {
					agentId.closeStatement(pstmt, "");
				}
				if (con != null) {
					agentId.closeConnection(con);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	public void ejbStore() {
	}
	public void setEntityContext(EntityContext context) {
		this.context = context;
	}
	public void unsetEntityContext() {
		this.context = null;
	}
    public String getChazlabel_type() {
    	return chazlabel_type;
    }
	
    public void setChazlabel_type(String chazlabel_type) {
    	this.chazlabel_type = chazlabel_type;
    }

    public Tr_agent_recordsLocal getTr_agent_recordsLocal() {
    	return tr_agent_recordsLocal;
    }
	
	public void setTr_agent_recordsLocal(Tr_agent_recordsLocal parameterTr_agent_recordsLocal) {
		tr_agent_recordsLocal = parameterTr_agent_recordsLocal;
	}
	/**
	 * Builds a new key from the current fields on every call, so the parent reference must be set.
	 */
	public Tr_hazard_labelsPK getTr_hazard_labelsPK() {
		return new Tr_hazard_labelsPK(chazlabel_type, 
				tr_agent_recordsLocal.getNagentrec_id(), 
				chazlabtype_rating_type, 
				chazlabtype_rating_code);
	}
    public String getChazlabtype_rating_code() {
    	return chazlabtype_rating_code;
    }
	
    public void setChazlabtype_rating_code(String parameterChazlabtype_rating_code) {
    	chazlabtype_rating_code = parameterChazlabtype_rating_code;
    }
	
    public String getChazlabtype_rating_type() {
    	return chazlabtype_rating_type;
    }
	
    public void setChazlabtype_rating_type(String parameterChazlabtype_rating_type) {
    	chazlabtype_rating_type = parameterChazlabtype_rating_type;
    }
	
	public String getChazlabtype_rating_name() {
		return chazlabtype_rating_name;
	}
    
	public void setChazlabtype_rating_name(String parameterChazlabtype_rating_name) {
		chazlabtype_rating_name = parameterChazlabtype_rating_name;
	}

    public String getChazlabtype_rating_desc() {
    	return chazlabtype_rating_desc;
    }
	
    public void setChazlabtype_rating_desc(String parameterChazlabtype_rating_desc) {
    	chazlabtype_rating_desc = parameterChazlabtype_rating_desc;
    }
}
