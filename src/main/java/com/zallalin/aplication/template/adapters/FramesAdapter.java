/*
 * Lists frame choices, with the no-frame option at row 0, mixed with native ad rows and blank
 * rows, and keeps one selected row marked. Row types come from mData as in FiltersAdapter and use
 * its type codes, but the ad and blank markers must be this class's own NativeAdItem and
 * EmptyItem. Frame images are loaded by name through listOfRealPositions; a tap moves the
 * selection by adapter position, while the hosting activity, if it implements
 * IOnFramesClickListener, receives the real frame index. The selection lives in a static field, so
 * all instances share it and it outlasts any one adapter.
 */
package com.zallalin.aplication.template.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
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

public class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.UniversalHolder> {
    private Activity mContext;
    private long mLastClickTime = 0;
    IOnFramesClickListener listener;
    private ArrayList<Object> mData = new ArrayList<>();
    /**
     * Static, so a new adapter starts with the last selection and any FramesAdapter instance
     * changes it for all; it holds an adapter position, not a frame index.
     */
    public static int currentSelected = 0;
    private ArrayList<Integer> listOfRealPositions = new ArrayList<>();

    public FramesAdapter(Activity mContext, ArrayList<Object> mData, ArrayList<Integer> listOfRealPositions) {
        this.mContext = mContext;
        // Only an activity that implements the interface receives clicks; otherwise a tap still
        // moves the selection but notifies no one.
        if (mContext instanceof  IOnFramesClickListener) {
            listener = (IOnFramesClickListener) mContext;
        }

        this.mData = mData;
        this.listOfRealPositions = listOfRealPositions;
    }

    @Override
    public UniversalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses FiltersAdapter's codes so that the types match what getItemViewType below returns.
        return viewType == FiltersAdapter.ELEMENT ? new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sticker, null)) :  viewType == FiltersAdapter.NATIVE ? new NativeAdHolder(LayoutInflater.from(mContext).inflate(R.layout.native_ad_item_universal, null)) : new UniversalHolder(new RelativeLayout(mContext));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks this class's NativeAdItem and EmptyItem; the same-named markers from
        // FiltersAdapter placed in mData would be treated as frames.
        return mData.get(position) instanceof NativeAdItem ? FiltersAdapter.NATIVE : mData.get(position) instanceof EmptyItem ? FiltersAdapter.EMPTY :  FiltersAdapter.ELEMENT;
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
        ImageView selected;
        public ViewHolder(View itemView) {
            super(itemView);
            stickerPreview = itemView.findViewById(R.id.stickerPreview);
            selected = itemView.findViewById(R.id.selected);
            // Finds the check drawable by name at run time; getIdentifier gives 0 when no drawable
            // named selected_image exists.
            int resID = mContext.getResources().getIdentifier("selected_image", "drawable", mContext.getPackageName());
            selected.setImageResource(resID);
        }

        @Override
        public void setData(int position) {
            super.setData(position);
            if (position == 0) {
                ImageLoader.getInstance().displayImage(String.valueOf(Uri.parse("drawable://" + ResourcesHelper.getRes("no_frame", mContext))), stickerPreview);
            } else {
                // Other rows load the drawable named frame_ plus the real index; e.g. a real index
                // of 4 loads frame_4.
                Glide.with(mContext).load(ResourcesHelper.getRes("frame_" + String.valueOf(listOfRealPositions.get(position)), mContext)).into(stickerPreview);
            }
            // The tag is the adapter position; the click handler maps it to the real index itself.
            itemView.setTag(position);
            itemView.setOnClickListener(onFrameClickListener);
            if (position == currentSelected)
                selected.setVisibility(View.VISIBLE);
            else
                selected.setVisibility(View.INVISIBLE);

        }
    }
    private View.OnClickListener onFrameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // The selection moves before the listener runs, so the check mark updates even with no
            // listener; the listener gets the listOfRealPositions entry at the tapped row, e.g.
            // tapping row 5 whose entry is 3 sends 3.
            setSelection((int)view.getTag());
            if(listener != null)
                listener.onFrameClick(listOfRealPositions.get((int) view.getTag()));

        }
    };

    /**
     * Takes an adapter position; refreshes the previous and new rows so that only one of them
     * shows the check.
     */
    public void setSelection(int selected) {
        int lastSelect = currentSelected;
        currentSelected = selected;
        notifyItemChanged(lastSelect);
        notifyItemChanged(currentSelected);
    }


    public interface IOnFramesClickListener {
        void onFrameClick(int frameIndex);
    }

    /**
     * Marker types for ad and blank rows, separate from the same-named classes in FiltersAdapter.
     */
    public static class NativeAdItem {
    }

    public static class EmptyItem {
    }



    /**
     * Binds ads the same way as FiltersAdapter's holder and reads the same colour keys, so ad rows
     * look the same in both lists.
     */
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
            CMSAd nativeAd = CMSMain.getNativeAdForActionID(mContext, mContext.getString(R.string.cms_native));

            rlNativeItemRoot.setVisibility(View.INVISIBLE);
            imgNativeAd.setVisibility(View.INVISIBLE);
            pbLoading.setVisibility(View.GONE);
            llMustViewAdTextHolder.setVisibility(View.INVISIBLE);
            // An ad is shown only when it exists and has a horizontal image link; otherwise the
            // row is turned into a blank one.
            if (nativeAd != null && nativeAd.splashHorizontalLink() != null) {
                rlNativeItemRoot.setVisibility(View.VISIBLE);


                txtNativeAdTitle.setText(Utilities.formatTitleText(nativeAd.getName()));
                txtNativeAdButtonTitle.setText(nativeAd.getCallToAction());


                // The progress bar shows while the image loads; the ad's text strip appears only
                // when loading succeeds.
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
                nativeAd.registerViewForInteraction(mContext, rlNativeItemRoot, listOfViewsToRegister);

                // extra view the ad wants shown alongside it
                final View mustView = nativeAd.mustIncludeView(mContext);
                // Clears the view left by an earlier ad before adding this one's, since holders
                // are reused.
                if (rlMustViewHolder != null && rlMustViewHolder.getChildCount() > 0)
                    rlMustViewHolder.removeAllViews();

                if (mustView != null)
                    rlMustViewHolder.addView(mustView);

                CMSMain.nativeAdUsed(mContext, nativeAd.getAdID());

            } else {
                rlNativeItemRoot.setVisibility(View.INVISIBLE);
                final int finalPosition = position;
                // Posted 10 ms later rather than changed during binding; the row is then rebound
                // as EMPTY with a bare layout, and the write goes into mData, which is the
                // caller's list.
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
}
