/*
 * Hands out MessageTranslator instances by request type through a single shared factory, whose
 * mode is set by the configured deployment. For desktop deployment it caches one translator per
 * trimmed type and gives every caller that same instance. Otherwise it checks translators out of a
 * TranslatorPool keyed by class name, and only returnTranslator puts them back. Both paths look up
 * the class name in the configuration and require it to be assignable to the configured base type.
 * Any failure becomes a ClientException.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.common;

import java.util.Hashtable;
import java.util.Map;

import org.drarimex.client.app.missionfolder.targetfolder.control.common.exception.ClientException;

/**
 * The TranslatorFactory implementation.
 *
 */

public class TranslatorFactoryImpl implements TranslatorFactory {

	private Map translatorMap;
	private TranslatorPool translatorPool;
	private MappingConfig config = Message2ServiceMappingConfig.getInstance();
	/**
	 * Field initializers run in textual order, so config is already set when translatorBase reads
	 * the base type name from it.
	 */
	private String translatorBase = config.getTranslatorBaseValue().trim();
	private boolean pooling;

	/**
	 * Created eagerly when the class loads. getTranslatorFactory returns this instance.
	 */
	private static TranslatorFactory translatorFactory = new TranslatorFactoryImpl();

	/**
	 * Static method getTranslatorFactory
	 */
	public static TranslatorFactory getTranslatorFactory() {
		if (translatorFactory == null)
			translatorFactory = new TranslatorFactoryImpl();
		return translatorFactory;
	}

	/**
	 * Sets up either a Map of cached MessageTranslators (desktop deployment)
	 * or a pool of MessageTranslators
	 */
	private TranslatorFactoryImpl() {
		String deploy = config.getDeployment().trim();
		// Any deployment value other than desktop, ignoring case, selects pooling.
		if(deploy.equalsIgnoreCase("desktop")){
			pooling = false;
			translatorMap = new Hashtable();
		}else {
			pooling = true;
			translatorPool = new TranslatorPool();
		}
	}

	/**
	 * @param messageType the string type of the request from view layer
	 *		depending on the type, it returns the appropriate translator
	 */
	public synchronized MessageTranslator getTranslator(String messageType)  throws ClientException{

		if (pooling){
			try{
				String translatorClassName = config.getMessageTranslatorValue(messageType);
				// Here the type is passed to the configuration untrimmed, unlike the cached path.
				// A blank name, a class that cannot be loaded, or a class not assignable to the
				// base type all end in ClientException.
				if((translatorClassName.trim().equals(""))|| (translatorClassName == null)){
	        	throw new Exception("No Matched Translator Class Found.");
				}else if(!((Class.forName(translatorBase)).isAssignableFrom(Class.forName(translatorClassName)))){
	        	throw new Exception("Incorrect Translator Class Type, Must Implement "+translatorBase+" Interface.");
				}else{
					// The pool reuses an idle translator of this class or creates a new one.
					return translatorPool.getTranslator(translatorClassName);
				}
			}catch(Exception e){
				e.printStackTrace();
				throw new ClientException(e.toString());
			}
		}else {
			try{
				System.out.println("getTranslator() be called, "+messageType);
				// A hit returns the cached translator without reading the configuration again. The
				// first call for a type creates and stores it.
				if(translatorMap.containsKey(messageType.trim())){
					return (MessageTranslator)(translatorMap.get(messageType.trim()));
				}else{
					String translatorClassName = config.getMessageTranslatorValue(messageType.trim()).trim();
					if((translatorClassName.trim().equals(""))|| (translatorClassName == null)){
		        	throw new Exception("No Matched Translator Class Found.");
					}else if(!((Class.forName(translatorBase)).isAssignableFrom(Class.forName(translatorClassName)))){
			        	throw new Exception("Incorrect Translator Class Type, Must Implement "+translatorBase+" Interface.");

					}else{
						// Created through its no-argument constructor and cached under the trimmed
						// type, so later calls share it.
						MessageTranslator translator = (MessageTranslator)(Class.forName(translatorClassName).newInstance());
						translatorMap.put(messageType.trim(),translator);
						return translator;
					}
		        }
			}catch(Exception e){
				e.printStackTrace();
				throw new ClientException(e.toString());
			}
		}
	}

	/**
	 * @param translator the appropriate translator
	 *		returns the translator back to the factory for reuse
	 */
	public synchronized void returnTranslator(MessageTranslator translator)  throws ClientException{
		// In desktop mode nothing is pooled, so the translator stays cached and this call does
		// nothing.
		if(pooling){
			try{
				System.out.println("returnTranslator() be called ");
				translatorPool.returnTranslator(translator);
			}catch(Exception e){
				e.printStackTrace();
				throw new ClientException(e.toString());
			}
		}
	}
}
