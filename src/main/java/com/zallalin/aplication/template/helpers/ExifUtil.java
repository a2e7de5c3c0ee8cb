/*
 * Rotates or mirrors a decoded bitmap to match the orientation tag read from its source file's
 * EXIF data. A Matrix is built for each of the seven non-normal orientations and applied once
 * through Bitmap.createBitmap; any other tag value returns the input bitmap itself.
 */
package com.zallalin.aplication.template.helpers;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ExifUtil {

    /**
     * Turns a decoded photo upright according to the EXIF orientation stored in the file at src.
     * A null bitmap gives null; a file without readable EXIF data, or with normal orientation,
     * gives the bitmap unchanged.
     */
    public static Bitmap rotateBitmap(String src, Bitmap bitmap) {
        if (bitmap == null)
            return null;
        int orientation;
        try {
            // A file without the tag reads as ORIENTATION_NORMAL, which ends in the default
            // branch.
            orientation = new ExifInterface(src).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;
            // postScale adds the mirror after the rotation; a second set call would throw the
            // rotation away instead.
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            // Reached for ORIENTATION_NORMAL, ORIENTATION_UNDEFINED and any unknown value.
            default:
                return bitmap;
        }
        // The result has the transformed bounds, so a 4000x3000 bitmap turned by 90 or -90 comes
        // back 3000x4000; filter true smooths the resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
