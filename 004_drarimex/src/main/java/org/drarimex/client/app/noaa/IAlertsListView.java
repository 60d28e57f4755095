/*
 * A view that, beyond the IView contract, can load its alerts list data.
 */
package org.drarimex.client.app.noaa;

public interface IAlertsListView extends IView
{
    void setAlertsListData();
}
