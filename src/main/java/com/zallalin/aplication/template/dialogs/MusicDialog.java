/*
 * Shows a dialog listing music tracks and makes the chosen one the current music. onCreate
 * inflates the layout, looks up the views and wires the adapter. When the adapter requests music
 * from the device, the host EditorActivity is asked for storage permission and then opens a file
 * picker. The done button stores the adapter's selection in Constants, first copies a track that
 * comes from the assets to external storage, then hands the track to MusicController and closes
 * the dialog; closing always pauses playback.
 */
package com.zallalin.aplication.template.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zallalin.aplication.template.MasterAppCombatActivity;
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.activity.EditorActivity;
import com.zallalin.aplication.template.adapters.MusicAdapter;
import com.zallalin.aplication.template.customComponents.MusicPickerActivity;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.MusicController;
import com.zallalin.aplication.template.helpers.ToSDCardMover;
import com.zallalin.aplication.template.models.music.MusicFromAssets;

import java.io.File;

public class MusicDialog extends Dialog {

    MusicAdapter mAdapter;
    Context mContext;

    private ImageView background;
    private ImageView musicTitle;
    private ImageView done;
    private RecyclerView musicList;

    /**
     * Must run after setContentView, because the views are looked up in the dialog's own layout.
     */
    private void findViews(){
        background = (ImageView) findViewById(R.id.background);
        musicTitle = (ImageView) findViewById(R.id.musicTitle);
        done = (ImageView) findViewById(R.id.done);
        musicList = (RecyclerView) findViewById(R.id.musicList);
    }

    public MusicDialog(Context c) {
        super(c, R.style.Dialog);
        mContext = c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_music);

        findViews();

        mAdapter = new MusicAdapter(mContext, null, new MusicAdapter.ListViewClickListener() {
            @Override
            public void listViewClickListener(View clickedView, int position) {

            }

            // Casts mContext to EditorActivity, so this dialog must be created with that activity;
            // the picker result comes back to that activity under request code 27.
            @Override
            public void requestMusicFromDevice() {

                ((EditorActivity)mContext).checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", 122, mContext.getString(R.string.permission_storage),mContext.getString(R.string.no_storage_permission), new MasterAppCombatActivity.IPermissionInterface() {
                    @Override
                    public void permissionAllowed() {
                        Intent intent = new Intent(mContext, MusicPickerActivity.class);
                        // Opens the picker for a single item with folder creation off, starting in
                        // the Music folder of external storage; mode 0 is passed unchanged.
                        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                        intent.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
                        intent.putExtra("nononsense.intent.MODE", 0);
                        intent.putExtra("nononsense.intent.START_PATH",
                                Environment.getExternalStorageDirectory().getPath() + "/Music");

                        ((EditorActivity)mContext).startActivityForResult(intent, 27);
                    }

                    @Override
                    public void permissionDenied() {

                    }
                });
            }

        });

        musicList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        musicList.setAdapter(mAdapter);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Constants.getInstance().currentMusic = mAdapter.getMusicFileBySelectedItem();

                // An asset track is copied out first. Its path is set, it is passed to
                // MusicController and the dialog closes only when the copy reports completion; any
                // other track is used at once.
                if (Constants.getInstance().currentMusic instanceof MusicFromAssets) {
                    // The copied song is kept here, since a row tapped before the copy finishes
                    // changes Constants.currentMusic.
                    final MusicFromAssets music = (MusicFromAssets) Constants.getInstance().currentMusic;
                    ToSDCardMover toSDCardMover = new ToSDCardMover(mContext, music.nameInAsset);
                    toSDCardMover.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                    toSDCardMover.setTaskCompleteListener(new ToSDCardMover.TaskCompleteListener() {
                        @Override
                        public void onLoadFromAssetsComplete(String musicFileName) {
                            // The path is rebuilt from getCacheFolderPath and the asset name
                            // rather than taken from musicFileName.
                            music.path = getCacheFolderPath(mContext) + "/" + music.nameInAsset;
                            MusicController.getInstance().setMusicFile(Constants.getInstance().currentMusic);
                            dismiss();
                        }
                    });

                } else {
                    MusicController.getInstance().setMusicFile(Constants.getInstance().currentMusic);
                    dismiss();
                }
            }
        });
    }

    /**
     * Redraws the list; onCreate must already have run, because mAdapter is created there.
     */
    public void refresh() {
        mAdapter.rebuildItemTypes();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        // Dismisses and then pauses MusicController, so any preview playback stops whenever the
        // dialog closes, including after a selection.
        super.dismiss();

        MusicController.getInstance().pauseMusic();
    }

    /**
     * Returns the external storage path followed by Android/data/, the package name and files,
     * creating any missing folders; the path is returned even if mkdirs fails.
     */
    public static String getCacheFolderPath(Context c)
    {
        File localFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Android/data/" + c.getPackageName() + File.separator + "files");
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return localFile.getAbsolutePath();
    }
}
