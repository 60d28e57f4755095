/*
 * Holds the sites and events linked to one target, plus its threat and primary target categories
 * and a record number. hasSite and hasEvent look for an entry by its getId value, and getGUILabel
 * joins the name and record number into a short display label.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public class Target extends TargetFolderType implements Serializable
{
    
    
    /**
     * The getters return these vectors themselves, so changes made through them change the target.
     */
    private Vector mvSites = new Vector();
    private Vector mvEvents = new Vector();
    
    
    private Category threat = null;
    private Category primaryTarget = null;
    private String recordNumberStr = null;
    
    /**
     * Linear scan returning true at the first event with an equal getId; the argument is only
     * dereferenced inside the loop, so a null event on an empty list gives false.
     */
    public boolean hasEvent(EventCharacteristics event)
    {
        Iterator iter = mvEvents.iterator();
        
        while (iter.hasNext())
        {
            EventCharacteristics eventTemp = (EventCharacteristics) iter.next();
            if (eventTemp.getId() == event.getId())
                return true;
        }
        return false;
    }
    
    public boolean hasSite(SiteCharacteristics site)
    {
        Iterator iter = mvSites.iterator();
        
        while (iter.hasNext())
        {
            SiteCharacteristics siteTemp  = (SiteCharacteristics) iter.next();
            if (siteTemp.getId() == site.getId())
                return true;
        }
        return false;
    }
    
    /**
     * No duplicate check is made here; hasSite can be called first to avoid adding the same site
     * twice.
     */
    public void addSite(SiteCharacteristics site)
    {
        mvSites.add(site);        
    }
    
    public void addEvent(EventCharacteristics event)
    {      
       // Inserts at index 0, so getEvents lists the most recently added event first.
       mvEvents.add(0, event);
       
    }
    
    public Vector getSites()
    {
        return mvSites;
    }
    public Vector getEvents()
    {
        return mvEvents;
    }
   
    public void setThreat(Category threat) {
       this.threat = threat;
    }
    
    public Category getThreat() {
       return threat;
    }
    public void setPrimaryTarget(Category primaryTarget) {
       this.primaryTarget = primaryTarget;
    }
    
    public Category getPrimaryTarget() {
       return primaryTarget;
    }  
   
   
   public String getRecordNumber(){
     return recordNumberStr;
   }
    public void setRecordNumber(String recordNumber){
      recordNumberStr=recordNumber;
    }
    
  /**
   * Builds "name (record number)", with each part longer than 15 characters cut to 12 plus "...".
   * A missing record number is shown as error text in the label.
   */
  public String getGUILabel()
  {
    String targetNameStr   = "";
    String eventNameStr   = "";
    String locationNameStr = "";
    if (getName() == null)
    {
      targetNameStr = "ERROR - NAME NOT FOUND!";
    } else {
      targetNameStr = getName().trim();
    }
    
    
    if (getRecordNumber() == null)
    {
      locationNameStr = "ERROR - NUMBER NOT FOUND!";
    } else {
      locationNameStr = getRecordNumber().trim();
    }
    
    
    // Trimming happens before the length check: "Downtown Transit Hub" (20 characters) becomes
    // "Downtown Tra...", and a null name shows as "ERROR - NAME...".
    int maxLength = 15;
    if (targetNameStr.length() > maxLength)
    {
      targetNameStr = targetNameStr.substring(0, maxLength-3) + "...";
    }
    
    if (locationNameStr.length() > maxLength)
    {
      locationNameStr = locationNameStr.substring(0, maxLength-3) + "...";
    }
    
    return targetNameStr + " (" + locationNameStr + ")";
  }
}
