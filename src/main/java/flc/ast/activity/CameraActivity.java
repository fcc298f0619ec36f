/*
 * Opens the camera app as soon as the screen is built, and always closes this screen once the
 * result arrives. The cached photo file is emptied before each launch, so a non-empty file
 * afterwards means the camera wrote it; otherwise the small "data" extra is used. A screen
 * recreated while the camera was open does not launch it again. Only an ID photo is passed on,
 * through the static IdPreviewActivity.sBitmap.
 */
package flc.ast.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityCameraBinding;

import java.io.File;

import shangze.hyui.qwe.R;

import stark.common.basic.utils.DensityUtil;

/**
 * Takes a photo with the device's camera app. For an ID photo (sIsID) the photo is handed to
 * IdPreviewActivity; cancelling the camera just closes this screen.
 */
public class CameraActivity extends BaseAc<ActivityCameraBinding> {
    /**
     * Set by the caller before starting; the photo is passed on only when it is true.
     */
    public static boolean sIsID;

    private static final int REQ_CAMERA = 1;

    private File mPhotoFile;
    private boolean mRecreated;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Recreated while the camera was in front: the camera is already open, its result comes here.
        mRecreated = savedInstanceState != null;
        // This must come after mRecreated is set, because super.onCreate runs initView, which
        // reads it.
        super.onCreate(savedInstanceState);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_camera;
    }

    @Override
    public void initView() {
        // The camera writes the full-size photo to this file; camera apps that ignore it return a
        // small bitmap in the "data" extra instead.
        mPhotoFile = new File(getCacheDir(), "camera/shoot.jpg");
        // mPhotoFile is assigned before this return, so onActivityResult can still read the photo
        // after a recreation.
        if (mRecreated) return;
        // Emptied first, so that mPhotoFile.length() in onActivityResult counts only what this
        // shot wrote.
        FileUtils.createFileByDeleteOldFile(mPhotoFile);
        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mPhotoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write through the content uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQ_CAMERA);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        if (resultCode == RESULT_OK) {
            // A non-empty file means the camera honoured EXTRA_OUTPUT; the "data" extra is only
            // the fallback.
            if (mPhotoFile.length() > 0) {
                // Bounded by the screen, and turned upright as the camera's EXIF orientation says.
                String path = mPhotoFile.getPath();
                bitmap = ImageUtils.getBitmap(path, DensityUtil.getWith(this), DensityUtil.getHeight(this));
                bitmap = ImageUtils.rotate(bitmap, ImageUtils.getRotateDegree(path), 0, 0);
            } else if (data != null && data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
        }
        // For a cancelled or empty result, bitmap stays null and nothing else opens.
        if (bitmap != null && sIsID) {
            IdPreviewActivity.sBitmap = bitmap;
            startActivity(IdPreviewActivity.class);
        }
        // The screen finishes in every case, so leaving the camera goes straight back past this
        // screen.
        finish();
    }
}
