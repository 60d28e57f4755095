/*
 * Finds, creates and removes eval-and-treat entities keyed by an agent record and a medical
 * condition id. The finders get a connection from the AgentIdDAO singleton and join
 * AGENT1.TR_EVAL_AND_TREAT with AGENT1.TR_MEDICAL_CONDITIONS on nmedcond_id. They copy each row
 * into a new Tr_eval_and_treatBean, return it cast to Tr_eval_and_treatLocal, and close the result
 * set, statement and connection in a finally block. The create methods build a bean and call its
 * ejbCreate and then its ejbPostCreate with the same arguments. The remove method finds the entity
 * through the home registered in JNDI and removes it there. SQL errors come out as unchecked
 * EJBException.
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

/**
 * The class has no fields, so each call works on freshly built beans. The synchronized methods all
 * lock on this home instance, so calls to them run one at a time.
 */
public class Tr_eval_and_treatLocalHomeImpl implements  
	Tr_eval_and_treatLocalHome {
	/**
	 * Runs the bean's own finder on a new instance and returns that instance cast to the local
	 * interface. Any FinderException it throws passes straight to the caller.
	 */
	public synchronized Tr_eval_and_treatLocal 
	findByPrimaryKey(Tr_eval_and_treatPK primaryKey) 
	throws FinderException {
		Tr_eval_and_treatBean eval_and_treatBean = new Tr_eval_and_treatBean();
		
		eval_and_treatBean.ejbFindByPrimaryKey(primaryKey);
		
		return (Tr_eval_and_treatLocal)eval_and_treatBean;
	}
	/**
	 * Returns one bean per joined row for the given agent record, ordered by agent state and then
	 * by exposure route. If no rows match, the caller gets an empty collection rather than null.
	 * The parent's nagentrec_id is written into the SQL text as a long, so it must not be null.
	 */
	public Collection 
	findByTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordsLocal) {
		Collection eval_and_treatBeanList = new ArrayList();
		Connection con = null;
		Statement stmt = null;
		AgentIdDAO agentId = null;
		ResultSet rs = null;
		
		try {
			agentId = AgentIdDAO.getInstance();
			con = agentId.getConnection();
			stmt = con.createStatement(
				ResultSet.TYPE_FORWARD_ONLY, 
				ResultSet.CONCUR_READ_ONLY);
			// The column order here must match the getXxx(n) indexes below. Adding or reordering a
			// column shifts every index after it.
			rs = stmt.executeQuery(
				"select AGENT1.TR_EVAL_AND_TREAT.nmedcond_id, " + 
				"cmedcond_agent_state, cmedcond_exposure_amt, " + 
				"cmedcond_exposure_route, nmedcond_exposure_duration, " + 
				"ceval_selfaid_desc, ceval_buddyaid_desc, " + 
				"ceval_triage_delayed_desc, ceval_triage_minimal_desc, " + 
				"ceval_triage_immediate_desc, ceval_triage_expectant_desc, " +			
				"ceval_scene_treat_desc, ceval_hospital_treat_desc " + 
				"from AGENT1.TR_EVAL_AND_TREAT, AGENT1.TR_MEDICAL_CONDITIONS " + 
				"where nagentrec_id=" + 
					tr_agent_recordsLocal.getNagentrec_id().longValue() + 
				" and AGENT1.TR_EVAL_AND_TREAT.nmedcond_id=" + 
				"AGENT1.TR_MEDICAL_CONDITIONS.nmedcond_id " + 
				"order by cmedcond_agent_state, cmedcond_exposure_route");
			// Every row gets its own bean, and all of them share the caller's parent reference.
			while (rs.next()) {
				Tr_eval_and_treatBean eval_and_treatBean = 
					new Tr_eval_and_treatBean();
				eval_and_treatBean.setTr_agent_recordsLocal(
					tr_agent_recordsLocal);
				// JDBC getLong returns 0 for SQL NULL, so a null id or duration arrives as Long 0,
				// not as null.
				eval_and_treatBean.setNmedcond_id(
					new Long(rs.getLong(1)));
				eval_and_treatBean.setCmedcond_agent_state(
					rs.getString(2));
				eval_and_treatBean.setCmedcond_exposure_amt(
					rs.getString(3));
				eval_and_treatBean.setCmedcond_exposure_route(
					rs.getString(4));
				eval_and_treatBean.setNmedcond_exposure_duration(
					new Long(rs.getLong(5)));
				eval_and_treatBean.setCeval_selfaid_desc(
					rs.getString(6));
				eval_and_treatBean.setCeval_buddyaid_desc(
					rs.getString(7));
				eval_and_treatBean.setCeval_triage_delayed_desc(
					rs.getString(8));
				eval_and_treatBean.setCeval_triage_minimal_desc(
					rs.getString(9));
				eval_and_treatBean.setCeval_triage_immediate_desc(
					rs.getString(10));
				eval_and_treatBean.setCeval_triage_expectant_desc(
					rs.getString(11));	
				eval_and_treatBean.setCeval_scene_treat_desc(
					rs.getString(12));
				eval_and_treatBean.setCeval_hospital_treat_desc(
					rs.getString(13));			
				eval_and_treatBeanList.add(
					(Tr_eval_and_treatLocal)eval_and_treatBean);
			}
			return eval_and_treatBeanList;
		} catch (SQLException sqlE) {
			// Wrapping the error in the unchecked EJBException keeps SQLException out of the
			// method signature.
			throw new EJBException(sqlE);
		} finally {
			// Errors while closing are printed and dropped, so they cannot replace the list being
			// returned or the exception already thrown. The statement exists only if getInstance
			// succeeded, so agentId is non-null whenever stmt is.
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					agentId.closeStatement(stmt, "");
				}
				if (con != null) {
					agentId.closeConnection(con);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Binds both the agent record id and the condition id as parameters and loads only the eight
	 * description columns. The agent-state and exposure fields of the returned bean stay unset.
	 * Only the first row is used.
	 */
	public Tr_eval_and_treatLocal findByPrimaryKeyRef(
		Tr_agent_recordsLocal tr_agent_recordsLocal, 
		Long nmedcond_id) 
		throws FinderException {
		Connection con = null;
		PreparedStatement pstmt = null;
		AgentIdDAO agentId = null;
		ResultSet rs = null;
		
		try {
			agentId = AgentIdDAO.getInstance();
			con = agentId.getConnection();
			pstmt = con.prepareStatement(
				"select ceval_selfaid_desc, ceval_buddyaid_desc, " + 
				"ceval_triage_delayed_desc, ceval_triage_minimal_desc, " + 
				"ceval_triage_immediate_desc, ceval_triage_expectant_desc, " +
				"ceval_scene_treat_desc, ceval_hospital_treat_desc " +
				"from AGENT1.TR_EVAL_AND_TREAT, AGENT1.TR_MEDICAL_CONDITIONS " + 
				"where nagentrec_id=? and AGENT1.TR_EVAL_AND_TREAT.nmedcond_id=? " + 
				"and AGENT1.TR_EVAL_AND_TREAT.nmedcond_id=" + 
				"AGENT1.TR_MEDICAL_CONDITIONS.nmedcond_id");
			pstmt.setLong(1, tr_agent_recordsLocal.getNagentrec_id().
				longValue());
			pstmt.setLong(2, nmedcond_id.longValue());
			rs = pstmt.executeQuery();
			if (rs.next()) {
				Tr_eval_and_treatBean eval_and_treatBean = 
					new Tr_eval_and_treatBean();
				eval_and_treatBean.setTr_agent_recordsLocal(
					tr_agent_recordsLocal);
				// The id is taken from the argument instead of being read back, because it is the
				// value the query matched on.
				eval_and_treatBean.setNmedcond_id(
					nmedcond_id);
				eval_and_treatBean.setCeval_selfaid_desc(
					rs.getString("ceval_selfaid_desc"));	
				eval_and_treatBean.setCeval_buddyaid_desc(
					rs.getString("ceval_buddyaid_desc"));
				eval_and_treatBean.setCeval_triage_delayed_desc(
					rs.getString("ceval_triage_delayed_desc"));
				eval_and_treatBean.setCeval_triage_minimal_desc(
					rs.getString("ceval_triage_minimal_desc"));
				eval_and_treatBean.setCeval_triage_immediate_desc(
					rs.getString("ceval_triage_immediate_desc"));
				eval_and_treatBean.setCeval_triage_expectant_desc(
					rs.getString("ceval_triage_expectant_desc"));
				eval_and_treatBean.setCeval_scene_treat_desc(
					rs.getString("ceval_scene_treat_desc"));
				eval_and_treatBean.setCeval_hospital_treat_desc(
					rs.getString("ceval_hospital_treat_desc"));
				return (Tr_eval_and_treatLocal)eval_and_treatBean;
			} else {
				// ObjectNotFoundException is a FinderException, not an SQLException, so it skips
				// the catch below and reaches the caller.
				throw new ObjectNotFoundException(
					"Can't find the record from " + 
					"AGENT1.TR_EVAL_AND_TREAT");
			}
		} catch (SQLException sqlE) {
			throw new EJBException(sqlE);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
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
	/*
	create - the PK fields are specified in Tr_eval_and_treatPK
	*/
	public synchronized Tr_eval_and_treatLocal create(
		Tr_eval_and_treatPK pk, String cmedcond_agent_state, 
		String cmedcond_exposure_amt, 
		String cmedcond_exposure_route, 
		Long nmedcond_exposure_duration, 
		String ceval_selfaid_desc, String ceval_buddyaid_desc, 
		String ceval_triage_delayed_desc, 
		String ceval_triage_minimal_desc, 
		String ceval_triage_immediate_desc, 
		String ceval_triage_expectant_desc,
		String ceval_scene_treat_desc,
		String ceval_hospital_treat_desc) 
		throws CreateException {
		Tr_eval_and_treatBean bean = new Tr_eval_and_treatBean();
		
		// ... first get a reference to the Tr_agent_records EJB object using the 
		// PK inside the 
		// Tr_eval_and_treatPK
		try {
			// The parent home is looked up by its JNDI name on every call. If the agent record
			// does not exist, findByPrimaryKey throws and no bean method runs.
			Tr_agent_recordsLocalHome tr_agent_recordsLocalHome = (Tr_agent_recordsLocalHome)JndiUtil.getEJBLocalHome("Tr_agent_records");
			Tr_agent_recordsLocal tr_agent_recordsLocal = tr_agent_recordsLocalHome.findByPrimaryKey(pk.nagentrec_id);
		
			// ejbCreate must run before ejbPostCreate. Both receive the resolved parent reference
			// and pk.nmedcond_id instead of the raw key.
			bean.ejbCreate(
				tr_agent_recordsLocal, pk.nmedcond_id, cmedcond_agent_state, 
				cmedcond_exposure_amt, cmedcond_exposure_route, 
				nmedcond_exposure_duration, 
				ceval_selfaid_desc, ceval_buddyaid_desc, 
				ceval_triage_delayed_desc, ceval_triage_minimal_desc, 
				ceval_triage_immediate_desc, ceval_triage_expectant_desc, 
				ceval_scene_treat_desc, ceval_hospital_treat_desc);
					
			bean.ejbPostCreate(
				tr_agent_recordsLocal, pk.nmedcond_id, cmedcond_agent_state, 
				cmedcond_exposure_amt, cmedcond_exposure_route, 
				nmedcond_exposure_duration, 
				ceval_selfaid_desc, ceval_buddyaid_desc, 
				ceval_triage_delayed_desc, ceval_triage_minimal_desc, 
				ceval_triage_immediate_desc, ceval_triage_expectant_desc, 
				ceval_scene_treat_desc, ceval_hospital_treat_desc); 
				
			return (Tr_eval_and_treatLocal)bean;
		} catch (FinderException fe) {
			// Only the FinderException's text survives, because the CreateException is built from
			// its toString.
			throw new CreateException(fe.toString());
		}
	}
	/*
	create - the PK fields are specified inline
	*/
	public synchronized Tr_eval_and_treatLocal create(
		Tr_agent_recordsLocal tr_agent_recordsLocal, Long nmedcond_id, 
		String cmedcond_agent_state, 
		String cmedcond_exposure_amt, String cmedcond_exposure_route,
		Long nmedcond_exposure_duration, 
		String ceval_selfaid_desc, String ceval_buddyaid_desc, 
		String ceval_triage_delayed_desc, 
		String ceval_triage_minimal_desc, 
		String ceval_triage_immediate_desc, 
		String ceval_triage_expectant_desc,
		String ceval_scene_treat_desc,
		String ceval_hospital_treat_desc) 
		throws CreateException {
		// Follows the same create-then-postcreate sequence as the key-based create. Here the
		// caller supplies the parent reference, so no JNDI lookup is made.
		Tr_eval_and_treatBean bean = new Tr_eval_and_treatBean();
			
		bean.ejbCreate(
			tr_agent_recordsLocal, nmedcond_id, cmedcond_agent_state, 
			cmedcond_exposure_amt, cmedcond_exposure_route,  
			nmedcond_exposure_duration, 
			ceval_selfaid_desc, ceval_buddyaid_desc, 
			ceval_triage_delayed_desc, ceval_triage_minimal_desc, 
			ceval_triage_immediate_desc, ceval_triage_expectant_desc, 
			ceval_scene_treat_desc, ceval_hospital_treat_desc);
			
		bean.ejbPostCreate(
			tr_agent_recordsLocal, nmedcond_id, cmedcond_agent_state, 
			cmedcond_exposure_amt, cmedcond_exposure_route, 
			nmedcond_exposure_duration, 
			ceval_selfaid_desc, ceval_buddyaid_desc, 
			ceval_triage_delayed_desc, ceval_triage_minimal_desc, 
			ceval_triage_immediate_desc, ceval_triage_expectant_desc, 
			ceval_scene_treat_desc, ceval_hospital_treat_desc); 
						
		return (Tr_eval_and_treatLocal)bean;
	}
	/**
	 * Needs a Tr_eval_and_treatPK, since any other key type fails the cast with
	 * ClassCastException. The entity is found through the home registered as Tr_eval_and_treat and
	 * removed through its local interface. A failed lookup becomes a RemoveException that carries
	 * the finder's text.
	 */
	public synchronized void remove(Object primaryKey) throws 
		RemoveException, EJBException {
		try {
			Tr_eval_and_treatLocalHome tr_eval_and_treatLocalHome = (Tr_eval_and_treatLocalHome)JndiUtil.getEJBLocalHome("Tr_eval_and_treat");
			Tr_eval_and_treatLocal eval_and_treatLocal = tr_eval_and_treatLocalHome.findByPrimaryKey((Tr_eval_and_treatPK)primaryKey);
			eval_and_treatLocal.remove();
		} catch (FinderException fe) {
			throw new RemoveException("Remove(), " + 
				"can't locate the record in AGENT1.TR_EVAL_AND_TREAT. " + 
				fe.toString());
		}
	}
}
