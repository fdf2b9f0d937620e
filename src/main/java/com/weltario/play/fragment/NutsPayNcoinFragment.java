/*
 * Shows a payment screen whose behaviour depends on a payment type passed in the "TYPE" argument,
 * where the accepted values are 1, 2 and 3. onCreateView loads the stored PayConfig row with id
 * "1", and initView fills the labels with its balance and price. A click on the recharge button
 * branches on the type. Type 1 checks the ticket and balance, sends NutsVietnamRecharge, and
 * reports to the SDK pay callback once the result dialog is dismissed. Type 2 calls requestService
 * directly, and type 3 first passes through a READ_PHONE_STATE permission check. The flag field is
 * set in onClick before each request so that the request carries the current channel label.
 */
package com.weltario.play.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weltario.play.bean.NutsDNYBean;
import com.weltario.play.bean.PayConfig;
import com.weltario.play.bean.SucessBean;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.callback.NutsDialogCallback;
import com.weltario.play.callback.NutsDialogInfoCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsPopuDialog;
import com.weltario.play.utils.NutsToast;

public class NutsPayNcoinFragment extends Fragment implements View.OnClickListener {

    /**
     * Payment type read from the arguments in initView. In onClick, 1, 2 and 3 select a branch,
     * and any other value makes the button do nothing.
     */
    private int types;

    private Button nuts_pay_nco_btn;
    private TextView nuts_pay_nco_tv1;
    private TextView nuts_pay_nco_tv2;
    private TextView nuts_pay_nco_tv3;
    private TextView nuts_pay_nco_tv4;
    private TextView nuts_pay_nco_msgs;
    private TextView nuts_pay_nco_mpay;

    private PayConfig payConfig;
    /**
     * Resource id of the recharge button, captured in initView so that onClick can recognise
     * clicks on it.
     */
    private int nuts_pay_nco_btnID;
    /**
     * Request codes passed to permission requests and matched in onRequestPermissionsResult. This
     * one is used for the READ_PHONE_STATE request.
     */
    protected static final int REQUEST_CODE_ASK_CALL_PHONE = 0xFFF3;
    protected static final int REQUEST_CODE_ASK_SEND_SMS = 0xFFF4;


    /**
     * Channel label passed to NutsVietnamRecharge. onClick assigns it before each request, so
     * requestService sends whatever the latest click set.
     */
    private String flag = "";
    /**
     * String form of the data field from requestService's successful response. It is checked in
     * the SEND_SMS permission result.
     */
    String datas;

    /**
     * The type goes into the arguments bundle, which the framework keeps when the fragment is
     * recreated, and initView reads it back.
     */
    public static NutsPayNcoinFragment newInstance(int TYPE) {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", TYPE);
        NutsPayNcoinFragment nutsPayNcoin = new NutsPayNcoinFragment();
        nutsPayNcoin.setArguments(bundle);
        return nutsPayNcoin;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name at run time. It is inflated without a parent, so the
        // root's layout parameters from XML are not applied.
        View v = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_pay_nco", "layout"), null);

        // If no PayConfig row exists, the host activity is finished and the bare view is returned,
        // so initView never runs and the view fields stay null.
        payConfig = DBManager.getInstance().getDao(PayConfig.class).queryById("1");
        if(payConfig == null){
            getActivity().finish();
            return v;
        }

        initView(v);

        return v;
    }

    private void initView(View v) {


        nuts_pay_nco_msgs = v.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_nco_msgs", "id"));
        nuts_pay_nco_msgs.setText(NutsLangConfig.getInstance().findMessage("Chose already"));

        nuts_pay_nco_mpay = v.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_nco_mpay", "id"));
        nuts_pay_nco_mpay.setText(NutsSDKConfig.getReadyPay());

        nuts_pay_nco_tv1 = v.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_nco_tv1", "id"));
        nuts_pay_nco_tv1.setText(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_pay_ncoin_balance"));

        nuts_pay_nco_tv2 = v.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_nco_tv2", "id"));
        // The leading space separates the stored balance from its label. The price line below does
        // the same.
        nuts_pay_nco_tv2.setText(" " + payConfig.getBlance());

        nuts_pay_nco_tv3 = v.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_nco_tv3", "id"));
        nuts_pay_nco_tv3.setText(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_pay_consume_coin"));

        nuts_pay_nco_tv4 = v.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_nco_tv4", "id"));
        nuts_pay_nco_tv4.setText(" " + payConfig.getPrice());

        // The assignment inside the call records the button id in nuts_pay_nco_btnID for onClick.
        nuts_pay_nco_btn = v.findViewById(nuts_pay_nco_btnID = NutsResUtils.getResId(getContext(), "nuts_pay_nco_btn", "id"));
        nuts_pay_nco_btn.setText(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_recharge"));
        nuts_pay_nco_btn.setOnClickListener(this);

        LinearLayout nuts_yue = v.findViewById(NutsResUtils.getResId(getContext(), "nuts_yue", "id"));
        LinearLayout consumeRow = v.findViewById(NutsResUtils.getResId(getContext(), "fjhdj", "id"));

        // getArguments() is only non-null when the fragment was built through newInstance. Without
        // arguments, this call throws.
        types = getArguments().getInt("TYPE");

        // Only type 1 checks the stored balance against the price, so the balance and consume rows
        // are hidden for every other type.
        if (types != 1) {
            nuts_yue.setVisibility(View.GONE);
            consumeRow.setVisibility(View.GONE);
        }

        TextView nuts_pay_nco_url = v.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_nco_txt_url", "id"));
        TextView nuts_pay_nco = v.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_nco_txt", "id"));
        nuts_pay_nco.setText(NutsLangConfig.getInstance().findMessage("nutspayinfo"));
        nuts_pay_nco_url.setText("Fanpage："+NutsSDKConfig.getFacebookFanpage());
        nuts_pay_nco_url.setTextSize(13);
        nuts_pay_nco_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The same fan-page string serves as the label text and as the target URI of a
                // generic VIEW intent. startActivity throws ActivityNotFoundException if no app
                // can handle it.
                Uri content_url = Uri.parse(NutsSDKConfig.getFacebookFanpage());
                intent.setData(content_url);
                startActivity(intent);
            }
        });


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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view are ignored.
        if (v.getId() == nuts_pay_nco_btnID) {
            switch (types) {
                case 1:
                    flag = "NUTSCOIN";
                    // The config is re-read at click time rather than taken from the field. This
                    // local shadows the field and supplies the ticket, game extension, price and
                    // reference id for the request.
                    PayConfig payConfig = DBManager.getInstance().getDao(PayConfig.class).queryById("1");
                    // A missing row or ticket returns without any dialog or feedback.
                    if (payConfig == null || payConfig.getTicket() == null) {// ticket==null
                        return;
                    }

                    // An insufficient balance also returns silently. For example, a balance of 50
                    // against a price of 100 does nothing, while 100 against 100 proceeds.
                    if(payConfig.getBlance() < payConfig.getPrice()){
                        return;
                    }
                    // The progress dialog is shown before the request, and both callbacks hide it
                    // before showing their result dialog.
                    NutsGameUtils.showProgrssDialog(getActivity(), true, "Loading...");
                    NutsGameSDK.getInstance().NutsVietnamRecharge(new JsonCallback() {
                        @Override
                        public void onSuccess(final String results) {

                            // The raw response is parsed into a SucessBean, and its code is
                            // compared with NutsConstant.SuccessCode.
                            final SucessBean result = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                            NutsGameUtils.hideProgressDialog();
                            if (result.getCode() == NutsConstant.SuccessCode) {
                                // The activity is finished and the SDK pay callback is notified
                                // only when the user dismisses this dialog, so the caller learns
                                // the outcome after the dialog closes.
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
                                        // A rejected payment forwards the server's message to the
                                        // pay callback's onFail.
                                        NutsGameSDK.getNutsPayCallback().onFail(result.getMessage());
                                    }
                                });
                            }

                        }

                        @Override
                        public void onFailure(Exception e) {
                            NutsGameUtils.hideProgressDialog();
                            // A request that fails outright reports the fixed text "AppException"
                            // instead of a server message.
                            NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("14"), "OK", new NutsDialogInfoCallback() {
                                @Override
                                public void onResult(boolean OK) {
                                    getActivity().finish();
                                    NutsGameSDK.getNutsPayCallback().onFail("AppException");
                                }
                            });
                        }
                    }, payConfig.getTicket(), NutsSDKConfig.getServiceID(), flag, "", "", payConfig.getGameExt(), payConfig.getPrice(), payConfig.getReferenceId());

                    break;
                case 2:
                    // The flag is set before requestService, so the request it sends carries this
                    // label.
                    flag = "BLUECOINS";
                    requestService();
                    break;
                case 3:
                    // The label is set now, and the request is sent only after the phone-state
                    // permission is confirmed.
                    flag = "BLUESMS";
                    requestPhonePermission();
                    break;
            }

        }
    }

    /**
     * Shows a confirmation popup whose text includes the configured price. Only the inGame
     * callback acts, by moving on to the SMS permission check, while onCancel and bind do nothing.
     */
    private void showPayConfirm(final NutsDNYBean result) {
        NutsPopuDialog nutsPopuDialog = new NutsPopuDialog(getActivity());
        nutsPopuDialog.showDialog(getActivity().getWindow().getDecorView(), "คุณต้องการชำระ" + payConfig.getPrice() + "THB สำหรับสินค้าชิ้นนี้หรือไม่?", NutsLangConfig.getInstance().findMessage("cancel"), NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_confirm"));
        nutsPopuDialog.setDialogCallback(new NutsDialogCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void bind() {

            }

            @Override
            public void inGame() {
                requestSMSPermission(result);
            }
        });
    }


    /**
     * The progress dialog is shown before the config check and hidden again on a missing ticket.
     */
    private void requestService() {
        NutsGameUtils.showProgrssDialog(getActivity(), true);
        // The config is looked up after the progress dialog appears, which is why the early return
        // must hide the dialog again.
        PayConfig payConfig = DBManager.getInstance().getDao(PayConfig.class).queryById("1");
        if (payConfig == null || payConfig.getTicket() == null) {// ticket==null
            NutsGameUtils.hideProgressDialog();
            return;
        }
        NutsGameSDK.getInstance().NutsVietnamRecharge(new JsonCallback() {
            @Override
            public void onSuccess(String results) {

                // On success, no dialog or callback follows; the response data is only stored in
                // datas for later use.
                NutsDNYBean result = NutsGameUtils.getInstance().StringToBaen(results, NutsDNYBean.class);
                NutsGameUtils.hideProgressDialog();
                datas = String.valueOf(result.getData());
            }

            @Override
            public void onFailure(Exception e) {
                Log.d("onFailure", e.toString());
                NutsGameUtils.hideProgressDialog();
                // A failed request is logged and shown as a toast, and the screen stays open.
                NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
            }
        }, payConfig.getTicket(), NutsSDKConfig.getServiceID(), flag, null, null, payConfig.getGameExt(), payConfig.getPrice(), payConfig.getReferenceId());

    }

    /**
     * On API 23 and above, SEND_SMS is requested only when it is not already granted. Unlike
     * requestPhonePermission, this goes through the activity's requestPermissions rather than the
     * fragment's.
     */
    private void requestSMSPermission(NutsDNYBean result) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                getActivity().requestPermissions(new String[]{Manifest.permission.SEND_SMS}, REQUEST_CODE_ASK_SEND_SMS);
            }
        }
    }

    private void requestPhonePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23, permissions are granted at install time, so the request is sent
            // straight away.
            int checkSelfPermission = getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                // The fragment's own requestPermissions is used, so the answer returns to this
                // fragment's onRequestPermissionsResult under REQUEST_CODE_ASK_CALL_PHONE.
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                requestService();
            }
        } else {
            requestService();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_CALL_PHONE:
                // An empty grantResults array, as when the request is interrupted, counts as a
                // refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestService();
                } else {
                    // A refusal shows a fixed info dialog whose callback does nothing, so the
                    // payment screen stays open.
                    NutsGameUtils.showInfoDialog(getActivity(), "ไม่สามารถใช้SMSจ่ายได้", "ok", new NutsDialogInfoCallback() {
                        @Override
                        public void onResult(boolean OK) {

                        }
                    });
                }
                break;
            case REQUEST_CODE_ASK_SEND_SMS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (datas != null && datas.length() != 0) {
                    }
                } else {
                    // If SEND_SMS is refused or the result is empty, the host activity is closed.
                    getActivity().finish();
                }
                break;
            default:
                // Unrecognised request codes fall through to the framework's default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

                break;
        }
    }
}
