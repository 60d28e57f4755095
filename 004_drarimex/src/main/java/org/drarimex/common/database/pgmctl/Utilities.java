/*
 * Maps a DataTypes code to the Java class that holds its values, and coerces a value into that
 * class. coerceValueToTargetType first looks up the class, which rejects unknown codes. It then
 * converts by target: text via toString, timestamps from dates, numbers or text, booleans from
 * numbers or text, and the two numeric classes through a Number.
 */
package org.drarimex.common.database.pgmctl;

import java.sql.Timestamp;

/**
 * Maps the DataTypes codes to Java classes and converts values between them.
 */
public class Utilities
{
    public static Class getClassForDatatype(long dataType) throws ConversionException
    {
        if (dataType == DataTypes.DATATYPE_LONG)
            return Long.class;
        if (dataType == DataTypes.DATATYPE_DOUBLE)
            return Double.class;
        if (dataType == DataTypes.DATATYPE_BOOLEAN)
            return Boolean.class;
        if (dataType == DataTypes.DATATYPE_TIMESTAMP)
            return Timestamp.class;
        if (dataType == DataTypes.DATATYPE_FIXEDLENGTHSTRING || dataType == DataTypes.DATATYPE_LONGSTRING)
            return String.class;
        // Any code other than the six tested above ends here, before a value is looked at.
        throw new ConversionException("Invalid datatype " + dataType);
    }

    /**
     * Converts a value read from one column to the class of a column of the given datatype; null
     * stays null.
     */
    public static Object coerceValueToTargetType(long dataType, Object value) throws ConversionException
    {
        Class target = getClassForDatatype(dataType);
        // The class lookup runs first, so an unknown datatype throws even for a null value.
        if (value == null || target.isInstance(value))
            return value;
        try
        {
            if (target == String.class)
                return value.toString();
            if (target == Timestamp.class)
            {
                if (value instanceof java.util.Date)
                    return new Timestamp(((java.util.Date) value).getTime());
                if (value instanceof Number)
                    return new Timestamp(((Number) value).longValue());
                return Timestamp.valueOf(value.toString().trim());
            }
            if (target == Boolean.class)
            {
                if (value instanceof Number)
                    return Boolean.valueOf(((Number) value).intValue() != 0);
                String s = value.toString().trim();
                // Only true, 1 and Y count as true: yes or 2 as text give false, while the number
                // 2 gives true.
                return Boolean.valueOf(s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("Y"));
            }
            Number n;
            if (value instanceof Number)
                n = (Number) value;
            else if (value instanceof Boolean)
                n = new Integer(((Boolean) value).booleanValue() ? 1 : 0);
            else
            {
                String s = value.toString().trim();
                try
                {
                    // Example: the text 3.7 for a Long column fails new Long, is read as the
                    // Double 3.7 and becomes 3 at the last step.
                    n = (target == Long.class) ? (Number) new Long(s) : (Number) new Double(s);
                }
                catch (NumberFormatException nfe)
                {
                    n = new Double(s);
                }
            }
            return (target == Long.class) ? (Object) new Long(n.longValue()) : (Object) new Double(n.doubleValue());
        }
        catch (IllegalArgumentException e)
        {
            // A NumberFormatException from the Double parse and the IllegalArgumentException of
            // Timestamp.valueOf both land here.
            throw new ConversionException("Cannot convert '" + value + "' to " + target.getName());
        }
    }
}
