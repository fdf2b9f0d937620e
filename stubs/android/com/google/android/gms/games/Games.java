/*
 * Stand-in for Google Play Games (not served). It reaches no Google server: it keeps the
 * achievements unlocked and the scores submitted, and reports them back through its getters.
 * Like the real library, it refuses a call on a client that is not connected.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class Games {
    public static final Api<Api.ApiOptions.NoOptions> API =
            StandInClient.api("Games.API", 1, "com.google.android.gms.games.service.START");

    private Games() {
    }

    private static void connected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    public static final class Achievements {
        private static final List<String> unlocked = new ArrayList<>();

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            connected(client);
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        public static void unlock(GoogleApiClient client, String achievementId) {
            connected(client);
            // Only adds the id to a process-wide list; the Play Games library sends the unlock to
            // Google's servers and has no getUnlocked.
            unlocked.add(achievementId);
        }

        public static List<String> getUnlocked() {
            return unlocked;
        }
    }

    public static final class Leaderboards {
        private static final List<String> submitted = new ArrayList<>();

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            connected(client);
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
        }

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            connected(client);
            // Records "leaderboard:score" instead of submitting to Google.
            submitted.add(leaderboardId + ":" + score);
        }

        /**
         * "leaderboard:score" of each submitted score.
         */
        public static List<String> getSubmitted() {
            return submitted;
        }
    }
}
