// Stand-in for the grid adapter of the photo-picker library (me.crosswall.photo.pick), which cannot
// be had: square thumbnails of the photos, decoded on the spot; a tap marks the thumbnail and reports the photo to
// IItemsListener.itemClick.
package me.crosswall.photo.pick.adapter;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashSet;

import me.crosswall.photo.pick.model.Photo;

public class ThumbPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface IItemsListener {
        void itemSelected(Object item);

        void itemDeselected(Object item);

        void itemClick(Object item);

        void itemSingleClicked(Object item);

        void itemNumOverflow(Object item);

        void itemMaxReached(Object item);

        void allSelected();

        void allSelectedFromGallery();

        void allSelectedFromResources();
    }

    private ArrayList<Photo> photos;
    private int size;
    private IItemsListener listener;
    private HashSet<Integer> marked = new HashSet<Integer>();

    public ThumbPhotoAdapter(ArrayList<Photo> photos, int size, IItemsListener listener) {
        this.photos = photos;
        this.size = size;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Square cells, as wide as the grid's column.
        ImageView view = new ImageView(parent.getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setPadding(2, 2, 2, 2);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        // Decoded here, scaled down to about the cell size, so the grid shows at once.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photos.get(position).getPath(), options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
        options.inJustDecodeBounds = false;
        view.setImageBitmap(BitmapFactory.decodeFile(photos.get(position).getPath(), options));
        // Tapped thumbnails are dimmed until deselectAll.
        view.setAlpha(marked.contains(position) ? 0.5f : 1f);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                marked.add(pos);
                notifyItemChanged(pos);
                listener.itemClick(photos.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public void deselectAll() {
        marked.clear();
        notifyDataSetChanged();
    }
}
