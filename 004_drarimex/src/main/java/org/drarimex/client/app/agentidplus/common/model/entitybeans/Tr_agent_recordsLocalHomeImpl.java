/*
 * Serves as the local home for agent records and runs two read-only JDBC searches over the AGENT1
 * tables. findByPrimaryKey and create drive a new Tr_agent_recordsBean through its lifecycle calls
 * and return that bean. remove finds the record through the home registered under
 * "Tr_agent_records" and then removes it. findAllAgentNomenclatures and findAgentIdsForSearch each
 * borrow one connection from the AgentIdDAO singleton and give statements and connection back to
 * it in their finally blocks. Both searches consider only top-level records, meaning rows whose
 * nagentrec_id equals their nagentrec_parent_id.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

import org.drarimex.interopserver.beans.agendId.SoapAgentIdentifier;
import org.drarimex.interopserver.beans.agendId.SoapAgentSynonym;

public class Tr_agent_recordsLocalHomeImpl implements Tr_agent_recordsLocalHome {

	public Tr_agent_recordsLocalHomeImpl()
	{	}

	/**
	 * Locks this home instance. A fresh bean runs its own finder for the key, and that same bean
	 * object is returned as the local interface. A FinderException from the bean passes straight
	 * to the caller.
	 */
	public synchronized Tr_agent_recordsLocal findByPrimaryKey (Long nagentrec_id) throws FinderException
	{
		Tr_agent_recordsBean BeanRef = new Tr_agent_recordsBean();
		BeanRef.ejbFindByPrimaryKey (nagentrec_id);
		return BeanRef;
	}

	/**
	 * Calls ejbCreate and then ejbPostCreate on a new bean, in the order the EJB lifecycle uses,
	 * and returns the bean. A CreateException from either call stops creation and reaches the
	 * caller.
	 */
	public synchronized Tr_agent_recordsLocal create (Long nagentrec_id) throws CreateException
	{
		Tr_agent_recordsBean BeanRef = new Tr_agent_recordsBean();
		BeanRef.ejbCreate (nagentrec_id);
		BeanRef.ejbPostCreate (nagentrec_id);
		return BeanRef;
	}

	/**
	 * The key must be a Long, because the cast to Long happens before the lookup. Removal goes
	 * through the home found by name rather than through this instance, and the found record's own
	 * remove does the deletion.
	 */
	public synchronized void remove (Object oRecNo) throws javax.ejb.RemoveException, javax.ejb.EJBException
	{
		try
		{
			Tr_agent_recordsLocalHomeImpl TheHome = (Tr_agent_recordsLocalHomeImpl) JndiUtil.getEJBLocalHome ("Tr_agent_records");
			TheHome.findByPrimaryKey ((Long) oRecNo).remove();
		}
		catch (FinderException e)
		{
			// A failed lookup is reported as a RemoveException that carries the finder's message
			// text, so callers only have to handle the remove-side exception.
			throw new RemoveException ("Remove(), can't locate the record in TR_AGENT_RECORDS. " + e.toString());
		}
	}

	/**
	 * Builds one AgentNomenclatures per top-level record, holding its id and common name, its
	 * synonyms and its identifiers, in ascending id order. It returns null when no top-level
	 * record exists. All three queries are open on the same connection at once, and their rows are
	 * merged in memory by id.
	 */
	public Vector findAllAgentNomenclatures()
	{
		Connection jdc = null;
		Statement stmt1 = null;
		Statement stmt2 = null;
		Statement stmt3 = null;
		AgentIdDAO theAgentIdDAO = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;
		ResultSet rs3 = null;

		try
		{
			theAgentIdDAO = AgentIdDAO.getInstance();
			jdc = theAgentIdDAO.getConnection();

			stmt1 = jdc.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// The first query sets the order and membership of the result vector: only top-level
			// records, sorted by id.
			rs1 = stmt1.executeQuery("select nagentrec_id, cagentrec_common_name from AGENT1.TR_AGENT_RECORDS " +
									" where nagentrec_id = nagentrec_parent_id " +
									" order by nagentrec_id");

			stmt2 = jdc.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// Synonyms are joined to the same top-level filter and sorted by id first, so their
			// ids come in the same ascending sequence as the records. The merge loop below depends
			// on that order.
			rs2 = stmt2.executeQuery("select AGENT1.TR_AGENT_RECORDS.nagentrec_id, csynonym_type, csynonym_name" +
									" from AGENT1.TR_AGENT_RECORDS, AGENT1.TR_SYNONYMS where" +
									" AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_AGENT_RECORDS.nagentrec_parent_id and" +
									" AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_SYNONYMS.nagentrec_id" +
									" order by AGENT1.TR_AGENT_RECORDS.nagentrec_id, csynonym_type, csynonym_name");

			stmt3 = jdc.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// Each identifier row also carries its type description from TR_IDENTIFIER_TYPES. The
			// rows are sorted by record id, then type name, then value, so every record receives
			// its identifiers in that order.
			rs3 = stmt3.executeQuery("select AGENT1.TR_AGENT_RECORDS.nagentrec_id, AGENT1.TR_IDENTIFIERS.cidenttype_name, AGENT1.TR_IDENTIFIER_TYPES.cidenttype_desc, cident_value, cident_priflag" +
									" from AGENT1.TR_AGENT_RECORDS, AGENT1.TR_IDENTIFIERS, AGENT1.TR_IDENTIFIER_TYPES where" +
									" AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_AGENT_RECORDS.nagentrec_parent_id and" +
									" AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_IDENTIFIERS.nagentrec_id and" +
									" AGENT1.TR_IDENTIFIERS.cidenttype_name=AGENT1.TR_IDENTIFIER_TYPES.cidenttype_name" +
									" order by AGENT1.TR_AGENT_RECORDS.nagentrec_id, AGENT1.TR_IDENTIFIERS.cidenttype_name, cident_value");

			Vector vec = new Vector();
			AgentNomenclatures agentNomenclatures = new AgentNomenclatures();
			AgentNomenclatures agentNomenclatures_ll = null;
			Iterator iter = null;
			// Adds one entry per record, so the vector mirrors the first query's rows exactly.
			while ( rs1.next() )
			{
				agentNomenclatures = new AgentNomenclatures();
				vec.add(agentNomenclatures);
				agentNomenclatures.nagentrec_id = rs1.getLong(1);
				agentNomenclatures.cagentrec_common_name = rs1.getString(2);
			}

			// An empty vector ends the method with null before either merge loop runs. The
			// identifier loop later calls next() without a check, and this early return is what
			// keeps that call from running on an empty vector.
			iter = vec.iterator();
			if (iter.hasNext())
				agentNomenclatures = (AgentNomenclatures)iter.next();
			else
				return null;

			// both result sets are ordered by record id, so the records are walked in step
			while ( rs2.next() )
			{
				// Advances the cursor over the vector until it reaches the row's record id,
				// skipping records that have no synonyms. For example, with records 1, 2 and 5 and
				// synonym rows for 1, 1 and 5, both rows for 1 attach to record 1, and the third
				// row moves the cursor past 2 to 5.
				while ( rs2.getLong(1) != agentNomenclatures.nagentrec_id )
					agentNomenclatures = (AgentNomenclatures)iter.next();

				SoapAgentSynonym agentSynonym = new SoapAgentSynonym();
				agentSynonym.setCsynonym_type( rs2.getString(2) );
				agentSynonym.setCsynonym_name( rs2.getString(3) );

				agentNomenclatures.soapAgentSynonyms.add( agentSynonym );
			}

			// Starts a second walk from the first record, because the synonym walk left its cursor
			// somewhere in the middle of the vector.
			iter = vec.iterator();
			agentNomenclatures_ll = (AgentNomenclatures)iter.next();
			while ( rs3.next() )
			{
				// Uses the same in-step advance as the synonym merge, driven by the identifier
				// rows' ascending ids.
				while ( rs3.getLong(1) != agentNomenclatures_ll.nagentrec_id )
					agentNomenclatures_ll = (AgentNomenclatures)iter.next();

				SoapAgentIdentifier agentIdentifier = new SoapAgentIdentifier();
				agentIdentifier.setCidenttype_name( rs3.getString(2) );
				agentIdentifier.setCidenttype_desc( rs3.getString(3) );
				agentIdentifier.setCident_value( rs3.getString(4) );
				agentIdentifier.setCident_priflag( rs3.getString(5) );

				agentNomenclatures_ll.soapAgentIdentifiers.add( agentIdentifier );
			}
			// Any SQLException raised while querying or merging is rethrown as an EJBException
			// that wraps the original exception.
			return vec;
		}
		catch (SQLException e) { throw new EJBException(e); }
		finally
		{
			// Releases each result set before its statement, and each statement before the shared
			// connection. Statements and the connection go back through the DAO rather than being
			// closed directly. Exceptions raised during this cleanup are only printed, so they
			// never hide the method's result or its exception.
			try
			{
				if(rs1 != null)
					rs1.close();

				if ( stmt1 != null )
					theAgentIdDAO.closeStatement( stmt1, "" );

				if(rs2 != null)
					rs2.close();

				if ( stmt2 != null )
					theAgentIdDAO.closeStatement( stmt2, "" );

				if(rs3 != null)
					rs3.close();

				if ( stmt3 != null )
					theAgentIdDAO.closeStatement( stmt3, "" );

				if ( jdc != null )
					theAgentIdDAO.closeConnection( jdc );
			}
			catch (Exception ignored) { ignored.printStackTrace(); }
		}
	}

	/**
	 * Prepares a forward-only, read-only statement and binds the values in order to parameters
	 * 1..n. Each value is wrapped in % so that LIKE matches it as a substring. A null value is
	 * concatenated as the text "null", giving the pattern "%null%".
	 */
	private PreparedStatement prepareSearch(Connection jdc, String sql, String[] values) throws SQLException
	{
		PreparedStatement ps = jdc.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		try
		{
			for (int i = 0; i < values.length; i++)
				ps.setString(i + 1, "%" + values[i] + "%");
		}
		catch (SQLException e)
		{
			// Closes the statement if binding fails, because the caller never receives it and
			// could not close it otherwise.
			ps.close();
			throw e;
		}
		return ps;
	}

	/**
	 * Returns the ids of top-level records that match every criterion in the map, i.e. the
	 * criteria are ANDed. Each map value is a Vector holding a Boolean observe flag, a Boolean
	 * that picks properties (true) or symptoms (false), a name, a value and a condition. An empty
	 * map gives null. When a criterion matches nothing, the result is an empty collection.
	 */
	public Collection findAgentIdsForSearch(Map properties)
	{
		Connection jdc = null;
		PreparedStatement stmt = null;
		AgentIdDAO theAgentIdDAO = null;
		ResultSet rs1 = null;

		if (properties.size() <= 0)
			return null;

		try
		{
			theAgentIdDAO = AgentIdDAO.getInstance();
			jdc = theAgentIdDAO.getConnection();

			// Criteria are applied in the order the map's values iterate. The first criterion runs
			// against the full tables, and later ones only narrow its result.
			Iterator iterator = properties.values().iterator();
			Vector vec = (Vector)iterator.next();
			// Element 0 adds a case-insensitive match on the observe flag containing Y. Element 1
			// selects TR_PROPERTIES when true and TR_SYMPTOMS when false.
			boolean firstFlag = ((Boolean)vec.get(0)).booleanValue();
			boolean type = ((Boolean)vec.get(1)).booleanValue();
			String cname = (String)vec.get(2);
			String cvalue = (String)vec.get(3);
			String cconditions = (String)vec.get(4);

			// The properties branch matches name and value, plus the condition column only when
			// the condition is neither null nor blank. The symptoms branch matches name, plus
			// severity (taken from the value slot) only when the value is neither null nor blank.
			// The symptoms branch never reads the condition slot.
			if (type == true)
			{
				if (firstFlag == true)
				{
					if (cconditions == null || cconditions.trim().equals("") == true)
					{
						// The join with TR_AGENT_RECORDS restricts the first pass to top-level
						// records. The narrowing passes below can omit the join because they only
						// look up ids that already passed this filter.
						stmt = prepareSearch(jdc, "select distinct AGENT1.TR_PROPERTIES.nagentrec_id " +
												" from AGENT1.TR_PROPERTIES, AGENT1.TR_AGENT_RECORDS " +
												" where AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_AGENT_RECORDS.nagentrec_parent_id " +
												" and AGENT1.TR_AGENT_RECORDS.nagentrec_id = AGENT1.TR_PROPERTIES.nagentrec_id " +
												" and UPPER(AGENT1.TR_PROPERTIES.cpropname_name) like UPPER(?) " +
												" and UPPER(AGENT1.TR_PROPERTIES.cproperty_value) like UPPER(?) " +
												" and UPPER(AGENT1.TR_PROPERTIES.CPROPERTY_OBSERVEFLAG) like UPPER('%Y%') " +
												" order by AGENT1.TR_PROPERTIES.nagentrec_id",
												new String[] { cname, cvalue });
					}
					else
					{
						stmt = prepareSearch(jdc, "select distinct AGENT1.TR_PROPERTIES.nagentrec_id " +
												" from AGENT1.TR_PROPERTIES, AGENT1.TR_AGENT_RECORDS " +
												" where AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_AGENT_RECORDS.nagentrec_parent_id " +
												" and AGENT1.TR_AGENT_RECORDS.nagentrec_id = AGENT1.TR_PROPERTIES.nagentrec_id " +
												" and UPPER(AGENT1.TR_PROPERTIES.cpropname_name) like UPPER(?) " +
												" and UPPER(AGENT1.TR_PROPERTIES.cproperty_value) like UPPER(?) " +
												" and UPPER(AGENT1.TR_PROPERTIES.cproperty_condition) like UPPER(?) " +
												" and UPPER(AGENT1.TR_PROPERTIES.CPROPERTY_OBSERVEFLAG) like UPPER('%Y%') " +
												" order by AGENT1.TR_PROPERTIES.nagentrec_id",
												new String[] { cname, cvalue, cconditions });
					}
				}
				else
				{
					if (cconditions == null || cconditions.trim().equals("") == true)
					{
						stmt = prepareSearch(jdc, "select distinct AGENT1.TR_PROPERTIES.nagentrec_id " +
												" from AGENT1.TR_PROPERTIES, AGENT1.TR_AGENT_RECORDS " +
												" where AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_AGENT_RECORDS.nagentrec_parent_id " +
												" and AGENT1.TR_AGENT_RECORDS.nagentrec_id = AGENT1.TR_PROPERTIES.nagentrec_id " +
												" and UPPER(AGENT1.TR_PROPERTIES.cpropname_name) like UPPER(?) " +
												" and UPPER(AGENT1.TR_PROPERTIES.cproperty_value) like UPPER(?) " +
												" order by AGENT1.TR_PROPERTIES.nagentrec_id",
												new String[] { cname, cvalue });
					}
					else
					{
						stmt = prepareSearch(jdc, "select distinct AGENT1.TR_PROPERTIES.nagentrec_id " +
												" from AGENT1.TR_PROPERTIES, AGENT1.TR_AGENT_RECORDS " +
												" where AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_AGENT_RECORDS.nagentrec_parent_id " +
												" and AGENT1.TR_AGENT_RECORDS.nagentrec_id = AGENT1.TR_PROPERTIES.nagentrec_id " +
												" and UPPER(AGENT1.TR_PROPERTIES.cpropname_name) like UPPER(?) " +
												" and UPPER(AGENT1.TR_PROPERTIES.cproperty_value) like UPPER(?) " +
												" and UPPER(AGENT1.TR_PROPERTIES.cproperty_condition) like UPPER(?)" +
												" order by AGENT1.TR_PROPERTIES.nagentrec_id",
												new String[] { cname, cvalue, cconditions });
					}
				}
			}
			else
			{
				if (firstFlag == true)
				{
					if (cvalue == null || cvalue.trim().equals("") == true)
					{
						stmt = prepareSearch(jdc, "select distinct AGENT1.TR_SYMPTOMS.nagentrec_id " +
												" from AGENT1.TR_SYMPTOMS, AGENT1.TR_AGENT_RECORDS " +
												" where AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_AGENT_RECORDS.nagentrec_parent_id " +
												" and AGENT1.TR_AGENT_RECORDS.nagentrec_id = AGENT1.TR_SYMPTOMS.nagentrec_id " +
												" and UPPER(AGENT1.TR_SYMPTOMS.csympname_name) like UPPER(?) " +
												" and UPPER(AGENT1.TR_SYMPTOMS.CSYMPTOM_OBSERVEFLAG) like UPPER('%Y%') " +
												" order by AGENT1.TR_SYMPTOMS.nagentrec_id",
												new String[] { cname });
					}
					else
					{
						stmt = prepareSearch(jdc, "select distinct AGENT1.TR_SYMPTOMS.nagentrec_id " +
												" from AGENT1.TR_SYMPTOMS, AGENT1.TR_AGENT_RECORDS " +
												" where AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_AGENT_RECORDS.nagentrec_parent_id " +
												" and AGENT1.TR_AGENT_RECORDS.nagentrec_id = AGENT1.TR_SYMPTOMS.nagentrec_id " +
												" and UPPER(AGENT1.TR_SYMPTOMS.csympname_name) like UPPER(?) " +
												" and UPPER(AGENT1.TR_SYMPTOMS.csymptom_severity) like UPPER(?) " +
												" and UPPER(AGENT1.TR_SYMPTOMS.CSYMPTOM_OBSERVEFLAG) like UPPER('%Y%') " +
												" order by AGENT1.TR_SYMPTOMS.nagentrec_id",
												new String[] { cname, cvalue });
					}
				}
				else
				{
					if (cvalue == null || cvalue.trim().equals("") == true)
					{
						stmt = prepareSearch(jdc, "select distinct AGENT1.TR_SYMPTOMS.nagentrec_id " +
												" from AGENT1.TR_SYMPTOMS, AGENT1.TR_AGENT_RECORDS " +
												" where AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_AGENT_RECORDS.nagentrec_parent_id " +
												" and AGENT1.TR_AGENT_RECORDS.nagentrec_id = AGENT1.TR_SYMPTOMS.nagentrec_id " +
												" and UPPER(AGENT1.TR_SYMPTOMS.csympname_name) like UPPER(?) " +
												" order by AGENT1.TR_SYMPTOMS.nagentrec_id",
												new String[] { cname });
					}
					else
					{
						stmt = prepareSearch(jdc, "select distinct AGENT1.TR_SYMPTOMS.nagentrec_id " +
												" from AGENT1.TR_SYMPTOMS, AGENT1.TR_AGENT_RECORDS " +
												" where AGENT1.TR_AGENT_RECORDS.nagentrec_id=AGENT1.TR_AGENT_RECORDS.nagentrec_parent_id " +
												" and AGENT1.TR_AGENT_RECORDS.nagentrec_id = AGENT1.TR_SYMPTOMS.nagentrec_id " +
												" and UPPER(AGENT1.TR_SYMPTOMS.csympname_name) like UPPER(?) " +
												" and UPPER(AGENT1.TR_SYMPTOMS.csymptom_severity) like UPPER(?) " +
												" order by AGENT1.TR_SYMPTOMS.nagentrec_id",
												new String[] { cname, cvalue });
					}
				}
			}
			// The first pass's ids are distinct and ascending because of distinct together with
			// order by.
			rs1 = stmt.executeQuery();

			Collection collTmp = new ArrayList();
			while (rs1.next())
				collTmp.add(new Long(rs1.getLong(1)));

			// each further criterion narrows the ids found so far
			while (iterator.hasNext())
			{
		    	// Returns as soon as no ids remain, because further criteria cannot add any, and
		    	// because building the IN list below needs at least one id.
		    	if (collTmp.size() <= 0)
		    	{
		    		collTmp.clear();
		    		return collTmp;
		    	}

		    	vec = (Vector)iterator.next();
				firstFlag = ((Boolean)vec.get(0)).booleanValue();
				type = ((Boolean)vec.get(1)).booleanValue();
				cname = (String)vec.get(2);
				cvalue = (String)vec.get(3);
				cconditions = (String)vec.get(4);

				// The result set and statement are closed and set to null before the next one is
				// prepared. If prepareSearch then throws, the finally block will not close these
				// objects a second time.
				rs1.close();
				rs1 = null;
				stmt.close();
				stmt = null;

			    // Builds an IN list from the surviving ids, qualified with the table of the
			    // criterion about to run. For example, ids 3, 7 and 9 give "
			    // AGENT1.TR_PROPERTIES.nagentrec_id in ( 3  , 7  , 9  )". The ids are numbers read
			    // from the database, so they are concatenated without quoting.
			    Iterator iTto = collTmp.iterator();
			    String sid = null;
	    		if (type == true)
				{
				    sid = " AGENT1.TR_PROPERTIES.nagentrec_id in ( " + ((Long)iTto.next()).longValue() + " ";
				    while (iTto.hasNext())
				    	sid = sid + " , " + ((Long)iTto.next()).longValue() + " ";
	    			sid = sid + " )";
				}
	    		else
				{
				    sid = " AGENT1.TR_SYMPTOMS.nagentrec_id in ( " + ((Long)iTto.next()).longValue() + " ";
				    while (iTto.hasNext())
				    	sid = sid + " , " + ((Long)iTto.next()).longValue() + " ";
	    			sid = sid + " )";
				}

				// The same four-way choice as the first pass, except that the id list replaces the
				// join with TR_AGENT_RECORDS.
				if (type == true)
				{
					if (firstFlag == true)
					{
						if (cconditions == null || cconditions.trim().equals("") == true)
						{
							stmt = prepareSearch(jdc, "select distinct AGENT1.TR_PROPERTIES.nagentrec_id " +
													" from AGENT1.TR_PROPERTIES " +
													" where " + sid +
													" and UPPER(AGENT1.TR_PROPERTIES.cpropname_name) like UPPER(?) " +
													" and UPPER(AGENT1.TR_PROPERTIES.cproperty_value) like UPPER(?) " +
													" and UPPER(AGENT1.TR_PROPERTIES.CPROPERTY_OBSERVEFLAG) like UPPER('%Y%') " +
													" order by AGENT1.TR_PROPERTIES.nagentrec_id",
													new String[] { cname, cvalue });
						}
						else
						{
							// Here the observe flag is compared with UPPER, so a Y in
							// either case matches.
							stmt = prepareSearch(jdc, "select distinct AGENT1.TR_PROPERTIES.nagentrec_id " +
													" from AGENT1.TR_PROPERTIES " +
													" where " + sid +
													" and UPPER(AGENT1.TR_PROPERTIES.cpropname_name) like UPPER(?) " +
													" and UPPER(AGENT1.TR_PROPERTIES.cproperty_value) like UPPER(?) " +
													" and UPPER(AGENT1.TR_PROPERTIES.cproperty_condition) like UPPER(?) " +
													" and UPPER(AGENT1.TR_PROPERTIES.CPROPERTY_OBSERVEFLAG) like UPPER('%Y%') " +
													" order by AGENT1.TR_PROPERTIES.nagentrec_id",
													new String[] { cname, cvalue, cconditions });
						}
					}
					else
					{
						if (cconditions == null || cconditions.trim().equals("") == true)
						{
							stmt = prepareSearch(jdc, "select distinct AGENT1.TR_PROPERTIES.nagentrec_id " +
													" from AGENT1.TR_PROPERTIES " +
													" where " + sid +
													" and UPPER(AGENT1.TR_PROPERTIES.cpropname_name) like UPPER(?) " +
													" and UPPER(AGENT1.TR_PROPERTIES.cproperty_value) like UPPER(?) " +
													" order by AGENT1.TR_PROPERTIES.nagentrec_id",
													new String[] { cname, cvalue });
						}
						else
						{
							stmt = prepareSearch(jdc, "select distinct AGENT1.TR_PROPERTIES.nagentrec_id " +
													" from AGENT1.TR_PROPERTIES " +
													" where " + sid +
													" and UPPER(AGENT1.TR_PROPERTIES.cpropname_name) like UPPER(?) " +
													" and UPPER(AGENT1.TR_PROPERTIES.cproperty_value) like UPPER(?) " +
													" and UPPER(AGENT1.TR_PROPERTIES.cproperty_condition) like UPPER(?) " +
													" order by AGENT1.TR_PROPERTIES.nagentrec_id",
													new String[] { cname, cvalue, cconditions });
						}
					}
				}
				else
				{
					if (firstFlag == true)
					{
						if (cvalue == null || cvalue.trim().equals("") == true)
						{
							stmt = prepareSearch(jdc, "select distinct AGENT1.TR_SYMPTOMS.nagentrec_id " +
													" from AGENT1.TR_SYMPTOMS " +
													" where " + sid +
													" and UPPER(AGENT1.TR_SYMPTOMS.csympname_name) like UPPER(?) " +
													" and UPPER(AGENT1.TR_SYMPTOMS.CSYMPTOM_OBSERVEFLAG) like UPPER('%Y%') " +
													" order by AGENT1.TR_SYMPTOMS.nagentrec_id",
													new String[] { cname });
						}
						else
						{
							stmt = prepareSearch(jdc, "select distinct AGENT1.TR_SYMPTOMS.nagentrec_id " +
													" from AGENT1.TR_SYMPTOMS " +
													" where " + sid +
													" and UPPER(AGENT1.TR_SYMPTOMS.csympname_name) like UPPER(?) " +
													" and UPPER(AGENT1.TR_SYMPTOMS.csymptom_severity) like UPPER(?) " +
													" and UPPER(AGENT1.TR_SYMPTOMS.CSYMPTOM_OBSERVEFLAG) like UPPER('%Y%') " +
													" order by AGENT1.TR_SYMPTOMS.nagentrec_id",
													new String[] { cname, cvalue });
						}
					}
					else
					{
						if (cvalue == null || cvalue.trim().equals("") == true)
						{
							stmt = prepareSearch(jdc, "select distinct AGENT1.TR_SYMPTOMS.nagentrec_id " +
													" from AGENT1.TR_SYMPTOMS " +
													" where " + sid +
													" and UPPER(AGENT1.TR_SYMPTOMS.csympname_name) like UPPER(?) " +
													" order by AGENT1.TR_SYMPTOMS.nagentrec_id",
													new String[] { cname });
						}
						else
						{
							stmt = prepareSearch(jdc, "select distinct AGENT1.TR_SYMPTOMS.nagentrec_id " +
													" from AGENT1.TR_SYMPTOMS " +
													" where " + sid +
													" and UPPER(AGENT1.TR_SYMPTOMS.csympname_name) like UPPER(?) " +
													" and UPPER(AGENT1.TR_SYMPTOMS.csymptom_severity) like UPPER(?) " +
													" order by AGENT1.TR_SYMPTOMS.nagentrec_id",
													new String[] { cname, cvalue });
						}
					}
				}
				// Replaces the id set with this criterion's matches. Since the query is limited to
				// the previous ids, the result is their intersection; for example, 3, 7, 9
				// narrowed by a criterion matching 7 and 12 leaves only 7.
				rs1 = stmt.executeQuery();

				collTmp.clear();
				while (rs1.next())
					collTmp.add(new Long(rs1.getLong(1)));
			}

			return collTmp;
		}
		catch (SQLException se)
		{
			// Prints the stack trace and then throws an EJBException built from the exception's
			// text only, so the original exception object is not attached as a cause.
			se.printStackTrace();
			throw new EJBException(se.toString());
		}
		finally
		{
			try
			{
				// Closes whichever result set and statement are still open from the last pass,
				// then returns the connection to the DAO. Exceptions raised during cleanup are
				// printed and swallowed.
				if (rs1 != null)
					rs1.close();

				if (stmt != null)
					theAgentIdDAO.closeStatement( stmt, "" );

				if ( jdc != null )
					theAgentIdDAO.closeConnection( jdc );
			}
			catch (Exception e) { e.printStackTrace(); }
		}
	}
}
