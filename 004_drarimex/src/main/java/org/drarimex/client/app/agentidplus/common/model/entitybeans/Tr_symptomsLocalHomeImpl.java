/*
 * Implements the home without a container: creates and finders build Tr_symptomsBean objects
 * directly and return them as Tr_symptomsLocal. They do this either through the bean's own
 * ejbCreate and ejbFindByPrimaryKey or by filling setters from their own SQL. Each database method
 * borrows a connection from AgentIdDAO, returns the statement and connection in finally, and only
 * prints close errors. Parent records are resolved through the home JndiUtil returns for
 * "Tr_agent_records", and removal goes back through the home it returns for "Tr_symptoms".
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

public class Tr_symptomsLocalHomeImpl implements Tr_symptomsLocalHome
{
	/**
	 * The returned bean is the same object the finder filled, so no description is loaded and a
	 * missing row surfaces as ObjectNotFoundException.
	 */
	public synchronized Tr_symptomsLocal findByPrimaryKey(Tr_symptomsPK tr_symptomspk) throws FinderException 
	{
		Tr_symptomsBean bean = new Tr_symptomsBean();
		//The ejbFindByPrimaryKey method is called with the given primary key 
		bean.ejbFindByPrimaryKey(tr_symptomspk);
		return bean;
	}
	
	/**
	 * Inner join with TR_SYMPTOM_NAMES, so a symptom whose name has no row there is left out, and
	 * only this path fills the description. No match gives an empty list, and SQL errors become
	 * EJBException.
	 */
	public synchronized Collection findByTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordsLocal) 
	{
		Collection collection = new ArrayList();
		
		Connection con=null;
		Statement stmt = null;
		AgentIdDAO aidc= null;
		ResultSet rs = null;
		
		try {
			aidc = AgentIdDAO.getInstance();
			con=aidc.getConnection();
			// Forward-only, read-only cursor; the loop reads each row once.
			stmt = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// The parent id is written into the SQL text as a long, e.g. "nagentrec_id=42".
			rs=stmt.executeQuery("select AGENT1.TR_SYMPTOMS.csympname_name, csympname_desc, "+
					"csymptom_agent_state, csymptom_entry_route, csymptom_severity, "+
					"csymptom_observeflag from AGENT1.TR_SYMPTOMS, AGENT1.TR_SYMPTOM_NAMES "+
					"where AGENT1.TR_SYMPTOMS.nagentrec_id="+tr_agent_recordsLocal.getNagentrec_id().longValue()+" "+
					"and AGENT1.TR_SYMPTOMS.csympname_name=AGENT1.TR_SYMPTOM_NAMES.csympname_name");
			while (rs.next()) {
				// Each row gets its own bean, and all of them share the passed parent reference.
				Tr_symptomsBean bean = new Tr_symptomsBean(); //create a new instance for every new entry in the field
				bean.setTr_agent_recordsLocal(tr_agent_recordsLocal);
				bean.setCsympname_name(rs.getString(1));
				bean.setCsympname_desc(rs.getString(2));
				bean.setCsymptom_agent_state(rs.getString(3));
				bean.setCsymptom_entry_route(rs.getString(4));
				bean.setCsymptom_severity(rs.getString(5));
				bean.setCsymptom_observeflag(rs.getString(6));
				collection.add(bean);
			}
		    return collection;
	    }
		catch(SQLException se){
		    throw new EJBException(se);
		}//end of sqlexception
		finally {
			try{
				if(rs!=null)
					rs.close();
				if(stmt!=null)
					aidc.closeStatement(stmt,"");
				if(con!=null)
					aidc.closeConnection(con);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * Like findByPrimaryKey, but takes the parent object directly and skips the JndiUtil lookup.
	 * The description stays null, no row gives ObjectNotFoundException, and an SQLException
	 * becomes an unchecked EJBException rather than a FinderException.
	 */
	public Tr_symptomsLocal findByPrimaryKeyRef(Tr_agent_recordsLocal tr_agent_recordsLocal, String csympname_name) throws FinderException
	{
		Connection con=null;
		PreparedStatement ps=null;
		AgentIdDAO aidc=null;
		ResultSet rs = null;
		Tr_symptomsBean bean = null;
		try{
			aidc = AgentIdDAO.getInstance();
			con=aidc.getConnection();
			ps=con.prepareStatement("select csymptom_agent_state, csymptom_entry_route, "+
					"csymptom_severity, csymptom_observeflag from AGENT1.TR_SYMPTOMS "+
					"where nagentrec_id=? and csympname_name=?");
			ps.setLong(1,tr_agent_recordsLocal.getNagentrec_id().longValue());
			ps.setString(2,csympname_name);
			rs = ps.executeQuery();
			if(rs.next())
			{
				bean = new Tr_symptomsBean();
				bean.setTr_agent_recordsLocal(tr_agent_recordsLocal);
				bean.setCsympname_name(csympname_name);
				bean.setCsymptom_agent_state(rs.getString("csymptom_agent_state"));
				bean.setCsymptom_entry_route(rs.getString("csymptom_entry_route"));
				bean.setCsymptom_severity(rs.getString("csymptom_severity"));
				bean.setCsymptom_observeflag(rs.getString("csymptom_observeflag"));
			}
			else
				throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_SYMPTOMS");
			
			return bean;
		}
		catch(SQLException se){
		    throw new EJBException(se);
		}//end of sqlexception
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

	}
	
	

	public synchronized Tr_symptomsLocal create(final Tr_agent_recordsLocal tr_agent_recordsLocal, final String csympname_name, final String csympname_desc, final String csymptom_agent_state, final String csymptom_entry_route, final String csymptom_severity, final String csymptom_observeflag) throws CreateException 
	{
		Tr_symptomsBean bean = new Tr_symptomsBean();
		// ejbCreate performs the insert and may throw CreateException; ejbPostCreate then runs
		// with the same arguments.
		bean.ejbCreate(tr_agent_recordsLocal, csympname_name, csympname_desc, csymptom_agent_state, csymptom_entry_route, csymptom_severity, csymptom_observeflag);
		bean.ejbPostCreate(tr_agent_recordsLocal, csympname_name, csympname_desc, csymptom_agent_state, csymptom_entry_route, csymptom_severity, csymptom_observeflag);
		return bean;
	}
	
	public synchronized Tr_symptomsLocal create(Tr_symptomsPK tr_symptomspk, final String csympname_desc, final String csymptom_agent_state, final String csymptom_entry_route, final String csymptom_severity, final String csymptom_observeflag) throws CreateException 
	{	
		Tr_symptomsBean bean = new Tr_symptomsBean();
		Tr_agent_recordsLocal tr_agent_recordsLocal;
		try
		{
			// A missing parent ends here as a CreateException carrying the finder's text, before
			// any insert.
			tr_agent_recordsLocal = ((Tr_agent_recordsLocalHome)JndiUtil.getEJBLocalHome("Tr_agent_records")).findByPrimaryKey( tr_symptomspk.nagentrec_id );
			bean.ejbCreate(tr_agent_recordsLocal, tr_symptomspk.csympname_name, csympname_desc, csymptom_agent_state, csymptom_entry_route, csymptom_severity, csymptom_observeflag);
			bean.ejbPostCreate(tr_agent_recordsLocal, tr_symptomspk.csympname_name, csympname_desc, csymptom_agent_state, csymptom_entry_route, csymptom_severity, csymptom_observeflag);	
			return bean;
		}
		catch(final FinderException fe)
		{
			throw new CreateException(fe.toString());
		}
	}
	
    /**
     * obj must be a Tr_symptomsPK. The row is found through the home JndiUtil returns for
     * "Tr_symptoms" and removed through its remove, so a missing row raises RemoveException.
     */
    public synchronized void remove(Object obj) throws RemoveException, EJBException 
	{
	    try
	    { 
	    	Tr_symptomsLocalHome tr_symptomslochome =
	    		(Tr_symptomsLocalHome) JndiUtil.getEJBLocalHome ("Tr_symptoms");

	  	   	Tr_symptomsLocal tr_symptomslocal = tr_symptomslochome.findByPrimaryKey((Tr_symptomsPK)obj);
	  	   	
			tr_symptomslocal.remove();
	    }
		catch (FinderException e) 
	    {
			throw new RemoveException("Remove(), can't locate the record in AGENT1.TR_SYMPTOMS. "+e.toString());
		}
	}
    
    public Vector findSeveritiesBySymptomNameAndObservable(String symptomName, boolean observable) 
    {

		Connection con=null;
		PreparedStatement stmt = null;
		AgentIdDAO aidc=null;
		ResultSet rs = null;
		
		try{
			aidc = AgentIdDAO.getInstance();
			con=aidc.getConnection();
			// Both branches keep only agent records whose own id equals their parent id. The
			// observable branch also needs an observe flag containing Y in either case, e.g. "y"
			// or "YES".
			if (observable) {
			stmt=con.prepareStatement("select distinct AGENT1.TR_SYMPTOMS.csymptom_severity "+
				" from AGENT1.TR_SYMPTOMS, AGENT1.TR_AGENT_RECORDS "+
				" where AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_AGENT_RECORDS.nagentrec_parent_id "+
				" and AGENT1.TR_AGENT_RECORDS.nagentrec_id = AGENT1.TR_SYMPTOMS.nagentrec_id "+
				" and AGENT1.TR_SYMPTOMS.csympname_name like ? "+
				" and UPPER(AGENT1.TR_SYMPTOMS.CSYMPTOM_OBSERVEFLAG) like UPPER('%Y%') "+
				" order by AGENT1.TR_SYMPTOMS.csymptom_severity",
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY
			 );	
			}
			else {
			  stmt=con.prepareStatement("select distinct AGENT1.TR_SYMPTOMS.csymptom_severity "+
				" from AGENT1.TR_SYMPTOMS, AGENT1.TR_AGENT_RECORDS "+
				" where AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_AGENT_RECORDS.nagentrec_parent_id "+
				" and AGENT1.TR_AGENT_RECORDS.nagentrec_id = AGENT1.TR_SYMPTOMS.nagentrec_id "+
				" and AGENT1.TR_SYMPTOMS.csympname_name like ? "+				
				" order by AGENT1.TR_SYMPTOMS.csymptom_severity",
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY
			 );
			}
			// The name matches anywhere inside the column: "cough" becomes "%cough%", and a null
			// name becomes "%null%".
			stmt.setString(1, "%"+symptomName+"%");
			rs=stmt.executeQuery();
			// Holds distinct values in ascending severity order, and stays empty when nothing
			// matches.
			Vector  saveReleaseVec = new Vector();
			while (rs.next()) {
				saveReleaseVec.add(rs.getString(1)); 
			}
		    return saveReleaseVec;
		}
		catch(SQLException se){
			throw new EJBException(se.toString());
		}//end of sqlexception
		finally {
			try{
				if(rs!=null)
					rs.close();
				if(stmt!=null)
					aidc.closeStatement(stmt,"");
				if(con!=null)
					aidc.closeConnection(con);
			}
			catch(Exception e){
				
				e.printStackTrace();
			}
		}   
    }

}
