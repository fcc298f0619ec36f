/*
 * Lays a picture, read from the static sPicPath, over a solid background colour, lets the user
 * change that colour's opacity, and saves the composed view to the gallery. initView decodes the
 * picture off the main thread and wires the clicks, the horizontal colour list and the opacity
 * slider. initData then fills the list with thirteen colours and paints the container with the
 * first one. Saving renders the container view to a bitmap, flattens it on white, writes a JPEG to
 * the work path and copies it to the public gallery.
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
import androidx.recyclerview.widget.RecyclerView;

import bean.ColorBean;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.imgedit.view.imagezoom.ImageViewTouchBase;

import flc.ast.BaseAc;
import flc.ast.adapter.ColorAdapter;
import flc.ast.databinding.ActivityPicBgBinding;

import helper.ColorBeanFactory;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import shangze.hyui.qwe.R;

import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.FileP2pUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.WorkPathUtil;

import com.blankj.utilcode.util.ImageUtils;

public class PicBgActivity extends BaseAc<ActivityPicBgBinding> {
    /**
     * Path of the source picture, set by the caller before this screen starts; it is only read
     * here.
     */
    public static String sPicPath;

    private List<ColorBean> mColorBeans;
    private ColorAdapter mColorAdapter;

    /**
     * Adapter position of the marked colour. It starts at 0, so the first colour is selected when
     * the list is built.
     */
    private int tmpPos;

    @Override
    public int onCreate() {
        return R.layout.activity_pic_bg;
    }

    @Override
    public void initView() {
        mColorBeans = new ArrayList<>();
        tmpPos = 0;
        showDialog(getString(R.string.loading));
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter emitter) {
                // Decoding is bounded by half the screen size, so on a 1080 x 2340 screen the
                // bounds are 540 x 1170.
                int maxWidth = DensityUtil.getWith(mContext) / 2;
                int maxHeight = DensityUtil.getHeight(mContext) / 2;
                emitter.onNext(ImageUtils.getBitmap(sPicPath, maxWidth, maxHeight));
            }

            @Override
            public void accept(Bitmap bitmap) {
                dismissDialog();
                mDataBinding.ivImage.setImageBitmap(bitmap);
                mDataBinding.ivImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                // With scaling disabled the user cannot zoom the picture, so only the background
                // colour and its opacity change.
                mDataBinding.ivImage.setScaleEnabled(false);
            }
        });
        mDataBinding.ivBack.setOnClickListener(this);
        mDataBinding.ivSave.setOnClickListener(this);

        mDataBinding.rvColor.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mColorAdapter = new ColorAdapter();
        mDataBinding.rvColor.setAdapter(mColorAdapter);
        mColorAdapter.setOnItemClickListener(this);

        mDataBinding.sbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Maps the 0–100 slider to a 0–255 alpha with integer division; for example,
                // progress 50 gives 12750 / 100 = 127. Only the container's background drawable
                // changes, not the picture.
                int a = progress * 255 / 100;
                mDataBinding.container.getBackground().setAlpha(a);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void initData() {
        getTextData();
    }

    /**
     * Relies on mColorBeans and mColorAdapter from initView, so it must run after initView. The
     * colours are appended in this order, which becomes their list position, and the one at tmpPos
     * (0) is marked and painted.
     */
    private void getTextData() {
        ColorBeanFactory.addColorBean("#121526", false, mColorBeans);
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
        mDataBinding.container.setBackgroundColor(Color.parseColor(mColorBeans.get(tmpPos).color));
        mColorAdapter.setList(mColorBeans);
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        ColorBean colorBean = mColorAdapter.getItem(position);
        // The old mark is cleared and both rows are refreshed. Tapping the already marked colour
        // clears and then sets the same row, so it stays marked.
        mColorAdapter.getItem(tmpPos).selected = false;
        mColorAdapter.notifyItemChanged(tmpPos);

        colorBean.selected = true;
        mColorAdapter.notifyItemChanged(position);
        tmpPos = position;
        mDataBinding.container.setBackgroundColor(Color.parseColor(colorBean.color));
        // Each newly picked colour starts at full opacity.
        mDataBinding.sbAlpha.setProgress(100);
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
        if (v.getId() == R.id.ivSave) {
            save();
        }
    }

    /**
     * Compresses the bitmap as JPEG at quality 90 into a generated private work file, then copies
     * it to the public image store. Returns null if compression reports failure or the write
     * throws, and otherwise returns whatever the copy returns; the caller treats null as failure.
     */
    @WorkerThread
    private Uri doSave(Bitmap bitmap) {
        Uri resUri = null;
        String picPath = WorkPathUtil.generateJpgFilePath();
        try (FileOutputStream out = new FileOutputStream(picPath)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                resUri = FileP2pUtil.copyPrivateImgToPublic(PicBgActivity.this, picPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resUri;
    }

    private void save() {
        showDialog(getString(R.string.saving));
        RxUtil.create(new RxUtil.Callback<Uri>() {

            @Override
            public void doBackground(ObservableEmitter emitter) {
                // The container is rendered as laid out on screen, so the saved image has the
                // view's size, not the source picture's size.
                Bitmap bitmap = ImageUtils.view2Bitmap(mDataBinding.container);
                // A translucent background shows over the window's white; JPEG has no alpha, so it is laid on white.
                bitmap = ImageUtils.drawColor(bitmap, Color.WHITE);
                emitter.onNext(doSave(bitmap));
            }

            @Override
            public void accept(Uri resUri) {
                dismissDialog();
                // The screen closes after either outcome; only the toast differs.
                ToastUtils.showShort(resUri != null ? R.string.save_sys_gallery_tip : R.string.save_failure);
                finish();
            }
        });
    }
}
