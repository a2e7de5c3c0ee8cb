package com.zallalin.aplication.template.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.zallalin.aplication.template.R;

/**
 * Only EditorActivity's addNewImageDialog field names this type. Images are added through
 * ChoosePhotoActivity, so the dialog has no content of its own.
 */
public class AddNewImageDialog extends Dialog {

    public AddNewImageDialog(Context context) {
        super(context, R.style.Dialog);
    }
}
