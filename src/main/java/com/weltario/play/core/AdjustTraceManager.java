/*
 * A lazily created singleton that turns SDK events into Adjust events. Login and register each
 * send a bare event identified only by its token, while a purchase also carries revenue and an
 * order id.
 */
package com.weltario.play.core;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

/**
 * Sends the SDK's login, register and Google purchase events to Adjust. The event tokens are
 * placeholders, like the app token in UnityPlayerApplication: each game puts its own.
 */
public class AdjustTraceManager {
    private static final String LOGIN_TOKEN = "YOUR_ADJUST_LOGIN_TOKEN";
    private static final String REGISTER_TOKEN = "YOUR_ADJUST_REGISTER_TOKEN";
    private static final String GOOGLE_IAP_TOKEN = "YOUR_ADJUST_IAP_TOKEN";
    private static AdjustTraceManager mAdjustTraceManager;

    /**
     * Declared synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized AdjustTraceManager getInstance() {
        if (mAdjustTraceManager == null) {
            mAdjustTraceManager = new AdjustTraceManager();
        }
        return mAdjustTraceManager;
    }

    /**
     * Each call builds and sends a fresh event with no extra parameters, so two calls record two
     * events.
     */
    public void androidLogin(Context context) {
        Adjust.trackEvent(new AdjustEvent(LOGIN_TOKEN));
    }

    public void androidRegister(Context context) {
        Adjust.trackEvent(new AdjustEvent(REGISTER_TOKEN));
    }

    /**
     * A purchase the server delivered: its value and currency as revenue, its transaction id as
     * the order id, so Adjust counts it once.
     */
    public void googleIap(Context context, double value, String currency, String transactionId) {
        AdjustEvent event = new AdjustEvent(GOOGLE_IAP_TOKEN);
        // value is the amount in the given currency, for example 4.99 with "USD"; Adjust needs
        // both to record revenue.
        event.setRevenue(value, currency);
        event.setOrderId(transactionId);
        Adjust.trackEvent(event);
    }
}
