/*
 * Holds one attachment's metadata: the identifiers of its parent application, parent record,
 * version and cog, along with its file name, dates, time zone, size and digest. It also keeps the
 * two parts from which its location is built. getURL and getFullPath join the scheme-and-server
 * part with the local path, so both parts must be set before either returns a value.
 */
package org.drarimex.client.app.attachments;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Date;

/**
 * This is container class for holding attachments-related meta-data.
 *
 */
public class AttachmentObject implements Serializable
{
    private long parentAppId;
    /**
     * Written by setIncidentNumber and the constructors, and read by getIncidentID.
     */
    private long parentId;
    private long versionNumber;
    private long cogId;
    private String fileName = "";
    private Date fileDate = null;
    private Date gmtFileDate = null;
    private String timeZoneID = "";
    private long size;
    private byte[] digest;
	private String schemeAndServer;
	private String localPath;
    
    /**
     * Sets only the four identifiers; the file name stays "", the dates null, the size 0 and the
     * digest null until set.
     */
    public AttachmentObject(long inParentAppId, long inParentId, long inVersionNumber, long inCogId)
    {
        setParentAppId(inParentAppId);
        setIncidentNumber(inParentId);
        setVersionNumber(inVersionNumber);
        setCogId(inCogId);
    }
    /**
     * Also sets the file name and local date, but leaves the GMT date and time zone unset.
     */
    public AttachmentObject(long inParentAppId, long inParentId, long inVersionNumber, long inCogId, Date inDate, String inFileName)
    {
        setParentAppId(inParentAppId);
        setIncidentNumber(inParentId);
        setVersionNumber(inVersionNumber);
        setCogId(inCogId);
        fileName = inFileName;
        fileDate = inDate;
    }
    public AttachmentObject()
    {
    }
    public void setParentAppId(long inParentAppId){parentAppId = inParentAppId;}
    public long getParentAppId(){return parentAppId;}
    public void setIncidentNumber(long inParentId){parentId = inParentId;}
    public long getIncidentID(){return parentId;}
    public void setVersionNumber(long inVersionNumber){versionNumber = inVersionNumber;}
    public long getVersionNumber(){return versionNumber;}
    public void setCogId(long inCogId){cogId = inCogId;}
    public long getCogId(){return cogId;}
    public String getFileName(){return fileName;}
    public Date getFileDate(){return fileDate;}
    public Date getGMTFileDate(){return gmtFileDate;}
    public void setFileDate(Date inDate){fileDate=inDate;}
    public void setGMTFileDate(Date inDate){gmtFileDate=inDate;}
    public void setFileName(String inFileName){fileName=inFileName;}
    public void setTimeZoneID(String inTimeZoneID){timeZoneID = inTimeZoneID;}
    public String getTimeZoneID(){return timeZoneID;}
    
    public long getSize(){return size;}
    public void setSize(long newValue){size = newValue;}
    /**
     * Returns the stored array itself, so changes the caller makes to it alter this object's
     * digest.
     */
    public byte[] getDigest(){return digest;}
    public void setDigest(byte[] newValue){digest = newValue;}
    
    public String getLocalPath(){return localPath;}
    public String getSchemeAndServer(){return schemeAndServer;}

    public void setLocalPath(String v){localPath = v;}
    public void setSchemeAndServer(String v){schemeAndServer = v;}
    
    /**
     * Returns null unless both parts are set; the parts are joined with no separator added, and a
     * joined string that is not a valid URL throws MalformedURLException.
     */
    public URL getURL() throws MalformedURLException {
    	URL url = null;
    	
    	if	((getSchemeAndServer() != null) && (getLocalPath() != null))
    	{
    		url = new URL(getSchemeAndServer() + getLocalPath());
    	}
    	
    	return url;
    }
    
    /**
     * Does the same join as getURL without URL parsing, so it never throws, and it still returns
     * null when either part is missing.
     */
    public String getFullPath() {
    	String path = null;
    	
    	if	((getSchemeAndServer() != null) && (getLocalPath() != null))
    	{
    		path = new String(getSchemeAndServer() + getLocalPath());
    	}
    	
    	return path;
    }
}
