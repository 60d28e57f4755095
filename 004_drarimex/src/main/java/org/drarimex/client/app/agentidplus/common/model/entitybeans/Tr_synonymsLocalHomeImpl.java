/*
 * Acts as the home for synonym rows by creating Tr_synonymsBean instances itself and returning
 * them directly as Tr_synonymsLocal. Single-row find and create delegate to the bean's ejb
 * methods. The list finder and the reference finder run their own queries and fill beans through
 * setters. Every method except findByPrimaryKeyRef is synchronized on the home instance, and
 * remove finds its target through the home registered in JNDI as Tr_synonyms.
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

public class Tr_synonymsLocalHomeImpl implements Tr_synonymsLocalHome
{
	public synchronized Tr_synonymsLocal findByPrimaryKey(Tr_synonymsPK tr_synonymsPK) throws FinderException
	{
		Tr_synonymsBean tr_synonymsBean = new Tr_synonymsBean() ;
		// The bean that ejbFindByPrimaryKey filled is what gets returned; the key it returns is
		// ignored.
		tr_synonymsBean.ejbFindByPrimaryKey( tr_synonymsPK );
		return tr_synonymsBean ;
	}

	/**
	 * Returns one bean per row of the agent record, sorted by type and then by name, each holding
	 * the same agent reference that was passed in. For (name, type) rows (b, X), (a, Y), (c, X),
	 * the list order is b, c, a. No rows give an empty list, and an SQLException is rethrown as an
	 * unchecked EJBException.
	 */
	public synchronized Collection findByTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordsLocal) {
		ArrayList alist = new ArrayList();
        Connection con = null;
        PreparedStatement stmt = null;
        AgentIdDAO m_ldb = null;
        ResultSet rs = null;
        Tr_synonymsBean tempBean = null;

        try {
                m_ldb = AgentIdDAO.getInstance();
                con = m_ldb.getConnection();
                stmt = con.prepareStatement("select csynonym_name, csynonym_type from AGENT1.TR_SYNONYMS where nagentrec_id=? order by csynonym_type, csynonym_name");
                stmt.setLong(1, tr_agent_recordsLocal.getNagentrec_id());
                rs = stmt.executeQuery();
                while(rs.next()) {

                        tempBean = new Tr_synonymsBean();
                        tempBean.setTr_agent_recordsLocal(tr_agent_recordsLocal);
                        tempBean.setCsynonym_name(rs.getString("csynonym_name"));
                        tempBean.setCsynonym_type(rs.getString("csynonym_type"));
                        alist.add(tempBean);
                }
                return alist;
        }
        catch(SQLException ex) {
                throw new EJBException(ex);
        }
        finally {
                try {
                        if(rs!=null) rs.close();
                        if(stmt!=null) m_ldb.closeStatement(stmt,"");
                        if(con!=null) m_ldb.closeConnection(con);
                }
                catch(Exception ex){ex.printStackTrace();}
        }
	}

	/**
	 * Looks up by the caller's agent record plus record_no as the synonym name, with no JNDI
	 * lookup. Returns a bean whose name is record_no and whose type comes from the row, or throws
	 * ObjectNotFoundException when no row matches. Unlike the other methods, it is not
	 * synchronized.
	 */
	public Tr_synonymsLocal findByPrimaryKeyRef(Tr_agent_recordsLocal tr_agent_recordsLocal,
																							String record_no) throws FinderException
	{
        Connection con = null;
        PreparedStatement stmt = null;
        AgentIdDAO m_ldb = null;
        ResultSet rs = null;
        Tr_synonymsBean tempBean = null;

        try {
                m_ldb = AgentIdDAO.getInstance();
                con = m_ldb.getConnection();
                stmt = con.prepareStatement("select csynonym_type from AGENT1.TR_SYNONYMS where nagentrec_id=? and csynonym_name=?");
                stmt.setLong(1, tr_agent_recordsLocal.getNagentrec_id());
                stmt.setString(2, record_no);
                rs = stmt.executeQuery();
                if(rs.next()) {
                        tempBean = new Tr_synonymsBean();
                        tempBean.setTr_agent_recordsLocal(tr_agent_recordsLocal);
                        tempBean.setCsynonym_name(record_no);
                        tempBean.setCsynonym_type(rs.getString("csynonym_type"));

                        return tempBean;
                } else throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_SYNONYMS");

        }
        catch(SQLException ex) {
                throw new EJBException(ex);
        }
        finally {
                try {
                        if(rs!=null) rs.close();
                        if(stmt!=null) m_ldb.closeStatement(stmt,"");
                        if(con!=null) m_ldb.closeConnection(con);
                }
                catch(Exception ex){ex.printStackTrace();}
        }
    }

	/**
	 * record_no becomes csynonym_name and reagency_record_type becomes csynonym_type. The key
	 * returned by ejbCreate is dropped and the bean itself is handed back.
	 */
	public synchronized Tr_synonymsLocal create(Tr_agent_recordsLocal tr_agent_recordsLocal,
																							String record_no, String reagency_record_type) throws CreateException {
        Tr_synonymsBean tempBean = new Tr_synonymsBean();
        tempBean.ejbCreate(tr_agent_recordsLocal, record_no, reagency_record_type);
        tempBean.ejbPostCreate(tr_agent_recordsLocal, record_no, reagency_record_type);
        return tempBean;
    }

	/**
	 * Resolves the agent record from the key's id through the Tr_agent_records JNDI home. A
	 * FinderException there, such as for an unknown id, is reported as CreateException.
	 */
	public synchronized Tr_synonymsLocal create(Tr_synonymsPK tr_synonymsPK,
																							String csynonym_type) throws CreateException
	{

        Tr_agent_recordsLocalHome m_tr_agent_recordsLocalHome = null;
        Tr_agent_recordsLocal m_tr_agent_recordsLocal = null;

        Tr_synonymsBean tempBean = new Tr_synonymsBean() ;

        try
        {
                m_tr_agent_recordsLocalHome = (Tr_agent_recordsLocalHome)
                                                                JndiUtil.getEJBLocalHome("Tr_agent_records");
                m_tr_agent_recordsLocal = m_tr_agent_recordsLocalHome.findByPrimaryKey(tr_synonymsPK.nagentrec_id);
                tempBean.ejbCreate(m_tr_agent_recordsLocal, tr_synonymsPK.csynonym_name, csynonym_type);
                tempBean.ejbPostCreate(m_tr_agent_recordsLocal, tr_synonymsPK.csynonym_name, csynonym_type);
                return tempBean;

    }
    catch(FinderException e) { throw new CreateException(e.toString()); }

    }

    /**
     * pk must be a Tr_synonymsPK, since it is cast without a check. The row is found and then
     * deleted through the bean's remove. A missing row arrives as a FinderException and is
     * rethrown as RemoveException with the finder's message.
     */
    public synchronized void remove(Object pk) throws RemoveException, EJBException
   {
                Tr_synonymsLocalHome m_Tr_synonymsLocalHome = null;
                Tr_synonymsLocal m_Tr_synonymsLocal = null;

 	        try
 	        {
 	                m_Tr_synonymsLocalHome = (Tr_synonymsLocalHome)JndiUtil.getEJBLocalHome("Tr_synonyms");
 	                m_Tr_synonymsLocal = m_Tr_synonymsLocalHome.findByPrimaryKey((Tr_synonymsPK)pk);
 	                m_Tr_synonymsLocal.remove();
 	        }
 	        catch(FinderException e){
 	                throw new RemoveException("Remove(), can't locate the record in AGENT1.TR_SYNONYMS. "+e.toString());
 	        }
    }
}
