package org.drarimex.client.component.common;

import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.drarimex.client.app.admin.ButtonRole;
import org.junit.Test;

/** The role buttons of an application group's row in the operator roles table. */
public class AppGroupElementTest
{
	@Test
	public void selectedRoleIsOfferedWhenTheRoleListIsEmpty()
	{
		AppGroupElement group = new AppGroupElement(1, "Incidents", new Role("Primary Operator", new Vector()), new DataAccess(false, false));
		ButtonRole role = group.getButtonRole("Primary Operator");
		assertTrue(role.isVisible() && role.isEnabled() && role.isSelected());
	}
}
