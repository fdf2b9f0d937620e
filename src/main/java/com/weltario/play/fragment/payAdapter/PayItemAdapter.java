/*
 * Builds the whole payment screen as the single row of a list adapter. The first time that row is
 * created, it inflates the pay layout, finds the four tab labels and the CustomViewPager, and
 * fills the pager with four fragments: the card page and NutsPayNcoinFragment modes 1, 2 and 3.
 * Tapping a tab moves the pager to the matching index and highlights only that tab. The back
 * button finishes the activity and reports a cancel to the SDK pay callback unless a payment has
 * succeeded.
 */
package com.weltario.play.fragment.payAdapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.weltario.play.coutomer.view.CustomViewPager;
import com.weltario.play.fragment.NutsFragmentViewPay;
import com.weltario.play.fragment.NutsPayCardFragment;
import com.weltario.play.fragment.NutsPayNcoinFragment;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;

import java.util.ArrayList;

/**
 * Its one row is the full pay layout rather than a list item.
 */
public class PayItemAdapter extends BaseAdapter {
    /**
     * Row view set in getView before initView and initData look up children in it.
     */
    private View mView;
    /**
     * The activity is used for resource lookups, its support fragment manager and finish() on
     * back.
     */
    private FragmentActivity mContext;
    private NutsFragmentViewPay.PayTypeCallback mPayTypeCallback;
    private ArrayList<Fragment> mFragments;
    private CustomViewPager mCustomViewPager;
    private boolean ishasFocus = true;
    private TextView nuts_pay_card_tv;
    private TextView nuts_pay_ncoin_tv;
    private TextView nuts_pay_bule_tv;
    private TextView nuts_pay_bule_sms;
    private Button nuts_pay_backs;
    private View drivce1;
    private View drivce2;


    public PayItemAdapter(FragmentActivity context, NutsFragmentViewPay.PayTypeCallback payTypeCallback) {
        this.mContext = context;
        this.mPayTypeCallback = payTypeCallback;
    }

    @Override
    public int getCount() {
        // There is exactly one row, so position is always 0 in practice.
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
        // The view is built only when nothing is recycled; a reused convertView is returned
        // unchanged and onChange(2) is not called again. mView has to be set before initView, and
        // initView before initData, because initData uses the pager and tabs that initView finds.
        if (convertView == null) {
            mPayTypeCallback.onChange(2);
            convertView = LayoutInflater.from(parent.getContext()).inflate(NutsResUtils.getResId(mContext, "nuts_activity_pay", "layout"), parent, false);
            mView = convertView;
            initView();
            initData();
        }
        return convertView;
    }


    private void initView() {
        mCustomViewPager = (CustomViewPager) mView.findViewById(NutsResUtils.getResId(mContext, "mvp", "id"));
        nuts_pay_card_tv = (TextView) mView.findViewById(NutsResUtils.getResId(mContext, "nuts_pay_card_tv", "id"));
        nuts_pay_card_tv.setText(NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_cardpay"));
        nuts_pay_ncoin_tv = (TextView) mView.findViewById(NutsResUtils.getResId(mContext, "nuts_pay_ncoin_tv", "id"));
        nuts_pay_ncoin_tv.setText(NutsLangConfig.getInstance().findMessage("Ncoin Recharge"));
        nuts_pay_bule_tv = (TextView) mView.findViewById(NutsResUtils.getResId(mContext, "nuts_pay_bule_tv", "id"));
        nuts_pay_bule_tv.setText(NutsLangConfig.getInstance().findMessage("Bluepay"));
        nuts_pay_bule_sms = (TextView) mView.findViewById(NutsResUtils.getResId(mContext, "nuts_pay_bule_sms", "id"));
        nuts_pay_bule_sms.setText(NutsLangConfig.getInstance().findMessage("SMS"));
        nuts_pay_backs = (Button) mView.findViewById(NutsResUtils.getResId(mContext, "nuts_pay_backs", "id"));
        // Only an exact "vi_vn" language hides the Bluepay and SMS tabs and both dividers; pages 2
        // and 3 stay in the pager.
        if(NutsSDKConfig.getLanguage().equals("vi_vn")){
            nuts_pay_bule_sms.setVisibility(View.GONE);
            nuts_pay_bule_tv.setVisibility(View.GONE);
            mView.findViewById(NutsResUtils.getResId(mContext, "drivce1", "id")).setVisibility(View.GONE);
            mView.findViewById(NutsResUtils.getResId(mContext, "drivce2", "id")).setVisibility(View.GONE);
        }
        // Listeners are attached only after every tab view has been found above.
        ininClick();
    }

    private void ininClick() {
        // Tab indices follow the order of mFragments in initData: 0 is card, and 1 to 3 are the
        // Ncoin pages. "#9FABAAAC" is a partly opaque highlight (alpha 0x9F), and "#00FFFFFF" has
        // alpha 0, which clears the other tabs.
        nuts_pay_card_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomViewPager.setCurrentItem(0);
                nuts_pay_card_tv.setBackgroundColor(Color.parseColor("#9FABAAAC"));
                nuts_pay_ncoin_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                nuts_pay_bule_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                nuts_pay_bule_sms.setBackgroundColor(Color.parseColor("#00FFFFFF"));

            }
        });

        nuts_pay_ncoin_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomViewPager.setCurrentItem(1);
                nuts_pay_card_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                nuts_pay_ncoin_tv.setBackgroundColor(Color.parseColor("#9FABAAAC"));
                nuts_pay_bule_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                nuts_pay_bule_sms.setBackgroundColor(Color.parseColor("#00FFFFFF"));

            }
        });

        nuts_pay_bule_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomViewPager.setCurrentItem(2);
                nuts_pay_card_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                nuts_pay_ncoin_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                nuts_pay_bule_tv.setBackgroundColor(Color.parseColor("#9FABAAAC"));
                nuts_pay_bule_sms.setBackgroundColor(Color.parseColor("#00FFFFFF"));

            }
        });
        nuts_pay_bule_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomViewPager.setCurrentItem(3);
                nuts_pay_card_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                nuts_pay_ncoin_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                nuts_pay_bule_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                nuts_pay_bule_sms.setBackgroundColor(Color.parseColor("#9FABAAAC"));
            }
        });

        // Finishes the activity first, then calls onCancel only while isNUtsPayOnSucess is false,
        // so a completed payment is not also reported as cancelled.
        nuts_pay_backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.finish();
                if (!NutsConstant.isNUtsPayOnSucess) {
                    NutsGameSDK.getNutsPayCallback().onCancel();
                }

            }
        });


    }

    /**
     * List order defines the pager indices that the tab click handlers rely on.
     */
    private void initData() {
        mFragments = new ArrayList<>();
        mFragments.add(NutsPayCardFragment.newInstance());
        mFragments.add(NutsPayNcoinFragment.newInstance(1));
        mFragments.add(NutsPayNcoinFragment.newInstance(2));
        mFragments.add(NutsPayNcoinFragment.newInstance(3));

        // Uses the activity's support fragment manager, so the pages attach to the activity rather
        // than to a fragment.
        mCustomViewPager.setAdapter(new MyAdapter(mContext.getSupportFragmentManager(), mFragments));
        nuts_pay_card_tv.setBackgroundColor(Color.parseColor("#9FABAAAC"));
        nuts_pay_ncoin_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        nuts_pay_bule_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        nuts_pay_bule_sms.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        // Starts on page 0, matching the card tab highlighted just above.
        mCustomViewPager.setCurrentItem(0);


    }

    /**
     * Serves pages straight from the given list, with the page count equal to the list size.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> mFragments;

        public MyAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }


        @Override
        public int getCount() {
            return mFragments.size();
        }
    }


}
