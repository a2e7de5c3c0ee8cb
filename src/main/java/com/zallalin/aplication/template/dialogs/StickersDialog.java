/*
 * Shows the sticker drawables in a four-column grid and, when the configured flag
 * nativeChooseItems is YES, inserts one full-width ad slot at index 4. mData holds each sticker's
 * index as an Integer, or a marker item. listOfRealPositions runs parallel to it and gives each
 * cell's sticker index, or -1 for a marker; both lists are handed to StickersAdapter. Later ad
 * callbacks swap the slot between NativeAdItem and EmptyItem in place and then redraw, without
 * changing the list length.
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
import com.zallalin.aplication.template.adapters.StickersAdapter;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.ResourcesHelper;
import com.zallalin.aplication.template.helpers.Utilities;

import java.util.ArrayList;

public class StickersDialog extends Dialog {

    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.stickers_title)
    ImageView stickersTitle;
    @BindView(R.id.done)
    ImageView done;
    @BindView(R.id.stickerList)
    RecyclerView stickerList;

    /**
     * Parallel to mData: cell i maps to sticker listOfRealPositions.get(i), or to -1 for an ad or
     * empty cell.
     */
    ArrayList<Integer> listOfRealPositions = new ArrayList<>();;
    /**
     * Indexes in mData reserved for ad slots; this list stays empty when the ad flag is off.
     */
    ArrayList<Integer> nativePositions = new ArrayList<>();;
    Context mContext;
    StickersAdapter mAdapter;
    ArrayList<Object> mData = new ArrayList<>();

    public StickersDialog(Context context) {
        super(context, R.style.Dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_stickers);
        ButterKnife.bind(this);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // One cell per sticker drawable: cell i shows sticker_(i+1).
        int numberOfStickers = ResourcesHelper.countDrawableWithDigits("sticker_");
        nativePositions.clear();
        mData.clear();
        int counter = 0;
        for (int i = 0; i < numberOfStickers; i++) {
            mData.add(i);
        }
        // The slot is inserted only if index 4 already exists, so 4 or fewer stickers get no ad.
        // With 10 stickers, mData becomes 0,1,2,3,ad,4,...,9.
        if(Constants.getInstance().getValue("nativeChooseItems") != null && Constants.getInstance().getValue("nativeChooseItems").equalsIgnoreCase("YES")) {
            int initPos = 4;
            nativePositions.add(initPos);

            for (int i = 0; i < nativePositions.size(); i++) {
                if (nativePositions.get(i) < mData.size()) {
                    mData.add(nativePositions.get(i), new StickersAdapter.NativeAdItem());
                }
            }
        }
        // In that example the real positions are 0,1,2,3,-1,4,...,9; the counter skips markers, so
        // sticker numbering stays contiguous.
        for(int i = 0; i < mData.size(); i++){
            if(mData.get(i) instanceof Integer){
                listOfRealPositions.add(counter);
                counter++;
            }else{
                listOfRealPositions.add(-1);
            }
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,4,GridLayoutManager.VERTICAL,false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad and empty markers span all four columns and take a full row; each sticker
                // takes one column.
                return mData.get(position) instanceof StickersAdapter.NativeAdItem || mData.get(position) instanceof StickersAdapter.EmptyItem ? 4 : 1;
            }
        });
        stickerList.setLayoutManager(gridLayoutManager);
        mAdapter = new StickersAdapter(Utilities.getActivity(mContext),mData,listOfRealPositions);
        stickerList.setAdapter(mAdapter);
    }

    /**
     * True when the number of ad items equals the number of slots; with the flag off there are no
     * slots, so it holds whenever there are no ads.
     */
    private boolean nativeAdAdded() {
        int numbOfAds = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) instanceof StickersAdapter.NativeAdItem) {
                numbOfAds += 1;
            }
        }
        return numbOfAds == nativePositions.size();
    }

    /**
     * After 250 ms on the looper of the calling thread, puts a fresh NativeAdItem in each in-range
     * slot, replacing an EmptyItem if removeNativeAds ran, then redraws.
     */
    private void refreshNativeAds() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < nativePositions.size(); i++) {
                    if (mData.size() > nativePositions.get(i))
                        mData.set(nativePositions.get(i), new StickersAdapter.NativeAdItem());
                }
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
            }
        }, 250);
    }

    /**
     * Replaces ad slots with empty items rather than removing them, so the list length and the
     * real position map stay aligned. As in onCreate, the flag check ignores case.
     */
    public void removeNativeAds() {
        if (Constants.getInstance().getValue("nativeChooseItems") == null)
            return;
        if (Constants.getInstance().getValue("nativeChooseItems").equalsIgnoreCase("YES")) {
            for (int i = 0; i < nativePositions.size(); i++) {
                if (mData.size() > nativePositions.get(i))
                    mData.set(nativePositions.get(i), new StickersAdapter.EmptyItem());
            }
            if (mAdapter != null) {
                try {
                    mAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * The action must be non-null, since equalsIgnoreCase is called on it. Only the native action
     * string with the flag on has any effect, and the refresh runs only while some slot lacks an
     * ad.
     */
    public void nativeAvaiableForActionID(String actionYouWantToPerform) {

        if (actionYouWantToPerform.equalsIgnoreCase(getContext().getString(R.string.cms_native))) {
            if (Constants.getInstance().getValue("nativeChooseItems") != null
                    && Constants.getInstance().getValue("nativeChooseItems").equalsIgnoreCase("YES")) {
                if (!nativeAdAdded())
                    refreshNativeAds();
                return;

            }
        }
        return;
    }

    /**
     * The identifier is not read; with the flag on, the grid is simply redrawn.
     */
    public void nativeDidClick(String identifier) {
        if (Constants.getInstance().getValue("nativeChooseItems") == null)
            return;
        if (Constants.getInstance().getValue("nativeChooseItems").equalsIgnoreCase("YES")) {
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    }
}
