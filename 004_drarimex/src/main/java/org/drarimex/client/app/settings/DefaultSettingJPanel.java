/*
 * An abstract SettingJPanel that adds a changesSaved flag with a getter and setter. The flag
 * starts true, so a new panel counts as having no unsaved changes until a subclass clears it.
 */
package org.drarimex.client.app.settings;

// DefaultSettingJPanel
//
public abstract class DefaultSettingJPanel extends SettingJPanel
   {
	    /*
	     * Constructors ------------------------------------------------------------
	     */
	
      public DefaultSettingJPanel()
	   {
          super();
          
	   }
	   
	    /*
	     * Public Methods ----------------------------------------------------------
	     */
	   
	   public boolean getChangesSaved()
	   {
	      return changesSaved;
	   }
	   
	   public void setChangesSaved(boolean changesSaved)
	   {
	      this.changesSaved = changesSaved; 
	   }
	   
	    /*
	     * Members With "Get" and "Set" Methods ------------------------------------
	     */
	    protected boolean changesSaved=true;
	    
   }
