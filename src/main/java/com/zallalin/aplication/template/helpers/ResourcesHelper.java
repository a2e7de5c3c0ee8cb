package com.zallalin.aplication.template.helpers;

import android.content.Context;

import com.zallalin.aplication.template.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class ResourcesHelper {

    /**
     * Returns the id of the drawable with that name in this package, or 0 when there is none.
     */
    public static int getRes(String name, Context context) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Counts the drawables named prefix followed only by digits, e.g. frame_1 to frame_12 give 12
     * for "frame_". Read from R.drawable, so no Context is needed.
     */
    public static int countDrawableWithDigits(String prefix) {
        int count = 0;
        for (Field field : R.drawable.class.getFields()) {
            if (field.getName().startsWith(prefix) && field.getName().substring(prefix.length()).matches("\\d+")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Number of entries in the given assets folder; 0 when the folder does not exist.
     */
    public static int countFilesFromAssets(Context context, String folder) throws IOException {
        return context.getAssets().list(folder).length;
    }

    /**
     * Ids of every drawable whose name starts with prefix, in R.drawable field order.
     */
    public static ArrayList<Integer> getResourcesIdsForPrefix(String prefix, Context context) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (Field field : R.drawable.class.getFields()) {
            if (field.getName().startsWith(prefix)) {
                try {
                    ids.add(field.getInt(null));
                } catch (IllegalAccessException e) {
                }
            }
        }
        return ids;
    }
}
