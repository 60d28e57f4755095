package org.drarimex.client.app.noaa;

/**
 *
 * This interface defines the methods that must be implemented by all Views.
 *
 */
public interface IView extends AppEventHandler
{
    /**
     * Both methods take an untyped Object; each view defines what it accepts.
     */
    void refreshData(Object obj);
    void setInformation(Object obj);
    Object getData();
    void close();
    boolean hasDataChanged();
    boolean init();
}
