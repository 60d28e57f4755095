/*
 * Serializable per-recipient state of a post: the posted record's id, version and COG id, the COG
 * it was posted to, and five flags. Every field has a plain setter and getter with no checks; the
 * flags start false and the longs at 0 until set. Getter names mix styles, getIsArchived beside
 * isRead, isRetrieved, isSenstiveAccess and isReleaseAuthority.
 */
package org.drarimex.common.tie;

import java.io.Serializable;

/*
 * PostStatusItem entities are linked to PostStatus objects.
 *
 */
public class PostStatusItem implements Serializable
{
	private long mlPostRecordId;
	private long mlPostRecordVersionNumber;
	private long mlPostRecordCogId;
	private long mlPostedToCogId;
	private boolean mbIsRead = false;      // assume not read yet
	private boolean mbIsRetrieved = false; // assume not retrieved yet
	private boolean mbIsSensitiveAccess = false; // assume no sensitive access privileges
	private boolean mbIsReleaseAuthority = false; // assume no release authority
	/**
	 * Archived flag for this item alone, separate from the archived flag held by PostStatus.
	 */
	private boolean mbIsArchived = false;

	//setters -----------------------------------------------------------------------------------------
	public void setPostRecordId( long recordId ) { mlPostRecordId = recordId; }
	public void setPostRecordVersionNumber( long version ) { mlPostRecordVersionNumber = version; }
	public void setPostRecordCogId( long cogId ) { mlPostRecordCogId = cogId; }
	public void setPostedToCogId( long cogId ) { mlPostedToCogId = cogId; }
	public void setIsArchived( boolean archFlag ) { mbIsArchived = archFlag; }
	public void setIsRead( boolean readFlag ) { mbIsRead = readFlag; }
	public void setIsRetrieved( boolean retrieveFlag ) { mbIsRetrieved = retrieveFlag; }

	//getters ---------------------------------------------------------------------------------------
	public long getPostRecordId() { return mlPostRecordId; }
	public long getPostRecordVersionNumber() { return mlPostRecordVersionNumber; }
	public long getPostRecordCogId() { return mlPostRecordCogId; }
	public long getPostedToCogId() { return mlPostedToCogId; }
	public boolean getIsArchived() { return mbIsArchived; }
	public boolean isRead() { return mbIsRead; }
  public boolean isRetrieved() { return mbIsRetrieved; }
  public boolean isSenstiveAccess() { return mbIsSensitiveAccess; }
  public boolean isReleaseAuthority() { return mbIsReleaseAuthority; }
  /**
   * The sensitive-access and release-authority setters are named without the Is used by the other
   * flag setters.
   */
  public void setSensitiveAccess( boolean Flag ) { mbIsSensitiveAccess = Flag; }
  public void setReleaseAuthority( boolean Flag ) { mbIsReleaseAuthority = Flag; }
}
