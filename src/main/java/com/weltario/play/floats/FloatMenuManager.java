/*
 * A lazily created singleton that owns one overlay window. startFloatView builds a horizontal
 * strip holding a round toggle button and a row of item views and adds it to the WindowManager;
 * hideFloatView removes it; onItemClick routes a tap to NutsLoginActivity. The views live on the
 * application context, so the menu outlives any single activity, and a non-null mFloatView means
 * the menu is showing.
 */
package com.weltario.play.floats;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.weltario.play.activity.NutsLoginActivity;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.db.DBManager;
import com.weltario.play.support.NutsConstant;

/**
 * The floating menu over the game: a round button that opens the items of Const.MENU_ITEMS. The
 * user-centre item opens the user centre (the login screen when nobody is signed in), switch opens
 * the login screen to change account, and hide removes the menu.
 */
public class FloatMenuManager {
    private static FloatMenuManager mFloatMenuManager;
    private Context mContext;
    private WindowManager mWindowManager;
    private LinearLayout mFloatView;
    private LinearLayout mItems;

    public static synchronized FloatMenuManager getInstance() {
        if (mFloatMenuManager == null) {
            mFloatMenuManager = new FloatMenuManager();
        }
        return mFloatMenuManager;
    }

    /**
     * Calling again while the menu is shown does nothing; after hideFloatView the views are
     * rebuilt from scratch.
     */
    public void startFloatView(Context context) {
        if (mFloatView != null) {
            return;
        }
        // Uses the application context so the overlay holds no activity alive.
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mFloatView = new LinearLayout(mContext);
        mFloatView.setOrientation(LinearLayout.HORIZONTAL);
        mItems = new LinearLayout(mContext);
        mItems.setVisibility(View.GONE);
        TextView button = item("N", Color.parseColor("#FF9800"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the item row: one tap expands it, the next collapses it.
                mItems.setVisibility(mItems.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        mFloatView.addView(button);
        for (final String name : Const.MENU_ITEMS) {
            TextView menuItem = item(name, Color.parseColor("#1976D2"));
            menuItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(name);
                }
            });
            mItems.addView(menuItem);
        }
        mFloatView.addView(mItems);

        // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY, and before that
        // TYPE_PHONE; either way the app needs permission to draw over other apps or addView
        // fails. FLAG_NOT_FOCUSABLE leaves key input with the game.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        mWindowManager.addView(mFloatView, params);
    }

    public void hideFloatView() {
        if (mFloatView != null) {
            mWindowManager.removeView(mFloatView);
            // Clearing the field lets a later startFloatView show the menu again.
            mFloatView = null;
        }
    }

    private void onItemClick(String name) {
        mItems.setVisibility(View.GONE);
        if (Const.HIDE.equals(name)) {
            hideFloatView();
            return;
        }
        Intent intent = new Intent(mContext, NutsLoginActivity.class);
        // NEW_TASK is required because mContext is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Const.HOME.equals(name)) {
            // Only when row "1" exists and has a ticket does the intent carry the user-setting
            // extra; otherwise it stays a plain login intent.
            UserConfig userConfig = DBManager.getInstance(mContext).getDao(UserConfig.class).queryById("1");
            if (userConfig != null && userConfig.getTicket() != null) {
                intent.putExtra(NutsConstant.NUTS_USER_SETTING, NutsConstant.NUTS_USER_SETTING);
            }
        } else {
            // Every item other than hide and home counts as switch: it sets the shared
            // switchAccount flag and signs out of Facebook before the login screen opens.
            NutsConstant.switchAccount = true;
            // LoginManager needs an initialised Facebook SDK, so it is initialised here if the
            // game has not done so already.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(mContext);
            }
            LoginManager.getInstance().logOut();
        }
        mContext.startActivity(intent);
    }

    private TextView item(String text, int color) {
        // Sizes are in dp: 40 dp is 40 * density pixels, for example 120 px on a screen with
        // density 3.
        float density = mContext.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(20 * density);
        TextView view = new TextView(mContext);
        view.setBackground(background);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setMinWidth((int) (40 * density));
        view.setMinHeight((int) (40 * density));
        int padding = (int) (8 * density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        return view;
    }
}
