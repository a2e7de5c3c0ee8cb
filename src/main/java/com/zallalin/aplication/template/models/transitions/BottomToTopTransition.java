/*
 * Slide-up transition with two paths: draw renders one frame for a given percents, and preview
 * animates real views. In draw, the previous image stays put while the next rises from below the
 * canvas to cover it. preview puts the next image in the given view and lays an overlay holding
 * the previous image on top. It then slides that overlay up by the view's height, and when done
 * removes it and calls the base preview.
 */
package com.zallalin.aplication.template.models.transitions;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.customComponents.SquareImageView;
import com.zallalin.aplication.template.models.Transition;

public class BottomToTopTransition extends Transition {

    ObjectAnimator slideAnimator;
    SquareImageView newImageView;

    ImageView imageView;
    ViewGroup parent;

    public BottomToTopTransition() {
        indexOfTransition = 16;
        iconForFooter = R.drawable.transition_icon_up;
    }

    @Override
    public void draw(Canvas canvas, float percents) {
        Bitmap prev = getPrevBitmap();
        Bitmap next = getNextBitmap();

        canvas.drawBitmap(prev, 0, 0, getPaint());
        // The top of the next image is height times (1 - percents): with a height of 500, it sits
        // at 500 at 0, 250 at 0.5 and 0 at 1.
        canvas.drawBitmap(next, 0, canvas.getHeight() * (1 - percents), getPaint());
        UIApplication.drawWatermark(canvas);
    }

    @Override
    public void preview(ImageView _imageView) {
        Log.i("TAGG", "Preview FadeInTransition");

        imageView = _imageView;

        parent = (ViewGroup) _imageView.getParent();

        newImageView = new SquareImageView(parent.getContext());
        newImageView.setLayoutParams(_imageView.getLayoutParams());
        _imageView.setImageBitmap(getNextBitmap());
        newImageView.setImageBitmap(getPrevBitmap());
        newImageView.bringToFront();
        parent.addView(newImageView);

        // Y goes from 0 to minus the view's height, so the overlay ends just above the view and
        // fully uncovers the next image beneath it.
        slideAnimator = ObjectAnimator.ofFloat(newImageView, View.Y, 0f, -_imageView.getHeight());
        slideAnimator.setDuration(duration);
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(newImageView);
                newImageView = null;

                BottomToTopTransition.super.preview(imageView);
                imageView = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Android follows a cancel with onAnimationEnd, which then calls the base preview
                // after imageView has been cleared here.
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
        slideAnimator.start();
    }

    @Override
    public void stopPreview() {
        super.stopPreview();
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
    }

}
