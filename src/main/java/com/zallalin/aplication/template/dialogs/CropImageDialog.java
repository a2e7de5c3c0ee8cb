/*
 * Lets the user adjust how one slideshow image sits in its square frame and what fills the space
 * around it. When the window first gains focus, it loads the filtered image into a CropArea,
 * paints the current background behind it, and on a worker thread builds the background choices
 * (blur, one per filter, one per configured color) for a horizontal RecyclerView. Picking an entry
 * changes the image's background at once. Close and back restore the background and scale saved
 * in the constructor. Done opens a WarningDialog whose result either copies the background to every
 * slideshow image or applies the crop scale and background to this image only, regenerating square
 * bitmaps.
 */
package com.zallalin.aplication.template.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.Guideline;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.adapters.CropImageAdapter;
import com.zallalin.aplication.template.customComponents.CropArea;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.models.BackgroundImage;
import com.zallalin.aplication.template.models.ImagePreview;
import com.zallalin.aplication.template.models.Slideshow;
import com.zallalin.aplication.template.models.SlideshowElement;

import java.util.ArrayList;

public class CropImageDialog extends Dialog {
    ImagePreview currentImagePreview;
    private Guideline guideline11;
    private Guideline guideline12;
    private ImageView bg;
    private ImageView close;
    private ImageView done;
    private ImageView title;
    private Guideline guideline13;
    private CropArea imagePreview;
    private RecyclerView cropBackGroundList;
    public boolean isDeleted = false;
    Context mContext;
    boolean firstInit = true;
    private ProgressBar progress;
    CropImageAdapter mCropImageAdapter;
    ArrayList<BackgroundImage> mBackgroundImages = new ArrayList<>();
    /**
     * Background picked in the list; starts as the image's own background and is what SaveTask and
     * the single-image path apply.
     */
    public BackgroundImage currentSelected;
    /**
     * Background and scale as they were when the dialog opened; close and back restore both,
     * undoing live changes from list clicks.
     */
    BackgroundImage lastBackground;
    float lastScale;

    private void findViews() {
        guideline11 = findViewById(R.id.guideline11);
        guideline12 = findViewById(R.id.guideline12);
        bg = findViewById(R.id.bg);
        close = findViewById(R.id.close);
        done = findViewById(R.id.done);
        title = findViewById(R.id.title);
        guideline13 = findViewById(R.id.guideline13);
        imagePreview = findViewById(R.id.imagePreview);
        cropBackGroundList = findViewById(R.id.cropBackGroundList);
        progress = findViewById(R.id.progress);

    }

    public CropImageDialog(Context context, ImagePreview currentImagePreview) {
        super(context, R.style.Dialog);
        this.currentImagePreview = currentImagePreview;
        lastBackground = currentImagePreview.mBackgroundImage;
        lastScale = currentImagePreview.scale;

        this.mContext = context;
        currentSelected = currentImagePreview.mBackgroundImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_crop_image);
        findViews();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo must happen before dismiss, since onFilterClick already wrote the chosen
                // background into currentImagePreview.
                currentImagePreview.mBackgroundImage = lastBackground;
                currentImagePreview.scale = lastScale;
                dismiss();
            }
        });
        // Back leaves like close, restoring what the list clicks changed.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                currentImagePreview.mBackgroundImage = lastBackground;
                currentImagePreview.scale = lastScale;
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is read from WarningDialog.myType after it dismisses; the warning
                // covers the full screen.
                final WarningDialog warningDialog = new WarningDialog(mContext, WarningDialog.CROP);
                warningDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                warningDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                warningDialog.show();
                warningDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Values other than 1 and 2 do nothing and leave this dialog open.
                        switch (((WarningDialog) dialog).myType) {
                            case WarningDialog.VIDEO:
                                // apply the selected background to all images
                                new SaveTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Boolean[]) null);
                                break;
                            case WarningDialog.PHOTO:
                                // apply the crop to the current image only
                                currentImagePreview.scale = CropArea.lastScaleX / (imagePreview.minScale);
                                currentImagePreview.mBackgroundImage = currentSelected;
                                currentImagePreview.generateSquareBitmap(currentImagePreview.getBitmapWithFilterApplied(), mContext);
                                dismiss();


                                break;
                        }
                    }
                });

            }
        });


    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The adapter is null until InitTask finishes, hence the check.
        if (mCropImageAdapter != null) mCropImageAdapter.clearData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (firstInit) {
            firstInit = false;
            // Sizes are read on first focus rather than in onCreate, because by then the view has
            // been laid out and reports real dimensions instead of zero.
            imagePreview.myWidth = imagePreview.getWidth();
            imagePreview.myHeight = imagePreview.getHeight();
            imagePreview.addImage(currentImagePreview.getBitmapWithFilterApplied(), CropArea.TYPE_PHOTO, currentImagePreview.scale);

            // The initial background is rendered on the UI thread from the image's current
            // BackgroundImage, before the choice list exists.
            imagePreview.setBackground(new BitmapDrawable(getBackgroundImage(currentImagePreview.getBitmapWithFilterApplied(), mContext, currentImagePreview.mBackgroundImage)));
            new InitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Boolean[]) null);


        }


    }



    /**
     * Renders the area around the image from the image itself; a null BackgroundImage falls back
     * to blur with radius 25, the same as type 2.
     */
    public Bitmap getBackgroundImage(Bitmap sourceBitmap, Context context, BackgroundImage mBI) {
        // type 2: blur, type 0: solid color, otherwise: filter
        if (mBI == null || mBI.myType == BackgroundImage.BLUR) {
            return BackgroundImage.blurImage(context, sourceBitmap, 25);

        } else {
            if (mBI.myType == BackgroundImage.COLOR) {
                return mBI.getBitmapByColor(sourceBitmap, mBI.color);

            } else {
                return mBI.getBitmapWithFilter(sourceBitmap, mBI.filter, context);


            }


        }


    }

    /**
     * Fills mBackgroundImages in adapter order: blur first, then one entry per slideshow filter,
     * then one per configured color. onFilterClick positions index straight into this list.
     */
    public class InitTask extends AsyncTask<Boolean, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            // Cleared first so the list is rebuilt rather than appended to.
            mBackgroundImages.clear();
            Slideshow.getInstance().initFilters(mContext);
            BackgroundImage blur = new BackgroundImage(BackgroundImage.BLUR);
            mBackgroundImages.add(blur);
            for (int i = 0; i < Slideshow.getInstance().filters.size(); i++) {
                BackgroundImage backgroundImage = new BackgroundImage(BackgroundImage.FILTER);
                backgroundImage.filter = Slideshow.getInstance().filters.get(i);
                mBackgroundImages.add(backgroundImage);

            }
            ArrayList<String> strings = Constants.getInstance().getListValue("color");
            for (int i = 0; i < strings.size(); i++) {
                BackgroundImage backgroundImage = new BackgroundImage(BackgroundImage.COLOR);
                // Color entries are hex without the leading '#', for example "FF0000" becomes
                // "#FF0000"; Color.parseColor throws IllegalArgumentException on an entry it
                // cannot parse.
                backgroundImage.color = Color.parseColor("#" + strings.get(i));
                mBackgroundImages.add(backgroundImage);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            progress.setVisibility(View.GONE);
            cropBackGroundList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // The adapter gets the list's measured height and a click callback that updates
            // currentSelected, the image's background and the preview at once.
            mCropImageAdapter = new CropImageAdapter(mContext, cropBackGroundList.getHeight(), mBackgroundImages, new CropImageAdapter.IOnFilterClickListener() {
                @Override
                public void onFilterClick(int position) {
                    BackgroundImage bI = mBackgroundImages.get(position);
                    currentSelected = bI;
                    currentImagePreview.mBackgroundImage = bI;
                    imagePreview.setBackground(new BitmapDrawable(getBackgroundImage(currentImagePreview.getBitmapWithFilterApplied(),
                            mContext, bI)));

                }
            }, currentImagePreview);
            cropBackGroundList.setAdapter(mCropImageAdapter);
        }
    }

    /**
     * Applies the selected background to every ImagePreview in the slideshow, each receiving its
     * own currentSelected.copy(); the crop scale is not changed on this path.
     */
    public class SaveTask extends AsyncTask<Boolean, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);

        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            for (SlideshowElement slideshowElement : Slideshow.getInstance().elements) {
                if (slideshowElement instanceof ImagePreview) {
                    ImagePreview imagePreview = (ImagePreview) slideshowElement;
                    // No background stays none, which is drawn as blur.
                    imagePreview.mBackgroundImage = currentSelected == null ? null : currentSelected.copy();
                    // The square bitmap is regenerated for each image so the new background is
                    // rendered into it.
                    imagePreview.generateSquareBitmap(imagePreview.getBitmapWithFilterApplied(), mContext);

                }
            }
            // Only the window is closed here; dismiss() would clear the adapter off the main
            // thread while the list may still read it. onPostExecute does that.
            CropImageDialog.super.dismiss();
            return null;
        }


        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // Hides the overlay that onPreExecute showed before the work began.
            progress.setVisibility(View.GONE);
            dismiss();
        }

    }
}
