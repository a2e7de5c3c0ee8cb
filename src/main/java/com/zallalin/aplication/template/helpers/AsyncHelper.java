package com.zallalin.aplication.template.helpers;

import android.os.AsyncTask;

/**
 * Runs a listener's work off the UI thread. The constructor starts the task, so callers only
 * create it; it must be created on the UI thread, where onStart runs at once.
 */
public class AsyncHelper extends AsyncTask<Void, Void, Void> {

    private IOnAsyncTaskListener listener;

    public AsyncHelper(IOnAsyncTaskListener listener) {
        this.listener = listener;
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected Void doInBackground(Void... params) {
        listener.inProgress();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onFinish();
    }
}
