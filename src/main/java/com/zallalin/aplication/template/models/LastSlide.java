/*
 * A closing slide that shows the drawable named last_frame in the preview view and reports the
 * slide change. After a fixed 1000 ms it hands control to the base preview, which moves on or ends
 * playback. It draws nothing onto a canvas.
 */
package com.zallalin.aplication.template.models;

import android.graphics.Canvas;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.zallalin.aplication.template.helpers.ResourcesHelper;

public class LastSlide extends SlideshowElement {
    ImageView imageView;
    Handler mHandler;
    Runnable mRunnable;

    public LastSlide() {
        super();
    }

    /**
     * This empty override means the slide adds nothing when rendered to a canvas, not even the
     * base watermark.
     */
    @Override
    public void draw(Canvas canvas, float percents) {
    }

    private void startHandler() {
        if (mHandler == null || mRunnable == null) {
            mHandler = new Handler();
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    LastSlide.super.preview(imageView);
                    imageView = null;
                }
            };
        }
        // A fixed delay that does not depend on the slideshow's image duration.
        mHandler.postDelayed(mRunnable, 1000);
    }

    @Override
    public void preview(ImageView imageView) {
        Slideshow.getInstance().slideChanged(getMyIndex());
        Log.i("TAGG", "Preview ImagePreview");
        this.imageView = imageView;
        if (imageView != null) {
            imageView.setImageResource(ResourcesHelper.getRes("last_frame", imageView.getContext()));
            startHandler();
        } else {
            Log.i("TAGG", "Preview FadeInTransition");
        }
    }

    @Override
    public void stopPreview() {
        super.stopPreview();
        // Removes the pending step so playback does not move on after a stop.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        imageView = null;
    }
}
