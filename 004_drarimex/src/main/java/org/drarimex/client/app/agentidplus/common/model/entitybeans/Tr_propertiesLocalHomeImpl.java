/*
 * Acts as the home for property entities stored in AGENT1.TR_PROPERTIES, handing out
 * Tr_propertiesBean instances directly as Tr_propertiesLocal. findByPrimaryKey and both create
 * overloads drive the bean's own ejb* methods, and remove finds the entity and calls its remove().
 * The other finders open a connection from the AgentIdDAO singleton, map rows themselves, and
 * close result set, statement and connection in that order in a finally block, where close
 * failures are only printed. The create and remove paths reach homes through JndiUtil lookups by
 * name. Only findByPrimaryKey, the two create methods and remove are synchronized on the home
 * instance.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

import org.drarimex.interopserver.beans.agendId.SoapAgentPropertyValue;

public class Tr_propertiesLocalHomeImpl implements Tr_propertiesLocalHome {
	/**
	 * Creates a fresh bean and lets its ejbFindByPrimaryKey load the row for pk; the bean itself
	 * is returned as the local view, and a FinderException reaches the caller unchanged.
	 */
	public synchronized Tr_propertiesLocal findByPrimaryKey(Tr_propertiesPK pk) throws FinderException
	{
	  Tr_propertiesBean entityObj = new Tr_propertiesBean();
	  entityObj.ejbFindByPrimaryKey(pk);
	  return entityObj;
	}

	/**
	 * Returns every property row of one agent record, joined with its property-name and unit rows
	 * for their descriptions and sorted by property name; the collection is empty when the record
	 * has none, and properties whose name or unit has no matching row drop out of the inner join.
	 */
	public Collection findByTr_agent_recordsLocal(Tr_agent_recordsLocal agent_recorsdFK)
	{
	  Collection col = new ArrayList();
      Connection conn = null;
      Statement stmt = null;

      AgentIdDAO dao = null;
	  ResultSet rs = null;

	  try {
        dao = AgentIdDAO.getInstance();
        conn = dao.getConnection();
		// No parameters are bound because the record id is written into the query text as a long;
		// agent_recorsdFK and its id must be non-null, or a NullPointerException is thrown before
		// the query runs.
		stmt = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

//Keep all duplicate records
        rs = stmt.executeQuery("select AGENT1.TR_PROPERTIES.cpropname_name, AGENT1.TR_PROPERTY_NAMES.cpropname_desc, AGENT1.TR_PROPERTIES.cunit_name, AGENT1.TR_UNITS.cunit_desc, cproperty_value, cproperty_condition, cproperty_observeflag from AGENT1.TR_PROPERTIES, AGENT1.TR_PROPERTY_NAMES, AGENT1.TR_UNITS where nagentrec_id="+agent_recorsdFK.getNagentrec_id().longValue()+" and AGENT1.TR_PROPERTIES.cpropname_name=AGENT1.TR_PROPERTY_NAMES.cpropname_name and AGENT1.TR_PROPERTIES.cunit_name=AGENT1.TR_UNITS.cunit_name order by AGENT1.TR_PROPERTY_NAMES.cpropname_name");

        while(rs.next()) {
          // Column indexes 1 to 7 follow the select list: name, name description, unit, unit
          // description, value, condition, observe flag. Every bean shares the same agent record
          // reference as its foreign key.
          Tr_propertiesBean entityObj = new Tr_propertiesBean();
          entityObj.setTr_agent_recordsLocal(agent_recorsdFK); //FK
          entityObj.setCpropname_name(rs.getString(1));
          entityObj.setCpropname_desc(rs.getString(2));
          entityObj.setCunit_name(rs.getString(3));
          entityObj.setCunit_desc(rs.getString(4));
          entityObj.setCproperty_value(rs.getString(5));
          entityObj.setCproperty_condition(rs.getString(6));
          entityObj.setCproperty_observeflag(rs.getString(7));
          col.add(entityObj);
        }
		return col;
	  }
	  catch (SQLException e) {
		// The SQLException is kept as the cause here, while the value and condition finders below
		// pass on only its text.
		throw new EJBException(e);
	  }
	  finally {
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

	/**
	 * Loads the property named cpropname_name of one agent record, with both values bound to a
	 * prepared statement; only the first matching row is read.
	 */
	public Tr_propertiesLocal findByPrimaryKeyRef(Tr_agent_recordsLocal agent_recorsdFK, String cpropname_name) throws FinderException
	{
      Connection conn = null;
      PreparedStatement stmt = null;

      AgentIdDAO dao = null;
	  ResultSet rs = null;

	  try {
          dao = AgentIdDAO.getInstance();
          conn = dao.getConnection();
          stmt = conn.prepareStatement("select cunit_name, cproperty_value, cproperty_condition, cproperty_observeflag from AGENT1.TR_PROPERTIES where nagentrec_id=? and cpropname_name=?");
          stmt.setLong(1, agent_recorsdFK.getNagentrec_id().longValue());
          stmt.setString(2, cpropname_name);
          rs = stmt.executeQuery();
          // ObjectNotFoundException is a FinderException, not an SQLException, so it passes the
          // catch below and reaches the caller as is.
          if(!rs.next())
            throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_PROPERTIES");
          // Only the columns selected here are set; the name and unit descriptions that
          // findByTr_agent_recordsLocal fills in are not read by this finder.
          Tr_propertiesBean entityObj = new Tr_propertiesBean();
          entityObj.setTr_agent_recordsLocal(agent_recorsdFK); //FK
          entityObj.setCpropname_name(cpropname_name);  //PK
          entityObj.setCunit_name(rs.getString("cunit_name"));
          entityObj.setCproperty_value(rs.getString("cproperty_value"));
          entityObj.setCproperty_condition(rs.getString("cproperty_condition"));
          entityObj.setCproperty_observeflag(rs.getString("cproperty_observeflag"));
		  return entityObj;
	  }
	  catch (SQLException e) {
		throw new EJBException(e);
	  }
	  finally {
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

	/**
	 * Calls ejbCreate and then ejbPostCreate with the same arguments, in that order, and returns
	 * the bean; a CreateException from either propagates.
	 */
	public synchronized Tr_propertiesLocal create(Tr_agent_recordsLocal agent_recorsdFK, String cpropname_name, String cunit_name, String cunit_desc, String cproperty_value, String cproperty_condition, String cproperty_observeflag, String cpropname_desc) throws CreateException
    {
      Tr_propertiesBean entityObj = new Tr_propertiesBean();
      entityObj.ejbCreate(agent_recorsdFK, cpropname_name, cunit_name, cunit_desc, cproperty_value, cproperty_condition, cproperty_observeflag, cpropname_desc);
      entityObj.ejbPostCreate(agent_recorsdFK, cpropname_name, cunit_name, cunit_desc, cproperty_value, cproperty_condition, cproperty_observeflag, cpropname_desc);
      return entityObj;
	}

    /**
     * Works like the other create, but the foreign key is taken from the key: the agent record is
     * found by tr_propertiesPK.nagentrec_id through the home bound to Tr_agent_records.
     */
    public synchronized Tr_propertiesLocal create(Tr_propertiesPK tr_propertiesPK, String cunit_name, String cunit_desc, String cproperty_value, String cproperty_condition, String cproperty_observeflag, String cpropname_desc) throws CreateException
    {
      Tr_propertiesBean entityObj = new Tr_propertiesBean();
      try {
        Tr_agent_recordsLocalHome home = (Tr_agent_recordsLocalHome)JndiUtil.getEJBLocalHome("Tr_agent_records");
  	    // If the agent record cannot be found, its FinderException becomes a CreateException
  	    // carrying only its text, and ejbCreate is never reached.
  	    Tr_agent_recordsLocal agent_recorsdFK =  home.findByPrimaryKey(tr_propertiesPK.nagentrec_id);
        entityObj.ejbCreate(agent_recorsdFK, tr_propertiesPK.cpropname_name, cunit_name, cunit_desc, cproperty_value, cproperty_condition, cproperty_observeflag, cpropname_desc);
        entityObj.ejbPostCreate(agent_recorsdFK, tr_propertiesPK.cpropname_name, cunit_name, cunit_desc, cproperty_value, cproperty_condition, cproperty_observeflag, cpropname_desc);
        return entityObj;
      }
      catch (FinderException e) { throw new CreateException(e.toString()); }
	}

	/**
	 * Looks up the Tr_properties home through JNDI, finds the entity and calls its remove();
	 * primaryKey must be a Tr_propertiesPK or the cast throws ClassCastException, and a missing
	 * row surfaces as RemoveException.
	 */
	public synchronized void remove(Object primaryKey) throws RemoveException, EJBException
	{
        try {
            Tr_propertiesLocalHome entityObjHome = (Tr_propertiesLocalHome)JndiUtil.getEJBLocalHome("Tr_properties");
	        Tr_propertiesLocal entityObj = entityObjHome.findByPrimaryKey((Tr_propertiesPK)primaryKey);
	        entityObj.remove();
		}
		catch (FinderException e) { throw new RemoveException("Remove(), can't locate the record in AGENT1.TR_PROPERTIES. " + e.toString()); }
	}

    /**
     * Lists the distinct value, unit and unit description triples recorded under property names
     * containing cpropname_name, sorted by value, as SoapAgentPropertyValue objects; the Vector is
     * empty when nothing matches.
     */
    public Vector findValuesByPropertyNameAndObservable(String cpropname_name, boolean observable) {
      Connection conn = null;
      PreparedStatement stmt = null;
      AgentIdDAO dao = null;
      ResultSet rs = null;

      try {
          dao = AgentIdDAO.getInstance();
          conn = dao.getConnection();

          StringBuffer sb = new StringBuffer();
          // The two queries differ only in the observe-flag test: with observable true a row
          // counts only if its flag contains Y in either case, so Y, y or yes all pass. Both keep
          // only agent records whose id equals their own parent id.
          if (observable) {
            sb =  sb.append("select distinct AGENT1.TR_PROPERTIES.cproperty_value,  AGENT1.TR_PROPERTIES.cunit_name, AGENT1.TR_UNITS.cunit_desc ").
                  append(" from AGENT1.TR_PROPERTIES, AGENT1.TR_UNITS, AGENT1.TR_AGENT_RECORDS ").
                  append(" where AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_AGENT_RECORDS.nagentrec_parent_id ").
                  append(" and AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_PROPERTIES.nagentrec_id ").
                  append(" and AGENT1.TR_PROPERTIES.cpropname_name like ? ").
                  append(" and UPPER(AGENT1.TR_PROPERTIES.CPROPERTY_OBSERVEFLAG) like UPPER('%Y%') ").
                  append(" and AGENT1.TR_PROPERTIES.cunit_name=AGENT1.TR_UNITS.cunit_name ").
                  append(" order by AGENT1.TR_PROPERTIES.cproperty_value");
          }
          else {
            sb =  sb.append("select distinct AGENT1.TR_PROPERTIES.cproperty_value,  AGENT1.TR_PROPERTIES.cunit_name, AGENT1.TR_UNITS.cunit_desc ").
                  append(" from AGENT1.TR_PROPERTIES, AGENT1.TR_UNITS, AGENT1.TR_AGENT_RECORDS ").
                  append(" where AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_AGENT_RECORDS.nagentrec_parent_id ").
                  append(" and AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_PROPERTIES.nagentrec_id ").
                  append(" and AGENT1.TR_PROPERTIES.cpropname_name like ? ").
                  append(" and AGENT1.TR_PROPERTIES.cunit_name=AGENT1.TR_UNITS.cunit_name ").
                  append(" order by AGENT1.TR_PROPERTIES.cproperty_value");
          }

          stmt = conn.prepareStatement(sb.toString(), ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
          // Wrapping in % gives a substring match, so Temp finds both BodyTemp and Temperature; %
          // or _ inside the name also act as wildcards, and a null name becomes the search text
          // null.
          stmt.setString(1, "%" + cpropname_name + "%");
          rs = stmt.executeQuery();
          Vector vec = new Vector();
          while(rs.next()) {
            SoapAgentPropertyValue prop = new SoapAgentPropertyValue();
            prop.setCproperty_value(rs.getString(1));
            prop.setCunit_name(rs.getString(2));
            prop.setCunit_desc(rs.getString(3));
            vec.add(prop);
          }
  		  return vec;
      }
      catch (SQLException e) {
            throw new EJBException(e.toString());
      }
      finally {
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

    /**
     * Lists the distinct conditions of properties whose name contains cpropname_name and whose
     * value contains cproperty_value, sorted, as strings; observable and the parent-id test work
     * as in findValuesByPropertyNameAndObservable.
     */
    public Vector findConditionsByNameValueAndObservable(String cpropname_name, String cproperty_value, boolean observable) {
      Connection conn = null;
      PreparedStatement stmt = null;
      AgentIdDAO dao = null;
      ResultSet rs = null;

      try {
          dao = AgentIdDAO.getInstance();
          conn = dao.getConnection();
          StringBuffer sb = new StringBuffer();
          // TR_UNITS is not joined here, so rows whose unit has no matching unit row still
          // contribute their conditions.
          if(observable) {
            sb = sb.append("select distinct AGENT1.TR_PROPERTIES.cproperty_condition ").
                append(" from AGENT1.TR_PROPERTIES, AGENT1.TR_AGENT_RECORDS ").
                append(" where AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_AGENT_RECORDS.nagentrec_parent_id ").
                append(" and AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_PROPERTIES.nagentrec_id ").
                append(" and AGENT1.TR_PROPERTIES.cpropname_name like ? ").
                append(" and AGENT1.TR_PROPERTIES.cproperty_value like ? ").
                append(" and UPPER(AGENT1.TR_PROPERTIES.CPROPERTY_OBSERVEFLAG) like UPPER('%Y%') ").
                append(" order by AGENT1.TR_PROPERTIES.cproperty_condition");
          }
          else
            sb = sb.append("select distinct AGENT1.TR_PROPERTIES.cproperty_condition ").
                append(" from AGENT1.TR_PROPERTIES, AGENT1.TR_AGENT_RECORDS ").
                append(" where AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_AGENT_RECORDS.nagentrec_parent_id ").
                append(" and AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_PROPERTIES.nagentrec_id ").
                append(" and AGENT1.TR_PROPERTIES.cpropname_name like ? ").
                append(" and AGENT1.TR_PROPERTIES.cproperty_value like ? ").
                append(" order by AGENT1.TR_PROPERTIES.cproperty_condition");

          stmt = conn.prepareStatement(sb.toString(), ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
          stmt.setString(1, "%" + cpropname_name + "%");
          // The value is matched as a substring too, so 37 matches both 37.5 and 137.
          stmt.setString(2, "%" + cproperty_value + "%");
          rs = stmt.executeQuery();
          Vector vec = new Vector();
          while(rs.next()) {
            vec.add(rs.getString(1));
          }
  		  return vec;
      }
      catch (SQLException e) {
            throw new EJBException(e.toString());
      }
      finally {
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
