// Stand-in for the maker's stark.common.basic StkPermissionHelper: asks for runtime permissions and calls back
// once they are granted. "stark.permission.ACCESS_IMAGE_VIDEO" stands for reading the album's images and videos.
package stark.common.basic.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class StkPermissionHelper {

    private static final int REQUEST_CODE = 0x5354;
    private static Request sPending;

    public static Request permission(String... permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if ("stark.permission.ACCESS_IMAGE_VIDEO".equals(permission)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    list.add(Manifest.permission.READ_MEDIA_IMAGES);
                    list.add(Manifest.permission.READ_MEDIA_VIDEO);
                } else {
                    list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            } else {
                list.add(permission);
            }
        }
        return new Request(list.toArray(new String[0]));
    }

    /**
     * Called by the activity that received the answer of a request made here.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode) {
        Request request = sPending;
        if (requestCode != REQUEST_CODE || request == null) return;
        sPending = null;
        if (request.isGranted(activity)) {
            request.callback.onGranted();
        } else if (request.desc != null) {
            ToastUtils.showShort(request.desc);
        }
    }

    public abstract static class ACallback {
        public abstract void onGranted();
    }

    public static class Request {
        private final String[] permissions;
        private String desc;
        private ACallback callback;

        Request(String[] permissions) {
            this.permissions = permissions;
        }

        public Request reqPermissionDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Request callback(ACallback callback) {
            this.callback = callback;
            return this;
        }

        boolean isGranted(Activity activity) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        public void request() {
            Activity activity = ActivityUtils.getTopActivity();
            if (isGranted(activity)) {
                callback.onGranted();
            } else {
                sPending = this;
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            }
        }
    }
}
