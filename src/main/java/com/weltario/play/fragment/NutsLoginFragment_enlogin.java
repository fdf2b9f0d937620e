/*
 * Shows the email and password sign-in screen inside the host activity's "nuts_empty" container
 * and hands the typed credentials to NutsLoginSupport. onCreateView creates the helper objects and
 * sets static flags, then initView binds and localizes the widgets and calls initData. initData
 * prefills the fields, first from the stored UserConfig row and then from the last-login
 * preferences. onClick routes taps by the view ids cached during initView, so those ids must be
 * set before any click arrives. The back arrow and the reset-password dialog both leave this
 * screen by replacing this fragment in the same container.
 */
package com.weltario.play.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.NutsDialogInfoCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsLoginSupport;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.support.SharedPreferencesUtils;
import com.weltario.play.support.SpringSupport;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.utils.StringUtils;

public class NutsLoginFragment_enlogin extends Fragment implements View.OnClickListener {
    private Button login_btn_login;
    private TextView login_tv_getpw;
    /**
     * Resource ids of the two clickable views. They are filled in as a side effect of the
     * findViewById calls in initView and compared against v.getId() in onClick, and they stay 0
     * until initView runs.
     */
    private int login_btn_loginID;
    private int login_tv_getpwID;

    private EditText login_user_name;
    private EditText login_user_pw;


    /**
     * Created in onCreateView and given every activity result in onActivityResult.
     */
    private CallbackManager mCallbackManager;

    private NutsLoginSupport mNutsLoginSupport;


    /**
     * Attaches an empty argument Bundle; the fragment reads no arguments, so its state comes from
     * the database, the preferences and static config.
     */
    public static NutsLoginFragment_enlogin newInstance() {
        Bundle args = new Bundle();
        NutsLoginFragment_enlogin fragment = new NutsLoginFragment_enlogin();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is resolved by name at runtime through NutsResUtils and inflated with a null
        // parent, so the container's layout params are not applied.
        View v = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_login_en_login", "layout"), null);
        mNutsLoginSupport = new NutsLoginSupport(getActivity());

        mCallbackManager = CallbackManager.Factory.create();
        // Static flags in NutsConstant that other code can read; they are set each time this view
        // is created, before initView runs.
        NutsConstant.FragmentTAG = false;
        NutsConstant.islogin = true;
        initView(v);

        return v;
    }


    private void initView(View v) {
        // Adjusts the host activity's shared header: the logo and back arrow are shown, and the
        // close and message icons are hidden. Each lookup assumes the activity layout contains
        // that id, since setVisibility is called directly on the result.
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_logo", "id")).setVisibility(View.VISIBLE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_close", "id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_back", "id")).setVisibility(View.VISIBLE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_message", "id")).setVisibility(View.GONE);
        // The back arrow swaps the "nuts_empty" container to a new NutsLoginFragment_En with a
        // left-slide animation, without adding the transaction to the back stack.
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_back", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right)
                        .replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"), NutsLoginFragment_En.newInstance()).commit();
            }
        });


        // The id is assigned inside the argument, so the same value both finds the view and is
        // cached for onClick.
        login_btn_login = v.findViewById(login_btn_loginID = NutsResUtils.getResId(getContext(), "login_btn_login", "id"));
        login_btn_login.setText(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_signin"));
        login_btn_login.setOnClickListener(this);
        login_tv_getpw = v.findViewById(login_tv_getpwID = NutsResUtils.getResId(getContext(), "login_tv_getpw", "id"));
        login_tv_getpw.setText(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_ResetPassword"));
        login_tv_getpw.setOnClickListener(this);
        login_user_name = v.findViewById(NutsResUtils.getResId(getContext(), "login_user_name", "id"));
        login_user_name.setHint(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_account_tips"));
        // Any language string containing "ar" right-aligns the two inputs, because the test is a
        // substring match on the whole language code.
        if (NutsSDKConfig.getLanguage().contains("ar"))
            login_user_name.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        login_user_pw = v.findViewById(NutsResUtils.getResId(getContext(), "login_user_pw", "id"));
        login_user_pw.setHint(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_password_tips"));
        if (NutsSDKConfig.getLanguage().contains("ar"))
            login_user_pw.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        SpringSupport.getInstance().SpringOpen(login_btn_login);
        SpringSupport.getInstance().SpringOpen(login_tv_getpw);
        SpringSupport.getInstance().SpringOpen(login_user_name);
        SpringSupport.getInstance().SpringOpen(login_user_pw);

        initData();
    }


    private String mTicket;

    private UserConfig userConfig;

    private void initData() {
        // These listeners do nothing. The editor action returns false, so the keyboard's default
        // action handling still runs.
        login_user_pw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                return false;
            }
        });
        login_user_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }

        });
        login_user_pw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        // Prefill order matters. The database row with id "1" is read first, and the last-login
        // preferences below then overwrite each field for which they hold a non-empty value.
        if (DBManager.getInstance() != null) {
            userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
            if (userConfig != null) {
                login_user_name.setText(userConfig.getUsername());
                if (userConfig.getUserpw() != null)
                    login_user_pw.setText(userConfig.GetPw);
                mTicket = userConfig.getTicket();
            }
        }
        // Stops here when the fragment is detached, because SharedPreferencesUtils is given the
        // activity as its context.
        if (getActivity() == null) return;

        // Both reads default to an empty string, so a missing key leaves the database values in
        // place.
        String lastUserName = (String) SharedPreferencesUtils.getParam(getActivity(), NutsConstant.LastLoginUserName, "");
        String lastPassWord = (String) SharedPreferencesUtils.getParam(getActivity(), NutsConstant.LastLoginPsw, "");
        // the last login's values, where stored, replace those of the user row
        if (!lastUserName.isEmpty())
            login_user_name.setText(lastUserName);
        if (!lastPassWord.isEmpty())
            login_user_pw.setText(lastPassWord);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to the callback manager. The super path runs only if a result
        // arrives before onCreateView has created the manager.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == login_btn_loginID) {
            // Both fields are read as typed, without trimming.
            String mUserName = login_user_name.getEditableText().toString();
            String mUserPw = login_user_pw.getEditableText().toString();
            // Chooses the third argument to NutsLogin: true when StringUtils reports the password
            // empty or it equals the fixed literal, false otherwise. A password that is empty by
            // isEmpty() is caught just below and shows the message under key "33" instead of
            // logging in.
            if (StringUtils.isEmptyString(mUserPw) || mUserPw.equals("qwerasdf123")) {
                if (mUserPw.isEmpty()) {
                    NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("33"), 2);
                    return;
                }
                // Login is skipped when the helper is null, which can only happen before
                // onCreateView.
                if (mNutsLoginSupport != null)
                    mNutsLoginSupport.NutsLogin(mUserName, mUserPw, true);
            } else {
                if (mNutsLoginSupport != null)
                    mNutsLoginSupport.NutsLogin(mUserName, mUserPw, false);
            }
        } else if (v.getId() == login_tv_getpwID) {
            // Reset password first shows an info dialog. Only a confirmed result while the
            // fragment is still attached replaces the container with NutsForgetFragment.
            // Exceptions from the transaction, such as a commit after the state is saved, are
            // caught and printed so the dialog callback does not crash.
            NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("pwInfo"), NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_confirm"), new NutsDialogInfoCallback() {
                @Override
                public void onResult(boolean OK) {
                    try {
                        if (OK && getActivity() != null) {
                            getActivity().getSupportFragmentManager().beginTransaction().replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"), NutsForgetFragment.newInstance()).commit();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });


        }

    }


}
