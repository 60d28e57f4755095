/*
 * Maps one row of AGENT1.TR_PROTECT_EQUIP, keyed by cprotequip_name, onto an object's fields using
 * JDBC through AgentIdDAO. ejbCreate inserts a row and ejbFindByPrimaryKey loads one, and one of
 * them must run first because ejbStore and ejbRemove use the stored name as their WHERE key.
 * Setters change only the fields in memory; the row changes only when ejbStore writes the four
 * non-key columns back. Each database method takes its own connection and prepared statement from
 * the DAO and returns both in its finally block.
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

public class Tr_protect_equipBean implements Tr_protect_equipLocal
{
  /**
   * Primary key, bound as the key in the select, update and delete statements.
   */
  private String cprotequip_name;

  private String cprotequip_level;

  /**
   * Written with setLong(longValue()), so it must be non-null whenever ejbCreate or ejbStore runs,
   * or a NullPointerException is thrown.
   */
  private Long nprotequip_life;

  private String cprotequip_url;

  private String cprotequip_desc;

  private EntityContext context;

  public Tr_protect_equipBean() {
  }

  /**
   * Fields are assigned before the insert, so if the insert fails the object still holds the given
   * values while no row exists. On success the name is returned as the key.
   */
  public String ejbCreate(String cprotequip_name, String cprotequip_level, Long nprotequip_life, String cprotequip_url, String cprotequip_desc) throws CreateException
  {
    this.cprotequip_name = cprotequip_name;
    this.cprotequip_level = cprotequip_level;
    this.nprotequip_life = nprotequip_life;
    this.cprotequip_url = cprotequip_url;
    this.cprotequip_desc = cprotequip_desc;

    Connection con = null;
    PreparedStatement ps = null;
    AgentIdDAO dao = null;

    try {
      dao = AgentIdDAO.getInstance();
      con = dao.getConnection();
      ps = con.prepareStatement("insert into AGENT1.TR_PROTECT_EQUIP (cprotequip_name, cprotequip_level, nprotequip_life, cprotequip_url, cprotequip_desc) values (?,?,?,?,?)");

      ps.setString(1, cprotequip_name);
      ps.setString(2, cprotequip_level);
      ps.setLong(3, nprotequip_life.longValue());
      ps.setString(4, cprotequip_url);
      ps.setString(5, cprotequip_desc);
      int i = ps.executeUpdate();

      // executeUpdate returns the number of rows inserted, and any count other than exactly one is
      // reported as a CreateException.
      if (i != 1) {
        throw new CreateException("Failed to add into AGENT1.TR_PROTECT_EQUIP");
      }
      return cprotequip_name;
    } catch (SQLException se) {
      // SQL errors are rethrown as CreateException carrying only the text of the SQLException.
      throw new CreateException(se.toString());
    }
    finally
    {
      // Closes the statement before its connection. A failure while closing is printed, not
      // thrown, so the method's return value or exception still reaches the caller.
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

  public void ejbPostCreate(String cprotequip_name, String cprotequip_level, Long nprotequip_life, String cprotequip_url, String cprotequip_desc) {
  }

  /**
   * Stores the key first because the query binds this.cprotequip_name. It then loads the other
   * four columns of the matching row into the fields and returns the same key.
   */
  public String ejbFindByPrimaryKey(String prim_key) throws FinderException {
    this.cprotequip_name = prim_key;
    Connection con = null;
    PreparedStatement ps = null;
    AgentIdDAO dao = null;
    ResultSet rs = null;

    try {
      dao = AgentIdDAO.getInstance();
      con = dao.getConnection();
      ps = con.prepareStatement("select cprotequip_level, nprotequip_life, cprotequip_url, cprotequip_desc from AGENT1.TR_PROTECT_EQUIP where cprotequip_name=?");

      ps.setString(1, cprotequip_name);
      rs = ps.executeQuery();
      if (rs.next()) {
        this.cprotequip_level = rs.getString("cprotequip_level");
        // getLong yields 0 for SQL NULL, so a NULL life column loads as Long 0, not null.
        this.nprotequip_life = new Long(rs.getLong("nprotequip_life"));
        this.cprotequip_url = rs.getString("cprotequip_url");
        this.cprotequip_desc = rs.getString("cprotequip_desc");
      }
      else
      {
        // ObjectNotFoundException is a FinderException subtype, not a SQLException, so it passes
        // the handler below and reaches the caller unchanged.
        throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_PROTECT_EQUIP");
      }
      return cprotequip_name;
    }
    catch (SQLException se) {
      throw new FinderException(se.toString());
    }
    finally
    {
      try {
        if (rs != null) rs.close();
        if (ps != null) dao.closeStatement(ps, "");
        if (con != null) dao.closeConnection(con);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Deletes the row at once through ejbRemove.
   */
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
   * Deletes the row with the current name. The fields are cleared only when exactly one row was
   * deleted; otherwise EJBException is thrown and the fields keep their values.
   */
  public void ejbRemove()
  {
    Connection con = null;
    PreparedStatement ps = null;
    AgentIdDAO dao = null;

    try {
      dao = AgentIdDAO.getInstance();
      con = dao.getConnection();
      ps = con.prepareStatement("delete from AGENT1.TR_PROTECT_EQUIP where cprotequip_name=?");

      ps.setString(1, this.cprotequip_name);
      int i = ps.executeUpdate();

      if (i != 1) {
        throw new EJBException("ejbRemove");
      }
      this.cprotequip_name = null;
      this.cprotequip_level = null;
      this.nprotequip_life = null;
      this.cprotequip_url = null;
      this.cprotequip_desc = null;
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
   * Writes the four non-key fields to the row with the current name. A count other than one, for
   * example zero when no row has that name, throws EJBException.
   */
  public void ejbStore()
  {
    Connection con = null;
    PreparedStatement ps = null;
    AgentIdDAO dao = null;

    try {
      dao = AgentIdDAO.getInstance();
      con = dao.getConnection();
      ps = con.prepareStatement("update AGENT1.TR_PROTECT_EQUIP set cprotequip_level=?, nprotequip_life=?, cprotequip_url=?, cprotequip_desc=? where cprotequip_name=?");

      ps.setString(1, this.cprotequip_level);
      ps.setLong(2, this.nprotequip_life.longValue());
      ps.setString(3, this.cprotequip_url);
      ps.setString(4, this.cprotequip_desc);
      ps.setString(5, this.cprotequip_name);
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

  public String getCprotequip_name() {
    return this.cprotequip_name;
  }
  public void setCprotequip_name(String cprotequip_name) {
  }
  public String getCprotequip_level() {
    return this.cprotequip_level;
  }
  public void setCprotequip_level(String cprotequip_level) {
    this.cprotequip_level = cprotequip_level;
  }
  public Long getNprotequip_life() {
    return this.nprotequip_life;
  }
  public void setNprotequip_life(Long nprotequip_life) {
    this.nprotequip_life = nprotequip_life;
  }
  public String getCprotequip_url() {
    return this.cprotequip_url;
  }
  public void setCprotequip_url(String cprotequip_url) {
    this.cprotequip_url = cprotequip_url;
  }
  public String getCprotequip_desc() {
    return this.cprotequip_desc;
  }
  public void setCprotequip_desc(String cprotequip_desc) {
    this.cprotequip_desc = cprotequip_desc;
  }
}
