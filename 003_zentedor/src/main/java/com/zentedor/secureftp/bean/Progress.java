package com.zentedor.secureftp.bean;

/**
 * Receives the progress of a file transfer.
 *
 */
public interface Progress {
    /**
     * @param done  bytes transferred so far; a text transfer counts characters and one per line end.
     * @param total size of the file, -1 when unknown.
     */
    public void updateProgress(long done, long total);
}
