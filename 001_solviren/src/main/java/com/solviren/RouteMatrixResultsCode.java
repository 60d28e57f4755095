/*
 * Wraps the integer result codes of a route matrix run as typed constants. toString gives the bare
 * number for saving, and from_int turns a parsed number back into a code. Compare codes with
 * equals rather than ==, because from_int builds new objects.
 */
package com.solviren;

import java.io.Serializable;

/**
 * RouteMatrixResultsCode -- the specific error(s) that occurred during the intitial location send and processing.
 * 
 */
public final class RouteMatrixResultsCode implements Serializable {
    private static final int _Success = 0;
    private static final int _InvalidLocation = 1;
    private static final int _RouteFailure = 2;
    private static final int _NoDatasetFound = 3;
    private static final int _NotSpecified = -1;
    private static final int _InvalidOption = 4;
    private static final int _PartialSuccess = 5;
    private static final int _ExceededMaxLocations = 6;
    public static final RouteMatrixResultsCode Success = new RouteMatrixResultsCode(_Success);
    public static final RouteMatrixResultsCode InvalidLocation = new RouteMatrixResultsCode(_InvalidLocation);
    public static final RouteMatrixResultsCode RouteFailure = new RouteMatrixResultsCode(_RouteFailure);
    public static final RouteMatrixResultsCode NoDatasetFound = new RouteMatrixResultsCode(_NoDatasetFound);
    /**
     * NotSpecified wraps -1, the only negative code, and RouteMatrixResults.init uses it as the
     * default.
     */
    public static final RouteMatrixResultsCode NotSpecified = new RouteMatrixResultsCode(_NotSpecified);
    public static final RouteMatrixResultsCode InvalidOption = new RouteMatrixResultsCode(_InvalidOption);
    public static final RouteMatrixResultsCode PartialSuccess = new RouteMatrixResultsCode(_PartialSuccess);
    public static final RouteMatrixResultsCode ExceededMaxLocations = new RouteMatrixResultsCode(_ExceededMaxLocations);
    private int _value;

    private RouteMatrixResultsCode(int value) {
        _value = value;
    }

    /**
     * Returns only the digits, for example "2" for RouteFailure, which is what
     * RouteMatrixResults.SaveMe writes.
     */
    public String toString() {
        return Integer.toString(_value);
    }

    public int intValue() {
        return _value;
    }

    /**
     * For example, 5 returns a new object that equals PartialSuccess but is not ==, and an unknown
     * value such as 7 returns null.
     */
    public static RouteMatrixResultsCode from_int(int value) {
        switch (value) {
            case _Success:
            case _InvalidLocation:
            case _RouteFailure:
            case _NoDatasetFound:
            case _NotSpecified:
            case _InvalidOption:
            case _PartialSuccess:
            case _ExceededMaxLocations:
                return new RouteMatrixResultsCode(value);
            default:
                return null;
        }
    }

    /**
     * Compares only the wrapped integers, and a null argument throws NullPointerException.
     */
    public boolean equals(RouteMatrixResultsCode rr) {
        return rr._value == this._value;
    }

}
