/*
 * Holds the desktop client's user preferences in memory as plain fields, each with a getter and
 * setter: startup options, time zone ID, toolbar text, look and feel class name, table color,
 * sound and proxy connection details. Setters store values exactly as passed, with no validation,
 * parsing or null checks. Nothing here reads or writes the values anywhere, so saving and applying
 * them is left to callers. Field initializers set the defaults: features off, strings empty except
 * the table color, toolbar text shown, and the look and feel set to the platform's system look and
 * feel when the object is created.
 */
package org.drarimex.client.desktop;

import javax.swing.UIManager;

public class Settings {
  /** Whether IM should be started on startup. */
  private boolean startIM = false;

  /** Whether quick start is enabled. */
  private boolean quickStart = false;

  /** The ID of the time zone to use. */
  private String timeZoneID = "";

  /** Display text next to toolbar icons */
  private boolean mbDisplayToolbarText = true;

  /** The name of the look and feel class */
  private String lookAndFeelClassName = UIManager.getSystemLookAndFeelClassName();
  
  /**
   * Stored as text and returned unchanged; nothing in this class parses or checks the "-1"
   * default.
   */
  private String mbTableColor = "-1";
  
  /** Whether sounds are enabled */
  private boolean mbSound = false; 
  
  private boolean mbEnableProxy = false;
  /**
   * The port is kept as a string, so a caller must parse it and handle non-numeric text.
   */
  private String mbProxyPort = ""; 
  private String mbProxyHost = ""; 
  private boolean mbUsePassword = false;
  private String mbProxyUserName = ""; 
  private String mbProxyPassword = "";   
  
  public boolean getStartIM() {
	  return startIM;
  }
  
  public void setStartIM(boolean bStartIM) {
	  startIM = bStartIM;
  }
  
  public boolean getQuickStart() {
	   return quickStart;
  }  
  
  public void setQuickStart(boolean bQuickStart) {
	  quickStart = bQuickStart;
  }
  public String getTimeZoneID() {
      return timeZoneID;
  }   
  
  public void setTimeZoneID(String strTimeZoneID) {
	  timeZoneID = strTimeZoneID;
  }
  
  public boolean getDisplayToolbarText()
  {
	  return mbDisplayToolbarText;
  }
 
  public void setDisplayToolbarText( boolean mbNewDisplayToolbarText)
  {
	  mbDisplayToolbarText = mbNewDisplayToolbarText;
  }
  
  public String getLookAndFeelClassName()
  {
	  return lookAndFeelClassName;
  }
  
  /**
   * Stores the fully qualified name from getName; a null argument throws NullPointerException.
   */
  public void setLookAndFeelClassName( Class clzLookAndFeelClass)
  {
	  lookAndFeelClassName = clzLookAndFeelClass.getName(); 
  }
  
  public void setLookAndFeelClassName( String strLookAndFeelClassName)
  {
	  lookAndFeelClassName = strLookAndFeelClassName; 
  } 
  
  public String getTableColor() {
	  return mbTableColor;
  }
  
  public void setTableColor(String mbNewColor) {
	  mbTableColor = mbNewColor;
  }
  
  public boolean getSoundEnabled() { 
	  return mbSound;
  }
  
  public void setSoundEnabled(boolean mbNewSound) {
	  mbSound = mbNewSound;
  }
  
  public boolean getProxyEnabled() {
	  return mbEnableProxy;
  }
  
  public void setProxyEnabled(boolean mbNewEnableProxy) {
	  mbEnableProxy = mbNewEnableProxy;
  }
  public String getProxyPort() {
	  return mbProxyPort;
  }
  
  public void setProxyPort(String mbNewProxyPort) {
	  mbProxyPort = mbNewProxyPort;
  }
  public String getProxyHost() {
	  return mbProxyHost;
  }
  
  public void setProxyHost(String mbNewProxyHost) {
	  mbProxyHost = mbNewProxyHost;
  }
  public boolean getUsePassword() {
	  return mbUsePassword;
  }
  
  public void setUsePassword(boolean mbNewUsePassword) {
	  mbUsePassword = mbNewUsePassword;
  }
  public String getProxyUserName() {
	  return mbProxyUserName;
  }
  
  public void setProxyUserName(String mbNewProxyUserName) {
	  mbProxyUserName = mbNewProxyUserName;
  }
  
  public String getProxyPassword() {
	  return mbProxyPassword;
  }
  
  public void setProxyPassword(String mbNewProxyPassword) {
	  mbProxyPassword = mbNewProxyPassword;
  }
  
  
  
  

}
