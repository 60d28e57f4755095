/*
 * Maps one row of AGENT1.TR_AGENT_RECORDS, keyed by nagentrec_id, to an object reached through
 * Tr_agent_recordsLocal. ejbFindByPrimaryKey fills every scalar field from a four-table join of
 * agent records, agent types, references and sources, then asks eleven other local homes for the
 * related collections, passing this bean to each. ejbCreate inserts a row holding only the key,
 * ejbStore writes seven agent columns back, and ejbRemove deletes the row and clears every field.
 * Each of these four methods opens its own connection from the AgentIdDAO singleton and closes
 * statement and connection in finally. ejbLoad, ejbActivate and ejbPassivate do nothing, so the
 * fields hold whatever the last find, create, remove or setter left.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

/**
 * Implements the local interface itself, so every getter, setter and remove() declared there is
 * defined in this class.
 */
public class Tr_agent_recordsBean implements Tr_agent_recordsLocal{
	// private variables
	private Long nagentrec_id;
	/**
	 * The seven fields that ejbStore updates are TR_AGENT_RECORDS columns; the remaining scalar
	 * fields are filled only by the join in ejbFindByPrimaryKey and changed only by their setters.
	 */
	private String cagentrec_category;
	private String cagentrec_common_name;
	private String cagentrec_pretreat_desc;
	private Long nagentrec_rating;
	private Long nagentrec_parent_id;
	private String cagenttype_name;
	private String cagenttype_desc;
	private Long nref_id;
	private String cref_source_page;
	private String cref_remarks;
	private String csource_id;
	private String csource_type;
	private String csource_title;
	private Timestamp dsource_pub_date;
	private String csource_classification;
	private String csource_org_name;
	private String csource_org_location;
	private String csource_authors;
	private String csource_url;
	private String csource_remarks;
	/**
	 * Related-row collections, each filled by one findByTr_agent_recordsLocal call in
	 * ejbFindByPrimaryKey; on a bean made by ejbCreate they stay null until a setter assigns them.
	 */
	private Collection tr_toxicityLocals;
	private Collection tr_synonymsLocals;
	private Collection tr_symptomsLocals;
	private Collection tr_responsesLocals;
	private Collection tr_propertiesLocals;
	private Collection tr_identifiersLocals;
	private Collection tr_hazard_labelsLocals;
	private Collection tr_hazardsLocals;
	private Collection tr_eval_and_treatLocals;
	private Collection tr_effectsLocals;
	private Collection tr_decontaminantsLocals;
	/**
	 * Stored by setEntityContext and cleared by unsetEntityContext; no other method in this class
	 * reads it.
	 */
	private EntityContext context;

	// ejb create function
	public Long ejbCreate(Long nagentrec_id) throws CreateException {
		// The key is stored before the insert, so the field already holds it even if the insert
		// then fails with CreateException; all other fields stay null after creation.
		this.nagentrec_id=nagentrec_id;
		Connection con=null;
		PreparedStatement ps=null;
		AgentIdDAO adao=null;

		try {
			// A fresh connection for this call alone; finally hands it back through
			// closeConnection whether the insert succeeds or not.
			adao=AgentIdDAO.getInstance();
			con = adao.getConnection();

			StringBuffer sb=new StringBuffer("insert into AGENT1.TR_AGENT_RECORDS (nagentrec_id) values (?)");
			ps=con.prepareStatement(sb.toString());
			// A null key throws NullPointerException here, which the SQLException handler below
			// does not catch.
			ps.setLong(1, nagentrec_id.longValue());
	  
			// Any count other than one, such as zero, counts as failure, and the commit below is
			// then skipped.
			if (ps.executeUpdate() != 1) 
				throw new CreateException("Failed to add into AGENT1.TR_AGENT_RECORDS");
			con.commit();
			return nagentrec_id;
		} catch (SQLException sqle) {
			// SQL errors, including one from commit, reach the caller as CreateException carrying
			// only the message text.
			throw new CreateException(sqle.toString());    
		} finally { 
			try {     
				// Cleanup errors are printed and swallowed so they never replace the method's
				// return value or the exception already thrown.
				if (ps != null) adao.closeStatement(ps, "");
				if (con != null) adao.closeConnection(con);
			} catch (Exception e) { e.printStackTrace(); }
		}
	} // ejbCreate


	/**
	 * Nothing follows the insert, so related collections are not looked up for a new record.
	 */
	public void ejbPostCreate(Long nagentrec_id) {
	}


	/**
	 * Finding the key also loads the whole record: the key is returned only after every scalar
	 * field and all eleven collections are filled.
	 */
	public Long ejbFindByPrimaryKey(Long nagentrec_id) throws FinderException {
		// Set first so that getNagentrec_id already returns the key when this bean is passed to
		// the related finders below.
		this.nagentrec_id = nagentrec_id;
		Connection con=null;
		Statement st=null;
		AgentIdDAO adao=null;
		
		ResultSet rs = null;
	
		try {
			adao=AgentIdDAO.getInstance();
			con = adao.getConnection();
			// Only the first row is read, so a forward-only, read-only cursor is enough.
			st = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
						    ResultSet.CONCUR_READ_ONLY);
			StringBuffer sb=new StringBuffer("select cagentrec_category, cagentrec_common_name, cagentrec_pretreat_desc, nagentrec_rating, nagentrec_parent_id, AGENT1.TR_AGENT_RECORDS.cagenttype_name, cagenttype_desc, AGENT1.TR_REFERENCES.nref_id, cref_source_page, cref_remarks, AGENT1.TR_SOURCES.csource_id, csource_type, csource_title, dsource_pub_date, csource_classification, csource_org_name, csource_org_location, csource_authors, csource_url, csource_remarks from AGENT1.TR_AGENT_RECORDS, AGENT1.TR_AGENT_TYPES, AGENT1.TR_REFERENCES, AGENT1.TR_SOURCES where nagentrec_id=");
			// The key is appended as plain digits, e.g. 42 yields "where nagentrec_id=42 and ..."
			// followed by the join conditions.
			sb.append(nagentrec_id.longValue());
			// These three conditions make an inner join: a record whose nref_id, reference source
			// or type name has no match in the other tables is not found.
			sb.append(" and AGENT1.TR_AGENT_RECORDS.nref_id=AGENT1.TR_REFERENCES.nref_id");
			sb.append(" and AGENT1.TR_REFERENCES.cref_source_id=AGENT1.TR_SOURCES.csource_id");
			sb.append(" and AGENT1.TR_AGENT_RECORDS.cagenttype_name=AGENT1.TR_AGENT_TYPES.cagenttype_name");
			rs=st.executeQuery(sb.toString());
			// Only the first row is used; an empty result becomes ObjectNotFoundException, a
			// FinderException subclass.
			if (!rs.next())
				throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_AGENT_RECORDS");
			
			// Columns are read by position, so the order of these reads must match the select list
			// above.
			this.cagentrec_category=rs.getString(1);
			this.cagentrec_common_name=rs.getString(2);
			this.cagentrec_pretreat_desc=rs.getString(3);
			// getLong gives 0 for a SQL NULL, so a missing reference id reads as 0. A missing
			// rating or parent id is kept as null.
			this.nagentrec_rating=new Long(rs.getLong(4));
			if (rs.wasNull()) this.nagentrec_rating=null;
			this.nagentrec_parent_id=new Long(rs.getLong(5));
			if (rs.wasNull()) this.nagentrec_parent_id=null;
			this.cagenttype_name=rs.getString(6);
			this.cagenttype_desc=rs.getString(7);
			// The join matches on nref_id, so a returned row always has a non-null value here.
			this.nref_id=new Long(rs.getLong(8));
			this.cref_source_page=rs.getString(9);
			this.cref_remarks=rs.getString(10);
			this.csource_id=rs.getString(11);
			this.csource_type=rs.getString(12);
			this.csource_title=rs.getString(13);
			// getTimestamp returns null for SQL NULL, so no wasNull check is needed for the date.
			this.dsource_pub_date=rs.getTimestamp(14);
			this.csource_classification=rs.getString(15);
			this.csource_org_name=rs.getString(16);
			this.csource_org_location=rs.getString(17);
			this.csource_authors=rs.getString(18);
			this.csource_url=rs.getString(19);
			this.csource_remarks=rs.getString(20);
			
			// Each home is looked up by name through JndiUtil and cast to its type; all eleven
			// lookups and finders run while the connection above is still open.
			Tr_decontaminantsLocalHome decontaminantsLHome=(Tr_decontaminantsLocalHome)JndiUtil.getEJBLocalHome("Tr_decontaminants");
	    	// The bean itself is the finder's argument.
	    	tr_decontaminantsLocals=decontaminantsLHome.findByTr_agent_recordsLocal(this);

	    	Tr_effectsLocalHome effectsLHome=(Tr_effectsLocalHome)JndiUtil.getEJBLocalHome("Tr_effects");
	    	tr_effectsLocals = effectsLHome.findByTr_agent_recordsLocal(this);

 	    	Tr_eval_and_treatLocalHome eval_and_treatLHome=(Tr_eval_and_treatLocalHome)JndiUtil.getEJBLocalHome("Tr_eval_and_treat");
	    	tr_eval_and_treatLocals = eval_and_treatLHome.findByTr_agent_recordsLocal(this);

 	    	Tr_hazardsLocalHome hazardsLHome=(Tr_hazardsLocalHome)JndiUtil.getEJBLocalHome("Tr_hazards");
	    	tr_hazardsLocals  = hazardsLHome.findByTr_agent_recordsLocal(this);

 	    	Tr_hazard_labelsLocalHome hazard_labelsLHome=(Tr_hazard_labelsLocalHome)JndiUtil.getEJBLocalHome("Tr_hazard_labels");
	    	tr_hazard_labelsLocals = hazard_labelsLHome.findByTr_agent_recordsLocal(this);

 	    	Tr_identifiersLocalHome identifiersLHome=(Tr_identifiersLocalHome)JndiUtil.getEJBLocalHome("Tr_identifiers");
	    	tr_identifiersLocals  = identifiersLHome.findByTr_agent_recordsLocal(this);

 	    	Tr_propertiesLocalHome propertiesLHome=(Tr_propertiesLocalHome)JndiUtil.getEJBLocalHome("Tr_properties");
	    	tr_propertiesLocals  = propertiesLHome.findByTr_agent_recordsLocal(this);

	    	Tr_responsesLocalHome responsesLHome=(Tr_responsesLocalHome)JndiUtil.getEJBLocalHome("Tr_responses");
	    	tr_responsesLocals  = responsesLHome.findByTr_agent_recordsLocal(this);

 	    	Tr_symptomsLocalHome symptomsLHome=(Tr_symptomsLocalHome)JndiUtil.getEJBLocalHome("Tr_symptoms");
	    	tr_symptomsLocals  = symptomsLHome.findByTr_agent_recordsLocal(this);

 	    	Tr_synonymsLocalHome synonymsLHome=(Tr_synonymsLocalHome)JndiUtil.getEJBLocalHome("Tr_synonyms");
	    	tr_synonymsLocals  = synonymsLHome.findByTr_agent_recordsLocal(this);

 	    	Tr_toxicityLocalHome toxicityLHome=(Tr_toxicityLocalHome)JndiUtil.getEJBLocalHome("Tr_toxicity");
	    	// Any exception other than SQLException from these lookups or finders propagates as
	    	// is, leaving the fields filled so far in place; finally still releases the database
	    	// resources.
	    	tr_toxicityLocals  = toxicityLHome.findByTr_agent_recordsLocal(this);

	    	
		} catch (SQLException e) {
			e.printStackTrace();
			// The SQL error is printed, then rethrown as FinderException holding its message.
			throw new FinderException(e.toString());
		} finally {
			try {
				// The result set is closed directly, before statement and connection go back
				// through the DAO.
				if (rs != null)
					rs.close();
				if (st != null) adao.closeStatement(st, "");
				if (con != null) adao.closeConnection(con);
			} catch (Exception e) { e.printStackTrace(); }
		}
		// Reached only when a row was found; returns the key it was given.
		return nagentrec_id;
	}
	/**
	 * Calls ejbRemove directly, so this one call deletes the row and clears every field.
	 */
	public void remove() {
		ejbRemove();
	}

	/**
	 * No connection or statement outlives a method call, so activation and passivation have
	 * nothing to acquire or release.
	 */
	public void ejbActivate() {
	}


	/**
	 * Does not reread the row; fields keep the values from the last find, create or setter.
	 */
	public void ejbLoad() {
	}


	public void ejbPassivate() {
	}

	// ejb remove function
	public void ejbRemove() {
		// Deletes by the current key; once an earlier remove has set that key to null, setLong
		// throws NullPointerException.
		Connection con=null;
		PreparedStatement ps=null;
		AgentIdDAO adao=null;

		try { 
		  adao=AgentIdDAO.getInstance();
		  con = adao.getConnection();

		  StringBuffer sb=new StringBuffer("delete from AGENT1.TR_AGENT_RECORDS where nagentrec_id=?");
		  ps=con.prepareStatement(sb.toString());
		  ps.setLong(1, this.nagentrec_id.longValue());

		  if (ps.executeUpdate() != 1) // num of record that has been affected needs to be 1
			  throw new EJBException("ejbRemove");
		  // Reached only when exactly one row was deleted; on zero rows EJBException is thrown and
		  // the fields keep their values.
		  con.commit();

		  // Fields are cleared only after a successful commit, so a failed delete leaves the
		  // bean's state readable.
		  nagentrec_id=null;
		  cagentrec_category=null;
		  cagentrec_common_name=null;
		  cagentrec_pretreat_desc=null;
		  nagentrec_rating=null;
		  nagentrec_parent_id=null;
		  cagenttype_name=null;
		  cagenttype_desc=null;
		  nref_id=null;
		  cref_source_page=null;
		  cref_remarks=null;
		  csource_id=null;
		  csource_type=null;
		  csource_title=null;
		  dsource_pub_date=null;
		  csource_classification=null;
		  csource_org_name=null;
		  csource_org_location=null;
		  csource_authors=null;
		  csource_url=null;
		  csource_remarks=null;
		  tr_decontaminantsLocals=null;
		  tr_effectsLocals=null;
		  tr_eval_and_treatLocals=null;
		  tr_hazardsLocals=null;
		  tr_hazard_labelsLocals=null;
		  tr_identifiersLocals=null;
		  tr_propertiesLocals=null;
		  tr_responsesLocals=null;
		  tr_symptomsLocals=null;
		  tr_synonymsLocals=null;
		  tr_toxicityLocals=null;
		  
		 } catch (SQLException sqle) {
		  // SQL errors, including one from commit, become EJBException with the message text.
		  throw new EJBException(sqle.toString());             
		 } finally {
		  try {
		   if (ps != null) adao.closeStatement(ps, "");
		   if (con != null) adao.closeConnection(con);
		  } catch (Exception e) { e.printStackTrace(); }
		 }
	} // ejbRemove


	public void ejbStore() {
		// Writes back only seven agent record columns. Changes made through the setters to the
		// type description, reference or source fields stay in memory only. A null nref_id,
		// nagentrec_rating or nagentrec_parent_id is written as NULL.
		Connection con=null;
		PreparedStatement ps=null;
		AgentIdDAO adao=null;
		try {
		 adao=AgentIdDAO.getInstance();
		 con = adao.getConnection();

		 StringBuffer sb=new StringBuffer("update AGENT1.TR_AGENT_RECORDS set nref_id=?, cagenttype_name=?, cagentrec_category=?, cagentrec_common_name=?, cagentrec_pretreat_desc=?, nagentrec_rating=?, nagentrec_parent_id=? where nagentrec_id=?");
		 ps=con.prepareStatement(sb.toString());
		 // Parameter positions follow the column order in the update text; the key is bound last,
		 // at position 8.
		 setLongOrNull(ps, 1, this.nref_id);
		 ps.setString(2, this.cagenttype_name);
		 ps.setString(3, this.cagentrec_category);
		 ps.setString(4, this.cagentrec_common_name);
		 ps.setString(5, this.cagentrec_pretreat_desc);
		 setLongOrNull(ps, 6, this.nagentrec_rating);
		 setLongOrNull(ps, 7, this.nagentrec_parent_id);
		 ps.setLong(8, this.nagentrec_id.longValue());

		 // Zero rows, as when no record has this key, raise EJBException and skip the commit.
		 if (ps.executeUpdate() != 1) 
			 throw new EJBException("ejbStore");
		 con.commit();
		} catch (SQLException sqle) {
		 throw new EJBException(sqle.toString());                                  } finally {
		 try {
			if (ps != null) adao.closeStatement(ps, "");
			if (con != null) adao.closeConnection(con);
		 } catch (Exception e) { e.printStackTrace(); }
		} 
	} // ejbStore

	/**
	 * Binds a Long that may be null: null becomes SQL NULL typed as BIGINT, anything else its long
	 * value, so 7 binds as 7.
	 */
	private static void setLongOrNull(PreparedStatement ps, int index, Long value) throws SQLException {
		if (value == null) ps.setNull(index, Types.BIGINT);
		else ps.setLong(index, value.longValue());
	}


	/**
	 * Keeps the context for the bean's lifetime; unsetEntityContext clears it again.
	 */
	public void setEntityContext(EntityContext context) {
		this.context = context;
	}

	public void unsetEntityContext() {
		this.context = null;
	}

	/**
	 * No setter exists for the key; it changes only through ejbCreate, ejbFindByPrimaryKey or
	 * ejbRemove.
	 */
	public Long getNagentrec_id() {
		return nagentrec_id;
	}

	/**
	 * Getters and setters only read or replace fields in memory; nothing reaches the database
	 * until ejbStore.
	 */
	public String getCagentrec_category() {
		return cagentrec_category;
	}

	public void setCagentrec_category(String cagentrec_category) {
		this.cagentrec_category = cagentrec_category;
	}

	public String getCagentrec_common_name() {
		return cagentrec_common_name;
	}

	public void setCagentrec_common_name(String cagentrec_common_name) {
		this.cagentrec_common_name = cagentrec_common_name;
	}

	public String getCagentrec_pretreat_desc() {
		return cagentrec_pretreat_desc;
	}

	public void setCagentrec_pretreat_desc(String cagentrec_pretreat_desc) {
		this.cagentrec_pretreat_desc = cagentrec_pretreat_desc;
	}

	public Long getNagentrec_rating() {
		return nagentrec_rating;
	}

	public void setNagentrec_rating(Long nagentrec_rating) {
		this.nagentrec_rating = nagentrec_rating;
	}

	public Long getNagentrec_parent_id() {
		return nagentrec_parent_id;
	}

	public void setNagentrec_parent_id(Long nagentrec_parent_id) {
		this.nagentrec_parent_id = nagentrec_parent_id;
	}

	public String getCagenttype_name() {
		return cagenttype_name;
	}

	/**
	 * Written back by ejbStore; cagenttype_desc is not refreshed to match the new type.
	 */
	public void setCagenttype_name(String cagenttype_name) {
		this.cagenttype_name = cagenttype_name;
	}

	public String getCagenttype_desc() {
		return cagenttype_desc;
	}

	public void setCagenttype_desc(String cagenttype_desc) {
		this.cagenttype_desc = cagenttype_desc;
	}

	public Long getNref_id() {
		return nref_id;
	}

	/**
	 * Written back by ejbStore, as NULL when set to null; the reference and source fields are not
	 * refreshed to match.
	 */
	public void setNref_id(Long nref_id) {
		this.nref_id = nref_id;
	}

	public String getCref_source_page() {
		return cref_source_page;
	}

	public void setCref_source_page(String cref_source_page) {
		this.cref_source_page = cref_source_page;
	}

	public String getCref_remarks() {
		return cref_remarks;
	}

	public void setCref_remarks(String cref_remarks) {
		this.cref_remarks = cref_remarks;
	}

	public String getCsource_id() {
		return csource_id;
	}

	public void setCsource_id(String csource_id) {
		this.csource_id = csource_id;
	}

	public String getCsource_type() {
		return csource_type;
	}

	public void setCsource_type(String csource_type) {
		this.csource_type = csource_type;
	}

	public String getCsource_title() {
		return csource_title;
	}

	public void setCsource_title(String csource_title) {
		this.csource_title = csource_title;
	}

	public Timestamp getDsource_pub_date() {
		return dsource_pub_date;
	}

	public void setDsource_pub_date(Timestamp dsource_pub_date) {
		this.dsource_pub_date = dsource_pub_date;
	}

	public String getCsource_classification() {
		return csource_classification;
	}

	public void setCsource_classification(String csource_classification) {
		this.csource_classification = csource_classification;
	}

	public String getCsource_org_name() {
		return csource_org_name;
	}

	public void setCsource_org_name(String csource_org_name) {
		this.csource_org_name = csource_org_name;
	}

	public String getCsource_org_location() {
		return csource_org_location;
	}

	public void setCsource_org_location(String csource_org_location) {
		this.csource_org_location = csource_org_location;
	}

	public String getCsource_authors() {
		return csource_authors;
	}

	public void setCsource_authors(String csource_authors) {
		this.csource_authors = csource_authors;
	}

	public String getCsource_url() {
		return csource_url;
	}

	public void setCsource_url(String csource_url) {
		this.csource_url = csource_url;
	}

	public String getCsource_remarks() {
		return csource_remarks;
	}

	public void setCsource_remarks(String csource_remarks) {
		this.csource_remarks = csource_remarks;
	}

	/**
	 * Returns the collection held in the field itself, or null when it was never loaded or set.
	 */
	public Collection getTr_toxicityLocals() {
		return tr_toxicityLocals;
	}

	/**
	 * Replaces only the in-memory reference; ejbStore writes nothing for any related collection.
	 */
	public void setTr_toxicityLocals(Collection tr_toxicityLocals) {
		this.tr_toxicityLocals = tr_toxicityLocals;
	}

	public Collection getTr_synonymsLocals() {
		return tr_synonymsLocals;
	}

	public void setTr_synonymsLocals(Collection tr_synonymsLocals) {
		this.tr_synonymsLocals = tr_synonymsLocals;
	}

	public Collection getTr_symptomsLocals() {
		return tr_symptomsLocals;
	}

	public void setTr_symptomsLocals(Collection tr_symptomsLocals) {
		this.tr_symptomsLocals = tr_symptomsLocals;
	}

	public Collection getTr_responsesLocals() {
		return tr_responsesLocals;
	}

	public void setTr_responsesLocals(Collection tr_responsesLocals) {
		this.tr_responsesLocals = tr_responsesLocals;
	}

	public Collection getTr_propertiesLocals() {
		return tr_propertiesLocals;
	}

	public void setTr_propertiesLocals(Collection tr_propertiesLocals) {
		this.tr_propertiesLocals = tr_propertiesLocals;
	}

	public Collection getTr_identifiersLocals() {
		return tr_identifiersLocals;
	}

	public void setTr_identifiersLocals(Collection tr_identifiersLocals) {
		this.tr_identifiersLocals = tr_identifiersLocals;
	}

	public Collection getTr_hazard_labelsLocals() {
		return tr_hazard_labelsLocals;
	}

	public void setTr_hazard_labelsLocals(
			Collection tr_hazard_labelsLocals) {
		this.tr_hazard_labelsLocals = tr_hazard_labelsLocals;
	}

	public Collection getTr_hazardsLocals() {
		return tr_hazardsLocals;
	}

	public void setTr_hazardsLocals(Collection tr_hazardsLocals) {
		this.tr_hazardsLocals = tr_hazardsLocals;
	}

	public Collection getTr_eval_and_treatLocals() {
		return tr_eval_and_treatLocals;
	}

	public void setTr_eval_and_treatLocals(Collection tr_eval_and_treatLocals) {
		this.tr_eval_and_treatLocals = tr_eval_and_treatLocals;
	}

	public Collection getTr_effectsLocals() {
		return tr_effectsLocals;
	}

	public void setTr_effectsLocals(Collection tr_effectsLocals) {
		this.tr_effectsLocals = tr_effectsLocals;
	}

	/**
	 * Loaded first among the eleven collections in ejbFindByPrimaryKey, and nulled with the others
	 * after ejbRemove commits.
	 */
	public Collection getTr_decontaminantsLocals() {
		return tr_decontaminantsLocals;
	}

	public void setTr_decontaminantsLocals(Collection tr_decontaminantsLocals) {
		this.tr_decontaminantsLocals = tr_decontaminantsLocals;
	}
	
}
