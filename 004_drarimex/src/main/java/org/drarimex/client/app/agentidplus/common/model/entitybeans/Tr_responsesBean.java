/*
 * Maps one row of AGENT1.TR_RESPONSES onto an entity bean. The row is keyed by a parent agent
 * record's nagentrec_id plus nrespcond_id. Each lifecycle method gets a connection from AgentIdDAO
 * and runs one SQL statement: ejbCreate inserts the row and returns the composite key,
 * ejbFindByPrimaryKey loads the row into the fields, ejbStore writes the six non-key columns back,
 * and ejbRemove, also reached through remove, deletes it. The response-condition and
 * protective-equipment detail fields have no column in this table, so they are filled only through
 * setters and this class never writes them. Each database method closes its statement and then its
 * connection in a finally block.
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

/**
 * The bean implements its own local interface directly, so the home hands out the bean instances
 * themselves as Tr_responsesLocal references.
 */
public class Tr_responsesBean implements Tr_responsesLocal {

    /**
     * Parent agent record whose getNagentrec_id() supplies the first key column to every
     * statement, so it must be set before ejbCreate, ejbStore, ejbRemove or getTr_responsesPK
     * runs.
     */
    private Tr_agent_recordsLocal tr_agent_recordsLocal;

    /**
     * Second key column; together with the parent's id it selects exactly one row in each
     * statement's where clause.
     */
    private Long nrespcond_id;

    /**
     * The crespcond_* fields have no column in TR_RESPONSES: ejbCreate drops their parameters, the
     * finders here leave them null, and only the setters fill them.
     */
    private String crespcond_time_of_day ;

    private String crespcond_temp ;

    private String crespcond_wind_speed ;

    private String crespcond_amt_spilled ;

    private String crespcond_spill_potential ;

    private String crespcond_leak_location ;

    private String crespcond_cloud_condition ;

    /**
     * The only protective-equipment field stored in TR_RESPONSES; it is inserted, loaded and
     * updated with the row.
     */
    private String cprotequip_name ;

    /**
     * Level, life, URL and description are setter-only like the condition fields, so create and
     * ejbFindByPrimaryKey leave them null.
     */
    private String cprotequip_level ;

    private Long nprotequip_life ;

    private String cprotequip_url ;

    private String cprotequip_desc ;

    /**
     * The two distances and the three text fields below are the remaining persisted columns. Both
     * distances are unboxed into setLong, so a null value raises NullPointerException on insert or
     * update.
     */
    private Long nresp_safety_dist;

    private Long nresp_protective_dist;

    private String cresp_responses;

    private String cresp_precautions;

    private String cresp_spillage_control;

   // context
    private EntityContext context;

   public Tr_responsesBean() {
      super();
   }

   /**
    * Tr_responsesBean persistent actions implementation
    *
    */
   public Tr_responsesPK ejbCreate
                          (Tr_agent_recordsLocal tr_agent_recordslocal,
                               Long nrespcond_id,
                               String crespcond_time_of_day,
                               String crespcond_temp,
                               String crespcond_wind_speed,
                               String crespcond_amt_spilled,
                               String crespcond_spill_potential,
                               String crespcond_leak_location,
                               String crespcond_cloud_condition,
                               String cprotequip_name,
                               String cprotequip_level,
                               Long nprotequip_life,
                               String cprotequip_url,
                               String cprotequip_desc,
                               Long nresp_safety_dist,
                               Long nresp_protective_dist,
                               String cresp_responses,
                               String cresp_precautions,
                               String cresp_spillage_control
                )
            throws CreateException {
                // Only the parent, the key and the persisted columns are kept; the other
                // parameters match the home's create signature but are dropped here.
                tr_agent_recordsLocal = tr_agent_recordslocal;
                this.nrespcond_id = nrespcond_id;
                this.cprotequip_name = cprotequip_name;
                this.nresp_safety_dist = nresp_safety_dist;
                this.nresp_protective_dist = nresp_protective_dist;
                this.cresp_responses = cresp_responses;
                this.cresp_precautions = cresp_precautions;
                this.cresp_spillage_control = cresp_spillage_control;

                // Declared outside the try so the finally block can close whatever was opened
                // before a failure.
                AgentIdDAO dao = null;
                Connection connection = null;
                PreparedStatement statement = null;

                try {
                   dao = AgentIdDAO.getInstance();
                   connection = dao.getConnection();

                   statement =
                      connection.prepareStatement(
                      "insert into AGENT1.TR_RESPONSES (nagentrec_id, " +
                      "nrespcond_id, cprotequip_name, nresp_safety_dist, " +
                      "nresp_protective_dist, cresp_responses, " +
                      "cresp_precautions, cresp_spillage_control) " +
                      "values (?,?,?,?,?,?,?,?)");

                   // Parameter order must match the column list above, with the parent's id
                   // filling nagentrec_id. The Long arguments are unboxed, so a null nrespcond_id
                   // or distance throws NullPointerException. That exception is not caught below
                   // but still passes through the finally block.
                   statement.setLong(1, tr_agent_recordsLocal.getNagentrec_id());
                   statement.setLong(2, nrespcond_id);
                   statement.setString(3, cprotequip_name);
                   statement.setLong(4, nresp_safety_dist);
                   statement.setLong(5, nresp_protective_dist);
                   statement.setString(6, cresp_responses);
                   statement.setString(7, cresp_precautions);
                   statement.setString(8, cresp_spillage_control);

                   // Exactly one inserted row is expected, and any other update count becomes a
                   // CreateException.
                   if (statement.executeUpdate() != 1) {
                      throw new CreateException
                                     ("Failed to add into AGENT1.TR_RESPONSES");
                   }
                   // The returned key is rebuilt from the parent's id and the argument, not read
                   // back from the database; for example, parent 42 and condition 7 give the key
                   // (42, 7).
                   return
                    new Tr_responsesPK(
                         tr_agent_recordsLocal.getNagentrec_id(),
                         nrespcond_id
                        );
                } catch (SQLException e) {
                   // Only the SQLException's text is kept in the CreateException, not the
                   // exception itself as a cause.
                   throw new CreateException(e.toString());
                } finally {
                    // Cleanup failures are printed and swallowed so that an Exception raised while
                    // closing does not replace the result or exception of the try block.
                    try {
                       if (statement != null) {
                          dao.closeStatement(statement, "");
                       }
                       if (connection != null) {
                          dao.closeConnection(connection);
                       }
                    }
                    catch (Exception e) {
                       e.printStackTrace();
                    }
                }
   }

   /**
    * The home's create methods call this right after ejbCreate, but it does nothing, so all
    * persistence happens in ejbCreate.
    */
   public void ejbPostCreate
                          (Tr_agent_recordsLocal tr_agent_recordslocal,
                               java.lang.Long nrespcond_id,
                               String crespcond_time_of_day,
                               String crespcond_temp,
                               String crespcond_wind_speed,
                               String crespcond_amt_spilled,
                               String crespcond_spill_potential,
                               String crespcond_leak_location,
                               String crespcond_cloud_condition,
                               String cprotequip_name,
                               String cprotequip_level,
                               Long nprotequip_life,
                               String cprotequip_url,
                               String cprotequip_desc,
                               Long nresp_safety_dist,
                               Long nresp_protective_dist,
                               String cresp_responses,
                               String cresp_precautions,
                               String cresp_spillage_control
                )
            {
                // Complete initialization if need be
   }

    /**
     * Resolves the parent through JNDI first, so an unknown nagentrec_id fails with the parent
     * home's FinderException before this table is queried. It then copies the six persisted
     * columns of the matching row into this instance and returns the same key object.
     */
    public Tr_responsesPK ejbFindByPrimaryKey(Tr_responsesPK primaryKey)
        throws FinderException {
      Tr_agent_recordsLocalHome tr_agent_records_home =
                (Tr_agent_recordsLocalHome) JndiUtil.
                          getEJBLocalHome("Tr_agent_records");
                tr_agent_recordsLocal =
                          tr_agent_records_home.findByPrimaryKey(
                          primaryKey.nagentrec_id
                          );
                nrespcond_id = primaryKey.nrespcond_id;

        AgentIdDAO dao = null;
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            dao = AgentIdDAO.getInstance();
            connection = dao.getConnection();

        statement =
            connection.prepareStatement(
            "select cprotequip_name, nresp_safety_dist, nresp_protective_dist, " +
          "cresp_responses, cresp_precautions, cresp_spillage_control "+
          "from AGENT1.TR_RESPONSES "+
            "where nagentrec_id=? and nrespcond_id=?");

           statement.setLong(1, primaryKey.nagentrec_id);
           statement.setLong(2, primaryKey.nrespcond_id);

        resultSet = statement.executeQuery();
        // No row means no such key. ObjectNotFoundException is a FinderException, not an
        // SQLException, so it leaves the method without being wrapped by the catch below.
        if (!resultSet.next()) {
          throw new ObjectNotFoundException
                    ("Can't find the record from AGENT1.TR_RESPONSES");
        }
        else {
             cprotequip_name = resultSet.getString("cprotequip_name");
             // getLong returns 0 for SQL NULL, so a missing distance loads as 0 rather than null.
             nresp_safety_dist =
               new Long(resultSet.getLong("nresp_safety_dist"));
             nresp_protective_dist =
               new Long(resultSet.getLong("nresp_protective_dist"));
             cresp_responses = resultSet.getString("cresp_responses");
             cresp_precautions = resultSet.getString("cresp_precautions");
             cresp_spillage_control = resultSet.getString("cresp_spillage_control");
             return primaryKey;
        }
        } catch (SQLException e) {
              throw new FinderException(e.toString());
        } finally {
              try {
               if(resultSet != null){
               resultSet.close();
           }
                           if(statement != null){
                              dao.closeStatement(statement, "");
                           }
                           if(connection != null){
                              dao.closeConnection(connection);
                           }
        }
                          catch(Exception e){
                                 e.printStackTrace();
                          }
          }
    }

   public void ejbActivate() {
   }

   /**
    * Deletes the row for the current key; the parent must be set, or getNagentrec_id() fails with
    * NullPointerException. An update count other than one, including zero when the row is already
    * gone, throws EJBException and leaves the fields untouched.
    */
   public void ejbRemove() {
      AgentIdDAO dao = null;
      Connection connection = null;
      PreparedStatement statement = null;

      try {
         dao = AgentIdDAO.getInstance();
         connection = dao.getConnection();

         statement =
            connection.prepareStatement(
            "delete from AGENT1.TR_RESPONSES where nagentrec_id=? "+
            "and nrespcond_id=?");
         statement.setLong(1, tr_agent_recordsLocal.getNagentrec_id());
         statement.setLong(2, nrespcond_id);

         if (statement.executeUpdate() != 1) {
            throw new EJBException("ejbRemove");
         }
         // Fields are cleared only after exactly one row was deleted; afterwards getTr_responsesPK
         // throws NullPointerException because the parent is null.
         tr_agent_recordsLocal = null;
         nrespcond_id = null;
         cprotequip_name = null;
         nresp_safety_dist = null;
         nresp_protective_dist = null;
         cresp_responses = null;
         cresp_precautions = null;
         cresp_spillage_control = null;

      } catch (SQLException e) {
         throw new EJBException(e.toString());
      } finally {
         try {
            if (statement != null) {
               dao.closeStatement(statement, "");
            }
            if (connection != null) {
               dao.closeConnection(connection);
            }
         }
         catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Does nothing, so the fields are never refreshed from the database here; they hold whatever
    * the finder, create or setters last put in them.
    */
   public void ejbLoad() {
   }

   public void ejbPassivate() {
   }

   /**
    * Writes the six persisted columns back for the current key; the condition and equipment detail
    * fields are not written. Null distances fail on unboxing, and an update count other than one,
    * such as zero when the row was deleted meanwhile, throws EJBException.
    */
   public void ejbStore() {
     AgentIdDAO dao = null;
     Connection connection = null;
     PreparedStatement statement = null;

      try {
         dao = AgentIdDAO.getInstance();
         connection = dao.getConnection();

         statement =
            connection.prepareStatement(
            "update AGENT1.TR_RESPONSES set cprotequip_name=?, "+
            "nresp_safety_dist=?, nresp_protective_dist=?, "+
            "cresp_responses=?, cresp_precautions=?, "+
            "cresp_spillage_control=? "+
            "where nagentrec_id=? and nrespcond_id=?");
         statement.setString(1, cprotequip_name);
         statement.setLong(2, nresp_safety_dist);
         statement.setLong(3, nresp_protective_dist);
         statement.setString(4, cresp_responses);
         statement.setString(5, cresp_precautions);
         statement.setString(6, cresp_spillage_control);

         statement.setLong(7, tr_agent_recordsLocal.getNagentrec_id());
         statement.setLong(8, nrespcond_id);

         if (statement.executeUpdate() != 1) {
            throw new EJBException("ejbStore");
         }
      } catch (SQLException e) {
         throw new EJBException(e.toString());
      } finally {
         try {
            if (statement != null) {
               dao.closeStatement(statement, "");
            }
            if (connection != null) {
               dao.closeConnection(connection);
            }
         }
         catch (Exception e) {
            e.printStackTrace();
         }
      }
   }
   public void setEntityContext(EntityContext ctx) {
      context = ctx;
   }

   public void unsetEntityContext() {
      context = null;
   }

   /**
    * The local interface's remove goes straight to ejbRemove, so the row is deleted immediately.
    */
   public void remove() {
      ejbRemove();
   }

     public Tr_agent_recordsLocal getTr_agent_recordsLocal() {
	     return tr_agent_recordsLocal;
     }

     public void setTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordslocal) {
	     this.tr_agent_recordsLocal = tr_agent_recordslocal;
     }

     public java.lang.Long getNrespcond_id() {
	     return nrespcond_id;
     }

     public void setNrespcond_id(java.lang.Long nrespcond_id) {
	     this.nrespcond_id = nrespcond_id;
     }

     public String getCrespcond_time_of_day() {
	     return crespcond_time_of_day;
     }

     public void setCrespcond_time_of_day(String respcondtimeofday) {
	     this.crespcond_time_of_day = respcondtimeofday;
     }

     public String getCrespcond_temp() {
	     return crespcond_temp;
     }

     public void setCrespcond_temp(String respcondtemp) {
	     this.crespcond_temp= respcondtemp;
     }

     public String getCrespcond_wind_speed() {
	     return crespcond_wind_speed;
     }

     public void setCrespcond_wind_speed(String respcondwindspeed) {
	     this.crespcond_wind_speed = respcondwindspeed;
     }

     public String getCrespcond_amt_spilled() {
	     return crespcond_amt_spilled;
     }

     public void setCrespcond_amt_spilled(String respcondamtspilled) {
	     this.crespcond_amt_spilled = respcondamtspilled;
     }

     public String getCrespcond_spill_potential() {
	     return crespcond_spill_potential;
     }

     public void setCrespcond_spill_potential(String respcondspillpotential) {
	     this.crespcond_spill_potential = respcondspillpotential;
     }

     public String getCrespcond_leak_location() {
	     return crespcond_leak_location;
     }

     public void setCrespcond_leak_location(String respcondleaklocation) {
	     this.crespcond_leak_location = respcondleaklocation;
     }

     public String getCrespcond_cloud_condition() {
	     return crespcond_cloud_condition;
     }

     public void setCrespcond_cloud_condition(String respcondcloudcondition) {
	     this.crespcond_cloud_condition = respcondcloudcondition;
     }

     public String getCprotequip_name() {
	     return cprotequip_name;
     }

     public void setCprotequip_name(String cprotequip_name) {
	     this.cprotequip_name = cprotequip_name;
     }

     public String getCprotequip_level() {
	     return cprotequip_level;
     }

     public void setCprotequip_level(String cprotequip_level) {
	     this.cprotequip_level = cprotequip_level;
     }

     public Long getNprotequip_life() {
	     return nprotequip_life;
     }

     public void setNprotequip_life(Long nprotequip_life) {
	     this.nprotequip_life = nprotequip_life;
     }

     public String getCprotequip_url() {
	     return cprotequip_url;
     }

     public void setCprotequip_url(String cprotequip_url) {
	     this.cprotequip_url = cprotequip_url;
     }

     public String getCprotequip_desc() {
	     return cprotequip_desc;
     }

     public void setCprotequip_desc(String cprotequip_desc) {
	     this.cprotequip_desc = cprotequip_desc;
     }

	/**
	 * Builds a fresh key on every call from the parent's id and nrespcond_id, so both must be set.
	 */
	public Tr_responsesPK getTr_responsesPK(){

		return new Tr_responsesPK(
				tr_agent_recordsLocal.getNagentrec_id(),
				nrespcond_id);
	}

     public Long getNresp_safety_dist() {
	     return nresp_safety_dist;
     }

     public void setNresp_safety_dist(Long respsafetydist) {
	     this.nresp_safety_dist = respsafetydist;
     }

     public Long getNresp_protective_dist() {
	     return nresp_protective_dist;
     }

     public void setNresp_protective_dist(Long respprotectivedist) {
	     this.nresp_protective_dist = respprotectivedist;
     }

     public String getCresp_responses() {
	     return cresp_responses;
     }

     public void setCresp_responses(String resp_responses) {
	     this.cresp_responses = resp_responses;
     }

     public String getCresp_precautions() {
	     return cresp_precautions;
     }

     public void setCresp_precautions(String resp_precautions) {
	     this.cresp_precautions = resp_precautions;
     }

     public String getCresp_spillage_control() {
	     return cresp_spillage_control;
     }

     public void setCresp_spillage_control(String resp_spillage_control) {
	     this.cresp_spillage_control= resp_spillage_control;
     }
}
