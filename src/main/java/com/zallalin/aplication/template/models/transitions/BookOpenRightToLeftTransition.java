/*
 * Animates the next image swinging open over the previous one like a page hinged on its right
 * edge, by turning it about the Y axis from the right-edge midpoint. The last pose is a 180-degree
 * turn, which mirrors the page left to right. So getNextBitmap feeds a horizontally flipped copy,
 * cached per source bitmap, which ends the right way round.
 */
package com.zallalin.aplication.template.models.transitions;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.UIApplication;

public class BookOpenRightToLeftTransition extends BookTransition {

    /**
     * nextSrc tracks, by identity, the base bitmap behind the cached flipped copy in nextBmp.
     */
    Bitmap nextBmp, nextSrc;

    @Override
    protected Bitmap getNextBitmap() {
        if (nextSrc != super.getNextBitmap()) {
            nextSrc = super.getNextBitmap();
            Matrix m = new Matrix();
            // Horizontal flip, cached in nextBmp until the next image changes.
            m.preScale(-1, 1);
            nextBmp = Bitmap.createBitmap(super.getNextBitmap(), 0, 0, super.getNextBitmap().getWidth(), super.getNextBitmap().getHeight(), m, true);
            nextBmp.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        }
        return nextBmp;
    }

    public BookOpenRightToLeftTransition() {
        super();
        indexOfTransition = 22;
        iconForFooter = R.drawable.transition_icon_book_open_left;
    }

    Camera camera = new Camera();

    @Override
    public void draw(Canvas canvas, float percents) {
        Bitmap prev = getPrevBitmap();
        Bitmap next = getNextBitmap();

        canvas.drawBitmap(prev, 0, 0, getPaint());

        canvas.translate(canvas.getWidth(), canvas.getHeight()/2); // Горизонтальные переворачиваем правую половину, вертикальные левую (или центр канваса)

        Matrix matrix = new Matrix();
        camera.save();
        // The angle is 90 at 0 (edge-on), 135 at 0.5, and 180 at 1, where the page lies flat,
        // stretching left from the hinge across the whole canvas.
        camera.rotate(0, 90 + 90 * percents, 0); // Вращение относительно конкретной оси
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(0, -canvas.getHeight()/2);
        canvas.drawBitmap(next, matrix, this.mPaint);

        canvas.translate(-canvas.getWidth(), -canvas.getHeight()/2);
        UIApplication.drawWatermark(canvas);
    }

}
