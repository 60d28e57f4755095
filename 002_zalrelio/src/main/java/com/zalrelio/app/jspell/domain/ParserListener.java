package com.zalrelio.app.jspell.domain;

/**
 * Told by JSpellParser when a text has no errors left, or the check was stopped.
 */
public interface ParserListener
{
  public void parseComplete();
}
