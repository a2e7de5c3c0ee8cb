/*
 * Checks that the Instagram button in FinishActivity refuses a video judged too long and shares a
 * shorter one. The length comes from the shared Slideshow's image count and imageDuration. The
 * video file is created empty, so only the slideshow settings change the outcome between the two
 * taps. The share goes out as an ACTION_SEND carried inside the started intent.
 */
package com.zallalin.aplication.template.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.models.ImagePreview;
import com.zallalin.aplication.template.models.Slideshow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinishActivityTest {

    @Test
    public void instagramRefusesAVideoOverItsLimitAndSharesAShorterOne() throws Exception {
        // An empty file is enough for the path the activity is opened with.
        File video = new File(Environment.getExternalStorageDirectory(), "SlideshowMaker/video1.mp4");
        video.getParentFile().mkdirs();
        video.createNewFile();
        Slideshow.getInstance().clearSlideshow();
        // Seven images at 10000 ms each make 70 s of slides, which is refused; at 8000 ms the same
        // seven make 56 s, which is shared.
        for (int i = 0; i < 7; i++) Slideshow.getInstance().elements.add(new ImagePreview());
        Slideshow.getInstance().imageDuration = 10000;
        FinishActivity activity = Robolectric.buildActivity(FinishActivity.class,
                FinishActivity.getIntent(RuntimeEnvironment.getApplication(), video.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.instagram).performClick();
        assertEquals(activity.getString(R.string.instagram_video_too_long), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Slideshow.getInstance().imageDuration = 8000;
        // The clock moves two seconds again before the second tap, as it did before the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.instagram).performClick();
        // The started activity carries the ACTION_SEND intent in EXTRA_INTENT, so the intent is
        // read from there.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a content URI under the app's authority, with the external-storage path
        // after /external/.
        assertEquals(Uri.parse("content://com.zallalin.aplication.template/external/SlideshowMaker/video1.mp4"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
