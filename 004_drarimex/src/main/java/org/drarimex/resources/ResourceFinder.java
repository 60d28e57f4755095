/*
 * Maps a relative resource name to a byte array. The name is compared, ignoring case, against a
 * fixed list of image names under a diagnostic folder. The matching resource class's resourceData
 * array is chosen and passed through Utilities.inflateByteArray, whose result is returned. Unknown
 * names and inflation failures both come back as null.
 */
package org.drarimex.resources;

/** 
 * This class contains native representations of resources. 
 * It is machine-generated and subject to change. 
 **/ 

public class ResourceFinder {
   /**
    * relativeName must not be null, since toLowerCase throws a NullPointerException before any
    * comparison. Names must use single backslash separators: images\diagnostic\alive.gif matches,
    * while images/diagnostic/alive.gif matches nothing and returns null.
    */
   public static byte[] findResource(String relativeName) { 
      // Matching ignores case, so IMAGES\Diagnostic\Alive.GIF selects the same data as the all
      // lower-case name.
      String adjustedName = relativeName.toLowerCase(); 
      // Holds the stored form chosen by the branches below; it is what gets handed to the inflate
      // step, not what is returned.
      byte compressedData[]; 

      // The branches are tried in order and the first equal name wins. Each name appears once, so
      // the order only changes how many comparisons run. A new resource needs its own branch
      // before the final else, which returns null without inflating anything.
      if ("images\\diagnostic\\operatorlist.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_operatorlist_gif.resourceData;
      else if ("images\\diagnostic\\serverboxdown.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_serverboxdown_gif.resourceData;
      else if ("images\\diagnostic\\folderopen.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_folderopen_gif.resourceData;
      else if ("images\\diagnostic\\cmisicon.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_cmisicon_gif.resourceData;
      else if ("images\\diagnostic\\stoparrow.jpg".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_stoparrow_jpg.resourceData;
      else if ("images\\diagnostic\\logactivity.jpg".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_logactivity_jpg.resourceData;
      else if ("images\\diagnostic\\databasetable.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_databasetable_gif.resourceData;
      else if ("images\\diagnostic\\checkmark.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_checkmark_gif.resourceData;
      else if ("images\\diagnostic\\healthcheck.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_healthcheck_gif.resourceData;
      else if ("images\\diagnostic\\services.jpg".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_services_jpg.resourceData;
      else if ("images\\diagnostic\\serverbox.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_serverbox_gif.resourceData;
      else if ("images\\diagnostic\\serverdawg.jpg".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_serverdawg_jpg.resourceData;
      else if ("images\\diagnostic\\sessions.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_sessions_gif.resourceData;
      else if ("images\\diagnostic\\cluster.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_cluster_gif.resourceData;
      else if ("images\\diagnostic\\alive.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_alive_gif.resourceData;
      else if ("images\\diagnostic\\removeserver.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_removeserver_gif.resourceData;
      else if ("images\\diagnostic\\dead.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_dead_gif.resourceData;
      else if ("images\\diagnostic\\loadtest.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_loadtest_gif.resourceData;
      else if ("images\\diagnostic\\garbagecollect.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_garbagecollect_gif.resourceData;
      else if ("images\\diagnostic\\bugle.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_bugle_gif.resourceData;
      else if ("images\\diagnostic\\explorer.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_explorer_gif.resourceData;
      else if ("images\\diagnostic\\serverboxunknown.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_serverboxunknown_gif.resourceData;
      else if ("images\\diagnostic\\serverboxup.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_serverboxup_gif.resourceData;
      else if ("images\\diagnostic\\database.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_database_gif.resourceData;
      else if ("images\\diagnostic\\folder.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_folder_gif.resourceData;
      else if ("images\\diagnostic\\server.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_server_gif.resourceData;
      else if ("images\\diagnostic\\goarrow.jpg".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_goarrow_jpg.resourceData;
      else if ("images\\diagnostic\\serverdatabase.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_serverdatabase_gif.resourceData;
      else if ("images\\diagnostic\\cmdline.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_cmdline_gif.resourceData;
      else if ("images\\diagnostic\\addserver.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_addserver_gif.resourceData;
      else if ("images\\diagnostic\\messages.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_messages_gif.resourceData;
      else if ("images\\diagnostic\\performancegraph.gif".equalsIgnoreCase(adjustedName)) 
         compressedData = rsc_images_diagnostic_performancegraph_gif.resourceData;
      else
         return null;
      
      // Reached only after a branch has assigned compressedData, so the array passed on is always
      // one of the listed resources.
      try {
         // Return a decompressed version of the array. 
         return org.drarimex.common.Utilities.inflateByteArray(compressedData);
      } 
      catch (Exception ex) { 
         // A failure while inflating is printed to standard error and turned into null. A caller
         // therefore gets the same result for a resource that fails to inflate as for an unknown
         // name.
         ex.printStackTrace(); 
         return null; 
      } 
   }
};
