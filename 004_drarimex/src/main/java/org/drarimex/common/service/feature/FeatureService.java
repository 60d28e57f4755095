/*
 * Runs as a message-driven service that routes feature requests to configured feature servers and
 * sends each reply back through the service helper. start stores the helper and logger and reads
 * the configuration, filling the servers map; messages can be handled only after that, since the
 * handlers log through those fields and reply through them. A GetFeatureRequestMsg goes to a
 * FeatureDataServer, while a FeatureTransactionRequestMsg is dispatched by its operation ID to a
 * handler that finds an IFeatureServer by the message's upper-cased FeatureName. stop clears the
 * helper and logger again.
 */
package org.drarimex.common.service.feature;

import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.feature.msg.FeatureTransactionRequestMsg;
import org.drarimex.common.service.feature.msg.FeatureTransactionResponseMsg;
import org.drarimex.common.service.feature.msg.GetFeatureRequestMsg;
import org.drarimex.common.service.feature.msg.GetFeatureResponseMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.TransportMsg;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class FeatureService implements CMISService
{
    public static final String DEFAULT_CONFIGURATION = "FeatureServiceConfig.xml";
    private String name;
    /**
     * Starts at 1, is set back to 1 by stop, and is set to 2 whenever start or stop fails.
     */
    private int miStatus = 1;
    private CMISServiceHelper moHelper;
    private Logger moLog;
    /**
     * Upper-cased key to server: a handler's ServerName for a FeatureDataServer, or each
     * FeatureName for an IFeatureServer; both kinds share this one map, so each lookup casts to
     * the kind its caller expects.
     */
    private Map servers = new HashMap();

    public FeatureService()
    {
        name = Utilities.getUnqualifiedClass(getClass());
    }

    public int getStatus()
    {
        return miStatus;
    }

    public boolean isMessageRelevant(TransportMsg msg)
    {
        // Only the two request types count as relevant; null and every other message give false.
        boolean relevant = false;
        if (null != msg)
        {
            if (msg instanceof GetFeatureRequestMsg)
                relevant = true;
            else if (msg instanceof FeatureTransactionRequestMsg)
                relevant = true;
        }
        return relevant;
    }

    /**
     * Returns true for a handled or unrecognised message and false only when a handler throws; the
     * return inside finally fixes that outcome.
     */
    public boolean onMessageReceived(TransportMsg msg) throws Exception
    {
        boolean hasBeenProcessed = true;

        try
        {
            if (msg instanceof GetFeatureRequestMsg)
            {
                handleGetFeature((GetFeatureRequestMsg)msg);
                hasBeenProcessed = true;
            }
            else if (msg instanceof FeatureTransactionRequestMsg)
            {
                FeatureTransactionRequestMsg xactionMG = (FeatureTransactionRequestMsg)msg;
                int operationID = xactionMG.getOperationID();
                // Operation IDs are compared as literal values; an ID without a case is logged as
                // a warning and still counted as processed.
                switch (operationID)
                {
                    case 10001:
                    {
                        handleInsertFeature(xactionMG);
                        break;
                    }
                    case 1002:
                    {
                        handleUpateFeature(xactionMG);
                        break;
                    }
                    case 1003:
                    {
                        handleDeleteFeature(xactionMG);
                        break;
                    }
                    case 1000:
                    {
                        handlCreateFeature(xactionMG);
                        break;
                    }
                    case 1005:
                    {
                        handleSaveFeature(xactionMG);
                        break;
                    }
                    case 1004:
                    {
                        handleGetFeature(xactionMG);
                        break;
                    }
                    default:
                    {
                        moLog.warning("Operation " + operationID + " is not a valid common for " + name);
                    }
                }
                hasBeenProcessed = true;
            }
        }
        catch (Exception e)
        {
            hasBeenProcessed = false;
            moLog.severe("A error occured while processing " + name + " service request. " + Utilities.getStackTrace(e));
        }
        finally
        {
            return hasBeenProcessed;
        }
    }

    /**
     * start fails for null arguments or a configuration error. In either case the status is set
     * before the exception is wrapped and rethrown.
     */
    public void start(CMISServiceHelper helper, Logger logger) throws Exception
    {
        try
        {
            if (helper == null || logger == null)
            {
                miStatus = 2;
                throw new Exception(
                    "Invalid service startup parameters form Map Server. One or more initialization parameters are null");
            }
            // The fields are assigned before configure so that configuration messages can be
            // logged through the new logger.
            moHelper = helper;
            moLog = logger;
            moLog.info("Starting " + name + " ...");
            configure();
        }
        catch (Exception e)
        {
            miStatus = 2;
            throw new Exception("Unable to start Location service. Missing or invalid" +
                " configuration data server configuration parameters", e);
        }
    }

    public void stop() throws Exception
    {
        try
        {
            moLog.info("Stopping " + name + " ...");
            // Until start runs again, handlers fail on the null logger and onMessageReceived
            // returns false.
            moHelper = null;
            moLog = null;
            miStatus = 1;
            System.gc();

        }
        catch (Exception e)
        {
            miStatus = 2;
            throw new Exception("Not able to stop service", e);
        }
    }

    protected void procesFeatureTransaction(FeatureTransactionRequestMsg msg)
    {
    }

    protected FeatureTransactionResponseMsg createResponseMessage(FeatureTransactionRequestMsg requestMsg)
    {
        return new FeatureTransactionResponseMsg(requestMsg);
    }

    protected FeatureDataServer lookupDataServer(GetFeatureRequestMsg requestMsg)
    {
        FeatureDataServer server = null;
        final String featureName = requestMsg.getStringProperty("FeatureName");
        // Names are upper-cased before lookup, so "Alerts" and "ALERTS" find the same server; an
        // unknown name gives null, and an entry of the other server kind fails the cast.
        server = (FeatureDataServer)servers.get(featureName.toUpperCase());
        return server;
    }

    protected IFeatureServer lookupDataServer(FeatureTransactionRequestMsg requestMsg)
    {
        IFeatureServer server = null;
        final String featureName = requestMsg.getStringProperty("FeatureName");
        // Same key rule as the overload above, but the entry is cast to IFeatureServer.
        server = (IFeatureServer)servers.get(featureName.toUpperCase());
        return server;
    }


    /**
      * ************* Operaiton Handlers **************************************
      */


    protected void handleGetFeature(FeatureTransactionRequestMsg requestMsg)
    {
        moLog.fine("Processing request for " + requestMsg.getStringProperty("FeatureName")
            + " feature data...");

        FeatureTransactionResponseMsg responseMsg = createResponseMessage(requestMsg);
        // A name with no registered server gives null, and the call below then throws, which
        // onMessageReceived reports as not processed.
        IFeatureServer server = lookupDataServer(requestMsg);
        Collection fc = server.getFeature(
            requestMsg.getStringProperty("FeatureName"),
            (Map)requestMsg.getObjectProperty("ComparisonConstraint"));
        responseMsg.setContent(fc);
        doCallBack(responseMsg);
    }

    protected void handleGetFeature(GetFeatureRequestMsg requestMsg)
    {
        moLog.fine("Processing request for " + requestMsg.getStringProperty("FeatureName")
            + " feature data...");

        // The response that is sent is the one the data server returns; this first instance is
        // replaced.
        GetFeatureResponseMsg responseMsg = new GetFeatureResponseMsg(requestMsg);

        FeatureDataServer server = lookupDataServer(requestMsg);
        responseMsg = server.getFeature(requestMsg);
        doCallBack(responseMsg);

    }

    protected void handlCreateFeature(FeatureTransactionRequestMsg requestMsg)
    {
        moLog.fine("Processing request for " + requestMsg.getStringProperty("FeatureName")
            + " feature data...");

        FeatureTransactionResponseMsg responseMsg = createResponseMessage(requestMsg);
        IFeatureServer server = lookupDataServer(requestMsg);

        doCallBack(responseMsg);
    }

    protected void handleInsertFeature(FeatureTransactionRequestMsg requestMsg)
    {
        moLog.fine("Processing request for " + requestMsg.getStringProperty("FeatureName")
            + " feature data...");

        FeatureTransactionResponseMsg responseMsg = createResponseMessage(requestMsg);
        IFeatureServer server = lookupDataServer(requestMsg);

        doCallBack(responseMsg);
    }

    protected void handleUpateFeature(FeatureTransactionRequestMsg requestMsg)
    {
        moLog.fine("Processing request for " + requestMsg.getStringProperty("FeatureName")
            + " feature data...");

        FeatureTransactionResponseMsg responseMsg = createResponseMessage(requestMsg);
        IFeatureServer server = lookupDataServer(requestMsg);

        doCallBack(responseMsg);
    }

    protected void handleDeleteFeature(FeatureTransactionRequestMsg requestMsg)
    {
        moLog.fine("Processing request for " + requestMsg.getStringProperty("FeatureName")
            + " feature data...");

        FeatureTransactionResponseMsg responseMsg = createResponseMessage(requestMsg);
        IFeatureServer server = lookupDataServer(requestMsg);

        doCallBack(responseMsg);
    }

    protected void handleSaveFeature(FeatureTransactionRequestMsg requestMsg)
    {
        moLog.fine("Processing request for " + requestMsg.getStringProperty("FeatureName")
            + " feature data...");

        // The reply carries the save result as the boolean ResponseCode property.
        FeatureTransactionResponseMsg responseMsg = createResponseMessage(requestMsg);
        final String featureName = requestMsg.getStringProperty("FeatureName");
        final Object content = requestMsg.getContent();

        IFeatureServer server = lookupDataServer(requestMsg);
        // For FeatureServer the name must match the configuration's letter case exactly, while the
        // server lookup above ignores case.
        boolean status = server.saveFeature(featureName, content);

        responseMsg.setBooleanProperty("ResponseCode", status);

        doCallBack(responseMsg);

    }

    protected FeatureDataServer lookUpService(int operationID)
    {
        FeatureDataServer server = null;
        Long key = new Long(operationID);

        server = (FeatureDataServer)servers.get(key);
        return server;
    }

    protected void configure()
    {

        try
        {
            final String rootPath = ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_MASTER).toString();
            // The file name is appended straight to the master configuration path, so that path
            // string must end with a separator.
            URL path = new URL(rootPath + FeatureService.DEFAULT_CONFIGURATION);
            configure(path);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure, such as a missing path or a malformed URL, is rethrown as
            // IllegalStateException, which start wraps and rethrows.
            throw new IllegalStateException("Unable to configure " + name, e);
        }
    }

    protected void configure(URL anURL)
    {
        try
        {
            moLog.config("Configuring " + name + " using " + anURL.toExternalForm() + " ...");
            SAXBuilder builder = new SAXBuilder();
            Document doc = builder.build(anURL);
            Element root = doc.getRootElement();
            List handlers = root.getChildren("Handlers");

            // Each Handlers element names a server class; whether it has FeatureType children
            // decides between one instance for the handler and one instance per feature type.
            for (Element currentElement : (List<Element>)handlers)
            {
                String serverName = currentElement.getChildText("ServerName");
                String serverClassName = currentElement.getChildText("ServerClass");
                List featureTypeList = currentElement.getChildren("FeatureType");
                Class serverClass = Class.forName(serverClassName);

                if (featureTypeList == null || featureTypeList.size() == 0)
                {
                    // Without FeatureType children the class must be a FeatureDataServer; it is
                    // registered under the upper-cased ServerName and not configured further.
                    FeatureDataServer server = (FeatureDataServer)serverClass.newInstance();
                    servers.put(serverName.toUpperCase(), server);
                }
                else
                {
                    for (Element featureElem : (List<Element>)featureTypeList)
                    {
                        final String featureName = featureElem.getChildText("FeatureName");
                        // Each feature type gets its own instance, configured with the same URL
                        // and server name, so each instance parses the whole file and loads every
                        // feature type of its handler. Example: a handler with feature types A and
                        // B registers two instances under "A" and "B", and each holds the configs
                        // for both.
                        IFeatureServer server = (IFeatureServer)serverClass.newInstance();
                        servers.put(featureName.toUpperCase(), server);

                        server.configure(anURL, serverName);
                    }
                }
            }
        }
        catch (Exception e)
        {
            moLog.severe("Error in configuring service " + name + " " + e.toString());
            // Servers registered before the failure stay in the map.
            throw new IllegalStateException("Error in configuring service " + name, e);
        }
    }

    /**
     * Send failures are logged and not propagated, so the caller cannot tell whether the reply was
     * delivered.
     */
    protected void doCallBack(TransportMsg msg)
    {
        try
        {
            moHelper.sendMessage(msg);
        }
        catch (TransportException e)
        {
            moLog.severe("A TransportException has been thrown for the following reason " + Utilities.getStackTrace(e));
        }
        catch (Exception e)
        {
            moLog.severe("A Exception has been thrown for the following reason " + Utilities.getStackTrace(e));
        }
    }

}
