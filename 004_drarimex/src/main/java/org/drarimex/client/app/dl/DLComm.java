/*
 * Client-side request helper for the distribution-list screens: each public call builds a request
 * message from its arguments and hands it to the services proxy given at construction. Query calls
 * block on sendMessageAndWait, cast the reply to the matching response type and pull one field out
 * of it. Add calls go through sendMessage and expect no reply. Any exception, whether from
 * sending, casting or reading the reply, is logged at DEBUG, and the method falls back to its
 * starting value: null, an empty vector, false or 0.
 */
package org.drarimex.client.app.dl;

import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.drarimex.appserver.service.dlservice.msg.ResponseGetAllDataMsg;
import org.drarimex.appserver.service.dlservice.msg.ResponseGetDLDataMsg;
import org.drarimex.appserver.service.dlservice.msg.ResponseGetDistributionListIDMsg;
import org.drarimex.appserver.service.dlservice.msg.ResponseInitComboMsg;
import org.drarimex.appserver.service.dlservice.msg.ResponseListExistsMsg;
import org.drarimex.client.app.dl.msg.AddDLEntry;
import org.drarimex.client.app.dl.msg.AddDLListMsg;
import org.drarimex.client.app.dl.msg.GetAllDataMsg;
import org.drarimex.client.app.dl.msg.GetDLDataMsg;
import org.drarimex.client.app.dl.msg.GetDistributionListIDMsg;
import org.drarimex.client.app.dl.msg.InitComboMsg;
import org.drarimex.client.app.dl.msg.ListExistsMsg;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.msg.TransportMsg;

public class DLComm implements MessageListener  {
    /**
     * Supplied by the caller; every failure path below writes to it at DEBUG level.
     */
    Logger log;

    public DLComm(CMISServicesProxy proxy, Logger log)
    {
        this.log = log;
        setProxy(proxy);
    }

    private CMISServicesProxy proxy = null;
    private CMISServicesProxy getProxy() {
        return proxy;
    }
    private void setProxy(CMISServicesProxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Returns the reply's list for the given cog and operator, or null if the request or the reply
     * fails.
     */
    public Vector initCombo(long cogID, long operatorID)
    {
        Vector v = null;
        InitComboMsg msg = new InitComboMsg(cogID,operatorID);
        try {
            // Every blocking request in this class passes -1 as the second argument to
            // sendMessageAndWait.
            ResponseInitComboMsg rmsg = (ResponseInitComboMsg)getProxy().sendMessageAndWait(msg, -1);
            v = rmsg.getList();
        } 
        catch (Exception e) {
            log.log(Level.DEBUG,"Unable to send msg to server: " + msg.toString() + " exception: " +
                e);
        } 
        return v;
    }

    /**
     * The result is positional: index 0 holds the cog list and index 1 the distribution-list list,
     * which is how DLMainScreen.initAllTable reads it. On failure the vector stays empty.
     */
    public Vector getAllData()
    {
        Vector v = new Vector();
        GetAllDataMsg msg = new GetAllDataMsg();
        try {
            ResponseGetAllDataMsg rmsg = (ResponseGetAllDataMsg)getProxy().sendMessageAndWait(msg, -1);
            v.add(rmsg.getCogList());
            v.add(rmsg.getDLList());
            
        } 
        catch (Exception e) {
            log.log(Level.DEBUG,"Unable to send msg to server: " + msg.toString() + " exception: " +
                e);
e.printStackTrace();
        } 
        return v;
    }

    /**
     * A failed query returns false, the same answer as a name that is not in use.
     */
    public boolean listAlreadyExists(String name)
    {
        ResponseListExistsMsg rmsg = null;
        ListExistsMsg msg = null;
        boolean exists = false;
        try {
            msg = new ListExistsMsg(name);
            rmsg = (ResponseListExistsMsg)getProxy().sendMessageAndWait(msg, -1);
            exists = rmsg.getListExists();
        } 
        catch (Exception e) {
            log.log(Level.DEBUG,"Unable to send msg to server: " + msg.toString() + " exception: " +
                e);
        } 
        return exists;
    }

    /**
     * Packs the fields into a DLObject, whose constructor takes them in the order name,
     * description, flag, DLID, operatorID, and sends it without waiting for a reply.
     */
    public void addDLList(long DLID, String name, boolean pPbPriv, String description, long operatorID) {

        AddDLListMsg msg = null;
        DLObject dlobj = new DLObject(name,description,pPbPriv,DLID,operatorID);
        msg = new AddDLListMsg(dlobj);

        try {
            this.getProxy().sendMessage(msg);
        } 
        catch (Exception e) {
            log.log(Level.DEBUG,"Unable to send msg to server: " + msg.toString() + " exception: " +
                e);
        } 
    }



    public Vector getDLData(String listName, long cogID)
    {
        GetDLDataMsg msg = new GetDLDataMsg(listName,cogID);
        ResponseGetDLDataMsg rmsg = null;
        Vector dist = null;
        try {
            rmsg = (ResponseGetDLDataMsg)getProxy().sendMessageAndWait(msg, -1);
            dist = rmsg.getDLData();
        }
        catch(Exception e)
        {
            log.log(Level.DEBUG,"Unable to send msg to server: " + msg.toString() + " exception: " +
                e);
        }
        return dist;
    }

    /**
     * Wrapping listID in a Long and unwrapping it yields the same value, so the message gets
     * listID unchanged.
     */
    public void addDLEntry(long listID, long DLID, long CNID, long operatorID) 
    {
        AddDLEntry msg = new AddDLEntry(new Long(listID).longValue(),DLID,CNID,operatorID);
        try {
            getProxy().sendMessage(msg);
        } 
        catch (Exception e) {
            log.log(Level.DEBUG,"Unable to send msg to server: " + msg.toString() + " exception: " +
                e);
        } 
    }

    
    /**
     * The reply carries the ID in its getName value, which is converted here through a Long into
     * the result; if that conversion or the request throws, the method returns 0.
     */
    public long getDistributionListID(String listName, long cogID, String type) 
    {
        ResponseGetDistributionListIDMsg rmsg = null;
        long id = 0;
        GetDistributionListIDMsg msg = new GetDistributionListIDMsg(listName,cogID,type);
        try {
            rmsg = (ResponseGetDistributionListIDMsg) getProxy().sendMessageAndWait(msg,-1);
            id = new Long(rmsg.getName());
        } 
        catch (Exception e) {
            log.log(Level.DEBUG,"Unable to send msg to server: " + msg.toString() + " exception: "
                +  e);
        } 
        return id;
    }

    
    public void deleteRows(Vector selectedConsents)
    {
    }


//--------------------------------------------------------------------------------------------
// Transport Message Listener
//--------------------------------------------------------------------------------------------

    public void onMessageReceived(TransportMsg msg) {
    }
}
