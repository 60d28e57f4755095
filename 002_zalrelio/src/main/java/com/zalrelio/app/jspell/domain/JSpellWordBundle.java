/*
 * Carries one token from the parser to the dictionary: its text, its start offset in the scanned
 * text, and flags for how it is checked. The case helpers, static and instance, build variants
 * from the first character. Each reads charAt(0), so an empty word throws
 * StringIndexOutOfBoundsException.
 */
package com.zalrelio.app.jspell.domain;

public class JSpellWordBundle
{
	private String word;
	private int position;
	/**
	 * The parser sets this to its sentence-start flag, or to whether the word begins uppercase
	 * when irregular caps are ignored; replaceSingle and replaceAll read it back.
	 */
	private boolean specialCase;
	private boolean forceUpperCase;
	private boolean upperCase;
	/**
	 * The parser sets this only for email/URL-like tokens, which getError keeps away from the
	 * dictionary; the four-argument constructor leaves it false.
	 */
	private boolean ignoreCheck;
	
	public JSpellWordBundle(String word, int position, boolean specialCase, boolean forceUpperCase) {
		this.word=word;
		this.position=position;
		this.specialCase=specialCase;
		this.forceUpperCase=forceUpperCase;
	}
	
	public JSpellWordBundle(String word, int position, boolean specialCase, boolean forceUpperCase, boolean ignoreCheck) {
		this.word=word;
		this.position=position;
		this.specialCase=specialCase;
		this.forceUpperCase=forceUpperCase;
		this.ignoreCheck=ignoreCheck;
	}
	
	public final boolean getIgnoreCheck() { return this.ignoreCheck; }
	
	public final boolean getForceUpperCase() { return this.forceUpperCase; }
	public final void setForceUpperCase(boolean forceUpperCase) { this.forceUpperCase=forceUpperCase; }
	
	public final String getWord() {
		return this.word;
	}
	
	public final String getLower() {
		return this.word.toLowerCase();
	}
	
	/**
	 * Only the first character is tested, so 'Xy' and 'XY' both count.
	 */
	public final boolean isProper() {
		return Character.isUpperCase(this.word.charAt(0));
	}
	
	public final static boolean isProper(String original) {
		return Character.isUpperCase(original.charAt(0));
	}

	public final String getProper() {
		StringBuffer result=new StringBuffer();
		result.append(Character.toUpperCase(word.charAt(0)));
		result.append(word.substring(1));
		return result.toString();
	}
	
	public final static String getProper(String original) {
		StringBuffer result=new StringBuffer();
		result.append(Character.toUpperCase(original.charAt(0)));
		result.append(original.substring(1));
		return result.toString();
	}
	
	public final String getLower_FirstCharOnly() {
		StringBuffer result=new StringBuffer();
		result.append(Character.toLowerCase(word.charAt(0)));
		result.append(word.substring(1));
		return result.toString();
	}
	
	public final static String getLower_FirstCharOnly(String original) {
		StringBuffer result=new StringBuffer();
		result.append(Character.toLowerCase(original.charAt(0)));
		result.append(original.substring(1));
		return result.toString();
	}
	
	/**
	 * Gives the same result as getProper(String).
	 */
	public final static String getUpper_FirstCharOnly(String original) {
		StringBuffer result=new StringBuffer();
		result.append(Character.toUpperCase(original.charAt(0)));
		result.append(original.substring(1));
		return result.toString();
	}
	
	public final boolean getSpecialCase() {
		return this.specialCase;
	}
	
	/**
	 * No constructor sets this; it stays false until setUpperCase is called.
	 */
	public final boolean getUpperCase() {
		return this.upperCase;
	}
	
	public final void setSpecialCase(boolean specialCase) {
		this.specialCase=specialCase;
	}
	
	public final void setUpperCase(boolean upperCase) {
		this.upperCase=upperCase;
	}
	
	public final int getPosition() {
		return this.position;
	}
}
