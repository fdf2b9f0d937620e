/*
 * Stores each value as its String.valueOf text and returns it as a String.
 */
package com.weltario.play.support;

import android.content.Context;

/**
 * Keeps single values, as text, in the "nuts_share_data" preferences.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "nuts_share_data";

    public static void setParam(Context context, String key, Object object) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, String.valueOf(object)).apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        // The default is cast to String, so it must be a String or null; setParam(ctx, "n", 5)
        // reads back "5".
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, (String) defaultObject);
    }
}
