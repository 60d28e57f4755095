package org.drarimex.client.component.common;

import java.util.Vector;

/**
 * The operator roles an application group offers (role names) and the one selected.
 */
public class Role
{
    private String selectedRole;
    private Vector roles;

    public Role(String selectedRole, Vector roles)
    {
        this.selectedRole = selectedRole;
        this.roles = roles;
    }

    public String getSelectedRole() { return selectedRole; }
    public void setSelectedRole(String selectedRole) { this.selectedRole = selectedRole; }

    public Vector getRoles() { return roles; }
    public void setRoles(Vector roles) { this.roles = roles; }
}
