package com.zalrelio.app.jspell.domain;

import com.zalrelio.core.util.Messages;

import java.io.IOException;
import java.util.Locale;

/**
 * Dictionary backed by a JSpellIndex selected by directory, language and country.
 */
public class JSpellDictionaryLocal extends JSpellDictionary {

  private JSpellIndex index;
  protected String dictionaryLanguage;
  protected String dictionaryCountry;
  protected String dictionaryDirectory;

  /**
   * Read from the JVM default locale when the class loads; a later Locale.setDefault does not
   * change these.
   */
  public static String defaultLanguage = Locale.getDefault().getLanguage();
  public static String defaultCountry = Locale.getDefault().getCountry();
  /**
   * Ends with a separator because directory strings are joined to file names without adding one.
   */
  public static String defaultDirectory= "."+System.getProperty("file.separator");

/**
  * Uses the current directory and the default locale's language and country, with a batch size of 100.
  */
  public JSpellDictionaryLocal() {
    setDictionary(defaultDirectory, defaultLanguage, defaultCountry);
    setBatchSize(100);
  }

  /**
   * Leaves batchSize at 0, unlike the no-argument constructor, which sets 100.
   */
  public JSpellDictionaryLocal(String directory, String language, String country) {
    setDictionary(directory, language, country);
  }


  /**
   * Use this to set the dictionary.
   * @param directory Used to indicate the location of the dictionary. Example "/usr/local/"
   * @param language Indicate the desired language
   * @param country Indicate the country
   * You must call open to use the newly set dictionary.
   */
   public final void setDictionary(String directory, String language, String country) {
    // Takes effect only at the next open().
    this.dictionaryDirectory = directory;
    this.dictionaryLanguage = language;
    this.dictionaryCountry = country;
  }

  public final void setDictionaryFileName(String dictionaryFileName) {
    System.out.println("setDictionaryFileName has been deprecated. Please see upgrade manual for instructions.");
    System.exit(-1);
  }


  public final String getDictionaryLanguage() {
    return dictionaryLanguage;
  }

  public final String getDictionaryCountry() {
    return dictionaryCountry;
  }

  public final String getDictionaryDirectory() {
    return dictionaryDirectory;
  }

  public final void open() throws JSpellException {
    // init clears learned words, ignored words and pending errors and marks the dictionary not
    // ready. If JSpellIndex throws, the dictionary stays not ready.
    super.init();
	
	  index = new JSpellIndex(dictionaryDirectory, dictionaryLanguage, dictionaryCountry);
    setDictionaryReady(true);
  }

  /**
   * This method should be called when you are finished checking a series of documents. Close
   * shuts down the indexing system.
   */
  public final void close() {
    // Safe to call before open(), when no index exists.
    if (index!=null) {
      index.close();
    }
  }

  /**
   * Fills the caller's suggestions but never queues an error, unlike the one-argument overload.
   */
  public final boolean checkWord(JSpellWordBundle word, Suggestions suggestions) throws Exception {
    if (super.checkWord(word)) {
      return true;
    }
    try {
      // A hit is cached in validWords, so the base class answers later checks of this word without
      // the index.
      if (index.search(nextWord, suggestions, word.getSpecialCase(), forceUpperCase)) {
        // If the word is in index, add the word into the Wordlist and return true
        validWords.put(nextWord, null);
        return true;
      } else {
        // learn the parts of each multi-word suggestion as valid words
        for (int z = 0; z<suggestions.getSuggestions().length && suggestions.getSuggestions()[z]!=null; z++) {
          String validWord = suggestions.getSuggestions()[z];
          if (validWord==null) break;
          int l = validWord.length();
          for (int j = 0; j<l; j++) {
            if (validWord.charAt(j)==' ') {
              String word1 = validWord.substring(0, j).toLowerCase();
              String word2 = validWord.substring(j).toLowerCase();
              validWords.put(word1, null);
              validWords.put(word2, null);
            }
          }
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
      Messages.error(e);
    }
    // On failure, including an IOException from the index, nextWord is cleared and false returned.
    // After an IOException nothing is queued.
    nextWord = null;
    return false;
  }

  public final boolean checkWord(JSpellWordBundle word) throws Exception {
    JSpellErrorInfo errInf;

    if (super.checkWord(word)) {
      return true;
    }

    // A fresh buffer per lookup is required because each queued JSpellErrorInfo keeps a reference
    // to this array. Reusing it would overwrite earlier errors' suggestions.
    suggestions = new Suggestions(maxSuggestions);

    try {
      if (index.search(nextWord, suggestions, word.getSpecialCase(), forceUpperCase)) {
        // If the word is in index, add the word into the Wordlist and return true
        validWords.put(nextWord, null);
        return true;
      } else {
        // learn the parts of each multi-word suggestion as valid words
        for (int z = 0; z<suggestions.getSuggestions().length && suggestions.getSuggestions()[z]!=null; z++) {
          String validWord = suggestions.getSuggestions()[z];
          if (validWord==null) break;
          int l = validWord.length();
          for (int j = 0; j<l; j++) {
            if (validWord.charAt(j)==' ') {
              String word1 = validWord.substring(0, j).toLowerCase();
              String word2 = validWord.substring(j).toLowerCase();
              validWords.put(word1, null);
              validWords.put(word2, null);
            }
          }
        }
        errInf = new JSpellErrorInfo(word, suggestions.getSuggestions());
        this.errors.addElement(errInf);
      }
    } catch(IOException e) {
      e.printStackTrace();
      Messages.error(e);
    }
    nextWord = null;
    return false;
  }

  /**
  * This method is used to add a string of text that the system can learn. By using this
  * you can tell the system a corrected spelling and it will learn how to deal with that word if it
  * comes up again in the future.
  *
  * @param word String
  */
  public final void learnWord(String word) {
    //put the word into the internally stored dictionary
    super.learnWord(word);
    //if auto learning is on
    if (this.learnWords) {
      //add the word to the background indexer
      index.add(word);
    }
  }


 /**
  * This method will reset the index counters for buffer hits and buffer misses.
  */
  public final void resetBufferStatistics() {
    // These statistics delegate to the index, so open() must have been called first.
    index.resetBufferStatistics();
  }

 /**
  * This method will return the number of buffer hits of the index.
  *
  * @return int
  */
  public final int getBufferHit() {
    return index.getBufferHit();
  }

 /**
  * This method will return the number of buffer misses of the index.
  *
  * @return int
  */
  public final int getBufferMiss() {
    return index.getBufferMiss();
  }

}
