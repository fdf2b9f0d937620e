/*
 * Collects a prepaid card and a carrier choice, submits a recharge through NutsGameSDK and reports
 * the outcome to the SDK's pay callback. The language setting drives everything. "vi_vn" loads a
 * layout with separate card-number and password fields and one carrier set, while any other
 * language loads a single-field layout with a second carrier set. initView sets the default
 * carrier in flag, onClick switches flag and the button images, and the pay button sends flag
 * together with the stored PayConfig row. Every finished or failed request closes the host
 * activity before the pay callback fires.
 */
package com.weltario.play.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.weltario.play.bean.PayConfig;
import com.weltario.play.bean.SucessBean;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.callback.NutsDialogInfoCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.view.anim.FlipCardAnimation;

public class NutsPayCardFragment extends Fragment implements View.OnClickListener {
    private Button nuts_pay_mob;
    private Button nuts_pay_vin;
    private Button nuts_pay_nettel;
    /**
     * Resource ids cached in initView and compared in onClick to route taps.
     */
    private int nuts_pay_mobID;
    private int nuts_pay_vinID;
    private int nuts_pay_nettelID;
    private EditText nuts_pay_mumber;
    private Button nuts_pay_pay;
    private int nuts_pay_payID;

    FlipCardAnimation mFlipCardAnimation;


    public static NutsPayCardFragment newInstance() {
        Bundle args = new Bundle();
        NutsPayCardFragment fragment = new NutsPayCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The root view is kept as a field; onCreateView assigns it before initView reads from it.
     */
    private View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An exact match on "vi_vn" picks the layout. The same test is repeated in initView and
        // onClick, and all three must agree, because nuts_pay_pw is only looked up in the vi_vn
        // layout.
        if (NutsSDKConfig.getLanguage().equals("vi_vn"))
            v = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_pay_card_vitenam", "layout"), null);
        else
            v = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_pay_card", "layout"), null);
        initView(v);
        return v;
    }

    private void initView(View v) {

        nuts_pay_mob = (Button) v.findViewById(nuts_pay_mobID = NutsResUtils.getResId(getContext(), "nuts_pay_mob", "id"));
        nuts_pay_mob.setOnClickListener(this);
        nuts_pay_vin = (Button) v.findViewById(nuts_pay_vinID = NutsResUtils.getResId(getContext(), "nuts_pay_vin", "id"));
        nuts_pay_vin.setOnClickListener(this);
        nuts_pay_nettel = (Button) v.findViewById(nuts_pay_nettelID = NutsResUtils.getResId(getContext(), "nuts_pay_nettel", "id"));
        nuts_pay_nettel.setOnClickListener(this);
        // Outside vi_vn, this hint is overwritten a few lines below.
        nuts_pay_mumber = v.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_mumber", "id"));
        nuts_pay_mumber.setHint(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_cardno"));
        nuts_pay_pay = (Button) v.findViewById(nuts_pay_payID = NutsResUtils.getResId(getContext(), "nuts_pay_pay", "id"));
        nuts_pay_pay.setText(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_recharge"));
        nuts_pay_pay.setOnClickListener(this);
        // Sets the default selection: outside vi_vn the screen starts on "dtac" with its light
        // image, and in vi_vn it starts on "viettel".
        if (!NutsSDKConfig.getLanguage().equals("vi_vn")) {
            nuts_pay_nettel.setBackgroundResource(NutsResUtils.getResId(getContext(), "nutsplay_v2_paycenter_dtac_light", "drawable"));
            nuts_pay_mumber.setHint(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_cardpass"));
            flag = "dtac";
        } else {
            nuts_pay_nettel.setBackgroundResource(NutsResUtils.getResId(getContext(), "nuts_pay_net_2", "drawable"));
            flag = "viettel";

            // nuts_pay_pw is bound only in vi_vn mode and stays null otherwise; onClick reads it
            // only under the same language test.
            nuts_pay_pw = (EditText) v.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_pw", "id"));
            nuts_pay_pw.setHint(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_cardpass"));
        }

    }

    private EditText nuts_pay_pw;

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go straight to Fragment's default handling; nothing in this class consumes them.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Carrier code sent with the recharge. initView replaces this initializer, and every value
     * comes from one language's set: dtac, 12call or truemoney outside vi_vn, or viettel,
     * vinaphone or mobifone in vi_vn.
     */
    private String flag = "viettel";

    @Override
    public void onClick(View v) {
        // Each carrier button marks itself with a light or _2 image, resets the others to dark or
        // _1 images, and stores its code in flag. For example, tapping nuts_pay_vin outside vi_vn
        // sets flag to "12call" and leaves only the 12call image light.
        if (v.getId() == nuts_pay_nettelID) {
            if (!NutsSDKConfig.getLanguage().equals("vi_vn")) {
                nuts_pay_nettel.setBackgroundResource(NutsResUtils.getResId(getContext(), "nutsplay_v2_paycenter_dtac_light", "drawable"));
                nuts_pay_mob.setBackgroundResource(NutsResUtils.getResId(getContext(), "nutsplay_v2_paycenter_truemoney_dark", "drawable"));
                nuts_pay_vin.setBackgroundResource(NutsResUtils.getResId(getContext(), "nutsplay_v2_paycenter_12call_dark", "drawable"));
                flag = "dtac";
                // Replaces the localized hint from initView with a fixed literal, so this hint no
                // longer follows the language table.
                nuts_pay_mumber.setHint("โปรดระบุหมายเลขบัตรเครดิตและรหัสผ่าน");

            } else {

                // In vi_vn mode this branch changes only the images and flag; the hint set in
                // initView stays as it is.
                nuts_pay_nettel.setBackgroundResource(NutsResUtils.getResId(getContext(), "nuts_pay_net_2", "drawable"));
                nuts_pay_mob.setBackgroundResource(NutsResUtils.getResId(getContext(), "nuts_pay_mob_1", "drawable"));
                nuts_pay_vin.setBackgroundResource(NutsResUtils.getResId(getContext(), "nuts_pay_vin1", "drawable"));
                flag = "viettel";
            }

        } else if (v.getId() == nuts_pay_vinID) {
            if (!NutsSDKConfig.getLanguage().equals("vi_vn")) {
                nuts_pay_nettel.setBackgroundResource(NutsResUtils.getResId(getContext(), "nutsplay_v2_paycenter_dtac_dark", "drawable"));
                nuts_pay_mob.setBackgroundResource(NutsResUtils.getResId(getContext(), "nutsplay_v2_paycenter_truemoney_dark", "drawable"));
                nuts_pay_vin.setBackgroundResource(NutsResUtils.getResId(getContext(), "nutsplay_v2_paycenter_12call_light", "drawable"));
                flag = "12call";
            } else {
                nuts_pay_vin.setBackgroundResource(NutsResUtils.getResId(getContext(), "nuts_pay_vin_2", "drawable"));
                nuts_pay_nettel.setBackgroundResource(NutsResUtils.getResId(getContext(), "nuts_pay_net_1", "drawable"));
                nuts_pay_mob.setBackgroundResource(NutsResUtils.getResId(getContext(), "nuts_pay_mob_1", "drawable"));
                flag = "vinaphone";
            }

        } else if (v.getId() == nuts_pay_mobID) {
            if (!NutsSDKConfig.getLanguage().equals("vi_vn")) {
                nuts_pay_nettel.setBackgroundResource(NutsResUtils.getResId(getContext(), "nutsplay_v2_paycenter_dtac_dark", "drawable"));
                nuts_pay_mob.setBackgroundResource(NutsResUtils.getResId(getContext(), "nutsplay_v2_paycenter_truemoney_light", "drawable"));
                nuts_pay_vin.setBackgroundResource(NutsResUtils.getResId(getContext(), "nutsplay_v2_paycenter_12call_dark", "drawable"));
                flag = "truemoney";
            } else {
                nuts_pay_vin.setBackgroundResource(NutsResUtils.getResId(getContext(), "nuts_pay_vin1", "drawable"));
                nuts_pay_nettel.setBackgroundResource(NutsResUtils.getResId(getContext(), "nuts_pay_net_1", "drawable"));
                nuts_pay_mob.setBackgroundResource(NutsResUtils.getResId(getContext(), "nuts_pay_mob_2", "drawable"));
                flag = "mobifone";
            }

        } else if (v.getId() == nuts_pay_payID) {
            // The single field is read first as the password. In vi_vn mode its value moves to
            // cardNo and the password comes from nuts_pay_pw instead; outside vi_vn, cardNo is
            // sent as an empty string.
            String cardPass = nuts_pay_mumber.getEditableText().toString();
            String cardNo = "";
            // The vi_vn layout has separate card number and password fields
            if (NutsSDKConfig.getLanguage().equals("vi_vn")) {
                cardNo = cardPass;
                cardPass = nuts_pay_pw.getEditableText().toString();
            }

            if (!NutsSDKConfig.getLanguage().equals("vi_vn")) {
                // Outside vi_vn only the password field must be non-empty. An empty field shows
                // the "cardnull" message, with 3 passed as the toast's last argument.
                if (!cardPass.isEmpty()) {
                    // The order data comes from PayConfig row "1". When that row or its ticket is
                    // missing, the tap ends here with no message.
                    PayConfig mPayConfig = DBManager.getInstance().getDao(PayConfig.class).queryById("1");
                    if (mPayConfig != null && mPayConfig.getTicket() != null) {
                        // The progress dialog is shown before the request and hidden in both
                        // callbacks before any result dialog appears.
                        NutsGameUtils.showProgrssDialog(getActivity(), true, "Loading...");
                        NutsGameSDK.getInstance().NutsVietnamRecharge(new JsonCallback() {
                            @Override
                            public void onSuccess(final String result) {
                                // The response string is parsed into SucessBean and its code
                                // compared with NutsConstant.SuccessCode. Any other code shows the
                                // message under key "14" and passes the bean's message to onFail.
                                final SucessBean sucessBean = NutsGameUtils.getInstance().StringToBaen(result, SucessBean.class);
                                NutsGameUtils.hideProgressDialog();
                                if (sucessBean.getCode() == NutsConstant.SuccessCode) {
                                    NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("19"), "OK", new NutsDialogInfoCallback() {
                                        @Override
                                        public void onResult(boolean OK) {
                                            // Finishes the activity first, then reports success to
                                            // the pay callback with a null argument.
                                            getActivity().finish();
                                            NutsGameSDK.getNutsPayCallback().onSuccess(null);
                                        }
                                    });
                                } else {
                                    NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("14"), "OK", new NutsDialogInfoCallback() {
                                        @Override
                                        public void onResult(boolean OK) {
                                            getActivity().finish();
                                            NutsGameSDK.getNutsPayCallback().onFail(sucessBean.getMessage());
                                        }
                                    });
                                }

                            }

                            @Override
                            public void onFailure(Exception e) {
                                // A failed request reaches the pay callback as onFail with the
                                // fixed text "AppException", after the dialog under key "14" is
                                // confirmed.
                                NutsGameUtils.hideProgressDialog();
                                NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("14"), "OK", new NutsDialogInfoCallback() {
                                    @Override
                                    public void onResult(boolean OK) {
                                        getActivity().finish();
                                        NutsGameSDK.getNutsPayCallback().onFail("AppException");
                                    }
                                });

                            }
                        }, mPayConfig.getTicket(), NutsSDKConfig.getServiceID(), flag, cardNo, cardPass, mPayConfig.getGameExt(), mPayConfig.getPrice(), mPayConfig.getReferenceId());
                    }
                } else {
                    NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("cardnull"), 3);
                }
            } else {

                // In vi_vn mode only the card number is checked; the password from nuts_pay_pw is
                // sent as read, even when empty. The request below uses the same callbacks and
                // argument order as the branch above.
                if (!cardNo.isEmpty()) {
                    PayConfig mPayConfig = DBManager.getInstance().getDao(PayConfig.class).queryById("1");
                    if (mPayConfig != null && mPayConfig.getTicket() != null) {
                        NutsGameUtils.showProgrssDialog(getActivity(), true, "Loading...");
                        NutsGameSDK.getInstance().NutsVietnamRecharge(new JsonCallback() {
                            @Override
                            public void onSuccess(final String result) {
                                final SucessBean sucessBean = NutsGameUtils.getInstance().StringToBaen(result, SucessBean.class);
                                NutsGameUtils.hideProgressDialog();
                                if (sucessBean.getCode() == NutsConstant.SuccessCode) {
                                    NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("19"), "OK", new NutsDialogInfoCallback() {
                                        @Override
                                        public void onResult(boolean OK) {
                                            getActivity().finish();
                                            NutsGameSDK.getNutsPayCallback().onSuccess(null);
                                        }
                                    });
                                } else {
                                    NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("14"), "OK", new NutsDialogInfoCallback() {
                                        @Override
                                        public void onResult(boolean OK) {
                                            getActivity().finish();
                                            NutsGameSDK.getNutsPayCallback().onFail(sucessBean.getMessage());
                                        }
                                    });
                                }

                            }

                            @Override
                            public void onFailure(Exception e) {
                                NutsGameUtils.hideProgressDialog();
                                NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("14"), "OK", new NutsDialogInfoCallback() {
                                    @Override
                                    public void onResult(boolean OK) {
                                        getActivity().finish();
                                        NutsGameSDK.getNutsPayCallback().onFail("AppException");
                                    }
                                });

                            }
                        }, mPayConfig.getTicket(), NutsSDKConfig.getServiceID(), flag, cardNo, cardPass, mPayConfig.getGameExt(), mPayConfig.getPrice(), mPayConfig.getReferenceId());
                    }
                } else {
                    NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("cardnull"), 3);
                }
            }


        }

    }
}
