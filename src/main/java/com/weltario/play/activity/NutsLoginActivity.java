/*
 * Shows one of several fragments in a single container, chosen in onCreate from intent extras: a
 * user-settings screen, a bind screen, an account list, or a login screen picked by language flag.
 * Screen state lives in static NutsConstant flags that outlive this activity; onCreate sets
 * islogin and isSetting, and onKeyDown reads isSetting, SettingTAG, isBind, FragmentTAG and
 * islogin to decide whether back swaps the fragment, restarts the activity or closes it with a
 * cancel. Cancels reach the caller through NutsGameSDK's login callback, and a "Login" entry in
 * NutsSharePrefence keeps onKeyDown and onDestroy from both reporting one. onActivityResult hands
 * sign-in results on to the Facebook and Google objects.
 */
package com.weltario.play.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.core.NutsGoogleSupport;
import com.weltario.play.db.DBManager;
import com.weltario.play.fragment.NutsAccoutFragment;
import com.weltario.play.fragment.NutsBindNutsFragment;
import com.weltario.play.fragment.NutsLoginFragment;
import com.weltario.play.fragment.NutsLoginFragment_En;
import com.weltario.play.fragment.NutsUserFragment;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsSharePrefence;
import com.weltario.play.utils.StringUtils;
import com.weltario.play.view.anim.FlipCardAnimation;

public class NutsLoginActivity extends BaseActivity implements View.OnClickListener {

    private int count = 1;
    /**
     * Created in onCreate; onActivityResult passes each result to it so a Facebook login started
     * from this activity can complete.
     */
    public CallbackManager callbackManager;

    FlipCardAnimation mFlipCardAnimation;
    private LinearLayout nuts_login_all;

    /**
     * 用户提示信息
     */
    public TextView message;

    /**
     * 关闭
     */
    public Button close;
    /**
     * 返回
     */
    public Button back;

    /**
     * logo
     */
    public ImageView design_logo;

    /**
     * 控件id
     */
    private int CloseID;

    private int BackID;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Facebook SDK has to be initialised before CallbackManager.Factory.create and any
        // other Facebook call made from this activity.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        NutsGameUtils.FullScreen(this);
        // Layouts and view IDs are found by name at run time through NutsResUtils, so a misspelt
        // or renamed resource is not caught by the compiler.
        setContentView(NutsResUtils.getResId(this, "nuts_login_design", "layout"));
        nuts_login_all = (LinearLayout) findViewById(NutsResUtils.getResId(this, "nuts_login_all", "id"));
        NutsGameSDK.CheckInit(this, 2);


        // Must follow setContentView, because initView looks its buttons up in the layout set
        // above.
        initView();

        // Extras pick the first screen, and each branch replaces whatever the nuts_empty container
        // holds; the checks run in this order, so NUTS_USER_SETTING wins if both keys are present,
        // and an intent with no extras falls through to the login branch.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("NUTS_USER_SETTING") != null
                && getIntent().getExtras().getString("NUTS_USER_SETTING").equals("NUTS_USER_SETTING")) {
            NutsConstant.isSetting = true;
            getSupportFragmentManager().beginTransaction().replace(NutsResUtils.getResId(this, "nuts_empty", "id"), NutsUserFragment.newInstance()).commit();


        } else if (getIntent().getExtras() != null && getIntent().getExtras().getString("NUTS_USER_BIND") != null
                && getIntent().getExtras().getString("NUTS_USER_BIND").equals("NUTS_USER_BIND")) {
            // With islogin false, the last branch of onKeyDown can't swap the English login
            // fragment in over the bind screen.
            NutsConstant.islogin = false;
            // A Facebook user binds its Facebook id to an account, a guest its install id.
            UserConfig userConfig = DBManager.getInstance(this).getDao(UserConfig.class).queryById("1");
            // A missing row or any other user type gives false.
            boolean isFacebook = userConfig != null && "NUTS_USER_FACEBOOK".equals(userConfig.getUserType());
            getSupportFragmentManager().beginTransaction().replace(NutsResUtils.getResId(this, "nuts_empty", "id"), NutsBindNutsFragment.newInstance(isFacebook)).commit();

        } else if (getIntent().getExtras() != null && getIntent().getExtras().getString("NUTS_USER_BIND") != null
                && getIntent().getExtras().getString("NUTS_USER_BIND").equals("ACCOUNT_LIST")) {
            // This branch leaves islogin and isSetting as earlier code left them, since both are
            // static and persist between launches.
            getSupportFragmentManager().beginTransaction().replace(NutsResUtils.getResId(this, "nuts_empty", "id"), NutsAccoutFragment.newInstance()).commit();

        } else {
            NutsConstant.islogin = true;
            NutsConstant.isSetting = false;
            // EN is checked first; EN and AR both show NutsLoginFragment_En, VI shows
            // NutsLoginFragment, and with none of the three set no fragment is added.
            if (NutsConstant.loginWithEN) {
                getSupportFragmentManager().beginTransaction().replace(NutsResUtils.getResId(this, "nuts_empty", "id"), NutsLoginFragment_En.newInstance()).commit();
            } else if (NutsConstant.loginWithVI) {
                getSupportFragmentManager().beginTransaction().replace(NutsResUtils.getResId(this, "nuts_empty", "id"), NutsLoginFragment.newInstance()).commit();
            } else if (NutsConstant.loginWithAR) {
                getSupportFragmentManager().beginTransaction().replace(NutsResUtils.getResId(this, "nuts_empty", "id"), NutsLoginFragment_En.newInstance()).commit();
            }
        }

    }

    /**
     * 获取控件id
     */
    private void initView() {
        CloseID = NutsResUtils.getResId(this, "design_close", "id");
        BackID = NutsResUtils.getResId(this, "design_back", "id");

        // If the resolved ID is not in this layout, findViewById returns null and
        // setOnClickListener throws.
        close = (Button) findViewById(CloseID);
        close.setOnClickListener(this);

        // Shown only when switchAccount is set; otherwise the layout's own visibility stands.
        if(NutsConstant.switchAccount)
            close.setVisibility(View.VISIBLE);
        back = (Button) findViewById(BackID);
        back.setOnClickListener(this);
        message = (TextView) findViewById(NutsResUtils.getResId(this, "design_message", "id"));
        design_logo = (ImageView) findViewById(NutsResUtils.getResId(this, "design_logo", "id"));
        Log.d("", "initView: " + NutsSDKConfig.getLogoBigUrl());
        StringUtils.isEmptyString(NutsSDKConfig.getLogoBigUrl());

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first event of a back press is handled; key repeats and other keys go to the
        // superclass. The return true below consumes the press even when no branch matches, and
        // then back does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Branches are tried in priority order: settings, bind, FragmentTAG, then login.
            if (NutsConstant.isSetting) {
                // SettingTAG marks a screen opened from settings: back returns to the user
                // fragment and clears the tag, so the next back leaves settings with a cancel.
                if (NutsConstant.SettingTAG) {
                    NutsConstant.SettingTAG = false;
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                            .replace(NutsResUtils.getResId(this, "nuts_empty", "id"), NutsUserFragment.newInstance())
                            .commit();
                } else {
                    NutsConstant.isSetting = false;
                    if (NutsGameSDK.getNutsLoginCallback() != null) {
                        NutsGameSDK.getNutsLoginCallback().onCancel();
                    }
                    // marks the caller as answered, so onDestroy reports no second cancel
                    new NutsSharePrefence(this).saveString("Login", "Login");
                    finish();
                }
            } else if (NutsConstant.isBind) {
                // finish only schedules teardown, so the lines after it still run; this path saves
                // no "Login" marker, so unless one is already stored, onDestroy of this instance
                // reports a cancel.
                finish();
                NutsGameUtils.showLoginActivity(NutsLoginActivity.this);
                NutsConstant.isBind = false;
            } else if (NutsConstant.FragmentTAG) {
                NutsConstant.FragmentTAG = false;
                if (NutsGameSDK.getNutsLoginCallback() != null) {
                    NutsGameSDK.getNutsLoginCallback().onCancel();
                }
                new NutsSharePrefence(this).saveString("Login", "Login");
                finish();
            } else if (NutsConstant.islogin) {
                // In login mode back always shows the English login fragment, whichever language
                // fragment onCreate chose.
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                        .replace(NutsResUtils.getResId(this, "nuts_empty", "id"), NutsLoginFragment_En.newInstance())
                        .commit();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * A stored "Login" value marks a successful login, or a cancel already reported; it is reset
     * to empty here so the next session starts clean, and any other value reports a cancel to the
     * caller.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NutsSharePrefence prefence = new NutsSharePrefence(this);
        if (prefence.loadString("Login").equals("Login")) {
            prefence.saveString("Login", "");
        } else {
            if (NutsGameSDK.getNutsLoginCallback() != null) {
                NutsGameSDK.getNutsLoginCallback().onCancel();
            }
        }

        // Runs on every destroy, whichever branch above was taken.
        NutsGameUtils.hideProgressDialog();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the Facebook CallbackManager; the Google check below is
        // independent, so a result may reach both.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 64206 && count == 1) {
                count = 2;
            }
        }
        // Only the Google sign-in request code goes to the Google support object.
        if (requestCode == NutsGoogleSupport.RC_SIGN_IN) {
            Log.d("GoogleCalls", "onActivityResult");
            NutsGameSDK.getGoogleSupport(this).onActivityResult(requestCode, resultCode, data);
        }

    }


    @Override
    public void onClick(View v) {
        v.getId();
    }
}
