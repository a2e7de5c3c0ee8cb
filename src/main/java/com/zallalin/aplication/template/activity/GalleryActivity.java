/*
 * Shows a multi-pick photo grid once storage write permission is granted, keeps the user's picks
 * in its own ordered list with a matching thumbnail strip in the footer, and on a debounced tap
 * hands the picked paths to EditorActivity. The grid reports clicks through the adapter listener
 * callbacks: itemClick copies each clicked Photo into photos, and addNewImageToList adds a
 * thumbnail whose close button removes both again. Ad events from the CMS layer arrive through
 * inherited callbacks. Banners go into adView, native ad events are forwarded to the grid, and the
 * grid is stopped once the activity finishes.
 */
package com.zallalin.aplication.template.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.kovacnicaCmsLibrary.CMSMain;
import com.zallalin.aplication.template.MasterAppCombatActivity;
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.LoadingManager;

import java.util.ArrayList;

import me.crosswall.photo.pick.PickConfig;
import me.crosswall.photo.pick.adapter.ThumbPhotoAdapter;
import me.crosswall.photo.pick.model.NativeSettings;
import me.crosswall.photo.pick.model.Photo;
import me.crosswall.photo.pick.views.CustomPickPhotoView;

public class GalleryActivity extends MasterAppCombatActivity implements ThumbPhotoAdapter.IItemsListener, CustomPickPhotoView.IProgressSetter {
    /**
     * Loaded from the bundled Roboto bold font on every onCreate; being static, it stays set after
     * this instance is gone.
     */
    public static Typeface typeface;
    private RelativeLayout root;
    private RelativeLayout adView;
    private RelativeLayout container;
    private LinearLayout header, footer;
    private CustomPickPhotoView gridGallery;
    private ImageView createVideo;
    /**
     * The user's picks in click order, stored as copies holding only id, item type and path.
     * itemClick caps its size at UIApplication.maxNumOfImages, and it is the only source of the
     * paths sent to the editor.
     */
    private ArrayList<Photo> photos = new ArrayList<Photo>();
    /**
     * Time of the last accepted createVideo tap on the elapsedRealtime clock, which does not jump
     * when the wall clock is changed.
     */
    private long mLastClickTime = 0;

    /**
     * Must run after setContentView, since every lookup searches the inflated activity_gallery
     * layout; a missing id leaves its field null.
     */
    private void findViews() {
        root = (RelativeLayout) findViewById(R.id.root);
        adView = (RelativeLayout) findViewById(R.id.adView);
        container = (RelativeLayout) findViewById(R.id.container);
        header = (LinearLayout) findViewById(R.id.header);
        footer = (LinearLayout) findViewById(R.id.footer);
        createVideo = (ImageView) findViewById(R.id.createVideo);
        gridGallery = (CustomPickPhotoView) findViewById(R.id.gridGallery);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        findViews();
        LoadingManager.getInstance().onCreate(this, getString(R.string.cms_app_start));

        // Grid setup, ad colours and the createVideo listener are installed only once
        // WRITE_EXTERNAL_STORAGE is granted. A refusal closes the activity.
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123, getString(R.string.permission_storage), getString(R.string.no_storage_permission), new IPermissionInterface() {
            @Override
            public void permissionAllowed() {
                if (gridGallery != null) {
                    gridGallery.setProgressSetter(GalleryActivity.this);
                    // Multi-pick mode, capped at the same UIApplication.maxNumOfImages limit that
                    // itemClick enforces on photos.
                    gridGallery.setup(CustomPickPhotoView.TYPE.GALLERY_WITH_IMAGES, null, 0, 4, PickConfig.MODE_MULTIP_PICK, UIApplication.maxNumOfImages, true, -1, 0, 0, 7, 2);
                    NativeSettings mNativeSettings = new NativeSettings(GalleryActivity.this);
                    // The settings hold hex colour digits without the leading '#', which is
                    // prepended here; Color.parseColor throws IllegalArgumentException for a value
                    // it cannot parse.
                    mNativeSettings.setNativeBgdColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeGalleryBgdColor")));
                    mNativeSettings.setNativeTitleColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeGalleryTitleColor")));
                    mNativeSettings.setNativeCtaTextColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeGalleryCtaTextColor")));
                    mNativeSettings.setNativeCtaBgdColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeGalleryCtaBgdColor")));
                    // The stroke and corner-radius flags are on only when the setting equals YES,
                    // ignoring case.
                    mNativeSettings.setNativeCtaStroke(Constants.getInstance().getValue("nativeGalleryCtaStroke").equalsIgnoreCase("YES"));
                    mNativeSettings.setNativeCtaStrokeColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeGalleryCtaStrokeColor")));
                    mNativeSettings.setNativeCtaRadius(Constants.getInstance().getValue("nativeGalleryCtaRadius").equalsIgnoreCase("YES"));
                    gridGallery.setNativeSettings(mNativeSettings);
                }
                setBackButtonId(getString(R.string.cms_app_exit));
                createVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Debounce: a tap within 1000 ms of the last accepted one is ignored. For
                        // example, taps at 5000 ms and 5600 ms start the editor once, and a third
                        // at 6100 ms is accepted again, because the time only moves on accepted
                        // taps.
                        if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                            mLastClickTime = SystemClock.elapsedRealtime();
                            if (getSelectedImages().size() > 0) {
                                Intent editorIntent = new Intent(GalleryActivity.this, com.zallalin.aplication.template.activity.EditorActivity.class);
                                // getSelectedImages returns a fresh list, so clearing photos below
                                // does not empty the extra already put into the intent.
                                editorIntent.putStringArrayListExtra("result", GalleryActivity.this.getSelectedImages());
                                GalleryActivity.this.startActivity(editorIntent);
                                // After the hand-off, the grid selection, the pick list and every
                                // footer thumbnail are cleared, so the gallery is empty when the
                                // user returns.
                                gridGallery.deselectAll();
                                photos.clear();
                                footer.removeAllViews();
                            } else {
                                new AlertDialog.Builder(GalleryActivity.this)
                                        .setTitle(getString(R.string.alert_title_alert))
                                        .setMessage(getString(R.string.no_images))
                                        .setPositiveButton(android.R.string.ok, null).show();
                            }
                        }
                    }
                });
            }

            @Override
            public void permissionDenied() {
                GalleryActivity.this.finish();
            }
        });
    }

    /**
     * Maps photos to their paths in pick order. It returns an empty list when nothing is picked,
     * which the createVideo listener treats as the no-images case.
     */
    private ArrayList<String> getSelectedImages() {
        ArrayList<String> strings = new ArrayList<String>();
        for (Photo img : photos) {
            strings.add(img.getPath());
        }
        return strings;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Also forwarded to the grid so that permission requests the grid makes itself are handled
        // there.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (gridGallery != null) {
            gridGallery.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void nativeAvaiableForActionID(String actionID) {
        // Refreshes native ads only when the nativeGallery setting is YES and the action id
        // matches cms_native; the null check keeps an absent setting from throwing.
        if (Constants.getInstance().getValue("nativeGallery") != null && Constants.getInstance().getValue("nativeGallery").equalsIgnoreCase("YES") && actionID.equalsIgnoreCase(getString(R.string.cms_native))) {
            gridGallery.refreshNativeAds(true, actionID);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (gridGallery != null) {
            // The two branches exclude each other. A stop that is not finishing refreshes with
            // false only when CMSMain.shouldRemoveNativeAd says so, and a finishing stop shuts the
            // grid down.
            if (!isFinishing() && CMSMain.shouldRemoveNativeAd()) {
                gridGallery.refreshNativeAds(false, null);
            }
            if (isFinishing()) {
                gridGallery.stop();
            }
        }
    }

    @Override
    public void optionsReady() {

    }

    @Override
    public void takeoverADdisplayedForActionID(String actionID) {

    }

    @Override
    public void takeoverADhiddenForActionID(final String actionID) {
        super.takeoverADhiddenForActionID(actionID);
    }

    @Override
    public void bannerAvaiableForActionID(String actionID) {
        // Ignores the incoming actionID and asks for the banner under cms_banner. When none is
        // returned, adView is left as it was; otherwise old children are removed first so only one
        // banner is shown.
        ViewGroup result = CMSMain.bannerViewForActionID(this, getString(R.string.cms_banner));
        if (result != null) {
            adView.removeAllViews();
            adView.addView(result);
            adView.requestFocus();
            adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bannerUnavaibleForActionID(String actionID) {
        if (adView != null) {
            // GONE rather than INVISIBLE, so the empty banner area takes no layout space.
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void videoRewardedForActionID(String actionID) {

    }

    @Override
    public void videoRewardedAvaiableForActionID(String actionID) {

    }

    @Override
    public void videoRewardedUnavaiableForActionID(String actionID) {

    }

    @Override
    public void nativeDidClick(String actionID) {
        if (gridGallery != null) {
            gridGallery.onNativeClick(actionID);
        }
    }

    @Override
    public void itemSelected(Object item) {

    }

    @Override
    public void itemDeselected(Object item) {

    }

    @Override
    public void itemClick(Object item) {
        // Clicks on anything but a Photo are ignored. The item is copied, not stored, and there is
        // no duplicate check, so clicking the same photo twice adds two entries and two
        // thumbnails.
        if (item instanceof Photo) {
            final Photo photo = new Photo();
            photo.setId(((Photo) item).getId());
            photo.setItemType(((Photo) item).getItemType());
            photo.setPath(((Photo) item).getPath());
            // Example: with a limit of 5 and five picks already held, the click adds nothing and
            // shows the too_many_images alert instead.
            if (photos.size() < UIApplication.maxNumOfImages) {
                photos.add(photo);
                addNewImageToList(photo);
            } else {
                itemNumOverflow(item);
            }
        }
        Log.i("", "");
    }

    @Override
    public void itemSingleClicked(Object item) {

    }

    private void addNewImageToList(final Photo photo) {
        // Inflated without a parent, so the item gets explicit square LayoutParams of WIDTH / 5.5
        // per side (for example, 1080 gives 196 px) plus a 5 px margin all round.
        View view = LayoutInflater.from(this).inflate(R.layout.item_selected_from_gallery, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (UIApplication.WIDTH / 5.5f), (int) ((UIApplication.WIDTH / 5.5f)));
        params.setMargins(5, 5, 5, 5);
        footer.addView(view, params);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        ImageView close_btn = (ImageView) view.findViewById(R.id.close_btn);
        Glide.with(this).load(photo.getPath()).into(img);
        close_btn.setImageResource(getRes("delete_icon"));
        // The Photo travels in the close button's tag, so each listener removes its own entry even
        // after other thumbnails are gone.
        close_btn.setTag(photo);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Photo taggedPhoto = (Photo) view.getTag();
                // List.remove(Object) drops the first entry equal to the tagged Photo. Removing
                // the button's parent view then takes the thumbnail out of the footer, which keeps
                // the strip and photos in step.
                photos.remove(taggedPhoto);
                footer.removeView((View) view.getParent());
                footer.invalidate();
            }
        });
    }

    @Override
    public void itemNumOverflow(Object item) {
        new AlertDialog.Builder(GalleryActivity.this)
                .setTitle(getString(R.string.alert_title_alert))
                .setMessage(getString(R.string.too_many_images))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void itemMaxReached(Object item) {
    }

    @Override
    public void allSelected() {

    }

    @Override
    public void allSelectedFromGallery() {
    }

    @Override
    public void allSelectedFromResources() {
    }

    @Override
    public void dataReady() {
    }

    @Override
    public void startProgressBar() {
    }

    @Override
    public void stopProgressBar() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
