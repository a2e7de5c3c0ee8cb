/*
 * A slide between images that takes its bitmaps from neighbouring ImagePreview elements. Its
 * preview either continues the chain or, when flagged for a single preview, ends playback.
 */
package com.zallalin.aplication.template.models;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.widget.ImageView;

public class Transition extends SlideshowElement {
    public Paint mPaint = new Paint();
    public int indexOfTransition;
    public int iconForFooter;
    boolean onlyOnePreview = false;

    public Paint getPaint() {
        return mPaint;
    }

    /**
     * Checks for an ImagePreview one place back (only above index 1), then two places back (only
     * above index 2), then takes the first ImagePreview in the list, or returns null if there is
     * none. A transition at index 1 therefore falls through to the scan, which returns element 0
     * if that is an image.
     */
    protected Bitmap getPrevBitmap() {
        if (getMyIndex() > 1 && Slideshow.getInstance().elements.get(getMyIndex() - 1) instanceof ImagePreview) {
            return ((ImagePreview) Slideshow.getInstance().elements.get(getMyIndex() - 1)).bitmap;
        } else if (getMyIndex() > 2 && Slideshow.getInstance().elements.size() > 1 && Slideshow.getInstance().elements.get(getMyIndex() - 2) instanceof ImagePreview) {
            return ((ImagePreview) Slideshow.getInstance().elements.get(getMyIndex() - 2)).bitmap;
        } else {
            for (int i = 0; i < Slideshow.getInstance().elements.size(); i++) {
                if (Slideshow.getInstance().elements.get(i) instanceof ImagePreview) {
                    return ((ImagePreview) Slideshow.getInstance().elements.get(i)).bitmap;
                }
            }
        }
        return null;
    }

    protected Bitmap getNextBitmap() {
        // Requires the next element to be an ImagePreview, or the cast fails; a transition in last
        // place goes out of range.
        return ((ImagePreview) Slideshow.getInstance().elements.get(getMyIndex() + 1)).bitmap;
    }

    public boolean isOnlyOnePreview() {
        return onlyOnePreview;
    }

    public void setOnlyOnePreview(boolean onlyOnePreview) {
        this.onlyOnePreview = onlyOnePreview;
    }

    @Override
    public void preview(ImageView imageView) {
        if (!onlyOnePreview) {
            super.preview(imageView);
        } else {
            Slideshow.getInstance().isPlaying = false;
            Slideshow.getInstance().onPreviewStopped();
        }
        // Reset after every call, so the single-preview flag applies to one preview only.
        onlyOnePreview = false;
    }
}
