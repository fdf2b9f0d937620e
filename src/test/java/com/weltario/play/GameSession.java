/*
 * Resets the static SDK state that outlives a test, resets the backend and starts the game. It
 * then offers steps that drive the SDK screens through host, by view id or text, and wait for the
 * game's callback results. awaitResult keeps a cursor over those results, so each step uses up the
 * result it waits for. The Facebook helpers set a current access token and answer Graph requests
 * at once from a shared JSON object.
 */
package com.weltario.play;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.weltario.example.AndroidHost;
import com.weltario.example.ExampleGameActivity;
import com.weltario.play.activity.NutsLoginActivity;
import com.weltario.play.bean.OtherConfig;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.db.DBManager;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.stub.BackendStandIn;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A fresh game on the Android host and the backend stand-in, with the steps the tests share.
 */
public class GameSession {
    public final BackendStandIn backend = AndroidHost.backend();
    public final AndroidHost host;
    private int seen = 1;

    public GameSession() {
        // These flags and ids are static, so without this reset a former test's login, bind or
        // Google state would carry into this one.
        NutsConstant.switchAccount = false;
        NutsConstant.isBind = false;
        NutsConstant.isNUtsBindFacebook = false;
        OtherConfig.setIsGoogleLogin(false);
        NutsSDKConfig.setUserid(0);
        TestBilling.uninstall();
        NutsGameSDK.setGoogleSupportNull();
        // startNutsPay ignores a tap 1.5 s after the last one, in real time, even a former test's
        ReflectionHelpers.setStaticField(NutsGameSDK.class, "lastClickTime", 0L);
        // the Facebook support is made once, for the game's activity of a former test
        ReflectionHelpers.setStaticField(NutsGameSDK.class, "facebookSupport", null);
        // The backend is reset and set to the standard style before startGame, so the game starts
        // against that state.
        backend.reset();
        backend.setStyle("standard");
        host = AndroidHost.startGame();
    }

    public void initWithStyle(String style) {
        backend.setStyle(style);
        List<Boolean> inits = new ArrayList<>();
        // The callback records every init result; the wait passes only once a true arrives within
        // 5 s.
        NutsGameSDK.setNutsInitCallback(inits::add);
        NutsGameSDK.SDKInitialize(host.game(), ExampleGameActivity.APP_ID, ExampleGameActivity.APP_KEY, "en_us");
        assertTrue(host.await(() -> inits.contains(true), 5000));
    }

    /** The fragment the SDK's activity in front shows. */
    public Fragment screen() {
        FragmentActivity activity = (FragmentActivity) host.top();
        // The fragment is looked up in the nuts_empty container of the activity that host reports
        // as top.
        return activity.getSupportFragmentManager().findFragmentById(
                activity.getResources().getIdentifier("nuts_empty", "id", activity.getPackageName()));
    }

    /** The next callback result, after the last one awaited, that holds this text. */
    public String awaitResult(String text) {
        List<String> results = host.game().getResults();
        assertTrue("no result " + text + " in " + results, host.await(() -> {
            // seen starts at 1, so the first result is never matched, and results scanned without
            // the text are passed over for good.
            for (; seen < results.size(); seen++) {
                if (results.get(seen).contains(text)) {
                    return true;
                }
            }
            return false;
        }, 8000));
        // Returns the match and moves past it, so the next call starts after it. After 8 s without
        // a match it fails and lists the results seen so far.
        return results.get(seen++);
    }

    public UserConfig user() {
        // The row with id "1" of the UserConfig table.
        return DBManager.getInstance().getDao(UserConfig.class).queryById("1");
    }

    public static String message(String key) {
        return NutsLangConfig.getInstance().findMessage(key);
    }

    public void guestLogin() {
        host.click("Login");
        host.click("login_btn_guest");
        awaitResult("login success NUTS_USER_GUEST");
    }

    /** Signs up on the login screen in front, or on the one Login opens. */
    public void signUp(String name, String password) {
        if (!(host.top() instanceof NutsLoginActivity)) {
            host.click("Login");
        }
        register(name, password, password);
        awaitResult("success NUTS_USER_NUTS");
    }

    /** Fills the sign-up form the login screen in front opens and confirms it. */
    public void register(String name, String password, String repeated) {
        host.click("login_btn_reg");
        host.type("nuts_reg_name", name);
        host.type("nuts_reg_pw", password);
        host.type("nuts_reg_mail", repeated);
        host.click("nuts_reg_yes");
    }

    public void signIn(String name, String password) {
        host.type("login_user_name", name);
        host.type("login_user_pw", password);
        host.click("login_btn_login");
        // No result is awaited; the host runs for 500 ms so the sign-in can proceed, and the
        // caller checks the outcome.
        host.run(500);
    }

    /**
     * Facebook has signed the player in: the next Facebook login or bind goes on at once to
     * Facebook's "me" request, which FacebookReply answers.
     */
    public static void signedInToFacebook(String id, String name) {
        // The SDK is initialized once per process, before a token is set.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        }
        // A token with id as its user id, valid for another hour, becomes current, so the login
        // sees the player as already signed in.
        AccessToken.setCurrentAccessToken(new AccessToken("token-" + id, "YOUR_FACEBOOK_APP_ID", id,
                Collections.singleton("public_profile"), null, null, AccessTokenSource.TEST_USER,
                new Date(System.currentTimeMillis() + 3600000), null, null));
        try {
            // The person that later Graph requests are answered with; it stays set for later tests
            // until it is changed.
            FacebookReply.me = new JSONObject().put("id", id).put("name", name);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Facebook's Graph server, which cannot be reached here, for tests that need its reply:
     * a request is answered at once with the person signedInToFacebook named. Use with
     * {@code @Config(instrumentedPackages = "com.facebook", shadows = GameSession.FacebookReply.class)}.
     */
    @Implements(GraphRequest.class)
    public static class FacebookReply {
        /**
         * Must be set by signedInToFacebook before any request reaches executeAsync, which calls
         * me.toString().
         */
        static JSONObject me;
        @RealObject
        private GraphRequest request;

        @Implementation
        protected GraphRequestAsyncTask executeAsync() {
            // The callback runs synchronously on the caller's thread, with me as both the raw text
            // and the JSON and with no error. null is returned in place of a task, so callers must
            // not use the return value.
            request.getCallback().onCompleted(new GraphResponse(request, null, me.toString(), me));
            return null;
        }
    }
}
