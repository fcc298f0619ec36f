/*
 * Shows a bitmap handed in through the static sBitmap, writes a PNG copy of it to a generated work
 * path on a background thread, and offers album saving, reshooting or opening the editor. The
 * start button passes that copy's path, mPicPath, to EditActivity.editUrl, so the editor gets a
 * file rather than the bitmap. Saving first asks for a permission, then writes sBitmap to the
 * system album and closes the screen. When the screen is destroyed, the work folder under the
 * app's internal files path is deleted.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityIdPreviewBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import shangze.hyui.qwe.R;

import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.StkPermissionHelper;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;

public class IdPreviewActivity extends BaseAc<ActivityIdPreviewBinding> {
    /**
     * Set by the caller before this screen starts. It is read by initView, the PNG copy and the
     * album save, and is not cleared here.
     */
    public static Bitmap sBitmap;

    private String mPicPath;

    @Override
    public int onCreate() {
        return R.layout.activity_id_preview;
    }

    @Override
    public void initView() {
        mDataBinding.ivImage.setImageBitmap(sBitmap);
        showDialog(getString(R.string.handling));
        RxUtil.create(new RxUtil.Callback<Boolean>() {
            @Override
            public void doBackground(ObservableEmitter emitter) {
                // mPicPath is assigned here on the background thread, so it holds the file path
                // only after this step has run.
                mPicPath = FileUtil.generateFilePath("/work", ".png");
                ImageUtils.save(sBitmap, mPicPath, Bitmap.CompressFormat.PNG);
                emitter.onNext(true);
            }

            @Override
            public void accept(Boolean aBoolean) {
                dismissDialog();
            }
        });
        mDataBinding.setClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.ivSave) {
            // save is called only from onGranted, so a refused permission leaves the screen open
            // with nothing written to the album.
            StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                    .reqPermissionDesc(getString(R.string.get_per_to_save))
                    .callback(new StkPermissionHelper.ACallback() {
                        @Override
                        public void onGranted() {
                            save();
                        }
                    }).request();
        } else if (id == R.id.tvReshoot) {
            finish();
        } else if (id == R.id.tvStart) {
            EditActivity.editUrl = mPicPath;
            startActivity(EditActivity.class);
        }
    }

    private void save() {
        showDialog(getString(R.string.saving));
        RxUtil.create(new RxUtil.Callback<Boolean>() {

            @Override
            public void doBackground(ObservableEmitter emitter) {
                ImageUtils.save2Album(sBitmap, Bitmap.CompressFormat.PNG);
                emitter.onNext(true);
            }

            @Override
            public void accept(Boolean aBoolean) {
                dismissDialog();
                ToastUtils.showShort(R.string.save_sys_gallery_tip);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the work folder under the internal files path when the screen goes away.
        FileUtils.delete(PathUtils.getInternalAppFilesPath() + "/work");
    }
}
