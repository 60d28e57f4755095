/*
 * Maps one row of AGENT1.TR_PROPERTIES onto a bean whose key is a pair: the id of an agent record
 * plus a property name. The agent part is held as a Tr_agent_recordsLocal, and its
 * getNagentrec_id() supplies the first key column in every statement. ejbCreate inserts,
 * ejbFindByPrimaryKey resolves the agent record through JNDI and then loads the row, ejbStore
 * updates the non-key columns, and ejbRemove deletes. The two description fields live only on the
 * bean, because no statement reads or writes them.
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

public class Tr_propertiesBean implements Tr_propertiesLocal{

  /**
   * Stands for the first key column; reading it through getNagentrec_id() means a null reference
   * throws NullPointerException in create, store, remove and getTr_propertiesPK.
   */
  private Tr_agent_recordsLocal tr_agent_recordsLocal;
  private String cpropname_name;
  /**
   * Kept in memory only: not inserted, not loaded and not updated, so a found bean has null here
   * until a setter runs.
   */
  private String cpropname_desc;
  private String cunit_name;
  private String cunit_desc;
  private String cproperty_value;
  private String cproperty_condition;
  private String cproperty_observeflag;

  /**
   * Only stored and cleared by the context callbacks; no method here reads it.
   */
  private  EntityContext context;


  /**
   * Copies all eight arguments into the fields, then inserts six columns. It returns a key built
   * from the same agent id and property name only when exactly one row was inserted. SQLException
   * becomes CreateException with its text.
   */
  public Tr_propertiesPK ejbCreate(Tr_agent_recordsLocal tr_agent_recordsLocal, String cpropname_name, String cpropname_desc, String cunit_name, String cunit_desc, String cproperty_value, String cproperty_condition, String cproperty_observeflag) throws CreateException {
    this.tr_agent_recordsLocal = tr_agent_recordsLocal;
    this.cpropname_name = cpropname_name;
    this.cpropname_desc = cpropname_desc;
    this.cunit_name = cunit_name;
    this.cunit_desc = cunit_desc;
    this.cproperty_value = cproperty_value;
    this.cproperty_condition = cproperty_condition;
    this.cproperty_observeflag = cproperty_observeflag;

    Connection m_conn = null;
    PreparedStatement m_stmt = null;
    AgentIdDAO m_dao = null;

    try {
      m_dao = AgentIdDAO.getInstance();
      m_conn = m_dao.getConnection();

      // cpropname_desc and cunit_desc are absent from the column list, so the values passed for
      // them stay on this bean only.
      String insertStatement = "insert into AGENT1.TR_PROPERTIES (nagentrec_id, cpropname_name, cunit_name, cproperty_value, cproperty_condition, cproperty_observeflag) values (?,?,?,?,?,?)";
      m_stmt = m_conn.prepareStatement(insertStatement);

      m_stmt.setLong(1, this.tr_agent_recordsLocal.getNagentrec_id());
      m_stmt.setString(2, this.cpropname_name);
      m_stmt.setString(3, this.cunit_name);
      m_stmt.setString(4, this.cproperty_value);
      m_stmt.setString(5, this.cproperty_condition);
      m_stmt.setString(6, this.cproperty_observeflag);

      int count = m_stmt.executeUpdate();
      if (count != 1) {
        throw new CreateException("Failed to add into AGENT1.TR_PROPERTIES");
      }
      // A second getNagentrec_id() call builds the key, so the returned key matches the inserted
      // row only if the agent record reports the same id both times.
      return new Tr_propertiesPK(this.tr_agent_recordsLocal.getNagentrec_id(), this.cpropname_name);
    }
    catch(SQLException sqe) {
      throw new CreateException(sqe.toString());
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
   * Has no work to do because ejbCreate has already written the row.
   */
  public void ejbPostCreate(Tr_agent_recordsLocal tr_agent_recordsLocal, String cpropname_name, String cpropname_desc, String cunit_name, String cunit_desc, String cproperty_value, String cproperty_condition, String cproperty_observeflag) {
  }


  /**Loads the record with the given primary key into this bean.
   *@return the primary key
   */
  public Tr_propertiesPK ejbFindByPrimaryKey(Tr_propertiesPK key) throws FinderException {
    // The agent record is found before the try block, so a FinderException from that lookup leaves
    // before any connection is opened and the finally block does not run.
    this.tr_agent_recordsLocal = ( (Tr_agent_recordsLocalHome) JndiUtil.getEJBLocalHome("Tr_agent_records")).findByPrimaryKey(key.nagentrec_id);

    Connection m_conn = null;
    PreparedStatement m_stmt = null;
    AgentIdDAO m_dao = null;

    ResultSet m_rs = null;
    try	{
      m_dao = AgentIdDAO.getInstance();
      m_conn = m_dao.getConnection();

      StringBuffer query = new StringBuffer();

      query.append("select ")
      .append("cunit_name, ")
      .append("cproperty_value, ")
      .append("cproperty_condition, ")
      .append("cproperty_observeflag ")
      .append("from ")
      .append("AGENT1")
      .append(".TR_PROPERTIES where ")
      .append("nagentrec_id=? and cpropname_name=?");

      // Both key parts are bound as parameters, so the property name never enters the SQL text.
      m_stmt = m_conn.prepareStatement(query.toString());
      m_stmt.setLong(1, key.nagentrec_id);
      m_stmt.setString(2, key.cpropname_name);

      m_rs = m_stmt.executeQuery();
      if (m_rs.next()) {
        // The property name is not selected, so it comes from the key; the other columns are read
        // by label, not by position.
        this.cpropname_name = key.cpropname_name;
        this.cunit_name = m_rs.getString("cunit_name");
        this.cproperty_value = m_rs.getString("cproperty_value");
        this.cproperty_condition = m_rs.getString("cproperty_condition");
        this.cproperty_observeflag = m_rs.getString("cproperty_observeflag");
      }
      else {
        // A missing row leaves the agent reference set from the lookup above while the other
        // fields keep their earlier values.
        throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_PROPERTIES");
      }
      // Returns the caller's key object itself, not a copy.
      return key;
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

    ejbRemove();
  }

  public void ejbActivate() {
  }

  public void ejbLoad() {
  }

  public void ejbPassivate() {
  }

  /**
   * Deletes the row matching the current agent id and property name, and throws EJBException
   * unless exactly one row went away.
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
      .append(".TR_PROPERTIES where ")
      .append("nagentrec_id=? and cpropname_name=?");

      m_stmt = m_conn.prepareStatement(deleteStatement.toString());
      m_stmt.setLong(1, this.tr_agent_recordsLocal.getNagentrec_id());
      m_stmt.setString(2, this.cpropname_name);

      int count = m_stmt.executeUpdate();
      if (count != 1) {
        throw new EJBException("ejbRemove");
      }

      // All eight fields are cleared, descriptions included; getTr_propertiesPK or ejbStore on
      // this bean then throws NullPointerException.
      this.tr_agent_recordsLocal = null;
      this.cpropname_name = null;
      this.cunit_name = null;
      this.cpropname_desc = null;
      this.cunit_desc = null;
      this.cproperty_value = null;
      this.cproperty_condition = null;
      this.cproperty_observeflag = null;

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
   * The key columns are only in the where clause, so the key itself is never updated. After
   * setCpropname_name("b") on a bean loaded as "a", the update targets the "b" row; if none
   * exists, the count is 0 and EJBException is thrown.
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
      .append(".TR_PROPERTIES set ")
      .append("cunit_name=?, ")
      .append("cproperty_value=?, ")
      .append("cproperty_condition=?, ")
      .append("cproperty_observeflag=? ")
      .append("where ")
      .append("nagentrec_id=? and cpropname_name=?");

      m_stmt = m_conn.prepareStatement(updateStatement.toString());

      m_stmt.setString(1, this.cunit_name);
      m_stmt.setString(2, this.cproperty_value);
      m_stmt.setString(3, this.cproperty_condition);
      m_stmt.setString(4, this.cproperty_observeflag);
      m_stmt.setLong(5, this.tr_agent_recordsLocal.getNagentrec_id());
      m_stmt.setString(6, this.cpropname_name);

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

  public Tr_agent_recordsLocal getTr_agent_recordsLocal() {
    return this.tr_agent_recordsLocal;
  }

  public void setTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordsLocal) {
    this.tr_agent_recordsLocal = tr_agent_recordsLocal;
  }

  public String getCpropname_name() {
    return this.cpropname_name;
  }

  /**
   * Changes the second key part in memory, which redirects later ejbStore and ejbRemove calls to a
   * different row.
   */
  public void setCpropname_name(String cpropname_name) {
    this.cpropname_name = cpropname_name;
  }

  /**
   * Builds a new key on each call from the current agent id and property name.
   */
  public Tr_propertiesPK getTr_propertiesPK() {
    return new Tr_propertiesPK(this.tr_agent_recordsLocal.getNagentrec_id(), this.cpropname_name);
  }

  public String getCpropname_desc() {
    return this.cpropname_desc;
  }

  public void setCpropname_desc(String cpropname_desc) {
    this.cpropname_desc = cpropname_desc;
  }

  public String getCunit_name() {
    return this.cunit_name;
  }

  public void setCunit_name(String cunit_name) {
    this.cunit_name = cunit_name;
  }

  public String getCunit_desc() {
    return this.cunit_desc;
  }

  public void setCunit_desc(String cunit_desc) {
    this.cunit_desc = cunit_desc;
  }

  public String getCproperty_value() {
    return this.cproperty_value;
  }

  public void setCproperty_value(String cproperty_value) {
    this.cproperty_value = cproperty_value;
  }

  public String getCproperty_condition() {
    return this.cproperty_condition;
  }

  public void setCproperty_condition(String cproperty_condition) {
    this.cproperty_condition = cproperty_condition;
  }

  public String getCproperty_observeflag() {
    return this.cproperty_observeflag;
  }

  public void setCproperty_observeflag(String cproperty_observeflag) {
    this.cproperty_observeflag = cproperty_observeflag;
  }

}
