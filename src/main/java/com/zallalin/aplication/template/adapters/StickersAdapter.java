/*
 * Feeds a RecyclerView with sticker thumbnails mixed with native ad slots and blank slots. mData
 * holds the caller's items: a NativeAdItem becomes view type 2, an EmptyItem becomes type 0, and
 * any other object becomes a sticker of type 1. onCreateViewHolder picks the holder from that
 * type, and each holder's setData fills it. A sticker row looks up its own sticker number in
 * listOfRealPositions at the same adapter position, so that list must hold an entry for every
 * position that shows a sticker. An ad slot with no ad ready replaces itself in mData with an
 * EmptyItem, and taps on stickers reach the Activity through IOnStickerClickListener.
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

import com.bumptech.glide.Glide;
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

public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.UniversalHolder>{
    Activity mContext;
    IOnStickerClickListener listener;
    int stickersCount = 0;
    private ArrayList<Object> mData = new ArrayList<Object>();
    private ArrayList<Integer> listOfRealPositions = new ArrayList<Integer>();
    private long mLastClickTime = 0;

    /**
     * Marker placed in mData where a native ad should be shown; it carries no data.
     */
    public static class NativeAdItem{
    }

    /**
     * Marker for a slot that renders as an empty view; ad slots are turned into this when no ad is
     * available.
     */
    public static class EmptyItem{
    }

    /**
     * Receives the sticker's real index taken from listOfRealPositions, not the adapter position,
     * so ad and empty slots do not shift it.
     */
    public interface IOnStickerClickListener{
        public void onStickerClick(int stickerPosition);
    }

    /**
     * Both lists are kept by reference, so the caller's data list is changed when an unfilled ad
     * slot becomes an EmptyItem.
     */
    public StickersAdapter(Activity context, ArrayList<Object> data, ArrayList<Integer> listOfRealPositions){
        mContext = context;

        // The listener is set only when the Activity implements the interface; otherwise it stays
        // null and sticker taps do nothing.
        if (mContext instanceof IOnStickerClickListener){
            this.listener = (IOnStickerClickListener) mContext;
        }

        stickersCount = ResourcesHelper.countDrawableWithDigits("sticker_");
        mData = data;
        this.listOfRealPositions = listOfRealPositions;
    }

    @Override
    public UniversalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 and any other value fall through to a bare RelativeLayout whose base setData does
        // nothing, so an EmptyItem shows no content.
        if (viewType == 1) {
            // Inflating with a null parent means the layout_ attributes on the item's root are not
            // applied.
            View sView = LayoutInflater.from(mContext).inflate(R.layout.item_sticker, null);
            return new ViewHolder(sView);
        }else if (viewType == 2){
            View sView = LayoutInflater.from(mContext).inflate(R.layout.native_ad_item_universal, null);
            return new NativeAdHolder(sView);
        }
        return new UniversalHolder(new RelativeLayout(mContext));
    }

    @Override
    public int getItemCount() { return mData.size();}

    @Override
    public int getItemViewType(int position) {
        // The ad check runs first, then the empty check, so every other object in mData counts as
        // a sticker.
        return (mData.get(position) instanceof NativeAdItem) ? 2 : ((mData.get(position) instanceof EmptyItem) ? 0 : 1); // If it's an ad, return 2
    }

    @Override
    public void onBindViewHolder(UniversalHolder holder, int position) { holder.setData(position);}

    public class UniversalHolder extends RecyclerView.ViewHolder {

        public UniversalHolder(View itemView) { super(itemView);}

        public void setData(int position){
        }
    }

    public class ViewHolder extends UniversalHolder {
        ImageView stickerPreview;

        public ViewHolder(View itemView) {
            super(itemView);
            stickerPreview = (ImageView)itemView.findViewById(R.id.stickerPreview);
        }

        public void setData(int position) {

                // Drawable names are 1-based while real positions are 0-based: real position 0
                // loads sticker_1 and real position 4 loads sticker_5. The tag keeps the 0-based
                // value for the click handler.
                Glide.with(mContext).load(ResourcesHelper.getRes("sticker_" + (listOfRealPositions.get(position) + 1), mContext)).into(stickerPreview);
                itemView.setTag(listOfRealPositions.get(position));
                itemView.setOnClickListener(onStickerClickListener);
        }
    }

    /**
     * One listener is shared by every sticker row, so mLastClickTime debounces taps across all
     * stickers. After an accepted tap at 5000 ms of elapsed time, a tap on any sticker at 5800 ms
     * is dropped and one at 6000 ms is accepted, since 1000 is not below 1000.
     */
    View.OnClickListener onStickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            }
            else {
                mLastClickTime = SystemClock.elapsedRealtime();

                if (listener != null){
                    listener.onStickerClick((Integer) v.getTag());
                }
            }
        }
    };

    /* Native add holder */
    public class NativeAdHolder extends UniversalHolder{

        TextView txtNativeAdTitle, txtNativeAdButtonTitle;
        ImageView imgNativeAd;
        RelativeLayout rlMustViewHolder;
        RelativeLayout rlNativeItemRoot;
        LinearLayout llMustViewAdTextHolder;

        ProgressBar pbLoading;

        public NativeAdHolder(View itemView) {
            super(itemView);

            imgNativeAd = (ImageView)itemView.findViewById(R.id.imgNativeAd); // Image
            txtNativeAdButtonTitle = (TextView)itemView.findViewById(R.id.txtNativeAdButtonTitle); // Button
            llMustViewAdTextHolder = (LinearLayout)itemView.findViewById(R.id.llMustViewAdTextHolder);
            txtNativeAdTitle = (TextView)itemView.findViewById(R.id.txtNativeAdTitle); // Title
            rlMustViewHolder = (RelativeLayout)itemView.findViewById(R.id.rlMustViewHolder);
            rlNativeItemRoot =  (RelativeLayout)itemView.findViewById(R.id.rlNativeItemRoot);
            pbLoading = (ProgressBar) itemView.findViewById(R.id.pgLoading);

            // Colors from Constants are stored without the leading # and get it prepended here;
            // Color.parseColor throws if the result is not a valid color string.
            txtNativeAdTitle.setTextColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeChooseItemsTitleColor"))); // nativeChooseItemsTitleColor
            Utilities.setRadiusCTAShape(txtNativeAdButtonTitle, "nativeChooseItemsCtaTextColor", "nativeChooseItemsCtaBgdColor", "nativeChooseItemsCtaStroke", "nativeChooseItemsCtaStrokeColor", "nativeChooseItemsCtaRadius", 5, 3);
            rlNativeItemRoot.setBackgroundColor(Color.parseColor("#" + Constants.getInstance().getValue("nativeChooseItemsBgdColor")));
        }

        @Override
        public void setData(int position) {
            super.setData(position);

            // A fresh ad is requested on every bind, so a rebound holder may show a different ad
            // than before.
            final CMSAd ad = CMSMain.getNativeAdForActionID(mContext, mContext.getString(R.string.cms_native));

            // Everything starts hidden because holders are recycled; the image listener reveals
            // the picture and the text holder only once the bitmap has loaded.
            rlNativeItemRoot.setVisibility(View.INVISIBLE);
            imgNativeAd.setVisibility(View.INVISIBLE);
            pbLoading.setVisibility(View.GONE);
            llMustViewAdTextHolder.setVisibility(View.INVISIBLE);

            // An ad without a horizontal image link is treated the same as no ad.
            if (ad != null && ad.splashHorizontalLink() != null) {
                rlNativeItemRoot.setVisibility(View.VISIBLE);
                txtNativeAdTitle.setText(Utilities.formatTitleText(ad.getName()));

                txtNativeAdButtonTitle.setText(ad.getCallToAction());

                ImageLoader.getInstance().displayImage(ad.splashHorizontalLink(), imgNativeAd, new ImageLoadingListener() {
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

                // Only the image, title and button are registered as clickable parts of the ad,
                // with the root layout as its container.
                ArrayList<View> listOfViewsToRegister = new ArrayList<View>();
                listOfViewsToRegister.add(imgNativeAd);
                listOfViewsToRegister.add(txtNativeAdTitle);
                listOfViewsToRegister.add(txtNativeAdButtonTitle);

                ad.registerViewForInteraction(mContext, rlNativeItemRoot, listOfViewsToRegister);

                View mustView = ad.mustIncludeView(mContext);

                // A recycled holder may still hold the view from an earlier ad, so it is removed
                // before the new one is added.
                if (rlMustViewHolder != null && rlMustViewHolder.getChildCount() > 0){
                    rlMustViewHolder.removeAllViews();
                }

                if (mustView != null){
                    rlMustViewHolder.addView(mustView);
                }

                // The ad is reported as used only after it has been bound and registered.
                CMSMain.nativeAdUsed(mContext, ad.getAdID());
            }else {
                rlNativeItemRoot.setVisibility(View.INVISIBLE);

                // The swap to EmptyItem is posted to the Handler of the current thread's Looper
                // rather than done inline. This keeps the data change and notifyItemChanged out of
                // the bind pass that is running now; the rebind then creates a type 0 holder.
                final Handler handler = new Handler();

                final int finalPosition = position;

               handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mData.set(finalPosition, new EmptyItem());

                        notifyItemChanged(finalPosition);
                    }
                }, 10);
            }
        }
    }
}
