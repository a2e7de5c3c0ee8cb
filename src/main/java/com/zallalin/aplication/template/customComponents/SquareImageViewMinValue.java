package com.zallalin.aplication.template.customComponents;

import android.content.Context;
import android.widget.ImageView;

public class SquareImageViewMinValue extends ImageView {

    public SquareImageViewMinValue(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Square whose side is the smaller of the measured width and height, so it always fits.
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }
}
