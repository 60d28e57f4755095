/*
 * Holds one agent testing record: sample and test confirmation flags, the sample and test dates,
 * equipment, comments and the linked Contact. Each date is kept twice, as a java.sql.Date and as a
 * Timestamp, and every date setter writes both halves of its pair together. Timestamp setters
 * derive the Date from the timestamp's milliseconds, while String setters parse strictly and clear
 * both halves when parsing fails. agentTestClone rebuilds a copy through the public setters and
 * copies a date only when its confirmation flag is set.
 */
package org.drarimex.common.tie;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class IncidentAgentTesting implements Serializable
{
	private long contactId;
	private boolean  sampleConfirmation;
	private Date 	 dateSampleTaken;
	/**
	 * Always assigned together with dateSampleTaken, so the two hold the same instant or are both
	 * null after a failed parse.
	 */
	private Timestamp tsDateSampleTaken;
	private boolean  testConfirmation;
	private Date 	 dateTested;
	private String	 testEquipment;
	private String   agentMonitoringComments;
	private Contact  contact;
	private long 	 id=0;
	private String   otherInformation;
	
	/**
	 * Pairs with dateTested in the same way that tsDateSampleTaken pairs with dateSampleTaken.
	 */
	private Timestamp tsDateSampleTested;
	
	public IncidentAgentTesting()
	{
	}
	
	public long getId()
	{
		return id;
	}
	
	public void setId(long id)
	{
		this.id=id;
	}
	
	public boolean getSampleConfirmation()
	{
		return sampleConfirmation;
	}
	
	/**
	 * Only the value 1 maps to true; any other int, such as 0 or 2, gives false.
	 */
	public void setSampleConfirmation(int s)
	{
		if (s==1)
			sampleConfirmation = true;
		else
			sampleConfirmation = false;
	}
	
	public boolean getTestConfirmation()
	{
		return testConfirmation;
	}
	
	/**
	 * Uses the same mapping as setSampleConfirmation: 1 gives true and anything else gives false.
	 */
	public void setTestConfirmation(int t)
	{
		if (t==1)
			testConfirmation = true;
		else
			testConfirmation = false;
	}
	
	public String getTestEquipment()
	{
		return testEquipment;
	}
	
	public void setTestEquipment(String s)
	{
		testEquipment = s;
	}
	
	public String getAgentMonitoringComments()
	{
		return agentMonitoringComments;
	}
	
	public void setAgentMonitoringComments(String s)
	{
		agentMonitoringComments = s;
	}
	
	public String getOtherInformation()
	{
		return otherInformation;
	}
	
	public void setOtherInformation(String s)
	{
		otherInformation = s;
	}
	
	public Contact getContact()
	{
		return contact;
	}
	
	public void setContact(Contact c)
	{
		contact = c;
	}
	
	public long getContactId()
	{
		return contactId;
	}
	
	public void setContactId(long l)
	{
		contactId = l;
	}
	
	public Timestamp getDateSampleTakenAsTimestamp()
	{
		return tsDateSampleTaken;
	}
	
	public Timestamp getDateTestedAsTimestamp()
	{
		return tsDateSampleTested;
	}
	
	/**
	 * t must be non-null, because the Date is built from t.getTime().
	 */
	public void setDateTested(Timestamp t)
	{
		tsDateSampleTested=t;
		dateTested = new Date(t.getTime());
	}
	
	/**
	 * t must be non-null; the Date copy is built from the same millisecond value.
	 */
	public void setDateSampleTaken(Timestamp t)
	{
		tsDateSampleTaken = t;
		dateSampleTaken = new Date(t.getTime());
	}
	
	public Date getDateSampleTaken()
	{
		return dateSampleTaken;
	}
	
	/**
	 * Strict parse of "MM/dd/yyyy hh:mm a", e.g. "03/15/2004 02:30 PM". hh is a 12-hour field, so
	 * the AM/PM marker decides the hour. Out-of-range fields such as month 13 are rejected. On
	 * failure both dateSampleTaken and its timestamp are cleared.
	 */
	public void setDateSampleTaken(String s)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
		sdf.setLenient(false);
		try {
			java.util.Date d = new java.util.Date();
			d = sdf.parse(s);
			dateSampleTaken = new Date(d.getTime());
			tsDateSampleTaken = new Timestamp(d.getTime());
		} catch (ParseException pe) {
			dateSampleTaken = null;
			tsDateSampleTaken = null;
		}
	}
	
	public Date getDateTested()
	{
		return dateTested;
	}
	
	/**
	 * Same format and rules as setDateSampleTaken(String). A parse failure clears dateTested and
	 * its timestamp.
	 */
	public void setDateTested(String s)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
		sdf.setLenient(false);
		try {
			java.util.Date d = new java.util.Date();
			d = sdf.parse(s);
			dateTested = new Date(d.getTime());
			tsDateSampleTested = new Timestamp(d.getTime());
		} catch (ParseException pe) {
			dateTested = null;
			tsDateSampleTested = null;
		}		
	}
	
	public String toString()
	{
		// The dates print through java.sql.Date.toString, which shows yyyy-mm-dd without the time,
		// or the text null when unset.
		String s = "****  Testing Information ****\n";
		s+="ID = "+getId()+"\n";
		
		s+="Sample confirmation:  "+getSampleConfirmation()+"\n";
		s+="Sample Date: "+getDateSampleTaken()+"\n";
		
		s+="Test confirmation:  "+getTestConfirmation()+"\n";
		s+="Test Date: " + getDateTested() + "\n";
		
		s+="Monitoring comments:  "+agentMonitoringComments+"\n";
		
		s+="Test Equipment used: "+testEquipment+"\n";
		
		s+="Other Information: "+otherInformation+"\n";
		
		// Requires a contact with a non-null address; otherwise the call chain throws
		// NullPointerException.
		s+="Address: "+getContact().getAddress().toString()+"\n";
		
		return s;
	}
	
	/**
	 * The copy starts from a new instance, so its id and contactId stay 0, and the contact is
	 * copied only when present. A set confirmation flag requires the matching timestamp to be
	 * non-null, because its clone() is called directly.
	 */
	public IncidentAgentTesting agentTestClone()
	{
		IncidentAgentTesting clone = new IncidentAgentTesting();
		int sampleTemp;
		int testTemp;
		
		clone.setAgentMonitoringComments(getAgentMonitoringComments());
		if(getContact() != null)
			clone.setContact(getContact().contactClone());
		
		if(getSampleConfirmation())
		{
			sampleTemp = 1;
			clone.setDateSampleTaken((Timestamp)getDateSampleTakenAsTimestamp().clone());
		}
		else
		{
			sampleTemp = 0;
		}
		if(getTestConfirmation())
		{
			testTemp = 1;
			clone.setDateTested((Timestamp)getDateTestedAsTimestamp().clone());
		}
		else
		{
			testTemp = 0;
		}
		clone.setOtherInformation(getOtherInformation());
		// The flags go back in as 1 or 0 because these setters take an int and not a boolean.
		clone.setSampleConfirmation(sampleTemp);
		clone.setTestConfirmation(testTemp);
		clone.setTestEquipment(getTestEquipment());
		
		return clone;
	}
}
