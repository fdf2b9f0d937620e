/*
 * Shows a message in an inflated layout through one shared Toast held by a lazily created
 * singleton. The type-based entry sends type 4 to the error layout, which sits 250 pixels below
 * centre, and every other type to the plain centred layout. Both builders reset gravity, duration
 * and view on the reused Toast. On Android 8.0 and below they set its window animation through
 * reflection on the Toast's internal fields. They then either show it once or, for lengths above
 * 5, re-show it from a timer for 100000 ms.
 */
package com.weltario.play.utils;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltario.play.support.NutsResUtils;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class NutsToast{
    /**
     * Created on the first getInstence call and, as nothing resets it, kept for the life of the
     * process.
     */
    private static NutsToast instance;
    /**
     * One Toast shared by both builders, so each call reconfigures the same Toast object instead
     * of creating another.
     */
    private Toast toast;

    private NutsToast(){
    }

    public static NutsToast getInstence(){
        if (instance == null){
            instance = new NutsToast();
        }
        return instance;
    }

    /**
     * Passes Toast.LENGTH_LONG, which is 1 and so at most 5, so the Toast is shown once.
     */
    public void ToastShows(Context cxt, String tvString) {
        ToastShows(cxt, tvString, Toast.LENGTH_LONG);
    }

    public void ToastShow(Context cxt, String tvString,int type) {
        ToastShow(cxt, tvString, Toast.LENGTH_LONG,type);
    }

    /**
     * Every branch passes 2 as the length, which is at most 5, so each type ends in a single
     * show(); only type 4 picks the error layout. A null context returns before anything is
     * inflated.
     */
    public void ToastShow(Context cxt, String tvString, int Toast_Length,int type) {
        if (cxt == null){
            return;
        }
        switch (type) {
            case 1://success
                ToastShows(cxt, tvString, 2);
                break;
            case 2://normal
                ToastShows(cxt, tvString, 2);
                break;
            case 3://warning
                ToastShows(cxt, tvString, 2);
                break;
            case 4://error
                ToastShowErr(cxt, tvString, 2);
                break;
            default://normal 级别
                ToastShows(cxt, tvString, 2);
                break;

        }
    }
    public void ToastShowErr(Context cxt, String tvString, int Toast_Length)
    {
        // Layout and ids are looked up by name at run time, so the toast_err layout must hold a
        // RelativeLayout toast_layout_root and a TextView with id text.
        View toastRoot = LayoutInflater.from(cxt).inflate(NutsResUtils.getResId(cxt, "toast_err", "layout"), null);
        RelativeLayout rlroot = toastRoot.findViewById(NutsResUtils.getResId(cxt, "toast_layout_root", "id"));
        rlroot.setLayoutParams(new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        TextView tv = toastRoot.findViewById(NutsResUtils.getResId(cxt, "text", "id"));
        tv.setTypeface(FontCustom.setFont(cxt));
        tv.setText(tvString);
        if (toast == null) {
            toast = new Toast(cxt.getApplicationContext());
        }
        // A positive y offset with CENTER gravity moves the error toast 250 pixels below the
        // screen centre.
        int offsetY = 250;
        toast.setGravity(Gravity.CENTER, 0, offsetY);
        toast.setDuration(Toast_Length);
        toast.setView(toastRoot);
        // Reads the Toast's private mTN object and its mParams window params to set the NutsToast
        // style as the window animation; a missing field throws, is only printed, and leaves the
        // default animation.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {//android8.1的手机不需要反射
            try {
                Object mTN;
                mTN = getField(toast, "mTN");
                if (mTN != null) {
                    Object mParams = getField(mTN, "mParams");
                    if (mParams != null
                            && mParams instanceof WindowManager.LayoutParams) {
                        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                        params.windowAnimations = NutsResUtils.getResId(cxt, "NutsToast", "style");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Example: a length of 2 shows once; a length of 10 goes to showMyToast and stays up for
        // 100000 ms.
        if (Toast_Length<=5) {
            toast.show();
        }else {
            showMyToast(toast, 100000);
        }
    }

    public void ToastShows(Context cxt, String tvString, int Toast_Length)
    {
        View toastRoot = LayoutInflater.from(cxt).inflate(NutsResUtils.getResId(cxt, "nuts_toast", "layout"), null);
        LinearLayout llRoot = toastRoot.findViewById(NutsResUtils.getResId(cxt, "toast_layout_root", "id"));
        // Replaces the root's layout params so it fills the toast window in both directions.
        llRoot.setLayoutParams(new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        TextView textView = toastRoot.findViewById(NutsResUtils.getResId(cxt, "text", "id"));
        textView.setTypeface(FontCustom.setFont(cxt));
        textView.setText(tvString);
        if (toast == null) {
            // the application's context, so the shared Toast holds no Activity
            toast = new Toast(cxt.getApplicationContext());
        }
        // Zero offset keeps the plain toast at the exact centre, unlike the error variant.
        int offsetY = 0;
        toast.setGravity(Gravity.CENTER, 0, offsetY);
        toast.setDuration(Toast_Length);
        toast.setView(toastRoot);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {//android8.1的手机不需要反射
            try {
                Object mTN;
                mTN = getField(toast, "mTN");
                if (mTN != null) {
                    Object mParams = getField(mTN, "mParams");
                    if (mParams != null
                            && mParams instanceof WindowManager.LayoutParams) {
                        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                        params.windowAnimations = NutsResUtils.getResId(cxt, "NutsToast", "style");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Toast_Length<=5) {
            toast.show();
        }else {
            showMyToast(toast, 100000);
        }
    }

    /**
     * Looks only at fields declared on the object's own class, not its superclasses; setAccessible
     * lets a private field be read. getDeclaredField throws NoSuchFieldException when the field is
     * absent, which the callers catch.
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
     * The first timer calls show() every 1 ms from its background thread, starting at once. The
     * second fires once after cnt ms, cancels the Toast and stops the first timer. Neither timer
     * is kept in a field, so only that second timer ends the loop.
     */
    private void showMyToast(final Toast toast, final int cnt) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 1);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
    }
}
