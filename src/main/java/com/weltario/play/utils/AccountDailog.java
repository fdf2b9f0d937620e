/*
 * Shows a dialog with three images and reports which one was tapped, as 1, 2 or 3, through
 * AccountCount.onSucess, or calls onCancel when the dialog is cancelled. showDialog inflates the
 * layout, then showAnim slides the three images up one after another. A tap starts closeAnim on
 * all three in reverse order and dismisses the dialog right away. Both animation helpers post to
 * one Handler, created with the looper of the thread that builds this object, so it must be built
 * on a thread with a Looper, normally the main thread.
 */
package com.weltario.play.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltario.play.animotor.KickBackAnimator;
import com.weltario.play.support.NutsResUtils;

public class AccountDailog {

    private Dialog dialog;
    private Context mContext;

    /**
     * Caller's hook for the result: onSucess gets the 1-based index of the tapped image, and
     * onCancel fires only on cancellation.
     */
    public interface AccountCount {

        void onSucess(int acountCount);

        void onCancel();
    }

    public AccountDailog(Context context) {
        mContext = context;
    }

    public void showDialog(final AccountCount accountCount) {
        dialog = new Dialog(mContext, NutsResUtils.getResId(mContext, "My_dialog_style", "style"));
        // A cancelable dialog closes on the back key, which reaches the cancel listener and so
        // onCancel.
        dialog.setCancelable(true);
        View mView = LayoutInflater.from(mContext).inflate(NutsResUtils.getResId(mContext, "nuts_account_dialog", "layout"), null);
        dialog.setContentView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.show();
        final ImageView img01 = (ImageView) mView.findViewById(NutsResUtils.getResId(mContext, "img_01", "id"));
        final ImageView img02 = (ImageView) mView.findViewById(NutsResUtils.getResId(mContext, "img_02", "id"));
        final ImageView img03 = (ImageView) mView.findViewById(NutsResUtils.getResId(mContext, "img_03", "id"));
        // Delays of 150, 200 and 250 ms bring the images in top to bottom, 50 ms apart.
        showAnim(img01, 150);
        showAnim(img02, 200);
        showAnim(img03, 250);


        img01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller hears the choice before the close animations are scheduled and before
                // the dismiss.
                accountCount.onSucess(1);
                closeAnim(img03, 100, 380);
                closeAnim(img02, 150, 430);
                closeAnim(img01, 200, 480);
                // Dismissing is not cancelling, so a tap never also triggers onCancel.
                dialog.dismiss();
                dialog = null;
            }
        });
        img02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountCount.onSucess(2);
                closeAnim(img03, 100, 380);
                closeAnim(img02, 150, 430);
                closeAnim(img01, 200, 480);
                dialog.dismiss();
                dialog = null;
            }
        });
        img03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountCount.onSucess(3);
                closeAnim(img03, 100, 380);
                closeAnim(img02, 150, 430);
                closeAnim(img01, 200, 480);
                dialog.dismiss();
                dialog = null;
            }
        });


        // Only a cancel reaches this listener; a tap ends with dismiss instead.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                accountCount.onCancel();
            }
        });
    }

    /**
     * Shared by both animation helpers, so every delayed step runs on the looper of the
     * constructing thread.
     */
    private Handler mHandler = new Handler();

    private void showAnim(final ImageView imageView, int delayMillis) {
        // Hidden during the delay, so the image does not show at its resting place before it
        // slides in.
        imageView.setVisibility(View.INVISIBLE);
        mHandler.postDelayed(new Runnable() {
            public void run() {
                imageView.setVisibility(View.VISIBLE);
                ValueAnimator animator = ObjectAnimator.ofFloat(imageView, "translationY", 1000, 0);// 定义某个属性，值改变时，其对应的View的属性也会自动跟着改变
                animator.setDuration(600);
                // The evaluator gets the same 600 ms duration as the animator it shapes.
                KickBackAnimator kickBackAnimator = new KickBackAnimator();
                kickBackAnimator.setDuration(600);
                animator.setEvaluator(kickBackAnimator);
                animator.start();
                // Added after start but still gets onAnimationEnd, since the 600 ms run finishes
                // on later frames.
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        imageView.clearAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        }, delayMillis);
    }

    /**
     * Slides an image from its place to 1000 px below after the given delay; the taps use 100, 150
     * and 200 ms for the third, second and first image.
     */
    private void closeAnim(final ImageView img, int delayMillis, int enVeiw) {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                ValueAnimator animator = ObjectAnimator.ofFloat(img, "translationY", 0, 1000);
                animator.setDuration(600);
                KickBackAnimator kickBackAnimator = new KickBackAnimator();
                kickBackAnimator.setDuration(600);
                animator.setEvaluator(kickBackAnimator);
                animator.start();
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Hidden at the end, so the image does not reappear if the view is shown
                        // again.
                        img.setVisibility(View.INVISIBLE);
                        img.clearAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        }, delayMillis);
    }

}
