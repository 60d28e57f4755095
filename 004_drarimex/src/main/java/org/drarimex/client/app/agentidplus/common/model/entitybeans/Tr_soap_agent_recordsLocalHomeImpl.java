/*
 * Builds record beans directly with new and calls their lifecycle methods itself. Any
 * CreateException or FinderException therefore reaches the caller before a bean is returned. The
 * id listing and remove reuse the AgentIdDAO connection pattern and the JndiUtil lookup.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public class Tr_soap_agent_recordsLocalHomeImpl implements Tr_soap_agent_recordsLocalHome{

	/**
	 * @see org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_soap_agent_recordsLocalHome#create(Long, String)
	 */
	public Tr_soap_agent_recordsLocal create(Long nagentrec_id, String csoap_agent_record) throws CreateException {
		Tr_soap_agent_recordsBean pi = new Tr_soap_agent_recordsBean();
      // The insert is already committed by the time the bean is returned.
      pi.ejbCreate(nagentrec_id,csoap_agent_record);
		return pi;
	}
	
	/**
	 * @see org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_soap_agent_recordsLocalHome#findByPrimaryKey(Long)
	 */
	public Tr_soap_agent_recordsLocal findByPrimaryKey(Long aPK) throws FinderException {
		Tr_soap_agent_recordsBean pi = new Tr_soap_agent_recordsBean();
      pi.ejbFindByPrimaryKey(aPK);
		return pi;
	}
	
    public Vector findSoapAgentRecordIdList(){
		Vector vec = new Vector(); 
		
		Connection con = null;
		Statement st = null;
		AgentIdDAO dao = null;
		ResultSet rs = null;
		try {
			dao = AgentIdDAO.getInstance();
			con = dao.getConnection();
			st = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			rs = st.executeQuery("select nagentrec_id from AGENT1.TR_SOAP_AGENT_RECORDS  order by nagentrec_id");
			while (rs.next()) {
				// getLong returns 0 for a SQL NULL, so such a row would appear as key 0.
				Long id = new Long(rs.getLong(1)); 
				vec.add(id);
			}
			// An empty table yields an empty Vector, never null. Keys come in ascending order.
			return vec;

		} catch (SQLException e) {
			throw new EJBException(e);
		} finally {
			try {
				if (rs != null) rs.close();
				if (st != null) dao.closeStatement(st, "");
				if (con != null) dao.closeConnection(con);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

    public void remove(Object primaryKey) throws RemoveException, EJBException{
		try {
			// A key that is not a Long throws ClassCastException. A finder failure becomes
			// RemoveException, while an EJBException from a zero-row delete passes through
			// unchanged.
			Tr_soap_agent_recordsLocalHome srcHome = (Tr_soap_agent_recordsLocalHome) JndiUtil.getEJBLocalHome("Tr_soap_agent_records");
			Tr_soap_agent_recordsLocal src = srcHome.findByPrimaryKey((Long) primaryKey);			
			src.remove();
		} catch (FinderException e) {
			throw new RemoveException("Remove(), can't locate the record in AGENT1.TR_SOAP_AGENT_RECORDS. "+e.toString());
		}
    }
}
