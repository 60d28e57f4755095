package org.drarimex.common.tie;

/**
 * TIESimpleCOG.java
 *
 * <code>TIESimpleCOG</code> represents a Simple COG object.
 * <p>
 * A <i>simple</i> COG contains a minimal set of information suitable for
 * populating a list of names (e.g., JList, JComboBox, etc.).
 * </p>
 * <p>
 * Extends {@link IncidentLookupBase} to inherit 'id' and 'name' of
 * incident reference type.  Includes an additional attribute mlCogId
 * for lookup by externally provided COG identifier.
 * </p>
 *
 */
public class TIESimpleCOG extends IncidentLookupBase implements Comparable {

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
    public TIESimpleCOG() {
        super();
        this.setMsgRequest("COGs");     // Specify the request message
        this.setMsgResponse("COGs");    // Specify the response message
        // Both constructors set the same request, response and routing values, so a change here
        // must be made in the other constructor as well.
        this.setRoutingId("SERVER=CENTRAL");
    } // END public TIESimpleCOG()

    /**
     *
     * Constructor
     *
     * @param COGId the COG id
     * @param COGName the COG name
     */
    public TIESimpleCOG(long COGId, String COGName) {
        // The base constructor fills the inherited id and name, and toString and compareTo depend
        // on that name.
        super(COGId, COGName);
        this.setMsgRequest("COGs");     // Specify the request message
        this.setMsgResponse("COGs");    // Specify the response message
        this.setRoutingId("SERVER=CENTRAL");
    } // END public TIESimpleCOG(long COGId, String COGName)

    /**
     *
     * @return the COG name
    *
     */
    public String toString() {

        // Return the name property
        return name;

    } // END public String toString()

    /**
     *
     * @param currentCogId the COG identifier
     */
    public void setCogId(long currentCogId) {
        // mlCogId is kept apart from the inherited id, so setting one never changes the other.
        mlCogId = currentCogId;
    }

    /**
     *
     * @return the COG identifier
     */
    public long getCogId() {
        return mlCogId;
    }

    /**
     *
     * Method to satisfy Comparable interface.
     *
     * @param   in   The object to compare, compared by its string form
     * @return  int  The result of the comparison between (this object) and the
     * one passed in
     */
    public int compareTo(Object in) {
        int comparisonResult;
        // Ordering is by name only, so two COGs with equal names but different ids compare as 0. A
        // null argument or a null name throws NullPointerException.
        comparisonResult = this.toString().compareTo(in.toString());

        // Return the result of the comparison
        return comparisonResult;

    } // END public int compareTo(Object)

} // END public class TIESimpleCOG
