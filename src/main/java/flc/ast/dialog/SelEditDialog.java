/*
 * Shows a bottom sheet grid of edit tools for either a video or a picture, and hands the chosen
 * tool's id to the preview screen. initView fills a four-column list from getData, whose picture
 * set uses ids 0 to 7 and video set ids 8 to 15; a tap closes the sheet before the id is passed
 * on.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import flc.ast.activity.PreviewActivity.PreviewEditCallback;
import flc.ast.adapter.SelEditAdapter;
import flc.ast.databinding.DialogSelEditBinding;

import bean.SelEditItem;

import java.util.ArrayList;
import java.util.List;

import shangze.hyui.qwe.R;

import stark.common.basic.base.BaseSmartDialog;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class SelEditDialog extends BaseSmartDialog<DialogSelEditBinding> {

    /**
     * Must be a PreviewEditCallback when non-null, because the item click casts it to reach the
     * activity.
     */
    private OnEditTypeSelectedListener mCallBack;
    private SelEditAdapter mSelEditAdapter;
    /**
     * Fixed at construction and read once in getData to choose between the video and picture tool
     * sets.
     */
    private boolean mIsVideo;

    public SelEditDialog(@NonNull Context context, boolean isVideo, OnEditTypeSelectedListener callBack) {
        super(context);
        mCallBack = callBack;
        mIsVideo = isVideo;
    }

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
        return R.layout.dialog_sel_edit;
    }

    @Override
    public void initView(View v) {
        mDataBinding.rvSelEdit.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mSelEditAdapter = new SelEditAdapter();
        mSelEditAdapter.setList(getData());
        mDataBinding.rvSelEdit.setAdapter(mSelEditAdapter);
        mSelEditAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                dismiss();
                // The id comes from the tapped item, not its position; in video mode position 3
                // yields id 15.
                if (null != mCallBack) {
                    ((PreviewEditCallback) mCallBack).activity.start(mSelEditAdapter.getItem(position).getId());
                }
            }
        });
    }

    private List<SelEditItem> getData() {
        List<SelEditItem> selEdits = new ArrayList<>();
        int[] selEditIds, selEditIcons;
        String[] selEditTxts;
        if (mIsVideo) {
            // Ids, icons and labels are parallel: index i of each makes one item, so the gif icon
            // at index 3 pairs with id 15 while ids 11 to 14 follow it.
            selEditIds = new int[]{8, 9, 10, 15, 11, 12, 13, 14};
            selEditIcons = new int[]{R.drawable.icon_xzcj, R.drawable.icon_wapy, R.drawable.icon_tjlj, R.drawable.icon_gif, R.drawable.icon_gszh, R.drawable.icon_spdf, R.drawable.icon_spbs, R.drawable.icon_spys};
            selEditTxts = getContext().getResources().getStringArray(R.array.sel_edit_video);
        } else {
            selEditIds = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
            selEditIcons = new int[]{R.drawable.icon_ljtj, R.drawable.icon_sdtz, R.drawable.icon_zppj, R.drawable.icon_zpqt, R.drawable.icon_tpcj, R.drawable.icon_tjwz, R.drawable.icon_hbgj, R.drawable.icon_tjbj};
            selEditTxts = getContext().getResources().getStringArray(R.array.sel_edit_pic);
        }
        // The loop runs over the id array's length, so the icon array and the string resource must
        // hold at least as many entries or indexing throws.
        for (int i = 0; i < selEditIds.length; i++) {
            selEdits.add(new SelEditItem(selEditIds[i], selEditIcons[i], selEditTxts[i]));
        }
        return selEdits;
    }

    public interface OnEditTypeSelectedListener {

    }
}
