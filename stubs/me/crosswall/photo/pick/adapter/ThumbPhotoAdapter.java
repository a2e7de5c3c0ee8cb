// Stand-in for the grid adapter of the photo-picker library (me.crosswall.photo.pick), which cannot
// be had: square thumbnails of the photos; a tap marks the thumbnail and reports the photo to
// IItemsListener.itemClick.
package me.crosswall.photo.pick.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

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
        ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setPadding(2, 2, 2, 2);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        Glide.with(view.getContext()).load(photos.get(position).getPath()).into(view);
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
