// Stand-in for the maker's stark.common.basic FileP2pUtil: copies a private work file into the shared album (the
// album works out the type from the file name).
package stark.common.basic.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileP2pUtil {

    public static Uri copyPrivateImgToPublic(Context context, String path) {
        return copyToPublic(context, path, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_PICTURES);
    }

    public static Uri copyPrivateVideoToPublic(Context context, String path) {
        return copyToPublic(context, path, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_MOVIES);
    }

    /**
     * @return the album entry, or null when the file is missing or cannot be copied
     */
    private static Uri copyToPublic(Context context, String path, Uri collection, String directory) {
        File file = FileUtils.getFileByPath(path);
        if (!FileUtils.isFile(file)) return null;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
        } else {
            File dest = new File(Environment.getExternalStoragePublicDirectory(directory), file.getName());
            if (!FileUtils.copy(file, dest)) return null;
            values.put(MediaStore.MediaColumns.DATA, dest.getAbsolutePath());
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(collection, values);
        if (uri == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return uri;
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
