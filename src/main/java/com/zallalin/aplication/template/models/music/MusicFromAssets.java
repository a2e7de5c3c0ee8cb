package com.zallalin.aplication.template.models.music;

/**
 * A music file that also keeps its name inside the assets.
 */
public class MusicFromAssets extends MusicFile {
    public String nameInAsset;
}
