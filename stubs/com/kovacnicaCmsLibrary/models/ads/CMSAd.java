// Stand-in for the native ad model of the maker's ad/CMS library, which cannot be had.
// The CMSMain stand-in never hands one out.
package com.kovacnicaCmsLibrary.models.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

public class CMSAd {

    public String getAdID() {
        return null;
    }

    public String getName() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String iconLink() {
        return null;
    }

    public String splashHorizontalLink() {
        return null;
    }

    public View mustIncludeView(Context context) {
        return null;
    }

    public void registerViewForInteraction(Activity activity, View view) {
    }

    public void registerViewForInteraction(Activity activity, View view, List<View> views) {
    }
}
