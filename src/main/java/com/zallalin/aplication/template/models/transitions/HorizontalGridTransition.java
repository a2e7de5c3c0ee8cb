/*
 * Reveals the next frame through two striped grids that slide in from opposite sides and
 * interlock. The constructor draws the grids once into two bitmaps, and draw uses them as an alpha
 * mask on an offscreen bitmap each frame. That bitmap is then drawn over the previous frame, and
 * the canvas is passed on to the CustomMaskTransition draw step.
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

public class HorizontalGridTransition extends CustomMaskTransition {

    Bitmap leftGrid;
    Bitmap rightGrid;
    Bitmap bmp;
    Canvas tmpCanvas;
    /**
     * The anti-alias flag is set in the constructor and then overridden by the argument; bitmap
     * filtering is always on.
     */
    private Paint createPaint(boolean antiAlias) {
        Paint output = new Paint(Paint.ANTI_ALIAS_FLAG);
        output.setAntiAlias(antiAlias);

        output.setFilterBitmap(true);
        output.setDither(false);
        return output;
    }
    public HorizontalGridTransition() {
        super();

        indexOfTransition=25;

        iconForFooter = R.drawable.transition_icon_checkers_close_horizontal;
        int w=1024;
        // Integer division gives stripes 102px tall, so the ten stripes cover rows 0 to 1019 and
        // the last four rows of each grid stay transparent.
        int sizeOfRectHeight=w/10;
        leftGrid=Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_4444);
        Canvas canvas=new Canvas(leftGrid);

        rightGrid=Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_4444);
        Canvas canvasRight=new Canvas(rightGrid);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        // alternate the horizontal stripes between the left and the right grid
        boolean draw=true;
        // Even-indexed stripes (0, 2, …, 8) go to leftGrid and odd ones to rightGrid, so the two
        // grids together fill every covered row exactly once.
        for(int i=0;i<10;i++) {
            RectF rectf = new RectF(0,i*sizeOfRectHeight ,w,(i+1)*sizeOfRectHeight);
            if(draw) {
                canvas.drawRect(rectf, paint);
            }else {
                canvasRight.drawRect(rectf, paint);
            }

            if(draw) {
                draw=false;
            }else {
                draw=true;
            }
        }
        bmp=Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
        tmpPaint= createPaint(false);
        tmpPaint.setXfermode(mPorterDuffXferMode);






    }

    /**
     * Field initializers run before the constructor body, so mPorterDuffXferMode is already set
     * when the constructor hands it to tmpPaint.
     */
    Paint tmpPaint;
    private PorterDuffXfermode mPorterDuffXferMode=new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    @Override
    public void draw(Canvas canvas, float percentsDecimal) {

        // Only an exact 0 gives bmp a fresh transparent bitmap; otherwise it keeps the stripes
        // painted on earlier frames.
        if(percentsDecimal==0){
            bmp=Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
        }

        Bitmap bitmapPrev = getPrevBitmap();
        Bitmap bitmapNext = getNextBitmap();

        canvas.drawBitmap(bitmapPrev,0,0, getPaint());

        tmpCanvas=new Canvas(bmp);
        // Offsets use the canvas width: at 0.5 on a 1024px canvas leftGrid sits at x=-512 and
        // rightGrid at x=512, and at 1 both sit at 0, covering all stripes.
        tmpCanvas.drawBitmap(leftGrid,(-1+percentsDecimal)*canvas.getWidth(),0, null);
        tmpCanvas.drawBitmap(rightGrid,(1-percentsDecimal)*canvas.getWidth(),0, null);
        // With SRC_IN the next frame's pixels keep only where bmp already has alpha, so the next
        // frame shows through the black stripes and nowhere else.
        tmpCanvas.drawBitmap(bitmapNext,0-0,0-0, tmpPaint);

        canvas.drawBitmap(bmp,0,0, getPaint());

        super.draw(canvas,percentsDecimal);
    }

}
