/*
 * Shows the account registration form inside the host activity. It sets up the activity's shared
 * header (logo and back shown, close and message hidden) and points its back button at one of two
 * login fragments. Pressing the editor action in the name field sends the name to regAccount. The
 * confirm button validates the three fields and registers; on success it logs in with the same
 * credentials, fires tracking events and remembers the user name. Field views are looked up by
 * resource name in initView, so onClick relies on initView having run first.
 */
package com.weltario.play.fragment;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weltario.play.bean.SucessBean;
import com.weltario.play.bean.TrackingBean;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.core.AdjustTraceManager;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsLoginSupport;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.support.NutsTracking;
import com.weltario.play.support.SharedPreferencesUtils;
import com.weltario.play.support.SpringSupport;
import com.weltario.play.utils.Installations;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.utils.StringUtils;
import com.weltario.play.view.anim.FlipCardAnimation;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NutsRegisterFragment extends Fragment implements View.OnClickListener {

    /**
     * Resource id of the confirm button, kept so onClick can match the clicked view against it.
     */
    private int nuts_reg_yesID;
    private Button nuts_reg_yes;
    private LinearLayout reg;

    private Button nuts_reg_back;
    private int nuts_reg_backID;


    private EditText nuts_reg_name;
    private EditText nuts_reg_pw;
    /**
     * Repeat-password field, looked up under the resource name nuts_reg_mail.
     */
    private EditText nuts_reg_pw_again;
    		
    private TextView nuts_tv_info;

	FlipCardAnimation mFlipCardAnimation;
	
	public NutsRegisterFragment() {}

	public static NutsRegisterFragment newInstance() {
		Bundle args = new Bundle();
		NutsRegisterFragment fragment = new NutsRegisterFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with a null parent, so layout parameters from container are not applied; the
		// returned view is attached by the fragment manager.
		View contentView = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_reg", "layout"), null);
		// Clears the shared NutsConstant.FragmentTAG flag every time this view is created.
		NutsConstant.FragmentTAG = false;
		initView(contentView);
		return contentView;
	}



	private void initView(View v) {

		// These header views belong to the host activity, not to this fragment's layout, so the
		// fragment must already be attached when onCreateView calls initView.
		getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_logo", "id")).setVisibility(View.VISIBLE);
		getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_close", "id")).setVisibility(View.GONE);
		getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_back", "id")).setVisibility(View.VISIBLE);
		getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_message", "id")).setVisibility(View.GONE);
		((TextView)getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_message", "id"))).setText(NutsLangConfig.getInstance().findMessage("playto"));
		// Replaces any earlier listener on the activity's shared back view, so the back action now
		// returns from registration to a login screen.
		getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_back", "id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// English login wins when both flags are set; only that path gets the slide
				// animation, and if neither flag is set the click does nothing.
				if (NutsConstant.loginWithEN){
					getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left,android.R.anim.slide_out_right).replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"), NutsLoginFragment_En.newInstance()).commit();
				}else if(NutsConstant.loginWithVI){
					getActivity().getSupportFragmentManager().beginTransaction().replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"), NutsLoginFragment.newInstance()).commit();

				}

			}
		});

		// Swallows clicks on the form container
		reg = (LinearLayout) v.findViewById(NutsResUtils.getResId(getContext(), "reg", "id"));
		reg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		nuts_reg_yesID = NutsResUtils.getResId(getContext(),"nuts_reg_yes", "id");
		nuts_reg_yes = (Button) v.findViewById(nuts_reg_yesID);
		nuts_reg_yes.setText(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_confirm"));
		// The fragment itself is the listener; onClick tells this button apart by nuts_reg_yesID.
		nuts_reg_yes.setOnClickListener(NutsRegisterFragment.this);


		nuts_reg_name = (EditText) v.findViewById(NutsResUtils.getResId(getContext(),"nuts_reg_name", "id"));
		nuts_reg_name.setHint(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_account_tips"));
		// Runs on any editor action from the name field, such as Next or Done, sending the current
		// text to regAccount; returning false lets the default action, like moving focus, still
		// happen.
		nuts_reg_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				NutsGameSDK.getInstance().regAccount(new JsonCallback() {
					@Override
					public void onSuccess(String results) {
						// Empty replies are dropped; otherwise only the account-exists code leads
						// to a message.
						if (StringUtils.isEmptyString(results)) {
							return;
						}
						SucessBean bean = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
						if (bean.getCode() == NutsConstant.status_account_exist) {
							try {
								// The message is suppressed once isRegDes is true, which onDestroy
								// sets. Any exception, such as getActivity() returning null after
								// the fragment detached, is printed and ignored.
								if(!NutsConstant.isRegDes){
									NutsGameUtils.showServiceInfo(getActivity().getApplicationContext(), bean.getCode());

								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					}

					@Override
					public void onFailure(Exception e) {

					}
				},nuts_reg_name.getEditableText().toString());

				return false;
			}
		});
		nuts_reg_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		nuts_reg_pw = (EditText) v.findViewById(NutsResUtils.getResId(getContext(),"nuts_reg_pw", "id"));
		nuts_reg_pw.setHint(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_password_tips"));
		nuts_reg_pw_again = (EditText) v.findViewById(NutsResUtils.getResId(getContext(),"nuts_reg_mail", "id"));
		nuts_reg_pw_again.setHint(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_repeatpassword"));

		// Arabic right-aligns all three inputs; contains("ar") matches any language string that
		// holds those two letters.
		if(NutsSDKConfig.getLanguage().contains("ar")){
			nuts_reg_name.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
		if(NutsSDKConfig.getLanguage().contains("ar")){
			nuts_reg_pw.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
		if(NutsSDKConfig.getLanguage().contains("ar")){
			nuts_reg_pw_again.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
		SpringSupport.getInstance().SpringOpen(nuts_reg_name);
		SpringSupport.getInstance().SpringOpen(nuts_reg_pw);
		SpringSupport.getInstance().SpringOpen(nuts_reg_pw_again);
		SpringSupport.getInstance().SpringOpen(nuts_reg_yes);
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Sets the shared flag that silences the account-exists message from the name check.
		NutsConstant.isRegDes = true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// Only the confirm button is handled; any other view routed here is ignored.
		if (view.getId() == nuts_reg_yesID) {
			final String account = nuts_reg_name.getEditableText().toString();
			final String pw = nuts_reg_pw.getEditableText().toString();
			String pwAgain = nuts_reg_pw_again.getEditableText().toString();

			// The three checks short-circuit in order: account format, password format, then the
			// repeat field. Only when all pass are the two passwords compared for equality.
			if(NutsGameUtils.matchAccountReg(getContext(),account) && NutsGameUtils.matchPwReg(getContext(),pw) && NutsGameUtils.matchPw(getContext(),pwAgain)){
				if(pw.equals(pwAgain)){
					// The dialog shown here is hidden in both callbacks before any result is
					// reported.
					NutsGameUtils.showProgrssDialog(getActivity(), true, NutsLangConfig.getInstance().findMessage("34"));
					NutsGameSDK.getInstance().Register(new JsonCallback() {


						@Override
						public void onSuccess(String results) {
							// A non-success code is shown through showServiceInfo and nothing else
							// happens.
							SucessBean bean = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
							NutsGameUtils.hideProgressDialog();
							if (bean.getCode() == NutsConstant.SuccessCode) {
								NutsLoginSupport mNutsLoginSupport = new NutsLoginSupport(getActivity());
								// Logs in at once with the plain password as typed, tagged
								// "register"; the Register request carried the SHA-1 digest of it
								// instead.
								mNutsLoginSupport.NutsLogin(account, pw, "register");


								Map<String, Object> params = new HashMap<>();
								params.put("NutsRegister", "RegSuccess");
								params.put("NutsRegister_UserName", account);
								// Success goes to three trackers: the SDK event carrying the user
								// name, AdjustTraceManager, and Track_Reg.
								NutsGameSDK.EventTracking(getContext(), "NutsRegister",params);
								AdjustTraceManager.getInstance().androidRegister(getActivity());

								Track_Reg(getContext());

								SharedPreferencesUtils.setParam(getActivity(), NutsConstant.LastLoginUserName, account);
								// the password is not kept: this clears one stored before
								SharedPreferencesUtils.setParam(getActivity(), NutsConstant.LastLoginPsw, "");
							} else {
								NutsGameUtils.showServiceInfo(getContext(), bean.getCode());
							}
						}

						@Override
						public void onFailure(Exception e) {
							NutsGameUtils.hideProgressDialog();
							NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
							Map<String, Object> params = new HashMap<>();
							// The failure event carries no user name, unlike the success event.
							params.put("NutsRegister", "RegonFailure");
							NutsGameSDK.EventTracking(getContext(), "NutsRegister",params);
						}
					}, account, NutsGameUtils.getSha1(pw), pwAgain);

				}else{
					// Passwords differ: a toast with the pwsome message appears and no request is
					// sent.
					NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("pwsome"), 3);
				}
			}

		}
	}
	/**
	 * Builds one record per call from a fresh random UUID, the time in whole seconds (12345 ms
	 * becomes 12), the installation id and the literal string "null" as track data, then hands it
	 * to NutsTracking.
	 */
	public void Track_Reg(Context context){
		TrackingBean bean = new TrackingBean();
		bean.setActionId(UUID.randomUUID().toString());
		bean.setTime(System.currentTimeMillis()/1000);
		bean.setMachineId(Installations.id(context));
		bean.setTrackData("null");
		bean.setAction("Track_Register");
		NutsTracking.tracking(bean);
	}

}
