/*
 * Animates the next image swinging up over the previous one like a page hinged on its bottom edge,
 * by turning it about the X axis with a Camera as percents runs from 0 to 1. The turn ends at 180
 * degrees, which would show the page upside down. So getNextBitmap supplies a vertically flipped
 * copy, cached per source bitmap, which ends up upright.
 */
package com.zallalin.aplication.template.models.transitions;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.UIApplication;

public class BookOpenBottomToTopTransition extends BookTransition {

    /**
     * nextSrc is the base bitmap that the flipped nextBmp was built from; when the base returns a
     * different object, the copy is rebuilt.
     */
    Bitmap nextBmp, nextSrc;

    @Override
    protected Bitmap getNextBitmap() {
        // Built once per next image and reused on every frame, not rebuilt per draw.
        if (nextSrc != super.getNextBitmap()) {
            nextSrc = super.getNextBitmap();
            Matrix m = new Matrix();
            m.preScale(1, -1);
            nextBmp = Bitmap.createBitmap(super.getNextBitmap(), 0, 0, super.getNextBitmap().getWidth(), super.getNextBitmap().getHeight(), m, true);
            nextBmp.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        }
        return nextBmp;
    }

    public BookOpenBottomToTopTransition() {
        super();
        indexOfTransition = 20;
        iconForFooter = R.drawable.transition_icon_book_open_top;
    }

    Camera camera = new Camera();

    @Override
    public void draw(Canvas canvas, float percents) {
        Bitmap prev = getPrevBitmap();
        Bitmap next = getNextBitmap();

        canvas.drawBitmap(prev, 0, 0, getPaint());

        canvas.translate(canvas.getWidth() / 2, canvas.getHeight()); // Горизонтальные переворачиваем правую половину, вертикальные левую (или центр канваса)

        Matrix matrix = new Matrix();
        camera.save();
        // The angle is 270 at 0, where the page is edge-on and invisible, 225 at 0.5, and 180 at
        // 1, where the page lies flat over the canvas.
        camera.rotate(270 - 90 * percents, 0, 0); // Вращение относительно конкретной оси
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-canvas.getWidth() / 2, 0);
        canvas.drawBitmap(next, matrix, this.mPaint);

        canvas.translate(-canvas.getWidth() / 2, -canvas.getHeight());
        UIApplication.drawWatermark(canvas);
    }

}
