/*
 * Closes ten vertical stripes over the previous image: the even stripes drop from the top, the odd
 * ones rise from the bottom, and each shows the next image. The constructor draws the two stripe
 * sets into 1024-pixel bitmaps once. Each frame offsets both sets by the remaining share of the
 * canvas height into bmp, composites the next image onto them with SRC_IN, draws the result over
 * the previous image and then calls the parent draw.
 */
package com.zallalin.aplication.template.models.transitions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.zallalin.aplication.template.R;

public class VerticalGridTransition extends CustomMaskTransition {

    private PorterDuffXfermode mPorterDuffXferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public VerticalGridTransition() {
        indexOfTransition = 24;
        iconForFooter = R.drawable.transition_icon_checkers_close_vertical;
        topGrid = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_4444);
        Canvas tmpTopCanvas = new Canvas(topGrid);
        bottomGrid = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_4444);
        Canvas tmpBottomCanvas = new Canvas(bottomGrid);
        RectF stripe;
        float stripeWidth = 102;
        float stripeHeight = 1024;
        boolean top = true;
        // alternating vertical stripes go to the top and bottom grids
        Paint gridPaint = new Paint();
        gridPaint.setColor(Color.BLACK);
        // Ten stripes of 102 px cover 1020 of the 1024 columns; even indices go to topGrid and odd
        // indices go to bottomGrid.
        for (int i = 0; i < 10; i++) {
            stripe = new RectF(i * stripeWidth,0, (i+1) * stripeWidth,  stripeHeight);
            if ( top) {
                tmpTopCanvas.drawRect(stripe,gridPaint);
            } else {
                tmpBottomCanvas.drawRect(stripe,gridPaint);
            }
            if ( top) {
                top = false;
            } else {
                top = true;
            }
        }
        bmp = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);

        tmpPaint = createPaint(false);
        tmpPaint.setXfermode(mPorterDuffXferMode);
    }

    private Paint createPaint(boolean antiAliasing) {
        Paint output = new Paint(Paint.ANTI_ALIAS_FLAG);
        output.setAntiAlias(antiAliasing);
        output.setFilterBitmap(true);
        output.setDither(false);
        return output;
    }

    Bitmap topGrid;
    Bitmap bottomGrid;
    Bitmap bmp;
    Paint tmpPaint;
    Canvas tmpCanvas;
    @Override
    public void draw(Canvas canvas, float percent) {
        // bmp is not cleared between frames, so a frame at exactly 0 starts the run on a fresh,
        // transparent bitmap.
        if (percent == 0) {
            bmp = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
        }
        Bitmap prev = getPrevBitmap();
        Bitmap next = getNextBitmap();
        canvas.drawBitmap(prev, 0, 0, getPaint());
        tmpCanvas = new Canvas(bmp);
        // With height 1024 and percent 0.25, the top stripes sit at y -768 and cover rows 0 to
        // 255, while the bottom stripes sit at y 768 and cover rows 768 to 1023.
        tmpCanvas.drawBitmap(topGrid, 0, (-1 + percent) * canvas.getHeight(), null);
        tmpCanvas.drawBitmap(bottomGrid, 0, (1 - percent) * canvas.getHeight(), null);

        tmpCanvas.drawBitmap(next, 0, 0, tmpPaint);
        canvas.drawBitmap(bmp, 0, 0, getPaint());

        super.draw(canvas, percent);
    }
}
