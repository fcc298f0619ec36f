/*
 * Loads each saved work's file path into its item's image through Glide.
 */
package flc.ast.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import shangze.hyui.qwe.R;

/**
 * The saved works of CreationRecordActivity, one file path per item, shown as a thumbnail (a
 * video shows its first frame).
 */
public class RecordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RecordAdapter() {
        super(R.layout.item_record);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        // Glide loads and decodes the file at the path, and binds the load to the adapter's
        // context.
        Glide.with(getContext()).load(item).into((ImageView) holder.getView(R.id.ivRecord));
    }
}
