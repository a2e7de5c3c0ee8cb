package com.zallalin.aplication.template.helpers;

/**
 * Callbacks of one AsyncHelper run: onStart on the UI thread before the work, inProgress on a
 * background thread, onFinish on the UI thread after it.
 */
public interface IOnAsyncTaskListener {

    void onStart();

    void inProgress();

    void onFinish();
}
