/*
 * Holds one row of AGENT1.TR_PROPERTY_NAMES, a property name as key with its description, and maps
 * it to the database by hand. ejbCreate inserts the row, ejbFindByPrimaryKey fills this instance
 * from it, ejbStore writes the description back, and ejbRemove deletes the row and clears both
 * fields. Each of these takes its own connection from the AgentIdDAO singleton and closes
 * statement and connection in a finally block, printing any close failure. ejbLoad is empty, so
 * the description is read from the database only by the finder.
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

public class Tr_property_namesBean implements Tr_property_namesLocal {
	private String cpropname_name;
	private String cpropname_desc;

    private EntityContext context;

	/**
	 * Sets both fields first, then inserts the row and returns the name as key; an insert that
	 * does not affect exactly one row, or any SQLException, becomes a CreateException, and the
	 * fields stay set either way.
	 */
	public String ejbCreate(String cpropname_name,String cpropname_desc)
        throws CreateException {
      	this.cpropname_name = cpropname_name;
      	this.cpropname_desc	= cpropname_desc;

        Connection conn = null;
        PreparedStatement ps = null;
        AgentIdDAO dao = null;
  		try {
            dao = AgentIdDAO.getInstance();
            conn = dao.getConnection();
            ps = conn.prepareStatement("insert into AGENT1.TR_PROPERTY_NAMES (cpropname_name, cpropname_desc) values (?,?)");

            ps.setString(1, cpropname_name);
            ps.setString(2, cpropname_desc);
            if (ps.executeUpdate() != 1)
                throw new CreateException("Failed to add into AGENT1.TR_PROPERTY_NAMES");
            return cpropname_name;
        }
    	catch (SQLException e) {	throw new CreateException(e.toString()); }
    	finally {
                try {
                    if (ps != null)
                        dao.closeStatement(ps, "");
                    if (conn != null)
                        dao.closeConnection(conn);
    			}
    			catch (Exception e) {
                                    e.printStackTrace();
    			}
    	}
	}

	// Required method
	public void ejbPostCreate(String cpropname_name,String cpropname_desc){}

    /**
     * Takes cpropname_name as this instance's key before querying, then copies the description
     * from the first matching row; no row throws ObjectNotFoundException, which passes the
     * SQLException catch unchanged.
     */
    public String ejbFindByPrimaryKey(String cpropname_name)
    	   throws FinderException {
          this.cpropname_name = cpropname_name;
        Connection conn = null;
		PreparedStatement ps = null;
        AgentIdDAO dao = null;
		ResultSet rs = null;
		try {
			dao = AgentIdDAO.getInstance();
			conn = dao.getConnection();
			ps = conn.prepareStatement("select cpropname_desc from AGENT1.TR_PROPERTY_NAMES where cpropname_name=?");
			ps.setString(1, this.cpropname_name);
			rs = ps.executeQuery();
            if (!rs.next())
                throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_PROPERTY_NAMES");
            this.cpropname_desc = rs.getString("cpropname_desc");
			return this.cpropname_name;
		}
		catch (SQLException e) {
			throw new FinderException(e.toString());
		}
		finally {
            try {
				if (rs != null)
					rs.close();
				if (ps != null)
                    dao.closeStatement(ps, "");
				if (conn != null)
                    dao.closeConnection(conn);
			}
			catch (Exception e) {
                e.printStackTrace();
			}
		}
    }

	/**
	 * Deletes the row at once through ejbRemove.
	 */
	public void	remove() {
		ejbRemove();
	}

	public void	ejbActivate() {}
	public void	ejbLoad() {}
	public void ejbPassivate() {}
	/**
	 * Deletes the row for the current key; anything other than exactly one deleted row throws
	 * EJBException, and the fields are cleared only after a successful delete.
	 */
	public void	ejbRemove()
	{
        Connection conn = null;
        PreparedStatement ps = null;
        AgentIdDAO dao = null;
        try {
            dao = AgentIdDAO.getInstance();
            conn = dao.getConnection();
            ps = conn.prepareStatement("delete from AGENT1.TR_PROPERTY_NAMES where cpropname_name=?");
            ps.setString(1, this.cpropname_name);
            if (ps.executeUpdate() != 1)
                throw new EJBException("ejbRemove");
              this.cpropname_name = null;
              this.cpropname_desc = null;
        }
        catch (SQLException e) {
        	throw new EJBException(e.toString());
        }
        finally {
              try {
                if (ps != null)
                    dao.closeStatement(ps, "");
                if (conn != null)
                    dao.closeConnection(conn);
              }
              catch (Exception e) {
                    e.printStackTrace();
              }
        }
	}

	/**
	 * Writes only the description, keyed by the name, which the setter never changes; the update
	 * must touch exactly one row or EJBException is thrown.
	 */
	public void	ejbStore()
	{
        Connection conn = null;
        PreparedStatement ps = null;
        AgentIdDAO dao = null;
        try {
        	dao = AgentIdDAO.getInstance();
            conn = dao.getConnection();
            ps = conn.prepareStatement("update AGENT1.TR_PROPERTY_NAMES set cpropname_desc=? where cpropname_name=?");

            ps.setString(1, this.cpropname_desc);
            ps.setString(2, this.cpropname_name);
            if (ps.executeUpdate() != 1)
                throw new EJBException("ejbStore");
        }
        catch (SQLException e) {
        	throw new EJBException(e.toString());
    	}
        finally {
            try {
                if (ps != null)
                    dao.closeStatement(ps, "");
                if (conn != null)
                    dao.closeConnection(conn);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
		}
    }

        public void setEntityContext(EntityContext ctx){
            this.context = ctx;
        }

        public void unsetEntityContext(){
            this.context = null;
        }

	public String getCpropname_name() {
		return this.cpropname_name;
	}

    public void setCpropname_name(String cpropname_name) {
		// The primary key is not changed once set.
	}

	public String getCpropname_desc() {
		return this.cpropname_desc;
	}
	public void setCpropname_desc(String cpropname_desc) {
		this.cpropname_desc = cpropname_desc;
	}
}
