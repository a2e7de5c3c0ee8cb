package com.zallalin.aplication.template.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class Utilities {

    /**
     * Unwraps ContextWrappers, such as a dialog's themed context, until the Activity is found;
     * null when there is none.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Titles over 20 characters are cut to 20 and an ellipsis is added. Null and empty strings
     * are returned unchanged.
     */
    public static String formatTitleText(String titleText) {
        int maxStringLength = 20;
        if (titleText != null && titleText.length() > maxStringLength) {
            return titleText.subSequence(0, maxStringLength) + "\u2026";
        }
        return titleText;
    }

    /**
     * Styles a native-ad call-to-action from the Constants values under the given keys. Colours
     * are hex without '#'. The stroke and the rounded corners are drawn only when their keys
     * equal "YES", ignoring case. radius and strokeWidth are in dp.
     */
    public static void setRadiusCTAShape(TextView view, String textColorKey, String bgdColorKey, String strokeKey, String strokeColorKey, String radiusKey, int radius, int strokeWidth) {
        Constants constants = Constants.getInstance();
        float density = view.getResources().getDisplayMetrics().density;
        view.setTextColor(Color.parseColor("#" + constants.getValue(textColorKey)));
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#" + constants.getValue(bgdColorKey)));
        if ("YES".equalsIgnoreCase(constants.getValue(strokeKey)))
            shape.setStroke((int) (strokeWidth * density), Color.parseColor("#" + constants.getValue(strokeColorKey)));
        if ("YES".equalsIgnoreCase(constants.getValue(radiusKey)))
            shape.setCornerRadius(radius * density);
        view.setBackground(shape);
    }
}
