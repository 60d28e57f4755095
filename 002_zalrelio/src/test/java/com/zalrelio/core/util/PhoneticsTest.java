/*
 * Checks that every soundex code fits the index tree and that the cedilla is coded as c or s
 * depending on flag and mode.
 */
package com.zalrelio.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneticsTest {

  /** The index has ten root slots 'A'..'J' and ten digit slots per level. */
  @Test
  public void codesFitTheIndexTree() {
    for (char c = 'a'; c <= 'z'; c++) {
      // Accents, an apostrophe and a digit follow each first letter, since these are the
      // characters folded or skipped.
      String code = Phonetics.soundex(c + "\u00e9st'\u00f1a9", "es", 0);
      assertTrue(code, code.matches("[A-J][0-9]{3}"));
    }
    assertEquals(Phonetics.soundex("phone", "en", 0), Phonetics.soundex("fone", "en", 0));
    assertEquals(Phonetics.soundex("garcon", "fr", 0), Phonetics.soundex("gar\u00e7on", true, "fr", 1));
    // "garcon" gives C625, but a cedilla read as s gives C675.
    assertNotEquals(Phonetics.soundex("garcon", "fr", 0), Phonetics.soundex("gar\u00e7on", "fr", 0));
  }
}
