/*
 * Gives a game one static entry point to initialize the platform services, log players in, take
 * Google Play payments, open AIHelp support and share images. SDKInitialize sets up xUtils and the
 * database, writes SDKConfig row "1", rebuilds the shared instance and sends the init request. The
 * reply sets the login style flags in NutsConstant and the real token, then reports through an
 * NutsInitCallbak. startNutsLogin needs that token and picks one of three login flows, each ending
 * in runLogin or a login screen. Payments run through getUserBlan: a price lookup, an order
 * request, then GooglePayActivity. State lives in static fields, database rows with id "1" and
 * preference keys, so the latest caller's callback receives every later reply.
 */
package com.weltario.play.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.weltario.play.activity.GooglePayActivity;
import com.weltario.play.activity.NutsFacebookActivity;
import com.weltario.play.activity.NutsLoginActivity;
import com.weltario.play.activity.NutsPayActivity;
import com.weltario.play.bean.FacebookConfig;
import com.weltario.play.bean.InitParameters;
import com.weltario.play.bean.OtherConfig;
import com.weltario.play.bean.PayConfig;
import com.weltario.play.bean.PayOrderID;
import com.weltario.play.bean.PayPriceBean;
import com.weltario.play.bean.SDKConfig;
import com.weltario.play.bean.SDKInit;
import com.weltario.play.bean.TrackingBean;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.ExitCallBack;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.callback.LogOutCallback;
import com.weltario.play.callback.NutsDialogCallback;
import com.weltario.play.callback.NutsDialogInfoCallback;
import com.weltario.play.callback.NutsGetSkuDetailsCallback;
import com.weltario.play.callback.NutsInitCallbak;
import com.weltario.play.callback.NutsPayCallback;
import com.weltario.play.callback.NutsSDKCallback;
import com.weltario.play.callback.PermissionCallback;
import com.weltario.play.core.AdjustTraceManager;
import com.weltario.play.core.NutsGoogleSupport;
import com.weltario.play.db.DBManager;
import com.weltario.play.floats.FloatMenuManager;
import com.weltario.play.googlepay.GooglePayManager;
import com.weltario.play.permission.PermissionsActivity;
import com.weltario.play.permission.PermissionsChecker;
import com.weltario.play.utils.AccountDailog;
import com.weltario.play.utils.Installations;
import com.weltario.play.utils.NutsDatabaseHelper;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsPopuDialog;
import com.weltario.play.utils.NutsSharePrefence;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.utils.StringUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.enums.ConversationIntent;
import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

import org.json.JSONObject;
import org.xutils.x;

public class NutsGameSDK {
    /**
     * Created lazily by getGoogleSupport with the first Activity passed in, and stays bound to
     * that Activity until setGoogleSupportNull clears it.
     */
    static NutsGoogleSupport googleCalls;
    private Context mContext;
    /**
     * Application context; init sets it only the first time it runs, and it is kept for the rest
     * of the process.
     */
    private static Context mCx;
    private NutsAPI mNutsAPI;
    /**
     * The instance getInstance returns. init replaces it on every SDK initialization and again
     * when the server accepts the init request, so a reference a caller keeps can point to an
     * older instance with an older NutsAPI.
     */
    private static NutsGameSDK mNutsGameSDK;
    private InitParameters initParameters;
    /**
     * Read only inside the reply handler of the one-argument initNutsInterface; the InitParameters
     * form of SDKInitialize passes its own callback directly and leaves this field alone.
     */
    private static NutsInitCallbak mNutsInitCallback;
    /**
     * Receives the outcome of every payment step. Each pay or subscription entry point overwrites
     * it, so a reply from an earlier purchase is delivered to the callback of the latest call.
     */
    public static NutsPayCallback mNutsPayCallback;
    /**
     * Held per instance, so a new instance created by init starts without a bitmap.
     */
    private Bitmap shareBitmap;
    /**
     * welcomeMessage and loadingMessage hold the texts chosen by the most recent login flow;
     * runLogin's delayed step passes loadingMessage on to the bind alert.
     */
    private static String welcomeMessage;
    private static String loadingMessage;


    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }


    private static NutsFaceBookSupport facebookSupport;
    /**
     * One callback shared by login, user center, account switching, the floating menu and Facebook
     * binding; each of those entry points replaces it, and getNutsLoginCallback and
     * getNutsFacebookCallback both return this same field.
     */
    private static NutsSDKCallback mNutsSDKCallback;
    /**
     * Set by showPermissionRequest; getNutsPermissionCallback returns whichever callback was
     * stored last.
     */
    private static PermissionCallback mPermissionCallback;

    /**
     * Used by the no-argument getInstance as the context of a new instance when none exists yet.
     */
    private static Activity activity;


    /**
     * Holds the context and the NutsAPI that every forwarding request method at the end of the
     * class sends through.
     */
    public NutsGameSDK(Context appContext, NutsAPI nutsAPI) {
        mContext = appContext;
        this.mNutsAPI = nutsAPI;
    }

    /**
     * @return the nutsLoginCallback
     */
    public static NutsSDKCallback getNutsLoginCallback() {
        return mNutsSDKCallback;
    }

    public static NutsPayCallback getNutsPayCallback() {
        return mNutsPayCallback;
    }

    /**
     * @return the NutsSDKCallback
     */
    public static NutsSDKCallback getNutsFacebookCallback() {
        return mNutsSDKCallback;
    }


    public static PermissionCallback getNutsPermissionCallback() {
        return mPermissionCallback;
    }

    /**
     * Returns the cached helper; the activity argument only matters on the first call, or the
     * first call after setGoogleSupportNull, when a new helper is built around it.
     */
    public static NutsGoogleSupport getGoogleSupport(Activity activity) {
        if (googleCalls == null) {
            Log.d("GoogleCalls", googleCalls + "");
            googleCalls = new NutsGoogleSupport(activity);
        }
        return googleCalls;
    }

    /**
     * Drops the cached helper so the next getGoogleSupport call builds a fresh one for the
     * Activity it is given.
     */
    public static void setGoogleSupportNull() {
        googleCalls = null;
    }

    public static void setNutsPayCountry(String countries) {
        NutsSDKConfig.setNutsPayCountry(countries);
    }

    /**
     * The pay entry points overwrite this message themselves, with "Diamond" and, for "PAY_NUTS",
     * with the item name.
     */
    public static void setSMS_Message(String message) {
        NutsSDKConfig.setSMS_Message(message);
    }


    /**
     * When the permission is missing, PermissionsActivity is started with request code 0 and the
     * answer is left to it; when it is already granted, onAgree runs at once on the calling
     * thread. Any exception from the checker or the launch is printed, and the callback is then
     * not called.
     */
    public static void showPermissionRequest(Activity activity, String permission, PermissionCallback permissionCallback) {
        mPermissionCallback = permissionCallback;
        try {
            PermissionsChecker checker = new PermissionsChecker(activity);
            Log.d("PermissionsChecker", "检查是否同意这个权限:" + checker.lacksPermission(permission));
            if (checker.lacksPermission(permission)) {
                PermissionsActivity.startActivityForResult(activity, 0, permission);
            } else {
                mPermissionCallback.onAgree();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Calls NutsGameUtils.savaSDKEnentInto with CallTime only while the "CheckInit" preference is
     * empty; once that key holds any text the call is skipped. The init reply handlers call this
     * with 1.
     */
    public static void CheckInit(Context context, int CallTime) {

        NutsSharePrefence prefence = new NutsSharePrefence(context);
        String PlayGame = prefence.loadString("CheckInit");
        if (StringUtils.isEmptyString(PlayGame)) {
            NutsGameUtils.savaSDKEnentInto(context, CallTime);
        }
    }

    /**
     * 1.初始化SDK
     * 2.[AppId]。此为每个应用程序的唯一识别码
     * 3.[Secret Key]。此为每个应用程序的唯一识别码
     *
     * @param AppId ,
     * @param SecretKey
     */

    public static void SDKInitialize(Activity context, String AppId, String SecretKey, String language) {

        // Delegates with a null AppsFlyer key.
        SDKInitialize(context, AppId, SecretKey, null, language);
    }

    /**
     * Only the one-argument initNutsInterface reads this field; it is the one used by the
     * SDKInitialize overloads that take no callback.
     */
    public static void setNutsInitCallback(NutsInitCallbak nutsInitCallback) {
        mNutsInitCallback = nutsInitCallback;
    }

    /**
     * Order matters: xUtils is set up before the database, DBManager.init runs before the
     * SDKConfig row is read, and init creates the shared instance before getInstance sends the
     * init request. The stored token is reset to "NutsToken" and the guest count to 0 on every
     * call. Until the server reply writes a real token, startNutsLogin therefore treats the SDK as
     * not yet initialized. The reply is reported through mNutsInitCallback.
     */
    public static void SDKInitialize(Activity context, String AppId, String SecretKey, String AppsFlyerKey, String language) {

        x.Ext.init(context.getApplication());
        x.Ext.setDebug(true); // 是否输出debug日志, 开启debug会影响性能.

        NutsSDKConfig.setLanguage(language);
        if (AppsFlyerKey != null && !AppsFlyerKey.isEmpty()) {
            appsflyInit(context, AppsFlyerKey);
        } else {
            appsflyInit(context, "YOUR_APPSFLYER_DEV_KEY");
        }
        DBManager.init(context.getApplicationContext(), new NutsDatabaseHelper(context.getApplicationContext()));
        // Row id "1" is the single SDKConfig record: it is created on the first run and updated in
        // place later. Fields this method does not set, such as the AppsFlyer key, keep their
        // stored values.
        SDKConfig sdkConfig = DBManager.getInstance().getDao(SDKConfig.class).queryById("1");
        if (sdkConfig == null) {
            sdkConfig = new SDKConfig();
            sdkConfig.setId("1");
        }
        sdkConfig.setApp_language(language);
        sdkConfig.setApp_id(AppId);
        sdkConfig.setApp_key(SecretKey);
        sdkConfig.setGuest_cuont(0);
        sdkConfig.setToken("NutsToken");
        NutsSDKConfig.setClientidKey(AppId, SecretKey);
        Track_Install(context);
        DBManager.getInstance().getDao(SDKConfig.class).newOrUpdate(sdkConfig);
        init(context);
        NutsGameSDK.getInstance().initNutsInterface(context);
        NutsGameUtils.initLanguage(context);
        getKeyHash(context);
    }

    /**
     * Same sequence as the five-argument form, with three differences: settings come from
     * InitParameters, the reply goes to initCallbak instead of mNutsInitCallback, and AIHelp is
     * initialized last. A null initParameters returns before anything is set up, and initCallbak
     * is never called in that case.
     */
    public static void SDKInitialize(final Activity context, InitParameters initParameters, NutsInitCallbak initCallbak) {
        if (initParameters == null) {
            return;
        }
        x.Ext.init(context.getApplication());
        x.Ext.setDebug(true); // 是否输出debug日志, 开启debug会影响性能.

        NutsSDKConfig.setLanguage(initParameters.getLanguage());
        appsflyInit(context, initParameters.getAppsflyerKey());
        DBManager.init(context.getApplicationContext(), new NutsDatabaseHelper(context.getApplicationContext()));
        SDKConfig sdkConfig = DBManager.getInstance().getDao(SDKConfig.class).queryById("1");
        if (sdkConfig == null) {
            sdkConfig = new SDKConfig();
            sdkConfig.setId("1");
        }
        sdkConfig.setApp_language(initParameters.getLanguage());
        sdkConfig.setApp_id(initParameters.getAppId());
        sdkConfig.setApp_key(initParameters.getAppKey());
        sdkConfig.setGuest_cuont(0);
        sdkConfig.setToken("NutsToken");
        NutsSDKConfig.setClientidKey(initParameters.getAppId(), initParameters.getAppKey());
        Track_Install(context);
        DBManager.getInstance().getDao(SDKConfig.class).newOrUpdate(sdkConfig);
        init(context);
        NutsGameSDK.getInstance().initNutsInterface(context, initCallbak);
        NutsGameUtils.initLanguage(context);
        getKeyHash(context);
        initAiHelp(context, initParameters);
    }

    /**
     * Hands the callback to AIHelp's unread-count polling; within this class AIHelp is initialized
     * only by the InitParameters form of SDKInitialize.
     */
    public static void fetchUnreadMessage(OnMessageCountArrivedCallback onMessageCountArrivedCallback) {
        AIHelpSupport.startUnreadMessageCountPolling(onMessageCountArrivedCallback);
    }

    /**
     * 初始化AiHelp
     */
    private static void initAiHelp(Activity context, InitParameters initParameters) {
        // Initializes AIHelp with the app key, domain and app id from InitParameters and with the
        // language mapped by getAIHelpLanguageAlia. Any exception is printed, so a failed AIHelp
        // setup does not stop SDKInitialize; the registered callback only logs.
        try {
            AIHelpSupport.init(context, initParameters.getAihelpAppkey(), initParameters.getAihelpDomain(), initParameters.getAihelpAppID(), NutsGameUtils.getAIHelpLanguageAlia(initParameters.getLanguage()));
            AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
                @Override
                public void onAIHelpInitialized() {
                    Log.e("AIHelp", "AiHelp初始化成功");
                }
            });
            Log.e("Aihelp", "AIhelp-v" + AIHelpSupport.getSDKVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends one tracking event per launch. While the "Track_Install" preference does not yet hold
     * that same text, it sends Track_Install and then stores the marker; every later launch sends
     * Track_Launch. Time is in whole seconds.
     */
    private static void Track_Install(Context context) {
        TrackingBean bean = new TrackingBean();
        bean.setActionId(UUID.randomUUID().toString());
        bean.setMachineId(Installations.id(context));
        bean.setTime(System.currentTimeMillis() / 1000);
        NutsSharePrefence prefence = new NutsSharePrefence(context);
        String Track_install = prefence.loadString("Track_Install");
        if (!Track_install.equals("Track_Install")) {
            bean.setAction("Track_Install");
            NutsTracking.tracking(bean);
            prefence.saveString("Track_Install", "Track_Install");
        } else {
            bean.setAction("Track_Launch");
            NutsTracking.tracking(bean);
        }

    }

    /**
     * Queries Google Play details for in-app products. With no callback it only prints and
     * returns; a null or empty list is reported through onFail without contacting Google Play.
     */
    public static void querySkuLocalPrice(final Activity activity, final ArrayList<String> stringArrayList, final NutsGetSkuDetailsCallback nutsGetSkuDetailsCallback) {
        if (nutsGetSkuDetailsCallback == null) {
            System.out.println("NutsGetSkuDetailsCallback == null");
            return;
        }

        if (stringArrayList == null || stringArrayList.size() == 0) {
            nutsGetSkuDetailsCallback.onFail("skuList is null or skuList.size() == 0");
            return;
        }

        GooglePayManager.getInstance().querySkuDetails(activity, stringArrayList, "inapp", nutsGetSkuDetailsCallback);
    }


    /**
     * Same checks as the in-app overload, but SkuType is passed straight to GooglePayManager, so
     * callers choose the type themselves, such as the "inapp" and "subs" values used elsewhere in
     * this class.
     */
    public static void querySkuLocalPrice(final Activity activity, final ArrayList<String> stringArrayList, String SkuType, final NutsGetSkuDetailsCallback nutsGetSkuDetailsCallback) {
        if (nutsGetSkuDetailsCallback == null) {
            System.out.println("NutsGetSkuDetailsCallback == null");
            return;
        }

        if (stringArrayList == null || stringArrayList.size() == 0) {
            nutsGetSkuDetailsCallback.onFail("skuList is null or skuList.size() == 0");
            return;
        }

        GooglePayManager.getInstance().querySkuDetails(activity, stringArrayList, SkuType, nutsGetSkuDetailsCallback);
    }

    /**
     * The user id comes from UserConfig row "1" and stays empty when no user is stored or the
     * stored id is 0. The conversation opens before the user info is sent. An exception while
     * building the user config, for example from a null customData, is therefore printed while the
     * conversation is already showing.
     */
    public static void customerSupport(String userName, String ServerId, String userTags, JSONObject customData) {
        try {
            String userID = "";
            DBManager dbManager = DBManager.getInstance();
            if (dbManager != null) {
                UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
                if (userConfig == null || userConfig.getUserID() == 0) {

                } else {
                    userID = userConfig.getUserID() + "";
                }
            }
            ConversationConfig conversationConfig = new ConversationConfig.Builder().setAlwaysShowHumanSupportButtonInBotPage(true).build();
            AIHelpSupport.showConversation(conversationConfig);
            net.aihelp.config.UserConfig config = new net.aihelp.config.UserConfig.Builder().
                    setServerId(ServerId).
                    setUserName(userName).
                    setUserId(userID).
                    setUserTags(userTags).
                    setCustomData(customData.toString())
                    .build();
            AIHelpSupport.updateUserInfo(config);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * showRobotRobot picks the entry point: true opens the bot conversation and false goes
     * straight to human support. The human support button on the bot page is shown in both cases.
     */
    public static void customerSupport(String userName, String ServerId, String userTags, JSONObject customData, boolean showRobotRobot) {
        try {
            String userID = "";
            DBManager dbManager = DBManager.getInstance();
            if (dbManager != null) {
                UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
                if (userConfig == null || userConfig.getUserID() == 0) {

                } else {
                    userID = userConfig.getUserID() + "";
                }
            }
            ConversationConfig.Builder configBuilder = new ConversationConfig.Builder();
            configBuilder.setAlwaysShowHumanSupportButtonInBotPage(true);
            if (showRobotRobot) {
                configBuilder.setConversationIntent(ConversationIntent.BOT_SUPPORT);
            } else {
                configBuilder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT);
            }
            ConversationConfig conversationConfig = configBuilder.build();
            AIHelpSupport.showConversation(conversationConfig);
            net.aihelp.config.UserConfig config = new net.aihelp.config.UserConfig.Builder().
                    setServerId(ServerId).
                    setUserName(userName).
                    setUserId(userID).
                    setUserTags(userTags).
                    setCustomData(customData.toString())
                    .build();
            AIHelpSupport.updateUserInfo(config);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Opens all FAQ sections with the contact option always available and a bot-first
     * conversation, then sends the same user info as customerSupport.
     */
    public static void showFAQs(String userName, String ServerId, String userTags, JSONObject customData) {
        try {
            String userID = "";
            DBManager dbManager = DBManager.getInstance();
            if (dbManager != null) {
                UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
                if (userConfig == null || userConfig.getUserID() == 0) {

                } else {
                    userID = userConfig.getUserID() + "";
                }
            }
            FaqConfig.Builder faqConfigBuilder = new FaqConfig.Builder();
            ConversationConfig.Builder converBuilder = new ConversationConfig.Builder();
            faqConfigBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
            converBuilder.setAlwaysShowHumanSupportButtonInBotPage(true);
            converBuilder.setConversationIntent(ConversationIntent.BOT_SUPPORT);
            ConversationConfig conversationConfig = converBuilder.build();
            faqConfigBuilder.setConversationConfig(conversationConfig);
            FaqConfig faqConfig = faqConfigBuilder.build();
            AIHelpSupport.showAllFAQSections(faqConfig);
            net.aihelp.config.UserConfig config = new net.aihelp.config.UserConfig.Builder().
                    setServerId(ServerId).
                    setUserName(userName).
                    setUserId(userID).
                    setUserTags(userTags).
                    setCustomData(customData.toString())
                    .build();
            AIHelpSupport.updateUserInfo(config);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * flag drives two settings at once: true shows the human support button and starts with the
     * bot, while false hides the button and starts with human support.
     */
    public static void showFAQs(String userName, String ServerId, String userTags, JSONObject customData, boolean flag) {
        try {
            String userID = "";
            DBManager dbManager = DBManager.getInstance();
            if (dbManager != null) {
                UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
                if (userConfig == null || userConfig.getUserID() == 0) {

                } else {
                    userID = userConfig.getUserID() + "";
                }
            }
            FaqConfig.Builder faqConfigBuilder = new FaqConfig.Builder();
            ConversationConfig.Builder converBuilder = new ConversationConfig.Builder();
            converBuilder.setAlwaysShowHumanSupportButtonInBotPage(flag);
            if (flag) {
                converBuilder.setConversationIntent(ConversationIntent.BOT_SUPPORT);
            } else {
                converBuilder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT);
            }
            faqConfigBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
            ConversationConfig conversationConfig = converBuilder.build();
            faqConfigBuilder.setConversationConfig(conversationConfig);
            FaqConfig faqConfig = faqConfigBuilder.build();
            AIHelpSupport.showAllFAQSections(faqConfig);
            net.aihelp.config.UserConfig config = new net.aihelp.config.UserConfig.Builder().
                    setServerId(ServerId).
                    setUserName(userName).
                    setUserId(userID).
                    setUserTags(userTags).
                    setCustomData(customData.toString())
                    .build();
            AIHelpSupport.updateUserInfo(config);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a new FacebookConfig with id "1" and writes it even when the reply has no share and
     * invite info, so the stored row holds only what this reply provides. An exception while
     * reading the reply is printed, and the partly filled row is still written.
     */
    private void initFaceBookData(SDKInit Result) {
        FacebookConfig facebookconfig = new FacebookConfig();
        facebookconfig.setId("1");
        try {
            if (Result.getData().getFacebookShareInviteInfo() != null) {
                facebookconfig.setFacebookShareDescription(
                        Result.getData().getFacebookShareInviteInfo().getFacebookShareDescription());
                facebookconfig.setFacebookShareImage(Result.getData().getFacebookShareInviteInfo().getFacebookShareImage());
                facebookconfig.setFacebookShareLink(Result.getData().getFacebookShareInviteInfo().getFacebookShareLink());
                facebookconfig.setFacebookShareTitle(Result.getData().getFacebookShareInviteInfo().getFacebookShareTitle());

                facebookconfig.setFacebookInviteDescription(Result.getData().getFacebookShareInviteInfo().getFacebookInviteDescription());
                facebookconfig.setFacebookInviteImage(Result.getData().getFacebookShareInviteInfo().getFacebookInviteImage());
                facebookconfig.setFacebookInviteLink(Result.getData().getFacebookShareInviteInfo().getFacebookInviteLink());
                facebookconfig.setFacebookInviteTitle(Result.getData().getFacebookShareInviteInfo().getFacebookInviteTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DBManager.getInstance().getDao(FacebookConfig.class).newOrUpdate(facebookconfig);


    }

    /**
     * 初始化登录界面的类型
     *
     * @param Result
     */
    private void initLoginType(SDKInit Result) {

        // style_version "lite", "standard" and "full" each set exactly one of loginWithAR,
        // loginWithEN and loginWithVI, which startNutsLogin uses to pick a login flow. An empty or
        // other value leaves all three flags as they were.
        if (!StringUtils.isEmptyString(Result.getData().getStyle_version()) && Result.getData().getStyle_version().equals("lite")) {
            //简单样式
            NutsConstant.loginWithAR = true;
            NutsConstant.loginWithEN = false;
            NutsConstant.loginWithVI = false;
        }
        if (!StringUtils.isEmptyString(Result.getData().getStyle_version()) && Result.getData().getStyle_version().equals("standard")) {
            //标准样式
            NutsConstant.loginWithEN = true;
            NutsConstant.loginWithAR = false;
            NutsConstant.loginWithVI = false;
        }
        if (!StringUtils.isEmptyString(Result.getData().getStyle_version()) && Result.getData().getStyle_version().equals("full")) {
            //完整样式
            NutsConstant.loginWithVI = true;
            NutsConstant.loginWithEN = false;
            NutsConstant.loginWithAR = false;
        }

    }


    /**
     * Marks in NutsSDKConfig that a role was created, then sends a Track_Create_Role event
     * carrying the user id that runLogin stored in NutsSDKConfig.
     */
    public static void CreateRoleTracking(Context context, String Game_ServiceId, String Game_RoleId, String Game_RoleName) {
        try {
            NutsSDKConfig.setCreateRoleMessage(true);
            NutsLogger.ShowSDKConfig(context);
            TrackingBean bean = new TrackingBean();
            bean.setActionId(UUID.randomUUID().toString());
            bean.setTime(System.currentTimeMillis() / 1000);
            bean.setMachineId(Installations.id(context));
            bean.setUserid(NutsSDKConfig.getUserid());
            bean.setTrackData("null");
            bean.setAction("Track_Create_Role");
            NutsTracking.tracking(bean);
        } catch (Exception e) {
            e.printStackTrace();
            NutsLogger.d(e.toString());
        }

    }


    public static void EventTracking(Context context, String eventName, Map<String, Object> eventValues) {
        try {
            NutsSDKConfig.setCreateRoleMessage(true);
        } catch (Exception e) {
            e.printStackTrace();
            NutsLogger.d(e.toString());
        }

    }


    /**
     * Asks GooglePayManager to query in-app purchases for this activity; loginCheck calls it 3
     * seconds after a login flow starts.
     */
    public void CheckPay(Activity activity) {
        GooglePayManager.getInstance().queryPurchase(activity, false, "", "inapp");
    }


    /**
     * Keeps the first application context in mCx, and always replaces the shared instance with a
     * new one built on this activity and a new NutsAPI.
     */
    protected static void init(Activity context) {

        if (mCx == null) {
            mCx = context.getApplicationContext();
        }
        mNutsGameSDK = new NutsGameSDK(context, new NutsAPI(context));
    }

    /**
     * Builds an instance from the static activity field only when none exists; after SDKInitialize
     * or init has run, it returns the instance they created.
     */
    public static NutsGameSDK getInstance() {
        if (mNutsGameSDK == null) {
            mNutsGameSDK = new NutsGameSDK(NutsGameSDK.activity, new NutsAPI(NutsGameSDK.activity));
        }
        return mNutsGameSDK;
    }

    /**
     * When no instance exists, rebuilds the SDK from the stored SDKConfig row through the
     * four-argument SDKInitialize. It returns null if DBManager.getInstance() gives null or row
     * "1" is missing.
     */
    public static NutsGameSDK getInstance(final Activity activity) {
        if (mNutsGameSDK == null) {
            if (DBManager.getInstance() != null) {
                SDKConfig sdkConfig = DBManager.getInstance().getDao(SDKConfig.class).queryById("1");
                if (sdkConfig != null) {
                    NutsGameSDK.SDKInitialize(activity, sdkConfig.getApp_id(), sdkConfig.getApp_key(), sdkConfig.getApp_language());
                }

            }
        }
        return mNutsGameSDK;
    }


    /**
     * Logs the Base64 SHA-1 digest of each signing certificate, the key hash form Facebook login
     * asks for. A null context or package info returns early, and every failure is logged and
     * ignored.
     */
    private static void getKeyHash(Context context) {
        if (context == null) {
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info == null) {
                return;
            }
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                NutsLogger.d("KeyHash:", "packageName:" + context.getPackageName() + " KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            NutsLogger.d(e.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            NutsLogger.d(e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            NutsLogger.d(e.toString());
        }
    }


    /**
     * Stores the callback for the floating menu, then starts the float view 5 seconds later with
     * the application context. The Handler takes the calling thread's Looper, so this must be
     * called from a thread that has one, such as the main thread.
     */
    public static void showNutsFloat(final Activity activity, final NutsSDKCallback nutsSDKCallback) {
        mNutsSDKCallback = nutsSDKCallback;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FloatMenuManager.getInstance().startFloatView(activity.getApplicationContext());
            }
        }, 5000);
    }


    /**
     * Nuts初始化方法
     */
    public void initNutsInterface(final Activity activity) {

        // Sends the init request and handles the reply. The reply is parsed before the empty
        // check, and an empty reply returns without calling mNutsInitCallback, so a listener gets
        // no answer in that case. Success also needs a Data block and an existing SDKConfig row;
        // when the row is missing, no callback is called either.
        mNutsAPI.NUtsInit(new JsonCallback() {

            @Override
            public void onSuccess(String results) {
                final SDKInit Result = NutsGameUtils.getInstance().StringToBaen(results, SDKInit.class);
                if (StringUtils.isEmptyString(results)) {
                    //数据异常
                    return;
                }
                // A reply that does not parse, or any code other than 1, fails the init.
                if (Result != null && Result.getCode() == NutsConstant.SuccessCode) {
                    if (Result.getData() != null) {
                        initFaceBookData(Result);
                        initLoginType(Result);
                        SDKConfig sdkConfig = DBManager.getInstance().getDao(SDKConfig.class).queryById("1");
                        if (sdkConfig != null) {
                            // The reply's token is stored in the database row and, when non-null,
                            // in NutsSDKConfig. A stored token other than "NutsToken" is what lets
                            // startNutsLogin skip re-initialization.
                            sdkConfig.setToken(Result.getData().getAccessToken());
                            sdkConfig.setApp_language(NutsSDKConfig.getLanguage());
                            DBManager.getInstance().getDao(SDKConfig.class).newOrUpdate(sdkConfig);
                            if (Result.getData().getAccessToken() != null) {
                                NutsSDKConfig.setToken(Result.getData().getAccessToken());
                                NutsSDKConfig.setIsShowFacebookLogin(Result.getData().isShowFacebookLogin());
                                NutsSDKConfig.setIsShowGoogleLogin(Result.getData().isShowGoogleLogin());
                                NutsSDKConfig.setFacebookFanpage(Result.getData().getFacebookFanpage());
                                // Replaces the shared instance again, so getInstance afterwards
                                // returns a new object, not the one whose request produced this
                                // reply.
                                NutsGameSDK.init(activity);
                                //设置用户跟踪数值
                                NutsGameSDK.CheckInit(activity, 1);

                            }
                            // debugMark 1 turns NutsLogger debug output on; any other value turns
                            // it off.
                            if (Result.getData().getDebugMark() == 1) {
                                NutsLogger.isDebug = true;
                            } else {
                                NutsLogger.isDebug = false;
                            }
                            // Success is reported even when the reply has no access token. The
                            // callback runs before the logo URLs and the saved init JSON below are
                            // written, so a listener that reads them at once sees the previous
                            // values.
                            if (mNutsInitCallback != null) {
                                mNutsInitCallback.initComplete(true);
                            }

                            try {
                                NutsSDKConfig.setLogoBigUrl(Result.getData().getIconBig());
                                NutsSDKConfig.setLogoSmallUrl(Result.getData().getIconSmall());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The whole parsed reply is stored as JSON under "NUTS_USER_BEAN" only
                            // when it includes a user center component list; otherwise the
                            // previous stored value stays.
                            if (Result.getData().getUserCenterComponentList() != null) {
                                String initResult = new Gson().toJson(Result);
                                NutsSharePrefence prefence = new NutsSharePrefence(activity);
                                prefence.saveString("NUTS_USER_BEAN", initResult);
                            }
                        }

                    } else {
                        if (mNutsInitCallback != null) {
                            mNutsInitCallback.initComplete(false);
                        }
                    }

                } else if (mNutsInitCallback != null) {
                    mNutsInitCallback.initComplete(false);
                }
            }

            @Override
            public void onFailure(Exception ex) {
                // A failed request reports false and also shows the localized init error toast for
                // 4 units of NutsToast's duration argument.
                if (mNutsInitCallback != null) {
                    mNutsInitCallback.initComplete(false);
                }
                NutsToast.getInstence().ToastShow(activity, NutsLangConfig.getInstance().findMessage("sdk_initial_error"), 4);
            }
        });
    }


    /**
     * Same handling as the one-argument form, but results go to the nutsInitCallbak passed in,
     * which the InitParameters form of SDKInitialize supplies; mNutsInitCallback is not read here.
     */
    public void initNutsInterface(final Activity activity, final NutsInitCallbak nutsInitCallbak) {

        mNutsAPI.NUtsInit(new JsonCallback() {

            @Override
            public void onSuccess(String results) {
                final SDKInit Result = NutsGameUtils.getInstance().StringToBaen(results, SDKInit.class);
                if (StringUtils.isEmptyString(results)) {
                    //数据异常
                    return;
                }
                if (Result != null && Result.getCode() == NutsConstant.SuccessCode) {
                    if (Result.getData() != null) {
                        initFaceBookData(Result);
                        initLoginType(Result);
                        SDKConfig sdkConfig = DBManager.getInstance().getDao(SDKConfig.class).queryById("1");
                        if (sdkConfig != null) {
                            sdkConfig.setToken(Result.getData().getAccessToken());
                            sdkConfig.setApp_language(NutsSDKConfig.getLanguage());
                            DBManager.getInstance().getDao(SDKConfig.class).newOrUpdate(sdkConfig);
                            if (Result.getData().getAccessToken() != null) {
                                NutsSDKConfig.setToken(Result.getData().getAccessToken());
                                NutsSDKConfig.setIsShowFacebookLogin(Result.getData().isShowFacebookLogin());
                                NutsSDKConfig.setIsShowGoogleLogin(Result.getData().isShowGoogleLogin());
                                NutsSDKConfig.setFacebookFanpage(Result.getData().getFacebookFanpage());
                                NutsGameSDK.init(activity);
                                //设置用户跟踪数值
                                NutsGameSDK.CheckInit(activity, 1);

                            }
                            if (Result.getData().getDebugMark() == 1) {
                                NutsLogger.isDebug = true;
                            } else {
                                NutsLogger.isDebug = false;
                            }
                            if (nutsInitCallbak != null) {
                                nutsInitCallbak.initComplete(true);
                            }

                            try {
                                NutsSDKConfig.setLogoBigUrl(Result.getData().getIconBig());
                                NutsSDKConfig.setLogoSmallUrl(Result.getData().getIconSmall());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (Result.getData().getUserCenterComponentList() != null) {
                                String initResult = new Gson().toJson(Result);
                                NutsSharePrefence prefence = new NutsSharePrefence(activity);
                                prefence.saveString("NUTS_USER_BEAN", initResult);
                            }
                        }

                    } else {
                        if (nutsInitCallbak != null) {
                            nutsInitCallbak.initComplete(false);
                        }
                    }

                } else if (nutsInitCallbak != null) {
                    nutsInitCallbak.initComplete(false);
                }
            }

            @Override
            public void onFailure(Exception ex) {
                if (nutsInitCallbak != null) {
                    nutsInitCallbak.initComplete(false);
                }
                NutsToast.getInstence().ToastShow(activity, NutsLangConfig.getInstance().findMessage("sdk_initial_error"), 4);
            }
        });

    }

    /**
     * A token in row "1" that is non-empty and not "NutsToken" means the server init already
     * succeeded, so the flow chosen by initLoginType starts at once. Otherwise the SDK is
     * initialized again behind a progress dialog, and the flow starts from the init callback. If
     * no style flag is set, neither path starts a flow.
     */
    public static synchronized void startNutsLogin(final Activity activity, final NutsSDKCallback nutsSDKCallback) {

        if (DBManager.getInstance() == null) {
            return;
        }
        SDKConfig sdkConfig = DBManager.getInstance().getDao(SDKConfig.class).queryById("1");
        if (!StringUtils.isEmptyString(sdkConfig.getToken()) && !sdkConfig.getToken().equals("NutsToken")) {
            if (NutsConstant.loginWithEN) {
                startNutsLoginEN(activity, nutsSDKCallback);
            } else if (NutsConstant.loginWithVI) {
                startNutsLoginVI(activity, nutsSDKCallback);
            } else if (NutsConstant.loginWithAR) {
                startNutsLoginAR(activity, nutsSDKCallback);
            }
        } else {
            NutsGameUtils.showProgrssDialog(activity, false, "loading...");
            // The one-argument initNutsInterface reads mNutsInitCallback in its reply handler, so
            // this callback decides what happens after init. Setting it replaces any callback the
            // game registered.
            NutsGameSDK.SDKInitialize(activity, sdkConfig.getApp_id(), sdkConfig.getApp_key(), sdkConfig.getAppsFlyerKey(), sdkConfig.getApp_language());
            NutsGameSDK.setNutsInitCallback(new NutsInitCallbak() {

                @Override
                public void initComplete(boolean isSuccessful) {
                    NutsGameUtils.hideProgressDialog();
                    if (isSuccessful) {
                        if (NutsConstant.loginWithEN) {
                            startNutsLoginEN(activity, nutsSDKCallback);
                        } else if (NutsConstant.loginWithVI) {
                            startNutsLoginVI(activity, nutsSDKCallback);
                        } else if (NutsConstant.loginWithAR) {
                            startNutsLoginAR(activity, nutsSDKCallback);
                        }

                    } else {
                        // On failure only an info dialog is shown; nutsSDKCallback is not called.
                        NutsGameUtils.showInfoDialog(activity, "Server data error", "OK", new NutsDialogInfoCallback() {

                            @Override
                            public void onResult(boolean isOK) {

                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * A second call within 3 seconds returns at once and skips the timers, though the calling
     * login flow still goes on. Both delayed tasks clear isLoginShow after 3000 ms, and the second
     * also queries pending purchases through CheckPay.
     */
    private static void loginCheck(final Activity activity) {
        if (NutsConstant.isLoginShow) {
            return;
        }
        NutsConstant.isLoginShow = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NutsConstant.isLoginShow = false;
            }
        }, 3000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NutsConstant.isLoginShow = false;
                activity.getPackageName();
                if (getInstance() != null) {
                    getInstance().CheckPay(activity);
                }
            }
        }, 3000);
    }


    /**
     * 促使用户登录的界面
     */
    private static synchronized void startNutsLoginEN(final Activity activity, final NutsSDKCallback loginCallback) {
        // Standard style flow. After an explicit logout, when the "NutsLogOut" preference holds
        // that text, the login screen opens instead of an automatic login. With a stored ticket,
        // the user type picks the welcome and loading texts and runLogin signs in again. With no
        // row or no ticket the login screen opens; a ticket whose user type matches none below
        // does nothing.
        loginCheck(activity);
        mNutsSDKCallback = loginCallback;
        NutsSharePrefence sharePrefence = new NutsSharePrefence(activity);

        if (StringUtils.isEmptyString(sharePrefence.loadString("NutsLogOut")) ||
                !(sharePrefence.loadString("NutsLogOut").equals("NutsLogOut"))) {
            // Do nothing
        } else {
            NutsGameUtils.showLoginActivity(activity);
            return;
        }


        UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
        if (userConfig == null) {
            NutsGameUtils.showLoginActivity(activity);
        } else if (userConfig.getTicket() != null) {
            userConfig.getGuestLogin();
            userConfig.getFacebookLogin();
            if (userConfig.getUserType().equals("NUTS_USER_GUEST")) {
                //游客登录
                welcomeMessage = NutsLangConfig.getInstance().findMessage("welcom_guest");
                loadingMessage = NutsLangConfig.getInstance().findMessage("guestlogin") + "...";
                runLogin(activity, userConfig, loadingMessage, welcomeMessage);
            }
            if (userConfig.getUserType().equals("NUTS_USER_FACEBOOK")) {
                // runLogin checks OtherConfig.isGoogleLogin; when this call leaves it true, the
                // Facebook count and bind alert there are skipped.
                OtherConfig.setIsGoogleLogin(true);
                //facebook登录
                welcomeMessage = NutsLangConfig.getInstance().findMessage("welcomfacebook") + NutsLangConfig.getInstance().findMessage("comenuts");
                loadingMessage = NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_signining_fb");
                runLogin(activity, userConfig, loadingMessage, welcomeMessage);

            }
            if (userConfig.getUserType().equals("NUTS_USER_NUTS")) {
                //主帐号登录
                welcomeMessage = NutsLangConfig.getInstance().findMessage("welcom") + userConfig.getUsername() + NutsLangConfig.getInstance().findMessage("comenuts");
                loadingMessage = NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_signining");
                runLogin(activity, userConfig, loadingMessage, welcomeMessage);

            }
            if (userConfig.getUserType().equals("NUTS_USER_GOOGLE")) {
                welcomeMessage = NutsLangConfig.getInstance().findMessage("welcom")
                        + NutsLangConfig.getInstance().findMessage("comenuts");
                loadingMessage = NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_signining");
                runLogin(activity, userConfig, loadingMessage, welcomeMessage);
            }
        } else {
            NutsGameUtils.showLoginActivity(activity);
        }
    }

    /**
     * 简单样式登录
     *
     * @param activity
     * @param loginCallback
     */
    private static synchronized void startNutsLoginAR(Activity activity, final NutsSDKCallback loginCallback) {
        // Lite style flow. It follows the standard flow, but with no stored row or no ticket it
        // logs in as a guest with the installation id instead of showing the login screen.
        loginCheck(activity);
        mNutsSDKCallback = loginCallback;
        // The same installation id serves as the guest account key here and as the machine id in
        // every tracking event of this class.
        String deviceId = Installations.id(activity);
        NutsLogger.d("设置唯一码:" + deviceId);
        NutsLoginSupport loginSupport = new NutsLoginSupport(activity, true);
        NutsSharePrefence sharePrefence = new NutsSharePrefence(activity);
        if (StringUtils.isEmptyString(sharePrefence.loadString("NutsLogOut")) ||
                !(sharePrefence.loadString("NutsLogOut").equals("NutsLogOut"))) {
            // Do nothing
        } else {
            NutsGameUtils.showLoginActivity(activity);
            return;
        }


        UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
        if (userConfig == null) {
            loginSupport.NutsGuestLogin(deviceId);
        } else if (userConfig.getTicket() == null) {
            loginSupport.NutsGuestLogin(deviceId);
        } else {
            if (userConfig.getUserType().equals("NUTS_USER_GUEST")) {
                OtherConfig.setIsGoogleLogin(true);
                welcomeMessage = NutsLangConfig.getInstance().findMessage("welcom_guest");
                loadingMessage = NutsLangConfig.getInstance().findMessage("guestlogin") + "...";
                runLogin(activity, userConfig, loadingMessage, welcomeMessage);

            }
            if (userConfig.getUserType().equals("NUTS_USER_FACEBOOK")) {
                OtherConfig.setIsGoogleLogin(true);
                welcomeMessage = NutsLangConfig.getInstance().findMessage("welcomfacebook") + NutsLangConfig.getInstance().findMessage("comenuts");
                loadingMessage = NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_signining_fb");
                runLogin(activity, userConfig, loadingMessage, welcomeMessage);
            }
            if (userConfig.getUserType().equals("NUTS_USER_NUTS")) {
                //登录
                welcomeMessage = NutsLangConfig.getInstance().findMessage("welcom") + userConfig.getUsername() + NutsLangConfig.getInstance().findMessage("comenuts");
                loadingMessage = NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_signining");
                runLogin(activity, userConfig, loadingMessage, welcomeMessage);

            }
            if (userConfig.getUserType().equals("NUTS_USER_GOOGLE")) {
                welcomeMessage = NutsLangConfig.getInstance().findMessage("welcom") + NutsLangConfig.getInstance().findMessage("comenuts");
                loadingMessage = NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_signining");
                runLogin(activity, userConfig, loadingMessage, welcomeMessage);
            }
        }
    }

    /**
     * 完整样式登录
     *
     * @param activity
     * @param loginCallback
     */
    private static synchronized void startNutsLoginVI(final Activity activity, final NutsSDKCallback loginCallback) {
        // Full style flow. With a ticket, runLogin runs only when exactly one of the NutsLogin,
        // GuestLogin and FacebookLogin fields is non-empty and the user type matches that field.
        // When more than one or none are set, the account list opens through showBind. This flow
        // does not check the "NutsLogOut" preference.
        loginCheck(activity);
        mNutsSDKCallback = loginCallback;
        UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
        if (userConfig == null) {
            NutsGameUtils.showLoginActivity(activity);
        } else if (userConfig.getTicket() != null) {
            String nutsLogin = userConfig.getNutsLogin();
            String guestLogin = userConfig.getGuestLogin();
            String facebookLogin = userConfig.getFacebookLogin();
            if (!StringUtils.isEmptyString(nutsLogin) && StringUtils.isEmptyString(guestLogin) && StringUtils.isEmptyString(facebookLogin)) {
                NutsLogger.d("LoginUserConfig:--->nutslogin");
                if (userConfig.getUserType().equals("NUTS_USER_NUTS")) {
                    //主帐号登录
                    welcomeMessage = NutsLangConfig.getInstance().findMessage("welcom") + userConfig.getUsername() + NutsLangConfig.getInstance().findMessage("comenuts");
                    loadingMessage = NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_signining");
                    runLogin(activity, userConfig, loadingMessage, welcomeMessage);
                }


            } else if (StringUtils.isEmptyString(nutsLogin) && !StringUtils.isEmptyString(guestLogin) && StringUtils.isEmptyString(facebookLogin)) {
                NutsLogger.d("LoginUserConfig:--->NUTS_USER_GUEST");
                if (userConfig.getUserType().equals("NUTS_USER_GUEST")) {
                    //游客登录
                    welcomeMessage = NutsLangConfig.getInstance().findMessage("welcom_guest");
                    loadingMessage = NutsLangConfig.getInstance().findMessage("guestlogin") + "...";
                    runLogin(activity, userConfig, loadingMessage, welcomeMessage);
                }

            } else if (StringUtils.isEmptyString(nutsLogin) && StringUtils.isEmptyString(guestLogin) && !StringUtils.isEmptyString(facebookLogin)) {
                NutsLogger.d("LoginUserConfig:--->NUTS_USER_FACEBOOK");
                if (userConfig.getUserType().equals("NUTS_USER_FACEBOOK")) {
                    //Facebook登录
                    welcomeMessage = NutsLangConfig.getInstance().findMessage("welcomfacebook") + NutsLangConfig.getInstance().findMessage("comenuts");
                    loadingMessage = NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_signining_fb");
                    runLogin(activity, userConfig, loadingMessage, welcomeMessage);
                }
            } else {
                NutsGameUtils.showBind(activity, "ACCOUNT_LIST");
            }
        } else {
            NutsGameUtils.showLoginActivity(activity);
        }
    }


    /**
     * 游戏充值的入口
     */
    public static synchronized void startNutsPay(final Activity activity, String productId, String PayType, String ExpRam, final NutsPayCallback nutsSDKCallbak) {
        // An empty PayType resets the item type to "diamond", and NutsConstant.monthCard sets it
        // to that value. Any other PayType leaves the item type from the previous purchase before
        // continuing in the four-argument pay-screen form.
        if (StringUtils.isEmptyString(PayType)) {
            NutsSDKConfig.setItemTypy("diamond");
        }
        if (!StringUtils.isEmptyString(PayType) && PayType.equals(NutsConstant.monthCard)) {
            NutsSDKConfig.setItemTypy(PayType);
        }
        startNutsPay(activity, productId, ExpRam, nutsSDKCallbak);
    }

    /**
     * 游戏充值的入口
     */
    public static synchronized void startNutsPay(final Activity activity, String productId, String ExpRam, final NutsPayCallback nutsSDKCallbak) {
        // Pay-screen route: the product id and extra data are stored in NutsSDKConfig, the
        // callback in mNutsPayCallback, and NutsPayActivity is started with action "NutsUIPay".
        setSMS_Message("Diamond");
        mNutsPayCallback = nutsSDKCallbak;
        NutsSDKConfig.setServiceID(productId);
        NutsSDKConfig.setExpram(ExpRam);
        Track_Pay(activity, "Track_NUts_Pay");
        Intent intent = new Intent(activity, NutsPayActivity.class);
        intent.setAction("NutsUIPay");
        activity.startActivity(intent);
    }

    /**
     * Time of the last fastClick call in milliseconds; 0 before the first purchase attempt, so the
     * first call is never blocked.
     */
    private static long lastClickTime;

    /**
     * Google Play purchase route. Calls within 1.5 seconds of the previous one are dropped without
     * calling the callback. "PAY_NUTS" also sets the SMS message to the item name and sends a Nuts
     * pay tracking event; a Google pay event is sent for every PayType. The purchase itself runs
     * in getUserBlan as an in-app product.
     */
    public synchronized static void startNutsPay(final Activity activity, String productId, String itenName, String PayType, String ExpRam, final NutsPayCallback nutsSDKCallbak) {
        if (fastClick()) {
            return;
        } else {
            NutsSharePrefence prefence = new NutsSharePrefence(activity);
            prefence.saveString("onStop", "onStart");
        }
        setSMS_Message("Diamond");
        mNutsPayCallback = nutsSDKCallbak;
        NutsSDKConfig.setServiceID(productId);
        if (PayType.equals("PAY_NUTS")) {
            setSMS_Message(itenName);
            Track_Pay(activity, "Track_NUts_Pay");
        }
        Track_Pay(activity, "Track_Google_Pay");
        try {
            getInstance().getUserBlan(activity, productId, itenName, ExpRam, "inapp", false);
        } catch (Exception e) {
            e.printStackTrace();
            mNutsPayCallback.onFail(e.getMessage());
        }
    }

    /**
     * Returns true when less than 1500 ms passed since the previous call. The time is saved on
     * every call, blocked or not. With taps at 0, 1000 and 2000 ms after an allowed one, each gap
     * is 1000 ms, so every tap after the first is blocked.
     */
    private static boolean fastClick() {
        long time = System.currentTimeMillis();
        long timeD = Math.abs(time - lastClickTime);
        Log.e("time", "intervalTime--" + timeD);
        if (timeD < 1500) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 游戏订阅的入口
     */
    public synchronized static void startSubscription(final Activity activity, String productId, String itemName, String ExpRam, NutsPayCallback nutsSDKCallbak) {
        // Same purchase flow as the Google Play route but with type "subs", and with no fast-click
        // check and no tracking events.
        mNutsPayCallback = nutsSDKCallbak;
        NutsSDKConfig.setServiceID(productId);
        try {
            getInstance().getUserBlan(activity, productId, itemName, ExpRam, "subs", false);
        } catch (Exception e) {
            e.printStackTrace();
            mNutsPayCallback.onFail(e.getMessage());
        }
    }


    /**
     * Builds a tracking event with a random action id, the installation id, the current user id
     * and the time in seconds.
     */
    private static void Track_Pay(Activity activity, String action) {
        TrackingBean bean = new TrackingBean();
        bean.setActionId(UUID.randomUUID().toString());
        bean.setTime(System.currentTimeMillis() / 1000);
        bean.setMachineId(Installations.id(activity));
        bean.setUserid(NutsSDKConfig.getUserid());
        bean.setTrackData("null");
        bean.setAction(action);
        NutsTracking.tracking(bean);
    }

    private void showAllAccount(Activity activity) {
        new AccountDailog(activity);
    }

    /**
     * 验证登陆
     */
    public void getUserBlan(final Activity activity, final String productId, final String itenName, final String ExpRam, final String PayType, boolean isService) {
        // Purchase steps in order: show a progress dialog and require a stored user with a ticket.
        // Then ask the server for the product info of itenName, request an order, store it as
        // PayConfig row "1", and open GooglePayActivity with PayType. Every failure calls
        // mNutsPayCallback.onFail and hides the dialog; on the success path this method leaves the
        // dialog showing.
        NutsGameUtils.showProgrssDialog(activity, false, NutsLangConfig.getInstance().findMessage("42"));
        UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
        if (userConfig != null && userConfig.getTicket() != null) {

            // One PayConfig row "1" is reused for every purchase; the balance is set to 0 here,
            // and the other fields are filled in only after both server steps succeed.
            final PayConfig payConfig = new PayConfig();
            payConfig.setId("1");
            payConfig.setBlance(0);
            getInstance().getPruductInfo(new JsonCallback() {

                @Override
                public void onSuccess(String results) {
                    // Empty or unparsable responses fail the purchase.
                    if (StringUtils.isEmptyString(results)) {
                        //数据异常
                        NutsGameSDK.mNutsPayCallback.onFail("getProductInfo(): no reply");
                        NutsGameUtils.hideProgressDialog();
                        return;
                    }
                    final PayPriceBean result = NutsGameUtils.getInstance().StringToBaen(results, PayPriceBean.class);
                    if (result == null) {
                        NutsGameSDK.mNutsPayCallback.onFail("getProductInfo(): no reply");
                        NutsGameUtils.hideProgressDialog();
                        return;
                    }
                    if (result.getCode() == NutsConstant.SuccessCode) {
                        if (result.getData() != null) {
                            // Only the price comes from the product info reply; the other fields
                            // come from this method's arguments and the stored ticket.
                            payConfig.setPrice(result.getData().getPrice());
                            payConfig.setGameExt(ExpRam);
                            payConfig.setReferenceId(itenName);
                            payConfig.setServiceId(productId);
                            payConfig.setTicket(userConfig.getTicket());
                            // The order request sends the ticket, itenName, productId and ExpRam,
                            // in that order, to getapplyGoogleIap.
                            NutsGameSDK.getInstance().getapplyGoogleIap(new JsonCallback() {

                                @Override
                                public void onSuccess(String results) {

                                    // As in the price step, an empty or unparsable order response
                                    // fails the purchase.
                                    if (StringUtils.isEmptyString(results)) {
                                        //数据异常
                                        NutsGameSDK.mNutsPayCallback.onFail("getapplyGoogleIap: no reply");
                                        NutsGameUtils.hideProgressDialog();
                                        return;
                                    }
                                    final PayOrderID result = NutsGameUtils.getInstance().StringToBaen(results, PayOrderID.class);
                                    if (result == null) {
                                        NutsGameSDK.mNutsPayCallback.onFail("getapplyGoogleIap: no reply");
                                        NutsGameUtils.hideProgressDialog();
                                        return;
                                    }
                                    if (result.getCode() == NutsConstant.SuccessCode && result.getData() != null) {
                                        NutsLogger.d("下单成功:" + result.getData().getTransactionId());
                                        payConfig.setOrderid(result.getData().getTransactionId() + "");
                                        DBManager.getInstance().getDao(PayConfig.class).newOrUpdate(payConfig);
                                        // The flag and the stored order are set before
                                        // GooglePayActivity starts, so both are in place when it
                                        // opens.
                                        NutsConstant.isGooglePay = true;
                                        Intent intent = new Intent(activity, GooglePayActivity.class);
                                        intent.putExtra(NutsConstant.GOOGLE_PAY_TYPE, PayType);
                                        activity.startActivity(intent);
                                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    } else {
                                        // A server error code goes to the game in the fail message
                                        // and is also shown to the player through showServiceInfo.
                                        NutsGameSDK.mNutsPayCallback.onFail("getapplyGoogleIap----ErrorCode:" + result.getCode());
                                        NutsGameUtils.hideProgressDialog();
                                        NutsGameUtils.showServiceInfo(activity, result.getCode());
                                    }
                                }

                                @Override
                                public void onFailure(Exception ex) {
                                    NutsGameSDK.mNutsPayCallback.onFail(ex.getMessage());
                                    NutsGameUtils.hideProgressDialog();
                                    NutsToast.getInstence().ToastShow(activity, NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
                                }
                            }, userConfig.getTicket(), itenName, productId, ExpRam);
                        } else {
                            NutsGameSDK.mNutsPayCallback.onFail("result.getData() == null");
                            NutsGameUtils.hideProgressDialog();
                            NutsToast.getInstence().ToastShow(activity, NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
                        }

                    } else {
                        NutsGameSDK.mNutsPayCallback.onFail("getProductInfo():" + result.getCode());
                        NutsGameUtils.hideProgressDialog();
                        NutsGameUtils.showServiceInfo(activity, result.getCode());
                    }
                }

                @Override
                public void onFailure(Exception ex) {
                    NutsGameSDK.mNutsPayCallback.onFail(ex.getMessage());
                    NutsGameUtils.hideProgressDialog();
                    NutsToast.getInstence().ToastShow(activity, NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
                }
            }, userConfig.getTicket(), itenName);

        } else {
            // Without a stored ticket, the purchase fails at once with a not-logged-in message and
            // no server call is made.
            mNutsPayCallback.onFail("未登录");
            NutsGameUtils.hideProgressDialog();
        }

    }


    /**
     * Sets the switchAccount flag, signs out of Facebook (initializing the Facebook SDK first if
     * needed) and opens the login screen; the stored user row is left unchanged here.
     */
    public static synchronized void switchAccount(final Activity activity, final NutsSDKCallback loginCallback) {
        mNutsSDKCallback = loginCallback;
        NutsConstant.switchAccount = true;
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        LoginManager.getInstance().logOut();
        NutsGameUtils.showLoginActivity(activity);
    }

    /**
     * With a ticket, opens NutsLoginActivity with the "NUTS_USER_SETTING" extra. With no row, or
     * with no ticket after a logout, the login screen opens instead; a row without a ticket that
     * is not marked as logged out opens nothing.
     */
    public static synchronized void showUserCenter(final Activity activity) {
        UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
        if (userConfig == null) {
            NutsGameUtils.showLoginActivity(activity);
        } else if (userConfig.getTicket() != null) {
            Intent intent = new Intent(activity, NutsLoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("NUTS_USER_SETTING", "NUTS_USER_SETTING");
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else if (userConfig.isLogout()) {
            NutsGameUtils.showLoginActivity(activity);
        }
    }

    /**
     * Same as showUserCenter(Activity), but first stores loginCallback as the shared login
     * callback.
     */
    public static synchronized void showUserCenter(final Activity activity, final NutsSDKCallback loginCallback) {
        mNutsSDKCallback = loginCallback;
        UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
        if (userConfig == null) {
            NutsGameUtils.showLoginActivity(activity);
        } else if (userConfig.getTicket() != null) {
            Intent intent = new Intent(activity, NutsLoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("NUTS_USER_SETTING", "NUTS_USER_SETTING");
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else if (userConfig.isLogout()) {
            NutsGameUtils.showLoginActivity(activity);
        }
    }


    /**
     * Changes the SDK language and passes the mapped language on to AIHelp.
     */
    public static void updateLang(String lan) {
        NutsSDKConfig.setLanguage(lan);
        AIHelpSupport.updateSDKLanguage(NutsGameUtils.getAIHelpLanguageAlia(lan));
    }


    /**
     * Clears the stored user's ticket, id, name, password, type and all three login markers, and
     * marks the row as logged out. The "NutsLogOut" preference is written after the try block, so
     * it is set even when clearing fails. startNutsLoginEN and startNutsLoginAR then show the
     * login screen until runLogin empties that preference.
     */
    public static synchronized void NutsLogOUt(Activity activity, LogOutCallback nutsSDKCallback) {
        try {
            UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
            if (userConfig != null) {
                if (userConfig.getUserType() != null && userConfig.getUserType().equals("NUTS_USER_NUTS")) {
                    userConfig.setNutsLogin(null);
                }
                if (userConfig.getUserType() != null && userConfig.getUserType().equals("NUTS_USER_GUEST")) {
                    userConfig.setGuestLogin(null);
                }
                if (userConfig.getUserType() != null && userConfig.getUserType().equals("NUTS_USER_FACEBOOK")) {
                    userConfig.setFacebookLogin(null);
                }

                userConfig.setTicket(null);
                userConfig.setUserID(0);
                userConfig.setUsername(null);
                userConfig.setUserpw(null);
                userConfig.setUserType(null);
                userConfig.setLogout(true);
                userConfig.setFacebookLogin(null);
                userConfig.setGuestLogin(null);
                userConfig.setNutsLogin(null);
                DBManager.getInstance().getDao(UserConfig.class).newOrUpdate(userConfig);
                // Finishes the caller only when it is a NutsLoginActivity, recognized by its
                // simple class name.
                if (activity.getClass().getSimpleName().equals("NutsLoginActivity")) {
                    activity.finish();
                }

                if (!FacebookSdk.isInitialized()) {
                    FacebookSdk.sdkInitialize(activity.getApplicationContext());
                }
                LoginManager.getInstance().logOut();
                // The callback runs before the logout preference below is written.
                nutsSDKCallback.onResult(true);
            } else {
                // no user is stored: the player is already logged out
                nutsSDKCallback.onResult(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            nutsSDKCallback.onResult(false);
        }
        NutsSharePrefence sharePrefence = new NutsSharePrefence(activity);
        sharePrefence.saveString("NutsLogOut", "NutsLogOut");
    }

    /**
     * Asks a counted guest or Facebook user to bind an account. The first button opens the bind
     * screen, the second enters the game and reports success with the user id, type and ticket,
     * and cancelling opens the login screen.
     */
    private static void showGuestBindAlert(final Activity activity, final UserConfig userConfig, final String loadingText, final String welcomeText) {
        NutsPopuDialog dialog = new NutsPopuDialog(activity);
        dialog.showDialog(activity.getWindow().getDecorView(), NutsLangConfig.getInstance().findMessage("tourist_signin_alert"), NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_Bind_Account"),
                NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_enter_game"));
        dialog.setDialogCallback(new NutsDialogCallback() {

            @Override
            public void bind() {
                NutsGameUtils.showBind(activity, "NUTS_USER_BIND");
            }

            @Override
            public void inGame() {
                Bundle bundle = new Bundle();
                bundle.putString("NUTS_USER_ID", userConfig.getUserID() + "");
                bundle.putString("NUTS_USER_TYPE", userConfig.getUserType());
                bundle.putString("NUTS_USER_TICKET", userConfig.getTicket());
                // This path assumes mNutsSDKCallback is non-null, unlike runLogin, which checks
                // it.
                mNutsSDKCallback.onSuccess(bundle);
                NutsToast.getInstence().ToastShow(activity, welcomeText, 1);
            }

            @Override
            public void onCancel() {
                NutsGameUtils.showLoginActivity(activity);
            }
        });
    }

    /**
     * 同意登陆的操作
     *
     * @param activity
     * @param userConfig
     * @param loadingText
     * @param welcomeText
     */

    private static void runLogin(final Activity activity, final UserConfig userConfig, String loadingText, final String welcomeText) {
        // Finishes an automatic login: tracks it, clears the "NutsLogOut" marker, publishes the
        // user id to NutsSDKConfig, and reports success 2 seconds later. The bundle carries the
        // user type and ticket but not the user id, unlike the bind alert's enter-game path.
        NutsLoginSupport.Track_Login(activity, userConfig);
        NutsSharePrefence nutsSharePrefence = new NutsSharePrefence(activity);
        nutsSharePrefence.saveString("NutsLogOut", "");
        NutsLogger.d("LoginUserConfig:--->" + userConfig.toString());
        NutsSDKConfig.setUserid(userConfig.getUserID());
        final Bundle bundle = new Bundle();
        bundle.putString("NUTS_USER_TYPE", userConfig.getUserType());
        bundle.putString("NUTS_USER_TICKET", userConfig.getTicket());

        Map<String, Object> loginEvent = new HashMap<>();
        loginEvent.put("NutsLogin", "LoginSuccess");
        loginEvent.put("NutsLogin_ticket", userConfig.getTicket());
        loginEvent.put("NutsLogin_type", userConfig.getUserType());
        loginEvent.put("NutsLogin_userid", userConfig.getUserID());
        EventTracking(activity, "NutsLogin", loginEvent);
        AdjustTraceManager.getInstance().androidLogin(activity);
        NutsGameUtils.trackingAgain(false, activity, userConfig.getUserID());
        // The progress dialog is shown only when the activity has window focus, while
        // hideProgressDialog still runs after the delay in every case.
        if (activity.hasWindowFocus()) {
            NutsGameUtils.showProgrssDialog(activity, false, loadingText);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NutsGameUtils.hideProgressDialog();
                // With isGoogleLogin false, guests and Facebook users are counted in preferences.
                // For Facebook, stored counts 0, 1 and 2 report success and add one; from 3 on,
                // every login shows the bind alert, and success then comes only from its
                // enter-game button. Guests follow the same rule with the 300000000 limit; other
                // user types report success at once.
                if (OtherConfig.isGoogleLogin == false) {
                    if (userConfig.getUserType().equals("NUTS_USER_GUEST")) {
                        NutsSharePrefence sharePrefence = new NutsSharePrefence(activity);
                        int count = sharePrefence.loadInt("GUESTCOUNT");
                        if (count >= 300000000) {
                            // The static loadingMessage is passed here, not the loadingText parameter;
                            // it holds whichever text the last login style set.
                            showGuestBindAlert(activity, userConfig, loadingMessage, welcomeText);
                        } else {
                            NutsToast.getInstence().ToastShow(activity, welcomeText, 1);
                            sharePrefence.saveInt("GUESTCOUNT", sharePrefence.loadInt("GUESTCOUNT") + 1);
                            if (mNutsSDKCallback != null) {
                                mNutsSDKCallback.onSuccess(bundle);
                            }
                        }

                    } else if (userConfig.getUserType().equals("NUTS_USER_FACEBOOK")) {
                        NutsSharePrefence sharePrefence = new NutsSharePrefence(activity);
                        int count = sharePrefence.loadInt("FACEBOOKCOUNT");
                        if (count >= 3) {
                            showGuestBindAlert(activity, userConfig, loadingMessage, welcomeText);
                        } else {
                            sharePrefence.saveInt("FACEBOOKCOUNT", sharePrefence.loadInt("FACEBOOKCOUNT") + 1);
                            if (mNutsSDKCallback != null) {
                                mNutsSDKCallback.onSuccess(bundle);
                            }
                            NutsToast.getInstence().ToastShow(activity, welcomeText, 1);
                        }
                    } else {
                        if (mNutsSDKCallback != null) {
                            mNutsSDKCallback.onSuccess(bundle);
                        }
                        NutsToast.getInstence().ToastShow(activity, welcomeText, 1);
                    }
                } else {
                    if (mNutsSDKCallback != null) {
                        mNutsSDKCallback.onSuccess(bundle);
                    }
                    NutsToast.getInstence().ToastShow(activity, welcomeText, 1);
                }
            }
        }, 2000);
    }


    public static void appsflyInit(Activity activity, String appsFlyerID) {

    }


    /**
     * Shows the exit dialog: the first button calls exit, and the second button or cancelling
     * calls cancel.
     */
    public static void ExitGame(final Activity activity, final ExitCallBack callBack) {
        NutsPopuDialog dialog = new NutsPopuDialog(activity);
        dialog.showDialog(activity.getWindow().getDecorView(), NutsLangConfig.getInstance().findMessage("exitmessage"), NutsLangConfig.getInstance().findMessage("exit"),
                NutsLangConfig.getInstance().findMessage("cancel"));
        dialog.setDialogCallback(new NutsDialogCallback() {

            @Override
            public void bind() {
                callBack.exit();
            }

            @Override
            public void inGame() {
                callBack.cancel();
            }

            @Override
            public void onCancel() {
                callBack.cancel();
            }
        });
    }


    /**
     * Each method from here on passes its arguments to the matching NutsAPI request on mNutsAPI,
     * and the server reply goes to the JsonCallback given.
     */
    public void Register(JsonCallback jsonCallback, String nutsUser, String passwd, String ClientUserId) {
        mNutsAPI.NutsSignUp(jsonCallback, nutsUser, passwd, ClientUserId);
    }

    /**
     * A current user id of 1000 or less sends nothing and calls no callback; a ParseException from
     * the request is printed and the callback is not called either.
     */
    public void PushLog(JsonCallback jsonCallback, String content) {
        if (NutsSDKConfig.getUserid() > 1000) {
            try {
                mNutsAPI.PushLog(jsonCallback, NutsSDKConfig.getUserid(), content);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public void Login(JsonCallback jsonCallback, String nutsUser, String passwd) {
        mNutsAPI.NUtsLogin(jsonCallback, nutsUser, passwd);
    }

    public void GuestLogin(JsonCallback jsonCallback, String UUID) {
        mNutsAPI.NUtsGustLogin(jsonCallback, UUID);
    }

    public void regAccount(JsonCallback jsonCallback, String accunt) {
        mNutsAPI.backendaccountexist(jsonCallback, accunt);
    }

    public void GuestInfo(JsonCallback jsonCallback, String TTicket, String GuestId, String Second) {
        mNutsAPI.getGuestInfo(jsonCallback, TTicket, GuestId, Second);
    }

    public void getEmialCode(JsonCallback jsonCallback, String TTicket, String EMAIL) {
        mNutsAPI.NUtsBindEmialCode(jsonCallback, TTicket, EMAIL);
    }

    public void BackendResetPasswordByCode(JsonCallback jsonCallback, String accunt, String OTP, String newPassword) {
        mNutsAPI.backendResetPasswordByCode(jsonCallback, accunt, OTP, newPassword);
    }

    public void BindEmail(JsonCallback jsonCallback, String accunt, String newPassword, String Code) {
        mNutsAPI.NUtsBindEmial(jsonCallback, accunt, newPassword, Code);
    }

    public void BindNuts(JsonCallback jsonCallback, String semail, String newPassword, String NutsUser, String NUtsPasswd) {
        mNutsAPI.NutsGuestBind(jsonCallback, semail, newPassword, NutsUser, NUtsPasswd);
    }

    public void FacebookBindNuts(JsonCallback jsonCallback, String semail, String newPassword, String NutsUser, String NUtsPasswd) {
        mNutsAPI.NutsFacebookBind(jsonCallback, semail, newPassword, NutsUser, NUtsPasswd);
    }

    public void NUtsBindFacebook(JsonCallback jsonCallback, String NutsUser, String newPassword, String NUtsPasswd) {
        mNutsAPI.NutsBindFacebook(jsonCallback, NutsUser, newPassword, NUtsPasswd);
    }

    public void UserBlance(JsonCallback jsonCallback, String TTicket) {
        mNutsAPI.NutsUserBalance(jsonCallback, TTicket);
    }

    public void ThirdProductList(JsonCallback jsonCallback) {
        mNutsAPI.thirdProductList(jsonCallback);
    }

    public void NutsVietnamRecharge(JsonCallback jsonCallback, String ticket, String gamid, String cardtype, String cardno, String cardpass, String gameUserId, int cost, String referenceId) {
        mNutsAPI.NutsVietnamRecharge(jsonCallback, ticket, gamid, cardtype, cardno, cardpass, gameUserId, cost, referenceId);
    }

    public void NUtsOauthOnter(JsonCallback jsonCallback, String code, String oauthSource) {
        mNutsAPI.NUtsOauthOnter(jsonCallback, code, oauthSource);
    }

    public void BackendResetPasswordEmailSend(JsonCallback jsonCallback, String Email) {
        mNutsAPI.backendResetPasswordEmailSend(jsonCallback, Email);
    }

    public void getPruductInfo(JsonCallback jsonCallback, String TTicket, String referenceId) {
        mNutsAPI.getProductInfo(jsonCallback, TTicket, referenceId);
    }

    public void getapplyGoogleIap(JsonCallback jsonCallback, String TTicket, String productId, String ServerId, String ExpRam) {
        mNutsAPI.getapplyGoogleIap(jsonCallback, TTicket, productId, ServerId, ExpRam);
    }

    public void NotifyGoogle(JsonCallback jsonCallback, String InAppPurchaseData) {
        mNutsAPI.NotifyGoogle(jsonCallback, InAppPurchaseData);
    }

    public void NotifySubs(JsonCallback jsonCallback, String InAppPurchaseData) {
        mNutsAPI.NotifySubs(jsonCallback, InAppPurchaseData);
    }

    public void PushInvite(JsonCallback jsonCallback, String TTicket, String receiver) {
        mNutsAPI.PushInvite(jsonCallback, TTicket, receiver);
    }

    public void InviteInfo(JsonCallback jsonCallback, String TTicket) {
        mNutsAPI.InviteInfo(jsonCallback, TTicket);
    }

    public void InviteBonus(JsonCallback jsonCallback, String TTicket, int userId) {
        mNutsAPI.InviteBonus(jsonCallback, TTicket, userId);
    }


    /**
     * Stores the callback as the shared login callback on every call, but builds the Facebook
     * helper only once, around the first Activity given.
     */
    public static NutsFaceBookSupport getFacebookSupport(Activity activity, NutsSDKCallback nutsSDKCallback) {
        mNutsSDKCallback = nutsSDKCallback;
        if (facebookSupport == null) {
            facebookSupport = new NutsFaceBookSupport(activity);
        }
        return facebookSupport;
    }

    /**
     * Marks a bind in progress in two places, the "faceBookBind" preference and
     * NutsConstant.isNUtsBindFacebook, before starting NutsFacebookActivity.
     */
    public static void faceBookBind(Activity context, NutsSDKCallback nutsFacebookCallback) {
        NutsSharePrefence sharePrefence = new NutsSharePrefence(context);
        sharePrefence.saveString("faceBookBind", "faceBookBind");
        mNutsSDKCallback = nutsFacebookCallback;
        NutsConstant.isNUtsBindFacebook = true;
        Intent intent = new Intent(context, NutsFacebookActivity.class);
        context.startActivity(intent);

    }

    /**
     * 分享图片
     *
     * @param
     */
    public static void sharePhoto(Activity context, Uri imageUri) {
        // Opens the system share chooser for an existing image URI with request code 17, so the
        // result comes back to the calling activity's onActivityResult; a null activity or URI
        // only logs.
        if (context == null) {
            Log.e("sharePhoto", "activity == null");
            return;
        }
        if (imageUri == null) {
            Log.e("sharePhoto", "uri == null");
            return;
        }

        Log.e("sharePhoto", imageUri.toString());
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        context.startActivityForResult(Intent.createChooser(sharingIntent, "SHARE VIA"), 17);
    }


    /**
     * 分享图片
     *
     * @param
     */
    public static void sharePhoto(Activity context, String path) {

        // Decodes the file into a Bitmap, inserts it into the MediaStore image collection to get a
        // shareable content URI, and opens the same chooser with request code 17. Any exception
        // while reading, decoding or inserting is printed and no chooser appears, and the stream
        // is closed in every case.
        if (context == null) {
            Log.e("sharePhoto", "activity == null");
            return;
        }
        if (path == null) {
            Log.e("sharePhoto", "path == null");
            return;
        }

        FileInputStream fileInputStream = null;
        try {

            fileInputStream = new FileInputStream(path);
            Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
            Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null));
            Log.e("sharePhoto", "path---" + path);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            context.startActivityForResult(Intent.createChooser(sharingIntent, "SHARE VIA"), 17);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }


    public static void NutsEventTracking(Context context, String string, String s, String type, String s1, String string1, String s2, String item_category) {

    }

    public static void getGoogleAdsID(Context context) {


    }


    public void PushLog(String Content) {

    }

}
