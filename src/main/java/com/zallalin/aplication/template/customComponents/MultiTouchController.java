package com.zallalin.aplication.template.customComponents;

import android.view.MotionEvent;

/**
 * Turns touch events into moves of one object of a canvas: one finger drags it, two fingers also
 * scale it by the change of their distance and turn it by the change of their angle. Every move
 * is computed from the object's values and the touch at the start of the gesture, so the canvas
 * may refuse a move without the error adding up.
 */
public class MultiTouchController<T> {

    /**
     * Implemented by the view that holds the objects.
     */
    public interface MultiTouchObjectCanvas<T> {
        // Object under the touch point, or null.
        T getDraggableObjectAtPoint(PointInfo touchPoint);

        // Writes the object's current centre, scale and angle into objPosAndScaleOut.
        void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

        // Applies new values; false means the object refused them.
        boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

        void selectObject(T obj, PointInfo touchPoint);

        // A touch went down where there is no object.
        void nothingSelected();
    }

    /**
     * Up to two touch points. With two, getX and getY give their midpoint.
     */
    public static class PointInfo {
        private float x, y, x2, y2;
        private boolean multiTouch;

        public float getX() {
            return multiTouch ? (x + x2) / 2 : x;
        }

        public float getY() {
            return multiTouch ? (y + y2) / 2 : y;
        }

        public float getSpan() {
            return (float) Math.hypot(x2 - x, y2 - y);
        }

        public float getSpanX() {
            return Math.abs(x2 - x);
        }

        public float getSpanY() {
            return Math.abs(y2 - y);
        }

        // Angle of the line from the first to the second point, in radians.
        public float getAngle() {
            return (float) Math.atan2(y2 - y, x2 - x);
        }

        public void set(PointInfo other) {
            x = other.x;
            y = other.y;
            x2 = other.x2;
            y2 = other.y2;
            multiTouch = other.multiTouch;
        }

        // Takes the first two pointers of the event, leaving out the one at skipIndex (-1: none).
        void set(MotionEvent event, int skipIndex) {
            int n = 0;
            for (int i = 0; i < event.getPointerCount() && n < 2; i++) {
                if (i == skipIndex) {
                    continue;
                }
                if (n == 0) {
                    x = event.getX(i);
                    y = event.getY(i);
                } else {
                    x2 = event.getX(i);
                    y2 = event.getY(i);
                }
                n++;
            }
            multiTouch = n == 2;
        }
    }

    /**
     * Centre (xOff, yOff), uniform scale, per-axis scale and angle in radians. The update flags say
     * which of them the object lets a gesture change.
     */
    public static class PositionAndScale {
        private float xOff, yOff, scale = 1, scaleX = 1, scaleY = 1, angle;
        private boolean updateScale, updateScaleXY, updateAngle;

        public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY, float scaleX, float scaleY, boolean updateAngle, float angle) {
            this.xOff = xOff;
            this.yOff = yOff;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }

        public float getXOff() {
            return xOff;
        }

        public float getYOff() {
            return yOff;
        }

        public float getScale() {
            return scale;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getAngle() {
            return angle;
        }
    }

    // Spans are floored at this many pixels, so fingers that nearly touch don't blow the scale up.
    private static final float MIN_SPAN = 20;

    private MultiTouchObjectCanvas<T> objectCanvas;
    private PointInfo currPt = new PointInfo();
    private PointInfo startPt = new PointInfo();
    private PositionAndScale startPos = new PositionAndScale();
    private PositionAndScale newPos = new PositionAndScale();
    private T selectedObject;

    public MultiTouchController(MultiTouchObjectCanvas<T> objectCanvas) {
        this.objectCanvas = objectCanvas;
    }

    /**
     * Returns false only for a touch-down on no object, so the rest of that gesture goes elsewhere.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A lifted pointer still counts in its own event, so it is left out here.
        currPt.set(event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                selectedObject = objectCanvas.getDraggableObjectAtPoint(currPt);
                if (selectedObject == null) {
                    objectCanvas.nothingSelected();
                    return false;
                }
                objectCanvas.selectObject(selectedObject, currPt);
                anchor();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The number of fingers changed: the gesture starts again from here.
                if (selectedObject != null) {
                    anchor();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectedObject != null) {
                    move();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedObject = null;
                break;
        }
        return true;
    }

    private void anchor() {
        startPt.set(currPt);
        objectCanvas.getPositionAndScale(selectedObject, startPos);
    }

    private void move() {
        float scale = startPos.scale, scaleX = startPos.scaleX, scaleY = startPos.scaleY, angle = startPos.angle;
        if (currPt.multiTouch && startPt.multiTouch) {
            if (startPos.updateScale) {
                scale *= Math.max(currPt.getSpan(), MIN_SPAN) / Math.max(startPt.getSpan(), MIN_SPAN);
            }
            if (startPos.updateScaleXY) {
                scaleX *= Math.max(currPt.getSpanX(), MIN_SPAN) / Math.max(startPt.getSpanX(), MIN_SPAN);
                scaleY *= Math.max(currPt.getSpanY(), MIN_SPAN) / Math.max(startPt.getSpanY(), MIN_SPAN);
            }
            if (startPos.updateAngle) {
                angle += currPt.getAngle() - startPt.getAngle();
            }
        }
        // The centre follows the finger, or the midpoint of two fingers.
        newPos.set(startPos.xOff + currPt.getX() - startPt.getX(), startPos.yOff + currPt.getY() - startPt.getY(),
                startPos.updateScale, scale, startPos.updateScaleXY, scaleX, scaleY, startPos.updateAngle, angle);
        objectCanvas.setPositionAndScale(selectedObject, newPos, currPt);
    }
}
