package org.drarimex.client.app.admin;

/**
 * One role cell of the operator roles tree table: the role's name and whether its radio button is
 * visible, enabled and selected.
 */
public class ButtonRole
{
    private String roleName;
    private boolean visible;
    private boolean enabled;
    private boolean selected;

    public ButtonRole(String roleName, boolean visible, boolean enabled, boolean selected)
    {
        this.roleName = roleName;
        this.visible = visible;
        this.enabled = enabled;
        this.selected = selected;
    }

    public String getRoleName()
    {
        return roleName;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public String toString()
    {
        return roleName;
    }
}
