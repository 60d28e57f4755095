/*
 * Serializable request record that ties an incident to a set of requested items and the replies to
 * them. Scalar fields are public and are also reachable through getters and setters, mostly named
 * in lower camel case such as setsnrNumber. Several pairs describe one thing twice: priority and
 * status ids beside SnrPriority and SnrStatus objects, attentionToCogId beside the attentionToCOG
 * object, and cogId beside cog. Nothing here keeps the two halves of a pair in step. Request and
 * reply line items live in two Vectors that may be null, and their getters return an empty Vector
 * instead. getReplyLineItemsForCog filters the reply list by replying group id, and toString
 * renders a multi-line summary.
 */
package org.drarimex.common.tie.snr;

import java.io.Serializable;
import java.util.Vector;

import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.IncidentSite;
import org.drarimex.common.tie.TIESimpleCOG;

public class SNRequest implements Serializable
{
  public long id;
  public long incidentId;
  public long cogId;
  public long versionNumber;
  public String snrNumber;
  /**
   * The id setters never touch the snrpriority object, so the id and the object can disagree.
   */
  public long snrPriorityId;
  public long snrPriorityCogSourceId;
  public long snrStatusId;
  public long snrStatusCogSourceId;
  public String transportationInstructions;
  public java.sql.Date createDate;
  public java.sql.Date lastUpdateDate;
  public String specialInstructions;
  public String deploymentInstructions;
  public long postedIncidentVersionNum;
  public int activePostFlag;
  /**
   * Used by getDeliverToCOG and setDeliverToCOG; setattentionTo and getattentionTo use the
   * separate attentionToCogId.
   */
  public TIESimpleCOG attentionToCOG;
  public long attentionToCogId;
  public java.sql.Date lastSentDate;
  public long requestPersonId;
  public long deliveryPersonId;
  public long deliverySiteId;
  /**
   * Set only through setCOG and independent of the numeric cogId field.
   */
  private TIESimpleCOG cog;

  private long sentFromCogId;
  private String sentFromCogName;

  private Contact fromContact;
  private Contact toContact;
  private IncidentSite toSite;


  public SnrPriority snrpriority;
  public SnrStatus snrstatus;

  /**
   * toString casts each element to SNRequestLineItem; a null reference is allowed and reads as an
   * empty list.
   */
  private Vector requestLineItems;
  /**
   * getReplyLineItemsForCog casts each element to SNReplyLineItem, so an element of any other type
   * throws ClassCastException there.
   */
  private Vector replyLineItems;

    /**
     * Defaults to SNRTYPE_NEW (0); setType stores any int, with no range check like the one in the
     * line-item classes.
     */
    private int snrType;
    public final static int SNRTYPE_RECEIVED = 1;
    public final static int SNRTYPE_SENT = 2;
    public final static int SNRTYPE_NEW = 0;

    public void          setId(long id)                         { this.id = id; }
    public long          getId()                                { return this.id; }

    public void          setIncidentId(long incidentId)         { this.incidentId = incidentId; }
    public long          getIncidentId()                        { return this.incidentId; }

    public void          setCogId(long cogId)                   { this.cogId = cogId; }
    public long          getCogId()                             { return cogId; }

    public void          setversionNumber(long versionNumber)   { this.versionNumber = versionNumber; }
    public long          getversionNumber()                     { return this.versionNumber; }

    public void          setsnrNumber(String snrNumber)         { this.snrNumber = snrNumber; }
    public String        getsnrNumber()                         { return this.snrNumber; }

    public void          setsnrPriorityId(long snrPriorityId)        { this.snrPriorityId = snrPriorityId; }
    public long          getsnrPriorityId()                          { return this.snrPriorityId; }

    public void          setsnrPriorityCogSourceId(long snrPriorityCogSourceId) { this.snrPriorityCogSourceId = snrPriorityCogSourceId; }
    public long          getsnrPriorityCogSourceId()                            { return this.snrPriorityCogSourceId; }

    public void          setsnrStatusId(long snrStatusId)                     { this.snrStatusId = snrStatusId; }
    public long          getsnrStatusId()                                     { return this.snrStatusId; }

    public void          setsnrStatusCogSourceId(long snrStatusCogSourceId)   { this.snrStatusCogSourceId = snrStatusCogSourceId; }
    public long          getsnrStatusCogSourceId()                            { return this.snrStatusCogSourceId; }

    public void          settransportationInstructions(String transportationInstructions) { this.transportationInstructions = transportationInstructions; }
    public String        gettransportationInstructions()                                  { return this.transportationInstructions; }

    public void          setcreateDate(java.sql.Date createDate) { this.createDate = createDate; }
    public java.sql.Date getcreateDate()                         { return this.createDate; }

    public void          setlastUpdateDate(java.sql.Date lastUpdateDate) { this.lastUpdateDate = lastUpdateDate; }
    public java.sql.Date getlastUpdateDate()                             { return this.lastUpdateDate; }

    public void          setspecialInstructions(String specialInstructions) { this.specialInstructions = specialInstructions; }
    public String        getspecialInstructions()                           { return this.specialInstructions; }

    public void          setdeploymentInstructions(String deploymentInstructions) { this.deploymentInstructions = deploymentInstructions; }
    public String        getdeploymentInstructions()                              { return this.deploymentInstructions; }

    public void          setpostedIncidentVersionNum(long postedIncidentVersionNum) { this.postedIncidentVersionNum = postedIncidentVersionNum; }
    public long          getpostedIncidentVersionNum()                              { return this.postedIncidentVersionNum; }
   /**
    * A second setter with different casing that writes the same field as
    * setpostedIncidentVersionNum.
    */
   public void setPostedIncidentVersionNum(long _pin) {postedIncidentVersionNum = _pin;}

    public void setactivePostFlag(int activePostFlag) { this.activePostFlag = activePostFlag; }
    public int  getactivePostFlag()                   { return activePostFlag; }

    /**
     * Writes only the numeric id; the attentionToCOG object read by toString is left as it is.
     */
    public void                setattentionTo(long attentionToCogId) { this.attentionToCogId = attentionToCogId; }
    public long                getattentionTo()                      { return attentionToCogId; }
    
    public void                setlastSentDate(java.sql.Date lastSentDate) { this.lastSentDate = lastSentDate; }
    public java.sql.Date getlastSentDate()                          { return lastSentDate; }

    public void          setrequestPersonId(long requestPersonId) { this.requestPersonId = requestPersonId; }
    public long          getrequestPersonId()                     { return this.requestPersonId; }

    public void          setdeliveryPersonId(long deliveryPersonId) { this.deliveryPersonId = deliveryPersonId; }
    public long          getdeliveryPersonId()                      { return this.deliveryPersonId; }

    public void          setdeliverySiteId(long deliverySiteId) { this.deliverySiteId = deliverySiteId; }
    public long          getdeliverySiteId()                    { return this.deliverySiteId; }

    public void setsnrpriority(SnrPriority snrpriority) { this.snrpriority = snrpriority; }
    public SnrPriority getsnrpriority()                 { return this.snrpriority; }

    public void setsnrstatus(SnrStatus snrstatus) { this.snrstatus = snrstatus; }
    public SnrStatus getSnrStatus()             { return this.snrstatus; }

    public void setRequestLineItems(Vector requestLineItems) { this.requestLineItems = requestLineItems; }
    public Vector getRequestLineItems()
    {
        // The empty Vector is new and not stored, so elements added to it are lost;
        // setRequestLineItems must be called to attach a list.
        if(requestLineItems==null) return new Vector();
        else return requestLineItems;
    }

    public void setReplyLineItems(Vector replyLineItems) { this.replyLineItems = replyLineItems; }
    public Vector getReplyLineItems()
    {
        // Same fallback as getRequestLineItems: a new empty Vector that is not attached.
        if(replyLineItems==null) return new Vector();
        else return replyLineItems;
    }

    /**
     * Returns a new Vector of the reply items whose getCogId equals cogId, kept in list order. The
     * items are shared, not copied. For replies from groups 7, 9 and 7 with cogId 7, it returns
     * the first and third. No match, or a null list, gives an empty Vector.
     */
    public Vector getReplyLineItemsForCog(long cogId)
    {
        Vector tie_items=new Vector();
        SNReplyLineItem a_reply_line_item = null;

        if(replyLineItems==null) return tie_items;

        for(int ix=0; ix < replyLineItems.size(); ix++)
        {
            a_reply_line_item = (SNReplyLineItem) replyLineItems.get(ix);
            if(a_reply_line_item.getCogId()==cogId)
                tie_items.addElement(a_reply_line_item);
        }

        return tie_items;
    }

   public void setCOG(TIESimpleCOG _cog) { cog = _cog;}
   public TIESimpleCOG getCOG() {return cog;}
   
   public void setDeliverToCOG(TIESimpleCOG _dcog) { attentionToCOG= _dcog;}
   public TIESimpleCOG getDeliverToCOG() {return attentionToCOG;}
    
   public void setType(int _type) {this.snrType = _type;}
   public int getType() {return snrType;}


  public long getSentFromCogId() { return sentFromCogId; }
  public void setSentFromCogId(long sentFromCogId) { this.sentFromCogId = sentFromCogId; }
  public String getSentFromCogName() { return sentFromCogName; }
  public void setSentFromCogName(String sentFromCogName) { this.sentFromCogName = sentFromCogName; }

  public Contact getFromContact() {return fromContact;}
  public void setFromContact(Contact fromContact) {this.fromContact = fromContact;}

  public Contact getToContact() {return toContact;}
  public void setToContact(Contact toContact) {
  	this.toContact=toContact;
  }

  public IncidentSite getToSite() {return toSite;}
  public void setToSite(IncidentSite toSite) {this.toSite = toSite;}

  public String
  toString()
  {
      StringBuffer sb = new StringBuffer();
      try
      {
        // String concatenation turns a null number, priority or status into the text "null", so
        // these lines never throw.
        sb.append("      Request Number: " + getsnrNumber() + "\n");
        sb.append("            Priority:  " + getsnrpriority() + "\n");
        sb.append("              Status:  " + getSnrStatus() + "\n");
        // A null attention-to group throws NullPointerException here, which drops everything
        // appended so far.
        sb.append("        Attention to:  " + getDeliverToCOG().getName() + "\n");
        // A null request list counts as 0 through the empty-Vector fallback.
        sb.append("# Request line items:  " + this.getRequestLineItems().size() + "\n");
        Vector rlis = this.getRequestLineItems();
        for(int ix=0; ix < rlis.size(); ix++)
        {
            // A null element throws NullPointerException at the toString call below. An element of
            // another type throws ClassCastException, which this method does not catch.
            SNRequestLineItem a_item = (SNRequestLineItem)rlis.get(ix);
            sb.append(a_item.toString() +"\n");
        }
        sb.append("  # Reply line items:  " + this.getReplyLineItems().size() + "\n");
      }
      catch(NullPointerException x)
      {
        // The partial text is thrown away. For id 42 the result is "42  \nIncomplete data!", with
        // two spaces before the newline.
        sb = new StringBuffer(getId() + "" +
                              "  \n" +
                              "Incomplete data!");
      }

      return sb.toString();
  }
}
