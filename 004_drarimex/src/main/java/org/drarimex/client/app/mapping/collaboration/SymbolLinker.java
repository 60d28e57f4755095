/*
 * Opens the link attached to a symbol. A URL link is launched directly. A file link lives in a
 * local tree under the configured "homedir" path, below subfolders for COG_ID, then IncidentID,
 * then versionNum. executeLink checks that tree with fileExists, downloads the file through
 * getFileFromServer when it is missing, and then launches the local copy. moveFileToDir copies the
 * file at link into the local tree, and moveFileToServer uploads it to the same folder chain on
 * the FTP server. The home path is joined to the subfolders with no separator added, so a value of
 * "/data/" with COG 7, incident 42 and version 3 gives "/data/7/42/3/".
 */
package org.drarimex.client.app.mapping.collaboration;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.client.app.attachments.FtpHelper;
import org.drarimex.client.common.RPCClient;
import org.drarimex.client.service.registration.CMISOperator;

public class SymbolLinker
{
  CMISOperator cmisOperator;
  RPCClient cmisServicesProxy;
  AttachmentObject attachmentObject;
  long IncidentID;
  long COG_ID;
  long versionNum;
  String link;
  FtpHelper ftpHelper;
  private final static String HOME_DIR = "homedir";

  public SymbolLinker(RPCClient cmisServicesProxy,
                    CMISOperator cmisOperator,
                    long IncidentID,
                    long COG_ID,
                    long versionNum,
                    String link)
  {
    this.cmisServicesProxy = cmisServicesProxy;
    this.cmisOperator = cmisOperator;
    this.IncidentID = IncidentID;
    this.COG_ID = COG_ID;
    this.versionNum = versionNum;
    this.link = link;

    // The FTP helper is built from the same proxy and operator and supplies both the config values
    // and the server connection.
    ftpHelper = new FtpHelper(this.cmisServicesProxy, this.cmisOperator);
    // Built from the same incident, version and COG identifiers as the folder paths.
    attachmentObject = new AttachmentObject(0, this.IncidentID, this.versionNum,
                                            this.COG_ID);
  }

  public void moveFileToDir() throws Exception
  {
    String strPath = "";
    Long lIncidentID = new Long(this.IncidentID);
    Long lCOG_ID = new Long(this.COG_ID);
    String cmisDir = new StringBuffer().append(lCOG_ID.toString()).append("/").
        toString();
    String cmisDir2 = new StringBuffer().append(lIncidentID.toString()).append(
        "/").toString();
    String cmisDir3 = new StringBuffer().append(this.versionNum).append(
        "/").toString();
    File linkFile = new File(this.link);

    //Create appropriate directory if it does not yet exist
    File homeDir = new File(this.ftpHelper.getConfigValue(this.HOME_DIR));
    if (!homeDir.exists())
    {
      homeDir.mkdir();
    }
    File cmisDirFile = new File(new StringBuffer().append(this.ftpHelper.
                                getConfigValue(this.HOME_DIR)).append(cmisDir).
                                toString());
    if (!cmisDirFile.exists())
    {
      cmisDirFile.mkdir();
    }
    File cmisDirFile2 = new File(new StringBuffer().append(this.ftpHelper.
                                 getConfigValue(this.HOME_DIR)).append(cmisDir).
                                 append(cmisDir2).toString());
    if (!cmisDirFile2.exists())
    {
      cmisDirFile2.mkdir();
    }
    File cmisDirFile3 = new File(new StringBuffer().append(this.ftpHelper.
                                 getConfigValue(this.HOME_DIR)).append(cmisDir).
                                 append(cmisDir2).append(cmisDir3).toString());
    if (!cmisDirFile3.exists())
    {
      cmisDirFile3.mkdir();
    }

    try
    {
      //try to store the file in the appropriate directory
      String linkName = "";
      // On these two system names the stored file name is wrapped in double quotes; fileExists and
      // executeLink apply the same rule so their paths match.
      if (this.getOperatingSystem().equals("windows 95") ||
          this.getOperatingSystem().equals("windows 98"))
      {
        linkName = new StringBuffer().append('"').append(linkFile.getName()).
            append('"').toString();
      }
      else
      {
        linkName = linkFile.getName();
      }

      int intInput = 0;
      // Copies one byte at a time; the buffered streams keep those single-byte reads and writes
      // from each reaching the disk.
      BufferedInputStream fileInputStream = new BufferedInputStream(new
          FileInputStream(
          linkFile.getAbsolutePath()));

      try
      {
        BufferedOutputStream fileOutputStream = new BufferedOutputStream(new
            FileOutputStream(
            new StringBuffer().append(this.ftpHelper.getConfigValue(this.HOME_DIR)).
            append(cmisDir).append(cmisDir2).append(cmisDir3).append(linkName).
            toString()));

        try
        {
          // read returns -1 only at end of file, so every byte up to then is written.
          while ( (intInput = fileInputStream.read()) != -1)
          {
            fileOutputStream.write( (char) intInput);
          }
          fileOutputStream.flush();
        }
        finally
        {
          // The nested finally blocks close the output before the input, and each one closes even
          // if the copy or the other close fails.
          fileOutputStream.close();
        }
      }
      finally
      {
        fileInputStream.close();
      }
    }
    catch (FileNotFoundException fne)
    {
      throw fne;
    }
    catch (IOException ie)
    {
      throw ie;
    }
  }

  public void moveFileToServer() throws Exception
  {
    // A URL link has no file to upload, so it returns before logging in.
    if (this.isLinkURL()) { return; };
    // Login happens outside the try, so logout in the finally runs only after a successful login.
    ftpHelper.loginFtpServer();

    try
    {
      // Each changeDir is relative to the previous one, walking the CMIS folder, the FTP folder,
      // then the COG, incident and version folders in that order.
      ftpHelper.changeDir( ftpHelper.getCMIS_DIR() );
      ftpHelper.changeDir( ftpHelper.getFTP_DIR() );
      ftpHelper.changeDir( new Long(this.COG_ID).toString() );
      ftpHelper.changeDir( new Long(this.IncidentID).toString() );
      ftpHelper.changeDir( new Long(this.versionNum).toString() );

      File linkFile = new File(this.link);

      String linkName = linkFile.getName();
      if ( this.getOperatingSystem().equals("windows 95") ||
              this.getOperatingSystem().equals("windows 98") )
      {
        linkName = new StringBuffer().append('"').append(linkFile.getName()).
                    append('"').toString();
      }
      // Uploads the local file under its plain name, without quotes.
      ftpHelper.getFtpClient().put( linkFile.getAbsolutePath(), linkFile.getName() );
    }
    catch( Exception e )
    {
      throw e;
    }
    finally
    {
      // Logs out whether or not the upload succeeded.
      ftpHelper.logOutFtpClient();
    }
  }

  public void getFileFromServer() throws Exception
  {
    try
    {
      String linkName = "";
      if ( this.getOperatingSystem().equals("windows 95") ||
              this.getOperatingSystem().equals("windows 98") )
      {
        linkName = new StringBuffer().append('"').append(this.link).
                    append('"').toString();
      }
      else
      {
        linkName = this.link;
      }

      File symbolFile = new File( linkName );
      AttachmentObject symbolAttachment = new AttachmentObject(0,
          this.IncidentID, this.versionNum, this.COG_ID );
      // Passes the target file and an attachment descriptor with the incident, version and COG
      // identifiers; where the download is written is decided by FtpHelper.
      ftpHelper.getFileFromServer( symbolFile, symbolAttachment );
    }
    catch( Exception e )
    {
      throw e;
    }
  }

  /**
   * Entry point for opening a link: a null or empty link returns silently, a URL is launched
   * directly, and a file link is fetched if needed and then launched from the local tree.
   */
  public void executeLink() throws Exception
  {
    //Check for a null link
    if(this.link == null)
    {
      return;
    }
    //Check for a non link
    else if("".equals(this.link))
    {
      return;
    }

    try
    {
      //If this is a URL
      if(this.isLinkURL() == true)
      {
        //Execute the link
        this.executeLink(this.link);
      }
      //File link then get it from server
      else
      {
        //get the location of the home directory
        String strHomeDir = this.ftpHelper.getConfigValue(this.HOME_DIR);
        //Convert all needed information into strings
        String strIncidentID = new Long(this.IncidentID).toString();
        String strCOGID = new Long(this.COG_ID).toString();
        String strVersionNum = new Long(this.versionNum).toString();
        String strLinkName = new File(this.link).getName();

        //If running windows 98 or 95 then
        if (this.getOperatingSystem().equals("windows 95") ||
            this.getOperatingSystem().equals("windows 98"))
        {
          strLinkName = new StringBuffer().append('"').append(strLinkName).
              append('"').toString();
        }

        // Builds the same path that fileExists checks, so the downloaded copy and the launched
        // file agree.
        File symbolLocalFile = new File(new StringBuffer().append(strHomeDir).append(
            strCOGID).append("/").append(strIncidentID).append("/").append(
            strVersionNum).append("/").append(strLinkName).
                                        toString());

        // The download happens only when the local copy is missing, so later calls reuse the
        // cached file.
        if (this.fileExists() == false)
        {
          this.getFileFromServer();
        }

        this.executeLink(symbolLocalFile.getAbsolutePath());
      }
    }
    catch (Exception e)
    {
      throw e;
    }
  }

  /**
   * Passing a String array to Runtime.exec sends the path as one argument, so spaces in it are not
   * split; the call returns without waiting for the process.
   */
  private void executeLink(String strFile) throws Exception
  {
    String[] command = new String[2];      //command to call for windows operating systems

    try
    {
      //Open the link with its associated application, passing it as a single argument
      command[0] = "explorer";
      command[1] = strFile;

      Runtime runtime = Runtime.getRuntime();
      runtime.exec(command);
    }
    catch (Exception e)
    {
      throw e;
    }
  }

  public boolean isLinkURL()
  {
    //Check for a null link
    if(this.link == null)
    {
      return false;
    }
    //Check for a non link
    else if("".equals(this.link))
    {
      return false;
    }
    //check for a url
    else if(this.link.toUpperCase().startsWith("HTTP") ||
        this.link.toUpperCase().startsWith("WWW"))
    {
      return true;
    }

    return false;
  }

  public String getOperatingSystem()
  {
    // Returns the system property unchanged; the comparisons in this class are exact and
    // case-sensitive.
    return System.getProperty("os.name");
  }

  /**
   * link must not be null here, because the File(String) constructor throws NullPointerException
   * on null.
   */
  public boolean fileExists()
  {
    String strHomeDir = this.ftpHelper.getConfigValue(this.HOME_DIR);
    String strIncidentID = new Long(this.IncidentID).toString();
    String strCOGID = new Long(this.COG_ID).toString();
    String strVersionNum = new Long(this.versionNum).toString();
    String strLinkName = new File(this.link).getName();

    if (this.getOperatingSystem().equals("windows 95") ||
        this.getOperatingSystem().equals("windows 98"))
    {
      strLinkName = new StringBuffer().append('"').append(strLinkName).append('"').
          toString();
    }

    File symbolLocalFile = new File(new StringBuffer().append(strHomeDir).append(
        strCOGID).append("/").append(strIncidentID).append("/").append(
        strVersionNum).append("/").append(strLinkName).
                                    toString());
    return symbolLocalFile.exists();
  }
}
