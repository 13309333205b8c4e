/*
 * Shows a swipeable pager of photos bundled in the app's assets, each page a PhotoViewerFragment
 * built from three parallel string arrays of files, titles and captions. From the options or
 * context menu the user can toggle captions, share the current photo through a content Uri, or set
 * it as wallpaper. Setting wallpaper first checks storage permission, then either copies the asset
 * into the public Pictures folder, registers it with MediaStore and offers a "set as" chooser, or
 * streams the asset straight into WallpaperManager. Caption visibility lives in captionsVisible,
 * is saved under "CaptionState" and is pushed to pages as they scroll or are selected.
 */
package com.mivorio.dev697128.app803010;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev697128.app803010.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery153146_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Created in onCreate; its fragmentCache is how the caption toggle reaches live pages other
     * than the current one.
     */
    PhotoPagerAdapter photoAdapter;
    PhotoViewPager pager;

    int selectedIndex = -1;

    /**
     * Private and never changed in this class, so onCreate always honours the "index_position"
     * extra of the launching intent.
     */
    private boolean restoreIndexFromIntent = true;

    /**
     * Computed once when the activity is constructed; it gates the context-menu entry, the options
     * item and setWallpaperAt itself.
     */
    private boolean wallpaperEnabled = !DeviceChecks.isWallpaperRestricted();

    /**
     * Never reassigned here; if false, the share entries are left out of both menus and
     * createShareIntent returns null.
     */
    private boolean shareEnabled = true;

    /**
     * Never reassigned here; if false, onCreateOptionsMenu removes the captions item.
     */
    private boolean captionsEnabled = true;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set true just before a direct WallpaperManager.setStream call and cleared on IOException or
     * by the receiver, so only this activity's own direct sets produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Starting value only; onCreate resets it and then overrides it from the saved bundle.
     */
    private boolean captionsVisible = this.captionsEnabled;
    /**
     * Set to 2 by requestSetWallpaper; the rationale dialog passes it so the result lands in case
     * 2 of onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    /**
     * Obtained in onCreate before the adapter is attached, because getItem hands it to every new
     * fragment.
     */
    private ImageLoader imageLoader = null;
    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    public Gallery153146_Content() {
    }

    private Uri savePhotoToPictures(int position, boolean asWallpaper) {
        Uri uri;
        String photoPath = getPhotoPath(position);
        if (!(photoPath == "") && (uri = Uri.parse(photoPath)) != null) {
            String lastPathSegment = uri.getLastPathSegment();
            File file = null;
            // The extension keeps its dot and is taken from the last dot, so "a.b.jpg" gives
            // ".jpg".
            String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
            if (asWallpaper) {
                if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "wallpaper";
                    extension = ".jpg";
                } else {
                    extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                    lastPathSegment = "wallpaper";
                }
            } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                lastPathSegment = "image";
                extension = ".jpg";
            }
            // Froyo and up use the public Pictures directory; older versions build the same
            // Pictures path under the storage root.
            File directory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Black Art Wallpaper") : new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Black Art Wallpaper");
            if (!directory.exists()) {
                // The result of mkdirs is not checked; a failure surfaces later when the copy
                // opens the output file.
                directory.mkdirs();
            }
            String absolutePath = directory.getAbsolutePath();
            if (absolutePath != null) {
                absolutePath = uniqueFileUri(absolutePath, lastPathSegment, extension);
            }
            Uri fileUri = absolutePath != null ? Uri.parse(absolutePath) : null;
            if (fileUri != null) {
                file = new File(fileUri.getPath());
            }
            if (file != null) {
                try {
                    // The asset is opened through a file descriptor; after the copy, the scan
                    // broadcast lets MediaStore index the new file, which setWallpaperAt then
                    // looks up by path.
                    copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return fileUri;
        }
        return null;
    }

    private static String uniqueFileUri(String directory, String baseName, String extension) {
        int counter = 0;
        String fileName = baseName + extension;
        // Appends a counter until the name no longer collides with an existing file
        for (File file = new File(directory, fileName); file.exists(); file = new File(directory, fileName)) {
            counter++;
            fileName = baseName + counter + extension;
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Sets the wallpaper for the current page at once when write permission is held; otherwise it
     * requests the permission, first showing a rationale dialog when the system says one is due. A
     * later grant is handled in onRequestPermissionsResult, which uses whatever page is current at
     * that moment.
     */
    private void requestSetWallpaper() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        // Only the positive button requests the permission; any other button
                        // just dismisses the rationale.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery153146_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery153146_Content.this.permissionRequestCode);
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            }
            // The literal 2 matches permissionRequestCode, so both request paths reach the same
            // case in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        setWallpaperAt(this.pager.getCurrentItem());
    }

    /**
     * Skips positions outside the adapter, such as position + 1 while dragging the last page.
     * instantiateItem returns the page's existing fragment or builds one, and refreshes
     * fragmentCache as a side effect.
     */
    private void updateCaptions(int position, boolean visible, boolean animate) {
        PhotoViewerFragment photoViewerFragment;
        if (position >= 0 && position < this.photoAdapter.getCount() && (photoViewerFragment = (PhotoViewerFragment) this.photoAdapter.instantiateItem(this.pager, position)) != null) {
            photoViewerFragment.setCaptionsVisible(visible, animate);
        }
    }

    /**
     * Copies in 8 KB chunks. On success both streams are closed after the try; on failure the
     * finally block closes whatever was opened and the IOException is rethrown to the caller. The
     * copied flag keeps a stream from being closed twice.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        boolean copied = false;
        try {
            byte[] buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            // read returns -1 at end of stream; only the bytes actually read are written, so a
            // final partial chunk of 1000 bytes writes exactly 1000.
            for (int read = bufferedInputStream.read(buffer); read != -1; read = bufferedInputStream.read(buffer)) {
                bufferedOutputStream.write(buffer, 0, read);
            }
            copied = true;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // On failure, release whatever was opened before the error propagates
            if (!copied) {
                try {
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }
                    if (bufferedOutputStream != null) {
                        bufferedOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
        try {
            bufferedInputStream.close();
            bufferedOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery153146_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Swaps each of the two unpinned detail styles for its pinned counterpart and passes any other
     * style through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        return detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : detailOverridesResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * The possible parent activities come from a resource string array rather than from code.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * Delegates to the shared checker with the key "material".
     */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group id that onCreateContextMenu assigned: group 1 sets wallpaper, group
     * 3 shares, group 2 is accepted and ignored, and any other group goes to the superclass.
     * Handled groups return true even when the feature is off or no share intent could be built.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.pager.getCurrentItem();
        if (currentItem == -1) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    requestSetWallpaper();
                    break;
                }
                break;
            case 2:
                break;
            case 3:
                if (this.shareEnabled) {
                    Intent shareIntent = createShareIntent(currentItem);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        break;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        return true;
    }

    /**
     * Order matters: captionsVisible is resolved and imageLoader obtained before the adapter is
     * attached, because getItem reads both when it builds the first pages.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setToolbarTitle(R.string.Gallery153146_activity_title);
        this.captionsVisible = this.captionsEnabled;
        if (bundle != null) {
            // A bundle without the key yields true, so captions show by default after a restore.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        this.imageLoader = ImageLoader.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, intentFilter);
        this.photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // The 16 dp gap between pages becomes 32 px on a display with density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.photoAdapter);
        this.pager.setOnPageChangeListener(this);
        // A missing extra or missing key yields -1, which leaves the pager on page 0; passing
        // false jumps to the page without the scroll animation.
        if (this.restoreIndexFromIntent) {
            Bundle extras = getIntent().getExtras();
            int index = extras != null ? extras.getInt("index_position", -1) : -1;
            if (index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }
        // The same banner call is repeated in onDelayedAdLoad.
        AdManager.showBanner(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    /**
     * Group ids 1 and 3 must match the cases in onContextItemSelected; both items use item id 0,
     * so the group id alone tells them apart.
     */
    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Removes inflated items for features that are off, then adds the share item with id
     * R.id.share so onOptionsItemSelected routes it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // The share icon always stays in the toolbar rather than in the overflow.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdManager.showBanner(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * The caption toggle animates the current page and updates every other live page without
     * animation through fragmentCache; positions whose weak reference was cleared or collected are
     * skipped and pick up the new state from updateCaptions or getItem when shown again.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.pager.getCurrentItem();
                updateCaptions(currentItem, this.captionsVisible, true);
                for (int index = 0; index < this.photoAdapter.getCount(); index++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = this.photoAdapter.fragmentCache.get(index);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                    if (index != currentItem && photoViewerFragment != null) {
                        photoViewerFragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                requestSetWallpaper();
                return true;
            case R.id.share:
                startActivity(createShareIntent(this.pager.getCurrentItem()));
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * While dragging, the pages at position and position + 1 are both on screen, so both get the
     * current caption state. Dragging from page 3 toward page 4 reports position 3 and updates
     * pages 3 and 4.
     */
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        updateCaptions(position, this.captionsVisible, false);
        int nextPosition = position + 1;
        updateCaptions(nextPosition, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // The pager's activeView field is reset on each new selection before the caption state is
        // applied.
        this.pager.activeView = null;
        updateCaptions(position, this.captionsVisible, false);
    }

    /**
     * Case 2 is the wallpaper storage permission; other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // A denial or an empty result leaves the wallpaper unchanged without notice.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperAt(this.pager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    /**
     * Restores captionsVisible before the superclass restores the rest of the state; a missing key
     * yields true.
     */
    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The key "CaptionState" must match the one read in onCreate and onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Builds an ACTION_SEND of type image/jpeg whose stream is a content Uri made of the
     * FileAssetProvider authority plus the asset path, wrapped in a chooser titled from resources.
     * Returns null when sharing is off or the position has no photo.
     */
    private Intent createShareIntent(int position) {
        Intent intent;
        Intent chooser = null;
        if (!this.shareEnabled) {
            return null;
        }
        if (this.shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev697128.app803010.provider.FileAssetProvider/" + photoPath));
            } else {
                intent = null;
            }
        } else {
            intent = null;
        }
        if (intent != null) {
            chooser = Intent.createChooser(intent, getString(R.string.share_using));
        }
        return chooser;
    }

    /**
     * Maps a pager position to an asset path under the gallery folder, returning "" for a negative
     * index, an index past the end, or a blank entry; callers treat "" as no photo. With five
     * files, position 5 returns "".
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery153146_photo_files);
        return (position < 0 || position >= photoFiles.length || photoFiles[position] == "") ? "" : "Gallery153146/gallery_803010_697128_153146/" + photoFiles[position];
    }

    /**
     * Does nothing unless wallpaper is enabled. On Gingerbread and up or with a chooser, it copies the photo
     * to Pictures and offers a "set as" chooser; otherwise it sets the wallpaper straight from the
     * asset.
     */
    private void setWallpaperAt(int position) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useChooser()) {
                if (this.wallpaperEnabled) {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        Uri uri = null;
                        // asWallpaper receives wallpaperEnabled, which is true inside this branch,
                        // so the copy is always named "wallpaper" plus a counter when needed.
                        Uri savedUri = savePhotoToPictures(position, this.wallpaperEnabled);
                        File file = new File(savedUri.getPath());
                        String absolutePath = file.getAbsolutePath();
                        // Looks up the MediaStore row whose _data column equals the saved file's
                        // path and builds a content Uri from its _ID; when no row matches, a row
                        // is inserted for the file if it exists, and that Uri is used instead.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, "_data=? ", new String[]{absolutePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID))));
                        } else if (file.exists()) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.Images.ImageColumns.DATA, absolutePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (uri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Grants both read and write Uri permission to the app that handles the
                            // chooser.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser start its target in a separate task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // When no app handles the chooser, a fallback screen is shown if
                                // one exists; otherwise the asset is streamed straight into
                                // WallpaperManager.
                                if (WallpaperSupport.hasFallback()) {
                                    WallpaperSupport.showFallback(this);
                                    return;
                                }
                                // No app handles "set as", so set the wallpaper directly
                                try {
                                    if (photoPath != "") {
                                        try {
                                            // Set before setStream so the wallpaper-changed
                                            // broadcast it triggers finds the flag true and shows
                                            // the success toast.
                                            this.wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(photoPath);
                                            WallpaperManager.getInstance(this).setStream(stream);
                                            stream.close();
                                            getActivityTitleForAnalytics();
                                        } catch (IOException ioException) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException nullPointerException) {
                                }
                            }
                        }
                    }
                }
            } else {
                // Below Gingerbread without a chooser, the asset is streamed straight into
                // WallpaperManager with no copy to storage.
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        this.wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Reacts to every wallpaper-changed broadcast while the activity lives, but shows a toast only
     * when wallpaperPending is set, then clears the flag so one set yields one toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery153146_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery153146_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Builds one PhotoViewerFragment per entry of the files array. fragmentCache maps each
     * position to a weak reference of its live fragment so the activity can reach off-screen
     * pages; destroyItem clears the reference but leaves the key in the map.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakReference = this.fragmentCache.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final int getCount() {
            // Reads the resource array on every call, so the page count always matches the files
            // array.
            return Gallery153146_Content.this.getResources().getStringArray(R.array.Gallery153146_photo_files).length;
        }

        /**
         * Takes the same index from the three parallel arrays, so the titles and captions arrays
         * must be at least as long as the files array or the lookup throws
         * ArrayIndexOutOfBoundsException. The current captionsVisible is passed in so newly built
         * pages match the latest toggle.
         */
        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery153146_Content.this.getResources();
            if (resources == null) {
                return null;
            }
            String[] files = resources.getStringArray(R.array.Gallery153146_photo_files);
            String[] titles = resources.getStringArray(R.array.Gallery153146_photo_titles);
            String[] captions = resources.getStringArray(R.array.Gallery153146_photo_captions);
            if (files == null || titles == null || captions == null) {
                return null;
            }
            return PhotoViewerFragment.newInstance("Gallery153146/gallery_803010_697128_153146/" + files[position], titles[position], captions[position], Gallery153146_Content.this.captionsVisible, Gallery153146_Content.this.imageLoader);
        }

        /**
         * Each call replaces the cache entry for the position, clearing the previous weak
         * reference first, so the map points at whichever fragment the superclass returned last.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> weakReference = this.fragmentCache.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentCache.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }
    }
}
