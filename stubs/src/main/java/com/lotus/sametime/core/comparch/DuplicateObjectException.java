// Stand-in for the Lotus Sametime client toolkit (DuplicateObjectException), which no registry serves.
package com.lotus.sametime.core.comparch;

/** Thrown when a session is created under a name that a live session already holds. */
public class DuplicateObjectException extends Exception {
    public DuplicateObjectException(String message) {
        super(message);
    }
}
