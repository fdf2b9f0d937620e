/*
 * Runs the account login screen. onCreateView creates the login helper and a Facebook
 * CallbackManager, marks NutsConstant.FragmentTAG, and calls initView. initView adjusts the host
 * activity's header views, wires and localizes the buttons and fields, and ends with initData,
 * which fills the form from the saved UserConfig row. onClick later uses that row and the field
 * values. Sign-in, guest and Facebook actions go to NutsLoginSupport, while register and
 * reset-password replace this fragment in the activity's "nuts_empty" container. onActivityResult
 * hands results to the fragment's own CallbackManager once it exists.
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

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.weltario.play.activity.NutsLoginActivity;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.NutsDialogInfoCallback;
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
import com.weltario.play.utils.StringUtils;

public class NutsLoginFragment extends Fragment implements View.OnClickListener{
   private EditText login_user_name;
    private EditText login_user_pw;
    private TextView login_tv_getpw;
    private Button login_btn_login;
    private Button login_btn_reg;
    private Button login_btn_guest;
    private Button login_btn_facebook;

    /**
     * Resource ids kept in fields because onClick tells the clicked view apart by comparing
     * v.getId() with them.
     */
    private int login_btn_loginID;
    private int login_btn_regID;
    private int login_btn_guestID;
    private int login_btn_facebookID;
    private int login_tv_getpwID;



    /**
     * Copied from the saved row in initData when one exists, and left null when no row is found.
     */
    private String mTicket;
    private NutsLoginSupport mNutsLoginSupport;
    /**
     * Loaded once in initData. onClick reads it to get the stored password when the placeholder is
     * submitted, and it is null if no row was saved.
     */
    private UserConfig userConfig;
    private CallbackManager mCallbackManager;

    public static NutsLoginFragment newInstance() {
        Bundle args = new Bundle();
        NutsLoginFragment fragment = new NutsLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(NutsResUtils.getResId(getContext(),"nuts_fragment_login","layout"),null);
        mNutsLoginSupport = new NutsLoginSupport(getActivity());
        mCallbackManager= CallbackManager.Factory.create();
        // Sets a global flag shared through NutsConstant each time this view is created.
        NutsConstant.FragmentTAG=true;
        initView(view);
        return view;
    }


    private void initView(View v){

        // These ids live in the host activity, not in this fragment's view, so the lookups need
        // the activity's layout to contain them.
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_logo","id")).setVisibility(View.VISIBLE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_close","id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_back","id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_message","id")).setVisibility(View.GONE);
        // In account-switch mode the close button is shown again; pressing it finishes the
        // activity and reports a cancel through the SDK's login callback.
        if(NutsConstant.switchAccount){
            getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_close","id")).setVisibility(View.VISIBLE);
            getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_close","id")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                    NutsGameSDK.getNutsLoginCallback().onCancel();
                }
            });
        }
        login_btn_loginID=NutsResUtils.getResId(getContext(),"login_btn_login", "id");
        login_btn_login=(Button)v.findViewById(login_btn_loginID);
        login_btn_login.setText( NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_signin"));
        login_btn_login.setOnClickListener(this);

        login_btn_regID=NutsResUtils.getResId(getContext(),"login_btn_reg", "id");
        login_btn_reg=(Button)v.findViewById(login_btn_regID);
        login_btn_reg.setText( NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_signup"));
        login_btn_reg.setOnClickListener(this);

        login_btn_guestID=NutsResUtils.getResId(getContext(),"login_btn_guest", "id");
        login_btn_guest=(Button)v.findViewById(login_btn_guestID);
        login_btn_guest.setText( NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_touristsignin"));
        login_btn_guest.setOnClickListener(this);

        login_btn_facebookID=NutsResUtils.getResId(getContext(),"login_btn_facebook", "id");
        login_btn_facebook=(Button)v.findViewById(login_btn_facebookID);
        login_btn_facebook.setOnClickListener(this);
        login_btn_facebook.setText( NutsLangConfig.getInstance().findMessage("45"));

        login_tv_getpwID=NutsResUtils.getResId(getContext(),"login_tv_getpw", "id");
        login_tv_getpw=(TextView)v.findViewById(login_tv_getpwID);
        login_tv_getpw.setText( NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_ResetPassword"));
        login_tv_getpw.setOnClickListener(this);

        login_user_name=(EditText) v.findViewById(NutsResUtils.getResId(getContext(),"login_user_name","id"));
        login_user_name.setHint(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_account_tips"));
        // Any language string containing "ar" aligns input text to the right.
        if(NutsSDKConfig.getLanguage().contains("ar")){
            login_user_name.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
        }
        login_user_pw=(EditText) v.findViewById(NutsResUtils.getResId(getContext(),"login_user_pw","id"));
        login_user_pw.setHint(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_password_tips"));
        if(NutsSDKConfig.getLanguage().contains("ar")){
            login_user_pw.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
        }

        // SpringOpen is applied to each of the seven inputs and buttons in turn; the Facebook
        // button is included here even though its label is set above from a separate message key.
        SpringSupport.getInstance().SpringOpen(login_btn_login);
        SpringSupport.getInstance().SpringOpen(login_btn_guest);
        SpringSupport.getInstance().SpringOpen(login_btn_facebook);
        SpringSupport.getInstance().SpringOpen(login_tv_getpw);
        SpringSupport.getInstance().SpringOpen(login_user_name);
        SpringSupport.getInstance().SpringOpen(login_user_pw);
        SpringSupport.getInstance().SpringOpen(login_btn_reg);
        // Must come after the fields are found above, because it writes into login_user_name and
        // login_user_pw.
        initData();


    }
    private void initData(){

        // Only the row with id "1" is read, so a single remembered account is supported.
        userConfig= DBManager.getInstance().getDao(UserConfig.class).queryById("1");
        if(userConfig!=null){
            login_user_name.setText(userConfig.getUsername());
            // a saved password is shown as a fixed placeholder, never as the stored value
            if(userConfig.getUserpw()!=null){
                login_user_pw.setText("qwerasdf123");
            }
            // Read even when the password is null; the ticket is kept apart from the password
            // check above.
            mTicket= userConfig.getTicket();
        }

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // mCallbackManager is created in onCreateView, so only results arriving before the view
        // exists fall through to super.
        if(mCallbackManager!=null){
        mCallbackManager.onActivityResult(requestCode, resultCode, data);}
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
                if(v.getId()==login_btn_loginID){
                    String username=login_user_name.getEditableText().toString();
                    String userpw=login_user_pw.getEditableText().toString();
                    // Either an empty-looking field or the untouched placeholder enters this
                    // branch; a new password typed by the user skips to the else branch.
                    if(StringUtils.isEmptyString(userpw) || userpw.equals("qwerasdf123")){
                        // Inside the branch, a truly empty field only shows a message and makes no
                        // login call.
                        if(userpw.isEmpty()){
                            NutsToast.getInstence().ToastShow(getContext(),NutsLangConfig.getInstance().findMessage("33"),2);
                        }else{
                            // placeholder left untouched: log in with the stored password,
                            // or with the one typed when no password is remembered
                            mNutsLoginSupport.NutsLogin(username,userConfig!=null&&userConfig.getUserpw()!=null?userConfig.getUserpw():userpw,true);
                        }


                    }else{
                        // A typed password is passed with false as the third argument, while the
                        // placeholder path above passes true.
                        mNutsLoginSupport.NutsLogin(username,userpw,false);
                    }

                }
                else  if(v.getId()==login_btn_regID){
                    //获取管理者
                    getActivity().getSupportFragmentManager()
                            //开启事务
                            .beginTransaction()
                            //替换FrameLayout控件
                            .replace(NutsResUtils.getResId(getContext(),"nuts_empty","id"), NutsRegisterFragment.newInstance())
                            //提交事务
                            .commit();
                }
                else if(v.getId()==login_btn_guestID){
                    // Guest login is keyed on the device installation id from Installations, not
                    // on any field value.
                    mNutsLoginSupport.NutsGuestLogin(Installations.id(getContext()));
                }
                else if(v.getId()==login_btn_facebookID){
                    // Facebook's reply comes to the activity, so its callback manager gets it.
                    mNutsLoginSupport.NutsFacebokLogin(((NutsLoginActivity) getActivity()).callbackManager);
                }
                else if(v.getId()==login_tv_getpwID){
                    // The reset screen opens only if the user confirms the dialog; OK false does
                    // nothing.
                    NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("pwInfo"), NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_confirm"), new NutsDialogInfoCallback() {
                        @Override
                        public void onResult(boolean OK) {
                            if(OK){
                                getActivity().getSupportFragmentManager()
                                        //开启事务
                                        .beginTransaction()
                                        //替换FrameLayout控件
                                        .replace(NutsResUtils.getResId(getContext(),"nuts_empty","id")  , NutsForgetFragment.newInstance())
                                        //提交事务
                                        .commit();
                            }
                        }
                    });
                }
    }

}
