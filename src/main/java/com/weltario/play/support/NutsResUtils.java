/*
 * Resolves names through Resources.getIdentifier in the context's own package, for example
 * getResId(ctx, "nuts_empty", "id"), so only names that app defines are found.
 */
package com.weltario.play.support;

import android.content.Context;

/**
 * Looks resources up by name in the context's package, so the SDK's layouts, ids, drawables and
 * styles come from the app that includes it.
 */
public class NutsResUtils {

    /**
     * The id of the resource name of the given type ("layout", "id", "drawable", "style"), or 0
     * when there is none.
     */
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
