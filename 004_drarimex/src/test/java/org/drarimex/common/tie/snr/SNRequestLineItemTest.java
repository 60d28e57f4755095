package org.drarimex.common.tie.snr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** How a request line item reads in lists and logs. */
public class SNRequestLineItemTest
{
	@Test
	public void itemWithoutUnitOfMeasureStillReads()
	{
		SNRequestLineItem item = new SNRequestLineItem();
		item.setQuantity(5);
		item.setItemName("Cots");
		assertEquals("5.0  Cots", item.toString());
	}
}
