package org.drarimex.interopserver.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.drarimex.interopserver.beans.IncidentSite;
import org.drarimex.interopserver.client.beans.beanEditor.Wrapper;
import org.junit.Test;

public class SoapClientTest {

	@Test
	public void capClientSinceTextParsesBackToTheAfternoonTimeItShows() throws Exception {
		Calendar afternoon = Calendar.getInstance();
		afternoon.set(2026, Calendar.MARCH, 15, 14, 30, 0);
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
		assertSame(name, events.get(0).getNewValue());
	}
}
