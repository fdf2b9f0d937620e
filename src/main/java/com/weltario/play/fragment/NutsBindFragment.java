/*
 * Lets a signed-in player attach an email address to the account stored locally as the UserConfig
 * record with id "1". onCreateView loads that record and its ticket, then initView rewires the
 * host activity's header, binds the email and code fields and logs a Track_Bind event. The
 * get-code button asks the server to send a code. On success it starts the countdown in runnable,
 * which shares recLen and handler with onDestroy. The confirm button sends ticket, email and code
 * to BindEmail and, on success, saves the email locally and closes the activity once the player
 * dismisses the dialog.
 */
package com.weltario.play.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.weltario.play.bean.SucessBean;
import com.weltario.play.bean.TrackingBean;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.callback.NutsDialogInfoCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.support.NutsTracking;
import com.weltario.play.support.SpringSupport;
import com.weltario.play.utils.Installations;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.utils.StringUtils;

import java.util.UUID;

public class NutsBindFragment extends Fragment implements View.OnClickListener {

    /**
     * Local account record loaded in onCreateView. It stays null when no record with id "1"
     * exists; then ticket also stays null and the tracking event carries no user id.
     */
    private UserConfig userConfig;
    /**
     * Session ticket sent with both the code request and the bind request. It is copied once from
     * userConfig when the view is created.
     */
    private String ticket;

    private EditText nuts_bind_name;
    private EditText nuts_bind_pw;
    private Button nuts_bind_yes;
    private Button nuts_bind_back;
    private Button nuts_bind_get;
    private TextView nuts_bind_info;

    private int nuts_bind_backID = 0;
    /**
     * Ids of the confirm and get-code buttons, resolved by name at runtime through NutsResUtils in
     * initView and kept so onClick can tell the two buttons apart. They are 0 until initView runs.
     */
    private int nuts_bind_yesID = 0;
    private int nuts_bind_getID = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the fragment with an empty argument bundle. Nothing is read from arguments; all
     * state comes from the stored UserConfig.
     */
    public static NutsBindFragment newInstance() {
        Bundle args = new Bundle();

        NutsBindFragment fragment = new NutsBindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is looked up by resource name rather than through R. It is inflated without a
        // parent, so the container's layout params are not applied to the root view.
        View view = inflater.inflate(NutsResUtils.getResId(getContext(),"nuts_fragment_bind_email","layout"), null);
        NutsConstant.FragmentTAG=false;
        // userConfig must be loaded before initView, because Track_bind at the end of initView
        // reads its user id.
        userConfig = DBManager.getInstance(getActivity()).getDao(UserConfig.class).queryById("1");
        if(userConfig!=null){
            ticket = userConfig.getTicket();
        }
        initView(view);
        return view;
    }

    private void initView(View view) {


        // These views belong to the host activity, not this fragment's layout, so the header is
        // changed through getActivity(). Logo and close are hidden; back and the title are shown.
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_logo","id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_close","id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_back","id")).setVisibility(View.VISIBLE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_message","id")).setVisibility(View.VISIBLE);

        ((TextView) getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_message","id"))).setText(NutsLangConfig.getInstance().findMessage(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_usercenter")));
        // Back replaces whatever sits in the nuts_empty container with a slide animation. It shows
        // NutsUserFragment when NutsConstant.isSetting is set, otherwise NutsLoginFragment.
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_back","id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NutsConstant.isSetting) {
                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(NutsResUtils.getResId(getContext(),"nuts_empty","id"), NutsUserFragment.newInstance()).commit();
                }else {
                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(NutsResUtils.getResId(getContext(),"nuts_empty","id"), NutsLoginFragment.newInstance()).commit();
                }
            }
        });
        nuts_bind_name = (EditText) view.findViewById(NutsResUtils.getResId(getContext(),"nuts_bind_name","id"));
        nuts_bind_name.setHint(NutsLangConfig.getInstance().findMessage("nuts_email"));
        nuts_bind_pw = (EditText) view.findViewById(NutsResUtils.getResId(getContext(),"nuts_bind_pw","id"));
        nuts_bind_pw.setHint(NutsLangConfig.getInstance().findMessage("44"));

        nuts_bind_getID = NutsResUtils.getResId(getContext(),"nuts_bind_get","id");
        nuts_bind_get = (Button) view.findViewById(nuts_bind_getID);
        nuts_bind_get.setText(NutsLangConfig.getInstance().findMessage("26"));
        nuts_bind_get.setOnClickListener(this);

        nuts_bind_yesID = NutsResUtils.getResId(getContext(),"nuts_bind_yes","id");
        nuts_bind_yes = (Button) view.findViewById(nuts_bind_yesID);
        nuts_bind_yes.setText(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_confirm"));
        nuts_bind_yes.setOnClickListener(this);
        // The code field gets no touch focus until a get-code request succeeds or a confirm
        // attempt passes matchCode.
        nuts_bind_pw.setFocusableInTouchMode(false);

        // When the configured language string contains "ar", the email and code fields are both
        // right-aligned.
        if(NutsSDKConfig.getLanguage().contains("ar")){
            nuts_bind_name.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        if(NutsSDKConfig.getLanguage().contains("ar")){
            nuts_bind_pw.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        SpringSupport.getInstance().SpringOpen(nuts_bind_name);
        SpringSupport.getInstance().SpringOpen(nuts_bind_pw);
        SpringSupport.getInstance().SpringOpen(nuts_bind_get);
        SpringSupport.getInstance().SpringOpen(nuts_bind_yes);

        Track_bind();

    }

    /**
     * Builds a one-off tracking event with a fresh random UUID as action id and the current time
     * in whole seconds; for example, 2,500 ms becomes 2. It uses the installation id as machine id
     * and adds the user id only when an account record exists. The track data is the literal text
     * "null", not a null reference.
     */
    private void Track_bind() {
        TrackingBean trackingBean = new TrackingBean();
        trackingBean.setActionId(UUID.randomUUID().toString());
        trackingBean.setTime(System.currentTimeMillis() / 1000);
        trackingBean.setMachineId(Installations.id(getContext()));
        if (userConfig != null)
            trackingBean.setUserid(userConfig.getUserID());
        trackingBean.setTrackData("null");
        trackingBean.setAction("Track_Bind");
        NutsTracking.tracking(trackingBean);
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
    public void onStop(){
        super.onStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so runnable no longer updates the button after the
        // fragment is destroyed. removeCallbacks does nothing when no tick is queued.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View view) {
        // Get-code path: the email must pass matchEmail before any request is made; otherwise
        // nothing is sent from here.
        if(view.getId()==nuts_bind_getID){
            final String email = nuts_bind_name.getEditableText().toString();
            if(NutsGameUtils.matchEmail(getContext(),email)){
                    NutsGameUtils.showProgrssDialog(getActivity(), true, NutsLangConfig.getInstance().findMessage("21"));
                    // The request carries the ticket from the stored account and the typed email.
                    // The progress dialog opened above is hidden on every reply path, including an
                    // empty reply.
                    NutsGameSDK.getInstance().getEmialCode(new JsonCallback() {
                        @Override
                        public void onSuccess(String results) {

                            // An empty reply only closes the progress dialog and returns, leaving
                            // the button and the code field as they were.
                            if (StringUtils.isEmptyString(results)) {
                                NutsGameUtils.hideProgressDialog();
                                return;
                            }
                            SucessBean sucessBean = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                            NutsGameUtils.hideProgressDialog();
                            // On the success code an info dialog whose callback does nothing is
                            // shown and the first countdown tick is scheduled one second later.
                            // The button also stops taking clicks and the code field becomes
                            // touch-focusable.
                            if (sucessBean.getCode()==NutsConstant.SuccessCode) {
                                NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("22"), NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_confirm"), new NutsDialogInfoCallback() {
                                    @Override
                                    public void onResult(boolean OK) {
                                    }
                                });
                                handler.postDelayed(runnable,1000);
                                nuts_bind_get.setClickable(false);
                                nuts_bind_pw.setFocusableInTouchMode(true);
                            }else{
                                // Any other server code shows an error dialog and leaves the
                                // button clickable, so the player can ask again at once.
                                NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("5"), "OK", new NutsDialogInfoCallback() {
                                    @Override
                                    public void onResult(boolean OK) {
                                    }
                                });
                                nuts_bind_get.setClickable(true);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            NutsGameUtils.hideProgressDialog();
                            NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("24"), "OK", new NutsDialogInfoCallback() {
                                @Override
                                public void onResult(boolean OK) {

                                }
                            });
                            // A failed request also closes the progress dialog and keeps the
                            // button clickable.
                            nuts_bind_get.setClickable(true);
                        }
                    }, ticket, email);

            }
        }else if(view.getId()== nuts_bind_yesID){
                // Confirm path: only the code is checked, with matchCode. The email is sent as
                // typed, and the same text is later written to the local record.
                final String email = nuts_bind_name.getEditableText().toString();
                final String code = nuts_bind_pw.getEditableText().toString();
                if(NutsGameUtils.matchCode(getContext(),code)){
                    nuts_bind_pw.setFocusableInTouchMode(true);
                    NutsGameUtils.showProgrssDialog(getActivity(), true, NutsLangConfig.getInstance().findMessage("25"));
                    // BindEmail receives ticket, email and code in that order.
                    NutsGameSDK.getInstance().BindEmail(new JsonCallback() {
                        @Override
                        public void onSuccess(String results) {
                            SucessBean sucessBean = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                            NutsGameUtils.hideProgressDialog();
                            // On success the email is written into the stored UserConfig and saved
                            // through newOrUpdate. The activity is finished only after the player
                            // dismisses the dialog.
                            if(sucessBean.getCode()==NutsConstant.SuccessCode){
                                userConfig.setEmial(email);
                                DBManager.getInstance().getDao(UserConfig.class).newOrUpdate(userConfig);
                                NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("bindSucess"), "OK", new NutsDialogInfoCallback() {
                                    @Override
                                    public void onResult(boolean OK) {
                                        getActivity().finish();

                                    }
                                });
                            }else {
                                // Other codes go to showServiceInfo with the server code, and the
                                // screen stays open for another attempt.
                                NutsGameUtils.showServiceInfo(getContext(),sucessBean.getCode());
                            }

                        }

                        @Override
                        public void onFailure(Exception e) {
                            NutsGameUtils.hideProgressDialog();
                            NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
                        }
                    }, ticket, email,code);
                }
        }
    }

    /**
     * new Handler() binds to the looper of the thread that constructs the fragment, and the
     * countdown ticks run on that thread.
     */
    Handler handler = new Handler();
    /**
     * Seconds left on the resend countdown. It is 60 at rest and is set back to 60 when a
     * countdown ends, so the next one starts full.
     */
    private int recLen = 60;
    // Counts the resend button down once per second, then re-enables it
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick runs one second after the last. Starting from 60, the first tick shows
            // "59s" and the sixtieth tick reaches 0. That tick restores the original label and
            // makes the button clickable again without posting another tick.
            recLen--;
            if(recLen==0){
                nuts_bind_get.setClickable(true);
                nuts_bind_get.setText(NutsLangConfig.getInstance().findMessage("26"));
                recLen=60;

            }else {
                nuts_bind_get.setText(recLen + "s");
                handler.postDelayed(this, 1000);
            }
        }
    };
}
