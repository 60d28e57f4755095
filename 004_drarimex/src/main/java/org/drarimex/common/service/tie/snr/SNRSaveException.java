/*
 * Serializable holder pairing an error message with the exception behind it, filled through the
 * two-argument constructor or the setters and read back through the getters. It does not extend
 * Exception, so it can be stored or serialized as data but never thrown. Its package-private
 * constants are short labels naming save steps on addresses, contacts, sites and request or reply
 * records.
 */
package org.drarimex.common.service.tie.snr;

import java.io.Serializable;

public class SNRSaveException implements Serializable
{
    String errorMessage;
    Exception exception;

    /**
     * Each label is a verb followed by a record kind, e.g. "insert Address"; only code in this
     * package can see them.
     */
    static final String INSERT_ADDRESS_MESSAGE = "insert Address";
    static final String INSERT_CONTACT_MESSAGE = "insert Contact";
    static final String INSERT_SITE_MESSAGE = "insert Site";
    static final String UPDATE_ADDRESS_MESSAGE = "update Address";
    static final String UPDATE_CONTACT_ENTRIES_MESSAGE = "update Contact Entries";
    static final String UPDATE_SNR_REPLY_LINE_ITEMS_MESSAGE = "update SNR Reply Line Items";
    static final String UPDATE_SNR_REQUEST_LINE_ITEM_MESSAGE = "update SNR Request Line Item";
    static final String UPDATE_SNR_REQUEST_MESSAGE = "update SNR Request";
    static final String UPDATE_SNR_REPLY_MESSAGE = "update SNR Reply";
    static final String UPDATE_SNR_REPLY_LINE_ITEM_MESSAGE = "update SNR Reply Line Item";
    static final String DELETE_SNR_REPLY_LINE_ITEM_MESSAGE = "delete SNR Reply Line Item";
    static final String DELETE_SNR_REQUEST_MESSAGE = "delete SNR Request";
    static final String DELETE_SNR_REQUEST_LINE_ITEMS_MESSAGE = "delete SNR Request Line Items";

    /**
     * Leaves both fields null until the setters run.
     */
    public SNRSaveException()
    {
    }

    /**
     * A constructor with parameters.
     */
    public SNRSaveException( String lsErrorMessage, Exception loException)
    {
       // Stores both arguments as given, nulls included.
       this.errorMessage = lsErrorMessage;
       this.exception = loException;
    }

    public void setErrorMessage( String lsMessage)
    {
        this.errorMessage = lsMessage;
    }

    public String getErrorMessage()
    {
        return this.errorMessage;
    }

    /**
     * Replaces any cause stored earlier; the message stays as it was.
     */
    public void setException( Exception loException)
    {
        this.exception = loException;
    }

    public Exception getException()
    {
        return this.exception;
    }
}
