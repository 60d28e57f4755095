/*
 * MultiObjectPool of MessageTranslators keyed by class name, sized by the configured translator
 * pool size.
 */
package org.drarimex.client.app.agentidplus.common.control;

import java.util.logging.Logger;

public class TranslatorPool extends MultiObjectPool
{
    private static Logger logger = Logger.getLogger("CMIS");

    public TranslatorPool()
    {
        super(MVCConfigImpl.getInstance().getTranslatorPoolSizeValue());
    }

    public MessageTranslator getTranslator(String objName)
    {
        return (MessageTranslator)super.checkOut(objName);
    }

    public void returnTranslator(MessageTranslator translator)
    {
        super.checkIn(translator);
    }

    /**
     * Instantiates the named class reflectively. On failure it logs and returns null, which
     * reaches RequestProcessor as no translator available.
     */
    public Object create(String objName)
    {
        try
        {
            return Class.forName(objName).newInstance();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            logger.severe("DataCollectorPool create(): Failed to create a new ViewDataCollector instance, "+
                          e.toString());
            return null;
        }
    }
}
