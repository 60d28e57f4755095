/*
 * Manages attachment files for a target folder tied to one cog, incident and version held in the
 * inherited attachObj. New files are checked for duplicates, recorded through attachComm and
 * copied into a local homedir/cog/incident/version tree. Deletions remove rows by id. After each
 * add or delete, a client-to-server sync is attempted, and its failure is logged as a warning
 * rather than thrown. Viewing builds the same tree path, downloads through ftpHelper when the file
 * is not local, and then opens it.
 */
package org.drarimex.client.app.attachments;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.util.Vector;
import java.util.logging.Level;

import org.drarimex.client.common.RPCClient;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.attachments.AttachmentDataServer;

public class TargetFolderController extends DefaultAttachmentController {	

	/**
	 * The call on attachComm comes after super, because that field is inherited from the parent
	 * class.
	 */
	public TargetFolderController(RPCClient RPCClient, CMISOperator op, long user_id, long cog_id, long incident_id, long version_number) {
	  super(RPCClient, op, user_id, cog_id, incident_id, version_number);
	  attachComm.getCogNameList(cog_id);
	}
	
	/**
	 * Add attachment functionality
	 */
	 public void addAttachment(File file) {
	   // file to add is not null (attachment file selected from OS)      
	   if(file != null) {     
     // Add local system time to object 
     Date file_local_date = new Date(file.lastModified());
     // All updates to attachObj and the duplicate check sit inside the null test, so a null file
     // goes straight to the sync.
     attachObj.setFileDate(file_local_date);
     attachObj.setGMTFileDate(convertTimeZoneToGMT(file_local_date));
     
	   attachObj.setFileName(file.getName());

	     // The result is matched against the AttachmentDataServer codes with equals. Each branch
	     // copies the file only after its database step, and a declined overwrite skips both.
	     Integer result_of_dup_check = 0;
	     result_of_dup_check = attachComm.checkDuplicateFile(file, attachObj);

	     // attachment already exists in DB and is active
	     if(AttachmentDataServer.DUPLICATE_ACTIVE.equals(result_of_dup_check)) {            
	       // ask user if they want to overwrite the existing version
	       if( askUserOverWrite("version") ) {              
	          // true selects the active-duplicate handling, and the copy that follows replaces any
	          // same-named file in the version folder.
	          attachComm.handleDuplicateFile(attachObj, true);
            moveFileToDir(file, attachObj.getIncidentID(), attachObj.getCogId(), attachObj.getVersionNumber()); 
	       } 
	     }

	     // attachment already exists in DB but is not active
	     if(AttachmentDataServer.DUPLICATE_NON_ACTIVE.equals(result_of_dup_check)) {            
	       // ask user if they want to overwrite the non-active version
	       if( askUserOverWrite("NonActive version") ) {              
	          // false selects the non-active handling, in the same record-then-copy order.
	          attachComm.handleDuplicateFile(attachObj, false);
            moveFileToDir(file, attachObj.getIncidentID(), attachObj.getCogId(), attachObj.getVersionNumber()); 
	       } 
	     }

	     // new record..create db record and move attach file from path to local storage dir
	     if(AttachmentDataServer.NO_DUPLICATES_FOUND.equals(result_of_dup_check)) {   
	       // For example, plan.doc for cog 5, incident 12 and version 1 is inserted and then
	       // copied to homedir + "5/12/1/plan.doc".
	       attachObj.setFileName(file.getName().toString());
	       // Add local system time to object 
         file_local_date = new Date(file.lastModified());
         attachObj.setFileDate(file_local_date);
         attachObj.setGMTFileDate(convertTimeZoneToGMT(file_local_date));
	       
	       
         attachComm.insertAttachmentRecord(attachObj);
	       moveFileToDir(file, attachObj.getIncidentID(), attachObj.getCogId(), attachObj.getVersionNumber()); 
	     }
	   }

	   // The sync runs after every add attempt. A failure only logs a warning, so the add still
	   // finishes while offline.
	   try {
	     attachComm.syncDBClientToServer(attachObj.getIncidentID(), attachObj.getCogId());
	   } catch(AttachmentException ae) {
	     logger.warning("Unable to sync, client -> server: will retry when server is back online");
	   }
	 }

	/**
	 * Delete attachment functionality
	 */
	 public void deleteAttachments(Vector toDelIds) {
	   // Every element must be a Vector holding the row id first. Other element types throw
	   // ClassCastException, and an empty vector leads only to the sync.
	   for(int i = 0; i < toDelIds.size(); i++) {
	     String id = ((Vector)toDelIds.get(i)).get(0).toString();
	     attachComm.removeRow(id, attachObj.getIncidentID(), attachObj.getCogId());
	   }
	   try {
	     attachComm.syncDBClientToServer(attachObj.getIncidentID(), attachObj.getCogId());
	   } catch(AttachmentException ae) {        
	     logger.warning("Unable to sync cient -> server: will retry when server is back online");
	   } 
	 }
   
  /**
   * View Attachent file. Gets passed the file name of the attachment
   * @param fname java.lang.String file
   */
  public void viewAttachment(String fname) throws Exception {
   // get OS specific separators and setup path
    String file_separator = System.getProperty("file.separator");      
    
    // Each id gets the platform separator appended, and the file name is wrapped in double quotes.
    // For cog 5, incident 12, version 1 and x.txt, the path is homedir + 5/12/1/"x.txt" on Unix,
    // so homedir must end with a separator.
    String shared_cog_id = new Long(attachObj.getCogId()).toString();
    shared_cog_id = shared_cog_id + file_separator;    
    
    String shared_incident_id = new Long(attachObj.getIncidentID()).toString();
    shared_incident_id = shared_incident_id + file_separator;    
    
    String shared_version_num = new Long(attachObj.getVersionNumber()).toString();
    shared_version_num = shared_version_num + file_separator;
    
    String quotes = "\"";
    fname = quotes + fname + quotes;
    String homedir = convertSeperatorsToOsSpecific(getConfigDir("homedir"));
    String file_path = homedir + shared_cog_id + shared_incident_id  + shared_version_num + fname;
    
      
    //check for connectivity
    if(!isConnected() && !isFileLocal(file_path)){
      //no connectivity and no local file...throw exception
      throw new Exception("Unable to view file because there is no connection to Remote Server \n" +
      "and file does not exist locally!");               
    }
    // file missing locally: fetch it from the server
    else if(!isFileLocal(file_path)) { 
      // This branch runs only when connected with no local file. The lookup object uses -1 as its
      // id, and the file lands at the path that is opened next.
      AttachmentObject localCopy = new AttachmentObject((long)-1, 
                                                        attachObj.getIncidentID(), 
                                                        attachObj.getVersionNumber(), 
                                                        attachObj.getCogId());
      File viewFile = new File(file_path);               
      boolean gotFileFromServer = ftpHelper.getFileFromServer(viewFile, localCopy);           
      // A download failure throws here instead of trying to open a file that is not there.
      if(!gotFileFromServer) {
        throw new Exception("Can not view file, there was an error retrieving " +         
                            " the file from the file server.");
      }
    }
    super.openAttachment(file_path);          
  }

	/**
	 * Copies f, keeping its name, into homedir/cog/incident/version/. The folder levels are joined
	 * with "/", while viewAttachment uses the platform separator.
	 */
	protected void moveFileToDir(File f, long incidentid, long cogid, long versionNum) {
	  Long incID = new Long(incidentid); 
	  Long cogID = new Long(cogid);
	  Long versionNumber = new Long(versionNum);
	  
	  String shared_cog_id = cogID.toString() + "/";
	  String shared_incident_id = incID.toString() + "/";
	  String shared_version_num = versionNumber.toString() + "/";    
	  
	  // mkdir creates one level only, so the levels are made in order from homedir down. A failed
	  // mkdir is not checked and surfaces as the FileNotFoundException below.
	  File f3 = new File(getConfigValue("homedir"));
	  if(!f3.exists())f3.mkdir();   

	  File f1 = new File(getConfigValue("homedir")+shared_cog_id);
	  if(!f1.exists())f1.mkdir();

	  File f2 = new File(getConfigValue("homedir")+shared_cog_id+shared_incident_id);
	  if(!f2.exists())f2.mkdir();

	  File f4 = new File(getConfigValue("homedir")+shared_cog_id+shared_incident_id+shared_version_num);
	  if(!f4.exists())f4.mkdir();

	  BufferedInputStream in = null;
	  BufferedOutputStream out = null;
	  try {            
	    in = new BufferedInputStream(new FileInputStream(f.getAbsolutePath()));
	    // Each byte from read is 0..255, or -1 at the end. write keeps the low eight bits, so the
	    // char cast does not change the data.
	    int i;
	    out = new BufferedOutputStream(new FileOutputStream(getConfigValue("homedir")+ shared_cog_id +
	                                                                             shared_incident_id + shared_version_num + f.getName()));
	    while((i=in.read())!=-1) {
	      out.write((char)i);	
	    }
	    out.flush();	
	    out.close();
	    in.close();
	  } catch(FileNotFoundException fnf) {
	    // A missing source or destination is logged at CONFIG and other I/O errors at WARNING.
	    // Neither is rethrown, so addAttachment continues to the sync.
	    logger.log(Level.CONFIG, "Unable to copy attachment file to proper dir: "+fnf);
	  } catch(IOException io) {
	    logger.log(Level.WARNING, "Error while copying attachment file to proper dir: "+io);
	  } finally {
	    // These close any stream still open after an exception skipped the closes in the try,
	    // ignoring errors on close.
	    try { if(out != null) out.close(); } catch(IOException e) { }
	    try { if(in != null) in.close(); } catch(IOException e) { }
	  }
	}
}
