/*
 * Renders and previews a push transition in which the previous frame slides down out of view while
 * the next frame follows it in from the top. draw produces one canvas frame for a progress value
 * from the base class's previous and next bitmaps, offsetting both vertically by the canvas
 * height. preview reproduces the motion with two stacked views in the image view's parent,
 * animating their Y positions. The preview, its listener and stopPreview share the imageView,
 * newImageView, parent and animatorSet fields, so stopPreview can only cancel the preview started
 * last on this instance.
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

public class DoubleTopToBottomTransition extends Transition {
    /**
     * View under the current preview; it is set at start and cleared on end or cancel, which tells
     * the cancel handler whether there is anything left to restore.
     */
    ImageView imageView;
    SquareImageView newImageView;
    ViewGroup parent;
    AnimatorSet animatorSet;

    public DoubleTopToBottomTransition(){
        super();

        indexOfTransition=3;
        iconForFooter = R.drawable.transition_icon_down_move;

    }

    @Override
    public void draw(Canvas canvas, float percentsDecimal) {

        Bitmap bitmapPrev = getPrevBitmap();
        Bitmap bitmapNext = getNextBitmap();

        // At 0.5 on a 1000px canvas the previous frame is drawn at y=500 and the next at y=-500,
        // moving down as in the preview.
        canvas.drawBitmap(bitmapPrev,0,percentsDecimal*canvas.getHeight(), getPaint());
        canvas.drawBitmap(bitmapNext,0,(percentsDecimal-1)*canvas.getHeight(), getPaint());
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
            // The overlay copies the image view's layout params so it covers the same area. It
            // shows the previous frame while the image view underneath already shows the next, and
            // being added as the last child draws it on top.
            newImageView = new SquareImageView(parent.getContext());
            newImageView.setLayoutParams(imageView.getLayoutParams());
            imageView.setImageBitmap(getNextBitmap());
            newImageView.setImageBitmap(getPrevBitmap());
            newImageView.bringToFront();
            parent.addView(newImageView);

            // Heights are read when the preview starts. The overlay moves from Y 0 to Y=height
            // while the image view moves from Y=-height to 0, so the two stay one height apart as
            // they move down; a view not yet laid out has height 0 and does not move.
            ObjectAnimator flyDownAnimation = ObjectAnimator.ofFloat(newImageView, View.Y, 0, imageView.getHeight());
            ObjectAnimator flyUpAnimation = ObjectAnimator.ofFloat(imageView, View.Y, -imageView.getHeight(), 0);

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(flyDownAnimation,flyUpAnimation);
            animatorSet.setDuration(duration);


            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After a full run the overlay is detached and dropped, and the base preview
                    // runs on the image view before the field is cleared.
                    parent.removeView(newImageView);
                    newImageView=null;
                    DoubleTopToBottomTransition.super.preview(DoubleTopToBottomTransition.this.imageView);
                    DoubleTopToBottomTransition.this.imageView=null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Both the end and the cancel paths null the field, so this only acts on a
                    // preview that is still running: the image view is left on the next frame and
                    // the overlay is detached.
                    if(DoubleTopToBottomTransition.this.imageView!=null) {
                        DoubleTopToBottomTransition.this.imageView.setImageBitmap(getNextBitmap());
                        parent.removeView(newImageView);
                        DoubleTopToBottomTransition.this.imageView=null;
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
        // animatorSet stays null until preview has run once, so this check avoids cancelling
        // before any animation exists.
        super.stopPreview();
        if(animatorSet!=null)
            animatorSet.cancel();
    }
}
