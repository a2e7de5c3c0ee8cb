/*
 * Animates the next image swinging open over the previous one like a page hinged on its left edge:
 * the origin moves to the left-edge midpoint, and a Camera turn about the Y axis goes from edge-on
 * to flat. The final angle is 0, so no flipped copy is needed.
 */
package com.zallalin.aplication.template.models.transitions;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.UIApplication;

public class BookOpenLeftToRightTransition extends BookTransition {

    public BookOpenLeftToRightTransition() {
        super();
        indexOfTransition = 21;
        iconForFooter = R.drawable.transition_icon_book_open_right;
    }

    Camera camera = new Camera();

    @Override
    public void draw(Canvas canvas, float percents) {
        Bitmap prev = getPrevBitmap();
        Bitmap next = getNextBitmap();

        canvas.drawBitmap(prev, 0, 0, getPaint());

        canvas.translate(0, canvas.getHeight()/2);

        Matrix matrix = new Matrix();
        camera.save();
        // The angle is 90 at 0, which hides the page edge-on, 45 at 0.5, and 0 at 1, which leaves
        // it flat over the canvas.
        camera.rotate(0, 90 - 90 * percents, 0); // Вращение относительно конкретной оси
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(0, -canvas.getHeight()/2);
        canvas.drawBitmap(next, matrix, this.mPaint);


        canvas.translate(0, -canvas.getHeight()/2);
        UIApplication.drawWatermark(canvas);
    }

}
