/*
 * Opens EditorActivity on two photos through EditorActivityTest.open and drives the sticker and
 * frame dialogs, touch handling in StickerTextArea, and KeyboardActivity. KeyboardActivity renders
 * typed text to a bitmap that the editor adds once the result comes back. idle moves the main
 * looper's clock so debounced taps and posted work go through. ev builds multi-pointer touch
 * events so drag and pinch can be fed straight to dispatchTouchEvent. Shared state in
 * EditorActivity.LAST_SELECTED, Constants and KeyboardController is read and set directly.
 */
package com.zallalin.aplication.template.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.example.petarljubic.keyboardcontroller.KeyboardController;
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.StartApp;
import com.zallalin.aplication.template.customComponents.StickerTextArea;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.ResourcesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Stickers, frames and texts over the slides, through the editor, its dialogs and KeyboardActivity. */
@RunWith(RobolectricTestRunner.class)
public class StickerFrameTextTest {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The editor on two photos, after its background load has finished. */
    private static EditorActivity editor() throws Exception {
        // putPhotos returns the photo paths, which are passed straight on as the editor's list.
        return EditorActivityTest.open(StartApp.putPhotos(2));
    }

    // Opens a grid dialog with the button and taps the cell at pos; the adapters drop taps within 1 s of the last.
    private static void pick(View button, int listId, int pos) {
        button.performClick();
        // Waits 1000 ms before the cell tap so the tap is not dropped; idle(0) after it runs what
        // the tap posts.
        idle(1000);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(listId);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle(0);
    }

    /**
     * Builds a touch event with one pointer per x, y pair, with ids 0, 1 and so on; four floats
     * make a two-pointer event. Times, meta and button state, device, edge flags, source and flags
     * are zero, and both precisions are one.
     */
    private static MotionEvent ev(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void stickersLandInTheAreaUpToSix() throws Exception {
        EditorActivity ed = editor();
        for (int i = 0; i < 6; i++) {
            pick(ed.addSticker, R.id.stickerList, 0);
            RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.stickerList);
            assertEquals(ResourcesHelper.countDrawableWithDigits("sticker_"), grid.getAdapter().getItemCount());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(i + 1, ed.stickerTextArea.getNumOfImages());
        }
        Bitmap shot = Bitmap.createBitmap(ed.stickerTextArea.getWidth(), ed.stickerTextArea.getHeight(), Bitmap.Config.ARGB_8888);
        ed.stickerTextArea.draw(new Canvas(shot));
        // A non-transparent pixel at the centre of the area shows the stickers are drawn inside
        // it.
        assertTrue(Color.alpha(shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2)) > 0);

        Dialog last = ShadowDialog.getLatestDialog();
        // A seventh tap opens no dialog, shows max_stickers and leaves six images.
        ed.addSticker.performClick();
        idle(0); // lets ButterKnife's click debouncer, shared by all tests, take clicks again
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals(ed.getString(R.string.max_stickers), ShadowToast.getTextOfLatestToast());
        assertEquals(6, ed.stickerTextArea.getNumOfImages());
    }

    @Test
    public void dragAndPinchMoveAndScaleTheTouchedImageAndDeleteRemovesIt() throws Exception {
        EditorActivity ed = editor();
        StickerTextArea area = ed.stickerTextArea;
        EditorActivity.LAST_SELECTED = EditorActivity.IMAGE;
        // Adds sticker_1 with LAST_SELECTED reset, then records its centre and scale to compare
        // after the gestures.
        area.addImage(R.drawable.sticker_1, 1, null);
        StickerTextArea.Img img = area.getLastImage();
        float x = img.centerX, y = img.centerY, s = img.scale;

        // A touch at 1, 1 misses the sticker: the event is not consumed and the selection stays
        // IMAGE.
        assertFalse(area.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 1, 1)));
        assertEquals(EditorActivity.IMAGE, EditorActivity.LAST_SELECTED);

        // Touching the sticker's centre selects it as STICKER; the move by 10 and 5 px then shifts
        // the centre by the same amounts.
        area.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, x, y));
        assertEquals(EditorActivity.STICKER, EditorActivity.LAST_SELECTED);
        area.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, x + 10, y + 5));
        area.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, x + 10, y + 5));
        assertEquals(x + 10, img.centerX, 0.01);
        assertEquals(y + 5, img.centerY, 0.01);

        // Two fingers 40 px apart around the new centre spread to 80 px: twice the scale, same centre and angle.
        area.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, x - 10, y + 5));
        // The second finger comes down as pointer index 1, encoded in the action with
        // ACTION_POINTER_INDEX_SHIFT.
        area.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 10, y + 5, x + 30, y + 5));
        area.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, x - 30, y + 5, x + 50, y + 5));
        assertEquals(2 * s, img.scale, 0.001);
        assertEquals(x + 10, img.centerX, 0.01);
        assertEquals(0, img.angle, 0.001);

        // With the sticker selected, the delete confirmation removes it and hands the selection
        // back to IMAGE.
        ed.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        idle(0);
        assertEquals(0, area.getNumOfImages());
        assertEquals(EditorActivity.IMAGE, EditorActivity.LAST_SELECTED);
    }

    @Test
    public void aFrameChoiceSetsTheFrameAndPositionZeroClearsIt() throws Exception {
        EditorActivity ed = editor();
        // Cell 2 sets frame_2, compared pixel by pixel with a fresh decode; cell 0 then leaves the
        // frame view with no drawable.
        pick(ed.addFrame, R.id.frameList, 2);
        Bitmap frame2 = BitmapFactory.decodeResource(ed.getResources(), R.drawable.frame_2);
        assertTrue(((BitmapDrawable) ed.frame.getDrawable()).getBitmap().sameAs(frame2));
        pick(ed.addFrame, R.id.frameList, 0);
        assertNull(ed.frame.getDrawable());
    }

    /** Types text (or none) in KeyboardActivity, started by the editor's text button, and confirms. */
    private static KeyboardActivity typeText(EditorActivity ed, String text) {
        ed.addText.performClick();
        // The intent the editor started is used to build KeyboardActivity.
        Intent started = shadowOf(ed).getNextStartedActivityForResult().intent;
        KeyboardActivity kb = Robolectric.buildActivity(KeyboardActivity.class, started).setup().get();
        idle(500);
        // Text is set on the controller's hidden edit field rather than typed key by key.
        kb.keyboardController.hiddenEdit.setText(text);
        kb.check.performClick();
        idle(300);
        assertTrue(kb.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(kb).getResultCode());
        // The result carries no extras; the editor takes the text bitmap from Constants, as the
        // assertSame in the test below shows.
        shadowOf(ed).receiveResult(started, Activity.RESULT_OK, new Intent());
        return kb;
    }

    /**
     * A fixed screen size and density keep the text measurements comparable between runs.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void typedTextIsCutToItsBoundsAndAddedByTheEditorEmptyTextAddsNothing() throws Exception {
        EditorActivity ed = editor();
        KeyboardActivity kb = typeText(ed, "Sea 2026");
        Bitmap text = Constants.getInstance().currentTextBitmap;
        // The whole text stays on its one line: wider than its first word alone at the view's size.
        assertTrue(text.getWidth() > kb.editText.getPaint().measureText("Sea "));
        // Cut to its bounds, the text is under half the edit field's width and less than its
        // height.
        assertTrue(text.getWidth() < kb.editText.getWidth() / 2);
        assertTrue(text.getHeight() < kb.editText.getHeight());
        boolean top = false, bottom = false, right = false;
        // A non-transparent pixel on the top row, the bottom row and the right column shows the
        // bitmap is cut tight on those sides. The left edge is not checked, since getMaskBorder
        // keeps it at x 1.
        for (int i = 0; i < text.getWidth(); i++) {
            top |= Color.alpha(text.getPixel(i, 0)) > 0;
            bottom |= Color.alpha(text.getPixel(i, text.getHeight() - 1)) > 0;
        }
        for (int j = 0; j < text.getHeight(); j++) {
            right |= Color.alpha(text.getPixel(text.getWidth() - 1, j)) > 0;
        }
        assertTrue(top && bottom && right);
        assertEquals(1, ed.stickerTextArea.getNumOfImages());
        assertSame(text, ed.stickerTextArea.getLastImage().bitmap);

        // Empty text leaves no bitmap in Constants and adds no image.
        typeText(ed, "");
        assertNull(Constants.getInstance().currentTextBitmap);
        assertEquals(1, ed.stickerTextArea.getNumOfImages());
    }

    @Test
    public void aColourSwatchKeepsTheOpacityChosenWithTheSlider() throws Exception {
        EditorActivity ed = editor();
        ed.addText.performClick();
        KeyboardActivity kb = Robolectric.buildActivity(KeyboardActivity.class, shadowOf(ed).getNextStartedActivityForResult().intent).setup().get();
        idle(500);
        KeyboardController c = kb.keyboardController;
        // Records the colours the controller hands to KeyboardActivity's opacity callback and passes every call on.
        List<Integer> handed = new ArrayList<>();
        c.setListener((KeyboardController.IKeyboardController) Proxy.newProxyInstance(KeyboardActivity.class.getClassLoader(),
                new Class<?>[]{KeyboardController.IKeyboardController.class}, (p, m, a) -> {
                    if (m.getName().equals("opacitySeekBarProgressChangedByUser")) handed.add((Integer) a[0]);
                    return m.invoke(kb, a);
                }));
        // Robolectric's window never shrinks for a keyboard: mark it up, as the layout listener does on a phone.
        KeyboardController.isKeyboardVisible = true;
        c.textOption3.performClick();
        idle(0);
        // The user drags the opacity bar to 128 of 255, then taps the black swatch.
        c.opacitySeekBar.setProgress(128);
        // setProgress reports fromUser as false, so the listener is called directly with true, as
        // a drag would call it.
        shadowOf(c.opacitySeekBar).getOnSeekBarChangeListener().onProgressChanged(c.opacitySeekBar, 128, true);
        c.gridTextColor.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.imgQueue).performClick();
        // 128 is 0x80: the slider first hands over white at that alpha, then the black swatch
        // hands over black with the same alpha kept.
        assertEquals(Arrays.asList(0x80ffffff, 0x80000000), handed);
        assertEquals(0x80000000, kb.editText.getCurrentTextColor());
    }

    @Test
    public void getMaskBorderCutsToTheOpaqueBoxKeepingTheLeftEdgeAtOne() {
        KeyboardActivity kb = Robolectric.buildActivity(KeyboardActivity.class).get();
        Bitmap b = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        Bitmap box = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        box.eraseColor(Color.RED);
        new Canvas(b).drawBitmap(box, 20, 10, null);
        // The red box covers x 20 to 59 and y 10 to 29. The result is 59 px wide, taking source x
        // 1 to 59, and 20 px high, taking y 10 to 29. So 58, 19 is the box's bottom-right pixel,
        // and 18, 0 is source x 19 just left of the box, still transparent.
        Bitmap out = kb.getMaskBorder(b);
        assertEquals(59, out.getWidth());
        assertEquals(20, out.getHeight());
        assertEquals(Color.RED, out.getPixel(58, 19));
        assertEquals(0, out.getPixel(18, 0));
        Bitmap blank = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A bitmap with no opaque pixel comes back as the same instance.
        assertSame(blank, kb.getMaskBorder(blank));
    }
}
