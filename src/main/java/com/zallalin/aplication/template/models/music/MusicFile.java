package com.zallalin.aplication.template.models.music;

/**
 * Plain data holder for a track; duration is a long and nothing here sets its unit.
 */
public class MusicFile {
    public String path;
    public String name;
    public String artist;
    public String desc;
    public long duration;
}
