package org.drarimex.client.desktop;

/**
 * One entry of the File menu's recently used list: the type of window ("SNR", "Alerts" or "TIE"),
 * its title, and the id, COG id and version of the item it shows.
 */
public class MRUItem
{
	private String type;
	private String title;
	private long id;
	private long cogId;
	private long versionNum;

	public MRUItem(long id, long cogId)
	{
		this.id = id;
		this.cogId = cogId;
	}

	public MRUItem(long id, long cogId, long versionNum)
	{
		this(id, cogId);
		this.versionNum = versionNum;
	}

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }

	public long getCogId() { return cogId; }
	public void setCogId(long cogId) { this.cogId = cogId; }

	public long getVersionNum() { return versionNum; }
	public void setVersionNum(long versionNum) { this.versionNum = versionNum; }
}
