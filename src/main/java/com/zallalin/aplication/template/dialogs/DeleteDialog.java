/*
 * Confirmation dialog that shows a bitmap preview and reports the user's choice only through the
 * public isDeleted flag, which is set just before dismissing, so callers read it after the dialog
 * closes.
 */
package com.zallalin.aplication.template.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;

import com.zallalin.aplication.template.R;

public class DeleteDialog extends  Dialog {
    private Guideline guideline;
    private Guideline guideline6;
    private Guideline guideline9;
    private Guideline guideline10;
    private ImageView bg;
    private ImageView deleteTextView;
    private ImageView cancel;
    private ImageView delete;
    private ImageView preview;
    /**
     * Stays false if the dialog closes any other way than the delete button, for example by back
     * press.
     */
    public boolean isDeleted =false;
    Bitmap bitmapToShow;

    private void findViews() {
        guideline = findViewById(R.id.guideline);
        guideline6 = findViewById(R.id.guideline6);
        guideline9 = findViewById(R.id.guideline9);
        guideline10 = findViewById(R.id.guideline10);
        bg = findViewById(R.id.bg);
        deleteTextView = findViewById(R.id.deleteTextView);
        cancel =  findViewById(R.id.cancel);
        delete =  findViewById(R.id.delete);
        preview =  findViewById(R.id.preview);

    }
    public DeleteDialog(Context context, Bitmap bmp) {
        super(context, R.style.Dialog);
        // The bitmap is kept until onCreate, where it fills the preview view.
        this.bitmapToShow=bmp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_delete);
        findViews();
        preview.setImageBitmap(bitmapToShow);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismiss, so dismiss listeners already see the result.
                isDeleted=true;
                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDeleted =false;
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
