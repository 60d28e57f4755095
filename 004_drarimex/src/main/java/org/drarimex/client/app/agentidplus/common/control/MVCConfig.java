package org.drarimex.client.app.agentidplus.common.control;

import java.io.Serializable;
import java.util.Collection;

/**
 * Defines the interface of configuration
 */
public interface MVCConfig extends Serializable {

    // Clean up existing resources and reloads the configuration file
    public void reset();

    // Returns the defined deployment environment
    public String getDeployment();

    // Returns the defined message base value
    public String getMessageBaseValue();
    // Returns the defined translator base value
    public String getTranslatorBaseValue();
    // Returns the defined service base value
    public String getServiceBaseValue();
    // Returns the defined collector base value
    public String getDataCollectorBaseValue();

    // Returns the defined translator pool size value
    public int getTranslatorPoolSizeValue();
    // Returns the defined collector pool size value
    public int getDataCollectorPoolSizeValue();

    // Returns all the application names defined in configuration file
    public Collection getApplicationValues();
    // Returns all of the request message class names
    public Collection getRequestMesssageClassValues();
    // Returns all of the response message class names
    public Collection getResponseMessageClassValues();
    // Returns the defined request message class value for a given message ID
    public String getRequestMessageClassValue(String messageName);
    // Returns the defined response message class value for a given application
    public String getResponseMessageClassValue(String messageName);
    // Returns the defined translator value for a given application
    public String getMessageTranslatorValue(String messageName);
    // Returns the defined service value for a given application
    public String getServiceClassValue(String messageName);
    // Returns the defined dispatch mode value for a giving application
    public String getDispatchMode(String messageName);
    // Returns the defined view data collector value for a given application
    public String getViewDataCollectorValue(String messageName);
    // Returns the defined priority value for a given application
    public String getMessagePriority(String messageName);
}
