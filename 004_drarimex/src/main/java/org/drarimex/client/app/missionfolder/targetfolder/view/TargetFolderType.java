/*
 * Holds one target folder's state as a serializable abstract bean: database and COG ids, a posted
 * flag, names, a URI, an attachment flag, the login id, an attribute vector, modification details
 * and a version. Nearly every member is a plain accessor. The only logic is the String overload of
 * setLastModifiedTime, which parses text into a Timestamp.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Vector;

import org.drarimex.client.service.registration.CMISOperator;

/**
 * <p>
 * Title: Target Folder model
 * </p>
 * <p>
 * Description:Model for the Target Folder
 * </p>
 * 
 */

public abstract class TargetFolderType implements Serializable
{
  /**
   * Starts at -1 until setId is called, while the other long fields start at 0.
   */
  private long id = -1;
  private long cogId;
  private boolean posted;
  private String alias;
  private String name;
  private String loginId;
  private boolean attachment;
  private String uri;
  private Timestamp lastModifiedTime;
  private String lastModifiedBy;
  private CMISOperator oCmisOperator;
  private long version;

  /**
   * Starts as an empty vector. setAttributes stores the caller's vector itself, so a null or later
   * changes made by the caller show up here.
   */
  private Vector vAttributesVal = new Vector();

  public long getId()
  {
    return id;
  }

  public void setId(long id)
  {
    this.id = id;
  }

  public void setPosted(boolean posted)
  {
    this.posted = posted;
  }

  public boolean isPosted()
  {
    return posted;
  }

  public String getAlias()
  {
    return alias;
  }

  public void setAlias(String alias)
  {
    this.alias = alias;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public long getCogId()
  {
    return cogId;
  }

  public void setCogId(long cogId)
  {
    this.cogId = cogId;
  }

  public void setAttributes(Vector vAttributesVal)
  {
    this.vAttributesVal = vAttributesVal;
  }

  public Vector getAttributes()
  {
    return vAttributesVal;
  }

  public void setLoginId(String loginId)
  {
    this.loginId = loginId;
  }

  public String getLoginId()
  {
    return loginId;
  }

  public boolean hasAttachments()
  {
    return attachment;
  }

  public void setAttachments(boolean bAttachment)
  {
    this.attachment = bAttachment;
  }

  public void setUri(String uri)
  {
    this.uri = uri;
  }

  public String getUri()
  {
    return uri;
  }

  public CMISOperator getCMISOperator()
  {
    return oCmisOperator;
  }

  public void setCMISOperator(CMISOperator oCmisOperator)
  {
    this.oCmisOperator = oCmisOperator;
  }

  /**
   * Parses text with the pattern two-digit month, day and four-digit year, then a 12-hour hour and
   * minute, then an AM/PM marker, all in the default locale and time zone. Because lenient parsing
   * is off, out-of-range fields such as month 13 are rejected. Any failure, including null input,
   * sets the field to null instead of throwing.
   */
  public void setLastModifiedTime(String lastModifiedTime)
  {
    SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
    format.setLenient(false);
    try
    {
      java.util.Date currentDate = new java.util.Date();
      java.util.Date date1 = format.parse(lastModifiedTime);
      this.lastModifiedTime = new Timestamp(date1.getTime());
    } catch (Exception e)
    {
      this.lastModifiedTime = null;
    }
  }


  public void setLastModifiedTime(Timestamp lastModifiedTime)
  {
    this.lastModifiedTime = lastModifiedTime;
  }
  
  public Timestamp getLastModifiedTime()
  {
    return lastModifiedTime;
  }

  public void setLastModifiedBy(String lastModifiedBy)
  {
    this.lastModifiedBy = lastModifiedBy;
  }

  public String getLastModifiedBy()
  {
    return lastModifiedBy;
  }

  public long getVersion()
  {
    return version;
  }

  public void setVersion(long version)
  {
    this.version = version;
  }
}
