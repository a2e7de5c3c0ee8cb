/*
 * Reveals the next image inside a mask shape that widens about the centre of a square frame. draw
 * builds each frame off-screen: it stretches the mask into a centred square, draws the next image
 * onto it with the SRC_IN paint, then lays the result over the previous image. preview plays the
 * same effect in an overlay view driven by a ValueAnimator, then removes the overlay and calls the
 * base preview. draw uses mask as it stands, and only setMask or preview loads it.
 */
package com.zallalin.aplication.template.models.transitions;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.customComponents.SquareImageView;
import com.zallalin.aplication.template.models.Transition;

/**
 * Reveals the next image through a mask bitmap that grows from the centre; subclasses set
 * maskResource and maskScale.
 */
public class MaskTransition extends  Transition{

	int imageWidth;
	float maskScale;
	public int maskResource;
	
	/**
	 * SRC_IN keeps the source only where the destination already has alpha, so drawing the next
	 * image with it over the mask cuts that image to the mask's shape.
	 */
	private PorterDuffXfermode mPorterDuffXferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	
	Paint bitmapPaint = new Paint();
	
	Bitmap mask;
	Bitmap bitmap;
	Bitmap maskedNext;
	
	Canvas canvas; 

	public MaskTransition() {
		getPaint().setAntiAlias(false);
		getPaint().setFilterBitmap(true);
		getPaint().setDither(false);
		getPaint().setXfermode(mPorterDuffXferMode);
	}
	
	@Override
	public void draw(Canvas canvas, float percents) {
		Bitmap prev = getPrevBitmap();
		Bitmap next = getNextBitmap();
		imageWidth = 1024;
		canvas.drawBitmap(prev, 0, 0, bitmapPaint);
		maskedNext = Bitmap.createBitmap(imageWidth, imageWidth, Bitmap.Config.ARGB_8888);
		Canvas maskedCanvas = new Canvas(maskedNext);
		// At percents 0.5 and maskScale 2.5 this gives 1280, so startXY is -128 and the mask
		// spills past the edges.
		int current = (int)(imageWidth * maskScale * percents);
		// Centres the mask square: at percents 0, current is 0 and startXY is 512, so no mask is
		// drawn and the next image does not show.
		int startXY = (imageWidth - current) / 2;  
		maskedCanvas.drawBitmap(mask, null, new Rect(startXY, startXY, startXY + current, startXY + current),  bitmapPaint);
		// Must come after the mask, because SRC_IN needs destination alpha to clip against; on the
		// empty bitmap alone it would leave nothing of the next image.
		maskedCanvas.drawBitmap(next, 0, 0, getPaint());
		canvas.drawBitmap(maskedNext, 0, 0, bitmapPaint);
		Log.i("", "");
		UIApplication.drawWatermark(canvas);
	}
	
	/**
	 * Decodes the mask once and keeps it; later calls do nothing while mask is set.
	 */
	public void setMask(Context context) {
		if (mask == null) {
			mask = BitmapFactory.decodeResource(context.getResources(), maskResource);
		}
	}

	ImageView imageView;
	ViewGroup parent;
	SquareImageView newImageView;
	ValueAnimator valueAnimator;
	public void preview(final ImageView _imageView) {
		mask = BitmapFactory.decodeResource(_imageView.getResources(), maskResource);
		// decodeResource yields null when the resource cannot be decoded, and preview then stops
		// before touching any view.
		if (mask == null) return;
		Paint maskPaint = createPaint(false);
		maskPaint.setXfermode(mPorterDuffXferMode);
		Log.i("TAGG", "Preview FadeInTransition");
		imageView = _imageView;
		parent = (ViewGroup)_imageView.getParent();
		newImageView = new SquareImageView(parent.getContext());
		newImageView.setLayoutParams(_imageView.getLayoutParams());
		_imageView.setImageBitmap(getPrevBitmap());
		newImageView.bringToFront();
		parent.addView(newImageView);
		imageWidth = getNextBitmap().getWidth();
		// Animates the mask side in pixels; for example, a 1024-wide image with maskScale 2.5 runs
		// from 0 to 2560.
		valueAnimator = ValueAnimator.ofInt(0, (int)(imageWidth * maskScale));
		valueAnimator.setDuration(Math.abs(duration));
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int current = (Integer) animation.getAnimatedValue();
				// If the end handler has already cleared the overlay, any later update stops the
				// animator.
				if (newImageView == null) {
					animation.cancel();
				} else {
					bitmap = Bitmap.createBitmap(imageWidth, imageWidth, Bitmap.Config.ARGB_4444);
					canvas = new Canvas(bitmap);
					int startXY = (imageWidth - current) / 2;
					canvas.drawBitmap(mask, null, new Rect(startXY, startXY, startXY + current, startXY + current),  bitmapPaint);
					canvas.drawBitmap(getNextBitmap(), 0, 0, maskPaint);
					newImageView.setImageBitmap(bitmap);
				}
			}
		});
		valueAnimator.addListener(new Animator.AnimatorListener() {
			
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
	            MaskTransition.super.preview(imageView);
	            imageView = null;
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				// Acts only while imageView is still set: it puts the next image in the original
				// view and removes the overlay.
				if (imageView != null) {
					imageView.setImageBitmap(getNextBitmap());
		            parent.removeView(newImageView);
		            imageView = null;
				}
			}
		});
		valueAnimator.start();
	}

	private Paint createPaint(boolean antiAliasing) {
		Paint output = new Paint(Paint.ANTI_ALIAS_FLAG);
		output.setAntiAlias(antiAliasing);
		output.setFilterBitmap(true);
		output.setDither(false);
		return output;
	}
	
	public void stopPreview() {
		super.stopPreview();
		if (valueAnimator != null) {
			valueAnimator.cancel();
		}
	}
	
}
