/*
 * Serializable record of one agent in an incident. It holds plain values, two confirmation
 * objects, and two raw Vectors of observation and testing records. printAgent and toString walk
 * these structures, down through each testing record's contact, person, address and contact
 * entries. With no constructor, the objects and Vectors stay null until their setters are called.
 * Both printing methods and agentClone therefore need them set first.
 */
package org.drarimex.common.tie;

import java.io.Serializable;
import java.util.Vector;

public class IncidentAgent implements Serializable {

    /**
     * Fields take Java defaults until set: 0 for id, false for incidentCause, and null for the
     * rest.
     */
    private long                    id;
    private boolean                   incidentCause;
    private String                  remarks;

    private String                  agentName;
    private ActConfirmation         actConfirmation;

    private AgentConfirmationType   agentConfirmationType;
    private Vector                  agentObservations;
    private Vector                  testingInformation;

    /**
     * Writes to standard output in a fixed order: scalar fields, then each observation, then each
     * testing record. Each testing record is followed by its contact's person, role, address and
     * contact entries.
     */
    public void printAgent () {
        System.out.println ( "Id: " + this.id );
        System.out.println ( "Incident Cause: " + this.incidentCause );
        System.out.println ( "Remarks: " + this.remarks );
        System.out.println ( "Agent Name: " + this.agentName );
        // Dereferences actConfirmation and agentConfirmationType directly, so both must be set or
        // this throws NullPointerException.
        System.out.println ( "Act Confirmation: " + this.actConfirmation.getName() );
        System.out.println ( "Agent Confirmation Type: " + this.agentConfirmationType.getName() );

        System.out.println ( "-----------------------------" );
        System.out.println ( "Agent Observations" );
        for ( int i = 0; i<this.agentObservations.size(); i++ )
        {
                // Each element is cast to IncidentAgentObservation, so an element of any other
                // type throws ClassCastException.
                IncidentAgentObservation observation = 
                        (IncidentAgentObservation)this.agentObservations.get ( i );
                System.out.println ( "Agent Observation ID: " + observation.getId() );
                System.out.println ( "Date Observed: " + observation.getDateObserved() );
                System.out.println ( observation.getAgentObservationType().getName() + ": " +
                                     observation.getAgentObservationValue() );
        }
        System.out.println ( "-----------------------------" );
        System.out.println ( "Testing Information" );
        for ( int i = 0; i<this.testingInformation.size(); i++ )
        {
                IncidentAgentTesting testing = 
                        (IncidentAgentTesting) this.testingInformation.get ( i );
                
                System.out.println ( "Sample Taken: " + testing.getSampleConfirmation() );
                System.out.println ( "Date Sample Taken: " + testing.getDateSampleTaken() );
                System.out.println ( "Tested: " + testing.getTestConfirmation() );
                System.out.println ( "Date Tested: " + testing.getDateTested() );
                System.out.println ( "Equipment Used: " + testing.getTestEquipment() );
                System.out.println ( "Agent Comments: " + testing.getAgentMonitoringComments() );
                System.out.println ( "Other Comments: " + testing.getOtherInformation() );
                System.out.println ( "-----------------------------" );
                System.out.println ( "Contact Information" );
                // The contact, its person, the person's type, the contact role and the address are
                // all dereferenced without checks. Each must be non-null for every testing record.
                Contact contact = testing.getContact();
                System.out.println ( "COG: " + contact.getCogId() );
                Person person = contact.getPerson();
                System.out.println ( "First Name: " + person.getFirstName() );
                System.out.println ( "Last Name: " + person.getLastName() );
                System.out.println ( "Middle Name: " + person.getMiddleName() );
                System.out.println ( "Type: " + person.getPersonType().getName() );
                System.out.println ( "Role: " + contact.getContactRole().getName() );
                
                Address address = contact.getAddress();
                System.out.println ( "Address 1: " + address.getAddressLine1() );
                System.out.println ( "City: " + address.getCity() );
                // The StateCode is printed through its string conversion.
                System.out.println ( "State: " + address.getStateCode() );
                System.out.println ( "-----------------------------" );
                System.out.println ( "Contacts" );
                // Each entry prints indented as its type's screen label followed by its value. For
                // example, an entry labelled "Phone" prints a line starting "     Phone: ".
                Vector contactEntries = contact.getContactEntries();
                for ( int j = 0; j < contactEntries.size(); j++ )
                {
                        ContactEntry entry = (ContactEntry)contactEntries.get ( j );
                        System.out.println ( "     " + 
                                entry.getContactType().getScreenLabel() + ": " +
                                entry.getValue() );
                }
        }
    }

    public long getId() {
        return id;
    }

    public boolean getIncidentCause() {
        return incidentCause;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAgentName() {
        return agentName;
    }

    public AgentConfirmationType getAgentConfirmationType() {
        return agentConfirmationType;
    }

    public Vector getAgentObservations() {
        return agentObservations;
    }

    public Vector getTestingInformation() {
        return testingInformation;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIncidentCause(boolean incidentCause) {
        this.incidentCause = incidentCause;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setActConfirmation(ActConfirmation actConfirmation) {
        this.actConfirmation = actConfirmation;
    }

    public void setAgentConfirmationType( AgentConfirmationType actionConfirmationType ) {
        this.agentConfirmationType = actionConfirmationType;
    }

    public void setAgentObservations(Vector agentObservations) {
        this.agentObservations = agentObservations;
    }

    public void setTestingInformation(Vector testingInformation) {
        this.testingInformation = testingInformation;
    }
    
    /**
     * Builds the text with the same null requirements as printAgent. Observations and testing
     * records are numbered from 0, so two observations produce "Observation 0" and "Observation
     * 1".
     */
    public String toString () {
        String s = "";
        
        s = "Name: " + this.agentName + "\n";
        s += "Agent Confirmation Type:  " + this.agentConfirmationType.getName() + "\n";
        s += "Act Confirm: " + this.actConfirmation.getName() + "\n";
        
        s += "Number of observations:  " + this.agentObservations.size() + "\n";
        for ( int i = 0; i<this.agentObservations.size(); i++ )
        {
            s += "   Observation " + i + ": " + 
                 ((IncidentAgentObservation)this.agentObservations.get(i)).toString() + "\n";
        }

        s += "Number of testing records: " + this.testingInformation.size() + "\n";
        for ( int i = 0; i<this.testingInformation.size(); i++ )
        {
            s += "   Testing " + i + ": " + 
                 ((IncidentAgentTesting)this.testingInformation.get(i)).toString() + "\n";
        }
        
        return s;
    }

    /**
     * id is not copied, so the copy has id 0. actConfirmation is read from the field directly,
     * since the class has no getter for it.
     */
    public IncidentAgent agentClone()
    {
        IncidentAgent magent = new IncidentAgent();
        magent.setActConfirmation    ( this.actConfirmation   );
        magent.setAgentConfirmationType( this.getAgentConfirmationType() );
        magent.setAgentName          ( this.getAgentName() );
        // Vector.clone makes a new list that holds the same observation and testing objects.
        // Changes to those elements show up in both agents, though adding or removing elements
        // does not.
        magent.setAgentObservations  ( (Vector) this.getAgentObservations().clone() );
        magent.setIncidentCause      ( this.getIncidentCause() );
        magent.setRemarks            ( this.getRemarks() );
        magent.setTestingInformation ( (Vector)this.getTestingInformation().clone() );

        return magent;
    }
}
