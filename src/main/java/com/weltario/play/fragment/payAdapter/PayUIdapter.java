/*
 * Runs the whole purchase screen as a list adapter with a single row, whose layout holds three
 * category tabs, the user name, a balance label and a product grid. On first inflation it notifies
 * the pay-type callback. It then picks the starting tab from the configured item type, requests
 * the product list for that tab, and requests the balance with the stored user ticket. Products
 * are filtered down to the chosen tab and handed to UIItemdapter for the grid. The balance goes
 * through a Handler message before it reaches its label. Tab click listeners are attached only
 * after the first successful product load, and each tab click fetches the full list from the
 * server again.
 */
package com.weltario.play.fragment.payAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltario.play.bean.BlanceBean;
import com.weltario.play.bean.ThirdProduc;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.fragment.NutsFragmentViewPay;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.StringUtils;
import com.weltario.play.view.toast.Toasty;

import java.util.ArrayList;

public class PayUIdapter extends BaseAdapter {
    private Activity mActivity;
    private NutsFragmentViewPay.PayTypeCallback mPayTypeCallback;
    private TextView pai_iu_zhuanshi, pai_iu_yueka, pai_iu_libao, pai_iu_username, pai_iu_ncoin, zhuanshiinfo;
    /**
     * Holds the resolved resource id of the balance label, so the handler can skip the update when
     * the lookup gave 0.
     */
    private int pai_iu_ncoinid;
    private GridView mGridView;
    private ProgressBar mProgressBar;
    /**
     * A new instance replaces this one on every successful product load.
     */
    UIItemdapter uiItemdapter;
    /**
     * Holds the last parsed product response; its data list is filtered in place down to one tab.
     */
    private ThirdProduc mThirdProduc;
    /**
     * Created inside initView, on the thread that runs getView, so balance messages are handled on
     * that thread's looper.
     */
    private Handler mMyHandler;

    public PayUIdapter(Activity activity, NutsFragmentViewPay.PayTypeCallback payTypeCallback) {
        mActivity = activity;
        mPayTypeCallback = payTypeCallback;
    }

    @Override
    public int getCount() {
        // The entire screen is one row, so the count is fixed at 1.
        return 1;
    }

    @Override
    public Integer getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Setup and both network requests run only when the row is first inflated; a recycled
        // convertView is returned untouched, so nothing is requested twice.
        if (convertView == null) {
            mPayTypeCallback.onChange(2);
            // attachToRoot is false because the list adds the row to its parent itself.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(NutsResUtils.getResId(mActivity, "nuts_fragment_payui", "layout"), parent, false);
            initView(convertView);
        }
        return convertView;
    }

    /**
     * Views are looked up before initData runs, because its callback writes to mProgressBar and
     * mGridView.
     */
    private void initView(final View view) {
        pai_iu_zhuanshi = (TextView) view.findViewById(NutsResUtils.getResId(mActivity, "pai_iu_zhuanshi", "id"));
        pai_iu_zhuanshi.setText(NutsLangConfig.getInstance().findMessage("Diamond"));

        pai_iu_yueka = (TextView) view.findViewById(NutsResUtils.getResId(mActivity, "pai_iu_yueka", "id"));
        pai_iu_yueka.setText(NutsLangConfig.getInstance().findMessage(" Monthly Card"));

        pai_iu_libao = (TextView) view.findViewById(NutsResUtils.getResId(mActivity, "pai_iu_libao", "id"));
        pai_iu_libao.setText(NutsLangConfig.getInstance().findMessage("Pack"));

        pai_iu_username = (TextView) view.findViewById(NutsResUtils.getResId(mActivity, "pai_iu_usernamessssss", "id"));
        pai_iu_ncoinid = NutsResUtils.getResId(mActivity, "pai_iu_ncoin", "id");
        pai_iu_ncoin = (TextView) view.findViewById(pai_iu_ncoinid);

        zhuanshiinfo = (TextView) view.findViewById(NutsResUtils.getResId(mActivity, "zhuanshiinfo", "id"));
        zhuanshiinfo.setText(NutsLangConfig.getInstance().findMessage("getDomin"));

        mGridView = (GridView) view.findViewById(NutsResUtils.getResId(mActivity, "nuts_pay", "id"));
        mProgressBar = (ProgressBar) view.findViewById(NutsResUtils.getResId(mActivity, "progress_bar_pay", "id"));

        // Leaving by the back button closes the activity and then reports a cancel to the global
        // pay callback.
        Button nuts_pay_back = (Button) view.findViewById(NutsResUtils.getResId(mActivity, "nuts_pay_back", "id"));
        nuts_pay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
                NutsGameSDK.getNutsPayCallback().onCancel();
            }
        });

        // Colours are AARRGGBB: 9F gives 159/255, about 62% opacity, to the grey that marks the
        // selected tab, while 00 makes the other tabs fully transparent. The month-card tab starts
        // selected only when the configured item type equals NutsConstant.monthCard; otherwise the
        // diamond tab does.
        if (!StringUtils.isEmptyString(NutsSDKConfig.getItemTypy()) && NutsSDKConfig.getItemTypy().equals(NutsConstant.monthCard)) {
            pai_iu_zhuanshi.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            pai_iu_yueka.setBackgroundColor(Color.parseColor("#9FABAAAC"));
            pai_iu_libao.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            initData("月卡");
            // The info line stays only when the language string contains "th"; in every other case
            // it is hidden.
            if (!StringUtils.isEmptyString(NutsSDKConfig.getLanguage()) && NutsSDKConfig.getLanguage().contains("th")) {
                zhuanshiinfo.setText(NutsLangConfig.getInstance().findMessage("yuekainfo"));
            } else {
                zhuanshiinfo.setVisibility(View.GONE);
            }
        } else {
            pai_iu_zhuanshi.setBackgroundColor(Color.parseColor("#9FABAAAC"));
            pai_iu_yueka.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            pai_iu_libao.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            new ArrayList<>();
            initData("钻石");
            zhuanshiinfo.setVisibility(View.VISIBLE);
            zhuanshiinfo.setText(NutsLangConfig.getInstance().findMessage("getDomin"));
        }

        // The handler must exist before the balance request, because the success callback posts to
        // it.
        mMyHandler = new MyHandler();
        // The user record with id "1" supplies both the shown user name and the ticket used for
        // the balance request.
        UserConfig mUserConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
        pai_iu_username.setText(mUserConfig.getUsername());
        NutsGameSDK.getInstance().UserBlance(new JsonCallback() {
            @Override
            public void onSuccess(String results) {
                BlanceBean blanceBean = NutsGameUtils.getInstance().StringToBaen(results, BlanceBean.class);
                // An empty or unparsable result or a code other than 1 leaves the balance label
                // unchanged, and failures are ignored.
                if (StringUtils.isEmptyString(results) || blanceBean == null || blanceBean.getCode() != NutsConstant.SuccessCode) {
                    return;
                }
                // The balance travels under the key "count" with what set to 99, which MyHandler
                // checks before reading it.
                Message msg = new Message();
                msg.what = 99;
                Bundle bundle = new Bundle();
                bundle.putInt("count", blanceBean.getData());
                msg.setData(bundle);
                mMyHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(Exception e) {
            }
        }, mUserConfig.getTicket());
    }

    /**
     * Each listener repeats the same highlight-and-reload steps as the initial selection in
     * initView; the pack tab leaves the info line in whatever state the previous tab set.
     */
    private void initClick() {
        pai_iu_zhuanshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pai_iu_zhuanshi.setBackgroundColor(Color.parseColor("#9FABAAAC"));
                pai_iu_yueka.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                pai_iu_libao.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                new ArrayList<>();
                initData("钻石");
                zhuanshiinfo.setVisibility(View.VISIBLE);
                zhuanshiinfo.setText(NutsLangConfig.getInstance().findMessage("getDomin"));
            }
        });
        pai_iu_yueka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pai_iu_zhuanshi.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                pai_iu_yueka.setBackgroundColor(Color.parseColor("#9FABAAAC"));
                pai_iu_libao.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                initData("月卡");
                if (!StringUtils.isEmptyString(NutsSDKConfig.getLanguage()) && NutsSDKConfig.getLanguage().contains("th")) {
                    zhuanshiinfo.setText(NutsLangConfig.getInstance().findMessage("yuekainfo"));
                } else {
                    zhuanshiinfo.setVisibility(View.GONE);
                }
            }
        });
        pai_iu_libao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pai_iu_zhuanshi.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                pai_iu_yueka.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                pai_iu_libao.setBackgroundColor(Color.parseColor("#9FABAAAC"));
                initData("礼包");
            }
        });
    }

    /**
     * Shows the spinner and asks for the complete product list; TAG is the tab value whose
     * products are kept.
     */
    private void initData(final String TAG) {
        mProgressBar.setVisibility(View.VISIBLE);
        NutsGameSDK.getInstance().ThirdProductList(new JsonCallback() {
            @Override
            public void onSuccess(String result) {
                mThirdProduc = NutsGameUtils.getInstance().StringToBaen(result, ThirdProduc.class);
                // An unparsable response closes the screen and shows the service-error toast.
                if (mThirdProduc == null) {
                    mActivity.finish();
                    Toasty.info(mActivity, NutsLangConfig.getInstance().findMessage("nuts_service_err")).show();
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                // A response code other than the success code closes the screen, reports the
                // server message as a failure and shows the info for that code.
                if (mThirdProduc.getCode() != NutsConstant.SuccessCode) {
                    mActivity.finish();
                    NutsGameSDK.getNutsPayCallback().onFail(mThirdProduc.getMessage());
                    NutsGameUtils.showServiceInfo(mActivity, mThirdProduc.getCode());
                } else {
                    // Emptiness is checked before filtering, so a non-empty list with no products
                    // in this tab yields an empty grid rather than an error.
                    if (mThirdProduc.getData() == null || mThirdProduc.getData().size() == 0) {
                        mActivity.finish();
                        Toasty.info(mActivity, NutsLangConfig.getInstance().findMessage("nuts_service_err")).show();
                        return;
                    }
                    // Tab listeners are attached here, so tabs do nothing until a load succeeds;
                    // later loads attach them again.
                    initClick();
                    // Removes non-matching entries in place, and i-- makes up for the shift after
                    // each removal. For tabs [A, B, A] with TAG A: i=0 keeps A; i=1 removes B, the
                    // list becomes [A, A], i drops to 0 and then steps to 1, which keeps the
                    // second A.
                    for (int i = 0; i < mThirdProduc.getData().size(); i++) {
                        if (!mThirdProduc.getData().get(i).getTab().equals(TAG)) {
                            mThirdProduc.getData().remove(i);
                            i--;
                        }
                    }
                    // The adapter receives the filtered list itself, so its count equals the
                    // number of products left.
                    uiItemdapter = new UIItemdapter(mThirdProduc.getData(), mActivity);
                    mGridView.setAdapter(uiItemdapter);
                    uiItemdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A request failure closes the screen and reports the exception text as the
                // failure message.
                mActivity.finish();
                NutsGameSDK.getNutsPayCallback().onFail(e.toString());
            }
        });
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 99 && msg.getData() != null && msg.getData() != null) {
                // The balance is written only when the label's resource id resolved to a non-zero
                // value.
                if (pai_iu_ncoinid != 0) {
                    pai_iu_ncoin.setText(String.valueOf(msg.getData().getInt("count")));
                }
            }
        }
    }
}
