/*
 * Offers two ways to show a message. The instance ToastShow methods map a numeric type onto the
 * Toasty styles and show the result at once. The static custom method builds a centred toast from
 * the nuts_toast layout on one shared static Toast and returns it for the caller to show.
 * getDrawable picks the resource call that matches the running API level.
 */
package com.weltario.play.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.weltario.play.support.NutsResUtils;
import com.weltario.play.view.toast.Toasty;

import java.lang.reflect.Field;

/**
 * Shows success, error, warning and info toasts.
 */
public class Toasts {
    /**
     * Built from the context of the first custom call and reused by every later call; each call
     * swaps in a newly inflated view.
     */
    static Toast currentToast;
    /**
     * Family name resolved by Typeface.create with the NORMAL style.
     */
    private static final String TOAST_TYPEFACE = "sans-serif-condensed";

    /**
     * Defaults to Toast.LENGTH_LONG. Types 1 to 4 are success, info, warning and error; any other
     * value falls back to info.
     */
    public void ToastShow(Context cxt, String tvString, int type) {
        ToastShow(cxt, tvString, Toast.LENGTH_LONG,type);
    }

    public void ToastShow(Context cxt, String tvString, int Toast_Length, int type) {
        switch (type) {
            case 1://success
                Toasty.success(cxt, tvString, Toast_Length, true).show();
                break;
            case 2://normal
                Toasty.info(cxt, tvString, Toast_Length, true).show();
                break;
            case 3://warning
                Toasty.warning(cxt, tvString, Toast_Length, true).show();
                break;
            case 4://error
                Toasty.error(cxt, tvString, Toast_Length, true).show();
                break;
            default://normal 级别
                Toasty.info(cxt, tvString, Toast_Length, true).show();
                break;

        }
    }

    /**
     * Short-duration form of custom; like it, the returned Toast is not yet shown.
     */
    public static Toast info(Context context, String message) {
        return custom(context, message,Toast.LENGTH_SHORT);
    }

    /**
     * Shows the message for the given duration.
     */
    public static Toast custom(Context cxt, final String message, final int duration) {
        // Only the first call's context creates the Toast; later contexts are used just for
        // inflating and resource lookups.
        if (currentToast == null) {
            currentToast = new Toast(cxt);
        }
        View toastRoot = LayoutInflater.from(cxt).inflate(NutsResUtils.getResId(cxt, "nuts_toast", "layout"), null);
        currentToast.setGravity(Gravity.CENTER, 0, 0);
        TextView textView = toastRoot.findViewById(NutsResUtils.getResId(cxt, "text", "id"));
        // Uses the condensed sans-serif system family rather than the FontCustom font used by
        // NutsToast.
        textView.setTypeface(Typeface.create(TOAST_TYPEFACE, Typeface.NORMAL));
        textView.setText(message);
        currentToast.setView(toastRoot);
        currentToast.setDuration(duration);
        try {
            Object mTN;
            mTN = getField(currentToast, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams != null
                        && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // show() is left to the caller, e.g. Toasts.info(ctx, msg).show().
        return currentToast;
    }

    /**
     * Reads only fields declared on the object's own class; NoSuchFieldException is caught by the
     * caller.
     */
    private static Object getField(Object object, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        Field declaredField = object.getClass().getDeclaredField(fieldName);
        if (declaredField != null) {
            declaredField.setAccessible(true);
            Object obj = declaredField.get(object);
            return obj;
        }
        return null;
    }

    /**
     * Context.getDrawable exists from API 21 (Lollipop); older versions fall back to the Resources
     * call.
     */
    static Drawable getDrawable(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(id);
        } else {
            return context.getResources().getDrawable(id);
        }
    }
}
