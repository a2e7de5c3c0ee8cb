/*
 * Shows a dialog with a four-column grid of frames and an optional native ad row. onCreate fills
 * mData with the Integers 0 to size-1, one per slot, and inserts a single ad placeholder at row 4
 * when the nativeChooseItems setting is YES. It then records in listOfRealPositions which frame
 * each row shows and hands the list to FramesAdapter. The native ad callbacks swap that
 * placeholder in place and redraw the grid. No bitmaps are created here, so dismiss only closes
 * the dialog.
 */
package com.zallalin.aplication.template.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.adapters.FramesAdapter;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.ResourcesHelper;
import com.zallalin.aplication.template.helpers.Utilities;

import java.util.ArrayList;

public class FrameDialog extends Dialog {

    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.frames_title)
    ImageView framesTitle;
    @BindView(R.id.done)
    ImageView done;
    @BindView(R.id.frameList)
    RecyclerView frameList;

    FramesAdapter mAdapter;
    Context mContext;

    /**
     * Rows of mData that hold ad slots; onCreate only ever adds row 4.
     */
    ArrayList<Integer> nativePositions = new ArrayList<>();  //Positions
    /**
     * Has one entry per mData row: the frame number, or -1 for an ad or empty row.
     */
    ArrayList<Integer> listOfRealPositions = new ArrayList<>();
    ArrayList<Object> mData = new ArrayList<>();

    public FrameDialog(Context c) {
        super(c, R.style.Dialog);
        mContext = c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_frame);

        ButterKnife.bind(this);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        GridLayoutManager lLayout = null;
        // One slot more than the number of drawables that ResourcesHelper counts for the frame_
        // prefix. Example: 10 such drawables give size 11, so mData holds 0 to 10.
        int size = ResourcesHelper.countDrawableWithDigits("frame_") + 1;
        int paddingBottom = size / 4 / 2 + 1;

        nativePositions.clear();
        mData.clear();

        for (int i = 0; i < size; i++) {
            mData.add(i);
        }

        if (Constants.getInstance().getValue("nativeChooseItems") != null
                && Constants.getInstance().getValue("nativeChooseItems").equals("YES")) {
            int startPosition = 4;   //Start position
            nativePositions.add(startPosition);

            // With size 11 the ad goes in at row 4 and frames 4 to 10 move down one row, so mData
            // has 12 rows. With fewer than 5 slots, 4 is not below the size and no ad is added.
            for (int i = 0; i < nativePositions.size(); i++) {
                if (nativePositions.get(i) < mData.size()) {
                    mData.add(nativePositions.get(i), new FramesAdapter.NativeAdItem());
                }
            }
        }

        // Continuing the example, this produces [0,1,2,3,-1,4,...,10].
        for (int i = 0, counter = 0; i < mData.size(); i++) {
            if (mData.get(i) instanceof Integer) {
                listOfRealPositions.add(counter);
                counter++;
            } else {
                listOfRealPositions.add(-1);
            }
        }

        lLayout = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        lLayout.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int i) {

                        // Ad and empty rows span all four columns; each frame cell takes one.
                        if (mData.get(i) instanceof FramesAdapter.NativeAdItem || mData.get(i) instanceof FramesAdapter.EmptyItem) {
                            return 4;
                        } else {
                            return 1;
                        }
                    }
                }
        );

        frameList.setLayoutManager(lLayout);
        mAdapter = new FramesAdapter(Utilities.getActivity(mContext), mData, listOfRealPositions);
        frameList.setAdapter(mAdapter);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * True when every slot holds a NativeAdItem; false once removeNativeAds has put EmptyItems in
     * those rows.
     */
    private boolean nativeAdAdded() {
        //compare count of ads in dataItem list and actual native add num
        int numberOfNativeAd = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) instanceof FramesAdapter.NativeAdItem) {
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

        // After 250 ms on the calling thread's looper, puts a fresh NativeAdItem in every slot
        // that lies inside mData, then redraws.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < nativePositions.size(); i++) {
                    if (mData.size() > nativePositions.get(i)) {
                        mData.set(nativePositions.get(i), new FramesAdapter.NativeAdItem());
                    }
                }

                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, 250);

    }

    /**
     * Replaces ad rows with EmptyItem rather than removing them, so the indices in
     * listOfRealPositions stay valid; exceptions from the redraw are swallowed.
     */
    public void removeNativeAds() {

        if (Constants.getInstance().getValue("nativeChooseItems") != null
                && Constants.getInstance().getValue("nativeChooseItems").equals("YES")) {

            for (int i = 0; i < nativePositions.size(); i++) {
                if (mData.size() > nativePositions.get(i)) {
                    mData.set(nativePositions.get(i), new FramesAdapter.EmptyItem());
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
     * Refreshes only for the cms_native action (case is ignored), when ads are enabled and a slot
     * is missing its ad.
     */
    public void nativeAvaiableForActionID(String actionID) {

        //Check if is native recieved
        if (actionID.equalsIgnoreCase(getContext().getString(R.string.cms_native))) {
            //Refresh ads content
            if (Constants.getInstance().getValue("nativeChooseItems") != null
                    && Constants.getInstance().getValue("nativeChooseItems").equals("YES")) {
                if (!nativeAdAdded()) {
                    refreshNativeAds();
                }
            }
        }
    }

    public void nativeDidClick(String actionID) {

        if (Constants.getInstance().getValue("nativeChooseItems") != null
                && Constants.getInstance().getValue("nativeChooseItems").equals("YES")) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
