/*
 * Shows a user-center screen inside the host activity with two actions, binding an email and
 * binding a Facebook account. When the view is created it loads the stored UserConfig record with
 * id "1". That record's user type decides whether the Facebook button is shown and which bind
 * fragment the email button opens. The Facebook button starts a Facebook login through
 * NutsLoginSupport using the host NutsLoginActivity's callbackManager. When the FacebookInfo
 * callback returns, it sends a bind request with the returned message and the stored ticket, and
 * on success it saves the user type as Facebook and hides the button.
 */
package com.weltario.play.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.weltario.play.activity.NutsLoginActivity;
import com.weltario.play.bean.SucessBean;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.callback.NutsDialogInfoCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsLoginSupport;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsToast;

/**
 * user fragment
 */
public class NutsUserFragment extends Fragment implements View.OnClickListener {


    /**
     * Root view inflated in onCreateView and handed to initView, which looks up the two bind
     * buttons in it.
     */
    private View v;
    private Button bind_email;
    private Button bind_facebook;


    /**
     * Created in onCreateView; onActivityResult forwards activity results to it when it is
     * non-null.
     */
    private CallbackManager callbackManager;
    /**
     * Loaded once in onCreateView; the Facebook-button visibility check and the email click
     * handler read its user type from this instance.
     */
    private UserConfig userConfig;

    /**
     * Arguments bundle is empty, so the fragment carries no parameters.
     */
    public static NutsUserFragment newInstance() {

        Bundle args = new Bundle();

        NutsUserFragment fragment = new NutsUserFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is resolved by name at runtime through NutsResUtils, and the view is
        // inflated with a null parent.
        v = inflater.inflate(NutsResUtils.getResId(getContext(),"nuts_fragment_user2","layout"), null);
        callbackManager = CallbackManager.Factory.create();
        // Must be loaded before initView runs, because initView calls getUserType() on it
        // immediately.
        userConfig = DBManager.getInstance(getActivity()).getDao(UserConfig.class).queryById("1");
        initView(v);
        return v;
    }

    /**
     * Sets up the host activity's title bar (close visible, back and message hidden) and then
     * wires both bind buttons.
     */
    private void initView(View view) {
        // These ids are looked up on the activity rather than on the fragment view, so the host
        // layout must contain design_close, design_back and design_message.
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_close","id")).setVisibility(View.VISIBLE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_back","id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_message","id")).setVisibility(View.GONE);
        ((TextView)getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_message","id"))).setText(NutsLangConfig.getInstance().findMessage(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_usercenter")));
        // Close finishes the whole host activity, not just this fragment.
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_close","id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        bind_email = (Button) view.findViewById(NutsResUtils.getResId(getContext(),"bin_email","id"));
        bind_facebook = (Button) view.findViewById(NutsResUtils.getResId(getContext(),"bind_facebook","id"));
        bind_email.setText(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_bindemail"));
        // Button and dialog texts come from NutsLangConfig by key, and keys such as "46" are
        // passed as they stand.
        bind_facebook.setText(NutsLangConfig.getInstance().findMessage("46"));
        // Only an exact "NUTS_USER_FACEBOOK" user type hides the Facebook button; any other type
        // leaves it visible.
        if (userConfig.getUserType().equals("NUTS_USER_FACEBOOK")) {
            bind_facebook.setVisibility(View.GONE);
        }


        bind_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings flag is set before either branch runs, so it is set even if the
                // guest later cancels the dialog.
                NutsConstant.SettingTAG = true;
                // Guests must confirm a dialog first, and only OK opens
                // NutsBindNutsFragment(false). Every other user type goes straight to
                // NutsBindFragment in the same nuts_empty container.
                if (userConfig.getUserType().equals("NUTS_USER_GUEST")) {
                    NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("30"), NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_confirm"), new NutsDialogInfoCallback() {
                        @Override
                        public void onResult(boolean OK) {
                            if (OK) {
                                // The dialog result can arrive after the fragment is detached, so
                                // the transaction runs only while an activity is still attached.
                                if (getActivity() != null) {
                                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"), NutsBindNutsFragment.newInstance(false)).commit();
                                }
                            }
                        }
                    });
                } else {
                    if (getActivity() != null) {
                        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"), NutsBindFragment.newInstance()).commit();
                    }
                }

            }
        });

        bind_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog stays up until the bind request's onSuccess or onFailure
                // hides it.
                NutsGameUtils.showProgrssDialog(getActivity(), true, NutsLangConfig.getInstance().findMessage("50"));
                NutsConstant.SettingTAG = true;
                // Stays true while the Facebook login is in progress and is cleared as soon as the
                // info callback runs.
                NutsConstant.isNUtsBindFacebook = true;
                NutsLoginSupport nutsLoginSupport = new NutsLoginSupport(getActivity());
                // Runs once NutsLoginSupport delivers the login result; only Message is used, as
                // the credential for the bind request.
                nutsLoginSupport.setFacebookInfoCallback(new FacebookInfo() {
                    @Override
                    public void info(String results, String Message) {
                        NutsConstant.isNUtsBindFacebook = false;
                        // The record is read again here instead of using the field. If it is
                        // absent, no bind request is sent.
                        final UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
                        if(userConfig !=null) {
                            // Sends the login message, the stored ticket and the provider name
                            // "facebook" to the bind call.
                            NutsGameSDK.getInstance().NUtsBindFacebook(new JsonCallback() {
                                @Override
                                public void onSuccess(String results) {
                                    SucessBean sucessBean = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                                    NutsGameUtils.hideProgressDialog();
                                    // SuccessCode and status_account_bound both mark the user as
                                    // Facebook, save the record and hide the button; the first
                                    // shows a dialog, the second a toast. For
                                    // errors_status_third_account_used only a toast is shown and
                                    // nothing is saved.
                                    if (sucessBean.getCode() == NutsConstant.SuccessCode) {
                                        userConfig.setUserType("NUTS_USER_FACEBOOK");
                                        DBManager.getInstance(getActivity()).getDao(UserConfig.class).newOrUpdate(userConfig);
                                        bind_facebook.setVisibility(View.GONE);
                                        NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("bindFacebookSucess"), NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_confirm"), new NutsDialogInfoCallback() {
                                            @Override
                                            public void onResult(boolean OK) {

                                            }
                                        });
                                    } else if (sucessBean.getCode() == NutsConstant.status_account_bound) {
                                        userConfig.setUserType("NUTS_USER_FACEBOOK");
                                        DBManager.getInstance(getActivity()).getDao(UserConfig.class).newOrUpdate(userConfig);
                                        bind_facebook.setVisibility(View.GONE);

                                        NutsToast.getInstence().ToastShow(getActivity(), NutsLangConfig.getInstance().findMessage("51"), 3);

                                    }else if(sucessBean.getCode() ==NutsConstant.errors_status_third_account_used){
                                        NutsToast.getInstence().ToastShow(getActivity(), NutsLangConfig.getInstance().findMessage("nuts_fb_bound"), 3);
                                    }else {
                                        // Any other code is passed to showServiceInfo for display.
                                        NutsGameUtils.showServiceInfo(getActivity(), sucessBean.getCode());
                                    }
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    // A network or parse failure only hides the progress dialog
                                    // and shows a generic service-error toast; the stored user
                                    // type is left unchanged.
                                    NutsGameUtils.hideProgressDialog();
                                    NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
                                }
                            }, Message, userConfig.getTicket(), "facebook");
                        }
                    }
                });
                // The cast requires the host to be a NutsLoginActivity; any exception, including a
                // failed cast, is caught and printed, and the progress dialog was already shown by
                // then.
                try {
                    nutsLoginSupport.NutsFacebokLogin(((NutsLoginActivity) getActivity()).callbackManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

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
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Results go to this fragment's CallbackManager when it exists, and otherwise to the default
     * Fragment handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Implemented inline by the Facebook button handler and set on NutsLoginSupport to receive the
     * login result.
     */
    public interface FacebookInfo {
        void info(String results,String Message);
    }
}
