/*
 * Acts as a game for the SDK. On create, it builds a scrolling column of one result text and one
 * button per NutsGameSDK entry point, then starts SDK initialisation. Each button calls one entry
 * point with fixed arguments. Every callback funnels into result, which logs the text, appends it
 * to results and rewrites the whole list in the text view. AndroidHost waits on getResults to know
 * init has answered, and ExampleRun prints the entries added since its last step. So results must
 * only grow, and its order is the order in which callbacks arrived.
 */
package com.weltario.example;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.SkuDetails;
import com.weltario.play.bean.InitParameters;
import com.weltario.play.callback.ExitCallBack;
import com.weltario.play.callback.InstallCallBack;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.callback.NutsGetSkuDetailsCallback;
import com.weltario.play.callback.NutsPayCallback;
import com.weltario.play.callback.NutsSDKCallback;
import com.weltario.play.callback.PermissionCallback;
import com.weltario.play.core.NutsGoogleSupport;
import com.weltario.play.fragment.NutsFacebookFragment;
import com.weltario.play.support.GooglePlayInstallReferrer;
import com.weltario.play.support.NutsGameSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game's part, as the Unity game does it: initialises the SDK when it starts and calls each
 * entry point of NutsGameSDK from a button, showing every callback's result on screen and in the
 * log.
 */
public class ExampleGameActivity extends FragmentActivity {
    /**
     * Also passed to BackendStandIn by AndroidHost, so the game and the backend are set up with
     * the same id and key.
     */
    public static final String APP_ID = "demo-app";
    public static final String APP_KEY = "demo-key";
    /**
     * The server id sent by every pay, role and support call.
     */
    public static final String SERVER = "server-1";
    private static final String TAG = "ExampleGame";

    /**
     * Only ever appended to; AndroidHost and ExampleRun read it live.
     */
    private final List<String> results = new ArrayList<>();
    private TextView resultView;
    private LinearLayout buttons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultView = new TextView(this);
        buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        // The result text is the first child, above all buttons, so it stays at the top of the
        // scroll.
        buttons.addView(resultView);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(buttons);
        setContentView(scroll);
        // Buttons go below the result view in the order addButtons creates them.
        addButtons();

        InitParameters parameters = new InitParameters();
        parameters.setAppId(APP_ID);
        parameters.setAppKey(APP_KEY);
        parameters.setLanguage("en_us");
        parameters.setAihelpAppkey("demo-aihelp-key");
        parameters.setAihelpDomain("demo.aihelp.example");
        parameters.setAihelpAppID("demo-aihelp-app");
        // The callback's flag becomes the first result, "init " plus the flag;
        // AndroidHost.startGame waits for it.
        NutsGameSDK.SDKInitialize(this, parameters, flag -> result("init " + flag));
    }

    /** The results shown so far, oldest first. */
    public List<String> getResults() {
        return results;
    }

    /**
     * Rewrites the whole text each time, one line per result, oldest first.
     */
    private void result(String text) {
        Log.i(TAG, text);
        results.add(text);
        resultView.setText(String.join("\n", results));
    }

    /**
     * The labels are also the texts AndroidHost.find matches, so a step such as click:Login
     * depends on them exactly.
     */
    private void addButtons() {
        button("Login", () -> NutsGameSDK.startNutsLogin(this, sdkCallback("login")));
        button("Switch account", () -> NutsGameSDK.switchAccount(this, sdkCallback("switch")));
        button("Log out", () -> NutsGameSDK.NutsLogOUt(this, ok -> result("logout " + ok)));
        button("User center", () -> NutsGameSDK.showUserCenter(this, sdkCallback("user center")));
        button("Pay", () -> NutsGameSDK.startNutsPay(this, SERVER, "role-1", payCallback("pay")));
        button("Google pay", () -> NutsGameSDK.startNutsPay(this, SERVER, "diamond_60", "PAY_GOOGLE", "role-1", payCallback("google pay")));
        button("Subscribe", () -> NutsGameSDK.startSubscription(this, SERVER, "month_card", "role-1", payCallback("subscribe")));
        // CheckPay takes no callback, so this button adds nothing to results.
        button("Check pay", () -> NutsGameSDK.getInstance().CheckPay(this));
        // A modifiable ArrayList copy is passed rather than the fixed-size Arrays.asList view.
        button("Prices", () -> NutsGameSDK.querySkuLocalPrice(this, new ArrayList<>(Arrays.asList("diamond_60", "diamond_300")),
                new NutsGetSkuDetailsCallback() {
                    @Override
                    public void onSuccess(List<SkuDetails> skuDetails) {
                        result("prices " + skuDetails);
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        result("prices failed " + errorMessage);
                    }
                }));
        // Each Facebook button builds a fresh support object bound to its own callback name, so
        // the result line tells which action answered.
        button("Facebook share", () -> NutsGameSDK.getFacebookSupport(this, sdkCallback("facebook share")).FacebookShare());
        button("Facebook invite", () -> NutsGameSDK.getFacebookSupport(this, sdkCallback("facebook invite")).FacebookInvite());
        // photo writes the picture again on every click, and only its path is passed.
        button("Facebook share photo", () -> NutsGameSDK.getFacebookSupport(this, sdkCallback("facebook photo")).FacebookSharePhoto(photo().getPath()));
        button("Facebook app invite", () -> NutsGameSDK.getFacebookSupport(this, sdkCallback("facebook app invite"))
                .FacebookInvite("https://weltario.example/app", "https://weltario.example/invite.png"));
        // Opens the game's own screen. AndroidHost still builds it, because the nested class name
        // shares the SDK's package prefix that sdkClass checks.
        button("Invite rewards", () -> startActivity(new Intent(this, InviteRewards.class)));
        button("Facebook bind", () -> NutsGameSDK.faceBookBind(this, sdkCallback("facebook bind")));
        // customData sends {"level":12} with both support calls.
        button("Customer support", () -> NutsGameSDK.customerSupport("Hero", SERVER, "vip", customData()));
        button("FAQs", () -> NutsGameSDK.showFAQs("Hero", SERVER, "vip", customData()));
        button("Unread messages", () -> NutsGameSDK.fetchUnreadMessage(count -> result("unread " + count)));
        // The language buttons only change the SDK's language and report nothing. NutsPayActivity
        // matches the country part of this language against setNutsPayCountry, so Vietnamese plus
        // Pay countries selects its card and Ncoin page.
        button("Thai", () -> NutsGameSDK.updateLang("th_th"));
        button("Vietnamese", () -> NutsGameSDK.updateLang("vi_vn"));
        button("Pay countries", () -> NutsGameSDK.setNutsPayCountry("vn,th"));
        // The callback reports the answer as "permission agreed" or "permission refused".
        button("Permission", () -> NutsGameSDK.showPermissionRequest(this, Manifest.permission.READ_PHONE_STATE,
                new PermissionCallback() {
                    @Override
                    public void onAgree() {
                        result("permission agreed");
                    }

                    @Override
                    public void onRefused() {
                        result("permission refused");
                    }
                }));
        button("Exit", () -> NutsGameSDK.ExitGame(this, new ExitCallBack() {
            @Override
            public void exit() {
                result("exit");
            }

            @Override
            public void cancel() {
                result("exit cancelled");
            }
        }));
        // Tracking only: there is no callback, so nothing appears in results.
        button("Create role", () -> NutsGameSDK.CreateRoleTracking(this, SERVER, "role-1", "Hero"));
        button("Push log", () -> NutsGameSDK.getInstance().PushLog(new JsonCallback() {
            @Override
            public void onSuccess(String results) {
                result("push log " + results);
            }

            @Override
            public void onFailure(Exception e) {
                result("push log failed " + e.getMessage());
            }
        }, "level 3 cleared"));
        // The same share in two forms, by file path and by file Uri; neither has a callback.
        button("Share photo", () -> NutsGameSDK.sharePhoto(this, photo().getPath()));
        button("Share photo link", () -> NutsGameSDK.sharePhoto(this, Uri.fromFile(photo())));
        button("Float menu", () -> NutsGameSDK.showNutsFloat(this, sdkCallback("float")));
        button("Google sign-in", () -> NutsGameSDK.getGoogleSupport(this).startConnect(new NutsGoogleSupport.GoogleSignInResultLogin() {
            @Override
            public void onSucess(String id, String name, String email) {
                // Only id and name are shown; the email is left out.
                result("google sign-in " + id + " " + name);
            }

            @Override
            public void onFailed() {
                result("google sign-in failed");
            }
        }));
        button("Achievements", () -> NutsGameSDK.getGoogleSupport(this).achievementsShow(this));
        button("Unlock achievement", () -> NutsGameSDK.getGoogleSupport(this).achievements("first_win"));
        button("Leaderboard", () -> NutsGameSDK.getGoogleSupport(this).leaderboardsShow(this, "top_score"));
        // Submits 1200 to top_score, the leaderboard the Leaderboard button shows.
        button("Submit score", () -> NutsGameSDK.getGoogleSupport(this).leaderboards("top_score", 1200));
        button("Install referrer", () -> GooglePlayInstallReferrer.getInstance().connectGooglePlay(this, new InstallCallBack() {
            @Override
            public void onSuccess(String path) {
                result("referrer " + path);
            }

            @Override
            public void onFailure(String message) {
                result("referrer failed " + message);
            }
        }));
    }

    private void button(String label, Runnable action) {
        Button button = new Button(this);
        button.setText(label);
        // The click listener only runs the given action, and the order of button calls decides the
        // order on screen.
        button.setOnClickListener((View v) -> action.run());
        buttons.addView(button);
    }

    private NutsSDKCallback sdkCallback(final String name) {
        return new NutsSDKCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                // A null bundle gives "name success " with a trailing space. Otherwise the values
                // under NUTS_USER_TYPE and NUTS_USER_TICKET follow, separated by a space, and a
                // missing key prints as null.
                result(name + " success " + (bundle == null ? "" : bundle.getString("NUTS_USER_TYPE") + " " + bundle.getString("NUTS_USER_TICKET")));
            }

            @Override
            public void onCancel() {
                result(name + " cancelled");
            }

            @Override
            public void onFail() {
                result(name + " failed");
            }
        };
    }

    private NutsPayCallback payCallback(final String name) {
        return new NutsPayCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                // Same layout as sdkCallback: nuts value, currency and transaction id joined by
                // spaces, with null for a missing key.
                result(name + " success " + (bundle == null ? "" : bundle.getString("PAY_NUTSVALUE") + " "
                        + bundle.getString("PAY_CURRENCY") + " " + bundle.getString("PAY_TRANSACTIONID")));
            }

            @Override
            public void onCancel() {
                result(name + " cancelled");
            }

            @Override
            public void onFail(String message) {
                // The message is appended as given, so a null message prints "null".
                result(name + " failed " + message);
            }
        };
    }

    private static JSONObject customData() {
        try {
            // JSONObject.put declares a checked JSONException. With a fixed key and an int it is
            // rethrown unchecked, so the button lambdas need no handler.
            return new JSONObject().put("level", 12);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The game's screen of Facebook invite rewards: the SDK's rewards list over the game. */
    public static class InviteRewards extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The fragment transaction places NutsFacebookFragment by container id, so the
            // container needs a generated id before it is used.
            container.setId(View.generateViewId());
            setContentView(container);
            getSupportFragmentManager().beginTransaction().replace(container.getId(), NutsFacebookFragment.newInstance()).commit();
        }
    }

    /** A picture of the game's screen, as a game shares one. */
    private File photo() {
        // Always the same file in the cache folder, overwritten on each call.
        File file = new File(getCacheDir(), "shot.png");
        // A 64 by 64 bitmap filled with one colour and written as PNG; the quality argument does
        // not affect lossless PNG.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }
}
