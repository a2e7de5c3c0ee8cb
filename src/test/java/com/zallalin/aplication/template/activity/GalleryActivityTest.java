/*
 * Exercises GalleryActivity, the launcher screen. It covers the storage permission request and its
 * denial dialog, the photo grid, picking photos into the footer up to twelve, handing the picks to
 * EditorActivity, and the permission recheck on return from settings. Its static helpers put
 * photos with set timestamps on the device, grant storage, tap grid cells and read the latest
 * dialog message; ChoosePhotoActivityTest reuses them.
 */
package com.zallalin.aplication.template.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallalin.aplication.template.MasterAppCombatActivity;
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * The one permission the launcher requests; grant adds read storage to it.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Puts n photos on the device, photo_i modified i seconds after photo_0, so the grid lists photo_(n-1) first. */
    static String[] photos(int n) throws Exception {
        String[] paths = StartApp.putPhotos(n);
        for (int i = 0; i < n; i++) {
            // photo_i gets 1000000 + 1000 * i ms, e.g. 1000000, 1001000 and 1002000 for three
            // photos, so a newest-first sort puts photo_2 at cell 0.
            new File(paths[i]).setLastModified(1000000L + 1000L * i);
        }
        return paths;
    }

    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, STORAGE[0]);
    }

    /**
     * Taps the grid cell at position and runs what the click posts, so dialogs and footer changes
     * are visible at once.
     */
    static void tap(Activity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.gridGallery);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog was shown or the latest one is dismissed; otherwise returns
        // the text of its standard message view.
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    private static GalleryActivity started() {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // createVideo ignores taps within a second of the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void launcherAsksForStorageThenListsDevicePhotosOnceLoadingEnds() throws Exception {
        photos(3);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(GalleryActivity.class.getName(), launch.getComponent().getClassName());
        // Only create runs here, so the permission request and the loading view can be checked
        // before the grid exists.
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, launch).create();
        GalleryActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals("loading view over the start screen", 2, content.getChildCount());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        RecyclerView grid = activity.findViewById(R.id.gridGallery);
        assertNull(grid.getAdapter());

        grant();
        // Simulates the user granting the request made in create.
        activity.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        // Only after the grant and the remaining lifecycle steps does the grid get an adapter,
        // listing the three photos.
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no start ad: loading view gone", 1, content.getChildCount());
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void pickedPhotosGoToEditorInTapOrderAndCloseButtonDropsOne() throws Exception {
        String[] paths = photos(3);
        grant();
        GalleryActivity activity = started();
        ViewGroup footer = activity.findViewById(R.id.footer);
        // Newest first, cells 2, 0 and 1 hold photo 0, photo 2 and photo 1. The close button on
        // footer child 1 below drops the second pick, photo 2.
        tap(activity, 2);
        tap(activity, 0);
        tap(activity, 1);
        assertEquals(3, footer.getChildCount());
        footer.getChildAt(1).findViewById(R.id.close_btn).performClick();
        assertEquals(2, footer.getChildCount());

        activity.findViewById(R.id.createVideo).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the remaining picks in tap order: photo 0, then photo 1.
        assertEquals(Arrays.asList(paths[0], paths[1]), editor.getStringArrayListExtra("result"));
        assertEquals("selection cleared", 0, footer.getChildCount());
    }

    @Test
    public void createVideoWithNothingPickedShowsAlert() throws Exception {
        photos(1);
        grant();
        GalleryActivity activity = started();
        activity.findViewById(R.id.createVideo).performClick();
        // With no picks the editor is not started, and the no_images alert shows instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.no_images), latestMessage());
    }

    @Test
    public void thirteenthPickShowsTooManyAlert() throws Exception {
        photos(1);
        grant();
        GalleryActivity activity = started();
        // Repeated taps on one cell each add a pick, so twelve taps fill the footer without an
        // alert.
        for (int i = 0; i < 12; i++) {
            tap(activity, 0);
        }
        assertNull(latestMessage());
        // The thirteenth pick is refused with the too_many_images alert, and the footer stays at
        // twelve.
        tap(activity, 0);
        assertEquals(activity.getString(R.string.too_many_images), latestMessage());
        assertEquals(12, ((ViewGroup) activity.findViewById(R.id.footer)).getChildCount());
    }

    @Test
    public void deniedStorageOffersSettingsAndCancelClosesScreen() throws Exception {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // A denial reported through onRequestPermissionsResult is enough to bring up the alert.
        activity.onRequestPermissionsResult(123, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_storage_permission), shadowOf(dialog).getMessage().toString());
        // The negative button finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returnFromSettingsRechecksTheAskedPermissionAndAnswersTheCaller() throws Exception {
        grant();
        GalleryActivity activity = started();
        final List<String> calls = new ArrayList<>();
        // Asks for the camera with request code 7; the callback records, in order, which of its
        // two methods runs.
        activity.checkPermission(Manifest.permission.CAMERA, 7, "", "", new MasterAppCombatActivity.IPermissionInterface() {
            public void permissionDenied() {
                calls.add("denied");
            }

            public void permissionAllowed() {
                calls.add("allowed");
            }
        });
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Clears the activity already recorded as started for a result, so the read below returns
        // the settings intent.
        shadowOf(activity).getNextStartedActivityForResult();
        // denied for good: the settings dialog sends the user to the app's settings
        activity.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // back with the camera still denied (storage is granted), then back once it was granted there
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // The first return reports denied and the second reports allowed, which shows each return
        // rechecks the camera, the permission that was asked for.
        assertEquals(Arrays.asList("denied", "allowed"), calls);
    }
}
