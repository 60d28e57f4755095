/*
 * Serializable record for one requested item. It holds the name, quantity and unit, lookup
 * references for priority, status, resource type and capability type, the request and delivery
 * people, the delivery site and the time the item is needed. createReplyLineItem builds an
 * SNReplyLineItem that points back to this item by id and cog id and copies its line number. A
 * type code of 0, 1 or 2 marks the item as working, sent or received. toString renders quantity,
 * unit and name as one line.
 */
package org.drarimex.common.tie.snr;

import java.io.Serializable;
import java.util.Hashtable;

import org.drarimex.common.Utilities;
import org.drarimex.common.tie.IncidentSite;
import org.drarimex.common.tie.Person;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.UnitOfMeasure;

public class SNRequestLineItem implements Serializable
{
  private long id;
  private long cogId;
  private String lineItemNumber;
  private long incidentId;
  private long requestId;
  private String itemName;
  private float quantity;
  private UnitOfMeasure unitOfMeasure;
  private String remarks;
  private SnrPriority snrPriority;
  private SnrStatus snrStatus;
  private long lineItemVersionNum;
  private ResourceType resourceType;
  private CapabilityType capabilityType;
  private Person requestPerson;
  private Person deliveryPerson;
  private IncidentSite deliverySite;
  private int activePostFlag;
  private java.sql.Date dateTimeNeeded;
  private String sustainmentInstructions;
  /**
   * Starts as an empty table, but setReplyLineItems can replace it with another table or with
   * null. getReplyLineItems hands out this same table, so changes through it affect this item.
   */
  private Hashtable snReplyLineItems = new Hashtable();
  
  /**
   * Defaults to REQLI_TYPE_WORKING (0).
   */
  private int reqliType = 0;
  public final static int REQLI_TYPE_SENT = 1;
  public final static int REQLI_TYPE_WORKING = 0;
  public final static int REQLI_TYPE_RECEIVED = 2;
  

  public long getId() { return this.id; }
  public void setId(long id) { this.id = id; }
  public long getCogId() { return this.cogId; }
  public void           setCogId(long cogId)                 { this.cogId = cogId; }
  public String getLineItemNumber() { return this.lineItemNumber; }
  public long getIncidentId() { return this.incidentId; }
  public void setRequestId(long requestId) { this.requestId = requestId; }
  public long getRequestId() { return this.requestId; }
  public void setItemName(String itemName) { this.itemName = itemName; }
  public String getItemName() { return this.itemName; }
  public void setQuantity(float quantity) { this.quantity = quantity; }
  public float getQuantity() { return this.quantity; }

  public void setUnitsOfMeasure(UnitOfMeasure unitOfMeasure) { this.unitOfMeasure = unitOfMeasure; }
  public UnitOfMeasure getUnitOfMeasure() { return unitOfMeasure; }

  public void setSnrStatus(SnrStatus snrStatus) { this.snrStatus = snrStatus; }
  public SnrStatus getSnrStatus() { return this.snrStatus; }

  public void setLineItemVersionNum(long lineItemVersionNum) { this.lineItemVersionNum = lineItemVersionNum; }
  public long getLineItemVersionNum() { return this.lineItemVersionNum; }

  public void setResourceType(ResourceType resourceType) { this.resourceType = resourceType; }
  public ResourceType getResourceType() { return this.resourceType; }

  public void setCapabilityType(CapabilityType capabilityType) { this.capabilityType = capabilityType; }
  public CapabilityType getCapabilityType() { return this.capabilityType; }

  public void setSnrPriority(SnrPriority snrPriority) { this.snrPriority = snrPriority; }
  public SnrPriority getSnrPriority() { return this.snrPriority; }

  public Person getRequestPerson() { return this.requestPerson; }
  public void setRequestPerson(Person requestPerson) { this.requestPerson = requestPerson; }


  public Person getDeliveryPerson() { return this.deliveryPerson; }
  public void setDeliveryPerson(Person deliveryPerson) { this.deliveryPerson = deliveryPerson; }

  public IncidentSite getDeliverySite() { return this.deliverySite; }
  public void setDeliverySite(IncidentSite deliverySite) { this.deliverySite = deliverySite; }

  public int getActivePostFlag() { return this.activePostFlag; }
  public void setActivePostFlag(int activePostFlag) { this.activePostFlag = activePostFlag; }

  public String getRemarks() { return this.remarks; }
  public void setRemarks(String remarks) { this.remarks = remarks; }

  public java.sql.Date getDateTimeNeeded() { return this.dateTimeNeeded; }
  public void setDateTimeNeeded(java.sql.Date dateTimeNeeded) { this.dateTimeNeeded = dateTimeNeeded; }

  public String getSustainmentInstructions() { return this.sustainmentInstructions; }
  public void setSustainmentInstructions(String sustainmentInstructions) { this.sustainmentInstructions = sustainmentInstructions; }

  public void setLineItemNumber(String itemNum) { this.lineItemNumber = itemNum; }

  public Hashtable getReplyLineItems() { return this.snReplyLineItems; }
  public void setReplyLineItems(Hashtable replyItems) { this.snReplyLineItems = replyItems; }

    /**
     takes in the pertinant information from the outside world and populates all values for the 
     Reply Line-item
     @param cogId - the cog_id that is replying to the resource request
     @param quantity - the quantity of resource replying with
     @param uom - the unit of measure of the resource replying to
     @param remarks - any comments about the replying resource
     @return SNReplyLineItem - the completed Reply Line-item
     */
  public SNReplyLineItem createReplyLineItem(long cogId, float quantity, UnitOfMeasure uom, String remarks)
  {
    SNReplyLineItem snReplyLineItem = new SNReplyLineItem();
    snReplyLineItem.setCogId(cogId);
    // The reply's own id comes from Utilities.genUniqueID, not from this item's id.
    snReplyLineItem.setId(Utilities.genUniqueID());
    snReplyLineItem.setLineItemNumber(this.getLineItemNumber());
    // A new reply always starts at version 0.
    snReplyLineItem.setLineItemVersionNumber(0);
    snReplyLineItem.setQuantity(quantity);
    snReplyLineItem.setRemarks(remarks);
    snReplyLineItem.setUnitOfMeasure(uom);
    // These two ids are the reply's link back to this request item. snReplyId, the reply person,
    // the header and the type keep their defaults, so the reply stays type 0 (working).
    snReplyLineItem.setSNRequestLineItemId(this.getId());
    snReplyLineItem.setSNRequestLineItemCogId(this.getCogId());
    // The reply is not put into snReplyLineItems; storing it is left to the caller.
    return snReplyLineItem;
  }
  
  public int getType()
    {
    	return reqliType;
    }
    public void setType(int _type)
    {
    	// Codes outside 0..2 are ignored with no error: setType(5) leaves the type as it was.
    	if(_type<0||_type>2) return;
    	reqliType = _type;
    }
    
 

    public String
    toString()
    {

        String itemName="";
        // With no unit of measure set, the unit is left empty. The float quantity prints
        // with a decimal: quantity 5, unit "Each" and item "Cots" give "5.0 Each Cots".
        itemName = getQuantity() + " " + (getUnitOfMeasure() == null ? "" : getUnitOfMeasure().getName()) + " " + getItemName();
        // With DEBUG on, five spaces and the id in parentheses follow, for example "5.0 Each Cots
        // (77)". A null item name prints as "null".
        if(TIEConstants.DEBUG)itemName +="     (" +getId()+")";
        return itemName;
    }

}
