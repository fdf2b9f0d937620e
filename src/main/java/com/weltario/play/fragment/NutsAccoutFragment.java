/*
 * Shows the locally saved accounts and lets the user log in again with one of them or pick a
 * default login type. onCreateView reads the stored user record with id "1" and sets up the login
 * helper and a Facebook callback manager, then calls initView. initView fills the username,
 * Facebook name and guest label, and shows a row only for each login type recorded on the user
 * record. Tapping a row calls loginWith, which hands off to NutsLoginSupport. Three switches act
 * as a mutually exclusive choice: turning one on unchecks the other two and saves its type as the
 * default login, and turning one off clears the saved default.
 */
package com.weltario.play.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.weltario.play.activity.NutsLoginActivity;
import com.weltario.play.bean.FacebookConfig;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.db.DBManager;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsLoginSupport;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.utils.Installations;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.view.SwitchButton;

public class NutsAccoutFragment extends Fragment {

    /**
     * Created in onCreateView and used by loginWith, so the row click handlers depend on
     * onCreateView having run first.
     */
    NutsLoginSupport loginSupport;
    /**
     * This is the fragment's own manager, separate from the host activity's callbackManager that
     * the Facebook login in loginWith uses; onActivityResult forwards results to it.
     */
    private CallbackManager mCallbackManager;
    //用户信息
    public UserConfig userConfig;

    /**
     * Builds the fragment with an empty argument bundle; it reads no arguments, because all of its
     * data comes from the database.
     */
    public static NutsAccoutFragment newInstance() {

        Bundle args = new Bundle();

        NutsAccoutFragment fragment = new NutsAccoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name through NutsResUtils at runtime, and it is inflated
        // without a parent.
        View view = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_info_dialog2", "layout"), null);
        // Only the record with id "1" is read, so one saved user is assumed. It may be null when
        // nothing is stored, and initView checks for that before reading fields.
        userConfig  = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
        loginSupport = new NutsLoginSupport(getActivity());
        mCallbackManager = CallbackManager.Factory.create();
        initView(view);
        return view;
    }

    /**
     * 初始化开关事件
     */
    private void initSwitchButton(View view) {
        // All three switches are found by resource name. Each listener below captures all three so
        // it can turn off the other two.
        SwitchButton nutsSwitchButton = (SwitchButton) view.findViewById(NutsResUtils.getResId(getContext(), "SwitchButton_nuts", "id"));
        SwitchButton guestSwitchButton = (SwitchButton) view.findViewById(NutsResUtils.getResId(getContext(), "SwitchButton_guest", "id"));
        SwitchButton facebookSwitchButton = (SwitchButton) view.findViewById(NutsResUtils.getResId(getContext(), "SwitchButton_facebook", "id"));
        nutsSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("autoLogin"),3);
                    // The other switches are unchecked before this switch's type is written. If
                    // their listeners run, their own clearing to null then happens before this
                    // write, so it cannot erase the new default.
                    guestSwitchButton.setChecked(false);
                    facebookSwitchButton.setChecked(false);
                    //写入配置默认登录
                    NutsSDKConfig.setLoginTypeAndOne("NUTS_USER_NUTS");
                } else {
                    //删除配置默认登录
                    NutsSDKConfig.setLoginTypeAndOne(null);
                }
            }
        });
        guestSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) { //启用
                    nutsSwitchButton.setChecked(false);
                    facebookSwitchButton.setChecked(false);
                    NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("autoLogin"),3);
                    //写入配置默认登录
                    NutsSDKConfig.setLoginTypeAndOne("NUTS_USER_GUEST");
                } else {
                    //删除配置默认登录
                    NutsSDKConfig.setLoginTypeAndOne(null);
                }
            }
        });

        facebookSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) { //启用
                    nutsSwitchButton.setChecked(false);
                    guestSwitchButton.setChecked(false);
                    NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("autoLogin"),3);
                    //写入配置默认登录
                    NutsSDKConfig.setLoginTypeAndOne("NUTS_USER_FACEBOOK");
                } else {
                    //删除配置默认登录
                    NutsSDKConfig.setLoginTypeAndOne(null);
                }
            }
        });
    }

    /**
     * Besides wiring this fragment's view, this adjusts the host activity's header: it shows the
     * logo and hides the close, back and message views, so those ids must exist in the activity's
     * layout.
     */
    public void initView(View view) {
        //初始化开关按钮
        initSwitchButton(view);
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_logo","id")).setVisibility(View.VISIBLE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_close","id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_back","id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_message","id")).setVisibility(View.GONE);

        //获取所有布局和控件事件
        RelativeLayout nutsRl = (RelativeLayout) view.findViewById(NutsResUtils.getResId(getActivity(), "nuts_account_nuts", "id"));
        RelativeLayout facebookRl = (RelativeLayout) view.findViewById(NutsResUtils.getResId(getActivity(), "nuts_account_facebook", "id"));
        RelativeLayout guestRl = (RelativeLayout) view.findViewById(NutsResUtils.getResId(getActivity(), "nuts_account_guest", "id"));
        TextView nutsTv = (TextView) view.findViewById(NutsResUtils.getResId(getContext(), "nuts_account_nuts_tv", "id"));
        TextView facebookTv = (TextView) view.findViewById(NutsResUtils.getResId(getContext(), "nuts_account_facebook_tv", "id"));
        TextView guestTv = (TextView) view.findViewById(NutsResUtils.getResId(getContext(), "nuts_account_guest_tv", "id"));
        // The account message and the guest label text both come from the language config, so they
        // follow the current language.
        TextView accountMessage = (TextView) view.findViewById(NutsResUtils.getResId(getContext(), "message_account", "id"));
        accountMessage.setText(NutsLangConfig.getInstance().findMessage("account_message"));

        // userConfig is null when no user record exists. In that case the username stays as laid
        // out and no row is made visible below.
        if(userConfig != null){
            nutsTv.setText(userConfig.getUsername());
        }
        // The Facebook display name is kept in its own record, also read with id "1", and not on
        // the user record.
        FacebookConfig facebookConfig = DBManager.getInstance().getDao(FacebookConfig.class).queryById("1");
        if(facebookConfig != null){
            facebookTv.setText(facebookConfig.getFacebookName());
        }
        guestTv.setText(NutsLangConfig.getInstance().findMessage("20"));
        if(userConfig != null){
            // Each row is made visible only when its field holds exactly the matching type
            // constant; a null or different value leaves the row as the layout defines it.
            if(userConfig.getNutsLogin() != null && userConfig.getNutsLogin().equals("NUTS_USER_NUTS")){
                nutsRl.setVisibility(View.VISIBLE);
            }

            if(userConfig.getGuestLogin() !=null && userConfig.getGuestLogin().equals("NUTS_USER_GUEST")){
                guestRl.setVisibility(View.VISIBLE);
            }

            if(userConfig.getFacebookLogin() !=null && userConfig.getFacebookLogin().equals("NUTS_USER_FACEBOOK")){
                facebookRl.setVisibility(View.VISIBLE);
            }
        }

        nutsRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWith(1,userConfig);
            }
        });

        facebookRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loginWith(2,userConfig);
            }
        });

        guestRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWith(3,userConfig);
            }
        });

    }

    /**
     * Maps the row codes to login paths: 1 is the saved username and password, 2 is Facebook, 3 is
     * guest. Any other code also falls back to guest login.
     */
    private void loginWith(final int type, final UserConfig userConfig) {
        switch (type){
            case 1:
                loginSupport.NutsLogin(userConfig.getUsername(),userConfig.getUserpw());
                break;
            case 2:
                // Facebook's reply comes to the activity, so its callback manager gets it.
                loginSupport.NutsFacebokLogin(((NutsLoginActivity) getActivity()).callbackManager);
                break;
            case 3:
                // Guest login is keyed by the per-install id from Installations, so the same
                // install keeps reaching the same guest account.
                loginSupport.NutsGuestLogin(Installations.id(getActivity()));
                break;
            default:
                loginSupport.NutsGuestLogin(Installations.id(getActivity()));
                break;
        }

    }


    /**
     * These lifecycle overrides only call the superclass and add no behaviour of their own.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call runs only before onCreateView has created the manager.
        if(mCallbackManager !=null){
            // Once onCreateView has run, every activity result delivered to this fragment goes to
            // the Facebook manager instead of the default fragment handling.
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
