/*
 * Builds a progress Dialog from a style and layouts looked up by name. It picks a bare layout when
 * the stored message is an empty string; otherwise it uses a layout with a progress bar and a text
 * line that shows the message in a custom font. The message is kept in a static field that only
 * the two-argument factory sets, so a later one-argument call reuses the last message given.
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

import com.weltario.play.support.NutsResUtils;
import com.weltario.play.view.anim.FlipCardAnimation;

public class NutsProgrssDialog extends Dialog {
	private static NutsProgrssDialog progrssDialog = null;
	private static LinearLayout progress_dialog;
	private static TextView tv;
	private static Activity mActivity;
	private static Context mContext;
	static FlipCardAnimation mFlipCardAnimation;
	private static String mMessage;
	private static boolean switchAccounts;


	private NutsProgrssDialog(Context context, int theme) {
		super(context, theme);
	}

    /**
     * 创建带提示信息的dialog
     */

    public static NutsProgrssDialog createProgrssDialog(Context context, String msg) {
        mMessage = msg;
        return createProgrssDialog(context);
    }

    /**
	 * 创建dialog 
	 */
    public static NutsProgrssDialog createProgrssDialog(Context context) {
        mContext = context;

        progrssDialog = new NutsProgrssDialog(context, NutsResUtils.getResId(mContext, "NutsDialogStyle", "style"));
        String msg = mMessage;
        // Only an empty, non-null message picks the bare layout; a null message falls through to
        // the full layout and leaves the layout's own text in place.
        if (msg != null && msg.isEmpty()) {
            progrssDialog.setContentView(NutsResUtils.getResId(context, "nuts_dialog_empty", "layout"));
            return progrssDialog;
        } else {
            progrssDialog.setContentView(NutsResUtils.getResId(context, "nuts_dialog", "layout"));//nuts_dialog
            ProgressBar progressBar = (ProgressBar) progrssDialog.findViewById(NutsResUtils.getResId(mContext, "progress_bar", "id"));
            // getWindow may return null, so the gravity is set only when a window exists.
            if (progrssDialog.getWindow() != null) {
                progrssDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            }

            progress_dialog = (LinearLayout) progrssDialog.findViewById(NutsResUtils.getResId(mContext, "progress_dialog", "id"));
            tv = (TextView) progrssDialog.findViewById(NutsResUtils.getResId(mContext, "nuts_dialog_info", "id"));
            tv.setTypeface(FontCustom.setFont(context));
            if (mMessage != null) {
                tv.setText(mMessage);
            }
        }


        // The cancel listener does nothing, so cancelling only closes the dialog.
        progrssDialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });

        return progrssDialog;
    }
}
