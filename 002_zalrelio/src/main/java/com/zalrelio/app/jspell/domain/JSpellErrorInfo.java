package com.zalrelio.app.jspell.domain;

/**
 * This class is used to store information about errors that are discovered during the
 * spellchecking process.
 */
public class JSpellErrorInfo {
  /**
  * The word in error.
  */
  private String word;

  /**
   * The class gets initialized with the position of the error. Position is referenced by
   * character position in the document or text stream.
   */
  private int position;

  /**
   * Suggested replacement words.
   */
  private String[] suggestions;

  /**
   * Store the current word bundle with the error object so we can get the case flag, position, etc.
   */
  private JSpellWordBundle wordBundle;

  /**
  * The class gets initialized with the word bundle in error and the suggestions.
  * @param wordBundle the misspelled word with its position in the document
  * @param suggestions Possible suggestions to replace the word
  */
  public JSpellErrorInfo(JSpellWordBundle wordBundle, String[] suggestions) {
    // Word and position are copied out at construction, so adjustErrorPositions changes only this
    // position, not the bundle's.
    this.word = wordBundle.getWord();
    this.position = wordBundle.getPosition();
    // Stored by reference, so later writes to the caller's array show up here.
    this.suggestions = suggestions;
    this.wordBundle = wordBundle;
  }

  /**
 * Returns the String that represents the word with the error.
 * @return the word containing the error
  */
  public final String getWord() {
    return this.word;
  }
  /**
 * Returns the integer that represents the word position within the checked
 * string (text or file).
 * @return the word position within a string
  */
  public final int getPosition() {
    return this.position;
  }

  public final void setPosition(int position) {
    this.position = position;
  }

  /**
   * Returns the current word bundle object
   */
  public final JSpellWordBundle getWordBundle() {
    return this.wordBundle;
  }

  /**
 * Returns a String array that contains the suggestions of the word.
 * @return a String array that contains the suggestions of the word.
  */
  public final String[] getSuggestions() {
    return this.suggestions;
  }
  /**
 * Returns the String representation of the object.
 * @return the String representation of the object.
  */
  public final String toString() {
    // Every slot is appended, so empty slots print as "null".
    String result = super.toString() + " ";
    result += (this.getWord() + " " + this.getPosition() + " ");
    for (int i = 0; i < this.suggestions.length; i++) {
      result += this.suggestions[i] + " ";
    }
    return result;
  }

  /**
   * Produces "| position s1 s2 ... " with a trailing space, stopping at the first null or empty
   * suggestion. For example, position 42 with {"the", "then", null} gives "| 42 the then ".
   */
  public final String toTokenizedString() {
    StringBuffer sb = new StringBuffer(128);

    sb.append("| ");
    sb.append(position);
    sb.append(" ");

    for (int i = 0; i < this.suggestions.length; i++) {
      if (suggestions[i] == null || suggestions[i].equals("")) break;
      sb.append(suggestions[i]);
      sb.append(" ");
    }
    return sb.toString();
  }
}
