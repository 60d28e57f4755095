/*
 * Holds the one TranslatorFactory, a TranslatorFactoryImpl built when the class loads. It defines
 * the pair of calls translators go through: getTranslator by key, and returnTranslator after use.
 */
package org.drarimex.client.app.agentidplus.common.control;

import java.io.Serializable;

import org.drarimex.client.app.agentidplus.common.control.exception.CMISApplicationException;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISSystemException;

public abstract class TranslatorFactory implements Serializable
{
    private static TranslatorFactory translatorFactory = new TranslatorFactoryImpl();

    public static TranslatorFactory getTranslatorFactory()
    {
        // Recreates the instance only if the static field is null.
        if (translatorFactory == null)
            translatorFactory = new TranslatorFactoryImpl();

        return translatorFactory;
    }

    public abstract MessageTranslator getTranslator(String key)
        throws CMISApplicationException, CMISSystemException;

    public abstract void returnTranslator(MessageTranslator translator)
        throws CMISApplicationException, CMISSystemException;
}
