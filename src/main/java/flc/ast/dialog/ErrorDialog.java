/*
 * Shows an error message whose confirm button closes the dialog and, when a listener is set, sends
 * the edit screen back as if Back were pressed.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import flc.ast.activity.EditActivity.EditErrorCallback;
import flc.ast.databinding.DialogErrorBinding;

import shangze.hyui.qwe.R;

import stark.common.basic.base.BaseSmartDialog;

public class ErrorDialog extends BaseSmartDialog<DialogErrorBinding> {

    /**
     * Optional; when set it must be an EditErrorCallback, because the click handler casts it to
     * reach the activity.
     */
    private OnErrorDismissListener listener;

    public ErrorDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_error;
    }

    @Override
    public void initView(View v) {
        mDataBinding.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != listener) {
                    ((EditErrorCallback) listener).activity.onBackPressed();
                }
            }
        });
    }

    /**
     * Call before the user taps confirm; without a listener the tap only dismisses.
     */
    public void setListener(OnErrorDismissListener listener) {
        this.listener = listener;
    }

    public interface OnErrorDismissListener {

    }
}
