/*
 * Runs DmisSpellChecker over a text area using the US English dictionary from lib/jspell/lexicons,
 * presses its Replace or Replace All button, and checks the resulting text. Each case builds a
 * checker with no owner dialog, gives it a parser and the text component, and calls check to stop
 * on a misspelling. It then reads the word shown. The tests skip themselves when no display is
 * available.
 */
package org.drarimex.client.app.noaa;

import static org.junit.Assert.assertEquals;

import java.awt.Dialog;
import java.awt.GraphicsEnvironment;

import javax.swing.JTextArea;

import com.zalrelio.app.jspell.domain.JSpellDictionaryManager;
import com.zalrelio.app.jspell.domain.JSpellParser;

import org.junit.Assume;
import org.junit.Test;

/** The NWEM dialogs' spell checker, on the lexicons in lib/jspell/lexicons. */
public class DmisSpellCheckerTest
{
    @Test
    public void replaceAndReplaceAllChangeOnlyTheMisspelledWord() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        JSpellDictionaryManager manager = JSpellDictionaryManager.getJSpellDictionaryManager();
        // The path is relative to the working directory, so the tests must run from the project
        // folder.
        manager.setDictionaryDirectory("./lib/jspell/lexicons/");
        JTextArea text = new JTextArea("The watter level on Main Street is HIGH.");
        DmisSpellChecker checker = new DmisSpellChecker((Dialog) null, false);
        checker.setParser(new JSpellParser(manager.getJSpellDictionaryLocal("English (US)")));
        checker.setTextComponent(text);
        checker.check();
        // The first stop is watter, at the start of the sentence's misspellings.
        assertEquals("watter", checker.txtOrigWord.getText());
        // Here the replacement comes from the suggestion list; the second test types it instead.
        checker.lstSuggestions.setSelectedValue("water", false);
        checker.btnReplace.doClick();
        assertEquals("The water level on Main Street is HIGH.", text.getText());

        text.setText("The watter level is Rising near Main Street and the watter is cold");
        // A new checker for the second text, so nothing carried over from the first run can affect
        // this one.
        checker = new DmisSpellChecker((Dialog) null, false);
        checker.setParser(new JSpellParser(manager.getJSpellDictionaryLocal("English (US)")));
        checker.setTextComponent(text);
        checker.check();
        checker.lstSuggestions.setSelectedValue("water", false);
        checker.btnReplaceAll.doClick();
        // Both copies of watter change, while Rising and Main keep their capitals.
        assertEquals("The water level is Rising near Main Street and the water is cold", text.getText());
    }

    @Test
    public void replaceWithShorterWordResumesAfterIt() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        JSpellDictionaryManager manager = JSpellDictionaryManager.getJSpellDictionaryManager();
        manager.setDictionaryDirectory("./lib/jspell/lexicons/");
        JTextArea text = new JTextArea("The wattter level is hihg");
        DmisSpellChecker checker = new DmisSpellChecker((Dialog) null, false);
        checker.setParser(new JSpellParser(manager.getJSpellDictionaryLocal("English (US)")));
        checker.setTextComponent(text);
        checker.check();
        assertEquals("wattter", checker.txtOrigWord.getText());
        // A typed replacement is used in place of a selected suggestion.
        checker.txtReplaceWord.setText("water");
        checker.btnReplace.doClick();
        assertEquals("The water level is hihg", text.getText());
        // wattter has seven letters and water five. The checker still stops correctly on hihg, so
        // its position in the text was adjusted for the two removed letters.
        assertEquals("hihg", checker.txtOrigWord.getText());
    }
}
