/*
 * Stand-in for the AIHelp customer-support SDK, which is not served in a version with the members
 * the SDK calls. It reaches no support server: it keeps what it is given (the keys, the language,
 * the player and the last screen asked for), reports it back through its getters and the log, and
 * shows the screen it was asked for as a toast once init has given it a context. There are no
 * support messages here, so the unread count is 0.
 */
package net.aihelp.init;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

public class AIHelpSupport {
    private static final String TAG = "AIHelpStandIn";
    private static Context context;
    private static String appKey;
    private static String domain;
    private static String appId;
    private static String language;
    private static UserConfig userConfig;
    private static Object shown;

    public static void init(Context context, String appKey, String domain, String appId, String language) {
        AIHelpSupport.context = context.getApplicationContext();
        AIHelpSupport.appKey = appKey;
        AIHelpSupport.domain = domain;
        AIHelpSupport.appId = appId;
        AIHelpSupport.language = language;
        Log.i(TAG, "init " + appId + "@" + domain + " " + language);
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        // A callback set before init is dropped and never called, while the AIHelp SDK calls it
        // once init finishes.
        if (context != null) {
            callback.onAIHelpInitialized();
        }
    }

    public static String getSDKVersion() {
        // A fixed string, not the SDK's version.
        return "stand-in";
    }

    public static void showConversation(ConversationConfig config) {
        show(config);
    }

    public static void showAllFAQSections(FaqConfig config) {
        show(config);
    }

    public static void updateUserInfo(UserConfig config) {
        userConfig = config;
        Log.i(TAG, "user " + config.getUserId() + " " + config.getUserName() + " server " + config.getServerId()
                + " tags " + config.getUserTags() + " data " + config.getCustomData());
    }

    public static void updateSDKLanguage(String language) {
        AIHelpSupport.language = language;
        Log.i(TAG, "language " + language);
    }

    public static void startUnreadMessageCountPolling(OnMessageCountArrivedCallback callback) {
        // Calls back once, at once, with 0; the AIHelp SDK polls its server and reports the real
        // unread count.
        callback.onMessageCountArrived(0);
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getDomain() {
        return domain;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getLanguage() {
        return language;
    }

    public static UserConfig getUserConfig() {
        return userConfig;
    }

    /**
     * The ConversationConfig or FaqConfig of the last screen asked for.
     */
    public static Object getShown() {
        return shown;
    }

    private static void show(Object config) {
        shown = config;
        Log.i(TAG, "show " + config);
        if (context != null) {
            Toast.makeText(context, "Customer support: " + config, Toast.LENGTH_LONG).show();
        }
    }
}
