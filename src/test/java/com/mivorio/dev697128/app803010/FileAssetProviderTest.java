/*
 * Tests FileAssetProvider through the application's ContentResolver. A query on an existing
 * asset's URI returns its display name and byte size, and getType gives image/jpeg. A URI for a
 * missing asset yields a cursor without a size column, and opening it fails with
 * FileNotFoundException.
 */
package com.mivorio.dev697128.app803010;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void queryNamesThePhotoWithItsSize() throws Exception {
        Uri uri = Uri.parse(IndexTest.PROVIDER + IndexTest.PHOTO_DIR + "red.jpg");
        // The expected size comes from the asset's file descriptor, so the test does not hard-code
        // the file length.
        long length = RuntimeEnvironment.getApplication().getAssets().openFd(IndexTest.PHOTO_DIR + "red.jpg").getLength();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        cursor.moveToFirst();
        assertEquals("red.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
        assertEquals(length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
        assertEquals("image/jpeg", resolver.getType(uri));
    }

    @Test
    public void missingAssetHasNoSizeAndCannotBeOpened() {
        Uri uri = Uri.parse(IndexTest.PROVIDER + "missing.jpg");
        Cursor cursor = resolver.query(uri, null, null, null, null);
        // getColumnIndex returns -1 for a column the cursor lacks, so the size column is absent
        // rather than zero.
        assertEquals(-1, cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        FileNotFoundException e = assertThrows(FileNotFoundException.class, () -> resolver.openAssetFileDescriptor(uri, "r"));
        // Pins the exact message text, so changing the provider's error wording breaks this test.
        assertEquals("Unable to open " + uri, e.getMessage());
    }
}
