/*
 * Cuts a picture, read from the static sPicPath, into a 2 x 2 or 3 x 3 grid of equal tiles and
 * saves each tile to the public gallery as its own JPEG. initView decodes the picture off the main
 * thread into mRetBitmap and sets up the crop overlay. initData then clicks the four-tile button,
 * so count starts at 2 and the overlay starts as FOUR. Saving maps the overlay back to bitmap
 * pixels, slices it by count in row-major order and writes every tile in one background step, then
 * shows a single toast and closes.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.WorkerThread;

import bean.ImageSplitBean;

import com.blankj.utilcode.util.ToastUtils;
import com.stark.imgedit.view.CropImageView;
import com.stark.imgedit.view.imagezoom.ImageViewTouchBase;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityPicCutBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import matrix.MatrixValues;

import shangze.hyui.qwe.R;

import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.FileP2pUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.WorkPathUtil;

import com.blankj.utilcode.util.ImageUtils;

public class PicCutActivity extends BaseAc<ActivityPicCutBinding> {
    public static String sPicPath;

    /**
     * Downsampled bitmap that the overlay is mapped onto. Tiles come from this copy, not from the
     * full-size file.
     */
    private Bitmap mRetBitmap;
    private List<ImageSplitBean> mImageSplitList;
    /**
     * Tiles per side, 2 or 3, set by the grid buttons and read by the split step on the worker
     * thread.
     */
    private int count;

    @Override
    public int onCreate() {
        return R.layout.activity_pic_cut;
    }

    @Override
    public void initView() {
        mImageSplitList = new ArrayList<>();
        showDialog(getString(R.string.loading));
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter emitter) {
                // Bounds are half the screen, for example 540 x 1170 on a 1080 x 2340 display.
                int maxWidth = DensityUtil.getWith(mContext) / 2;
                int maxHeight = DensityUtil.getHeight(mContext) / 2;
                emitter.onNext(ImageUtils.getBitmap(sPicPath, maxWidth, maxHeight));
            }

            @Override
            public void accept(Bitmap bitmap) {
                dismissDialog();
                mRetBitmap = bitmap;
                mDataBinding.ivImage.setImageBitmap(bitmap);
                mDataBinding.ivImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                mDataBinding.ivImage.setScaleEnabled(false);
                mDataBinding.ivImage.post(new CropInitRunnable(mDataBinding.ivImage, mDataBinding.cropView));
            }
        });
        mDataBinding.setClickListener(this);
    }

    @Override
    public void initData() {
        // select the 2x2 split by default
        mDataBinding.ivFour.post(() -> mDataBinding.ivFour.performClick());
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
            applyCropImage();
        } else if (id == R.id.ivFour) {
            // count and the overlay's square type change together, so the tiles that are cut match
            // the grid that is drawn.
            count = 2;
            mDataBinding.ivFour.setSelected(true);
            mDataBinding.ivNine.setSelected(false);
            mDataBinding.cropView.setSquareType(CropImageView.SquareType.FOUR);
        } else if (id == R.id.ivNine) {
            count = 3;
            mDataBinding.ivFour.setSelected(false);
            mDataBinding.ivNine.setSelected(true);
            mDataBinding.cropView.setSquareType(CropImageView.SquareType.NINE);
        }
    }

    private void applyCropImage() {
        showDialog(getString(R.string.saving));
        RxUtil.create(new RxUtil.Callback<Boolean>() {

            @Override
            public void doBackground(ObservableEmitter emitter) {
                RectF srcRect = mDataBinding.cropView.getCropRect();
                Matrix imgMatrix = mDataBinding.ivImage.getImageViewMatrix();
                float[] values = new float[9];
                imgMatrix.getValues(values);

                // map the crop rect from view coordinates back to bitmap coordinates
                MatrixValues sv = new MatrixValues(values);
                Matrix matrix = new Matrix();
                matrix.setValues(sv.inverse().getValues());
                matrix.mapRect(srcRect);

                Bitmap tmpImg = Bitmap.createBitmap(mRetBitmap, (int) srcRect.left, (int) srcRect.top,
                    (int) srcRect.width(), (int) srcRect.height());
                // Capacity is count squared: 4 or 9 tiles.
                List<ImageSplitBean> imageSplitList = new ArrayList<>(count * count);
                int width = tmpImg.getWidth();
                int height = tmpImg.getHeight();
                // Integer division drops the remainder. A 601 x 400 crop with count 3 gives 200 x
                // 133 tiles, so the last pixel column and row fall in no tile.
                int cw = width / count;
                int ch = height / count;
                for (int y = 0; y < count; y++) {
                    for (int x = 0; x < count; x++) {
                        ImageSplitBean beanImageSplit = new ImageSplitBean();
                        // Row-major index: with count 3, the tile at x 1, y 2 gets 1 + 2 * 3 = 7.
                        beanImageSplit.index = x + y * count;
                        beanImageSplit.bitmap = Bitmap.createBitmap(tmpImg, x * cw, y * ch, cw, ch);
                        imageSplitList.add(beanImageSplit);
                    }
                }
                mImageSplitList = imageSplitList;
                boolean saved = true;
                // &= does not short-circuit, so every tile is still written after an earlier one
                // fails.
                for (ImageSplitBean imageSplitBean : mImageSplitList) {
                    // Each cell is written as its own JPEG in index order on this background
                    // thread. A failed cell makes the whole save a failure.
                    saved &= save(imageSplitBean.bitmap);
                }
                emitter.onNext(saved);
            }

            @Override
            public void accept(Boolean aBoolean) {
                dismissDialog();
                // One toast covers all tiles, and the screen closes either way.
                ToastUtils.showShort(aBoolean ? R.string.save_sys_gallery_tip : R.string.save_failure);
                finish();
            }
        });
    }

    /**
     * Writes one tile as JPEG at quality 90 to a generated private path and copies it to the
     * public store. Returns true only when both the compression and the copy succeed, and false on
     * an IOException.
     */
    @WorkerThread
    private boolean save(Bitmap bitmap) {
        String picPath = WorkPathUtil.generateJpgFilePath();
        try (FileOutputStream out = new FileOutputStream(picPath)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return FileP2pUtil.copyPrivateImgToPublic(PicCutActivity.this, picPath) != null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
