package org.drarimex.transport.common;

/**
 * Exception class which can be thrown if a TransportMsg
 * contains invalid data.
 */
public class MessageValidationException extends TransportException {

    /**
     * Pattern for String.format, with the missing attribute's name as its single argument.
     */
    public static String MISSING_ATTRIBUTE = "Required attribute missing: %s";

    public MessageValidationException(String strMessage) {

        super(strMessage);
    }

}
