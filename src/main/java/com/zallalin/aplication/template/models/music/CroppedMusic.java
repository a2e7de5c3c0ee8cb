package com.zallalin.aplication.template.models.music;

/**
 * A music file that also keeps the path of the file it was cut from.
 */
public class CroppedMusic extends MusicFile {
    public String originalPath;
}
