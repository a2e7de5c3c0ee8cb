/*
 * Runs the asset copy as an AsyncTask. doInBackground builds the target path and streams the
 * bytes. onPostExecute then passes the result to whatever listener is set by that time.
 */
package com.zallalin.aplication.template.helpers;

import android.content.Context;
import android.os.AsyncTask;

import com.zallalin.aplication.template.dialogs.MusicDialog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies assets/songs/<nameInAsset> to MusicDialog.getCacheFolderPath(context)/<nameInAsset> so the
 * player can open it by path. The listener is told on the main thread, with the copy's path, or
 * null when copying failed.
 */
public class ToSDCardMover extends AsyncTask<Void, Void, String> {
    private Context context;
    private String nameInAsset;
    private TaskCompleteListener taskCompleteListener;

    public interface TaskCompleteListener {
        void onLoadFromAssetsComplete(String path);
    }

    public ToSDCardMover(Context context, String nameInAsset) {
        this.context = context;
        this.nameInAsset = nameInAsset;
    }

    public void setTaskCompleteListener(TaskCompleteListener taskCompleteListener) {
        this.taskCompleteListener = taskCompleteListener;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The copy keeps the asset's name, so an earlier copy with that name is overwritten.
        String path = MusicDialog.getCacheFolderPath(context) + "/" + nameInAsset;
        try {
            InputStream in = context.getAssets().open("songs/" + nameInAsset);
            OutputStream out = new FileOutputStream(path);
            // Copies in 8 KB chunks. Only the read count is written, because the last chunk is
            // usually partial.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }

    @Override
    protected void onPostExecute(String path) {
        // With no listener set, the result is dropped.
        if (taskCompleteListener != null) {
            taskCompleteListener.onLoadFromAssetsComplete(path);
        }
    }
}
