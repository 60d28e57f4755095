package org.drarimex.common.configuration;

/**
 * <p>Description: Выбрасывается при отсутствии указанной записи в
 * Configuration</p>
 */

public class ConfigurationEntryNotFoundException extends ConfigurationException
{
   public ConfigurationEntryNotFoundException()
   {
   }

   public ConfigurationEntryNotFoundException( String s )
   {
      super( s );
   }
}
