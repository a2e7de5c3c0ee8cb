/*
 * Shows crop backgrounds in a list, each previewed by drawing the edited photo onto one
 * BackgroundImage, with one selected row marked by a check icon. The constructor shrinks the
 * filtered photo once, and every bind reuses that small bitmap through
 * ImagePreview.getBackgroundImage. A tap passes a one-second guard, moves the selection by
 * refreshing two rows, then reports the tapped position to the listener. clearData recycles the
 * shared bitmap and drops the lists, so it must be the last call.
 */
package com.zallalin.aplication.template.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.models.BackgroundImage;
import com.zallalin.aplication.template.models.ImagePreview;

import java.util.ArrayList;

public class CropImageAdapter extends RecyclerView.Adapter<CropImageAdapter.UniversalHolder> {
    private Context mContext;
    private IOnFilterClickListener listener;
    private ArrayList<BackgroundImage> backgroundImages;
    private FrameLayout.LayoutParams mParams;
    private int width;
    /**
     * Adapter position of the row showing the check icon; it starts from the preview's current
     * background so an earlier choice stays marked.
     */
    private int currentSelected = 0;
    private int filtersCount = 0;
    private ImagePreview imagePreview;
    Bitmap bmp;
    /**
     * Time of the last accepted tap, from SystemClock.elapsedRealtime; taps less than one second
     * later are dropped.
     */
    private long mLastClickTime = 0;
    @Override
    public UniversalHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_crop_image, null));
    }

    public CropImageAdapter(Context mContext, int width, ArrayList<BackgroundImage> backgroundImages,  IOnFilterClickListener listener, ImagePreview image) {
        this.mContext = mContext;
        this.width = width;
        // Every cell is a square of the given width with a margin of 5% of it; e.g. width 200
        // gives a 200x200 cell with 10-pixel margins.
        mParams = new FrameLayout.LayoutParams(width, width);
        int margin = (int) (width * 0.05f);

        mParams.setMargins(margin, margin, margin, margin);
        this.listener = listener;
        filtersCount = backgroundImages.size();
        this.backgroundImages = backgroundImages;
        imagePreview = image;
        if(image != null && image.mBackgroundImage != null)
            currentSelected = image.mBackgroundImage.cropImageFilterPosition;
        // Scales the filtered photo to 20% on each side, e.g. 1000x800 becomes 200x160, so that
        // building a preview for each row stays cheap; all rows share this one bitmap.
        bmp = Bitmap.createScaledBitmap(image.getBitmapWithFilterApplied(), (int) (image.bitmap.getWidth() * 0.2),(int) (image.bitmap.getHeight() * 0.2f),true);
    }

    /**
     * After this call backgroundImages is null, so getItemCount and any later bind would throw;
     * call it only once the list is no longer shown.
     */
    public void clearData() {
        if (backgroundImages != null)
            backgroundImages.clear();
        if (bmp != null)
            bmp.recycle();

        bmp = null;
        backgroundImages = null;
        mParams = null;
        imagePreview = null;
    }

    @Override
    public int getItemCount() {
        return backgroundImages.size();
    }

    @Override
    public void onBindViewHolder(UniversalHolder holder, int position) {
        holder.setData(position);
    }
    public class UniversalHolder extends RecyclerView.ViewHolder {

        ImageView selected;
        public UniversalHolder(View itemView) {
            super(itemView);
            selected = itemView.findViewById(R.id.check);
        }

        public void setData(int position) {
            if (position == currentSelected)
                selected.setVisibility(View.VISIBLE);
            else
                selected.setVisibility(View.INVISIBLE);
        }
    }

    public class ViewHolder extends UniversalHolder {
        ImageView stickerPreview;

        public ViewHolder(View itemView) {
            super(itemView);
            stickerPreview = itemView.findViewById(R.id.stickerPreview);
            stickerPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // mParams is read here, so holders must be created before clearData sets it to null.
            itemView.setLayoutParams(mParams);



        }

        @Override
        public void setData(int position) {
            super.setData(position);
            BackgroundImage bI = backgroundImages.get(position);
            // Writes the row position back into the BackgroundImage, which is where the
            // constructor reads the selection from when an adapter is built for this image.
            bI.cropImageFilterPosition = position;

            stickerPreview.setImageBitmap(imagePreview.getBackgroundImage(bmp, mContext,bI));
            stickerPreview.setTag(position);
            stickerPreview.setOnClickListener(onBackgroundClickListener);

        }


    }


    View.OnClickListener onBackgroundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // The position tag set at bind picks the row to select and is passed unchanged to the
            // listener.
            setSelection((int)view.getTag());
            if(listener != null)
                listener.onFilterClick((int) view.getTag());

        }
    };

    /**
     * Refreshes the old and new rows so that only the new one shows the check; if both are the
     * same row, it is refreshed twice.
     */
    private void setSelection(int selected) {
        int lastSelect = currentSelected;
        currentSelected = selected;
        notifyItemChanged(lastSelect);
        notifyItemChanged(currentSelected);
    }



    public interface IOnFilterClickListener {
        void onFilterClick(int position);
    }
}
