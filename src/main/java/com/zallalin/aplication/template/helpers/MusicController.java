package com.zallalin.aplication.template.helpers;

import android.media.MediaPlayer;

import com.zallalin.aplication.template.models.music.MusicFile;

/**
 * The one music player of the app. setMusicFile chooses the song (null means no music), playSong
 * starts its path from the beginning, looping, and pauseMusic pauses it.
 */
public class MusicController {
    private static MusicController instance;

    private MediaPlayer mediaPlayer;
    private MusicFile musicFile;

    public static MusicController getInstance() {
        if (instance == null) {
            instance = new MusicController();
        }
        return instance;
    }

    public void setMusicFile(MusicFile musicFile) {
        this.musicFile = musicFile;
    }

    public void playSong() {
        playSong(0);
    }

    /**
     * Plays the current song from startMillis; a song that cannot be opened leaves the player
     * silent.
     */
    public void playSong(int startMillis) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (musicFile == null || musicFile.path == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(musicFile.path);
            player.setLooping(true);
            player.prepare();
            player.seekTo(startMillis);
            player.start();
            mediaPlayer = player;
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
        }
    }

    public void pauseMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }
}
