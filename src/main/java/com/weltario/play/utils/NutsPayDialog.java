/*
 * Shows a full-screen popup over an Activity's window that holds a list of nine rows, each
 * inflated from a layout looked up by name. getInstance keeps one shared instance per Activity.
 * showDialog builds a fresh PopupWindow into the static popupWindows field, and initView then
 * fills the list and shows it, so initView relies on showDialog having set the popup and the
 * anchor first. Every dismissal reports onCancel to the callback given through setDialogCallback,
 * because isBackDismiss keeps its initial true in this class.
 */
package com.weltario.play.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltario.play.callback.NutsDialogCallback;
import com.weltario.play.support.NutsResUtils;

public class NutsPayDialog {

    private static NutsPayDialog mNutsPopuDialog;

    /**
     * Static, so every instance shares it and each showDialog call replaces it; initView shows
     * whichever popup was built last.
     */
    static PopupWindow popupWindows;
    private View contentView;
    private LayoutInflater inflater;
    private Activity mContext;
    private NutsDialogCallback dialogCallbacks;
    private boolean isBackDismiss = true;
    private View anchor;
    private LayoutInflater mLayoutInflater;

    public void setDialogCallback(NutsDialogCallback nutsDialogCallback) {
        dialogCallbacks = nutsDialogCallback;
    }

    public NutsPayDialog(Activity mContext) {
        this.mContext = mContext;
    }


    /**
     * The shared dialog is built again for another Activity.
     */
    public static NutsPayDialog getInstance(Activity context) {
        if (mNutsPopuDialog == null || mNutsPopuDialog.mContext != context) {
            mNutsPopuDialog = new NutsPayDialog(context);
        }

        return mNutsPopuDialog;
    }


    /**
     * The popup is shown over the window of v.
     */
    public void showDialog(final View v) {
        anchor = v;
        inflater = LayoutInflater.from(mContext);
        // 引入窗口布局
        contentView = inflater.inflate(NutsResUtils.getResId(mContext,"nuts_pay_dialog","layout"), null);
        // 按键事件不做处理
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        // 初始化弹窗，分别是布局，宽，高，是否可获取焦点
        popupWindows = new PopupWindow(contentView, -1, -1, true);

        // 弹窗可触摸
        popupWindows.setTouchable(true);
        // 弹窗可获取焦点
        popupWindows.setFocusable(true);
        popupWindows.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The callback must be set before any dismissal, because it is called here without
                // a check.
                if (isBackDismiss) {
                    dialogCallbacks.onCancel();
                }
            }
        });
        // 不拦截触摸事件
        popupWindows.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        initView(contentView);

    }

    /***
     * 初始化布局内的控件
     */
    public void initView(final View v) {

        ListView listView=(ListView)v.findViewById(NutsResUtils.getResId(mContext,"payList","id"));

        listView.setAdapter(new PayAdapter());
        // Centered with no offset over the window of the view passed to showDialog.
        popupWindows.showAtLocation(anchor, Gravity.CENTER, 0, 0);

    }



    class PayAdapter extends BaseAdapter {
        public PayAdapter() {
            // Fills the outer mLayoutInflater field, which getView uses for every row.
            mLayoutInflater=LayoutInflater.from(mContext);

        }

        @Override
        public int getCount() {
            // Fixed row count; the rows carry no data, so getItem and getItemId just echo the
            // position.
            return 9;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            // Rows are recycled: a new row is inflated and tagged with a holder only when the list
            // supplies no view; otherwise the holder is read back from the tag.
            if (convertView == null) {
                convertView=mLayoutInflater.inflate(NutsResUtils.getResId(mContext,"nuts_pay_item","layout"), null, false);

                holder=new ViewHolder();

                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }
            // The text view is looked up again on every call, for recycled rows as well as new
            // ones.
            holder.mTv=(TextView)convertView.findViewById(NutsResUtils.getResId(mContext,"payMessage","id"));
            return convertView;
        }


    }

    static class ViewHolder {
        TextView mTv;
    }
}
