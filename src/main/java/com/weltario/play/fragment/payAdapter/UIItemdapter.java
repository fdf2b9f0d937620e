/*
 * Fills the product grid from a filtered product list. Each cell shows the product's display name,
 * an image loaded with Glide, an optional description and a buy button. Tapping either the cell or
 * the button starts the same purchase: it records the product's reference id, stores its display
 * name as the pending purchase in NutsSDKConfig, and calls getUserBlan with the service id, the
 * extra parameter and "PAY_NUTS". Products whose status is not 1 stay in the list, but their cells
 * are hidden.
 */
package com.weltario.play.fragment.payAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weltario.play.bean.ThirdProduc;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.utils.StringUtils;

import java.util.List;

public class UIItemdapter extends BaseAdapter {
    //填充数据的list
    List<ThirdProduc.DataBean> mThirdProducs;
    //用来导入布局
    private LayoutInflater inflater;
    private Activity mActivity;
    /**
     * Overwritten by each tap, so it always holds the reference id of the last product chosen on
     * this grid.
     */
    private String mReferenceId = "";

    public UIItemdapter(List<ThirdProduc.DataBean> data, Activity activity) {
        inflater = LayoutInflater.from(activity);
        this.mThirdProducs = data;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        // The count follows the list passed to the constructor, which is kept by reference.
        return mThirdProducs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the product bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            // Rows are reused, so the visibility of the row and its description is set for every
            // product.
            view = inflater.inflate(NutsResUtils.getResId(mActivity, "nuts_fragment_payitem", "layout"), null);
        }
        TextView item_name = (TextView) view.findViewById(NutsResUtils.getResId(mActivity, "pay_item_info", "id"));
        item_name.setText(mThirdProducs.get(position).getDisplayName());
        // The listener is set again on every bind, and the final position captures the row now
        // shown, so a reused view buys the product it displays.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReferenceId = mThirdProducs.get(position).getReferenceId();
                // A failure while starting the purchase is printed and reported through the static
                // pay callback, and the screen stays open.
                try {
                    NutsSDKConfig.setReadyPay(mThirdProducs.get(position).getDisplayName());
                    NutsGameSDK.getInstance().getUserBlan(mActivity, NutsSDKConfig.getServiceID(),
                            mReferenceId, NutsSDKConfig.getExpram(), "PAY_NUTS", true);
                } catch (Exception e) {
                    e.printStackTrace();
                    NutsGameSDK.mNutsPayCallback.onFail(e.toString());
                }
            }
        });
        // Any status other than 1 hides the cell; a reused view that shows an active product is
        // made visible again.
        if (mThirdProducs.get(position).getStatus() != 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        TextView mes = (TextView) view.findViewById(NutsResUtils.getResId(mActivity, "pay_item_mes", "id"));
        // Month cards and packs show their description.
        if (!StringUtils.isEmptyString(mThirdProducs.get(position).getTab()) && (mThirdProducs.get(position).getTab().equals("月卡") || mThirdProducs.get(position).getTab().equals("礼包"))) {
            mes.setText(mThirdProducs.get(position).getDescripton());
            mes.setVisibility(View.VISIBLE);
        } else {
            mes.setVisibility(View.GONE);
        }

        // The buy button repeats the cell's own click action, so both start the same purchase.
        Button pay_item_oays = (Button) view.findViewById(NutsResUtils.getResId(mActivity, "pay_item_oays", "id"));
        pay_item_oays.setText(NutsLangConfig.getInstance().findMessage("mua"));
        pay_item_oays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReferenceId = mThirdProducs.get(position).getReferenceId();
                try {
                    NutsSDKConfig.setReadyPay(mThirdProducs.get(position).getDisplayName());
                    NutsGameSDK.getInstance().getUserBlan(mActivity, NutsSDKConfig.getServiceID(),
                            mReferenceId, NutsSDKConfig.getExpram(), "PAY_NUTS", true);
                } catch (Exception e) {
                    e.printStackTrace();
                    NutsGameSDK.mNutsPayCallback.onFail(e.toString());
                }
            }
        });

        ImageView imageView = (ImageView) view.findViewById(NutsResUtils.getResId(mActivity, "pay_ui_imgssss", "id"));
        // Glide ties the load to the activity and loads the product's photo value into the image
        // view, which is reused with the row.
        Glide.with(mActivity).load(mThirdProducs.get(position).getPhoto()).into(imageView);
        return view;
    }
}
