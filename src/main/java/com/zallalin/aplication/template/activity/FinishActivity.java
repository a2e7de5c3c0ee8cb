/*
 * Shows the finished slideshow, lets the user play it back with music, and passes the rendered
 * video file on for sharing or saving. onCreate turns the "path" extra into a content URI kept in
 * uriToVideo, binds the views, fills the preview from the shared Slideshow singleton and prepares
 * a hidden native-ad card. Clicks go through one debounced onClick. It either toggles playback,
 * moving Slideshow, MusicController and the play-button animation together, or calls saveVideo,
 * which shares at once when the URI exists or else requests storage permission and runs InitTask
 * first. refreshNativeAd fills the ad card when the ad library reports an ad, and removeNativeAd
 * hides it again; onPause and the Slideshow listener reset playback and the button.
 */
package com.zallalin.aplication.template.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.ads.CMSAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zallalin.aplication.template.MasterAppCombatActivity;
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.customComponents.SquareImageView;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.MusicController;
import com.zallalin.aplication.template.helpers.Utilities;
import com.zallalin.aplication.template.helpers.share.ShareManager;
import com.zallalin.aplication.template.models.ImagePreview;
import com.zallalin.aplication.template.models.Slideshow;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements the share-result, click and slideshow callbacks, so all three report back to this one
 * instance; onResume registers it as the slideshow listener.
 */
public class FinishActivity extends MasterAppCombatActivity implements  ShareManager.IShareTaskStatus,View.OnClickListener, Slideshow.ISlideshowListener {
    /**
     * ButterKnife.bind in onCreate fills these fields through FinishActivity_ViewBinding, which
     * throws if any of these ids is missing from activity_finish.
     */
    @BindView(R.id.progressContainer)
    RelativeLayout progressContainer;

    @BindView(R.id.header)
    ImageView header;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.newVideo)
    ImageView newVideo;

    @BindView(R.id.adView)
    RelativeLayout adView;
    @BindView(R.id.imagePreview)
    SquareImageView imagePreview;
    @BindView(R.id.overAllImageView)
    SquareImageView overAllImageView;
    @BindView(R.id.playButtonContainer)
    RelativeLayout  playButtonContainer;
    @BindView(R.id.playPauseButton)
    ImageView     playPauseButton;

    @BindView(R.id.footer)
    ImageView footer;
    @BindView(R.id.scrollView)
    HorizontalScrollView scrollView;

    @BindView(R.id.instagram)
    ImageView instagram;
    @BindView(R.id.twitter)
    ImageView twitter;
    @BindView(R.id.facebook)
    ImageView facebook;
    @BindView(R.id.messenger)
    ImageView messenger;
    @BindView(R.id.gallery)
    ImageView gallery;
    @BindView(R.id.viber)
    ImageView viber;
    @BindView(R.id.whatsapp)
    ImageView whatsapp;
    @BindView(R.id.shareApp)
    ImageView shareApp;

    /**
     * True while the native card shows an ad; it stops nativeAvaiableForActionID from replacing a
     * shown ad, and removeNativeAd clears it.
     */
    private boolean nativeAdAdded = false;
    private ImageView imgLogo;
    /**
     * These native-ad views are looked up by hand in setupNativeAd rather than bound, so they stay
     * null until onCreate reaches that call.
     */
    private ImageView imgNativeAd;
    private TextView txtNativeAdButtonTitle;
    private TextView txtNativeAdTitle;
    private LinearLayout llMustViewAdTextHolder;
    private RelativeLayout rlNativeItemRoot;
    private RelativeLayout rlNativeItemHolder;
    private RelativeLayout rlMustViewHolder;
    private ProgressBar pbLoading;
    /**
     * Elapsed-realtime time of the last click onClick accepted; 0 lets the first click through,
     * since elapsed realtime counts from boot.
     */
    private long mLastClickTime = 0;

    /**
     * The path must name a file the app's FileProvider can serve, because onCreate passes it to
     * FileProvider.getUriForFile with the package name as authority.
     */
    public static Intent getIntent(Context context,String path) {
        Intent i = new Intent(context, FinishActivity.class);
        i.putExtra("path", path);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        ButterKnife.bind(this);
        if(getIntent() != null){
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths, and new File throws NullPointerException if the extra is absent; a
            // non-null uriToVideo later makes saveVideo skip the permission and InitTask steps.
            uriToVideo = FileProvider.getUriForFile(FinishActivity.this, getApplicationContext().getPackageName(), new File(getIntent().getStringExtra("path")));
        }
        setOnClickListeners();
        initDrawable();
        // overAllImage is held on the Slideshow singleton and is shown in the second square view.
        overAllImageView.setImageBitmap(Slideshow.getInstance().overAllImage);
        // An empty element list, or a first element that is not an ImagePreview, throws here; the
        // exception is swallowed and the preview stays empty.
        try{
            imagePreview.setImageBitmap(((ImagePreview) Slideshow.getInstance().elements.get(0)).bitmap);
        }catch (Exception ignored){}
        setBackButtonId(getString(R.string.cms_back));

        // Must come after setContentView, since it looks up views in the inflated layout.
        setupNativeAd();
    }

    /**
     * Caches the native-ad views and styles them from config values held in Constants; the card
     * stays hidden until refreshNativeAd has an ad to show.
     */
    private void setupNativeAd() {
        imgNativeAd = (ImageView) findViewById(R.id.imgNativeAd);
        txtNativeAdButtonTitle = (TextView) findViewById(R.id.txtNativeAdButtonTitle);
        txtNativeAdTitle = (TextView) findViewById(R.id.txtNativeAdTitle);
        llMustViewAdTextHolder = (LinearLayout) findViewById(R.id.llMustViewAdTextHolder);
        rlNativeItemRoot = (RelativeLayout) findViewById(R.id.rlNativeItemRoot);
        rlNativeItemHolder = (RelativeLayout) findViewById(R.id.rlNativeItemHolder);
        rlMustViewHolder =  (RelativeLayout) findViewById(R.id.rlMustViewHolder);
        pbLoading = (ProgressBar) findViewById(R.id.pgLoading);
        Utilities.setRadiusCTAShape(txtNativeAdButtonTitle,"nativeFinishCtaTextColor", "nativeFinishCtaBgdColor",
                "nativeFinishCtaStroke", "nativeFinishCtaStrokeColor",
                "nativeFinishCtaRadius", 5, 3);
        // The colors are hex strings stored without the leading '#', e.g. "FF0000" becomes
        // "#FF0000"; Color.parseColor throws IllegalArgumentException on a missing or malformed
        // value, which would abort onCreate.
        txtNativeAdTitle.setTextColor(Color.parseColor("#"+Constants.getInstance().getValue("nativeFinishTitleColor")));
        rlNativeItemRoot.setBackgroundColor(Color.parseColor("#"+Constants.getInstance().getValue("nativeFinishBgdColor")));

        rlNativeItemRoot.setVisibility(View.GONE);
    }

    /**
     * Sets the idle play icon, which getRes looks up by resource name.
     */
    public void initDrawable() {
        playPauseButton.setImageResource(getRes("play_btn"));
    }

    /**
     * The share buttons, play/pause and newVideo all use the activity's debounced onClick; back
     * has its own listener and so is not debounced.
     */
    private void setOnClickListeners() {
        playPauseButton.setOnClickListener(this);
        instagram.setOnClickListener(this);
        twitter.setOnClickListener(this);
        facebook.setOnClickListener(this);
        messenger.setOnClickListener(this);
        gallery.setOnClickListener(this);
        viber.setOnClickListener(this);
        whatsapp.setOnClickListener(this);
        shareApp.setOnClickListener(this);
        newVideo.setOnClickListener(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Resting position of the play button, captured in onFirstInit and again at each start
     * animation so that onStopAnimationPlayButton can move it back.
     */
    int startX;
    int startY;

    /**
     * The debounce runs before the per-button length checks, so a click refused for a too-long
     * video still starts a new one-second window.
     */
    @Override
    public void onClick(View v) {
        // ignore clicks that come within a second of the previous one
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Total length is the element count times the per-image duration, truncated to int; e.g.
        // 12 images at 5000 give 60000, which still passes the 60000 limit because the check is
        // strictly greater than.
        int videoDuration = (int) (Slideshow.getInstance().elements.size() * Slideshow.getInstance().getImageDuration());
        switch (v.getId()) {
            case R.id.playPauseButton:
                // The singleton's isPlaying flag decides the direction; slideshow, music and
                // button animation switch together so they stay in step.
                if (!Slideshow.getInstance().isPlaying) {
                    Slideshow.getInstance().start(imagePreview);
                    onStartAnimationPlayButton();
                    // The current track is set before each play, so a track chosen since the last
                    // play is picked up.
                    MusicController.getInstance().setMusicFile(Constants.getInstance().currentMusic);
                    MusicController.getInstance().playSong();
                }else{
                    Slideshow.getInstance().stop();
                    onStopAnimationPlayButton();
                    MusicController.getInstance().pauseMusic();
                }
                break;
            case R.id.newVideo:
                // Stops playback, closes the editor activity that Constants holds a reference to,
                // clears that reference and the slideshow data, then finishes this screen.
                Slideshow.getInstance().stop();
                MusicController.getInstance().pauseMusic();
                if(Constants.getInstance().mEditorActivity != null){
                    Constants.getInstance().mEditorActivity.finish();
                }
                Constants.getInstance().mEditorActivity = null;
                Slideshow.getInstance().clearSlideshow();
                finish();
                break;
            case R.id.instagram:
                // Each target has its own limit: 60000 here, 30000 for the next button and 180000
                // for the two after gallery; when the limit is exceeded, a toast explains the
                // refusal and nothing is saved or shared.
                if (videoDuration > 60000) {
                    Toast.makeText(this, getString(R.string.instagram_video_too_long), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The string is the target app's package name, which ShareManager receives as the
                // share destination.
                saveVideo(true, "com.instagram.android");
                break;
            case R.id.twitter:
                if (videoDuration > 30000) {
                    Toast.makeText(this, getString(R.string.twitter_video_too_long), Toast.LENGTH_SHORT).show();
                    return;
                }
                saveVideo(true, "com.twitter.android");
                break;
            case R.id.facebook:
                saveVideo(true, "com.facebook.katana");
                break;
            case R.id.messenger:
                saveVideo(true, "com.facebook.orca");
                break;
            case R.id.gallery:
                // Gallery is the only button that saves without sharing.
                saveVideo(false);
                break;
            case R.id.viber:
                if (videoDuration > 180000) {
                    Toast.makeText(this, getString(R.string.viber_video_too_long), Toast.LENGTH_SHORT).show();
                    return;
                }
                saveVideo(true, "com.viber.voip");
                break;
            case R.id.whatsapp:
                if (videoDuration > 180000) {
                    Toast.makeText(this, getString(R.string.whatsapp_video_too_long), Toast.LENGTH_SHORT).show();
                    return;
                }
                saveVideo(true, "com.whatsapp");
                break;
            case R.id.shareApp:
                // Passes no package names, so the varargs parameter receives an empty array.
                saveVideo(true);
                break;
        }
    }

    /**
     * Needs a connection. ShareManager is set up with the video URI, a store link built from this
     * package name and the message and title strings, then asked to share; a null array uses the
     * overload that takes no arguments.
     */
    private void shareViaNetwork(String... socialNetworks) {
        if (UIApplication.isOnline(getApplicationContext())) {
            ShareManager.getInstance().initShareManagerForSharingVideoFromExternalStorage(this, uriToVideo, "https://play.google.com/store/apps/details?id=" + getPackageName(),
                    getString(R.string.message), getString(R.string.title));
            if (socialNetworks == null) {
                ShareManager.getInstance().shareViaSocialNetworks();
            } else {
                ShareManager.getInstance().shareViaSocialNetworks(socialNetworks);
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Content URI of the rendered video, set in onCreate; while it is null, saveVideo goes through
     * the permission request and InitTask first.
     */
    Uri uriToVideo = null;
    /**
     * forShare chooses between sharing and saving; the permission callback and the task both
     * capture socialNetworks. When the URI already exists, a save only shows the already-saved
     * toast.
     */
    private void saveVideo(boolean forShare, String... socialNetworks) {
        if(uriToVideo != null){
            if(forShare){
                shareViaNetwork(socialNetworks);
            }else{
                Toast.makeText(this, getString(R.string.videoAlreadySaved), Toast.LENGTH_SHORT).show();
            }
        }else {
                // Request code 100 identifies this request; permissionDenied does nothing, so a
                // refusal leaves the screen unchanged.
                checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 100, getString(R.string.permission_storage), getString(R.string.permission_storage_save_settings), new IPermissionInterface() {
                    @Override
                    public void permissionAllowed() {
                        // Runs on the thread pool rather than AsyncTask's default serial executor,
                        // so it does not queue behind other serial tasks; the task takes no
                        // parameters, hence the null array.
                        new InitTask(forShare,socialNetworks).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Boolean[]) null);
                    }

                    @Override
                    public void permissionDenied() {

                    }
                });
        }
    }

    /**
     * Shows the progress overlay while it adjusts the slideshow's per-image duration off the main
     * thread. Then, on the main thread, it goes on to sharing or a success dialog and asks the
     * media scanner to scan the file.
     */
    public class InitTask extends AsyncTask<Boolean, Integer, Boolean> {
        boolean forShare;
        String[] socialNetworks;
        public InitTask(boolean forShare,String[] socialNetworks) {
            this.forShare = forShare;
            this.socialNetworks = socialNetworks;
        }

        @Override
        protected void onPreExecute() {
            // Shown before the background step and hidden again at the start of onPostExecute.
            progressContainer.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            progressContainer.setVisibility(View.GONE);
            if(forShare){
                shareViaNetwork(socialNetworks);
            }else {
                // No dialog is shown on a finishing activity, because its window may already be
                // going away; dismissing the dialog triggers the finish interstitial.
                if(!isFinishing()) {
                    new AlertDialog.Builder(FinishActivity.this)
                            .setTitle(getString(R.string.alert_title_success))
                            .setMessage(getString(R.string.video_saved))
                            .setPositiveButton(android.R.string.ok, null)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    CMSMain.showInterstitialForActionID(FinishActivity.this,getString(R.string.cms_finish));
                                }
                            })
                            .show();
                }
            }

            // Runs for both sharing and saving; the scan result is only logged.
            MediaScannerConnection.scanFile(FinishActivity.this, new String[] { uriToVideo.getPath() }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            int videoDuration = (int) (Slideshow.getInstance().elements.size() * Slideshow.getInstance().getImageDuration());
            // a total length just under 30s, 60s or 180s is trimmed by shortening each image slightly
            if(29000 < videoDuration && videoDuration <= 30000){
                // E.g. 10 images totalling 30000 fall in this band and become 28900 / 10 = 2890
                // each, 28900 in total; totals of 29000 or less, or above 30000, are left as they
                // are.
                Slideshow.getInstance().setImageDuration( (float) 28900 / (float) Slideshow.getInstance().elements.size());
            }
            // The same trim for the 60000 band: 20 images at 3000 become 58900 / 20 = 2945 each.
            if(59000 < videoDuration && videoDuration <= 60000){
                Slideshow.getInstance().setImageDuration( (float) 58900 / (float) Slideshow.getInstance().elements.size());
            }
            if(179000 < videoDuration && videoDuration <= 180000){
                Slideshow.getInstance().setImageDuration( (float) 178900 / (float) Slideshow.getInstance().elements.size());
            }

            return null;
        }
    }

    @Override
    protected void onFirstInit() {
        super.onFirstInit();

        startX = (int) playPauseButton.getX();
        startY = (int) playPauseButton.getY();
    }

    /**
     * Moves the button to the preview's x and to y 0 while shrinking it to 60%, over 300 ms, and
     * swaps in the pause icon; the start position is saved first so the stop animation can return
     * it there.
     */
    public void onStartAnimationPlayButton() {
        startX = (int) playPauseButton.getX();
        startY = (int) playPauseButton.getY();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(playPauseButton, "x", imagePreview.getX()+(float)0);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(playPauseButton, "y", (float)0);

        ObjectAnimator scaleDown_x = ObjectAnimator.ofFloat(playPauseButton, "scaleX", 0.6f);
        ObjectAnimator scaleDown_y = ObjectAnimator.ofFloat(playPauseButton, "scaleY", 0.6f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationX, translationY, scaleDown_x, scaleDown_y);
        animatorSet.setDuration(300);
        animatorSet.start();
        playPauseButton.setImageResource(getRes("pause_btn"));
    }


    /**
     * Reverses the start animation: back to startX and startY at full scale in 300 ms, with the
     * play icon restored. onPreviewStopped calls it too, so it can run while the button is already
     * at rest.
     */
    public void onStopAnimationPlayButton() {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(playPauseButton, "x", startX);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(playPauseButton, "y", startY);

        ObjectAnimator scaleDown_x = ObjectAnimator.ofFloat(playPauseButton, "scaleX", 1);
        ObjectAnimator scaleDown_y = ObjectAnimator.ofFloat(playPauseButton, "scaleY", 1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationX, translationY, scaleDown_x, scaleDown_y);
        animatorSet.setDuration(300);
        animatorSet.start();
        playPauseButton.setImageResource(getRes("play_btn"));
    }

    @Override
    public void onPreviewStopped() {
        onStopAnimationPlayButton();
        MusicController.getInstance().pauseMusic();
    }

    @Override
    public void onSlideChanged(int myIndex) {

    }

    /**
     * Keeps only letters and digits, in their original order, e.g. "My App 2!" becomes "MyApp2";
     * an input with none of them, or an empty one, gives an empty string.
     * Character.isLetterOrDigit also accepts letters outside the Latin alphabet.
     */
    public String makeNameForFolderFromAppName(String s) {
        String filename = "";
        for(int i = 0; i < s.length();i++){
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                filename += s.charAt(i);
            }
        }
        return filename;
    }

    @Override
    public void nativeAvaiableForActionID(String actionID) {
        super.nativeAvaiableForActionID(actionID);
        if(actionID.equalsIgnoreCase(getString(R.string.cms_native))){

            if(Constants.getInstance().getValue("nativeFinish") != null){
                if(Constants.getInstance().getValue("nativeFinish").equals("YES")){
                    if(!nativeAdAdded){
                        refreshNativeAd();
                    }
                }
            }
        }
    }

    @Override
    public void nativeDidClick(String actionID) {
        super.nativeDidClick(actionID);
        refreshNativeAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(!isFinishing()) {
            if(CMSMain.shouldRemoveNativeAd()) {
                removeNativeAd();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ShareManager.getInstance().onResume();
        Slideshow.getInstance().setListener(this);
        if(Constants.getInstance().mEditorActivity != null) {
            Constants.getInstance().mEditorActivity.shouldOpenFinishActivity = false;
        }
    }



    @Override
    public void takeoverADdisplayedForActionID(String actionID) {

    }

    @Override
    public void takeoverADhiddenForActionID(String actionID) {
        super.takeoverADhiddenForActionID(actionID);


    }



    @Override
    public void onShareTaskFinished(boolean shareProcessStatus, String shareProcessMessage) {
        CMSMain.showInterstitialForActionID(this,getString(R.string.cms_finish));
        if (!shareProcessStatus) {
            Toast.makeText(this, shareProcessMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MusicController.getInstance().pauseMusic();
        // Playback is stopped so that its state matches the play button reset below; music is
        // paused twice, which has no further effect.
        Slideshow.getInstance().stop();
        onPreviewStopped();
    }

    /**
     * Asks the ad library for an ad; with no ad, or an ad without a horizontal image, the card is
     * hidden. Otherwise it sets the texts, shows the card with a spinner in place of its content
     * until the image loads, registers the views with the ad, replaces any earlier must-include
     * view and reports the ad as used.
     */
    private void refreshNativeAd() {
        final CMSAd nativeAd = CMSMain.getNativeAdForActionID(this, getString(R.string.cms_native));
        // The must-view text stays hidden until the image has finished loading.
        llMustViewAdTextHolder.setVisibility(View.INVISIBLE);
        if (nativeAd != null) {
            if (nativeAd.splashHorizontalLink() == null) {
                removeNativeAd();

            } else {

                txtNativeAdTitle.setText(nativeAd.getName());
                txtNativeAdButtonTitle.setText(nativeAd.getCallToAction());
                rlNativeItemHolder.setVisibility(View.INVISIBLE);
                pbLoading.setVisibility(View.VISIBLE);
                rlNativeItemRoot.setVisibility(View.VISIBLE);
                // Load image into imgNativeAd
                ImageLoader.getInstance().displayImage(nativeAd.splashHorizontalLink(), imgNativeAd, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        pbLoading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The callback can arrive after this call has returned; if loading fails
                        // or is cancelled, the spinner stays and the content remains hidden.
                        if (pbLoading != null && rlNativeItemRoot != null){
                            pbLoading.setVisibility(View.INVISIBLE);
                            rlNativeItemHolder.setVisibility(View.VISIBLE);
                            llMustViewAdTextHolder.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
                // Register views
                ArrayList<View> listOfViewsToRegister = new ArrayList<View>();
                listOfViewsToRegister.add(imgNativeAd);
                listOfViewsToRegister.add(txtNativeAdTitle);
                listOfViewsToRegister.add(txtNativeAdButtonTitle);

                nativeAd.registerViewForInteraction(this, rlNativeItemRoot, listOfViewsToRegister);

                View mustView = nativeAd.mustIncludeView(this);
                // The holder is cleared first so that repeated refreshes do not stack must-include
                // views.
                if (rlMustViewHolder != null) {
                    if (rlMustViewHolder.getChildCount() > 0) {
                        rlMustViewHolder.removeAllViews();
                    }
                }
                if (mustView != null) {
                    rlMustViewHolder.addView(mustView);
                }

                // The ad is reported as used before its image has finished loading.
                CMSMain.nativeAdUsed(this, nativeAd.getAdID());
                nativeAdAdded = true;
            }

        } else {

            removeNativeAd();
        }
    }



    /**
     * Hides the card and clears nativeAdAdded so the next availability callback can fill it; the
     * ad views and texts keep their content.
     */
    private void removeNativeAd() {
        nativeAdAdded = false;

        rlNativeItemRoot.setVisibility(View.GONE);
    }
}
