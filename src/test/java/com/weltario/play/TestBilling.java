/*
 * Stands in for the Play billing client inside GooglePayManager, so purchase flows run in tests.
 * install() writes it into the manager's billingClient field and marks the manager connected, and
 * uninstall() clears both. Every call answers synchronously with an OK result, so listeners have
 * run before the calling method returns. Tests fill unfinished with purchases built by purchase(),
 * run a flow, then read consumed, acknowledged and launched to see which tokens and SKUs the SDK
 * acted on. Nothing here clears these lists, so each test needs the fresh instance install()
 * returns.
 */
package com.weltario.play;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.weltario.play.googlepay.GooglePayManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play billing for tests that need it present: it holds the unfinished purchases a test
 * gives it, knows every product, and keeps what the SDK consumed, acknowledged and launched.
 */
public class TestBilling extends BillingClient {
    /**
     * queryPurchasesAsync hands out a copy of this list, so the SDK changing its result leaves the
     * purchases the test set intact.
     */
    public final List<Purchase> unfinished = new ArrayList<>();
    /**
     * Tokens in the order consumeAsync received them; a token consumed twice appears twice.
     */
    public final List<String> consumed = new ArrayList<>();
    public final List<String> acknowledged = new ArrayList<>();
    public final List<String> launched = new ArrayList<>();

    /** Puts this billing into GooglePayManager, connected. */
    public static TestBilling install() {
        TestBilling billing = new TestBilling();
        // The field is written by reflection under its name, so renaming it in GooglePayManager
        // fails here at run time, not at compile time.
        ReflectionHelpers.setField(GooglePayManager.getInstance(), "billingClient", billing);
        // Sets the manager's own connected flag as well as placing the client, so the manager sees
        // a connected client.
        GooglePayManager.getInstance().setConnected(true);
        return billing;
    }

    /** Google Play as here: no billing client, so the next one finds Google Play absent. */
    public static void uninstall() {
        ReflectionHelpers.setField(GooglePayManager.getInstance(), "billingClient", null);
        GooglePayManager.getInstance().setConnected(false);
    }

    /** A purchase of sku paying the order with this transaction id. */
    public static Purchase purchase(String sku, String token, long transactionId) {
        try {
            return new Purchase(new JSONObject().put("orderId", "GPA." + token).put("packageName", "com.weltario.pa.android.googleplay")
                    .put("productId", sku).put("purchaseTime", 1797000000000L).put("purchaseState", 1)
                    .put("purchaseToken", token).put("obfuscatedAccountId", String.valueOf(transactionId))
                    .put("acknowledged", false).toString(), "signature");
        } catch (JSONException e) {
            // org.json's put throws only for a null key or a non-finite number, and neither can
            // occur with these fixed keys and values.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every callback and return value in this class uses this result, so this client never drives
     * an SDK failure path.
     */
    public static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        // Answers at once on the caller's thread, so the code after startConnection already sees
        // setup finished.
        listener.onBillingSetupFinished(ok());
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        // The SKU type is ignored, so in-app and subscription queries get the same purchases.
        listener.onQueryPurchasesResponse(ok(), new ArrayList<>(unfinished));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        // The token is recorded before the listener runs, so a listener that reads consumed
        // already sees its own token.
        consumed.add(params.getPurchaseToken());
        listener.onConsumeResponse(ok(), params.getPurchaseToken());
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        acknowledged.add(params.getPurchaseToken());
        listener.onAcknowledgePurchaseResponse(ok());
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                // Every requested SKU exists at one price: 990000 micros is 0.99 USD, matching the
                // price string. The type echoes the requested one. An empty SKU list still answers
                // OK with no details.
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType())
                        .put("price", "$0.99").put("price_amount_micros", 990000).put("price_currency_code", "USD").toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onSkuDetailsResponse(ok(), details);
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // the SkuDetails the flow is for (the pinned billing 4.0.0 names its getter zzj)
        launched.add(params.zzj().get(0).getSku());
        return ok();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public int getConnectionState() {
        return ConnectionState.CONNECTED;
    }

    /**
     * Ending the connection changes nothing, so isReady and getConnectionState keep reporting
     * connected afterwards.
     */
    @Override
    public void endConnection() {
    }

    /**
     * These calls throw, so a test that reaches them fails instead of getting an invented answer.
     */
    @Override
    public BillingResult isFeatureSupported(String feature) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        throw new UnsupportedOperationException();
    }
}
