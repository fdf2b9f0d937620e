/*
 * Builds a screen that lists invite-bonus levels fetched from the server and lets the user send an
 * invite and claim bonuses. onCreateView inflates the layout and hands off to initView, which
 * loads the stored UserConfig row and either finishes the host activity or calls initData.
 * initData requests the invite info with the user's ticket, stores the parsed result in
 * facebookBean and only then attaches a BonusAdapter, because the adapter reads that field
 * directly for every row. Each row's second button starts the invite flow and reports it through
 * sendData. The first button is enabled only once the invite count reaches the row's level, and it
 * claims that level's bonus.
 */
package com.weltario.play.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.weltario.play.bean.FacebookBean;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.callback.NutsSDKCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsLogger;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsToast;

public class NutsFacebookFragment extends Fragment {
    private CallbackManager callbackManager;
    private String facebookuserid;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The arguments Bundle is empty; it is set so the fragment has arguments attached from the
     * start.
     */
    public static NutsFacebookFragment newInstance() {
        Bundle args = new Bundle();
        NutsFacebookFragment fragment = new NutsFacebookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is resolved by name at runtime, and with a null parent the root's own
        // layout parameters from the XML are not applied.
        View v = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_facebook", "layout"), null);

        // 创建 CallbackManager
        callbackManager = CallbackManager.Factory.create();
        // initView may finish the activity when no user row exists, but the view is still returned
        // so the fragment can complete creation.
        initView(v);
        return v;

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Success requires both the success code and non-null data; any other reply, or a network
        // failure, closes the whole activity instead of showing an empty list.
        NutsGameSDK.getInstance().InviteInfo(new JsonCallback() {
            @Override
            public void onSuccess(String results) {
                // the screen was closed while the request ran
                if (getActivity() == null) return;
                FacebookBean bean = NutsGameUtils.getInstance().StringToBaen(results, FacebookBean.class);
                if (bean.getCode() == NutsConstant.SuccessCode && bean.getData() != null) {
                    mProgrssbar.setVisibility(View.GONE);
                    // facebookBean must be assigned before the adapter is created, since getCount
                    // and getView dereference it without a null check.
                    facebookBean = bean;
                    BonusAdapter listAdapter = new BonusAdapter();
                    mListView.setAdapter(listAdapter);
                    listAdapter.notifyDataSetChanged();
                } else {
                    // The progress bar is not hidden here because the activity is being closed
                    // anyway.
                    getActivity().finish();
                }

            }

            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null) return;
                mProgrssbar.setVisibility(View.GONE);
                getActivity().finish();
            }
        }, userConfig.getTicket());
    }

    /**
     * Assigned by the BonusAdapter constructor and used by getView, so it is only valid once an
     * adapter exists.
     */
    private LayoutInflater mLayoutInflater;
    private ProgressBar mProgrssbar;
    private ListView mListView;
    /**
     * Stays null until the invite-info request succeeds.
     */
    private FacebookBean facebookBean;
    /**
     * The locally stored user row whose ticket authenticates every request on this screen.
     */
    private UserConfig userConfig;

    private void initView(View v) {
        mProgrssbar = (ProgressBar) v.findViewById(NutsResUtils.getResId(getContext(), "progress_bar_facebook", "id"));
        mListView = (ListView) v.findViewById(NutsResUtils.getResId(getContext(), "listview_facebook", "id"));
        // Only the row with id "1" is read; the screen works from a single stored user.
        userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
        ImageView imageView = (ImageView) v.findViewById(NutsResUtils.getResId(getContext(), "facebook_close", "id"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        if (userConfig == null) {
            getActivity().finish();
        } else {
            initData();
        }

    }

    /**
     * send data
     */
    private void sendData(String id) {
        // Sends the ticket and the given id, and the reply is only logged; nothing on screen
        // changes whether it succeeds or fails.
        NutsGameSDK.getInstance().PushInvite(new JsonCallback() {
            @Override
            public void onSuccess(String results) {
                SucessInviteBean bean = NutsGameUtils.getInstance().StringToBaen(results, SucessInviteBean.class);
                if (bean.getCode() == NutsConstant.SuccessCode) {
                    NutsLogger.d("发送成功");
                }
            }

            @Override
            public void onFailure(Exception e) {
                NutsLogger.d("发送失败");
            }
        }, userConfig.getTicket(), id);

    }


    /**
     * Reply shape shared by the push-invite and claim-bonus requests; only the code is checked
     * here, while data and message are parsed but not read.
     */
    class SucessInviteBean {
        private int code;
        private int data;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Shows one row per entry in the bonus list, reading facebookBean directly rather than holding
     * its own copy.
     */
    class BonusAdapter extends BaseAdapter {

        private Context context;

        public BonusAdapter() {
            mLayoutInflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            return facebookBean.getData().getBonusList().size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the bonus entry.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row inflates the item layout and caches its views in a ViewHolder tag; a
            // recycled row reuses that tag.
            if (view == null) {
                view = mLayoutInflater.inflate(NutsResUtils.getResId(getContext(), "nuts_facebook_item", "layout"), null, false);
                holder = new ViewHolder();
                holder.facebook_btn1 = view.findViewById(NutsResUtils.getResId(getContext(), "facebook_btn1", "id"));
                holder.facebook_btn2 = view.findViewById(NutsResUtils.getResId(getContext(), "facebook_btn2", "id"));
                holder.facebook_icon = view.findViewById(NutsResUtils.getResId(getContext(), "facebook_icon", "id"));
                holder.facebook_message = view.findViewById(NutsResUtils.getResId(getContext(), "facebook_message", "id"));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Rows are recycled, so the visibility is set for every level.
            if (facebookBean.getData().getBonusList().get(position).getIshown() != 1) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            // For example, a description "Invite", an invite count of 3 and a level of 5 produce
            // "Invite[3/5]".
            holder.facebook_message.setText(facebookBean.getData().getBonusList().get(position).getDescription() + "["
                    + facebookBean.getData().getInviteCount() + "/"
                    + facebookBean.getData().getBonusList().get(position).getLevel() + "]");
            // The listener is replaced on every bind, so a recycled row never keeps the previous
            // row's action.
            holder.facebook_btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NutsGameSDK.getFacebookSupport(getActivity(), new NutsSDKCallback() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            // The invite result bundle is not used; sendData always reports the
                            // same fixed key.
                            sendData("NUTS_FACEBOOK_INVITE_NUM");
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onFail() {

                        }
                    }).FacebookInvite();
                }
            });
            // The button is reset to disabled with the yellow background on every bind, so a
            // recycled row that came from a reached level does not stay enabled.
            holder.facebook_btn1.setClickable(false);
            holder.facebook_btn1.setBackgroundResource(NutsResUtils.getResId(getContext(), "com_weltario_button_background_yell", "drawable"));

            // With an invite count of 3 and levels 1, 3 and 5, the rows for 1 and 3 become
            // clickable and blue, while the row for 5 stays yellow and disabled.
            if (facebookBean.getData().getInviteCount() >= facebookBean.getData().getBonusList().get(position).getLevel()) {
                holder.facebook_btn1.setClickable(true);
                holder.facebook_btn1.setBackgroundResource(NutsResUtils.getResId(getContext(), "com_weltario_button_background_bule", "drawable"));
                holder.facebook_btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The progress dialog is shown before the request and hidden in both
                        // callbacks. The request sends this row's level, captured through the
                        // final position.
                        NutsGameUtils.showProgrssDialog(getActivity(),true, NutsLangConfig.getInstance().findMessage("27"));
                        NutsGameSDK.getInstance().InviteBonus(new JsonCallback() {
                            @Override
                            public void onSuccess(String results) {
                                SucessInviteBean bean = NutsGameUtils.getInstance().StringToBaen(results, SucessInviteBean.class);
                                NutsGameUtils.hideProgressDialog();
                                if (bean.getCode() == NutsConstant.SuccessCode) {
                                    NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("28"), 1);
                                } else {
                                    NutsGameUtils.showServiceInfo(getContext(), bean.getCode());
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                NutsGameUtils.hideProgressDialog();
                                NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("29"), 4);
                            }
                        }, userConfig.getTicket(), facebookBean.getData().getBonusList().get(position).getLevel());
                    }
                });
            }

            return view;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * Static holder cached in each row's tag so that recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        Button facebook_btn1;
        Button facebook_btn2;
        ImageView facebook_icon;
        TextView facebook_message;
    }
}
