package org.drarimex.common.service.ftp;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.app.attachments.AttachmentFTPException;
import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.filetransfer.FTPClient;
import org.drarimex.common.filetransfer.SecureFTPClient;
import org.drarimex.common.filetransfer.StandardFTPClient;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.ftp.msg.FTPOperationRequestMsg;
import org.drarimex.common.vpn.VPNManager;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * The FTPService class is responsible for performing any FTP necessary to CMIS.  Currently,
 * this service is used by the Attachment Tool class for moving files around on the servers.
 *
 * This class possesses the responsibility for finding the files on the server and retrieving
 * them.
 *
 */
public class FTPService implements CMISService{

	/** The CMISServiceHelper is used to help the service to so work it needs to do */
	private CMISServiceHelper csh = null;

	/** The logger is used to write messages to the server log files */
	private Logger logger = null;

	/** The FTP Client class being used in this class */
	private FTPClient ftpClient = null;

	/** The following are constants to be read in from the Attachment Config file */
	private static final String CMIS_DIR = "cmis";
	/**
	 * These keys are looked up in attach.xml through getConfigValueDef.
	 */
	private static final String FTP_DIR = "ftp";
	private static final String SECURE_FTP = "secureftp";
	private static final String FTP_SERVER = "server";
	private static final String KEYSTORE_FILE = "keystore";
	private static final String KEYSTORE_PW = "keystorepw";
	private static final String FILE_DIR = "homedir";
	private static final String FTP_POST_LOCATION = "ftppostdir";
	static final String CONFIG_FILE_NAME = "attach.xml";
	private static final String FTP_CONNECT_MODE = "connectmode";

	/**
	 * This starts this service.   This function records the given handle to the CMISServiceHelper
	 * and sets up necessary variables.
	 *
	 * @param csh the CMISServiceHelper from which the service can learn about its surroundings
	 * @param logger the Logger to which this service will log messages
	 *
	 * @throws Exception any exceptions which occurs during starting the FTPService
	 */
	public void start(CMISServiceHelper csh, Logger logger)
	throws Exception
	{
		this.csh = csh;
		logger.log(Level.FINE,"FTP Service started.");
		this.logger = logger;
	}

	/**
	 * This method is invoked when this service is about to be terminated.  It is the last message
	 * this service will receive from the CMISServiceHelper.
	 */
	public void stop()
	{
	}

	/**
	 * This method is invoked by the client ServiceManager to determine whether or not and how
	 * to schedule the FTPService
	 */
	public int getStatus()
	{
		// Always reports status 1, whatever state the service is in.
		return 1;
	}

	/**
	 * This method is invoked by the service manager to see if the given
	 * message if of some interest to the FTPService.
	 */
	public boolean isMessageRelevant(TransportMsg msg)
	{
		boolean relevant = false;
		if (msg instanceof FTPOperationRequestMsg)
		{
			relevant = true;
		}
		return relevant;
	}

	/**
	 * This method is invoked when the given message arrived over the transport
	 * to this client
	 *
	 * @param msg the message sent over the transport to this client
	 *
	 * @return Whether or not we should continue to process this message after
	 * we are done.
	 */
	public boolean onMessageReceived(TransportMsg msg)
	{
		// operationType must be present on the message. Only "CopyAttachments" is handled; any
		// other operation gets no response, but the method still returns true.
		String operation = (String)msg.getObjectProperty("operationType");
		if(operation.equals("CopyAttachments"))
		{
			//Get all the parameters needed to perform the FTP
			Vector files = (Vector)msg.getObjectProperty("fileList");
			// fileList is a Vector of Vectors, and element 0 of each inner Vector is a file name.
			AttachmentObject source = (AttachmentObject)msg.getObjectProperty("sourceAttachObject");
			AttachmentObject dest = (AttachmentObject)msg.getObjectProperty("destAttachObject");
			CMISOperator operator = (CMISOperator)msg.getObjectProperty("operator");
			boolean fail = false;
			//Copy the files from the current server down to the remote machine
			fail = copyAttachmentsToRemoteServer(files,source,dest,operator);
			// The upload runs only when the download returned true, so "fail" ends up holding the
			// result of the last step run, with true meaning success.
			if(fail)
			{
				//Copy the files from the remote machine up to the current server
				fail = copyAttachmentsToFTPServer(files,dest,operator);
			}

			//Send back a response to the client to let them know the operation is complete
			OperationResponseMsg response = new OperationResponseMsg(msg);
			// The "success" property is true only when both the download and the upload returned
			// true.
			response.setBooleanProperty("success",fail);
			try
			{
				csh.sendMessage(response);
			}
			catch (TransportException e)
			{
				logger.log(Level.SEVERE,"FTP Service - TransportException sending response "+e, e);
			}
		}

		return true;
	}

	/**
	 * Tells the CMIS FTP manager to retrieve the files that need to be updated for the source version
	 * and store them on the FTP server into the appropriate path for the files to begin version updating.
	 *
	 * @return false if an exception occurs attempting to copy the files to the remote server
	 */
	private boolean copyAttachmentsToRemoteServer(Vector files, AttachmentObject sourceAttachObject, AttachmentObject destAttachObject, CMISOperator operator)
	{
		Vector versionFiles = new Vector();
		int i = 0;

		//Parse out the file names from the collection of collections into which they reside
		for (i = 0; i < files.size(); i++)
		{
			versionFiles.addElement(((Vector)files.get(i)).get(0));
		}

		//Find the home directory of where the files are to go from settings in config file
		String fileDest = getConfigValue(FILE_DIR);

		// Each id becomes one directory level ending in a slash; cog 12, incident 345 and version
		// 2 give "12/345/2/".
		String sourceCogDir = new String (new Long(sourceAttachObject.getCogId()).toString()) + "/";
		String sourceIncidentDir = new String (new Long(sourceAttachObject.getIncidentID()).toString()) + "/";
		String sourceVersionNumDir = new String(new Long(sourceAttachObject.getVersionNumber()).toString())+ "/";

		String destCogDir = new String (new Long(destAttachObject.getCogId()).toString()) + "/";
		String destIncidentDir = new String (new Long(destAttachObject.getIncidentID()).toString()) + "/";
		String destVersionNumDir = new String(new Long(destAttachObject.getVersionNumber()).toString())+ "/";

		//Login to the FTP server
		loginFtpServer(operator);

		try {
			// Walks down cmis, ftp, cog, incident and version on the server in that order,
			// creating any missing level through changeDir.
			changeDir(CMIS_DIR);
			changeDir(FTP_DIR);
			changeDir(sourceCogDir);
			changeDir(sourceIncidentDir);
			changeDir(sourceVersionNumDir);
		}
		catch (AttachmentFTPException af)
		{
			logger.log(Level.FINE,"Unable to change to the proper FTP server directory while downloading file to Remote Server");
			logoutFtpServer();
			return false;
		}

		//Download each file to be updated to the remote server
		for (i = 0; i < versionFiles.size(); i++)
		{
			// A file name that resolves outside the local version directory, for example one
			// containing "../", is rejected before any directory is created or any file is
			// written.
			if (!isInsideDir(fileDest+destCogDir+destIncidentDir+destVersionNumDir, versionFiles.get(i).toString()))
			{
				logger.log(Level.FINE,"Invalid attachment file name: " + versionFiles.get(i));
				logoutFtpServer();
				return false;
			}

			try
			{
				//First, see if the directories exist where the document needs to get dumped to on the local disk
				File cogDir = new File(fileDest+destCogDir);
				// mkdir creates a single level only, so the cog, incident and version directories
				// are made one after another beneath homedir.
				if(!cogDir.exists())
					cogDir.mkdir();
				File incidentDir = new File(fileDest+destCogDir+destIncidentDir);
				if(!incidentDir.exists())
					incidentDir.mkdir();
				File versionDir = new File(fileDest+destCogDir+destIncidentDir+destVersionNumDir);
				if(!versionDir.exists())
					versionDir.mkdir();

				System.out.println(fileDest+destCogDir+destIncidentDir+destVersionNumDir+ versionFiles.get(i).toString() );
				//Download the file to the files server
				ftpClient.get(fileDest+destCogDir+destIncidentDir+destVersionNumDir+versionFiles.get(i).toString(),versionFiles.get(i).toString());
			}
			catch (Exception e)
			{
				//Try again if the first time failed
				try
				{
					// The retry steps up one server directory, re-enters the version directory,
					// and then downloads again from there.
					changeDir("..");
					changeDir(sourceVersionNumDir);
					ftpClient.get(fileDest+destCogDir+destIncidentDir+destVersionNumDir+versionFiles.get(i).toString(),versionFiles.get(i).toString());
				}
				catch (Exception e1)
				{
					logger.log(Level.FINE,"Unable to download file from FTP server: " + e);
					logoutFtpServer();
					return false;
				}
			}
		}

		//Logout of the server
		logoutFtpServer();
		return true;
	}

	/**
	 * Tells the CMIS FTP manager to update the files on the FTP server
	 *
	 * @return false of an exception occurs while making the upload to the FTP server
	 */
	private boolean copyAttachmentsToFTPServer(Vector files, AttachmentObject attachObj, CMISOperator operator)
	{
		// Uses the same cog/incident/version layout as the download, both on the server and under
		// homedir.
		String cogDir = new String (new Long(attachObj.getCogId()).toString()) + "/";
		String incidentDir = new String (new Long(attachObj.getIncidentID()).toString()) + "/";
		String versionNumDir = new String(new Long(attachObj.getVersionNumber()).toString())+ "/";
		boolean uploadSuccess = true;

		//Login to the FTP Server
		loginFtpServer(operator);
		String fileFrom = getConfigValue(FILE_DIR);

		//Change to the proper directory on the FTP server
		try {
			changeDir(CMIS_DIR);
			changeDir(FTP_DIR);
			changeDir(cogDir);
			changeDir(incidentDir);
			changeDir(versionNumDir);
		}
		catch (AttachmentFTPException af)
		{
			uploadSuccess = false;
			logger.log(Level.FINE,"Unable to change to proper dir on FTP Server while uploading file to FTP Server");
			logoutFtpServer();
			return uploadSuccess;
		}

		//Upload the file to the FTP server
		for(int r = 0; r < files.size(); r++)
		{
			Vector rows = (Vector)files.get(r);

			try
			{
				// The local path is homedir plus cog, incident and version plus the name, and the
				// file is stored under just its name in the current server directory.
				String localFile = new String(fileFrom+cogDir+incidentDir+versionNumDir+rows.get(0).toString());
				String fileName = new String(rows.get(0).toString());

				if (!isInsideDir(fileFrom+cogDir+incidentDir+versionNumDir, fileName))
				{
					logger.log(Level.FINE,"Invalid attachment file name: " + fileName);
					logoutFtpServer();
					return false;
				}

				ftpClient.put(localFile,fileName);
			}
			catch (Exception e)
			{
				logger.log(Level.FINE,"Unable to FTP files to the server: " + e);
				logoutFtpServer();
				return false;
			}
		}

		//Logout of the server
		logoutFtpServer();

		return uploadSuccess;
	}

	/**
	 * Creates a new FTPClient and logins to an FTP server
	 *
	 * @return boolean if the login was sucessfull or not
	 */
	private boolean loginFtpServer(CMISOperator operator)
	{
		// The field is replaced only after login succeeds, so a failed login leaves the previous
		// client in place.
		FTPClient ftpClient = null;
		boolean ftpLogin = true;
		// Build the FTP login name from the operator.
		String strName = operator.getLoginID() +
						 (VPNManager.appendOU() ?
						  VPNManager.getOuDelimiter() +
						  operator.getCOGID() : "");
		String strPassword = operator.getReadablePassword();

		try
		{
			String server = getConfigValue(FTP_SERVER);
			// Both client types connect on the port attach.xml names, 21 when it names none.
			int port = Integer.parseInt(getConfigValueDef("port", "21"));
			// Secure FTP is used only when the value parses as true; a missing key falls back to
			// "false".
			boolean secureFTP = (new Boolean(getConfigValueDef(SECURE_FTP,"false"))).booleanValue();
			if (secureFTP)
			{
				String keyStore = getConfigValueDef(KEYSTORE_FILE,null);
				String keystoreEncryptPW = getConfigValueDef(KEYSTORE_PW,null);
				File keyStoreFile = new File(keyStore);
				ftpClient = new SecureFTPClient(server,port,keyStoreFile,keystoreEncryptPW);
			}
			else
			{
				ftpClient = new StandardFTPClient(server,port);
			}
			ftpClient.login(strName,strPassword);
			this.ftpClient = ftpClient;
			// The connection mode and transfer type are set only after a successful login.
			setFTPConnection();
		}
		catch (Exception e)
		{
			logger.log(Level.FINE,"Unable to log: "+ strName+" into FTP server: "+e);
			ftpLogin = false;
			if (ftpClient != null && ftpClient != this.ftpClient)
			{
				try
				{
					ftpClient.quit();
				}
				catch (Exception qe)
				{
					logger.log(Level.FINE,"Unable to log out of ftp server");
				}
			}
		}

		return ftpLogin;
	}

	/**
	 * Logs the client out of the current FTP server
	 */
	private void logoutFtpServer()
	{
		try
		{
			ftpClient.quit();
		}
		catch (Exception e)
		{
			logger.log(Level.FINE,"Unable to log out of ftp server");
		}
	}

	/**
	 * Sets up the FTP Client to used the connection mode specifed in a configuration file
	 */
	private void setFTPConnection ()
	{
		// Any value other than exactly "ACTIVE", compared case-sensitively, selects mode 2.
		if ("ACTIVE".equals(getConfigValue(FTP_CONNECT_MODE)))
		{
			ftpClient.setConnectMode(1);
		}
		else
		{
			ftpClient.setConnectMode(2);
		}

		try
		{
			//sets the transfer type for text files.
			ftpClient.setTransferType(1);
		}
		catch (Exception e)
		{
			logger.log(Level.FINE,"Unable to set the transer type for ftp client: "+e);
		}
	}

	/**
	 * Reads a value from the attachment configuration file
	 */
	private String getConfigValue(String key)
	{
		return getConfigValueDef(key,null);
	}

	private String getConfigValueDef(String key, String default_val)
	{
		// Returns "" when the configuration lookup throws; otherwise it returns the stored value
		// or the given default.
		String theValue = "";
		try
		{
			ConfigurationManager cm = new ConfigurationManager();
			theValue = ConfigurationManager.getConfiguration(CONFIG_FILE_NAME).getStringDef(key,default_val);
		}
		catch(Exception genE)
		{
			//If key isn't in config file, log mesages to
			//the log file
			logger.log(Level.FINE,"Unable to get config value for key: "+key+" produces exception: "+genE);
		}

		return theValue;
	}

	/**
	 * Changes the working directory on the FTP server.  If the directory to be changed to does not
	 * exist, the FTPService attempts to create that directory and move to it.
	 *
	 * @param dir the directory on the FTP server to which to move
	 *
	 * @throws AttachmentFTPException there is an error uploading or downloading an attachment to/from
	 *                                the FTP server or the attachment is not available
	 */
	private void changeDir(String dir)
	throws AttachmentFTPException
	{
		try
		{
			// Tries chdir first. On any failure it creates the directory and tries again, and a
			// second failure becomes an AttachmentFTPException.
			getFtpClient().chdir(dir);
		}
		catch(Exception ex)
		{
			//Create the directory and then Change to it.
			try
			{
				getFtpClient().mkdir(dir);
				getFtpClient().chdir(dir);
			}
			catch(Exception f_ex)
			{
				throw new AttachmentFTPException("Unable to change to the proper dir on the FTP server");
			}
		}
	}

	private FTPClient getFtpClient()
	{
		return ftpClient;
	}

	/**
	 * Determines whether the given file name resolves to a location within the given directory
	 */
	private boolean isInsideDir(String dir, String fileName)
	{
		try
		{
			// Both paths are made canonical, so ".." segments and links are resolved before they
			// are compared.
			File base = new File(dir).getCanonicalFile();
			File target = new File(base, fileName).getCanonicalFile();
			String basePath = base.getPath();
			// The trailing separator keeps sibling names from matching, e.g. base "/files/12" must
			// not accept "/files/123/x". A name that resolves to the base itself, such as ".",
			// also fails.
			if (!basePath.endsWith(File.separator))
			{
				basePath = basePath + File.separator;
			}
			return target.getPath().startsWith(basePath);
		}
		catch (IOException e)
		{
			// A path that cannot be resolved is treated as outside the directory.
			return false;
		}
	}

}
