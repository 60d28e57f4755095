/*
 * Serializable record of one post: ids and version of the posted record, the parent application
 * ids, who posted it and when, an archived flag, free-text comments and a Vector of status items.
 * All fields are set and read independently through plain accessors; nothing is checked or
 * derived.
 */
package org.drarimex.common.tie;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Vector;

/*
 * Holds the post status of a post record and its PostStatusItem entries.
 *
 */
public class PostStatus implements Serializable
{
	private long mlPostRecordId;
	private long mlPostRecordVersionNumber;
	private long mlPostRecordCogId;
	private long mlParentAppId;
	private long mlParentAppCogSourceId;
	private long mlPostBy;
	/**
	 * Null until setPostDate; the getter returns it as is.
	 */
	private Timestamp mdtPostDate;
	private boolean mbIsArchived = false;  // assume open record
	private Vector moPostStatusItems = null;
	private String mstrPostComments = null;
	
	//setters -----------------------------------------------------------------------------------------
	public void setPostRecordId( long id ) { mlPostRecordId = id; }
	public void setPostRecordVersionNum( long versionNum ) { mlPostRecordVersionNumber = versionNum; }
	public void setPostRecordCogId( long cogId ) { mlPostRecordCogId = cogId; }
	public void setParentAppId( long parentAppId ) { mlParentAppId = parentAppId; }
	public void setParentAppCogSourceId( long parentAppCogId ) { mlParentAppCogSourceId = parentAppCogId; }
	public void setPostBy( long empId ) { mlPostBy = empId; }
	public void setPostDate( Timestamp postDate ) { mdtPostDate = postDate; }
	public void setIsArchived( boolean archFlag ) { mbIsArchived = archFlag; }
	public void setPostStatusItems( Vector inItems ) { moPostStatusItems = inItems; }
	
	//getters ---------------------------------------------------------------------------------------
	public long getPostRecordId() { return mlPostRecordId; }
	public long getPostRecordVersionNumber() { return mlPostRecordVersionNumber; }
	public long getPostRecordCogId() { return mlPostRecordCogId; }
	public long getParentAppId() { return mlParentAppId; }
	public long getParentAppCogSourceId() { return mlParentAppCogSourceId; }
	public long getPostBy() { return mlPostBy; }
	public Timestamp getPostDate() { return mdtPostDate; }
	public boolean isArchived() { return mbIsArchived; }
	/**
	 * Never returns null: with no items set it returns a new empty Vector each call, so adding to
	 * that result is not kept and items must be stored through setPostStatusItems. Once set, the
	 * stored Vector itself is returned, so changes to it show in this object.
	 */
	public Vector getPostStatusItems()
	{
		if(moPostStatusItems == null)
		{
			return new Vector();
		}
		else
		{
			return moPostStatusItems;
		}
	}
	public String getPostComments() { return mstrPostComments; }
	public void setPostComments(String inComment) { mstrPostComments = inComment; }
}
