/*
 * Maps the integer codes 0 and 1 to the two shared DistanceUnits constants, and back to text
 * through toString, so a unit read from the wire can be compared by identity.
 */
package com.solviren;

import java.io.Serializable;

/**
 * Unit of a distance. from_int returns the shared constants, so they may be compared with ==.
 */
public class DistanceUnits implements Serializable
{
    private final static int _Miles = 0;
    private final static int _KiloMeters = 1;

    public final static DistanceUnits Miles = new DistanceUnits(_Miles);
    public final static DistanceUnits KiloMeters = new DistanceUnits(_KiloMeters);

    private int _value;

    public String toString() { return Integer.toString(_value); }

    private DistanceUnits(int value) { _value = value; }

    public static DistanceUnits from_int(int value)
    {
        // A value other than 0 or 1 falls through the switch and gives null, which callers must
        // check.
        switch(value) {
        case _Miles: return Miles;
        case _KiloMeters: return KiloMeters;
        }
        return null;
    }

    public boolean equals(DistanceUnits du) { return (du._value == this._value); }
}
