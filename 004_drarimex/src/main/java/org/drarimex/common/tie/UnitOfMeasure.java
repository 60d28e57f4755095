package org.drarimex.common.tie;

/**
 * UnitOfMeasure.java
 *
 * <code>UnitOfMeasure</code> represents a Unit of Measure object
 * which consists of attributes for defining units of measure such as Deg. F
 * or Inches.
 * <p>
 * A Unit of Measure contains a minimal set of information suitable for
 * populating a list of names (e.g., JList, JComboBox, etc.).
 * </p>
 * <p>
 * Extends {@link IncidentLookupBase} to inherit 'id' and 'name' of
 * incident reference type.
 * </p>
 *
 */
public class UnitOfMeasure extends IncidentLookupBase {

    /* ------------------------------------------------------
     *
     * Constructors
     *
     * -------------------------------------------------------
     */
    /**
     *
     * Constructor
     *
     */
    public UnitOfMeasure() {
        super();
        this.setMsgRequest("unitsOfMeasure"); // Specify the request message
        // Unlike TIESimpleCOG, no routing id is set here.
        this.setMsgResponse("unitsOfMeasure"); // Specify the response message
    } // END public UnitOfMeasure()

    /**
     *
     * Constructor
     *
     * @param UnitOfMeasureId the unit of measure id
     * @param UnitOfMeasureName the unit of measure name
     */
    public UnitOfMeasure(long UnitOfMeasureId, String UnitOfMeasureName) {
        // The no-argument super() runs implicitly, so the id and name are assigned directly, and
        // the message names must be set again here.
        this.id = UnitOfMeasureId;
        this.name = UnitOfMeasureName;
        this.setMsgRequest("unitsOfMeasure"); // Specify the request message
        this.setMsgResponse("unitsOfMeasure"); // Specify the response message
    } // END public UnitOfMeasure(long UnitOfMeasureId, String UnitOfMeasureName)

} // END public class UnitOfMeasure
