package org.drarimex.appserver.service.monitor;

import java.io.Serializable;

/**
 * Data structure used to return log statistics.
 */
public class LogExtents implements Serializable {

    private long mlByteSize;                            // Size of log (bytes)
    private long mlEntryCount;                          // Number of log entries
    private long mlDateRangeLow;                        // Lowest date recorded
    private long mlDateRangeHigh;                       // Highest date recorded

    // ------------------------------
    // C o n s t r u c t o r s
    // ------------------------------

    public LogExtents (long alByteSize, long alEntryCount, long alDateRangeLow,
                  long alDateRangeHigh) {

        mlByteSize = alByteSize;
        mlEntryCount = alEntryCount;
        mlDateRangeLow = alDateRangeLow;
        mlDateRangeHigh = alDateRangeHigh;

    } // Constructor

    public LogExtents() {

    } // Empty constructor

    // ---------------------------------
    // A c c e s s o r   M e t h o d s
    // ---------------------------------
    public long getByteSize() { return mlByteSize; }
    public long getEntryCount() { return mlEntryCount; }
    public long getDateRangeLow() { return mlDateRangeLow; }
    public long getDateRangeHigh() { return mlDateRangeHigh; }

    public void setByteSize(long mlByteSize) { this.mlByteSize = mlByteSize; }
    public void setEntryCount(long mlEntryCount) { this.mlEntryCount = mlEntryCount; }
    public void setDateRangeLow(long mlDateRangeLow) {
        this.mlDateRangeLow = mlDateRangeLow;
    }

    public void setDateRangeHigh(long mlDateRangeHigh) {
        this.mlDateRangeHigh = mlDateRangeHigh;
    }

} // LogExtents
