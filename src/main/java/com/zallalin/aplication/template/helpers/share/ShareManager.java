package com.zallalin.aplication.template.helpers.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.zallalin.aplication.template.R;

/**
 * Shares text or a video through an ACTION_SEND intent: to the first named package that can take
 * it, otherwise through the system chooser. An activity that implements IShareTaskStatus hears the
 * outcome: a failure at once, a success when it resumes after the share was started.
 */
public class ShareManager {

    public interface IShareTaskStatus {
        void onShareTaskFinished(boolean shareProcessStatus, String shareProcessMessage);
    }

    private static ShareManager instance;
    private Activity activity;
    private Intent shareIntent;
    private boolean shareStarted;

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void initShareManagerForSharingText(Activity activity, String link, String text, String subject) {
        init(activity, "text/plain", link, text, subject);
    }

    public void initShareManagerForSharingVideoFromExternalStorage(Activity activity, Uri uri, String link, String message, String title) {
        init(activity, "video/mp4", link, message, title);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    private void init(Activity activity, String type, String link, String text, String subject) {
        this.activity = activity;
        shareStarted = false;
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_TEXT, link == null || link.isEmpty() ? text : text + " " + link);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
    }

    /**
     * With no packages, or none of them installed, the system chooser opens; otherwise the first
     * installed package gets the intent directly.
     */
    public void shareViaSocialNetworks(String... packages) {
        Intent intent = Intent.createChooser(shareIntent, null);
        for (String packageName : packages) {
            Intent direct = new Intent(shareIntent).setPackage(packageName);
            if (direct.resolveActivity(activity.getPackageManager()) != null) {
                intent = direct;
                break;
            }
        }
        try {
            activity.startActivity(intent);
            shareStarted = true;
        } catch (ActivityNotFoundException e) {
            report(false, activity.getString(R.string.share_failed));
        }
    }

    /**
     * Called from the sharing activity's onResume: coming back after a started share reports it
     * as finished.
     */
    public void onResume() {
        if (shareStarted) {
            shareStarted = false;
            report(true, null);
        }
    }

    private void report(boolean ok, String message) {
        if (activity instanceof IShareTaskStatus) {
            ((IShareTaskStatus) activity).onShareTaskFinished(ok, message);
        }
    }
}
