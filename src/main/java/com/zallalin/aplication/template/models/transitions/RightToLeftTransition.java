/*
 * Slides from the previous image to the next one, which enters from the right. draw paints the
 * next image over the previous one, shifted right by a share of the canvas width that shrinks as
 * percents grows. preview puts the next image in the original view and slides an overlay holding
 * the previous image out to the left, then removes the overlay and calls the base preview.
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

public class RightToLeftTransition extends Transition {

	public RightToLeftTransition() {
		indexOfTransition = 0x07;
		iconForFooter = R.drawable.transition_icon_left;
	}

	@Override
	public void draw(Canvas canvas, float percents) {
		Bitmap prev = getPrevBitmap();
		Bitmap next = getNextBitmap();
		canvas.drawBitmap(prev, 0, 0, getPaint());
		// The offset is width * (1 - percents): on a 1024-wide canvas, percents 0.25 puts the next
		// image at x 768, and percents 1 puts it at x 0.
		canvas.drawBitmap(next, canvas.getWidth() * (1 - percents), 0, getPaint());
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
		// Moves the overlay's X from 0 to minus the view's width as read now, so a view that has
		// not been laid out yet gives no movement.
		slideAnimator = ObjectAnimator.ofFloat(newImageView, View.X, 0, -_imageView.getWidth());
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
	            RightToLeftTransition.super.preview(imageView);
	            imageView = null;
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				// Acts only while imageView is still set: it leaves the next image showing and
				// takes the overlay away.
				if (imageView != null) {
					imageView.setImageBitmap(getNextBitmap());
		            parent.removeView(newImageView);
		            imageView = null;
				}
			}
		});
		slideAnimator.start();
	}
	
	public void stopPreview() {
		super.stopPreview();
		if (slideAnimator != null) {
			slideAnimator.cancel();
		}
	}
	
}
