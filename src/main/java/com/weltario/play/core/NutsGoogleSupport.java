/*
 * Signs a user in through one shared Google Play services client that carries the Location, Plus
 * profile, Games and ActivityRecognition APIs, and drives Games achievements and leaderboards
 * through that client. A login starts with startConnect, which stores the listener and connects;
 * onConnected hands back the current Plus person's id and name, then disconnects. A failure that
 * has a resolution opens the sign-in screen under RC_SIGN_IN, so the host activity must pass its
 * results to onActivityResult, which reconnects when the result is OK. logOutGoogle raises a flag
 * that keeps failures from reopening that screen until the next startConnect.
 */
package com.weltario.play.core;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

public class NutsGoogleSupport implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<People.LoadPeopleResult> {
    /**
     * onActivityResult matches this code to tell the sign-in screen's result from other results.
     */
    public static final int RC_SIGN_IN = 9001;
    private static final String LOGTAG = "GoogleCalls";
    private Activity activity;
    /**
     * True while a sign-in screen is open, so a second failure does not open another; cleared in
     * onActivityResult or when the launch throws.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * Static, so it is shared by all instances; each new instance disconnects the previous client
     * and replaces it.
     */
    public static GoogleApiClient googleApiClient;
    /**
     * Raised by logOutGoogle and cleared by startConnect; while raised, failures are reported
     * rather than resolved.
     */
    boolean islogoOut = false;
    GoogleSignInResultLogin googleResult;

    public NutsGoogleSupport(Activity activity) {
        this.activity = activity;
        // the client this one replaces is not left connected
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        // Only built here; nothing connects until startConnect or a Games helper calls connect.
        googleApiClient = new GoogleApiClient.Builder(activity.getApplicationContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .addApi(Games.API)
                .addApi(ActivityRecognition.API)
                .build();
    }

    @Override
    public void onConnectionFailed(final ConnectionResult result) {
        Log.d(LOGTAG, "链接失败");
        // The login listener hears a failure unless a sign-in screen is to settle it.
        if (null != googleResult && (!result.hasResolution() || islogoOut)) {
            googleResult.onFailed();
        }
        if (mResolvingConnectionFailure) {
            return;
        }
        if (result.hasResolution()) {
            try {
                if (!islogoOut) {
                    Log.d(LOGTAG, "链接失败startResolutionForResult    ");
                    result.startResolutionForResult(activity, RC_SIGN_IN);
                    // Set only after the launch returns, so a thrown launch leaves it false.
                    mResolvingConnectionFailure = true;
                }
            } catch (IntentSender.SendIntentException e) {
                mResolvingConnectionFailure = false;
                if (null != googleResult) {
                    googleResult.onFailed();
                }
            }
        }
    }


    @Override
    public void onResult(People.LoadPeopleResult peopleData) {
        peopleData.getStatus().getStatusCode();
    }

    @Override
    public void onConnectionSuspended(final int reason) {
        // A suspended connection is reconnected at once.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }


    @Override
    public void onConnected(final Bundle connectionHint) {
        Log.d(LOGTAG, "链接成功");
        // When Plus returns no person, no listener is called and the client stays connected.
        if (Plus.PeopleApi.getCurrentPerson(googleApiClient) != null) {
            Person person = Plus.PeopleApi.getCurrentPerson(googleApiClient);
            if (null != googleResult) {
                // The email argument is always null here.
                googleResult.onSucess(person.getId(), person.getDisplayName(), null);
                // Because the client disconnects after each report, later Games calls and logouts
                // find it unconnected.
                googleApiClient.disconnect();
            }
        }

    }

    public void startConnect(GoogleSignInResultLogin googleResult) {
        Log.d(LOGTAG, "startConnect");
        this.googleResult = googleResult;
        // a login after a logout may show the sign-in screen again
        islogoOut = false;
        try {
            if (googleApiClient.isConnected()) {
                Log.d(LOGTAG, "已经链接");
                // Reports the person who is already connected again, without reconnecting.
                onConnected(null);
            } else {
                Log.d(LOGTAG, "开始链接");
                googleApiClient.connect();
            }

        } catch (Exception e) {
            // The exception is only logged, and the login listener is not told.
            Log.d(LOGTAG, e.toString());
        }


    }

    public void achievementsShow(final Activity activity) {
        if (googleApiClient.isConnected()) {
            activity.startActivityForResult(Games.Achievements.getAchievementsIntent(googleApiClient), 1);
        } else {
            // The screen is not shown; the caller must call again once a connection exists.
            googleApiClient.connect();
        }
    }

    public void logOutGoogle(final logOutGoogleCallback googleCallback) {
        // Set before the connection check, so later failures skip the sign-in screen until the
        // next login.
        islogoOut = true;
        // With no client, googleCallback is never called.
        if (null != googleApiClient) {
            if (googleApiClient.isConnected()) {
                PendingResult<Status> pendingResult = googleApiClient.clearDefaultAccountAndReconnect();
                pendingResult.setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(final Status status) {
                        // Success is reported whatever the status holds.
                        googleCallback.onSucess();
                    }
                });

            } else {
                // not connected, as after each login: the logout is reported at once
                googleCallback.onSucess();
            }
        }
    }

    public void leaderboardsShow(final Activity activity, final String lb_id) {
        if (googleApiClient.isConnected()) {
            activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(googleApiClient, lb_id), 2);
            // The calling activity finishes right after it launches the leaderboard screen.
            activity.finish();
        } else {
            googleApiClient.connect();
        }
    }

    public void leaderboards(final String lb_id, final int i) {
        if (googleApiClient.isConnected()) {
            Games.Leaderboards.submitScore(googleApiClient, lb_id, i);
        } else {
            // As with achievements, the score is not kept while the connect runs.
            googleApiClient.connect();
        }
    }

    public void achievements(final String achievementId) {
        // When not connected the achievement is dropped; only a connect is started.
        if (googleApiClient.isConnected()) {
            Games.Achievements.unlock(googleApiClient, achievementId);
        } else {
            googleApiClient.connect();
        }
    }


    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        Log.d(LOGTAG, "onActivityResult");
        if (requestCode == RC_SIGN_IN) {
            // Cleared for any result code, so a later failure can open the screen again.
            mResolvingConnectionFailure = false;
            if (resultCode == Activity.RESULT_OK) {
                // An OK result reconnects, and the person then arrives through onConnected.
                googleApiClient.connect();
            } else {
                if (null != googleResult) {
                    googleResult.onFailed();
                }

            }
        } else {
            if (null != googleResult) {
                googleResult.onFailed();
            }
        }
    }

    public void onStart() {
        if (null != googleApiClient) {
            if (googleApiClient.isConnected()) {
            }
        }
    }

    public void onStop() {
        if (null != googleApiClient) {
            if (googleApiClient.isConnected()) {

            }
        }
    }

    public interface GoogleSignInResultLogin {

        void onSucess(String id, String name, String email);

        void onFailed();
    }

    interface logOutGoogleCallback {
        void onSucess();
    }
}
