/*
 * Shows a full-screen confirmation popup over an Activity's window, with a message and two
 * buttons, and reports the outcome through NutsDialogCallback. getInstance keeps one shared
 * instance per Activity. showDialog resets isBackDismiss, builds a new PopupWindow into the static
 * popupWindows field and hands the three texts to initView, which binds them and shows the popup.
 * The negative button reports bind, the positive button reports inGame, and any other dismissal
 * reports onCancel; isBackDismiss decides which happens, and the buttons clear it before they
 * dismiss.
 */
package com.weltario.play.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltario.play.callback.NutsDialogCallback;
import com.weltario.play.support.NutsResUtils;

public class NutsPopuDialog {

    private static NutsPopuDialog mNutsPopuDialog;

    static PopupWindow popupWindows;
    private View contentView;
    private LayoutInflater inflater;
    /**
     * Held as a Context; getInstance compares it by reference with the Activity it receives to
     * decide whether to build a new instance.
     */
    private Context mContext;
    private NutsDialogCallback dialogCallbacks;
    private View anchor;
    private boolean isBackDismiss = true;

    public void setDialogCallback(NutsDialogCallback nutsDialogCallback) {
        dialogCallbacks = nutsDialogCallback;
    }

    public NutsPopuDialog(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * The shared dialog is built again for another Activity.
     */
    public static NutsPopuDialog getInstance(Activity context) {
        if (mNutsPopuDialog == null || mNutsPopuDialog.mContext != context) {
            mNutsPopuDialog = new NutsPopuDialog(context);
        }

        return mNutsPopuDialog;
    }


    /**
     * Shown over the window of v; title, neg and pos go to the message and two buttons.
     */
    public void showDialog(final View v, String title, String neg, String pos) {
        anchor = v;
        // a dismissal not started by a button reports cancel, also after an earlier button press
        isBackDismiss = true;
        inflater = LayoutInflater.from(mContext);
        // 引入窗口布局  nuts_alertdialog
        contentView = inflater.inflate(NutsResUtils.getResId(mContext, "nuts_alertdialog", "layout"), null);
        // 按键事件不做处理
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        // 初始化弹窗，分别是布局，宽，高，是否可获取焦点
        popupWindows = new PopupWindow(contentView, -1, -1, true);

        // 弹窗可触摸
        popupWindows.setTouchable(true);
        // 弹窗可获取焦点
        popupWindows.setFocusable(true);
        popupWindows.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // A callback must be set before any dismissal, because it is called here without a
                // check.
                if (isBackDismiss) {
                    dialogCallbacks.onCancel();
                }
            }
        });
        // 不拦截触摸事件
        popupWindows.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        initView(contentView, title, neg, pos);

    }

    /***
     * 初始化布局内的控件
     */
    public void initView(final View v, String title, String neg, String pos) {
        TextView titleView = (TextView) v.findViewById(NutsResUtils.getResId(mContext, "txt_msg", "id"));
        titleView.setText(title);
        Button negBn = (Button) v.findViewById(NutsResUtils.getResId(mContext, "btn_neg", "id"));
        Button posBn = (Button) v.findViewById(NutsResUtils.getResId(mContext, "btn_pos", "id"));
        negBn.setText(neg);
        posBn.setText(pos);
        // Each button handler clears the flag, calls dismiss and only then notifies, so the
        // callback runs after the popup has been told to close.
        negBn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cleared before dismiss so onDismiss skips onCancel; showDialog sets it back.
                isBackDismiss = false;
                popupWindows.dismiss();
                dialogCallbacks.bind();
            }
        });

        posBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the negative button: clear the flag, dismiss, then call inGame.
                isBackDismiss = false;
                popupWindows.dismiss();
                dialogCallbacks.inGame();
            }
        });

        // Shown only after both button listeners are attached, centered over the anchor's window
        // with no offset.
        popupWindows.showAtLocation(anchor, Gravity.CENTER, 0, 0);

    }

}
