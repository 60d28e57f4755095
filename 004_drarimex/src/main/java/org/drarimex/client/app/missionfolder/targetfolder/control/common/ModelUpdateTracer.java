/*
 * Reads the list of model names a request asked to update from a transport message's
 * "Request_Model_List" property. A failure while reading or casting that property is printed and
 * rethrown as a ClientException.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.common;

import java.io.Serializable;
import java.util.Collection;

import org.drarimex.client.app.missionfolder.targetfolder.control.common.exception.ClientException;
import org.drarimex.transport.msg.TransportMsg;

/**
 * This class provides all the services for tracking updated models
 * 
 */
public class ModelUpdateTracer implements Serializable {

    private MappingConfig config;

    private String modelNameListBase;

    /**
     * Return the a Collection of modelNames that should be updated
     *
     */
    public Collection getUpdatedModels(TransportMsg message) throws ClientException {
        Collection models;
        try {
            models = null;
            System.out.println("ModelUpdateManager: getUpdateModels");
            // The property is read and cast twice. A missing property gives null. A value that is
            // not a Collection throws ClassCastException, which the catch turns into
            // ClientException.
            if(((Collection) message.getObjectProperty("Request_Model_List")) == null)
                models = null;
            else
            	models = (Collection) message.getObjectProperty("Request_Model_List");
            return models;
        }catch(Exception e){
            e.printStackTrace();
            throw new ClientException(e.toString());
        }
    }
}
