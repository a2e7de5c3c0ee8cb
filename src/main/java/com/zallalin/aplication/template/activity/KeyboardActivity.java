/*
 * Shows the selected slideshow image behind a one-line text view whose text, colours, outline,
 * font and alignment follow callbacks from the KeyboardController view. Each colour or opacity
 * callback re-reads the controller's TextOptions and applies them to editText, and the last
 * snapshot is kept in textOptions for the outline callback. Confirming waits briefly and renders
 * editText to a bitmap. getMaskBorder and getCroppedBitmap trim that bitmap to its drawn pixels,
 * and it is left in the shared Constants instance with the text options before the activity
 * finishes with RESULT_OK. Back finishes with RESULT_CANCELED.
 */
package com.zallalin.aplication.template.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.petarljubic.keyboardcontroller.KeyboardController;
import com.zallalin.aplication.template.MasterAppCombatActivity;
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.adapters.SlideshowAdapter;
import com.zallalin.aplication.template.customComponents.MyTextView;
import com.zallalin.aplication.template.customComponents.SquareImageView;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.models.ImagePreview;
import com.zallalin.aplication.template.models.Slideshow;

import java.util.ArrayList;

/**
 * Lets the user type and style a text overlay for the selected slideshow image.
 */
public class KeyboardActivity extends MasterAppCombatActivity implements KeyboardController.IKeyboardController{

    /**
     * Bound by ButterKnife.bind in onCreate, so these fields are null before that call.
     */
    @BindView(R.id.adView)
    RelativeLayout adView;
    @BindView(R.id.keyboardController)
    KeyboardController keyboardController;
    @BindView(R.id.preview)
    SquareImageView preview;
    @BindView(R.id.editText)
    MyTextView editText;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.check)
    ImageView check;
    /**
     * Crop bounds in the order left, top, right, bottom, written by getMaskBorder and read by
     * getCroppedBitmap; getMaskBorder replaces the array on every call.
     */
    public int[] leftTopRightBottom = new int[4];
    /**
     * Latest snapshot from keyboardController.getAllTextOptions. It stays null until a colour or
     * opacity callback runs, and the outline callback checks for that.
     */
    KeyboardController.TextOptions textOptions;
    public static Intent getIntent(Context context) {
        return new Intent(context, KeyboardActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard);
        ButterKnife.bind(this);
        keyboardController.setRootView(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        // The three style entries always come first, followed by the font names from the fontName
        // setting.
        ArrayList<String> fonts = new ArrayList();
        fonts.add("normal");
        fonts.add("bold");
        fonts.add("italic");
        ArrayList<String> fontsFromXml = Constants.getInstance().getListValue("fontName");
        fonts.addAll(fontsFromXml);
        keyboardController.setFonts(fonts);
        keyboardController.fontPreviewColor = UIApplication.getColorFromSettings("fontPreviewColor");
        keyboardController.fontSelectedColor = UIApplication.getColorFromSettings("fontSelectedColor");
        keyboardController.fontSelectedBackgroundColor = UIApplication.getColorFromSettings("fontSelectedBackgroundColor");
        // Drawables are looked up by name at runtime. getIdentifier returns 0 when no drawable has
        // that name, and resource 0 leaves an ImageView without an image, as done for textOption6.
        keyboardController.textOption1.setImageResource(getResources().getIdentifier("edit_icon", "drawable", getPackageName()));
        keyboardController.textOption6.setImageResource(0);
        keyboardController.outlineSlider.setBackgroundResource(getResources().getIdentifier("main_menu_bg", "drawable", getPackageName()));
        keyboardController.opacitySlider.setBackgroundResource(getResources().getIdentifier("main_menu_bg", "drawable", getPackageName()));
        keyboardController.textOptionsContainer.setBackgroundResource(getResources().getIdentifier("main_menu_bg", "drawable", getPackageName()));
        keyboardController.textLayout.setBackgroundResource(getResources().getIdentifier("text_editor_bg", "drawable", getPackageName()));

        // Requires the element at SlideshowAdapter.currentSelected to be an ImagePreview; any
        // other element type fails the cast.
        preview.setImageBitmap(((ImagePreview) Slideshow.getInstance().elements.get(SlideshowAdapter.currentSelected)).bitmap);

        setBackButtonId(getString(R.string.cms_back));
        // In pixels: for example, a screen width of 1080 gives a text size of 108.
        int textSize = (int) (UIApplication.WIDTH / 10f);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setMaxLines(1);
        editText.setTextColor(Color.WHITE);
        editText.setStroke(2, Color.WHITE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                KeyboardActivity.this.onBackPressed();
            }
        });
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                // Gravity is reset to LEFT before the capture, and the 200 ms delay lets that
                // change take effect before editText is drawn into a bitmap.
                editText.setGravity(Gravity.LEFT);
                editText.invalidate();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Constants.getInstance().mTextOptions = keyboardController.getAllTextOptions();
                        // Empty text stores null instead of a bitmap, so readers of
                        // currentTextBitmap must handle null. loadBitmapFromView can also yield
                        // null, and getMaskBorder passes that through.
                        if (editText.getText().length() > 0) {
                            Constants.getInstance().currentTextBitmap = getMaskBorder(loadBitmapFromView(editText));
                        } else {
                            Constants.getInstance().currentTextBitmap = null;
                        }
                        View view = KeyboardActivity.this.getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        KeyboardActivity.this.finish();
                    }
                }, 200);
            }
        });
    }

    /**
     * Returns null when the view has not been measured yet, that is, when width or height is zero.
     * ARGB_8888 keeps the alpha channel that getMaskBorder scans.
     */
    public Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap b = null;
        if (w > 0 && h > 0) {
            b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);

            v.layout(0, 0, v.getWidth(), v.getHeight());
            v.draw(c);
        }
        return b;
    }

    /**
     * Finds the rows and the right column that hold any pixel with non-zero alpha, then crops to
     * them. A null bitmap is returned as is, with the bounds left at zero.
     */
    public Bitmap getMaskBorder(Bitmap _mask) {
        leftTopRightBottom = new int[4];
        if (_mask != null) {
            int column;
            boolean rightEdgeFound = false;
            int pixW = _mask.getWidth();
            int pixH = _mask.getHeight();
            int top = pixH;
            int bottom = 0;
            int[] colors = new int[pixW * pixH];
            // Pixels are copied row by row with stride pixW, so the pixel at (column, row) sits at
            // index row * pixW + column.
            _mask.getPixels(colors, 0, _mask.getWidth(), 0, 0, _mask.getWidth(), _mask.getHeight());

            // Columns run right to left, so the first opaque pixel met sets the right edge; top
            // and bottom track the smallest and largest rows of any opaque pixel. Example: a 500 x
            // 100 bitmap with opaque pixels in columns 10 to 300 and rows 20 to 80 gives right
            // 300, top 20 and bottom 80.
            for (column = pixW - 1; column >= 0; column--) {
                for (int row = 0; row < pixH; row++) {
                    if (Color.alpha(colors[(row * pixW) + column]) > 0) {
                        if (!rightEdgeFound) {
                            rightEdgeFound = true;
                            leftTopRightBottom[2] = column;
                        }

                        if (row < top) {
                            top = row;
                        }
                        if (row > bottom) {
                            bottom = row;
                        }
                    }
                }
            }
            leftTopRightBottom[1] = top;
            // The left bound is fixed at column 1 rather than scanned, so the crop in the example
            // keeps columns 1 to 300.
            leftTopRightBottom[0] = 1;
            leftTopRightBottom[3] = bottom;
            _mask = getCroppedBitmap(_mask);
        }
        return _mask;
    }

    /**
     * Builds the crop from the bounds and clamps width and height when a bound lies past the
     * bitmap edge. Bounds 1, 20, 300, 80 give x 1, y 20, w 300 and h 61. For a fully transparent
     * bitmap, right stays 0, so w is 0 and the original is returned uncropped.
     */
    Bitmap getCroppedBitmap(Bitmap _mask) {
        int x = leftTopRightBottom[0];
        int y = leftTopRightBottom[1];
        int w = leftTopRightBottom[2] > _mask.getWidth() ? _mask.getWidth() - leftTopRightBottom[0] : leftTopRightBottom[2] + 1 - leftTopRightBottom[0];
        int h = leftTopRightBottom[3] > _mask.getHeight() ? _mask.getHeight() - leftTopRightBottom[1] : leftTopRightBottom[3] + 1 - leftTopRightBottom[1];
        return ((y + h <= _mask.getHeight() && x + w <= _mask.getWidth()) && (h > 0 && w > 0)) ? Bitmap.createBitmap(_mask, x, y, w, h) : _mask;
    }

    @Override
    protected void onFirstInit(){
        super.onFirstInit();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                keyboardController.openKeyboardAndAllTextOptions(true);
            }
        },300);

    }

    @Override
    public void onKeyboardUp() {
        Log.i("","Proba");
        keyboardController.hiddenEdit.requestFocus();
    }

    @Override
    public void onKeyboardAndOptionsClose() {

    }

    @Override
    public void onKeyboardWithoutOptionsClose() {

    }

    @Override
    public void keyPressed(final String text) {
        // setText replaces rather than appends, so the shown text is exactly the last string the
        // controller passed.
        editText.setText(text);
    }

    @Override
    public void colorSelected(int color, KeyboardController.ColorType typeColor) {
        textOptions = keyboardController.getAllTextOptions();
        // The incoming alpha is dropped and replaced by the opacity setting, capped at 255.
        // Example: 0xFF336699 with textOpacity 0.5 gives alpha 127, so the result is 0x7F336699.
        int alpha = (int) Math.min(255, textOptions.textOpacity * 255);
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = (color) & 0xFF;
        color = (alpha & 0xff) << 24 |
                (red & 0xff) << 16 |
                (green & 0xff) << 8 |
                (blue & 0xff);
        if (typeColor == KeyboardController.ColorType.FONT_COLOR) {
            textOptions.textColor = color;
            editText.setTextColor(textOptions.textColor);
            editText.invalidate();
        } else {
            // Outline colours keep the same RGB but take outlineOpacity, and the stroke width
            // applied is outlineWidth times 20.
            alpha = (int) Math.min(255, textOptions.outlineOpacity * 255);
            color = (alpha & 0xff) << 24 |
                    (red & 0xff) << 16 |
                    (green & 0xff) << 8 |
                    (blue & 0xff);
            textOptions.outlineColor = color;
            editText.setStroke(textOptions.outlineWidth * 20, textOptions.outlineColor);
            editText.invalidate();
        }
    }

    @Override
    public void opacitySeekBarProgressChangedByUser(int progress, KeyboardController.ColorType typeColor) {
        textOptions = keyboardController.getAllTextOptions();
        if (typeColor == KeyboardController.ColorType.FONT_COLOR) {
            // Applies the colours from the freshly read options; the progress value itself is not
            // used.
            editText.setTextColor(textOptions.textColor);

        } else {

            editText.setStroke(textOptions.outlineWidth * 20, textOptions.outlineColor);
            editText.invalidate();

        }
    }

    @Override
    public void opacitySeekBarProgressChangedProgrammaticaly(float progress, KeyboardController.ColorType typeColor) {

    }

    @Override
    public void outlineySeekBarProgressChangedByUser(float progress, KeyboardController.ColorType typeColor) {
        // Skipped while textOptions is still null. The width is 20 times the slider progress, so
        // for example 0.25 gives 5.
        if (typeColor == KeyboardController.ColorType.OUTLINE&&textOptions!=null) {
            textOptions.outlineWidth = 20 * progress;
            editText.setStroke(textOptions.outlineWidth, textOptions.outlineColor);
            editText.invalidate();
        }
    }

    @Override
    public void outlineySeekBarProgressChangedProgrammaticaly(float progress, KeyboardController.ColorType typeColor) {

    }

    @Override
    public void fontSelected(String fontName) {

    }

    @Override
    public void onPositionChanged(int position) {
        // Positions 0, 1 and 2 map to left, centre and right; any other value leaves the gravity
        // unchanged.
        switch (position) {
            case 0:
                editText.setGravity(Gravity.LEFT);
                break;
            case 1:
                editText.setGravity(Gravity.CENTER);
                break;
            case 2:
                editText.setGravity(Gravity.RIGHT);
                break;
        }
    }

    @Override
    public void fontSelected(KeyboardController.FontItem fontItem) {
        editText.setTypeface(fontItem.typeface);
    }

    @Override
    public void keyboardMaxChanged(int keyboardMax) {
        // Puts the text view's top at half the height left after subtracting keyboardMax. For
        // example, a 1920 px screen and keyboardMax 800 give y 560.
        editText.setY((UIApplication.HEIGHT-keyboardMax)/2f);
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before the default back handling; the back icon calls this after
        // setting RESULT_CANCELED.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.onBackPressed();

    }
}
