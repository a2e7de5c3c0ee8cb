package com.zallalin.aplication.template.customComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zallalin.aplication.template.activity.EditorActivity;
import com.zallalin.aplication.template.customComponents.MultiTouchController.PointInfo;
import com.zallalin.aplication.template.customComponents.MultiTouchController.PositionAndScale;

import java.util.ArrayList;

/**
 * Holds the stickers and texts placed over the slides, in the order they were added; each one is
 * moved, scaled and turned with touch. The caller limits how many are added.
 */
public class StickerTextArea extends View implements MultiTouchController.MultiTouchObjectCanvas<StickerTextArea.Img> {

    public static final int TYPE_TEXT = 2;

    // Set by the editor once the view is laid out; new images are placed from them.
    public float myWidth;
    public float myHeight;
    ArrayList<Img> images = new ArrayList<>();

    private MultiTouchController<Img> multiTouchController = new MultiTouchController<Img>(StickerTextArea.this);

    public StickerTextArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns false when the drawable can't be decoded (e.g. id 0), and nothing is added.
     */
    public boolean addImage(int resId, int resType, Object characteristic) {
        return addImage(BitmapFactory.decodeResource(getResources(), resId), resType, characteristic);
    }

    /**
     * A sticker starts centred at a third of the area's width. A text starts at most as wide as the
     * area, centred vertically; characteristic is its alignment (0 left, 1 centre, 2 right), which
     * places it against that side.
     */
    public boolean addImage(Bitmap bmp, int resType, Object characteristic) {
        if (bmp == null) {
            return false;
        }
        Img img = new Img(bmp);
        float scale = resType == TYPE_TEXT ? Math.min(1f, myWidth / img.width) : myWidth / 3 / img.width;
        float halfWidth = img.width * scale / 2;
        float centerX = myWidth / 2;
        if (characteristic instanceof Integer && (Integer) characteristic == 0) {
            centerX = halfWidth;
        } else if (characteristic instanceof Integer && (Integer) characteristic == 2) {
            centerX = myWidth - halfWidth;
        }
        img.setPos(centerX, myHeight / 2, scale, 0f);
        images.add(img);
        invalidate();
        return true;
    }

    // The most recently added image, or null when there is none.
    public Img getLastImage() {
        return images.isEmpty() ? null : images.get(images.size() - 1);
    }

    public void removeLastImage() {
        if (!images.isEmpty()) {
            images.remove(images.size() - 1);
        }
    }

    public int getNumOfImages() {
        return images.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Img img : images) {
            img.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return multiTouchController.onTouchEvent(event);
    }

    // The top-most image under the point: later images are drawn over earlier ones.
    @Override
    public Img getDraggableObjectAtPoint(PointInfo pt) {
        for (int i = images.size() - 1; i >= 0; i--) {
            if (images.get(i).containsPoint(pt.getX(), pt.getY())) {
                return images.get(i);
            }
        }
        return null;
    }

    // Touching a sticker or text makes it the delete button's target.
    @Override
    public void selectObject(Img img, PointInfo touchPoint) {
        if (img != null) {
            EditorActivity.LAST_SELECTED = EditorActivity.STICKER;
        }
        invalidate();
    }

    @Override
    public void nothingSelected() {
    }

    @Override
    public void getPositionAndScale(Img img, PositionAndScale objPosAndScaleOut) {
        objPosAndScaleOut.set(img.centerX, img.centerY, true, img.scale, false, img.scale, img.scale, true, img.angle);
    }

    @Override
    public boolean setPositionAndScale(Img img, PositionAndScale newImgPosAndScale, PointInfo touchPoint) {
        img.setPos(newImgPosAndScale.getXOff(), newImgPosAndScale.getYOff(), newImgPosAndScale.getScale(), newImgPosAndScale.getAngle());
        invalidate();
        return true;
    }

    // A placed sticker or text
    public class Img {
        public Bitmap bitmap;
        public Drawable drawable;
        public int width, height;
        // Centre in view pixels, uniform scale and angle in radians
        public float centerX, centerY, scale, angle;

        public Img(Bitmap bmp) {
            this.bitmap = bmp;
            drawable = new BitmapDrawable(StickerTextArea.this.getResources(), bitmap);
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            drawable.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
        }

        public void setPos(float centerX, float centerY, float scale, float angle) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.scale = scale;
            this.angle = angle;
        }

        // Turns the point back by the angle around the centre and tests it against the unturned box.
        public boolean containsPoint(float x, float y) {
            double cos = Math.cos(-angle), sin = Math.sin(-angle);
            double dx = x - centerX, dy = y - centerY;
            double localX = dx * cos - dy * sin;
            double localY = dx * sin + dy * cos;
            return Math.abs(localX) <= width * scale / 2 && Math.abs(localY) <= height * scale / 2;
        }

        public void draw(Canvas canvas) {
            canvas.save();
            canvas.translate(centerX, centerY);
            canvas.rotate((float) Math.toDegrees(angle));
            canvas.scale(scale, scale);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
