/*
 * Previews a canvas-drawn transition by laying a square image view over the given one and
 * repainting it on every animation frame. preview shows the previous bitmap in the original view,
 * then runs a ValueAnimator from 0 to 1. Each value goes to draw, which subclasses override to
 * paint a frame onto a fresh bitmap that the overlay shows. When the animator ends, the overlay is
 * removed and the base Transition preview runs. On a cancel, including one from stopPreview, the
 * next bitmap is put in the original view first.
 */
package com.zallalin.aplication.template.models.transitions;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallalin.aplication.template.customComponents.SquareImageView;
import com.zallalin.aplication.template.models.Transition;

public class BookTransition extends Transition {

    ValueAnimator valueAnimator;
    ObjectAnimator alphaAnimator;
    SquareImageView newImageView;

    ImageView imageView;
    ViewGroup parent;
    Bitmap bitmap;
    Canvas canvas;

    /**
     * Side length of the square frame bitmap, taken from the next image's width, so the height is
     * assumed to equal it.
     */
    int imageWidth;

    @Override
    public void preview(ImageView _imageView) {
        Log.i("TAGG", "Preview FadeInTransition");

        imageView = _imageView;

        parent = (ViewGroup) _imageView.getParent();

        newImageView = new SquareImageView(parent.getContext());
        newImageView.setLayoutParams(_imageView.getLayoutParams());
        _imageView.setImageBitmap(getPrevBitmap());
        newImageView.bringToFront();
        parent.addView(newImageView);

        imageWidth = getNextBitmap().getWidth();

        valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        // Math.abs is used because ValueAnimator throws on a negative duration.
        valueAnimator.setDuration(Math.abs(duration));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The overlay field is null once the end handler has run, so a late update cancels
                // the animator instead of drawing.
                if (newImageView == null) {
                    animation.cancel();
                } else {
                    // Тут вычисляем проценты
                    float percents = (float) animation.getAnimatedValue();
                    bitmap = Bitmap.createBitmap(imageWidth, imageWidth, Bitmap.Config.ARGB_4444);
                    canvas = new Canvas(bitmap);
                    draw(canvas, percents);
                    newImageView.setImageBitmap(bitmap);
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(newImageView);
                newImageView = null;

                BookTransition.super.preview(imageView);
                imageView = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Android calls onAnimationEnd right after this, so after a cancel the end handler
                // also runs, by which point imageView has already been cleared here.
                if (imageView != null) {
                    imageView.setImageBitmap(getNextBitmap());
                    parent.removeView(newImageView);
                    imageView = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    @Override
    public void stopPreview() {
        super.stopPreview();
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
    }

}
