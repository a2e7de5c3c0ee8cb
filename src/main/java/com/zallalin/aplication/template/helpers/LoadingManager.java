package com.zallalin.aplication.template.helpers;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Covers the start screen with a loading view while the ad library decides whether a start
 * interstitial is shown; either answer hides it again.
 */
public class LoadingManager {

    private static LoadingManager instance;
    private View loadingView;

    public static LoadingManager getInstance() {
        if (instance == null) {
            instance = new LoadingManager();
        }
        return instance;
    }

    public void onCreate(Activity activity, String actionId) {
        show(activity);
    }

    /**
     * After a CMS restart the loading view comes back only when the settings ask for it.
     */
    public void cmsStarted(Activity activity, String actionId, boolean showLoadingAfterRestart) {
        if (showLoadingAfterRestart) {
            show(activity);
        }
    }

    public void startInterstitialAvaiableForActionID() {
        hide();
    }

    public void startInterstitialUnavaiableForActionID() {
        hide();
    }

    private void show(Activity activity) {
        hide();
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.BLACK);
        // Clickable so taps do not reach the screen underneath.
        overlay.setClickable(true);
        overlay.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        activity.addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = overlay;
    }

    private void hide() {
        if (loadingView != null && loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        loadingView = null;
    }
}
