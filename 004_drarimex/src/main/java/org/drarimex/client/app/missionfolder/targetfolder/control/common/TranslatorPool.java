package org.drarimex.client.app.missionfolder.targetfolder.control.common;

/**
 * A Concrete class to manage a pool of Object
 * type MessageTranslator
 */
public class TranslatorPool extends MultiObjectPool {

    /**
     * Creates an empty pool.
     */
    public TranslatorPool() {
        super();
    }

    /**
    * This method returns a MessageTranslator Object located
     * in the pool of reusable Object. If there are no
     * Objects in the pool, an Object is created.
     */
    public MessageTranslator getTranslator(String className) {
			// className is the configured class name. The object is reused later only if its
			// getClass().getName() equals this string.
			return (MessageTranslator)super.checkOut(className);
		}

    /**
     * This method returns the MessageTranslator to the pool
     * of reusable objects.
     */
    public void returnTranslator(Object translator) {
			super.checkIn(translator);
		}

    /**
     * The create method creates a MessageTranslator Object
     * of the named class; returns null if it cannot be created.
    */
    public Object create(String className) {
			try {
				// Needs a public no-arg constructor. Any failure yields null, which checkOut and
				// getTranslator pass straight to the caller.
				return (Class.forName(className).newInstance());
			} catch( Exception e ) {e.printStackTrace(); return(null);}
		}
}
