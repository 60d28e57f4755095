package org.drarimex.client.component.common;

import java.io.Serializable;

import org.drarimex.common.tie.StateCode;

/**
 * What the COGs to list must match: part of the name or city, the state and the start of the zip
 * code. An empty value matches every COG.
 */
public class COGFilterSelectionCriteria implements Serializable
{
    private String name;
    private String city;
    private StateCode stateCode;
    private String zipCode;

    public COGFilterSelectionCriteria()
    {
    }

    public COGFilterSelectionCriteria(String name, String city, StateCode stateCode, String zipCode)
    {
        this.name = name;
        this.city = city;
        this.stateCode = stateCode;
        this.zipCode = zipCode;
    }

    public String getName() { return name; }
    public String getCity() { return city; }
    public StateCode getStateCode() { return stateCode; }
    public String getZipCode() { return zipCode; }
}
