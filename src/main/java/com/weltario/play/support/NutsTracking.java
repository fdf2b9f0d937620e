/*
 * Sends tracking events to a server. tracking turns a TrackingBean into JSON with Gson, adds the
 * language, token and client ID from NutsSDKConfig plus a Unix time in seconds, and posts the map
 * through NutsGameUtils.HttpgetPost to url. The reply is only logged, so callers learn nothing
 * about success or failure. The Track_ constants are event names for callers; tracking itself
 * never reads them.
 */
package com.weltario.play.support;

import android.util.Log;

import com.google.gson.Gson;
import com.weltario.play.bean.TrackingBean;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.utils.NutsGameUtils;

import java.util.Map;
import java.util.TreeMap;

public class NutsTracking {

    public static final String Track_Launch = "Track_Launch";
    public static final String Track_Login = "Track_Login";
    public static final String Track_Register = "Track_Register";
    public static final String Track_Forget = "Track_Forget";
    public static final String Track_Bind = "Track_Bind";
    public static final String Track_Create_Role = "Track_Create_Role";
    public static final String Track_NUts_Pay = "Track_NUts_Pay";
    public static final String Track_Nuts_Pay_Success = "Track_Nuts_Pay_Success";
    public static final String Track_Google_Pay = "Track_Google_Pay";
    public static final String Track_Gogole_Pay_Success = "Track_Gogole_Pay_Success";
    public static final String Track_Pay_Fail = "Track_Pay_Fail";
    public static final String Track_Install = "Track_Install";
    public static final String Track_Role_MachineCode = "Track_Role_MachineCode";
    public static final String Track_LoginType = "Track_LoginType";


    public static void tracking(final TrackingBean trackingBean) {

        final String dataString = new Gson().toJson(trackingBean);
        // A TreeMap orders its entries by key, so the parameters come out as clientID, data,
        // language, time, token.
        Map<String, String> mapData = new TreeMap<String, String>();
        mapData.put("language", NutsSDKConfig.getLanguage());
        // A token or client ID that was never set goes in as a null value, which TreeMap accepts.
        mapData.put("token", NutsSDKConfig.getToken());
        mapData.put("clientID", NutsSDKConfig.getClientid());
        // Whole seconds with integer division, e.g. 1700000000123 ms becomes "1700000000".
        mapData.put("time", System.currentTimeMillis() / 1000 + "");
        mapData.put("data", dataString);

        httpPostWithdata(mapData, new JsonCallback() {
            @Override
            public void onSuccess(String results) {
                Log.d("trackingon" + "Success", dataString);
            }

            @Override
            public void onFailure(Exception e) {
                // Failures are logged under the same tag as successes, so the two are told apart
                // only by the message.
                Log.d("trackingon" + "Success", e.toString());
            }
        });

    }

    // The system property nuts.track.url points tracking at another server.
    private static String url = System.getProperty("nuts.track.url", "https://api.gamesdk.example/SDKV2/track.do");


    /**
     * Every event goes to the one shared url, and the callback receives the outcome.
     */
    private static void httpPostWithdata(Map<String, String> mapData, JsonCallback jsonReaderCallback) {

        NutsGameUtils.HttpgetPost(url, mapData, jsonReaderCallback);

    }

}
