/*
 * Lets the user pick several gallery photos, shows each pick as a removable thumbnail in a footer
 * strip, and hands their file paths back to the caller. onCreate inflates the layout, looks up the
 * views and asks for storage permission. Only when permission is granted are the picker grid, its
 * native-ad colours and the done button set up; a refusal closes the screen. itemClick, called by
 * the grid adapter, appends to the photos list and footer together, and each close button removes
 * from both. Done returns the paths as the "result" extra, while the ad callbacks route a banner
 * into adView and native ads into the grid.
 */
package com.zallalin.aplication.template.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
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
import com.zallalin.aplication.template.models.ImagePreview;
import com.zallalin.aplication.template.models.Slideshow;
import com.zallalin.aplication.template.models.SlideshowElement;

import java.util.ArrayList;

import me.crosswall.photo.pick.PickConfig;
import me.crosswall.photo.pick.adapter.ThumbPhotoAdapter;
import me.crosswall.photo.pick.model.NativeSettings;
import me.crosswall.photo.pick.model.Photo;
import me.crosswall.photo.pick.views.CustomPickPhotoView;

public class ChoosePhotoActivity extends MasterAppCombatActivity implements CustomPickPhotoView.IProgressSetter, ThumbPhotoAdapter.IItemsListener {

    private RelativeLayout adView;
    private CustomPickPhotoView gridGallery;
    private LinearLayout footer;
    /**
     * Copies of the picked photos in pick order; each entry has exactly one thumbnail in footer,
     * and done reads its paths from here.
     */
    private ArrayList<Photo> photos = new ArrayList<>();
    private ImageView done, bg, imageView3;
    /**
     * Compared against SystemClock.elapsedRealtime, which wall-clock changes do not move, so the
     * one-second tap window cannot be skipped by a time change.
     */
    private long mLastClickTime = 0L;

    public static Intent getActivityIntent( Context context ) {
        return new Intent(context, ChoosePhotoActivity.class);
    }

    /**
     * Must run after setContentView; an id absent from the layout leaves its field null, which the
     * gridGallery checks guard against.
     */
    private void findViews() {
        adView = findViewById(R.id.adView);
        bg = findViewById(R.id.bg);
        imageView3 = findViewById(R.id.imageView3);
        done = findViewById(R.id.done);
        footer = findViewById(R.id.footer);
        gridGallery = findViewById(R.id.gridGallery);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_image_activity);

        findViews();

        if (gridGallery != null) {
            gridGallery.setProgressSetter(this);
        }

        // Request code 123 comes back through onRequestPermissionsResult, which forwards it to the
        // grid. The grid setup and the done listener exist only inside permissionAllowed, so
        // nothing on this screen is usable until storage permission is granted.
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123, getString(R.string.permission_storage), getString(R.string.no_storage_permission), new IPermissionInterface() {
            @Override
            public void permissionAllowed() {
                if (gridGallery != null) {
                    gridGallery.setProgressSetter(ChoosePhotoActivity.this);
                }

                // Multi-pick mode, capped at UIApplication.maxNumOfImages; the other arguments are
                // passed to the picker unchanged.
                gridGallery.setup(CustomPickPhotoView.TYPE.GALLERY_WITH_IMAGES, null, 0, 4, PickConfig.MODE_MULTIP_PICK, UIApplication.maxNumOfImages, true, -1, 0, 0, 7, 2);

                // Each colour constant is stored as hex digits without the hash, e.g. "FF0000"
                // becomes "#FF0000" for Color.parseColor. The stroke and radius flags are true
                // only for "YES", in any letter case.
                NativeSettings mNativeSettings = new NativeSettings(ChoosePhotoActivity.this);
                mNativeSettings.setNativeBgdColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeGalleryBgdColor")));
                mNativeSettings.setNativeTitleColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeGalleryTitleColor")));
                mNativeSettings.setNativeCtaTextColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeGalleryCtaTextColor")));
                mNativeSettings.setNativeCtaBgdColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeGalleryCtaBgdColor")));
                mNativeSettings.setNativeCtaStroke(Constants.getInstance().getValue("nativeGalleryCtaStroke").equalsIgnoreCase("YES"));
                mNativeSettings.setNativeCtaStrokeColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeGalleryCtaStrokeColor")));
                mNativeSettings.setNativeCtaRadius(Constants.getInstance().getValue("nativeGalleryCtaRadius").equalsIgnoreCase("YES"));
                gridGallery.setNativeSettings(mNativeSettings);

                ChoosePhotoActivity.this.setBackButtonId(getString(R.string.cms_back));

                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ignore repeated taps within one second
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // The launching intent is reused as the result, so any extras the caller
                        // sent come back alongside "result".
                        Intent data = getIntent();
                        // The paths must be copied out before deselectAll and photos.clear run;
                        // getSelectedImages builds a new list, so clearing photos afterwards does
                        // not empty it.
                        data.putStringArrayListExtra("result", getSelectedImages());
                        gridGallery.deselectAll();
                        photos.clear();
                        footer.removeAllViews();
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }

            @Override
            public void permissionDenied() {
                // No setResult is called, so the caller receives RESULT_CANCELED with no data.
                finish();
            }
        });
    }

    /**
     * Builds a fresh list of paths in pick order. It is empty when nothing was picked, and it
     * repeats a path when the same photo was clicked twice, because itemClick does not check for
     * duplicates.
     */
    private ArrayList<String> getSelectedImages() {
        ArrayList<String> images = new ArrayList<>();
        for (Photo photo : photos) {
            images.add(photo.getPath());
        }
        return images;
    }

    /**
     * The result goes to the superclass first, then to the grid, which handles its own permission
     * requests.
     */
    @Override
    public void onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (gridGallery != null) {
            gridGallery.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * While the activity stays alive and CMSMain.shouldRemoveNativeAd() holds, the grid's native
     * ads are refreshed with false. Only when the activity is finishing is the grid stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (gridGallery != null) {
            if (!isFinishing() && CMSMain.shouldRemoveNativeAd()) {
                gridGallery.refreshNativeAds(false, null);
            }

            if (isFinishing())
                gridGallery.stop();
        }
    }

    /**
     * The empty overrides below satisfy the interfaces; these events need no handling on this
     * screen.
     */
    @Override
    public void optionsReady() {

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

    /**
     * Takeover ad events are passed to the superclass only.
     */
    @Override
    public void takeoverADdisplayedForActionID( String actionID ) {
        super.takeoverADdisplayedForActionID(actionID);
    }

    @Override
    public void takeoverADhiddenForActionID( String actionID ) {
        super.takeoverADhiddenForActionID(actionID);
    }

    @Override
    public void videoRewardedForActionID( String actionID ) {

    }

    @Override
    public void videoRewardedAvaiableForActionID( String actionID ) {

    }

    @Override
    public void videoRewardedUnavaiableForActionID( String actionID ) {

    }

    /**
     * The banner is requested for the cms_banner string, not the actionId argument. Clearing
     * adView first keeps at most one banner in it.
     */
    @Override
    public void bannerAvaiableForActionID( String actionId ) {
        ViewGroup banner = CMSMain.bannerViewForActionID(this, getString(R.string.cms_banner));
        if (banner != null) {
            adView.removeAllViews();
            adView.addView(banner);
            adView.requestFocus();
            adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void nativeAvaiableForActionID( String actionId ) {
        // The null check runs first, so a missing nativeGallery constant disables native ads
        // instead of throwing. Only the cms_native action refreshes the grid.
        if (Constants.getInstance().getValue("nativeGallery") != null && Constants.getInstance().getValue("nativeGallery").equalsIgnoreCase("YES")) {
            if (actionId.equalsIgnoreCase(getString(R.string.cms_native))) {
                gridGallery.refreshNativeAds(true, actionId);
            }
        }
    }

    @Override
    public void nativeDidClick( String actionID ) {
        if (gridGallery != null) {
            gridGallery.onNativeClick(actionID);
        }
    }

    @Override
    public void bannerUnavaibleForActionID( String actionId ) {
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * The limit covers the photos picked here plus the ImagePreview elements already in the
     * slideshow. Example: with a maximum of 10 and 7 slideshow images, picks 1 to 3 are accepted
     * at totals 7, 8 and 9, and the fourth pick, at total 10, shows the alert instead.
     */
    @Override
    public void itemClick( Object o ) {
        int imagesCount = 0;
        for (SlideshowElement el : Slideshow.getInstance().elements) {
            if (el instanceof ImagePreview) {
                imagesCount++;
            }
        }
        if ((photos.size() + imagesCount) < UIApplication.maxNumOfImages) {
            // Under the limit, an object that is not a Photo is ignored. A new Photo holding the
            // id, item type and path is stored, not the adapter's instance.
            if (o instanceof Photo) {
                Photo photoCopy = new Photo();
                photoCopy.setId(((Photo) o).getId());
                photoCopy.setItemType(((Photo) o).getItemType());
                photoCopy.setPath(((Photo) o).getPath());
                photos.add(photoCopy);
                addNewImageToList(photoCopy);
            }
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.alert_title_alert))
                    .setMessage(getString(R.string.too_many_images))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    /**
     * Each thumbnail is square with side WIDTH / 5.5, truncated to an int, e.g. 1080 gives 196
     * pixels, plus a 5-pixel margin on every side.
     */
    private void addNewImageToList( Photo photo ) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_selected_from_gallery, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (UIApplication.WIDTH / 5.5f), (int) (UIApplication.WIDTH / 5.5f));
        params.setMargins(5, 5, 5, 5);
        footer.addView(view, params);

        ImageView img = view.findViewById(R.id.img);
        ImageView close_btn = view.findViewById(R.id.close_btn);

        Glide.with(ChoosePhotoActivity.this).load(photo.getPath()).into(img);
        close_btn.setImageResource(getRes("delete_icon"));
        // The tag links the button to the exact instance placed in photos, so the removal below
        // finds that entry.
        close_btn.setTag(photo);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                Photo photo = (Photo) view.getTag();
                photos.remove(photo);
                // getParent is the inflated item root only while close_btn sits directly under it
                // in item_selected_from_gallery.
                footer.removeView((View) view.getParent());
                footer.invalidate();
            }
        });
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
    public void itemSelected( Object o ) {

    }

    @Override
    public void itemDeselected( Object o ) {

    }

    @Override
    public void itemSingleClicked( Object o ) {

    }

    /**
     * Shows the same alert as an over-limit itemClick.
     */
    @Override
    public void itemNumOverflow( Object o ) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.alert_title_alert))
                .setMessage(getString(R.string.too_many_images))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void itemMaxReached( Object o ) {

    }
}
