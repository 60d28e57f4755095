/*
 * Stores attachment files for incidents on local disk and moves them to and from a remote server
 * through FtpHelper, while keeping class-wide counters and maps that the management interface
 * reads. Posting updates the remote database and pushes files through FtpHelper, then records
 * archive metadata with MetaDataController; retrieval asks AttachmentComm for file rows and wraps
 * the matching local files as DataHandlers. Local files live under base/cog/incident/version/file,
 * and the methods that write there compare canonical paths to keep names under the intended
 * directory. The counters, baseDir, opsByUserMap and failureMap are static, so every instance
 * reads and updates the same values; only the fetched file-name rows are kept per instance.
 */
package org.drarimex.interopserver.services.attachments;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import org.drarimex.client.app.attachments.AttachmentComm;
import org.drarimex.client.app.attachments.AttachmentException;
import org.drarimex.client.app.attachments.AttachmentFTPException;
import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.client.app.attachments.FtpHelper;
import org.drarimex.client.app.attachments.msg.InsertAttachmentRecordMsg;
import org.drarimex.client.common.ThinRPCLayer;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.service.metadata.MetaDataController;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.transport.common.TransportException;

public class AttachManager implements AttachManagerMBean {
	/**
	 * The value "homedir" is a marker that getAttachmentFromPreviousVersion replaces on first use
	 * with the attachments folder beside the local config file, ending in a separator.
	 */
	private static String baseDir = "homedir";
	/**
	 * Class-wide tallies exposed through the MBean getters and zeroed by the reset methods;
	 * postAttachments and retrieveAttachments change them while holding the AttachManager class
	 * lock.
	 */
	private static int postSuccessCount, retrieveSuccessCount, postFailureCount, retrieveFailureCount;
	/**
	 * Keyed by "loginID/cogID"; the value is the name of that user's most recent operation,
	 * because each put replaces the earlier one.
	 */
	private static Map opsByUserMap = Collections.synchronizedMap(new HashMap());
	/**
	 * Keyed by method name; the value is the latest failure message, so each new failure in the
	 * same method overwrites the earlier one.
	 */
	private static Map failureMap = Collections.synchronizedMap(new HashMap());
	/**
	 * Rows from the last retrieveAttachments call on this instance.
	 */
	private Vector thefileNames;
 
	public AttachManager() {}
	
	public AttachManager(String baseDir) {
		// baseDir is static, so this sets the base directory for every instance, not just this
		// one.
		this.baseDir = baseDir;
	}
	
	/**
	 * Downloads the previous version of obj's file, then copies it into the current version's
	 * folder. For example, cog 7, incident 42, version 3 and file a.txt copies base/7/42/2/a.txt
	 * to base/7/42/3/a.txt.
	 */
	public void getAttachmentFromPreviousVersion(AttachmentObject obj, ThinRPCLayer rpcLayer,  
												 CMISOperator myOperator) throws FileNotFoundException, IOException, AttachmentFTPException {
		opsByUserMap.put(new StringBuffer().append(myOperator.getLoginID()).append("/").append(myOperator.getCOGID()).toString(),"getAttachmentFromPreviousVersoin");
		// The resolved path is stored back in the static field, so later calls and
		// retrieveAttachments reuse it.
		if (baseDir == null || baseDir.equals("homedir")) {
			File path = new File(ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_LOCAL).getFile());
			baseDir = new StringBuffer().append(path.getParent()).append(File.separator )
						.append("attachments").append(File.separator).toString();
		}
		FtpHelper helper = new FtpHelper (rpcLayer,myOperator);
		// The helper fetches whatever version obj names, so the number is lowered here and
		// restored afterwards. If the download fails, the throw skips the restore, and the caller
		// sees the lowered number.
		obj.setVersionNumber(obj.getVersionNumber() -1);
		if (!(helper.getFileFromServer(new File(new StringBuffer().append(File.separator)
					.append(obj.getFileName()).toString()) , obj, baseDir))) {
			failureMap.put("getAttachmentFromPreviousVersion","could not download files to copy to next version");
			throw new AttachmentFTPException("Could not download files to copy to next version");
		}
		
		obj.setVersionNumber(obj.getVersionNumber() + 1);
		String pathOnly = new StringBuffer().append(baseDir)
		.append(baseDir.endsWith("\\") ? "" : File.separator)
		.append(obj.getCogId())
		.append(File.separator)
		.append(obj.getIncidentID())
		.append(File.separator)
		.toString();
		
		String thePrevFileName = new StringBuffer().append(pathOnly).append(obj.getVersionNumber()-1)
	                             .append(File.separator).append(obj.getFileName()).toString();
		String theNewFileName = new StringBuffer().append(pathOnly).append(obj.getVersionNumber())
	                            .append(File.separator).append(obj.getFileName()).toString();
		File old = new File(theNewFileName);
		File dificil = new File(thePrevFileName);
		File incidentBase = new File(pathOnly);
		// Both the source and the target must resolve strictly under the incident folder, so a
		// file name such as "../x" is rejected before any file is opened.
		if (!isInsideDir(incidentBase, old) || !isInsideDir(incidentBase, dificil)) {
			failureMap.put("getAttachmentFromPreviousVersion","invalid attachment file name");
			throw new IOException("Invalid attachment file name: " + obj.getFileName());
		}
		// The new version folder may not exist yet, and FileOutputStream will not create parent
		// directories.
		old.getParentFile().mkdirs();
		FileInputStream in = new FileInputStream(dificil);
		// The nested finally blocks close the output and then the input, even when a read or write
		// throws.
		try {
			FileOutputStream out = new FileOutputStream(old);
			try {
				byte[] buff = new byte[1024];
				int read = 0;
				while(-1 != (read = in.read(buff))){
					out.write(buff, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	public int getPostSuccessCount () {
		return postSuccessCount;
	}
	
	public int getRetrieveSuccessCount () {
		return retrieveSuccessCount;
	}
	
	/**
	 * Sends the helper a two-element Vector: first the operator's cog ID as a Long, then a Vector
	 * of the requested names. Whatever getFilesFromServer returns is dropped.
	 */
	public void ftpGetAttachments(ThinRPCLayer rpcLayer, CMISOperator myOperator,String[] fileNames,AttachmentObject obj) {	
		FtpHelper helper = new FtpHelper(rpcLayer, myOperator);
		Vector fileNamesFTP = new Vector();
		Vector thefiiiles = new Vector();
		thefiiiles.add(new Long(myOperator.getCOGID()));

		for (int i = 0; i < fileNames.length; i++) {
			fileNamesFTP.add(fileNames[i]);
		}
		thefiiiles.add(fileNamesFTP);
		
		helper.getFilesFromServer(thefiiiles, obj);
		
	}
	
	
	/**
	 * Writes serverInput into attachments/cog/incident/version/file beside the local config file
	 * and returns that path, or null on a rejected name or an I/O failure. For cog 7, incident 42,
	 * version 3 and a.txt it returns ".../attachments/7/42/3/a.txt". The cog, incident and version
	 * parts are always joined with "/", whatever File.separator is.
	 */
	public String moveFileToDir(String file, BufferedInputStream serverInput,
								long incidentID,long cogID,long versionNumber ) {
		Long incid = new Long(incidentID);Long cid = new Long(cogID);Long vnum = new Long(versionNumber);
 		String cogDir = new StringBuffer().append(cid.toString()).append("/").toString();
		String incidentDir =  new StringBuffer().append(incid.toString()).append("/").toString();
		String versionDir = new StringBuffer().append(vnum.toString()).append("/").toString();
		File path = new File(ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_LOCAL).getFile());
		String localDir = new StringBuffer().append(path.getParent())
			.append(File.separator).append("attachments").toString();
		String localFileName = new StringBuffer().append(localDir).append(File.separator)
			.append(cogDir).append(incidentDir).append(versionDir).append(file).toString();
		// Each level is made with mkdir in order, so each call needs its parent to exist already;
		// a failed mkdir returns false and only a thrown exception is logged.
		File inFile = new File(localDir);
		if (!inFile.exists()) {
			inFile.mkdir();
		}
		
		File cogFile = new File(new StringBuffer().append(inFile.getAbsolutePath()).append(File.separator).append(cogDir).toString());
		if (!cogFile.exists()) {
			try {
				cogFile.mkdir();
			} catch (Exception e) {
				System.err.println(new StringBuffer().append("Unable to create directory cog ").append(e).toString());
			}
		}
		
		File incDir = new File(new StringBuffer().append(cogFile.getAbsolutePath()).append(File.separator).append(incidentDir).toString());
		if (!(incDir.exists())) {
			try {
				incDir.mkdir();
			} catch (Exception e) {
				System.err.println(new StringBuffer().append("Unable to create directory incident ").append(e).toString());
			}
		}
		
		File verDir = new File(new StringBuffer().append(incDir.getAbsolutePath()).append(File.separator).append(versionDir).toString());
		if (!(verDir.exists())) {
			try {
				verDir.mkdir();
			} catch (Exception e) {
				System.err.println(new StringBuffer().append("Unable to create directory version ").append(e).toString());
			}
		}
		
		System.out.println(verDir.getName());
		try {
			File attFile = new File(new StringBuffer().append(verDir.getAbsolutePath()).append(File.separator).append(file).toString());
			// The check is against the attachments root, so any name that resolves somewhere under
			// that root is accepted.
			if (!isInsideDir(inFile, attFile)) {
				System.err.println(new StringBuffer().append("Invalid attachment file name: ").append(file).toString());
				failureMap.put("moveFileToDir","invalid attachment file name");
				// Closes the caller's stream on this early return too, matching the finally below.
				serverInput.close();
				return null;
			}
			FileOutputStream fileOutputStream = new FileOutputStream(attFile.getAbsolutePath());
			try {
				byte[] buff = new byte[1024];
				int read;
				while ((read = serverInput.read(buff, 0, 1024)) != -1) {
					fileOutputStream.write(buff, 0, read);
				}
				fileOutputStream.flush();
			} finally {
				// The inner finally closes serverInput even if closing the file throws.
				try {
					fileOutputStream.close();
				} finally {
					serverInput.close();
				}
			}
		} catch (FileNotFoundException e) {
			System.err.println(new StringBuffer().append("Unable to copy attachment file to "
						+ " proper dir: ").append(e).toString());
			failureMap.put("moveFileToDir",e.getMessage());
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			failureMap.put("moveFileToDir",e.getMessage());
			return null;
		}
		return localFileName;
	}
	
	/**
	 * fileNames holds AttachmentObject entries, and the first one supplies the incident, cog,
	 * version and parent app IDs for the whole post. The steps run in order: build rows, update
	 * the remote DB, push files, then add metadata.
	 */
	public void postAttachments(ThinRPCLayer rpcLayer, CMISOperator operator,
								List cogs, List fileNames) throws AttachmentFTPException {
		synchronized (AttachManager.class) {
			opsByUserMap.put(new StringBuffer().append(operator.getLoginID()).append("/").append(operator.getCOGID()).toString(),"postAttachments");
		}
		// With an empty list, only the operation is recorded and a warning is printed; the
		// counters are left alone.
		if(!(fileNames.isEmpty())) {
			AttachmentObject postObj = (AttachmentObject)fileNames.get(0);
			FtpHelper helper = new FtpHelper (rpcLayer, operator);
			MetaDataController metaController = new MetaDataController(rpcLayer, operator);
			System.out.println(new StringBuffer().append("fileNames ").append(fileNames).toString());
			System.out.println(new StringBuffer().append("mailList ").append(cogs).toString());
			Vector cogVector = new Vector();
			Vector newAttachmentVector = convertToVectorCrap(fileNames);
			for (Iterator iter = cogs.iterator(); iter.hasNext();) {
				TIESimpleCOG element = (TIESimpleCOG)iter.next();
				cogVector.add(new Long(element.getId()));
			}
			// Only a true result is logged; on false the method still goes on to push the files.
			if (helper.updateRemoteDB(newAttachmentVector,cogVector,postObj)) {
				System.out.println("Update Remote DB successfully executed for new incident");
			}
			File path = new File(ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_LOCAL).getFile());
			String localDir = new StringBuffer().append(path.getParent())
			.append(File.separator).append("attachments").append(File.separator).toString();
			try {
				helper.postPushAttachmentsToFtpServerExternal(fileNames,localDir);
				metaController.addAttachmentArcMetaData(postObj.getIncidentID(),postObj.getCogId(),
						               postObj.getVersionNumber(), postObj.getParentAppId());
				synchronized (AttachManager.class) {
					postSuccessCount++;
				}
			} catch (AttachmentFTPException e) {
				synchronized (AttachManager.class) {
					postFailureCount++;
					failureMap.put("postAttachments",e.getMessage());
				}
				throw new AttachmentFTPException(new StringBuffer().append("FTP Post Failure (FTP)").append(e).toString());
			}
		} else {
			System.out.println("WARNING: Passed an empty fileList into AttachManager.postAttachments(). "
							   + "Did you mean to do that?");
		}
	}
	
	/**
	 * Unlike postAttachments, a false remote DB update throws here, before any copy is made. This
	 * method changes no counters and no opsByUserMap entry.
	 */
	public void postExistingAttachment(ThinRPCLayer rpcLayer, CMISOperator operator, Vector cogs, 
		Vector newAttachmentVector, AttachmentObject oldPostObj, AttachmentObject newPostObj) throws AttachmentException {
		 
		FtpHelper helper = new FtpHelper (rpcLayer, operator);
		MetaDataController metaController = new MetaDataController(rpcLayer, operator);
		Vector cogVector = new Vector();
		for (Iterator iter = cogs.iterator(); iter.hasNext();) {
			TIESimpleCOG element = (TIESimpleCOG)iter.next();
			cogVector.add(new Long(element.getId()));
		}
		if (helper.updateRemoteDB(newAttachmentVector,cogVector,newPostObj)) {
			System.out.println("Update Remote DB successfully executed for copied attachment.");
		}
		else { 
			System.out.println("Error! Problem updating remote DB for copied attachment.");
			throw new AttachmentException("Error updating remote DB for copied attachment");
		}
		
		try {
			helper.copyAttachment(newAttachmentVector, oldPostObj, newPostObj);
			metaController.addAttachmentArcMetaData(newPostObj.getIncidentID(),newPostObj.getCogId(),
								   newPostObj.getVersionNumber(), newPostObj.getParentAppId());
		} catch (AttachmentException e) {
			System.err.println(new StringBuffer().append("Error copying files to new FTP directory: ")
					.append(e).toString());
			e.printStackTrace();
			throw new AttachmentException(new StringBuffer().append("Error copying files to new FTP directory: ")
					.append(e).toString());
		}
	}
	
	public void resetPostSuccessCount() {
		postSuccessCount = 0;
	}
	
	
	public void resetRetrieveSuccessCount() {
		retrieveSuccessCount = 0;
	}
	
	public void resetPostFailureCount() {
		postFailureCount = 0;
	}
	
	public void resetRetrieveFailureCount() {
		retrieveFailureCount = 0;
	}
	
	public void resetFailureMap() {
		// Swaps in a new synchronized map rather than clearing the old one.
		failureMap = Collections.synchronizedMap(new HashMap());
	}
	
	public void resetOpsByUserMap() {
		opsByUserMap = Collections.synchronizedMap(new HashMap());
	}
	
	public int getPostFailureCount() {
		return postFailureCount;
	}
	
	public int getRetrieveFailureCount() {
		return retrieveFailureCount;
	}
	
	public String getFailureMapAsString() {
		return failureMap.toString();
	}
	
	public String getUserList() {
		return opsByUserMap.keySet().toString();
	}
	
	public String getOpsForUser(String userKey) {
		// userKey must be in the form "loginID/cogID" as listed by getUserList; an unknown key
		// makes get return null, and toString then throws NullPointerException.
		return opsByUserMap.get(userKey).toString();
	}
	
	/**
	 * The lookup object gets an attachment ID of 0 and is identified by incident, version and cog.
	 * Each row's file is wrapped for transfer, and the success count goes up on every return.
	 */
	public DataHandler[] retrieveAttachments (long incidentId,long versionID, long cogID,
										   ThinRPCLayer rpcLayer,CMISOperator myOperator ) {
		AttachmentComm attachmentComm = new AttachmentComm(rpcLayer, myOperator);
		AttachmentObject attachmentObj = new AttachmentObject(0L, incidentId, versionID, cogID);
		
		Vector files = attachmentComm.getPrimaryAttachData(attachmentObj);
		this.setFileNames(files);
		System.out.println(getFileNames().toString());
		
		DataHandler[] attachments = new DataHandler[getFileNames().size()];
		String[] fileNames = new String[getFileNames().size()];
		for (int i = 0; i < fileNames.length; i++) {
			// Each fetched entry is a row whose first element is the file name.
			fileNames[i] = (String) ((Vector) files.get(i)).get(0);
			// baseDir and the name are joined with nothing between, so baseDir must end in a
			// separator, as the value set by getAttachmentFromPreviousVersion does.
			String fileName = new StringBuffer().append(baseDir)
				.append(fileNames[i])
				.toString();
			
			// FileDataSource works out the content type from the file name, and the file is not
			// opened here.
			attachments[i] = new DataHandler(new FileDataSource(new File(fileName)));
			System.out.println(new StringBuffer().append("Retrieving attachment of type ")
						.append(attachments[i].getContentType()).toString());
		}
		
		if (attachments == null) {
			synchronized (AttachManager.class) {
				failureMap.put("retrieveAttachments","attachments is null...unknown failure");
			}
			System.err.println("attachments is null");
		} else {
			System.err.println(new StringBuffer().append("Got ").append(attachments.length)
						.append(" attachments!").toString());
		}
		synchronized (AttachManager.class) {
			retrieveSuccessCount++;
			opsByUserMap.put(new StringBuffer().append(myOperator.getLoginID()).append("/")
						.append(myOperator.getCOGID()).toString(),"retrieveAttachments");
		}
		return attachments;
	}

	/**
	 * Sends the record and blocks for the reply; a TransportException is logged and recorded in
	 * failureMap but is not rethrown.
	 */
	protected void insertAttachmentRecord(ThinRPCLayer rpcLayer, AttachmentObject attachmentObj) {
		InsertAttachmentRecordMsg msg = new InsertAttachmentRecordMsg();
		msg.setAttachmentObject(attachmentObj);
		try {
			rpcLayer.sendMessageAndWait(msg);
		} catch (TransportException e) {
			failureMap.put("insertAttachmentRecord",e.getMessage());
			System.err.println(new StringBuffer().append("Unable to send message: ")
						.append(msg.toString()).append(" exception: ").append(e).toString());
		}
	}	
	
	private void setFileNames(Vector fileNames) {
		this.thefileNames = fileNames;
	}
	
	/**
	 * Canonical paths remove ".." and symlinks before the prefix test. The added separator stops
	 * /data/att from matching /data/attic, and a target equal to dir itself returns false. For
	 * example, /data/att/../x becomes /data/x and fails.
	 */
	private static boolean isInsideDir(File dir, File target) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return target.getCanonicalPath().startsWith(base);
	}
	
	private Vector getFileNames() {
		return this.thefileNames;
	}
	
	
	/**
	 * Turns each AttachmentObject into a four-item row, [name, date, a fresh Long ID from
	 * Utilities.genUniqueID, size as Long], kept in list order for FtpHelper.updateRemoteDB.
	 */
	private Vector convertToVectorCrap(List fileNames) {
			
		Vector files = new Vector();
		for (Iterator iter = fileNames.iterator(); iter.hasNext();) {
			AttachmentObject element = (AttachmentObject)iter.next();
			Vector aFile = new Vector();
			aFile.add(element.getFileName());
			aFile.add(element.getFileDate());
			aFile.add(new Long(Utilities.genUniqueID()));
			aFile.add(new Long(element.getSize()));
			files.add(aFile);
		}
		return files;
	}
	
}
