// Stand-in for the native-ad style settings of the photo-picker library (me.crosswall.photo.pick),
// which cannot be had. The values are not kept: the grid shows no ads.
package me.crosswall.photo.pick.model;

import android.content.Context;

public class NativeSettings {

    public NativeSettings(Context context) {
    }

    public void setNativeBgdColor(int color) {
    }

    public void setNativeTitleColor(int color) {
    }

    public void setNativeCtaTextColor(int color) {
    }

    public void setNativeCtaBgdColor(int color) {
    }

    public void setNativeCtaStroke(boolean stroke) {
    }

    public void setNativeCtaStrokeColor(int color) {
    }

    public void setNativeCtaRadius(boolean radius) {
    }
}
