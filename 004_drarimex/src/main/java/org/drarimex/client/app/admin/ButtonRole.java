package org.drarimex.client.app.admin;

/**
 * One role button of an application group's row in the operator roles table: the role name,
 * whether the role is offered (visible), may be chosen (enabled) and is the one chosen (selected).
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

	public String getRoleName() { return roleName; }

	public boolean isVisible() { return visible; }

	public boolean isEnabled() { return enabled; }

	public boolean isSelected() { return selected; }

	public void setSelected(boolean selected) { this.selected = selected; }
}
