/*
 * A base slideshow element whose preview advances playback to the next element in the shared list,
 * or ends playback after the last one.
 */
package com.zallalin.aplication.template.models;

import android.graphics.Canvas;
import android.widget.ImageView;

import com.zallalin.aplication.template.UIApplication;

public class SlideshowElement {

    public long duration = 1000;

    public SlideshowElement() {
    }

    /**
     * Found by indexOf, so the result is -1 when the element is not in the list.
     */
    public int getMyIndex() {
        return Slideshow.getInstance().elements.indexOf(this);
    }

    public void draw(Canvas canvas, float percent) {
        UIApplication.drawWatermark(canvas);
    }

    public void preview(ImageView imageView) {
        if (getMyIndex() < Slideshow.getInstance().elements.size() - 1) {
            Slideshow.getInstance().elements.get(getMyIndex() + 1).preview(imageView);
        } else {
            Slideshow.getInstance().isPlaying = false;
            Slideshow.getInstance().onPreviewStopped();
        }
    }

    public void stopPreview() {
    }

    public void recycle() {
    }
}
