/*
 * Offers state codes in a combo box, either from a built-in sorted list or from a "lookup
 * statecodes" request sent through a proxy. populateList fills the box and sets both the baseline
 * and the current value to the first selection. isModified compares the selection against the
 * baseline and then moves the baseline forward. Because of this, each change is reported only
 * once, and callers should call setInitialValue after populating if the baseline must differ from
 * the first item.
 */
package org.drarimex.client.component.common;

import java.util.Collections;
import java.util.Vector;

import javax.swing.JComboBox;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

public class JStateCodeComboBox extends JComboBox {
	private String previousValue = null;
	private String currentValue = null;
	
	public JStateCodeComboBox( )
	{
		String[] states;
		
		// The empty entry sorts before every code, so it ends up first and is selected by default.
		states = new String[]{ "", "AK", "AL", "AR", "AZ", "CA", "CO", "CT", "DC", "DE", "FL", "GA", "HI", "IA", "ID", "IL", "IN", "KS", "KY", "LA", 
				"MA", "MD", "ME", "MI", "MN", "MO", "MS", "MT", "NC", "ND", "NE", "NH", "NJ", "NM", "NV", "NY", 
				"OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT", "VA", "VT", "WA", "WV", "WI", "WY" };
		
		Vector vect = new Vector();
		
		for( int i=0; i < states.length; i++ )
		{
			vect.addElement( states[i] );
		}
		
		Collections.sort( vect );
		
		populateList( vect );
	}
	
	/**
	 * If the proxy is null, or no reply arrives, the box is left with no items.
	 */
	public JStateCodeComboBox( CMISServicesProxy proxy )
	{
		String content = "lookup statecodes";
		Vector pList = null;
		
		
		if( proxy == null )
		{
			System.out.println( "NULL PROXY PROVIDED -- NO DATA TO RETRIEVE" );
			return;
		}

		TIEOperationRequestMsg msg;
		CorrelatedReplyMsg reply = null;
		String results = null;
		
		msg = new TIEOperationRequestMsg();
		
		msg.setContent( content );
		try {
			// A TransportException is only printed, so the reply stays null and the next check
			// returns.
			reply = proxy.sendMessageAndWait( msg, -1 );
		} catch( TransportException e )
		{
			System.out.println( "Transport Exception: " + e.toString() );
		}
		
		// no reply was received, so there is nothing to show
		if( reply == null )
		{
			return;
		}
		
		// The reply's "StateCodes" property must be a Vector of mutually comparable items for the
		// sort to work.
		pList = (Vector)reply.getObjectProperty( "StateCodes" );
		Collections.sort( pList );
		
		populateList( pList );
	}
	
	public void populateList( Vector pList )
	{
		removeAllItems();
		
		for( int i=0; i < pList.size(); i++ )
		{
			addItem( pList.get( i ).toString() );
		}

		// Adding the first item selects it, so after filling, both values hold the first entry.
		// They are null when the list is empty.
		previousValue = ( getSelectedItem() != null ) ? getSelectedItem().toString() : null;
		currentValue = ( getSelectedItem() != null ) ? getSelectedItem().toString() : null;
	}
	
	/**
	 * Only the baseline changes here; the displayed selection does not.
	 */
	public void setInitialValue( String value )
	{
		previousValue = value;
	}
	
	/**
	 * With a baseline of "CA" and "TX" selected, this returns true and the baseline becomes "TX",
	 * so an immediate second call returns false. A null selection is never reported as a change.
	 */
	public boolean isModified()
	{
		boolean modified = false;

		if( getSelectedItem() != null )
		{
			currentValue = getSelectedItem().toString();
		} else {
			currentValue = null;
		}

		if( (previousValue != null) && (currentValue != null ) ) 
		{
			if( previousValue.compareTo( currentValue ) != 0 )
			{
				previousValue = currentValue;
				modified = true;
			}
		} else if( (previousValue == null) && (currentValue != null) )
		{
			previousValue = currentValue;
			modified = true;
		}
		
		return( modified );
	}
}
