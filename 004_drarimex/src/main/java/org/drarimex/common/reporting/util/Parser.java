package org.drarimex.common.reporting.util;

import java.util.Vector;

/**
 * Simple parsing class.  For now we will only support simple delimited lines.
 */
public class Parser {
    /** Shared instance */
    private static final Parser INSTANCE = new Parser();

    public static Parser getInstance() { return INSTANCE; }

    /** Parse the specified line into a vector a fields. For now we assume that the
     * delimeter is '|'
     * @param line Line to split
     * @return Vector of field/string objects
     */
    public Vector parse(final String line) {
        final Vector fields = new Vector();
        final String sep = "|";
        int start = 0;

        while(start <= line.length()) {
            int next = line.indexOf(sep, start);
            if (next == -1) next = line.length();
            fields.add(line.substring(start, next));
            start = next + 1;
        }
        return fields;
    }
}
