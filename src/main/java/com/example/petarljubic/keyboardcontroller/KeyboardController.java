/*
 * Lays out a text-editing panel with a hidden EditText that takes typing from the soft keyboard,
 * six option buttons that switch one RecyclerView between an alignment list, a font list and a
 * colour grid, and two seekbars that set alpha and outline width. A layout listener on the view
 * passed to setRootView measures the keyboard as the gap between that view and its window root.
 * The heights and open/closed flags live in static fields shared by every instance. When an option
 * needs room, closeKeyboard hides the keyboard and sizes the panel to the tallest gap seen, so the
 * panel takes the keyboard's place. Every change is written into one TextOptions object and
 * reported through IKeyboardController; without a setRootView call no keyboard tracking or close
 * callbacks happen.
 */
package com.example.petarljubic.keyboardcontroller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.petarljubic.keyboardcontroller.library.R;

import java.util.ArrayList;

/**
 * Extends RelativeLayout so it can be built from code or from layout XML; the three constructors
 * cover both cases and all run initView.
 */
public class KeyboardController extends RelativeLayout {

    //region interface
    public void setListener(IKeyboardController listener) {
        this.listener = listener;
    }

    /**
     * Set from the constructor when the Context implements IKeyboardController, and replaceable by
     * setListener; every call site checks for null, so events are dropped while it is unset.
     */
    IKeyboardController listener;

    /**
     * Callbacks for the host. Text callbacks carry the whole current text of the edit field rather
     * than a single key, and the opacity "by user" callback carries a full ARGB colour, while the
     * other seekbar callbacks carry a fraction of the bar's maximum.
     */
    public interface IKeyboardController {

        //region InnerKeyboard visible invisible
        void onKeyboardAndOptionsClose();
        /**
         * Sent when the measured gap drops while permissionToCloseTextOptions is false, for
         * example after an option button has hidden the keyboard to show its panel;
         * onKeyboardAndOptionsClose is sent instead when permission is true and the options are
         * up, right after closeEditText.
         */
        void onKeyboardWithoutOptionsClose();
        /**
         * Sent on any layout pass where the gap grows, after isKeyboardVisible, isTextOptionsUp
         * and permissionToCloseTextOptions have all been set true.
         */
        void onKeyboardUp();
        //endregion

        //region keyPressed
        void keyPressed(String text);
        /**
         * Receives the new largest gap each time a layout pass measures a gap at least as large as
         * KEYBOARD_MAX, so an equal value is reported again.
         */
        void keyboardMaxChanged(int keyboardMax);
        //endregion

        //region outlineSeekbar
        void outlineySeekBarProgressChangedByUser(float progress, ColorType mColorType);
        /**
         * Receives progress divided by the outline bar's maximum whenever that bar changes without
         * a touch.
         */
        void outlineySeekBarProgressChangedProgrammaticaly(float progress, ColorType mColorType);
        //endregion

        //region opacitySeekbar
        void opacitySeekBarProgressChangedByUser(int color, ColorType mColorType);
        /**
         * Sent when the colour or outline button calls opacitySeekBar.setProgress, as progress
         * over 255; the full value of 255 arrives as 1.0.
         */
        void opacitySeekBarProgressChangedProgrammaticaly(float progress, ColorType mColorType);

        //endregion

        void colorSelected(int color, ColorType mColorType);
        /**
         * Receives the tapped alignment row: 0 for LEFT, 1 for CENTER, 2 for RIGHT, the same value
         * stored in TextOptions.mPosition.
         */
        void onPositionChanged(int position);


        /**
         * Receives the FontItem of the tapped font row, after the row highlight and
         * TextOptions.font have been updated.
         */
        void fontSelected(FontItem item);

        void fontSelected(String fontItem);
    }
    //endregion

    //region Keyboard vars
    static int predhodnaVisinaTastature = 0;
    /**
     * Set true when the gap grows and cleared only by closeKeyboard, which uses it to skip its
     * work when the keyboard is already hidden.
     */
    public static boolean isKeyboardVisible;
    /**
     * Gap measured in the latest layout pass; its value from before the pass is moved into
     * predhodnaVisinaTastature, and comparing the two tells whether the keyboard opened or closed.
     */
    static int trenutnaVisinaTastature = 0;
    /**
     * Public for the host to read; refreshed on every layout pass as the panel height minus
     * toolMenuHeight, so a 900 px panel with toolMenuHeight 0 gives 900.
     */
    public static int CURRENT_KEYBOARD_TOP;
    /**
     * Decides which close path a shrinking gap takes: true leads to closeEditText and
     * onKeyboardAndOptionsClose, false to onKeyboardWithoutOptionsClose. The font, colour, outline
     * and alignment buttons clear it before hiding the keyboard; a growing gap, the first and last
     * buttons, and a gap equal to pomerajTastature set it again.
     */
    public static boolean permissionToCloseTextOptions = false;//pozivaj textOpcije za zatvaranje
    /**
     * Guards closeEditText and the full close path of the layout listener; set true by a growing
     * gap and by the last option button.
     */
    public static boolean isTextOptionsUp;
    //endregion

    public static int KEYBOARD_MAX = 100;
    /**
     * Subtracted from the panel height for CURRENT_KEYBOARD_TOP; at 0 the two are equal.
     */
    static int toolMenuHeight = 0;

    /**
     * Compared with the measured gap at the end of each layout pass; at its default of 0, a gap of
     * 0, that is no keyboard, grants permissionToCloseTextOptions.
     */
    public static int pomerajTastature = 0;

    /**
     * Font names that FontAdapter turns into FontItems when it is built; empty until setFonts is
     * called, which gives an empty font list.
     */
    private ArrayList<String> fonts = new ArrayList<>();

    //region Fonts PREVIEW, SELECTED and selected background
    public int fontPreviewColor = Color.parseColor("#ffffff");
    /**
     * Text colour of the highlighted font or alignment row; fontPreviewColor colours the other
     * rows and fontSelectedBackgroundColor fills the highlighted row's background.
     */
    public int fontSelectedColor = Color.parseColor("#ffffff");
    public int fontSelectedBackgroundColor = Color.parseColor("#62e0a0");
    //endregion

    //region Text options


    public enum ColorType {OUTLINE, FONT_COLOR}

    public static boolean outlineSettings;
    public static boolean startFromEditText;
    //endregion

    //region Views
    public RecyclerView gridTextColor;
    /**
     * Panel shown in place of the keyboard; closeKeyboard gives it the keyboard's height, while
     * the last button and openKeyboardAndAllTextOptions hide it.
     */
    public RelativeLayout textLayout;
    public RelativeLayout textManipulateLayout;
    public ImageView textOption1;
    public ImageView textOption2;
    public ImageView textOption3;
    public ImageView textOption4;
    public ImageView textOption5;
    public ImageView textOption6;
    public LinearLayout textOptionsContainer;
    public EditText hiddenEdit;
    public LinearLayout opacitySlider;
    public LinearLayout outlineSlider;
    public ImageView iconOpacityView;
    public ImageView iconOutlineView;
    public SeekBar opacitySeekBar;
    public SeekBar outlineSeekBar;
    public  View rootView;

    /**
     * Each call adds another global layout listener, so calling it twice handles every layout
     * change twice. The gap is the window root height minus this view's height, so it only changes
     * if this view shrinks when the keyboard opens.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Saves the previous gap before measuring, so the comparison below sees the old
                // value against the new one.
                predhodnaVisinaTastature = trenutnaVisinaTastature;
                CURRENT_KEYBOARD_TOP = currentRoot.getHeight() - toolMenuHeight;

                // With a window root of 1920 px and a view of 1200 px, the keyboard is taken as
                // 720 px tall.
                int heightDiff = (KeyboardController.this.rootView.getRootView().getHeight() - KeyboardController.this.rootView.getHeight());
                trenutnaVisinaTastature = heightDiff;

                // KEYBOARD_MAX starts at 100 and only grows here, so it ends up as the tallest
                // keyboard seen; a gap of 720 raises it to 720 and notifies the listener, while a
                // later 600 leaves it alone.
                if (heightDiff >= KEYBOARD_MAX) {
                    KEYBOARD_MAX = heightDiff;

                    if(listener!=null) listener.keyboardMaxChanged(KEYBOARD_MAX);
                }

                //zatvaranje edittext kad je tastatura zatvorena
                if (trenutnaVisinaTastature < predhodnaVisinaTastature) {
                    // A shrinking gap with permission closes the edit text only if the options are
                    // up; with permission but options down, nothing is sent.
                    if (permissionToCloseTextOptions) {
                        if (isTextOptionsUp) {
                            closeEditText();
                            if(listener!=null) listener.onKeyboardAndOptionsClose();
                        }
                    } else {
                        if(listener!=null) listener.onKeyboardWithoutOptionsClose();
                    }
                } else if (trenutnaVisinaTastature > predhodnaVisinaTastature) {
                    // A growing gap means the keyboard opened, which re-arms the full close path
                    // for when it next shrinks.
                    isKeyboardVisible = true;
                    isTextOptionsUp = true;
                    permissionToCloseTextOptions = true;

                    if(listener!=null) listener.onKeyboardUp();
                }

                // Runs after the open/close branches, so on the pass where the gap returns to
                // pomerajTastature the permission applies to the next change, not this one.
                if (trenutnaVisinaTastature == pomerajTastature) {
                    permissionToCloseTextOptions = true;
                }
            }
        });
    }

    private void findViews(RelativeLayout view) {
        // The views come from the inflated keyboard_controller layout; each cast assumes that
        // layout's view types, and the listeners set in initView need all of them.
        textManipulateLayout = (RelativeLayout) view.findViewById(R.id.textManipulateLayout);
        textOptionsContainer = (LinearLayout) view.findViewById(R.id.textOptionsContainer);
        textOption1 = (ImageView) view.findViewById(R.id.textOption1);
        textOption2 = (ImageView) view.findViewById(R.id.textOption2);
        textOption3 = (ImageView) view.findViewById(R.id.textOption3);
        textOption4 = (ImageView) view.findViewById(R.id.textOption4);
        textOption5 = (ImageView) view.findViewById(R.id.textOption5);
        textOption6 = (ImageView) view.findViewById(R.id.textOption6);
        textLayout = (RelativeLayout) view.findViewById(R.id.textLayout);
        hiddenEdit = (EditText) view.findViewById(R.id.hiddenEdit);
        gridTextColor = (RecyclerView) view.findViewById(R.id.gridTextColor);
        opacitySlider = (LinearLayout) view.findViewById(R.id.opacitySlider);
        iconOpacityView = (ImageView) view.findViewById(R.id.iconOpacityView);
        opacitySeekBar = (SeekBar) view.findViewById(R.id.opacitySeekBar);
        outlineSlider = (LinearLayout) view.findViewById(R.id.outlineSlider);
        iconOutlineView = (ImageView) view.findViewById(R.id.iconOutlineView);
        outlineSeekBar = (SeekBar) view.findViewById(R.id.outlineSeekBar);
    }
    //endregion

    public KeyboardController(Context context) {
        // Every constructor inflates the panel first, then adopts the Context as listener if it
        // implements IKeyboardController; setListener can replace it later.
        super(context);

        // The keyboard methods later cast mContext to Activity, so the controller must be built
        // with an Activity context for them to work.
        mContext =context;
        initView();
        if(context instanceof IKeyboardController){
            this.listener = (IKeyboardController)context;
        }
    }
    public KeyboardController(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext =context;
        initView();
        if(context instanceof IKeyboardController){
            this.listener = (IKeyboardController)context;
        }
    }
    public KeyboardController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext =context;
        initView();
        if(context instanceof IKeyboardController){
            this.listener = (IKeyboardController)context;
        }
    }
    public View currentRoot;

    Context mContext;
    private void initView() {
        // With a parent given, inflate attaches the layout to this view and returns this view, so
        // currentRoot is the controller itself and findViews searches its own children.
        currentRoot = LayoutInflater.from(getContext()).inflate(R.layout.keyboard_controller, this);

        findViews((RelativeLayout)currentRoot);
        setTextOptions();


        // Icons are looked up by name in the host app's package rather than through R;
        // getIdentifier gives 0 when a name is missing.
        iconOpacityView.setBackgroundResource(getResources().getIdentifier("icon_opacity", "drawable", mContext.getPackageName()));
        ((ImageView) findViewById(R.id.iconOutlineView)).setImageResource(getResources().getIdentifier("icon_text_outline_size", "drawable", mContext.getPackageName()));

        // With a maximum of 255 the progress maps straight onto a colour alpha.
        opacitySeekBar.setMax(255);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Touch changes rebuild the colour with the new alpha and store the opacity
                // fraction; programmatic changes only notify the listener.
                if(fromUser){
                    if(listener!=null) {
                        // Scales progress to 0–255: progress 255 gives 1.0 × 255 = 255 and
                        // progress 0 gives 0, so with the maximum at 255 the alpha follows the
                        // progress.
                        int alpha = (int)((float)progress/seekBar.getMax() * 255.0f);

                        // currType is set by the colour or outline button, so the bar edits
                        // whichever colour that button last showed.
                        if (currType == ColorType.FONT_COLOR) {
                            int r = Color.red(currTextoption.textColor);
                            int g = Color.green(currTextoption.textColor);
                            int b = Color.blue(currTextoption.textColor);

                            //keep the old rgb with the new alpha
                            currTextoption.textColor = Color.argb(alpha,r,g,b);
                            listener.opacitySeekBarProgressChangedByUser(currTextoption.textColor, currType);

                        } else {
                            int r = Color.red(currTextoption.outlineColor);
                            int g = Color.green(currTextoption.outlineColor);
                            int b = Color.blue(currTextoption.outlineColor);

                            //keep the old rgb with the new alpha
                            currTextoption.outlineColor = Color.argb(alpha,r,g,b);
                            listener.opacitySeekBarProgressChangedByUser(currTextoption.outlineColor, currType);

                        }

                    }

                    // Stores the same change as a 0–1 fraction, for example 51 of 255 gives 0.2;
                    // this runs even when no listener is set.
                    if(currType == ColorType.OUTLINE) currTextoption.outlineOpacity = (float)progress/seekBar.getMax();
                    else currTextoption.textOpacity = (float)progress/seekBar.getMax();

                }
                else{

                    // setProgress from the colour and outline buttons lands here, so opening
                    // either of them reports the stored opacity as a fraction.
                    if(listener!=null) listener.opacitySeekBarProgressChangedProgrammaticaly((float) progress / seekBar.getMax(), currType);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Width is sent as progress over the bar's maximum; with a maximum of 100, progress 25
        // gives 0.25.
        outlineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser){
                    if(listener!=null)
                        listener.outlineySeekBarProgressChangedByUser((float) progress / seekBar.getMax(), currType);

                    // Only kept in TextOptions while outline mode is active; in other modes the
                    // value still goes to the listener but is not stored.
                    if(currType == ColorType.OUTLINE) currTextoption.outlineWidth = (float)progress/seekBar.getMax();

                }
                else{
                    if(listener!=null) listener.outlineySeekBarProgressChangedProgrammaticaly((float) progress / seekBar.getMax(),currType);
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Each change reports the whole current text, so typing "b" after "a" sends "ab", and the
        // same text is mirrored into currTextoption.text.
        hiddenEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.i("","");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(listener!=null) listener.keyPressed(charSequence.toString());
                currTextoption.text = charSequence.toString();

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.i("","");
            }
        });
    }

    /**
     * Returns s without its last character; for an empty string the substring call throws and the
     * catch returns "", and a null s ends the same way.
     */
    private static String removeLastChar(String s) {
        String returns = "";
        try {
            returns = s.substring(0, s.length() - 1);
        } catch (Exception e) {
        }
        return returns;
    }

    public void setEditText(EditText view) {
        // Replaces the built-in field with the host's own EditText, so getAllTextOptions and
        // openKeyboardAndAllTextOptions then use it; the watcher added in initView stays on the
        // built-in field.
        hiddenEdit = view;

        // A null view is stored but gets no watcher.
        if (hiddenEdit != null)
            hiddenEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                    if(listener!=null) listener.keyPressed(charSequence.toString());

                    currTextoption.text = charSequence.toString();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

    }
    //region fonts
    public void setFonts(ArrayList<String> fontItems) {
        // Keeps the caller's list itself; FontAdapter reads it only when the font button builds a
        // new adapter, so changes show on the next tap.
        fonts = fontItems;
    }

    /**
     * Name of the font shown as selected; FontAdapter compares each row's name to it with equals
     * and updates it on a tap.
     */
    private String currentFontname;

    public String getCurrentFontname() {
        return currentFontname;
    }

    public void setCurrentFontname(String currentFontname) {
        this.currentFontname = currentFontname;
    }

    /**
     * These colours are read while rows are bound, so a change applies to rows bound afterwards.
     */
    public void setFontsColors(int fontpreview, int fontselectedfont, int fontselectedbackground) {
        fontPreviewColor = fontpreview;
        fontSelectedColor = fontselectedfont;
        fontSelectedBackgroundColor = fontselectedbackground;
    }
    //endregion

    private void setTextOptions() {
        // Drawables are resolved by name in the host package, and all six buttons share
        // textOptionClickListener, which branches on the view id.
        textOption1.setImageResource(getResources().getIdentifier("icon_edit", "drawable", mContext.getPackageName()));
        textOption2.setImageResource(getResources().getIdentifier("icon_font", "drawable", mContext.getPackageName()));
        textOption3.setImageResource(getResources().getIdentifier("icon_text_color", "drawable", mContext.getPackageName()));
        textOption4.setImageResource(getResources().getIdentifier("icon_text_outline", "drawable", mContext.getPackageName()));
        textOption5.setImageResource(getResources().getIdentifier("icon_text_align", "drawable", mContext.getPackageName()));
        textOption6.setImageResource(getResources().getIdentifier("icon_drop_down", "drawable", mContext.getPackageName()));

        textOption1.setOnClickListener(textOptionClickListener);
        textOption2.setOnClickListener(textOptionClickListener);
        textOption3.setOnClickListener(textOptionClickListener);
        textOption4.setOnClickListener(textOptionClickListener);
        textOption5.setOnClickListener(textOptionClickListener);
        textOption6.setOnClickListener(textOptionClickListener);
    }

    /**
     * @param image ImageView koji treba biti selectovan dok ostali se deselectuju
     */
    public void selectOnlyOneTextOption(ImageView image) {
        // Compares ids, so the one button whose id matches gets the selected drawable and the
        // other five get a transparent background; a view matching none clears all six.
        if (textOption1.getId() != image.getId()) {
            textOption1.setBackgroundColor(0);
        } else {
            textOption1.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", mContext.getPackageName()));
        }
        if (textOption2.getId() != image.getId()) {
            textOption2.setBackgroundColor(0);
        } else {
            textOption2.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", mContext.getPackageName()));
        }
        if (textOption3.getId() != image.getId()) {
            textOption3.setBackgroundColor(0);
        } else {
            textOption3.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", mContext.getPackageName()));
        }
        if (textOption4.getId() != image.getId()) {
            textOption4.setBackgroundColor(0);
        } else {
            textOption4.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", mContext.getPackageName()));
        }
        if (textOption5.getId() != image.getId()) {
            textOption5.setBackgroundColor(0);
        } else {
            textOption5.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", mContext.getPackageName()));
        }
        if (textOption6.getId() != image.getId()) {
            textOption6.setBackgroundColor(0);
        } else {
            textOption6.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", mContext.getPackageName()));
        }
    }

    /**
     * Each branch either opens the keyboard or hides it and fills gridTextColor with its own
     * adapter and layout manager; a new adapter is built on every tap, so the lists always read
     * the current TextOptions.
     */
    View.OnClickListener textOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.textOption1) {

                // With the options down, permission is granted so that closing the keyboard later
                // takes the full close path.
                if (!isTextOptionsUp) {
                        KeyboardController.permissionToCloseTextOptions = true;
                    }

                // Passing false keeps the text already typed.
                openKeyboardAndAllTextOptions(false);

                selectOnlyOneTextOption(textOption1);

            } else if (view.getId() == R.id.textOption2) {

                // Permission is cleared before closeKeyboard, so the layout pass that follows the
                // keyboard hiding takes the onKeyboardWithoutOptionsClose path instead of closing
                // the edit text.
                outlineSettings = permissionToCloseTextOptions = false;
                startFromEditText = true;

                //region opacity section
                closeKeyboard();

                // The font panel shows only the list; both sliders are hidden.
                gridTextColor.setVisibility(View.VISIBLE);

                outlineSlider.setVisibility(View.GONE);
                opacitySeekBar.setVisibility(View.GONE);

                opacitySlider.setVisibility(View.GONE);
                opacitySlider.requestLayout();
                //endregion

                selectOnlyOneTextOption(textOption2);


                // A new adapter copies the font names and takes the first line of the current text
                // as its sample.
                mFontAdapter = new FontAdapter(mContext);
                gridTextColor.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                gridTextColor.setAdapter(mFontAdapter);


            } else if (view.getId() == R.id.textOption3) {

                // Same order as the font button: permission off, then hide the keyboard and show
                // the panel.
                outlineSettings = permissionToCloseTextOptions = false;
                startFromEditText = true;

                closeKeyboard();

                gridTextColor.setVisibility(View.VISIBLE);

                //UI STUFF
                outlineSlider.setVisibility(View.GONE);

                // The colour panel shows the opacity bar but not the outline slider.
                opacitySeekBar.setVisibility(View.VISIBLE);
                opacitySlider.setVisibility(View.VISIBLE);
                opacitySlider.requestLayout();

                selectOnlyOneTextOption(textOption3);

                // A grid of 6 columns matches the 6 colours generated per hue, so each row holds
                // one hue.
                gridAdapter = new TextColorAdapter(mContext, ColorType.FONT_COLOR);
                gridTextColor.setLayoutManager(new GridLayoutManager(mContext, 6, GridLayoutManager.VERTICAL, false));
                gridTextColor.setAdapter(gridAdapter);
                // Set before setProgress, so the programmatic callback reports the font colour
                // type.
                currType = ColorType.FONT_COLOR;

                // Puts the stored opacity fraction back onto the 0–255 bar; with no options object
                // the bar starts at full.
                if(currTextoption!=null) opacitySeekBar.setProgress((int)(255*currTextoption.textOpacity));
                else opacitySeekBar.setProgress(255);

            } else if (view.getId() == R.id.textOption4) {

                outlineSettings = permissionToCloseTextOptions = false;
                startFromEditText = true;

                closeKeyboard();

                // Outline mode shows both the width slider and the opacity bar.
                outlineSlider.setVisibility(View.VISIBLE);
                gridTextColor.setVisibility(View.VISIBLE);

                opacitySlider.setVisibility(View.VISIBLE);
                outlineSeekBar.setVisibility(View.VISIBLE);
                opacitySeekBar.setVisibility(View.VISIBLE);
                opacitySlider.requestLayout();

                selectOnlyOneTextOption(textOption4);

                gridAdapter = new TextColorAdapter(mContext, ColorType.OUTLINE);
                gridTextColor.setLayoutManager(new GridLayoutManager(mContext, 6, GridLayoutManager.VERTICAL, false));
                gridTextColor.setAdapter(gridAdapter);
                currType = ColorType.OUTLINE;
                // Same restore as the colour button, but from outlineOpacity.
                if(currTextoption!=null) opacitySeekBar.setProgress((int)(255*currTextoption.outlineOpacity));
                else opacitySeekBar.setProgress(255);

            } else if (view.getId() == R.id.textOption5) {

                outlineSettings = permissionToCloseTextOptions = false;
                startFromEditText = true;
                closeKeyboard();

                outlineSlider.setVisibility(View.GONE);
                gridTextColor.setVisibility(View.VISIBLE);

                opacitySlider.setVisibility(View.GONE);
                outlineSeekBar.setVisibility(View.GONE);
                opacitySeekBar.setVisibility(View.GONE);
                opacitySlider.requestLayout();

                selectOnlyOneTextOption(textOption5);

                // Three fixed alignment rows, highlighted from currTextoption.mPosition.
                positionAdapter = new PositionAdapter(mContext);
                gridTextColor.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                gridTextColor.setAdapter(positionAdapter);

            } else if (view.getId() == R.id.textOption6) {
                // Both flags are set before closeEditText, whose body only runs when
                // isTextOptionsUp is true, and they make the layout pass that sees the keyboard
                // shrink call closeEditText and onKeyboardAndOptionsClose.
                KeyboardController.permissionToCloseTextOptions = true;
                KeyboardController.isTextOptionsUp = true;

                closeEditText();

                // Hides the panel that took the keyboard's place.
                textLayout.setVisibility(GONE);

            }

        }
    };
    PositionAdapter positionAdapter;


    /**
     * Alignment picker; it reuses the item_font row layout and the font highlight colours.
     */
    public class PositionAdapter extends RecyclerView.Adapter<PositionAdapter.ViewHolder> {
        LayoutInflater inflater;
        Context context;
        FrameLayout.LayoutParams mParams;
        int currentPosition = -1;

        public PositionAdapter(Context ctx) {
            context = ctx;

            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;

            // Rows are 15% of the screen width tall: a 1080 px wide screen gives 162 px rows.
            int h = (int)(width * 0.15f);
            mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);

            currentPosition = 0;
        }

        @Override
        public PositionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false);

            return new PositionAdapter.ViewHolder(sView);
        }

        @Override
        public int getItemCount() {
            // Fixed count matching the three cases in setData.
            return 3;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int il_position) {
            holder.setData(il_position);
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView fontTextView;
            private LinearLayout background;

            public ViewHolder(View itemView) {
                super(itemView);

                findViews(itemView);
                itemView.setLayoutParams(mParams);
            }

            private void findViews(View itemView) {
                background = (LinearLayout) itemView.findViewById(R.id.background);
                fontTextView = (TextView) itemView.findViewById(R.id.fontTextView);
            }

            public void setData(int position) {

                switch (position) {
                    case 0:
                        fontTextView.setText("LEFT");
                        break;
                    case 1:
                        fontTextView.setText("CENTER");
                        break;
                    case 2:
                        fontTextView.setText("RIGHT");
                        break;
                }
                // The highlight follows currTextoption.mPosition, which is 0 (LEFT) until a row is
                // tapped, since an int field starts at 0.
                if (currTextoption.mPosition  == position) {
                    background.setBackgroundColor(fontSelectedBackgroundColor);
                    fontTextView.setTextColor(fontSelectedColor);
                } else {
                    background.setBackgroundColor(0);
                    fontTextView.setTextColor(fontPreviewColor);
                }


                // The tag carries the row index to the shared click listener.
                itemView.setTag(position);
                itemView.setOnClickListener(onPositionClick);
            }
        }

        View.OnClickListener onPositionClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag was set as an autoboxed int in setData, so it unboxes back to the row
                // index.
                int position = (int) v.getTag();
                currTextoption.mPosition = position;

                if(listener!=null) listener.onPositionChanged(position);

                // Rebinds all three rows so the old highlight clears and the new one shows.
                notifyDataSetChanged();
            }
        };
    }

    FontAdapter mFontAdapter;
    /**
     * Inner class, so building one needs a controller instance.
     */
    public class FontItem {
        public String font;
        public Typeface typeface;

        public FontItem(String f, Context c) {
            font = f;

            // "normal", "bold" and "italic" map to the default typeface in that style; any other
            // name is loaded from assets, so "a.ttf" is read from "fonts/a.ttf", and
            // createFromAsset throws if that file is missing.
            if (font.equals("normal")) typeface = Typeface.create((Typeface) null, Typeface.NORMAL);
            else if (font.equals("bold")) typeface = Typeface.create((Typeface) null, Typeface.BOLD);
            else if (font.equals("italic")) typeface = Typeface.create((Typeface) null, Typeface.ITALIC);
            else typeface = Typeface.createFromAsset(c.getAssets(), "fonts/" + font);
        }
    }

    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {
        LayoutInflater inflater;
        Context context;
        /**
         * Built once in the constructor from the outer fonts list; a later setFonts does not
         * change this adapter.
         */
        ArrayList<FontItem> fontsItems;
        FrameLayout.LayoutParams mParams;
        int currentPosition = -1;
        /**
         * Sample shown in every row.
         */
        String text;

        public FontAdapter(Context ctx) {

            String s = currTextoption.text;
            // With no text typed, the rows show "Sample text".
            if(s == null || s.equals("")) s = "Sample text";

            // Only the first line is previewed: "Hi\nthere" becomes "Hi".
            text = s.split("\n")[0];

            fontsItems = new ArrayList<>();
            // Building the items here loads every asset font when the font button is tapped, not
            // as rows scroll in.
            for (String fontName : fonts) {
                fontsItems.add(new FontItem(fontName, mContext));
            }

            context = ctx;

            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;

            // Same 15%-of-width row height as the alignment list.
            int h = (int)(width * 0.15f);
            mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);

            currentPosition = 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false);

            return new ViewHolder(sView);
        }

        @Override
        public int getItemCount() {
            // The count comes from the copy made in the constructor, the same list the rows read.
            return fontsItems.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int il_position) {
            holder.setData(il_position);
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView fontTextView;
            private LinearLayout background;

            public ViewHolder(View itemView) {
                super(itemView);

                findViews(itemView);

                itemView.setLayoutParams(mParams);
            }

            private void findViews(View itemView) {
                background = (LinearLayout) itemView.findViewById(R.id.background);
                fontTextView = (TextView) itemView.findViewById(R.id.fontTextView);
            }

            public void setData(int position) {
                // Each row previews the sample in its own typeface.
                fontTextView.setTypeface(fontsItems.get(position).typeface);
                fontTextView.setText(text);

                // The highlight follows the stored font name, so two entries with the same name
                // would both light up.
                if (fontsItems.get(position).font.equals(getCurrentFontname())) {
                    background.setBackgroundColor(fontSelectedBackgroundColor);
                    fontTextView.setTextColor(fontSelectedColor);
                } else {
                    background.setBackgroundColor(0);
                    fontTextView.setTextColor(fontPreviewColor);
                }


                itemView.setTag(position);
                itemView.setOnClickListener(onFontClick);
            }
        }

        View.OnClickListener onFontClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();

                // The name is stored before rebinding so the rows compare against the new
                // selection.
                setCurrentFontname(fontsItems.get(position).font);

                notifyDataSetChanged();
                // Stored into TextOptions after rebinding; the listener then gets the whole
                // FontItem, typeface included.
                currTextoption.font = fontsItems.get(position).font;
                if(listener!=null) listener.fontSelected(fontsItems.get(position));

            }
        };
    }



    /**
     * Colour adapter, rebuilt by the colour and outline buttons.
     */
    TextColorAdapter gridAdapter;

    //region Text Options
    public class TextOptions {

        /**
         * Alignment index: 0 left, 1 center, 2 right, as in PositionAdapter.
         */
        public int mPosition;
        /**
         * All fields are primitives or Strings, so the copy shares no mutable state with this
         * object.
         */
        public TextOptions copy(){
            return  new TextOptions(text, font, textColor, textOpacity, outlineColor, outlineOpacity, outlineWidth, mPosition);
        }

        public TextOptions(String text, String font, int textColor, float textOpacity, int outlineColor, float outlineOpacity, float outlineWidth, int mPosition) {
            this.text = text;
            this.font = font;
            this.textColor = textColor;
            this.textOpacity = textOpacity;
            this.outlineColor = outlineColor;
            this.outlineOpacity = outlineOpacity;
            this.outlineWidth = outlineWidth;
            this.mPosition = mPosition;
        }

        public TextOptions() {}

        /**
         * Last text seen from the edit field.
         */
        public String text;
        /**
         * Font name chosen in FontAdapter, or null until a font is tapped.
         */
        public String font;
        /**
         * Full ARGB colour; the opacity bar changes its alpha and the colour grid its RGB.
         */
        public int textColor = Color.WHITE;
        public float textOpacity = 255f;
        public int outlineColor = Color.WHITE;
        public float outlineOpacity = 255f;
        /**
         * Outline width fraction, set by the outline bar while outline mode is active.
         */
        public float outlineWidth = 0f;
    }

    /**
     * Null until the colour or outline button is tapped; the seekbar listeners read it to pick
     * which colour to edit.
     */
    ColorType currType;
    /**
     * The one options object that every adapter and listener writes to; getAllTextOptions returns
     * it.
     */
    TextOptions currTextoption =  new TextOptions();
    //endregion

    //region Keyboard open & close
    public void openKeyboardAndAllTextOptions(boolean clean) {
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//ovo sigurno ne menjaj
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);//ni ovo
        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Focus comes first so the synthetic taps below reach the focused field.
        hiddenEdit.requestFocus();

        // The panel is hidden because the keyboard is about to take its space.
        textLayout.setVisibility(GONE);

        //virtualno pritiskam tastaturu
        hiddenEdit.dispatchTouchEvent(MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The down event alone does not finish a tap; the matching up event completes it.
        hiddenEdit.dispatchTouchEvent(MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, 0, 0, 0));//virtualno pritiskanje forsira otvaranje tastature

        // Clearing the text fires the watcher, so the listener receives keyPressed with "".
        if (clean) {
            hiddenEdit.setText("");
        }
        // The toolbar with the option buttons stays visible above the keyboard.
        textManipulateLayout.setVisibility(View.VISIBLE);
    }

    public void closeEditText() {
        // Only acts while the options are up; it restores fullscreen and hides the keyboard but
        // leaves isTextOptionsUp unchanged.
        if (isTextOptionsUp) {
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // The keyboard is hidden through whatever view holds focus; with no focused view it is
            // left alone.
            View view = ((Activity) mContext).getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public void closeKeyboard() {
        // Skips everything when the keyboard is already hidden, so a second option tap only swaps
        // the panel content.
        if (isKeyboardVisible) {
            // KEYBOARD_MAX is the tallest gap measured, so the panel fills the space the keyboard
            // used; before any measurement it is 100 px.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, KEYBOARD_MAX);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            textLayout.setLayoutParams(params);


            textManipulateLayout.setVisibility(View.VISIBLE);

            textLayout.setVisibility(View.VISIBLE);

            View view = ((Activity) mContext).getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // Cleared here rather than in the layout listener, which only ever sets it true.
            isKeyboardVisible = false;
        }
    }
    //endregion

    public TextOptions getAllTextOptions() {
        // Refreshes the text from the field first, then returns the live object rather than a
        // copy; TextOptions.copy gives a snapshot.
        currTextoption.text = hiddenEdit.getText().toString();
        return currTextoption;
    }
    /**
     * Kept in the controller because a new TextColorAdapter is built on each tap; these carry the
     * checked swatch over.
     */
    private int lastFontColorPosition = 0;
    private int lastOutlineColorPosition = 0;
    /**
     * Colour grid for either the font colour or the outline colour, chosen by the ColorType given
     * to the constructor.
     */
    public class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.ViewHolder> {
        LayoutInflater inflater;
        Context context;
        ColorType mColorType;
        private int selectedPosition;
        ArrayList<Integer> colors;

        public TextColorAdapter(Context c, ColorType colorType) {
            context = c;
            mColorType = colorType;

            // The tick goes back to the last swatch tapped for the same type.
            if(mColorType == ColorType.FONT_COLOR)
                selectedPosition = lastFontColorPosition;
            else
                selectedPosition = lastOutlineColorPosition;

            // The palette is rebuilt for every adapter and stored in both data and colors, which
            // are the same list.
            data = generateColors();
            inflater = LayoutInflater.from(context);
        }

        ArrayList<Integer> data;

        /**
         * Builds 222 colours: 6 greys, then for each of 36 hues four saturations at full
         * brightness and two darker shades at full saturation, giving 6 per hue to fill one row of
         * the 6-column grid.
         */
        public ArrayList<Integer> generateColors() {
            // Saturation steps of 0.25 give 0.25, 0.5, 0.75 and 1.0; these are exact in binary, so
            // the <= 1.0 test includes 1.0.
            int saturationSteps = 4;
            double saturationStep = 1.0/saturationSteps;

            // Brightness steps of 0.25 run from 0.75 down to the 2 × 0.25 floor, giving 0.75 and
            // 0.5.
            int brightnessSteps = 4;
            double brightnessStep = 1.0/brightnessSteps;
            // 36 steps give a 10-degree hue step: 0, 10, … 350.
            int hueSteps = 36;
            double hueStep = 360.0/ hueSteps;
            colors = new ArrayList<>();

            float hsv[] = new float[3];

            int repeat = 6;

            // greys from white to black
            for(int i = 0; i< repeat; i++) {
                hsv[0] = 0;
                hsv[1] = 0;
                // i = 0 gives (5 − 0) / 5 = 1.0, white, and i = 5 gives 0, black, in steps of 0.2.
                hsv[2] = (float)((repeat - 1.0 - i) / (repeat - 1.0));
                colors.add(Color.HSVToColor(hsv));
            }

            for(double currentHue = 0.0; currentHue < 360.0; currentHue+=hueStep) {
                for(double currentSaturation = saturationStep; currentSaturation <= 1.0; currentSaturation+=saturationStep) {
                    hsv[0] = (float)currentHue;
                    hsv[1] = (float)currentSaturation;
                    hsv[2] = 1;
                    colors.add(Color.HSVToColor(hsv));

                    if(colors.size() == 42) Log.e("","");

                }

                // The darker shades are fully saturated.
                double currentSaturation = 1.0;
                for(double currentBrightness = 1.0 - brightnessStep; currentBrightness >= 2*brightnessStep; currentBrightness-=brightnessStep) {
                    hsv[0] = (float)currentHue;
                    hsv[1] = (float)currentSaturation;
                    hsv[2] = (float)currentBrightness;
                    colors.add(Color.HSVToColor(hsv));

                    if(colors.size() == 42) Log.e("","");
                }
            }

            return colors;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.item_dialog_text_color, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.position = position;

            // Reset first because rows are recycled and may still show an old tick.
            holder.imgCheckDialog.setVisibility(View.INVISIBLE);


            // A 120×120 solid bitmap of the swatch colour; an index out of range falls back to
            // black.
            Bitmap swatch = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
            try {
                swatch.eraseColor(data.get(position));
            }
            catch (Exception e) {
                swatch.eraseColor(Color.BLACK);
            }

            // The mask drawable is decoded on every bind, found by name in the app package.
            Bitmap thumb_mask = BitmapFactory.decodeResource(context.getResources()
                    , context.getResources().getIdentifier("thumb_mask", "drawable", context.getPackageName()));
            // ARGB_4444 keeps an alpha channel for the masked shape.
            Bitmap maskedSwatch = Bitmap.createBitmap(thumb_mask.getWidth(), thumb_mask.getHeight(),
                    Bitmap.Config.ARGB_4444);
            Canvas myCanvas = new Canvas(maskedSwatch);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(false);
            Matrix myMatrix = new Matrix();
            // The mask is drawn first so its alpha defines the shape.
            myCanvas.drawBitmap(thumb_mask, myMatrix, paint);

            Bitmap swatchCopy = swatch.copy(swatch.getConfig(), true);
            Matrix matrix = new Matrix();
            // Scales the 120 px swatch to the mask size; a 60×60 mask gives a factor of 0.5 each
            // way.
            matrix.postScale((float) thumb_mask.getWidth() / swatchCopy.getWidth(), (float) thumb_mask.getHeight() / swatchCopy.getHeight());

            Xfermode xFermodeSrcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

            // SRC_IN keeps the swatch colour only where the mask is opaque, so the swatch takes
            // the mask's shape.
            paint.setXfermode(xFermodeSrcIn);
            myCanvas.drawBitmap(swatchCopy, matrix, paint);
            holder.imgQueue.setImageBitmap(maskedSwatch);

            // The masked bitmap already holds the pixels and swatchCopy is a separate bitmap, so
            // the source swatch can be recycled.
            swatch.recycle();


            if (position == selectedPosition) {
                holder.imgCheckDialog.setVisibility(View.VISIBLE);
            } else {
                holder.imgCheckDialog.setVisibility(View.INVISIBLE);
            }

            holder.imgQueue.setTag(position);
            holder.imgQueue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the position this view was last bound to.
                    int pozicija = (int) view.getTag();

                    // The old position is kept so both the previous row and the new row are
                    // rebound, moving the tick.
                    int tempLast = selectedPosition;
                    selectedPosition = pozicija;

                    notifyItemChanged(tempLast);
                    notifyItemChanged(selectedPosition);

                    // RGB from the swatch keeps the current alpha: a text colour of 0x80FFFFFF and
                    // a red swatch of 0xFFFF0000 give 0x80FF0000.
                    if (mColorType == ColorType.FONT_COLOR) {
                        lastFontColorPosition = selectedPosition;
                        // Only the RGB comes from the swatch; the alpha set by the opacity bar stays.
                        currTextoption.textColor = (currTextoption.textColor & 0xff000000) | (data.get(pozicija) & 0x00ffffff);
                    } else {
                        lastOutlineColorPosition = selectedPosition;
                        currTextoption.outlineColor = (currTextoption.outlineColor & 0xff000000) | (data.get(pozicija) & 0x00ffffff);
                    }


                    if(listener!=null) {
                        // colors is the same list as data, so this is the tapped swatch colour.
                        int color = colors.get(pozicija);
                        int r = Color.red(color);
                        int g = Color.green(color);
                        int blue = Color.blue(color);

                        // This branch follows the outer currType, set by the last colour or
                        // outline button, while colorSelected below reports the adapter's own
                        // mColorType.
                        if(currType == ColorType.FONT_COLOR)
                        {
                            //get last alpha
                            int alpha = Color.alpha(currTextoption.textColor);

                            //combine last alpha with new rgb
                            color = Color.argb(alpha,r,g,blue);
                            // The recombined colour is stored and sent through the opacity
                            // callback as a full ARGB value, before colorSelected.
                            currTextoption.textColor = color;
                            listener.opacitySeekBarProgressChangedByUser(currTextoption.textColor, currType);
                        }
                        else // outline color
                        {
                            //get last alpha
                            int alpha = Color.alpha(currTextoption.outlineColor);
                            //combine last alpha with new rgb
                            color = Color.argb(alpha,r,g,blue);
                            currTextoption.outlineColor = color;
                            listener.opacitySeekBarProgressChangedByUser(currTextoption.outlineColor, currType);

                        }
                        // Reports the final colour with the kept alpha.
                        listener.colorSelected(color, mColorType);
                    }

                }

            });
        }


        @Override
        public int getItemCount() {
            // 222 swatches from generateColors.
            return data.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            int position;
            private ImageView imgQueue, imgCheckDialog;
            private RelativeLayout rootView;

            public ViewHolder(View itemView) {
                super(itemView);
                imgQueue = (ImageView) itemView.findViewById(R.id.imgQueue);
                imgCheckDialog = (ImageView) itemView.findViewById(R.id.imgCheckDialog);
            }

        }
    }
    //endregion

}
