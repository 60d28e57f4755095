package org.drarimex.appserver.servicemanager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.drarimex.appserver.servicemanager.intercom.ServerIntercom;
import org.drarimex.appserver.servicemanager.intercom.ServerIntercomListener;
import org.drarimex.appserver.servicemanager.intercom.ServerIntercomMsg;
import org.drarimex.appserver.servicemanager.intercom.msg.InformOperatorConnectedMsg;
import org.drarimex.appserver.servicemanager.intercom.msg.InformOperatorDisconnectedMsg;
import org.drarimex.appserver.servicemanager.intercom.msg.InformServerDownMsg;
import org.drarimex.appserver.servicemanager.intercom.msg.InformServerUpMsg;
import org.drarimex.appserver.servicemanager.intercom.msg.RequestOperatorListReloadMsg;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.service.OperatorConnection;
import org.drarimex.common.service.OperatorConnectionAttempt;
import org.drarimex.transport.common.Utilities;

public class OperatorConnectionTracker implements ServerIntercomListener
{
   private static final int AUTO_REFRESH_INTERVAL = 3000;  //time in milliseconds between auto-refreshes

   //all of these local variables must be set
   private ActiveServerTracker asa;
   private ServerIntercom serverIntercom;
   private ActiveServerInstance thisServer;
   private ConnectionStatusSensor css;

   //sync object
   private String dbUpdateSync = new String("SYNC");

   private java.util.List internalOperatorList = new java.util.Vector();

   private Logger logger = null;

   /**
    * Distinct instances, so a request notify never wakes a completion waiter, and the reverse.
    */
   private String refreshRequestSync = new String("SYNC1");
   private String refreshCompletedSync = new String("SYNC2");

   /**
    * The loop never ends on its own; only an interrupt stops it. A pass that throws is printed and
    * retried on the next wakeup.
    */
   private Thread refreshThread = new Thread()
   {
      public void run()
      {
         while (!isInterrupted())
         {
            try
            {
               pruneAndRefresh();
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
            finally
            {
               // Waiters in waitForRefresh are released after every pass, also one that throws.
               synchronized (refreshCompletedSync)
               {
                  refreshCompletedSync.notifyAll();
               }
            }

            try
            {
               synchronized (refreshRequestSync)
               {
                  // Either initiateRefresh or the 3000 ms timeout ends this wait. A notify sent
                  // while a pass is running is not queued, so the next pass then starts only when
                  // the timeout expires.
                  refreshRequestSync.wait(AUTO_REFRESH_INTERVAL);
               }
            }
            catch (InterruptedException e)
            {
               break;
            }
         }
      }
   };

   public OperatorConnectionTracker(
      ServerIntercom i_serverIntercom,
      ActiveServerTracker i_asa,
      ActiveServerInstance i_thisServer,
      ConnectionStatusSensor i_css,
      Logger i_logger
     )
   {
      serverIntercom = i_serverIntercom;
      asa = i_asa;
      thisServer = i_thisServer;
      css = i_css;
      logger = i_logger;

      serverIntercom.addListener(this);

      // Started last, after every field it reads is assigned, because the first pass runs at once
      // and uses asa, css, thisServer and logger.
      refreshThread.start();
   }

   public java.util.Vector getAllKnownConnections()
   {
      // Copies into a new Vector, so callers can iterate without holding the list's lock.
      return new java.util.Vector(internalOperatorList);
   }

   public OperatorConnection getOperatorByRoutingID(String routingID)
   {
      return getOperatorByRoutingID(routingID, false);
   }
   public OperatorConnection getOperatorByRoutingID(String routingID, boolean accepting_updates)
   {
      synchronized (internalOperatorList)
      {
         //see if it's already in the cached list
         for (int cc = 0; cc < internalOperatorList.size(); cc++)
         {
            OperatorConnection oc = (OperatorConnection) internalOperatorList.get(cc);
            String connectionRoutingID = oc.getRoutingID();
            if (Utilities.doesRoutingIDMatch(routingID, connectionRoutingID, false))
            {
               return oc;
            }
         }
      }

      // Fallback for connections not yet in the table. Each match builds a new OperatorConnection,
      // which is not added to the cache. If building one fails, the error is printed and later
      // matches are still tried.
      if (accepting_updates)
      {
         String[] rIDs = css.getPhysicallyConnectedRoutingIDs(false, true);
         for (int cc = 0; cc < rIDs.length; cc++)
         {
            String connectionRoutingID = rIDs[cc];

            if (Utilities.doesRoutingIDMatch(routingID, connectionRoutingID, false))
            {
               try
               {
                  return OperatorConnection.getOperatorConnectionFromRoutingID(connectionRoutingID);
               }
               catch (Exception e)
               {
                  e.printStackTrace();
               }
            }
         }
      }

      return null;
   }

   public boolean isConnected(String routingID)
   {
      return isConnected(routingID, false);
   }
   public boolean isConnected(String routingID, boolean accepting_updates)
   {
      synchronized (internalOperatorList)
      {
         for (int cc = 0; cc < internalOperatorList.size(); cc++)
         {
            OperatorConnection oc = (OperatorConnection) internalOperatorList.get(cc);
            String connectionRoutingID = oc.getRoutingID();

            if (Utilities.doesRoutingIDMatch(routingID, connectionRoutingID, false))
            {
               return true;
            }
         }
      }

      if (accepting_updates)
      {
         //this method will return true only if the connection is physically connected
         return css.isPhysicallyConnected(routingID, accepting_updates);
      }
      else
      {
         return false;
      }
   }

   public boolean isConnectedHere(String routingID)
   {
      OperatorConnection oc = getOperatorByRoutingID(routingID);
      if (oc == null)
      {
         return false;
      }

      // Looks only in the cache (accepting_updates false), so a connection not yet refreshed
      // counts as not connected here.
      return oc.getServerID() == thisServer.getID();
   }

   public int connectionCount()
   {
      return internalOperatorList.size();
   }

   /**
    * marks entries in OnlineOperator offline that have hosts that aren't online
    **/
   public synchronized void pruneDeadServers() throws Exception
   {
      java.util.List inactive_servers = asa.getInactiveServers();
      for (int cc = 0; cc < inactive_servers.size(); cc++)
      {
         ActiveServerInstance asi = (ActiveServerInstance) inactive_servers.get(cc);

         //this server may be listed as inactive itself
         if (asi.getID() == thisServer.getID())
         {
            //do nothing; only report about an operator being disconnected
            //if that actually happens
         }
         else
         {
            //mark offline those entries that reference asi
            try
            {
               DataHelper.connect();

               // The names are collected only for the log message below.
               String operatorNames = "";
               ResultSet rs = DataHelper.query(
                  "SELECT loginName"
                  + " FROM OnlineOperator"
                  + " WHERE hostId=" + asi.getID()
                  + "   AND isOnline='1'"
                  );

               while (rs.next())
               {
                  if (operatorNames.length() > 0)
                  {
                     operatorNames += ", ";
                  }
                  operatorNames += rs.getString(1);
               }
               rs.close();

               int rowsAffected = DataHelper.exec(
                  "UPDATE OnlineOperator SET isOnline='0'"
                  + " WHERE hostId = " + asi.getID()
                  + " AND isOnline='1'");

               if (rowsAffected > 0)
               {
                  logger.finest("Corrected OnlineOperator (isOnline='0') for peer #" + asi.getID() + " [" + asi.getHostName() + "]: " + rowsAffected + " operator(s) affected - " + operatorNames);
               }

               // Committed once per inactive peer, so peers handled earlier stay pruned even if a
               // later one fails.
               DataHelper.commit();
            }
            catch (SQLException e)
            {
               DataHelper.rollback();
               throw e;
            }
         }
      }
   }

   public synchronized void pruneNotPhysicallyConnected() throws Exception
   {
      synchronized(dbUpdateSync)
      {
         try
         {
            DataHelper.connect();

            //mark offline current rows that reference self, and that do not have any user physically connected
            ResultSet rs = DataHelper.query(
               "SELECT loginName,hostId,isOnline "
               +" FROM OnlineOperator"
               +" WHERE hostId=" + thisServer.getID()
               +"   AND isOnline='1'"
               );

            while (rs.next())
            {
               String loginName = rs.getString(1);
               rs.getLong(2);
               rs.getString(3);

               //loginName  should be <cogId>/<login>
               String[] loginNameParsed = loginName.split("/");
               long cogId = Long.parseLong(loginNameParsed[0]);
               String login = loginNameParsed[1];

               if (!css.isPhysicallyConnected(cogId, login, false))
               {
                  logger.finest("Correcting OnlineOperator for loginName=" + loginName + ", isOnline='0'");

                  DataHelper.exec(
                     "UPDATE OnlineOperator  "
                     +" SET isOnline='0'"
                     +" WHERE loginName=?"
                     +"  AND isOnline='1'",
                     new Object[] {
                        DataHelper.stringParm(loginName)
                     });
               }
            }
            rs.close();
            DataHelper.commit();
         }
         finally
         {
            DataHelper.close();
         }
      }
   }

   /**
    * makes sure that anyone with a physical connection here is correctly
    * reflected in OnlineOperator
    **/
   public void correctPhysicallyConnected() throws Exception
   {
      synchronized(dbUpdateSync)
      {
         try
         {
            DataHelper.connect();

            //build a list of all login names in OnlineOperator, and which the ones that are marked isOnline='1',
            //and marked isOnline='1' AND we're the host
            List allLoginNames = new java.util.Vector();
            List onlineLoginNames = new java.util.Vector();
            List onlineLocalLoginNames = new java.util.Vector();
            ResultSet rs = DataHelper.query(
               "SELECT loginName,isOnline,hostId "
               +" FROM OnlineOperator");
            while (rs.next())
            {
               String loginName = rs.getString(1);
               String isOnline = rs.getString(2);
               long hostId = rs.getLong(3);

               allLoginNames.add(loginName);

               if (isOnline.equals("1"))
               {
                  onlineLoginNames.add(loginName);

                  if (hostId == thisServer.getID())
                  {
                     onlineLocalLoginNames.add(loginName);
                  }
               }
            }
            rs.close();

            //get list of physically connected operators - these need to be checked to make sure they're
            //reflected correctly in the database
            String[] physicallyConnectedRoutingIDs = css.getPhysicallyConnectedRoutingIDs(true, false);

            for (int cc = 0; cc < physicallyConnectedRoutingIDs.length; cc++)
            {
               String physicalRoutingID = physicallyConnectedRoutingIDs[cc];

               if (physicalRoutingID == null)
               {
                  continue;
               }

               String cogID = Utilities.getElementFromRoutingID(physicalRoutingID, "COG");
               String loginName = Utilities.getLoginNameFromRoutingID(physicalRoutingID);

               if (cogID == null || loginName == null)
               {
                  continue;
               }

               // Must match the "<cogId>/<login>" form that refresh splits: cog "12" and login
               // "jdoe" give "12/jdoe".
               String loginNameForDB = getLoginText(cogID, loginName);

               //if this entry is NOT enabled here OR we have not logged this on
               if (!onlineLoginNames.contains(loginNameForDB) || !onlineLocalLoginNames.contains(loginNameForDB))
               {
                  //not in the database yet, or there but needs to be updated
                  int rowsAffected = DataHelper.exec(
                     "UPDATE OnlineOperator  "
                     +" SET isOnline='1',hostId=" + thisServer.getID()
                     +" WHERE loginName='" + loginNameForDB.replace("'", "''") +"'");

                  //the login is not in the database yet
                  if (rowsAffected == 0)
                  {
                     DataHelper.exec(
                        "INSERT INTO OnlineOperator (loginName,hostId,isOnline)"
                        +" VALUES(?,?,'1')",
                        new Object[] {
                           DataHelper.stringParm(loginNameForDB),
                           DataHelper.longParm(thisServer.getID())
                        });
                  }

                  //make sure the operator queues are defined
                  css.defineOperatorQueues(physicalRoutingID);
               }
            }

            DataHelper.commit();
         }
         catch (SQLException e)
         {
            DataHelper.rollback();
            throw e;
         }
      }
   }

   //called from the refresh thread
   public void pruneAndRefresh() throws Exception
   {
      // The order matters: prune peers' stale rows, then this server's own, then add this server's
      // live connections. refresh reads last, so the cache sees all three corrections. A throw in
      // any step skips the rest.
      pruneDeadServers();
      pruneNotPhysicallyConnected();
      correctPhysicallyConnected();

      //get the current status of who is where
      refresh();
   }

   //called from refresh thread
   private void refresh() throws Exception
   {
      // The list lock is held across the query, so cache readers block until the swap is done and
      // never see it half built.
      synchronized (internalOperatorList)
      {
         try
         {
            DataHelper.connect();

            ResultSet rs = DataHelper.query(
               "SELECT loginName,hostId "
               +" FROM OnlineOperator"
               +" WHERE isOnline='1'"
               );

            ArrayList newInternalOperatorList = new ArrayList();
            while (rs.next())
            {
               OperatorConnection oc = new OperatorConnection();
               // The table has no connection or workstation ID, so cached entries always carry 0
               // for both.
               oc.setConnectionID(0L);
               oc.setWorkstationID(0L);

               String loginName = rs.getString(1);
               oc.setServerID(rs.getLong(2));

               //separate loginName into parts
               String[] loginNameParsed = loginName.split("/");
               oc.setLoginName(loginNameParsed[1]);
               oc.setCogID(Long.parseLong(loginNameParsed[0]));

               //find this operatorConnection in internalOperatorList
               //if it is there, get the sessionID
               int listIndex = internalOperatorList.indexOf(oc);
               if (listIndex >= 0)
               {
                  //get the sessionID for the entry in the list
                  OperatorConnection ocInList = (OperatorConnection) internalOperatorList.get(listIndex);
                  oc.setSessionID(ocInList.getSessionID());
               }

               newInternalOperatorList.add(oc);
            }

            rs.close();

            //now remove all existing and put the new list in
            internalOperatorList.clear();
            internalOperatorList.addAll(newInternalOperatorList);
         }
         finally
         {
            DataHelper.close();
         }
      }
   }

   public void reportConnection(String routingID, OperatorConnectionAttempt attempt) throws Exception
   {
      OperatorConnection oc = OperatorConnection.getOperatorConnectionFromRoutingID(routingID);

      reportConnection(oc, attempt);
   }

   public void reportConnection(OperatorConnection oc, OperatorConnectionAttempt attempt) throws Exception
   {
      //set the connectionInstance's connectionID and serverID
      long connectionID = org.drarimex.common.Utilities.genUniqueID();
      oc.setConnectionID(connectionID);
      // The server ID comes from the intercom here, unlike the hostId written in stats, which
      // comes from thisServer.
      oc.setServerID(serverIntercom.getServerID());
      oc.setWhenConnected(new java.util.Date());

      if (attempt != null)
      {
         writeConnectionAttemptStatsConnection(oc, attempt);
      }

      //reload the operator list; wait for it to complete
      initiateRefreshAndWait();

      //broadcast an InformOperatorConnectedMsg to the other servers
      InformOperatorConnectedMsg msg = new InformOperatorConnectedMsg();
      msg.oParm = oc;
      serverIntercom.broadcastMsg(msg, false);
   }

   public void reportDisconnection(String routingID, OperatorConnectionAttempt attempt) throws Exception
   {
      //get the connectionInstance, so the notification that goes out has the ID in it
      OperatorConnection oc = getOperatorByRoutingID(routingID);
      if (oc == null)
      {
         //routingID doesn't store session ID, so it will not be set here

         //construct from routingID
         oc = OperatorConnection.getOperatorConnectionFromRoutingID(routingID);
      }

      //reload the operator list; wait for it to complete
      initiateRefreshAndWait();

      //broadcast an InformOperatorDisconnectedMsg to the other servers
      InformOperatorDisconnectedMsg msg = new InformOperatorDisconnectedMsg();
      msg.oParm = oc;
      serverIntercom.broadcastMsg(msg, false);
   }

   public void writeConnectionAttemptStatsConnection(OperatorConnection connection, OperatorConnectionAttempt attempt) throws Exception
   {
      try
      {
         DataHelper.connect();
         DataHelper.exec(
            "INSERT INTO OperatorConnectionArc"
            + " (connectionId,actionType,loginName,cogID,workstationID,hostId,hostName,WhenAttempted,accepted,sessionID,lastErrorMsg)"
            + " VALUES(?,?,?,?,?,?,?,?,?,?,?)",
            new Object[]
            {
               DataHelper.longParm(connection.getConnectionID()),
               DataHelper.stringParm(attempt.getActionType()),
               DataHelper.stringParm(connection.getLoginName()),
               DataHelper.longParm(connection.getCogID()),
               DataHelper.longParm(connection.getWorkstationID()),
               DataHelper.longParm(thisServer.getID()),
               DataHelper.stringParm(thisServer.getHostName()),
               DataHelper.dateParm(new java.util.Date()),
               DataHelper.stringParm(attempt.getAccepted()),
               DataHelper.longParm(connection.getSessionID()),
               DataHelper.stringParm(attempt.getLastErrorMsg())
            });
         DataHelper.commit();
      }
      catch (SQLException e)
      {
         DataHelper.rollback();
         throw e;
      }
   }

   public void clearDataForSelf() throws Exception
   {
      synchronized(dbUpdateSync)
      {
         try
         {
            DataHelper.connect();

            //make sure that there are no stale entries for this server ID - shouldn't be any!
            logger.finest("Clearing OnlineOperator entries for host=" + thisServer.getID());
            // Removes every row for this host, whether online or not.
            DataHelper.exec("DELETE FROM OnlineOperator WHERE hostId=" + thisServer.getID());
            DataHelper.commit();
         }
         catch (SQLException e)
         {
            DataHelper.rollback();
            throw e;
         }
      }
   }

   /**
    * triggers a reload of the operator list
    **/
   public void onIntercomMessageReceived(ServerIntercomMsg msg)
   {
      //note: do not send out any messages from this onMessageReceived method!
      synchronized (this)
      {
         try
         {
            if (msg instanceof InformOperatorConnectedMsg)
            {
               //reload the operator list
               initiateRefresh();
            }
            else if (msg instanceof InformOperatorDisconnectedMsg)
            {
               //reload the operator list
               initiateRefresh();
            }
            else if (msg instanceof RequestOperatorListReloadMsg)
            {
               //reload the list
               initiateRefresh();
            }
            else if (msg instanceof InformServerUpMsg)
            {
               //update that too
               initiateRefresh();
            }
            else if (msg instanceof InformServerDownMsg)
            {
               //update that too
               initiateRefresh();
            }
         }
         catch (Exception e)
         {
            // Errors go to stdout, not the logger.
            System.out.println("Error processing intercom message:");
            System.out.println(org.drarimex.common.Utilities.getStackTrace(e));
         }
      }
   }

   private String getLoginText(String cogID, String loginName)
   {
      return cogID + "/" + loginName;
   }

   private String getLoginText(long cogID, String loginName)
   {
      return getLoginText(String.valueOf(cogID), loginName);
   }

   public void initiateRefreshAndWait()
   {
      initiateRefresh();
      // If a pass is already running, that pass's completion may release this wait.
      waitForRefresh();
   }

   public void initiateRefresh()
   {
      synchronized(refreshRequestSync)
      {
         refreshRequestSync.notifyAll();
      }
   }
   public void waitForRefresh()
   {
      try
      {
         synchronized(refreshCompletedSync)
         {
            // No timeout: blocks until a pass ends, whether it throws or not. An interrupt returns
            // silently without that pass having run.
            refreshCompletedSync.wait();
         }
      }
      catch (InterruptedException e)
      {
         //don't care
      }
   }
}
