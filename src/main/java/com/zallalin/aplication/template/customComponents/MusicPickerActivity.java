package com.zallalin.aplication.template.customComponents;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.nononsenseapps.filepicker.AbstractFilePickerActivity;
import com.nononsenseapps.filepicker.AbstractFilePickerFragment;
import com.nononsenseapps.filepicker.Utils;

import java.io.File;

/**
 * Device music picker: the nononsense file picker showing folders and .mp3 files through
 * FilteredFilePickerFragment. The picker returns a FileProvider content Uri; it is handed back as a
 * file Uri, because EditorActivity reads the result with uri.getPath().
 */
public class MusicPickerActivity extends AbstractFilePickerActivity<File> {

    @Override
    protected AbstractFilePickerFragment<File> getFragment(@Nullable String startPath, int mode, boolean allowMultiple,
                                                           boolean allowCreateDir, boolean allowExistingFile, boolean singleClick) {
        FilteredFilePickerFragment fragment = new FilteredFilePickerFragment();
        fragment.setArgs(startPath, mode, allowMultiple, allowCreateDir, allowExistingFile, singleClick);
        return fragment;
    }

    @Override
    public void onFilePicked(Uri file) {
        super.onFilePicked(Uri.fromFile(Utils.getFileForUri(file)));
    }
}
