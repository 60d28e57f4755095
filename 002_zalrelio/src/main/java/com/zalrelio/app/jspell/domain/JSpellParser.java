/*
 * Scans a text buffer into word tokens and checks them against a dictionary accessor, returning
 * spelling errors one at a time. setDictionary, or a constructor that takes a dictionary, copies
 * the dictionary's options into the parser and must come before setTextString and getError. Each
 * getError call resumes at curPos and pulls tokens from getNextWord. It reports repeated words and
 * uppercase-forced addresses itself and hands every other word to the dictionary. replaceSingle
 * and replaceAll splice a correction into the buffer and rewind curPos to it, so scanning
 * continues there. When the text runs out with no error pending, listeners get parseComplete
 * unless notification is paused.
 */
package com.zalrelio.app.jspell.domain;

import java.util.Iterator;
import java.util.Vector;

public class JSpellParser
{
	private JSpellDictionaryAccessor dictionary;
	private StringBuffer textStringBuffer;
	/**
	 * Index of the next character getNextWord reads; replaceSingle and replaceAll move it back to
	 * the corrected word's start.
	 */
	private int curPos;
	private int textLength;
	/**
	 * Becomes false once scanning reaches the end of the text, and starts false for empty text;
	 * getError loops only while it is true.
	 */
	private boolean wordsToCheck;
	/**
	 * Set when the next word follows sentence-ending punctuation; passed to each word bundle as
	 * its special-case flag.
	 */
	private boolean capsFlag;
	/**
	 * Last non-space character before the current one, kept across getNextWord calls so a quote
	 * after a period still counts as a sentence end.
	 */
	private char prevChar;
	private boolean canceled;
	private boolean ignoreIrregularCaps;
	private boolean ignoreWordsWithNumbers;
	private boolean ignoreDoubleWords;
	private boolean ignoreFirstCaps;
	private boolean ignoreUpper;
	private boolean forceUpperCase;
	private boolean learnWords;
	private boolean stopped;
	private boolean pauseNotif;
	/**
	 * Previous and current word within one getError call, compared to detect a repeated word.
	 */
	private JSpellWordBundle prevWord;
	private JSpellWordBundle nextWord;
	private Vector parserListeners;
	
	public final boolean getForceUpperCase() { return this.forceUpperCase; }
	public final void setForceUpperCase(boolean forceUpperCase) { this.forceUpperCase=forceUpperCase; }
	/**
	 * Throws a RuntimeException from dictionaryChanged when the dictionary is null or not ready.
	 */
	public final void setDictionary(JSpellDictionaryAccessor dictionary) {
		this.dictionary=dictionary;
		dictionaryChanged();
	}
	
	public void stopped() {
		this.stopped=true;
		notifyListeners();
	}
	
	public boolean getStopped() { return this.stopped; }
	public final JSpellDictionaryAccessor getDictionary() { return this.dictionary; }
	
	/**
	 * Copies the dictionary's option flags into the parser; most of the setters it calls also
	 * write the flag back to the dictionary.
	 */
	private final void dictionaryChanged() {
		if (dictionary!=null && dictionary.getDictionaryReady()==true) {
			this.dictionary=dictionary;
			this.learnWords=dictionary.getLearnWords();
			this.setForceUpperCase(dictionary.getForceUpperCase());
			this.setIgnoreUpper(dictionary.getIgnoreUpper());
			this.setIgnoreIrregularCaps(dictionary.getIgnoreIrregularCaps());
			this.setIgnoreFirstCaps(dictionary.getIgnoreFirstCaps());
			this.setIgnoreDoubleWords(dictionary.getIgnoreDoubleWords());
			this.setIgnoreWordsWithNumbers(dictionary.getIgnoreWordsWithNumbers());
		} else {
			throw new RuntimeException("Parser not created.  Dictionary has not been properly initialized.");
		}
	}
	
	/**
	 * Leaves the dictionary unset, so setDictionary and setTextString must be called before
	 * getError.
	 */
	public JSpellParser() {
		this.parserListeners=new Vector();
		this.stopped=false;
		this.pauseNotif=false;
	}
	
	public JSpellParser(JSpellDictionaryAccessor dictionary) {
		this.setDictionary(dictionary);
		this.parserListeners=new Vector();
	}
	
	public JSpellParser(JSpellDictionaryAccessor dictionary,String textString) {
		this(dictionary);
		this.setTextString(textString);
	}
	
	/**
	 * Copies the text and restarts at position 0; an empty string leaves wordsToCheck false so
	 * getError scans nothing.
	 */
	public final void setTextString(String textString) {
		this.textStringBuffer=new StringBuffer(textString);
		this.curPos=0;
		this.textLength=this.textStringBuffer.length();
		this.wordsToCheck=(this.textLength>0)?true:false;
	}
	
	/**
	 * A listener already present, by equals, is not added twice.
	 */
	public final void addParserListener(ParserListener p) {
		if (this.parserListeners!=null && !this.parserListeners.contains(p)) this.parserListeners.addElement(p);
	}
	
	/**
	 * Returns the next error or null. A pending error from the dictionary is returned before any
	 * scanning. Otherwise words are read until one of three things: a double word, an address that
	 * must be uppercased, or a dictionary miss that yields an error. prevWord and nextWord are
	 * cleared here, so a repeat split across two calls is not seen.
	 */
	public final JSpellErrorInfo getError() throws Exception {
		nextWord=null;
		prevWord=null;
		JSpellErrorInfo result=null;
		result=dictionary.getNextError();
		if (result!=null) return result;
		while (wordsToCheck && !this.canceled) {
			prevWord=nextWord;
			nextWord=getNextWord();

			// Comparison is case-sensitive: 'the the' is returned with no suggestions, while 'The
			// the' goes on to the dictionary.
			if (!ignoreDoubleWords && prevWord!=null && nextWord!=null && !prevWord.getWord().equals("") && prevWord.getWord().equals(nextWord.getWord())) {
				return new JSpellErrorInfo(nextWord,new String[0]);
			}

			if (nextWord!=null && nextWord.getIgnoreCheck()) {
				if (forceUpperCase==true && nextWord.getWord().equals(nextWord.getWord().toUpperCase())==false) {
					String[] temp=new String[1];
					temp[0]=nextWord.getWord().toUpperCase();
					return new JSpellErrorInfo(nextWord,temp);
				} else {
					nextWord=null;
				}
			}

			// A miss may still give no error from getNextError, in which case scanning continues.
			if (nextWord!=null && dictionary.checkWord(nextWord)==false) {
				result=dictionary.getNextError();
				if (result!=null) return result;
			}
		}
		// Reached when the text is used up or cancel was called; listeners are notified only if no
		// error remains.
		result=dictionary.getNextError();
		if (result==null) {
			notifyListeners();
		}
		return result;
	}
	
	/**
	 * Returns the parser's own Vector, not a copy, so changes made by the caller change who is
	 * notified.
	 */
	public Vector getParserListeners() {
		return this.parserListeners;
	}
	
	/**
	 * Does nothing while pauseNotif is set; stopped() also calls this.
	 */
	public final void notifyListeners() {
		if (pauseNotif==false) {
			Iterator i=this.parserListeners.iterator();
			while (i.hasNext()) ((ParserListener)i.next()).parseComplete();
		}
	}
	
	/**
	 * getError checks this flag between words; reset clears it.
	 */
	public final void cancel() {
		this.canceled=true;
	}

	public final boolean getCanceled() { return this.canceled; }
	
	/**
	 * Resets scan state without moving curPos. capsFlag is forced on only at the start of the
	 * text, and only when neither first-caps nor irregular-caps checking is ignored.
	 */
	public final void reset() {
		if (ignoreFirstCaps==false && curPos==0 && ignoreIrregularCaps==false) {
			capsFlag=true;
		}
		prevChar=' ';
		canceled=false;
		htmlCode=false;
	}
	
	/**
	 * Also re-enables scanning after the end of the text was reached.
	 */
	public final void resetAll() {
		this.reset();
		this.wordsToCheck=true;
	}
	
	public final void learnWord(JSpellErrorInfo errorInfo) {
		dictionary.learnWord(errorInfo.getWord());
	}

	public final boolean getLearnWords() { return this.learnWords; }
	
	public final void ignoreWord(String word) {
		dictionary.ignoreWord(word);
	}
	
	/**
	 * Swaps the buffer and its length but keeps curPos, so callers set curPos themselves.
	 */
	private final void setTextStringBuffer(StringBuffer textStringBuffer) {
		this.textStringBuffer=textStringBuffer;
		this.textLength=textStringBuffer.length();
	}

/**
 * Entity state kept across getNextWord calls: after '&' ends a word, the following characters
 * collect here until whitespace or ';'.
 */
boolean htmlCode = false;
String htmlCodeBuffer = "";
	
	/**
	 * Returns the next word to check, or null when the text ends without one. Characters from
	 * curPos go into wordResult until a delimiter. Tokens without letters are dropped, as are
	 * words with digits or without lowercase when those options are set; the scan then moves on to
	 * the next token.
	 */
	private final JSpellWordBundle getNextWord() {
		boolean wordComplete=false;
		boolean done=false;
		boolean hasLetters=false;
		boolean hasLower=false;
		boolean hasEmailOrURL=false;
		boolean hasDigits=false;
		boolean allcaps=true;
		boolean htmlSequence=false;
		JSpellWordBundle result=null;
		char curChar=' ';
		char realPrevChar=' ';
		char nextChar=' ';
		while (done==false) {
			// Offset where this token's scan began, stored in the bundle as its position.
			int startPos=curPos;
			StringBuffer wordResult=new StringBuffer();
			while (!wordComplete) {
				if (curPos<textLength) {
					// prevChar skips spaces; realPrevChar is the raw previous character, ' ' at
					// the start of each call.
					if (curChar!=' ') prevChar=curChar;
					realPrevChar=curChar;
					curChar=textStringBuffer.charAt(curPos);
					if (curPos+1<textLength) { nextChar=textStringBuffer.charAt(curPos+1); } else { nextChar=' '; }
					// Inside '<...>' everything is skipped and the closing '>' ends the word, so
					// 'ab<i>cd' yields 'ab' and then 'cd'.
					if (htmlSequence==true) {
						if (curChar=='>') {
							htmlSequence=false;
							wordComplete=true;
						}
					} else if (htmlCode==true) {
						if (curChar==' ' || curChar=='\t' || curChar=='\r' || curChar=='\n') {
							htmlCode=false;
							wordResult=new StringBuffer(htmlCodeBuffer);
							wordComplete=true;
						} else if (curChar==';') { 
							wordResult=new StringBuffer();
							htmlCodeBuffer="";
							wordComplete=true;
							htmlCode=false;
						} else { htmlCodeBuffer=new StringBuffer().append(htmlCodeBuffer).append(curChar).toString(); }
					} else if ((curChar=='.' || curChar=='?' || curChar=='!') && !Character.isLetterOrDigit(nextChar) && wordResult.toString().indexOf('.')==-1) {
						wordComplete=true;
					} else {
						if (Character.isLetter(curChar)) {
							wordResult.append(curChar);
							hasLetters=true;
							if (Character.isLowerCase(curChar)) { hasLower=true; allcaps=false; }
						} else if (curChar=='\'' && realPrevChar!=' ' && Character.isLetter(nextChar)) {
							wordResult.append(curChar);
							hasLetters=true;
							if (Character.isUpperCase(nextChar)) { allcaps=false; }
						} else if ((curChar=='@' || curChar=='.') && (hasEmailOrURL || (nextChar!=' ' && nextChar!='\t' && nextChar!='\r' && nextChar!='\n' && realPrevChar!=' ' && realPrevChar!='\t' && realPrevChar!='\r' && realPrevChar!='\n'))) {
							wordResult.append(curChar);
							hasEmailOrURL=true;
						} else if (Character.isDigit(curChar)) {
							wordResult.append(curChar);
							hasDigits=true;
						} else if (curChar=='<') {
							htmlSequence=true;
						} else if (curChar=='&') {
							if (nextChar==' ' || nextChar=='\t' || nextChar=='\r' || nextChar=='\n') {
								wordComplete=true;
							} else {
								htmlCode=true;
								htmlCodeBuffer="&";
								wordComplete=true;
							}
						} else if (hasEmailOrURL && (curChar!=' ' && curChar!='\t' && curChar!='\r' && curChar!='\n')) {
							wordResult.append(curChar);
						} else {
							wordComplete=true;
						}
					}
					curPos++;
				} else {
					wordComplete=true;
					wordsToCheck=false;
					done=true;
				}
			}

			String myWord=wordResult.toString();
			int wordLength=myWord.length();
			// Address tokens are always returned, flagged to skip the dictionary.
			if (hasEmailOrURL) {
				result=new JSpellWordBundle(myWord,startPos,capsFlag,forceUpperCase,true);
				wordComplete=true;
				done=true;
			} else if (hasLetters && (!hasDigits || !ignoreWordsWithNumbers) && (!ignoreUpper || hasLower) && wordResult.length()!=1) {
				if (!ignoreIrregularCaps) {
					result=new JSpellWordBundle(myWord,startPos,capsFlag,forceUpperCase);
				} else {
					// With irregular caps ignored, the special-case flag is whether the word
					// starts uppercase rather than the sentence-start state.
					result=new JSpellWordBundle(myWord,startPos,JSpellWordBundle.isProper(myWord),forceUpperCase);
				}
				// curChar is the delimiter that ended this word. A period, '!', '?', or a quote
				// after a period makes the next word a sentence start.
				if (curChar=='.' || curChar=='!' || curChar=='?' || (prevChar=='.' && curChar=='"')) {
					capsFlag=true;
				} else {
					capsFlag=false;
				}
				done=true;
			} else if (myWord.length()==1 && hasDigits==false && hasLetters==true) {
				if (hasLower==true) {
					if (!ignoreIrregularCaps) {
						result=new JSpellWordBundle(myWord,startPos,capsFlag,forceUpperCase);
					} else {
						result=new JSpellWordBundle(myWord,startPos,JSpellWordBundle.isProper(myWord),forceUpperCase);
					}
				} else {
					if (!ignoreIrregularCaps) {
						result=new JSpellWordBundle(myWord,startPos,capsFlag,forceUpperCase);
					} else {
						result=new JSpellWordBundle(myWord,startPos,JSpellWordBundle.isProper(myWord),forceUpperCase);
					}
				}
				if (curChar=='.' || curChar=='!' || curChar=='?' || (prevChar=='.' && curChar=='"')) {
					capsFlag=true;
				} else {
					capsFlag=false;
				}
				done=true;
			} else {
				if (myWord.length()>0) {
					if (myWord.equals(myWord.toUpperCase())) {
						capsFlag=false;
					}
				}
				wordResult=new StringBuffer();
				wordComplete=false;
			}
			// Runs after every token and overrides the branch above. Whitespace leaves capsFlag
			// unchanged unless the token held digits; any other delimiter clears it.
			if (curChar=='.' || curChar=='!' || curChar=='?' || (prevChar=='.' && curChar=='"')) {
				capsFlag=true;
			} else if (((curChar==' ' || curChar=='\r' || curChar=='\n') && !hasDigits)) {
				// whitespace after a word leaves capsFlag unchanged
			} else{
				capsFlag=false;
			}
			// Per-token flags are cleared so a dropped token does not carry into the next one.
			hasLetters=false;
			hasDigits=false;
			hasEmailOrURL=false;
			hasLower=false;
			myWord=null;
		}
		return result;
	}
	
	/**
	 * Splices repl over the word and rewinds curPos to its start, so the next getError rescans
	 * from there. A repl picked from the suggestions is learned, and queued error positions shift
	 * by the length difference: 'wrod' to 'words' shifts them by 1. A typed repl clears queued
	 * errors and reopens scanning.
	 */
	public final void replaceSingle(JSpellErrorInfo errorInfo,String repl) {
		curPos=errorInfo.getPosition();
		StringBuffer newText=new StringBuffer(getTextStringBuffer().toString().substring(0,curPos));
		newText.append(repl);
		newText.append(getTextStringBuffer().toString().substring(curPos+errorInfo.getWord().length()));
		setTextStringBuffer(newText);
		String[] suggestions=errorInfo.getSuggestions();
		boolean fromList=false;
		for (int i=0;i<suggestions.length;i++) {
			if (repl.equals(suggestions[i])) {
				fromList=true;
				dictionary.learnWordManual(repl);
				break;
			}
		}
		reset();
		if (!fromList) { wordsToCheck=true; dictionary.resetErrors(); }
		else {
			int offset=repl.length()-errorInfo.getWord().length();
			if (offset!=0) dictionary.adjustErrorPositions(repl.length()-errorInfo.getWord().length());
		}
		// Restores the corrected word's sentence-start state, which reset may have changed.
		capsFlag=errorInfo.getWordBundle().getSpecialCase();
	}
	
	/**
	 * Replaces the word at the error position and each later whole-word occurrence; earlier ones
	 * are left alone. With orig 'wrod', 'wrod wrodl wrod' has its first and last occurrence
	 * replaced, and 'wrodl' stays because a letter follows.
	 */
	public final void replaceAll(JSpellErrorInfo errorInfo,String repl) {
		String orig=errorInfo.getWord();
		curPos=errorInfo.getPosition();
		int lastpos=curPos;
		String text=getTextStringBuffer().toString();
		StringBuffer newText=new StringBuffer(getTextStringBuffer().toString().substring(0,lastpos));
		newText.append(repl);
		// Searching from lastpos+1 finds only occurrences after the one just handled.
		int x=text.indexOf(orig,(lastpos+1));
		while (x>0) {
			//checking for a partial word match...a wordl...an asian...a word
			char before=' ';
			char after=' ';
			// At the very end of the text, reading after throws and after stays ' ', so a final
			// occurrence still counts as a whole word.
			try {
				before=text.charAt(x-1);
				after=text.charAt(x+orig.length());
			} catch (java.lang.StringIndexOutOfBoundsException s) {}
			String update="";
			if (Character.isLetterOrDigit(before)==true || Character.isLetterOrDigit(after)==true) update=orig;
			else update=repl;
			// Copies the unchanged text between the previous occurrence and this one.
			newText.append(text.substring(lastpos+orig.length(),x));
			newText.append(update);
			lastpos=x;
			x=text.indexOf(orig,(lastpos+1));
		}
		newText.append(text.substring(lastpos+orig.length()));
		setTextStringBuffer(newText);
		// Queued error positions no longer match the text, so they are dropped and the rest of the
		// text is rescanned from curPos.
		reset();
		dictionary.resetErrors();
		wordsToCheck=true;
		capsFlag=errorInfo.getWordBundle().getSpecialCase();
	}
	
	public final int getCurPos() { return this.curPos; }
	public final void setCurPos(int curPos) { this.curPos = curPos; }
	public final int getTextLength() { return this.textLength; }
	
	public final StringBuffer getTextStringBuffer() { return this.textStringBuffer; }
	
	public final void setIgnoreIrregularCaps(boolean bValue) {
		this.ignoreIrregularCaps=bValue;
		if (dictionary!=null) { dictionary.setIgnoreIrregularCaps(bValue); }
	}
	
	public final void setIgnoreWordsWithNumbers(boolean bValue) {
		this.ignoreWordsWithNumbers=bValue;
		if (dictionary!=null) { dictionary.setIgnoreWordsWithNumbers(bValue); }
	}
	
	public final void setIgnoreDoubleWords(boolean bValue) {
		this.ignoreDoubleWords=bValue;
		if (dictionary!=null) { dictionary.setIgnoreDoubleWords(bValue); }
	}
	
	/**
	 * Stored only in the parser; the other ignore setters also pass their flag to the dictionary.
	 */
	public final void setIgnoreFirstCaps(boolean bValue) {
		this.ignoreFirstCaps=bValue;
	}
	
	public final void setIgnoreUpper(boolean bValue) {
		this.ignoreUpper=bValue;
		if (dictionary!=null) { dictionary.setIgnoreUpper(bValue); }
	}

	public final boolean getIgnoreIrregularCaps() { return this.ignoreIrregularCaps; }
	public final boolean getIgnoreWordsWithNumbers() { return this.ignoreWordsWithNumbers; }
	public final boolean getIgnoreDoubleWords() { return this.ignoreDoubleWords; }
	public final boolean getIgnoreFirstCaps() { return this.ignoreFirstCaps; }
	public final boolean getIgnoreUpper() { return this.ignoreUpper; }
	public final void setPauseNotif(boolean pauseNotif) { this.pauseNotif=pauseNotif; }
}
