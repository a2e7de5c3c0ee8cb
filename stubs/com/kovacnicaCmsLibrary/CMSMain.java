// Stand-in for the maker's ad/CMS service library (com.kovacnicaCmsLibrary), which cannot be had.
// It serves no ads: no banner, no native ad, no interstitial.
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.view.ViewGroup;

import com.kovacnicaCmsLibrary.models.ads.CMSAd;

public class CMSMain {

    public interface CMSMainInterface {
        void cmsStarted();

        void optionsReady();

        void bannerAvaiableForActionID(String theActionID);

        void bannerUnavaibleForActionID(String theActionID);

        void nativeAvaiableForActionID(String theActionID);

        void nativeUnavaiableForActionID(String theActionID);

        void nativeDidClick(String theActionID);

        void startInterstitialAvaiableForActionID(String theActionID);

        void startInterstitialUnavaiableForActionID(String theActionID);

        void takeoverADdisplayedForActionID(String theActionID);

        void takeoverADhiddenForActionID(String theActionID);

        void videoRewardedForActionID(String theRewardID);

        void videoRewardedAvaiableForActionID(String theActionID);

        void videoRewardedUnavaiableForActionID(String theActionID);
    }

    private static boolean startPending;

    public static void startCMS(boolean fromServer, boolean crossPromotion) {
        startPending = true;
    }

    /**
     * The first resume after startCMS reports the service started and no start interstitial, so
     * the app's start flow goes on.
     */
    public static void resume(Activity activity, CMSMainInterface listener) {
        if (startPending) {
            startPending = false;
            listener.cmsStarted();
            listener.startInterstitialUnavaiableForActionID("app_start");
        }
    }

    public static void pause(Activity activity) {
    }

    public static ViewGroup bannerViewForActionID(Activity activity, String actionID) {
        return null;
    }

    public static CMSAd getNativeAdForActionID(Activity activity, String actionID) {
        return null;
    }

    public static void nativeAdUsed(Activity activity, String adID) {
    }

    /**
     * No native ad is ever shown, so there is none to remove.
     */
    public static boolean shouldRemoveNativeAd() {
        return false;
    }

    /**
     * Returns whether an interstitial was shown: never.
     */
    public static boolean showInterstitialForActionID(Activity activity, String actionID) {
        return false;
    }

    public static boolean showExitInterstitialForActionID(Activity activity, String actionID) {
        return false;
    }
}
