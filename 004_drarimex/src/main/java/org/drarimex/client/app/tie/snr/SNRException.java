/*
 * Checked exception that carries an optional message, which toString returns in place of the
 * default text.
 */
package org.drarimex.client.app.tie.snr;

public class SNRException extends Exception
{

  String msg="";

  public SNRException()
  {
  }

  public SNRException(String msg)
  {
    this.msg = msg;
  }

//  toString() returns the exception message
  public String toString()
  {
    return msg;
  }
}
