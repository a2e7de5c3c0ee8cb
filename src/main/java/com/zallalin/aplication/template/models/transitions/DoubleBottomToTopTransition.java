/*
 * Push-up transition in which the previous image leaves through the top while the next enters from
 * the bottom, both moving together. draw renders this as a still frame for a given percents.
 * preview animates it on views: an overlay holding the previous bitmap slides up by the view's
 * height while the given view, now showing the next bitmap, rises from one height below into
 * place. Both view animators share one AnimatorSet, so they start, run and stop as a pair.
 */
package com.zallalin.aplication.template.models.transitions;

import android.animation.Animator;
import android.animation.AnimatorSet;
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

public class DoubleBottomToTopTransition extends Transition {

    AnimatorSet animatorSet;
    SquareImageView newImageView;

    ImageView imageView;
    ViewGroup parent;

    public DoubleBottomToTopTransition() {
        indexOfTransition = 17;
        iconForFooter = R.drawable.transition_icon_up_move;
    }

    @Override
    public void draw(Canvas canvas, float percents) {
        Bitmap prev = getPrevBitmap();
        Bitmap next = getNextBitmap();

        // Previous image moves up by percents of the height and the next follows one height
        // below it, so they stay touching, as in the preview.
        canvas.drawBitmap(prev, 0, -canvas.getHeight() * percents, getPaint());
        // With a height of 400 and percents of 0.25, the previous image's top is at -100 and the
        // next image's top is at 300, where the previous one ends.
        canvas.drawBitmap(next, 0, canvas.getHeight() * (1 - percents), getPaint());
        UIApplication.drawWatermark(canvas);
    }

    @Override
    public void preview(ImageView _imageView) {
        Log.i("TAGG", "Preview FadeInTransition");

        imageView = _imageView;

        // A null view only logs; no animation starts and 'animatorSet' keeps its old value.
        if (_imageView == null) {
            Log.i("TAGG", "Preview FadeInTransition");
        } else {

            parent = (ViewGroup) _imageView.getParent();

            newImageView = new SquareImageView(parent.getContext());
            newImageView.setLayoutParams(_imageView.getLayoutParams());
            _imageView.setImageBitmap(getNextBitmap());
            newImageView.setImageBitmap(getPrevBitmap());
            newImageView.bringToFront();
            parent.addView(newImageView);

            ObjectAnimator newImageViewY = ObjectAnimator.ofFloat(newImageView, View.Y, 0f, -_imageView.getHeight());
            // The given view starts one view height down and ends at 0, moving at the same rate as
            // the overlay so the two stay touching.
            ObjectAnimator imageViewY = ObjectAnimator.ofFloat(_imageView, View.Y, _imageView.getHeight(), 0f);

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(newImageViewY, imageViewY);
            // A duration set on the AnimatorSet applies to both child animators.
            animatorSet.setDuration(duration);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    parent.removeView(newImageView);
                    newImageView = null;

                    DoubleBottomToTopTransition.super.preview(imageView);
                    imageView = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Android follows a cancel with onAnimationEnd, which then calls the base
                    // preview after imageView has been cleared here.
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
            animatorSet.start();
        }
    }

    @Override
    public void stopPreview() {
        super.stopPreview();
        // Cancels whichever set was created last, even when the latest preview call received a
        // null view and built no new set.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

}
