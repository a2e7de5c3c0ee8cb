/*
 * Drives the editor's crop and filter dialogs under Robolectric and checks what they leave on the
 * ImagePreview elements of the shared Slideshow singleton. Its static helpers open the editor with
 * a given number of photos, pump the main looper against a real-time deadline while background
 * tasks finish, tap list rows by adapter position, and open the crop dialog with its list ready;
 * startEditor and waitFor are also used by other test classes. Each test opens a dialog, picks an
 * item, answers the WarningDialog that follows, and then inspects every image element.
 */
package com.zallalin.aplication.template.dialogs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.StartApp;
import com.zallalin.aplication.template.activity.EditorActivity;
import com.zallalin.aplication.template.activity.EditorActivityTest;
import com.zallalin.aplication.template.helpers.curves.CurveHelper;
import com.zallalin.aplication.template.models.BackgroundImage;
import com.zallalin.aplication.template.models.ImagePreview;
import com.zallalin.aplication.template.models.Slideshow;
import com.zallalin.aplication.template.models.SlideshowElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Crop and filters of the editor, run through EditorActivity's own buttons. */
@RunWith(RobolectricTestRunner.class)
public class CropFilterTest {

    /** Starts the editor on n photos and waits until its background load has filled the slideshow. */
    public static EditorActivity startEditor(int n) throws Exception {
        EditorActivity a = EditorActivityTest.open(StartApp.putPhotos(n));
        // idleFor advances the looper's virtual clock, so messages delayed up to 2 s also run; it
        // does not block on real background threads.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        return a;
    }

    /** Runs the main looper until cond holds, while background tasks work; fails after 20 s. */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        // The deadline is real wall-clock time, not the looper's clock, because the awaited work
        // runs on real threads.
        long end = System.currentTimeMillis() + 20000;
        // Idling first lets a condition already met by posted main-thread work pass without any
        // sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!cond.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // A short real sleep gives background threads time to post results before the looper
            // is drained again.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Scrolls the dialog's list to the item and taps its picture. */
    static void clickItem(final RecyclerView list, final int position) throws Exception {
        // Scrolling only requests a layout; the holder exists once the looper runs that layout,
        // hence the wait.
        list.scrollToPosition(position);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        // The tap goes to the row's stickerPreview child rather than the row itself, and the idle
        // afterwards runs whatever the click posts.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.stickerPreview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps crop; the window gains focus after layout, as on a device, and the background list loads. */
    static CropImageDialog openCrop(EditorActivity a) throws Exception {
        a.findViewById(R.id.crop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the most recently shown dialog, so the cast holds only if the
        // crop button showed no other dialog after the CropImageDialog.
        CropImageDialog dialog = (CropImageDialog) ShadowDialog.getLatestDialog();
        dialog.onWindowFocusChanged(true);
        final RecyclerView list = dialog.findViewById(R.id.cropBackGroundList);
        // A non-null adapter is the sign that the list is ready for clickItem.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return dialog;
    }

    @Test
    public void cropColourForThisImageThenCloseRestores() throws Exception {
        EditorActivity a = startEditor(3);
        final ImagePreview slide = (ImagePreview) Slideshow.getInstance().elements.get(0);
        CropImageDialog dialog = openCrop(a);
        RecyclerView list = dialog.findViewById(R.id.cropBackGroundList);
        // blur, the slideshow filters, then the colours of settings.xml: FF0000, 00FF00, 0000FF..
        clickItem(list, 3 + Slideshow.getInstance().filters.size());
        assertEquals(Color.BLUE, dialog.currentSelected.color);
        dialog.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Done does not apply at once; it opens a WarningDialog, and the photo button used here
        // leaves myType at 2.
        WarningDialog warning = (WarningDialog) ShadowDialog.getLatestDialog();
        warning.findViewById(R.id.photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, warning.myType);
        // The crop dialog is expected to be closed once the warning's choice is made.
        assertTrue(!dialog.isShowing());
        Bitmap b = slide.bitmap;
        // A square bitmap shows the slide was framed as a square around the photo.
        assertEquals(b.getWidth(), b.getHeight());
        // the red 4:3 photo in the middle, the picked blue above and below it
        assertEquals(Color.BLUE, b.getPixel(b.getWidth() / 2, 1));
        assertEquals(Color.BLUE, b.getPixel(1, b.getHeight() - 2));
        int middle = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // Thresholds rather than an exact colour allow for scaling and filtering of the red photo.
        assertTrue(Color.red(middle) > 200 && Color.blue(middle) < 50);

        // The current background and scale are kept to check that closing a second crop dialog
        // rolls back both the blur picked and the scale changed below.
        BackgroundImage saved = slide.mBackgroundImage;
        float scale = slide.scale;
        CropImageDialog again = openCrop(a);
        clickItem((RecyclerView) again.findViewById(R.id.cropBackGroundList), 0);
        // Picking an item changes the slide at once, before done, which is why close has something
        // to undo.
        assertEquals(BackgroundImage.BLUR, slide.mBackgroundImage.myType);
        slide.scale = 2;
        again.findViewById(R.id.close).performClick();
        // assertSame, not assertEquals: close must restore the very object held before, not a
        // rebuilt copy.
        assertSame(saved, slide.mBackgroundImage);
        assertEquals(scale, slide.scale, 0f);
    }

    @Test
    public void noBackgroundForAllImages() throws Exception {
        EditorActivity a = startEditor(3);
        // an image without a background of its own, drawn as blur
        ((ImagePreview) Slideshow.getInstance().elements.get(0)).mBackgroundImage = null;
        final CropImageDialog dialog = openCrop(a);
        RecyclerView list = dialog.findViewById(R.id.cropBackGroundList);
        // The count is kept to check that applying to all images leaves the attached list's
        // contents unchanged.
        int count = list.getAdapter().getItemCount();
        dialog.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WarningDialog warning = (WarningDialog) ShadowDialog.getLatestDialog();
        // the apply-to-all task is held, then run on its own thread while the main thread waits
        final List<Runnable> queued = new ArrayList<>();
        // Every AsyncTask started while the override is in place is added to queued instead of
        // running; queued.get(0) below takes the first task the video button starts.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        warning.findViewById(R.id.video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Passing null restores the default executor for tasks started afterwards.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // A one-element array carries an exception from the lambda back to the test thread, since
        // a throw on the worker would not fail the test by itself.
        final Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(() -> {
            try { queued.get(0).run(); } catch (Throwable t) { thrown[0] = t; }
        });
        worker.start();
        // join blocks the test thread, which runs the main looper, so nothing the task posts is
        // handled until it returns.
        worker.join();
        assertNull(thrown[0]);
        // the list may still lay out before the main thread closes the dialog
        assertEquals(count, list.getAdapter().getItemCount());
        waitFor(() -> !dialog.isShowing());
        // With the first image's background null, applying to all leaves every ImagePreview with a
        // null background; non-image elements are skipped.
        for (SlideshowElement e : Slideshow.getInstance().elements)
            if (e instanceof ImagePreview) assertNull(((ImagePreview) e).mBackgroundImage);
    }

    @Test
    public void filterForAllImages() throws Exception {
        EditorActivity a = startEditor(3);
        // The filter dialog is taken as soon as it shows; a non-null adapter marks its list as
        // loaded.
        a.findViewById(R.id.addFilters).performClick();
        final FilterDialog dialog = (FilterDialog) ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialog.getAdapter() != null;
            }
        });
        // The list has exactly one row per filter CurveHelper builds.
        assertEquals(new CurveHelper().getFilters().size(), dialog.getAdapter().getItemCount());
        // Tapping a filter opens the WarningDialog straight away, with no done step.
        clickItem(dialog.filterList, 3);
        GPUImageFilter chosen = dialog.selectedFilter;
        assertTrue(chosen != null);
        final WarningDialog warning = (WarningDialog) ShadowDialog.getLatestDialog();
        // The video button applies the filter to all images, leaving myType at 1; the work
        // completes off the main thread.
        warning.findViewById(R.id.video).performClick();
        assertEquals(1, warning.myType);
        // The wait ends only when no ImagePreview still has a null gpuImage.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (SlideshowElement e : Slideshow.getInstance().elements)
                    if (e instanceof ImagePreview && ((ImagePreview) e).gpuImage == null) return false;
                return true;
            }
        });
        // The filter is read by reflection from GPUImage's private mFilter field; assertSame then
        // requires each image to hold the one instance picked in the dialog.
        java.lang.reflect.Field f = jp.co.cyberagent.android.gpuimage.GPUImage.class.getDeclaredField("mFilter");
        f.setAccessible(true);
        for (SlideshowElement e : Slideshow.getInstance().elements)
            if (e instanceof ImagePreview) assertSame(chosen, f.get(((ImagePreview) e).gpuImage));
    }
}
