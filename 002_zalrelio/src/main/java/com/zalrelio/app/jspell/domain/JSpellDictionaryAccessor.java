package com.zalrelio.app.jspell.domain;

/**
 * Contract shared by dictionary implementations. In JSpellDictionaryLocal, open() must succeed
 * before lookups, because it creates the index there.
 */
public interface JSpellDictionaryAccessor {

  public void open() throws JSpellException;

  public void close();
  

  /**
   * True means the word is accepted. False means it is unknown, and an implementation may queue a
   * JSpellErrorInfo that getNextError returns later.
   */
  public boolean checkWord(JSpellWordBundle word) throws Exception;


  public JSpellErrorInfo getNextError() throws Exception;
  
  public int getBatchSize();


  public boolean getDictionaryReady();

  public boolean getLearnWords();

  public void setBatchSize(int batchSize);

  public void learnWord(String word);

  public void learnWordManual(String word);


  public void ignoreWord(String word);


  public JSpellErrorInfo getCurrentError();


  public void resetAll();

  public void resetErrors();


  public void setIgnoreIrregularCaps(boolean ignoreIrregularCaps);


  public boolean getIgnoreIrregularCaps();

  /**
   * Set this flag to ignore words that contain capitals at the beginning.
   * @param ignoreFirstCaps boolean
   */
  public void setIgnoreFirstCaps(boolean ignoreFirstCaps);

  public boolean getIgnoreFirstCaps();

  /**
   * Set this flag to ignore words that contain numbers.
   * @param ignoreWordsWithNumbers boolean
   */
  public void setIgnoreWordsWithNumbers(boolean ignoreWordsWithNumbers);

  public boolean getIgnoreWordsWithNumbers();

  /**
   * Set this flag to ignore double words.
   * @param ignoreDoubleWords boolean
   */
  public void setIgnoreDoubleWords(boolean ignoreDoubleWords);

  public boolean getIgnoreDoubleWords();

  public void setIgnoreUpper(boolean ignoreUpper);


  public boolean getIgnoreUpper();


  /**
   * The offset is added to every pending error position and may be negative.
   */
  public void adjustErrorPositions(int offset);


  public void setForceUpperCase(boolean forceUpperCase);

  public boolean getForceUpperCase();

  public boolean checkCaps(char curChar, char prevChar);

  public boolean checkCaps(char curChar, char prevChar, boolean hasDigits, boolean capsFlag);
}
