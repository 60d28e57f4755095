/*
 * Holds one search criterion as a serializable bean: two flags that choose its kind, plus a name,
 * a value and a condition kept as text. Every property is set and read through a getter/setter
 * pair with no checks.
 */
package org.drarimex.interopserver.beans.agendId;

/**
 * SOAP bean of the agent identification data: one search criterion (property or symptom, name, value and condition).
 */
public class SoapAgentSearchCriteria implements java.io.Serializable {
    /**
     * Both flags are primitive booleans, so an unset criterion reads false for each; nothing here
     * stops both from being true at once.
     */
    private boolean isObversable;
    private boolean isProperties;
    private java.lang.String criteriaName;
    private java.lang.String criteriaValue;
    private java.lang.String criteriaCondition;

    public SoapAgentSearchCriteria() {
    }

    /**
     * By the JavaBeans rule for boolean getters, isIsObversable exposes a property named
     * isObversable, matching the field.
     */
    public boolean isIsObversable() {
        return isObversable;
    }

    public void setIsObversable(boolean isObversable) {
        this.isObversable = isObversable;
    }

    public boolean isIsProperties() {
        return isProperties;
    }

    public void setIsProperties(boolean isProperties) {
        this.isProperties = isProperties;
    }

    public java.lang.String getCriteriaName() {
        return criteriaName;
    }

    public void setCriteriaName(java.lang.String criteriaName) {
        this.criteriaName = criteriaName;
    }

    public java.lang.String getCriteriaValue() {
        return criteriaValue;
    }

    public void setCriteriaValue(java.lang.String criteriaValue) {
        this.criteriaValue = criteriaValue;
    }

    public java.lang.String getCriteriaCondition() {
        return criteriaCondition;
    }

    public void setCriteriaCondition(java.lang.String criteriaCondition) {
        this.criteriaCondition = criteriaCondition;
    }
}
