package com.zalrelio.app.jspell.domain.net;

import com.zalrelio.app.jspell.domain.JSpellDictionary;
import com.zalrelio.app.jspell.domain.JSpellErrorInfo;
import com.zalrelio.app.jspell.domain.JSpellWordBundle;
import com.zalrelio.app.jspell.domain.Suggestions;
import com.zalrelio.core.util.Messages;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Spell check dictionary that communicates with a servlet on the other
 * side.
 */
public class JSpellDictionaryServlet extends JSpellDictionary
{
  private URL url;
  private URLConnection con;
  private InputStream in;
  private DataOutputStream out;
  private HashMap wordSequence;
  private String urlName;
  private String language;
  private boolean useRedirect = false;

  /**
   * Opens the dictionary and makes it ready to perform
   * spell checks.
   */
  public final void open()
  {
    init();
    setDictionaryReady(true);
  }

  /**
   * Sets the follow redirects
   */
  public final void setFollowRedirects(boolean useRedirect)
  {
    this.useRedirect = useRedirect;
  }

  /**
   * Sets the URL of the network service to use for spell checking.
   * @param urlName The url of the network service to use.
   */
  public final void setURL(String urlName)
  {
    this.urlName = urlName;
  }

  /**
   * Gets the URL of the network service used for spell checking.
   * @return The url of the currently used network service.
   */
  public final String getURL()
  {
    return urlName;
  }
  
  /**
   * Sets the language of the dictionary to use.  This dictionary may not
   * support this language.
   * @param language The dictionary's language.
   */
  public final void setLanguage(String language)
  {
    this.language = language;
  }

  /**
   * Gets the currently used language.
   * @return The currently used language.
   */
  public final String getLanguage()
  {
    return language;
  }

  /**
   * Sets the number of words to batch together when spell checking before
   * sending the list to the network service.
   * @param batchSize Number of words to batch together before
   * sending off for spell checking.
   */
  public final void setBatchSize(int batchSize)
  {
    this.batchSize = batchSize;
    super.setBatchSize(batchSize);
    // Replaces the queue map, so words already queued are dropped. Call this only before checking
    // starts.
    this.wordSequence = new HashMap(this.batchSize);
  }

  /**
   * Closes the network service spell check dictionary.
   */
  public final void close()
  {
    // Only drops the references. No stream is closed here.
    con = null;
    url = null;
  }

  /**
   * Does a spell check operation on a single word bundle at a given location
   * in the document.
   * @param word The JSpellWordBundle object representing the word to check.
   * @return true when the word is spell checked, false if it needs more
   * checking to occur.
   */
  public final boolean checkWord(final JSpellWordBundle word)
    throws Exception
  {
    // A word the base dictionary already resolves is never queued for the service.
    if(super.checkWord(word))
    {
      return true;
    }

    // add this word to the current list
    wordSequence.put(new Integer(batchCount), word);
    batchCount++;

    // check to see if the word batch is complete
    if(batchCount < batchSize)
    {
      return true;
    }

    // A full batch is sent and parsed at once, and the counter is reset. Returning false means new
    // errors may now be waiting.
    sendBatch();
    getResults();
    batchCount = 0;
    return false;
  }

  /**
   * Gets a reference to the next error indicated by the dictionary.  Any
   * words still waiting in the current batch are checked first.
   * @return A bundle of information about the next error in the document.
   */
  public final JSpellErrorInfo getNextError()
    throws Exception
  {
    // Flushes a partly filled batch so its errors are included before they are returned.
    if(this.batchCount > 0)
    {
      sendBatch();
      getResults();
      batchCount = 0;
    }
    
    return super.getNextError();
  }

  /**
   * Sends a list of words in a batch down to the network service in one
   * go.
   * form is:
   * word[ ]ts[ ]tu[ ]sequenceNumber
   * where:
   *   word - The word to spell check.
   *   ts - either T or F indicating truth of specialCase.
   *   tu - either T or F indicating truth of forceUpperCase.
   *   sequenceNumber - The sequence number of this word.
   * @throws IOException When unable to write out to the service.
   */
  protected final void sendBatch()
    throws IOException
  {
    StringBuffer sb = new StringBuffer();
    JSpellWordBundle word;
    
    // add each word to the list to spell check
    for(int j = 0; j < this.batchCount; j++)
    {
      // For the word "teh" with specialCase false, forceUpperCase true and position 0, the loop
      // appends "teh F  T 0 ".
      word = (JSpellWordBundle)this.wordSequence.get(new Integer(j));
      sb.append(word.getWord());
      if(word.getSpecialCase())
      {
        sb.append(" T ");
      }
      else
      {
        sb.append(" F ");
      }
      
      if(word.getForceUpperCase())
      {
        sb.append(" T ");
      }
      else
      {  
        sb.append(" F ");
      }
      
      sb.append(j).append(" ");
    }

    // send the query to the server
    checkResponse(sb);
  }

  /**
   * Gets the results back and parse them.  It should handle the errors
   * it finds.
   * results parsable by the client are on the form:
   * |[ ]word[ ]seq[ ]|[ ]suggestion[ ]still...[ ]| [repeat stuff inside | |]|
   * the first | indicated the beginning,
   * each suggestion is separated by a | and [ ]
   * Each unknown word is separated by a |[ ]seq[ ]| where seq is the sequence
   * number of the word that was passed in that produced suggestions.
   * At the end, the last | is closed off, so that their are two ||'s: ||
   * @throws IOException When unable to connect to the service or read the 
   * results.
   */
  protected final void getResults()
    throws IOException
  {
    // get input stream
    int result;
    // checkResponse only opens the connection. The request is sent here, so sendBatch must run
    // before getResults.
    con.connect();
    in = con.getInputStream();

    StringBuffer sb = new StringBuffer(250);

    // read the words from the file until we run out
    int i = 0;
    int j = 0;
    // Each byte becomes one char, so the reply is read as single-byte text.
    try
    {
      for(result = in.read(); result != -1; result = in.read())
      {
        j++;
        sb.append((char)result);
      }
    }
    finally
    {
      // close the stream
      in.close();
      in = null;
    }

    // get the results, they start and end with a | though
    String s = sb.toString();
    // Skips the opening "| " of the reply. For "| 3 cat cot ||", start is 2 and end is 12, so
    // toParse is "3 cat cot ".
    int start = s.indexOf("|") + 2;
    int end = s.indexOf("||");

    // errors were found
    if(end != -1)
    {
      // get suggestion list for each error
      String toParse = s.substring(start, end);
      // Splits on whitespace only, so a "|" counts as a group delimiter only when spaces surround
      // it.
      StringTokenizer st = new StringTokenizer(toParse);
      String pos;

      while(st.hasMoreTokens())
      {
        // get the sequence number for this group of words
        pos = st.nextToken();

        // initialize the next set of errors
        suggestions = new Suggestions(this.maxSuggestions);
        i = 0;

        // extract the next suggestion until the delimiter is found
        while(st.hasMoreTokens())
        {
          String delimCheck = st.nextToken();
          if(delimCheck != null && delimCheck.equals("|"))
          {
            break;
          }
          else if(delimCheck == null || delimCheck.equals(""))
          {
            continue;
          }
          String validWord = delimCheck;

          int l = validWord.length();
          boolean compound = false;
          String word1 = "";
          String word2 = "";
          // Splits a suggestion at an underscore. With several underscores the last one wins:
          // "a_b_c" gives word1 "a_b" and word2 "c".
          for(int z = 0; z < l; z++)
          {
            if(validWord.charAt(z) == '_')
            {
              word1 = validWord.substring(0, z).toLowerCase();
              word2 = validWord.substring(z+1).toLowerCase();
              validWords.put(word1, "");
              validWords.put(word2, "");
              compound = true;
            }
          }

          if(compound)
          {
            // A compound suggestion is shown as its two lowercased parts joined by a space, and
            // each part is also recorded as a valid word.
            suggestions.getSuggestions()[i] = word1 + " " + word2;
          }
          else
          {
            suggestions.getSuggestions()[i] = delimCheck;
          }
          i++;
        }

        // The first token of each group must be the decimal sequence number that sendBatch sent. A
        // non-numeric token throws NumberFormatException.
        Integer wordseq = Integer.valueOf(pos);
        JSpellWordBundle errBundle = (JSpellWordBundle)this.wordSequence.get(wordseq);
        JSpellErrorInfo newError = new JSpellErrorInfo(errBundle, suggestions.getSuggestions());
        errors.addElement(newError);
        
        // remove the word that produced this error
        this.wordSequence.remove(wordseq);
      }
    }

    // all other words passed
    for(Iterator it = this.wordSequence.values().iterator(); it.hasNext(); )
    {
      this.validWords.put(((JSpellWordBundle)it.next()).getWord(), null);
    }

    // Empties the queue so the next batch numbers its words from 0 again.
    wordSequence.clear();
  }

  /**
   * Sets up a connection to a servlet to supply the spell check service.
   * @param sb the StringBuffer to send to the servlet.
   * @throws IOException When unable to connect to the specified URL.
   */
  protected final void checkResponse(final StringBuffer sb)
    throws IOException
  {
    String reqURL = "";
    try
    {
      // The text goes in the query string of a GET request, because doOutput is false. The
      // language must be set before any check.
      reqURL = urlName + "?operation=check&language=" + URLEncoder.encode(this.language) + "&text=" + URLEncoder.encode(sb.toString());
		 
      this.url = new URL(reqURL);
    }
    catch(MalformedURLException mfe)
    {
      mfe.printStackTrace();
      throw mfe;
    }
    
    con = url.openConnection();
    con.setUseCaches(false);
    con.setDoOutput(false);
    con.setDoInput(true);
    con.setAllowUserInteraction(true);
  }
  
  /**
   * Gets the list of languages supported by the network service.
   * @return The supported languages.
   * @throws IOException When unable to connect to the service or read the
   * results.
   */
  public final Vector getLanguages()
    throws IOException
  {
    String reqURL = "";
    try
    {
      reqURL = urlName + "?operation=languages";
		 
      this.url = new URL(reqURL);
    }
    catch(MalformedURLException mfe)
    {
      mfe.printStackTrace();
      throw mfe;
    }
    
    con = this.url.openConnection();
    con.setUseCaches(false);
    con.setDoOutput(false);
    con.setDoInput(true);
    con.setAllowUserInteraction(true);
    con.connect();
    
    InputStream is = con.getInputStream();
    BufferedReader br = new BufferedReader(new InputStreamReader(is));
    
    String languages;
    try
    {
      languages = br.readLine();
    }
    finally
    {
      br.close();
    }
    // Expects the first line to list the languages separated by "|": "en|de" gives [en, de].
    StringTokenizer st = new StringTokenizer(languages, "|");
    Vector v = new Vector();
    while(st.hasMoreTokens())
    {
      v.addElement(st.nextToken());
    }
    
    return v;
  }

  /**
   * Sets up a connection to a servlet to learn a word.
   * @param sb the StringBuffer to send to the servlet.
   * @throws IOException When unable to connect to the specified URL.
   */
  protected final void learnResponse(final StringBuffer sb)
    throws IOException
  {
    String reqURL = "";
    try
    {
      reqURL = urlName + "?operation=learn&language=" + URLEncoder.encode(this.language) + "&text=" + URLEncoder.encode(sb.toString());
		 
      this.url = new URL(reqURL);
    }
    catch(MalformedURLException mfe)
    {
      mfe.printStackTrace();
      throw mfe;
    }
    
    con = url.openConnection();
    con.setUseCaches(false);
    con.setDoOutput(false);
    con.setDoInput(true);
    con.setAllowUserInteraction(true);
    con.connect();
    // Opening the input stream is what sends the learn request. The reply body is not read.
    con.getInputStream().close();
  }

  /**
   * Learns the word.
   * @param word The word to learn.
   */
  public final void learnWord(final String word)
  {
    super.learnWord(word);
    
    // The word goes to the service only when learnWords is set. A failure is reported through
    // Messages and is not rethrown.
    if(this.learnWords)
    {
      StringBuffer sb = new StringBuffer();
      sb.append(word);
      try
      {
        learnResponse(sb);
      }
      catch(IOException ioe)
      {
        Messages.error(ioe);
      }
    }
  }

  /**
   * Creates an empty Network service spell checker.
   */
  public JSpellDictionaryServlet()
  {
    // By default 100 words are sent per request.
    setBatchSize(100);
  }
}
