/*
 * Reads the request id (a `Long` in column 13) and the request type (an `Integer` in column 21)
 * from the selected row of a `CMISMultiPanel`.
 */
package org.drarimex.client.app.tie.snr;

import org.drarimex.client.component.common.CMISMultiPanel;

public class SNRUtil
{
    public static long getSelectedRequestId( CMISMultiPanel panel )
    {
        long iRequestId = 0;

        iRequestId = ((Long)panel.getValueAt(panel.getSelectedRow(),13)).longValue();

        return iRequestId;
    }

    public static int getSelectedRequestType( CMISMultiPanel panel )
    {
        int iRequestType = 0;

        iRequestType = ((Integer)panel.getValueAt(panel.getSelectedRow(),21)).intValue();

        return iRequestType;
    }
}
