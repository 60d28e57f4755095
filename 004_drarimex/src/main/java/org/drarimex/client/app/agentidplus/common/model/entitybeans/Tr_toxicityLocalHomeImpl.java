/*
 * Hand-written home for rows of AGENT1.TR_TOXICITY that returns Tr_toxicityBean instances directly
 * as the local objects. Finders either delegate to the bean's own ejbFindByPrimaryKey or run JDBC
 * queries through the AgentIdDAO singleton, filling new beans from the rows or from the arguments.
 * The create methods run ejbCreate and then ejbPostCreate on a fresh bean. Each JDBC method opens
 * its own connection and hands the statement and connection back to the DAO in a finally block, so
 * no connection is shared between calls. Removal goes through the JNDI-registered home to find the
 * row before calling remove on it.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

public class Tr_toxicityLocalHomeImpl implements Tr_toxicityLocalHome 
{
	/**
	 * Being synchronized, this runs one call at a time per home instance together with the other
	 * synchronized methods. The bean's finder fills its own fields, and any FinderException it
	 * raises passes through unchanged.
	 */
	public synchronized Tr_toxicityLocal findByPrimaryKey(Tr_toxicityPK key)
		throws FinderException
	{
		Tr_toxicityBean bean = new Tr_toxicityBean();
		bean.ejbFindByPrimaryKey(key);
		return bean;
	}

	/**
	 * Builds one bean per row of the given agent record, in the order the database returns the
	 * rows. An agent with no toxicity rows gives an empty collection, not an exception. Every bean
	 * shares the local reference passed in.
	 */
	public Collection findByTr_agent_recordsLocal(Tr_agent_recordsLocal local)
	{
		Collection result = new ArrayList();
		Connection conn = null;
		PreparedStatement stmt = null;
		AgentIdDAO dao = null;
		ResultSet rst = null;

		try
		{
			dao = AgentIdDAO.getInstance();
			conn = dao.getConnection();
			stmt = conn.prepareStatement("select ctox_dose_type, ctox_dose_value, ctox_route, "+
							"ctox_model, ctox_remarks from AGENT1.TR_TOXICITY where nagentrec_id=?");
			// The only filter is the parent's numeric id, so local must be non-null here.
			stmt.setLong(1, local.getNagentrec_id());
			rst = stmt.executeQuery();
			while (rst.next())
			{
				Tr_toxicityBean bean = new Tr_toxicityBean();
				bean.setTr_agent_recordsLocal(local);
				bean.setCtox_dose_type(rst.getString("ctox_dose_type"));
				bean.setCtox_dose_value(rst.getString("ctox_dose_value"));
				bean.setCtox_route(rst.getString("ctox_route"));
				bean.setCtox_model(rst.getString("ctox_model"));
				bean.setCtox_remarks(rst.getString("ctox_remarks"));
				result.add(bean);
			}
			return result;
		}
		catch(SQLException e)
		{
			// Wrapping in the unchecked EJBException keeps the method free of a throws clause, and
			// the finally block still closes the resources.
			throw new EJBException(e);
		}
		finally
		{
			// Close errors are only printed, so they never replace the returned collection or the
			// exception already in flight. Resources close in reverse order: result set, then
			// statement, then connection.
			try
			{
				if (rst != null) {
					rst.close();
				}
				if (stmt != null) {
					dao.closeStatement(stmt,"");
				}
				if (conn != null) {
					dao.closeConnection(conn);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

    /**
     * Checks that a row matching all six values exists. The bean is filled from the arguments, not
     * from the row, so only the existence of a match matters, and any further matching rows are
     * ignored.
     */
    public Tr_toxicityLocal findByPrimaryKeyRef(
			Tr_agent_recordsLocal nagentrec_id,
			String ctox_dose_type,
			String ctox_dose_value,
			String ctox_route,
			String ctox_model,
			String ctox_remarks)
		throws FinderException
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		AgentIdDAO dao = null;
		ResultSet rst = null;

		try
		{
			dao = AgentIdDAO.getInstance();
			conn = dao.getConnection();
			stmt = conn.prepareStatement("select * from AGENT1.TR_TOXICITY where "+
										 "nagentrec_id=? and "+
										 "ctox_dose_type=? and "+
										 "ctox_dose_value=? and "+
										 "ctox_route=? and "+
										 "ctox_model=? and "+
										 "ctox_remarks=?");
			stmt.setLong(1, nagentrec_id.getNagentrec_id());
			stmt.setString(2, ctox_dose_type);
			stmt.setString(3, ctox_dose_value);
			stmt.setString(4, ctox_route);
			stmt.setString(5, ctox_model);
			stmt.setString(6, ctox_remarks);
			rst = stmt.executeQuery();
			if (rst.next())
			{
				Tr_toxicityBean bean = new Tr_toxicityBean();
				bean.setTr_agent_recordsLocal(nagentrec_id);
				bean.setCtox_dose_type(ctox_dose_type);
				bean.setCtox_dose_value(ctox_dose_value);
				bean.setCtox_route(ctox_route);
				bean.setCtox_model(ctox_model);
				bean.setCtox_remarks(ctox_remarks);
				return bean;
			}
			else
			{
				// ObjectNotFoundException is a FinderException, so it fits the declared throws
				// clause.
				throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_TOXICITY");
			}
		}
		catch(SQLException e)
		{
			throw new EJBException(e);
		}
		finally
		{
			try
			{
				if (rst != null) {
					rst.close();
				}
				if (stmt != null) {
					dao.closeStatement(stmt,"");
				}
				if (conn != null) {
					dao.closeConnection(conn);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}	
	}

	/**
	 * Runs ejbCreate before ejbPostCreate on the same bean. A CreateException from either step
	 * stops the call, and no bean is returned.
	 */
	public synchronized Tr_toxicityLocal create(
			Tr_agent_recordsLocal nagentrec_id, 
			String ctox_dose_type, 
			String ctox_dose_value, 
			String ctox_route, 
			String ctox_model, 
			String ctox_remarks) 
		throws CreateException {
		Tr_toxicityBean bean = new Tr_toxicityBean();
		bean.ejbCreate(nagentrec_id, ctox_dose_type, ctox_dose_value, ctox_route, ctox_model, ctox_remarks);
		bean.ejbPostCreate(nagentrec_id, ctox_dose_type, ctox_dose_value, ctox_route, ctox_model, ctox_remarks);
		return bean;
	}

    /**
     * Rebuilds the parent agent reference from the key's numeric id through the home bound as
     * "Tr_agent_records", then creates the bean the way the six-argument overload does. If the
     * parent is missing, ejbCreate is never reached, and the finder error comes back as a
     * CreateException carrying its text.
     */
    public synchronized Tr_toxicityLocal create(Tr_toxicityPK key)
        throws CreateException
    {
        Tr_toxicityBean bean = new Tr_toxicityBean();
        try
        {
            Tr_agent_recordsLocalHome home = (Tr_agent_recordsLocalHome)JndiUtil.getEJBLocalHome("Tr_agent_records");
			Tr_agent_recordsLocal local = home.findByPrimaryKey(key.nagentrec_id);
            bean.ejbCreate(local,
                           key.ctox_dose_type,
                           key.ctox_dose_value,
                           key.ctox_route,
                           key.ctox_model,
                           key.ctox_remarks);
            bean.ejbPostCreate(local,
                               key.ctox_dose_type,
                               key.ctox_dose_value,
                               key.ctox_route,
                               key.ctox_model,
                               key.ctox_remarks);
            return bean;
        }
        catch(FinderException e)
        {
            throw new CreateException(e.toString());
        }
    }

	/**
	 * Looks the row up through the home bound as "Tr_toxicity" rather than through this instance.
	 * primaryKey must be a Tr_toxicityPK, or the cast throws ClassCastException. A missing row
	 * becomes a RemoveException with the finder message appended.
	 */
	public synchronized void remove(Object primaryKey)
		throws RemoveException, EJBException
	{
		try
		{
			Tr_toxicityLocalHome home = (Tr_toxicityLocalHome)
					JndiUtil.getEJBLocalHome("Tr_toxicity");
			Tr_toxicityLocal local = home.findByPrimaryKey((Tr_toxicityPK)primaryKey);
			local.remove();
		}
		catch (FinderException e)
		{
			throw new RemoveException("Remove(), can't locate the record in AGENT1.TR_TOXICITY. "+
										e.toString());
		}
	}

}
