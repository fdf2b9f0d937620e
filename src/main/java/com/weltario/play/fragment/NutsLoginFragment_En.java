/*
 * Shows the first login screen in one of two layouts. NutsConstant.loginWithAR inflates the "ar"
 * layout and wires only the shared views: the header close button, guest and Facebook.
 * NutsConstant.loginWithEN inflates the "en" layout and also wires sign-in and register, which
 * swap in other fragments in the "nuts_empty" container. If both flags are set, the EN layout is
 * inflated last and is the one returned. Guest, Facebook and Google actions go to
 * NutsLoginSupport. onActivityResult passes results first to the Facebook CallbackManager, then to
 * the Google helper, then to super.
 */
package com.weltario.play.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.weltario.play.activity.NutsLoginActivity;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.core.NutsGoogleSupport;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsLoginSupport;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.utils.Installations;

public class NutsLoginFragment_En extends Fragment implements View.OnClickListener{
    private View view;
    private TextView login_btn_facebook;
    private Button login_btn_guest;
    private Button login_btn_reg;
    private Button login_btn_login;

    /**
     * Compared with v.getId() in onClick. login_btn_googleID is declared here but is given no
     * value in this class.
     */
    private int login_btn_facebookID;
    private int login_btn_guestID;
    private int login_btn_regID;
    private int login_btn_loginID;
    private int login_btn_googleID;




    private  TextView com_facebook_device_dialog_title;
    private String mTicket;
    private NutsLoginSupport mNutsLoginSupport;
    private UserConfig userConfig;
    private CallbackManager mCallbackManager;
    /**
     * Time in milliseconds of the last isMultiClicks call; it starts at 0, so the first call
     * always sees a large interval.
     */
    private long lastClickTime = 0;
    NutsGoogleSupport googleCalls;
    private boolean isFinish;


    public static NutsLoginFragment_En newInstance() {
        Bundle args = new Bundle();
        NutsLoginFragment_En fragment = new NutsLoginFragment_En();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (NutsConstant.loginWithAR) {
            view = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_login_ar", "layout"), null);
            // Only the shared views are wired for the AR layout, so login_btn_loginID and
            // login_btn_regID stay 0 there.
            initSharedViews(view);
        }
        if (NutsConstant.loginWithEN) {
            view = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_login_en", "layout"), null);
            initView(view);
        }
        // These are created after inflation, so initView and initSharedViews must not use
        // mNutsLoginSupport or googleCalls.
        mNutsLoginSupport = new NutsLoginSupport(getActivity());
        mCallbackManager = CallbackManager.Factory.create();
        NutsConstant.FragmentTAG = true;
        googleCalls = new NutsGoogleSupport(getActivity());
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Called directly for the AR layout and from the end of initView for the EN layout, so the
     * header and shared buttons are set up the same way in both.
     */
    private void initSharedViews(View v) {
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_close", "id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_back", "id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_message", "id")).setVisibility(View.GONE);
        if (NutsConstant.switchAccount) {
            getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_close", "id")).setVisibility(View.VISIBLE);
            getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_close", "id")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                    NutsGameSDK.getNutsLoginCallback().onCancel();
                }
            });
        }
        login_btn_guestID = NutsResUtils.getResId(getContext(), "login_btn_guest", "id");
        login_btn_guest = (Button) v.findViewById(login_btn_guestID);
        login_btn_guest.setText(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_touristsignin"));
        login_btn_guest.setOnClickListener(this);

        login_btn_facebookID = NutsResUtils.getResId(getContext(), "login_btn_facebook", "id");
        login_btn_facebook = (TextView) v.findViewById(login_btn_facebookID);
        login_btn_facebook.setOnClickListener(this);

        com_facebook_device_dialog_title = (TextView) v.findViewById(NutsResUtils.getResId(getContext(), "com_facebook_device_dialog_title", "id"));
        // The Facebook entry is hidden by SDK configuration, but its click listener stays
        // attached.
        if (!NutsSDKConfig.isShowFacebookLogin()) {
            login_btn_facebook.setVisibility(View.GONE);
        }

    }

    private void initView(View v) {
        login_btn_loginID = NutsResUtils.getResId(getContext(), "login_btn_login", "id");
        login_btn_login = (Button) v.findViewById(login_btn_loginID);
        login_btn_login.setText(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_signin"));
        login_btn_login.setOnClickListener(this);
        login_btn_regID = NutsResUtils.getResId(getContext(), "login_btn_reg", "id");
        login_btn_reg = (Button) v.findViewById(login_btn_regID);
        login_btn_reg.setText(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_signup"));
        login_btn_reg.setOnClickListener(this);
        // Runs last so the sign-in and register wiring above is done before the shared views are
        // set up.
        initSharedViews(v);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Both handlers are set in onCreateView, so the Google and super branches are reached only
        // when mCallbackManager is null.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        } else {
            if (null != googleCalls) {
                googleCalls.onActivityResult(requestCode, resultCode, data);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == login_btn_loginID) {
            // Sign-in here does not log in; it opens NutsLoginFragment_enlogin in the shared
            // container.
            getActivity().getSupportFragmentManager().beginTransaction().replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"), NutsLoginFragment_enlogin.newInstance()).commit();
        } else if (v.getId() == login_btn_regID) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"), NutsRegisterFragment.newInstance()).commit();
        } else if (v.getId() == login_btn_guestID) {
            mNutsLoginSupport.NutsGuestLogin(Installations.id(getContext()));
        } else if (v.getId() == login_btn_facebookID) {
            // Resets the shared NutsConstant flag before Facebook login starts from this screen.
            NutsConstant.isNUtsBindFacebook = false;
            mNutsLoginSupport.NutsFacebokLogin(((NutsLoginActivity) getActivity()).callbackManager);

        } else if (v.getId() == login_btn_googleID) {
            mNutsLoginSupport.GoogleLogin();
        }

    }

    /**
     * Returns true when called less than 1000 ms after the previous call, and records the current
     * time on every call. Example: calls at 0, 500 and 1700 ms return false, true and false,
     * because 1700 - 500 = 1200.
     */
    public boolean isMultiClicks() {
        long interval = System.currentTimeMillis() - lastClickTime;
        Log.e("interval\u2014time", interval + "");

        if (interval < 1000) {

            lastClickTime = System.currentTimeMillis();
            return true;
        } else {
            lastClickTime = System.currentTimeMillis();
            return false;
        }

    }
}
