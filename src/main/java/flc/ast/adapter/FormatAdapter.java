/*
 * Lists the video formats by name. An item is marked selected when its position equals
 * selectedPosition.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import shangze.hyui.qwe.R;

import stark.common.basic.media.video.VideoFormat;

/**
 * The formats a video can be converted to; the one at selectedPosition is shown selected.
 */
public class FormatAdapter extends BaseQuickAdapter<VideoFormat, BaseViewHolder> {
    /**
     * Changing this does not redraw anything by itself. The list has to be refreshed afterwards
     * for the mark to move.
     */
    public int selectedPosition;

    public FormatAdapter() {
        super(R.layout.item_format);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VideoFormat item) {
        holder.setText(R.id.tvFormat, item.name());
        // getItemPosition finds the item's index in the data list, and that index is compared with
        // the chosen position.
        holder.itemView.setSelected(getItemPosition(item) == selectedPosition);
    }
}
