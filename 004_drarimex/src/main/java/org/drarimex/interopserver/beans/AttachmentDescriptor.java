/*
 * Describes one attached file as a mutable bean: its name, last modified time, size, a delete flag
 * and a local absolute file name. Each is set and read with no checks.
 */
package org.drarimex.interopserver.beans;

/**
 * Describes a file attached to an incident: its name, modified date and size.
 */
public class AttachmentDescriptor implements java.io.Serializable {
    private java.lang.String fileName;
    /**
     * The Calendar is stored and returned as the same object, so changing it through either side
     * also changes this descriptor.
     */
    private java.util.Calendar modifiedDate;
    /**
     * Defaults to 0, and deleteFlag defaults to false, so an unset descriptor reports a zero size
     * and no delete flag.
     */
    private long size;
    private boolean deleteFlag;
    private java.lang.String localAbsoluteFileName;

    public AttachmentDescriptor() {
    }

    public java.lang.String getFileName() {
        return fileName;
    }

    public void setFileName(java.lang.String fileName) {
        this.fileName = fileName;
    }

    public java.util.Calendar getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(java.util.Calendar modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public java.lang.String getLocalAbsoluteFileName() {
        return localAbsoluteFileName;
    }

    public void setLocalAbsoluteFileName(java.lang.String localAbsoluteFileName) {
        this.localAbsoluteFileName = localAbsoluteFileName;
    }
}
