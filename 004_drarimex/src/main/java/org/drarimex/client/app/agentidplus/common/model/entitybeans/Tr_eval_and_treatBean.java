/*
 * Keeps one row of AGENT1.TR_EVAL_AND_TREAT in sync with an in-memory bean. The row is keyed by
 * the agent record's id and a medical-condition id. ejbCreate inserts the row and
 * ejbFindByPrimaryKey reads it back into the fields. The setters change those fields, ejbStore
 * writes them back and ejbRemove deletes the row. Every database method takes a connection from
 * the AgentIdDAO singleton and returns it in a finally block. Failures to close are printed, not
 * thrown. Only the eight ceval description columns and the two key columns reach the table; the
 * cmedcond and exposure-duration values live only in the bean.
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

public class Tr_eval_and_treatBean implements Tr_eval_and_treatLocal
{
	/**
	 * The parent agent record; its getNagentrec_id() supplies the first key column for every SQL
	 * statement, so it must be set before create, store, remove or getTr_eval_and_treatPK.
	 */
	private Tr_agent_recordsLocal tr_agent_recordsLocal;
	/**
	 * Second key column; together with the agent record id it identifies exactly one row.
	 */
	private Long nmedcond_id;
	/**
	 * The four medical-condition values below are held and exposed by getters and setters, but no
	 * SQL here reads or writes them.
	 */
	private String cmedcond_agent_state;
	private String cmedcond_exposure_amt;
	private String cmedcond_exposure_route;
	private Long nmedcond_exposure_duration;
	private String ceval_selfaid_desc;
	private String ceval_buddyaid_desc;
	private String ceval_triage_delayed_desc;
	private String ceval_triage_minimal_desc;
	private String ceval_triage_immediate_desc;
	private String ceval_triage_expectant_desc;
	private String ceval_scene_treat_desc;
	private String ceval_hospital_treat_desc;

	private EntityContext context;

	public Tr_eval_and_treatBean()
	{

	}

	/**
	 * Copies every argument into the fields first, so the bean holds them even though the insert
	 * writes only ten of them. It then inserts the row and returns the composite key. A row count
	 * other than 1 and any SQLException both surface as CreateException. A null ailocal, agent id
	 * or nmedcond_id fails with a NullPointerException when the parameters are bound.
	 */
	public Tr_eval_and_treatPK ejbCreate(Tr_agent_recordsLocal ailocal, Long nmedcond_id, String cmedcond_agent_state, String cmedcond_exposure_amt, String cmedcond_exposure_route, Long nmedcond_exposure_duration, String ceval_selfaid_desc, String ceval_buddyaid_desc, String ceval_triage_delayed_desc, String ceval_triage_minimal_desc, String ceval_triage_immediate_desc, String ceval_triage_expectant_desc, String ceval_scene_treat_desc, String ceval_hospital_treat_desc) throws CreateException
	{
		this.tr_agent_recordsLocal = ailocal;
		this.nmedcond_id = nmedcond_id;
		this.cmedcond_agent_state = cmedcond_agent_state;
		this.cmedcond_exposure_amt = cmedcond_exposure_amt;
		this.cmedcond_exposure_route = cmedcond_exposure_route;
		this.nmedcond_exposure_duration = nmedcond_exposure_duration;
		this.ceval_selfaid_desc = ceval_selfaid_desc;
		this.ceval_buddyaid_desc = ceval_buddyaid_desc;
		this.ceval_triage_delayed_desc = ceval_triage_delayed_desc;
		this.ceval_triage_minimal_desc = ceval_triage_minimal_desc;
		this.ceval_triage_immediate_desc = ceval_triage_immediate_desc;
		this.ceval_triage_expectant_desc = ceval_triage_expectant_desc;
		this.ceval_scene_treat_desc = ceval_scene_treat_desc;
		this.ceval_hospital_treat_desc = ceval_hospital_treat_desc;

		Connection con = null;
		PreparedStatement psmt = null;
		AgentIdDAO agentiddao = null;

		try
		{
			agentiddao = AgentIdDAO.getInstance();
			con = agentiddao.getConnection();

			// Column order here fixes the parameter indexes below: 1 and 2 are the key, 3 to 10
			// the descriptions.
			String sql = "insert into AGENT1.TR_EVAL_AND_TREAT (" + "nagentrec_id, nmedcond_id, ceval_selfaid_desc, ceval_buddyaid_desc, ceval_triage_delayed_desc, ceval_triage_minimal_desc, ceval_triage_immediate_desc, ceval_triage_expectant_desc, ceval_scene_treat_desc, ceval_hospital_treat_desc" + ") values (?,?,?,?,?,?,?,?,?,?)";

			psmt = con.prepareStatement(sql);

			psmt.setLong(1, tr_agent_recordsLocal.getNagentrec_id().longValue());
			psmt.setLong(2, nmedcond_id.longValue());
			psmt.setString(3, ceval_selfaid_desc);
			psmt.setString(4, ceval_buddyaid_desc);
			psmt.setString(5, ceval_triage_delayed_desc);
			psmt.setString(6, ceval_triage_minimal_desc);
			psmt.setString(7, ceval_triage_immediate_desc);
			psmt.setString(8, ceval_triage_expectant_desc);
			psmt.setString(9, ceval_scene_treat_desc);
			psmt.setString(10, ceval_hospital_treat_desc);

			if (psmt.executeUpdate() != 1)
			{
				throw new CreateException("Failed to add into AGENT1.TR_EVAL_AND_TREAT");
			}
			// The key is rebuilt from the agent record rather than from a field, matching how
			// ejbRemove and ejbStore bind it.
			return new Tr_eval_and_treatPK(tr_agent_recordsLocal.getNagentrec_id(), nmedcond_id);
		}
		catch (SQLException sqle)
		{
			throw new CreateException(sqle.toString());
		}
		finally
		{
			// Closing errors are only printed, so they never replace the result or the exception
			// already in flight.
			try
			{
				if (psmt != null)
				{
					agentiddao.closeStatement(psmt, "");
				}
				if (con != null)
				{
					agentiddao.closeConnection(con);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void ejbPostCreate(Tr_agent_recordsLocal ailocal, Long nmedcond_id, String cmedcond_agent_state, String cmedcond_exposure_amt, String cmedcond_exposure_route, Long nmedcond_exposure_duration, String ceval_selfaid_desc, String ceval_buddyaid_desc, String ceval_triage_delayed_desc, String ceval_triage_minimal_desc, String ceval_triage_immediate_desc, String ceval_triage_expectant_desc, String ceval_scene_treat_desc, String ceval_hospital_treat_desc)
	{
	}

	/**
	 * Resolves the parent agent record through JNDI before touching the table. A missing parent
	 * therefore fails here with that home's FinderException, outside the SQL try block. It then
	 * loads the eight description columns into the fields and returns the same key object it was
	 * given.
	 */
	public Tr_eval_and_treatPK ejbFindByPrimaryKey(Tr_eval_and_treatPK iPK) throws FinderException
	{
		Connection con = null;
		PreparedStatement psmt = null;
		AgentIdDAO agentiddao = null;
		ResultSet rs = null;

		Tr_agent_recordsLocalHome ailocalhome = (Tr_agent_recordsLocalHome) JndiUtil.getEJBLocalHome("Tr_agent_records");
		this.tr_agent_recordsLocal = ailocalhome.findByPrimaryKey(iPK.nagentrec_id);

		try
		{
			agentiddao = AgentIdDAO.getInstance();
			con = agentiddao.getConnection();

			String sql = "select " + "ceval_selfaid_desc, ceval_buddyaid_desc, ceval_triage_delayed_desc, ceval_triage_minimal_desc, ceval_triage_immediate_desc, ceval_triage_expectant_desc, ceval_scene_treat_desc, ceval_hospital_treat_desc" + " from AGENT1.TR_EVAL_AND_TREAT"
					+ " where nagentrec_id=? and nmedcond_id=?";

			psmt = con.prepareStatement(sql);
			psmt.setLong(1, iPK.nagentrec_id.longValue());
			psmt.setLong(2, iPK.nmedcond_id.longValue());

			rs = psmt.executeQuery();

			if (rs.next())
			{
				// nmedcond_id comes from the key, not the result set, because the query selects
				// only the description columns; the cmedcond fields stay as they were.
				this.nmedcond_id = iPK.nmedcond_id;
				this.ceval_selfaid_desc = rs.getString("ceval_selfaid_desc");
				this.ceval_buddyaid_desc = rs.getString("ceval_buddyaid_desc");
				this.ceval_triage_delayed_desc = rs.getString("ceval_triage_delayed_desc");
				this.ceval_triage_minimal_desc = rs.getString("ceval_triage_minimal_desc");
				this.ceval_triage_immediate_desc = rs.getString("ceval_triage_immediate_desc");
				this.ceval_triage_expectant_desc = rs.getString("ceval_triage_expectant_desc");
				this.ceval_scene_treat_desc = rs.getString("ceval_scene_treat_desc");
				this.ceval_hospital_treat_desc = rs.getString("ceval_hospital_treat_desc");
			}
			else
			{
				// ObjectNotFoundException is not a SQLException, so it passes the catch below
				// unchanged and reaches the caller after the finally block runs.
				throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_EVAL_AND_TREAT");
			}

			return iPK;
		}
		catch (SQLException sqle)
		{
			throw new FinderException(sqle.toString());
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
				}
				if (psmt != null)
				{
					agentiddao.closeStatement(psmt, "");
				}
				if (con != null)
				{
					agentiddao.closeConnection(con);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes straight away by calling ejbRemove on this instance, so the row and the cleared
	 * fields change in the same call.
	 */
	public void remove()
	{
		ejbRemove();
	}

	public void ejbActivate()
	{
	}

	/**
	 * Nothing is reloaded here; field values come only from ejbCreate, ejbFindByPrimaryKey or the
	 * setters.
	 */
	public void ejbLoad()
	{
	}

	public void ejbPassivate()
	{
	}

	/**
	 * Deletes by the current key; zero or several deleted rows raise EJBException, and on success
	 * the key and description fields are nulled so later store or key calls fail fast. The
	 * cmedcond fields are left as they are.
	 */
	public void ejbRemove()
	{
		Connection con = null;
		PreparedStatement psmt = null;
		AgentIdDAO agentiddao = null;

		try
		{
			agentiddao = AgentIdDAO.getInstance();
			con = agentiddao.getConnection();

			String sql = "delete from AGENT1.TR_EVAL_AND_TREAT where nagentrec_id=? and nmedcond_id=?";

			psmt = con.prepareStatement(sql);

			psmt.setLong(1, tr_agent_recordsLocal.getNagentrec_id().longValue());
			psmt.setLong(2, nmedcond_id.longValue());

			if (psmt.executeUpdate() != 1)
			{
				throw new EJBException("ejbRemove");
			}

			this.tr_agent_recordsLocal = null;
			this.nmedcond_id = null;
			this.ceval_selfaid_desc = null;
			this.ceval_buddyaid_desc = null;
			this.ceval_triage_delayed_desc = null;
			this.ceval_triage_minimal_desc = null;
			this.ceval_triage_immediate_desc = null;
			this.ceval_triage_expectant_desc = null;
			this.ceval_scene_treat_desc = null;
			this.ceval_hospital_treat_desc = null;
		}
		catch (SQLException sqle)
		{
			throw new EJBException(sqle.toString());
		}
		finally
		{
			try
			{
				if (psmt != null)
				{
					agentiddao.closeStatement(psmt, "");
				}
				if (con != null)
				{
					agentiddao.closeConnection(con);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void ejbStore()
	{
		Connection con = null;
		PreparedStatement psmt = null;
		AgentIdDAO agentiddao = null;

		try
		{
			agentiddao = AgentIdDAO.getInstance();
			con = agentiddao.getConnection();

			// Only the descriptions are updated; the key columns appear solely in the WHERE
			// clause, so changing nmedcond_id through its setter makes the next store target a
			// different row.
			String sql = "update AGENT1.TR_EVAL_AND_TREAT set " + "ceval_selfaid_desc=?, ceval_buddyaid_desc=?, ceval_triage_delayed_desc=?, ceval_triage_minimal_desc=?, ceval_triage_immediate_desc=?, ceval_triage_expectant_desc=?, ceval_scene_treat_desc=?, ceval_hospital_treat_desc=?" + " where nagentrec_id=? and nmedcond_id=?";

			psmt = con.prepareStatement(sql);

			psmt.setString(1, ceval_selfaid_desc);
			psmt.setString(2, ceval_buddyaid_desc);
			psmt.setString(3, ceval_triage_delayed_desc);
			psmt.setString(4, ceval_triage_minimal_desc);
			psmt.setString(5, ceval_triage_immediate_desc);
			psmt.setString(6, ceval_triage_expectant_desc);
			psmt.setString(7, ceval_scene_treat_desc);
			psmt.setString(8, ceval_hospital_treat_desc);
			// Indexes 9 and 10 bind the WHERE clause, after the eight SET values.
			psmt.setLong(9, tr_agent_recordsLocal.getNagentrec_id().longValue());
			psmt.setLong(10, nmedcond_id.longValue());

			// An update that matches no row, for example after the row was deleted elsewhere,
			// counts as a failure just like a matching error.
			if (psmt.executeUpdate() != 1)
			{
				throw new EJBException("ejbStore");
			}
		}
		catch (SQLException sqle)
		{
			throw new EJBException(sqle.toString());
		}
		finally
		{
			try
			{
				if (psmt != null)
				{
					agentiddao.closeStatement(psmt, "");
				}
				if (con != null)
				{
					agentiddao.closeConnection(con);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void setEntityContext(EntityContext ctx)
	{
		this.context = ctx;
	}

	public void unsetEntityContext()
	{
		this.context = null;
	}

	public Tr_agent_recordsLocal getTr_agent_recordsLocal()
	{
		return tr_agent_recordsLocal;
	}

	public void setTr_agent_recordsLocal(Tr_agent_recordsLocal aLocal)
	{
		this.tr_agent_recordsLocal = aLocal;
	}

	public Long getNmedcond_id()
	{
		return nmedcond_id;
	}

	public void setNmedcond_id(Long med_id)
	{
		this.nmedcond_id = med_id;
	}

	public String getCmedcond_agent_state()
	{
		return cmedcond_agent_state;
	}

	public void setCmedcond_agent_state(String aState)
	{
		this.cmedcond_agent_state = aState;
	}

	public String getCmedcond_exposure_amt()
	{
		return cmedcond_exposure_amt;
	}

	public void setCmedcond_exposure_amt(String exposureamt)
	{
		this.cmedcond_exposure_amt = exposureamt;
	}

	public String getCmedcond_exposure_route()
	{
		return cmedcond_exposure_route;
	}

	public void setCmedcond_exposure_route(String exposureroute)
	{
		this.cmedcond_exposure_route = exposureroute;
	}

	public Long getNmedcond_exposure_duration()
	{
		return nmedcond_exposure_duration;
	}

	public void setNmedcond_exposure_duration(Long duration)
	{
		this.nmedcond_exposure_duration = duration;
	}

	/**
	 * A new key object is built on each call from the live agent record and nmedcond_id, so it
	 * reflects any earlier setter calls.
	 */
	public Tr_eval_and_treatPK getTr_eval_and_treatPK()
	{
		return new Tr_eval_and_treatPK(tr_agent_recordsLocal.getNagentrec_id(), nmedcond_id);
	}

	public String getCeval_selfaid_desc()
	{
		return ceval_selfaid_desc;
	}

	public void setCeval_selfaid_desc(String aid)
	{
		this.ceval_selfaid_desc = aid;
	}

	public String getCeval_buddyaid_desc()
	{
		return ceval_buddyaid_desc;
	}

	public void setCeval_buddyaid_desc(String aid)
	{
		this.ceval_buddyaid_desc = aid;
	}

	public String getCeval_triage_delayed_desc()
	{
		return ceval_triage_delayed_desc;
	}

	public void setCeval_triage_delayed_desc(String triage)
	{
		this.ceval_triage_delayed_desc = triage;
	}

	public String getCeval_triage_minimal_desc()
	{
		return ceval_triage_minimal_desc;
	}

	public void setCeval_triage_minimal_desc(String triage)
	{
		this.ceval_triage_minimal_desc = triage;
	}

	public String getCeval_triage_immediate_desc()
	{
		return ceval_triage_immediate_desc;
	}

	public void setCeval_triage_immediate_desc(String triage)
	{
		this.ceval_triage_immediate_desc = triage;
	}

	public String getCeval_triage_expectant_desc()
	{
		return ceval_triage_expectant_desc;
	}

	public void setCeval_triage_expectant_desc(String triage)
	{
		this.ceval_triage_expectant_desc = triage;
	}

	public String getCeval_scene_treat_desc()
	{
		return ceval_scene_treat_desc;
	}

	public void setCeval_scene_treat_desc(String treat)
	{
		this.ceval_scene_treat_desc = treat;
	}

	public String getCeval_hospital_treat_desc()
	{
		return ceval_hospital_treat_desc;
	}

	public void setCeval_hospital_treat_desc(String treat)
	{
		this.ceval_hospital_treat_desc = treat;
	}
}
