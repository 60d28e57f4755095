package org.drarimex.common.timesync.time;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import org.drarimex.common.timesync.LowRes.LowResTimeSyncClient;

public class TimeTimeSyncClient extends LowResTimeSyncClient
{
    /**
     * RFC 868 counts seconds from 1900. For example, a raw value of 2208988800 (bytes 83 AA 7E 80)
     * maps to 0 ms Java time.
     */
    private static final long EPOCH_DELTA = 2208988800L;   // seconds between Jan 1, 1900 and Epoch (Jan 1, 1970)

    /**
     *
     * @return the RFC-868 time transformed to Java epoch.
     * @throws IOException
     */
    public long getRemoteTime() throws IOException
    {
        byte[] bytes = new byte[4];
        int i = 0;
        int total = 0;
        int count = 4;

        Socket s = new Socket(addr, 37);
        try
        {

        InputStream in = s.getInputStream();

        // Keep reading until all 4 bytes arrive, because a read may return fewer. If the stream
        // ends early, the unread bytes stay zero.
        do
        {
            i = in.read(bytes, total, count);

            if (i == -1) break;

            total += i;
            count = 4 - total;
        }
        while (count > 0);

        }
        finally
        {
            s.close();
        }

        // a long holds the unsigned 32-bit value without overflowing
        long time = 0;

        // Bytes arrive in network (big-endian) order, most significant first.
        for(i=0; i < 4; i++)
        {
            time <<= 8;
            time = time | (bytes[i] & 0xff);
        }


        // account for epoch delta and transform to milliseconds
        return (time - EPOCH_DELTA) * 1000;
    }
}
