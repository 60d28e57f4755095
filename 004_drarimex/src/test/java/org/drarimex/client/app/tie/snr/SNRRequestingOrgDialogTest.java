package org.drarimex.client.app.tie.snr;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.util.Vector;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.ContactEntry;
import org.drarimex.common.tie.ContactRole;
import org.drarimex.common.tie.ContactType;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.Person;
import org.junit.Assume;
import org.junit.Test;

/** The requestor of a specific needs request: OK keeps the requestor's phone numbers and adds none. */
public class SNRRequestingOrgDialogTest
{
	private static Contact requestor(Vector entries)
	{
		Contact contact = new Contact();
		contact.setPerson(new Person());
		contact.setAddress(new Address());
		contact.setContactRole(new ContactRole(3, "Logistics"));
		contact.setContactEntries(entries);
		return contact;
	}

	private static Vector ok(Contact contact)
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		CMISOperator operator = new CMISOperator();
		operator.setOrg("Demo County");
		SNRRequestingOrgDialog dialog = new SNRRequestingOrgDialog(null, null, operator, new IncidentInfo(), contact, 1000, 0);
		dialog.jBtnOK_actionPerformed(null);
		return dialog.getContact().getContactEntries();
	}

	@Test
	public void okKeepsTheRequestorsEntriesAndAddsNoBlankOne()
	{
		ContactType workPhone = new ContactType();
		workPhone.setId(1);
		workPhone.setScreenLabel("Work Phone");
		ContactEntry phone = new ContactEntry();
		phone.setId(5);
		phone.setContactType(workPhone);
		phone.setValue("555-0100");
		Vector entries = new Vector();
		entries.add(phone);

		Vector kept = ok(requestor(entries));
		assertEquals(1, kept.size());
		assertEquals(1, ((ContactEntry) kept.get(0)).getContactType().getId());
		assertEquals("555-0100", ((ContactEntry) kept.get(0)).getValue());

		assertEquals(0, ok(requestor(new Vector())).size());
	}
}
