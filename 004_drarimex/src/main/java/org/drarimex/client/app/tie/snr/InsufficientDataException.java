package org.drarimex.client.app.tie.snr;

/**
 * Exception that occurs when trying to perform a SNR operation that does not
 * provide enough data.
 */
public class  InsufficientDataException
        extends SNRException
{

  /**
   * Constructor
   * @param message message describing the insufficient data situation.
   */
  public InsufficientDataException(String message)
  {
    // Passes the message unchanged to SNRException as the description.
    super(message);
  }
}
