/*
 * Integer codes for column value types, in a class made only of constants.
 */
package org.drarimex.common.database.pgmctl;

public class DataTypes
{
    // Data Type Constants
    public static final int DATATYPE_LONG            = 1;
    public static final int DATATYPE_DOUBLE          = 2;
    public static final int DATATYPE_BOOLEAN         = 3;
    /**
     * No code 4 is defined, so the values run 1, 2, 3, 5, 6, 7.
     */
    public static final int DATATYPE_TIMESTAMP       = 5;
    public static final int DATATYPE_FIXEDLENGTHSTRING = 6;
    public static final int DATATYPE_LONGSTRING      = 7;
}
