package org.drarimex.client.common.quickpick;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.common.service.lookups.msg.LookupDataRequestMsg;
import org.drarimex.common.service.lookups.msg.LookupDataResponseMsg;
import org.drarimex.common.service.quickpick.msg.QuickPickRequestMsg;
import org.drarimex.common.service.quickpick.msg.QuickPickResponseMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

/**
 * This class handles all contact data requirements from the
 * server VIA quickpick services.
 */
public class QuickPickDataManager {

  /**
   * Holds QuickPickDataItem elements, because getContext casts the first element to that type.
   */
  private Vector dataMatrix; // Data held by this model
  private QuickPickDialog hDialog; // Reference to quickpick dialog
  private CMISServicesProxy proxy = null;
  private Logger logger = Logger.getLogger("CMIS");

  public QuickPickDataManager(QuickPickDialog hDialog) {
    this.hDialog = hDialog;
  }

	/**
	 * Default constructor
	 */
  public QuickPickDataManager() {

  }

  public void setProxy(CMISServicesProxy proxy) {
    this.proxy = proxy;
  }

  /**
   * Get the context from the first item of the data set
   * @return  context id of model
   */
  public int getContext() {
  	// The context is read from the first item only; null or empty data gives UNDEFINED_DATA.
  	if (dataMatrix != null && dataMatrix.size() > 0) {
    	return ((QuickPickDataItem)dataMatrix.get(0)).getContext();
    }
    return QuickPickDataItem.UNDEFINED_DATA;
  }


  public Vector getAllCategories(long cogId, int type) {

    // A missing proxy, a null reply, a reply of the wrong type and a transport error all return
    // null, so callers cannot tell them apart.
    if (proxy == null) { return null; }

    LookupDataRequestMsg msg = new LookupDataRequestMsg();
    msg.setStringProperty("operation","getDataSubtypeLookups");
    msg.setLongProperty("cogId",cogId);
    msg.setIntProperty("type", type);

    CorrelatedReplyMsg reply;
    try {
      reply = proxy.sendMessageAndWait(msg, proxy.getSuggestedSendAndWaitTimeout() );

      if (reply == null) { return null; }
      else if (!(reply instanceof LookupDataResponseMsg)) { return null; }

      return (Vector) reply.getObjectProperty("luData");

    } catch( TransportException ex ) {
      logger.log(Level.SEVERE, "Unable to transmit message: " + ex.toString());
      return null;
    }

  }

  /**
   * Requests data corresponding to cogId, dataType, dataAddrType, and dataSubtype
   * from the server via quickpick services.
  */
 	Vector requestData(long cogId, int dataType, long dataAddrType, long dataSubtype) {

    // If no proxy, return
   if (proxy == null) { return null; }

  QuickPickRequestMsg msg = new QuickPickRequestMsg();

  msg.setLongProperty("cogId",cogId);
  msg.setIntProperty("dataType", dataType);
  msg.setLongProperty("addrType",dataAddrType);
  msg.setLongProperty("subtype",dataSubtype);

  CorrelatedReplyMsg reply;
  try {

    reply = proxy.sendMessageAndWait(msg, proxy.getSuggestedSendAndWaitTimeout() );

    if (reply == null)
    {
      // A null reply is reported to the user as a timeout, with hDialog as the message owner.
      JOptionPane.showMessageDialog(hDialog,"A timeout occurred while retrieving data.","Attention!",JOptionPane.INFORMATION_MESSAGE);
      return null;
    }
    if (!(reply instanceof QuickPickResponseMsg)) { return null; }

    // The reply replaces dataMatrix, so getData and getContext follow the latest response; every
    // failure path keeps the previous data.
    setData((Vector) reply.getObjectProperty("qpDataVector") );
    return (Vector)reply.getObjectProperty("qpDataVector");

  } catch( TransportException ex ) {
    // Transport errors are logged only, with no message shown to the user.
    logger.log(Level.SEVERE, "Unable to transmit message: " + ex.toString());
    return null;
  }

  }

  /**
  * Sets the current data matrix for this model.
  * @param v  vector containing data
  */
  public void setData(Vector v) {
    dataMatrix = v;
  }

  /**
   * Returns the data matrix for this model
   * @return  vector used in this model
   */
  public Vector  getData() {
    return dataMatrix;
  }

  /**
   * Default method for the quickpick class to get selected data
   * based on current selection of the data grid object.
   * @return  vector containing selected data
   */
  public Vector getSelectedData() {
  	return hDialog.getSelectedData();
  }

}
