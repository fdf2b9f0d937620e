/*
 * Shows a message board with a confirm button inside a Toast that stays up for up to 100000 ms.
 * ToastShow inflates the layout, wires the button, and sets full-screen window flags and a custom
 * animation through reflection on the Toast's internal fields. It then hands off to showMyToast,
 * which re-shows the Toast from a timer every millisecond. The button's touch handler shares the
 * timer and isShowToast fields with it to end the loop early.
 */
package com.weltario.play.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.weltario.play.support.NutsResUtils;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class NutsToastBoard{
    private static NutsToastBoard instance;
    private Toast toast;
    /**
     * Repeat timer from the latest showMyToast call; set to null when the one-shot timer ends it.
     */
    private Timer timer;
    /**
     * Set true by the first repeat tick, so touches before the Toast has been shown once do
     * nothing.
     */
    private boolean isShowToast;
    private NutsToastBoard(){
    }

    /**
     * Builds a fresh instance on every call, so each board starts with no Toast, timer or flag
     * from an earlier one.
     */
    public static NutsToastBoard getInstence(){
        instance = new NutsToastBoard();
        return instance;
    }

    public void ToastShow(Context cxt, String tvString) {
        View toastRoot = LayoutInflater.from(cxt).inflate(NutsResUtils.getResId(cxt, "nuts_tost_board", "layout"), null);
        Button btok = toastRoot.findViewById(NutsResUtils.getResId(cxt, "board_dismiss", "id"));
        TextView tvBoard = toastRoot.findViewById(NutsResUtils.getResId(cxt, "board_message", "id"));
        tvBoard.setText(tvString);
        // Returning false leaves the touch unconsumed, so the event goes on to normal handling.
        toastRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Set in code, overriding any text the layout gives the button.
        btok.setText("确定");
        if (toast == null) {
            // Uses the given context directly, unlike NutsToast, which uses the application's
            // context.
            toast = new Toast(cxt);
        }
        btok.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch event on the button, including the first press, cancels the Toast and
                // the repeat timer once the Toast has been shown; returning false still lets the
                // button handle the touch.
                if (isShowToast){
                    toast.cancel();
                    timer.cancel();
                }
                return false;
            }
        });
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastRoot);
        try {
            Object mTN;
            mTN = getField(toast, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams != null
                        && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    // The assignment replaces every existing window flag with FLAG_FULLSCREEN
                    // alone; unlike NutsToast, this runs on every Android version.
                    params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    params.windowAnimations = NutsResUtils.getResId(cxt, "NutsToast", "style");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fixed at 100000 ms, so without a button touch the board stays for 100 seconds.
        showMyToast(toast, 100000);
    }


    /**
     * Reads only fields declared on the object's own class, made accessible; NoSuchFieldException
     * is caught by the caller.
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
     * Each tick sets isShowToast after show(); the one-shot timer cancels the Toast, stops the
     * repeat timer and clears the field.
     */
    private void showMyToast(final Toast toast, final int cnt) {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
                isShowToast=true;
            }
        }, 0, 1);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
                timer=null;
            }
        }, cnt);
    }
}
