/*
 * Carries one attachment sync record, which pairs an attachment's id, parent record, parent
 * version, cog and file with its parent application, cog source, posted parent version and
 * active-post flag. Fields are private with getters only, so after construction an instance keeps
 * the values its constructor gave it.
 */
package org.drarimex.client.app.attachments;

import java.io.Serializable;
import java.sql.Date;

/** AttachmentSyncObject implementation for internal representation
 *  of attachment sync data.
 */

public class AttachmentSyncObject implements Serializable {
	private long id;
	private long parentID;
	private long parentVersionNum;
	private long cogID;
	private String attachedFileName = "";
	private java.sql.Date attachedFileDate = null;
    private long parentAppID;
    private long cogSourceID;
    private long postedParentVersionNum;
    private long activePostFlag;
    private long incidentID;

	/**
	 * Fills every field except incidentID from the arguments, in order.
	 */
	public AttachmentSyncObject(long inID, long inParentID, long inParentVersionNum,
			long inCogID, String inAttachedFileName, java.sql.Date inAttachedFileDate,
			long inParentAppID, long inCogSourceID,
			long inPostedParentVersionNum, long inActivePostFlag)
	{
		id = inID;
		parentID = inParentID;
		parentVersionNum = inParentVersionNum;
		cogID = inCogID;
		attachedFileName = inAttachedFileName;
		attachedFileDate = inAttachedFileDate;
		parentAppID = inParentAppID;
		cogSourceID = inCogSourceID;
		postedParentVersionNum = inPostedParentVersionNum;
		activePostFlag = inActivePostFlag;
	}

	/**
	 * Sets only the parent and cog identifiers; the other numbers stay 0, the file name "" and the
	 * date null.
	 */
	public AttachmentSyncObject(long inParentID, long inCogID)
	{
		parentID = inParentID;
		cogID = inCogID;
	}

	/**
	 * Leaves every field at its default, which it then keeps, since there are no setters.
	 */
	public AttachmentSyncObject()
	{
	}

	public long getID()
	{
		return id;
	}

	public long getParentID()
	{
		return parentID;
	}

	public long getParentVersionNum()
	{
		return parentVersionNum;
	}

	public long getCogID()
	{
		return cogID;
	}

	public String getAttachedFileName()
	{
		return attachedFileName;
	}

	public java.sql.Date getAttachedFileDate()
	{
		return attachedFileDate;
	}

	public long getParentAppID()
	{
		return parentAppID;
	}

	public long getCogSourceID()
	{
		return cogSourceID;
	}

	public long getPostedParentVersionNum()
	{
		return postedParentVersionNum;
	}

	public long getActivePostFlag()
	{
		return activePostFlag;
	}
}
