/*
 * Overrides the base application's initAdjust hook. It builds an Adjust configuration for the
 * production environment with warning-level logging, starts Adjust with it, and registers an
 * AdjustLifecycleCallbacks instance for activity lifecycle events.
 */
package com.weltario.pa.android.googleplay;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.weltario.play.core.NutsApplication;

public class UnityPlayerApplication extends NutsApplication {
    @Override
    public void initAdjust() {
        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production");
        config.setLogLevel(LogLevel.WARN);
        Adjust.onCreate(config);
        this.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }
}
