/*
 * Serializable holder that pairs an error message with the Exception that caused it, alongside
 * package-private string constants describing insert, update and delete operations. It implements
 * Serializable but does not extend Throwable, so instances cannot be thrown and are handed around
 * as ordinary values. Fields are filled either together through the two-argument constructor or
 * one at a time through the setters. No field is checked for null, and each getter returns
 * whatever reference was stored last, or null if none was.
 */
package org.drarimex.common.service.tie;

import java.io.Serializable;

public class TIEException implements Serializable {

	/**
	 * The fields and constants have no access modifier, so they are visible only within
	 * org.drarimex.common.service.tie.
	 */
	String errorMessage;
	/**
	 * Serializing this object also serializes the stored cause, since Exception is itself
	 * Serializable through Throwable; a cause whose own fields are not serializable would make
	 * serialization of the whole holder fail.
	 */
	Exception exception;

	//String of message to be used to build and output
	//exception and errorMessages

	final static String INSERT_ADDRESS_MESSAGE = "insert Address";
	/**
	 * Insert texts all begin with the lowercase word insert followed by the subject; they are
	 * compile-time constants, so any class in this package that reads them gets the value inlined
	 * and must be recompiled if a text changes.
	 */
	final static String INSERT_AGENT_INFO_MESSAGE = "insert Agent Info";
	final static String INSERT_AGENT_OBSERVATION_MESSAGE = "insert Agent Observation";
	final static String INSERT_AGENT_TESTING_MESSAGE = "insert Agent Testing";
	final static String INSERT_A_PROPERTY_DAMAGE_SITE_MESSAGE = "insert A Property Damage Site";
	final static String INSERT_A_PROPERTY_DAMAGE_STRUCTURE_MESSAGE = 
		"insert A Property Damage Structure";
	final static String INSERT_CONTACT_MESSAGE = "insert Contact";
	final static String INSERT_CONTACT_ADDRESS_MESSAGE = "insert Contact Address";
	final static String INSERT_DESIGNATED_SHELTER_INFO_MESSAGE = "insert Designated Shelter Info";
	final static String INSERT_DESIGNATED_SHELTER_PROPERTIES_MESSAGE = "insert Designated Shelter Properties";
	final static String INSERT_EVACUATION_INFO_MESSAGE = "insert Evacuation Info";
	final static String INSERT_FACILITY_CONTACTS_MESSAGE = "insert Facility Contacts";
	final static String INSERT_INCIDENT_MESSAGE = "insert Incident";
	final static String INSERT_INCIDENT_AGENT_MESSAGE = "insert Incident Agent";
  /**
   * The text omits Incident, so it reads insert Casualties rather than insert Incident Casualties;
   * the infrastructure insert below and the matching update constants are shortened the same way.
   */
  final static String INSERT_INCIDENT_CASUALTIES_MESSAGE = "insert Casualties";
	final static String INSERT_INCIDENT_INFRASTRUCTURE_MESSAGE = "insert Infrastructure";
	final static String INSERT_INCIDENT_SITES_MESSAGE = "insert Incident Sites";
	final static String INSERT_MEDICAL_INFO_MESSAGE = "insert Medical Info";
	final static String INSERT_MEDICAL_FACILITY_PROPERTIES_MESSAGE = 
		"insert Medical Facility Properties";
	final static String INSERT_NEW_WEATHER_FACILITY_MESSAGE = "insert New Weather Facility";
	final static String INSERT_NEW_WEATHER_FACILITY_ADDRESS_MESSAGE = 
		"insert New Weather Facility Address";
	final static String INSERT_NEW_WEATHER_FACILITY_ADDRESS_INFO_MESSAGE =
		"insert New Weather Facility Address Info";
	final static String INSERT_WEATHER_OBSERVATION_PROPERTIES_MESSAGE
		= "insert Weather Observation Properties";
	final static String INSERT_PERSON_MESSAGE = "insert Person";
	final static String INSERT_SHELTER_IN_PLACE_MESSAGE = "insert Shelter In Place";

	/**
	 * Update texts follow the same pattern with the leading word update; names and texts differ in
	 * places, for example UPDATE_INCIDENT_AGENT_INFO_BASIC_MESSAGE holds update Agent Basic
	 * Information.
	 */
	final static String UPDATE_ADDRESS_MESSAGE = "update Address";
	final static String UPDATE_AGENT_INFO_MESSAGE = "update Agent Info";
	final static String UPDATE_AGENT_OBSERVATION_MESSAGE = "update Agent Observation";
	final static String UPDATE_AGENT_TESTING_MESSAGE = "update Agent Testing";
	final static String UPDATE_CONTACT_MESSAGE = "update Contact";
  final static String UPDATE_INCIDENT_CASUALTIES_MESSAGE = "update Casualties";
	final static String UPDATE_DESIGNATED_SHELTER_INFO_MESSAGE = "update Designated Shelter Info";
	final static String UPDATE_DESIGNATED_SHELTER_PROPERTIES_MESSAGE = 
		"update Designated Shelter Properties";
	final static String UPDATE_EVACUATION_INFO_MESSAGE = "update Evacuation Info";
	final static String UPDATE_FACILITY_QUERY_MESSAGE = "update Facility Query";
	final static String UPDATE_INCIDENT_MESSAGE = "update Incident";
	final static String UPDATE_INCIDENT_AGENT_MESSAGE = "update Incident Agent";
	final static String UPDATE_INCIDENT_INFRASTRUCTURE_MESSAGE = "update Infrastructure";
	final static String UPDATE_MEDICAL_INFO_MESSAGE = "update Medical Info";
	final static String UPDATE_PERSON_MESSAGE = "update Person";
	final static String UPDATE_INCIDENT_ADDTIONAL_INFO_MESSAGE = 
		"update Incident Addtional Information";
	final static String UPDATE_INCIDENT_AGENT_FIELDS_MESSAGE = "update Incident Agent Fields";
	final static String UPDATE_INCIDENT_AGENT_INFO_BASIC_MESSAGE = 
		"update Agent Basic Information";
	final static String UPDATE_INCIDENT_BASIC_INFO_MESSAGE = "update Incident Basic Information";
	final static String UPDATE_INCIDENT_JOURNAL_ENTRIES_MESSAGE = 
		"update Incident Journal Entries";
	final static String UPDATE_MEDICAL_FACILITY_PROPERTIES_MESSAGE = 
		"update Medical Facility Properties";
	final static String UPDATE_PROPERTY_DAMAGE_HELPER_MESSAGE = 
		"update Property Damage Helper";
	final static String UPDATE_PROPERTY_DAMAGE_INFO_MESSAGE = 
		"update Property Damage Information";
	final static String UPDATE_WEATHER_FACILITY_ADDRESS_MESSAGE = 
		"update Weather Facility Address";
	final static String UPDATE_WEATHER_OBSERVATION_PROPERTIES_MESSAGE
		= "update Weather Observation Properties";
	final static String UPDATE_WEATHER_OBSERVATIONS_MESSAGE = "update Weather Observations";
	final static String UPDATE_SITE_CONTACTS_MESSAGE = "update Site Contacts";
	final static String UPDATE_SHELTER_IN_PLACE_INFO_MESSAGE = 
		"update Shelter In Place Information";

	/**
	 * Delete texts use the leading word delete and spell out Information in full where the insert
	 * and update groups shorten it to Info, for example delete Agent Information versus update
	 * Agent Info.
	 */
	final static String DELETE_AGENT_INFO_MESSAGE  = "delete Agent Information";
	final static String DELETE_DESIGNATED_SHELTER_INFO_MESSAGE = 
		"delete Designated Shelter Information";
	final static String DELETE_DESIGNATED_SHELTER_PROPERTIES_MESSAGE 
		= "delete Designated Shelter Properties";
	final static String DELETE_EVACUATION_INFO_MESSAGE = "delete Evacuation Information";
	final static String DELETE_FACILITY_CONTACTS_MESSAGE = "delete Facility Contacts";
	final static String DELETE_INCIDENT_MESSAGE = "delete Incident";
	final static String DELETE_INCIDENT_DATA_MESSAGE = "delete Incident Data";
	final static String DELETE_INCIDENT_CASUALTIES_MESSAGE = "delete Incident Casualties";
	final static String DELETE_INCIDENT_MAP_MESSAGE = "delete Incident Map";
	final static String DELETE_INFRASTRUCTURE_MESSAGE = "delete Infrastructure";
	final static String DELETE_JOURNAL_ENTRIES_MESSAGE = "delete Journal Entries";
	final static String DELETE_MEDICAL_INFO_MESSAGE = "delete Medical Information";
	final static String DELETE_MEDICAL_FACILITY_PROPERTIES_MESSAGE
		= "delete Medical Facility Properties";
	final static String DELETE_PROPERTY_DAMAGE_SITES_MESSAGE = "delete Property Damage Sites";
	final static String DELETE_PROPERTY_DAMAGE_STRUCTURES_MESSAGE = 
		"delete Property Damage Structures";
	final static String DELETE_SHELTER_IN_PLACE_INFO_MESSAGE = 
		"delete Shelter in Place Information";
	final static String DELETE_SITES_MESSAGE = "delete Sites";
	final static String DELETE_WEATHER_OBSERVATIONS_MESSAGE = "delete Weather Observations";
	final static String DELETE_WEATHER_OBSERVATION_PROPERTIES_MESSAGE
		= "delete Weather Observation Properties";
	
	/**
	 * Constructor for TIEException.
	 */
	public TIEException() 
	{
		// Leaves both errorMessage and exception null until the setters are called.
		super();
	}

	/**
	 * Constructor for TIEException.
	 */
	public TIEException(String m, Exception e) 
	{
		// Stores both arguments as given without null checks, so either may be null and callers
		// sharing the Exception see the same object.
		super();
		errorMessage = m;
		exception = e;
	}

	/**
	 * Sets the errorMessage.
	 * @param errorMessage The errorMessage to set
	 */
	public void setErrorMessage(String errorMessage) 
	{
		// Replaces any message set earlier, including one from the constructor; passing null
		// clears it.
		this.errorMessage = errorMessage;
	}

	/**
	 * Returns the errorMessage.
	 * @return String
	 */
	public String getErrorMessage() 
	{
		return errorMessage;
	}

	/**
	 * Sets the exception.
	 * @param exception The exception to set
	 */
	public void setException(Exception exception) 
	{
		// Overwrites the stored cause while leaving the message unchanged, so the two can end up
		// describing different failures.
		this.exception = exception;
	}

	/**
	 * Returns the exception.
	 * @return Exception
	 */
	public Exception getException() 
	{
		// Returns the same Exception reference that was stored, not a copy, so changes made
		// through it are visible to every holder.
		return exception;
	}

}
