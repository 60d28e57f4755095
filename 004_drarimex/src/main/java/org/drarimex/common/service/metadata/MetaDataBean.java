package org.drarimex.common.service.metadata;

import java.io.Serializable;

/**
 * Bean for MetaData
 * 
 */
public class MetaDataBean implements Serializable {
	  /**
	   * Fields are package-private, so code in this package can skip the setters.
	   */
	  long   mRecordId;
	  long   mCogId;
	  long   mParentAppId;
	  long   mParentCogSourceId;
	  long   mAppMetaDataTypeId;
	  long   mVersionNum;
	  String mValue;
	  String mName;
	  
	  /**
	   * Leaves every id at 0 and value and name null until the setters run.
	   */
	  public MetaDataBean() { }
	  
	  /**
	   * Six long ids come first in a row, so swapped arguments still compile; keep calls in this
	   * exact order.
	   */
	  public MetaDataBean(long recordId, long cogId, long parentAppId, long parentCogSourceId,
		  long appMetaDataTypeId, long versionNum, String value, String name) {
		
		  // Goes through the setters, so a subclass that overrides one also sees values passed
		  // here.
		  setRecordId(recordId);
		  setCogId(cogId);
		  setParentAppId(parentAppId);
		  setParentCogSourceId(parentCogSourceId);
		  setAppMetaDataTypeId(appMetaDataTypeId);
		  setVersionNum(versionNum);
		  setValue(value);
		  setName(name);
	  }

	/**
	 * @return Returns the recordId.
	 */
	public long getRecordId() {
		return mRecordId;
	}
	/**
	 * @param recordId The recordId to set.
	 */
	public void setRecordId(long recordId) {
		this.mRecordId = recordId;
	}
	/**
	 * @return Returns the cogId.
	 */
	public long getCogId() {
		return mCogId;
	}
	/**
	 * @param cogId The cogId to set.
	 */
	public void setCogId(long cogId) {
		this.mCogId = cogId;
	}
	/**
	 * @return Returns the parentAppId.
	 */
	public long getParentAppId() {
		return mParentAppId;
	}
	/**
	 * @param parentAppId The parentAppId to set.
	 */
	public void setParentAppId(long parentAppId) {
		this.mParentAppId = parentAppId;
	}
	/**
	 * @return Returns the parentCogSourceId.
	 */
	public long getParentCogSourceId() {
		return mParentCogSourceId;
	}
	/**
	 * @param parentCogSourceId The parentCogSourceId to set.
	 */
	public void setParentCogSourceId(long parentCogSourceId) {
		this.mParentCogSourceId = parentCogSourceId;
	}
	/**
	 * @return Returns the appMetaDataTypeId.
	 */
	public long getAppMetaDataTypeId() {
		return mAppMetaDataTypeId;
	}
	/**
	 * @param appMetaDataTypeId The appMetaDataTypeId to set.
	 */
	public void setAppMetaDataTypeId(long appMetaDataTypeId) {
		this.mAppMetaDataTypeId = appMetaDataTypeId;
	}
	/**
	 * @return Returns the versionNum.
	 */
	public long getVersionNum() {
		return mVersionNum;
	}
	/**
	 * @param versionNum The versionNum to set.
	 */
	public void setVersionNum(long versionNum) {
		this.mVersionNum = versionNum;
	}
	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return mValue;
	}
	/**
	 * @param value The value to set.
	 */
	public void setValue(String value) {
		this.mValue = value;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return mName;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.mName = name;
	}
}
