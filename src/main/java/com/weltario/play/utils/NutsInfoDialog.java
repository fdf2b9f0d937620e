/*
 * Shows a full-screen modal popup over an Activity, with a message text and one button, and
 * reports the user's choice to a NutsDialogInfoCallback. getInstance keeps one instance per
 * Activity. The constructor inflates the layout and wires the click handlers through
 * initPopupWindow and initView, and showDialog then displays the popup centred. A tap on the
 * button reports true and a tap on the outer layout reports false; both dismiss the popup.
 */
package com.weltario.play.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.weltario.play.callback.NutsDialogInfoCallback;
import com.weltario.play.support.NutsResUtils;

public class NutsInfoDialog {

	private static NutsInfoDialog mMutsInfoDialog;
	private Activity mActivity;
	/**
	 * Static, so it always holds the popup of the most recently built instance, and showDialog and
	 * the dismiss calls of any instance act on that one.
	 */
	static PopupWindow popupWindows;
    private LayoutInflater inflater;
    private View contentView;
    private NutsDialogInfoCallback infoCallback;
    
	/**
	 * The first call for an Activity builds the dialog; later title, pname and isBule arguments
	 * for it are ignored.
	 */
	public static NutsInfoDialog getInstance(Activity activity, String title, String pname, boolean isBule) {
		// The Activity is compared by reference; switching Activities replaces the shared instance
		// and its callback.
		if (mMutsInfoDialog == null || mMutsInfoDialog.mActivity != activity) {
			mMutsInfoDialog = new NutsInfoDialog(activity, title, pname, isBule);
		}
		return mMutsInfoDialog;
	}

	public NutsInfoDialog(Activity activity, String title, String pname, boolean isBule) {
		this.mActivity = activity;
		initPopupWindow(title, pname, isBule);
	}

	public void setCallback(NutsDialogInfoCallback infoCallback) {
		this.infoCallback = infoCallback;
	}
	
	public void initPopupWindow(String title, String pname, boolean isBule) {
		inflater = LayoutInflater.from(mActivity);
		// The layout is found by name at runtime and must contain the views tv_info, info_yes and
		// nuts_dialog_all, which initView looks up.
		contentView = inflater.inflate(NutsResUtils.getResId(mActivity, "nuts_account_dialog", "layout"), null);
		// The final true makes the popup focusable, so it takes input away from the Activity while
		// it is shown.
		popupWindows = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        popupWindows.setTouchable(true);
        popupWindows.update();

        popupWindows.setAnimationStyle(android.R.style.Animation_Dialog);

        popupWindows.setOnDismissListener(new OnDismissListener() {
 
            @Override
            public void onDismiss() {
            }
        });

        popupWindows.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false leaves every touch to the popup's normal dispatch, so the click
                // listeners below still fire.
                return false;
            }
        });
        initView(contentView, title, pname, isBule);
	}
	
	public void initView(final View v ,String title, final String pname , boolean isBule) {
		TextView mTvInfo = (TextView) v.findViewById(NutsResUtils.getResId(mActivity, "tv_info", "id"));
		mTvInfo.setText(title);
		Button mBtn = (Button) v.findViewById(NutsResUtils.getResId(mActivity, "info_yes", "id"));
		// The outer layout fills the popup, so a tap outside the button lands here and counts as a
		// cancel.
		LinearLayout mLinearLayout = (LinearLayout) v.findViewById(NutsResUtils.getResId(mActivity, "nuts_dialog_all", "id"));
		mLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The callback is optional and is read at tap time, so setCallback may be called
				// any time before the tap; dismissal happens either way.
				if(infoCallback!=null) {
					infoCallback.onResult(false);
				}
				if (popupWindows != null) {
					popupWindows.dismiss();
			    }
			}
		});
		mBtn.setText(pname);
		// isBule only swaps the button background; otherwise the background from the layout stays.
		if(isBule) {
			mBtn.setBackgroundResource(NutsResUtils.getResId(mActivity, "btn_bg_pre", "drawable"));
		}
		mBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(infoCallback!=null) {
					infoCallback.onResult(true);
				}
				if (popupWindows != null) {
					popupWindows.dismiss();
			    }
			}
		});
	}
	
    /**
     * The view v only anchors the popup to its window; the popup is centred with zero offset.
     */
    public void showDialog(View v) {
        popupWindows.showAtLocation(v, Gravity.CENTER, 0, 0);
    }
}
