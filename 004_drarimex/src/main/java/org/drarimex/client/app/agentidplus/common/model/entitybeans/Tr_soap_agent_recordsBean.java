/*
 * Keeps one row of AGENT1.TR_SOAP_AGENT_RECORDS, a Long key and one text column, as in-memory
 * fields. Each database method takes a connection from the AgentIdDAO singleton and runs one
 * prepared statement. Methods that write also commit. Each hands the statement and connection back
 * to the DAO in finally. ejbCreate inserts the row and ejbFindByPrimaryKey reads it into the
 * fields. The setters change only the fields until ejbStore writes the text back, and ejbRemove
 * deletes the row and clears them. ejbLoad is empty, so nothing refreshes the fields after a find.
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

/**
 * Bean implementation class for Enterprise Bean: Tr_soap_agent_records
 */
public class Tr_soap_agent_recordsBean implements Tr_soap_agent_recordsLocal {


  /**
   * Key used in the where clause of ejbStore and ejbRemove, so it must be set before either of
   * them runs.
   */
  private Long nagentrec_id;
  private String csoap_agent_record;
  private EntityContext context;

  /**
   * ejbCreate
   */
  public Long ejbCreate(Long nagentrec_id, String csoap_agent_record) throws CreateException {
    // The fields are set before the insert, so they keep these values even when the insert fails.
    this.nagentrec_id = nagentrec_id;
    this.csoap_agent_record = csoap_agent_record;
    Connection con = null;
    PreparedStatement ps = null;
    AgentIdDAO dao = null;

    try {
      dao = AgentIdDAO.getInstance();
      con = dao.getConnection();
      ps = con.prepareStatement("insert into AGENT1.TR_SOAP_AGENT_RECORDS (nagentrec_id, csoap_agent_record) values (?,?)");
      ps.setLong(1, nagentrec_id.longValue());
      ps.setString(2, csoap_agent_record);
      // This CreateException is caught by the general catch below and rethrown as a new
      // CreateException whose message is its toString.
      if (ps.executeUpdate() != 1) {
        throw new CreateException("Failed to add into AGENT1.TR_SOAP_AGENT_RECORDS");
      }
      con.commit();
      return nagentrec_id;
    } catch (SQLException e) {
      e.printStackTrace();
      throw new CreateException(e.toString());
    } catch (Exception e) {
      e.printStackTrace();
      throw new CreateException(e.toString());
    } finally {
      // Cleanup errors are only printed, so they never replace the returned key or an exception
      // already thrown.
      try {
        if (ps != null) {
          dao.closeStatement(ps, "");
        }
        if (con != null) {
          dao.closeConnection(con);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }


  /** 
   * ejbPostCreate
   */
  public void ejbPostCreate(Long nagentrec_id, String csoap_agent_record) {
  }

  /**
   * ejbFindByPrimaryKey
   */
  public Long ejbFindByPrimaryKey(Long nagentrec_id) throws FinderException {
    this.nagentrec_id = nagentrec_id;
    Connection con = null;
    PreparedStatement ps = null;
    AgentIdDAO dao = null;
    ResultSet rs = null;
    try {
      dao = AgentIdDAO.getInstance();
      con = dao.getConnection();
      ps = con.prepareStatement("select csoap_agent_record from AGENT1.TR_SOAP_AGENT_RECORDS where nagentrec_id=?");
      ps.setLong(1, this.nagentrec_id.longValue());
      rs = ps.executeQuery();
      // Only the first matching row is read. ObjectNotFoundException is a FinderException and
      // leaves the method unchanged, since only SQLException is caught.
      if (rs.next()) {
        csoap_agent_record = rs.getString(1);
      } else {
        throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_SOAP_AGENT_RECORDS");
      }

      return nagentrec_id;


    } catch (SQLException e) {
      throw new FinderException(e.toString());
    } finally {
      try {
        if (rs != null) {
          rs.close();
        }
        if (ps != null) {
          dao.closeStatement(ps, "");
        }
        if (con != null) {
          dao.closeConnection(con);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * Deletes the row right away through ejbRemove.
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

  public void ejbRemove() {
    Connection con = null;
    PreparedStatement ps = null;
    AgentIdDAO dao = null;
    try {
      dao = AgentIdDAO.getInstance();
      con = dao.getConnection();
      ps = con.prepareStatement("delete from AGENT1.TR_SOAP_AGENT_RECORDS where nagentrec_id=?");
      ps.setLong(1, nagentrec_id.longValue());
      // Exactly one row must be deleted. Zero rows throws EJBException and leaves the fields set.
      if (ps.executeUpdate() != 1)
        throw new EJBException("ejbRemove");
      con.commit();
      // The fields are cleared only after the delete is committed.
      nagentrec_id = null;
      csoap_agent_record = null;
    } catch (SQLException e) {
      throw new EJBException(e.toString());
    } finally {
      try {
        if (ps != null) {
          dao.closeStatement(ps, "");
        }
        if (con != null) {
          dao.closeConnection(con);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }


  public void ejbStore() {
    Connection con = null;
    PreparedStatement ps = null;
    AgentIdDAO dao = null;
    try {
      dao = AgentIdDAO.getInstance();
      con = dao.getConnection();
      ps = con.prepareStatement("update AGENT1.TR_SOAP_AGENT_RECORDS  set csoap_agent_record=? where nagentrec_id=?");
      ps.setString(1, csoap_agent_record);
      ps.setLong(2, nagentrec_id.longValue());
      // A key with no row updates zero rows and throws EJBException, and nothing is committed.
      if (ps.executeUpdate() != 1) {
        throw new EJBException("ejbStore");
      }
      con.commit();
    } catch (SQLException e) {
      throw new EJBException(e.toString());
    } finally {
      try {
        if (ps != null) {
          dao.closeStatement(ps, "");
        }
        if (con != null) {
          dao.closeConnection(con);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void setEntityContext(EntityContext context) {
    this.context = context;
  }

  public void unsetEntityContext() {
    context = null;
  }


  public Long getNagentrec_id() {
    return this.nagentrec_id;
  }

  public String getCsoap_agent_record() {
    return this.csoap_agent_record;
  }

  /**
   * Changing the key only in memory makes later ejbStore and ejbRemove calls target the row with
   * the new key.
   */
  public void setNagentrec_id(Long arg1) {
    nagentrec_id = arg1;
  }

  public void setCsoap_agent_record(String arg1) {
    csoap_agent_record = arg1;
  }

}
