package com.games.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class MyUtil {

    /** Adds the image at path to the gallery: the new item's content URI, or "" on failure. */
    public static String saveBitmapToMedia(Context context, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return "";
        }
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, new File(path).getName(), null);
        return uri == null ? "" : uri;
    }

    /** The file path (MediaStore DATA column) of a gallery item, or "" when it has none. */
    public static String getPathFromMediaUri(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor == null) {
            return "";
        }
        String path = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return path;
    }
}
