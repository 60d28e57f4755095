/*
 * Serves as the home for responses without a container. Each call builds Tr_responsesBean
 * instances itself, drives their ejbCreate/ejbPostCreate or ejbFindByPrimaryKey methods, and
 * returns the beans as Tr_responsesLocal. The single-row lookups read only the columns of
 * AGENT1.TR_RESPONSES, while the per-parent finder joins response conditions and protective
 * equipment to fill every field. Removal looks up the response again through JNDI and then calls
 * its remove.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

/**
 * create, findByPrimaryKey and remove are synchronized on this home instance; the other two
 * finders are not.
 */
public class Tr_responsesLocalHomeImpl
    implements Tr_responsesLocalHome {

   /**
    * The bean fills itself from the row and is returned directly. A missing row or parent raises
    * FinderException from ejbFindByPrimaryKey.
    */
   public synchronized  Tr_responsesLocal findByPrimaryKey(Tr_responsesPK primaryKey)
      throws FinderException {
      Tr_responsesBean findPrimaryKey = new Tr_responsesBean();
      findPrimaryKey.ejbFindByPrimaryKey(primaryKey);
      return (Tr_responsesLocal) findPrimaryKey;
    }

   /**
    * Returns an empty list when the parent has no responses. Because of the inner join, a response
    * appears only if its nrespcond_id has a TR_RESPONSE_CONDITIONS row and its cprotequip_name has
    * a TR_PROTECT_EQUIP row.
    */
   public Collection findByTr_agent_recordsLocal(Tr_agent_recordsLocal local) {
      Collection collection = new ArrayList();
      AgentIdDAO dao = null;
      Connection connection = null;
      Statement statement = null;
      ResultSet resultSet = null;
      try {
         dao = AgentIdDAO.getInstance();
         connection = dao.getConnection();
         // A forward-only, read-only cursor suffices because the rows are read once, in order.
         statement =
           connection.createStatement(
           ResultSet.TYPE_FORWARD_ONLY,
           ResultSet.CONCUR_READ_ONLY
           );
         // The parent id is written into the SQL as a number from longValue(); for example, id 42
         // gives the clause nagentrec_id=42. A null parent id throws NullPointerException here.
         // The key and name columns that exist in several of the joined tables are qualified with
         // AGENT1.TR_RESPONSES.
         resultSet =
           statement.executeQuery(
             "select " +
             "AGENT1.TR_RESPONSES.nrespcond_id, " +
             "crespcond_time_of_day, " +
             "crespcond_temp, " +
             "crespcond_wind_speed, " +
             "crespcond_amt_spilled, " +
             "crespcond_spill_potential, " +
             "crespcond_leak_location, " +
             "crespcond_cloud_condition, " +
             "AGENT1.TR_RESPONSES.cprotequip_name, " +
             "cprotequip_level, " +
             "nprotequip_life, " +
             "cprotequip_url, " +
             "cprotequip_desc, " +
             "nresp_safety_dist, " +
             "nresp_protective_dist, " +
             "cresp_responses, " +
             "cresp_precautions, " +
             "cresp_spillage_control " +
             "from AGENT1.TR_RESPONSES, "+
             "AGENT1.TR_RESPONSE_CONDITIONS, "+
             "AGENT1.TR_PROTECT_EQUIP where nagentrec_id=" +
                            local.getNagentrec_id().longValue() + " "+
             "and AGENT1.TR_RESPONSES.nrespcond_id=" + 
             "AGENT1.TR_RESPONSE_CONDITIONS.nrespcond_id " +
             "and AGENT1.TR_RESPONSES.cprotequip_name=" +
             "AGENT1.TR_PROTECT_EQUIP.cprotequip_name" );

         // Columns are read by position, so indexes 1 to 18 must follow the order of the select
         // list.
         while (resultSet.next()) {
            Tr_responsesBean context = new Tr_responsesBean();

	    context.setTr_agent_recordsLocal(local);
            context.setNrespcond_id(new Long(resultSet.getLong(1)));
            context.setCrespcond_time_of_day(resultSet.getString(2));
            context.setCrespcond_temp(resultSet.getString(3));
            context.setCrespcond_wind_speed(resultSet.getString(4));
            context.setCrespcond_amt_spilled(resultSet.getString(5));
            context.setCrespcond_spill_potential(resultSet.getString(6));
            context.setCrespcond_leak_location(resultSet.getString(7));
            context.setCrespcond_cloud_condition(resultSet.getString(8));
            context.setCprotequip_name(resultSet.getString(9));
            context.setCprotequip_level(resultSet.getString(10));
            // getLong yields 0 for SQL NULL, so a missing life or distance becomes 0 rather than
            // null.
            context.setNprotequip_life(new Long(resultSet.getLong(11)));
            context.setCprotequip_url(resultSet.getString(12));
            context.setCprotequip_desc(resultSet.getString(13));
            context.setNresp_safety_dist(new Long(resultSet.getLong(14)));
            context.setNresp_protective_dist(new Long(resultSet.getLong(15)));
            context.setCresp_responses(resultSet.getString(16));
            context.setCresp_precautions(resultSet.getString(17));
            context.setCresp_spillage_control(resultSet.getString(18));

            collection.add(context);
         }
      } catch (SQLException e) {
            // Unlike ejbFindByPrimaryKey, this method reports SQL errors as the unchecked
            // EJBException with the SQLException as its cause.
            throw new EJBException(e);
      } finally {
           try {
                 if (resultSet != null) {
                    resultSet.close();
                 }
                 if (statement != null) {
                    dao.closeStatement(statement, "");
                 }
                 if (connection != null) {
                    dao.closeConnection(connection);
                 }
           } catch(Exception e) {
              e.printStackTrace();
           }
      }
      return collection;
   }

    /**
     * Takes the parent directly, which skips the JNDI parent lookup, and builds the bean through
     * setters instead of ejbFindByPrimaryKey. The condition and equipment detail fields stay null.
     */
    public Tr_responsesLocal findByPrimaryKeyRef(
       Tr_agent_recordsLocal local,
       java.lang.Long respcondId)
       throws FinderException {
                     AgentIdDAO dao = null;
               Connection connection = null;
               PreparedStatement statement = null;
               ResultSet resultset = null;

               try {
                  dao = AgentIdDAO.getInstance();
                  connection = dao.getConnection();

                  statement =
                  connection.prepareStatement(
                  "select cprotequip_name, nresp_safety_dist, "+
                   "nresp_protective_dist, cresp_responses, " +
                   "cresp_precautions, cresp_spillage_control " +
                   "from AGENT1.TR_RESPONSES "+
                   "where nagentrec_id=? and nrespcond_id=?");

                  // Both arguments are unboxed, so a null parent id or respcondId throws
                  // NullPointerException.
                  statement.setLong(1, local.getNagentrec_id());
                  statement.setLong(2, respcondId);

                  resultset = statement.executeQuery();

             // A missing row is reported as ObjectNotFoundException, while SQL failures become
             // EJBException below rather than FinderException.
             if (!resultset.next()) {
                  throw new ObjectNotFoundException
                  ("Can't find the record from AGENT1.TR_RESPONSES");
                 }

                 Tr_responsesBean context = new Tr_responsesBean();

                 context.setTr_agent_recordsLocal(local);
                 context.setNrespcond_id(respcondId);
                 context.setCprotequip_name(resultset.getString("cprotequip_name"));
                 context.setNresp_safety_dist(new Long(resultset.getLong("nresp_safety_dist")));
                 context.setNresp_protective_dist(new Long(resultset.getLong("nresp_protective_dist")));
                 context.setCresp_responses(resultset.getString("cresp_responses"));
                 context.setCresp_precautions(resultset.getString("cresp_precautions"));
                 context.setCresp_spillage_control(resultset.getString("cresp_spillage_control"));

                 return context;
              } catch (SQLException e) {
                throw new EJBException(e);
              } finally {
                try {
                    if (resultset != null) {
                      resultset.close();
                }
                if (statement != null) {
                  dao.closeStatement(statement, "");
                }
                if (connection != null) {
                  dao.closeConnection(connection);
                }
           }
           catch(Exception e) {
             e.printStackTrace();
           }
         }
    }

    /**
     * ejbCreate inserts the row before ejbPostCreate runs. If the insert fails, the
     * CreateException propagates and no bean is returned.
     */
    public synchronized Tr_responsesLocal create(Tr_agent_recordsLocal tr_agent_recordslocal, Long nrespcond_id, String crespcond_time_of_day, String crespcond_temp, String crespcond_wind_speed, String crespcond_amt_spilled, String crespcond_spill_potential, String crespcond_leak_location, String crespcond_cloud_condition, String cprotequip_name, String cprotequip_level, Long nprotequip_life, String cprotequip_url, String cprotequip_desc, Long nresp_safety_dist, Long nresp_protective_dist, String cresp_responses, String cresp_precautions, String cresp_spillage_control) throws CreateException {
      Tr_responsesBean newComponent = new Tr_responsesBean();
      newComponent.ejbCreate(tr_agent_recordslocal, nrespcond_id, crespcond_time_of_day, crespcond_temp, crespcond_wind_speed, crespcond_amt_spilled, crespcond_spill_potential, crespcond_leak_location, crespcond_cloud_condition, cprotequip_name, cprotequip_level, nprotequip_life, cprotequip_url, cprotequip_desc, nresp_safety_dist, nresp_protective_dist, cresp_responses, cresp_precautions, cresp_spillage_control);
      newComponent.ejbPostCreate(tr_agent_recordslocal, nrespcond_id, crespcond_time_of_day, crespcond_temp, crespcond_wind_speed, crespcond_amt_spilled, crespcond_spill_potential, crespcond_leak_location, crespcond_cloud_condition, cprotequip_name, cprotequip_level, nprotequip_life, cprotequip_url, cprotequip_desc, nresp_safety_dist, nresp_protective_dist, cresp_responses, cresp_precautions, cresp_spillage_control);
        return (Tr_responsesLocal)newComponent;
      }

    public synchronized Tr_responsesLocal create(Tr_responsesPK primaryKey, String crespcond_time_of_day, String crespcond_temp, String crespcond_wind_speed, String crespcond_amt_spilled, String crespcond_spill_potential, String crespcond_leak_location, String crespcond_cloud_condition, String cprotequip_name, String cprotequip_level, Long nprotequip_life, String cprotequip_url, String cprotequip_desc, Long nresp_safety_dist, Long nresp_protective_dist, String cresp_responses, String cresp_precautions, String cresp_spillage_control) throws CreateException {
      Tr_responsesBean newComponent = new Tr_responsesBean();
      try {
        // The parent is resolved from the key first, so an unknown nagentrec_id becomes a
        // CreateException before any insert.
        Tr_agent_recordsLocalHome tr_agent_records_home =
                  (Tr_agent_recordsLocalHome) JndiUtil.
                                getEJBLocalHome("Tr_agent_records");
                      Tr_agent_recordsLocal tr_agent_records =
                           tr_agent_records_home.findByPrimaryKey(primaryKey.nagentrec_id);

                      newComponent.ejbCreate(tr_agent_records, primaryKey.nrespcond_id, crespcond_time_of_day, crespcond_temp, crespcond_wind_speed, crespcond_amt_spilled, crespcond_spill_potential, crespcond_leak_location, crespcond_cloud_condition, cprotequip_name, cprotequip_level, nprotequip_life, cprotequip_url, cprotequip_desc, nresp_safety_dist, nresp_protective_dist, cresp_responses, cresp_precautions, cresp_spillage_control);
            newComponent.ejbPostCreate(tr_agent_records, primaryKey.nrespcond_id, crespcond_time_of_day, crespcond_temp, crespcond_wind_speed, crespcond_amt_spilled, crespcond_spill_potential, crespcond_leak_location, crespcond_cloud_condition, cprotequip_name, cprotequip_level, nprotequip_life, cprotequip_url, cprotequip_desc, nresp_safety_dist, nresp_protective_dist, cresp_responses, cresp_precautions, cresp_spillage_control);
            } catch (FinderException e) {
throw new CreateException(e.toString());
        }
            return (Tr_responsesLocal)newComponent;
      }

    /**
     * Finds the response through the home bound under Tr_responses in JNDI. A key that is not a
     * Tr_responsesPK fails with ClassCastException, and an unknown key becomes RemoveException.
     * The delete itself runs outside the try, so its EJBException propagates unchanged.
     */
    public synchronized void remove(Object primaryKey) throws RemoveException, EJBException {
      Tr_responsesLocal local = null;
          try {
                          Tr_responsesLocalHome home =
                (Tr_responsesLocalHome) JndiUtil.
                        getEJBLocalHome("Tr_responses");

           Tr_responsesPK primKey = (Tr_responsesPK)primaryKey;
              local = home.findByPrimaryKey(primKey);
          } catch (FinderException e) {
        throw new RemoveException("Remove(), can't locate the record in AGENT1.TR_RESPONSES. "+ e.toString());
        }
              local.remove();
    }
}
