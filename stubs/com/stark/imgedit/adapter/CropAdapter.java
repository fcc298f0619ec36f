// Stand-in for com.stark.imgedit's CropAdapter: the crop ratio list; a tap marks the entry and tells the listener.
package com.stark.imgedit.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.stark.imgedit.model.RatioItem;

import java.util.List;

import shangze.hyui.qwe.R;

public class CropAdapter extends BaseQuickAdapter<RatioItem, BaseViewHolder> {

    public interface RatioListener {
        /** ratio is width / height, -1 for a free box. */
        void onRatio(float ratio);
    }

    public RatioListener ratioListener;
    public int selectedPos;

    public CropAdapter(List<RatioItem> list) {
        super(R.layout.item_pic_func, list);
        setOnItemClickListener((adapter, view, position) -> {
            selectedPos = position;
            notifyDataSetChanged();
            if (ratioListener != null) {
                ratioListener.onRatio(getItem(position).ratio);
            }
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RatioItem item) {
        holder.setImageResource(R.id.ivIcon, item.iconRes);
        holder.setText(R.id.tvName, item.text);
        holder.itemView.setAlpha(holder.getAdapterPosition() == selectedPos ? 1f : 0.5f);
    }
}
