/*
 * Starts Facebook invite and share flows from a host Activity by writing the request into one
 * saved FacebookConfig row and then launching NutsFacebookActivity. The constructor loads that row
 * (id "1") or creates it. Each public method sets a TAG naming the flow, fills the matching
 * fields, saves the row through DBManager, clears the static NutsConstant.isNUtsBindFacebook flag
 * and starts the activity with an Intent that carries no extras. The row, that static flag and,
 * for bitmaps, the share bitmap held by NutsGameSDK are the shared state the launched screen has
 * to work from, and fields set by one call stay in the row for later calls.
 */
package com.weltario.play.support;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.weltario.play.activity.NutsFacebookActivity;
import com.weltario.play.bean.FacebookConfig;
import com.weltario.play.db.DBManager;

public class NutsFaceBookSupport {
    /**
     * A single cached config row; every method changes it in place and saves it, so values from
     * earlier calls carry over, such as the invite link that the no-argument invite reuses.
     */
    private FacebookConfig mFacebookConfig;
    private Activity mActivity;
    private CallbackManager callbackManager;

    public NutsFaceBookSupport(Activity activity) {
        this.mActivity = activity;
        this.callbackManager = CallbackManager.Factory.create();
        // 如果保存的值为空 则创建一个新的Facebook值
        if ((this.mFacebookConfig = DBManager.getInstance().getDao(FacebookConfig.class).queryById("1")) == null) {
            this.mFacebookConfig = new FacebookConfig();
            this.mFacebookConfig.setId("1");
        }

    }

    public void FacebookInvite(String ApplinkUrl, String PreviewImageUrl,String requestContent) {
        this.mFacebookConfig.setTAG(NutsConstant.NUTS_FACEBOOK_INVITE);
        this.mFacebookConfig.setFacebookInviteLink(ApplinkUrl);
        this.mFacebookConfig.setFacebookInviteImage(PreviewImageUrl);
        this.mFacebookConfig.setRequestContent(requestContent);
        DBManager.getInstance().getDao(FacebookConfig.class).newOrUpdate(this.mFacebookConfig);
        NutsConstant.isNUtsBindFacebook = false;
        Intent intent= new Intent(this.mActivity, NutsFacebookActivity.class);
        this.mActivity.startActivity(intent);
    }
    /**
     * Reuses the invite link, image and request content already in the row, from an earlier call
     * or session; only the tag is changed before saving.
     */
    public void FacebookInvite() {
        if (this.mFacebookConfig.getFacebookInviteLink()!=null){
            this.mFacebookConfig
                    .getFacebookInviteLink().length();
        }
        this.mFacebookConfig.setTAG(NutsConstant.NUTS_FACEBOOK_INVITE);
        DBManager.getInstance().getDao(FacebookConfig.class).newOrUpdate(this.mFacebookConfig);
        NutsConstant.isNUtsBindFacebook = false;
        Intent intent= new Intent(this.mActivity, NutsFacebookActivity.class);
        this.mActivity.startActivity(intent);
    }

    /**
     * Unlike the three-argument form, this tags the request NUTS_FACEBOOK_INVITE_DATA and leaves
     * the stored request content as it was.
     */
    public void FacebookInvite(String ApplinkUrl, String PreviewImageUrl) {
        this.mFacebookConfig.setTAG(NutsConstant.NUTS_FACEBOOK_INVITE_DATA);
        this.mFacebookConfig.setFacebookInviteLink(ApplinkUrl);
        this.mFacebookConfig.setFacebookInviteImage(PreviewImageUrl);
        // The fields are set on the in-memory row before this check, so an early return still
        // keeps them for the next call while nothing is saved or launched.
        if (null == DBManager.getInstance()){
            return;
        }
        DBManager.getInstance().getDao(FacebookConfig.class).newOrUpdate(this.mFacebookConfig);
        NutsConstant.isNUtsBindFacebook = false;
        Intent intent= new Intent(this.mActivity, NutsFacebookActivity.class);
        this.mActivity.startActivity(intent);
    }

    public void FacebookShare() {
        // Needs a share link already stored with at least 10 characters; a null link, or one like
        // "abc" (length 3), returns before any tag change, save or launch.
        if (this.mFacebookConfig.getFacebookShareLink()==null||this.mFacebookConfig.getFacebookShareLink().length()<10){
            return;
        }
        this.mFacebookConfig.setTAG(NutsConstant.NUTS_FACEBOOK_SHARE);
        if (null == DBManager.getInstance()){
            return;
        }
        DBManager.getInstance().getDao(FacebookConfig.class).newOrUpdate(this.mFacebookConfig);
        NutsConstant.isNUtsBindFacebook = false;
        Intent intent= new Intent(this.mActivity, NutsFacebookActivity.class);
        this.mActivity.startActivity(intent);
    }

    /**
     * Replaces all four share fields, so a null argument overwrites a previously stored value.
     */
    public void FacebookShare(String name, String link, String picture, String description) {
        this.mFacebookConfig.setTAG(NutsConstant.NUTS_FACEBOOK_SHARE);
        this.mFacebookConfig.setFacebookShareTitle(name);
        this.mFacebookConfig.setFacebookShareLink(link);
        this.mFacebookConfig.setFacebookShareImage(picture);
        this.mFacebookConfig.setFacebookShareDescription(description);
        if (null == DBManager.getInstance()){
            return;
        }
        DBManager.getInstance().getDao(FacebookConfig.class).newOrUpdate(this.mFacebookConfig);
        NutsConstant.isNUtsBindFacebook = false;
        Intent intent= new Intent(this.mActivity, NutsFacebookActivity.class);
        this.mActivity.startActivity(intent);
    }

    public void FacebookSharePhoto(String bitmapLocal){
        this.mFacebookConfig.setTAG(NutsConstant.NUTS_FACEBOOK_SHARE_PHOTO);
        this.mFacebookConfig.setBitmapLocal(bitmapLocal);
        if (null == DBManager.getInstance()){
            return;
        }
        DBManager.getInstance().getDao(FacebookConfig.class).newOrUpdate(this.mFacebookConfig);
        NutsConstant.isNUtsBindFacebook = false;
        Intent intent= new Intent(this.mActivity, NutsFacebookActivity.class);
        this.mActivity.startActivity(intent);
    }

    /**
     * A null bitmap returns at once; otherwise the bitmap is handed to NutsGameSDK rather than
     * stored in the row, and the row keeps whatever bitmapLocal it had.
     */
    public void FacebookSharePhoto(Bitmap bitmap){
        if (bitmap==null){
            return;
        }
        this.mFacebookConfig.setTAG(NutsConstant.NUTS_FACEBOOK_SHARE_PHOTO);
        NutsGameSDK.getInstance().setShareBitmap(bitmap);
        if (null == DBManager.getInstance()){
            return;
        }
        DBManager.getInstance().getDao(FacebookConfig.class).newOrUpdate(this.mFacebookConfig);
        NutsConstant.isNUtsBindFacebook = false;
        Intent intent= new Intent(this.mActivity, NutsFacebookActivity.class);
        this.mActivity.startActivity(intent);
    }
}
