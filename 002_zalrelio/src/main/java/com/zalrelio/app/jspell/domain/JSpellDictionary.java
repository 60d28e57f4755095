package com.zalrelio.app.jspell.domain;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * This is the top level dictionary. All shared code and variables should be located here.
 * This class should not be instantiated. It is meant to be extended and provides the basic
 * framework for all lexicon structures.
 */
public abstract class JSpellDictionary implements JSpellDictionaryAccessor
{
  /**
   * Used as sets: only the keys are read and every value stored is null.
   */
  protected HashMap validWords;             //internally stored valid words
  protected HashMap ignoreWords;            //internally stored words which should be ignored
  protected HashMap errorCache;
  
  protected String nextWord;
  
  protected int batchSize;
  protected int batchCount;
  protected Suggestions suggestions;
  protected int maxSuggestions;
  protected JSpellErrorInfo currentError;
  
  //flags which are set by the calling class to change dictionary functions and behaviors
  protected boolean learnWords = true;
  protected boolean  ignoreIrregularCaps;
  protected boolean  dictionaryReady;
  protected boolean forceUpperCase;
  protected boolean ignoreFirstCaps;
  protected boolean ignoreUpper;
  protected boolean ignoreDoubleWords;
  protected boolean ignoreWordsWithNumbers;
  protected Vector errors;
  
  
  /**
   * This method should be called by all extensions to reset the system before beginning
   * checks, in order to synchronize local variables.
   */
  protected void init()
  {
    // Fresh maps on each init, so words learned or ignored before an open() are dropped.
    this.validWords = new HashMap();
    this.ignoreWords = new HashMap();
    // Must run after validWords is allocated, because it writes straight into that map.
    addFrequentWords();
    setMaxSuggestions(10);
    this.errors = new Vector();
    this.errorCache = new HashMap();
    // Subclasses set this back to true only once their own lookup structures exist. The manager
    // hands out no dictionary while it is false.
    dictionaryReady = false;
}






  /**
   * Use this method to set whether or not the dictionary should be ready for lookups.
   *
   * @param newValue boolean
   */
  protected void setDictionaryReady(boolean newValue)
  {
    dictionaryReady = newValue;
  }

  /**
   * This method should be used by the calling class to determine whether or not the dictionary is ready
   * for lookups.
   *
   * @return boolean
   */
  public boolean getDictionaryReady()
  {
    return dictionaryReady;
  }

  public void setForceUpperCase(boolean forceUpperCase)
  {
    this.forceUpperCase = forceUpperCase;
  }

  public boolean getForceUpperCase()
  {
    return forceUpperCase;
  }

  /**
   * This flag specifies whether the engine should remember and learn words it encounters while in
   * the document being checked. If desired, the caller can set this flag to false to disable the auto
   * learning feature.
   * This is set to "true" by default.
   *
   * @param learnWords boolean
   */

  public void setLearnWords(boolean learnWords)
  {
    this.learnWords = learnWords;
  }

  /**
   * This method returns the current setting for whether the system should auto learn encountered words.
   * See setLearnWords() for a more detailed description.
   *
   * @return boolean
   */
  public boolean getLearnWords()
  {
    return learnWords;
  }

  public int getBatchSize()
  {
    return batchSize;
  }

  /**
   * @param ignoreIrregularCaps boolean
   */
  public void setIgnoreIrregularCaps(boolean ignoreIrregularCaps)
  {
    this.ignoreIrregularCaps = ignoreIrregularCaps;
  }

  /**
   * @return boolean
   */
  public boolean getIgnoreIrregularCaps()
  {
    return ignoreIrregularCaps;
  }

  /**
   * Set this flag to ignore words that contain capitals at the beginning.
   *
   * @param ignoreFirstCaps boolean
   */
  public void setIgnoreFirstCaps(boolean ignoreFirstCaps)
  {
    this.ignoreFirstCaps = ignoreFirstCaps;
  }

  public boolean getIgnoreFirstCaps()
  {
    return ignoreFirstCaps;
  }

  public void setIgnoreUpper(boolean ignoreUpper)
  {
    this.ignoreUpper = ignoreUpper;
  }

  public boolean getIgnoreUpper()
  {
    return ignoreUpper;
  }

  /**
   * Set this flag to ignore double words.
   *
   * @param ignoreDoubleWords boolean
   */
  public void setIgnoreDoubleWords(boolean ignoreDoubleWords)
  {
    this.ignoreDoubleWords = ignoreDoubleWords;
  }

  public boolean getIgnoreDoubleWords()
  {
    return ignoreDoubleWords;
  }

  /**
   * Set this flag to ignore words that contain numbers.
   *
   * @param ignoreWordsWithNumbers boolean
   */
  public void setIgnoreWordsWithNumbers(boolean ignoreWordsWithNumbers)
  {
    this.ignoreWordsWithNumbers = ignoreWordsWithNumbers;
  }

  public boolean getIgnoreWordsWithNumbers()
  {
    return ignoreWordsWithNumbers;
  }


  /**
   * This method is used to limit the number of suggestions the dictionary returns on each lookup.
   * The default value for maximum suggestions is 10.
   *
   * @param count Int
   */
  public void setMaxSuggestions(int count)
  {
    this.maxSuggestions = count;
    // Replaces the shared suggestions buffer so its size follows the new maximum. Arrays already
    // handed to queued errors keep their old length.
    this.suggestions = new Suggestions(this.maxSuggestions);
  }

  /**
   * This method is used to set the size of the batch.
   *
   * @param batchSize int - number of words to buffer before returning
   */
  public void setBatchSize(int batchSize)
  {
    this.batchSize = batchSize;
  }

  /**
   * This method allows the developer to add new words to the internally stored valid words.
   *
   * @param word String
   */
  public void learnWord(String word)
  {
    //put the word in the internal dictionary
    validWords.put(word, null);
  }

  /**
   * This method allows the developer to add new words to the internally stored valid words.
   *
   * @param word String
   */
  public void learnWordManual(String word)
  {
    //put the word in the internal dictionary
    validWords.put(word, null);
  }

  /**
   * This method is used to mark words to be ignored. After the ignoreWord command has been issued,
   * that word will be accepted for the remainder of the check.
   *
   * @param word String
   */
  public void ignoreWord(String word)
  {
    //mark the word as ignored
    ignoreWords.put(word, null);
  }

  /**
   * This method returns the error corresponding to the current word object. The current word object
   * is assigned by the getNextError() method.
   *
   * @return JSpellErrorInfo
   */
  public JSpellErrorInfo getCurrentError()
  {
    return currentError;
  }

  /**
   *
   * Resets all persistent variables. Use this method when you would like to clear out all internal variables
   * except for in memory index and the dictionary file location.
   * Resets the following:<br>
   *   1. Ignored Words<br>
   *   2. Max suggestions - sets this value to the default of 10.<br>
   *   3. Pending errors.<br>
   */
  public void resetAll()
  {
    // Learned words in validWords are kept; only ignored words, the limit and pending errors are
    // reset.
    ignoreWords.clear();
    setMaxSuggestions(10);
    resetErrors();
  }

  public void resetErrors()
  {
    errors.removeAllElements();
  }

  /**
   * This method is used when you would like to add characters, or trim the modifications jspell makes to the document.
   * While running jspell, errors are identified by their character position in the stream. This position
   * translates directly to the character position in the original document passed. If the developer
   * would like to add anything to the document first (such as HTML), this should be done using this
   * integer to ensure that the error positions are still accurate. Please note that this integer can
   * be negative if the developer strips data from the stream before checking.
   *
   * @param i int
   */
  public void adjustErrorPositions(int i)
  {
    // Shifts every pending error by the same offset. For example, prefixing 5 characters of markup
    // with offset 5 moves position 12 to 17; stripping data gives a negative offset.
    for (Iterator iter = errors.iterator(); iter.hasNext(); )
    {
      JSpellErrorInfo err = (JSpellErrorInfo) iter.next();
      err.setPosition(err.getPosition() + i);
    }
  }
  
  /**
   * Removes and returns the pending error with the lowest position whose word is still unresolved,
   * and records it as the current error. Errors whose word has since been learned or ignored are
   * skipped but stay in the list. Returns null, and clears currentError, when none qualifies.
   */
  public JSpellErrorInfo getNextError() throws Exception {
    JSpellErrorInfo error = null;
    JSpellErrorInfo firstError = null;
    
    Iterator i = errors.iterator();
    
    // -1 means no candidate found yet.
    int minPos = -1;
    
    while (i.hasNext()) {
   
      error = (JSpellErrorInfo)i.next();
      String wd = error.getWord();
      
      // A special-case bundle stays an error unless its word is proper, even after it was learned
      // or ignored.
      if ((!validWords.containsKey(wd) && !ignoreWords.containsKey(wd))||
          (error.getWordBundle().getSpecialCase() && !JSpellWordBundle.isProper(wd))) {
        // keep the still unresolved error with the lowest position
        if (minPos == -1 || error.getPosition() < minPos) {
          minPos = error.getPosition();
          firstError = error;
        }
      }
    }
    
    if (firstError != null) {
      errors.removeElement(firstError);
    }
    
    currentError = firstError;
    
    return currentError;
  }

  
  /**
   * Returns true when the word is settled without the index. False means the caller must look
   * further. Sets nextWord, which subclasses read after this returns.
   */
  public boolean checkWord(JSpellWordBundle word) throws Exception {
  
    nextWord = word.getWord();

    // A lowercase "i" is queued as an error suggesting "I" yet returns true, so subclasses do not
    // queue it again.
    if (nextWord.equals("i") && !ignoreIrregularCaps) {
      suggestions = new Suggestions(1);
      suggestions.getSuggestions()[0] = "I";
      errors.addElement(new JSpellErrorInfo(word, suggestions.getSuggestions()));
      return true;
      
    } else if (nextWord.length() == 1) {
      
      // Other one-letter words are accepted unless they are special case while irregular caps are
      // not ignored.
      if (ignoreIrregularCaps)
        return true;
      else if(!word.getSpecialCase())
        return true;
    }
    
    // Special-case words never consult ignoreWords. Non-proper ones are rejected at once; proper
    // ones pass if learned as-is or in the getLower_FirstCharOnly form.
    if (word.getSpecialCase()) {
      // If the case sensitive flag is on
      if (!word.isProper()) {
        return false;
      } else {
        if (validWords.containsKey(word.getLower_FirstCharOnly()) ||
            validWords.containsKey(nextWord))
          return true;  // If lower case can be found, return true
      }
      
    } else if (nextWord.equals("")  || validWords.containsKey(nextWord) ||
      ignoreWords.containsKey(nextWord)) // empty, known or ignored words are accepted
      return true;
    
    // Unknown here; a subclass decides using its index.
    return false;
  }


  /**
   * add the single letters as valid words, so they won't be identified as errors.
   */
  protected final void addFrequentWords() {
    // All lowercase letters except "i", plus capital "I"; a lone lowercase "i" is handled in
    // checkWord instead.
    validWords.put("a", null);
    validWords.put("b", null);
    validWords.put("c", null);
    validWords.put("d", null);
    validWords.put("e", null);
    validWords.put("f", null);
    validWords.put("g", null);
    validWords.put("h", null);
    validWords.put("I", null);
    validWords.put("j", null);
    validWords.put("k", null);
    validWords.put("l", null);
    validWords.put("m", null);
    validWords.put("n", null);
    validWords.put("o", null);
    validWords.put("p", null);
    validWords.put("q", null);
    validWords.put("r", null);
    validWords.put("s", null);
    validWords.put("t", null);
    validWords.put("u", null);
    validWords.put("v", null);
    validWords.put("w", null);
    validWords.put("x", null);
    validWords.put("y", null);
    validWords.put("z", null);
  }


  /**
   * Checks to see whether or not the character is a possible sentence delimiter.
   *
   * @param curChar char - the current character under review
   * @param prevChar char - the previous character in the list (space skipped)
   * @return boolean - returns true if the current character is a sentence delimiter
   */
  public boolean checkCaps(char curChar, char prevChar)
  {
    // A period, "!" or "?", or a quote right after a period such as `."`, ends a sentence.
    if (curChar == '.' || curChar == '!' || curChar == '?' ||
        (prevChar == '.' && curChar == '"'))
    {
      return true;
    }
    return false;
  }


  /**
   * Checks to see whether or not the character is a possible sentence delimiter.
   *
   * @param curChar char - The current character under review
   * @param prevChar char - The previous character with numbers excluded
   * @param hasDigits boolean - true if there are digits present and false if there are no digits found
   * @param capsFlag boolean - The current value of the capitalization flag
   * @return boolean
   */
  public boolean checkCaps(char curChar, char prevChar, boolean hasDigits, boolean capsFlag)
  {
    //check to see if the current charater is a sentence delimiter
    if (curChar == '.' || curChar == '!' || curChar == '?' ||
        (prevChar == '.' && curChar == '"'))
    {
      //if so return true
      return true;
    }
    else if (curChar == ' ' && hasDigits == false)
    {
      //if the current character is a space and there have been no digits
      //return the current caps flag
      return capsFlag;
    }
    //return false
    return false;
  }



}
