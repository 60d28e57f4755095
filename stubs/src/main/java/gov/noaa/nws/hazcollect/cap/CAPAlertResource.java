package gov.noaa.nws.hazcollect.cap;

import java.io.Serializable;

/**
 * Stand-in for the HazCollect client's CAP resource bean (a file referred to by an info block),
 * which no registry serves.
 */
public class CAPAlertResource implements Serializable
{
	private String resourceDesc;
	private String mimeType;
	private long size;
	private String uri;
	private String derefUri;
	private String digest;

	public String getResourceDesc() { return resourceDesc; }
	public void setResourceDesc(String resourceDesc) { this.resourceDesc = resourceDesc; }
	public String getMimeType() { return mimeType; }
	public void setMimeType(String mimeType) { this.mimeType = mimeType; }
	public long getSize() { return size; }
	public void setSize(long size) { this.size = size; }
	public String getUri() { return uri; }
	public void setUri(String uri) { this.uri = uri; }
	public String getDerefUri() { return derefUri; }
	public void setDerefUri(String derefUri) { this.derefUri = derefUri; }
	public String getDigest() { return digest; }
	public void setDigest(String digest) { this.digest = digest; }
}
