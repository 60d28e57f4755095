/*
 * Slows reads from a wrapped stream to the line speed held in MeteredSpeedStreamUtils' static
 * fields, which every metered stream shares. Single-byte reads go through the synchronized
 * throttleActivity budget, while array reads time the wrapped read and then sleep off the rest of
 * the expected transfer time. With byteLimitPerInterval at zero or below, each call passes
 * straight through.
 */
package org.drarimex.common.io;

import java.io.IOException;
import java.io.InputStream;

public class MeteredSpeedInputStream
    extends InputStream
{
    InputStream in;
    
    public MeteredSpeedInputStream(InputStream in)
    {
        this.in = in;
    }
    

    @Override
    public int read()
        throws IOException
    {
        int i = 0;

        if (MeteredSpeedStreamUtils.byteLimitPerInterval > 0)
        {
            MeteredSpeedStreamUtils.throttleActivity();
            i = in.read();
        }
        else
        {
            i = in.read();
        }

        return i;
    }
    
    @Override
    public int available()
        throws IOException
    {
        return in.available();
    }
    
    @Override
    public void close()
        throws IOException
    {
        in.close();
    }
    
    @Override
    public int read(byte b[])
        throws IOException
    {
        // Delegating keeps array reads metered once, by the three-argument method.
        return read(b, 0, b.length);
    }
    
    @Override
    public int read(byte b[], int off, int len)
        throws IOException
    {
        if (MeteredSpeedStreamUtils.byteLimitPerInterval > 0)
        {
            long now = System.currentTimeMillis();
            
            int actualBytesRead = in.read(b,off,len);
            
            long timeSpent = System.currentTimeMillis() - now;
            
            // Uses the bytes actually returned, so at end of stream -1 gives a negative time and
            // no sleep. Example: setLineSpeed(1000) gives 850 bytes/s, so 850 bytes expect 1000
            // ms; a read that took 200 ms then sleeps 800 ms.
            long expectedTime = MeteredSpeedStreamUtils.computeExpectedTransferTime(actualBytesRead);
            
            long sleepTime = expectedTime - timeSpent; 
            
            if (sleepTime > 0)
            {
                // An interrupt ends the wait early, and the interrupted status is restored.
                try
                {
                	// have to wait a bit to honor the transfer time
                    Thread.sleep(sleepTime);
                }
                catch (InterruptedException e)
                {
                	// keep the interrupted status for the caller
                    Thread.currentThread().interrupt();
                }
            }
            
            return actualBytesRead;
            
        }
        else
        {
            return in.read(b,off,len);
        }    
    }
}
