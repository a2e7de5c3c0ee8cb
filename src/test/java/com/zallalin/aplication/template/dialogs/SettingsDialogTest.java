/*
 * Opens the editor's settings dialog on a three-photo slideshow and checks how its controls feed
 * Slideshow and the app's intents. The duration and transition bars set image and transition
 * lengths, the twitter option caps the total length, and the share, feedback, rate and privacy
 * buttons start their expected activities. open taps an editor button and returns the newest
 * dialog, and tap waits out the dialog's one-second guard before each press.
 */
package com.zallalin.aplication.template.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.activity.EditorActivity;
import com.zallalin.aplication.template.helpers.PreferencesManager;
import com.zallalin.aplication.template.helpers.RaterDialog;
import com.zallalin.aplication.template.models.Slideshow;
import com.zallalin.aplication.template.models.SlideshowElement;
import com.zallalin.aplication.template.models.Transition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's settings dialog, opened with the editor's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    /**
     * Each test sets this before calling open, which reads it.
     */
    EditorActivity a;

    Dialog open(int id) throws Exception {
        a.findViewById(id).performClick();
        // idle runs what is due without advancing the clock, so the dialog shows but delayed work
        // does not run.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the dialog; it ignores taps within a second of the last one. */
    static void tap(Dialog d, int id) {
        // Advancing a second of virtual time first clears the guard, even for the first tap after
        // opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lengthBarGivesImageAndTransitionDurations() throws Exception {
        a = CropFilterTest.startEditor(3);
        Dialog d = open(R.id.settings);
        // the bar is the total above its minimum of 1 s per image (3000 ms here) and 0.142 ms per transition
        ((SeekBar) d.findViewById(R.id.seekBarDuration)).setProgress(20000);
        ((SeekBar) d.findViewById(R.id.seekBarTransition)).setProgress(2);
        tap(d, R.id.done);
        assertTrue(!d.isShowing());
        assertEquals(200, Slideshow.getInstance().getTransitionDuration());
        // 23000 ms in all, less 2 transitions of 200 ms, over 3 images
        assertEquals((23000 - 400) / 3, Slideshow.getInstance().getImageDuration());
        // Three images have two transitions between them, each carrying the chosen 200 ms.
        int transitions = 0;
        for (SlideshowElement e : Slideshow.getInstance().elements)
            if (e instanceof Transition) {
                assertEquals(200, ((Transition) e).duration);
                transitions++;
            }
        assertEquals(2, transitions);
    }

    @Test
    public void twitterPullsTheLengthUnder30Seconds() throws Exception {
        a = CropFilterTest.startEditor(3);
        Dialog d = open(R.id.settings);
        ImageView mark = d.findViewById(R.id.twitterSelect);
        ((SeekBar) d.findViewById(R.id.seekBarDuration)).setProgress(60000);
        // getCreatedFromResId names the drawable resource the mark was built from, telling the
        // unselected and selected states apart.
        assertEquals(R.drawable.unselected_share, shadowOf(mark.getDrawable()).getCreatedFromResId());
        d.findViewById(R.id.twitter).performClick();
        // Choosing twitter with a 60 s bar brings the seconds shown to 30 or less.
        assertTrue(Integer.parseInt(((TextView) d.findViewById(R.id.secondsDuration)).getText().toString()) <= 30);
        assertEquals(R.drawable.selected_share, shadowOf(mark.getDrawable()).getCreatedFromResId());
        tap(d, R.id.done);
        long total = 3 * Slideshow.getInstance().getImageDuration() + 2 * Slideshow.getInstance().getTransitionDuration();
        // The saved total of three images and two transitions must land above 25 s and at most 30
        // s, so the cap does not cut the length far below the limit.
        assertTrue(total > 25000 && total <= 30000);
    }

    @Test
    public void shareFeedbackRateAndPrivacyPolicy() throws Exception {
        a = CropFilterTest.startEditor(3);
        Dialog d = open(R.id.settings);
        tap(d, R.id.shareApp);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser wraps an ACTION_SEND whose text begins with the fixed share message.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Make slideshow videos from your photos with music: #slideshow"));

        Uri mail = Uri.parse("mailto:" + a.getString(R.string.feedbackMail));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        // A mail app is registered for the mailto intent so the feedback button finds an activity
        // to handle it.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, mail), mailApp);
        tap(d, R.id.sendFeedback);
        Intent feedback = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals(mail, feedback.getData());

        // A rating of 5 should open the store page and a rating of 2 the feedback mail, each
        // closing the rater.
        float[] ratings = {5, 2};
        String[] targets = {"market://details?id=" + a.getPackageName(), mail.toString()};
        for (int i = 0; i < 2; i++) {
            tap(d, R.id.rateApp);
            RaterDialog rater = (RaterDialog) ShadowDialog.getLatestDialog();
            ((RatingBar) ((ViewGroup) rater.findViewById(android.R.id.content)).getChildAt(0)).setRating(ratings[i]);
            assertEquals(targets[i], shadowOf(a).getNextStartedActivity().getData().toString());
            assertTrue(!rater.isShowing());
        }
        // After rating, the rated flag is stored as true in the app's preferences.
        assertTrue(PreferencesManager.getInstance(a).getPref().getBoolean(RaterDialog.KEY_RATED, false));
        d.findViewById(R.id.privacyPolicy).performClick();
        // Privacy policy is clicked directly, without tap's wait, and must start the policy page
        // at once.
        assertEquals("https://example.com/privacy", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
