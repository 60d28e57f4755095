/*
 * Plain mutable holder for one resource entry's description, MIME type, size, URI, dereferenced
 * URI and digest. Its setters store values as given, without checks.
 */
package org.drarimex.interopserver.services.cap;

/**
 * The resource block of a CAPAlertInfo.
 */
public class CAPAlertResource implements java.io.Serializable {

	/**
	 * Every text field starts null and stays null until its setter is called, so readers must
	 * allow for a missing value.
	 */
	private String resourceDesc = null;
	private String mimeType = null;
	/**
	 * Size starts at 0, so an unset size reads the same as an explicit zero.
	 */
	private long size = 0;
	private String uri = null;
	private String derefUri = null;
	private String digest = null;

	public String getResourceDesc() {
		return resourceDesc;
	}

	public void setResourceDesc(String resourceDesc) {
		this.resourceDesc = resourceDesc;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getDerefUri() {
		return derefUri;
	}

	public void setDerefUri(String derefUri) {
		this.derefUri = derefUri;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}
}
