/*
 * Square ImageView that draws the bitmap resource named "watermark" into its bottom-left corner,
 * over the normal image content. Each constructor decodes the bitmap once, and onDraw paints the
 * image first and the watermark after it.
 */
package com.zallalin.aplication.template.customComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zallalin.aplication.template.helpers.ResourcesHelper;

public class WatermarkSquareImageView extends ImageView {
    Bitmap waterMark;
    Context mContext;

    private void initWatermark() {
        // Looked up by name through ResourcesHelper; if decoding yields null, addWaterMark draws
        // nothing.
        waterMark = BitmapFactory.decodeResource(getResources(), ResourcesHelper.getRes("watermark", mContext));

    }

    public WatermarkSquareImageView(Context context) {
        super(context);
        mContext = context;
        initWatermark();
    }

    public WatermarkSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initWatermark();
    }

    public WatermarkSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initWatermark();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();

        // Height follows width, keeping the view square.
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        addWaterMark(canvas);
    }

    private void addWaterMark(Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        if (w > 0 && h > 0 && waterMark != null) {
            // The box spans the bottom tenth of the height and a tenth of the width times the
            // bitmap's aspect, so in a square view the mark keeps its proportions. Example:
            // 1000×1000 with a 200×100 mark gives aspect 2 and the box (0, 900, 200, 1000).
            float bitmapAspect = (float) waterMark.getWidth() / (float) waterMark.getHeight();
            canvas.drawBitmap(waterMark,
                    null,
                    new RectF(0, (float) (h * 0.9), (float) (w * 0.1) * bitmapAspect, (float) h),
                    null);
        }
    }
}
