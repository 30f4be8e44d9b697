// Stand-in for Google Play Games services (not rebuilt).
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long rawScore;

    LeaderboardScore(long rawScore) {
        this.rawScore = rawScore;
    }

    /**
     * Real display scores follow the leaderboard's formatting, but this stub returns the raw
     * digits.
     */
    public String getDisplayScore() {
        return String.valueOf(rawScore);
    }

    public long getRawScore() {
        return rawScore;
    }
}
