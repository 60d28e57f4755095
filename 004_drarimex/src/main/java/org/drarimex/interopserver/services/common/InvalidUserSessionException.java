/*
 * Checked exception for an invalid user session; its four constructors pass the message and cause
 * unchanged to Exception, and main does nothing.
 */
package org.drarimex.interopserver.services.common;

public class InvalidUserSessionException extends Exception {

    public InvalidUserSessionException() {
        super();
    }
    public InvalidUserSessionException(String message) {
        super(message);
    }
    public InvalidUserSessionException(String message, Throwable cause) {
        super(message, cause);
    }
    public InvalidUserSessionException(Throwable cause) {
        super(cause);
    }
    
    public static void main(String[] args) {
    }
}
