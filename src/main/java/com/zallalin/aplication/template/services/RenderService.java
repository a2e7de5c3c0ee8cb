/*
 * Renders the current slideshow into an MP4 video in the background and reports progress and the
 * result through notifications and local broadcasts. From API 26, startService schedules a
 * one-shot job. onStartJob then posts an ongoing notification and runs render on an AsyncTask,
 * whose completion calls jobFinished and cancels the job by its id. render takes slide bitmaps,
 * transitions and durations from the Slideshow singleton and the music track from Constants,
 * writes frames at 16 per second, then records the track under the video, looping it as needed.
 * The notification builders are created in onStartJob and reused by the update methods, so those
 * methods rely on onStartJob having run first.
 */
package com.zallalin.aplication.template.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.FloatRange;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.activity.EditorActivity;
import com.zallalin.aplication.template.activity.FinishActivity;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.models.Slideshow;
import com.zallalin.aplication.template.models.Transition;
import com.zallalin.aplication.template.models.transitions.MaskTransition;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.AndroidFrameConverter;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameGrabber;
import org.bytedeco.javacv.FrameRecorder;

/**
 * Background service responsible for rendering process
 */

@TargetApi(21)
public class RenderService extends JobService {

    /**
     * Actions broadcast through LocalBroadcastManager: ACTION_PROGRESS carries an int "progress"
     * from 0 to 99, ACTION_DONE carries the video "path", and ACTION_ERROR carries no extras.
     */
    public static final String ACTION_ERROR = "com.slideshow.creator.ACTION_ERROR";
    public static final String ACTION_PROGRESS = "com.slideshow.creator.ACTION_PROGRESS";
    public static final String ACTION_DONE = "com.slideshow.creator.ACTION_DONE";
    public static final String LOG_TAG = "RenderService";
    /**
     * Used only for the completed notification below API 26; from API 26 every notification here
     * uses id 1250, so each one replaces the previous.
     */
    private static final int RESULT_NOTIFICATION_ID = 26051994;
    private static final String CHANNEL_ONE_ID = "com.slideshow.creator";
    public static final int RENDER_NOTIFICATION_ID = 1806992;
    private static final boolean USE_JOB_SCHEDULER = true;

    /**
     * Channel created in getNotificationManager and named by every Notification.Builder used from
     * API 26.
     */
    String CHANNEL_ID = "LNA";

    String CHANNEL_NAME = "Primary Channel";

    /**
     * Assigned in render; updateNotificationCompleted and the ACTION_DONE broadcast read it, so
     * both must run after that assignment.
     */
    private File videoFile;

    /**
     * Builder for below API 26, created in onStartJob; builder below plays the same role from API
     * 26.
     */
    private NotificationCompat.Builder notification;
    Notification.Builder builder;

    NotificationManager notificationManager;
    private FFmpegFrameRecorder recorder;
    private int sampleAudioRateInHz = 44100;
    /**
     * Width and height in pixels of the output video, passed to the recorder in render.
     */
    private int imageWidth = 1024;
    private int imageHeight = 1024;
    private int frameRate = 24;
    /**
     * Reused to turn every slide Bitmap, and every transition bitmap, into a Frame for the
     * recorder.
     */
    AndroidFrameConverter converter = new AndroidFrameConverter();
    /**
     * Kept so onStopJob can cancel the running render task.
     */
    private MJobExecutor executor;

    public static Intent getIntent(Context context) {
        return new Intent(context, RenderService.class);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Creating the channel here means it exists before onStartJob posts to CHANNEL_ID.
        getNotificationManager();
    }

    public static void startService(Context context) {
        // From API 26 rendering runs as a job; below that RenderServiceOld is started directly,
        // since a plain start of a job service never reaches onStartJob.
        if (Build.VERSION.SDK_INT >= 26) {
            Log.i(LOG_TAG, "usao u use job scheduler");
            scheduleJob(context);
        } else {
            context.startService(RenderServiceOld.getIntent(context));
        }
    }

    @RequiresApi(26)
    public static void scheduleJob(Context context) {
        ComponentName serviceComponent = new ComponentName(context, RenderService.class);
        JobInfo.Builder builder = new JobInfo.Builder(32165445, serviceComponent);
        builder.setMinimumLatency(0);
        builder.setOverrideDeadline(1 * 1000);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.schedule(builder.build());
        }
    }


    /**
     * Fetches the manager lazily and creates the channel only on that first fetch; later calls
     * return the cached manager.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_DEFAULT);

                channel.setLightColor(Color.GREEN);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationManager.createNotificationChannel(channel);
            }
        }
        return notificationManager;
    }

    /**
     * Called once per recorded frame with a value from 0 to 100. From API 26 it re-posts id 1250
     * from the shared builder, which has setOnlyAlertOnce set, so updates do not alert again.
     * Below API 26 it calls startForeground again with the updated notification.
     */
    private void updateNotificationProgress(final int progress) {
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setProgress(100, progress, false);
            notificationManager.notify(1250, builder.build());
        } else {
            notification
                    .setContentTitle(UIApplication.getApplicationName(this))
                    .setContentText(getString(R.string.render))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setProgress(100, progress, false)
                    .setOngoing(true);

            startForeground(RENDER_NOTIFICATION_ID, notification.build());
        }
    }

    /**
     * The tap intent opens FinishActivity with the video path as "path". From API 26 a new builder
     * replaces the field and id 1250 is re-posted, turning the progress notification into the
     * finished one. Below API 26 the result goes out under its own id.
     */
    private void updateNotificationCompleted() {
        Intent notificationIntent = new Intent(this, FinishActivity.class);
        notificationIntent.putExtra("path", videoFile.getPath());
        // FLAG_UPDATE_CURRENT gives a pending intent left from an earlier render this video's path.
        PendingIntent intent = PendingIntent.getActivity(this,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(this, CHANNEL_ID)
                    .setContentIntent(intent)
                    .setContentTitle(UIApplication.getApplicationName(this))
                    .setContentText(getString(R.string.video_ready))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setProgress(0, 0, false)
                    .setOngoing(false);
            builder.setAutoCancel(true);
            notificationManager.notify(1250, builder.build());

        } else {
            notification.setContentIntent(intent)
                    .setContentTitle(UIApplication.getApplicationName(this))
                    .setContentText(getString(R.string.video_ready))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setProgress(0, 0, false)
                    .setOngoing(false);

            notificationManager.notify(RESULT_NOTIFICATION_ID, notification.build());
        }
    }

    private void updateNotificationError() {
        // Leaves foreground state but keeps the notification that is showing.
        stopForeground(false);

        if (Build.VERSION.SDK_INT >= 26) {
            Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(UIApplication.getApplicationName(this))
                    .setContentText("Error loading")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setProgress(0, 0, false)
                    .setOngoing(false)
                    .setAutoCancel(true);
            notificationManager.notify(1250, builder.build());
        } else {
            // setDefaults(-1) is DEFAULT_ALL: sound, vibration and lights.
            NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(UIApplication.getApplicationName(this))
                    .setContentText("Error loading")
                    .setDefaults(-1);

            notificationManager.notify(1250, notification.build());

        }
    }


    /**
     * Runs on the AsyncTask worker thread. Every exception is caught here, so the caller sees
     * neither success nor failure directly; the outcome is reported by notification and broadcast.
     */
    public void render() {
        FrameGrabber grabberSound = null;
        try {
            // The folder name is the app name reduced to letters and digits, for example "My App
            // 2" becomes "MyApp2". mkdir creates only that last level.
            File folder = new File(Environment.getExternalStorageDirectory(), makeNameForFolderFromAppName(UIApplication.getApplicationName(getApplicationContext())));
            if (!folder.exists()) {
                folder.mkdir();
            }

            // The millisecond time stamp in the name gives each render its own file.
            videoFile = new File(folder, "/video" + Calendar.getInstance().getTimeInMillis() + ".mp4");

            // The last argument is the audio channel count, so sound is recorded as mono. The
            // bitrate is 10,485,760 bits per second, and the frame rate of 16 matches the 16 used
            // in every frame count below.
            recorder = new FFmpegFrameRecorder(videoFile, imageWidth, imageHeight, 1);
            recorder.setFormat("mp4");
            recorder.setVideoBitrate(10 * 1024 * 1024);
            recorder.setFrameRate(16);
            recorder.setVideoCodec(avcodec.AV_CODEC_ID_MPEG4);

            // Music is used only when both the track and its path are set.
            if (Constants.getInstance().currentMusic != null && Constants.getInstance().currentMusic.path != null) {
                File f = new File(Constants.getInstance().currentMusic.path);

                // A selected music file that is missing ends rendering in the error path below,
                // before the recorder is started.
                if (!f.exists()) {
                    throw new FileNotFoundException(f.getPath());
                }
                grabberSound = new FFmpegFrameGrabber(f.getPath());
                grabberSound.setFrameRate(1.0);
            }

            recorder.start();

            long startTime = System.currentTimeMillis();


            if (grabberSound != null) {
                grabberSound.start();
                recorder.setSampleRate(grabberSound.getSampleRate());

            }


            Frame tmpFrame;

            // With hasLastSlide, the final bitmap is kept out of n and is shown separately after
            // the main loop.
            int n;
            if (UIApplication.checkIfYES("hasLastSlide"))
                n = Slideshow.getInstance().bitmapsToSave.size() - 1;
            else
                n = Slideshow.getInstance().bitmapsToSave.size();

            // Transition length in frames at 16 fps. For example, 1500 ms gives 1.5 * 16 = 24
            // frames.
            int transitionFrames = (int) (Slideshow.getInstance().getTransitionDuration() / 1000f * 16);

            // Denominator for progress. For example, with n = 5, an image duration of 2000 ms (32
            // frames) and 16 transition frames, allJob = 5 * (32 + 16) = 240.
            int allJob = (int) (n * (Slideshow.getInstance().getImageDuration() * 16 / 1000 + transitionFrames));
            float currentProgress = 0;

            // Covers slides 0 to n-2. Each writes image-duration frames of the slide, then
            // transition i drawn onto a mutable copy of that slide, so the stored bitmap is left
            // as it was. mTransitions needs at least n-1 entries.
            for (int i = 0; i < n - 1; i++) {
                //renders images without transitions
                for (int j = 0; j < Slideshow.getInstance().getImageDuration() * 16 / 1000; j++) {
                    tmpFrame = converter.convert(Slideshow.getInstance().bitmapsToSave.get(i));
                    recorder.record(tmpFrame);
                    updateProgress(currentProgress / allJob);
                    currentProgress++;
                }

                //renders transition
                Bitmap bmp = Slideshow.getInstance().bitmapsToSave.get(i).copy(Slideshow.getInstance().bitmapsToSave.get(i).getConfig(), true);
                Canvas transitionCanvas = new Canvas(bmp);

                Transition transition = Slideshow.getInstance().mTransitions.get(i);

                // A MaskTransition is given the context through setMask before any of its frames
                // are drawn.
                if (transition instanceof MaskTransition) {
                    ((MaskTransition) transition).setMask(getApplicationContext());
                }

                for (int j = 0; j < transitionFrames; j++) {
                    // The fraction runs from 0 up to (transitionFrames - 1) / transitionFrames and
                    // never reaches 1. With 24 frames, the last value is 23/24.
                    transition.draw(transitionCanvas, (float) j / transitionFrames);
                    tmpFrame = converter.convert(bmp);
                    recorder.record(tmpFrame);
                    updateProgress(currentProgress / allJob);
                    currentProgress++;
                }
            }


            //last image rendering
            int lastFrames = (int) (Slideshow.getInstance().getImageDuration() * 16 / 1000);
            // Example with six bitmaps and hasLastSlide: n = 5, slides 0 to 3 get transitions,
            // slide 4 is shown for the image duration, then bitmap 5 is shown for 16 frames (one
            // second). Without the flag, n = 6, and bitmap 5 is the last slide, shown for the
            // image duration.
            if (UIApplication.checkIfYES("hasLastSlide")) {
                for (int j = 0; j < Slideshow.getInstance().getImageDuration() * 16 / 1000; j++) {
                    tmpFrame = converter.convert(Slideshow.getInstance().bitmapsToSave.get(n - 1));
                    recorder.record(tmpFrame);
                    updateProgress(currentProgress / allJob);
                    currentProgress++;
                }
                lastFrames = 16;
            }

            for (int j = 0; j < lastFrames; j++) {
                tmpFrame = converter.convert(Slideshow.getInstance().bitmapsToSave.get(Slideshow.getInstance().bitmapsToSave.size() - 1));
                recorder.record(tmpFrame);
                updateProgress(currentProgress / allJob);
                currentProgress++;
            }


            if (grabberSound != null) {
                // JavaCV timestamps are in microseconds. The video's end time is saved, and the
                // timestamp is reset to 0 so that sound starts at the beginning of the video.
                long timeStamp = recorder.getTimestamp();
                long graberTimeStamp = 0;
                long graberTimeStampOffset = 0;

                recorder.setTimestamp(0);

                // loops the music track until it covers the whole video
                while (graberTimeStamp < timeStamp) {
                    try {
                        Frame frameSound = grabberSound.grabFrame();

                        if (frameSound == null) {
                            // At the end of the track, the offset grows by the track's length so
                            // timestamps keep rising after restart. For example, with a 60 s track
                            // and a 90 s video, the second pass starts at an offset of 60 s and
                            // stops once the total passes 90 s.
                            graberTimeStampOffset += grabberSound.getTimestamp();

                            grabberSound.restart();
                            frameSound = grabberSound.grabFrame();

                        }

                        if (frameSound != null) {
                            // Each sound frame is placed at its looped time rather than after the
                            // last recorded frame.
                            recorder.setTimestamp(graberTimeStamp);
                            recorder.record(frameSound);

                            graberTimeStamp = graberTimeStampOffset + grabberSound.getTimestamp();
                        } else {
                            // A track with no frame even from its start has nothing to loop; the
                            // video goes on from where its frames ended.
                            recorder.setTimestamp(timeStamp);
                            break;
                        }
                    } catch (Exception e) {
                        // A frame that can't be read or recorded ends the render in the error
                        // path, as the timestamp would not move on.
                        throw e;
                    }
                }
            }

            // With hasLastSlide, one more frame of the final bitmap is recorded after the sound
            // pass; a null conversion is skipped.
            if (UIApplication.checkIfYES("hasLastSlide")) {
                tmpFrame = converter.convert(Slideshow.getInstance().bitmapsToSave.get(Slideshow.getInstance().bitmapsToSave.size() - 1));
                if (tmpFrame != null)
                    recorder.record(tmpFrame);
            }

            // The grabber is stopped before the recorder is stopped and its native resources are
            // released.
            if (grabberSound != null)
                grabberSound.stop();

            recorder.stop();
            recorder.release();


            Log.i("KRAJ", "Vreme: " + (System.currentTimeMillis() - startTime));


            // The notification is posted before ACTION_DONE, so it is already showing when
            // listeners receive the path.
            updateNotificationCompleted();

            // videoFile is sent to the caller here and also stored in the completed
            // notification's intent.
            Intent intent = new Intent(RenderService.ACTION_DONE);
            intent.putExtra("path", videoFile.getPath());
            intent.setAction(RenderService.ACTION_DONE);
            intent.setPackage(getApplicationContext().getPackageName());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        } catch (Exception e) {
            // This path handles every failure, including a missing music file, an FFmpeg start or
            // record error, or an error while reading sound frames.
            e.printStackTrace();

            // Cleanup errors are only printed, so the error notification and the ACTION_ERROR
            // broadcast still go out.
            try {
                recorder.stop();
                recorder.release();
                if (grabberSound != null)
                    grabberSound.release();
            } catch (FrameRecorder.Exception | FrameGrabber.Exception e1) {
                e1.printStackTrace();
            }

            updateNotificationError();

            Intent intent = new Intent(RenderService.ACTION_ERROR);
            intent.setAction(RenderService.ACTION_ERROR);
            intent.setPackage(getApplicationContext().getPackageName());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }


    /**
     * Keeps only letters and digits, in their order. For example, "Slide-Show 2!" becomes
     * "SlideShow2".
     */
    public String makeNameForFolderFromAppName(String appName) {
        String folderName = "";
        for (int i = 0; i < appName.length(); i++) {
            if (Character.isLetterOrDigit(appName.charAt(i)))
                folderName += appName.charAt(i);
        }
        return folderName;
    }

    /**
     * Sends one broadcast and one notification update per frame. For example, 0.456 becomes 45.
     * The broadcast value is capped at 99, so the end of rendering is signalled by ACTION_DONE,
     * not by progress 100. The notification receives the uncapped value.
     */
    private void updateProgress(@FloatRange(from = 0.0, to = 1.0) final float currProgress) {
        Intent intent = new Intent(this, EditorActivity.class);
        intent.setAction(RenderService.ACTION_PROGRESS);
        Log.i("ACTION_TMP", currProgress + "");
        intent.putExtra("progress", Math.min((int) (currProgress * 100), 99));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        updateNotificationProgress((int) (currProgress * 100));
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(UIApplication.getApplicationName(this))
                    .setContentText(getString(R.string.render))
                    .setContentIntent(PendingIntent.getBroadcast(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setProgress(100, 0, true)
                    .setOngoing(true);
            builder.setOnlyAlertOnce(true);
            notificationManager.notify(1250, builder.build());
        } else {
            notification = new NotificationCompat.Builder(this);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notification
                    .setContentTitle(UIApplication.getApplicationName(this))
                    .setContentText(getString(R.string.render))
                    .setContentIntent(PendingIntent.getBroadcast(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setProgress(100, 0, true)
                    .setOngoing(true);

            startForeground(RENDER_NOTIFICATION_ID, notification.build());

        }

        executor = new MJobExecutor(this, jobParameters);
        executor.execute();

        return true;

    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        if (executor != null) {
            executor.cancel(true);
        }
        return false;
    }

    /**
     * Runs render off the main thread and ends the job afterwards. params is held for the
     * jobFinished call in onPostExecute, which runs on the main thread.
     */
    private class MJobExecutor extends AsyncTask<Void, Void, String> {


        private WeakReference<JobService> jobServiceReference;
        private JobParameters params;

        MJobExecutor(JobService jobService, JobParameters params) {
            this.jobServiceReference = new WeakReference<>(jobService);
            this.params = params;
        }

        @Override
        protected String doInBackground(Void... p1) {
            render();
            return "Background task running";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The job is reported finished and cancelled once rendering returns, on success or on
            // failure.
            jobFinished(params, false);
            // Cancels by the same id that scheduleJob used, so a pending job with that id is
            // removed as well.
            JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                jobScheduler.cancel(32165445);
            }
        }
    }
}
