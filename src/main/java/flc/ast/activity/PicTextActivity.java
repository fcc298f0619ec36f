/*
 * Lets the user place colored text on a picture and save the result to the public gallery.
 * initView decodes the picture at sPicPath on a background thread into mRetBitmap and shows it fit
 * to screen with zoom off. The color list sets the sticker view's text color, and the confirm
 * button sets its text. Saving draws the sticker text onto a copy of mRetBitmap using the image
 * view's matrix, writes a JPEG in the background, then resets the sticker view and closes the
 * screen.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.LinearLayoutManager;

import bean.ColorBean;

import com.blankj.utilcode.util.ImageUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.imgedit.view.imagezoom.ImageViewTouchBase;

import helper.ColorBeanFactory;

import flc.ast.BaseAc;
import flc.ast.adapter.ColorAdapter;
import flc.ast.databinding.ActivityPicTextBinding;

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

public class PicTextActivity extends BaseAc<ActivityPicTextBinding> {

    /**
     * Path of the picture to edit; initView reads it, so it must be set before this activity
     * starts.
     */
    public static String sPicPath;
    private List<ColorBean> mColorBeans;
    private ColorAdapter mColorAdapter;
    /**
     * Index of the currently selected color in the list; it starts at 0, the black entry.
     */
    private int tmpPos;
    /**
     * Decoded picture, null until the background load finishes; save draws onto a copy, so this
     * one is left as loaded.
     */
    private Bitmap mRetBitmap;

    /**
     * Fills the palette with thirteen colors, marks the entry at tmpPos as selected and sets black
     * text to match. It uses mColorBeans and mColorAdapter, so initView must have created them
     * first.
     */
    private void getTextData() {
        ColorBeanFactory.addColorBean("#000000", false, mColorBeans);
        ColorBeanFactory.addColorBean("#FED61C", false, mColorBeans);
        ColorBeanFactory.addColorBean("#FF887C", false, mColorBeans);
        ColorBeanFactory.addColorBean("#FF4D4E", false, mColorBeans);
        ColorBeanFactory.addColorBean("#D979FF", false, mColorBeans);
        ColorBeanFactory.addColorBean("#A619DD", false, mColorBeans);
        ColorBeanFactory.addColorBean("#583FB4", false, mColorBeans);
        ColorBeanFactory.addColorBean("#4053F0", false, mColorBeans);
        ColorBeanFactory.addColorBean("#F7B854", false, mColorBeans);
        ColorBeanFactory.addColorBean("#51FFB0", false, mColorBeans);
        ColorBeanFactory.addColorBean("#6DF9FF", false, mColorBeans);
        ColorBeanFactory.addColorBean("#446AFF", false, mColorBeans);
        ColorBeanFactory.addColorBean("#A362FF", false, mColorBeans);
        mColorBeans.get(tmpPos).selected = true;
        mDataBinding.stickerView.setTextColor(Color.parseColor("#000000"));
        mColorAdapter.setList(mColorBeans);
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        ColorBean selectBean = mColorAdapter.getItem(position);
        mColorAdapter.getItem(tmpPos).selected = false;
        mColorAdapter.notifyItemChanged(tmpPos);
        selectBean.selected = true;
        mColorAdapter.notifyItemChanged(position);
        tmpPos = position;

        mDataBinding.stickerView.setTextColor(Color.parseColor(selectBean.color));
    }

    @WorkerThread
    private Uri doSave(Bitmap bmp) {
        Uri ret = null;
        String savePath = WorkPathUtil.generateJpgFilePath();
        try (FileOutputStream out = new FileOutputStream(savePath)) {
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                ret = FileP2pUtil.copyPrivateImgToPublic(this, savePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private void save() {
        showDialog(getString(R.string.saving));
        RxUtil.create(new RxUtil.Callback<Uri>() {

            @Override
            public void doBackground(ObservableEmitter<Uri> emitter) {
                Matrix imageViewMatrix = mDataBinding.ivImage.getImageViewMatrix();
                // Canvas needs a mutable bitmap, so the picture is copied as a mutable ARGB_8888
                // bitmap.
                Bitmap drawBitmap = Bitmap.createBitmap(mRetBitmap).copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(drawBitmap);

                // Map the text from view coordinates onto the bitmap
                float[] values = new float[9];
                imageViewMatrix.getValues(values);
                float[] normalValues = new MatrixValues(values).normalize().getValues();
                // The int cast cuts the translation to whole pixels, so 12.7 becomes 12.
                int offsetX = (int) normalValues[Matrix.MTRANS_X];
                int offsetY = (int) normalValues[Matrix.MTRANS_Y];

                float scaleX = normalValues[Matrix.MSCALE_X];
                float scaleY = normalValues[Matrix.MSCALE_Y];
                // save and restore stop the translate and scale from outliving the text drawing.
                canvas.save();
                canvas.translate(offsetX, offsetY);
                canvas.scale(scaleX, scaleY);
                // The sticker's own offset, scale and rotation place the text inside the
                // transformed canvas.
                mDataBinding.stickerView.drawText(canvas, mDataBinding.stickerView.offsetX, mDataBinding.stickerView.offsetY, mDataBinding.stickerView.textScale, mDataBinding.stickerView.textRotation);
                canvas.restore();

                emitter.onNext(doSave(drawBitmap));
            }

            @Override
            public void accept(Uri uri) {
                dismissDialog();
                // The sticker view is reset and recycled whether saving worked or failed, because
                // the screen closes right after.
                mDataBinding.stickerView.reset();
                mDataBinding.stickerView.recycle();
                ToastUtils.showShort(uri != null ? R.string.save_sys_gallery_tip : R.string.save_failure);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        getTextData();
    }

    @Override
    public void initView() {
        mColorBeans = new ArrayList<>();
        tmpPos = 0;
        showDialog(getString(R.string.loading));
        RxUtil.create(new RxUtil.Callback<Bitmap>() {

            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                // Half the screen width and height are the size limits passed to the decoder, so a
                // 1080 by 2340 screen gives 540 by 1170.
                int width = DensityUtil.getWith(mContext) / 2;
                int height = DensityUtil.getHeight(mContext) / 2;
                Bitmap bitmap = ImageUtils.getBitmap(sPicPath, width, height);
                emitter.onNext(bitmap);
            }

            @Override
            public void accept(Bitmap bitmap) {
                dismissDialog();
                mRetBitmap = bitmap;
                mDataBinding.ivImage.setImageBitmap(bitmap);
                mDataBinding.ivImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                // Zoom is turned off, so the user cannot scale the picture under the text.
                mDataBinding.ivImage.setScaleEnabled(false);
            }
        });
        mDataBinding.setClickListener(this);
        mDataBinding.rvColors.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mColorAdapter = new ColorAdapter();
        mDataBinding.rvColors.setAdapter(mColorAdapter);
        mColorAdapter.setOnItemClickListener(this);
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
        switch (v.getId()) {
            case R.id.ivSave:
                mDataBinding.stickerView.setShowHelpBox(false);
                save();
                break;
            case R.id.ivRight:
                String text = mDataBinding.etText.getText().toString();
                // Empty input leaves the current sticker text unchanged and only shows a prompt.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showShort(R.string.please_enter_text);
                    return;
                }
                mDataBinding.stickerView.setText(text);
                break;
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_pic_text;
    }
}
