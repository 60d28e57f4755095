/*
 * Keeps a DatabaseQueryPanel reference, but its itemStateChanged is empty, so item events have no
 * effect.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ItemEvent;

class DatabaseQueryPanel_ItemListener
	implements java.awt.event.ItemListener
	{
	DatabaseQueryPanel adaptee;

	DatabaseQueryPanel_ItemListener(DatabaseQueryPanel adaptee)
		{
		this.adaptee = adaptee;
		}

		public void itemStateChanged(ItemEvent e){
			
		}

	}
