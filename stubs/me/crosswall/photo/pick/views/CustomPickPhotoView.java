// Stand-in for the picker view of the photo-picker library (me.crosswall.photo.pick), which cannot
// be had: a grid of the jpg/jpeg/png images in the device's DCIM and Pictures folders, newest
// first. The view's context, the activity, is the IItemsListener. No native ads.
package me.crosswall.photo.pick.views;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import me.crosswall.photo.pick.adapter.ThumbPhotoAdapter;
import me.crosswall.photo.pick.model.NativeSettings;
import me.crosswall.photo.pick.model.Photo;

public class CustomPickPhotoView extends RecyclerView {

    public enum TYPE {
        GALLERY_WITH_IMAGES
    }

    public interface IProgressSetter {
        void dataReady();

        void startProgressBar();

        void stopProgressBar();
    }

    private IProgressSetter progressSetter;
    private ThumbPhotoAdapter adapter;

    public CustomPickPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressSetter(IProgressSetter progressSetter) {
        this.progressSetter = progressSetter;
    }

    /**
     * Lists the images and shows them in spanCount columns. The callers run it once storage
     * permission is granted. The other arguments configure features of the original picker
     * (resource images, pick limits, native-ad rows) that this grid does not have: the limit is
     * kept by the listener.
     */
    public void setup(TYPE type, Object resources, int resourcesCount, int spanCount, int pickMode, int maxPickSize, boolean showGallery,
                      int option1, int option2, int option3, int option4, int option5) {
        progressSetter.startProgressBar();
        ArrayList<File> files = new ArrayList<File>();
        findImages(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM), files);
        findImages(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ArrayList<Photo> photos = new ArrayList<Photo>();
        for (File file : files) {
            Photo photo = new Photo();
            photo.setId(photos.size());
            photo.setPath(file.getAbsolutePath());
            photos.add(photo);
        }
        setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        adapter = new ThumbPhotoAdapter(photos, getResources().getDisplayMetrics().widthPixels / spanCount, (ThumbPhotoAdapter.IItemsListener) getContext());
        setAdapter(adapter);
        progressSetter.stopProgressBar();
        progressSetter.dataReady();
    }

    /**
     * Adds the image files under dir, skipping hidden files and folders such as thumbnail caches.
     */
    private static void findImages(File dir, ArrayList<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                findImages(child, files);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                files.add(child);
            }
        }
    }

    public void deselectAll() {
        adapter.deselectAll();
    }

    public void setNativeSettings(NativeSettings nativeSettings) {
    }

    public void refreshNativeAds(boolean show, String actionID) {
    }

    public void onNativeClick(String actionID) {
    }

    /**
     * The grid asks for no permission of its own; the activity sets it up once access is granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Nothing runs in the background, so there is nothing to stop.
     */
    public void stop() {
    }
}
