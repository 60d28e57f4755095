package com.zalrelio.app.jspell.domain;

/**
 * Thrown when a dictionary cannot be opened.
 */
public class JSpellException extends Exception
{
}
