/*
 * Pairs a suggestion string with a score and orders instances by descending score, so a sort
 * places the highest score first.
 */
package com.zalrelio.core.util;

/**
 *  ScoredSuggestion data structure
 *
 */
public class ScoredSuggestion
    implements Comparable
{
    String  suggestion;
    double  score;

    public ScoredSuggestion(String rsuggestion, double rscore)
    {
        suggestion = rsuggestion;
        score = rscore;
    }

    /**
     * The comparison is reversed: 0.9 against 0.5 returns -1, so 0.9 sorts earlier, and a
     * non-ScoredSuggestion argument throws ClassCastException.
     */
    public final int compareTo(Object obj)
    {
        double nscore = ((ScoredSuggestion)obj).getScore();
        if(score < nscore)
            return 1;

        if(score > nscore)
            return -1;
        else
            return 0;
    }

    public final String getSuggestion()
    {
    	return (suggestion);
    }

    public final double getScore()
    {
    	return (score);
    }
}
