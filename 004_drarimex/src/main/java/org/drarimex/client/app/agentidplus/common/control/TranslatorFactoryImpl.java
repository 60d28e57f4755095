/*
 * Resolves a key to a MessageTranslator in one of two modes chosen once from the configured
 * deployment. For "desktop" it instantiates the configured class on first use and caches that one
 * instance per trimmed key, so returnTranslator has nothing to do. Otherwise it hands out
 * instances from a TranslatorPool keyed by class name and takes them back after each translation.
 * Both modes first require the configured class to be assignable to the configured translator base
 * class.
 */
package org.drarimex.client.app.agentidplus.common.control;

import java.util.Hashtable;
import java.util.Map;

import org.drarimex.client.app.agentidplus.common.control.exception.CMISApplicationException;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISSystemException;

public class TranslatorFactoryImpl extends TranslatorFactory
{
    private boolean pooling;
    private Map     translatorMap;
    private TranslatorPool translatorPool;

    /**
     * Field initializers run before the constructor body, so config and translatorBase are set
     * when the deployment is read.
     */
    private MVCConfig config = MVCConfigImpl.getInstance();
    private String translatorBase = config.getTranslatorBaseValue().trim();

    protected TranslatorFactoryImpl()
    {
        // Compared after trimming and ignoring case, so " Desktop" also selects the unpooled mode.
        if (config.getDeployment().trim().equalsIgnoreCase("desktop"))
        {
            pooling = false;
            translatorMap = new Hashtable();
        }
        else
        {
            pooling = true;
            translatorPool = new TranslatorPool();
        }
    }

    public synchronized MessageTranslator getTranslator(String key)
        throws CMISApplicationException, CMISSystemException
    {
        if (!pooling)
        {   // desktop version
            try
            {
                System.out.println("getTranslator() be called, "+key);

                if (translatorMap.containsKey(key.trim()))
                    return ((MessageTranslator) translatorMap.get(key.trim()));
                else
                {
                    // Configuration is read only on a cache miss, with the key as passed, while
                    // the cache uses the trimmed key.
                    String translatorValue = config.getMessageTranslatorValue(key);

                    // In this mode a missing or wrongly typed class is a CMISSystemException,
                    // whereas the pooled branch raises CMISApplicationException for the same
                    // cases.
                    if ((translatorValue == null) || (translatorValue.trim().equals("")))
                        throw new CMISSystemException("TranslatorFactoryImpl getTranslator(): No Matched Translator Class Found.");

                    if (!Class.forName(translatorBase).isAssignableFrom(Class.forName(translatorValue)))
                        throw new CMISSystemException("TranslatorFactoryImpl getTranslator(): Incorrect Translator Class Type, "+
                                                      "Must Implement "+translatorBase+" Interface.");
                    else
                    {
                        // Needs an accessible no-argument constructor; a failure here is wrapped
                        // below as an unexpected exception.
                        MessageTranslator translator = (MessageTranslator) Class.forName(translatorValue).newInstance();
                        translatorMap.put(key.trim(), translator);
                        return translator;
                    }
                }
            }
            catch (CMISSystemException cmisSysExcp)
            {
                throw cmisSysExcp;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new CMISSystemException("TranslatorFactoryImpl getTranslator(): unexpected exception, "+
                                              e.toString());
            }
        }
        else
        {   // pooled version
            try
            {
                // Configuration and class checks run on every call in pooled mode, since nothing
                // is cached per key.
                String translatorValue = config.getMessageTranslatorValue(key);

                if ((translatorValue == null) || (translatorValue.trim().equals("")))
                    throw new CMISApplicationException("TranslatorFactoryImpl getTranslator(): No Matched Translator Class Found.");

                if (!Class.forName(translatorBase).isAssignableFrom(Class.forName(translatorValue)))
                    throw new CMISApplicationException("TranslatorFactoryImpl getTranslator(): Incorrect Translator Class Type, "+
                                                       "Must Implement "+translatorBase+" Interface.");
                else
                    return translatorPool.getTranslator(translatorValue);
            }
            catch (CMISApplicationException applicationException)
            {
                throw applicationException;
            }
            catch (Exception e)
            {
                // Anything else, including ClassNotFoundException from a configured name that does
                // not load, becomes a CMISSystemException.
                e.printStackTrace();
                throw new CMISSystemException("TranslatorFactoryImpl getTranslator(): unexpected exception, "+e.toString());
            }
        }
    }

    /**
     * Called from MessageTranslator.onEnd after every translation; desktop mode keeps its cached
     * instance, so it ignores the call.
     */
    public synchronized void returnTranslator(MessageTranslator translator)
        throws CMISSystemException
    {
        if (pooling)
        {   // pooled version
            try
            {
                System.out.println("returnTranslator() be called ");
                translatorPool.returnTranslator(translator);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new CMISSystemException(e);
            }
        }
        else
        {
            // desktop version : do nothing
        }
    }
}
