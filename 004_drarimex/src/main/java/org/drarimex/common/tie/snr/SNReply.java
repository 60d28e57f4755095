/*
 * Serializable holder for a reply header: ids, version, reply number, three dates, the replying
 * person as an id and as a Contact, comments and a post flag, each with a plain getter and setter.
 * The three date getters never return null. An unset date comes back as a java.sql.Date at epoch
 * zero, so callers can compare or format it without a null check. Nothing in the class ties
 * replyPersonId to replyPerson, so the two can disagree.
 */
package org.drarimex.common.tie.snr;

import java.io.Serializable;

import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.TIESimpleCOG;

public class SNReply implements Serializable
{

	private long id;
	private long cogId;
	private long versionNumber;
	private String SNReplyNumber;
	private java.sql.Date createDate;
	private java.sql.Date lastUpdateDate;
	private java.sql.Date lastSentDate;
	private long replyPersonId;
	private Contact replyPerson;
	/**
	 * Starts as an empty string, so getComments returns "" until set, though setComments can still
	 * store null.
	 */
	private String comments="";
	private int activePostFlag;
	private TIESimpleCOG replyingCOG=new TIESimpleCOG();


    public int getActivePostFlag()
    {
        return activePostFlag;
    }
    public long getCogId()
    {
        return cogId;
    }
    public String getComments()
    {
        return comments;
    }

    public java.sql.Date getCreateDate()
    {
        // A fresh Date(0) is built on each call, so changing the returned object never changes
        // this reply, and setting it back stores a real value in place of null.
        if (createDate == null) return new java.sql.Date(0); else
        return createDate;
    }

    public long getId()
    {
        return id;
    }
    public java.sql.Date getLastSentDate()
    {
        // Same fallback as getCreateDate: an unset last-sent date reads as epoch zero.
        if (lastSentDate == null) return new java.sql.Date(0); else
        return lastSentDate;
    }

    public java.sql.Date getLastUpdateDate()
    {
        // Same epoch-zero fallback for an unset last-update date.
        if (lastUpdateDate == null) return new java.sql.Date(0); else
        return lastUpdateDate;
    }

    public Contact getReplyPerson()
    {
        return this.replyPerson;
    }
    public long getReplyPersonId()
    {
        return replyPersonId;
    }

    public String getSNReplyNumber()  { return SNReplyNumber; }

    public long getVersionNumber()  { return versionNumber; }

    public void setVersionNumber(long versionNumber) { this.versionNumber = versionNumber; }

    public void setReplyPersonId(long replyPersonId) { this.replyPersonId = replyPersonId; }

    public void setReplyPerson(Contact replyPerson) { this.replyPerson = replyPerson; }

    public void setLastUpdateDate(java.sql.Date lastUpdateDate) { this.lastUpdateDate = lastUpdateDate; }

    public void setLastSentDate(java.sql.Date lastSentDate) { this.lastSentDate = lastSentDate; }

    public void setId(long id) { this.id = id; }

    public void setComments(String comments) { this.comments = comments; }

    public void setCreateDate(java.sql.Date createDate) { this.createDate = createDate; }

    public void setCogId(long cogId) { this.cogId = cogId; }

    public void setActivePostFlag(int activePostFlag) { this.activePostFlag = activePostFlag; }

    public void setSNReplyNumber(String SNReplyNumber) {this.SNReplyNumber = SNReplyNumber;}

}
