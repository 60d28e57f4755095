package org.drarimex.interopserver.handlers;

/**
 * An authentication failure with an optional failure code. Code 0 means no code was given.
 */
public class AuthenticationException
		extends Exception
{
        /**
         * The codes are distinct bits, but getFailureString tests for equality, so a combined
         * value such as 3 maps to an empty string.
         */
        public static final int REMOTE_SERVER_AUTH_FAILED = 1;
        public static final int LOCAL_SERVER_AUTH_FAILED = 2;
        public static final int CONNECTION_FAILURE = 4;
        
        /**
         * It stays 0 unless a constructor or setFailureCode sets it.
         */
        int failureCode = 0;
        
        /**
         * Constructs AuthenticationException that has no message and no inner exception.
         * FailureCode values - 0 = no failure code
         */
        public AuthenticationException()
        {
        }
        
        /**
         * Constructs AuthenticationException that has message, but has no inner exception.
         * FailureCode values - 0 = no failure code
         * @param msg - explanation of exception
         */
        public AuthenticationException(String msg)
        {
            super(msg);
        }
        
        /**
         * Constructs AuthenticationException with inner exception.
         * FailureCode values - 0 = no failure code
         * @param msg - explanation of exception
         * @param cause - inner exception
         */
        public AuthenticationException(String msg, Throwable cause)
        {
            super(msg,cause);
        }
        
        /**
         * Constructs AuthenticationException that has no message and no inner exception.
         * @param failureCode - type of failure that caused this exception
         */
        public AuthenticationException(int failureCode)
        {
            this.failureCode = failureCode;
        }
        
        /**
         * Constructs AuthenticationException that has message, but has no inner exception.
         * @param msg - explanation of exception
         * @param failureCode - type of failure that caused this exception
         */
        public AuthenticationException(String msg, int failureCode)
        {
            super(msg);
            
            this.failureCode = failureCode;
        }
        
        /**
         * Constructs AuthenticationException with inner exception.
         * @param msg - explanation of exception
         * @param cause - inner exception
         * @param failureCode - type of failure that caused this exception
         */
        public AuthenticationException(String msg, Throwable cause, int failureCode)
        {
            super(msg,cause);
            
            this.failureCode = failureCode;
        }
        
        /**
         * Constructs AuthenticationException with inner exception.
         * Exception message defaults to cause.toString().
         * FailureCode values - 0 = no failure code
         * @param cause - inner exception
         */
        public AuthenticationException(Throwable cause)
        {
            super(cause);
        }
        
        /**
         * Constructs AuthenticationException with inner exception. 
         * Exception message defaults to cause.toString().
         * @param cause - inner exception
         * @param failureCode - type of failure that caused this exception
         */
        public AuthenticationException(Throwable cause, int failureCode)
        {
            super(cause);
            
            this.failureCode = failureCode;
        }
        
        /**
         * Retrieves failure code
         */
        public int getFailureCode()
        {
            return failureCode;
        }
        
        /**
         * Sets failure code
         */
        public void setFailureCode(int failureCode)
        {
            this.failureCode = failureCode;
        }

        /**
         *  Gets failure string depending on the set failure code
         */
        public String getFailureString()
        {
            // A code of 0 and any unknown code both give an empty string.
            if(failureCode == 0)
                return "";
            else
                if(failureCode == CONNECTION_FAILURE)
                    return "Connection failure";
                else
                    if(failureCode == LOCAL_SERVER_AUTH_FAILED)
                        return "Offline authentication failed";
                    else
                        if(failureCode == REMOTE_SERVER_AUTH_FAILED)
                            return "Remote authentication failed";
                        else
                            return "";
        }
          
        /**
         * For new AuthenticationException("x", CONNECTION_FAILURE) this gives
         * "org.drarimex.interopserver.handlers.AuthenticationException: x(Connection failure)". With a
         * cause, "-- " and the cause's text are added inside the parentheses.
         */
        public String toString()
        {
            String s = getClass().getName();
            String message = getLocalizedMessage();
            
            // The cause-only constructors take cause.toString() as the message, so the cause text
            // appears twice.
            s = (message != null) ? (s + ": " + message) : s;

            if(getCause() != null)
                return s + "(" + getFailureString() + "-- " + getCause().toString() + ")";
            else
                return s + "(" + getFailureString() + ")";            
        }
}
