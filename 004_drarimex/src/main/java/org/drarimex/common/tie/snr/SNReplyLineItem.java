/*
 * Serializable holder for one reply line. It links back to the request line item it answers
 * through that item's id and cog id, and carries quantity, unit, remarks, version, the replying
 * person, the parent SNReply header and a replying group object. A type code of 0, 1 or 2 marks
 * the line as working, sent or received. setType ignores any other value, so the type stays 0
 * until a valid code arrives.
 */
package org.drarimex.common.tie.snr;

import java.io.Serializable;

import org.drarimex.common.tie.Person;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.common.tie.UnitOfMeasure;

public class SNReplyLineItem implements Serializable
{
  private long id;
  private long cogId;
  private String lineItemNumber;
  private long snReplyId;
  /**
   * Together with snRequestLineItemCogId, this identifies the request line item being answered;
   * the two-argument constructor sets only these two.
   */
  private long snRequestLineItemId;
  private long snRequestLineItemCogId;
  private float quantity;
  private UnitOfMeasure uom;
  private String remarks;
  private long lineItemVersionNumber;
  /**
   * Kept apart from replyPerson; setting one does not update the other.
   */
  private long replyPersonid;
  private int activePostFlag;
  private Person replyPerson;
  private SNReply replyHeader;
  /**
   * Non-null when constructed, but setReplyingCOG may replace it with null.
   */
  private TIESimpleCOG replyingCOG=new TIESimpleCOG();

  /**
   * Defaults to REPLI_TYPE_WORKING (0).
   */
  private int repliType = 0;
  public final static int REPLI_TYPE_SENT = 1;
  public final static int REPLI_TYPE_WORKING = 0;
  public final static int REPLI_TYPE_RECEIVED = 2;
  

  public SNReplyLineItem()
  {}

  /**
   * Every other field keeps its default: zero ids and quantity, null strings and references, and
   * type 0.
   */
  public SNReplyLineItem(long snRequestLineItemId, long snRequestLineItemCogId)
  {
    this.snRequestLineItemCogId = snRequestLineItemCogId;
    this.snRequestLineItemId = snRequestLineItemId;
  }

  public long getId() { return this.id; }

  public void setId(long id) { this.id = id; }

  public long getCogId() { return this.cogId; }

  public void setCogId(long cogId) { this.cogId = cogId; }

  public String getLineItemNumber() { return this.lineItemNumber; }

  public void setLineItemNumber(String lineItemNumber) { this.lineItemNumber = lineItemNumber; }

  public long getSNReplyId() { return this.snReplyId; }

  public void setSNReplyId(long snReplyId) { this.snReplyId = snReplyId; }

  public long getSNReqeustLineItemId() { return this.snRequestLineItemId; }

  public void setSNRequestLineItemId(long snRequestLineItemId) { this.snRequestLineItemId = snRequestLineItemId; }

  public long getSNRequestLineItemCogId() { return this.snRequestLineItemCogId; }

  public void setSNRequestLineItemCogId(long snRequestLineItemCogId) { this.snRequestLineItemCogId = snRequestLineItemCogId; }

  public float getQuantity() { return this.quantity; }

  public void setQuantity(float quantity) { this.quantity = quantity; }

  public UnitOfMeasure getUnitOfMeasure() { return this.uom; }

  public void setUnitOfMeasure(UnitOfMeasure unitOfMeasure) { this.uom = unitOfMeasure; }

  public String getRemarks() { return this.remarks; }

  public void setRemarks(String remarks) { this.remarks = remarks; }

  public long getLineItemVersionNumber() { return this.lineItemVersionNumber; }

  public void setLineItemVersionNumber(long lineItemVersionNumber) { this.lineItemVersionNumber = lineItemVersionNumber; }

  public long getReplyPersonId() { return this.replyPersonid; }

  public void setReplyPersonId(long replyPersonid) { this.replyPersonid = replyPersonid; }

  public Person getReplyPerson() { return this.replyPerson; }

  public void setReplyPerson(Person replyPerson) { this.replyPerson = replyPerson; }
  public int getActivePostFlag() { return this.activePostFlag; }

  public void setActivePostFlag(int activePostFlag) { this.activePostFlag = activePostFlag; }


  public SNReply getReplyHeader() { return this.replyHeader; }
  public void setReplyHeader(SNReply replyHeader) { this.replyHeader = replyHeader; }

  public void setReplyingCOG(TIESimpleCOG cog) {replyingCOG = cog;}
  public TIESimpleCOG getReplyingCOG() {return replyingCOG;}
  
  public int getType()
    {
    	return repliType;
    }
    public void setType(int _type)
    {
    	// Codes outside 0..2 are dropped silently, with no exception: setType(3) or setType(-1)
    	// leaves the current type unchanged.
    	if(_type<0||_type>2) return;
    	repliType = _type;
    }
}
