/*
 * Fetches the Google Play install referrer string and hands it to an InstallCallBack. A single
 * shared instance opens an InstallReferrerClient connection asynchronously. When setup finishes,
 * an OK response leads to getInstallInfo, which reads the referrer details, reports success and
 * closes the connection. Every other response code is reported as a failure, and the connection is
 * closed right away.
 */
package com.weltario.play.support;

import android.app.Activity;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.weltario.play.callback.InstallCallBack;

/**
 * 获取 google play 渠道 utm 参数的支持类
 */
public class GooglePlayInstallReferrer {

    /**
     * Created lazily on the first getInstance call; the second null check under the class lock
     * keeps two concurrent first calls from creating two instances.
     */
    private static GooglePlayInstallReferrer INSTANCE;

    /**
     * Overwritten by every connectGooglePlay call; the listener reads this field, not a local
     * copy, when it fetches details or ends the connection.
     */
    private InstallReferrerClient referrerClient;

    public static GooglePlayInstallReferrer getInstance() {
        if (INSTANCE == null) {
            synchronized (GooglePlayInstallReferrer.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GooglePlayInstallReferrer();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 连接google play 服务 获取 InstallReferrer 服务
     */
    public void connectGooglePlay(Activity activity, InstallCallBack installCallBack){
        // With no callback there is nobody to report to, so no connection is opened at all.
        if (installCallBack == null)return;
        referrerClient = InstallReferrerClient.newBuilder(activity).build();

        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        getInstallInfo(referrerClient,installCallBack);
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        installCallBack.onFailure("Current Play Store app is not supported");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        installCallBack.onFailure("Connection couldn't be established.");
                        break;
                    default:
                        installCallBack.onFailure("Install referrer setup failed: " + responseCode);
                }
                // On OK the connection stays open because getInstallInfo still needs it and closes
                // it itself.
                if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
                    referrerClient.endConnection();
                }
            }

            // A dropped service connection is ignored: the callback is not told and no reconnect
            // is attempted.
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }

        });
    }


    /**
     * 获取安装来源的utm参数及点击、安装时间等信息
     */
    private void getInstallInfo(InstallReferrerClient Client,InstallCallBack installCallBack) {
        if (installCallBack == null) return;
        try {
            ReferrerDetails response = Client.getInstallReferrer();
            String referrerUrl = response.getInstallReferrer();
            long referrerClickTime = response.getReferrerClickTimestampSeconds();
            long appInstallTime = response.getInstallBeginTimestampSeconds();
            Log.e("GoogleInstallRefer", response.toString());
            Log.e("GoogleInstallRefer", "referrerUrl---" + referrerUrl);
            Log.e("GoogleInstallRefer", "referrerClickTime---" + referrerClickTime);
            Log.e("GoogleInstallRefer", "appInstallTime---" + appInstallTime);
            // Only the raw referrer string is passed on; the click and install-begin timestamps
            // are read just for logging.
            installCallBack.onSuccess(response.getInstallReferrer());
            Client.endConnection();
        } catch (RemoteException e) {
            e.printStackTrace();
            installCallBack.onFailure(e.getMessage());
            Client.endConnection();
        } catch (Exception e) {
            e.printStackTrace();
            installCallBack.onFailure(e.getMessage());
            Client.endConnection();
        }
    }
}
