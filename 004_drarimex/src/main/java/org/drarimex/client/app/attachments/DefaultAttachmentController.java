/*
 * Manages the attachments of one record for a desktop client; the record is identified by a cog
 * ID, an incident ID and a version number held in an AttachmentObject. Adding a file copies it
 * into a local folder tree under the configured home directory and registers it through
 * AttachmentComm, and MetaDataController keeps the metadata in step; deletes and copies work on
 * rows of the attachment table. Viewing looks for the file in the same local tree and fetches it
 * with FtpHelper when it is absent. It then syncs records from the server and opens the file with
 * the platform's associated application. After adding or deleting, the client database is pushed
 * to the server, and a failed push is only logged.
 */
package org.drarimex.client.app.attachments;

import java.awt.Desktop;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.drarimex.client.common.RPCClient;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.attachments.AttachmentDataServer;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.service.metadata.MetaDataController;
import org.drarimex.common.timesync.TimeSyncManager;

public class DefaultAttachmentController
{
	protected Logger logger;
	
	/**
	 * Name of the configuration file that getConfigDir and getConfigValue read the home directory
	 * key from.
	 */
	private static final String ATTACH_CONFIG_FILE = "attach.xml";
	
	/**
	 * Configuration key whose value is the root of the local attachment tree; moveFileToDir
	 * appends the cog ID, incident ID and version folders to it directly, so the value needs a
	 * trailing separator for the folders to nest under it.
	 */
	public static final String HOME_DIR = "homedir";
	
	
	/**
	 * Lower-case operating system names matched exactly by getOSSpecificCommand.
	 */
	private final String WINDOWS_2000 = "windows 2000";
	private final String WINDOWS_NT = "windows nt";
	private final String WINDOWS_98 = "windows 98";
	private final String WINDOWS_ME = "windows me";
	private final String WINDOWS_XP = "windows xp";
	
	/**
	 * Wording inserted into the overwrite prompt, so the user sees "overwrite existing version ?"
	 * for an active duplicate and "overwrite existing NonActive version ?" for a non-active one.
	 */
	static final String ACTIVE_DUPLICATE = "version";
	static final String NON_ACTIVE_DUPLICATE = "NonActive version";

	/**
	 * Both flags start true and callers read them through canAdd and canDelete.
	 */
	private boolean mAllowAdd = true;
	private boolean mAllowDelete = true;


	private CMISDesktopJFrame desktopJFrame = null;
	
	/**
	 * These helpers and the record are set only by the six-argument constructor; the no-argument
	 * constructor leaves them null, so the methods that use them need that constructor.
	 */
	protected AttachmentComm attachComm = null;
	protected AttachmentObject attachObj = null;
	RPCClient cmisServicesProxy = null;
	FtpHelper ftpHelper = null;
	MetaDataController metaDataController = null;

	/***************************************************************************
     * Constructor
     */
	public DefaultAttachmentController()
	{
		logger = Logger.getLogger("CMIS");
		allowAdd(true);
		allowDelete(true);
	}
	
	/**
	 * Builds the AttachmentComm, FtpHelper and MetaDataController around one RPC client and
	 * operator, and packs the IDs into attachObj; the AttachmentObject argument order is
	 * attachment ID, incident ID, version, cog ID, which differs from this constructor's own
	 * order.
	 */
	public DefaultAttachmentController(RPCClient _client, CMISOperator _op,long attachId, long incidentId,
						  long cogID, long vNo)
	{
		logger = Logger.getLogger("CMIS");
		this.cmisServicesProxy = _client;
		metaDataController = new MetaDataController(cmisServicesProxy, _op);
		ftpHelper = new FtpHelper(cmisServicesProxy, _op);
		attachComm = new AttachmentComm(cmisServicesProxy, _op);
		attachObj = new AttachmentObject(attachId,incidentId,vNo,cogID);
	}
	
	/**
	 * Header labels for the attachment table; index 0 is the file name, matching getFileNameColumn
	 * and the cell deleteAttachments reads from each row.
	 */
	public String[] getColumnNames()
	{
		String[] columns = new String[2];
		
		columns[0] = "File Name";
		columns[1] = "File Date"; 

		return columns;
	}
	
	public int[] getColumnSizes()
	{
		// Widths in the same order as getColumnNames: 225 for the file name, 175 for the date.
		int[] columnSizes = {225,175};
		return columnSizes;
	}
	
	
	public java.util.Vector getData()
	{
		return attachComm.getPrimaryAttachData(attachObj);
	}
	
	public void addAttachment(File theFile)
	{
		// The file's last-modified time becomes both the local date and, through
		// convertTimeZoneToGMT, a GMT date; without a desktop set, the two are equal.
		Date d = new Date( theFile.lastModified() );
		attachObj.setFileDate( d );
		attachObj.setGMTFileDate(convertTimeZoneToGMT( d ) );


		attachObj.setFileName(theFile.getName() );
		if(theFile != null)
		{
			// The check result picks one of three branches, each compared with equals, so a null
			// result matches none of them and only the sync below runs.
			Integer iCheckDup = attachComm.checkDuplicateFile(theFile, attachObj);
			if( AttachmentDataServer.DUPLICATE_ACTIVE.equals(iCheckDup) )
			{
				// An active duplicate is handled with overwrite set to true and gets no new
				// metadata, while the non-active branch below passes false and adds metadata; in
				// both cases nothing happens unless the user answers Yes.
				boolean overWrite = true;
				if( askUserOverWrite(ACTIVE_DUPLICATE) )
				{
					attachComm.handleDuplicateFile(attachObj,overWrite);
					moveFileToDir(theFile, attachObj.getIncidentID(), attachObj.getCogId(), attachObj.getVersionNumber());
				}
			}
			if( AttachmentDataServer.DUPLICATE_NON_ACTIVE.equals(iCheckDup) )
			{
				boolean overWrite = false;
				if( askUserOverWrite(NON_ACTIVE_DUPLICATE) )
				{
					attachComm.handleDuplicateFile(attachObj,overWrite);
					moveFileToDir(theFile, attachObj.getIncidentID(), attachObj.getCogId(), attachObj.getVersionNumber());
					metaDataController.addAttachmentMetaData(attachObj.getIncidentID(),attachObj.getCogId(),attachObj.getParentAppId());
				}
			}
			if( AttachmentDataServer.NO_DUPLICATES_FOUND.equals(iCheckDup) )
			{
				// A new file gets a fresh record, is copied into its cogId/incidentId/version
				// folder, and gets metadata added for the parent application.
				attachObj.setFileName(theFile.getName().toString());
				Date d1 = new Date( theFile.lastModified() );
				attachObj.setFileDate( d1 );
				attachObj.setGMTFileDate(convertTimeZoneToGMT( d1 ) );
				attachComm.insertAttachmentRecord(attachObj);
				moveFileToDir(theFile, attachObj.getIncidentID(), attachObj.getCogId(), attachObj.getVersionNumber());
				metaDataController.addAttachmentMetaData(attachObj.getIncidentID(),attachObj.getCogId(),attachObj.getParentAppId());
			}
		}
		// The push to the server runs whichever branch was taken, even when the user declined; a
		// failure is logged as a warning and not rethrown.
		try {
			attachComm.syncDBClientToServer(attachObj.getIncidentID(), attachObj.getCogId());
		} catch (AttachmentException e) {
			logger.warning( Utilities.getUnqualifiedClass(
								DefaultAttachmentController.class) +
							" was not able to add an attachment file (" + theFile.toString() + ")." + 
							" Another attempt to syncronize client -> server will be retried " +
							"upon sever connection." + Utilities.getStackTrace( e ) );
		}
	}
	

	public void deleteAttachments(java.util.Vector vFileName, int allRows)
	{
		for(int c = 0; c < vFileName.size(); c++)
		{	
			// Each element of vFileName is a table row whose first cell holds the file name; each
			// named row is removed for the current cog and incident.
			String fileName = ((java.util.Vector)vFileName.get(c)).get(0).toString();
			attachComm.removeRow(fileName, attachObj.getIncidentID(), attachObj.getCogId() );		
		}
		
		// Metadata is deleted only when every row was selected; with 3 of 3 rows it goes, with 2
		// of 3 it stays. The sync below sits outside this if and runs whether or not metadata was
		// deleted.
		if(vFileName.size() == allRows )
			metaDataController.deleteAttachmentMetaData(attachObj.getIncidentID(),attachObj.getCogId(),attachObj.getParentAppId());
			try {
				attachComm.syncDBClientToServer(attachObj.getIncidentID(), attachObj.getCogId());
			} catch (AttachmentException e) {
				logger.warning( Utilities.getUnqualifiedClass(
									DefaultAttachmentController.class) +
								" was not able to delte an attachment file ." + 
								" Another attempt to syncronize client -> server will be retried " +
								"upon sever connection." + Utilities.getStackTrace( e ) );
			}
	}
	
	public boolean copyAttachments(java.util.Vector rows, AttachmentObject source, AttachmentObject target)
	{
		// The FTP copy result decides only the metadata step and the return value; the target
		// records are copied whether or not the file copy succeeded.
		boolean ok = ftpHelper.copyAttachmentsToFTPServer(rows, source, target);
		attachComm.copyAttachmentRecords(rows, target);
		
		if(ok)
			metaDataController.addAttachmentMetaData(target.getIncidentID(),target.getCogId(),target.getParentAppId());
		return ok;
	}
	

	public void viewAttachment(String fileName) throws Exception
	{  
		// The local path is the home directory, then the cog ID, incident ID and version folders,
		// then the file name in double quotes. For home "/data/att/", cog 7, incident 42, version
		// 0 and file a.doc on Unix, this gives /data/att/7/42/0/"a.doc"; isFileLocal and
		// openAttachment strip the quotes again.
		String fileSeparator = System.getProperty("file.separator");
		
		//cogID 
		long cogId = attachObj.getCogId();
		Long longCogId = new Long( cogId );
		String strCogId = longCogId.toString();
		String strDirName = strCogId;
		strDirName += fileSeparator;
		
		//incidentID
		long incidentID = attachObj.getIncidentID();
		Long longIncidentID = new Long( incidentID );
		String strIncidentID = longIncidentID.toString();
		strDirName += strIncidentID;
		strDirName += fileSeparator;
		
		//version number
		long versionNumber = attachObj.getVersionNumber();
		Long longVersionNumber= new Long( versionNumber );
		String strVersionNumber = longVersionNumber.toString();
		strDirName += strVersionNumber;
		strDirName += fileSeparator;
		
		//file name
		StringBuffer tmpName = new StringBuffer();
		tmpName.append('"');		
		tmpName.append(fileName);
		tmpName.append('"');
		strDirName += tmpName.toString();
		
		String homeDir = getConfigDir(HOME_DIR);
		String path = convertSeperatorsToOsSpecific(homeDir);

		String sTmpFile = path + strDirName;
		
		// Being offline with no usable local copy is the only case that fails before any transfer;
		// offline with a local copy still opens the file.
		if(!isConnected() && !isFileLocal(sTmpFile))
		{
			throw new Exception("Unable to view file because there is no connection to Remote Server \nand file does not exist locally!");
		}
		
		if(!isFileLocal(sTmpFile))
		{						
		    // A lookup object with attachment ID -1 and the current incident, version and cog is
		    // handed to the FTP fetch together with the target path.
		    AttachmentObject lastVersionattachObj = new AttachmentObject
				( -1L,
				  attachObj.getIncidentID(),
				  attachObj.getVersionNumber(),
				  attachObj.getCogId()	
				);
			
			File tmpFile = new File(sTmpFile);		
			boolean ok  = ftpHelper.getFileFromServer(tmpFile,lastVersionattachObj);			
			if(!ok)
			{
				throw new Exception("Can not view file, there was an error retrieving the file from the file server.");
			}
		}
			
		// When connected, records are refreshed from the server before opening, using the archive
		// variant for versions above 0 and the plain variant for version 0 or below.
		attachObj.setFileName(fileName);
		if( isConnected() )
		{
			if(attachObj.getVersionNumber() > 0)
			{
				attachComm.syncDBServerToClientArc(attachObj);
			}
			else
			{
				attachComm.syncDBServerToClient(attachObj);
			}
		}

		openAttachment(sTmpFile);				
	}
	
	public java.util.Vector getFileExtensions()
	{
		return attachComm.getFileExtension();
	}
	
	public int getFileNameColumn()
	{
		return 0;	
	}
	
	public void setDesktop(CMISDesktopJFrame _d)
	{
		// Requires attachObj, so it works only after the six-argument constructor; the desktop's
		// time zone ID is copied into the record, and convertTimeZoneToGMT later uses the same
		// desktop setting.
		desktopJFrame = _d;
		attachObj.setTimeZoneID(desktopJFrame.getSettings().getTimeZoneID());
	}
	
	public CMISDesktopJFrame getDesktop()
	{
		return desktopJFrame;
	}

	/**
	 * @return  the mAllowAdd
	 * @uml.property  name="mAllowAdd"
	 */
	public boolean canAdd()
	{
		return mAllowAdd;
	}

	/**
	 * @param allow  the mAllowAdd to set
	 * @uml.property  name="mAllowAdd"
	 */
	public void allowAdd(boolean allow)
	{
		this.mAllowAdd = allow;
	}

	/**
	 * @return  the mAllowDelete
	 * @uml.property  name="mAllowDelete"
	 */
	public boolean canDelete()
	{
		return mAllowDelete;
	}

	/**
	 * @param allow  the mAllowDelete to set
	 * @uml.property  name="mAllowDelete"
	 */
	public void allowDelete(boolean allow)
	{
		this.mAllowDelete = allow;
	}

	/***************************************************************************
     * method name: openAttachment()
     * description: opens a file with the application associated with it's 
     *				correct extension
     */
	protected void openAttachment(String fileName) 
	{
		try
		{		
			// Desktop.open needs a real path, so the quotes added by viewAttachment are removed
			// first.
			File file = new File( Utilities.replaceSubText(fileName, "\"", "") );
			
			System.out.println("open file: " + file.getPath());
			
			// When the platform cannot open files, the method logs and returns without opening
			// anything; errors from open, including a missing file, are logged rather than thrown,
			// so callers get no failure signal.
			if(!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
			{
				logger.severe(Utilities.getUnqualifiedClass(DefaultAttachmentController.class) +
							" Was not able to open file attachement." );
				return;
			}
			
			Desktop.getDesktop().open(file);
		}
		catch(IOException ioe)
		{					
			logger.severe(Utilities.getUnqualifiedClass(DefaultAttachmentController.class) +
						" Was not able to open file attachement." + Utilities.getStackTrace(ioe) );		
		}
		catch(IllegalArgumentException iae)
		{
			logger.severe(Utilities.getUnqualifiedClass(DefaultAttachmentController.class) +
						" Was not able to open file attachement." + Utilities.getStackTrace(iae) );
		}
	}
	
	/***************************************************************************
     * method name: isFileLocal()
     * description: true if the file (quotes stripped) exists and is not empty
     */
	protected boolean isFileLocal(String sourceFile)
	{
		String s = Utilities.replaceSubText(sourceFile, "\"", "");
		File tmpFile = new File( s );
		
		// A zero-length file counts as not local, so viewAttachment fetches it again from the
		// server.
		if(tmpFile.length() >= 1 && tmpFile.exists())
		{
			return true;				
		}

		return false;
	}	
	
	/***************************************************************************
     * method name: convertSeperatorsToOsSpecific()
     */
	protected String convertSeperatorsToOsSpecific( String path )
	{

		// Turns each forward slash into the platform separator; for example, "C:/att/" becomes
		// "C:\att\" on Windows.
		return Utilities.replaceSubText(path, "/", System.getProperty("file.separator"));
	}
	
	/***************************************************************************
     * method name: getConfigDir()
     */
	protected String getConfigDir(String key)
	{			
		// Returns an empty string when the file or key cannot be read, and the failure is logged
		// only at FINE.
		String attribute = "";
		
		try 
		{                                    
			new ConfigurationManager();
			
			attribute = ConfigurationManager.getConfiguration(ATTACH_CONFIG_FILE).getString(key);					
		} 
		catch (Exception e) 
		{
			logger.log(Level.FINE, "Unable to retreive config value: " + e);
		}
		
		return attribute;
	}
	
	/***************************************************************************
     * method name: getConfigValue()
     */
	protected String getConfigValue(String key)
	{	
		// Same lookup as getConfigDir; moveFileToDir calls it once per folder level and again for
		// the target file, reading the configuration each time.
		String value = "";
		
		try 
		{                                    
			new ConfigurationManager();
	                      
			value = ConfigurationManager.getConfiguration(ATTACH_CONFIG_FILE).getString(key);	                
		} 
		catch (Exception e) 
		{
			logger.log(Level.FINE, "Unable to get configuration value: " + e);
		}
			
		return value;
	}
	
	/***************************************************************************
     * method name: getOSSpecificCommand()
     * description: for matching type of operating system returns correct shell
     *				command.
     */
	protected String getOSSpecificCommand(String osName)
		 
	{		
		String strCommand = "";	//return variable
		
		// Matching ignores case but is otherwise exact, so "Windows XP" gives "cmd /c start "
		// while "Windows 10" falls through to the default, which has no trailing space.
		String matchOS = osName.toLowerCase();
		
		if( matchOS.equals(WINDOWS_NT) )					
		{
			strCommand = "cmd /c start ";
		}
		if( matchOS.equals(WINDOWS_98) )
		{
			strCommand = "start command /c start ";
		}
		if( matchOS.equals(WINDOWS_ME) )
		{
			strCommand = "start command /c start ";
		}
		if( matchOS.equals(WINDOWS_XP) )
		{
			strCommand = "cmd /c start ";
		}
		if( matchOS.equals(WINDOWS_2000))
		{
			strCommand = "cmd.exe /c start ";
		}
										
		//default if all checks fail...
		if(strCommand.equals(""))
		{
			strCommand = "cmd /c start";
		}	
		
		return strCommand;
	}
	
	protected Date convertTimeZoneToGMT(Date date){
		
		// Without a desktop there is no user time zone, so the date is returned unchanged;
		// otherwise it is normalized from the desktop's zone to GMT and turned back into a
		// java.sql.Date.
		if(desktopJFrame == null) return date;
		java.util.Date tmp = TimeSyncManager.normalize(date,
								TimeZone.getTimeZone
									( desktopJFrame.
											getSettings().
												getTimeZoneID()  
									)
								,TimeZone.getTimeZone(
										"GMT")
						);
		return new Date(tmp.getTime());
	}
	
	protected boolean askUserOverWrite(String whatVersion)
	{
		boolean overWrite = false;
		
		// The Yes and No buttons replace the OK and Cancel of the option type, and
		// showOptionDialog returns their indices 0 and 1.
		Object[] options = {"Yes",
						"No",};

		String fileExistsMessage = new String(
			"File with that name is already attached! \n" +
			" overwrite existing " + whatVersion + " ?" 
		);
						
		int j = -1;
		
	     j = JOptionPane.showOptionDialog
	     		( null,
	     		  fileExistsMessage,
	     		  "Warning",
	 			  JOptionPane.OK_CANCEL_OPTION,
				  JOptionPane.INFORMATION_MESSAGE,
				  null,
				  options,
				  options[0]
	     		);

	     // Only index 0 gives true; closing the dialog returns -1, which leaves overWrite false,
	     // just like No.
	     if(j==0) overWrite= true; //yes
	     if(j==1) overWrite= false; //no
	     
	     return overWrite;
	}

	/**
	 * Returns whether the RPC client is connected to the server. 
	 * @return Indicates whether the connection was established:
	 * <ul>
	 * <li><code>true</code> The connection is established.</li>
	 * <li><code>false</code> The connection is dead.</li>
	 * </ul>
	 */
	public boolean isConnected() {
		// Needs the RPC client from the six-argument constructor.
		return cmisServicesProxy.getIsConnectionAlive();
	}
	

	protected void moveFileToDir(File theFile, long incidentID, long cogID,long versionNumber)
	{ 
		Long LoIncidentId = new java.lang.Long(incidentID);
		Long LoCogId = new java.lang.Long(cogID);
		Long LoVersionNumber = new java.lang.Long(versionNumber);
		
		// The IDs are joined with forward slashes in the order cog, incident, version, matching
		// the tree that viewAttachment looks in.
		String theCogId = LoCogId.toString()+"/";
		String theIncidentId = LoIncidentId.toString()+"/";
		String version = LoVersionNumber.toString()+"/"; 
		
		// File.mkdir makes a single level, so each level is created in turn from the home
		// directory down to the version folder; existing levels are left as they are.
		File myFileDir = new File( getConfigValue(HOME_DIR) );
		
		if(!myFileDir.exists())
		{
			myFileDir.mkdir();			
		}
		
		myFileDir = new File( getConfigValue(HOME_DIR) + theCogId);
		if(!myFileDir.exists())
		{
			myFileDir.mkdir();			
		}
		
		myFileDir = new File( getConfigValue(HOME_DIR) + theCogId +theIncidentId);
		if(!myFileDir.exists())
		{
			myFileDir.mkdir();			
		}
		
		myFileDir = new File( getConfigValue(HOME_DIR) + theCogId +theIncidentId + version);
		if(!myFileDir.exists())
		{
			myFileDir.mkdir();			
		}
		
		FileInputStream theStream;
		BufferedInputStream input = null;
		BufferedOutputStream output = null;
		
		int c;
		try
		{
			theStream = new FileInputStream( theFile.getAbsolutePath() );
			input = new BufferedInputStream( theStream );
			
			FileOutputStream outStream = new FileOutputStream( getConfigValue(HOME_DIR)
																	 + theCogId +
																	 theIncidentId+
																	 version+
																	 theFile.getName() );
			
			output = new BufferedOutputStream(outStream);
			 
			 // Bytes are copied one at a time through the buffered streams; c is 0 to 255 here, so
			 // the char cast leaves the value unchanged.
			 while( (c = input.read() ) != -1 )
			 {
				output.write( (char)c );
			 }
			 
			 output.flush();
			 output.close();
			 input.close();
			
		}
		catch(FileNotFoundException fnfe)
		{
			// A missing source or a target that cannot be created is logged at CONFIG and the
			// method returns; the finally block still closes any stream that was opened.
			logger.log(Level.CONFIG, "Unable to copy attachment file to proper dir: " + fnfe);
			return;
		}
		catch(IOException ioe )
		{
			logger.log(Level.WARNING, "Unable to copy attachment file to proper dir: " + ioe);
			// On a read or write failure the streams are closed before the partial copy is
			// deleted; the finally block closes them again, and closeQuietly ignores the repeat.
			closeQuietly(output);
			closeQuietly(input);
			new File( getConfigValue(HOME_DIR) + theCogId + theIncidentId + version + theFile.getName() ).delete();
		}
		finally
		{
			closeQuietly(output);
			closeQuietly(input);
		}
	}

	/**
	 * Closes a stream while ignoring null and any IOException, so cleanup never throws.
	 */
	private void closeQuietly(Closeable closeable)
	{
		if(closeable == null) return;
		try
		{
			closeable.close();
		}
		catch(IOException ignored)
		{
		}
	}

}
