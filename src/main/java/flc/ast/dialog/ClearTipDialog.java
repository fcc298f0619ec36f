/*
 * Asks the user to confirm clearing saved works; on confirm it deletes the files in the folder
 * matching the record screen's current type and empties that screen's record list, while cancel
 * only closes the dialog.
 */
package flc.ast.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import flc.ast.activity.CreationRecordActivity;
import flc.ast.activity.CreationRecordActivity.CreationRecordCallback;
import flc.ast.databinding.DialogClearTipBinding;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;

import shangze.hyui.qwe.R;

import stark.common.basic.base.BaseEventDialog;

public class ClearTipDialog extends BaseEventDialog<DialogClearTipBinding> {

    /**
     * Must be a CreationRecordCallback when non-null, since confirmClick casts it to reach the
     * record activity.
     */
    private OnClearConfirmListener mCallBack;

    public ClearTipDialog(@NonNull Activity activity, OnClearConfirmListener callBack) {
        super(activity);
        mCallBack = callBack;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_clear_tip;
    }

    @Override
    public void initContentView(View contentView) {
        mContentDataBinding.tvCancel.setOnClickListener(this::cancelClick);
        mContentDataBinding.tvConfirm.setOnClickListener(this::confirmClick);
    }

    private void confirmClick(View v) {
        dismiss();
        if (null != mCallBack) {
            // Folder choice: picture mode with the ID flag gives /work/copy, picture mode without
            // it gives /work/img, and any non-picture mode gives /work/video, each under the app's
            // external files path.
            CreationRecordCallback callback = (CreationRecordCallback) mCallBack;
            // Delete the saved works of the shown record type, then empty the list
            FileUtils.deleteFilesInDir(FileUtils.getFileByPath(PathUtils.getExternalAppFilesPath()
                    + (CreationRecordActivity.sIsPic ? CreationRecordActivity.isID ? "/work/copy" : "/work/img"
                    : "/work/video")));
            callback.activity.mRecordAdapter.setList(null);
        }
    }

    private void cancelClick(View v) {
        dismiss();
    }

    public interface OnClearConfirmListener {

    }
}
