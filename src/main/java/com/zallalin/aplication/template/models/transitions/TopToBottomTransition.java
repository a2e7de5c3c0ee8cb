/*
 * In preview, slides the previous image downward to uncover the next one, while draw renders a
 * cross-fade instead. draw paints the next image over the previous one at alpha 255 * percents and
 * resets the shared paint to opaque. preview shows the next image in the original view and moves
 * an overlay holding the previous image down by the view's height, then removes the overlay and
 * calls the base preview.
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

public class TopToBottomTransition extends Transition {

	public TopToBottomTransition() {
		indexOfTransition = 0x02;
		iconForFooter = R.drawable.transition_icon_down;
	}

	@Override
	public void draw(Canvas canvas, float percents) {
		Bitmap prev = getPrevBitmap();
		Bitmap next = getNextBitmap();
		canvas.drawBitmap(prev, 0, 0, getPaint());
		// For example, percents 0.75 gives alpha 191; the reset after the draw keeps the previous
		// image opaque on the next frame.
		getPaint().setAlpha((int)(255 * percents));
		canvas.drawBitmap(next, 0, 0, getPaint());
		getPaint().setAlpha(255);
		UIApplication.drawWatermark(canvas);
	}
	
	ImageView imageView;
	ViewGroup parent;
	SquareImageView newImageView;
	ObjectAnimator slideAnimator;
	public void preview(final ImageView _imageView) {
		Log.i("TAGG", "Preview FadeInTransition");
		imageView = _imageView;
		parent = (ViewGroup)_imageView.getParent();
		newImageView = new SquareImageView(parent.getContext());
		newImageView.setLayoutParams(_imageView.getLayoutParams());
		_imageView.setImageBitmap(getNextBitmap());
		newImageView.setImageBitmap(getPrevBitmap());
		newImageView.bringToFront();
		parent.addView(newImageView);
		// Y is animated from 0 rather than from the overlay's current top, using the height read
		// now, so a view not yet laid out has height 0 and does not move.
		slideAnimator = ObjectAnimator.ofFloat(newImageView, View.Y, 0, _imageView.getHeight());
		slideAnimator.setDuration(duration);
		slideAnimator.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
	            parent.removeView(newImageView);
	            newImageView = null;
	            TopToBottomTransition.super.preview(imageView);
	            imageView = null;
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				if (imageView != null) {
					imageView.setImageBitmap(getNextBitmap());
		            parent.removeView(newImageView);
		            imageView = null;
				}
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
