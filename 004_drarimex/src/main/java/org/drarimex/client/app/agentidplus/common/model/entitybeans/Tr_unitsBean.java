/*
 * Unit entity for AGENT1.TR_UNITS, keyed by cunit_name with a single cunit_desc column, and
 * serving as its own local object. ejbCreate inserts a row, ejbFindByPrimaryKey loads the
 * description, ejbStore writes it back and ejbRemove deletes the row, each on its own AgentIdDAO
 * connection. The two string fields are the bean's only data. A bean must be created or found
 * first, so that cunit_name holds the key used by the update and delete statements.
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

public class Tr_unitsBean implements Tr_unitsLocal {
	/**
	 * The fields are set before the insert, so the bean keeps the values even if the insert fails.
	 * The name is returned as the primary key, and any affected-row count other than one counts as
	 * a failure.
	 */
	public String ejbCreate(String cunit_name, String cunit_desc) throws CreateException {
		this.cunit_name = cunit_name;
		this.cunit_desc = cunit_desc;

		Connection conn = null;
		PreparedStatement stmt = null;
		AgentIdDAO dao = null;
		try {
			dao = AgentIdDAO.getInstance();
			conn = dao.getConnection();
			stmt =
					conn.prepareStatement(
					"insert into AGENT1.TR_UNITS (cunit_name, cunit_desc) values (?,?)");
			stmt.setString(1, cunit_name);
			stmt.setString(2, cunit_desc);
			int x = stmt.executeUpdate();
			if (x != 1) {
				throw new CreateException("Failed to add into AGENT1.TR_UNITS");
			}

			return cunit_name;
		} catch (SQLException e) {
			// SQL errors become a checked CreateException that carries only the SQLException's
			// text.
			throw new CreateException(e.toString());
		} finally {
			try {
				if (stmt != null) {
					dao.closeStatement(stmt, "");
				}
				if (conn != null) {
					dao.closeConnection(conn);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void ejbPostCreate(String cunit_name, String cunit_desc) {
	}

	/**
	 * Sets the key first, then loads cunit_desc from the row with that name. When no row matches,
	 * ObjectNotFoundException is thrown and the bean keeps the new key alongside its previous
	 * description.
	 */
	public String ejbFindByPrimaryKey(String key) throws FinderException {
		this.cunit_name = key;
		Connection conn = null;
		PreparedStatement stmt = null;
		AgentIdDAO dao = null;
		ResultSet rst = null;
		try {
			dao = AgentIdDAO.getInstance();
			conn = dao.getConnection();
			stmt = conn.prepareStatement("select cunit_desc from AGENT1.TR_UNITS where cunit_name=?");
			stmt.setString(1, cunit_name);
			rst = stmt.executeQuery();
			if (rst.next()) {
				cunit_desc = rst.getString("cunit_desc");
			} else {
				throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_UNITS");
			}
			return key;
		} catch (SQLException e) {
			throw new FinderException(e.toString());
		} finally {
			try {
				if (rst != null) {
					rst.close();
				}
				if (stmt != null) {
					dao.closeStatement(stmt, "");
				}
				if (conn != null) {
					dao.closeConnection(conn);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ## 有关 EJBObject 实体接口部分的方法 ##
	public void remove() {
		// With no container in between, removing the local object deletes the row at once through
		// ejbRemove.
		ejbRemove();
	}

	public void ejbActivate() {
	}

	public void ejbLoad() {
	}

	public void ejbPassivate() {
	}

	/**
	 * The delete must affect exactly one row. Zero or several affected rows raise EJBException and
	 * leave the fields set; the fields are cleared only after a successful delete.
	 */
	public void ejbRemove() {
		Connection conn = null;
		PreparedStatement stmt = null;
		AgentIdDAO dao = null;
		try {
			dao = AgentIdDAO.getInstance();
			conn = dao.getConnection();
			stmt = conn.prepareStatement("delete from AGENT1.TR_UNITS where cunit_name=?");
			stmt.setString(1, cunit_name);
			int x = stmt.executeUpdate();
			if (x != 1) {
				throw new EJBException("ejbRemove");
			}
			cunit_name = null;
			cunit_desc = null;
		} catch (SQLException e) {
			throw new EJBException(e.toString());
		} finally {
			try {
				if (stmt != null) {
					dao.closeStatement(stmt, "");
				}
				if (conn != null) {
					dao.closeConnection(conn);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes cunit_desc back for the current name, which serves only as the match condition and is
	 * never changed. Any affected-row count other than one raises EJBException.
	 */
	public void ejbStore() {
		Connection conn = null;
		PreparedStatement stmt = null;
		AgentIdDAO dao = null;
		try {
			dao = AgentIdDAO.getInstance();
			conn = dao.getConnection();
			stmt = conn.prepareStatement("update AGENT1.TR_UNITS set cunit_desc=? where cunit_name=?");
			stmt.setString(1, cunit_desc);
			stmt.setString(2, cunit_name);
			int x = stmt.executeUpdate();
			if (x != 1) {
				throw new EJBException("ejbStore");
			}
		} catch (SQLException e) {
			throw new EJBException(e.toString());
		} finally {
			try {
				if (stmt != null) {
					dao.closeStatement(stmt, "");
				}
				if (conn != null) {
					dao.closeConnection(conn);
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
		this.context = null;
	}

	// Getter, Setter
	public String getCunit_name() {
		return cunit_name;
	}

	public void setCunit_name(String cunit_name) {
	}

	public String getCunit_desc() {
		return cunit_desc;
	}

	public void setCunit_desc(String cunit_desc) {
		this.cunit_desc = cunit_desc;
	}

	private String cunit_name;
	private String cunit_desc;
	private EntityContext context;
}
