package com.zallalin.aplication.template.helpers;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.RatingBar;

/**
 * Rating dialog with a five-star bar. A rating of at least storeRating opens the app's store page,
 * a lower one a mail to the feedback address; either way the preferences remember that the user
 * has rated and the dialog closes.
 */
public class RaterDialog extends Dialog {

    public static final String KEY_RATED = "rated";

    // initialRating: stars shown at start; minRating: the bar's step and the least rating that counts;
    // storeRating: ratings at or above it open the store, lower ones the feedback mail.
    public RaterDialog(Context context, final SharedPreferences pref, float initialRating, final int minRating,
                       final int storeRating, final String feedbackMail) {
        super(context);
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(minRating);
        ratingBar.setRating(initialRating);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                if (rating < minRating) {
                    return;
                }
                pref.edit().putBoolean(KEY_RATED, true).apply();
                Intent intent;
                if (rating >= storeRating) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName()));
                } else {
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + feedbackMail));
                }
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                dismiss();
            }
        });
        setContentView(ratingBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
