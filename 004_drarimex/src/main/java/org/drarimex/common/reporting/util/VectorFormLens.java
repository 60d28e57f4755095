/*
 * Presents the first row of a result set as form fields, pairing each field with the label at the
 * same index in a separate label vector; any index past either vector's end reads as null.
 */
package org.drarimex.common.reporting.util;

import inetsoft.report.lens.AbstractFormLens;

import java.util.Vector;

/**
 * Lens for reporting.
 */
public class VectorFormLens extends AbstractFormLens {
    Vector header = null;
    Vector record = null;

    public VectorFormLens(Vector results, Vector label) {
        header = label;
        // Only row 0 is used, and an empty result gives a form with no fields rather than failing.
        record = results.isEmpty() ? new Vector() : (Vector) results.elementAt(0);
    }

    public Object getLabel(final int i) {
        return i < header.size() ? header.elementAt(i) : null;
    }

    public Object getField(final int i) {
        return i < record.size() ? record.elementAt(i) : null;
    }

    public int getFieldCount() {
        return record != null ? record.size() : 0;
    }
}
