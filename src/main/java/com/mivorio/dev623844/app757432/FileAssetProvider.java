/*
 * Serves files from the app's assets through content URIs, using the URI path without its leading
 * slash as the asset path. query answers with a one-row cursor describing the asset. The two
 * asset-file methods open the asset with AssetManager.openFd and throw FileNotFoundException with
 * a localized message when that fails. Every entry is reported as image/jpeg, and insert, delete
 * and update change nothing.
 */
package com.mivorio.dev623844.app757432;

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
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String path = uri.getPath().substring(1);
        long size = 0;
        if (path != null) {
            // The descriptor is opened only to read its length and is closed at once; any failure
            // to open or close leaves the size at 0.
            try {
                AssetFileDescriptor descriptor = assetManager.openFd(path);
                if (descriptor != null) {
                    size = descriptor.getLength();
                    try {
                        descriptor.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            } catch (IOException unused) {
                // ignore
            }
        }

        String[] projSimple = new String[] {
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATA,
        };
        String[] projReduced = new String[] {
                OpenableColumns.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATA,
        };
        // A size of 0, whether unknown or real, drops the SIZE column rather than reporting zero.
        MatrixCursor cursor = new MatrixCursor(size == 0 ? projReduced : projSimple);
        if (size == 0) {
            // The DATA column holds the last path segment, not a file path.
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        } else {
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    size,
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored; the descriptor comes straight from openFd.
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                return assetManager.openFd(path);
            } catch (IOException unused) {
                // ignore
            }
        }

        throw new FileNotFoundException(unableToOpenMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        // The MIME filter and the options are ignored, so this opens the same descriptor as
        // openAssetFile.
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                return assetManager.openFd(path);
            } catch (IOException unused) {
                // ignore
            }
        }
        throw new FileNotFoundException(unableToOpenMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }

    /**
     * Formats the unable_to_open_file string with the URI, using the application instance's
     * resources.
     */
    private static String unableToOpenMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
