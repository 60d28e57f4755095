package org.drarimex.common.configuration;

/**
 * <p>Description: Родительский класс ошибок при работе с Configuration</p>
 */

public class ConfigurationException extends Exception
{
   public ConfigurationException()
   {
   }

   public ConfigurationException( String s )
   {
      super( s );
   }
}
