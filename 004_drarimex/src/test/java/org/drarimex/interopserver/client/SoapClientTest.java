/*
 * Tests three client parts: the date formatter of CAPSoapClient must parse back what it prints,
 * the bean editor's Wrapper must tell its listeners of an edited property, and the incident form
 * must work against a fake Tie service. FormOnTie builds that fake as a dynamic proxy and holds
 * its lookup answers in a static field, which answerLookupsWith sets, together with clearing the
 * inherited static lookup caches, before each form is built.
 */
package org.drarimex.interopserver.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.drarimex.interopserver.beans.IncidentSite;
import org.drarimex.interopserver.beans.SimpleCOG;
import org.drarimex.interopserver.beans.TieIncident;
import org.drarimex.interopserver.client.beans.CredentialsManager;
import org.drarimex.interopserver.client.beans.UserPassword;
import org.drarimex.interopserver.client.beans.beanEditor.Wrapper;
import org.drarimex.interopserver.services.tie.Tie;
import org.junit.Test;

public class SoapClientTest {

	@Test
	public void capClientSinceTextParsesBackToTheAfternoonTimeItShows() throws Exception {
		Calendar afternoon = Calendar.getInstance();
		// Hour 14 matters: a pattern with a 12-hour clock and no AM/PM marker would read the text
		// back as 2:30 in the morning, and the comparison would fail.
		afternoon.set(2026, Calendar.MARCH, 15, 14, 30, 0);
		// Milliseconds are zeroed so the round trip does not depend on whether the pattern prints
		// them.
		afternoon.set(Calendar.MILLISECOND, 0);
		SimpleDateFormat formatter = new CAPSoapClient().getFormatter();
		assertEquals(afternoon.getTime(), formatter.parse(formatter.format(afternoon.getTime())));
	}

	@Test
	public void beanWrapperTellsListenersOfAnEditedProperty() throws Exception {
		Wrapper wrapper = new Wrapper(new IncidentSite());
		List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		wrapper.addPropertyChangeListener(events::add);
		PropertyDescriptor name = new PropertyDescriptor("name", IncidentSite.class);
		wrapper.addChangedProperty(name);
		assertEquals(1, events.size());
		// The event carries the descriptor itself as its new value, not the value of the property.
		assertSame(name, events.get(0).getNewValue());
	}

	/** The incident form on a Tie binding that lists three COGs, answers each lookup with lookupNames and knows incidents 1 (posted to COG 1) and 2 (to COG 2). */
	static class FormOnTie extends IncidentEntryClient {
		/**
		 * The proxy reads this at each getValid call, so it must be set before a form asks for its
		 * lookups.
		 */
		static String[] lookupNames;

		/** Forgets the lookups an earlier form fetched, so this form asks the binding again. */
		static void answerLookupsWith(String[] names) {
			lookupNames = names;
			incidentCategory = incidentConfidence = incidentNotificationLevel = incidentPhase = null;
			incidentSeverity = incidentStatus = incidentType = null;
		}

		public Tie getTieBinding() {
			// The proxy answers by method name alone. getCogs lists COGs 1 to 3, and
			// getCOGsPostedTo reads its first argument as an incident id and returns the COG with
			// that number (incident "2" gives COG 2). Any getValid method returns lookupNames, and
			// every other method returns null.
			return (Tie) Proxy.newProxyInstance(Tie.class.getClassLoader(), new Class[] {Tie.class}, (proxy, m, args) -> {
				if (m.getName().equals("getCogs"))
					return new SimpleCOG[] {cog(1), cog(2), cog(3)};
				if (m.getName().equals("getCOGsPostedTo"))
					return new SimpleCOG[] {cog(Long.parseLong((String) args[0]))};
				return m.getName().startsWith("getValid") ? lookupNames : null;
			});
		}

		static SimpleCOG cog(long id) {
			SimpleCOG cog = new SimpleCOG();
			cog.setId(id);
			cog.setName("COG " + id);
			return cog;
		}

		static TieIncident incident(String id) {
			TieIncident incident = new TieIncident();
			incident.setVendorUniqueId(id);
			return incident;
		}

		static List<Long> ids(javax.swing.JList list) {
			List<Long> ids = new ArrayList<Long>();
			for (int i = 0; i < list.getModel().getSize(); i++)
				ids.add(((SimpleCOG) list.getModel().getElementAt(i)).getId());
			return ids;
		}
	}

	@Test
	public void incidentFormIsBuiltWhenTheLookupsFail() throws Exception {
		CredentialsManager.getDefaultInstance().setUserPass(new UserPassword("admin", "admin", "Demo County", 1000));
		FormOnTie.answerLookupsWith(null);
		// Even with null lookups, the form must still be built, and its type box must be empty.
		assertEquals(0, new FormOnTie().getIncidentTypeBox().getItemCount());
	}

	@Test
	public void cogsChosenForAnEarlierIncidentAreAvailableForTheNextOne() throws Exception {
		CredentialsManager.getDefaultInstance().setUserPass(new UserPassword("admin", "admin", "Demo County", 1000));
		FormOnTie.answerLookupsWith(new String[] {"Fire"});
		FormOnTie form = new FormOnTie();
		form.setIncidentInfo(FormOnTie.incident("1"));
		// Incident 1 was posted to COG 1, so only 2 and 3 stay in the source list.
		assertEquals(java.util.Arrays.asList(2L, 3L), FormOnTie.ids(form.getCogSourceListBox()));
		form.setIncidentInfo(FormOnTie.incident("2"));
		assertEquals(java.util.Arrays.asList(2L), FormOnTie.ids(form.getCogSinkListBox()));
		// Loading incident 2 moves COG 2 to the sink and puts COG 1 back in the source list, after
		// 3.
		assertEquals(java.util.Arrays.asList(3L, 1L), FormOnTie.ids(form.getCogSourceListBox()));
	}
}
