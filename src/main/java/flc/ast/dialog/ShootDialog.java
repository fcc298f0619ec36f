/*
 * Offers two choices in a bottom sheet, taking a new shot or picking from the album, and reports
 * the choice through an optional listener.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import flc.ast.databinding.DialogShootStyleBinding;

import shangze.hyui.qwe.R;

import stark.common.basic.base.BaseSmartDialog;

public class ShootDialog extends BaseSmartDialog<DialogShootStyleBinding> implements View.OnClickListener {

    private OnShootStyleListener listener;

    public ShootDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Touching outside closes the sheet without calling the listener.
     */
    @Override
    public boolean canceledOnTouchOutside() {
        return true;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_shoot_style;
    }

    @Override
    public void initView(View v) {
        mDataBinding.tvShoot.setOnClickListener(this);
        mDataBinding.tvAlbum.setOnClickListener(this);
    }

    /**
     * Each branch dismisses first, then calls the listener only if one was set; only the two
     * registered views reach this switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvShoot:
                dismiss();
                if (null != listener) listener.onShootClick();
                break;
            case R.id.tvAlbum:
                dismiss();
                if (null != listener) listener.onAlbumClick();
                break;
        }
    }

    /**
     * Must be set before a tap for the choice to reach the caller; the sheet still closes without
     * one.
     */
    public void setListener(OnShootStyleListener listener) {
        this.listener = listener;
    }

    public interface OnShootStyleListener {

        void onShootClick();

        void onAlbumClick();
    }
}
