/*
 * Keeps one row of AGENT1.TR_SYMPTOM_NAMES, keyed by the name string and holding a description, as
 * in-memory fields. Each database method takes a connection from the AgentIdDAO singleton and runs
 * one prepared statement. It then hands the statement and connection back to the DAO in finally.
 * None of the writes calls commit, so when they take effect depends on the connection the DAO
 * hands out. ejbCreate and ejbFindByPrimaryKey fill the fields, and setCsympname_desc changes the
 * description in memory until ejbStore writes it. ejbRemove deletes the row.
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
 * Bean implementation class for Enterprise Bean: Tr_symptom_names
 */
public class Tr_symptom_namesBean implements Tr_symptom_namesLocal {
  private String csympname_name;
  private String csympname_desc;
  private EntityContext context;

  /**
   * ejbCreate
   */
  public String ejbCreate(String csympname_name, String csympname_desc) throws CreateException {
    // The fields are assigned before the insert and keep these values even if the insert fails.
    this.csympname_name = csympname_name;
    this.csympname_desc = csympname_desc;
    Connection con = null;
    PreparedStatement ps = null;
    AgentIdDAO dao = null;

    try {
      dao = AgentIdDAO.getInstance();
      con = dao.getConnection();
      ps = con.prepareStatement("insert into AGENT1.TR_SYMPTOM_NAMES (csympname_name, csympname_desc) values (?,?)");
      ps.setString(1, csympname_name);
      ps.setString(2, csympname_desc);
      // Only SQLException is caught below, so this CreateException reaches the caller with its own
      // message.
      if (ps.executeUpdate() != 1) {
        throw new CreateException("Failed to add into AGENT1.TR_SYMPTOM_NAMES");
      }
      return csympname_name;
    } catch (SQLException e) {
      throw new CreateException(e.toString());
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

  /**
   * Empty. The home calls it right after ejbCreate.
   */
  public void ejbPostCreate(String csympname_name, String csympname_desc) {
  }

  /**
   * ejbFindByPrimaryKey
   */
  public String ejbFindByPrimaryKey(String csympname_name) throws FinderException {
    this.csympname_name = csympname_name;
    Connection con = null;
    PreparedStatement ps = null;
    AgentIdDAO dao = null;
    ResultSet rs = null;
    try {
      dao = AgentIdDAO.getInstance();
      con = dao.getConnection();
      ps = con.prepareStatement("select csympname_desc from AGENT1.TR_SYMPTOM_NAMES where csympname_name=?");
      ps.setString(1, this.csympname_name);
      rs = ps.executeQuery();
      if (rs.next()) {
        // Reads the description by column name, and only the first matching row is used.
        csympname_desc = rs.getString("csympname_desc");
      } else {
        // ObjectNotFoundException is a FinderException and is not caught here, so it reaches the
        // caller as is.
        throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_SYMPTOM_NAMES");
      }
      return csympname_name;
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

  public void remove() {
    ejbRemove();
  }

  public void ejbActivate() {
  	
  }

  /**
   * Empty, so the fields reflect only the last create or find plus any later setter calls.
   */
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
      ps = con.prepareStatement("delete from AGENT1.TR_SYMPTOM_NAMES where csympname_name=?");
      ps.setString(1, csympname_name);
      // Zero deleted rows throws EJBException and leaves the fields unchanged. They are cleared
      // only after exactly one row is deleted.
      if (ps.executeUpdate() != 1)
        throw new EJBException("ejbRemove");
      csympname_name = null;
      csympname_desc = null;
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
      // Only the description is written. The name is the key that selects the row.
      ps = con.prepareStatement("update AGENT1.TR_SYMPTOM_NAMES set csympname_desc=? where csympname_name=?");
      ps.setString(1, csympname_desc);
      ps.setString(2, csympname_name);
      if (ps.executeUpdate() != 1) {
        throw new EJBException("ejbStore");
      }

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


  public String getCsympname_name() {
    return this.csympname_name;
  }

  /**
   * Leaves the key unchanged. Only ejbCreate and ejbFindByPrimaryKey set it.
   */
  public void setCsympname_name(String csympname_name) {
  }

  public String getCsympname_desc() {
    return this.csympname_desc;

  }

  public void setCsympname_desc(String csympname_desc) {
    this.csympname_desc = csympname_desc;
  }
}
