/*
 * Crops a picture, read from the static sPicPath, to a rectangle drawn over it, optionally locked
 * to a chosen aspect ratio, and saves the crop to the public gallery as a JPEG. initView decodes
 * the picture at no more than half the screen size off the main thread, keeps it in mRetBitmap,
 * and shows the crop overlay once it is loaded. The ratio list resizes the overlay against the
 * image's on-screen rectangle. Saving maps the overlay back into bitmap pixels and cuts the crop
 * on one background step, then save writes it on another and closes the screen.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.stark.imgedit.adapter.CropAdapter;
import com.stark.imgedit.model.RatioItem;
import com.stark.imgedit.view.imagezoom.ImageViewTouchBase;
import com.stark.imgedit.widget.RecycleViewDivider;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityPicCropBinding;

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

public class PicCropActivity extends BaseAc<ActivityPicCropBinding> {
    public static String sPicPath;

    /**
     * The decoded, downsampled bitmap that crops are cut from, so the output has the resolution of
     * this loaded copy, not of the file. It is null until loading finishes.
     */
    private Bitmap mRetBitmap;

    @Override
    public int onCreate() {
        return R.layout.activity_pic_crop;
    }

    @Override
    public void initView() {
        showDialog(getString(R.string.loading));
        RxUtil.create(new RxUtil.Callback<Bitmap>() {

            @Override
            public void doBackground(ObservableEmitter emitter) {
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
                // The overlay appears only after the bitmap is set. Its setup is posted so it runs
                // after this callback, once the image and display type are already applied.
                mDataBinding.cropView.setVisibility(View.VISIBLE);
                mDataBinding.ivImage.post(new CropInitRunnable(mDataBinding.ivImage, mDataBinding.cropView));
            }
        });
        mDataBinding.rvRatio.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mDataBinding.rvRatio.addItemDecoration(
            new RecycleViewDivider(mContext, RecyclerView.HORIZONTAL, DensityUtil.dip2px(mContext, 16), Color.parseColor("#ffffff")));
        CropAdapter cropAdapter = new CropAdapter(getRatioItems());
        // Each ratio is width divided by height (3:4 passes 0.75) and is applied against the
        // rectangle the bitmap currently occupies in the view.
        cropAdapter.ratioListener = ratio -> {
            mDataBinding.cropView.setRatioCropRect(mDataBinding.ivImage.getBitmapRect(), ratio);
        };
        mDataBinding.rvRatio.setAdapter(cropAdapter);
        // Setting selectedPos marks the first item without calling ratioListener, so no ratio is
        // applied until the user taps one.
        cropAdapter.selectedPos = 0;
        cropAdapter.notifyDataSetChanged();
        mDataBinding.ivSave.setOnClickListener(this);
        mDataBinding.ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            // Back goes through onBackPressed here, while the other screens call finish directly.
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivSave) {
            applyCropImage();
        }
    }

    /**
     * The first item carries -1 instead of a quotient. The rest are width divided by height, so
     * 1:2 is 0.5 and 2:1 is 2.
     */
    private List<RatioItem> getRatioItems() {
        List<RatioItem> list = new ArrayList<>();
        list.add(new RatioItem("无", -1f, R.drawable.icon_ys));
        list.add(new RatioItem("1:1", 1f, R.drawable.cj_1_1));
        list.add(new RatioItem("1:2", 1 / 2f, R.drawable.cj_1_2));
        list.add(new RatioItem("1:3", 1 / 3f, R.drawable.cj_1_3));
        list.add(new RatioItem("2:3", 2 / 3f, R.drawable.cj_2_3));
        list.add(new RatioItem("3:4", 3 / 4f, R.drawable.cj_3_4));
        list.add(new RatioItem("2:1", 2f, R.drawable.cj_2_1));
        list.add(new RatioItem("3:1", 3f, R.drawable.cj_3_1));
        list.add(new RatioItem("3:2", 3 / 2f, R.drawable.cj_3_2));
        list.add(new RatioItem("4:3", 4 / 3f, R.drawable.cj_4_3));
        return list;
    }

    /**
     * Runs after applyCropImage has cut the bitmap. The screen finishes whether or not doSave
     * returned a Uri.
     */
    private void save(Bitmap bitmap) {
        showDialog(getString(R.string.saving));
        RxUtil.create(new RxUtil.Callback<Uri>() {

            @Override
            public void doBackground(ObservableEmitter emitter) {
                emitter.onNext(doSave(bitmap));
            }

            @Override
            public void accept(Uri resUri) {
                dismissDialog();
                ToastUtils.showShort(resUri != null ? R.string.save_sys_gallery_tip : R.string.save_failure);
                finish();
            }
        });
    }

    /**
     * Writes the crop as JPEG at quality 90 to a generated private path and copies it to the
     * public image store. Returns null if compression fails or an IOException is thrown, and
     * otherwise returns the copy's result.
     */
    @WorkerThread
    private Uri doSave(Bitmap bitmap) {
        Uri resUri = null;
        String picPath = WorkPathUtil.generateJpgFilePath();
        try (FileOutputStream out = new FileOutputStream(picPath)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                resUri = FileP2pUtil.copyPrivateImgToPublic(PicCropActivity.this, picPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resUri;
    }

    public void applyCropImage() {
        showDialog(getString(R.string.handling));
        RxUtil.create(new RxUtil.Callback<Bitmap>() {

            @Override
            public void doBackground(ObservableEmitter emitter) {
                RectF srcRect = mDataBinding.cropView.getCropRect();
                Matrix imgMatrix = mDataBinding.ivImage.getImageViewMatrix();
                float[] values = new float[9];
                imgMatrix.getValues(values);

                // map the crop rect from view coordinates back to bitmap coordinates
                MatrixValues sv = new MatrixValues(values);
                // For an image matrix that scales by 2 and shifts down by 100, the view rect (100,
                // 300, 500, 700) maps to (50, 100, 250, 300) in bitmap pixels.
                Matrix matrix = new Matrix();
                matrix.setValues(sv.inverse().getValues());
                matrix.mapRect(srcRect);

                // Coordinates are truncated to int, so fractional edges are dropped. createBitmap
                // throws if the rectangle reaches outside mRetBitmap.
                Bitmap tmpImg = Bitmap.createBitmap(mRetBitmap, (int) srcRect.left, (int) srcRect.top, (int) srcRect.width(), (int) srcRect.height());
                emitter.onNext(tmpImg);
            }

            @Override
            public void accept(Bitmap bitmap) {
                dismissDialog();
                if (bitmap != null) {
                    save(bitmap);
                }
            }
        });
    }
}
