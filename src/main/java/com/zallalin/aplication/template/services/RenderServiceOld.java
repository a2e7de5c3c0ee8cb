/*
 * Renders the current slideshow into an MP4 file in a background job, reporting progress through a
 * foreground notification and local broadcasts. onHandleWork posts the render notification and
 * registers a StopReceiver that sets the shared volatile stop flag. It then runs render
 * synchronously and unregisters the receiver once render returns. render reads bitmaps,
 * transitions and durations from the Slideshow singleton and the music path from Constants. It
 * writes hold and transition frames at 16 frames per second, lays the music under them, and ends
 * with a result notification plus an ACTION_DONE or ACTION_ERROR broadcast.
 */
package com.zallalin.aplication.template.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.activity.FinishActivity;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.models.Slideshow;
import com.zallalin.aplication.template.models.Transition;
import com.zallalin.aplication.template.models.transitions.MaskTransition;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.AndroidFrameConverter;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameGrabber;
import org.bytedeco.javacv.FrameRecorder;

public class RenderServiceOld extends JobIntentService {

    /**
     * Every startForeground call during a job uses this id, so each progress update replaces the
     * same notification instead of adding one.
     */
    public static final int RENDER_NOTIFICATION_ID = 1806992;

    public static final String LOG_TAG = "RenderServiceOld";
    /**
     * The completed or error notification is posted through the notification manager under this
     * id, so it appears as a second notification next to the render one.
     */
    private static final int RESULT_NOTIFICATION_ID = 26051994;
    /**
     * Written by StopReceiver.onReceive on the main thread and read by render on the job's worker
     * thread; volatile makes the write visible to the loop.
     */
    private volatile boolean stop = false;

    /**
     * Actions of the local broadcasts sent by render: ACTION_DONE carries the extra "path",
     * ACTION_PROGRESS carries "progress" from 0 to 99, and ACTION_ERROR carries no extras.
     */
    public static final String ACTION_DONE = "com.slideshow.creator.ACTION_DONE";
    public static final String ACTION_ERROR = "com.slideshow.creator.ACTION_ERROR";
    public static final String ACTION_PROGRESS = "com.slideshow.creator.ACTION_PROGRESS";
    /**
     * Created once per job in onHandleWork and reused by every update method, so a setting that an
     * update leaves alone keeps its earlier value.
     */
    private NotificationCompat.Builder notification;
    NotificationManager notificationManager;
    StopReceiver receiver;
    /**
     * Set by render before recording starts; both the completed notification and the done
     * broadcast read its path.
     */
    private File videoFile;

    private FFmpegFrameRecorder recorder;

    private int sampleAudioRateInHz = 44100;
    /**
     * render uses imageWidth and imageHeight as the recorded frame size; the recording rate is set
     * to 16 inside render.
     */
    private int imageWidth = 1024;
    private int imageHeight = 1024;
    private int frameRate = 24;
    /**
     * Turns each Bitmap into a javacv Frame for the recorder, and is shared by all frames of a
     * render.
     */
    AndroidFrameConverter converter = new AndroidFrameConverter();

    /**
     * Plain explicit intent with no extras, since render takes all its input from singletons.
     */
    public static Intent getIntent(final Context context) {
        return new Intent(context, RenderServiceOld.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O on, a notification needs a channel; IMPORTANCE_NONE keeps this
        // placeholder silent. Any failure is only logged, and the service goes on without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationChannel chan1 = new NotificationChannel("LNA", "Primary Channel", NotificationManager.IMPORTANCE_NONE);
                chan1.setLightColor(Color.GREEN);
                chan1.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                getNotificationManager().createNotificationChannel(chan1);
                // onHandleWork later calls startForeground with RENDER_NOTIFICATION_ID, and that
                // notification then takes over as the foreground one.
                startForeground(12344321, new Notification.Builder(this, "LNA")
                        .setContentTitle("Service")
                        .build());
            } catch (Exception e) {
                Log.e(LOG_TAG, "Greska pri kreiranju notificationa za foreground service! \n" + e);
            }
        }
    }

    /**
     * Fetches the system manager on first use and caches it in the field that onHandleWork also
     * assigns directly.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // The indeterminate bar set below stays until the first updateProgress call switches it to
        // a determinate percentage.
        notification = new NotificationCompat.Builder(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification.setContentTitle(UIApplication.getApplicationName(this))
                .setContentText(getString(R.string.render))
                .setContentIntent(PendingIntent.getBroadcast(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT))
                .setSmallIcon(R.drawable.ic_launcher)
                .setProgress(100, 0, true)
                .setOngoing(true);
        startForeground(RENDER_NOTIFICATION_ID, notification.build());
        IntentFilter filter = new IntentFilter(StopReceiver.ACTION_STOP);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        receiver = new StopReceiver();
        // A stop sent for an earlier render does not stop this one.
        stop = false;
        // render catches Exception itself, so it returns normally after done, error or stop, and
        // the receiver is unregistered in each of these cases.
        registerReceiver(receiver, filter);
        render();
        unregisterReceiver(receiver);
    }

    /**
     * Calls startForeground again with the same id to redraw the shown notification;
     * updateProgress calls it once per recorded video frame.
     */
    private void updateNotificationProgress(final int progress) {
        notification.setContentTitle(UIApplication.getApplicationName(this))
                .setContentText(getString(R.string.render))
                .setSmallIcon(R.drawable.ic_launcher)
                .setProgress(100, progress, false)
                .setOngoing(true);
        startForeground(RENDER_NOTIFICATION_ID, notification.build());
    }

    /**
     * The result notification opens FinishActivity with the video path. It is built on the shared
     * builder, so the title and icon carry over, and setProgress(0, 0, false) removes the bar.
     */
    private void updateNotificationCompleted() {
        Intent notificationIntent = new Intent(this,FinishActivity.class );
        notificationIntent.putExtra("path",videoFile.getPath());
        // FLAG_UPDATE_CURRENT gives a pending intent left from an earlier render this video's path.
        PendingIntent intent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(intent)
                .setContentTitle(UIApplication.getApplicationName(this))
                .setContentText(getString(R.string.video_ready))
                .setSmallIcon(R.drawable.ic_launcher)
                .setProgress(0, 0, false)
                .setOngoing(false);
        notificationManager.notify(RESULT_NOTIFICATION_ID, notification.build());
    }

    private void updateNotificationError() {
        // stopForeground(false) takes the service out of the foreground but leaves its
        // notification on screen. The error text goes out as the separate result notification.
        stopForeground(false);
        notification.setContentTitle(UIApplication.getApplicationName(this))
                .setContentText("Error loading")
                .setSmallIcon(R.drawable.ic_launcher)
                .setProgress(0, 0, false)
                .setOngoing(false);
        notificationManager.notify(RESULT_NOTIFICATION_ID, notification.build());
    }

    public void render()  {
        FrameGrabber grabberSound = null;
        try {
            // The folder name comes from makeNameForFolderFromAppName, and only this one folder
            // level is created under external storage.
            File folder = new File(Environment.getExternalStorageDirectory() ,makeNameForFolderFromAppName(UIApplication.getApplicationName(getApplicationContext())));
            if (!folder.exists())
                folder.mkdir();
            // The millisecond timestamp gives each render its own file name.
            this.videoFile = new File(folder, "/video"+Calendar.getInstance().getTimeInMillis()+".mp4");

            // The fourth argument is the audio channel count, so the music is recorded in mono.
            recorder = new FFmpegFrameRecorder(videoFile, imageWidth, imageHeight, 1);
            recorder.setFormat("mp4");
            recorder.setVideoBitrate(10*1024*1024);

            // Each frame count below turns milliseconds into frames at this rate, as ms*16/1000;
            // for example, a 2000 ms image gives 32 frames.
            recorder.setFrameRate(16);
            recorder.setVideoCodec(avcodec.AV_CODEC_ID_MPEG4);
            // Music is optional. With no current music path there is no grabber, so both the
            // sample-rate step and the audio pass are skipped.
            if (Constants.getInstance().currentMusic != null && Constants.getInstance().currentMusic.path != null) {

                File f = new File(Constants.getInstance().currentMusic.path);
                if (!f.exists()) {
                    // A missing music file ends the render in the error path before any recording.
                    throw new FileNotFoundException(f.getPath());
                }
                grabberSound = new FFmpegFrameGrabber(f.getPath());
                grabberSound.setFrameRate(1);

            }


            recorder.start();

            long startTime = System.currentTimeMillis();

            if (grabberSound != null) {
                grabberSound.start();
                // The recorded audio takes its sample rate from the music track.
                recorder.setSampleRate(grabberSound.getSampleRate());
            }
            int limit;
            // When the last-slide flag is set, the final bitmap is kept out of the
            // slide-and-transition loop and only appears in the closing frames.
            if(UIApplication.checkIfYES("hasLastSlide"))
                limit = Slideshow.getInstance().bitmapsToSave.size()-1;
            else
                limit = Slideshow.getInstance().bitmapsToSave.size();
            // The cast truncates; for example, a 1500 ms transition gives 1.5*16 = 24 frames.
            int transitionFrames = (int) (Slideshow.getInstance().getTransitionDuration() / 1000.0F * 16);
            // The total frame estimate drives the progress fraction. For example, 5 slides at 2000
            // ms (32 frames) with 1000 ms transitions (16 frames) give 5*48 = 240, while the
            // frames actually recorded can number fewer.
            int allJob = (int) (limit * (Slideshow.getInstance().getImageDuration()*16/1000 + transitionFrames));
            int currentProgress = 0;

            // Each pass holds slide i, then draws transition i over a copy of it. The slide at
            // limit-1 gets no transition and is handled after the loop.
            for (int i = 0; i < limit - 1; i++) {
                for (int j = 0; j < Slideshow.getInstance().getImageDuration()*16/1000; j++) {
                    // The flag is only checked here, between hold frames, not during transitions
                    // or the audio pass. A stopped render ends here, without a done or error
                    // broadcast; onHandleWork unregisters the receiver.
                    if (stop) {
                        if(notificationManager != null)
                            notificationManager.cancelAll();
                        stopSelf();
                        recorder.release();
                        if (grabberSound != null)
                            grabberSound.release();
                        return;
                    }
                    Frame frame = converter.convert(Slideshow.getInstance().bitmapsToSave.get(i));
                    recorder.record(frame);
                    updateProgress((float) currentProgress / (float) allJob);
                    currentProgress++;
                }
                // Canvas needs a mutable bitmap, and drawing on a copy leaves the bitmap in
                // bitmapsToSave unchanged.
                Bitmap bmp = Slideshow.getInstance().bitmapsToSave.get(i).copy(Slideshow.getInstance().bitmapsToSave.get(i).getConfig(), true);
                Canvas canvas = new Canvas(bmp);
                Transition currTransition = Slideshow.getInstance().mTransitions.get(i);

                // A MaskTransition gets the application context before it draws.
                if (currTransition instanceof MaskTransition) {
                    ((MaskTransition) currTransition).setMask(getApplicationContext());
                }

                for (int k = 0; k < transitionFrames; k++) {
                    // The fraction runs from 0 to (n-1)/n and never reaches 1; for 16 frames that
                    // is 0, 0.0625 and so on up to 0.9375. Each step draws onto the same bitmap on
                    // top of the previous step.
                    currTransition.draw(canvas, ((float)k)/(float)transitionFrames);

                    Frame frame = converter.convert(bmp);
                    recorder.record(frame);
                    updateProgress((float) currentProgress / (float) allJob);
                    currentProgress++;
                }
            }
            // Without the flag, the last bitmap is held for one image duration. With the flag, the
            // bitmap at limit-1 is held for that long first, and then the last bitmap is held for
            // 16 frames, which is one second.
            int lastFrames = (int) (Slideshow.getInstance().getImageDuration()*16/1000);
            if(UIApplication.checkIfYES("hasLastSlide")) {
                for(int j=0;j<Slideshow.getInstance().getImageDuration()*16/1000;j++) {
                    Frame frame = converter.convert(Slideshow.getInstance().bitmapsToSave.get(limit - 1));
                    recorder.record(frame);
                    updateProgress((float) currentProgress / (float) allJob);
                    currentProgress++;
                }
                lastFrames=16;
            }
// zadrzaj poslednji frame sve do kraja
            for (int j = 0; j < lastFrames; j++) {
                // This always uses the last bitmap in the list, whichever way the flag is set.
                Frame frame = converter.convert(Slideshow.getInstance().bitmapsToSave.get(Slideshow.getInstance().bitmapsToSave.size() - 1));
                recorder.record(frame);
                updateProgress((float) currentProgress / (float) allJob);
                currentProgress++;
            }


            // graberTimeStampOffset holds the total length of all finished passes of the music track,
            // so audio timestamps keep rising after each restart instead of going back to zero.
            long graberTimeStampOffset = 0;
            if (grabberSound != null) {
                // This is where the video frames end; the audio loop fills up to this time.
                long timestamp = recorder.getTimestamp();
                long graberTimeStamp = 0;
                // Resetting to 0 puts the first audio sample at the start of the video rather than
                // after the last frame.
                recorder.setTimestamp(0);
                // loop the music track until it covers the whole video
                while (graberTimeStamp < timestamp) {
                    try {
                        Frame frameSound = grabberSound.grabFrame();

                        if (frameSound == null) {
                            // At the end of the track, that pass's length is added to the offset
                            // and the track restarts. For example, with a 30 s track under a 70 s
                            // video, passes start at 0, 30 and 60 s, and the loop ends once 70 s
                            // is reached.
                            graberTimeStampOffset = graberTimeStampOffset + grabberSound.getTimestamp();
                            grabberSound.restart();
                            frameSound = grabberSound.grabFrame();
                        }

                        if (frameSound != null) {
                            recorder.setTimestamp(graberTimeStamp);
                            recorder.record(frameSound);
                            // Next audio position, measured in whole-video time.
                            graberTimeStamp = graberTimeStampOffset + grabberSound.getTimestamp();
                        } else {
                            // A track with no frame even from its start has nothing to loop; the
                            // video goes on from where its frames ended.
                            recorder.setTimestamp(timestamp);
                            break;
                        }

                    } catch (Exception ex) {
                        // A frame that can't be read or recorded ends the render in the error
                        // path, as the timestamp would not move on.
                        throw ex;
                    }
                }
            }
            // Writes one more frame of the last bitmap after the audio pass, at the recorder's
            // current timestamp.
            if(UIApplication.checkIfYES("hasLastSlide")){
                Frame frame = converter.convert(Slideshow.getInstance().bitmapsToSave.get(Slideshow.getInstance().bitmapsToSave.size()-1));
                if (frame != null)
                    recorder.record(frame);
            }
            if (grabberSound != null)
                grabberSound.stop();
            // recorder.stop finishes writing the MP4 file, and release frees the native FFmpeg
            // resources.
            recorder.stop();
            recorder.release();
            Log.i("KRAJ", "Vreme: " + (System.currentTimeMillis() - startTime));
            // The result notification goes out before the done broadcast with the file path.
            updateNotificationCompleted();
            Intent intent = new Intent();
            intent.putExtra("path",videoFile.getPath());
            intent.setAction(ACTION_DONE);
            LocalBroadcastManager.getInstance(RenderServiceOld.this).sendBroadcast(intent);

        } catch (Exception exc) {
            exc.printStackTrace();
            // These cleanup calls can throw in turn; those exceptions are only printed, so the
            // error notification and broadcast still go out.
            try {
                recorder.stop();
                recorder.release();
                if (grabberSound != null)
                    grabberSound.release();
            } catch (FrameRecorder.Exception | FrameGrabber.Exception e) {
                e.printStackTrace();
            }
            updateNotificationError();
            Intent intent = new Intent();
            intent.setAction(ACTION_ERROR);
            LocalBroadcastManager.getInstance(RenderServiceOld.this).sendBroadcast(intent);
        }
    }

    /**
     * Keeps only letters and digits, dropping spaces and punctuation; for example, "Slide Show! 2"
     * becomes "SlideShow2". Character.isLetterOrDigit accepts non-Latin letters too.
     */
    public String makeNameForFolderFromAppName(String appName) {
        String folderName = "";
        for (int i = 0; i < appName.length(); i++) {
            if ((Character.isLetterOrDigit(appName.charAt(i)))) {
                folderName += appName.charAt(i);
            }
        }
        return folderName;
    }
    private void updateProgress(@FloatRange(from = 0.0, to = 1.0) final float currProgress) {
        Intent intent = new Intent();
        intent.setAction(ACTION_PROGRESS);
        // Listeners get at most 99, for example 0.995 becomes 99, so they learn of completion only
        // from ACTION_DONE. The notification gets the uncapped value.
        intent.putExtra("progress", Math.min((int) (currProgress * 100), 99));
        LocalBroadcastManager.getInstance(RenderServiceOld.this).sendBroadcast(intent);
        updateNotificationProgress((int) (currProgress * 100));

    }



    /**
     * Declared as an inner class so that onReceive can set the enclosing service's stop flag. It
     * is registered per job for the action "stop" with the default category.
     */
    public class StopReceiver extends BroadcastReceiver {

        public static final String ACTION_STOP = "stop";

        @Override
        public void onReceive(Context context, Intent intent) {
            stop = true;
        }
    }
}
