/*
 * Declares typed access to hierarchical configuration entries addressed by string keys. The int,
 * long, double, boolean, Date, String and sub-configuration getters each come in four forms: by
 * key, by key and index, and Def variants of both that return a supplied fallback instead of
 * throwing ConfigurationEntryNotFoundException. The setters mirror these getters, and
 * sub-configurations nest Configuration objects under a key. Other members count, erase and list
 * entries, manage a key prefix, and write the whole configuration to a URL.
 */
package org.drarimex.common.configuration;

import java.net.URL;
import java.util.Date;
import java.util.List;

/**
 * <p>Description: Интерфейс для работы с конфигурационными параметрами</p>
 */

public interface Configuration
{
   public int getInt( String key ) throws ConfigurationEntryNotFoundException;

   public long getLong( String key ) throws ConfigurationEntryNotFoundException;

   public double getDouble( String key )
      throws ConfigurationEntryNotFoundException;

   public boolean getBoolean( String key )
      throws ConfigurationEntryNotFoundException;

   public Date getDate( String key )
      throws ConfigurationEntryNotFoundException;

   public String getString( String key )
      throws ConfigurationEntryNotFoundException;

   public Configuration getSubConfig( String key )
      throws ConfigurationEntryNotFoundException;

   /**
    * Unlike the typed getters, it declares no checked exception and has no indexed form.
    */
   public String getAttribute( String key );

   public int getInt( String key, int index )
      throws ConfigurationEntryNotFoundException;

   public long getLong( String key, int index )
      throws ConfigurationEntryNotFoundException;

   public double getDouble( String key, int index )
      throws ConfigurationEntryNotFoundException;

   public boolean getBoolean( String key, int index )
      throws ConfigurationEntryNotFoundException;

   public Date getDate( String key, int index )
      throws ConfigurationEntryNotFoundException;

   public String getString( String key, int index )
      throws ConfigurationEntryNotFoundException;

   public Configuration getSubConfig( String key, int index )
      throws ConfigurationEntryNotFoundException;

   /**
    * Each Def variant takes the fallback as its last argument and declares no checked exception,
    * so callers need not catch ConfigurationEntryNotFoundException.
    */
   public int getIntDef( String key, int defaultValue );

   public long getLongDef( String key, long defaultValue );

   public double getDoubleDef( String key, double defaultValue );

   public boolean getBooleanDef( String key, boolean defaultValue );

   public Date getDateDef( String key, Date defaultValue );

   public String getStringDef( String key, String defaultValue );

   public Configuration getSubConfigDef( String key,
                                         Configuration defaultValue );

   public String getAttributeDef( String key, String defaultValue );

   public int getIntDef( String key, int index, int defaultValue );

   public long getLongDef( String key, int index, long defaultValue );

   public double getDoubleDef( String key, int index, double defaultValue );

   public boolean getBooleanDef( String key, int index, boolean defaultValue );

   public Date getDateDef( String key, int index, Date defaultValue );

   public String getStringDef( String key, int index, String defaultValue );

   public Configuration getSubConfigDef( String key, int index,
                                         Configuration defaultValue );

   /**
    * These setters report their outcome as a boolean; none of them declares a checked exception.
    */
   public boolean setInt( String key, int value );

   public boolean setLong( String key, long value );

   public boolean setDouble( String key, double value );

   public boolean setBoolean( String key, boolean value );

   public boolean setDate( String key, Date value );

   public boolean setString( String key, String value );

   public boolean setSubConfig( String key, Configuration value );

   /**
    * setAttribute and addSubConfig return nothing, unlike the boolean-returning setters.
    */
   public void setAttribute( String key, String value );

   /**
    * This is a separate call from setSubConfig: it takes a key and a value but returns void.
    */
   public void addSubConfig( String key, Configuration value );

   public boolean setInt( String key, int index, int value );

   public boolean setLong( String key, int index, long value );

   public boolean setDouble( String key, int index, double value );

   public boolean setBoolean( String key, int index, boolean value );

   public boolean setDate( String key, int index, Date value );

   public boolean setString( String key, int index, String value );

   public boolean setSubConfig( String key, int index, Configuration value );

   public boolean exists( String key );

   public int count( String key );

   public void erase( String key );

   /**
    * This form takes a Configuration value as well as the key.
    */
   public void erase( String key, Configuration value );

   /**
    * This is the only method that declares a general Exception, so callers must handle any checked
    * failure from writing.
    */
   public void write( URL url, boolean attrSorted ) throws Exception;

   public void setKeyPrefix( String prefix );

   public void clearKeyPrefix();

   public String getName();

   public List getSubConfigurations();

   public List getSubConfigurations( String name );

   /**
    * Of the listing methods, only getKeys declares ConfigurationEntryNotFoundException. Both
    * getSubConfigurations forms return a raw List.
    */
   public List getKeys( String key )
      throws ConfigurationEntryNotFoundException;

}
