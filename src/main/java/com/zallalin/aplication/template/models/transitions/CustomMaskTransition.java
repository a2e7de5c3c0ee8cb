/*
 * Previews a transition by laying a square image view over the given one and repainting it on
 * every frame of a ValueAnimator that runs from 0 to 1. The original view first shows the previous
 * bitmap. Each animated value is passed to draw, which paints onto a freshly allocated square
 * bitmap that the overlay then displays. On end, the overlay is removed and the base Transition
 * preview runs. A cancel, including one from stopPreview, sets the next bitmap on the original
 * view and drops the overlay.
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

public class CustomMaskTransition extends Transition {

    ValueAnimator valueAnimator;
    ObjectAnimator alphaAnimator;
    SquareImageView newImageView;

    ImageView imageView;
    ViewGroup parent;
    Bitmap bitmap;
    Canvas canvas;

    /**
     * The frame bitmap is imageWidth by imageWidth, with the side taken from the next image's
     * width.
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
                // Once the end handler has nulled the overlay, any further update stops the
                // animator rather than drawing into a view that was removed.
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

                CustomMaskTransition.super.preview(imageView);
                imageView = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Android then calls onAnimationEnd as well, so after a cancel the end handler
                // runs with imageView already null.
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
