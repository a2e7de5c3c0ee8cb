/*
 * Runs the editor's music flow under Robolectric: the music button opens MusicDialog, whose list
 * shows Add music and No music, then the cropped songs, then built-in songs taken from the songs
 * asset folder. Picking a built-in song copies it to the dialog's cache folder and plays it
 * through MediaPlayer; Add music starts MusicPickerActivity, whose result opens CropDialog, and a
 * crop adds a MusicFile to croppedMusics in the shared Constants singleton. The helpers pump the
 * main looper against a real-time deadline, read row labels from the visible children of a
 * RecyclerView, and copy asset songs onto emulated storage. The last tests check MusicAdapter with
 * an ad inserted, and SoundFile's decoding and WAV writing through sample counts.
 */
package com.zallalin.aplication.template.dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.kovacnicaCmsLibrary.models.ads.CMSAd;
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.StartApp;
import com.zallalin.aplication.template.activity.EditorActivity;
import com.zallalin.aplication.template.activity.EditorActivityTest;
import com.zallalin.aplication.template.adapters.MusicAdapter;
import com.zallalin.aplication.template.customComponents.MusicPickerActivity;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.soundfile.SoundFile;
import com.zallalin.aplication.template.models.music.MusicFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The editor's music button, MusicDialog, the device music picker and CropDialog, as the app runs them. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /**
     * Unlike CropFilterTest.waitFor, each pass advances the looper's clock by 100 ms, so callbacks
     * posted with a delay come due; the 30 s limit is real time.
     */
    static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static EditorActivity startEditor() throws Exception {
        // Storage permissions are granted up front so code that checks them proceeds without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return EditorActivityTest.open(StartApp.putPhotos(2));
    }

    static MusicDialog openMusic(EditorActivity a) {
        a.findViewById(R.id.music).performClick();
        // A second of virtual time lets the dialog show and its list lay out before the latest
        // dialog is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (MusicDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Only attached children are read, so rows scrolled off screen are absent; a child without the
     * text view adds null, keeping indices aligned with getChildAt.
     */
    static List<String> rows(RecyclerView list, int textId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            names.add(t == null ? null : t.getText().toString());
        }
        return names;
    }

    static View row(RecyclerView list, int textId, String name) {
        // If the name is not on screen, indexOf gives -1 and getChildAt returns null, so the
        // caller's click fails with a NullPointerException.
        return list.getChildAt(rows(list, textId).indexOf(name));
    }

    static File copyAsset(String name, File to) throws Exception {
        // Parent folders are created so a path under a folder that does not yet exist works, and
        // REPLACE_EXISTING lets a test copy over a file already there.
        to.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("songs/" + name)) {
            Files.copy(in, to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return to;
    }

    @Test
    public void builtInSongIsCopiedOutAndPlays_noMusicStops() throws Exception {
        final List<MediaPlayer> players = new ArrayList<>();
        // The listener records every MediaPlayer the app creates, so the test can inspect players
        // it holds no reference to.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        EditorActivity a = startEditor();
        String copy = MusicDialog.getCacheFolderPath(a) + "/song_1.mp3";
        // Media info of 3000 ms is registered for the cache copy, not the asset, because the copy
        // is the data source the app plays; without it the shadow player does not know how to
        // handle that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy), new ShadowMediaPlayer.MediaInfo(3000, 0));

        final MusicDialog dialog = openMusic(a);
        RecyclerView list = dialog.findViewById(R.id.musicList);
        List<String> names = rows(list, R.id.musicName);
        int n = Constants.getInstance().croppedMusics.size();
        // Besides the n cropped songs there are five fixed rows: with no cropped songs the count
        // is 5 and Background Music 1 is the third row.
        assertEquals(5 + n, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Add music", "No music", "Background Music 1"), Arrays.asList(names.get(0), names.get(1), names.get(2 + n)));

        row(list, R.id.musicName, "Background Music 1").performClick();
        // The wait lasts until the app has created at least one player for the picked song.
        until(() -> players.size() > 0);
        dialog.findViewById(R.id.done).performClick();
        until(() -> !dialog.isShowing());
        assertEquals(copy, Constants.getInstance().currentMusic.path);
        try (InputStream in = a.getAssets().open("songs/song_1.mp3")) {
            // Byte-for-byte equality shows the cache file is a full copy of the asset.
            assertArrayEquals(readAll(in), Files.readAllBytes(new File(copy).toPath()));
        }
        // Every player created must point at the cache copy and at no other source.
        for (MediaPlayer p : players) {
            assertEquals(DataSource.toDataSource(copy), shadowOf(p).getDataSource());
        }
        // The last player created is the one left playing.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(players.size() - 1)).getState());

        final MusicDialog again = openMusic(a);
        list = again.findViewById(R.id.musicList);
        row(list, R.id.musicName, "No music").performClick();
        again.findViewById(R.id.done).performClick();
        until(() -> !again.isShowing());
        assertNull(Constants.getInstance().currentMusic);
        // After No music the last player must be out of the started state, whether paused, stopped
        // or released.
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(players.size() - 1)).getState());
    }

    @Test
    public void noMusicPickedWhileASongIsCopiedOut() throws Exception {
        EditorActivity a = startEditor();
        RecyclerView list = openMusic(a).findViewById(R.id.musicList);
        // Tapping a built-in song starts copying it out to the cache folder.
        row(list, R.id.musicName, "Background Music 2").performClick();
        // past the 1 s double-tap guard, before the copy reports back
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // No music is picked while that copy is still running; the rest of the test checks the
        // copy's later result does not override this choice.
        row(list, R.id.musicName, "No music").performClick();
        File copy = new File(MusicDialog.getCacheFolderPath(a), "song_2.mp3");
        long size = readAll(a.getAssets().open("songs/song_2.mp3")).length;
        // The copy is taken as finished when the file length reaches the asset's size, which is
        // read once.
        until(() -> copy.length() == size);
        // A short real sleep and a second of looper time let any result the copy posts be handled
        // before currentMusic is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(Constants.getInstance().currentMusic);
    }

    static String name(MusicAdapter adapter, RecyclerView list, int position) {
        // A fresh holder is created and bound off screen, so any position can be read whether or
        // not the list shows it; the list serves only as the parent for inflation.
        MusicAdapter.UniversalHolder h = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(h, position);
        return ((TextView) h.itemView.findViewById(R.id.musicName)).getText().toString();
    }

    @Test
    public void withAnAdEverySongIsListedOnceAndTheAdRowFits() throws Exception {
        EditorActivity a = startEditor();
        RecyclerView list = openMusic(a).findViewById(R.id.musicList);
        // Two adapters over the same songs, one without ads and one with a single empty CMSAd, let
        // the song rows be compared in order.
        MusicAdapter plain = new MusicAdapter(a, null, null);
        MusicAdapter ads = new MusicAdapter(a, new ArrayList<>(Collections.singletonList(new CMSAd())), null);
        List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
        for (int i = 0; i < plain.getItemCount(); i++) expected.add(name(plain, list, i));
        int ad = -1;
        for (int i = 0; i < ads.getItemCount(); i++) {
            // View type 0 marks a song row; any other type is taken as the ad row, and ad keeps
            // the last such position.
            if (ads.getItemViewType(i) == 0) shown.add(name(ads, list, i));
            else ad = i;
        }
        // Equal lists mean the ad adds a row without hiding or repeating a song.
        assertEquals(expected, shown);
        list.setAdapter(ads);
        list.scrollToPosition(ad);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The dialog's list is switched to the ad adapter so the ad row can be laid out for real
        // and its height compared with the list's.
        assertTrue(list.findViewHolderForAdapterPosition(ad).itemView.getHeight() < list.getHeight());
    }

    static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[8192];
        // Reads in 8 KB chunks until read returns -1; the stream is left open for the caller.
        for (int r; (r = in.read(b)) != -1; ) out.write(b, 0, r);
        return out.toByteArray();
    }

    @Test
    public void addMusicOpensPickerShowingMp3Only_andReturnsTheFile() throws Exception {
        EditorActivity a = startEditor();
        // The Music folder on emulated storage gets an mp3, a text file and an empty subfolder, to
        // check the picker's filtering.
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        File song = copyAsset("song_2.mp3", new File(music, "tune.mp3"));
        Files.write(new File(music, "notes.txt").toPath(), "x".getBytes());
        new File(music, "Album").mkdirs();

        RecyclerView list = openMusic(a).findViewById(R.id.musicList);
        row(list, R.id.musicName, "Add music").performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(27, started.requestCode);
        assertEquals(MusicPickerActivity.class.getName(), started.intent.getComponent().getClassName());

        // setup creates, starts and resumes the picker with the exact intent the dialog started,
        // so whatever the dialog put in it is used.
        final MusicPickerActivity picker = Robolectric.buildActivity(MusicPickerActivity.class, started.intent).setup().get();
        final RecyclerView files = picker.findViewById(android.R.id.list);
        // The listing loads asynchronously, so the test waits for the mp3 to appear.
        until(() -> rows(files, android.R.id.text1).contains("tune.mp3"));
        List<String> shown = rows(files, android.R.id.text1);
        // Folders stay listed while files other than mp3 are hidden.
        assertTrue(shown.toString(), shown.contains("Album"));
        assertFalse(shown.toString(), shown.contains("notes.txt"));

        row(files, android.R.id.text1, "tune.mp3").performClick();
        picker.findViewById(com.nononsenseapps.filepicker.R.id.nnf_button_ok).performClick();
        // The ok button must finish with RESULT_OK and the chosen file's path as the result data.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(song.getPath(), shadowOf(picker).getResultIntent().getData().getPath());
    }

    @Test
    public void pickedSongIsCroppedAndListed() throws Exception {
        EditorActivity a = startEditor();
        File song = copyAsset("song_3.mp3", new File(Environment.getExternalStorageDirectory(), "Music/crop me.mp3"));
        // Duration metadata and media info, both 3000 ms, are registered for the picked file
        // because the shadows know nothing of it otherwise.
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        int before = Constants.getInstance().croppedMusics.size();
        MusicDialog music = openMusic(a);
        RecyclerView list = music.findViewById(R.id.musicList);
        row(list, R.id.musicName, "Add music").performClick();
        // receiveResult delivers RESULT_OK with the song's file Uri to the editor as the answer to
        // the picker request, without running the picker.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final Dialog crop = ShadowDialog.getLatestDialog();
        assertTrue(crop.toString(), crop instanceof CropDialog);
        // crop before anything is loaded: nothing happens yet
        crop.findViewById(R.id.crop).performClick();
        assertTrue(crop.isShowing());
        // Robolectric gives a dialog's window no focus: hand it over as the window manager would.
        crop.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        // Focus starts the load, which shows a ProgressDialog; loading is done once that dialog
        // hides.
        final ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        until(() -> !loading.isShowing());
        // drag the start thumb to 1 s of 0..3 s, then crop: frames 22 (1 s at 22050 Hz) to 65 (3 s)
        View bar = crop.findViewById(R.id.rangeSeekBar);
        // If the track is the bar width less 20 dp and centred, x lands 10 dp plus a third of the
        // track from the left: with a 320 px bar at density 1, x = 160 − 300/6 = 110 = 10 + 100,
        // that is 1 s of 3 s.
        float x = bar.getWidth() / 2f - (bar.getWidth() - 20 * a.getResources().getDisplayMetrics().density) / 6f;
        // The touch goes down at x 0, where the start thumb sits at the left end, then moves and
        // lifts at x.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        crop.findViewById(R.id.crop).performClick();
        until(() -> !crop.isShowing());
        assertEquals(before + 1, Constants.getInstance().croppedMusics.size());
        MusicFile cropped = Constants.getInstance().croppedMusics.get(before);
        // Frames 22 to 65 at 1024 samples each give 43 × 1024 = 44032 samples.
        assertEquals((65 - 22) * 1024, samples(cropped.path));
        // The dialog's list gains one cropped row, so it now has six rows plus the earlier cropped
        // count, and shows the new song's name.
        assertEquals(6 + before, list.getAdapter().getItemCount());
        assertTrue(rows(list, R.id.musicName).contains(cropped.name));
    }

    /** Samples per channel of a decoded file, read from the size of the WAV SoundFile writes of it. */
    static long samples(String path) throws Exception {
        File wav = File.createTempFile("all", ".wav");
        // The file is decoded and rewritten as WAV from frame 0 for up to 65536 frames, a span
        // that covers the whole file in these tests; the listener returning true lets decoding run
        // to the end.
        SoundFile.create(path, f -> true).WriteWAVFile(wav, 0, 1 << 16);
        try (java.io.RandomAccessFile in = new java.io.RandomAccessFile(wav, "r")) {
            // Offset 22 of the 44-byte WAV header holds the channel count, little-endian, hence
            // reverseBytes after Java's big-endian readShort; the data is 2 bytes per sample per
            // channel, so a stereo file of 24000 samples gives 96000 / 2 / 2 = 24000.
            in.seek(22);
            return (wav.length() - 44) / 2 / Short.reverseBytes(in.readShort());
        }
    }

    @Test
    public void soundFileDecodesAToneAndWritesSpans() throws Exception {
        // A stereo 16-bit tone at 16 kHz: 24000 samples per channel, 1.5 s, 4 bytes per frame.
        int rate = 16000, n = 24000;
        ByteBuffer b = ByteBuffer.allocate(44 + n * 4).order(ByteOrder.LITTLE_ENDIAN);
        // A standard 44-byte PCM header: RIFF size of 36 plus the data, a 16-byte fmt chunk,
        // format 1, 2 channels, the rate, a byte rate of rate × 4, block align 4, 16 bits, then
        // the data chunk size.
        b.put("RIFF".getBytes()).putInt(36 + n * 4).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 2).putInt(rate).putInt(rate * 4).putShort((short) 4).putShort((short) 16)
                .put("data".getBytes()).putInt(n * 4);
        for (int i = 0; i < n; i++) {
            // A 440 Hz sine of amplitude 8000, written the same into both channels.
            short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate));
            b.putShort(v).putShort(v);
        }
        File tone = File.createTempFile("tone", ".wav");
        Files.write(tone.toPath(), b.array());
        SoundFile sound = SoundFile.create(tone.getPath(), f -> true);
        assertEquals(rate, sound.getSampleRate());
        assertEquals(n, samples(tone.getPath()));
        File out = File.createTempFile("span", ".wav");
        sound.WriteFile(out, 5, 10);
        // WriteFile from frame 5 for 10 frames must yield exactly 10 frames' worth of samples.
        assertEquals(10 * sound.getSamplesPerFrame(), samples(out.getPath()));
        sound.WriteWAVFile(out, 20, 10);
        // From frame 20 the expected count is every sample left to the end, n − 20 ×
        // samplesPerFrame, not 10 frames.
        assertEquals(n - 20 * sound.getSamplesPerFrame(), samples(out.getPath()));
        // A listener returning false stops decoding, and create then returns null.
        assertNull(SoundFile.create(tone.getPath(), f -> false));
    }
}
