/*
 * Lists the files of one works folder in a three-column grid. The folder and the title are picked
 * from the static sIsPic and isID, which must be set before the screen starts. The list is read in
 * onResume. A tap copies the path and the kind into PreviewActivity's static fields before
 * starting it. The clear button opens ClearTipDialog with a CreationRecordCallback that holds this
 * screen.
 */
package flc.ast.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import flc.ast.BaseAc;
import flc.ast.adapter.RecordAdapter;
import flc.ast.databinding.ActivityCreationRecordBinding;
import flc.ast.dialog.ClearTipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import shangze.hyui.qwe.R;

/**
 * The saved works of one kind, newest first. Callers set the static sIsPic and isID before
 * starting it: pictures, ID photos (sIsPic and isID) or videos (not sIsPic). A tapped work opens
 * in PreviewActivity; the clear button deletes every work of the kind after ClearTipDialog.
 */
public class CreationRecordActivity extends BaseAc<ActivityCreationRecordBinding> {
    public static boolean sIsPic;
    public static boolean isID;
    public RecordAdapter mRecordAdapter;

    @Override
    public int onCreate() {
        return R.layout.activity_creation_record;
    }

    @Override
    public void initView() {
        // sIsPic together with isID picks the ID title and sIsPic alone the picture title; isID is
        // ignored when sIsPic is false.
        mDataBinding.tvTitle.setText(sIsPic ? isID ? R.string.rec_title_id : R.string.rec_title_pic : R.string.rec_title_video);
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.tvClear.setOnClickListener(this);
        mRecordAdapter = new RecordAdapter();
        mRecordAdapter.setOnItemClickListener(this);
        mDataBinding.rvRecord.setLayoutManager(new GridLayoutManager(mContext, 3));
        mDataBinding.rvRecord.setAdapter(mRecordAdapter);
    }

    @Override
    public void initData() {

    }

    /**
     * The list is read again on each return, so a work saved by an edit started from the preview
     * shows up.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The same folders ClearTipDialog empties and WorkPathUtil saves into
        String dir = PathUtils.getExternalAppFilesPath() + (sIsPic ? isID ? "/work/copy" : "/work/img" : "/work/video");
        // Works saved within one millisecond (a grid cut) keep their order by name, the save time
        List<File> files = FileUtils.listFilesInDir(dir, (f1, f2) -> f1.lastModified() != f2.lastModified()
                ? Long.compare(f2.lastModified(), f1.lastModified()) : f2.getName().compareTo(f1.getName()));
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        // setList replaces the whole list. Files changed at 5000 ms and 4000 ms are shown 5000
        // first; two files both at 5000 ms named 10.jpg and 11.jpg are shown 11.jpg first, since
        // names compare in reverse.
        mRecordAdapter.setList(paths);
    }

    @Override
    public void onClick(View v) {
        // Back is handled here directly; every other click goes through super to onClickCallback.
        if (v.getId() == R.id.tvBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.tvClear) {
            // Only tvClear reaches this method, because tvBack is already taken in onClick.
            new ClearTipDialog(this, new CreationRecordCallback(this)).show();
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Both fields are static, so they must be set before startActivity. ID works open as
        // pictures, since only sIsPic decides the kind.
        PreviewActivity.sPath = mRecordAdapter.getItem(position);
        PreviewActivity.sIsVideo = !sIsPic;
        startActivity(PreviewActivity.class);
    }

    /**
     * ClearTipDialog's listener: the dialog deletes the works and empties the list through
     * activity.
     */
    public static class CreationRecordCallback implements ClearTipDialog.OnClearConfirmListener {
        /**
         * 持有外部类的引用
         */
        public final CreationRecordActivity activity;

        public CreationRecordCallback(CreationRecordActivity activity) {
            this.activity = activity;
        }
    }
}
