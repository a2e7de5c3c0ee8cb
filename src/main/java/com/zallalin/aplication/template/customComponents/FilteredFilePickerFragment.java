/*
 * Narrows the file picker to .mp3 files, matched case-insensitively, while keeping directories and
 * anything the base fragment already shows.
 */
package com.zallalin.aplication.template.customComponents;

import android.support.annotation.NonNull;

import com.nononsenseapps.filepicker.FilePickerFragment;

import java.io.File;

public class FilteredFilePickerFragment extends FilePickerFragment {
    private static final String EXTENSION = ".mp3";

    /**
     * Returns the text from the last dot onward, dot included, or null without one. A dot in a
     * folder name, as in /a.b/song, yields ".b/song", which fails the filter.
     */
    private String getExtension(@NonNull File file) {
        String path = file.getPath();
        int i = path.lastIndexOf(".");
        if(i < 0) {
            return null;
        } else {
            return path.substring(i);
        }
    }

    @Override
    protected boolean isItemVisible(final File file) {
        boolean ret = super.isItemVisible(file);
        // If it's a file and we are choosing files OR choosing files and dirs
        if ((ret && !isDir(file)) &&
                (mode == MODE_FILE || mode == MODE_FILE_AND_DIR)) {
            String ext = getExtension(file);
            // Filter checking here
            ret = ext != null && EXTENSION.equalsIgnoreCase(ext);
        }
        return ret;
    }
}
