package org.drarimex.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.apache.bcel.Repository;
import org.apache.bcel.classfile.Code;
import org.apache.bcel.classfile.Method;

/**
 * Static helpers for wildcard matching, compression with running statistics, stack-trace parsing,
 * unique IDs, file listing, date checks and class version signatures. Loading the class starts a
 * background thread.
 */
public class Utilities
{


    /**
     * A FIFO cache of pregenerated IDs as Long objects. PregenerationThread appends, and
     * genUniqueID() removes from the front while holding the Vector's monitor.
     */
    private static Vector svPregeneratedIDs = new Vector();
    /**
     * The refill target; the pregenerator tops the cache up to this size.
     */
    private static int PREGEN_LIMIT = 64;
    private static GregorianCalendar gcPregenEpoch = null;
    static PregenerationThread pt = null;

    /**
     * Loading the class starts the pregeneration thread, so genUniqueID() can usually return a
     * cached value. Nothing in this class interrupts it.
     */
    static
    {
        PregenerationThread pt = new PregenerationThread();
        pt.setPriority(Thread.NORM_PRIORITY);
        pt.start();
    }

    /**
     * Running totals read by getInflationRate(), getDeflationRate() and getAvgCompressionRatio().
     */
    private static long lInflationTime = 0, lInflationBytes = 0;
    private static long lDeflationTime = 0, lDeflationBytes = 0, lDeflationCompressedBytes = 0, lDeflationCount = 0;


    /**
    * This method supports the logic of matching two strings based on a wild-carded string
    * pattern with one ore more instances of the '*' token in it.
    *
    * @param sComparePattern A comparator string using zero to many instances of the '*' (wildcard) token.
    * @param sCompare A string to compare against 'sComparePattern'.
    * @return True if 'sComparePattern' matches 'sCompare'.
    */
    public static boolean matchesWildString(String sComparePattern, String sCompare)
    {
        // SPECIAL CASE: NO WILDS, USE BASIC COMPARISON
        int i = sComparePattern.indexOf("*");
        // Without '*', the whole strings must be equal, ignoring case.
        if (i < 0)
            return (sComparePattern.compareToIgnoreCase(sCompare) == 0);

        // START AN INDEX ITERATION
        int iComparePatternIdx = 0;

        // EXTRACT THE WILDS (IF ANY)
        boolean bWildsFound = false;
        // StringTokenizer drops empty tokens, so a leading '*' or a run like "**" adds no segment.
        // With a leading '*', the first segment is still compared at index 0.
        StringTokenizer stWilds = null;

        // ASSUME NO TRAILING WILD CHARS
        if (!sComparePattern.endsWith("*"))
            stWilds = new StringTokenizer(sComparePattern, "*", false);

        // OTHERWISE...REMOVE TRAILING WILD CHARS
        else
        {
            // Only one trailing '*' is removed. bWildsFound then lets any unmatched tail of
            // sCompare pass.
            sComparePattern = sComparePattern.substring(0, sComparePattern.length() - 1);
            stWilds = new StringTokenizer(sComparePattern, "*", false);
            bWildsFound = true;
        }

        // REPEAT FOR ALL WILD STRINGS
        while (stWilds.hasMoreTokens() && (iComparePatternIdx < sCompare.length()))
        {
            // POINT TO THE NEXT MATCH STRING
            String sMatch = stWilds.nextToken();

            // PREVENT INDEX OUT OF BOUNDS EXCEPTION
            String sCompareSubset;
            // A segment that runs past the end is compared with the shorter rest, so the
            // comparison fails instead of substring throwing. After each segment the index moves
            // one extra place, so an interior '*' stands for exactly one character. Example:
            // "ab*cd" matches "abXcd", but against "abXYcd" it compares "Yc" with "cd" and fails.
            // Once the index passes the end of sCompare, the remaining segments are not checked,
            // so "ab*cd" also matches "ab".
            if ((iComparePatternIdx + sMatch.length()) > sCompare.length())
                sCompareSubset = sCompare.substring(iComparePatternIdx);
            else
                sCompareSubset = sCompare.substring(iComparePatternIdx, (iComparePatternIdx + sMatch.length()));

            // IF THIS COMPARISON IS INVALID...RETURN FALSE
            if (sCompareSubset.compareToIgnoreCase(sMatch) != 0)
                return false;

            // ADD TO THE COMPARE POSITION (FOR NEXT COMPARISON)
            iComparePatternIdx += sMatch.length() + 1;
        }	// END OF WHILE

        // IF THERE WERE NO WILDS AT THE END AND WE'VE NOT COMPARED THE ENTIRE STRING...RETURN FALSE
        if (!bWildsFound && (iComparePatternIdx < sCompare.length()))
            return false;

        // OTHERWISE...RETURN TRUE
        return true;

    } // END OF matchesWildString() METHOD							



    /**
    * This method supports the logic of extracting an embedded integer between two
    * substrings.  For example: "DBR_14_ID", 
    *
    * @param sPattern A string containing a single wildcard character to separate
    * the two values used to identify the embedded integer (eg: DBR_*_ID).
    * @param sCompare A comparison string to test against 'sPattern'.
    * @return An embedded integer, if one can be successfully extracted from 'sCompare'.
    * If no integer can be extracted from the string, this method returns null.
    */
    public static Integer getEmbeddedInteger(String sPattern, String sCompare)
    {
        // ASSUME WE'LL NOT MATCH
        boolean bMatched = false;

        // FIND THE STARTING LOCATION FOR THE WILD
        int i = sPattern.indexOf('*');

        // EXTRACT THE BEGINNING AND TRAILING SEGMENTS
        String sStartSegment = sPattern.substring(0, i);
        // sPattern must contain '*'; with none, i is -1 and substring(0, -1) throws. sCompare must
        // be at least i characters long for the next substring.
        String sTrailingSegment = sPattern.substring(i + 1);

        // TEST AGAINST THE SEGMENTS AND THE LENGTH OF THE PATTERN (THE TRAILING PART NEVER OVERLAPS THE START)
        String sStart = sCompare.substring(0, i);
        // Math.max keeps the trailing part from starting before index i, so it never overlaps the
        // start part. Example: "DBR_*_ID" with "DBR_14_ID" gives i = 4. The tail starts at max(4,
        // 9 - 3) = 6, giving "_ID", and the middle is "14".
        String sTrailing = sCompare.substring(Math.max(i, sCompare.length() - sTrailingSegment.length()));
        if ((sStart.compareToIgnoreCase(sStartSegment) == 0) && (sTrailing.compareToIgnoreCase(sTrailingSegment) == 0))
            bMatched = true;

        // IF IT DID NOT MATCH...RETURN NULL
        if (!bMatched)
            return null;

        // OTHERWISE...ASSUME PART IN BETWEEN IS AN INTEGER AND EXTRACT IT 
        String sInteger = sCompare.substring(sStart.length(), (sCompare.length() - sTrailing.length()));

        // CONVERT TO AN INTEGER AND RETURN IT
        Integer iReturnValue = new Integer(sInteger);
        // The middle must parse as an int. "DBR__ID" leaves an empty middle and "DBR_x_ID" leaves
        // "x"; both throw NumberFormatException instead of returning null.
        return iReturnValue;

    } // END OF getEmbeddedInteger() METHOD						




/**
    * This method will take a byte array (and info associated with it) and will "deflate" the contents of the byte array
    * 
    * @param baIn The byte array to deflate.
    * @return A deflated byte array.
    */
    public static byte[] deflateByteArray(byte[] baIn) throws Exception
    {
        long lStartTime = System.currentTimeMillis();
        byte[] baResult = null;
        try
        {
            // CREATE THINGS REQUIRED TO DEFLATE THE BYTE ARRAY
            Deflater dc = new Deflater();
            // Deflater's default zlib-wrapped format is the one InflaterInputStream in
            // inflateByteArray reads by default, so the two methods round-trip.
            dc.setLevel(Deflater.BEST_COMPRESSION);
            dc.setInput(baIn);
            ByteArrayOutputStream bin = new ByteArrayOutputStream();
            DeflaterOutputStream dcOut = new DeflaterOutputStream(bin, dc);

            // READ FROM THE BYTE ARRAY, CONVERTING IT TO DEFLATED AND OUTPUT TO THE BYTEARRAYOUTPUTSTREAM CLASS
            dcOut.write(baIn);
            // close() finishes the deflater and writes the last block and the zlib trailer.
            // Calling toByteArray() before this would return incomplete data.
            dcOut.close();
            bin.flush();

            // CREATE A DEFLATED BYTE ARRAY
            baResult = bin.toByteArray();

            // CLOSE THE BYTEARRAYOUTPUTSTREAM AND RETURN THE BYTE ARRAY
            bin.close();
            return baResult;
        } // END OF TRY
        finally
        {
            // IF AN EXCEPTION WASN'T THROWN, MARK STATS ABOUT DEFLATION TIME
            if (baResult != null)
            {
                // Statistics are counted only when baResult was set, that is, on success.
                // inflateByteArray counts failures too.
                lDeflationTime += (System.currentTimeMillis() - lStartTime);
                lDeflationBytes += baIn.length;
                lDeflationCompressedBytes += baResult.length;
                ++lDeflationCount;
            }
        }
    } // END OF deflateByteArray() METHOD



    /**
    * This method will take a byte array stream (and info associated with it) and will "inflate" the contents of the byte array
    * 
    * @param baIn The byte array to inflate.
    * @return A inflated byte array.
    */
    public static byte[] inflateByteArray(byte[] baIn) throws Exception
    {
        // START STATS COLLATION FOR INFLATION
        long lStartTime = System.currentTimeMillis();

        try
        {
            // OPEN A STREAM FOR THE BYTE ARRAY
            ByteArrayInputStream bin = new ByteArrayInputStream(baIn);

            // CREATE THINGS REQUIRED TO INFLATE THE BYTE ARRAY
            InflaterInputStream csIn = new InflaterInputStream(bin);

            // ALLOCATE A BYTEARRAYSTREAM (TO ALLOW RECEIPT OF THE INFLATED BYTE DATA)
            ByteArrayOutputStream cbOut = new ByteArrayOutputStream();

            // PROVIDE A BUFFER FOR BYTE EXCHANGE
            byte[] baTemp = new byte[8192];
            // The loop ends at -1 at end of stream. Truncated or non-zlib input makes read throw,
            // and the exception propagates.
            int iBytesRead = -1;

            // READ FROM THE BYTE ARRAY, CONVERTING IT TO INFLATED AND OUTPUT TO THE BYTEARRAYOUTPUTSTREAM CLASS
            while ((iBytesRead = csIn.read(baTemp)) > 0)
                cbOut.write(baTemp, 0, iBytesRead);

            // CLOSE ALL IN-STREAMS
            csIn.close();
            bin.close();

            // CREATE AN INFLATED BYTE ARRAY
            byte[] baResult = cbOut.toByteArray();

            // CLOSE THE BYTEARRAYOUTPUTSTREAM AND RETURN THE BYTE ARRAY
            cbOut.close();
            return baResult;

        } // END OF TRY

        finally
        {
            // MARK STATS ABOUT INFLATION TIME
            lInflationTime += (System.currentTimeMillis() - lStartTime);
            // This runs even when inflation throws. It adds the compressed input length, not the
            // inflated size, so getInflationRate() is based on compressed bytes.
            lInflationBytes += baIn.length;
        }

    } // END OF inflateByteArray() METHOD							



    /**
     * This method returns the inflation rate, computed as the bytes inflated divided by the inflation time (ms) times 1000.
     * @return The inflation rate.
     */
    public static double getInflationRate()
    {
        // Integer.MAX_VALUE means no time has been measured yet; calls shorter than a millisecond
        // add nothing to lInflationTime. The division is done on longs, so the result is whole
        // before widening: 5,000,000 bytes over 2 ms gives 5,000,000 / 2000 = 2500.
        if (lInflationTime == 0)
            return Integer.MAX_VALUE;

        // OTHERWISE...RETURN AN AVERAGE CALCULATION
        return (lInflationBytes / (lInflationTime * 1000));
    }


    /**
     * This method returns the deflation rate, computed as the bytes deflated divided by the deflation time (ms) times 1000.
     * @return The deflation rate.
     */
    public static double getDeflationRate()
    {
        // Same rules as getInflationRate(), based on the uncompressed input sizes.
        if (lDeflationTime == 0)
            return Integer.MAX_VALUE;

        // OTHERWISE...RETURN AN AVERAGE CALCULATION
        return (lDeflationBytes / (lDeflationTime * 1000));
    }


    /**
     * This method returns the average ratio of a conversion when deflation was being used
     * @return A double representing the average deflation ratio (e.g. 0.7 would represent 70% of original size, hence a compression % of 30%)
     */
    public static double getAvgCompressionRatio()
    {
        if (lDeflationCount == 0)
            return 1.0;

        // If every deflated array was empty, lDeflationBytes is 0 and the result is Infinity.
        // Example: 1000 bytes deflated to 700 gives 0.7.
        return ((double)lDeflationCompressedBytes / (double)lDeflationBytes);
    }


    /**
     * This method provide a string representation of the current location of execution in the method.
     * It is designed to support message logging by providing the class/method/line that called out to execute
     * the running construct.
     *
     * @return A string of class, method and line number "ClassName:MethodName(LineNumber)"
     */
    public static String getCurrentExecLocation()
    {
        // LOOKUP STACK INFO FOR THE CURRENT EXECUTION FRAME
        Vector vStackTraceResolution = parseStackTraceContext(getStackTrace());

        // RETURN THE STACK CONTEXT
        if (vStackTraceResolution != null)
        {
            // The parsed frames are: 0 is getStackTrace(), 1 is this method, 2 is its caller. The
            // header line "java.lang.Exception: Dummy" has no '(' and is dropped by the parser, so
            // it takes no index. Putting another method between the caller and this one shifts the
            // index.
            if (vStackTraceResolution.size() >= 3)
            {
                return (String) vStackTraceResolution.elementAt(2);
            }
        }

        // OTHERWISE...RETURN NULL
        return null;
    }


    /**
     * This method provide a string representation of the current location of execution in the method.
     * It is designed to support message logging by providing the class/method/line that called out to execute
     * the running construct.
     * @param exceptionSource The exception to parse the stack trace from.
     * @return A string of class, method and line number "ClassName:MethodName(LineNumber)"
     */
    public static String getExecLocation(Exception exceptionSource)
    {
        // LOOKUP STACK INFO FOR THE CURRENT EXECUTION FRAME
        Vector vStackTraceResolution = parseStackTraceContext(getStackTrace(exceptionSource));

        // RETURN THE STACK CONTEXT
        if (vStackTraceResolution != null)
        {
            // Element 0 is the frame where exceptionSource was created, not the frame that calls
            // this method.
            if (vStackTraceResolution.size() >= 1)
            {
                return (String) vStackTraceResolution.elementAt(0);
            }
        }

        // OTHERWISE...RETURN NULL
        return null;
    }


    /**
     * This method produces a text representation of the current stack frame dump.
     * @return A text representation of an exception dump traversal.
     */
    public static String getStackTrace()
    {
        try
        {
            // Throwing and catching captures the current stack as text; frame 0 of that trace is
            // this method.
            throw new Exception("Dummy");
        }
        catch (Exception e1)
        {
            return getStackTrace(e1);
        }

    } // getStackTrace() METHOD


    /**
     * This method produces a text representation of the current stack frame dump for the
     * specified Throwable object (use this to display the stack trace of caught exceptions, etc)
     *
     * @param eSource The Throwable object to return a stack trace for.
     * @return A text representation of an exception dump traversal.
     */
    public static String getStackTrace(Throwable eSource)
    {
        // SEND ALL OUTPUT TO AN IN-MEM STREAM BECAUSE THE METHOD ONLY PROVIDES A VOID RETURN VALUE
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // printStackTrace returns nothing, so its text is captured in memory. The PrintStream and
        // toString() both use the default charset.
        eSource.printStackTrace(new PrintStream(baos));

        // OTHERWISE...EXTRACT THE BYTE ARRAY AS A STRING VALUE
        String sStackTrace = baos.toString();

        // CLOSE THE BOUNDED STREAM
        try
        {
            // Closing a ByteArrayOutputStream has no effect; the empty catch only satisfies the
            // checked exception.
            baos.close();
        }
        catch (java.io.IOException ioe)
        {
        }

        // RETURN THE STRING
        return sStackTrace;

    } // getStackTrace() METHOD


    /**
     * This method extracts the fully qualified class name and current execution method at a given frame within a stack trace.
     *
     * @param sStackTrace A stack trace stirng from a Java exception.
     * @param iStackIdx The index within the stack trace from which to obtain the fully qualified class and method location.
     * @return A string representation of the context in ClassName:MethodName format
     */
    public static String getStackTraceClassMethod(String sStackTrace, int iStackIdx)
    {
        // PARSE THE STACK TRACE
        Vector vStackTraceContext = parseStackTraceContext(sStackTrace);

        // IF THERE IS NO CONTEXT AVAILABLE AT THE REQUEST INDEX...RETURN NULL
        if (iStackIdx >= vStackTraceContext.size())
            return null;

        // OTHERWISE...RETURN THE STACK TRACE CONTEXT
        return (String) vStackTraceContext.elementAt(iStackIdx);

    } // getStackTraceClassMethod() METHOD


    /**
     * This method will mine a stack trace for the class and method by which an object calls out
     *
     * @param sStackTrace An exception stack trace dump of a java program
     * @return A vector of strings with each record in the stack being expressed as "ClassName:MethodName"
     */
    public static Vector parseStackTraceContext(String sStackTrace)
    {
        // DECLARE A RESULTING VECTOR OBJECT TO HOLD THE STACK CONTEXT DATA
        Vector vResults = new Vector();

        // PARSE THE STACK TRACE INTO TOKENS
        StringTokenizer stStackTrace = new StringTokenizer(sStackTrace, "\n");

        // LOOP THROUGH EACH TOKEN, PROCESSING ONE LINE AT A TIME
        int iLine = -1;
        // Each line is cut at its first '(' and the last '.' before it becomes ':'. So "\tat
        // org.x.Foo.bar(Foo.java:12)" yields "org.x.Foo:bar", and the file name and line number
        // are not kept. Lines without '(' are skipped, such as the exception header or "... n
        // more". Any '\r' left by splitting on '\n' lies after the '(' and is cut off.
        while (stStackTrace.hasMoreTokens())
        {
            // EXTRACT A LINE OF STACK TRACE DATA
            String sLine = stStackTrace.nextToken();

            // START A SPECIAL CONSTRUCT TO REPLACE PERIOD WITH A COLON
            StringBuffer sFullyQualifiedClass = new StringBuffer();

            // REMOVE THE TRAILING PARENTHESES
            int i = sLine.indexOf("(");
            // IF IT WAS NOT FOUND...IGNORE THIS LINE
            if (i <= 0)
                continue;

            // OTHERWISE...REMOVE EVERYTHING AFTER THE LEFT PARENTHESES
            sFullyQualifiedClass.append(sLine.substring(0, i));

            // REMOVE THE LAST PERIOD IN THE TEXT AND REPLACE IT WITH A COLON
            i = sFullyQualifiedClass.toString().lastIndexOf(".");
            // IF IT WAS NOT FOUND...IGNORE THIS LINE (EXCEPTION?)
            if (i <= 0)
                continue;

            // OTHERWISE...REPLACE THE FINAL PERIOD IN THE LINE WITH A COLON CHARACTER
            sFullyQualifiedClass.setCharAt(i, ':');

            // EXTRACT THE STRING, STRIP THE WHITESPACE AND EXTRACT EXECUTION DATA
            String sStackTraceContext = sFullyQualifiedClass.toString().trim();

            // REMOVE THE 'at ' TEXT FROM THE SOURCE ONCE IT IS LOCATED
            if (sStackTraceContext.startsWith("at "))
                vResults.add(sStackTraceContext.substring(3));

            // STORE THE STACK TRACE CONTEXT
            else
                vResults.add(sStackTraceContext);
        }

        // RETURN THE VECTOR OF RESULTS
        return vResults;

    } // parseStackTraceContext() METHOD


    /**
     * This method extracts the first location in a java exception stacktrace that is outside
     * of a given package, including wildcards and subpackages.
     *
     * @param sStackTrace The full stack trace to search for calling methods outside the package
     * @param sPackageName The name of the package to search against. Can include wildcarded packages.
     * @return A string representation of the class/method that first called outside of the package
     */
    public static String getStackLocationOutsidePackage(String sStackTrace, String sPackageName)
    {
        return getStackLocationOutsidePackage(sStackTrace, sPackageName, 0);

    } // getStackLocationOutsidePackage() METHOD


    /**
     * This method extracts the first location in a java exception stacktrace that is outside
     * of a given package, including wildcards and subpackages.  Stack records are skipped until
     * one inside the package is found; the first record after that which is outside the package
     * is the location returned.
     *
     * @param sStackTrace The full stack trace to search for calling methods outside the package structure
     * @param sPathToPackageName The name of the package to search against. Can include wildcarded packages.
     * @param iStackTraceDepth The depth into the stack trace that we will return.  This is defined in a depth measurement
     * relative to returning the first method call outside the package, such that a depth value of X will return X levels
     * DEEPER into the stack trace.
     * @return A string representation of the class/method that first called outside of the package
     */
    public static String getStackLocationOutsidePackage(String sStackTrace, String sPathToPackageName, int iStackTraceDepth)
    {
        // DECOMPOSE THE STACK TRACE
        Vector vDecomposed = parseStackTraceContext(sStackTrace);

        // REMOVE THE WILDCARD FROM THE PACKAGE NAME AND EXPAND THE SEARCH PATTERN TO INCLUDE ANY SUBPACKAGES
        boolean bPathToPackageWildCarded = false;
        // Only a single trailing '*' is treated as a wildcard. It is stripped and widens the match
        // to subpackages.
        if (sPathToPackageName.endsWith("*"))
        {
            bPathToPackageWildCarded = true;
            sPathToPackageName = sPathToPackageName.substring(0, (sPathToPackageName.length() - 1));
        }   // END OF sPathToPackageName IF

        // MARK THAT WE ARE IN THE PATH TO THE PACKAGE
        boolean bInPackage = false;

        // FOR EACH STACK ELEMENT...
        for (int iElem = 0; iElem < vDecomposed.size(); ++iElem)
        {
            // EXTRACT THE STACK RECORD
            String sRecord = (String) vDecomposed.elementAt(iElem);

            // FOR THIS RECORD...SEE IF IT IS IN OUR PACKAGE OF INTEREST AND WHETHER OR NOT WE ARE A MATCH
            boolean bCurrentRecordInPackage = false;
            // Records look like "pkg.Class:method", so the package name plus '.' as a prefix
            // selects classes in it. With the wildcard, deeper subpackages also count. Without it,
            // a further '.' after the prefix marks a subpackage and the record is outside. Example
            // for "org.a": "org.a.Foo:run" is inside and "org.a.b.Foo:run" is not. The wildcard
            // must follow the name directly ("org.a*"). With "org.a.*" the prefix becomes
            // "org.a.." and no record matches.
            if (sRecord.startsWith(sPathToPackageName + "."))
            {
                // IF THERE WAS A WILDCARD, WE JUST GOT OUR MATCH
                if (bPathToPackageWildCarded)
                    bCurrentRecordInPackage = true;

                    // IF THERE WERE NO OTHER DELIMITERS IN THE PACKAGED...THEN WE REMAIN IN THE PACKAGE
                else if (sRecord.indexOf('.', sPathToPackageName.length() + 1) < 0)
                    bCurrentRecordInPackage = true;
            }   // END OF startsWith() IF

            // IF THIS RECORD IS VALID, THEN WE ARE MATCH
            if (bCurrentRecordInPackage)
            {
                // Records before the first in-package record are skipped, so the caller's own
                // logging frames do not count. The first outside record after an in-package run
                // ends the search. Example records: [Util(out), Lib(in), App(out), Main]. Depth 0
                // gives App and depth 1 gives Main. Depth 5 runs past the end and falls back to
                // App.
                bInPackage = true;
                continue;
            }   // END OF bCurrentRecordInPackage IF

                // IF WE ARE NOT IN THE PACKAGE...CONTINUE
            else if (!bInPackage)
                continue;

                // OTHERWISE...WE ARE IN THE PACKAGE BUT THIS METHOD IS NOT...MARK THIS METHOD AND EXIT
            else
            {
                // IF THE STACK DEPTH IS TOO DEEP TO CONTINUE THE ITERATION FORWARD, RETURN THIS LOCATION
                if (iStackTraceDepth == 0)
                    return sRecord;

                    // THE REQUEST DEPTH MAY BE TOO DEEP...IF SO, REPORT THE FIRST CALL LEVEL, INSTEAD OF THE DEPTH OF THE REQUEST
                else if ((iElem + iStackTraceDepth) >= vDecomposed.size())
                    return sRecord;

                    // OTHERWISE...THERE ARE ENOUGH INFRAMES AVAILABLE SO RETURN THE REQUEST LOCATION
                else
                    return (String) vDecomposed.elementAt(iElem + iStackTraceDepth);

            }   // END OF ELSE...

        }   // END OF FOR LOOP

        // NO LOCATION OUTSIDE THE PACKAGE WAS FOUND...SIMPLY RETURN NULL
        return null;


    } // getStackLocationOutsidePackage() METHOD


    /**
     * This method pads a string with blanks; helpful for building text output in loops or forcing an empty string to be rendered.
     *
     * @param sInput The input string.
     * @param iPadAmount The minimum size of the resulting string.
     * @return A padded string.
     */
    public static String padString(String sInput, int iPadAmount)
    {
        // A maximum of 0 means no limit, so this overload pads but never trims.
        return padString(sInput, iPadAmount, 0);

    } // padString() METHOD


    /**
     * This method pads a string with blanks; helpful for building text output in loops or forcing an empty string to be rendered.
     *
     * @param sInput The input string.
     * @param iMinSize The minimum size of the string.  The output must be at least this long.  Values of 0 or less indicate no minimum.
     * @param iMaxSize The maximum size of the string.  Any length greater than this will cause the method to trim the string to this maximum size.  Values of 0 or less indicate no maximum.
     * @return A padded string.
     */
    public static String padString(String sInput, int iMinSize, int iMaxSize)
    {
        // IF THE INPUT IS NULL...CREATE AN EMPTY STRING
        String sCurrent = sInput;
        // A null input becomes "". Padding runs before trimming, so when both limits are set and
        // iMinSize exceeds iMaxSize, the maximum wins: ("ab", 5, 3) gives "ab " (three
        // characters).
        if (sCurrent == null)
            sCurrent = "";

        // IF THE CURRENT SIZE OF THE STRING IS LESS THAN THE MINIMUM, APPEND
        if (iMinSize > 0)
            while (sCurrent.length() < iMinSize)
                sCurrent += " ";

        // IF THE CURRENT SIZE OF THE STRING IS LARGER THAN THE MAXIMUM, TRIM
        if (iMaxSize > 0)
            while (sCurrent.length() > iMaxSize)
                sCurrent = sCurrent.substring(0, sCurrent.length() - 1);

        return sCurrent;

    }   // END OF padString() METHOD							




    /**
     * This method computes another long data element that falls within the first argument's value to the second argument's value in a prorated
     * (regular) interval based on the estimated duration of the entire interval.  This is most commonly used for Jobs or other mechanisms that report progress to UIs
     *
     * @param iStart The starting value of the progression
     * @param iEnd The ending value of the progression
     * @param lDuration The estimated duration of the entire progression (helps to prorate values based on physical time)
     * @param lOverallStartTime The start time of the entire progression
     * @param lCurrentTime The timestamp on which to compute the current progression point
     * @return A long interval based on 'start' and 'end' values, prorated based on the duration of each interval.
     */
    public static long computeProratedInterval(long iStart, long iEnd, long lDuration, long lOverallStartTime, long lCurrentTime)
    {
        // IF THE OVERALL START TIME IS 0, THEN RETURN THE SAME ISTART THAT THEY SUPPLIED SINCE THIS IS AN INITIALIZATION CALL
        if (lOverallStartTime == 0)
            return iStart;

        // OTHERWISE, COMPUTE THE ESTIMATED CURRENT PROGRESSION
        double iCurrent = iStart + (((double)(lCurrentTime - lOverallStartTime) / (double)lDuration) * (iEnd - iStart));

        // RETURN THE ITERATION OF PROGRESS TO REPORT, TAKING INTO ACCOUNT THAT THE END CAN BE GREATER THAN OR LESS THAN THE START
        long iRetVal = 0;

        // COMPUTE TO THE END...IF THE START IS LESS THAN THE END
        if (iStart < iEnd)
        {
            // COMPUTE THE INCREMENT BASED ON THE ESTIMATED DURATION OF THE CURRENT DATE
            iRetVal = (long) Math.min(iEnd, iCurrent);
        }   // END OF IF CLAUSE							

        // COMPUTE TO THE END...IF THE START IS GREATER THAN OR EQUAL TO THE END
        else
        {
            // COMPUTE THE INCREMENT BASED ON THE ESTIMATED DURATION OF THE CURRENT DATE
            iRetVal = (long) Math.max(iEnd, iCurrent);
        }   // END OF IF-ELSE CLAUSE

        // RETURN THE CURRENTLY ESTIMATED INTERVAL
        return iRetVal;

    } // END OF computeProratedInterval() METHOD




    /**
     * This method will generate a new, compute-internal-node application unique identifying number.
     * The number can be used to identify logical objects for the lifetime of the application (even if they
     * are used by different threads in staggered time-slices).
     *
     * @return A unique identifying number which will be unique within this application's instance.
     */
    public static long genUniqueID()
    {
        // ASSUME THAT WE DON'T NEED TO GENERATE A NEW ID, LOOK IN THE CACHE OF PREGENERATED IDs
        synchronized (svPregeneratedIDs)
        {
            // IF WE WILL FIND A PRE-GENERATED WITHIN OUR CACHE OF DATA...THEN RETURN THE UNIQUE IDENTIFIER
            if (svPregeneratedIDs.size() > 0)
            {
                // GET THE ID...REMOVE IT FROM THE CACHE AND RETURN IT
                Long lValidatedId = (Long) svPregeneratedIDs.firstElement();
                // firstElement() and remove(0) must stay together in this block. It holds the
                // Vector's own monitor, which add() also takes, so two callers cannot get the same
                // cached ID. IDs are handed out oldest first, and an empty cache falls through to
                // direct generation.
                svPregeneratedIDs.remove(0);
                return lValidatedId.longValue();
            }
        }

        // THE CACHE IS EMPTY SO JUST GENERATE IT
        return internalGenNewUniqueID();

    } // genUniqueID() METHOD							


    /**
     * This method generates the unique ID.  The ID is built from a time component (3 second units
     * since the epoch) shifted into the upper bits, blended with random bits in the lower bits.
     *
     * @return A unique long value to be used within this application instance.
     */
    protected static long internalGenNewUniqueID()
    {
        // NUMBER OF LOW BITS RESERVED FOR THE RANDOM COMPONENT
        long iBitsForEntropy = 64 - 26;

        // CREATE A BITS AVAILABLE MASK TO CREATE OUR FRAMES ON A RANDOM NUMBER
        long iBitMask = 0;
        // Builds the mask 2^38 - 1 for the low random bits; the upper 26 bits carry the time.
        for (int i = 0; i < iBitsForEntropy; ++i)
            iBitMask = (iBitMask << 1) + 1;

        // LAZILY CREATE THE EPOCH THE TIME COMPONENT IS MEASURED FROM
        GregorianCalendar gcEpoch;
        // The epoch calendar is built once and reused. It is midnight in the default time zone, so
        // the epoch value follows that zone.
        if (gcPregenEpoch != null)
            gcEpoch = gcPregenEpoch;
        else
        {
            gcEpoch = new GregorianCalendar();
            gcEpoch.clear();
            gcEpoch.set(2001, 0, 0, 0, 0, 0);	// DAY 0 OF JANUARY 2001 (DECEMBER 31, 2000)
            gcPregenEpoch = gcEpoch;
        }
        Date dtEpoch = gcEpoch.getTime();

        // GENERATE A TIME BASED COMPONENT FOR THE ITEM (IN 3 SECOND UNITS SINCE THE EPOCH)
        long iTimeStamp = (System.currentTimeMillis() - dtEpoch.getTime()) / 3000;
        // The time count occupies bits 38 to 63. A count of 2^25 or more reaches bit 63, and
        // anything at or above 2^26 loses its high bits in the shift. 2^25 units of 3 seconds is
        // about 3.2 years after the epoch; 2^26 is about 6.4 years.
        iTimeStamp = iTimeStamp << iBitsForEntropy;

        // MAKE THE RANDOM PART BE THE BOTTOM BITS OF THE NUMER
        long iRandomBits = (long) (Math.random() * Math.pow(2, 63));
        // Math.random() * 2^63 gives a value in [0, 2^63). The mask keeps its low 38 bits, so the
        // random part never touches the time bits.
        long iRandomStamp = iRandomBits & iBitMask;

        // BLEND THEM TOGETHER 
        iTimeStamp = iTimeStamp | iRandomStamp;

        // MAKE SURE THAT IT IS POSITIVE
        iTimeStamp = Math.abs(iTimeStamp);

        // RETURN THE COMPUTED VALUE
        return iTimeStamp;

    } // internalGenNewUniqueID()								


    /**
     * This method will read the specified file and return the contents as an array of strings.
     *
     * @param fileRAF The File representing a path and name of the file to read into memory.
     * @return An array list of strings containing each row of the file being read.  If the file could not be found the method will return null.
     */
    public static ArrayList readTextFile(File fileRAF)
    {
        // IF THE FILE DOES NOT EXIST...RETURN NULL
        if (!fileRAF.exists())
            return null;

        try
        {
            // ASSUME ALL IS WELL AND OPEN THE FILE AND READ THE CONTENTS
            RandomAccessFile rafInputFile = new RandomAccessFile(fileRAF, "r");
            int iLineNumber = 1;

            // READ THE FILE CONTENT
            ArrayList alFileData = new ArrayList();
            // RandomAccessFile.readLine() turns each byte into one char and strips "\n", "\r" or
            // "\r\n". Multi-byte UTF-8 text therefore comes back as one char per byte. An empty
            // file gives an empty list.
            while (true)
            {
                // READ EACH LINE AND STORE IT INTO THE ARRAYLIST DATA STRUCTURE
                String sLine = rafInputFile.readLine();

                // IF WE READ A NULL VALUE...THEN WE REACHED THE END OF THE FILE
                if (sLine == null)
                    break;

                // OTHERWISE...ADD THE LINE TO THE LIST
                alFileData.add(sLine);

                // INCREMENT THE LINE NUMBER
                iLineNumber++;
            }

            // CLOSE THE FILE
            rafInputFile.close();

            // RETURN THE ARRAYLIST OF STRING VALUES
            return alFileData;

        } // END OF TRY

        // IF IT COULD NOT BE READ...RETURN NULL
        catch (IOException ioe)
        {
            // A missing file and a read error both give null, so the result alone cannot tell them
            // apart.
            return null;
        }

    } // END OF readTextFile() METHOD







    /**
     * This method scans the path matching a package name for the fully qualified names of classes within the package.
     *
     * @param sPathName The path name of the package to return a list of the fully qualified class file names for.
     * @param bIterateSubFolders Set as TRUE if you want to return the names of files found under subpaths in the package name, or FALSE if you only want to retrieve the file names from the current path.
     * @return A Vector of fully qualified class names for each .class file found beneath the specified package.  If the package/path does not exist, the method returns an empty Vector.
     */
    public static Vector getClassFileList(String sPathName, boolean bIterateSubFolders)
    {
        // TRANSFORM THE PATHNAME TO A PATH REPRESENTATION AND GET THE FILE OBJECT
        StringBuffer path = new StringBuffer(sPathName.replace('.', '/'));
        // Dots become '/' and the path is resolved against the working directory. An existing path
        // must be a directory, because listFiles() returns null for a plain file.
        File f = new File(path.toString());

        // IF THE PACKAGE OR PATH DOES NOT EXIST...RETURN AN EMPTY VECTOR
        if (!f.exists())
            return new Vector();

        // OTHERWISE...EXTRACT THE LIST FROM THE FOLDER
        File[] files = f.listFiles();

        // STORE ALL FILES IN A VECTOR
        Vector vFiles = new Vector();
        for (int i = 0; i < files.length; i++)
        {
            // GET THE NEXT FILE
            File subfile = files[i];

            // IF THIS IS A SUB-DIRECTORY
            if (bIterateSubFolders && subfile.isDirectory())
            {
                // RECURSIVELY CALL INTO THE METHOD, ADD RETURN THE VECTOR OF CLASS FILES FOUND THERE
                Vector vSubFiles = getClassFileList(sPathName + "." + subfile.getName(), true);
                vFiles.addAll(vSubFiles);

            }   // END OF IF...

                // OTHERWISE...IT IS A FILE LOOK FOR .CLASS FILES
            else
            {
                // SEE IF THIS IS A CLASS FILE AND ADD THE NAME IF IT IS
                if (subfile.getName().endsWith(".class"))
                {
                    // REMOVE THE NAME FROM THE PATH .CLASS TEXT
                    String sFullFilename = subfile.getName();
                    // This strips ".class": "Foo.class" becomes "Foo" and "Foo$Bar.class" becomes
                    // "Foo$Bar".
                    String sRawFilename = sFullFilename.substring(0, (sFullFilename.length() - ".class".length()));

                    // CREATE THE FULL CLASSNAME FOR THIS ITEM (USING . CHARACTERS INSTEAD OF /)
                    sPathName = sPathName.replace('/', '.');
                    vFiles.add(sPathName + "." + sRawFilename);

                }   // END OF IF STATEMENT
            }   // END OF IF...ELSE

        }	// END OF FOR LOOP

        // RETURN THE CLASS FILE NAMES WE RETRIEVED
        return vFiles;

    } // END OF getClassFileList() METHOD


    /**
     * This method returns a list of all the existing files in the specified path.  Only the file names will be returned, not the actual
     * file structure information itself.  This can be used to build up a list of element names (similar to ls/dir)
     *
     * @param sPathName The path to obtain a list of all existing files for.
     * @param bIterateSubFolders Set as TRUE if you want to return the names of files found under subpaths in the specified path, or FALSE if you only want to retrieve the file names from the current path.
     * @return A Vector of absolute path names for each existing file found in the specified path.  If the path does not exist, the method returns an empty Vector.
     */
    public static Vector getFileList(String sPathName, boolean bIterateSubFolders)
    {
        // GET A FILE OBJECT FOR THE REQUESTED PATH
        File f = new File(sPathName);

        // IF THE PACKAGE OR PATH DOES NOT EXIST...RETURN AN EMPTY VECTOR
        if (!f.exists())
            return new Vector();

        // OTHERWISE...EXTRACT THE LIST FROM THE FOLDER
        File[] files = f.listFiles();

        // CREATE A VECTOR TO HOLD THE FILES BEING ADDED
        Vector vFiles = new Vector();
        // When bIterateSubFolders is false, subdirectories are added as entries like files. When
        // it is true, only their contents appear. The order follows listFiles(), which is
        // unspecified.
        for (int i = 0; i < files.length; i++)
        {
            // GET THE NEXT FILE
            File subfile = files[i];

            // IF WE ARE CRAWLING THE SUBFOLDERS AND THIS IS A FOLDER...
            if (bIterateSubFolders && subfile.isDirectory())
            {
                // RECURSIVELY CALL INTO THE METHOD, ADD RETURN THE VECTOR OF FILES FOUND THERE
                Vector vSubFiles = getFileList(subfile.getAbsolutePath(), true);
                vFiles.addAll(vSubFiles);
            }   // END OF IF...

                // OTHERWISE...ADD THE FILE TO THE LIST
            else
                vFiles.add(subfile.getAbsolutePath());

        }	// END OF FOR LOOP

        // RETURN THE FILE NAMES WE RETRIEVED
        return vFiles;

    } // getFileList() METHOD

    /**
     * This method returns a list of all the existing files in the specified path.
     *
     * @param sPathName The path to obtain a list of all existing files for.
     * @return A Vector of java.io.File objects for each existing file name found in the specified path.  If the path does not exist, the method returns an empty Vector
     */
    public static Vector getFileInfo(String sPathName)
    {
        // GET A FILE OBJECT FOR THE REQUESTED PATH
        File f = new File(sPathName);

        // IF THE PACKAGE OR PATH DOES NOT EXIST...RETURN AN EMPTY VECTOR
        if (!f.exists())
            return new Vector();

        // OTHERWISE...EXTRACT THE LIST FROM THE FOLDER
        File[] files = f.listFiles();

        // CREATE A VECTOR TO HOLD THE FILES BEING ADDED
        Vector vFiles = new Vector();
        // Directories are included as well as files.
        for (int i = 0; i < files.length; i++)
        {
            // GET THE NEXT FILE
            File subfile = files[i];

            // ADD THE FILE TO THE LIST
            vFiles.add(subfile);

        }   // END OF FOR LOOP

        // RETURN THE FILES WE RETRIEVED
        return vFiles;

    } // END OF getFileInfo() METHOD


    /**
     * This method returns true if any children of the specified path are directories.
     *
     * @param sPathName The path to interrogate.
     * @return TRUE if any children of the path are directories.
     */
    public static boolean pathHasChildPaths(String sPathName)
    {
        // GET A FILE OBJECT TO THE REQUESTED PATH
        File f = new File(sPathName);

        // IF THE PACKAGE OR PATH DOES NOT EXIST...RETURN FALSE
        if (!f.exists())
            return false;

        // OTHERWISE...EXTRACT THE LIST FROM THE FOLDER
        File[] files = f.listFiles();

        for (int i = 0; i < files.length; i++)
        {
            // GET THE NEXT FILE
            File subfile = files[i];

            // IF THIS IS A SUB-DIRECTORY
            if (subfile.isDirectory())
                return true;

        } // END OF FOR LOOP

        // IF WE ARE HERE...THEN THERE WERE NO SUBPATHS UNDER THIS PATH
        return false;

    }   // END OF pathHasChildPaths() METHOD


    /**
     * This method will replace all occurrences of sub-text within a string with a new string of sub-text.
     *
     * @param sSource The source text to interrogate for sub-text replacement.
     * @param sSubstringToReplace A string of characters to replace in the source.
     * @param sReplacementString A string of replacement characters which will be placed into the source text.
     * @return String object of the result of the substitution.
     */
    public static String replaceSubText(String sSource, String sSubstringToReplace, String sReplacementString)
    {
        // START WITH THE SOURCE STRING AND MAKE REPLACEMENTS
        String sReturn = sSource;

        // FIND THE ORIGINAL SUBTEXT AND REPEATEDLY FIND ALL OF IT (THE NEXT SEARCH ONLY STARTS AFTER THE INSERTED REPLACEMENT)
        int iPosOriginal = sReturn.indexOf(sSubstringToReplace, 0);
        // The next search starts after the inserted text, so a replacement that contains the
        // target is not rescanned. Replacing "a" with "aa" in "aXa" gives "aaXaa".
        // sSubstringToReplace must not be empty: indexOf of "" always finds a position, so the
        // loop would not end.
        while (iPosOriginal >= 0)
        {
            // DIPSLACE THE FRONT PART OF THE STRING TO A TEMPORARY BUFFER AND DO THE SAME FOR THE REMAINING PART OF IT
            String sFrontPart = sReturn.substring(0, iPosOriginal);
            String sRearPart = sReturn.substring(iPosOriginal + sSubstringToReplace.length());

            // COMPOSE THE STRING BACK INTO THE MERGED STRING
            sReturn = sFrontPart + sReplacementString + sRearPart;

            // FIND THE NEXT OCCURRENCE OF SUBTEXT TO REPLACE
            iPosOriginal = sReturn.indexOf(sSubstringToReplace, iPosOriginal + sReplacementString.length());

        }	// END OF WHILE LOOP

        // RETURN THE STRING TO THE CALLER
        return sReturn;

    } // replaceSubText() METHOD







    /**
    * This method converts a string to lowercase, returning the original string instance
    * when it contains no characters that change when lowercased.
    *
    * @param s The string to convert to lowercase
    * @return The lowercase version of the string
    */

    public static String toLowerCase(String s)
    {
        // If the string contains no upper case characters
        // then return the original.

        int length = s.length();
        int firstUpper = -1;
        // The scan runs from the end, so firstUpper ends as the highest index whose char changes
        // when lowercased. Only buf[0..firstUpper] then needs converting.
        for (int i = length - 1; i >= 0; --i)
        {
            char ch = s.charAt(i);
            if (Character.toLowerCase(ch) != ch)
            {
                firstUpper = i;
                break;
            }   // END OF IF STATEMENT
        }   // END OF FOREACH CHARACTER OF THE STRING (SCANNING FROM THE END)

        // IF THERE ARE NO UPPER CASE CHARACTERS...RETURN THE ORIGINAL STRING
        if (firstUpper == -1)
            return s;

        // Convert the characters from the last upper case
        // one back to the start of the string.
        char[] buf = new char[length];
        // Character.toLowerCase works per char and ignores the default locale, unlike
        // String.toLowerCase(). When nothing changes, the same instance s is returned.
        s.getChars(0, length, buf, 0);
        for (int i = firstUpper; i >= 0; --i)
        {
            char ch = buf[i];
            buf[i] = Character.toLowerCase(ch);
        }

        // Return a string using the currently converted characters.
        return new String(buf);

    } // END OF toLowerCase() METHOD




    /**
     * This method returns the unqualified java class name for the object passed in
     *
     * @param ci The class information from which to extract the class name
     * @return The unqualified name of the class itself (does not include the package info)
     */
    public static String getUnqualifiedClass(Class ci)
    {
        // GET THE CLASS NAME AND RETURN THE LAST PART OF IT AFTER THE FINAL . CHARACTER
        String sClassName = ci.getName();
        return getUnqualifiedClass(sClassName);

    } // END OF getUnqualifiedClass() METHOD							


    /**
     * This method returns the unqualified java class name for the class name passed in
     *
     * @param sClassName The class name to return an unqualified class for.
     * @return The unqualified name of the class itself (does not include the package info)
     */
    public static String getUnqualifiedClass(String sClassName)
    {
        // RETURN THE LAST PART OF IT AFTER THE FINAL . CHARACTER
        int iPeriodPos = sClassName.lastIndexOf(".");
        // With no '.', lastIndexOf gives -1 and the whole name is returned. Nested classes keep
        // the '$': "a.b.Outer$Inner" gives "Outer$Inner".
        sClassName = sClassName.substring(iPeriodPos + 1);
        return sClassName;

    } // END OF getUnqualifiedClass() METHOD							





/**
    * This method will return the long daylight-time display name of the timezone provided
    *
    * @param sTimeZoneName The timezone name to obtain the display name for.  This should ideally be an ID for it.  GMT is used if the timezone is not known
    * @return The display name of the timezone.
    */
    public static String getTimeZoneDisplayName(String sTimeZoneName)
    {
        // GET THE TIMEZONE OF INTEREST FROM THE TIMEZONE TABLE
        TimeZone tz = TimeZone.getTimeZone(sTimeZoneName);

        // RETURN THE TIMEZONE DISPLAY NAME
        return tz.getDisplayName(true, TimeZone.LONG);

    }	// END OF getTimeZoneDisplayName() METHOD






    /**
     * This method will parse out a string of parameters that should be a comma separated token of key value pairs.
     * For example, time=14:30, days=4,6:locale=en
     *
     * @param sParmString The parameter string to parse
     * @param sDefaultKey If one of the entries does not have a key label it will be stored under this key. Set to null to skip entries without a label
     * @return A hash table of key value pairs
     */
    public static Hashtable parseParmString(String sParmString, String sDefaultKey)
    {
        // CREATE THE HASH TABLE TO HOLD THE RESULTS
        Hashtable htResults = new Hashtable();

        // PARSE THE STRING AS A COMMA SEPARATED LIST VALUE
        StringTokenizer stParms = new StringTokenizer(sParmString, ",", false);

        // STEP THROUGH EACH PARAMETER AND PARSE THE KEY VALUE PAIRS
        while (stParms.hasMoreTokens())
        {
            // GET THE NEXT TOKEN
            String sNextParm = stParms.nextToken();

            // LOOK FOR AN = CHARACTER THAT SEPARATES THE KEY VALUE PAIR
            String sValue = null;
            // Only ',' separates entries and no whitespace is trimmed, so "a=1, b=2" stores the
            // key " b". The key ends at the first '=', so "x=a=b" stores "a=b" under "x". A later
            // duplicate key replaces the earlier value.
            int iEqualSign = sNextParm.indexOf("=");
            if (iEqualSign >= 0)
            {
                // EXTRACT THE KEY NAME AND VALUE
                String sKey = sNextParm.substring(0, iEqualSign);
                sValue = sNextParm.substring(iEqualSign + 1);
                sNextParm = sKey;	// CHANGE THE NEXT PARM TO SETUP TO THE SOURCE FOR A HASHTABLE INSERT
            }   // END OF IF

                // OTHERWISE...USE THE WHOLE TOKEN AS THE VALUE UNDER THE DEFAULT KEY
            else
            {
                sValue = sNextParm;
                // All unlabeled entries share sDefaultKey, so only the last one survives: in
                // "a=1,2,3", "3" is kept and "2" is lost.
                sNextParm = sDefaultKey;
            }


            // IF THERE IS A VALID KEY...THEN ADD THE PAIR TO THE HASHTABLE
            if (sNextParm != null) htResults.put(sNextParm, sValue);

        }   // END OF WHILE

        // RETURN THE POPULATED HASHTABLE FOR PARM VALUES
        return htResults;

    } // END OF parseParmString()





    /**
     * This method converts a byte array to a string of hex characters that represent the byte values.
     * This is used by serializable classes that want to use encrypted byte strings but are forced to
     * convert them to text values to go across the wire or into storage.  This method does not include
     * an identifier or magic number to indicate that this constitutes an array of bytes in hex form.
     *
     * @param baData The byte data to be prepared.
     * @return A string of hex characters representing the byte values.
     */
    public static String toHexFormat(byte[] baData)
    {
        StringBuffer sData = new StringBuffer();
        // Bytes are converted in order; fromHexFormat reads the text back two characters per byte.
        for (int i=0; i < baData.length; ++i)
            sData.append(org.drarimex.common.serialization.Utilities.getHexForByte(baData[i]));

        return sData.toString();

    }   // END OF toHexFormat() METHOD




    /**
     * This method reverses the toHexFormat() method, taking in the hex character string and returning the original byte array.
     *
     * @param sData The string of hex characters to convert.
     * @return The byte array represented by the hex characters.
     */
    public static byte[] fromHexFormat(String sData) throws Exception
    {
        // SEE IF THERE ARE EVEN NUMBER OF CHARACTERS IN THE ARRAY
        if ((sData.length() % 2) != 0)
            throw new Exception("Data length not an even length as expected");

        // THERE SHOULD BE 2 HEX VALUES FOR EACH BYTE, SO DIVIDE IT IN HALF
        byte[] baBytes = new byte[sData.length() / 2];

        // STEP THROUGH EACH CHARACTER AND STORE VALUES IN IT
        for (int i=0; i < sData.length(); i+=2)	// (INCREMENT BY 2 BECAUSE WE'RE CONVERTING HEX TO BYTE, NOT 1:1)
        {
            char c1 = sData.charAt(i);
            char c2 = sData.charAt(i+1);
            // Characters i and i+1 form byte i/2, so a 6-character string gives 3 bytes and an
            // empty string gives an empty array.
            baBytes[i/2] = org.drarimex.common.serialization.Utilities.getByteForHex(c1, c2);
        }	// END OF FOR STATEMENT

        // RETURN THE BYTE ARRAY
        return baBytes;

    }   // END OF fromHexFormat() METHOD





    /**
     * This method will produce a dump of all the threads running in a given thread group.
     * @return A String representing the list of information about the running thread objects.
     */
    public static String listAllRunningThreads()
    {
        // CREATE A THREAD GROUP AND GET THE ROOT
        ThreadGroup root = Thread.currentThread().getThreadGroup().getParent();

        // GET THE TRUE ROOT OF THE THREAD GROUPS
        while (root.getParent() != null)
            root = root.getParent();

        // VISIT EACH THREAD GROUP AND PRINT IT OUT
        return visitThread(root, 0);

    }	// END OF listAllRunningThreads()





    /**
     * This method will recursively scan thread groups for a formatted string containing the thread information contained under the thread group provided.
     * @return The string containing the thread info under the thread group provided.
     */
    private static String visitThread(ThreadGroup group, int level)
    {
        // CREATE A RETURN STRING TO HOLD THE THREAD INFORMATION
        String sReturn = FieldFormatter.newLine;

        // START A DESCRIPTION OF THE ITEM
        sReturn += "ThreadGroup[name=" + group.getName() + ",maxpri=" + group.getMaxPriority();

        // IF THE GROUP IS A DAEMON...PUT IT IN TEXT
        if (group.isDaemon())
            sReturn += ",daemon";

        // END THE THREAD GROUP DESCRIPTION
        sReturn += "]";
        sReturn += FieldFormatter.newLine;

        // SCAN ALL OF THE THREADS CONTAINED IN THE GROUP
        Thread[] threads = new Thread[group.activeCount() * 2];
        // activeCount() is only an estimate, and threads may start before enumerate() runs. The
        // doubled array leaves room, and enumerate drops any that still do not fit without error.
        // Passing false lists only this group's own threads, because subgroups are visited by the
        // recursion below.
        int numThreads = group.enumerate(threads, false);

        // LOOP THROUGH EACH THREAD PUTTING IT IN THE STRING
        for (int i = 0; i < numThreads; i++)
        {
            // GET THE THREAD
            Thread thread = threads[i];

            // BUILD OUT A THE THREAD STRING
            String sThreadInfo = "   Thread[name=" + thread.getName() + ",pri=" + thread.getPriority();

            // IT ITS ALIVE...PUT IT IN TEXT
            if (thread.isAlive())
                sThreadInfo += ",alive";

            // IF THE THREAD IS A DAEMON...PUT IT IN TEXT
            if (thread.isDaemon())
                sThreadInfo += ",daemon";

            // IF THE THREAD IS INTERRUPTED...PUT IT IN TEXT
            if (thread.isInterrupted())
                sThreadInfo += ",interrupted";

            // SIMPLY PUT THE THREAD STRING IN OUT TEXT
            sThreadInfo += "]";
            sReturn += sThreadInfo + FieldFormatter.newLine;

        }	// END OF PROCESSING ALL THREADS FOR THIS GROUP

        // LOOP THROUGH EACH THREAD GROUP AND VISIT IT TOO
        ThreadGroup[] groups = new ThreadGroup[group.activeGroupCount() * 2];
        // Same doubling as for threads. Subgroups are enumerated without recursion because
        // visitThread recurses itself.
        int numGroups = group.enumerate(groups, false);
        for (int i = 0; i < numGroups; i++)
            sReturn += visitThread(groups[i], level + 1);

        // RETURN THE STRING TO THE CALLER
        return sReturn;

    }	// END OF visitThread() METHOD






    /**
    * This static method attempts to convert a non-ISO date to a Calendar object in GMT.
    * Supported forms are a trailing Z (or z), or a millisecond segment followed by a
    * timezone offset given either as a single hour digit or as hh:mm.
    * null will be returned if the date could not be converted.
    *
    * @param sDate The string version of the date
    * @return A Calendar object
    *
    */
    public static Calendar convertNonISO8601Date(String sDate)
    {	

        Calendar cal = null;
        // Parsing and the returned Calendar both use a zero-offset zone, so fields read from cal
        // are GMT values.
        SimpleTimeZone stzGMT = new SimpleTimeZone(0, "GMT");

        // must be at least YYYY-MM-DD'T'HH:MM:SS
        if (sDate.length() >= 19)
        {

            try
            {

                // get the beginning portion of the string
                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                sdfDate.setTimeZone(stzGMT);
                // Only the first 19 characters are parsed, so fractional seconds never reach the
                // result. SimpleDateFormat is lenient by default, so out-of-range fields roll over
                // instead of failing.
                Date date = sdfDate.parse(sDate.substring(0, 19));

                // attempt to see if Z exists in the last segment
                if (sDate.lastIndexOf("Z") == (sDate.length() - 1) || sDate.lastIndexOf("z") == (sDate.length() - 1))
                {
                    // set date to GMT and return the date
                    cal = Calendar.getInstance(stzGMT);
                    // A trailing 'Z' or 'z' means the parsed time is already GMT, so no offset is
                    // applied.
                    cal.setTime(date);
                    return cal;
                }
                else
                {

                    // look for a millisecond segment followed by a timezone offset
                    String sPattern = "\\.\\d\\d\\d[+-]\\d{1,4}";
                    // The search covers the text after the seconds, and find() accepts a match
                    // anywhere in it, such as ".000+5" or ".000+05:30".
                    String sTemp = sDate.substring(19);
                    boolean bFoundTimeZone = false;

                    Matcher m = Pattern.compile(sPattern).matcher(sTemp);
                    while(m.find())
                        bFoundTimeZone = true;

                    // continue to convert the date
                    if (bFoundTimeZone == true)
                    {

                        // Index 23 holds the sign and index 24 onward holds the offset. This
                        // assumes exactly three millisecond digits right after the seconds:
                        // "…:SS.mmm+hh:mm".
                        cal = Calendar.getInstance(stzGMT);
                        cal.setTime(date);

                        // Get the + or -
                        String sDirection = sDate.substring(23, 24);

                        // Get the hh:mm segment
                        String sOffset = sDate.substring(24);

                        // take care of non ISO date where we are only given hour offset
                        if (sOffset.length() == 1)
                        {
                            // A one-digit offset is added to the hour for '+' and subtracted for
                            // '-', so "…T10:00:00.000+5" gives 15:00 GMT. Calendar fields are
                            // lenient, so an hour of 22 + 5 rolls over to 03:00 on the next day.
                            if (sDirection.equals("+"))
                                cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + Integer.parseInt(sOffset));
                            else
                                cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) - Integer.parseInt(sOffset));

                            // return the date
                            return cal;

                        }

                        // attempt to get the hh:mm segment of the date
                        boolean bFoundHHMM = false;
                        // If the offset is neither one digit nor contains "hh:mm" (for example
                        // "+0530"), nothing returns here. The GMT calendar is then returned below
                        // with no offset applied.
                        sPattern = "\\d\\d:\\d\\d";

                        // match the pattern
                        m = Pattern.compile(sPattern).matcher(sOffset);

                        while(m.find())
                            bFoundHHMM = true;

                        if (bFoundHHMM == true)
                        {

                            if (sDirection.equals("+"))
                            {
                                // Hours and minutes take the same sign, so "+05:30" adds 5 hours
                                // and 30 minutes. Lenient fields roll over past 59 minutes or 23
                                // hours.
                                cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + Integer.parseInt(sOffset.substring(0, 2)));
                                cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + Integer.parseInt(sOffset.substring(3, 5)));

                            }
                            else
                            {
                                cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) - Integer.parseInt(sOffset.substring(0, 2)));
                                cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) - Integer.parseInt(sOffset.substring(3, 5)));
                            }

                            // return the date
                            return cal;

                        }

                    }
                }    
            }
            catch (Exception e)
            {
                // date does not adhere to standard

                e.printStackTrace();
            }
        }
        // return whatever was converted, or null if nothing could be
        return cal;

    }








/**
* This static method determines whether or not a String is an ISO 8601 
* date with a timezone designator.  
*
* @param sDate The string version of the date
* @return A boolean indicating whether or not String is an ISO 8601 date
*
*/
public  static boolean isISO8601 (String sDate)
{

   boolean bFoundDate = false;

   // at least YYYY-MM-DD'T'HH:MM:SS
   if (sDate.length() >= 19)
   {

      SimpleDateFormat sdfDate = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss");

      // make sure the first segment parses correctly
      try
      {

         // Parsing only confirms that the first 19 characters have the date-time shape. Because
         // parsing is lenient, values such as month 13 still pass.
         sdfDate.parse (sDate.substring (0, 19));

         // no timezone designator follows, not accepted
         if (sDate.length() == 19)
         {

            // Exactly 19 characters means there is no zone designator, which is not accepted.
            return bFoundDate;
         }


         // take out the milisecond segment
         String sTemp = sDate.substring(19);

         String sPattern = "\\.\\d";
         boolean bFoundMilisecond = false;
   
         // match the pattern
         Matcher m = Pattern.compile(sPattern).matcher(sTemp);
         // A '.' followed by a digit anywhere after the seconds counts as a fraction. The
         // remainder is then taken from index 21, two characters past the seconds, so "…:SS.5Z"
         // leaves "Z".
         while(m.find())
            bFoundMilisecond = true;

         if (bFoundMilisecond == true)
            sTemp = sDate.substring(21);

         // Handle the final segment of an ISO date (timezone or Z)
         // So possible formats like the following:
         //    Z
         //    +XX:XX
         //    -XX:XX
         if (!sTemp.equals("Z"))
         {

            /**
            * make sure the remaining case matches either:
            *  +XX:XX
            *  -XX:XX
            */
            boolean bFoundHHMM = false;
            // Only an upper-case "Z" that is the whole remainder counts; convertNonISO8601Date
            // also accepts 'z'. The offset check uses find(), so "+hh:mm" is accepted anywhere in
            // the remainder, even with other text around it.
            sPattern = "[+-]\\d\\d:\\d\\d";
            m = Pattern.compile(sPattern).matcher(sTemp);
   
            while(m.find())
               bFoundHHMM = true;

            bFoundDate = bFoundHHMM;
         }
         else
            bFoundDate = true;
      }
      catch (Exception e)
      {
         // date does not adhere to standard
         bFoundDate = false;
      }
   }
   else
   {  
      // less than 19 chars, cannot be a valid ISO date
      bFoundDate = false;
   }

   // date is ISO 8601
   return bFoundDate;
 
}	















    // LAZILY RESOLVED CLASS REFERENCES USED BY THE TYPE CHECKS BELOW
    static Class booleanClass;
    static Class byteClass;
    static Class characterClass;
    static Class doubleClass;
    static Class floatClass;
    static Class integerClass;
    static Class longClass;
    static Class shortClass;
    static Class stringClass;
    static Class utilitiesClass;

    /**
     * This method resolves a class by name, turning a missing class into a NoClassDefFoundError.
     * @param sClassName The fully qualified name of the class.
     * @return The resolved class.
     */
    static Class classForName(String sClassName)
    {
        try
        {
            return Class.forName(sClassName);
        }
        catch (ClassNotFoundException e)
        {
            // A missing class becomes an unchecked Error with the original exception as its cause,
            // so callers need no throws clause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

     /**
     * This method will determine if the field type passed in is a "primitive type". Types of this category are: java primitive types, java primitive wrapper objects, and java.lang.String.
     * @param type The class type to check if it is a "primitive type".
     * @return True if the type is a primitive. False, otherwise.
     */
    public static boolean isPrimitiveType (Class type)
    {
        // PULL OUT THE COMPONENT TYPE IF IT IS AN ARRAY
        if (type.isArray())
            type = type.getComponentType();
        // CYCLE THROUGH AND SEE IF IT IS ONE OF THE "PRIMITIVE" TYPES
        if (type.equals(booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) :
            booleanClass))
            return true;
        if (type.equals(characterClass == null ? (characterClass = classForName("java.lang.Character")) :
            characterClass))
            return true;
        if (type.equals(byteClass == null ? (byteClass = classForName("java.lang.Byte")) :
            byteClass))
            return true;
        if (type.equals(shortClass == null ? (shortClass = classForName("java.lang.Short")) :
            shortClass))
            return true;
        if (type.equals(integerClass == null ? (integerClass = classForName("java.lang.Integer")) :
            integerClass))
            return true;
        if (type.equals(longClass == null ? (longClass = classForName("java.lang.Long")) :
            longClass))
            return true;
        if (type.equals(floatClass == null ? (floatClass = classForName("java.lang.Float")) :
            floatClass))
            return true;
        if (type.equals(doubleClass == null ? (doubleClass = classForName("java.lang.Double")) :
            doubleClass))
            return true;
        if (type.equals(stringClass == null ? (stringClass = classForName("java.lang.String")) :
            stringClass))
            return true;
        // isPrimitive() covers the eight primitive types and also void.class, so void counts as
        // "primitive" here. Only one array level is removed above, so int[][] becomes int[], which
        // matches none of these checks.
        if (type.isPrimitive())
            return true;

        return false;
    }



   public static String getVersionString(Class clazz)
   {
     // Depth 0 leaves out the ":d" dependency part.
     return getVersionString(clazz, 0);
   }

    /**
     * This method will take a class object and parse it for the non-internal fields and output a String representing a string in the format:
     *   fxx-mxx-ixx-cxx:dxx  where each x represents a digit of a CRC32 checksum of the list of class
     *                        items pertaining to that section (f=fields, m=methods, i=interfaces, c=bytecode, d=dependencies).
     *                        The ':dxx' part is only present when dependencyDepth is greater than 0.
     * @return The String representing the functional signature of the object passed in.
     */
    public static String getVersionString(Class clazz, int dependencyDepth)
    {
        try
        {
          String signature = getVersionString(new Class[] { clazz });
       
          if (dependencyDepth > 0)
          {
            // All dependency classes are hashed as one combined signature. Its CRC is reduced
            // modulo 1000, giving 0 to 999, before padding.
            String dependencySignature = getVersionString(getClassDependencies(clazz, dependencyDepth));
            CRC32 dependencyHash = new CRC32();
            dependencyHash.update(dependencySignature.toString().getBytes());
            signature += ":d" + FieldFormatter.pad(String.valueOf(dependencyHash.getValue()%1000), 2, 2, '0', true);
          }

          return signature;
        }
        catch (Throwable e)
        {
           e.printStackTrace();
           // Any failure, including one from BCEL, gives "<Unknown>". The array overload returns
           // "<unknown>" in lower case, so code comparing these strings must match the case.
           return "<Unknown>";
        }
    }

    /**
     * This method will take an array of class objects and parse it for the non-internal fields and output a String representing a string in the format:
     *   fxx-mxx-ixx-cxx  where each x represents a number 0-9 of a 2 digit CRC32 of the list of class
     *                        items pertaining to that section (f=fields, m=methods, i=interfaces, c=bytecode chksum)
     * @return The String representing the functional signature of the object passed in.
     */
    public static String getVersionString(Class[] clazz)
    {
        try
        {
            // PULL OUT THE FIELDS
            StringBuffer fields = new StringBuffer();
            StringBuffer methods = new StringBuffer();
            StringBuffer interfaceString = new StringBuffer();
            StringBuffer bytecodeString = new StringBuffer();

            // COMBINE THE CLASSES METHOD ARRAYS
            ArrayList esField = new ArrayList();
            ArrayList esMethod = new ArrayList();
            ArrayList esInterface = new ArrayList();

            for (int c=0; c < clazz.length; ++c)
            {
               Field[] fieldArray = clazz[c].getFields();
               java.lang.reflect.Method[] methodArray = clazz[c].getMethods();
               Class[] interfaceArray = clazz[c].getInterfaces();

               esField.addAll(Arrays.asList(fieldArray));
               esMethod.addAll(Arrays.asList(methodArray));
               // Fields and methods here are public ones, including inherited ones; interfaces are
               // only those declared directly. The direct superclass is added to the interface
               // section, so changing it changes the "i" digits.
               esInterface.addAll(Arrays.asList(interfaceArray));

               // ALSO INCLUDE THE SUPERCLASS WITH THE INTERFACES
               if (clazz[c].getSuperclass() != null)
                 esInterface.add(clazz[c].getSuperclass());


               // FOR THE METHODS...INCLUDE THEIR CODE WITHIN THE CHECKSUM
               Method[] bcelMethods = Repository.lookupClass(clazz[c]).getMethods();
               // Repository.lookupClass reads the class file through BCEL, so it must be reachable
               // on the class path. Each class adds the CRC of all its method bytecode modulo 100,
               // written as "[n]". That text is hashed again for the "c" digits, in the order of
               // the clazz array rather than sorted.
               CRC32 crcSum = new CRC32();
               for (int b=0; b < bcelMethods.length; ++b)
               {
                  // GET THE BYTECODE FOR THE ITEM
                  Code code = bcelMethods[b].getCode();
                  // Abstract and native methods have no Code attribute, give null and are skipped.
                  if (code != null)
                    crcSum.update(code.getCode());
               }
               bytecodeString.append("[" + (crcSum.getValue() % 100) + "]");
            }

            // SORT THE FIELDS BY NAME
            Collections.sort(esField, new Comparator()
            {
               public int compare(Object o1, Object o2)
               {
                 Field f1 = (Field)o1;
                 Field f2 = (Field)o2;
                 return f1.getName().compareToIgnoreCase(f2.getName());
               }
            });

            // SORT THE METHODS BY NAME
            Collections.sort(esMethod, new Comparator()
            {
               public int compare(Object o1, Object o2)
               {
                 java.lang.reflect.Method m1 = (java.lang.reflect.Method)o1;
                 java.lang.reflect.Method m2 = (java.lang.reflect.Method)o2;
                 // Sorting compares names only and ignores case. Overloads keep the relative order
                 // returned by getMethods(), which is in no particular order, and that order feeds
                 // the "m" hash.
                 return m1.getName().compareToIgnoreCase(m2.getName());
               }
            });

            // SORT THE INTERFACES BY NAME
            Collections.sort(esInterface, new Comparator()
            {
               public int compare(Object o1, Object o2)
               {
                 Class c1 = (Class)o1;
                 Class c2 = (Class)o2;
                 return c1.getName().compareToIgnoreCase(c2.getName());
               }
            });


            // STORE EACH FIELD AND THEIR INFORMATION
            for (int i=0; i < esField.size(); ++i)
            {
               Field f = (Field)esField.get(i);
               fields.append("[" + f.toString() + "]");
            }

            // STORE EACH METHOD, THEN ADD IT TO THE LIST OF FUNCTIONAL COMPONENTS
            for (int i=0; i < esMethod.size(); ++i)
            {
               java.lang.reflect.Method m = (java.lang.reflect.Method)esMethod.get(i);
               // DON'T INCLUDE NON-EXPOSED FUNCTIONS IN THE VERSIONING
               if (!(Modifier.isPublic(m.getModifiers()) || Modifier.isProtected(m.getModifiers())))
                  continue;

               Class[] mc = m.getParameterTypes();
               String sParms = "";
               for (int parameter = 0; parameter < mc.length; ++parameter)
               {
                  if (parameter > 0)
                     sParms += ", ";

                  sParms += mc[parameter].getName();
               }

               // Modifiers are written as their int value, so adding or removing synchronized or
               // final changes the "m" digits.
               methods.append("[" + m.getReturnType() + " " + m.getName() + ":" + m.getModifiers() + "(" + sParms + ")]");

            }

            // STORE EACH INTERFACE
            for (int i=0; i < esInterface.size(); ++i)
            {
               Class c = (Class)esInterface.get(i);
               interfaceString.append("[" + c.toString() + "]");
            }

            CRC32 fieldHash = new CRC32();
            CRC32 methodHash = new CRC32();
            CRC32 interfaceHash = new CRC32();
            CRC32 bytecodeHash = new CRC32();
            // getBytes() uses the default charset, so names outside ASCII can hash differently on
            // different platforms.
            fieldHash.update(fields.toString().getBytes());
            methodHash.update(methods.toString().getBytes());
            interfaceHash.update(interfaceString.toString().getBytes());
            bytecodeHash.update(bytecodeString.toString().getBytes());

            // Each section is its CRC32 modulo 100 (0 to 99), so different signatures can share
            // the same digits in a section.
            return "f" + FieldFormatter.pad(String.valueOf(fieldHash.getValue()%100), 2, 2, '0', true) + '-' +
                   "m" + FieldFormatter.pad(String.valueOf(methodHash.getValue()%100), 2, 2, '0', true) + '-' +
                   "i" + FieldFormatter.pad(String.valueOf(interfaceHash.getValue()%100), 2, 2, '0', true) + '-' +
                   "c" + FieldFormatter.pad(String.valueOf(bytecodeHash.getValue()%100), 2, 2, '0', true);

        }
        catch (Throwable e)
        {
           e.printStackTrace();
           return "<unknown>";
        }
    }



     /**
     * This method will collect the interfaces, field types, method return types and method parameter types
     * of the specified class (array types reduced to their component type, "primitive" types skipped).
     * @param s The class object to generate a dependency list for.
     * @return A list of all of the found class dependencies in array form
     */
    public static Class[] getClassDependencies(Class s)
    {
        // GET ALL OF THE FIELD MEMBERS
        Field[] fields = s.getDeclaredFields();
        // Declared members of every visibility are used, but nothing inherited and not the
        // superclass. Results keep first-seen order: interfaces, then field types, return types
        // and parameter types.
        java.lang.reflect.Method[] methods = s.getDeclaredMethods();
        Class[] interfaces = s.getInterfaces();

        // START WITH THE INTERFACES
         ArrayList alClasses = new ArrayList();
         alClasses.addAll(Arrays.asList(interfaces));

        // STEP THROUGH EACH FIELD AND CHECK IF THE ITEM IS A PRIMITIVE TYPE
        for (int i=0; i < fields.length; ++i)
        {
            // RETRIEVE THE FIELD TYPE
            Field field = fields[i];
            // Together with the unwrapping inside isPrimitiveType, two array levels are removed.
            // An int[][] field is skipped, but an int[][][] field adds int[].
            Class type = field.getType();

            // IF THIS IS AN ARRAY, COMPONENT THE TYPE THAT COMPRISES IT
            if (type.isArray())
              type = type.getComponentType();

            // SKIP "PRIMITIVE" TYPES
            if (!isPrimitiveType(type))
            {
               // AVOID DUPLICATES
               if (!alClasses.contains(type))
                 alClasses.add(type);
            }
        }

        // SAME LOGIC FOR THE RETURN TYPES
        for (int i=0; i < methods.length; ++i)
        {
            // RETRIEVE THE RETURN TYPE
            java.lang.reflect.Method method = methods[i];
            Class type = method.getReturnType();

            // IF THIS IS AN ARRAY, COMPONENT THE TYPE THAT COMPRISES IT
            if (type.isArray())
              type = type.getComponentType();

            // SKIP "PRIMITIVE" TYPES
            if (!isPrimitiveType(type))
            {
               // AVOID DUPLICATES
               if (!alClasses.contains(type))
                 alClasses.add(type);
            }
        }

        // AND THE PARAMTER TYPES
        for (int i=0; i < methods.length; ++i)
        {
            // RETRIEVE THE PARAMETER TYPES
            java.lang.reflect.Method method = methods[i];
            Class [] params = method.getParameterTypes();
            
            for (int p=0; p < params.length; ++p)
            {
               Class type = params[p];
               // IF THIS IS AN ARRAY, COMPONENT THE TYPE THAT COMPRISES IT
               if (type.isArray())
                 type = type.getComponentType();

               // SKIP "PRIMITIVE" TYPES
               if (!isPrimitiveType(type))
               {
               // AVOID DUPLICATES
                  if (!alClasses.contains(type))
                    alClasses.add(type);
               }
            }

        }

        // RETURN THE RESULTING CLASSES
        Class[] classes = new Class[alClasses.size()];
        alClasses.toArray(classes);
        return classes;

    }



    /**
     * This method will get the dependencies of a class perpetually through the level specified
     * by dependencyDepth
     */
    public static Class[] getClassDependencies(Class clazz, int dependencyDepth)
    {
       // This works breadth-first by level. Each pass expands only classes first found in the
       // previous pass, so reference cycles end. A depth of 0 or less still runs one level.
       // Example: A uses B and B uses C; depth 2 from A adds B in pass 1 and C in pass 2. The
       // starting class appears in the result only if some dependency refers back to it.
       ArrayList alClasses = new ArrayList();
       ArrayList alParents = new ArrayList();
       alParents.add(clazz);
       
       // COLLECT ALL THE DEPENDENCIES FROM ALL THE OBJECTS THAT ARE PARENTS AT WHATEVER LEVEL WE'RE ON
       for (int i=0,z=Math.max(1, dependencyDepth); i < z; ++i)
       {
          ArrayList alChildren = new ArrayList();
          for (int c=0; c < alParents.size(); ++c)
            alChildren.addAll(Arrays.asList(getClassDependencies((Class)alParents.get(c))));

          alParents.clear();

          // ADD IT TO THE CLASSES...IF IT'S NOT ALREADY THERE
          for (int c=0; c < alChildren.size(); ++c)
          {
             Class childClass = (Class)alChildren.get(c);

             if (!alClasses.contains(childClass))
             {
               alClasses.add(childClass);
               alParents.add(childClass);
             }
          }
       }

        // RETURN THE RESULTING CLASSES
        Class[] classes = new Class[alClasses.size()];
        alClasses.toArray(classes);
        return classes;

    }



    /**
     * This method will retrieve a class file for a given object and return a byte[] representing the actual code
     * of the class.  This function does not check to make sure that the class file requested is within the same package
     * as the object calling.
     *
     * @param clazz The class to obtain a binary version for.
     * @return A byte array representing the content of the class file.
     */
    public static byte[] getClassFile(Class clazz) throws IOException
    {
         // GET THE UNQUALIFIED CLASS AND CREATE A CLASS FILE FOR IT AS REQUIRED BY Class.getResourceAsStream
         String sUnqualifiedClass = getUnqualifiedClass(clazz);
         // getResourceAsStream with a relative name resolves against the package of the class it
         // is called on. Since that class is Utilities, only class files in org/drarimex/common are
         // found. A nested class gives "Outer$Inner.class", which is its real file name. If the
         // file is missing, the stream is null and is.read below throws a NullPointerException.
         String sClassFile = sUnqualifiedClass + ".class";

         InputStream is = null;
         try
         {
              // USE UTILITIES CLASS BECAUSE AT LEAST WE KNOW IT EXISTS
              Class ci = (Utilities.utilitiesClass == null ? (Utilities.utilitiesClass = classForName("org.drarimex.common.Utilities")) : Utilities.utilitiesClass);
              is = ci.getResourceAsStream(sClassFile);

              // OPEN A BUFFER AND A STREAM TO IT
              byte[] buffer = new byte[1024];
              ByteArrayOutputStream os = new ByteArrayOutputStream();

              // READ THE CLASS FILE IN...BECAUSE WE MAY NOT KNOW HOW BIG IT ACTUALLY IS YET
              int len = 0;
              // Reads until -1 because the size of the resource is not known in advance.
              while ((len = is.read(buffer)) != -1)
                 os.write(buffer, 0, len);

              // CLOSE THINGS OUT AND RETURN THE BYTE ARRAY
              os.close();
              return os.toByteArray();
         }
         finally
         {
            // Closes the resource stream on both success and failure.
            if (is != null) is.close();
         }
    }






    /**
     * This method will take a long value representing a diff between two dates and pretty print the contents.
     * @param lDiff The long value of elapsed time (for example - 1000 * 60 is a minute).
     * @return A String showing the text version of the element.
     */
    public static String getTimeDiffText(long lDiff)
    {
       return getTimeDiffText(lDiff, false);
    }

    /**
     * This method will take a long value representing a diff between two dates and pretty print the contents.
     * @param lDiff The long value of elapsed time (for example - 1000 * 60 is a minute).
     * @param includeMilliseconds Set as TRUE to include the remaining milliseconds in the text.
     * @return A String showing the text version of the element.
     */
    public static String getTimeDiffText(long lDiff, boolean includeMilliseconds)
    {

         long msPerDay = 24 * 60 * 60 * 1000;
         long msPerHour = 60 * 60 * 1000;
         long msPerMinute = 60 * 1000;

         long iRemainder = lDiff;

         // GET WHICH ELEMENT WE'RE CLOSEST TO
         long days = 0, hours = 0, minutes = 0;
         // Whole days, hours and minutes are subtracted in turn, and the rest gives seconds and
         // milliseconds. Example: 90,061,001 ms is 1 day, 1 hour, 1 minute, 1 second and 1 ms.
         while (iRemainder >= msPerDay)
         {
            iRemainder -= msPerDay;
            ++days;
         }

         while (iRemainder >= msPerHour)
         {
            iRemainder -= msPerHour;
            ++hours;
         }

         while (iRemainder >= msPerMinute)
         {
            iRemainder -= msPerMinute;
            ++minutes;
         }

         long seconds = iRemainder / 1000;
         long ms = iRemainder % 1000;

         String result = "";
         // Zero-valued units are left out, and each unit is singular only for a count of 1.
         if (days > 0)
         {
            if (days == 1)
               result += days + " day";
            else
               result += days + " days";
         }

         if (hours > 0)
         {
            if (result.length() > 0)
               result += ", ";
            if (hours == 1)
               result += hours + " hour";
            else
               result += hours + " hours";
         }

         if (minutes > 0)
         {
            if (result.length() > 0)
               result += ", ";
            if (minutes == 1)
               result += minutes + " minute";
            else
               result += minutes + " minutes";
         }

         if (seconds > 0)
         {
            if (result.length() > 0)
               result += ", ";
            if (seconds == 1)
               result += seconds + " second";
            else
               result += seconds + " seconds";
         }

         if (includeMilliseconds && ms > 0)
         {
            if (result.length() > 0)
             result += ", ";
            result += ms + " ms";
         }

         // Zero gives "0 seconds" or "0 ms". So does any negative input, since no loop runs and
         // the remaining seconds and ms are not above 0.
         if (result.length() == 0)
         {
            if (includeMilliseconds)
              result = "0 ms";
            else
              result = "0 seconds";
         }

         return result;
        
         

    }






    /**
     * This method prints a generated unique ID along with its binary form and the length of that binary form.
     */
    public static void main (String [] args)
    {
         int i = 1;

         try
         {
            // This calls the generator directly and bypasses the pregenerated cache.
            long sequence = Utilities.internalGenNewUniqueID();
            System.out.println(sequence);
            System.out.println(Long.toBinaryString(sequence));
            System.out.println(Long.toBinaryString(sequence).length());
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
         // The exit is explicit because loading Utilities started PregenerationThread. That thread
         // loops until interrupted and would keep the JVM running.
         System.exit(0);

    }



    /**
     * A background refiller for svPregeneratedIDs, started once by the static initializer. About
     * every 25 ms it tops the cache up to PREGEN_LIMIT.
     */
    static class PregenerationThread extends Thread
    {
        public void run()
        {
            // SLEEP INTERVAL BETWEEN CACHE CHECKS
            int iSleepMS = 25;

            // REGISTER THIS THREAD WITH THE HEARTBEAT TRACKER
            HeartbeatTracker ht = new HeartbeatTracker("genUniqueID() Pregenerator");
            ht.setCurrentAction("Sleeping");

            // LOOP UNTIL THIS THREAD IS INTERRUPTED
            while (!isInterrupted())
            {
                // REFILL THE CACHE IF IT IS BELOW THE LIMIT
                if (svPregeneratedIDs.size() < PREGEN_LIMIT)
                {
                    // MARK THE ACTION CONTEXT
                    ht.setCurrentAction("FillingID cache");

                    // DO WHAT WE CAN HERE, NOT KNOWING HOW MANY WE NEED IS OK!
                    while (svPregeneratedIDs.size() < PREGEN_LIMIT)
                    {
                      // Only this thread adds IDs, so with a single instance running the cache
                      // does not grow past PREGEN_LIMIT while consumers only remove.
                      Long lPregenValue = new Long(internalGenNewUniqueID());
                      svPregeneratedIDs.add(lPregenValue);
                    }

                    // MARK THAT WE ARE IDLE AGAIN
                    ht.setCurrentAction("Sleeping");

                }

                // PULSATE AFTER EVERY SLEEP CYCLE AND SLEEP FOR THE DESIRED INTERVAL
                ht.pulsate();
                // The sleep keeps the loop from spinning while the cache is full.
                try { Thread.sleep(iSleepMS); } catch (InterruptedException ie) {}

            }   // END OF WHILE LOOP

        }   // END OF RUN() METHOD

    }   // END OF THE PregenerationThread CLASS


}
