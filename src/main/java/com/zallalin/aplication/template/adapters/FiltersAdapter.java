/*
 * Lists filter thumbnails mixed with native ad rows and blank rows in one RecyclerView. mData
 * holds one object for each row: a NativeAdItem, an EmptyItem, or otherwise a Bitmap thumbnail,
 * and getItemViewType maps each one to a holder type. listOfRealPositions runs parallel to mData
 * and gives the filter index sent to the listener when a thumbnail is tapped. An ad row with no ad
 * available swaps itself for an EmptyItem shortly after binding, so that slot becomes a blank
 * placeholder.
 */
package com.zallalin.aplication.template.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.ads.CMSAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.ResourcesHelper;
import com.zallalin.aplication.template.helpers.Utilities;

import java.util.ArrayList;

public class FiltersAdapter extends RecyclerView.Adapter<FiltersAdapter.UniversalHolder> {
    Activity mContext;
    IOnFilterClickListener listener;
    int stickersCount = 0;
    /**
     * View type codes; FramesAdapter reuses these same values for its rows.
     */
    public static final int EMPTY = 0;
    public static final int ELEMENT = 1;
    public static final int NATIVE = 2;
    ArrayList<Bitmap> bitmaps;
    /**
     * Replaced by the caller's list in the constructor, so the caller and the adapter hold the
     * same list object and see each other's changes.
     */
    ArrayList<Object> mData = new ArrayList<>();
    /**
     * Needs an entry at each thumbnail position; ad and blank positions are never read from it.
     */
    ArrayList<Integer> listOfRealPositions = new ArrayList<>();

    public FiltersAdapter(Activity mContext, ArrayList<Bitmap> bitmaps, IOnFilterClickListener listener, ArrayList<Object> mData, ArrayList<Integer> listOfRealPositions) {
        this.mContext = mContext;
        this.listener = listener;
        stickersCount = ResourcesHelper.countDrawableWithDigits("sticker_");
        this.bitmaps = bitmaps;
        this.mData = mData;
        this.listOfRealPositions = listOfRealPositions;

    }

    /**
     * Recycles each non-null bitmap in bitmaps, then clears and drops the list; mData is left as
     * it is, and a second call does nothing because bitmaps is then null.
     */
    public void clearData() {
        if (bitmaps != null) {
            for (int i = 0 ; i < bitmaps.size(); i++)
                if (bitmaps.get(i) != null)
                    bitmaps.get(i).recycle();

            bitmaps.clear();
        }
        bitmaps = null;
    }

    @Override
    public UniversalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // ELEMENT inflates a thumbnail cell, NATIVE inflates the ad layout, and EMPTY gets a bare
       // RelativeLayout with no content.
       return viewType == ELEMENT ? new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sticker, null)) :  viewType == NATIVE ? new NativeAdHolder(LayoutInflater.from(mContext).inflate(R.layout.native_ad_item_universal, null)) : new UniversalHolder(new RelativeLayout(mContext));

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // NativeAdItem is tested first, then EmptyItem; anything else counts as a thumbnail and is
        // later cast to Bitmap, so any other object type in mData fails on bind.
        return mData.get(position) instanceof NativeAdItem ? NATIVE : mData.get(position) instanceof EmptyItem ? EMPTY :  ELEMENT;
    }

    @Override
    public void onBindViewHolder(UniversalHolder holder, int position) {
        holder.setData(position);
    }

    public class UniversalHolder extends RecyclerView.ViewHolder {

        public UniversalHolder(View itemView) {
            super(itemView);
        }

        public void setData(int position) {
        }
    }

    public class ViewHolder extends UniversalHolder {
        ImageView stickerPreview;

        public ViewHolder(View itemView) {
            super(itemView);
            stickerPreview = itemView.findViewById(R.id.stickerPreview);

        }

        @Override
        public void setData(int position) {
            stickerPreview.setImageBitmap((Bitmap) mData.get(position));
            // The tag holds the filter index, not the row position; e.g. if row 3 maps to filter
            // 2, the listener receives 2.
            stickerPreview.setTag(listOfRealPositions.get(position));
            stickerPreview.setOnClickListener(onFilterClickListener);
        }
    }

    private long mLastClickTime = 0;
    View.OnClickListener onFilterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps within 1000 ms of the last accepted one are ignored, across all rows, since a
            // single mLastClickTime serves them all.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            if(listener != null)
                listener.onFilterClick((int) view.getTag());
        }
    };

    public class NativeAdHolder  extends UniversalHolder   {
        ImageView imgNativeAd;
        TextView txtNativeAdButtonTitle;
        LinearLayout llMustViewAdTextHolder;
        TextView txtNativeAdTitle;
        RelativeLayout rlMustViewHolder;
        RelativeLayout rlNativeItemRoot;
        ProgressBar pbLoading;


        public NativeAdHolder(View itemView) {
            super(itemView);
            imgNativeAd = itemView.findViewById(R.id.imgNativeAd);
            txtNativeAdButtonTitle = itemView.findViewById(R.id.txtNativeAdButtonTitle);
            llMustViewAdTextHolder = itemView.findViewById(R.id.llMustViewAdTextHolder);
            txtNativeAdTitle = itemView.findViewById(R.id.txtNativeAdTitle);
            rlMustViewHolder = itemView.findViewById(R.id.rlMustViewHolder);
            rlNativeItemRoot = itemView.findViewById(R.id.rlNativeItemRoot);
            pbLoading = itemView.findViewById(R.id.pgLoading);

            // The code prepends "#", so the stored colour values must be hex strings without one
            // for parseColor to accept them.
            txtNativeAdTitle.setTextColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeFiltersTitleColor")));
            Utilities.setRadiusCTAShape(
                    txtNativeAdButtonTitle,
                    "nativeFiltersCtaTextColor",
                    "nativeFiltersCtaBgdColor",
                    "nativeFiltersCtaStroke",
                    "nativeFiltersCtaStrokeColor",
                    "nativeFiltersCtaRadius", 5,3);
            rlNativeItemRoot.setBackgroundColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeFiltersBgdColor")));
        }



        @Override
        public void setData(final int position) {
            super.setData(position);
            // A fresh ad is requested on every bind, so a reused holder may show a different ad
            // than it did before.
            CMSAd nativeAd = CMSMain.getNativeAdForActionID(mContext, mContext.getString(R.string.cms_native));

            // Everything starts hidden so that a reused holder shows nothing stale; the text strip
            // appears only once the image finishes loading.
            rlNativeItemRoot.setVisibility(View.INVISIBLE);
            imgNativeAd.setVisibility(View.INVISIBLE);
            pbLoading.setVisibility(View.GONE);
            llMustViewAdTextHolder.setVisibility(View.INVISIBLE);
            if (nativeAd != null && nativeAd.splashHorizontalLink() != null) {
                rlNativeItemRoot.setVisibility(View.VISIBLE);


                txtNativeAdTitle.setText(Utilities.formatTitleText(nativeAd.getName()));
                txtNativeAdButtonTitle.setText(nativeAd.getCallToAction());


                ImageLoader.getInstance().displayImage(nativeAd.splashHorizontalLink(), imgNativeAd, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        pbLoading.setVisibility(View.VISIBLE);
                        imgNativeAd.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        pbLoading.setVisibility(View.GONE);
                        imgNativeAd.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        pbLoading.setVisibility(View.GONE);
                        imgNativeAd.setVisibility(View.VISIBLE);
                        llMustViewAdTextHolder.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        pbLoading.setVisibility(View.GONE);
                        imgNativeAd.setVisibility(View.INVISIBLE);
                    }
                });

                //IMPORTANT: register view
                ArrayList<View> listOfViewsToRegister = new ArrayList<>();
                listOfViewsToRegister.add(imgNativeAd);
                listOfViewsToRegister.add(txtNativeAdTitle);
                listOfViewsToRegister.add(txtNativeAdButtonTitle);
                // The image, title and button become the clickable parts of the ad inside
                // rlNativeItemRoot.
                nativeAd.registerViewForInteraction(mContext, rlNativeItemRoot, listOfViewsToRegister);

                // extra view the ad wants shown alongside it
                final View mustView = nativeAd.mustIncludeView(mContext);
                // Removes any view left by an earlier bind before adding this ad's view, so views
                // don't pile up in a reused holder.
                if (rlMustViewHolder != null && rlMustViewHolder.getChildCount() > 0)
                    rlMustViewHolder.removeAllViews();

                if (mustView != null)
                    rlMustViewHolder.addView(mustView);

                // Reports the ad as used to the CMS library once its views are bound.
                CMSMain.nativeAdUsed(mContext, nativeAd.getAdID());

            } else {
                rlNativeItemRoot.setVisibility(View.INVISIBLE);
                final int finalPosition = position;
                // The swap to EmptyItem is posted rather than done at once, because RecyclerView
                // does not accept change notifications while it is laying out; 10 ms later the row
                // is rebound with the EMPTY type.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mData.set(finalPosition, new EmptyItem());
                        notifyItemChanged(finalPosition);
                    }
                }, 10);
            }
        }
    }


    public interface IOnFilterClickListener {
        void onFilterClick(int filterIndex);
    }

    public static class NativeAdItem {
    }

    public static class EmptyItem {
    }

}
