/*
 * Runs the editor's done flow end to end with Robolectric and checks the video it produces.
 * pressDone fills the shared Slideshow and Constants, opens the editor on three photos with two
 * fades, and waits for exactly one RenderService job. runJob starts that job the way JobScheduler
 * would, and read decodes the resulting mp4 with FFmpeg into the static frames list and
 * audioSeconds, which diff and green then inspect. The tests also run RenderServiceOld on the same
 * prepared slideshow to cover its notification, errors and stop handling, and they cover the
 * finish screen, a looped song, missing and empty audio files, and a stop sent from the editor.
 * waitFor polls by idling the main looper, so results posted from worker threads reach the test.
 */
package com.zallalin.aplication.template.services;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.StartApp;
import com.zallalin.aplication.template.activity.EditorActivity;
import com.zallalin.aplication.template.activity.EditorActivityTest;
import com.zallalin.aplication.template.activity.FinishActivity;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.models.Slideshow;
import com.zallalin.aplication.template.models.music.MusicFile;
import com.zallalin.aplication.template.models.transitions.FadeInTransition;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Done in the editor on three photos (0.5 s slides, two 0.5 s fade transitions), the scheduled render job run the
 * way the system runs it, and the mp4 it writes read back with FFmpeg. A 1080 px wide screen, as on a phone, makes
 * 1024 px slides.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RenderServiceTest {

    /** 8 frames per slide and per transition at 16 fps; with hasLastSlide the last photo keeps its 8 frames, the
     * closing slide gets 16 and one more closing frame follows. */
    static final int FRAMES = 2 * (8 + 8) + 8 + 16 + 1;
    /**
     * Set by pressDone. The tests read the activities it starts, and the old-service stop test
     * drives its back button.
     */
    EditorActivity editor;

    /** Presses done in the editor, which schedules the render job. */
    private void pressDone(MusicFile music) throws Exception {
        // Granting storage permissions up front means the render can write to external storage and
        // no permission dialog is shown.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Constants.getInstance().currentMusic = music;
        Slideshow.getInstance().imageDuration = 500;
        Slideshow.getInstance().transitionDuration = 500;
        editor = EditorActivityTest.open(StartApp.putPhotos(3));
        // Positions 1 and 3 sit between the photos at 0, 2 and 4. Putting fades there, whatever
        // the editor chose, makes the frame comparisons predictable.
        Slideshow.getInstance().elements.set(1, new FadeInTransition());
        Slideshow.getInstance().elements.set(3, new FadeInTransition());
        editor.findViewById(R.id.done).performClick();
        JobScheduler js = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job is scheduled asynchronously, so the test polls until exactly one job is pending
        // before checking which service it targets.
        waitFor(() -> js.getAllPendingJobs().size() == 1);
        assertEquals(RenderService.class.getName(), js.getAllPendingJobs().get(0).getService().getClassName());
    }

    /** Runs the scheduled render job the way the system runs it. */
    static void runJob() {
        // A JobService that returns true from onStartJob keeps working after the call returns, so
        // callers must wait for its result. The job parameters are null here.
        assertTrue(Robolectric.setupService(RenderService.class).onStartJob(null));
    }

    /** Returns the intent the editor starts on ACTION_DONE. */
    private Intent renderFromEditor(MusicFile music) throws Exception {
        pressDone(music);
        runJob();
        // Peek first, so the started intent is only taken off the queue once it exists. Taking it
        // off lets a later wait see the next activity start.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        return shadowOf(editor).getNextStartedActivity();
    }

    /** Counts the services' local broadcasts by action. */
    List<String> broadcasts = new ArrayList<>();

    /**
     * Records every ACTION_DONE and ACTION_ERROR local broadcast, in order, in broadcasts. It must
     * be called before the render begins, or early broadcasts are missed.
     */
    void listen() {
        IntentFilter filter = new IntentFilter(RenderService.ACTION_DONE);
        filter.addAction(RenderService.ACTION_ERROR);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
    }

    /**
     * The condition waitFor polls.
     */
    interface Cond { boolean ok(); }

    /**
     * Polls for up to 60 s. Each round runs the main looper's pending work, such as local
     * broadcasts and activity starts posted by the render thread, then sleeps 20 ms so the worker
     * can move on. On timeout the assertion fails with "timed out".
     */
    static void waitFor(Cond c) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!c.ok()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Decoded frames (BGR) and the audio length in seconds. */
    static List<ByteBuffer> frames = new ArrayList<>();
    /**
     * Per-channel sample count divided by the sample rate. It is 0 when the file has no audio
     * stream, because then the rate is 0.
     */
    static double audioSeconds;

    /**
     * Replaces frames and audioSeconds with the contents of this video. Tests that call it twice
     * keep only the second video's data.
     */
    static void read(File video) throws Exception {
        FFmpegFrameGrabber g = new FFmpegFrameGrabber(video);
        g.start();
        frames.clear();
        long samples = 0;
        for (Frame f; (f = g.grab()) != null; ) {
            // Only the first image plane is copied, so each stored frame keeps its own bytes after
            // later grabs.
            if (f.image != null) frames.add(copy((ByteBuffer) f.image[0]));
            // samples[0] is read as interleaved, so its length divided by the channel count gives
            // samples per channel. For example, 2048 stereo values count as 1024 samples.
            if (f.samples != null) samples += ((Buffer) f.samples[0]).limit() / f.audioChannels;
        }
        audioSeconds = g.getSampleRate() == 0 ? 0 : samples / (double) g.getSampleRate();
        g.stop();
    }

    static ByteBuffer copy(ByteBuffer b) {
        ByteBuffer c = ByteBuffer.allocate(b.limit());
        // duplicate leaves the source buffer's position untouched, and flip makes the copy
        // readable from index 0 to its limit.
        c.put(b.duplicate()).flip();
        return c;
    }

    /** Mean absolute difference of two frames, per byte. */
    static double diff(ByteBuffer a, ByteBuffer b) {
        long sum = 0;
        // Only every 7th byte is compared, and the sum is scaled back up by 7. For a 1024 x 1024 x
        // 3 frame that is about 449 390 bytes. If each sampled byte differs by 20, the mean comes
        // out near 20.
        for (int i = 0; i < a.limit(); i += 7) sum += Math.abs((a.get(i) & 0xff) - (b.get(i) & 0xff));
        return sum * 7.0 / a.limit();
    }

    static int green(ByteBuffer frame, int x, int y) {
        // Frames are 1024 px wide with 3 bytes per pixel in B, G, R order, so +1 selects green.
        // For example, (100, 1010) maps to index (1010*1024 + 100)*3 + 1 = 3103021.
        return frame.get((y * 1024 + x) * 3 + 1) & 0xff;
    }

    @Test
    public void doneRendersTheSlidesToAnMp4AndFinishSavesAndStartsOver() throws Exception {
        Intent finish = renderFromEditor(null);
        assertEquals(FinishActivity.class.getName(), finish.getComponent().getClassName());
        File video = new File(finish.getStringExtra("path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "SlideshowMaker"), video.getParentFile());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.renderHelper).getVisibility());
        assertEquals("99 %", ((TextView) editor.findViewById(R.id.progress_number_txt)).getText().toString());
        read(video);
        // FRAMES works out to 57.
        assertEquals(FRAMES, frames.size());
        // Frame 4 is mid first slide (frames 0–7), frame 12 is mid first fade (8–15) and frame 20
        // is mid second slide (16–23). The fade frame must differ from both by more than 10 per
        // byte on average.
        assertTrue(diff(frames.get(12), frames.get(4)) > 10);
        assertTrue(diff(frames.get(12), frames.get(20)) > 10);
        // The watermark (half-transparent white) is stamped in the bottom-left corner of the red first slide.
        assertTrue(green(frames.get(4), 100, 1010) > green(frames.get(4), 100, 900) + 60);

        // The service used before Android O renders the same prepared slides alike, and the editor opens its video.
        Robolectric.setupService(RenderServiceOld.class).onHandleWork(new Intent());
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        String second = shadowOf(editor).getNextStartedActivity().getStringExtra("path");
        read(new File(second));
        assertEquals(FRAMES, frames.size());
        // Its 'video ready' notification opens this second video, not the first.
        Application app = RuntimeEnvironment.getApplication();
        // PendingIntent matching ignores extras, so FLAG_NO_CREATE returns the existing
        // FinishActivity intent with request code 0, or null. Its saved intent shows which path
        // the notification now carries.
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent(app, FinishActivity.class), PendingIntent.FLAG_NO_CREATE);
        assertEquals(second, shadowOf(open).getSavedIntent().getStringExtra("path"));

        // The first video's intent is used. Its file is already in the SlideshowMaker folder,
        // which is why the gallery button reports it as saved.
        FinishActivity activity = Robolectric.buildActivity(FinishActivity.class, finish).setup().get();
        // Idling lets the activity's delayed work run before the buttons are clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.gallery).performClick();
        assertEquals(activity.getString(R.string.videoAlreadySaved), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.newVideo).performClick();
        assertTrue(editor.isFinishing());
        assertTrue(activity.isFinishing());
        // Starting a new video must finish both activities and reset the Slideshow singleton,
        // including its saved bitmaps and overall image.
        assertTrue(Slideshow.getInstance().elements.isEmpty());
        assertTrue(Slideshow.getInstance().bitmapsToSave.isEmpty());
        assertNull(Slideshow.getInstance().overAllImage);
    }

    @Test
    public void theChosenSongIsLoopedUnderTheWholeVideo() throws Exception {
        MusicFile song = new MusicFile();
        File file = new File(Environment.getExternalStorageDirectory(), "song_1.mp3");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("songs/song_1.mp3")) {
            Files.copy(in, file.toPath());
        }
        song.path = file.getPath();
        // Robolectric's media player needs media info for a data source before it can prepare it.
        // This registers the song as 3000 ms long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        read(new File(renderFromEditor(song).getStringExtra("path")));
        // 57 frames at 16 fps is about 3.56 s, longer than the 3 s song. The audio only matches
        // the video within 0.1 s if the song is looped.
        assertEquals(frames.size() / 16.0, audioSeconds, 0.1);
    }

    @Test
    public void aMissingSongEndsTheRenderInErrorAnEmptyOneLeavesTheVideoSilent() throws Exception {
        listen();
        MusicFile song = new MusicFile();
        // The file is never created, so loading the song fails.
        song.path = new File(Environment.getExternalStorageDirectory(), "gone.mp3").getPath();
        pressDone(song);
        runJob();
        waitFor(() -> broadcasts.contains(RenderService.ACTION_ERROR));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1250 must no longer be ongoing after the error, so the user can dismiss it.
        assertEquals(0, shadowOf(nm).getNotification(1250).flags & Notification.FLAG_ONGOING_EVENT);
        Robolectric.setupService(RenderServiceOld.class).onHandleWork(new Intent());
        // The old service's error is the second broadcast, after the job's.
        waitFor(() -> broadcasts.size() == 2);
        assertEquals(RenderService.ACTION_ERROR, broadcasts.get(1));

        // A wav header with no samples: the track has no frame to loop.
        File empty = new File(Environment.getExternalStorageDirectory(), "empty.wav");
        // A 44-byte PCM WAV header: RIFF size 36 (44 − 8), mono, 8000 Hz, byte rate 16000, block
        // align 2, 16 bits, and a data chunk of 0 bytes.
        ByteBuffer wav = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(0);
        Files.write(empty.toPath(), wav.array());
        // song is the same object pressDone put in Constants.currentMusic, so changing its path
        // changes what the next job reads.
        song.path = empty.getPath();
        runJob();
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        read(new File(shadowOf(editor).getNextStartedActivity().getStringExtra("path")));
        assertEquals(FRAMES, frames.size());
        assertEquals(0, audioSeconds, 0.01);
    }

    @Test
    public void theStopSentByTheEditorEndsTheOldServiceRenderQuietly() throws Exception {
        pressDone(null);
        // Set after pressDone and before the old service starts. The 5 s slides keep its render
        // running long enough to be stopped.
        Slideshow.getInstance().imageDuration = 5000;
        listen();
        List<Integer> progress = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent.getIntExtra("progress", -1));
            }
        }, new IntentFilter(RenderService.ACTION_PROGRESS));
        RenderServiceOld service = Robolectric.setupService(RenderServiceOld.class);
        // onHandleWork runs the whole render before it returns, so it runs on its own thread while
        // the test presses back.
        Thread old = new Thread(() -> service.onHandleWork(new Intent()));
        old.start();
        // Stopping only once the first progress broadcast has arrived ensures the render had
        // actually started.
        waitFor(() -> !progress.isEmpty());
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !old.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        // A stopped render must end with neither a done nor an error broadcast, and its last
        // progress must be below 50.
        assertTrue(broadcasts.isEmpty());
        assertTrue(progress.get(progress.size() - 1) < 50);
    }
}
