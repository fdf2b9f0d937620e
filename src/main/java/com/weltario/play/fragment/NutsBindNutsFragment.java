/*
 * Turns a guest or Facebook-linked session into an account with its own name and password. The
 * Facebook flag travels in the "ActionBind" argument; onCreateView reads it, loads the stored
 * UserConfig and FacebookConfig, and picks the oauth source and the id of the login being
 * converted. onClick validates the three fields and calls FacebookBindNuts or BindNuts, and both
 * replies meet in onBindReply, which rewrites the local record and starts a login with the new
 * credentials. The back button in the host header either moves to another fragment or closes the
 * activity and reports the stored user to the SDK login callback.
 */
package com.weltario.play.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.weltario.play.bean.FacebookConfig;
import com.weltario.play.bean.SucessBean;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsLoginSupport;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.support.SpringSupport;
import com.weltario.play.utils.Installations;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsToast;

public class NutsBindNutsFragment extends Fragment implements View.OnClickListener {

    private UserConfig userConfig;

    private EditText nuts_bind_nuts_name;
    private EditText nuts_bind_nuts_pw;
    private EditText nuts_bind_nuts_pw_again;
    private Button nuts_bind_nuts_yes;
    private Button nuts_bind_nuts_back;
    private TextView nuts_bind_nuts_info;
    private int nuts_bind_nuts_backID = 0;
    private int nuts_bind_nuts_yesID = 0;
    /**
     * Read from the "ActionBind" argument. It chooses both the request that is sent and which old
     * login record is cleared after success.
     */
    private boolean isFacebook;
    /**
     * Identifier of the login being converted: the Facebook user id, the installation id, or null
     * when no FacebookConfig record exists.
     */
    private String id;
    /**
     * Sent with the bind request. It is "android" unless the Facebook flag is set, in which case
     * onCreateView switches it to "facebook".
     */
    private String oauthSource= "android";


    /**
     * The flag is kept in the arguments bundle, so it is still there when the framework recreates
     * the fragment.
     */
    public static NutsBindNutsFragment newInstance(boolean isFacebook) {
        Bundle args = new Bundle();
        args.putBoolean("ActionBind",isFacebook);
        NutsBindNutsFragment fragment = new NutsBindNutsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NutsConstant.FragmentTAG=false;
        if(getArguments()!=null){
            isFacebook = getArguments().getBoolean("ActionBind");
        }
        View view = inflater.inflate(NutsResUtils.getResId(getContext(),"nuts_fragment_bind_account","layout"), null);
        userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
        FacebookConfig facebookConfig = DBManager.getInstance().getDao(FacebookConfig.class).queryById("1");
        // With no stored account the activity is asked to finish; the view is still built and
        // returned below.
        if(userConfig==null){
            getActivity().finish();
        }else if(isFacebook){
            oauthSource = "facebook";
            if(facebookConfig!=null) {
                id =facebookConfig.getFacebookUserid();
            }
        }else{
            // Guest mode uses the installation id as the identity being converted.
            oauthSource = "android";
            id = Installations.id(getContext());
        }
        initView(view);
        return view;
    }

    private void initView(View view) {

        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_logo","id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_close","id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_back","id")).setVisibility(View.VISIBLE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_message","id")).setVisibility(View.VISIBLE);
        ((TextView) getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_message","id"))).setText(NutsLangConfig.getInstance().findMessage(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_usercenter")));
        // Back goes to NutsUserFragment when isSetting is set, and to NutsLoginFragment_En when
        // islogin is set. Otherwise it ends the flow.
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_back","id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NutsConstant.isSetting) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(NutsResUtils.getResId(getContext(),"nuts_empty","id"), NutsUserFragment.newInstance()).commit();
                }else {
                    if(NutsConstant.islogin) {
                        getActivity().getSupportFragmentManager().beginTransaction().replace(NutsResUtils.getResId(getContext(),"nuts_empty","id"), NutsLoginFragment_En.newInstance()).commit();
                    }else{
                        // The activity finishes first. Then the stored account is re-read into a
                        // local that shadows the field and, if present, reported to the SDK login
                        // callback with its id (made into text by concatenation), type and ticket,
                        // followed by a toast. With no stored account nothing is reported.
                        getActivity().finish();
                        Bundle bundle = new Bundle();
                        UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
                        if(userConfig!=null){
                            bundle.putString("NUTS_USER_ID", ""+userConfig.getUserID());
                            bundle.putString("NUTS_USER_TYPE", userConfig.getUserType());
                            bundle.putString("NUTS_USER_TICKET", userConfig.getTicket());
                            NutsGameSDK.getNutsLoginCallback().onSuccess(bundle);
                            NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("tourist_signin_alert"), 1);
                        }

                    }
                }
            }
        });
        // In this layout the repeat-password field is the view with id nuts_bind_pw.
        nuts_bind_nuts_pw_again = (EditText) view.findViewById(NutsResUtils.getResId(getContext(),"nuts_bind_pw","id"));
        nuts_bind_nuts_pw_again.setHint(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_repeatpassword"));
        nuts_bind_nuts_name = (EditText) view.findViewById(NutsResUtils.getResId(getContext(),"nuts_bind_nuts_name","id"));
        nuts_bind_nuts_name.setHint(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_account_tips"));
        nuts_bind_nuts_pw = (EditText) view.findViewById(NutsResUtils.getResId(getContext(),"nuts_bind_nuts_pw","id"));
        nuts_bind_nuts_pw.setHint(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_password_tips"));
        nuts_bind_nuts_yesID = NutsResUtils.getResId(getContext(),"nuts_bind_nuts_yes","id");
        nuts_bind_nuts_yes = (Button) view.findViewById(nuts_bind_nuts_yesID);
        nuts_bind_nuts_yes.setOnClickListener(this);
        nuts_bind_nuts_yes.setText(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_confirm"));
        // Only the name and password fields are right-aligned when the language string contains
        // "ar".
        if(NutsSDKConfig.getLanguage().contains("ar")){
            nuts_bind_nuts_name.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
        if(NutsSDKConfig.getLanguage().contains("ar")){
            nuts_bind_nuts_pw.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
        SpringSupport.getInstance().SpringOpen(nuts_bind_nuts_pw_again);
        SpringSupport.getInstance().SpringOpen(nuts_bind_nuts_name);
        SpringSupport.getInstance().SpringOpen(nuts_bind_nuts_pw);
        SpringSupport.getInstance().SpringOpen(nuts_bind_nuts_yes);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View view) {
        if(view.getId()==nuts_bind_nuts_yesID){
            final String name = nuts_bind_nuts_name.getEditableText().toString();
            final String pw = nuts_bind_nuts_pw.getEditableText().toString();
            final String pwAgain = nuts_bind_nuts_pw_again.getEditableText().toString();
            // Every check must pass: matchAccount on the name, matchPw on the password, and a
            // non-empty repeat that equals the password exactly. For example, "abc123" and "abc123
            // " differ, so nothing is sent.
            if(NutsGameUtils.matchAccount(getContext(),name)&&NutsGameUtils.matchPw(getContext(),pw)&&(!pwAgain.isEmpty())&&pw.equals(pwAgain)){
                NutsGameUtils.showProgrssDialog(getActivity(), true, "Loading...");
                // Both requests take id, pw, name and oauthSource in that order and hand the
                // parsed reply to onBindReply; only the SDK method differs.
                if(isFacebook) {
                    NutsGameSDK.getInstance().FacebookBindNuts(new JsonCallback() {
                        @Override
                        public void onSuccess(String results) {

                            SucessBean sucessBean = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                            onBindReply(sucessBean,name,pw);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // A failed request closes the progress dialog and shows the
                            // service-error toast. The typed values stay in the fields for another
                            // try.
                            NutsGameUtils.hideProgressDialog();
                            NutsToast.getInstence().ToastShow(getContext(),NutsLangConfig.getInstance().findMessage("nuts_service_err"),4);
                        }
                    },id,pw,name,oauthSource);
                }else {
                    NutsGameSDK.getInstance().BindNuts(new JsonCallback() {
                        @Override
                        public void onSuccess(String results) {

                            SucessBean sucessBean = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                            onBindReply(sucessBean,name,pw);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            NutsGameUtils.hideProgressDialog();
                            NutsToast.getInstence().ToastShow(getContext(),NutsLangConfig.getInstance().findMessage("nuts_service_err"),4);
                        }
                    },id,pw,name,oauthSource);
                }


            }
        }
    }

    /**
     * Handles the parsed reply from either bind request and closes the progress dialog first on
     * every path.
     */
    private void onBindReply(SucessBean sucessBean,final String name,final String pw){
        NutsGameUtils.hideProgressDialog();
        // On success the new name, password and type are stored, and the old login record for the
        // converted source (Facebook or guest) is cleared. The record is saved, and only after
        // that does a fresh login start with the same name and password.
        if(sucessBean.getCode()==NutsConstant.SuccessCode){
            userConfig.setUsername(name);
            userConfig.setUserpw(pw);
            userConfig.setUserType("NUTS_USER_NUTS");
            if(isFacebook) {
                userConfig.setFacebookLogin(null);
            }else {
                userConfig.setGuestLogin(null);
            }
            DBManager.getInstance().getDao(UserConfig.class).newOrUpdate(userConfig);
            NutsLoginSupport nutsLoginSupport = new NutsLoginSupport(getActivity());
            nutsLoginSupport.NutsLogin(name,pw,false);
        }else {
            // Any other code is passed to showServiceInfo, and the local record stays unchanged.
            NutsGameUtils.showServiceInfo(getContext(),sucessBean.getCode());
        }
    }
}
