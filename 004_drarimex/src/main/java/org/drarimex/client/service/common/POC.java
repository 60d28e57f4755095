/*
 * A point of contact: a Person plus a position title and a list of contact info. Every name
 * accessor delegates to the Person. The no-arg constructor leaves that Person null, and no setter
 * supplies one, so name accessors throw NullPointerException unless one of the other constructors
 * was used.
 */
package org.drarimex.client.service.common;

import java.io.Serializable;
import java.util.ArrayList;

public class POC implements Serializable{

    private Person person;
    private String title;
    /**
     * Starts empty, so getNumContactInfo returns 0 on a new object; setContactInfoList swaps in
     * the caller's list, which must not be null.
     */
    private ArrayList contactInfoList = new ArrayList();

    /*==============================
     *  Constructors
     *==============================*/
    public POC (String fName, String lName, String title){
        person = new Person(fName, lName);
        setTitle(title);
    }

    public POC (String prefix, String fName, String mName, String lName,
                      String suffix, String title)
    {
        person = new Person(prefix, fName, mName, lName, suffix);
        setTitle(title);
    }

    public POC (){}

    /*==============================
     *  Methods
     *==============================*/

    /******** Prefix ********/
    public String getPrefix(){return person.getPrefix();}
    public void setPrefix(String prefix){person.setPrefix(prefix);}

    /******** First Name ********/
    public String getFirstName(){return person.getFirstName();}
    public void setFirstName(String fName){person.setFirstName(fName);}

    public String getMiddleName(){return person.getMiddleName();}
    public void setMiddleName(String mName){person.setMiddleName(mName);}

    /******** Last Name ********/
    public String getLastName(){return person.getLastName();}
    public void setLastName(String lName){person.setLastName(lName);}

    /******** Suffix ********/
    public String getSuffix(){return person.getSuffix();}
    public void setSuffix(String suffix){person.setSuffix(suffix);}

    /******** Name ********/
    public String getName(){ return person.getName();}

    /**
     * Name changes go only to the Person, so the title and the contact list stay as they were.
     */
    public void setName(String fName, String lName){person.setName(fName, lName);}
    public void setName(String prefix, String fName, String mName,
                         String lName, String suffix)
    {
        person.setName(prefix, fName, mName, lName, suffix);
    }

    /******** Person (its id ties an edited POC to its stored person) ********/
    public Person getPerson(){return person;}
    /******** Position Title ********/
    public String getTitle(){return title;}
    public void setTitle(String title){this.title = title;}

    /******** Contact info ********/
    public void setContactInfoList(ArrayList ciList){contactInfoList = ciList;}

    public int getNumContactInfo(){
        return contactInfoList.size();
    }

    /**
     * Returns null for an index out of range instead of throwing; with three entries, indexes 0 to
     * 2 return entries while -1 and 3 return null.
     */
    public ContactInfo getContactInfo(int index){
        ContactInfo ci = null;
        if(index > -1 && index < getNumContactInfo()){
            // Each element is cast to ContactInfo, so a list given to setContactInfoList must hold
            // only ContactInfo objects.
            ci = (ContactInfo)contactInfoList.get(index);
        }
        return ci;
    }
}
