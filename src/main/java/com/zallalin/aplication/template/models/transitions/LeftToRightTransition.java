/*
 * Renders and previews a slide transition along the horizontal axis. draw keeps the previous frame
 * still and moves the next frame in from the left as progress grows. preview instead keeps the
 * image view on the next frame and slides an overlay showing the previous frame off to the right.
 * The preview, its animator listener and stopPreview share the imageView, newImageView, parent and
 * slideAnimator fields, so stopPreview can only cancel the preview started last.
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

public class LeftToRightTransition extends Transition {
    /**
     * Set while a preview runs and cleared on end or cancel; the cancel handler uses it to tell
     * whether a restore is still needed.
     */
    ImageView imageView;
    SquareImageView newImageView;
    ViewGroup parent;
    ObjectAnimator slideAnimator;

    public LeftToRightTransition(){
        super();

        indexOfTransition=9;
        iconForFooter = R.drawable.transition_icon_right;

    }

    @Override
    public void draw(Canvas canvas, float percentsDecimal) {

        Bitmap bitmapPrev = getPrevBitmap();
        Bitmap bitmapNext = getNextBitmap();

        canvas.drawBitmap(bitmapPrev,0,0, getPaint());
        // The previous frame stays at the origin while the next frame covers it from the left: at
        // 0.25 on an 800px canvas the next frame is drawn at x=-600, so 200px of it are visible.
        canvas.drawBitmap(bitmapNext,(-1+percentsDecimal)*canvas.getWidth(),0, getPaint());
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
            // The overlay copies the image view's layout params to match its size. Being added as
            // the last child, it sits above the image view, which already holds the next frame.
            newImageView = new SquareImageView(parent.getContext());
            newImageView.setLayoutParams(imageView.getLayoutParams());
            imageView.setImageBitmap(getNextBitmap());
            newImageView.setImageBitmap(getPrevBitmap());
            newImageView.bringToFront();
            parent.addView(newImageView);
            // Only the overlay moves, from X 0 to the image view's width measured now, uncovering
            // the next frame underneath.
            slideAnimator = ObjectAnimator.ofFloat(newImageView, View.X, 0, imageView.getWidth());
            slideAnimator.setDuration(duration);
            slideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // On a full run the overlay is detached and dropped, the base preview runs on
                    // the image view, and then the field is cleared.
                    parent.removeView(newImageView);
                    newImageView=null;
                    LeftToRightTransition.super.preview(LeftToRightTransition.this.imageView);
                    LeftToRightTransition.this.imageView=null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // The end and cancel paths both clear the field, so this restore only affects
                    // a running preview: it shows the next frame and detaches the overlay.
                    if(LeftToRightTransition.this.imageView!=null) {
                        LeftToRightTransition.this.imageView.setImageBitmap(getNextBitmap());
                        parent.removeView(newImageView);
                        LeftToRightTransition.this.imageView=null;
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            slideAnimator.start();
        }
    }

    @Override
    public void stopPreview() {
        // slideAnimator is null before the first preview, so the check skips cancelling when
        // nothing has run.
        super.stopPreview();
        if(slideAnimator!=null)
            slideAnimator.cancel();
    }
}
