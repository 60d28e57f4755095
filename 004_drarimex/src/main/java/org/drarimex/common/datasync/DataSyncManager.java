package org.drarimex.common.datasync;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.datasync.msg.RequestDataSyncMsg;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.common.MessageListenerFilterCriteria;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Synchronizes data between a CMIS application client and the central server.
 */
public class DataSyncManager extends Observable {

  //************************************************************************************
  //* Member Variables
  //************************************************************************************

  private CMISServicesProxy cmisServicesProxy;
  private long lTimeout;
  private DatabaseBroker databaseBroker = new DatabaseBroker();

  //************************************************************************************
  //* Public Methods
  //************************************************************************************

  /**
   * Default constructor.
   */
  public DataSyncManager() {

    databaseBroker.addObserver(
      new Observer() {
        public  void update(Observable o, Object arg) {
                setChanged();
                notifyObservers(arg);
        }
      }
    );
  }

  /**
   * Sets the sync send message timeout to the suggested value.
   *
   * @param cmisServicesProxy The CMIS services proxy.
   */
  public DataSyncManager(CMISServicesProxy cmisServicesProxy) {

    this();
    this.cmisServicesProxy = cmisServicesProxy;

    // Use the suggested timeout.
    lTimeout = cmisServicesProxy.getSuggestedSendAndWaitTimeout();
  }

  /**
   * Constructor for syncing data from CMIS services.
   *
   * @param cmisServicesProxy The CMIS services proxy.
   * @param lTimeout Time out value in milliseconds for the message send and wait.
   */
  public DataSyncManager(CMISServicesProxy cmisServicesProxy, long lTimeout) {

    this();
    this.cmisServicesProxy = cmisServicesProxy;
    this.lTimeout = lTimeout;
  }

  /**
   * Sets the time out for waiting for a reply from the server.
   *
   * @param lTimeout The time out value in milliseconds.
   */
  public void setTimeout(long lTimeout) {
    this.lTimeout = lTimeout;
  }

  /**
   * Gets the time out value for waiting for a reply from the server.
   *
   * @return The time out value in milliseconds.
   */
  public long getTimeout() {
    return lTimeout;
  }

  /**
   * Returns the date and time of the last sync for the COG data.
   *
   * @param cogId The ID of the COG for which to get the last sync time stamp.
   * @return The end time stamp.
   */
  public Timestamp getLastSync(long cogId) throws DataSyncException {

    Timestamp dta = null;
    try {
      dta = databaseBroker.getLastSyncTimestamp(cogId);
      return dta;
    }
    catch (SQLException e) {
      throw new DataSyncException(e.getMessage());
    }
  }

  /**
   * This is necessary for ensuring that when the data is retrieved that the last synch date
   * is not reset BEFORE retrieving all the updates.  The sync date needs to be returned from 
   * the server by ensuring that the calling code can determine what date to pass to the 
   * server for the last sync date.
   *
   * @param dtaDate The date and time to set the last sync time stamp to.
   * @param cogId The ID of the COG for which to set the last sync time stamp.
   */
  public void setLastSync(Timestamp dtaDate, long cogId) throws DataSyncException {

    try { 
      databaseBroker.setLastSyncTimestamp(dtaDate, cogId); 
    }
    catch (SQLException e) {
      throw new DataSyncException(e.getMessage());
    }
  }

  /**
   * Synchronizes data with the central server.  This method waits for the reply from the 
   * server.
   *
   * @param dtaSyncDate The date to synchronize from.
   * @param cogId The ID of the COG for which to get the sync data.
   * @return The number of rows synchronized with the central server.
   * @throws DataSyncException Data sync error.
   */
  public int syncAndWait(final Timestamp dtaSyncDate, long cogId, final int expectedRows)
    throws DataSyncException {

    // Ensure that the object is holding a valid proxy reference.
    if (cmisServicesProxy == null) {
      throw new DataSyncException("DataSyncManager does not hold a valid proxy.");
    }

    final long id = Utilities.genUniqueID();
    RequestDataSyncMsg dataSyncMessage = new RequestDataSyncMsg();
    dataSyncMessage.setContent("GET DATA");
    dataSyncMessage.setObjectProperty("SYNCDATE", dtaSyncDate);
    dataSyncMessage.setStringProperty("COGSOURCEID", Long.toString(cogId));
    dataSyncMessage.setLongProperty("ID", id);

    final Counter counter = new Counter();
    MessageListenerFilterCriteria filarCriteria = new MessageListenerFilterCriteria();
    filarCriteria.setMessageClass(org.drarimex.common.service.datasync.msg.ResponseDataSyncMsg.class);

    MessageListener MsgListener = new MessageListener() {
      public synchronized void onMessageReceived(TransportMsg message) {
        try {
          if (message.propertyExists("ID") && message.getLongProperty("ID") == id) {
            Row row = (Row) message.getObjectProperty("ROW");
            List rowList = new ArrayList(1);
            rowList.add(row);
            if (row.getCModType() == Row.DELETE_MOD)
              databaseBroker.doDeleteMods(rowList);
            else
              databaseBroker.doAddUpdateMods(rowList);
            counter.increment();
            setChanged();
            notifyObservers(new Integer(counter.getCount()));
            if (expectedRows == counter.getCount())
              cmisServicesProxy.removeMsgListener(this);
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
    cmisServicesProxy.addMsgListener(MsgListener, filarCriteria);

    CorrelatedReplyMsg replyMessage = null;

    try {
      // Send the message to the server.
      replyMessage = cmisServicesProxy.sendMessageAndWait(dataSyncMessage, lTimeout);
      if (replyMessage == null) {
        throw new DataSyncException("DataSync did not receive a valid reply from the " + 
          "central server. Wait time=" + lTimeout + ".");
      }
      return replyMessage.getIntProperty("ROW COUNT");
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new DataSyncException(e.getMessage());
    }
    finally {
      // The rows come before the reply and are already handed to the listener, which is not
      // needed past the wait, whether or not every expected row came.
      cmisServicesProxy.removeMsgListener(MsgListener);
    }
  }

  /**
   * Get the row count of the data to synchronize.
   * 
   * @param dtaSyncDate The data sync date.
   * @param cogId The ID of the COG for which to get the data.
   * @return The row count.
   * @throws DataSyncException Data sync error.
   */
  public int getRowCount(Timestamp dtaSyncDate, long cogId) throws DataSyncException {
    int rowCount = 0;

    // Ensure that the object is holding a valid proxy reference.
    if (cmisServicesProxy == null) {
      throw new DataSyncException("DataSyncManager does not hold a valid proxy.");
    }
    RequestDataSyncMsg message = new RequestDataSyncMsg();
    message.setContent("GET COUNT");
    message.setObjectProperty("SYNCDATE", dtaSyncDate);
    message.setStringProperty("COGSOURCEID", Long.toString(cogId));
    CorrelatedReplyMsg reply = null;
    try {
      // Send the message to the server.
      reply = cmisServicesProxy.sendMessageAndWait(message, lTimeout);
      if (reply == null) {
        throw new DataSyncException("DataSync did not receive a valid reply from the " + 
          "central server. Wait time=" + lTimeout + ".");
      }
      rowCount = reply.getIntProperty("ROW COUNT");
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new DataSyncException(e.getMessage());
    }

    return rowCount;
  }

  //************************************************************************************
  //* main
  //************************************************************************************

  /**
   * Entry point for test harness only.
   */
  public static void main(String[] args) {

    try {
      // Build a reference to the CMISServicesProxy.
      CMISServicesProxy cmisServicesProxy = new CMISServicesProxy();
      cmisServicesProxy.setServerName("DataSyncTestServer");
      cmisServicesProxy.start();
      cmisServicesProxy.connectAndWait(2, "user18", "PASSWORD",
                                          new Long(cmisServicesProxy.getSuggestedSendAndWaitTimeout()).intValue());

      DataSyncManager dsm = new DataSyncManager(cmisServicesProxy, 9000L);

      System.out.println("#### Starting DataSync");

      Timestamp dtaLastDataSyncTimestamp = new Timestamp(System.currentTimeMillis() - 600000000);
      System.out.println("#### Last Sync Time = " + dtaLastDataSyncTimestamp);

      cmisServicesProxy.stop();

    } catch (Exception e) {
      System.out.println(e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Implements a simple row counter for syncAndWait that allows the counter variable to be
   * accessed by an anonymous inner class.
   */
  public class Counter {
    private int count;
    public Counter() {
      count = 0;
    }
    public void increment() {
      count++;
    }
    public int getCount() {
      return count;
    }
    public void reset() {
      count = 0;
    }
  }
}
