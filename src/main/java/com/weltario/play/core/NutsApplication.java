/*
 * onCreate runs once per process and calls initAdjust after super.onCreate; the empty base method
 * leaves Adjust unconfigured.
 */
package com.weltario.play.core;

import android.app.Application;

/**
 * The game's Application extends this one; it sets Adjust up on start through initAdjust, which
 * the game overrides with its own Adjust configuration.
 */
public class NutsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initAdjust();
    }

    public void initAdjust() {
    }
}
