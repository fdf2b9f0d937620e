/*
 * Runs a password-reset screen inside a host activity whose header views it reconfigures. When the
 * view is created it loads the stored UserConfig row, prepares the account, code and password
 * fields, and records a tracking event. onClick serves two buttons. "Get code" sends a reset email
 * for the typed account, and once the user confirms the result dialog it locks the button, unlocks
 * the code and password fields, and starts a 60-second countdown. "Confirm" resets the password
 * with the account, code and new password, saves the returned ticket, and switches to the login
 * fragment. The countdown state (recLen, handler, runnable) is shared between onClick, the
 * runnable itself and onDestroy, which cancels it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weltario.play.bean.LoginBean;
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

import java.util.UUID;

public class NutsForgetFragment extends Fragment implements View.OnClickListener {

    private LinearLayout forget;// 根布局
    private Button nuts_forget_yes;// 确定按钮
    private Button nuts_forget_get;// 获取验证码
    EditText nuts_forget_name;// 账号
    private EditText nuts_forget_pw;// 密码
    private EditText nuts_forget_code;// 验证码
    private TextView nuts_forget_info;// 提示信息
    /**
     * Resource ids are kept in fields so onClick can tell the two buttons apart by comparing view
     * ids.
     */
    private int nuts_forget_yesID;
    private int nuts_forget_getID;
    private int nuts_forget_backID;
    /**
     * May be null when no stored user row exists. Tracking and ticket saving are then skipped, but
     * the reset itself still works.
     */
    private UserConfig userConfig;/***数据表实体*/
    private Button nuts_forget_back;
    private String ticket;


    public static NutsForgetFragment newInstance() {
        Bundle args = new Bundle();
        NutsForgetFragment fragment = new NutsForgetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 生命周期
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载fragment_forget页面
        View v = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_forget", "layout"), null);
        // Clears a shared static flag every time this screen's view is created.
        NutsConstant.FragmentTAG = false;
        // Reads the single stored user row with id "1" and copies its ticket when the row is
        // present.
        userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
        if (userConfig != null) {// 获取token
            ticket = userConfig.getTicket();
        }
        initView(v);
        return v;
    }

    // 初始化组件
    private void initView(View v) {
        // design_logo
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_logo", "id")).setVisibility(View.VISIBLE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_close", "id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_back", "id")).setVisibility(View.VISIBLE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_message", "id")).setVisibility(View.GONE);
        // The back button picks the login screen from the global language flags; if neither flag
        // is set, the tap does nothing.
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_back", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NutsConstant.loginWithEN) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"), NutsLoginFragment_enlogin.newInstance()).commit();
                } else if (NutsConstant.loginWithVI) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"), NutsLoginFragment.newInstance()).commit();
                }

            }
        });

        // 当前界面点击事件
        forget = (LinearLayout) v.findViewById(NutsResUtils.getResId(getContext(), "forget", "id"));
        // The empty listener makes the root clickable, so taps on blank areas are consumed by it
        // rather than passing to views behind.
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        nuts_forget_yesID = NutsResUtils.getResId(getContext(), "nuts_forget_yes", "id");
        nuts_forget_yes = (Button) v.findViewById(nuts_forget_yesID);
        nuts_forget_yes.setText(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_confirm"));
        nuts_forget_yes.setOnClickListener(this);

        nuts_forget_getID = NutsResUtils.getResId(getContext(), "nuts_forget_get", "id");
        nuts_forget_get = (Button) v.findViewById(nuts_forget_getID);
        nuts_forget_get.setText(NutsLangConfig.getInstance().findMessage("26"));
        nuts_forget_get.setOnClickListener(this);

        // 获取验证码输入框
        nuts_forget_code = (EditText) v.findViewById(NutsResUtils.getResId(getContext(), "nuts_forget_code", "id"));
        // Code and password cannot take touch focus until a code has been sent and the dialog
        // confirmed.
        nuts_forget_code.setFocusableInTouchMode(false);
        nuts_forget_code.setHint(NutsLangConfig.getInstance().findMessage("44"));

        // 获取密码输入框
        nuts_forget_pw = (EditText) v.findViewById(NutsResUtils.getResId(getContext(), "nuts_forget_pw", "id"));
        nuts_forget_pw.setFocusableInTouchMode(false);
        nuts_forget_pw.setHint(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_password_tips"));

        // Any language string containing "ar" right-aligns the code and password fields.
        if (NutsSDKConfig.getLanguage().contains("ar")) {
            nuts_forget_code.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }

        if (NutsSDKConfig.getLanguage().contains("ar")) {
            nuts_forget_pw.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        // 获取账号输入框
        nuts_forget_name = (EditText) v.findViewById(NutsResUtils.getResId(getContext(), "nuts_forget_name", "id"));
        nuts_forget_name.setHint(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_account_tips"));
        //添加动画
        SpringSupport.getInstance().SpringOpen(nuts_forget_name);
        SpringSupport.getInstance().SpringOpen(nuts_forget_yes);
        SpringSupport.getInstance().SpringOpen(nuts_forget_get);
        SpringSupport.getInstance().SpringOpen(nuts_forget_code);
        SpringSupport.getInstance().SpringOpen(nuts_forget_pw);
        Track_Forget();
    }

    // 上报找回密码埋点
    private void Track_Forget() {
        TrackingBean trackingBean = new TrackingBean();          //埋点数据表实体
        String actionId = UUID.randomUUID().toString();
        trackingBean.setActionId(actionId);    //设置ID
        trackingBean.setTime(System.currentTimeMillis() / 1000); //设置时间戳
        trackingBean.setMachineId(Installations.id(getContext()));//获取MachineID
        trackingBean.setTrackData("null");   //设置TrackData数据
        trackingBean.setAction("Track_Forget");
        if(userConfig == null){
            return;
        }
        trackingBean.setUserid(userConfig.getUserID());
        NutsTracking.tracking(trackingBean);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Removes any pending countdown step so the runnable cannot update the button after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The email request is sent only when matchAccount accepts the typed account.
        if (v.getId() == nuts_forget_getID) { // 发送验证码
            if (NutsGameUtils.matchAccount(getContext(), nuts_forget_name.getEditableText().toString())) {
                NutsGameUtils.showProgrssDialog(getActivity(),true, NutsLangConfig.getInstance().findMessage("21"));
                NutsGameSDK.getInstance().BackendResetPasswordEmailSend(new JsonCallback() {
                    @Override
                    public void onSuccess(String results) {
                        SucessBean bean = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                        // The dialog is hidden before the activity check, so it is dismissed even
                        // when the screen was left during the request.
                        NutsGameUtils.hideProgressDialog();
                        if (getActivity() == null) return;
                        if (bean.getCode() == NutsConstant.SuccessCode) {// 成功发送验证码
                            NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("22"), NutsLangConfig.getInstance().findMessage("23"), new NutsDialogInfoCallback() {
                                @Override
                                public void onResult(boolean OK) {
                                    if (OK) {
                                        // Starts the 60 s countdown; the button is locked only
                                        // after the dialog is confirmed, so it stays clickable
                                        // until then.
                                        // one countdown at a time, whichever dialog is confirmed
                                        handler.removeCallbacks(runnable);
                                        // The first tick runs one second after confirmation.
                                        handler.postDelayed(runnable, 1000);
                                        nuts_forget_get.setClickable(false);
                                        nuts_forget_pw.setFocusableInTouchMode(true);
                                        nuts_forget_code.setFocusableInTouchMode(true);
                                    }
                                }
                            });
                        } else {
                            // On a server error the button stays usable so the user can retry at
                            // once.
                            nuts_forget_get.setClickable(true);
                            NutsGameUtils.showServiceInfo(getContext(), bean.getCode());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        NutsGameUtils.hideProgressDialog();
                        if (getActivity() == null) return;
                        // A network failure shows a dialog whose result is ignored and keeps the
                        // button clickable.
                        NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("24"), NutsLangConfig.getInstance().findMessage("23"), new NutsDialogInfoCallback() {
                            @Override
                            public void onResult(boolean OK) {

                            }
                        });
                        nuts_forget_get.setClickable(true);
                    }
                }, nuts_forget_name.getEditableText().toString());
            }
        }

        // matchPw gates only the new password; the account and code are sent exactly as typed.
        if (v.getId() == nuts_forget_yesID) {// 确定按钮
            if (NutsGameUtils.matchPw(getContext(), nuts_forget_pw.getEditableText().toString())) {// 判断密码逻辑是否正确
                NutsGameUtils.showProgrssDialog(getActivity(),true, NutsLangConfig.getInstance().findMessage("25"));
                NutsGameSDK.getInstance().BackendResetPasswordByCode(new JsonCallback() {
                    @Override
                    public void onSuccess(String results) {
                        LoginBean bean = NutsGameUtils.getInstance().StringToBaen(results, LoginBean.class);
                        NutsGameUtils.hideProgressDialog();
                        // On success the reply's data carries a fresh ticket. It is saved in
                        // memory and written back through newOrUpdate only when a stored row
                        // exists; otherwise it is dropped.
                        if (bean.getCode() == NutsConstant.SuccessCode) {
                            if (userConfig != null) {
                                userConfig.setTicket(bean.getData().getTicket());
                                DBManager.getInstance().getDao(UserConfig.class).newOrUpdate(userConfig);
                            }
                            // the screen was left while the request ran
                            if (getActivity() == null) return;
                            // The next screen is NutsLoginFragment_En whatever the language flags
                            // say, unlike the back button.
                            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"), NutsLoginFragment_En.newInstance()).commit();
                            NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("pwInfomessage"), 1);
                        } else {
                            NutsGameUtils.showServiceInfo(getContext(), bean.getCode());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        NutsGameUtils.hideProgressDialog();
                        // A network failure only shows a toast; the entered fields are kept for
                        // another attempt.
                        NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
                    }
                }, nuts_forget_name.getEditableText().toString(), nuts_forget_code.getEditableText().toString(), nuts_forget_pw.getEditableText().toString());
            }
        }


    }

    /**
     * Seconds left in the resend countdown; it returns to 60 each time the countdown ends.
     */
    private int recLen = 60;
    // handler事件
    Handler handler = new Handler();
    /**
     * Each run lowers recLen and reposts itself one second later. Starting from 60, the button
     * shows "59s" down to "1s"; on the 60th run recLen reaches 0, the button is re-enabled with
     * its label restored, the counter is reset, and no further run is posted.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen--;
            if (recLen == 0) {
                nuts_forget_get.setClickable(true);
                nuts_forget_get.setText(NutsLangConfig.getInstance().findMessage("26"));
                recLen = 60;
                return;
            }
            nuts_forget_get.setText(recLen + "s");
            handler.postDelayed(this, 1000);
        }
    };
}
