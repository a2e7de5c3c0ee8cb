/*
 * Shows the slideshow strip: one tile per entry of the shared Slideshow element list, images and
 * transitions, plus an add tile after the last entry. Every holder inflates the same
 * item_slideshow layout and differs only in what it draws and what its tap calls on the hosting
 * EditorActivity, so the context must be that activity. The selected tile is the static
 * currentSelected position, marked by an overlay that each bind shows or hides; setSelection and
 * onItemMove keep it on the intended element. Drag moves arrive through onItemMove and swap
 * entries of the shared list directly.
 */
package com.zallalin.aplication.template.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.activity.EditorActivity;
import com.zallalin.aplication.template.helpers.DragAndDrop.ItemTouchHelperAdapter;
import com.zallalin.aplication.template.helpers.DragAndDrop.OnStartDragListener;
import com.zallalin.aplication.template.helpers.ResourcesHelper;
import com.zallalin.aplication.template.models.ImagePreview;
import com.zallalin.aplication.template.models.Slideshow;
import com.zallalin.aplication.template.models.Transition;

import java.util.Collections;

public class SlideshowAdapter extends RecyclerView.Adapter<SlideshowAdapter.UniversalHolder>
        implements ItemTouchHelperAdapter {
 
    private final OnStartDragListener mDragStartListener;
    private Context mContext;

    /**
     * Static, so the selection is shared by every instance of the adapter and survives when the
     * adapter is recreated.
     */
    public static int currentSelected = 0;

    /**
     * View types; the add tile uses ADD_IMAGE.
     */
    public static int IMAGE = 1;
    public static int TRANSITION = 2;
    public static int ADD_IMAGE = 3;

    /**
     * Image taps select the tile, mark images as EditorActivity's last selected kind, then tell
     * the activity which position was tapped.
     */
    private View.OnClickListener mOnImageClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			setSelection(position);
			EditorActivity.LAST_SELECTED = EditorActivity.IMAGE;
            ((EditorActivity) mContext).onImageFromSlideshowAdapterClicked(position);
		}
	};

	private View.OnClickListener mOnTransitionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
            setSelection(position);
            ((EditorActivity) mContext).showTransitions(position);
		}
	};

    private int width;
    private RelativeLayout.LayoutParams mParams;
    private FrameLayout.LayoutParams mParamsFrame;

    public SlideshowAdapter(Context context, int width, OnStartDragListener dragStartListener)  {
        mDragStartListener = dragStartListener;
        mContext = context;
        this.width = width;
        // Images and the selection overlay are squares of width by width pinned to the bottom of a
        // tile that spans the full height.
        mParams = new RelativeLayout.LayoutParams(width, width);
        mParamsFrame = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.FILL_PARENT);
        mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }
 
    @Override
    public int getItemViewType(int position) {
        // The one position past the list is the add tile; any element that is not an ImagePreview
        // is treated as a Transition.
        if (position >= Slideshow.getInstance().elements.size())
            return ADD_IMAGE;
        return Slideshow.getInstance().elements.get(position) instanceof ImagePreview ? IMAGE: TRANSITION;
    }
 
    @Override
    public UniversalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slideshow, parent, false);

        return viewType == IMAGE ? new ImagePreviewHolder(sView) :
            (viewType == TRANSITION) ? new TransitionHolder(sView) : new AddHolder(sView);

    }
 
    @Override
    public void onBindViewHolder(UniversalHolder holder, int position) {
        holder.setData(position);
    } 
 
    @Override
    public int getItemCount() {
        // One extra item for the add tile, so the count is never below 1.
        return Slideshow.getInstance().elements.size() + 1;
    }

    /**
     * Rebinds the old and new tiles so only the new one shows the overlay; when both are the same
     * position, one tile is rebound twice.
     */
    public void setSelection(int position) {
        int lastSelect = currentSelected;
        currentSelected = position;
        notifyItemChanged(lastSelect);
        notifyItemChanged(currentSelected);
    }

    public class ImagePreviewHolder extends UniversalHolder {
        public ImagePreviewHolder(View itemView) {
            super(itemView);

           // Photos are cropped to fill their square.
           element.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        @Override
        public void setData(int position) {
            super.setData(position);
            ImagePreview imagePreview = (ImagePreview) Slideshow.getInstance().elements.get(position);
            element.setImageBitmap(imagePreview.getBitmapWithFilterApplied());

            //set click listener
            itemView.setTag(position);
            itemView.setOnClickListener(mOnImageClickListener);
        }
    }

    public class TransitionHolder extends UniversalHolder {
        public TransitionHolder(View itemView) {
            super(itemView);
        }
        @Override
        public void setData(int position) {
            super.setData(position);
            Transition transition = (Transition) Slideshow.getInstance().elements.get(position);
            element.setImageResource(transition.iconForFooter);

            //set click listener
            itemView.setTag(position);
            itemView.setOnClickListener(mOnTransitionClickListener);
        }
    }

    public class AddHolder extends UniversalHolder {
        public AddHolder(View itemView) {
            super(itemView);
            // The add icon is looked up by its resource name.
            element.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        @Override
        public void setData(int position) {
            super.setData(position);
            String imageName = "add_image";
            element.setImageResource(ResourcesHelper.getRes(imageName, mContext));

            // A new listener is created on every bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EditorActivity) mContext).addNewImage();
                }
            });
        }
    }
 
    public class UniversalHolder extends RecyclerView.ViewHolder {
        protected ImageView element;
        protected ImageView selected;

        private void findViews(View itemView) {
            element = (ImageView) itemView.findViewById(R.id.element);
            selected = (ImageView) itemView.findViewById(R.id.selected);
        }

        public UniversalHolder(View itemView) {
            super(itemView);
            findViews(itemView);
            itemView.setLayoutParams(mParamsFrame);
            element.setLayoutParams(mParams);
            selected.setLayoutParams(mParams);
            // The overlay drawable is found by name at runtime; getIdentifier returns 0 when no
            // drawable has that name.
            selected.setImageResource(mContext.getResources().getIdentifier("sub_menu_selection", "drawable", mContext.getPackageName()));
        }
 
        public void setData(int position) {
             // Every subclass calls this first, so the overlay always follows currentSelected.
             if (position == currentSelected) {
                 selected.setVisibility(ImageView.VISIBLE);
             } else {
                 selected.setVisibility(ImageView.INVISIBLE);
             }
        }
    } 

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
        // Moves involving the add tile are animated but not applied to the element list, so the
        // add tile's data always stays last, and the selection stays where it is.
        if ((Slideshow.getInstance().elements.size() <= fromPosition) || (Slideshow.getInstance().elements.size() <= toPosition)) {
            notifyItemChanged(fromPosition);
            notifyItemChanged(toPosition);
            return true;
        }

        // Example: with tile 3 selected, moving 3 to 4 moves the selection to 4; with tile 4
        // selected, the same move puts it on 3, where the swapped element now sits.
        if (currentSelected == fromPosition)
            currentSelected = toPosition;
        else if (currentSelected == toPosition)
            currentSelected = fromPosition;

        Collections.swap(Slideshow.getInstance().elements, fromPosition, toPosition);
        notifyItemChanged(fromPosition);
        notifyItemChanged(toPosition);
        return true;
    }
}
