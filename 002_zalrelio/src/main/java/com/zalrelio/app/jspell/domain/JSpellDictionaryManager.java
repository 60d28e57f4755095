/*
 * Builds one shared registry of opened JSpellDictionaryLocal instances and a block list from a
 * dictionary directory. Callers get the single instance from getJSpellDictionaryManager and then
 * call setDictionaryDirectory. That method reads lexicon.lst if it exists, otherwise scans the
 * directory for lex_*.jdx names, opens one dictionary per name, and then loads block.lst. Lookups
 * return a dictionary only once it reports ready. Each flag setter stores its value and pushes it
 * to the dictionaries already registered; setDictionaryDirectory does not apply stored flags to
 * the dictionaries it opens.
 */
package com.zalrelio.app.jspell.domain;

import com.zalrelio.core.util.Language;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class JSpellDictionaryManager
{
  // these hold dictionary manager properties
  private HashMap dictionaries = new HashMap();
  private Vector languages;
  private String dictionaryDirectory;
  /**
   * Created on the first call to getJSpellDictionaryManager and returned by every later call.
   */
  private static JSpellDictionaryManager manager;
  /**
   * Keys are the lowercased first term of a block.lst line; the value is the line's second term,
   * or null if the line has only one term.
   */
  private HashMap blockList = new HashMap();
  protected boolean ignoreIrregularCaps;
  protected boolean forceUpperCase;
  protected boolean ignoreFirstCaps;
  protected boolean ignoreUpper;
  protected boolean ignoreDoubleWords;
  protected boolean ignoreWordsWithNumbers;

  private JSpellDictionaryManager()
  {
    languages = new Vector();
  }

  public static JSpellDictionaryManager getJSpellDictionaryManager()
  {
    if (manager == null) manager = new JSpellDictionaryManager();
    return manager;
  }

  /**
   * This method allows you to access the dictionary instance specified by the language and country codes passed in.
   * Returns null if the dictionary is not found or not yet ready.
   *
   * @param language String
   * @param country String
   * @return JSpellDictionaryLocal
   */
  public JSpellDictionaryLocal getJSpellDictionaryLocal(String language, String country)
  {
    // The key is a plain concatenation, so "en" and "US" look up "enUS", the same form put into
    // the map during loading.
    JSpellDictionaryLocal jdl = (JSpellDictionaryLocal) dictionaries.get(language + country);
    if (jdl != null && jdl.dictionaryReady) return jdl;
    return null;
  }

  public JSpellDictionaryLocal getJSpellDictionaryLocal(String description)
  {
    // The description must equal the Language.toString value used as the other key when the
    // dictionary was registered.
    JSpellDictionaryLocal jdl = (JSpellDictionaryLocal) dictionaries.get(description);
    if (jdl != null && jdl.dictionaryReady) return jdl;
    return null;
  }

  public Vector getLanguages()
  {
    return languages;
  }

  public String getDictionaryDirectory() {
    return dictionaryDirectory;
  }

  public boolean setDictionaryDirectory(String dictionaryDirectory)
  {
    this.dictionaryDirectory = dictionaryDirectory;
    try {
      // open the lexicon list to pull the dictionary list

      File f = new File(dictionaryDirectory + "lexicon.lst");
      // lexicon.lst takes priority; the directory is scanned only when that file is absent.
      if (f.exists()) {
        FileInputStream fstream = new FileInputStream(f);

        BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
        try {

        String lexicon;
        // Reading stops at the first empty line as well as at end of file, so entries after a
        // blank line are not loaded.
        while ((lexicon = br.readLine()) != null && lexicon != null && !lexicon.equals(""))
        {
          // ignore lines that don't conform to the standard lexicon naming convention
          if (!lexicon.startsWith("lex_") || !lexicon.endsWith(".jdx"))
          {
            System.out.println("Invalid lexicon specified (check case & spelling): " + lexicon);
            continue;
          }

          // Fixed offsets after the "lex_" prefix: "lex_enUS.jdx" yields language "en" and country
          // "US".
          String languageCode = lexicon.substring(4,6);
          String countryCode = lexicon.substring(6,8);

          JSpellDictionaryLocal jdl = new JSpellDictionaryLocal(dictionaryDirectory, languageCode, countryCode);
          jdl.open();

          Language l = new Language(languageCode, countryCode);

          // A later entry with the same codes replaces the earlier map values, but languages still
          // gets another Language added.
          dictionaries.put(l.toString(), jdl);
          dictionaries.put(languageCode + countryCode, jdl);

          languages.addElement(l);
        }
        } finally {
          br.close();
          fstream.close();
        }
      }
      else // open the directory, find all the files named "lex_*.jdx"
      {
        f = new File(dictionaryDirectory);
        // If the path is not a readable directory, list returns null and the loop throws; the
        // catch below reports it.
        String[] gs = f.list();
        for (int i=0; i<gs.length; i++)
        {
          if (gs[i].startsWith("lex_") && gs[i].endsWith(".jdx"))
          {
            String languageCode = gs[i].substring(4,6);
            String countryCode = gs[i].substring(6,8);

            JSpellDictionaryLocal jdl = new JSpellDictionaryLocal(dictionaryDirectory, languageCode, countryCode);
            jdl.open();

            Language l = new Language(languageCode, countryCode);

            dictionaries.put(l.toString(), jdl);
            dictionaries.put(languageCode + countryCode, jdl);

            languages.addElement(l);
          }
        }
      }

      // load the block list: each line holds a term and an optional second term
      f = new File(dictionaryDirectory + "block.lst");
      if (f.exists()) {
        FileInputStream fstream = new FileInputStream(f);

        BufferedReader br = new BufferedReader(new InputStreamReader(fstream));

        String block;
        // As with lexicon.lst, a blank line ends reading.
        while ((block = br.readLine()) != null && block != null && !block.equals(""))
        {
          // Tokens split on whitespace; anything after the second token is ignored.
          StringTokenizer st = new StringTokenizer(block);
          
          String term1 = null;
          String term2 = null;
          
          if (st.hasMoreElements()) term1 = st.nextToken();
          if (st.hasMoreElements()) term2 = st.nextToken();

          if (term1 != null && !term1.equals("")) {
        	  if (term2 == null) blockList.put(term1.toLowerCase(), null);
        	  else blockList.put(term1.toLowerCase(), term2);
          }
        }
        br.close();
        fstream.close();
      }

    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("Error opening JSpell dictionaries. Dictionary location not specified.");
    }

    // The map is never cleared, so dictionaries from an earlier call also count toward a true
    // result.
    if (dictionaries.isEmpty()) return false;
    return true;
  }

  public HashMap getBlockList() {
	  return blockList;
  }

public boolean isForceUpperCase() {
	return forceUpperCase;
}
/**
 * Each setter below follows this pattern: keep the value for the matching getter, then apply it to
 * every registered dictionary.
 */
public void setForceUpperCase(boolean forceUpperCase) {
	this.forceUpperCase = forceUpperCase;
    for (Iterator i = dictionaries.values().iterator(); i.hasNext(); )
    {
      JSpellDictionaryLocal jdl = (JSpellDictionaryLocal) i.next();
      jdl.setForceUpperCase(forceUpperCase);
    } 
}
public boolean isIgnoreDoubleWords() {
	return ignoreDoubleWords;
}
public void setIgnoreDoubleWords(boolean ignoreDoubleWords) {
	this.ignoreDoubleWords = ignoreDoubleWords;
    for (Iterator i = dictionaries.values().iterator(); i.hasNext(); )
    {
      JSpellDictionaryLocal jdl = (JSpellDictionaryLocal) i.next();
      jdl.setIgnoreDoubleWords(ignoreDoubleWords);
    } 
}
public boolean isIgnoreFirstCaps() {
	return ignoreFirstCaps;
}
public void setIgnoreFirstCaps(boolean ignoreFirstCaps) {
	this.ignoreFirstCaps = ignoreFirstCaps;
    for (Iterator i = dictionaries.values().iterator(); i.hasNext(); )
    {
      JSpellDictionaryLocal jdl = (JSpellDictionaryLocal) i.next();
      jdl.setIgnoreFirstCaps(ignoreFirstCaps);
    } 
}
public boolean isIgnoreIrregularCaps() {
	return ignoreIrregularCaps;
}
public void setIgnoreIrregularCaps(boolean ignoreIrregularCaps) {
	this.ignoreIrregularCaps = ignoreIrregularCaps;
    for (Iterator i = dictionaries.values().iterator(); i.hasNext(); )
    {
      JSpellDictionaryLocal jdl = (JSpellDictionaryLocal) i.next();
      jdl.setIgnoreIrregularCaps(ignoreIrregularCaps);
    } 
}
public boolean isIgnoreUpper() {
	return ignoreUpper;
}
public void setIgnoreUpper(boolean ignoreUpper) {
	this.ignoreUpper = ignoreUpper;
    for (Iterator i = dictionaries.values().iterator(); i.hasNext(); )
    {
      JSpellDictionaryLocal jdl = (JSpellDictionaryLocal) i.next();
      jdl.setIgnoreUpper(ignoreUpper);
    } 
}
public boolean isIgnoreWordsWithNumbers() {
	return ignoreWordsWithNumbers;
}
public void setIgnoreWordsWithNumbers(boolean ignoreWordsWithNumbers) {
	this.ignoreWordsWithNumbers = ignoreWordsWithNumbers;
    for (Iterator i = dictionaries.values().iterator(); i.hasNext(); )
    {
      JSpellDictionaryLocal jdl = (JSpellDictionaryLocal) i.next();
      jdl.setIgnoreWordsWithNumbers(ignoreWordsWithNumbers);
    } 
}
}
