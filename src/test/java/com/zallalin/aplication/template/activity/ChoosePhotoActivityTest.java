/*
 * Checks ChoosePhotoActivity against the shared Slideshow singleton. Slides already in it count
 * toward the pick limit, and a pick past that limit shows an alert. The done button returns the
 * picked paths in tap order. It reuses GalleryActivityTest's helpers to put photos on the device,
 * grant storage, tap grid cells and read the latest dialog message.
 */
package com.zallalin.aplication.template.activity;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.models.ImagePreview;
import com.zallalin.aplication.template.models.LastSlide;
import com.zallalin.aplication.template.models.Slideshow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoosePhotoActivityTest {

    @Before
    public void clearSlideshow() {
        // Slideshow is a process-wide singleton, so elements left by another test would change the
        // count this test relies on.
        Slideshow.getInstance().elements.clear();
    }

    @Test
    public void imagesInSlideshowCountTowardLimitAndDoneReturnsPicks() throws Exception {
        String[] paths = GalleryActivityTest.photos(2);
        GalleryActivityTest.grant();
        // Ten images already in the slideshow leave room for only two picks, which together reach
        // the twelve that GalleryActivityTest allows with no slides.
        for (int i = 0; i < 10; i++) {
            Slideshow.getInstance().elements.add(new ImagePreview());
        }
        Slideshow.getInstance().elements.add(new LastSlide());
        ChoosePhotoActivity activity = Robolectric.buildActivity(ChoosePhotoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GalleryActivityTest.tap(activity, 0);
        GalleryActivityTest.tap(activity, 1);
        assertNull(GalleryActivityTest.latestMessage());
        // Tapping a cell again adds another pick rather than toggling it, so this is a third pick:
        // it is refused and the footer keeps two.
        GalleryActivityTest.tap(activity, 1);
        assertEquals(activity.getString(R.string.too_many_images), GalleryActivityTest.latestMessage());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.footer)).getChildCount());

        activity.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The grid lists the newest photo first, so cell 0 is paths[1] and cell 1 is paths[0]; the
        // result keeps that tap order.
        assertEquals(Arrays.asList(paths[1], paths[0]), shadowOf(activity).getResultIntent().getStringArrayListExtra("result"));
    }
}
