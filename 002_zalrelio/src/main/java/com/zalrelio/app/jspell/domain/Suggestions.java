package com.zalrelio.app.jspell.domain;

/**
 * Slots for the suggestions of one lookup. getSuggestions hands out the array itself, which the
 * index fills in place; empty slots are null.
 */
public class Suggestions
{
  private String[] suggestions;

  public Suggestions(int count) {
    clear(count);
  }

  /**
   * Replaces the slots with count empty ones.
   */
  public final void clear(int count) {
    suggestions = new String[count];
  }

  public final String[] getSuggestions() {
    return suggestions;
  }

  public final void setSuggestions(String[] suggestions) {
    this.suggestions = suggestions;
  }

  /**
   * Number of filled slots before the first empty one.
   */
  public final int getCount() {
    int i = 0;
    while (i < suggestions.length && suggestions[i] != null) i++;
    return i;
  }
}
