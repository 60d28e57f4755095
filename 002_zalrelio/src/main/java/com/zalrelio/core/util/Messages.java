package com.zalrelio.core.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reports the errors the spell checker recovers from.
 */
public class Messages
{
    private static Logger mLogger = Logger.getLogger("com.zalrelio");

    public static void error(Exception e)
    {
        mLogger.log(Level.SEVERE, e.toString());
    }
}
