/*
 * Shows a row of names and colours the one at selectedPosition. select moves that mark and redraws
 * just the old and new rows.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import shangze.hyui.qwe.R;

/**
 * A row of names to pick one from (the video filters and speeds); the chosen one is drawn in blue.
 */
public class VideoOptionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Defaults to 0. VideoSpeedActivity writes it directly while building its names, before the
     * list is filled.
     */
    public int selectedPosition;

    public VideoOptionAdapter() {
        super(R.layout.item_video_option);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.tvName, item);
        // Blue for the chosen row and dark grey for the others. Rows are recoloured only when they
        // are notified.
        holder.setTextColor(R.id.tvName, holder.getAdapterPosition() == selectedPosition ? 0xFF446AFF : 0xFF333333);
    }

    /**
     * Moves the highlight to position, redrawing only the two rows concerned.
     */
    public void select(int position) {
        // Notifies the old row while selectedPosition still holds it. For example, going from 2 to
        // 4 redraws row 2 in grey and row 4 in blue.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(position);
    }
}
