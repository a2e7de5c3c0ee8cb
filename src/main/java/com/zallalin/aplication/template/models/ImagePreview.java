/*
 * A slide that holds one source image and renders it into a square frame. A background from its
 * BackgroundImage is stretched to cover the square, the image is centered on top with its filter
 * applied if one is set, and the result is sized to 1024 pixels or the screen width. During
 * playback, preview shows that square in an ImageView and reports the slide change. After the
 * image duration it passes control to the next element through the base preview; stopPreview
 * cancels that pending step, and recycle frees the bitmaps.
 */
package com.zallalin.aplication.template.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.zallalin.aplication.template.UIApplication;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class ImagePreview extends SlideshowElement {

    private static final float BLUR_RADIUS = 20f;
    private static final float BITMAP_SCALE = 0.4f;
    public BackgroundImage mBackgroundImage;
    /**
     * The finished square from generateSquareBitmap, used by draw, preview and neighbouring
     * transitions.
     */
    public Bitmap bitmap;
    public String path;
    public float scale = 1;
    /**
     * The source image; when gpuImage is set, its filter is applied to this before squaring.
     */
    public Bitmap nativeBitmap;
    public GPUImage gpuImage;
    Paint mPaint = new Paint();
    ImageView imageView;
    Handler mHandler;
    Runnable mRunnable;

    public ImagePreview() {
        mBackgroundImage = new BackgroundImage();
    }

    public ImagePreview(BackgroundImage bI) {
        mBackgroundImage = bI;
    }

    public Bitmap getBitmapWithFilterApplied() {
        if (gpuImage != null)
            return gpuImage.getBitmapWithFilterApplied(nativeBitmap);
        return nativeBitmap;
    }

    public Bitmap getSquareBitmap(Context mContext) {
        if (gpuImage != null)
            return generateSquareBitmap(gpuImage.getBitmapWithFilterApplied(nativeBitmap), mContext);
        return generateSquareBitmap(nativeBitmap, mContext);
    }

    /**
     * Replaces the bitmap field with the result, and returns null for a null image.
     */
    public Bitmap generateSquareBitmap(Bitmap image, Context mContext) {
        if (image == null)
            return null;
        // The square's side is the longer image side, so an 800x600 image gets an 800x800 canvas.
        int boundary = Math.max(image.getWidth(), image.getHeight());
        bitmap = Bitmap.createBitmap(
                boundary,
                boundary,
                Bitmap.Config.ARGB_4444);

        Bitmap back = getBackgroundImage(image, mContext, mBackgroundImage);
        // Scales the background by its aspect ratio so it covers the square. A 200x150 blurred
        // background has a ratio of 1.33 and becomes about 1066x800 for an 800x600 image. A
        // portrait 150x200 background has a ratio of 0.75 and becomes 800x1066 for a 600x800
        // image.
        float backRatio = (float) back.getWidth() / (float) back.getHeight();
        if (backRatio > 1) {
            back = Bitmap.createScaledBitmap(back, (int) (image.getWidth() * backRatio), (int) (image.getHeight() * backRatio), true);
        } else {
            back = Bitmap.createScaledBitmap(back, (int) (image.getWidth() / backRatio), (int) (image.getHeight() / backRatio), true);
        }

        Canvas canvas = new Canvas(bitmap);
        // Centered with integer offsets, so the 1066-wide example lands at x = -133 and overhangs
        // both sides equally.
        canvas.drawBitmap(back,
                (bitmap.getWidth() - back.getWidth()) / 2,
                (bitmap.getHeight() - back.getHeight()) / 2,
                new Paint());

        // Only values above 1 enlarge the image; smaller scales leave it at its own size.
        if(scale > 1)
            image = Bitmap.createScaledBitmap(image, (int) (image.getWidth() * scale), (int) (image.getHeight() * scale), true);

        canvas.drawBitmap(image,
                (bitmap.getWidth() - image.getWidth()) / 2,
                (bitmap.getHeight() - image.getHeight()) / 2,
                new Paint());
        // The output is always square: 1024 pixels when the screen width exceeds 1024, otherwise
        // the screen width.
        if (UIApplication.WIDTH > 1024)
            bitmap = Bitmap.createScaledBitmap(bitmap, 1024, 1024, true);
        else
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) UIApplication.WIDTH, (int) UIApplication.WIDTH, true);

        return bitmap;
    }

    /**
     * A null background or the BLUR type blurs the image itself, COLOR gives a plain fill, and
     * every other type applies the stored filter.
     */
    public Bitmap getBackgroundImage(Bitmap image, Context mContext, BackgroundImage mBackgroundImage) {
        if (mBackgroundImage == null || mBackgroundImage.myType == BackgroundImage.BLUR) {
            return BackgroundImage.blurImage(mContext, image, 25);
        } else if (mBackgroundImage.myType == BackgroundImage.COLOR) {
            return mBackgroundImage.getBitmapByColor(image, mBackgroundImage.color);
        } else {
            return mBackgroundImage.getBitmapWithFilter(image, mBackgroundImage.filter, mContext);
        }
    }

    @Override
    public void draw(Canvas canvas, float percent) {
        // Skips drawing after recycle or before a square exists; unlike the base draw, this adds
        // no watermark.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, mPaint);
        }
    }

    /**
     * The Handler and Runnable are built once and reused, so stopPreview removes the exact
     * callback that was posted. The Handler binds to the calling thread's Looper, and the delay is
     * the absolute image duration, 3000 ms by default.
     */
    private void startHandler() {
        if (mHandler == null || mRunnable == null) {
            mHandler = new Handler();
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // Advances to the next element, then drops this slide's view reference.
                    ImagePreview.super.preview(imageView);
                    imageView = null;
                }
            };
        }
        mHandler.postDelayed(mRunnable, Math.abs(Slideshow.getInstance().getImageDuration()));
    }

    @Override
    public void preview(ImageView imageView) {
        // Reports this slide's position to the listener before showing it.
        Slideshow.getInstance().slideChanged(getMyIndex());
        Log.i("TAGG", "Preview ImagePreview");
        this.imageView = imageView;
        // With no view nothing is scheduled, so playback does not continue past this slide.
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
            startHandler();
        } else {
            Log.i("TAGG", "Preview FadeInTransition");
        }
    }

    @Override
    public void stopPreview() {
        super.stopPreview();
        // Cancelling the pending callback keeps the next element from starting after a stop.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void recycle() {
        // After this, draw does nothing until a new square is generated.
        super.recycle();
        if (bitmap != null)
            bitmap.recycle();
        bitmap = null;
        if (nativeBitmap != null)
            nativeBitmap.recycle();
        nativeBitmap = null;
        gpuImage = null;
        mBackgroundImage = null;
        imageView = null;
    }
}
