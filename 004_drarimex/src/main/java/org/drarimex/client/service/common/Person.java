/*
 * Holds a person's name parts as mutable properties; each part starts as the empty string and the
 * id starts at -1. getName and toString build the shown name from the first, middle and last parts
 * only, so the prefix and suffix are stored but never displayed.
 */
package org.drarimex.client.service.common;

import java.io.Serializable;

/**
 * A person's name parts: prefix, first, middle, last and suffix.
 * The name is built as "first middle last".
 */
public class Person implements Serializable
{
    private long personID = -1;
    private String prefix = "";
    private String firstName = "";
    private String middleName = "";
    private String lastName = "";
    private String suffix = "";

    public Person()
    {
    }

    /**
     * The prefix, middle name and suffix keep their empty defaults.
     */
    public Person(String firstName, String lastName)
    {
        setName(firstName, lastName);
    }

    public Person(String prefix, String firstName, String middleName, String lastName, String suffix)
    {
        setName(prefix, firstName, middleName, lastName, suffix);
    }

    public long getPersonID() { return personID; }
    public void setPersonID(long personID) { this.personID = personID; }

    public String getPrefix() { return prefix; }
    public void setPrefix(String prefix) { this.prefix = prefix; }

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getMiddleName() { return middleName; }
    public void setMiddleName(String middleName) { this.middleName = middleName; }

    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getSuffix() { return suffix; }
    public void setSuffix(String suffix) { this.suffix = suffix; }

    /**
     * Only the first and last names change; the prefix, middle name and suffix keep their earlier
     * values.
     */
    public void setName(String firstName, String lastName)
    {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public void setName(String prefix, String firstName, String middleName, String lastName, String suffix)
    {
        this.prefix = prefix;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.suffix = suffix;
    }

    /**
     *  Get the name as "first middle last", leaving out the empty parts
     */
    public String getName()
    {
        StringBuffer sb = new StringBuffer();
        String[] parts = {firstName, middleName, lastName};
        for (int i = 0; i < parts.length; i++)
        {
            // Null and blank parts are skipped and the rest are trimmed, so the result has no
            // doubled, leading or trailing spaces. Example: first " Ann ", middle "" and last
            // "Lee" give "Ann Lee".
            if (parts[i] != null && parts[i].trim().length() > 0)
            {
                if (sb.length() > 0)
                    sb.append(" ");
                sb.append(parts[i].trim());
            }
        }
        return sb.toString();
    }

    public String toString()
    {
        return getName();
    }
}
