/*
 * Acts as the home for hazard entities, building Tr_hazardsBean objects directly and calling their
 * lifecycle methods. Each database method borrows a connection from the AgentIdDAO singleton and
 * returns it in a finally block, along with the statement and result set. Beans from the two key
 * finders and from create leave descriptions null or empty. The agent listing fills descriptions
 * from the class and division tables. Create-by-key and remove reach other homes through JndiUtil.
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
 * This class implements any custom finders defined for the Tr_hazardsBean Entity Bean
 *
 */
public class Tr_hazardsLocalHomeImpl implements Tr_hazardsLocalHome {

  /**
   * ejbFindByPrimaryKey resolves the parent through the Tr_agent_records home and copies class and
   * division names from the key. It throws ObjectNotFoundException when no row matches, and the
   * descriptions stay null.
   */
  public synchronized Tr_hazardsLocal findByPrimaryKey(Tr_hazardsPK key) throws FinderException {
    Tr_hazardsLocal obj = new Tr_hazardsBean();

    ((Tr_hazardsBean) obj).ejbFindByPrimaryKey(key);

    return obj;
  }

  /**
   * Finds all records by an IFK.
   */
  public Collection findByTr_agent_recordsLocal(Tr_agent_recordsLocal tr_agent_recordsLocal) {
      // Returns an empty list, not null, when the agent has no matching hazards.
      Collection aCollection = new ArrayList();
      Connection con = null;
      org.drarimex.client.app.agentidplus.common.model.entitybeans.AgentIdDAO dao = null;


      Statement stmt=null;
      ResultSet rs=null;

      String sql = null;
      try {
          dao = org.drarimex.client.app.agentidplus.common.model.entitybeans.AgentIdDAO.getInstance();
          con = dao.getConnection();
          
          // The class description is matched on class name alone, and the division description on
          // class and division together; a hazard lacking either match is left out. Sorting puts
          // class A division 2 before class B division 1.
          sql="select AGENT1.TR_HAZARDS.chazclass_name, AGENT1.TR_HAZARDS.chazdiv_name, AGENT1.TR_HAZARD_CLASSES.chazclass_desc, AGENT1.TR_HAZARD_DIVISIONS.chazdiv_desc " +
                  "from AGENT1.TR_HAZARDS, AGENT1.TR_HAZARD_CLASSES, AGENT1.TR_HAZARD_DIVISIONS " +
                  "where AGENT1.TR_HAZARDS.nagentrec_id="+tr_agent_recordsLocal.getNagentrec_id().longValue() + " "+
                  "and AGENT1.TR_HAZARDS.chazclass_name=AGENT1.TR_HAZARD_CLASSES.chazclass_name " +
                  "and AGENT1.TR_HAZARDS.chazclass_name=AGENT1.TR_HAZARD_DIVISIONS.chazclass_name " +
                  "and AGENT1.TR_HAZARDS.chazdiv_name=AGENT1.TR_HAZARD_DIVISIONS.chazdiv_name " +
                  "order by AGENT1.TR_HAZARDS.chazclass_name, AGENT1.TR_HAZARDS.chazdiv_name";
          stmt=con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

          rs = stmt.executeQuery(sql);

          while (rs.next()) {
              // Each row becomes a setter-filled bean with no ejbCreate call; columns 1 to 4 are
              // class, division, class description and division description.
              Tr_hazardsBean tr_hazardsLocal = new Tr_hazardsBean();
              tr_hazardsLocal.setTr_agent_recordsLocal(tr_agent_recordsLocal);
              
              tr_hazardsLocal.setChazclass_name(rs.getString(1));
              tr_hazardsLocal.setChazdiv_name(rs.getString(2));
              tr_hazardsLocal.setChazclass_desc(rs.getString(3));
              tr_hazardsLocal.setChazdiv_desc(rs.getString(4));
              aCollection.add(tr_hazardsLocal);

          }

      } catch (SQLException sqle) {
          // Wrapped in the unchecked EJBException, so the signature declares nothing.
          throw new EJBException(sqle);
      } finally {
          // Close failures are printed and dropped so they do not replace the result or a pending
          // exception.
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
   * Checks that the three-column row exists, then returns a new bean with the given values and
   * empty-string descriptions, whereas findByPrimaryKey leaves them null. Not synchronized.
   */
  public Tr_hazardsLocal findByPrimaryKeyRef(Tr_agent_recordsLocal key, String chazclass_name, String chazdiv_name)
      throws FinderException {
      Connection con = null;
      PreparedStatement pstmt = null;
      org.drarimex.client.app.agentidplus.common.model.entitybeans.AgentIdDAO dao = null;

      ResultSet rs=null;
      String sql = null;

      try {
          dao = org.drarimex.client.app.agentidplus.common.model.entitybeans.AgentIdDAO.getInstance();
          con = dao.getConnection();

            sql="select * from AGENT1.TR_HAZARDS where nagentrec_id=? and chazclass_name=? and chazdiv_name=?";
            pstmt = con.prepareStatement(sql);

            pstmt.setLong(1,key.getNagentrec_id().longValue());
            pstmt.setString(2,chazclass_name);
            pstmt.setString(3,chazdiv_name);


            rs = pstmt.executeQuery();

            if (rs.next()) {

                Tr_hazardsBean obj = new Tr_hazardsBean();

                obj.setTr_agent_recordsLocal(key);

                obj.setChazclass_name(chazclass_name);
                obj.setChazdiv_name(chazdiv_name);

                obj.setChazclass_desc("");
                obj.setChazdiv_desc("");

                return obj;
            }
            else {
                // Being a FinderException, this skips the SQLException handler and reaches the
                // caller after cleanup.
                throw new ObjectNotFoundException("Can't find the record from AGENT1.TR_HAZARDS");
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
   * ejbCreate inserts one row of id, class and division, and throws CreateException if the update
   * count is not 1 or SQL fails; ejbPostCreate does nothing. Descriptions on the returned bean
   * stay null.
   */
  public synchronized Tr_hazardsLocal create(Tr_agent_recordsLocal tr_agent_recordsLocal, String chazclass_name,
                                                   String chazdiv_name)
      throws CreateException {
    Tr_hazardsBean t_h_bean = new Tr_hazardsBean();

    t_h_bean.ejbCreate(tr_agent_recordsLocal, chazclass_name, chazdiv_name);
    t_h_bean.ejbPostCreate(tr_agent_recordsLocal, chazclass_name, chazdiv_name);

    return (Tr_hazardsLocal) t_h_bean;
  }

  /**
   * The parent agent record is found from the key's id first, because ejbCreate takes the object;
   * a missing parent turns into a CreateException with the finder's text.
   */
  public synchronized Tr_hazardsLocal create(Tr_hazardsPK pkObj) throws CreateException {

      Tr_hazardsBean trb = new Tr_hazardsBean();
      try{
    	  Tr_agent_recordsLocalHome trhome = (Tr_agent_recordsLocalHome) JndiUtil.getEJBLocalHome("Tr_agent_records");
    	  Tr_agent_recordsLocal trcl = trhome.findByPrimaryKey(pkObj.nagentrec_id);

    	  trb.ejbCreate(trcl, pkObj.chazclass_name, pkObj.chazdiv_name);
    	  trb.ejbPostCreate(trcl, pkObj.chazclass_name, pkObj.chazdiv_name);

      } catch (FinderException fx) {
    	  throw new CreateException(fx.toString());
      }

      return trb;
  }
  /**
   * Finds the entity through the Tr_hazards home and calls remove, which deletes the matching row
   * and clears the bean's fields, throwing EJBException unless exactly one row is deleted. A key
   * that is not a Tr_hazardsPK throws ClassCastException; a failed lookup becomes a
   * RemoveException.
   */
  public synchronized void remove(Object primaryKey) throws RemoveException, EJBException {

      try {
          Tr_hazardsLocal local = ((Tr_hazardsLocalHome) JndiUtil.getEJBLocalHome("Tr_hazards")).
              findByPrimaryKey((Tr_hazardsPK) primaryKey);

          local.remove();
      } catch (FinderException e) {
          throw new RemoveException("Remove(), can't locate the record in AGENT1.TR_HAZARDS. " + e.toString());
      }
  }

}
