/*
 * Provides freehand drawing and erasing over a picture, with a colour strip and a size slider, and
 * saves the composed view as a JPEG copied to the gallery. A single PenBrush serves as both pen
 * and eraser: mHasPenType records the current mode, while mPenSize and mEraseSize keep a separate
 * size for each mode. initView builds the adapter and brush, and initData loads the picture and
 * fills the colours, which needs those objects to exist already. Saving captures the whole
 * container, including picture and strokes, on a background task and finishes the activity.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vilyever.drawingview.brush.drawing.PenBrush;

import bean.ColorBean;
import flc.ast.BaseAc;
import flc.ast.adapter.ColorAdapter;
import flc.ast.databinding.ActivityPicGraffitiBinding;
import helper.ColorBeanFactory;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.ImageUtils;

import shangze.hyui.qwe.R;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileP2pUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.WorkPathUtil;

public class PicGraffitiActivity extends BaseAc<ActivityPicGraffitiBinding> {

    private ColorAdapter mColorAdapter;
    private List<ColorBean> mColorBeans;

    private PenBrush mPenBrush;

    /**
     * Pen and eraser sizes are remembered separately, so switching modes restores each one's last
     * slider value, 30 at first.
     */
    private int mPenSize = 30;
    private int mEraseSize = 30;

    /**
     * Index of the selected colour in mColorBeans; it starts at 0 to match the first colour added
     * as selected.
     */
    private int mPenPos = 0;

    /**
     * True when the slider and brush are in pen mode, false in eraser mode.
     */
    private boolean mHasPenType = true;

    /**
     * Path of the background picture; it must be set before this activity starts, because initData
     * loads it.
     */
    public static String sPicPath;

    @Override
    public int onCreate() {
        return R.layout.activity_pic_graffiti;
    }

    /**
     * Fills the palette with exactly one colour marked selected (the first), sets the brush to the
     * colour at mPenPos, and hands the list to the adapter.
     */
    private void getPenColorData() {
        ColorBeanFactory.addColorBean("#121526", true, mColorBeans);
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
        ColorBeanFactory.addColorBean("#E661FF", false, mColorBeans);
        mPenBrush.setColor(Color.parseColor(mColorBeans.get(mPenPos).color));
        mColorAdapter.setList(mColorBeans);
    }

    @Override
    public void initView() {
        mColorBeans = new ArrayList<>();
        mColorAdapter = new ColorAdapter();
        mDataBinding.rvColor.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mDataBinding.rvColor.setAdapter(mColorAdapter);

        mDataBinding.ivPen.setOnClickListener(this);
        mDataBinding.ivEraser.setOnClickListener(this);

        mPenBrush = PenBrush.defaultBrush();
        mDataBinding.drawingView.setBrush(mPenBrush);
        mPenBrush.setSize(mPenSize);
        mColorAdapter.setOnItemClickListener(this);
        mDataBinding.sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both branches resize the brush; only the remembered size differs. For example,
                // dragging to 50 in eraser mode sets mEraseSize to 50 while mPenSize keeps 30.
                if (mHasPenType) {
                    mPenBrush.setSize(progress);
                    mPenSize = progress;
                } else {
                    mPenBrush.setSize(progress);
                    mEraseSize = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mDataBinding.ivBack.setOnClickListener(this);
        mDataBinding.ivSave.setOnClickListener(this);
        mDataBinding.ivPen.setSelected(true);
    }

    @Override
    public void initData() {
        Glide.with(this).load(sPicPath).into(mDataBinding.ivImage);
        getPenColorData();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated clicks are dropped for every button here, including back.
        if (FastClickUtil.isFastClick()) return;
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivPen) {
            // The mode flag is switched before setProgress, so the slider callback that
            // setProgress can trigger stores the value in the right mode's field.
            mHasPenType = true;
            mPenBrush.setIsEraser(false);
            mPenBrush.setSize(mPenSize);
            mDataBinding.ivPen.setSelected(true);
            mDataBinding.ivEraser.setSelected(false);
            mDataBinding.sbSize.setProgress(mPenSize);
        } else if (v.getId() == R.id.ivEraser) {
            mHasPenType = false;
            mPenBrush.setIsEraser(true);
            mPenBrush.setSize(mEraseSize);
            mDataBinding.ivPen.setSelected(false);
            mDataBinding.ivEraser.setSelected(true);
            mDataBinding.sbSize.setProgress(mEraseSize);
        } else if (v.getId() == R.id.ivSave) {
            save();
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Clears the old selection and marks the new one, refreshing both rows so only one swatch
        // appears selected. Then the brush takes the tapped colour.
        mColorAdapter.getItem(mPenPos).selected = false;
        mColorAdapter.notifyItemChanged(mPenPos);
        mColorAdapter.getItem(position).selected = true;
        mColorAdapter.notifyItemChanged(position);
        mPenPos = position;
        mPenBrush.setColor(Color.parseColor(mColorAdapter.getItem(position).color));
    }

    private void save() {
        showDialog(getString(R.string.saving));
        RxUtil.create(new RxUtil.Callback<Uri>() {
            @Override
            public void doBackground(ObservableEmitter<Uri> emitter) {
                // Captures the container view, so the saved image holds the picture and the
                // strokes exactly as laid out on screen.
                Bitmap bmp = ImageUtils.view2Bitmap(mDataBinding.flContainer);
                // What the picture leaves uncovered shows the window's white; JPEG has no alpha, so it is laid on white.
                bmp = ImageUtils.drawColor(bmp, Color.WHITE);
                Uri uri = doSave(bmp);
                emitter.onNext(uri);
            }

            @Override
            public void accept(Uri uri) {
                dismissDialog();
                ToastUtils.showShort(uri != null ? R.string.save_sys_gallery_tip : R.string.save_failure);
                // The activity finishes whether the save succeeded or failed.
                finish();
            }
        });
    }

    @WorkerThread
    private Uri doSave(Bitmap bmp) {
        Uri uri = null;
        String savePath = WorkPathUtil.generateJpgFilePath();
        try (OutputStream os = new FileOutputStream(savePath)) {
            // Quality 90 JPEG in a private work file, copied to the public gallery only if
            // compress succeeds; a null uri, including after an IOException, means failure.
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                uri = FileP2pUtil.copyPrivateImgToPublic(this, savePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }
}
