/*
 * Holds one process-wide set of string properties backed by config/sim.props. The first
 * getInstance call builds it from that file or, if the file is absent, from defaults that are then
 * written out. setProperty stores a value and then notifies the listeners that
 * addPropertyChangeListener registered for that key. saveIt writes the current values back to the
 * same file.
 */
package org.drarimex.interopserver.common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

public class MyProps
		extends Properties
{
		private static MyProps singleton = null; 

		/**
		 * Maps a property name to a Vector of PropertyChangeListener objects; a name has an entry
		 * only once a listener has been registered for it.
		 */
		private Hashtable listeners = new Hashtable();
		
		private File pfileDir = new File("config");
		private File pfile = new File(pfileDir,"sim.props");
		
		private MyProps()
		{
		}
		
		private MyProps(Properties defaultValue)
		{
				super(defaultValue);
		}
		
		public static MyProps getInstance()
		{
				if (singleton == null) {
						// Load config file:
						File cf = new File("config");
						File cmf = new File(cf , "sim.props");
						singleton = new MyProps();
						try {
                            // A missing file gets server.host=localhost and server.port=1050 and
                            // is created by saveIt; any exception while loading is swallowed,
                            // leaving whatever values were set so far.
                            if (!cmf.exists()) {
									singleton.setProperty("server.host","localhost");
									singleton.setProperty("server.port","1050");
									singleton.saveIt();
								}
								else {
										FileInputStream fis = new FileInputStream(cmf);
										try {
												singleton.load(fis);
										}
										finally {
												fis.close();
										}
								}
						}
                        catch (Exception err){}

				}
				return singleton;
		}
		
		@Override
        public Object setProperty(String prop, String value)
		{
                String oldValue = getProperty(prop);
				
				Object result = super.setProperty(prop, value);
				
				// Now inform people that care.
				Vector propListeners = (Vector) listeners.get(prop);
				if (propListeners !=null) {
						// only if something has actually ***changed*** do we notify.
						if ( (oldValue==null) || !oldValue.equals(value) ) {
								Iterator iter = propListeners.iterator();
								while (iter.hasNext()) {
										((PropertyChangeListener) iter.next()).propertyChange(new PropertyChangeEvent(this,prop,oldValue,value));
								}
						}
				}
				return result;
		}
		
		// Allows clients to be informed of changes to the given property.
		public synchronized void addPropertyChangeListener(
														   PropertyChangeListener listener, String prop)
		{
				Vector propListeners = (Vector) listeners.get(prop);
				if (propListeners==null) {
						propListeners = new Vector();
						listeners.put(prop, propListeners);
				}
				// The same listener added twice is kept twice and so is notified twice.
				propListeners.add(listener);
		}
		
		public Object put(Object key, Object value)
		{

				// Values stored directly through put, rather than setProperty, reach no listeners.
				return super.put(key, value);
		}
		
		// Writes the properties to config/sim.props.
		public void saveIt()
		{
				try {
						// The directory is created first so that a first save works when config
						// does not exist yet; a failed write is only printed.
						pfileDir.mkdirs();
						FileOutputStream fos = new FileOutputStream(pfile);
						try {
								singleton.store(fos,"Some properties...");
					
						}
						finally {
								fos.close();
						}
				}
				catch (IOException ex) {
						System.out.println("Could not save property file: ");
						ex.printStackTrace();		
				}
		}

}
