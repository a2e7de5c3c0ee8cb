package com.zallalin.aplication.template.dialogs;

/**
 * Only EditorActivity's addNewImageDialog field names this type; it is never created. Images are
 * added through ChoosePhotoActivity.
 */
public class AddNewImageDialog {
}
