/*
 * Wraps three lookup-data requests to the services proxy: fetching all lookups for a cogId, saving
 * them, and asking whether one lookup may be deleted. Each builds a LookupDataRequestMsg with an
 * operation name and parameters, sends it through sendMessageAndWait with 10000 as the wait
 * argument, and treats a null reply as a timeout. Failures come back as null or false, and the
 * owner frame parents any message dialogs.
 */
package org.drarimex.client.app.tools.dataadmin;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.common.service.lookups.msg.LookupDataRequestMsg;
import org.drarimex.common.service.lookups.msg.LookupDataResponseMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

public class DataAdminDataManager
{
  CMISServicesProxy proxy = null;
  JFrame owner;

  public DataAdminDataManager(JFrame own, CMISServicesProxy srvProxy)
  {
    proxy = srvProxy;
    owner = own;
  }

  /**
   * Returns the luData property of a LookupDataResponseMsg reply. It returns null when there is no
   * proxy, when the wait times out (after telling the user), when the reply is of another type, or
   * when a TransportException is thrown.
   */
  public Vector getLookupData(long cogId)
  {
    LookupDataRequestMsg dataRequestMsg = null;
    if(proxy != null)
    {
      dataRequestMsg = new LookupDataRequestMsg();
      dataRequestMsg.setStringProperty("operation", "getAllLookups");
      dataRequestMsg.setLongProperty("cogId", cogId);
    
      try
      {
        CorrelatedReplyMsg reply = proxy.sendMessageAndWait(dataRequestMsg, 10000);
        if ( reply == null )
        {
          JOptionPane.showMessageDialog(owner, "A timeout occurred while retriving lookup data.", "Attention!", JOptionPane.INFORMATION_MESSAGE);
          return null;
        }
        else if(!(reply instanceof LookupDataResponseMsg))
          return null;
        else
        {
          return (Vector)reply.getObjectProperty("luData");
        }
      }
      catch (TransportException error)
      {
      }
    }
    
    return null;
  }

  /**
   * Reports the outcome in a dialog, including transport errors.
   */
  public void saveLookupData(long cogId, Vector dataVector)
  {
    LookupDataRequestMsg dataRequestMsg = null;
    if(proxy != null)
    {
      dataRequestMsg = new LookupDataRequestMsg();
      dataRequestMsg.setStringProperty("operation", "saveAllLookups");
      dataRequestMsg.setLongProperty("cogId", cogId);
      dataRequestMsg.setObjectProperty("lookupData", dataVector);
    
      try
      {
        CorrelatedReplyMsg reply = proxy.sendMessageAndWait(dataRequestMsg, 10000);
        if ( reply == null )
        {
          JOptionPane.showMessageDialog(owner, "A timeout occurred saving lookup data.", "Attention!", JOptionPane.INFORMATION_MESSAGE);
        }
        // After a timeout the reply is null, so this test fails and only the timeout dialog is
        // shown; otherwise the success property picks which save dialog follows.
        if(reply instanceof LookupDataResponseMsg)
        {
          if(reply.getBooleanProperty("success"))
            JOptionPane.showMessageDialog(owner, "Save was successful.", "Save", JOptionPane.INFORMATION_MESSAGE);
          else
            JOptionPane.showMessageDialog(owner, "There was an error while saving.", "Save", JOptionPane.INFORMATION_MESSAGE);
        }
      }
      catch (TransportException error)
      {
        JOptionPane.showMessageDialog(owner, "A transport error occurred while saving lookup data.", "Attention!", JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Defaults to false, so a missing proxy, a timeout, an unexpected reply type or a transport
   * error all report the lookup as not deletable; only the bCanDelete property of a
   * LookupDataResponseMsg can return true.
   */
  public boolean canDeleteLookup(String lookupsOwningTable, long id, long cogSourceId)
  {
    boolean canDelete = false;
    LookupDataRequestMsg dataRequestMsg = null;
    if(proxy != null)
    {
      dataRequestMsg = new LookupDataRequestMsg();
      dataRequestMsg.setStringProperty("operation", "canDeleteLookup");
      dataRequestMsg.setStringProperty("lookupsOwningTable", lookupsOwningTable);
      dataRequestMsg.setLongProperty("id", id);
      dataRequestMsg.setLongProperty("cogSourceId", cogSourceId);
    
      try
      {
        CorrelatedReplyMsg reply = proxy.sendMessageAndWait(dataRequestMsg, 10000);
        if ( reply == null )
        {
          canDelete = false;
        }
        if(reply instanceof LookupDataResponseMsg)
          canDelete = reply.getBooleanProperty("bCanDelete");

      }
      catch (TransportException error)
      {
      }
    }

    return canDelete;
  }
}
