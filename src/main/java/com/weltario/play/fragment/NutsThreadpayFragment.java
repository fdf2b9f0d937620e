/*
 * Shows a grid of third-party payment products fetched from the server, with a progress bar until
 * the list arrives. initView binds the views and starts the request. On success the grid is filled
 * through SAdapter; a server error or transport failure finishes the host activity and reports
 * onFail to the SDK pay callback. Tapping an item passes its reference id to getUserBlan, and the
 * back button finishes the activity and reports onCancel.
 */
package com.weltario.play.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weltario.play.bean.ThirdProduc;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.utils.NutsGameUtils;

public class NutsThreadpayFragment extends Fragment {


	private ProgressBar mProgressBar;
	private GridView mGridView;
	private View mView;
	/**
	 * Reference id of the last tapped product; empty until a tap.
	 */
	private String mReferenceId = "";
	/**
	 * Parsed product list; SAdapter's getView reads item names and ids from this field.
	 */
	private ThirdProduc mThirdProduc;

	public static NutsThreadpayFragment newInstance() {
		Bundle args = new Bundle();
		NutsThreadpayFragment fragment = new NutsThreadpayFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_payui", "layout"), null);
		initView();

		return mView;
	}
	
	/**
	 * Called only from the end of initView, after mGridView and mProgressBar are bound, because
	 * the callback uses both.
	 */
	private void initData() {


		NutsGameSDK.getInstance().ThirdProductList(new JsonCallback() {
			
			@Override
			public void onSuccess(String result) {
				// the screen was left while the list was loading
				if (getActivity() == null) return;
				mThirdProduc = NutsGameUtils.getInstance().StringToBaen(result, ThirdProduc.class);
				mProgressBar.setVisibility(View.GONE);
				
				// On a non-success code the activity is finished first, then the server message
				// goes to the pay callback and the code's service text is shown.
				if(mThirdProduc.getCode() == NutsConstant.SuccessCode){
					mGridView.setAdapter(new SAdapter(mThirdProduc, getContext()));
				}else{
					getActivity().finish();
					NutsGameSDK.getNutsPayCallback().onFail(mThirdProduc.getMessage());
					NutsGameUtils.showServiceInfo(getContext(), mThirdProduc.getCode());
				}
			}
			
			@Override
			public void onFailure(Exception e) {
				// Same detach guard as onSuccess; a transport failure reports onFail with an empty
				// message.
				if (getActivity() == null) return;
				getActivity().finish();
				NutsGameSDK.getNutsPayCallback().onFail("");
			}
		});

	}
	
	private class SAdapter extends BaseAdapter {
		ThirdProduc thirdProducs;
		 private LayoutInflater inflater;
			     
			    public SAdapter(ThirdProduc thirdProduc,Context context) {
			        // Cache the LayoutInflater to avoid asking for a new one each time.
			        inflater = LayoutInflater.from(context);
			        thirdProducs = thirdProduc;
			     }

		@Override
		public int getCount() {
			// One cell per product in the data list.
			return thirdProducs.getData().size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled cell is reused when offered and only inflated when convertView is null.
			// The label and click listener are set on every call, so a reused cell never keeps
			// another position's product.
			if(view == null){
				 view =  inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_payitem", "layout"), null);
			}
			TextView gridItemTextview = (TextView) view.findViewById(NutsResUtils.getResId(getContext(), "pay_item_info", "id"));
			gridItemTextview.setText(mThirdProduc.getData().get(position).getDisplayName());
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mReferenceId = mThirdProduc.getData().get(position).getReferenceId();
					
					try {
						// "PAY_NUTS" and true are passed as they stand; an exception thrown
						// synchronously is printed and reported as onFail with an empty message.
						NutsGameSDK.getInstance().getUserBlan(getActivity(), NutsSDKConfig.getServiceID(), mReferenceId, NutsSDKConfig.getExpram(), "PAY_NUTS",true);
					} catch (Exception e) {
						e.printStackTrace();
						NutsGameSDK.mNutsPayCallback.onFail("");
					}
					
				}
			});
			return view;
		}
		
	}

	private void initView() {

		mGridView = (GridView)mView.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay", "id"));
		mProgressBar = (ProgressBar)mView.findViewById(NutsResUtils.getResId(getContext(), "progress_bar_pay", "id"));
		
		Button back = (Button) mView.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_back", "id"));
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishes before reporting onCancel, the same order as the failure paths.
				getActivity().finish();
				NutsGameSDK.getNutsPayCallback().onCancel();
			}
		});
		
		// Loading starts only after every view it touches is bound.
		initData();
	}



}
