/*
 * Acts as the home for hazard-label entities: its finders and creators build Tr_hazard_labelsBean
 * objects directly and call their lifecycle methods themselves. Queries borrow a connection from
 * the AgentIdDAO singleton and read AGENT1.TR_HAZARD_LABELS. They hand back the result set,
 * statement and connection in a finally block. Create-by-key and remove both go through homes
 * looked up by JndiUtil. All methods except findByPrimaryKeyRef are synchronized on this home.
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
 * This class implements any custom finders defined for the Tr_hazard_labelsBean Entity Bean
 *
 */
public class Tr_hazard_labelsLocalHomeImpl implements Tr_hazard_labelsLocalHome {

  /**
   * Returns the fresh bean after its ejbFindByPrimaryKey runs, discarding the key that call
   * returns; a FinderException propagates unchanged.
   */
  public synchronized Tr_hazard_labelsLocal findByPrimaryKey(Tr_hazard_labelsPK key) throws FinderException {

    Tr_hazard_labelsLocal obj = new Tr_hazard_labelsBean();
    ((Tr_hazard_labelsBean) obj).ejbFindByPrimaryKey(key);

    return obj;
  }

    /**
   * Finds all records by an IFK.
   */
    public synchronized Collection findByTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordsLocal) {
      // An agent with no matching labels gets an empty list, not null.
      Collection aCollection = new ArrayList();
      Connection con = null;
      org.drarimex.client.app.agentidplus.common.model.entitybeans.AgentIdDAO dao = null;

      Statement stmt=null;
      ResultSet rs=null;

      String sql = null;
      try {
          dao = org.drarimex.client.app.agentidplus.common.model.entitybeans.AgentIdDAO.getInstance();
          con = dao.getConnection();

            // Inner join on rating type and rating code, so a label without a matching row in the
            // types table is left out. If getNagentrec_id returns null, the NullPointerException
            // rises here and the finally block still releases the connection.
            sql="select chazlabel_type, AGENT1.TR_HAZARD_LABELS.chazlabtype_rating_type, AGENT1.TR_HAZARD_LABELS.chazlabtype_rating_code, AGENT1.TR_HAZARD_LABEL_TYPES.chazlabtype_rating_name, AGENT1.TR_HAZARD_LABEL_TYPES.chazlabtype_rating_desc " +
                "from AGENT1.TR_HAZARD_LABELS, AGENT1.TR_HAZARD_LABEL_TYPES " +
                "where AGENT1.TR_HAZARD_LABELS.nagentrec_id="+tr_agent_recordsLocal.getNagentrec_id().longValue() + " "+
                "and AGENT1.TR_HAZARD_LABELS.chazlabtype_rating_type = AGENT1.TR_HAZARD_LABEL_TYPES.chazlabtype_rating_type " +
                "and AGENT1.TR_HAZARD_LABELS.chazlabtype_rating_code = AGENT1.TR_HAZARD_LABEL_TYPES.chazlabtype_rating_code";

          stmt=con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
          rs = stmt.executeQuery(sql);


          while(rs.next()) {
              // Beans are filled only through setters, with no ejbCreate call; getString indexes 1
              // to 5 follow the select list.
              Tr_hazard_labelsBean tr_hazard_labelsLocal = new Tr_hazard_labelsBean();
              tr_hazard_labelsLocal.setTr_agent_recordsLocal(tr_agent_recordsLocal);
              tr_hazard_labelsLocal.setChazlabel_type(rs.getString(1));
              tr_hazard_labelsLocal.setChazlabtype_rating_type(rs.getString(2));
              tr_hazard_labelsLocal.setChazlabtype_rating_code(rs.getString(3));
              tr_hazard_labelsLocal.setChazlabtype_rating_name(rs.getString(4));
              tr_hazard_labelsLocal.setChazlabtype_rating_desc(rs.getString(5));

              aCollection.add(tr_hazard_labelsLocal);
          }

      }
        catch (SQLException sqle) {
          // Wrapped in the unchecked EJBException, so the method signature declares nothing.
          throw new EJBException(sqle);
      } finally {
          // Closes the result set, then the statement, then the connection; exceptions here are
          // printed and dropped so they do not replace the result or an exception already thrown.
          try {

              if(rs!=null){
                  rs.close();
              }
              if (stmt != null) {
                    dao.closeStatement(stmt,"");
              }// end if
              if (con != null) {
                    dao.closeConnection(con);
              }// end if
          } catch (Exception ex) {
              ex.printStackTrace();
          } // end try
        } // end try

        return aCollection;
    }
  /**
   * Checks that a row matching all four key columns exists and returns a new bean with the given
   * agent and label type, and empty strings for rating name and description.
   */
  public Tr_hazard_labelsLocal findByPrimaryKeyRef(Tr_agent_recordsLocal key, String chazlabel_type,
                                                   String chazlabtype_rating_type, String chazlabtype_rating_code)
      throws FinderException {
    Connection con = null;
      PreparedStatement pstmt = null;
      org.drarimex.client.app.agentidplus.common.model.entitybeans.AgentIdDAO dao = null;

      ResultSet rs=null;
      String sql = null;

      try {
          dao = org.drarimex.client.app.agentidplus.common.model.entitybeans.AgentIdDAO.getInstance();
          con = dao.getConnection();

            // Placeholder order differs from the parameter order: agent id, rating type, rating
            // code, label type.
            sql="select * from AGENT1.TR_HAZARD_LABELS where nagentrec_id=? and chazlabtype_rating_type=? and chazlabtype_rating_code=? and chazlabel_type=?";
            pstmt = con.prepareStatement(sql);

            pstmt.setLong(1,key.getNagentrec_id().longValue());
            pstmt.setString(2,chazlabtype_rating_type);
            pstmt.setString(3,chazlabtype_rating_code);
            pstmt.setString(4,chazlabel_type);
            
            rs = pstmt.executeQuery();

            if (rs.next()) {

                Tr_hazard_labelsBean obj = new Tr_hazard_labelsBean();

                obj.setTr_agent_recordsLocal(key);
                obj.setChazlabel_type(chazlabel_type);

                obj.setChazlabtype_rating_name("");
                obj.setChazlabtype_rating_desc("");

                return obj;
            }
            else {
                // As a FinderException subclass this bypasses the SQLException handler and reaches
                // the caller after cleanup.
                throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_HAZARD_LABELS");
            }// end if
      }
        catch (SQLException sqle) {
          throw new EJBException(sqle);
      } finally {
          try {
              if(rs!=null){
                  rs.close();
              }
              if (pstmt != null) {
                    dao.closeStatement(pstmt,"");
              }// end if
              if (con != null) {
                    dao.closeConnection(con);
              }// end if
          } catch (Exception ex) {
              ex.printStackTrace();
          } // end try
        } // end try


  }
  /**
   * Rating code comes before rating type here and is forwarded in that order; ejbCreate then
   * ejbPostCreate run on a fresh bean, which is returned as its local interface.
   */
  public synchronized Tr_hazard_labelsLocal create(Tr_agent_recordsLocal tr_agent_recordsLocal, String chazlabel_type,
                                                   String chazlabtype_rating_code, String chazlabtype_rating_type)
      throws CreateException {
    Tr_hazard_labelsBean t_h_l_bean = new Tr_hazard_labelsBean();

    t_h_l_bean.ejbCreate(tr_agent_recordsLocal, chazlabel_type, chazlabtype_rating_code, chazlabtype_rating_type);
    t_h_l_bean.ejbPostCreate(tr_agent_recordsLocal, chazlabel_type, chazlabtype_rating_code, chazlabtype_rating_type);

    return (Tr_hazard_labelsLocal) t_h_l_bean;
  }

  /**
   * Resolves the parent agent record from the key's id through the Tr_agent_records home, since
   * ejbCreate takes the parent object rather than its id. A missing parent becomes a
   * CreateException carrying the finder's text.
   */
  public synchronized Tr_hazard_labelsLocal create(Tr_hazard_labelsPK pkObj) throws CreateException {

      Tr_hazard_labelsBean trb = new Tr_hazard_labelsBean();
      try{
         String chazlabel_type_pk = pkObj.chazlabel_type;

          Tr_agent_recordsLocalHome trhome = (Tr_agent_recordsLocalHome) JndiUtil.getEJBLocalHome("Tr_agent_records");
          Tr_agent_recordsLocal trcl = trhome.findByPrimaryKey(pkObj.nagentrec_id);

         trb.ejbCreate(trcl,chazlabel_type_pk,pkObj.chazlabtype_rating_code,pkObj.chazlabtype_rating_type);
         trb.ejbPostCreate(trcl,chazlabel_type_pk,pkObj.chazlabtype_rating_code,pkObj.chazlabtype_rating_type);

      }catch (FinderException fx){
        throw new CreateException(fx.toString());
      }

      return trb;
  }
  /**
   * Finds the entity through the home registered as Tr_hazard_labels and calls remove on it. A key
   * of another type throws ClassCastException; a failed lookup becomes a RemoveException.
   */
  public synchronized void remove(Object primaryKey) throws RemoveException, EJBException {

    try {
      Tr_hazard_labelsLocal local =
          ((Tr_hazard_labelsLocalHome) JndiUtil.getEJBLocalHome("Tr_hazard_labels")).
          findByPrimaryKey((Tr_hazard_labelsPK) primaryKey);
      local.remove();
    } catch (FinderException e) {
      throw new RemoveException("Remove(), can't locate the record in AGENT1.TR_HAZARD_LABELS. " + e.toString());
    }
  }

}
