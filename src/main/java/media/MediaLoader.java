/*
 * Queries the MediaStore once per call and copies each row's file path, plus the duration for
 * videos, into new SelectMediaEntity objects in a fresh list.
 */
package media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.stark.picselect.entity.SelectMediaEntity;

import java.util.ArrayList;

/**
 * Reads the device's media from the MediaStore for the picker.
 */
public class MediaLoader {

    /**
     * type 1 reads the pictures, 2 the videos (with their duration); newest first.
     */
    public static ArrayList<SelectMediaEntity> loadMedia(Context context, int type) {
        // Any type other than 1 is read as video, not only 2.
        Uri uri = type == 1 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = type == 1 ? new String[]{MediaStore.MediaColumns.DATA}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.Media.DURATION};
        ArrayList<SelectMediaEntity> list = new ArrayList<>();
        // Try-with-resources closes the cursor even if a row throws. A null cursor from the
        // resolver is allowed and leaves the list empty.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Pictures carry duration 0. getColumnIndexOrThrow throws IllegalArgumentException
                // if the column is missing from the cursor.
                long duration = type == 1 ? 0 : cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                list.add(new SelectMediaEntity(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)), duration));
            }
        }
        return list;
    }
}
