/*
 * Fills a combo box with the distinct short daylight-time display names of every time zone ID the
 * runtime knows. The names are collected and filtered, then sorted, and then added with adjacent
 * duplicates skipped.
 */
package org.drarimex.client.component.common;

import java.util.Collections;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JComboBox;

public class JTimeZoneComboBox extends JComboBox
{
	public JTimeZoneComboBox()
	{
		TimeZone tz = null, display = null;
		String[] list = TimeZone.getAvailableIDs();
		String lastDisplay = "";
		Vector vect = new Vector();
		
		for( int i=0; i < list.length; i++ )
		{
			// The display name with daylight time set to true is used both for filtering and as
			// the item text.
			tz = TimeZone.getTimeZone( list[i] );
			
			/*
			 * Don't add duplicate display names to the list, or GMT offset
			 * names that are more than 3 characters (e.g. GMT-08:30)
			 */
			if( (lastDisplay.equalsIgnoreCase( tz.getDisplayName(true, TimeZone.SHORT) ) == false) &
				!((tz.getDisplayName( true, TimeZone.SHORT ).startsWith("GMT") & tz.getDisplayName(true, TimeZone.SHORT).length() > 3)) )
			{
				vect.add( new String( tz.getDisplayName(true,TimeZone.SHORT)) );
				lastDisplay = tz.getDisplayName(true, TimeZone.SHORT);
			}
		}

		// The first filter only compares against the last accepted name, so repeats that are not
		// next to each other survive. Sorting makes them adjacent; for example, EST, PST, EST
		// becomes EST, EST, PST.
		Collections.sort( vect );

		removeAllItems();

		if( vect.size() > 0 )
		{
			String lastItem = "";
			
			for( int i=0; i < vect.size(); i++ )
			{
				// A name is added only when it differs from the one just before it, so the sorted
				// list EST, EST, PST adds EST and PST.
				if( lastItem.compareTo( vect.get(i).toString() ) != 0 )
				{
					addItem( vect.get( i ).toString() );
				}
				
				lastItem = vect.get( i ).toString();
			}
		}
	}
}
