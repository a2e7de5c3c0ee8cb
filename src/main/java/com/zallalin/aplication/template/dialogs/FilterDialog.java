/*
 * Shows a dialog that previews every curve filter from CurveHelper on one bitmap and lets the user
 * pick one. When the dialog is created, InitTask renders one thumbnail per filter off the main
 * thread. It builds mData from those bitmaps, adds ad placeholders at nativePositions when the
 * nativeFilters setting is YES, and records in listOfRealPositions which bitmap each row shows.
 * onPostExecute then builds the four-column grid and its adapter. Tapping a thumbnail stores the
 * chosen filter in selectedFilter and closes the dialog; dismiss cancels the task and recycles
 * every bitmap, including the source, once the task is done with them.
 */
package com.zallalin.aplication.template.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.adapters.FiltersAdapter;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.curves.CurveHelper;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class FilterDialog extends Dialog {

    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.filters_title)
    ImageView filtersTitle;
    @BindView(R.id.done)
    ImageView done;
    @BindView(R.id.filterList)
    RecyclerView filterList;
    @BindView(R.id.progress)
    ProgressBar progress;


    /**
     * Has one entry per mData row: the index of that row's bitmap in bitmaps, or -1 for an ad or
     * empty row, e.g. [0,1,2,3,-1,4,...] with an ad at row 4.
     */
    ArrayList<Integer> listOfRealPositions = new ArrayList<>();
    /**
     * Rows of mData that hold native ad slots, in ascending order; these are indices into mData
     * after the ads are inserted, not into bitmaps.
     */
    ArrayList<Integer> nativePositions = new ArrayList<>();
    /**
     * Rows shown by the grid: Bitmap thumbnails mixed with NativeAdItem or EmptyItem placeholders;
     * both the adapter and the span lookup read this list.
     */
    ArrayList<Object> mData = new ArrayList<>();
    ArrayList<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Set only when a thumbnail is tapped, just before dismiss, so it stays null when the dialog
     * is closed with the done button.
     */
    public GPUImageFilter selectedFilter;
    FiltersAdapter mAdapter;   //Main adapter for filters

    InitTask mInitTask;
    Activity mContext;
    /**
     * Source image for every preview; it is recycled on dismiss, so the caller must not use this
     * bitmap after the dialog closes.
     */
    Bitmap bitmapForFilter;
    ArrayList<GPUImageFilter> filters;

    public FilterDialog(Activity a, Bitmap bitmapForFilter) {
        super(a, R.style.Dialog);
        mContext = a;
        this.bitmapForFilter = bitmapForFilter;
    }

    public FiltersAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_filters);

        ButterKnife.bind(this);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // From Honeycomb on, the task runs on the thread pool, so it doesn't queue behind other
        // AsyncTasks on the serial default executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mInitTask = new InitTask();
            mInitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Boolean[]) null);
        } else {
            mInitTask = new InitTask();
            mInitTask.execute((Boolean[]) null);
        }

    }

    /**
     * True when mData holds exactly as many NativeAdItem rows as there are ad slots. After
     * removeNativeAds turns them into EmptyItem the count drops, this returns false and a refresh
     * is allowed; with no slots and no ads, 0 == 0 gives true.
     */
    private boolean nativeAdAdded() {
        //compare count of ads in dataItem list and actual native add num
        int numberOfNativeAd = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) instanceof FiltersAdapter.NativeAdItem) {
                numberOfNativeAd++;
            }
        }

        if (numberOfNativeAd == nativePositions.size()) {
            return true;
        } else {
            return false;
        }
    }

    private void refreshNativeAds() {

        // The Handler uses the calling thread's looper. After 250 ms, every slot that lies inside
        // mData gets a fresh NativeAdItem, slots past the end are skipped, and the grid is
        // redrawn.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < nativePositions.size(); i++) {
                    if (mData.size() > nativePositions.get(i)) {
                        mData.set(nativePositions.get(i), new FiltersAdapter.NativeAdItem());
                    }
                }

                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, 250);

    }

    /**
     * Each ad slot becomes an EmptyItem instead of being removed, so row indices, nativePositions
     * and listOfRealPositions stay valid. The span lookup still gives that row the full width, and
     * any exception from the redraw is swallowed.
     */
    public void removeNativeAds() {

        if (Constants.getInstance().getValue("nativeFilters") != null
                && Constants.getInstance().getValue("nativeFilters").equals("YES")) {

            for (int i = 0; i < nativePositions.size(); i++) {
                if (mData.size() > nativePositions.get(i)) {
                    mData.set(nativePositions.get(i), new FiltersAdapter.EmptyItem());
                }
            }

            if (mAdapter != null) {
                try {
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Acts only when actionID matches the cms_native string (case is ignored) and ads are enabled,
     * and refreshes only if some slot lacks its ad.
     */
    public void nativeAvaiableForActionID(String actionID) {

        //Check if is native recieved
        if (actionID.equalsIgnoreCase(getContext().getString(R.string.cms_native))) {
            //Refresh ads content
            if (Constants.getInstance().getValue("nativeFilters") != null
                    && Constants.getInstance().getValue("nativeFilters").equals("YES")) {
                if (!nativeAdAdded()) {
                    refreshNativeAds();
                }
            }
        }
    }

    /**
     * Ignores actionID and only redraws the grid when ads are enabled.
     */
    public void nativeDidClick(String actionID) {

        if (Constants.getInstance().getValue("nativeFilters") != null
                && Constants.getInstance().getValue("nativeFilters").equals("YES")) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void dismiss() {
        // Dismisses first, then cancels the task, empties the adapter and recycles all thumbnails
        // and the source bitmap; a task that still runs does the rest through onCancelled.
        // bitmaps is set to null afterwards, so a second call skips the recycle loop.
        super.dismiss();

        if (mInitTask != null && mInitTask.cancel(true))
            return;

        if (mAdapter != null) {   // Remove callback and clear data from adapter
            mAdapter.clearData();
        }

        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i) != null)
                    bitmaps.get(i).recycle();
            }

            bitmaps.clear();
        }
        bitmaps = null;

        if (filters != null)
            filters.clear();

        if (bitmapForFilter != null)
            bitmapForFilter.recycle();
    }

    /**
     * Renders the previews in doInBackground and creates the grid in onPostExecute on the main
     * thread; doInBackground always returns null.
     */
    public class InitTask extends AsyncTask <Boolean, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            bitmaps.clear();

            CurveHelper curveHelper = new CurveHelper();
            filters = curveHelper.getFilters();

            // One GPUImage instance applies each filter in turn to the same source image, in the
            // order of filters, so bitmaps.get(k) is the preview for filters.get(k).
            GPUImage gpuImage = new GPUImage(mContext);
            gpuImage.setImage(bitmapForFilter);

            // Any exception here is swallowed and stops the work, leaving bitmaps and mData with
            // whatever was built so far; deleteImage below still runs.
            try {
                for (GPUImageFilter filter : filters) {
                    gpuImage.setFilter(filter);
                    bitmaps.add(gpuImage.getBitmapWithFilterApplied());
                }

                nativePositions.clear();
                mData.clear();
                mData.addAll(bitmaps);

                if (Constants.getInstance().getValue("nativeFilters") != null
                        && Constants.getInstance().getValue("nativeFilters").equals("YES")) {
                    int startPosition = 4;   //Start position
                    int addEveryElement = 25;   //Add native every element for filters
                    nativePositions.add(startPosition);
                    // The first slot is row 4, then one slot every 25 items after it. Example with
                    // 60 bitmaps: j reaches 25 at i = 29 and 50 at i = 54, giving slots 4, 29 and
                    // 54.
                    for (int i = startPosition + 1, j = 1; i <= bitmaps.size(); i++, j++) {
                        if (j % addEveryElement == 0) {
                            nativePositions.add(i);
                        }
                    }

                    // Ads are inserted in ascending order, so each slot is counted in a list that
                    // already holds the earlier ads, and the slot values become the ad rows' final
                    // indices. A slot at or beyond the current size gets no ad.
                    for (int i = 0; i < nativePositions.size(); i++) {
                        if (nativePositions.get(i) < mData.size()) {
                            mData.add(nativePositions.get(i), new FiltersAdapter.NativeAdItem());
                        }
                    }
                }

                //Calculate real positions
                for (int i = 0, counter = 0; i < mData.size(); i++) {
                    // counter advances only on Bitmap rows, so each thumbnail row gets its index
                    // in bitmaps and every other row gets -1.
                    if (mData.get(i) instanceof Bitmap) {
                        listOfRealPositions.add(counter);
                        counter++;
                    } else {
                        listOfRealPositions.add(-1);
                    }
                }

            } catch (Exception e) {

            }

            gpuImage.deleteImage();

            return null;
        }

        @Override
        protected void onCancelled() {
            // dismiss cancelled the task: recycle what it rendered, now that it is done.
            mInitTask = null;
            dismiss();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            progress.setVisibility(View.GONE);

            // Four columns: ad and empty rows span all four so they fill a whole line, while each
            // thumbnail takes one cell.
            GridLayoutManager lLayout = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
            lLayout.setSpanSizeLookup(
                    new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int i) {

                            if (mData.get(i) instanceof FiltersAdapter.NativeAdItem || mData.get(i) instanceof FiltersAdapter.EmptyItem) {
                                return 4;
                            } else {
                                return 1;
                            }
                        }
                    }
            );

            filterList.setLayoutManager(lLayout);
            // The position passed to the click listener is used directly as an index into filters.
            mAdapter = new FiltersAdapter(mContext, bitmaps, new FiltersAdapter.IOnFilterClickListener() {
                @Override
                public void onFilterClick(int position) {
                    selectedFilter = filters.get(position);
                    dismiss();
                }
            }, mData, listOfRealPositions);
            filterList.setAdapter(mAdapter);
        }
    }

}
