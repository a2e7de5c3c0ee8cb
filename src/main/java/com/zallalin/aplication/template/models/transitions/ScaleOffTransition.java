/*
 * Switches from the previous image to the next by shrinking the previous one away. draw renders a
 * plain cross-fade, with the next image over the previous one at an alpha that follows percents.
 * preview puts the next image in the original view and an overlay with the previous image on top,
 * scales the overlay from 1 to 0 on both axes at once, then removes it and calls the base preview.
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

public class ScaleOffTransition extends Transition {

	public ScaleOffTransition() {
		indexOfTransition = 18;
		iconForFooter = R.drawable.transition_icon_zoom_in;
	}

	@Override
	public void draw(Canvas canvas, float percents) {
		Bitmap prev = getPrevBitmap();
		Bitmap next = getNextBitmap();
		canvas.drawBitmap(prev, 0, 0, getPaint());
		// Alpha rises with percents; for example, 0.25 gives (int) 63.75, which is 63.
		getPaint().setAlpha((int)(255 * percents));
		canvas.drawBitmap(next, 0, 0, getPaint());
		// Resets the shared paint to opaque, so the next frame draws the previous image in full.
		getPaint().setAlpha(255);
		UIApplication.drawWatermark(canvas);
	}
	
	ImageView imageView;
	ViewGroup parent;
	SquareImageView newImageView;
	AnimatorSet animatorSet;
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
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(newImageView, View.SCALE_X, 1.0f, 0.0f);
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(newImageView, View.SCALE_Y, 1.0f, 0.0f);
		animatorSet = new AnimatorSet();
		animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
		// A duration set on the AnimatorSet applies to both scale animators, so the two axes
		// shrink in step.
		animatorSet.setDuration(duration);
		animatorSet.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Removes the shrunken overlay before the base preview takes over the original
				// view.
				parent.removeView(newImageView);
	            newImageView = null;
	            ScaleOffTransition.super.preview(imageView);
	            imageView = null;
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				// Acts only while imageView is set: it leaves the next image in view and removes
				// the overlay.
				if (imageView != null) {
					imageView.setImageBitmap(getNextBitmap());
		            parent.removeView(newImageView);
		            imageView = null;
				}
			}
		});
		animatorSet.start();
	}
	
	public void stopPreview() {
		super.stopPreview();
		if (animatorSet != null) {
			animatorSet.cancel();
		}
	}
	
}
