/*
 * An SNRException that carries only a message, passed unchanged to its superclass.
 */
package org.drarimex.client.app.tie.snr;

public class UnsavedDataException extends SNRException
{
    public UnsavedDataException(String string)
    {
        super(string);
    }
}
