/*
 * Renders and previews a cross-fade that blends the next frame in over the previous one. draw
 * paints the previous bitmap opaque and then the next bitmap with an alpha that grows with
 * progress. preview stacks a copy of the image view in its parent and animates the copy's alpha
 * from 0 to 1. The preview, its listener and stopPreview share the imageView, newImageView, parent
 * and alphaAnimator fields, so stopPreview cancels only the most recent preview of this instance.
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

public class FadeInTransition extends Transition {
    ImageView imageView;
    SquareImageView newImageView;
    ViewGroup parent;
    ObjectAnimator alphaAnimator;

    public FadeInTransition() {
        super();
        indexOfTransition=4;
        iconForFooter = R.drawable.transition_icon_fade;


    }
    @Override
    public void draw(Canvas canvas, float percentsDecimal) {

        Bitmap bitmapPrev = getPrevBitmap();
        Bitmap bitmapNext = getNextBitmap();

        // Progress maps linearly onto 0–255 and the cast truncates: 0.4 gives 102, and 0.3 gives
        // 76 (76.5 rounded down).
        int alpha = (int) (255 * percentsDecimal);
        canvas.drawBitmap(bitmapPrev, 0, 0, getPaint());

        getPaint().setAlpha(alpha);
        canvas.drawBitmap(bitmapNext, 0 , 0, getPaint());
        // The shared paint is reset to opaque, so the next call draws the previous frame in full.
        getPaint().setAlpha(255);
        UIApplication.drawWatermark(canvas);


    }

    @Override
    public void preview(ImageView imageView) {
        Log.i("TAGG","Preview FadeInTransition");
        this.imageView=imageView;
        // Unlike the sliding previews there is no null check here, so imageView must be non-null
        // and its parent must be a ViewGroup.
        parent = (ViewGroup) imageView.getParent();
        newImageView=new SquareImageView(parent.getContext());
        newImageView.setLayoutParams(imageView.getLayoutParams());
        // Here the layers are the other way round from the sliding previews: the image view keeps
        // the previous frame and the overlay, added last and so drawn on top, carries the next
        // frame.
        imageView.setImageBitmap(getPrevBitmap());
        newImageView.setImageBitmap(getNextBitmap());
        newImageView.bringToFront();
        parent.addView(newImageView);
        // The overlay fades from transparent to opaque over the configured duration.
        alphaAnimator = ObjectAnimator.ofFloat(newImageView, View.ALPHA, 0, 1);
        alphaAnimator.setDuration(duration);

        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After a complete fade the overlay is detached and dropped, and the base preview
                // runs on the image view before the field is cleared.
                parent.removeView(newImageView);
                newImageView=null;
                FadeInTransition.super.preview(FadeInTransition.this.imageView);
                FadeInTransition.this.imageView=null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Both exit paths clear the field, so a cancel after the fade has finished does
                // nothing. An interrupted fade ends with the image view showing the next frame and
                // the overlay detached.
                if(FadeInTransition.this.imageView!=null) {
                    FadeInTransition.this.imageView.setImageBitmap(getNextBitmap());
                    parent.removeView(newImageView);
                    FadeInTransition.this.imageView=null;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnimator.start();

    }

    @Override
    public void stopPreview() {
        // alphaAnimator is null before the first preview, so the check prevents cancelling when no
        // fade has started.
        super.stopPreview();
        if(alphaAnimator!=null)
            alphaAnimator.cancel();
    }
}
