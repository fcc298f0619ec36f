/*
 * Lets the user pick a colour filter for one picture and save the result as a JPEG copied to the
 * public gallery. initView decodes the picture named by sPicPath off the main thread into
 * mRetBitmap, which is the untouched source for every filter. Selecting a filter produces a new
 * bitmap in mFilterBitmap, and choosing entry 0 clears it. Saving writes mFilterBitmap if one
 * exists, otherwise mRetBitmap, reports the outcome in a toast and closes the screen.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.stark.imgedit.adapter.FilterAdapter;
import com.stark.imgedit.fliter.PhotoProcessing;
import com.stark.imgedit.model.FuncBean;
import com.stark.imgedit.view.imagezoom.ImageViewTouchBase;
import com.stark.imgedit.widget.RecycleViewDivider;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityPicFilterBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.ImageUtils;

import shangze.hyui.qwe.R;

import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.FileP2pUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.WorkPathUtil;

public class PicFilterActivity extends BaseAc<ActivityPicFilterBinding> {

    /**
     * Decoded source picture; filters always start from a copy of it, so it is never altered and
     * can be shown again for entry 0.
     */
    private Bitmap mRetBitmap;
    /**
     * Currently displayed filtered result, or null when the unfiltered picture is showing; doSave
     * uses it to choose what to write.
     */
    private Bitmap mFilterBitmap;

    /**
     * Path of the picture to edit; it must be set before this activity starts, because initView
     * reads it.
     */
    public static String sPicPath;

    @Override
    public int onCreate() {
        return R.layout.activity_pic_filter;
    }

    @Override
    public void initView() {

        showDialog(getString(R.string.loading));
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                // Decodes at up to half the screen size to bound memory, for example at most
                // 540x1170 on a 1080x2340 screen.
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
                mDataBinding.ivImage.setScaleEnabled(false);
            }
        });

        mDataBinding.rvFilter.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mDataBinding.rvFilter.addItemDecoration(
                new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, DensityUtil.dip2px(mContext, 16), Color.parseColor("#ffffff")));
        FilterAdapter filterAdapter = new FilterAdapter(getFilters());
        filterAdapter.onFilterSelectListener = new FilterAdapter.OnFilterSelectListener() {
            @Override
            public void onSelect(int pos) {
                if (pos == 0) {
                    mDataBinding.ivImage.setImageBitmap(mRetBitmap);
                    // Clearing this makes doSave fall back to the original.
                    mFilterBitmap = null;
                } else {
                    setFilter(pos);
                }
            }
        };
        mDataBinding.rvFilter.setAdapter(filterAdapter);

        mDataBinding.ivSave.setOnClickListener(this);
        mDataBinding.ivBack.setOnClickListener(this);
    }

    /**
     * Builds one FuncBean per filter name except the last array entry, giving index 0 the kp_wu
     * icon and the rest kp_lj. Each bean's id equals its list position, so the position passed to
     * onSelect is the filter number. For example, five names yield four entries numbered 0 to 3.
     */
    private List<FuncBean> getFilters() {
        List<FuncBean> list = new ArrayList<>();
        String[] filterNames = getResources().getStringArray(R.array.filters);
        for (int i = 0; i < filterNames.length; i++) {
            if (i != filterNames.length - 1) {
                list.add(new FuncBean(filterNames[i], i == 0 ? R.drawable.kp_wu : R.drawable.kp_lj, i));
            }
        }
        return list;
    }

    private void setFilter(final int filter) {
        showDialog(getString(R.string.handling));
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                // Works on a mutable ARGB_8888 copy so mRetBitmap stays unfiltered for later
                // selections.
                final Bitmap adjustedBitmap = mRetBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Bitmap bmp = Bitmap.createBitmap(adjustedBitmap);
                PhotoProcessing.applyFilter(bmp, filter);
                emitter.onNext(bmp);
            }

            @Override
            public void accept(Bitmap bitmap) {
                dismissDialog();
                if (bitmap != null) {
                    // Recycles the previous filtered bitmap before replacing it, but never the
                    // source bitmap.
                    if (mFilterBitmap != null && !mFilterBitmap.isRecycled()) {
                        if (mFilterBitmap != mRetBitmap) {
                            mFilterBitmap.recycle();
                        }
                    }
                    mFilterBitmap = bitmap;
                    mDataBinding.ivImage.setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // The back button is handled here; every other click goes to the base class.
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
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

    private void save() {
        showDialog(getString(R.string.saving));
        RxUtil.create(new RxUtil.Callback<Uri>() {
            @Override
            public void doBackground(ObservableEmitter<Uri> emitter) {
                Uri uri = doSave();
                emitter.onNext(uri);
            }

            @Override
            public void accept(Uri uri) {
                dismissDialog();
                // The activity finishes whether the save succeeded or failed.
                ToastUtils.showShort(uri != null ? R.string.save_sys_gallery_tip : R.string.save_failure);
                finish();
            }
        });
    }

    @WorkerThread
    private Uri doSave() {
        // Writes the filtered result if one is showing, otherwise the unfiltered original.
        Bitmap bmp = mFilterBitmap == null ? mRetBitmap : mFilterBitmap;
        Uri uri = null;
        String savePath = WorkPathUtil.generateJpgFilePath();
        try (OutputStream os = new FileOutputStream(savePath)) {
            // Writes a JPEG at quality 90 to a private work path. It is copied to the gallery only
            // if compress succeeds. A null uri, including after an IOException, means
            // failure.
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                uri = FileP2pUtil.copyPrivateImgToPublic(this, savePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }
}
