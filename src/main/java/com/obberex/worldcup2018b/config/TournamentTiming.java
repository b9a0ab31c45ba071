/*
 * A static tournament start value and a mutable session counter.
 */
package com.obberex.worldcup2018b.config;

public class TournamentTiming {

    public static long kickoffMillis = 1528988400L;

    public static int sessionCount = 0;
}
