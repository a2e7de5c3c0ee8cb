/*
 * Holds the process-wide playback state: the ordered element list, image and transition durations,
 * a listener and the GPUImage filters. Playback is a chain: start previews the first element, and
 * each element's preview hands off to the next through SlideshowElement.preview. After the last
 * element, isPlaying is cleared and the listener receives onPreviewStopped. stop cancels every
 * element's pending step, and clearSlideshow recycles the elements and saved bitmaps, which reach
 * the single instance through getInstance.
 */
package com.zallalin.aplication.template.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

public class Slideshow {

    private static Slideshow myInstance;


    public long slideshowDuration = 12000;
    public ArrayList<SlideshowElement> elements;

    public long transitionDuration = 1000;

    /**
     * Zero means unset; getImageDuration and setImageDuration both turn it into 3000 ms.
     */
    public long imageDuration = 0;
    public boolean isPlaying = false;
    public ArrayList<Bitmap> bitmapsToSave;
    Bitmap amatorka;
    ISlideshowListener listener;
    public ArrayList<GPUImageFilter> filters;
    public ArrayList<Transition> mTransitions;

    public Bitmap overAllImage;
    public int elementsCount;

    private Slideshow() {
        elements = new ArrayList<>();
        bitmapsToSave = new ArrayList<>();
        mTransitions = new ArrayList<>();
    }

    public int getElementsCount() {
        return elements.size();
    }

    public long getTransitionDuration() {
        return transitionDuration;
    }

    public void setTransitionDuration(long transitionDuration) {
        this.transitionDuration = transitionDuration;
    }

    public long getImageDuration() {
        // Stores the 3000 ms default on first read, which also changes what
        // getElementIndexByCurrentTime sees, since that method reads the field directly.
        if (imageDuration == 0) {
            imageDuration = 3000;
        }
        return imageDuration;
    }

    /**
     * The float is truncated to whole milliseconds; 0 selects the 3000 ms default and negative
     * values are stored as given.
     */
    public void setImageDuration(float imageDuration) {
        if (imageDuration == 0)
            this.imageDuration = 3000;
        else
            this.imageDuration = (long) imageDuration;
    }

    /**
     * Created lazily on first use, without locking.
     */
    public static Slideshow getInstance() {
        if (myInstance == null) {
            myInstance = new Slideshow();
        }
        return myInstance;
    }

    /**
     * Worked example with 3000 ms images and 1000 ms transitions: at 7500 ms there is one full
     * 4000 ms period with 3500 ms left over, so the index is 2 + 1 = 3. It reads the raw fields,
     * so a zero image and transition duration divides by zero.
     */
    public int getElementIndexByCurrentTime(long currentTime) {
        // Each image is followed by a transition, so every full period adds two elements
        long transitionsCount = currentTime / (imageDuration + transitionDuration);
        long totalSubElementTime = currentTime % (imageDuration + transitionDuration);

        int index = (int) (transitionsCount * 2);
        // Only time strictly past the image part counts as the transition, so exactly 3000 ms into
        // a period still maps to the image.
        index += totalSubElementTime > imageDuration ? 1 : 0;

        return index;
    }

    /**
     * Does nothing for an empty list; otherwise playback runs from element 0 onward.
     */
    public void start(ImageView imageView) {
        if (elements != null && elements.size() > 0) {
            isPlaying = true;
            elements.get(0).preview(imageView);
        }
    }

    /**
     * The flag makes Transition.preview end playback instead of advancing to the next element.
     */
    public void playOnlyTransition(Transition trans, ImageView imageView) {
        isPlaying = true;
        trans.setOnlyOnePreview(true);
        trans.preview(imageView);
    }

    /**
     * Only cancels pending steps; the listener is not notified here.
     */
    public void stop() {
        isPlaying = false;
        if (elements != null) {
            for (SlideshowElement e : elements) {
                e.stopPreview();
            }
        }
    }

    public void onPreviewStopped() {
        if (listener != null) {
            listener.onPreviewStopped();
        }
    }

    public void setListener(ISlideshowListener listener) {
        this.listener = listener;
    }

    public void slideChanged(int index) {
        if (listener != null) {
            listener.onSlideChanged(index);
        }
    }

    /**
     * Builds six entries, and the amatorka2 drawable must be decoded before the three blend
     * filters, since createBlendFilter hands it to each one as its second input.
     */
    public void initFilters(Context mContext) {
        filters = new ArrayList<>();
        filters.add(new GPUImageSwirlFilter());
        filters.add(new GPUImageSmoothToonFilter());
        filters.add(new GPUImageBoxBlurFilter());

        amatorka = BitmapFactory.decodeResource(mContext.getResources(), mContext.getResources().getIdentifier("amatorka2", "drawable", mContext.getPackageName()));

        filters.add(createBlendFilter(GPUImageDissolveBlendFilter.class));
        filters.add(createBlendFilter(GPUImageColorDodgeBlendFilter.class));
        filters.add(createBlendFilter(GPUImageDifferenceBlendFilter.class));
    }

    /**
     * Needs a public no-argument constructor. On any exception it prints the trace and returns
     * null, and initFilters adds that null to the list as it is.
     */
    public GPUImageFilter createBlendFilter(Class<? extends GPUImageTwoInputFilter> filterClass) {
        GPUImageTwoInputFilter filter = null;
        try {
            filter = filterClass.newInstance();
            filter.setBitmap(amatorka);
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }

        return filter;
    }

    /**
     * Recycles every element and saved bitmap, then empties both lists; the filters and
     * transitions are kept.
     */
    public void clearSlideshow() {
        if (elements != null) {
            for (int i = 0; i < elements.size(); i++) {
                elements.get(i).recycle();
            }
            elements.clear();
        }
        if (bitmapsToSave != null) {
            for (int i = 0; i < bitmapsToSave.size(); i++) {
                if (bitmapsToSave.get(i) != null)
                    bitmapsToSave.get(i).recycle();
                bitmapsToSave.set(i, null);
            }
            bitmapsToSave.clear();
        }
        if (overAllImage != null) {
            overAllImage.recycle();
        }
        overAllImage = null;
    }


    public interface ISlideshowListener {
        void onSlideChanged(int index);

        void onPreviewStopped();
    }

}
