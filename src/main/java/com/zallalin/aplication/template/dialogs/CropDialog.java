/*
 * Lets the user pick a start and end second on a range seek bar, then writes that span of the
 * chosen track to a new audio file. When the window first gains focus, the source file is decoded
 * into mSoundFile on a background thread behind a cancellable progress dialog. The crop button
 * then converts the selected seconds to frames using that decoded file. Through AsyncHelper it
 * writes the span, reads the output back, registers it in MediaStore and the shared cropped-music
 * list, and finally dismisses. Because mSoundFile is shared between the loading thread and the
 * crop step, cropping depends on loading having finished, and every dismissal pauses the shared
 * MusicController.
 */
package com.zallalin.aplication.template.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.constraint.Guideline;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.activity.EditorActivity;
import com.zallalin.aplication.template.customComponents.RangeSeekBar;
import com.zallalin.aplication.template.helpers.AsyncHelper;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.IOnAsyncTaskListener;
import com.zallalin.aplication.template.helpers.MusicController;
import com.zallalin.aplication.template.helpers.soundfile.SoundFile;
import com.zallalin.aplication.template.models.music.CroppedMusic;

import java.io.File;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;

/**
 * Just use for crop music
 */
public class CropDialog extends  Dialog {

    private Guideline guideline;
    private Guideline guideline6;
    private Guideline guideline9;
    private Guideline guideline10;
    private android.widget.ImageView imageView5;
    private ImageView cropTitle;
    private ImageView close;
    private ImageView imageView8;
    private TextView songName;
    private TextView startTextView;
    private com.zallalin.aplication.template.customComponents.RangeSeekBar rangeSeekBar;
    private TextView endTextView;
    private android.widget.ImageView crop;


    Context mContext;
    /**
     * Local file path of the source track, derived from croppedMusic.originalPath in the
     * constructor and decoded by the loading thread.
     */
    String mFilename;
    CroppedMusic croppedMusic;
    private SoundFile mSoundFile;
    private ProgressDialog mProgressDialog;
    /**
     * Makes onWindowFocusChanged start loading only once; later focus changes, such as when the
     * progress dialog closes, do nothing.
     */
    boolean firstInit=true;
    private Thread mLoadSoundFileThread;
    /**
     * Returned to SoundFile.create through listener on every progress report; cleared when the
     * user cancels the loading progress dialog.
     */
    private boolean mLoadingKeepGoing;
    /**
     * Millisecond time of the last progress-bar update, used by listener to update at most once
     * per 100 ms.
     */
    long mLoadingLastUpdateTime;
    private Thread mRecordAudioThread;
    private boolean mRecordingKeepGoing;
    private double mRecordingTime;
    private long mRecordingLastUpdateTime;
    private Thread mSaveSoundFileThread;
    private ProgressDialog mProgressDialog2;

    /**
     * Binds the view fields from dialog_crop; it has to run after setContentView, because
     * findViewById searches the dialog's content view.
     */
    private void findViews() {
        imageView5 = findViewById(R.id.imageView5);
        guideline = findViewById(R.id.guideline);
        guideline6 = findViewById(R.id.guideline6);
        guideline9 = findViewById(R.id.guideline9);
        guideline10 = findViewById(R.id.guideline10);
        cropTitle = findViewById(R.id.cropTitle);
        close = findViewById(R.id.close);
        imageView8 = findViewById(R.id.imageView8);
        songName = findViewById(R.id.songName);
        crop = findViewById(R.id.crop);
        startTextView = findViewById(R.id.startTextView);
        rangeSeekBar = findViewById(R.id.rangeSeekBar);
        endTextView = findViewById(R.id.endTextView);

    }


    public CropDialog(Context context, CroppedMusic croppedMusic) {

        super(context, R.style.Dialog);
        this.mContext    =context;
        this.croppedMusic=croppedMusic;
        mFilename=croppedMusic.originalPath.replaceFirst("file://","").replaceAll("%20", " ");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_crop);
        // Must precede the calls below, since they all use the bound views.
        findViews();
        setSeekBars();
        rangeSeekBar.setMusicFile(croppedMusic);
        songName.setText(croppedMusic.name);

        // Title color comes from the app settings under the key cropSongTitleColor.
        songName.setTextColor(UIApplication.getColorFromSettings("cropSongTitleColor"));

        crop.setOnClickListener(onCropClickListener);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Loading waits for the first focus change rather than onCreate, and the flag keeps it
        // from running again.
        if(firstInit){
            firstInit=false;


            mLoadingLastUpdateTime = getCurrentTime();
            mLoadingKeepGoing = true;
            // The hosting context is cast to EditorActivity here, so this dialog must be built
            // with an EditorActivity context or a ClassCastException is thrown.
            mProgressDialog = new ProgressDialog((EditorActivity)mContext);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setTitle(R.string.progress_dialog_loading);

            // Cancelling only clears mLoadingKeepGoing; how decoding stops is left to SoundFile
            // through listener.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setOnCancelListener(
                    new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            mLoadingKeepGoing = false;
                        }
                    });
            mProgressDialog.show();
            // Decoding runs off the UI thread and dismisses the progress dialog on every exit
            // path: null result, exception or success. If decoding fails, mSoundFile keeps its
            // previous value, which is null on the first run.
            mLoadSoundFileThread=  new Thread() {
                public void run() {
                    try {

                        final File mFile = new File(mFilename);
                        mSoundFile= SoundFile.create(mFile.getAbsolutePath(), listener);
                        if (mSoundFile == null) {
                            mProgressDialog.dismiss();

                            return;
                        }




                    } catch (final Exception e) {


                        mProgressDialog.dismiss();
                        e.printStackTrace();

                        return;
                    }
                    mProgressDialog.dismiss();

                }
            };
            mLoadSoundFileThread.start();
        }
    }
    /**
     * Throttled progress callback: the bar moves only when more than 100 ms have passed since the
     * last update, for example fraction 0.42 with the default max of 100 sets progress to 42.
     */
    SoundFile.ProgressListener listener=new SoundFile.ProgressListener() {
        public boolean reportProgress(double fractionComplete) {
            long now = getCurrentTime();
            if (now - mLoadingLastUpdateTime > 100) {
                mProgressDialog.setProgress((int) (mProgressDialog.getMax() * fractionComplete));
                mLoadingLastUpdateTime = now;
            }
            return mLoadingKeepGoing;
        }
    };

    @Override
    public void dismiss() {
        // Any dismissal, including from close, the crop completion or cancel, also pauses the
        // shared player.
        super.dismiss();
        MusicController
                .getInstance()
                .pauseMusic();
    }

    private void setSeekBars() {


        // The seek bar works in whole seconds, so the track's millisecond duration is divided by
        // 1000 for the upper bound.
        rangeSeekBar.setRangeValues(0,croppedMusic.duration/1000);
    }

    private  long getCurrentTime() {
        // Converts the monotonic nanosecond clock to milliseconds; it is only used for
        // differences, never as a wall-clock time.
        return  System.nanoTime() / 1000000;
    }
    /**
     * Rounds seconds to the nearest frame index: 10 s at 44100 Hz with 1024 samples per frame is
     * 441000 / 1024 = 430.66, and adding 0.5 before truncating gives 431. Needs mSoundFile to be
     * loaded.
     */
    public int secondsToFrames(double seconds) {
        return (int)(1.0 * seconds * mSoundFile.getSampleRate() / mSoundFile.getSamplesPerFrame() + 0.5);

    }
    View.OnClickListener onCropClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           // Nothing is loaded while the track is still loading, or after loading failed or was
           // cancelled; as then, the dialog just stays open.
           if(mSoundFile==null)
                return;
           // A null track name falls back to a generic title; either way the title later becomes
           // the file name and the MediaStore title.
           if(croppedMusic.name!=null)
                saveCroppedSong("Cropped "+croppedMusic.name);
           else
                saveCroppedSong("Cropped song ");
            // Stops the seek bar's playback animation once saving has started.
            rangeSeekBar.stopAnimationSongPlay();
        }
    };

    private void saveCroppedSong(final CharSequence title) {

        // The selected bounds are whole seconds on the seek bar's scale.
        final  int startTime=(Integer)rangeSeekBar.getSelectedMinValue();
        final  int endTime=(Integer)rangeSeekBar.getSelectedMaxValue();
        final int startFrame = secondsToFrames(startTime);
        final int endFrame = secondsToFrames(endTime);
        // Duration in milliseconds, for example a 15 to 45 selection gives 30000; this value is
        // stored as the MediaStore duration and the cropped song's duration.
        final int duration = (endTime - startTime) * 1000;
        // Shows the in-dialog progress overlay; it stays up until the delayed dismiss in onFinish.
        findViewById(R.id.progressContainer).setVisibility(View.VISIBLE);


        // Callbacks handed to AsyncHelper: inProgress writes, verifies and registers the cropped
        // file, and onFinish tells when nothing was saved and closes the dialog.
        IOnAsyncTaskListener asyncTaskListener=new IOnAsyncTaskListener() {
            // Set once the cropped song is added to the list.
            boolean saved;

            @Override
            public void onStart() {

            }

            @Override
            public void inProgress() {
                // Picks a name that does not exist yet, based on the letters and digits of title.
                String outPath=makeCroppedSongFilename(title, ".wav");

                File outFile = new File(outPath);
                Boolean fallbackToWAV = false;
                // WriteFile takes a start frame and a frame count, not an end frame, which is why
                // it gets endFrame - startFrame.
                try {
                    // Write the new file
                    mSoundFile.WriteFile(outFile, startFrame, endFrame - startFrame);
                } catch (Exception e) {

                    // log the error and try to create a .wav file instead
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                    // Captures the full stack trace as a string so it can be logged in one entry.
                    StringWriter writer = new StringWriter();
                    e.printStackTrace(new PrintWriter(writer));
                    Log.e("Ringdroid", "Error: Failed to create " + outPath);
                    Log.e("Ringdroid", writer.toString());
                    fallbackToWAV = true;
                }

                // The second attempt takes a freshly chosen name, since the failed file was
                // deleted. If WriteWAVFile also fails, the method returns before anything is
                // registered or added to the cropped list.
                if (fallbackToWAV) {
                    outPath=makeCroppedSongFilename(title, ".wav");
                    outFile = new File(outPath);
                    try{
                        mSoundFile.WriteWAVFile(outFile, startFrame, endFrame - startFrame);
                    }catch (Exception e){
                        if (outFile.exists()) {
                            outFile.delete();
                        }
                        e.printStackTrace();


                        return;
                    }



                }

                // Decoding the written file once more checks that it can be read back; any
                // exception aborts before registration. This listener always returns true, so that
                // decode is never asked to stop.
                try {
                    SoundFile.ProgressListener listener = new SoundFile.ProgressListener() {
                        public boolean reportProgress(double frac) {
                            return true;
                        }
                    };

                    SoundFile.create(outPath, listener);
                } catch (final Exception e) {
                    e.printStackTrace();
                    return;

                }

                // The cropped song is a new entry, so the caller's track keeps its name, path and
                // duration; afterSavingCroppedSong sets its name and path first, so the shared list
                // receives the object already describing the new file.
                CroppedMusic cropped = new CroppedMusic();
                cropped.originalPath = croppedMusic.originalPath;
                cropped.duration = duration;
                afterSavingCroppedSong(title, outPath, duration, cropped);
                Constants.getInstance().croppedMusics.add(cropped);
                saved = true;
            }

            @Override
            public void onFinish() {
                if (!saved) {
                    Toast.makeText(mContext, R.string.crop_failed, Toast.LENGTH_SHORT).show();
                }

                // A Handler built with no arguments binds to the calling thread's Looper, so
                // onFinish must run on a thread that has one; the 500 ms delay leaves the overlay
                // visible briefly before closing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                },500);

            }
        };

        // The helper is only constructed here and not stored; the listener passed to it is the
        // only link to the work.
        new AsyncHelper(asyncTaskListener);

    }
    /**
     * Builds a path under external storage's media/audio/music/, or the storage root if that
     * folder cannot be made. The title keeps only letters and digits, so "Cropped My Song!"
     * becomes "CroppedMySong". Candidates are CroppedMySong.wav, then CroppedMySong1.wav up to
     * CroppedMySong99.wav, and the first one that cannot be opened for reading is returned. If all
     * 100 exist, null is returned.
     */
    private String makeCroppedSongFilename(CharSequence title, String extension) {
        String subdir;
        String externalRootDir = Environment.getExternalStorageDirectory().getPath();
        if (!externalRootDir.endsWith("/")) {
            externalRootDir += "/";
        }
        subdir = "media/audio/music/";
        String parentdir = externalRootDir + subdir;

        // Create the parent directory
        File parentDirFile = new File(parentdir);
        // The mkdirs result is ignored; the isDirectory check below covers both a folder that
        // already existed and one just created.
        parentDirFile.mkdirs();

        // If we can't write to that special path, try just writing
        // directly to the sdcard
        if (!parentDirFile.isDirectory()) {
            parentdir = externalRootDir;
        }

        // Turn the title into a filename
        String filename = "";
        for (int i = 0; i < title.length(); i++) {
            if (Character.isLetterOrDigit(title.charAt(i))) {
                filename += title.charAt(i);
            }
        }

        // Try to make the filename unique
        String path = null;
        for (int i = 0; i < 100; i++) {
            String testPath;
            if (i > 0)
                testPath = parentdir + filename + i + extension;
            else
                testPath = parentdir + filename + extension;

            try {
                // Opening read-only fails when the file is absent, and any exception here is taken
                // to mean the name is free.
                RandomAccessFile f = new RandomAccessFile(new File(testPath), "r");
                f.close();
            } catch (Exception e) {
                // Good, the file didn't exist
                path = testPath;
                break;
            }
        }

        return path;
    }
    /**
     * Records the saved file in MediaStore as music and copies its title and path onto
     * croppedMusic.
     */
    private void afterSavingCroppedSong(CharSequence title, String outPath, int duration, CroppedMusic croppedMusic) {
        File outFile = new File(outPath);
        long fileSize = outFile.length();

        String mimeType;
        // The MIME type follows the extension; makeCroppedSongFilename is only called with ".wav"
        // here, so this yields audio/wav.
        if (outPath.endsWith(".m4a")) {
            mimeType = "audio/mp4a-latm";
        } else if (outPath.endsWith(".wav")) {
            mimeType = "audio/wav";
        } else {
            // There should not be any file types that are not covered
            // in the if-else-chain above.
            mimeType = "audio/mpeg";
        }

        // The application's name is stored as the artist of every cropped file.
        String artist = UIApplication.getApplicationName(mContext);


        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, outPath);
        values.put(MediaStore.MediaColumns.TITLE, title.toString());

        // The cropped track takes the new title, for example "Cropped My Song".
        croppedMusic.name=title.toString();
        values.put(MediaStore.MediaColumns.SIZE, fileSize);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DURATION, duration);



        // Flags mark the file as music only, not as a ringtone, notification or alarm sound.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        // The content URI is chosen from the file's location, internal or external storage.
        Uri     uri = MediaStore.Audio.Media.getContentUriForPath(outPath);
try {

    // Any exception from the insert, including a null returned Uri, is swallowed, so a failed
    // registration does not stop the crop.
    croppedMusic.path= mContext.getContentResolver().insert(uri, values).getPath();
}catch (Exception e){

}
// Whatever the insert produced, path ends as the file system path of the written file.
croppedMusic.path=outPath;


    }


}
