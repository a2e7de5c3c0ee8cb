/*
 * Lets the user set the slideshow's total length and the length of each transition with two seek
 * bars, then writes both back to the shared Slideshow singleton when done is tapped. setSeekBars
 * counts images and transitions, derives a minimum total, and seeds both bars from the current
 * Slideshow durations. The duration bar's listener updates the seconds label, the transition bar's
 * range and the selected marks on share targets that have length limits. Tapping one of those
 * targets clamps the duration bar to its limit. The other buttons open rating, feedback, app
 * sharing, a store search and a privacy policy page.
 */
package com.zallalin.aplication.template.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.activity.GalleryActivity;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.PreferencesManager;
import com.zallalin.aplication.template.helpers.RaterDialog;
import com.zallalin.aplication.template.helpers.share.ShareManager;
import com.zallalin.aplication.template.models.ImagePreview;
import com.zallalin.aplication.template.models.Slideshow;
import com.zallalin.aplication.template.models.SlideshowElement;
import com.zallalin.aplication.template.models.Transition;

/**
 * Acts as the click listener for done and the four app buttons; the share targets and privacy
 * policy get their own listeners.
 */
public class SettingsDialog extends Dialog implements View.OnClickListener {

    private ImageView bg;
    private ImageView title;
    private ImageView done;
    private ImageView header;
    private LinearLayout shareContainer;
    private ImageView gallery;
    private ImageView gallerySelect;
    private ImageView instagram;
    private ImageView instagramSelect;
    private ImageView twitter;
    private ImageView twitterSelect;
    private ImageView messinger;
    private ImageView messingerSelect;
    private ImageView facebook;
    private ImageView facebookSelect;
    private ImageView viber;
    private ImageView viberSelect;
    private ImageView whatsapp;
    private ImageView whatsappSelect;
    private ImageView imageView17;
    private ImageView dots1;
    private TextView secondsDuration;
    private SeekBar seekBarDuration;
    private ImageView imageView19;
    private ImageView dots2;
    private TextView transitionDuration;
    private SeekBar seekBarTransition;
    private ImageView rateApp;
    private ImageView sendFeedback;
    private ImageView shareApp;
    private ImageView moreApps;

    private Guideline guideline2;
    private Guideline guideline3;
    private Guideline guideline4;
    private Guideline guideline5;
    private Guideline guideline7;
    private Guideline guideline8;
    ImageView privacyPolicy;

    /**
     * Smallest total slideshow length in milliseconds, set in setSeekBars; the duration bar's
     * progress is an offset above it, so progress plus minValue is the total.
     */
    float minValue;
    /**
     * Filled by setSeekBars: ImagePreview elements count as images and every other element counts
     * as a transition.
     */
    int imageCount;
    int transitionCount;
    /**
     * Used to start activities and, cast to Activity, for sharing and feedback.
     */
    Context mContext;
    /**
     * Clicking a share target whose limit the current total exceeds pulls the bar back so the
     * shown total is at most 180 s; the progress is an offset above minValue, and the 1000
     * subtracted offsets the extra second added when the label is computed.
     */
    View.OnClickListener on180SecondRestriction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (seekBarDuration.getProgress() > (180000 - 1000 - minValue)) {
                seekBarDuration.setProgress((int) (180000 - 1000 - minValue));
            }
        }
    };

    /**
     * Same clamp for a 60 s limit; progress is in milliseconds, so 59000 less minValue, plus
     * minValue and that extra second, gives the 60 s the user sees.
     */
    View.OnClickListener on60SecondRestriction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (seekBarDuration.getProgress() > (60000 - 1000 - minValue)) {
                seekBarDuration.setProgress((int) (60000 - 1000 - minValue));
            }
        }
    };

    /**
     * Clamp for the 30 s limit, using the same offset arithmetic as the two above; 30000 ms is
     * also the threshold at which onProgressChanged unmarks twitter.
     */
    View.OnClickListener on30SecondRestriction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (seekBarDuration.getProgress() > (30000 - 1000 - minValue)) {
                seekBarDuration.setProgress((int) (30000 - 1000 - minValue));
            }
        }
    };

    /**
     * Keeps the context for starting activities later; sharing and feedback cast it to Activity,
     * so those buttons need an Activity here.
     */
    public SettingsDialog(Context context) {
        super(context, R.style.Dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, because findViews and every later step read views that
        // exist only once it is inflated.
        setContentView(R.layout.dialog_settings);
        findViews();
        secondsDuration.setTypeface(GalleryActivity.typeface);
        secondsDuration.setTextColor(UIApplication.getColorFromSettings("applyPopupTextColor"));
        transitionDuration.setTextColor(UIApplication.getColorFromSettings("applyPopupTextColor"));
        transitionDuration.setTypeface(GalleryActivity.typeface);
        // setSeekBars needs the labels found above, because setting a bar's progress fires the
        // listener that writes them.
        setSeekBars();
        setClickListeners();

        // These four share targets get clamp listeners instead of the dialog's onClick, so they
        // are not subject to its one-second debounce.
        viber.setOnClickListener(on180SecondRestriction);
        whatsapp.setOnClickListener(on180SecondRestriction);
        instagram.setOnClickListener(on60SecondRestriction);
        twitter.setOnClickListener(on30SecondRestriction);

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = Constants.getInstance().getValue("privacyPolicyUrl");
                // Only a non-empty configured URL is opened; any exception from starting the
                // viewer, such as no app handling the URL, is caught and ignored.
                if(url != null && url.length() > 0){
                    try{
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mContext.startActivity(browserIntent);
                    }catch (Exception e){

                    }
                }
            }
        });
    }

    private boolean firstInit = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (firstInit) {
            firstInit = false;
        }
    }

    /**
     * Must run after setContentView; each lookup returns null if the id is not in the inflated
     * layout, and each cast assumes the layout's view type.
     */
    private void findViews() {
        guideline2 = (Guideline) findViewById(R.id.guideline2);
        guideline3 = (Guideline) findViewById(R.id.guideline3);
        guideline4 = (Guideline) findViewById(R.id.guideline4);
        guideline5 = (Guideline) findViewById(R.id.guideline5);
        bg = (ImageView) findViewById(R.id.imageView);
        title = (ImageView) findViewById(R.id.imageView2);
        done = (ImageView) findViewById(R.id.done);
        header = (ImageView) findViewById(R.id.imageView4);
        shareContainer = (LinearLayout) findViewById(R.id.shareContainer);
        gallery = (ImageView) findViewById(R.id.gallery);
        gallerySelect = (ImageView) findViewById(R.id.gallerySelect);
        instagram = (ImageView) findViewById(R.id.instagram);
        instagramSelect = (ImageView) findViewById(R.id.instagramSelect);
        twitter = (ImageView) findViewById(R.id.twitter);
        twitterSelect = (ImageView) findViewById(R.id.twitterSelect);
        messinger = (ImageView) findViewById(R.id.messinger);
        messingerSelect = (ImageView) findViewById(R.id.messingerSelect);
        facebook = (ImageView) findViewById(R.id.facebook);
        facebookSelect = (ImageView) findViewById(R.id.facebookSelect);
        viber = (ImageView) findViewById(R.id.viber);
        viberSelect = (ImageView) findViewById(R.id.viberSelect);
        whatsapp = (ImageView) findViewById(R.id.whatsapp);
        whatsappSelect = (ImageView) findViewById(R.id.whatsappSelect);
        imageView17 = (ImageView) findViewById(R.id.imageView17);
        dots1 = (ImageView) findViewById(R.id.dots1);
        secondsDuration = (TextView) findViewById(R.id.secondsDuration);
        seekBarDuration = (SeekBar) findViewById(R.id.seekBarDuration);
        imageView19 = (ImageView) findViewById(R.id.imageView19);
        dots2 = (ImageView) findViewById(R.id.dots2);
        transitionDuration = (TextView) findViewById(R.id.transitionDuration);
        seekBarTransition = (SeekBar) findViewById(R.id.seekBarTransition);
        rateApp = (ImageView) findViewById(R.id.rateApp);
        sendFeedback = (ImageView) findViewById(R.id.sendFeedback);
        shareApp = (ImageView) findViewById(R.id.shareApp);
        moreApps = (ImageView) findViewById(R.id.moreApps);
        guideline7 = (Guideline) findViewById(R.id.guideline7);
        guideline8 = (Guideline) findViewById(R.id.guideline8);
        privacyPolicy = (ImageView)findViewById(R.id.privacyPolicy);
    }

    /**
     * The duration listener is attached before the first setProgress so that the label and marks
     * reflect it. The transition bar's max is set after that call because the listener also
     * overwrites that max.
     */
    private void setSeekBars() {
        imageCount = 0;
        transitionCount = 0;
        for (SlideshowElement slideshowElement : Slideshow.getInstance().elements) {
            if (slideshowElement instanceof ImagePreview) {
                imageCount++;
            } else {
                transitionCount++;
            }
        }

        secondsDuration.setText("1");
        // each image need minimum 1 sec
        minValue = (imageCount * 1000) + (transitionCount * 0.142f);
        // Worked example: 5 images and 4 transitions give minValue 5000.568, so progress runs from
        // 0 to 239000 - 5000 = 234000.
        seekBarDuration.setMax(239000 - (int) minValue);
        seekBarDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The compound assignment adds minValue and truncates back to int, turning the
                // offset into the total; with minValue 5000.568 and progress 0, i becomes 5000.
                i += minValue;
                // The transition bar allows one step, a tenth of a second, per 7 s of total, and
                // at least one; 5000 ms gives a max of 1.
                seekBarTransition.setMax(Math.max(i / 7000, 1));
                // The extra second makes the label read one more than the truncated seconds: 5000
                // becomes 6000, shown as 6. The limit checks below use this adjusted value.
                i += 1000;
                secondsDuration.setText("" + i / 1000);
                // Each limited share target shows the selected mark only while the adjusted total
                // is at or under its limit: 30 s here, 60 s for instagram, 180 s for viber and
                // whatsapp.
                if (i > 30000) {
                    twitterSelect.setImageResource(getContext().getResources().getIdentifier(
                            "unselected_share", "drawable",
                            getContext().getPackageName()));
                } else {
                    twitterSelect.setImageResource(getContext().getResources().getIdentifier(
                            "selected_share", "drawable",
                            getContext().getPackageName()));
                }
                if (i > 60000) {
                    instagramSelect.setImageResource(getContext().getResources().getIdentifier(
                            "unselected_share", "drawable",
                            getContext().getPackageName()));
                } else {
                    instagramSelect.setImageResource(getContext().getResources().getIdentifier(
                            "selected_share", "drawable",
                            getContext().getPackageName()));
                }
                if (i > 180000) {
                    viberSelect.setImageResource(getContext().getResources().getIdentifier(
                            "unselected_share", "drawable",
                            getContext().getPackageName()));
                    whatsappSelect.setImageResource(getContext().getResources().getIdentifier(
                            "unselected_share", "drawable",
                            getContext().getPackageName()));
                } else {
                    viberSelect.setImageResource(getContext().getResources().getIdentifier(
                            "selected_share", "drawable",
                            getContext().getPackageName()));
                    whatsappSelect.setImageResource(getContext().getResources().getIdentifier(
                            "selected_share", "drawable",
                            getContext().getPackageName()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Current total length, built from the stored per-image and per-transition durations.
        int totalMillis = (int) ((Slideshow.getInstance().getImageDuration() * imageCount) + (Slideshow.getInstance().getTransitionDuration() * transitionCount));
        // A partial second rounds up to the next whole second: 14500 ms becomes 15000, while
        // exactly 15000 stays as it is.
        if (totalMillis % 1000 != 0) {
            totalMillis = (totalMillis / 1000 * 1000) + 1000;
        }
        // Progress is the total less minValue, truncated: 15000 - 5000.568 gives 9999. This fires
        // onProgressChanged, which also resets the transition bar's max.
        seekBarDuration.setProgress((int) (totalMillis - minValue));
        // The label shows the larger of the minimum (minValue plus a second, in whole seconds) and
        // the stored total: max(6, 15) gives 15.
        secondsDuration.setText(String.valueOf(Math.max((int) ((minValue + 1000) / 1000), totalMillis / 1000)));
        // Set after setProgress so it replaces the max the duration listener just wrote; it is at
        // least the stored transition length in tenths of a second.
        seekBarTransition.setMax((int) Math.max(Slideshow.getInstance().getTransitionDuration() / 100, totalMillis / 7000));
        seekBarTransition.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress counts tenths of a second, so 5 is shown as 0.5.
                transitionDuration.setText(String.valueOf(i / 10.0f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The cast applies before the division, so a stored 500 ms becomes progress 5.
        seekBarTransition.setProgress((int) Slideshow.getInstance().getTransitionDuration() / 100);
    }

    private void setClickListeners() {
        // All five use the dialog's onClick and so share its one-second debounce.
        done.setOnClickListener(this);
        rateApp.setOnClickListener(this);
        sendFeedback.setOnClickListener(this);
        shareApp.setOnClickListener(this);
        moreApps.setOnClickListener(this);
    }

    /**
     * Time of the last accepted click, taken from elapsedRealtime so that wall-clock changes do
     * not affect it.
     */
    private long mLastClickTime = 0;

    @Override
    public void onClick(View view) {
        // A click less than a second after the last accepted one is dropped, so a double tap
        // cannot run an action twice.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.done:
                // The total length in ms is progress plus minValue, truncated to int: 9999 +
                // 5000.568 gives 14999.
                int totalMillis = (int) ((seekBarDuration.getProgress() + minValue) / 1000f * 1000f);
                // The transition length is stored first because the image length below is computed
                // from it.
                Slideshow.getInstance().setTransitionDuration(seekBarTransition.getProgress() * 100);
                // Each image gets a share of what remains after all transitions: with 4
                // transitions at 500 ms, 14999 - 2000 = 12999, split over 5 images as 2599.8 ms
                // each.
                int duration = (int) (totalMillis - (transitionCount * Slideshow.getInstance().getTransitionDuration()));
                Slideshow.getInstance().setImageDuration((float) duration / (float) imageCount);
                // Copies the new transition length into every Transition element so that each
                // element's own duration matches the slideshow setting.
                for (SlideshowElement slideshowElement : Slideshow.getInstance().elements) {
                    if (slideshowElement instanceof Transition) {
                        ((Transition) slideshowElement).duration = Slideshow.getInstance().transitionDuration;
                    }
                }
                dismiss();
                break;

            case R.id.shareApp:
                // Casting mContext to Activity throws ClassCastException if the dialog was built
                // from a non-Activity context. The shared text joins the configured text and tags
                // with a space.
                ShareManager.getInstance().initShareManagerForSharingText((Activity) mContext,
                        Constants.getInstance().getValue("shareLink"),
                        Constants.getInstance().getValue("shareText") + " " + Constants.getInstance().getValue("shareTags"), "");
                ShareManager.getInstance().shareViaSocialNetworks();
                break;

            case R.id.rateApp:
                RaterDialog raterDialog = new RaterDialog(mContext, PreferencesManager.getInstance(mContext).getPref(), 0f, 1, 4, mContext.getString(R.string.feedbackMail));
                raterDialog.show();
                raterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                break;

            case R.id.sendFeedback:
                Constants.getInstance().showFeedbackMail((Activity) mContext);
                break;

            case R.id.moreApps:
                // Searches the store app for the configured publisher; resolveActivity guards the
                // start, so the tap does nothing when no app handles market URIs.
                Uri webpageMoreApps = Uri.parse("market://search?q=pub:" + Constants.getInstance().getValue("moreApps"));
                Intent intentMoreApps = new Intent(Intent.ACTION_VIEW, webpageMoreApps);
                if (intentMoreApps.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intentMoreApps);
                }
                break;
        }
    }
}
