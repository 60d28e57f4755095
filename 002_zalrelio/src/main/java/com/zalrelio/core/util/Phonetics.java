package com.zalrelio.core.util;

import java.text.Normalizer;

/**
 * Phonetic codes that key the spell index, and the similarity score that ranks its suggestions.
 * A code is one letter 'A'..'H' naming the sound group of the word's first letter, then three
 * digits '0'..'9' for the groups of the consonant sounds that follow, padded with '0'. Words that
 * sound alike share a code, e.g. "phone" and "fone" both give "B500". The same rules serve every
 * language the index knows.
 */
public class Phonetics
{
    /**
     * Sound group of 'a'..'z': 0 vowels and h w y, 1 b f p v, 2 g j k q x and hard c, 3 d t,
     * 4 l, 5 m n, 6 r, 7 s z and soft c.
     */
    private static final String groups = "01230120022455012673010207";

    private static final int codeLength = 3;

    public static String soundex(String word, String lang, int mode)
    {
        return soundex(word, false, lang, mode);
    }

    /**
     * With cedilla set and mode 1, a cedilla is coded as the plain c a writer types without the
     * mark; otherwise it counts as the s it sounds like. Accents are dropped and non-letters skipped.
     */
    public static String soundex(String word, boolean cedilla, String lang, int mode)
    {
        String w = word.toLowerCase();
        if (cedilla && mode == 1)
            w = w.replace('\u00e7', 'c');
        else
            w = w.replace('\u00e7', 's');
        w = fold(w);

        StringBuffer code = new StringBuffer();
        char last = ' ';
        for (int i = 0; i < w.length() && code.length() <= codeLength; i++)
        {
            char g = group(w, i);
            if (g == ' ')
                continue;
            if (code.length() == 0)
                code.append((char)('A' + (g - '0')));
            else if (g != '0' && g != last)
                code.append(g);
            last = g;
        }
        if (code.length() == 0)
            code.append('A');
        while (code.length() <= codeLength)
            code.append('0');
        return code.toString();
    }

    /**
     * Similarity of two words from 0 to 1, case aside: one less the edit distance (a swap of two
     * neighbours counts as one edit) over the longer length. With accents, letters that differ
     * only by an accent are equal.
     */
    public static double eqscore(String a, String b, boolean accents)
    {
        a = a.toLowerCase();
        b = b.toLowerCase();
        if (accents)
        {
            a = fold(a);
            b = fold(b);
        }
        int n = a.length(), m = b.length();
        if (n == 0 || m == 0)
            return 0.0;

        int[][] d = new int[n + 1][m + 1];
        for (int i = 0; i <= n; i++)
            d[i][0] = i;
        for (int j = 0; j <= m; j++)
            d[0][j] = j;
        for (int i = 1; i <= n; i++)
            for (int j = 1; j <= m; j++)
            {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                d[i][j] = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + cost);
                if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1))
                    d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + 1);
            }
        return 1.0 - (double)d[n][m] / Math.max(n, m);
    }

    /**
     * Group digit of the letter at i, or ' ' for a non-letter. A c before e, i or y is soft.
     */
    private static char group(String w, int i)
    {
        char c = w.charAt(i);
        if (c < 'a' || c > 'z')
            return ' ';
        if (c == 'c' && i + 1 < w.length() && "eiy".indexOf(w.charAt(i + 1)) != -1)
            return '7';
        return groups.charAt(c - 'a');
    }

    private static String fold(String s)
    {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
