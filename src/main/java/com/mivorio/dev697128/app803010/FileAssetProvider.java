/*
 * A read-only content provider over the app's packaged assets, where a URI path without its
 * leading slash names an asset. The open methods return an AssetManager file descriptor or throw
 * FileNotFoundException with a localized message, and query returns one row describing the file.
 * Every file is reported as image/jpeg, and the write methods change nothing.
 */
package com.mivorio.dev697128.app803010;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
    private AssetManager assets;

    @Override
    public boolean onCreate() {
        // The asset manager is cached here, so the other methods rely on onCreate having run
        // first.
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // The same type is returned for every URI, whatever the file is.
        return "image/jpeg";
    }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;  // NOT IMPLEMENTED
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;  // NOT IMPLEMENTED
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;  // NOT IMPLEMENTED
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading slash, so the path "/img/a.jpg" becomes the asset name "img/a.jpg";
        // mode is not checked.
        String path = uri.getPath().substring(1);
        if(path != null) {
            try {
                // openFd works only for assets stored uncompressed in the package; a compressed or
                // missing asset throws IOException, which ends in FileNotFoundException.
                return assets.openFd(path);
            } catch (IOException e) {
            }
        }
        throw new FileNotFoundException(createErrorMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored; the lookup is the same as in openAssetFile.
        String path = uri.getPath().substring(1);
        if(path != null) {
            try {
                return assets.openFd(path);
            } catch (IOException e) {
            }
        }
        throw new FileNotFoundException(createErrorMessage(uri));
    }

    private static String createErrorMessage(Uri uri) {
        // The URI is passed as the format argument of an app string resource.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;  // NOT IMPLEMENTED
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        // A size of 0 stands for unknown, from a failed open or an empty asset; the descriptor is
        // opened only to read its length and is then closed.
        long fileSize = 0;
        String path = uri.getPath().substring(1);
        if(path != null) {
            try {
                AssetFileDescriptor afd = assets.openFd(path);
                if(afd != null) {
                    fileSize = afd.getLength();
                    try {
                        afd.close();
                    } catch (IOException e) {
                        // Nothing to do here on failure
                    }
                }
            } catch (IOException e) {
            }
        }



        // The size column is left out when the size is unknown, so callers must check for it;
        // projection, selection and sort order are ignored.
        String[] columns = (fileSize != 0) ? new String[]{MediaStore.MediaColumns.DISPLAY_NAME
                                    , MediaStore.MediaColumns.SIZE
                                    , MediaStore.MediaColumns.MIME_TYPE
                                    , MediaStore.MediaColumns.DATA
                        } : new String[]{MediaStore.MediaColumns.DISPLAY_NAME
                                    , MediaStore.MediaColumns.MIME_TYPE
                                    , MediaStore.MediaColumns.DATA
                        };

        MatrixCursor cursor = new MatrixCursor(columns);

        // Values follow the column order above; the display name and data columns both hold the
        // last path segment, for example "a.jpg" for "/img/a.jpg".
        Object row[] = (fileSize != 0) ? new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()} :
													 new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
        cursor.addRow(row);
        return cursor;
    }
}
