/*
 * Saves a PNG of an Activity's window, without the status bar, to a file. shoot creates any
 * missing parent folders, opens the file and compresses the bitmap from takeScreenShot into it;
 * takeScreenShot renders the decor view's drawing cache and crops off the top strip.
 */
package com.weltario.play.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class NutsScreenShot {
    /**
     * 截取当前屏幕
     */
    public static void shoot(Activity ctx, File filePath) {
        // A null path returns without writing anything.
        if (filePath == null)
            return;
        if (!filePath.getParentFile().exists())
            filePath.getParentFile().mkdirs();
        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(filePath);
            // PNG is lossless, so compress ignores the quality value of 100.
            NutsScreenShot.takeScreenShot(ctx).compress(
                    Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed whether or not the write succeeded.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取当前屏幕截图，不包含状态栏
     */
    private static Bitmap takeScreenShot(Activity activity) {
        // View是你需要截图的View
        View view = activity.getWindow().getDecorView();
        // Enabling and building the drawing cache renders the decor view into the bitmap that
        // getDrawingCache returns.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        Bitmap cache = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);

        // The top of the visible frame is taken as the status bar height; for example, a
        // 1920-pixel-high display with frame.top 72 gives a 1848-pixel-high crop that starts at
        // y=72.
        int statusBarHeight = frame.top;
        // 获取屏幕长和高
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay()
                .getHeight();
        // 去掉状态栏
        Bitmap shot = Bitmap.createBitmap(cache, 0, statusBarHeight, width, height
                - statusBarHeight);
        view.destroyDrawingCache();
        return shot;
    }

}
