/*
 * Acts as the home for property names. find and create build a Tr_property_namesBean and drive its
 * ejb* methods, remove finds the entity through the JNDI-bound home and deletes it, and
 * findAllPropertyNames queries the tables directly. The first three are synchronized on this home
 * instance, while the listing query is not.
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

import org.drarimex.interopserver.beans.agendId.SoapAgentPropertyName;

public class Tr_property_namesLocalHomeImpl implements Tr_property_namesLocalHome{
	/**
	 * Returns the bean itself once ejbFindByPrimaryKey has loaded it; a missing name raises
	 * ObjectNotFoundException.
	 */
	public synchronized Tr_property_namesLocal findByPrimaryKey(String cpropname_name) throws FinderException
	{
	  Tr_property_namesBean entityObj = new Tr_property_namesBean();
	  entityObj.ejbFindByPrimaryKey(cpropname_name);
	  return entityObj;
	}

    /**
     * Inserts through ejbCreate, then calls the empty ejbPostCreate, and returns the bean; a
     * failed insert propagates as CreateException.
     */
    public synchronized Tr_property_namesLocal create(String cpropname_name, String cpropname_desc) throws CreateException
	{
	  Tr_property_namesBean entityObj = new Tr_property_namesBean();
	  entityObj.ejbCreate(cpropname_name, cpropname_desc);
	  entityObj.ejbPostCreate(cpropname_name, cpropname_desc);
      return entityObj;
	}

	/**
	 * primaryKey must be a String name or the cast throws ClassCastException; a name that cannot
	 * be found becomes a RemoveException carrying the finder's text.
	 */
	public synchronized void remove(Object primaryKey) throws RemoveException, EJBException
	{
        try {
           Tr_property_namesLocalHome entityObj = 
                (Tr_property_namesLocalHome)JndiUtil.getEJBLocalHome("Tr_property_names");
	       Tr_property_namesLocal bean = entityObj.findByPrimaryKey((String)primaryKey);
    	   bean.remove();
		}
		catch (FinderException e) { throw new RemoveException("Remove(), can't locate the record in AGENT1.TR_PROPERTY_NAMES. " + e.toString()); }
        }


    /**
     * Lists distinct name and description pairs for property names used by at least one property
     * of an agent record whose id equals its own parent id, sorted by name, as
     * SoapAgentPropertyName objects; the Vector is empty when none qualify.
     */
    public Vector findAllPropertyNames(boolean observable) {
      Connection conn = null;
      Statement stmt = null;
      AgentIdDAO dao = null;
      ResultSet rs = null;

      try {
          dao = AgentIdDAO.getInstance();
          conn = dao.getConnection();
          stmt = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

          // Neither query has parameters, so a plain Statement is enough. With observable true
          // only properties whose flag contains Y in either case count, so a name used only by
          // unflagged properties is left out.
          if (observable)
            rs = stmt.executeQuery(new StringBuffer().append("select distinct AGENT1.TR_PROPERTY_NAMES.cpropname_name, ").
                                      append(" AGENT1.TR_PROPERTY_NAMES.cpropname_desc from AGENT1.TR_PROPERTY_NAMES, ").
                                      append("AGENT1.TR_PROPERTIES, AGENT1.TR_AGENT_RECORDS ").
                                      append(" where AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_AGENT_RECORDS.nagentrec_parent_id ").
                                      append(" and AGENT1.TR_AGENT_RECORDS.nagentrec_id = AGENT1.TR_PROPERTIES.nagentrec_id ").
                                      append(" and AGENT1.TR_PROPERTY_NAMES.cpropname_name=AGENT1.TR_PROPERTIES.cpropname_name ").
                                      append(" and UPPER(AGENT1.TR_PROPERTIES.cproperty_observeflag) like UPPER('%Y%') ").
                                      append(" order by AGENT1.TR_PROPERTY_NAMES.cpropname_name").toString());
          else
            rs = stmt.executeQuery(new StringBuffer().append("select distinct AGENT1.TR_PROPERTY_NAMES.cpropname_name, ").
                                      append(" AGENT1.TR_PROPERTY_NAMES.cpropname_desc from AGENT1.TR_PROPERTY_NAMES, ").
                                      append("AGENT1.TR_PROPERTIES, AGENT1.TR_AGENT_RECORDS ").
                                      append(" where AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_AGENT_RECORDS.nagentrec_parent_id ").
                                      append(" and AGENT1.TR_AGENT_RECORDS.nagentrec_id = AGENT1.TR_PROPERTIES.nagentrec_id ").
                                      append(" and AGENT1.TR_PROPERTY_NAMES.cpropname_name=AGENT1.TR_PROPERTIES.cpropname_name ").
                                      append(" order by AGENT1.TR_PROPERTY_NAMES.cpropname_name").toString());
          Vector vec = new Vector();
          while(rs.next()) {
            SoapAgentPropertyName cpropertyname = new SoapAgentPropertyName();
            cpropertyname.setCpropname_name(rs.getString(1));
            cpropertyname.setCpropname_desc(rs.getString(2));
            vec.add(cpropertyname);
          }
  		  return vec;
      }
      catch (SQLException e) {
            throw new EJBException(e.toString());
      }
      finally {
            // Result set, statement and connection are closed in that order, and close failures
            // are only printed.
            try {
                if (rs != null)
                    rs.close();
                if (stmt != null)
                    dao.closeStatement(stmt, "");
                if (conn != null)
                    dao.closeConnection(conn);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
      }
    }
}
