/*
 * Animates the next image swinging down over the previous one like a page hinged on its top edge,
 * by turning it about the X axis from the top-centre point. The turn ends at 360 degrees, which
 * equals no rotation, so the image needs no flip.
 */
package com.zallalin.aplication.template.models.transitions;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.UIApplication;

public class BookOpenTopToBottomTransition extends BookTransition {

    public BookOpenTopToBottomTransition() {
        super();
        indexOfTransition = 23;
        iconForFooter = R.drawable.transition_icon_book_open_bottom;
    }

    Camera camera = new Camera();

    @Override
    public void draw(Canvas canvas, float percents) {
        Bitmap prev = getPrevBitmap();
        Bitmap next = getNextBitmap();

        canvas.drawBitmap(prev, 0, 0, getPaint());

        canvas.translate(canvas.getWidth() / 2, 0);

        Matrix matrix = new Matrix();
        camera.save();
        // The angle is 270 at 0 (edge-on), 315 at 0.5, and 360 at 1.
        camera.rotate(270 + percents * 90, 0,0); // Вращение относительно конкретной оси
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-canvas.getWidth() / 2, 0);
        canvas.drawBitmap(next, matrix, this.mPaint);

        canvas.translate(-canvas.getWidth() / 2, 0);
        UIApplication.drawWatermark(canvas);
    }

}
