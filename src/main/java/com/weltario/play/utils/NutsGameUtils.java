/*
 * Static helper functions for an Android game SDK. They keep a few flags in shared preferences: a
 * next-day return event for new users and a staged init/login/callback log. They send form or
 * query HTTP requests through xUtils, passing results on to a JsonCallback. They also check user
 * input against fixed patterns and show localized toasts, map language strings to numeric ids and
 * locale codes, and hash text with SHA-1. The two progress dialogs are held in static fields
 * between calls: a show method reuses a held dialog, and only the matching hide method clears it,
 * so the next show builds a new one.
 */
package com.weltario.play.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.weltario.play.activity.NutsLoginActivity;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.callback.LogOutCallback;
import com.weltario.play.callback.NutsDialogInfoCallback;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.view.anim.FlipCardAnimation;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NutsGameUtils {
    /**
     * Created lazily by getInstance; StringToBaen is the only instance method, so this object
     * exists only to reach it.
     */
    private static NutsGameUtils gameutils;
    /**
     * Shared by the three showProgrssDialog variants and hideProgressDialog. While it is non-null,
     * each show call reuses it with the context and message it was created with.
     */
    private static NutsProgrssDialog progrssDialog;
    /**
     * Held from the first showProgrssDialogAuto call until hideProgressDialogAuto clears it.
     */
    private static NutsProgrssDialogAuto sNutsProgrssDialogAuto;
    static boolean googleserviceFlag = true;

    public static NutsGameUtils getInstance() {
        if (gameutils == null) {
            gameutils = new NutsGameUtils();
        }
        return gameutils;
    }//单例模式

    /**
     * Logs a "login again" event for a new user who returns on the day after the stored date,
     * otherwise stores today's date.
     */
    public static void trackingAgain(boolean google, Activity context, int user_id) {
        // Uses the same pattern that is later passed to dateDiff, so the stored value and today
        // parse the same way.
        String nowtime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        NutsSharePrefence nutsSharePrefence = new NutsSharePrefence(context);
        String flag = nutsSharePrefence.loadString("sharePrefences");
        String lastNutsDate = nutsSharePrefence.loadString("NutsDate");
        // Only users flagged "NewUser" under the "sharePrefences" key are tracked; the equals call
        // on a non-null flag keeps a missing preference from throwing.
        if (flag != null && flag.equals("NewUser")) {
            // A missing or empty date, or the finished marker, means there is no baseline yet, so
            // today is recorded instead of comparing.
            if (lastNutsDate == null || lastNutsDate.length() <= 0 || lastNutsDate.equals("NutsPlayGame_Finish")) {
                nutsSharePrefence.saveString("NutsDate", nowtime);
                nutsSharePrefence.saveString("NewUser", "Olde");
            } else {
                // dateDiff returns end minus begin, so this is the stored date minus today. A date
                // stored one day earlier gives -86400000 / 86400000 = -1. A date stored today
                // gives 0, two days earlier gives -2, and an unparsable date gives 0, so the event
                // fires only on exactly the next day.
                long diff = NutsGameUtils.dateDiff(nowtime, lastNutsDate, "yyyy-MM-dd");
                if (diff == -1) {// stored date is the day before today
                    AppEventsLogger logger = AppEventsLogger.newLogger(context);
                    Bundle parameters = new Bundle();
                    parameters.putString("USER_ID", String.valueOf(user_id));
                    logger.logEvent("EVENT_NAME_LOGIN_APP_AGAIN", parameters);
                    nutsSharePrefence.saveString("NutsDate", "NutsPlayGame_Finish");
                    // under the key checked above, so the event fires once
                    nutsSharePrefence.saveString("sharePrefences", "Olde");
                }
            }
        }

    }

    /**
     * Number of whole days from the begin date to the end date, 0 if a date cannot be parsed.
     *
     * @param format which format is your date eg "yyyy-MM-dd"
     */
    public static long dateDiff(String beginDateStr, String endDateStr, String format) {
        // Stays 0 when parsing fails, so a parse failure looks the same as two equal dates.
        long day = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        try {
            // Both strings must use the given format. Long milliseconds are divided by 86,400,000
            // and truncated toward zero. Only ParseException is caught.
            day = (sdf.parse(endDateStr).getTime() - sdf.parse(beginDateStr).getTime())
                    / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Starts a background thread that currently does nothing.
     */
    public static void getGoogleAdsId(final Context context) {
        Thread time = new Thread(new Runnable() {
            @Override
            public void run() {

            }
        });
        time.start();

    }

    /**
     * get data from manifest
     */

    public static String getMeta(Context context, String TAG) {
        // Stays null if the package lookup fails, which sends the method to its null return.
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null && appInfo.metaData != null) {

            // Bundle.getString gives null when the key is absent or its value is not a String, for
            // example a numeric meta-data value.
            return appInfo.metaData.getString(TAG);

        } else {

            return null;
        }

    }

    /**
     * Moves the "CheckInit" preference one way through first_init, first_showlogin and
     * first_callback, logging each step. Action 1 always resets to first_init. Actions 2 and 3
     * advance only from the state just before them, so repeated or out-of-order calls log nothing.
     * Other action values do nothing.
     */
    public static void savaSDKEnentInto(Context context, int action) {
        NutsSharePrefence sharedPreferencesHelper = new NutsSharePrefence(context);
        if (action == 1) {
            sharedPreferencesHelper.saveString("CheckInit", "first_init");
            pushLog("Action:初始化");
        }
        if (action == 2) {
            String checkinit = sharedPreferencesHelper.loadString("CheckInit");
            // Before any action 1 the preference may be empty, and then actions 2 and 3 leave it
            // unchanged.
            if (!StringUtils.isEmptyString(checkinit)) {
                if (checkinit.equals("first_init")) {
                    sharedPreferencesHelper.saveString("CheckInit", "first_showlogin");
                    pushLog("Action:初始化,登录");
                }
            }
        }
        if (action == 3) {
            String checkinit = sharedPreferencesHelper.loadString("CheckInit");
            if (!StringUtils.isEmptyString(checkinit)) {
                if (checkinit.equals("first_showlogin")) {
                    sharedPreferencesHelper.saveString("CheckInit", "first_callback");
                    pushLog("Action:初始化,登录,回调");
                }
            }
        }

    }

    /**
     * The caller supplies the target Type. Null comes back both for empty input and for any Gson
     * failure, so callers must check for null.
     */
    public <T> T StringToBaen(String json, Type type) {
        if (StringUtils.isEmptyString(json)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fire-and-forget: both callback methods are empty, so the result and any failure are dropped.
     */
    public static void pushLog(String content) {
        NutsGameSDK.getInstance().PushLog(new JsonCallback() {
            @Override
            public void onSuccess(String params) {
            }

            @Override
            public void onFailure(Exception exception) {

            }
        }, content);
    }


    /**
     * Joins each entry with a non-null value as "&key=value", with only the value URL-encoded in
     * UTF-8, then drops the leading '&'. For example {a:"x y", b:null} gives "a=x+y". Entry order
     * follows the map's iteration order. At least one non-null value is needed: an empty buffer
     * makes substring(1) throw StringIndexOutOfBoundsException.
     */
    public static String mapToParamString(Map<String, Object> params) throws UnsupportedEncodingException {
        if (params == null || params.size() == 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        Set<Map.Entry<String, Object>> sets = params.entrySet();
        for (Map.Entry<String, Object> entry : sets) {
            if (null != entry.getValue()) {
                buffer.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));

            }
        }
        return buffer.substring(1);
    }

    /**
     * Same joining rules as mapToParamString, for a String-valued map.
     */
    public static String mapToParamStringPost(Map<String, String> params) throws UnsupportedEncodingException {
        if (params == null || params.size() == 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (null != entry.getValue()) {
                buffer.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));

            }
        }
        return buffer.substring(1);
    }

    // post method: the map goes as a form
    public static void HttpgetPost(final String uri, Map<String, String> maps, final JsonCallback jsonReaderCallback) {
        // The map must be non-null because it is iterated directly. Each entry becomes a form body
        // field, the connect timeout is 15 s, and the reply goes to the caller through
        // httpCallback.
        RequestParams params = new RequestParams(uri);
        params.setConnectTimeout(15000);
        for (Map.Entry<String, String> s : maps.entrySet()) {
            params.addBodyParameter(s.getKey(), s.getValue());
        }
        x.http().post(params, httpCallback(jsonReaderCallback));
    }

    //get method 请求服务器
    public static void HttpgetWithdata(String url, Map<String, String> maps, final JsonCallback jsonCallback) {
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(15000);
        // Entries are added as URL query parameters rather than as body fields.
        for (Map.Entry<String, String> s : maps.entrySet()) {
            params.addQueryStringParameter(s.getKey(), s.getValue());
        }
        Log.e("NutsGameUtils", "url:" + params.toString());
        // Resets xUtils' global debug setting on every GET.
        x.Ext.setDebug(false);
        x.http().get(params, httpCallback(jsonCallback));
    }

    /**
     * Adapts an xUtils callback to a JsonCallback. A success hands over the raw response string
     * before logging it. An error is passed on as a new Exception holding only the message, so the
     * original exception type and stack trace do not reach the caller. Cancel and finish are
     * ignored, so a cancelled request reports nothing to the JsonCallback.
     */
    private static Callback.CommonCallback<String> httpCallback(final JsonCallback jsonCallback) {
        return new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                jsonCallback.onSuccess(result);
                Log.e("NutsGameUtils", "http():onSuccess----" + result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                jsonCallback.onFailure(new Exception(ex.getMessage()));
                if (ex != null) {
                    Log.e("NutsGameUtils", "http():onError----" + ex.getMessage());
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        };
    }

    /**
     * Full screen without title bar
     */
    public static void FullScreen(Activity context) {
        // requestWindowFeature must come before the activity sets its content view; Android
        // rejects it afterwards.
        context.requestWindowFeature(Window.FEATURE_NO_TITLE);
        context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void startAnimation(FlipCardAnimation anim, final View view, int degree) {
        // A supplied animation is re-armed with setCanContentChange and restarted. Every other
        // setting it had is kept.
        if (anim != null) {
            anim.setCanContentChange();
            view.startAnimation(anim);
        } else {
            // The pivot is the view's centre from its current size. Before layout the width and
            // height are 0, which puts the pivot at the top-left corner.
            int width = view.getWidth() / 2;
            int mHeight = view.getHeight() / 2;
            FlipCardAnimation mRotate = new FlipCardAnimation(0f, degree, width, mHeight);
            mRotate.setInterpolator(new AnticipateOvershootInterpolator());
            mRotate.setDuration(3000);
            mRotate.setFillAfter(false);
            mRotate.setRepeatCount(Animation.INFINITE);// 一直旋轉
            mRotate.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Calls setCanContentChange on each repeat, the same call the reuse branch
                    // makes before restarting.
                    final FlipCardAnimation a = (FlipCardAnimation) animation;
                    a.setCanContentChange();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });

            mRotate.setOnContentChangeListener(new FlipCardAnimation.OnContentChangeListener() {

                @Override
                public void contentChange() {
                    // new Handler() binds to the calling thread's Looper. clearAnimation runs 3000
                    // ms after each content change and is the only step here that stops the
                    // infinitely repeating rotation.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.clearAnimation();
                        }
                    }, 3000);
                }
            });//結束動畫

            view.startAnimation(mRotate);
        }
    }


    public static void showProgrssDialog(Activity context, boolean Cancelable) {
        if (progrssDialog == null) {
            // A dialog is created and shown only while the activity has window focus; without
            // focus the call does nothing.
            if (context.hasWindowFocus()) {
                progrssDialog = NutsProgrssDialog.createProgrssDialog(context);
            }
        }
        if (progrssDialog != null) {
            if (context.hasWindowFocus()) {
                try {
                    progrssDialog.show();
                    // Cancelable is applied only when show succeeds. Exceptions from showing are
                    // swallowed.
                    progrssDialog.setCancelable(Cancelable);
                } catch (Exception e) {

                }
            }
        }
    }

    public static void showProgrssDialog(Activity context, boolean Cancelable, String message) {
        if (progrssDialog == null) {
            // Unlike the first overload, this creates the dialog without checking focus. The
            // message is used only at creation, so a dialog already held keeps its earlier one.
            progrssDialog = NutsProgrssDialog.createProgrssDialog(context, message);
        }
        if (progrssDialog != null) {
            if (context.hasWindowFocus()) {
                try {
                    progrssDialog.show();
                } catch (Exception e) {

                }
            }
            // Applied even when focus was missing and show was skipped, so the setting is in place
            // for a later show.
            progrssDialog.setCancelable(Cancelable);
        }
    }

    public static void showProgrssDialogCancelByBack(Activity context, boolean Cancelable, String message) {
        if (progrssDialog == null) {
            progrssDialog = NutsProgrssDialog.createProgrssDialog(context, message);
        }
        if (progrssDialog != null) {
            if (context.hasWindowFocus()) {
                try {
                    progrssDialog.show();
                } catch (Exception e) {

                }
            }
            // Only touches outside are set here. Android also makes the dialog cancelable when
            // this is set to true, while false leaves the back-key behaviour unchanged.
            progrssDialog.setCanceledOnTouchOutside(Cancelable);
        }
    }

    /**
     * Dismisses and releases the progress dialog
     */
    public static void hideProgressDialog() {
        try {
            if (progrssDialog != null) {
                progrssDialog.dismiss();
                // Clearing the field makes the next show call build a new dialog for the current
                // activity.
                progrssDialog = null;
            }
        } catch (Exception e) {
        }
    }

    public static void showProgrssDialogAuto(Activity context, boolean Cancelable, String message, LogOutCallback logOutCallback) {
        if (sNutsProgrssDialogAuto == null) {
            // The message and logOutCallback are used only when the dialog is created.
            sNutsProgrssDialogAuto = NutsProgrssDialogAuto.createProgrssDialog(context, message, logOutCallback);
        }
        if (sNutsProgrssDialogAuto != null) {
            // There is no focus check or try here, so an exception from show reaches the caller.
            sNutsProgrssDialogAuto.show();
            sNutsProgrssDialogAuto.setCancelable(Cancelable);
        }
    }

    public static void hideProgressDialogAuto() {
        if (sNutsProgrssDialogAuto != null) {
            sNutsProgrssDialogAuto.dismiss();
            sNutsProgrssDialogAuto = null;
        }
    }

    /**
     * 邮箱验证
     */
    public static boolean matchEmail(Context context, String s) {
        // s must be non-null, since isEmpty is called on it directly. Empty input and bad format
        // use different message keys.
        if (s.isEmpty()) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("email_null"), 3);
            return false;
        }
        Pattern p = Pattern.compile("\\b(^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@([A-Za-z0-9-])+(\\.[A-Za-z0-9-]+)*((\\.[A-Za-z0-9]{2,})|(\\.[A-Za-z0-9]{2,}\\.[A-Za-z0-9]{2,}))$)\\b");
        Matcher m = p.matcher(s);
        boolean b = m.matches();
        if (!b) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("36"), 3);
        }
        return b;
    }

    /**
     * 注册--用户名验证
     */
    public static boolean matchAccountReg(Context context, String s) {
        if (s.isEmpty() || "".equals(s)) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("13"), 3);
            return false;
        }
        // 6 to 24 letters, digits or underscores. "abc_12" passes, "abc12" fails (only 5
        // characters) and "abc-12" fails (hyphen). Empty input and bad format both show key "13".
        Pattern p = Pattern.compile("\\w{6,24}");
        Matcher m = p.matcher(s);
        boolean b = m.matches();
        if (!b) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("13"), 3);
        }
        return b;
    }

    /**
     * 注册--密码验证
     */

    public static boolean matchPwReg(Context context, String s) {
        if (s.isEmpty() || "".equals(s)) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("regspw"), 3);
            return false;
        }
        // Same length and character rule as the account check, reported with key "regspw".
        Pattern p = Pattern.compile("\\w{6,24}");
        Matcher m = p.matcher(s);
        boolean b = m.matches();
        if (!b) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("regspw"), 3);
        }
        return b;
    }


    /**
     * 用户名
     */
    public static boolean matchAccount(Context context, String s) {
        // Same rule and message key as matchAccountReg.
        if (s.isEmpty() || "".equals(s)) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("13"), 3);
            return false;
        }
        Pattern p = Pattern.compile("\\w{6,24}");
        Matcher m = p.matcher(s);
        boolean b = m.matches();
        if (!b) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("13"), 3);
        }
        return b;
    }

    /**
     * 验证码
     */
    public static boolean matchCode(Context context, String s) {
        if (s.isEmpty() || "".equals(s)) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("39"), 3);
            return false;
        }
        // Allows 4 to 24 word characters, shorter than the other checks. Empty input shows key
        // "39" and bad format key "40".
        Pattern p = Pattern.compile("\\w{4,24}");
        Matcher m = p.matcher(s);
        boolean b = m.matches();
        if (!b) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("40"), 3);
        }
        return b;
    }

    /**
     * 时间
     */
    public static String getData() throws ParseException {
        Date date = new Date();
        // Uses the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }


    /**
     * 密码
     */
    public static boolean matchPw(Context context, String s) {
        if (s.isEmpty() || "".equals(s)) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("41"), 3);
            return false;
        }
        // Same 6 to 24 word-character rule, reported with key "41" for both empty and bad input.
        Pattern p = Pattern.compile("\\w{6,24}");
        Matcher m = p.matcher(s);
        boolean b = m.matches();
        if (!b) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("41"), 3);
        }
        return b;
    }

    public static void showLoginActivity(Activity activity) {
        Intent intent = new Intent(activity, NutsLoginActivity.class);
        // Request code 0 sends the login result to this activity's onActivityResult. The fade
        // transition must be set right after starting the activity to take effect.
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void showBind(Activity activity, String tag) {
        Intent intent = new Intent(activity, NutsLoginActivity.class);
        Bundle bundle = new Bundle();
        // Same launch as showLoginActivity, plus the tag carried in the "NUTS_USER_BIND" extra.
        bundle.putString("NUTS_USER_BIND", tag);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Set by every getLanguage call to the value it returns.
     */
    private static int lan;

    /**
     * 根据系统语言识别
     */
    public static void initLanguage(Context context) {
        // Matches on the prefix of the locale's language code, so any Chinese locale such as zh-TW
        // takes the first branch. Languages not listed fall to the last branch.
        if (context.getResources().getConfiguration().locale.getLanguage().trim().startsWith("zh")) {
            NutsSDKConfig.setPhoneLanguage("当前手机语言为中文");
        } else if (context.getResources().getConfiguration().locale.getLanguage().trim().startsWith("th")) {
            NutsSDKConfig.setPhoneLanguage("当前手机语言为泰语");
        } else if (context.getResources().getConfiguration().locale.getLanguage().trim().startsWith("vi")) {
            NutsSDKConfig.setPhoneLanguage("当前手机语言为越语");
        } else if (context.getResources().getConfiguration().locale.getLanguage().trim().startsWith("ar")) {
            NutsSDKConfig.setPhoneLanguage("当前手机语言为阿拉伯语");
        } else {
            NutsSDKConfig.setPhoneLanguage("当前手机语言为英文");
        }
    }

    /**
     * 弹框
     */
    public static void showInfoDialog(Activity activity, String cont, String message, final NutsDialogInfoCallback callback) {
        NutsInfoDialog dialog = new NutsInfoDialog(activity, cont, message, true);
        dialog.setCallback(callback);
        // Anchors the dialog to the activity's android.R.id.content view, so the activity's window
        // must already exist.
        dialog.showDialog(activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }


    /**
     * Upper-case hex SHA-1 of the UTF-8 text, null for null or empty input.
     */
    public static String getSha1(String plainText) {
        if (plainText == null || plainText.length() == 0) {
            return null;
        }
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.update(plainText.getBytes("UTF-8"));
            byte[] bt = messageDigest.digest();
            char str[] = new char[bt.length * 2];
            int k = 0;
            for (int i = 0; i < bt.length; i++) {
                byte byte0 = bt[i];
                // byte0 is sign-extended to an int, and the mask keeps only the high nibble. For
                // 0xFF (-1): 0xFFFFFFFF >>> 4 & 0xf = 15, giving 'f', and the low nibble also
                // gives 'f'. The 20-byte digest becomes 40 characters.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str).toUpperCase();
        } catch (Exception e) {
            // Any failure, whether the algorithm lookup or the encoding, comes back as null, the
            // same as empty input.
            return null;
        }
    }


    public static void showServiceInfo(Context context, int result) {
        // Codes are checked in order and the first equal constant wins. Some codes share a message
        // key ("6", "10"), some show fixed English text, and any code not listed is shown as
        // "ErrorCode:" followed by the number.
        if (result == NutsConstant.status_account_exist) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("1"), 3);
        } else if (result == NutsConstant.status_account_do_not_exist) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("2"), 3);
        } else if (result == NutsConstant.status_password_error) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("3"), 3);
        } else if (result == NutsConstant.status_email_exist) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("5"), 3);
        } else if (result == NutsConstant.status_email_not_exist) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("4"), 3);
        } else if (result == NutsConstant.status_parameter_error) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("6"), 3);
        } else if (result == NutsConstant.status_ticket_invalid) {
            NutsToast.getInstence().ToastShow(context, "user ticket invalid", 3);
        } else if (result == NutsConstant.status_verify_invalid) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("6"), 3);
        } else if (result == NutsConstant.status_account_bound) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("7"), 3);
        } else if (result == NutsConstant.status_game_invalid) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("8"), 3);
        } else if (result == NutsConstant.status_user_frozen) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("9"), 3);
        } else if (result == NutsConstant.status_account_error) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("10"), 3);
        } else if (result == NutsConstant.status_email_not_fixed) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("11"), 3);
        } else if (result == NutsConstant.status_token_invalid) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("10"), 3);
        } else if (result == NutsConstant.status_email_format_invalid) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("12"), 3);
        } else if (result == NutsConstant.status_account_format_invalid) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("13"), 3);
        } else if (result == NutsConstant.status_passwd_format_invalid) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("15"), 3);
        } else if (result == NutsConstant.status_server_invalid) {
            NutsToast.getInstence().ToastShow(context, "server invalid", 3);
        } else if (result == NutsConstant.status_pay_fail) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("14"), 3);
        } else if (result == NutsConstant.status_pay_balance_not_enough) {
            NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("18"), 3);
        } else if (result == NutsConstant.status_pay_save_to_balance) {
            NutsToast.getInstence().ToastShow(context, "status_pay_save_to_balance", 3);
        } else if (result == NutsConstant.status_pay_balance_plus_deposit_not_enough) {
            NutsToast.getInstence().ToastShow(context, "pay balance plus deposit not enough", 3);
        } else if (result == NutsConstant.status_deal_balance_fail) {
            NutsToast.getInstence().ToastShow(context, "status_deal_balance_fail", 3);
        } else if (result == NutsConstant.status_production_do_not_exist) {
            NutsToast.getInstence().ToastShow(context, "status_production_do_not_exist", 3);
        } else if (result == NutsConstant.status_card_used) {
            NutsToast.getInstence().ToastShow(context, "status_card_used", 3);
        } else if (result == NutsConstant.status_card_or_pass_invalid) {
            NutsToast.getInstence().ToastShow(context, "status_card_or_pass_invalid", 3);
        } else if (result == NutsConstant.status_subscriptions_exist) {
            NutsToast.getInstence().ToastShow(context, "subscription exist", 3);
        } else {
            NutsToast.getInstence().ToastShow(context, "ErrorCode:" + result, 3);
        }
    }

    public static int getLanguage(String language) {
        // A null string maps to 2, the same as the fallback.
        if (language == null) {
            return lan = 2;
        }
        // Case-sensitive substring checks in this order, first match wins; only cn and hk also
        // accept upper case. For example "pt_BR" passes every earlier key and gets 9 from "pt",
        // and "zh_HK" gets 7 from "HK".
        if (language.contains("cn") || language.contains("CN")) {
            return lan = 1;
        } else if (language.contains("en")) {
            return lan = 2;
        } else if (language.contains("th")) {
            return lan = 3;
        } else if (language.contains("vn") || language.contains("vi")) {
            return lan = 4;
        } else if (language.contains("ar")) {
            return lan = 5;
        } else if (language.contains("kr") || language.contains("ko")) {
            return lan = 6;
        } else if (language.contains("hk") || language.contains("HK")) {
            return lan = 7;
        } else if (language.contains("fr") || language.contains("fo")) {
            return lan = 8;
        } else if (language.contains("br") || language.contains("pt")) {
            return lan = 9;
        } else if (language.contains("de") || language.contains("deu")) {
            return lan = 10;
        } else if (language.contains("sp") || language.contains("es")) {
            return lan = 11;
        } else if (language.contains("it")) {
            return lan = 12;
        } else if (language.contains("jp") || language.contains("ja")) {
            return lan = 13;
        } else if (language.contains("idn") || language.contains("id")) {
            return lan = 14;
        } else if (language.contains("by") || language.contains("ru")) {
            return lan = 15;
        } else if (language.contains("tr")) {
            return lan = 16;
        } else {
            return lan = 2;
        }
    }

    public static String getAIHelpLanguageAlia(String language) {
        if (language != null && !language.isEmpty()) {
            // Lower-casing first makes every check case-insensitive. Keys are tried in the same
            // order as getLanguage, so "zh_HK" becomes "zh_hk" and returns "zh_TW".
            String lowerCase = language.toLowerCase();
            if (lowerCase.contains("cn")) {
                return "zh_CN";
            } else if (lowerCase.contains("en")) {
                return "en";
            } else if (lowerCase.contains("th")) {
                return "th";
            } else if (lowerCase.contains("vn") || lowerCase.contains("vi")) {
                return "vi";
            } else if (lowerCase.contains("ar")) {
                return "ar";
            } else if (lowerCase.contains("kr") || lowerCase.contains("ko")) {
                return "ko";
            } else if (lowerCase.contains("hk")) {
                return "zh_TW";
            } else if (lowerCase.contains("fr") || lowerCase.contains("fo")) {
                return "fr";
            } else if (lowerCase.contains("br") || lowerCase.contains("pt")) {
                return "pt";
            } else if (lowerCase.contains("de") || lowerCase.contains("deu")) {
                return "de";
            } else if (lowerCase.contains("sp") || lowerCase.contains("es")) {
                return "es";
            } else if (lowerCase.contains("it")) {
                return "it";
            } else if (lowerCase.contains("jp") || lowerCase.contains("ja")) {
                return "ja";
            } else if (lowerCase.contains("idn") || lowerCase.contains("id")) {
                return "id";
            } else if (lowerCase.contains("by") || lowerCase.contains("ru")) {
                return "ru";
            } else if (lowerCase.contains("tr")) {
                return "tr";
            } else {
                return "en";
            }
        }
        // Null or empty input returns "en", the same as an unmatched string.
        return "en";
    }

    public static String getStringLanguage(int language) {
        String lowerCase = "";
        // Covers only ids 1 to 5 from getLanguage. Any other id, including 6 to 16, gives null, so
        // callers must handle that.
        if (language == 1) {
            lowerCase = "zh_cn";
        } else if (language == 2) {
            lowerCase = "en_us";
        } else if (language == 3) {
            lowerCase = "th_th";
        } else if (language == 4) {
            lowerCase = "vi_vn";
        } else if (language == 5) {
            lowerCase = "ar_ar";
        } else {
            lowerCase = null;
        }
        return lowerCase;
    }
}
