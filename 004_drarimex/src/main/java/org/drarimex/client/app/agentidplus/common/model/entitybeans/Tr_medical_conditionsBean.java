/*
 * Maps one row of AGENT1.TR_MEDICAL_CONDITIONS onto a bean keyed by a Long id, using plain JDBC
 * through AgentIdDAO for every read and write. ejbCreate inserts a row, ejbFindByPrimaryKey fills
 * the fields from an existing row, ejbStore writes the four non-key fields back, and ejbRemove
 * deletes the row. All of these share the nmedcond_id field as the key. Each one opens its own
 * connection and statement and closes them in a finally block, with the statement closed before
 * the connection.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

public class Tr_medical_conditionsBean implements Tr_medical_conditionsLocal{

  /**
   * Primary key used in the where clause of every statement; ejbCreate and ejbFindByPrimaryKey set
   * it, and ejbRemove clears it.
   */
  private Long nmedcond_id;
  private String cmedcond_agent_state;
  private String cmedcond_exposure_amt;
  private String cmedcond_exposure_route;
  private Long nmedcond_exposure_duration;
  /**
   * Only stored and cleared by the context callbacks; no method here reads it.
   */
  private  EntityContext context;


  /**
   * Copies the arguments into the fields before touching the database, so the bean holds them even
   * if the insert fails. It returns the key only when exactly one row was inserted, and it turns
   * any SQLException into a CreateException carrying its text.
   */
  public Long ejbCreate(Long nmedcond_id, String cmedcond_agent_state, String cmedcond_exposure_amt, String cmedcond_exposure_route, Long nmedcond_exposure_duration) throws CreateException {

    this.nmedcond_id = nmedcond_id;
    this.cmedcond_agent_state = cmedcond_agent_state;
    this.cmedcond_exposure_amt = cmedcond_exposure_amt;
    this.cmedcond_exposure_route = cmedcond_exposure_route;
    this.nmedcond_exposure_duration = nmedcond_exposure_duration;

    Connection m_conn = null;
    PreparedStatement m_stmt = null;
    AgentIdDAO m_dao = null;

    try {
      m_dao = AgentIdDAO.getInstance();
      m_conn = m_dao.getConnection();

      String insertStatement = "insert into AGENT1.TR_MEDICAL_CONDITIONS (nmedcond_id, cmedcond_agent_state, cmedcond_exposure_amt, cmedcond_exposure_route, nmedcond_exposure_duration) values (?,?,?,?,?)";
      m_stmt = m_conn.prepareStatement(insertStatement);

      // A null id or duration throws NullPointerException from longValue(); only SQLException is
      // caught below, so it leaves the method unchanged after the finally block runs.
      m_stmt.setLong(1, this.nmedcond_id.longValue());
      m_stmt.setString(2, this.cmedcond_agent_state);
      m_stmt.setString(3, this.cmedcond_exposure_amt);
      m_stmt.setString(4, this.cmedcond_exposure_route);
      m_stmt.setLong(5, this.nmedcond_exposure_duration.longValue());

      int count = m_stmt.executeUpdate();
      // Any row count other than one is treated as a failed insert, even when the driver reports
      // no error.
      if (count != 1) {
        throw new CreateException("Failed to add into AGENT1.TR_MEDICAL_CONDITIONS");
      }
      return this.nmedcond_id;
    }
    catch(SQLException sqe) {
      throw new CreateException(sqe.toString());
    }
    finally {
      // Closing errors are printed and swallowed, so they cannot replace the result or the
      // exception already leaving the try block.
      try {
        if (m_stmt != null) {
          m_dao.closeStatement(m_stmt, "");
        }
        if (m_conn != null) {
          m_dao.closeConnection(m_conn);
        }
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Has no work to do because ejbCreate has already written the row.
   */
  public void ejbPostCreate(Long nmedcond_id, String cmedcond_agent_state, String cmedcond_exposure_amt, String cmedcond_exposure_route, Long nmedcond_exposure_duration) {
  }

  /**Loads the record with the given primary key into this bean.
   *@return the primary key
   */
  public Long ejbFindByPrimaryKey(Long nmedcond_id) throws FinderException {

    // The key is set before the lookup, so on a miss the bean keeps this key alongside whatever
    // field values it held before.
    this.nmedcond_id = nmedcond_id;

    Connection m_conn = null;
    Statement m_stmt = null;
    AgentIdDAO m_dao = null;

    ResultSet m_rs = null;
    try	{
      m_dao = AgentIdDAO.getInstance();
      m_conn = m_dao.getConnection();
      m_stmt = m_conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
      StringBuffer query = new StringBuffer();

      // The key goes into the SQL text as a number, which is why a plain Statement is used; key 42
      // gives "...where nmedcond_id=42".
      query.append("select ")
      .append("cmedcond_agent_state, ")
      .append("cmedcond_exposure_amt, ")
      .append("cmedcond_exposure_route, ")
      .append("nmedcond_exposure_duration ")
      .append("from ")
      .append("AGENT1")
      .append(".TR_MEDICAL_CONDITIONS where ")
      .append("nmedcond_id=")
      .append(this.nmedcond_id.longValue());

      m_rs = m_stmt.executeQuery(query.toString());
      if (m_rs.next()) {
        this.cmedcond_agent_state = m_rs.getString(1);
        this.cmedcond_exposure_amt = m_rs.getString(2);
        this.cmedcond_exposure_route = m_rs.getString(3);
        // getLong returns 0 for SQL NULL, so a NULL duration loads as Long 0 rather than null.
        this.nmedcond_exposure_duration = new Long(m_rs.getLong(4));
      }
      else {
        // ObjectNotFoundException is itself a FinderException and not an SQLException, so it
        // passes out as thrown.
        throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_MEDICAL_CONDITIONS");
      }
      return this.nmedcond_id;
    }

    catch(SQLException sqe) {
      throw new FinderException(sqe.toString());
    }

    finally {
      try {
        if (m_rs != null) m_rs.close();
        if (m_stmt != null) {
          m_dao.closeStatement(m_stmt, "");
        }
        if (m_conn != null) {
          m_dao.closeConnection(m_conn);
        }
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**Removes the record from the database table.
   */
  public void remove() {

    // Runs the delete directly through ejbRemove.
    ejbRemove();
  }

  public void ejbActivate() {
  }

  /**
   * Stays empty because fields are loaded only by ejbFindByPrimaryKey; ejbStore writes whatever
   * the setters last stored.
   */
  public void ejbLoad() {
  }

  public void ejbPassivate() {
  }

  /**
   * Deletes the row for the current key and throws EJBException unless exactly one row went away.
   */
  public void ejbRemove() {

    Connection m_conn = null;
    PreparedStatement m_stmt = null;
    AgentIdDAO m_dao = null;

    try {
      m_dao = AgentIdDAO.getInstance();
      m_conn = m_dao.getConnection();

      StringBuffer deleteStatement = new StringBuffer();

      deleteStatement.append("delete from ")
      .append("AGENT1")
      .append(".TR_MEDICAL_CONDITIONS where ")
      .append("nmedcond_id=?");

      m_stmt = m_conn.prepareStatement(deleteStatement.toString());
      m_stmt.setLong(1, this.nmedcond_id.longValue());

      int count = m_stmt.executeUpdate();
      if (count != 1) {
        throw new EJBException("ejbRemove");
      }

      // The fields are cleared only after a successful delete; a later ejbStore or ejbRemove on
      // this bean then throws NullPointerException from nmedcond_id.longValue().
      this.nmedcond_id = null;
      this.cmedcond_agent_state = null;
      this.cmedcond_exposure_amt = null;
      this.cmedcond_exposure_route = null;
      this.nmedcond_exposure_duration = null;

    }
    catch(SQLException sqe) {
      throw new EJBException(sqe.toString());
    }
    finally {
      try {
        if (m_stmt != null) {
          m_dao.closeStatement(m_stmt, "");
        }
        if (m_conn != null) {
          m_dao.closeConnection(m_conn);
        }
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }
  }


  /**
   * Writes the four non-key fields, matching on the key. If the row has been deleted elsewhere,
   * the count is 0 and the method throws EJBException("ejbStore"). A null duration throws
   * NullPointerException before the statement runs.
   */
  public void ejbStore() {

    Connection m_conn = null;
    PreparedStatement m_stmt = null;
    AgentIdDAO m_dao = null;

    try {
      m_dao = AgentIdDAO.getInstance();
      m_conn = m_dao.getConnection();

      StringBuffer updateStatement = new StringBuffer();

      updateStatement.append("update ")
      .append("AGENT1")
      .append(".TR_MEDICAL_CONDITIONS set ")
      .append("cmedcond_agent_state=?, ")
      .append("cmedcond_exposure_amt=?, ")
      .append("cmedcond_exposure_route=?, ")
      .append("nmedcond_exposure_duration=? ")
      .append("where ")
      .append("nmedcond_id=?");

      m_stmt = m_conn.prepareStatement(updateStatement.toString());

      m_stmt.setString(1, this.cmedcond_agent_state);
      m_stmt.setString(2, this.cmedcond_exposure_amt);
      m_stmt.setString(3, this.cmedcond_exposure_route);
      m_stmt.setLong(4, this.nmedcond_exposure_duration.longValue());
      m_stmt.setLong(5, this.nmedcond_id.longValue());

      int count = m_stmt.executeUpdate();
      if (count != 1) {
        throw new EJBException("ejbStore");
      }
    }
    catch(SQLException sqe) {
      throw new EJBException(sqe.toString());
    }
    finally {
      try {
        if (m_stmt != null) {
          m_dao.closeStatement(m_stmt, "");
        }
        if (m_conn != null) {
          m_dao.closeConnection(m_conn);
        }
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void setEntityContext(EntityContext context) {
    this.context = context;
  }

  public void unsetEntityContext() {
    this.context = null;
  }

  /**This retrieves primary key for this bean.
   */
  public Long getNmedcond_id() {
      return this.nmedcond_id;
  }

  /**The primary key cannot be changed; this does nothing.
   */
  public void setNmedcond_id(Long nmedcond_id){
  }

  public String getCmedcond_agent_state() {
    return this.cmedcond_agent_state;
  }

  public void setCmedcond_agent_state(String cmedcond_agent_state) {
    this.cmedcond_agent_state = cmedcond_agent_state;
  }

  public String getCmedcond_exposure_amt() {
    return this.cmedcond_exposure_amt;
  }

  public void setCmedcond_exposure_amt(String cmedcond_exposure_amt) {
    this.cmedcond_exposure_amt = cmedcond_exposure_amt;
  }

  public String getCmedcond_exposure_route() {
    return this.cmedcond_exposure_route;
  }

  public void setCmedcond_exposure_route(String cmedcond_exposure_route) {
    this.cmedcond_exposure_route = cmedcond_exposure_route;
  }

  public Long getNmedcond_exposure_duration() {
    return this.nmedcond_exposure_duration;
  }

  public void setNmedcond_exposure_duration(Long nmedcond_exposure_duration) {
    this.nmedcond_exposure_duration = nmedcond_exposure_duration;
  }

}
