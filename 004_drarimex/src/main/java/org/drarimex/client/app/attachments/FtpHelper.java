/*
 * Moves attachment files between a local directory tree and an FTP server laid out as
 * /cmis/ftp/<cog>/<incident>/<version>, and asks a central server to copy attachments between
 * versions. Each transfer method runs the same sequence. loginFtpServer builds a new client from
 * attach.xml settings and the operator's credentials and stores it in the shared ftpClient field.
 * changeDirRemote then walks the remote directory chain, creating missing levels, and the files
 * are put or got one by one before logoutFtpServer quits. Because ftpClient is one field that
 * every login replaces, overlapping calls on one instance would share and replace the same
 * connection. Download paths go through getLocalFileName, which rejects names that resolve outside
 * the attachment directory.
 */
package org.drarimex.client.app.attachments;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.common.RPCClient;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.filetransfer.FTPClient;
import org.drarimex.common.filetransfer.SecureFTPClient;
import org.drarimex.common.filetransfer.StandardFTPClient;
import org.drarimex.common.service.ftp.msg.FTPOperationRequestMsg;
import org.drarimex.common.vpn.VPNManager;

public class FtpHelper
{

    /**
     * The same proxy and operator are handed to AttachmentComm. The operator later supplies the
     * FTP user name and password in loginFtpServer and travels inside the copy request messages.
     */
    public FtpHelper(RPCClient receiveProxy, CMISOperator cmisOperator)
    {
        attachmentComm = new AttachmentComm(receiveProxy, cmisOperator);
        this.cmisOperator = cmisOperator;
        this.receiveProxy = receiveProxy;
    }

    /**
     * Pure delegation to AttachmentComm; the null assignment is always overwritten by its result.
     */
    protected Vector getAttachmentList(long cogId, long incidentId)
    {
        Vector attachmentList = null;
        attachmentList = getAttachmentComm().getAttachmentList(cogId, incidentId);
        return attachmentList;
    }

    private AttachmentComm getAttachmentComm()
    {
        return attachmentComm;
    }

    /**
     * Returns this same instance, not a new helper, so callers share its ftpClient state.
     */
    public FtpHelper getFtpHelper()
    {
        return this;
    }

    /**
     * All files are assumed to belong to one attachment version: the first element's cog, incident
     * and version pick both the remote directory and the local subpath for every entry. An empty
     * list only logs a warning. A failed login, directory change or upload throws
     * AttachmentFTPException.
     */
    public void postPushAttachmentsToFtpServerExternal(List incomingFileList, String rootFileDir)
            throws AttachmentFTPException
    {
        if(!incomingFileList.isEmpty())
        {
            String localFileName = null;
            AttachmentObject tempAttachObj = (AttachmentObject)incomingFileList.get(0);
            // Each part ends in "/", and no separator is added after rootFileDir, so rootFileDir
            // must end with one to form a valid path.
            String cogDir = (new Long(tempAttachObj.getCogId())).toString() + "/";
            String incidentDir = (new Long(tempAttachObj.getIncidentID())).toString() + "/";
            String folder = (new Long(tempAttachObj.getVersionNumber())).toString() + "/";
            if(!loginFtpServer())
                throw new AttachmentFTPException("FTP Authentication Failed");
            System.out.println((new StringBuilder()).append("Local rootFileDir = ").append(rootFileDir).toString());
            try
            {
                changeDirRemote(tempAttachObj.getCogId(), tempAttachObj.getIncidentID(), tempAttachObj.getVersionNumber());
            }
            catch(AttachmentFTPException ftpFileTransferException)
            {
                log.log(Level.FINE, "Unable to change to proper dir on postPushAttachmentToFTPServer", ftpFileTransferException);
                throw ftpFileTransferException;
            }
            for(int i = 0; i < incomingFileList.size(); i++)
            {
                AttachmentObject tempAttachObj2 = (AttachmentObject)incomingFileList.get(i);
                try
                {
                    // For example, rootFileDir "/data/", cog 7, incident 42, version 3 and file
                    // "a.txt" give "/data/7/42/3/a.txt", uploaded under the plain name "a.txt"
                    // into the current remote version directory.
                    localFileName = new String((new StringBuilder()).append(rootFileDir).append(cogDir).append(incidentDir).append(folder).append(tempAttachObj2.getFileName()).toString());
                    String remoteFileName = new String(tempAttachObj2.getFileName());
                    getFtpClient().put(localFileName, remoteFileName);
                }
                catch(Exception e)
                {
                    // The first failed upload ends the session and aborts the loop; files already
                    // put stay on the server.
                    log.log(Level.FINE, "Unable to FTP files to the server", e);
                    logoutFtpServer();
                    throw new AttachmentFTPException("Unable to FTP files to the server", e);
                }
            }

            logoutFtpServer();
        } else
        {
            log.warning("Trying to call postPushAttachmentsToFTPServerExternal with an empty file list. Did you mean to do that?");
        }
    }

    /**
     * Reports failure by returning false instead of throwing. Each element of fileEntry is itself
     * a Vector whose element 0, via toString, is the file name to upload.
     */
    public boolean postPushAttachmentsToFtpServer(Vector fileList, Vector fileEntry, AttachmentObject attachInfo)
    {
        String localFileName = null;
        String cogDir = (new Long(attachInfo.getCogId())).toString() + "/";
        String incidentDir = (new Long(attachInfo.getIncidentID())).toString() + "/";
        String versionDir = (new Long(attachInfo.getVersionNumber())).toString() + "/";
        loginFtpServer();
        // The configured homedir is concatenated directly with "7/42/3/"-style parts, so it needs
        // a trailing separator.
        String rootFileDir = getConfigValue("homedir");
        try
        {
            changeDirRemote(attachInfo.getCogId(), attachInfo.getIncidentID(), attachInfo.getVersionNumber());
        }
        catch(AttachmentFTPException ftpFileTransferException)
        {
            log.log(Level.FINE, "Unable to change to proper dir on postPushAttachmentToFTPServer", ftpFileTransferException);
            logoutFtpServer();
            return false;
        }
        for(int i = 0; i < fileEntry.size(); i++)
        {
            Vector currentFile = (Vector)fileEntry.get(i);
            try
            {
                localFileName = new String((new StringBuilder()).append(rootFileDir).append(cogDir).append(incidentDir).append(versionDir).append(currentFile.get(0).toString()).toString());
                String remoteFileName = new String(currentFile.get(0).toString());
                getFtpClient().put(localFileName, remoteFileName);
            }
            catch(Exception e)
            {
                log.log(Level.FINE, "Unable to FTP files to the server", e);
                logoutFtpServer();
                return false;
            }
        }

        logoutFtpServer();
        return true;
    }

    /**
     * Holds the client from the most recent successful login; it stays null until one succeeds.
     */
    public FTPClient getFtpClient()
    {
        return ftpClient;
    }

    /**
     * Relative name, entered after the absolute CMIS root, so the result is /cmis/ftp.
     */
    public String getFTP_DIR()
    {
        return "ftp";
    }

    public String getCMIS_DIR()
    {
        return "/cmis";
    }

    /**
     * The order matters because every step after the first is relative to the previous directory.
     * For cog 7, incident 42 and version 3 the session ends in /cmis/ftp/7/42/3, creating any
     * missing level through changeDir. Later puts and gets rely on this and use bare file names.
     */
    private void changeDirRemote(long remoteCogId, long incidentId, long versionNumber)
            throws AttachmentFTPException
    {
        System.out.println((new StringBuilder()).append("CHANGEDIR REMOTE: ").append(getCMIS_DIR()).toString());
        changeDir(getCMIS_DIR());
        System.out.println((new StringBuilder()).append("CHANGEDIR REMOTE: ").append(getFTP_DIR()).toString());
        changeDir(getFTP_DIR());
        System.out.println((new StringBuilder()).append("CHANGEDIR REMOTE: ").append(remoteCogId).toString());
        changeDir((new StringBuilder()).append("").append(remoteCogId).toString());
        System.out.println((new StringBuilder()).append("CHANGEDIR REMOTE: ").append(incidentId).toString());
        changeDir((new StringBuilder()).append("").append(incidentId).toString());
        System.out.println((new StringBuilder()).append("CHANGEDIR REMOTE: ").append(versionNumber).toString());
        changeDir((new StringBuilder()).append("").append(versionNumber).toString());
    }

    /**
     * Quits through the field directly instead of the getter; any failure, including a null
     * client, is only logged at FINE.
     */
    public void logOutFtpClient()
    {
        try
        {
            ftpClient.quit();
        }
        catch(Exception e)
        {
            log.log(Level.FINE, "Unable to log out of ftp server", e);
        }
    }

    /**
     * The directory listing is only printed, but it is still a server call. If it throws, control
     * falls into the create-then-enter path just as a failed chdir would. A mkdir failure, for
     * example because the directory exists but cannot be entered, is reported as "Unable to make
     * dir".
     */
    public void changeDir(String dir)
            throws AttachmentFTPException
    {
        System.out.println((new StringBuilder()).append("chdir: ").append(dir).toString());
        System.out.println((new StringBuilder()).append("FTP Client = ").append(getFtpClient()).toString());
        try
        {
            System.out.println((new StringBuilder()).append("Directory list = ").append(getFtpClient().list()).toString());
            System.out.println((new StringBuilder()).append("Changing directory on FTP server to: ").append(dir).toString());
            getFtpClient().chdir(dir);
        }
        catch(Exception exception)
        {
            // The directory could not be entered, so create it and try again
            try
            {
                getFtpClient().mkdir(dir);
            }
            catch(Exception exception1)
            {
                throw new AttachmentFTPException((new StringBuilder()).append("Unable to make dir '").append(dir).append("' on the FTP server").toString(), exception1);
            }
            try
            {
                getFtpClient().chdir(dir);
            }
            catch(Exception e)
            {
                throw new AttachmentFTPException((new StringBuilder()).append("Unable to change to dir '").append(dir).append("' on the FTP server").toString(), e);
            }
        }
    }

    /**
     * Looks up the key with a null default, so an absent key gives null.
     */
    public String getConfigValue(String key)
    {
        return getConfigValueDef(key, null);
    }

    /**
     * Reads from the attach.xml configuration. If the lookup itself throws, the result is ""
     * rather than sdef, so callers such as the port parse in loginFtpServer then fail on that
     * empty value.
     */
    public String getConfigValueDef(String key, String sdef)
    {
        String value = "";
        try
        {
            value = ConfigurationManager.getConfiguration("attach.xml").getStringDef(key, sdef);
        }
        catch(Exception e)
        {
            log.log(Level.FINE, (new StringBuilder()).append("Unable to get config value for key '").append(key).append("'").toString(), e);
        }
        return value;
    }

    /**
     * Returns false instead of throwing, and assigns ftpClient only after login succeeds, so a
     * failed attempt leaves any previous client in the field. The user name is the login ID,
     * followed by the VPN OU delimiter and the COG ID when VPNManager.appendOU() is true. For
     * example, login "op1" and COG 7 become "op1", the delimiter, then "7".
     */
    public boolean loginFtpServer()
    {
        Object obj = null;
        boolean logSuccessful = true;
        String userName = (new StringBuilder()).append(cmisOperator.getLoginID()).append(VPNManager.appendOU() ? (new StringBuilder()).append(VPNManager.getOuDelimiter()).append(cmisOperator.getCOGID()).toString() : "").toString();
        String password = cmisOperator.getReadablePassword();
        try
        {
            String ip = getConfigValue("server");
            // The port defaults to 21. A non-numeric value throws NumberFormatException, which the
            // catch below turns into a false result.
            int port = Integer.parseInt(getConfigValueDef("port", "21"));
            FTPClient ftp = null;
            // Boolean.valueOf is case-insensitive, so "TRUE" also selects the secure client; any
            // other text, or a missing key, selects the standard one.
            if(Boolean.valueOf(getConfigValueDef("secureftp", "false")).booleanValue())
            {
                // A missing keystore key yields null here, and new File(null) throws
                // NullPointerException, which ends the login with false.
                File keyFile = new File(getConfigValueDef("keystore", null));
                String keyStorePassword = getConfigValueDef("keystorepw", null);
                ftp = new SecureFTPClient(ip, port, keyFile, keyStorePassword);
            } else
            {
                ftp = new StandardFTPClient(ip, port);
            }
            ftp.login(userName, password);
            ftpClient = ftp;
            // Runs after the assignment because setFTPConnection configures the ftpClient field,
            // not the local variable.
            setFTPConnection();
        }
        catch(Exception e)
        {
            System.out.println((new StringBuilder()).append("Unable to log '").append(userName).append("/").append(password == null ? "NULL PASSWORD" : "valid password").append("' into FTP server").append(":  ").append(e.toString()).toString());
            log.log(Level.FINE, (new StringBuilder()).append("Unable to log '").append(userName).append("' into FTP server").toString(), e);
            logSuccessful = false;
        }
        return logSuccessful;
    }

    /**
     * Exact, case-sensitive name match using compareTo. A null listing counts as not found.
     */
    private boolean doesFileExist(String fileName, String fileList[])
    {
        boolean foundFile = false;
        if(fileList == null)
            return foundFile;
        for(int i = 0; i < fileList.length; i++)
            if(fileList[i].compareTo(fileName) == 0)
            {
                foundFile = true;
                break;
            }

        return foundFile;
    }

    /**
     * Only the exact text "ACTIVE" selects connect mode 1; any other value, including a missing
     * key, selects 2. A failure to set the transfer type is logged and the session continues.
     */
    private void setFTPConnection()
    {
        if("ACTIVE".equals(getConfigValue("connectmode")))
            ftpClient.setConnectMode(1);
        else
            ftpClient.setConnectMode(2);
        try
        {
            ftpClient.setTransferType(1);
        }
        catch(Exception e)
        {
            log.log(Level.FINE, "Unable to set the transer type for ftp client", e);
        }
    }

    /**
     * Every transfer method calls this on its exit paths. Errors from quit are swallowed so they
     * never replace the result or exception the caller is already returning.
     */
    private void logoutFtpServer()
    {
        try
        {
            getFtpClient().quit();
        }
        catch(Exception e)
        {
            log.log(Level.FINE, "Unable to log out of FTP Server", e);
        }
    }

    /**
     * Uploads plain String file names for an attachment sync. getCogID is the first path segment,
     * then the parent ID and the parent version number. Every failure throws AttachmentException,
     * so a normal return always yields true.
     */
    public boolean attachPushAttachmentsToFtpServer(Vector fileList, AttachmentSyncObject attachSyncInfo)
            throws AttachmentException
    {
        boolean flag = true;
        String localFileName = null;
        String incidentIdString = (new Long(attachSyncInfo.getCogID())).toString();
        String parentIdString = (new Long(attachSyncInfo.getParentID())).toString();
        String versionIdString = (new Long(attachSyncInfo.getParentVersionNum())).toString();
        // With homedir "/data/", COG 7, parent 42 and version 3 this is "/data/7/42/3/", to which
        // each file name is appended.
        String finalIncidentDirectory = new String((new StringBuilder()).append(getConfigValue("homedir")).append(incidentIdString).append("/").append(parentIdString).append("/").append(versionIdString).append("/").toString());
        if(loginFtpServer())
        {
            try
            {
                changeDirRemote(attachSyncInfo.getCogID(), attachSyncInfo.getParentID(), attachSyncInfo.getParentVersionNum());
            }
            catch(AttachmentFTPException attachmentFTPException)
            {
                log.log(Level.FINE, "Unable to change to the proper dir on the FTP server doing attachPushAttachmentsToFTPServer", attachmentFTPException);
                logoutFtpServer();
                throw new AttachmentException("Unable to change to the proper dir on the FTP server during attachPushAttachmentsToFtpServer");
            }
            for(int i = 0; i < fileList.size(); i++)
            {
                String fileToPostString = (String)fileList.get(i);
                try
                {
                    localFileName = new String((new StringBuilder()).append(finalIncidentDirectory).append(fileToPostString).toString());
                    getFtpClient().put(localFileName, fileToPostString);
                }
                catch(Exception e)
                {
                    log.log(Level.FINE, "Unable to put file on FTP server", e);
                    flag = false;
                    logoutFtpServer();
                    throw new AttachmentException("Error performing FTP operation");
                }
            }

            logoutFtpServer();
        } else
        {
            throw new AttachmentException("Could not log into FTPServer during attachPushAttachmentsToFtpServer");
        }
        return flag;
    }

    /**
     * Downloads the files named by element 0 of each entry in files into
     * homedir/cog/incident/version. Any failure logs out and returns false, leaving files already
     * downloaded in place.
     */
    public boolean getAttachmentsToPostFromServer(Vector files, AttachmentObject attachmentObject)
    {
        Vector newList = new Vector();
        for(int i = 0; i < files.size(); i++)
        {
            Vector current = (Vector)files.get(i);
            newList.addElement(current.get(0));
        }

        String baseDir = getConfigValue("homedir");
        System.out.println((new StringBuilder()).append("base FTP dir = ").append(baseDir).toString());
        loginFtpServer();
        System.out.println("Getting files");
        try
        {
            changeDirRemote(attachmentObject.getCogId(), attachmentObject.getIncidentID(), attachmentObject.getVersionNumber());
        }
        catch(AttachmentFTPException ftpFileTransferException)
        {
            log.log(Level.FINE, "Unable to change to the proper dir in getFilesFromServer", ftpFileTransferException);
            logoutFtpServer();
            return false;
        }
        for(int i = 0; i < newList.size(); i++)
        {
            String localFileName;
            try
            {
                // Names that would resolve outside the attachment directory stop the whole
                // download here.
                localFileName = getLocalFileName(attachmentObject, baseDir, (String)newList.get(i));
            }
            catch(IllegalArgumentException e)
            {
                log.log(Level.FINE, "Unable to download file from FTP server", e);
                logoutFtpServer();
                return false;
            }
            // mkdirs is a no-op when the directory already exists; its result is not checked, so a
            // failure shows up later in get.
            File dir = (new File(localFileName)).getParentFile();
            dir.mkdirs();
            try
            {
                System.out.println((new StringBuilder()).append("downloading").append(localFileName).toString());
                getFtpClient().get(localFileName, newList.get(i).toString());
            }
            catch(Exception exception)
            {
                // Fallback for files not in the version directory: fetch the file one level up, in
                // the incident directory, then return to the version directory so the next file is
                // looked up in the expected place.
                try
                {
                    changeDir("..");
                    getFtpClient().get(localFileName, newList.get(i).toString());
                    changeDir((new Long(attachmentObject.getVersionNumber())).toString());
                }
                catch(Exception e)
                {
                    log.log(Level.FINE, "Unable to download file from FTP server", e);
                    logoutFtpServer();
                    return false;
                }
            }
        }

        logoutFtpServer();
        return true;
    }

    /**
     * Uploads the source version's files into the destination version's remote directory, reading
     * them from an "attachments" directory beside the local configuration file. Only the version
     * part of the remote path is switched when fetching missing files. The two attachments
     * therefore need the same cog and incident IDs.
     */
    public void copyAttachment(Vector files, AttachmentObject sourceAttachment, AttachmentObject destAttachment)
            throws AttachmentException
    {
        String localFileName = null;
        String localRootFileDir = null;
        String cogDir = (new Long(sourceAttachment.getCogId())).toString() + "/";
        String incidentDir = (new Long(sourceAttachment.getIncidentID())).toString() + "/";
        String versionDir = (new Long(sourceAttachment.getVersionNumber())).toString() + "/";
        String newVersionDir = (new Long(destAttachment.getVersionNumber())).toString() + "/";
        System.out.println("About to copy files");
        if(!loginFtpServer())
            throw new AttachmentException("Unable to login to FTP Server. Please make sure your FTP account is valid");
        // The attachments root is a sibling of the local configuration file. With configuration in
        // /app/conf/local.xml, for example, it becomes /app/conf/attachments/.
        File rawFileDir = new File(ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_LOCAL).getFile());
        localRootFileDir = (new StringBuilder()).append(rawFileDir.getParent()).append(File.separator).append("attachments").append(File.separator).toString();
        System.out.println((new StringBuilder()).append("Local rootFileDir = ").append(localRootFileDir).toString());
        try
        {
            changeDirRemote(destAttachment.getCogId(), destAttachment.getIncidentID(), destAttachment.getVersionNumber());
        }
        catch(AttachmentFTPException ftpFileTransferException)
        {
            log.log(Level.SEVERE, "Unable to change to proper dir on postPushAttachmentToFTPServer", ftpFileTransferException);
            logoutFtpServer();
            throw new AttachmentException("Unable to change to the proper dir on the FTP server during copyAttachment");
        }
        Vector fileList = new Vector();
        for(int i = 0; i < files.size(); i++)
        {
            Vector currentFile = (Vector)files.get(i);
            String fileName = (String)currentFile.get(0);
            try
            {
                localFileName = (new StringBuilder()).append(localRootFileDir).append(cogDir).append(incidentDir).append(versionDir).append(fileName).toString();
                File file = new File(localFileName);
                // A name such as "../../x" resolves outside the source version directory. It
                // throws here, which the catch below turns into an AttachmentException.
                if(!isInsideDir(new File((new StringBuilder()).append(localRootFileDir).append(cogDir).append(incidentDir).append(versionDir).toString()), file))
                    throw new IllegalArgumentException((new StringBuilder()).append("Attachment file name '").append(fileName).append("' does not resolve inside the attachment directory").toString());
                if(!file.exists())
                {
                    log.fine((new StringBuilder()).append("Attachment ").append(localFileName).append(" doesn't exist on local server...we're trying to fetch it from the remote.").toString());
                    // From the destination version directory, ".." reaches the incident directory
                    // and versionDir, such as "3/", enters the source version. The file is
                    // downloaded there, and the session returns to the destination version before
                    // the put.
                    changeDir("..");
                    changeDir(versionDir);
                    getFtpClient().get(localFileName, fileName);
                    changeDir("..");
                    changeDir(newVersionDir);
                }
                log.fine((new StringBuilder()).append("Trying to post attachment ").append(localFileName).append("...").toString());
                getFtpClient().put(localFileName, fileName);
            }
            catch(Exception e)
            {
                log.log(Level.FINE, "Unable to put file on FTP server", e);
                logoutFtpServer();
                throw new AttachmentException("Error performing FTP operation");
            }
        }

        logoutFtpServer();
    }

    /**
     * Downloads one file into localDir/cog/incident/version. A failed directory change is only
     * logged, so the lookup continues in whatever directory the session reached. The finally block
     * logs out on every path, and any exception in the download block yields false.
     */
    public boolean getFileFromServer(File fileToSave, AttachmentObject attachmentObject, String localDir)
    {
        loginFtpServer();
        try
        {
            changeDirRemote(attachmentObject.getCogId(), attachmentObject.getIncidentID(), attachmentObject.getVersionNumber());
        }
        catch(AttachmentFTPException ftpFileTransferException)
        {
            log.log(Level.FINE, "Unable to change to the proper dir during getFileFromServer", ftpFileTransferException);
        }
        String localStringFileName = fileToSave.getName();
        String remoteFileName = localStringFileName;
        try
        {
            StringBuffer localFileNameBuffer = new StringBuffer(localStringFileName);
            // A name containing a quote anywhere loses its first and last characters. For example,
            // "\"a.txt\"" becomes a.txt; this is only correct when the quotes wrap the name.
            if(localFileNameBuffer.indexOf("\"") != -1)
                localStringFileName = localFileNameBuffer.substring(1, localFileNameBuffer.length() - 1);
            // When the file is not listed in the current directory, normally the version
            // directory, the download is attempted one level up in the incident directory.
            if(!doesFileExist(localStringFileName, getFtpClient().list()))
                changeDir("..");
            remoteFileName = localStringFileName;
            String localFileName = getLocalFileName(attachmentObject, localDir, localStringFileName);
            File dir = (new File(localFileName)).getParentFile();
            dir.mkdirs();
            getFtpClient().get(localFileName, remoteFileName);
        }
        catch(Exception e)
        {
            log.log(Level.FINE, "Unable to download file to client", e);
            return false;
        }
        finally
        {
            logoutFtpServer();
        }
        return true;
    }

    /**
     * Uses the configured homedir as the local root.
     */
    public boolean getFileFromServer(File fileToSave, AttachmentObject attachmentObject)
    {
        return getFileFromServer(fileToSave, attachmentObject, getConfigValue("homedir"));
    }

    /**
     * Element 1 of list holds the Vector of file names to download. Unlike the other download
     * methods, no error stops the run. A failed directory change is logged, bad names are skipped
     * and failed downloads are logged before the loop goes on. Results show only in logs and
     * console output.
     */
    public void getFilesFromServer(Vector list, AttachmentObject attachmentObject)
    {
        System.out.println((new StringBuilder()).append("List = ").append(list).toString());
        Vector files = (Vector)list.get(1);
        System.out.println((new StringBuilder()).append("File list = ").append(files).toString());
        String baseDir = getConfigValue("homedir");
        loginFtpServer();
        System.out.println("Getting files");
        System.out.println((new StringBuilder()).append("ftp client = ").append(ftpClient).toString());
        try
        {
            System.out.println((new StringBuilder()).append("Attachment Object = ").append(attachmentObject).toString());
            System.out.println((new StringBuilder()).append(" Changing directory to ").append(attachmentObject.getCogId()).append("/").append(attachmentObject.getIncidentID()).append("/").append(attachmentObject.getVersionNumber()).toString());
            changeDirRemote(attachmentObject.getCogId(), attachmentObject.getIncidentID(), attachmentObject.getVersionNumber());
        }
        catch(AttachmentFTPException ftpFileTransferException)
        {
            System.out.println((new StringBuilder()).append("Unable to change to the proper dir in getFilesFromServer\n\n").append(ftpFileTransferException).toString());
            log.log(Level.FINE, "Unable to change to the proper dir in getFilesFromServer", ftpFileTransferException);
        }
        catch(Exception ftpFileTransferException1)
        {
            System.out.println((new StringBuilder()).append("An error occurred while changing remote directory to: ").append(attachmentObject.getCogId()).append("/").append(attachmentObject.getIncidentID()).append("/").append(attachmentObject.getVersionNumber()).toString());
            log.severe((new StringBuilder()).append("An error occurred while changing remote directory to: ").append(attachmentObject.getCogId()).append("/").append(attachmentObject.getIncidentID()).append("/").append(attachmentObject.getVersionNumber()).toString());
        }
        log.fine((new StringBuilder()).append("Getting ").append(files.size()).append(" files.").toString());
        System.out.println((new StringBuilder()).append("Getting ").append(files.size()).append(" files.").toString());
        for(int i = 0; i < files.size(); i++)
        {
            String localFileName;
            try
            {
                localFileName = getLocalFileName(attachmentObject, baseDir, (String)files.get(i));
            }
            catch(IllegalArgumentException e)
            {
                log.log(Level.FINE, "Unable to download file from FTP server", e);
                // Skips only this file; the remaining names are still downloaded.
                continue;
            }
            System.out.println((new StringBuilder()).append("Local file name = ").append(localFileName).toString());
            log.fine((new StringBuilder()).append("FTPHelper is trying to save file to ").append(localFileName).toString());
            File dir = (new File(localFileName)).getParentFile();
            dir.mkdirs();
            try
            {
                System.out.println((new StringBuilder()).append("Downloading file: ").append(localFileName).append(", ").append(files.get(i).toString()).toString());
                getFtpClient().get(localFileName, files.get(i).toString());
            }
            catch(Exception e)
            {
                System.out.println((new StringBuilder()).append("Unable to download file from FTP server\n\n").append(e.toString()).toString());
                log.log(Level.FINE, "Unable to download file from FTP server", e);
            }
        }

        logoutFtpServer();
        System.out.println(list);
    }

    /**
     * Builds localDir/cog/incident/version/name with the platform separator. new File(localDir)
     * drops a trailing separator, so "/data" and "/data/" both give "/data/7/42/3/a.txt" for cog
     * 7, incident 42, version 3 and "a.txt". Throws IllegalArgumentException when the name escapes
     * that directory, which callers catch.
     */
    private String getLocalFileName(AttachmentObject attachmentObject, String localDir, String localStringFileName)
    {
        File localFileName = new File(localDir);
        String attachmentDir = (new StringBuilder()).append(localFileName).append(File.separator).append(attachmentObject.getCogId()).append(File.separator).append(attachmentObject.getIncidentID()).append(File.separator).append(attachmentObject.getVersionNumber()).toString();
        String fullName = (new StringBuilder()).append(attachmentDir).append(File.separator).append(localStringFileName).toString();
        if(!isInsideDir(new File(attachmentDir), new File(fullName)))
            throw new IllegalArgumentException((new StringBuilder()).append("Attachment file name '").append(localStringFileName).append("' does not resolve inside ").append(attachmentDir).toString());
        return fullName;
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links. The separator is
     * appended to the directory path so that "/data/7/42/3" does not accept "/data/7/42/30/x". A
     * file equal to the directory itself is not inside, and any IOException also yields false.
     */
    private boolean isInsideDir(File dir, File file)
    {
        try
        {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        }
        catch(IOException e)
        {
            return false;
        }
    }

    /**
     * Delegates to AttachmentComm; the empty Vector created first is replaced by its result.
     */
    protected Vector getFilesToPost(AttachmentObject attachmentObject)
    {
        Vector localFileList = new Vector();
        localFileList = getAttachmentComm().getFilesToPost(attachmentObject);
        return localFileList;
    }

    /**
     * Delegates the record update to AttachmentComm and returns its result unchanged.
     */
    public boolean updateRemoteDB(Vector fileNames, Vector successfulPut, AttachmentObject attachmentObject)
    {
        boolean result = false;
        result = getAttachmentComm().updateRemoteDB(fileNames, successfulPut, attachmentObject);
        return result;
    }

    /**
     * Performs no FTP itself. It sends a "CopyAttachments" request to "SERVER=CENTRAL", waits up
     * to 30000 for the reply and returns its "success" property. Any exception, including a failed
     * send or reply, gives false.
     */
    public boolean copyAttachmentsToFTPServer(Vector fileList, AttachmentObject sourceAttachment, AttachmentObject destAttachment)
    {
        boolean success = false;
        FTPOperationRequestMsg ftpMoveMsg = new FTPOperationRequestMsg();
        ftpMoveMsg.setObjectProperty("operationType", "CopyAttachments");
        ftpMoveMsg.setObjectProperty("fileList", fileList);
        ftpMoveMsg.setObjectProperty("sourceAttachObject", sourceAttachment);
        ftpMoveMsg.setObjectProperty("destAttachObject", destAttachment);
        ftpMoveMsg.setObjectProperty("operator", cmisOperator);
        try
        {
            ftpMoveMsg.setDestinationID("SERVER=CENTRAL");
            success = receiveProxy.sendMessageAndWait(ftpMoveMsg, 30000L).getBooleanProperty("success");
        }
        catch(Exception e)
        {
            log.log(Level.SEVERE, "Error copying attachments on FTP Server", e);
        }
        return success;
    }

    public boolean postAttachmentsToFTPServer(Vector fileList, AttachmentObject destAttachInfo)
    {
        boolean success = false;
        // The source is built from the destination's incident and COG IDs, with the fixed values 1
        // and 0 as its other two constructor arguments. The request is otherwise identical to the
        // one in copyAttachmentsToFTPServer.
        AttachmentObject sourceAttachInfo = new AttachmentObject(1L, destAttachInfo.getIncidentID(), 0L, destAttachInfo.getCogId());
        FTPOperationRequestMsg ftpMoveMsg = new FTPOperationRequestMsg();
        ftpMoveMsg.setObjectProperty("operationType", "CopyAttachments");
        ftpMoveMsg.setObjectProperty("fileList", fileList);
        ftpMoveMsg.setObjectProperty("sourceAttachObject", sourceAttachInfo);
        ftpMoveMsg.setObjectProperty("destAttachObject", destAttachInfo);
        ftpMoveMsg.setObjectProperty("operator", cmisOperator);
        try
        {
            ftpMoveMsg.setDestinationID("SERVER=CENTRAL");
            success = receiveProxy.sendMessageAndWait(ftpMoveMsg, 30000L).getBooleanProperty("success");
        }
        catch(Exception e)
        {
            log.log(Level.SEVERE, "Error copying attachments on FTP Server", e);
        }
        return success;
    }

    /**
     * Formats as month/day/year, 24-hour time and time zone in the default locale. A new formatter
     * is created per call, so no SimpleDateFormat instance is shared between threads.
     */
    public String convertDateToStandard(Date date1)
    {
        String dateString = "";
        SimpleDateFormat stdDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm z");
        dateString = stdDateFormat.format(date1);
        return dateString;
    }

    CMISOperator cmisOperator = null;
    /**
     * Most messages here are logged at FINE, so they appear only when the "CMIS" logger is set to
     * that level or lower.
     */
    Logger log = Logger.getLogger("CMIS");
    private AttachmentComm attachmentComm = null;
    private RPCClient receiveProxy = null;
    /**
     * Replaced on every successful login and shared by all transfer methods on this instance.
     */
    private FTPClient ftpClient = null;
    private static final String CMIS_DIR = "/cmis";
    private static final String FTP_DIR = "ftp";
    /**
     * Keys looked up in attach.xml; the public ones name the secure-FTP flag, the server address
     * and the configuration file itself.
     */
    public static final String SECURE_FTP = "secureftp";
    public static final String FTP_SERVER = "server";
    private static final String KEYSTORE_FILE = "keystore";
    private static final String KEYSTORE_PW = "keystorepw";
    private static final String FILE_DIR = "homedir";
    public static final String CONFIG_FILE_NAME = "attach.xml";
    private static final String FTP_CONNECT_MODE = "connectmode";
}
