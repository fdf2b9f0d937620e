/*
 * Builds a Toast whose view is a TextView on a rounded coloured background and returns it without
 * showing it. Every public method picks a colour and a sign and passes them to custom; the short
 * info and error forms use LENGTH_SHORT with the sign.
 */
package com.weltario.play.view.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts in four colours: success green, info blue, warning orange and error red, white text, with
 * a sign before the message when withIcon is set.
 */
public class Toasty {
    private static final int SUCCESS = Color.parseColor("#388E3C");
    private static final int INFO = Color.parseColor("#1976D2");
    private static final int WARNING = Color.parseColor("#F57C00");
    private static final int ERROR = Color.parseColor("#D32F2F");

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, SUCCESS, "\u2714 ", duration, withIcon);
    }

    public static Toast info(Context context, CharSequence message) {
        return info(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, INFO, "\u2139 ", duration, withIcon);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, WARNING, "! ", duration, withIcon);
    }

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, ERROR, "\u2716 ", duration, withIcon);
    }

    private static Toast custom(Context context, CharSequence message, int color, String icon, int duration, boolean withIcon) {
        // Sizes are in dp scaled by density: at density 3 the corners are 24 px and the padding is
        // 36 px at the sides and 18 px at top and bottom.
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(8 * density);
        TextView text = new TextView(context);
        text.setBackground(background);
        text.setTextColor(Color.WHITE);
        // Text size is in sp, so it follows the user's font scale.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * density);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        // Joining the sign to the message makes a String, so any spans in message survive only
        // when withIcon is false.
        text.setText(withIcon ? icon + message : message);
        Toast toast = new Toast(context);
        // duration is passed straight to the toast, so it should be Toast.LENGTH_SHORT or
        // LENGTH_LONG.
        toast.setDuration(duration);
        toast.setView(text);
        return toast;
    }
}
