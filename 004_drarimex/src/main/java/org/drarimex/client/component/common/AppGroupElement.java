/*
 * Holds an application group's type code, name, child groups, Role and DataAccess, and turns a
 * role descriptor into a ButtonRole by testing it against the Role's selected role and its role
 * list. getButtonRole reads roles on each call, so roles must be non-null by then.
 */
package org.drarimex.client.component.common;

import org.drarimex.client.app.admin.ButtonRole;

public class AppGroupElement {

    private int appGroupType; 
    private String appGroupName;
    private AppGroupElement[] children; 
	private Role roles;
	private DataAccess dataAccess; 

    public AppGroupElement(int appGroupType, String appGroupName, 
								Role roles, 
								DataAccess dataAccess) {
        this.appGroupType = appGroupType;
        this.appGroupName = appGroupName;
        this.roles = roles;
		this.dataAccess = dataAccess;
    }

    public void setChildren(AppGroupElement [] children) {
        // Copies the references into a new array, so later changes to the caller's array do not
        // reach this element; a null argument throws NullPointerException.
        this.children = new AppGroupElement[children.length];
        for (int i = 0; i < children.length; i++)
            this.children[i] = children[i];
    }

	public int getAppGroupType() {
		return appGroupType;
	}

	public String getAppGroupName() {
		return appGroupName;
	}

	public Role getRoles() {
		return roles;
	}

	public DataAccess getDataAccess() {
		return dataAccess;
	}

	public void setAppGroupType(int appGroupType) {
		this.appGroupType = appGroupType;
	}

	public void setAppGroupName(String appGroupName) {
		this.appGroupName = appGroupName;
	}

	public void setDataAccess(DataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	public void setRoles(Role roles) {
		this.roles = roles;
	}

	/**
	 * Matching is by substring, so a descriptor also matches any role text that contains it. The
	 * flags only ever turn on, so the ButtonRole built reflects every role checked.
	 */
	public ButtonRole getButtonRole(String descriptor) {
	 	boolean isAvailable = false;	
	 	boolean isInGroup = false;	
	 	boolean isInSelectedGroup = false;	
	 	ButtonRole result = null;
	
		// first check to see if in default selected group .
		if (roles.getSelectedRole().indexOf(descriptor) > -1) {
			isAvailable = true;
			isInSelectedGroup = true;
			isInGroup = true;
		}
	
		for (int i = 0; i < roles.getRoles().size(); i++)
		{                   
			// Each list entry is cast to String. Example: entry "ADMIN_EDIT" with descriptor
			// "EDIT" matches, since indexOf returns 6.
			if (((String)roles.getRoles().get(i)).indexOf(descriptor) > -1) {
				isAvailable = true;
				isInGroup = true;
			}                                   
		}    
		result = new ButtonRole(descriptor, isAvailable, isInGroup, isInSelectedGroup);
		return result;
	}
}
