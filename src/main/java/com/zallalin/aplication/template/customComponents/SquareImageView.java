/*
 * Image view whose measured height always matches its measured width.
 */
package com.zallalin.aplication.template.customComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures normally first, so the width comes from the parent's spec before the height is
        // replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Square, with height forced to the measured width.
        setMeasuredDimension(width, width);
    }
}
