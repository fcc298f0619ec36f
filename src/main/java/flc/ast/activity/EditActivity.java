/*
 * Loads editUrl in the background, cuts it to the pixel size of IdPhotoHolder.selectedPhoto and
 * shows it; mPhoto and mResult stay unset until the load finishes. A clothes tap redraws mResult
 * from a fresh copy of mPhoto. save writes mResult as a JPEG to work/copy, copies it to the public
 * album, and closes the screen whatever the outcome. Loading and saving both go through RxUtil:
 * doBackground emits one value, and accept receives it and hides the loading dialog.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import flc.ast.BaseAc;
import flc.ast.adapter.ClothesAdapter;
import flc.ast.bean.IdPhotosBean;
import flc.ast.databinding.ActivityEditBinding;
import flc.ast.dialog.ErrorDialog;

import idphoto.IdPhotoHolder;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.Arrays;

import shangze.hyui.qwe.R;

import stark.common.basic.utils.FileP2pUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.WorkPathUtil;

/**
 * The ID-photo editor. The caller sets editUrl; the photo is cut to the size chosen in
 * IdPhotoHolder.selectedPhoto, can be dressed in clothes, and is saved in the ID works folder
 * (work/copy) and the album. A photo that cannot be read shows ErrorDialog.
 */
public class EditActivity extends BaseAc<ActivityEditBinding> {
    /**
     * Set by the caller before starting, and read inside doBackground.
     */
    public static String editUrl;

    private ClothesAdapter mClothesAdapter;
    // The photo at the chosen size, and the same with the chosen clothes (what is shown and saved)
    private Bitmap mPhoto;
    private Bitmap mResult;

    @Override
    public int onCreate() {
        return R.layout.activity_edit;
    }

    @Override
    public void initView() {
        mDataBinding.setClickListener(this);
        mDataBinding.rvClothes.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mClothesAdapter = new ClothesAdapter();
        mDataBinding.rvClothes.setAdapter(mClothesAdapter);
        mClothesAdapter.setOnItemClickListener(this);
        mClothesAdapter.setList(Arrays.asList(R.drawable.idphoto_clothes_black, R.drawable.idphoto_clothes_navy,
                R.drawable.idphoto_clothes_white));

        // Read once here, so the whole load uses a single size.
        IdPhotosBean size = IdPhotoHolder.selectedPhoto;
        showDialog(getString(R.string.loading));
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                // Decoded no smaller than the chosen size (halved while both sides still cover it); null when the
                // file is not a picture.
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode only fills outWidth and outHeight, without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(editUrl, options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                // Example with a 4000 x 3000 photo and a 295 x 413 size: halving to 2000 x 1500
                // and then 1000 x 750 still covers the size, but 500 x 375 is shorter than 413.
                // inSampleSize therefore stops at 4, and the photo decodes at about 1000 x 750.
                while (options.outWidth / (options.inSampleSize * 2) >= size.widthPx
                        && options.outHeight / (options.inSampleSize * 2) >= size.heightPx) {
                    options.inSampleSize *= 2;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(editUrl, options);
                // toSize then scales the decoded photo down to the exact size.
                emitter.onNext(bitmap == null ? null : toSize(bitmap, size.widthPx, size.heightPx));
            }

            @Override
            public void accept(Bitmap bitmap) {
                dismissDialog();
                // A null here means the file could not be decoded, so there is no photo to edit
                // and ErrorDialog is shown instead.
                if (bitmap == null) {
                    ErrorDialog errorDialog = new ErrorDialog(mContext);
                    errorDialog.setListener(new EditErrorCallback(EditActivity.this));
                    errorDialog.show();
                    return;
                }
                mPhoto = bitmap;
                // Both start as the plain photo, so saving before any clothes tap saves the photo
                // unchanged.
                mResult = bitmap;
                mDataBinding.ivImage.setImageBitmap(mResult);
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * The middle of the photo with the size's aspect ratio, scaled to exactly width x height pixels.
     */
    private static Bitmap toSize(Bitmap src, int width, int height) {
        // The larger factor makes the scaled photo cover the whole frame: one side fits exactly
        // and the other is trimmed evenly on both ends. In the 1000 x 750 example, max(0.295,
        // 0.551) gives a 551 x 413 picture shifted left by about 128 px, so its middle 295 px are
        // kept.
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.translate((width - src.getWidth() * scale) / 2, (height - src.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        // Bitmap filtering smooths the downscale.
        canvas.drawBitmap(src, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The clothes cover the lower 30% of the photo, over the shoulders.
        mResult = mPhoto.copy(Bitmap.Config.ARGB_8888, true);
        int w = mResult.getWidth(), h = mResult.getHeight();
        Drawable clothes = ContextCompat.getDrawable(mContext, mClothesAdapter.getItem(position));
        // For a photo 413 px high, the clothes span from y = 289 (413 * 7 / 10, rounded down) to
        // the bottom, across the full width.
        clothes.setBounds(0, h * 7 / 10, w, h);
        clothes.draw(new Canvas(mResult));
        mDataBinding.ivImage.setImageBitmap(mResult);
    }

    @Override
    public void onClick(View v) {
        // Back closes the editor at once without saving; other clicks go on to onClickCallback.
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

    private void save() {
        showDialog(getString(R.string.saving));
        RxUtil.create(new RxUtil.Callback<Uri>() {
            @Override
            public void doBackground(ObservableEmitter<Uri> emitter) {
                // The "copy" folder is the one CreationRecordActivity lists for ID works.
                String path = WorkPathUtil.generateFilePath("copy", ".jpg");
                Uri uri = null;
                // The album copy is tried only when the private JPEG was written; uri stays null
                // if either step fails.
                if (ImageUtils.save(mResult, path, Bitmap.CompressFormat.JPEG)) {
                    uri = FileP2pUtil.copyPrivateImgToPublic(mContext, path);
                }
                emitter.onNext(uri);
            }

            @Override
            public void accept(Uri uri) {
                dismissDialog();
                // The editor finishes after a success and a failure alike.
                ToastUtils.showShort(uri != null ? R.string.save_sys_gallery_tip : R.string.save_failure);
                finish();
            }
        });
    }

    /**
     * Listener of the ErrorDialog: its button backs out of this editor.
     */
    public static class EditErrorCallback implements ErrorDialog.OnErrorDismissListener {
        /**
         * 持有外部类的引用
         */
        public final EditActivity activity;

        public EditErrorCallback(EditActivity activity) {
            this.activity = activity;
        }
    }
}
