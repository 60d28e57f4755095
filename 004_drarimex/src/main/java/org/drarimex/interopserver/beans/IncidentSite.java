/*
 * Describes one site of an incident as a mutable bean: an Address, a name, a description, a
 * property use and two flags, all stored as given.
 */
package org.drarimex.interopserver.beans;

/**
 * A site of an incident.
 */
public class IncidentSite implements java.io.Serializable {
    /**
     * Stored by reference and null until setAddress is called, so getAddress().getCity() on a
     * fresh site throws a NullPointerException.
     */
    private org.drarimex.interopserver.beans.Address address;
    private java.lang.String name;
    private java.lang.String description;
    private java.lang.String propertyUse;
    private boolean criticalInfrastructure;
    /**
     * Both flags default to false. Each is set on its own, independently of the other flag and of
     * any other site.
     */
    private boolean primarySite;

    public IncidentSite() {
    }

    public org.drarimex.interopserver.beans.Address getAddress() {
        return address;
    }

    public void setAddress(org.drarimex.interopserver.beans.Address address) {
        this.address = address;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public java.lang.String getPropertyUse() {
        return propertyUse;
    }

    public void setPropertyUse(java.lang.String propertyUse) {
        this.propertyUse = propertyUse;
    }

    public boolean isCriticalInfrastructure() {
        return criticalInfrastructure;
    }

    public void setCriticalInfrastructure(boolean criticalInfrastructure) {
        this.criticalInfrastructure = criticalInfrastructure;
    }

    public boolean isPrimarySite() {
        return primarySite;
    }

    public void setPrimarySite(boolean primarySite) {
        this.primarySite = primarySite;
    }
}
