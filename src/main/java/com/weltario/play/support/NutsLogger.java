/*
 * Wraps android.util.Log under one fixed tag, with every call gated by the static isDebug switch
 * so logging can be turned off globally. ShowSDKConfig writes one debug entry summarising package
 * name, Facebook app id metadata, Google ads id, Google service status and phone language.
 */
package com.weltario.play.support;

import android.content.Context;
import android.util.Log;

import com.weltario.play.utils.NutsGameUtils;

public class NutsLogger {
    public static boolean isDebug=true;
    private static final String TAG = "NutsSDK_1.0";

    public static void e(String msg) {
        if (isDebug) {
            // Concatenating with "" turns a null msg into the text "null" instead of passing null
            // to Log.
            Log.e(TAG, "" + msg);
        }
    }
    
    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, "" + msg);
        }
    }
    
    public static void w(String msg) {
        if (isDebug) {
            Log.w(TAG, "" + msg);
        }
    }
    
    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, "" + msg);
        }
    }

    /**
     * The parameter TAG shadows the class TAG, so this overload logs under the caller's tag.
     */
    public static void d(String TAG,String msg) {
        if (isDebug) {
            Log.d(TAG, "" + msg);
        }
    }

    public static void ShowSDKConfig(Context context){
        if (isDebug) {
            String message="此手机支持google框架";
            // The status text is swapped for the other message when isGoogleSerciceMessage()
            // returns true.
            if(NutsSDKConfig.isGoogleSerciceMessage()){
                message="此手机不支持google框架";
            }
            String facebookID="FacebookID:"+ NutsGameUtils.getMeta(context, "com.facebook.sdk.ApplicationId");
            String googleAdsId="GoogleAdsID: \n  "+NutsSDKConfig.getGoogleAdsID()+"";
            // A null ads id replaces the line with a note that the project does not depend on
            // Google Play services.
            if(null==NutsSDKConfig.getGoogleAdsID()){
                googleAdsId="当前工程没有依赖Google play service";
            }
            Log.d(TAG, "包名:" + context.getPackageName()
                    + " \n "
                    + facebookID
                    + " \n "
                    +googleAdsId
                    + " \n "
                    +message
                    + " \n "
                    + NutsSDKConfig.getPhoneLanguage()
            );
        }
    }
}
