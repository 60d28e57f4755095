/*
 * Management interface for AttachManager that exposes its class-wide post and retrieve counters,
 * failure map and per-user operations map as numbers and strings, with a reset for each.
 */
package org.drarimex.interopserver.services.attachments;

public interface AttachManagerMBean {
	public int getPostSuccessCount();
	public int getRetrieveSuccessCount();
	public void resetPostSuccessCount();
	public void resetRetrieveSuccessCount();
	public void resetPostFailureCount();
	public void resetRetrieveFailureCount();
	public void resetFailureMap();
	public void resetOpsByUserMap();
	public int getPostFailureCount();
	public int getRetrieveFailureCount();
	public String getFailureMapAsString();
	public String getUserList();
	public String getOpsForUser(String userKey);
}
