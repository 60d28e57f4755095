/*
 * Maps one row of AGENT1.TR_SYMPTOMS, keyed by an agent record id and a symptom name, onto an
 * entity bean whose fields mirror the row's columns. ejbCreate inserts the row,
 * ejbFindByPrimaryKey fills the fields from it, ejbStore writes the four non-key attributes back
 * and ejbRemove deletes it. Each of these borrows a connection from the AgentIdDAO singleton and
 * hands it back in a finally block. The agent record reference and the symptom name together form
 * the key used by every statement, so both must be set before ejbStore, ejbRemove or
 * getTr_symptomsPK runs.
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

public class Tr_symptomsBean implements Tr_symptomsLocal
{
	/**
	 * Parent agent record; only its getNagentrec_id value reaches the database, as the first key
	 * column.
	 */
	private Tr_agent_recordsLocal tr_agent_recordsLocal;
	/**
	 * Second key column, matched exactly in every where clause.
	 */
	private String csympname_name;
	/**
	 * The insert, update and single-row select all leave the description out, so apart from
	 * ejbCreate's argument and the setter it is filled only by the home's join with
	 * TR_SYMPTOM_NAMES.
	 */
	private String csympname_desc;
	private String csymptom_agent_state;
	private String csymptom_entry_route;
	private String csymptom_severity;
	private String csymptom_observeflag;
	private EntityContext context;
	
	/**
	 * Copies every argument into the fields first, then inserts six columns and builds the
	 * returned key from the parent's id and the name. A row count other than one becomes a
	 * CreateException, and an SQLException is rethrown as a CreateException carrying its text.
	 */
	public Tr_symptomsPK ejbCreate(Tr_agent_recordsLocal tr_agent_recordsLocal, String csympname_name, String csympname_desc, String csymptom_agent_state, String csymptom_entry_route, String csymptom_severity, String csymptom_observeflag) throws CreateException
	{
		this.tr_agent_recordsLocal = tr_agent_recordsLocal;
        this.csympname_name = csympname_name;
        this.csympname_desc = csympname_desc;
        this.csymptom_agent_state = csymptom_agent_state;
        this.csymptom_entry_route = csymptom_entry_route;
        this.csymptom_severity = csymptom_severity;
        this.csymptom_observeflag = csymptom_observeflag;
		Connection con=null;
		PreparedStatement ps=null;
		AgentIdDAO aidc=null;
		try{
			aidc = AgentIdDAO.getInstance();
			con=aidc.getConnection();
			ps=con.prepareStatement("insert into AGENT1.TR_SYMPTOMS "+
					"(nagentrec_id, csympname_name, csymptom_agent_state, "+
					"csymptom_entry_route, csymptom_severity, csymptom_observeflag) "+
					"values (?,?,?,?,?,?)");
			ps.setLong(1,this.tr_agent_recordsLocal.getNagentrec_id().longValue());
			ps.setString(2,this.csympname_name);
			ps.setString(3,this.csymptom_agent_state);
			ps.setString(4,this.csymptom_entry_route);
			ps.setString(5,this.csymptom_severity);
			ps.setString(6,this.csymptom_observeflag);
			if(!(ps.executeUpdate()==1))
				throw new CreateException("Failed to add into AGENT1.TR_SYMPTOMS");
			else{
				return new Tr_symptomsPK(this.tr_agent_recordsLocal.getNagentrec_id(),csympname_name);
			}		
		}
		catch(SQLException se){
			throw new CreateException(se.toString());

		}//end of sqlexception
		finally {
			// Close failures are only printed, so they never replace the result or the exception
			// from the try block.
			try{
				if(ps!=null)
					aidc.closeStatement(ps,"");
				if(con!=null)
					aidc.closeConnection(con);
			}
			catch(Exception e){
				
				e.printStackTrace();
			}
		}
	
	}
	/**
	 * Empty: no relationship or other work follows the insert.
	 */
	public void ejbPostCreate(Tr_agent_recordsLocal tr_agent_recordsLocal, String csympname_name, String csympname_desc, String csymptom_agent_state, String csymptom_entry_route, String csymptom_severity, String csymptom_observeflag)
	{}
	
	/**
	 * Resolves the parent record through the Tr_agent_records home before querying, so a missing
	 * parent fails with that home's FinderException before any SQL runs. On a hit the four
	 * attributes are copied in and the given key is returned unchanged; no row gives
	 * ObjectNotFoundException.
	 */
	public Tr_symptomsPK ejbFindByPrimaryKey(Tr_symptomsPK tr_symptomspk) throws FinderException
	{
		tr_agent_recordsLocal = ((Tr_agent_recordsLocalHome)JndiUtil.getEJBLocalHome("Tr_agent_records")).findByPrimaryKey( tr_symptomspk.nagentrec_id );
		this.csympname_name = tr_symptomspk.csympname_name;
		
		Connection con = null;
		PreparedStatement ps=null;
		AgentIdDAO aidc=null;
		ResultSet rs = null;
		
		try{
			aidc = AgentIdDAO.getInstance();
			con=aidc.getConnection();
			ps=con.prepareStatement("select csymptom_agent_state, csymptom_entry_route, csymptom_severity, csymptom_observeflag from AGENT1.TR_SYMPTOMS where nagentrec_id=? and csympname_name=?");
			ps.setLong(1,tr_symptomspk.nagentrec_id.longValue());
			ps.setString(2,tr_symptomspk.csympname_name);
			rs = ps.executeQuery();
			
			if(rs.next())
			{
				csymptom_agent_state = rs.getString("csymptom_agent_state");
				csymptom_entry_route = rs.getString("csymptom_entry_route");
				csymptom_severity = rs.getString("csymptom_severity");
				csymptom_observeflag = rs.getString("csymptom_observeflag");
			}
			else
				throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_SYMPTOMS");
		}
		catch(SQLException se){
			throw new FinderException(se.toString());
		}//end of catch
		finally {	
			try{
				if(rs!=null)
					rs.close();
				if(ps!=null)
					aidc.closeStatement(ps,"");
				if(con!=null)
					aidc.closeConnection(con);			
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		return tr_symptomspk;

	}
	
	/**
	 * Deletes the row at once through ejbRemove, with no container step in between.
	 */
	public void remove()
	{
		ejbRemove();
	}
	public void ejbActivate() 
	{ 
 	}
      
	/**
	 * Empty: field values come only from the finders and are never re-read here.
	 */
	public void ejbLoad() 
	{
 	}
	
	public void ejbPassivate()
    
	{
 	}
	
	/**
	 * Deletes by the current key. Exactly one deleted row clears the key and the four attribute
	 * fields, while zero or several rows throw EJBException("ejbRemove").
	 */
	public void ejbRemove()
	{
		Connection con=null;
		PreparedStatement ps=null;
		AgentIdDAO aidc=null;
		try{
			aidc = AgentIdDAO.getInstance();
			con=aidc.getConnection();
			ps=con.prepareStatement("delete from AGENT1.TR_SYMPTOMS where nagentrec_id=? and csympname_name=?");
			ps.setLong(1,tr_agent_recordsLocal.getNagentrec_id().longValue());
			ps.setString(2,csympname_name);
			if(ps.executeUpdate()==1)
				{
				   tr_agent_recordsLocal=null;
				   csympname_name=null;
                   csymptom_agent_state=null;
				   csymptom_entry_route=null;
				   csymptom_severity=null;
				   csymptom_observeflag=null;
				   }
			else
				throw new EJBException("ejbRemove");
		}
		catch(SQLException se){
			throw new EJBException(se.toString());

		}//end of sqlexception
		finally {
			try{
				if(ps!=null)
					aidc.closeStatement(ps,"");
				if(con!=null)
					aidc.closeConnection(con);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}


	}
      
	/**
	 * Writes only the four attribute columns; the key columns appear just in the where clause.
	 * Changing the name or parent in memory therefore makes this target a different row, and a
	 * count other than one throws EJBException.
	 */
	public void ejbStore()
	{
		Connection con=null;
		PreparedStatement ps=null;
		AgentIdDAO aidc=null;
		try{
			aidc = AgentIdDAO.getInstance();
			con=aidc.getConnection();
			ps=con.prepareStatement("update AGENT1.TR_SYMPTOMS set "+
					"csymptom_agent_state=?,"+
					" csymptom_entry_route=?, csymptom_severity=?, "+ 
					"csymptom_observeflag=? where nagentrec_id=? and csympname_name=?");
			ps.setString(1,csymptom_agent_state);
			ps.setString(2,csymptom_entry_route);
			ps.setString(3,csymptom_severity);
			ps.setString(4,csymptom_observeflag);
			ps.setLong(5,tr_agent_recordsLocal.getNagentrec_id().longValue());
			ps.setString(6,csympname_name);
			if(!(ps.executeUpdate()==1))
				throw new EJBException("ejbStore");
		}
		catch(SQLException se){
			throw new EJBException(se.toString());

		}//end of sqlexception
		finally {
			try{
				if(ps!=null)
					aidc.closeStatement(ps,"");
				if(con!=null)
					aidc.closeConnection(con);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}


	}
	
	public void setEntityContext(EntityContext entitycontext) 
	{
        context = entitycontext;
    }
    public void unsetEntityContext() 
    { 
    	context = null;
	}

	public Tr_agent_recordsLocal getTr_agent_recordsLocal() 
	{
		return tr_agent_recordsLocal;
	}
	/**
	 * Changes only the in-memory reference; nothing is written until ejbCreate or ejbStore uses
	 * it.
	 */
	public void setTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordsLocal) 
	{
		this.tr_agent_recordsLocal =  tr_agent_recordsLocal;
	}
	public String getCsympname_name() 
	{
		return csympname_name;
	}
	public void setCsympname_name(String csympname_name) 
	{
		this.csympname_name =  csympname_name;
	}

	/**
	 * Builds a new key on each call; parent id 42 and name "fever" give a key equal to any other
	 * key holding 42 and "fever".
	 */
	public Tr_symptomsPK getTr_symptomsPK() 
	{
		return new Tr_symptomsPK(tr_agent_recordsLocal.getNagentrec_id(),csympname_name);
	}

	public String getCsympname_desc() 
	{
		return csympname_desc;
	}
	public void setCsympname_desc(String csympname_desc) 
	{
		this.csympname_desc =  csympname_desc;
	}

	public String getCsymptom_agent_state() 
	{
		return csymptom_agent_state;
	}
	public void setCsymptom_agent_state(String csymptom_agent_state) 
	{
		this.csymptom_agent_state =  csymptom_agent_state;
	}

	public String getCsymptom_entry_route() 
	{
		return csymptom_entry_route;
	}
	public void setCsymptom_entry_route(String csymptom_entry_route) 
	{
		this.csymptom_entry_route =  csymptom_entry_route;
	}

	public String getCsymptom_severity() 
	{
		return csymptom_severity;
	}
	public void setCsymptom_severity(String csymptom_severity) 
	{
		this.csymptom_severity =  csymptom_severity;
	}

	public String getCsymptom_observeflag() 
	{
		return csymptom_observeflag;
	}
	public void setCsymptom_observeflag(String csymptom_observeflag) 
	{
		this.csymptom_observeflag =  csymptom_observeflag;
	}

}
