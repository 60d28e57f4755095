package com.solviren;

import java.util.StringTokenizer;

/**
 * This class extends the StringTokenizer class to split on the ':' and ','
 * delimiters and URL-decode each token, keeping one token of lookahead.
 * It also supports URL encoding of strings.
 */

class URLStringTokenizer extends StringTokenizer implements URLFormatter
{
	/**
	 * Decoded lookahead token. It stays null when the input has no tokens.
	 */
	String m_currentToken;
	/**
	 * True when m_currentToken came from a raw ':' or ',' delimiter rather than a value.
	 */
	private boolean m_currentIsDelimiter;
    /**
     * Default constructor, tokenizes an empty string.
     */
    public URLStringTokenizer()
    {
    	// Delimiters come back as tokens so nextToken can tell an empty field between two commas.
    	super("", ":,", true);
    }

	/**
	 * This is the constructor to use normally when creating a StringTokenizer
     * with a set of delimeters in the string.  Escape sequences are decoded
     * as tokens are read.  This also will return all delimiters
     * as tokens.
	 * @param s The URL string to be parsed */
	public URLStringTokenizer(String s)
	{
		super(s, ":,", true);
		// Primes the lookahead that peekAhead and nextToken rely on.
		if(hasMoreTokens())
				m_currentToken = readToken();
	}

	/** Reads the next raw token, notes whether it is a delimiter and returns it decoded. */
	private String readToken()
	{
		String raw = super.nextToken();
		m_currentIsDelimiter = raw.equals(",") || raw.equals(":");
		return urlDecode(raw);
	}

	/** This is the next token expected to come off a parser. */
	public String peekAhead()
	{
		return m_currentToken;
	}

	/**
     * For objects stored as the type name followed by a period and the
     * version of the class.
     *
     * @return The ClassType Corresponding to the next object waiting to
     * be parsed. The current token is not advanced as a result of this
     * function call.
     */
	public ClassType peekClassType()
	{
	     ClassType ct = new ClassType();
	     String tmp = peekAhead();
	     int period = tmp.indexOf(".");
	     if(period != -1)
	        ct.init(tmp.substring(0, period), new Long(tmp.substring(period + 1)).longValue());
	     else
	        ct.init(tmp, 0);

	     return ct;
	}

    /**
     * This overrides the nextToken method in StringTokenizer to return the
     * current token and advance past the following ':' or ',' delimiter.
     * A ',' token, or two consecutive ',' delimiters, yields an empty string.
     * @return the proper token to be returned, or an empty string when the
     * underlying tokenizer is exhausted.
     */

    public String nextToken()
    {
		// Needs a primed lookahead. A null m_currentToken makes this throw NullPointerException.
		String tmp = new String(m_currentToken);
		boolean tmpIsDelimiter = m_currentIsDelimiter;
		try
		{
			// Once the underlying tokens run out, "" is returned instead of tmp. Each value
			// therefore needs a following delimiter, which urlEncode appends by default.
			m_currentToken = new String(readToken());
		}
		catch(Exception e)
		{
			return new String();
		}

		// For "a,,b," the calls return "a", "", "b": a comma taken as a value becomes an empty
		// field.
		if(tmpIsDelimiter && tmp.equals(","))
		{
			if(m_currentIsDelimiter && m_currentToken.equals(","))
			{
				tmp = new String("");
				return tmp;
				}
		}
		// Skips the delimiter after a value so the lookahead holds the next value.
		if(m_currentIsDelimiter)
		{
			if(hasMoreTokens())
			{
				m_currentToken = new String(readToken());
			}
			else
			{
				m_currentToken = new String("");
				m_currentIsDelimiter = false;
			}
		}

		if(tmpIsDelimiter && tmp.equals(","))
		{
			tmp = new String("");
		}
		return tmp;
	}

	/** This is shorthand for nextToken, parseInt */
	public int nextAsInt()
	{
		// An empty field throws NumberFormatException.
		return Integer.parseInt(nextToken());
	}

	/** This is shorthand for nextToken, parseShort */
	public short nextAsShort()
	{
		// The cast keeps the low 16 bits. For example, 70000 becomes 4464.
		return (short) nextAsInt();
	}

	/** This is shorthand for nextToken, parseLong */
	public long nextAsLong()
	{
		return Long.parseLong(nextToken());
	}

	/** This is shorthand for nextToken, Convert to double via a double */
	public double nextAsDouble()
	{
		return new Double(nextToken()).doubleValue();
	}

	/** This is shorthand for nextToken, Convert to float via  a Float */
	public float nextAsFloat()
	{
		return new Float(nextToken()).floatValue();
	}

	/** This is shorthand for nextToken, Convert to boolean */
    public boolean nextAsBool()
    {
        // Only "1" is true. "true" gives false.
        return nextToken().equals("1");
    }

    /** Builds a point from the next two tokens, which should both be ints */
    public Point nextAsPoint()
    {
    	Point pnt = new Point();
    	// The X token comes before Y.
    	pnt.setX(nextAsInt());
    	pnt.setY(nextAsInt());
        return pnt;
    }

    /** Builds a LatLng from the next two tokens, which should both be doubles*/
    public LatLng nextAsLatLng()
    {
	    LatLng ll = new LatLng();
	    // Latitude comes before longitude.
	    ll.setLatitude(nextAsDouble());
	    ll.setLongitude(nextAsDouble());
	    return ll;
    }

    /**
     * Constructs a ClassType object from the object type waiting to be
     * parsed.  This function advances the current token past the
     * class type.
     */
    public ClassType nextAsClassType()
    {
	    ClassType ct = new ClassType();
	    String tmp = nextToken();
	    int period = tmp.indexOf(".");
	    // "TrekRoute.1" gives name TrekRoute and version 1. With no period the version is 0, and a
	    // non-numeric version throws NumberFormatException.
	    if(period != -1)
	    	ct.init(tmp.substring(0, period), new Long(tmp.substring(period + 1)).longValue());
	    else
	    	ct.init(tmp, 0);

	    return ct;
    }

	/**
     * Returns the number of tokens, as a count by all remaining
     * token-list, and by the early access provided by peekahead.
     */
    public int countTokens()
    {
        // The count includes delimiter tokens, since they are returned as tokens.
        return super.countTokens() + 1;
    }

    /**
     * Returns the remaining tokens without filtering or URL decoding
     * INCLUDING the current token.
     */
    public String andRest()
    {
      // The rest is returned raw, delimiters included. The lookahead token is not changed.
      StringBuffer tmp = new StringBuffer();
      tmp.append(m_currentToken);
      while(hasMoreTokens())
          tmp.append(super.nextToken());

      return tmp.toString();
    }

    /**
     * Returns a URLDecoded string.  This returns the same string if
     * the URL hasn't been encoded.
     * @param strURL The URL to be decoded.
     */

    public String urlDecode(String strURL)
    {

         char[] urlDecoded = strURL.toCharArray();
         int len = urlDecoded.length;
         // With nothing to decode, the same string instance is returned.
         if(strURL.indexOf(SPACE_TOKEN) < 0 && strURL.indexOf(ESCAPE_TOKEN) < 0)
            return strURL;

         // first pass replace all the SPACE_TOKENs to ' '
         for(int j = 0; j < len; j++)
         {
             // '+' is turned into a space before escapes are decoded, so "%2B" still yields a
             // literal '+'.
             if(urlDecoded[j] == SPACE_TOKEN)
                urlDecoded[j] = ' ';
         }

         // second pass convert all the ESCAPE_TOKEN <hex> <hex> combos
         // (ESCAPE_TOKEN,'3','A') to a char e.g. (':')
         int i = 0;
         for(int j = 0; j < len; j++)
         {
             // i trails j so the array is compacted in place. "a%3Ab" (5 chars) becomes "a:b" (3).
             // A '%' in the last two positions makes the String constructor throw
             // IndexOutOfBoundsException.
             if((urlDecoded[i] = urlDecoded[j]) == ESCAPE_TOKEN)
             {
                urlDecoded[i] = x2c(new String(urlDecoded, j + 1, 2));
                j+=2;
             }
             i++;
         }

         return new String(urlDecoded, 0, i);
    }

    /**
     * Calls the overloaded urlEncode using the comma as the delimeter
     * @param strToURL the URL to encode
     * @return the URL encoded string
     */
    public String urlEncode(String strToURL)
    {
        return urlEncode(strToURL, SEPARATOR_TOKEN);
    }

    /**
     * Returns a URLEncoded string.  Reserved characters are replaced by
     * ESCAPE_TOKEN followed by two hex digits, and spaces by SPACE_TOKEN.
     * @param strToURL the string to encode
     * @param cDelimiter if non-zero, then this character is appended to
     *     the result.  If =0, then don't include any ending delimiter.
     * @return the URL encoded string
     */

    public String urlEncode(String strToURL, char cDelimiter)
    {
         StringBuffer sb = new StringBuffer();

         char[] chars = strToURL.toCharArray();
         char[] hexstring = new char[2];
         int nLen = strToURL.length();

         for(int j = 0; j < nLen; j++)
         {
               // Both delimiters, '%' and '+' are escaped, so encoded text splits cleanly and
               // decodes back. For example, ':' becomes "%3A" and ' ' becomes '+'.
               switch(chars[j])
               {
                      case '"':
                      case '#':
                      case '%':
                      case '&':
                      case '+':
                      case ',':
                      case '/':
                      case ':':
                      case ';':
                      case '<':
                      case '=':
                      case '>':
                      case '?':
                      case '@':
                      case '[':
                      case '\\':
                      case ']':
                      case '^':
                      case '`':
                      case '{':
                      case '|':
                      case '}':
                      case '~':
                           sb.append(ESCAPE_TOKEN);
                           sb.append(c2x(chars[j], hexstring));
                           break;
                      case ' ':
                           sb.append(SPACE_TOKEN);
                           break;
                      default:
                           sb.append(chars[j]);
               }
          }

          // A delimiter of 0 means no trailing delimiter.
          if(cDelimiter != 0)
              sb.append(cDelimiter);

          return sb.toString();
    }

    /**
     * Converts two hex digits to the char they represent.  The digits
     * may be 0-9 or the uppercase-lowercase letters (a-f, A-F).
     */
    protected char x2c(String hexstring)
    {
         char[] chars = hexstring.toCharArray();
         // & 0xdf clears the lowercase bit, so 'a' and 'A' both give 10. "3A" gives 3*16+10 = 58.
         char digit = (char)(((chars[0] >= 'A') ? ((chars[0] & 0xdf) - 'A') + 10 : chars[0] - '0'));
         digit *= 16;
         digit += ((chars[1] >= 'A') ? ((chars[1] & 0xdf) - 'A') + 10 : chars[1] - '0');
         return digit;
    }

    /**
     * Returns a hex digit representation of the given ascii value.
     * @param aChar the character which is to be converted to hex.
     * @param hexcharray the char array to return the result in, it must
     *     be of size 2.
     * @return the hex digit equivalent.
     */
    protected char[] c2x(char aChar, char[] hexcharray)
    {
         // Gives two digits only for chars below 256. Every escaped case above is ASCII.
         char digit = (char) (aChar / 16);
         hexcharray[0] = (char) ((digit < 10) ? digit + '0' : digit - 10 + 'A');
         digit = (char) (aChar % 16);
         hexcharray[1] = (char)((digit < 10) ? digit + '0' : digit - 10 + 'A');
         return hexcharray;
    }
}
