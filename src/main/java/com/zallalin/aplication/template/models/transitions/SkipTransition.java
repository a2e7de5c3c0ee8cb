/*
 * Has no animation of its own in preview and goes straight to the base preview. draw still renders
 * a cross-fade, painting the next image over the previous one at alpha 255 * percents and then
 * restoring full alpha on the shared paint.
 */
package com.zallalin.aplication.template.models.transitions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.customComponents.SquareImageView;
import com.zallalin.aplication.template.models.Transition;

public class SkipTransition extends Transition {

	public SkipTransition() {
		indexOfTransition = 11;
		iconForFooter = R.drawable.transition_icon_skip;
	}

	@Override
	public void draw(Canvas canvas, float percents) {
		Bitmap prev = getPrevBitmap();
		Bitmap next = getNextBitmap();
		canvas.drawBitmap(prev, 0, 0, getPaint());
		// e.g. percents 0.5 gives alpha 127; alpha is reset to 255 below.
		getPaint().setAlpha((int)(255 * percents));
		canvas.drawBitmap(next, 0, 0, getPaint());
		getPaint().setAlpha(255);
		UIApplication.drawWatermark(canvas);
	}
	
	ImageView imageView;
	RelativeLayout parent;
	SquareImageView newImageView;
	public void preview(final ImageView _imageView) {
		imageView = _imageView;
		// imageView is set only for this call and is cleared as soon as the base preview returns.
		super.preview(imageView);
		imageView = null;
		Log.i("TAGG", "Preview FadeInTransition");
	}
	
}
