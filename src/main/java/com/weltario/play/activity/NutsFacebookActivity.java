/*
 * Runs one Facebook action per launch, reports its outcome through the NutsGameSDK Facebook
 * callback, and then finishes. In bind mode, chosen by a static flag, it logs in through
 * NutsLoginSupport and sends the Facebook user id with the stored user ticket to the server. It
 * then updates the stored user type according to the response code. Otherwise it reuses an
 * unexpired access token or starts a public_profile login. After that, showFacebookUI reads
 * FacebookConfig row "1" and uses its TAG to choose a game request, an app invite, a link share or
 * a photo share. Login and every dialog register on one CallbackManager, which receives the
 * activity results.
 */
package com.weltario.play.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.weltario.play.bean.FacebookConfig;
import com.weltario.play.bean.SucessBean;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.fragment.NutsUserFragment;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsLogger;
import com.weltario.play.support.NutsLoginSupport;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsSharePrefence;
import com.weltario.play.utils.NutsToast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NutsFacebookActivity extends BaseActivity {


	/**
	 * Created first in onCreate. The login and every dialog register on it, so results forwarded
	 * from onActivityResult reach the right handler.
	 */
	private CallbackManager callbackManager;
	/**
	 * Set only by showFacebookUI; the share and invite methods read it, so they must run after
	 * that lookup.
	 */
	private FacebookConfig facebookConfig;
	/**
	 * The photo to share, taken either from the SDK or decoded from the configured file path.
	 */
	private Bitmap bitmaps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		NutsGameUtils.FullScreen(this);
		callbackManager = CallbackManager.Factory.create();

		// Bind mode is a static flag; it is cleared as soon as Facebook user info arrives, so the
		// next launch takes the normal login path.
		if(NutsConstant.isNUtsBindFacebook) {
			FacebookBind(this);
			Log.d("TAG",	"FacebookBind");
		}else {
			final AccessToken token = AccessToken.getCurrentAccessToken();

			// With an unexpired token the login dialog is skipped: a LoginResult is built from the
			// token's own granted and declined permissions and passed straight to the success
			// handler.
			if (token!=null&&!token.isExpired()){
				Log.d("facebook",token.getUserId());
				fblogincb.onSuccess(new LoginResult(token,token.getPermissions(),token.getDeclinedPermissions()));
			}else {

				LoginManager manager = LoginManager.getInstance() ;
				// The callback is registered before the login starts so that the result delivered
				// through onActivityResult reaches fblogincb.
				manager.registerCallback(callbackManager,fblogincb);
				manager.logInWithReadPermissions(this, Arrays.asList("public_profile"));

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When a manager exists, results go only to it and super.onActivityResult is not called.
		if (callbackManager!=null){
			try{
				callbackManager.onActivityResult(requestCode,resultCode,data);
			}catch (Exception e){

			}
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * A successful login opens the requested UI. Cancel and error finish the activity and report
	 * onCancel or onFail respectively.
	 */
	private FacebookCallback<LoginResult> fblogincb = new FacebookCallback<LoginResult>() {

		@Override
		public void onSuccess(LoginResult loginResult) {
			showFacebookUI();
		}

		@Override
		public void onCancel() {
			finish();
			NutsGameSDK.getNutsFacebookCallback().onCancel();
		}

		@Override
		public void onError(FacebookException error) {
			finish();
			NutsGameSDK.getNutsFacebookCallback().onFail();
		}
	};

	private void showFacebookUI() {

		// Missing config or a null TAG reports onFail and finishes without showing any dialog.
		facebookConfig=DBManager.getInstance(this).getDao(FacebookConfig.class).queryById("1");
		if (facebookConfig!=null&&facebookConfig.getTAG()!=null){
			// Tag mapping as coded: NUTS_FACEBOOK_INVITE opens a game request,
			// NUTS_FACEBOOK_INVITE_DATA opens an app invite, and the two share tags open link or
			// photo sharing.
			if (facebookConfig.getTAG().equals("NUTS_FACEBOOK_INVITE")) {
				FacebookInviteWithData();
			} else if (facebookConfig.getTAG().equals("NUTS_FACEBOOK_INVITE_DATA")) {
				FacebookInvite();
			} else if (facebookConfig.getTAG().equals("NUTS_FACEBOOK_SHARE")) {
				FacebookShare();
			} else if (facebookConfig.getTAG().equals("NUTS_FACEBOOK_SHARE_PHOTO")) {
				bitmaps = NutsGameSDK.getInstance().getShareBitmap();
				// A photo shared by its file path has no bitmap: it is read from the file.
				if (bitmaps == null) {
					FacebookSharePhoto();
				} else {
					FacebookSharePhoto( bitmaps);
				}
			}
		}else{
			NutsGameSDK.getNutsFacebookCallback().onFail();
			finish();
		}
	}

	private void  FacebookBind(final Activity activity){
		// Used to clear the faceBookBind entry once the server answers, whether the call succeeds
		// or fails.
		final NutsSharePrefence sharedPreferencesUtils = new NutsSharePrefence(activity);
		NutsLoginSupport loginSupport=new NutsLoginSupport(activity);
		loginSupport.setFacebookInfoCallback(new NutsUserFragment.FacebookInfo() {
			@Override
			public void info(String username, String userid) {
				NutsConstant.isNUtsBindFacebook=false;
				UserConfig  	userConfig= DBManager.getInstance().getDao(UserConfig.class).queryById("1");

				// Binding needs the stored user config for its ticket; without that row no request
				// is sent.
				if (userConfig!=null){
					NutsGameUtils.showProgrssDialog(activity, false, NutsLangConfig.getInstance().findMessage("50"));

					NutsGameSDK.getInstance().NUtsBindFacebook(new JsonCallback() {
						@Override
						public void onSuccess(String mString) {

							sharedPreferencesUtils.saveString("faceBookBind", "");

							SucessBean sucess= NutsGameUtils.getInstance().StringToBaen(mString, SucessBean.class);
							NutsGameUtils.hideProgressDialog();

							// Success sets the user type to NUTS_USER_FACEBOOK and reports
							// onSuccess(null). An already-bound account also sets that type but
							// reports onFail. A third-party account already in use only reports
							// onFail with a toast. Any other code reports onFail and shows the
							// server message for that code.
							if(sucess.getCode()==NutsConstant.SuccessCode){

								NutsToast.getInstence().ToastShow(activity,NutsLangConfig.getInstance().findMessage("bindFacebookSucess"),3);
								NutsGameSDK.getNutsFacebookCallback().onSuccess(null);
								userConfig.setUserType("NUTS_USER_FACEBOOK");
								DBManager.getInstance(activity).getDao(UserConfig.class).newOrUpdate(userConfig);
								finish();

							}else if(sucess.getCode()==NutsConstant.status_account_bound){
								userConfig.setUserType("NUTS_USER_FACEBOOK");
								DBManager.getInstance(activity).getDao(UserConfig.class).newOrUpdate(userConfig);
								NutsGameSDK.getNutsFacebookCallback().onFail();
								NutsToast.getInstence().ToastShow(activity, NutsLangConfig.getInstance().findMessage("51"),3);
								NutsFacebookActivity.this.finish();
							}else if(sucess.getCode()==NutsConstant.errors_status_third_account_used){
								NutsGameSDK.getNutsFacebookCallback().onFail();
								NutsToast.getInstence().ToastShow(activity, NutsLangConfig.getInstance().findMessage("nuts_fb_bound"),3);
								finish();
							}else {
								NutsGameSDK.getNutsFacebookCallback().onFail();
								NutsGameUtils.showServiceInfo(activity, sucess.getCode());
								finish();
							}
						}

						@Override
						public void onFailure(Exception mException) {
							// On a network failure the dialog is hidden and onFail is reported,
							// just as for an error code, but with a generic service-error toast.
							sharedPreferencesUtils.saveString("faceBookBind", "");
							finish();
							NutsGameSDK.getNutsFacebookCallback().onFail();
							NutsGameUtils.hideProgressDialog();
							NutsToast.getInstence().ToastShow(activity, NutsLangConfig.getInstance().findMessage("nuts_service_err"),  4);
						}
					}, userid, userConfig.getTicket(), "facebook");
				}
			}
		});
		// The info callback is set before the login starts so that the user id and name reach it.
		loginSupport.NutsFacebokLogin(callbackManager);
	}

	/**
	 * Decodes the photo from the configured file path; the stream is closed in finally whether or
	 * not decoding succeeds.
	 */
	private void FacebookSharePhoto() {

		FileInputStream fis = null;

		try {
			fis = new FileInputStream(facebookConfig.getBitmapLocal());
			bitmaps = BitmapFactory.decodeStream(fis);
		} catch (Exception e) {
			if (e instanceof FileNotFoundException){
				if (e.getMessage().contains("Permission denied")){
					NutsToast.getInstence().ToastShow(this,"",3);
				}
			}
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// bitmaps stays null when the file cannot be opened or BitmapFactory cannot decode it;
		// either case reports onFail and finishes.
		if (bitmaps==null){
			Log.d("facebook", "FacebookShareError:bitmap is null");
			NutsGameSDK.getNutsFacebookCallback().onFail();
			finish();
			return;
		}

		// The outcome of the share dialog is routed back through callbackManager; every outcome
		// reports to the SDK callback and then finishes.
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				NutsGameSDK.getNutsFacebookCallback().onSuccess(null);
				finish();
			}

			@Override
			public void onCancel() {
				NutsGameSDK.getNutsFacebookCallback().onCancel();
				finish();
			}

			@Override
			public void onError(FacebookException error) {
				NutsLogger.d("FacebookException:"+error.toString());
				NutsGameSDK.getNutsFacebookCallback().onFail();
				finish();
			}
		});
		SharePhoto photo = new SharePhoto.Builder()
				.setBitmap(bitmaps)
				.build();
		SharePhotoContent content = new SharePhotoContent.Builder()
				.addPhoto(photo)
				.build();

		// AUTOMATIC mode lets the Facebook SDK choose how the dialog is presented.
		shareDialog.show(content,ShareDialog.Mode.AUTOMATIC);
	}

	/**
	 * A null bitmap reports a failure and closes the activity.
	 */
	public void FacebookSharePhoto(Bitmap bitmap) {
		if(bitmap == null) {
			NutsGameSDK.getNutsFacebookCallback().onFail();
			finish();
			return;
		}
		// Same callback handling as the file-based variant, but it shares the bitmap passed in
		// rather than the field.
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				NutsGameSDK.getNutsFacebookCallback().onSuccess(null);
				finish();
			}

			@Override
			public void onCancel() {
				NutsGameSDK.getNutsFacebookCallback().onCancel();
				finish();
			}

			@Override
			public void onError(FacebookException error) {
				NutsLogger.d("FacebookException:"+error.toString());
				NutsGameSDK.getNutsFacebookCallback().onFail();
				finish();
			}
		});
		SharePhoto photo = new SharePhoto.Builder()
				.setBitmap(bitmap)
				.build();
		SharePhotoContent content = new SharePhotoContent.Builder()
				.addPhoto(photo)
				.build();
		shareDialog.show(content,ShareDialog.Mode.AUTOMATIC);
	}

	private void FacebookShare() {
		ShareDialog shareDialog=new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				NutsLogger.d("facebookShare:onSuccess-->"+result.getPostId());
				NutsGameSDK.getNutsFacebookCallback().onSuccess(null);
				finish();
			}

			@Override
			public void onCancel() {
				NutsLogger.d("facebookShare:onCancel");
				NutsGameSDK.getNutsFacebookCallback().onCancel();
				finish();
			}

			@Override
			public void onError(FacebookException error) {
				NutsLogger.d("facebookShare:onError");
				NutsGameSDK.getNutsFacebookCallback().onFail();
				finish();
			}
		});

		// The link post is built entirely from the config: title, description, preview image URL
		// and target link.
		shareDialog.show(new ShareLinkContent.Builder()
				.setContentTitle(facebookConfig.getFacebookShareTitle())
				.setContentDescription(facebookConfig.getFacebookShareDescription())
				.setImageUrl(Uri.parse(facebookConfig.getFacebookShareImage()))
				.setContentUrl(Uri.parse(facebookConfig.getFacebookShareLink())).build(),ShareDialog.Mode.AUTOMATIC);
	}

	private void FacebookInviteWithData() {
		// A game request with a fixed message. On success, the recipients are merged into the
		// invite list saved under the key mysqlss.
		GameRequestDialog requestDialog=new GameRequestDialog(this);
		requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				Bundle b=new Bundle();
				List<String> recipients=result.getRequestRecipients();
				List<Map<String, String>> invited= NutsSharePrefence.getInfo(getApplicationContext(), "mysqlss");
				List<Map<String, String>> newInvites=new ArrayList<Map<String, String>>();
				// Removes recipients who are already saved, so recipients ends up holding only new
				// ids. Example: saved [a, b] and recipients [b, c] leave recipients [c], and the
				// saved list becomes [a, b, c]. The check is a substring test on the list's text,
				// but remove only deletes an exact match.
				for (int i = 0; i <invited.size() ; i++) {
					String idString=invited.get(i).get("id");
					if (recipients.toString().contains(idString)) {
						recipients.remove(idString);
					}
				}
				for (int i=0;i<recipients.size();i++){
					Map<String ,String > map=new HashMap<>();
					map.put("id", recipients.get(i));
					newInvites.add(map);
				}
				invited.addAll(newInvites);
				NutsSharePrefence.saveInfo(getApplicationContext(), "mysqlss", invited);
				// FriendArr carries only the newly invited ids, not everyone selected in the
				// dialog.
				b.putStringArray("FriendArr", recipients.toArray(new String[0]));
				NutsGameSDK.getNutsFacebookCallback().onSuccess(b);
				finish();
			}
			@Override
			public void onCancel() {
				NutsGameSDK.getNutsFacebookCallback().onCancel();
				finish();
			}
			@Override
			public void onError(FacebookException error) {
				NutsGameSDK.getNutsFacebookCallback().onFail();
				finish();
			}
		});

		requestDialog.show(new GameRequestContent.Builder()
				.setMessage("come play with me")
				.build());
	}

	private void FacebookInvite() {
		// An app invite using the configured app link and preview image URL. Success reports
		// onSuccess(null), with no recipient data.
		AppInviteDialog inviteDialog=new AppInviteDialog(this);
		inviteDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
			@Override
			public void onSuccess(AppInviteDialog.Result result) {
				NutsLogger.d("FacebookInvite:"+result);
				NutsGameSDK.getNutsFacebookCallback().onSuccess(null);
				finish();
			}

			@Override
			public void onCancel() {
				NutsGameSDK.getNutsFacebookCallback().onCancel();
				finish();
			}

			@Override
			public void onError(FacebookException error) {
				NutsGameSDK.getNutsFacebookCallback().onFail();
				finish();
			}
		});
		inviteDialog.show(new AppInviteContent.Builder()
				.setApplinkUrl(facebookConfig.getFacebookInviteLink())
				.setPreviewImageUrl(facebookConfig.getFacebookInviteImage())
				.build());
	}
}
