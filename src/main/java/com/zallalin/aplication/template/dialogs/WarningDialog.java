/*
 * Asks the user to choose video or photo, records the choice in the public myType and then
 * dismisses, so the caller reads myType once the dialog is gone. If the dialog is closed any other
 * way, myType keeps its default of 0, which matches neither VIDEO nor PHOTO. The warning text
 * depends on the type passed in: CROP selects the crop text, and any other value selects the
 * filters text.
 */
package com.zallalin.aplication.template.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.UIApplication;

public class WarningDialog extends Dialog {

    private ImageView bg;
    private ImageView video;
    private ImageView photo;
    private ImageView preview;

    private Guideline guideline;
    private Guideline guideline6;
    private Guideline guideline9;
    private Guideline guideline10;
    public int myType;
    public static final int VIDEO = 1;
    public static final int PHOTO = 2;
    /**
     * Constructor argument, compared against CROP in onCreate to pick the text.
     */
    int type;
    public static int FILTER = 0;
    public static int CROP = 1;

    /**
     * Must run after setContentView, as onCreate calls it.
     */
    private void findViews() {
        guideline = (Guideline) findViewById(R.id.guideline);
        guideline6 = (Guideline) findViewById(R.id.guideline6);
        guideline9 = (Guideline) findViewById(R.id.guideline9);
        guideline10 = (Guideline) findViewById(R.id.guideline10);
        bg = (ImageView) findViewById(R.id.bg);
        video = (ImageView) findViewById(R.id.video);
        photo = (ImageView) findViewById(R.id.photo);
        preview = (ImageView) findViewById(R.id.preview);
    }

    public WarningDialog(Context context, int type) {
        super(context, R.style.Dialog);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warning);
        findViews();
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myType = VIDEO;
                dismiss();
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myType = PHOTO;
                dismiss();
            }
        });
        // The text colour comes from the app settings, under the same key the settings dialog uses
        // for its labels.
        TextView textView = (TextView) findViewById(R.id.text);
        textView.setTextColor(UIApplication.getColorFromSettings("applyPopupTextColor"));
        if (type == CROP) {
            textView.setText(getContext().getString(R.string.warning_text_crop));
        } else {
            textView.setText(getContext().getString(R.string.warning_text_filters));
        }
    }
}
