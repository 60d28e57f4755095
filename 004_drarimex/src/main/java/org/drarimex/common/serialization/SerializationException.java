package org.drarimex.common.serialization;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Implements an exception used by the CMIS serialization routines.  As much as possible, this
 * exception should attempt to hide the implementation of the serialization manager as much as
 * possible.
 */
public class SerializationException
  extends Exception
{
//===========================================================================
// ATTRIBUTES
//===========================================================================

  Exception innerException = null;


//===========================================================================
// PUBLIC FUNCTION: SerializationException()
//===========================================================================
  public SerializationException(
    String message)
  {
    super(message);
  }


//===========================================================================
// PUBLIC FUNCTION: SerializationException()
//===========================================================================
  public SerializationException(
    Exception inner)
  {
    super(inner.getMessage());
    innerException = inner;
  }


//===========================================================================
// PUBLIC FUNCTION: getStackTrace()
//===========================================================================
  public StackTraceElement[] getStackTrace()
  {
    if (innerException != null)
      return (innerException.getStackTrace());
    else
      return (super.getStackTrace());
  }


//===========================================================================
// PUBLIC FUNCTION: printStackTrace()
//===========================================================================
  public void printStackTrace()
  {
    if (innerException != null)
      innerException.printStackTrace();
    else
      super.printStackTrace();
  }

//===========================================================================
// PUBLIC FUNCTION: printStackTrace()
//===========================================================================
  public void printStackTrace(PrintStream stream)
  {
    if (innerException != null)
      innerException.printStackTrace(stream);
    else
      super.printStackTrace(stream);
  }

//===========================================================================
// PUBLIC FUNCTION: printStackTrace()
//===========================================================================
  public void printStackTrace(PrintWriter writer)
  {
    if (innerException != null)
      innerException.printStackTrace(writer);
    else
      super.printStackTrace(writer);
  }

}
