/*
 * Counts the bytes read through a wrapped stream so callers can ask how far into it they are, and
 * setCurrentPosition lets them reset or rebase that count. available and close pass straight
 * through.
 */
package org.drarimex.common.io;

import java.io.IOException;
import java.io.InputStream;

public class PositionSensingInputStream
    extends InputStream
{
    InputStream in = null;
    int currentPosition = 0; // about to read the first byte of the stream
    
    public PositionSensingInputStream(InputStream in)
    {
        this.in = in;
    }
    
    public int read()
        throws IOException
    {
        int i;
        
        i = in.read();
        
        // -1 marks end of stream, not a byte, so it leaves the count unchanged.
        if (i != -1)
        {
            currentPosition++;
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
    public int read(byte b[])
        throws IOException
    {
        return read(b, 0, b.length);
    }
    
    @Override
    public int read(byte b[], int off, int len)
        throws IOException
    {
        int i = 0;

        i = in.read(b,off,len);
        
        // Only positive counts advance; -1 at end of stream and 0 from a zero-length read leave
        // the position as it is.
        if (i > 0)
        {
            currentPosition += i; // increment position
        }
        
        return i;
        
    }

    @Override
    public void close()
        throws IOException
    {
        in.close();
    }

    public int getCurrentPosition()
    {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition)
    {
        this.currentPosition = currentPosition;
    }
}
