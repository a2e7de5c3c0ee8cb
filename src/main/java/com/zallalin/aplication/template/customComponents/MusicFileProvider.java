package com.zallalin.aplication.template.customComponents;

import android.support.v4.content.FileProvider;

/**
 * The FileProvider that the file picker of MusicPickerActivity hands its result through, under the
 * authority the picker expects: the package name followed by ".provider".
 */
public class MusicFileProvider extends FileProvider {
}
