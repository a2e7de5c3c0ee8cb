/*
 * Runs the slideshow editor. It loads the picked image paths into the shared Slideshow singleton
 * as images alternating with transitions, shows them in a draggable footer strip and a square
 * preview, and lets the user change transitions, crop, filter, add text, stickers and frames, pick
 * music and delete slides. Playback goes through playVideo and pauseVideo, which drive Slideshow,
 * MusicController and the play button together; most dialogs pause on opening and resume on
 * dismiss. On done, the frame and sticker layers are flattened into one overlay, drawn onto a copy
 * of each slide and handed to a render service. That service's progress and completion broadcasts
 * reach the receiver, which opens FinishActivity.
 */
package com.zallalin.aplication.template.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.petarljubic.keyboardcontroller.KeyboardController;
import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.ads.CMSAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zallalin.aplication.template.MasterAppCombatActivity;
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.adapters.FramesAdapter;
import com.zallalin.aplication.template.adapters.SlideshowAdapter;
import com.zallalin.aplication.template.adapters.StickersAdapter;
import com.zallalin.aplication.template.adapters.TransitionsAdapter;
import com.zallalin.aplication.template.customComponents.RenderHelper;
import com.zallalin.aplication.template.customComponents.SquareImageView;
import com.zallalin.aplication.template.customComponents.SquareImageViewMinValue;
import com.zallalin.aplication.template.customComponents.SquareRelativeLayout;
import com.zallalin.aplication.template.customComponents.SquareRelativeLayoutHeight;
import com.zallalin.aplication.template.customComponents.StickerTextArea;
import com.zallalin.aplication.template.customComponents.WrapContentLinearLayoutManager;
import com.zallalin.aplication.template.dialogs.AddNewImageDialog;
import com.zallalin.aplication.template.dialogs.CropDialog;
import com.zallalin.aplication.template.dialogs.CropImageDialog;
import com.zallalin.aplication.template.dialogs.DeleteDialog;
import com.zallalin.aplication.template.dialogs.FilterDialog;
import com.zallalin.aplication.template.dialogs.FrameDialog;
import com.zallalin.aplication.template.dialogs.MusicDialog;
import com.zallalin.aplication.template.dialogs.SettingsDialog;
import com.zallalin.aplication.template.dialogs.StickersDialog;
import com.zallalin.aplication.template.dialogs.WarningDialog;
import com.zallalin.aplication.template.helpers.AsyncHelper;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.DragAndDrop.OnStartDragListener;
import com.zallalin.aplication.template.helpers.DragAndDrop.SimpleItemTouchHelperCallback;
import com.zallalin.aplication.template.helpers.ExifUtil;
import com.zallalin.aplication.template.helpers.IOnAsyncTaskListener;
import com.zallalin.aplication.template.helpers.ImageHelper;
import com.zallalin.aplication.template.helpers.MusicController;
import com.zallalin.aplication.template.helpers.ResourcesHelper;
import com.zallalin.aplication.template.helpers.Utilities;
import com.zallalin.aplication.template.models.ImagePreview;
import com.zallalin.aplication.template.models.Slideshow;
import com.zallalin.aplication.template.models.SlideshowElement;
import com.zallalin.aplication.template.models.Transition;
import com.zallalin.aplication.template.models.music.CroppedMusic;
import com.zallalin.aplication.template.models.transitions.BookOpenBottomToTopTransition;
import com.zallalin.aplication.template.models.transitions.BookOpenLeftToRightTransition;
import com.zallalin.aplication.template.models.transitions.BookOpenRightToLeftTransition;
import com.zallalin.aplication.template.models.transitions.BookOpenTopToBottomTransition;
import com.zallalin.aplication.template.models.transitions.BottomToTopTransition;
import com.zallalin.aplication.template.models.transitions.CircleTransition;
import com.zallalin.aplication.template.models.transitions.DiamondTransition;
import com.zallalin.aplication.template.models.transitions.DoubleBottomToTopTransition;
import com.zallalin.aplication.template.models.transitions.DoubleLeftToRightTransition;
import com.zallalin.aplication.template.models.transitions.DoubleRightToLeftTransition;
import com.zallalin.aplication.template.models.transitions.DoubleTopToBottomTransition;
import com.zallalin.aplication.template.models.transitions.FadeInTransition;
import com.zallalin.aplication.template.models.transitions.HeartTransition;
import com.zallalin.aplication.template.models.transitions.HexagonTransition;
import com.zallalin.aplication.template.models.transitions.HorizontalGridTransition;
import com.zallalin.aplication.template.models.transitions.LeftToRightTransition;
import com.zallalin.aplication.template.models.transitions.RightToLeftTransition;
import com.zallalin.aplication.template.models.transitions.ScaleOffTransition;
import com.zallalin.aplication.template.models.transitions.ScaleOnTransition;
import com.zallalin.aplication.template.models.transitions.SkipTransition;
import com.zallalin.aplication.template.models.transitions.SquareTransition;
import com.zallalin.aplication.template.models.transitions.StarTransition;
import com.zallalin.aplication.template.models.transitions.SunTransition;
import com.zallalin.aplication.template.models.transitions.TopToBottomTransition;
import com.zallalin.aplication.template.models.transitions.TriangleTransition;
import com.zallalin.aplication.template.models.transitions.VerticalGridTransition;
import com.zallalin.aplication.template.services.RenderService;
import com.zallalin.aplication.template.services.RenderServiceOld;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Slideshow.ISlideshowListener supplies onPreviewStopped and onSlideChanged, and this activity is
 * registered for them in each onResume. The sticker and frame adapter interfaces route picks from
 * the sticker and frame dialogs back to onStickerClick and onFrameClick.
 */
public class EditorActivity extends MasterAppCombatActivity implements Slideshow.ISlideshowListener, StickersAdapter.IOnStickerClickListener, FramesAdapter.IOnFramesClickListener {
    @BindView(R.id.playButtonContainer)
    SquareRelativeLayout playButtonContainer;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.settings)
    ImageView settings;
    @BindView(R.id.music)
    ImageView music;
    @BindView(R.id.preview)
    SquareRelativeLayoutHeight preview;
    @BindView(R.id.progressContainer)
    RelativeLayout progressContainer;
    @BindView(R.id.adView)
    RelativeLayout adView;
    @BindView(R.id.playPauseButton)
    ImageView playPauseButton;
    @BindView(R.id.applyToAll)
    ImageView applyToAll;
    @BindView(R.id.random)
    ImageView random;
    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.footerList)
    RecyclerView footerList;
    @BindView(R.id.transitionsList)
    RecyclerView transitionsList;
    @BindView(R.id.transitionsContainer)
    ImageView transitionsContainer;
    @BindView(R.id.edit)
    ImageView edit;
    @BindView(R.id.done)
    ImageView done;
    /**
     * Set by the done broadcast when the activity is not resumed, so the finish screen is not
     * started from the background; onResume clears it and opens FinishActivity then.
     */
    public boolean shouldOpenFinishActivity = false;
    /**
     * True from the moment a render service is started until the done broadcast or a confirmed
     * cancel in onBackPressed; while true, back asks for confirmation instead of leaving.
     */
    public boolean renderInProgress = false;
    @BindView(R.id.crop)
    ImageView crop;
    @BindView(R.id.addText)
    ImageView addText;
    @BindView(R.id.shop)
    ImageView shop;
    @BindView(R.id.addFrame)
    ImageView addFrame;
    @BindView(R.id.addSticker)
    ImageView addSticker;
    @BindView(R.id.addFilters)
    ImageView addFilters;
    @BindView(R.id.editContainer)
    View editContainer;
    @BindView(R.id.frame)
    SquareImageView frame;
    @BindView(R.id.stickerTextArea)
    StickerTextArea stickerTextArea;
    @BindView(R.id.footer)
    public ImageView footer;
    @BindView(R.id.header)
    ImageView header;
    @BindView(R.id.empty)
    ImageView empty;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.watermark)
    ImageView watermark;
    /**
     * Static, so the choice outlives this instance. It decides whether delete removes the last
     * sticker or the selected slide, and falls back to IMAGE once the sticker area is empty.
     */
    public static int LAST_SELECTED = EditorActivity.IMAGE;
    public static final int STICKER = 0;
    public static final int IMAGE = 1;
    /**
     * Created in code in onFirstInit and added to the preview layout; playback, transition
     * previews and refreshPreview all draw into it, so it is null before that step runs.
     */
    private SquareImageViewMinValue imagePreview;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Rebuilt on every done click before the receiver is registered with it.
     */
    IntentFilter filter;
    /**
     * Output path from the done broadcast, kept so a deferred open in onResume can still pass it
     * to FinishActivity.
     */
    String path;
    /**
     * Bound to the render progress view when a render starts and cleared only by a confirmed
     * cancel. A finished render therefore leaves it non-null with renderInProgress false, and back
     * then leaves normally.
     */
    RenderHelper mRenderHelper;
    /**
     * Recreated each time a transition slot is opened and null until the first one, which is why
     * applyToAll and random check it before use.
     */
    TransitionsAdapter mTransitionsAdapter;
    SlideshowAdapter mSlideshowAdapter;
    /**
     * The dialogs are kept in fields so that cmsStarted, the ad callbacks and onStop can find
     * whichever one is showing.
     */
    CropDialog cropDialog;
    CropImageDialog cropImageDialog;
    FilterDialog filterDialog;
    MusicDialog musicDialog;
    StickersDialog stickersDialog;
    FrameDialog frameDialog;
    SettingsDialog settingsDialog;
    DeleteDialog deleteDialog;
    AddNewImageDialog addNewImageDialog;
    /**
     * Handles the render service's three actions. It is registered on done, unregistered in
     * onDestroy and on a confirmed cancel, and set to null in onDestroy so that teardown runs
     * once.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                switch (intent.getAction()) {
                    case "com.slideshow.creator.ACTION_PROGRESS":
                        if (mRenderHelper != null) {
                            // A missing progress extra arrives as -1 and is passed on as is.
                            mRenderHelper.updateProgress(intent.getIntExtra("progress", -1));
                        }
                        Log.i("ACTION", "" + intent.getIntExtra("progress", -1));
                        break;
                    case "com.slideshow.creator.ACTION_DONE":
                        // Clearing the flag first means a back press after completion no longer
                        // shows the cancel prompt.
                        renderInProgress = false;
                        Log.i("ACTION", "com.slideshow.creator.ACTION_DONE");
                        if (mRenderHelper != null) {
                            mRenderHelper.updateFinished();
                        }
                        path = intent.getStringExtra("path");
                        // Publishes this activity instance through the Constants singleton when
                        // the render completes.
                        Constants.getInstance().mEditorActivity = EditorActivity.this;
                        // Only a resumed activity starts the finish screen directly. Otherwise the
                        // open waits for onResume, which also cancels the notifications.
                        if (isActivityActive) {
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (notificationManager != null)
                                notificationManager.cancelAll();
                            startActivity(FinishActivity.getIntent(EditorActivity.this, path));
                        } else {
                            shouldOpenFinishActivity = true;
                        }
                        break;
                    // Errors are only logged; renderInProgress stays true and the progress view is
                    // left as it is.
                    case "com.slideshow.creator.ACTION_ERROR":
                        Log.i("ACTION", "" + intent.getIntExtra("progress", -1));
                        break;

                }
            }
        }
    };
    /**
     * One listener shared by the header and footer buttons wired in setOnClickListeners,
     * dispatched on the view id.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    onBackPressed();
                    break;
                case R.id.done:
                    filter = new IntentFilter();
                    filter.addAction("com.slideshow.creator.ACTION_PROGRESS");
                    filter.addAction("com.slideshow.creator.ACTION_DONE");
                    filter.addAction("com.slideshow.creator.ACTION_ERROR");
                    // The receiver is registered both globally and with LocalBroadcastManager, so
                    // progress, done and error actions arrive whichever way they are sent. A
                    // registration left from an earlier done is dropped first, so each action is
                    // handled once.
                    try {
                        unregisterReceiver(receiver);
                    } catch (Exception e) {
                    }
                    LocalBroadcastManager.getInstance(EditorActivity.this).unregisterReceiver(receiver);
                    registerReceiver(receiver, filter);
                    LocalBroadcastManager.getInstance(EditorActivity.this).registerReceiver(receiver, filter);
                    // The storage permission is requested before any file work. The render is
                    // prepared only in permissionAllowed; a denial leaves the receiver registered
                    // and nothing else happens.
                    checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 100,
                            getString(R.string.permission_storage),
                            getString(R.string.permission_storage_save_settings),
                            new IPermissionInterface() {

                                @Override
                                public void permissionAllowed() {
                                    new AsyncHelper(new IOnAsyncTaskListener() {

                                        @Override
                                        public void onStart() {
                                            progressContainer.setVisibility(View.VISIBLE);
                                            // The overlay is captured here, before inProgress
                                            // runs, because every slide built in inProgress draws
                                            // Slideshow.overAllImage onto itself.
                                            createOverAllImage();
                                        }

                                        @Override
                                        public void inProgress() {
                                            // Wipes the folder named after the application in
                                            // external storage, contents and folder alike, before
                                            // a new render fills it.
                                            DeleteRecursive(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + UIApplication.getApplicationName(getApplicationContext()) + File.separator));
                                            // Both output lists are cleared so a second done does
                                            // not append to the slides and transitions of the
                                            // first.
                                            Slideshow.getInstance().bitmapsToSave.clear();
                                            Slideshow.getInstance().mTransitions.clear();
                                            for (SlideshowElement slideshowElement : Slideshow.getInstance().elements) {
                                                if (slideshowElement instanceof ImagePreview) {
                                                    // Each slide is copied as a mutable bitmap because
                                                    // the overlay is painted into it; the element's own
                                                    // bitmap stays unmarked for the editor preview.
                                                    Slideshow.getInstance().bitmapsToSave.add(concatenateOverAllBitmapToSlideshowImage(((ImagePreview) slideshowElement).bitmap.copy(((ImagePreview) slideshowElement).bitmap.getConfig(), true)));
                                                } else {
                                                    // Any element that is not an image is cast to
                                                    // Transition, so the element list may hold only
                                                    // these two kinds.
                                                    Slideshow.getInstance().mTransitions.add((Transition) slideshowElement);
                                                }
                                            }
                                            // With the hasLastSlide setting on, one extra slide
                                            // decoded from the last_frame resource is appended
                                            // after all images and gets the same overlay.
                                            if (UIApplication.checkIfYES("hasLastSlide")) {
                                                Bitmap lastSlide = BitmapFactory.decodeResource(getResources(), ResourcesHelper.getRes("last_frame", getApplicationContext()));
                                                Slideshow.getInstance().bitmapsToSave.add(concatenateOverAllBitmapToSlideshowImage(lastSlide.copy(lastSlide.getConfig(), true)));
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            progressContainer.setVisibility(View.GONE);
                                            mRenderHelper = new RenderHelper(findViewById(R.id.renderHelper));
                                            renderInProgress = true;
                                            // From Android O on, RenderService is started through
                                            // its own static helper; earlier versions start
                                            // RenderServiceOld with a plain intent.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                RenderService.startService(EditorActivity.this);
                                            } else {
                                                startService(RenderServiceOld.getIntent(EditorActivity.this));
                                            }
                                            // Re-runs the ad check for the cms_native action, so
                                            // the ad slot next to the progress view can fill while
                                            // rendering.
                                            nativeAvaiableForActionID(getString(R.string.cms_native));
                                        }
                                    });
                                }

                                @Override
                                public void permissionDenied() {

                                }
                            });
                    break;
                case R.id.playPauseButton:
                    // Toggles on the singleton's isPlaying flag, so it stays correct when playback
                    // stops on its own.
                    if (!Slideshow.getInstance().isPlaying) {
                        playVideo();
                    } else {
                        pauseVideo();
                    }
                    break;
                case R.id.applyToAll:
                    // Every transition slot gets a new instance of the type highlighted in the
                    // adapter, with the slideshow's transition duration. For [img, t, img, t, img]
                    // with position 4 selected, both t become separate FadeInTransition objects,
                    // so no two slots share one.
                    if (mTransitionsAdapter != null) {
                        for (int i = 0; i < Slideshow.getInstance().elements.size(); i++) {
                            SlideshowElement element = Slideshow.getInstance().elements.get(i);
                            if (element instanceof Transition) {
                                Transition newTransition = getTransition(mTransitionsAdapter.currentPosition);
                                newTransition.duration = Slideshow.getInstance().getTransitionDuration();
                                Slideshow.getInstance().elements.set(i, newTransition);
                            }
                        }
                        mSlideshowAdapter.notifyDataSetChanged();
                        mTransitionsAdapter.notifyDataSetChanged();
                        transitionsList.invalidate();
                    }
                    break;
                case R.id.edit:
                    // Shows or hides the panel of crop, text, frame, sticker and filter buttons.
                    if (editContainer.getVisibility() == View.VISIBLE) {
                        editContainer.setVisibility(View.GONE);
                    } else {
                        editContainer.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.random:
                    if (mTransitionsAdapter != null) {
                        for (int i = 0; i < Slideshow.getInstance().elements.size(); i++) {
                            SlideshowElement element = Slideshow.getInstance().elements.get(i);
                            if (element instanceof Transition) {
                                // nextInt(26) yields 0 to 25, exactly the indices getTransition
                                // maps, so the fallback case is never reached here. Adding a
                                // transition type means raising this bound too.
                                int newIndex = new Random().nextInt(26);
                                Transition newTransition = getTransition(newIndex);
                                newTransition.duration = Slideshow.getInstance().getTransitionDuration();
                                Slideshow.getInstance().elements.set(i, newTransition);
                                // If the randomised slot is the one open in the transitions list,
                                // the list highlight moves to the new type so it matches what will
                                // play.
                                if (lastClickedPosition == i) {
                                    mTransitionsAdapter.currentPosition = newIndex;
                                }
                            }
                        }
                        mSlideshowAdapter.notifyDataSetChanged();
                        mTransitionsAdapter.notifyDataSetChanged();
                        transitionsList.invalidate();
                    }
                    break;
                case R.id.music:
                    // The dialog is shown before playback is paused; dismissing it restarts
                    // playback and reloads the current music file.
                    musicDialog = new MusicDialog(EditorActivity.this);
                    musicDialog.show();
                    musicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            playVideo();
                        }
                    });
                    pauseVideo();
                    break;
                case R.id.settings:
                    settingsDialog = new SettingsDialog(EditorActivity.this);
                    // -1 by -1 is MATCH_PARENT in both directions, which together with the
                    // fullscreen flag makes the dialog cover the screen; the other dialogs use the
                    // same pair.
                    settingsDialog.getWindow().setLayout(-1, -1);
                    settingsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    settingsDialog.show();
                    settingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            playVideo();
                        }
                    });
                    pauseVideo();
                    break;
                case R.id.delete:
                    switch (LAST_SELECTED) {
                        case STICKER:
                            // A sticker is deleted only when the sticker area reports a last
                            // image; the deletion itself happens in the dialog's dismiss handler.
                            if (stickerTextArea.getLastImage() != null) {
                                showDeleteDialog(stickerTextArea.getLastImage().bitmap);
                            }
                            break;
                        case IMAGE:
                            pauseVideo();
                            // Because images and transitions alternate, a single image is a list
                            // of size one; at least two images must remain before one can be
                            // removed.
                            if (Slideshow.getInstance().elements.size() > 1) {
                                // Delete acts only when the selected element is an image; a
                                // selected transition is ignored silently.
                                if (Slideshow.getInstance().elements.get(SlideshowAdapter.currentSelected) instanceof ImagePreview) {
                                    showDeleteDialog(((ImagePreview) Slideshow.getInstance().elements.get(SlideshowAdapter.currentSelected)).bitmap);
                                    if (!Slideshow.getInstance().isPlaying) {
                                        refreshPreview(SlideshowAdapter.currentSelected);
                                    }
                                }
                            } else {
                                Toast.makeText(EditorActivity.this, getString(R.string.no_images_editor), Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                    break;
            }
        }
    };
    boolean isActivityActive = false;

    /**
     * Bound by ButterKnife in onCreate; covers the buttons of the edit panel toggled by the edit
     * button.
     */
    @OnClick({R.id.crop, R.id.addText, R.id.addFrame, R.id.addSticker, R.id.addFilters})
    public void onItemFromEditClickListener(View view) {
        switch (view.getId()) {
            case R.id.crop:
                // The cast assumes the selected footer item is an image; on dismiss the preview
                // and the strip are refreshed from the cropped element before playback resumes.
                ImagePreview currentImage = ((ImagePreview) Slideshow.getInstance().elements.get(SlideshowAdapter.currentSelected));
                cropImageDialog = new CropImageDialog(EditorActivity.this, currentImage);
                cropImageDialog.getWindow().setLayout(-1, -1);
                cropImageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                cropImageDialog.show();
                cropImageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshPreview(SlideshowAdapter.currentSelected);
                        mSlideshowAdapter.notifyDataSetChanged();
                        playVideo();
                    }
                });
                pauseVideo();
                break;
            case R.id.addText:
                // Text and stickers share one limit: the area may hold at most six items, so a
                // seventh of either kind is refused with a toast.
                if (stickerTextArea.getNumOfImages() < 6) {
                    // Request code 28 is picked up in onActivityResult, which adds the rendered
                    // text bitmap from the Constants singleton.
                    startActivityForResult(KeyboardActivity.getIntent(EditorActivity.this), 28);
                } else {
                    Toast.makeText(EditorActivity.this, getString(R.string.max_stickers), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.addFrame:
                frameDialog = new FrameDialog(EditorActivity.this);
                frameDialog.getWindow().setLayout(-1, -1);
                frameDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                frameDialog.show();
                frameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        playVideo();
                    }
                });
                pauseVideo();
                break;
            case R.id.addSticker:
                // Same shared limit of six items as text; the chosen sticker arrives through
                // onStickerClick.
                if (stickerTextArea.getNumOfImages() < 6) {
                    stickersDialog = new StickersDialog(EditorActivity.this);
                    stickersDialog.getWindow().setLayout(-1, -1);
                    stickersDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    stickersDialog.show();
                    stickersDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            playVideo();
                        }
                    });
                    pauseVideo();
                } else {
                    Toast.makeText(EditorActivity.this, getString(R.string.max_stickers), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.addFilters:
                // The filter thumbnails are built from the full decoded bitmap scaled to 20
                // percent per side, for example 1000 by 800 down to 200 by 160. Without a decoded
                // bitmap nothing opens and playback keeps running.
                Bitmap bmpForPreview = ((ImagePreview) Slideshow.getInstance().elements.get(SlideshowAdapter.currentSelected)).nativeBitmap;
                if (bmpForPreview != null) {
                    bmpForPreview = Bitmap.createScaledBitmap(bmpForPreview, (int) (bmpForPreview.getWidth() * 0.20f), (int) (bmpForPreview.getHeight() * 0.20f), true);
                    filterDialog = new FilterDialog(EditorActivity.this, bmpForPreview);
                    filterDialog.getWindow().setLayout(-1, -1);
                    filterDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    filterDialog.show();
                    filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // A null selection means the dialog was closed without choosing a
                            // filter, and nothing is applied.
                            if (((FilterDialog) dialog).selectedFilter != null) {
                                final GPUImageFilter filter = ((FilterDialog) dialog).selectedFilter;
                                // The warning dialog records the chosen scope in myType: VIDEO
                                // filters every image and PHOTO only the selected one; any other
                                // value does nothing.
                                final WarningDialog warningDialog = new WarningDialog(EditorActivity.this, WarningDialog.FILTER);
                                warningDialog.getWindow().setLayout(-1, -1);
                                warningDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                warningDialog.show();
                                warningDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        switch (((WarningDialog) dialog).myType) {
                                            case WarningDialog.VIDEO:
                                                new AsyncHelper(new IOnAsyncTaskListener() {
                                                    @Override
                                                    public void onStart() {
                                                        progressContainer.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void inProgress() {
                                                        for (int i = 0; i < Slideshow.getInstance().elements.size(); i++) {
                                                            if (Slideshow.getInstance().elements.get(i) instanceof ImagePreview) {
                                                                // Each image gets its own GPUImage, but all of them
                                                                // share the one filter object chosen in the dialog.
                                                                GPUImage gpuImage = new GPUImage(EditorActivity.this);
                                                                gpuImage.setFilter(filter);
                                                                ImagePreview imagePreview = ((ImagePreview) Slideshow.getInstance().elements.get(i));
                                                                imagePreview.gpuImage = gpuImage;
                                                                // The square display bitmap is regenerated from the
                                                                // filtered result, so the strip and the preview show
                                                                // the filter after onFinish refreshes them.
                                                                imagePreview.generateSquareBitmap(imagePreview.getBitmapWithFilterApplied(), getApplicationContext());
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        refreshPreview(SlideshowAdapter.currentSelected);
                                                        progressContainer.setVisibility(View.GONE);
                                                        mSlideshowAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                                break;
                                            case WarningDialog.PHOTO:
                                                new AsyncHelper(new IOnAsyncTaskListener() {
                                                    @Override
                                                    public void onStart() {
                                                        progressContainer.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void inProgress() {
                                                        GPUImage gpuImage = new GPUImage(EditorActivity.this);
                                                        gpuImage.setFilter(filter);
                                                        // Applies the filter to the element selected in the
                                                        // strip at the moment this background step runs.
                                                        ImagePreview imagePreview = ((ImagePreview) Slideshow.getInstance().elements.get(SlideshowAdapter.currentSelected));
                                                        imagePreview.gpuImage = gpuImage;
                                                        imagePreview.generateSquareBitmap(imagePreview.getBitmapWithFilterApplied(), getApplicationContext());
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        progressContainer.setVisibility(View.GONE);
                                                        refreshPreview(SlideshowAdapter.currentSelected);
                                                        mSlideshowAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                                break;
                                        }
                                    }
                                });
                            }
                        }
                    });
                    pauseVideo();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        ButterKnife.bind(this);
        setOnClickListeners();
        transitionsList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayout.HORIZONTAL, false));
        footerList.setLayoutManager(new WrapContentLinearLayoutManager(getApplicationContext(), LinearLayout.HORIZONTAL, false));
        initDrawable();
        // The watermark view is shown only when the hasWatermark setting is YES, with its image
        // looked up by resource name.
        if (!UIApplication.checkIfYES("hasWatermark")) {
            watermark.setVisibility(View.GONE);
        } else {
            watermark.setImageResource(getRes("watermark"));
        }
        setupNativeAd();
    }

    /**
     * The play icon is resolved by name through getRes, so the drawable must exist under that
     * name.
     */
    public void initDrawable() {
        playPauseButton.setImageResource(getRes("play_btn"));
    }

    /**
     * Maps a list position to a new transition instance; indices 0 to 25 each have a type and
     * anything else falls back to FadeInTransition. A new object is returned on every call, so
     * callers can set its duration without affecting other slots.
     */
    private Transition getTransition(int i) {
        Transition transition;
        switch (i) {
            case 0:
                transition = new CircleTransition();
                break;
            case 1:
                transition = new DiamondTransition();
                break;
            case 2:
                transition = new TopToBottomTransition();
                break;
            case 3:
                transition = new DoubleTopToBottomTransition();
                break;
            case 4:
                transition = new FadeInTransition();
                break;
            case 5:
                transition = new HeartTransition();
                break;
            case 6:
                transition = new HexagonTransition();
                break;
            case 7:
                transition = new RightToLeftTransition();
                break;
            case 8:
                transition = new DoubleRightToLeftTransition();
                break;
            case 9:
                transition = new LeftToRightTransition();
                break;
            case 10:
                transition = new DoubleLeftToRightTransition();
                break;
            case 11:
                transition = new SkipTransition();
                break;
            case 12:
                transition = new SquareTransition();
                break;
            case 13:
                transition = new StarTransition();
                break;
            case 14:
                transition = new SunTransition();
                break;
            case 15:
                transition = new TriangleTransition();
                break;
            case 16:
                transition = new BottomToTopTransition();
                break;
            case 17:
                transition = new DoubleBottomToTopTransition();
                break;
            case 18:
                transition = new ScaleOffTransition();
                break;
            case 19:
                transition = new ScaleOnTransition();
                break;
            case 20:
                transition = new BookOpenBottomToTopTransition();
                break;
            case 21:
                transition = new BookOpenLeftToRightTransition();
                break;
            case 22:
                transition = new BookOpenRightToLeftTransition();
                break;
            case 23:
                transition = new BookOpenTopToBottomTransition();
                break;
            case 24:
                transition = new VerticalGridTransition();
                break;
            case 25:
                transition = new HorizontalGridTransition();
                break;
            default:
                transition = new FadeInTransition();
                break;
        }
        return transition;
    }

    /**
     * Wires header and footer buttons to the shared listener and gives the progress overlay a
     * click listener that does nothing. A clickable view consumes taps, so the screen underneath
     * cannot be used while the overlay is visible.
     */
    private void setOnClickListeners() {
        progressContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        back.setOnClickListener(mOnClickListener);
        settings.setOnClickListener(mOnClickListener);
        music.setOnClickListener(mOnClickListener);
        playPauseButton.setOnClickListener(mOnClickListener);
        applyToAll.setOnClickListener(mOnClickListener);
        random.setOnClickListener(mOnClickListener);
        edit.setOnClickListener(mOnClickListener);
        delete.setOnClickListener(mOnClickListener);
        done.setOnClickListener(mOnClickListener);
        // Tapping the transitions container slides it back down with hideTransition.
        transitionsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTransition();
            }
        });
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap. It returns null when the
     * view has not been measured yet, for example before its first layout pass.
     */
    public Bitmap loadBitmapFromView(View v) {
        int width = v.getWidth();
        int height = v.getHeight();
        Bitmap b = null;
        if (width > 0 && height > 0) {
            b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            // Laying the view out at the origin makes it draw from the bitmap's top-left corner
            // regardless of where it sits on screen.
            v.layout(0, 0, v.getWidth(), v.getHeight());
            v.draw(c);
        }
        return b;
    }

    /**
     * Builds the 1024 by 1024 overlay: the frame first, then the sticker and text layer on top of
     * it, each stretched to fill the square, then the watermark. Both views must have a nonzero
     * size, since their snapshots are drawn directly.
     */
    private void createOverAllImage() {
        Slideshow.getInstance().overAllImage = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(Slideshow.getInstance().overAllImage);

        canvas.drawBitmap(loadBitmapFromView(frame), null, new RectF(0, 0, 1024, 1024), null);
        canvas.drawBitmap(loadBitmapFromView(stickerTextArea), null, new RectF(0, 0, 1024, 1024), null);

        //Draw watermark
        UIApplication.drawWatermark(canvas);
    }

    /**
     * Paints the overlay onto the given mutable bitmap over the 0 to 1024 pixel square. The
     * overlay therefore lines up exactly only with a 1024 pixel square slide; a smaller bitmap is
     * clipped to its own bounds.
     */
    private Bitmap concatenateOverAllBitmapToSlideshowImage(Bitmap bmp) {
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(Slideshow.getInstance().overAllImage, null, new RectF(0, 0, 1024, 1024), null);
        return bmp;
    }

    /**
     * Depth first: the contents of a directory are deleted before the directory itself, since
     * File.delete does not remove a directory that still holds files. A path that does not exist
     * just makes delete return false.
     */
    void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                DeleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Playback draws into imagePreview, so this needs onFirstInit to have created it. The music
     * file is set again from Constants.currentMusic on every start, so a track chosen in the music
     * dialog takes effect on the next play.
     */
    private void playVideo() {
        Slideshow.getInstance().start(imagePreview);
        onStartAnimationPlayButton();
        MusicController.getInstance().setMusicFile(Constants.getInstance().currentMusic);
        MusicController.getInstance().playSong();
    }

    /**
     * Stops the slide loop, returns the play button to its home position and pauses rather than
     * stops the music, so the song position is kept.
     */
    private void pauseVideo() {
        Slideshow.getInstance().stop();
        onStopAnimationPlayButton();
        MusicController.getInstance().pauseMusic();
    }

    /**
     * The dialog shows the bitmap about to be removed. What is deleted is decided when the dialog
     * closes, by reading LAST_SELECTED and the strip selection at that moment, and only when the
     * user confirmed.
     */
    private void showDeleteDialog(Bitmap bitmapForDialog) {
        deleteDialog = new DeleteDialog(EditorActivity.this, bitmapForDialog);
        deleteDialog.getWindow().setLayout(-1, -1);
        deleteDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        deleteDialog.show();
        deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (((DeleteDialog) dialog).isDeleted) {
                    switch (LAST_SELECTED) {
                        case STICKER:
                            if (stickerTextArea.getLastImage() != null) {
                                stickerTextArea.removeLastImage();
                                stickerTextArea.invalidate();
                            }
                            // Once the last sticker is gone, delete targets slides again.
                            if (stickerTextArea.getNumOfImages() <= 0) {
                                LAST_SELECTED = IMAGE;
                            }
                            break;
                        case IMAGE:
                            // The element is recycled before it is removed from the list, so its
                            // bitmaps are released with it.
                            Slideshow.getInstance().elements.get(SlideshowAdapter.currentSelected).recycle();
                            Slideshow.getInstance().elements.remove(SlideshowAdapter.currentSelected);
                            // Removing an image would leave two transitions side by side, so one
                            // neighbour goes too. For [img0, t1, img2, t3, img4] with index 2,
                            // img2 and then t1 are removed, giving [img0, t3, img4]. With index 0
                            // the preceding test fails and t1, now at index 0, is removed instead.
                            if (SlideshowAdapter.currentSelected - 1 > 0) {
                                if (Slideshow.getInstance().elements.get(SlideshowAdapter.currentSelected - 1) instanceof Transition) {
                                    Slideshow.getInstance().elements.remove(SlideshowAdapter.currentSelected - 1);
                                }
                            } else {
                                if (SlideshowAdapter.currentSelected < Slideshow.getInstance().elements.size()) {
                                    if (Slideshow.getInstance().elements.get(SlideshowAdapter.currentSelected) instanceof Transition) {
                                        Slideshow.getInstance().elements.remove(SlideshowAdapter.currentSelected);
                                    }
                                }
                            }
                            // Keeps the selection inside the shorter list. Deleting img4 from five
                            // elements leaves three, so index 4 becomes 2; an empty list clamps to
                            // 0.
                            if (SlideshowAdapter.currentSelected >= Slideshow.getInstance().elements.size()) {
                                SlideshowAdapter.currentSelected = Slideshow.getInstance().elements.size() - 1;
                                if (SlideshowAdapter.currentSelected < 0) {
                                    SlideshowAdapter.currentSelected = 0;
                                }
                            }
                            refreshPreview(SlideshowAdapter.currentSelected);
                            mSlideshowAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            }
        });
        pauseVideo();
    }

    /**
     * Opens the photo picker under request code 29 and closes the transitions list; the picked
     * paths are appended in onActivityResult.
     */
    public void addNewImage() {
        startActivityForResult(ChoosePhotoActivity.getActivityIntent(this), 29);
        closeTransitionsList();
    }

    /**
     * Shows the square bitmap of the element at the given index, rebuilt with its filter. Any
     * exception is swallowed, so a transition index or an index out of range leaves the preview
     * unchanged.
     */
    private void refreshPreview(int position) {
        try {
            ImagePreview imagePreview = ((ImagePreview) Slideshow.getInstance().elements.get(position));
            this.imagePreview.setImageBitmap(imagePreview.generateSquareBitmap(imagePreview.getBitmapWithFilterApplied(), getApplicationContext()));
        } catch (Exception e) {
        }
    }

    /**
     * The play button's home position, captured in onFirstInit before the first play moves it; the
     * stop animation returns the button here, and both stay 0 until then.
     */
    int startX;
    int startY;

    /**
     * Over 300 ms the button moves to the parent's top-left corner and shrinks to 60 percent, and
     * its icon switches to pause.
     */
    public void onStartAnimationPlayButton() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(playPauseButton, View.X, 0);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(playPauseButton, View.Y, 0);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(playPauseButton, View.SCALE_X, 0.6f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(playPauseButton, View.SCALE_Y, 0.6f);
        AnimatorSet as = new AnimatorSet();
        as.playTogether(animatorX, animatorY, scaleX, scaleY);
        as.setDuration(300);
        as.start();
        playPauseButton.setImageResource(getRes("pause_btn"));
    }

    /**
     * Reverses the start animation to the stored home position at full size and shows the play
     * icon.
     */
    public void onStopAnimationPlayButton() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(playPauseButton, View.X, startX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(playPauseButton, View.Y, startY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(playPauseButton, View.SCALE_X, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(playPauseButton, View.SCALE_Y, 1f);
        AnimatorSet as = new AnimatorSet();
        as.playTogether(animatorX, animatorY, scaleX, scaleY);
        as.setDuration(300);
        as.start();
        playPauseButton.setImageResource(getRes("play_btn"));
    }

    /**
     * Called by Slideshow when playback ends; it resets the button and pauses the music without
     * calling stop on the slideshow again.
     */
    @Override
    public void onPreviewStopped() {
        onStopAnimationPlayButton();
        MusicController.getInstance().pauseMusic();
    }

    /**
     * Keeps the strip highlight on the slide now playing; any exception from the adapter is
     * ignored.
     */
    @Override
    public void onSlideChanged(final int myIndex) {
        try {
            if (mSlideshowAdapter != null) {
                mSlideshowAdapter.setSelection(myIndex);
            }
        } catch (Exception e) {
        }
    }

    /**
     * In the else-if chain only the first showing dialog among filter, frame and sticker is
     * dismissed. The settings dialog is checked on its own and closes as well.
     */
    @Override
    public void cmsStarted() {
        super.cmsStarted();
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        } else if (frameDialog != null && frameDialog.isShowing()) {
            frameDialog.dismiss();
        } else if (stickersDialog != null && stickersDialog.isShowing()) {
            stickersDialog.dismiss();
        }

        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }
    }

    /**
     * The activity's own ad slot is filled only for the cms_native action, only when the
     * nativeFinish setting is YES and only if no ad is shown yet. The same event is then passed to
     * the first showing dialog among filter, frame and sticker.
     */
    @Override
    public void nativeAvaiableForActionID(String actionId) {
        super.nativeAvaiableForActionID(actionId);
        if (actionId.equalsIgnoreCase(getString(R.string.cms_native))) {
            if (Constants.getInstance().getValue("nativeFinish") != null && Constants.getInstance().getValue("nativeFinish").equals("YES")) {
                if (!nativeAdAdded) {
                    refreshNativeAd();
                }
            }
        }
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.nativeAvaiableForActionID(actionId);
        } else if (frameDialog != null && frameDialog.isShowing()) {
            frameDialog.nativeAvaiableForActionID(actionId);
        } else if (stickersDialog != null && stickersDialog.isShowing()) {
            stickersDialog.nativeAvaiableForActionID(actionId);
        }
    }

    /**
     * After a click the slot is refreshed with a new ad whatever the flag says, and the click is
     * forwarded in the same dialog order.
     */
    @Override
    public void nativeDidClick(String adId) {
        super.nativeDidClick(adId);
        refreshNativeAd();
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.nativeDidClick(adId);
        } else if (frameDialog != null && frameDialog.isShowing()) {
            frameDialog.nativeDidClick(adId);
        } else if (stickersDialog != null && stickersDialog.isShowing()) {
            stickersDialog.nativeDidClick(adId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isFinishing() && CMSMain.shouldRemoveNativeAd()) {
            if (filterDialog != null && filterDialog.isShowing()) {
                filterDialog.removeNativeAds();
            } else if (frameDialog != null && frameDialog.isShowing()) {
                frameDialog.removeNativeAds();
            } else if (stickersDialog != null && stickersDialog.isShowing()) {
                stickersDialog.removeNativeAds();
            }
        }
        if (!isFinishing() && CMSMain.shouldRemoveNativeAd()) {
            removeNativeAd();
        }
        if (isFinishing()) {
            if (Slideshow.getInstance().elements != null && Slideshow.getInstance().elements.size() > 0) {
                for (int i = 0; i < Slideshow.getInstance().elements.size(); i++) {
                    ImagePreview imagePreview = ((ImagePreview) Slideshow.getInstance().elements.get(i));
                    if (imagePreview != null) {
                        if (imagePreview.nativeBitmap != null) {
                            if (!imagePreview.nativeBitmap.isRecycled()) {
                                imagePreview.nativeBitmap.recycle();
                            }
                            imagePreview.nativeBitmap = null;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 27 && resultCode == RESULT_OK) {
            // The uri's path is treated as a local file path, and the metadata is read straight
            // from it.
            Uri uri = data.getData();
            File f = new File(uri.getPath());
            CroppedMusic croppedMusic = new CroppedMusic();
            croppedMusic.originalPath = f.getPath();

            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(croppedMusic.originalPath);
            // The duration metadata is a string of milliseconds, parsed into a long.
            croppedMusic.duration = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            croppedMusic.artist = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            // With a title the track is named title then artist; without one it gets Song followed
            // by the current time in milliseconds, which keeps the names distinct.
            if (metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) != null) {
                croppedMusic.name = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) + " - " + croppedMusic.artist;
            } else {
                croppedMusic.name = "Song" + Calendar.getInstance().getTimeInMillis();
            }
            // The retriever's native resources are freed once the metadata is read.
            try {
                metaRetriever.release();
            } catch (Exception e) {
            }
            // After cropping, an open music dialog is refreshed so the new track appears in it.
            cropDialog = new CropDialog(EditorActivity.this, croppedMusic);
            cropDialog.show();
            cropDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (musicDialog != null && musicDialog.isShowing()) {
                        musicDialog.refresh();
                    }
                }
            });
        }

        if (requestCode == 28 && resultCode == RESULT_OK) {
            // The keyboard screen's output is read from the Constants singleton. A text item is
            // added only when both the options and the rendered bitmap are set, at the position
            // stored in the options.
            if (Constants.getInstance().mTextOptions != null) {
                KeyboardController.TextOptions textOptions = Constants.getInstance().mTextOptions;
                if (Constants.getInstance().currentTextBitmap != null) {
                    stickerTextArea.addImage(Constants.getInstance().currentTextBitmap, StickerTextArea.TYPE_TEXT, textOptions.mPosition);
                }
            }
        }
        if (requestCode == 29 && resultCode == RESULT_OK) {
            // Reads the picked paths from the result extra; a null or empty list adds nothing.
            final ArrayList<String> newImages = data.getExtras().getStringArrayList("result");
            if (newImages != null && newImages.size() > 0) {
                new AsyncHelper(new IOnAsyncTaskListener() {
                    @Override
                    public void onStart() {
                        progressContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void inProgress() {
                        ImagePreview mImagePreview;
                        for (int i = 0; i < newImages.size(); i++) {
                            mImagePreview = new ImagePreview();
                            mImagePreview.duration = Slideshow.getInstance().getImageDuration();
                            mImagePreview.path = newImages.get(i);
                            // Images are decoded down-sampled to about (scale + 0.5) × 200 pixels
                            // per side, then rotated by their EXIF orientation. With scale 2.0 the
                            // target is 500 by 500. As on the first load, paths that fail to
                            // decode are skipped with their transition.
                            mImagePreview.nativeBitmap = ExifUtil.rotateBitmap(newImages.get(i), ImageHelper.decodeSampledBitmapFromResource(newImages.get(i), (int) ((UIApplication.scale + 0.5f) * 200), (int) ((UIApplication.scale + 0.5f) * 200)));
                            if (mImagePreview.nativeBitmap != null) {
                                mImagePreview.generateSquareBitmap(mImagePreview.nativeBitmap, getApplicationContext());
                                // Each new image is preceded by a random transition, so appending
                                // after the current last image keeps images and transitions
                                // alternating.
                                Slideshow.getInstance().elements.add(getTransition(new Random().nextInt(26)));
                                Slideshow.getInstance().elements.add(mImagePreview);
                            }
                        }
                        // The count is set to the full list size, transitions included.
                        Slideshow.getInstance().elementsCount = Slideshow.getInstance().elements.size();
                    }

                    @Override
                    public void onFinish() {
                        progressContainer.setVisibility(View.GONE);
                        refreshPreview(SlideshowAdapter.currentSelected);
                        mSlideshowAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    protected void onFirstInit() {
        super.onFirstInit();
        new AsyncHelper(new IOnAsyncTaskListener() {
            @Override
            public void onStart() {
                progressContainer.setVisibility(View.VISIBLE);
                // The preview image view is created here rather than in the layout and added to
                // fill the square preview container.
                imagePreview = new SquareImageViewMinValue(getApplicationContext());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                imagePreview.setLayoutParams(params);
                preview.addView(imagePreview);
            }

            @Override
            public void inProgress() {
                // Without paths in the intent the existing element list is left as it is.
                ArrayList<String> paths = getIntent().getStringArrayListExtra("result");
                if (paths != null && paths.size() > 0) {
                    Slideshow.getInstance().elements.clear();
                    // Starts as the number of paths; images that fail to decode are dropped below
                    // but the count is not lowered.
                    Slideshow.getInstance().elementsCount = paths.size();
                    ImagePreview mImagePreview;
                    for (int i = 0; i < paths.size(); i++) {
                        mImagePreview = new ImagePreview();
                        mImagePreview.duration = Slideshow.getInstance().getImageDuration();
                        mImagePreview.path = paths.get(i);
                        mImagePreview.nativeBitmap = ExifUtil.rotateBitmap(paths.get(i), ImageHelper.decodeSampledBitmapFromResource(paths.get(i), (int) ((UIApplication.scale + 0.5f) * 200), (int) ((UIApplication.scale + 0.5f) * 200)));
                        if (mImagePreview.nativeBitmap != null) {
                            mImagePreview.generateSquareBitmap(mImagePreview.nativeBitmap, getApplicationContext());
                            Slideshow.getInstance().elements.add(mImagePreview);
                            // A transition follows each image, and the trailing one is removed
                            // after the loop. Three decodable paths give img, t, img, t, img, t
                            // and then five elements, so the list starts and ends with an image.
                            Slideshow.getInstance().elements.add(getTransition(new Random().nextInt(26)));
                        }
                    }
                    Slideshow.getInstance().elements.remove(Slideshow.getInstance().elements.size() - 1);
                }
            }

            @Override
            public void onFinish() {
                // Thumbnails are sized to 80 percent of the footer list's measured height. The
                // drag listener does nothing; reordering is handled by the ItemTouchHelper
                // attached just below.
                mSlideshowAdapter = new SlideshowAdapter(EditorActivity.this, (int) (footerList.getHeight() * 0.80f), new OnStartDragListener() {
                    @Override
                    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                    }
                });
                footerList.setAdapter(mSlideshowAdapter);
                ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mSlideshowAdapter);
                mItemTouchHelper = new ItemTouchHelper(callback);
                mItemTouchHelper.attachToRecyclerView(footerList);
                // The spacer and the edit panel's bottom padding use half the edit button's
                // height, so the panel clears the button.
                empty.getLayoutParams().height = edit.getHeight() / 2;
                editContainer.setPadding(0, 0, 0, edit.getHeight() / 2);
                editContainer.setVisibility(View.GONE);
                try {
                    // The crop and filter buttons follow the hasCrop and hasFilters settings. A
                    // failed lookup is caught, and the crop and filter buttons not yet set keep
                    // their layout visibility.
                    crop.setVisibility(Constants.getInstance().getValue("hasCrop").equals("YES") ? View.VISIBLE : View.GONE);
                    addFilters.setVisibility(Constants.getInstance().getValue("hasFilters").equals("YES") ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                }
                // The sticker area stores its own measured size for later placement of stickers
                // and text.
                stickerTextArea.myWidth = stickerTextArea.getWidth();
                stickerTextArea.myHeight = stickerTextArea.getHeight();
                progressContainer.setVisibility(View.GONE);
                // Element 0 is an image by construction, so it is shown at once before playback
                // starts.
                imagePreview.setImageBitmap(((ImagePreview) Slideshow.getInstance().elements.get(0)).bitmap);
                // The home position must be read before playVideo animates the button away from
                // it.
                startX = (int) playPauseButton.getX();
                startY = (int) playPauseButton.getY();
                playVideo();
            }
        });
    }

    /**
     * Element index of the transition slot last opened through showTransitions, used to toggle the
     * list closed and by random to keep the highlight right.
     */
    int lastClickedPosition;

    /**
     * The container sitting at the footer's Y means the list is closed. A tap then opens it and
     * previews the transition; a second tap on the same slot closes it without playing, and a tap
     * on another slot switches the list and previews it.
     */
    public void showTransitions(int positionInSlideshow) {
        pauseVideo();
        refreshPreview(SlideshowAdapter.currentSelected);
        if (transitionsContainer.getY() == footer.getY()) {
            openTransitionsList();
            setTransitionAdapter(positionInSlideshow, true);
        } else {
            if (positionInSlideshow == lastClickedPosition) {
                closeTransitionsList();
                setTransitionAdapter(positionInSlideshow, false);
            } else {
                setTransitionAdapter(positionInSlideshow, true);
            }
        }
        lastClickedPosition = positionInSlideshow;
    }

    /**
     * Over 250 ms the container and the list slide up to sit directly above the footer, with the
     * two bulk buttons above the container. With footer Y 1600 and container height 200, both land
     * at 1400 and a 100 pixel apply-to-all button at 1300.
     */
    private void openTransitionsList() {
        ObjectAnimator transitionsContainerY = ObjectAnimator.ofFloat(transitionsContainer, View.Y, footer.getY() - transitionsContainer.getHeight());
        ObjectAnimator transitionsListY = ObjectAnimator.ofFloat(transitionsList, View.Y, footer.getY() - transitionsContainer.getHeight());
        ObjectAnimator applyToAllY = ObjectAnimator.ofFloat(applyToAll, View.Y, footer.getY() - transitionsContainer.getHeight() - applyToAll.getHeight());
        ObjectAnimator randomY = ObjectAnimator.ofFloat(random, View.Y, footer.getY() - transitionsContainer.getHeight() - random.getHeight());
        AnimatorSet as = new AnimatorSet();
        as.playTogether(transitionsContainerY, transitionsListY, applyToAllY, randomY);
        as.setDuration(250);
        as.start();
    }

    /**
     * The container returns to the footer's Y, which showTransitions reads as closed, while the
     * list and both bulk buttons move down to the screen height.
     */
    private void closeTransitionsList() {
        ObjectAnimator transitionsContainerY = ObjectAnimator.ofFloat(transitionsContainer, View.Y, footer.getY());
        ObjectAnimator transitionsListY = ObjectAnimator.ofFloat(transitionsList, View.Y, UIApplication.HEIGHT);
        ObjectAnimator applyToAllY = ObjectAnimator.ofFloat(applyToAll, View.Y, UIApplication.HEIGHT);
        ObjectAnimator randomY = ObjectAnimator.ofFloat(random, View.Y, UIApplication.HEIGHT);
        AnimatorSet as = new AnimatorSet();
        as.playTogether(transitionsContainerY, transitionsListY, applyToAllY, randomY);
        as.setDuration(250);
        as.start();
    }

    /**
     * Called when an image is tapped in the strip; the preview is updated only while paused,
     * because playback redraws it anyway.
     */
    public void onImageFromSlideshowAdapterClicked(int position) {
        if (!Slideshow.getInstance().isPlaying) {
            refreshPreview(position);
        }
        closeTransitionsList();
    }

    /**
     * The slot at positionInSlideshow must hold a Transition; its index picks the highlighted
     * item. Choosing an item replaces that slot with a new instance of the chosen type, previews
     * only that transition and refreshes the strip.
     */
    private void setTransitionAdapter(final int positionInSlideshow, boolean playTransition) {
        mTransitionsAdapter = new TransitionsAdapter(EditorActivity.this, ((Transition) Slideshow.getInstance().elements.get(positionInSlideshow)).indexOfTransition, new TransitionsAdapter.ListViewClickListener() {
            @Override
            public void listViewClickListener(View v, int position) {
                Transition newTransition = getTransition(position);
                newTransition.duration = Slideshow.getInstance().getTransitionDuration();
                Slideshow.getInstance().elements.set(positionInSlideshow, newTransition);
                onStartAnimationPlayButton();
                Slideshow.getInstance().playOnlyTransition(newTransition, imagePreview);
                mSlideshowAdapter.notifyDataSetChanged();
            }
        });
        transitionsList.setAdapter(mTransitionsAdapter);
        if (playTransition) {
            onStartAnimationPlayButton();
            Slideshow.getInstance().playOnlyTransition(((Transition) Slideshow.getInstance().elements.get(positionInSlideshow)), imagePreview);
        }
    }

    /**
     * Moves only the container and the list to the footer's Y over 500 ms; unlike
     * closeTransitionsList it leaves the two bulk buttons in place.
     */
    private void hideTransition() {
        ObjectAnimator transitionsContainerY = ObjectAnimator.ofFloat(transitionsContainer, View.Y, footer.getY());
        ObjectAnimator transitionsListY = ObjectAnimator.ofFloat(transitionsList, View.Y, footer.getY());
        AnimatorSet as = new AnimatorSet();
        as.playTogether(transitionsContainerY, transitionsListY);
        as.setDuration(500);
        as.start();
    }

    @Override
    public void onStickerClick(int position) {
        // A pick counts only while the sticker dialog is still showing. Positions are zero-based
        // and resource names one-based, so position 0 loads sticker_1.
        if (stickersDialog != null && stickersDialog.isShowing()) {
            stickersDialog.dismiss();
            int resource = ResourcesHelper.getRes("sticker_" + ((position) + 1), getApplicationContext());
            stickerTextArea.addImage(resource, 1, null);
        }
    }

    @Override
    public void onFrameClick(int position) {
        // Position 0 means no frame, and setting resource 0 clears the image. Any other position N
        // loads frame_N, for example frame_3 for position 3.
        if (frameDialog != null && frameDialog.isShowing()) {
            frameDialog.dismiss();
            if (position == 0) {
                frame.setImageResource(0);
            } else {
                int resource = ResourcesHelper.getRes("frame_" + position, getApplicationContext());
                frame.setImageResource(resource);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityActive = true;
        Slideshow.getInstance().setListener(this);
        if (shouldOpenFinishActivity) {
            shouldOpenFinishActivity = false;
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.cancelAll();
            startActivity(FinishActivity.getIntent(EditorActivity.this, path));
        }
    }

    @Override
    public void onPause() {
        pauseVideo();
        super.onPause();
        isActivityActive = false;
        if (isFinishing()) {
            Slideshow.getInstance().clearSlideshow();
        }
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
            }
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
        try {
            stopService(RenderService.getIntent(this));
        } catch (NoClassDefFoundError e) {
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mRenderHelper != null) {
            if (renderInProgress) {
                new android.app.AlertDialog.Builder(this).setMessage(getString(R.string.video_cancel_info)).setPositiveButton(R.string.go_back, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Confirming stops both service variants and unregisters the receiver
                        // globally and locally, each wrapped separately so one failure does not
                        // skip the next.
                        try {
                            stopService(RenderService.getIntent(EditorActivity.this));
                            unregisterReceiver(receiver);
                        } catch (NoClassDefFoundError e) {
                            Log.i("", "");
                        }
                        try {
                            stopService(RenderServiceOld.getIntent(EditorActivity.this));
                        } catch (NoClassDefFoundError e) {
                            Log.i("", "");
                        } catch (Exception e) {
                            Log.i("", "");
                        }
                        try {
                            LocalBroadcastManager.getInstance(EditorActivity.this).unregisterReceiver(receiver);
                        } catch (Exception e) {
                            Log.i("", "");
                        }
                        // A global broadcast with the action stop is sent as well. The progress
                        // view is then closed and the render state reset, so the next back press
                        // leaves.
                        Intent stopIntent = new Intent();
                        stopIntent.setAction("stop");
                        sendBroadcast(stopIntent);
                        mRenderHelper.updateFinished();
                        mRenderHelper = null;
                        renderInProgress = false;
                        dialog.dismiss();
                    }
                })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        }).create().show();
            } else {
                pauseVideo();
                super.onBackPressed();
            }
        } else {
            pauseVideo();
            super.onBackPressed();
        }
    }

    /*** NATIVE AD SCRIPT ***/
    private ImageView imgNativeAd;
    private ImageView imgLogo;
    private TextView txtNativeAdButtonTitle;
    private TextView txtNativeAdTitle;
    private LinearLayout llMustViewAdTextHolder;
    private RelativeLayout rlNativeItemRoot;
    private RelativeLayout rlNativeItemHolder;
    private ProgressBar pbLoading;
    private RelativeLayout rlMustViewHolder;
    /**
     * True while an ad fills the slot; it stops repeated availability events from reloading the ad
     * and is reset by removeNativeAd.
     */
    private boolean nativeAdAdded = false;

    /**
     * Looks up the ad slot's views and styles them from settings. The call-to-action shape takes
     * its colours, stroke and radius from the nativeFinishCta keys with the given numeric
     * defaults. The slot stays hidden until an ad arrives.
     */
    private void setupNativeAd() {

        imgNativeAd = (ImageView) findViewById(R.id.imgNativeAd);
        txtNativeAdButtonTitle = (TextView) findViewById(R.id.txtNativeAdButtonTitle);
        txtNativeAdTitle = (TextView) findViewById(R.id.txtNativeAdTitle);
        llMustViewAdTextHolder = (LinearLayout) findViewById(R.id.llMustViewAdTextHolder);
        rlNativeItemRoot = (RelativeLayout) findViewById(R.id.rlNativeItemRoot);
        rlNativeItemHolder = (RelativeLayout) findViewById(R.id.rlNativeItemHolder);
        rlMustViewHolder = (RelativeLayout) findViewById(R.id.rlMustViewHolder);

        pbLoading = (ProgressBar) findViewById(R.id.pgLoading);

        Utilities.setRadiusCTAShape(txtNativeAdButtonTitle, "nativeFinishCtaTextColor", "nativeFinishCtaBgdColor", "nativeFinishCtaStroke", "nativeFinishCtaStrokeColor", "nativeFinishCtaRadius", 5, 3);
        // Colour settings are stored as hex without the leading hash, for example FFFFFF becoming
        // #FFFFFF before parsing.
        txtNativeAdTitle.setTextColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeFinishTitleColor")));
        rlNativeItemRoot.setBackgroundColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeFinishBgdColor")));

        rlNativeItemRoot.setVisibility(View.GONE);

    }

    /**
     * Fetches an ad for the cms_native action. Only an ad with a horizontal image link is shown:
     * the slot appears with a spinner, and the content becomes visible once the image has loaded.
     * Any other result hides the slot.
     */
    private void refreshNativeAd() {

        final CMSAd nativeAd = CMSMain.getNativeAdForActionID(this, getString(R.string.cms_native));
        llMustViewAdTextHolder.setVisibility(View.INVISIBLE);

        if (nativeAd != null && nativeAd.splashHorizontalLink() != null) {

            txtNativeAdTitle.setText(nativeAd.getName());
            txtNativeAdButtonTitle.setText(nativeAd.getCallToAction());

            rlNativeItemHolder.setVisibility(View.INVISIBLE);

            pbLoading.setVisibility(View.VISIBLE);
            rlNativeItemRoot.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(nativeAd.splashHorizontalLink(), imgNativeAd, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    pbLoading.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    // Guards against the ad views being unavailable when the image load completes.
                    if (pbLoading == null || rlNativeItemRoot == null) {
                        return;
                    }

                    pbLoading.setVisibility(View.INVISIBLE);
                    rlNativeItemHolder.setVisibility(View.VISIBLE);
                    llMustViewAdTextHolder.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

            // The image, the title and the call-to-action button are registered as the ad's
            // clickable views within the slot root.
            ArrayList<View> listOfViewsToRegister = new ArrayList<>();
            listOfViewsToRegister.add(imgNativeAd);
            listOfViewsToRegister.add(txtNativeAdTitle);
            listOfViewsToRegister.add(txtNativeAdButtonTitle);
            nativeAd.registerViewForInteraction(this, rlNativeItemRoot, listOfViewsToRegister);

            View mustView = nativeAd.mustIncludeView(EditorActivity.this);
            // Any earlier must-include view is removed first so the holder never stacks one per
            // refresh.
            if (rlMustViewHolder != null && rlMustViewHolder.getChildCount() > 0) {
                rlMustViewHolder.removeAllViews();
            }
            if (mustView != null) {
                rlMustViewHolder.addView(mustView);
            }

            // Reports the ad as shown before the flag that blocks further refreshes is set.
            CMSMain.nativeAdUsed(this, nativeAd.getAdID());
            nativeAdAdded = true;
        } else {
            removeNativeAd();
        }
    }

    /**
     * Clears the flag and hides the slot, so the next availability event can fill it again.
     */
    private void removeNativeAd() {
        nativeAdAdded = false;
        rlNativeItemRoot.setVisibility(View.GONE);
    }
}
