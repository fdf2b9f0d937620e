/*
 * Runs in-app and subscription purchases through the Play Billing client. It connects, checks for
 * purchases the user already owns, opens the purchase sheet, sends each purchase as JSON to the
 * game server, and consumes or acknowledges it once the server accepts. One shared instance holds
 * the billing client, the current activity, the item type, the transaction id and two flags, and
 * each new call overwrites the state that later asynchronous callbacks read. The usual path is
 * initGoogleIAP, then queryPurchase, launchBillingFlow, onPurchasesUpdated, notifyServer and
 * consumeOrAcknowledge. Results for the caller mostly go out through doCallBack.
 */
package com.weltario.play.googlepay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.Gson;
import com.weltario.play.activity.GooglePayActivity;
import com.weltario.play.bean.PaySucessBean;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.callback.NutsGetSkuDetailsCallback;
import com.weltario.play.core.AdjustTraceManager;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsToast;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * Implements PurchasesUpdatedListener, so every client built here with setListener(this) delivers
 * purchase-sheet results to onPurchasesUpdated.
 */
public class GooglePayManager implements PurchasesUpdatedListener {

    private final String TAG = "GooglePayManager";

    private BillingClient billingClient;

    /**
     * volatile so the double-checked lock in getInstance lets other threads see a fully
     * constructed instance, never a half-built one.
     */
    private static volatile GooglePayManager INSTANCE = null;

    private Activity mActivity;

    /**
     * Only queryPurchase sets this. notifyServer reads it at the moment a notification starts, so
     * a later query can change whether the dialog appears for a purchase that is still pending.
     */
    private boolean isBuys = true;//为true且界面有焦点时，通知服务器前显示加载框
    /**
     * Replaced with a new object on every buildPurchaseLocal call; it only holds the most recent
     * purchase sent to the server.
     */
    private NutsPurchase nutsPurchase;
    private String transactionId = "";
    /**
     * onPurchasesUpdated uses this field rather than a per-purchase type. Whichever type the last
     * initGoogleIAP or queryPurchase stored decides the server endpoint and whether the purchase
     * is consumed or acknowledged.
     */
    private String itemType = BillingClient.SkuType.INAPP;
    /**
     * Set to true after a setup result of OK. It is cleared only when queryPurchasesAsync reports
     * SERVICE_DISCONNECTED; the disconnect listeners leave it as it is.
     */
    private boolean isConnected = false;

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public GooglePayManager() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static GooglePayManager getInstance() {
        // 双重保险
        if (INSTANCE == null) {
            synchronized (GooglePayManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GooglePayManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Stores the activity, item type and transaction id before connecting. Owned purchases are
     * then checked before anything is bought. A setup failure shows a toast and reports failure to
     * the caller. A disconnect gets exactly one more attempt through reConnectGooglePlay.
     */
    public void initGoogleIAP(final Activity activity, final boolean isBuy, final String skuId, String transactionId, final String itemType) {
        mActivity = activity;
        this.itemType = itemType;
        this.transactionId = transactionId;
        //初始化BillingClient
        if (billingClient == null) {
            // The client is built only once and reused by later calls. Pending purchases must be
            // enabled before build or the library refuses to create the client.
            billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        }
        //连接到BillingClient
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtil.d("Google 初始化成功");
                    setConnected(true);
                    //查询支付历史订单
                    queryPurchase(activity, isBuy, skuId, itemType);
                } else {
                    NutsToast.getInstence().ToastShow(activity, billingResult.getDebugMessage(), 2);
                    Log.d(TAG, "Google 初始化失败---responseCode:" + billingResult.getResponseCode() + "---" + billingResult.getDebugMessage());
                    // Uses mActivity, which matches activity unless another call replaced it
                    // before this asynchronous result arrived.
                    doCallBack(mActivity, 1, billingResult.getDebugMessage(), null);
                }
            }

            // The reconnect always passes isBuy as true to queryPurchase, even if this call was
            // started with isBuy false.
            @Override
            public void onBillingServiceDisconnected() {
                //重连
                reConnectGooglePlay(activity, itemType, skuId);
            }
        });
    }

    /**
     * 初始化Google连接
     *
     * @param activity
     */
    public void initGoogleIAP(final Activity activity, BillingClientStateListener billingClientStateListener) {
        // Leaves itemType and transactionId unchanged. Callers pass a listener that retries their
        // own work once setup succeeds.
        mActivity = activity;
        //初始化BillingClient
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        }
        //连接到BillingClient
        billingClient.startConnection(billingClientStateListener);
    }

    /**
     * Its own disconnect listener only logs, so after one failed reconnect no further attempt is
     * made.
     */
    private void reConnectGooglePlay(final Activity activity, final String itemType, final String skuId) {
        if (billingClient == null) {
            return;
        }

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtil.d("Google 初始化成功");
                    setConnected(true);
                    queryPurchase(activity, true, skuId, itemType);
                } else {
                    Log.d(TAG, "Google 初始化失败---responseCode:" + billingResult.getResponseCode() + "---" + billingResult.getDebugMessage());
                    doCallBack(activity, 1, billingResult.getDebugMessage(), null);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(TAG, "onBillingServiceDisconnected()");
            }
        });
    }


    /**
     * 查询补单逻辑
     */
    public void queryPurchase(final Activity activity, final boolean isBuy, final String skuId, final String itemType) {
        // Connects first and then calls itself again on OK. A failed setup here ends with no pay
        // callback at all.
        if (!isConnected() || billingClient == null) {
            //初始化连接
            initGoogleIAP(activity, new BillingClientStateListener() {

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        setConnected(true);
                        //查询支付历史订单
                        queryPurchase(activity, isBuy, skuId, itemType);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.e(TAG, "BillingService Disconnected.");
                }
            });
            return;
        }

        // These are stored only on the connected path, so notifyServer and onPurchasesUpdated see
        // the values of the query that actually runs.
        isBuys = isBuy;
        this.itemType = itemType;

        // Returns the purchases of this type that the user currently owns; in-app items that were
        // already consumed are not listed.
        billingClient.queryPurchasesAsync(itemType,new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (list.size() == 0) {
                        Log.d(TAG, "lost order size:" + list.size());

                        //请求直接调起支付
                        launchBillingFlow(isBuy, mActivity, skuId, itemType);
                    } else {
                        Log.d(TAG, "lost order size:" + list.size());

                        // Example: owned purchases [gem_100] with skuId gem_100 sets the flag, and
                        // the caller gets "you have lost order." instead of a second purchase. If
                        // only gem_500 is owned, it is still sent to the server and the purchase
                        // sheet opens when isBuy is true.
                        boolean hasLostOrder = false;
                        for (Purchase purchase : list) {
                            if (purchase == null) continue;
                            // Only the first sku of each purchase is compared.
                            if (purchase.getSkus().get(0).equals(skuId)) {
                                hasLostOrder = true;
                            }
                            //通知服务器进行补单
                            notifyServer(true, itemType, purchase);
                        }

                        // Every owned purchase has already been sent with isBudan true, so server
                        // errors for them stay silent while this failure still reaches the caller.
                        if (hasLostOrder) {
                            doCallBack(mActivity, 1, "you have lost order.", null);
                        } else {
                            //请求直接调起支付
                            if (isBuy) {
                                launchBillingFlow(isBuy, mActivity, skuId, itemType);
                            }
                        }
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    // The next queryPurchase or querySkuDetails will reconnect. No pay callback is
                    // made on this path.
                    setConnected(false);
                } else {
                    Log.e(TAG, "queryPurchasesAsync-" + billingResult.getDebugMessage());
                }
            }
        });

    }

    /**
     * 购买后的回调
     *
     * @param billingResult
     * @param list
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Purchases from the sheet are sent with isBudan false, so server rejections and failures
        // reach the caller.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : list) {

                //通知服务器
                notifyServer(false, itemType, purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Type 2 maps to onCancel in doCallBack.
            doCallBack(mActivity, 2, "user canceled", null);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            //已拥有或商品不可用时不回调
        } else {
            // Any other code, such as a billing or network error, is reported as a failure that
            // includes the code and debug message.
            doCallBack(mActivity, 1, "pay failed:code-" + billingResult.getResponseCode() + " msg-" + billingResult.getDebugMessage(), null);
        }
    }


    /**
     * The purchase is consumed or acknowledged only after the server answers with SuccessCode or
     * status_transaction_done. A rejected purchase stays owned and is sent again by a later
     * queryPurchase. With isBudan true, only failure callbacks are suppressed; success still
     * reaches the caller.
     */
    private void notifyServer(final boolean isBudan, final String itemType, final Purchase purchase) {

        if (purchase == null) return;

        try {
            // The window-focus check keeps the dialog from being attached while the activity is
            // not in front.
            if (isBuys && mActivity.hasWindowFocus()) {
                NutsGameUtils.showProgrssDialog(mActivity, true, "Loading...");
            }

            String purchaseJson = buildPurchaseLocal(itemType, purchase);
            Log.e(TAG, "purchaseJson---" + purchaseJson);

            JsonCallback notifyCallback = new JsonCallback() {
                @Override
                public void onSuccess(String result) {
                    // A null or empty reply returns here without any callback to the caller.
                    if (result == null || result.isEmpty()) return;

                    Log.e(TAG, "notifyGoogle---" + purchase.getSkus() + "--" + result);
                    // A reply that cannot be turned into a bean counts as an interface error, but
                    // it is reported only for purchases made from the sheet.
                    PaySucessBean paySuccessBean = NutsGameUtils.getInstance().StringToBaen(result, PaySucessBean.class);

                    if (paySuccessBean == null) {
                        if (!isBudan) {
                            doCallBack(mActivity, 1, "notifyServer interface error:PaySuccessBean is null.", null);
                        }
                    } else {
                        NutsGameUtils.hideProgressDialog();

                        // The purchase is consumed before the success callback, so a finished
                        // GooglePayActivity never leaves it unconsumed.
                        if (paySuccessBean.getCode() == NutsConstant.SuccessCode) {
                            consumeOrAcknowledge(itemType, purchase);

                            //通知成功后的回调处理
                            handleAfterNotifySuccess(isBudan, paySuccessBean);

                        } else if (paySuccessBean.getCode() == NutsConstant.status_transaction_done) {
                            //产品已被补单过
                            consumeOrAcknowledge(itemType, purchase);
                        } else {
                            //通知返回非1code
                            if (!isBudan) {
                                // The purchase is neither consumed nor acknowledged here, so it
                                // will show up again as owned.
                                doCallBack(mActivity, 1, "notifyServer error:code-" + paySuccessBean.getCode() + " msg-" + paySuccessBean.getMessage(), null);
                            }
                            // Finishing here is needed because doCallBack, which normally closes
                            // the activity, is skipped when isBudan is true.
                            if (mActivity instanceof GooglePayActivity) {
                                mActivity.finish();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (!isBudan) {
                        //通知失败回调
                        doCallBack(mActivity, 1, "notifyServer error:" + e.getMessage(), null);
                    }
                    if (mActivity instanceof GooglePayActivity) {
                        mActivity.finish();
                    }
                }
            };
            // Subscriptions are notified to their own endpoint, in-app items to googleiap.
            if (itemType.equals(BillingClient.SkuType.SUBS)) {
                // Both calls complete asynchronously through notifyCallback.
                NutsGameSDK.getInstance().NotifySubs(notifyCallback, purchaseJson);
            } else {
                NutsGameSDK.getInstance().NotifyGoogle(notifyCallback, purchaseJson);
            }
        } catch (Exception e) {
            // Any exception while building or sending the notification is only printed, and no
            // callback is made.
            e.printStackTrace();
        }
    }

    private String buildPurchaseLocal(String itemType, Purchase purchase) {
        nutsPurchase = new NutsPurchase();
        nutsPurchase.setmItemType(itemType);
        nutsPurchase.setmOrderId(purchase.getOrderId());
        nutsPurchase.setmPackageName(purchase.getPackageName());
        nutsPurchase.setmSku(purchase.getSkus().get(0));
        nutsPurchase.setmPurchaseTime(purchase.getPurchaseTime());
        nutsPurchase.setmPurchaseState(purchase.getPurchaseState());
        nutsPurchase.setmDeveloperPayload(purchase.getAccountIdentifiers() == null ? "null" : purchase.getAccountIdentifiers().getObfuscatedAccountId());
        nutsPurchase.setmToken(purchase.getPurchaseToken());
        nutsPurchase.setmOriginalJson(purchase.getOriginalJson());
        nutsPurchase.setmSignature(purchase.getSignature());

        // Serialized with Gson, so the JSON keys follow the fields of NutsPurchase.
        return new Gson().toJson(nutsPurchase);
    }


    /**
     * Sends value, currency and transaction id to AdjustTraceManager, then passes them as strings
     * in the success bundle. For example, a value of 100 becomes "100" through the "" +
     * concatenation.
     */
    private void handleAfterNotifySuccess(boolean isBudan, PaySucessBean paySuccessBean) {
        AdjustTraceManager.getInstance().googleIap(mActivity, paySuccessBean.getData().getNutsValue(), paySuccessBean.getData().getTradeCurrency(), "" + paySuccessBean.getData().getTransactionId());
        Bundle bundle = new Bundle();
        bundle.putString("PAY_NUTSVALUE", "" + paySuccessBean.getData().getNutsValue());
        bundle.putString("PAY_CURRENCY", paySuccessBean.getData().getTradeCurrency());
        bundle.putString("PAY_TRANSACTIONID", String.valueOf(paySuccessBean.getData().getTransactionId()));

        doCallBack(mActivity, 0, "", bundle);
    }


    /**
     * Hides the progress dialog first on every path. Type 0 calls onSuccess, 1 calls onFail and
     * any other value calls onCancel. When no pay callback is registered, it returns before
     * finishing GooglePayActivity.
     */
    private void doCallBack(Activity activity, int type, String errorMsg, Bundle successBundle) {
        NutsGameUtils.hideProgressDialog();

        if (NutsGameSDK.getNutsPayCallback() == null) {
            return;
        }
        if (type == 0) { //回调非核实充值成功
            NutsGameSDK.getNutsPayCallback().onSuccess(successBundle);
        } else if (type == 1) { //回调非核实充值失败
            NutsGameSDK.getNutsPayCallback().onFail(errorMsg);
        } else { //回调取消核实
            NutsGameSDK.getNutsPayCallback().onCancel();
        }

        if (activity instanceof GooglePayActivity) {
            activity.finish();
        }
    }


    /**
     * 主动获取商品信息
     *
     * @param skuList 商品skuId
     */
    public void querySkuDetails(final Activity activity, final List<String> skuList, final String type, final NutsGetSkuDetailsCallback nutsGetSkuDetailsCallback) {
        // Bad arguments return quietly without calling the details callback.
        if (activity == null) return;
        if (skuList == null || skuList.size() == 0) return;
        if (nutsGetSkuDetailsCallback == null) return;

        // Stored so that a connection made here and later purchase callbacks use this activity.
        this.mActivity = activity;

        // Connects and then repeats the query once setup succeeds. A setup failure goes to the
        // details callback.
        if (billingClient == null || !isConnected()) {
            //初始化连接
            initGoogleIAP(activity, new BillingClientStateListener() {

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        setConnected(true);
                        //主动去获取Google商品信息
                        querySkuDetails(activity, skuList, type, nutsGetSkuDetailsCallback);
                    } else {
                        nutsGetSkuDetailsCallback.onFail(billingResult.getDebugMessage());
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
            return;
        }

        // type selects in-app or subscription details; a sku of the wrong type is not returned.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(type).build();

        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    if (skuDetailsList == null || skuDetailsList.size() == 0) {
                        // An OK result with no details is still treated as a failure.
                        nutsGetSkuDetailsCallback.onFail("skuDetailsList is null or skuDetailsList.size() == 0,Please make sure the app has been uploaded to Google Play.");
                    } else {
                        nutsGetSkuDetailsCallback.onSuccess(skuDetailsList);
                    }
                } else {
                    // Failure text is the response code and the debug message joined by a colon.
                    nutsGetSkuDetailsCallback.onFail(billingResult.getResponseCode() + ":" + billingResult.getDebugMessage());
                }
            }

        });

    }

    /**
     * 调起google支付界面
     */
    public void launchBillingFlow(boolean isBuy,final Activity activity, final String skuId, String type) {
        // The connection is not checked here; it depends on the client being set up by an earlier
        // call.
        if (!isBuy) return;

        if (skuId == null || skuId.isEmpty() || billingClient == null) return;

        List<String> skuList = new ArrayList<>();
        skuList.add(skuId);

        // Details are fetched first because the purchase sheet must be built from a SkuDetails
        // object, not from a bare id.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(type).build();

        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList == null || skuDetailsList.size() == 0) {
                        doCallBack(mActivity, 1, "Google Play does not have the item id.", null);
                    } else {
                        // Launches the sheet for each returned entry whose sku matches. The
                        // outcome arrives later in onPurchasesUpdated.
                        for (SkuDetails skuDetails : skuDetailsList) {
                            if (skuDetails.getSku().equals(skuId)) {
                                // transactionId is read when the details response arrives, so the
                                // value from the latest initGoogleIAP is the one attached.
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setObfuscatedAccountId(transactionId).setSkuDetails(skuDetails).build();
                                billingClient.launchBillingFlow(activity, billingFlowParams);
                            }
                        }
                    }
                } else {
                    doCallBack(mActivity, 1, "querySkuDetailsAsync failed:code-" + billingResult.getResponseCode() + " msg-" + billingResult.getDebugMessage(), null);
                }
            }
        });
    }


    public void endBillingConnect() {
    }

    /**
     * In-app items are consumed so they can be bought again. Any other type is treated as a
     * subscription and acknowledged.
     */
    private void consumeOrAcknowledge(String itemType, Purchase purchase) {
        if (itemType.equals(BillingClient.SkuType.INAPP)) {
            consumeSku(purchase);
        } else {
            acknowledgeSubs(purchase);
        }
    }

    private void consumeSku(final Purchase purchase) {

        if (purchase == null) return;

        // Consuming removes the in-app item from the owned list that queryPurchasesAsync returns.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        if (billingClient != null) {
            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        LogUtil.d("商品消费成功");
                        // Shows a localized message from NutsLangConfig and passes 3 to the toast
                        // helper as given.
                        NutsToast.getInstence().ToastShow(mActivity,
                                NutsLangConfig.getInstance().findMessage("19"), 3);
                    } else {
                        // A failed consume is only logged. The item stays owned and is sent to the
                        // server again by a later queryPurchase.
                        LogUtil.d("消费失败:code-" + billingResult.getResponseCode() + " msg-" + billingResult.getDebugMessage());
                    }
                }
            });
        }
    }

    /**
     * 确认订阅
     */
    private void acknowledgeSubs(Purchase purchase) {
        // Only a completed subscription that has not been acknowledged yet is acknowledged. A
        // pending one is left unchanged.
        if (purchase == null) return;

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                // The acknowledgement is built from the purchase token alone.
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        // Either outcome is only logged, and no pay callback follows.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            LogUtil.d("订阅确认成功");
                        } else {
                            LogUtil.d("订阅确认失败：" + billingResult.getDebugMessage());
                        }
                    }
                });
            }
        }
    }

}
