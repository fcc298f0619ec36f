/*
 * Screen for a vertically or horizontally joined long picture, built on BasePinChangTuActivity. It
 * supplies that base with the view to display into and with the file-saving step. It also wires
 * the buttons: fbtn rebuilds the joined image in the other orientation, and ivSave starts the
 * save.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.stark.jigsaw.pinct.BasePinChangTuActivity;

import flc.ast.databinding.ActivityPicSubPinctBinding;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import shangze.hyui.qwe.R;

import stark.common.basic.utils.FileP2pUtil;
import stark.common.basic.utils.StatusBarUtils;
import stark.common.basic.utils.WorkPathUtil;

public class PicSubPinctActivity extends BasePinChangTuActivity<ActivityPicSubPinctBinding> {
    @Override
    public int onCreate() {
        // The status bar is set up here, before the layout id is returned.
        StatusBarUtils.setStatusBarTranslate(this, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_pic_sub_pinct;
    }

    @Override
    public void initView() {
        mDataBinding.ivSave.setOnClickListener(this);
        mDataBinding.ivBack.setOnClickListener(this);
        mDataBinding.fbtn.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public SubsamplingScaleImageView getScaleImageView() {
        return mDataBinding.scaleImageView;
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
        int id = v.getId();
        if (id == R.id.fbtn) {
            // Flips the orientation by passing the opposite of the current isVertical.
            doPinTu(!isVertical);
        } else if (id == R.id.ivSave) {
            save();
        }
    }

    @Override
    public Uri doSave() {
        Bitmap bmp = mRetBmp;
        if (bmp == null) return null;
        Uri uri = null;
        String savePath = WorkPathUtil.generateJpgFilePath();
        try (OutputStream os = new FileOutputStream(savePath)) {
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                uri = FileP2pUtil.copyPrivateImgToPublic(this, savePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }
}
