/*
 * Renders and previews a push transition in which the previous and next frames slide right
 * together, with the next frame entering from the left edge. draw builds one output frame on a
 * canvas from the base class's previous and next bitmaps for a given progress value. preview plays
 * the same motion live with two views inside the image view's parent. preview, its animator
 * listener and stopPreview share the imageView, newImageView, parent and animatorSet fields, so
 * one instance tracks only its most recently started preview, and stopPreview cancels that one.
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

public class DoubleLeftToRightTransition extends Transition {
    /**
     * View the running preview animates; it is set when the preview starts and cleared on end or
     * cancel, and the cancel handler tests it to tell an active preview from a finished one.
     */
    ImageView imageView;
    SquareImageView newImageView;
    ViewGroup parent;
    AnimatorSet animatorSet;

    public DoubleLeftToRightTransition(){
        super();

        indexOfTransition=10;

        iconForFooter = R.drawable.transition_icon_right_move;
    }

    @Override
    public void draw(Canvas canvas, float percentsDecimal) {

        Bitmap bitmapPrev = getPrevBitmap();
        Bitmap bitmapNext = getNextBitmap();

        // Both frames use the same offset, so they stay edge to edge: at percentsDecimal 0.25 on a
        // 1000px canvas the previous frame is drawn at x=250 and the next at x=-750, so the next
        // frame's right edge meets the previous frame's left edge at x=250.
        canvas.drawBitmap(bitmapPrev,percentsDecimal*canvas.getWidth(),0, getPaint());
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
            // The overlay copies the image view's layout params so it gets the same size. It shows
            // the previous frame while the image view underneath already shows the next, and
            // addView appends it as the last child so it is drawn on top.
            newImageView = new SquareImageView(parent.getContext());
            newImageView.setLayoutParams(imageView.getLayoutParams());
            imageView.setImageBitmap(getNextBitmap());
            newImageView.setImageBitmap(getPrevBitmap());
            newImageView.bringToFront();
            parent.addView(newImageView);

            // Widths are read once, when the preview starts. The overlay moves from X 0 to X=width
            // while the image view moves from -width to 0, so both travel one width to the right
            // over the same duration.
            ObjectAnimator flyRightAnimation = ObjectAnimator.ofFloat(newImageView, View.X, 0, imageView.getWidth());
            ObjectAnimator flyLeftAnimation = ObjectAnimator.ofFloat(imageView, View.X, -imageView.getWidth(), 0);

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(flyRightAnimation,flyLeftAnimation);
            animatorSet.setDuration(duration);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // On normal completion the overlay is detached and dropped, and the base
                    // preview then runs on the image view before the field is cleared.
                    parent.removeView(newImageView);
                    newImageView=null;
                    DoubleLeftToRightTransition.super.preview(DoubleLeftToRightTransition.this.imageView);
                    DoubleLeftToRightTransition.this.imageView=null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // The end and cancel paths both clear the field, so this restore only acts on
                    // a preview that is still running: it leaves the image view on the next frame
                    // and detaches the overlay.
                    if(DoubleLeftToRightTransition.this.imageView!=null) {
                        DoubleLeftToRightTransition.this.imageView.setImageBitmap(getNextBitmap());
                        parent.removeView(newImageView);
                        DoubleLeftToRightTransition.this.imageView=null;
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
        // animatorSet stays null until the first preview, so the check skips cancelling when
        // nothing has started; cancelling leads into onAnimationCancel above.
        super.stopPreview();
        if(animatorSet!=null)
            animatorSet.cancel();
    }
}
