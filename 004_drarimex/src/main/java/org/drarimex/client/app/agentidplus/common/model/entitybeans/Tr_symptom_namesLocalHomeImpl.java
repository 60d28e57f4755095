/*
 * Builds symptom name beans directly and drives their lifecycle methods, so failures reach the
 * caller before any bean is returned. findByPrimaryKey, create and remove are synchronized on this
 * home instance, so they run one at a time per instance; findAllSymptomNames is not synchronized.
 * The listing joins names to symptoms and agent records over an AgentIdDAO connection and maps
 * each row to a SoapAgentSymptomName.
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

import org.drarimex.interopserver.beans.agendId.SoapAgentSymptomName;

public class Tr_symptom_namesLocalHomeImpl implements Tr_symptom_namesLocalHome {

  /**
   * @see org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_symptom_namesLocalHome#findByPrimaryKey(String)
   */
  public synchronized Tr_symptom_namesLocal findByPrimaryKey(String csympname_name) throws FinderException {
    Tr_symptom_namesBean pi = new Tr_symptom_namesBean();
    pi.ejbFindByPrimaryKey(csympname_name);
    return pi;
  }
  
   /** 
   * @see org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_symptom_namesLocalHome#create(String csympname_name, String csympname_desc)
   */
  public synchronized Tr_symptom_namesLocal create(String csympname_name, String csympname_desc) throws CreateException {
    // Runs ejbCreate and then ejbPostCreate, the order EJB containers use.
    Tr_symptom_namesBean pi = new Tr_symptom_namesBean();
    pi.ejbCreate(csympname_name,csympname_desc);
    pi.ejbPostCreate(csympname_name,csympname_desc);
    return pi;
  }
  
  /**
   * @see org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_symptom_namesLocalHome#remove(Object primaryKey)
   */
  public synchronized void remove(Object primaryKey) throws RemoveException, EJBException {
    try {
      Tr_symptom_namesLocalHome srcHome = (Tr_symptom_namesLocalHome) JndiUtil.getEJBLocalHome("Tr_symptom_names");
      // A key that is not a String throws ClassCastException. A finder failure becomes
      // RemoveException, while an EJBException from a zero-row delete passes through.
      Tr_symptom_namesLocal src = srcHome.findByPrimaryKey((String) primaryKey);			
      src.remove();
    } catch (FinderException e) {
      throw new RemoveException("Remove(), can't locate the record in AGENT1.TR_SYMPTOM_NAMES. "+e.toString());
    }
  }

  public Vector findAllSymptomNames(boolean observeFlagYesOnly){
		Vector vec = new Vector(); 
		
		Connection con = null;
		Statement st = null;
		AgentIdDAO dao = null;
		ResultSet rs = null;
		try {
			dao = AgentIdDAO.getInstance();
			con = dao.getConnection();
			st = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// Both queries keep only agent records whose id equals their own parent id and join
			// their symptoms to names. distinct makes a name shared by several records appear
			// once, and names with no such symptom are left out.
			if (observeFlagYesOnly) {
				// UPPER on both sides makes the match case-insensitive, so flags such as 'y',
				// 'Yes' or 'MAYBE' all contain Y and pass.
				rs = st.executeQuery("select distinct AGENT1.TR_SYMPTOM_NAMES.csympname_name, "+
				 " AGENT1.TR_SYMPTOM_NAMES.csympname_desc from AGENT1.TR_SYMPTOM_NAMES, AGENT1.TR_SYMPTOMS, AGENT1.TR_AGENT_RECORDS "+
				 " where AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_AGENT_RECORDS.nagentrec_parent_id "+
				 " and AGENT1.TR_AGENT_RECORDS.nagentrec_id = AGENT1.TR_SYMPTOMS.nagentrec_id "+
				 " and AGENT1.TR_SYMPTOM_NAMES.csympname_name=AGENT1.TR_SYMPTOMS.csympname_name "+
				 " and UPPER(AGENT1.TR_SYMPTOMS.csymptom_observeflag) like UPPER('%Y%') "+
				 " order by AGENT1.TR_SYMPTOM_NAMES.csympname_name");
			}else {
				rs = st.executeQuery("select distinct AGENT1.TR_SYMPTOM_NAMES.csympname_name, "+
				 " AGENT1.TR_SYMPTOM_NAMES.csympname_desc from AGENT1.TR_SYMPTOM_NAMES, AGENT1.TR_SYMPTOMS, AGENT1.TR_AGENT_RECORDS "+
				 " where AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_AGENT_RECORDS.nagentrec_parent_id "+
				 " and AGENT1.TR_AGENT_RECORDS.nagentrec_id = AGENT1.TR_SYMPTOMS.nagentrec_id "+
				 " and AGENT1.TR_SYMPTOM_NAMES.csympname_name=AGENT1.TR_SYMPTOMS.csympname_name "+
				 " order by AGENT1.TR_SYMPTOM_NAMES.csympname_name");
			}		
			// Rows arrive ordered by name and each becomes one SoapAgentSymptomName. An empty
			// result gives an empty Vector.
			while (rs.next()) {
				SoapAgentSymptomName name = new SoapAgentSymptomName();
				name.setCsympname_name(rs.getString(1));
				name.setCsympname_desc(rs.getString(2));
				vec.add(name);
			}
			return vec;

		} catch (SQLException e) {
			// Only the SQL message is kept in the unchecked EJBException, not the cause itself.
			throw new EJBException(e.toString());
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

}
