/*
 * A background service takes one purchase string from its start intent, sends it through
 * NutsGameSDK.NotifyGoogle and maps the reply onto the static pay callback. An empty reply or a
 * failed request is sent again while retryCount is below 3. A parsed reply with the success code
 * and data gives a Bundle of revenue, currency and transaction id, a toast, and a stop ten seconds
 * later. Any other reply is reported through onFail.
 */
package com.weltario.play.core;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.weltario.play.bean.PaySucessBean;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.utils.StringUtils;
import com.weltario.play.view.toast.Toasty;

public class NutsPayService extends Service {
    private static final String TAG = "NutsPayService";
    String purchaseString;
    /**
     * Counts re-sends of the current purchase; it is reset on each start command and again once
     * retries run out.
     */
    private int retryCount;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        purchaseString = intent.getStringExtra("GooglePurchase");
        // A new start command replaces the purchase and restarts the count.
        retryCount = 0;
        NotifyGoogle();
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: onDestroy");
    }

    public void NotifyGoogle() {
        Log.d(TAG, "NotifyGoogle: NotifyGoogle" + purchaseString);
        // A missing or blank purchase sends nothing and fires no callback.
        if (purchaseString != null && purchaseString.trim().length() != 0) {
            NutsGameSDK.getInstance().NotifyGoogle(new JsonCallback() {
                @Override
                public void onSuccess(String results) {

                    PaySucessBean paySucessBean = NutsGameUtils.getInstance().StringToBaen(results, PaySucessBean.class);
                    // The count rises after the new request goes out; if every reply comes after
                    // that rise, re-sends happen at counts 0, 1 and 2, for at most four requests
                    // in total.
                    if (StringUtils.isEmptyString(results)) {
                        if (retryCount >= 3) {
                            // Once retries run out on empty replies, no pay callback fires.
                            retryCount = 0;
                        } else {
                            NotifyGoogle();
                            retryCount++;
                        }

                    } else {
                        if (paySucessBean.getCode() == NutsConstant.SuccessCode && paySucessBean.getData() != null) {
                            Bundle bundle = new Bundle();
                            // The revenue is turned into a string.
                            bundle.putString("af_revenue", paySucessBean.getData().getNutsValue() + "");
                            bundle.putString("PAY_CURRENCY", paySucessBean.getData().getTradeCurrency());//币种
                            bundle.putString("PAY_TRANSACTIONID", paySucessBean.getData().getTransactionId() + "");//订单
                            // The callback is static on NutsGameSDK and may be null; then only the
                            // toast shows the result.
                            if (NutsGameSDK.getNutsPayCallback() != null) {
                                NutsGameSDK.getNutsPayCallback().onSuccess(bundle);
                            }

                            //如果支付成功了。就延时10s钟后。自动销毁通服务。
                            NutsToast.getInstence().ToastShow(NutsPayService.this, NutsLangConfig.getInstance().findMessage("19"), 3);
                            // Binds to the looper of the thread that runs this callback.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NutsPayService.this.stopSelf();
                                }
                            }, 1000 * 10);
                        } else {
                            //或者失败了回调onFail
                            Toasty.error(NutsPayService.this, NutsLangConfig.getInstance().findMessage("nuts_service_err")).show();
                            // A reply that was parsed but failed is reported once and never
                            // retried.
                            if (NutsGameSDK.getNutsPayCallback() != null) {
                                NutsGameSDK.getNutsPayCallback().onFail(paySucessBean.getMessage());
                            }
                        }

                    }
                }

                @Override
                public void onFailure(Exception e) {
                    Log.d(TAG, "onSuccess: " + retryCount);
                    // Works like the empty-reply case, but when retries run out it reports
                    // e.toString() through onFail; only the success path schedules stopSelf.
                    if (retryCount >= 3) {
                        retryCount = 0;
                        if (NutsGameSDK.getNutsPayCallback() != null) {
                            NutsGameSDK.getNutsPayCallback().onFail(e.toString());
                        }
                    } else {
                        NotifyGoogle();
                        retryCount++;
                    }

                }
            }, purchaseString);

        }
    }
}
