/*
 * Each test copies a shipped lexicon into a fresh temporary folder, points the singleton manager
 * at it, and reads errors from a JSpellParser until getError returns null. Errors are rendered as
 * word, zero-based offset and first suggestion, so one string compares a whole run.
 */
package com.zalrelio.app.jspell.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Checks text the way 004's spell dialogs do: the manager opens a copy of a shipped lexicon and a
 * parser walks the errors.
 */
public class JSpellParserTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Ends with a separator, the form passed both to setDictionaryDirectory and to the
   * JSpellDictionaryLocal constructor.
   */
  private String dir() {
    return tmp.getRoot().getPath() + File.separator;
  }

  private JSpellDictionaryLocal open(String lexicon, String block) throws Exception {
    // The path is relative to the module directory. REPLACE_EXISTING lets one test open the same
    // lexicon several times.
    Files.copy(Paths.get("../004_drarimex/lib/jspell/lexicons/" + lexicon), Paths.get(dir() + lexicon), StandardCopyOption.REPLACE_EXISTING);
    // As the blocked-word test shows, a lone word is masked, and a word followed by another is
    // replaced by that second word.
    if (block != null) Files.write(Paths.get(dir() + "block.lst"), block.getBytes());
    JSpellDictionaryManager manager = JSpellDictionaryManager.getJSpellDictionaryManager();
    manager.setDictionaryDirectory(dir());
    // "lex_enUS.jdx".substring(4, 8) gives "enUS", the key the manager takes.
    return manager.getJSpellDictionaryLocal(lexicon.substring(4, 8));
  }

  private JSpellDictionaryLocal english() throws Exception {
    return open("lex_enUS.jdx", null);
  }

  private static JSpellParser parser(JSpellDictionaryAccessor dictionary, String text) {
    JSpellParser parser = new JSpellParser(dictionary);
    parser.setTextString(text);
    parser.reset();
    return parser;
  }

  /** Each error as "word@position:first suggestion". */
  private static List<String> errors(JSpellParser parser) throws Exception {
    List<String> result = new ArrayList<String>();
    // Each call returns the next error after the last one returned, so a parser already read from
    // yields only the rest.
    for (JSpellErrorInfo e; (e = parser.getError()) != null; ) {
      String[] s = e.getSuggestions();
      // An error with no suggestions ends in a bare colon, as with "is@13:".
      result.add(e.getWord() + "@" + e.getPosition() + ":" + (s.length > 0 ? s[0] : ""));
    }
    return result;
  }

  @Test
  public void checkTextGivesErrorsWithSuggestions() throws Exception {
    JSpellParser parser = parser(english(), "The water will remian high untill today.");
    JSpellErrorInfo error = parser.getError();
    assertEquals("remian", error.getWord());
    // "The water will " is 15 characters, so "remian" starts at offset 15.
    assertEquals(15, error.getPosition());
    assertEquals("remain", error.getSuggestions()[0]);
    // Only the second error is left: "remian high " adds 12 to 15, giving 27 for "untill".
    assertEquals("[untill@27:until]", errors(parser).toString());
  }

  @Test
  public void textGivenToTheConstructorIsChecked() throws Exception {
    // Text given to the constructor is checked without setTextString or reset.
    assertEquals("[remian@3:remain]", errors(new JSpellParser(english(), "We remian here.")).toString());
  }

  @Test
  public void accentedWordIsSuggestedFirst() throws Exception {
    JSpellParser parser = parser(open("lex_esES.jdx", null), "Hay mucha agua en la ciudad y manana tambien.");
    // "Hay mucha agua en la ciudad y " is 30 characters; adding "manana " gives 37 for "tambien".
    assertEquals("[manana@30:mañana, tambien@37:también]", errors(parser).toString());
  }

  @Test
  public void replaceSingleRescansTheRest() throws Exception {
    JSpellParser parser = parser(english(), "We remian here and remian there.");
    // Only the reported occurrence changes. The second "remian" stays at offset 19 because the
    // replacement has the same length.
    parser.replaceSingle(parser.getError(), "remain");
    assertEquals("We remain here and remian there.", parser.getTextStringBuffer().toString());
    assertEquals("[remian@19:remain]", errors(parser).toString());
  }

  @Test
  public void replaceAllChangesEveryWholeWord() throws Exception {
    JSpellParser parser = parser(english(), "We remian here, remians and remian there.");
    // Whole words only: "remians" is left as it was and reported in turn.
    parser.replaceAll(parser.getError(), "remain");
    assertEquals("We remain here, remians and remain there.", parser.getTextStringBuffer().toString());
    assertEquals("[remians@16:remains]", errors(parser).toString());
  }

  @Test
  public void ignoredWordIsNotReportedAgain() throws Exception {
    JSpellParser parser = parser(english(), "We remian here and remian there.");
    // Ignoring the word also hides its later occurrence, so no error remains.
    parser.ignoreWord(parser.getError().getWord());
    assertNull(parser.getError());
  }

  @Test
  public void learnedWordIsKeptInTheLexicon() throws Exception {
    JSpellDictionaryLocal dictionary = english();
    JSpellParser parser = parser(dictionary, "The flodd rose.");
    parser.learnWord(parser.getError());
    // The dictionary is closed and a new one opened on the same directory, so the test passes only
    // if the learned word persists beyond the first object.
    dictionary.close();

    JSpellDictionaryLocal reopened = new JSpellDictionaryLocal(dir(), "en", "US");
    reopened.open();
    assertEquals("[]", errors(parser(reopened, "The flodd rose.")).toString());
  }

  @Test
  public void blockedWordsAreMaskedOrReplaced() throws Exception {
    JSpellParser parser = parser(open("lex_enUS.jdx", "darn\nheck gosh\n"), "Well darn it and heck.");
    assertEquals("[darn@5:****, heck@17:gosh]", errors(parser).toString());
  }

  @Test
  public void optionFlagsSkipTheirWords() throws Exception {
    String upper = "The RIVR is high.", first = "the water is high.", twice = "The water is is high.", digits = "The water is 2ft high.";
    assertEquals("[RIVR@4:RIVER]", errors(parser(english(), upper)).toString());
    assertEquals("[the@0:The]", errors(parser(english(), first)).toString());
    // A repeated word is reported at its second occurrence, offset 13, with no suggestion.
    assertEquals("[is@13:]", errors(parser(english(), twice)).toString());
    assertEquals("[2ft@13:ft]", errors(parser(english(), digits)).toString());

    JSpellDictionaryLocal dictionary = english();
    dictionary.setIgnoreUpper(true);
    dictionary.setIgnoreFirstCaps(true);
    dictionary.setIgnoreDoubleWords(true);
    dictionary.setIgnoreWordsWithNumbers(true);
    // The text is the assertion message, naming the case that failed.
    for (String text : new String[] {upper, first, twice, digits})
      assertEquals(text, "[]", errors(parser(dictionary, text)).toString());
  }
}
