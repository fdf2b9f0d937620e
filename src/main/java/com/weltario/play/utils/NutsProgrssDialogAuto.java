/*
 * Builds a progress Dialog for an Activity in a fullscreen style, always with one layout that
 * holds a progress bar and a text line for a message. The three-argument factory stores the
 * message and a LogOutCallback in static fields, then calls the one-argument factory, which reads
 * the stored message while building. Because the fields are static, each call overwrites what
 * earlier calls stored.
 */
package com.weltario.play.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltario.play.callback.LogOutCallback;
import com.weltario.play.support.NutsResUtils;

public class NutsProgrssDialogAuto extends Dialog {
	private static NutsProgrssDialogAuto progrssDialog = null;
	private static LinearLayout progress_dialog;
	private static TextView tv;
	private static Context mContext;
    static LogOutCallback mLogOutCallback;
    private static String mMessage;

    private NutsProgrssDialogAuto(Activity context, int theme) {
        super(context, theme);
    }

    /**
     * 创建带提示信息和登出回调的dialog
     */

    public static NutsProgrssDialogAuto createProgrssDialog(Activity context, String msg, LogOutCallback mLogOutCallback) {
        NutsProgrssDialogAuto.mLogOutCallback = mLogOutCallback;
        mMessage = msg;
        return createProgrssDialog(context);
    }

    /**
	 * 创建dialog 
	 */
    public static NutsProgrssDialogAuto createProgrssDialog(final Activity context) {
        mContext = context;
        progrssDialog = new NutsProgrssDialogAuto(context, NutsResUtils.getResId(mContext, "Dialog_Fullscreen", "style"));
        progrssDialog.setContentView(NutsResUtils.getResId(context, "nuts_dialog_auto", "layout"));

        ProgressBar progressBar = (ProgressBar) progrssDialog.findViewById(NutsResUtils.getResId(mContext, "progress_bar", "id"));
        progrssDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        progress_dialog = (LinearLayout) progrssDialog.findViewById(NutsResUtils.getResId(mContext, "progress_dialog", "id"));
        tv = (TextView) progrssDialog.findViewById(NutsResUtils.getResId(mContext, "nuts_dialog_info", "id"));
        // A null message keeps the layout's own text; a message stays stored for later
        // one-argument calls.
        if (mMessage != null) {
            tv.setText(mMessage);
        }

        // The cancel listener is empty, so cancelling only closes the dialog.
        progrssDialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });

        return progrssDialog;
    }


}
