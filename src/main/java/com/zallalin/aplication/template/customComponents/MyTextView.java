package com.zallalin.aplication.template.customComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws an outline of the given width and colour under its text.
 */
public class MyTextView extends TextView {

    private float strokeWidth;
    private int strokeColor;
    // True while onDraw swaps the text colour, so the swap doesn't ask for another draw.
    private boolean drawingStroke;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Width 0 draws no outline. The caller invalidates.
    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
    }

    @Override
    public void invalidate() {
        if (!drawingStroke) {
            super.invalidate();
        }
    }

    /**
     * Draws the text twice: first stroked in the outline colour, then filled in the text colour.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            int textColor = getCurrentTextColor();
            Paint paint = getPaint();
            drawingStroke = true;
            setTextColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColor);
            drawingStroke = false;
        }
        super.onDraw(canvas);
    }
}
