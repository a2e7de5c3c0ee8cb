/*
 * Switches from the previous image to the next by growing the next one into view. draw is a
 * cross-fade, drawing the next image over the previous one at alpha 255 * percents. preview keeps
 * the previous image in the original view, puts the next image in an overlay on top and scales it
 * from 0 to 1 on both axes, then removes the overlay and calls the base preview.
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

public class ScaleOnTransition extends Transition {

	public ScaleOnTransition() {
		indexOfTransition = 19;
		iconForFooter = R.drawable.transition_icon_zoom_out;
	}

	@Override
	public void draw(Canvas canvas, float percents) {
		Bitmap prev = getPrevBitmap();
		Bitmap next = getNextBitmap();
		canvas.drawBitmap(prev, 0, 0, getPaint());
		// Alpha follows percents; for example, 0.5 gives 127 and 1 gives 255.
		getPaint().setAlpha((int)(255 * percents));
		canvas.drawBitmap(next, 0, 0, getPaint());
		// Leaves the shared paint opaque again afterwards.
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
		_imageView.setImageBitmap(getPrevBitmap());
		newImageView.setImageBitmap(getNextBitmap());
		newImageView.bringToFront();
		parent.addView(newImageView);
		// Both scales start at 0, so the overlay cannot be seen until the animation advances.
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(newImageView, View.SCALE_X, 0.0f, 1.0f);
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(newImageView, View.SCALE_Y, 0.0f, 1.0f);
		animatorSet = new AnimatorSet();
		animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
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
				// Removes the overlay first, then runs the base preview on the original view,
				// which still holds the previous image.
				parent.removeView(newImageView);
	            newImageView = null;
	            ScaleOnTransition.super.preview(imageView);
	            imageView = null;
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				// The original view held the previous image during the animation, so this puts the
				// next image there and drops the overlay.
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
