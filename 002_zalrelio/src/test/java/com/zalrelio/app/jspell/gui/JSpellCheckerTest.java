/*
 * A JSpellChecker given three text areas skips the first two, which have no errors, and must reach
 * the third and select its misspelt word there.
 */
package com.zalrelio.app.jspell.gui;

import static org.junit.Assert.assertEquals;

import com.zalrelio.app.jspell.domain.JSpellDictionaryManager;
import com.zalrelio.app.jspell.domain.JSpellParser;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JTextArea;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The dialog walking several text components, on a copy of the shipped English lexicon. */
public class JSpellCheckerTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void componentsAfterCleanOnesAreChecked() throws Exception {
    // The dialog needs a display, so the test is skipped on a headless machine.
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    Files.copy(Paths.get("../004_drarimex/lib/jspell/lexicons/lex_enUS.jdx"), Paths.get(tmp.getRoot().getPath(), "lex_enUS.jdx"));
    JSpellDictionaryManager manager = JSpellDictionaryManager.getJSpellDictionaryManager();
    manager.setDictionaryDirectory(tmp.getRoot().getPath() + File.separator);
    JSpellChecker checker = new JSpellChecker(new JTextArea("The water is high."));
    checker.addComponent(new JTextArea("The road is closed."));
    JTextArea third = new JTextArea("The watter is cold.");
    checker.addComponent(third);
    // The parser is built only after the manager's directory points at the copied lexicon.
    checker.setParser(new JSpellParser(manager.getJSpellDictionaryLocal("enUS")));
    checker.check();
    // The selection in the third area is the evidence that checking went past the clean ones.
    assertEquals("watter", third.getSelectedText());
    checker.dispose();
  }
}
