package com.zallalin.aplication.template.helpers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.example.petarljubic.keyboardcontroller.KeyboardController;
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.activity.EditorActivity;
import com.zallalin.aplication.template.models.music.CroppedMusic;
import com.zallalin.aplication.template.models.music.MusicFile;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Singleton holding the settings loaded by the parsers and the state shared between screens.
 */
public class Constants {

    private static Constants instance;
    public static int CURRENT_NATIVE_INDEX = 0;

    public MusicFile currentMusic;
    public int currentMusicPosition;
    public ArrayList<CroppedMusic> croppedMusics = new ArrayList<CroppedMusic>();
    public EditorActivity mEditorActivity;
    public KeyboardController.TextOptions mTextOptions;
    public Bitmap currentTextBitmap;

    private HashMap<String, String> values = new HashMap<String, String>();
    private HashMap<String, ArrayList<String>> listValues = new HashMap<String, ArrayList<String>>();

    public static Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    /**
     * Returns null for a key the settings do not hold.
     */
    public String getValue(String key) {
        return values.get(key);
    }

    public void setValue(String key, String value) {
        values.put(key, value);
    }

    /**
     * Returns an empty list for a key the settings do not hold.
     */
    public ArrayList<String> getListValue(String key) {
        ArrayList<String> list = listValues.get(key);
        return list != null ? list : new ArrayList<String>();
    }

    public void setListValue(String key, ArrayList<String> list) {
        listValues.put(key, list);
    }

    /**
     * Opens an e-mail app with a new message to the feedback address, when one is installed.
     */
    public void showFeedbackMail(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedbackMail)));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
