/*
 * Adjusts a picture's brightness, contrast or saturation with seek bars and saves the result to
 * the public gallery. initView decodes the picture at sPicPath in the background into mRetBitmap.
 * Each seek bar change repaints mRetBitmap through a color matrix into adjustBitmap, which the
 * view then shows. Because every change starts again from mRetBitmap, only the effect of the last
 * moved control is kept. Tab clicks pick which single seek bar is visible, and saving writes
 * adjustBitmap as a JPEG, or the untouched picture if no bar has moved.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.ImageUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.stark.imgedit.view.imagezoom.ImageViewTouchBase;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityPicToneBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.FileOutputStream;
import java.io.IOException;

import shangze.hyui.qwe.R;

import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.FileP2pUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.WorkPathUtil;

public class PicToneActivity extends BaseAc<ActivityPicToneBinding> implements SeekBar.OnSeekBarChangeListener {

    public static String sPicPath;
    private Bitmap mRetBitmap;
    /**
     * Last filtered result; null until a seek bar first changes.
     */
    private Bitmap adjustBitmap;

    @WorkerThread
    private Uri doSave() {
        // Falls back to the original picture when no adjustment has been made.
        Bitmap bitmap = adjustBitmap == null ? mRetBitmap : adjustBitmap;
        Uri ret = null;
        String savePath = WorkPathUtil.generateJpgFilePath();
        try (FileOutputStream out = new FileOutputStream(savePath)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                ret = FileP2pUtil.copyPrivateImgToPublic(this, savePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Clears the selected state of every tab and hides all three seek bars, so the caller can then
     * show just one.
     */
    private void initControl() {
        mDataBinding.tvBrightness.setSelected(false);
        mDataBinding.tvContrast.setSelected(false);
        mDataBinding.tvSaturation.setSelected(false);

        mDataBinding.sbBrightness.setVisibility(View.GONE);
        mDataBinding.sbContrast.setVisibility(View.GONE);
        mDataBinding.sbSaturation.setVisibility(View.GONE);
    }

    private void clickBrightnessControl() {
        mDataBinding.tvBrightness.performClick();
    }

    private void save() {
        showDialog(getString(R.string.saving));
        RxUtil.create(new RxUtil.Callback<Uri>() {

            @Override
            public void doBackground(ObservableEmitter<Uri> emitter) {
                emitter.onNext(doSave());
            }

            @Override
            public void accept(Uri uri) {
                dismissDialog();
                ToastUtils.showShort(uri != null ? R.string.save_sys_gallery_tip : R.string.save_failure);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Posted so the brightness tab is clicked after the view is attached, which makes
        // brightness the control shown at start.
        mDataBinding.tvBrightness.post(() -> clickBrightnessControl());
    }

    @Override
    public void initView() {
        showDialog(getString(R.string.loading));
        RxUtil.create(new RxUtil.Callback<Bitmap>() {

            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                // Half the screen width and height are the size limits for decoding, which keeps
                // small the bitmap that every seek bar change copies.
                int width = DensityUtil.getWith(mContext) / 2;
                int height = DensityUtil.getHeight(mContext) / 2;
                Bitmap bitmap = ImageUtils.getBitmap(sPicPath, width, height);
                emitter.onNext(bitmap);
            }

            @Override
            public void accept(Bitmap bitmap) {
                dismissDialog();
                mRetBitmap = bitmap;
                mDataBinding.ivPic.setImageBitmap(bitmap);
                mDataBinding.ivPic.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                mDataBinding.ivPic.setScaleEnabled(false);
            }
        });
        mDataBinding.setClickListener(this);

        mDataBinding.sbBrightness.setOnSeekBarChangeListener(this);
        mDataBinding.sbContrast.setOnSeekBarChangeListener(this);
        mDataBinding.sbSaturation.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.tvBrightness:
                initControl();
                mDataBinding.tvBrightness.setSelected(true);
                mDataBinding.sbBrightness.setVisibility(View.VISIBLE);
                break;
            case R.id.tvContrast:
                initControl();
                mDataBinding.tvContrast.setSelected(true);
                mDataBinding.sbContrast.setVisibility(View.VISIBLE);
                break;
            case R.id.tvSaturation:
                initControl();
                mDataBinding.tvSaturation.setSelected(true);
                mDataBinding.sbSaturation.setVisibility(View.VISIBLE);
                break;
            case R.id.ivSave:
                save();
                break;
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_pic_tone;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        adjustBitmap = Bitmap.createBitmap(mRetBitmap.copy(Bitmap.Config.ARGB_8888, true));
        ColorMatrix colorMatrix = new ColorMatrix();
        switch (seekBar.getId()) {
            // Progress 127 leaves colors unchanged, progress 200 adds 73 to red, green and blue,
            // and progress 0 subtracts 127.
            case R.id.sbBrightness:
                // Shift each RGB channel by the progress around its midpoint
                float[] dst = new float[]{
                        1, 0, 0, 0, progress - 127,
                        0, 1, 0, 0, progress - 127,
                        0, 0, 1, 0, progress - 127,
                        0, 0, 0, 1, 0
                };
                colorMatrix.set(dst);
                break;
            case R.id.sbContrast:
                // Scales each channel by (progress + 64) / 128: progress 64 gives 1.0 and no
                // change, 192 gives 2.0, and 0 gives 0.5.
                float mul = (float) ((progress + 64) / 128.0);
                colorMatrix.set(new float[]{
                        mul, 0, 0, 0, 0,
                        0, mul, 0, 0, 0,
                        0, 0, mul, 0, 0,
                        0, 0, 0, 1, 0
                });
                break;
            case R.id.sbSaturation:
                // Progress 100 gives saturation 1, the original colors, and progress 0 gives
                // grayscale.
                colorMatrix.setSaturation((float) (progress / 100.0));
                break;
        }

        Paint paint = new Paint();
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorFilter);
        Canvas canvas = new Canvas(adjustBitmap);
        // The filtered original is drawn over the copy at the origin, and the two bitmaps are the
        // same size.
        canvas.drawBitmap(mRetBitmap, 0, 0, paint);
        mDataBinding.ivPic.setImageBitmap(adjustBitmap);
    }

    /**
     * Nothing happens when a touch starts or ends; all the work is done in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
