/*
 * Renders and previews a push transition in which the previous and next frames slide left
 * together, with the next frame entering from the right edge. draw builds one output frame on a
 * canvas for a progress value from the base class's previous and next bitmaps. preview animates
 * two stacked views inside the image view's parent. The preview, its listener and stopPreview
 * share the imageView, newImageView, parent and animatorSet fields, so only the most recently
 * started preview can be cancelled by stopPreview.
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

public class DoubleRightToLeftTransition extends Transition {
    /**
     * Set while a preview runs and cleared when it ends or is cancelled; the cancel handler relies
     * on this to skip a preview that already finished.
     */
    ImageView imageView;
    SquareImageView newImageView;
    ViewGroup parent;
    AnimatorSet animatorSet;

    public DoubleRightToLeftTransition(){
        super();

        indexOfTransition=8;

        iconForFooter = R.drawable.transition_icon_left_move;

    }

    @Override
    public void draw(Canvas canvas, float percentsDecimal) {

        Bitmap bitmapPrev = getPrevBitmap();
        Bitmap bitmapNext = getNextBitmap();

        // The frames keep one width apart while moving left: at percentsDecimal 0.25 on a 1000px
        // canvas the previous frame is at x=-250 and the next at x=750, where the previous frame's
        // right edge ends.
        canvas.drawBitmap(bitmapPrev,-percentsDecimal*canvas.getWidth(),0, getPaint());
        canvas.drawBitmap(bitmapNext,(1-percentsDecimal)*canvas.getWidth(),0, getPaint());
        UIApplication.drawWatermark(canvas);


    }

    @Override
    public void preview(ImageView imageView) {
        Log.i("TAGG","Preview FadeInTransition");
        this.imageView=imageView;
        if(imageView==null){
            Log.i("TAGG","Preview FadeInTransition");
        }else {
            parent = (ViewGroup) imageView.getParent();
            // The overlay takes the image view's layout params and holds the previous frame above
            // the image view, which already shows the next frame; being added last puts it on top.
            newImageView = new SquareImageView(parent.getContext());
            newImageView.setLayoutParams(imageView.getLayoutParams());
            imageView.setImageBitmap(getNextBitmap());
            newImageView.setImageBitmap(getPrevBitmap());
            newImageView.bringToFront();
            parent.addView(newImageView);

            // The overlay leaves from X 0 to X=-width as the image view arrives from X=width to 0.
            // Both use the width measured at this moment.
            ObjectAnimator flyLeftAnimation = ObjectAnimator.ofFloat(newImageView, View.X, 0, -imageView.getWidth());
            ObjectAnimator flyRightAnimation = ObjectAnimator.ofFloat(imageView, View.X, imageView.getWidth(), 0);

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(flyLeftAnimation,flyRightAnimation);
            animatorSet.setDuration(duration);

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After a complete run the overlay is detached and dropped, then the base
                    // preview runs on the image view, and only then is the field cleared.
                    parent.removeView(newImageView);
                    newImageView=null;
                    DoubleRightToLeftTransition.super.preview(DoubleRightToLeftTransition.this.imageView);
                    DoubleRightToLeftTransition.this.imageView=null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Because both the end and cancel paths clear the field, this block only
                    // restores a preview still in progress, leaving the next frame shown and
                    // detaching the overlay.
                    if(DoubleRightToLeftTransition.this.imageView!=null) {
                        DoubleRightToLeftTransition.this.imageView.setImageBitmap(getNextBitmap());
                        parent.removeView(newImageView);
                        DoubleRightToLeftTransition.this.imageView=null;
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
        // animatorSet is null before the first preview, so the check prevents cancelling when
        // nothing ran.
        super.stopPreview();
        if(animatorSet!=null)
            animatorSet.cancel();
    }
}
