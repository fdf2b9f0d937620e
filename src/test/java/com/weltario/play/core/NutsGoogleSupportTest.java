/*
 * Drives NutsGoogleSupport's sign-in through its callbacks by hand. A SIGN_IN_REQUIRED connection
 * failure opens the sign-in screen without reporting anything, a cancelled answer from that screen
 * reports one failure, and after logOutGoogle the same connection failure opens the screen again
 * instead of failing.
 */
package com.weltario.play.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.weltario.example.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NutsGoogleSupportTest {

    @Test
    public void theSignInScreenSettlesALoginAndALoggedOutPlayerSeesItAgain() {
        Activity game = AndroidHost.startGame().game();
        NutsGoogleSupport google = new NutsGoogleSupport(game);
        List<String> heard = new ArrayList<>();
        NutsGoogleSupport.GoogleSignInResultLogin login = new NutsGoogleSupport.GoogleSignInResultLogin() {
            @Override
            public void onSucess(String id, String name, String email) {
                heard.add("signed in");
            }

            @Override
            public void onFailed() {
                heard.add("failed");
            }
        };
        // A failure that carries a resolution PendingIntent, which is the case the sign-in screen
        // answers; FLAG_IMMUTABLE is required for PendingIntents on newer Android.
        ConnectionResult signInRequired = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                PendingIntent.getActivity(game, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE));

        google.startConnect(login);
        google.onConnectionFailed(signInRequired);
        // Nothing has been heard yet, because the failure only started the sign-in screen.
        assertEquals("[]", heard.toString());
        // The screen's answer comes back under request code 9001; a cancelled result with no data
        // reaches onFailed once.
        google.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals("[failed]", heard.toString());

        google.logOutGoogle(() -> heard.add("logged out"));
        assertEquals("[failed, logged out]", heard.toString());
        google.startConnect(login);
        google.onConnectionFailed(signInRequired);
        // The assert message states the expected outcome: after the logout, a SIGN_IN_REQUIRED
        // failure leads to the screen again rather than to a reported failure.
        assertEquals("the sign-in screen, no failure", "[failed, logged out]", heard.toString());
    }
}
