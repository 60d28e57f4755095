/*
 * A plain serializable bean that links a posted file to its alert and info block. Fields are set
 * and read directly, with no checks or defaults. Unlike the sibling types, it has no Axis type
 * description, so no XML mapping is declared here.
 */
package org.drarimex.interopserver.beans.capv2;

/**
 * Describes a file posted with a CAP alert: the alert (messageId), the info block (event, language) and the resource text.
 */
public class CAPAttachmentDescriptor implements java.io.Serializable {
    private java.lang.String fileName;
    private java.lang.String messageId;
    private java.lang.String event;
    /**
     * Uses the Axis Language type, so the value is held as a language tag object rather than a
     * bare String.
     */
    private org.apache.axis.types.Language language;
    private java.lang.String resourceDesc;
    /**
     * Stored exactly as given; the class neither computes nor verifies anything from the file
     * contents.
     */
    private java.lang.String digest;

    public CAPAttachmentDescriptor() {
    }

    public java.lang.String getFileName() {
        return fileName;
    }

    public void setFileName(java.lang.String fileName) {
        this.fileName = fileName;
    }

    public java.lang.String getMessageId() {
        return messageId;
    }

    public void setMessageId(java.lang.String messageId) {
        this.messageId = messageId;
    }

    public java.lang.String getEvent() {
        return event;
    }

    public void setEvent(java.lang.String event) {
        this.event = event;
    }

    public org.apache.axis.types.Language getLanguage() {
        return language;
    }

    public void setLanguage(org.apache.axis.types.Language language) {
        this.language = language;
    }

    public java.lang.String getResourceDesc() {
        return resourceDesc;
    }

    public void setResourceDesc(java.lang.String resourceDesc) {
        this.resourceDesc = resourceDesc;
    }

    public java.lang.String getDigest() {
        return digest;
    }

    public void setDigest(java.lang.String digest) {
        this.digest = digest;
    }
}
