/*
 * Counts the bytes written through a wrapped stream so callers can read or reset the current
 * offset; flush and close pass straight through.
 */
package org.drarimex.common.io;

import java.io.IOException;
import java.io.OutputStream;

public class PositionSensingOutputStream
    extends OutputStream
{
    OutputStream out;
    int currentPosition = 0; // about to write the first byte of the stream

    public PositionSensingOutputStream(OutputStream out)
    {
        this.out = out;
    }
    
    public void write(int b)
        throws IOException
    {
        out.write(b);
        currentPosition++;
    }
    
    public void write(byte b[])
        throws IOException
    {
        // write(b, off, len) already advances the position
        write(b, 0, b.length);
    }
    
    public void write(byte b[], int off, int len)
        throws IOException
    {
        out.write(b,off,len);
        // Added only after the wrapped write returns, so a write that throws leaves the count
        // unchanged; len is counted in full because OutputStream.write either writes every
        // requested byte or throws.
        currentPosition += len; // increment position
    }

    public void flush()
        throws IOException
    {
        out.flush();
    }

    public void close()
        throws IOException
    {
        out.close();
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
