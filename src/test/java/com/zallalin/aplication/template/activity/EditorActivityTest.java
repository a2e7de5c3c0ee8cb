/*
 * Drives EditorActivity under Robolectric through these steps: loading photos into the shared
 * Slideshow, playback, the transition list, drag and delete in the footer strip, adding photos,
 * and the done flow, plus drawing single transition frames. Slides alternate image and transition,
 * and kinds() turns that sequence into a letter string such as ITITI for checks. open starts the
 * activity with a path list in the result extra, and waitLoaded idles the main looper until the
 * background load ends; most tests call both before touching views. Static state in Slideshow,
 * SlideshowAdapter and EditorActivity is reset after each test.
 */
package com.zallalin.aplication.template.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.StartApp;
import com.zallalin.aplication.template.adapters.SlideshowAdapter;
import com.zallalin.aplication.template.models.ImagePreview;
import com.zallalin.aplication.template.models.Slideshow;
import com.zallalin.aplication.template.models.SlideshowElement;
import com.zallalin.aplication.template.models.Transition;
import com.zallalin.aplication.template.models.transitions.CircleTransition;
import com.zallalin.aplication.template.models.transitions.TopToBottomTransition;
import com.zallalin.aplication.template.models.transitions.LeftToRightTransition;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    /**
     * These fields are static, so without this reset a running playback, leftover slides or a
     * selection would carry into the next test.
     */
    @After
    public void tearDown() {
        Slideshow.getInstance().stop();
        Slideshow.getInstance().clearSlideshow();
        SlideshowAdapter.currentSelected = 0;
        EditorActivity.LAST_SELECTED = EditorActivity.IMAGE;
    }

    /**
     * Path of photo i on external storage, e.g. photo(1) ends in DCIM/Camera/photo_1.jpg; tests
     * compare slide paths with it after StartApp.putPhotos.
     */
    static String photo(int i) {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/photo_" + i + ".jpg").getPath();
    }

    /**
     * Returns a mutable ArrayList, the type putStringArrayListExtra takes.
     */
    static ArrayList<String> list(String... paths) {
        return new ArrayList<>(Arrays.asList(paths));
    }

    /** Starts the editor with the paths (it loads them once its window has focus) and waits for the load; tests share it. */
    public static EditorActivity open(String... paths) throws Exception {
        Intent intent = new Intent().putStringArrayListExtra("result", list(paths));
        EditorActivity a = Robolectric.buildActivity(EditorActivity.class, intent).setup().windowFocusChanged(true).get();
        waitLoaded(a);
        return a;
    }

    /** Idles the main looper until the background work of AsyncHelper is done and its progress overlay is gone. */
    static void waitLoaded(EditorActivity a) throws Exception {
        // Allows up to 3000 rounds with a 10 ms real sleep each, about 30 s in all, because the
        // load runs off the main thread; each idle() runs whatever that work has posted back so
        // far.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checking the overlay as well as the adapter lets this also wait for later loads,
            // such as added photos or a render, when the adapter already exists.
            if (a.mSlideshowAdapter != null && a.progressContainer.getVisibility() == View.GONE) return;
            Thread.sleep(10);
        }
        throw new AssertionError("editor did not finish loading");
    }

    static String kinds() {
        StringBuilder s = new StringBuilder();
        for (SlideshowElement e : Slideshow.getInstance().elements) s.append(e instanceof ImagePreview ? 'I' : 'T');
        return s.toString();
    }

    static String path(int i) {
        return ((ImagePreview) Slideshow.getInstance().elements.get(i)).path;
    }

    /**
     * Idles first so the RecyclerView has laid out the holder at position, which
     * findViewHolderForAdapterPosition needs. Idles again afterwards so work the click posts has
     * run before the test checks.
     */
    static void click(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensPhotosAsAlternatingSquareSlides() throws Exception {
        StartApp.putPhotos(3);
        EditorActivity a = open(photo(0), photo(1), photo(2));
        // Three photos give five slides with a transition between each pair. The footer count
        // asserted below is one more, six, for the trailing tile the add test taps to pick photos.
        assertEquals("ITITI", kinds());
        // Image slides sit at 0, 2 and 4 and hold photo(i / 2): photos 0, 1 and 2 in order.
        for (int i = 0; i < 5; i += 2) {
            Bitmap b = ((ImagePreview) Slideshow.getInstance().elements.get(i)).bitmap;
            assertEquals(b.getWidth(), b.getHeight());
            assertEquals(photo(i / 2), path(i));
        }
        assertEquals(6, a.footerList.getAdapter().getItemCount());
        // Playback is already running once loading ends.
        assertTrue(Slideshow.getInstance().isPlaying);
    }

    @Test
    public void skipsPathsThatCannotBeDecodedAndTurnsByExif() throws Exception {
        StartApp.putPhotos(2);
        File text = new File(Environment.getExternalStorageDirectory(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        ExifInterface exif = new ExifInterface(photo(1));
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        // Of the four paths, the text file and the absent file are dropped together with their
        // transitions. That leaves photo 0, one transition, and photo 1 at slot 2.
        open(photo(0), text.getPath(), "/missing.jpg", photo(1));
        assertEquals("ITI", kinds());
        assertEquals(photo(1), path(2));
        // the 640x480 photo tagged as turned by 90 degrees is stood upright
        Bitmap upright = ((ImagePreview) Slideshow.getInstance().elements.get(2)).nativeBitmap;
        assertEquals(480, upright.getWidth());
        assertEquals(640, upright.getHeight());
    }

    /** Lets the clock run in small steps until cond holds; false if it doesn't within a minute. */
    static boolean idleUntil(Callable<Boolean> cond) throws Exception {
        // The condition is checked before every 20 ms step, so a condition that is already true
        // costs no clock time; the final call reports the state after the last step.
        for (int t = 0; t < 3000 && !cond.call(); t++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return cond.call();
    }

    @Test
    public void playbackWalksTheSlidesAndStops() throws Exception {
        StartApp.putPhotos(3);
        final EditorActivity a = open(photo(0), photo(1), photo(2));
        // Opening starts playback, so this first click pauses it before the transitions are
        // replaced.
        a.playPauseButton.performClick();
        assertTrue(!Slideshow.getInstance().isPlaying);
        // Fixed transition types at slots 1 and 3 replace the ones the load put there.
        Slideshow.getInstance().elements.set(1, new CircleTransition());
        Slideshow.getInstance().elements.set(3, new LeftToRightTransition());
        final List<Integer> events = new ArrayList<>();
        // The listener records each event and still forwards it to the activity, so the preview
        // and strip update as in real use; -1 records a stop.
        Slideshow.getInstance().setListener(new Slideshow.ISlideshowListener() {
            public void onSlideChanged(int index) {
                events.add(index);
                a.onSlideChanged(index);
            }

            public void onPreviewStopped() {
                events.add(-1);
                a.onPreviewStopped();
            }
        });
        // Two children in the preview mean the transition overlay is showing over the image.
        Callable<Boolean> inTransition = () -> a.preview.getChildCount() == 2;
        // frames only when the clock moves, so an animator takes its real time
        ShadowChoreographer.setPaused(true);
        a.playPauseButton.performClick();
        // after the first image the circle transition plays in an overlay on the preview
        assertTrue(idleUntil(inTransition));
        assertEquals(Arrays.asList(0), events);
        assertTrue(idleUntil(() -> events.size() == 4));
        // Only image slots are reported, 0, 2 and 4, followed by the stop; the transitions play
        // between them without an event.
        assertEquals(Arrays.asList(0, 2, 4, -1), events);
        // The strip ends on the last image and the overlay has been removed.
        assertEquals(4, SlideshowAdapter.currentSelected);
        assertEquals(1, a.preview.getChildCount());
        assertTrue(!Slideshow.getInstance().isPlaying);

        events.clear();
        // Playback starts again from slot 0, as the events below show; the second click pauses it
        // during the first transition.
        a.playPauseButton.performClick();
        assertTrue(idleUntil(inTransition));
        a.playPauseButton.performClick();
        // Ten seconds on the clock give any still-scheduled playback time to run and add events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // stopped inside the transition: the preview and the strip jump to the next image, nothing more plays
        assertEquals(Arrays.asList(0, 2), events);
        assertEquals(1, a.preview.getChildCount());
        assertTrue(!Slideshow.getInstance().isPlaying);
    }

    @Test
    public void transitionListReplacesAppliesToAllAndRandomises() throws Exception {
        StartApp.putPhotos(3);
        EditorActivity a = open(photo(0), photo(1), photo(2));
        // Kept so the test can show that changing slot 1 leaves slot 3 as the same object.
        Transition third = (Transition) Slideshow.getInstance().elements.get(3);
        // Footer tile 1 is the first transition; tile 2 of the transitions list is
        // TopToBottomTransition, as the check below shows.
        click(a.footerList, 1);
        click(a.transitionsList, 2);
        assertTrue(Slideshow.getInstance().elements.get(1) instanceof TopToBottomTransition);
        assertEquals(third, Slideshow.getInstance().elements.get(3));

        // Apply to all gives every transition slot the chosen type, each as its own instance, as
        // assertNotSame shows.
        a.applyToAll.performClick();
        Object t1 = Slideshow.getInstance().elements.get(1), t3 = Slideshow.getInstance().elements.get(3);
        assertTrue(t1 instanceof TopToBottomTransition && t3 instanceof TopToBottomTransition);
        assertNotSame(t1, t3);

        // Random replaces both transitions with new objects and keeps the image and transition
        // alternation.
        a.random.performClick();
        assertEquals("ITITI", kinds());
        assertNotSame(t1, Slideshow.getInstance().elements.get(1));
        assertNotSame(t3, Slideshow.getInstance().elements.get(3));
        // the open list highlights the new type of the slot it was opened for
        assertEquals(((Transition) Slideshow.getInstance().elements.get(1)).indexOfTransition, a.mTransitionsAdapter.currentPosition);
    }

    @Test
    public void dragMovesOneStepAtATimeAndNeverPastTheAddTile() throws Exception {
        StartApp.putPhotos(2);
        EditorActivity a = open(photo(0), photo(1));
        shadowOf(Looper.getMainLooper()).idle();
        // The ItemTouchHelper is private, so its callback is read by reflection and onMove is
        // called directly instead of simulating a drag gesture.
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(ReflectionHelpers.getField(a, "mItemTouchHelper"), "mCallback");
        RecyclerView list = a.footerList;
        // With two photos the slides read ITI. Moving tile 0 onto tile 2 leaves T, photo 1, photo
        // 0: the dragged image ends at slot 2 and the selection follows it.
        drag.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(2));
        assertEquals("TII", kinds());
        assertEquals(photo(1), path(1));
        assertEquals(photo(0), path(2));
        assertEquals(2, SlideshowAdapter.currentSelected);
        shadowOf(Looper.getMainLooper()).idle();
        // Tile 3 is the add tile past the last slide; moving onto it changes nothing and adds no
        // slide.
        drag.onMove(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(3));
        assertEquals(photo(0), path(2));
        assertEquals(3, Slideshow.getInstance().elements.size());
    }

    @Test
    public void deleteKeepsAlternationAndSelection() throws Exception {
        StartApp.putPhotos(4);
        EditorActivity a = open(photo(0), photo(1), photo(2), photo(3));
        // Each round taps a tile, deletes and confirms, starting from four photos that read
        // ITITITI. Deleting photo 1 at tile 2 gives ITITI with slot 2 selected. Deleting photo 0
        // at tile 0 then gives ITI with slot 0 selected. Deleting photo 3 at tile 2 finally leaves
        // I, which holds photo 2.
        int[] tiles = {2, 0, 2};
        String[] left = {"ITITI", "ITI", "I"};
        int[] selected = {2, 0, 0};
        for (int i = 0; i < 3; i++) {
            click(a.footerList, tiles[i]);
            a.delete.performClick();
            // The delete button only opens a confirmation dialog; the dialog's own delete button
            // removes the slide.
            ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(left[i], kinds());
            assertEquals(selected[i], SlideshowAdapter.currentSelected);
        }
        assertEquals(photo(2), path(0));
        // With a single image left, delete shows the no_images_editor toast and the slide stays.
        a.delete.performClick();
        assertEquals(a.getString(R.string.no_images_editor), ShadowToast.getTextOfLatestToast());
        assertEquals("I", kinds());
    }

    @Test
    public void addedImagesFollowNewTransitions() throws Exception {
        StartApp.putPhotos(4);
        EditorActivity a = open(photo(0), photo(1));
        // With two photos the footer holds ITI plus the add tile at 3, which starts
        // ChoosePhotoActivity for a result.
        click(a.footerList, 3);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ChoosePhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
        File text = new File(Environment.getExternalStorageDirectory(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        // a picked file that does not decode is skipped with its transition, as on the first load
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", list(photo(2), text.getPath(), photo(3))));
        // The picks load in the background like the first set, so the overlay must close before
        // checking.
        waitLoaded(a);
        // Two decodable picks each add a transition and an image, so ITI becomes ITITITI. Photo 3
        // lands at slot 6, and the footer holds the seven slides plus the add tile.
        assertEquals("ITITITI", kinds());
        assertEquals(photo(3), path(6));
        assertEquals(8, a.footerList.getAdapter().getItemCount());
    }

    @Test
    public void eachDoneBroadcastOpensTheFinishScreenOnceAfterASecondRender() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartApp.putPhotos(2);
        EditorActivity a = open(photo(0), photo(1));
        // Two renders in a row; each press of done is followed by waiting for its overlay to
        // close.
        for (int i = 0; i < 2; i++) {
            a.findViewById(R.id.done).performClick();
            waitLoaded(a);
        }
        // A single ACTION_DONE broadcast with a video path, sent after both renders, must start
        // FinishActivity exactly once.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("com.slideshow.creator.ACTION_DONE").putExtra("path", "/video.mp4"));
        shadowOf(Looper.getMainLooper()).idle();
        int finishes = 0;
        // Drains every activity started so far and counts only those naming FinishActivity.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (FinishActivity.class.getName().equals(i.getComponent().getClassName())) finishes++;
        }
        assertEquals(1, finishes);
    }

    static Bitmap filled(int color) {
        // Creates a 1024 px square ARGB bitmap filled with one colour.
        Bitmap b = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** Draws transition t between a red and a blue frame at the given progress. */
    static Bitmap draw(Transition t, float percent) {
        // Red and blue 1024 px frames are put around t in the shared slideshow, in the order prev,
        // t, next, for the draw. They are removed afterwards so the next call and later tests
        // start empty.
        ImagePreview prev = new ImagePreview(), next = new ImagePreview();
        prev.bitmap = filled(Color.RED);
        next.bitmap = filled(Color.BLUE);
        Slideshow.getInstance().elements.addAll(Arrays.asList(prev, t, next));
        // The output starts black, so the red and blue pixels asserted below must come from the
        // transition.
        Bitmap out = filled(Color.BLACK);
        t.draw(new Canvas(out), percent);
        Slideshow.getInstance().elements.clear();
        return out;
    }

    @Test
    public void transitionsDrawTheirFrames() {
        CircleTransition circle = new CircleTransition();
        circle.setMask(RuntimeEnvironment.getApplication());
        // at half way the circle mask is 768 px wide: the next frame shows inside it only
        Bitmap out = draw(circle, 0.5f);
        assertEquals(Color.BLUE, out.getPixel(512, 512));
        assertEquals(Color.RED, out.getPixel(100, 512));
        assertEquals(Color.RED, out.getPixel(5, 5));
        // at 0.3 the next frame has slid in from the left over 307 px
        out = draw(new LeftToRightTransition(), 0.3f);
        // 307 is 0.3 of 1024, rounded down, so x 300 lies inside the blue part and x 320 still
        // shows red.
        assertEquals(Color.BLUE, out.getPixel(300, 512));
        assertEquals(Color.RED, out.getPixel(320, 512));
    }
}
