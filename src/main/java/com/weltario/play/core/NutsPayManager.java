/*
 * Lazily created singleton that starts NutsPayService with a purchase string carried as an intent
 * extra. That service does the remaining work.
 */
package com.weltario.play.core;

import android.content.Context;
import android.content.Intent;

/**
 * 描述：Pay管理类
 */
public class NutsPayManager {
    private static NutsPayManager mNutsPayManager;

    public static NutsPayManager getInstance() {
        if (mNutsPayManager == null) {
            mNutsPayManager = new NutsPayManager();
        }
        return mNutsPayManager;
    }


    public void paymentVerification(Context context, String purchase) {
        Intent intent = new Intent(context, NutsPayService.class);
        // This key must match the one NutsPayService.onStartCommand reads.
        intent.putExtra("GooglePurchase", purchase);
        context.startService(intent);

    }
}
