// Stand-in for Google Play Games services (not rebuilt): the player's best score per leaderboard.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
    /** A loaded score, answered at once. */
    public static class LoadPlayerScoreResult {
        private final LeaderboardScore score;

        LoadPlayerScoreResult(LeaderboardScore score) {
            this.score = score;
        }

        public LeaderboardScore getScore() {
            return score;
        }

        public void setResultCallback(ResultCallback<LoadPlayerScoreResult> callback) {
            callback.onResult(this);
        }
    }

    private final Map<String, Long> bestScores = new HashMap<>();

    /**
     * Ignores timeSpan and collection, which the real service filters by.
     */
    public LoadPlayerScoreResult loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId,
            int timeSpan, int collection) {
        Long best = bestScores.get(leaderboardId);
        return new LoadPlayerScoreResult(best == null ? null : new LeaderboardScore(best));
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.LEADERBOARDS");
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        // Keeps the maximum even where the real leaderboard ranks lower scores better.
        bestScores.merge(leaderboardId, score, Math::max);
    }
}
