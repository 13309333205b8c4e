/*
 * Robolectric tests of the gallery index, Gallery153146. They cover the four thumbnails decoded
 * from the assets, a tap that opens the detail screen, releasing the adapter on destroy, and the
 * long-press share and set-as-wallpaper paths with and without the storage permission. Each test
 * gets a freshly set-up activity. Helpers pick a thumbnail view, choose a context-menu item by its
 * title and unwrap the most recently started chooser. PHOTO_DIR and PROVIDER are shared with
 * DetailTest and FileAssetProviderTest to build expected provider URIs.
 */
package com.mivorio.dev697128.app803010;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {
    /**
     * Folder of the photos relative to the assets root; appended to PROVIDER, it gives a photo's
     * content URI.
     */
    static final String PHOTO_DIR = "Gallery153146/gallery_803010_697128_153146/";
    /**
     * Base content URI of FileAssetProvider; the asset path follows directly after its trailing
     * slash.
     */
    static final String PROVIDER = "content://com.mivorio.dev697128.app803010.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityController<Gallery153146> controller = Robolectric.buildActivity(Gallery153146.class).setup();
    private final Gallery153146 activity = controller.get();
    private final RecyclerView recycler = activity.findViewById(R.id.recycler);

    private ImageView thumbnail(int position) {
        // Uses the child index as the position, which matches as long as no item has scrolled off
        // the top.
        return recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }

    /** Opens the long-press menu of the thumbnail at the position and selects the item with that title. */
    private boolean selectFromContextMenu(int position, int titleResId) {
        // createContextMenu lets the view and its parents add their items to this builder, as a
        // long press would.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        recycler.getChildAt(position).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Items are matched by their displayed title, so renaming the string resource changes
            // which item is found.
            if (item.getTitle().equals(activity.getString(titleResId))) {
                // Returns what the activity's handler returns, true when it consumed the item.
                return activity.onContextItemSelected(item);
            }
        }
        // Fails the test when no item has that title, instead of returning false.
        throw new AssertionError("no menu item " + activity.getString(titleResId));
    }

    private Intent chooserTarget() {
        // Takes the oldest started activity not yet consumed, which must be a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void showsThumbnailsLoadedFromTheAssetsWithTitleAndBanner() throws Exception {
        assertEquals(4, recycler.getAdapter().getItemCount());
        assertTrue(Loading.idleUntil(() -> thumbnail(3).getDrawable() != null));
        Bitmap bitmap = ((BitmapDrawable) thumbnail(0).getDrawable()).getBitmap();
        assertEquals(160, bitmap.getWidth());
        assertEquals("Gallery", activity.getSupportActionBar().getTitle());
        LinearLayout ads = activity.findViewById(R.id.contentAdLayout);
        assertEquals("Ad", ((TextView) ads.getChildAt(0)).getText());
    }

    @Test
    public void tapOpensTheDetailAtThatPosition() {
        recycler.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery153146_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels as the index_position extra, the same extra DetailTest uses
        // to open at page 2.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void recyclerDropsItsAdapterWhenTheIndexIsDestroyed() {
        // Full teardown; the index must clear the recycler's adapter somewhere in its destroy
        // path.
        controller.pause().stop().destroy();
        assertNull(recycler.getAdapter());
    }

    @Test
    public void shareFromTheLongPressMenuHandsOutTheProviderUri() throws Exception {
        // Position 1 is green.jpg, as the expected URI below shows.
        assertTrue(selectFromContextMenu(1, R.string.photo_context_menu_share));
        Intent send = chooserTarget();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(PROVIDER + PHOTO_DIR + "green.jpg", uri.toString());
        // Reading through the provider yields the same byte length as the raw asset, so the
        // provider serves the whole file.
        assertEquals(app.getAssets().openFd(PHOTO_DIR + "green.jpg").getLength(),
                app.getContentResolver().openAssetFileDescriptor(uri, "r").getLength());
    }

    @Test
    public void wallpaperWithPermissionCopiesThePhotoAndOffersSetAs() {
        // With the permission already granted, the flow skips the request and goes straight to
        // copying the photo.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        selectFromContextMenu(0, R.string.photo_context_menu_wallpaper);
        Intent attach = chooserTarget();
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The photo is inserted into the MediaStore images table, and that URI becomes the
        // ATTACH_DATA target.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Black Art Wallpaper/wallpaper.jpg");
        // The copy is kept under the public Pictures folder, in a fixed subfolder and file name.
        assertTrue(copy.exists());
    }

    @Test
    public void wallpaperWithNoSetAsHandlerIsSetDirectlyAndToastedOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities(true) makes the shadow package manager resolve only registered
        // activities, so no app takes Set as and the direct path runs.
        shadowOf(app).checkActivities(true);
        selectFromContextMenu(2, R.string.photo_context_menu_wallpaper);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // One pixel of the system wallpaper bitmap is compared with the expected colour of photo
        // 2.
        assertEquals(0xFF1976D2, wallpaper.getPixel(80, 60), 0x080808);

        // Two change broadcasts but only one toast, so repeated wallpaper-change broadcasts are
        // reported once.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void wallpaperWithoutPermissionAsksAndAppliesOnlyWhenGranted() {
        selectFromContextMenu(0, R.string.photo_context_menu_wallpaper);
        // Without the permission, the menu item requests it with code 2 instead of starting
        // anything.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Cleared so the null check below sees only what the denied result starts.
        shadowOf(activity).clearNextStartedActivities();

        activity.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Granting resumes the same flow, and the Set as chooser starts.
        activity.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertNotNull(chooserTarget());
    }
}
