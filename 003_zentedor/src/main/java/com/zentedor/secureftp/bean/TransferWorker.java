package com.zentedor.secureftp.bean;

/**
 * Provides interface for a generalized worker implementation.
 *
 */
public interface TransferWorker {
    public void start();
    /**
     * Implementations decide what process takes and returns.
     */
    public Object process(Object o);
    public void stop();
} // End TransferWorker interface
