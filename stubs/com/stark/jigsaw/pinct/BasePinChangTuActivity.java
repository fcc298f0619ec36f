// Stands in for the maker's jigsaw library BasePinChangTuActivity: joins pictures into one long picture.
package com.stark.jigsaw.pinct;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.databinding.ViewDataBinding;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import flc.ast.BaseAc;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import shangze.hyui.qwe.R;

import stark.common.basic.utils.RxUtil;

/**
 * Shows the pictures given to start() joined one below the other (vertical) or side by side. In a
 * vertical join every picture is scaled to the first one's width, in a horizontal join to its height.
 */
public abstract class BasePinChangTuActivity<DB extends ViewDataBinding> extends BaseAc<DB> {
    private static final String EXTRA_PATHS = "pinct_paths";
    private static final String EXTRA_VERTICAL = "pinct_vertical";

    protected List<String> mPaths;
    protected boolean isVertical;
    /** The joined picture now shown, null until the first join is done. */
    protected Bitmap mRetBmp;

    public static void start(Context context, Class<? extends BasePinChangTuActivity> cls, ArrayList<String> paths,
                             boolean isVertical) {
        Intent intent = new Intent(context, cls);
        intent.putStringArrayListExtra(EXTRA_PATHS, paths);
        intent.putExtra(EXTRA_VERTICAL, isVertical);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public abstract SubsamplingScaleImageView getScaleImageView();

    /**
     * Saves mRetBmp; runs off the main thread.
     *
     * @return the saved picture, null on failure
     */
    @WorkerThread
    public abstract Uri doSave();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPaths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        if (mPaths == null) mPaths = new ArrayList<>();
        isVertical = getIntent().getBooleanExtra(EXTRA_VERTICAL, true);
        super.onCreate(savedInstanceState);
        doPinTu(isVertical);
    }

    /**
     * Joins the pictures in the given direction and shows the result.
     */
    protected void doPinTu(boolean vertical) {
        isVertical = vertical;
        showDialog(getString(R.string.loading));
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                emitter.onNext(join(vertical));
            }

            @Override
            public void accept(Bitmap bitmap) {
                dismissDialog();
                mRetBmp = bitmap;
                if (bitmap != null) getScaleImageView().setImage(ImageSource.cachedBitmap(bitmap));
            }
        });
    }

    private Bitmap join(boolean vertical) {
        List<Bitmap> parts = new ArrayList<>();
        for (String path : mPaths) {
            // Bounded by the screen so that many large photos still fit in memory.
            Bitmap bmp = ImageUtils.getBitmap(path, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            if (bmp != null) parts.add(bmp);
        }
        if (parts.isEmpty()) return null;
        // side: the shared width (vertical) or height (horizontal); length: the sum along the join
        int side = vertical ? parts.get(0).getWidth() : parts.get(0).getHeight();
        int[] lengths = new int[parts.size()];
        int length = 0;
        for (int i = 0; i < parts.size(); i++) {
            Bitmap bmp = parts.get(i);
            lengths[i] = vertical ? Math.round(bmp.getHeight() * (float) side / bmp.getWidth())
                    : Math.round(bmp.getWidth() * (float) side / bmp.getHeight());
            length += lengths[i];
        }
        Bitmap ret = vertical ? Bitmap.createBitmap(side, length, Bitmap.Config.ARGB_8888)
                : Bitmap.createBitmap(length, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        int offset = 0;
        for (int i = 0; i < parts.size(); i++) {
            Rect dst = vertical ? new Rect(0, offset, side, offset + lengths[i])
                    : new Rect(offset, 0, offset + lengths[i], side);
            canvas.drawBitmap(parts.get(i), null, dst, null);
            offset += lengths[i];
            parts.get(i).recycle();
        }
        return ret;
    }

    /**
     * Runs doSave() off the main thread, tells the result and closes the screen.
     */
    protected void save() {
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
}
