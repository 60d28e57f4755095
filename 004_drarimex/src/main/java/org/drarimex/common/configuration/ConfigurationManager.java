package org.drarimex.common.configuration;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;

import org.drarimex.common.SoftHashMap;

/**
 * <p>Description: Класс для управления файлами конфигурации</p>
 */

public class ConfigurationManager
{
   private static URL configPathMaster = null;

   private static URL configPathLocal = null;

   private static URL configPathOperator = null;

   private static Vector opSpecificCfgNames = new Vector();

   public static int CONFIG_MASTER = 1;

   public static int CONFIG_LOCAL = 2;

   public static int CONFIG_OPERATOR = 3;

   public static final int HARD_REFERENCE_NUM = 5;

   private static Map configurations;

   static
   {
      try
      {
         setConfigPath( "file:" + System.getProperty( "user.dir" )
                        + File.separator
                        + "config"
                        + File.separator, CONFIG_MASTER );

         String s = System.getProperty( "dmis.config.path", null );
         if ( s != null )
            setConfigPath( "file:" + s, CONFIG_MASTER );

      }
      catch ( MalformedURLException e )
      {
         e.printStackTrace();
      }

      configurations = Collections.synchronizedMap(
         new SoftHashMap( HARD_REFERENCE_NUM ) );

   }

   /**
    * Задание пути к файлам конфигурации.
    *
    * @param path - неполный путь к файлам конфигурации
    * (например "file://" для приложения, запускаемого с local диска
    * или "http://somesite" для приложения, запускаемого с любого сервера).
    *
    * @param type - тип конфигураии бизнес-оператора - CONFIG_MASTER/CONFIG_LOCAL/CONFIG_OPERATOR
    */
   public static void setConfigPath( String path, int type )
      throws MalformedURLException
   {
      setConfigPath( new URL( path ), type );
   }

   public static void setConfigPath( URL path, int type )
   {
      if ( type == CONFIG_MASTER )
      {
         configPathMaster = path;
         configPathLocal = path;
         configPathOperator = null;
      }
      else if ( type == CONFIG_LOCAL )
         configPathLocal = path;
      else if ( type == CONFIG_OPERATOR )
         configPathOperator = path;

   }

   /**
    * Возвращает путь к файлам конфигурации.
    *
    * @param type - тип конфигураии бизнес-оператора
    * (CONFIG_MASTER/CONFIG_LOCAL/CONFIG_OPERATOR)
    * @return неполный путь к файлам конфигурации
    */
   public static URL getConfigPath( int type )
   {
      if ( type == CONFIG_MASTER )
         return configPathMaster;
      else if ( type == CONFIG_LOCAL )
         return configPathLocal;
      else if ( type == CONFIG_OPERATOR )
         return configPathOperator;
      else
         return null;
   }

   public static void setCurrentOperator( long opId, String opPath )
   {
      try
      {
         opSpecificCfgNames.clear();
      }
      catch ( Exception e )
      {
         e.printStackTrace();
      }
   }

   public static void addOpRelativeCfgName( String cfgName )
   {
      opSpecificCfgNames.add( cfgName );
   }

   /*** Определение пути чтения файл конфигурации
    *
    * @param localPath - путь к файлу конфигурации
    *
    * @return полный путь к файлу конфигурации
    */
   public static URL getReadLocation( String localPath ) throws Exception
   {
      if ( configPathOperator != null )
      {
         try
         {
            URL url = new URL( configPathOperator, localPath );
            url.openStream().close(); //проверка существования
            return url;
         }
         catch ( FileNotFoundException e )
         {
         }
      }

      if ( configPathLocal != null )
      {
         try
         {
            URL url = new URL( configPathLocal, localPath );
            url.openStream().close();
            return url;
         }
         catch ( FileNotFoundException e )
         {
         }
      }

      if ( configPathMaster != null )
      {
         try
         {
            URL url = new URL( configPathMaster, localPath );
            url.openStream().close();
            return url;
         }
         catch ( FileNotFoundException e )
         {
         }
      }
      return null;
   }

   /**
    * Определение пути записи в файл конфигурации
    *
    * @param path - неполный локальный путь к файлу
    * @return полный путь к файлу конфигурации
    */
   public static URL getWriteLocation( String path )
   {
      try
      {
         return new URL( configPathLocal, path );
      }
      catch ( MalformedURLException e )
      {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Возвращает Configuration из указанного файла.
    *
    * @param confName - название конфигурации
    * @param reload - признак перезагрузки
    * @return конфигурация
    */
   public static synchronized Configuration getConfiguration( String confName,
      boolean reload ) throws ConfigurationException
   {
      try
      {
         Configuration config = null;
         URL url = getReadLocation( confName );
         if ( url == null )
            throw new ConfigurationException( "File not found: " + confName );

         if ( !reload )
            config = ( Configuration ) configurations.get( url );

         if ( config != null )
            return config;

         config = new JDOMConfiguration( url );
         configurations.put( url, config );
         return config;
      }
      catch ( Exception e )
      {
         throw new ConfigurationException( e.getMessage() );
      }
   }

   public static Configuration getConfiguration( URL url )
      throws ConfigurationException
   {
      Configuration config = null;
      try
      {
         config = new JDOMConfiguration( url );
         return config;
      }
      catch ( Exception e )
      {
         throw new ConfigurationException( e.getMessage() );
      }
   }

   /**
    * Возвращает Configuration из указанного файла.
    *
    * @param confName - путь к файлу конфигурации
    * @return конфигурация
    */
   public static Configuration getConfiguration( String confName )
      throws ConfigurationException
   {
      return getConfiguration( confName, false );
   }

   /**
    * Возвращает Configuration в соответствии с указанной конфигурацией
    *
    * @param object - реализация конфигурации
    * @param className - класс конфигурации
    * @return Возвращенная конфигурация
    */
   public static Configuration getConfiguration( Object
                                                 object, Class className )
      throws ConfigurationException
   {

      if ( !Configuration.class.isAssignableFrom( className ) )
         throw new ConfigurationException( "Invalid configuration class" );

      Constructor c = null;
      Configuration result;
      try
      {
         c = className.getDeclaredConstructor( new Class[]
                                               {
                                               Object.class} );
      }
      catch ( Exception e )
      {
         throw new ConfigurationException(
            "Invalid configuration class: No suitable constructor" );
      }

      try
      {
         result = ( Configuration ) c.newInstance( new Object[]
                                                   {
                                                   object} );

      }
      catch ( Exception e )
      {
         throw new ConfigurationException( e.toString() );
      }
      return result;
   }

   public static URL getURL( String fileName )
   {
      return ClassLoader.getSystemResource( fileName );
   }

   /**
    * Возвращает Configuration на основе представленного текста
    *
    * @param text - XML-текст с параметрами конфигурации
    * @return конфигурация
    */
   public static Configuration getConfigurationFromText( String text )
      throws ConfigurationException
   {
      return getConfigurationFromStream( new ByteArrayInputStream( text.getBytes() ) );
   }

   public static Configuration getConfigurationFromStream( InputStream
      inStream )
      throws ConfigurationException
   {
      return new JDOMConfiguration( inStream );
   }
}
