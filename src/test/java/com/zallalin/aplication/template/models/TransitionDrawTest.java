/*
 * Checks what transitions paint on a canvas laid over a copy of the previous slide, sampling
 * single pixels with Robolectric's bitmaps. Each case fills the shared Slideshow element list with
 * a red image, the transition and a second image, in that order, and then calls draw.
 * Cross-fade-like transitions are stepped up to half way. Book pages must follow a later change of
 * the next image's bitmap, and the double slides must bring the next image in from the side their
 * name says.
 */
package com.zallalin.aplication.template.models;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.zallalin.aplication.template.models.transitions.BookOpenBottomToTopTransition;
import com.zallalin.aplication.template.models.transitions.BookOpenRightToLeftTransition;
import com.zallalin.aplication.template.models.transitions.DoubleBottomToTopTransition;
import com.zallalin.aplication.template.models.transitions.DoubleTopToBottomTransition;
import com.zallalin.aplication.template.models.transitions.FadeInTransition;
import com.zallalin.aplication.template.models.transitions.ScaleOffTransition;
import com.zallalin.aplication.template.models.transitions.ScaleOnTransition;
import com.zallalin.aplication.template.models.transitions.SkipTransition;
import com.zallalin.aplication.template.models.transitions.TopToBottomTransition;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TransitionDrawTest {

    @After
    public void tearDown() {
        // Slideshow is a singleton shared by every test in the run, so elements left here would
        // show up as slides in other tests.
        Slideshow.getInstance().elements.clear();
    }

    /**
     * A solid 1024 x 1024 ARGB_8888 bitmap, so the centre pixel (512, 512) and the edge points
     * sampled below all lie inside it.
     */
    static ImagePreview image(int color) {
        ImagePreview image = new ImagePreview();
        image.bitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
        image.bitmap.eraseColor(color);
        return image;
    }

    @Test
    public void renderStepsDrawBetweenTheirFrames() {
        // The render draws a transition's steps one after another onto one copy of the previous
        // slide: half way, a cross-fade shows both frames in equal parts.
        for (Transition t : new Transition[]{new FadeInTransition(), new TopToBottomTransition(), new SkipTransition(), new ScaleOnTransition(), new ScaleOffTransition()}) {
            ImagePreview prev = image(Color.RED);
            // Cleared on each pass, so every transition sees only its own three elements, with
            // itself at index 1.
            Slideshow.getInstance().elements.clear();
            Slideshow.getInstance().elements.addAll(Arrays.asList(prev, t, image(Color.BLUE)));
            // Drawing goes onto a mutable copy, so prev.bitmap stays pure red.
            Bitmap out = prev.bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(out);
            for (int j = 0; j <= 8; j++) {
                // Draws at 0, 1/16 … 8/16 on the same canvas without clearing it, as a render
                // does. The last step is 0.5.
                t.draw(canvas, j / 16f);
            }
            String name = t.getClass().getSimpleName();
            // At 0.5 the centre pixel should be about half red and half blue: 255 splits into 128
            // and 127, with 2 allowed either way. The class name in the message tells which
            // transition failed.
            assertEquals(name, 128, Color.red(out.getPixel(512, 512)), 2);
            assertEquals(name, 127, Color.blue(out.getPixel(512, 512)), 2);
        }
        // A mirrored book page shows the next image as it is now, after a filter or crop gave it
        // a new bitmap since the page was first drawn.
        for (Transition t : new Transition[]{new BookOpenBottomToTopTransition(), new BookOpenRightToLeftTransition()}) {
            ImagePreview prev = image(Color.RED), next = image(Color.BLUE);
            Slideshow.getInstance().elements.clear();
            Slideshow.getInstance().elements.addAll(Arrays.asList(prev, t, next));
            // One draw at 0.5 before the bitmap swap, so the page has already been drawn once with
            // the blue image.
            t.draw(new Canvas(prev.bitmap.copy(Bitmap.Config.ARGB_8888, true)), 0.5f);
            next.bitmap = image(Color.GREEN).bitmap;
            // Passes only if getNextBitmap reads next.bitmap as it is now, green, and not the blue
            // bitmap used in the earlier draw.
            assertEquals(t.getClass().getSimpleName(), Color.GREEN, t.getNextBitmap().getPixel(512, 512));
        }
        // The double slides render the way they preview: bottom-to-top brings the next image up from below,
        // top-to-bottom down from above.
        for (Transition t : new Transition[]{new DoubleBottomToTopTransition(), new DoubleTopToBottomTransition()}) {
            ImagePreview prev = image(Color.RED);
            Slideshow.getInstance().elements.clear();
            Slideshow.getInstance().elements.addAll(Arrays.asList(prev, t, image(Color.BLUE)));
            Bitmap out = prev.bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // A quarter of the way in, only the edge the next image enters from should show it.
            t.draw(new Canvas(out), 0.25f);
            boolean up = t instanceof DoubleBottomToTopTransition;
            // y = 900 lies near the bottom of the 1024 px frame and y = 100 near the top.
            // Bottom-to-top expects blue below and red above, and top-to-bottom expects the
            // reverse.
            assertEquals(up ? Color.BLUE : Color.RED, out.getPixel(512, 900));
            assertEquals(up ? Color.RED : Color.BLUE, out.getPixel(512, 100));
        }
    }
}
