package com.zallalin.aplication.template.customComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayoutHeight extends RelativeLayout {

    public SquareRelativeLayoutHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is used for both sides, so the width follows the height.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
