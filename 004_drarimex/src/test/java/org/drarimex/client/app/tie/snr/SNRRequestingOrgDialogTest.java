/*
 * Opens the requestor dialog for a contact, runs its OK handler and checks what the contact and
 * organization hold afterwards. requestor builds a contact with an empty person and address and
 * the given entries. ok runs the dialog on that contact and returns its entries after OK. field
 * searches the content pane for a text field by its text. The tests skip themselves when no
 * display is available.
 */
package org.drarimex.client.app.tie.snr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.Vector;

import javax.swing.JTextField;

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

/** The requestor of a specific needs request: the organization and phone numbers OK saves. */
public class SNRRequestingOrgDialogTest
{
	/**
	 * Role 3, Logistics, and the entries vector is passed in as given.
	 */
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
		// The headless check is placed here too, so every call of ok skips its test on a headless
		// run.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		CMISOperator operator = new CMISOperator();
		operator.setOrg("Demo County");
		// The operator's organization is Demo County, and the values 1000 and 0 are passed as
		// given.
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

		// One work-phone entry with type id 1 and value 555-0100 goes in and comes back unchanged,
		// with no blank entry added.
		Vector kept = ok(requestor(entries));
		assertEquals(1, kept.size());
		assertEquals(1, ((ContactEntry) kept.get(0)).getContactType().getId());
		assertEquals("555-0100", ((ContactEntry) kept.get(0)).getValue());

		// A requestor with no entries still has none after OK.
		assertEquals(0, ok(requestor(new Vector())).size());
	}

	@Test
	public void organizationIsShownAndTheEditedNameIsSavedOnOK()
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		CMISOperator operator = new CMISOperator();
		operator.setOrg("Demo County");
		SNRRequestingOrgDialog dialog = new SNRRequestingOrgDialog(null, null, operator, new IncidentInfo(), requestor(new Vector()), 1000, 0);
		// The field is found by its text, which shows the dialog filled it with the operator's
		// organization.
		JTextField org = field(dialog.getContentPane(), "Demo County");
		assertNotNull("the organization field is on the form", org);

		org.setText("Demo City");
		dialog.jBtnOK_actionPerformed(null);
		// The edited text, not the operator's organization, becomes the saved organization name.
		assertEquals("Demo City", dialog.getOrganization().getName());
	}

	/**
	 * Depth-first search for the first text field whose text equals the given text. Returns null
	 * when there is none.
	 */
	private static JTextField field(Container parent, String text)
	{
		for (Component c : parent.getComponents()) {
			if (c instanceof JTextField && text.equals(((JTextField) c).getText()))
				return (JTextField) c;
			if (c instanceof Container) {
				JTextField found = field((Container) c, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
