/*
 * Maps one row of AGENT1.TR_RESPONSE_CONDITIONS, keyed by the numeric nrespcond_id, onto an
 * object's fields using JDBC through AgentIdDAO. ejbCreate inserts all eight columns and
 * ejbFindByPrimaryKey loads the seven text columns for a key. One of them must run first, since
 * ejbStore and ejbRemove read the key from the field. Setters change only memory until ejbStore
 * rewrites the seven text columns. Each database method gets its own connection and returns it in
 * finally, where errors while closing are printed rather than thrown.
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

public class Tr_response_conditionsBean implements Tr_response_conditionsLocal
{
  /**
   * Primary key. Its longValue is bound directly, so it must be non-null when create, store or
   * remove runs.
   */
  private Long nrespcond_id;

  private String crespcond_time_of_day;

  private String crespcond_temp;

  private String crespcond_wind_speed;

  private String crespcond_amt_spilled;

  private String crespcond_spill_potential;

  private String crespcond_leak_location;

  private String crespcond_cloud_condition;

  private EntityContext context;

  public Tr_response_conditionsBean()
  {
  }

  /**
   * Assigns every field, then inserts them in column order; the key comes from the caller, not
   * from the database. Returns that key, and any row count other than one throws CreateException.
   */
  public Long ejbCreate(Long nrespcond_id, String crespcond_time_of_day, String crespcond_temp, String crespcond_wind_speed, String crespcond_amt_spilled, String crespcond_spill_potential, String crespcond_leak_location, String crespcond_cloud_condition)
    throws CreateException
  {
    this.nrespcond_id = nrespcond_id;
    this.crespcond_time_of_day = crespcond_time_of_day;
    this.crespcond_temp = crespcond_temp;
    this.crespcond_wind_speed = crespcond_wind_speed;
    this.crespcond_amt_spilled = crespcond_amt_spilled;
    this.crespcond_spill_potential = crespcond_spill_potential;
    this.crespcond_leak_location = crespcond_leak_location;
    this.crespcond_cloud_condition = crespcond_cloud_condition;

    Connection con = null;
    PreparedStatement ps = null;
    AgentIdDAO dao = null;

    try {
      dao = AgentIdDAO.getInstance();
      con = dao.getConnection();
      ps = con.prepareStatement("insert into AGENT1.TR_RESPONSE_CONDITIONS (nrespcond_id, crespcond_time_of_day, crespcond_temp, crespcond_wind_speed, crespcond_amt_spilled, crespcond_spill_potential, crespcond_leak_location, crespcond_cloud_condition) values (?,?,?,?,?,?,?,?)");

      // A null nrespcond_id throws NullPointerException here; that is not a SQLException, so it is
      // not turned into a CreateException.
      ps.setLong(1, this.nrespcond_id.longValue());
      ps.setString(2, this.crespcond_time_of_day);
      ps.setString(3, this.crespcond_temp);
      ps.setString(4, this.crespcond_wind_speed);
      ps.setString(5, this.crespcond_amt_spilled);
      ps.setString(6, this.crespcond_spill_potential);
      ps.setString(7, this.crespcond_leak_location);
      ps.setString(8, this.crespcond_cloud_condition);
      int i = ps.executeUpdate();

      if (i != 1) {
        throw new CreateException("Failed to add into AGENT1.TR_RESPONSE_CONDITIONS");
      }
      return this.nrespcond_id;
    } catch (SQLException se) {
      // SQL errors are rethrown as CreateException carrying only the SQLException text.
      throw new CreateException(se.toString());
    }
    finally
    {
      try
      {
        if (ps != null) dao.closeStatement(ps, "");
        if (con != null) dao.closeConnection(con);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void ejbPostCreate(Long nrespcond_id, String crespcond_time_of_day, String crespcond_temp, String crespcond_wind_speed, String crespcond_amt_spilled, String crespcond_spill_potential, String crespcond_leak_location, String crespcond_cloud_condition)
  {
  }

  /**
   * Stores the key first and then builds the query from the field with a plain Statement,
   * appending the key as text: a key of 42 gives "... where nrespcond_id=42". Long.toString
   * produces only digits and an optional minus sign.
   */
  public Long ejbFindByPrimaryKey(Long prim_key) throws FinderException {
    this.nrespcond_id = prim_key;
    Connection con = null;
    Statement stmt = null;
    AgentIdDAO dao = null;
    ResultSet rs = null;

    try {
      dao = AgentIdDAO.getInstance();
      con = dao.getConnection();
      // Forward-only, read-only result set. Only the first row is read.
      stmt = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

      // A null key fails at toString with NullPointerException after the connection and statement
      // were taken; the finally block still closes both.
      rs = stmt.executeQuery("select crespcond_time_of_day, crespcond_temp, crespcond_wind_speed, crespcond_amt_spilled, crespcond_spill_potential, crespcond_leak_location, crespcond_cloud_condition from AGENT1.TR_RESPONSE_CONDITIONS where nrespcond_id=" + nrespcond_id.toString());

      // Columns are read by position 1 to 7 in select-list order, so reordering the select list
      // means renumbering these reads.
      if (rs.next()) {
        this.crespcond_time_of_day = rs.getString(1);
        this.crespcond_temp = rs.getString(2);
        this.crespcond_wind_speed = rs.getString(3);
        this.crespcond_amt_spilled = rs.getString(4);
        this.crespcond_spill_potential = rs.getString(5);
        this.crespcond_leak_location = rs.getString(6);
        this.crespcond_cloud_condition = rs.getString(7);
      }
      else {
        // Not-found is a FinderException subtype and passes the SQLException handler unchanged.
        throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_RESPONSE_CONDITIONS");
      }
      return this.nrespcond_id;
    } catch (SQLException se) {
      throw new FinderException(se.toString());
    }
    finally
    {
      try {
        // Closes the result set first, then its statement, then the connection.
        if (rs != null) rs.close();
        if (stmt != null) dao.closeStatement(stmt, "");
        if (con != null) dao.closeConnection(con);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void remove() {
    ejbRemove();
  }

  public void ejbActivate()
  {
  }

  public void ejbLoad()
  {
  }

  public void ejbPassivate()
  {
  }

  /**
   * Deletes by the key field. When exactly one row is deleted every field, the key included, is
   * set to null, so a later store or remove on the same object throws NullPointerException at
   * longValue.
   */
  public void ejbRemove()
  {
    Connection con = null;
    PreparedStatement ps = null;
    AgentIdDAO dao = null;

    try {
      dao = AgentIdDAO.getInstance();
      con = dao.getConnection();
      ps = con.prepareStatement("delete from AGENT1.TR_RESPONSE_CONDITIONS where nrespcond_id=?");

      ps.setLong(1, this.nrespcond_id.longValue());
      int i = ps.executeUpdate();

      if (i != 1) {
        throw new EJBException("ejbRemove");
      }
      this.nrespcond_id = null;
      this.crespcond_time_of_day = null;
      this.crespcond_temp = null;
      this.crespcond_wind_speed = null;
      this.crespcond_amt_spilled = null;
      this.crespcond_spill_potential = null;
      this.crespcond_leak_location = null;
      this.crespcond_cloud_condition = null;
    } catch (SQLException se) {
      throw new EJBException(se.toString());
    }
    finally
    {
      try
      {
        if (ps != null) dao.closeStatement(ps, "");
        if (con != null) dao.closeConnection(con);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Rewrites the seven text columns of the row whose id equals the key field. Zero matched rows,
   * for example after the row was deleted, throws EJBException.
   */
  public void ejbStore()
  {
    Connection con = null;
    PreparedStatement ps = null;
    AgentIdDAO dao = null;

    try {
      dao = AgentIdDAO.getInstance();
      con = dao.getConnection();
      ps = con.prepareStatement("update AGENT1.TR_RESPONSE_CONDITIONS set crespcond_time_of_day=?, crespcond_temp=?, crespcond_wind_speed=?, crespcond_amt_spilled=?, crespcond_spill_potential=?, crespcond_leak_location=?, crespcond_cloud_condition=? where nrespcond_id=?");

      ps.setString(1, this.crespcond_time_of_day);
      ps.setString(2, this.crespcond_temp);
      ps.setString(3, this.crespcond_wind_speed);
      ps.setString(4, this.crespcond_amt_spilled);
      ps.setString(5, this.crespcond_spill_potential);
      ps.setString(6, this.crespcond_leak_location);
      ps.setString(7, this.crespcond_cloud_condition);
      // Parameter 8 is the WHERE key. The set calls must follow the placeholder order of the SQL
      // above.
      ps.setLong(8, this.nrespcond_id.longValue());
      int i = ps.executeUpdate();

      if (i != 1) {
        throw new EJBException("ejbStore");
      }
    } catch (SQLException se) {
      throw new EJBException(se.toString());
    }
    finally
    {
      try {
        if (ps != null) dao.closeStatement(ps, "");
        if (con != null) dao.closeConnection(con);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void setEntityContext(EntityContext context)
  {
    this.context = context;
  }

  public void unsetEntityContext() {
    this.context = null;
  }

  public Long getNrespcond_id() {
    return this.nrespcond_id;
  }
  public void setNrespcond_id(Long nrespcond_id) {
  }
  public String getCrespcond_time_of_day() {
    return this.crespcond_time_of_day;
  }
  public void setCrespcond_time_of_day(String crespcond_time_of_day) {
    this.crespcond_time_of_day = crespcond_time_of_day;
  }
  public String getCrespcond_temp() {
    return this.crespcond_temp;
  }
  public void setCrespcond_temp(String crespcond_temp) {
    this.crespcond_temp = crespcond_temp;
  }
  public String getCrespcond_wind_speed() {
    return this.crespcond_wind_speed;
  }
  public void setCrespcond_wind_speed(String crespcond_wind_speed) {
    this.crespcond_wind_speed = crespcond_wind_speed;
  }
  public String getCrespcond_amt_spilled() {
    return this.crespcond_amt_spilled;
  }
  public void setCrespcond_amt_spilled(String crespcond_amt_spilled) {
    this.crespcond_amt_spilled = crespcond_amt_spilled;
  }
  public String getCrespcond_spill_potential() {
    return this.crespcond_spill_potential;
  }
  public void setCrespcond_spill_potential(String crespcond_spill_potential) {
    this.crespcond_spill_potential = crespcond_spill_potential;
  }
  public String getCrespcond_leak_location() {
    return this.crespcond_leak_location;
  }
  public void setCrespcond_leak_location(String crespcond_leak_location) {
    this.crespcond_leak_location = crespcond_leak_location;
  }
  public String getCrespcond_cloud_condition() {
    return this.crespcond_cloud_condition;
  }
  public void setCrespcond_cloud_condition(String crespcond_cloud_condition) {
    this.crespcond_cloud_condition = crespcond_cloud_condition;
  }
}
