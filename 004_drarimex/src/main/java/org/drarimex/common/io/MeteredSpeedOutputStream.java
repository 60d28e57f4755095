/*
 * Slows writes to a wrapped stream to the line speed held in MeteredSpeedStreamUtils' shared
 * static fields. Single-byte writes use the synchronized throttleActivity budget, while array
 * writes time the wrapped write and sleep off the rest of the expected time. With
 * byteLimitPerInterval at zero or below, each write passes straight through; flush and close
 * always do.
 */
package org.drarimex.common.io;

import java.io.IOException;
import java.io.OutputStream;

public class MeteredSpeedOutputStream
    extends OutputStream
{
    OutputStream out;
    
    public MeteredSpeedOutputStream(OutputStream out)
    {
        this.out = out;
    }
    

    @Override
    public void write(int b) throws IOException
    {
        if (MeteredSpeedStreamUtils.byteLimitPerInterval > 0)
        {
            MeteredSpeedStreamUtils.throttleActivity();
            out.write(b);
        }
        else
        {
            out.write(b);
        }
    }
    
    @Override
    public void write(byte b[])
        throws IOException
    {
        // Delegating keeps array writes metered once, by the three-argument method.
        write(b, 0, b.length);
    }
    
    @Override
    public void write(byte b[], int off, int len)
        throws IOException
    {
        if (MeteredSpeedStreamUtils.byteLimitPerInterval > 0)
        {
            long now = System.currentTimeMillis();
            
            out.write(b,off,len);
            
            long timeSpent = System.currentTimeMillis() - now;
            
            // Uses the requested len, since write returns no count. Example: setLineSpeed(2000)
            // gives 1700 bytes/s, so 1700 bytes expect 1000 ms; if the write took 300 ms, the
            // thread sleeps 700 ms.
            long expectedTime = MeteredSpeedStreamUtils.computeExpectedTransferTime(len);
            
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
                    Thread.currentThread().interrupt();
                }
            }
        }
        else
        {
            out.write(b,off,len);
        }
        
    }

    @Override
    public void flush()
        throws IOException
    {
        out.flush();
    }

    @Override
    public void close()
        throws IOException
    {
        out.close();
    }

}
