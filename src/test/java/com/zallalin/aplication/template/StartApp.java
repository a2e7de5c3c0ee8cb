/*
 * Seeds external storage with coloured JPEGs and grants the storage permissions. It then starts
 * GalleryActivity with the package's launch intent, drains the main looper, and renders the decor
 * view at a fixed 1080x1920 size into a PNG. putPhotos is public and static so other tests can
 * seed the same files.
 */
package com.zallalin.aplication.template;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.zallalin.aplication.template.activity.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in the host: `mvn test -Dtest=StartApp`. Puts a few photos on the device, launches the
 * manifest's launcher activity and writes a picture of its window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The photos are written before the activity is built, so they already exist when it
        // starts.
        putPhotos(4);
        // Granted before launch, so the activity never sees the permissions missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class is fixed as GalleryActivity and the launch intent is only its extras
        // and action. setup drives create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(GalleryActivity.class, launch).setup().get();
        // Runs tasks posted to the main thread during startup, so their effects appear in the
        // picture.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // No real window sizes the views, so measure and layout are done by hand; without them the
        // decor view stays at zero size and draws nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, the project root under Maven.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Writes n coloured 640x480 JPEG photos, DCIM/Camera/photo_0.jpg.., on the device and returns their paths; tests share it. */
    public static String[] putPhotos(int n) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // mkdirs returns false when the folder already exists; the result is not checked.
        dir.mkdirs();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.CYAN};
        String[] paths = new String[n];
        for (int i = 0; i < n; i++) {
            Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            // Colours cycle through the six entries: photo 7 gets colors[1], green.
            new Canvas(b).drawColor(colors[i % colors.length]);
            File photo = new File(dir, "photo_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths[i] = photo.getAbsolutePath();
        }
        return paths;
    }
}
