/*
 * Lists transition icons in a RecyclerView and marks one as selected. The item count comes from
 * types, which rebuildItemTypes fills with realNumber copies of ELEMENT. Each bound ViewHolder
 * loads its icon through getTransition and shows the selection overlay only at currentPosition. A
 * tap first reports the position to the ListViewClickListener and then moves the selection with
 * setCurrentPosition, which rebinds the old and the new item. The constructor casts its Context to
 * EditorActivity to size items from the footer, and it initialises the shared ImageLoader
 * singleton.
 */
package com.zallalin.aplication.template.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.activity.EditorActivity;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.ResourcesHelper;

import java.util.ArrayList;

public class TransitionsAdapter extends RecyclerView.Adapter<TransitionsAdapter.UniversalHolder> {

    /**
     * ELEMENT is the only view type, so onCreateViewHolder ignores viewType and always builds a
     * ViewHolder.
     */
    private static final int ELEMENT = 0;

    Context context;
    LayoutInflater inflater;

    /**
     * Index of the selected icon; it is -1 until the constructor sets it from its position
     * argument.
     */
    public int currentPosition = -1;

    ImageLoaderConfiguration loaderConfiguration;

    DisplayImageOptions loaderDisplayOptions;

    ImageLoader imageLoader;

    FrameLayout.LayoutParams nativeParams;
    FrameLayout.LayoutParams mParams;

    /**
     * Defaults to 4 and is replaced by the rowsToNextNative constant when present;
     * Integer.parseInt throws NumberFormatException if that value is not a whole number.
     */
    int rowToNextNative = 4;
    int  color;

    protected ArrayList<Integer> types;
    int realNumber;

    ArrayList<Integer> resources;

    private ListViewClickListener itemClickListener;

    public interface ListViewClickListener{
        public void listViewClickListener(View v, int position);
    }

    /**
     * position is the initially selected index. itemClickListener may be null, in which case taps
     * only move the selection.
     */
    public TransitionsAdapter(Context c, int position, ListViewClickListener itemClickListener){
        context = c;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.itemClickListener = itemClickListener;
        loaderConfiguration = new ImageLoaderConfiguration.Builder(context).build();

        // Images loaded with these options are kept in neither the memory nor the disk cache, and
        // EXIF orientation is honoured.
        loaderDisplayOptions = new DisplayImageOptions.Builder() .cacheInMemory(false)
                .cacheOnDisk(false).considerExifParams(true)
                .build();

        // init works on the process-wide singleton, so imageLoader refers to the same instance
        // that StickersAdapter gets from ImageLoader.getInstance.
        ImageLoader.getInstance().init(loaderConfiguration);

        imageLoader = ImageLoader.getInstance();

        // Half the stored screen width and full parent height; for example, a WIDTH of 1080 gives
        // 540 pixels.
        nativeParams = new FrameLayout.LayoutParams((int) (UIApplication.WIDTH / 2f), FrameLayout.LayoutParams.MATCH_PARENT);

        // Fails with ClassCastException unless the Context is an EditorActivity. The footer height
        // is read once, so every item becomes a square of that size; View.getHeight returns 0
        // before the footer has been laid out.
        int iHeight = ((EditorActivity)context).footer.getHeight();
        mParams = new FrameLayout.LayoutParams(iHeight, iHeight);

        currentPosition = position;

        if (Constants.getInstance().getValue("rowsToNextNative") != null){
            rowToNextNative = Integer.parseInt(Constants.getInstance().getValue("rowsToNextNative"));
        }

        color = UIApplication.getColorFromSettings("");

        types = new ArrayList<>();

        // Prepare transitions
        realNumber = 26;


        // realNumber is 26, which matches the 26 explicit cases, 0 to 25, in getTransition.
        rebuildItemTypes();

        resources = ResourcesHelper.getResourcesIdsForPrefix("transition_icon_", context);
    }

    /**
     * Does not notify observers itself; after changing realNumber, a caller must call this and
     * then notify the adapter so the count and types agree.
     */
    public void rebuildItemTypes() {
        types.clear();

        for (int ia = 0; ia < realNumber; ia ++){
            types.add(ELEMENT);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return types.get(position);
    }

    @Override
    public UniversalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View sView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transition, parent, false);
        return new ViewHolder(sView);
    }

    /**
     * The old index is rebound before being overwritten so its overlay can be hidden, then the new
     * one so its overlay is shown. Going from 3 to 7 rebinds item 3 with the overlay gone and item
     * 7 with it visible.
     */
    public void setCurrentPosition(int position) {
        notifyItemChanged(currentPosition);
        currentPosition = position;
        notifyItemChanged(currentPosition);
    }

    @Override
    public int getItemCount() {
        // Guards against types being null, in which case the list is empty.
        return types != null ? types.size() : 0;
    }

    @Override
    public void onBindViewHolder(UniversalHolder holder, int position) {
        holder.setData(position);
    }

    /* Holder */
    public class UniversalHolder extends RecyclerView.ViewHolder {

        public UniversalHolder(View itemView) {
            super(itemView);
        }

        public void setData(int position) {
        }
    }

    /**
     * Maps an item index to a drawable id by resource name. getIdentifier returns 0 for a name
     * that does not exist, and any index outside 0 to 25 falls to the default and shows the same
     * icon as index 4.
     */
    private int getTransition(int position) {
        int res = 0;

        switch (position){
            case 0:
                res = context.getResources().getIdentifier("transition_icon_circle", "drawable", context.getPackageName());
                break;
            case 1:
                res = context.getResources().getIdentifier("transition_icon_diamonds", "drawable", context.getPackageName());
                break;
            case 2:
                res = context.getResources().getIdentifier("transition_icon_down", "drawable", context.getPackageName());
                break;
            case 3:
                res = context.getResources().getIdentifier("transition_icon_down_move", "drawable", context.getPackageName());
                break;
            case 4:
                res = context.getResources().getIdentifier("transition_icon_fade", "drawable", context.getPackageName());
                break;
            case 5:
                res = context.getResources().getIdentifier("transition_icon_heart", "drawable", context.getPackageName());
                break;
            case 6:
                res = context.getResources().getIdentifier("transition_icon_hexagon", "drawable", context.getPackageName());
                break;
            case 7:
                res = context.getResources().getIdentifier("transition_icon_left", "drawable", context.getPackageName());
                break;
            case 8:
                res = context.getResources().getIdentifier("transition_icon_left_move", "drawable", context.getPackageName());
                break;
            case 9:
                res = context.getResources().getIdentifier("transition_icon_right", "drawable", context.getPackageName());
                break;
            case 10:
                res = context.getResources().getIdentifier("transition_icon_right_move", "drawable", context.getPackageName());
                break;
            case 11:
                res = context.getResources().getIdentifier("transition_icon_skip", "drawable", context.getPackageName());
                break;
            case 12:
                res = context.getResources().getIdentifier("transition_icon_square", "drawable", context.getPackageName());
                break;
            case 13:
                res = context.getResources().getIdentifier("transition_icon_star", "drawable", context.getPackageName());
                break;
            case 14:
                res = context.getResources().getIdentifier("transition_icon_sun", "drawable", context.getPackageName());
                break;
            case 15:
                res = context.getResources().getIdentifier("transition_icon_triangle", "drawable", context.getPackageName());
                break;
            case 16:
                res = context.getResources().getIdentifier("transition_icon_up", "drawable", context.getPackageName());
                break;
            case 17:
                res = context.getResources().getIdentifier("transition_icon_up_move", "drawable", context.getPackageName());
                break;
            case 18:
                res = context.getResources().getIdentifier("transition_icon_zoom_in", "drawable", context.getPackageName());
                break;
            case 19:
                res = context.getResources().getIdentifier("transition_icon_zoom_out", "drawable", context.getPackageName());
                break;
            case 20:
                res = context.getResources().getIdentifier("transition_icon_book_open_top", "drawable", context.getPackageName());
                break;
            case 21:
                res = context.getResources().getIdentifier("transition_icon_book_open_right", "drawable", context.getPackageName());
                break;
            case 22:
                res = context.getResources().getIdentifier("transition_icon_book_open_left", "drawable", context.getPackageName());
                break;
            case 23:
                res = context.getResources().getIdentifier("transition_icon_book_open_bottom", "drawable", context.getPackageName());
                break;
            case 24:
                res = context.getResources().getIdentifier("transition_icon_checkers_close_vertical", "drawable", context.getPackageName());
                break;
            case 25:
                res = context.getResources().getIdentifier("transition_icon_checkers_close_horizontal", "drawable", context.getPackageName());
                break;
            default:
                res = context.getResources().getIdentifier("transition_icon_fade", "drawable", context.getPackageName());
                break;
        }
        return res;
    }

    /* Holder */
    public class ViewHolder extends UniversalHolder {
        private ImageView preview;
        private ImageView selection;

        /**
         * Each holder has its own listener. The position comes from the tag set in setData, and
         * the outside listener runs before setCurrentPosition, so it still sees the previous
         * currentPosition.
         */
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();

                if (itemClickListener != null){
                    itemClickListener.listViewClickListener(v, pos);
                }

                setCurrentPosition(pos);
            }
        };

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView) {

            preview = (ImageView) itemView.findViewById(R.id.preview);
            selection = (ImageView) itemView.findViewById(R.id.selection);
            // mParams is the footer-sized square built in the constructor; setting it here gives
            // every item that size regardless of the inflated layout.
            if (mParams != null){
                itemView.setLayoutParams(mParams);
            }
        }

        @Override
        public void setData(int position) {
            // The icon depends only on the adapter position, so index 0 always shows
            // transition_icon_circle.
            preview.setImageResource(getTransition(position));

            itemView.setTag(position);
            itemView.setOnClickListener(mOnClickListener);

            // Both branches set visibility because holders are recycled and may still show the
            // overlay from a previously selected item.
            if (position == currentPosition) {
                selection.setVisibility(View.VISIBLE);
            } else {
                selection.setVisibility(View.GONE);
            }
        }
    }
}
